/*
 * Shows a paged list of housing fair items under a header slider of category tiles, with
 * pull-to-refresh, scroll-triggered paging and per-item bookmark toggling. Each server call runs
 * on an HttpEncryptCommThread whose reply comes back to one of three Handlers as a Bundle holding
 * RESULT, REST_COUNT, ROW_COUNT, COL_COUNT and a flat DATA string list. A refresh loads categories
 * first, and that handler then requests the first page of items. m_bLockListView lets only one
 * request run at a time, and each handler clears it before doing anything else.
 * m_strLastListitemStoreId is the paging cursor sent with every list request.
 */
package com.mobile.apt.villizine.housingfair;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;

public class VillizineHousingFairList extends  BaseActivity  implements AbsListView.OnScrollListener
{
	private static final String TAG = "VillizineHousingFairList";
	/**
	 * Adapter over m_Rowitem; the list handler appends to m_Rowitem and then notifies this
	 * adapter, so both always refer to the same list.
	 */
	private VillizineHousingFaitListAdapter m_Adapter = null;
	private ArrayList<VillizineHousingFairListRowItem> m_Rowitem = null;

	private LayoutInflater m_Inflater = null;
	private Button m_btnDisplayChange = null;
	private ProgressBar m_ProgressBar = null;
	private PullToRefreshListView m_PullToRefreshListView = null;
	private ListView m_ListView = null;
	private ImageView m_imgEmpty = null;
	/**
	 * Paging cursor holding the id of the last item appended; empty means the next list request
	 * omits HousingFairItemId and so asks for the first page.
	 */
	private String m_strLastListitemStoreId = "";
	private String m_strLastBannerPostId = "";
	/**
	 * Flipped only by toggleDisplayMode, which just shows a toast; no request in this class reads
	 * it.
	 */
	private boolean m_bIsExcludeEndPost = false;
	/**
	 * Page size sent as LimitCnt; also compared with REST_COUNT to decide whether the footer
	 * spinner stays visible.
	 */
	public static final int LIMITCNT = 10;
	public static int m_nRestCount = 0;
	/**
	 * Single in-flight request gate shared by category loading, list paging and bookmark toggling;
	 * set before a thread starts and cleared first thing in each handler.
	 */
	private boolean m_bLockListView = false;
	private boolean m_bLockScroll = false;
	/**
	 * Set when a category tile is tapped while a request may still be running, so the next reply
	 * is discarded and the list is requested again for the new category.
	 */
	private boolean m_bCategoryChanged = false;
	private EditText m_edSearch = null;
	private Button m_btnSearch = null;
	private TopHeaderLayout topHeaderLayout;
	private SliderView m_sliderLayout = null; //카테고리 슬라이더
	private boolean m_BannerSetting = false;
	private String m_StoreImage = "";
	private String LINK_WEB = "0";
	private String LINK_DETAIL = "1";
	/**
	 * Sent as CategoryId on every list request; it starts empty and changes only when a category
	 * tile is tapped.
	 */
	private String strCategoryID = "";
	private String strCategoryTitle = "";

	private ArrayList<VillizineHousingFairBannerRowItem>  m_BannerRowItem;
	private VillizineHousingFairBannerAdapter m_BannerAdapter;

	private ArrayList<VillizineHousingFairCategoryRowItem> arrCategory; //카테고리 아이템
	private VillizineHousingFairCategoryAdapter m_CategoryAdapter;//카테고리 어댑터
	private boolean mBackIntent = false;
	VillizinePreference m_preference;
	Handler m_handlerPullToRefresh;//리스트 새로고침

	/////////////////////////////////Activity 교체//////////////////////////////////////////////////
	private static final int 	DETAIL	= 4;

	/**
	 * Looks up the views used later; onInit relies on m_Inflater and m_ListView set here to build
	 * the header and footer.
	 */
	@Override
	protected void onRegisterHandler()
	{
		m_lyMainChangeSize 		= (LinearLayout)findViewById(R.id.ly_mainchangesize);
		m_PullToRefreshListView = (PullToRefreshListView)findViewById(R.id.listview_store);
		m_ListView = m_PullToRefreshListView.getRefreshableView();
		m_Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_imgEmpty = (ImageView)findViewById(R.id.imgv_store_empty);
	}

