/*
 * Shows the last step of a laundry pickup reservation. It fills the reservation views from the
 * shared VzLaundryInstance and the logged-in user, and lets the user edit the name, phone and
 * request. On the payment button it checks those values, writes them back into the instance and
 * asks VzLaundryReservationViewModel to insert the reservation. It reacts only through LiveData
 * observers: a non-empty insert result opens VillizinePayment and closes this screen, and the
 * settings result supplies the terms URL and the header image. onInit uses the views bound in
 * onRegisterHandler, so binding must run first.
 */
package com.mobile.apt.villizine.laundry.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.mobile.apt.villizine.laundry.model.LaundryReservationInfo;
import com.mobile.apt.villizine.laundry.model.LaundryReservationSettingInfo;
import com.mobile.apt.villizine.laundry.util.LaundryGenerator;
import com.mobile.apt.villizine.laundry.util.VzLaundryInstance;
import com.mobile.apt.villizine.laundry.viewmodel.VzLaundryReservationViewModel;
import com.mobile.apt.villizine.partner.util.CommonReservationInformation;
import com.mobile.apt.villizine.partner.util.CommonReservationUserInformation;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.payment.view.VillizinePayment;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;
import com.mobile.apt.villizine.util.VillizineSeekBarInfo;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The views, the view models and m_laundryInstance are set once during setup and are then shared
 * by the click listener and the LiveData observers.
 */
public class VzLaundryReservation extends BaseAppCompatActivity {

