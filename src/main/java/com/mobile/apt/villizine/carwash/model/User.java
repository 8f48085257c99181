/*
 * Gson target whose only field is the cars list, which stays null when the key is missing.
 */
package com.mobile.apt.villizine.carwash.model;

import java.util.List;

/**
 * The select_user_cars JSON object: {"cars": [...]}.
 */
public class User {
    private List<Car> cars;

    public List<Car> getCars() { return cars; }
}
