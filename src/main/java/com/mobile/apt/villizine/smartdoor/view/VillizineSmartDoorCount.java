/*
 * Shows a pull-to-refresh list of smart-door count rows, with the totals for users and payments in
 * two text views below it. The base activity calls onRegisterHandler, onInitTopHeaderLayout and
 * onInit, which bind views, set up the header's back button and create the adapter and view model.
 * Two LiveData observers drive the screen: one turns error results into toasts or a hidden list,
 * the other splits the totals row off each delivered list and feeds the rest to the adapter. A
 * pull gesture clears the adapter and asks the view model to fetch again, and the list observer
 * ends the refresh animation.
 */
package com.mobile.apt.villizine.smartdoor.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.mobile.apt.villizine.smartdoor.model.VillizineSmartDoorCountRowItem;
import com.mobile.apt.villizine.smartdoor.util.VillizineSmartDoorCountAdapter;
import com.mobile.apt.villizine.smartdoor.viewmodel.VillizineSmartDoorCountViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.List;

public class VillizineSmartDoorCount extends BaseAppCompatActivity implements AbsListView.OnScrollListener {


  private PullToRefreshListView m_PullToRefreshListView;
  private ListView m_ActualListView = null;
  private VillizineSmartDoorCountAdapter m_Adapter;
  private VillizineSmartDoorCountViewModel m_viewmodel;
  private TextView m_txtvTotalUserCount;
  private TextView m_txtvTotalPaymentCount;

