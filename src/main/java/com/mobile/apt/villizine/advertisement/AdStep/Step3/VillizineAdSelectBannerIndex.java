/*
 * Shows the ad slots the user has chosen and lets them add more by opening VillizineAdIndex for
 * the main, sub, middle or push category, then passes the choice on to the next step. onInit posts
 * a select_advertisement request through HttpEncryptCommThread, and m_handler parses the reply
 * into m_RowItem, the catalogue of available slots looked up by id. Ids returned from
 * VillizineAdIndex in ADD_BANNER are matched against that catalogue and copied into
 * m_arrBannerSelected, the list the RecyclerView adapter shows; tapping a row removes it. Next
 * stores the selected ids and list in the VillizinePlaceAd singleton and has VillizineAdGenerator
 * start the following screen, while Back and the header's left button have it end this one. onInit
 * dereferences the views, so onRegisterHandler must bind them before onInit runs.
 */
package com.mobile.apt.villizine.advertisement.AdStep.Step3;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.AdStep.VillizineAdGenerator;
import com.mobile.apt.villizine.advertisement.AdStep.VillizinePlaceAd;
import com.mobile.apt.villizine.advertisement.VillizineAdIndex;
import com.mobile.apt.villizine.advertisement.VillizinePlaceSelectAdAdapter;
import com.mobile.apt.villizine.advertisement.VillizinePlaceSelectAdItem;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

public class VillizineAdSelectBannerIndex extends BaseActivity {

    /**
     * Request code for every VillizineAdIndex launch below; onActivityResult acts only on this
     * code.
     */
    private static final int BANNER_SELECT = 0x01;
    private static final int COUPONT_ADD = 0x02;
    private VillizineAdGenerator villizineAdGenerator;
    private VillizinePlaceAd villizinePlaceAdvertisement;
    private Button m_btnBannerMain;
    private Button m_btnBannerSub;
    private Button m_btnBannerMiddle;
    private Button m_btnPush;//푸시
    private Button m_btnNext;
    private Button m_btnBefore;
    private RecyclerView m_ryBannerList;
    private VillizinePlaceSelectAdAdapter m_Adapter;
    /**
     * Catalogue of every slot the server returned, read only as a lookup table by id when results
     * come back; it is not the list the adapter displays.
     */
    private ArrayList<VillizinePlaceSelectAdItem> m_RowItem = null;
    private String m_strServiceURL = "";
    /**
     * Slots the user has picked, handed to the adapter in onInit; every change here is followed by
     * an adapter notification so the RecyclerView stays in step.
     */
    private ArrayList<VillizinePlaceSelectAdItem> m_arrBannerSelected = null;
    private LinearLayout m_lyCouponAdd = null;
    private ImageView m_imgCoupon = null;
    private TextView m_txtCoupon = null;
    /**
     * Scratch string rebuilt from scratch on each button click, so a value from an earlier click
     * never leaks into the next request.
     */
    private String m_strSelectItem = "";
    private String m_strPlaceId = "";

    /**
     * Runs on the main thread with the HttpEncryptCommThread reply; each failure check returns
     * early, so m_RowItem is only filled when the reply is complete.
     */
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            if (bundle == null) return;

