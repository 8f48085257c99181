package com.mobile.apt.villizine.community.view;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorFaceRecognitionCamera;

/**
 * Face photo for community-center entry: the same camera screen as the face-recognition door's,
 * leading to CommunityCaptureSuccess (which uploads it and registers the face). BEFORE_ACTIVITY is
 * passed on with the photo paths.
 */
public class CommunityCamera extends SmartDoorFaceRecognitionCamera {

    @Override
    protected Class<?> getCaptureSuccessClass() {
        return CommunityCaptureSuccess.class;
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.activity_community_camera;
    }
}
