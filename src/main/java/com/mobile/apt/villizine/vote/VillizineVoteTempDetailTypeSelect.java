/*
 * Shows one selection-type vote and submits the user's picks. onInit reads the row item and any
 * visit-vote household from the intent; requestVoteDetail then posts to the server, and
 * m_handlerDetail fills the screen through setData, which decides m_bCanVote before it builds the
 * item boxes. Taps on boxes go through m_onItemClickListener, which enforces the pick limit. The
 * vote button checks the count, then asks for a household signature (visit vote), a user name, or
 * a confirmation before sendVote posts the picks and m_handlerVote reports the outcome.
 */
package com.mobile.apt.villizine.vote;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePhotoView;
import com.mobile.apt.villizine.util.VillizineSelectBox;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 투표 상세 / 투표하기 (선택형, 투표 유형 '0').
 * VOTE_ROWITEM 의 투표를 vote/select_detail 로 읽어 항목을 보여주고, 고른 항목을 vote/insert_pick 으로 보낸다.
 * 방문 투표(선관위원이 세대 대신 투표)는 USER_APTCODE/USER_DONG/USER_HO/USER_NAME 을 받아 서명 후 보낸다.
 *
 * vote/select_detail 응답 (1 행 19 컬럼) : c0 시작일, c1 종료일, c2 제목, c3 설명, c4..c8 이미지 경로 5개,
 * c9 투표 유형, c10 대상 지역 유형, c11 대상 동, c12 투표 범위, c13 투표 상태, c14 선택 항목 수,
 * c15 내가 고른 항목 ('[id],[id]', 안 했으면 ''), c16 투표 일시, c17 투표 매체, c18 항목 스크립트
 * (항목 SUB_ROW_DEL, 값 SUB_COL_DEL : 항목 id, 제목, 설명, 이미지 경로)
 * vote/insert_pick 응답 : c0 '1' 성공, 그 외는 vote/offline_confirm 과 같은 코드 (V100~V105, E001) 또는 메시지
 */
public class VillizineVoteTempDetailTypeSelect extends BaseActivity
{
	/**
	 * The smallest DATA size accepted from vote/select_detail, so that setData can read indices 0
	 * to 18 without bounds checks.
	 */
	private static final int COLCNT_DETAIL = 19;
	/**
	 * Request codes for the two popups whose results onActivityResult handles.
	 */
	private static final int REQ_USER_NAME = 1;
	private static final int REQ_VISIT_SIGN = 2;

	protected VillizineVoteTempListRowItem m_rowItem;
	protected String m_strVoteId = "";

	// 방문 투표 대상 세대 (일반 투표면 빈 값)
	private String m_strVisitAptCode = "";
	private String m_strVisitDong = "";
	private String m_strVisitHo = "";
	private String m_strVisitUserName = "";

	private TextView m_txtvSubject = null;
	private TextView m_txtvVoteDate = null;
	private TextView m_txtvVoteTargetDong = null;
	private TextView m_txtvVoteTargetPerson = null;
	private TextView m_txtvVoteComment = null;
	private TextView m_txtvVoteGuide = null;
	private LinearLayout m_lyVoteImages = null;
	private LinearLayout m_lyVoteItems = null;
	private Button m_btnVote = null;

