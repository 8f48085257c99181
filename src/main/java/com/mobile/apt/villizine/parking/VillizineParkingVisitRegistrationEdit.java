/*
 * Runs the screen where a resident registers a visiting car for parking or edits an existing
 * registration, then sends it to the server. onRegisterHandler binds the views. onInit wires one
 * shared click listener, fills the form from the launching intent, and draws the recently used car
 * numbers, which shared preferences keep as one comma-separated string. Tapping the modify button
 * runs getEditInfo, which validates the form and copies it into the shared
 * m_VillizineParkingVisitRegistrationInfoInsert object; a confirm dialog then calls insertData or
 * updateData, depending on whether a visit id was received. Each request runs on an
 * HttpEncryptCommThread that reports to m_handlerInsert or m_handlerUpdate; on success that
 * handler moves the car number to the front of the recent list and closes the screen with
 * RESULT_OK.
 */
package com.mobile.apt.villizine.parking;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Activity built on BaseActivity, overriding its hooks; getContentViewResource names the layout
 * whose ids onRegisterHandler looks up.
 */
public class VillizineParkingVisitRegistrationEdit  extends BaseActivity {
    //인텐트로 넘겨받는 DATA
    public static final int EDIT_MODE_INSERT = 11;
    /**
     * Values expected in the REQUEST_CODE extra. setData stores the received value in m_nEditMode,
     * but the modify button chooses insert or update from the visit id, not from this mode.
     */
    public static final int EDIT_MODE_UPDATE = 12;

    /**
     * Set only by setData: the REQUEST_CODE extra, or EDIT_MODE_UPDATE when the intent carries no
     * extras.
     */
    private int m_nEditMode;
    /**
     * Copied from the VISITREGISTRATION_POSTID extra. It becomes strVisitId of the info object
     * only when a row item is also supplied, and a non-empty visit id is what routes the modify
     * button to updateData.
     */
    private String PostId;
    //UI 변수
    private TextView mDong = null;
    private TextView mHo = null;
    private EditText mCarNumber = null;
    private EditText mPhoneNumber= null;
    private EditText mReasonMemo = null;
    private Button mModify = null;
    private TextView mStartDate = null;
    private TextView mEndDate = null;
    private TextView mStartTime = null;
    private TextView mEndTime = null;
    private Button mbtnStartDate = null;
    private Button mbtnEndDate = null;
    private Button mbtnStartTime = null;
    private Button mbtnEndTime = null;
    private LinearLayout lyRecentWord = null;

    /**
     * Holds each row layout that createWordCarNumber creates, indexed from 0 in creation order, so
     * deleteWordCarNumber can detach them before redrawing.
     */
    LinearLayout[] arrLyWord = new LinearLayout[5]; //화면에 출력할 최근 차량번호 LinearLayout 배열
    private InputMethodManager inputMethodManager;

    /**
     * True between startService and endService, matching the time the wait dialog is shown.
     */
    private boolean m_bLockRequest;

    /**
     * One endpoint serves both insert and update; the SID buffer value tells the two requests
     * apart.
     */
    private String m_strServiceURL;

    /**
     * Created in onInit before createWordCarNumber reads from it, so that order in onInit must be
     * kept.
     */
    VillizinePreference m_preference;

    /**
     * Looks up the views by id in the layout from getContentViewResource. These fields stay null
     * until this runs, and onInit and setData use them without null checks.
     */
    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById( R.id.ly_mainchangesize );
        mDong = (TextView) findViewById(R.id.txt_dong);                  // 동
        mHo = (TextView) findViewById(R.id.txt_ho);                  // 호
        mCarNumber = (EditText)findViewById(R.id.edit_carnumber);   //차량번호
        mPhoneNumber = (EditText)findViewById(R.id.edit_phoneNumber2);    //휴대폰 번호
        // The watcher reformats the phone number as it is typed, grouping digits by the device
        // locale; getEditInfo keeps those separators when it stores the value.
        mPhoneNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        mReasonMemo = (EditText)findViewById(R.id.edit_Reason_memo); //방문사유
        mModify = (Button) findViewById(R.id.btn_Modify);
        mStartDate = (TextView)  findViewById(R.id.txt_start_date);
        mEndDate = (TextView)  findViewById(R.id.txt_end_date);
        mStartTime = (TextView)  findViewById(R.id.txt_start_Time);
        mEndTime = (TextView)  findViewById(R.id.txt_end_Time);
        mbtnStartDate = (Button) findViewById(R.id.btn_start_date);
        mbtnEndDate = (Button) findViewById(R.id.btn_end_date);
        mbtnStartTime = (Button) findViewById(R.id.btn_start_time);
        mbtnEndTime = (Button) findViewById(R.id.btn_end_time);
        lyRecentWord = (LinearLayout)findViewById(R.id.ly_recentword);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        // Turns the header's left button into a text-only cancel button that uses
        // m_onClickListener, where the btn_left id leads to cancelWrite.
        final TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if( topHeaderLayout == null ) return;

        int nLeftButtonViewId = R.id.btn_left;
        int nLeftButtonSize = NumberUtility.getDpToPixel(this, 28);
        // A negative size from getDpToPixel ends the setup early, so the custom title set at the
        // end of this method is skipped as well.
        if( nLeftButtonSize < 0 ) return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button viewLeftButton = (Button) topHeaderLayout.findViewById( nLeftButtonViewId );
        if( viewLeftButton != null ) {
            viewLeftButton.setText(R.string.cancel);
            viewLeftButton.setPadding( 4,   0, 0, 0 );
            viewLeftButton.setBackgroundResource(android.R.color.transparent);
            viewLeftButton.setTextColor( Color.parseColor("#666666") );
            viewLeftButton.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );
            viewLeftButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            viewLeftButton.setOnClickListener(m_onClickListener);
            viewLeftButton.setGravity(Gravity.CENTER_VERTICAL);

