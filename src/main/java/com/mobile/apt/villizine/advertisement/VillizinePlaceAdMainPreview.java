/*
 * Shows a preview of a cropped ad image in the slot that matches its banner type. Everything runs
 * from onRegisterHandler through getImageUri; onInit does nothing. Both the PLACE_PREVIEW_URI and
 * PLACE_PREVIEW_BANNER_TYPE extras must be present, or no image view is chosen and nothing is
 * loaded.
 */
package com.mobile.apt.villizine.advertisement;

import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;

/**
 * 광고  Class
 */
public class VillizinePlaceAdMainPreview extends BaseActivity {

    private ImageView m_imgPreview; // 미리보기 이미지
    private String m_strBannerType;
    private String m_strCroppedImageUri;

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_place_ad_main_preview;
    }

    /****************************************************************************
     Override Method
     ****************************************************************************/
    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        // The image is loaded here during view registration; getImageUri looks up the preview
        // views by ID itself.
        getImageUri();
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topLayout = this.getTopHeaderLayout();

        if (topLayout == null)
            return;

        topLayout.setLeftButtonDefaultSetting(true);
        topLayout.setCustomTitle(true);
        topLayout.setCustomTitleTextResource(R.string.place_preview);

    }

    private void getImageUri() {
        Intent intent = getIntent();
        if (intent == null)
            return;

        if (!intent.hasExtra("PLACE_PREVIEW_URI"))
            return;

        if (!intent.hasExtra("PLACE_PREVIEW_BANNER_TYPE"))
            return;

        m_strBannerType = intent.getStringExtra("PLACE_PREVIEW_BANNER_TYPE");

        Log.d("thisistesttag", m_strBannerType);

        // Types "1" to "3" each use their own preview view, while types "4", "5" and "6" reuse the
        // type-1 view.
        if(m_strBannerType.contentEquals("1"))
            m_imgPreview = (ImageView) findViewById(R.id.img_ad_preview_1);
        else if (m_strBannerType.contentEquals("2"))
            m_imgPreview = (ImageView) findViewById(R.id.img_ad_preview_2);
        else if (m_strBannerType.contentEquals("3"))
            m_imgPreview = (ImageView) findViewById(R.id.img_ad_preview_3);
        else if (m_strBannerType.contentEquals("4"))
            m_imgPreview = (ImageView) findViewById(R.id.img_ad_preview_1);
        else if (m_strBannerType.contentEquals("5"))
            m_imgPreview = (ImageView) findViewById(R.id.img_ad_preview_1);
        else if (m_strBannerType.contentEquals("6"))
            m_imgPreview = (ImageView) findViewById(R.id.img_ad_preview_1);

        m_strCroppedImageUri = intent.getStringExtra("PLACE_PREVIEW_URI");

        // A null or empty URI leaves the chosen view without an image; otherwise Glide loads the
        // URI string into it.
        if (m_strCroppedImageUri != null && !m_strCroppedImageUri.contentEquals("")) {
            Glide.with(m_context).load(m_strCroppedImageUri).into(m_imgPreview);
        }
    }
}
