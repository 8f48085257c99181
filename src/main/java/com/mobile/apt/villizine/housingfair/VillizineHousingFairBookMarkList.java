/*
 * Shows the user's bookmarked housing-fair items in a paged list and lets the user remove
 * bookmarks. addListItems posts a request for the next page after the last loaded item id.
 * m_handler turns the flat response into row items and sets the footer spinner's visibility, which
 * onScroll uses as the "more rows remain" flag. m_bLockListView is shared by paging and bookmark
 * toggling, so only one request runs at a time. Toggles from the row button come back through
 * m_handlerBookMark, and changes made on the detail screen come back through onActivityResult;
 * both paths drop rows whose bookmark is off.
 */
package com.mobile.apt.villizine.housingfair;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

/**
 * 북마크한 주택박람회 상품 목록. apt_housingfair.jsp select_bookmark_housingfair 로 10개씩 읽는다
 * (응답은 select_list_housingfair 와 같은 9 컬럼). 북마크를 풀면 목록에서 뺀다.
 */
public class VillizineHousingFairBookMarkList extends BaseActivity implements AbsListView.OnScrollListener
{
	/**
	 * Page size; it is sent as LimitCnt and compared with REST_COUNT to decide whether more pages
	 * remain.
	 */
	private static final int LIMITCNT = 10;
	/**
	 * Number of strings per item in the flat DATA array; a trailing partial group is ignored.
	 */
	private static final int COLCNT = 9;
	/**
	 * Request code for the detail screen, checked in onActivityResult.
	 */
	private static final int DETAIL = 4;

	private ListView m_ListView = null;
	private ImageView m_imgvEmpty = null;
	private ProgressBar m_ProgressBar = null;

	private VillizineHousingFaitListAdapter m_Adapter = null;
	private ArrayList<VillizineHousingFairListRowItem> m_Rowitem = null;

	/**
	 * True while a request from this screen is outstanding; it is set before each request and
	 * cleared first in both handlers.
	 */
	private boolean m_bLockListView = false;
	/**
	 * Id of the last loaded row, used as the paging cursor; empty means nothing has been loaded
	 * yet.
	 */
	private String m_strLastListitemId = "";

	@Override
	protected void onRegisterHandler()
	{
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
		m_ListView = (ListView) findViewById(R.id.listview_housingfair_bookmark);
		m_imgvEmpty = (ImageView) findViewById(R.id.imgv_housingfair_bookmark_empty);
	}

	@Override
	protected void onInitTopHeaderLayout()
	{
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if (topHeaderLayout == null)
			return;

		topHeaderLayout.setLeftButtonDefaultSetting(true);
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleText("북마크");
	}

	@Override
	protected void onInit()
	{
		m_Rowitem = new ArrayList<VillizineHousingFairListRowItem>();
		m_Adapter = new VillizineHousingFaitListAdapter(this, R.layout.villizine_housingfair_bookmark_item, m_Rowitem, m_onBookMarkClickListener);

		// The footer spinner doubles as the has-more flag, because onScroll loads the next page
		// only while the spinner is VISIBLE.
		m_ProgressBar = new ProgressBar(this);
		m_ProgressBar.setVisibility(View.GONE);
		m_ListView.addFooterView(m_ProgressBar, null, false);

		m_ListView.setAdapter(m_Adapter);
		m_ListView.setOnItemClickListener(m_ItemClickListener);
		m_ListView.setOnScrollListener(this);

		addListItems();
	}

	@Override
	protected int getContentViewResource()
	{
		return R.layout.villizine_housingfair_bookmark;
	}

	@Override
	public void onBackPressed()
	{
		finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}

	private String getLoginUserId()
	{
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		// Falls back to an empty id when no user info is available, so the request is still sent.
		return (userInfo != null && userInfo.strUserId != null) ? userInfo.strUserId : "";
	}

