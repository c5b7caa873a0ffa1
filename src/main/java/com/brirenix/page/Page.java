/*
 * Groups the parts of a page; each part is constructed with this page as its owner, and snapshot
 * stays null until it is assigned.
 */
package com.brirenix.page;

public class Page {

    public Parameters parameters = new Parameters(this);
    public Offset offset = new Offset(this);
    public Margin margin = new Margin(this);
    public Border border = new Border(this);
    public Shadow shadow = new Shadow(this);
    public Counter counter = new Counter(this);

    public Snapshot snapshot;
}
