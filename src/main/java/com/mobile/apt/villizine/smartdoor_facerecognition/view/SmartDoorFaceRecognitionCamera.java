/*
 * Reuses the integrated module's face camera as it is and only sends a successful shot to this
 * module's own capture-success screen.
 */
package com.mobile.apt.villizine.smartdoor_facerecognition.view;

/**
 * Face photo of the earlier face-recognition door module: the same camera screen as the
 * integrated one, leading to this module's capture-success screen.
 */
public class SmartDoorFaceRecognitionCamera extends com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorFaceRecognitionCamera {

    @Override
    protected Class<?> getCaptureSuccessClass() {
        return SmartDoorFaceCaptureSuccess.class;
    }
}
