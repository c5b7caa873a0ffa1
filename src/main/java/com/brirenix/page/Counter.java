package com.brirenix.page;

/**
 * Holds an int value for its Page. The owner is fixed at construction.
 */
public class Counter {

    final Page owner;

    public Counter(Page page) {
        this.owner = page;
    }
    private int value;

    public void setValue(int value) {
        this.value = value;
    }
}
