/*
 * Runs a two-page customer-support screen: page 0 is a form for writing a question with up to five
 * attached images, and page 1 lists the user's earlier questions. Tab buttons and page swipes both
 * go through setCurrentItem, and moving to the list clears it and requests it again from the
 * newest entry. Submitting goes from a confirm dialog to getQuestionInfo, which fills
 * m_csnoticeInsertData. If images are selected they are copied and uploaded first, and
 * m_handlerImageUploader then calls insertQuestion; without images insertQuestion posts directly.
 * The list arrives in pages of LIMITCNT rows, each request keyed by the id of the last row
 * received, and m_bLockListView keeps requests from overlapping. Camera, album and detail screens
 * report back through onActivityResult, and permission prompts through onRequestPermissionsResult.
 */
package com.mobile.apt.villizine.csnotice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineImagePickerManager;
import com.mobile.apt.villizine.util.VillizineImageUpLoader;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VillizineCSNoticeMain extends BaseActivity {

	/**
	 * Request code for the question detail screen, passed to startActivityForResult in
	 * m_ItemClickListener and matched in onActivityResult.
	 */
	private static final int DETAIL = 4;
	private static final String TAG = "VillizineCSNoticeMain";
	/**
	 * Backing list shared by reference with m_listViewAdapter. m_handler appends rows to it and
	 * removeAllListviewItem empties it; both then call notifyDataSetChanged so the list view stays
	 * in step.
	 */
	private ArrayList<VillizineCSNoticeInfo> m_arrQuestionListRowItems;
	private VillizineCSNoticeMyQuestionListAdapter m_listViewAdapter;
	private ViewPager m_viewPager;
	/**
	 * Each button's tag holds its page index as a string, which onClick parses and passes to
	 * setCurrentItem.
	 */
	private Button m_btnWriteQuestion, m_btnMyQuesitonList;

	//페이지별 전환 버튼 리스트
	private ArrayList<Button> m_arrTabItem = new ArrayList<Button>();
	//현재 페이지
	private int m_nCurPage = 0;

	/**
	 * Permission helper created as a field initializer. onClick replaces its temporary permission
	 * list before each request, and its request codes are matched again in
	 * onRequestPermissionsResult.
	 */
	public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);



	/**
	 * Wraps m_arrQuestionListRowItems in the list adapter and hands that adapter, with the shared
	 * click, item-click and scroll listeners, to the pager adapter that builds both pages. It must
	 * run after onInit has created the row list and after the views are looked up.
	 */
	private void setViewPager() {
		m_listViewAdapter = new VillizineCSNoticeMyQuestionListAdapter(this, R.layout.villizine_csnotice_my_question_listitem_card, m_arrQuestionListRowItems);
		m_viewPagerAdapter = new VillizineCSNoticeMainViewPagerAdapter(this, m_onClickListener, m_listViewAdapter, m_ItemClickListener, m_onScrollListener);
		m_viewPager.setAdapter (m_viewPagerAdapter);
		m_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			public void onPageSelected(int position) {

				TopHeaderLayout header = getTopHeaderLayout();
				if (header == null)    return;

				SlidingMenu slidingMenu = header.getSlidingMenu();
				if (slidingMenu == null)  return;

				// On any page but the first, the sliding menu only reacts to touches in its
				// margin, and the question list is emptied and requested again.
				// removeAllListviewItem runs first so that it resets the paging cursor and the
				// request starts from the newest rows. On page 0 the menu reacts to touches
				// anywhere.
				if(position != 0) {
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
					//리스트뷰 초기화
					removeAllListviewItem();
					// 목록을 가져온다.
					refreshListItems();
				} else {
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				}
				// Keeps m_nCurPage and the tab buttons' selected state in line with the page the
				// user swiped to.
				setCurrentItem(position);
			}
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/** 선택된 페이지의 버튼 선택 표시 */
	protected void setCurrentItem(int nPosition) {
		// Out-of-range or negative indexes are ignored entirely, so neither the page nor the tabs
		// change. With the two tabs added in onInit, only 0 and 1 are accepted.
		if(nPosition >= 0 && m_arrTabItem != null && m_arrTabItem.size() > nPosition) {
			m_nCurPage = nPosition;
			m_viewPager.setCurrentItem(nPosition);
			for(int i=0; i<m_arrTabItem.size(); i++) {
				Button Tab = m_arrTabItem.get(i);
				if(Tab == null)		continue;

				boolean bSelected = false;
				// Exactly one tab ends up selected: the one whose index matches the page.
				if(i == m_nCurPage) {
					bSelected = true;
				}

				Tab.setSelected(bSelected);
			}
		}
	}



	/**
	 * m_bLockRequestInsert is set in insertQuestionWithImage and cleared in
	 * m_handlerImageUploader. m_bLockListView is set in refreshListItems and cleared in m_handler.
	 */
	private Boolean m_bLockRequestInsert = false, m_bLockListView = false, m_bTabRefresh = false;; // 연속으로 전송 버튼을 누른 경우 방지
	/**
	 * The question being submitted. getQuestionInfo replaces it on each send, and the image-upload
	 * handler adds the upload formats to it before insertQuestion reads it.
	 */
	private VillizineCSNoticeInfo m_csnoticeInsertData;
	private VillizineCSNoticeMainViewPagerAdapter m_viewPagerAdapter;
	VillizineImagePickerManager m_imagePickerManager;
	/**
	 * Paths of the picked images, capped at five by the picker call, the overwrite check and the
	 * preview index check. The album result and addSelectedPreviewListItem replace the whole list,
	 * not just its contents.
	 */
	private ArrayList<String> m_arrSelectedImageItems = new ArrayList<String>();
	VillizinePreference m_preference;

	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);

		m_viewPager = (ViewPager)findViewById(R.id.viewpager_csnotice_main);
		m_btnWriteQuestion = (Button)findViewById(R.id.btn_write_question);	//문의등록 탭

		m_btnMyQuesitonList = (Button)findViewById(R.id.btn_my_question_list);	//나의문의내역 탭
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout header = getTopHeaderLayout();
		// The padding is 4 raw pixels and is not converted, while the height is converted from
		// 28dp.
		int padding4dp = 4;
		int headerHeight = NumberUtility.getDpToPixel(this, 28);
		// With a negative height the whole header setup is skipped, the custom title included.
		if(headerHeight < 0) return;
		header.setLeftButtonDefaultSetting(false);
		Button btn = (Button) header.findViewById(R.id.btn_left);
		if(btn != null) {
			btn.setText(R.string.prev);
			btn.setPadding(padding4dp, 0, 0, 0);
			btn.setBackgroundResource(android.R.color.transparent);
			btn.setTextColor(Color.parseColor("#666666"));
			btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// The back button shares m_onClickListener; its btn_left case calls finish().
			btn.setOnClickListener(m_onClickListener);
			btn.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams reparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, headerHeight);
			reparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btn.setLayoutParams(reparam);
		}

		header.setCustomTitle(true);
		header.setCustomTitleTextResource(R.string.csnotice);
	}

	@Override
	public void onBackPressed() {
		// Deletes the temporary files that sendQuestion copies images into before the activity is
		// left with the back key.
		FileUtility.DeleteTempFile(m_context);
		super.onBackPressed();
	}



	@Override
	protected void onInit() {
		// The row list and the insert data are created here, before setViewPager hands the list to
		// the adapters. The tab buttons used below must already have been found by
		// onRegisterHandler.
		m_arrQuestionListRowItems = new ArrayList<VillizineCSNoticeInfo>();
		m_csnoticeInsertData = new VillizineCSNoticeInfo();
		m_preference = new VillizinePreference(this);

		m_ImageLoader = ImageLoader.getInstance();
		// Shows the logo while loading or when the URI is empty, caches in memory and on disk,
		// applies the EXIF orientation and decodes as ARGB_8888.
		m_DisplayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.villizine_background_logo)
		.showImageForEmptyUri(R.drawable.villizine_background_logo)
		.cacheInMemory()
		.cacheOnDisc()
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();
		m_imagePickerManager = new VillizineImagePickerManager(this, m_ImageLoader, m_DisplayOptions);

		m_btnWriteQuestion.setOnClickListener(m_onClickListener);
		m_btnMyQuesitonList.setOnClickListener(m_onClickListener);

		//페이지 탭에 해당하는 버튼 리스트에 추가
		m_arrTabItem.clear();
		// The order of the adds fixes the tab indexes: 0 is the write page and 1 is the list page,
		// matching the positions that setCurrentItem accepts.
		m_arrTabItem.add(m_btnWriteQuestion);	//문의등록 탭
		m_arrTabItem.add(m_btnMyQuesitonList);	//나의문의내역 탭

		setViewPager();
		// 화면에 보이는 페이지 설정
		setCurrentItem(m_nCurPage);

		//빌게이트 오류 발생시 받은 오류관련 번호
		Intent intent = this.getIntent();
		// A non-empty "SMARTDOOR_ERROR" extra is stored in the pager adapter, and insertQuestion
		// later puts it at the start of the question text. This must run after setViewPager, which
		// creates m_viewPagerAdapter.
		if(intent != null) {
			Bundle bunList = intent.getExtras();
			if(bunList != null) {
				String strSmartDoorError_ID = bunList.getString("SMARTDOOR_ERROR");
				if(strSmartDoorError_ID != null && !strSmartDoorError_ID.contentEquals("")) {
					m_viewPagerAdapter.setSmartDoorErrorID(strSmartDoorError_ID);
				}
			}
		}

	}



	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// One listener serves the header back button, the two tabs, and the camera, album and
			// submit controls that the pager adapter places on its pages.
			switch (v.getId()) {
			//============================
			//== 상단 좌측 이전버튼
			//============================
			case R.id.btn_left:
				finish();
				break;
				//=================================
				//== 좌측 하단 문의등록 (탭)
				//=================================
			case R.id.btn_write_question:
				// The tag is parsed with parseInt, so a non-numeric tag would throw here.
				String strTagValue = (String)v.getTag();
				if(strTagValue != null && !strTagValue.contentEquals("")) {
					setCurrentItem(Integer.parseInt(strTagValue));
				}
				break;
				//=================================
				//== 우측 하단 나의문의내역(탭)
				//=================================
			case R.id.btn_my_question_list:
				// When the page actually changes, onPageSelected has already cleared the list and
				// sent a request. The repeated clear leaves the list empty, and the repeated
				// request returns at the m_bLockListView check while the first one is still
				// pending.
				String strTagValue01 = (String)v.getTag();
				if(strTagValue01 != null && !strTagValue01.contentEquals("")) {
					setCurrentItem(Integer.parseInt(strTagValue01));
					//리스트뷰 초기화
					removeAllListviewItem();
					// 목록을 가져온다.
					refreshListItems();
				}
				break;
				//===============================
				// 카메라로 촬영
				//===============================
			case R.id.ly_camera:
				// The temporary list is replaced so that only this action's permissions are
				// requested. Below API 33 the camera path needs camera and write-album permission;
				// from API 33 it needs camera and read-media-images. If StartChkPermission returns
				// true the capture starts at once. Otherwise onRequestPermissionsResult starts it
				// when the same request code comes back granted.
				m_PermissionChk.m_arrPermissTempList = new ArrayList<>();
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
					m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_CAMERA);
					m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_WRITE_ALBUM);
					if(m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_UEST_CAMERA)){
						// The returned photo path is kept for the PICK_FROM_CAMERA branch of
						// onActivityResult.
						m_strCurrentPhotoPath = m_imagePickerManager.doTakePhotoAction();
					}
				}
				else{
					m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_CAMERA);
					m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES);
					if(m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_UEST_CAMERA)){
						m_strCurrentPhotoPath = m_imagePickerManager.doTakePhotoAction();
					}
				}
				break;
				//===============================
				// 앨범에서 선택
				//===============================
			case R.id.ly_album:
				m_PermissionChk.m_arrPermissTempList = new ArrayList<>();
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
					m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_ALBUM);
					if(m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_EXTERNAL_STORAGE)){
						// The current selection and the limit of 5 go to the picker. Its result
						// comes back as PICK_FROM_ALBUM and replaces m_arrSelectedImageItems.
						m_imagePickerManager.doTakeAlbumAction(m_arrSelectedImageItems, 5);
					}
				}else{
					m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES);
					if(m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_MEDIA_IMAGES)){
						m_imagePickerManager.doTakeAlbumAction(m_arrSelectedImageItems, 5);
					}
				}
				break;
				//================================
				//== 문의 등록 버튼 클릭
				//================================
			case R.id.btn_insert_question:
				//확인 다이얼로그 후 등록 실행
				new AlertDialog.Builder(VillizineCSNoticeMain.this, R.style.custom_alert)
				.setTitle("문의 등록")
				.setMessage("문의를 보내시겠어요?")
				.setPositiveButton("예", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// sendQuestion runs only from the positive button; the negative button
						// just closes the dialog.
						sendQuestion();
					}
				})
				.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
				break;
				//=============================
				//== 기본 스위치문
				//=============================
			default:
				break;
			}
		}
	};


	/**
	 * Receives the result of the image upload thread. The handler is built with the looper of the
	 * thread that constructs the activity, so the handling runs on that thread.
	 */
	Handler m_handlerImageUploader = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The wait dialog is hidden and the lock released before any parsing, so every
			// outcome, failures included, allows another submit.
			showWaitDialog(false, "", "");
			m_bLockRequestInsert = false;

			Bundle bundle = msg.getData();
			if( bundle==null )
				return;

			String strResult = "";

			// NETWORK equal to "NONE" means no connection. Otherwise RESULT "SUCCESS" comes with
			// row and column counts and a flat DATA list.
			strResult = bundle.getString("NETWORK");
			if(strResult!=null && strResult.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			strResult = bundle.getString("RESULT");
			if(strResult!=null && strResult.contentEquals("SUCCESS")) {
				String strResultCode = "";
				String strRowCnt = bundle.getString("ROW_COUNT");
				if(strRowCnt==null || strRowCnt.contentEquals(""))
					return;
				String strColCnt = bundle.getString("COL_COUNT");
				if(strColCnt==null || strColCnt.contentEquals(""))
					return;
				int nRowCnt = Integer.parseInt(strRowCnt);
				if(nRowCnt <= 0)
					return;
				int nColCnt = Integer.parseInt(strColCnt);
				if(nColCnt<=0)
					return;

				ArrayList<String> result_array_query = bundle.getStringArrayList("DATA");
				if(result_array_query==null || result_array_query.size()<=0)
					return;

				// The first DATA cell is a status: "0" is failure, "1" is success, and any other
				// value is shown in the failure toast.
				strResultCode = result_array_query.get(0);
				if(strResultCode.contentEquals("0")) {
					strResult = "이미지 등록에 실패하였습니다.(01)";
					showToast(strResult);
				}
				else if(strResultCode.contentEquals("1")) {
					// 사진 관련
					ArrayList<String> arrFileUploadFormat = new ArrayList<String>();
					// The remaining cells of the first row are the upload formats, one per file.
					// For example, COL_COUNT 4 yields three entries taken from DATA[1] to DATA[3].
					// A null entry is stored as "" so that positions are kept for insertQuestion's
					// File1, File2… numbering.
					for(int i=1;i<nColCnt;i++){
						String strFileUploadFormat = result_array_query.get(i);
						if(strFileUploadFormat==null) {
							strFileUploadFormat = "";
						}
						arrFileUploadFormat.add(strFileUploadFormat);
					}
					m_csnoticeInsertData.setAttachFileUploadFormat(arrFileUploadFormat);
					//문의사항 등록
					insertQuestion();
				}
				else {
					strResult = "이미지 등록에 실패하였습니다.\n"+strResultCode;
					showToast(strResult);
				}
			}
			else {
				// Any result other than SUCCESS shows the default error message with ERRMSG on the
				// next line.
				strResult = bundle.getString("ERRMSG");
				String strMessage = VillizineErrorCode.getDefaultErrorMessage();
				strMessage += "\n";
				strMessage += strResult;
				VillizineAlertDialog.showCustomAlertDialog(
						m_context,
						strMessage
						);
			}
		}
	};


	/** 등록 이미지 추가하여 보내는 과정 */
	private void sendQuestion(){

		//문의사항 정보 생성
		Boolean bSucess = getQuestionInfo();
		// A failed check returns without any message. getQuestionInfo returns false when no kind
		// is chosen, the content is empty or no user id is available.
		if(bSucess == false)	return;

		//사진을 추가한경우 기본정보를 copy 디렉토리에 넣는다.
		if(m_arrSelectedImageItems.size() > 0){
			// Copies the selected images to temporary files. A null result or a count that differs
			// from the selection shows an error, deletes the temporary files and stops the send
			// before any upload.
			ArrayList<String> arrCopySelectedImageItems = FileUtility.copySelectFile(m_context, m_arrSelectedImageItems);
			if(arrCopySelectedImageItems == null || m_arrSelectedImageItems.size() != arrCopySelectedImageItems.size()){
				AlertDialog.Builder dialog = new AlertDialog.Builder(m_context, R.style.custom_alert);
				dialog.setMessage("이미지 업로드 처리 중 오류가 발생했습니다.");
				dialog.setPositiveButton(R.string.confirm, null);
				dialog.show();
				// 이미지 카피중 오류 발생
				FileUtility.DeleteTempFile(m_context);
				return;
			}

			//이미지 업로드 전달 정보 생성
			String strAttachFileInfos = makeAttachFileInfo(m_arrSelectedImageItems, arrCopySelectedImageItems);
			// An empty info string stops the send silently, with no upload and no insert.
			if(strAttachFileInfos == null || strAttachFileInfos.contentEquals("")) {
				return;
			}
			//이미지 업로드 후 등록요청
			insertQuestionWithImage(arrCopySelectedImageItems, strAttachFileInfos);
		}
		//첨부 이미지가 없는 경우
		else {

			//문의사항 등록
			insertQuestion();
		}
	}

	/** 문의사항 정보 생성 */
	private Boolean getQuestionInfo(){
		//문의 분류
		int nQuestionKind = m_viewPagerAdapter.getSelectedQuestionKind();
		// A negative kind from the pager adapter rejects the question.
		if(nQuestionKind < 0)	return false;
		//문의 내용
		String strQuestionContent = m_viewPagerAdapter.getQuestionContent();
		if(strQuestionContent == null || strQuestionContent.contentEquals(""))
			return false;
		//사용자 정보
		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		if(loginUserInfo==null || loginUserInfo.strUserId == null || loginUserInfo.strUserId.contentEquals("")) {
			return false;
		}
		// A new object is built on each send, so upload formats from an earlier attempt are
		// dropped. The media kind is always 1 here.
		VillizineCSNoticeInfo data = new VillizineCSNoticeInfo();
		data.setMediaKind(1);
		data.setQuestionKind(nQuestionKind);
		data.setContents(strQuestionContent);
		data.setQuestionUserId(loginUserInfo.strUserId);
		data.setQuestionUserNickName(loginUserInfo.strUserNickName);
		data.setAptCode(loginUserInfo.strAptCode);

		m_csnoticeInsertData = data;
		return true;
	}

	/**
	 * Builds a "|"-separated string of name pairs. With original names A and B and copy names C
	 * and D the result is "A|C|B|D". A pair is skipped if either path or either file name is
	 * empty. Null, empty or different-length lists give "".
	 */
	public String makeAttachFileInfo(ArrayList<String> arrOriginalFilePaths, ArrayList<String> arrCopyFilePaths) {
		if(arrOriginalFilePaths == null || arrOriginalFilePaths.size() <=0 || arrCopyFilePaths == null || arrCopyFilePaths.size() <=0 || arrOriginalFilePaths.size() != arrCopyFilePaths.size())
			return "";

		String strFileInfos = "";

		for(int nIndex = 0 ; nIndex < arrOriginalFilePaths.size() ; nIndex ++) {
			String strOriginalFilePath = arrOriginalFilePaths.get(nIndex);
			if(strOriginalFilePath == null || strOriginalFilePath.contentEquals(""))
				continue;

			String strOriginalFileName = FileUtility.getFileName(strOriginalFilePath);
			if(strOriginalFileName.contentEquals(""))
				continue;

			String strAttachFilePath = arrCopyFilePaths.get(nIndex);
			if(strAttachFilePath == null || strAttachFilePath.contentEquals(""))
				continue;

			String strAttachFileName = FileUtility.getFileName(strAttachFilePath);
			if(strAttachFileName.contentEquals(""))
				continue;
			// The separator goes only between pairs, so the string has no leading or trailing "|".
			if(!strFileInfos.contentEquals("")) {
				strFileInfos += "|";
			}
			strFileInfos += strOriginalFileName;
			strFileInfos += "|";
			strFileInfos += strAttachFileName;
		}
		return strFileInfos;
	}

	/** 이미지 등록 요청 */
	private void insertQuestionWithImage(ArrayList<String> arrCopySelectedImageItems, String strAttachFileInfos){
		// Drops the request while an earlier upload is still pending; m_handlerImageUploader
		// clears the lock.
		if(m_bLockRequestInsert){
			return;
		}
		if(arrCopySelectedImageItems == null || arrCopySelectedImageItems.size() <= 0) {
			return;
		}
		if(strAttachFileInfos == null || strAttachFileInfos.contentEquals("")) {
			return;
		}
		//버튼 연타 방지
		m_bLockRequestInsert = true;
		showWaitDialog(true, "", "");

		//아파트 코드
		String strAptCode = g_App.getCurRequestAptCode();
		// If the app has no current code, or has "0", the last saved preference value is used, and
		// "1" when none is saved.
		if(strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0")) {
			strAptCode = m_preference.getValue("PREF_LAST_APTCODE", "1");
		}
		//첨부 이미지 API경로
		String strURL = g_App.getWAS_ROOT() + "fileupload.jsp";
		VillizineImageUpLoader uploader = new VillizineImageUpLoader(m_handlerImageUploader);
		uploader.setContext(m_context);
		uploader.setStrURL(strURL);
		uploader.setBuffer("AptCode", strAptCode);
		uploader.setBuffer("MenuId", "91");
		uploader.setBuffer("FileInfos", strAttachFileInfos);
		uploader.setImgName(arrCopySelectedImageItems);
		// The uploader reports to m_handlerImageUploader, which it was constructed with. On
		// success that handler calls insertQuestion.
		uploader.start();
	}

	/** 등록 요청 */
	private void insertQuestion() {

		// Reads the data filled in by getQuestionInfo and, when images were sent, the upload
		// formats added by m_handlerImageUploader.
		if(m_csnoticeInsertData == null)
			return;
		int nMediaKind = m_csnoticeInsertData.getMediaKind();
		if(nMediaKind < 0)	return;

		int nQuestionKind = m_csnoticeInsertData.getQuestionKind();
		if(nQuestionKind < 0)	return;

		//문의사항 내용
		String strQuestionContent = "";
		// With an error id of "E1", the text sent is a label line ending in "E1", a blank line,
		// and then the user's text.
		String strOccuredErrorID = m_viewPagerAdapter.getSmartDoorErrorID();
		if(strOccuredErrorID != null && !strOccuredErrorID.contentEquals("")) {
			strQuestionContent += "빌게이트 오류 접수 번호 : "+strOccuredErrorID+"\n\n";
		}
		strQuestionContent += m_csnoticeInsertData.getContents();

		String strURL = g_App.getWAS_ROOT()+"apt_csnotice.jsp";
		// The reply goes to m_handlerInsert. This path sets no lock and shows no wait dialog.
		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerInsert);
		thread.setStrPostURL(strURL);
		thread.setBuffer("SID", "insert_csnotice");
		//문의 매체
		thread.setBuffer("QuestionMedia", Integer.toString(nMediaKind));
		//문의 분류
		thread.setBuffer("QuestionKind", Integer.toString(nQuestionKind));
		//문의 내용
		thread.setBuffer("QuestionContent", strQuestionContent);
		//사용자 정보
		thread.setBuffer("QuestionUserId", m_csnoticeInsertData.getQuestionUserId());
		thread.setBuffer("QuestionUserNickName", m_csnoticeInsertData.getQuestionUserNickName());
		thread.setBuffer("QuestionAptCode", m_csnoticeInsertData.getAptCode());
		//이미지 등록관련
		ArrayList<String> arrFileUploadFormat = m_csnoticeInsertData.getAttachFileUploadFormat();
		if(arrFileUploadFormat != null) {
			// Parameters are numbered by list position starting at 1, and empty entries are
			// skipped without renumbering. For example, ["a", "", "c"] sends File1=a and File3=c.
			for(int i=0;i<arrFileUploadFormat.size();i++){
				String strFileUploadFormat = arrFileUploadFormat.get(i);
				if(strFileUploadFormat != null && !strFileUploadFormat.contentEquals("")) {
					thread.setBuffer("File"+Integer.toString(i+1), strFileUploadFormat);
				}
			}
		}
		thread.start();

	}

	/** 등록 성공 후 등록내용 초기화 */
	private void clearCSNoticeInsertData () {
		// Clears the picked images, the pending photo path, the stored error id and the write form
		// once a question is accepted.
		m_arrSelectedImageItems.clear();
		m_strCurrentPhotoPath = "";
		m_viewPagerAdapter.setSmartDoorErrorID("");
		//문의사항 등록관련 데이터 초기화
		m_viewPagerAdapter.initWriteQuestionLayoutData();
	}

	/** 문의사항 등록 핸들러 */
	Handler m_handlerInsert = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle bundle = msg.getData();
			if( bundle==null )
				return;

			String strResult = "";

			strResult = bundle.getString("NETWORK");
			if(strResult!=null && strResult.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");//네트워크 상태 체크해주세요
				return;
			}

			// Uses the same bundle layout as the upload reply; here the first DATA cell "1" means
			// the question was stored.
			strResult = bundle.getString("RESULT");
			if(strResult!=null && strResult.contentEquals("SUCCESS")) {
				String strResultCode = "";
				String strRowCnt = bundle.getString("ROW_COUNT");
				if(strRowCnt==null || strRowCnt.contentEquals(""))
					return;
				String strColCnt = bundle.getString("COL_COUNT");
				if(strColCnt==null || strColCnt.contentEquals(""))
					return;
				int nRowCnt = Integer.parseInt(strRowCnt);
				if(nRowCnt <= 0)
					return;
				int nColCnt = Integer.parseInt(strColCnt);
				if(nColCnt<=0)
					return;

				ArrayList<String> result_array_query = bundle.getStringArrayList("DATA");
				if(result_array_query==null || result_array_query.size()<=0)
					return;

				// 데이터 갱신
				strResultCode = result_array_query.get(0);
				if(strResultCode.contentEquals("0")) {
					strResult = "문의글 등록에 실패하였습니다.(01)";
					showToast(strResult);
				}
				else if(strResultCode.contentEquals("1")) {
					//문의사항 접수 완료 메세지
					AlertDialog.Builder dialog = new AlertDialog.Builder(m_context, R.style.custom_alert);
					dialog.setTitle("문의 접수 완료");
					dialog.setMessage("문의가 접수되었습니다.\n[나의 문의내역] 메뉴에 답변이 등록될 예정입니다.");
					// The form is reset, the list reloaded and the list tab shown only when the
					// user presses confirm. Cancelling the dialog with back leaves the form as it
					// is.
					dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							//문의사항 등록관련 데이터 초기화
							clearCSNoticeInsertData();

							//리스트뷰 초기화
							removeAllListviewItem();
							// 목록을 가져온다.
							refreshListItems();

							//나의 문의내역으로 이동
							String strTagValue = (String)m_btnMyQuesitonList.getTag();
							// The tag is read and parsed the same way as in onClick's list-tab
							// case.
							if(strTagValue != null && !strTagValue.contentEquals("")) {
								setCurrentItem(Integer.parseInt(strTagValue));
							}
						}
					});
					dialog.show();
				}
				else {
					strResult = "문의글 등록에 실패하였습니다.\n"+strResultCode;
					showToast(strResult);
				}
			}
			else {
				strResult = bundle.getString("ERRMSG");
				String strMessage = VillizineErrorCode.getDefaultErrorMessage();
				strMessage += "\n";
				strMessage += strResult;
				VillizineAlertDialog.showCustomAlertDialog(
						m_context,
						strMessage
						);
			}
		}
	};




	// 현재 카메라를 촬영후 기록될 포토파일경로
	private String m_strCurrentPhotoPath;

	private ImageLoader m_ImageLoader;
	private DisplayImageOptions m_DisplayOptions;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored for every request code, DETAIL included.
		if(resultCode != RESULT_OK){
			return;
		}

		//사진 관련은 m_imagePickerManager 호출 후 결과
		switch(requestCode){

		// 카메라 촬영 결과
		case VillizineImagePickerManager.PICK_FROM_CAMERA :
			Log.d(TAG, "PICK_FROM_CAMERA");
			// Without a path saved by doTakePhotoAction there is nothing to add.
			if(m_strCurrentPhotoPath == null){
				return;
			}

			// 이렇게 해야지 생성한 사진파일을 갤러리에 추가됨.
			m_imagePickerManager.galleryAddPic(m_strCurrentPhotoPath);

			// 변수값 초기화를 위한 처리
			final String strImageUri = m_strCurrentPhotoPath;
			// The path is copied into a final local so the dialog callback can use it, and the
			// field is cleared so a later result cannot reuse it.
			m_strCurrentPhotoPath = null;

			// 5장 선택된 경우
			if(m_arrSelectedImageItems.size() == 5){
				new AlertDialog.Builder(VillizineCSNoticeMain.this)
				.setTitle("덮어쓰기")
				.setMessage("5장의 이미지가 이미 선택되어 있습니다.\n 덮어쓰시겠습니까?")
				.setPositiveButton("예", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						//미리보기 리스트영역 가져오기
						LinearLayout lyListPreview = m_viewPagerAdapter.getPhotoPreviewListLayout();
						if(lyListPreview == null) {
							return;
						}
						// The manager returns the list to use from then on, so the field is
						// reassigned.
						m_arrSelectedImageItems = m_imagePickerManager.addSelectedPreviewListItem(lyListPreview, m_arrSelectedImageItems, strImageUri, m_arrSelectedImageItems.size()-1,true);
					}
				})
				.setNegativeButton("취소", new DialogInterface.OnClickListener () {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}
			// 5장 선택 안된경우
			else{
				//미리보기 리스트영역 가져오기
				LinearLayout lyListPreview = m_viewPagerAdapter.getPhotoPreviewListLayout();
				if(lyListPreview == null) {
					return;
				}
				m_arrSelectedImageItems = m_imagePickerManager.addSelectedPreviewListItem(lyListPreview, m_arrSelectedImageItems, strImageUri, m_arrSelectedImageItems.size(),false);
			}
			break;

		// 앨범 선택 결과
		case VillizineImagePickerManager.PICK_FROM_ALBUM :
			Log.d(TAG, "PICK_FROM_ALBUM");

			// The album picker returns the full selection, which replaces the previous list
			// instead of being merged into it.
			m_arrSelectedImageItems = data.getStringArrayListExtra("SELECTED_PICKERITEMS");
			// 선택된 이미지 리스트가 없는경우
			if(m_arrSelectedImageItems == null)	return;

			//미리보기 리스트영역 가져오기
			LinearLayout lyListPreview = m_viewPagerAdapter.getPhotoPreviewListLayout();
			if(lyListPreview == null) {
				return;
			}

			//선택된 이미지 미리보기 리스트 업데이트
			m_imagePickerManager.refreshSelectedPreviewListItem(lyListPreview, m_arrSelectedImageItems,0);
			break;

			//나의 문의 내역 자세히 보기로 갔다가 돌아옴
		case DETAIL:

			// The detail screen returns the item it was given. An answer status of 999 removes the
			// row, and any other status replaces the row at the position stored before launch.
			if(data == null)	return;
			if(m_listViewAdapter == null) return;

			Bundle bundle = data.getExtras();
			VillizineCSNoticeInfo csnoticenInfo = bundle.getParcelable("CSNOTICE_INFO");
			if(csnoticenInfo == null) return;

			// The id is set by m_ItemClickListener before the detail screen starts.
			int nListviewItemId = csnoticenInfo.getListviewItemId();
			if(nListviewItemId < 0)	return;

			int nAnswerStatus = csnoticenInfo.getAnswerStatus();
			if(nAnswerStatus == 999){
				//문의글 삭제
				m_listViewAdapter.removeItem(nListviewItemId);
			}
			else{
				//내용 갱신
				m_listViewAdapter.setItem(nListviewItemId, csnoticenInfo);
			}
			m_listViewAdapter.notifyDataSetChanged();

			break;
		}
	}

	/** 미리보기 삭제 */
	public void onSelectedListItemClick(View view){

		if(view == null)	return;
		// Each preview view's content description holds its index as a string. For example, "2"
		// removes the third image and rebuilds the preview from index 2. Indexes outside 0 to 4
		// are ignored.
		String strIndex = view.getContentDescription().toString();
		if(strIndex == null || strIndex.contentEquals("")) return;

		int nCurrentIndex = Integer.parseInt(strIndex);
		if(nCurrentIndex < 0 || 5 <= nCurrentIndex){
			return;
		}
		//현재 선택된 아이템 제거
		m_arrSelectedImageItems.remove(nCurrentIndex);

		//미리보기 리스트영역 가져오기
		LinearLayout lyListPreview = m_viewPagerAdapter.getPhotoPreviewListLayout();
		if(lyListPreview == null) {
			return;
		}

		//미리보기 재설정
		m_imagePickerManager.refreshSelectedPreviewListItem(lyListPreview, m_arrSelectedImageItems, nCurrentIndex);

	}

	@Override
	public void onRequestPermissionsResult(int nReqCode, String[] strPermissions, int[] nGrantResults) {
		// The permissions checked follow onClick: below API 33 the camera needs write-album
		// permission too, from API 33 read-media-images. If a needed permission is still missing,
		// NaverAskPermission is called with a label naming the permissions.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
			if(nReqCode == m_PermissionChk.REQ_UEST_CAMERA){
				// 카메라와 저장공간 권한이 모두 승인된 경우 촬영
				if(nGrantResults.length > 0 && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_CAMERA) && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM)){
					m_strCurrentPhotoPath = m_imagePickerManager.doTakePhotoAction();
				}
				else{
					if(!m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_CAMERA)){
						m_PermissionChk.NaverAskPermission("카메라, 저장공간");
					}
					else if(!m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM)){
						m_PermissionChk.NaverAskPermission("카메라, 저장공간");
					}
					else{
						return;
					}
				}

			}
			else if(nReqCode == m_PermissionChk.REQ_READ_EXTERNAL_STORAGE){

				// The album is opened when the first grant result is 0, which is
				// PackageManager.PERMISSION_GRANTED. When it is denied and getDisLikeRecord
				// returns true, the method returns without prompting.
				if(nGrantResults.length > 0 && nGrantResults[0] == 0){
					m_imagePickerManager.doTakeAlbumAction(m_arrSelectedImageItems, 5);
				}
				else {
					if(m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_ALBUM)){
						return;
					}
					else{
						m_PermissionChk.NaverAskPermission("저장공간");
					}
				}
			}
		}
		else{
			if(nReqCode == m_PermissionChk.REQ_UEST_CAMERA){
				// 카메라와 사진 권한이 모두 승인된 경우 촬영
				if(nGrantResults.length > 0 && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_CAMERA) && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES)){
					m_strCurrentPhotoPath = m_imagePickerManager.doTakePhotoAction();
				}
				else{
					if(!m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_CAMERA)){
						m_PermissionChk.NaverAskPermission("카메라, 사진 및 동영상");
					}
					else if(!m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES)){
						m_PermissionChk.NaverAskPermission("카메라, 사진 및 동영상");
					}
					else{
						return;
					}
				}

			}
			else if(nReqCode == m_PermissionChk.REQ_READ_MEDIA_IMAGES){

				if(nGrantResults.length > 0 && nGrantResults[0] == 0){
					m_imagePickerManager.doTakeAlbumAction(m_arrSelectedImageItems, 5);
				}
				else {
					if(m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES)){
						return;
					}
					else{
						m_PermissionChk.NaverAskPermission("사진 및 동영상");
					}
				}
			}
		}

	}


	@Override
	protected int getContentViewResource() {
		// Layout that holds the pager, the tab buttons and the layout looked up in
		// onRegisterHandler.
		return R.layout.villizine_csnotice_main;
	}







	private Boolean m_bLockScroll;



	/** 액티비티 새로 고침 */
	public void refreshActivity() {
		// 목록을 가져온다.
		refreshListItems();
	}

	/**
	 * Paging cursor: the id of the last row received. "" makes the next request start from the
	 * newest rows.
	 */
	private String m_strLastListitemCSNoticeId = "";
	/**
	 * Page size, sent as LimitCnt and used again in m_handler's REST_COUNT check.
	 */
	private static final int LIMITCNT = 10;

	//문의 목록 요청
	private void refreshListItems(){
		//중복 요청 방지
		if (m_bLockListView) {
			return;
		}

		// Only a logged-in user with a non-empty id sends a request. Otherwise the lock stays
		// clear and nothing happens.
		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		if(loginUserInfo!=null && loginUserInfo.strUserId!=null && !loginUserInfo.strUserId.contentEquals("")) {

			// startService is paired with the endService call in m_handler, and the lock is held
			// until that reply arrives.
			startService();
			m_bLockListView = true;
			String strURL = g_App.getWAS_ROOT() + "apt_csnotice.jsp";
			HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handler);
			thread.setStrPostURL(strURL);
			thread.setBuffer("SID", "select_csnotice");
			// UserId is sent for every level except "6"; for level "6" the parameter is left out.
			if(loginUserInfo.strUserLevel!=null && !loginUserInfo.strUserLevel.contentEquals("6")) {
				thread.setBuffer("UserId", loginUserInfo.strUserId);
			}
			if(m_strLastListitemCSNoticeId != null && !m_strLastListitemCSNoticeId.contentEquals("")) {
				thread.setBuffer("CSNoticeId", m_strLastListitemCSNoticeId);
			}
			thread.setBuffer("LimitCnt", Integer.toString(LIMITCNT));
			thread.start();

		}

	}

	Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The lock is released and endService called for every reply, before any parsing or
			// early return.
			m_bLockListView = false;

			endService();
			Bundle bundle = msg.getData();
			if( bundle==null )
				return;

			String strResult = "";

			strResult = bundle.getString("NETWORK");
			if(strResult!=null && strResult.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");//네트워크 상태 체크해주세요
				return;
			}

			strResult = bundle.getString("RESULT");
			if(strResult!=null && strResult.contentEquals("SUCCESS")) {
				String strRestCnt = bundle.getString("REST_COUNT");
				if(strRestCnt == null || strRestCnt.contentEquals(""))
					return;

				String strRowCnt = bundle.getString("ROW_COUNT");
				if(strRowCnt == null || strRowCnt.contentEquals(""))
					return;

				String strColCnt = bundle.getString("COL_COUNT");
				if(strColCnt == null || strColCnt.contentEquals(""))
					return;

				//다음에 더 읽을게 있는지 확인
				if(Integer.parseInt(strRestCnt)-LIMITCNT > 0){
					m_viewPagerAdapter.m_ProgressBar.setVisibility(View.VISIBLE);
				}
				else {
					m_viewPagerAdapter.m_ProgressBar.setVisibility(View.GONE);
				}

				int nRowCnt = Integer.parseInt(strRowCnt);
				if(nRowCnt <= 0)
					return;

				// 한 행은 10개 항목으로 구성
				int nColCnt = Integer.parseInt(strColCnt);
				// Each row must have exactly 10 columns, matching the ten pre-incremented reads
				// below.
				if(nColCnt<=0 || nColCnt != 10)
					return;

				ArrayList<String> result_array_query = bundle.getStringArrayList("DATA");
				if(result_array_query==null || result_array_query.size()<=0)
					return;

				int nIndex = -1;
				String strCSNoticeId = "";
				// 데이터 갱신
				while(nIndex < result_array_query.size() - 1) {
					strCSNoticeId = result_array_query.get(++nIndex);
					String strQuestionMedia = result_array_query.get(++nIndex);
					String strQuestionKind = result_array_query.get(++nIndex);
					String strQuestionContent = result_array_query.get(++nIndex);
					String strQuestionDate = result_array_query.get(++nIndex);
					String strAnswerStatus = result_array_query.get(++nIndex);
					String strAnswerUserId = result_array_query.get(++nIndex);
					String strAnswerUserNickName = result_array_query.get(++nIndex);
					String strAnswerContent = result_array_query.get(++nIndex);
					String strAnswerDate = result_array_query.get(++nIndex);


					m_arrQuestionListRowItems.add(
							new VillizineCSNoticeInfo(
									strCSNoticeId, Integer.parseInt(strQuestionMedia),
									Integer.parseInt(strQuestionKind), strQuestionContent,
									strQuestionDate, Integer.parseInt(strAnswerStatus),
									strAnswerUserId, strAnswerUserNickName,
									strAnswerContent, strAnswerDate));


				}
				///////////////////////////////////////////////////////////////////
				// 마지막으로 받은 문의 아이디
				m_strLastListitemCSNoticeId = strCSNoticeId;

				// strCSNoticeId now holds the last row's id, which was just stored as the cursor
				// for the next page.
				Log.i("VillizineCSNoticeMain", "list view setting end..");
				m_listViewAdapter.notifyDataSetChanged();

			}
			else {
				// Same failure display as the other handlers: the default error message, then
				// ERRMSG.
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + bundle.getString("ERRMSG"));

			}
		}
	};


	/** 새로운 리스트 아이템에 리스너 부착될때 처리(VillizineCSNoticeMyQuestionListAdapter)*/
	AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

			// Takes the row from the adapter and stores its row id, narrowed to int, for the
			// DETAIL branch of onActivityResult.
			VillizineCSNoticeInfo itemData = (VillizineCSNoticeInfo)adapterView.getAdapter().getItem(position);
			if(itemData == null)
				return;

			itemData.setListviewItemId((int)id);
			Intent intent = new Intent(VillizineCSNoticeMain.this, VillizineCSNoticeMyQuestionDetail.class);
			intent.putExtra("CSNOTICE_INFO",itemData);
			startActivityForResult(intent, DETAIL);

		}
	};


	/**
	 * Resetting the cursor here is what makes the next refreshListItems start again from the
	 * newest rows.
	 */
	protected void removeAllListviewItem() {
		m_arrQuestionListRowItems.clear();
		m_strLastListitemCSNoticeId = "";
		m_listViewAdapter.notifyDataSetChanged();
	}

	AbsListView.OnScrollListener m_onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {

			// The end is reached when the last visible row is the last row. For example, first 5
			// plus visible 5 equals total 10. The list must not be empty, and the visible progress
			// bar signals that more rows exist. onScroll fires repeatedly, and m_bLockListView
			// drops repeated requests while one is pending.
			int nCount = firstVisibleItem + visibleItemCount;
			if( nCount == totalItemCount &&
					totalItemCount != 0 &&
					m_viewPagerAdapter.m_ProgressBar.getVisibility() == View.VISIBLE) {
				// 현재 끝에 다달은경우 항목을 더새롭게 받아온다.
				refreshListItems();
			}
		}
	};

}
