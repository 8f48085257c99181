/*
 * Shows the detail page of one housing fair item and lets a logged-in user bookmark it. Intent
 * extras supply a parcelable row item, whose id is posted through HttpEncryptCommThread;
 * m_handlerDetailStoreProductInformatiion reads the reply's flat DATA list by position and hands
 * the values to viewDetail, which fills the text views, the banner slider and a column of images
 * and YouTube players built from newline-separated "type:path" tokens. The bookmark state lives in
 * the bookmark ImageView's tag, which setBookMarkValue writes and toggleBookMark, m_handlerLike
 * and onBackPressed read. Pressing back puts the refreshed row item into the result so the caller
 * can update its row.
 */
package com.mobile.apt.villizine.housingfair;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VillizineHousingFairDetail extends BaseActivity {
    private static final String TAG = VillizineHousingFairDetail.class.getSimpleName();

    /**
     * Row item passed in under the "HOUSINGFAIR_ROWITEM" extra; viewDetail overwrites its fields
     * with server values and onBackPressed returns it as the result.
     */
    private VillizineHousingFairListRowItem m_rowItem = null;
    private String m_strItemId = "";
    /**
     * Sent unchanged as the "HitGate" request field; it stays null when the intent carries no
     * extras bundle.
     */
    private String m_strHitGate = "";

    private NestedScrollView scrollView;
    private SliderView m_Images;
    private ImageView m_NoImage;
    private ArrayList<VillizineHousingFairImageRowItem> arrImageFullURLs;
    private VillizineHousingFairImageAdapter m_SliderAdapter;
    private TextView txtStoreName;
    private TextView txt_hitcount_n;
    private TextView txtHitCount;
    private TextView txtLine;
    private TextView txtSubject;
    private TextView txtCategory;
    private TextView txtCSStoreName;
    private TextView txtCSNumber_01;
    private TextView txtCSTime;
    private TextView txtTimeWeekend;
    private TextView txtLunchTime;
    private TextView txtHoliday;
    private LinearLayout ly_loading;
    private LottieAnimationView lottie_loading;
    private LinearLayout ly_CS;
    private Button btnTop;
    private LottieAnimationView lotti_00, lotti_01;
    private ImageView mImgBookMark;
    private LinearLayout mlyCall, mlyBookMark;
    //상세설명 내용이 들어올 레이아웃
    private LinearLayout scalableLayout;
    private ArrayList<String> m_arrProductDatas;
    /**
     * True while a detail request is pending, so a second refresh (for example onResume right
     * after onInit) sends nothing until the handler clears it.
     */
    private boolean m_bLockListView = false;
    private RelativeLayout lyBookMark;

    private ArrayList<String> arrDetailImageFullURLs;

    private boolean isLike = false;
    /**
     * Records whether the show animation of the top button has already played since the view last
     * sat at scroll position zero, so scrolling further does not replay it on every scroll event.
     */
    private boolean animation = false;
    private boolean NOColCount = false;//받아오는 컬럼이 1개 이하인 경우 체크 하기 위함

    /**
     * The extras are read before super.onCreate so m_rowItem and m_strItemId already hold the item
     * when the base class's creation work runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            m_rowItem 		= bundle!=null		?	(VillizineHousingFairListRowItem)bundle.getParcelable("HOUSINGFAIR_ROWITEM")	:null;
            m_strHitGate 	= bundle!=null?bundle.getString("HIT_GATE"):null;
        }

        if(m_rowItem != null) {
            m_strItemId = m_rowItem.getStrItemId();
        }

        // A missing extras bundle leaves m_rowItem null and m_strItemId at its empty default.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is an inherited field; every other lookup here binds a field used by
        // viewDetail, the scroll listener or the bookmark code.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        scrollView = findViewById(R.id.mscrollview);
        txtStoreName = findViewById(R.id.ly_product_business);
        txt_hitcount_n = findViewById(R.id.txt_hitcount);
        txtHitCount = findViewById(R.id.txtv_hitcount);
        txtSubject = findViewById(R.id.txt_Subject);
        m_NoImage = findViewById(R.id.img_no_image);
        m_Images = findViewById(R.id.ly_product_Image);
        txtCategory = findViewById(R.id.ly_category);
        txtLine = findViewById(R.id.txt_line);
        mlyCall = findViewById(R.id.ly_call);
        lottie_loading = findViewById(R.id.lotti_loading);
        ly_loading = findViewById(R.id.ly_loading);
        ly_CS = findViewById(R.id.ly_CS);
        txtCSStoreName = findViewById(R.id.txt_StoreName);
        txtCSNumber_01 = findViewById(R.id.txt_csPhoneNumber_01);
        txtCSTime = findViewById(R.id.txtCSTime_01);
        txtTimeWeekend = findViewById(R.id.txtTimeWeekend_01);
        txtLunchTime = findViewById(R.id.txt_LunchTime);
        txtHoliday = findViewById(R.id.txtHoliday);
        mlyBookMark = findViewById(R.id.ly_bookmark);
        mImgBookMark = findViewById(R.id.img_bookmark);

        btnTop = findViewById(R.id.btn_top);
        scalableLayout = findViewById(R.id.scalableLayout);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        // A null header means the layout has no header to set up, so the method does nothing.
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(true);
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.housingfair_detail);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_hosingfair_detail;
    }

    /**
     * Stores the new intent so later getIntent calls, such as the one in onInit, read its extras;
     * m_strItemId itself changes only where those extras are re-read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null)
            return;

        setIntent(intent);
    }


    /**
     * Copies what the screen shows back into m_rowItem before returning it with RESULT_OK under
     * the same key the caller sent it under.
     */
    @Override
    public void onBackPressed() {
        // An empty hit count label means the detail never loaded, so the row item keeps the count
        // it arrived with.
        String strHitCount = txtHitCount.getText().toString();
        if (strHitCount.contentEquals("") == false) {
            m_rowItem.setStrHitCount(strHitCount);
        }

        boolean bBookMarkon;
        // The tag is null until setBookMarkValue has run; a null tag is reported as not
        // bookmarked.
        Boolean bookMark = (Boolean) mImgBookMark.getTag();
        bBookMarkon = bookMark == null ? false : bookMark;
        m_rowItem.setbBookMarkon(bBookMarkon);

        Intent intent = new Intent();
        intent.putExtra("HOUSINGFAIR_ROWITEM", m_rowItem);
        setResult(Activity.RESULT_OK, intent);
        finish();
        // Plays the reverse slide pair so the page leaves the way it came in.
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so the hit count and bookmark state reflect changes made on
        // other screens, such as after logging in from the bookmark dialog.
        refresh();
    }

    @Override
    protected void onDestroy() {
        // scalableLayout is null if the views were never bound, in which case there are no players
        // to release.
        if (scalableLayout != null) {
            releaseDetailPlayers();
        }
        super.onDestroy();
    }

    /**
     * Releases each YouTubePlayerView among the direct children of the detail layout; plain image
     * views are skipped.
     */
    private void releaseDetailPlayers() {
        for (int i = 0; i < scalableLayout.getChildCount(); i++) {
            View child = scalableLayout.getChildAt(i);
            if (child instanceof YouTubePlayerView) {
                ((YouTubePlayerView) child).release();
            }
        }
    }

    @Override
    protected void onInit() {
        // Resets everything a previous load built so the page can be rebuilt from scratch for the
        // current intent.
        arrImageFullURLs = new ArrayList<>();
        arrImageFullURLs.clear();
        // Players must be released before removeAllViews drops them from the layout, because once
        // removed they are no longer reachable through getChildAt.
        releaseDetailPlayers();
        scalableLayout.removeAllViews();

        arrDetailImageFullURLs = new ArrayList<>();
        arrDetailImageFullURLs.clear();

        // Clearing the lock and the column flag here lets a new item load and be bookmarked even
        // if the previous load left them set.
        m_bLockListView =false;
        animation = false;
        NOColCount = false;

        // Re-reads the extras because onNewIntent may have replaced the intent since onCreate.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            m_rowItem 		= bundle!=null?(VillizineHousingFairListRowItem)bundle.getParcelable("HOUSINGFAIR_ROWITEM"):null;
            m_strHitGate 	= bundle!=null?bundle.getString("HIT_GATE"):null;
        }

        if(m_rowItem != null) {
            m_strItemId = m_rowItem.getStrItemId();
        }

        // Listeners are attached before the first request so the top button and bookmark icon work
        // as soon as content arrives.
        scrollView.setOnScrollChangeListener(onScrollChangeListener);
        btnTop.setOnClickListener(onClickListener);
        mImgBookMark.setOnClickListener(onClickListener);
        refresh();
    }

    private void refresh() {
        setStoreProductInformationDetail();
    }

    /**
     * Posts the detail request for m_strItemId; the reply arrives in
     * m_handlerDetailStoreProductInformatiion, which clears the lock.
     */
    private void setStoreProductInformationDetail() {
        if(m_bLockListView == true)
            return;

        m_bLockListView = true;

        // User id and apartment code are sent only when a user is logged in with a non-empty id;
        // otherwise both go out as empty strings.
        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
        String strUserId=	"";
        String strSelectedAptCode = "";
        if(loginUserInfo != null) {
            if(loginUserInfo.strUserId!=null&&loginUserInfo.strUserId.equals("")==false) {
                strUserId = loginUserInfo.strUserId;
                strSelectedAptCode = loginUserInfo.strAptCode;
            }
        }

        // The loading overlay stays visible until the handler receives a reply, whatever its
        // outcome.
        ly_loading.setVisibility(View.VISIBLE);
        lottie_loading.setVisibility(View.VISIBLE);
        lottie_loading.playAnimation();

        String strImageRoot = g_App.getIMG_ROOT();
        String strURL = g_App.getWAS_ROOT() + "apt_housingfair.jsp";
        // The thread delivers its result to the handler as a Message whose data bundle holds
        // NETWORK, RESULT, ROW_COUNT, COL_COUNT, DATA and, on failure, ERRMSG.
        HttpEncryptCommThread task = new HttpEncryptCommThread(VillizineHousingFairDetail.this, m_handlerDetailStoreProductInformatiion);
        task.setStrPostURL(strURL);
        task.setBuffer("SID", "select_detail_housingfair");
        task.setBuffer("HousingFairItemId",	m_strItemId);

        task.setBuffer("ServerImageRoot",	strImageRoot);
        task.setBuffer("UserId",			strUserId);
        task.setBuffer("AptCode",			strSelectedAptCode);
        task.setBuffer("HitGate",			m_strHitGate);
        task.start();
    }

    /**
     * Runs on the thread that created the activity and turns the detail reply into screen content
     * or an empty state.
     */
    Handler m_handlerDetailStoreProductInformatiion = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Unlocks and hides the overlay before any early return, so a failed or empty reply
            // still allows the next refresh.
            m_bLockListView =false;
            ly_loading.setVisibility(View.GONE);
            lottie_loading.setVisibility(View.GONE);

            Bundle bData = msg.getData();
            if(bData == null)
                return;

            // A "NONE" network value means no request reached the server; a toast is shown and
            // nothing else changes.
            String strNetwork = bData.getString("NETWORK");
            if(strNetwork != null) {
                if (strNetwork.contentEquals("NONE")) {
                    showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                    return;
                }
            }

            String strResult	= bData.getString("RESULT");
            if(strResult != null) {
                if (strResult.contentEquals("SUCCESS")) {
                    // ROW_COUNT and COL_COUNT must both be present and non-empty decimal integers,
                    // since they go straight to Integer.parseInt below.
                    String strRowCount  = bData.getString("ROW_COUNT");
                    if(strRowCount == null)
                        return;

                    if(strRowCount.contentEquals(""))
                        return;

                    //반드시 있어야 하는 정보입니다. 들어온 값이 없다면 받아오지 말아야 함.
                    String strColCount  = bData.getString("COL_COUNT");
                    if(strColCount == null)
                        return;

                    if(strColCount.contentEquals(""))
                        return;

                    // Zero rows means the item was not found: the no-image placeholder is shown
                    // and the slider and customer service block are hidden.
                    int nRowCount = Integer.parseInt(strRowCount);
                    if(nRowCount <= 0) {
                        m_NoImage.setVisibility(View.VISIBLE);
                        m_Images.setVisibility(View.GONE);
                        ly_loading.setVisibility(View.GONE);
                        lottie_loading.setVisibility(View.GONE);
                        ly_CS.setVisibility(View.GONE);
                        return;
                    }

                    // 받아온 Column의 개수가 1개 이하일 때는 조회할 수 없어야 한다.
                    int nColCount = Integer.parseInt(strColCount);
                    // With one column or fewer the reply cannot hold the detail fields, so the
                    // same empty state is shown; for example COL_COUNT "1" lands here and sets
                    // NOColCount.
                    if(nColCount <= 1) {
                        m_NoImage.setVisibility(View.VISIBLE);
                        m_Images.setVisibility(View.GONE);
                        ly_loading.setVisibility(View.GONE);
                        lottie_loading.setVisibility(View.GONE);
                        ly_CS.setVisibility(View.GONE);
                        NOColCount = true;      //true 일 때 북마크 클릭 시 isLogin 체크 전에 막는다.
                        return;
                    }

                    // DATA is read by fixed position from 0 to 17, so a non-empty list must hold
                    // at least 18 entries.
                    ArrayList<String> arrData=	bData.getStringArrayList("DATA");
                    if (arrData == null || arrData.size() <= 0) {
                        return;
                    }

                    String strCategory = arrData.get(0);    //카테고리
                    String strStoreName = arrData.get(1);   //매장명
                    String strHitCount = arrData.get(2);    //조회수
                    String strBookMarkCount = arrData.get(3);   //북마크 수

                    boolean bIsBookMarkon;
                    // Only the exact string "1" counts as bookmarked; "0", any other value or null
                    // gives false.
                    String strBookMarkYesNo = arrData.get(4);   //북마크 체크유무

                    // 1이면 북마크 된 상태
                    if (strBookMarkYesNo != null && strBookMarkYesNo.contentEquals("1")) {
                        bIsBookMarkon = true;
                    } else {
                        bIsBookMarkon = false;
                    }

                    String strSubject = arrData.get(5);// 제목
                    String strImageBannerData = arrData.get(6);// 배너 이미지
                    String strProductDetailData = arrData.get(7);   //상세 내용

                    //고객센터
                    String strOpenStatus = arrData.get(8);  //오픈 상태
                    // Index 9 is the number the call row dials, while index 10 is the number
                    // displayed; the two may differ.
                    String strCSnumber = arrData.get(9);    //전화번호
                    String strShopPhoneNumber = arrData.get(10);//매장 전화번호
                    String strCSStartTime = arrData.get(11);    //평일시작시간
                    String strCSEndTime = arrData.get(12);  //평일 마감시간
                    String strStartTimeWeekend = arrData.get(13);   //주말 시작시간
                    String strEndTimeWeekend = arrData.get(14);     //주말 마감시간
                    String strLunchStartTime = arrData.get(15);     //점심시간 시작
                    String strLunchEndTime = arrData.get(16);       //점심시간 마감
                    String strHolidayInfo = arrData.get(17);        //휴무일 정보

                    // Everything needed for display is handed over as plain values; viewDetail
                    // decides which rows to show or hide.
                    viewDetail(strCategory, strStoreName, strSubject, strHitCount, bIsBookMarkon, strBookMarkCount,
                            strImageBannerData, strProductDetailData, strOpenStatus, strCSnumber, strShopPhoneNumber,
                            strCSStartTime, strCSEndTime, strStartTimeWeekend,
                            strEndTimeWeekend, strLunchStartTime, strLunchEndTime, strHolidayInfo);
                }
            }
        }
    };

    /**
     * Updates m_rowItem first so onBackPressed returns server values, then shows or hides each
     * view depending on whether its value is empty.
     */
    private void viewDetail(String strCategory, String strStoreName, String strSubject, String strHitCount,
                            boolean bIsBookMarkon, String strBookMarkCount,
                            String strImageBannerData, String strProductDetailData,
                            String strOpenStatus, String strCSnumber, String strShopPhoneNumber,
                            String strCSStartTime, String strCSEndTime, String strStartTimeWeekend,
                            String strEndTimeWeekend, String strLunchStartTime, String strLunchEndTime,
                            String strHolidayInfo) {

        m_rowItem.setStrCategory(strCategory);
        m_rowItem.setStrStoreName(strStoreName);
        m_rowItem.setStrSubject(strSubject);
        m_rowItem.setStrHitCount(strHitCount);
        m_rowItem.setbBookMarkon(bIsBookMarkon);
        m_rowItem.setStrBookMarkCount(strBookMarkCount);

        // An empty category or store name leaves the view with whatever text it already had rather
        // than clearing it.
        if (strCategory != null && strCategory.contentEquals("") == false) {
            txtCategory.setText(strCategory);
        }

        if (strStoreName != null && strStoreName.contentEquals("") == false) {
            txtStoreName.setText(strStoreName);
            txtCSStoreName.setText(strStoreName + " 고객센터");
        }

        // The separator between category and store name is shown only when both are non-empty.
        if (strCategory.contentEquals("") == false && strStoreName.contentEquals("") == false) {
            txtLine.setVisibility(View.VISIBLE);
        } else {
            txtLine.setVisibility(View.GONE);
        }

        if (strSubject != null && strSubject.contentEquals("") == false) {
            txtSubject.setText(strSubject);
        }

        // The hit count label and its caption appear together; an empty count hides the caption.
        if (strHitCount != null && strHitCount.contentEquals("") == false) {
            txt_hitcount_n.setVisibility(View.VISIBLE);
            txtHitCount.setText(strHitCount);
        } else {
            txt_hitcount_n.setVisibility(View.GONE);
        }

        // Writing the server's bookmark state into the tag is what makes toggleBookMark and
        // onBackPressed work after a load.
        if (mImgBookMark != null) {
            setBookMarkValue(bIsBookMarkon);

        }

        if (strBookMarkCount != null && strBookMarkCount.contentEquals("") == false) {
        }

        // An empty banner field swaps the slider for the no-image placeholder.
        if (strImageBannerData != null && strImageBannerData.contentEquals("") ==	false) {
            setBannerImage(strImageBannerData);
            m_NoImage.setVisibility(View.GONE);
            m_Images.setVisibility(View.VISIBLE);
        } else {
            m_NoImage.setVisibility(View.VISIBLE);
            m_Images.setVisibility(View.GONE);
        }

        // Old detail views and players are removed before new ones are added, otherwise every
        // refresh would append another copy of the content below the previous one.
        if (strProductDetailData != null && strProductDetailData.contentEquals("") == false) {
            releaseDetailPlayers();
            scalableLayout.removeAllViews();
            arrDetailImageFullURLs.clear();
            setDetailImageView(strProductDetailData);
        }

        // The call row gets a listener only when the service number is non-empty; otherwise any
        // listener set by an earlier load stays in place.
        if (strCSnumber != null && strCSnumber.contentEquals("") == false) {
            mlyCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent phone = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + strCSnumber));
                    startActivity(phone);
                }
            });
        }

        if (strShopPhoneNumber != null && strShopPhoneNumber.contentEquals("") == false) {
            txtCSNumber_01.setVisibility(View.VISIBLE);
            // PhoneNumberUtils.formatNumber adds separators for display only.
            txtCSNumber_01.setText(PhoneNumberUtils.formatNumber(strShopPhoneNumber));
        } else {
            txtCSNumber_01.setVisibility(View.GONE);
        }

        // Each hours row needs both its start and end time; if either is empty the row is hidden.
        if (strCSStartTime != null && strCSStartTime.contentEquals("") == false &&
                strCSEndTime != null && strCSEndTime.contentEquals("") == false) {
            txtCSTime.setVisibility(View.VISIBLE);
            txtCSTime.setText("평일 " + DateUtility.getEasyhh_Fromhhmm(strCSStartTime, strCSEndTime));
        } else {
            txtCSTime.setVisibility(View.GONE);
        }

        // Weekend hours follow the same rule as weekday hours, formatted by the same DateUtility
        // call.
        if (strStartTimeWeekend != null && strStartTimeWeekend.contentEquals("") == false &&
                strEndTimeWeekend != null && strEndTimeWeekend.contentEquals("") == false) {
            txtTimeWeekend.setVisibility(View.VISIBLE);
            txtTimeWeekend.setText("주말 " + DateUtility.getEasyhh_Fromhhmm(strStartTimeWeekend, strEndTimeWeekend));

        } else {
            txtTimeWeekend.setVisibility(View.GONE);
        }

        // Lunch hours follow the same start/end rule.
        if (strLunchStartTime != null && strLunchStartTime.contentEquals("") == false
                && strLunchEndTime != null && strLunchEndTime.contentEquals("") == false) {
            txtLunchTime.setVisibility(View.VISIBLE);
            txtLunchTime.setText("점심시간 " + DateUtility.getEasyhh_Fromhhmm(strLunchStartTime, strLunchEndTime));
        } else {
            txtLunchTime.setVisibility(View.GONE);
        }

        // Holiday text is shown as received, with no formatting.
        if (strHolidayInfo != null && strHolidayInfo.contentEquals("") == false) {
            txtHoliday.setVisibility(View.VISIBLE);
            txtHoliday.setText(strHolidayInfo);
        } else {
            txtHoliday.setVisibility(View.GONE);
        }
    }

    //배너 이미지
    private void setBannerImage(String strImageBannerData) {

        // Splits the banner field into one token per line, each of the form "type:path".
        ArrayList<String> arrImageRoot = StringUtility.getTokens("\n", strImageBannerData, false);

        if(arrImageRoot != null && arrImageRoot.size() > 0) {
            ArrayList<String> arrImageFullURLs = new ArrayList<String>();
            ArrayList<VillizineHousingFairImageRowItem> arrImageURLS = new ArrayList<VillizineHousingFairImageRowItem>();

            // The slide number is the token index i, so skipped token types leave gaps in the
            // numbering.
            for (int i = 0; i < arrImageRoot.size(); i++) {
                if (strImageBannerData == null || strImageBannerData.contentEquals("")) {
                    continue;
                }

                String strImageRoot = arrImageRoot.get(i);
                // An empty token stops the whole method, including the setImageView call, so
                // tokens after an empty line are never shown.
                if (strImageRoot == null || strImageRoot.contentEquals("")) {
                    return;
                }

                String strSN = Integer.toString(i);
                // The type is the text before the first ':'; each token must contain a ':' or
                // substring(0, -1) throws.
                String strImage = strImageRoot.substring(0, strImageRoot.indexOf(":"));
                if (strImage.contentEquals("image")) {
                    // The path is everything from the first '/', for example "image:/fair/a.jpg"
                    // gives "/fair/a.jpg", which is then encoded and joined to the image root.
                    String strFullURL = strImageRoot.substring(strImageRoot.indexOf("/"));
                    strFullURL = FileUtility.getEncodingPath(strFullURL);
                    strFullURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strFullURL);

                    arrImageFullURLs.add(strFullURL);
                    arrImageURLS.add(new VillizineHousingFairImageRowItem(strSN, strFullURL, ""));

                } else if (strImage.contentEquals("youtube")) {
                    String strFullURL = strImageRoot.substring(strImageRoot.indexOf("/"));

                    arrImageFullURLs.add(strFullURL);
                    arrImageURLS.add(new VillizineHousingFairImageRowItem(strSN, "", strFullURL));
                } else if (strImage.contentEquals("url")) {


                }
            }

            // 광고 이미지뷰 적용
            setImageView(arrImageURLS, arrImageFullURLs);
        }
    }
    /**
     * Builds a new adapter from the slide items and URLs and installs it, replacing any slider
     * content from an earlier load.
     */
    private void setImageView(ArrayList<VillizineHousingFairImageRowItem> arrImageURLs,
                              ArrayList<String> arrImageFullURLs) {
        if (arrImageFullURLs == null)
            return;

        m_SliderAdapter = new VillizineHousingFairImageAdapter(this, arrImageURLs, arrImageFullURLs);
        m_Images.setSliderAdapter(m_SliderAdapter);
        // Infinite scrolling is off, so the slider stops at the first and last slide.
        m_Images.setInfiniteAdapterEnabled(false);
        m_Images.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        m_Images.setIndicatorAnimation(IndicatorAnimationType.WORM);
    }

    /**
     * Walks the detail field's "type:path" lines in order and appends one view per image or
     * YouTube token to scalableLayout.
     */
    private void setDetailImageView(String strProductDetailData) {
        ArrayList<String> arrImageRoot = StringUtility.getTokens("\n", strProductDetailData, false);

        if(arrImageRoot != null && arrImageRoot.size() > 0) {
            // The URL list is replaced here, so the clear in viewDetail only matters when
            // tokenizing yields nothing.
            arrDetailImageFullURLs = new ArrayList<>();
            ArrayList<VillizineHousingFairImageRowItem> arrImageURLS = new ArrayList<>();

            for (int i = 0; i < arrImageRoot.size(); i++) {
                if (strProductDetailData == null || strProductDetailData.contentEquals(""))
                    continue;

                String strImageRoot = arrImageRoot.get(i);
                // An empty line ends the walk; views for earlier lines remain in the layout.
                if (strImageRoot == null || strImageRoot.contentEquals("")) {
                    return;
                }

                // Same parsing rule as the banner: type before the first ':', path from the first
                // '/'.
                String strImage = strImageRoot.substring(0, strImageRoot.indexOf(":"));
                if (strImage.contentEquals("image")) {
                    String strFullURL = strImageRoot.substring(strImageRoot.indexOf("/"));
                    strFullURL = FileUtility.getEncodingPath(strFullURL);
                    strFullURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strFullURL);

                    arrDetailImageFullURLs.add(strFullURL);
                    setDetailImage(strImage, strFullURL);
                } else if (strImage.contentEquals("youtube")) {
                    String strFullURL = strImageRoot.substring(strImageRoot.indexOf("/"));

                    arrDetailImageFullURLs.add(strFullURL);
                    setDetailImage(strImage, strFullURL);
                } else if (strImage.contentEquals("url")) {


                }
            }
        }
    }

    // 상세 내용에 이미지 또는 유튜브 플레이어를 추가
    private void setDetailImage(String strImage, String strImageUrl) {
        // Either argument being empty adds nothing to the layout.
        if(strImage.contentEquals("") || strImageUrl.contentEquals("")) {
            return;
        }

        // Images fill the layout width with height wrapping the content, and setAdjustViewBounds
        // keeps the image's own aspect ratio.
        if (strImage.contentEquals("image")) {
            ImageView imageView = new ImageView(this);

            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);//원본 이미지비율을 지켜줍니다

            Uri uri = Uri.parse(strImageUrl);

            //이미지 로드
            imageView.setImageURI(uri);
            // Picasso skips its memory cache and the HTTP cache in both directions, so every load
            // fetches the image fresh from the network.
            Picasso.get()
                    .load(uri)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                    .into(imageView);

            scalableLayout.addView(imageView);
        } else if (strImage.contentEquals("youtube")) {
            // Each video gets its own player view, which releaseDetailPlayers later frees.
            YouTubePlayerView youTubePlayerView = new YouTubePlayerView(this);
            youTubePlayerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            String videoId01 = strImageUrl.substring(strImageUrl.lastIndexOf("=") + 1);
            String videoId02 = strImageUrl.substring(strImageUrl.lastIndexOf("/") + 1);

            String videoId;
            if (videoId02.length() < videoId01.length()) {
                videoId = videoId02;
            } else {
                videoId = videoId01;
            }

            // The video can only be loaded once the player reports ready, so the id is captured
            // for this callback.
            youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(YouTubePlayer youTubePlayer) {
                    super.onReady(youTubePlayer);
                    // Loading from second zero and pausing leaves the video cued without
                    // autoplaying.
                    youTubePlayer.loadVideo(videoId, 0);
                    youTubePlayer.pause();
                }
            });

            scalableLayout.addView(youTubePlayerView);

        } else if (strImage.contentEquals("url")) {


        }
    }

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isLike) {
                lotti_00.setVisibility(View.GONE);
                lotti_01.setVisibility(View.VISIBLE);
                lotti_01.playAnimation();
                isLike = true;

            } else {
                lotti_01.setVisibility(View.GONE);
                lotti_00.setVisibility(View.VISIBLE);

                lotti_00.cancelAnimation();
                lotti_00.setProgress(0f);
                lotti_00.pauseAnimation();
                isLike = false;
            }
        }
    };

    /**
     * The tag on the bookmark icon is the page's single record of the bookmark state; the icon
     * image is switched to match it.
     */
    private void setBookMarkValue(Boolean bookmark) {
        mImgBookMark.setTag(bookmark);

        if (bookmark) {
            mImgBookMark.setImageResource(R.drawable.icon_bookmark_y);
        } else {
            mImgBookMark.setImageResource(R.drawable.icon_bookmark_n);
        }
    }

    //스크롤 위치에 따라 맨위로 버튼 표시
    NestedScrollView.OnScrollChangeListener onScrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // At the very top the scale_in animation plays and the button is hidden when it ends;
            // the flag is cleared so the next scroll down replays the show animation.
            if (scrollY == 0) {
                Animation animation = AnimationUtils.loadAnimation(m_context, R.anim.scale_in);
                btnTop.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btnTop.setVisibility(View.GONE);//애니메이션의 끝

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                VillizineHousingFairDetail.this.animation = false;
            } else {
                // Away from the top the scale_out animation plays only on the first scroll event
                // after leaving the top, while the button is kept visible on every event.
                if (!animation) {
                    Animation animation = AnimationUtils.loadAnimation(m_context, R.anim.scale_out);
                    btnTop.startAnimation(animation);
                    VillizineHousingFairDetail.this.animation = true;
                }
                btnTop.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Shared by the top button and the bookmark icon, told apart by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_top:
                    // FOCUS_UP jumps the scroll view to its top, which in turn triggers the hide
                    // branch of the scroll listener.
                    scrollView.fullScroll(View.FOCUS_UP);
                    break;
                case R.id.img_bookmark:
                    toggleBookMark();
                    break;
            }
        }
    };

    //북마크 값 넘기기 좋아요 서버->앱
    Handler m_handlerLike = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            endService();

            // Reply to the bookmark request; the icon changes only after the server confirms,
            // never optimistically.
            Bundle bData=	msg.getData();
            if(bData==null)
                return;

            // With no network the bookmark state stays as it was.
            String strNetwork=	bData.getString("NETWORK");
            if(strNetwork!=null)
            {
                if(strNetwork.contentEquals("NONE"))
                {
                    showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                    return;
                }
            }

            String strResult	= bData.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRowCount = bData.getString("ROW_COUNT");
                String strColCount = bData.getString("COL_COUNT");

                // The reply must carry exactly one row and exactly one column holding the result
                // value.
                if (strRowCount.contentEquals("") == true || strColCount.contentEquals("") == true)
                    return;

                int nRowCount = Integer.parseInt(strRowCount);
                if (nRowCount <= 0)
                    return;

                int nColCount = Integer.parseInt(strColCount);
                if (nColCount <= 0)
                    return;

                if (nColCount != 1) {
                    return;
                }

                ArrayList<String> arrData = bData.getStringArrayList("DATA");
                if (arrData == null || arrData.size() <= 0)
                    return;

                // A non-numeric value is a message from the server and is shown as is in a dialog.
                String strPublicData = arrData.get(0);

                //숫자가 아니면 서버에서 넘어온 메시지를 그대로 보여준다.
                if (StringUtility.isStringDouble(strPublicData) == false) {
                    new AlertDialog.Builder(VillizineHousingFairDetail.this, R.style.custom_alert).setMessage(strPublicData)
                            .setPositiveButton(R.string.confirm, null).show();
                    return;
                }

                // A negative number means the server did not apply the change; zero or above
                // counts as success.
                int nPublicData = Integer.parseInt(strPublicData);
                if (nPublicData < 0) {
                    new AlertDialog.Builder((VillizineHousingFairDetail.this), R.style.custom_alert).setMessage("북마크 반영에 실패했습니다.")
                            .setPositiveButton(R.string.confirm, null).show();
                    return;
                }

                // 이미지를 "눌렀을 때"의 상태로 만든다.
                Boolean bookmark = (Boolean) mImgBookMark.getTag();
                // The request asked for the opposite of the tag, so success flips it: a tag of
                // true was sent as "0" and becomes false with the removal toast.
                bookmark = !bookmark;
                setBookMarkValue(bookmark);

                if (bookmark) {
                    showToast("북마크 되었습니다 :)");
                } else {
                    showToast("북마크 해제되었습니다 :)");
                }
            } else {
                // A RESULT other than SUCCESS shows the default error text followed by the
                // server's ERRMSG.
                String strErrmsg = bData.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrmsg);
            }
        }
    };

    //북마크 버튼 클릭시 실행하는 쓰레드
    private void toggleBookMark() {
        // Checks run in order: an item id must exist, the detail must not be in the
        // too-few-columns state, a user must be logged in, and the detail must have loaded.
        if (m_strItemId == null)
            return;

        if (NOColCount) {
            showToast("잘못된 접근 입니다.");
            return;
        }

        // Not logged in: a dialog offers to open the login screen, and nothing is sent.
        if (g_App.isLogin() == false) {
            new AlertDialog.Builder(m_context, R.style.custom_alert).setTitle("로그인")
                    .setMessage("로그인하셔야 좋아요 하실 수 있습니다. 지금 로그인하시겠어요?")
                    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(m_context, VillizineUserLogin.class);
                            m_context.startActivity(intent);
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
            return;
        }

        // This reads the state the request will flip. A null tag means the detail has not
        // loaded, so nothing is sent.
        Boolean bookmark = (Boolean) mImgBookMark.getTag();
        if (bookmark == null)
            return;
        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();

        // The request goes to the bookmark endpoint with the item id as PostId and the logged-in
        // user's id.
        String strURL = g_App.getWAS_ROOT() + "apt_bookmarkinfo.jsp";
        HttpEncryptCommThread task = new HttpEncryptCommThread(this, m_handlerLike);

        task.setStrPostURL(strURL);
        task.setBuffer("SID", "bookmark_onoff");
        task.setBuffer("MenuId", "50");
        task.setBuffer("PostId", m_strItemId);
        task.setBuffer("UserId", loginUserInfo.strUserId);

        String btnTogle = "";

        // The flag sent is the opposite of the current state: currently bookmarked sends "0",
        // otherwise "1".
        if (bookmark) {
            btnTogle = "0";
        } else {
            btnTogle = "1";
        }
        task.setBuffer("BookMarkOnOff", btnTogle); //0이면 북마크 해제 1이면 북마크
        // The reply is handled by m_handlerLike, which updates the icon and toasts the result.
        task.start();

    }

}
