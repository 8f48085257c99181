/*
 * Plain Gson target holding a maker's name and its list of CarModel entries; either stays null if
 * the JSON lacks its key.
 */
package com.mobile.apt.villizine.carwash.model;

import java.util.List;

/**
 * A car maker with its models, read by Gson from the car_manufacturers_with_car_models JSON.
 */
public class CarBrand {
    private String name;
    private List<CarModel> car_models;

    public String getName() { return name; }
    public List<CarModel> getCar_models() { return car_models; }
}
