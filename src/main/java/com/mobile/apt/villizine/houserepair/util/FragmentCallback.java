/*
 * Declares one method through which implementers supply an authority string.
 */
package com.mobile.apt.villizine.houserepair.util;

public interface FragmentCallback {
    String getAuthority();
}
