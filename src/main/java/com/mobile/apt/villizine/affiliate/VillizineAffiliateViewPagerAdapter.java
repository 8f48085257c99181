/*
 * Supplies a fixed five-page ViewPager of affiliation screens, plus the affiliation dialog opened
 * from the last page. Pages 0 and 4 show the apartment name and office phone taken from
 * m_arrRowitems; pages 1 to 3 are plain layouts. The dialog's OK button runs the listener the
 * caller passed in. The public methods getChkGrade, getUserPhoneNumber and initWriteData read
 * dialog widgets that are assigned only in showAffilitateDialog, so they must be called only after
 * the dialog has been opened.
 */
package com.mobile.apt.villizine.affiliate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VillizineAffiliateViewPagerAdapter extends PagerAdapter {


	/**
	 * getCount always returns this value, whatever the size of m_arrRowitems.
	 */
	private static final int VIEWPAGER_COUNT = 5;

	private ArrayList<VillizineAffiliateAdminInfo> m_arrRowitems;
	private OnClickListener m_onClickListner2;
	private String m_strUserPhoneNumber;

	/**
	 * This field is static, so the last number read by getUserPhoneNumber is shared by every
	 * instance.
	 */
	private static String m_strCertifyPhoneNumber;

	private Context m_context = null;
	private LayoutInflater m_Inflater;

	private EditText edit_userphone = null;
	private CheckBox m_ChkResident = null;
	private CheckBox m_ChkResidentLeader = null;
	private CheckBox m_ChkAptAdmin = null;
	private Button okButton = null;
	private Button cancelButton = null;

	private ImageLoader m_ImageLoader;
	private DisplayImageOptions m_DisplayOptions;


	public VillizineAffiliateViewPagerAdapter(Context context,
			ArrayList<VillizineAffiliateAdminInfo> arrayList, OnClickListener onClickListner2, String strUserPhoneNumber
	) {
		// With a null context, every field stays null.
		if (context == null) {
			return;
		}

		this.m_context = context;
		this.m_Inflater = LayoutInflater.from(m_context);
		this.m_arrRowitems = arrayList;
		this.m_onClickListner2 = onClickListner2;
		this.m_strUserPhoneNumber = strUserPhoneNumber;

		this.m_ImageLoader = ImageLoader.getInstance();
		// The cast requires the application object to be a GlobalApplication; any other class
		// throws ClassCastException here.
		this.m_DisplayOptions = ((GlobalApplication) this.m_context.getApplicationContext()).getDisplayImageOptions();

	}

	@Override
	public int getCount() {
		return VIEWPAGER_COUNT;
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		// Each page's key object is its root view, so a page matches only by identity.
		return (v == obj);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// A null container or a negative position yields null, and nothing is added to the pager.
		if (container == null) {
			return null;
		}
		if (position < 0) {
			return null;
		}

		View pagerView = null;

		if (position == 0) {
			pagerView = AffiliateViewPager_01(m_arrRowitems);
		} else if (position == 1) {
			pagerView = AffiliateViewPager_02();
		} else if (position == 2) {
			pagerView = AffiliateViewPager_03();
		} else if (position == 3) {
			pagerView = AffiliateViewPager_04();
		} else if (position == 4) {
			pagerView = AffiliateViewPager_05(m_arrRowitems, m_strUserPhoneNumber);
		}

		// A page whose builder returned null, or a position above 4, is never added.
		if (pagerView == null) {
			return null;
		}

		// 커스텀으로 만든 view를 ViewPager에 추가한다.
		((ViewPager) container).addView(pagerView, 0);

		return pagerView;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		((ViewPager)container).removeView((View) object);
	}

	private View AffiliateViewPager_01(ArrayList<VillizineAffiliateAdminInfo> items)
	{
		View _view = m_Inflater.inflate(R.layout.villizine_affiliate01_item, null);
		if(_view == null)
		{
			return null;
		}

		if(items == null)
		{
			return null;
		}
		final TextView txtAptName = (TextView) _view.findViewById(R.id.txt_AptName);

		// Each pass overwrites the same TextView, so the last item's name wins: with three items,
		// the third apartment's name is shown. Any null item makes the whole page null.
		for (int i = 0; i < items.size(); i++) {
			final VillizineAffiliateAdminInfo tempItem = items.get(i);
			if (tempItem == null) {
				return null;
			}

			txtAptName.setText(tempItem.getM_strUserAptName());

		}

		return _view;
	}

	private View AffiliateViewPager_02()
	{
		View _view = m_Inflater.inflate(R.layout.villizine_affiliate02_item, null);
		if(_view == null)
		{
			return null;
		}
		return _view;
	}

	private View AffiliateViewPager_03()
	{
		View _view = m_Inflater.inflate(R.layout.villizine_affiliate03_item, null);
		if(_view == null)
		{
			return null;
		}
		return _view;
	}

	private View AffiliateViewPager_04()
	{
		View _view = m_Inflater.inflate(R.layout.villizine_affiliate04_item, null);
		if(_view == null)
		{
			return null;
		}
		return _view;
	}

	private View AffiliateViewPager_05(ArrayList<VillizineAffiliateAdminInfo> items, final String strUserPhoneNumber)
	{
		View _view = m_Inflater.inflate(R.layout.villizine_affiliate05_item, null);
		if(_view == null)
		{
			return null;
		}
		if(items == null)
		{
			return null;
		}

		Button btnAffiliate = (Button)_view.findViewById(R.id.btn_goAffiliate);

		// The dialog is pre-filled with the phone number given to the constructor.
		btnAffiliate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAffilitateDialog(strUserPhoneNumber);
			}

		});


		final Button m_AptPhoneNumber = (Button)_view.findViewById(R.id.txt_AptPhoneNumber);

		for(int i = 0 ; i < items.size(); i++)
		{
			final VillizineAffiliateAdminInfo tempItem = items.get(i);
			if(tempItem == null)
			{
				return null;
			}

			m_AptPhoneNumber.setText(tempItem.getM_strAptPhoneNumber());


			// The number is read from the button's text at click time. ACTION_DIAL only opens the
			// dialer with it filled in and places no call.
			m_AptPhoneNumber.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+m_AptPhoneNumber.getText()));
					m_context.startActivity(intent);
				}
			});

		}


		return _view;
	}

	private void showAffilitateDialog(String strUserPhoneNumber) {
		// Custom Dialog 생성
		final Dialog dialog = new Dialog(m_context);
		// The no-title feature has to be requested before setContentView, otherwise the window
		// framework throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.villizine_affiliate_dialog);
		// The back key and outside taps do not close the dialog; here only the cancel button
		// dismisses it.
		dialog.setCancelable(false);
		dialog.show();

		// 커스텀한 Dialog에 배치된 위젯을 통해 버튼을 처리한다.
		edit_userphone = (EditText)dialog.findViewById(R.id.edit_userphone);
		// The watcher is attached before setText, so the pre-filled number is formatted too, in
		// the device locale's style.
		edit_userphone.addTextChangedListener(new PhoneNumberFormattingTextWatcher()); //폰번호입력시 자동으로 벨라인 생성
		edit_userphone.setText(strUserPhoneNumber); // 인증 전화번호 설정

		okButton = (Button)dialog.findViewById(R.id.okButton);
		cancelButton = (Button)dialog.findViewById(R.id.cancelButton);
		m_ChkResident = (CheckBox)dialog.findViewById(R.id.chk_resident);
		m_ChkResidentLeader = (CheckBox)dialog.findViewById(R.id.chk_resident_leader);
		m_ChkAptAdmin = (CheckBox)dialog.findViewById(R.id.chk_apt_admin);
		//체크박스 아이디 동작
		m_ChkResident.setOnClickListener(m_onClickListner3);
		m_ChkResidentLeader.setOnClickListener(m_onClickListner3);
		m_ChkAptAdmin.setOnClickListener(m_onClickListner3);


		// The OK button runs the caller's listener, and no dismiss is done here.
		okButton.setOnClickListener(m_onClickListner2);

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

		/*==================================================================
	명칭 : m_onClickListner3
	기능 : 체크박스 클릭 리스너 함수 (하나만 선택되도록 한다)
	=================================================================*/
	OnClickListener m_onClickListner3 = new OnClickListener() {
		// Checking one box clears the other two, so at most one stays checked; unchecking the
		// current box can leave none checked.
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.chk_resident:
					if (m_ChkResident.isChecked()) {
						m_ChkResidentLeader.setChecked(false);
						m_ChkAptAdmin.setChecked(false);
					}
					break;

				case R.id.chk_resident_leader:
					if (m_ChkResidentLeader.isChecked()) {
						m_ChkResident.setChecked(false);
						m_ChkAptAdmin.setChecked(false);
					}
					break;

				case R.id.chk_apt_admin:
					if (m_ChkAptAdmin.isChecked()) {
						m_ChkResident.setChecked(false);
						m_ChkResidentLeader.setChecked(false);
					}
					break;

				default:
					break;
			}
		}
	};

	public void initWriteData()
	{
		// Clears all three boxes and the phone field.
		m_ChkResident.setChecked(false);
		m_ChkResidentLeader.setChecked(false);
		m_ChkAptAdmin.setChecked(false);
		edit_userphone.setText("");
	}

	public String getChkGrade() {
		// Returns "1", "2" or "3" for the resident, household-head or apartment-admin box, checked
		// in that order, and "" when none is checked.
		String strGrade = "";

		if(m_ChkResident.isChecked())
		{
			if (m_ChkResident.isChecked()) {
				//본인
				strGrade = "1";
			}
		}
		else if(m_ChkResidentLeader.isChecked())
		{
			if(m_ChkResidentLeader.isChecked())
			{
				//세대장
				strGrade = "2";
			}
		}
		else if(m_ChkAptAdmin.isChecked())
		{
			if(m_ChkAptAdmin.isChecked())
			{
				//아파트 관리자
				strGrade = "3";
			}
		}

		return strGrade;
	}

	public String getUserPhoneNumber() {
		// The trimmed text is also kept in the static field; for example "  123 " is returned as
		// "123".
		m_strCertifyPhoneNumber = edit_userphone.getText().toString();
		if (m_strCertifyPhoneNumber == null) {
			return "";
		}
		m_strCertifyPhoneNumber = m_strCertifyPhoneNumber.trim();
		return m_strCertifyPhoneNumber;
	}

}
