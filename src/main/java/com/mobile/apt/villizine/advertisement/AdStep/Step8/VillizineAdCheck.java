/*
 * An Android screen that shows a summary of a place advertisement, fetches a contract text from
 * the server and, once the user agrees, submits the ad. Every ad value is read from the object
 * returned by VillizinePlaceAd.getInstance(), not from intent extras. onInit needs the views bound
 * in onRegisterHandler; it fills the summary through setAdDetail and starts the contract request
 * through getContract. m_handlerDetailPlace stores the contract id that RegAd requires, so a
 * submission made before that reply arrives is refused. m_handlerInsertAd handles the insert reply
 * and opens the ad list when the server answers "1".
 */
package com.mobile.apt.villizine.advertisement.AdStep.Step8;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.AdStep.VillizineAdGenerator;
import com.mobile.apt.villizine.advertisement.AdStep.VillizinePlaceAd;
import com.mobile.apt.villizine.advertisement.VillizinePlaceAdList;
import com.mobile.apt.villizine.advertisement.VillizinePlaceSelectAdAdapter;
import com.mobile.apt.villizine.advertisement.VillizinePlaceSelectAdItem;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

public class VillizineAdCheck extends BaseActivity {

    /**
     * Both requests post to this same endpoint and are told apart only by the SID buffer value.
     */
    private String m_strServiceURL = "";
    private VillizinePlaceAd villizinePlaceAd;
    private VillizineAdGenerator villizineAdGenerator;

    private TextView m_txtPlaceName, m_txtAdAptList, m_txtContract, m_txtAdTotalUser, m_txtAdSchedule;
    private EditText m_edtPrice;
    private RecyclerView m_recycleIndex;
    private VillizinePlaceSelectAdAdapter m_Adapter;
    /**
     * Starts empty so the list has an adapter before setAdDetail runs; setAdDetail may replace
     * that adapter with one over the selected banners.
     */
    private ArrayList<VillizinePlaceSelectAdItem> m_RowItem = null;
    private ArrayList<VillizinePlaceSelectAdItem> m_arrBannerSelected=null;
    /**
     * Rebuilt in RegAd as the selected banner ids joined by "/", then sent as AdIndex.
     */
    private String m_strSelectBannerIndex="";
    private CheckBox m_chbAgree;
    private Button m_btnBeofore, m_btnContract;
    /**
     * Stays empty until m_handlerDetailPlace stores the first DATA value, and RegAd blocks
     * submission while it is empty.
     */
    private String m_strContractId = "";

    /**
     * onInit later calls methods on m_recycleIndex, m_btnBeofore and m_btnContract, so these
     * lookups must have run first or onInit hits null fields.
     */
    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

