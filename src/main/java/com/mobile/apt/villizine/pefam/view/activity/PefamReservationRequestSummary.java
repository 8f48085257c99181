/*
 * Shows a read-only summary of the pending pet-care reservation held in ReservationRequest,
 * fetches its price and runs a pay-then-reserve sequence. Once the agree checkbox enables the
 * button, a click records a reservation history to get an order id, that id starts a payment
 * window, and a finished payment submits the reservation and opens PefamReservationDetail.
 * LiveData observers registered in initViewModel drive each step, so every network result arrives
 * as a callback rather than a return value. The fields m_strOrderId and m_isPaid carry state
 * between these callbacks, and closing the payment window unpaid deletes the history that was
 * recorded.
 */
package com.mobile.apt.villizine.pefam.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.pefam.model.ReservationPrice;
import com.mobile.apt.villizine.pefam.model.ReservationRequest;
import com.mobile.apt.villizine.pefam.util.PefamUtil;
import com.mobile.apt.villizine.pefam.viewmodel.PefamInsertHitViewModel;
import com.mobile.apt.villizine.pefam.viewmodel.PefamReservationRequestSummaryViewModel;
import com.mobile.apt.villizine.util.NumberUtility;

import java.util.ArrayList;

import kr.co.cyvebex.android.Cyvebex;
import kr.co.cyvebex.android.events.CyvebexEventListener;
import kr.co.cyvebex.android.models.BootExtra;
import kr.co.cyvebex.android.models.Payload;

import org.json.JSONObject;

public class PefamReservationRequestSummary extends BaseAppCompatActivity {
    private PefamReservationRequestSummaryViewModel m_viewModel;
    private PefamInsertHitViewModel m_viewModelInsertHit;
    /**
     * Order id returned by the history insert; onClose passes it to deleteReservationHistory when
     * the payment window closes without a completed payment.
     */
    private String m_strOrderId;
    /**
     * Set only in onDone; onClose reads it to decide whether the recorded history must be deleted.
     */
    private boolean m_isPaid;

    private TextView m_txtvStartDate;
    private TextView m_txtvTotalReservationDates;
    private TextView m_txtvVisitTime;
    private TextView m_txtvServiceTime;
    private TextView m_txtvAddress;
    private TextView m_txtvRequirements;
    private TextView m_txtvCCTV;
    private TextView m_txtvSafeDoor;
    private TextView m_txtvParking;
    private TextView m_txtvPetCount;
    private TextView m_txtvTotalReservationDates_;
    private TextView m_txtvServiceTime_;
    private TextView m_txtvTotalPrice;
    private CheckBox m_chbAgree;
    private Button m_btnRequestPaymentAndMatching;

    /**
     * Shared singleton filled by earlier screens; every summary field and the price multiplier are
     * read from it.
     */
    private ReservationRequest m_reservationRequest;

    @Override
    protected int getContentViewResource() {
        return R.layout.pefam_reservation_request_summary;
    }

    @Override
    protected void onRegisterHandler() {
        // Assigns a field declared in the base class, not in this activity.
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);

        m_txtvStartDate = (TextView)findViewById(R.id.txtv_startdate);
        m_txtvTotalReservationDates = (TextView)findViewById(R.id.txtv_totalreservationdates);
        m_txtvVisitTime = (TextView)findViewById(R.id.txtv_visittime);
        m_txtvServiceTime = (TextView)findViewById(R.id.txtv_servicetime);
        m_txtvAddress = (TextView)findViewById(R.id.txtv_address);
        m_txtvRequirements = (TextView)findViewById(R.id.txtv_requirements);
        m_txtvCCTV = (TextView)findViewById(R.id.txtv_cctv);
        m_txtvSafeDoor = (TextView)findViewById(R.id.txtv_safedoor);
        m_txtvParking = (TextView)findViewById(R.id.txtv_parking);

