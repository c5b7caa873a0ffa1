/*
 * Holds only a back-reference to the Page that constructed it.
 */
package com.brirenix.page;

public class Border {

    final Page owner;

    public Border(Page page) {
        this.owner = page;
    }
}
