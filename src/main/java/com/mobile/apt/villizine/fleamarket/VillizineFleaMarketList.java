/*
 * Activity that pages through flea-market posts. onInit builds the list with a footer spinner and
 * calls refreshList, which clears the rows and starts addListItems. Each request runs on an
 * HttpEncryptCommThread whose result arrives in m_handler on the main thread. The handler appends
 * rows, keeps the last post id as the cursor for the next page, and shows the spinner only while
 * posts remain. onScroll asks for the next page once the visible spinner reaches the bottom, and
 * m_bLockListView keeps a second request from starting before the first answers. A detail result
 * replaces one row, while an edit result reloads from the first page.
 */
package com.mobile.apt.villizine.fleamarket;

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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

/**
 * 벼룩시장 목록. apt_market.jsp select_market 으로 10개씩 읽는다 (다음 쪽은 마지막 글 번호 PostId 로).
 * 응답 : REST_COUNT 접두어 (이번 쪽 포함 남은 글 수), 행마다 12 컬럼 = VillizineFleaMarketListRowItem 생성자 순서
 * (글 번호, 등록일 yyyyMMddHHmmss, 제목, 내용, 썸네일 경로, 가격, 작성자 별명, 판매완료 '1', 조회수, 글 상태, 댓글 수, 판매 지역)
 */
public class VillizineFleaMarketList extends BaseActivity implements AbsListView.OnScrollListener
{
	/**
	 * Sent as LimitCnt and also subtracted from REST_COUNT to decide whether another page exists.
	 */
	private static final int LIMITCNT = 10;
	/**
	 * Number of strings per post in the flat DATA list. A trailing group shorter than this is
	 * ignored.
	 */
	private static final int COLCNT = 12;
	/**
	 * Request codes that onActivityResult switches on.
	 */
	private static final int DETAIL = 1;
	private static final int EDIT = 2;

	private ListView m_ListView = null;
	private ImageView m_imgvEmpty = null;
	private Button m_btnWrite = null;
	private ProgressBar m_ProgressBar = null;

	private VillizineFleaMarketListAdpater m_Adapter = null;
	private ArrayList<VillizineFleaMarketListRowItem> m_Rowitem = null;

