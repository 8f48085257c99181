/*
 * Runs a refund screen for one order: it reads the order and menu IDs from the launching intent,
 * asks VillizineRefundViewmodel for the order's refundable payments, and lists them in a spinner.
 * Picking a payment fills the price fields and sets m_StrOriginPrice, which is both the cap and
 * the base for the percentage and no-show chips. The refund button checks the edited amount and
 * asks for confirmation. Menu "41" uses one dialog; other menus use a reason bottom sheet followed
 * by a dialog. It then asks CommonPartnerDetailViewModel to cancel the payment. A successful
 * cancel triggers a state update, and a successful state update closes the screen.
 */
package com.mobile.apt.villizine.payment.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.chip.Chip;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.partner.util.CommonPartnerCancelBottomSheetDialog;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerDetailViewModel;
import com.mobile.apt.villizine.payment.model.VillizineRefundInfo;
import com.mobile.apt.villizine.payment.viewmodel.VillizineRefundViewmodel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in the fields below and is shared between the LiveData observers, the spinner
 * listener and the click listener.
 */
public class VillizineRefund extends BaseAppCompatActivity {
    private Spinner m_spinnerRefund;
    private TextView m_txtRefundPrice;
    private EditText m_edtRefundPrice;
    private Chip m_chip10,m_chip30,m_chip50,m_chip100,m_chip0,m_chipNoshow;
    private Button m_btnRefund;
    /**
     * Refundable payments in the same order as the spinner labels, so a spinner position indexes
     * straight into this list.
     */
    private List<VillizineRefundInfo> m_arrRefundInfo = new ArrayList<>();
    private VillizineRefundViewmodel m_refundViewModel;
    private CommonPartnerDetailViewModel m_viewModel;
    /**
     * m_StrOriginPrice stays null until a payment is selected and gates the click listener.
     * m_StrPrice starts equal to it and is replaced by the edited amount on refund. m_strCategory
     * and m_strReson are filled only by the cancel bottom sheet.
     */
    private String m_strReservationId,m_StrMenuId, m_StrPrice,m_StrOriginPrice, m_strRefundButtonText,m_strPaymentId,m_strReson,m_strCategory;
    /**
     * No-show refund amount shown by the no-show chip. It keeps its last value between taps and is
     * reset to "0" only when the view model reports an empty amount.
     */
    private String m_strNoShowPrice = "0";
    /**
     * Amount returned by the no-show request. Empty means none has arrived, which makes the
     * no-show chip skip recomputing.
     */
    private String m_strNoShowAmount = "";

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_refund;
    }

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is an inherited field; it is handed to the cancel bottom sheet on
        // refund.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_spinnerRefund = findViewById(R.id.spinner_refund);
        m_txtRefundPrice = findViewById(R.id.txtv_refund_price);
        m_edtRefundPrice = findViewById(R.id.edt_refund);
        m_chip10 = findViewById(R.id.chip_10);
        m_chip30 = findViewById(R.id.chip_30);
        m_chip50 = findViewById(R.id.chip_50);
        m_chip100 = findViewById(R.id.chip_100);
        m_chip0 = findViewById(R.id.chip_0);
        m_chipNoshow = findViewById(R.id.chip_noshow);
        m_btnRefund = findViewById(R.id.btn_refund);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null) {
            return;
        }

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button button = topHeaderLayout.findViewById(R.id.btn_left);
        if(button != null) {
            button.setText(R.string.prev);
            button.setPadding(4, 0, 0, 0);
            button.setBackgroundResource(android.R.color.transparent);
            //지정해 줄 글자 색상을 넣는다.
            button.setTextColor(Color.parseColor("#666666"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            //지정해 줄 굵기의 값을 넣는다.
            button.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

            // The left button shares m_onClickListener, which lets it through even before a
            // payment is chosen and closes the screen.
            button.setOnClickListener(m_onClickListener);
            button.setGravity(Gravity.CENTER_VERTICAL);

            // A negative pixel value returns from the whole method, which also skips the custom
            // title set at the end.
            int _28dp = NumberUtility.getDpToPixel(this, 28);
            if(_28dp < 0) {
                return;
            }

            int _40dp = NumberUtility.getDpToPixel(this, 40);
            if(_40dp < 0) {
                return;
            }
            // The button is sized 40 by 28 dp and pinned to the parent's left edge.
            RelativeLayout.LayoutParams lpButtonBook = new RelativeLayout.LayoutParams(_40dp, _28dp);
            lpButtonBook.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            button.setLayoutParams(lpButtonBook);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.refund);
    }

    @Override
    protected void onInit() {
        Intent intent = getIntent();
        // Each extra is copied only when present, so a missing key leaves its field null; MESSAGE
        // also becomes the refund button's label.
        if (intent != null)
        {
            Bundle bundle = intent.getExtras();
            if(bundle.getString("ORDER_ID") != null)
            {
                m_strReservationId = bundle.getString("ORDER_ID");
            }
            if(bundle.getString("MENU_ID") != null)
            {
                m_StrMenuId = bundle.getString("MENU_ID");
            }
            if(bundle.getString("MESSAGE")!=null)
            {
                m_strRefundButtonText = bundle.getString("MESSAGE");
                m_btnRefund.setText(m_strRefundButtonText);
            }
        }
        // The order matters: showAlertDialog and initViewModel both read m_StrMenuId, and
        // initViewModel requests the refund list with the IDs read above.
        showAlertDialog();
        registerOnClickListener();
        initViewModel();

    }
    private void showAlertDialog(){
        // The warning dialog is shown only for menu ID "41"; a null menu ID skips it.
        if(m_StrMenuId!=null&&m_StrMenuId.contentEquals("41")) {
            VillizineAlertDialog.showCustomAlertDialog(m_context, "이미 종료된 서비스입니다. 정말 환불이 필요한 경우에만 환불을 진행해주세요.");
            VillizineAlertDialog.setTitle("이미 종료된 서비스입니다.");
            VillizineAlertDialog.setTitleCenter();
            VillizineAlertDialog.setCommentCenter();
        }
    }
    private void registerOnClickListener(){
        m_chip10.setOnClickListener(m_onClickListener);
        m_chip30.setOnClickListener(m_onClickListener);
        m_chip50.setOnClickListener(m_onClickListener);
        m_chip100.setOnClickListener(m_onClickListener);
        m_chip0.setOnClickListener(m_onClickListener);
        m_chipNoshow.setOnClickListener(m_onClickListener);
        m_btnRefund.setOnClickListener(m_onClickListener);
    }
    private void setSpinner(List<String> arrRefundList){
        // The spinner shows only the label strings; the matching VillizineRefundInfo objects are
        // kept in m_arrRefundInfo at the same positions.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.layout_spinner_textview_csnotice, arrRefundList);
        adapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown);
        m_spinnerRefund.setAdapter(adapter);
        m_spinnerRefund.setOnItemSelectedListener(m_OnItemSelectedListener);
    }
    private void initViewModel(){
        // Both view models are scoped to this activity through ViewModelProvider.
        m_refundViewModel = new ViewModelProvider(this).get(VillizineRefundViewmodel.class);
        m_viewModel = new ViewModelProvider(this).get(CommonPartnerDetailViewModel.class);
        // Cancel errors map each listed Result case to a toast; any other Result value is ignored.
        m_viewModel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                switch(result) {
                    case ERROR_NETWORK:
                        showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                        break;
                    case ERROR_PARSING:
                        showToast("환불처리에 실패했습니다. 002");
                        break;
                    case NO_DATA:
                        showToast("환불처리에 실패했습니다. 001 ");
                        break;
                }
            }
        });
        m_viewModel.getLiveDataPaymentCancel().observe(this,s->{
            // Code "1" means the cancel succeeded and chains into the state update. "0" and "2"
            // show their own toasts, and any other value does nothing. On the menu "41" path,
            // category and reason are never assigned in this class, so they are sent as empty
            // strings.
            if(s.contentEquals("1")){
                if(m_strCategory==null){
                    m_strCategory = "";
                }
                if(m_strReson==null){
                    m_strReson = "";
                }
                m_viewModel.updatePaymentCancelState(m_strReservationId, m_StrMenuId, g_App.getLoginUserInfo().strUserId ,m_strCategory, m_strReson);
            }else if(s.contentEquals("0")){
                showToast("결제 취소에 실패했습니다. 001");
            }else if(s.contentEquals("2")){
                showToast("결제 취소에 실패했습니다. 002");
            }

        });
        m_viewModel.getLiveDataPaymentCancelState().observe(this,s->{
            // Only "1" closes the screen, with the same animation as the back button. Every other
            // value keeps it open and shows a dialog, and unknown codes are appended to the
            // message.
            if(s.contentEquals("1")){
                showToast("결제 취소에 성공했습니다.");
                finish();
                overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
            }else if(s.contentEquals("0")){
                VillizineAlertDialog.showCustomAlertDialog(m_context,"결제 취소에 실패했습니다. 001");
            }else if(s.contentEquals("2")){
                VillizineAlertDialog.showCustomAlertDialog(m_context,"결제 취소에 실패했습니다. 002");
            }else {
                VillizineAlertDialog.showCustomAlertDialog(m_context,"결제 취소에 실패했습니다." + s);
            }

        });
        // Refund list errors show a toast per listed Result case; other values are ignored.
        m_refundViewModel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                switch(result) {
                    case ERROR_NETWORK:
                        showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                        break;
                    case ERROR_PARSING:
                        showToast("환불가능한 항목이 없습니다.");
                        break;
                    case NO_DATA:
                        showToast("존재하는 결제건이 없습니다.");
                        break;
                }
            }
        });
        m_refundViewModel.getLiveDataRefundList().observe(this, new Observer<List<VillizineRefundInfo>>() {
            @Override
            public void onChanged(List<VillizineRefundInfo> villizineRefundInfoList) {
                // A null or empty list is ignored, leaving the spinner and m_arrRefundInfo as they
                // were. Each label is the title followed by the formatted price in parentheses.
                if(villizineRefundInfoList != null && !villizineRefundInfoList.isEmpty()) {
                    List<String> refundList = new ArrayList<>();
                    for(int i=0; i<villizineRefundInfoList.size(); i++) {
                        refundList.add(villizineRefundInfoList.get(i).getTitle() + "(" + StringUtility.getOnlyPricePattern(villizineRefundInfoList.get(i).getPaymentPrice()) +")");
                    }
                    // The list is replaced rather than appended, so positions match the freshly
                    // built labels.
                    m_arrRefundInfo = new ArrayList<>();
                    m_arrRefundInfo.addAll(villizineRefundInfoList);
                    // Only menu "41" fetches a no-show amount; for every other menu the no-show
                    // chip is hidden.
                    if(m_StrMenuId.contentEquals("41")){
                        m_refundViewModel.getNoShowPrice(m_StrMenuId, g_App.getLoginUserInfo().strUserId);
                    }else{
                        m_chipNoshow.setVisibility(View.GONE);
                    }

                    // The adapter is set last, after m_arrRefundInfo holds the matching items that
                    // onItemSelected indexes.
                    setSpinner(refundList);
                }
            }
        });
        m_refundViewModel.getNoShowPrice().observe(this,s->{
          if(!s.contentEquals("")){
              // The no-show refund is the original price minus the returned amount. For example,
              // 50000 - 10000 gives "40000". It is worked out from m_StrOriginPrice of the current
              // selection when the no-show chip is tapped. An empty result resets the amount to "0".
              m_strNoShowAmount = s;
          }else{
              // An empty result clears the stored amount and sets the no-show price to "0", so the
              // chip then shows zero.
              m_strNoShowAmount = "";
              m_strNoShowPrice = "0";
          }

        });
        // The list request is sent once all observers are registered; its result drives the
        // spinner setup above.
        m_refundViewModel.getRefundList(m_strReservationId, m_StrMenuId);
    }
    AdapterView.OnItemSelectedListener m_OnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The label and the editable field both start at the full payment price, and
            // m_StrPrice and m_StrOriginPrice get the same raw value. Only m_StrOriginPrice stays
            // fixed as the cap and chip base.
            m_txtRefundPrice.setText(StringUtility.getOnlyPricePattern(m_arrRefundInfo.get(position).getPaymentPrice()));
            m_edtRefundPrice.setText(StringUtility.getOnlyPricePattern(m_arrRefundInfo.get(position).getPaymentPrice()));
            m_strPaymentId = m_arrRefundInfo.get(position).getPaymentId();
            m_StrPrice = m_arrRefundInfo.get(position).getPaymentPrice();
            m_StrOriginPrice = m_arrRefundInfo.get(position).getPaymentPrice();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Until a payment is selected, m_StrOriginPrice is null, so every view except the left
            // button is ignored.
            if(m_StrOriginPrice == null && v.getId() != R.id.btn_left) return;
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
                    break;
                case R.id.chip_10:
                    // Each chip takes a percentage of m_StrOriginPrice using integer arithmetic, so
                    // the result truncates. For example, 12345 * 10 / 100 gives 1234. The chips
                    // always scale from the selected payment's price.
                    m_edtRefundPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(((Integer.parseInt(m_StrOriginPrice)*10)/100))));
                    break;
                case R.id.chip_30:
                    m_edtRefundPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(((Integer.parseInt(m_StrOriginPrice)*30)/100))));
                    break;
                case R.id.chip_50:
                    m_edtRefundPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(((Integer.parseInt(m_StrOriginPrice)*50)/100))));
                    break;
                case R.id.chip_100:
                    // chip_100 yields the full price, and chip_0 below always yields 0.
                    m_edtRefundPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(((Integer.parseInt(m_StrOriginPrice)*100)/100))));
                    break;
                case R.id.chip_0:
                    m_edtRefundPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(((Integer.parseInt(m_StrOriginPrice)*0)/100))));
                    break;
                case R.id.chip_noshow:
                    // With a stored amount, the no-show price is the original price minus that
                    // amount: 30000 with 5000 stored gives "25000". Without one, the last computed
                    // value or the initial "0" is shown.
                    if(!m_strNoShowAmount.contentEquals("")) m_strNoShowPrice = String.valueOf(Integer.parseInt(m_StrOriginPrice) - Integer.parseInt(m_strNoShowAmount));
                    m_edtRefundPrice.setText(StringUtility.getOnlyPricePattern(m_strNoShowPrice));
                    break;
                case R.id.btn_refund:
                    // an empty amount field cannot be parsed
                    if(m_edtRefundPrice.getText().toString().replaceAll("원", "").replaceAll(",","").isEmpty())return;
                    // The field text is stripped of "원" and commas before parsing, so "12,000원"
                    // becomes 12000.
                    int n = Integer.parseInt(m_edtRefundPrice.getText().toString().replaceAll("원", "").replaceAll(",",""));
                    // The entered amount may not exceed m_StrOriginPrice. Equal amounts pass.
                    if(Integer.parseInt(m_StrOriginPrice)<n){
                        showToast("환불 금액이 결제한 금액보다 큽니다.");
                        return;
                    }else{
                        // m_StrPrice now holds the edited amount, which is the value sent with the
                        // cancel request.
                        m_StrPrice = m_edtRefundPrice.getText().toString().replaceAll("원", "").replaceAll(",","");
                        if(m_StrPrice.contentEquals(""))return;
                        // Menu "41" confirms with one dialog; every other menu first collects a
                        // cancel category and reason in a bottom sheet.
                        if(m_StrMenuId!=null&&m_StrMenuId.contentEquals("41")){
                            final VillizineDialog villizineDialog = new VillizineDialog(m_context, ""
                                    , StringUtility.getOnlyPricePattern(m_StrPrice)+" 환불 하시겠습니까?");
                            villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The cancel request carries the selected payment ID and the
                                    // edited amount; its result arrives through
                                    // getLiveDataPaymentCancel.
                                    m_viewModel.getPaymentCancel(m_strPaymentId, m_strReservationId, "2", m_StrMenuId, g_App.getLoginUserInfo().strUserId,m_StrPrice);
                                }
                            });
                            villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    villizineDialog.dismiss();
                                }
                            });
                            villizineDialog.show();
                        }else{
                            CommonPartnerCancelBottomSheetDialog canceldialog = new CommonPartnerCancelBottomSheetDialog(m_context, StringUtility.getOnlyPricePattern(m_StrPrice)+" 환불 하시겠습니까?", R.style.RoundCornerBottomSheetDialogTheme,"2",m_lyMainChangeSize);
                            // The bottom sheet gets the raw amount as well as the formatted
                            // prompt.
                            canceldialog.setCancelPrice(m_StrPrice);
                            canceldialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Category and reason are stored in fields because the payment
                                    // cancel observer reads them later for the state update.
                                    m_strCategory = canceldialog.getCancelCategory();
                                    m_strReson = canceldialog.getCancelReson();
                                    final VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "정말로 주문을 취소하시겠습니까?");
                                    villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The bottom sheet is dismissed only after the second
                                            // confirmation; cancelling that dialog leaves the
                                            // sheet open.
                                            m_viewModel.getPaymentCancel(m_strPaymentId, m_strReservationId, "2", m_StrMenuId, g_App.getLoginUserInfo().strUserId,m_StrPrice);
                                            canceldialog.dismiss();
                                        }
                                    });
                                    villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            villizineDialog.dismiss();
                                        }
                                    });
                                    villizineDialog.show();
                                }
                            });
                            canceldialog.show();
                        }

                    }
                    break;
            }
        }
    };
}
