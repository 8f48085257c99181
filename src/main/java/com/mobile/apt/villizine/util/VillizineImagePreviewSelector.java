/*
 * An ImageView that, after drawing its image, outlines itself and overlays a close icon in its
 * top-right corner. The outline is a 2dp white border when the location kind is 0 and a 1dp grey
 * border otherwise; the icon's side is the view width divided by m_nDrawXDivideSize, and the icon
 * is drawn only while m_bShowCloseButton is true.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mobile.apt.villizine.R;

public class VillizineImagePreviewSelector extends AppCompatImageView
{
    private static final String TAG = "VillizineImagePreviewSelector";

    private int     m_nImageLocationKind;
    private Context m_context;
    private String  m_strPreviewImageUri;
    private boolean m_bShowCloseButton;
    /**
     * Divisor for the close icon's side length; it must not be zero, since onDraw divides by it
     * and would throw ArithmeticException.
     */
    private int     m_nDrawXDivideSize;

    public VillizineImagePreviewSelector(Context context)
    {
        super(context);
        this.m_context = context;
        this.m_strPreviewImageUri = "";
        this.m_nImageLocationKind = 0;
        m_nDrawXDivideSize = 3;
        m_bShowCloseButton = true;
    }

    public VillizineImagePreviewSelector(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.m_context = context;
        this.m_strPreviewImageUri = "";
        this.m_nImageLocationKind = 0;
        m_nDrawXDivideSize = 3;
        m_bShowCloseButton = true;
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

    public void setDrawXDivideSize(int nDrawXDivideSize)
    {
        this.m_nDrawXDivideSize = nDrawXDivideSize;
    }

    public void setShowCloseButton(boolean bShowCloseButton)
    {
        this.m_bShowCloseButton = bShowCloseButton;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int nBorderColorGrey = getResources().getColor(R.color.villizine_border_grey);
        int nBorderColorWhite = getResources().getColor(R.color.villizine_white);

        Drawable dwClose = getResources().getDrawable(R.drawable.img_icon_cancel_grey_dark); // x_icon

        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds dp to the nearest pixel: at density 2.75, 1dp gives
        // 3 px and 2dp gives 6 px.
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

        // Worked example: width 300, divisor 3 and a 6 px white border give a 100 px icon spanning
        // 176 to 276 across and 24 to 124 down, inset four border widths from the corner.
        int nPadding = nBorderWidth * 4;
        int nDrawXSize = this.getWidth() / m_nDrawXDivideSize;
        // A view narrower than the divisor gives size 0, so the icon is skipped while the border
        // stays drawn.
        if(nDrawXSize <= 0)
        {
            return;
        }

        dwClose.setBounds((getWidth() - nPadding) - nDrawXSize, nPadding, (getWidth() - nPadding), nDrawXSize + nPadding);
        if(this.m_bShowCloseButton)
        {
            dwClose.draw(canvas);
        }
    }
}
