// Plain stand-in for the Naver map SDK's InfoWindow (com.naver.maps.map.overlay), written from the app's calls
// (place.VillizineMapInfoWindowAdapter extends its DefaultViewAdapter).
package com.naver.maps.map.overlay;

import android.content.Context;
import android.view.View;

public final class InfoWindow {

    /**
     * Only holds the context; the SDK's adapter wraps the content view in its default info window
     * frame.
     */
    public static abstract class DefaultViewAdapter {

        private final Context m_context;

        public DefaultViewAdapter(Context context) {
            m_context = context;
        }

        protected abstract View getContentView(InfoWindow infoWindow);
    }
}
