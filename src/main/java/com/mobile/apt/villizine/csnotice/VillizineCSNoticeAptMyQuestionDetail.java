/*
 * Shows one apartment customer-service question with its answer. It lets an apartment admin write
 * or edit the answer, and lets the question's author edit or delete the question. onInit takes the
 * question row from the launching intent, and setNoticeDetail posts a detail request whose reply
 * m_handlerDetailCSNotice parses into fields and hands to viewDetail. viewDetail fills the views,
 * and changeAnswerLayout then decides which header buttons and answer widgets appear. Answer,
 * delete and question-edit requests post to the same server page with different SID values and
 * report through their own Handlers, and a successful answer or edit reloads the detail.
 * onBackPressed returns the row, patched with the latest status, content, kind and secret flag,
 * plus a delete flag, to the caller.
 */
package com.mobile.apt.villizine.csnotice;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineFileinfoLayout;
import com.mobile.apt.villizine.util.VillizineFileinfoRowItem;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizinePhotoViewDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Relies on members inherited from BaseActivity, such as g_App, m_context, showWaitDialog,
 * showToast, endService and m_lyMainChangeSize, which this class uses without declaring.
 */
public class VillizineCSNoticeAptMyQuestionDetail extends BaseActivity {
	@SuppressWarnings("unused")
	private static final String TAG = "VillizineCSAptNoticeMyQuestionDetail";

	/**
	 * Server id of the question. It stays empty until onInit copies it from the row, and
	 * setNoticeDetail sends nothing while it is empty.
	 */
	private String m_strCSNoticeId = "";
	/**
	 * Row handed in by the caller and handed back from onBackPressed. Apart from its id, only its
	 * question user id is read here, to decide whether the logged-in user may edit or delete.
	 */
	private VillizineCSNoticeInfo m_rowItem;
	private TextView m_txtvQuestionDate;
	private TextView m_txtvQuestionKind;
	private TextView m_txtvQuestionContents;
	private RelativeLayout m_lyQuestionUserInfo;
	private TextView m_txtvQuestionUserId;
	private TextView m_txtvQuestionUserNickName;
	private RelativeLayout m_lyQuestionAptInfo;
	private TextView m_txtvQuestionAptCode;
	private TextView m_txtvQuestionAptName;
	private TextView m_txtvAnswerAptAdmin;
	private TextView m_txtvAnswerDate;
	private TextView m_txtvAnswerContents;
	private EditText m_editAnswerContent;
	private Button m_btnUpdateAnswer;
	private LinearLayout m_lyAnswer;
	/**
	 * Besides the status label, this view carries the parsed answer status as an Integer tag,
	 * which onBackPressed copies back into the row.
	 */
	private TextView m_txtvAnswerStatus;
	private LinearLayout m_lyUserFileInfoLine = null;
	private LinearLayout m_lyUserFileInfo = null;
	private LinearLayout m_lyFileInfoLine = null;
	private LinearLayout m_lyFileInfo = null;
	private LinearLayout m_lyPreview = null;
	private LinearLayout m_lyPreview_Complet = null;
	/**
	 * Header button btn_etc2. Its tag holds one of the string resource ids do_answer, edit_answer,
	 * cancel or delete, and the click handler branches on that tag, not on the visible text.
	 */
	private Button m_btnDoAnswer;
	/**
	 * Header button btn_etc1. It is made visible only for the question's author and opens the edit
	 * confirmation.
	 */
	private Button m_btnUpdateQuestion;

	private LinearLayout m_lyQuestionInfo;
	private BottomSheetDialog mBottomSheetDialog;
	public View mBottomSheetView;
	/**
	 * Secret choice from the edit bottom sheet, written when the sheet's register button is
	 * pressed. updateNoticeDetail sends it and onBackPressed consults it.
	 */
	private Boolean m_bCheckBoxisChecked = false;

