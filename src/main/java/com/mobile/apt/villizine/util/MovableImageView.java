/*
 * Image view that a user places inside a parent layout and then drags or taps to edit. The two
 * programmatic constructors record the parent, size the view, take a uid from
 * EditableView.nextUid() and load either a bundled example image chosen by crop type or a given
 * image uri through Glide. The XML constructors skip this setup, so the parent, size and uid stay
 * unset. When movable, touches drag the view with easing, clamped to the parent. When not movable,
 * taps first enter edit mode and later ask for image editing. Both paths report through the
 * EditListener, which must be set before the first touch.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.bumptech.glide.Glide;
import com.mobile.apt.villizine.R;

public class MovableImageView extends AppCompatImageView {

    /**
     * Anchors accepted by moveToLocation(int).
     */
    public static final int LOCATION_CENTER = 0;
    public static final int LOCATION_LEFT = 1;
    public static final int LOCATION_RIGHT = 2;
    public static final int LOCATION_FREE = 3;

    /**
     * Crop types accepted by the int constructor; they pick the size and the example image.
     */
    public static final int CROP_RATIO_1_1 = 0;
    public static final int CROP_RATIO_4_1 = 1;
    public static final int CROP_RATIO_2_3 = 2;
    public static final int CROP_RATIO_5_2 = 3;

    private boolean isEditMode;
    private boolean isMovable = true;
    /**
     * lastX/lastY hold the previous raw finger position; targetX/targetY hold where the finger has
     * dragged the view, which the real position eases toward.
     */
    private float lastX, lastY;
    private float targetX, targetY;
    private int m_width;
    private int m_height;

    private int m_nCropType = CROP_RATIO_1_1;
    private ViewGroup m_parent;
    private EditListener m_editListener;
    private String m_strUid;
    private String m_strImageUri;

    public MovableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MovableImageView(Context context, ViewGroup parent, int cropType) {
        super(context);
        init(context, parent, cropType);
    }

    public MovableImageView(Context context, ViewGroup parent, String imageUri) {
        super(context);
        init(context, parent, imageUri);
    }

    private void init(Context context, ViewGroup parent, int cropType) {
        // A null context or parent returns before any field is set, leaving the view without size,
        // uid or image.
        if (context == null || parent == null) {
            return;
        }
        m_parent = parent;
        m_width = parent.getHeight();
        m_height = m_parent.getHeight();
        m_nCropType = cropType;
        // Integer math: a width of 300 px becomes 300*2/3 = 200 px.
        if (cropType == CROP_RATIO_2_3) {
            m_width = m_width * 2/3;
        }
        else if (cropType == CROP_RATIO_5_2) {
            // A fixed 62.5 dp by 25 dp box, a 5:2 ratio; at density 2.0 that is 125 × 50 px.
            float fScale = getResources().getDisplayMetrics().density;
            m_width = (int)(62.5F * fScale);
            m_height = (int)(25F * fScale);
        }
        // Millisecond timestamp as uid, taken from the same counter as EditableView so each view gets its own.
        m_strUid = EditableView.nextUid();
        this.setLayoutParams(new ViewGroup.LayoutParams(m_width, m_height));
        attachExampleImage();
    }

    private void init(Context context, ViewGroup parent, String imageUri) {
        if (context == null || parent == null || imageUri == null || imageUri.contentEquals(new String())) {
            return;
        }
        // Only uris containing "cropped__" are accepted; any other uri returns before the parent,
        // size, uid or image are set.
        if (!imageUri.contains("cropped__")) {
            return;
        }
        m_parent = parent;
        m_width = parent.getHeight();
        m_height = m_parent.getHeight();
        m_strUid = EditableView.nextUid();
        m_strImageUri = imageUri;
        this.setLayoutParams(new ViewGroup.LayoutParams(m_width, m_height));
        attachImage(m_strImageUri);
    }

    public void setMovable(boolean flag) {
        this.isMovable = flag;
    }

    public void moveToLocation(int location) {

        // Top and bottom are both tied to the parent, so every anchor centres the view vertically.
        // The horizontal constraints come from the switch; an unknown location leaves the view
        // horizontally unconstrained.
        ConstraintLayout.LayoutParams params = new Constraints.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

        switch (location) {
            case LOCATION_CENTER:
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                break;
            case LOCATION_LEFT:
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                break;
            case LOCATION_RIGHT:
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                break;
            // The same horizontal centring as LOCATION_CENTER, plus 8 px bottom and right margins.
            case LOCATION_FREE:
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                params.bottomMargin = 8;
                params.rightMargin = 8;
                break;
        }
        // The stored size replaces WRAP_CONTENT, so the view keeps the size chosen in init.
        params.width = m_width;
        params.height = m_height;
        this.setLayoutParams(params);
    }

    public void moveToLocation(int x, int y) {
    }

    public String getUid() {
        return m_strUid;
    }

    /**
     * The 2:3 crop loads the small example picture; every other crop type loads the big one.
     */
    public void attachExampleImage() {

        setScaleType(ScaleType.FIT_XY);
        if (m_nCropType == CROP_RATIO_2_3) {
            Glide.with(m_parent).load(R.drawable.img_ex_small).override(m_width, m_height).into(this);
        }
        else if (m_nCropType == CROP_RATIO_5_2) {
            Glide.with(m_parent).load(R.drawable.img_ex_big).override(m_width, m_height).into(this);
        }
        else {
            Glide.with(m_parent).load(R.drawable.img_ex_big).override(m_width, m_height).into(this);
        }
    }

    public void attachImage(String strUri) {
        setScaleType(ScaleType.FIT_XY);
        // Glide decodes at the view's stored size, and FIT_XY stretches the result to fill the
        // view without keeping the aspect ratio.
        Glide.with(m_parent).load(strUri).override(m_width, m_height).into(this);
    }

    /**
     * Turning edit mode on notifies the listener with this view's uid, then draws a dotted border
     * inside 4 px of padding. Turning it off removes both and sends no notification.
     */
    public void editMode(boolean flag) {

        if (flag) {
            isEditMode = true;
            m_editListener.onEditMode(m_strUid);
            setBackground(this.getResources().getDrawable(R.drawable.dotted_border_gray));
            setPadding(4, 4, 4, 4);
        }
        else {
            isEditMode = false;
            setBackground(null);
            setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (isMovable) {
            switch (event.getAction()) {
                // A first touch enters edit mode. It also records the raw finger position and the
                // current view position as the drag's starting target.
                case MotionEvent.ACTION_DOWN:
                    if (!isEditMode) {
                        editMode(true);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    targetX = getX();
                    targetY = getY();
                    break;
                case MotionEvent.ACTION_MOVE:

                    // The target moves by the full finger delta, but the view only moves 20% of
                    // the remaining gap per event. From x=100 toward a target of 150, the next x
                    // is 100 + 50*0.2 = 110.
                    targetX += event.getRawX() - lastX;
                    targetY += event.getRawY() - lastY;

                    float nextX = getX() + (targetX - getX()) * 0.2f;
                    float nextY = getY() + (targetY - getY()) * 0.2f;

                    // The result is clamped to [0, parent size − view size]. Because the lower
                    // clamp runs last, a view larger than its parent ends at 0.
                    if (nextX > m_parent.getWidth() - getWidth()) {
                        nextX = m_parent.getWidth() - getWidth();
                    }
                    if (nextY > m_parent.getHeight() - getHeight()) {
                        nextY = m_parent.getHeight() - getHeight();
                    }

                    if (nextX < 0f) {
                        nextX = 0f;
                    }
                    if (nextY < 0f) {
                        nextY = 0f;
                    }
                    setX(nextX);
                    setY(nextY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
            }
        }
        else {
            switch (event.getAction()) {
                // On release, the first tap enters edit mode and later taps ask the listener to
                // edit the image.
                case MotionEvent.ACTION_UP:
                    if (!isEditMode) {
                        editMode(true);
                    }
                    else {
                        m_editListener.onEditImageMode(m_strUid);
                    }
                    break;
            }
        }
        // Consuming every event keeps the MOVE and UP events of the same gesture coming to this
        // view.
        return true;
    }

    public void setListener(EditListener listener) {
        this.m_editListener = listener;
    }

    public interface EditListener {
        void onEditMode(String uid);
        void onEditImageMode(String uid);
    }
}