	private void addListItems()
	{
		// A call made while a request is pending is dropped; a later scroll event can ask again.
		if (m_bLockListView)
			return;

		m_bLockListView = true;
		showWaitDialog(true, "", "");

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();

		HttpEncryptCommThread httpThread = new HttpEncryptCommThread(this, m_handler);
		httpThread.setStrPostURL(g_App.getWAS_ROOT() + "apt_housingfair.jsp");
		httpThread.setBuffer("SID", "select_bookmark_housingfair");
		httpThread.setBuffer("UserId", getLoginUserId());
		httpThread.setBuffer("AptCode", (userInfo != null && userInfo.strAptCode != null) ? userInfo.strAptCode : "");
		// The cursor is sent only after at least one page has been loaded.
		if (!m_strLastListitemId.contentEquals(""))
			httpThread.setBuffer("HousingFairItemId", m_strLastListitemId);
		httpThread.setBuffer("LimitCnt", Integer.toString(LIMITCNT));
		httpThread.start();
	}

	Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			// The lock and the wait dialog are released before any early return, so no failure
			// leaves the list locked.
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

			String strResult = bundle.getString("RESULT");
			if (strResult == null || !strResult.contentEquals("SUCCESS")) {
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + bundle.getString("ERRMSG"));
				return;
			}

			// Without REST_COUNT the page is discarded and the spinner keeps its previous
			// visibility.
			String strRestCount = bundle.getString("REST_COUNT");
			if (strRestCount == null || strRestCount.contentEquals(""))
				return;

			// For example, REST_COUNT 25 gives 25 - 10 = 15 > 0 and shows the spinner, while 10
			// gives 0 and hides it, which ends paging.
			m_ProgressBar.setVisibility(Integer.parseInt(strRestCount) - LIMITCNT > 0 ? View.VISIBLE : View.GONE);

			ArrayList<String> arrRespData = bundle.getStringArrayList("DATA");
			if (arrRespData != null) {
				// Walks the array in groups of COLCNT; for example, 20 strings give two items and
				// the last 2 are skipped. The constructor receives the columns out of order: 6
				// comes before 4, column 7 is expanded to a full image URL, and column 5 becomes
				// true only for "1".
				for (int i = 0; i + COLCNT <= arrRespData.size(); i += COLCNT) {
					m_strLastListitemId = arrRespData.get(i);
					m_Rowitem.add(new VillizineHousingFairListRowItem(arrRespData.get(i),
							arrRespData.get(i + 1),
							arrRespData.get(i + 2),
							arrRespData.get(i + 3),
							arrRespData.get(i + 6),
							StringUtility.getFullImageURL(g_App.getIMG_ROOT(), arrRespData.get(i + 7)),
							arrRespData.get(i + 8),
							arrRespData.get(i + 4),
							arrRespData.get(i + 5).contentEquals("1")));
				}
			}

			// The empty-state image is shown only when no row is loaded at all.
			m_imgvEmpty.setVisibility(m_Rowitem.size() <= 0 ? View.VISIBLE : View.GONE);
			m_Adapter.notifyDataSetChanged();
		}
	};

	private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			VillizineHousingFairListRowItem item = (VillizineHousingFairListRowItem) parent.getAdapter().getItem(position);
			if (item == null)
				return;

			// The list id is stored on the item that goes to the detail screen; onActivityResult
			// uses the id handed back as an index into m_Rowitem.
			item.setM_nListviewItemId((int) id);

			Intent intent = new Intent(VillizineHousingFairBookMarkList.this, VillizineHousingFairDetail.class);
			intent.putExtra("HOUSINGFAIR_ROWITEM", item);
			intent.putExtra("HIT_GATE", "B");
			startActivityForResult(intent, DETAIL);
			overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
		}
	};

	View.OnClickListener m_onBookMarkClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Ignored while a page load or another toggle is in flight, so two responses never act
			// on row positions at once.
			if (m_bLockListView)
				return;

			// The row position comes from the tapped view's tag and is sent as user data, so the
			// response handler can find the row again.
			int nPosition = Integer.parseInt(v.getTag(R.string.housingfair_bookmark_list_position).toString());
			VillizineHousingFairListRowItem item = m_Adapter.getItem(nPosition);
			if (item == null)
				return;

			m_bLockListView = true;
			startService();

			HttpEncryptCommThread httpThread = new HttpEncryptCommThread(VillizineHousingFairBookMarkList.this, m_handlerBookMark);
			httpThread.setStrPostURL(g_App.getWAS_ROOT() + "apt_bookmarkinfo.jsp");
			httpThread.setUserData("Position", Integer.toString(nPosition));
			httpThread.setBuffer("SID", "bookmark_onoff");
			httpThread.setBuffer("MenuId", "50");
			httpThread.setBuffer("PostId", item.getStrItemId());
			httpThread.setBuffer("UserId", getLoginUserId());
			// Requests the opposite of the current state: "0" when the item is bookmarked, "1"
			// otherwise.
			httpThread.setBuffer("BookMarkOnOff", item.getbBookMarkon() ? "0" : "1");
			httpThread.start();
		}
	};

	Handler m_handlerBookMark = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			endService();
			m_bLockListView = false;

			Bundle bundle = msg.getData();
			if (bundle == null)
				return;

			String strResult = bundle.getString("RESULT");
			if (strResult == null || !strResult.contentEquals("SUCCESS")) {
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + bundle.getString("ERRMSG"));
				return;
			}

			ArrayList<String> arrRespData = bundle.getStringArrayList("DATA");
			if (arrRespData == null || arrRespData.size() <= 0)
				return;

			// The first DATA entry is the new bookmark count. If it is not numeric, the text
			// itself is shown as the message; if it is negative, a generic failure message is
			// shown.
			String strBookMarkCnt = arrRespData.get(0);
			if (!StringUtility.isStringDouble(strBookMarkCnt) || Integer.parseInt(strBookMarkCnt) < 0) {
				VillizineAlertDialog.showCustomAlertDialog(m_context, StringUtility.isStringDouble(strBookMarkCnt) ? "북마크 반영에 실패했습니다." : strBookMarkCnt);
				return;
			}

			// The position comes back from the user data set on the request.
			int nPosition = Integer.parseInt(bundle.getString("Position"));
			VillizineHousingFairListRowItem item = m_Adapter.getItem(nPosition);
			// The flag is flipped locally, because the response carries only the count.
			item.setbBookMarkon(!item.getbBookMarkon());
			item.setStrBookMarkCount(strBookMarkCnt);

			// 북마크를 푼 상품은 목록에서 뺀다
			if (!item.getbBookMarkon()) {
				m_Rowitem.remove(nPosition);
				showToast("북마크 해제되었습니다 :)");
			}

			m_imgvEmpty.setVisibility(m_Rowitem.size() <= 0 ? View.VISIBLE : View.GONE);
			m_Adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK from the detail screen that carries extras is applied.
		if (resultCode != RESULT_OK || requestCode != DETAIL || data == null || data.getExtras() == null)
			return;

		VillizineHousingFairListRowItem rowitem = data.getExtras().getParcelable("HOUSINGFAIR_ROWITEM");
		if (rowitem == null)
			return;

		int nListItemId = rowitem.getM_nListviewItemId();
		// An id outside the current list is ignored instead of indexing past the end.
		if (nListItemId < 0 || m_Rowitem.size() <= nListItemId)
			return;

		// If the item is still bookmarked, the row is replaced by the returned copy; otherwise the
		// row is dropped.
		if (rowitem.getbBookMarkon())
			m_Adapter.setItem(nListItemId, rowitem);
		else
			m_Rowitem.remove(nListItemId);

		m_imgvEmpty.setVisibility(m_Rowitem.size() <= 0 ? View.VISIBLE : View.GONE);
		m_Adapter.notifyDataSetChanged();
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Loads the next page once the last position (the footer included in totalItemCount) is
		// visible and the spinner shows that more remain; repeated scroll callbacks are absorbed
		// by m_bLockListView.
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0
				&& m_ProgressBar != null && m_ProgressBar.getVisibility() == View.VISIBLE)
		{
			addListItems();
		}
	}
}
