/*
 * A plain mutable holder for one weather condition, filled in field by field through setters.
 * Until its setter is called, the condition id reads 0 and the icon reads null.
 */
package com.brirenix.page;

/**
 * The weather condition of its Page, with humidity and pressure. The owner is fixed at
 * construction. Only the condition id and icon can be read back; description, main, humidity and
 * pressure have setters only.
 */
public class Parameters {

    final Page owner;

    public Parameters(Page page) {
        this.owner = page;
    }
    private int id;
    private String description;
    private String main;
    private String icon;
    /**
     * humidity and pressure stay at 0 until their setters are called.
     */
    private float humidity;
    private float pressure;

    public int getConditionId() {
        return this.id;
    }

    public void setHumidity(float humidity) {
        this.humidity = humidity;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
