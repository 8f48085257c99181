/*
 * Outcome codes: success, or network, null, parsing or message error, or no data.
 */
package com.mobile.apt.villizine.util;

public enum Result {SUCCESS, ERROR_NETWORK, ERROR_NULL
        , ERROR_PARSING, ERROR_MSG, NO_DATA}
