package com.motorola.gault.model;

/**
 * The route of a routine activity.
 */
public class Route {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
