/*
 * Collects the address, detail address, visit date and time for a dog beauty care booking and
 * writes each into the shared CommonPartnerRequest singleton, which the summary screen opened by
 * the next button reads. Login is checked first: without it a splash screen is opened instead of
 * setting up the form. Otherwise initComponents prepares the fields before initViewModel registers
 * the LiveData observers and only then starts the fetches, so every result finds its observer. The
 * view model holds the running price, and its total-price observer copies each change back into
 * the request. Date and time choices add or remove weekend/holiday and night surcharge items in
 * the request's item text, changing the price to match, and back() undoes those before the screen
 * closes.
 */
package com.mobile.apt.villizine.dogbeautycare.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineZipCodeRowItem;
import com.mobile.apt.villizine.dogbeautycare.util.TimeAdapter;
import com.mobile.apt.villizine.dogbeautycare.viewmodel.DogBeautyCareVisitInfoViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.KakaoZipCodeList;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.OnCalendarDateSelectedListener;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StateEditText;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineHorizontalCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Acts as the calendar's date listener, since setCalendar passes this activity to the calendar.
 */
public class DogBeautyCareVisitInfo extends BaseAppCompatActivity implements OnCalendarDateSelectedListener {
    // region: Definition Member Variable
    private static final int REQUEST_CODE = 24;

    private ConstraintLayout m_clyTime;
    private ConstraintLayout m_clyTotalPrice;

    private RecyclerView m_rvTime;
    private TimeAdapter m_adapter;
    private VillizineHorizontalCalendar m_calendar;

    private TextView m_txtvTotalPrice;

    private StateButton m_sbNext;
    private StateEditText m_setAddress, m_setAddressDetail;

    private DogBeautyCareVisitInfoViewModel m_viewModel;
    private CommonPartnerHitViewModel m_viewModelHit;

    /**
     * Set to false when the splash screen is launched in place of the form.
     */
    private boolean m_bSplashActivity = true;

    private ConstraintLayout m_clyWeekend;
    private TextView m_txtvWeekendPrice;
    private ConstraintLayout m_clyNightTime;
    private TextView m_txtvNightTimePrice;
    // endregion end of m_Member Variable

    // region: Override Method
    @Override
    protected int getContentViewResource() {
        return R.layout.dog_beauty_care_visit_info;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

        m_setAddress = findViewById(R.id.set_address);
        m_setAddressDetail = findViewById(R.id.set_addressdetail);

        m_clyTime = findViewById(R.id.cly_time);
        m_rvTime = findViewById(R.id.rv_time);
        m_calendar = findViewById(R.id.vhc_date);

        m_clyTotalPrice = findViewById(R.id.cly_btn);
        m_txtvTotalPrice = findViewById(R.id.txtv_totalprice);

        m_sbNext = findViewById(R.id.sb_next);

        m_clyWeekend = findViewById(R.id.cly_weekend);
        m_clyNightTime = findViewById(R.id.cly_nighttime);
        m_txtvWeekendPrice = findViewById(R.id.txtv_weekend_price);
        m_txtvNightTimePrice = findViewById(R.id.txtv_nighttime_price);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if ( topHeaderLayout == null )
            return;

        // Height of the back button's layout: 28dp in pixels. A negative result leaves the header
        // unconfigured.
        int nWd = NumberUtility.getDpToPixel(this, 28);
        if ( nWd < 0 )
            return;
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if ( btnLeft != null ) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            // Fully transparent background, so only the label shows.
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nWd);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(layoutParams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.dogbeautycare_title_request);
        // The header and the left button share m_onClickListener, which acts only on the next and
        // back button ids.
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {
        // Without login the view model is never created here, so back() skips the surcharges
        // until login completes elsewhere.
        if(!g_App.isLogin()){
            Intent intt = new Intent(this, VillizineSplash.class);
            startActivityForResult(intt, 0);
            m_bSplashActivity = false;
        } else {
            initComponents();
            initViewModel();
        }
    }
    // endregion end of Override Method

