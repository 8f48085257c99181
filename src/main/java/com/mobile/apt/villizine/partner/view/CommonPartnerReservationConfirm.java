/*
 * Lets the partner confirm a reservation: visit date, optional time, contact phone, message and an
 * optional priced item. onInit prefills the date from the caller and the phone from the logged-in
 * user, then registers the view-model observers. confirmReservation validates the input, asks for
 * confirmation and picks one of two updateReservationConfirm overloads: the shorter one when
 * neither a time nor a price is given. Errors and the success reply both arrive through observers,
 * which close the progress opened before the call.
 */
package com.mobile.apt.villizine.partner.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerReservationConfirmViewModel;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;

// 예약 확정 화면
/**
 * The partner (or admin) confirms a reservation: visit date and time, the contact phone and a
 * message to the customer, and optionally the price of the service. Started for a result with
 * DATE, ORDER_ID and MENU_ID; on success ORDER_ID goes back with RESULT_OK.
 */
public class CommonPartnerReservationConfirm extends BaseAppCompatActivity {

    private EditText m_edtDate;
    private EditText m_edtTime;
    private EditText m_edtPhone;
    private EditText m_edtContents;
    private EditText m_edtPaymentItem;
    private EditText m_edtPrice;
    private Button m_btnConfirm;

    /**
     * Taken from the ORDER_ID extra; sent as the reservation id and returned to the caller on
     * success.
     */
    private String m_strReservationId;
    private String m_strMenuId;
    private CommonPartnerReservationConfirmViewModel m_viewModel;

    @Override
    protected int getContentViewResource() {
        return R.layout.common_partner_reservation_confirm;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_edtDate = findViewById(R.id.edt_date);
        m_edtTime = findViewById(R.id.edt_input_time);
        m_edtPhone = findViewById(R.id.edt_phone);
        m_edtContents = findViewById(R.id.edt_contents);
        m_edtPaymentItem = findViewById(R.id.edt_payment_item);
        m_edtPrice = findViewById(R.id.edt_price);
        m_btnConfirm = findViewById(R.id.btn_confirm);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null)
            return;

        // A negative converted height leaves the header unchanged, including its title.
        int height = NumberUtility.getDpToPixel(this, 28);
        if (height < 0)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(params);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("예약 확정");
    }

    @Override
    protected void onInit() {
        Intent intent = getIntent();
        m_strReservationId = intent.getStringExtra("ORDER_ID");
        m_strMenuId = intent.getStringExtra("MENU_ID");
        // The date is prefilled only when supplied, and the phone only when logged in; both stay
        // editable.
        if (intent.getStringExtra("DATE") != null)
            m_edtDate.setText(intent.getStringExtra("DATE"));
        if (g_App.isLogin())
            m_edtPhone.setText(g_App.getLoginUserInfo().strUserPhoneNumber);

        m_btnConfirm.setOnClickListener(m_onClickListener);
        initViewModel();
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(CommonPartnerReservationConfirmViewModel.class);

        // Failures from either update overload arrive here and close the progress. ERROR_NETWORK
        // gets the connection message, and any other code gets the generic failure text.
        m_viewModel.getErrLiveData().observe(this, result -> {
            endService();
            switch (result) {
                case ERROR_NETWORK:
                    VillizineAlertDialog.showCustomAlertDialog(m_context, "wifi나 데이터 연결 상태를 확인해주세요.");
                    break;
                default:
                    VillizineAlertDialog.showCustomAlertDialog(m_context, "예약 확정에 실패했습니다.");
                    break;
            }
        });

        m_viewModel.shouldsuccessReservationConfirm().observe(this, s -> {
            endService();
            // Only an exact "1" counts as success; any other reply keeps the screen open.
            if (s.contentEquals("1")) {
                Intent intent = new Intent();
                intent.putExtra("ORDER_ID", m_strReservationId);
                setResult(RESULT_OK, intent);
                showToast("예약을 확정했습니다.");
                finish();
                overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
            } else {
                VillizineAlertDialog.showCustomAlertDialog(m_context, "예약 확정에 실패했습니다.");
            }
        });
    }

    private void confirmReservation() {
        String strDate = m_edtDate.getText().toString();
        String strPhone = m_edtPhone.getText().toString();
        String strContents = m_edtContents.getText().toString();
        // The price is normalised before validation. For example, "30,000원" becomes "30000", so a
        // field holding only commas or "원" counts as empty.
        String strPrice = m_edtPrice.getText().toString().replaceAll(",", "").replaceAll("원", "");
        String strPaymentItem = m_edtPaymentItem.getText().toString();

        // Date and phone are required; time, message, item name and price are optional.
        if (strDate.contentEquals("") || strPhone.contentEquals("")) {
            showToast("방문 날짜와 연락처를 입력해주세요.");
            return;
        }
        // A price needs an item name. A name without a price passes but is dropped, because
        // strItem is built only when a price exists.
        if (!strPrice.contentEquals("") && strPaymentItem.contentEquals("")) {
            showToast("결제 항목명을 입력해주세요.");
            return;
        }

        // Declared final so the dialog callback can capture it.
        final String strUserId = g_App.isLogin() ? g_App.getLoginUserInfo().strUserId : "";
        VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "예약을 확정하시겠습니까?");
        villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                startService();
                String strTime = m_edtTime.getText().toString();
                // With neither a time nor a price, the short overload is used. Otherwise, for
                // example, time "14:00" with no price sends that time with empty item and price
                // strings.
                if (strTime.contentEquals("") && strPrice.contentEquals("")) {
                    m_viewModel.updateReservationConfirm(m_strReservationId, m_strMenuId, strUserId, "", strPhone, strDate, strContents);
                } else {
                    // A price row is encoded like the additional payment items: title, price,
                    // each followed by the column delimiter, then the row delimiter.
                    String strItem = strPrice.contentEquals("") ? "" : strPaymentItem + GlobalVar.Delimiter.SECOND_COL_DEL + strPrice
                            + GlobalVar.Delimiter.SECOND_COL_DEL + GlobalVar.Delimiter.SECOND_ROW_DEL;
                    m_viewModel.updateReservationConfirm(m_strReservationId, m_strMenuId, strUserId, "", strPhone, strDate, strContents,
                            strTime, strItem, strPrice);
                }
            }
        });
        villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                villizineDialog.dismiss();
            }
        });
        villizineDialog.show();
    }

    /**
     * Shared by the confirm button and the header back button. Going back finishes without
     * setResult, so the caller sees a cancelled result.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_confirm) {
                confirmReservation();
            } else if (id == R.id.btn_left) {
                finish();
                overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
            }
        }
    };
}