            // Height is 28dp converted to pixels; the width follows the button text.
            RelativeLayout.LayoutParams leftButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nLeftButtonSize );

            leftButtonParams.addRule(RelativeLayout.RIGHT_OF, 1);
            viewLeftButton.setLayoutParams(leftButtonParams);
        }
        topHeaderLayout.setCustomTitle( true );
        topHeaderLayout.setCustomTitleTextResource( R.string.parking_user_visit_regist_car );
    }
    /**
     * Creates the info object before setData writes into it, and the preference before
     * createWordCarNumber reads from it; moving these steps around would hit a null field.
     */
    @Override
    protected void onInit() {

        // Pan mode shifts the window so the focused field stays visible, instead of resizing the
        // layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Built from the application's WAS root plus the page name; insertData and updateData both
        // post here.
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_parking.jsp";



        mModify.setOnClickListener(m_onClickListener);
        mbtnStartDate.setOnClickListener(m_onClickListener);
        mbtnStartTime.setOnClickListener(m_onClickListener);
        mbtnEndDate.setOnClickListener(m_onClickListener);
        mbtnEndTime.setOnClickListener(m_onClickListener);

        m_VillizineParkingVisitRegistrationInfoInsert = new VillizineParkingVisitRegistrationInfo();
        setData();//리스트뷰의 데이터 받아와서 UI에 뿌려줌

        m_preference = new VillizinePreference(this);//PREFERENCE 선언

        createWordCarNumber();
    }

    /**
     * Fills the form from the launching intent. Without extras the mode falls back to
     * EDIT_MODE_UPDATE. Without a VISITREGISTRATION_ROWITEM parcel the editable fields stay empty
     * and strVisitId stays null, which later sends the modify button to insertData.
     */
    private void setData(){

        Intent intent = getIntent();

        String strPostId = intent.getStringExtra("VISITREGISTRATION_POSTID");

        VillizineParkingVisitListRowItem rowItem = null;

        if( intent != null ) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                m_nEditMode = extras.getInt("REQUEST_CODE");
            }else{
                m_nEditMode = EDIT_MODE_UPDATE;
            }

            if (extras != null) {
                rowItem = extras.getParcelable("VISITREGISTRATION_ROWITEM");
            }

            PostId = strPostId;
        }

        // Copying the whole row item also keeps fields the form does not show, such as the apt
        // code and name; getEditInfo later overwrites only the edited fields, so these survive.
        if( rowItem != null ) {
            m_VillizineParkingVisitRegistrationInfoInsert.strVisitId = PostId;
            m_VillizineParkingVisitRegistrationInfoInsert.strAptCod = rowItem.getAptCode();
            m_VillizineParkingVisitRegistrationInfoInsert.strDong = rowItem.getDong();
            m_VillizineParkingVisitRegistrationInfoInsert.strHo = rowItem.getHo();
            m_VillizineParkingVisitRegistrationInfoInsert.strCarNumber = rowItem.getCarNumber();
            m_VillizineParkingVisitRegistrationInfoInsert.strVisitPhone = rowItem.getPhone();
            m_VillizineParkingVisitRegistrationInfoInsert.strName = rowItem.getName();
            m_VillizineParkingVisitRegistrationInfoInsert.strStartDate = rowItem.getStartDate();
            m_VillizineParkingVisitRegistrationInfoInsert.strEndDate = rowItem.getEndDate();
            m_VillizineParkingVisitRegistrationInfoInsert.strVisitReason = rowItem.getVisitReason();

            mCarNumber.setText(m_VillizineParkingVisitRegistrationInfoInsert.strCarNumber);
            mPhoneNumber.setText(m_VillizineParkingVisitRegistrationInfoInsert.strVisitPhone);
            mReasonMemo.setText(m_VillizineParkingVisitRegistrationInfoInsert.strVisitReason);

            //시작일 substring으로 날려서 년 월 일 시 분으로 나눠서 저장한 것
            String startDate = m_VillizineParkingVisitRegistrationInfoInsert.strStartDate;
            // Expects a packed digit string of at least 12 characters: year at 0-3, month at 4-5,
            // day at 6-7, hour at 8-9, minute at 10-11. A shorter string makes substring throw.
            // The replaceFirst pattern matches the empty position at the start of a non-empty
            // string and replaces it with nothing, so each part comes out unchanged.
            String startYear = startDate.substring(0,4).replaceFirst("^(?!$)","");
            String startMonth = startDate.substring(4,6).replaceFirst("^(?!$)","");
            String startDay = startDate.substring(6,8).replaceFirst("^(?!$)","");;
            String startHour = startDate.substring(8,10).replaceFirst("^(?!$)","");;
            String startMinute = startDate.substring(10,12).replaceFirst("^(?!$)","");;

            //저장한 날짜를 텍스트뷰에 세팅함
            mStartDate.setText(startYear+"-"+startMonth+"-"+startDay);
            // For a value whose characters 8-11 are 1430 this label reads 14:30. Both labels use
            // the fixed-position shapes that getEditInfo later slices apart again.
            mStartTime.setText(startHour+":"+startMinute);



            //종료일 substring으로 날려서 년 월 일 시 분으로 나눠서 저장한 것
            String endDate = m_VillizineParkingVisitRegistrationInfoInsert.strEndDate;
            // The end date uses the same 12-character layout as the start date, with the same
            // throw on shorter input.
            String endYear = endDate.substring(0,4).replaceFirst("^(?!$)","");;
            String endMonth= endDate.substring(4,6).replaceFirst("^(?!$)","");;
            String endDay = endDate.substring(6,8).replaceFirst("^(?!$)","");;
            String endHour = endDate.substring(8,10).replaceFirst("^(?!$)","");;
            String endMinute = endDate.substring(10,12).replaceFirst("^(?!$)","");;


            //저장한 날짜를 텍스트뷰에 세팅함
            mEndDate.setText(endYear+"-"+endMonth+"-"+endDay);
            mEndTime.setText(endHour+":"+endMinute);


            //----------------------리스트뷰에서 받아온 데이터 세팅끝------------------------//
        }

        // Dong and ho labels come only from the logged-in user, never from the row item; without a
        // login they keep the layout's text.
        VillizineUserInfo userInfo = g_App.getLoginUserInfo();
        if( userInfo != null && g_App.isLogin() ) {
            mDong.setText(userInfo.strDong);
            mHo.setText(userInfo.strHo);

        }

    }


    //최근 입력 차량번호 SHARED PREFERENCE 데이터 가져와서 화면에 출력하기
    private void createWordCarNumber(){

        //최근 입력 차량번호 SHARED PREFERENCE 데이터 가져오기
        String strCarNumberTotal = m_preference.getValue("PREF_PARKING_RECENT_CARNUMBER", "");
        // split drops trailing empty strings, so a stored A,B, gives two entries, while an empty
        // stored value gives a single empty entry. That is why the contentEquals check, not the
        // length, is what hides the panel.
        String[] arrCarNumber = strCarNumberTotal.split(",");

        if( strCarNumberTotal.contentEquals("") || arrCarNumber.length <=0 ){
            lyRecentWord.setVisibility(View.GONE);
            return;
        }
        else
            lyRecentWord.setVisibility(View.VISIBLE);

        // Counts the rows created so far and doubles as the next free index in arrLyWord.
        int nLine = 0; // 한줄에 추가된 문자열 개수

        // Measuring with 0,0 asks for the unspecified size, so a width is available even before
        // layout. The width goes through DpToPx like the chip widths below, so both sides of the
        // wrap test are computed the same way, and 40dp is subtracted as side space.
        m_lyMainChangeSize.measure(0,0);
        int nDispInnerWidth = DpToPx(m_lyMainChangeSize.getMeasuredWidth())- DpToPx(40);
        int nLineTotalWidth = 0; // 한줄 넓이
        LinearLayout lyLine = null;

        for( int i = 0; i < arrCarNumber.length; i++ ){
            // The first chip always gets a fresh row, so lyLine is non-null before any chip is
            // added to it.
            if( i == 0 ){
                lyLine = new LinearLayout(this);
                lyLine.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
                lyLine.setOrientation( LinearLayout.HORIZONTAL );


                lyRecentWord.addView( lyLine );
                arrLyWord[nLine] = lyLine;
                nLine++;
            }

            final String strCarNumber = arrCarNumber[i];

            // Each chip is a rounded box holding the number text followed by an X button.
            LinearLayout lyCarNumber = new LinearLayout(this);
            LinearLayout.LayoutParams lpCarNumber = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DpToPx(35));
            lpCarNumber.setMargins(DpToPx(10), 0, 0, 0);
            lyCarNumber.setLayoutParams(lpCarNumber);
            lyCarNumber.setBackgroundResource(R.drawable.villizine_word_round_grey);
            lyCarNumber.setGravity(Gravity.CENTER);
            lyCarNumber.setOrientation(LinearLayout.HORIZONTAL);

            final TextView txtvCarNumber = new TextView(this);
            txtvCarNumber.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            txtvCarNumber.setPadding(DpToPx(10), 0, 0, 0);
            txtvCarNumber.setSingleLine();
            txtvCarNumber.setTextColor(getResources().getColor(R.color.villizine_black));
            txtvCarNumber.setTextSize(14);
            txtvCarNumber.setText(strCarNumber);
            // Tapping the text copies that number into the car number field, replacing whatever
            // was typed.
            txtvCarNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mCarNumber.setText(txtvCarNumber.getText());
                }
            });
            lyCarNumber.addView(txtvCarNumber);

            //텍스트뷰 뒤에 붙일 X 버튼 추가
            Button btnDel = new Button(this);
            btnDel.setLayoutParams(new LinearLayout.LayoutParams(DpToPx(20), LinearLayout.LayoutParams.WRAP_CONTENT));
            btnDel.setGravity(Gravity.CENTER);
            btnDel.setPadding(DpToPx(5), 0, DpToPx(8), 0);
            btnDel.setBackgroundColor(Color.TRANSPARENT);
            btnDel.setTextColor(getResources().getColor(R.color.villizine_line_grey));
            btnDel.setTextSize(14);
            btnDel.setText("X");

            //X 버튼을 클릭시 리스트 삭제
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion goes through the stored preference and a full redraw rather than
                    // removing only this chip.
                    deleteWordCarNumber(txtvCarNumber.getText().toString());
                }
            });
            lyCarNumber.addView(btnDel);

            // Chip width plus its 10dp left margin is added to the running row width. Example:
            // with an inner width of 600 and chips of 250, the first two total 500 and share a
            // row; the third brings the total to 750, so a new row with a 10dp top margin starts,
            // holding that chip, and the running total resets to 250.
            lyCarNumber.measure(0, 0);
            int nWordWidth = DpToPx(lyCarNumber.getMeasuredWidth()) + DpToPx(10);
            nLineTotalWidth += nWordWidth;

            if (nDispInnerWidth < nLineTotalWidth) {
                lyLine = new LinearLayout(this);
                LinearLayout.LayoutParams lplyLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lplyLine.setMargins(0, DpToPx(10), 0, 0);
                lyLine.setLayoutParams(lplyLine);
                lyLine.setOrientation(LinearLayout.HORIZONTAL);

                lyRecentWord.addView(lyLine);
                lyLine.addView(lyCarNumber);
                arrLyWord[nLine] = lyLine;
                nLine++;
                nLineTotalWidth = nWordWidth;
            } else {
                lyLine.addView(lyCarNumber);
            }
        }
    }


    //최근 입력 차량번호 리스트 삭제
    private void deleteWordCarNumber(String strCarNumber){


        //SHARED PREFRENCE 삭제된 데이터 적용
        String strOriginData = m_preference.getValue("PREF_PARKING_RECENT_CARNUMBER", "");
        // Removes the number together with its trailing comma, everywhere it occurs; for example,
        // deleting B from A,B,C, stores A,C,.
        String replaceData = strOriginData.replace(strCarNumber+",","");
        m_preference.put("PREF_PARKING_RECENT_CARNUMBER",replaceData);

        //화면에 적용 하기 위해서 새로그림
        for(int i=0; i<arrLyWord.length; i++) {
            // Detaches every row recorded in arrLyWord before createWordCarNumber rebuilds the
            // panel from the updated preference, so no chip is drawn twice.
            if( arrLyWord[i] != null )
                lyRecentWord.removeView(arrLyWord[i]);
        }
        createWordCarNumber();
    }


    /**
     * Converts through NumberUtility with the base class's m_context and turns any negative result
     * into 0, so layout sizes passed on are never negative.
     */
    private int DpToPx( int nDpSize ){
        int nPxSize = NumberUtility.getDpToPixel( m_context, nDpSize );
        if( nPxSize < 0 ) return 0;
        return nPxSize;
    }
    //시작날짜 세팅
    private void setStartdate(final Context context, final TextView text){
        // Opens a date picker themed with DialogTheme and preset to today, then writes the choice
        // to mStartDate as yyyy-MM-dd, the shape getEditInfo slices at fixed positions. DatePicker
        // months are 0-based like Calendar's, and the formatter prints them 1-based, so month 2
        // shows as 03.
        final Calendar cal = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

        // 달력 다이얼로그
        DatePickerDialog dateDlg = new DatePickerDialog(context, R.style.DialogTheme , new DatePickerDialog.OnDateSetListener() { //콤마찍어서 위에 테마연결
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar toDayCal = Calendar.getInstance();
                toDayCal.set(year, month, dayOfMonth);
                cal.set(year, month, dayOfMonth);
                // 텍스트뷰 포맷적용
                mStartDate.setText(sdf.format(cal.getTime()));

            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        dateDlg.show();
    }
    //종료날짜 세팅
    private void setEnddate(final Context context, final TextView text){
        // Works like the start date picker but writes to mEndDate; it also opens at today, not at
        // the date already in the label.
        final Calendar cal = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

        // 달력 다이얼로그
        DatePickerDialog dateDlg = new DatePickerDialog(context, R.style.DialogTheme ,new DatePickerDialog.OnDateSetListener() { //콤마찍어서 위에 테마연결
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar toDayCal = Calendar.getInstance();
                toDayCal.set(year, month, dayOfMonth);
                cal.set(year, month, dayOfMonth);
                // 텍스트뷰 포맷적용
                mEndDate.setText(sdf.format(cal.getTime()));

            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        dateDlg.show();
    }
    //시작시간
    private void setStartTime(final Context context, final TextView text){
        // Opens a time picker at the current hour and minute with a 12-hour display. hourOfDay
        // still arrives as 0-23, and %02d pads both parts, so 9 and 5 become 09:05, matching the
        // HH:MM positions getEditInfo reads.
        Calendar cal = Calendar.getInstance();

        // 시간 다이얼로그
        TimePickerDialog dateDlg = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                String strHour = String.format("%02d", hourOfDay);
                String strMin = String.format( "%02d", minute );
                String StartTime = strHour+":"+strMin;
                mStartTime.setText(StartTime);
            }
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),  false);
        dateDlg.show();
    }
    //종료시간
    private void setEndTime(final Context context, final TextView text){
        // Works like setStartTime but writes the padded HH:MM value to mEndTime.
        Calendar cal = Calendar.getInstance();

        // 시간 다이얼로그
        TimePickerDialog dateDlg = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                String strHour = String.format("%02d", hourOfDay);
                String strMin = String.format( "%02d", minute );
                String EndTime = strHour+":"+strMin;
                mEndTime.setText(EndTime);
            }
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),  false);
        dateDlg.show();

    }

    //입력된 정보 VillizineParkingVisitRegistrationInfo 객체저장
    private boolean getEditInfo(){

        // Validates the form top to bottom and returns false at the first failed check, showing a
        // toast only for an empty car number, phone, date or time. The values are copied into the
        // info object only after every check passes, so a failed call leaves its previous contents
        // untouched.
        String strDong;
        String strHo;
        String strCarNumer;
        String strPhoneNumber;
        String strStartDate;
        String strEndDate;
        String strReasonMemo;

        String strStartDateSubstring;//년월일시분을 따로 나누기때문
        String strStartTimeSubstring;

        String strEndDateSubstring;
        String strEndTimeSubstring;

        String strStartDateTime;
        String strEndDateTime;

        if (mDong != null && mDong.getText() != null) {
            strDong = mDong.getText().toString();
            if (strDong == null) {
                return false;
            }
        } else{
            return false;
        }

        /********************************** 동
         * ********************************************/

        if (mHo != null && mHo.getText() != null) {
            strHo = mHo.getText().toString();
            if (strHo == null) {
                return false;
            }
        } else{
            return false;
        }

        /********************************** 호
         * ********************************************/

        if (mCarNumber != null && mCarNumber.getText() != null) {
            strCarNumer = mCarNumber.getText().toString();
            if (strCarNumer == null) {
                return false;
            }
            // The trimmed value is what gets stored, sent and added to the recent list, so
            // surrounding spaces never reach the server.
            strCarNumer = strCarNumer.trim();
            if (strCarNumer.contentEquals("")) {
                showToast("\ucc28\ub7c9\ubc88\ud638\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694.");
                return false;
            }
        } else{
            return false;
        }

        /*********************************** 차량번호
         * *********************************************/

        if (mPhoneNumber != null && mPhoneNumber.getText() != null) {
            strPhoneNumber = mPhoneNumber.getText().toString();
            if (strPhoneNumber == null) {
                return false;
            }
            // Trimmed like the car number, so a field holding only spaces counts as empty.
            strPhoneNumber = strPhoneNumber.trim();
            if (strPhoneNumber.contentEquals("")) {
                showToast("\ube44\uc0c1\uc5f0\ub77d\ucc98\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694.");
                return false;
            }
        } else{
            return false;
        }
        /*********************************** 비상연락처
         * *********************************************/

        if (mStartDate != null && mStartDate.getText() != null) {
            strStartDate = mStartDate.getText().toString();
            if(strStartDate.contentEquals("")){
                if(strStartDate.trim().contentEquals("")){
                    showToast("\ubc29\ubb38\ub0a0\uc9dc\ub97c \uc120\ud0dd\ud574\uc8fc\uc138\uc694.");
                }
                return false;
            }
            else {
                // The label must read yyyy-MM-dd: year at 0-3, month at 5-6 and day at 8-9,
                // skipping the hyphens. Text shorter than 10 characters would make substring
                // throw.
                strStartDateSubstring = strStartDate;
                //년월일시분으로 나눔
                String year = strStartDateSubstring.substring(0, 4).replaceFirst("^(?!$)", "");
                String month = strStartDateSubstring.substring(5, 7).replaceFirst("^(?!$)", "");
                String day = strStartDateSubstring.substring(8, 10).replaceFirst("^(?!$)", "");

                if (mStartTime != null && mStartTime.getText() != null) {
                    strStartTimeSubstring = mStartTime.getText().toString();
                    if (strStartTimeSubstring.contentEquals("")) {
                        if (strStartTimeSubstring.trim().contentEquals("")) {
                            showToast("\ubc29\ubb38\uc2dc\uac04\uc744 \uc120\ud0dd\ud574\uc8fc\uc138\uc694.");
                        }
                        return false;
                    } else {
                        //년월일시분으로 나눔
                        String hour = strStartTimeSubstring.substring(0, 2).replaceFirst("^(?!$)", "");
                        String min = strStartTimeSubstring.substring(3, 5).replaceFirst("^(?!$)", "");

                        // Joins the parts into a 14-digit yyyyMMddHHmmss string with seconds fixed
                        // at 00; a start label of 14:30 makes the string end in 143000.
                        strStartDateTime = year + month + day + hour + min + "00"; //년도 월 일 시 분  00초 해서 서버에 던져줄 String 만들기
                    }
                } else {
                    return false;
                }
            }
        }else {
            return false;
        }

        /*********************************** 방문일자
         * *********************************************/

        if (mEndDate != null && mEndDate.getText() != null) {
            strEndDate = mEndDate.getText().toString();
            if(strEndDate.contentEquals("")){
                if(strEndDate.trim().contentEquals("")){
                    showToast("\ubc29\ubb38\uc885\ub8cc\ub0a0\uc9dc\ub97c \uc120\ud0dd\ud574\uc8fc\uc138\uc694.");
                }
                return false;
            }else {
                strEndDateSubstring = strEndDate;

                //년월일시분으로 나눔
                String endYear = strEndDateSubstring.substring(0, 4).replaceFirst("^(?!$)", "");
                ;
                String endMonth = strEndDateSubstring.substring(5, 7).replaceFirst("^(?!$)", "");
                ;
                String endDay = strEndDateSubstring.substring(8, 10).replaceFirst("^(?!$)", "");
                ;

                if (mEndTime != null && mEndTime.getText() != null) {
                    strEndTimeSubstring = mEndTime.getText().toString();
                    if (strEndTimeSubstring.contentEquals("")) {
                        if (strEndTimeSubstring.trim().contentEquals("")) {
                            showToast("\ubc29\ubb38\uc885\ub8cc\uc2dc\uac04\uc744 \uc120\ud0dd\ud574\uc8fc\uc138\uc694.");
                        }
                        return false;
                    } else {
                        //년월일시분으로 나눔
                        String endHour = strEndTimeSubstring.substring(0, 2).replaceFirst("^(?!$)", "");
                        ;
                        String endMin = strEndTimeSubstring.substring(3, 5).replaceFirst("^(?!$)", "");
                        ;
                        // End seconds are fixed at 59, putting the end bound at the last second of
                        // the chosen minute; an end label of 18:00 makes the string end in 180059.
                        strEndDateTime = endYear + endMonth + endDay + endHour + endMin+"59"; ////년도 월 일 시 분  59초 해서 서버에 던져줄 String 만들기
                    }
                } else {
                    return false;
                }
            }
        }
        else{
            return false;
        }

        /*********************************** 방문종료일자
         * *********************************************/

        if (mReasonMemo != null && mReasonMemo.getText() !=null){
            // There is no emptiness check here, so an empty visit reason is accepted and sent as
            // an empty string.
            strReasonMemo = mReasonMemo.getText().toString();

        }else{
            return false;
        }

        //정보세팅
        m_VillizineParkingVisitRegistrationInfoInsert.strDong = strDong;
        m_VillizineParkingVisitRegistrationInfoInsert.strHo = strHo;
        m_VillizineParkingVisitRegistrationInfoInsert.strCarNumber = strCarNumer;
        m_VillizineParkingVisitRegistrationInfoInsert.strVisitPhone = strPhoneNumber;
        m_VillizineParkingVisitRegistrationInfoInsert.strStartDate = strStartDateTime;
        m_VillizineParkingVisitRegistrationInfoInsert.strEndDate = strEndDateTime;
        m_VillizineParkingVisitRegistrationInfoInsert.strVisitReason = strReasonMemo;

        return true;
    }
    //뒤로가기를 누를시 메시자창 띄우기
    private void cancelWrite() {
        // Asks for confirmation before leaving. The positive button deletes temporary files
        // through FileUtility and finishes without calling setResult, so the caller gets
        // RESULT_CANCELED; the negative button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder( this, R.style.custom_alert );
        builder.setTitle("\uae00\uc4f0\uae30 \ucde8\uc18c")
                .setMessage("\uae00\uc4f0\uae30\ub97c \ucde8\uc18c\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?")
                .setPositiveButton(R.string.positive_button, new  DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //임시저장파일 삭제후 액티비티 종료
                        FileUtility.DeleteTempFile(m_context);
                        finish();
                    }
                })
                .setNegativeButton(R.string.negative_button, null)
                .show();
    }

    //버튼 클릭 이벤트 메소드
    View.OnClickListener m_onClickListener = new View.OnClickListener()
    {
        // Shared by the header cancel button, the four picker buttons and the modify button, and
        // chooses the action from the view id.
        @Override
        public void onClick(View v)
        {
            switch(v.getId())
            {
                case R.id.btn_left:
                    cancelWrite();
                    break;

                case R.id.btn_start_date:
                    setStartdate(m_context,mStartDate);
                    break;

                case R.id.btn_start_time:
                    setStartTime(m_context, mStartTime);
                    break;

                case R.id.btn_end_date:
                    setEnddate(m_context,mEndDate);
                    break;

                case R.id.btn_end_time:
                    setEndTime(m_context, mEndTime);
                    break;

                case R.id.btn_Modify:
                    // Validation fills the info object before the dialog opens, so the request
                    // sends what was on screen when the button was tapped.
                    if(!getEditInfo()) return;
                    // A non-empty visit id, set only when setData received a row item, selects the
                    // update path; otherwise the entry is posted as new.
                    if(m_VillizineParkingVisitRegistrationInfoInsert.strVisitId != null && !m_VillizineParkingVisitRegistrationInfoInsert.strVisitId.contentEquals("") ){
                        AlertDialog.Builder builderModify = new  AlertDialog.Builder( VillizineParkingVisitRegistrationEdit.this, R.style.custom_alert );
                        builderModify.setTitle("\uae00 \uc218\uc815\ud558\uae30")
                                .setMessage("\uc218\uc815\ud55c \uae00\ub85c \uc800\uc7a5\ud558\uc2dc\uaca0\uc5b4\uc694?")
                                .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        updateData();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null)
                                .show();
                    }else {
                        AlertDialog.Builder builder = new  AlertDialog.Builder( VillizineParkingVisitRegistrationEdit.this, R.style.custom_alert );
                        builder.setTitle("\uc0c8\uae00 \ub4f1\ub85d")
                                .setMessage("\uae00\uc744 \ub4f1\ub85d\ud558\uc2dc\uaca0\uc5b4\uc694?")
                                .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        insertData();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null)
                                .show();
                    }
                    break;
            }
        }
    };

    /**
     * Single object shared by setData, getEditInfo, both request builders and both handlers;
     * onInit creates it.
     */
    private VillizineParkingVisitRegistrationInfo m_VillizineParkingVisitRegistrationInfoInsert; //등록/수정 정보 저장 객체
    //신규등록 시작

    Handler m_handlerInsert = new Handler() {
        // Handles the reply to the insert request. Being a field initializer, the handler is bound
        // to the thread that created the activity. Checks run in order: no network, a result other
        // than SUCCESS, missing or non-positive row and column counts, and empty data; each
        // failure closes the wait dialog. ROW_COUNT and COL_COUNT must be numeric, because
        // Integer.parseInt throws on anything else.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }
            String strNetwork = data.getString("NETWORK");
            if( strNetwork != null && strNetwork.contentEquals("NONE") ){
                showToast("wifi\ub098 \ub370\uc774\ud130 \uc5f0\uacb0 \uc0c1\ud0dc\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694.");
                endService();
                return;
            }
            String strResult = data.getString("RESULT");
            if( strResult != null && strResult.contentEquals("SUCCESS") ){

                int nRowCount;
                int nColCount;

                String strRowCount = data.getString("ROW_COUNT");
                if( strRowCount == null || strRowCount.contentEquals("") ) {
                    endService();
                    return;
                }
                String strColCount = data.getString("COL_COUNT");
                if( strColCount == null || strColCount.contentEquals("") ) {
                    endService();
                    return;
                }
                nRowCount = Integer.parseInt( strRowCount );
                if( nRowCount <= 0 ) {
                    endService();
                    return;
                }
                nColCount = Integer.parseInt( strColCount );
                if( nColCount <= 0 ) {
                    endService();
                    return;
                }
                ArrayList<String> StrData = data.getStringArrayList("DATA");
                if( StrData == null || StrData.size() <= 0 ) {
                    endService();
                    return;
                }

                // The first data value is the server's result code: 0 means failure, 1 means
                // success, and any other value is appended to the failure toast.
                String strResultNum = StrData.get(0);
                if( strResultNum.contentEquals("0") ) {
                    showToast( "\uc0c8\uae00 \ub4f1\ub85d\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.(02)" );
                    endService();
                    return;
                }else if( strResultNum.contentEquals("1") ){
                    endService();

                    // Moves the saved number to the front of the recent list. With A,B,C, stored,
                    // saving B removes B, and prepends it, giving B,A,C,; a new number D gives
                    // D,A,B,C,.
                    String strCarNumberTotal = m_preference.getValue("PREF_PARKING_RECENT_CARNUMBER", "");//기존 저장된 값가져옴
                    String strNewCarNumber = m_VillizineParkingVisitRegistrationInfoInsert.strCarNumber+",";//최근 입력한 차량번호
                    if( -1 < strCarNumberTotal.indexOf( strNewCarNumber ) ){
                        strCarNumberTotal = strCarNumberTotal.replace( strNewCarNumber, "" );
                    }
                    strCarNumberTotal = strNewCarNumber + strCarNumberTotal;

                    //만약에 전체 스트링을 ","로 split후 5보다 길면 5이후의 스트링 값은 제거
                    String[] arrCarNumber = strCarNumberTotal.split(",");
                    if( 5 < arrCarNumber.length ) {
                        String strCarNumberTemp = "";
                        for (int i = 0; i < 5; i++) {
                            strCarNumberTemp += arrCarNumber[i] + ",";
                        }
                        strCarNumberTotal = strCarNumberTemp;
                    }

                    //전체 차량번호 PREFERENCE 적용
                    m_preference.put("PREF_PARKING_RECENT_CARNUMBER",strCarNumberTotal);

                    // Closes right after setting RESULT_OK, unlike the update path, which waits
                    // for a confirm dialog.
                    setResult(RESULT_OK);
                    finish();

                }else{
                    showToast( "\uc0c8\uae00 \ub4f1\ub85d\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.(02)\n"+strResultNum );
                    endService();
                    return;
                }
            }else{
                endService();

                // Any reply other than SUCCESS shows the default error text followed by ERRMSG;
                // string concatenation prints null if that key is absent.
                String strErrMsg = data.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog( m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n"+strErrMsg );
            }
        }
    };

    /**
     * Posts a new registration with SID insert_visit_parking and returns without sending anything
     * when no user info is available. User id, apartment code, dong and ho come from the login
     * info, and the dates are the 14-digit strings built by getEditInfo. The reply arrives in
     * m_handlerInsert, which is passed to the thread.
     */
    private void insertData(){
        VillizineUserInfo userInfo = g_App.getLoginUserInfo();
        if( userInfo == null ) return;



        HttpEncryptCommThread httpThread = new HttpEncryptCommThread( this, m_handlerInsert );
        httpThread.setStrPostURL(m_strServiceURL);

        httpThread.setBuffer("SID","insert_visit_parking");
        httpThread.setBuffer("CarNumber",m_VillizineParkingVisitRegistrationInfoInsert.strCarNumber);
        httpThread.setBuffer("VisitPhone",m_VillizineParkingVisitRegistrationInfoInsert.strVisitPhone);
        httpThread.setBuffer("VisitReason",m_VillizineParkingVisitRegistrationInfoInsert.strVisitReason);
        httpThread.setBuffer("StartDate",m_VillizineParkingVisitRegistrationInfoInsert.strStartDate);
        httpThread.setBuffer("EndDate",m_VillizineParkingVisitRegistrationInfoInsert.strEndDate);
        httpThread.setBuffer("RegUserId",userInfo.strUserId);
        httpThread.setBuffer("AptCode",userInfo.strAptCode);
        httpThread.setBuffer("Dong",userInfo.strDong);
        httpThread.setBuffer("Ho",userInfo.strHo);
        httpThread.start();
    }
    //신규등록 끝
    //글수정 시작




    Handler m_handlerUpdate = new Handler() {
        // Mirrors m_handlerInsert for the update request, with the same order of checks and its
        // own failure toasts. On success it updates the recent car number list the same way, then
        // shows a dialog whose button sets RESULT_OK and finishes.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();if( data == null ) return;
            String strNetwork = data.getString("NETWORK");
            if( strNetwork != null && strNetwork.contentEquals("NONE") ){
                showToast("wifi\ub098 \ub370\uc774\ud130 \uc5f0\uacb0 \uc0c1\ud0dc\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694.");
                endService();
                return;
            }
            String strResult = data.getString("RESULT");
            if( strResult != null && strResult.contentEquals("SUCCESS") ){

                int nRowCount;
                int nColCount;

                String strRowCount = data.getString("ROW_COUNT");
                if( strRowCount == null || strRowCount.contentEquals("") ) {
                    endService();
                    return;
                }
                String strColCount = data.getString("COL_COUNT");
                if( strColCount == null || strColCount.contentEquals("") ) {
                    endService();
                    return;
                }
                nRowCount = Integer.parseInt( strRowCount );
                if( nRowCount <= 0 ) {
                    endService();
                    return;
                }
                nColCount = Integer.parseInt( strColCount );
                if( nColCount <= 0 ) {
                    endService();
                    return;
                }
                ArrayList<String> StrData = data.getStringArrayList("DATA");
                if( StrData == null || StrData.size() <= 0 ) {
                    endService();
                    return;
                }

                String strResultNum = StrData.get(0);
                if( strResultNum.contentEquals("0") ) {
                    showToast( "\uc218\uc815\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4." );
                    endService();
                    return;
                }else if( strResultNum.contentEquals("1") ){
                    endService();

                    // Same most-recent-first handling as after an insert, capped at five entries.
                    String strCarNumberTotal = m_preference.getValue("PREF_PARKING_RECENT_CARNUMBER", "");//기존 저장된 값가져옴
                    String strNewCarNumber = m_VillizineParkingVisitRegistrationInfoInsert.strCarNumber+",";//최근 입력한 차량번호
                    if( -1 < strCarNumberTotal.indexOf( strNewCarNumber ) ){
                        strCarNumberTotal = strCarNumberTotal.replace( strNewCarNumber, "" );
                    }
                    strCarNumberTotal = strNewCarNumber + strCarNumberTotal;

                    //만약에 전체 스트링을 ","로 split후 5보다 길면 5이후의 스트링 값은 제거
                    String[] arrCarNumber = strCarNumberTotal.split(",");
                    if( 5 < arrCarNumber.length ) {
                        String strCarNumberTemp = "";
                        for (int i = 0; i < 5; i++) {
                            strCarNumberTemp += arrCarNumber[i] + ",";
                        }
                        strCarNumberTotal = strCarNumberTemp;
                    }

                    //전체 차량번호 PREFERENCE 적용
                    m_preference.put("PREF_PARKING_RECENT_CARNUMBER",strCarNumberTotal);


                    // Finishing is left to the dialog button, so the user sees the success message
                    // before the screen closes; cancelling the dialog any other way leaves the
                    // screen open.
                    AlertDialog.Builder builder = new AlertDialog.Builder( VillizineParkingVisitRegistrationEdit.this, R.style.custom_alert );
                    builder.setMessage("\uc218\uc815\ub418\uc5c8\uc2b5\ub2c8\ub2e4.")
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            })
                            .show();
                }else{
                    showToast(  "\uc218\uc815\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n"+strResultNum );
                    endService();
                    return;
                }
            }else{
                endService();

                String strErrMsg = data.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog( m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n"+strErrMsg );
            }
        }
    };

    /**
     * Builds the same request as insertData but with SID update_visit_parking and PostId carrying
     * the visit id; no AptCode is sent. It returns without sending when no user info is available,
     * and the reply arrives in m_handlerUpdate.
     */
    private void updateData(){
        VillizineUserInfo userInfo = g_App.getLoginUserInfo();
        if( userInfo == null ) return;
        HttpEncryptCommThread httpThread = new HttpEncryptCommThread( this, m_handlerUpdate );
        httpThread.setStrPostURL(m_strServiceURL);
        httpThread.setBuffer("SID","update_visit_parking");
        httpThread.setBuffer("PostId",m_VillizineParkingVisitRegistrationInfoInsert.strVisitId);
        httpThread.setBuffer("CarNumber",m_VillizineParkingVisitRegistrationInfoInsert.strCarNumber);
        httpThread.setBuffer("VisitPhone",m_VillizineParkingVisitRegistrationInfoInsert.strVisitPhone);
        httpThread.setBuffer("VisitReason",m_VillizineParkingVisitRegistrationInfoInsert.strVisitReason);
        httpThread.setBuffer("StartDate",m_VillizineParkingVisitRegistrationInfoInsert.strStartDate);
        httpThread.setBuffer("EndDate",m_VillizineParkingVisitRegistrationInfoInsert.strEndDate);
        httpThread.setBuffer("RegUserId",userInfo.strUserId);
        httpThread.setBuffer("Dong",userInfo.strDong);
        httpThread.setBuffer("Ho",userInfo.strHo);
        httpThread.start();
    }

    // 서비스 로딩 대기
    @Override
    protected void startService() {
        // Shows the wait dialog and marks a request in flight. endService undoes both, and both
        // handlers call it on every path once a non-null bundle has been read.
        showWaitDialog( true, "", "" );
        m_bLockRequest = true;
    }

    @Override
    protected void endService() {
        showWaitDialog( false, "", "" );
        m_bLockRequest = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class; this screen handles no result from another activity.
        super.onActivityResult(requestCode, resultCode, data);
    }




    /**
     * Back goes through the same confirmation as the header cancel button instead of closing at
     * once.
     */
    @Override
    public void onBackPressed() {
        cancelWrite();
    }



    /**
     * Touches that no child view consumed reach here and hide the soft keyboard of the focused
     * view; returning true marks the event as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = this.getCurrentFocus();
        if (focusView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(),0);
        }
        return true;
    }

    private static final String TAG = "VillizineParkingVisitRegistrationEdit";

    /**
     * Layout inflated for this screen; onRegisterHandler looks up its ids.
     */
    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_parking_visitregistration;
    }
}
