/*
 * Declares an empty public class with no fields or methods.
 */
package com.mobile.apt.villizine.partner.view;

public class CommonTabbedView {


}
