package com.brirenix.page;

/**
 * Holds the cloud cover percentage for its Page. The owner is fixed at construction.
 */
public class Counter {

    final Page owner;

    public Counter(Page page) {
        this.owner = page;
    }
    private int percent;

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