            String networkState = bundle.getString("NETWORK");
            // A NETWORK value of NONE means no request was made, so only a connectivity toast is
            // shown and no error dialog.
            if (networkState != null && networkState.contentEquals("NONE")) {

                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }
            String result = bundle.getString("RESULT");
            // A missing RESULT counts as a failure too, and ERRMSG is appended to the default
            // error text.
            if (result == null || result.contentEquals("SUCCESS") == false) {
                String errmsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + errmsg);
                return;
            }

            // REST_COUNT and ROW_COUNT only need to be present and non-empty; COL_COUNT is parsed
            // and must be exactly 3, because DATA is a flat list holding three values per row.
            String strReceive = bundle.getString("REST_COUNT");
            if (strReceive == null || strReceive.contentEquals("")) return;

            strReceive = bundle.getString("ROW_COUNT");
            if (strReceive == null || strReceive.contentEquals("")) return;

            strReceive = bundle.getString("COL_COUNT");
            if (strReceive == null || strReceive.contentEquals("")) return;

            int nColCount = Integer.parseInt(strReceive);
            if (nColCount <= 0 || nColCount != 3) return;

            ArrayList<String> strArr = bundle.getStringArrayList("DATA");
            if (strArr == null || strArr.size() <= 0) return;

            // Reads DATA in triples while nIndex still has room: with 6 entries, nIndex -1 reads 0
            // to 2 and becomes 2, then reads 3 to 5 and becomes 5, and 5 >= 5 stops it after two
            // rows. The size is relied on to be a multiple of three.
            int nIndex = -1;
            while (true) {
                if (nIndex >= strArr.size() - 1) break;
                String strAdvertisementId = strArr.get(nIndex + 1);
                String strAdvertisementIndex = strArr.get(nIndex + 2);
                String strAdvertisementPrice = strArr.get(nIndex + 3);
                nIndex += 3;

                // The middle value fills the slot that getBannerName reads back, which is why the
                // log below labels the name as the index.
                m_RowItem.add(new VillizinePlaceSelectAdItem(strAdvertisementId, strAdvertisementIndex, strAdvertisementPrice));
            }

            for (int i = 0; i < m_RowItem.size(); i++) {

                Log.d("TAG", "strAdvertisementIndex :" + m_RowItem.get(i).getBannerName());
                Log.d("TAG", "strAdvertisementPrice :" + m_RowItem.get(i).getBannerPrice());

            }
            // Tells the adapter to refresh after the catalogue has been reloaded.
            m_Adapter.notifyDataSetChanged();

        }
    };

    /**
     * Removes a tapped row from the selection; rows with an empty name are ignored.
     */
    VillizinePlaceSelectAdAdapter.onItemClickListener m_onItemClickListener = new VillizinePlaceSelectAdAdapter.onItemClickListener() {
        @Override
        public void onItemClick(VillizinePlaceSelectAdItem BannerInfo) {
            if (BannerInfo.getBannerName().contentEquals("")) return;

            // The position has to be read before remove, because notifyItemRemoved needs the row's
            // old position to animate it.
            int idx = m_arrBannerSelected.indexOf(BannerInfo);
            m_arrBannerSelected.remove(BannerInfo);

            m_Adapter.notifyItemRemoved(idx);
        }
    };

    @Override
    protected void onRegisterHandler() {
        // The field is declared in BaseActivity; it is assigned here with the other views so it is
        // ready before onInit.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);

        m_btnBannerMain = (Button) findViewById(R.id.btn_banner_main);
        m_btnBannerSub = (Button) findViewById(R.id.btn_banner_sub);
        m_btnBannerMiddle = (Button) findViewById(R.id.btn_banner_middle);
        m_btnPush = (Button) findViewById(R.id.btn_push);
        m_btnNext = (Button) findViewById(R.id.btn_next);
        m_btnBefore = (Button) findViewById(R.id.btn_before);
        m_ryBannerList = (RecyclerView) findViewById(R.id.rv_banner_selected);

        m_imgCoupon = (ImageView) findViewById(R.id.imgv_coupon);
        m_txtCoupon = (TextView) findViewById(R.id.txtv_place_coupon);
        m_lyCouponAdd = (LinearLayout) findViewById(R.id.ly_coupon_add);

    }


    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_ad_select_banner_index;
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout hl = getTopHeaderLayout();

        if (hl == null) return;

        // Turns off the default left-button behaviour so the click below goes to this activity's
        // listener, which handles btn_left.
        hl.setLeftButtonDefaultSetting(false);

        Button btnLeft = (Button) hl.findViewById(R.id.btn_left);
        if (btnLeft != null) {

            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // If either dp conversion returns a negative value, the method returns at once and the
            // custom title set below is skipped as well.
            int nHeight = NumberUtility.getDpToPixel(this, 28);
            if (nHeight < 0) return;
            int nWidth = NumberUtility.getDpToPixel(this, 40);
            if (nWidth < 0) return;

            RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(nWidth, nHeight);

            lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(lpLeft);
        }

        hl.setCustomTitle(true);
        hl.setCustomTitleTextResource(R.string.submain_title_ad_management);

        int nMiddleHeight = NumberUtility.getDpToPixel(this, 28);
    }


    @Override
    protected void onInit() {

        // Every request from this screen posts to this endpoint under the app's server root.
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_advertisement.jsp";
        villizinePlaceAdvertisement = VillizinePlaceAd.getInstance();
        m_strPlaceId = villizinePlaceAdvertisement.getPlaceId();
        // finish() does not stop this method, so the rest of onInit still runs after the toast.
        if (m_strPlaceId.contentEquals("")) {
            showToast("상점번호를 가져오는데 실패했습니다.");
            finish();
        }
        villizineAdGenerator = new VillizineAdGenerator();


        // The push category is offered only when a coupon id has already been set in the
        // singleton.
        if (villizinePlaceAdvertisement.getCouponId() != null && !villizinePlaceAdvertisement.getCouponId().contentEquals("")) {
            m_btnPush.setVisibility(View.VISIBLE);
        } else {
            m_btnPush.setVisibility(View.GONE);
        }

        m_RowItem = new ArrayList<>();
        m_arrBannerSelected = new ArrayList<>();
        // The adapter shows the selection list, not the catalogue, so the screen starts empty
        // until the user adds slots.
        m_Adapter = new VillizinePlaceSelectAdAdapter(m_arrBannerSelected, m_onItemClickListener, true);

        m_btnBannerMain.setOnClickListener(m_onClickListener);
        m_btnBannerSub.setOnClickListener(m_onClickListener);
        m_btnBannerMiddle.setOnClickListener(m_onClickListener);
        m_btnNext.setOnClickListener(m_onClickListener);

        m_ryBannerList.setLayoutManager(new LinearLayoutManager(m_context));
        m_ryBannerList.setAdapter(m_Adapter);

        m_btnBefore.setOnClickListener(m_onClickListener);
        m_btnPush.setOnClickListener(m_onClickListener);
        // Started last, so the handler finds m_RowItem and m_Adapter already built.
        getAddverTisementIndex();

    }

    /**
     * Sends the catalogue request on a background thread; the reply comes back through m_handler.
     * The user id and level are read here but are not added to the request.
     */
    private void getAddverTisementIndex() {

        VillizineUserInfo userInfo = g_App.getLoginUserInfo();
        String strUserId = "";
        String strUserLevel = "";
        if (g_App.isLogin()) {


            strUserId = userInfo.strUserId;
            strUserLevel = userInfo.strUserLevel;
        }

        // Cleared before each fetch, so calling this again replaces the rows instead of appending
        // a second copy.
        m_RowItem.clear();

        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handler);
        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "select_advertisement");
        // Sends the singleton's TotalUser value with the service id.
        thread.setBuffer("TotalUser", villizinePlaceAdvertisement.getTotalUser());
        thread.start();

    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Back and btn_left both end this step through the generator, and the four category
            // buttons differ only in the AD_INDEX value they send.
            switch (v.getId()) {
                case R.id.btn_left:
                    villizineAdGenerator.endSelectedActivity(villizineAdGenerator.getEnum(m_context), m_context);

                    break;
                case R.id.btn_banner_main:
                    // Sends the selected slot names joined by commas: names A and B build "A,B,"
                    // and the trailing comma is cut to give "A,B"; with nothing selected it stays
                    // empty.
                    Intent mainBanner = new Intent(m_context, VillizineAdIndex.class);
                    mainBanner.putExtra("AD_INDEX", "MAIN");
                    m_strSelectItem = "";
                    for (int i = 0; i < m_arrBannerSelected.size(); i++) {
                        m_strSelectItem = m_strSelectItem + m_arrBannerSelected.get(i).getBannerName() + ",";
                    }

                    // The length check keeps substring from being called on an empty string.
                    if (m_strSelectItem.length() > 0) {
                        m_strSelectItem = m_strSelectItem.substring(0, m_strSelectItem.length() - 1);
                    }
                    mainBanner.putExtra("AD_SELECT_ITEM", m_strSelectItem);
                    startActivityForResult(mainBanner, BANNER_SELECT);

                    break;

                case R.id.btn_banner_sub:

                    m_strSelectItem = "";
                    for (int i = 0; i < m_arrBannerSelected.size(); i++) {
                        m_strSelectItem = m_strSelectItem + m_arrBannerSelected.get(i).getBannerName() + ",";
                    }

                    if (m_strSelectItem.length() > 0) {
                        m_strSelectItem = m_strSelectItem.substring(0, m_strSelectItem.length() - 1);
                    }
                    Intent subBanner = new Intent(m_context, VillizineAdIndex.class);
                    subBanner.putExtra("AD_INDEX", "SUB");
                    subBanner.putExtra("AD_SELECT_ITEM", m_strSelectItem);

                    startActivityForResult(subBanner, BANNER_SELECT);

                    break;

                case R.id.btn_banner_middle:
                    m_strSelectItem = "";
                    for (int i = 0; i < m_arrBannerSelected.size(); i++) {
                        m_strSelectItem = m_strSelectItem + m_arrBannerSelected.get(i).getBannerName() + ",";
                    }

                    if (m_strSelectItem.length() > 0) {
                        m_strSelectItem = m_strSelectItem.substring(0, m_strSelectItem.length() - 1);
                    }
                    Intent middleBanner = new Intent(m_context, VillizineAdIndex.class);
                    middleBanner.putExtra("AD_INDEX", "MIDDLE");
                    middleBanner.putExtra("AD_SELECT_ITEM", m_strSelectItem);

                    startActivityForResult(middleBanner, BANNER_SELECT);


                    break;

                case R.id.btn_push:
                    Intent push = new Intent(m_context, VillizineAdIndex.class);
                    push.putExtra("AD_INDEX", "PUSH");
                    m_strSelectItem = "";
                    for (int i = 0; i < m_arrBannerSelected.size(); i++) {
                        m_strSelectItem = m_strSelectItem + m_arrBannerSelected.get(i).getBannerName() + ",";
                    }

                    if (m_strSelectItem.length() > 0) {
                        m_strSelectItem = m_strSelectItem.substring(0, m_strSelectItem.length() - 1);
                    }
                    push.putExtra("AD_SELECT_ITEM", m_strSelectItem);
                    startActivityForResult(push, BANNER_SELECT);

                    // Only the push launch sets a slide transition; the other category launches
                    // use the default animation.
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);

                    break;

                case R.id.btn_next:
                    m_strSelectItem = "";
                    // Next joins banner ids rather than names, because the ids are what is stored
                    // as the ad location.
                    for (int i = 0; i < m_arrBannerSelected.size(); i++) {
                        m_strSelectItem = m_strSelectItem + m_arrBannerSelected.get(i).getBannerId() + ",";
                    }

                    if (m_strSelectItem.length() > 0) {
                        m_strSelectItem = m_strSelectItem.substring(0, m_strSelectItem.length() - 1);
                    }

                    // An empty string here means nothing is selected, so the flow does not move
                    // on.
                    if (m_strSelectItem.contentEquals("")) {
                        showToast("선택한 광고 영역이 없습니다. 광고 영역을 선택해주세요.");
                        return;
                    }
                    // Both the id string and the list itself are stored in the singleton for the
                    // next step.
                    villizinePlaceAdvertisement.setAdvertisementLocation(m_strSelectItem);
                    villizinePlaceAdvertisement.setarrBannerSelected(m_arrBannerSelected);

                    // The generator works out which screen comes next from this context.
                    villizineAdGenerator.startSelectedActivity(villizineAdGenerator.getEnum(m_context), m_context);

                    break;

                case R.id.btn_before:
                    villizineAdGenerator.endSelectedActivity(villizineAdGenerator.getEnum(m_context), m_context);
                    break;
            }

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed returns from VillizineAdIndex leave the selection as it is.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == BANNER_SELECT) {

            if (data == null) return;

            // ADD_BANNER holds a single banner id or several ids separated by "/".
            String strAddBanners = data.getStringExtra("ADD_BANNER");

            // For each returned id, the matching catalogue row is copied into the selection unless
            // a row with the same id is already there. With "5/7" and 5 already selected, only 7
            // is added; ids not in m_RowItem are skipped.
            if (strAddBanners.contains("/")) {
                String[] arraynonDuplicate = strAddBanners.split("/");
                for (int i = 0; i < arraynonDuplicate.length; i++) {
                    for (int j = 0; j < m_RowItem.size(); j++) {
                        if (m_RowItem.get(j).getBannerId().contentEquals(arraynonDuplicate[i])) {
                            // Duplicates are checked by id, not by object, because each selected
                            // entry is a new item built from the catalogue row.
                            boolean isExit = false;
                            for (int k = 0; k < m_arrBannerSelected.size(); k++) {
                                if (m_arrBannerSelected.get(k).getBannerId().contentEquals(arraynonDuplicate[i])) {

                                    isExit = true;
                                }
                            }

                            if (!isExit)
                                m_arrBannerSelected.add(new VillizinePlaceSelectAdItem(m_RowItem.get(j).getBannerId(), m_RowItem.get(j).getBannerName(), m_RowItem.get(j).getBannerPrice()));
                        }
                    }
                }
            } else {
                // Same lookup and duplicate check for a single id, compared against the whole
                // ADD_BANNER string.
                for (int i = 0; i < m_RowItem.size(); i++) {
                    if (m_RowItem.get(i).getBannerId().contentEquals(strAddBanners)) {

                        boolean isExit = false;
                        for (int j = 0; j < m_arrBannerSelected.size(); j++) {
                            if ((m_arrBannerSelected.get(j).getBannerId().contentEquals(strAddBanners))) {
                                isExit = true;
                            }
                        }

                        if (!isExit)
                            m_arrBannerSelected.add(new VillizinePlaceSelectAdItem(m_RowItem.get(i).getBannerId(), m_RowItem.get(i).getBannerName(), m_RowItem.get(i).getBannerPrice()));
                    }
                }
            }

            // A full refresh, since any number of rows may have been appended.
            m_Adapter.notifyDataSetChanged();
        }
    }
}
