/*
 * An image view that, when pinch zoom is on, opens the enlarged photo dialog on a tap, using the
 * URL list and start index it finds in its view tags. Zoom can be turned on by the pinchzoom XML
 * attribute or by setPinchZoom or setIsDownload, and each of these runs init again to attach the
 * click handler.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.mobile.apt.villizine.R;

import java.util.ArrayList;

/**
 * 누르면 확대 보기(VillizinePhotoViewDialog)를 여는 ImageView.
 * 확대 보기에 넘길 값은 태그로 받는다 : R.string.arr_imageurl(URL 목록) 또는 R.string.imageurl, R.string.index
 * 속성 : pinchzoom (확대 보기 사용 여부)
 */
public class VillizinePhotoView extends AppCompatImageView {

    private boolean m_bPinchZoom = false;
    /**
     * Passed to the dialog to control its download button; the button is shown by default.
     */
    private boolean m_bIsDownload = true;

    public VillizinePhotoView(Context context) {
        super(context);
        init();
    }

    public VillizinePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute is read before init, so a view with zoom enabled in XML gets its click
        // handler during construction.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VillizinePhotoView);
            m_bPinchZoom = a.getBoolean(R.styleable.VillizinePhotoView_pinchzoom, false);
            a.recycle();
        }
        init();
    }

    /**
     * 확대 보기를 쓰면 누름을 받는다 (호출부가 따로 건 클릭 리스너는 그대로 둔다)
     */
    private void init() {
        // After the first attach hasOnClickListeners is true, so later calls do nothing. Turning
        // zoom off leaves the handler in place, which is why showPhotoViewDialog checks the flag
        // again.
        if (!m_bPinchZoom || hasOnClickListeners())
            return;

        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoViewDialog();
            }
        });
    }

    public void setPinchZoom(boolean bPinchZoom) {
        m_bPinchZoom = bPinchZoom;
        init();
    }

    /**
     * @param bPinchZoom  확대 보기 사용 여부
     * @param bIsDownload 확대 보기에서 다운로드 버튼 표시 여부
     */
    public void setIsDownload(boolean bPinchZoom, boolean bIsDownload) {
        m_bPinchZoom = bPinchZoom;
        m_bIsDownload = bIsDownload;
        init();
    }

    @SuppressWarnings("unchecked")
    private void showPhotoViewDialog() {
        if (!m_bPinchZoom)
            return;

        ArrayList<String> arrImageURL = null;
        Object tagList = getTag(R.string.arr_imageurl);
        // A URL list tag takes precedence over a single URL tag. If neither tag is set, or the
        // list is empty, nothing opens.
        if (tagList instanceof ArrayList) {
            arrImageURL = (ArrayList<String>) tagList;
        } else {
            Object tagURL = getTag(R.string.imageurl);
            if (tagURL instanceof String) {
                arrImageURL = new ArrayList<String>();
                arrImageURL.add((String) tagURL);
            }
        }

        if (arrImageURL == null || arrImageURL.size() == 0)
            return;

        int nIndex = 0;
        Object tagIndex = getTag(R.string.index);
        if (tagIndex instanceof Integer) {
            nIndex = (Integer) tagIndex;
        }
        // An index outside the list falls back to 0; e.g. index 5 with 3 URLs opens the first
        // image.
        if (nIndex < 0 || nIndex >= arrImageURL.size()) {
            nIndex = 0;
        }

        VillizinePhotoViewDialog dialog = new VillizinePhotoViewDialog(getContext(), arrImageURL, nIndex);
        dialog.setIsDownload(m_bIsDownload);
        dialog.show();
    }
}
