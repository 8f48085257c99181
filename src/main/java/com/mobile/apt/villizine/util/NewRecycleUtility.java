/*
 * Releases what views hold so they can be collected: it walks a view tree depth-first and clears
 * listeners, the touch delegate, drawable callbacks, background, animation, description and tag.
 * It also recycles ImageView bitmaps, destroys WebViews and removes the children of groups other
 * than AdapterView. Entry points take a single view, a view found by id in an activity, or a list
 * of weak references. The two unbindReferences overloads swallow every exception.
 */
package com.mobile.apt.villizine.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class NewRecycleUtility {

    /**
     * unbindViewReferences already empties ordinary groups, so the group pass that follows mostly
     * reaches the children an AdapterView kept.
     */
    public static void unbindReferences( View view ) {

        if ( view == null )
            return;

        try
        {
            unbindViewReferences(view);

            if (view instanceof ViewGroup) {
                unbindViewGroupReferences((ViewGroup) view);
            }
        }
        catch (Exception e) {
        }
    }

    // 목록에 담긴 View 들의 리소스 해제. 외부에서 유지하고 있는 리소스는 해제할 수 없음
    public static void recursiveRecycle(List<WeakReference<View>> _recycleList) {

        // Views already collected yield null and are skipped, since this loop has no catch.
        for (WeakReference<View> _ref : _recycleList) {
            View view = _ref.get();
            if (view != null) {
                unbindViewReferences(view);
            }
        }
    }

    /**
     * Finds the view in the activity's current layout; a missing id does nothing.
     */
    public static void unbindReferences(Activity activity, int viewId ) {

        try {
            View view = activity.findViewById(viewId);
            if (view != null) {
                unbindViewReferences(view);
                if (view instanceof ViewGroup) {
                    unbindViewGroupReferences((ViewGroup) view);
                }
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Walks the children and then calls removeAllViews. For an AdapterView that call throws
     * UnsupportedOperationException, which the try absorbs.
     */
    public static void unbindViewGroupReferences(ViewGroup viewGroup) {

        int nChildCount = viewGroup.getChildCount();
        for (int i = 0; i < nChildCount; i++) {
            View view = viewGroup.getChildAt(i);

            unbindViewReferences(view);
            if (view instanceof ViewGroup) {
                unbindViewGroupReferences((ViewGroup) view);
            }
        }

        try {
            viewGroup.removeAllViews();
        }
        catch (Exception e) {
        }
    }

    private static void unbindViewReferences(View view) {

        // 하위 View 를 재귀적으로 해제한 뒤 제거
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int nChildCount = viewGroup.getChildCount();
            for (int i = 0; i < nChildCount; i++) {
                View subView = viewGroup.getChildAt(i);
                unbindViewReferences(subView);
            }
            // AdapterView keeps its children because removeAllViews is unsupported there and this
            // call has no try around it.
            if(!(view instanceof android.widget.AdapterView)){
                viewGroup.removeAllViews();
            }
        }

        try {
            view.setOnClickListener(null);
        } catch (Exception e) { }

        try {
            view.setOnCreateContextMenuListener(null);
        } catch (Exception e) { }

        try {
            view.setOnFocusChangeListener(null);
        } catch (Exception e) { }

        try {
            view.setOnKeyListener(null);
        } catch (Exception e) { }

        try {
            view.setOnLongClickListener(null);
        } catch (Exception e) { }

        try {
            view.setOnClickListener(null);
        } catch (Exception e) { }

        try {
            view.setTouchDelegate(null);
        } catch (Exception e) { }


        // Clearing the background's callback stops the drawable from pointing back at this view.
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            try {
                drawable.setCallback(null);
            } catch (Exception e) { }
        }

        if (view instanceof ImageView) {

            ImageView imageView = (ImageView) view;
            Drawable imageViewdrawable = imageView.getDrawable();
            if (imageViewdrawable != null) {
                imageViewdrawable.setCallback(null);
            }
            // recycle frees the pixels, so the bitmap can no longer be drawn by anything else that
            // still references it.
            if (imageViewdrawable instanceof BitmapDrawable) {
                BitmapDrawable bmpDrawable = (BitmapDrawable) imageViewdrawable;
                Bitmap bmp = bmpDrawable.getBitmap();
                bmp.recycle();
            }

            imageView.setImageDrawable(null);
        }
        else if (view instanceof WebView) {
            // A destroyed WebView cannot be used again.
            WebView webView = (WebView) view;
            webView.destroyDrawingCache();
            webView.destroy();
        }

        // Each reset has its own try so one failure does not skip the rest.
        try { view.setBackgroundDrawable(null); } catch (Exception e) { }
        try { view.setAnimation(null); } catch (Exception e) { }
        try { view.setContentDescription(null); } catch (Exception e) { }
        try { view.setTag(null); } catch (Exception e) { }

    }

}
