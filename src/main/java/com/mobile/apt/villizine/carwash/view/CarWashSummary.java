/*
 * Shows a booking summary for the Car and Pass passed in as intent extras, and on payment sends a
 * request and opens VillizinePayment. initViewModel attaches three observers (errors, summary info
 * and payment result), then calls startService and asks for the summary. Each observer that ends
 * the work calls endService. setData runs only when a non-empty summary list arrives. Only then
 * are m_car and m_pass read from the intent, so payment depends on that load having succeeded. The
 * header's left button, the payment button and the terms text share one click listener that
 * branches on the view id.
 */
package com.mobile.apt.villizine.carwash.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.carwash.model.Car;
import com.mobile.apt.villizine.carwash.model.CarWashSummaryInfo;
import com.mobile.apt.villizine.carwash.model.Pass;
import com.mobile.apt.villizine.carwash.util.CarWashState;
import com.mobile.apt.villizine.carwash.viewmodel.CarWashViewModel;
import com.mobile.apt.villizine.partner.util.CommonPartnerDetailUser;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.payment.view.VillizinePayment;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import java.util.List;

public class CarWashSummary extends BaseAppCompatActivity {
    private CommonPartnerDetailUser m_commonPartnerDetailUser;
    private TextView m_txtvType;
    private TextView m_txtvTicketProduct;
    private TextView m_txtvPrice;
    private TextView m_txtvTotalPrice;
    private TextView m_txtvTerms;
    private ImageView m_imgvSummary;
    private CheckBox m_chbAgree;
    private Button m_btnPayment;

    private LinearLayout m_lyEntranceAccessCode;

    private EditText m_edtEntranceAccessCode;

    private CarWashViewModel m_viewModel;

    private CommonPartnerHitViewModel m_viewModelHit;

    private Car m_car;

    private Pass m_pass;

    private String m_strURL;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_commonPartnerDetailUser = findViewById(R.id.common_partner_detail);
        m_txtvType = findViewById(R.id.txtv_type);
        m_txtvTicketProduct = findViewById(R.id.txtv_ticket_product);
        m_txtvPrice = findViewById(R.id.txtv_price);
        m_txtvTotalPrice = findViewById(R.id.txtv_total_price);
        m_txtvTerms = findViewById(R.id.txtv_terms);
        m_imgvSummary = findViewById(R.id.imgv_summary);
        m_chbAgree = findViewById(R.id.chb_carwash);
        m_btnPayment = findViewById(R.id.btn_payment);
        m_lyEntranceAccessCode = findViewById(R.id.ly_entrance_access_code);
        m_edtEntranceAccessCode = findViewById(R.id.edt_entrance_access_code);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout h_layout = getTopHeaderLayout();
        if(h_layout == null) {
            return;
        }

        // 28dp in pixels sets the left button's height; a negative value skips the rest of the
        // header setup.
        int nBound = NumberUtility.getDpToPixel(this, 28);

        if(nBound < 0) {
            return;
        }

