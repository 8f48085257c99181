/*
 * An ImageView for preview slots that draws its image, then a border and a close icon in its
 * top-right corner. Border color and width follow the location kind: white 2dp for kind 0, grey
 * 1dp otherwise. The icon is drawn whenever the width allows; m_bDrawX only picks its size, one
 * eighth of the width when false and one tenth when true. VillizineImagePickerManager_parking sets
 * the kind on each slot, and in its refresh path the m_bDrawX value, before loading the image.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mobile.apt.villizine.R;

public class VillizineImagePreviewSelectorParking extends AppCompatImageView
{
    private static final String TAG = "VillizineImagePreviewSelector_parking";

    private int     m_nImageLocationKind;
    private Context m_context;
    private String  m_strPreviewImageUri;
    /**
     * Starts true from the one-argument constructor but false from the XML constructor, which
     * leaves the Java default until setDrawX is called.
     */
    private boolean m_bDrawX;

    public VillizineImagePreviewSelectorParking(Context context)
    {
        super(context);
        this.m_context = context;
        this.m_strPreviewImageUri = "";
        this.m_nImageLocationKind = 0;
        m_bDrawX = true;
    }

    public VillizineImagePreviewSelectorParking(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.m_context = context;
        this.m_strPreviewImageUri = "";
        this.m_nImageLocationKind = 0;
    }

    public void setImageLocationKind(int nImageLocationKind)
    {
        this.m_nImageLocationKind = nImageLocationKind;
    }

    public int getImageLocationKind()
    {
        return  this.m_nImageLocationKind;
    }

    public void setPreviewImageUri(String strPreviewImageUri)
    {
        this.m_strPreviewImageUri = strPreviewImageUri;
    }

    public String getPreviewImageUri()
    {
        return  this.m_strPreviewImageUri;
    }

    public void setDrawX(boolean bDrawX)
    {
        this.m_bDrawX = bDrawX;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The two branches differ only in the divisor for the icon size: for a 200 px wide view,
        // 200 / 8 gives a 25 px icon here and 200 / 10 gives 20 px in the other branch.
        if(this.m_bDrawX == false)
        {
            int nBorderColorGrey = getResources().getColor(R.color.villizine_border_grey);
            int nBorderColorWhite = getResources().getColor(R.color.villizine_white);

            Drawable dwClose = getResources().getDrawable(R.drawable.img_icon_cancel_grey_dark); // x_icon

            float density = getResources().getDisplayMetrics().density;
            // Rounds dp to whole pixels; at density 3, 1dp is 3 px and 2dp is 6 px, and the icon
            // inset is four times the chosen width.
            int nBorderWidth = (int)((1 * density) + 0.5f);
            int nBorderWidthWhite = (int)((2 * density) + 0.5f);

            Paint paint = new Paint();
            if(m_nImageLocationKind == 0)
            {
                paint.setColor(nBorderColorWhite);
                nBorderWidth = nBorderWidthWhite;
            }
            else
            {
                paint.setColor(nBorderColorGrey);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(nBorderWidth);

            // Returning here skips the border and icon, but the image already drawn by
            // super.onDraw stays.
            if(canvas.getClipBounds() == null)
            {
                return;
            }

            canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);

            int nPadding = nBorderWidth * 4;
            int nDrawXSize = this.getWidth() / 8;
            // Views narrower than 8 px get no icon, since the integer division yields 0.
            if(nDrawXSize <= 0)
            {
                return;
            }

            // The icon's top-right corner sits nPadding pixels in from the view's top-right
            // corner; width 200 with a 6 px border gives padding 24 and a 25 px icon from 151 to
            // 176 across and 24 to 49 down.
            dwClose.setBounds((getWidth() - nPadding) - nDrawXSize, nPadding, (getWidth() - nPadding), nDrawXSize + nPadding);
            dwClose.draw(canvas);
        }
        else
        {
            int nBorderColorGrey = getResources().getColor(R.color.villizine_border_grey);
            int nBorderColorWhite = getResources().getColor(R.color.villizine_white);

            Drawable dwClose = getResources().getDrawable(R.drawable.img_icon_cancel_grey_dark); // x_icon

            float density = getResources().getDisplayMetrics().density;
            int nBorderWidth = (int)((1 * density) + 0.5f);
            int nBorderWidthWhite = (int)((2 * density) + 0.5f);

            Paint paint = new Paint();
            if(m_nImageLocationKind == 0)
            {
                paint.setColor(nBorderColorWhite);
                nBorderWidth = nBorderWidthWhite;
            }
            else
            {
                paint.setColor(nBorderColorGrey);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(nBorderWidth);

            if(canvas.getClipBounds() == null)
            {
                return;
            }

            canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);

            int nPadding = nBorderWidth * 4;
            int nDrawXSize = this.getWidth() / 10;
            // Views narrower than 10 px get no icon, since the integer division yields 0.
            if(nDrawXSize <= 0)
            {
                return;
            }

            dwClose.setBounds((getWidth() - nPadding) - nDrawXSize, nPadding, (getWidth() - nPadding), nDrawXSize + nPadding);
            dwClose.draw(canvas);
        }
    }
}
