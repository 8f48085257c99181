/*
 * Declares a public class with no fields or methods of its own.
 */
package com.mobile.apt.villizine.partner.util;

public class CommonPartnerUserListAdapter {
}
