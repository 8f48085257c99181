/*
 * Runs the app's main screen. onCreate may start a splash activity first. After the splash
 * returns, each gated resume picks an apartment code and posts a select_main request through
 * HttpEncryptCommThread. The reply reaches m_handlerGetMain, which passes the flat string list to
 * fillMainData. That method reads each field by a fixed position and hands it to one fill or show
 * helper per section; each helper finds its views in the inflated page 0 and wires click
 * listeners. The listeners go through go* helpers that check login state and VillizineAuthority
 * level before opening a screen, while the smart-door code keeps its flags and door list in
 * VillizinePreference and starts or stops SmartDoorService.
 */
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
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import androidx.core.app.NotificationManagerCompat;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mobile.apt.villizine.baseclass.VillizineAuthority;
import com.mobile.apt.villizine.userinfo.VillizineUserConditionAgree;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.SmartDoorService;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.ImageSizeLoader;
import com.mobile.apt.villizine.util.ImageTypeView;
import com.mobile.apt.villizine.util.StringUtility;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.mobile.apt.villizine.aptreservation.VillizineAptReservationMain;
import com.mobile.apt.villizine.community.view.VillizineCommunityBase;
import com.mobile.apt.villizine.housingfair.VillizineHousingFairList;
import com.mobile.apt.villizine.sysnotice.VillizineSYSNoticePopupDialogActivity;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.userinfo.VillizineUserRegistResident;
import com.mobile.apt.villizine.userinfo.VillizineUserSelectApt;
import com.mobile.apt.villizine.util.VillizineAnnouncePopupDialogActivity;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.wiseaptlife.DividerItemDecoration;
import com.mobile.apt.villizine.wiseaptlife.VillizineWiseAptLifeAdapter;
import com.mobile.apt.villizine.wiseaptlife.VillizineWiseAptLiftRowItem;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import java.util.List;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import com.mobile.apt.villizine.moneyinfo.VillizineMoneyInfoMain;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.os.PowerManager;
import com.mobile.apt.villizine.fireinspection.FireInspection;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorIntegratedMain;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorPermissionCheck;
import com.mobile.apt.villizine.delivery.VillizineDeliveryList;
import com.mobile.apt.villizine.util.VillizineVoteUtility;
import com.mobile.apt.villizine.vote.VillizineVoteTempList;
import com.mobile.apt.villizine.vote.VillizineVoteTempListRowItem;
import org.altbeacon.beacon.BeaconManager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import com.mobile.apt.villizine.neighborhood.VillizineNeighborhoodCommunityDetail;
import com.mobile.apt.villizine.neighborhood.VillizineNeighborhoodCommunityList;
import com.mobile.apt.villizine.neighborhood.VillizineNeighborhoodCommunityListRowItem;
import com.mobile.apt.villizine.aptnotice.VillizineAptNoticeDetail;
import com.mobile.apt.villizine.aptnotice.VillizineAptNoticeList;
import com.mobile.apt.villizine.aptnotice.VillizineAptNoticeListRowItem;
import com.mobile.apt.villizine.fleamarket.VillizineFleaMarketDetail;
import com.mobile.apt.villizine.fleamarket.VillizineFleaMarketEdit;
import com.mobile.apt.villizine.fleamarket.VillizineFleaMarketList;
import com.mobile.apt.villizine.fleamarket.VillizineFleaMarketListRowItem;
import com.mobile.apt.villizine.livingpost.VillizineLivingPostDetail;
import com.mobile.apt.villizine.livingpost.VillizineLivingPostList;
import com.mobile.apt.villizine.livingpost.VillizineLivingPostListRowItem;
import com.mobile.apt.villizine.parking.VillizineParkingCompanyInOutList;
import com.mobile.apt.villizine.parking.VillizineParkingCompanyMain;
import com.mobile.apt.villizine.parking.VillizineParkingRegistrationList;
import com.mobile.apt.villizine.store.VillizineStoreList;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.WindowInsetsController;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.viewpager.widget.PagerAdapter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.mobile.apt.villizine.aptinfo.VillizineMenuAptInfo;
import com.mobile.apt.villizine.push.Database.AppDatabase;
import com.mobile.apt.villizine.util.VillizineUnseWebViewActivity;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Main screen: shows splash once, refreshes the main data on each resume, and keeps the smart-door
 * view in step with Bluetooth and location broadcasts.
 * <p>
 * Main screen that fills its sections from one flat list of strings, where each position holds a
 * fixed field.
 * <p>
 * Main activity. The navigation helpers here check the user's login state
 * and apartment authority before opening reservation, notice, flea market
 * and vote screens, and show the matching dialogs when access is refused.
 * <p>
 * Main screen: ad banners, store and info links, device identity, door list requests,
 * the smart door popup, window styling and the view pager.
 */
public class VillizineMain extends BaseActivity {
    private static final String TAG = "VillizineMain";
    /**
     * Request codes given to startActivityForResult. onActivityResult matches SPLASH,
     * ANNOUNCE_MESSAGE and SYSNOTICE by value; a result under any other code reaches its default
     * branch. Any result that is not RESULT_OK finishes this activity whatever its code.
     */
    private static final int SPLASH = 0;
    private static final int ANNOUNCE_MESSAGE = 1;
    private static final int SYSNOTICE = 2;
    private static final int DETAIL = 4;

    private static final int CURPAGE_POSITION = 0;

    /**
     * Set from the NO_SPLASH extra. It is forced to true once onCreate has started the splash, so
     * the same check in onInit sees true and does not start a second splash in the same instance.
     */
    private boolean m_bNoSplash = false; // 스플래쉬 화면 동작 안함
    /**
     * While true, showPopupMessage skips the system notice. It is set by the first-download
     * welcome dialog, by showAnnouncePopupMessage before it opens the announce popup, and when
     * either popup activity returns RESULT_OK.
     */
    private boolean m_bSYSNoticePopup = false; // 시스템 공지 팝업창 띄우기 유무

    /**
     * Replaced by a new adapter on every setViewPagerAD call, so after a full fillMainData it
     * holds the adapter of the last banner group handled, group 5.
     */
    private VillizineBannerAdapter m_SliderAdapter;
    private VillizineBannerAdapterAdvertisement m_SliderAdapterAdvertisement;

    /**
     * Taken from the MESSAGE extra in onCreate and again on every gated onResume. A non-empty
     * value makes showAnnouncePopupMessage open the announce popup. onActivityResult blanks the
     * extra after that popup returns OK, so the next refresh reads an empty string.
     */
    private String m_strAnnouncePopupMessage = "";
    /**
     * Apartment code of the most recent main-data request, set before the request is sent. It is
     * saved as PREF_LAST_APTCODE on a successful reply. The authority checks in the section
     * fillers and the go* helpers compare the user's own code with it, and code "1" makes several
     * helpers pass a fixed dong and ho.
     */
    private String m_strRequestAptCode = "";

    /**
     * Flat reply of the last successful select_main request, with one field per position.
     * fillMainData reads fixed positions from it, so the server's field order and this code must
     * stay in step.
     */
    private ArrayList<String> m_arrMainDatas;

    /**
     * One slider per banner group, M00 to M05. They are looked up on page 0 each time main data
     * arrives, and onStop and onResume change their auto cycling only after m_bViewPagerSetting
     * shows they have been assigned.
     */
    private SliderView m_ViewPagerADM00;
    private SliderView m_ViewPagerADM01;
    private SliderView m_ViewPagerADM02;
    private SliderView m_ViewPagerADM03;
    private SliderView m_ViewPagerADM04;
    private SliderView m_ViewPagerADM05;


    /**
     * Used only by the banner click listener, which logs a select_content event on every banner
     * tap.
     */
    private FirebaseAnalytics m_firebaseAnalytics;

    private VillizineAptInfoImageRowItemAdapter m_AptInfoAdapter;
    /**
     * Timer behind the press-back-twice-to-exit rule. Its task cancels it and clears
     * m_PressFirstBackKey two seconds after the first press.
     */
    private Timer m_timer;
    /**
     * The header's btn_etc2, reused as the push-history bell. onInitTopHeaderLayout hides it, and
     * setAptInfoData shows it again once a user is logged in.
     */
    private Button m_btnPushHistory;
    /**
     * Shared width for the quick-menu buttons, built in onInit as 17.5% of the display width. For
     * example, a 1080 px wide display gives (int)(1080 * 0.175) = 189 px. One instance is assigned
     * to every button that uses it, so changing it changes them all.
     */
    private LinearLayout.LayoutParams m_layoutParams;
    /**
     * Fire-inspection views found in fillUseSmartDoorDate. Each value has two copies, one for the
     * combined smart-door row and one with the Integrated suffix, and fillUseSmartDoorDate writes
     * both copies together.
     */
    private TextView m_txtvNumFireInspectionCompleted;
    private TextView m_txtvNumFireInspectionCompletedIntegrated;
    private TextView m_txtvFireinspectionStatus;
    private TextView m_txtvFireinspectionStatusIntegrated;
    private TextView m_txtvUnseDate;

    private VillizineCustomImageView m_imvAffiliate;
    /**
     * Smart-door tile in the combined row. Its click listener, set in fillUseSmartDoorDate,
     * chooses between the integrated smart-door screen, the info popup, a toast and a
     * resident-registration dialog.
     */
    private RelativeLayout m_rlySmartDoor;

    /**
     * Main pager. Page 0 of its adapter is the view that every section filler draws into.
     */
    private ViewPager m_viewPagerMain = null;
    private ScrollView m_scrview = null;
    private RelativeLayout m_rlyFireInspection = null;
    /**
     * Combined smart-door and fire-inspection row. refreshSmartDoor does nothing while this is
     * null or GONE, so its visibility also decides whether Bluetooth and location changes update
     * the smart-door state.
     */
    private LinearLayout m_lySmartDoorAndFireInspection = null;
    /**
     * Row that shows the fire inspection only. fillUseSmartDoorDate shows it instead of the
     * combined row when the user has no visit pass and the smart-door flag is "0".
     */
    private LinearLayout m_lyOnlyFireInsepction = null;
    private LinearLayout m_lyPsy = null;
    private LinearLayout m_lyUnse = null;
    private LinearLayout m_lyNumFireInspectionCompleted = null;
    private LinearLayout m_lyNumFireInspectionCompletedIntegrated = null;

    /**
     * Guards the work in onResume. It is false from the moment the splash is launched until the
     * splash returns OK, so no main-data request is sent while the splash is on screen.
     */
    private boolean m_bFireRefreshActivity = true;

    /**
     * Request code passed to the Play Services error dialog in checkPlayServices.
     */
    protected static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * When false, the next gated onResume skips refreshActivity and only restarts banner cycling.
     * goStoreWebView and goADBannerWebView clear it before leaving, and each gated onResume sets
     * it back to true.
     */
    private Boolean m_bRefresh = true;
    /**
     * Set when the first-download welcome dialog is shown. It is reset to false in onInit.
     */
    private Boolean m_bFirstDownload = false;

    /**
     * Created empty in onInit. setViewPagerAD has a parameter with the same name that hides this
     * field inside that method.
     */
    private ArrayList<VillizineBannerRowItem> arrADBannerData;
    /**
     * Banner image on page 0. It is looked up with the sliders in the reply handler and hidden at
     * the end of fillMainData, which therefore needs it to be non-null.
     */
    private ImageView m_imgADBannerEx = null;

    /**
     * Becomes true at the end of fillMainData, after the reply handler has looked up all six
     * sliders. onStop and onResume check it before calling methods on the sliders.
     */
    private boolean m_bViewPagerSetting = false;
    private boolean m_VillizineInfo = false;

