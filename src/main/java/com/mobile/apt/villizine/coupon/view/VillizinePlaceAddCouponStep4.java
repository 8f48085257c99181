/*
 * Final screen of a coupon-creation flow: it lets the user enter an issue limit or tick "no
 * limit", then checks the coupon data held in a shared VillizineCouponInstance singleton and posts
 * it to the server. onInit uses the views bound in onRegisterHandler, so it relies on that method
 * having run first. Pressing the complete button writes the limit into the singleton and calls
 * InsertCoupon, which starts an HttpEncryptCommThread whose reply arrives in m_handlerAddCoupon. A
 * KeyboardUtil listener moves the button above the soft keyboard. On success, the shared coupon
 * data is cleared and the new coupon id is handed to the VillizinePlaceAd singleton.
 */
package com.mobile.apt.villizine.coupon.view;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.AdStep.VillizinePlaceAd;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.coupon.util.VillizineCouponInstance;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.KeyboardUtil;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

public class VillizinePlaceAddCouponStep4 extends BaseActivity {
    private KeyboardUtil keyboardUtil;

    private LinearLayout m_lyRoot;
    private Button m_btnComplete;
    private CheckBox m_chbLimitCount;
    private EditText m_edtLimitCount;

    /**
     * Holds the last positive height reported by the keyboard-visible callback.
     */
    private int m_nKeyBoardHeight = 0; // 키패드 높이
    private int m_nTopHeaderHeight = 0; // 헤더 높이

    /**
     * Filled in onInit from the app's WAS root; every request from InsertCoupon posts to this
     * address.
     */
    private String m_strServiceURL = "";

