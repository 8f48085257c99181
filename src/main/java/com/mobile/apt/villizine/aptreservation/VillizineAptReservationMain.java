/*
 * Serves as the apartment reservation menu. Three rounded image tiles open the guide, the
 * reservation list and the user's own reservations, and a header area shows the logged-in user's
 * apartment with either a dong and ho line or a role label. onRegisterHandler binds the views and
 * rounds the tiles, and onInit sets up the underlined re-registration link and the clicks.
 * setAptInfo fills the user text both in onInit and on every onResume, and one shared listener
 * dispatches all clicks by view id.
 */
package com.mobile.apt.villizine.aptreservation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.userinfo.VillizineUserProfile;
import com.mobile.apt.villizine.util.NumberUtility;
import com.smarteist.autoimageslider.SliderView;

public class VillizineAptReservationMain extends BaseActivity {
	private	static final String TAG = "VillizineAptReservationMain";
	
	private ImageView m_lyAptReservation;
	private ImageView m_lyMyAptReservation;
	private ImageView m_lyAptReservationGuide;
	private TextView m_btnUserProfile;
	private TextView m_txtAdmin;
	private TextView m_txtCheck;
	private TextView m_txtUserAptName;
	private TextView m_txtUserAptDongHo;

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_aptreservation_main;
	}

	@Override
	protected void onRegisterHandler() {
		// Binds every view that setAptInfo and the click listener use later; each tile is rounded
		// right after it is found.
		m_lyMainChangeSize     	   = (LinearLayout)findViewById(R.id.ly_mainchangesize);

		m_txtCheck = (TextView)findViewById(R.id.txt_check);
		m_txtUserAptName = (TextView)findViewById(R.id.txt_aptname);
		m_txtUserAptDongHo = (TextView)findViewById(R.id.txt_apt_dongho);
		m_btnUserProfile = (TextView) findViewById(R.id.btn_UserProfile);
		m_txtAdmin = (TextView)findViewById(R.id.txt_admin);
		m_lyAptReservationGuide = (ImageView)findViewById(R.id.ly_AptReservationGuide);
		// Only the ImageView argument is used here; passing null for the other two leaves them
		// untouched.
		ImageDrawablerounding(m_lyAptReservationGuide, null, null);

		m_lyAptReservation  =  (ImageView)findViewById(R.id.ly_AptReservation);
		ImageDrawablerounding(m_lyAptReservation, null, null);

		m_lyMyAptReservation =  (ImageView)findViewById(R.id.ly_myAptReservation);
		ImageDrawablerounding(m_lyMyAptReservation, null, null);

	}
	
	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout mTopHeaderLayout = getTopHeaderLayout();
		if (mTopHeaderLayout == null)
			return;

		// The 28 dp conversion serves only as a guard: a negative result returns before the back
		// button and the title are set.
		int xpadding = 28;
		int ydimension = NumberUtility.getDpToPixel(this,xpadding);
		if (ydimension < 0)
			return;
		
		mTopHeaderLayout.setLeftButtonDefaultSetting(true);
		mTopHeaderLayout.setCustomTitle(true);
		mTopHeaderLayout.setCustomTitleTextResource(R.string.apt_reservation);
	}

	@Override
	protected void onResume()
	{
		// Refreshes the user text before the base resume logic, so changes made in screens opened
		// from here show up when this screen returns.
		setAptInfo();
		super.onResume();
	}


	@Override
	protected void onInit() {

		// The underline spans from 0 to the text length, covering the whole link text.
		SpannableString spantxt = new SpannableString("다시 등록 하러가기");
		spantxt.setSpan(new UnderlineSpan(),0, spantxt.length(), 0);
		m_btnUserProfile.setText(spantxt);

		setAptInfo();

		m_btnUserProfile.setOnClickListener(m_onClickListener);
		m_lyMyAptReservation.setOnClickListener(m_onClickListener);
		m_lyAptReservation.setOnClickListener(m_onClickListener);
		m_lyAptReservationGuide.setOnClickListener(m_onClickListener);
	}

	private void setAptInfo()
	{

		// When no user is logged in, nothing changes and the views keep their layout defaults.
		if (g_App.isLogin()) {

			VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
			// The level is compared as a string. Levels 5 and 6 get fixed role labels and hide the
			// link, admin text and check text. Any other value shows dong and ho and makes those
			// views visible again.
			String strUserLevel = loginUserInfo.strUserLevel;

				if (m_txtUserAptName != null) {
					m_txtUserAptName.setText(loginUserInfo.strAptName);

					//관리사무소는 입주민등록버튼이 보이지 않아야한다.
					if (strUserLevel.contentEquals("5")) {
						m_txtUserAptDongHo.setText("관리사무소 입니다.");
						m_btnUserProfile.setVisibility(View.GONE);
						m_txtAdmin.setVisibility(View.GONE);
						m_txtCheck.setVisibility(View.GONE);

					}
					else if(strUserLevel.contentEquals("6")) {
						m_txtUserAptDongHo.setText("시스템관리자 입니다.");
						m_btnUserProfile.setVisibility(View.GONE);
						m_txtAdmin.setVisibility(View.GONE);
						m_txtCheck.setVisibility(View.GONE);
					}
					else {

						if (m_txtUserAptDongHo != null) {
							// Joins the stored dong and ho values with their unit suffixes.
							m_txtUserAptDongHo.setText(loginUserInfo.strDong + " 동 " + loginUserInfo.strHo + " 호");
							m_txtAdmin.setVisibility(View.VISIBLE);

						}
						m_btnUserProfile.setVisibility(View.VISIBLE);
						m_txtCheck.setVisibility(View.VISIBLE);
					}
				}
			}

	}
	/**
	 * Shared by all four clickable views. Each tile opens its screen with the same right-in,
	 * left-out slide, while the re-registration link asks for confirmation first.
	 */
	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {

			case R.id.ly_AptReservationGuide:
			{
				Intent intent = new Intent(VillizineAptReservationMain.this, VillizineAptReservationGuide.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
			}
				break;
			case R.id.ly_AptReservation:
			{
				Intent intent = new Intent(VillizineAptReservationMain.this, VillizineAptReservationList.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
			}
				break;
			case R.id.ly_myAptReservation:
			{
				Intent intent = new Intent(VillizineAptReservationMain.this, VillizineMyAptReservation.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
			}
				break;
			case R.id.btn_UserProfile:
				{
					// The positive button opens the profile screen without finishing this one, so
					// onResume refreshes the user text on return; the negative button has no
					// listener and only closes the dialog.
					new AlertDialog.Builder(VillizineAptReservationMain.this,R.style.custom_alert)
							.setTitle("입주민등록")
							.setMessage("입주민등록을 다시 하시겠습니까? \n 입주민등록을 다시하시는 분은 [전출신고] 버튼을 눌러 전출신고후에, [입주민등록]을 해주시면 됩니다. ")
							.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener(){

								@Override
								public void onClick(DialogInterface dialog, int which) {

									Intent intent = new Intent(VillizineAptReservationMain.this, VillizineUserProfile.class);
									startActivity(intent);

								}

							}).setNegativeButton(R.string.cancel, null)
							.show();
				}
			break;
		
		}
	}
	};


	@Override
	public void onBackPressed() {
		// Finishes and plays the reverse of the slide used when opening screens from here.
		finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}

	/**
	 * Gives the first non-null view of the three a rounded background and clips its content to
	 * that outline, so each call changes at most one view; at API level 21 and below it returns
	 * without any change.
	 */
	private void ImageDrawablerounding(ImageView imageView, RelativeLayout relativeLayout, SliderView sliderView)
	{
		if(Build.VERSION.SDK_INT <= 21)
		{
			return;
		}
		else {
			if(imageView != null)
			{
				GradientDrawable drawable = (GradientDrawable)m_context.getDrawable(R.drawable.villizine_bg_rounding);
				imageView.setBackground(drawable);
				imageView.setClipToOutline(true);
			}

			else if(relativeLayout != null)
			{
				GradientDrawable drawable = (GradientDrawable)m_context.getDrawable(R.drawable.villizine_bg_rounding);
				relativeLayout.setBackground(drawable);
				relativeLayout.setClipToOutline(true);
			}
			else if (sliderView != null)
			{
				GradientDrawable drawable = (GradientDrawable)m_context.getDrawable(R.drawable.villizine_bg_rounding);
				sliderView.setBackground(drawable);
				sliderView.setClipToOutline(true);
			}
		}
		return;
	}

}