    private String LINK_WEB = "0";
    private String LINK_DETAIL = "1";
    /**
     * Permission helper built during field initialisation from this activity and m_context.
     * isPermissionAll queries it, and the notification dialog in checkPermissionPush uses it to
     * open the app settings screen.
     */
    public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);
    /**
     * Receiver for Bluetooth state and location-provider changes. A non-null value means it is
     * registered, which stops registerBroadcastReceiver from registering it twice. onBackPressed
     * and onDestroy unregister it and set it back to null.
     */
    private BroadcastReceiver mReceiver = null;
    /**
     * Created in onInit. The smart-door flags, the door list, the last apartment code and the
     * first-download and notice markers are all stored through it.
     */
    VillizinePreference m_preference;

    /**
     * UUID of this device from getDeviceUUID. It is kept so that m_handlerUpdateDoorUUID can copy
     * the same value into the cached login info after the server accepts the update.
     */
    private String m_strDeviceUUID = "";
    private Dialog m_dialogSmartdoor = null;

    /**
     * Set in fillUseSmartDoorDate from main-data fields 1 and 2. m_bOnlyVisitPass is true when
     * there is at least one visit pass and that count equals the total valid keys: 2 and 2 gives
     * true, while 2 and 3 gives false. Both values are passed to SmartDoorIntegratedMain as
     * extras.
     */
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
            // All three reply handlers read the bundle the same way. NETWORK equal to NONE means
            // no connection. RESULT equal to SUCCESS, together with ROW_COUNT, COL_COUNT and a
            // DATA list, means data. Anything else is an error whose ERRMSG is appended to the
            // default error text.
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }

            String strNetwork = data.getString("NETWORK");
            // A missing connection only shows a toast, so the main data drawn last time stays on
            // screen.
            if (strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = data.getString("RESULT");
            // ROW_COUNT and COL_COUNT must both be non-empty and positive. A zero count is a
            // successful but empty answer and leaves the screen as it is. Integer.parseInt throws
            // on text that is not a number.
            if (strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRowCount = data.getString("ROW_COUNT");
                if (strRowCount != null && !strRowCount.contentEquals("")) {
                    String strColCount = data.getString("COL_COUNT");
                    if (strColCount != null && !strColCount.contentEquals("")) {
                        if (Integer.parseInt(strRowCount) <= 0) {
                            return;
                        }
                        if (Integer.parseInt(strColCount) <= 0) {
                            return;
                        }

                        // A non-empty DATA list replaces the kept main data before anything is
                        // drawn, even when page 0 cannot be found below.
                        ArrayList<String> arrDatas = data.getStringArrayList("DATA");
                        if (arrDatas != null && arrDatas.size() > 0) {
                            m_arrMainDatas = arrDatas;

                            // Page 0 is reached through the adapter because ViewPagerAdapter
                            // inflates it in instantiateItem and clears it in destroyItem. While
                            // it is not instantiated, the data is kept but nothing is drawn.
                            ViewPagerAdapter adapter = (ViewPagerAdapter) m_viewPagerMain.getAdapter();
                            View page0View;
                            if (adapter != null) {
                                page0View = adapter.getPage0View();
                            } else {
                                page0View = null;
                            }

                            if (page0View != null) {
                                // The sliders and the banner image are looked up again on every
                                // reply because page 0 may have been inflated again. They must be
                                // assigned before fillMainData, which hides m_imgADBannerEx at its
                                // end and then marks the sliders as ready for onStop and onResume.
                                m_ViewPagerADM00 = (SliderView) page0View.findViewById(R.id.viewpager_ad_banner00);
                                m_ViewPagerADM01 = (SliderView) page0View.findViewById(R.id.viewpager_ad_banner01);
                                m_ViewPagerADM02 = (SliderView) page0View.findViewById(R.id.viewpager_ad_banner02);
                                m_ViewPagerADM03 = (SliderView) page0View.findViewById(R.id.viewpager_ad_banner03);
                                m_ViewPagerADM04 = (SliderView) page0View.findViewById(R.id.viewpager_ad_banner04);
                                m_ViewPagerADM05 = (SliderView) page0View.findViewById(R.id.viewpager_ad_banner05);
                                m_imgADBannerEx = (ImageView) page0View.findViewById(R.id.imgv_ad_banner1);
                                fillMainData(page0View, m_arrMainDatas);
                            }

                            // The code is saved only after a successful non-empty reply.
                            // refreshActivity and fillMainData therefore fall back to the last
                            // apartment that actually loaded.
                            m_preference.put("PREF_LAST_APTCODE", m_strRequestAptCode);
                            return;
                        }
                    }
                }
                // A SUCCESS reply with missing or empty counts or data is dropped without a
                // message.
                return;
            }

            // Any RESULT other than SUCCESS, including a missing one, shows the default error text
            // followed by ERRMSG on a new line.
            String strErrMsg = data.getString("ERRMSG");
            VillizineAlertDialog.showCustomAlertDialog(m_context,
                    VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
        }
    };

    // 배너 클릭 처리
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads five tags, keyed by string resource ids, from the clicked view. getTag returns
            // null for a key that is absent and toString would then throw, so every view this
            // listener is attached to must carry all five tags.
            String strTitle = v.getTag(R.string.main_banner_webView_Title).toString();
            String strLink = v.getTag(R.string.main_banner_link).toString();
            String strId = v.getTag(R.string.main_banner_id).toString();
            String strType = v.getTag(R.string.main_banner_type).toString();
            String strDetail = v.getTag(R.string.main_banner_detail).toString();

            Log.d("BANNER", "strId :" + strId);
            Log.d("BANNER", "strLink :" + strLink);
            Log.d("BANNER", "strDetail :" + strDetail);

            // Type "0" opens the ad screen for the post id with hit type M. Type "1" hands the
            // link and detail to IntentUtils.openActivity. Any other type opens the ad screen only
            // when the link contains http; otherwise nothing opens.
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

            // The select_content event is logged for every click, including the case where no
            // screen was opened.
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

                        // Only a positive column count with a non-empty DATA list is handled. A
                        // first value of "0" is treated as a refused update: a toast is shown and
                        // the cached login info is left unchanged.
                        if (Integer.parseInt(strColCount) > 0) {
                            ArrayList<String> arrDatas = data.getStringArrayList("DATA");
                            if (arrDatas != null && arrDatas.size() > 0) {
                                if (arrDatas.get(0).contentEquals("0")) {
                                    new VillizineToast(m_context)
                                            .showToast("오류가 발생하였습니다. 잠시후 다시 시도해주세요.", 0);
                                    return;
                                }

                                // On success, the UUID just sent is copied into the cached login
                                // info. The next fillUseSmartDoorDate then finds a matching device
                                // and goes straight to the permission check, and that check also
                                // runs here at once for the user's apartment.
                                VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
                                if (loginUserInfo != null) {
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

    /**
     * Receives the reply to the store hit-log request. Beyond the base call nothing is inspected,
     * so a failed hit log has no visible effect.
     */
    Handler m_handlerHitHistory = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Receives the reply to the ad-banner hit-log request. As with the store hit log, the reply is
     * not inspected.
     */
    Handler m_handlerADHitHistory = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * True during the two seconds after a first back press. A second press inside that window
     * exits the app.
     */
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
                                // Each door takes five consecutive fields. Every field is followed
                                // by the field separator and every door by the door separator.
                                // With 10 fields, the first pass reads positions 0 to 4 and leaves
                                // nIndex at 4; the second pass reads 5 to 9 and leaves nIndex at
                                // 9, and the loop stops because 9 < 9 is false. A field count that
                                // is not a multiple of five makes get throw.
                                int nIndex = -1;
                                String strDoorList = "";
                                while (nIndex < arrDatas.size() - 1) {
                                    strDoorList = strDoorList + arrDatas.get(nIndex + 1) + "\u2020";
                                    strDoorList = strDoorList + arrDatas.get(nIndex + 2) + "\u2020";
                                    strDoorList = strDoorList + arrDatas.get(nIndex + 3) + "\u2020";

                                    // An empty or null fourth field of a door is stored as "9".
                                    String strValue = arrDatas.get(nIndex + 4);
                                    if (strValue == null || strValue.contentEquals("")) {
                                        strValue = "9";
                                    }
                                    strDoorList = strDoorList + strValue + "\u2020";

                                    nIndex += 5;
                                    strDoorList = strDoorList + arrDatas.get(nIndex) + "\u2020";
                                    strDoorList = strDoorList + "\u2192";
                                }

                                // The joined list replaces PREF_DOOR_UUID_LIST as a whole.
                                // stop_service_smartdoor(true) clears it again.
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
        // The status bar colour set just after takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.villizine_new_green));

        //만약 어떤 인텐트로부터 전달된 데이타가 있다면
        if (intent != null) {
            // NO_SPLASH is read as a boolean here. Screens opened from this class put a String
            // under that key, and getBooleanExtra returns the given default when the stored value
            // is not a boolean.
            m_bNoSplash = intent.getBooleanExtra("NO_SPLASH", false);
            m_strAnnouncePopupMessage = intent.getStringExtra("MESSAGE");
            m_bSYSNoticePopup = intent.getBooleanExtra("NO_SPLASH", false);

        }

        // 스플래쉬 화면 표시
        if (!m_bNoSplash) {
            // The splash is started before super.onCreate, under the SPLASH request code. When it
            // returns OK, onActivityResult re-enables refresh; any other result finishes this
            // activity.
            startActivityForResult(new Intent(this, VillizineSplash.class), SPLASH);
            overridePendingTransition(0, 0);
            // Blocks refresh in onResume until the splash comes back. Marking the splash as shown
            // stops the same check in onInit from starting it again.
            m_bFireRefreshActivity = false;
            m_bNoSplash = true;
        }

        // Called last, after the splash decision, so the flags above are already set for whatever
        // the base class does during creation.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is not declared in this class; it is a field inherited from
        // BaseActivity.
        m_viewPagerMain = (ViewPager) findViewById(R.id.viewpager_main);
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_scrview = (ScrollView) findViewById(R.id.scrview_submain);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        // Without a header layout there is no push-history button, and the rest of the screen
        // works without it.
        TopHeaderLayout layout = getTopHeaderLayout();
        if (layout == null) {
            return;
        }

        layout.setLeftButtonDefaultSetting(true);
        layout.setCustomTitle(false);

        // The header layout chooses its own look from the current user info.
        layout.changeLayoutByUserInfo();

        // The header's second extra button is used as the push-history bell. It starts hidden and
        // gets a bell image, grey bold text and a click that opens PushHistoryActivity.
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

            // 20 dp converted to pixels for a square button. A negative result returns early and
            // leaves the button's default layout params.
            int dpToPX = NumberUtility.getDpToPixel(this, 20);
            if (dpToPX < 0) {
                return;
            }

            // The bell is pinned to the right edge of the header and centred vertically.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPX, dpToPX);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_VERTICAL);

            m_btnPushHistory.setLayoutParams(params);

        }
    }

    @Override
    public void onBackPressed() {
        // The first press shows a toast and opens a two-second window; a second press inside it
        // exits. Presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s each show the toast
        // again.
        if (!m_PressFirstBackKey) {
            showToast("뒤로 버튼을 한번 더 누르면 종료합니다.");
            m_PressFirstBackKey = true;
            // Runs on the Timer's own thread after two seconds. It cancels the timer and clears
            // the flag, so the next press counts as a first press again.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    m_timer.cancel();
                    m_timer = null;
                    m_PressFirstBackKey = false;
                }
            };

            // A leftover timer is cancelled before the new one is created, so only one exit window
            // can be pending.
            if (m_timer != null) {
                m_timer.cancel();
                m_timer = null;
            }
            m_timer = new Timer();
            m_timer.schedule(timerTask, (long) (2 * 1000));
        } else {
            // The receiver is unregistered after the base back handling. unregisterReceiver throws
            // when the receiver is not registered, which is why the call is wrapped in a try
            // block.
            super.onBackPressed();

            try {
                if(null != mReceiver){
                    unregisterReceiver(mReceiver);
                    mReceiver = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Closes this activity together with the activities below it that share its affinity
            // in the current task.
            finishAffinity();
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters the receiver if onBackPressed has not already done so. A failure is only
        // printed, so destruction continues.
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
            // Replacing the stored intent makes later getIntent calls, such as the MESSAGE read in
            // onResume, see the extras of the newest launch.
            setIntent(intent);
        }
    }

    @Override
    protected void onStop() {
        // Stops banner auto cycling while the screen is not visible. The guard prevents calls on
        // sliders that have not been assigned yet.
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
        // Login or logout reloads the main data, so every authority-dependent section is redrawn
        // for the new user.
        refreshActivity();
    }

	//onResume 시 m_bFireRefreshActivity로 다시 리프래쉬 여부를 판단한다.
	@Override
	protected void onResume() {
		if (m_bFireRefreshActivity) {
			// Runs before the refresh so that the first-download dialog can set m_bSYSNoticePopup
			// before the reply handler decides whether to show the system notice.
			checkFirstDownload();

			// When m_bRefresh is false, for example after returning from the store web view, the
			// data is not requested again and only the banner sliders are resumed.
			if(m_bRefresh) refreshActivity();
			else
			{
				if(m_bViewPagerSetting) m_ViewPagerADM00.stopAutoCycle();
				m_ViewPagerADM01.startAutoCycle();
				m_ViewPagerADM02.startAutoCycle();
				m_ViewPagerADM03.startAutoCycle();
				m_ViewPagerADM04.startAutoCycle();
				m_ViewPagerADM05.startAutoCycle();
			}

			// Reset after each gated resume, so a skipped refresh applies to exactly one return.
			m_bRefresh = true;
			//현재최신 리프래쉬 중복 플래그값을 초기화
			Intent intent = getIntent();
			if (intent != null) {
				// The main-data reply is handled later on this thread, after this method has
				// finished, so fillMainData sees the MESSAGE value read here rather than the one
				// read in onCreate.
				m_strAnnouncePopupMessage = intent.getStringExtra("MESSAGE");
			}
		}

		super.onResume();
	}

	@Override
	protected void onInit()
	{
		// Created first because checkFirstDownload, refreshActivity and the smart-door code all
		// read preferences.
		m_preference =  new VillizinePreference(this);
		m_arrMainDatas = new ArrayList<String>();
		arrADBannerData = new ArrayList<VillizineBannerRowItem>();
		m_bRefresh = true;
		m_bFirstDownload = false;
		m_firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// A second splash check for the case where onCreate did not start one. onCreate sets
		// m_bNoSplash to true once it has started the splash, so a launch without NO_SPLASH starts
		// the splash only once.
		if (m_bNoSplash == false) {
			Intent nextIntent = new Intent(this, VillizineSplash.class);
			startActivityForResult(nextIntent, SPLASH);

			overridePendingTransition(0, 0);
			m_bFireRefreshActivity = false; //splash 결과가 돌아올 때까지 리프래쉬하지 않는다.
		}

		// The pager must have its adapter before a main-data reply arrives, because the handler
		// reaches page 0 through that adapter.
		setViewPager();

		// Registered here once. Its null check lets the method be called again without a second
		// registration.
		registerBroadcastReceiver();

		// The width fraction is applied to the display width reported by g_App. The result is
		// shared by all quick-menu buttons.
		m_layoutParams = new LinearLayout.LayoutParams((int)(g_App.getDisplayWidth() * 0.175), LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	private void registerBroadcastReceiver() {
		// A non-null receiver means it is already registered, so returning keeps it from being
		// registered twice.
		if ( mReceiver != null ) {
			return;
		}

		// The current Bluetooth and GPS states are stored before any broadcast arrives, so
		// refreshSmartDoor and checkPermissionAll read real values from the start.
		g_App.setBluetoothOn(BluetoothAdapter.getDefaultAdapter().isEnabled());
		g_App.setLocationOn(isLocationOn());

		IntentFilter filter = new IntentFilter();

		// Listens for Bluetooth adapter state changes and for location providers being switched on
		// or off.
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);

		mReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();

				// STATE_OFF and STATE_ON store the new state and refresh the smart-door view.
				// TURNING_OFF stores off at once, so checks made during the transition already see
				// Bluetooth as off. TURNING_ON only logs, and changes nothing until STATE_ON
				// arrives.
				if ( action.equals(BluetoothAdapter.ACTION_STATE_CHANGED) )
				{
					int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
					switch (state)
					{
						case BluetoothAdapter.STATE_OFF:
							Log.d("VillizineMain", "Bluetooth STATE_OFF");
							g_App.setBluetoothOn(false);
							refreshSmartDoor();
							break;

						case BluetoothAdapter.STATE_TURNING_OFF:
							Log.d("VillizineMain", "Bluetooth STATE_TURNING_OFF");
							g_App.setBluetoothOn(false);
							break;

						case BluetoothAdapter.STATE_ON:
							Log.d("VillizineMain", "Bluetooth STATE_ON");
							g_App.setBluetoothOn(true);
							refreshSmartDoor();
							break;

						case BluetoothAdapter.STATE_TURNING_ON: //필요치 않은 상태값
							Log.d("VillizineMain", "Bluetooth STATE_TURNING_ON");
							break;
					}
				}

				// The new GPS state is compared with the stored one, so repeated provider
				// broadcasts that do not change the GPS state cause no refresh.
				if ( action.equals(LocationManager.PROVIDERS_CHANGED_ACTION) ) {
					boolean locationOn = isLocationOn();
					if ( g_App.getLocationOn() != locationOn ) {
						g_App.setLocationOn(locationOn);
						refreshSmartDoor();
					}
				}
			}
		};

		// On API 26 and later the three-argument registerReceiver is used with RECEIVER_EXPORTED;
		// older versions use the two-argument form.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			//Android O 버전 대응
			registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}
	}

	private void refreshSmartDoor() //블루투스와 Location 설정에 따른 리스너의 최신화
	{
		// Does nothing while logged out or while the smart-door row is missing or hidden, which is
		// the state fillUseSmartDoorDate leaves when smart door does not apply.
		if ( !g_App.isLogin() ) {
			return;
		}

		if ( m_lySmartDoorAndFireInspection == null || m_lySmartDoorAndFireInspection.getVisibility() == View.GONE ) {
			return;
		}

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		// The local on/off flag is stored per apartment by appending the code to the key:
		// apartment code 1234 reads PREF_DOOR_SERVICE_LOCAL_ON1234.
		boolean isServiceLocalOn = m_preference.getValue("PREF_DOOR_SERVICE_LOCAL_ON" + userInfo.strAptCode, false);

		boolean isBluetoothOn = g_App.getBluetoothOn();
		boolean isLocationOn = g_App.getLocationOn();
		boolean isIgnoringPowerOptimization = isPowerManagerOn();

		// Scanning needs the local flag, Bluetooth, GPS and an exemption from battery
		// optimisation. If the service intent already exists only the view is updated; otherwise
		// the service is started.
		if ( isServiceLocalOn && isBluetoothOn && isLocationOn && isIgnoringPowerOptimization ) {
			if ( SmartDoorService.serviceIntent != null ) {
				setSmartdoorView("N");
				return;
			}

			start_service_smartdoor();
		} else {
			// With any condition missing, the scanning flag is cleared and the stopped view is
			// shown. The service itself is not stopped here.
			m_preference.put("PREF_DOOR_SERVICE_SCAN_ING", false);

			setSmartdoorView("E");		//서비스가 중지되어 있는 상태
		}
	}

	@Override
	protected void onActivityResult(int iRequestCode, int iResultCode, Intent data)
	{
		super.onActivityResult(iRequestCode, iResultCode, data);

		// 결과가 OK가 아닌 경우 종료
		if (iResultCode != RESULT_OK) {
			finish();
		}
		else
		{
			switch (iRequestCode) {
				case SPLASH: {
					// The splash has finished, so the onResume that follows loads the main data.
					m_bFireRefreshActivity = true;	//다시 splash이후에 다시 리프래쉬 하기 위해서
				}
				break;
				case ANNOUNCE_MESSAGE: {
					// The announce popup counts as the one popup for this pass, and MESSAGE is
					// blanked in the stored intent so later refreshes do not show the same
					// announcement again.
					m_bSYSNoticePopup = true;
					//기존 인텐트의 MESSAGE 데이터를 지우고 다시 셋해준다.
					Intent intent = getIntent();
					intent.putExtra("MESSAGE", "");
					setIntent(intent);
				}
				break;
				case SYSNOTICE:
				{
					// The system notice was shown, so it is not offered again during this
					// activity's life.
					m_bSYSNoticePopup = true;
				}
				break;
				default: break;
			}
		}
	}

	private void setViewPager()
	{
		// Looked up again here. When the layout has no pager the method returns without an
		// adapter, and the reply handler then finds no page 0 and draws nothing.
		m_viewPagerMain = (ViewPager)findViewById(R.id.viewpager_main);

		if(m_viewPagerMain == null)
			return;

		// The adapter inflates page 0 on demand and keeps a reference to it for the reply handler.
		m_viewPagerMain.setAdapter(new ViewPagerAdapter(this));
		m_viewPagerMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// This method will be invoked when the current page is scrolled
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// This method will be invoked when a new page becomes selected.
			@Override
			public void onPageSelected(int position) {
				TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

				if (topHeaderLayout == null) {
					return;
				}

				SlidingMenu slidingMenu = topHeaderLayout.getSlidingMenu();

				if (slidingMenu == null) {
					return;
				}

				// Away from page 0 the sliding menu opens only from the screen margin, so
				// horizontal swipes reach the pager. On page 0 it opens from anywhere on the
				// screen.
				if (position != 0) {
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				} else {
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				}
			}

			// Called when the scroll state changes:
			// SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Starts on page 0, which holds every main section.
		m_viewPagerMain.setCurrentItem(0);
	}

	private void checkFirstDownload()
	{
		// PREF_FIRST_DOWNLOAD_FLAG defaults to true and is cleared only when the welcome dialog is
		// shown to a logged-out user. For a logged-in user it stays true, and showPopupMessage
		// shows no system notice while it is true.
		if(m_preference.getValue("PREF_FIRST_DOWNLOAD_FLAG", true))
		{
			if (g_App.isLogin() == false) //로그인한 유저에게는 회원가입 안내 메세지를 표시하지 않도록 함
			{
				m_bFirstDownload = true;
				// Marking the popup as shown keeps the system notice from opening on top of the
				// welcome dialog. The flag is saved before the dialog appears, so the dialog is
				// offered once even if it is dismissed.
				m_bSYSNoticePopup = true;
				m_preference.put("PREF_FIRST_DOWNLOAD_FLAG", false);

				new AlertDialog.Builder(this, R.style.custom_alert)
						.setMessage("설치해주셔서 감사합니다!^^\n회원가입 하시겠어요?")
						.setPositiveButton(R.string.positive_button, new android.content.DialogInterface.OnClickListener() {
							public void onClick(android.content.DialogInterface dialog, int which) {
								Intent intent = new Intent(VillizineMain.this, VillizineUserConditionAgree.class);
								startActivity(intent);
							}
						}).setNegativeButton(R.string.cancel, null).show();
			}
		}
	}

	private void checkPermissionPush() { //기기의 알림설정이 꺼져 있으면 30일마다 알림 허용을 안내한다.
		if(g_App.isLogin() == false) return;

		// yyyyMMdd strings compare correctly as integers because their digits run from year to
		// day, so adding 30 days with DateUtility and comparing ints checks whether 30 days have
		// passed.
		String strNowDate = DateUtility.getNowDate_Pattern("yyyyMMdd");
		String strLastPushCheckDate = m_preference.getValue("PREF_LAST_SYSTEMPUSH_CHECKDATE", "");
		String strMessage;

		// The first run only records today's date, so the first reminder can come 30 days later at
		// the earliest.
		if(strLastPushCheckDate != null && strLastPushCheckDate.contentEquals("") == false)
		{
			int nNowDate = Integer.parseInt(strNowDate);
			int nNextLastPushCheckDate = Integer.parseInt(DateUtility.getNextNDay_YYYYMMDD(strLastPushCheckDate, 30)); //마지막 안내 날짜에서 30일을 더해서 처리한다.

			if(nNowDate < nNextLastPushCheckDate)
				return;

			// The date is saved before the dialog is built, so a declined prompt also waits
			// another 30 days.
			m_preference.put("PREF_LAST_SYSTEMPUSH_CHECKDATE", strNowDate);

			// The message names the gate pass only when the user has a smart-door start date, and
			// adds the vehicle in/out notice only when a parking company is set.
			if(!g_App.getLoginUserInfo().strSmartDoorStartDate.contentEquals(""))
				strMessage = "앱 알림이 차단되어 있습니다.\n\n관리사무소에서 보내는 공지와 투표 안내, 빌게이트 출입증";
			else
				strMessage = "앱 알림이 차단되어 있습니다.\n\n관리사무소에서 보내는 공지와 투표 안내";

			if(!g_App.getLoginUserInfo().strAptParkingCompany.contentEquals(""))
				strMessage += ", 입출차 통보";

			strMessage += "를 포함한 모든 알림을 수신할 수 없습니다." + "\n\n" + "알림을 허용 하시겠습니까?";

			//실제 권한이 설정된 상태에서는 동작하지 않는다.
			if(NotificationManagerCompat.from(m_context).areNotificationsEnabled() == false)
			{
				new AlertDialog.Builder(m_context, R.style.custom_alert)
						.setTitle("앱 알림 설정").setMessage(strMessage).setCancelable(false)
						.setNegativeButton(R.string.notnow,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).setPositiveButton(R.string.positive_button, new android.content.DialogInterface.OnClickListener() {
					public void onClick(android.content.DialogInterface dialog, int which) {
						m_PermissionChk.AppSettingScreenMove();
					}
				}).show();
			}
		}
		else
		{
			m_preference.put("PREF_LAST_SYSTEMPUSH_CHECKDATE", strNowDate);
		}
	}

	private void refreshActivity() //화면으로 되돌아 올때 메인 데이터를 다시 요청한다
	{
		// The apartment code is taken from g_App, then from PREF_LAST_APTCODE, then "1". Null,
		// empty and "0" each count as no code at every step.
		String strRequestMainViewAptCode = g_App.getCurRequestAptCode();

		if (strRequestMainViewAptCode == null || strRequestMainViewAptCode.contentEquals("") == true || strRequestMainViewAptCode.contentEquals("0") == true )
		{
			strRequestMainViewAptCode = m_preference.getValue("PREF_LAST_APTCODE", "1");
			if (strRequestMainViewAptCode == null || strRequestMainViewAptCode.contentEquals("") == true || strRequestMainViewAptCode.contentEquals("0") == true )
				strRequestMainViewAptCode = "1";
		}

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		// The authority level for the chosen apartment decides whether the user's dong and ho are
		// sent with the request.
		int nCanUse = VillizineAuthority.getAuthority(userInfo, strRequestMainViewAptCode);
		String strDong = "";
		String strHo = "";

		// Apartment "1" is requested with dong 101 and ho 101. Any other apartment sends the
		// user's dong and ho only at authority 3, and empty strings at every other level.
		if(strRequestMainViewAptCode.contentEquals("1"))
		{
			strDong = "101";
			strHo = "101";
		}
		else if(nCanUse == 3) {
			strDong = userInfo.strDong;
			strHo = userInfo.strHo;
		}

		// A phone number of "0" and an empty phone number give two different warnings. In both
		// cases the request below is still sent.
		String strThisPhoneNumber = g_App.getThisPhoneNumber();

		if (strThisPhoneNumber.contentEquals("0"))
			new AlertDialog.Builder(VillizineMain.this, R.style.custom_alert).setTitle("오류")
					.setMessage("안드로이드 권한정책 변경으로 인하여 오류가 발생하였습니다. 소유주투표나 일부 메뉴기능이 정상적으로 운영되지 않을수 있습니다. 고객센터로 문의 주세요.")
					.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
						public void onClick(android.content.DialogInterface dialog, int which) {

						}
					}) .show();
		else if (strThisPhoneNumber.contentEquals(""))
			new AlertDialog.Builder(VillizineMain.this, R.style.custom_alert).setTitle("오류").setMessage("공기계나 유심에 등록된 번호가 다를경우 소유주투표 기능이 정상적으로 운영되지 않습니다. 개통된 휴대폰을 사용해주세요.").setPositiveButton(R.string.confirm,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(android.content.DialogInterface dialog, int which) {

						}
					}).show();

		String strUserLevel = "";
		String strUserId = "";
		String strUserName = "";

		// The user id, level and name are sent only while logged in, and stay empty for a guest.
		if (g_App.isLogin()) {
			strUserId = userInfo.strUserId;
			strUserLevel = userInfo.strUserLevel;
			strUserName = userInfo.strUserName;
		}

		// The area code is passed empty on this path.
		requestMainData(strRequestMainViewAptCode, "", strDong, strHo, strUserLevel, strThisPhoneNumber, strUserId, strUserName);
	}

	private void requestMainData(String strAptCode, String strAreaCode, String strDong, String strHo, String strRequestUserLevel,
								 String strThisPhoneNumber, String strUserId, String strUserName) //POST로 데이터 왕복
	{
		// Without a usable apartment code no request is sent and a toast is shown instead.
		if (strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0")) {
			showToast("메인 데이터를 조회하는데 필요한 필수 정보를 가져오는데 실패했습니다. 개발자에게 문의해주세요.");
			return;
		}

		// Stored before sending, so the reply handler and the section fillers compare against the
		// code that is being loaded.
		m_strRequestAptCode = strAptCode;

		VillizineUserInfo villizineUserInfo = g_App.getLoginUserInfo();

		String strAptCodeGCM = "";

		// UserAptCode is the user's own apartment. It is sent empty when logged out or when the
		// user's code is null or empty.
		if(villizineUserInfo != null) {
			if (villizineUserInfo.strAptCode == null) {
				strAptCodeGCM = "";
			} else if (villizineUserInfo.strAptCode.equals("")) {
				strAptCodeGCM = "";
			} else {
				strAptCodeGCM = villizineUserInfo.strAptCode;
			}
		}

		// Every main-data request posts SID select_main to apt_main.jsp under the WAS root.
		String strPostURL = g_App.getWAS_ROOT() + "apt_main.jsp";
		HttpEncryptCommThread thread = new HttpEncryptCommThread(VillizineMain.this, m_handlerGetMain);

		thread.setStrPostURL(strPostURL);
		thread.setBuffer("SID", "select_main");
		thread.setBuffer("AptCode", strAptCode); //필수 항목 삭제하지 말것
		thread.setBuffer("AreaCode", strAreaCode);
		thread.setBuffer("RequestUserLevel", strRequestUserLevel);
		thread.setBuffer("Dong", strDong);
		thread.setBuffer("Ho", strHo);
		thread.setBuffer("UserId", strUserId);

		// The phone number is added only for a logged-in user who has a non-empty number.
		if ( g_App.isLogin() ) {
			if ( strThisPhoneNumber != null && !strThisPhoneNumber.contentEquals("") ) {
				thread.setBuffer("ThisPhoneNumber", strThisPhoneNumber);
			}
		}

		thread.setBuffer("UserAptCode", strAptCodeGCM);
		thread.setBuffer("UserName", strUserName);

		// start returns at once. The reply arrives later on m_handlerGetMain.
		thread.start();
	}

	private void showHeaderImage(  ImageTypeView imgHeader, String strImgUrl   ){
		// A missing view or a null URL leaves the header image as it is.
		if (imgHeader == null || strImgUrl == null) return;

		imgHeader.setImageUrl( strImgUrl );

		// ImageSizeLoader reports the image's pixel size, and the view is then sized to a fixed
		// 100 dp height with the width keeping the aspect ratio. If 100 dp converts to 300 px, a
		// 600x300 image gets a width of (600 / 300.0) * 300 = 600 px.
		new ImageSizeLoader(imgHeader, this, new ImageSizeLoader.ImageSizeCallback() {
			@Override
			public void onImageSizeLoaded(int width, int height) {
				// 높이를 100dp로 고정
				int fixedHeight = NumberUtility.getDpToPixel(m_context, 100);
				// 비율에 맞춰 너비 계산
				int newWidth = (int) ((width / (double) height) * fixedHeight);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						newWidth,  fixedHeight  );
				imgHeader.setLayoutParams(params);
			}

			@Override
			public void onImageLoadFailed() {
			}
		}  ).execute(strImgUrl  );
	}




	private void showCommunityMenu( View viewMain, boolean bUseCommMenu  )
	{
		if (viewMain == null) return;

		// The community button is either hidden, or given the shared quick-menu width and made to
		// call goAptCommunity.
		LinearLayout linearLayout = (LinearLayout) viewMain.findViewById(R.id.btn_community  );
		if (linearLayout != null   )
		{
			if (bUseCommMenu == false) {
				linearLayout.setVisibility(View.GONE	);
			}
			else	{
				linearLayout.setLayoutParams(m_layoutParams  );
				linearLayout.setVisibility(View.VISIBLE	);

				if (linearLayout != null   ){
					linearLayout.setOnClickListener(new View.OnClickListener() {
						@Override   public void onClick(View v) {
							goAptCommunity();
						}
					}  );
				}
			}
		}
	}



	private void fillMainData( View viewMain,	ArrayList<String> arrMainDatas	)
	{
		// Without page 0 or data nothing is drawn.
		if (viewMain == null) return;
		if (arrMainDatas == null ) return;

		// Replies with fewer than 52 fields are ignored.
		if (arrMainDatas.size() < 52) {
			return;
		}


		// 아파트명
		String strAptName = arrMainDatas.get(0);
		// validationData treats null and whitespace-only text as missing, so a blank name becomes
		// an empty string.
		strAptName = validationData(strAptName) ? strAptName : "";
		getTopHeaderLayout();


		// The current apartment code and name are stored in g_App before the section fillers run,
		// because fillAptNoticeData, fillMoneyData and fillVoteData read the name back from there.
		g_App.setCurRequestAptInfo(this.m_strRequestAptCode, strAptName);

		// 스마트도어 사용 여부
		String strUseSMD = arrMainDatas.get(1);
		// Field 1 is the visit-pass count and defaults to "0" when it is blank.
		strUseSMD = validationData(strUseSMD) ? strUseSMD : "0";
		Log.d("TAG_MAIN_",strUseSMD);

// 화재점검
		String  strFireInfo1 = arrMainDatas.get(arrMainDatas.size() - 2);
		// The fire-inspection status and the completed count are always the last two fields,
		// whatever the length of the list.
		String strFireInfo2 = arrMainDatas.get(arrMainDatas.size() - 1)               ;

		// Field 2 is the total valid-key count and defaults to "0" when it is blank.
		String strUseValidInOut = arrMainDatas.get(2);
		strUseValidInOut = validationData(strUseValidInOut) ? strUseValidInOut : "0";
		Log.d("TAG_MAIN", strUseValidInOut);


		// Draws the smart-door and fire-inspection row and may start or stop the smart-door
		// service.
		fillUseSmartDoorDate( viewMain, strUseSMD, strUseValidInOut, strFireInfo1, strFireInfo2 	);


		// 장기주차신청
		String strUseParkingBillPayment = arrMainDatas.get(3);
		strUseParkingBillPayment = validationData(strUseParkingBillPayment) ? strUseParkingBillPayment : "";

		// 주차대행회사명
		String strParkingCompanyName = arrMainDatas.get(4);
		strParkingCompanyName = validationData(strParkingCompanyName) ? strParkingCompanyName : "";

		// 방문등록
		String strUseVisitRegist = arrMainDatas.get(5);
		strUseVisitRegist = validationData(strUseVisitRegist) ? strUseVisitRegist : "";

		// 차량출입기록
		String strUseParkingInOut = arrMainDatas.get(6);
		strUseParkingInOut = validationData(strUseParkingInOut) ? strUseParkingInOut : "";

		g_App.setCurAptUsePakingMenu(strUseParkingBillPayment);
		g_App.setCurAptUseVisitRegist(strUseVisitRegist);
		g_App.setCurAptUseParkingInOut(strUseParkingInOut);

		// Parking visibility depends on the user's apartment and parking setting, not on the
		// fields read above.
		showUseParkingMenu(  viewMain, strParkingCompanyName );


		// 제휴업체 메뉴
		String strAffiliateMenu = arrMainDatas.get(7);
		// Field 7 is the affiliate menu setting, stored in g_App and not drawn here.
		strAffiliateMenu = validationData(strAffiliateMenu) ? strAffiliateMenu : "";
		g_App.setCurAffiliateMenu(strAffiliateMenu);



		// 시설예약 메뉴
		String strAptReservationMenu = arrMainDatas.get(8);
		// Field 8 controls the reservation section, which is shown only when the value is "1".
		strAptReservationMenu = validationData(strAptReservationMenu) ? strAptReservationMenu : "";
		g_App.setCurAptReservationMenu(strAptReservationMenu);

		fillAptReservation( viewMain, strAptReservationMenu.contentEquals("1"));

		// Field 9 selects the housing-fair mode and field 10 is the seller flag used by
		// goHousingFairMenu.
		fillHousefiar( viewMain, arrMainDatas.get(9), arrMainDatas.get(10));

		// 공지사항
		fillAptNoticeData( viewMain, 0, arrMainDatas.get(11), arrMainDatas.get(12), arrMainDatas.get(13).contentEquals("1")  );


		// Introduction
		ArrayList<VillizineAptInfoImageRowItem> arrAptInfoImageRowItem = new ArrayList<VillizineAptInfoImageRowItem>();



		// The same fallback as in refreshActivity: current code, then PREF_LAST_APTCODE, then "1".
		String tmpAptCode = g_App.getCurRequestAptCode();
		if (tmpAptCode == null ||  tmpAptCode.contentEquals("")     ||   tmpAptCode.contentEquals("0"))
		{
			tmpAptCode = m_preference.getValue("PREF_LAST_APTCODE", "1");
			if (tmpAptCode == null ||  tmpAptCode.contentEquals("")     ||   tmpAptCode.contentEquals("0"))		tmpAptCode  = "1";
		}


		String strDong      = "";
		String strHo        = "";


		String strUserMsg   = "";
		if (g_App.isLogin())
		{
			VillizineUserInfo villizineUserInfo = g_App.getLoginUserInfo()   ;

			String strMyAptCode = villizineUserInfo.strAptCode  ;
			// The authority level for the shown apartment picks which dong, ho and greeting appear
			// in the intro card.
			int nAuthority = VillizineAuthority.getAuthority( villizineUserInfo, tmpAptCode  )   ;

			// Apartment "1" shows dong 101 and ho 101 with no message. Authority 3 shows the
			// user's own dong and ho.
			if (tmpAptCode.contentEquals("1"))
			{
				strDong      = "101";
				strHo        = "101";

				strUserMsg   = "";
			}
			else if (nAuthority == 3)
			{
				strDong      = villizineUserInfo.strDong   ;
				strHo        = villizineUserInfo.strHo     ;


			}
			else if (VillizineAuthority.isAdminAuthority( villizineUserInfo, tmpAptCode)  == 	true  )
			{
				String strUserLevel = villizineUserInfo.strUserLevel   ;

				if (strUserLevel.contentEquals( "5" ) )       strUserMsg   = "\uad00\ub9ac\uc0ac\ubb34\uc18c \uc785\ub2c8\ub2e4 :)";     else
					if (strUserLevel.contentEquals( "6" ) )   strUserMsg   = "\uc2dc\uc2a4\ud15c\uad00\ub9ac\uc790 \uc785\ub2c8\ub2e4 :)";     else
						strUserMsg   = ""     ;
			}
			else if (nAuthority == 2)
			{


				//////  입주안한사람인경우  가등록 임시로그인    ///
				if ( m_strRequestAptCode.contentEquals(tmpAptCode)    )
				{
					if ( strMyAptCode.contentEquals(tmpAptCode)    )
					{
						strUserMsg   = "\uc785\uc8fc\ubbfc \uc778\uc99d \ud6c4 \uc774\uc6a9\ud574 \uc8fc\uc138\uc694 :)";
					}
				}
			}
			else
			{
				if ( strMyAptCode.contentEquals(tmpAptCode)    )
				{


				}
			}

			////   입주자인경우 커뮤니티 기능       ///
			if ((g_App.getLoginUserInfo() != null ) && (g_App.getLoginUserInfo().strAptCommunityCompany  != null ) && !g_App.getLoginUserInfo().strAptCommunityCompany.contentEquals("")   )
			{
				showCommunityMenu(viewMain, true         );
			}
			else
			{
				showCommunityMenu(viewMain, false         );
			}

		}
		else
		{
			// For a guest the code comes straight from PREF_LAST_APTCODE, with no check for empty
			// or "0".
			tmpAptCode = m_preference.getValue("PREF_LAST_APTCODE", "1");
			showCommunityMenu(viewMain, false          );
			strUserMsg   = "\ub85c\uadf8\uc778 \ud6c4 \uc774\uc6a9\ud574 \uc8fc\uc138\uc694 :)";
		}





		// Intro 정보를 배열에 넣음
		arrAptInfoImageRowItem.add( new VillizineAptInfoImageRowItem(tmpAptCode, strAptName, strDong, strHo, null, strUserMsg));
		setAptInfoData( viewMain, arrAptInfoImageRowItem );


		String strAptImg_URL = arrMainDatas.get(14);
		arrAptInfoImageRowItem.add( new VillizineAptInfoImageRowItem(tmpAptCode, strAptName, strDong, strHo, strAptImg_URL, strUserMsg));
		setAptInfoData( viewMain, arrAptInfoImageRowItem );




		// 전월1회차재무정보
		fillMoneyData(viewMain, arrMainDatas.get(15), arrMainDatas.get(16), arrMainDatas.get(17));



		// Use NEIGHBORHOOD MENU
		boolean bUseNeighborhoodListMenu = arrMainDatas.get(18).contentEquals("1");
		showNeighborhoodMenu( viewMain, bUseNeighborhoodListMenu);


        // NEIGHBORHOOD LIST
		String strNeighborMsgId = "";
		String strNeighborMsgLink = "";
		String strNeighbotMsgImageUrl = "";
		String strNeighborMsgSubject = "";
		String strNeighborMsgUsingComment = "";
		String strNeighborMsgDate = "";
		String strNeighborMsgUnsolved = "";
		String strNeighborMsgEtc1 = "";
		String strNeighborMsgEtc2 = "";

		String strNeighborMsgId2 = "";
		String strNeighborMsgLink2 = "";
		String strNeighbotMsgImageUrl2 = "";
		String strNeighborMsgSubject2 = "";
		String strNeighborMsgUsingComment2 = "";
		String strNeighborMsgDate2 = "";
		String strNeighborMsgUnsolved2 = "";
		String strNeighborMsgEtc1_2 = "";
		String strNeighborMsgEtc2_2 = "";

		// Fields 19 to 27 go, in order, to the nine text parameters of fillNeighborhoodData, and
		// only when the section is on.
		if (bUseNeighborhoodListMenu == true) {

			strNeighborMsgId = arrMainDatas.get(19);
			strNeighborMsgLink = arrMainDatas.get(20);
			strNeighbotMsgImageUrl = arrMainDatas.get(21);
			strNeighborMsgSubject = arrMainDatas.get(22);
			strNeighborMsgUsingComment = arrMainDatas.get(23);
			strNeighborMsgDate = arrMainDatas.get(24);
			strNeighborMsgUnsolved = arrMainDatas.get(25);
			strNeighborMsgEtc1 = arrMainDatas.get(26);
			strNeighborMsgEtc2 = arrMainDatas.get(27);

			fillNeighborhoodData( viewMain, 0, true, strNeighborMsgId, strNeighborMsgLink, strNeighbotMsgImageUrl,
					strNeighborMsgSubject, strNeighborMsgUsingComment, strNeighborMsgDate, strNeighborMsgUnsolved,	strNeighborMsgEtc1, strNeighborMsgEtc2  );
		}





//////////////////////////////////////////////////////////////////
		// NEIGHBORHOOD LIST (두번째)
		strNeighborMsgId2 = arrMainDatas.get(28);
		strNeighborMsgLink2 = arrMainDatas.get(29);
		strNeighbotMsgImageUrl2 = arrMainDatas.get(30);
		strNeighborMsgSubject2 = arrMainDatas.get(31);
		strNeighborMsgUsingComment2 = arrMainDatas.get(32);
		strNeighborMsgDate2 = arrMainDatas.get(33);
		strNeighborMsgUnsolved2 = arrMainDatas.get(34);
		strNeighborMsgEtc1_2 = arrMainDatas.get(35);
		strNeighborMsgEtc2_2 = arrMainDatas.get(36);

		if (bUseNeighborhoodListMenu == true) {
			fillNeighborhoodData( viewMain, 1, strNeighborMsgId2 != null && !strNeighborMsgId2.contentEquals(""), strNeighborMsgId2, strNeighborMsgLink2, strNeighbotMsgImageUrl2,
					strNeighborMsgSubject2, strNeighborMsgUsingComment2, strNeighborMsgDate2, strNeighborMsgUnsolved2,	strNeighborMsgEtc1_2, strNeighborMsgEtc2_2	);
		}





    	    	
    	// 배송


		String strUseDelivery = arrMainDatas.get(37);
		// Field 37 set to "1" shows the delivery section, and field 38 is the count of parcels not
		// yet picked up.
		boolean bUseDeliveryMenu = strUseDelivery.contentEquals("1");

		String strDeliveryCnt = arrMainDatas.get(38);
		fillDeliveryData( viewMain, bUseDeliveryMenu, strDeliveryCnt);



    	    	
    	// 이벤트 배너
    	boolean bUseEventBanner = false;
    	// The event banner is hidden on every load, because the flag passed here is the fixed
    	// value false.
    	showEventBanner(viewMain, bUseEventBanner);


	
    	// 투표
    	String strVoteId = "";
    	String strVoteSubject = "";
    	String strVoteType = "";
    	String strVoteStatus = "";
    	String strVoteItemPreview = "";
    	String strVoteStartDate = "";
    	String strVoteEndDate = "";
    	String strVoteOwnerYn = "";
    	String strVoteUserCodeNo = "";
    	
    	// Fields 39 to 47 describe the latest vote. Field 46 set to "1" marks the user as an
    	// owner, which lets goVoteMenu open votes for users who are not verified residents.
    	strVoteId = arrMainDatas.get(39);
    	strVoteSubject = arrMainDatas.get(40);      				// VoteTitle
    	strVoteType = arrMainDatas.get(41);         				// VoteType
    	strVoteStatus = arrMainDatas.get(42);       				// VoteStatus
    	strVoteItemPreview = arrMainDatas.get(43);    				// VoteItemPreview
    	strVoteStartDate = arrMainDatas.get(44);    				// VoteStartDate
    	strVoteEndDate = arrMainDatas.get(45);      				// VoteEndDate
		strVoteOwnerYn = arrMainDatas.get(46);      				// VoteOwnerYn
		strVoteUserCodeNo = arrMainDatas.get(47);   				// VoteUserCodeNo
 


    	boolean bIsOwner = strVoteOwnerYn.contentEquals("1");


		fillVoteData( viewMain, strVoteId, strVoteSubject, strVoteType, strVoteStatus, strVoteItemPreview, strVoteStartDate,	strVoteEndDate,	bIsOwner,	strVoteUserCodeNo);


		// 중고장터 (첫번째)
    	String strProduceOrFleaMarketNo = "";
    	// Fields 48 to 54 are the first flea-market item. The image URL is at 49, before the
    	// subject at 50.
    	strProduceOrFleaMarketNo = arrMainDatas.get(48);

		String strFleaMarketImageUrl = "";
		String strFleaMarketSubject = "";
		String strFleaMarketPrice = "";
		String strFleaMarketRegDate = "";
		String strFleaMarketSellerID = "";
		String strFleaMarketSellerName = "";

		int nFarmOrFlea = 0;

		strFleaMarketSubject = arrMainDatas.get(50);
		strFleaMarketImageUrl = arrMainDatas.get(49);
		strFleaMarketPrice = arrMainDatas.get(51);
		strFleaMarketRegDate = arrMainDatas.get(52);
		strFleaMarketSellerID = arrMainDatas.get(53);
		strFleaMarketSellerName = arrMainDatas.get(54);
		fillFleaMarketData(viewMain, nFarmOrFlea, strProduceOrFleaMarketNo, strFleaMarketSubject, strFleaMarketImageUrl, strFleaMarketPrice, strFleaMarketRegDate, strFleaMarketSellerID, strFleaMarketSellerName);


    	
    	


		
		// 중고장터 (두번째)
    	strProduceOrFleaMarketNo = arrMainDatas.get(55);
		// Fields 55 to 61 are the second item, with the same layout offset by seven.
		strFleaMarketSubject = arrMainDatas.get(57);
		strFleaMarketImageUrl = arrMainDatas.get(56);
		strFleaMarketPrice = arrMainDatas.get(58);
		strFleaMarketRegDate = arrMainDatas.get(59);
		strFleaMarketSellerID = arrMainDatas.get(60);
		strFleaMarketSellerName = arrMainDatas.get(61);
		int nFleaMarketIndex = 1;
		fillFleaMarketData(viewMain, nFleaMarketIndex, strProduceOrFleaMarketNo, strFleaMarketSubject, strFleaMarketImageUrl, strFleaMarketPrice, strFleaMarketRegDate, strFleaMarketSellerID, strFleaMarketSellerName);


		
		
    	// 라이프 포스트 (첫번째)
    	String strLifePostNo = arrMainDatas.get(62);
		String strLifePostImageUrl = arrMainDatas.get(63);
		int nLifePostIndex = 0;

		String strLifePostSubject = arrMainDatas.get(64);
		fillLivingPostData(viewMain, nLifePostIndex, strLifePostNo, strLifePostSubject, strLifePostImageUrl);
    	

    	
		
		// 라이프 포스트 (두번째)
    	strLifePostNo = arrMainDatas.get(65);
		strLifePostImageUrl = arrMainDatas.get(66);
		nLifePostIndex = 1;

		strLifePostSubject = arrMainDatas.get(67);
		fillLivingPostData(viewMain, nLifePostIndex, strLifePostNo, strLifePostSubject, strLifePostImageUrl);
    	

    
    	

    	    
    	// HasPopupNotice
		String strPopupNoitce = arrMainDatas.get(68);

		// UseStoreMenu
		String strUseStoreMenu = arrMainDatas.get(69);
		// Field 69 set to "1" shows the store section. Fields 70 to 73 and 74 to 77 are the two
		// store items: id, link, image URL and subject.
		boolean bUseStoreMenu = strUseStoreMenu.contentEquals("1");
		showStoreMenu(viewMain, bUseStoreMenu);

		// StoreNoList
		String strStoreId = arrMainDatas.get(70);

		// StoreLink
		String strStoreLink = arrMainDatas.get(71);

		// StoreImageUrlList
		String strStoreImageUrl = arrMainDatas.get(72);

		// StoreSubjectList
		String strStoreSubject = arrMainDatas.get(73);
		if (bUseStoreMenu) {
			fillStoreData(viewMain, 0, strStoreId, strStoreLink, strStoreSubject, strStoreImageUrl);
		}


		// StoreNoList
		String strStoreId2 = arrMainDatas.get(74);

		// StoreLink
		String strStoreLink2 = arrMainDatas.get(75);

		// StoreImageUrlList
		String strStoreImageUrl2 = arrMainDatas.get(76);

		// StoreSubjectList
		String strStoreSubject2 = arrMainDatas.get(77);
		if (bUseStoreMenu) {
			fillStoreData(viewMain, 1, strStoreId2, strStoreLink2, strStoreSubject2, strStoreImageUrl2);
		}





		// 공지 팝업창 노출
		showAnnouncePopupMessage();

		// 팝업창에서 공지사항 노출
		showPopupMessage(strPopupNoitce);


		// InoutEventId
		String strUseWishInoutEvent = arrMainDatas.get(78);
		// Field 78 holds the encoded list of items for the grid section.
		showWiseMenu( viewMain, strUseWishInoutEvent);

		// BannerGroup
		ArrayList<VillizineBannerRowItem> arrM00BannerRowData = new ArrayList<VillizineBannerRowItem>();
		ArrayList<VillizineBannerRowItem> arrM01BannerRowData = new ArrayList<VillizineBannerRowItem>();
		ArrayList<VillizineBannerRowItem> arrM02BannerRowData = new ArrayList<VillizineBannerRowItem>();
		ArrayList<VillizineBannerRowItem> arrM03BannerRowData = new ArrayList<VillizineBannerRowItem>();
		ArrayList<VillizineBannerRowItem> arrM04BannerRowData = new ArrayList<VillizineBannerRowItem>();
		ArrayList<VillizineBannerRowItem> arrM05BannerRowData = new ArrayList<VillizineBannerRowItem>();
		ArrayList<VillizineBannerRowItem> arrM06BannerRowData = new ArrayList<VillizineBannerRowItem>();
		ArrayList<VillizineBannerRowItem> arrM07BannerRowData = new ArrayList<VillizineBannerRowItem>();
		ArrayList<VillizineBannerRowItem> arrM08BannerRowData = new ArrayList<VillizineBannerRowItem>();

		// Field 79 is split into rows on AD_ROW_DEL and each row into columns on AD_COL_DEL.
		// Columns are read in blocks of eight, of which the first seven are used. A row of 16
		// columns gives two banners, built from columns 0 to 6 and 8 to 14. Text without the row
		// delimiter yields no banners.
		String strBannerGroup = arrMainDatas.get(79);      // 배너정보 String
		if (strBannerGroup.contentEquals("") == false)
		{
			if (strBannerGroup.contains(GlobalVar.Delimiter.AD_ROW_DEL) == true)
			{
				ArrayList<String> token = StringUtility.getTokens(GlobalVar.Delimiter.AD_ROW_DEL, strBannerGroup, false);
				for (int i = 0; i < token.size(); i++)
				{
					ArrayList<String> innerToken = StringUtility.getTokens(GlobalVar.Delimiter.AD_COL_DEL, token.get(i), false);
					if (innerToken != null)
					{
						for (int j = 0; j < innerToken.size(); j += 8)
						{
							String strAD_MENU_ID     = innerToken.get(j);
							String strAD_MENU_NM     = innerToken.get(j + 1);
							String strAD_IMAGE_PATH  = innerToken.get(j + 2);

							// The image path is encoded first and then joined to the image root,
							// giving the full URL the slider loads.
							strAD_IMAGE_PATH = FileUtility.getEncodingPath(strAD_IMAGE_PATH);
							strAD_IMAGE_PATH = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strAD_IMAGE_PATH);

							String strAD_LINK_URL    = innerToken.get(j + 3);
							String strAD_USE_LINK_URL = innerToken.get(j + 4);
							String strAD_LINK_KIND   = innerToken.get(j + 5);
							String strAD_IMAGE_TITLE = innerToken.get(j + 6);

							// Menu ids M00 to M05 fill the six groups. The lists for M06 to M08
							// are created but nothing is added to them, and rows with any other id
							// are dropped.
							if (strAD_MENU_ID.contentEquals("M00"))
							{
								arrM00BannerRowData.add(new VillizineBannerRowItem(strAD_MENU_ID, strAD_MENU_NM, strAD_IMAGE_PATH, strAD_LINK_URL, strAD_USE_LINK_URL, strAD_LINK_KIND, strAD_IMAGE_TITLE));
							}
							else if (strAD_MENU_ID.contentEquals("M01"))
							{
								arrM01BannerRowData.add(new VillizineBannerRowItem(strAD_MENU_ID, strAD_MENU_NM, strAD_IMAGE_PATH, strAD_LINK_URL, strAD_USE_LINK_URL, strAD_LINK_KIND, strAD_IMAGE_TITLE));
							}
							else if (strAD_MENU_ID.contentEquals("M02"))
							{
								arrM02BannerRowData.add(new VillizineBannerRowItem(strAD_MENU_ID, strAD_MENU_NM, strAD_IMAGE_PATH, strAD_LINK_URL, strAD_USE_LINK_URL, strAD_LINK_KIND, strAD_IMAGE_TITLE));
							}
							else if (strAD_MENU_ID.contentEquals("M03"))
							{
								arrM03BannerRowData.add(new VillizineBannerRowItem(strAD_MENU_ID, strAD_MENU_NM, strAD_IMAGE_PATH, strAD_LINK_URL, strAD_USE_LINK_URL, strAD_LINK_KIND, strAD_IMAGE_TITLE));
							}
							else if (strAD_MENU_ID.contentEquals("M04"))
							{
								arrM04BannerRowData.add(new VillizineBannerRowItem(strAD_MENU_ID, strAD_MENU_NM, strAD_IMAGE_PATH, strAD_LINK_URL, strAD_USE_LINK_URL, strAD_LINK_KIND, strAD_IMAGE_TITLE));
							}
							else if (strAD_MENU_ID.contentEquals("M05"))
							{
								arrM05BannerRowData.add(new VillizineBannerRowItem(strAD_MENU_ID, strAD_MENU_NM, strAD_IMAGE_PATH, strAD_LINK_URL, strAD_USE_LINK_URL, strAD_LINK_KIND, strAD_IMAGE_TITLE));
							}
						}
					}
				}
			}
		}


			// All six groups are passed even when empty, and setViewPagerAD hides the slider of an
			// empty group.
			setViewPagerAD( viewMain, 0,  arrM00BannerRowData       );
			setViewPagerAD( viewMain, 1,  arrM01BannerRowData       );
			setViewPagerAD( viewMain, 2,  arrM02BannerRowData       );
			setViewPagerAD( viewMain, 3,  arrM03BannerRowData       );
			setViewPagerAD( viewMain, 4,  arrM04BannerRowData       );
			setViewPagerAD( viewMain, 5,  arrM05BannerRowData       );

			// Field 80 is an optional header image, shown at a fixed 100 dp height when it is
			// present.
			String strAFFILIATE_IMAGE_URL = arrMainDatas.get(80);   // AFFILIATE_IMAGE_URL
			if (strAFFILIATE_IMAGE_URL != null &&  !strAFFILIATE_IMAGE_URL.contentEquals("") ) {
				strAFFILIATE_IMAGE_URL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strAFFILIATE_IMAGE_URL);
				showHeaderImage(  (ImageTypeView) viewMain.findViewById( R.id.imgv_aptinfo   ), strAFFILIATE_IMAGE_URL        );
			}

			// Field 81 is read here and not used further in this method.
			String strSoftDelete = arrMainDatas.get(81);

			// 이벤트 배너 이미지 숨김
			m_imgADBannerEx.setVisibility(View.GONE);
			// From here on onStop and onResume may call methods on the sliders.
			m_bViewPagerSetting = true;
			m_VillizineInfo     = true;

			// The date on the fortune card is set to today on every load.
			setUnse( viewMain)     ;

	}

    public void goAptCommunity() {

        // Missing login info returns without any message, before the login check below.
        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
        if (loginUserInfo == null) return;

        if (!g_App.isLogin()) {
            new AlertDialog.Builder( m_context, R.style.custom_alert)
                    .setTitle("로그인")
                    .setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠어요?")
                    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent( m_context, VillizineUserLogin.class );
                            m_context.startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.negative_button, null)
                    .show();
            return;
        }
        final String strAptCode = loginUserInfo.strAptCode;
        // Level "2" is offered resident registration. When the user's apartment code is "0" or "1"
        // the apartment selection screen opens instead of the registration screen.
        if (loginUserInfo.strUserLevel.contentEquals("2") == true) {
            final VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "입주민으로 등록된 우리 아파트 정보가 있어야 이용하실 수 있습니다.\n지금 입주민 등록을 하시겠어요?", Gravity.CENTER);
            villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strAptCode = g_App.getLoginUserInfo().strAptCode;
                    if (strAptCode.contentEquals("0") == false && strAptCode.contentEquals("1") == false) {
                        Intent intent = new Intent( m_context, VillizineUserRegistResident.class);
                        intent.putExtra("ACTIVITYMODE", 1);
                        startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent( m_context, VillizineUserSelectApt.class);
                        intent.putExtra("ACTIVITYMODE", VillizineUserSelectApt.MODE_DIRECTCALL);
                        startActivity(intent);
                    }
                }
            });

            villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (villizineDialog != null && villizineDialog.isShowing() == true) {
                        villizineDialog.dismiss();
                    }
                }
            });
            villizineDialog.show();
        }
        else  {
            // Other levels go to the community screen when they have an apartment code that is not
            // "0"; otherwise they are offered apartment selection.
            if (strAptCode != null && strAptCode.contentEquals("") == false && strAptCode.contentEquals("0") == false)  {
                Intent intent = new Intent(m_context, VillizineCommunityBase.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                m_context.startActivity(intent);
            }
            else  {
                final VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "입주민으로 등록된 우리 아파트 정보가 있어야 이용하실 수 있습니다.\n지금 입주민 등록을 하시겠어요?", Gravity.CENTER);
                villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent( m_context, VillizineUserSelectApt.class);
                        m_context.startActivity(intent);
                    }
                });

                villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (villizineDialog != null && villizineDialog.isShowing() == true) {
                            villizineDialog.dismiss();
                        }
                    }
                });
                villizineDialog.show();
            }
        }
    }

    private void showWiseMenu(View view, String strWiseApt) {

        if (view == null) return;

        // The section is made visible even when the item string turns out to be empty.
        LinearLayout ly_dogbeauty = (LinearLayout) view.findViewById(R.id.ly_dogbeauty);
        if (ly_dogbeauty == null) return;
        ly_dogbeauty.setVisibility(View.VISIBLE);

        // The RecyclerView is found on the activity rather than on the passed view, and is given a
        // four-column grid.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        List<VillizineWiseAptLiftRowItem> rowListItems = new ArrayList<VillizineWiseAptLiftRowItem>();
        ArrayList<String> arrStrWise = new ArrayList<>();
        ArrayList<String> arrStrItems = new ArrayList<>();

        if (strWiseApt.contentEquals("") == false)  {
            // The text must contain the row delimiter at least once; otherwise no items are built
            // and the adapter is left as it was.
            if (strWiseApt.contains(GlobalVar.Delimiter.SECOND_ROW_DEL) == true)  {
                arrStrWise = StringUtility.getTokens(GlobalVar.Delimiter.SECOND_ROW_DEL,strWiseApt, false);
                for (int i = 0; i < arrStrWise.size(); i++) {
                    arrStrItems = StringUtility.getTokens(GlobalVar.Delimiter.SECOND_COL_DEL, arrStrWise.get(i), false);
                    if (arrStrItems == null) continue;
                    // each item spans six fields
                    for (int j = 0; j < arrStrItems.size(); j += 6) {
                        // Of each block of six fields the first five are used. A row of 12 fields
                        // gives two items, built from fields 0 to 4 and 6 to 10.
                        String strPostID = arrStrItems.get(j + 0);
                        String strTitle = arrStrItems.get(j + 1);
                        String strHashTag = arrStrItems.get(j + 2);
                        String strRegDate = arrStrItems.get(j + 3);
                        String strPhoto = arrStrItems.get(j + 4);
                        strPhoto = StringUtility.getFullImageURL(g_App.getIMG_ROOT(),strPhoto);
                        rowListItems.add(new VillizineWiseAptLiftRowItem(strTitle, strPostID, strHashTag, strRegDate, strPhoto));
                    }
                }
                // The adapter is built once after the loop from the whole accumulated list, so it
                // holds the items of every row.
                VillizineWiseAptLifeAdapter rcAdapter = new VillizineWiseAptLifeAdapter(rowListItems, m_context);
                recyclerView.setAdapter(rcAdapter);
                // fillMainData runs on every refresh, so the divider is added only while the list
                // has none, to avoid stacking dividers.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new DividerItemDecoration(this, 4));
                }
                // Nested scrolling is turned off so the grid does not scroll separately from the
                // page that holds it.
                recyclerView.setNestedScrollingEnabled(false);
            }
        }
    }

    private void showAnnouncePopupMessage() {

        // A null or empty message means there is nothing to announce.
        if (m_strAnnouncePopupMessage == null) return;
        if (m_strAnnouncePopupMessage.contentEquals("")) return;

        // Set before the popup starts, so the system-notice check that follows in fillMainData is
        // skipped during this pass.
        m_bSYSNoticePopup = true;

        Intent intent = new Intent(this, VillizineAnnouncePopupDialogActivity.class);
        intent.putExtra("MESSAGE", m_strAnnouncePopupMessage);
        startActivityForResult(intent, ANNOUNCE_MESSAGE );
    }

    private void showPopupMessage(String strSysNoticeId) {

        // The system notice opens only when no other popup was shown, the first-download flag has
        // been cleared, and the notice id is non-empty and differs from the id stored under
        // sysnotice_id.
        if (!m_bSYSNoticePopup) {
            boolean bFirstDownload = m_preference.getValue("PREF_FIRST_DOWNLOAD_FLAG", true);
            if (!bFirstDownload) {
                String strLastId = m_preference.getValue("sysnotice_id","");
                if (!strSysNoticeId.contentEquals(strLastId) && !strSysNoticeId.contentEquals("")) {
                    String strShowSysNoticeId = "";
                    if (strLastId.contentEquals(strSysNoticeId)) {
                        if (strLastId.contentEquals("")) strShowSysNoticeId = strLastId;
                        else strShowSysNoticeId = "";
                    }
                    // Started for a result under SYSNOTICE, so an OK return sets m_bSYSNoticePopup
                    // and the notice is not shown again during this activity's life.
                    Intent intent = new Intent(this, VillizineSYSNoticePopupDialogActivity.class);
                    intent.putExtra("LAST_SYSNOTICE_ID", strShowSysNoticeId);
                    startActivityForResult(intent, SYSNOTICE);
                    showAnimation(R.anim.bottom_in_activity, R.anim.not_move_activity);
                }
            }
        }
    }

    private void showEventBanner(View view, boolean bValue) {

        if (view == null) return;
        // With no event-banner view in the layout there is nothing to show or hide.
        ImageView imgv_event_recommend = (ImageView) view.findViewById(R.id.imgv_event_recommend);
        if (imgv_event_recommend == null) return;
        if (bValue) {
            imgv_event_recommend.setVisibility(View.VISIBLE);
            imgv_event_recommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(m_context, VillizineEventRecommend.class);
                    startActivity(intent);
                }
            });
        }
        else {
            imgv_event_recommend.setVisibility(View.GONE);
        }
    }

    private void setViewPagerAD(View view, int nIndex, ArrayList<VillizineBannerRowItem> arrADBannerData) {

        if (view == null) return;

        // The two arrays list the six sliders and their divider lines in the same order, so one
        // index selects a matching pair.
        Integer[] arrImageView = new Integer[] { R.id.viewpager_ad_banner00, R.id.viewpager_ad_banner01,R.id.viewpager_ad_banner02, R.id.viewpager_ad_banner03, R.id.viewpager_ad_banner04, R.id.viewpager_ad_banner05};
        Integer[] arrLine = new Integer[] { R.id.line_sliderview_M00, R.id.line_sliderview_M01, R.id.line_sliderview_M02, R.id.line_sliderview_M03, R.id.line_sliderview_M04, R.id.line_sliderview_M05};

        LinearLayout ly_line_M03 = (LinearLayout) view.findViewById(R.id.ly_line_M03);
        LinearLayout ly_line_M04 = (LinearLayout) view.findViewById(R.id.ly_line_M04);
        // nIndex picks both the slider and its matching line from two parallel arrays. It must be
        // 0 to 5, or the array lookup throws.
        SliderView sliderView   = (SliderView) view.findViewById(arrImageView[nIndex]);
        // Rounds the slider's corners before its data is set.
        ImageDrawablerounding(null, null, sliderView);

        LinearLayout line_sliderview_M = (LinearLayout)view.findViewById(arrLine[nIndex]);

        // When the layout has no slider for this index, its divider line is hidden and nothing
        // else is set up.
        if (sliderView == null) {
            if (line_sliderview_M != null) line_sliderview_M.setVisibility(View.GONE);
            return;
        } else if (arrADBannerData.size() == 0) {

            sliderView.setVisibility(View.GONE);
            line_sliderview_M.setVisibility(View.GONE);
            ly_line_M03.setVisibility(View.VISIBLE);
        } else {

            sliderView.setVisibility(View.VISIBLE);
            line_sliderview_M.setVisibility(View.VISIBLE);
            ly_line_M03.setVisibility(View.GONE);
        }

        // A new adapter is built each time with the shared banner click listener.
        m_SliderAdapter = new VillizineBannerAdapter(this, arrADBannerData, m_onClickListener);
        sliderView.setSliderAdapter(m_SliderAdapter);

        // A single banner does not auto cycle, does not scroll without end, and uses a simple
        // transition. Two or more banners cycle and wrap around.
        if (m_SliderAdapter.getCount() == 1) {
            sliderView.stopAutoCycle();
            sliderView.setInfiniteAdapterEnabled(false);
            sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            sliderView.setAutoCycle(false);
        }
        else {
            sliderView.startAutoCycle();
            sliderView.setInfiniteAdapterEnabled(true);
            sliderView.setAutoCycle(true);
        }
        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM); // set indicator animation
        // The slider itself gets the same click listener as the banner items, which reads the five
        // banner tags from whichever view was clicked.
        sliderView.setOnClickListener(m_onClickListener);
        m_SliderAdapter.notifyDataSetChanged();

        if (arrADBannerData.size() > 0) {
            // The slider height follows the first banner's aspect ratio across the display width
            // minus a 15 dp margin on each side. At density 3 the margin is (int)(45 + 0.5) = 45
            // px; on a 1080 px display a 1200x600 image gives (1080 - 90) * 0.5 = 495 px.
            new ImageSizeLoader(sliderView, VillizineMain.this, new ImageSizeLoader.ImageSizeCallback() {
                @Override
                public void onImageSizeLoaded(int width, int height) {
                    int displayWidth = g_App.getDisplayWidth();
                    float density = getResources().getDisplayMetrics().density;
                    int padding = (int) (15 * density + 0.5f);
                    double aspectRatio = (double) height / width;
                    LinearLayout.LayoutParams newLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, (int) ((displayWidth - padding * 2) * aspectRatio));
                    newLayoutParams.setMargins(padding, 0, padding, 0);
                    sliderView.setLayoutParams(newLayoutParams);
                }

                @Override
                public void onImageLoadFailed() {
                }
            }).execute(arrADBannerData.get(0).getStrBannerImageURL());
        }
    }

    private void fillAptReservation(View view, boolean bUsetReservationMenu) {

        // Both layouts must exist in the passed view, because there are no null checks here.
        LinearLayout ly_reservation = (LinearLayout) view.findViewById(R.id.ly_reservation);
        RelativeLayout ly_AptReservation = (RelativeLayout) view.findViewById(R.id.ly_AptReservation);
        ImageDrawablerounding(null, ly_AptReservation, null);

        if (bUsetReservationMenu == false) {
            ly_reservation.setVisibility(View.GONE);
            ly_AptReservation.setVisibility(View.GONE);
        }
        else  {
            ly_reservation.setVisibility(View.VISIBLE);
            ly_AptReservation.setVisibility(View.VISIBLE);
        }

        // The click is wired whether or not the section is visible. goAptReservation decides
        // whether the user may enter.
        ly_AptReservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VillizineMain.this, VillizineAptReservationMain.class);
                goAptReservation(intent);
            }
        });
    }

    private void fillHousefiar(View view, String strHousingFair, String strSeller) {

        LinearLayout ly_housingfair = (LinearLayout) view.findViewById(R.id.ly_housingfair);
        TextView txt_housingfairSubject = (TextView) view.findViewById(R.id.txt_housingfairSubject);
        Button btn_housingfair = (Button) view.findViewById(R.id.imgbtn_more_house);
        RelativeLayout ly_house = (RelativeLayout) view.findViewById(R.id.ly_house);
        TextView txt_card01 = (TextView) view.findViewById(R.id.txt_card01);
        TextView txt_card02 = (TextView) view.findViewById(R.id.txt_card02);
        ImageDrawablerounding(null, ly_house, null);

        // "0" hides the section, while "1" and "2" show it with the occupancy-fair or the
        // housing-fair texts. Any other value leaves the previous visibility and texts.
        if (strHousingFair.contentEquals("0")) {
            ly_housingfair.setVisibility(View.GONE);
            txt_housingfairSubject.setVisibility(View.GONE);
            btn_housingfair.setVisibility(View.GONE);
            ly_house.setVisibility(View.GONE);

        } else if (strHousingFair.contentEquals("1")) {

            ly_housingfair.setVisibility(View.VISIBLE);
            txt_housingfairSubject.setVisibility(View.VISIBLE);
            btn_housingfair.setVisibility(View.VISIBLE);
            ly_house.setVisibility(View.VISIBLE);
            txt_card01.setText("입주박람회 바로가기");
            txt_card02.setText("# 온라인 입주박람회");
            txt_housingfairSubject.setText(R.string.occupancy_fair);
        } else if (strHousingFair.contentEquals("2")) {

            ly_housingfair.setVisibility(View.VISIBLE);
            txt_housingfairSubject.setVisibility(View.VISIBLE);
            btn_housingfair.setVisibility(View.VISIBLE);
            ly_house.setVisibility(View.VISIBLE);
            txt_card01.setText("하우징페어 바로가기");
            txt_card02.setText("# 온라인 하우징페어");
            txt_housingfairSubject.setText(R.string.housingfair);
        }

        // The layout and the more button both open the housing-fair list through goHousingFairMenu
        // with the mode and seller flag captured at fill time.
        ly_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VillizineMain.this, VillizineHousingFairList.class);
                goHousingFairMenu(intent, strHousingFair, strSeller);
            }
        });

        btn_housingfair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VillizineMain.this, VillizineHousingFairList.class);
                goHousingFairMenu(intent, strHousingFair, strSeller);
            }
        });
    }

    private void fillAptNoticeData(View view, int nIndex, String strNoticeId, String strSubject,boolean bUseReply) {

        if (view == null) return;
        // Only indexes 0 and 1 have views. Any other index returns before anything is changed.
        if (nIndex < 0 || nIndex > 1) return;

        // The title, the more button and the quick-menu button all open the notice list.
        TextView ly_title_aptnotice = (TextView) view.findViewById(R.id.ly_title_aptnotice);
        if (ly_title_aptnotice != null) {
            ly_title_aptnotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goAptNoticeList();
                }
            });
        }

        TextView imgbtn_more_notice = (TextView) view.findViewById(R.id.imgbtn_more_aptnotice);
        if (imgbtn_more_notice != null) {
            imgbtn_more_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goAptNoticeList();
                }
            });
        }

        LinearLayout btn_aptnotice = (LinearLayout) view.findViewById(R.id.btn_aptnotice);
        if (btn_aptnotice != null) {
            btn_aptnotice.setLayoutParams(m_layoutParams);
            btn_aptnotice.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    goAptNoticeList();
                }
            });
        }

        ImageView img_bg_aptnotice = (ImageView) view.findViewById(R.id.img_bg_aptnotice);
        ImageDrawablerounding(img_bg_aptnotice, null, null);

        TextView txt_aptname = (TextView) view.findViewById(R.id.txt_aptname);

        // A logged-in user with no current apartment name causes an early return, so the notice
        // row keeps its previous text and click. A guest gets the name set whether or not it is
        // empty.
        if (g_App.isLogin()) {
            String strAptName = g_App.getCurRequestAptName();
            if (strAptName == null || strAptName.contentEquals("")) return;
            else txt_aptname.setText(strAptName);
        }
        else {
            txt_aptname.setText(g_App.getCurRequestAptName());
        }

        // A missing id or subject is replaced by a placeholder text and an empty id, and a click
        // on a row with an empty id does nothing.
        if (validationData(strNoticeId) == false || validationData(strSubject) == false) {
            strNoticeId = "";
            strSubject = "등록된 아파트 소식이 없어요.";
        }

        Integer[] Ids = new Integer[] {R.id.txtv_content_aptnotice1, R.id.txtv_content_aptnotice2};
        TextView txtvAptName = (TextView) view.findViewById(Ids[nIndex]);
        if( txtvAptName != null )
        {
            txtvAptName.setText(strSubject);
        }

        Integer[] idxIds = new Integer[]{R.id.ly_content_aptnotice1, R.id.ly_content_aptnotice2};
        LinearLayout linearLayout = (LinearLayout)view.findViewById(idxIds[nIndex]);
        if( linearLayout != null )
        {
            // The notice id and reply flag are stored as tags and read back when the row is
            // clicked, so each refresh updates what the existing listener opens.
            linearLayout.setTag(R.string.post_id, strNoticeId);
            linearLayout.setTag(R.string.etc1, bUseReply);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strPostID = (String) v.getTag(R.string.post_id);
                    Boolean bUseReply = (Boolean) v.getTag(R.string.etc1);
                    if (strPostID == null || strPostID.contentEquals("")) return;
                    goAptNoticeDetail(strPostID, bUseReply);
                }
            });
        }
    }

	private void setAptInfoData(View viewMain, ArrayList<VillizineAptInfoImageRowItem> arrAptInfoRowItme)
	{
		if( null == viewMain ) return;
		
		TextView txtAptName = (TextView)viewMain.findViewById(R.id.txt_apt_name);
		TextView txtDongHo = (TextView)viewMain.findViewById(R.id.txt_apt_dongho);
		TextView txtUserNick = (TextView)viewMain.findViewById(R.id.txt_user_nick);
		TextView txtUserGrade = (TextView)viewMain.findViewById(R.id.txt_user_grade);
		final TextView txtDel = (TextView)viewMain.findViewById(R.id.txt_del);
		ImageView imgGrade = (ImageView)viewMain.findViewById(R.id.imgv_grade);
		
		// Logged-in users see their apartment name, nickname and grade, and the bell button is
		// shown with its count refreshed.
		if( g_App.isLogin() )
		{

			imgGrade.setVisibility(View.VISIBLE);
			
			if( null != m_btnPushHistory )
			{
				m_btnPushHistory.setVisibility(View.VISIBLE);
				getPushHistoryCount(m_context);
			}
			
			txtUserNick.setVisibility(View.VISIBLE);
			txtUserGrade.setVisibility(View.VISIBLE);
			txtDel.setVisibility(View.VISIBLE);

			txtAptName.setText(arrAptInfoRowItme.get(0).getStrAptName());
							
			// Level "2" shows the registration prompt with the normal icon. Levels "5", "3" or
			// "4", and "6" get their own icons, and any other level keeps the previous icon
			// background.
			if( g_App.getLoginUserInfo().strUserLevel.contentEquals("2") )
			{				
				txtDongHo.setText(R.string.resident_registration);				
				imgGrade.setBackgroundResource(R.drawable.icon_userlevel_normal);
			}
			else
			{			
				if( g_App.getLoginUserInfo().strUserLevel.contentEquals("5") )
				{				
					imgGrade.setBackgroundResource(R.drawable.icon_userlevel_manager);
				}
				else
				{				
					if( g_App.getLoginUserInfo().strUserLevel.contentEquals("3") ||
							g_App.getLoginUserInfo().strUserLevel.contentEquals("4") )
					{						
						imgGrade.setBackgroundResource(R.drawable.icon_userlevel_resident);
					}		
					else
					{
						if( g_App.getLoginUserInfo().strUserLevel.contentEquals("6") )
						{
							imgGrade.setBackgroundResource(R.drawable.icon_userlevel_admin);
						}
					}
				}	

				// Dong and ho are shown only when both are non-empty. For example, "101" and "102"
				// become 101동 102호.
				if( arrAptInfoRowItme.get(0).getStrDong().contentEquals("") || arrAptInfoRowItme.get(0).getStrHo().contentEquals("") )
				{					
					txtDongHo.setText("");
				}
				else
				{
					txtDongHo.setText(arrAptInfoRowItme.get(0).getStrDong()+"동 "+arrAptInfoRowItme.get(0).getStrHo()+"호");
				}			

			}
			
			txtUserNick.setText(g_App.getLoginUserInfo().strUserNickName);
			txtUserGrade.setText(GlobalVar.UserGrade.getUserGradeToString(g_App.getLoginUserInfo().strUserLevel));
		}
		else
		{			
			// A guest sees a greeting and a login hint, with the nickname, delete text and grade
			// icon hidden.
			txtAptName.setText("안녕하세요 빌리진아이입니다.");
			txtDel.setVisibility(View.GONE);
			
			txtUserNick.setVisibility(View.GONE);
			txtDongHo.setText("로그인 후 이용해주세요.");
			
			imgGrade.setVisibility(View.GONE);
			txtUserGrade.setText(GlobalVar.UserGrade.getUserGradeToString(""));
		}
		
		// Tapping the dong/ho text opens the login screen for a guest and offers registration to
		// level "2". For every other level the tap does nothing.
		txtDongHo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{				
				if( false == g_App.isLogin() )
				{
					Intent intent = new Intent( m_context, VillizineUserLogin.class );
					m_context.startActivity( intent );
				}
				else
				{
					if( g_App.getLoginUserInfo().strUserLevel.contentEquals("2") )
					{
						final VillizineDialog villizineDialog = new VillizineDialog( m_context, "", "지금 입주민 등록을 하시겠어요?" );			
						villizineDialog.setOnOKClickListener( new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick( DialogInterface dialog, int which )
							{
								// Apartment codes "0" and "1" go to apartment selection; any other
								// code goes to resident registration.
								if( true == g_App.getLoginUserInfo().strAptCode.contentEquals("0") ||
										true == g_App.getLoginUserInfo().strAptCode.contentEquals("1") )
								{
									Intent intent = new Intent( m_context, VillizineUserSelectApt.class );
									intent.putExtra("ACTIVITYMODE", VillizineUserSelectApt.MODE_DIRECTCALL);
									startActivity( intent );
								}
								else
								{
									Intent intent = new Intent( m_context, VillizineUserRegistResident.class );
									intent.putExtra("ACTIVITYMODE", 1);
									startActivity( intent );
								}							
							}
						} );
						villizineDialog.setOnCancelClickListener( new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick( DialogInterface dialog, int which )
							{					
								if( null == villizineDialog ) return;
								if( true == villizineDialog.isShowing() )
									villizineDialog.dismiss();
							}
						} );
						villizineDialog.show();
					}
				}	
			}
		});		
	}
	
	private void fillMoneyData(View viewMain, String strRecentPaidYearMonth, String strRecentPaidCost, String strCostDate)
	{
		if( null == viewMain ) return;
		
		// Without the recent-paid layout or the guide text the method returns before wiring any
		// click.
		LinearLayout lyRecentPaid = (LinearLayout)viewMain.findViewById(R.id.ly_moneyinfo_recent_paid);
		if( null == lyRecentPaid ) return;
		TextView txtGuide = (TextView)viewMain.findViewById(R.id.txtv_comment_moneycost_guide);		
		if( null == txtGuide ) return;
		TextView txtYearMonth = (TextView)viewMain.findViewById(R.id.txtv_moneyinfo_recent_paid_year_month);
		TextView txtCost = (TextView)viewMain.findViewById(R.id.txtv_moneyinfo_recent_paid_cost);
		
		LinearLayout lyMoneyInfo = (LinearLayout)viewMain.findViewById(R.id.ly_moneyinfo);
		if( null != lyMoneyInfo )
		{
			// Four targets open the money-info screen through goOnlyResidentMenu with admin bypass
			// off. NO_SPLASH is put as a String here.
			lyMoneyInfo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent( VillizineMain.this, VillizineMoneyInfoMain.class );
					intent.putExtra("NO_SPLASH", "NO_SPLASH");
					goOnlyResidentMenu( intent, false );
				}	
			});
		}
		
		TextView txtMoreMoneyInfo = (TextView)viewMain.findViewById(R.id.txtbtn_more_moneyinfo);
		if( null != txtMoreMoneyInfo )
		{
			txtMoreMoneyInfo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent( VillizineMain.this, VillizineMoneyInfoMain.class );
					intent.putExtra("NO_SPLASH", "NO_SPLASH");
					goOnlyResidentMenu( intent, false );
				}	
			});
		}
		
		TextView imgMoreMoneyInfo = (TextView)viewMain.findViewById(R.id.imgbtn_more_moneyinfo);
		if( null != imgMoreMoneyInfo )
		{
			imgMoreMoneyInfo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent( VillizineMain.this, VillizineMoneyInfoMain.class );
					intent.putExtra("NO_SPLASH", "NO_SPLASH");
					goOnlyResidentMenu( intent, false );
				}
			});
		}
		
		LinearLayout btnMoneyInfo = (LinearLayout)viewMain.findViewById(R.id.btn_moneyinfo);
		if( null != btnMoneyInfo )
		{
			btnMoneyInfo.setLayoutParams(m_layoutParams);
			btnMoneyInfo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent( VillizineMain.this, VillizineMoneyInfoMain.class );
					intent.putExtra("NO_SPLASH", "NO_SPLASH");
					goOnlyResidentMenu( intent, false );
				}	
			});
		}
		
		String strAptCode = g_App.getCurRequestAptCode();
		String strAptName = g_App.getCurRequestAptName();
		
		// The authority is computed for the apartment currently shown, not for the user's own
		// apartment.
		int nAuthority = VillizineAuthority.getAuthority(g_App.getLoginUserInfo(), strAptCode);
		
		// Authority 0 shows a residents-only guide and a zero amount, and does not build the
		// payment-day text.
		if( 0 == nAuthority )
		{
			lyRecentPaid.setVisibility(LinearLayout.VISIBLE);
			txtGuide.setText("입주민만 이용하실 수 있습니다.");
			txtCost.setText("0원");
			txtYearMonth.setText(strAptName+" 관리비");
			
			return;
		}
		else
		{
			// When both the month and the amount are empty and a payment day is given, no branch
			// returns and the payment-day guide at the end is built. The same happens when the day
			// is empty but no authority case matches.
			if( (null == strRecentPaidYearMonth || true == strRecentPaidYearMonth.contentEquals("")) &&
					(null == strRecentPaidCost || true == strRecentPaidCost.contentEquals("")) )
			{
				lyRecentPaid.setVisibility(LinearLayout.VISIBLE);
				
				if( null == strCostDate || true == strCostDate.contentEquals("") )
				{
					if( nAuthority == 3 )
					{
						txtGuide.setText("등록된 관리비 고지서가 없습니다.");
						
						txtCost.setText("0원");
						txtYearMonth.setText(strAptName+" 관리비");
						
						return;
					}
					else if( nAuthority == 2 && true == m_strRequestAptCode.contentEquals(strAptCode) )
					{
						txtCost.setText("0원");
						txtYearMonth.setText(strAptName+" 관리비");
						txtGuide.setText("입주민 인증 후 이용하실 수 있습니다.");
						
						return;
					}
					else if( nAuthority == 0 )
					{
						txtCost.setText("0원");
						txtYearMonth.setText(strAptName+" 관리비");
						txtGuide.setText("입주민만 이용하실 수 있습니다.");
						
						return;
					}
				}
			}
			else
			{
				// With data, the month is formatted by DateUtility and the amount is comma-grouped
				// by StringUtility with the won suffix.
				lyRecentPaid.setVisibility(LinearLayout.VISIBLE);
				
				if( null != txtYearMonth && !strRecentPaidYearMonth.contentEquals("") )
					txtYearMonth.setText(DateUtility.getEasyYYYYMM_FromYYYYMM(strRecentPaidYearMonth)+" 관리비");
				else
					txtYearMonth.setText(strAptName+" 관리비");
				
				if( null != txtCost )
				{
					if( !strRecentPaidCost.contentEquals("") )
						txtCost.setText(StringUtility.getNumberInsertComma(strRecentPaidCost)+"원");
				}
				
				// Authority 3 clears the guide and falls through to the payment-day text. The
				// other levels set their own guide and return.
				if( nAuthority == 3 )
				{
					txtGuide.setText("");
				}
				else if( nAuthority == 2 && true == m_strRequestAptCode.contentEquals(strAptCode) )
				{
					txtGuide.setText("입주민 인증 후 이용하실 수 있습니다.");
					
					if( null == txtYearMonth || true == strRecentPaidYearMonth.contentEquals("") )
					{
						txtYearMonth.setText(strAptName+" 관리비");
					}
					else if( null == txtCost || true == strRecentPaidCost.contentEquals("") )
					{
						txtCost.setText("0원");
					}
					
					return;
				}
				else
				{
					txtGuide.setText("입주민만 이용하실 수 있습니다.");
					if( null == txtYearMonth || true == strRecentPaidYearMonth.contentEquals("") )
					{
						txtYearMonth.setText(strAptName+" 관리비");
					}
					else if( null == txtCost || true == strRecentPaidCost.contentEquals("") )
					{
						txtCost.setText("0원");
					}
					
					return;
				}	
			}		
		}
		
		// An empty or "0" payment day is replaced by a fixed word, so the sentence still reads as
		// a monthly due day.
		if( null == strCostDate || true == strCostDate.contentEquals("") || strCostDate.contentEquals("0") )
		{
			strCostDate = "말";
		}
		
		// The sentence is built from three coloured pieces, and the day piece is also scaled by
		// 1.1. The end offsets 3 and 15 equal the lengths of the two fixed pieces, and setSpan
		// throws when an end is past the text, so changing either text needs its offset changed
		// too.
		SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
		
		SpannableString contentGuide = new SpannableString("매월 ");
		contentGuide.setSpan(new ForegroundColorSpan(m_context.getResources().getColor(R.color.villizine_text_darkgrey)), 0, 3, 0);
		spannableBuilder.append(contentGuide);
		
		contentGuide = new SpannableString(strCostDate);
		contentGuide.setSpan(new ForegroundColorSpan(m_context.getResources().getColor(R.color.villizine_text_darkgrey)), 0, strCostDate.length(), 0);
		contentGuide.setSpan(new RelativeSizeSpan((float)1.1), 0, strCostDate.length(), 0);
		spannableBuilder.append(contentGuide);
		
		contentGuide = new SpannableString("일은 관리비 납부일 입니다.");
		contentGuide.setSpan(new ForegroundColorSpan(m_context.getResources().getColor(R.color.villizine_text_darkgrey)), 0, 15, 0);
		spannableBuilder.append(contentGuide);		

		txtGuide.setText(spannableBuilder);
	}
	
	private void fillFleaMarketData(View viewMain, int nIndex,
			String strFleaMarketId, String strSubject, String strImageURL, String strPrice, String strFleaDate, String  strFleaUserId, String strFleaUserNick)
	{
		// The id arrays below have two entries, so callers pass index 0 or 1.
		if( null == viewMain || nIndex < 0 || 2 < nIndex ) return;
		
		// The title, the more button and the quick-menu button all open the flea-market list.
		TextView txtTitle = (TextView)viewMain.findViewById(R.id.ly_title_fleamarket);
		if( null != txtTitle )
		{
			txtTitle.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					goFleaMarketList();
				}	
			});
		}
		
		TextView imgbtnMoreFleaMarket = (TextView)viewMain.findViewById(R.id.imgbtn_more_fleamarket);
		if( null != imgbtnMoreFleaMarket )
		{
			imgbtnMoreFleaMarket.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					goFleaMarketList();
				}	
			});
		}
		
		LinearLayout btnFleaMarket = (LinearLayout)viewMain.findViewById(R.id.btn_fleamarket);
		if( null != btnFleaMarket )
		{
			btnFleaMarket.setLayoutParams(m_layoutParams);
			btnFleaMarket.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					goFleaMarketList();
				}	
			});
		}
		
		// 라인설정
		TextView txtMarketLine = null;
		// The divider line is found on the activity rather than on the passed view.
		Integer[] arr = {R.id.txt_market_line_01, R.id.txt_market_line_02};
		txtMarketLine = (TextView)findViewById(arr[nIndex]);

		String strReturnFleaMarketId = strFleaMarketId;
		String strReturnSubject = strSubject;
		String strReturnImageURL = strImageURL;
		String strReturnPrice = strPrice;
		
		// With no item id, a placeholder subject, a bundled drawable image and a zero price are
		// shown, the line is hidden, and a click leads to the write flow.
		if( false == validationData(strFleaMarketId) )
		{
			txtMarketLine.setVisibility(View.GONE);
			
			strReturnFleaMarketId = "";
			strReturnSubject = "판매글을 올려주세요.";
			strReturnImageURL = "drawable://2131231403";
			strReturnPrice = "0원";	
		}
		else
		{
			strReturnImageURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strReturnImageURL);
			txtMarketLine.setVisibility(View.VISIBLE);
		}
		
		ImageView imgProduct = null;
		Integer[] imgViews = {R.id.imgv_fleamarket_product_image1, R.id.imgv_fleamarket_product_image2};
		imgProduct = (ImageView)viewMain.findViewById(imgViews[nIndex]);
		ImageDrawablerounding(imgProduct, null, null);
		if( null != imgProduct )
		{	
			// The view's tag keeps the last URL handed to ImageLoader. Loading is skipped when the
			// URL is the same, so a refresh that shows the same image does not load it again.
			String strTag = (String)imgProduct.getTag();
			if( null == strTag ) strTag = "";
			
			if( false == strTag.contentEquals(strReturnImageURL) )
			{
				imgProduct.setTag(strReturnImageURL);		
				ImageLoader.getInstance().displayImage(strReturnImageURL, imgProduct, ((GlobalApplication)m_context.getApplicationContext()).getDisplayImageOptions(),
						null);
			}
		}
		
		TextView txtProductName = null;
		Integer[] txtProduct = {R.id.txtv_fleamarket_product_name1, R.id.txtv_fleamarket_product_name2};
		txtProductName = (TextView)viewMain.findViewById(txtProduct[nIndex]);
		if( null != txtProductName )
		{
			// == compares references. It matches the placeholder assigned above because identical
			// string literals in one class are the same interned object.
			if (strReturnSubject == "판매글을 올려주세요.") {
				txtProductName.setText("판매글을 올려주세요.");
			} else {
				txtProductName.setText(strReturnSubject);
			}
		}
		
		TextView txtProductPrice = null;
		Integer[] txtPrice = {R.id.txtv_fleamarket_product_price1, R.id.txtv_fleamarket_product_price2};
		txtProductPrice = (TextView)viewMain.findViewById(txtPrice[nIndex]);
		if( null != txtProductPrice )
			txtProductPrice.setText(StringUtility.getOnlyPricePattern(strReturnPrice));
		
		TextView txtFleaUserNick = null;
		Integer[] txtUserNick = {R.id.txt_fleaUserNick, R.id.txt_fleaUserNick2 };
		txtFleaUserNick = (TextView)viewMain.findViewById(txtUserNick[nIndex]);
		if( null != txtFleaUserNick )
		{
			txtFleaUserNick.setText(strFleaUserNick);
		}
		
		// An empty seller nickname also hides the divider line.
		if (txtFleaUserNick.getText().toString().contentEquals("")){
			txtMarketLine.setVisibility(View.GONE);
		}
		
		TextView txtFleaDate = null;
		Integer[] txtFDate = {R.id.txt_fleaDate, R.id.txt_txt_fleaDate2 };
		// The date view is found on the activity, and DateUtility shortens the timestamp for
		// display.
		txtFleaDate = (TextView)findViewById(txtFDate[nIndex]);
		if( null != txtFleaDate )
		{
			txtFleaDate.setText(DateUtility.getEasyYY_MM_DD_FromYYYYMMDDhhmmss_Main(strFleaDate));
		}
		
		LinearLayout lyProduct = null;
		Integer[] marketPalceIds = { R.id.ly_fleamarket_product1, R.id.ly_fleamarket_product2 };
		lyProduct = (LinearLayout)viewMain.findViewById(marketPalceIds[nIndex]);
		if( null != lyProduct )
		{
			// The content description carries the item id to the click. An empty id opens the
			// write flow and any other id opens the detail screen.
			lyProduct.setContentDescription(strReturnFleaMarketId);
			
			lyProduct.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String strProductId = v.getContentDescription().toString();
					
					if( false == validationData(strProductId) )
					{
						goFleaMarketEdit();
					}
					else
					{
						goFleaMarketDetail(strProductId);
					}
				}	
			});
		}
	}

    /**
     * 스마트도어 가능여부에 따라 화면 갱신
     */
    private void fillUseSmartDoorDate(View viewMain, String strUseSmartDoorCard, String strValidDoor, String strFireInspectionStatius, String strNumFireInspectionCompleted) {
        if(viewMain == null){
            return;
        }

        // The section views are looked up on each call and kept in fields for refreshSmartDoor and
        // the click listeners.
        m_lySmartDoorAndFireInspection = viewMain.findViewById(R.id.ly_both);

        m_rlySmartDoor = viewMain.findViewById(R.id.rly_smartdoor);
        m_rlyFireInspection = viewMain.findViewById(R.id.rly_fireinspection);

		m_txtvFireinspectionStatusIntegrated = viewMain.findViewById(R.id.txtv_fireinspection_state_integrated);
		m_lyNumFireInspectionCompletedIntegrated= viewMain.findViewById(R.id.ly_num_fireinspection_completed_integrated);
		m_txtvNumFireInspectionCompletedIntegrated= viewMain.findViewById(R.id.txtv_num_of_fireinspection_completed_integrated);

		m_lyOnlyFireInsepction = viewMain.findViewById(R.id.ly_fireinspection_only);
		m_txtvFireinspectionStatus= viewMain.findViewById(R.id.txtv_fireinspection_state);
        m_lyNumFireInspectionCompleted = viewMain.findViewById(R.id.ly_num_fireinspection_completed);
        m_txtvNumFireInspectionCompleted= viewMain.findViewById(R.id.txtv_num_of_fireinspection_completed);

        // A guest's service is stopped and the stored door list cleared before the row is hidden.
        if(!g_App.isLogin()) { // 로그인 안된상태 비활성화
			stop_service_smartdoor(true);
			m_lySmartDoorAndFireInspection.setVisibility(View.GONE);
			return;
		}

		//소방시설 점검현황 정보 (0:점검필요 1:점검완료 2:해당없음)
		if(strFireInspectionStatius.contentEquals("0")) {
			//점검 필요
			//점검 x세대 완료
			if (strNumFireInspectionCompleted.contentEquals("0")) {
				// In status "0", a completed count of "0" hides both counters; otherwise both
				// counters show the count followed by a fixed suffix. The state label is styled
				// pink with red text.
				m_lyNumFireInspectionCompletedIntegrated.setVisibility(View.GONE);
				m_lyNumFireInspectionCompleted.setVisibility(View.GONE);
			}
			else {
				m_lyNumFireInspectionCompletedIntegrated.setVisibility(View.VISIBLE);
				m_lyNumFireInspectionCompleted.setVisibility(View.VISIBLE);
				m_txtvNumFireInspectionCompletedIntegrated.setText(strNumFireInspectionCompleted + "\uc138\ub300 \uc644\ub8cc");
				m_txtvNumFireInspectionCompleted.setText(strNumFireInspectionCompleted + "\uc138\ub300 \uc644\ub8cc");
			}

			m_txtvFireinspectionStatusIntegrated.setBackgroundResource(R.drawable.vzi_pink_box_5dp_rounding);
			m_txtvFireinspectionStatusIntegrated.setText("\uc810\uac80\ud544\uc694");
			m_txtvFireinspectionStatusIntegrated.setTextColor(getResources().getColor(R.color.vzRed));
			m_txtvFireinspectionStatus.setBackgroundResource(R.drawable.vzi_pink_box_5dp_rounding);
			m_txtvFireinspectionStatus.setText("\uc810\uac80\ud544\uc694");
			m_txtvFireinspectionStatus.setTextColor(getResources().getColor(R.color.vzRed));
		}
		else if(strFireInspectionStatius.contentEquals("1")){
			//점검 완료
			//점검 x세대 완료
			if (strNumFireInspectionCompleted.contentEquals("0")) {
				// Status "1" handles the counters in the same way and styles the label grey.
				m_lyNumFireInspectionCompletedIntegrated.setVisibility(View.GONE);
				m_lyNumFireInspectionCompleted.setVisibility(View.GONE);
			}
			else {
				m_lyNumFireInspectionCompletedIntegrated.setVisibility(View.VISIBLE);
				m_lyNumFireInspectionCompleted.setVisibility(View.VISIBLE);
				m_txtvNumFireInspectionCompletedIntegrated.setText(strNumFireInspectionCompleted + "\uc138\ub300 \uc644\ub8cc");
				m_txtvNumFireInspectionCompleted.setText(strNumFireInspectionCompleted + "\uc138\ub300 \uc644\ub8cc");
			}

			m_txtvFireinspectionStatusIntegrated.setBackgroundResource(R.drawable.vzi_gray200_box_5dp_rounding);
			m_txtvFireinspectionStatusIntegrated.setText("\uc810\uac80\uc644\ub8cc");
			m_txtvFireinspectionStatusIntegrated.setTextColor(getResources().getColor(R.color.gray500));
			m_txtvFireinspectionStatus.setBackgroundResource(R.drawable.vzi_gray200_box_5dp_rounding);
			m_txtvFireinspectionStatus.setText("\uc810\uac80\uc644\ub8cc");
			m_txtvFireinspectionStatus.setTextColor(getResources().getColor(R.color.gray500));
		}
		else if(strFireInspectionStatius.contentEquals("2")){ // 해당없음
			// Status "2" hides both counters and styles the label grey. Any other status leaves
			// the previous styling in place.
			m_lyNumFireInspectionCompleted.setVisibility(View.GONE);
			m_lyNumFireInspectionCompletedIntegrated.setVisibility(View.GONE);

			m_txtvFireinspectionStatusIntegrated.setBackgroundResource(R.drawable.vzi_gray200_box_5dp_rounding);
			m_txtvFireinspectionStatusIntegrated.setText("\ud574\ub2f9\uc5c6\uc74c");
			m_txtvFireinspectionStatusIntegrated.setTextColor(getResources().getColor(R.color.gray500));
			m_txtvFireinspectionStatus.setBackgroundResource(R.drawable.vzi_gray200_box_5dp_rounding);
			m_txtvFireinspectionStatus.setText("\ud574\ub2f9\uc5c6\uc74c");
			m_txtvFireinspectionStatus.setTextColor(getResources().getColor(R.color.gray500));
		}

        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();

        String strUserLevel 			= loginUserInfo.strUserLevel;
		m_lySmartDoorAndFireInspection.setVisibility(View.VISIBLE);
        // The counters are reset on every call so that values from an earlier reply do not remain.
        m_nVisitPassCount = 0;
        m_nTotalValidKeyCount = 0;
        m_bOnlyVisitPass = false;

        // Empty fields stay 0. Text that is not a number makes Integer.parseInt throw.
        if (!strUseSmartDoorCard.contentEquals(""))
        	m_nVisitPassCount = Integer.parseInt(strUseSmartDoorCard);
        if (!strValidDoor.contentEquals(""))
            m_nTotalValidKeyCount = Integer.parseInt(strValidDoor);

        // Only-visit-pass is set when there is at least one pass and the pass count equals the
        // valid-key count.
        if(m_nVisitPassCount > 0 && m_nVisitPassCount == m_nTotalValidKeyCount){
            m_bOnlyVisitPass = true;
        }

        // With no visit pass and a smart-door flag of "0", only the fire-inspection row is shown.
        // The smart-door service is stopped and the door list cleared.
        if(m_nVisitPassCount <= 0 && loginUserInfo.strSmartDoorYN.contentEquals("0")){
            //소방시설 점검만 표시
            m_lySmartDoorAndFireInspection.setVisibility(View.GONE);
            m_lyOnlyFireInsepction.setVisibility(View.VISIBLE);
            m_lyOnlyFireInsepction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(m_context, FireInspection.class);
                    m_context.startActivity(intent);
                }
            });
			stop_service_smartdoor(true);
            return;
        }
        Log.d("TAG_MAIN", "\ubc29\ubb38\uc99d \uac1c\uc218-"+m_nVisitPassCount);
        Log.d("TAG_MAIN", "\ubc29\ubb38\uc99d+\ucd9c\uc785\uc99d \uac1c\uc218-"+m_nTotalValidKeyCount);
        Log.d("TAG_MAIN", "\ubc29\ubb38\uc99d\ub9cc?-"+m_bOnlyVisitPass);

        // Without a visit pass, the door list is fetched only when the start date has 14 or more
        // characters and the current time, parsed as a long, is past it. A shorter or empty start
        // date counts as no date.
        if(m_nVisitPassCount <= 0) { // 방문증이 없으면 서비스 시작일이 지난 경우 도어 목록 저장
            String strSmartDoorStartDate = loginUserInfo.strSmartDoorStartDate;
            if (strSmartDoorStartDate.contentEquals(""))
                strSmartDoorStartDate = "";
            else if (strSmartDoorStartDate.length() < 14) {
                strSmartDoorStartDate = "";
            }
            if (!strSmartDoorStartDate.contentEquals("") && Long.parseLong(DateUtility.getNowDate()) > Long.parseLong(strSmartDoorStartDate)) {
                SaveDoorListLocalPerf();
                Log.d("TAG_MAIN", "\ub3c4\uc5b4\ubaa9\ub85d \uac00\uc838\uc624\uae30");
            }
        }

        m_rlyFireInspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(m_context, FireInspection.class);
                m_context.startActivity(intent);
            }
        });
        // A click goes, in this order, to the integrated screen when the user has visit passes, to
        // the info popup when there is no start date, and to the integrated screen for levels 3,
        // 4, 5, 6 and 9. Level 2 gets a toast when it has no apartment and a registration dialog
        // when dong and ho are both empty; any other case does nothing.
        m_rlySmartDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 방문증
                if(m_nVisitPassCount > 0){
                    Intent intent = new Intent(m_context, SmartDoorIntegratedMain.class);
                    intent.putExtra("SMARTDOOR_VISITPASS_COUNT", m_nVisitPassCount);
                    intent.putExtra("SMARTDOOR_HAVE_ONLY_VISIT_PASS", m_bOnlyVisitPass);
                    startActivity(intent);
                }
                else if(loginUserInfo.strSmartDoorStartDate.contentEquals("")) //방문증이 없고 시작날짜가 없는 사람
                {
                    Smartdoor_popup();
                }
                else if(loginUserInfo.strUserLevel.contentEquals("3") || loginUserInfo.strUserLevel.contentEquals("4")
                        || loginUserInfo.strUserLevel.contentEquals("5") || loginUserInfo.strUserLevel.contentEquals("6")
                        || loginUserInfo.strUserLevel.contentEquals("9"))
                {
                    Intent intent = new Intent(m_context, SmartDoorIntegratedMain.class);
                    intent.putExtra("SMARTDOOR_VISITPASS_COUNT", m_nVisitPassCount);
                    intent.putExtra("SMARTDOOR_HAVE_ONLY_VISIT_PASS", m_bOnlyVisitPass);
                    startActivity(intent);
                }
                else if(loginUserInfo.strUserLevel.contentEquals("2") &&
                        (loginUserInfo.strAptCode == null || loginUserInfo.strAptCode.contentEquals("0") || loginUserInfo.strAptCode.contentEquals(""))){
						showToast("\ub370\ubaa8 \uc544\ud30c\ud2b8\ub294 \ud574\ub2f9 \uc11c\ube44\uc2a4\ub97c \uc774\uc6a9\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
                }
                else if(loginUserInfo.strUserLevel.contentEquals("2")
                        && (loginUserInfo.strDong == null || loginUserInfo.strDong.contentEquals(""))
                        && (loginUserInfo.strHo == null || loginUserInfo.strHo.contentEquals(""))){
                    new AlertDialog.Builder(m_context, R.style.custom_alert)
                            .setTitle("")
                            .setMessage("\uc785\uc8fc\ubbfc\uc73c\ub85c \ub4f1\ub85d\ub41c \uc6b0\ub9ac \uc544\ud30c\ud2b8 \uc815\ubcf4\uac00 \uc788\uc5b4\uc57c \uc774\uc6a9\ud558\uc2e4 \uc218 \uc788\uc2b5\ub2c8\ub2e4.\n\uc9c0\uae08 \uc785\uc8fc\ubbfc \ub4f1\ub85d\uc744 \ud558\uc2dc\uaca0\uc5b4\uc694?")
                            .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (g_App.getLoginUserInfo().strAptCode.contentEquals("0") || g_App.getLoginUserInfo().strAptCode.contentEquals("1")) {
                                        Intent intent = new Intent(m_context, VillizineUserSelectApt.class);
                                        intent.putExtra("ACTIVITYMODE", VillizineUserSelectApt.MODE_DIRECTCALL);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(m_context, VillizineUserRegistResident.class);
                                        intent.putExtra("ACTIVITYMODE", 1);
                                        startActivity(intent);
                                    }
                                }
                            })
                            .setNegativeButton(R.string.negative_button, null).show();
                }
            }
        });

        // Equal counts with zero valid keys, such as "0" and "0", end here before the service
        // flags are touched.
        if(strUseSmartDoorCard.contentEquals(strValidDoor) && (m_nTotalValidKeyCount == 0)){
            return;
        }
        // The per-apartment local flag is overwritten from the server's state on every load: "1"
        // turns it on and anything else turns it off.
        m_preference.put("PREF_DOOR_SERVICE_LOCAL_ON"+loginUserInfo.strAptCode, loginUserInfo.strSmartDoorState.contentEquals("1") ? true : false);
        Log.d("TAG_MAIN", loginUserInfo.strSmartDoorState);
        if(!m_preference.getValue("PREF_DOOR_SERVICE_LOCAL_ON"+loginUserInfo.strAptCode, true)) {
            setSmartdoorView("E");
			stop_service_smartdoor(true);
        }
        else {
			//어플관련 Notice 정보
			// 안내 기록이 없으면 NO로 저장하고 스마트도어 권한 체크 페이지로 이동
			if (m_preference.getValue("PREF_DOOR_SERVICE_NOTICE", "").contentEquals("")) {
				m_preference.put("PREF_DOOR_SERVICE_NOTICE", "NO");
				Intent intent = new Intent(VillizineMain.this, SmartDoorPermissionCheck.class);
				startActivity(intent);
			}
			else {
				//어플 관련 스마트도어 정보
				String strSmartDoorDeviceID = loginUserInfo.strSmartDoorDeviceID; // 디바이스id 가져옴
				// A user with no stored device id has this device registered. A matching id goes
				// to the permission check, and a different id brings up a dialog offering to
				// register this device.
				m_strDeviceUUID = getDeviceUUID(); // 해당 휴대폰 UUID
				String strUserID = loginUserInfo.strUserId;
				String strUserAptCode = loginUserInfo.strAptCode;
				//등록된 UUID가 없으면, 현재 등록된 디바이스의 UUID를 업데이트
				if (strSmartDoorDeviceID.contentEquals("")) {
					update_smartdoor_uuid(strUserID, strUserAptCode);
				} else {
					if (strSmartDoorDeviceID.equals(m_strDeviceUUID)) {  //정상적인 디바이스
						checkPermissionAll(strUserAptCode);
					} else {   //스마트폰 바뀌었을때
						new AlertDialog.Builder(m_context, R.style.custom_alert)
								.setTitle("\ube4c\ub9ac\uc9c4\uc544\uc774 \ube4c\uac8c\uc774\ud2b8")
								.setMessage("\uc11c\ube44\uc2a4\uc5d0 \ub4f1\ub85d\ub418\uc9c0 \uc54a\uc740 \uae30\uae30\uc785\ub2c8\ub2e4.\n\ud604\uc7ac \uae30\uae30\ub85c \uc7ac\ub4f1\ub85d \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?\n\n\ucd5c\uc885 \ub4f1\ub85d\ub41c \uae30\uae30\uc5d0\uc11c\ub9cc \ube4c\uac8c\uc774\ud2b8 \uae30\ub2a5\uc744 \uc774\uc6a9 \uac00\ub2a5\ud569\ub2c8\ub2e4.")
								.setPositiveButton("\uae30\uae30 \ub4f1\ub85d", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										update_smartdoor_uuid(strUserID, strUserAptCode);
									}
								})
								.setNegativeButton("\ub4f1\ub85d \uc548\ud568", (dialog, id) -> {
									// Declining the new device turns the local flag off, stops the
									// service and clears the door list.
									setSmartdoorView("E");
									m_preference.put("PREF_DOOR_SERVICE_LOCAL_ON"+strUserAptCode, false);
									stop_service_smartdoor(true);
								})
								.setCancelable(false)
								.show();
					}
				}
			}
        }
    }

    private void setSmartdoorView(String strState){
        if(strState.contentEquals("E")){

        }
        else
        {

        }
    }
    public void checkPermissionAll(String strUserAptCode){
        // Check Permission
        boolean bPermission = isPermissionAll();
        boolean bBluetooth = g_App.getBluetoothOn();
        boolean bLocation = g_App.getLocationOn();
        boolean bBackgroundAndroid = isPowerManagerOn();


        if (!bPermission) {
            setSmartdoorView("E");
            m_preference.put("PREF_DOOR_SERVICE_LOCAL_ON"+strUserAptCode, false);
            stop_service_smartdoor(true);
        } else if (!bBluetooth || !bLocation || !bBackgroundAndroid) {
            setSmartdoorView("E");
        } else {
            start_service_smartdoor();
        }
    }
	private boolean isPermissionAll() {
		// Location needs coarse and fine permission, plus background location on API 29 and later.
		// Bluetooth needs scan and advertise permission on API 31 and later, and is taken as
		// granted on older versions.
		boolean locationPermission = false;
		boolean bluetoothPermission = false;

		// Location Permission
		if (m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_COARSE_LOCATION)
				&&
				m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_FINE_LOCATION)){
			if(Build.VERSION.SDK_INT >= 29 ) {  // 29 이상은 백그라운드 위치 권한도 필요
				if(m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_ACCESS_BACKGROUND_LOCATION)){
					locationPermission = true;
				}
			}
			else {
				locationPermission = true;
			}
		}

		// Bluetooth Permission
		if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
			if (m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_BLUETOOTH_SCAN)
					&&
					m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_BLUETOOTH_ADVERTISE)) {
				bluetoothPermission = true;
			}
		} else {
			bluetoothPermission = true;
		}

		return locationPermission && bluetoothPermission;
	}

    private boolean isLocationOn() {
        LocationManager manager = (LocationManager) m_context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, and a missing LocationManager counts as off.
        return manager != null ? manager.isProviderEnabled(LocationManager.GPS_PROVIDER) : false;
    }

    private boolean isPowerManagerOn() {
        PowerManager powermanager = (PowerManager) m_context.getSystemService(POWER_SERVICE);
        // True when the app is exempt from battery optimisation. A missing PowerManager counts as
        // not exempt.
        return powermanager != null ? powermanager.isIgnoringBatteryOptimizations(getPackageName()) : false;
    }

    private void start_service_smartdoor() {
        // The scanning flag is cleared first and set to true again only after the service has been
        // started or its beacon consumer rebound.
        m_preference.put("PREF_DOOR_SERVICE_SCAN_ING", false);

        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
        if(loginUserInfo == null) return;

        boolean bLocalOn = m_preference.getValue("PREF_DOOR_SERVICE_LOCAL_ON"+loginUserInfo.strAptCode, true);
        // With the local flag off, the service is stopped without clearing the door list.
        if(!bLocalOn) {
            stop_service_smartdoor(false);
            setSmartdoorView("E");
            return;
        }

        Intent intent_service = null;

        // When the service intent already exists, the beacon consumer is bound again if it is not
        // bound. If no consumer exists, the scanning flag stays false.
        if(SmartDoorService.serviceIntent != null){
            if(g_App.getBeaconConsumer() != null){
                BeaconManager beaconManager = BeaconManager.getInstanceForApplication(this);
                if(!beaconManager.isBound(g_App.getBeaconConsumer())) {
                    beaconManager.bind(g_App.getBeaconConsumer());
                }
                m_preference.put("PREF_DOOR_SERVICE_SCAN_ING", true);
            }
        }
        else {
            // Before starting the service, its apartment code and local flag are stored. From API
            // 26 it is started as a foreground service.
            m_preference.put("PREF_DOOR_SERVICE_APT_CODE", loginUserInfo.strAptCode);
            m_preference.put("PREF_DOOR_SERVICE_LOCAL_ON"+loginUserInfo.strAptCode, true);

            intent_service = new Intent(this, SmartDoorService.class);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                m_context.startForegroundService(intent_service);
            }
            else{
                m_context.startService(intent_service);
            }
            m_preference.put("PREF_DOOR_SERVICE_SCAN_ING", true);
        }

        // The boot flag is set on every path that reaches this point, including a service that was
        // already running.
        m_preference.put("PREF_DOOR_SERVICE_BOOT_ON", true);
        setSmartdoorView("N");
    }

    private void stop_service_smartdoor(boolean bDelDoorUUID ) {
        // The scanning and boot flags are cleared even when no service is running.
        m_preference.put("PREF_DOOR_SERVICE_SCAN_ING", false);
        m_preference.put("PREF_DOOR_SERVICE_BOOT_ON", false);
        Intent intent_service = null;
        if(SmartDoorService.serviceIntent != null){
            intent_service = new Intent(m_context, SmartDoorService.class);
            m_context.stopService(intent_service);
        }
        // Passing true also clears the stored door list.
        if(bDelDoorUUID){
            m_preference.put("PREF_DOOR_UUID_LIST", "");
        }
    }

    private void update_smartdoor_uuid(String strUserId, String strUserAptCode){
        // An empty UUID sends no request.
        if(m_strDeviceUUID.contentEquals("") || m_strDeviceUUID == null)
            return;

        String targetUrl= g_App.getWAS_ROOT() + "apt_villgate_plus.jsp";
        HttpEncryptCommThread httpEncryptCommThread = new HttpEncryptCommThread(VillizineMain.this, m_handlerUpdateDoorUUID);
        httpEncryptCommThread.setStrPostURL(targetUrl);
        // The reply goes to m_handlerUpdateDoorUUID, which stores this UUID in the login info and
        // checks permissions.
        httpEncryptCommThread.setBuffer("SID", "update_bluetooth_device_uuid_userinfo");
        httpEncryptCommThread.setBuffer("UserId", strUserId);
        httpEncryptCommThread.setBuffer("AptCode", strUserAptCode);
        httpEncryptCommThread.setBuffer("DeviceUUID", m_strDeviceUUID);
        httpEncryptCommThread.start();
    }

    private void showUseParkingMenu(View viewMain, final String strParkingCompany) {
        if (viewMain == null) return;

        boolean bUseParkingMenu;
        if (g_App.isLogin()) {
            VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
            // While another apartment is shown, the parking button is hidden for a logged-in user.
            if (!loginUserInfo.strAptCode.contentEquals(m_strRequestAptCode)) {
                bUseParkingMenu = false;
                showLayoutParkingIcon(viewMain, bUseParkingMenu, strParkingCompany);
                return;
            }

            // A parking setting of "2" hides the button and "1" or "0" shows it. Any other value
            // returns and leaves the button as it was.
            if (loginUserInfo.strAptParkinYN.contentEquals("2")) {
                bUseParkingMenu = false;
            }
            else if (loginUserInfo.strAptParkinYN.contentEquals("1")) {
                bUseParkingMenu = true;
            }
            else if (loginUserInfo.strAptParkinYN.contentEquals("0")) {
                bUseParkingMenu = true;
            } else {
                // Unknown parking setting: leave the parking icon as it is
                return;
            }
            showLayoutParkingIcon(viewMain, bUseParkingMenu, strParkingCompany);
        }
        else {
            // Guests always see the button, and goUseParking asks them to log in.
            bUseParkingMenu = true;
            showLayoutParkingIcon(viewMain, bUseParkingMenu, strParkingCompany);
        }
    }

    private void showLayoutParkingIcon(View viewMain, boolean bShow, final String strParkingCompany) {
        if (viewMain == null) return;
        LinearLayout btnNeighborhood = (LinearLayout)viewMain.findViewById(R.id.btn_livingpost);
        final LinearLayout btnParking = (LinearLayout)viewMain.findViewById(R.id.btn_parking);

        LinearLayout ly_parking = (LinearLayout)viewMain.findViewById(R.id.ly_parking);
        TextView txt_praking = (TextView)viewMain.findViewById(R.id.txt_praking);

        String strParkingText = "";
        // The label depends on whether a parking company is set.
        if(strParkingCompany != null && !strParkingCompany.contentEquals(""))
            strParkingText = "차량출입관리";
        else
            strParkingText = "차량관리";

        // The company name is stored as a tag and read back on click, so the listener uses the
        // value from the latest fill.
        btnParking.setTag(strParkingCompany);
        btnParking.setLayoutParams(m_layoutParams);

        if(bShow) {
            btnNeighborhood.setPadding(0, 0, 0, 0);
            btnParking.setPadding(0, 0, 0, 0);

            txt_praking.setText(strParkingText);
            btnParking.setVisibility(View.VISIBLE);
            if(btnParking != null){
                btnParking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Object tag = btnParking.getTag();
                        String strParkingCompany = tag != null ? tag.toString() : "";
                        goUseParking(strParkingCompany);
                    }
                });
            }
        } else {
            // When parking is hidden, the button found by btn_livingpost gets 50 px of right
            // padding.
            btnNeighborhood.setPadding(0, 0, 50, 0);
            btnParking.setPadding(0, 0, 0, 0);

            txt_praking.setText(strParkingText);
            btnParking.setVisibility(View.GONE);
        }
    }

    private void fillDeliveryData(View viewMain, boolean bUseDeliveryMenu, final String strDeliveryCount) {
        if (viewMain == null) return;

        LinearLayout deliveryLinearLayout = (LinearLayout)viewMain.findViewById(R.id.ly_delivery);
        if(deliveryLinearLayout == null) return;
        // The section is shown or hidden before the remaining views are looked up.
        if( !bUseDeliveryMenu ) deliveryLinearLayout.setVisibility(View.GONE);
        else deliveryLinearLayout.setVisibility(View.VISIBLE);

        final TextView deliveryTextView = (TextView)viewMain.findViewById(R.id.txtv_content_delivery);
        if (deliveryTextView == null) return;

        LinearLayout btnDelivery = (LinearLayout)viewMain.findViewById(R.id.imgbtn_delivery);
        if (btnDelivery != null) {
            btnDelivery.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(VillizineMain.this, VillizineDeliveryList.class);
                    goOnlyResidentMenu(intent, false);
                }
            });
        }

        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
        // The delivery text depends on the user's authority for the loaded apartment.
        int nAuthority = VillizineAuthority.getAuthority(loginUserInfo, m_strRequestAptCode);

        String strMsg = "";
        if(nAuthority == 3) {
            // Authority 3 with a non-zero count shows the count in white at 1.1 size between two
            // fixed pieces. The offsets 10 and 7 equal the lengths of those pieces, so they must
            // change with the texts.
            if(validationData(strDeliveryCount) && !strDeliveryCount.contentEquals("0")) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                SpannableString spannableString = new SpannableString("찾지 않은 택배가 ");
                spannableString.setSpan(new ForegroundColorSpan(m_context.getResources().getColor(R.color.villizine_white)), 0, 10, 0);
                spannableStringBuilder.append(spannableString);

                spannableString = new SpannableString(strDeliveryCount);
                spannableString.setSpan(new ForegroundColorSpan(m_context.getResources().getColor(R.color.villizine_white)), 0, strDeliveryCount.length(), 0);
                spannableString.setSpan(new RelativeSizeSpan(1.1f), 0, strDeliveryCount.length(), 0);
                spannableStringBuilder.append(spannableString);

                spannableString = new SpannableString("개 있습니다.");
                spannableString.setSpan(new ForegroundColorSpan(m_context.getResources().getColor(R.color.villizine_white)), 0, 7, 0);
                spannableStringBuilder.append(spannableString);

                deliveryTextView.setText(spannableStringBuilder);
                return;
            }
            else {
                strMsg = "찾을 택배가 없습니다.";
            }
        }
        else if(nAuthority == 2 && m_strRequestAptCode.contentEquals(loginUserInfo.strAptCode)) {
            strMsg = "입주민 인증 후 이용하실 수 있습니다.";
        }
        else {
            strMsg = "입주민만 이용하실 수 있습니다.";
        }

        deliveryTextView.setText(strMsg);
    }

    private void fillVoteData(View viewMain, String postID, String title, final String category, final String voteStatus, String preview
            , String strStartDate, String strEndDate, final boolean bIsOwner, String strMyVoteCount) {
        if (viewMain == null) return;

        // The title, the more button and the quick-menu button all open the vote list through
        // goVoteMenu with the owner flag.
        TextView tvTitle = (TextView)viewMain.findViewById(R.id.ly_title_vote);
        if(tvTitle != null) {
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(m_context, VillizineVoteTempList.class);
                    goVoteMenu(intent, bIsOwner);
                }
            });
        }

        TextView tvMoreBtn = (TextView)viewMain.findViewById(R.id.imgbtn_more_vote);
        if(tvMoreBtn != null){
            tvMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(m_context, VillizineVoteTempList.class);
                    goVoteMenu(intent, bIsOwner);
                }
            });
        }

        LinearLayout voteLinearLayout = (LinearLayout)viewMain.findViewById(R.id.btn_vote);
        if(voteLinearLayout != null){
            voteLinearLayout.setLayoutParams(m_layoutParams);
            voteLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(m_context, VillizineVoteTempList.class);
                    goVoteMenu(intent, bIsOwner);
                }
            });
        }

        LinearLayout voteItemContents = (LinearLayout)viewMain.findViewById(R.id.ly_vote_item_contents);
        if(voteItemContents == null) return;

        RelativeLayout layoutNoVote = (RelativeLayout)viewMain.findViewById(R.id.ly_noVote);
        TextView tv_AptName = (TextView)viewMain.findViewById(R.id.txt_AptName);
        ImageDrawablerounding(null, layoutNoVote,null);

        RelativeLayout layoutNoResident = (RelativeLayout)viewMain.findViewById(R.id.ly_noResident);
        ImageDrawablerounding(null, layoutNoResident,null);

        RelativeLayout layoutNoLogin = (RelativeLayout)viewMain.findViewById(R.id.ly_noLogin);
        ImageDrawablerounding(null, layoutNoLogin,null);

        TextView txtVoteSubject = (TextView)viewMain.findViewById(R.id.txtv_vote_subject);

        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
        String strCurrentAptCode = g_App.getCurRequestAptCode();
        String strCurrentAptName = g_App.getCurRequestAptName();
        int nAuthority = VillizineAuthority.getAuthority(loginUserInfo, strCurrentAptCode);

        // Residents, owners and administrators go on to the vote item below. At this point only
        // the item is hidden and the subject cleared.
        if (nAuthority == 3 || bIsOwner
                || VillizineAuthority.isAdminAuthority(loginUserInfo, m_strRequestAptCode)) {
            voteItemContents.setVisibility(View.GONE);
            txtVoteSubject.setText("");
        }
        else if(nAuthority == 2 && m_strRequestAptCode.contentEquals(strCurrentAptCode)) {
            layoutNoVote.setVisibility(View.GONE);
            layoutNoResident.setVisibility(View.VISIBLE);
            layoutNoLogin.setVisibility(View.GONE);
            voteItemContents.setVisibility(View.GONE);
            txtVoteSubject.setText("입주민 인증 후 이용하실 수 있습니다.");
            return;
        }
        else if(nAuthority == 0) {
            layoutNoVote.setVisibility(View.GONE);
            layoutNoResident.setVisibility(View.GONE);
            layoutNoLogin.setVisibility(View.VISIBLE);
            voteItemContents.setVisibility(View.GONE);
            txtVoteSubject.setText("입주민만 이용하실 수 있습니다.");
            return;
        }

        // No vote id shows the no-vote card with the apartment name.
        if(!validationData(postID)){
            voteItemContents.setVisibility(View.GONE);

            if(txtVoteSubject != null) {
                layoutNoVote.setVisibility(View.VISIBLE);
                tv_AptName.setVisibility(View.VISIBLE);
                tv_AptName.setText(strCurrentAptName);

                layoutNoResident.setVisibility(View.GONE);
                layoutNoLogin.setVisibility(View.GONE);
            }
            return;
        }
        else{
            layoutNoVote.setVisibility(View.GONE);
            tv_AptName.setVisibility(View.GONE);
            layoutNoResident.setVisibility(View.GONE);
            layoutNoLogin.setVisibility(View.GONE);
            voteItemContents.setVisibility(View.VISIBLE);
        }

        // The count views are found on the activity. Integer.parseInt throws when the user's vote
        // count is not a number.
        LinearLayout ly_votecount = (LinearLayout)findViewById(R.id.ly_votecount);
        View view_votecount = findViewById(R.id.view_votecount);
        TextView txtv_votecountnum = (TextView)findViewById(R.id.txtv_vote_countnum);
        txtv_votecountnum.setText("투표 "+strMyVoteCount+"건");

        if(Integer.parseInt(strMyVoteCount) > 0) {
            ly_votecount.setVisibility(View.VISIBLE);
            view_votecount.setVisibility(View.VISIBLE);
        }else{
            ly_votecount.setVisibility(View.GONE);
            view_votecount.setVisibility(View.GONE);
        }

        if(txtVoteSubject != null) {
            txtVoteSubject.setText(title);
        }

        ImageView vote_status_image = (ImageView)viewMain.findViewById(R.id.imgv_vote_status);
        TextView vote_status_txtv = (TextView)viewMain.findViewById(R.id.txtv_vote_status);
        TextView vote_status_date = (TextView)viewMain.findViewById(R.id.txtv_votedate);
        // The status line is drawn only when all three views exist and the status and both dates
        // are non-blank.
        if(vote_status_image != null
                && vote_status_txtv != null
                && validationData(voteStatus)
                && vote_status_date != null
                && validationData(strStartDate)
                && validationData(strEndDate)){
            // Status "0" shows the start time, "1" and "2" show the end time, and "3" shows the
            // full start-to-end range.
            if(voteStatus.contentEquals("0")){
                vote_status_image.setImageResource(R.drawable.img_vote_status_ready);
                vote_status_txtv.setText(R.string.vote_ready);
                String strCustomedDate = DateUtility.getEasyTime_FromYYYYMMDDhhmmss(strStartDate);
                if(strCustomedDate != null && !strCustomedDate.contentEquals("")){
                    vote_status_date.setText(strCustomedDate+" 시작");
                }
            }
            else if(voteStatus.contentEquals("1")){
                vote_status_image.setImageResource(R.drawable.img_vote_status_ongoing);
                vote_status_txtv.setText(R.string.vote_ongoing);
                String strCustomedDate = DateUtility.getEasyTime_FromYYYYMMDDhhmmss(strEndDate);
                if(strCustomedDate != null && !strCustomedDate.contentEquals("")){
                    vote_status_date.setText(strCustomedDate+" 마감");
                }
            }
            else if(voteStatus.contentEquals("2")){
                vote_status_image.setImageResource(R.drawable.img_vote_status_closed);
                vote_status_txtv.setText(R.string.vote_closed);
                String strCustomedDate = DateUtility.getEasyTime_FromYYYYMMDDhhmmss(strEndDate);
                if(strCustomedDate != null && !strCustomedDate.contentEquals("")){
                    vote_status_date.setText(strCustomedDate+" 마감");
                }
            }
            else if(voteStatus.contentEquals("3")){
                vote_status_image.setImageResource(R.drawable.img_vote_status_final_result);
                vote_status_txtv.setText(R.string.vote_final_result);
                // Date-only values (yyyyMMdd) are padded to yyyyMMddHHmmss
                String strTempStartDate = strStartDate; String strTempEndDate = strEndDate;
                // A date given as yyyyMMdd gets six zeros, which makes it midnight of that day, so
                // both dates can be formatted with one pattern.
                if(strStartDate.length() == 8) strTempStartDate += "000000";
                if(strEndDate.length() == 8) strTempEndDate += "000000";

                String strCustomedStartDate = DateUtility.formattedDate(strTempStartDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
                String strCustomedEndDate = DateUtility.formattedDate(strTempEndDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
                vote_status_date.setText(strCustomedStartDate+"~"+strCustomedEndDate);
            }
        }

        TextView txtv_vote_items_preview = (TextView)viewMain.findViewById(R.id.txtv_vote_items_preview);
        if(txtv_vote_items_preview != null && vote_status_txtv != null) {
            // The preview uses the status label's colour for highlighted parts and light grey for
            // the rest.
            SpannableStringBuilder spanContent = VillizineVoteUtility.getPreviewSpannableText(m_context, preview, vote_status_txtv.getCurrentTextColor(), getResources().getColor(R.color.villizine_text_lightgrey));
            if(spanContent != null) txtv_vote_items_preview.setText(spanContent);
        }
        // The id, category and status are stored as tags so the click opens the matching vote
        // screen.
        voteItemContents.setTag(R.string.post_id, postID);
        voteItemContents.setTag(R.string.etc1, category);
        voteItemContents.setTag(R.string.etc2, voteStatus);

        voteItemContents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String post_id = (String)view.getTag(R.string.post_id);
                String category = (String)view.getTag(R.string.etc1);
                String strVoteStatus = (String)view.getTag(R.string.etc2);

                // A click with no id opens the vote list. Otherwise VillizineVoteUtility picks the
                // screen, and a null intent does nothing.
                if(!validationData(post_id)){
                    Intent intent = new Intent(m_context, VillizineVoteTempList.class);
                    goVoteMenu(intent, bIsOwner);
                    return;
                }

                VillizineVoteTempListRowItem item = new VillizineVoteTempListRowItem(post_id, strVoteStatus, category);
                Intent intent = VillizineVoteUtility.getVoteActivity(m_context, item, post_id, strVoteStatus, category);
                if(intent == null) return;
                intent.putExtra("ENTER_GATE", "M");
                goVoteMenu(intent, bIsOwner);
            }
        });
    }

    private void showNeighborhoodMenu(View viewMain, boolean bUseNeighborMenu) {
        if (viewMain == null) return;
        LinearLayout lyNeighortViewPager = (LinearLayout)viewMain.findViewById(R.id.ly_neighborhood);
        LinearLayout btnNeighborhood = (LinearLayout)viewMain.findViewById(R.id.btn_neighborhood);

        if(lyNeighortViewPager == null) return;

        // When the section is off, both the list area and the quick-menu button are hidden.
        if(!bUseNeighborMenu) {
            lyNeighortViewPager.setVisibility(View.GONE);
            btnNeighborhood.setVisibility(View.GONE);
        }
        else {
            btnNeighborhood.setLayoutParams(m_layoutParams);
            lyNeighortViewPager.setVisibility(View.VISIBLE);
            btnNeighborhood.setVisibility(View.VISIBLE);
        }
    }

	private void fillNeighborhoodData(View viewMain, int nIndex, boolean bIsSlidervew,
									  String strNeighborID, String strNeighborSubject, String strNeighborImageURL, String strReg_Date, String strNeighborUserId,String strNeighborUserNcik,String strNeighborHitCnt,String strNeighborLikeCnt,String strNeighborReCnt){

		if(viewMain == null) return;
		// The id arrays below have two entries, so callers pass index 0 or 1.
		if(nIndex < 0 || 2 < nIndex) return;

		//-------------------------------------------------
		// 제목 버튼 클릭
		//-------------------------------------------------
		TextView txtvNeighbodhood = (TextView)viewMain.findViewById(R.id.ly_title_neighborhood);

		// The title, the more button and the quick-menu button all open the community list through
		// goNeighborMenu.
		if(txtvNeighbodhood != null){
			txtvNeighbodhood.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(m_context, VillizineNeighborhoodCommunityList.class);
					goNeighborMenu(intent);
				}
			});
		}
		//-------------------------------------------------


		//-------------------------------------------------
		// more 버튼 클릭
		//-------------------------------------------------
		TextView imgvMoreNeighbodhood = (TextView)viewMain.findViewById(R.id.imgbtn_more_neighborhood);
		if(imgvMoreNeighbodhood != null){
			imgvMoreNeighbodhood.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(m_context, VillizineNeighborhoodCommunityList.class);
					goNeighborMenu(intent);

				}
			});
		}
		//-------------------------------------------------

		//-------------------------------------------------
		// neighborhood1 카테고리 버튼 클릭
		//-------------------------------------------------
		LinearLayout lyNeighborhoodTITLE = (LinearLayout)viewMain.findViewById(R.id.btn_neighborhood);

		if(lyNeighborhoodTITLE != null){
			lyNeighborhoodTITLE.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(m_context, VillizineNeighborhoodCommunityList.class);
					goNeighborMenu(intent);
				}
			});
		}
		//-------------------------------------------------

		// 최신글 click 횟수
		TextView colorNeighborhoodHitCount  = (TextView)viewMain.findViewById((new Integer[]{R.id.txtv_NeighborHitCount1, R.id.txtv_NeighborHitCount2})[nIndex]);


		//-------------------------------------------------
		// setting Like Count
		//-------------------------------------------------

		final TextView txtNeighborLikeCnt = (TextView)viewMain.findViewById((new Integer[]{R.id.txt_NeighborLikeCnt, R.id.txt_NeighborLikeCnt2})[nIndex]);
		if(txtNeighborLikeCnt != null){
			txtNeighborLikeCnt.setText(strNeighborLikeCnt);
		}
		//-------------------------------------------------

		//-------------------------------------------------
		// 네이버후드+댓글 영역 비/활성화
		//-------------------------------------------------

		LinearLayout replyCnt    = (LinearLayout)  viewMain.findViewById((new Integer[]{R.id.ly_replyCount_1,R.id.ly_replyCount_2})[nIndex]);
		LinearLayout lyNeighbor_   = (LinearLayout)  viewMain.findViewById((new Integer[]{R.id.ly_neighborhood1,R.id.ly_neighborhood2})[nIndex]);

		String strSubject = strNeighborSubject;
		String strArticleId = strNeighborID;

		// A missing id or subject turns the row into a placeholder with an empty id and hides the
		// row's counters.
		boolean bIsValidData = (validationData(strArticleId) == false || validationData(strSubject) == false) ? false : true;
        if ( bIsValidData == false ) {
			strArticleId = "";
			strSubject = "등록된 글이 없어요.";

			txtNeighborLikeCnt.setVisibility(View.GONE);
			// neighborhood 카테고리, hit count 뷰 비활성화
			colorNeighborhoodHitCount.setVisibility(View.GONE);
			lyNeighbor_.setVisibility(View.GONE);
			replyCnt.setVisibility(View.GONE);
        } else {
			txtNeighborLikeCnt.setVisibility(View.GONE);
			// neighborhood 카테고리, hit count 뷰 활성화
			colorNeighborhoodHitCount.setVisibility(View.VISIBLE);
			lyNeighbor_.setVisibility(View.VISIBLE);
			replyCnt.setVisibility(View.VISIBLE);
        }

        // 리스트 컨텐츠
        //-------------------------------------------------
        TextView txtNeighborSubjectText = (TextView)      viewMain.findViewById((new Integer[]{R.id.txtv_content_neighborhood1,R.id.txtv_content_neighborhood2})[nIndex]);

		if ( txtNeighborSubjectText != null ) {
			// == compares references. It matches here because the placeholder was assigned from
			// the same interned literal, which gives that text light grey while real subjects get
			// regular grey.
			if ( strSubject == "등록된 글이 없어요.") {
				txtNeighborSubjectText.setText(strSubject);
				txtNeighborSubjectText.setTextColor(getResources().getColor(R.color.villizine_new_lightgrey));
			} else {
				txtNeighborSubjectText.setText(strSubject);
				txtNeighborSubjectText.setTextColor(getResources().getColor(R.color.villizine_new_grey));
			}
		}

		//setting ImageView
		//-------------------------------------------------
		ImageView imgvContentImage = (ImageView)viewMain.findViewById((new Integer[]{R.id.imgv_content_neighborhood1,R.id.imgv_content_neighborhood2})[nIndex]);

		ImageDrawablerounding(imgvContentImage,null,null);


		if(imgvContentImage != null){
			String strImageTag = (String) imgvContentImage.getTag();
			if(strImageTag == null){
				strImageTag = "";
			}

			// The image is shown only when a URL is given, and it is loaded only when the URL
			// differs from the one kept in the view's tag.
			if(strNeighborImageURL != null && strNeighborImageURL.contentEquals("")== false){
				imgvContentImage.setVisibility(View.VISIBLE);
			}else{
				imgvContentImage.setVisibility(View.GONE);
			}
			if(imgvContentImage.getVisibility() ==  View.VISIBLE) {
				if (strImageTag.contentEquals(strNeighborImageURL) == false) {
					imgvContentImage.setTag(strNeighborImageURL);
					String strImageURL_From_WEB   =  StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strNeighborImageURL);
					ImageLoader.getInstance().displayImage(strImageURL_From_WEB, imgvContentImage, ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions(), null);
				}
			}
		}

		//-------------------------------------------------

		// Bottom View
		//-------------------------------------------------
		TextView txtUserNick = (TextView)viewMain.findViewById((new Integer[]{R.id.txt_NeighborUserNick, R.id.txt_NeighborUserNick2})[nIndex]);
		if(txtUserNick != null){
			txtUserNick.setText(strNeighborUserNcik);

		}

		TextView txtDate = (TextView)viewMain.findViewById((new Integer[]{R.id.txt_NeighborDate, R.id.txt_NeighborDate2})[nIndex]);
		if(txtDate != null){
			String strDate = DateUtility.getEasyYY_MM_DD_FromYYYYMMDDhhmmss_Main(strReg_Date);
			txtDate.setText(strDate);
		}

		TextView txtHitCnt = (TextView)viewMain.findViewById((new Integer[]{R.id.txt_NeighborHitCount, R.id.txt_NeighborHitCount2})[nIndex]);
		if(txtHitCnt != null){
			txtHitCnt.setText(strNeighborHitCnt);

		}
		TextView txtReCnt = (TextView)viewMain.findViewById((new Integer[]{R.id.txt_NeighborReCnt, R.id.txt_NeighborReCnt2})[nIndex]);
		if(txtReCnt != null){
			txtReCnt.setText(strNeighborReCnt);

		}

		//-------------------------------------------------


		//-------------------------------------------------
		// Click Event on Row
		//-------------------------------------------------
		LinearLayout Row_ButtonRegion = (LinearLayout) viewMain.findViewById((new Integer[]{R.id.ly_content_neighborhood1, R.id.ly_content_neighborhood2})[nIndex]);
		if (Row_ButtonRegion != null) {
			// The article id is stored as a tag. An empty id makes the click do nothing; otherwise
			// the detail screen opens through goNeighborMenu.
			Row_ButtonRegion.setTag(R.string.post_id, strArticleId);
			Row_ButtonRegion.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String strArticleID = (String) v.getTag(R.string.post_id);

					if (strArticleID == null || strArticleID.contentEquals("")) {
						return;
					}

					Intent intent = new Intent(VillizineMain.this, VillizineNeighborhoodCommunityDetail.class);
					intent.putExtra("NEIGHBORHOOD_ROWITEM", new VillizineNeighborhoodCommunityListRowItem(strArticleID));
					goNeighborMenu(intent);

				}
			});
		}
		//-------------------------------------------------

	}

	private void fillLivingPostData(View viewMain, int nIndex, String strLivingPostId, String strLivingPostSubject, String strImageURL){

		if(viewMain == null) return;
		if(nIndex < 0 || 2 < nIndex) return;

		//-------------------------------------------------
		// 제목 버튼 클릭
		//-------------------------------------------------
		TextView txtTitle = (TextView)viewMain.findViewById(R.id.ly_livingpost);

		// The title, the more button and the quick-menu button all open the living-post list.
		if(txtTitle != null){
			txtTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goLivingPostList();
				}
			});
		}
		//-------------------------------------------------

		//-------------------------------------------------
		// more 버튼 클릭
		//-------------------------------------------------
		TextView imgbtn_more = (TextView)viewMain.findViewById(R.id.imgbtn_more_livingpost);
		if(imgbtn_more != null){
			imgbtn_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goLivingPostList();
				}
			});
		}
		//-------------------------------------------------

		//-------------------------------------------------
		// 버튼 클릭
		//-------------------------------------------------
		LinearLayout btn_livingpost = (LinearLayout)viewMain.findViewById(R.id.btn_livingpost);

		if(btn_livingpost != null){
			btn_livingpost.setLayoutParams(m_layoutParams);
			btn_livingpost.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goLivingPostList();
				}
			});
		}
		//-------------------------------------------------


		String strSubject = strLivingPostSubject;
		// 이미지가 없을 경우 no image 표시
		String strImageFullURL = "drawable://2131231804";
		String strArticleId = strLivingPostId;


		// With no id, a placeholder subject and a bundled drawable are used, and a click opens the
		// list.
		if(validationData(strLivingPostId) == false){
			strArticleId = "";
			strSubject = "등록된 게시물이 없습니다.";
		}
		else if(strImageURL != null && strImageURL.contentEquals("") == false){
			strImageFullURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImageURL);
		}


		//-------------------------------------------------
		// 하단 콘텐츠
		//-------------------------------------------------
		ImageView imgvLivingPostImage = (ImageView) viewMain.findViewById((new Integer[]{R.id.imgv_livingpost_image1, R.id.imgv_livingpost_image2})[nIndex]);

		ImageDrawablerounding(imgvLivingPostImage, null, null);

		// The image height follows its aspect ratio across half the display width minus 15 dp. At
		// density 3 on a 1080 px display the width is 540 - 45 = 495 px, and an 800x600 image gets
		// (int)(495 * 0.75) = 371 px.
		new ImageSizeLoader(imgvLivingPostImage, this, new ImageSizeLoader.ImageSizeCallback() {
			@Override
			public void onImageSizeLoaded(int width, int height) {

				double dImage = (double)height / (double)width;
				Log.d("TAG","dImage : "+dImage);
				int nDeviceWidthSize = g_App.getDisplayWidth() / 2;
				Log.d("TAG","nDeviceWidthSize : "+nDeviceWidthSize);
				// 화면 절반 너비에서 15dp 여백을 뺀 폭에 맞춰 이미지 비율대로 높이 계산
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int margin_scale = (int) (15 * dm.density + 0.5f);
				nDeviceWidthSize -= margin_scale;

				int newHeight = (int)((double)nDeviceWidthSize * dImage);
				Log.d("TAG","newHeight : "+newHeight);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
				imgvLivingPostImage.setLayoutParams(lp);
			}

			@Override
			public void onImageLoadFailed() {

			}
		}).execute(strImageFullURL);




		// The tag keeps the last URL handed to ImageLoader, so the same image is not loaded again
		// on refresh.
		if(imgvLivingPostImage != null){
			String strImageTag = (String) imgvLivingPostImage.getTag();
			if(strImageTag == null) strImageTag = "";
			if(strImageTag.contentEquals(strImageFullURL) == false) {
				imgvLivingPostImage.setTag(strImageFullURL);
				ImageLoader.getInstance().displayImage(strImageFullURL, imgvLivingPostImage, ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions(), null);
			}
		}

		TextView txtvLivingpostSubject = (TextView) viewMain.findViewById((new Integer[]{R.id.txtv_livingpost_subject1, R.id.txtv_livingpost_subject2})[nIndex]);
		if(txtvLivingpostSubject != null){
			txtvLivingpostSubject.setText(strSubject);
		}
		//-------------------------------------------------

		//-------------------------------------------------
		// 상단 콘텐츠의 클릭 이벤트 설정
		//-------------------------------------------------
		LinearLayout btn_livingpostLeft = (LinearLayout)viewMain.findViewById((new Integer[]{R.id.ly_livingpost_1, R.id.ly_livingpost_2})[nIndex]);

		if(btn_livingpostLeft != null){
			// The content description carries the article id. A blank id opens the list and any
			// other id opens the detail screen.
			btn_livingpostLeft.setContentDescription(strArticleId);
			btn_livingpostLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String strArticleID = v.getContentDescription().toString();

					boolean bIsValidData = validationData(strArticleID);


					if(bIsValidData  == false){
						goLivingPostList();
					}else{
						goLivingPostDetail(strArticleID);
					}
				}
			});
		}
		//-------------------------------------------------
	}

	private void showStoreMenu(View viewMain, Boolean bShow){
		if(viewMain == null) return;

		LinearLayout storeMenu = (LinearLayout)viewMain.findViewById(R.id.ly_storeMenu);
		LinearLayout btn_store = (LinearLayout)viewMain.findViewById(R.id.btn_store);
		LinearLayout ly_parking_gap = (LinearLayout)viewMain.findViewById(R.id.ly_parking_gap);
		LinearLayout ly_store_gap = (LinearLayout)viewMain.findViewById(R.id.ly_store_gap);

		if(storeMenu == null) return;

		// Hiding the store shows the parking gap instead of the store gap, and showing it swaps
		// them back.
		if(bShow == false){
			storeMenu.setVisibility(View.GONE);
			btn_store.setVisibility(View.GONE);
			ly_parking_gap.setVisibility(View.VISIBLE);
			ly_store_gap.setVisibility(View.GONE);

		}else{
			storeMenu.setVisibility(View.VISIBLE);
			btn_store.setVisibility(View.VISIBLE);
			ly_parking_gap.setVisibility(View.GONE);
			ly_store_gap.setVisibility(View.VISIBLE);

		}
	}


	private void fillStoreData(View viewMain, int nIndex, String strStoreId, String strStoreLink, String strStoreSubject, String strImageURL){

		if(viewMain == null) return;
		// The id arrays below have two entries, so callers pass index 0 or 1.
		if(nIndex < 0 || 2 < nIndex) return;

		//-------------------------------------------------
		// 제목 버튼 클릭
		//-------------------------------------------------
		TextView txtTitle = (TextView)viewMain.findViewById(R.id.ly_store);

		if(txtTitle != null){
			txtTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goStoreList();
				}
			});
		}
		//-------------------------------------------------

		//-------------------------------------------------
		// more 버튼 클릭
		//-------------------------------------------------
		TextView imgbtn_more = (TextView)viewMain.findViewById(R.id.imgbtn_more_store);
		if(imgbtn_more != null){
			imgbtn_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goStoreList();
				}
			});
		}
		//-------------------------------------------------

		//-------------------------------------------------
		// 버튼 클릭
		//-------------------------------------------------
		LinearLayout btn_store = (LinearLayout)viewMain.findViewById(R.id.btn_store);

		if(btn_store != null){
			btn_store.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goStoreList();
				}
			});
		}
		//-------------------------------------------------


		String strSubject = "";
		String strImageFullURL = "";
		String strLink = "";

		// The item counts as present when its link is non-blank, even if its id is blank. A
		// missing image then falls back to a bundled drawable.
		if(validationData(strStoreLink) == false){
			// 내용이 없을 경우 no image 표시
			strImageFullURL = "drawable://2131231805";
			strSubject = "등록된 게시물이 없습니다.";
		}
		else{
			if(strImageURL == null   || strImageURL.contentEquals("") == true){
				strImageFullURL = "drawable://2131231804";
			}
			else{
				strImageFullURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImageURL);
			}
			strLink = strStoreLink;
			strSubject = strStoreSubject;
		}


		//-------------------------------------------------
		// 하단 콘텐츠
		//-------------------------------------------------
		ImageView imgv = (ImageView) viewMain.findViewById((new Integer[]{R.id.imgv_store_image1, R.id.imgv_store_image2})[nIndex]);

		// The tag keeps the last URL handed to ImageLoader, so the same image is not loaded again
		// on refresh.
		ImageDrawablerounding(imgv, null, null);

		if(imgv != null){
			String strImageTag = (String) imgv.getTag();
			if(strImageTag == null) strImageTag = "";
			if(strImageTag.contentEquals(strImageFullURL) == false) {
				imgv.setTag(strImageFullURL);
				ImageLoader.getInstance().displayImage(strImageFullURL, imgv, ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions(), null);
			}
		}

		TextView txtvSubject = (TextView) viewMain.findViewById((new Integer[]{R.id.txtv_store_subject1, R.id.txtv_store_subject2})[nIndex]);
		if(txtvSubject != null){
			txtvSubject.setText(strSubject);
		}
		//-------------------------------------------------

		//-------------------------------------------------
		// 상단 콘텐츠의 클릭 이벤트 설정
		//-------------------------------------------------
		LinearLayout layout = (LinearLayout)viewMain.findViewById((new Integer[]{R.id.ly_store_1, R.id.ly_store_2})[nIndex]);

		if(layout != null){
			// 스토어 ID와 링크를 "→"로 이어 저장
			layout.setContentDescription(strStoreId + "→" + strLink);
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String strArticleID = v.getContentDescription().toString();

					// The click splits the description on the separator. Id 15 with link L gives
					// 15 and L and opens the detail. 15 with no link gives one part and opens the
					// list. An empty id with a link gives an empty first part and opens the list.
					// The bare separator does nothing.
					if(strArticleID.contentEquals("") == false && strArticleID.contentEquals("→") == false){
						String strResult[];
						strResult = strArticleID.split("→");

						String strId = strResult[0];

						if(validationData(strId) == false || strResult.length < 2){
							goStoreList();
						}
						else {
							String strCloseLink = strResult[1];

							goStoreDetail(strId, strCloseLink);

						}
					}
				}
			});
		}
		//-------------------------------------------------
	}


	private boolean validationData(String strData){
		// Null, empty and whitespace-only text all count as missing.
		if(strData == null) return false;
		strData = strData.trim();
		return (strData.contentEquals("") == true) ? false : true;
	}

    private void goAptReservation(Intent targetIntent){

    	if (targetIntent == null){
    		return;
    	}

    	// A guest gets the login dialog. Logged-in users are checked by admin rights first and
    	// then by authority level.
    	if (g_App.isLogin()){
    		String strCurRequestAptCode = g_App.getCurRequestAptCode();
    		VillizineUserInfo myInfo = g_App.getLoginUserInfo();
    		// A null apartment code is normalised to empty so that the later comparisons do not
    		// fail on null.
    		if (myInfo != null && myInfo.strAptCode == null){
    			myInfo.strAptCode = "";
    		}
    		String strMyAptCode = myInfo.strAptCode;

    		// Administrators of the loaded apartment enter directly, with only their apartment
    		// code as an extra.
    		if (VillizineAuthority.isAdminAuthority(myInfo, m_strRequestAptCode)){
    			targetIntent.putExtra("USER_APTCODE", myInfo.strAptCode);
    			startActivity(targetIntent);
    			overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    			return;
    		}

    		int iLoginNResident = VillizineAuthority.getAuthority(myInfo, m_strRequestAptCode);

    		// Authority 3 enters only with both dong and ho set and with the user's apartment
    		// equal to the one currently requested; otherwise registration is offered.
    		if (iLoginNResident == 3){
    			if (myInfo != null && myInfo.strDong != null && !myInfo.strDong.contentEquals("") &&
    					myInfo.strHo != null && !myInfo.strHo.contentEquals("") &&
    					strMyAptCode.contentEquals(strCurRequestAptCode)){
    				targetIntent.putExtra("USER_APTCODE", myInfo.strAptCode);
    				targetIntent.putExtra("USER_DONG", myInfo.strDong);
    				targetIntent.putExtra("USER_HO", myInfo.strHo);

    				startActivity(targetIntent);
    				overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    			}
    			else{
    				new AlertDialog.Builder(this, R.style.custom_alert)
    				.setTitle("입주민 인증")
    				.setMessage("입주민만 이용하실 수 있어요. 지금 인증하시겠어요?")
    				.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int whichButton) {
    						Intent intent = new Intent(VillizineMain.this, VillizineUserRegistResident.class);
    						intent.putExtra("ACTIVITYMODE", 1);
    						startActivity(intent);
    					}
    				})
    				.setNegativeButton(R.string.cancel, null)
    				.show();
    			}
    		}
    		else if (iLoginNResident == 2 && m_strRequestAptCode.contentEquals(strCurRequestAptCode) &&
    				strMyAptCode.contentEquals(strCurRequestAptCode)){
    			new AlertDialog.Builder(this, R.style.custom_alert)
    			.setTitle("입주민 인증")
    			.setMessage("입주민만 이용하실 수 있어요. 지금 인증하시겠어요?")
    			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int whichButton) {
    					Intent intent = new Intent(VillizineMain.this, VillizineUserRegistResident.class);
    					intent.putExtra("ACTIVITYMODE", 1);
    					startActivity(intent);
    				}
    			})
    			.setNegativeButton(R.string.cancel, null)
    			.show();
    		}
    		else if (iLoginNResident == 2 && myInfo != null &&
    				!m_strRequestAptCode.contentEquals(myInfo.strAptCode)){
    			showToast("입주민 전용 메뉴입니다.");
    		}
    		else if (iLoginNResident == 0){
    			new AlertDialog.Builder(this, R.style.custom_alert)
    			.setTitle("로그인")
    			.setMessage("로그인 후 이용하실 수 있어요. 지금 로그인하시겠어요?")
    			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int whichButton) {
    					Intent intent = new Intent(VillizineMain.this, VillizineUserLogin.class);
    					startActivity(intent);
    				}
    			})
    			.setNegativeButton(R.string.cancel, null)
    			.show();
    		}
    	}
    	else{
    		new AlertDialog.Builder(this, R.style.custom_alert)
    		.setTitle("로그인")
    		.setMessage("로그인 후 이용하실 수 있어요. 지금 로그인하시겠어요?")
    		.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int whichButton) {
    				Intent intent = new Intent(VillizineMain.this, VillizineUserLogin.class);
    				startActivity(intent);
    			}
    		})
    		.setNegativeButton(R.string.cancel, null)
    		.show();
    	}
    }

	private void goAptNoticeList(){
    	Intent intent = new Intent(VillizineMain.this, VillizineAptNoticeList.class);
		startActivity(intent);		
		overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
	}
	
	private void goAptNoticeDetail(String strNoticeId, boolean bNoticeHaveAttachImage){
		
		if (strNoticeId == null || strNoticeId.contentEquals("")){
			return;
		}
		
	  	Intent intent = new Intent(VillizineMain.this, VillizineAptNoticeDetail.class);
	  	intent.putExtra("APTNOTICE_ROWITEM", new VillizineAptNoticeListRowItem(strNoticeId, bNoticeHaveAttachImage));
		startActivity(intent);		
		overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
	}
	
    private void goOnlyResidentMenu(Intent targetIntent, boolean bUseAdminAuthority){
    	
    	if (targetIntent == null){
    		return;
    	}
    	
    	VillizineUserInfo myInfo = g_App.getLoginUserInfo();
		if (myInfo != null && myInfo.strAptCode == null){
			myInfo.strAptCode = "";
		}
		
		// apt code "1" opens directly with a fixed dong/ho
		if (m_strRequestAptCode.contentEquals("1")){
			targetIntent.putExtra("USER_APTCODE", "1");
			targetIntent.putExtra("USER_DONG", "101");
			targetIntent.putExtra("USER_HO", "101");
			startActivity(targetIntent);
			overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
			return;
		}
		
		// The admin bypass applies only when the caller asks for it. Every call in this class
		// passes false.
		if (bUseAdminAuthority == true && VillizineAuthority.isAdminAuthority(myInfo, m_strRequestAptCode)){
			targetIntent.putExtra("USER_APTCODE", myInfo.strAptCode);
			startActivity(targetIntent);
			overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
			return;
		}

		int iLoginNResident = VillizineAuthority.getAuthority(myInfo, m_strRequestAptCode);
		
		// Authority 3 without both dong and ho does nothing.
		if (iLoginNResident == 3){
			if (myInfo != null && myInfo.strDong != null && !myInfo.strDong.contentEquals("") &&
					myInfo.strHo != null && !myInfo.strHo.contentEquals("")){
		    	targetIntent.putExtra("USER_APTCODE", myInfo.strAptCode);
		    	targetIntent.putExtra("USER_DONG", myInfo.strDong);
		    	targetIntent.putExtra("USER_HO", myInfo.strHo);
		    	
		    	startActivity(targetIntent);
		    	overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
			}
		}
		else if (iLoginNResident == 2 && myInfo != null){
			
			// Authority 2 at the user's own apartment is offered registration; elsewhere it gets a
			// toast.
			if (m_strRequestAptCode.contentEquals(myInfo.strAptCode)){
				new AlertDialog.Builder(this, R.style.custom_alert)
				.setTitle("입주민 인증")
				.setMessage("입주민만 이용하실 수 있어요. 지금 인증하시겠어요?")
				.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(VillizineMain.this, VillizineUserRegistResident.class);
		              	intent.putExtra("ACTIVITYMODE", 1);
		              	startActivity(intent);
						}
					})
				.setNegativeButton(R.string.cancel, null)
		        .show();
			}
			else{
				showToast("입주민 전용 메뉴입니다.");	
			}
		}
		else if (iLoginNResident == 0){
			new AlertDialog.Builder(this, R.style.custom_alert)
    	    .setTitle("로그인")
    	    .setMessage("입주민만 이용하실 수 있어요. 지금 로그인하시겠어요?")
    	    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
    	        public void onClick(DialogInterface dialog, int whichButton) {
    	            Intent intent = new Intent(VillizineMain.this, VillizineUserLogin.class);
    	            startActivity(intent);
    	        }
    	    })
    	    .setNegativeButton(R.string.cancel, null)
    	    .show();
		}
    }

    private void goFleaMarketList(){
    	Intent intent = new Intent(VillizineMain.this, VillizineFleaMarketList.class);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
    
	private void goFleaMarketDetail(String strFleaMarketId){
		// An empty id opens nothing.
		if (strFleaMarketId == null || strFleaMarketId.contentEquals("")){
			return;
		}
		
	    Intent intent = new Intent(VillizineMain.this, VillizineFleaMarketDetail.class);
        intent.putExtra("FLEAMARKET_ROWITEM", new VillizineFleaMarketListRowItem(strFleaMarketId));
        startActivity(intent);
        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
	}
    
    private void goFleaMarketEdit(){
    	// A guest is asked to log in. A logged-in user is asked to confirm before the write screen
    	// opens.
    	if (!g_App.isLogin()){
    		new AlertDialog.Builder(this, R.style.custom_alert)
    	    .setTitle("로그인")
    	    .setMessage("로그인 후 글을 쓰실 수 있습니다. 지금 로그인 하시겠어요?")
    	    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
    	        public void onClick(DialogInterface dialog, int whichButton) {
    	            Intent intent = new Intent(VillizineMain.this, VillizineUserLogin.class);
    	            startActivity(intent);
    	        }
    	    })
    	    .setNegativeButton(R.string.cancel, null)
    	    .show();
    		return;
    	}

    	new AlertDialog.Builder(this, R.style.custom_alert)
	    .setTitle("벼룩시장 글쓰기")
	    .setMessage("벼룩시장에 판매글을 올려주시겠어요?\nTip: 사진이 있으면 메인에 노출되요.^^")
	    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	            Intent intent = new Intent(VillizineMain.this, VillizineFleaMarketEdit.class);
        		startActivity(intent);
	        }
	    })
	    .setNegativeButton(R.string.cancel, null)
	    .show();
    }

    private void goVoteMenu(Intent targetIntent, boolean bVoteIsOwner){

    	if (targetIntent == null){
    		return;
    	}

    	// The owner flag travels under the PHONENUMBER key to the vote screens.
    	targetIntent.putExtra("PHONENUMBER", bVoteIsOwner);
    	
    	// apt code "1" opens directly with a fixed dong/ho
		if (m_strRequestAptCode.contentEquals("1")){
			targetIntent.putExtra("USER_APTCODE", "1");
	    	targetIntent.putExtra("USER_DONG", "101");
	    	targetIntent.putExtra("USER_HO", "101");
	    	targetIntent.putExtra("USER_NAME", "");
    		startActivity(targetIntent);  
    		overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
			return;
		}
		
		VillizineUserInfo myInfo = g_App.getLoginUserInfo();
		if (myInfo != null && myInfo.strAptCode == null){
			myInfo.strAptCode = "";
		}
		
    	
    	// Administrators of the loaded apartment enter directly with their apartment code.
    	if (VillizineAuthority.isAdminAuthority(myInfo, m_strRequestAptCode)){
    		targetIntent.putExtra("USER_APTCODE", myInfo.strAptCode);
    		startActivity(targetIntent);
    		overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    		return;
    	}
    	
    	int iLoginNResident = VillizineAuthority.getAuthority(myInfo, m_strRequestAptCode);
		
		// Residents enter only with both dong and ho set.
		if (iLoginNResident == 3){
			if (myInfo != null && myInfo.strDong != null && !myInfo.strDong.contentEquals("") &&
					myInfo.strHo != null && !myInfo.strHo.contentEquals("")){
				startActivity(targetIntent);
	    		overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
			}
		}
		else if (iLoginNResident == 2 && myInfo != null &&
				m_strRequestAptCode.contentEquals(myInfo.strAptCode) == true){
			// Owners who are not verified residents can still open votes at their own apartment.
			// Non-owners get a message chosen by the phone-number lookup.
			if (bVoteIsOwner == true){
				startActivity(targetIntent);
	    		overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);					
			}
			else{
				// the message depends on what the device phone number lookup returned
				String strMyPhoneNumber = g_App.getThisPhoneNumber();
				if (strMyPhoneNumber.contentEquals("0")){
					new AlertDialog.Builder(this, R.style.custom_alert)
				    .setTitle("오류")
				    .setMessage("안드로이드 권한정책 변경으로 인하여 오류가 발생하였습니다. " +
				    		"소유주투표나 일부 메뉴기능이 정상적으로 운영되지 않을수 있습니다. " +
				    		"고객센터로 문의 주세요.")
				    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        	
				        }
				    }).show();
				}
				else if (strMyPhoneNumber.contentEquals("")){
					new AlertDialog.Builder(this, R.style.custom_alert)
				    .setTitle("오류")
				    .setMessage("공기계나 유심에 등록된 번호가 다를경우 소유주투표 메뉴기능이 정상적으로 운영되지 않습니다. " +
				    		"개통된 휴대폰을 사용해주세요.")
				    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        	
				        }
				    }).show();
				}
				else {
					new AlertDialog.Builder(this, R.style.custom_alert)
				    .setTitle("입주민 인증")
				    .setMessage("입주민만 이용하실 수 있어요. 지금 인증하시겠어요?")
				    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				            Intent intent = new Intent(VillizineMain.this, VillizineUserRegistResident.class);
				            intent.putExtra("ACTIVITYMODE", 1);
				    	    startActivity(intent);
				        }
				    })
				    .setNegativeButton(R.string.cancel, null)
				    .show();
				}
			}
		}
		else if (iLoginNResident == 2 && myInfo != null &&
				!m_strRequestAptCode.contentEquals(myInfo.strAptCode)){
			// At another apartment, owners can open votes while others get a toast.
			if (bVoteIsOwner == true){
				startActivity(targetIntent);
	    		overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);	
			}
			else{
				showToast("입주민 전용 메뉴입니다.");
			}
		}
		else if (iLoginNResident == 0){
			new AlertDialog.Builder(this, R.style.custom_alert)
			.setTitle("로그인")
			.setMessage("로그인 후 이용하실 수 있어요. 지금 로그인하시겠어요?")
			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intent = new Intent(VillizineMain.this, VillizineUserLogin.class);
					startActivity(intent);
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
		}
    }

	//빌리지타운(APT) 이웃 메뉴로 이동
	private void goNeighborMenu(Intent intent) {
		if (intent == null)
			return;
		//요청 아파트 코드가 "1"인 경우, 101동 101호 정보를 셋팅하고 해당기능 사용
		if (m_strRequestAptCode.contentEquals("1")) {
			intent.putExtra("USER_APTCODE", "1");
			intent.putExtra("USER_DONG", "101");
			intent.putExtra("USER_HO", "101");
			startActivity(intent);
			VillizineMain.this
					.overridePendingTransition(R.anim.right_in_activity,
							R.anim.left_out_activity);
			return;
		}
		
		// A null apartment code is normalised to empty so that the comparisons below do not fail
		// on null.
		VillizineUserInfo userinfo = g_App.getLoginUserInfo();
		if (userinfo != null && userinfo.strAptCode == null) {
			userinfo.strAptCode = "";
		}
		
		//관리자 권한
		if (VillizineAuthority.isAdminAuthority(userinfo,
				m_strRequestAptCode)) {
			intent.putExtra("USER_APTCODE", userinfo.strAptCode);
			startActivity(intent);
			VillizineMain.this
					.overridePendingTransition(R.anim.right_in_activity,
							R.anim.left_out_activity);
		} else {
			// The authority level for the loaded apartment chooses between entering, registration,
			// a toast and the login dialog.
			int authority = VillizineAuthority
					.getAuthority(userinfo, m_strRequestAptCode);
			// 쓰기 권한
			if (authority == 3) {
				if (userinfo != null && userinfo.strDong != null
						&& !userinfo.strDong.contentEquals("") && userinfo.strHo != null
						&& !userinfo.strHo.contentEquals("")) {
					intent.putExtra("USER_APTCODE", userinfo.strAptCode);
					intent.putExtra("USER_DONG", userinfo.strDong);
					intent.putExtra("USER_HO", userinfo.strHo);
					startActivity(intent);
					VillizineMain.this.overridePendingTransition(
							R.anim.right_in_activity, R.anim.left_out_activity);
				}
			// 입주민사용 안함유저,  APT인증 필요 메시지 처리.
			} else if (authority == 2
					&& userinfo != null
					&& m_strRequestAptCode.contentEquals(userinfo.strAptCode)) {
				new AlertDialog.Builder(VillizineMain.this,
						R.style.custom_alert)
						.setTitle("입주민 인증")
						.setMessage("입주민만 이용하실 수 있어요. 지금 인증하시겠어요?")
						.setPositiveButton(R.string.positive_button,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										Intent intent = new Intent(
												VillizineMain.this,
												VillizineUserRegistResident.class);
										intent.putExtra("ACTIVITYMODE", 1);
										startActivity(intent);
									}
								}).setNegativeButton(R.string.cancel, null)
						.show();
			// 일반회원이지만 다른 아파트 메뉴 선택시,
			} else if (authority == 2
					&& userinfo != null
					&& !m_strRequestAptCode.contentEquals(userinfo.strAptCode)) {
				showToast("입주민 전용 메뉴입니다.");
			// 비회원,  로그인 안내 메시지 처리
			} else if (authority == 0) {
				new AlertDialog.Builder(VillizineMain.this,
						R.style.custom_alert)
						.setTitle("로그인")
						.setMessage("로그인 후 이용하실 수 있어요. 지금 " + "로그인하시겠어요?")
						.setPositiveButton(R.string.positive_button,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										Intent intent = new Intent(
												VillizineMain.this,
												VillizineUserLogin.class);
										startActivity(intent);
									}
								}).setNegativeButton(R.string.cancel, null)
						.show();
			}
		}
	}
	
	//빌리지타운 목록이동
	private void goLivingPostList() {
		//보기권한은 비로그인이나 모든유져 가능
		Intent intent = new Intent(this, VillizineLivingPostList.class);
		startActivity(intent);
		VillizineMain.this.overridePendingTransition(R.anim.right_in_activity,
				R.anim.left_out_activity);		
	}
	
	//빌리지타운 게시물상세 이동
	private void goLivingPostDetail(String strLivingId) {
		if (strLivingId==null || strLivingId.contentEquals(""))
			return;
		//로그인모드 별개로 보기권한 비로그인 불가
		boolean bLogin = g_App.isLogin();
		if (!bLogin) {
			new AlertDialog.Builder(VillizineMain.this, R.style.custom_alert)
					.setTitle("로그인")
					.setMessage("로그인 후 상세히 보실 수 있어요. 지금 로그인 하시겠어요?")
					.setPositiveButton(R.string.positive_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(VillizineMain.this,
											VillizineUserLogin.class);
									startActivity(intent);
								}
							}).setNegativeButton(R.string.cancel, null).show();
		} else {
			Intent intent = new Intent(this, VillizineLivingPostDetail.class);
			VillizineLivingPostListRowItem liveitem = new VillizineLivingPostListRowItem(strLivingId);
			intent.putExtra("LIVINGPOST_ROWITEM", liveitem);
			// HIT_GATE M is sent along with the post to its detail screen.
			intent.putExtra("HIT_GATE", "M");
			startActivity(intent);
			VillizineMain.this.overridePendingTransition(
					R.anim.right_in_activity, R.anim.left_out_activity);				
		}	
	}
	
	// 차량관리 메뉴
	private void goUseParking(String strParkingCompany) {
		Intent intent = null;
		//통합 업체 리스트
		if (strParkingCompany.contentEquals("")) {			
			intent = new Intent(m_context, VillizineParkingRegistrationList.class);
		} else {
			//업체-APT 공용사용
			if (g_App.getCurAptUseVisitRegist() == false) {
				intent = new Intent(m_context, VillizineParkingCompanyInOutList.class);
			} else {
				//업체- APT 개별사용
				intent = new Intent(m_context, VillizineParkingCompanyMain.class);
			}
		}
		// 요청 아파트 코드가 "1"인 경우, 로그인 시 101동 101호 정보로 이동
		boolean bLogin = g_App.isLogin();
		if (m_strRequestAptCode.contentEquals("1")) {
			if (bLogin) {
				intent.putExtra("USER_APTCODE", "1");
				intent.putExtra("USER_DONG", "101");
				intent.putExtra("USER_HO", "101");
				startActivity(intent);
				VillizineMain.this.overridePendingTransition(
						R.anim.right_in_activity, R.anim.left_out_activity);
			} else {
				new AlertDialog.Builder(VillizineMain.this, R.style.custom_alert)
						.setTitle("로그인")
						.setMessage("로그인 후 이용하실 수 있어요. 지금 로그인하시겠어요?")
						.setPositiveButton(R.string.positive_button,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										Intent intent = new Intent(
												VillizineMain.this,
												VillizineUserLogin.class);
										startActivity(intent);
									}
								}).setNegativeButton(R.string.cancel, null)
						.show();				
			}
		} else {
			VillizineUserInfo userinfo = g_App.getLoginUserInfo();
			if (userinfo != null && userinfo.strAptCode == null) {
				userinfo.strAptCode = "";
			}

			int authority = VillizineAuthority
					.getAuthority(userinfo, m_strRequestAptCode);

			if (authority == 3) {
				//차량 등록 사용 가능				
				if (userinfo.strAptParkinYN.contentEquals("0")) {//차량 관리 미사용 아파트
					String strName = userinfo.strAptName;
					new AlertDialog.Builder(VillizineMain.this,
							R.style.custom_alert)
							.setTitle("차량 관리")
							.setMessage(strName+" 은(는) [차량 관리]기능을 사용하고 있지 않습니다. 사용하시려면 관리사무소에 문의해 주세요.")
							.setPositiveButton(R.string.confirm,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
										}
									}).show();
					
				} else if (userinfo.strAptParkinYN.contentEquals("1")) {//차량 관리 사용 아파트
					if (userinfo != null && userinfo.strDong != null
							&& !userinfo.strDong.contentEquals("") && userinfo.strHo != null
							&& !userinfo.strHo.contentEquals("")) {
						intent.putExtra("USER_APTCODE", userinfo.strAptCode);
						intent.putExtra("USER_DONG", userinfo.strDong);
						intent.putExtra("USER_HO", userinfo.strHo);
						startActivity(intent);
						VillizineMain.this.overridePendingTransition(
								R.anim.right_in_activity, R.anim.left_out_activity);
					}
				}
			} else if (authority == 2
					&& userinfo != null
					&& m_strRequestAptCode.contentEquals(userinfo.strAptCode)) {
				//입주민사용 안함유저
				new AlertDialog.Builder(VillizineMain.this,
						R.style.custom_alert)
						.setTitle("입주민 인증")
						.setMessage("[차량 관리]기능을 사용하시려면 입주민으로 등록해 주세요.")
						.setPositiveButton(R.string.positive_button,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										Intent intent = new Intent(
												VillizineMain.this,
												VillizineUserRegistResident.class);
										intent.putExtra("ACTIVITYMODE", 1);
										startActivity(intent);
									}
								}).setNegativeButton(R.string.cancel, null)
						.show();
			} else if (authority == 2
					&& userinfo != null
					&& !m_strRequestAptCode.contentEquals(userinfo.strAptCode)) {
				//만약 다른아파트 들어갔을때,
				showToast("입주민 전용 메뉴입니다.");
			} else if (authority == 0) {
				//비로그인, 로그인 하시게 요청하는 팝업 띄우기.
				new AlertDialog.Builder(VillizineMain.this,
						R.style.custom_alert)
						.setTitle("로그인")
						.setMessage("로그인 후 이용하실 수 있어요. 지금 "
								+ "로그인하시겠어요?")
						.setPositiveButton(R.string.positive_button,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										Intent intent = new Intent(
												VillizineMain.this,
												VillizineUserLogin.class);
										startActivity(intent);
									}
								}).setNegativeButton(R.string.cancel, null)
						.show();
			}
		}
	}
	
	//권한별 인증분리(입주민, 일반사용자, 사업자, 관리자, 비로그인) 
	private void goHousingFairMenu(Intent intent, String strCompanyNormal, String strForSale) {
		if (intent == null) return;
		// Mode "1" requires login, mode "2" opens without any check, and any other mode does
		// nothing.
		if (strCompanyNormal.contentEquals("1")) { // 로그인 필요
			if (g_App.isLogin() ) {
				String strReqAptCode = g_App.getCurRequestAptCode();
				VillizineUserInfo userinfo = g_App.getLoginUserInfo();
				if (userinfo != null && userinfo.strAptCode == null) {
					userinfo.strAptCode = "";
				}
				// Administrators, level "4" users and a seller flag of "1" enter directly.
				// Everyone else goes through the authority checks.
				String strMyAptCode = userinfo.strAptCode;
				// 관리자, 사업자(레벨 4) 또는 판매자는 바로 이동
				if (VillizineAuthority.isAdminAuthority(userinfo,
						m_strRequestAptCode) || 
						userinfo.strUserLevel.contentEquals("4") || strForSale.contentEquals("1")) {
					intent.putExtra("USER_APTCODE", userinfo.strAptCode);
					startActivity(intent);
					VillizineMain.this.overridePendingTransition(
							R.anim.right_in_activity, R.anim.left_out_activity);
				} else {
					int authority = VillizineAuthority
							.getAuthority(userinfo, m_strRequestAptCode);	
					
					// 쓰기 권한
					if (authority == 3) {
						if (userinfo != null && userinfo.strDong != null
								&& !userinfo.strDong.contentEquals("") && userinfo.strHo != null
								&& !userinfo.strHo.contentEquals("") && strMyAptCode.contentEquals(strReqAptCode)) {
							intent.putExtra("USER_APTCODE", userinfo.strAptCode);
							intent.putExtra("USER_DONG", userinfo.strDong);
							intent.putExtra("USER_HO", userinfo.strHo);
							startActivity(intent);
							VillizineMain.this.overridePendingTransition(
									R.anim.right_in_activity, R.anim.left_out_activity);
						}
					} else if (authority == 2
							&& m_strRequestAptCode.contentEquals(strReqAptCode) && strMyAptCode.contentEquals(strReqAptCode)) {
						//입주민사용 안함유저,  APT인증 필요 메시지 처리.
						new AlertDialog.Builder(VillizineMain.this,
								R.style.custom_alert)
								.setTitle("입주민 인증")
								.setMessage("입주민만 이용하실 수 있어요. 지금 인증하시겠어요?")
								.setPositiveButton(R.string.positive_button,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int which) {
												Intent intent = new Intent(
														VillizineMain.this,
														VillizineUserRegistResident.class);
												intent.putExtra("ACTIVITYMODE", 1);
												startActivity(intent);
											}
										}).setNegativeButton(R.string.cancel, null)
								.show();
					} else if (authority == 2
							&& userinfo != null
							&& !m_strRequestAptCode.contentEquals(userinfo.strAptCode)) {
						// 일반회원이지만 다른 아파트 메뉴 선택시,
						showToast("입주민 전용 메뉴입니다.");
					} else if (authority == 0) {
						//비로그인, 로그인 하시게 요청하는 팝업 띄우기.
						new AlertDialog.Builder(VillizineMain.this,
								R.style.custom_alert)
								.setTitle("로그인")
								.setMessage("로그인 후 이용하실 수 있어요. 지금 "
										+ "로그인하시겠어요?")
								.setPositiveButton(R.string.positive_button,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int which) {
												Intent intent = new Intent(
														VillizineMain.this,
														VillizineUserLogin.class);
												startActivity(intent);
											}
										}).setNegativeButton(R.string.cancel, null)
								.show();
					}
				}
			} else { //비로그인
				//비로그인, 로그인 하시게 요청하는 팝업 띄우기.
				new AlertDialog.Builder(VillizineMain.this,
						R.style.custom_alert)
						.setTitle("로그인")
						.setMessage("로그인 후 이용하실 수 있어요. 지금 "
								+ "로그인하시겠어요?")
						.setPositiveButton(R.string.positive_button,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										Intent intent = new Intent(
												VillizineMain.this,
												VillizineUserLogin.class);
										startActivity(intent);
									}
								}).setNegativeButton(R.string.cancel, null)
						.show();
			}
		} else if (strCompanyNormal.contentEquals("2")) {// 권한 확인 없이 이동
			startActivity(intent);
			VillizineMain.this.overridePendingTransition(R.anim.right_in_activity,
					R.anim.left_out_activity);
		}
	}
	
	// 스토어 목록으로 이동 
	private void goStoreList() {
		Intent intent = new Intent(this, VillizineStoreList.class);
		startActivity(intent);
		VillizineMain.this.overridePendingTransition(R.anim.right_in_activity,
				R.anim.left_out_activity);
	}	
	
	//빌리지 스토어 게시물 상세 web view 이동
	private void goStoreDetail(String strStoreId, String strStoreLink) {
		boolean result = false;
		if (strStoreId==null || strStoreId.contentEquals("") || strStoreLink==null || strStoreLink.contentEquals("") )
			return;
		// A guest is asked to log in. A logged-in user has the view recorded and then the link
		// opened.
		boolean bLogin = g_App.isLogin();
		if (!bLogin) {
			new AlertDialog.Builder(VillizineMain.this, R.style.custom_alert)
					.setTitle("로그인")
					.setMessage("로그인 후 상세히 보실 수 있어요. 지금 로그인 하시겠어요?")
					.setPositiveButton(R.string.positive_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(VillizineMain.this,
											VillizineUserLogin.class);
									startActivity(intent);
								}
							}).setNegativeButton(R.string.cancel, null).show();
			result = false;
		} else {
			result = true;
		}
		if (result)	{
			//조회 기록 후 웹뷰로 이동
			requestHitLog(strStoreId);
			goStoreWebView(strStoreLink);
		}
	}
	
	// 조회 기록 전송
	private void requestHitLog(String strStoreId) {
		String strUserAptCode = "";
		// The hit is sent only for a non-empty id. The user's apartment and id are sent empty when
		// they are missing.
		if (strStoreId!=null && strStoreId.contentEquals("") == false) {
			String strUserId = "";
			VillizineUserInfo userInfo  = g_App.getLoginUserInfo();
			if (userInfo != null) {
				if (userInfo.strAptCode != null && !userInfo.strAptCode.equals("")) {
					strUserAptCode = userInfo.strAptCode;
				}
				if (userInfo.strUserId != null && !userInfo.strUserId.equals("")) {
					strUserId = userInfo.strUserId;
				}				
			}
			String strURL = g_App.getWAS_ROOT() + "apt_store.jsp";
			HttpEncryptCommThread thread = new HttpEncryptCommThread(this,
					m_handlerHitHistory);
			thread.setStrPostURL(strURL);
			thread.setBuffer("SID", "insert_store_hit_history");
			thread.setBuffer("PostId", strStoreId);
			thread.setBuffer("UserAptCode", strUserAptCode);
			thread.setBuffer("UserId", strUserId);
			// HitGate M is sent with the store hit log, as the advertisement hit log below does.
			thread.setBuffer("HitGate", "M");
			thread.start();
		}
	}

	public static boolean isMobile(Activity activity) {
		return !isTablet(activity);
	}

	public static boolean isTablet(Activity activity) {
		// Tablet means a screen layout size of LARGE or above. isMobile is its inverse.
		return (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	private 	void	goStoreWebView(String strStoreLink)
	{
		if ( strStoreLink == null || strStoreLink.contentEquals("") ) return;
		// Links that contain the specific store host open in an external app through ACTION_VIEW
		// and leave m_bRefresh unchanged.
		if ( -1 < strStoreLink.indexOf("store.kakao.com") )
		{
			startActivity( new Intent(Intent.ACTION_VIEW,  Uri.parse(strStoreLink) ) );
			return;
		}
		
		// 그 외 스토어 링크는 앱 내 WebView로 연다
	    
        Intent intent = new Intent(m_context, VillizineWebViewActivity.class);
        intent.putExtra("WEBVIEW_TITLE", "스토어");
        intent.putExtra("URL", strStoreLink);
        m_context.startActivity(intent);
        // Clearing m_bRefresh makes the onResume after the web view skip reloading the main data.
        m_bRefresh = false;
        overridePendingTransition(R.anim.bottom_in_activity, R.anim.not_move_activity);
	}
	
	private 	void	goADBannerDetail(String strADPostId, String strBannerLinkURL, String strWebViewTitle)
	{
		// Both the post id and the link must be non-empty. The hit is logged before the link
		// opens.
		if ( strADPostId == null || strADPostId.contentEquals("") ) return;
		if ( strBannerLinkURL == null || strBannerLinkURL.contentEquals("") ) return;
		requestHitADBannerLog(strADPostId);
		goADBannerWebView(strBannerLinkURL, strWebViewTitle);
	}
	private 	void	requestHitADBannerLog(String strADPostId)
	{
		if ( strADPostId == null ) return;
		if ( strADPostId.contentEquals("") ) return;
		
		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();	
		String strAptCode = "";
		String strUserId = "";
		if ( loginUserInfo != null )
		{
			// Null or empty user fields are sent as empty strings.
			strAptCode = (loginUserInfo.strAptCode == null) || loginUserInfo.strAptCode.equals("") ? "" : loginUserInfo.strAptCode;
			strUserId = (loginUserInfo.strUserId == null) || loginUserInfo.strUserId.equals("") ? "" : loginUserInfo.strUserId;
		}
		
		String	strPostUrl = g_App.getWAS_ROOT() + "apt_advertisement.jsp";
		HttpEncryptCommThread	httpEncryptCommThread = new HttpEncryptCommThread( this, m_handlerADHitHistory);
		
		httpEncryptCommThread.setStrPostURL( strPostUrl );

		httpEncryptCommThread.setBuffer("SID",			"insert_advertisement_hit_history"  );
		httpEncryptCommThread.setBuffer("PostId",		strADPostId  );
		httpEncryptCommThread.setBuffer("UserAptCode",	strAptCode  );
		httpEncryptCommThread.setBuffer("UserId",		strUserId  );
		httpEncryptCommThread.setBuffer("HitGate",		"M"  );		// 모바일
		
		httpEncryptCommThread.start();
	}
	
	private 	void	goADBannerWebView(String strBannerLinkURL, String strWebViewTitle)
	{
		if ( strBannerLinkURL == null || strBannerLinkURL.contentEquals("") ) return;

		// The banner link opens in an external app, and the next onResume skips the reload.
		startActivity( new Intent(Intent.ACTION_VIEW,  Uri.parse(strBannerLinkURL) ) );
		m_bRefresh = false;
	}

	private void goAptInfo(){
		Intent intent = new Intent(m_context, VillizineMenuAptInfo.class);
		// SINGLE_TOP reuses the apartment info screen when it is already on top instead of
		// stacking another.
		intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
		m_context.startActivity(intent);
	}
	
	private boolean checkPlayServices() // Play Service 설치 여부 체크
	{
		boolean bResult = false;
		
		// When Play Services is missing or out of date, a user-recoverable error shows its
		// resolution dialog. Any other error finishes this activity. Both cases return false.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.d("test", "This device is not supported.");
				finish();
			}
			bResult = false;
		}
		else
		{
			bResult = true;
		}
		return bResult;
	}

	protected String getDeviceUUID() 
	{
		// A stored device_id is returned as it is. Otherwise a UUID is derived without being saved
		// here.
		String deviceUUID = m_preference.getValue("device_id", "");
		if ( deviceUUID == null || deviceUUID.contentEquals("") )
		{
			String ANDROID_ID = Settings.Secure.getString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID);		    
		    UUID deviceUuid;
		    try {
		        // UUID.nameUUIDFromBytes is deterministic, so the same ANDROID_ID gives the same
		        // UUID on each call. When ANDROID_ID equals the fixed constant, the telephony
		        // device id is used instead, or a random UUID when that id is null, which differs
		        // on every call.
		        if (!"9774d56d682e549c".equals(ANDROID_ID)) {
		            deviceUuid = UUID.nameUUIDFromBytes(ANDROID_ID.getBytes("utf8"));
		        } else {
		            final String deviceId = ((TelephonyManager) m_context.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		            deviceUuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
		        }
		    } catch (UnsupportedEncodingException e) {
		        // Every Java platform must support UTF-8, so this wrapper is reached only if the
		        // charset lookup itself fails.
		        throw new RuntimeException(e);
		    }
		    return deviceUuid.toString();
		}
		return deviceUUID;
	}
	private void SaveDoorListLocalPerf()
	{
		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		if ( loginUserInfo == null ) return;
		
		// The door list is fetched only while the per-apartment local flag, which defaults to
		// true, is on.
		String strPrefName = "PREF_DOOR_SERVICE_LOCAL_ON" + loginUserInfo.strAptCode;
		boolean bDoorListService = m_preference.getValue(strPrefName, true);
		if ( !bDoorListService )
		{
			return;
		}
		
		String strPostUrl = g_App.getWAS_ROOT() + "apt_villgate_plus.jsp";
		HttpEncryptCommThread httpEncryptCommThread = new HttpEncryptCommThread(this, m_handlerDoorList);
		httpEncryptCommThread.setStrPostURL(strPostUrl);

		// The reply goes to m_handlerDoorList, which stores the joined list in
		// PREF_DOOR_UUID_LIST.
		httpEncryptCommThread.setBuffer("SID",	"select_mydoorlist_smartdoor" );
		httpEncryptCommThread.setBuffer("UserId", loginUserInfo.strUserId );
		httpEncryptCommThread.start();
	}
	private void ImageDrawablerounding(ImageView imageview,RelativeLayout relativeLayout,SliderView sliderView){
		// Does nothing on API 21 and below. Otherwise only the first non-null argument gets the
		// rounded background clipped to its outline, and the cast needs the drawable to be a
		// shape.
		if( Build.VERSION.SDK_INT <= 21 ) { return; }
		if(imageview != null) {
			GradientDrawable background = (GradientDrawable) m_context.getDrawable(R.drawable.villizine_bg_rounding);
			imageview.setBackground(background);
			imageview.setClipToOutline(true);
		}else if(relativeLayout != null){
			GradientDrawable background = (GradientDrawable) m_context.getDrawable(R.drawable.villizine_bg_rounding);
			relativeLayout.setBackground(background);
			relativeLayout.setClipToOutline(true);
		}else if(sliderView != null){
			GradientDrawable background = (GradientDrawable) m_context.getDrawable(R.drawable.villizine_bg_rounding);
			sliderView.setBackground(background);
			sliderView.setClipToOutline(true);
		}
	}

	//----------------------------------------------- 스마트도어 이용안내 자세히 보기-------------------------------------//
	private void Smartdoor_popup(){	// 스마트 도어
		m_dialogSmartdoor = new Dialog(this);
		// A title-less dialog sized to the full width and 85% of the screen height: a 2000 px tall
		// display gives 1700 px. Its background is transparent.
		m_dialogSmartdoor.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_dialogSmartdoor.setContentView(R.layout.layout_imv_popup);
		WindowManager.LayoutParams params = m_dialogSmartdoor.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		params.height = (int) (dm.heightPixels*0.85);

		m_dialogSmartdoor.getWindow().setAttributes(params);
		m_dialogSmartdoor.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		m_dialogSmartdoor.show();

		WebView webviewSmartdoor	= (WebView) m_dialogSmartdoor.findViewById(R.id.web_smartdoor);
        // The page URL is built from the WAS root without its version part.
        String strUrl =  g_App.getWAS_ROOT_withoutVersion() + "html/smartdoor.html";
		WebSettings webSettings	= webviewSmartdoor.getSettings();
		if (strUrl != null && !strUrl.contentEquals(""))
		{
			webviewSmartdoor.loadUrl(strUrl);
			webviewSmartdoor.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

			// A plain WebViewClient keeps links inside the dialog's WebView. JavaScript is on, the
			// cache is bypassed and zoom works without on-screen controls.
			webviewSmartdoor.setWebViewClient(new WebViewClient());		// webview 내부에서 링크를 실행되게 설정
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setBuiltInZoomControls(true);		// 페이지 확대하기
			webSettings.setDisplayZoomControls(false);		// 확대 컨트롤 UI 사용 여부
			webSettings.setJavaScriptEnabled(true);

			webSettings.setMediaPlaybackRequiresUserGesture(false);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			Button btnPoitive = (Button) m_dialogSmartdoor.findViewById(R.id.btn_popup_poitive);

			btnPoitive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v){
					// The positive button only dismisses the dialog.
					m_dialogSmartdoor.dismiss();
				}
			});
		}
		else
		{
			showToast("url이 존재하지 않아 열 수 없습니다.");
			m_dialogSmartdoor.dismiss();
		}

	}
	//--------------------------------------------------------------------------------------------------------------//
	@Override
	protected int getContentViewResource()
	{
		// The layout BaseActivity inflates for this screen.
		return R.layout.villizine_main;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
 		if (hasFocus)
		{
			// On API 30 and later the light-status-bar appearance is cleared and the green colour
			// reapplied. Older versions clear SYSTEM_UI_FLAG_LIGHT_STATUS_BAR instead. Both keep
			// light icons on the green bar.
			if (android.os.Build.VERSION.SDK_INT >= 30)
			{
				WindowInsetsController windowInsetsController = getWindow().getInsetsController();
				if (windowInsetsController != null) 
				{
					windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
					getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.villizine_new_green));					
				}
			} 
			else
			{
				View decorView = getWindow().getDecorView();
				decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()& ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
			
		}
	}

	//----------------------------------운세,상담----------------------------------------------------------//
	private void setUnse(View v) {

		if (v != null) {
			m_txtvUnseDate = (TextView) v.findViewById(R.id.txtv_unse_date);
			m_lyUnse = (LinearLayout) v.findViewById(R.id.ly_unse);
			m_lyPsy = (LinearLayout) v.findViewById(R.id.ly_psy);

			// Shows today's month and day from DateUtility.
			m_txtvUnseDate.setText(DateUtility.getEasyMMDD_FromYYYYMMDDhhmmss(DateUtility.getNowDate()));

			m_lyUnse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both cards open VillizineUnseWebViewActivity with a title, a fixed URL and
					// LINK set to "0".
					Intent intent = new Intent(m_context, VillizineUnseWebViewActivity.class);
					intent.putExtra("WEBVIEW_TITLE", "오늘의 운세");
					intent.putExtra("URL", "https://vzi.unse4u.com");
					intent.putExtra("LINK","0");
					startActivity(intent);
				}
			});
			m_lyPsy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(m_context, VillizineUnseWebViewActivity.class);
					intent.putExtra("WEBVIEW_TITLE", "심리검사");
					intent.putExtra("URL", "https://vzi.unse.im");
					intent.putExtra("LINK","0");
					startActivity(intent);
				}
			});
		}
	}
	//----------------------------------------------------------------------------------------------------//

	// 사용자 푸시 몇개 있는지 확인
	private void getPushHistoryCount(Context context) {
		// PushHistory 개수 가져오기
		AppDatabase db = AppDatabase.getInstance(context);

		// The count is read on a new thread, and the result is logged back on the UI thread.
		new Thread(() -> {
			long count = db.pushHistoryDao().countAllSync();
			runOnUiThread(() -> {
				Log.d("PushHistory", "count = " + count);
			});
		}).start();
	}

	private class ViewPagerAdapter extends PagerAdapter
	{
		/**
		 * The count is 1, so the pager asks for position 0 only, and page 0 holds every main
		 * section.
		 */
		private static final int VIEWPAGER_COUNT		= 1;
		private 	Context			m_context;
		private 	LayoutInflater	m_LayoutInflater;
		private 	View			m_page0View			= null;

		public View getPage0View()
		{
			return m_page0View;
		}

		public ViewPagerAdapter(Context context)
		{
			super();
			if ( context == null ) return;
			m_context			= context;
			m_LayoutInflater	= LayoutInflater.from(context);
		}

		@Override
		public Object instantiateItem(ViewGroup parent, int position)
		{
			if ( parent == null ) return null;
			if ( position < 0 ) return null;

			View	view = null;

			if ( position == 0 )
			{
				// Inflated without a parent and then added to the pager. The reference is kept so
				// the reply handler can find page 0.
				view = m_LayoutInflater.inflate(R.layout.villizine_submain_1, null);
				m_page0View = view;
			}

			else if ( position == 1 )
			{
				view = m_LayoutInflater.inflate(R.layout.villizine_submain_2, null);
			}

			if ( view == null ) return null;

			((ViewPager) parent).addView(view);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup parent, int position, Object object)
		{
			if ( position == 0 )
			{
				// Clearing the reference when page 0 is destroyed means the reply handler skips
				// drawing rather than filling a detached view.
				m_page0View = null;
			}
			((ViewPager) parent).removeView((View) object);
		}

		@Override
		public int getCount()
		{
			return VIEWPAGER_COUNT;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// Pages are their own keys, so a view matches only the object returned for it.
			return view == object;
		}
	}
}
