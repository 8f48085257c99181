/*
 * Shows a paged list of advertisements for one place and lets an eligible user start a new ad,
 * open an ad's details or go to payment. The place ID and address come from the launching intent.
 * Each load posts an encrypted request through HttpEncryptCommThread, and the reply arrives on
 * m_handler, which appends four-field rows to m_Rowitem and refreshes the adapter.
 * m_strLastListitemPlaceId holds the last loaded ID as the paging cursor, and m_bLockListView
 * keeps a new request from starting while one is in flight. Pull-to-refresh, a successful payment,
 * and leaving for another screen clear the rows and the cursor, so the next load starts again from
 * the first page.
 */
package com.mobile.apt.villizine.advertisement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.AdStep.Step1.VillizinePlaceAptSelect;
import com.mobile.apt.villizine.advertisement.AdStep.VillizinePlaceAd;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.place.VillizinePlaceRowItem;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.ArrayList;

/**
 * 광고  Class
 */
public class VillizinePlaceAdList extends BaseActivity implements AbsListView.OnScrollListener {

    private static final String TAG = "VillizinePlace";

    /**
     * Compared with the server's REST_COUNT: the bottom progress indicator is shown only when more
     * than this many rows remain.
     */
    private static final int LIMITCNT = 10; // 남은 개수 비교 기준

    /**
     * Request codes for started screens; of these, only PAYMENT is matched in onActivityResult.
     */
    public static final int NEWPOST = 3;
    private static final int PLACE_DETAIL = 4;
    private static final int AD_DETAIL = 5;
    private static final int PAYMENT = 6; //결제 화면 요청 코드

    private PullToRefreshListView m_PullToRefreshListView;
    private VillizinePlaceAdAdapter m_Adapter = null; // 리스트 아답터

    /**
     * The adapter is built on this same list, so rows added here appear once notifyDataSetChanged
     * is called.
     */
    private ArrayList<VillizinePlaceRowItem> m_Rowitem = null; // 어뎁터에 사용 되는 리스트
    private LayoutInflater m_Inflater = null; // 레이아웃 인플레이터
    private ProgressBar m_ProgressBar = null; // 프로그레스바 -> 데이터 로드중일때 표시
    private ProgressBar m_progresss = null; // 프로그레스바 -> 데이터 로드중일때 표시
    private LinearLayout ly_progress = null;


    /**
     * An empty value means the first page, and SelectPlaceList then leaves LastAdvertisementId out
     * of the request.
     */
    private String m_strLastListitemPlaceId = ""; // 현재 리스트의 마지막 아이템의 고유 ID -> 서버연결시 전달해 다음 데이터를 가져오기 위함
    /**
     * Set just before a request starts and cleared at the top of m_handler. While it is set,
     * further refresh triggers (onResume, pull, payment result) are dropped.
     */
    private boolean m_bLockListView = false; // 리스트 연속 요청 방지 플래그
    private boolean m_bLockScroll = false;
    private boolean m_bAllDisplayMode = false;

    /****************************************************************************
     Variable
     ****************************************************************************/
    private String m_strServiceURL = "";
    private ListView m_ActualListView = null;

    private String m_strPlaceId = "";
    private String m_strPlaceAddress;

    private ImageView m_imvEmpty = null;
    private Button m_btnRegAD = null;


