/*
 * Immutable value for one car model: only the four-argument constructor sets its name, size, type
 * and id, and no method changes them afterwards.
 */
package com.mobile.apt.villizine.carwash.model;

/**
 * A car model of a CarBrand: name, size and type codes, and id.
 */
public class CarModel {
    private String name;
    private String size;
    private String type;
    private String id;

    public CarModel(String name, String size, String type, String id) {
        this.name = name;
        this.size = size;
        this.type = type;
        this.id = id;
    }

    public String getName() { return name; }
    public String getSize() { return size; }
    public String getType() { return type; }
    public String getId() { return id; }
}
