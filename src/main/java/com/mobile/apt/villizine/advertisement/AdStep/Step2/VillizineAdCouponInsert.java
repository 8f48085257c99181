/*
 * Screen in the ad-creation flow that lets the user attach a coupon to the place ad, skip that
 * step, or cancel a coupon already attached. The place id and current coupon id come from the
 * shared VillizinePlaceAd instance. Navigation to neighbouring steps goes through
 * VillizineAdGenerator, which picks the step from this context. Coupon details and cancellation
 * are posted to the same server page and answered on separate handlers that update the coupon
 * panel. onRegisterHandler must bind the views before onInit attaches listeners to them.
 */
package com.mobile.apt.villizine.advertisement.AdStep.Step2;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.AdStep.VillizineAdGenerator;
import com.mobile.apt.villizine.advertisement.AdStep.VillizinePlaceAd;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.coupon.view.VillizinePlaceAddCouponStep1;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

/**
 * Activity for the coupon step; BaseActivity supplies g_App, m_context, the header and the wait
 * dialog used below.
 */
public class VillizineAdCouponInsert extends BaseActivity {
    private Button m_btnBefore = null;
    private Button m_btnNext = null;
    private Button m_btnAddCoupon = null;
    private Button m_btnNotAddCoupon = null;
    private Button m_btnCouponCancel;
    /**
     * Decides which ad step comes next or before, based on this activity's context.
     */
    private VillizineAdGenerator villizineAdGenerator;
    /**
     * Place id read from the shared ad in onInit and passed to the coupon screen.
     */
    private String m_strPlaceId = "";
    /**
     * Panel showing the attached coupon; shown after a detail lookup succeeds and hidden after a
     * cancel succeeds.
     */
    private LinearLayout m_lyCoupon = null;
    private TextView m_txtCouponDescription = null;
    private TextView m_txtCouponEndDate = null;

    /**
     * Shared ad state holding the place id and coupon id across the ad steps.
     */
    private VillizinePlaceAd villizinePlaceAdvertisement;

    /**
     * Server page used for both the coupon detail and coupon delete requests; the SID value tells
     * them apart.
     */
    private String m_strServiceURL = "";
    /**
     * Header back and the before button both end this step. Next and "no coupon" both advance. Add
     * coupon opens the coupon screen. Cancel deletes the coupon held in the shared ad.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.btn_left:
                    villizineAdGenerator.endSelectedActivity(villizineAdGenerator.getEnum(m_context),m_context);
                    break;
                case R.id.btn_before:
                    villizineAdGenerator.endSelectedActivity(villizineAdGenerator.getEnum(m_context),m_context);
                    break;
                case R.id.btn_next:
                    villizineAdGenerator.startSelectedActivity(villizineAdGenerator.getEnum(m_context),m_context);
                    break;
                case R.id.btn_add_coupon:
                    // Opened as a normal activity; when the user comes back, onResume reloads the
                    // coupon panel from the shared ad's coupon id.
                    Intent intent = new Intent(m_context, VillizinePlaceAddCouponStep1.class);
                    intent.putExtra("PLACE", m_strPlaceId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in_activity,R.anim.left_out_activity);
                    break;
                case R.id.btn_add_coupon_not:
                    villizineAdGenerator.startSelectedActivity(villizineAdGenerator.getEnum(m_context),m_context);
                    break;
                case R.id.btn_coupon_cancel:
                    DeleteCoupoon(villizinePlaceAdvertisement.getCouponId());
                    break;
            }
        }
    };

    /**
     * Only looks up views into fields; listeners are attached later in onInit, which would fail on
     * null fields if this had not run first.
     */
    @Override
    protected void onRegisterHandler(){
        // Inherited field, assigned here like the other views.
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        m_btnAddCoupon = (Button)findViewById(R.id.btn_add_coupon);
        m_btnNotAddCoupon = (Button)findViewById(R.id.btn_add_coupon_not);

        m_btnBefore = (Button)findViewById(R.id.btn_before);
        m_btnNext = (Button)findViewById(R.id.btn_next);

        m_lyCoupon = (LinearLayout)findViewById(R.id.ly_coupon);

        m_txtCouponEndDate = (TextView)findViewById(R.id.txt_coupon_enddate);
        m_txtCouponDescription = (TextView)findViewById(R.id.txt_coupon_description);

        m_btnCouponCancel = (Button)findViewById(R.id.btn_coupon_cancel);
    }