        m_txtvPetCount = (TextView)findViewById(R.id.txtv_petcount);
        m_txtvTotalReservationDates_ = (TextView)findViewById(R.id.txtv_totalreservationdates_);
        m_txtvServiceTime_ = (TextView)findViewById(R.id.txtv_servicetime_);
        m_txtvTotalPrice = (TextView)findViewById(R.id.txtv_totalcost);

        m_chbAgree = (CheckBox)findViewById(R.id.chb_agree);

        m_btnRequestPaymentAndMatching = (Button)findViewById(R.id.btn_request_paymentandmatching);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if( topHeaderLayout == null )
        { return; }

        // The header button height is 28 dp converted to pixels; a negative result leaves the
        // header unstyled.
        int iHeight = NumberUtility.getDpToPixel(PefamReservationRequestSummary.this, 28);
        if( iHeight < 0 )
        { return; }

        // Default left-button handling is turned off so the click below routes to
        // m_onClickListener, whose btn_left case finishes the activity.
        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if( btnLeft != null )
        {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // Width wraps the text and height uses the converted 28 dp; a rule value of 1 pins the
            // button to the parent's left edge.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, iHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(layoutParams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.pefam_title_reservation_request_summary);
    }

    @Override
    protected void onInit() {
        // Reset for each screen start so that an earlier completed payment cannot stop onClose
        // from deleting a new history.
        m_isPaid = false;

        m_reservationRequest = ReservationRequest.getInstance();

        // Runs before initViewModel, so the button and summary are ready before any LiveData
        // result can reach them.
        registerClickListener();
        registerCheckBoxListener();
        initSummary();

        initViewModel();
    }

