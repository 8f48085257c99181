/*
 * Fetches the final result of one yes/no vote from the server and renders it: the period, the
 * target and scope, the summary text, a card for each of the two items, a pie chart and up to five
 * images. onInit takes the vote id from the row item in the launching intent, and setVoteResult
 * posts the request on a background thread. m_handlerFinalResult receives the reply, maps its
 * fixed column positions into m_VoteFinalResultInfo, then calls setData. setData fills the header
 * views and hands off to viewImages and parseVoteResultItemsScript, which fill the cards and
 * m_arrChartItemInfos and then call drawChartData. Both parsing and drawing read
 * m_VoteFinalResultInfo, so the handler must assign it before calling setData.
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

public class VillizineVoteTempFinalResultTypeYesOrNo extends BaseActivity
{
	private static final String TAG = "VillizineVoteTempFinalResultTypeYesOrNo";

	/**
	 * Row item for the vote being shown; it comes from saved state in onCreate and is replaced
	 * from the intent extras in onInit.
	 */
	private VillizineVoteTempListRowItem	m_rowItem;
	/**
	 * Vote id sent to the server; while it stays null or empty, setVoteResult sends no request.
	 */
	private String 							m_strVoteId;

	private TextView						m_txtvSubject = null;
	private TextView						m_txtvResultComment = null;
	private TextView 						m_txtvVoteDate = null;
	private TextView 						m_txtvVoteTargetDong = null;
	private TextView						m_txtvVoteTargetPerson = null;

	private LinearLayout					m_lyResultInfo = null;
	private TextView						m_txtvVoteResultSummaryPercent = null;
	private TextView						m_txtvVoteResultSummaryMedia = null;

	private LinearLayout					m_lyCardVoteYes = null;
	private ImageView 						m_imgvWinnerYes = null;
	private TextView						m_txtvVoteItemYesTitle = null;
	private TextView						m_txtvVoteItemYesComment = null;
	private LinearLayout					m_lyLineYes = null;
	private TextView						m_txtvVoteItemYesPercent = null;
	private TextView						m_txtvVoteItemYesCount = null;

	private LinearLayout					m_lyCardVoteNo = null;
	private ImageView 						m_imgvWinnerNo = null;
	private TextView						m_txtvVoteItemNoTitle = null;
	private TextView						m_txtvVoteItemNoComment = null;
	private LinearLayout					m_lyLineNo = null;
	private TextView						m_txtvVoteItemNoPercent = null;
	private TextView						m_txtvVoteItemNoCount = null;

	private VillizinePieChart 				m_chartPickPercent = null;
	/**
	 * Per-item chart inputs in server order; each response empties and refills it before
	 * drawChartData reads it.
	 */
	private ArrayList<VillizineVoteTempChartItemInfo> 	m_arrChartItemInfos = new ArrayList<VillizineVoteTempChartItemInfo>();

	/**
	 * Result of the latest successful response; parseVoteResultItemsScript and drawChartData read
	 * its totals and winner id.
	 */
	private VillizineVoteTempInfo   		m_VoteFinalResultInfo;
	/**
	 * True from sending the request until m_handlerFinalResult handles the reply.
	 */
	private boolean 						m_bLockRequest      = false;
	
	public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// m_rowItem is restored before the base onCreate runs, so it is already set during that
		// call.
		if ( savedInstanceState == null )
		{
			m_rowItem = null;
		}
		else
		{
			m_rowItem = (VillizineVoteTempListRowItem)savedInstanceState.getSerializable( "VOTE_ROWITEM" );
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
		m_txtvSubject = (TextView) findViewById(R.id.txtv_subject);
		m_txtvResultComment = (TextView) findViewById(R.id.txtv_vote_result_comment);
		m_txtvVoteDate = (TextView) findViewById(R.id.txtv_votedate);
		m_txtvVoteTargetDong = (TextView) findViewById(R.id.txtv_votetarget_dong);
		m_txtvVoteTargetPerson = (TextView)findViewById(R.id.txtv_votetarget_person);

		m_lyResultInfo = (LinearLayout) findViewById(R.id.ly_result_info);
		m_txtvVoteResultSummaryPercent = (TextView) findViewById(R.id.txtv_vote_result_percent_summary);
		m_txtvVoteResultSummaryMedia = (TextView) findViewById(R.id.txtv_vote_result_media_summary);

		m_lyCardVoteYes = (LinearLayout) findViewById(R.id.ly_card_vote_yes);
		m_imgvWinnerYes = (ImageView) findViewById(R.id.imgv_winner_yes);
		m_txtvVoteItemYesTitle = (TextView) findViewById(R.id.txtv_vote_item_title_yes);
		m_txtvVoteItemYesComment = (TextView) findViewById(R.id.txtv_vote_item_comment_yes);
		m_lyLineYes = (LinearLayout) findViewById(R.id.line_yes);
		m_txtvVoteItemYesPercent = (TextView) findViewById(R.id.txtv_vote_item_yes_percent);
		m_txtvVoteItemYesCount = (TextView) findViewById(R.id.txtv_vote_item_yes_count);

		m_lyCardVoteNo = (LinearLayout) findViewById(R.id.ly_card_vote_no);
		m_imgvWinnerNo = (ImageView) findViewById(R.id.imgv_winner_no);
		m_txtvVoteItemNoTitle = (TextView) findViewById(R.id.txtv_vote_item_title_no);
		m_txtvVoteItemNoComment = (TextView) findViewById(R.id.txtv_vote_item_comment_no);
		m_lyLineNo = (LinearLayout) findViewById(R.id.line_no);
		m_txtvVoteItemNoPercent = (TextView) findViewById(R.id.txtv_vote_item_no_percent);
		m_txtvVoteItemNoCount = (TextView) findViewById(R.id.txtv_vote_item_no_count);

		m_chartPickPercent = (VillizinePieChart) findViewById(R.id.piechart_pickpercent);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

		if( topHeaderLayout == null ) return;
		
		// 28 dp, converted to pixels, becomes the height of the left button below.
		int nSize_voteTargetDongText = 28;
		int nSize_voteTargetDongTextInPixel = NumberUtility.getDpToPixel(this,nSize_voteTargetDongText);
		
		// A negative conversion result skips the whole header setup, including the custom title.
		if ( nSize_voteTargetDongTextInPixel < 0 ) return;
		
		topHeaderLayout.setLeftButtonDefaultSetting(false);
		
		// The default left-button setup is turned off above, so this restyles it as a transparent
		// "prev" text button that routes clicks to m_onClickListener.
		Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
		if ( btnLeft != null )
		{
			btnLeft.setText(R.string.prev);
			btnLeft.setPadding(4, 0, 0, 0);
			btnLeft.setBackgroundResource(android.R.color.transparent);
			btnLeft.setTextColor(Color.parseColor("#666666"));
			btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btnLeft.setOnClickListener(m_onClickListener);
			btnLeft.setGravity(Gravity.CENTER_VERTICAL);
			
			RelativeLayout.LayoutParams lpPrev = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nSize_voteTargetDongTextInPixel);
			lpPrev.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnLeft.setLayoutParams(lpPrev);
		}
		
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_vote);
		
		String sUnit = g_App.getCurRequestAptName();
		if ( sUnit != null && !sUnit.contentEquals("") ) {
		}
	}
	@Override
	protected void onInit() {
		m_chartPickPercent.initChart();
		// The intent value overrides the one restored in onCreate; an intent without extras leaves
		// m_rowItem null, and then no request is sent.
		if ( getIntent() != null ) {
			Bundle extras = getIntent().getExtras();
			m_rowItem = ( extras != null ) ? (VillizineVoteTempListRowItem) extras.getParcelable("VOTE_ROWITEM") : null;
		}
		
		if ( m_rowItem != null ) {
			m_strVoteId = m_rowItem.getVoteId();
		}
		// Starts the asynchronous load; all the views are filled later, from m_handlerFinalResult.
		setVoteResult();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if( intent !=  null )
		{
			// Only stores the new intent; its extras take effect the next time onInit reads
			// getIntent.
			setIntent(intent);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		// Back closes with a slide-out transition, while the header's left button calls finish
		// with no custom transition.
		overridePendingTransition( R.anim.left_in_activity, R.anim.right_out_activity );
	}

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_vote_temp_final_result_type_yesorno;
	}

	/**
	 * Sends the final-result request for m_strVoteId; the reply arrives as a Message on
	 * m_handlerFinalResult.
	 */
	private void setVoteResult() {
		if ( m_strVoteId == null || m_strVoteId.contentEquals("") ) {
			return;
		}
		String strUserId = "";
		String strAptCode = g_App.getCurRequestAptCode();
		// A user id is sent only when the current apt code is not "1" and a login user exists; in
		// every other case an empty UserId goes out.
		if ( strAptCode == null || !strAptCode.contentEquals("1") ) {
			VillizineUserInfo userInfo = g_App.getLoginUserInfo();
			if ( userInfo != null ) {
				strUserId = userInfo.strUserId;
			}
		}

		// The wait dialog and the lock are both undone at the top of the handler, so every reply
		// path releases them.
		showWaitDialog(true, "", "");
		m_bLockRequest = true;
		String strPostURL = g_App.getWAS_SERVLET_ROOT() + "vote/select_final_result";
		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerFinalResult);
		thread.setStrPostURL(strPostURL);
		thread.setBuffer("VoteId", m_strVoteId);
		thread.setBuffer("UserId", strUserId);
		thread.start();		
	}

	/**
	 * Fills the header views from a parsed result, then hands images and item scripts to their own
	 * methods; a null result changes nothing.
	 */
	private void setData(VillizineVoteTempInfo finalResultInfo) {
		if ( finalResultInfo == null ) {
			return;
		}

		// The date line is written only when both ends are present; each is reformatted from the
		// compact yyyyMMddHHmmss form to the dotted form and joined with "~".
		if ( finalResultInfo.strStartDate != null && !finalResultInfo.strStartDate.contentEquals("")
			&& finalResultInfo.strEndDate != null && !finalResultInfo.strEndDate.contentEquals("") ) {
			String strSubDate = DateUtility.formattedDate(finalResultInfo.strStartDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
			String strEndDate = DateUtility.formattedDate(finalResultInfo.strEndDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
			String strDate = strSubDate + "~" + strEndDate;
			m_txtvVoteDate.setText(strDate);
		}

		if ( finalResultInfo.strVoteTargetType != null && !finalResultInfo.strVoteTargetType.contentEquals("")) {
			String strTargetDong = "대상 지역 - ";
			// Target type "0" means all buildings and "1" appends the stored building value plus
			// the suffix; any other non-empty code shows only the prefix.
			if ( finalResultInfo.strVoteTargetType.contentEquals("0")) {
				strTargetDong = "대상 지역 - 아파트 전체 동";
			}
			else if ( finalResultInfo.strVoteTargetType.contentEquals("1") ) {
				strTargetDong = "대상 지역 - " + finalResultInfo.strVoteTargetDong + "동";
			}
			m_txtvVoteTargetDong.setText(strTargetDong);
		}

		if ( finalResultInfo.strVoteTargetPerson != null && !finalResultInfo.strVoteTargetPerson.contentEquals("")) {
			String strTargetPerson = "투표 범위 - ";
			// Codes "0" to "3" each pick a fixed scope sentence; an unknown code leaves only the
			// prefix, and an empty one leaves the view untouched.
			if ( finalResultInfo.strVoteTargetPerson.contentEquals("0")) {
				strTargetPerson = "투표 범위 - 세대원 전체 투표 가능";
			}
			else if ( finalResultInfo.strVoteTargetPerson.contentEquals("1")) {
				strTargetPerson = "투표 범위 - 세대 당 한 표만 가능";
			}
			else if ( finalResultInfo.strVoteTargetPerson.contentEquals("2")) {
				strTargetPerson = "투표 범위 - 세대주만 투표 가능";
			}
			else if ( finalResultInfo.strVoteTargetPerson.contentEquals("3")) {
				strTargetPerson = "투표 범위 - 소유주만 투표 가능";
			}

			m_txtvVoteTargetPerson.setText(strTargetPerson);
		}

		SpannableStringBuilder spannableResultText = VillizineVoteTempInfo.getFinalResultSummarySpannableText(m_context, finalResultInfo);

		// A null summary leaves m_lyResultInfo at whatever visibility it already has.
		if ( spannableResultText != null ) {
			m_lyResultInfo.setVisibility(View.VISIBLE);
			m_txtvVoteResultSummaryPercent.setText(spannableResultText);
		}

		m_txtvSubject.setText(finalResultInfo.strSubject);
		// An empty comment hides the view, so no blank line is left in the layout.
		if ( finalResultInfo.strComment == null || finalResultInfo.strComment.contentEquals("")) {
			m_txtvResultComment.setVisibility(View.GONE);
		}
		else {
			m_txtvResultComment.setVisibility(View.VISIBLE);
			m_txtvResultComment.setText(finalResultInfo.strComment);
		}
		viewImages(finalResultInfo.arrImageFullURLs);
		// The item script must be parsed after the header is set, and it relies on
		// m_VoteFinalResultInfo already holding this same result.
		parseVoteResultItemsScript(finalResultInfo.strType, finalResultInfo.strVoteItemsScript, finalResultInfo.strInvalidCount);
	}

	/**
	 * Turns the item script into the two cards, the chart items and the media summary; it acts
	 * only for vote type "1" and when the script and the invalid count are both non-empty.
	 */
	private void parseVoteResultItemsScript(String strVoteType, String strVoteItemsScript, String strInvalidCount) {
		if ( strVoteType == null || strVoteType.contentEquals("")
				|| strVoteItemsScript == null || strVoteItemsScript.length() <= 0
				|| strInvalidCount == null || strInvalidCount.length() <= 0 ) return;

		if ( !strVoteType.contentEquals("1")) return;

		// Rows are split on SUB_ROW_DEL and each row's columns on SUB_COL_DEL. Column 0 is the
		// item id, 1 the title, 2 the comment, 3 is skipped, and 4 to 8 are five pick counts.
		ArrayList<String> arrVoteItems = StringUtility.getTokens(GlobalVar.Delimiter.SUB_ROW_DEL, strVoteItemsScript, false);

		if ( arrVoteItems == null || arrVoteItems.size() <= 0 ) return;
		
		String strVoteItemId = "";
		String strVoteItemTitle = "";
		String strVoteItemComment = "";
		String strVoteItemPickCount = "";
		String strVoteItemPickCount1 = "";
		String strVoteItemPickCount2 = "";
		String strVoteItemPickCount3 = "";
		String strVoteItemPickCount4 = "";

		// Column-wise sums across all items of the five pick counts, passed to the media summary
		// after the loop.
		int nCount1ForRemaining = 0;
		int nCount2ForRemaining = 0;
		int nCount3ForRemaining = 0;
		int nCount4ForRemaining = 0;
		int nCount5ForRemaining = 0;

		// Clears items from any earlier response so that chart slices don't pile up.
		removeAllChartItems();
		
		int nTotalVoteCount = 0;
		// An empty total stays 0, and then the card setters reject any item whose count is above
		// it, so the cards stay unfilled.
		if ( m_VoteFinalResultInfo.strDoVotingTotalCount != null
				&& !m_VoteFinalResultInfo.strDoVotingTotalCount.contentEquals("") ) {
			nTotalVoteCount = Integer.parseInt(m_VoteFinalResultInfo.strDoVotingTotalCount);
		}
		// Integer.parseInt throws NumberFormatException on a non-numeric invalid count or pick
		// count; only blank counts are defaulted to "0".
		int nInvalidCount = Integer.parseInt(strInvalidCount);

		int nCount = 0;
		for ( int i = 0; i < arrVoteItems.size(); i++ ) {
			String strVoteItem = arrVoteItems.get(i);
			
			if ( strVoteItem == null || strVoteItem.contentEquals("")) continue;

			ArrayList<String> arrVoteItemValues = StringUtility.getTokens(GlobalVar.Delimiter.SUB_COL_DEL, strVoteItem, false);
			
			// Rows with fewer than six columns are skipped.
			if ( arrVoteItemValues == null || arrVoteItemValues.size() < 5 + 1 ) continue;

			nCount = 0;
			strVoteItemId = arrVoteItemValues.get(nCount++);
			
			if ( strVoteItemId == null || strVoteItemId.length() <= 0 ) continue;
			
			strVoteItemTitle = arrVoteItemValues.get(nCount++);
			
			if ( strVoteItemTitle == null || strVoteItemTitle.length() <= 0 ) continue;
			
			strVoteItemComment = arrVoteItemValues.get(nCount++);
			// Skips column 3, which is never read.
			nCount++;
			strVoteItemPickCount = arrVoteItemValues.get(nCount++);
			
			if ( strVoteItemPickCount == null || strVoteItemPickCount.length() <= 0 ) {
				strVoteItemPickCount = "0";
			}
			
			int nVoteItemPickCount = Integer.parseInt(strVoteItemPickCount);
			
			strVoteItemPickCount1 = arrVoteItemValues.get(nCount++);
			
			if ( strVoteItemPickCount1 == null || strVoteItemPickCount1.length() <= 0 ) {
				strVoteItemPickCount1 = "0";
				}
			
			int nVoteItemPickCount1 = Integer.parseInt(strVoteItemPickCount1);
			
			strVoteItemPickCount2 = arrVoteItemValues.get(nCount++);
			
			if ( strVoteItemPickCount2 == null || strVoteItemPickCount2.length() <= 0 ) {
				strVoteItemPickCount2 = "0";
				}
			
			int nVoteItemPickCount2 = Integer.parseInt(strVoteItemPickCount2);
			
			strVoteItemPickCount3 = arrVoteItemValues.get(nCount++);
			
			if ( strVoteItemPickCount3 == null || strVoteItemPickCount3.length() <= 0 ) { 
				strVoteItemPickCount3 = "0";
			}
			
			int nVoteItemPickCount3 = Integer.parseInt(strVoteItemPickCount3);
			
			strVoteItemPickCount4 = arrVoteItemValues.get(nCount++);
			
			if ( strVoteItemPickCount4 == null || strVoteItemPickCount4.length() <= 0 ) {
				strVoteItemPickCount4 =  "0";
			}
			
			int nVoteItemPickCount4 = Integer.parseInt(strVoteItemPickCount4);

			// An item's total is the sum of its five counts. For example, yes counts 10,2,0,1,0
			// give 13 and no counts 5,1,0,0,0 give 6, and nCount1ForRemaining becomes 15 and
			// nCount2ForRemaining 3.
			int nItemTotalCount = 0;
			
			nItemTotalCount += nVoteItemPickCount;
			nItemTotalCount += nVoteItemPickCount1;
			nItemTotalCount += nVoteItemPickCount2;
			nItemTotalCount += nVoteItemPickCount3;
			nItemTotalCount += nVoteItemPickCount4;
			
			nCount1ForRemaining += nVoteItemPickCount;
			nCount2ForRemaining += nVoteItemPickCount1;
			nCount3ForRemaining += nVoteItemPickCount2;
			nCount4ForRemaining += nVoteItemPickCount3;
			nCount5ForRemaining += nVoteItemPickCount4;

			boolean isWinner = false;

			// The winner is marked by an exact string match between the item id and the winner id
			// from the response.
			if ( m_VoteFinalResultInfo.strVoteWinnerItemId != null
					&& m_VoteFinalResultInfo.strVoteWinnerItemId.contentEquals(strVoteItemId) ) {
				isWinner = true;
			}

			// Id "0" fills the yes card and id "1" fills the no card. Items with any other id
			// still go to the chart.
			if ( strVoteItemId.contentEquals("0") ) {
				// 찬성
				setVoteItemYesData(strVoteItemId, strVoteItemTitle, strVoteItemComment, nItemTotalCount, nTotalVoteCount, isWinner );
			}
			if ( strVoteItemId.contentEquals("1") ) {
				// 반대
				setVoteItemNoData(strVoteItemId, strVoteItemTitle, strVoteItemComment, nItemTotalCount, nTotalVoteCount, isWinner );
			}

			addChartItem(strVoteItemId, strVoteItemTitle, nItemTotalCount);
		}

		// A range of 100 makes drawChartData turn each count into a percentage of the voting
		// total.
		drawChartData(100);

		String strMediaSummary =VillizineVoteTempInfo.getFinalResultMediaSummaryText(nCount1ForRemaining, nCount2ForRemaining
				, nCount3ForRemaining, nCount4ForRemaining, nCount5ForRemaining, nInvalidCount);

		// The media summary view keeps its old text when the summary comes back null or empty.
		if ( strMediaSummary != null && !strMediaSummary.contentEquals("") ) {
			m_txtvVoteResultSummaryMedia.setText(strMediaSummary);
		}
	}

	/**
	 * Builds the pie from m_arrChartItemInfos. Each slice value is pickCount / votingTotal *
	 * fRange, so 13 of 20 with a range of 100 gives 65. When the total is empty, the chart is
	 * hidden.
	 */
	private void drawChartData(float fRange) {
		if (m_arrChartItemInfos == null || m_arrChartItemInfos.size() <= 0) return;

		if ( m_VoteFinalResultInfo.strDoVotingTotalCount != null
				&& !m_VoteFinalResultInfo.strDoVotingTotalCount.contentEquals("") )	{
			float fDoVotingTotalCount = Float.parseFloat(m_VoteFinalResultInfo.strDoVotingTotalCount);
			ArrayList<String> arrPieSlices = new ArrayList<String>();
			ArrayList<Entry> entries = new ArrayList<>();
			ArrayList<Integer> arrColors = new ArrayList<Integer>();

			boolean bHasOtherSlice = false;

			for ( int i = 0; i < m_arrChartItemInfos.size(); i++ ) {
				VillizineVoteTempChartItemInfo itemInfo = m_arrChartItemInfos.get(i);

				if ( itemInfo == null ) continue;

				// Items with a 0 value get no slice of their own; together they add a single grey
				// "other" entry of value 0 after the loop.
				float fPercent = itemInfo.fPickCount / fDoVotingTotalCount * fRange;
				if ( fPercent == 0.0f ) {
					bHasOtherSlice = true;
					continue;
				}

				arrPieSlices.add(itemInfo.strText);
				// The x index is the current entry count, so indexes stay contiguous and line up
				// with arrPieSlices labels even when items are skipped.
				entries.add(new Entry(fPercent, entries.size()));
				// The color is picked by item position i, not slice position, so each item keeps
				// its palette color even when an earlier item is skipped.
				arrColors.add(ColorTemplate.VILLIZINE_VOTE_CHART_COLORS[i]);
			}
			
			if ( bHasOtherSlice ) {
				arrPieSlices.add("그 외");
				entries.add(new Entry(0.0f, entries.size()));
				arrColors.add(ColorTemplate.getGrey());
			}

			PieDataSet dataSet = new PieDataSet(entries, "");
			dataSet.setSliceSpace(3f);
			dataSet.setSelectionShift(5f);
			dataSet.setColors(arrColors);
			dataSet.setValueLinePart1OffsetPercentage(80.f);
			dataSet.setValueLinePart1Length(0.3f);
			dataSet.setValueLinePart2Length(.6f);
			dataSet.setValueLineColor(getResources().getColor(R.color.villizine_backcolor_lightgrey));
			dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
			dataSet.setValueTextSize(17f);

			PieData data = new PieData(arrPieSlices, dataSet);
			// PercentFormatter prints each value with a percent sign, which matches the 0 to 100
			// scale produced above.
			data.setValueFormatter(new PercentFormatter());
			data.setValueTextSize(13f);
			data.setValueTextColor(getResources().getColor(R.color.villizine_text_darkgrey));

			m_chartPickPercent.setData(data);
			// Clears any earlier highlight before the redraw with the new data.
			m_chartPickPercent.highlightValues(null);
			m_chartPickPercent.invalidate();
		}
		else {
			m_chartPickPercent.setVisibility(View.GONE);
		}
	}

	private void removeAllChartItems() {
		if ( m_arrChartItemInfos == null ) return;
		
		// Removes from the front until empty; the list object is kept, since the same field is
		// reused for the next response.
		while ( m_arrChartItemInfos.size() > 0 ) {
			m_arrChartItemInfos.remove(0);
		}
	}

	/**
	 * Adds a chart input only for a non-blank id and title and a non-negative count; items that
	 * fail are silently left out of the pie.
	 */
	private void addChartItem(String strVoteItemId, String strVoteItemTitle, int nVoteItemPickCount) {
		if ( strVoteItemId == null || strVoteItemId.contentEquals("")
				|| strVoteItemTitle == null || strVoteItemTitle.contentEquals("") ) return;
		if ( nVoteItemPickCount < 0 ) return;

		m_arrChartItemInfos.add(new VillizineVoteTempChartItemInfo(strVoteItemId, strVoteItemTitle, nVoteItemPickCount));
	}

	/**
	 * Fills the yes card. It returns early on a blank id or title, a negative count or total, or a
	 * count greater than the total.
	 */
	private void setVoteItemYesData(String strVoteItemId, String strItemTitle, String strItemComment
			, int nVoteItemCount, int nDoVotingTotalCount, boolean bIsWinner)
	{
		if ( m_lyCardVoteYes == null ) return;

		if ( strVoteItemId == null || strVoteItemId.length() <= 0
				|| strItemTitle == null || strItemTitle.length() <= 0
				|| nVoteItemCount < 0
				|| nDoVotingTotalCount < 0
				|| nDoVotingTotalCount < nVoteItemCount
				) {
			return;
		}

		// Both branches set the background, percent style, badge visibility and divider margins,
		// so a later call with a different winner flag fully switches the card's look.
		if ( bIsWinner ) {
			m_lyCardVoteYes.setBackgroundResource(R.drawable.layer_rectangle_border_grey_shadow);
			m_txtvVoteItemYesPercent.setTextAppearance(m_context, R.style.TypeYesOrNo_VoteItem_Text_Winner_Percent);
			m_imgvWinnerYes.setVisibility(View.VISIBLE);
			// The winner divider is 1 px high with a 3 px right margin; the non-winner divider is
			// the same height with no margin.
			LinearLayout.LayoutParams lpLY = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			lpLY.setMargins(0, 0, 3, 0);
			m_lyLineYes.setLayoutParams(lpLY);
		}
		else {
			m_lyCardVoteYes.setBackgroundResource(R.drawable.layer_rectangle_border_grey);
			m_txtvVoteItemYesPercent.setTextAppearance(m_context, R.style.TypeYesOrNo_VoteItem_Text_Percent);
			m_imgvWinnerYes.setVisibility(View.GONE);

			LinearLayout.LayoutParams lpLY = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			m_lyLineYes.setLayoutParams(lpLY);
		}

		m_txtvVoteItemYesTitle.setText(strItemTitle);

		if ( strItemComment == null || strItemComment.contentEquals("") ) {
			m_txtvVoteItemYesComment.setVisibility(View.GONE);
		}
		else {
			m_txtvVoteItemYesComment.setText(strItemComment);
			m_txtvVoteItemYesComment.setVisibility(View.VISIBLE);
		}

		// The percent shown on the card comes from the shared helper, not from the chart formula,
		// and is an int with "%" appended; the count is shown in brackets with the vote suffix.
		int nVoteItemPercent = VillizineVoteTempInfo.getVoteItemPercent(nVoteItemCount, nDoVotingTotalCount);
		m_txtvVoteItemYesPercent.setText(Integer.toString(nVoteItemPercent) + "%");
		m_txtvVoteItemYesCount.setText("[" + nVoteItemCount + "표]");

	}

	/**
	 * Same as the yes-card method, but it drives the no card's views.
	 */
	private void setVoteItemNoData(String strVoteItemId, String strItemTitle, String strItemComment
								, int nVoteItemCount, int nDoVotingTotalCount, boolean bIsWinner)
	{
		if ( m_lyCardVoteNo == null ) return;

		if ( strVoteItemId == null || strVoteItemId.length() <= 0
				|| strItemTitle == null || strItemTitle.length() <= 0
				|| nVoteItemCount < 0
				|| nDoVotingTotalCount < 0
				|| nDoVotingTotalCount < nVoteItemCount
			) {
			return;
		}

		if ( bIsWinner ) {
			m_lyCardVoteNo.setBackgroundResource(R.drawable.layer_rectangle_border_grey_shadow);
			m_txtvVoteItemNoPercent.setTextAppearance(m_context, R.style.TypeYesOrNo_VoteItem_Text_Winner_Percent);
			m_imgvWinnerNo.setVisibility(View.VISIBLE);
			
			LinearLayout.LayoutParams lpLN = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			lpLN.setMargins(0, 0, 3, 0);
			m_lyLineNo.setLayoutParams(lpLN);
		}
		else {
			m_lyCardVoteNo.setBackgroundResource(R.drawable.layer_rectangle_border_grey);
			m_txtvVoteItemNoPercent.setTextAppearance(m_context, R.style.TypeYesOrNo_VoteItem_Text_Percent);
			m_imgvWinnerNo.setVisibility(View.GONE);

			LinearLayout.LayoutParams lpLN = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			m_lyLineNo.setLayoutParams(lpLN);
		}

		m_txtvVoteItemNoTitle.setText(strItemTitle);

		if ( strItemComment == null || strItemComment.contentEquals("") ) {
			m_txtvVoteItemNoComment.setVisibility(View.GONE);
		}
		else {
			m_txtvVoteItemNoComment.setText(strItemComment);
			m_txtvVoteItemNoComment.setVisibility(View.VISIBLE);
		}

		int nVoteItemPercent = VillizineVoteTempInfo.getVoteItemPercent(nVoteItemCount, nDoVotingTotalCount);
		m_txtvVoteItemNoPercent.setText(Integer.toString(nVoteItemPercent) + "%");
		m_txtvVoteItemNoCount.setText("[" + nVoteItemCount + "표]");
	}

	/**
	 * Fills the five fixed image slots in order. Slot i gets the i-th URL or an empty string,
	 * which hides it. Because the handler skips blank file names, URLs are packed to the front:
	 * names in server columns 4 and 6 appear in slots 1 and 2.
	 */
	private void viewImages(ArrayList<String> arrImageFullURLs) {
		Integer[] nIMGVMaxId =
				{
						R.id.imgv_contents1
						, R.id.imgv_contents2
						, R.id.imgv_contents3
						, R.id.imgv_contents4
						, R.id.imgv_contents5
				};

		final int nMaxImageCount = 5;

		for ( int i = 0; i < nMaxImageCount; i++ ) {
			ImageView imgv = (ImageView) findViewById(nIMGVMaxId[i]);
			if ( imgv != null ) {
				viewImage(imgv, i, (i < arrImageFullURLs.size()) ? arrImageFullURLs.get(i) : "", arrImageFullURLs);
			}
		}
	}

	/**
	 * Shows one slot and starts an asynchronous load. The index, URL and full URL list are stored
	 * as view tags keyed by string resource ids; nothing in this class reads them back.
	 */
	private void viewImage(ImageView imgv, int nIndex, String strImageFullURL, ArrayList<String> arrImageFullURLs) {
		if ( imgv == null ) return;

		// An empty URL hides the slot, so that stale images from earlier data aren't left showing.
		if ( strImageFullURL == null || strImageFullURL.contentEquals("") ) {
			imgv.setVisibility(View.GONE);
			return;
		}

		imgv.setVisibility(View.VISIBLE);
		
		imgv.setTag(R.string.index, nIndex);
		imgv.setTag(R.string.imageurl, strImageFullURL);
		imgv.setTag(R.string.arr_imageurl, arrImageFullURLs);

		// The load uses the application-wide display options from GlobalApplication; the fade-in
		// runs only once a bitmap has arrived.
		ImageLoader.getInstance().displayImage(strImageFullURL, imgv, ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// 로딩 완료 시 페이드인 효과
						Animation fadeInAnimation = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
						view.setAnimation(fadeInAnimation);
						fadeInAnimation.start();
					}
				});
	}
	
	/**
	 * 
	 * @param nReqCode
	 * @param strPermissions
	 * @param nGrantResults
	 * @function 저장소 권한 요청 결과에 따라 이미지 다운로드 안내 메시지 표시
	 */
	
	@Override
	public void onRequestPermissionsResult(int nReqCode, String[] strPermissions, int[] nGrantResults) { 
		
		// Only request code 800 is handled, and other codes are ignored. An empty grant array
		// counts as denied.
		switch( nReqCode ) {	
		
		case 800:

			if ( nGrantResults.length > 0 && nGrantResults[0] == PackageManager.PERMISSION_GRANTED ) {				
				showToast("권한 설정되었습니다. 이미지 다운로드를 다시 시도해주세요.");
			} 
			else {
				showToast("권한이 거절되어 이미지 다운로드를 할 수 없습니다.");
			}			
			break;	
			
		}
	}

	/**
	 * Built with the no-argument Handler constructor during field initialization, so it binds to
	 * the looper of the thread that creates the activity, and the view updates below run there.
	 */
	Handler m_handlerFinalResult = new Handler() {
		@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

			// Dismisses the dialog and clears the lock before any check, so that early returns
			// don't leave the screen blocked.
			showWaitDialog(false, "", "");
			m_bLockRequest = false;
			
			Bundle data = msg.getData();
			if (data == null) { return; }
			
			String networkState = data.getString("NETWORK");
			// A "NONE" network state shows a connectivity toast and skips both the success and the
			// error paths.
			if( networkState != null && networkState.contentEquals("NONE") ) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			String result = data.getString("RESULT");
			if( result != null && result.contentEquals("SUCCESS")) {

				String rowCount = data.getString("ROW_COUNT");
				if ( rowCount == null || rowCount.contentEquals("")) return;

				String colCount = data.getString("COL_COUNT");
				if ( colCount == null || colCount.contentEquals("")) return;

				int nRowCount =  Integer.parseInt(rowCount);
				// Exactly one row is accepted. Any other row count, or a non-positive column
				// count, ends handling with no message to the user.
				if ( nRowCount != 1 ) return;

				int nColCount = Integer.parseInt(colCount);

				if ( nColCount <= 0 ) return;

				// 19 columns cover the positions read below: 0-3 for the dates, subject and
				// comment, 4-8 for the image names, 9-16 for the metadata, and 17-18 for the two
				// item scripts.
				int nDefaultReturnColCount = 19; //찬반 투표 최종결과 반환 컬럼 수

				if ( nColCount >= nDefaultReturnColCount ) {
					ArrayList<String> values = data.getStringArrayList("DATA");
					if (values != null && values.size() > 0) {
						String strStartDate = values.get(0);
						String strEndDate = values.get(1);
						String strSubject = values.get(2);
						String strComment = values.get(3);

						final int MAX_IMAGE_COUNT = 5;
						ArrayList<String> arrImageFullURLs = new ArrayList<String>();
						// Starts at 3 so that each pre-increment reads from 4 onward; after the
						// loop, i is 8 and the type is read from 9.
						int i = 3;
						for ( int nCount = 0; nCount < MAX_IMAGE_COUNT; nCount++ ) {
							String strImageFileName = values.get(++i);

							if ( strImageFileName == null || strImageFileName.contentEquals("") ) {
								continue;
							}
							String strEncodingPath = FileUtility.getEncodingPath(strImageFileName);
							// Each non-empty file name is path-encoded and then joined to the
							// image root into a full URL.
							arrImageFullURLs.add(StringUtility.getFullImageURL(g_App.getIMG_ROOT(),strEncodingPath));
						}

						String strType = values.get(++i);
						String strVoteTargetType = values.get(++i);
						String strVoteTargetDong = values.get(++i);
						String strVoteTargetPerson = values.get(++i);
						String strVoteWinnerItemId = values.get(++i);
						String strAllVoterCount = values.get(++i);
						String strDoVotingTotalCount = values.get(++i);
						String strInValidCount = values.get(++i);
						String strItemScript1 = values.get(++i);
						String strItemScript2 = values.get(++i);

						// A fresh object per response; it has to be stored in the field before
						// setData, because the item parsing and chart drawing read totals and the
						// winner id from the field, not from the argument.
						m_VoteFinalResultInfo = new VillizineVoteTempInfo();

						m_VoteFinalResultInfo.strStartDate = strStartDate;
						m_VoteFinalResultInfo.strEndDate = strEndDate;
						m_VoteFinalResultInfo.strSubject = strSubject;
						m_VoteFinalResultInfo.strComment = strComment;
						m_VoteFinalResultInfo.arrImageFullURLs = arrImageFullURLs;
						m_VoteFinalResultInfo.strType = strType;
						// Only the second item script, column 18, is kept as the items script;
						// column 17 is read but not stored.
						m_VoteFinalResultInfo.strVoteItemsScript = strItemScript2;
						m_VoteFinalResultInfo.strVoteTargetType = strVoteTargetType;
						m_VoteFinalResultInfo.strVoteTargetDong = strVoteTargetDong;
						m_VoteFinalResultInfo.strVoteTargetPerson = strVoteTargetPerson;
						m_VoteFinalResultInfo.strVoteWinnerItemId = strVoteWinnerItemId;
						m_VoteFinalResultInfo.strAllVoterCount = strAllVoterCount;
						m_VoteFinalResultInfo.strDoVotingTotalCount = strDoVotingTotalCount;
						m_VoteFinalResultInfo.strInvalidCount = strInValidCount;

						setData(m_VoteFinalResultInfo);
					}
				}
				// Success with too few columns or no data ends here without showing an error.
				return;
			}
			// Reached for any result other than SUCCESS, including a missing one; the server's
			// ERRMSG is shown under the default error message.
			String errCode = data.getString("ERRMSG");
			
			VillizineAlertDialog.showCustomAlertDialog(VillizineVoteTempFinalResultTypeYesOrNo.this,VillizineErrorCode.getDefaultErrorMessage() + "\n" + errCode);
			}
		};

	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int nId = v.getId();
			// Only the left header button is handled, and it closes the screen with the default
			// transition.
			if( nId == R.id.btn_left ) {
				finish();
			}
		}
	};
}