    /**
     * Restyles the header's left button as a small transparent text button routed to the shared
     * listener, so it behaves like the before button.
     */
    @Override
    protected void onInitTopHeaderLayout(){
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null)return;
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null){
            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            // If either dp conversion is negative, the method returns early; the button keeps its
            // styling but not the fixed size and left alignment.
            int h = NumberUtility.getDpToPixel(this, 28);
            if(h < 0)return;
            int w = NumberUtility.getDpToPixel(this, 40);
            if(w < 0)return;
            RelativeLayout.LayoutParams rlParams
                    =  new RelativeLayout.LayoutParams(w, h);
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(rlParams);
        }
        // Title setup is skipped when the size conversion returns early, since it sits after those
        // returns.
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_ad_management);
    }
    @Override
    protected void onInit(){
        // Both requests post to this page, so it must be set before any click or onResume query.
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_coupon.jsp";
        villizineAdGenerator = new VillizineAdGenerator();
        villizinePlaceAdvertisement = VillizinePlaceAd.getInstance();
        m_strPlaceId = villizinePlaceAdvertisement.getPlaceId();
        // An empty place id shows a toast and finishes the screen, since the coupon screen needs
        // it.
        if(m_strPlaceId.contentEquals("")) {
            showToast("상점번호를 가져오는데 실패했습니다.");
            finish();
        }

        m_btnBefore.setOnClickListener(m_onClickListener);
        m_btnNext.setOnClickListener(m_onClickListener);
        m_btnAddCoupon.setOnClickListener(m_onClickListener);
        m_btnNotAddCoupon.setOnClickListener(m_onClickListener);

        m_btnCouponCancel.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A null id skips the lookup; an empty id, as set after a cancel, reaches SelectCoupon but
        // returns there without a request.
        if(villizinePlaceAdvertisement.getCouponId() != null)
        {
            SelectCoupon(villizinePlaceAdvertisement.getCouponId());
        }
    }

    /**
     * Null and empty ids return before the wait dialog opens, so no dialog is left waiting for a
     * reply that never comes.
     */
    private void DeleteCoupoon(String strCouponId)
    {
        if(strCouponId == null) strCouponId = "";
        if (strCouponId.contentEquals("")) return;

        showWaitDialog(true,"","");

        String strUserId = "";
        g_App.getLoginUserInfo();
        if (g_App.isLogin()) {
            strUserId = g_App.getLoginUserInfo().strUserId;
        } else {
            strUserId = "";
        }

        // The reply arrives on m_handlerDeletePlace, which closes the wait dialog and updates the
        // panel.
        HttpEncryptCommThread threadConnect = new HttpEncryptCommThread(this, m_handlerDeletePlace);
        threadConnect.setStrPostURL(m_strServiceURL);

        threadConnect.setBuffer("SID", "delete_coupon");
        threadConnect.setBuffer("CouponId", strCouponId);

        threadConnect.start();
    }

    /**
     * Closes the wait dialog first so every later return leaves it closed. A lost connection shows
     * a toast. A success needs positive row and column counts, and the first data value decides
     * the outcome.
     */
    Handler m_handlerDeletePlace = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            showWaitDialog(false,"","");
            Bundle bundle = msg.getData();
            if(bundle == null)return;
            String strNet = bundle.getString("NETWORK");
            if(strNet != null && strNet.contentEquals("NONE")){
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }
            String strRet = bundle.getString("RESULT");
            if(strRet != null && strRet.contentEquals("SUCCESS")) {
                String strRowCount = bundle.getString("ROW_COUNT");
                if(strRowCount == null || strRowCount.contentEquals(""))return;
                String strColCount = bundle.getString("COL_COUNT");
                if(strColCount == null || strColCount.contentEquals("")) return;
                if(Integer.parseInt(strRowCount) <= 0)return;
                if(Integer.parseInt(strColCount) <= 0)return;

                if(Integer.parseInt(strRowCount) >= 1) {
                    final ArrayList<String> arrData = bundle.getStringArrayList("DATA");
                    if(arrData == null || arrData.size() <= 0) return;

                    // Example: ROW_COUNT "1", COL_COUNT "1" and DATA ["1"] count as cancelled; any
                    // other first value shows the failure toast.
                    if(arrData.get(0).contentEquals("1"))
                    {
                        showToast("쿠폰 발급을 취소했습니다.");

                        // Cleared to an empty string, not null, so later resumes pass the null
                        // check but SelectCoupon sends no request.
                        villizinePlaceAdvertisement.setCouponId("");

                        m_lyCoupon.setVisibility(View.GONE);
                    }
                    else {
                        showToast("쿠폰 발급 취소에 실패했습니다.");
                    }
                }
            }else{
                // Non-success replies show the default error text followed by the server's ERRMSG.
                final String strErrCode = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(VillizineAdCouponInsert.this.m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n"+strErrCode);
            }
        }
    };

    /**
     * Same flow as the delete request, but it sends the detail SID and the reply goes to
     * m_handlerDetailPlace.
     */
    private void SelectCoupon(String strCouponId)
    {
        if(strCouponId == null) strCouponId = "";
        if (strCouponId.contentEquals("")) return;

        showWaitDialog(true,"","");

        String strUserId = "";
        g_App.getLoginUserInfo();
        if (g_App.isLogin()) {
            strUserId = g_App.getLoginUserInfo().strUserId;
        } else {
            strUserId = "";
        }

        HttpEncryptCommThread threadConnect = new HttpEncryptCommThread(this, m_handlerDetailPlace);
        threadConnect.setStrPostURL(m_strServiceURL);

        threadConnect.setBuffer("SID", "detail_coupon");
        threadConnect.setBuffer("CouponId", strCouponId);

        threadConnect.start();
    }

    /**
     * Like the delete handler, but it needs more than two columns because it reads three values:
     * image path, description and end date. For example, COL_COUNT "3" proceeds and "2" returns
     * without changing the panel.
     */
    Handler m_handlerDetailPlace = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            showWaitDialog(false,"","");
            Bundle bundle = msg.getData();
            if(bundle == null)return;
            String strNet = bundle.getString("NETWORK");
            if(strNet != null && strNet.contentEquals("NONE")){
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }
            String strRet = bundle.getString("RESULT");
            if(strRet != null && strRet.contentEquals("SUCCESS")) {
                String strRowCount = bundle.getString("ROW_COUNT");
                if(strRowCount == null || strRowCount.contentEquals(""))return;
                String strColCount = bundle.getString("COL_COUNT");
                if(strColCount == null || strColCount.contentEquals("")) return;
                if(Integer.parseInt(strRowCount) <= 0)return;
                if(Integer.parseInt(strColCount) <= 2)return;

                if(Integer.parseInt(strRowCount) >= 1) {
                    final ArrayList<String> arrData = bundle.getStringArrayList("DATA");
                    if(arrData == null || arrData.size() <= 0) return;

                    final String strImg = arrData.get(0);
                    final String strPlaceDescription = arrData.get(1);
                    final String strEndDate = arrData.get(2);

                    // The panel is shown as soon as a row arrives, before the text fields are
                    // filled.
                    m_lyCoupon.setVisibility(View.VISIBLE);

                    String strImageURL = "";
                    if (strImg.contentEquals("") == false) {
                        // The image path is encoded and joined to the image root only when it is
                        // not empty; an empty path leaves the URL empty.
                        strImageURL = FileUtility.getEncodingPath(strImg);
                        strImageURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImageURL);
                    }

                    m_txtCouponDescription.setText(strPlaceDescription);

                    // The end-date text is set only when the value is longer than eight
                    // characters; its first eight go to DateUtility. A value of exactly eight or
                    // fewer leaves the previous text in place.
                    if (strEndDate.contentEquals("") == false)
                    {
                        if(strEndDate.length() > 8)
                        {
                            m_txtCouponEndDate.setText(DateUtility.getEasyMMDD_12h_FromYYYYMMDD(strEndDate.substring(0, 8))+"까지 받을 수 있어요");
                        }
                    }

                }
            }else{
                final String strErrCode = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(VillizineAdCouponInsert.this.m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n"+strErrCode);
            }
        }
    };

    /**
     * Layout that BaseActivity inflates, holding the buttons and coupon views looked up in
     * onRegisterHandler.
     */
    @Override
    protected int getContentViewResource(){
        return R.layout.villizine_place_insert_coupon;
    }
}