	/**
	 * Set when a request starts and cleared in the handler for every result, success or failure,
	 * so a failed page can be asked for again.
	 */
	private boolean m_bLockListView = false;
	/**
	 * Empty means the first page, and then no PostId is sent.
	 */
	private String m_strLastListitemPostId = "";

	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_left) {
				finish();
			} else if (v.getId() == R.id.btn_write) {
				goFleaMarketEdit();
			}
		}
	};

	AdapterView.OnItemClickListener m_onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Read through the parent's adapter, which wraps the list adapter once the footer is
			// added. A null item is ignored.
			VillizineFleaMarketListRowItem rowItem = (VillizineFleaMarketListRowItem) parent.getAdapter().getItem(position);
			if (rowItem == null)
				return;

			// The row id travels in the parcel so onActivityResult can put the returned copy back
			// at that index in m_Rowitem.
			rowItem.setListviewItemId((int) id);

			Intent intent = new Intent(VillizineFleaMarketList.this, VillizineFleaMarketDetail.class);
			intent.putExtra("FLEAMARKET_ROWITEM", rowItem);
			startActivityForResult(intent, DETAIL);
			overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
		}
	};

	Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			// Runs for every outcome, so the wait dialog closes and the lock lifts even on errors
			// or when the network is down.
			showWaitDialog(false, "", "");
			m_bLockListView = false;

			Bundle bundle = msg.getData();
			if (bundle == null)
				return;

			String strNetwork = bundle.getString("NETWORK");
			if (strNetwork != null && strNetwork.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strRet = bundle.getString("RESULT");
			if (strRet == null || !strRet.contentEquals("SUCCESS")) {
				VillizineAlertDialog.showCustomAlertDialog(VillizineFleaMarketList.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + bundle.getString("ERRMSG"));
				return;
			}

			// Without REST_COUNT the handler returns before touching the footer, the empty image
			// or the rows.
			String strRestCount = bundle.getString("REST_COUNT");
			if (strRestCount == null || strRestCount.contentEquals(""))
				return;

			// REST_COUNT includes this page. For example, 23 gives 13 > 0 and keeps the spinner,
			// while 10 gives 0 and hides it, which also stops onScroll from asking again.
			m_ProgressBar.setVisibility(Integer.parseInt(strRestCount) - LIMITCNT > 0 ? View.VISIBLE : View.GONE);

			ArrayList<String> arrData = bundle.getStringArrayList("DATA");
			// Fewer than twelve strings means no complete post. The empty image shows only if no
			// rows were loaded before.
			if (arrData == null || arrData.size() < COLCNT) {
				m_imgvEmpty.setVisibility(m_Rowitem.size() <= 0 ? View.VISIBLE : View.GONE);
				return;
			}

			String strPostId = "";
			// For example, 25 strings give two posts (indexes 0–11 and 12–23), and the one left
			// over is dropped.
			for (int i = 0; i + COLCNT <= arrData.size(); i += COLCNT) {
				strPostId = arrData.get(i);
				m_Rowitem.add(new VillizineFleaMarketListRowItem(
						strPostId,
						arrData.get(i + 1),
						arrData.get(i + 2),
						arrData.get(i + 3),
						arrData.get(i + 4),
						arrData.get(i + 5),
						arrData.get(i + 6),
						arrData.get(i + 7),
						arrData.get(i + 8),
						arrData.get(i + 9),
						arrData.get(i + 10),
						arrData.get(i + 11)));
			}

			// The last post id of this page becomes the cursor for the next request.
			m_strLastListitemPostId = strPostId;
			m_imgvEmpty.setVisibility(m_Rowitem.size() <= 0 ? View.VISIBLE : View.GONE);
			m_Adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onRegisterHandler()
	{
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
		m_ListView = (ListView) findViewById(R.id.listview_fleamarket);
		m_imgvEmpty = (ImageView) findViewById(R.id.imgv_fleamarket_empty);
		m_btnWrite = (Button) findViewById(R.id.btn_write);
	}

	@Override
	protected void onInitTopHeaderLayout()
	{
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if (topHeaderLayout == null)
			return;

		// A negative pixel height leaves the header as it is.
		int nHeight = NumberUtility.getDpToPixel(this, 28);
		if (nHeight < 0)
			return;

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
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, nHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnLeft.setLayoutParams(params);
		}

		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleText("벼룩시장");
	}

	@Override
	protected void onInit()
	{
		m_Rowitem = new ArrayList<VillizineFleaMarketListRowItem>();
		m_Adapter = new VillizineFleaMarketListAdpater(this, R.layout.villizine_fleamarket_listitem_card, m_Rowitem);

		// A footer added as non-selectable, hidden until a response says more posts remain. Its
		// visibility is the flag onScroll checks.
		m_ProgressBar = new ProgressBar(this);
		m_ProgressBar.setVisibility(View.GONE);
		m_ListView.addFooterView(m_ProgressBar, null, false);

		m_ListView.setAdapter(m_Adapter);
		m_ListView.setOnItemClickListener(m_onItemClickListener);
		m_ListView.setOnScrollListener(this);

		m_btnWrite.setOnClickListener(m_onClickListener);

		refreshList();
	}

	@Override
	protected int getContentViewResource()
	{
		return R.layout.villizine_fleamarket_list;
	}

	private void refreshList()
	{
		// Clearing the cursor makes the next request start at the first page. Notifying before the
		// load empties the view at once.
		m_Rowitem.clear();
		m_strLastListitemPostId = "";
		m_Adapter.notifyDataSetChanged();
		addListItems();
	}

	private void addListItems()
	{
		// A call made while a request is in flight is dropped, not queued.
		if (m_bLockListView)
			return;

		m_bLockListView = true;
		showWaitDialog(true, "", "");

		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handler);
		thread.setStrPostURL(g_App.getWAS_ROOT() + "apt_market.jsp");
		thread.setBuffer("SID", "select_market");
		if (!m_strLastListitemPostId.contentEquals(""))
			thread.setBuffer("PostId", m_strLastListitemPostId);
		thread.setBuffer("AptCode", g_App.getCurRequestAptCode());

		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		// User fields are sent only when logged in; a guest still gets the list.
		if (g_App.isLogin() && loginUserInfo != null) {
			thread.setBuffer("UserId", loginUserInfo.strUserId);
			thread.setBuffer("RequestUserLevel", loginUserInfo.strUserLevel);
		}
		thread.setBuffer("LimitCnt", Integer.toString(LIMITCNT));
		thread.start();
	}

	private void goFleaMarketEdit()
	{
		// Writing needs a login. The dialog only opens the login screen and does not come back
		// here to open the editor.
		if (!g_App.isLogin()) {
			new AlertDialog.Builder(this, R.style.custom_alert)
					.setTitle("로그인")
					.setMessage("로그인 후 글을 쓰실 수 있습니다. 지금 로그인 하시겠어요?")
					.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							startActivity(new Intent(VillizineFleaMarketList.this, VillizineUserLogin.class));
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.show();
			return;
		}

		startActivityForResult(new Intent(this, VillizineFleaMarketEdit.class), EDIT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK leaves the list as it is.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
			case DETAIL: {
				if (data == null || data.getExtras() == null)
					return;

				VillizineFleaMarketListRowItem rowItem = data.getExtras().getParcelable("FLEAMARKET_ROWITEM");
				if (rowItem == null)
					return;

				int nItemId = rowItem.getListviewItemId();
				// Skips an index that no longer fits the list, for example after a refresh made it
				// shorter.
				if (nItemId < 0 || m_Rowitem.size() <= nItemId)
					return;

				m_Adapter.setItem(nItemId, rowItem);
				m_Adapter.notifyDataSetChanged();
			}
			break;

			case EDIT:
				// After the editor returns OK, the list reloads from the first page.
				refreshList();
				break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// 마지막 목록까지 내려오고 남은 글이 있으면 다음 쪽
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0
				&& m_ProgressBar != null && m_ProgressBar.getVisibility() == View.VISIBLE)
		{
			// Repeated scroll callbacks while this page loads are dropped by the lock inside
			// addListItems, so each page is asked for once.
			addListItems();
		}
	}
}