    // region: User Define Method
    private void initComponents(){
        // Both surcharge rows stay hidden until a weekend/holiday date or a night time slot adds
        // its item.
        m_clyWeekend.setVisibility(View.GONE);
        m_clyNightTime.setVisibility(View.GONE);

        m_setAddress.setTitle("주소");
        m_setAddress.setSubTitle("*");
        m_setAddress.setContent("서비스 불가능 지역입니다. (서울 및 일부 수도권 지역 가능)");
        m_setAddress.setState(STATE.ACTIVATED);
        m_setAddress.setHint("주소를 입력해주세요");
        // Not focusable, so the keyboard never opens; a tap launches the address search, and its
        // result goes through onActivityResult.
        m_setAddress.getEditText().setFocusable(false);
        m_setAddress.getEditText().setOnClickListener(view -> {
            Intent intent = new Intent(this, KakaoZipCodeList.class);
            startActivityForResult(intent, REQUEST_CODE);
        });

        m_setAddressDetail.setTitle("상세주소");
        m_setAddressDetail.setSubTitle("*");
        m_setAddressDetail.setContent("정보를 입력해주세요");
        m_setAddressDetail.setState(STATE.ACTIVATED);
        m_setAddressDetail.setHint("상세주소를 입력해주세요");
        m_setAddressDetail.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text counts as valid. Clearing the field stores an empty detail,
                // which the next button's check rejects.
                if(editable.toString().length() > 0) {
                    m_setAddressDetail.setState(STATE.VALID);
                    CommonPartnerRequest.getInstance().setAddressDetail(editable.toString());
                } else {
                    m_setAddressDetail.setState(STATE.INVALID);
                    CommonPartnerRequest.getInstance().setAddressDetail("");
                }
            }
        });

        m_sbNext.setLabel("다음");
        m_sbNext.setState(STATE.ACTIVATED);
        m_sbNext.setOnClickListener(m_onClickListener);

        // Prefills the detail address from the logged-in user's apartment name, and adds dong and
        // ho when both are non-empty.
        if(g_App.isLogin() && g_App.getLoginUserInfo().strAptName != null &&
                !g_App.getLoginUserInfo().strAptName.contentEquals("")) {
            m_setAddressDetail.getEditText().setText(g_App.getLoginUserInfo().strAptName);
            CommonPartnerRequest.getInstance().setAddressDetail(g_App.getLoginUserInfo().strAptName);
            if(g_App.getLoginUserInfo().strDong != null &&
                    !g_App.getLoginUserInfo().strDong.contentEquals("") &&
                    g_App.getLoginUserInfo().strHo != null &&
                    !g_App.getLoginUserInfo().strHo.contentEquals("")) {
                // Example: apartment name "A", dong "101", ho "202" gives "A 101동 202호". The same
                // text goes into the request, so no edit is needed before moving on.
                m_setAddressDetail.getEditText().setText(g_App.getLoginUserInfo().strAptName + " " +
                        g_App.getLoginUserInfo().strDong + "동 " + g_App.getLoginUserInfo().strHo + "호");
                CommonPartnerRequest.getInstance().setAddressDetail(g_App.getLoginUserInfo().strAptName + " " +
                        g_App.getLoginUserInfo().strDong + "동 " + g_App.getLoginUserInfo().strHo + "호");
            }
            m_setAddressDetail.setState(STATE.VALID);
        }

        // Time slots are laid out as a vertical grid of five columns.
        m_rvTime.setLayoutManager(new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false));
    }

    private void initViewModel(){
        m_viewModel = new ViewModelProvider(this).get(DogBeautyCareVisitInfoViewModel.class);
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);

        // A hit is recorded only for logged-in users whose level is not "6" and whose partner code
        // is not "81".
        if(g_App.isLogin() && !g_App.getLoginUserInfo().strUserLevel.contentEquals("6")
                && !g_App.getLoginUserInfo().strPartnerCode.contentEquals("81")) {
            m_viewModelHit.insertHitCount("81", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 3, "");
        }

        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            switch ( errMsg.getResult() ) {
                // region: 정의된 에러코드값
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 정보를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 정보를 가져오는데 실패했습니다.다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
                // endregion end of 정의된 에러코드값
            }
        });

        // Expects a two-element list: index 0 is the address shown in the field, index 1 is the
        // code that is checked for service availability.
        m_viewModel.getLvdAptAddress().observe(this, strings -> {
            m_setAddress.getEditText().setText(strings.get(0));
            m_viewModel.checkAddress(strings.get(1));
        });

        // Only the result "1" accepts the address. Any other value stores an empty address in the
        // request, so the next button refuses to go on until an accepted address is chosen.
        m_viewModel.getLvdCheckAddress().observe(this, s -> {
            if(!s.contentEquals("1")) {
                m_setAddress.setContent("서비스 불가 지역입니다. (서울,인천,경기 일부지역 가능)");
                m_setAddress.setState(STATE.INVALID);
                CommonPartnerRequest.getInstance().setAddress("");
            } else {
                m_setAddress.setState(STATE.VALID);
                CommonPartnerRequest.getInstance().setAddress(m_setAddress.getText());
            }
        });

        // Index 0 and 1 are day offsets for the calendar range, and indexes 2 to 4 are passed to
        // TimeAdapter.
        m_viewModel.getLvdInfo().observe(this, strings -> {
            setCalendar(strings.get(0), strings.get(1));
            // A slot tap stores the time, marks the slot selected, and then runs onTimeSelected to
            // add or remove the night surcharge.
            m_adapter = new TimeAdapter(strings.get(2), strings.get(3), strings.get(4), s -> {
                CommonPartnerRequest.getInstance().setTime(s);
                m_adapter.updateTimeSelected(s);
                onTimeSelected(s);
            });
            m_rvTime.setAdapter(m_adapter);
        });

        // Each price change shows the total bar and writes the new total into the request as text,
        // which is the price the summary screen reads.
        m_viewModel.getLvdTotalPrice().observe(this, integer -> {
            m_clyTotalPrice.setVisibility(View.VISIBLE);
            m_txtvTotalPrice.setText(StringUtility.getNumberInsertComma(String.valueOf(integer)) + "원");
            CommonPartnerRequest.getInstance().setPrice(String.valueOf(integer));
            Log.d("Lvd Total Price: TAG_VM", CommonPartnerRequest.getInstance().getPrice());
        });

        // Loads the address for the user's apartment code, so the address field is filled without
        // a search.
        if(g_App.isLogin())
            m_viewModel.getAptAddress(g_App.getLoginUserInfo().strAptCode);

        // Starts the view model's price from the request's price. It must hold an integer string,
        // or parseInt throws.
        m_viewModel.setPrice(Integer.parseInt(CommonPartnerRequest.getInstance().getPrice()));
        // After this call only the date can be picked: the calendar range and the time slots come
        // from the info result.
        m_viewModel.getInfo();
        m_viewModel.getHolidays();
        m_viewModel.getAdditionalPriceTimeList();
    }

    /**
     * Both arguments are day offsets from today, not dates. Example: "1" and "30" allow tomorrow
     * through 30 days ahead, passed to the calendar in yyyyMMdd format.
     */
    private void setCalendar(@NonNull String strMinDate, @NonNull String strMaxDate){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar minCal = Calendar.getInstance();
        minCal.add(Calendar.DAY_OF_YEAR, Integer.parseInt(strMinDate));
        Calendar maxCal = Calendar.getInstance();
        maxCal.add(Calendar.DAY_OF_YEAR, Integer.parseInt(strMaxDate));
        m_calendar.setDateRange(sdf.format(minCal.getTime()), sdf.format(maxCal.getTime()), this);
    }

    /**
     * Returns true only for Saturday (Calendar value 7) or Sunday (1) of a yyyyMMdd date.
     * Unparsable text returns false, so it is treated as a weekday.
     */
    private boolean checkWeekend(String strDate){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(strDate));
            int nDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            if(nDayOfWeek == 7/*토*/|| nDayOfWeek == 1/*일*/){
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
    // endregion end of User Define Method

    // region: Override Method
    @Override
    public void onDateSelected(String s) {
        // Choosing a date shows the time slots and stores the date, whether or not holidays have
        // loaded.
        m_clyTime.setVisibility(View.VISIBLE);
        CommonPartnerRequest.getInstance().setDate(s);
        // The surcharge is adjusted only after the holiday list has arrived. Until then the date
        // is stored with no surcharge change.
        if(m_viewModel.getHolidaysResult() != null) {
            StringBuilder sb = new StringBuilder(CommonPartnerRequest.getInstance().getItem());
            String str = CommonPartnerRequest.getInstance().getItem();
            // Weekday, non-holiday branch. The surcharge is removed only if its item is present,
            // so choosing several weekdays in a row never subtracts twice.
            if(!m_viewModel.getHolidaysResult().contains(s) && !checkWeekend(s)) { // 공휴일이나 주말이 아닐 경우 주말 Item 제거
                if(str.contains("주말(공휴일)")) {
                    // The item text is split on '+' into pieces, the surcharge piece is blanked,
                    // and the rest is rebuilt with the row delimiter.
                    String[] temp = str.split("\\+");
                    Log.d("TAG_DC", Arrays.toString(temp));

                    // Holds the last piece that contains the label. Only that piece is dropped.
                    int nIndex = -1;
                    for(int i=0; i<temp.length; i++) {
                        if(temp[i].contains("주말(공휴일)")) {
                            nIndex = i;
                        }
                    }

                    if(nIndex != -1) {
                        temp[nIndex] = "";
                    }

                    StringBuilder newSB = new StringBuilder();
                    for(int i=0; i<temp.length; i++) {
                        if(!temp[i].contentEquals("")) {
                            newSB.append(temp[i]).append(GlobalVar.Delimiter.SECOND_ROW_DEL);
                        }
                    }

                    CommonPartnerRequest.getInstance().setItem(newSB.toString());
                    m_clyWeekend.setVisibility(View.GONE);
                    // Subtracts the same holiday price that was added. Example: price 10000 on a
                    // Saturday, then a Tuesday, gives +10000 and then -10000.
                    m_viewModel.addPrice(-Integer.parseInt(m_viewModel.getHolidayPrice()));
                }
            } else {
                // Adds the item only when absent, so moving from one weekend date to another
                // charges once.
                if(!str.contains("주말(공휴일)")) { // 공휴일이나 주말인 경우 주말 Item 추가
                    // The new item is the label, the holiday price and a column delimiter after
                    // each, ended by the row delimiter.
                    sb.append("주말(공휴일)").append(GlobalVar.Delimiter.SECOND_COL_DEL)
                            .append(StringUtility.getNumberInsertComma(m_viewModel.getHolidayPrice())).append(GlobalVar.Delimiter.SECOND_COL_DEL)
                            .append(GlobalVar.Delimiter.SECOND_ROW_DEL);
                    CommonPartnerRequest.getInstance().setItem(sb.toString());

                    m_clyWeekend.setVisibility(View.VISIBLE);
                    m_txtvWeekendPrice.setText("+" + StringUtility.getNumberInsertComma(m_viewModel.getHolidayPrice()) + "원");
                    m_viewModel.addPrice(Integer.parseInt(m_viewModel.getHolidayPrice()));
                }
            }
        }
        Log.d("TAG_DC!!", CommonPartnerRequest.getInstance().getItem());
    }

    /**
     * Adds or removes the night surcharge for the chosen slot. The slot counts as night when it is
     * in the view model's additional-price time list, which must be loaded before this runs.
     */
    public void onTimeSelected(String s){
        Log.d("TAG_DC!!", s);
        Log.d("TAG_DC!!", m_viewModel.getAdditionalPriceTimeResult().toString());
        CommonPartnerRequest.getInstance().setTime(s);
        StringBuilder sb = new StringBuilder(CommonPartnerRequest.getInstance().getItem());
        String str = CommonPartnerRequest.getInstance().getItem();
        // Added once only: picking a second night slot leaves the item text and price as they are.
        if(m_viewModel.getAdditionalPriceTimeResult().contains(s)) { // 야간 추가요금 Item 추가
            if(!str.contains("야간 미용")) {
                sb.append("야간 미용").append(GlobalVar.Delimiter.SECOND_COL_DEL)
                        .append(StringUtility.getNumberInsertComma(m_viewModel.getAfterTimePrice())).append(GlobalVar.Delimiter.SECOND_COL_DEL)
                        .append(GlobalVar.Delimiter.SECOND_ROW_DEL);
                CommonPartnerRequest.getInstance().setItem(sb.toString());
                m_clyNightTime.setVisibility(View.VISIBLE);
                m_txtvNightTimePrice.setText("+" + StringUtility.getNumberInsertComma(m_viewModel.getAfterTimePrice()) + "원");
                m_viewModel.addPrice(Integer.parseInt(m_viewModel.getAfterTimePrice()));
            }
        } else { // 야간 추가요금 Item 제거
            // Leaving night time removes the item and subtracts the night price, in the same way
            // onDateSelected removes the weekend item.
            if(str.contains("야간 미용")) {
                String[] temp = str.split("\\+");
                Log.d("TAG_DC", Arrays.toString(temp));

                int nIndex = -1;
                for(int i=0; i<temp.length; i++) {
                    if(temp[i].contains("야간 미용")) {
                        nIndex = i;
                    }
                }

                if(nIndex != -1) {
                    temp[nIndex] = "";
                }

                StringBuilder newSB = new StringBuilder();
                for(int i=0; i<temp.length; i++) {
                    if(!temp[i].contentEquals("")) {
                        newSB.append(temp[i]).append(GlobalVar.Delimiter.SECOND_ROW_DEL);
                    }
                }

                CommonPartnerRequest.getInstance().setItem(newSB.toString());
                m_clyNightTime.setVisibility(View.GONE);
                m_viewModel.addPrice(-Integer.parseInt(m_viewModel.getAfterTimePrice()));
            }
        }
        Log.d("TAG_DC!!", CommonPartnerRequest.getInstance().getItem());
    }

    /**
     * Handles only a successful return from the address search. Other request codes and cancelled
     * results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            if(data != null) {
                final Bundle extras = data.getExtras();
                // Both the address and its code must be non-empty, or the field and the request
                // stay unchanged.
                VillizineZipCodeRowItem resultRowItem = extras.getParcelable("ZIPCODE_ROWITEM");
                if(resultRowItem != null && resultRowItem.getAddress() != null && !resultRowItem.getAddress().contentEquals("") &&
                        resultRowItem.getAddressCode() != null && !resultRowItem.getAddressCode().contentEquals("")) {
                    // The address is stored in the request only by the check-address observer,
                    // once the code is accepted.
                    m_viewModel.checkAddress(resultRowItem.getAddressCode());
                    m_setAddress.getEditText().setText(resultRowItem.getAddress());
                }
            }
        }
    }
    // endregion end of Override Method

    // region: Override Method - Listener
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            // Moves on only when address, detail, date and time are all non-null and non-empty in
            // the shared request. Otherwise a toast is shown and the screen stays.
            if (id == R.id.sb_next) {
                // 데이터 유효성 검사
                if(CommonPartnerRequest.getInstance().getAddress() == null || CommonPartnerRequest.getInstance().getAddress().contentEquals("") ||
                CommonPartnerRequest.getInstance().getAddressDetail() == null || CommonPartnerRequest.getInstance().getAddressDetail().contentEquals("") ||
                        CommonPartnerRequest.getInstance().getDate() == null || CommonPartnerRequest.getInstance().getDate().contentEquals("") ||
                        CommonPartnerRequest.getInstance().getTime() == null || CommonPartnerRequest.getInstance().getTime().contentEquals("")){
                    showToast("모든 정보를 입력해주세요!");
                } else {
                    // The summary screen receives no extras; it works from the shared request.
                    startActivity(new Intent(m_context, DogBeautyCareSummary.class));
                }
            } else if (id == R.id.btn_left) {
                back();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // System back and the header's back button both go through back(), so the cleanup also
        // runs on system back.
        back();
    }

    /**
     * Removes the surcharges and their items, then clears date, time and both addresses from the
     * shared request so the next visit starts without them.
     */
    private void back(){
        Log.d("back: TAG_VM", CommonPartnerRequest.getInstance().getItem());
        Log.d("back: TAG_VM", CommonPartnerRequest.getInstance().getPrice());
        // Undoes only the surcharges this screen added before the shared request's price is left
        // for the previous screen: each surcharge item present in the item text is removed along
        // with its price. Example: holiday price 10000 and night price 5000 on a Saturday night
        // slot subtracts 15000.
        if(m_viewModel != null) {
            // Each surcharge is checked separately, so a weekend night booking loses both items
            // and both prices.
            String str = CommonPartnerRequest.getInstance().getItem();
            if(str.contains("주말(공휴일)")) {         // 주말 시간
                m_viewModel.addPrice(-Integer.parseInt(m_viewModel.getHolidayPrice()));
                str = removeItem(str, "주말(공휴일)");
            }
            if(str.contains("야간 미용")) {         // 야간 시간
                m_viewModel.addPrice(-Integer.parseInt(m_viewModel.getAfterTimePrice()));
                str = removeItem(str, "야간 미용");
            }
            // Written back even when neither label was found. removeItem is not called then, so
            // the text is unchanged.
            CommonPartnerRequest.getInstance().setItem(str);
        }

        // Cleared even without a view model. The request keeps only the item text and price from
        // before this screen.
        CommonPartnerRequest.getInstance().setDate("");
        CommonPartnerRequest.getInstance().setTime("");
        CommonPartnerRequest.getInstance().setAddress("");
        CommonPartnerRequest.getInstance().setAddressDetail("");
        finish();
    }

    /**
     * Rebuilds the item text without any piece that contains the label. Example: pieces "X",
     * "주말(공휴일)…" and "Y" become "X" and "Y", each ended by the row delimiter.
     */
    private String removeItem(String strItem, String strLabel) {
        StringBuilder newSB = new StringBuilder();
        for(String piece : strItem.split("\\+")) {
            // Empty pieces, such as the one after a trailing '+', are dropped too, so the rebuilt
            // text has no empty rows.
            if(!piece.contentEquals("") && !piece.contains(strLabel)) {
                newSB.append(piece).append(GlobalVar.Delimiter.SECOND_ROW_DEL);
            }
        }
        return newSB.toString();
    }
    // endregion end of Override Method - Listener
}
