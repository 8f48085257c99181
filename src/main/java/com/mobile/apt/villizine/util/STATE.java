/*
 * Four states: not activated, activated, invalid and valid.
 */
package com.mobile.apt.villizine.util;

public enum STATE {NOT_ACTIVATED, ACTIVATED, INVALID, VALID}
