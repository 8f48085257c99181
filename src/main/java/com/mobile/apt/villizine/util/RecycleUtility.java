/*
 * Walks a view tree and drops the drawables its views hold, so they can be released once the
 * screen has gone. Every view loses its background, containers are recursed into, and image views
 * lose their image drawable.
 */
package com.mobile.apt.villizine.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 화면에서 빠진 View 가 잡고 있는 이미지 리소스를 놓는다.
 * 비트맵은 이미지 로더의 메모리 캐시와 공유되므로 recycle 하지 않고 참조만 끊는다.
 */
public class RecycleUtility {

    public static void recursiveRecycle(View root) {
        if (root == null)
            return;

        // Removing the background breaks the view's reference to the drawable without recycling
        // any bitmap behind it.
        root.setBackground(null);

        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int nCount = group.getChildCount();
            // Children are handled before the parent's own image is cleared, depth first, so a
            // whole subtree is cleared in one call.
            for (int i = 0; i < nCount; i++) {
                recursiveRecycle(group.getChildAt(i));
            }
        }

        // A null drawable only detaches the image; the bitmap itself is left for other holders or
        // the garbage collector.
        if (root instanceof ImageView) {
            ((ImageView) root).setImageDrawable(null);
        }
    }
}
