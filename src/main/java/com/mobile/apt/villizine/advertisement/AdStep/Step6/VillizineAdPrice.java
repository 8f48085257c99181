/*
 * Shows the price of each advertisement banner chosen in earlier steps, lets the user drop
 * banners, and passes the remaining ones on to the next step. On start it reads the selected
 * banners, total user count and day span from the shared VillizinePlaceAd instance. It joins the
 * banner ids and posts them to the server on an HttpEncryptCommThread. The reply comes back
 * through m_handler, which rebuilds the list from id, name and price triples, sums the prices, and
 * writes the list and the total back into VillizinePlaceAd. Tapping an item removes it, and Next
 * joins the ids left into the advertisement location before VillizineAdGenerator opens the next
 * step.
 */
package com.mobile.apt.villizine.advertisement.AdStep.Step6;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/**
 * Banner 광고 등록 Step 6 를 담당하는 Activity
 *
 * 선택한 광고 배너의 금액을 조회하여 표시한다.

 */
public class VillizineAdPrice extends BaseActivity {

    private static final int COUPONT_ADD = 2;
    private static final int BANNER_SELECT = 1;

    private VillizineAdGenerator villizineAdGenerator;

    /**
     * Rows built from the server reply; after a reply this list backs the shown adapter, so item
     * removals and the Next button both work on it.
     */
    private ArrayList<VillizinePlaceSelectAdItem> m_RowItem = null;

    private String m_strServiceURL = "";

    private VillizinePlaceSelectAdAdapter m_Adapter;

    /**
     * Banners picked in an earlier step, read from VillizinePlaceAd; their ids are what the price
     * request asks about.
     */
    private ArrayList<VillizinePlaceSelectAdItem> m_arrBannerSelected = null;
    private VillizinePlaceAd villizinePlaceAdvertisement;

    private RecyclerView m_ryBannerList;
    private LinearLayout m_lyCouponAdd = null;
    private ImageView m_imgCoupon = null;
    private TextView m_txtCoupon = null;

    private Button m_btnNext;
    private Button m_btnBefore;

    private TextView m_txtTotalPrice = null;

    /**
     * Comma-joined ids of the rows left when Next is pressed, stored as the advertisement
     * location.
     */
    private String m_strSelectItem = "";
    private String m_strPlaceId = "";

    /**
     * Running sum of the prices in the server reply, starting at zero; it is stored as a string
     * total in VillizinePlaceAd.
     */
    private int m_nTotalPrice = 0;

    /**
     * 화면에 사용할 레이아웃 리소스를 지정하는 필수 정의 메서드
     *
     * @return 레이아웃 리소스 ID를 반환합니다.
     */
    @Override
    protected int getContentViewResource () {
        return R.layout.villizine_ad_price;
    }

