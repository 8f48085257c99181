package com.mobile.apt.villizine.smartdoor_facerecognition.viewmodel;

/**
 * Face registration of the earlier face-recognition door module. It registers faces exactly as
 * the integrated module's view model does (apt_villgate_face_greet.jsp insert_face_myself /
 * insert_face_resident), so it is that class.
 */
public class SmartDoorFaceCaptureSuccessViewModel extends com.mobile.apt.villizine.smartdoor_integrated.viewmodel.SmartDoorFaceCaptureSuccessViewModel {
}
