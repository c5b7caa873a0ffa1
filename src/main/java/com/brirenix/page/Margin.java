package com.brirenix.page;

/**
 * Top and bottom margins for its Page. Both have setters only.
 */
public class Margin {

    final Page owner;

    public Margin(Page page) {
        this.owner = page;
    }
    private float top;
    private float bottom;

    public void setTop(float top) {
        this.top = top;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }
}
