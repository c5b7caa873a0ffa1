package com.brirenix.page;

/**
 * Per-page settings whose owner is fixed at construction. Only index and footer can be read back;
 * title, subtitle, scale and rotation have setters only.
 */
public class Settings2 {

    final Page owner;

    public Settings2(Page page) {
        this.owner = page;
    }
    private int index;
    private String title;
    private String subtitle;
    private String footer;
    private float scale;
    private float rotation;

    public int getIndex() {
        return this.index;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFooter() {
        return footer;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}
