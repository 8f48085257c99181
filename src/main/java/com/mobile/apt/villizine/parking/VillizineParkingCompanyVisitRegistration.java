/*
 * Screen where a logged-in resident registers a visiting car for parking: it shows the resident's
 * unit, takes a car number and a start and end date, checks them, asks for confirmation and posts
 * an encrypted HTTP request. onInit uses the views looked up in onRegisterHandler, so that lookup
 * must run first. The date pickers are bounded by two day counts that the launching Intent may
 * override. getEditInfo fills the shared insert object, and insertData sends it. m_handlerInsert
 * handles the reply and, on success, puts the car number at the front of a comma-terminated list
 * in preferences that is capped at five entries. createWordCarNumber turns that list into tappable
 * chips that fill in or delete a number.
 */
package com.mobile.apt.villizine.parking;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class VillizineParkingCompanyVisitRegistration extends BaseActivity {
    private static final String TAG = "VillizineParkingCompanyVisitRegistration";

    /**
     * Request payload. getEditInfo fills it only after validation passes, and insertData and
     * m_handlerInsert read the car number and dates from it. It is created in onInit only when a
     * user is logged in.
     */
    private VillizineParkingCompanyVisitRegistrationInfo m_VillizineParkingCompanyVisitRegistrationInfoInsert;
    private TextView txtv_DongHo = null;
    private EditText editv_CarNumber = null;

    private Button btn_Regist = null;
    private TextView txtv_StartDate = null;
    private TextView txtv_EndDate = null;
    private LinearLayout lyRecentWord = null;

    /**
     * Holds the recent car number list under the key PREF_PARKING_RECENT_CARNUMBER. It is created
     * in onInit only on the logged-in path, before createWordCarNumber reads it.
     */
    VillizinePreference m_preference;
    private InputMethodManager inputMethodManager;
    private boolean m_bLockRequest;

    private LinearLayout lyMain = null;

    /**
     * deleteWordCarNumber uses these stored row layouts to remove every chip row before
     * rebuilding; the array holds five rows.
     */
    LinearLayout [] arrLyWord = new LinearLayout[5]; // 자동완성단어들 줄별 레이아웃

    /**
     * Unit values copied from the login info in onInit; they are shown on screen and copied into
     * the insert object by getEditInfo.
     */
    private String m_strDong = "";
    private String m_strHo = "";
    private int m_nDayConutRegVisit = 3; // 방문예약을 받아줄 기간
    private int m_nVisitMaxStartDay = 15; // 방문예약을 받아줄 시작일 기간

    @Override
    protected int getContentViewResource() { return R.layout.villizine_parking_company_visit_registration; }
    @Override
    protected void onRegisterHandler() {
        // The measured width of this container later sets how wide a chip row may grow before
        // createWordCarNumber wraps to a new row.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);

        txtv_DongHo=(TextView)findViewById(R.id.txt_dongho);
        editv_CarNumber=(EditText)findViewById(R.id.edit_carnumber);
        txtv_StartDate=(TextView)findViewById(R.id.txt_start_date);
        txtv_EndDate=(TextView)findViewById(R.id.txt_end_date);
        btn_Regist=(Button)findViewById(R.id.btn_Rsgist);
        lyRecentWord=findViewById(R.id.ly_recentword);
        lyMain=findViewById(R.id.ly_main);
    }
    @Override
    protected void onInitTopHeaderLayout() {
        // The method returns early if there is no header or the 28dp height converts to a negative
        // value, leaving the header untouched.
        TopHeaderLayout topLayout=getTopHeaderLayout();
        if(topLayout==null) return;

        int nHeight = NumberUtility.getDpToPixel(this, 28);
        if(nHeight<0) return;

        // The left header button is restyled as a plain text Cancel button and routed to the
        // shared click listener, whose btn_left case opens the cancel confirmation.
        topLayout.setLeftButtonDefaultSetting(false);

        Button btn_left= topLayout.findViewById(R.id.btn_left);
        if(btn_left!=null) {
            btn_left.setText(R.string.cancel);
            btn_left.setPadding(4, 0, 0, 0);
            btn_left.setBackgroundResource(android.R.color.transparent);
            btn_left.setTextColor(Color.parseColor("#666666"));
            btn_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btn_left.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btn_left.setOnClickListener(m_onClickListener);
            btn_left.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nHeight);
            param.addRule(RelativeLayout.RIGHT_OF, 1);
            btn_left.setLayoutParams(param);
        }
        topLayout.setCustomTitle(true);
        topLayout.setCustomTitleTextResource(R.string.parking_title_visitreg);

    }
    @Override
    protected void onInit() {
        // Pan mode keeps the car number field visible above the soft keyboard without resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Intent intent = getIntent();
        if(null != intent)
        {
            // Extras override the field defaults (3 and 15) only when present; otherwise the
            // defaults stay.
            m_nDayConutRegVisit=intent.getIntExtra("PARKING_DAYCONUTREGVISIT", m_nDayConutRegVisit); // 방문예약을 받아줄 기간
            m_nVisitMaxStartDay=intent.getIntExtra("PARKING_VISITMAXSTARTDAY", m_nVisitMaxStartDay); // 방문예약을 받아줄 시작일 기간
        }

        btn_Regist.setOnClickListener(m_onClickListener);
        txtv_StartDate.setOnClickListener(m_onClickListener);
        txtv_EndDate.setOnClickListener(m_onClickListener);
        lyMain.setOnClickListener(m_onClickListener);

        VillizineUserInfo loginfo = g_App.getLoginUserInfo();

        // Only a logged-in user gets the unit text, today's dates, the insert object, the
        // preference store and the chips; none of these are set up otherwise.
        if(null != loginfo && g_App.isLogin()) {
            m_strDong = loginfo.strDong;
            m_strHo = loginfo.strHo;
            txtv_DongHo.setText(m_strDong + "동 " + m_strHo + "호");

            Calendar nowtime = Calendar.getInstance();
            SimpleDateFormat sdfnow = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
            // Both dates start as today in yyyy-MM-dd form; setStartdate, setEnddate and
            // getEditInfo later parse exactly this shape.
            String strNow = sdfnow.format(nowtime.getTime());
            txtv_StartDate.setText(strNow);
            txtv_EndDate.setText(strNow);
            // 처음시작시간 현재시간으로 맞추기
            m_VillizineParkingCompanyVisitRegistrationInfoInsert = new VillizineParkingCompanyVisitRegistrationInfo();

            m_preference = new VillizinePreference(this);

            createWordCarNumber(); // 예전 차량번호자동완성단어 생성
        }
    }

    private void createWordCarNumber(){
        // Entries are stored newest first, each followed by a comma, for example
        // "34나5678,12가3456,".
        String strRecentCarNumber=m_preference.getValue("PREF_PARKING_RECENT_CARNUMBER",""); // 특정키로 저장돼있는 예전 차량번호들 가져오기
        String [] strRecentCarNumberArr = strRecentCarNumber.split(","); // 차량번호들 쪼개기

        // Splitting an empty string yields one empty element, not zero, so the contentEquals check
        // is what catches an empty list and hides the chip area.
        if(strRecentCarNumber.contentEquals("") || 0>=strRecentCarNumberArr.length) {
            lyRecentWord.setVisibility(View.GONE);
            return;
        }

        lyRecentWord.setVisibility(View.VISIBLE);

        // measure(0,0) asks for the natural size before layout, so a width is available while the
        // chips are still being built.
        m_lyMainChangeSize.measure(0,0);
        int nFullWidth = DpToPx(m_lyMainChangeSize.getMeasuredWidth())-DpToPx(40); // 이정도넘으면 다음 줄에 붙이기
        int nNowWidth =0;
        LinearLayout lyOneLine=null;
        int nLineCnt=0;
        // Each number becomes a chip of text plus an X button, and chips are added left to right.
        // nNowWidth keeps a running total of chip widths plus a 10dp margin each. When adding a
        // chip would pass nFullWidth, a new row is started with that chip.
        for (int nWordCnt = 0; nWordCnt < strRecentCarNumberArr.length; nWordCnt++) {
            // The first chip always gets a fresh row, so there is a row to add to before any width
            // check.
            if(nWordCnt==0){
                lyOneLine=new LinearLayout(this);
                lyOneLine.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));
                lyOneLine.setOrientation(LinearLayout.HORIZONTAL);
                lyRecentWord.addView(lyOneLine);
                arrLyWord[nLineCnt++]=lyOneLine; // 라인수만큼 레이아웃
            }
            final String strCarNumber=strRecentCarNumberArr[nWordCnt];

            LinearLayout lyWord = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DpToPx(35)
            );
            layoutParams.setMargins(DpToPx(10),0,0,0);

            lyWord.setLayoutParams(layoutParams);
            lyWord.setBackgroundResource(R.drawable.villizine_word_round_grey);
            lyWord.setGravity(Gravity.CENTER);
            lyWord.setOrientation(LinearLayout.HORIZONTAL);

            // 자동완성단어
            final TextView txtvCarNumber = new TextView(this);
            txtvCarNumber.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            txtvCarNumber.setPadding(DpToPx(10),0,0,0);
            txtvCarNumber.setSingleLine();
            txtvCarNumber.setTextColor(getResources().getColor(R.color.villizine_black));
            txtvCarNumber.setTextSize(14);
            txtvCarNumber.setText(strCarNumber);
            txtvCarNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { // 예전차량번호단어 클릭 시
                    // Tapping a chip copies its number into the input field; it does not register
                    // anything.
                    editv_CarNumber.setText(txtvCarNumber.getText()); // 차량번호란에 단어 넣기
                }
            });
            lyWord.addView(txtvCarNumber);

            // x버튼 만들기
            Button btnWord = new Button(this);
            btnWord.setLayoutParams(new LinearLayout.LayoutParams(
                    DpToPx(20),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            btnWord.setGravity(Gravity.CENTER);
            btnWord.setPadding(DpToPx(5),0,DpToPx(8),0);
            btnWord.setBackgroundColor(0);
            btnWord.setTextColor(getResources().getColor(R.color.villizine_line_grey));
            btnWord.setTextSize(14);
            btnWord.setText("X");
            btnWord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { // 예전차량번호삭제
                    // The X button deletes by the chip's displayed text, which matches the stored
                    // entry.
                    deleteWordCarNumber(txtvCarNumber.getText().toString());
                }
            });
            lyWord.addView(btnWord);

            lyWord.measure(0,0);
            // The chip's width plus its 10dp left margin is added first, so the check below
            // compares the total as if this chip were already placed.
            nNowWidth+=(DpToPx(lyWord.getMeasuredWidth())+DpToPx(10)); // 이 단어를 붙였을때 줄을 넘기는지 체크하기 위해
            if(nFullWidth<nNowWidth){
                lyOneLine=new LinearLayout(this);
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setMargins(0,DpToPx(10),0,0);

                lyOneLine.setLayoutParams(layoutParams);
                lyOneLine.setOrientation(LinearLayout.HORIZONTAL);
                lyRecentWord.addView(lyOneLine);
                // The overflowing chip becomes the first child of the new row, which gets a 10dp
                // top gap from the previous row.
                lyOneLine.addView(lyWord);
                arrLyWord[nLineCnt++]=lyOneLine;
                // The running width restarts from this chip alone, since it now sits at the start
                // of the new row.
                nNowWidth=(DpToPx(lyWord.getMeasuredWidth())+DpToPx(10)); // 새 줄의 현재 너비
            }
            else{
                lyOneLine.addView(lyWord);
            }
        }
    }
    private void deleteWordCarNumber(final String strCarNumber){ // 입력받은 차량번호를 자동완성단어에서 삭제
        final String strSumRecentCarNumber=m_preference.getValue("PREF_PARKING_RECENT_CARNUMBER","");
        // Each stored entry ends with a comma, so removing number-plus-comma drops both the entry
        // and its separator: "A,B,C," with B becomes "A,C,".
        String strNewRecentCarNumber=strSumRecentCarNumber.replace(strCarNumber+",", ""); // 삭제할 차량번호 빼기
        m_preference.put("PREF_PARKING_RECENT_CARNUMBER",strNewRecentCarNumber);
        // All existing rows are removed before the rebuild; otherwise createWordCarNumber would
        // append a second set of chips under the old ones.
        for(int nLine=0;nLine<arrLyWord.length;nLine++){
            if(null != arrLyWord[nLine])lyRecentWord.removeView(arrLyWord[nLine]);
        }
        createWordCarNumber(); // 단어들 다시 만들기
    }
    private int DpToPx(final int nDpSize){
        // A negative result from the conversion is clamped to 0, so callers never get a negative
        // size or margin.
        int nPxSize=NumberUtility.getDpToPixel(m_context,nDpSize);
        if(nPxSize<0) return 0;
        return nPxSize;
    }

    private void setStartdate(Context cxt, TextView dateEdit) {
        Calendar nowtime = Calendar.getInstance();
        final SimpleDateFormat sdfinsert = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        final SimpleDateFormat sdfui = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

        // Dashes are stripped before slicing by position, for example "2024-03-05" becomes
        // "20240305", giving year 2024, month 3 minus 1 for the zero-based Calendar month, and day
        // 5.
        final String strStartDate=txtv_StartDate.getText().toString().replaceAll("-","");
        int nSYear = Integer.parseInt(strStartDate.substring(0,4));
        int nSMonth = Integer.parseInt(strStartDate.substring(4,6))-1;
        if(nSMonth==0){ // 1월은 전년도 12로 지정(다음해 1월로 넘어감)
            nSYear--;
            nSMonth=12;
        }
        final int nSDay = Integer.parseInt(strStartDate.substring(6,8));

        DatePickerDialog datePicker = new DatePickerDialog(
                cxt,R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int nYear, int nMonth, int nDay) {
                        Calendar calendar_date = Calendar.getInstance();
                        calendar_date.set(nYear, nMonth, nDay);

                        txtv_StartDate.setText(sdfinsert.format(calendar_date.getTime()));
                        // Picking a start date also sets the end date to that same day, so the end
                        // never precedes the new start. This also keeps the end picker's minimum,
                        // the start date, consistent with the end's value.
                        txtv_EndDate.setText(sdfui.format(calendar_date.getTime()));
                    }
                }, nSYear, nSMonth, nSDay);
        // The lower bound is the current moment, so days before today cannot be picked.
        datePicker.getDatePicker().setMinDate(nowtime.getTime().getTime()); // 현재 날짜 이후로 선택 가능
        Calendar calendar = Calendar.getInstance();
        // The upper bound is today plus m_nVisitMaxStartDay days; with the default 15, a start
        // chosen on the 1st can be at most the 16th.
        calendar.add(Calendar.DATE, m_nVisitMaxStartDay);
        datePicker.getDatePicker().setMaxDate(calendar.getTime().getTime()); // 정해진 기간만큼
        datePicker.show();
    }

    private void setEnddate (final Context cxt, TextView dateEdit) {
        Calendar nowtime = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

        final String strEndDate=txtv_EndDate.getText().toString().replaceAll("-","");
        int nYear = Integer.parseInt(strEndDate.substring(0,4));
        int nMonth = Integer.parseInt(strEndDate.substring(4,6))-1;
        if(nMonth==0){ // 1월은 전년도 12로 지정(다음해 1월로 넘어감)
            nYear--;
            nMonth=12;
        }
        final int nDay = Integer.parseInt(strEndDate.substring(6,8));

        DatePickerDialog datePicker = new DatePickerDialog(
                cxt,R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int nYear, int nMonth, int nDay) {
                        Calendar calendar_date = Calendar.getInstance();
                        calendar_date.set(nYear, nMonth, nDay);

                        // Only the end date changes here; the start stays as it was.
                        txtv_EndDate.setText(sdf.format(calendar_date.getTime()));
                    }
                }, nYear, nMonth, nDay);

        // This Calendar keeps the current time of day, and only the year, month and day are
        // replaced. The bounds below are therefore at that clock time on the start date.
        Calendar startCalendar = Calendar.getInstance();
        final String strStartDate=txtv_StartDate.getText().toString().replaceAll("-","");
        int nSYear = Integer.parseInt(strStartDate.substring(0,4));
        int nSMonth = Integer.parseInt(strStartDate.substring(4,6))-1;
        if(nSMonth==0){ // 1월은 전년도 12로 지정(다음해 1월로 넘어감)
            nSYear--;
            nSMonth=12;
        }
        final int nSDay = Integer.parseInt(strStartDate.substring(6,8));
        startCalendar.set(nSYear, nSMonth, nSDay);

        long lMinDate=startCalendar.getTime().getTime();
        // The window is m_nDayConutRegVisit whole days in milliseconds after the start; with the
        // default 3 that is 3*24*60*60*1000 = 259,200,000 ms. The 24L keeps the product in long
        // arithmetic.
        long lMaxDate=lMinDate+(m_nDayConutRegVisit*24L*60*60*1000);
        datePicker.getDatePicker().setMinDate(lMinDate); // 시작일이후로 선택 가능
        datePicker.getDatePicker().setMaxDate(lMaxDate); // 시작일기준으로 n일 후 까지 설정하도록
        datePicker.show();
    }

    /**
     * Returns true only when the car number and both dates can be read and formatted, and only
     * then writes them into the insert object. Any null view or text returns false without a
     * message.
     */
    private boolean getEditInfo(){
        if(null==txtv_DongHo) return false;
        if(null==txtv_DongHo.getText()) return false;
        String strDongHo = txtv_DongHo.getText().toString();
        if(null==strDongHo) return false;
        if(null==editv_CarNumber) return false;
        if(null==editv_CarNumber.getText()) return false;
        String strCarNumber = editv_CarNumber.getText().toString();
        if(null==strCarNumber) return false;
        // Leading and trailing whitespace is trimmed and inner spaces are removed, so "12가 3456"
        // is sent as "12가3456". A number left empty shows a prompt and blocks the request.
        strCarNumber=strCarNumber.trim();
        strCarNumber=strCarNumber.replaceAll(" ","");
        if(strCarNumber.contentEquals("")) {
            showToast("차량번호를 입력해주세요.");
            return false;
        }

        if(null==txtv_StartDate) return false;
        if(null==txtv_StartDate.getText()) return false;
        String strStartDate = txtv_StartDate.getText().toString();
        if(strStartDate == ""){
            if(strStartDate.trim().contentEquals("")) showToast("방문날짜를 선택해주세요.");
            return false;
        }
        // Year, month and day are cut from fixed positions of yyyy-MM-dd and joined without
        // dashes, so "2024-03-05" becomes "20240305", the form sent to the server.
        strStartDate=strStartDate.substring(0,4).replaceFirst("^(?!$)","")+ strStartDate.substring(5,7).replaceFirst("^(?!$)","")+ strStartDate.substring(8,10).replaceFirst("^(?!$)","");
        if(null==txtv_EndDate) return false;
        if(null==txtv_EndDate.getText()) return false;
        String strEndDate = txtv_EndDate.getText().toString();
        if(strEndDate == ""){
            if(strEndDate.trim().contentEquals("")) showToast("방문종료날짜를 선택해주세요.");
            return false;
        }
        // The end date gets the same yyyyMMdd conversion as the start date.
        strEndDate=strEndDate.substring(0,4).replaceFirst("^(?!$)","")+ strEndDate.substring(5,7).replaceFirst("^(?!$)","")+ strEndDate.substring(8,10).replaceFirst("^(?!$)","");

        // DB insert용 객체
        m_VillizineParkingCompanyVisitRegistrationInfoInsert.strDong=m_strDong;
        m_VillizineParkingCompanyVisitRegistrationInfoInsert.strHo=m_strHo;
        m_VillizineParkingCompanyVisitRegistrationInfoInsert.strCarNumber=strCarNumber;
        m_VillizineParkingCompanyVisitRegistrationInfoInsert.strStartDate=strStartDate;
        m_VillizineParkingCompanyVisitRegistrationInfoInsert.strEndDate=strEndDate;

        return true;

    }

    private void cancelWrite() {
        // Yes closes the screen without sending anything; No only dismisses the dialog.
        AlertDialog.Builder ab = new AlertDialog.Builder(VillizineParkingCompanyVisitRegistration.this, R.style.custom_alert);
        ab.setTitle("취소")
                .setMessage("방문예약 진행을 취소 하시겠습니까?")
                .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.negative_button, null).show();
    }
    View.OnClickListener m_onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {

            // Click handling is dispatched by view id for the header Cancel button, Register, both
            // date fields and the background layout.
            switch (v.getId())  {
                case R.id.btn_left:
                    cancelWrite();
                    break;
                case R.id.btn_Rsgist:
                    // The confirmation dialog is built only after validation passes, so insertData
                    // always sees a filled insert object.
                    if(!getEditInfo()) return; // 정보 다 받고 점검

                    AlertDialog.Builder ab = new AlertDialog.Builder(
                            VillizineParkingCompanyVisitRegistration.this, R.style.custom_alert);
                    ab.setTitle("방문 예약")
                            .setMessage("방문 예약을 하시겠어요?")
                            .setPositiveButton(R.string.positive_button,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            insertData();
                                        }
                                    })
                            .setNegativeButton(R.string.negative_button, null)
                            .show();
                    break;
                case R.id.txt_start_date:

                    // For this one apartment code, tapping a date shows a same-day-only notice and
                    // opens no picker, so both dates stay at today as set in onInit.
                    if (g_App.getLoginUserInfo().strAptCode.contentEquals("28784")) {
                        // 특정 단지는 방문예약 당일만 가능하도록
                        new AlertDialog.Builder(m_context, R.style.custom_alert)
                                .setMessage("방문예약은 당일만 가능합니다.")
                                .setTitle("방문예약")
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                    } else {
                        setStartdate(m_context, txtv_StartDate);
                    }
                    break;
                case R.id.txt_end_date:

                    if (g_App.getLoginUserInfo().strAptCode.contentEquals("28784")) {
                        // 특정 단지는 방문예약 당일만 가능하도록
                        new AlertDialog.Builder(m_context, R.style.custom_alert)
                                .setMessage("방문예약은 당일만 가능합니다.")
                                .setTitle("방문예약")
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                    } else {
                        setEnddate(m_context, txtv_EndDate);
                    }
                    break;
                case R.id.ly_main:
                    // A tap on the background hides the keyboard opened for the car number field.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editv_CarNumber.getWindowToken(), 0);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the header Cancel button instead of closing
        // at once.
        cancelWrite();
    }
    // 일반 정보를 DB에 저장하는 함수
    private void insertData(){
        // The server path is built from the login's parking company value, so each company has its
        // own endpoint under the app's server root.
        VillizineUserInfo loginfo = g_App.getLoginUserInfo();
        if(null == loginfo) return;
        String strResultURL = g_App.getWAS_ROOT() + "apt_parking_" + loginfo.strAptParkingCompany + ".jsp";

        // The thread posts the form fields and reports back to m_handlerInsert through a Message
        // whose Bundle carries keys such as NETWORK, RESULT, ROW_COUNT, COL_COUNT, DATA and
        // ERRMSG.
        HttpEncryptCommThread httpEncryptCommThread = new HttpEncryptCommThread(this, m_handlerInsert);
        httpEncryptCommThread.setStrPostURL(strResultURL);
        httpEncryptCommThread.setBuffer("SID", "insert_visit_parkingcompany");
        httpEncryptCommThread.setBuffer("AptCode",loginfo.strAptCode);
        // Unit values are taken from the login info here, not from the insert object.
        httpEncryptCommThread.setBuffer("Dong",loginfo.strDong);
        httpEncryptCommThread.setBuffer("Ho",loginfo.strHo);
        // The car number and dates come from the insert object, in the trimmed form and the
        // yyyyMMdd form that getEditInfo produced.
        httpEncryptCommThread.setBuffer("CarNumber",m_VillizineParkingCompanyVisitRegistrationInfoInsert.strCarNumber);
        httpEncryptCommThread.setBuffer("StartDate",m_VillizineParkingCompanyVisitRegistrationInfoInsert.strStartDate);
        httpEncryptCommThread.setBuffer("EndDate",m_VillizineParkingCompanyVisitRegistrationInfoInsert.strEndDate);

        httpEncryptCommThread.start();
    }

    /**
     * The reply is checked in a fixed order: network, RESULT, non-empty positive row and column
     * counts, then non-empty DATA. Each failed check closes the wait state with endService and
     * stops. Only a RESULT failure also shows an alert, carrying the server's ERRMSG.
     */
    Handler m_handlerInsert = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle arg = msg.getData();
            if(arg==null) return;
            String strNetworkResult = arg.getString("NETWORK");
            // When there is no network, a toast is shown and endService closes the wait dialog.
            if(strNetworkResult!=null && strNetworkResult.contentEquals("NONE") )
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                endService();
                return;
            }

            // A missing RESULT is treated the same as any value other than SUCCESS.
            String strResult= arg.getString("RESULT");
            if(strResult==null || !strResult.contentEquals("SUCCESS") )
            {
                endService();
                String strErrorMessage = arg.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage);
                return;
            }

            String strRowCount= arg.getString("ROW_COUNT");
            if(strRowCount==null) {
                endService();
                return;
            }

            if(strRowCount.contentEquals("") ){
                endService();
                return;
            }

            String strColCount= arg.getString("COL_COUNT");
            if(strColCount==null) {
                endService();
                return;
            }

            if(strColCount.contentEquals("") ){
                endService();
                return;
            }
            // The counts are parsed only after being confirmed non-null and non-empty.
            int nRowCount=Integer.parseInt(strRowCount);
            if(nRowCount<=0) {
                endService();
                return;
            }

            int nColCount=Integer.parseInt(strColCount);
            if(nColCount<=0) {
                endService();
                return;
            }
            ArrayList<String> arrData=arg.getStringArrayList("DATA");
            if(null==arrData || arrData.size()<=0) {
                endService();
                return;
            }
            // endService runs before either result dialog, so the wait state closes whether the
            // first DATA value is OK or not.
            endService();

            // DB insert 결과 확인
            if(!arrData.get(0).contentEquals("OK")){
                new AlertDialog.Builder(m_context, R.style.custom_alert)
                        .setMessage("방문예약중 오류가 발생 하였습니다. 다시 시도해 주세요.")
                        .setTitle("방문예약")
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
                return;
            }
            // The new number plus a comma goes first. If it was already stored, its old copy is
            // removed so it moves to the front. For example, stored "A,B," plus B gives "B,A,",
            // while stored "A,B," plus C gives "C,A,B,".
            String strNewRecentCarNumber="";
            final String strSumRecentCarNumber=m_preference.getValue("PREF_PARKING_RECENT_CARNUMBER","");
            strNewRecentCarNumber=m_VillizineParkingCompanyVisitRegistrationInfoInsert.strCarNumber+",";// 새로운거 맨 앞에
            if(-1<strSumRecentCarNumber.indexOf(strNewRecentCarNumber)){ // 이미 있던 번호면 지웠다가 맨 앞에 추가해서 최신순으로
                strNewRecentCarNumber+=strSumRecentCarNumber.replace(strNewRecentCarNumber,"");
            }
            else { // 새 번호일 때
                strNewRecentCarNumber+=strSumRecentCarNumber;
            }

            // split drops the trailing empty piece after the last comma, so "C,A,B," counts as 3
            // entries.
            final String [] strRecentCarNumberArr = strNewRecentCarNumber.split(","); // 차량번호들 쪼개기
            // With more than five entries, only the first five, the newest, are kept and each is
            // given its trailing comma again; six entries become five.
            if(5<strRecentCarNumberArr.length){ // 최근 5개만 유지
                strNewRecentCarNumber="";
                for(int nC=0;nC<5;nC++){
                    strNewRecentCarNumber+=strRecentCarNumberArr[nC]+",";
                }
            }
            m_preference.put("PREF_PARKING_RECENT_CARNUMBER",strNewRecentCarNumber); // 최근 차량번호들 저장

            // The success dialog's button closes the screen; the recent list has already been
            // saved before it appears.
            new AlertDialog.Builder(m_context, R.style.custom_alert)
                    .setMessage("방문예약 되었습니다.")
                    .setTitle("방문예약")
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    };

    @Override
    protected void onActivityResult(int nRequestCode, int nResultCode, Intent data) {
        super.onActivityResult(nRequestCode, nResultCode, data);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Any touch reaching the activity hides the keyboard of whichever view has focus.
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if(focusView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(),0);
        }
        // Returning true marks every such touch as handled by the activity.
        return true;
    }
}
