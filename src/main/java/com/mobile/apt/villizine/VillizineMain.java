package com.mobile.apt.villizine;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobile.apt.villizine.advertisement.VillizineAd;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineToast;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.push.view.PushHistoryActivity;
import com.mobile.apt.villizine.util.IntentUtils;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineCustomImageView;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.smarteist.autoimageslider.SliderView;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VillizineMain extends BaseActivity {
    private static final String TAG = "VillizineMain";
    private static final int SPLASH = 0;
    private static final int ANNOUNCE_MESSAGE = 1;
    private static final int SYSNOTICE = 2;
    private static final int DETAIL = 4;

    private static final int CURPAGE_POSITION = 0;

    private boolean m_bNoSplash = false; // 스플래쉬 화면 동작 안함
    private boolean m_bSYSNoticePopup = false; // 시스템 공지 팝업창 띄우기 유무

    private VillizineBannerAdapter m_SliderAdapter;
    private VillizineBannerAdapterAdvertisement m_SliderAdapterAdvertisement;

    private String m_strAnnouncePopupMessage = "";
    private String m_strRequestAptCode = "";

    private ArrayList<String> m_arrMainDatas;

    private SliderView m_ViewPagerADM00;
    private SliderView m_ViewPagerADM01;
    private SliderView m_ViewPagerADM02;
    private SliderView m_ViewPagerADM03;
    private SliderView m_ViewPagerADM04;
    private SliderView m_ViewPagerADM05;


    private FirebaseAnalytics m_firebaseAnalytics;

    private VillizineAptInfoImageRowItemAdapter m_AptInfoAdapter;
    private Timer m_timer;
    private Button m_btnPushHistory;
    private LinearLayout.LayoutParams m_layoutParams;
    private TextView m_txtvNumFireInspectionCompleted;
    private TextView m_txtvNumFireInspectionCompletedIntegrated;
    private TextView m_txtvFireinspectionStatus;
    private TextView m_txtvFireinspectionStatusIntegrated;
    private TextView m_txtvUnseDate;

    private VillizineCustomImageView m_imvAffiliate;
    private RelativeLayout m_rlySmartDoor;

    private ViewPager m_viewPagerMain = null;
    private ScrollView m_scrview = null;
    private RelativeLayout m_rlyFireInspection = null;
    private LinearLayout m_lySmartDoorAndFireInspection = null;
    private LinearLayout m_lyOnlyFireInsepction = null;
    private LinearLayout m_lyPsy = null;
    private LinearLayout m_lyUnse = null;
    private LinearLayout m_lyNumFireInspectionCompleted = null;
    private LinearLayout m_lyNumFireInspectionCompletedIntegrated = null;

    private boolean m_bFireRefreshActivity = true;

    protected static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private Boolean m_bRefresh = true;
    private Boolean m_bFirstDownload = false;

    private ArrayList<VillizineBannerRowItem> arrADBannerData;
    private ImageView m_imgADBannerEx = null;

    private boolean m_bViewPagerSetting = false;
    private boolean m_VillizineInfo = false;

    private String LINK_WEB = "0";
    private String LINK_DETAIL = "1";
    public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);
    private BroadcastReceiver mReceiver = null;
    VillizinePreference m_preference;

    private String m_strDeviceUUID = "";
    private Dialog m_dialogSmartdoor = null;

    private boolean m_bOnlyVisitPass = false;
    private int m_nVisitPassCount = 0;
    private int m_nTotalValidKeyCount = 0;
    private String m_cacheKey = "";
    private String m_strSubject = "";

    private String strAdvertisementId = "";

    // 메인 데이터 수신 처리
    Handler m_handlerGetMain = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }

            String strNetwork = data.getString("NETWORK");
            if (strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = data.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRowCount = data.getString("ROW_COUNT");
                if (strRowCount != null && !strRowCount.contentEquals("")) {
                    String strColCount = data.getString("COL_COUNT");
                    if (strColCount != null && !strColCount.contentEquals("")) {
                        // Integer.parseInt throws NumberFormatException on a non-numeric count.
                        // This runs on the handler thread, so such a count crashes the activity.
                        if (Integer.parseInt(strRowCount) <= 0) {
                            return;
                        }
                        if (Integer.parseInt(strColCount) <= 0) {
                            return;
                        }

                        ArrayList<String> arrDatas = data.getStringArrayList("DATA");
                        if (arrDatas != null && arrDatas.size() > 0) {
                            m_arrMainDatas = arrDatas;

                            // The cast assumes the main pager's adapter is a ViewPagerAdapter. If
                            // the pager has no adapter yet, page 0 is skipped, but the data is
                            // still kept and the apartment code is still saved.
                            ViewPagerAdapter adapter = (ViewPagerAdapter) m_viewPagerMain.getAdapter();
                            View page0View;
                            if (adapter != null) {
                                page0View = adapter.getPage0View();
                            } else {
                                page0View = null;
                            }

                            if (page0View != null) {
                                // The six slider views and the banner image are looked up again on
                                // every response. This keeps them bound to the current page 0 view
                                // if the pager has rebuilt it.
                                m_ViewPagerADM00 = (SliderView) page0View.findViewById(R.id.viewpager_ad_banner00);
                                m_ViewPagerADM01 = (SliderView) page0View.findViewById(R.id.viewpager_ad_banner01);
                                m_ViewPagerADM02 = (SliderView) page0View.findViewById(R.id.viewpager_ad_banner02);
                                m_ViewPagerADM03 = (SliderView) page0View.findViewById(R.id.viewpager_ad_banner03);
                                m_ViewPagerADM04 = (SliderView) page0View.findViewById(R.id.viewpager_ad_banner04);
                                m_ViewPagerADM05 = (SliderView) page0View.findViewById(R.id.viewpager_ad_banner05);
                                m_imgADBannerEx = (ImageView) page0View.findViewById(R.id.imgv_ad_banner1);
                                fillMainData(page0View, m_arrMainDatas);
                            }

                            // The apartment code is saved only after a successful response with at
                            // least one data row. An empty or failed response leaves the previous
                            // value in place.
                            m_preference.put("PREF_LAST_APTCODE", m_strRequestAptCode);
                            return;
                        }
                    }
                }
                // A success result with missing or zero counts, or with empty data, returns
                // quietly and shows no error.
                return;
            }

            // This point is reached only when RESULT is missing or is not "SUCCESS"; ERRMSG may be
            // null and is then appended as "null".
            String strErrMsg = data.getString("ERRMSG");
            VillizineAlertDialog.showCustomAlertDialog(m_context,
                    VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
        }
    };

    // 배너 클릭 처리
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every banner view must carry all five tags; a missing tag makes toString() throw a
            // NullPointerException.
            String strTitle = v.getTag(R.string.main_banner_webView_Title).toString();
            String strLink = v.getTag(R.string.main_banner_link).toString();
            String strId = v.getTag(R.string.main_banner_id).toString();
            String strType = v.getTag(R.string.main_banner_type).toString();
            String strDetail = v.getTag(R.string.main_banner_detail).toString();

            Log.d("BANNER", "strId :" + strId);
            Log.d("BANNER", "strLink :" + strLink);
            Log.d("BANNER", "strDetail :" + strDetail);

            // Type "0" opens the ad screen and type "1" is routed through IntentUtils. Any other
            // type opens the ad screen only when the link contains "http". The analytics event
            // below is logged in every case, even when nothing opens.
            if (strType.contentEquals("0")) {
                Intent intent = new Intent(VillizineMain.this, VillizineAd.class);
                intent.putExtra("ADVERTISEMENT_POST_ID", strId);
                intent.putExtra("ADVERTISEMENT_HIT_TYPE", "M");
                startActivity(intent);
            } else if (strType.contentEquals("1")) {
                new IntentUtils(m_context).openActivity(m_context, strLink, g_App, strDetail, "M");
            } else if (strLink.contains("http")) {
                Intent intent = new Intent(VillizineMain.this, VillizineAd.class);
                intent.putExtra("ADVERTISEMENT_POST_ID", strId);
                intent.putExtra("ADVERTISEMENT_HIT_TYPE", "M");
                startActivity(intent);
            }

            Bundle bundle = new Bundle();
            bundle.putString("content_type", strTitle);
            bundle.putString("item_id", strId);
            m_firebaseAnalytics.logEvent("select_content", bundle);
        }
    };

    // 스마트도어 디바이스 UUID 갱신 결과 처리
    Handler m_handlerUpdateDoorUUID = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }

            String strNetwork = data.getString("NETWORK");
            if (strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = data.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRowCount = data.getString("ROW_COUNT");
                if (strRowCount != null && !strRowCount.contentEquals("")) {
                    String strColCount = data.getString("COL_COUNT");
                    if (strColCount != null && !strColCount.contentEquals("")) {
                        if (Integer.parseInt(strRowCount) <= 0) {
                            return;
                        }

                        if (Integer.parseInt(strColCount) > 0) {
                            ArrayList<String> arrDatas = data.getStringArrayList("DATA");
                            if (arrDatas != null && arrDatas.size() > 0) {
                                // A first data value of "0" means the update was rejected. The
                                // stored device ID is then left unchanged.
                                if (arrDatas.get(0).contentEquals("0")) {
                                    new VillizineToast(m_context)
                                            .showToast("오류가 발생하였습니다. 잠시후 다시 시도해주세요.", 0);
                                    return;
                                }

                                VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
                                if (loginUserInfo != null) {
                                    // The local login info takes the UUID only after the server
                                    // accepts it, so local state and server stay in step. The
                                    // permission check then runs with the same apartment code.
                                    loginUserInfo.strSmartDoorDeviceID = m_strDeviceUUID;
                                    g_App.setLoginUserInfo(loginUserInfo);
                                    checkPermissionAll(loginUserInfo.strAptCode);
                                }
                                return;
                            }
                        }
                    }
                }
                return;
            }

            String strErrMsg = data.getString("ERRMSG");
            VillizineAlertDialog.showCustomAlertDialog(m_context,
                    VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
        }
    };

    Handler m_handlerHitHistory = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    Handler m_handlerADHitHistory = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private boolean m_PressFirstBackKey = false;

    // 도어 목록 수신 후 항목은 '†', 도어는 '→'로 구분하여 저장
    Handler m_handlerDoorList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }

            String strNetwork = data.getString("NETWORK");
            if (strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = data.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRowCount = data.getString("ROW_COUNT");
                if (strRowCount != null && !strRowCount.contentEquals("")) {
                    String strColCount = data.getString("COL_COUNT");
                    if (strColCount != null && !strColCount.contentEquals("")) {
                        if (Integer.parseInt(strRowCount) <= 0) {
                            return;
                        }

                        if (Integer.parseInt(strColCount) > 0) {
                            ArrayList<String> arrDatas = data.getStringArrayList("DATA");
                            if (arrDatas != null && arrDatas.size() > 0) {
                                int nIndex = -1;
                                String strDoorList = "";
                                while (nIndex < arrDatas.size() - 1) {
                                    // Each door record spans five consecutive entries; nIndex
                                    // points at the last entry of the previous record, starting at
                                    // -1. Example: with 10 entries, the first pass reads 0..4 and
                                    // leaves nIndex at 4, the second reads 5..9 and leaves 9, and
                                    // the loop ends. A list whose size is not a multiple of five
                                    // throws IndexOutOfBoundsException on the last partial record.
                                    strDoorList = strDoorList + arrDatas.get(nIndex + 1) + "\u2020";
                                    strDoorList = strDoorList + arrDatas.get(nIndex + 2) + "\u2020";
                                    strDoorList = strDoorList + arrDatas.get(nIndex + 3) + "\u2020";

                                    // The fourth field of a record defaults to "9" when it is null
                                    // or empty, so every stored record keeps five non-empty
                                    // fields.
                                    String strValue = arrDatas.get(nIndex + 4);
                                    if (strValue == null || strValue.contentEquals("")) {
                                        strValue = "9";
                                    }
                                    strDoorList = strDoorList + strValue + "\u2020";

                                    nIndex += 5;
                                    // Fields are joined with '†' and every record ends with "†→",
                                    // so the stored string always ends in a record terminator. An
                                    // empty list is never stored because size > 0 is checked
                                    // first.
                                    strDoorList = strDoorList + arrDatas.get(nIndex) + "\u2020";
                                    strDoorList = strDoorList + "\u2192";
                                }

                                // The stored value replaces any previous door list in full;
                                // nothing is merged.
                                m_preference.put("PREF_DOOR_UUID_LIST", strDoorList);
                                Log.d("TAG_MAIN", "도어리스트: " + strDoorList);
                                return;
                            }
                        }
                    }
                }
                return;
            }

            String strErrMsg = data.getString("ERRMSG");
            VillizineAlertDialog.showCustomAlertDialog(m_context,
                    VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();

        // 상태바 색상 설정
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.villizine_new_green));

        //만약 어떤 인텐트로부터 전달된 데이타가 있다면
        if (intent != null) {
            // The "NO_SPLASH" extra drives both the splash skip and the system notice popup flag.
            m_bNoSplash = intent.getBooleanExtra("NO_SPLASH", false);
            m_strAnnouncePopupMessage = intent.getStringExtra("MESSAGE");
            m_bSYSNoticePopup = intent.getBooleanExtra("NO_SPLASH", false);

        }

        // 스플래쉬 화면 표시
        if (!m_bNoSplash) {
            // The splash screen is started before super.onCreate, so it is requested before the
            // base class builds this screen. The zero transition keeps the switch from animating.
            startActivityForResult(new Intent(this, VillizineSplash.class), SPLASH);
            overridePendingTransition(0, 0);
            // Setting this flag off stops the first refresh from running while the splash screen
            // is still showing.
            m_bFireRefreshActivity = false;
            // This is set to true so that this activity instance does not show the splash screen a
            // second time.
            m_bNoSplash = true;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRegisterHandler() {
        m_viewPagerMain = (ViewPager) findViewById(R.id.viewpager_main);
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_scrview = (ScrollView) findViewById(R.id.scrview_submain);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout layout = getTopHeaderLayout();
        if (layout == null) {
            return;
        }

        layout.setLeftButtonDefaultSetting(true);
        layout.setCustomTitle(false);

        layout.changeLayoutByUserInfo();

        m_btnPushHistory = (Button)layout.findViewById(R.id.btn_etc2);

        if(null != m_btnPushHistory){
            m_btnPushHistory.setPadding(0,0,0,0);
            m_btnPushHistory.setVisibility(View.GONE);
            m_btnPushHistory.setBackgroundResource(R.drawable.img_pushbell);

            m_btnPushHistory.setTextColor(Color.parseColor("#666666"));
            m_btnPushHistory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            m_btnPushHistory.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

            m_btnPushHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { // 푸시 내역 화면으로 이동
                    final Intent intent = new Intent(m_context, PushHistoryActivity.class);
                    startActivity(intent);
                }
            });

            // 버튼의 화면 배치(오른쪽정렬)
            m_btnPushHistory.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            // A negative pixel value is treated as a failed conversion. In that case the button
            // keeps its earlier layout parameters.
            int dpToPX = NumberUtility.getDpToPixel(this, 20);
            if (dpToPX < 0) {
                return;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPX, dpToPX);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_VERTICAL);

            m_btnPushHistory.setLayoutParams(params);

        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only arms a two-second window. A second press inside that window
        // exits the app.
        if (!m_PressFirstBackKey) {
            showToast("뒤로 버튼을 한번 더 누르면 종료합니다.");
            m_PressFirstBackKey = true;
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's own thread, not the UI thread. It clears the
                    // armed flag so that a later press starts a new window.
                    m_timer.cancel();
                    m_timer = null;
                    m_PressFirstBackKey = false;
                }
            };

            // Any timer still pending is cancelled first, so only one reset task is active at a
            // time.
            if (m_timer != null) {
                m_timer.cancel();
                m_timer = null;
            }
            m_timer = new Timer();
            m_timer.schedule(timerTask, (long) (2 * 1000));
        } else {
            super.onBackPressed();

            // The receiver is unregistered and set to null here. This keeps onDestroy from
            // unregistering it a second time, and any exception thrown while unregistering is only
            // logged.
            try {
                if(null != mReceiver){
                    unregisterReceiver(mReceiver);
                    mReceiver = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // finishAffinity also closes the other activities below this one in the same task, not
            // only this screen.
            finishAffinity();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            if(null != mReceiver){
                unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // The new intent replaces the stored one so that later getIntent() calls see the
            // newest extras. A null intent keeps the old one.
            setIntent(intent);
        }
    }

    @Override
    protected void onStop() {
        // The sliders are stopped only when the pager setup flag is set, since the six views may
        // still be null before then.
        if(m_bViewPagerSetting) {
            m_ViewPagerADM00.stopAutoCycle();
            m_ViewPagerADM01.stopAutoCycle();
            m_ViewPagerADM02.stopAutoCycle();
            m_ViewPagerADM03.stopAutoCycle();
            m_ViewPagerADM04.stopAutoCycle();
            m_ViewPagerADM05.stopAutoCycle();
        }
        super.onStop();

    }
    @Override
    public void onChangeLoginStatus() {
        refreshActivity();
    }
}
