/*
 * Shows the refund breakdown for one reservation and sends its cancellation. onInit reads the
 * reservation id and pet type from the Intent, registers three LiveData observers on
 * PefamReservationCancelViewModel, and requests the reservation. When the reservation info
 * arrives, initRefundPrice derives the deduction from the days left before the start date and
 * stores the refund amount and partial-refund flag in fields. The reason dialog and the detail
 * EditText fill two more fields, and the cancel button sends all four to the view model only once
 * a reason is chosen. A successful result returns to PefamReservationList and an error shows a
 * message; both call endService, pairing the startService call made on click.
 */
package com.mobile.apt.villizine.pefam.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.pefam.util.PefamUtil;
import com.mobile.apt.villizine.pefam.viewmodel.PefamReservationCancelViewModel;
import com.mobile.apt.villizine.util.NumberUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/***
 * 예약 내역에서 사용자가 선택한 예약을 취소
 */
public class PefamReservationCancel extends BaseAppCompatActivity {
    private LinearLayout m_containerSelectCancelReson;          // 취소사유 선택 버튼 컨테이너
    private TextView m_txtvCancelReason, m_txtvPricePaid, m_txtvPriceDeducted, m_txtvPriceRefund;    // 선택한취소사유, 결제금액, 환불공제액, 환불 금액을 표시할 TextViews
    private Button m_btnCancel;             // 예약 취소 버튼
    private EditText m_editCancelReason;    // 취소 및 환불 관련 문의 사항을 입력할 EditText

    private String m_strReason = "";            // 사용자가 선택한 취소 사유 데이터를 저장할 변수
    private String m_strReasonDetail = "";      // 사용자가 입력한 취소 관련 문의 사항 데이터를 저장할 변수
    /**
     * Left at 0 when the start date or start time has passed, since those paths disable the button
     * without assigning it.
     */
    private int m_nCancelPrice = 0;             // 예약 취소 요청 시 전달할 금액을 저장할 변수
    private boolean m_bIsPartialRefund = false; // 사용자 예약에 대해 부분 환불(공제 발생)여부를 저장할 변수
    private String m_strReservationId;          // Intent 데이터로부터 받은 reservation id 저장할 변수
    private int m_nPetType;                     // Intent 데이터로부터 받은 pet type을 저장할 변수

