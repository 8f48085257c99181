/*
 * String codes: "1"/"0" face-registration flags and three face-recognition type names: MYSELF,
 * RESIDENT and VISITPASS.
 */
package com.mobile.apt.villizine.smartdoor_integrated.util;

public class Util
{
	public static final String REGISTERED = "1", NOT_REGISTERED = "0";
	public static final String FACE_RECOGNITION_TYPE_MYSELF = "MYSELF", FACE_RECOGNITION_TYPE_RESIDENT = "RESIDENT", FACE_RECOGNITION_TYPE_VISITPASS = "VISITPASS";
}
