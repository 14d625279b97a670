/*
 * Immutable: both values are set in the constructor and only read afterward, so an entry never
 * changes once built.
 */
package com.zalrador.app.entity;

/**
 * One entry of the Me grid: an icon resource and its label.
 */
public class Data {

    private int resourceId;
    private String name;

    public Data(int resourceId, String name) {
        this.resourceId = resourceId;
        this.name = name;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }
}
