/*
 * Maps a menu id string to the screen class that handles it.
 */
package com.mobile.apt.villizine.partner.util;

public interface MenuIDClassConverter {
    Class<?> convert(String strMenuId);
}
