package com.brirenix.page;

import java.io.Serializable;

/**
 * Serializable, so renaming or retyping a field changes its stored form. Width and height have
 * setters only and are never read in this class.
 */
public class Snapshot implements Serializable {

    private long timestamp;
    private String name;
    private String path;
    private long modified;
    private float width;
    private float height;

    public long getTimestamp() {
        return timestamp;
    }

    public void setWidth(float w) {
        this.width = w;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getModified() {
        return modified;
    }

    public void setHeight(float h) {
        this.height = h;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