	/**
	 * Question kind as a decimal string, equal to the spinner position in the edit sheet. It is
	 * empty until a detail load succeeds.
	 */
	private String m_strQuestionCategory= "";
	private String m_strQuestionContent = "";
	/**
	 * Kind chosen in the bottom sheet and sent as QuestionKinds. Only the sheet's register button
	 * writes it, so updateNoticeDetail expects that button to have run first.
	 */
	private String m_strBottomSheetQuestionKinds;
	public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);
	/**
	 * Relative file path kept between a show-file click and the permission callback, so the file
	 * can still be opened once access is granted.
	 */
	private String m_strFilePath;
	/**
	 * Value returned to the caller as RETURN_MSG. Only the delete success dialog sets it to true.
	 */
	private Boolean m_bDeletePost = false;
	/**
	 * Secret flag as loaded from the server: true when column 23 equals "1". It preselects the
	 * checkbox in the edit sheet.
	 */
	private Boolean m_bQuestionSecret = false;

	private LinearLayout ly_answercard;
	private ImageView m_imgvQuestion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		VillizineCSNoticeInfo rowItem = null;
		// Restores the row saved under CSNOTICE_APT_INFO and assigns it before super.onCreate is
		// called. onInit overwrites m_rowItem whenever getIntent() returns an intent.
		if(savedInstanceState != null){
			rowItem = (VillizineCSNoticeInfo)savedInstanceState.getSerializable("CSNOTICE_APT_INFO");
		}
		m_rowItem = rowItem;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onRegisterHandler() {

		// Only view lookups happen here. The answer button gets its listener in onInit, and the
		// header buttons get theirs in onInitTopHeaderLayout.
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
		m_imgvQuestion = (ImageView)findViewById(R.id.imgv_question);
		m_txtvAnswerStatus = (TextView) findViewById(R.id.txtv_answer_status);
		m_txtvQuestionKind = (TextView) findViewById(R.id.txtv_question_kind);
		m_txtvQuestionDate = (TextView) findViewById(R.id.txtv_question_date);
		m_txtvQuestionContents = (TextView) findViewById(R.id.txtv_question_contents);
		m_lyQuestionInfo = (LinearLayout) findViewById(R.id.ly_question_info);
		m_lyQuestionUserInfo = (RelativeLayout) findViewById(R.id.ly_question_userinfo);
		m_lyQuestionAptInfo = (RelativeLayout) findViewById(R.id.ly_question_aptinfo);
		m_txtvQuestionUserId = (TextView) findViewById(R.id.txtv_question_userid);
		m_txtvQuestionUserNickName = (TextView) findViewById(R.id.txtv_question_usernickname);
		m_txtvQuestionAptCode = (TextView) findViewById(R.id.txtv_question_aptcode);
		m_txtvQuestionAptName = (TextView) findViewById(R.id.txtv_question_aptname);
		m_txtvAnswerAptAdmin = (TextView) findViewById(R.id.txtv_aptadmin_csaptnotice);
		m_txtvAnswerDate = (TextView) findViewById(R.id.txtv_answer_date);
		m_txtvAnswerContents = (TextView) findViewById(R.id.txtv_answer_contents);
		ly_answercard = (LinearLayout) findViewById(R.id.ly_answercard);
		m_lyAnswer = (LinearLayout) findViewById(R.id.ly_answer);
		m_editAnswerContent = (EditText) findViewById(R.id.edit_answer_content);
		m_btnUpdateAnswer = (Button) findViewById(R.id.btn_update_answer);
		m_lyUserFileInfoLine = (LinearLayout) findViewById(R.id.ly_userfileinfo_line);
		m_lyUserFileInfo = (LinearLayout) findViewById(R.id.ly_userfileinfo);
		m_lyFileInfoLine = (LinearLayout) findViewById(R.id.ly_fileinfo_line);
		m_lyFileInfo = (LinearLayout) findViewById(R.id.ly_fileinfo);
		m_lyPreview = (LinearLayout)findViewById(R.id.ly_preview);
		m_lyPreview_Complet = (LinearLayout)findViewById(R.id.ly_preview_complete);
	}

	@Override
	protected void onInitTopHeaderLayout() {

		// Configures three header buttons: the left back button, btn_etc1 for editing and btn_etc2
		// for answering. The last two start hidden until changeAnswerLayout decides who may use
		// them.
		TopHeaderLayout headerLayout = getTopHeaderLayout();
		if (headerLayout == null) {
			return;
		}
		// height
		final int headerBtnHeight = NumberUtility.getDpToPixel(this, 28);
		// A negative pixel size ends the whole setup early, so the later buttons and the title
		// stay unconfigured.
		if (headerBtnHeight < 0) {
			return;
		}
		// width
		final int headerBtnWidth = NumberUtility.getDpToPixel(this, 33);
		if (headerBtnWidth < 0) {
			return;
		}
		headerLayout.setLeftButtonDefaultSetting(false);
		Button btn = (Button) headerLayout.findViewById(R.id.btn_left);
		if (btn != null) {
			btn.setText(R.string.prev);
			btn.setPadding(4, 0, 0, 0);// 지우지 말것
			btn.setBackgroundResource(android.R.color.transparent);
			btn.setTextColor(Color.parseColor("#666666"));// 글씨색 설정
			btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
			btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btn.setOnClickListener(m_onClickListener);
			btn.setGravity(Gravity.CENTER_VERTICAL);

			// Width wraps the text, height is fixed at 28 dp, and the button is pinned to the
			// parent's left edge.
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, headerBtnHeight);
			param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			btn.setLayoutParams(param);
		}

		//수정
		btn = (Button) headerLayout.findViewById(R.id.btn_etc1);
		m_btnUpdateQuestion = btn;
		if (btn != null) {
			btn.setText(R.string.update);
			btn.setPadding(0, 0, 0, 0);
			btn.setVisibility(View.GONE);
			btn.setBackgroundResource(android.R.color.transparent);

			btn.setTextColor(Color.parseColor("#666666"));
			btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
			btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btn.setOnClickListener(m_onClickListener);
			btn.setGravity(Gravity.CENTER_VERTICAL);

			// 33 dp wide and placed left of btn_etc2, so the two action buttons sit side by side
			// on the right.
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					headerBtnWidth, headerBtnHeight);
			param.addRule(RelativeLayout.LEFT_OF, R.id.btn_etc2);
			btn.setLayoutParams(param);
		}
		//삭제
		btn = (Button) headerLayout.findViewById(R.id.btn_etc2);
		m_btnDoAnswer = btn;
		if (btn != null) {
			btn.setText(R.string.do_answer);
			btn.setPadding(0, 0, 0, 0);
			btn.setVisibility(View.GONE);
			btn.setBackgroundResource(android.R.color.transparent);

			btn.setTextColor(Color.parseColor("#666666"));
			btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
			btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btn.setOnClickListener(m_onClickListener);
			btn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

			// btn_etc2 starts 45 dp wide. changeAnswerLayout later replaces its layout params with
			// 60 dp for admins or 33 dp for others.
			final int headerBtn2Width = NumberUtility.getDpToPixel(this, 45);
			if (headerBtn2Width < 0) {
				return;
			}
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					headerBtn2Width, headerBtnHeight);
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			btn.setLayoutParams(param);
		}

		//본문 제목
		headerLayout.setCustomTitle(true);
		headerLayout.setCustomTitleTextResource(R.string.my_question_detail);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent() calls see its extras. Nothing here reloads
		// the screen.
		if(intent != null) {
			setIntent(intent);
		}
	}

	@Override
	public void onBackPressed() {

		// The tag is only set once viewDetail has parsed a status; a missing tag counts as a status
		// of 0.
		int nAnswerstatus = (m_txtvAnswerStatus.getTag() != null) ? (Integer)m_txtvAnswerStatus.getTag() : 0;
		// Only a positive status overwrites the row's status, so a screen that never loaded a
		// status leaves the row's value as it was.
		if(nAnswerstatus > 0)
			m_rowItem.setAnswerStatus(nAnswerstatus);

		// m_strQuestionCategory starts as "" and is only filled after a successful detail load;
		// until then the caller's row keeps its own content, kind and secret flag.
		if(!m_strQuestionCategory.contentEquals("")) {
			m_rowItem.setContents(m_strQuestionContent);
			// The kind is parsed back to an int, so m_strQuestionCategory must be numeric. It
			// comes either from the server's kind column or from the sheet's spinner position.
			m_rowItem.setQuestionKind(Integer.parseInt(m_strQuestionCategory));
			// Example: the server reported the question as secret (m_bQuestionSecret true) and the
			// user saved with the box unticked. m_bCheckBoxisChecked is false, yet the else-if
			// still writes "1". Only when both flags are false is "0" written.
			if(m_bCheckBoxisChecked) {
				m_rowItem.setQuestionSecret("1");
			}
			else if (m_bQuestionSecret) // 화면에 표시된 게 false, 앱 시작 시 정보가 true => 1로 수정
				m_rowItem.setQuestionSecret("1");
			else
				m_rowItem.setQuestionSecret("0");
		}

		// The result carries RETURN_MSG (the delete flag) and the patched row. finish follows at
		// once, so every back press reports RESULT_OK, whether or not the question was deleted.
		Intent intent = new Intent();
		intent.putExtra("RETURN_MSG",m_bDeletePost);
		intent.putExtra("CSNOTICE_APT_INFO", m_rowItem);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onInit() {

		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			// Without extras, m_rowItem becomes null, m_strCSNoticeId stays empty, and no detail
			// request is sent.
			m_rowItem = (extras != null) ? (VillizineCSNoticeInfo) extras.getParcelable("CSNOTICE_APT_INFO") : null;
		}
		if (m_rowItem != null) {
			m_strCSNoticeId = m_rowItem.getNoticeId();
		}

		m_btnUpdateAnswer.setOnClickListener(m_onClickListener);
		// Both image lists must exist before the detail handler clears and refills them.
		arrImageInfos = new ArrayList<>();
		arrImageInfos_complete = new ArrayList<>();
		m_ImageLoader = ImageLoader.getInstance();
		// Shared image options: the logo is shown while loading and for an empty URI, results are
		// cached in memory and on disk, EXIF orientation is honoured, and bitmaps are decoded as
		// ARGB_8888.
		m_DisplayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.villizine_background_logo) // 기본이미지 설정
				.showImageForEmptyUri(R.drawable.villizine_background_logo) // 연결DB에 저장된 이미지 주소가 없을경우 기본이미지 설정
				.cacheInMemory()// 메모리에 캐시저장.
				.cacheOnDisc()// 하드에 캐시저장.
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		refreshActivity();
	}

	private void refreshActivity() {

		// Only reloads the detail; it is the entry point used from onInit.
		setNoticeDetail();
	}

	private void setNoticeDetail() {
		// No request is made without an id, and the screen then stays unfilled.
		if(m_strCSNoticeId.contentEquals("")){
			return;
		}
		showWaitDialog(true, "", "");
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		String strAptAdmin = "";
		if(userInfo !=null) {
			// Levels 5 and 6 are treated as apartment admins here, in viewDetail and in
			// updateAnswer. Any other user sends an empty AptAdmin value.
			if (userInfo.strUserLevel != null && (userInfo.strUserLevel.contentEquals("6") || userInfo.strUserLevel.contentEquals("5"))) {
				strAptAdmin = "1"; // 관리자 로그인일 때
			}
		}
		String strPostURL = g_App.getWAS_ROOT() + "apt_csnotice.jsp";
		// The thread posts the buffered fields, and its outcome comes back as a Message to
		// m_handlerDetailCSNotice, created on this activity.
		HttpEncryptCommThread th = new HttpEncryptCommThread(
				VillizineCSNoticeAptMyQuestionDetail.this, m_handlerDetailCSNotice);
		th.setStrPostURL(strPostURL);
		th.setBuffer("SID", "detail_csnotice_apt");
		th.setBuffer("CSNoticeId", m_strCSNoticeId);
		th.setBuffer("AptAdmin",strAptAdmin);
		th.start();
	}

	Handler m_handlerDetailCSNotice = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The wait dialog opened by setNoticeDetail is closed first, so every exit path below
			// leaves it closed.
			showWaitDialog(false, "", "");
			Bundle bundle = msg.getData();
			if (bundle == null) {
				return;
			}
			String strNetWork = bundle.getString("NETWORK");
			// A NETWORK value of NONE means there is no connection; only a toast is shown.
			if (strNetWork != null && strNetWork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			String strResult = bundle.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS")){

				String strRestCount = bundle.getString("REST_COUNT");
				// Each count must be present. An empty or non-positive row count returns quietly,
				// while a column count below 18 closes the screen through finishActivity.
				if (strRestCount == null ||strRestCount.contentEquals("")) {
					return;
				}
				String strRowCount = bundle.getString("ROW_COUNT");
				if (strRowCount == null ||strRowCount.contentEquals("")) {
					return;
				}
				String strColCount = bundle.getString("COL_COUNT");
				if (strColCount == null ||strColCount.contentEquals("")) {
					return;
				}
				if (Integer.parseInt(strRowCount) <= 0) {
					return;
				}
				if (Integer.parseInt(strColCount) <= 0) {
					finishActivity();
					return;
				}
				if (Integer.parseInt(strColCount) < 18) {
					finishActivity();
					return;
				}
				ArrayList<String> arrList = bundle
						.getStringArrayList("DATA");
				if (arrList == null || arrList.size() <= 0) {
					return;
				}
				// Column layout of the single row: 0 id, 1 media, 2 kind, 3 content, 4 date, 5 and
				// 6 user id and nickname, 7 and 8 apartment code and name, 9 status, 10 answer
				// content, 11 answer date, 12 answer user id.
				String strQuestionId = arrList.get(0);
				String strQuestionMedia = arrList.get(1);
				String strQuestionKind = arrList.get(2);
				String strQuestionContent = arrList.get(3);
				String strQuestionDate = arrList.get(4);
				String strQuestionUserId = arrList.get(5);
				String strQuestionUserNickName = arrList.get(6);
				String strQuestionAptCode = arrList.get(7);
				String strQuestionAptName = arrList.get(8);

				String strAnswerStatus = arrList.get(9);
				String strAnswerContent = arrList.get(10);
				String strAnswerUserId = arrList.get(12);
				String strAnswerDate = arrList.get(11);

				// nIndex is pre-incremented, so the answer loop reads columns 13 to 17, the user
				// loop reads 18 to 22, and the secret flag is read from column 23.
				int nIndex = 12;
				String[] arrAnswerFileURLs = new String[5];
				// Both lists are cleared before refilling, so a reload after answering or editing
				// does not duplicate images.
				arrImageInfos_complete.clear();
				arrImageInfos.clear();
				for(int i = 0; i < arrAnswerFileURLs.length; i++){
					arrAnswerFileURLs[i] = arrList.get(++nIndex);
					// Only non-empty entries containing .jpg become image previews. Every entry,
					// image or not, stays in the array passed on to viewDetail.
					if(!arrAnswerFileURLs[i].contentEquals("") && arrAnswerFileURLs[i].contains(".jpg")){
						arrImageInfos_complete.add(new VillizineImageInfo(arrAnswerFileURLs[i], VillizineImageInfo.IMAGE_SERVER));
					}
				}
				String[] arrUserFileURLs = new String[5];
				for(int i = 0; i < arrUserFileURLs.length; i++){
					arrUserFileURLs[i] = arrList.get(++nIndex);
					if(!arrUserFileURLs[i].contentEquals("") && arrUserFileURLs[i].contains(".jpg")){
						arrImageInfos.add(new VillizineImageInfo(arrUserFileURLs[i], VillizineImageInfo.IMAGE_SERVER));
					}
				}

				// Column 23 equal to "1" marks the question secret; any other value clears the
				// flag.
				if(arrList.get(++nIndex).contentEquals("1")){
					m_bQuestionSecret = true;
				}
				else
				{
					m_bQuestionSecret = false;
				}

				// A REST_COUNT of "1" shows a toast about the state change and forces the
				// displayed status to 1. strRestCount is already known to be non-null at this
				// point.
				if(strRestCount != null && strRestCount.contentEquals("1")){
					showToast("접수 상태로 변경되었습니다.");
					strAnswerStatus = Integer.toString(1);
				}

				// Kept so the edit sheet and onBackPressed can use the values from the last load.
				m_strQuestionContent = strQuestionContent;
				m_strQuestionCategory = strQuestionKind;
				viewDetail(strQuestionMedia, strQuestionKind, strQuestionContent,
						strQuestionDate, strQuestionUserId,
						strQuestionUserNickName, strQuestionAptCode,
						strQuestionAptName, arrUserFileURLs,
						strAnswerStatus, strAnswerContent,
						strAnswerUserId, strAnswerDate, arrAnswerFileURLs);
			}
			else {
				// A non-success result shows the default error text, with the server's ERRMSG on a
				// second line.
				String strErrorMessage = bundle.getString("ERRMSG");
				String strDefaultErrorMessage = VillizineErrorCode.getDefaultErrorMessage();
				VillizineAlertDialog.showCustomAlertDialog(m_context, strDefaultErrorMessage + "\n" + strErrorMessage);
			}
		}
	};

	private void finishActivity() {

		// Shows a no-data toast, then closes with a left-in, right-out slide. No result intent is
		// set on this path.
		showToast("조회된 데이터가 없습니다.\n다시 시도해 주세요.");
		finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}

	private void viewDetail(String strQuestionMedia, String strQuestionKind,
							String strQuestionContent, String strQuestionDate,
							String strQuestionUserId, String strQuestionUserNickName,
							String strQuestionAptCode, String strQuestionAptName,
							String[] arrUserFileURLs, String strAnswerStatus,
							String strAnswerContent, String strAnswerUserId,
							String strAnswerDate, String[] arrAnswerFileURLs) {

		boolean bAnswerAdminUser = false;
		// Any field whose value is empty keeps the text its view already had, so a reload with an
		// emptied field does not clear that view.
		m_imgvQuestion.setVisibility(View.VISIBLE);
		String strText;
		if (strQuestionKind != null && !strQuestionKind.contentEquals("")) {
			// The kind code is mapped to its label and wrapped in brackets. A non-numeric kind
			// makes parseInt throw.
			strText = "[" + AptQuestionKind.getAptComment(Integer.parseInt(strQuestionKind)) + "]";
			m_txtvQuestionKind.setText(strText);
		}
		if (strQuestionContent != null && !strQuestionContent.contentEquals("")) {
			m_txtvQuestionContents.setText(strQuestionContent);
		}
		if (strQuestionDate != null && !strQuestionDate.contentEquals("")) {
			// Dates arrive as yyyyMMddHHmmss and are shown as yyyy.MM.dd HH:mm.
			strText = DateUtility.formattedDate(strQuestionDate,
					"yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
			m_txtvQuestionDate.setText(strText);
		}
		if (strQuestionUserId != null && !strQuestionUserId.contentEquals("")) {
			// The admin flag is decided only when the question has a user id and someone is logged
			// in. Otherwise bAnswerAdminUser stays false and no answer controls are offered.
			if (g_App.isLogin()) {
				if (g_App.getLoginUserInfo().strUserLevel.contentEquals("5")
						|| g_App.getLoginUserInfo().strUserLevel
						.contentEquals("6")) {
					bAnswerAdminUser = true;
				}
				m_lyQuestionInfo.setVisibility(View.VISIBLE);
				m_lyQuestionUserInfo.setVisibility(View.VISIBLE);
				m_lyQuestionAptInfo.setVisibility(View.GONE);

				if (strQuestionUserNickName != null
						&& !strQuestionUserNickName.contentEquals("")) {
					m_txtvQuestionUserNickName.setText(strQuestionUserNickName);
				} else {
					m_txtvQuestionUserNickName.setVisibility(View.GONE);
				}
			}
		} else {
			// A question without a user id shows the apartment block instead, and the name line is
			// hidden when the name is empty.
			m_lyQuestionInfo.setVisibility(View.VISIBLE);
			m_lyQuestionUserInfo.setVisibility(View.GONE);
			m_lyQuestionAptInfo.setVisibility(View.VISIBLE);

			if (strQuestionAptName != null
					&& !strQuestionAptName.contentEquals("")) {
				m_txtvQuestionAptName.setText(strQuestionAptName);
				m_txtvQuestionAptName.setVisibility(View.VISIBLE);
			} else {
				m_txtvQuestionAptName.setVisibility(View.GONE);
			}
		}
		// The detail handler always passes five-element arrays, so this branch shows the user file
		// area on every load from it.
		if (arrUserFileURLs.length > 0) {
			m_lyUserFileInfoLine.setVisibility(View.VISIBLE);
			m_lyUserFileInfo.setVisibility(View.VISIBLE);
		} else {
			m_lyUserFileInfoLine.setVisibility(View.GONE);
			m_lyUserFileInfo.setVisibility(View.GONE);
		}
		int nAnswerStatus = 0;
		if (strAnswerStatus != null && !strAnswerStatus.contentEquals("")) {
			nAnswerStatus = Integer.parseInt(strAnswerStatus);
			// onBackPressed reads this tag back. The text color is applied only when the status
			// maps to a positive resource id.
			m_txtvAnswerStatus.setTag(nAnswerStatus);
			strText = AnswerStatus.getComment(nAnswerStatus);
			m_txtvAnswerStatus.setText(strText);
			int colorID = VillizineCSNoticeInfo.getAnswerStatusColor(nAnswerStatus);
			if (colorID > 0) {
				int nColor = m_context.getResources().getColor(colorID);
				m_txtvAnswerStatus.setTextColor(nColor);
			}
		}

		if (strAnswerContent != null && !strAnswerContent.contentEquals("")) {
			m_txtvAnswerContents.setText(strAnswerContent);
			// The answer is copied into the editor as well, so editing starts from the current
			// text.
			m_editAnswerContent.setText(strAnswerContent);
		}
		if (strAnswerDate != null && !strAnswerDate.contentEquals("")) {
			strText = DateUtility.formattedDate(strAnswerDate,
					"yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
			m_txtvAnswerDate.setText(strText);
		}
		// The screen always starts in read mode; edit mode is entered only from the header button.
		changeAnswerLayout(false, bAnswerAdminUser);

		// Thumbnails load after the layout has been switched, each list into its own set of five
		// slots.
		viewImage(arrImageInfos);
		viewImageAnswer(arrImageInfos_complete);
	}

	/**
	 * Switches the answer area between edit and read mode and sets the header buttons for the
	 * user's role. Edit mode needs both flags. In read mode, the answer card shows only when
	 * m_txtvAnswerContents has text. Admins get a 60 dp btn_etc2 labelled Answer or Edit answer.
	 * Others get a 33 dp btn_etc2 that becomes Delete, together with the visible edit button, only
	 * when the logged-in user id matches the row's question user id. The tag set on btn_etc2 is
	 * what the click handler reads.
	 */
	private void changeAnswerLayout(boolean bEditAnswer, boolean bAdminUser) {
		final int headerBtn1Height = NumberUtility.getDpToPixel(this, 28);
		if (headerBtn1Height < 0) {
			return;
		}
		if (bAdminUser && bEditAnswer) {

			ly_answercard.setVisibility(View.VISIBLE);
			m_lyAnswer.setVisibility(View.VISIBLE);
			m_txtvAnswerContents.setVisibility(View.GONE);
			m_editAnswerContent.setVisibility(View.VISIBLE);
			m_btnUpdateAnswer.setVisibility(View.VISIBLE);
			m_btnDoAnswer.setText(R.string.cancel);
			m_btnDoAnswer.setTag(R.string.cancel);
			// The answer file area is shown only if views have been added to m_lyFileInfo.
			if (m_lyFileInfo.getChildCount() > 0) {
				m_lyFileInfoLine.setVisibility(View.VISIBLE);
				m_lyFileInfo.setVisibility(View.VISIBLE);
			} else {
				m_lyFileInfoLine.setVisibility(View.GONE);
				m_lyFileInfo.setVisibility(View.GONE);
			}
			// Moves focus into the editor so typing can start at once.
			m_editAnswerContent.requestFocus();
		} else {

			// Read mode decides from the text view, which viewDetail fills from the last load.
			boolean bAnswerContent = !m_txtvAnswerContents.getText()
					.toString().contentEquals("");
			if (bAnswerContent) {
				ly_answercard.setVisibility(View.VISIBLE);
				m_lyAnswer.setVisibility(View.VISIBLE);
				m_txtvAnswerContents.setVisibility(View.VISIBLE);
				m_editAnswerContent.setVisibility(View.GONE);
				m_btnUpdateAnswer.setVisibility(View.GONE);
				if (m_lyFileInfo.getChildCount() > 0) {
					m_lyFileInfoLine.setVisibility(View.VISIBLE);
					m_lyFileInfo.setVisibility(View.VISIBLE);
				} else {
					m_lyFileInfoLine.setVisibility(View.GONE);
					m_lyFileInfo.setVisibility(View.GONE);
				}
			} else {
				// With no answer text, the answer block is hidden.
				m_lyAnswer.setVisibility(View.GONE);
			}

			if (bAdminUser) {
				m_btnDoAnswer.setVisibility(View.VISIBLE);
				if (bAnswerContent) {
					final int headerBtn1Width = NumberUtility
							.getDpToPixel(this, 60);
					if (headerBtn1Width < 0) {
						return;
					}
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
							headerBtn1Width, headerBtn1Height);
					param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
							RelativeLayout.TRUE);
					m_btnDoAnswer.setLayoutParams(param);
					m_btnDoAnswer.setText(R.string.edit_answer);
					m_btnDoAnswer.setTag(R.string.edit_answer);
				} else {
					final int headerBtn1Width = NumberUtility
							.getDpToPixel(this, 60);
					if (headerBtn1Width < 0) {
						return;
					}
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
							headerBtn1Width, headerBtn1Height);
					param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
							RelativeLayout.TRUE);
					m_btnDoAnswer.setLayoutParams(param);
					m_btnDoAnswer.setText(R.string.do_answer);
					m_btnDoAnswer.setTag(R.string.do_answer);
				}
			} else {
				final int headerBtn1Width = NumberUtility
						.getDpToPixel(this, 33);
				if (headerBtn1Width < 0) {
					return;
				}
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						headerBtn1Width, headerBtn1Height);
				param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.TRUE);
				m_btnDoAnswer.setLayoutParams(param);

				// Without a login, non-admins get neither header action.
				if (g_App.isLogin()) {

					// 본인이 작성한 문의만 수정, 삭제 가능
					if (g_App.getLoginUserInfo().strUserId
							.contentEquals(m_rowItem.getQuestionUserId())) {
						m_btnUpdateQuestion.setVisibility(View.VISIBLE);
						m_btnDoAnswer.setVisibility(View.VISIBLE);
						m_btnDoAnswer.setText(R.string.delete);
						m_btnDoAnswer.setTag(R.string.delete);
					}
				}
			}
		}
	}

	/**
	 * Checks its inputs, then posts the answer. It needs a non-empty trimmed answer, a login with
	 * level 5 or 6, and a non-empty user id and apartment code. Each failed check ends with a
	 * toast before any wait dialog opens.
	 */
	private void updateAnswer() {
		if(m_strCSNoticeId == null || m_strCSNoticeId.contentEquals("")){
			showToast("게시물 아이디가 없습니다.");
			return;
		}
		String strAnswerContent = m_editAnswerContent.getText().toString().trim();
		if(strAnswerContent.contentEquals("")){
			showToast("답변을 입력해주세요.");
			return;
		}
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if(userInfo == null ||
				(!userInfo.strUserLevel.contentEquals("6") && !userInfo.strUserLevel.contentEquals("5"))) {
			showToast("오류 : 아파트 관리자 계정만 답변을 등록할 수 있습니다.");
			return;
		}
		String strAnswerUserId = userInfo.strUserId;
		if(strAnswerUserId.contentEquals("")){
			showToast("오류 : 로그인 아이디가 없어서 답변을 등록할 수 없습니다.");
			return;
		}
		String strAnswerAptCode = userInfo.strAptCode;
		if(strAnswerAptCode.contentEquals("")){
			showToast("오류 : 등록된 아파트가 없어서 답변을 등록할 수 없습니다.");
			return;
		}
		showWaitDialog(true, "", "");
		String strPostURL = g_App.getWAS_ROOT() + "apt_csnotice.jsp";
		HttpEncryptCommThread th = new HttpEncryptCommThread(
				VillizineCSNoticeAptMyQuestionDetail.this, m_handlerUpdateAnswer);
		th.setStrPostURL(strPostURL);
		th.setBuffer("SID", "update_answer_csnotice_apt");
		th.setBuffer("CSNoticeId", m_strCSNoticeId);
		th.setBuffer("AnswerStatus", Integer.toString(2));// 답변 작성 시 상태가 "답변완료(2)로 변경"
		th.setBuffer("AnswerContent", strAnswerContent);
		th.setBuffer("AnswerUserId", strAnswerUserId);
		th.setBuffer("AnswerAptCode", strAnswerAptCode);
		th.start();
	}

	Handler m_handlerUpdateAnswer = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The edit and delete handlers repeat this result handling. Column 0 of the first row
			// is "0" for failure and "1" for success; any other value is shown after a failure
			// message.
			showWaitDialog(false, "", "");
			Bundle bundle = msg.getData();
			if (bundle == null) {
				return;
			}
			String strNetWork = bundle.getString("NETWORK");
			if (strNetWork != null && strNetWork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			String strResult = bundle.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS")){

				String strRowCount = bundle.getString("ROW_COUNT");
				if (strRowCount == null ||strRowCount.contentEquals("")) {
					return;
				}
				String strColCount = bundle.getString("COL_COUNT");
				if (strColCount == null ||strColCount.contentEquals("")) {
					return;
				}
				if (Integer.parseInt(strRowCount) <= 0) {
					return;
				}
				if (Integer.parseInt(strColCount) <= 0) {
					return;
				}
				ArrayList<String> arrList = bundle
						.getStringArrayList("DATA");
				if (arrList == null || arrList.size() <= 0) {
					return;
				}
				String strResultValue = arrList.get(0);
				if (strResultValue.contentEquals("0")) {
					showToast("답변 등록에 실패하였습니다.");
				}
				else if (strResultValue.contentEquals("1")) {
					String strMessage = "답변이 등록되었습니다.";
					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(m_context,
							R.style.custom_alert)
							.setMessage(strMessage)
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									// Reloading refreshes the answer text, date and status, and
									// viewDetail puts the layout back into read mode.
									setNoticeDetail();
								}
							}).show();
				}
				else {
					String strMessage = "답변 등록에 실패하였습니다.\n";
					strMessage += strResultValue;
					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(m_context,
							R.style.custom_alert)
							.setMessage(strMessage)
							.setPositiveButton(R.string.confirm, null).show();
				}
			}
			else {
				String strErrorMessage = bundle.getString("ERRMSG");
				String strDefaultErrorMessage = VillizineErrorCode.getDefaultErrorMessage();
				VillizineAlertDialog.showCustomAlertDialog(m_context, strDefaultErrorMessage + "\n" + strErrorMessage);
			}
		}
	};

	private void deleteCSNotice() {

		// Posts the delete request. m_bDeletePost is reset so it becomes true only after a
		// confirmed success in m_handlerDelete.
		showWaitDialog(true, "", "");
		if(m_strCSNoticeId == null || m_strCSNoticeId.contentEquals("")){
			showToast("게시물 아이디가 없습니다.");
			return;
		}
		m_bDeletePost = false;
		String strPostURL = g_App.getWAS_ROOT() + "apt_csnotice.jsp";
		HttpEncryptCommThread th = new HttpEncryptCommThread(
				VillizineCSNoticeAptMyQuestionDetail.this, m_handlerDelete);
		th.setStrPostURL(strPostURL);
		th.setBuffer("SID", "delete_csnotice_apt");
		th.setBuffer("CSNoticeId", m_strCSNoticeId);
		th.start();
	}

	Handler m_handlerDelete = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showWaitDialog(false, "", "");
			Bundle bundle = msg.getData();
			if (bundle == null) {
				return;
			}
			String strNetWork = bundle.getString("NETWORK");
			if (strNetWork != null && strNetWork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			String strResult = bundle.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS")){

				String strRowCount = bundle.getString("ROW_COUNT");
				if (strRowCount == null ||strRowCount.contentEquals("")) {
					return;
				}
				String strColCount = bundle.getString("COL_COUNT");
				if (strColCount == null ||strColCount.contentEquals("")) {
					return;
				}
				if (Integer.parseInt(strRowCount) <= 0) {
					return;
				}
				if (Integer.parseInt(strColCount) <= 0) {
					return;
				}
				ArrayList<String> arrList = bundle
						.getStringArrayList("DATA");
				if (arrList == null || arrList.size() <= 0) {
					return;
				}
				String strResultValue = arrList.get(0);
				if (strResultValue.contentEquals("0")) {
					showToast("삭제에 실패하였습니다.");
				}
				else if (strResultValue.contentEquals("1")) {
					String strMessage = "삭제되었습니다.";
					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(m_context,
							R.style.custom_alert)
							.setMessage(strMessage)
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									// The flag is set before onBackPressed so the returned intent
									// carries RETURN_MSG true, telling the caller the question is
									// gone.
									m_bDeletePost = true;
									onBackPressed();
								}
							}).show();
				}
				else {
					String strMessage = "삭제에 실패하였습니다.\n";
					strMessage += strResultValue;
					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(m_context,
							R.style.custom_alert)
							.setMessage(strMessage)
							.setPositiveButton(R.string.confirm, null).show();
				}
			}
			else {
				String strErrorMessage = bundle.getString("ERRMSG");
				String strDefaultErrorMessage = VillizineErrorCode.getDefaultErrorMessage();
				VillizineAlertDialog.showCustomAlertDialog(m_context, strDefaultErrorMessage + "\n" + strErrorMessage);
			}
		}
	};

	/**
	 * 이미지Preview 출력
	 *
	 */
	ArrayList<VillizineImageInfo> arrImageInfos;
	/**
	 * Answer photos from columns 13 to 17. arrImageInfos holds the question author's photos from
	 * columns 18 to 22.
	 */
	ArrayList<VillizineImageInfo> arrImageInfos_complete;
	private DisplayImageOptions m_DisplayOptions;
	private ImageLoader m_ImageLoader;

	/**
	 * Fills five question thumbnail slots, looked up by the names imgv_contents1 to
	 * imgv_contents5. Slots past the end of the list become INVISIBLE and keep their space; for
	 * example, two images fill slots 1 and 2 while slots 3 to 5 stay invisible. The preview row is
	 * hidden when the list is empty and shown once any image finishes loading.
	 */
	private void viewImage(ArrayList<VillizineImageInfo> arrImageinfos) {

		String strPackageName = m_context.getPackageName();
		if (strPackageName == null || strPackageName.contentEquals("")) {
			return;
		}
		if (arrImageinfos.size() <= 0) {
			m_lyPreview.setVisibility(View.GONE);
			return;
		}

		for(int i=0;i<5;++i) {
			String id = "imgv_contents"+String.valueOf(i+1);
			int resId = m_context.getResources().getIdentifier(id, "id",
					strPackageName);
			final ImageView imgv = (ImageView) findViewById(resId);
			if (imgv != null) {
				if (arrImageinfos.size() <= i) {
					imgv.setVisibility(View.INVISIBLE);
				} else {
					// Checking isShown first avoids resetting visibility on a slot that is already
					// on screen.
					if (!imgv.isShown()) {
						imgv.setVisibility(View.VISIBLE);
					}
					VillizineImageInfo imageInfo = arrImageinfos.get(i);
					String strImageURL = imageInfo.getImageUrl();
					// Each stored value is split on | and part 2 is the uploaded path, appended to
					// the file root. The value therefore needs at least three parts.
					strImageURL = strImageURL.split("\\|")[2];
					String imageUri = g_App.getFILE_ROOT() + strImageURL;
					m_ImageLoader.displayImage(imageUri, imgv, m_DisplayOptions, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
									imgv.setAnimation(anim);
									anim.start();

									// 이미지 로딩 완료되면 preview 영역을 visible 로 변경
									if (!m_lyPreview.isShown()) {
										m_lyPreview.setVisibility(View.VISIBLE);
									}
								}
							}
					);
				}
			}
		}
	}

	/**
	 * Same slot logic as viewImage, but for the answer photos: slots imgv_contents_complete_1 to 5
	 * inside m_lyPreview_Complet.
	 */
	private void viewImageAnswer(ArrayList<VillizineImageInfo> arrImageinfos) { //답변사진 표시

		String strPackageName = m_context.getPackageName();
		if (strPackageName == null || strPackageName.contentEquals("")) {
			return;
		}
		if (arrImageinfos.size() <= 0) {
			m_lyPreview_Complet.setVisibility(View.GONE);
			return;
		}

		for(int i=0;i<5;++i) {
			String id = "imgv_contents_complete_"+String.valueOf(i+1);
			int resId = m_context.getResources().getIdentifier(id, "id", strPackageName);
			final ImageView imgv = (ImageView) findViewById(resId);
			if (imgv != null) {
				if (arrImageinfos.size() <= i) {
					imgv.setVisibility(View.INVISIBLE);
				} else {
					if (!imgv.isShown()) {
						imgv.setVisibility(View.VISIBLE);
					}
					VillizineImageInfo imageInfo = arrImageinfos.get(i);
					String strImageURL = imageInfo.getImageUrl();
					strImageURL = strImageURL.split("\\|")[2];
					String imageUri = g_App.getFILE_ROOT() + strImageURL;
					m_ImageLoader.displayImage(imageUri, imgv, m_DisplayOptions, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
									imgv.setAnimation(anim);
									anim.start();

									// 이미지 로딩 완료되면 preview 영역을 visible 로 변경
									if (!m_lyPreview_Complet.isShown()) {
										m_lyPreview_Complet.setVisibility(View.VISIBLE);
									}
								}
							}
					);
				}
			}
		}
	}

	/**
	 * Widget Listener
	 */
	public void onSelectedListItemClick(View v) {
		// Opens the photo viewer for a tapped thumbnail. The view's resource entry name picks the
		// list: names containing complete use the answer photos, and all others use the question
		// photos. The content description must be an index from 0 to 4 and becomes the viewer's
		// start position; for example, a description of "1" opens on the second URL.
		if (v == null) {
			return;
		}
		String strLabel = v.getResources().getResourceEntryName(v.getId());
		String txt = v.getContentDescription().toString();
		if (txt == null || txt.contentEquals("")) {
			return;
		}
		int nLabel = Integer.parseInt(txt);
		if (nLabel < 0 || 5 <= nLabel) {
			return;
		}

		if (strLabel.contains("complete")) {
			ArrayList<String> fileList = new ArrayList<String>();
			fileList.clear();
			String strImageURL = "";
			for (int i = 0; i < arrImageInfos_complete.size(); i++) {
				strImageURL = arrImageInfos_complete.get(i).getImageUrl();
				strImageURL = strImageURL.split("\\|")[2];
				String imageUri = g_App.getFILE_ROOT() + strImageURL;
				fileList.add(imageUri);
			}
			// The viewer opens only when the last processed path is non-empty. An empty list is
			// also skipped, because strImageURL starts empty.
			if (strImageURL != null && !strImageURL.contentEquals("")) {
				VillizinePhotoViewDialog photoDialog = new VillizinePhotoViewDialog(
						m_context, fileList, Integer.parseInt(txt));
				// Viewing only; download is switched off.
				photoDialog.setIsDownload(false);
				photoDialog.show();
			}
		} else {
			ArrayList<String> fileList = new ArrayList<String>();
			fileList.clear();
			String strImageURL = "";
			for (int i = 0; i < arrImageInfos.size(); i++) {
				strImageURL = arrImageInfos.get(i).getImageUrl();
				strImageURL = strImageURL.split("\\|")[2];
				String imageUri = g_App.getFILE_ROOT() + strImageURL;
				fileList.add(imageUri);
			}
			if (strImageURL != null && !strImageURL.contentEquals("")) {
				VillizinePhotoViewDialog photoDialog = new VillizinePhotoViewDialog(
						m_context, fileList, Integer.parseInt(txt));
				photoDialog.setIsDownload(false);
				photoDialog.show();
			}
		}
	}

	/**
	 * Central click handler for the header buttons, the answer register button and the file rows
	 * built by viewFiles, which receive this same listener.
	 */
	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			String txt = "";

			AlertDialog alertDialog;
			switch (v.getId()) {
				case R.id.btn_left:
					// Finishes directly without going through onBackPressed, so no result intent
					// is set on this path.
					finish();
					break;
				case R.id.btn_etc1: {
					alertDialog = new AlertDialog.Builder(VillizineCSNoticeAptMyQuestionDetail.this, R.style.custom_alert)
												.setMessage("문의글을 수정하시겠어요?")
												.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														updateQuestion();
													}
												}).setNegativeButton(R.string.cancel, null).show();
					break;
				} // 수정
				case R.id.btn_etc2:
					// The tag must already have been set by changeAnswerLayout. It holds a string
					// resource id.
					int nTag = (Integer)m_btnDoAnswer.getTag();
					if(nTag == R.string.do_answer){
						// Both Answer and Edit answer enter edit mode with the admin flag forced
						// to true. changeAnswerLayout gives them these tags only on its admin
						// path.
						changeAnswerLayout(true, true);
					}
					else if(nTag == R.string.edit_answer){
						changeAnswerLayout(true, true);
					}
					else if(nTag == R.string.cancel){
						alertDialog = new AlertDialog.Builder(VillizineCSNoticeAptMyQuestionDetail.this, R.style.custom_alert)
								.setMessage("답변 작성을 취소하시겠어요?")
								.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Cancelling returns to read mode and refills the editor
										// with the stored answer, discarding what was typed.
										changeAnswerLayout(false, true);
										String strAnswer = m_txtvAnswerContents.getText().toString();
										if(!strAnswer.contentEquals("")){
											m_editAnswerContent.setText(strAnswer);
										}
									}
								}).setNegativeButton(R.string.negative_button, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).show();

					} else if(nTag == R.string.delete){
						alertDialog = new AlertDialog.Builder(VillizineCSNoticeAptMyQuestionDetail.this, R.style.custom_alert)
								.setMessage("문의글을 삭제하시겠어요?")
								.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										deleteCSNotice();
									}
								}).setNegativeButton(R.string.negative_button, null).show();
					}
					break;
				case R.id.btn_update_answer:{
					alertDialog = new AlertDialog.Builder(VillizineCSNoticeAptMyQuestionDetail.this, R.style.custom_alert)
							.setMessage("답변을 등록하시겠어요?")
							.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									updateAnswer();
								}
							}).setNegativeButton(R.string.cancel, null).show();
				}
				break;
				case R.id.ly_file_down:
					// File rows carry their name and relative path as tags keyed by string
					// resource ids. The path is prefixed with the file root before saving.
					txt = v.getTag(R.string.msg_tag_filename).toString();
					String strFileName = txt;
					txt = v.getTag(R.string.msg_tag_filepath).toString();
					String strFilePath = txt;
					strFilePath = g_App.getFILE_ROOT() + strFilePath;
					downloadFile(strFileName, strFilePath);
					break;
				case R.id.ly_file_show:
					txt = v.getTag(R.string.msg_tag_filepath).toString();
					m_strFilePath = txt;
					// A fresh list for each click, so permission names from earlier clicks do not
					// accumulate.
					m_PermissionChk.m_arrPermissTempList = new ArrayList<>();
					// API 33 and later ask for READ_MEDIA_IMAGES instead of
					// WRITE_EXTERNAL_STORAGE. When StartChkPermission returns true, the file opens
					// at once. Otherwise onRequestPermissionsResult opens m_strFilePath if the
					// grant arrives.
					if(Build.VERSION.SDK_INT < 33){
						m_PermissionChk.addPermissionTempList(Manifest.permission.WRITE_EXTERNAL_STORAGE);
						if(m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_WRITE_EXTERNAL_FILE)){
							try {
								showFile(g_App.getFILE_ROOT() + m_strFilePath);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}
					else {
						m_PermissionChk.addPermissionTempList(Manifest.permission.READ_MEDIA_IMAGES);
						if(m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_MEDIA_IMAGES)){
							try {
								showFile(g_App.getFILE_ROOT() + m_strFilePath);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}
					break;
			}
		}
	};

	/**
	 * Rebuilds the USER or ANSWER file list. initFileInfo empties it first. Then each non-empty
	 * entry of the array is split on | into name, size and path, and becomes a
	 * VillizineFileinfoLayout wired to m_onClickListener. Any other group kind adds nothing. The
	 * loop always reads five entries, so the array needs at least five.
	 */
	private void viewFiles(String strGroupKind, String[] arrFileURLs) {
		if (arrFileURLs == null || arrFileURLs.length <= 0) {
			return;
		}
		initFileInfo(strGroupKind);
		for (int i = 0; i < 5; i++) {
			String strFileURL = arrFileURLs[i];
			if (strFileURL != null && !strFileURL.contentEquals("")) {
				String[] arrFileURL = strFileURL.split("\\|");
				VillizineFileinfoRowItem rowItem = new VillizineFileinfoRowItem();
				rowItem.setFileName(arrFileURL[0]);
				rowItem.setFileSize(arrFileURL[1]);
				rowItem.setUploadedFilePath(arrFileURL[2]);
				VillizineFileinfoLayout fileinfoLayout = new VillizineFileinfoLayout(
						m_context, R.layout.layout_fileinfo, rowItem,
						m_onClickListener);
				if (strGroupKind.contentEquals("USER")) {
					m_lyUserFileInfo.addView(fileinfoLayout);
					m_lyUserFileInfo.setVisibility(View.VISIBLE);
					m_lyUserFileInfoLine.setVisibility(View.VISIBLE);
				} else if (strGroupKind.contentEquals("ANSWER")) {
					m_lyFileInfo.addView(fileinfoLayout);
					m_lyFileInfo.setVisibility(View.VISIBLE);
					m_lyFileInfoLine.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Empties and hides the chosen file container and its divider line, so viewFiles starts from a
	 * blank list.
	 */
	private void initFileInfo(String strGroupKind) {
		VillizineFileinfoLayout fileinfoLayout;
		VillizineFileinfoRowItem fileinfoRowItem;
		if (strGroupKind.contentEquals("USER")) {
			for (int i = 1; i < m_lyUserFileInfo.getChildCount(); i++) {
				fileinfoLayout = (VillizineFileinfoLayout) m_lyUserFileInfo
						.getChildAt(i);
				if (fileinfoLayout == null) {
					continue;
				}
				fileinfoRowItem = fileinfoLayout.getFileinfoRowItem();
			}
			m_lyUserFileInfo.removeAllViews();
			m_lyUserFileInfo.setVisibility(View.GONE);
			m_lyUserFileInfoLine.setVisibility(View.GONE);
		} else if (strGroupKind.contentEquals("ANSWER")) {
			for (int i = 1; i < m_lyFileInfo.getChildCount(); i++) {
				fileinfoLayout = (VillizineFileinfoLayout) m_lyFileInfo
						.getChildAt(i);
				if (fileinfoLayout == null) {
					continue;
				}
				fileinfoRowItem = fileinfoLayout.getFileinfoRowItem();
			}
			m_lyFileInfo.removeAllViews();
			m_lyFileInfo.setVisibility(View.GONE);
			m_lyFileInfoLine.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty path is ignored; FileUtility.openFile does the opening.
	 */
	private void showFile(String strFilePath) throws UnsupportedEncodingException {
		if (strFilePath == null || strFilePath.contentEquals("")) {
			return;
		}
		FileUtility.openFile(strFilePath, this);
	}

	/**
	 * Both name and full path are required; saving is left to FileUtility.saveFile.
	 */
	private void downloadFile(String strFileName, String strFilePath) {
		if (strFileName == null || strFileName.contentEquals("")) {
			return;
		}
		if (strFilePath == null || strFilePath.contentEquals("")) {
			return;
		}
		FileUtility.saveFile(strFileName, strFilePath, this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {


		// Follows the same version split as the click handler, so only the request code used on
		// this device is answered. The first grant result decides.
		if (Build.VERSION.SDK_INT < 33) {
			// The older path checks for code 801, the code the file show request uses.
			if (requestCode == m_PermissionChk.REQ_WRITE_EXTERNAL_FILE) {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					try {
						showFile(g_App.getFILE_ROOT() + m_strFilePath);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					showToast("권한이 거절되어 이미지 다운로드를 할 수 없습니다.");
				}

			}
		}
		else {
			if (requestCode == m_PermissionChk.REQ_READ_MEDIA_IMAGES) {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					try {
						showFile(g_App.getFILE_ROOT() + m_strFilePath);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					showToast("권한이 거절되어 이미지 다운로드를 할 수 없습니다.");
				}

			}
		}
	}

	/**
	 * Opens the edit bottom sheet for the question, or a login prompt when nobody is logged in.
	 * The sheet's spinner is filled with kind labels and preselected at the current kind. The text
	 * and the secret box are prefilled, and the camera and album rows are hidden. Pressing
	 * register stores kind, content and secret into fields and asks for confirmation before
	 * updateNoticeDetail posts them.
	 */
	private void updateQuestion() {

		if(!g_App.isLogin()){
			AlertDialog alertDialog = new AlertDialog.Builder(m_context, R.style.custom_alert)
					.setTitle("로그인")
					.setMessage("우리 아파트 고객센터 문의하기는 로그인 후 이용할 수 있습니다.\n로그인하시겠습니까?").
					setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which){
							Intent intent = new Intent(m_context, VillizineUserLogin.class);
							m_context.startActivity(intent);
						}
					}).setNegativeButton(R.string.negative_button,null).show();
			return;
		}
		mBottomSheetDialog = new BottomSheetDialog(m_context);
		mBottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog, null);
		mBottomSheetDialog.setContentView(mBottomSheetView);

		Spinner spinnerQuestionKind = (Spinner) mBottomSheetView.findViewById(R.id.spinner_question_kind);
		LinearLayout lyBottomSheet = (LinearLayout) mBottomSheetView.findViewById(R.id.bottom_sheet);
		LinearLayout lyuploadcamera = (LinearLayout) mBottomSheetView.findViewById(R.id.ly_camera);
		LinearLayout lyuploadalbum = (LinearLayout) mBottomSheetView.findViewById(R.id.ly_album);
		ArrayList<String> arrList = AptQuestionKind.getAptQuestionKindComments();
		if (arrList != null && arrList.size() > 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(m_context,
					R.layout.layout_spinner_textview_csnotice, arrList);
			adapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown);
			spinnerQuestionKind.setAdapter(adapter);
		}

		// The kind number doubles as the spinner position, so a loaded numeric kind is required.
		// The header edit button appears only after a load has set it.
		spinnerQuestionKind.setSelection(Integer.parseInt(m_strQuestionCategory));

		CheckBox chb_SecretQuestion = (CheckBox) mBottomSheetView.findViewById(R.id.chb_secretquestion);
		ImageButton ibCloseButton = (ImageButton) mBottomSheetView.findViewById(R.id.close_button);
		EditText etBeautyEdit = (EditText) mBottomSheetView.findViewById(R.id.edt_dogbeauty_question);
		Button btn_resistration = (Button) mBottomSheetView.findViewById(R.id.resistration_button);

		lyuploadalbum.setVisibility(View.GONE);
		lyuploadcamera.setVisibility(View.GONE);
		etBeautyEdit.setText(m_strQuestionContent);
		if(m_bQuestionSecret) { // 1===true, 0==false
			chb_SecretQuestion.setChecked(true);
		}
		btn_resistration.setOnClickListener(new View.OnClickListener() { //등록 버튼
			@Override
			public void onClick(View v) {
				// Category and content are written before the empty check and before the
				// confirmation dialog. Cancelling the dialog therefore still leaves the new values
				// for onBackPressed.
				m_strQuestionCategory = String.valueOf(spinnerQuestionKind.getSelectedItemPosition());
				m_strQuestionContent = etBeautyEdit.getText().toString();
				if(m_strQuestionContent.contentEquals("")) {
					showToast("문의 내용을 입력해주세요.");
					return;
				}
				if (chb_SecretQuestion.isChecked()) {
					m_bCheckBoxisChecked = true;
				} else {
					m_bCheckBoxisChecked = false;
				}
				// Same spinner position as m_strQuestionCategory, kept separately for the request.
				m_strBottomSheetQuestionKinds = String.valueOf(spinnerQuestionKind.getSelectedItemPosition());


				AlertDialog alertDialog = new AlertDialog.Builder(VillizineCSNoticeAptMyQuestionDetail.this,R.style.custom_alert)
						.setTitle("문의 수정")
						.setMessage("문의를 수정 하시겠어요?")
						.setPositiveButton("예", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								updateNoticeDetail();
							}
						})
						.setNegativeButton("취소", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
			}
		});
		ibCloseButton.setOnClickListener(new View.OnClickListener() { // 닫기 버튼
			@Override
			public void onClick(View view) {
				mBottomSheetDialog.dismiss();
			}
		});

		// An empty click listener on the sheet body makes it clickable, so taps there are
		// consumed.
		lyBottomSheet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		mBottomSheetDialog.show();
	}

	Handler m_handlerUpdateQuestion = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The success path dismisses the sheet only after its dialog is confirmed. It then
			// reloads, which refreshes m_bQuestionSecret and the shown text.
			showWaitDialog(false, "", "");
			Bundle bundle = msg.getData();
			if (bundle == null) {
				return;
			}
			String strNetWork = bundle.getString("NETWORK");
			if (strNetWork != null && strNetWork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			String strResult = bundle.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS")){

				String strRowCount = bundle.getString("ROW_COUNT");
				if (strRowCount == null ||strRowCount.contentEquals("")) {
					return;
				}
				String strColCount = bundle.getString("COL_COUNT");
				if (strColCount == null ||strColCount.contentEquals("")) {
					return;
				}
				if (Integer.parseInt(strRowCount) <= 0) {
					return;
				}
				if (Integer.parseInt(strColCount) <= 0) {
					return;
				}
				ArrayList<String> arrList = bundle
						.getStringArrayList("DATA");
				if (arrList == null || arrList.size() <= 0) {
					return;
				}
				String strResultValue = arrList.get(0);
				if (strResultValue.contentEquals("0")) {
					showToast("문의 수정에 실패하였습니다.");
				}
				else if (strResultValue.contentEquals("1")) {
					String strMessage = "문의가 수정되었습니다.";
					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(m_context,
							R.style.custom_alert)
							.setMessage(strMessage)
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									mBottomSheetDialog.dismiss();

									setNoticeDetail();
								}
							}).show();
				}
				else {
					String strMessage = "문의 수정에 실패하였습니다.\n";
					strMessage += strResultValue;
					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(m_context,
							R.style.custom_alert)
							.setMessage(strMessage)
							.setPositiveButton(R.string.confirm, null).show();
				}
			}
			else {
				String strErrorMessage = bundle.getString("ERRMSG");
				String strDefaultErrorMessage = VillizineErrorCode.getDefaultErrorMessage();
				VillizineAlertDialog.showCustomAlertDialog(m_context, strDefaultErrorMessage + "\n" + strErrorMessage);
			}
		}
	};

	/**
	 * Posts the edited question. The wait dialog opens first, so each failed check calls
	 * endService before returning. Secret is sent as "1" or "0" from the checkbox, the kind as the
	 * sheet's spinner position, and the content trimmed.
	 */
	private void updateNoticeDetail(){
		showWaitDialog(true, "", "");
		if(m_strCSNoticeId == null || m_strCSNoticeId.contentEquals("")){
			showToast("문의글 아이디가 없습니다.");
			endService();
			return;
		}
		String strContent = m_strQuestionContent;
		strContent = strContent.trim();
		if(strContent.contentEquals("")){
			showToast("문의 내용을 입력해주세요.");
			endService();
			return;
		}
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		// updateQuestion checked the login before the sheet opened, and this reads the same login
		// user info.
		if(userInfo.strUserId.contentEquals("")){
			showToast("오류 : 로그인 아이디가 없어서 문의를 등록할 수 없습니다.");
			endService();
			return;
		}
		String strQuestionSecrectYn = "0";
		if(m_bCheckBoxisChecked){
			strQuestionSecrectYn = "1";
		}
		String strPostURL = g_App.getWAS_ROOT() + "apt_csnotice.jsp";
		HttpEncryptCommThread th = new HttpEncryptCommThread(
				VillizineCSNoticeAptMyQuestionDetail.this, m_handlerUpdateQuestion);
		th.setStrPostURL(strPostURL);
		th.setBuffer("SID", "update_question_aptnoice");
		th.setBuffer("QuestionID", m_strCSNoticeId);
		th.setBuffer("QuestionContent", strContent);
		th.setBuffer("QuestionKinds", m_strBottomSheetQuestionKinds);
		th.setBuffer("QuestionSecret",strQuestionSecrectYn);
		th.setBuffer("QuestionUserId",g_App.getLoginUserInfo().strUserId);
		th.start();
	}

	@Override
	protected int getContentViewResource() {
		// Layout inflated for this screen.
		return R.layout.villizine_csnotice_apt_my_question_detail;
	}
}
