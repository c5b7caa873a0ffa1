package com.brirenix.page;

/**
 * The temperature of its Page with its maximum and minimum, in Kelvin. Only the temperature can
 * be read back; the other two have setters only.
 */
public class Offset {

    final Page owner;

    public Offset(Page page) {
        this.owner = page;
    }
    private float temp;
    private float maxTemp;
    private float minTemp;

    public float getTemperature() {
        return temp;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    public void setMaxTemp(float maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setMinTemp(float minTemp) {
        this.minTemp = minTemp;
    }
}