    /**
     * 리소스 ID로 View를 찾아 멤버 변수에 등록합니다.
     *
     */
    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_btnNext = (Button) findViewById(R.id.btn_next);
        m_btnBefore = (Button) findViewById(R.id.btn_before);
        m_ryBannerList = (RecyclerView) findViewById(R.id.rv_banner_selected);
        m_imgCoupon = (ImageView) findViewById(R.id.imgv_coupon);
        m_txtCoupon = (TextView) findViewById(R.id.txtv_place_coupon);
        m_lyCouponAdd = (LinearLayout) findViewById(R.id.ly_coupon_add);
        m_txtTotalPrice = (TextView) findViewById(R.id.txt_total_price);
    }

    /**
     * 상단 타이틀바를 초기화하는 필수 정의 메서드
     *
     */
    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if ( topHeaderLayout == null ) return;
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        {
            //	이전 버튼
            final Button btn_left = (Button)topHeaderLayout.findViewById(R.id.btn_left);

            if ( btn_left != null ) {
                btn_left.setText(R.string.prev);
                btn_left.setPadding(4,0,0,0);
                btn_left.setBackgroundResource(android.R.color.transparent);
                btn_left.setTextColor(Color.parseColor("#666666"));
                btn_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                btn_left.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                btn_left.setOnClickListener(m_onClickListener);
                btn_left.setGravity(Gravity.CENTER_VERTICAL);

                int nHeight = NumberUtility.getDpToPixel(VillizineAdPrice.this, 28);
                if ( nHeight < 0 ) return;

                int nWidth = NumberUtility.getDpToPixel(VillizineAdPrice.this, 40);
                if ( nWidth < 0 ) return;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nWidth, nHeight);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                btn_left.setLayoutParams(params);
            }
        }

        //	타이틀명
        {
            topHeaderLayout.setCustomTitle(true);
            topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_ad_management);		//	설정에서 리소스에 직접 접근
            int nHeight = NumberUtility.getDpToPixel(VillizineAdPrice.this, 28);

        }
    }

    /**
     * Activity에 대한 초기 설정을 담당하는 메서드 - 리스너, Interface 지정
     *
     */
    @Override
    protected void onInit() {

        // Endpoint for the price request, built from the application's server root.
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_advertisement.jsp";

        villizinePlaceAdvertisement = VillizinePlaceAd.getInstance();
        m_strPlaceId = villizinePlaceAdvertisement.getPlaceId();

        // The place id comes from an earlier step; when it is empty, a toast is shown and the
        // activity is finished.
        if ( m_strPlaceId.contentEquals("") ) {
            showToast("\uc0c1\uc810\ubc88\ud638\ub97c \uac00\uc838\uc624\ub294\ub370 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.");
            finish();
        }

        villizineAdGenerator = new VillizineAdGenerator();
        m_RowItem = new ArrayList<>();
        m_arrBannerSelected = new ArrayList<>();

        // The list starts empty until the server reply replaces this adapter with one over
        // m_RowItem.
        m_Adapter = new VillizinePlaceSelectAdAdapter(m_arrBannerSelected, m_onItemClickListener);
        m_btnNext.setOnClickListener(m_onClickListener);

        m_ryBannerList.setLayoutManager(new LinearLayoutManager(m_context));
        m_ryBannerList.setAdapter(m_Adapter);

        m_btnBefore.setOnClickListener(m_onClickListener);

        // The price request is sent as the last init step, once the shared instance, the URL and
        // the row list it clears are set up.
        getAdIndexPrice();
    }

    /**
     * Reads the selected banners from VillizinePlaceAd and sends their ids as one string to the
     * price request.
     */
    private void getAdIndexPrice() {

        m_arrBannerSelected = villizinePlaceAdvertisement.getarrBannerSelected();

        String strSelectBanner = "";
        for ( int i = 0; i < m_arrBannerSelected.size(); i++ ) {
            strSelectBanner += m_arrBannerSelected.get(i).getBannerId();

            strSelectBanner += "/";
            // The slash added after the last id is cut on the final pass, so ids A, B and C give
            // A/B/C; an empty selection skips the loop and leaves an empty string.
            if ( i == m_arrBannerSelected.size() - 1 ) {
                strSelectBanner = strSelectBanner.substring(0, strSelectBanner.length() - 1);
            }
        }

        getSelectBannerPrice(strSelectBanner);
    }

    private void getSelectBannerPrice(String strSelectBanner) {
        // With no banner ids there is nothing to price, so no request is sent and the list stays
        // as it is.
        if ( strSelectBanner.contentEquals("") ) {
            showToast("\uc120\ud0dd\ub41c \ubc30\ub108\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
            return;
        }

        VillizineUserInfo userInfo = g_App.getLoginUserInfo();
        String strUserId = null;
        String strUserLevel = null;

        if ( g_App.isLogin() ) {
            strUserId = userInfo.strUserId;
            strUserLevel = userInfo.strUserLevel;
        }

        // Rows from any earlier reply are cleared so this reply rebuilds the list from scratch.
        m_RowItem.clear();

        // The thread posts the fields below to m_strServiceURL and reports back through m_handler;
        // the total user count and day span come from earlier steps via VillizinePlaceAd.
        HttpEncryptCommThread thread = new HttpEncryptCommThread(VillizineAdPrice.this, m_handler);
        thread.setStrPostURL(m_strServiceURL);			//	실제 접속을 수행하는 Servlet 지정
        thread.setBuffer("SID", "select_advertisement_price");
        thread.setBuffer("SelectBanner", strSelectBanner);
        thread.setBuffer("TotalUser", villizinePlaceAdvertisement.getTotalUser());
        thread.setBuffer("DiffDate", villizinePlaceAdvertisement.getDiffDate());
        thread.start();
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages run there and
     * may touch views; each message carries the request outcome in its data bundle.
     */
    Handler m_handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            if ( bundle == null ) return;

            String strNetwork = bundle.getString("NETWORK");
            // A NETWORK value of NONE marks a send with no connection, so the user is asked to
            // check it and nothing else is read.
            if ( strNetwork != null && strNetwork.contentEquals("NONE") ) {
                showToast("wifi\ub098 \ub370\uc774\ud130 \uc5f0\uacb0 \uc0c1\ud0dc\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694.");
                return;
            }

            String strResult = bundle.getString("RESULT");
            // Any RESULT other than SUCCESS shows the default error text followed by the server's
            // ERRMSG.
            if ( strResult == null || strResult.contentEquals("SUCCESS") == false ) {
                String strErrorMessge = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessge);
                return;
            }

            // Each count must be present and non-empty; a missing one ends handling without any
            // message.
            String strRestCount = bundle.getString("REST_COUNT");
            if ( strRestCount == null || strRestCount.contentEquals("") ) return;

            String strRowCount = bundle.getString("ROW_COUNT");
            if ( strRowCount == null || strRowCount.contentEquals("") ) return;
            String strColCount = bundle.getString("COL_COUNT");
            if ( strColCount == null || strColCount.contentEquals("") ) return;

            int nRowCount = Integer.parseInt(strRowCount);
            if ( nRowCount <= 0 ) return;
            int nColCount = Integer.parseInt(strColCount);
            // Each row must have exactly three columns (banner id, name and price) because DATA is
            // read as a flat list in groups of three.
            if ( nColCount <= 0 || nColCount != 3 ) return;		//	(배너 아이디, 배너명, 가격)

            ArrayList<String> arrData = bundle.getStringArrayList("DATA");
            if ( arrData == null || arrData.size() <= 0 ) return;

            // The index points at the last value read, so each pass reads the next three and moves
            // on by three; with six values the passes read 0 to 2 and 3 to 5, then 5 is not below
            // 5 and the loop stops.
            int nArrayIndex = -1;
            while ( nArrayIndex < arrData.size() - 1 ) {
                String strBannerId = arrData.get(nArrayIndex + 1);
                String strBannerName = arrData.get(nArrayIndex + 2);
                String strBannerPrice = arrData.get(nArrayIndex + 3);
                nArrayIndex += 3;

                // The price must be a plain integer or Integer.parseInt throws; the sum feeds the
                // total stored below.
                m_nTotalPrice += Integer.parseInt(strBannerPrice);

                m_RowItem.add(new VillizinePlaceSelectAdItem(strBannerId, strBannerName, strBannerPrice));
            }

            // A new adapter over m_RowItem replaces the empty one, so later removals from
            // m_RowItem act on the shown list.
            m_Adapter = new VillizinePlaceSelectAdAdapter(m_RowItem, m_onItemClickListener, true);
            m_ryBannerList.setAdapter(m_Adapter);
            m_Adapter.notifyDataSetChanged();
            // The shared selection is replaced by the priced rows, so later steps see the banners
            // the server returned.
            villizinePlaceAdvertisement.setarrBannerSelected(null);				//	초기화 하고
            villizinePlaceAdvertisement.setarrBannerSelected(m_RowItem);	//	추가된 것만 다시 추가

            // The total is the sum of every price in this reply, stored as a decimal string.
            villizinePlaceAdvertisement.setToatalPrice(String.valueOf(m_nTotalPrice));

        }
    };

    /**
     * Activity에서 사용되는 View에 대한 모든 동작에 대한 이벤트가 존재하는 핸들러
     *
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int nId = v.getId();

            switch (nId) {
                case R.id.btn_left:
                case R.id.btn_before:
                    // Before and the header button both ask the generator to close the current
                    // step.
                    villizineAdGenerator.endSelectedActivity(villizineAdGenerator.getEnum(m_context), m_context);
                    break;

                case R.id.btn_next:
                    /*
                        목록에 남아 있는 배너 아이디를 ',' 로 연결하여 저장한 후 다음 액티비티로 이동한다.
                     */
                    m_strSelectItem = "";
                    // Ids are joined with commas and the trailing comma is cut, so rows A and B
                    // give A,B; with no rows left the string stays empty and the toast below stops
                    // the move.
                    for(int i =0; i < m_RowItem.size(); i++) {
                        m_strSelectItem = m_strSelectItem +  m_RowItem.get(i).getBannerId() + ",";
                    }

                    if (m_strSelectItem.length() > 0){
                        m_strSelectItem = m_strSelectItem.substring(0, m_strSelectItem.length()-1);
                    }

                    if ( m_strSelectItem.contentEquals("")) {
                        showToast("\uc120\ud0dd\ud55c \uad11\uace0 \uc601\uc5ed\uc774 \uc5c6\uc2b5\ub2c8\ub2e4. \uad11\uace0 \uc601\uc5ed\uc744 \uc120\ud0dd\ud574\uc8fc\uc138\uc694.");
                        return;
                    }

                    villizinePlaceAdvertisement.setAdvertisementLocation(m_strSelectItem);
                    // The location is saved before the next step opens, and this activity then
                    // finishes so it is removed from the back stack.
                    villizineAdGenerator.startSelectedActivity(villizineAdGenerator.getEnum(m_context),m_context);
                    finish();
                    break;
            }
        }
    };


    VillizinePlaceSelectAdAdapter.onItemClickListener m_onItemClickListener = new VillizinePlaceSelectAdAdapter.onItemClickListener() {

        @Override
        public void onItemClick(VillizinePlaceSelectAdItem item) {
            // Only rows with a name and a price, as built from the server reply, can be removed.
            if ( !item.getBannerName().contentEquals("") && !item.getBannerPrice().contentEquals("")) {


                // The position is looked up before removal because notifyItemRemoved needs the
                // row's old index for the adapter to update the right row.
                int index = m_RowItem.indexOf(item);
                m_RowItem.remove(item);

                m_Adapter.notifyItemRemoved(index);
            }
        }
    };


}