	@Override
	protected void onInitTopHeaderLayout()
	{
		topHeaderLayout  = getTopHeaderLayout();

		if (topHeaderLayout == null)
		{
			return;
		}

		// Both dp conversions are checked, and a negative result stops the header setup before any
		// button is configured.
		int nDp28 = NumberUtility.getDpToPixel(this, 28);

		if (nDp28 < 0)
		{
			return;
		}

		int nDp25 = NumberUtility.getDpToPixel(this, 25);

		if (nDp25 < 0)
		{
			return;
		}

		topHeaderLayout.setLeftButtonDefaultSetting(true);

		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.housingfair_all);

		// The second extra header button becomes a 25x25 dp button pinned to the right that opens
		// the bookmark list screen.
		m_btnDisplayChange = (Button)topHeaderLayout.findViewById(R.id.btn_etc2);

		toggleDisplayModeButtonImage();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nDp25, nDp25);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);

		m_btnDisplayChange.setLayoutParams(params);
		m_btnDisplayChange.setVisibility(View.VISIBLE);
		m_btnDisplayChange.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(VillizineHousingFairList.this, VillizineHousingFairBookMarkList.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
			}
		});
	}

	protected void toggleDisplayModeButtonImage()
	{
		m_btnDisplayChange.setBackgroundResource(R.drawable.btn_bookmarklist_selector);

	}

	/**
	 * Only flips the flag and shows a toast describing the new mode; the current list is not
	 * reloaded.
	 */
	private void toggleDisplayMode()
	{
		if(getTopHeaderLayout() == null)
		{
			return;
		}

		m_bIsExcludeEndPost = !m_bIsExcludeEndPost;

		showToast(m_bIsExcludeEndPost ? "판매중인 상품만 보기" : "전체보기");

	}

	/**
	 * Clears the items and the paging cursor so the next list request starts again from the first
	 * page.
	 */
	protected void removeAllListviewItem()
	{
		m_Rowitem.clear();
		m_strLastListitemStoreId = "";
		m_Adapter.notifyDataSetChanged();


		// Gives setCategory a fresh list to append slider pages to, so pages from the previous
		// load are not kept.
		arrCategory = new ArrayList<>();
		arrCategory.clear();
	}

	@Override
	public void onBackPressed()
	{
		finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}


	/**
	 * Handles the select_category reply: it turns the flat DATA list into category pages for the
	 * slider, then starts the first list request.
	 */
	Handler m_addCategoryhandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			// The lock is released before parsing so the addListItems call at the end of this
			// handler is not blocked.
			m_bLockListView = false;
			completePullToRefresh();
			Bundle bundle = msg.getData();

			if(bundle == null)
			{
				return;
			}

			String strNetwork = bundle.getString("NETWORK");

			if(strNetwork != null && strNetwork.contentEquals("NONE"))
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = bundle.getString("RESULT");

			if(strResult != null && strResult.contentEquals("SUCCESS"))
			{
				String strRestCount = bundle.getString("REST_COUNT");

				if (strRestCount != null && !strRestCount.contentEquals(""))
				{
					String strRowCount = bundle.getString("ROW_COUNT");

					if (strRowCount != null && !strRowCount.contentEquals(""))
					{
						String strColCount = bundle.getString("COL_COUNT");
						if (strColCount != null && !strColCount.contentEquals(""))
						{
							// The footer spinner stays visible only while more rows remain past
							// this page, e.g. REST_COUNT 25 gives 25 - 10 = 15 > 0 (shown), while
							// REST_COUNT 10 gives 0 (hidden).
							if (Integer.parseInt(strRestCount) - LIMITCNT > 0)
							{
								m_ProgressBar.setVisibility(View.VISIBLE);
							}
							else
							{
								m_ProgressBar.setVisibility(View.GONE);
							}

							int nRowCount = Integer.parseInt(strRowCount);

							if (nRowCount <= 0)
							{
								return;
							}

							int nColCount = Integer.parseInt(strColCount);

							if (nRowCount <= 0 || nColCount <= 0)
							{
								return;
							}

							ArrayList<String> arrRespData = bundle.getStringArrayList("DATA");

							if (arrRespData == null || arrRespData.size() <= 0)
							{
								return;
							}

							// Builds one "id+name+image" line per category, joined by newlines;
							// for example two categories become "3+A+a.png\n4+B+null\n".
							String strCategoryAll = "";
							int index = -1;

							// 카테고리 한 건당 3개 컬럼 (ID, 이름, 이미지)
							while (index < arrRespData.size() - 1)
							{
								final String categoryId 	= arrRespData.get(++index);
								final String categoryName 	= arrRespData.get(++index);
								String categoryImage 		= arrRespData.get(++index);

								// An empty image name is stored as the text "null" so that each
								// line still has three non-empty parts.
								if(categoryImage.contentEquals(""))
									categoryImage = "null";

								strCategoryAll+= categoryId + "+" + categoryName + "+" + categoryImage + "\n";

							}

							// The slider is filled before the item list is requested, so
							// refreshActivity loads categories first and items second.
							setCategoryData(strCategoryAll);
							addListItems();
						}
					}
				}
			}
			else
			{
				String strMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n"+strMsg);
			}
		}
	};

	/**
	 * Handles select_list_housingfair replies by appending one page of items to m_Rowitem and
	 * moving the paging cursor forward.
	 */
	Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			m_bLockListView = false;
			completePullToRefresh();

			// A category tap during a pending request left m_bCategoryChanged set; this reply
			// belongs to the old category, so it is dropped and a new request is sent, and
			// addListItems clears the flag.
			if(m_bCategoryChanged)
			{
				addListItems();
				return;
			}

			Bundle bundle = msg.getData();

			if(bundle == null)
			{
				return;
			}

			String strNetwork = bundle.getString("NETWORK");

			if(strNetwork != null && strNetwork.contentEquals("NONE"))
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = bundle.getString("RESULT");

			if(strResult != null && strResult.contentEquals("SUCCESS"))
			{
				String strRestCount = bundle.getString("REST_COUNT");

				if(strRestCount != null)
				{

					if (!strRestCount.contentEquals(""))
					{
						String strRowCount = bundle.getString("ROW_COUNT");
						if (strRowCount != null && !strRowCount.contentEquals("")) {
							String strColCount = bundle.getString("COL_COUNT");
							if (strColCount != null && !strColCount.contentEquals("")) {
								// Same footer rule as in the category handler: the spinner shows
								// only when REST_COUNT exceeds LIMITCNT.
								if (Integer.parseInt(strRestCount) - LIMITCNT > 0) {
									m_ProgressBar.setVisibility(View.VISIBLE);
								} else {
									m_ProgressBar.setVisibility(View.GONE);
								}

								int nRowCount = Integer.parseInt(strRowCount);

								// Zero rows ends paging: an empty list gets the logo background
								// and a non-empty one keeps the plain grey, so the screen is never
								// blank.
								if (nRowCount <= 0) {
									// 검색결과가 없는 경우 공백인경우가 있으면 안되기 때문에 백그라운드로 처리
									if (m_Rowitem.size() <= 0)
										m_ListView.setBackgroundResource(R.drawable.villizine_background_logo_listview_d);
									else
										m_ListView.setBackgroundColor(getResources().getColor(R.color.villizine_new_verylightgrey));

									return;
								}
								// 일반 배경색으로 대체
								m_ListView.setBackgroundColor(getResources().getColor(R.color.villizine_new_verylightgrey));

								int nColCount = Integer.parseInt(strColCount);

								if (nRowCount <= 0 || nColCount <= 0)
								{
									return;
								}

								// Rows are parsed only when the reply has exactly nine columns;
								// any other column count is ignored without changes.
								if (nColCount == 9) {
									ArrayList<String> arrRespData = bundle.getStringArrayList("DATA");

									if (arrRespData == null || arrRespData.size() <= 0) {
										return;
									}

									// Walks DATA nine strings at a time, so 18 strings give two
									// items; itemId ends as the id of the last row.
									int index = -1;
									String itemId = "";

									// 아이템 한 건당 9개 컬럼
									while (index < arrRespData.size() - 1) {
										final String itemIdtemp 		= arrRespData.get(++index);
										itemId = itemIdtemp;
										final String itemTitle 			= arrRespData.get(++index);
										final String itemPrice 			= arrRespData.get(++index);
										final String itemPeriod			= arrRespData.get(++index);
										final String itemLocation 		= arrRespData.get(++index);
										final String itemSalesFlag 		= arrRespData.get(++index);
										// Only the text "1" marks an item as on sale; any other
										// value, null included, gives false.
										final Boolean bSalesFlag 		= (itemSalesFlag!=null
												&&itemSalesFlag.contentEquals("1")? true : false);
										final String itemHitCounter 	= arrRespData.get(++index);
										String endPart 					= arrRespData.get(++index);
										// The stored image path is joined to the image root from
										// g_App to form the full URL.
										final String imgUrl 			= StringUtility.getFullImageURL(g_App.getIMG_ROOT(), endPart);
										final String itemBookMarkCounter = arrRespData.get(++index);

										m_Rowitem.add(new VillizineHousingFairListRowItem(itemIdtemp,
												itemTitle,
												itemPrice,
												itemPeriod,
												itemHitCounter,
												imgUrl,
												itemBookMarkCounter,
												itemLocation,
												bSalesFlag));
									}

									// The last appended id becomes the cursor, so the next scroll
									// requests the items after it.
									m_strLastListitemStoreId = itemId;
									m_Adapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
			}
			else
			{
				String strMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n"+strMsg);
			}

		}
	};

	/**
	 * Clears the list and then reloads categories; the category handler then requests the first
	 * page of items.
	 */
	private void refreshActivity()
	{
		m_bLockScroll = false;
		removeAllListviewItem();
		addCategory();
	}

	/**
	 * Coming back from the detail screen with RESULT_OK keeps the current list and just requests
	 * the page after the cursor; any other resume rebuilds everything.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(mBackIntent){
			addListItems();
			mBackIntent = false;
		}
		else {
			refreshActivity();
		}

	}

	/**
	 * The slider's auto cycle is stopped only when the banner flag is set.
	 */
	@Override
	protected void onStop() {

		if(m_BannerSetting){
			m_sliderLayout.stopAutoCycle();
		}
		super.onStop();
	}

	/**
	 * Creates the lists and adapter, adds the category slider as a list header and the progress
	 * spinner as a footer, then wires the click, scroll and pull-to-refresh listeners.
	 */
	@Override
	protected void onInit()
	{
		m_Rowitem = new ArrayList<VillizineHousingFairListRowItem>();
		m_Rowitem.clear();
		m_bLockListView = false;
		m_bLockScroll = false;
		m_preference = new VillizinePreference(this);

		m_BannerRowItem = new ArrayList<>();
		m_BannerRowItem.clear();
		arrCategory = new ArrayList<>();
		arrCategory.clear();
		mBackIntent = false;

		// mOnClickListener is passed to the adapter and receives bookmark button taps, which carry
		// the row position in a view tag.
		m_Adapter = new VillizineHousingFaitListAdapter(this, R.layout.villizine_housingfair_list_item, m_Rowitem, mOnClickListener);

		// The category slider is inflated as a list header, so adapter positions from the list
		// view count it along with the pull-to-refresh rows.
		LinearLayout ly = (LinearLayout)m_Inflater.inflate(R.layout.villizine_housingfair_categoty_header, null);

		if(ly != null)
			m_sliderLayout = (SliderView) ly.findViewById(R.id.housingfair_category);

		m_sliderLayout.setVisibility(View.VISIBLE);

		if (m_ListView != null)
		{
			m_ListView.addHeaderView(ly);
		}


		// The footer spinner shows that more pages are loading; the list handlers hide it once
		// REST_COUNT no longer exceeds LIMITCNT.
		ly = (LinearLayout)m_Inflater.inflate(R.layout.layout_footer_progress, null);

		if(ly != null)
			m_ProgressBar = (ProgressBar)ly.findViewById(R.id.prog_yellowgreen_small);

		m_ProgressBar.setVisibility(View.VISIBLE);

		if (m_ListView != null)
		{
			m_ListView.addFooterView(ly);
		}

		m_PullToRefreshListView.setAdapter(m_Adapter);

		m_PullToRefreshListView.setOnItemClickListener(m_ItemClickListener);
		m_PullToRefreshListView.setOnScrollListener(this);

		// A pull writes the current date and time into the refresh label, clears items, cursor and
		// banners, and reloads everything.
		m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh (PullToRefreshBase < ListView > refreshView){

				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				m_Rowitem.clear();
				m_strLastListitemStoreId = "";
				m_BannerRowItem.clear();

				refreshActivity();
			}
		});
	}

	/**
	 * Starts the category request unless another request holds the lock; its reply goes to
	 * m_addCategoryhandler.
	 */
	private void addCategory()
	{
		if(m_bLockListView)
			return;

		m_bLockListView = true;

		String strUrl = g_App.getWAS_ROOT() + "apt_housingfair.jsp";
		HttpEncryptCommThread httpThread = new HttpEncryptCommThread(this, m_addCategoryhandler);

		httpThread.setStrPostURL(strUrl);

		// The SID value selects the server operation; the category and list requests post to the
		// same page.
		httpThread.setBuffer("SID", "select_category");

		httpThread.start();
	}

	/**
	 * Requests the next page for the current category; calling it while the lock is held does
	 * nothing, and the pending handler picks up the request when m_bCategoryChanged is set.
	 */
	private void addListItems()
	{
		if (m_bLockListView)
		{
			return;
		}

		m_bLockListView = true;
		// Clearing the flag here means a reply to this request is treated as current.
		m_bCategoryChanged = false;
		String strUserId = "";
		String strAptCode = "";

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();

		// Without a logged-in user with a non-empty id, UserId and AptCode are sent as empty
		// strings.
		if (userInfo != null && (userInfo.strUserId != null && !userInfo.strUserId.equals("")))
		{
			strUserId = userInfo.strUserId;
			strAptCode = userInfo.strAptCode;
		}

		String strUrl = g_App.getWAS_ROOT() + "apt_housingfair.jsp";
		HttpEncryptCommThread httpThread = new HttpEncryptCommThread(this, m_handler);

		httpThread.setStrPostURL(strUrl);

		httpThread.setBuffer("SID", "select_list_housingfair");
		httpThread.setBuffer("AptCode", strAptCode);
		// The cursor is sent only after the first page, so a request with no HousingFairItemId
		// starts from the top.
		if(m_strLastListitemStoreId != null && !m_strLastListitemStoreId.contentEquals("")){
			httpThread.setBuffer("HousingFairItemId", m_strLastListitemStoreId);
		}
		httpThread.setBuffer("CategoryId", strCategoryID);
		httpThread.setBuffer("UserId", strUserId); //null 방지
		httpThread.setBuffer("LimitCnt", Integer.toString(LIMITCNT));

		httpThread.start();

	}


	/**
	 * Splits the newline-joined categories into pages of eight and adds each page to the slider
	 * with setCategory.
	 */
	private void setCategoryData(String strCategoryAll){

		if(strCategoryAll.contentEquals("")||strCategoryAll==null){
			return;
		}

		// One page buffer of eight slots is reused; categoryClear resets it to empty strings after
		// each full page.
		String[] strCategory = new String[8];

		categoryClear(strCategory);

		ArrayList<String> arrCategory;
		arrCategory = StringUtility.getTokens("\n", strCategoryAll, false);

		if(arrCategory == null || arrCategory.size() <= 0){
			return;
		}

		int nLastPosition = arrCategory.size() - 1;

		// nPosition is the page count passed to the adapter; for example 19 categories give
		// ceil(19 / 8.0) = 3.
		double dPosition = (double)arrCategory.size() / 8.0;
		int nPosition = (int)Math.ceil(dPosition);

		int nPosition2 = 0;
		for(int i = 0; i < arrCategory.size(); i++){

			strCategory[nPosition2] = arrCategory.get(i);

			nPosition2 = nPosition2 + 1;

			// Flushes a last partial page; with 19 categories this fires at index 18 with three
			// slots filled and five empty. When the count is an exact multiple of eight,
			// nPosition2 is 8 here, so only the full-page branch below runs.
			if(nLastPosition == i && nPosition2 != 8){
				setCategory(strCategory, nPosition);
			}

			// A full page of eight is flushed and the buffer cleared, so with 19 categories pages
			// end at indexes 7 and 15.
			if(nPosition2 == 8){
				setCategory(strCategory, nPosition);
				categoryClear(strCategory);
				nPosition2 = 0;
			}

		}
	}

	/**
	 * Appends one eight-slot page to the arrCategory field and rebuilds the slider adapter over
	 * all pages so far; empty slots stay empty strings.
	 */
	private void setCategory(String[] strCategory, int nMaxPosition){

		final String strCategory1 = !strCategory[0].contentEquals("")? strCategory[0] : "";
		final String strCategory2 = !strCategory[1].contentEquals("")? strCategory[1] : "";
		final String strCategory3 = !strCategory[2].contentEquals("")? strCategory[2] : "";
		final String strCategory4 = !strCategory[3].contentEquals("")? strCategory[3] : "";
		final String strCategory5 = !strCategory[4].contentEquals("")? strCategory[4] : "";
		final String strCategory6 = !strCategory[5].contentEquals("")? strCategory[5] : "";
		final String strCategory7 = !strCategory[6].contentEquals("")? strCategory[6] : "";
		final String strCategory8 = !strCategory[7].contentEquals("")? strCategory[7] : "";

		arrCategory.add(new VillizineHousingFairCategoryRowItem(strCategory1, strCategory2, strCategory3, strCategory4
				, strCategory5, strCategory6, strCategory7, strCategory8));

		// The adapter is created again on each page, so after the loop the slider holds every
		// page, and tile taps go to onClickListener.
		m_CategoryAdapter = new VillizineHousingFairCategoryAdapter(this, arrCategory, onClickListener, nMaxPosition);

		m_sliderLayout.setSliderAdapter(m_CategoryAdapter);
		m_sliderLayout.setInfiniteAdapterEnabled(false);
	}

	/**
	 * Puts an empty string in all eight slots so setCategory can read every slot without a null.
	 */
	private void categoryClear(String[] strCategory){
		strCategory[0] = "";
		strCategory[1] = "";
		strCategory[2] = "";
		strCategory[3] = "";
		strCategory[4] = "";
		strCategory[5] = "";
		strCategory[6] = "";
		strCategory[7] = "";
	}

	/**
	 * Opens the detail screen for a tapped item, or offers login first when no user is logged in.
	 */
	private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			VillizineHousingFairListRowItem item = (VillizineHousingFairListRowItem) parent.getAdapter().getItem(position);

			if(item == null)
				return;

			if (!g_App.isLogin())
			{
				new AlertDialog.Builder(VillizineHousingFairList.this, R.style.custom_alert)
						.setTitle("로그인")
						.setMessage("로그인 후 상세히 보실 수 있어요. 지금 로그인 하시겠어요?")
						.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialogInterface, int i)
							{
								Intent intent = new Intent(VillizineHousingFairList.this, VillizineUserLogin.class);
								startActivity(intent);
							}
						})
						.setNegativeButton(R.string.cancel, null)
						.show();
				return;
			}

			// The row id is stored in the item, so the copy returned from the detail screen can be
			// written back at that index in onActivityResult.
			item.setM_nListviewItemId((int)id);

			Intent intent = new Intent(VillizineHousingFairList.this, VillizineHousingFairDetail.class);
			// The item goes to the detail screen as a Parcelable extra; HIT_GATE "L" is sent with
			// it.
			intent.putExtra("HOUSINGFAIR_ROWITEM", item);
			intent.putExtra("HIT_GATE","L");
			startActivityForResult(intent, DETAIL);

			overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
		}
	};

	/**
	 * Handles a category tile tap: reads the id and name from the view tags, sets the title,
	 * pulses the tile to 110% and back, and reloads the list from the first page.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			final String categoryId = (String)v.getTag(R.string.housingfair_category_id);
			final String categoryTitle = (String)v.getTag(R.string.housingfair_category_name);

			strCategoryID 	= categoryId;
			strCategoryTitle = categoryTitle;

			topHeaderLayout.setCustomTitleText(strCategoryTitle);

			v.animate().scaleY(1.1f).scaleX(1.1f).setDuration(100).withEndAction(new Runnable() {
				@Override
				public void run() {
					v.animate().scaleY(1.0f);
					v.animate().scaleX(1.0f);
				}
			}).start();

			// Clearing items and cursor before the request makes the new category start from its
			// first page.
			m_Rowitem.clear();
			m_strLastListitemStoreId = "";
			m_Adapter.notifyDataSetChanged();
			// If a request is still running, addListItems below returns at once, and this flag
			// makes the pending reply re-send the request for this category.
			m_bCategoryChanged = true;
			addListItems();

		}
	};

	/**
	 * Bookmark button taps carry the row position as a string tag, which is parsed to an int.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int nPosition = Integer.parseInt(v.getTag(R.string.housingfair_bookmark_list_position).toString());
			toggleBookMark(nPosition);
		}
	};


	/**
	 * Sends a bookmark on/off request for the item at nPosition; it needs a login and a free
	 * request lock, and the reply goes to m_handlerLike.
	 */
	private void toggleBookMark(int nPosition)
	{
		if (g_App == null)
		{
			return;
		}

		// The lock is also checked here, so a bookmark tap during list loading is ignored rather
		// than queued.
		if (m_bLockListView)
		{
			return;
		}

		if (!g_App.isLogin())
		{
			new AlertDialog.Builder(m_context, R.style.custom_alert)
					.setTitle("로그인")
					.setMessage("로그인하셔야 좋아요 하실 수 있습니다. 지금 로그인하시겠어요?")
					.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							Intent intent = new Intent(m_context, VillizineUserLogin.class);
							m_context.startActivity(intent);
						}
					}).setNegativeButton(R.string.cancel, null).show();
			return;
		}

		// The tapped position indexes m_Adapter directly, which is the same index the reply uses
		// to update the row.
		VillizineHousingFairListRowItem item = m_Adapter.getItem(nPosition);

		if(item == null)
			return;

		String strStoreId = item.getStrItemId();

		if(strStoreId == null || strStoreId.contentEquals(""))
			return;

		// The lock is set before the thread starts, and m_handlerLike clears it when the reply
		// arrives.
		m_bLockListView = true;

		startService();
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();

		String strUrl = g_App.getWAS_ROOT() + "apt_bookmarkinfo.jsp";
		HttpEncryptCommThread httpThread = new HttpEncryptCommThread(this, m_handlerLike);

		httpThread.setStrPostURL(strUrl);

		// The position goes with the request as user data, and the reply handler reads it back
		// from the Bundle under the same key.
		httpThread.setUserData("Position", Integer.toString(nPosition));

		httpThread.setBuffer("SID", "bookmark_onoff");
		httpThread.setBuffer("MenuId", "50");
		httpThread.setBuffer("PostId", strStoreId);
		httpThread.setBuffer("UserId", userInfo.strUserId);
		// Asks for the opposite of the current state: "0" when the item is bookmarked, "1" when it
		// is not.
		httpThread.setBuffer("BookMarkOnOff", item.getbBookMarkon() ? "0" : "1");

		httpThread.start();
	}

	/**
	 * Handles bookmark_onoff replies: one column holding the new bookmark count, after which the
	 * row's flag is flipped and its count updated.
	 */
	Handler m_handlerLike = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			endService();
			m_bLockListView = false;

			// A category change made while the bookmark request was running triggers the list
			// reload it could not start then.
			if(m_bCategoryChanged)
			{
				addListItems();
				return;
			}

			Bundle bundle = msg.getData();

			if(bundle == null)
			{
				return;
			}

			String strNetwork = bundle.getString("NETWORK");

			if(strNetwork != null && strNetwork.contentEquals("NONE"))
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = bundle.getString("RESULT");

			if(strResult != null && strResult.contentEquals("SUCCESS"))
			{
				String strRowCount = bundle.getString("ROW_COUNT");
				String strColCount = bundle.getString("COL_COUNT");

				if (strRowCount.contentEquals("") || strColCount.contentEquals(""))
				{
					return;
				}

				int nRowCount = Integer.parseInt(strRowCount);

				if (nRowCount <= 0)
				{
					return;
				}

				int nColCount = Integer.parseInt(strColCount);

				if (nRowCount <= 0 || nColCount <= 0)
				{
					return;
				}

				// The reply must hold exactly one column, the count; anything else is ignored.
				if (nColCount != 1)
				{
					return;
				}

				ArrayList<String> arrRespData = bundle.getStringArrayList("DATA");

				if (arrRespData == null || arrRespData.size() <= 0)
				{
					return;
				}

				String strBookMarkCnt = arrRespData.get(0);

				// A non-numeric value is treated as a message from the server and shown as is.
				if(!StringUtility.isStringDouble(strBookMarkCnt))
				{
					new AlertDialog.Builder(m_context, R.style.custom_alert)
							.setMessage(strBookMarkCnt)
							.setPositiveButton(R.string.confirm, null)
							.show();

					return;
				}

				int nCartCnt = Integer.parseInt(strBookMarkCnt);

				// A negative count means the server did not apply the change, so the row is left
				// as it was.
				if(nCartCnt < 0)
				{
					new AlertDialog.Builder(m_context, R.style.custom_alert)
							.setMessage("북마크 반영에 실패했습니다.")
							.setPositiveButton(R.string.confirm, null)
							.show();

					return;
				}

				String strPosition = bundle.getString("Position");

				if(strPosition == null || strPosition.contentEquals(""))
					return;

				int nPosition = Integer.parseInt(strPosition);

				VillizineHousingFairListRowItem item = m_Adapter.getItem(nPosition);

				if(item == null)
					return;

				// The local flag is flipped rather than read from the server; e.g. a row that is
				// off with reply "5" becomes on with count 5 and shows the bookmarked toast.
				boolean bOnOff = item.getbBookMarkon();
				bOnOff = !bOnOff;
				item.setbBookMarkon(bOnOff);
				item.setStrBookMarkCount(strBookMarkCnt);

				m_Adapter.setItem(nPosition, item);

				if(item.getbBookMarkon())
				{
					showToast("북마크 되었습니다 :)");
				}
				else
				{
					showToast("북마크 해제되었습니다 :)");
				}

				m_Adapter.notifyDataSetChanged();
			}
			else
			{
				String strMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n"+strMsg);
			}
		}
	};

	/**
	 * Only RESULT_OK from the detail screen is handled: the returned item replaces the row at its
	 * stored id, and mBackIntent makes onResume page forward instead of rebuilding.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode != Activity.RESULT_OK)
		{
			return;
		}

		switch(requestCode)
		{
			case DETAIL:
			{
				if(data == null)
					return;

				if(m_ListView == null)
					return;

				Bundle mExtras = data.getExtras();

				// The detail screen sends back the same extra key it received, holding its updated
				// copy of the item.
				VillizineHousingFairListRowItem rowitem = mExtras.getParcelable("HOUSINGFAIR_ROWITEM");

				if(rowitem == null)
					return;

				int nListItemId = rowitem.getM_nListviewItemId();

				// A negative stored id means the item has no list row to replace, so nothing is
				// written back.
				if(nListItemId < 0 )
					return;

				m_Adapter.setItem(nListItemId, rowitem);
				m_Adapter.notifyDataSetChanged();

				// Read and cleared by onResume, which then skips the full refresh.
				mBackIntent = true;
			}
			break;

		}

	}


	/**
	 * 리스트 새로 고침
	 */
	private void completePullToRefresh() {

		// A new Handler is created on each call, and the shared runnable reposts through whichever
		// handler was created last.
		m_handlerPullToRefresh = new Handler();

		m_handlerPullToRefresh.postDelayed(runnable, 1000);

	}

	/**
	 * Ends the pull-to-refresh animation one second after a reply, and tries again every second
	 * while the view still reports refreshing.
	 */
	Runnable runnable = new Runnable() {
		@Override

		public void run() {
			m_PullToRefreshListView.onRefreshComplete();

			if(m_PullToRefreshListView.isRefreshing()){
				m_handlerPullToRefresh.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {

	}

	/**
	 * Starts the next page once the last visible row reaches the end; e.g. total 14 and visible 6
	 * make firstVisibleItem 8 or more trigger it.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		boolean loadMore = (firstVisibleItem >= (totalItemCount - visibleItemCount));

		// A total of zero means nothing is laid out yet, so no page is requested; the lock check
		// keeps one scroll burst from starting several requests.
		if(loadMore && totalItemCount != 0){
			if(!m_bLockListView){
				addListItems();
			}

		}


	}

	/**
	 * Layout inflated as this screen's content, which holds the list view and the empty-state
	 * image.
	 */
	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_housingfair_list;
	}
}
