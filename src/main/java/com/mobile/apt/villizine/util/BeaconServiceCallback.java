/*
 * Two notifications: one when the beacon service connects, one when it disconnects.
 */
package com.mobile.apt.villizine.util;

public interface BeaconServiceCallback {
    public void onBeaconServiceConnected();
    public void onBeaconServiceDisconnected();
}
