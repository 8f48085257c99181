/*
 * Shows a paged, searchable list of apartment notices loaded from a server, with likes and a
 * detail screen. addListItems posts one page request on an HttpEncryptCommThread, sending the id
 * of the last loaded notice as a cursor, and m_handler parses the flat 12-column reply into list
 * rows or pinned header items. m_bLockListView allows one request at a time. A reset asked for
 * during a request sets m_bReloadPending, and whichever handler answers next replays it. Likes go
 * through toggleLike and m_handlerLike. Opening a row starts the detail screen for a result, and
 * the returned item replaces the row at its stored position.
 */
package com.mobile.apt.villizine.aptnotice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;

public class VillizineAptNoticeList extends BaseActivity implements AbsListView.OnScrollListener {
	private static final String TAG = "VillizineAptNoticeList";

	/**
	 * Page size sent as LimitCnt; m_handler also subtracts it from REST_COUNT to decide whether
	 * the footer spinner shows.
	 */
	private static final int LIMITCNT = 7;
	/**
	 * Request code for the detail screen; onActivityResult ignores every other code.
	 */
	private static final int DETAIL   = 4;

	private VillizineAptNoticeListAdapter m_Adapter = null;
	/**
	 * Backing list shared with the adapter and cleared in place so the adapter sees every change;
	 * header-flagged notices never go here.
	 */
	private ArrayList<VillizineAptNoticeListRowItem> m_Rowitem = null;

	private PullToRefreshListView m_PullToRefreshListView = null;
	private ListView m_ActualListView = null;

	/**
	 * Wrapper added to the ListView as its header; the inner m_lyListHeaderView holds the pinned
	 * items and is emptied on every reset.
	 */
	private LinearLayout m_lyListHeaderWrapperView = null;	// list header wrapper view
	private LinearLayout m_lyListHeaderView = null;
	private LayoutInflater m_Inflater = null;

	private ProgressBar m_ProgressBar = null; // 다음 리스트를 가져오라는 표시용
	/**
	 * Paging cursor: the id of the last record of the latest page; empty means the next request
	 * asks for the first page, because NoticeId is then omitted.
	 */
	private String m_strLastListitemNoticeId = "";
	
	private boolean mtest = true;
	/**
	 * True while a list or like request is in flight; addListItems, toggleLike and onScroll do
	 * nothing while it is set, and both handlers clear it first.
	 */
	private boolean m_bLockListView;
	/**
	 * Records a list reset asked for during a request; the next handler consumes it and runs
	 * clearAndGetList instead of handling its own reply.
	 */
	private boolean m_bReloadPending = false;

	private VillizinePreference m_preference;
	
	private LinearLayout ly_progress = null;
	private ProgressBar m_progresss;

	/* 검색바 */
	private ConstraintLayout m_lySearchBar;
	/**
	 * Decides what back does: a visible search bar is closed before the screen can finish.
	 */
	private boolean m_isSearchBarVisible = false;
	private EditText m_edtSearchBar;
	private Button m_btnDeleteSearchWord;
	
