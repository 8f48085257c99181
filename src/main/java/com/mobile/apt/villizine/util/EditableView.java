/*
 * A draggable text box for a ConstraintLayout parent. The three-argument constructor inflates the
 * box, sets its text, gives it a uid and centres it. Touches drive selection and movement: a press
 * selects the box, dragging eases it toward the finger while keeping it within the parent, and a
 * release close to where the press began asks the listener to edit the text. The listener is
 * called without null checks, so setListener must come before the first touch.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.mobile.apt.villizine.R;

public class EditableView extends androidx.constraintlayout.widget.ConstraintLayout {
    /**
     * Codes for moveToLocation: 1 places the box at the start, 2 at the end, 3 centres it
     * horizontally. Every other code, 4 included, sets only the vertical constraints.
     */
    public final static int LOCATION_TEMPLATE_1 = 1;
    public final static int LOCATION_TEMPLATE_2 = 2;
    public final static int LOCATION_TEMPLATE_3 = 3;
    public final static int LOCATION_TEMPLATE_4 = 4;
    /**
     * Codes that setTextParagraph maps to Gravity values and that getTextGravity maps back.
     */
    public static final int GRAVITY_START = 0;
    public static final int GRAVITY_CENTER = 1;
    public static final int GRAVITY_END = 2;

    private String TAG = "this tag is for resiza..v";

    public interface EditListener {
        void onSelected(String strUid);
        void onTextEditMode(String strUid);
    }

    /**
     * Shared by all instances; holds the last uid issued so that nextUid never repeats one.
     */
    private static long s_lLastUid;

    private String m_strUid;
    private ViewGroup m_parent;
    private View m_container;

    private FrameLayout m_containerBackgroundColor;


    private ConstraintLayout m_containerText;
    private NoItalicChoppedTextView m_txtvText;
    private float newCenterX, newCenterY, oldCenterX, oldCenterY;

    private boolean isSelected;

    /**
     * Starts true, so the first tap on a new box asks for editing. Deselecting clears it, so after
     * that the first tap only reselects and the second tap asks for editing.
     */
    private boolean isTextEditMode = true;
    private EditListener m_editListener;

    /**
     * lastX/lastY hold the screen position of the previous touch event; targetX/targetY hold the
     * unsmoothed position the box is heading for.
     */
    private float lastX, lastY;
    private float targetX, targetY;
    private float newX, newY;

    /**
     * The XML constructors skip init, so the uid, parent and child views stay null.
     */
    public EditableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditableView(Context context, ViewGroup parent, String strText) {
        super(context);

        init(context, parent, strText);
    }

    /**
     * On a null context, parent or text, init returns before inflating anything, leaving the view
     * empty.
     */
    private void init(Context context, ViewGroup parent, String strText) {
        if (context == null || parent == null)
            return;

        if (strText == null)
            return;

        // The uid is a millisecond clock value, kept above the last one issued so each view gets
        // its own.
        m_strUid = nextUid();

        m_parent = parent;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the root, so m_container is this view itself and
        // the child views are looked up inside it.
        m_container = inflater.inflate(R.layout.editable_view, this, true);
        m_container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)); // 레이아웃 파라미터 설정
        m_containerBackgroundColor  = m_container.findViewById(R.id.container_background_color);
        m_containerText             = m_container.findViewById(R.id.container_text);

        m_txtvText                  = m_container.findViewById(R.id.txtv_text);

        setText(strText);

        // Replaces the MATCH_PARENT params set just above with wrap-content params tied to all
        // four parent edges.
        moveToCenter();
    }

    /**
     * For example, if the clock reads 1000 and the last uid was 1000, this returns "1001". It is
     * synchronized so that views created at the same moment do not share a uid.
     */
    static synchronized String nextUid() {
        s_lLastUid = Math.max(System.currentTimeMillis(), s_lLastUid + 1);
        return String.valueOf(s_lLastUid);
    }

    public String getUid() {
        return m_strUid;
    }

    public void setText(String strText) {
        m_txtvText.setText(strText);
    }

    public String getText() {
        return m_txtvText.getText().toString();
    }

    public void setTextColor(int nColor) {
        m_txtvText.setTextColor(nColor);
    }

    public int getTextColor() {
        return  m_txtvText.getCurrentTextColor();
    }

    /**
     * Treats fSize as pixels: it is divided by scaledDensity and applied in sp. For example, 40 at
     * a density of 2 becomes 20sp, which is 40px.
     */
    public void setTextSize(float fSize) {
        m_txtvText.setTextSize(fSize / Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    /**
     * Returns the current pixel size divided by scaledDensity, so 40px at a density of 2 reads
     * back as 20.
     */
    public float getTextSize() {
        return m_txtvText.getTextSize() / Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    public void setTextStyle(int nStyle) {
        // Applies the style to the current typeface, so a font set earlier is kept.
        m_txtvText.setTypeface(Typeface.create(m_txtvText.getTypeface(), nStyle), nStyle);
    }

    public int getTextStyle() {
        int nRetVal = Typeface.NORMAL;

        if (m_txtvText.getTypeface() != null) {
            nRetVal = m_txtvText.getTypeface().getStyle();
        }

        return nRetVal;
    }

    /**
     * Reads the current style first, so bold or italic carries over to the new font.
     */
    public void setTextFont(Typeface font) {
        m_txtvText.setTypeface(font, getTextStyle());
    }

    public Typeface getTextFont() {
        return m_txtvText.getTypeface();
    }

    /**
     * Values other than the three GRAVITY codes leave the gravity unchanged.
     */
    public void setTextParagraph(int nTextParagraph) {
        switch (nTextParagraph) {
            case GRAVITY_START:
                m_txtvText.setGravity(Gravity.START);
                break;
            case GRAVITY_CENTER:
                m_txtvText.setGravity(Gravity.CENTER);
                break;
            case GRAVITY_END:
                m_txtvText.setGravity(Gravity.END);
                break;
        }
    }

    public int getTextGravity() {
        // Fallback for a horizontal gravity that matches none of the cases: plain Gravity.LEFT,
        // for example, lacks the relative flag and so is reported as centre.
        int nRetVal = GRAVITY_CENTER;

        // Only the horizontal part of the gravity is compared; vertical flags are ignored.
        switch (m_txtvText.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            case Gravity.START:
                nRetVal = GRAVITY_START;
                break;
            case Gravity.CENTER_HORIZONTAL:
                nRetVal = GRAVITY_CENTER;
                break;
            case Gravity.END:
                nRetVal = GRAVITY_END;
                break;
        }

        return nRetVal;
    }

    @Override
    public void setBackgroundColor(int nColor) {
        m_containerBackgroundColor.setBackgroundColor(nColor);
    }

    public int getBackgroundColor() {
        // Reports transparent when no plain colour background is set, for example when there is no
        // background at all.
        Drawable backgroundDrawable = m_containerBackgroundColor.getBackground();
        int nRetVal = Color.argb(0,0,0,0);

        if (backgroundDrawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) backgroundDrawable;
            nRetVal = colorDrawable.getColor();
        }

        return nRetVal;
    }

    /**
     * Selecting shows a dotted border and notifies the listener. Deselecting removes the border
     * and clears text-edit mode.
     */
    public void isSelectedOrNot(boolean bSelection) {
        if (bSelection) {
            isSelected = true;
            m_containerText.setBackground(getResources().getDrawable(R.drawable.dotted_border_gray));

            m_editListener.onSelected(m_strUid);
        }
        else {
            isSelected = false;
            isTextEditMode = false;
            m_containerText.setBackground(null);
        }
    }

    /**
     * All placements centre the box vertically, since top and bottom are always tied to the
     * parent. A new params object replaces any offsets left from an earlier layout.
     */
    public void moveToLocation(int nLocation) {
        ConstraintLayout.LayoutParams layoutParams = new Constraints.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        switch (nLocation) {
            case LOCATION_TEMPLATE_1:
                layoutParams.startToStart = Constraints.LayoutParams.PARENT_ID;
                break;
            case LOCATION_TEMPLATE_2:
                layoutParams.endToEnd = Constraints.LayoutParams.PARENT_ID;
                break;
            case LOCATION_TEMPLATE_3:
                layoutParams.startToStart = Constraints.LayoutParams.PARENT_ID;
                layoutParams.endToEnd = Constraints.LayoutParams.PARENT_ID;
                break;
        }

        layoutParams.topToTop = Constraints.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = Constraints.LayoutParams.PARENT_ID;

        setLayoutParams(layoutParams);
    }

    private void moveToCenter() {
        ConstraintLayout.LayoutParams layoutParams = new Constraints.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.topToTop       = Constraints.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = Constraints.LayoutParams.PARENT_ID;
        layoutParams.startToStart   = Constraints.LayoutParams.PARENT_ID;
        layoutParams.endToEnd       = Constraints.LayoutParams.PARENT_ID;

        setLayoutParams(layoutParams);
    }

    /**
     * Only the down, move and up actions are handled; cancel and other actions leave the box where
     * it is.
     */
    private void moveToFinger(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isSelected) {
                    isSelectedOrNot(true);
                    m_editListener.onSelected(m_strUid);
                }

                // The centre at press time is compared on release to tell a tap from a drag.
                oldCenterX = getCenterXCoordinate();
                oldCenterY = getCenterYCoordinate();
                lastX = event.getRawX();
                lastY = event.getRawY();

                // The drag target starts at the box's current position and then accumulates the
                // finger's movement.
                targetX = getX();
                targetY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Screen coordinates are used because this view moves too; only the change
                // since the last event is added.
                targetX += event.getRawX() - lastX;
                targetY += event.getRawY() - lastY;

                // Each move event covers 20% of the remaining gap: for example, at x 100 with a
                // target of 150, the new x is 110.
                float smoothFactor = 0.2f;

                newX = getX() + (targetX - getX()) * smoothFactor;
                newY = getY() + (targetY - getY()) * smoothFactor;

                // Adjust for half of the element's width and height
                float halfWidth = getWidth() / 2;
                float halfHeight = getHeight() / 2;

                // Keeps at least half of the box inside the parent. For example, a box 200 wide in
                // a parent 1000 wide stays between x -100 and 900.
                newX = Math.max(-halfWidth, Math.min(newX, m_parent.getWidth() - halfWidth));
                newY = Math.max(-halfHeight, Math.min(newY, m_parent.getHeight() - halfHeight));

                setX(newX);
                setY(newY);

                lastX = event.getRawX();
                lastY = event.getRawY();

                break;
            case MotionEvent.ACTION_UP:
                newCenterX = getCenterXCoordinate();
                newCenterY = getCenterYCoordinate();

                PointF oldPoint = new PointF(oldCenterX, oldCenterY);
                PointF newPoint = new PointF(newCenterX, newCenterY);

                // Straight-line distance between the centres at press and at release.
                double distance = Math.sqrt(Math.pow(newPoint.x - oldPoint.x, 2) + Math.pow(newPoint.y - oldPoint.y, 2));

                // A tap under 5 px on an already selected box in edit mode asks the listener to
                // edit the text.
                if (distance < 5 && isSelected && isTextEditMode) {
                    m_editListener.onTextEditMode(m_strUid);
                }

                // Re-arms edit mode after every release, so a later tap on the selected box asks
                // for editing.
                isTextEditMode = true;
                break;
        }
    }

    /**
     * m_container is this view, so these methods give the box's own centre in the parent's
     * coordinates.
     */
    public float getCenterXCoordinate() {
        return m_container.getX() + m_container.getWidth() / 2.0f;
    }

    public float getCenterYCoordinate() {
        return m_container.getY() + m_container.getHeight() / 2.0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        moveToFinger(event);
        // Always consumes the event, so the move and up events that follow a press keep arriving
        // here.
        return true;
    }

    /**
     * Needed before any touch or selection, because onSelected and onTextEditMode are called
     * without null checks.
     */
    public void setListener(EditListener listener) {
        m_editListener = listener;
    }
}
