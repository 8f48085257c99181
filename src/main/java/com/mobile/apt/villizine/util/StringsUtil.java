/*
 * Shared string constants: a textual null, the empty string, a space, "1"/"0" flags, and a hyphen
 * delimiter.
 */
package com.mobile.apt.villizine.util;

public class StringsUtil {

    public static final String NULL_STRING = "null";

    public static final String EMPTY_STRING = "";

    public static final String SPACE_STRING = " ";

    public static final String DB_REQUEST_SUCCESS = "1";

    public static final String BOOLEAN_TRUE_1 = "1";

    public static final String BOOLEAN_FALSE_0 = "0";

    public static final String DELIMITER = "-";
}
