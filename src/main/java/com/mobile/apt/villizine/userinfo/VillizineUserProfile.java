/*
 * Shows the logged-in user's profile screen, reading everything from g_App's login user info, and
 * lets the user change or delete the profile photo, open the apartment, resident, move-out and
 * account screens, or finish moving out. setData redraws the views on every onResume and after
 * each server update that changes the login info. A new photo travels through a chain: picker
 * dialog, permission check, camera or album result in onActivityResult, a confirm dialog,
 * updateProfileImage copying the file, VillizineImageUpLoader posting it, m_handlerImageUploader
 * building URLs into m_userInfoTemp, updateUserData posting them, and m_handlerUpdate saving them.
 * Server calls share startService and endService, which toggle a wait dialog and m_bLockRequest.
 * Each reply reaches its Handler as a Bundle with the keys NETWORK, RESULT, ROW_COUNT, COL_COUNT,
 * DATA and ERRMSG.
 */
package com.mobile.apt.villizine.userinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.aptinfo.VillizineMenuAptInfo;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorIntegratedMain;
import com.mobile.apt.villizine.util.CircleImageView;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineImagePickerManager;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.mobile.apt.villizine.util.VillizineImageUpLoader;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VillizineUserProfile extends BaseActivity {
	/**
	 * Carries the new thumbnail and image URLs, or empty strings when deleting, from the upload
	 * reply or the delete choice to updateUserData. m_handlerUpdate copies them into the login
	 * info only after the server accepts them, so this must be set before updateUserData runs.
	 */
	VillizineUserInfo m_userInfoTemp;
	/**
	 * Request code for which onActivityResult only calls setData, so a matching OK result redraws
	 * the profile.
	 */
	protected static final int UPDATE_USERNICKNAME = 100;
	
	/**
	 * Launches the camera and the album picker and registers a taken photo in the gallery; its
	 * PICK_FROM_CAMERA and PICK_FROM_ALBUM codes route results in onActivityResult.
	 */
	VillizineImagePickerManager 			m_imagePickerManager;
	VillizineImagePickerManagerEx 			m_imagePickerManagerEx;
	VillizinePreference 					m_preference;
	private ImageLoader 					m_ImageLoader;
	private DisplayImageOptions 			m_DisplayOptions;
	
	protected CircleImageView 		m_imgvProfileImage;
	protected TextView 				m_txtvUserNickName;
	protected ImageView 			m_imgvUserLevel;
	protected TextView 				m_txtvUserLevel;
	protected TextView 				m_txtvAptName;
	protected TextView 				m_txtvDongHo;
	protected LinearLayout 			m_lyAptInfo;
	protected LinearLayout 			m_lyResidentInfo;
	protected LinearLayout 			m_lyMoveOut;
	protected LinearLayout 			m_lyMyInfo;
	protected TextView 				m_txtvAskRegistResident;
	protected ImageView 			m_imgvAskRegistresident;
	
	/**
	 * Set by startService and cleared by endService; moveout refuses to send while it is true, so
	 * a move-out request cannot start while another request keeps the wait dialog up.
	 */
	private boolean m_bLockRequest = false;
	
	/**
	 * Sent as the MoveOutOK value. It starts empty and becomes "1" only when the user picks the
	 * move-out button in the dialog m_handlerMoveOut shows for reply code "2".
	 */
	private String m_strMoveOutOK = "";
	
	@Override
	protected void onRegisterHandler() {
		// onInit attaches listeners to these views and setData writes into them, so both rely on
		// this binding having run first.
		m_lyMainChangeSize 		= (LinearLayout) findViewById(R.id.ly_mainchangesize);
		m_imgvProfileImage 		= (CircleImageView) findViewById(R.id.imgv_profile_pic);
		m_txtvUserNickName 		= (TextView) findViewById(R.id.txtv_user_nick);
		m_imgvUserLevel 		= (ImageView) findViewById(R.id.imgv_grade);
		m_txtvUserLevel 		= (TextView) findViewById(R.id.txt_user_grade);
		m_txtvAptName 			= (TextView) findViewById(R.id.txtv_apt_name);
		m_txtvDongHo 			= (TextView) findViewById(R.id.txtv_address_detail);
		m_lyAptInfo 			= (LinearLayout) findViewById(R.id.ly_apt_info);
		m_lyResidentInfo 		= (LinearLayout) findViewById(R.id.ly_resident_info);
		m_lyMoveOut 			= (LinearLayout) findViewById(R.id.ly_apt_moveout);
		m_lyMyInfo 				= (LinearLayout) findViewById(R.id.ly_my_info);
		m_txtvAskRegistResident = (TextView) findViewById(R.id.txtv_ask_registresident);
		m_imgvAskRegistresident = (ImageView) findViewById(R.id.imgv_ask_registresident);
	}
	
	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if (topHeaderLayout == null) {
			return;
		}
		topHeaderLayout.setLeftButtonDefaultSetting(true);
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.userprofile);
	}

	@Override
	public void onChangeLoginStatus() {
		finish();
	}

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_user_profile_2;
	}

	@Override
	protected void onInit() {
		m_preference = new VillizinePreference(this);
		m_ImageLoader = ImageLoader.getInstance();
		// Options for the picker managers: the logo shows while loading and for an empty URI, and
		// images are cached in memory and on disc.
		m_DisplayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.villizine_background_logo)
				.showImageForEmptyUri(R.drawable.villizine_background_logo)
				.cacheInMemory()
				.cacheOnDisc()
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		m_imagePickerManager = new VillizineImagePickerManager(this, m_ImageLoader, m_DisplayOptions);
		m_imagePickerManagerEx = new VillizineImagePickerManagerEx(this, m_ImageLoader, m_DisplayOptions);
		
		m_imgvProfileImage.setOnClickListener(m_onClickListener);
		m_txtvAskRegistResident.setOnClickListener(m_onClickListener);
		m_lyAptInfo.setOnClickListener(m_onClickListener);
		m_lyResidentInfo.setOnClickListener(m_onClickListener);
		m_lyMoveOut.setOnClickListener(m_onClickListener);
		m_lyMyInfo.setOnClickListener(m_onClickListener);
		
		// Sends the resident-info request once, at start-up, and only when both dong and ho are
		// known.
		selectListItems();
	}

	/**
	 * One listener serves the photo, the register link and the four rows, dispatching on the
	 * clicked view's id.
	 */
	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgv_profile_pic:
				showSelectPictureAlertDialog();
				break;
				
			case R.id.txtv_ask_registresident:
				{
					// Decides from the texts setData wrote into the views, not from the login
					// info. For example, an apartment name with an empty dong-ho opens resident
					// registration in mode 1, and both texts empty open apartment selection in
					// MODE_DIRECTCALL.
					String strAptName = m_txtvAptName.getText().toString();
					boolean bAptNameSetting = false;
					boolean bDongHoSetting = false;
					if (strAptName != null && !strAptName.contentEquals("")) {
						bAptNameSetting = true;
					}
					String strDongHo = m_txtvDongHo.getText().toString();
					if (strDongHo != null && !strDongHo.contentEquals("")) {
						bDongHoSetting = true;
					}
					// With both texts filled there is nothing left to register, so the click is
					// ignored.
					if (bAptNameSetting && bDongHoSetting) {
						return;
					}
					
					// Without any apartment info the user picks an apartment first; otherwise only the resident registration is left
					Intent intent;
					if (bAptNameSetting || bDongHoSetting) {
						intent = new Intent(VillizineUserProfile.this, VillizineUserRegistResident.class);
						intent.putExtra("ACTIVITYMODE", 1);
						startActivity(intent);
					} else {
						intent = new Intent(VillizineUserProfile.this, VillizineUserSelectApt.class);
						intent.putExtra("ACTIVITYMODE", VillizineUserSelectApt.MODE_DIRECTCALL);
						startActivity(intent);
					}
				}
				break;

			case R.id.ly_apt_info:       
				goAptInfoActivity();
				break;
				
			case R.id.ly_resident_info:
				{
					VillizineUserInfo	userInfo = g_App.getLoginUserInfo();
					// Both dong and ho must be non-empty in the login info; otherwise a toast is
					// shown and the screen stays.
					if (userInfo.strDong == null || userInfo.strHo == null || userInfo.strDong.contentEquals("") || userInfo.strHo.contentEquals("")) {
						showToast("\uc785\uc8fc\ubbfc\uc73c\ub85c \ub4f1\ub85d\ub41c \uc6b0\ub9ac \uc544\ud30c\ud2b8 \uc815\ubcf4\uac00 \uc788\uc5b4\uc57c \uc774\uc6a9\ud558\uc2e4 \uc218 \uc788\uc2b5\ub2c8\ub2e4.");
						return;
					}
					Intent	resintent = new Intent(VillizineUserProfile.this, VillizineResidentInfo.class);
					startActivity(resintent);
				}
				break;
				
			case R.id.ly_apt_moveout:
				{
					// The row only opens a separate confirmation screen; in this class the moveout
					// request is sent solely from the dialog that m_handlerMoveOut shows.
					Intent intent = new Intent(VillizineUserProfile.this, VillizineMoveOutConfirmActivity.class);
					startActivity(intent);
				}
				break;

			case R.id.ly_my_info:
				Intent myInfoIntent = new Intent(VillizineUserProfile.this, MyInfoManageActivity.class);
				startActivity(myInfoIntent);
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		
		// Redraws on every resume so that values changed while another screen was in front show up
		// on return.
		setData();
	}

	/**
	 * Writes the nickname and the dong-ho only when values exist, while the apartment name and the
	 * dong-ho are blanked when their source is empty. Returns early when no user is logged in.
	 */
	protected void setData() {
		if (!g_App.isLogin()) {
			return;
		}
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		
		boolean bAptNameSetting = false;
		
		if (userInfo.strImageThumb != null && !userInfo.strImageThumb.contentEquals("")) {
			// The stored thumbnail value is joined to the image root to form the URL the loader
			// fetches.
			String strImageURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), userInfo.strImageThumb);
			ImageLoader.getInstance().displayImage(strImageURL, m_imgvProfileImage,
					((GlobalApplication)m_context.getApplicationContext()).getDisplayImageOptions(), null);
		} else {
			// With no thumbnail an empty URI is passed; showImageForEmptyUri then puts the
			// placeholder in place, and resetViewBeforeLoading clears any earlier photo, for
			// example right after a deletion.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.img_empty_userprofile)
	        		.showImageForEmptyUri(R.drawable.img_empty_userprofile)
	        		.showImageOnFail(R.drawable.img_empty_userprofile)
	        		.bitmapConfig(Bitmap.Config.ARGB_8888)
	        		.cacheInMemory(true)
	        		.cacheOnDisk(true)
	        		.considerExifParams(true)
	        		.resetViewBeforeLoading(true)
	        		.build();
			ImageLoader.getInstance().displayImage("", m_imgvProfileImage, options, null);
		}
		
		if (userInfo.strUserNickName != null && !userInfo.strUserNickName.contentEquals("")) {
			m_txtvUserNickName.setText("\uc548\ub155\ud558\uc138\uc694, "+userInfo.strUserNickName+"\ub2d8!");
		}
		
		if (userInfo.strAptName != null && !userInfo.strAptName.contentEquals("")) {
			bAptNameSetting = true;
			m_txtvAptName.setText(userInfo.strAptName);
			m_txtvAptName.setTag(userInfo.strAptCode);
		} else {
			m_txtvAptName.setText("");
		}
		
		if (userInfo.strDong != null && !userInfo.strDong.contentEquals("")) {
			if (userInfo.strHo != null && !userInfo.strHo.contentEquals("")) {
				// The dong and the ho are each followed by a fixed suffix, and the text is set
				// only when both are present.
				m_txtvDongHo.setText(userInfo.strDong+"\ub3d9 "+userInfo.strHo+"\ud638");
			}
		} else {
			m_txtvDongHo.setText("");
			// With an apartment but no dong the apartment row is enabled.
			if (bAptNameSetting) {
				m_lyAptInfo.setEnabled(true);
			}
		}
		
		if (userInfo.strUserLevel != null && !userInfo.strUserLevel.contentEquals("")) {
			m_txtvUserLevel.setText(userInfo.getUserLevelByString());
			
			// The move-out row is visible only when apartment name, dong and ho are all present.
			// This check runs only when a user level exists; otherwise the row's visibility is
			// left unchanged.
			if (userInfo.strAptName == null || userInfo.strAptName.contentEquals("") ||
					userInfo.strDong == null || userInfo.strDong.contentEquals("") ||
					userInfo.strHo == null || userInfo.strHo.contentEquals("")) {
				m_lyMoveOut.setVisibility(View.GONE);
			} else {
				m_lyMoveOut.setVisibility(View.VISIBLE);
			}
		}
		
		// Level "2" maps to icon_userlevel_normal, "3" or "4" to icon_userlevel_resident, "5" to
		// icon_userlevel_manager and "6" to icon_userlevel_admin; any other value leaves the badge
		// background as it was.
		String strUserLevel = g_App.getLoginUserInfo().strUserLevel;
		if (strUserLevel != null && strUserLevel.contentEquals("2")) {
			m_imgvUserLevel.setBackgroundResource(R.drawable.icon_userlevel_normal);
		} else if (strUserLevel != null && strUserLevel.contentEquals("5")) {
			m_imgvUserLevel.setBackgroundResource(R.drawable.icon_userlevel_manager);
		} else if (strUserLevel != null && (strUserLevel.contentEquals("3") || strUserLevel.contentEquals("4"))) {
			m_imgvUserLevel.setBackgroundResource(R.drawable.icon_userlevel_resident);
		} else if (strUserLevel != null && strUserLevel.contentEquals("6")) {
			m_imgvUserLevel.setBackgroundResource(R.drawable.icon_userlevel_admin);
		}
		
		try {
			// Only level 2 shows the register link. A non-numeric level makes parseInt throw, and
			// the catch hides the link as well.
			if (userInfo.strUserLevel != null && Integer.parseInt(userInfo.strUserLevel) == 2) {
				m_txtvAskRegistResident.setVisibility(View.VISIBLE);
				m_imgvAskRegistresident.setVisibility(View.VISIBLE);
			} else {
				m_txtvAskRegistResident.setVisibility(View.GONE);
				m_imgvAskRegistresident.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			m_txtvAskRegistResident.setVisibility(View.GONE);
			m_imgvAskRegistresident.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick ends here, so nothing is uploaded.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case VillizineImagePickerManager.PICK_FROM_CAMERA:
			// doTakePhotoAction returned this path when the camera was launched. galleryAddPic
			// registers the file before the user is asked whether to use it.
			if (m_strProfileImagePath != null) {
				m_imagePickerManager.galleryAddPic(m_strProfileImagePath);
				// Not cancelable, so the dialog closes only through a button, and only the
				// positive button uploads.
				new AlertDialog.Builder(VillizineUserProfile.this,
						R.style.custom_alert)
						.setCancelable(false)
						.setTitle("\ud504\ub85c\ud544 \uc0ac\uc9c4 \ub4f1\ub85d")
						.setMessage("\ucd2c\uc601\ud55c \uc0ac\uc9c4\uc744 \ud504\ub85c\ud544 \uc774\ubbf8\uc9c0\ub85c \ub4f1\ub85d\ud558\uc2dc\uaca0\uc5b4\uc694?")
	    				.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
	        				@Override
	        				public void onClick(DialogInterface dialog, int which) {
	        					updateProfileImage(m_strProfileImagePath);
	        				}
	        			}).setNegativeButton(R.string.negative_button, null).show();
			}
			break;

		case VillizineImagePickerManager.PICK_FROM_ALBUM:
			{
				// The album picker returns its choices under SELECTED_PICKERITEMS; only the first
				// entry is used and any others are ignored.
				ArrayList<String>	arrFullImageUri = data.getStringArrayListExtra("SELECTED_PICKERITEMS");
				if (arrFullImageUri != null && arrFullImageUri.size() >= 1) {
					String strFullImageUri = arrFullImageUri.get(0);
					if (strFullImageUri != null && !strFullImageUri.contentEquals("")) {
						// Stored in the field because the dialog's listener reads the path later,
						// when the user confirms.
						m_strProfileImagePath = strFullImageUri;
						new AlertDialog.Builder(VillizineUserProfile.this,
								R.style.custom_alert)
								.setCancelable(false)
								.setTitle("\ud504\ub85c\ud544 \uc0ac\uc9c4 \ub4f1\ub85d")
								.setMessage("\uc120\ud0dd\ud55c \uc0ac\uc9c4\uc744 \ud504\ub85c\ud544 \uc774\ubbf8\uc9c0\ub85c \ub4f1\ub85d\ud558\uc2dc\uaca0\uc5b4\uc694?")
			    				.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
			        				@Override
			        				public void onClick(DialogInterface dialog, int which) {
			        					updateProfileImage(m_strProfileImagePath);
			        				}
			        			}).setNegativeButton(R.string.negative_button, null).show();
					}
				}
			}
			break;
			
		case UPDATE_USERNICKNAME:
			setData();
			break;
		}
	}
	
	/**
	 * Wraps the single path in a list because FileUtility.copySelectFile and the uploader work on
	 * lists. The upload goes ahead only if the copy returns as many entries as were given, here
	 * one. Otherwise an error dialog is shown and the temporary copies are deleted. A null or
	 * empty path does nothing.
	 */
	public void updateProfileImage(String strImageUri) {
		if (strImageUri != null && !strImageUri.contentEquals("")) {
			ArrayList<String> arrImagePickerList = new ArrayList<String>();
			arrImagePickerList.add(strImageUri);

			ArrayList<String> arrFullImageUri = FileUtility.copySelectFile(m_context, arrImagePickerList);
			if (arrFullImageUri != null && arrImagePickerList.size() == arrFullImageUri.size()) {
				updateDataWithImage(arrFullImageUri);
			} else {
				new AlertDialog.Builder(m_context, R.style.custom_alert)
				.setMessage("\uc774\ubbf8\uc9c0 \uc5c5\ub85c\ub4dc \ucc98\ub9ac \uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.")
				.setPositiveButton(R.string.confirm, null)
				.show();
				
				FileUtility.DeleteTempFile(m_context);
			}
		}
	}
	
	/**
	 * Deletes the temporary copies first, whatever the outcome. On success the first DATA value
	 * decides: "0" shows a failure toast, "1" means the second and third values are the thumbnail
	 * and full-image file names, and any other value is appended to a failure toast. The success
	 * path does not call endService, so the wait dialog stays up until m_handlerUpdate closes it.
	 */
	Handler m_handlerImageUploader = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FileUtility.DeleteTempFile(m_context);
			
			Bundle bundle = msg.getData();
			if (bundle == null) {
				return;
			}
			String strResult = bundle.getString("NETWORK");
			if (strResult != null && strResult.contentEquals("NONE")) {
				showToast("wifi\ub098 \ub370\uc774\ud130 \uc5f0\uacb0 \uc0c1\ud0dc\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694.");
				endService();
				return;
			}
			strResult = bundle.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS")) {
				String strRow = bundle.getString("ROW_COUNT");
				String strCol  = bundle.getString("COL_COUNT");
				if (strRow == null || strRow.contentEquals("") || 
					strCol == null || strCol.contentEquals("")) {
					endService();
					return;
				}
				int nRow = Integer.parseInt(strRow);
				int nCol = Integer.parseInt(strCol);
				if (nRow <= 0 || nCol <= 0) {
					endService();
					return;
				}
				ArrayList<String> arrData = bundle.getStringArrayList("DATA");
				if (arrData == null || arrData.size() <= 0) {
					endService();
					return;
				}
				if (arrData.get(0).contentEquals("0")) {
					showToast("\ud504\ub85c\ud544 \uc774\ubbf8\uc9c0 \ub4f1\ub85d\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.(01)");

					endService();
				} else if (arrData.get(0).contentEquals("1")) {
					// Row holds the thumbnail file name followed by the full image file name
					String strTemp = arrData.get(1);
					if (strTemp == null || strTemp.contentEquals("")) {
						showToast("\ud504\ub85c\ud544 \uc774\ubbf8\uc9c0 \ub4f1\ub85d\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.(01)");
						endService();
					} else {
						// Builds the URL from the current apartment code, menu id "92" and the
						// returned file name. The same "92" is sent as MenuId by
						// updateDataWithImage, so the two must change together.
						String strFullImageURL1 = StringUtility.getUploadImageURL(
								g_App.getCurRequestAptCode(), "92", strTemp);
						if (strFullImageURL1 == null || strFullImageURL1.contentEquals("")) {
							return;
						}
						strTemp = arrData.get(2);
						if (strTemp == null || strTemp.contentEquals("")) {
							showToast("\ud504\ub85c\ud544 \uc774\ubbf8\uc9c0 \ub4f1\ub85d\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.(01)");
							endService();
						} else {
							String strFullImageURL2 = StringUtility.getUploadImageURL(
									g_App.getCurRequestAptCode(), "92", strTemp);
							if (strFullImageURL2 == null || strFullImageURL2.contentEquals("")) {
								return;
							}
							// Only the temporary object gets the new URLs here; the login info is
							// updated once m_handlerUpdate sees the server accept them.
							m_userInfoTemp = g_App.getLoginUserInfo();
							m_userInfoTemp.strImageThumb = strFullImageURL1;
							m_userInfoTemp.strImageUri = strFullImageURL2;

							updateUserData();
						}
					}
				} else {
					showToast("\ud504\ub85c\ud544 \uc774\ubbf8\uc9c0 \ub4f1\ub85d\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.(01)\n"+arrData.get(0));
					endService();
				}
			} else {
				endService();
				
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n"+strErrMsg);
			}
		}
	};
	
	/**
	 * Handles the reply to updateUserData, for both a new photo and a deletion, and closes the
	 * wait dialog first. A first DATA value of "0", one that fails isStringDouble, or one not
	 * above zero is reported as failure. For example "1" copies the thumbnail and image fields
	 * from m_userInfoTemp into the login info, saves it with setLoginUserInfo and redraws.
	 */
	Handler m_handlerUpdate = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			endService();
			Bundle bundle = msg.getData();
			if (bundle == null) {
				return;
			}
			String strResult = bundle.getString("NETWORK");
			if (strResult != null && strResult.contentEquals("NONE")) {
				showToast("wifi\ub098 \ub370\uc774\ud130 \uc5f0\uacb0 \uc0c1\ud0dc\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694.");
				return;
			}
			strResult = bundle.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS")) {
				String strRow = bundle.getString("ROW_COUNT");
				String strCol  = bundle.getString("COL_COUNT");
				if (strRow == null || strRow.contentEquals("") || 
						strCol == null || strCol.contentEquals("")) {
					return;
				}
				int nRow = Integer.parseInt(strRow);
				int nCol = Integer.parseInt(strCol);
				if (nRow <= 0 || nCol <= 0) {
					return;
				}
				ArrayList<String> arrData = bundle.getStringArrayList("DATA");
				if (arrData == null || arrData.size() <= 0) {
					return;
				}
				if (arrData.get(0).contentEquals("0")) {
					showToast("\ud504\ub85c\ud544 \uc774\ubbf8\uc9c0 \ubcc0\uacbd\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.(02)");
				} else {
					String strMsg = arrData.get(0);
					if (!StringUtility.isStringDouble(strMsg) || Integer.parseInt(strMsg) <= 0) {
						showToast("\ud504\ub85c\ud544 \uc774\ubbf8\uc9c0 \ubcc0\uacbd\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.(02)\n"+strMsg);
						return;
					}
					VillizineUserInfo userInfo = g_App.getLoginUserInfo();
					userInfo.strImageThumb = m_userInfoTemp.strImageThumb;
					userInfo.strImageUri = m_userInfoTemp.strImageUri;
					g_App.setLoginUserInfo(userInfo);
					setData();
				}
			} else {
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n"+strErrMsg);
			}
		}
	};
	
	/**
	 * Handles the move-out reply after closing the wait dialog. A first DATA value of "0" shows a
	 * failure toast, "1" clears the apartment and resident data, and "2" asks the user how to
	 * continue; other values do nothing.
	 */
	Handler m_handlerMoveOut = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			endService();
			Bundle bundle = msg.getData();
			if (bundle == null) {
				return;
			}
			String strResult = bundle.getString("NETWORK");
			if (strResult != null && strResult.contentEquals("NONE")) {
				showToast("wifi\ub098 \ub370\uc774\ud130 \uc5f0\uacb0 \uc0c1\ud0dc\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694.");
				return;
			}
			strResult = bundle.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS")) {
				String strRow = bundle.getString("ROW_COUNT");
				String strCol  = bundle.getString("COL_COUNT");
				if (strRow == null || strRow.contentEquals("") || 
						strCol == null || strCol.contentEquals("")) {
					return;
				}
				int nRow = Integer.parseInt(strRow);
				int nCol = Integer.parseInt(strCol);
				if (nRow <= 0 || nCol <= 0) {
					return;
				}
				ArrayList<String> arrData = bundle.getStringArrayList("DATA");
				if (arrData == null || arrData.size() <= 0) {
					return;
				}
				if (arrData.get(0).contentEquals("0")) {
					showToast("\uc804\ucd9c \ucc98\ub9ac\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.");
				} else if (arrData.get(0).contentEquals("1")) {
					VillizineUserInfo userInfo = g_App.getLoginUserInfo();
					// After this reset setData sees level "2" with an empty apartment name, so it
					// hides the move-out row, blanks the apartment and dong-ho texts and shows the
					// register link.
					userInfo.strUserLevel = "2";
					userInfo.strAptCode = "0";
					userInfo.strAptName = "";
					userInfo.strDong = "";
					userInfo.strHo = "";
					userInfo.strResidentName = "";
					userInfo.strIamResident = "";
					userInfo.strUserName = "";
					g_App.setLoginUserInfo(userInfo);
					
					new AlertDialog.Builder(VillizineUserProfile.this, R.style.custom_alert)
					.setMessage("\uc804\ucd9c \ucc98\ub9ac\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.")
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							setData();
						}
					})
					.show();
				} else if (arrData.get(0).contentEquals("2")) {
					// A recurring payment is still active: offer to view it or to move out anyway
					new AlertDialog.Builder(m_context, R.style.custom_alert)
                    .setTitle("\uc804\ucd9c \ud655\uc778")
                    .setMessage("\ube4c\uac8c\uc774\ud2b8 \uc815\uae30\uacb0\uc81c\uc911 \uc785\ub2c8\ub2e4.\n\uc815\uae30\uacb0\uc81c\ub97c \uba3c\uc800 \ud574\uc9c0 \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?\n\n\uc785\uc8fc\ubbfc \uc815\ubcf4 \ubcc0\uacbd\uc744 \uc704\ud55c \uc804\ucd9c\uc77c \uacbd\uc6b0 \ubc14\ub85c \uc804\ucd9c\ucc98\ub9ac \ud6c4 \uc7ac\ub4f1\ub85d \ud558\uc2dc\uba74 \ub429\ub2c8\ub2e4.")
                    .setPositiveButton("\uc815\uae30\uacb0\uc81c \ubcf4\uae30", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            	// Opens the smart door screen without moving out.
                            	startActivity(new Intent(m_context, SmartDoorIntegratedMain.class));
                            }
                    })
                    .setNegativeButton("\uc804\ucd9c \ucc98\ub9ac", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                        		// Sends the request again with MoveOutOK set to "1"; its reply
                        		// comes back to this handler. endService already ran at the top of
                        		// this handler, so the lock is clear and moveout does not refuse
                        		// the request.
                        		m_strMoveOutOK = "1";
                            moveout();
                            }
                    })
                    .setCancelable(false)
                    .show();
				}
			} else {
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n"+strErrMsg);
			}
		}
	};
	
	/**
	 * Handles the reply to selectListItems: it closes the wait dialog that call opened and reports
	 * network or server errors.
	 */
	Handler m_handlerResidenInfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			endService();
			Bundle bundle = msg.getData();
			if (bundle == null) {
				return;
			}
			String strResult = bundle.getString("NETWORK");
			if (strResult != null && strResult.contentEquals("NONE")) {
				showToast("wifi\ub098 \ub370\uc774\ud130 \uc5f0\uacb0 \uc0c1\ud0dc\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694.");
				return;
			}
			strResult = bundle.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS")) {
				String strRow = bundle.getString("ROW_COUNT");
				String strCol  = bundle.getString("COL_COUNT");
				if (strRow == null || strRow.contentEquals("") || 
						strCol == null || strCol.contentEquals("")) {
					return;
				}
				int nRow = Integer.parseInt(strRow);
				int nCol = Integer.parseInt(strCol);
				if (nRow <= 0 || nCol <= 0) {
					return;
				}
				if (nCol == 1) {
					ArrayList<String> arrData = bundle.getStringArrayList("DATA");
					if (arrData == null) {
						return;
					}
					int nSize = arrData.size();
				}
			} else {
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(VillizineUserProfile.this, VillizineErrorCode.getDefaultErrorMessage()+"\n"+strErrMsg);
			}
		}
	};

	/**
	 * Opens the wait dialog and posts the copied image with the apartment code and MenuId "92" to
	 * imageupload.jsp. The reply goes to m_handlerImageUploader. An empty or null list returns
	 * before anything is shown.
	 */
	private void updateDataWithImage(ArrayList<String> arrCopySelectedImageItems) {
		if (arrCopySelectedImageItems == null || arrCopySelectedImageItems.size() <= 0) {
			return;
		}
		startService();
		
		String url = g_App.getWAS_ROOT() + "imageupload.jsp";

		// Fall back to the last used apartment code when no apartment is currently requested
		String strCurApt = g_App.getCurRequestAptCode();
		// For example, a current code of "0" is replaced by the PREF_LAST_APTCODE preference, or
		// "1" when that preference is unset.
		if (strCurApt == null || strCurApt.contentEquals("") || strCurApt.contentEquals("0")) {
			strCurApt = m_preference.getValue("PREF_LAST_APTCODE", "1");
		}
		VillizineImageUpLoader uploader = new VillizineImageUpLoader(m_handlerImageUploader);
		uploader.setContext(m_context);
		uploader.setStrURL(url);
		uploader.setBuffer("AptCode", strCurApt);
		uploader.setBuffer("MenuId", "92");
		uploader.setImgName(arrCopySelectedImageItems);
		uploader.start();
	}
	
	/**
	 * Posts the user id and the thumbnail and image URLs held in m_userInfoTemp to
	 * apt_userinfo.jsp, with the reply going to m_handlerUpdate. It opens no wait dialog itself:
	 * on the upload path the dialog from updateDataWithImage is still up, while the delete choice
	 * calls it without one.
	 */
	private void updateUserData() {
		if (g_App.getLoginUserInfo() == null) {
			return;
		}
		String url = g_App.getWAS_ROOT() + "apt_userinfo.jsp";
		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerUpdate);
		thread.setStrPostURL(url);
		thread.setBuffer("SID", "update_image_userinfo");
		thread.setBuffer("UserId", m_userInfoTemp.strUserId);
		thread.setBuffer("ImgThumb", m_userInfoTemp.strImageThumb);
		thread.setBuffer("ImgUrl", m_userInfoTemp.strImageUri);
		thread.start();
	}
	
	/**
	 * Sends the move-out request for the logged-in user's apartment with the current MoveOutOK
	 * value, but only when login info exists and no request holds the lock.
	 */
	private void moveout() {
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if (userInfo == null) {
			return;
		}
		if (m_bLockRequest) {
			return;
		}
		
		startService();
		String url = g_App.getWAS_ROOT() + "apt_userinfo.jsp";
		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerMoveOut);
		thread.setStrPostURL(url);
		thread.setBuffer("SID", "update_moveout_userinfo");
		thread.setBuffer("UserId", userInfo.strUserId);
		thread.setBuffer("AptCode", userInfo.strAptCode);
		thread.setBuffer("UserNick", userInfo.strUserNickName);
		thread.setBuffer("MoveOutOK", m_strMoveOutOK);
		thread.start();
	}
	
	private String m_strCurrentPhotoPath = null;
	/**
	 * Path of the chosen or captured photo, set by the camera launch or the album result and read
	 * by the confirm dialogs' listeners.
	 */
	private String m_strProfileImagePath = null;

	/**
	 * Offers camera and album, plus a third delete option only when a profile image URI is set, so
	 * choice index 2 exists only in that case. Returns early when no user is logged in.
	 */
	private void showSelectPictureAlertDialog() {
		if (!g_App.isLogin()) {
			return;
		}
		final String strCamera = getResources().getString(R.string.picture_camera);
		final String strAlbum = getResources().getString(R.string.picture_album);
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		CharSequence[] cs = null;
		if (userInfo.strImageUri == null || userInfo.strImageUri.contentEquals("")) {
			cs = new CharSequence[] { strCamera, strAlbum };
		} else {
			cs = new CharSequence[] { strCamera, strAlbum, "\uc0ac\uc9c4 \uc0ad\uc81c\ud558\uae30" };
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.custom_alert)
				.setItems(cs, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
								// The permission list is rebuilt on each choice so that
								// permissions from an earlier choice are not carried over. Below
								// SDK 33 the camera needs camera and album-write permissions, and
								// from 33 on it needs camera and READ_MEDIA_IMAGES. When the check
								// does not pass at once, onRequestPermissionsResult handles the
								// same request code and retries the action once it is granted.
								m_PermissionChk.m_arrPermissTempList = new ArrayList<String>();
							if (Build.VERSION.SDK_INT < 33) {
								m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_CAMERA);
								m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_WRITE_ALBUM);
								if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_UEST_CAMERA)) {
										m_strProfileImagePath = m_imagePickerManager.doTakePhotoAction();
								}
							} else {
								m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_CAMERA);
								m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES);

								if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_UEST_CAMERA)) {
										m_strProfileImagePath = m_imagePickerManager.doTakePhotoAction();
								}
							}
							break;
						case 1:
							m_PermissionChk.m_arrPermissTempList = new ArrayList<String>();
							if (Build.VERSION.SDK_INT < 33) {
								m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_ALBUM);
								if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_EXTERNAL_STORAGE)) {
									m_imagePickerManager.doTakeAlbumAction(null, 1);
								}
							} else {
								m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES);
								if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_MEDIA_IMAGES)) {
									m_imagePickerManager.doTakeAlbumAction(null, 1);
								}
							}
							break;
						case 2:
							// Deletion sends empty URLs through updateUserData. After the server
							// accepts them, m_handlerUpdate saves the empty fields and setData
							// shows the placeholder.
							m_userInfoTemp = g_App.getLoginUserInfo();
							m_userInfoTemp.strImageThumb = "";
							m_userInfoTemp.strImageUri = "";
							updateUserData();
							break;
						}
					}
				});
		dialog.show();
	}

	/**
	 * Holds the temporary permission list and the request codes shared by the picker dialog and
	 * onRequestPermissionsResult.
	 */
	public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (Build.VERSION.SDK_INT < 33) {
			if (requestCode == m_PermissionChk.REQ_UEST_CAMERA) {
				if (grantResults.length > 0 && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_CAMERA) && 
						m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM)) {
						m_strProfileImagePath = m_imagePickerManager.doTakePhotoAction();
				} else {
					if (m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_CAMERA)) {
						if (m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM)) {
						} else {
							m_PermissionChk.NaverAskPermission("\uce74\uba54\ub77c, \uc800\uc7a5\uacf5\uac04");
						}
					} else {
						m_PermissionChk.NaverAskPermission("\uce74\uba54\ub77c, \uc800\uc7a5\uacf5\uac04");
					}
				}
			} else if (requestCode == m_PermissionChk.REQ_READ_EXTERNAL_STORAGE) {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					m_imagePickerManager.doTakeAlbumAction(null, 1);
				} else {
					if (!m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_ALBUM)) {
						m_PermissionChk.NaverAskPermission("\uc800\uc7a5\uacf5\uac04");
					}
				}
			}
		} else {
			if (requestCode == m_PermissionChk.REQ_UEST_CAMERA) {
				if (grantResults.length > 0 && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_CAMERA) && 
						m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES)) {
						m_strProfileImagePath = m_imagePickerManager.doTakePhotoAction();
				} else {
					if (m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_CAMERA)) {
						if (m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES)) {
						} else {
							m_PermissionChk.NaverAskPermission("\uce74\uba54\ub77c, \uc0ac\uc9c4 \ubc0f \ub3d9\uc601\uc0c1");
						}
					} else {
						m_PermissionChk.NaverAskPermission("\uce74\uba54\ub77c, \uc0ac\uc9c4 \ubc0f \ub3d9\uc601\uc0c1");
					}
				}
			} else if (requestCode == m_PermissionChk.REQ_READ_MEDIA_IMAGES) {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					m_imagePickerManager.doTakeAlbumAction(null, 1);
				} else {
					if (!m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES)) {
						m_PermissionChk.NaverAskPermission("\uc0ac\uc9c4 \ubc0f \ub3d9\uc601\uc0c1");
					}
				}
			}
		}
	}

	@Override
	protected void startService() {
		// Shows the wait dialog and sets the lock that moveout checks; endService undoes both.
		showWaitDialog(true, "", "");
		m_bLockRequest = true;
	}

	@Override
	protected void endService() {
		showWaitDialog(false, "", "");
		m_bLockRequest = false;
	}

	/**
	 * Requests the resident info for the user's apartment, dong and ho from apt_userinfo.jsp, with
	 * the reply going to m_handlerResidenInfo. It is skipped when no user is logged in or when the
	 * dong or ho is missing.
	 */
	private void selectListItems() {
		if (!g_App.isLogin()) {
			return;
		}
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if (userInfo.strDong != null && !userInfo.strDong.contentEquals("") &&
				userInfo.strHo != null && !userInfo.strHo.contentEquals("")) {
			
			startService();
			String url = g_App.getWAS_ROOT() + "apt_userinfo.jsp";
			HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerResidenInfo);
			thread.setStrPostURL(url);
			thread.setBuffer("SID", "select_userinfo_residentinfo");
			thread.setBuffer("AptCode", userInfo.strAptCode);
			thread.setBuffer("UserDong", userInfo.strDong);
			thread.setBuffer("UserHo", userInfo.strHo);
			thread.start();
		}
	}
	
	/**
	 * FLAG_ACTIVITY_SINGLE_TOP reuses the apartment info activity when it is already on top,
	 * instead of stacking a second copy.
	 */
	private void goAptInfoActivity() {
		Intent intent = new Intent(m_context, VillizineMenuAptInfo.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		m_context.startActivity(intent);
	}
}