    /**
     * Registers every observer before getPrice is called, so the price result always has a
     * receiver; the hit-count view model is created separately at the end.
     */
    private void initViewModel() {
        m_viewModel = new ViewModelProvider(PefamReservationRequestSummary.this).get(PefamReservationRequestSummaryViewModel.class);
        if (m_viewModel == null)
        { return; }

        // One error stream serves all requests; getCurrentSID names the request that failed and
        // picks the message, and endService runs first so a failure always closes the progress
        // state opened by requestPaymentAndMatching.
        m_viewModel.getErrMsgLiveData().observe(PefamReservationRequestSummary.this, errMsg -> {
            endService();

            switch(m_viewModel.getCurrentSID()){
                case "select_price":{
                    switch (errMsg.getResult()){
                        case ERROR_NETWORK:{
                            showErrMsg("인터넷 연결 문제로 가격 정보를 가져오지 못했습니다. 인터넷 연결 확인 후 다시 시도하시기 바랍니다. [" + errMsg.getStrErrMsg() + "]");
                        }
                        break;
                        default:{
                            showErrMsg("일시적인 오류로 인해 가격 정보를 가져오지 못했습니다. 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                        }
                        break;
                    }
                }
                break;
                case "insert_reservationhistory":{
                    switch (errMsg.getResult()){
                        case ERROR_NETWORK:{
                            showErrMsg("인터넷 연결 문제로 인해 작업을 수행하지 못했습니다. 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[ rsv-history: " + errMsg.getStrErrMsg() + "]");
                        }
                        break;
                        default:{
                            showErrMsg("일시적인 오류로 인해 작업을 수행하지 못했습니다.다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[ rsv-history:" + errMsg.getStrErrMsg() + "]");
                        }
                        break;
                    }
                }
                break;
                case "insert_reservation":{
                    switch (errMsg.getResult()){
                        case ERROR_NETWORK:{
                            showErrMsg("인터넷 연결 문제로 예약이 실패했습니다. 인터넷 연결 확인 후 다시 시도하시기 바랍니다.["+ errMsg.getStrErrMsg() +"]");
                        }
                        break;
                        default:{
                            showErrMsg("일시적인 오류로 인해 예약이 실패했습니다." +
                                    "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                        }
                        break;
                    }
                }
                break;
                case "update_reservationhistory_reservationId":{

                }
                break;
            }
        });

        // The total is the per-session price times the number of selected dates, for example 15000
        // across 3 dates gives 45000; it is cached on the request and shown with commas and a 원
        // suffix, which requestPayment later parses back into an amount.
        m_viewModel.getLvdPrice().observe(PefamReservationRequestSummary.this, new Observer<ReservationPrice>() {
            @Override
            public void onChanged(ReservationPrice reservationPrice) {
                Log.d("TAG_VM", "GET PRICE ^^");

                m_reservationRequest.setCostForCache(reservationPrice.getPrice() * m_reservationRequest.getDateList().length);
                m_txtvTotalPrice.setText(PefamUtil.addCommaToNum(reservationPrice.getPrice() * m_reservationRequest.getDateList().length) + "원");
            }
        });

        // Second step of the payment flow: a null or empty order id stops here with an error,
        // otherwise the id is stored for onClose and passed on to open the payment window.
        m_viewModel.getLvdEnrollReservationHistory().observe(PefamReservationRequestSummary.this, new Observer<String>() {
            @Override
            public void onChanged(String strOrderId) {
                if(strOrderId == null || strOrderId.contentEquals("")){
                    showErrMsg("일시적인 오류로 인하여 결제를 진행하지 못했습니다.\n다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[주문ID: " + strOrderId + "]");
                    return;
                }

                m_strOrderId = strOrderId;
                Log.d("TAG_VM", "ENROLL RESERVATION HISTORY ^^ ->  orderId = " + m_strOrderId);

                requestPayment(m_strOrderId);
            }
        });

        // Final step after onDone: the reservation id from the server opens the detail screen,
        // flagged as coming from a payment result and carrying the pet type.
        m_viewModel.getLvdRequestReservation().observe(PefamReservationRequestSummary.this, new Observer<String>() {
            @Override
            public void onChanged(String strReservationId) {
                endService();

                Log.d("TAG_VM", "rsv id = " + strReservationId);
                Intent intent = new Intent(PefamReservationRequestSummary.this.m_context, PefamReservationDetail.class);
                intent.putExtra("RESERVATION_ID", strReservationId);
                intent.putExtra("FROM_PAYMENT_RESULT", true);
                intent.putExtra("PET_TYPE", m_reservationRequest.getPetType());
                startActivity(intent);
            }
        });

        m_viewModel.getLvdDeleteReservationHistory().observe(PefamReservationRequestSummary.this, new Observer<String>() {
            @Override
            public void onChanged(String strResult) {
                Log.d("TAG_VM", "history deleted...  " + strResult);
            }
        });

        // Price depends on the session time count and pet type, and its observer fills
        // m_txtvTotalPrice.
        m_viewModel.getPrice(m_reservationRequest.getTimeCount(), m_reservationRequest.getPetType());

        // Hit counting is skipped when the user level is "6"; otherwise the fourth argument is 0
        // when pet type is 0 and 1 for any other pet type.
        m_viewModelInsertHit = new ViewModelProvider(PefamReservationRequestSummary.this).get(PefamInsertHitViewModel.class);
        if(ReservationRequest.getInstance().getPetType() == 0)
        {
            if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))
            { m_viewModelInsertHit.insertHitCount(g_App.getLoginUserInfo().strUserId, g_App.getCurRequestAptCode(), 9, 0, ""); }
        }
        else
        {
            if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))
            { m_viewModelInsertHit.insertHitCount(g_App.getLoginUserInfo().strUserId, g_App.getCurRequestAptCode(), 9, 1, ""); }
        }
    }