    private PefamReservationCancelViewModel m_viewModel;        // 현재 뷰와 데이터를 연결하기 위한 Pefam Reservation Cancel ViewModel

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_containerSelectCancelReson = findViewById(R.id.container_select_cancelreason);
        m_txtvCancelReason = findViewById(R.id.txtv_cancelreason);
        m_editCancelReason = findViewById(R.id.edit_cancelreason);
        m_txtvPricePaid = findViewById(R.id.txtv_price_paid);
        m_txtvPriceDeducted = findViewById(R.id.txtv_price_deducted);
        m_txtvPriceRefund = findViewById(R.id.txtv_price_refund);
        m_btnCancel = findViewById(R.id.btn_cancel_reservation);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.pefam_reservation_cancel;
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null) return;
        // A negative pixel value aborts the whole header setup, so the custom title is not set
        // either.
        int nButtonHeight = NumberUtility.getDpToPixel(this, 28);
        if(nButtonHeight < 0) return;

        // Default left-button styling is turned off so the text, colors and 28dp height set below
        // take effect; its clicks go to m_onClickListener, which finishes this screen.
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams btnParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nButtonHeight);
            btnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(btnParams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.pefam_title_reservation_cancel);
    }

    @Override
    protected void onInit() {
        // Order matters: the id and pet type must be read before initViewModel requests the
        // reservation with them.
        initIntent();
        initViewModel();
        initEditText();
        registerClickListener();
    }


    // 이전 액티비티에서 넘어오는 Intent에 대한 예외 처리
    private void initIntent() {
        Intent intentPrev = getIntent();
        // A null Intent leaves the id null, which getReservationInfo treats as nothing to load.
        if(intentPrev == null) return;

        // Missing extras show a toast and finish, but onInit still runs the later steps; the id
        // stays null, so no request is sent.
        if( !intentPrev.hasExtra("RESERVATION_ID") || !intentPrev.hasExtra("PET_TYPE")) {
            showToast("일시적인 오류로 인해 예약취소를 진행할 수 없습니다.\n해당 오류가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
            finish();
        } else {
            Log.d("TAG_VM", "on Cancel view -> rsv id = " + m_strReservationId);
            m_strReservationId = intentPrev.getStringExtra("RESERVATION_ID");
            m_nPetType = intentPrev.getIntExtra("PET_TYPE", 0);
        }
    }

    // ViewModel 초기화
    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(PefamReservationCancelViewModel.class);
        // Every error first ends the busy state; ERROR_NETWORK gets a connection message and any
        // other result a generic one, both with the error's own message appended in brackets.
        m_viewModel.getErrMsgLiveData().observe(PefamReservationCancel.this, errMsg -> {
            endService();
            switch (errMsg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 예약취소를 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.["+errMsg.getStrErrMsg()+"]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 예약취소를 실패했습니다."+
                            "해당 오류가 반복될 경우, 고객센터로 문의주시기 바랍니다.["+errMsg.getStrErrMsg()+"]");
                    break;
            }
        });
        // Each reservation info emission recomputes the refund texts, amount and flag from its
        // price, start date and start time.
        m_viewModel.getLvdReservationInfo().observe(PefamReservationCancel.this, reservationInfo ->
                // paid price 초기화
                initRefundPrice(reservationInfo.getPrice(), reservationInfo.getStartDate(), reservationInfo.getStartTime())
        );
        // Success ends the busy state, confirms with a toast and leaves for the list screen.
        m_viewModel.getLvdCancelResult().observe(PefamReservationCancel.this, strResult -> {
            Log.d("TAG_VM", strResult);
            endService();
            showToast("예약 건이 정상적으로 취소되었습니다.");
            backToReservationList(); // 예약 리스트 화면으로 돌아감
        });

        getReservationInfo();
    }

    // 사용자가 선택한 예약에 대한 정보를 얻어오기
    private void getReservationInfo(){
        // Both null and empty ids skip the request, so the price fields keep their initial text.
        if(m_strReservationId == null) return;
        if(m_strReservationId.contentEquals("")) return;
        m_viewModel.getReservationInfo(m_strReservationId, m_nPetType);
    }

    // paid price를 현재 날짜를 (시간)기준으로 환불 공제 가격을 계산하여, 레이아웃에 배치 Reserved treatment date에 따라 환불 공제 가격을 다르게 설정.
    private void initRefundPrice(int nPricePaid, String strStartDate, String strStartTime) {
        Log.d("TAG_VM", "paid price: " + nPricePaid);
        m_txtvPricePaid.setText(PefamUtil.convertNumToPriceFormat(nPricePaid) + "원");

        // Today and the start date are parsed by the same pattern, so each becomes midnight of its
        // day and their difference is a whole number of days.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");                                           // 예약 진료 오픈 날짜 형식
        Date dateToday = null;                                                                              // 오늘 날짜
        Date dateOpen = null;                                                                               // 예약한 진료 오픈 날짜
        try {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            dateToday = sdf1.parse(sdf2.format(new Date()));                                                // 현재 날짜를 기준으로 왜곡없이 yyyyMMdd 포멧의 Date type으로 파싱
            dateOpen = sdf1.parse(strStartDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Integer division truncates the difference: a start date three days after today gives
        // dDay 3, tomorrow gives 1, today gives 0, and any past date gives a negative number.
        long dDay = (dateOpen.getTime() - dateToday.getTime()) / (24 * 60 * 60 * 1000);                     // 오늘 날짜와 예약한 진료 날짜의 차이(1day)

        // 진료 예약 날짜가 3일 이상 남았을 때 해당
        if(dDay >= 3) {
            m_txtvPriceDeducted.setText("-" + PefamUtil.convertNumToPriceFormat(0) + "원");             // 공제 금액은 0원
            m_txtvPriceRefund.setText(PefamUtil.convertNumToPriceFormat(nPricePaid) + "원");            // 환불 금액은 결제금액 전액 환불
            m_nCancelPrice = nPricePaid;
        } else if (dDay >= 1 && dDay < 3) {
            int nDeductPrice = nPricePaid/2;
            m_txtvPriceDeducted.setText("-" + PefamUtil.convertNumToPriceFormat(nDeductPrice) + "원");  // 공제 금액은 price의 50%
            m_txtvPriceRefund.setText(PefamUtil.convertNumToPriceFormat(nDeductPrice) + "원");          // 환불 금액은 환불공제금액
            m_nCancelPrice = nDeductPrice;
            m_bIsPartialRefund = true;
        } else if (dDay < 1 && dDay >= 0) {
            SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm", Locale.getDefault());
            Log.d("TAG_VM", sdf3.format(new Date()));

            Date openTime = null;
            Date nowTime = null;
            try {
                openTime = sdf3.parse(strStartTime);
                nowTime = sdf3.parse(sdf3.format(new Date()));                  // 오픈시간과 같은 형식의 현재 시간
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // An unparsable start time returns with the deduction and refund texts unchanged and
            // m_nCancelPrice still 0.
            if(openTime == null) return;
            // A current minute equal to the start time is not after it, so it still falls into the
            // 80% branch.
            if(nowTime.after(openTime)) {        // 오픈시간이 지났을 경우
                m_txtvPriceDeducted.setText("-" + PefamUtil.convertNumToPriceFormat(nPricePaid) + "원");     // 공제 금액을 price 전액
                m_txtvPriceRefund.setText(PefamUtil.convertNumToPriceFormat(0) + "원");                     // 환불 금액을 0원
                // cancel 버튼 비활성화
                m_btnCancel.setBackground(getResources().getDrawable(R.drawable.btn_lightgray));
                m_btnCancel.setTextColor(getResources().getColor(R.color.gray_transparnet_80));
                // Past the start time nothing is refundable and the button stops accepting clicks,
                // with m_nCancelPrice left at 0.
                m_btnCancel.setClickable(false);
            } else {                                // 오픈시간이 아직 지나지 않았을 경우
                // Before the start time 80% is deducted: 30000 gives a deduction of 24000, and the
                // refund and m_nCancelPrice are 6000.
                int nDeductPrice = (nPricePaid * 80)/100;
                m_txtvPriceDeducted.setText("-" + PefamUtil.convertNumToPriceFormat(nDeductPrice) + "원");   // 공제 금액은 price의 80%
                m_txtvPriceRefund.setText(PefamUtil.convertNumToPriceFormat(nPricePaid - nDeductPrice) + "원");    // 환불 금액은 결제금액 - 공제금액
                m_nCancelPrice = nPricePaid - nDeductPrice;
                m_bIsPartialRefund = true;
            }
        } else {
            // A start date already passed (negative dDay) gets the same no-refund result as a
            // start time already reached on the start day.
            m_txtvPriceDeducted.setText("-" + PefamUtil.convertNumToPriceFormat(nPricePaid) + "원");         // 공제 금액 price 전액
            m_txtvPriceRefund.setText(PefamUtil.convertNumToPriceFormat(0) + "원");                              // 환불 금액 0원
            // cancel 버튼 비활성화
            m_btnCancel.setBackground(getResources().getDrawable(R.drawable.btn_lightgray));
            m_btnCancel.setTextColor(getResources().getColor(R.color.gray_transparnet_80));
            m_btnCancel.setClickable(false);
        }
    }

    // EditText text change listener
    private void initEditText() {
        // Every edit copies the whole text into m_strReasonDetail, so the cancel click always
        // sends the current text, or an empty string if nothing was typed.
        m_editCancelReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                m_strReasonDetail = s.toString();
            }
        });
    }

    // 클릭 리스너
    private void registerClickListener() {
        m_containerSelectCancelReson.setOnClickListener(m_onClickListener);
        m_btnCancel.setOnClickListener(m_onClickListener);
    }

    // 클릭 리스너 인스턴스
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.container_select_cancelreason:
                    showCancelReasonDialog();   // 취소사유 선택 다이얼로그
                    break;
                case R.id.btn_cancel_reservation:
                    // An empty m_strReason, which is the initial value and what the dialog's close
                    // button restores, blocks the request with a toast.
                    if(!m_strReason.contentEquals("")) {    // 사용자가 취소사유를 선택한 경우
                        // viewmodel을 통해 예약 취소 요청
                        startService();
                        // Sends the amount and partial flag computed by initRefundPrice; the
                        // matching endService call happens in the result or error observer.
                        m_viewModel.cancelReservation(m_strReason, m_strReasonDetail, m_nCancelPrice, m_bIsPartialRefund);
                    } else {                                // 사용자가 취소사유를 선택하지 않은 경우
                        showToast("취소사유를 선택해주세요!");
                    }
                    break;
                case R.id.btn_left:
                    finish();
                    break;
            }
        }
    };

    // 사용자가 선택한 예약건이 정상적으로 취소되었을 경우, 강아지/고양이 예약 현황 표시 화면으로 돌아감.
    private void backToReservationList() {
        // FLAG_ACTIVITY_CLEAR_TOP clears the activities above PefamReservationList if an instance
        // is already in the task, and finish closes this screen as well.
        final Intent intentReserveCancel = new Intent(m_context, PefamReservationList.class);
        intentReserveCancel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //stack clear
        startActivity(intentReserveCancel);
        finish();
    }

    // 사용자가 취소사유를 선택하는 다이얼로그
    private void showCancelReasonDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(m_context);
        alertDialogBuilder.setTitle("취소사유 선택");         // 다이얼로그 타이틀

        // DialogInterface -> PefamUtils -> CANCEL_REASON String 배열 값들을 버튼으로 설정
        alertDialogBuilder.setItems(PefamUtil.CANCEL_REASONS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                m_strReason = PefamUtil.CANCEL_REASONS[i];
                m_txtvCancelReason.setText(m_strReason);                    // 선택한 사유 적용
                m_txtvCancelReason.setTextColor(getResources().getColor(R.color.vzTint));   // 선택한 사유 text style 변경
                // cancel 버튼 활성화
                m_btnCancel.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam));
                m_btnCancel.setTextColor(getResources().getColor(R.color.white_transparent_80));
                dialogInterface.dismiss();
            }
        }).setNegativeButton("닫기", new DialogInterface.OnClickListener() {   // 버튼 설정
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // 아무 사유도 선택하지 않음.
                m_strReason = "";
                m_txtvCancelReason.setText("취소사유 선택");
                m_txtvCancelReason.setTextColor(getResources().getColor(R.color.black_transparent_60));
                // cancel 버튼 비활성화
                m_btnCancel.setBackground(getResources().getDrawable(R.drawable.btn_lightgray));
                m_btnCancel.setTextColor(getResources().getColor(R.color.gray_transparnet_80));
                dialogInterface.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