	/**
	 * Kept in sync with the search box by the TextWatcher; a non-empty value is sent as SearchWord
	 * and picks the toast for an empty result.
	 */
	private String m_strSearchWord;
	private Button m_btnSearchBar;


	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_aptnotice_list;
	}

	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
		m_PullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pulltorefresh_listview_aptnotice);
		// Header and footer views are attached to this inner ListView, not to the pull-to-refresh
		// wrapper.
		m_ActualListView = m_PullToRefreshListView.getRefreshableView();

		m_Inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ly_progress = (LinearLayout)findViewById(R.id.ly_progress);
		m_progresss = (ProgressBar)findViewById(R.id.progresss);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if (topHeaderLayout == null) return;

		// left button default setting...
		topHeaderLayout.setLeftButtonDefaultSetting(true);

		// title..
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_aptnotice);

		String strCurRequestAptName = g_App.getCurRequestAptName();
		// Without a current apartment name the search controls are never looked up, so these
		// fields stay null and the search button is not shown.
		if (strCurRequestAptName == null || strCurRequestAptName.contentEquals("")) return;

		// 24dp in pixels, used as both the width and the height of the square search button.
		int nSearchBarHeight = NumberUtility.getDpToPixel(m_context, 24);
		m_lySearchBar = (ConstraintLayout)topHeaderLayout.findViewById(R.id.ly_searchbar);
		m_edtSearchBar = (EditText)topHeaderLayout.findViewById(R.id.edt_searchbar);
		m_btnDeleteSearchWord = (Button)topHeaderLayout.findViewById(R.id.btn_delete_searchword);
		m_btnSearchBar = (Button)topHeaderLayout.findViewById(R.id.btn_etc2);

		m_btnDeleteSearchWord.setOnClickListener(m_onClickListener);

		if (m_btnSearchBar != null) {
			m_btnSearchBar.setVisibility(View.VISIBLE);
			m_btnSearchBar.setPadding(4, 0, 0, 0);
			m_btnSearchBar.setBackgroundResource(R.drawable.icon_search);
			m_btnSearchBar.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			m_btnSearchBar.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			m_btnSearchBar.setOnClickListener(m_onClickListener);
			m_btnSearchBar.setGravity(Gravity.CENTER_VERTICAL);
			// Replaces the button's layout params, so the size and right alignment set here
			// override those from the header layout.
			RelativeLayout.LayoutParams searchBtnLayoutParam = new RelativeLayout.LayoutParams(nSearchBarHeight, nSearchBarHeight);
			searchBtnLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			m_btnSearchBar.setLayoutParams(searchBtnLayoutParam);
		}


		m_edtSearchBar.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while the box holds text, and the cleared state
				// stores an empty word rather than null.
				if (s != null && s.toString().length() > 0){
					m_strSearchWord = s.toString();
					m_btnDeleteSearchWord.setVisibility(View.VISIBLE);
				}else{
					m_strSearchWord = "";
					m_btnDeleteSearchWord.setVisibility(View.GONE);
				}
			}
		});
		m_edtSearchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Submits on the Done, Go or Search action, or on an Enter key-down; other events
				// return false so default handling goes on.
				if ((actionId == EditorInfo.IME_ACTION_DONE) ||
						(actionId == EditorInfo.IME_ACTION_GO) ||
						(actionId == EditorInfo.IME_ACTION_SEARCH) ||
						((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
								&& (event.getAction() == KeyEvent.ACTION_DOWN))) {

					m_strSearchWord = v.getText().toString();

					// A search runs only for two or more characters. For "a" (length 1) a toast
					// appears, the word is cleared and the unfiltered list reloads; an empty box
					// reloads with no toast.
					if (m_strSearchWord != null && !m_strSearchWord.contentEquals("") && m_strSearchWord.length() > 1){
						clearAndGetList();

					} else{
						if (m_strSearchWord != null && !m_strSearchWord.contentEquals("") && m_strSearchWord.length() < 2){
							showToast("두 글자 이상 입력해주세요!");
						}

						m_strSearchWord = "";
						m_edtSearchBar.setText("");

						// Same reset as clearAndGetList, deferred through m_bReloadPending while a
						// request runs; returning true still consumes the action.
						if (m_bLockListView) { m_bReloadPending = true; return true; }
						m_Rowitem.clear();
						m_strLastListitemNoticeId = "";
						m_lyListHeaderView.removeAllViews();
						m_Adapter.notifyDataSetChanged();

						addListItems();
					}
					return true;
				}
				return false;
			}
		});
	}

	Handler m_handlerPullToRefresh;

	/**
	 * The first back press closes the search bar and reloads the unfiltered list; only when the
	 * bar is hidden does back finish with a slide animation.
	 */
	public void onBackPressed() {
		if (m_isSearchBarVisible){
			m_lySearchBar.setVisibility(View.GONE);
			// Clearing the text fires the TextWatcher, which empties m_strSearchWord before
			// clearAndGetList builds its request.
			m_edtSearchBar.setText("");
			m_btnSearchBar.setVisibility(View.VISIBLE);
			m_isSearchBarVisible = false;

			clearAndGetList();
		} else {
			finish();
			overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
		}
	}

	@Override
	protected void onInit() {
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// 초기화..
		m_Rowitem = new ArrayList<VillizineAptNoticeListRowItem>();
		m_Rowitem.clear();
		m_bLockListView = false;
		m_preference = new VillizinePreference(this);

		// setting..
		ImageView imgvListEmpty = (ImageView)findViewById(R.id.imgv_aptnotice_empty);
		// The pull-to-refresh view shows this image whenever the adapter has no rows.
		m_PullToRefreshListView.setEmptyView(imgvListEmpty);

		m_Adapter = new VillizineAptNoticeListAdapter(this, R.layout.villizine_aptnotice_listitem_card, m_Rowitem, m_onClickListener);
		// Header and footer are added before setAdapter, since older Android versions reject
		// addHeaderView once an adapter is set.
		createListHeaderView();
		if (m_lyListHeaderWrapperView != null) m_ActualListView.addHeaderView(m_lyListHeaderWrapperView);

		// The footer spinner marks that more pages exist; it starts invisible and m_handler
		// toggles it from REST_COUNT.
		LinearLayout lyFooterProgress = (LinearLayout)m_Inflater.inflate(R.layout.layout_footer_progress, null);
		if (lyFooterProgress != null) m_ProgressBar = (ProgressBar)lyFooterProgress.findViewById(R.id.prog_yellowgreen_small);

		m_ProgressBar.setVisibility(View.INVISIBLE);
		if (m_ActualListView != null) m_ActualListView.addFooterView(lyFooterProgress);

		m_PullToRefreshListView.setAdapter(m_Adapter);
		m_PullToRefreshListView.setOnItemClickListener(m_ItemClickListener);
		// This activity's onScroll starts the next page when the end of the list is reached.
		m_PullToRefreshListView.setOnScrollListener(this);

		// Add a pull-to-refresh listener
		m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A refresh during a request only sets the pending flag; the reset runs when that
				// request answers.
				if (m_bLockListView) { m_bReloadPending = true; return; }
				m_Rowitem.clear();
				m_strLastListitemNoticeId = "";
				m_lyListHeaderView.removeAllViews();
				m_Adapter.notifyDataSetChanged();

				// The cursor was just emptied, so this fetches the first page again.
				refreshActivity();
			}
		});
	}

	// 헤더뷰..
	private void createListHeaderView() {
		// If this returns early m_lyListHeaderWrapperView stays null and onInit adds no header.
		if (m_context == null) return;

		LinearLayout lyListHeaderWrapper = (LinearLayout)this.getLayoutInflater().inflate(R.layout.villizine_aptnotice_list_header, null);
		if (lyListHeaderWrapper == null) return;

		LinearLayout lyListHeader = (LinearLayout)lyListHeaderWrapper.findViewById(R.id.ly_listview_header);
		if (lyListHeader == null) return;

		// Hidden until a reply holds at least one header-flagged notice.
		lyListHeader.setVisibility(View.GONE);

		m_lyListHeaderView = lyListHeader;
		m_lyListHeaderWrapperView = lyListHeaderWrapper;
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first. The first call gets page one; later calls,
		// such as returning from the detail screen, ask for the page after the current cursor.
		refreshActivity();

		super.onResume();
	}

	// update..
	private void refreshActivity() {
		addListItems();
	}

	// 리스트뷰 add..
	private void addListItems() {
		// Only one list request at a time; a call while locked is dropped, not queued.
		if (m_bLockListView == true) return;

		m_bLockListView = true;

		String strServerURL;
		ly_progress.setVisibility(View.GONE);
		m_progresss.setVisibility(View.GONE);
		startService();

		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();

		strServerURL = g_App.getWAS_ROOT() + "apt_notice.jsp";
		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handler);
		thread.setStrPostURL(strServerURL);
		thread.setBuffer("SID", "select_notice");
		// UserId is sent only when logged in, NoticeId only after the first page, and SearchWord
		// only when non-empty.
		thread.setBuffer("AptCode", g_App.getCurRequestAptCode());
		if (g_App.isLogin()) thread.setBuffer("UserId", loginUserInfo.strUserId);
		if (m_strLastListitemNoticeId != null && !m_strLastListitemNoticeId.contentEquals("")) thread.setBuffer("NoticeId", m_strLastListitemNoticeId);
		thread.setBuffer("LimitCnt", String.valueOf(LIMITCNT));
		if (m_strSearchWord != null && !m_strSearchWord.contentEquals("")) thread.setBuffer("SearchWord", m_strSearchWord);
		// The reply reaches m_handler, and the lock stays set until it does.
		thread.start();
	}

	/**
	 * Empties the rows, cursor and header items, then fetches the first page; while a request runs
	 * it only sets m_bReloadPending.
	 */
	private void clearAndGetList(){
		if (m_bLockListView) { m_bReloadPending = true; return; }
		m_Rowitem.clear();
		m_strLastListitemNoticeId = "";
		m_lyListHeaderView.removeAllViews();
		m_Adapter.notifyDataSetChanged();

		addListItems();
	}

	/**
	 * Sends a like or unlike for the notice behind the tapped like view, after asking a logged-out
	 * user to log in.
	 */
	private void toggleLike(LinearLayout lyLikeInfo) {
		if (g_App == null || lyLikeInfo == null) return;
		// A tap during any request is ignored, not deferred.
		if (m_bLockListView == true) return;

		// login success?
		if (g_App.isLogin() == false) {
			new AlertDialog.Builder(m_context, R.style.custom_alert)
					.setTitle("로그인")
					.setMessage("로그인하셔야 좋아요 하실 수 있습니다. 지금 로그인하시겠어요?")
					.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(m_context, VillizineUserLogin.class);
							m_context.startActivity(intent);
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.show();
			return;
		}

		// 포지션은 listview의 포지션값와 관련이 있음..( header 빼고...)
		int nPosition = (Integer)lyLikeInfo.getTag(R.string.index);

		// 누른 아이템 가져오기.
		VillizineAptNoticeListRowItem rowItem = m_Adapter.getItem(nPosition);
		if (rowItem == null) return;

		String strNoticeId = rowItem.getNoticeId();
		if (strNoticeId == null || strNoticeId.contentEquals("")) return;

		// start comm...
		m_bLockListView = true;

		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();

		String strServerURL = g_App.getWAS_ROOT() + "apt_likeinfo.jsp";
		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerLike);
		thread.setStrPostURL(strServerURL);
		// The row index travels with the request; m_handlerLike reads it back from the bundle key
		// "Position" to find the row to update.
		thread.setUserData("Position", Integer.toString(nPosition));
		thread.setBuffer("SID", "like_onoff");
		thread.setBuffer("MenuId", "01");
		thread.setBuffer("PostId", strNoticeId);
		thread.setBuffer("UserId", loginUserInfo.strUserId);
		// Sends the opposite of the row's current state: "0" to unlike a liked notice, "1" to like
		// one.
		thread.setBuffer("LikeOnOff", (rowItem.isLikeOn() == true) ? "0" : "1");
		thread.start();
	}

	/**
	 * Handles the like reply: unlocks the list, then applies the server's new like count to the
	 * row at the echoed position.
	 */
	Handler m_handlerLike = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// A pending reset wins over this reply; the list is rebuilt from the server, so the
			// like result is not applied here.
			m_bLockListView = false;
			if (m_bReloadPending) {
				m_bReloadPending = false;
				clearAndGetList();
				return;
			}

			Bundle bundle = msg.getData();
			if (bundle == null) return;

			// network failed?
			String strNetwork = bundle.getString("NETWORK");
			if (strNetwork != null && strNetwork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strServerResult = bundle.getString("RESULT");
			if (strServerResult != null && strServerResult.contentEquals("SUCCESS")) {
				String strServerRowCount = bundle.getString("ROW_COUNT");
				String strServerColCount = bundle.getString("COL_COUNT");
				if (strServerRowCount.contentEquals("") || strServerColCount.contentEquals("")) return;

				int nRowCount = Integer.parseInt(strServerRowCount);
				if (nRowCount <= 0) return;

				int nColCount = Integer.parseInt(strServerColCount);
				if (nColCount <= 0) return;

				// 성공 또는 실패..
				if (nColCount == 1) {
					ArrayList<String> arrNoticeIDList = bundle.getStringArrayList("DATA");
					if (arrNoticeIDList == null || arrNoticeIDList.size() <= 0) return;

					String strLikeCount = arrNoticeIDList.get(0);

					if (StringUtility.isStringDouble(strLikeCount) == false) {
						new AlertDialog.Builder(m_context, R.style.custom_alert).setMessage(strLikeCount)
								.setPositiveButton(R.string.confirm, null).show();
						return;
					}

					int nLikeCount = Integer.parseInt(strLikeCount);
					if (nLikeCount < 0) {
						new AlertDialog.Builder(m_context, R.style.custom_alert).setMessage("좋아요 반영에 실패했습니다.")
								.setPositiveButton(R.string.confirm, null).show();
						return;
					}

					String strPosition = bundle.getString("Position");
					if (strPosition == null || strPosition.contentEquals("")) return;

					// 정상처리의 경우, 요기 들어옴.
					int nPosition = Integer.parseInt(strPosition);

					VillizineAptNoticeListRowItem rowItem = m_Adapter.getItem(nPosition);
					if (rowItem == null) return;

					// 좋아요토글 및 count set..
					rowItem.setLikeOn(!rowItem.isLikeOn());
					rowItem.setLikeCount(strLikeCount);

					m_Adapter.setItem(nPosition, rowItem);

					if (rowItem.isLikeOn() == true) {
						showToast("좋아요 되었습니다.");
					} else {
						showToast("좋아요 해제되었습니다.");
					}

					m_Adapter.notifyDataSetChanged();
				}

				return;
			}

			// Any result other than SUCCESS ends here, with the server's ERRMSG added to the
			// default error text.
			String strError = bundle.getString("ERRMSG");
			VillizineAlertDialog.showCustomAlertDialog(VillizineAptNoticeList.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strError);
		}
	};

	// 서버로부터 ACK받았을 때..
	@SuppressLint("HandlerLeak")
	Handler m_handler = new Handler() {
		// Handles each page reply: unlocks, finishes the refresh animation and appends parsed
		// rows, or shows a toast or error dialog.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Pairs with startService in addListItems.
			endService();
			ly_progress.setVisibility(View.GONE);
			m_progresss.setVisibility(View.GONE);

			m_bLockListView = false;
			// The pending reset replaces this reply; the replacement request's reply will complete
			// the pull-to-refresh instead.
			if (m_bReloadPending) {
				m_bReloadPending = false;
				clearAndGetList();
				return;
			}

			// Runs before any reply check, so the refresh spinner stops even when the reply fails.
			completePullToRefresh();

			Bundle bundle = msg.getData();
			if (bundle == null) return;

			// network failed?
			String strNetwork = bundle.getString("NETWORK");
			if (strNetwork != null && strNetwork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			// result..
			String strServerResult = bundle.getString("RESULT");
			if (strServerResult != null && strServerResult.contentEquals("SUCCESS")) {
				// success..
				String strServerRestCount = bundle.getString("REST_COUNT");
				String strServerRowCount = bundle.getString("ROW_COUNT");
				String strServerColCount = bundle.getString("COL_COUNT");
				if (strServerRestCount == null || strServerRestCount.contentEquals("")) return;
				if (strServerRowCount == null || strServerRowCount.contentEquals("")) return;
				if (strServerColCount == null || strServerColCount.contentEquals("")) return;

				// 다음 리스트가 남아있는 경우, 다음 데이터를 달라는 표시..
				int nRestCount = Integer.parseInt(strServerRestCount) - LIMITCNT;

				if(nRestCount > 0){
					m_ProgressBar.setVisibility(View.VISIBLE);
				}else {
					m_ProgressBar.setVisibility(View.GONE);
				}

				int nRowCount = Integer.parseInt(strServerRowCount);
				// An empty page shows a toast only when the list is still empty; the text depends
				// on whether a search word is set.
				if (nRowCount <= 0) {
					if (m_Rowitem.size() <= 0) {
						if (m_strSearchWord != null && !m_strSearchWord.contentEquals("")){
							showToast("검색결과가 존재하지 않습니다.");
						}else{
							showToast("등록된 아파트소식이 없습니다.");
						}
					}
					return;
				}

				int nColCount = Integer.parseInt(strServerColCount);
				// Only exactly 12 columns are accepted, because the loop below reads fixed offsets
				// +1 to +12 from each record.
				if (nColCount <= 0 || nColCount != 12) return;

				// 정상적인 응답인 경우, 요기로 들어옴..
				ArrayList<String> arrNoticeIDList = bundle.getStringArrayList("DATA");
				if (arrNoticeIDList == null || arrNoticeIDList.size() <= 0) return;

				// 리스트 아이템..
				String strNoticeId = "";

				// Walks records of nColCount values. nTotalIndex starts at -1, so offsets +1..+12
				// hit indexes 0..11; with 24 values the second pass reads 12..23, nTotalIndex
				// becomes 23 and the loop stops.
				for (int nTotalIndex = -1; nTotalIndex < arrNoticeIDList.size() - 1; ) {
					// Notice ID (게시글의 아이디)
					strNoticeId = arrNoticeIDList.get(nTotalIndex + 1);

					// Title (게시글의 제목)
					String strTitle = arrNoticeIDList.get(nTotalIndex + 2);

					// Date (게시글의 작성일자)
					String strDate = arrNoticeIDList.get(nTotalIndex + 3);

					// Hits (게시글의 조회수)
					String strHits = arrNoticeIDList.get(nTotalIndex + 4);

					// Image (게시글의 첨부이미지) - 이미지 경로 앞에 이미지 루트를 붙여 전체 이미지 경로로 만든다.
					String strImage = arrNoticeIDList.get(nTotalIndex + 5);
					// The server sends a path; it is combined with the image root into a full URL.
					strImage = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImage);

					// Content (게시글의 내용 첫 줄)
					String strContent = arrNoticeIDList.get(nTotalIndex + 6);

					// Like (좋아요 개수)
					String strLike = arrNoticeIDList.get(nTotalIndex + 7);

					// Comment (댓글 개수)
					String strComment = arrNoticeIDList.get(nTotalIndex + 8);

					// Flag1(공지사항 구별) 0 (해당 게시물은 일반 글입니다.) 1 (해당 게시글은 중요 게시물입니다.)
					boolean bNoticeFlag = arrNoticeIDList.get(nTotalIndex + 9).contentEquals("1");

					// Flag2(게시글 구별) 0 (해당 게시물은 일반 게시물입니다.) 1 (해당 게시글은 공지창에 등록된 글입니다.)
					boolean bListHeaderFlag = arrNoticeIDList.get(nTotalIndex + 10).contentEquals("1");

					// reg_date (게시글 정보의 key 값입니다.)
					String strRegDate = arrNoticeIDList.get(nTotalIndex + 11);

					// LikeFlag (좋아요 여부)  0 (해당 게시물에 대해 좋아요 하지 않았습니다.) 1 (해당 게시물에 대해 좋아요 하였습니다.)
					String strLikeFlag = arrNoticeIDList.get(nTotalIndex + 12);

					// A null or any value but "1" counts as not liked.
					Boolean bLikeFlag = (strLikeFlag != null && strLikeFlag.contentEquals("1")) ? true : false;

					// list header view..
					if (bListHeaderFlag) {
						// 공지사항...
						m_lyListHeaderView.setVisibility(View.VISIBLE);
						VillizineAptNoticeListHeaderItemLayout headerItem = new VillizineAptNoticeListHeaderItemLayout(m_context, strNoticeId, strHits, bNoticeFlag, m_OnClickListener);
						m_lyListHeaderView.addView(headerItem);
					} else {
						// 리스트 아이템..
						m_Rowitem.add(new VillizineAptNoticeListRowItem(strNoticeId, strTitle, strDate, strHits, strImage, strContent, strRegDate, bLikeFlag, strLike, strComment, bNoticeFlag));
					}
					nTotalIndex += nColCount;
				}

				// The cursor becomes the id of the page's last record, header-flagged or not.
				m_strLastListitemNoticeId = strNoticeId;

				Log.i(TAG, "list view setting end..");

				m_Adapter.notifyDataSetChanged();

				return;
			}

			String strError = bundle.getString("ERRMSG");
			VillizineAlertDialog.showCustomAlertDialog(VillizineAptNoticeList.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strError);
		}
	};

	private void completePullToRefresh() {
		// Posts the runnable with no delay, so the refresh is completed on a later pass of the
		// main loop.
		m_handlerPullToRefresh = new Handler();
		m_handlerPullToRefresh.postDelayed(runnable, 0);
	}

	/**
	 * Calls onRefreshComplete and reposts itself with zero delay for as long as the view still
	 * reports that it is refreshing.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			m_PullToRefreshListView.onRefreshComplete();
			if (m_PullToRefreshListView.isRefreshing()) {
				// still refreshing
				m_handlerPullToRefresh.postDelayed(this, 0);
			}
		}
	};

	/**
	 * Shared by the search bar buttons and the adapter's like views, told apart by view id.
	 */
	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id){
				case R.id.btn_delete_searchword:{
					if (m_edtSearchBar != null){
						// Clearing fires the TextWatcher, which empties m_strSearchWord before the
						// unfiltered reload.
						m_edtSearchBar.setText("");
						m_btnDeleteSearchWord.setVisibility(View.GONE);
						clearAndGetList();
					}
				}break;
				case R.id.ly_likeinfo:
					// 좋아요 처리..
					toggleLike((LinearLayout)view);
					break;

				case R.id.btn_etc2:{
					// Swaps the search button for the bar, focuses the box and asks for the soft
					// keyboard; a second tap does nothing while the bar is open.
					if (m_isSearchBarVisible == false){
						m_lySearchBar.setVisibility(View.VISIBLE);
						m_btnSearchBar.setVisibility(View.GONE);
						m_isSearchBarVisible = true;
						m_edtSearchBar.requestFocus();

						InputMethodManager imm = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						if (imm != null){
							imm.showSoftInput(m_edtSearchBar, InputMethodManager.SHOW_IMPLICIT);
						}
					}
				}break;

				default:
					break;
			}
		}
	};

	// list header item click..
	View.OnClickListener m_OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int nId = view.getId();
			if (nId == R.id.ly_listview_header_item) {
				String strNoticeId = (String)view.getTag(R.string.post_id);
				if (strNoticeId == null || strNoticeId.contentEquals("")) return;
				Boolean bNoticeFlag = (Boolean)view.getTag(R.string.etc1);

				// Builds a row item from only the id and flag; it is started without a result, so
				// nothing updates when the detail screen closes.
				VillizineAptNoticeListRowItem headerItem = new VillizineAptNoticeListRowItem(strNoticeId, bNoticeFlag);

				// 게시글 정보 조회 및 영역 확대.
				Intent intent = new Intent(VillizineAptNoticeList.this, VillizineAptNoticeDetail.class);
				intent.putExtra("APTNOTICE_ROWITEM", headerItem);

				startActivity(intent);
				overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
			}
		}
	};

	// list item click..
	private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long id) {
			// Header and footer positions give no row item from the ListView's adapter and are
			// ignored here.
			VillizineAptNoticeListRowItem item = (VillizineAptNoticeListRowItem)l.getAdapter().getItem(position);
			if (item == null) return;

			// 리스트 뷰의 위치 설정..
			item.setListviewItemId((int)id);

			// 게시글 정보 조회 및 영역 확대.
			Intent intent = new Intent(VillizineAptNoticeList.this, VillizineAptNoticeDetail.class);
			intent.putExtra("APTNOTICE_ROWITEM", item);

			startActivityForResult(intent, DETAIL);
			overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
		}
	};

	// 다른 액티비티에서 리턴값 받아오는 메소드..
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A canceled detail screen leaves the row as it was.
		if (resultCode != RESULT_OK) return;

		if (requestCode == DETAIL ) {
			if (data == null) return;

			if (m_ActualListView == null) return;

			VillizineAptNoticeListRowItem rowItem = data.getExtras().getParcelable("APTNOTICE_ROWITEM");
			if (rowItem == null) return;

			// Get list position..
			int nPosition = rowItem.getListviewItemId();
			// A negative id means no valid position, so the row is left alone.
			if (nPosition < 0) return;

			// Replaces the row with the detail screen's copy.
			m_Adapter.setItem(nPosition, rowItem);
			m_Adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {

	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		Log.v(TAG, "onScroll");
		Log.v(TAG, "firstVisibleItem = " + firstVisibleItem);
		Log.v(TAG, "visibleItemCount = " + visibleItemCount);
		Log.v(TAG, "totalItemCount = " + totalItemCount);

		// (마지막 아이템 position & 화면에 나온 아이템의 갯수) & list view의 실제 전체 개수가 있는 경우 + lockListView 상태가 아닌 경우..
		if (firstVisibleItem >= (totalItemCount - visibleItemCount) && totalItemCount != 0 && !m_bLockListView) {
			Log.i(TAG, "Loading next items..");

			// 다음 리스트 가져오기..
			addListItems();
		}
	}
}
