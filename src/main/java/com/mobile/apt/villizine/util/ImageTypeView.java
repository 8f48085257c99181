/*
 * A FrameLayout that inflates a layout holding an ImageView and a LottieAnimationView, and shows
 * one of the two based on the extension of the string it is given. setImageUrl and
 * setImageResource remember the last string and redraw only when it changes. Both stop early once
 * the context is cleared or its Activity is destroyed. jpg, jpeg, png and gif go to Glide with a
 * fallback drawable. json is played as a Lottie animation, but only through setImageUrl. Any other
 * extension leaves both views as they were.
 */
package com.mobile.apt.villizine.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.mobile.apt.villizine.R;

import java.lang.ref.WeakReference;

public class ImageTypeView extends FrameLayout {

    private LottieAnimationView lottieAnimationView;
    private ImageView imageView;
    private Context m_context;
    /**
     * Shared by both setters, so a URL followed by the same string as a resource is treated as
     * unchanged.
     */
    private String currentUrl;
    private WeakReference<Context> mContextRef;


    public ImageTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The weak reference is read before each load to skip loading once the context is gone or
        // the Activity is destroyed.
        mContextRef = new WeakReference<Context>(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_image_type_view, this, true);
        m_context = context;
        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        imageView = findViewById(R.id.imageView);
    }

    public void setImageUrl(String url) {
        // URL이 바뀐 경우에만 화면을 갱신한다
        if(TextUtils.equals(currentUrl, url) == false) {
            // Stored before drawing, so if updateView returns early for a destroyed Activity, a
            // repeat call with the same URL does not retry. A first call with null matches the
            // initial null and does nothing.
            currentUrl = url;
            updateView(url);
        }
    }

    public void setImageResource(String strResource) {
        if(TextUtils.equals(currentUrl, strResource) == false) {
            currentUrl = strResource;
            updateViewResource(strResource);
        }
    }

    private void updateViewResource(String strResource) {
        Context context = mContextRef.get();
        if (context == null) return;
        if (context instanceof Activity && ((Activity) context).isDestroyed()) return;

        // With no dot, lastIndexOf gives -1 and the whole string becomes the extension. For
        // example, "a/b/Photo.PNG" yields "png".
        int nDotPos = strResource.lastIndexOf(".");
        String strExtension = strResource.substring(nDotPos + 1).toLowerCase();
        switch (strExtension) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
                try {
                    imageView.setVisibility(View.VISIBLE);
                    lottieAnimationView.setVisibility(View.GONE);
                    // An IllegalArgumentException from the load is swallowed, leaving the image
                    // view visible but without a new image.
                    Glide.with(context).load(strResource)
                            .error(R.drawable.villizine_aptinfo_icon).into(imageView);
                } catch (IllegalArgumentException e) {

                }
                break;
        }
    }

    private void updateView(String url) {
        Context context = mContextRef.get();
        if (context == null) return;
        if (context instanceof Activity && ((Activity) context).isDestroyed()) return;

        int nDotPos = url.lastIndexOf(".");
        String strExtension = url.substring(nDotPos + 1).toLowerCase();
        switch (strExtension) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
                try {
                    imageView.setVisibility(View.VISIBLE);
                    lottieAnimationView.setVisibility(View.GONE);
                    // This path loads through the strongly held m_context rather than the
                    // weak-reference context checked above.
                    if (m_context != null)
                        Glide.with(m_context).load(url)
                                .error(R.drawable.villizine_aptinfo_icon).into(imageView);
                } catch (IllegalArgumentException e) {

                }
                break;
            case "json":
                // animation 의 경우 context 사용되지 않음
                lottieAnimationView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                // Lottie fetches the JSON from the URL itself and starts playing once it is set.
                lottieAnimationView.setAnimationFromUrl(url);
                lottieAnimationView.playAnimation();
                break;
        }
    }


}
