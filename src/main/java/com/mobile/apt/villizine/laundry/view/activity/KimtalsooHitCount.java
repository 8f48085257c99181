/*
 * Shows hit counts (total, introduction and order) above a pull-to-refresh list of hit-count
 * items, with data coming from KimtalsooHitCountViewModel. onRegisterHandler looks up the views,
 * and onInit needs them, so it must run after it. onInit attaches an empty adapter and a refresh
 * listener, then initViewModel observes three LiveData streams and starts both requests. Every
 * item or error result ends the refresh spinner through completePullToRefresh. Refreshing clears
 * the list and the count labels, then asks the view model for both data sets again.
 */
package com.mobile.apt.villizine.laundry.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.laundry.model.KimtalsooHitCountInfo;
import com.mobile.apt.villizine.laundry.model.KimtalsooHitcountItemInfo;
import com.mobile.apt.villizine.laundry.util.KimtalsooHitCountAdapter;
import com.mobile.apt.villizine.laundry.util.KimtalsooUtil;
import com.mobile.apt.villizine.laundry.viewmodel.KimtalsooHitCountViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 조회수 화면의 액티비티<br>
 * 전체/소개/주문 건수와 항목 목록을 보여주며, 목록은 당겨서 새로고침할 수 있다.
 */
public class KimtalsooHitCount extends BaseAppCompatActivity implements AbsListView.OnScrollListener
{
	/**
	 * Count labels are filled only by the count observer and blanked on each refresh.
	 */
	private TextView m_txtvTotalHitCount;
	private TextView m_txtvIntroductionHitCount;
	private TextView m_txtvOrederHitCount;
	private ImageView m_imgvEmptyOrder;
	private PullToRefreshListView m_PullToRefreshListView;
	private KimtalsooHitCountAdapter m_Adapter;

	private ListView m_ActualListView = null;
	Handler m_handlerPullToRefresh;
	
	private KimtalsooHitCountViewModel m_viewmodel;
	
	@Override protected int getContentViewResource() { return R.layout.kimtalsoo_hit_count; }