    private VillizinePlaceAd villizinePlaceAd;


    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_place_ad_list;
    }

    /****************************************************************************
     Override Method
     ****************************************************************************/
    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

        m_Inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ly_progress = (LinearLayout) findViewById(R.id.ly_progress);
        m_progresss = findViewById(R.id.progresss);

        m_PullToRefreshListView = findViewById(R.id.pulltorefresh_listview_place_ad_list);
        m_ActualListView = m_PullToRefreshListView.getRefreshableView();
        m_imvEmpty = findViewById(R.id.imgv_place_empty);
        m_btnRegAD = findViewById(R.id.btn_reg_ad);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topLayout = this.getTopHeaderLayout();

        if (topLayout == null)
            return;

        // Each dp conversion is checked for a negative result, and a negative value stops the rest
        // of the header setup.
        int iLayout_height = NumberUtility.getDpToPixel(this, 28);
        if (iLayout_height < 0)
            return;

        topLayout.setLeftButtonDefaultSetting(false);

        Button button = (Button) topLayout.findViewById(R.id.btn_left);
        if (button != null) {
            button.setText(R.string.prev);
            button.setPadding(4, 0, 0, 0);
            button.setBackgroundResource(android.R.color.transparent);
            button.setTextColor(Color.parseColor("#666666"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            button.setOnClickListener(m_onClickListener);

            button.setGravity(Gravity.CENTER_VERTICAL);
            int iWidth = NumberUtility.getDpToPixel(this, 40);
            if (iWidth < 0)
                return;

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iWidth, iLayout_height);

            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            button.setLayoutParams(lp);
        }

        int iSize = NumberUtility.getDpToPixel(this, 24);
        if (iSize < 0)
            return;

        Button btnInfo = (Button) topLayout.findViewById(R.id.btn_etc2);
        if (btnInfo != null) {
            btnInfo.setPadding(0, 0, 0, 0);

            btnInfo.setVisibility(View.VISIBLE);
            btnInfo.setBackgroundResource(R.drawable.ic_baseline_info_24);
            btnInfo.setTextColor(Color.parseColor("#666666"));
            btnInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnInfo.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnInfo.setOnClickListener(m_onClickListener);

            btnInfo.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iSize, iSize);

            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            btnInfo.setLayoutParams(lp);
        }

        topLayout.setCustomTitle(true);
        topLayout.setCustomTitleTextResource(R.string.apt_place);

    }

    @Override
    protected void onInit() {
        // Every request from this screen posts to this endpoint; requests are told apart by their
        // SID field.
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_advertisement.jsp";

        Intent intent = getIntent();
        if(intent != null){
            if (intent.getExtras().get("PLACE") != null)
                m_strPlaceId = intent.getExtras().get("PLACE").toString();

            if (intent.getExtras().get("ADDRESS") != null)
                m_strPlaceAddress = intent.getExtras().get("ADDRESS").toString();
        }


        m_Rowitem = new ArrayList<VillizinePlaceRowItem>();
        m_Rowitem.clear();
        // The adapter also receives this activity, which lets card actions call goPayment or
        // goAdDetail.
        m_Adapter = new VillizinePlaceAdAdapter(m_context, R.layout.villizine_place_ad_list_card, m_Rowitem, this);

        LinearLayout footerLayout = (LinearLayout) m_Inflater.inflate(R.layout.layout_footer_progress, null);
        if (footerLayout != null) {
            m_ProgressBar = (ProgressBar) footerLayout.findViewById(R.id.prog_yellowgreen_small);
        }
        m_ProgressBar.setVisibility(View.INVISIBLE);
        m_PullToRefreshListView.setEmptyView(m_imvEmpty);
        m_PullToRefreshListView.setAdapter(m_Adapter);
        m_PullToRefreshListView.setOnScrollListener(this);
        m_PullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Clearing the rows and the paging cursor before reloading makes the refresh fetch
                // the first page instead of appending after the last loaded ad.
                m_Rowitem.clear();
                m_Adapter.notifyDataSetChanged();
                m_strLastListitemPlaceId = "";

                refreshActivity();
            }

        });

        m_imvEmpty.setVisibility(View.GONE);

        m_btnRegAD.setOnClickListener(m_onClickListener);

        // The register-ad button is shown only for a logged-in user whose level string is "6".
        // When no user is logged in, the button keeps the visibility set by the layout.
        if(g_App.isLogin()){
            if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))
                m_btnRegAD.setVisibility(View.VISIBLE);
            else
                m_btnRegAD.setVisibility(View.GONE);
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    Button.OnClickListener m_onClickListener = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
                    break;
                case R.id.btn_etc2:
                    showPopup();
                    break;
                case R.id.btn_reg_ad:

                    final VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "빌리진아이에서 광고를 진행하시겠습니까?");
                    villizineDialog.setBtnCancelBackground(R.drawable.btn_left_round_skyblue);
                    villizineDialog.setBtnOKBackground(R.drawable.btn_right_round_skyblue);

                    villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Resets the shared ad-draft object through destroyInstance and
                            // getInstance, then seeds it with this place's ID and address before
                            // the apartment-selection step opens.
                            villizinePlaceAd.destroyInstance();
                            villizinePlaceAd = villizinePlaceAd.getInstance();
                            villizinePlaceAd.setPlaceId(m_strPlaceId);
                            villizinePlaceAd.setAddress(m_strPlaceAddress);

                            Intent intent = new Intent(m_context, VillizinePlaceAptSelect.class);
                            intent.putExtra("PLACE", m_strPlaceId);

                            m_Rowitem.clear();
                            m_Adapter.notifyDataSetChanged();
                            m_strLastListitemPlaceId = "";

                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);

                        }
                    });

                    villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (villizineDialog != null && villizineDialog.isShowing()) {
                                villizineDialog.dismiss();
                            }
                        }
                    });
                    villizineDialog.show();

                    break;
            }
        }
    };

    //광고 안내 이미지 팝업
    private void showPopup() {

        final Dialog dialog = new Dialog(VillizinePlaceAdList.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.villizine_custom_image_popup);

        /*** 다이얼로그 윈도우 사이즈 조절 하기 ***/
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        /*** 다이얼로그 윈도우 배경 투명으로 만들기 ***/
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        ImageView imvAlert = (ImageView) dialog.findViewById(R.id.imgv_alert);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_check);

        // The guide image is fetched from a fixed path on the image server, and Glide shows
        // img_no_image if loading fails.
        String strURL = g_App.getIMG_ROOT() + "/upload/1/94/villizien_ad_state.png";

        Glide.with(this).load(strURL).error(R.drawable.img_no_image).into(imvAlert);

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including backing out of payment, leaves the list
        // untouched.
        if (resultCode != RESULT_OK)
            return;

        // onActivityResult runs before onResume. This refresh therefore sets the lock first, and
        // the refresh from onResume returns at once instead of sending a second request.
        if (requestCode == PAYMENT) {
            m_Rowitem.clear();
            m_Adapter.notifyDataSetChanged();
            m_strLastListitemPlaceId = "";
            refreshActivity();

        }
    }

    /**
     * Reloads on every resume. If the rows were not cleared beforehand, the request carries the
     * last loaded ID and the reply is appended after the rows already shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshActivity();
    }
    /****************************************************************************
     Method
     ****************************************************************************/
    private void refreshActivity() {
        SelectPlaceList(); // 목록 데이터 요청
    }

    private void SelectPlaceList() {
        // Drops the call while an earlier request is still waiting for its reply.
        if (m_bLockListView) {
            return;
        }

        // Without a login, no request is sent and the lock stays clear. The positive button only
        // opens the login screen, so the list loads on the next resume after logging in.
        if (!g_App.isLogin()) {
            new AlertDialog.Builder(this, R.style.custom_alert)
                    .setTitle("로그인")
                    .setMessage("로그인 후 이용가능합니다. 지금 로그인 하시겠어요?")
                    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            Intent intent = new Intent(VillizinePlaceAdList.this, VillizineUserLogin.class);
                            startActivity(intent);

                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();

            return;

        }

        // This startService pairs with the endService in completePullToRefresh, which m_handler
        // runs for every reply.
        startService();

        g_App.getLoginUserInfo();

        m_bLockListView = true;
        g_App.getCurRequestAptCode();

        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handler);
        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "select_place_ad_list");
        // Example: after a page whose last ad ID is "57", the next request sends
        // LastAdvertisementId=57.
        if(m_strLastListitemPlaceId != null && !m_strLastListitemPlaceId.contentEquals(""))
            thread.setBuffer("LastAdvertisementId", m_strLastListitemPlaceId);
        // Asks for up to 100 rows per page; this value does not depend on LIMITCNT.
        thread.setBuffer("LimitCnt", Integer.toString(100));
        thread.setBuffer("PlaceId", m_strPlaceId);

        thread.start();

    }

    Handler m_handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress views, the lock and the pull-to-refresh state are reset before any
            // checks on the reply. A network failure or an error reply therefore still allows the
            // next request.
            ly_progress.setVisibility(View.GONE);
            m_progresss.setVisibility(View.GONE);

            m_bLockListView = false;

            completePullToRefresh();

            Bundle receiveBundle = msg.getData();
            if (receiveBundle == null)
                return;

            String strResult = receiveBundle.getString("NETWORK");
            // A NETWORK value of "NONE" ends handling with a toast, and RESULT is not examined.
            if (strResult != null && strResult.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            strResult = receiveBundle.getString("RESULT");

            if (strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRestCount = receiveBundle.getString("REST_COUNT");

                // A missing or empty REST_COUNT, ROW_COUNT or COL_COUNT ends handling silently and
                // leaves the list unchanged.
                if (strRestCount == null || strRestCount.contentEquals(""))
                    return;

                String strRowCount = receiveBundle.getString("ROW_COUNT");

                if (strRowCount == null || strRowCount.contentEquals(""))
                    return;

                String strColCount = receiveBundle.getString("COL_COUNT");

                if (strColCount == null || strColCount.contentEquals(""))
                    return;

                // Example: REST_COUNT "15" gives 15 - 10 = 5 > 0, so the indicator shows; "10"
                // gives 0 and hides it.
                if (Integer.parseInt(strRestCount) - LIMITCNT > 0) {

                    m_progresss.setVisibility(View.VISIBLE);
                } else {

                    m_progresss.setVisibility(View.GONE);

                }

                // When a reply has zero rows and no rows are loaded yet, the list is replaced by
                // the empty image. Zero rows on a later page keeps the rows already shown.
                if (Integer.parseInt(strRowCount) <= 0) {
                    if (m_Rowitem.size() <= 0) {
                        showToast("등록된 광고가 없습니다.");
                        m_Adapter.notifyDataSetChanged(); // 어댑터 갱신

                        m_PullToRefreshListView.setVisibility(View.GONE);
                        m_imvEmpty.setVisibility(View.VISIBLE);
                    }

                    return;
                }

                int ColCnt = Integer.parseInt(strColCount);

                // Only a four-column reply is parsed; any other column count leaves the list as it
                // is.
                if (ColCnt > 0 && ColCnt == 4) {
                    ArrayList<String> list = receiveBundle.getStringArrayList("DATA");

                    if (list == null || list.size() <= 0)
                        return;

                    String strAdEndDate = ""; //광고 종료일자
                    String strAdType = ""; //광고 타입
                    String strAdTitle = ""; //광고 제목

                    String strNowDate = ""; //현재 일자

                    String strIsEnd = "0"; //종료여부

                    String strPlaceId = "";
                    // The flat DATA list holds four values per ad: ID, end date, title, type.
                    // Starting at -1 and reading i+1 to i+4 walks the list in steps of ColCnt. For
                    // eight values, i takes -1 and then 3, reading indexes 0-3 and 4-7, and the
                    // loop stops when i reaches 7.
                    for (int i = -1; i < list.size() - 1; i = i + ColCnt) {
                        strPlaceId = list.get(i + 1);
                        strAdEndDate = list.get(i + 2);
                        strAdTitle = list.get(i + 3);
                        strAdType = list.get(i + 4);

                        // The first eight characters of the current date string are compared as an
                        // integer with characters 8 to 15 of the end date. strIsEnd becomes "1"
                        // when the current value is smaller. It is "0" otherwise, and also when
                        // the end date is shorter than 16 characters.
                        strNowDate = DateUtility.getNowDate().substring(0, 8);
                        if (strAdEndDate.length() >= 16) {
                            if (Integer.parseInt(strNowDate) < Integer.parseInt(strAdEndDate.substring(8, 16)))
                                strIsEnd = "1";
                            else
                                strIsEnd = "0";

                        } else {
                            strIsEnd = "0";
                        }


                        m_Rowitem.add(new VillizinePlaceRowItem(strPlaceId, strAdEndDate, strAdTitle, strAdType, strIsEnd));
                    }

                    // The ID of the last parsed row becomes the cursor for the next page request.
                    m_strLastListitemPlaceId = strPlaceId;

                    m_PullToRefreshListView.setVisibility(View.VISIBLE);
                    m_imvEmpty.setVisibility(View.GONE);
                    m_Adapter.notifyDataSetChanged(); // 어댑터 갱신
                }

            } else {
                // Any RESULT other than SUCCESS shows the default error text followed by the
                // server's ERRMSG.
                String strMsg = receiveBundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strMsg);

            }
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Ends the service started in SelectPlaceList and queues runnable to finish the
     * pull-to-refresh animation on the main thread.
     */
    private void completePullToRefresh() {
        endService();

        m_handlerPullToRefresh = new Handler();
        m_handlerPullToRefresh.postDelayed(runnable, 0);
    }

    Handler m_handlerPullToRefresh;
    /**
     * Calls onRefreshComplete, then reposts itself with zero delay for as long as the view still
     * reports that it is refreshing.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            m_PullToRefreshListView.onRefreshComplete();

            if (m_PullToRefreshListView.isRefreshing()) {
                m_handlerPullToRefresh.postDelayed(this, 0);
            }
        }
    };


    /**
     * Called from the adapter. An empty ID shows a toast and stays on this screen. Otherwise the
     * rows and the cursor are cleared and payment opens for a result, which onActivityResult
     * handles under PAYMENT.
     */
    public void goPayment(String strPlaceId) {

        if (strPlaceId.contentEquals("")) {
            showToast("광고 정보를 가져오는데 실패했습니다.");
            return;
        }

        m_Rowitem.clear();
        m_Adapter.notifyDataSetChanged();
        m_strLastListitemPlaceId = "";

        Intent intent = new Intent(m_context, VillizinePlaceAdPayment.class);
        intent.putExtra("PLACE", strPlaceId);

        startActivityForResult(intent, PAYMENT);//결제 화면 호출
        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);

    }

    /**
     * Uses the same guard and clearing as goPayment, but starts the detail screen without asking
     * for a result, so the reload on return comes from onResume.
     */
    public void goAdDetail(String strPlaceId) {

        if (strPlaceId.contentEquals("")) {
            showToast("광고 정보를 가져오는데 실패했습니다.");
            return;
        }

        m_Rowitem.clear();
        m_Adapter.notifyDataSetChanged();
        m_strLastListitemPlaceId = "";

        Intent intent = new Intent(m_context, VillizinePlaceAdDetail.class);
        intent.putExtra("PLACE", strPlaceId);

        startActivity(intent);
        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);

    }
}
