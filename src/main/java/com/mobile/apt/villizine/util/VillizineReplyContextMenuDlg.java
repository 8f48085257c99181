/*
 * Shows a popup with copy, edit and delete buttons for one reply, anchored to the bottom of the
 * screen and dimming what lies behind it. Tapping a button records a result code and dismisses the
 * dialog. The caller can hide edit or delete before showing it, then read getResult and
 * getReplyInfo after it closes.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseDialog;
import com.mobile.apt.villizine.baseclass.VillizineReplyInfo;

public class VillizineReplyContextMenuDlg extends BaseDialog {

	private static final String TAG = "VillizineReplyContextMenuDlg";

	private Button m_btnCopy;
	private Button m_btnEdit;
	private Button m_btnDelete;
	/**
	 * Stays -1 until a button is tapped, so dismissing with an outside touch leaves -1.
	 */
	private int m_nResultCode = -1;
	
	public static final int COPY_CLIPBOARD = 0;
	public static final int DELETE_REPLY = 1;
	public static final int EDIT_REPLY = 2;
	
	private VillizineReplyInfo m_replyInfoLongClicked;
	
	public VillizineReplyContextMenuDlg(Context context,
			VillizineReplyInfo replyInfo) {
		super(context);
		
		// Must come before registHandler, because findViewById searches this layout.
		setContentView(R.layout.villizine_reply_contextmenu_dlg);
		
		registHandler();
		registClickListner();
		
		getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		setCanceledOnTouchOutside(true);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		m_replyInfoLongClicked = replyInfo;
	}
	
	private void registHandler()
	{
		m_btnCopy = (Button)findViewById(R.id.btn_copy);
		m_btnEdit = (Button)findViewById(R.id.btn_edit);
		m_btnDelete = (Button)findViewById(R.id.btn_delete);
	}
	
	private void registClickListner()
	{
		m_btnCopy.setOnClickListener(m_onClickListner);
		m_btnEdit.setOnClickListener(m_onClickListner);
		m_btnDelete.setOnClickListener(m_onClickListner);
	}
	
	public VillizineReplyInfo getReplyInfo()
	{
		return m_replyInfoLongClicked;
	}
	
	/**
	 * Uses GONE rather than INVISIBLE, so the remaining buttons close the gap.
	 */
	public void showButtonEdit(boolean bShow)
	{
		if(m_btnEdit == null)
			return;
		
		if(bShow)			
		    m_btnEdit.setVisibility(View.VISIBLE);
		else
			m_btnEdit.setVisibility(View.GONE);
	}
	
	public void showButtonDelete(boolean bShow)
	{
		if(m_btnDelete == null)
			return;
		
		if(bShow)			
		    m_btnDelete.setVisibility(View.VISIBLE);
		else
			m_btnDelete.setVisibility(View.GONE);
	}

	/**
	 * Shared by all three buttons. The view ID picks the result code, and it is set before dismiss
	 * so that dismiss listeners already see it.
	 */
	View.OnClickListener m_onClickListner = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_copy) {
				setResult(COPY_CLIPBOARD);
				dismiss();
			} else if (id == R.id.btn_delete) {
				setResult(DELETE_REPLY);
				dismiss();
			} else if (id == R.id.btn_edit) {
				setResult(EDIT_REPLY);
				dismiss();
			}
		}
	};
	
	private void setResult(int nResultCode)
	{
		m_nResultCode = nResultCode;
	}
	
	public int getResult()
	{
		return m_nResultCode;
	}

}