	@Override protected void onRegisterHandler()
	{
		m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
		m_txtvTotalHitCount = findViewById(R.id.txt_total_hit_count);
		m_txtvIntroductionHitCount = findViewById(R.id.txt_introduction_hit_count);
		m_txtvOrederHitCount = findViewById(R.id.txt_order_hit_count);
		m_imgvEmptyOrder = findViewById(R.id.imgv_empty_kimtalsoo_order);
		m_PullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pulltorefresh_listview_kimtalsoo_order);
	}

	protected void onInitTopHeaderLayout()
	{
		int nDpHeight = 0;
		int nDpWidth = 0;

		TopHeaderLayout topHeaderLayoutSub = getTopHeaderLayout();
		if (null == topHeaderLayoutSub)
		{
			return;
		}
		
		// Converts 28dp to a height and 40dp to a width for the back button. A negative result
		// returns before anything in the header is changed.
		nDpHeight = NumberUtility.getDpToPixel(KimtalsooHitCount.this, 28);
		if (nDpHeight < 0)
		{
			return;
		}

		nDpWidth = NumberUtility.getDpToPixel(KimtalsooHitCount.this, 40);
		if (nDpWidth < 0)
		{
			return;
		}

		topHeaderLayoutSub.setLeftButtonDefaultSetting(false);
		Button buttonLeftSub = (Button) topHeaderLayoutSub.findViewById(R.id.btn_left);
		if (null != buttonLeftSub)
		{
			buttonLeftSub.setText(R.string.prev);
			buttonLeftSub.setPadding(4 ,0 ,0 , 0);
			buttonLeftSub.setBackgroundResource(android.R.color.transparent);
			buttonLeftSub.setTextColor(Color.parseColor("#666666"));
			// The size is in dip, so unlike sp it ignores the user's font scale.
			buttonLeftSub.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 14);
			buttonLeftSub.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			buttonLeftSub.setOnClickListener(m_onClickListener);
			buttonLeftSub.setGravity(Gravity.CENTER_VERTICAL);

			RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams(nDpWidth, nDpHeight);
			paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			buttonLeftSub.setLayoutParams(paramsLeft);

		}
		topHeaderLayoutSub.setCustomTitle(true);
		topHeaderLayoutSub.setCustomTitleTextResource(R.string.title_laundry);
	}

	@Override protected void onInit()
	{
		m_ActualListView = m_PullToRefreshListView.getRefreshableView();
		
		ArrayList<KimtalsooHitcountItemInfo> listCartinfos = new ArrayList<KimtalsooHitcountItemInfo>();
		// Starts with an empty list; rows arrive only through updateList in the item observer.
		m_Adapter = new KimtalsooHitCountAdapter(m_context, listCartinfos, this);
		m_PullToRefreshListView.setAdapter(m_Adapter);
		m_PullToRefreshListView.setOnScrollListener(this);
		m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{ 
			@Override public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Stamps the pull-down header with the current date and time before reloading.
				String strLabel = DateUtils.formatDateTime(m_context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(strLabel);
				// Clearing the adapter first means a NO_DATA reply during this refresh finds it
				// empty and shows the empty image.
				m_Adapter.clearList();
				m_viewmodel.getHitCountData("");
				m_txtvIntroductionHitCount.setText("");
				m_txtvTotalHitCount.setText("");
				m_txtvOrederHitCount.setText("");
				m_viewmodel.getHitCount();
			}
		});
		
		initViewModel();
	}
	private void initViewModel()
	{
		KimtalsooHitCountViewModel model = new ViewModelProvider(this).get(KimtalsooHitCountViewModel.class);
		m_viewmodel  = model;
		if (model == null) return;

		model.getErrLiveData().observe(this, new Observer<Result>()
								 {
									 @Override
									 public void onChanged(Result result)
									 {
										 completePullToRefresh();
										 // Error feedback is given only when the view model's
										 // current SID is the item-list request.
										 if(m_viewmodel.getCurrentSID().contentEquals(KimtalsooUtil.KimtalsooSID.KIMTALSOO_HIT_COUNT_ITEM))
										 {
											 switch (result)
											 {
												 case ERROR_NETWORK:
													 showToast("wifi나 데이터 연결 상태를 확인해주세요.");
													 break;
												 case NO_DATA:
													 // Hides the list only if it has no rows, so a list
													 // loaded earlier stays on screen. Parsing errors and
													 // other errors always replace it with the empty
													 // image.
													 if(m_Adapter.getItems().size()==0)
													 {
														 m_imgvEmptyOrder.setVisibility(View.VISIBLE);
														 m_PullToRefreshListView.setVisibility(View.GONE);
													 }
													 break;
												 case ERROR_PARSING:
													 showToast("데이터를 가져오는데 실패했습니다.");
													 m_imgvEmptyOrder.setVisibility(View.VISIBLE);
													 m_PullToRefreshListView.setVisibility(View.GONE);
													 break;
												 default:
													 m_imgvEmptyOrder.setVisibility(View.VISIBLE);
													 m_PullToRefreshListView.setVisibility(View.GONE);
													 showToast("데이터를 가져오는데 실패했습니다.");
													 break;
											 }
										 }
										 else if(m_viewmodel.getCurrentSID().contentEquals(KimtalsooUtil.KimtalsooSID.KIMTALSOO_HIT_COUNT))
										 {
										 }
									 }
								 }
		);

		model.getLiveDataHitCountitemList().observe(this, new Observer<List<KimtalsooHitcountItemInfo>>()
				{
					@Override
					public void onChanged(List<KimtalsooHitcountItemInfo> kimtalsooHitcountItemInfos)
					{
						completePullToRefresh();
						// Null and empty lists both switch to the empty image, so a reply with no
						// items hides whatever was shown before.
						if(kimtalsooHitcountItemInfos != null && !kimtalsooHitcountItemInfos.isEmpty())
						{
							Log.d("TAG_VM",kimtalsooHitcountItemInfos.get(0).toString());
							m_Adapter.updateList(kimtalsooHitcountItemInfos);
							// Makes the ListView redraw from the adapter's current rows.
							m_Adapter.notifyDataSetChanged();
							m_imgvEmptyOrder.setVisibility(View.GONE);
							m_PullToRefreshListView.setVisibility(View.VISIBLE);
						}
						else
						{
							m_imgvEmptyOrder.setVisibility(View.VISIBLE);
							m_PullToRefreshListView.setVisibility(View.GONE);
						}
					}
				}
		);
		model.getLiveDataHitCountList().observe(this, new Observer<List<KimtalsooHitCountInfo>>()
				{
					@Override
					public void onChanged(List<KimtalsooHitCountInfo> kimtalsooHitCountInfos)
					{
						// Only the first element is read. A null or empty list leaves the labels
						// as they were, which is blank right after a refresh.
						if(kimtalsooHitCountInfos != null && !kimtalsooHitCountInfos.isEmpty())
						{
							// Each count is formatted by StringUtility.getNumberPattern and then
							// suffixed with 건.
							m_txtvTotalHitCount.setText(StringUtility.getNumberPattern(m_context,kimtalsooHitCountInfos.get(0).getTotalCount())+"건");
							m_txtvIntroductionHitCount.setText(StringUtility.getNumberPattern(m_context,kimtalsooHitCountInfos.get(0).getIntroductionCount())+"건");
							m_txtvOrederHitCount.setText(StringUtility.getNumberPattern(m_context,kimtalsooHitCountInfos.get(0).getOrderCount())+"건");
						}
					}
				}
		);
		// Starts the first load once all observers are attached; the refresh listener repeats
		// these same two calls.
		model.getHitCount();
		model.getHitCountData("");
	}

	View.OnClickListener m_onClickListener = new View.OnClickListener()
	{
		@Override public void onClick(View view)
		{
			// Only the header's left button is handled, and it closes this screen.
			if (view.getId() == R.id.btn_left)
			{
				finish();
			}
		}
	};

	public void goReservationDetail(String strReservationId)
	{
		// Opens the reservation detail screen with the given id under ORDER_ID and a fixed GRADE
		// of "2", sliding in from the right.
		Intent orderDetail = new Intent(m_context, VzLaundryReservationDetail.class);
		orderDetail.putExtra("ORDER_ID", strReservationId);
		orderDetail.putExtra("GRADE", "2");
		startActivity(orderDetail);
		overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
	}

	private void completePullToRefresh()
	{
		// Makes a new Handler on each call; the runnable re-posts through this field, so it always
		// uses the most recent one.
		m_handlerPullToRefresh = new Handler();
		m_handlerPullToRefresh.postDelayed(runnable, 0);
	}

	// 새로고침 표시가 끝날 때까지 완료 처리를 반복한다.
	Runnable runnable = new Runnable()
	{
		public void run()
		{
			// Each pass goes back through the message queue with zero delay, so other UI work runs
			// between attempts until isRefreshing turns false.
			m_PullToRefreshListView.onRefreshComplete();
			if (m_PullToRefreshListView.isRefreshing())
			{
				m_handlerPullToRefresh.postDelayed(this,0);
			}
		}
	};

	@Override public void onScrollStateChanged(AbsListView view , int scrollState) {}

	/**
	 * Registered as the list's scroll listener; it only writes a debug log on every scroll
	 * callback.
	 */
	@Override public void onScroll(AbsListView view, int nFirstVisibleItem, int nVisibleItemCount, int nTotalItemCount)
	{
		Log.d("TAG","onScroll ");
	}
}