    /**
     * The start-date line is first set from getStartDate, then replaced when the date list has
     * entries: one date shows that date and the start time, and several show the first date plus
     * the count of the rest, so 3 dates read as the first date, " 외 2일" and the time. An empty
     * list keeps the plain start date.
     */
    private void initSummary(){
            m_txtvStartDate.setText(PefamUtil.convertYYYYMMDDToDate(m_reservationRequest.getStartDate()));
            if(m_reservationRequest.getDateList().length == 1){
                m_txtvStartDate.setText(PefamUtil.convertYYYYMMDDToDate(m_reservationRequest.getDateList()[0]) + " " + m_reservationRequest.getStartTime());
            }
            else if(m_reservationRequest.getDateList().length > 1){
                m_txtvStartDate.setText(PefamUtil.convertYYYYMMDDToDate(m_reservationRequest.getDateList()[0]) + " 외 " + (m_reservationRequest.getDateList().length -1) + "일 " + m_reservationRequest.getStartTime());
            }
            m_txtvTotalReservationDates.setText(m_reservationRequest.getTotalReservationDates());
            m_txtvVisitTime.setText(m_reservationRequest.getStartTime());
            m_txtvServiceTime.setText(m_reservationRequest.getServiceTime());
            m_txtvAddress.setText(m_reservationRequest.getAddress() + " " + m_reservationRequest.getAddressDetail());
            // A null or empty requirement is shown as "없음" instead of a blank line.
            if(m_reservationRequest.getRequirement() == null || m_reservationRequest.getRequirement().contentEquals(""))
            { m_txtvRequirements.setText("없음"); }
            else
            { m_txtvRequirements.setText(m_reservationRequest.getRequirement()); }
            m_txtvCCTV.setText((m_reservationRequest.isPetCam()) ? "네" : "아니요");
            m_txtvSafeDoor.setText((m_reservationRequest.isSafetyDoor()) ? "네" : "아니요");
            // The negated condition with swapped labels gives the same mapping as the two lines
            // above: true shows "네", false shows "아니요".
            m_txtvParking.setText(!(m_reservationRequest.isParkingArea()) ? "아니요" : "네");
            m_txtvPetCount.setText(m_reservationRequest.getPetCount() + "마리");
            m_txtvTotalReservationDates_.setText(m_reservationRequest.getTotalReservationDates());
            m_txtvServiceTime_.setText(m_reservationRequest.getServiceTime());
    }

