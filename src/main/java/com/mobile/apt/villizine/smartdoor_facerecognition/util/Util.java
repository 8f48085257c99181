/*
 * Constants shared by the face-recognition code: server flag values for unregistered ("0") and
 * registered ("1"), and face-recognition type labels.
 */
package com.mobile.apt.villizine.smartdoor_facerecognition.util;

public class Util {
    public static final String NOT_REGISTERED = "0";
    public static final String REGISTERED = "1";

    public static final String FACE_RECOGNITION_TYPE_MYSELF = "MYSELF";
    public static final String FACE_RECOGNITION_TYPE_VISITPASS = "VISITPASS";
    public static final String FACE_RECOGNITION_TYPE_RESIDENT = "RESIDENT";
}
