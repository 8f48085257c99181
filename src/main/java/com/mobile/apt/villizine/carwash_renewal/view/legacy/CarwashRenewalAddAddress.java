/*
 * Lets a logged-in user enter a car-wash service address and a detailed location for the car.
 * Setup is split across hooks overridden from BaseAppCompatActivity. getContentViewResource
 * supplies the layout, onRegisterHandler binds the views, onInitTopHeaderLayout restyles the
 * header's left button as a back button, and onInit either sends a logged-out user to the splash
 * screen or configures the fields. Tapping the address field opens a zip-code search screen, and
 * onActivityResult writes the chosen address into the field. The detail text is copied into the
 * shared CommonPartnerRequest as it is typed.
 */
package com.mobile.apt.villizine.carwash_renewal.view.legacy;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineZipCodeRowItem;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.util.KakaoZipCodeList;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StateEditText;

public class CarwashRenewalAddAddress extends BaseAppCompatActivity {
    /**
     * Identifies the zip-code search result in onActivityResult; results with other request codes
     * are ignored there.
     */
    private final static int REQUEST_CODE = 24;

    private StateEditText m_setAddress;
    private StateEditText m_setAddressDetail;
    private StateButton   m_sbConfirm;

    /**
     * Acts only on the header's left button, closing the screen with the reverse slide animation.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View views) {
            if (views.getId() == R.id.btn_left) {
                finish();
                overridePendingTransition (R.anim.left_in_activity , R.anim.right_out_activity);
            }
        }
    };

    @Override
    protected int getContentViewResource() {
        return R.layout.carwash_renewal_add_address;
    }


    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is not declared here, so this assigns a field inherited from the base
        // class.
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        m_setAddress = (StateEditText) findViewById(R.id.set_address);
        m_setAddressDetail = (StateEditText) findViewById(R.id.set_addressdetail);
        m_sbConfirm = (StateButton) findViewById(R.id.sb_confirm);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        //커스텀 타이틀 레이아웃.
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

        // With no header, no customization is done.
        if(topHeaderLayout == null)
            return;

        //커스텀 타이틀 레이아웃 좌측 버튼 세팅.
        int heightDp = NumberUtility.getDpToPixel(this, 28);

        // A negative pixel height stops setup before the default left button is disabled, so the
        // default button stays as it is.
        if(heightDp < 0)
            return;

        //좌측 버튼 설정 비활성화.
        topHeaderLayout.setLeftButtonDefaultSetting(false);

        //좌측 버튼 변경.
        Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        //레이아웃 재설정.
        if(btnLeft != null){
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            // The transparent background leaves only the gray bold "이전" text visible.
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // The button is 28dp tall in pixels, as wide as its text, and pinned to the header's
            // left edge.
            RelativeLayout.LayoutParams prmsLeft = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, heightDp);
            prmsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            btnLeft.setLayoutParams(prmsLeft);
        }

        //커스텀 타이틀 레이아웃에서 타이틀 영역, 좌측 버튼, 우측 버튼 외 다른 뷰 클릭시 발생 이벤트.
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.carwash_title_base);

        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {
        // Reaching this screen while logged out counts as invalid access: the splash screen is
        // started and initViews is skipped, so the fields stay unconfigured.
        if(g_App.isLogin() == false) {
            //비정상 접근.
            Intent intent = new Intent(this, VillizineSplash.class);
            startActivityForResult(intent, 0);
        }else
            initViews();
    }

    private void initViews(){
        m_setAddress.setTitle("주소");
        m_setAddress.setSubTitle("*");
        m_setAddress.setContent("서비스 불가능 지역입니다. (서울 및 일부 수도권 지역 가능)");
        m_setAddress.setState(STATE.ACTIVATED);
        m_setAddress.setHint("주소를 입력해주세요");

        // The address field cannot take focus, so it cannot be typed into. Tapping it opens the
        // zip-code search and expects a result under REQUEST_CODE.
        m_setAddress.getEditText().setFocusable(false);
        m_setAddress.getEditText().setOnClickListener(view -> {
            Intent intent = new Intent(this, KakaoZipCodeList.class);
            startActivityForResult(intent,REQUEST_CODE);
        });

        m_setAddressDetail.setTitle("차량  상세 위치");
        m_setAddressDetail.setSubTitle("*");
        m_setAddressDetail.setContent("정보를 입력해주세요");
        m_setAddressDetail.setState(STATE.ACTIVATED);
        m_setAddressDetail.setHint("ex) 예시빌딩 지하 3층 A-24 기둥 옆 ");
        m_setAddressDetail.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even spaces, marks the field valid and stores it in the
                // shared request. Clearing the field marks it invalid and stores an empty string,
                // so the shared value always matches the field.
                String strName = s.toString();
                if(strName.length() > 0)
                {
                    m_setAddressDetail.setState(STATE.VALID);
                    CommonPartnerRequest.getInstance().setAddressDetail(s.toString());
                }
                else
                {
                    m_setAddressDetail.setState(STATE.INVALID);
                    CommonPartnerRequest.getInstance().setAddressDetail("");
                }
            }
        });

        m_sbConfirm.setLabel("등록");
        m_sbConfirm.setState(STATE.ACTIVATED);
        m_sbConfirm.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An address is accepted only when the result is OK, the request code is REQUEST_CODE,
        // data is present, and the returned item has a non-empty address and address code. Only
        // the address text is shown; the code is checked but not used.
        if(resultCode == RESULT_OK)
        {
            if(requestCode == REQUEST_CODE && data != null)
            {
                // The chosen row arrives as a Parcelable extra under the key ZIPCODE_ROWITEM.
                VillizineZipCodeRowItem rowItem = data.getExtras().getParcelable("ZIPCODE_ROWITEM");
                if(rowItem != null)
                {
                    if(rowItem.getAddress() != null && !rowItem.getAddress().contentEquals("") &&
                            rowItem.getAddressCode() != null && !rowItem.getAddressCode().contentEquals(""))
                    {
                        m_setAddress.getEditText().setText(rowItem.getAddress());
                    }
                }
            }
        }
    }
}
