/*
 * Shows a custom toast whose layout holds a text and an optional icon. showToast inflates the
 * layout once per instance and fills it. It then applies vertical centering, the duration and the
 * view before calling Toast.show. An image resource of -1, which the one-argument constructor
 * sets, hides the icon.
 */
package com.mobile.apt.villizine.baseclass;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.apt.villizine.R;

public class VillizineToast extends Toast {

	private int m_nImageResource;
	LayoutInflater m_inflater;
	View m_viewToast;
	private Context m_context;
	
	public VillizineToast(Context context) {
		super(context);
		m_nImageResource = -1;
		m_inflater = null;
		m_viewToast = null;
		m_context = context;
	}
	
	public VillizineToast(Context context, int nImageResource) {
		super(context);
		m_inflater = null;
		m_viewToast = null;
		m_context = context;
		
		m_nImageResource = nImageResource;
	}
	
	/**
	 * The inflater and view are created on the first call and reused later, so repeated calls on
	 * one instance update the same view. If the layout lacks the text or the icon view, nothing is
	 * shown.
	 */
	public void showToast(String strBody, int nDuration) {
		
		if(null == m_inflater)
			m_inflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if(null == m_viewToast)
			m_viewToast = m_inflater.inflate(R.layout.layout_toast, null);
		
		TextView txtvToastBody = (TextView)m_viewToast.findViewById(R.id.txtv_toast_body);
		if(null == txtvToastBody) {
			return;
		}
		
		txtvToastBody.setText(strBody);
		
        ImageView imgvToast = (ImageView)m_viewToast.findViewById(R.id.imgv_toast_icon);
        if(null == imgvToast) {
			return;
        }

        if(-1 == m_nImageResource) {
        	
        	imgvToast.setVisibility(View.GONE);
        } else {

        	imgvToast.setImageResource(m_nImageResource);
        	imgvToast.setVisibility(View.VISIBLE);
        }
		
		this.show(this, m_viewToast, nDuration);
	}
	
	/**
	 * Returns silently on a null toast or view; nDuration goes straight to Toast.setDuration, for
	 * example Toast.LENGTH_SHORT.
	 */
	private void show(Toast toast, View view, int nDuration) {
		 
		if(null == toast || null == view) {
			return;
		}
		
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(nDuration);
		toast.setView(view);
		toast.show();
	}			
}
