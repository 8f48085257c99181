/*
 * Forwards requests to the ImageLoader singleton but skips any URL equal to the last one this
 * instance passed on, so binding the same URL again does not reload it. The remembered URL belongs
 * to the instance, not to an ImageView, so the same URL for a second view is also skipped. A null
 * URL or view is ignored and does not change the remembered URL.
 */
package com.mobile.apt.villizine.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class VillizineImageLoader {
    private String m_strImageUrl = "";

    public void displayImage(String strImageUrl, ImageView imageView, DisplayImageOptions options, ImageLoadingListener imageLoadingListener) {
        if ((strImageUrl == null) || (imageView == null))
            return;
        if (m_strImageUrl.contentEquals(strImageUrl))
            return;
        m_strImageUrl = strImageUrl;
        ImageLoader.getInstance().displayImage(strImageUrl, imageView, options, imageLoadingListener);
    }
}