  @Override
  protected void onRegisterHandler() {
    // Assigns a field declared in the base activity, so the base class can use this screen's main
    // layout.
    m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
    m_PullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_listview_smartdoor_count);
    m_txtvTotalUserCount = (TextView) findViewById(R.id.txtv_total_user_count);
    m_txtvTotalPaymentCount = (TextView) findViewById(R.id.txtv_total_payment_count);
  }

  @Override
  protected void onInitTopHeaderLayout() {
    TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
    if(topHeaderLayout == null) {
      return;
    }
    // A negative pixel size from the dp conversion makes the method return, which leaves the
    // header's left button with its default look.
    int btn_height = NumberUtility.getDpToPixel(this, 28);
    if(btn_height<0) {
      return;
    }
    int btn_width = NumberUtility.getDpToPixel(this, 40);
    if(btn_width<0) {
      return;
    }

    // Turns off the header's stock left-button setup so the styling below is not replaced by it.
    topHeaderLayout.setLeftButtonDefaultSetting(false);

    Button btn = (Button) topHeaderLayout.findViewById(R.id.btn_left);
    if(btn!=null) {
      btn.setText(R.string.prev);
      // Padding is in raw pixels, while the button's width, height and text size are in dp.
      btn.setPadding(4, 0, 0, 0);
      btn.setBackgroundResource(android.R.color.transparent);
      btn.setTextColor(Color.parseColor("#666666"));
      btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
      // Shares m_onClickListener, which closes the activity when this button's id is clicked.
      btn.setOnClickListener(m_onClickListener);
      btn.setGravity(Gravity.CENTER_VERTICAL);

      RelativeLayout.LayoutParams relativelayoutparam = new RelativeLayout.LayoutParams(btn_width,btn_height);
      relativelayoutparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
      btn.setLayoutParams(relativelayoutparam);
    }
    topHeaderLayout.setCustomTitle(true);
    topHeaderLayout.setCustomTitleTextResource(R.string.smart_door);
  }

  @Override
  protected void onInit() {
    m_ActualListView = m_PullToRefreshListView.getRefreshableView();
    ArrayList<VillizineSmartDoorCountRowItem> alItems = new ArrayList<VillizineSmartDoorCountRowItem>();
    // The adapter starts with an empty list and is filled only through updateList in the list
    // observer.
    m_Adapter = new VillizineSmartDoorCountAdapter(m_context, alItems, this);
    m_PullToRefreshListView.setAdapter(m_Adapter);
    m_PullToRefreshListView.setOnScrollListener(this);
    m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(m_context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Empties the list at once, so the old rows are gone before the new response arrives.
        m_Adapter.clearList();
        m_viewmodel.getSmartDoorCountList();
      }
    });
    // Runs last because the observers and the refresh listener both use m_Adapter, and the refresh
    // listener also needs m_viewmodel.
    initViewModel();
  }

  private void initViewModel() {
    // ViewModelProvider keeps one view model per activity, so the same instance and its LiveData
    // outlive a configuration change.
    m_viewmodel = new ViewModelProvider(this).get(VillizineSmartDoorCountViewModel.class);
    if (m_viewmodel == null)
      return;

    m_viewmodel.getErrLiveData().observe(this, new Observer<Result>() {
      @Override
      public void onChanged(Result result) {
        // NO_DATA hides the list only when the adapter holds no rows, and a network error shows a
        // toast but leaves the list as it is. A parsing error and any other result hide the list.
        switch (result) {
          case NO_DATA:
            if (m_Adapter.getItems().size() == 0) {
              m_PullToRefreshListView.setVisibility(View.GONE);
            }
            break;
          case ERROR_NETWORK:
            showToast("wifi나 데이터 연결 상태를 확인해주세요.");
            break;
          case ERROR_PARSING:
            showToast("데이터를 가져오는데 실패했습니다.");
            m_PullToRefreshListView.setVisibility(View.GONE);
            break;
          default:
            m_PullToRefreshListView.setVisibility(View.GONE);
            showToast("데이터를 가져오는데 실패했습니다.");
        }
      }
    });

    m_viewmodel.getLiveDataSmartDoorCountList().observe(this, new Observer<List<VillizineSmartDoorCountRowItem>>() {
      @Override
      public void onChanged(List<VillizineSmartDoorCountRowItem> listItem) {
        // Runs on every delivery, including an empty one, so the pull indicator stops whether or
        // not rows came back.
        completePullToRefresh();
        if (listItem == null || listItem.isEmpty()) {
          m_PullToRefreshListView.setVisibility(View.GONE);
        } else {

          /** 마지막 항목은 하단 총계용이므로 목록에서 분리 */
          Log.d("TAG_VM",listItem.get(0).toString());
          // The last element is always the totals row: it is removed before the list reaches the
          // adapter, so a one-element response shows only totals and an empty list. The removal is
          // made on a copy, so the observed list itself stays whole.
          listItem = new ArrayList<VillizineSmartDoorCountRowItem>(listItem);
          VillizineSmartDoorCountRowItem totalUserCount = listItem.remove(listItem.size()-1);

          // Both totals come from the removed last row and are formatted by
          // StringUtility.getNumberPattern with a unit suffix.
          m_txtvTotalUserCount.setText("전체 빌게이트 이용 회원수 : " + StringUtility.getNumberPattern(m_context, totalUserCount.getTotalUser()) + "명");
          m_txtvTotalPaymentCount.setText("전체 빌게이트 결제 세대수 : " + StringUtility.getNumberPattern(m_context, totalUserCount.getPaymentCount()) + "건");

          m_Adapter.updateList(listItem);
          // updateList alone does not redraw, so the adapter is told to refresh its views after
          // the swap.
          m_Adapter.notifyDataSetChanged();

          m_PullToRefreshListView.setVisibility(View.VISIBLE);
        }
      }
    });
    // Starts the first load. Later loads come only from the pull-to-refresh listener.
    m_viewmodel.getSmartDoorCountList();
  }

  /**
   * Creates a new Handler on each call, bound to the calling thread's looper. Here that is the
   * main thread, where LiveData delivers to observers.
   */
  private void completePullToRefresh() {
    m_handlerPullToRefresh = new Handler();
    m_handlerPullToRefresh.postDelayed(runnable, 0L);
  }

  Handler m_handlerPullToRefresh;

  /**
   * Calls onRefreshComplete and posts itself again with no delay while the view still reports
   * refreshing, so it keeps retrying until the refresh state clears.
   */
  Runnable runnable = new Runnable() {
    public void run() {
      m_PullToRefreshListView.onRefreshComplete();
      if (m_PullToRefreshListView.isRefreshing()) {
        m_handlerPullToRefresh.postDelayed(this, 0L);
      }
    }
  };


  @Override
  public void onScrollStateChanged(AbsListView absListView, int i) {

  }

  /**
   * Only logs. The item counts it receives are not used.
   */
  @Override
  public void onScroll(AbsListView absListView, int nFirstVisibleItem, int nVisibleItemCount, int nTotalItemCount) {

    Log.d("TAG","onScroll ");
  }

  View.OnClickListener m_onClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {
      // Only the header's left button is handled: it closes the screen and plays a slide-out
      // animation.
      if (view.getId() == R.id.btn_left) {
        finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
      }
    }
  };

  @Override
  protected int getContentViewResource() {
    // Layout the base activity inflates before it calls the init hooks that look up these views.
    return R.layout.villizine_smartdoor_count;
  }
}
