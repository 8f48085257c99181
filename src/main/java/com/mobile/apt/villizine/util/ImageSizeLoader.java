/*
 * Finds the width and height of an image at a URL without building a bitmap, on an AsyncTask
 * background thread. doInBackground opens the connection and decodes only the bounds;
 * onPostExecute reports the size or the failure to the callback on the main thread. The view and
 * context are held weakly and checked before the callback, so a screen that has gone away gets no
 * callback and is not kept alive by the task.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 이미지 URL 의 가로/세로 크기만 읽어(비트맵은 만들지 않음) 콜백으로 알려준다.
 * 대상 View 가 사라졌으면 콜백하지 않는다.
 */
public class ImageSizeLoader extends AsyncTask<String, Void, int[]> {

    public interface ImageSizeCallback {
        void onImageSizeLoaded(int width, int height);

        void onImageLoadFailed();
    }

    /**
     * Weak references let the view and its context be collected while the download is still
     * running.
     */
    private final WeakReference<View> m_refView;
    private final WeakReference<Context> m_refContext;
    private final ImageSizeCallback m_callback;

    public ImageSizeLoader(View view, Context context, ImageSizeCallback callback) {
        m_refView = new WeakReference<View>(view);
        m_refContext = new WeakReference<Context>(context);
        m_callback = callback;
    }

    @Override
    protected int[] doInBackground(String... urls) {
        // Null, empty or missing URLs give a null result, which becomes onImageLoadFailed if the
        // view is still alive.
        if (urls == null || urls.length == 0 || urls[0] == null || urls[0].isEmpty())
            return null;

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Connect and read each time out after 10 seconds, and either failure lands in the
            // catch below as a null result.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream is = conn.getInputStream();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight and returns no bitmap, so only the
            // image header is needed.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            is.close();

            // A stream that is not a decodable image leaves the size at zero or below and is
            // reported as a failure.
            if (options.outWidth <= 0 || options.outHeight <= 0)
                return null;

            return new int[]{options.outWidth, options.outHeight};
        } catch (Exception e) {
            Log.e("ImageSizeLoader", "image size load failed : " + urls[0], e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    @Override
    protected void onPostExecute(int[] size) {
        // If the callback is missing or either weak reference was cleared, neither success nor
        // failure is reported.
        if (m_callback == null || m_refView.get() == null || m_refContext.get() == null)
            return;

        if (size == null) {
            m_callback.onImageLoadFailed();
        } else {
            m_callback.onImageSizeLoaded(size[0], size[1]);
        }
    }
}
