/*
 * Declares a single callback through which an implementer supplies an authority string when asked.
 */
package com.mobile.apt.villizine.furniturerepair.util;

public interface FragmentCallback  {
    String getAuthority();
}