        m_txtPlaceName = (TextView) findViewById(R.id.txt_place_name);
        m_txtAdAptList = (TextView) findViewById(R.id.txt_apt_name);
        m_txtContract = (TextView) findViewById(R.id.txt_contract);
        m_txtAdTotalUser = (TextView) findViewById(R.id.txt_total_user);
        m_txtAdSchedule = (TextView) findViewById(R.id.txt_ad_date);
        m_recycleIndex = (RecyclerView) findViewById(R.id.recylcerview_ad_index);
        m_edtPrice = (EditText) findViewById(R.id.edt_ad_price);
        m_txtContract = (TextView) findViewById(R.id.txt_contract);
        m_chbAgree = (CheckBox) findViewById(R.id.chb_okay);
        m_btnBeofore = (Button) findViewById(R.id.btn_before);
        m_btnContract = (Button) findViewById(R.id.btn_contract);
    }

    /**
     * Replaces the header's default left button with a transparent, bold text button. It shares
     * m_onClickListener, whose btn_left case closes the screen.
     */
    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null) { return; }
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            int height = NumberUtility.getDpToPixel(this, 28);
            // Returning here on a negative conversion also skips the custom title setup further
            // down, because return leaves the whole method.
            if(height < 0) { return; }
            int width = NumberUtility.getDpToPixel(this, 40);
            if(width < 0) { return; }
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, height);
            // Pins the resized button to the left edge of the header's RelativeLayout.
            rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(rl);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("광고 견적서");
        int width = NumberUtility.getDpToPixel(this, 28);
    }

    @Override
    protected void onInit() {
        // The page name is appended to the root returned by g_App, so a change of root moves both
        // requests.
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_advertisement.jsp";
        villizinePlaceAd = VillizinePlaceAd.getInstance();
        m_RowItem = new ArrayList<>();
        villizineAdGenerator = new VillizineAdGenerator();
        // The empty m_RowItem list backs the default adapter, which is used when no banners were
        // selected.
        m_Adapter = new VillizinePlaceSelectAdAdapter(m_RowItem, m_onItemClickListener);
        m_recycleIndex.setLayoutManager(new LinearLayoutManager(m_context));
        m_recycleIndex.setAdapter(m_Adapter);
        m_btnBeofore.setOnClickListener(m_onClickListener);
        m_btnContract.setOnClickListener(m_onClickListener);
        // setAdDetail fills the views synchronously, while getContract only starts a background
        // request whose result arrives later through m_handlerDetailPlace.
        setAdDetail();
        getContract();

    }

    /**
     * Each view is set only when its source value is non-null and non-empty; otherwise the
     * layout's default text stays.
     */
    private void setAdDetail(){
        if (villizinePlaceAd.getPlaceName() != null && !villizinePlaceAd.getPlaceName().contentEquals("")) {
            m_txtPlaceName.setText(villizinePlaceAd.getPlaceName());
        }
        if (villizinePlaceAd.getAptName() != null && !villizinePlaceAd.getAptName().contentEquals("")) {
            // Turns the comma-separated apartment names into one name per line, so "A,B" shows as
            // "A" and "B" on two lines.
            m_txtAdAptList.setText(villizinePlaceAd.getAptName().replaceAll(",","\n"));
        }
        if (villizinePlaceAd.getTotalUser() != null && !villizinePlaceAd.getTotalUser().contentEquals("")) {
            m_txtAdTotalUser.setText(StringUtility.getNumberPattern(m_context, villizinePlaceAd.getTotalUser()));
        }
        if (villizinePlaceAd.getPlaceADStartDate() != null && villizinePlaceAd.getPlaceADEndDate() != null && !villizinePlaceAd.getPlaceADStartDate().contentEquals("") && !villizinePlaceAd.getPlaceADEndDate().contentEquals("")) {
            // Needs both dates non-empty and shows them as "start~end".
            m_txtAdSchedule.setText(villizinePlaceAd.getPlaceADStartDate() + "~" + villizinePlaceAd.getPlaceADEndDate());
        }
        if (villizinePlaceAd.getTotalUser() != null && !villizinePlaceAd.getTotalUser().contentEquals("")) {
            m_txtAdTotalUser.setText(villizinePlaceAd.getTotalUser());
        }
        // With at least one selected banner, the list switches to a new adapter over that list,
        // built with two extra false arguments, and then refreshes.
        if (villizinePlaceAd.getarrBannerSelected() != null && villizinePlaceAd.getarrBannerSelected().size() > 0){
            m_Adapter = new VillizinePlaceSelectAdAdapter(villizinePlaceAd.getarrBannerSelected(), m_onItemClickListener, false, false);
            m_recycleIndex.setAdapter(m_Adapter);
            m_Adapter.notifyDataSetChanged();
        }
        if (villizinePlaceAd.getToatalPrice()!=null && !villizinePlaceAd.getToatalPrice().contentEquals("")){
            // RegAd later strips commas and the "원" sign from whatever text this field holds, so
            // the formatted price is turned back into a plain number there.
            m_edtPrice.setText(StringUtility.getOnlyPricePattern(villizinePlaceAd.getToatalPrice()));
        }
    }

    /**
     * Shows the wait dialog and posts SID select_contract; m_handlerDetailPlace hides the dialog
     * when the reply comes back.
     */
    private void getContract(){
        showWaitDialog(true, "", "");
        HttpEncryptCommThread reqThread = new HttpEncryptCommThread(this, m_handlerDetailPlace);
        reqThread.setStrPostURL(m_strServiceURL);
        reqThread.setBuffer("SID", "select_contract");
        reqThread.start();
    }


    /**
     * Builds the insert request from the shared ad object and the price field, checks each value
     * in a fixed order, shows a toast and stops at the first empty one, and only then posts.
     */
    private void RegAd(){
        String strPlaceId=villizinePlaceAd.getPlaceId();
        // The start and end dates lose their dashes and are joined, so a start of "1-2" and an end
        // of "3-4" give "1234".
        String strAdDate= villizinePlaceAd.getPlaceADStartDate().replace("-","")+villizinePlaceAd.getPlaceADEndDate().replaceAll("-","");
        // A field showing "12,000원" is sent as "12000".
        String strPrice=m_edtPrice.getText().toString().replaceAll(",","").replaceAll("원","");
        String strAptCodes=villizinePlaceAd.getAptCode();
        String strTotalUser=villizinePlaceAd.getTotalUser();

        // 버튼을 다시 눌러도 이전 목록이 이어 붙지 않도록 새로 만든다
        m_strSelectBannerIndex = "";
        // For selected ids 3 and 7 the loop builds "3/7/", and the substring below trims the
        // trailing slash to give "3/7".
        for(int i=0;i<villizinePlaceAd.getarrBannerSelected().size();i++){
            m_strSelectBannerIndex=m_strSelectBannerIndex+villizinePlaceAd.getarrBannerSelected().get(i).getBannerId()+"/";
        }
        if(m_strSelectBannerIndex.length()>0) {
            m_strSelectBannerIndex = m_strSelectBannerIndex.substring(0, m_strSelectBannerIndex.length() - 1);
        }

        // Only a missing place id closes the screen; the other checks leave it open so the user
        // can retry.
        if(strPlaceId.contentEquals("")){
            showToast("플레이스 아이디를 가져오는데 실패했습니다. 다시 시도해주세요.");
            finish();
            return;
        }else if(strAdDate.contentEquals("")){
            showToast("광고 기간을 가져오는데 실패했습니다. 다시 시도해주세요.");
            return;
        }else if(strPrice.contentEquals("")){
            showToast("광고 금액이 입력되지 않았습니다. 금액을 입력해주세요.");
            return;
        }else if(strAptCodes.contentEquals("")){
            showToast("광고가 노출될 아파트를 가져오는데 실패했습니다. 다시 시도해주세요.");
            return;
        }else{
            // Wraps each apartment code in brackets, so "A1,B2" becomes "[A1],[B2]" once the
            // trailing comma is removed below.
            String[] aptList = strAptCodes.split(",");
            StringBuilder strAptCodes_stringBuilder = new StringBuilder();
            for (String aptCode : aptList) {
                strAptCodes_stringBuilder.append("[").append(aptCode).append("],");
            }
            if (strAptCodes_stringBuilder.length() > 0) {
                strAptCodes_stringBuilder.setLength(strAptCodes_stringBuilder.length() - 1);
            }
            strAptCodes= strAptCodes_stringBuilder.toString();

        }

        // These checks run after the apartment codes are reformatted, so an early return here
        // throws that work away.
        if(strTotalUser.contentEquals("")){
            showToast("광고가 노출될 회원수를 가져오는데 실패했습니다. 다시 시도해주세요.");
            return;
        }else if(m_strSelectBannerIndex.contentEquals("")){
            showToast("광고할 위치를 가져오는데 실패했습니다. 다시 시도해주세요.");
            return;
        }else if(m_strContractId.contentEquals("")){
            showToast("계약서를 가져오는데 실패했습니다. 다시 시도해주세요.");
            return;
        }

        // m_handlerInsertAd dismisses this dialog on every reply, whether it succeeded or failed.
        showWaitDialog(true, "", "");
        String strUserId = "";
        // A user who is not logged in is sent with an empty UserId.
        strUserId = (g_App.isLogin()) ? g_App.getLoginUserInfo().strUserId : "";
        String strCouponId = "";
        // The coupon is optional; without one an empty CouponId is still sent.
        if (villizinePlaceAd.getCouponId() != null && !villizinePlaceAd.getCouponId().contentEquals("") ){
            strCouponId = villizinePlaceAd.getCouponId() ;
        }
        HttpEncryptCommThread reqThread = new HttpEncryptCommThread(VillizineAdCheck.this, m_handlerInsertAd);
        reqThread.setStrPostURL(m_strServiceURL);
        reqThread.setBuffer("SID", "insert_ad");
        reqThread.setBuffer("PlaceId", strPlaceId);
        reqThread.setBuffer("AdDate", strAdDate);
        reqThread.setBuffer("Price", strPrice);
        reqThread.setBuffer("AptCodes", strAptCodes);
        reqThread.setBuffer("AdIndex", m_strSelectBannerIndex);
        reqThread.setBuffer("TotalUser", strTotalUser);
        reqThread.setBuffer("CouponId", strCouponId);
        reqThread.setBuffer("Contract", m_strContractId);
        // URL is the only buffer that is sent conditionally; every other field goes out even when
        // it is empty.
        if(villizinePlaceAd.getPlaceURL() != null){
            reqThread.setBuffer("URL", villizinePlaceAd.getPlaceURL());
        }
        reqThread.setBuffer("UserId", strUserId);

        reqThread.start();

    }
    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_ad_check;
    }

    // 서버에서 계약서 가져오기
    Handler m_handlerDetailPlace = new Handler() {
        // Hides the dialog, then checks in order for a missing bundle, a "NONE" network state and
        // a SUCCESS result. A success reply needs at least one row and two columns.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showWaitDialog(false, "", "");
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }

            String network = bundle.getString("NETWORK");
            if (network != null && network.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String result = bundle.getString("RESULT");
            if(result != null && result.contentEquals("SUCCESS")) {
                String strRowCount = bundle.getString("ROW_COUNT");
                if(strRowCount == null || strRowCount.contentEquals("")) { return; }

                String strColCount = bundle.getString("COL_COUNT");
                if(strColCount == null || strColCount.contentEquals("")) { return; }

                // Integer.parseInt throws NumberFormatException if the server sends a non-numeric
                // count.
                int nRowCount = Integer.parseInt(strRowCount);
                if(nRowCount <= 0) { return; }

                int nColCount = Integer.parseInt(strColCount);
                if(nColCount <= 0) { return; }
                if(nColCount < 2){ return; }

                ArrayList<String> data = bundle.getStringArrayList("DATA");
                if(data == null || data.size() <= 0) { return; }

                // The first DATA value is the contract id and the second is the contract text. The
                // id is stored even when the text is empty and the view is left unchanged.
                m_strContractId = data.get(0);
                String strAdContent = data.get(1);
                if(!strAdContent.contentEquals("")) {
                    m_txtContract.setText(strAdContent);

                }
            }else{
                // Any result other than SUCCESS shows the default error message followed by the
                // server's ERRMSG.
                String strErrMsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
            }
        }
    };

    // 광고 등록
    Handler m_handlerInsertAd = new Handler() {
        // Follows the same bundle checks as the contract handler but needs only one column. The
        // first DATA value "1" means the ad was registered.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showWaitDialog(false, "", "");
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }

            String network = bundle.getString("NETWORK");
            if (network != null && network.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String result = bundle.getString("RESULT");
            if(result != null && result.contentEquals("SUCCESS")) {
                String strRowCount = bundle.getString("ROW_COUNT");
                if(strRowCount == null || strRowCount.contentEquals("")) { return; }

                String strColCount = bundle.getString("COL_COUNT");
                if(strColCount == null || strColCount.contentEquals("")) { return; }

                int nRowCount = Integer.parseInt(strRowCount);
                if(nRowCount <= 0) { return; }

                int nColCount = Integer.parseInt(strColCount);
                if(nColCount <= 0) { return; }
                if(nColCount < 1){ return; }

                ArrayList<String> data = bundle.getStringArrayList("DATA");
                if(data == null || data.size() <= 0) { return; }

                String strResult = (data.get(0));
                if (strResult.contentEquals("1")){
                    showToast("광고 등록에 성공했습니다.");
                    // Opens the ad list with the place id and address as PLACE and ADDRESS extras;
                    // this screen is not finished here.
                    Intent intent = new Intent(m_context, VillizinePlaceAdList.class);
                    intent.putExtra("PLACE",villizinePlaceAd.getPlaceId());
                    intent.putExtra("ADDRESS",villizinePlaceAd.getAddress());
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                }else{
                    // Any value other than "1" keeps the user on this screen so they can press the
                    // button again.
                    showToast("광고 등록에 실패했습니다. 다시 시도해주세요.");
                    return;
                }

            }else{
                String strErrMsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
            }
        }
    };

    // 아이템 클릭 리스너
    VillizinePlaceSelectAdAdapter.onItemClickListener m_onItemClickListener = new VillizinePlaceSelectAdAdapter.onItemClickListener() {
        // Empty body; the adapter constructors take a listener, but tapping a banner on this
        // screen does nothing.
        @Override
        public void onItemClick(VillizinePlaceSelectAdItem BannerInfo) {
        }
    };

    // 클릭 리스너
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves the header's left button and both bottom buttons, told apart by
            // view id.
            switch (view.getId()) {
                case R.id.btn_left:
                    finish();
                    // Uses the reverse of the slide used when the list screen opens, so leaving
                    // slides the other way.
                    overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
                    break;

                case R.id.btn_before:
                    // Hands the back step to the generator, passing the value that getEnum derives
                    // from the current context.
                    villizineAdGenerator.endSelectedActivity(villizineAdGenerator.getEnum(m_context), m_context);
                    break;

                case R.id.btn_contract:
                    // Registration starts only when the agreement box is checked; otherwise a
                    // toast asks the user to check it.
                    if (!m_chbAgree.isChecked()){
                        showToast("광고를 등록하려면 체크박스를 선택해주세요.");
                        return;
                    } else {
                        RegAd();
                    }
                    break;


            }
        }
    };
}
