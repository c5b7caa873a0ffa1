package com.brirenix.page;

/**
 * Wind speed and direction for its Page. Both have setters only.
 */
public class Margin {

    final Page owner;

    public Margin(Page page) {
        this.owner = page;
    }
    private float speed;
    private float deg;

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setDeg(float deg) {
        this.deg = deg;
    }
}
