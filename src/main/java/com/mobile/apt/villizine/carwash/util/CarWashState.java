/*
 * Holds one lazily created, app-wide flag telling whether the flow started from the car list.
 * getInstance is synchronized so concurrent first calls share one instance, and destroyInstance
 * drops it so the next getInstance starts with the flag false.
 */
package com.mobile.apt.villizine.carwash.util;

public class CarWashState {
    private static CarWashState instance;
    private boolean fromCarList = false;

    private CarWashState() {}

    public static synchronized CarWashState getInstance() {
        if (instance == null) {
            instance = new CarWashState();
        }
        return instance;
    }

    public static void destroyInstance() {
        instance = null;
    }

    public boolean isFromCarList() {
        return fromCarList;
    }

    public void setFromCarList(boolean fromCarList) {
        this.fromCarList = fromCarList;
    }

    public void resetFromCarList() {
        this.fromCarList = false;
    }

    public void clearReservation() {
    }
}