    /**
     * With no checkbox the button keeps the clickable state set in registerClickListener.
     */
    private void registerCheckBoxListener(){
        if( m_chbAgree == null )
        { return; }

        m_chbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking the box swaps the tinted background in and makes the button clickable;
                // unchecking restores the gray background and blocks clicks. Text color is the
                // same in both states.
                if(b){
                    m_btnRequestPaymentAndMatching.setBackground(getResources().getDrawable(R.drawable.villizine_vztint_box));
                    m_btnRequestPaymentAndMatching.setTextColor(getResources().getColor(R.color.vzWhite));

                    m_btnRequestPaymentAndMatching.setClickable(true);
                }
                else{
                    m_btnRequestPaymentAndMatching.setBackground(getResources().getDrawable(R.drawable.villizine_gray500_box));
                    m_btnRequestPaymentAndMatching.setTextColor(getResources().getColor(R.color.vzWhite));

                    m_btnRequestPaymentAndMatching.setClickable(false);
                }
            }
        });
    }

    /**
     * Builds the payment payload from the order id and the displayed total, then opens the payment
     * window; its callbacks continue the flow asynchronously.
     */
    private void requestPayment(String strOrderId){
        String applicationId = PefamUtil.getCyvebexId();
        // Dev mode swaps in the development application id.
        if(g_App.isDevMode())
        { applicationId = PefamUtil.getCyvebexIdDev(); }

        BootExtra extra = new BootExtra();
        extra.setEnableCardCompanies(new ArrayList<>()); //보여줄 카드사를 고를 수 있습니다.

        // The amount is recovered from the price text by removing commas and "원", so "45,000원"
        // becomes 45000.0; the price observer must already have filled the text.
        Double price = Double.parseDouble(convertAmountToUsable(m_txtvTotalPrice.getText().toString()));

        Payload payload = new Payload();
        payload.setApplicationId(applicationId)                                              // application id
                .setOrderName("반려동물 돌봄서비스 결제")
                .setOrderId(strOrderId)                                                 // 결제요청시 사용한 주문번호
                .setPrice(price)                                                             //결제할 금액
                .setExtra(extra)
        ;

        // The listener below owns the rest of the flow: onDone submits the reservation, and
        // onClose cleans up when payment did not finish.
        Cyvebex.init(getFragmentManager(), getApplicationContext())
                .setPayload(payload)
                .setEventListener(new CyvebexEventListener() {
                    @Override
                    public void onCancel(String data) {
                        Log.d("TAG_VM", "onCancel: " + data);
                    }

                    @Override
                    public void onError(String data) {
                        Log.d("TAG_VM", "onError: " + data);
                        try {
                            // The error payload is parsed as JSON for its "message" field; if
                            // parsing or showing the dialog throws, a generic toast is shown
                            // instead.
                            new AlertDialog.Builder(PefamReservationRequestSummary.this.m_context)
                                    .setTitle("결제 오류")
                                    .setMessage(new JSONObject(data).getString("message"))
                                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                        }
                        catch (Exception e) {
                            showToast("일시적인 오류로 인하여 결제를 진행하지 못했습니다.\n다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
                        }
                    }

                    // The window is removed first; without a recorded payment the order's history
                    // is deleted and the progress state ends. After onDone the progress state is
                    // left for the reservation observer to end.
                    @Override
                    public void onClose() {
                        Cyvebex.removePaymentWindow();

                        if(!m_isPaid){
                            m_viewModel.deleteReservationHistory(m_strOrderId);
                            PefamReservationRequestSummary.this.endService();
                        }
                    }

                    @Override
                    public void onIssued(String data) {
                        Log.d("TAG_VM", "onIssued: " + data);
                    }

                    @Override
                    public boolean onConfirm(String data) {
                        Log.d("TAG_VM", "onConfirm: " + data);
                        //이 함수는 결제승인을 하기전에 호출되는 함수 입니다.
                        //return false 를 통해서 진행을 멈출 수 있습니다.
                        return true;
                    }

                    // The flag is set before requestReservation so that a later onClose keeps the
                    // history; the SDK data goes to the server with the order id captured by this
                    // method.
                    @Override
                    public void onDone(String data) {
                        Log.d("TAG_VM", "onDone: " + data);
                        m_isPaid = true;
                        m_viewModel.requestReservation(m_reservationRequest, data, strOrderId);
                    }
                }).requestPayment();
    }

    /**
     * Inverse of the formatting in the price observer; any other characters left in the text will
     * make Double.parseDouble throw.
     */
    private String convertAmountToUsable(String strPrice){
        return strPrice.replaceAll(",", "").replaceAll("원","");
    }

    /**
     * setOnClickListener makes a view clickable, so the clickable state is set after it; otherwise
     * the button would accept clicks before the box is checked.
     */
    private void registerClickListener(){
        m_btnRequestPaymentAndMatching.setOnClickListener(m_onClickListener);
        m_btnRequestPaymentAndMatching.setClickable(m_chbAgree != null && m_chbAgree.isChecked());
    }

    /**
     * One listener serves both the header back button and the payment button, chosen by view id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.btn_left:{
                    PefamReservationRequestSummary.this.finish();
                }
                break;
                case R.id.btn_request_paymentandmatching:{
                    requestPaymentAndMatching();
                }
                break;
            }
        }
    };

    /**
     * startService opens the progress state that the error observer, onClose or the reservation
     * observer later closes. The history insert starts the chain that leads to the payment window,
     * and its order id arrives through getLvdEnrollReservationHistory.
     */
    private void requestPaymentAndMatching() {
        startService();
        m_viewModel.insertHitCount(g_App.getLoginUserInfo().strUserId, g_App.getCurRequestAptCode(), 10, m_reservationRequest.getPetType());
        m_viewModel.enrollReservationHistory(m_reservationRequest);
    }
}
