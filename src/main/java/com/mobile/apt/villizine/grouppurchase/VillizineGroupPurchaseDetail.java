/*
 * Shows one group-purchase post and lets the signed-in user place, edit or cancel a purchase
 * request, and read, add, copy and delete replies. onResume takes the row item from the launching
 * intent and keeps its post id, then refreshActivity fetches the detail and a page of replies
 * through HttpCommThread. Each request sent here has its own Handler that unpacks a
 * RESULT/ROW_COUNT/COL_COUNT/DATA bundle and updates the views. setData chooses which buttons and
 * request panel to show from the sell status, the stored pick and the quantities. The requests
 * share m_bLockRequest, and m_bStatusChanged decides whether onBackPressed hands the updated row
 * item back to the caller.
 */
package com.mobile.apt.villizine.grouppurchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineClipboardManager;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineReplyInfo;
import com.mobile.apt.villizine.baseclass.VillizineReplyInfoLayout;
import com.mobile.apt.villizine.baseclass.VillizineToast;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.HttpCommThread;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineReplyEditDlg;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class VillizineGroupPurchaseDetail extends BaseActivity
{
	final static private String TAG = "VillizineGroupPurchaseDetail";
	
	/**
	 * Row item received under the GROUPPURCHASE_ROWITEM key. Its post id scopes every request, and
	 * onBackPressed returns it with the reply count copied from the screen.
	 */
	private VillizineGroupPurchaseListRowItem m_rowItem;

	private TextView m_txtvAptName, m_txtvDate, m_txtvDayOfWeek, m_txtvDateStartEnd, m_txtvSellerName, m_txtvSellerPhoneNumber, m_txtvSellerEmail, m_txtvSubject, m_txtvContents, m_txtvStatus, m_txtvMaxQuantity, m_txtvPrice, m_txtvReplyCount, m_txtvPickDate;
	private ImageView m_imgvImage1, m_imgvImage2, m_imgvImage3, m_imgvImage4, m_imgvImage5;
	private Button m_btnRequestInsertPick, m_btnRequestDeletePick, m_btnRequestUpdatePick, m_btnEditStart, m_btnEditEnd;
	private LinearLayout m_lyRequestInfo, m_lyPickInfoLine;
	private RelativeLayout m_lyPickInfo;
	private ScrollView m_scrview;
	/**
	 * m_strPostId is taken from the row item in onResume and sent as PostId with each post-scoped
	 * request. m_strRequestQuantity and m_strRequestComment hold the validated form values that
	 * getRequestPickInfoData stores for the insert or update request that follows the confirmation
	 * dialog.
	 */
	private String m_strPostId, m_strRequestQuantity, m_strRequestComment;
	private EditText m_editQuantity, m_editComment;

	/**
	 * Set by the pick and reply requests when they start and cleared at the top of their handlers.
	 * setReplyList and deleteReply refuse to start while it is set.
	 */
	private boolean m_bLockRequest = false;
	/**
	 * Becomes true only after a reply is added or deleted and the visible count is changed. While
	 * it is false, back simply closes the screen without a result.
	 */
	private boolean m_bStatusChanged = false;
	
	/**
	 * Last detail parsed by m_handlerDetailNotice, and null until the first detail reply arrives.
	 * The edit-cancel dialog restores the stored quantity and comment from it, and the update and
	 * cancel paths check its sell status.
	 */
	private VillizineGroupPurchaseInfo m_GroupPurchaseDetailInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// On recreation the row item is read back from the saved state under the same key, but
		// onResume reads the intent again and overwrites it.
		if(savedInstanceState == null)
			m_rowItem = null;
		else
			m_rowItem = (VillizineGroupPurchaseListRowItem) savedInstanceState.getSerializable("GROUPPURCHASE_ROWITEM");

		// super.onCreate runs after the row item is assigned, so the field is already set when the
		// base class begins its own setup.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_grouppurchase_detail;
	}
	
	@Override
	protected void onRegisterHandler() {

		// m_lyMainChangeSize is a base-class field. The other views belong to this screen; they
		// are looked up once here and then used by setData and the handlers.
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
		
		m_scrview = (ScrollView)findViewById(R.id.scrview);

		m_txtvAptName = (TextView)findViewById(R.id.txtv_aptname);
		m_txtvDate = (TextView)findViewById(R.id.txtv_date);
		m_txtvDayOfWeek = (TextView)findViewById(R.id.txtv_dayofweek);
		m_txtvDateStartEnd = (TextView)findViewById(R.id.txtv_date_startend);
		m_txtvMaxQuantity = (TextView)findViewById(R.id.txtv_max_quantity);
		m_txtvSellerName = (TextView)findViewById(R.id.txtv_sellername);
		m_txtvStatus = (TextView)findViewById(R.id.txtv_status);
		m_txtvPrice = (TextView)findViewById(R.id.txtv_price);
		m_txtvSellerPhoneNumber = (TextView)findViewById(R.id.txtv_phonenumber);
		m_txtvSellerEmail = (TextView)findViewById(R.id.txtv_email);
		m_txtvSubject = (TextView)findViewById(R.id.txtv_subject);
		m_txtvContents = (TextView)findViewById(R.id.txtv_contents);
		m_txtvReplyCount = (TextView)findViewById(R.id.txtv_replycount);
		
		m_imgvImage1 = (ImageView)findViewById(R.id.imgv_contents1);
		m_imgvImage2 = (ImageView)findViewById(R.id.imgv_contents2);
		m_imgvImage3 = (ImageView)findViewById(R.id.imgv_contents3);
		m_imgvImage4 = (ImageView)findViewById(R.id.imgv_contents4);
		m_imgvImage5 = (ImageView)findViewById(R.id.imgv_contents5);

		m_btnRequestInsertPick = (Button)findViewById(R.id.btn_request_insert_pick);
		m_btnRequestDeletePick = (Button)findViewById(R.id.btn_request_delete_pick);
		m_lyRequestInfo = (LinearLayout)findViewById(R.id.ly_request_info);
		m_lyPickInfo = (RelativeLayout)findViewById(R.id.ly_pick_info);
		m_txtvPickDate = (TextView)findViewById(R.id.txtv_pick_date);
		m_editQuantity = (EditText)findViewById(R.id.edit_quantity);
		m_editComment = (EditText)findViewById(R.id.edit_comment);
		m_lyPickInfoLine = (LinearLayout)findViewById(R.id.ly_pick_info_line);
		m_btnRequestUpdatePick = (Button)findViewById(R.id.btn_request_update_pick);
		m_btnEditStart = (Button)findViewById(R.id.btn_edit_start);
		m_btnEditEnd = (Button)findViewById(R.id.btn_edit_end);
		
		// The inflater and the two reply containers are used by initReplyLayout and the reply list
		// code, so they must be assigned before onInit calls initReplyLayout.
		m_Inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		m_lyReplyMore = (LinearLayout)findViewById(R.id.ly_replymore);
		m_lyReplyList = (LinearLayout)findViewById(R.id.ly_replylist);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topHeader = getTopHeaderLayout();
		if(topHeader == null)
			return;
		
		topHeader.setLeftButtonDefaultSetting(true);
		topHeader.setCustomTitle(true);
		topHeader.setCustomTitleTextResource(R.string.submain_title_grouppurchase);

		String strAptName = g_App.getCurRequestAptName();
		if(strAptName != null && !strAptName.contentEquals("")) {
		}
	}

	@Override
	protected void onInit() {
		// All three request buttons and both edit buttons share one listener that switches on the
		// view id.
		m_btnRequestInsertPick.setOnClickListener(m_onClickListener);
		m_btnRequestUpdatePick.setOnClickListener(m_onClickListener);
		m_btnRequestDeletePick.setOnClickListener(m_onClickListener);
		
		m_btnEditStart.setOnClickListener(m_onClickListener);
		m_btnEditEnd.setOnClickListener(m_onClickListener);

		// Adds the more-row layout once and keeps it hidden. The reply list handler shows it
		// later, only when more replies remain.
		initReplyLayout();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent replaces the stored one, so the onResume that follows reads the new row
		// item instead of the one that first launched the screen.
		super.onNewIntent(intent);
		
		if(intent != null)
			setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The row item and post id are re-read, and the detail and replies reloaded, on every
		// resume. Coming back from the login screen therefore reloads the data for the now
		// signed-in user.
		Intent intent = getIntent();
		if(intent != null) {
			Bundle extras = intent.getExtras();
			// With no extras the row item becomes null. The post id then keeps its previous value,
			// because it is only replaced when a row item exists.
			m_rowItem = extras != null ? (VillizineGroupPurchaseListRowItem)extras.getParcelable("GROUPPURCHASE_ROWITEM") : null;
		}
		
		if(m_rowItem != null)
			m_strPostId = m_rowItem.getPostId();
		
		refreshActivity();
	}

	/**
	 * Reloads both halves of the screen. The detail request ignores the lock, while setReplyList
	 * skips itself if another request still holds m_bLockRequest.
	 */
	private void refreshActivity() {
		setNoticeDetail();
		setReplyList();
	}
	
	/**
	 * Back returns RESULT_OK with the row item only after a reply was added or deleted. Before
	 * that, the reply count shown on screen is copied into the row item, so the caller receives
	 * the new count.
	 */
	@Override
	public void onBackPressed() {

		//변경이 없는 경우는 바로 종료
		if(m_bStatusChanged == false) {
			super.onBackPressed();
			return;
		}
		
		//변경이 있는 경우는 변경 항목만 리스트에 넘겨줌
		String strReplyCount = m_txtvReplyCount.getText().toString();
		if(strReplyCount != null && !strReplyCount.contentEquals(""))
			m_rowItem.setReplyCount(strReplyCount);
		
		Intent intent = new Intent();
		intent.putExtra("GROUPPURCHASE_ROWITEM", (Parcelable) m_rowItem);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Routes the request, update, cancel and edit-mode buttons by view id. Any other id is
	 * ignored.
	 */
	View.OnClickListener m_onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch(v.getId()) {
			case R.id.btn_request_insert_pick:
				requestInsertPickInfo();
				break;
			case R.id.btn_request_update_pick:
				requestUpdatePickInfo();
				break;
			case R.id.btn_request_delete_pick:
				requestDeletePickInfo();
				break;
				
			case R.id.btn_edit_start:
				chageEditStatus(true);
				break;
			case R.id.btn_edit_end:
				chageEditStatus(false);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * With bEdit true it asks for confirmation and then unlocks the pick fields. With false it
	 * asks whether to drop unsaved edits; if confirmed, it puts back the quantity and comment from
	 * the last loaded detail and then locks the fields again. Cancelling either dialog changes
	 * nothing.
	 */
	private void chageEditStatus(boolean bEdit) {

		if(bEdit) {
			new AlertDialog.Builder(this, R.style.custom_alert)
			.setMessage("구매 신청한 내역을 편집하시겠어요?")
			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setPickInfoLayoutEditable(true);
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
		} else {
			new AlertDialog.Builder(this, R.style.custom_alert)
			.setMessage("내용을 저장하지 않고 취소하시겠어요?")
			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					m_editQuantity.setText(m_GroupPurchaseDetailInfo.strAlreadyPickQuantity);
					m_editComment.setText(m_GroupPurchaseDetailInfo.strAlreadyPickComment);
					
					setPickInfoLayoutEditable(false);
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
		}
	}
	
	/**
	 * Switches the stored-pick panel between view and edit mode. In edit mode the fields are
	 * enabled and the update and cancel-edit buttons replace the edit button. Otherwise the fields
	 * are disabled and only the edit button is shown.
	 */
	private void setPickInfoLayoutEditable(boolean bEnable) {
		if(bEnable) {
			m_editQuantity.setEnabled(true);
			m_editComment.setEnabled(true);

			m_btnEditStart.setVisibility(View.GONE);

			m_btnRequestUpdatePick.setVisibility(View.VISIBLE);
			m_btnRequestUpdatePick.setEnabled(true);
			m_btnEditEnd.setVisibility(View.VISIBLE);
			m_btnEditEnd.setEnabled(true);
		} else {
			m_editQuantity.setEnabled(false);
			m_editComment.setEnabled(false);

			m_btnEditStart.setVisibility(View.VISIBLE);
			m_btnEditStart.setEnabled(true);

			m_btnRequestUpdatePick.setVisibility(View.GONE);
			m_btnEditEnd.setVisibility(View.GONE);
		}
	}

	/**
	 * Requests the post detail with PostId and the signed-in user id, or an empty user id when
	 * nobody is signed in. Columns 17 to 19 of the reply are read as this user's stored pick.
	 */
	private void setNoticeDetail() {
		// With an empty post id there is nothing to load, so no request or wait dialog is started.
		if(m_strPostId.contentEquals(""))
			return;

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		String strUserId = userInfo != null ? userInfo.strUserId : "";
		
		// The wait dialog opened here is closed at the start of m_handlerDetailNotice, whatever
		// the outcome.
		showWaitDialog(true, "", "");

		String strPathDomain = g_App.getWAS_SERVLET_ROOT();
		String strPathURL = strPathDomain + "grouppurchase/select_detail";

		HttpCommThread httpCommThread = new HttpCommThread(this, m_handlerDetailNotice);
		httpCommThread.setStrPostURL(strPathURL);
		httpCommThread.setBuffer("PostId", m_strPostId);
		httpCommThread.setBuffer("UserId", strUserId);
		httpCommThread.start();
	}
	
	/**
	 * Receives the detail reply. A NETWORK value of NONE shows a connection toast. A SUCCESS
	 * result must carry at least one row of exactly 22 columns; otherwise the handler returns
	 * silently and the screen keeps its old values. Any other result shows ERRMSG in an alert.
	 */
	@SuppressLint("HandlerLeak")
	Handler	m_handlerDetailNotice = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showWaitDialog(false, "", "");
			
			Bundle bundle = msg.getData();
			if(bundle == null)	return;

			String strNetwork = bundle.getString("NETWORK");

			if(strNetwork != null && strNetwork.contentEquals("NONE")) {
				String strErrorMessage = "wifi나 데이터 연결 상태를 확인해주세요.";
				VillizineToast villizineToast = new VillizineToast(m_context);
				villizineToast.showToast(strErrorMessage, Toast.LENGTH_SHORT);
				return;
			}

			//매개변수 분석
			String strResult = bundle.getString("RESULT");
			if(strResult != null && strResult.contentEquals("SUCCESS")) {

				String strRowCnt = bundle.getString("ROW_COUNT");
				if(strRowCnt == null || strRowCnt.contentEquals(""))	return;

				String strColCnt = bundle.getString("COL_COUNT");
				if(strColCnt == null || strColCnt.contentEquals(""))	return;

				int nRowCnt = Integer.parseInt(strRowCnt);
				if(nRowCnt <= 0)	return;
				
				int nColCnt = Integer.parseInt(strColCnt);
				if(nColCnt <= 0)	return;
				if(nColCnt != 22)	return;
				
				ArrayList<String> arrData = bundle.getStringArrayList("DATA");
				if(arrData == null || arrData.size() <= 0)	return;
			
				// Columns are read by fixed position, so this order must match the select_detail
				// column order. Columns 0 to 3 are the post text, 4 to 8 the five image paths, 9
				// to 16 the sale terms, seller and status, 17 to 19 the user's stored pick, 20 the
				// current requested count and 21 the reply count.
				m_GroupPurchaseDetailInfo = new VillizineGroupPurchaseInfo();
				
				m_GroupPurchaseDetailInfo.strAptName = arrData.get(0);
				m_GroupPurchaseDetailInfo.strCreateDate = arrData.get(1);
				m_GroupPurchaseDetailInfo.strSubject = arrData.get(2);
				m_GroupPurchaseDetailInfo.strContent = arrData.get(3);
				m_GroupPurchaseDetailInfo.strImageURL1 = arrData.get(4);
				m_GroupPurchaseDetailInfo.strImageURL2 = arrData.get(5);
				m_GroupPurchaseDetailInfo.strImageURL3 = arrData.get(6);
				m_GroupPurchaseDetailInfo.strImageURL4 = arrData.get(7);
				m_GroupPurchaseDetailInfo.strImageURL5 = arrData.get(8);
				m_GroupPurchaseDetailInfo.strStartDate = arrData.get(9);
				m_GroupPurchaseDetailInfo.strEndDate = arrData.get(10);
				m_GroupPurchaseDetailInfo.strMaxQuantity = arrData.get(11);
				m_GroupPurchaseDetailInfo.strPrice = arrData.get(12);
				m_GroupPurchaseDetailInfo.strSellerName = arrData.get(13);
				m_GroupPurchaseDetailInfo.strSellerCall = arrData.get(14);
				m_GroupPurchaseDetailInfo.strSellerEmail = arrData.get(15);
				m_GroupPurchaseDetailInfo.strSellStatus = arrData.get(16);
				m_GroupPurchaseDetailInfo.strAlreadyPickDate = arrData.get(17);
				m_GroupPurchaseDetailInfo.strAlreadyPickQuantity = arrData.get(18);
				m_GroupPurchaseDetailInfo.strAlreadyPickComment = arrData.get(19);
				m_GroupPurchaseDetailInfo.strCurrentPickUserCount = arrData.get(20);
				m_GroupPurchaseDetailInfo.strReplyCount = arrData.get(21);
				
				// Only the first 22 values are used, even when more rows were returned.
				setData(m_GroupPurchaseDetailInfo);
			} else {
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
			}
		}
	};
	
	/**
	 * Fills the views from a parsed detail and then chooses the request controls. Each text field
	 * is overwritten only when its new value is non-empty, so an empty column leaves whatever the
	 * layout or an earlier load showed. The status part runs in order: not started, stored pick,
	 * closed, sold out, open. Its early returns keep a later case from undoing an earlier one.
	 */
	private void setData(VillizineGroupPurchaseInfo groupPurchaseInfo) {
		
		if(groupPurchaseInfo == null)
			return;

		if(groupPurchaseInfo.strAptName != null && !groupPurchaseInfo.strAptName.contentEquals(""))
			m_txtvAptName.setText(groupPurchaseInfo.strAptName);
		
		// The weekday and the readable time both come from the same 14-digit creation timestamp.
		if(groupPurchaseInfo.strCreateDate != null && !groupPurchaseInfo.strCreateDate.contentEquals(""))
			m_txtvDayOfWeek.setText(DateUtility.getDayofweek_FromYYYYMMDDhhmmss(groupPurchaseInfo.strCreateDate));
		
		if(groupPurchaseInfo.strCreateDate != null && !groupPurchaseInfo.strCreateDate.contentEquals(""))
			m_txtvDate.setText(DateUtility.getEasyTime_FromYYYYMMDDhhmmss(groupPurchaseInfo.strCreateDate));
		
		if(groupPurchaseInfo.strSubject != null && !groupPurchaseInfo.strSubject.contentEquals(""))
			m_txtvSubject.setText(groupPurchaseInfo.strSubject);

		if(groupPurchaseInfo.strContent != null && !groupPurchaseInfo.strContent.contentEquals(""))
			m_txtvContents.setText(groupPurchaseInfo.strContent);
		
		if(groupPurchaseInfo.strStartDate != null && !groupPurchaseInfo.strStartDate.contentEquals("")) {
			if(groupPurchaseInfo.strEndDate != null && !groupPurchaseInfo.strEndDate.contentEquals("")) {

				// Both ends must be present. Each is reformatted from yyyyMMddHHmmss to yyyy.MM.dd
				// HH:mm, and the two are joined with a tilde.
				String strStartDate = DateUtility.formattedDate(groupPurchaseInfo.strStartDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
				String strEndDate = DateUtility.formattedDate(groupPurchaseInfo.strEndDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");

				m_txtvDateStartEnd.setText(strStartDate + "~" + strEndDate);
			}
		}

		if(groupPurchaseInfo.strPrice != null && !groupPurchaseInfo.strPrice.contentEquals(""))
			m_txtvPrice.setText(groupPurchaseInfo.strPrice);
		
		if(groupPurchaseInfo.strSellerName != null && !groupPurchaseInfo.strSellerName.contentEquals(""))
			m_txtvSellerName.setText(groupPurchaseInfo.strSellerName);

		// The stored number is shown through StringUtility's hyphen formatter rather than as raw
		// digits.
		if(groupPurchaseInfo.strSellerCall != null && !groupPurchaseInfo.strSellerCall.contentEquals("")) {
			String strHyphen = StringUtility.viewPhoneNumberInsertyHypen(groupPurchaseInfo.strSellerCall, false);
			m_txtvSellerPhoneNumber.setText(strHyphen);
		}

		if(groupPurchaseInfo.strSellerEmail != null && !groupPurchaseInfo.strSellerEmail.contentEquals(""))
			m_txtvSellerEmail.setText(groupPurchaseInfo.strSellerEmail);
		
		String strMaxQuantity;
		int nMaxQuantity = 0;
		// An empty maximum shows the no-limit text and leaves nMaxQuantity at 0, which later
		// switches off the sold-out check. Otherwise the number is parsed for that check.
		if(groupPurchaseInfo.strMaxQuantity == null || groupPurchaseInfo.strMaxQuantity.contentEquals("")) {
			strMaxQuantity = "제한 없음";
		} else {
			strMaxQuantity = "총 " + groupPurchaseInfo.strMaxQuantity + "개";
			nMaxQuantity = Integer.parseInt(groupPurchaseInfo.strMaxQuantity);
		}
		// Example: a maximum of 10 and a current count of 3 give the total-10 text, then a slash
		// and the current-3 text. With no maximum, the no-limit text takes the first part.
		strMaxQuantity = strMaxQuantity + " / 현재 신청 수량 " + groupPurchaseInfo.strCurrentPickUserCount + "개";
		
		m_txtvMaxQuantity.setText(strMaxQuantity);
		
		if(groupPurchaseInfo.strReplyCount != null && !groupPurchaseInfo.strReplyCount.contentEquals("")) {
			m_txtvReplyCount.setText(groupPurchaseInfo.strReplyCount);
		}
		
		// Each image path is joined to the image root. viewImage hides a slot whose resulting URL
		// is null or empty.
		String strRootURL = g_App.getIMG_ROOT();
		viewImage(m_imgvImage1, StringUtility.getFullImageURL(strRootURL, groupPurchaseInfo.strImageURL1));
		viewImage(m_imgvImage2, StringUtility.getFullImageURL(strRootURL, groupPurchaseInfo.strImageURL2));
		viewImage(m_imgvImage3, StringUtility.getFullImageURL(strRootURL, groupPurchaseInfo.strImageURL3));
		viewImage(m_imgvImage4, StringUtility.getFullImageURL(strRootURL, groupPurchaseInfo.strImageURL4));
		viewImage(m_imgvImage5, StringUtility.getFullImageURL(strRootURL, groupPurchaseInfo.strImageURL5));
		
		// The status block runs only when a sell status is present. With no status, none of the
		// request buttons below are changed.
		if(groupPurchaseInfo.strSellStatus != null && !groupPurchaseInfo.strSellStatus.contentEquals("")) {
			m_txtvStatus.setVisibility(View.VISIBLE);

			//시작 전
			if(groupPurchaseInfo.strSellStatus.contentEquals("0")) {
				
				// Status 0 means the sale has not started. The badge says so, and both request
				// buttons and the whole request panel are hidden before returning.
				m_txtvStatus.setText(R.string.sell_status_ready);
				m_txtvStatus.setBackgroundResource(R.drawable.btn_yellowgreen_disable);
				m_txtvStatus.setPadding(6, 0, 6, 0);
				
				m_btnRequestInsertPick.setVisibility(View.GONE);
				m_btnRequestDeletePick.setVisibility(View.GONE);

				m_lyRequestInfo.setVisibility(View.GONE);
				return;
			}

			//구매신청 내용이 있는 경우 신청 정보 표시
			if(groupPurchaseInfo.strAlreadyPickDate != null && !groupPurchaseInfo.strAlreadyPickDate.contentEquals("")) {

				//구매 수정 신청 레이아웃이 보여지도록
				m_lyRequestInfo.setVisibility(View.VISIBLE);
				// Reached for any status other than 0 when this user already has a pick. The panel
				// shows the stored quantity, comment and pick time, and the cancel button replaces
				// the request button. The status checks below can still hide these buttons.
				m_lyPickInfo.setVisibility(View.VISIBLE);
				m_lyPickInfoLine.setVisibility(View.VISIBLE);
				
				m_editQuantity.setText(groupPurchaseInfo.strAlreadyPickQuantity);
				m_editComment.setText(groupPurchaseInfo.strAlreadyPickComment);
				
				//로그인 되어있을 경우만 활성화
				if(g_App.isLogin())
					setPickInfoLayoutEditable(false);
				
				// The stored pick time arrives as yyyyMMddHHmmss and is shown in the same dotted
				// form as the sale period.
				String strPickDate = DateUtility.formattedDate(groupPurchaseInfo.strAlreadyPickDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
				m_txtvPickDate.setText(strPickDate);
				
				m_btnRequestInsertPick.setVisibility(View.GONE);
				m_btnRequestDeletePick.setVisibility(View.VISIBLE);
				m_btnRequestDeletePick.setEnabled(true);
			}

			//종료
			if(groupPurchaseInfo.strSellStatus.contentEquals("2")) {
				
				// Status 2 means the sale is closed, so both request buttons are hidden. A
				// stored-pick panel set above stays visible, and requestUpdatePickInfo and
				// requestDeletePickInfo refuse changes in this state.
				m_txtvStatus.setText(R.string.sell_status_closed);
				m_txtvStatus.setBackgroundResource(R.drawable.btn_yellowgreen_disable);
				m_txtvStatus.setPadding(6, 0, 6, 0);
				
				m_btnRequestInsertPick.setVisibility(View.GONE);
				m_btnRequestDeletePick.setVisibility(View.GONE);
				
				return;
			}
			
			//종료 미설정 상태에서
			//구매신청을 최대 수량 이상 받았으면 품절 상태로 설정
			if(groupPurchaseInfo.strCurrentPickUserCount != null && !groupPurchaseInfo.strCurrentPickUserCount.contentEquals("")) {
				// Sold out means a maximum is set and the current count has reached it. Example:
				// with a maximum of 10, a count of 10 or 12 is sold out and 9 is not. With no
				// maximum, nMaxQuantity is 0 and this never triggers.
				int nCurrentPickUserCount = Integer.parseInt(groupPurchaseInfo.strCurrentPickUserCount);
				if(nMaxQuantity > 0 && nMaxQuantity <= nCurrentPickUserCount) {

					m_txtvStatus.setText("품절");
					m_txtvStatus.setBackgroundResource(R.drawable.btn_yellowgreen_disable);
					m_txtvStatus.setPadding(6, 0, 6, 0);
					
					//구매신청내용이 있는 경우만 구매신청 취소 버튼 표시
					if(groupPurchaseInfo.strAlreadyPickDate != null && !groupPurchaseInfo.strAlreadyPickDate.contentEquals("")) {
						// A user with a stored pick can still cancel it. Everyone else sees a
						// disabled request button labelled as sold out.
						m_btnRequestDeletePick.setVisibility(View.VISIBLE);
						m_btnRequestDeletePick.setEnabled(true);
						m_btnRequestInsertPick.setVisibility(View.GONE);
					} else {
						m_btnRequestInsertPick.setText("수량 품절");
						m_btnRequestInsertPick.setVisibility(View.VISIBLE);
						m_btnRequestInsertPick.setEnabled(false);
						m_btnRequestDeletePick.setVisibility(View.GONE);
					}

					return;
				}
			}
			
			// Any other status, with stock left, is shown as open using the lighter badge.
			m_txtvStatus.setText(R.string.sell_status_open);
			m_txtvStatus.setBackgroundResource(R.drawable.btn_yellowgreenlight_normal);
			m_txtvStatus.setPadding(6, 0, 6, 0);
			
			//구매신청내용이 있는 경우 구매신청 버튼 숨김
			if(groupPurchaseInfo.strAlreadyPickDate != null && !groupPurchaseInfo.strAlreadyPickDate.contentEquals("")) {
				
			} else {
				//구매신청 버튼 표시
				m_btnRequestInsertPick.setText("구매 신청하기");
				// With no stored pick, an enabled request button and the panel with editable
				// quantity and comment fields are shown. The pick-date section and the edit
				// controls stay hidden, so the user types directly into the fields.
				m_btnRequestInsertPick.setVisibility(View.VISIBLE);
				m_btnRequestInsertPick.setEnabled(true);
				m_btnRequestDeletePick.setVisibility(View.GONE);
				
				//구매 정보 레이아웃이 안보이도록
				m_lyRequestInfo.setVisibility(View.VISIBLE);
				m_lyPickInfo.setVisibility(View.GONE);
				m_lyPickInfoLine.setVisibility(View.GONE);
				
				m_editQuantity.setEnabled(true);
				m_editComment.setEnabled(true);

				m_btnEditStart.setVisibility(View.GONE);
				m_btnRequestUpdatePick.setVisibility(View.GONE);
				m_btnEditEnd.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Hides the view when there is no URL. Otherwise it shows the view and lets the Universal
	 * Image Loader singleton load the image with the application's shared display options, fading
	 * the view in once the bitmap arrives.
	 */
	private void viewImage(final ImageView imgView, String strImageURL) {

		if(imgView == null)
			return;
		
		if(strImageURL == null || strImageURL.contentEquals("")) {
			imgView.setVisibility(View.GONE);
			return;
		}
		
		imgView.setVisibility(View.VISIBLE);
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(strImageURL, imgView, ((GlobalApplication)m_context.getApplicationContext()).getDisplayImageOptions(), new SimpleImageLoadingListener(){
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				
				Animation fadeinAnim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
				view.setAnimation(fadeinAnim);
				fadeinAnim.start();
			}
		});
	}
	
	/**
	 * Validates the form and, on success, stores the quantity and the trimmed comment for the
	 * caller. It returns false after an alert, and focuses the quantity field, when the quantity
	 * is blank or comes out as 0. An empty comment is allowed.
	 */
	private boolean getRequestPickInfoData() {

		//수량이 없는 경우는 신청 불가능
		String strQuantity = m_editQuantity.getText().toString();
		if(strQuantity == null)		return false;

		strQuantity = strQuantity.trim();
		if(strQuantity.contentEquals("")) {
			new AlertDialog.Builder(this, R.style.custom_alert)
			.setMessage("구매 신청할 수량을 입력해주세요.")
			.setPositiveButton(R.string.confirm, null)
            .show();
			
			m_editQuantity.requestFocus();
			return false;
		}
		
		// The quantity goes through leftZeroTrim before the zero check. That trimmed text is what
		// gets sent and what the update path compares with the stored quantity.
		strQuantity = StringUtility.leftZeroTrim(strQuantity);
		if(strQuantity.contentEquals("0")) {
			new AlertDialog.Builder(this, R.style.custom_alert)
			.setMessage("구매 신청할 수량은 0보다 커야합니다.")
			.setPositiveButton(R.string.confirm, null)
            .show();
			m_editQuantity.requestFocus();
			return false;
		}
		
		String strComment = m_editComment.getText().toString();
		if(strComment == null)		return false;
		
		strComment = strComment.trim();
		
		m_strRequestQuantity = strQuantity;
		m_strRequestComment = strComment;
		return true;
	}
	
	/**
	 * A signed-out user is offered the login screen instead. Otherwise the form is validated, and
	 * a confirmation dialog naming the quantity leads to insertPickInfo.
	 */
	private void requestInsertPickInfo() {

		if(!g_App.isLogin()) {

			new AlertDialog.Builder(this, R.style.custom_alert)
			.setTitle("로그인")
			.setMessage("로그인 후 구매 신청하실 수 있습니다. 지금 로그인 하시겠어요?")
			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(VillizineGroupPurchaseDetail.this, VillizineUserLogin.class);
					startActivity(intent);
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
			return;
		}

		if(!getRequestPickInfoData())
			return;
		
		new AlertDialog.Builder(this, R.style.custom_alert)
		.setTitle("구매 신청")
		.setMessage("수량 : " + m_strRequestQuantity + "개 구매 신청하시겠어요?")
		.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				insertPickInfo();
			}
		})
		.setNegativeButton(R.string.cancel, null)
		.show();
	}

	/**
	 * Posts PostId, UserId, Quantity and Comment to grouppurchase/insert_pick. It does nothing
	 * when the login info has no user id, so no lock or wait dialog is left open.
	 */
	private void insertPickInfo() {

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if(userInfo == null || userInfo.strUserId == null || userInfo.strUserId.contentEquals(""))
			return;
		
		m_bLockRequest = true;
		showWaitDialog(true, "", "");

		String strPathDomain = g_App.getWAS_SERVLET_ROOT();
		String strPathURL = strPathDomain + "grouppurchase/insert_pick";

		HttpCommThread httpCommThread = new HttpCommThread(this, m_handlerInsertPick);
		httpCommThread.setStrPostURL(strPathURL);
		httpCommThread.setBuffer("PostId", m_strPostId);
		httpCommThread.setBuffer("UserId", userInfo.strUserId);
		httpCommThread.setBuffer("Quantity", m_strRequestQuantity);
		httpCommThread.setBuffer("Comment", m_strRequestComment);
		httpCommThread.start();
	}
	
	/**
	 * Handles the insert reply, which must have exactly 2 columns: a result code and a message.
	 * Code 0 means the request was refused, and the message is shown as is. Code 1 with a
	 * non-empty message treats the message as the new pick time. Other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler	m_handlerInsertPick = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showWaitDialog(false, "", "");
			// The wait dialog and the lock are released before any check, so an early return
			// cannot leave the screen blocked.
			m_bLockRequest = false;
			
			Bundle bundle = msg.getData();
			if(bundle == null)	return;

			String strNetwork = bundle.getString("NETWORK");

			if(strNetwork != null && strNetwork.contentEquals("NONE")) {
				String strErrorMessage = "wifi나 데이터 연결 상태를 확인해주세요.";
				VillizineToast villizineToast = new VillizineToast(m_context);
				villizineToast.showToast(strErrorMessage, Toast.LENGTH_SHORT);
				return;
			}

			//매개변수 분석
			String strResult = bundle.getString("RESULT");
			if(strResult != null && strResult.contentEquals("SUCCESS")) {
				
				String strRowCnt = bundle.getString("ROW_COUNT");
				if(strRowCnt == null || strRowCnt.contentEquals(""))	return;

				String strColCnt = bundle.getString("COL_COUNT");
				if(strColCnt == null || strColCnt.contentEquals(""))	return;

				int nRowCnt = Integer.parseInt(strRowCnt);
				if(nRowCnt <= 0)	return;
				
				int nColCnt = Integer.parseInt(strColCnt);
				if(nColCnt <= 0)	return;
				if(nColCnt != 2)	return;
				
				ArrayList<String> arrData = bundle.getStringArrayList("DATA");
				if(arrData == null || arrData.size() <= 0)	return;

				String strResultCode = arrData.get(0);
				String strResultMsg = arrData.get(1);
				
				//구매신청이 가능하지 않은 상태
				if(strResultCode.contentEquals("0")) {
					
					new AlertDialog.Builder(VillizineGroupPurchaseDetail.this, R.style.custom_alert)
					.setMessage(strResultMsg)
					.setPositiveButton(R.string.confirm, null)
					.show();
					return;
				}
				
				//구매신청 완료
				if(strResultCode.contentEquals("1") && strResultMsg != null && !strResultMsg.contentEquals("")) {
				
					// The pick-date section is revealed at once. The full panel is rebuilt by
					// refreshActivity when the thank-you dialog is confirmed.
					m_lyPickInfo.setVisibility(View.VISIBLE);
					m_lyPickInfoLine.setVisibility(View.VISIBLE);
					
					String strPickDate = DateUtility.formattedDate(strResultMsg, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
					m_txtvPickDate.setText(strPickDate);
					
					new AlertDialog.Builder(VillizineGroupPurchaseDetail.this, R.style.custom_alert)
					.setMessage("신청해주셔서 감사합니다.")
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							refreshActivity();
						}
					})
		            .show();
				}
			} else {
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
			}
		}
	};
	
	/**
	 * Before any dialog, a closed sale (status 2) explains that changes must go through the
	 * seller, and a not-started sale (status 0) silently does nothing. Then the login check and
	 * form validation run, and the new values are compared with the stored pick to build the
	 * confirmation text.
	 */
	private void requestUpdatePickInfo() {

		if(m_GroupPurchaseDetailInfo != null) {
			if(m_GroupPurchaseDetailInfo.strSellStatus != null && m_GroupPurchaseDetailInfo.strSellStatus.contentEquals("2")) {

				new AlertDialog.Builder(this, R.style.custom_alert)
				.setMessage("마감된 이후에는 앱에서 변경하실 수 없습니다. 정보 변경을 원하시는 경우 판매자에게 직접 문의해주세요.")
				.setPositiveButton(R.string.confirm, null)
	            .show();
				
				return;
			}
			
			if(m_GroupPurchaseDetailInfo.strSellStatus != null && m_GroupPurchaseDetailInfo.strSellStatus.contentEquals("0"))
				return;
		}
		
		if(!g_App.isLogin()) {

			new AlertDialog.Builder(this, R.style.custom_alert)
			.setTitle("로그인")
			.setMessage("로그인 후 변경 신청하실 수 있습니다. 지금 로그인 하시겠어요?")
			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(VillizineGroupPurchaseDetail.this, VillizineUserLogin.class);
					startActivity(intent);
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
			return;
		}

		if(!getRequestPickInfoData())
			return;
		
		//수량변경 여부 확인
		String strChangeInfo = "";
		// Only changed fields are listed. Example: a stored quantity of 2 and a new quantity of 3
		// give a line reading 2 -> 3 with the unit; an unchanged comment adds nothing.
		if(!m_strRequestQuantity.contentEquals(m_GroupPurchaseDetailInfo.strAlreadyPickQuantity)) {
			strChangeInfo = "수량 : " + m_GroupPurchaseDetailInfo.strAlreadyPickQuantity + " -> " + m_strRequestQuantity + "개";
		}

		//메세지 변경여부 확인
		if(!m_strRequestComment.contentEquals(m_GroupPurchaseDetailInfo.strAlreadyPickComment)) {

			if(!strChangeInfo.contentEquals(""))	strChangeInfo += "\n";
			String strContents = m_strRequestComment;
			// Long comments are cut for the dialog only. A 30-character comment shows its first 21
			// characters followed by ..., while the full text is still sent.
			if(20 < m_strRequestComment.length())
				strContents = m_strRequestComment.substring(0, 21) + "...";
			strChangeInfo += "메세지 : " + strContents;
		}
		
		// When neither field changed, the user is told so and no request is sent.
		if(strChangeInfo.contentEquals("")) {
			
			new AlertDialog.Builder(this, R.style.custom_alert)
			.setMessage("변경된 내용이 없습니다.")
			.setPositiveButton(R.string.confirm, null)
            .show();
			return;
		}
		
		strChangeInfo += "\n\n위의 정보로 변경 신청하시겠어요?";
		
		new AlertDialog.Builder(this, R.style.custom_alert)
		.setTitle("구매 변경 신청")
		.setMessage(strChangeInfo)
		.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				updatePickInfo();
			}
		})
		.setNegativeButton(R.string.cancel, null)
		.show();
	}
	
	/**
	 * Same request shape as insertPickInfo, but posted to grouppurchase/update_pick and answered
	 * by m_handlerUpdatePick.
	 */
	private void updatePickInfo() {

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if(userInfo == null || userInfo.strUserId == null || userInfo.strUserId.contentEquals(""))
			return;
		
		m_bLockRequest = true;
		showWaitDialog(true, "", "");

		String strPathDomain = g_App.getWAS_SERVLET_ROOT();
		String strPathURL = strPathDomain + "grouppurchase/update_pick";

		HttpCommThread httpCommThread = new HttpCommThread(this, m_handlerUpdatePick);
		httpCommThread.setStrPostURL(strPathURL);
		httpCommThread.setBuffer("PostId", m_strPostId);
		httpCommThread.setBuffer("UserId", userInfo.strUserId);
		httpCommThread.setBuffer("Quantity", m_strRequestQuantity);
		httpCommThread.setBuffer("Comment", m_strRequestComment);
		httpCommThread.start();
	}
	
	/**
	 * Works like m_handlerInsertPick: exactly 2 columns are required, and code 0 shows the refusal
	 * message. Code 1 with a non-empty message updates the pick time and, after the confirmation
	 * dialog, reloads the screen, where setData returns the panel to view mode.
	 */
	@SuppressLint("HandlerLeak")
	Handler	m_handlerUpdatePick = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showWaitDialog(false, "", "");
			m_bLockRequest = false;
			
			Bundle bundle = msg.getData();
			if(bundle == null)	return;

			String strNetwork = bundle.getString("NETWORK");

			if(strNetwork != null && strNetwork.contentEquals("NONE")) {
				String strErrorMessage = "wifi나 데이터 연결 상태를 확인해주세요.";
				VillizineToast villizineToast = new VillizineToast(m_context);
				villizineToast.showToast(strErrorMessage, Toast.LENGTH_SHORT);
				return;
			}

			//매개변수 분석
			String strResult = bundle.getString("RESULT");
			if(strResult != null && strResult.contentEquals("SUCCESS")) {
				
				String strRowCnt = bundle.getString("ROW_COUNT");
				if(strRowCnt == null || strRowCnt.contentEquals(""))	return;

				String strColCnt = bundle.getString("COL_COUNT");
				if(strColCnt == null || strColCnt.contentEquals(""))	return;

				int nRowCnt = Integer.parseInt(strRowCnt);
				if(nRowCnt <= 0)	return;
				
				int nColCnt = Integer.parseInt(strColCnt);
				if(nColCnt <= 0)	return;
				if(nColCnt != 2)	return;
				
				ArrayList<String> arrData = bundle.getStringArrayList("DATA");
				if(arrData == null || arrData.size() <= 0)	return;

				String strResultCode = arrData.get(0);
				String strResultMsg = arrData.get(1);
				
				//변경신청이 가능하지 않은 상태
				if(strResultCode.contentEquals("0")) {
					
					new AlertDialog.Builder(VillizineGroupPurchaseDetail.this, R.style.custom_alert)
					.setMessage(strResultMsg)
					.setPositiveButton(R.string.confirm, null)
					.show();
					return;
				}
				
				//구매변경 신청 완료
				if(strResultCode.contentEquals("1") && strResultMsg != null && !strResultMsg.contentEquals("")) {
					
					String strPickDate = DateUtility.formattedDate(strResultMsg, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
					m_txtvPickDate.setText(strPickDate);
					
					new AlertDialog.Builder(VillizineGroupPurchaseDetail.this, R.style.custom_alert)
					.setMessage("변경되었습니다.")
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							refreshActivity();
						}
					})
		            .show();
				}
			} else {
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
			}
		}
	};
	
	/**
	 * Applies the same status and login gates as requestUpdatePickInfo, then a confirmation dialog
	 * leads to deletePickInfo. No form values are read.
	 */
	private void requestDeletePickInfo() {
		
		if(m_GroupPurchaseDetailInfo != null) {
			if(m_GroupPurchaseDetailInfo.strSellStatus != null && m_GroupPurchaseDetailInfo.strSellStatus.contentEquals("2")) {

				new AlertDialog.Builder(this, R.style.custom_alert)
				.setMessage("마감된 이후에는 앱에서 취소하실 수 없습니다. 취소를 원하시는 경우 판매자에게 직접 문의해주세요.")
				.setPositiveButton(R.string.confirm, null)
	            .show();
				
				return;
			}
			
			if(m_GroupPurchaseDetailInfo.strSellStatus != null && m_GroupPurchaseDetailInfo.strSellStatus.contentEquals("0"))
				return;
		}
		
		if(!g_App.isLogin()) {

			new AlertDialog.Builder(this, R.style.custom_alert)
			.setTitle("로그인")
			.setMessage("로그인 후 취소하실 수 있습니다. 지금 로그인 하시겠어요?")
			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(VillizineGroupPurchaseDetail.this, VillizineUserLogin.class);
					startActivity(intent);
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
			return;
		}

		new AlertDialog.Builder(this, R.style.custom_alert)
		.setTitle("구매 신청 취소")
		.setMessage("공동구매 신청을 취소하시겠어요?")
		.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deletePickInfo();
			}
		})
		.setNegativeButton(R.string.cancel, null)
		.show();
	}

	/**
	 * Posts PostId and UserId to grouppurchase/delete_pick, with the same guard against a missing
	 * user id as the other pick requests.
	 */
	private void deletePickInfo() {

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if(userInfo == null || userInfo.strUserId == null || userInfo.strUserId.contentEquals(""))
			return;
		
		m_bLockRequest = true;
		showWaitDialog(true, "", "");

		String strPathDomain = g_App.getWAS_SERVLET_ROOT();
		String strPathURL = strPathDomain + "grouppurchase/delete_pick";

		HttpCommThread httpCommThread = new HttpCommThread(this, m_handlerDeletePick);
		httpCommThread.setStrPostURL(strPathURL);
		httpCommThread.setBuffer("PostId", m_strPostId);
		httpCommThread.setBuffer("UserId", userInfo.strUserId);
		httpCommThread.start();
	}
	
	/**
	 * Handles the cancel reply. Unlike the other pick handlers it checks no exact column count. It
	 * reads the code from column 0 and, only for code 0, the message from column 1. Codes 0 and 1
	 * both end in a dialog whose confirmation reloads the screen.
	 */
	@SuppressLint("HandlerLeak")
	Handler	m_handlerDeletePick = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showWaitDialog(false, "", "");
			m_bLockRequest = false;
			
			Bundle bundle = msg.getData();
			if(bundle == null)	return;

			String strNetwork = bundle.getString("NETWORK");

			if(strNetwork != null && strNetwork.contentEquals("NONE")) {
				String strErrorMessage = "wifi나 데이터 연결 상태를 확인해주세요.";
				VillizineToast villizineToast = new VillizineToast(m_context);
				villizineToast.showToast(strErrorMessage, Toast.LENGTH_SHORT);
				return;
			}

			//매개변수 분석
			String strResult = bundle.getString("RESULT");
			if(strResult != null && strResult.contentEquals("SUCCESS")) {
				
				String strRowCnt = bundle.getString("ROW_COUNT");
				if(strRowCnt == null || strRowCnt.contentEquals(""))	return;

				String strColCnt = bundle.getString("COL_COUNT");
				if(strColCnt == null || strColCnt.contentEquals(""))	return;

				int nRowCnt = Integer.parseInt(strRowCnt);
				if(nRowCnt <= 0)	return;
				
				int nColCnt = Integer.parseInt(strColCnt);
				if(nColCnt <= 0)	return;
				
				ArrayList<String> arrData = bundle.getStringArrayList("DATA");
				if(arrData == null || arrData.size() <= 0)	return;

				String strResultCode = arrData.get(0);
				
				//취소가능이 아닌 경우
				if(strResultCode.contentEquals("0")) {
					String strResultMsg = arrData.get(1);

					new AlertDialog.Builder(VillizineGroupPurchaseDetail.this, R.style.custom_alert)
					.setMessage(strResultMsg)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							refreshActivity();
						}
					})
					.show();
					return;
				}
				
				//구매신청 취소 완료
				if(strResultCode.contentEquals("1")) {

					new AlertDialog.Builder(VillizineGroupPurchaseDetail.this, R.style.custom_alert)
					.setMessage("구매 취소 처리되었습니다.")
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							refreshActivity();
						}
					})
		            .show();
					
					return;
				}
			} else {
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
			}
		}
	};

	/**
	 * Reply-section state: the inflater and the containers assigned in onRegisterHandler.
	 */
	private LayoutInflater m_Inflater = null;
	private LinearLayout m_lyReplyMore = null, m_lyReplyList = null;
	/**
	 * LIMITCNT is the page size sent with each reply request, and the remaining count is compared
	 * with it to decide whether the more row is shown.
	 */
	private final static int LIMITCNT = 5;

	/**
	 * Inflates the more-row layout into m_lyReplyMore and hides the container until the reply list
	 * handler decides otherwise.
	 */
	private void initReplyLayout() {
		LinearLayout lyReplyMore = (LinearLayout)m_Inflater.inflate(R.layout.layout_reply_more, null);
		if(lyReplyMore != null) {
			m_lyReplyMore.addView(lyReplyMore);
			m_lyReplyMore.setVisibility(View.GONE);
		}
	}

	/**
	 * Public click entry point for the more row and the reply-write button. The more row loads the
	 * next page of replies. The write button requires login before it opens the reply editor.
	 */
	public void onClick(View v) {
		
		switch(v.getId()) {
		case R.id.ly_replymore:
			setReplyList();
			break;
		case R.id.imgbtn_replywrite:

			if(g_App.isLogin() == false) {

				new AlertDialog.Builder(this, R.style.custom_alert)
				.setTitle("로그인")
				.setMessage("로그인하셔야 댓글을 쓰실 수 있습니다. 지금 로그인하시겠어요?")
				.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(VillizineGroupPurchaseDetail.this, VillizineUserLogin.class);
						startActivity(intent);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
				return;
			}

			showEditReplyDlg();
			break;
		}
	}
	
	/**
	 * Opens the reply editor aimed at reply/insert with this PostId. When the editor closes with a
	 * reply that has an id, the reply is appended at the end of the list, the shown count rises by
	 * one and the screen is marked as changed, and the scroll view jumps to the bottom.
	 */
	private void showEditReplyDlg() {

		HashMap<String, String> hashData = new HashMap<String, String>();
		hashData.put("PostId", m_strPostId);

		String strPathDomain = g_App.getWAS_SERVLET_ROOT();
		String strPathURL = strPathDomain + "reply/insert";

		final VillizineReplyEditDlg dialog = new VillizineReplyEditDlg(VillizineGroupPurchaseDetail.this, strPathURL, hashData, null, 0);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {

				VillizineReplyInfo resultReplyInfo = dialog.getReplyInfo();
				if(resultReplyInfo != null && !resultReplyInfo.getReplyId().contentEquals("")) {
					addReplyItem(resultReplyInfo, -1);

					String strReplyCount = m_txtvReplyCount.getText().toString();
					if(strReplyCount != null && !strReplyCount.contentEquals("")) {
						int nReplyCount = Integer.parseInt(strReplyCount);
						m_txtvReplyCount.setText(Integer.toString(nReplyCount+1));
						m_bStatusChanged = true;
					}

					// The scroll is posted rather than run at once, so it happens on a later pass
					// of the UI thread, after the newly added row has been laid out.
					m_scrview.post(new Runnable(){
						public void run(){
							m_scrview.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				}
			}
		});
	}

	/**
	 * Requests one page of replies. When replies are already shown, it sends the ReplyId of the
	 * first child as an anchor together with LimitCnt. When none are shown, it sends only PostId
	 * and LimitCnt.
	 */
	private void setReplyList() {
		
		// Skipped while another request holds the lock, so a fast second tap on the more row
		// cannot send a second page request.
		if(m_strPostId.contentEquals("") || m_bLockRequest)
			return;
		
		m_bLockRequest = true;
		
		String strPathDomain = g_App.getWAS_SERVLET_ROOT();
		String strPathURL = strPathDomain + "reply/select";

		HttpCommThread httpCommThread = new HttpCommThread(this, m_handlerReplyList);
		httpCommThread.setStrPostURL(strPathURL);
		httpCommThread.setBuffer("PostId", m_strPostId);

		if(m_lyReplyList.getChildCount() > 0) {
			VillizineReplyInfoLayout replyInfoLayout = (VillizineReplyInfoLayout)m_lyReplyList.getChildAt(0);
			if(replyInfoLayout != null) {
				VillizineReplyInfo replyInfo = replyInfoLayout.getReplyInfo();
				if(replyInfo != null) {
					String strReplyId = replyInfo.getReplyId();
					if(strReplyId != null && !strReplyId.contentEquals(""))
						httpCommThread.setBuffer("ReplyId", strReplyId);
				}
			}
		}
		
		httpCommThread.setBuffer("LimitCnt", String.valueOf(LIMITCNT));
		httpCommThread.start();
	}

	/**
	 * Handles a reply page. REST_COUNT decides the more row: it is shown only when more than
	 * LIMITCNT replies remain, so a rest count of 7 shows it and 5 hides it. Each reply must have
	 * exactly 5 columns: id, user id, nickname, registration date and contents.
	 */
	@SuppressLint("HandlerLeak")
	Handler	m_handlerReplyList = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Reply pages use no wait dialog, so only the lock is released here.
			m_bLockRequest = false;
			
			Bundle bundle = msg.getData();
			if(bundle == null)	return;

			String strNetwork = bundle.getString("NETWORK");

			if(strNetwork != null && strNetwork.contentEquals("NONE")) {
				String strErrorMessage = "wifi나 데이터 연결 상태를 확인해주세요.";
				VillizineToast villizineToast = new VillizineToast(m_context);
				villizineToast.showToast(strErrorMessage, Toast.LENGTH_SHORT);
				return;
			}

			//매개변수 분석
			String strResult = bundle.getString("RESULT");
			if(strResult != null && strResult.contentEquals("SUCCESS")) {
				
				String strRestCnt = bundle.getString("REST_COUNT");
				if(strRestCnt == null || strRestCnt.contentEquals(""))	return;

				String strRowCnt = bundle.getString("ROW_COUNT");
				if(strRowCnt == null || strRowCnt.contentEquals(""))	return;

				String strColCnt = bundle.getString("COL_COUNT");
				if(strColCnt == null || strColCnt.contentEquals(""))	return;

				int nRestCnt = Integer.parseInt(strRestCnt);
				if(nRestCnt - LIMITCNT > 0)
					m_lyReplyMore.setVisibility(View.VISIBLE);
				else
					m_lyReplyMore.setVisibility(View.GONE);

				int nRowCnt = Integer.parseInt(strRowCnt);
				if(nRowCnt <= 0)	return;
				
				int nColCnt = Integer.parseInt(strColCnt);
				if(nColCnt <= 0)	return;
				if(nColCnt != 5)	return;
				
				ArrayList<String> arrData = bundle.getStringArrayList("DATA");
				if(arrData == null || arrData.size() <= 0)	return;

				// On the first load, replies are appended in the order received. On later pages
				// they are inserted at the top.
				boolean bFirstShow = m_lyReplyList.getChildCount() == 0 ? true : false;
				// nIndex takes the values -1, 4, 9 and so on, so each record starts at nIdx 0, 5,
				// 10 and so on. Example: 10 values give two records; at nIndex 9 the test 9 < 9
				// fails and the loop ends.
				for(int nIndex=-1; nIndex < arrData.size() - 1; nIndex+=nColCnt) {

					int nIdx = nIndex + 1;
					String strReplyId      = arrData.get(nIdx);
					String strUserId       = arrData.get(++nIdx);
					String strUserNickName = arrData.get(++nIdx);
					String strRegDate      = arrData.get(++nIdx);
					String strContents     = arrData.get(++nIdx);

					VillizineReplyInfo replyInfo = new VillizineReplyInfo();
					replyInfo.setReplyId(strReplyId);
					replyInfo.setUserId(strUserId);
					replyInfo.setUserNickName(strUserNickName);
					replyInfo.setRegDate(strRegDate);
					replyInfo.setContents(strContents);

					// On a later page, record k goes to position k. The batch therefore keeps its
					// received order above the existing rows, and its first record becomes the
					// first child that the next request uses as its anchor.
					if(bFirstShow)
						addReplyItem(replyInfo, -1);
					else
						addReplyItem(replyInfo, (nIndex + 1) / nColCnt);
				}
			} else {
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
			}
		}
	};
	
	/**
	 * Wraps the reply in a VillizineReplyInfoLayout and adds it at nIndex, or at the end for -1.
	 * It then registers the row for a long-press context menu.
	 */
	private void addReplyItem(VillizineReplyInfo replyInfo, int nIndex) {
		
		if(replyInfo == null)
			return;
		
		//리스트를 표시한다.
		VillizineReplyInfoLayout replyInfoLayout = new VillizineReplyInfoLayout(this, replyInfo);
		if(nIndex == -1)
			m_lyReplyList.addView(replyInfoLayout);
		else
			m_lyReplyList.addView(replyInfoLayout, nIndex);
		
		registerForContextMenu(replyInfoLayout);
	}
	
	/**
	 * Set by onCreateContextMenu for the row that was long-pressed. onContextItemSelected and
	 * m_handlerDeleteReply use them to know which reply and which row to act on.
	 */
	private VillizineReplyInfoLayout m_replyInfoLayoutLongClick = null;
	private VillizineReplyInfo m_replyInfoLongClick = null;
	/**
	 * Builds the long-press menu for a reply row. Copy (item id 1) is always added. Delete (item
	 * id 0) is added only for a signed-in user who wrote the reply or whose level parses to 5 or
	 * more.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		if(v instanceof VillizineReplyInfoLayout) {
			
			m_replyInfoLayoutLongClick = (VillizineReplyInfoLayout)v;
			VillizineReplyInfo replyInfo = m_replyInfoLayoutLongClick.getReplyInfo();
			// The reply is remembered only when it has a non-empty id.
			if(replyInfo != null && !replyInfo.getReplyId().contentEquals(""))
				m_replyInfoLongClick = replyInfo;

			menu.add(0, 1, 0, R.string.menu_replycopy);
			
			//작성자 본인일 경우나, 관리자일 경우 삭제 메뉴 표시
			VillizineUserInfo userInfo = g_App.getLoginUserInfo();
			if(userInfo != null && userInfo.strUserId != null) {

				if(replyInfo == null)
					return;
				
				String strReplyUserId = replyInfo.getUserId();
				if(strReplyUserId == null)
					return;

				if(strReplyUserId.contentEquals(userInfo.strUserId) || Integer.parseInt(userInfo.strUserLevel) >= Integer.parseInt("5"))
					menu.add(0, 0, 0, R.string.menu_replydelete);
			}
		}
	}
	
	/**
	 * Item 0 asks for confirmation and then deletes the remembered reply. Item 1 copies its
	 * contents to the clipboard and shows a toast. Both return true to consume the selection; any
	 * other id returns false.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch(item.getItemId()) {
		case 0:

			if(m_replyInfoLongClick != null) {
				final String strReplyId = m_replyInfoLongClick.getReplyId();
				if(strReplyId != null && !strReplyId.contentEquals("")) {
					new AlertDialog.Builder(this, R.style.custom_alert)
					.setTitle("댓글 삭제")
					.setMessage("댓글을 삭제하시겠습니까?")
					.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteReply(strReplyId);
						}
					})
					.setNegativeButton(R.string.negative_button, null)
					.show();
				}
			}
			return true;
		case 1:

			if(m_replyInfoLongClick != null) {
				String strContents = m_replyInfoLongClick.getContents();
				if(strContents != null && !strContents.contentEquals("")) {
					VillizineClipboardManager clipboardManager = new VillizineClipboardManager();
					clipboardManager.copyToClipboard(VillizineGroupPurchaseDetail.this, strContents);
	
					VillizineToast villizineToast = new VillizineToast(m_context);
					villizineToast.showToast("복사되었습니다.", Toast.LENGTH_SHORT);
				}
			}
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Posts the reply id to reply/delete. It refuses to start without a reply id or a post id, or
	 * while another request holds the lock.
	 */
	private void deleteReply(String strReplyId) {

		if(strReplyId == null || strReplyId.contentEquals("") || m_strPostId.contentEquals("") || m_bLockRequest)
			return;
		
		m_bLockRequest = true;
		showWaitDialog(true, "", "");

		String strPathDomain = g_App.getWAS_SERVLET_ROOT();
		String strPathURL = strPathDomain + "reply/delete";

		HttpCommThread httpCommThread = new HttpCommThread(this, m_handlerDeleteReply);
		httpCommThread.setStrPostURL(strPathURL);
		httpCommThread.setBuffer("ReplyId", strReplyId);
		httpCommThread.start();
	}
	
	/**
	 * Handles the reply-delete result, which must carry exactly one column holding a code. Code 0
	 * reports failure. Code 1 removes the long-pressed row and lowers the count. Any other code is
	 * reported as a failure with the code appended. The outcome is shown as a toast.
	 */
	@SuppressLint("HandlerLeak")
	Handler	m_handlerDeleteReply = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showWaitDialog(false, "", "");
			m_bLockRequest = false;
			
			Bundle bundle = msg.getData();
			if(bundle == null)	return;

			String strNetwork = bundle.getString("NETWORK");

			if(strNetwork != null && strNetwork.contentEquals("NONE")) {
				String strErrorMessage = "wifi나 데이터 연결 상태를 확인해주세요.";
				VillizineToast villizineToast = new VillizineToast(m_context);
				villizineToast.showToast(strErrorMessage, Toast.LENGTH_SHORT);
				return;
			}

			//매개변수 분석
			String strResult = bundle.getString("RESULT");
			if(strResult != null && strResult.contentEquals("SUCCESS")) {
				
				String strRowCnt = bundle.getString("ROW_COUNT");
				String strColCnt = bundle.getString("COL_COUNT");
				
				if(strRowCnt.contentEquals("") || strColCnt.contentEquals(""))	return;

				int nRowCnt = Integer.parseInt(strRowCnt);
				if(nRowCnt <= 0)	return;
				
				int nColCnt = Integer.parseInt(strColCnt);
				if(nColCnt <= 0)	return;
				if(nColCnt != 1)	return;
				
				ArrayList<String> arrData = bundle.getStringArrayList("DATA");
				if(arrData == null || arrData.size() <= 0)	return;

				String strResultCode = arrData.get(0);
				String strResultMessage = "";
				if(strResultCode.contentEquals("0")) {
					strResultMessage = "댓글 삭제에 실패하였습니다.";
				} else if(strResultCode.contentEquals("1")) {
					// Removes the row captured in onCreateContextMenu. The count is lowered only
					// when its text is non-empty, and that also marks the screen as changed for
					// onBackPressed.
					m_lyReplyList.removeView(m_replyInfoLayoutLongClick);

					String strReplyCount = m_txtvReplyCount.getText().toString();
					if(strReplyCount != null && !strReplyCount.contentEquals("")) {
						int nReplyCount = Integer.parseInt(strReplyCount);
						m_txtvReplyCount.setText(Integer.toString(nReplyCount-1));
						m_bStatusChanged = true;
					}

					strResultMessage = "삭제되었습니다.";
				} else {
					strResultMessage = "댓글 삭제에 실패하였습니다.\n" + strResultCode;
				}
				
				VillizineToast villizineToast = new VillizineToast(m_context);
				villizineToast.showToast(strResultMessage, Toast.LENGTH_SHORT);
			} else {
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
			}
		}
	};
}
