/*
 * Immutable name and value pair: both are set once by the constructor, and there are no setters.
 */
package com.lordalin.movistar.lite.models;

/**
 * A named value stored in the parameter table.
 */
public class Parameter {

    private String name;
    private String value;

    public Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }
    public String getValue() { return value; }
}
