/*
 * Shows the final result of a select-type vote. onResume reads the list row item from the intent
 * extras and takes its vote id. setVoteResult then posts VoteId and UserId on an
 * HttpEncryptCommThread. m_handlerFinalResult receives the reply as a flat string list, builds
 * m_VoteFinalResultInfo and passes it to setData, which fills the header texts, images, per-item
 * result rows and pie chart. parseVoteResultItemsScript and drawChartData read
 * m_VoteFinalResultInfo directly, so the handler must assign it before setData runs.
 * m_arrChartItemInfos is emptied and refilled on every parse, so repeated replies do not pile up
 * items.
 */
package com.mobile.apt.villizine.vote;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePieChart;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class VillizineVoteTempFinalResultTypeSelect extends BaseActivity {

	private static final String TAG = VillizineVoteTempFinalResultTypeSelect.class.getSimpleName();
	
	private TextView m_txtvSubject = null;

	private TextView m_txtvResultComment = null;

	private TextView m_txtvVoteDate = null;
	private TextView m_txtvVoteTargetDong = null;
	private TextView m_txtvVoteTargetPerson = null;

	private LinearLayout m_lyResultInfo = null;

	private TextView m_txtvVoteResultSummaryPercent = null;
	private TextView m_txtvVoteResultSummaryMedia = null;

	private LinearLayout m_lyResult = null;

	/**
	 * Row item passed in under the "VOTE_ROWITEM" key; it is the only source of m_strVoteId.
	 * onCreate restores it from saved state, but onResume replaces it with whatever the current
	 * intent carries.
	 */
	private VillizineVoteTempListRowItem m_rowItem = null;
	/**
	 * Vote id posted to the server; while it is null or empty, setVoteResult sends nothing.
	 */
	private String m_strVoteId = null;

	/**
	 * Parsed reply built by m_handlerFinalResult just before setData. Parsing and chart drawing
	 * dereference it without null checks, so they must only run after it is assigned.
	 */
	private VillizineVoteTempInfo m_VoteFinalResultInfo = null;
	
	/**
	 * Initialised in onInit and filled by drawChartData.
	 */
	private VillizinePieChart m_chartPickPercent = null;

	private TextView m_txtvVoteMustPickCount = null;

	/**
	 * One entry per valid vote item, in script order, each holding its summed count across all
	 * five media. It is cleared at the start of each parse, so the chart only shows the latest
	 * reply.
	 */
	private ArrayList<VillizineVoteTempChartItemInfo> m_arrChartItemInfos = new ArrayList<VillizineVoteTempChartItemInfo>();

	/**
	 * Set to true when a request starts and back to false as soon as any reply reaches the
	 * handler.
	 */
	private boolean	m_bLockRequest = false;

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_vote_temp_final_result_type_select;
	}
	
	/**
	 * Reads the row item from saved state before calling super.onCreate. onResume later overwrites
	 * it from the intent, so the restored value only matters until then.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle b = null;

		b = savedInstanceState;
		m_rowItem = null;
		if(b != null) {
			m_rowItem = (VillizineVoteTempListRowItem)b.getSerializable("VOTE_ROWITEM");
		}

		super.onCreate(savedInstanceState);
	}

	/**
	 * Binds the layout views that setData and parseVoteResultItemsScript write to.
	 * m_lyMainChangeSize is a field inherited from BaseActivity.
	 */
	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);

		m_txtvSubject = (TextView)findViewById(R.id.txtv_subject);

		m_txtvResultComment = (TextView)findViewById(R.id.txtv_vote_result_comment);

		m_txtvVoteDate = (TextView)findViewById(R.id.txtv_votedate);

		m_txtvVoteTargetDong = (TextView)findViewById(R.id.txtv_votetarget_dong);
		m_txtvVoteTargetPerson = (TextView)findViewById(R.id.txtv_votetarget_person);

		m_lyResultInfo = (LinearLayout)findViewById(R.id.ly_result_info);

		m_txtvVoteResultSummaryPercent = (TextView)findViewById(R.id.txtv_vote_result_percent_summary);
		m_txtvVoteResultSummaryMedia = (TextView)findViewById(R.id.txtv_vote_result_media_summary);

		m_lyResult = (LinearLayout)findViewById(R.id.ly_result);

		m_chartPickPercent = (VillizinePieChart)findViewById(R.id.piechart_pickpercent);

		m_txtvVoteMustPickCount = (TextView)findViewById(R.id.txtv_vote_must_pickcount);
	}

	/**
	 * Replaces the header's default left button with a transparent, bold "prev" text button whose
	 * click finishes the activity through m_onClickListener, then sets the custom title. If there
	 * is no header, or the 28dp height converts to a negative pixel value, the method returns
	 * before changing anything, title included.
	 */
	@Override
	protected void onInitTopHeaderLayout() {
	    TopHeaderLayout headerLayout = getTopHeaderLayout();
	    if(headerLayout == null) {
	        return;
	    }

	    int dpMargin = 28;

	    int nWidth = NumberUtility.getDpToPixel(this, dpMargin);
	    if(nWidth < 0) {
	        return;
	    }

        //좌측 버튼 초기 설정을 사용하지 않음
        headerLayout.setLeftButtonDefaultSetting(false);


        Button btn = (Button)headerLayout.findViewById(R.id.btn_left);
        if(btn != null) {
            //기본 버튼 대신 '이전' 텍스트 버튼으로 설정
            btn.setText(R.string.prev);
            btn.setPadding(4, 0, 0, 0);
            btn.setBackgroundResource(android.R.color.transparent);
            btn.setTextColor(Color.parseColor("#666666"));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btn.setOnClickListener(m_onClickListener);
            btn.setGravity(Gravity.CENTER_VERTICAL);
            // Width wraps the text; height is the 28dp value converted to pixels; the rule pins
            // the button to the parent's left edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nWidth);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btn.setLayoutParams(params);
        }

        //커스텀 설정
        headerLayout.setCustomTitle(true);
        headerLayout.setCustomTitleTextResource(R.string.submain_title_vote);

        String szAptName = g_App.getCurRequestAptName();
        if(szAptName != null) {
        	if(!szAptName.contentEquals("")) {
        	}
        }
	}

	/**
	 * Created on the thread that constructs the activity (the main thread), so the network
	 * thread's reply is handled where views may be touched. Every path, including early returns,
	 * first closes the wait dialog and clears the request lock.
	 */
	Handler m_handlerFinalResult = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			showWaitDialog(false, "", "");

			m_bLockRequest = false;

			Bundle bundle = msg.getData();
			ArrayList<String> arrData = null;
			if(bundle == null) {
				return;
			}

			//네트워크가 연결되지 않은 경우 "NONE" 이 전달됨
			String netStat = bundle.getString("NETWORK");
			if(netStat != null && netStat.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = bundle.getString("RESULT");
			// Any RESULT other than "SUCCESS", including a missing one, shows the default error
			// text followed by the server's ERRMSG on a new line.
			if(strResult == null || !strResult.contentEquals("SUCCESS")) {
				String errMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(VillizineVoteTempFinalResultTypeSelect.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + errMsg);
				return;
			}

			String strRowCount = bundle.getString("ROW_COUNT");
			if(strRowCount == null || strRowCount.contentEquals("")) {
				return;
			}

			String strColCount = bundle.getString("COL_COUNT");
			if(strColCount == null || strColCount.contentEquals("")) {
				return;
			}

			// Exactly one row is accepted. Integer.parseInt throws NumberFormatException if
			// ROW_COUNT or COL_COUNT is not numeric.
			int nRowCount = Integer.parseInt(strRowCount);
			if(nRowCount != 1) {
				return;
			}

			int nColCount = Integer.parseInt(strColCount);
			if(nColCount <= 0) {
				return;
			}
			// 19 matches the fields read below: 4 (dates, subject, comment) + 5 image names + 10
			// (type through item script) = 19.
			if(nColCount < 19) {
				return;
			}

			arrData = bundle.getStringArrayList("DATA");
			if(arrData == null || arrData.size() <= 0) {
				return;
			}

			// Fields are consumed strictly in position order through iIndex. Any change in the
			// server's column order shifts every field that follows.
			int iIndex = 0;
			String strStartDate = arrData.get(iIndex++);
			String strEndDate = arrData.get(iIndex++);

			String strSubject = arrData.get(iIndex++);
			String strComment = arrData.get(iIndex++);

			ArrayList<String> arrImageFullURL = new ArrayList<String>();
			// All five image slots are consumed even when empty, which keeps iIndex aligned. Only
			// non-empty names become URLs, so arrImageFullURL holds 0 to 5 entries in slot order.
			for(int i=0; i<5; i++) {
				String szImageName = arrData.get(iIndex++);
				if(szImageName == null || szImageName.contentEquals("")) {
					continue;
				}

				// The file name is path-encoded first and then joined to the app's image root to
				// form the full URL.
				String szEncodingPath = FileUtility.getEncodingPath(szImageName);
				szImageName = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), szEncodingPath);
				arrImageFullURL.add(szImageName);
			}

			String strType = arrData.get(iIndex++);
			String strVoteTargetType = arrData.get(iIndex++);
			String strVoteTargetDong = arrData.get(iIndex++);
			String strVoteTargetPerson = arrData.get(iIndex++);
			String strVoteWinnerItemIds = arrData.get(iIndex++);
			String strAllVoterCount = arrData.get(iIndex++);
			String strDoVotingTotalCount = arrData.get(iIndex++);
			String strInvalidCount = arrData.get(iIndex++);
			String strMustPickCount = arrData.get(iIndex++);	//필수 선택해야하는 투표항목 개수
			String strVoteItemsScript = arrData.get(iIndex++);

			m_VoteFinalResultInfo = new VillizineVoteTempInfo();
			m_VoteFinalResultInfo.strStartDate = strStartDate;
			m_VoteFinalResultInfo.strEndDate = strEndDate;
			m_VoteFinalResultInfo.strSubject = strSubject;
			m_VoteFinalResultInfo.strComment = strComment;
			m_VoteFinalResultInfo.arrImageFullURLs = arrImageFullURL;
			m_VoteFinalResultInfo.strType = strType;	//반드시 체크해야하는 필드값이다
			m_VoteFinalResultInfo.strVoteItemsScript = strVoteItemsScript;
			m_VoteFinalResultInfo.strVoteTargetType = strVoteTargetType;
			m_VoteFinalResultInfo.strVoteTargetDong = strVoteTargetDong;
			m_VoteFinalResultInfo.strVoteTargetPerson = strVoteTargetPerson;

			// The winner ids arrive as one string and are split into a list by the
			// VillizineVoteTempInfo helper. parseVoteResultItemsScript later uses this list to
			// flag the winning item.
			m_VoteFinalResultInfo.arrVoteWinnerItemIdList = VillizineVoteTempInfo.getVoteItemListFromStringToArrayList(strVoteWinnerItemIds);

			m_VoteFinalResultInfo.strAllVoterCount = strAllVoterCount;
			m_VoteFinalResultInfo.strDoVotingTotalCount = strDoVotingTotalCount;
			m_VoteFinalResultInfo.strVoteMustPickCount = strMustPickCount;
			m_VoteFinalResultInfo.strInvalidCount = strInvalidCount;

			setData(m_VoteFinalResultInfo);

			return;
		}
	};

	/**
	 * Prepares the pie chart once, before any reply can call drawChartData.
	 */
	@Override
	protected void onInit() {
		m_chartPickPercent.initChart();
	}

	/**
	 * Stores the new intent so the onResume that follows reads its extras. A null intent keeps the
	 * previous one.
	 */
	@Override
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent != null) {
			setIntent(intent);
		}
	}

	/**
	 * Runs on every return to the foreground: it rereads the row item and issues a fresh request,
	 * so the result refreshes each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// do/while(false) serves as a block that break can leave when there is no intent.
		do {
			if(getIntent() == null) {
				break;
			}

			Bundle bundle = null;
			bundle = getIntent().getExtras();
			// m_rowItem is reset before reading the extras, so an intent without them discards the
			// saved one. m_strVoteId is only reassigned when a row item exists, so in that case it
			// keeps its previous value.
			m_rowItem = null;
			if(bundle != null) {
				m_rowItem = (VillizineVoteTempListRowItem)bundle.getParcelable("VOTE_ROWITEM");
			}

		} while(false);

		//투표 상세 정보 가져오기
		if(m_rowItem != null) {
			m_strVoteId = m_rowItem.getVoteId();
		}

		setVoteResult();
	}

	/**
	 * Finishes and then applies the left-in/right-out transition. Leaving through the header
	 * button uses finish() without this animation.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}

	/**
	 * Starts the asynchronous request; the result comes back only through m_handlerFinalResult.
	 * UserId stays an empty string when the apartment code is "1" or no login user is available.
	 */
	private void setVoteResult() {
		if(m_strVoteId == null || m_strVoteId.contentEquals("")) {
			return;
		}

		//아파트 코드가 "1" 이 아닌 경우에만 로그인 사용자 아이디를 전달
		String m_strUserId = "";
		String curAptCode = g_App.getCurRequestAptCode();
		if(curAptCode != null && curAptCode.contentEquals("1")) {
			m_strUserId = "";
		}
		else {
			VillizineUserInfo userInfo = g_App.getLoginUserInfo();
			if(userInfo != null) {
				m_strUserId = userInfo.strUserId;
			}
		}

		// The wait dialog opened here is closed at the top of the handler on every reply.
		showWaitDialog(true, "", "");
		m_bLockRequest = true;

		String url = (g_App.getWAS_SERVLET_ROOT() + "vote/select_final_result");
		HttpEncryptCommThread ct = new HttpEncryptCommThread(this, m_handlerFinalResult);
		ct.setStrPostURL(url);
		ct.setBuffer("VoteId", m_strVoteId);
		ct.setBuffer("UserId", m_strUserId);
		ct.start();

	}

	/**
	 * Each section updates its view only when its source field is present. Otherwise the view
	 * keeps its layout default or the text from an earlier reply.
	 */
	private void setData(VillizineVoteTempInfo data) {
		if(data == null) {
			return;
		}

		if(data.strStartDate != null && !data.strStartDate.contentEquals("")) {
			if(data.strEndDate != null && !data.strEndDate.contentEquals("")) {
				// Both 14-digit yyyyMMddHHmmss values are reformatted to yyyy.MM.dd HH:mm and
				// joined with "~". The date view is only set when both dates are present.
				String startDate = DateUtility.formattedDate(data.strStartDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
				String endDate = DateUtility.formattedDate(data.strEndDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");

				String strVoteDate = startDate + "~" + endDate;
				m_txtvVoteDate.setText(strVoteDate);
			}
		}

		/** 투표 대상 지역 */
		String strVoteTargetDong = "";
		// "0" maps to a fixed all-buildings label, and "1" appends strVoteTargetDong plus the dong
		// suffix. Any other non-empty code shows only the "대상 지역 - " prefix; null or empty leaves
		// the view untouched.
		if(data.strVoteTargetType != null && !data.strVoteTargetType.contentEquals("")) {
			if(data.strVoteTargetType.contentEquals("0")) {
				strVoteTargetDong = "대상 지역 - 아파트 전체 동";
			}
			else if(data.strVoteTargetType.contentEquals("1")) {
				strVoteTargetDong = "대상 지역 - " + data.strVoteTargetDong + "동";
			}
			else {
				strVoteTargetDong = "대상 지역 - ";
			}

			m_txtvVoteTargetDong.setText(strVoteTargetDong);
		}

		//투표의 투표범위
		String strVoteTargetPerson = "";
		// Codes "0" to "3" map to four fixed scope labels, and other non-empty codes show the bare
		// prefix. Example: "2" gives the head-of-household label.
		if(data.strVoteTargetPerson != null && !data.strVoteTargetPerson.contentEquals("")) {
			if(data.strVoteTargetPerson.contentEquals("0")) {
				strVoteTargetPerson = "투표 범위 - 세대원 전체 투표 가능";
			}
			else if(data.strVoteTargetPerson.contentEquals("1")) {
				strVoteTargetPerson = "투표 범위 - 세대 당 한 표만 가능";
			}
			else if(data.strVoteTargetPerson.contentEquals("2")) {
				strVoteTargetPerson = "투표 범위 - 세대주만 투표 가능";
			}
			else if(data.strVoteTargetPerson.contentEquals("3")) {
				strVoteTargetPerson = "투표 범위 - 소유주만 투표 가능";
			}
			else {
				strVoteTargetPerson = "투표 범위 - ";
			}

			m_txtvVoteTargetPerson.setText(strVoteTargetPerson);
		}

		//투표 결과 요약
		SpannableStringBuilder finalResultSummarySpannableText = VillizineVoteTempInfo.getFinalResultSummarySpannableText(m_context, data);
		if(finalResultSummarySpannableText != null) {
			m_lyResultInfo.setVisibility(View.VISIBLE);
			m_txtvVoteResultSummaryPercent.setText(finalResultSummarySpannableText);
		}

		/** 투표 제목 */
		m_txtvSubject.setText(data.strSubject);

		/** 투표 결과 소견서 */
		if(data.strComment != null && !data.strComment.contentEquals("")) {
			m_txtvResultComment.setVisibility(View.VISIBLE);
			m_txtvResultComment.setText(data.strComment);
		}
		else {
			m_txtvResultComment.setVisibility(View.GONE);
		}

		/**
		 * 필수선택해야하는 개수 보여주기
		 * (투표권자 1명당 몇개의 투표항목 선택)
		 */
		if(data.strVoteMustPickCount != null && !data.strVoteMustPickCount.contentEquals("")) {
			int nConverterMustPickCount = Integer.parseInt(data.strVoteMustPickCount);
			if(1 < nConverterMustPickCount) {
				m_txtvVoteMustPickCount.setText("(1명 당 " + data.strVoteMustPickCount + "개 투표)");
				m_txtvVoteMustPickCount.setVisibility(View.VISIBLE);
			}
			else {
				m_txtvVoteMustPickCount.setVisibility(View.GONE);
			}
		}
		else {
			m_txtvVoteMustPickCount.setVisibility(View.GONE);
		}

		/** 첨부 이미지들 그리기 */
		viewImages(data.arrImageFullURLs);

		/** 투표 항목들 그리기 */
		parseVoteResultItemsScript(data.strType, data.strVoteItemsScript, data.strInvalidCount);

	}

	/**
	 * Rows are split on SUB_ROW_DEL and columns on SUB_COL_DEL. Columns are: id, title, two extra
	 * texts, then per-medium counts in columns 4 to 8, where absent or empty counts become 0.
	 * Example: a row with six columns whose last two are 3 and 2 gives media counts 3, 2, 0, 0, 0
	 * and a total of 5. Only type "0" is drawn, and it needs a non-empty script and invalid count.
	 */
	private void parseVoteResultItemsScript(String strVoteType, String strVoteItemsScript, String strInvalidCount) {
		if(strVoteType == null || !strVoteType.contentEquals("0")) {
			return;
		}

		if(strVoteItemsScript == null || strVoteItemsScript.length() <= 0) {
			return;
		}

		if(strInvalidCount == null || strInvalidCount.length() <= 0) {
			return;
		}

		if(m_lyResult == null) {
			return;
		}

		ArrayList<String> arrTokens = StringUtility.getTokens(GlobalVar.Delimiter.SUB_ROW_DEL, strVoteItemsScript, false);
		if(arrTokens == null || arrTokens.size() <= 0) {
			return;
		}

		// The old rows and chart items are cleared only after the script has produced tokens. An
		// empty script therefore leaves the previous result on screen.
		m_lyResult.removeAllViews();

		removeAllChartItems();

		// The total of completed votes defaults to 0 when missing and is handed unchanged to every
		// item layout.
		int nDoVotingTotalCount = 0;
		if(m_VoteFinalResultInfo.strDoVotingTotalCount != null && !m_VoteFinalResultInfo.strDoVotingTotalCount.contentEquals("")) {
			nDoVotingTotalCount = Integer.parseInt(m_VoteFinalResultInfo.strDoVotingTotalCount);
		}

		// Used only for the media summary below; it does not enter any item total or the chart.
		int nInvalidCount = Integer.parseInt(strInvalidCount);

		// Column-wise sums of each medium's counts over all items. Together with the invalid count
		// they feed the media summary text.
		int nSumOfAGATInvalid0 = 0;
		int nSumOfAGATInvalid1 = 0;
		int nSumOfAGATInvalid2 = 0;
		int nSumOfAGATInvalid3 = 0;
		int nSumOfAGATInvalid4 = 0;

		for(int i=0; i<arrTokens.size(); i++) {
			String szSubItem = arrTokens.get(i);
			if(szSubItem == null || szSubItem.contentEquals("")) {
				continue;
			}

			ArrayList<String> arrTokensSubCol = StringUtility.getTokens(GlobalVar.Delimiter.SUB_COL_DEL, szSubItem, false);
			// Rows with fewer than five columns lack the first count and are skipped entirely,
			// with no layout and no chart item.
			if(arrTokensSubCol == null || arrTokensSubCol.size() < 5) {	//최소 5개 항목이어야함
				continue;
			}

			//항목 아이디
			String strVoteItemId = arrTokensSubCol.get(0);
			if(strVoteItemId == null || strVoteItemId.length() <= 0) {
				continue;
			}

			//제목
			String strVoteItemTitle = arrTokensSubCol.get(1);
			if(strVoteItemTitle == null || strVoteItemTitle.length() <= 0) {
				continue;
			}

			//추가 문구
			String strItemTitleAdditional1 = arrTokensSubCol.get(2);

			String strItemTitleAdditional2 = arrTokensSubCol.get(3);

			//매체별 득표수 (비어있으면 0)
			String strResultPickCountUnderAGAT0 = arrTokensSubCol.get(4);
			if(strResultPickCountUnderAGAT0 == null || strResultPickCountUnderAGAT0.length() <= 0) {
				strResultPickCountUnderAGAT0 = "0";
			}

			int nResultPickCountUnderAGAT0 = Integer.parseInt(strResultPickCountUnderAGAT0);

			String strResultPickCountUnderAGAT1 = (arrTokensSubCol.size() > 5 ? arrTokensSubCol.get(5) : null);
			if(strResultPickCountUnderAGAT1 == null || strResultPickCountUnderAGAT1.length() <= 0) {
				strResultPickCountUnderAGAT1 = "0";
			}

			int nResultPickCountUnderAGAT1 = Integer.parseInt(strResultPickCountUnderAGAT1);

			String strResultPickCountUnderAGAT2 = (arrTokensSubCol.size() > 6 ? arrTokensSubCol.get(6) : null);
			if(strResultPickCountUnderAGAT2 == null || strResultPickCountUnderAGAT2.length() <= 0) {
				strResultPickCountUnderAGAT2 = "0";
			}

			int nResultPickCountUnderAGAT2 = Integer.parseInt(strResultPickCountUnderAGAT2);

			String strResultPickCountUnderAGAT3 = (arrTokensSubCol.size() > 7 ? arrTokensSubCol.get(7) : null);
			if(strResultPickCountUnderAGAT3 == null || strResultPickCountUnderAGAT3.length() <= 0) {
				strResultPickCountUnderAGAT3 = "0";
			}

			int nResultPickCountUnderAGAT3 = Integer.parseInt(strResultPickCountUnderAGAT3);

			String strResultPickCountUnderAGAT4 = (arrTokensSubCol.size() > 8 ? arrTokensSubCol.get(8) : null);
			if(strResultPickCountUnderAGAT4 == null || strResultPickCountUnderAGAT4.length() <= 0) {
				strResultPickCountUnderAGAT4 = "0";
			}

			int nResultPickCountUnderAGAT4 = Integer.parseInt(strResultPickCountUnderAGAT4);

			//아이템별 개별항목별 투표수의 총합
			int nRecivePickCount = nResultPickCountUnderAGAT0 + nResultPickCountUnderAGAT1 + nResultPickCountUnderAGAT2 + nResultPickCountUnderAGAT3 + nResultPickCountUnderAGAT4;

			nSumOfAGATInvalid0 += nResultPickCountUnderAGAT0;
			nSumOfAGATInvalid1 += nResultPickCountUnderAGAT1;
			nSumOfAGATInvalid2 += nResultPickCountUnderAGAT2;
			nSumOfAGATInvalid3 += nResultPickCountUnderAGAT3;
			nSumOfAGATInvalid4 += nResultPickCountUnderAGAT4;

			//당선 되었다면...
			boolean bWinner = false;
			// An item is flagged only when the winner list has at most one id and contains this
			// item. Example: winners [3] flag item 3, while winners [3, 5] flag none.
			if(m_VoteFinalResultInfo.arrVoteWinnerItemIdList != null && 1 < m_VoteFinalResultInfo.arrVoteWinnerItemIdList.size()) {
				//당선자가 여럿이면 당선 표시하지 않음
				bWinner = false;
			}
			else {
				if(m_VoteFinalResultInfo.arrVoteWinnerItemIdList != null && StringUtility.isExistStringInArrayList(strVoteItemId, m_VoteFinalResultInfo.arrVoteWinnerItemIdList)) {
					//당선된 형태
					bWinner = true;
				}
			}

			VillizineVoteTempFinalResultTypeSelectItemInfo voteItemFinalResultInfo = new VillizineVoteTempFinalResultTypeSelectItemInfo(	bWinner,
																																			strVoteItemId,
																																			strVoteItemTitle,
																																			strItemTitleAdditional1,
																																			strItemTitleAdditional2,
																																			nResultPickCountUnderAGAT0,
																																			nResultPickCountUnderAGAT1,
																																			nResultPickCountUnderAGAT2,
																																			nResultPickCountUnderAGAT3,
																																			nResultPickCountUnderAGAT4,
																																			nDoVotingTotalCount);
			// Each item's row is appended to m_lyResult in script order. Its summed count then
			// goes to the chart list, where addChartItem drops it if the sum is negative.
			addVoteItemFinalResultLayout(voteItemFinalResultInfo);

			addChartItem(strVoteItemId, strVoteItemTitle, nRecivePickCount);
		}

		//차트 그리기
		drawChartData(100f);

		String finalResultMediaSummaryText = VillizineVoteTempInfo.getFinalResultMediaSummaryText(nSumOfAGATInvalid0, nSumOfAGATInvalid1, nSumOfAGATInvalid2, nSumOfAGATInvalid3, nSumOfAGATInvalid4, nInvalidCount);
		if(finalResultMediaSummaryText != null && !finalResultMediaSummaryText.contentEquals("")) {
			m_txtvVoteResultSummaryMedia.setText(finalResultMediaSummaryText);
		}
	}

	/**
	 * Each slice is pickCount / total completed votes * fRange. Example: 30 picks out of 120 with
	 * range 100 gives 25.0. Without a total, the chart is hidden and nothing is drawn. An empty
	 * chart list returns before that check, so the chart keeps its previous contents.
	 */
	private void drawChartData(float fRange) {
		if(m_arrChartItemInfos == null) {
			return;
		}
		if(m_arrChartItemInfos.size() <= 0) {
			return;
		}

		if(m_VoteFinalResultInfo.strDoVotingTotalCount == null || m_VoteFinalResultInfo.strDoVotingTotalCount.contentEquals("")) {
			//퍼센테이지 기준값이 없으므로 차트 영역 감추기
			m_chartPickPercent.setVisibility(View.GONE);
			return;
		}

		//후보들의 득표 백분율
		float fOriTotalPickCount = Float.parseFloat(m_VoteFinalResultInfo.strDoVotingTotalCount);	//전체 투표 완료한 실 투표 총 개수를 비율 기준으로 사용
		ArrayList<String> arrLabels = new ArrayList<String>();
		ArrayList<Entry> entries = new ArrayList<Entry>();
		ArrayList<Integer> colors = new ArrayList<Integer>();
		VillizineVoteTempChartItemInfo chartItem;
		boolean bAddGri = false;	//그 외 (0.00%) 가 추가되어야한다면 참으로 전환

		for (int i = 0; i < m_arrChartItemInfos.size(); i++) {
			chartItem = m_arrChartItemInfos.get(i);
			if(chartItem == null) {
				continue;
			}

			//투표 비율
			float fPercentage = (chartItem.fPickCount / fOriTotalPickCount) * fRange;

			//백분율이 0 이라면 그외 부분을 그레이 컬러를 이용해서 따로 보여줌
			if(fPercentage == 0f) {
				bAddGri = true;
				continue;
			}

			arrLabels.add(chartItem.strText);
			// The x index is the current entry count rather than i, so indices stay consecutive
			// and line up with arrLabels even when items are skipped.
			entries.add(new Entry(fPercentage, entries.size()));

			//항목 컬러
			colors.add(ColorTemplate.VILLIZINE_VOTE_CHART_COLORS[i]);
		}

		if(bAddGri) {
			//그 외 그려주기
			arrLabels.add("그 외");
			// The extra entry has value 0, so it adds only a label and the grey colour to the
			// chart.
			entries.add(new Entry(0f, entries.size()));

			//그 외 컬러
			colors.add(ColorTemplate.getGrey());
		}

		//말 그대로 파이 데이터셋
		PieDataSet dataSet = new PieDataSet(entries, "");
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);
		dataSet.setColors(colors);

		//라인 관련 셋팅
		dataSet.setValueLinePart1OffsetPercentage(80.f);
		dataSet.setValueLinePart1Length(0.3f);
		dataSet.setValueLinePart2Length(0.6f);
		dataSet.setValueLineColor(getResources().getColor(R.color.villizine_backcolor_lightgrey));
		dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
		dataSet.setValueTextSize(17f);

		// Labels and entries are paired by position. PercentFormatter shows each value with a
		// percent sign, and the values are already percentages.
		PieData pieData = new PieData(arrLabels, dataSet);
		pieData.setValueFormatter(new PercentFormatter());
		pieData.setValueTextSize(13f);
		pieData.setValueTextColor(getResources().getColor(R.color.villizine_text_darkgrey));
		m_chartPickPercent.setData(pieData);

		//차트 데이터 모두 선택 해제
		m_chartPickPercent.highlightValues(null);
		m_chartPickPercent.invalidate();
	}

	/**
	 * Empties the list by removing index 0 until nothing is left.
	 */
	private void removeAllChartItems() {
		if(m_arrChartItemInfos == null) {
			return;
		}

		while(m_arrChartItemInfos.size() > 0) {
			//0번
			m_arrChartItemInfos.remove(0);
		}
	}

	/**
	 * Rejects an empty id, an empty title or a negative count. Such an item still has its result
	 * row but no chart slice.
	 */
	private void addChartItem(String strVoteItemId, String strVoteItemTitle, int nVoteItemPickCount) {
		if(strVoteItemId == null || strVoteItemId.contentEquals("")) {
			return;
		}

		if(strVoteItemTitle == null || strVoteItemTitle.contentEquals("")) {
			return;
		}

		if(nVoteItemPickCount < 0) {
			return;
		}

		m_arrChartItemInfos.add(new VillizineVoteTempChartItemInfo(strVoteItemId, strVoteItemTitle, nVoteItemPickCount));
	}

	/**
	 * -1 means append at the end of m_lyResult.
	 */
	private VillizineVoteTempFinalResultTypeSelectItemInfoLayout addVoteItemFinalResultLayout(VillizineVoteTempFinalResultTypeSelectItemInfo voteItemFinalResultInfo) {
		return addVoteItemFinalResultLayout(voteItemFinalResultInfo, -1);
	}

	/**
	 * Builds the result row for one item and inserts it at nIndex, or appends it for -1. Returns
	 * the new layout, or null without touching the view when the info is null.
	 */
	private VillizineVoteTempFinalResultTypeSelectItemInfoLayout addVoteItemFinalResultLayout(VillizineVoteTempFinalResultTypeSelectItemInfo voteItemFinalResultInfo, int nIndex) {
		if(voteItemFinalResultInfo == null) {
			return null;
		}

		VillizineVoteTempFinalResultTypeSelectItemInfoLayout ll = new VillizineVoteTempFinalResultTypeSelectItemInfoLayout(this, voteItemFinalResultInfo);

		if(nIndex == -1) {
			m_lyResult.addView(ll);
		}
		else {
			m_lyResult.addView(ll, nIndex);
		}

		return ll;
	}

	//최대 득표자 아이템
	private void addPickedWinnerItem(String strItemText, String strPickedText) {
		if(m_lyResult == null) {
			return;
		}

		if(strItemText == null || strItemText.length() <= 0) {
			return;
		}

		if(strPickedText == null || strPickedText.length() <= 0) {
			return;
		}

		int nMargin = 5;
		int nIntegerRealSize = NumberUtility.getDpToPixel(this, nMargin);

		LinearLayout ll = new LinearLayout(this);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if(nIntegerRealSize > 0) {
			llp.setMargins(0, nIntegerRealSize, 0, 0);
		}

		ll.setLayoutParams(llp);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setBackgroundResource(R.color.villizine_lightyellowgreen);

		TextView txtvItemText = new TextView(this);
		txtvItemText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		txtvItemText.setGravity(Gravity.CENTER);
		txtvItemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		txtvItemText.setTextColor(getResources().getColor(R.color.villizine_text_darkgrey));
		txtvItemText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		txtvItemText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_vote_enable), null, null, null);
		txtvItemText.setText(strItemText);
		ll.addView(txtvItemText);

		TextView txtvPickedText = new TextView(this);
		txtvPickedText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		txtvPickedText.setGravity(Gravity.RIGHT);
		txtvPickedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		txtvPickedText.setTextColor(getResources().getColor(R.color.villizine_text_green));
		txtvPickedText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		txtvPickedText.setText("당선 " + strPickedText + "표");
		if(nIntegerRealSize > 0) {
			txtvPickedText.setPadding(nIntegerRealSize, nIntegerRealSize, nIntegerRealSize, nIntegerRealSize);
		}

		ll.addView(txtvPickedText);

		m_lyResult.addView(ll);
	}

	//일반 아이템
	private void addNormalItem(String strItemText, String strPickedText) {
		if(m_lyResult == null) {
			return;
		}

		if(strItemText == null || strItemText.length() <= 0) {
			return;
		}

		if(strPickedText == null || strPickedText.length() <= 0) {
			return;
		}

		int nMargin = 5;
		int nIntegerRealSize = NumberUtility.getDpToPixel(this, nMargin);

		LinearLayout ll = new LinearLayout(this);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.setMargins(0, nIntegerRealSize, 0, 0);

		ll.setLayoutParams(llp);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setBackgroundResource(R.color.villizine_backcolor_verylightgrey);

		TextView txtvItemText = new TextView(this);
		txtvItemText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		txtvItemText.setGravity(Gravity.CENTER);
		txtvItemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		txtvItemText.setTextColor(getResources().getColor(R.color.villizine_text_lightgrey));
		txtvItemText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		txtvItemText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_vote_disable), null, null, null);
		txtvItemText.setText(strItemText);
		ll.addView(txtvItemText);

		TextView txtvPickedText = new TextView(this);
		txtvPickedText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		txtvPickedText.setGravity(Gravity.RIGHT);
		txtvPickedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		txtvPickedText.setTextColor(getResources().getColor(R.color.villizine_text_lightgrey));
		txtvPickedText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		txtvPickedText.setText(strPickedText + "표");
		if(nIntegerRealSize > 0) {
			txtvPickedText.setPadding(nIntegerRealSize, nIntegerRealSize, nIntegerRealSize, nIntegerRealSize);
		}

		ll.addView(txtvPickedText);

		m_lyResult.addView(ll);
	}

	/**
	 * There are five fixed image views, and slot i gets the i-th URL or "" once the list runs out,
	 * which hides that view. Example: with two URLs, views 3 to 5 are hidden.
	 */
	private void viewImages(ArrayList<String> arrImageFullURLs) {
		Integer[] nIdImageViews = new Integer[] {	R.id.imgv_contents1,
				R.id.imgv_contents2,
				R.id.imgv_contents3,
				R.id.imgv_contents4,
				R.id.imgv_contents5	};

		ImageView imgv = null;
		for(int i=0; i<nIdImageViews.length; i++) {
			imgv = (ImageView)findViewById(nIdImageViews[i]);
			if(imgv == null) {
				continue;
			}

			String strImageFullURL = (i < arrImageFullURLs.size() ? arrImageFullURLs.get(i) : "");

			viewImage(imgv, i, strImageFullURL, arrImageFullURLs);
		}
	}

	/**
	 * Each shown view stores its slot index, its URL and the full URL list as tags keyed by string
	 * resource ids. The image is then loaded with the application's display options and fades in
	 * once loading completes.
	 */
	private void viewImage(ImageView imgv, int iIndex, String strImageFullURL, ArrayList<String> arrImageFullURLs) {
		if(imgv == null) {
			return;
		}

		if(strImageFullURL == null || strImageFullURL.contentEquals("")) {
			imgv.setVisibility(View.GONE);
			return;
		}
		imgv.setVisibility(View.VISIBLE);


		imgv.setTag(R.string.index, iIndex);
		imgv.setTag(R.string.imageurl, strImageFullURL);

		//전체 이미지 URL 목록도 함께 보관
		imgv.setTag(R.string.arr_imageurl, arrImageFullURLs);

		ImageLoader.getInstance().displayImage(strImageFullURL, imgv, ((GlobalApplication)m_context.getApplicationContext()).getDisplayImageOptions(),
				new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Animation a = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
				view.setAnimation(a);
				a.start();
			}
		});
	}
	
	/**
	 * Only the header's left button is handled; it finishes the activity without the transition
	 * used by onBackPressed.
	 */
	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			int id = view.getId();

			switch(id) {
				case R.id.btn_left:
				    finish();
				    break;
			}
		}
	};

	/**
	 * 파일 저장 권한 체크
	 */
	public PermissionCheck m_PermissionChk = new PermissionCheck(VillizineVoteTempFinalResultTypeSelect.this, m_context);
	/**
	 * For request code 800, a toast reports whether the first permission was granted. An empty
	 * grant array counts as refusal. Other request codes are ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int nRequestCode, String[] szPermissions, int[] nGrantResult) {
		switch(nRequestCode) {
			case 800 :
				if(nGrantResult.length > 0 && nGrantResult[0] == PackageManager.PERMISSION_GRANTED) {
					showToast("권한 설정되었습니다. 이미지 다운로드를 다시 시도해주세요.");
				}
				else {
					showToast("권한이 거절되어 이미지 다운로드를 할 수 없습니다.");
				}
				break;

			default:{
				break;
			}
		}
	}

}
