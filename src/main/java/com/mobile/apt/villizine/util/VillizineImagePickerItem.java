/*
 * An ImageView used as a grid cell in the image picker, which keeps the cell's image path and its
 * selection order. The view's tag is used as the order badge TextView, which the picker adapter
 * assigns in bindView. setSelectedOrder updates the badge text and visibility, invalidate also
 * redraws that badge, and onDraw frames a selected cell with a white border.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

public class VillizineImagePickerItem extends ImageView
{
	private static final String 	TAG = "this tag is";

	private Context 				m_context			= null;
	
	private String					m_strImageUri		= null;
	
	/**
	 * -1 means unselected; a value of 0 or more is a zero-based position that shows the badge and
	 * draws the border.
	 */
	private int						m_nSelectedOrder	= -1;
	
	
	/*
	 * VillizineImagePickerItem - 생성자
	 */
	public VillizineImagePickerItem(Context context)
	{
		super(context);
		
		m_context 		= context;
		
	}

	/*
	 * VillizineImagePickerItem - 생성자
	 */
	public VillizineImagePickerItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		m_context 		= context;
	
	}
	
	/*
	 * setImageUri - uri 만 따로 저장하기 위한 함수
	 */
	public void setImageUri(String strImageUri)
	{
		m_strImageUri = strImageUri;
	}
	
	/*
	 * getImageUri - 현재 리소스의 uri 반환
	 */
	public String getImageUri()
	{
		return m_strImageUri;

	}	// end getImageUri

	/*
	 * setSelectedOrder - 선택 순서 표시하기 위한 함수
	 */
	public void setSelectedOrder(int nOrder)
	{
		m_nSelectedOrder = nOrder;

		// If no badge has been set as the tag yet, only the order is stored.
		TextView txtvOrder = (TextView)getTag();

		if( txtvOrder == null ) return;

		if( -1 < m_nSelectedOrder )
		{
			// Zero-based order is shown one-based: order 0 shows "1" and order 2 shows "3".
			String strOrder = Integer.toString(nOrder + 1);

			if( strOrder == null || strOrder.contentEquals("") ) return;
			
			txtvOrder.setText( strOrder );

			txtvOrder.setVisibility(VISIBLE);
			
			return;
		}


		// Any negative order hides the badge.
		txtvOrder.setVisibility(GONE);

	}	// end setSelectedOrder
	
	/*
	 * setCheckMarker - 선택 유무 표시하기 위한 함수
	 */
	public void setCheckMarker(boolean isChecked)
	{
		TextView txtvOrder = (TextView)getTag();

		if( isChecked ) {
			
			txtvOrder.setBackgroundResource(R.drawable.villizine_new_round_a_check);
			
			txtvOrder.setText(null);

			txtvOrder.setVisibility(VISIBLE);
			
		} else {
			
			txtvOrder.setVisibility(GONE);
		}
		

	}	// end setCheckMarker

	/*
	 * invalidate - 캔버스 재구성
	 */
	@Override
	public void invalidate()
	{
		super.invalidate();
		
		// Redraws the badge as well, so its number changes together with the border.
		TextView txtvOrder = (TextView)getTag();

		if( txtvOrder == null ) return;

		txtvOrder.invalidate();

	}	// end invalidate

	/*
	 * onDraw - 선택된 아이템에 테두리를 그리기 위한 함수
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if( m_nSelectedOrder < 0 ) return;

		
		int nColor = getResources().getColor(R.color.villizine_white);

		float fScale = getResources().getDisplayMetrics().density;

		// Stroke width is 8dp rounded to pixels: density 2.0 gives (int)16.5 = 16 px.
		int nRectWidth 	= (int)(8 * fScale + 0.5f);

		Paint paint	= new Paint();

		paint.setColor( nColor );

		paint.setStyle( Paint.Style.STROKE );

		paint.setStrokeWidth( nRectWidth );

		// The stroke is centred on the clip edges, so only its inner half stays visible.
		Rect rect = canvas.getClipBounds();
		
		if( rect == null ) return;
		
		canvas.drawRect( rect, paint );
		
	}	// end onDraw
	
}	// end VillizineImagePickerItem class