        h_layout.setLeftButtonDefaultSetting(false);
        Button h_btn_left = h_layout.findViewById(R.id.btn_left);
        if(h_btn_left != null) {
            h_btn_left.setText("이전");
            h_btn_left.setPadding(4, 0, 0, 0);
            h_btn_left.setBackgroundColor(Color.parseColor("#00000000"));
            h_btn_left.setTextColor(Color.parseColor("#666666"));
            h_btn_left.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 14.0f);
            h_btn_left.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            h_btn_left.setOnClickListener(m_onClickListener);
            h_btn_left.setGravity(Gravity.CENTER_VERTICAL);
            // 레이아웃 파라미터의 크기를 설정
            RelativeLayout.LayoutParams h_prmBtnMenu = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, 	// width
                    nBound);					// height - buttonSize
            h_prmBtnMenu.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            h_btn_left.setLayoutParams(h_prmBtnMenu);
        }
        h_layout.setCustomTitle(true);
        h_layout.setCustomTitleTextResource(R.string.carwash_title_base);

        //레이아웃에 리스너 붙여둠 (직접 정의한 기능으로 레이아웃을 사용할 경우는, set 리스너를 해주어야 한다.)
        h_layout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {

        // Listeners are attached before the data loads. A tap on payment before setData runs
        // reaches insertPayment while m_car and m_pass are still null, and it stops there.
        registerClickListener();
        initViewModel();
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int nId = view.getId();

            // The agreement checkbox has to be ticked before insertPayment runs; insertPayment
            // then checks again that the data has loaded.
            if (nId == R.id.btn_payment) {
                if (m_chbAgree.isChecked()) {
                    insertPayment();
                } else {
                    showToast("필수 이용 약관에 동의해주세요.");
                }
            }
            else if(nId == R.id.btn_left) {
                finish();
                overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
            }
            else if (nId == R.id.txtv_terms) {
                // m_strURL stays null until setData stores the first summary's agreement URL, so
                // tapping before the load passes a null URL.
                Intent intent = new Intent(m_context, VillizineWebViewActivity.class);
                intent.putExtra("WEBVIEW_TITLE", "이용 약관 동의");
                intent.putExtra("WEBVIEW_TOPBUTTON", "이전");
                intent.putExtra("LINK", "0");
                intent.putExtra("URL", m_strURL);
                startActivity(intent);
            }
        }
    };

    /**
     * Does not call super; it finishes directly with the same reverse slide as the header's back
     * button.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(CarWashViewModel.class);
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        // Logs a hit with the logged-in user's id and apartment code, read without checking
        // isLogin.
        m_viewModelHit.insertHitCount("43", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 9, "");


        // Errors end whatever startService began and then show a dialog.
        m_viewModel.getErrLiveData().observe(this, (Result err_result) -> {
            endService();


            // Only these three results show a dialog; any other value just ends the service.
            switch (err_result) {
                case ERROR_NETWORK:
                    VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage());
                    break;
                case NO_DATA:
                    VillizineAlertDialog.showCustomAlertDialog(m_context, "데이터를 가져오는데 실패했습니다. 001");
                    break;
                case ERROR_PARSING:
                    VillizineAlertDialog.showCustomAlertDialog(m_context, "데이터를 가져오는데 실패했습니다. 002");
                    break;
                default:
                    break;

            }
        });

        m_viewModel.getSummaryInfo().observe(this,new Observer<List<CarWashSummaryInfo>>(){
            @Override
            public void onChanged(List<CarWashSummaryInfo> carWashSummaryInfo){
                // An empty list neither calls endService nor fills the screen, so ending the work
                // is left to the other observers.
                if(!carWashSummaryInfo.isEmpty()){
                    endService();
                    setData(carWashSummaryInfo);
                }
            }

        });

        // The result list must hold at least three entries: index 2 is sent as the payment id and
        // index 1 as the order id. NEXT_ACTIVITY and BEFORE_ACTIVITY are passed as Class objects,
        // not names.
        m_viewModel.getRequest().observe(this, list -> {
            endService();

            Intent intent = new Intent(m_context, VillizinePayment.class);
            intent.putExtra("MENU_ID", "43");
            intent.putExtra("PAYMENT_ID", list.get(2));
            intent.putExtra("STATE","0");
            intent.putExtra("ORDER_ID", list.get(1));
            intent.putExtra("TITLE", "결제가\n완료되었습니다!");
            intent.putExtra("SUB_TITLE", "이용 관리 페이지에서 세차 날짜를 선택해주세요.");
            intent.putExtra("NEXT_ACTIVITY", CarWashWebView.class);
            intent.putExtra("MESSAGE", "빌리진아이 방문세차 서비스");
            intent.putExtra("BEFORE_ACTIVITY", CarWashSummary.class);
            startActivity(intent);
        });


        // A logged-out user requests the summary with empty id and apartment code.
        String strUserId = "";
        String strAptCode = "";

        if (g_App.isLogin()) {
            strUserId = g_App.getLoginUserInfo().strUserId;
            strAptCode = g_App.getLoginUserInfo().strAptCode;
        }

        // Started before the request so that the endService in each response observer matches it.
        startService();
        m_viewModel.getSummaryInfo(strUserId, strAptCode);


    }

    private void setData(List<CarWashSummaryInfo> info) {

        // The extras are read here and not in onInit, which is why m_car and m_pass stay null
        // until a non-empty summary has arrived.
        m_pass = getIntent().getParcelableExtra("CARWASH_TICKET_PRODUCTS");
        m_car = getIntent().getParcelableExtra("CARWASH_CARINFO");

        if (m_car == null || m_pass == null) {
            showToast("데이터를 가져오는데 실패했습니다.");
            return;
        }


        // Each entry is label, "*", value, then "*+" to close it. For car "12가3456" the part is
        // "*+차량번호*12가3456", and the address entry carries its own closing "*+".
        String strFieldText = "";
        strFieldText += ("예약자*" + g_App.getLoginUserInfo().strUserName);
        strFieldText += ("*+연락처*" + StringUtility.viewPhoneNumberHypenEx(g_App.getLoginUserInfo().strUserPhoneNumber));
        strFieldText += ("*+차량번호*" + m_car.getCar_no());
        strFieldText += ("*+주소*" + g_App.getLoginUserInfo().strAptName + " " + g_App.getLoginUserInfo().strDong + "동 " + g_App.getLoginUserInfo().strHo + "호*+");

        m_commonPartnerDetailUser.setData(strFieldText);
        // Only the first summary entry is used; the observer has already made sure the list is not
        // empty.
        m_strURL = info.get(0).getAgreeURL();

        Log.d("CARWASH", "IMAGE URL : " + info.get(0).getImageURL());

        // The full URL is IMG_ROOT plus the relative path from the summary. With both caches off,
        // the image is fetched again on every load.
        Glide.with(m_context)
                .load(g_App.getIMG_ROOT() + info.get(0).getImageURL())
                .diskCacheStrategy(DiskCacheStrategy.NONE) // 디스크 캐시 전략
                .skipMemoryCache(true) // 메모리 캐시 사용 안함
                .into(m_imgvSummary);

        m_txtvType.setText(m_pass.getType());
        // All three price views show the same calculated_price, formatted by getOnlyPricePattern,
        // because nothing is added to the pass price.
        m_txtvTicketProduct.setText(m_pass.getName() + " : " + StringUtility.getOnlyPricePattern(String.valueOf(m_pass.getCalculated_price())));
        m_txtvPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(m_pass.getCalculated_price())));
        m_txtvTotalPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(m_pass.getCalculated_price())));


        // The access code row appears only when the pass needs one; when it is hidden,
        // insertPayment still reads the field, which is then empty unless text was typed.
        if (m_pass.isNeed_entrance_access_code()) {
            m_lyEntranceAccessCode.setVisibility(View.VISIBLE);
        }
        else {
            m_lyEntranceAccessCode.setVisibility(View.GONE);
        }

    }


    private void registerClickListener() {
        m_btnPayment.setOnClickListener(m_onClickListener);
        m_txtvTerms.setOnClickListener(m_onClickListener);
    }


    private void insertPayment() {
        if (m_car == null || m_pass == null) {
            showToast("데이터를 가져오는데 실패했습니다.");
            return;
        }
        // A flag from the CarWashState singleton, passed through unchanged to the request.
        boolean isCarList = CarWashState.getInstance().isFromCarList();
        // Sent exactly as typed, with no trimming, and possibly empty.
        String strEntranceAccessCode = m_edtEntranceAccessCode.getText().toString();

        // The price is sent as the string form of the same calculated_price shown on screen.
        m_viewModel.request(g_App.getLoginUserInfo(), m_car, m_pass, strEntranceAccessCode, String.valueOf(m_pass.getCalculated_price()), isCarList);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.carwash_summary;
    }
}