    private VzLaundryReservationViewModel m_ViewModel;
    private Button m_btnPayment;
    private LaundryGenerator m_laundryGenerator;
    private CommonReservationUserInformation m_commonReservationUserInformation;
    private CommonReservationInformation m_commonReservationInformation;
    private VzLaundryInstance m_laundryInstance;
    /**
     * Stays null until the settings observer receives a non-empty list, so tapping the procedure
     * link before that passes a null "URL" extra.
     */
    private String m_strURL;
    private ImageView m_imgvLaundry;
    private TextView m_txtvLaundryProcedure;
    private VillizineCustomSeekBar m_seekbar;
    private CommonPartnerHitViewModel m_viewModelHit;

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_laundry_reservation;
    }

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is not declared in this class and is only assigned here.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_commonReservationUserInformation = findViewById(R.id.commonReservationUserInformation);
        m_commonReservationInformation = findViewById(R.id.commonReservationInformation);
        m_btnPayment = findViewById(R.id.btn_payment);
        m_imgvLaundry = findViewById(R.id.imgv_laundry);
        m_txtvLaundryProcedure = findViewById(R.id.txtv_laundry_procedure);
        m_seekbar = findViewById(R.id.seekbar);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        final TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

        if (topHeaderLayout == null) return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);

        if (btnLeft != null) {
            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // If either dp conversion returns a negative value, the method returns at once. That
            // also skips the custom title setup at the end of the method.
            int nHeight = NumberUtility.getDpToPixel(this, 28);
            if (nHeight < 0) return;

            int nWidth = NumberUtility.getDpToPixel(this, 40);
            if (nWidth < 0) return;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nWidth, nHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(params);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("예약 확인");
    }

    @Override
    protected void onInit() {
        m_laundryGenerator = new LaundryGenerator();

        // These are only initial values. The user can edit them, and the payment handler reads
        // them back from the view rather than from the login info.
        m_commonReservationUserInformation.setUserName(g_App.getLoginUserInfo().strUserName);
        m_commonReservationUserInformation.setUserPhone(g_App.getLoginUserInfo().strUserPhoneNumber);
        m_commonReservationUserInformation.setRequestHint("세탁물의 상태를 작성해주시면 도움이 됩니다");

        m_btnPayment.setOnClickListener(m_onClickListener);


        m_laundryInstance = VzLaundryInstance.getInstance();

        // Joined with a single space, so an empty detail leaves a trailing space in the shown
        // address.
        m_commonReservationInformation.setAddress(m_laundryInstance.getAddress() + " " + m_laundryInstance.getAddressDetail());
        // The instance keeps the date as YYYYMMDD, and it is converted only for display here. The
        // raw value is what is sent to the insert call.
        m_commonReservationInformation.setDate(DateUtility.getEasyYYYYMMDD_FromYYYYMMDD(m_laundryInstance.getDate()));
        m_commonReservationInformation.setItem(m_laundryInstance.getLaundryItem());

        m_txtvLaundryProcedure.setOnClickListener(m_onClickListener);

        // initViewModel also sends the settings request and the hit count, so these network calls
        // start as soon as the screen is set up.
        initViewModel();
        initStepper();
    }

    private void initStepper() {
        String []arrStr = {"주소입력", "세탁물선택", "날짜선택", "예약정보"};
        List<VillizineSeekBarInfo> list = new ArrayList<>();
        for(String s : arrStr) {
            // Only the label is set, and the other three VillizineSeekBarInfo arguments are empty
            // strings.
            list.add(new VillizineSeekBarInfo(s,"","",""));
        }
        m_seekbar.setData(list,3);
    }

    /**
     * A single listener serves the header back button, the payment button and the procedure text,
     * and it branches on the view id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_left) {
                onBackPressed();
            } else if (id == R.id.btn_payment) {
                // Both values are trimmed, so a name or phone made only of spaces counts as empty
                // and stops the payment with a toast.
                if(m_commonReservationUserInformation.getUserName().trim().contentEquals("") || m_commonReservationUserInformation.getUserPhone().trim().contentEquals("")) {
                    showToast("성함 및 전화번호를 입력해주세요.");
                    return;
                }

                // Hyphens are removed before the length check. For example, "010-1234-5678"
                // becomes 11 digits and passes, while a 12-digit number fails. There is no lower
                // bound, so short numbers pass.
                if(m_commonReservationUserInformation.getUserPhone().replaceAll("-","").length() > 11) {
                    showToast("전화번호 형식이 틀렸습니다.");
                    return;
                }

                m_laundryInstance.setUserName(m_commonReservationUserInformation.getUserName());
                // The phone is stored without hyphens, matching the check above. The name and
                // request are stored as typed, without trimming.
                m_laundryInstance.setPhone(m_commonReservationUserInformation.getUserPhone().replaceAll("-",""));
                m_laundryInstance.setRequest(m_commonReservationUserInformation.getUserRequest());


                // The call returns nothing here. Success arrives through
                // getLiveDataInsertReservation and failures through getErrLiveData, both observed
                // in initViewModel.
                m_ViewModel.insertReservation(
                        m_laundryInstance.getAddress(),
                        m_laundryInstance.getAddressDetail(),
                        g_App.getLoginUserInfo().strUserId,
                        g_App.getLoginUserInfo().strAptCode,
                        m_laundryInstance.getPassword(),
                        m_laundryInstance.getDate(),
                        m_laundryInstance.getTime(),
                        m_laundryInstance.getUserName(),
                        m_laundryInstance.getPhone(),
                        m_laundryInstance.getRequest(),
                        m_laundryInstance.getLaundryItem(),
                        m_laundryInstance.getLaundryId());
            } else if (id == R.id.txtv_laundry_procedure) {
                // The terms page opens in the shared web view with m_strURL, whatever value it
                // holds at tap time.
                Intent intent = new Intent(m_context, VillizineWebViewActivity.class);
                intent.putExtra("WEBVIEW_TITLE", "이용 약관");
                intent.putExtra("WEBVIEW_TOPBUTTON","이전");
                intent.putExtra("URL",m_strURL);
                intent.putExtra("LINK","0");

                startActivity(intent);
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, for both the system back key and the header
        // button, which calls onBackPressed.
        m_laundryGenerator.endSelectedActivity(m_laundryGenerator.getEnum(m_context), m_context);
    }


    private void initViewModel() {
        m_ViewModel = new ViewModelProvider(this).get(VzLaundryReservationViewModel.class);
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);

        // If there is no view model, no observers are attached and neither the settings request
        // nor the hit count is sent.
        if(m_ViewModel == null)
            return;

        m_ViewModel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                // Only these three Result values show a dialog. Any other value is ignored.
                switch (result) {
                    case ERROR_NETWORK:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage());
                        break;
                    case ERROR_PARSING:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, "데이터를 가져오는데 실패했습니다. 002");
                        break;
                    case NO_DATA:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, "데이터를 가져오는데 실패했습니다. 001");
                        break;
                }
            }
        });

        m_ViewModel.getLiveDataInsertReservation().observe(this, new Observer<List<LaundryReservationInfo>>() {
            @Override
            public void onChanged(List<LaundryReservationInfo> list) {
                // A null or empty list does nothing, so the user stays on this screen. Only the
                // first row's payment and order ids are used.
                if(list != null && list.isEmpty() == false) {
                    Log.d("TAG_VM",list.get(0).toString());
                    String paymentId = list.get(0).getPaymentId();
                    String orderId = list.get(0).getOrderId();

                    Intent intent = new Intent(m_context, VillizinePayment.class);
                    intent.putExtra("PAYMENT_ID", paymentId);
                    intent.putExtra("STATE", "0");
                    intent.putExtra("ORDER_ID", orderId);
                    intent.putExtra("TITLE", "세탁물 수거배달 신청이 완료되었습니다.");
                    intent.putExtra("SUB_TITLE", "수 거 당일 오전 10시 이전에 세탁물을 내놓아주세요.");
                    // The next and previous activities are passed as Class objects, which Intent
                    // accepts as Serializable extras.
                    intent.putExtra("NEXT_ACTIVITY", VzLaundryReservationDetail.class);
                    intent.putExtra("MESSAGE", getString(R.string.laundry_prepayment));
                    intent.putExtra("BEFORE_ACTIVITY", VzLaundryReservation.class);
                    startActivity(intent);

                    // Finishing removes this screen from the back stack, so returning from the
                    // payment screen does not come back to it.
                    finish();
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                }
            }
        });

        // The request is sent before the observer is attached. LiveData still delivers the latest
        // value to an observer once it becomes active, so a reply is not lost.
        m_ViewModel.getSetting(); //환경설정 호출
        m_ViewModel.getLiveDataSetting().observe(this, new Observer<List<LaundryReservationSettingInfo>>() {
            @Override
            public void onChanged(List<LaundryReservationSettingInfo> laundryReservationSettingInfos) {
                if(laundryReservationSettingInfos != null && laundryReservationSettingInfos.isEmpty() == false) {
                    Log.d("LAUNDRY_SETTING","IMAGE_URL : " + laundryReservationSettingInfos.get(0).getImageURL());
                    Log.d("LAUNDRY_SETTING","Agreement : " + laundryReservationSettingInfos.get(0).getAgreement());
                    Log.d("LAUNDRY_SETTING","PrePayment : " + laundryReservationSettingInfos.get(0).getPrePayment());

                    // The settings' agreement value is used as the URL for the terms web view.
                    m_strURL = laundryReservationSettingInfos.get(0).getAgreement();
                    // The image path is appended to the app image root. Disk and memory caching
                    // are both off, so the image is fetched again each time, and img_no_image is
                    // shown if loading fails.
                    Glide.with(m_context).load(VzLaundryReservation.this.g_App.getIMG_ROOT()+laundryReservationSettingInfos.get(0).getImageURL())
                            .error(R.drawable.img_no_image)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(m_imgvLaundry);
                }
            }
        });

        // The hit is recorded only for a logged-in user whose apartment code is not null.
        if(g_App.isLogin()) {
            if(g_App.getLoginUserInfo().strAptCode != null)
                m_viewModelHit.insertHitCount("41", g_App.getLoginUserInfo().strUserId,g_App.getLoginUserInfo().strAptCode,9,"");
        }
    }

}