	private ArrayList<VillizineVoteTempDetailTypeSelectItemInfoLayout> m_arrItemLayouts = new ArrayList<VillizineVoteTempDetailTypeSelectItemInfoLayout>();
	/**
	 * The pick count from column 14; getMaxPickCount treats zero or a negative value as 1.
	 */
	private int m_nMustPickCount = 1;
	/**
	 * True only when the vote status is 1 and the user has not voted yet. It gates item taps, the
	 * vote button and whether the boxes are enabled.
	 */
	private boolean m_bCanVote = false;
	/**
	 * Set when a request starts and cleared in the matching handler, so repeated taps cannot start
	 * a second request while one is pending.
	 */
	private boolean m_bLockRequest = false;

	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_left) {
				finish();
			} else if (v.getId() == R.id.btn_vote) {
				onVoteClick();
			}
		}
	};

	// 항목 선택 (선택 상자의 클릭은 여기로 옴)
	View.OnClickListener m_onItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks from other views are ignored, and so is any tap once voting is closed.
			if (!m_bCanVote || !(v instanceof VillizineSelectBox))
				return;

			VillizineSelectBox selectBox = (VillizineSelectBox) v;
			VillizineVoteTempDetailTypeSelectItemInfoLayout itemLayout = null;
			// Finds, by identity, the item row that owns the tapped box.
			for (VillizineVoteTempDetailTypeSelectItemInfoLayout layout : m_arrItemLayouts) {
				if (layout.getSelectBox() == selectBox)
					itemLayout = layout;
			}
			if (itemLayout == null)
				return;

			int nMaxPick = getMaxPickCount();
			// With a single pick the boxes act like radio buttons: the tapped box is checked and
			// all others are unchecked, even when the tapped box was already checked.
			if (nMaxPick == 1) {
				for (VillizineVoteTempDetailTypeSelectItemInfoLayout layout : m_arrItemLayouts) {
					layout.setSelectBoxCheckValue(layout == itemLayout);
				}
				return;
			}

			boolean bCheck = !itemLayout.getSelectBoxCheckValue();
			// Unchecking is always allowed, but checking is refused at the limit. With a limit of
			// 3 and 3 boxes already checked, a fourth tap shows the toast and changes nothing.
			if (bCheck && getCheckedItemIds().size() >= nMaxPick) {
				showToast(nMaxPick + "개까지 선택할 수 있습니다.");
				return;
			}
			itemLayout.setSelectBoxCheckValue(bCheck);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The row item is restored before super.onCreate. onInit reads the intent extra only while
		// m_rowItem is still null, so the saved item is kept.
		if (savedInstanceState != null) {
			m_rowItem = (VillizineVoteTempListRowItem) savedInstanceState.getParcelable("VOTE_ROWITEM");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("VOTE_ROWITEM", m_rowItem);
	}

	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
		m_txtvSubject = (TextView) findViewById(R.id.txtv_subject);
		m_txtvVoteDate = (TextView) findViewById(R.id.txtv_votedate);
		m_txtvVoteTargetDong = (TextView) findViewById(R.id.txtv_votetarget_dong);
		m_txtvVoteTargetPerson = (TextView) findViewById(R.id.txtv_votetarget_person);
		m_txtvVoteComment = (TextView) findViewById(R.id.txtv_vote_comment);
		m_txtvVoteGuide = (TextView) findViewById(R.id.txtv_vote_guide);
		m_lyVoteImages = (LinearLayout) findViewById(R.id.ly_vote_images);
		m_lyVoteItems = (LinearLayout) findViewById(R.id.ly_vote_items);
		m_btnVote = (Button) findViewById(R.id.btn_vote);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if (topHeaderLayout == null) return;

		// The button height is 28 dp converted to pixels; a negative result from the conversion
		// leaves the header unchanged.
		int nHeight = NumberUtility.getDpToPixel(this, 28);
		if (nHeight < 0) return;

		topHeaderLayout.setLeftButtonDefaultSetting(false);

		Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);
		if (btnLeft != null) {
			btnLeft.setText(R.string.prev);
			btnLeft.setPadding(4, 0, 0, 0);
			btnLeft.setBackgroundResource(android.R.color.transparent);
			btnLeft.setTextColor(Color.parseColor("#666666"));
			btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btnLeft.setOnClickListener(m_onClickListener);
			btnLeft.setGravity(Gravity.CENTER_VERTICAL);

			RelativeLayout.LayoutParams lpPrev = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeight);
			lpPrev.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnLeft.setLayoutParams(lpPrev);
		}

		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_vote);
	}

	@Override
	protected void onInit() {
		Intent intent = getIntent();
		Bundle extras = (intent != null) ? intent.getExtras() : null;
		if (extras != null) {
			if (m_rowItem == null)
				m_rowItem = (VillizineVoteTempListRowItem) extras.getParcelable("VOTE_ROWITEM");

			// The visit-vote fields are filled only when USER_DONG is present. A present but empty
			// dong still counts as a normal vote, because isVisitVote tests for a non-empty dong.
			if (extras.getString("USER_DONG") != null) {
				m_strVisitAptCode = extras.getString("USER_APTCODE", "");
				m_strVisitDong = extras.getString("USER_DONG", "");
				m_strVisitHo = extras.getString("USER_HO", "");
				m_strVisitUserName = extras.getString("USER_NAME", "");
			}
		}

		if (m_rowItem != null)
			m_strVoteId = m_rowItem.getVoteId();

		m_btnVote.setOnClickListener(m_onClickListener);
		// The button stays disabled until setData knows whether voting is open.
		m_btnVote.setEnabled(false);

		requestVoteDetail();
	}

	@Override
	public void onBackPressed() {
		// Finishes with a slide-out animation instead of the default transition.
		finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_vote_temp_detail_type_select;
	}

	/**
	 * 한 번에 고를 수 있는 항목 수
	 */
	protected int getMaxPickCount() {
		return m_nMustPickCount > 0 ? m_nMustPickCount : 1;
	}

	/**
	 * 항목 선택 상자 모양 (음수 : 체크형, 0 이상 : 선택/해제형)
	 */
	protected int getItemGroupId() {
		// Protected so that a subclass can return another box style; this class uses the check
		// style.
		return -1;
	}

	private boolean isVisitVote() {
		return !m_strVisitDong.contentEquals("");
	}

	/**
	 * A visit vote identifies the household from the intent fields. A normal vote uses the
	 * logged-in user, with an empty string wherever that information is missing.
	 */
	private String getRequestAptCode() {
		if (isVisitVote())
			return m_strVisitAptCode;

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		return (userInfo != null && userInfo.strAptCode != null) ? userInfo.strAptCode : "";
	}

	private String getRequestDong() {
		if (isVisitVote())
			return m_strVisitDong;

		// For apartment code 1, both dong and ho are fixed to 101 instead of the user's own
		// values.
		if ("1".equals(getRequestAptCode()))
			return "101";

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		return (userInfo != null && userInfo.strDong != null) ? userInfo.strDong : "";
	}

	private String getRequestHo() {
		if (isVisitVote())
			return m_strVisitHo;

		if ("1".equals(getRequestAptCode()))
			return "101";

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		return (userInfo != null && userInfo.strHo != null) ? userInfo.strHo : "";
	}

	private void requestVoteDetail() {
		// No request is made without a vote id, or while another request is pending; in those
		// cases the screen keeps its empty state.
		if (m_strVoteId == null || m_strVoteId.contentEquals("") || m_bLockRequest)
			return;

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		String strUserId = (userInfo != null && userInfo.strUserId != null) ? userInfo.strUserId : "";

		showWaitDialog(true, "", "");
		m_bLockRequest = true;

		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerDetail);
		thread.setStrPostURL(g_App.getWAS_SERVLET_ROOT() + "vote/select_detail");
		thread.setBuffer("VoteId", m_strVoteId);
		thread.setBuffer("AptCode", getRequestAptCode());
		thread.setBuffer("Dong", getRequestDong());
		thread.setBuffer("Ho", getRequestHo());
		// A visit vote sends an empty user id and the household's name; a normal vote sends the
		// user id and an empty name.
		thread.setBuffer("UserId", isVisitVote() ? "" : strUserId);
		thread.setBuffer("UserName", isVisitVote() ? m_strVisitUserName : "");
		thread.setBuffer("ThisPhoneNumber", g_App.getThisPhoneNumber());
		thread.start();
	}

	Handler m_handlerDetail = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The wait dialog and the lock are released before any check, so every outcome,
			// including an error, unlocks the screen.
			showWaitDialog(false, "", "");
			m_bLockRequest = false;

			Bundle bundle = msg.getData();
			if (bundle == null) return;

			String strNetwork = bundle.getString("NETWORK");
			if (strNetwork != null && strNetwork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = bundle.getString("RESULT");
			if (strResult == null || !strResult.contentEquals("SUCCESS")) {
				// The server's ERRMSG is appended on a new line under the default error text.
				VillizineAlertDialog.showCustomAlertDialog(VillizineVoteTempDetailTypeSelect.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + bundle.getString("ERRMSG"));
				return;
			}

			ArrayList<String> arrData = bundle.getStringArrayList("DATA");
			// Fewer than 19 values means the vote was not found. Extra values are ignored, because
			// setData reads fixed indices.
			if (arrData == null || arrData.size() < COLCNT_DETAIL) {
				showToast("투표 정보를 찾을 수 없습니다.");
				return;
			}

			setData(arrData);
		}
	};

	private void setData(ArrayList<String> arrData) {
		String strStartDate = arrData.get(0);
		String strEndDate = arrData.get(1);
		// Both dates are converted from yyyyMMddHHmmss to yyyy.MM.dd HH:mm and joined with a
		// tilde.
		m_txtvVoteDate.setText(DateUtility.formattedDate(strStartDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm")
				+ "~" + DateUtility.formattedDate(strEndDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm"));

		m_txtvSubject.setText(arrData.get(2));

		String strComment = arrData.get(3);
		m_txtvVoteComment.setText(strComment);
		m_txtvVoteComment.setVisibility(strComment.contentEquals("") ? View.GONE : View.VISIBLE);

		ArrayList<String> arrImageFullURLs = new ArrayList<String>();
		// Columns 4 to 8 hold up to five image paths. Empty paths are skipped, and the rest are
		// encoded and prefixed with the image root.
		for (int i = 4; i <= 8; i++) {
			String strImage = arrData.get(i);
			if (!strImage.contentEquals(""))
				arrImageFullURLs.add(StringUtility.getFullImageURL(g_App.getIMG_ROOT(), FileUtility.getEncodingPath(strImage)));
		}
		viewImages(arrImageFullURLs);

		String strTargetType = arrData.get(10);
		// Target type 1 shows the dong from column 11; any other value shows the whole complex.
		if (strTargetType.contentEquals("1"))
			m_txtvVoteTargetDong.setText("대상 지역 - " + arrData.get(11) + "동");
		else
			m_txtvVoteTargetDong.setText("대상 지역 - 아파트 전체 동");

		String strTargetPerson = arrData.get(12);
		String strTargetPersonText = "투표 범위 - 세대원 전체 투표 가능";
		// Scope codes 1, 2 and 3 select the one-per-household, household-head and owner texts; any
		// other value keeps the everyone text.
		if (strTargetPerson.contentEquals("1"))
			strTargetPersonText = "투표 범위 - 세대 당 한 표만 가능";
		else if (strTargetPerson.contentEquals("2"))
			strTargetPersonText = "투표 범위 - 세대주만 투표 가능";
		else if (strTargetPerson.contentEquals("3"))
			strTargetPersonText = "투표 범위 - 소유주만 투표 가능";
		m_txtvVoteTargetPerson.setText(strTargetPersonText);

		String strVoteStatus = arrData.get(13);
		try {
			// A count that cannot be parsed falls back to 1, so the screen still works with a
			// single pick.
			m_nMustPickCount = Integer.parseInt(arrData.get(14));
		} catch (NumberFormatException e) {
			m_nMustPickCount = 1;
		}
		String strMyPick = arrData.get(15);
		String strPickDate = arrData.get(16);

		// Any non-empty pick list marks the vote as already cast, whatever the status column says.
		boolean bVoted = !strMyPick.contentEquals("");
		m_bCanVote = strVoteStatus.contentEquals("1") && !bVoted;

		if (bVoted) {
			m_txtvVoteGuide.setText("이미 투표에 참여했습니다. (" + DateUtility.formattedDate(strPickDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm") + ")");
		} else if (!strVoteStatus.contentEquals("1")) {
			m_txtvVoteGuide.setText("투표 기간이 아닙니다.");
		} else {
			m_txtvVoteGuide.setText(getMaxPickCount() + "개 항목을 선택한 후 [투표하기]를 눌러주세요.");
		}

		// m_bCanVote must be set before this call, because each new row's box is enabled from it.
		setVoteItems(arrData.get(18), strMyPick);

		m_btnVote.setEnabled(m_bCanVote);
		// When voting is not possible the button is hidden, not just disabled.
		m_btnVote.setVisibility(m_bCanVote ? View.VISIBLE : View.GONE);
	}

	private void viewImages(ArrayList<String> arrImageFullURLs) {
		m_lyVoteImages.removeAllViews();
		for (int i = 0; i < arrImageFullURLs.size(); i++) {
			VillizinePhotoView imageView = new VillizinePhotoView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, NumberUtility.getDpToPixel(this, 8), 0, 0);
			imageView.setLayoutParams(params);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setPinchZoom(true);
			// Every image shares the same URL list and gets its own index, so tapping the third
			// image opens the dialog at the third URL of that list.
			imageView.setTag(R.string.index, i);
			imageView.setTag(R.string.arr_imageurl, arrImageFullURLs);
			ImageLoader.getInstance().displayImage(arrImageFullURLs.get(i), imageView, g_App.getDisplayImageOptions());
			m_lyVoteImages.addView(imageView);
		}
		m_lyVoteImages.setVisibility(arrImageFullURLs.size() > 0 ? View.VISIBLE : View.GONE);
	}

	private void setVoteItems(String strVoteItemsScript, String strMyPick) {
		m_lyVoteItems.removeAllViews();
		// The visible rows and the layout list are cleared together, so click lookups never find
		// rows that are no longer shown.
		m_arrItemLayouts.clear();

		ArrayList<String> arrVoteItems = StringUtility.getTokens(GlobalVar.Delimiter.SUB_ROW_DEL, strVoteItemsScript, false);
		if (arrVoteItems == null)
			return;

		for (String strVoteItem : arrVoteItems) {
			ArrayList<String> arrValues = StringUtility.getTokens(GlobalVar.Delimiter.SUB_COL_DEL, strVoteItem, false);
			// An entry needs at least an id and a title; the comment and image are optional and
			// default to empty.
			if (arrValues == null || arrValues.size() < 2)
				continue;

			String strItemId = arrValues.get(0);
			String strTitle = arrValues.get(1);
			String strComment = arrValues.size() > 2 ? arrValues.get(2) : "";
			String strImage = arrValues.size() > 3 ? arrValues.get(3) : "";
			if (!strImage.contentEquals(""))
				strImage = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), FileUtility.getEncodingPath(strImage));

			// A row starts checked when its id appears in the saved pick list, so an already-cast
			// vote shows its choices.
			boolean bChecked = VillizineVoteTempInfo.isExistVoteItemIdInVoteItemIdListByString(strItemId, strMyPick);
			VillizineVoteTempDetailTypeSelectItemInfo itemInfo = new VillizineVoteTempDetailTypeSelectItemInfo(getItemGroupId(), strItemId, strTitle, strComment, strImage, bChecked);

			VillizineVoteTempDetailTypeSelectItemInfoLayout itemLayout = new VillizineVoteTempDetailTypeSelectItemInfoLayout(this, itemInfo, m_onItemClickListener);
			itemLayout.setSelectBoxEnable(m_bCanVote);
			m_arrItemLayouts.add(itemLayout);
			m_lyVoteItems.addView(itemLayout);
		}
	}

	private ArrayList<String> getCheckedItemIds() {
		// Ids are collected in row order, which is also the order in which they are sent.
		ArrayList<String> arrItemIds = new ArrayList<String>();
		for (VillizineVoteTempDetailTypeSelectItemInfoLayout layout : m_arrItemLayouts) {
			if (layout.getSelectBoxCheckValue())
				arrItemIds.add(layout.getVoteItemId());
		}
		return arrItemIds;
	}

	private void onVoteClick() {
		if (!m_bCanVote || m_bLockRequest)
			return;

		// The count must match exactly, not just stay within the limit: with a limit of 2 and one
		// box checked, the user is asked to pick 2.
		if (getCheckedItemIds().size() != getMaxPickCount()) {
			new AlertDialog.Builder(this, R.style.custom_alert).setMessage(getMaxPickCount() + "개 항목을 선택해주세요.")
					.setPositiveButton(R.string.confirm, null).show();
			return;
		}

		// 방문 투표는 세대 서명을 받은 뒤 보낸다
		if (isVisitVote()) {
			// A visit vote skips the name check and goes to the signature popup, whose result
			// reaches onActivityResult under REQ_VISIT_SIGN.
			startActivityForResult(new Intent(this, VillizineVoteTempVisitSignDrawPopupDialogActivity.class).putExtra("USER_APTCODE", m_strVisitAptCode), REQ_VISIT_SIGN);
			return;
		}

		// 투표에는 실명이 필요하다
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if (userInfo == null || userInfo.strUserName == null || userInfo.strUserName.contentEquals("")) {
			// A missing name opens the name popup; on RESULT_OK, onActivityResult continues with
			// confirmVote.
			startActivityForResult(new Intent(this, VillizineVoteTempUserNamePopupDialogActivity.class), REQ_USER_NAME);
			return;
		}

		confirmVote("");
	}

	/**
	 * The signature URL is captured so that the confirmed send carries it; a normal vote passes an
	 * empty string.
	 */
	private void confirmVote(final String strSignImageUrl) {
		new AlertDialog.Builder(this, R.style.custom_alert)
				.setMessage("선택한 항목으로 투표하시겠습니까?\n투표 후에는 변경할 수 없습니다.")
				.setPositiveButton("투표하기", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendVote(strSignImageUrl);
					}
				})
				.setNegativeButton("취소", null)
				.show();
	}

	private void sendVote(String strSignImageUrl) {
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		String strUserId = (userInfo != null && userInfo.strUserId != null) ? userInfo.strUserId : "";
		// A visit vote sends the household name from the intent, while the user id is the
		// logged-in user's in both modes.
		String strUserName = isVisitVote() ? m_strVisitUserName : ((userInfo != null && userInfo.strUserName != null) ? userInfo.strUserName : "");

		showWaitDialog(true, "", "");
		m_bLockRequest = true;

		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerVote);
		thread.setStrPostURL(g_App.getWAS_SERVLET_ROOT() + "vote/insert_pick");
		thread.setBuffer("VoteId", m_strVoteId);
		thread.setBuffer("AptCode", getRequestAptCode());
		thread.setBuffer("Dong", getRequestDong());
		thread.setBuffer("Ho", getRequestHo());
		thread.setBuffer("UserId", strUserId);
		thread.setBuffer("UserName", strUserName);
		// The vote info helper joins the checked ids into one string.
		thread.setBuffer("PickVoteItemId", VillizineVoteTempInfo.getVoteItemListFromArrayListToString(getCheckedItemIds()));
		// 투표 매체 : 0 모바일, 3 방문
		thread.setBuffer("VoteMedia", isVisitVote() ? "3" : "0");
		// Empty for a normal vote; for a visit vote, the URL of the signature image.
		thread.setBuffer("ImageUrl", strSignImageUrl);
		thread.setBuffer("ThisPhoneNumber", g_App.getThisPhoneNumber());
		thread.start();
	}

	Handler m_handlerVote = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			showWaitDialog(false, "", "");
			// As in the detail handler, the lock is released first, so a failed send can be
			// retried.
			m_bLockRequest = false;

			Bundle bundle = msg.getData();
			if (bundle == null) return;

			String strNetwork = bundle.getString("NETWORK");
			if (strNetwork != null && strNetwork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = bundle.getString("RESULT");
			if (strResult == null || !strResult.contentEquals("SUCCESS")) {
				VillizineAlertDialog.showCustomAlertDialog(VillizineVoteTempDetailTypeSelect.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + bundle.getString("ERRMSG"));
				return;
			}

			ArrayList<String> arrData = bundle.getStringArrayList("DATA");
			if (arrData == null || arrData.size() <= 0)
				return;

			String strCode = arrData.get(0);
			// Code 1 means success: the row item goes back to the caller with RESULT_OK and the
			// screen closes.
			if (strCode.contentEquals("1")) {
				showToast("투표가 완료되었습니다.");
				Intent intent = new Intent();
				intent.putExtra("VOTE_ROWITEM", m_rowItem);
				setResult(RESULT_OK, intent);
				finish();
				return;
			}

			// Any other first value is shown in a dialog through getVoteFailMessage, and the
			// screen stays open.
			new AlertDialog.Builder(VillizineVoteTempDetailTypeSelect.this, R.style.custom_alert)
					.setMessage(getVoteFailMessage(strCode))
					.setPositiveButton(R.string.confirm, null).show();
		}
	};

	private static String getVoteFailMessage(String strCode) {
		switch (strCode) {
			case "0": return "투표에 실패했습니다. 다시 시도해주세요.";
			case "E001": return "투표권 검증에 필요한 데이터가 없습니다. 관리자에게 문의하세요.";
			case "E002": return "서명이미지 정보가 없어서, 등록에 실패했습니다.";
			case "V100": return "세대주만 가능한 투표입니다.";
			case "V101": return "세대 당 한 표만 가능한 투표입니다.";
			case "V102": return "투표권이 없는 사용자입니다.";
			case "V103": return "이미 투표에 참여했습니다.";
			case "V104": return "소유주가 아니므로 참여하실 수 없습니다.";
			case "V105": return "입주민 등록이 되어있지 않으므로 투표하실 수 없습니다.";
			// An unknown code is shown as it is, which covers plain server messages.
			default: return strCode;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled popup leaves the screen as it was, with the picks still checked.
		if (resultCode != RESULT_OK)
			return;

		if (requestCode == REQ_USER_NAME) {
			confirmVote("");
		} else if (requestCode == REQ_VISIT_SIGN && data != null) {
			String strImageUrl = data.getStringExtra("IMAGEURL");
			if (strImageUrl != null && !strImageUrl.contentEquals(""))
				sendVote(strImageUrl);
		}
	}
}
