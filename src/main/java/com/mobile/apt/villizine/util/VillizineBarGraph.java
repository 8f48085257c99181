/*
 * Declares an empty class with no fields or methods.
 */
package com.mobile.apt.villizine.util;

public class VillizineBarGraph {

}
