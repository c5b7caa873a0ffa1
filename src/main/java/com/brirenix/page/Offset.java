package com.brirenix.page;

/**
 * Horizontal and vertical shift plus an angle for its Page. Only horizontal can be read back; the
 * other two have setters only.
 */
public class Offset {

    final Page owner;

    public Offset(Page page) {
        this.owner = page;
    }
    private float horizontal;
    private float vertical;
    private float angle;

    public float getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(float horizontal) {
        this.horizontal = horizontal;
    }

    public void setVertical(float vertical) {
        this.vertical = vertical;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