    private VillizineCouponInstance villizineCouponInstance;
    private VillizinePlaceAd villizinePlaceAdvertisement;

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is inherited rather than declared here, and it must be bound before
        // onInit passes it to KeyboardUtil and moveButton measures it.
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize); // 키보드를 눌렀을 때 사이즈가 조절되는 메인 레이아웃
        m_lyRoot = (LinearLayout)findViewById(R.id.ly_root);

        m_btnComplete = (Button)findViewById(R.id.btn_next);

        m_chbLimitCount = (CheckBox)findViewById(R.id.chb_limit_count);
        m_edtLimitCount = (EditText)findViewById(R.id.edt_coupon_Limit_count);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null)
            return;

        // getHeight returns 0 before layout, so the header height is stored only once it has been
        // measured.
        if(topHeaderLayout.getHeight() > 0)
            m_nTopHeaderHeight = topHeaderLayout.getHeight();

        // 28dp converted to pixels becomes the left button's fixed height; a negative result
        // aborts the rest of the setup, leaving the default button and title.
        int nHeightPixel = NumberUtility.getDpToPixel(VillizinePlaceAddCouponStep4.this, 28);
        if(nHeightPixel < 0)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false); // 버튼 기본 설정 제거..
        // The header's left button is restyled as a transparent "prev" text button, and its clicks
        // go to m_onClickListener, which routes btn_left to onBackPressed.
        Button leftButton = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if(leftButton != null) {
            leftButton.setText(R.string.prev);
            leftButton.setPadding(4, 0, 0, 0);
            leftButton.setBackgroundResource(android.R.color.transparent);
            leftButton.setTextColor(Color.parseColor("#666666"));
            leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            leftButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            leftButton.setOnClickListener(m_onClickListener);
            leftButton.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams params_left = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeightPixel);
            params_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            leftButton.setLayoutParams(params_left);
        }
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("쿠폰 발급");
    }

    @Override
    protected void onInit() {
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_coupon.jsp";
        villizineCouponInstance = VillizineCouponInstance.getInstance();
        villizinePlaceAdvertisement=VillizinePlaceAd.getInstance();

        m_btnComplete.setOnClickListener(m_onClickListener);

        // KeyboardUtil watches the resizing layout and reports keyboard show/hide events that
        // drive moveButton.
        keyboardUtil = new KeyboardUtil(this, m_lyMainChangeSize);
        keyboardUtil.setOnKeyboardVisibilityListener(new KeyboardUtil.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisible(int keyboardHeight) {
                Log.d("Keyboard", "키보드 올라옴, 높이: " + keyboardHeight);
                // A visible event with height 0 is ignored; only the hidden event puts the button
                // back at the bottom.
                if(keyboardHeight > 0) {
                    m_nKeyBoardHeight = keyboardHeight;
                    moveButton(m_nKeyBoardHeight);
                }
            }

            @Override
            public void onKeyboardHidden() {
                Log.d("Keyboard", "키보드 내려감");
                moveButton(0);
            }
        });

        // Checking the box disables the field and shows placeholder text; that text is never sent,
        // because the btn_next handler stores "" while the box is checked. Unchecking empties the
        // field, so any earlier number is discarded.
        m_chbLimitCount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    m_edtLimitCount.setEnabled(false);
                    m_edtLimitCount.setText("제한없음");
                    m_edtLimitCount.setBackground(getResources().getDrawable(R.drawable.villizine_gray100_box));
                }
                else {
                    m_edtLimitCount.setEnabled(true);
                    m_edtLimitCount.setText("");
                    m_edtLimitCount.setBackground(getResources().getDrawable(R.drawable.villizine_white_box));
                }
            }
        });

        // Prefills the field from the singleton, e.g. when this step is reopened with data already
        // entered.
        if(villizineCouponInstance != null) {
            if(villizineCouponInstance.getLimitCount() != null) {
                m_edtLimitCount.setText(villizineCouponInstance.getLimitCount());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, step 3 is started again explicitly and this screen is
        // finished, with a reverse slide animation.
        super.onBackPressed();
        Intent intent = new Intent(m_context, VillizinePlaceAddCouponStep3.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity); // 정의해둔 애니를 구현해주면 된다.
    }

    /**
     * Sets the button's Y so that it sits just above the keyboard. Example: layout 1800px, button
     * 150px, status bar 60px, keyboard 700px gives Y = 1800-150-60-700 = 890; with the keyboard
     * hidden, Y = 1800-150 = 1650 and the status bar is not subtracted.
     */
    private void moveButton(int keyboardHeight) {
        if(m_btnComplete != null) {
            int statusbar_height = getStatusBarHeight();
            if(keyboardHeight == 0) {
                m_btnComplete.setY(m_lyMainChangeSize.getHeight() - m_btnComplete.getHeight() - keyboardHeight);
            }
            else
                m_btnComplete.setY(m_lyMainChangeSize.getHeight() - m_btnComplete.getHeight() - statusbar_height - keyboardHeight);
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the resource
     * id is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Validates the four required fields in order and stops at the first empty one with a toast;
     * these getters are expected to return non-null strings, because contentEquals is called on
     * them directly.
     */
    private void InsertCoupon() {
        if(villizineCouponInstance.getStartDate().contentEquals("")) {
            showToast("쿠폰 발행일이 설정되지 않았습니다.");
            return;
        }
        if(villizineCouponInstance.getEndDate().contentEquals("")) {
            showToast("쿠폰 발행종료일이 설정되지 않았습니다.");
            return;
        }
        if(villizineCouponInstance.getCouponType().contentEquals("")) {
            showToast("쿠폰 종류가 설정되지 않았습니다.");
            return;
        }
        if(villizineCouponInstance.getExplanation().contentEquals("")) {
            showToast("쿠폰설명이 입력되지 않았습니다.");
            return;
        }
        String strStartDate = villizineCouponInstance.getStartDate();
        String strEndDate = villizineCouponInstance.getEndDate();
        String strCouponType = villizineCouponInstance.getCouponType();
        String strExplanation = villizineCouponInstance.getExplanation();
        String strCondition = villizineCouponInstance.getCondition();
        // Limit and group are optional: null becomes "", and an empty value leaves its key out of
        // the request entirely.
        String strLimitCount = "";
        if(villizineCouponInstance.getLimitCount() != null)
            strLimitCount = villizineCouponInstance.getLimitCount();
        String strPlaceId = villizineCouponInstance.getPlaceId();
        String strOnlyResident = villizineCouponInstance.getOnlyResident();
        String strCouponGroup = "";
        if(villizineCouponInstance.getCouponGroup() != null)
            strCouponGroup = villizineCouponInstance.getCouponGroup();

        // The thread posts its result to m_handlerAddCoupon, so the outcome is handled there, not
        // in this method.
        HttpEncryptCommThread httpthread = new HttpEncryptCommThread(m_context, m_handlerAddCoupon);
        httpthread.setStrPostURL(m_strServiceURL);
        // SID selects the server operation; the remaining keys are the coupon fields gathered
        // across the earlier steps.
        httpthread.setBuffer("SID", "insert_place_coupon");
        httpthread.setBuffer("StartDate", strStartDate);
        httpthread.setBuffer("EndDate", strEndDate);
        httpthread.setBuffer("CouponType", strCouponType);
        httpthread.setBuffer("MenuId", "10");
        httpthread.setBuffer("CouponComment", strExplanation);
        httpthread.setBuffer("CouponCondition", strCondition);
        if(!strLimitCount.contentEquals(""))
            httpthread.setBuffer("Limit", strLimitCount);
        httpthread.setBuffer("PlaceId", strPlaceId);
        httpthread.setBuffer("OnlyResident", strOnlyResident);
        if(!strCouponGroup.contentEquals(""))
            httpthread.setBuffer("CouponGroup", strCouponGroup);
        // The request runs off the UI thread, and this method returns immediately.
        httpthread.start();
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_coupon_step4;
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only btn_left and btn_next are handled; clicks from any other view fall through and
            // do nothing.
            int nId = v.getId();
            switch (nId) {
                case R.id.btn_left: {
                    onBackPressed();
                }
                break;
                case R.id.btn_next: {
                    // When "no limit" is checked the stored limit is cleared, so no limit is sent.
                    if(!m_chbLimitCount.isChecked())
                        villizineCouponInstance.setLimitCount(m_edtLimitCount.getText().toString());
                    else
                        villizineCouponInstance.setLimitCount("");
                    // InsertCoupon reads the limit back from the singleton, which is why it is
                    // stored just before the call.
                    InsertCoupon();
                }
                break;
            }
        }
    };

    /**
     * Interprets the thread's reply bundle: "NETWORK" == "NONE" means no connection, and "RESULT"
     * == "SUCCESS" carries count strings plus a flat "DATA" list. Any other result shows the
     * default error text followed by "ERRMSG".
     */
    Handler m_handlerAddCoupon = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            if(bundle == null)
                return;
            String strNetwork = bundle.getString("NETWORK");
            if(strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }
            String strResult = bundle.getString("RESULT");
            if(strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRestCount = bundle.getString("REST_COUNT");
                // Missing or empty count fields end handling silently, with no message to the
                // user.
                if(strRestCount == null || strRestCount.contentEquals(""))
                    return;
                String strRowCount = bundle.getString("ROW_COUNT");
                if(strRowCount == null || strRowCount.contentEquals(""))
                    return;
                String strColCount = bundle.getString("COL_COUNT");
                if(strColCount == null || strColCount.contentEquals(""))
                    return;
                // Integer.parseInt throws NumberFormatException if the server sends non-numeric
                // counts.
                int nRestcount = Integer.parseInt(strRestCount);
                int nRowCount = Integer.parseInt(strRowCount);
                if(nRowCount <= 0)
                    return;
                int nColCount = Integer.parseInt(strColCount);
                if(nColCount <= 0)
                    return;
                // Only two-column replies are handled: DATA[0] is the result flag ("1" =
                // registered) and DATA[1] is the new coupon id. Other column counts are ignored.
                if(nColCount == 2) { //Column 개수가 2개
                    ArrayList<String> arrData = bundle.getStringArrayList("DATA");
                    if(arrData != null && arrData.size() > 0) {
                        // endService runs as soon as data arrives, before the result flag is
                        // checked, so it runs on both the success and failure paths.
                        endService();
                        String strResultCoupon = "0";
                        String strCouponId = "";
                        strResultCoupon = arrData.get(0);
                        strCouponId = arrData.get(1);
                        Log.d("TAG","strCouponId : " +strCouponId );
                        if(strResultCoupon.contentEquals("1")) {
                            showToast("등록에 성공했습니다.");
                            // Clears the shared coupon data, then passes the coupon id to the
                            // advertisement singleton so the ad flow can reference the coupon.
                            VillizineCouponInstance.destroyInstance();
                            villizinePlaceAdvertisement.setCouponId(strCouponId);
                            // Unlike onBackPressed, success just finishes this screen without
                            // starting another activity.
                            finish();
                        }
                        else {
                            VillizineAlertDialog.showCustomAlertDialog(m_context, "등록에 실패했습니다.\n잠시후 다시 시도해주세요.");
                        }
                    }
                }
            }
            else {
                String strErrorMsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" +strErrorMsg);
            }
        }
    };
}
