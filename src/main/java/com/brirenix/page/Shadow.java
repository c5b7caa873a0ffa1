/*
 * Keeps only the owning Page passed to its constructor.
 */
package com.brirenix.page;

public class Shadow {

    final Page owner;

    public Shadow(Page page) {
        this.owner = page;
    }
}
