package com.mobile.apt.villizine.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.aptnotice.VillizineAptNoticeDetail;
import com.mobile.apt.villizine.aptnotice.VillizineAptNoticeListRowItem;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.neighborhood.VillizineNeighborhoodCommunityDetail;
import com.mobile.apt.villizine.neighborhood.VillizineNeighborhoodCommunityListRowItem;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

/**
 * Villizine의 관심목록을 보여준다.
 *
 * 사용자가 좋아요를 눌렀던 게시물들의 모음을 보여준다.<br/>
 *
 * 게시물중 하나를 선택해서 상세한 내용을 볼 수 있다.<br/>
 * 상세보기 화면에서 좋아요를 취소하면, 해당 게시물은 목록에서 삭제된다.<br/>
 *
 * @see VillizineLikeListAdapter
 * @see VillizineLikeListRowItem
 *
 */
public class VillizineLikeList extends BaseActivity {

    /**
     * Log tag for this class.
     */
    private final static String TAG = "VillizineLikeList";

    /**관심목록 ListView의 Adapter*/
    private VillizineLikeListAdapter m_Adapter = null;
    /**관심목록 ListView의 Data Set*/
    private ArrayList<VillizineLikeListRowItem> m_Rowitem = null;

    /**ListView에 Pull To Refresh(Down And Up) Library를 사용한다.*/
    private PullToRefreshListView m_PullToRefreshListView = null;
    private ListView m_ActualListView = null;
    private LayoutInflater m_Inflater = null;

    /**
     * Request code for both detail screens; onActivityResult removes unliked posts only for this
     * code.
     */
    private static final int DETAIL = 4;

    /**서버 응답을 기다리는 동안 true가 되어, 중복 질의를 막는다.*/
    private boolean m_bLockListView;

    /**
     * PullToRefresh 완료 처리를 위한 Handler
     */
    Handler m_handlerPullToRefresh;

    /**
     * Network Communication Socket Thread의 응답코드를 처리하는 Handler<p/>
     *
     * 이 Handler는 Network Communication Socket Thread의 응답코드를 처리한다.<br/>
     * 전달 받은 Bundle에서 NETWORK Key에 대한 value를 얻어, 네트워크 상태를 인식하여 사용자에게 메시지를 보여준다.<br/>
     * RESULT Key에 대한 Value를 얻어, 오류코드를 인식하고 사용자에게 메시지를 보여준다.<br/>
     * Bundle에 포함된 ArrayList<String>을 읽어, 사용자의 관심목록을 VillizineLikeListRowItem에 설정하고,
     * VillizineLikeListAdapter에 반영하여 사용자의 관심목록
     * 리스트를 보여준다.<br/>
     *
     * Bundle로 부터 얻어진 네트워크 상태가 "NONE"이 아니고,
     * RESULT Key에 대한 Value가 "SUCCESS"일 경우에만 목록을 처리한다.<br/>
     */
    Handler m_handler = new Handler() {
        // Runs on the main thread when the request thread posts its result. The wait dialog and
        // the query lock are cleared first, on every outcome, so a failed or empty reply cannot
        // leave the list locked.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showWaitDialog(false, "", "");
            m_bLockListView = false;

            completePullToRefresh();

            Bundle values = msg.getData();
            if(values == null)
                return;

            /**
             * 데이터 미 연결 상태인지 검사 (데이터 사용 off 및 와이파이 연결 off상태)
             */
            String networkState = values.getString("NETWORK");
            if(networkState != null && networkState.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            /**
             * Standard Error Message RESULT Key에 대한 Value를 분석한다. SUCCESS의 경우만
             * 처리하고, 에러메시지는 다이얼로그화 한다.<br/>
             */
            String result = values.getString("RESULT");
            if (result != null&& result.contentEquals("SUCCESS")) {
                String strRow = values.getString("ROW_COUNT");
                if (strRow != null && !strRow.contentEquals("")) {
                    String strCol = values.getString("COL_COUNT");
                    if (strCol != null && !strCol.contentEquals("")) {
                        // NumberFormatException is not caught here, so a non-numeric ROW_COUNT or
                        // COL_COUNT from the server throws on the main thread.
                        int nRow = Integer.parseInt(strRow);
                        if (nRow <= 0)
                            return;
                        int nCol = Integer.parseInt(strCol);
                        // Each record is exactly 6 strings: menu id, post id, extra field,
                        // subject, contents, use-reply. Any other column count is ignored.
                        if (nCol > 0 && nCol == 6) {
                            ArrayList<String> arrData = values.getStringArrayList("DATA");

                            if (arrData != null && arrData.size() > 0) {
                                // i starts at -1 so that i+1 to i+6 address one record; with 12
                                // strings, i takes -1 and 5, reading indices 0-5 and 6-11. A size
                                // that is not a multiple of 6 throws IndexOutOfBounds on the last
                                // record.
                                for (int i = -1; i < arrData.size() - 1; i = i + 6) {
                                    String menuid = arrData.get(i + 1);
                                    String postid = arrData.get(i + 2);
                                    String extra_field = arrData.get(i + 3);
                                    String strSubject = arrData.get(i + 4);
                                    String strContents = arrData.get(i + 5);
                                    String strUseReply = arrData.get(i + 6);

                                    // The constructor takes the post id first and the menu id
                                    // second, which is the reverse of the order in the data. The
                                    // extra field is dropped.
                                    m_Rowitem.add(new VillizineLikeListRowItem(postid, menuid, strSubject,
                                            strContents, strUseReply));
                                }
                                m_Adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } else {
                String msgErr = values.getString("ERRMSG");
                String errmsg = VillizineErrorCode.getDefaultErrorMessage() + "\n" + msgErr;
                VillizineAlertDialog.showCustomAlertDialog(VillizineLikeList.this, errmsg);
            }
        }
    };

    /**
     * 게시물 상세보기를 위한 ListItemClick Event Listener<p/>
     *
     * 관심목록 리스트뷰(ListView)에서 Item을 선택할 경우, 선택된 해당 Item의 메뉴에 맞는 상세보기 Activity를
     * startActivityForResult로 실행한다.<br/>
     */
    private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> l, View view, int position, long id) {
            //선택된 List Item 정보를 얻는다.
            VillizineLikeListRowItem item = (VillizineLikeListRowItem) l.getAdapter().getItem(position);
            if(item == null)
                return;
            //VillizineLikeListRowItem에 Listview Item의 Position을 설정한다.
            item.setListviewItemId((int)id);

            String menuId = item.getMenuId();
            if(menuId == null)
                return;

            String strPostNo = item.getPostId();
            if(strPostNo != null && !strPostNo.contentEquals("")) {
                // Only menu "01" (notice) and "07" (neighborhood) open a detail screen. Other menu
                // ids, such as "10", do nothing when clicked.
                if(menuId.contentEquals("01")) {
                    Intent intent = new Intent(VillizineLikeList.this, VillizineAptNoticeDetail.class);
                    intent.putExtra("APTNOTICE_ROWITEM", new VillizineAptNoticeListRowItem(strPostNo));

                    Boolean bLike = false;
                    // getUseReply() is called without a null check, so a null use-reply value
                    // throws here. The resulting flag is never passed on.
                    if(!item.getUseReply().contentEquals("0"))
                        bLike = true;
                    startActivityForResult(intent, DETAIL);
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                } else if(menuId.contentEquals("07")) {
                    Intent intent = new Intent(VillizineLikeList.this, VillizineNeighborhoodCommunityDetail.class);
                    intent.putExtra("NEIGHBORHOOD_ROWITEM", new VillizineNeighborhoodCommunityListRowItem(strPostNo));
                    startActivityForResult(intent, DETAIL);
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                }
            }
        }
    };

    /** 새로고침이 끝날 때까지 PullToRefresh 완료 처리를 반복한다.*/
    Runnable runnable = new Runnable() {
        public void run() {
            m_PullToRefreshListView.onRefreshComplete();
            if (m_PullToRefreshListView.isRefreshing()) {
                m_handlerPullToRefresh.postDelayed(this, 0);
            }
        }
    };
    /**
     * PullToRefresh View Update Method<p/>
     *
     * ListView의 Pull To Refresh 상태를 완료 처리한다.<br/>
     */
    private void completePullToRefresh() {
        // A new Handler is made on every call. It must be called on a looper thread; here it is
        // called from the main-thread handler.
        m_handlerPullToRefresh = new Handler();
        m_handlerPullToRefresh.postDelayed(runnable, 0);
    }
    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

        m_PullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_listview_aptnotice);
        m_ActualListView = m_PullToRefreshListView.getRefreshableView();
        m_Inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(true);
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.like_list);
    }

    @Override
    protected void onInit() {
        // The same list object is given to the adapter, so adding to or clearing m_Rowitem changes
        // what the adapter shows.
        m_Rowitem = new ArrayList<VillizineLikeListRowItem>();
        m_Rowitem.clear();
        m_bLockListView = false;

        m_Adapter = new VillizineLikeListAdapter(VillizineLikeList.this,
                R.layout.villizine_like_listitem_card, m_Rowitem);

        m_PullToRefreshListView.setAdapter(m_Adapter);
        m_PullToRefreshListView.setOnItemClickListener(m_ItemClickListener);
        m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System
                        .currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                refreshActivity();
            }
        });
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_like_list;
    }

    @Override
    protected void onResume() {
        // The list is reloaded on each resume, including the return from a detail screen,
        // alongside the result handling in onActivityResult.
        refreshActivity();
        super.onResume();
    }

    /**
     * 네트워크 질의를 다시 하여, listview를 다시 그린다.<br/>
     */
    private void refreshActivity() {
        selectListItems();
    }
    /**
     * 서버에서 사용자의 관심목록 Data Set을 가져온다.<p/>
     *
     * 로그인 상태가 아니거나 이미 질의 중이면 처리하지 않는다.<br/>
     * 서버로부터 응답을 받기 전까지 m_bLockListView를 설정하고, LoadingDialog를 표시한다.<br/>
     */
    private void selectListItems() {
        // Blocks a second request while one is pending; m_handler releases the lock.
        if(m_bLockListView == true)
            return;

        if(!g_App.isLogin())
            return;

        // Old rows are cleared before the request, so the list stays empty until the reply arrives
        // and again if the request fails.
        m_Rowitem.clear();
        m_Adapter.notifyDataSetChanged();
        m_bLockListView = true;

        showWaitDialog(true, "", "");

        String strPostURL = g_App.getWAS_ROOT() + "apt_likeinfo.jsp";
        HttpEncryptCommThread communication = new HttpEncryptCommThread(VillizineLikeList.this, m_handler);
        communication.setStrPostURL(strPostURL);
        communication.setBuffer("SID", "select_likelist");

        String strUserId;
        // Login was checked above, but the login user info is read without a null check.
        strUserId = g_App.getLoginUserInfo().strUserId;

        communication.setBuffer("UserId", strUserId);
        communication.start();
    }

    /**
     * startActivityForResult 실행 종료로 얻어지는 결과값을 처리한다.<p/>
     *
     * 게시물 상세보기가 종료되면서 넘어오는 결과를 조사하여, 좋아요가 취소된 게시물을 목록에서 삭제한다.<br/>
     *
     * @param requestCode (int)형의 값를 전달받는다. startActivityForResult가 실행될 때,
     *                    인자값으로 설정된다.<br/>
     * @param resultCode  (int)형의 값을 전달받는다. 실행되고 있는
     *                    Activity가 finish될 때, setResult으로 설정된다.<br/>
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case DETAIL: {
                if(data == null)
                    return;

                if(m_ActualListView == null)
                    return;

                // getExtras() may be null even when data is not, and results is then used without
                // a check.
                Bundle results = data.getExtras();

                int nId = results.getInt("LISTITEM_ID", -1);
                if( nId < 0)
                    return;

                // A post is removed when RETURN_MSG is true, or when RETURN_MSG is false and
                // LIKE_OFF is true. Both default to false.
                Boolean bReturnMsg = results.getBoolean("RETURN_MSG");
                if(bReturnMsg == false)
                    bReturnMsg = results.getBoolean("LIKE_OFF");
                if(bReturnMsg == true)
                    m_Adapter.deleteItem(nId);
                m_Adapter.notifyDataSetChanged();

                break;
            }
        }
    }
}
