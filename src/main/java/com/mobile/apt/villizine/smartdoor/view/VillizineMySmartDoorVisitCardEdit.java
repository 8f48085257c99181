/*
 * Lets a resident issue a time-limited smart door visit pass to a visitor's phone number. The
 * resident picks a date range on a calendar screen, and the range is accepted only inside the
 * allowed period given by the launching intent; ranges under a week narrow the weekday checkboxes
 * to the days they cover. Pressing register validates the form into a shared info object and
 * starts a chain of encrypted POST requests, each answered by its own handler: an overlap check,
 * the insert, a membership lookup for the visitor and, for non-members, an SMS with install links.
 * The activity finishes when the chain completes or when the resident cancels at the overlap
 * prompt.
 */
package com.mobile.apt.villizine.smartdoor.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.AdStep.Step5.VillizineAdCalendar;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * BaseActivity drives this screen through hooks. onInit uses the views found in onRegisterHandler,
 * so those lookups must have run before it.
 */
public class VillizineMySmartDoorVisitCardEdit extends BaseActivity {
    /**
     * Holds the request values for one registration. getSmartDoorInfo fills it on each register
     * press, and CountSmartDoor, insertSmartDoorInfo, SelectUserInfo and sendSMSMessage all read
     * it later, so each step of the chain sends the same values.
     */
    public VillisineMySmartDoorVIstCardInfo mvillisineMySmartDoorVIstInsert;
    private final static String TAG = "VillizineSmartDoorVisitCardEdit";
    /**
     * Request code that pairs the calendar launch in mOnclicklistener with the DETAIL case in
     * onActivityResult.
     */
    private static final int DETAIL = 4;

    private Button btn_register;
    /**
     * Copied from g_App.isDevMode() in onInit. When true, sendSMSMessage shows the message text in
     * a dialog instead of posting it.
     */
    private boolean m_bSkipCertifyTestMode = false;

    private LinearLayout btn_days = null;
    private TextView mStartDate = null;
    private TextView mEndDate = null;
    private TextView txt_userAptDongHo = null;
    private TextView txt_userAptName = null;
    private EditText mVisitUserPhone = null;
    private CheckBox btn_sun = null;
    private CheckBox btn_mon = null;
    private CheckBox btn_tue = null;
    private CheckBox btn_wed = null;
    private CheckBox btn_thu = null;
    private CheckBox btn_fie = null;
    private CheckBox btn_sat = null;

    /**
     * Both hold 14-digit yyyyMMddHHmmss strings written by setVisitDate. The start gets 000000 and
     * the end gets 235959, for example 20240305000000 and 20240310235959.
     */
    private String strVisitStartDate = "";   //방문시작일
    private String strVisitEndDate  = "";    //방문종료일

    /**
     * Bounds of the allowed period, taken from the SMARTDOOR_EDIT_START_DATE and
     * SMARTDOOR_EDIT_END_DATE extras. They are forwarded to the calendar and compared as longs
     * against each picked range, so they must be numeric strings.
     */
    private String mUUIDStartDate = "";
    private String mUUIDEndDate = "";

    /**
     * Reset in onInit and set to true inside the short-range loop of setVisitDate.
     */
    private boolean bCheckWeek = false;
    /**
     * Re-entry guard for SelectUserInfo. It is set when that request starts and cleared at the top
     * of m_handlerSelect, before any early return.
     */
    private boolean m_bLockListView;


    @Override
    protected void onRegisterHandler() {
        // Assigns a layout field declared in BaseActivity, alongside this class's own view
        // lookups.
        m_lyMainChangeSize 							= (LinearLayout)findViewById(R.id.ly_mainchangesize);

        btn_days									= (LinearLayout)findViewById(R.id.btn_days);
        txt_userAptDongHo							= (TextView)findViewById(R.id.txt_userAptDongHo);
        txt_userAptName								= (TextView)findViewById(R.id.txt_userAptName);
        mStartDate									= (TextView)findViewById(R.id.tv_start_date);
        mEndDate									= (TextView)findViewById(R.id.tv_end_date);
        mVisitUserPhone								= (EditText)findViewById(R.id.edit_userPhone);
        // The watcher inserts separators as the visitor's number is typed. getSmartDoorInfo
        // therefore strips every non-digit before it checks the length.
        mVisitUserPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        btn_sun										= (CheckBox)findViewById(R.id.btn_sun);
        btn_mon										= (CheckBox)findViewById(R.id.btn_mon);
        btn_tue										= (CheckBox)findViewById(R.id.btn_tue);
        btn_wed										= (CheckBox)findViewById(R.id.btn_wed);
        btn_thu										= (CheckBox)findViewById(R.id.btn_thu);
        btn_fie										= (CheckBox)findViewById(R.id.btn_fie);
        btn_sat										= (CheckBox)findViewById(R.id.btn_sat);

        btn_register								= (Button)findViewById(R.id.btn_register);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null)
        {
            return;
        }

        // The header is configured only when the dp-to-pixel conversion gives a non-negative value
        // and a header exists.
        int nHeight = NumberUtility.getDpToPixel(this,28);
        if (nHeight < 0 )
        {
            return;
        }

        topHeaderLayout.setLeftButtonDefaultSetting(true);
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.smart_door_card);

    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_smartdoor_visitcard_edit;
    }

    @Override
    protected void onInit() {
        // Reads the allowed-period bounds. A missing intent leaves both bounds as empty strings.
        Intent intent = getIntent();

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            mUUIDStartDate = bundle.getString("SMARTDOOR_EDIT_START_DATE");
            mUUIDEndDate = bundle.getString("SMARTDOOR_EDIT_END_DATE");
        }

        bCheckWeek = false;
        m_bLockListView = false;
        String StrAptName = "";
        String strUserDong = "";
        String strUserHo = "";
        String strDongHo = "";

        VillizineUserInfo villizineUserInfo = g_App.getLoginUserInfo();
        if ( villizineUserInfo != null)
        {
            StrAptName					 = villizineUserInfo.strAptName;
            strUserDong					 = villizineUserInfo.strDong;
            strUserHo					 = villizineUserInfo.strHo;

            // Builds the unit label from the dong and ho values. With both set, 101 and 202 give
            // "101동 202호". With only ho set the label is "202호", and with only dong set it is
            // "101동 " with a trailing space. When both are empty the label stays empty.
            if (strUserDong.contentEquals("") == false && strUserHo.contentEquals("") == false)
            {
                strUserDong = strUserDong + "동";
                strUserHo = strUserHo + "호";

                strDongHo = strUserDong + " " + strUserHo;
            }
            else if (strUserDong.contentEquals("") == true && strUserHo.contentEquals("") == false)
            {
                strUserHo = strUserHo + "호";
                strDongHo = strUserHo;
            }
            else if (strUserDong.contentEquals("") == false && strUserHo.contentEquals("") == true)
            {
                strUserDong = strUserDong + "동 ";
                strDongHo = strUserDong;
            }

            txt_userAptName.setText(StrAptName);
            txt_userAptDongHo.setText(strDongHo);

        }

        // Read once here and used only when the SMS step is reached.
        m_bSkipCertifyTestMode = g_App.isDevMode();

        // A fresh info object per screen. Its fields are overwritten on every register press.
        mvillisineMySmartDoorVIstInsert = new VillisineMySmartDoorVIstCardInfo();

        // Starts with all seven weekday boxes disabled and unchecked. They stay that way until
        // setVisitDate enables days for an accepted range.
        setWeekDayEnabled();

        // The days row opens the calendar and the register button starts validation followed by
        // the server chain.
        btn_days.setOnClickListener(mOnclicklistener);
        btn_register.setOnClickListener(mOnclicklistener1);
    }

    /**
     * Disables and unchecks all seven weekday boxes. It runs at init, before the calendar opens
     * and at the start of setVisitDate, so a choice made for an earlier range never carries into a
     * new one.
     */
    private void setWeekDayEnabled() {
        btn_sun.setEnabled(false);
        btn_mon.setEnabled(false);
        btn_tue.setEnabled(false);
        btn_wed.setEnabled(false);
        btn_thu.setEnabled(false);
        btn_fie.setEnabled(false);
        btn_sat.setEnabled(false);

        btn_sun.setChecked(false);
        btn_mon.setChecked(false);
        btn_tue.setChecked(false);
        btn_wed.setChecked(false);
        btn_thu.setChecked(false);
        btn_fie.setChecked(false);
        btn_sat.setChecked(false);
    }


    /**
     * Encodes the checked weekday boxes as a comma-separated list of indices, with Sunday as 0
     * through Saturday as 6 and always in that order. For example, with Monday and Wednesday
     * checked the loop builds "1,3," and the final trim gives "1,3". With nothing checked the
     * result is an empty string.
     */
    public String getChkGrade(){

        boolean bChkSun = btn_sun.isChecked();
        String chkSun = "";     //일(0)
        boolean bChkMon = btn_mon.isChecked();
        String chkMon = "";     //월(1)
        boolean bChkTue = btn_tue.isChecked();
        String chkTue = "";     //화(2)
        boolean bChkWed = btn_wed.isChecked();
        String chkWed = "";     //수(3)
        boolean bChkThu = btn_thu.isChecked();
        String chkThu = "";     //목(4)
        boolean bChkFie = btn_fie.isChecked();
        String chkFie = "";     //금(5)
        boolean bChkSat = btn_sat.isChecked();
        String chkSat = "";     //토(6)
        String chkdata = "";

        if (bChkSun ==  true){
            chkSun = btn_sun.isChecked() == true ? "0" : "";

            if (chkSun.contentEquals("") == false) {
                chkdata = chkdata.concat(chkSun);
                chkdata = chkdata.concat(",");
            }
        }

        if (bChkMon ==  true){
            chkMon = btn_mon.isChecked() == true ? "1" : "";

            if (chkMon.contentEquals("") == false) {
                chkdata = chkdata.concat(chkMon);
                chkdata = chkdata.concat(",");
            }
        }

        if (bChkTue ==  true){
            chkTue = btn_tue.isChecked() == true ? "2" : "";

            if (chkTue.contentEquals("") == false) {
                chkdata = chkdata.concat(chkTue);
                chkdata = chkdata.concat(",");
            }
        }

        if (bChkWed ==  true){
            chkWed = btn_wed.isChecked() == true ? "3" : "";

            if (chkWed.contentEquals("") == false) {
                chkdata = chkdata.concat(chkWed);
                chkdata = chkdata.concat(",");
            }
        }

        if (bChkThu ==  true){
            chkThu = btn_thu.isChecked() == true ? "4" : "";

            if (chkThu.contentEquals("") == false) {
                chkdata = chkdata.concat(chkThu);
                chkdata = chkdata.concat(",");
            }
        }

        if (bChkFie ==  true){
            chkFie = btn_fie.isChecked() == true ? "5" : "";

            if (chkFie.contentEquals("") == false) {
                chkdata = chkdata.concat(chkFie);
                chkdata = chkdata.concat(",");
            }
        }

        if (bChkSat ==  true){
            chkSat = btn_sat.isChecked() == true ? "6" : "";

            if (chkSat.contentEquals("") == false) {
                chkdata = chkdata.concat(chkSat);
                chkdata = chkdata.concat(",");
            }
        }

        // Drops the trailing comma left by the last appended index. It is guarded because the
        // substring would fail on an empty string.
        if (chkdata.contentEquals("") ==  false){
            chkdata = chkdata.substring(0, (chkdata.length() - 1));
        }

        return chkdata;

    }


    /**
     * Clears the weekday boxes before leaving for the calendar, because any new pick changes which
     * days are valid. It then starts the calendar for a result under DETAIL and passes the allowed
     * period as START_DATE and END_DATE.
     */
    View.OnClickListener mOnclicklistener = new View.OnClickListener() {
        public void onClick(View v) {
            setWeekDayEnabled();

            Intent intent = new Intent(m_context, VillizineAdCalendar.class);
            intent.putExtra("MENU_ID", "63");
            intent.putExtra("START_DATE", mUUIDStartDate);
            intent.putExtra("END_DATE", mUUIDEndDate);
            startActivityForResult(intent, DETAIL);
        }
    };

    /**
     * Runs the server chain only when getSmartDoorInfo has validated the form and stored its
     * values in the info object.
     */
    View.OnClickListener mOnclicklistener1 = new View.OnClickListener() {
        public void onClick(View v) {

            Boolean ReturnSmartDoorInfo = false;
            ReturnSmartDoorInfo = getSmartDoorInfo();
            if (ReturnSmartDoorInfo == false) {
                return;
            }
            CountSmartDoor();

        }};

    /**
     * Validates the form and copies it into mvillisineMySmartDoorVIstInsert. It returns false
     * after the first failed check, and every check except the login check shows a toast. It
     * returns true only when both dates are shown, a user id exists and the phone number has 11
     * digits that differ from the logged-in user's number.
     */
    private Boolean getSmartDoorInfo() {

        Boolean ReturnSmartDoorInfo = false;

        String strVisitUserPhone = "";   //방문사용자 핸드폰번호

        // The date text views are filled only when onActivityResult accepts a range, so empty text
        // here means that no valid range has been chosen.
        String startDateData = mStartDate.getText().toString();

        if(startDateData == null || startDateData.contentEquals( "") == true) {
            showToast("방문시작일을 선택해 주세요.");
            return ReturnSmartDoorInfo;
        }

        String endDateData = mEndDate.getText().toString();

        if(endDateData == null || endDateData.contentEquals( "") == true) {
            showToast("방문종료일을 선택해 주세요.");
            return ReturnSmartDoorInfo;
        }

        String getCheckWeek = getChkGrade();
        VillizineUserInfo villizineUserInfo = g_App.getLoginUserInfo();

        // A missing login or user id stops registration without a message, since the later
        // requests send the user id.
        if (villizineUserInfo == null
                ||  villizineUserInfo.strUserId == null
                ||  villizineUserInfo.strUserId.contentEquals("") == true)  {
            return ReturnSmartDoorInfo;
        }

        String deardoorvisitphone = mVisitUserPhone.getText().toString();

        if(deardoorvisitphone == null || deardoorvisitphone.contentEquals( "") == true) {
            showToast("방문증을 발급할 휴대폰번호를 입력해 주세요.");
            return ReturnSmartDoorInfo;
        } else {
            strVisitUserPhone = deardoorvisitphone;
            // Keeps digits only. For example, "010-1234-5678" becomes "01012345678", which passes
            // the 11-digit check below.
            strVisitUserPhone = strVisitUserPhone.replaceAll("[^0-9]", "");
        }

        if (strVisitUserPhone.length() != 11) {
            showToast("휴대폰 번호 숫자 11자리를 입력해 주세요.");
            return ReturnSmartDoorInfo;
        } else if (strVisitUserPhone.contentEquals(villizineUserInfo.strUserPhoneNumber) == true) {
            showToast("현재 로그인한 사용자에게 방문증을 발급할 수 없습니다.\n다른 휴대폰번호를 입력해 주세요.");
            return ReturnSmartDoorInfo;
        }

        // The start and end values come from setVisitDate. They stay empty strings until a range
        // inside the allowed period has been picked.
        mvillisineMySmartDoorVIstInsert.StartDate = strVisitStartDate;
        mvillisineMySmartDoorVIstInsert.EndDate = strVisitEndDate;
        mvillisineMySmartDoorVIstInsert.Dow = getCheckWeek;
        mvillisineMySmartDoorVIstInsert.UserPhone = strVisitUserPhone;

        ReturnSmartDoorInfo = true;

        return ReturnSmartDoorInfo;

    }

    /**
     * Handles the reply to the overlap check from CountSmartDoor. It ends the service started
     * there before reading anything. It needs positive row and column counts and a non-empty DATA
     * list, and returns silently when any of these are missing.
     */
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            endService();

            Bundle bundle = msg.getData();

            if(bundle == null) {
                return;
            }

            String str = bundle.getString("NETWORK");

            if(str != null && str.contentEquals("NONE") == true) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            str = bundle.getString("RESULT");

            if(str != null && str.contentEquals("SUCCESS") == true) {

                String rowCOUNT = bundle.getString("ROW_COUNT");

                if(rowCOUNT == null || rowCOUNT.contentEquals(""))
                    return;

                String colCOUNT = bundle.getString("COL_COUNT");

                if(colCOUNT == null || colCOUNT.contentEquals(""))
                    return;

                // Integer.parseInt throws on a count that is not numeric, and the handler does not
                // catch it.
                int row_count = Integer.parseInt(rowCOUNT);

                if(row_count <= 0)
                    return;

                int col_count = Integer.parseInt(colCOUNT);

                if(col_count <= 0)
                    return;

                ArrayList<String> strResult = bundle.getStringArrayList("DATA");

                if(strResult == null)
                    return;

                if(strResult.size() <= 0)
                    return;

                // A first value of "0" goes straight to the insert. A value of "1" asks whether to
                // continue despite an overlap with an already registered period: confirm runs the
                // insert, cancel closes the screen. Any other value leaves the chain stopped
                // without a message.
                if(strResult.get(0).contentEquals("0") == true) {
                    insertSmartDoorInfo();
                    return;

                } else if(strResult.get(0).contentEquals("1") == true) {

                    new android.app.AlertDialog.Builder(m_context,R.style.custom_alert)
                            .setTitle("방문증 확인")
                            .setMessage("이미 등록된 기간이 포함되어 있습니다. 계속 진행 하시겠습니까?")
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    insertSmartDoorInfo();
                                }
                            }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            finish();

                        }
                    })
                            .show();
                }

            } else {

                String errmsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + errmsg);
            }
        }
    };

    /**
     * Posts the select_check_expire_smartdoor request with the user, apartment and visit values
     * from the info object. startService is called first, and m_handler pairs it with endService
     * when the reply arrives.
     */
    private void CountSmartDoor() {

        VillizineUserInfo villizineUserInfo = g_App.getLoginUserInfo();
        if (villizineUserInfo == null)  {
            return;
        }

        startService();

        String url = g_App.getWAS_ROOT() + "apt_smartdoor.jsp";

        HttpEncryptCommThread networkThread = new HttpEncryptCommThread(this, m_handler);

        networkThread.setStrPostURL(url);
        networkThread.setBuffer("SID", "select_check_expire_smartdoor");
        networkThread.setBuffer("UserId", villizineUserInfo.strUserId);
        networkThread.setBuffer("AptCode", villizineUserInfo.strAptCode);
        networkThread.setBuffer("VisitStartDate", mvillisineMySmartDoorVIstInsert.StartDate);
        networkThread.setBuffer("VisitEndDate", mvillisineMySmartDoorVIstInsert.EndDate);
        networkThread.setBuffer("VisitDow", mvillisineMySmartDoorVIstInsert.Dow);
        networkThread.setBuffer("VisitUserPhone", mvillisineMySmartDoorVIstInsert.UserPhone);

        networkThread.start();
    }

    /**
     * Handles the reply to insertSmartDoorInfo. A first value of "1" means the pass was stored and
     * moves on to the membership lookup. "0" and any other value show an error toast, and for
     * other values the toast includes the returned value.
     */
    Handler m_handlerInsert = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            endService();

            Bundle bundle = msg.getData();

            if(bundle == null) {
                return;
            }

            String str = bundle.getString("NETWORK");

            // Unlike m_handler, a lost connection here returns without a toast.
            if(str != null && str.contentEquals("NONE") == true) {
                return;
            }

            str = bundle.getString("RESULT");

            if(str != null && str.contentEquals("SUCCESS") == true) {

                String rowCOUNT = bundle.getString("ROW_COUNT");

                if(rowCOUNT == null || rowCOUNT.contentEquals(""))
                    return;

                String colCOUNT = bundle.getString("COL_COUNT");

                if(colCOUNT == null || colCOUNT.contentEquals(""))
                    return;

                int row_count = Integer.parseInt(rowCOUNT);

                if(row_count <= 0)
                    return;

                int col_count = Integer.parseInt(colCOUNT);

                if(col_count <= 0)
                    return;

                ArrayList<String> strResult = bundle.getStringArrayList("DATA");

                if(strResult == null)
                    return;

                if(strResult.size() <= 0)
                    return;

                if(strResult.get(0).contentEquals("0") == true) {
                    showToast("방문증 발급중 오류가 발생하였습니다. 다시 시도해 주세요.");
                    return;
                } else if(strResult.get(0).contentEquals("1") == true) {

                    SelectUserInfo();
                    return;
                } else {
                    showToast("방문증 발급중 오류가 발생하였습니다. 다시 시도해 주세요.\n" +  strResult.get(0));
                    return;
                }

            } else {

                String errmsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + errmsg);
            }
        }
    };

    /**
     * Posts the insert_visit_smartdoor request with the same values as the overlap check. Its
     * reply goes to m_handlerInsert, which ends the service started here.
     */
    private void insertSmartDoorInfo() {

        VillizineUserInfo villizineUserInfo = g_App.getLoginUserInfo();
        if (villizineUserInfo == null)  {
            return;
        }

        startService();

        String url = g_App.getWAS_ROOT() + "apt_smartdoor.jsp";

        HttpEncryptCommThread networkThread = new HttpEncryptCommThread(this, m_handlerInsert);

        networkThread.setStrPostURL(url);
        networkThread.setBuffer("SID", "insert_visit_smartdoor");
        networkThread.setBuffer("UserId", villizineUserInfo.strUserId);
        networkThread.setBuffer("AptCode", villizineUserInfo.strAptCode);
        networkThread.setBuffer("VisitStartDate", mvillisineMySmartDoorVIstInsert.StartDate);
        networkThread.setBuffer("VisitEndDate", mvillisineMySmartDoorVIstInsert.EndDate);
        networkThread.setBuffer("VisitDoWeek", mvillisineMySmartDoorVIstInsert.Dow);
        networkThread.setBuffer("VisitUserPhone", mvillisineMySmartDoorVIstInsert.UserPhone);

        networkThread.start();
    }

    /**
     * Asks the server about the visitor's phone number. The reply decides between a completion
     * dialog and sending an SMS. This step uses the wait dialog rather than startService, and
     * m_bLockListView drops a second call while one is in flight.
     */
    private void SelectUserInfo() {

        VillizineUserInfo villizineUserInfo = g_App.getLoginUserInfo();
        if (villizineUserInfo == null)  {
            return;
        }

        if (m_bLockListView) {
            return;
        }

        m_bLockListView = true;

        showWaitDialog(true, "", "");

        String url = g_App.getWAS_ROOT() + "apt_smartdoor.jsp";

        HttpEncryptCommThread networkThread = new HttpEncryptCommThread(this, m_handlerSelect);

        networkThread.setStrPostURL(url);
        networkThread.setBuffer("SID", "select_send_user_smartdoor");
        networkThread.setBuffer("VisitUserPhone", mvillisineMySmartDoorVIstInsert.UserPhone);

        networkThread.start();
    }

    /**
     * Handles the membership lookup. The wait dialog and the lock are released first so that every
     * return path leaves them cleared.
     */
    Handler m_handlerSelect = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            showWaitDialog(false, "", "");
            m_bLockListView = false;

            Bundle bundle = msg.getData();

            if(bundle == null)
            {
                return;
            }

            String str = bundle.getString("NETWORK");

            if(str != null && str.contentEquals("NONE") == true)
            {
                return;
            }

            str = bundle.getString("RESULT");

            if(str != null && str.contentEquals("SUCCESS") == true)
            {

                String rowCOUNT = bundle.getString("ROW_COUNT");

                if(rowCOUNT == null || rowCOUNT.contentEquals(""))
                    return;

                String colCOUNT = bundle.getString("COL_COUNT");

                if(colCOUNT == null || colCOUNT.contentEquals(""))
                    return;

                int row_count = Integer.parseInt(rowCOUNT);

                if(row_count <= 0)
                    return;

                int col_count = Integer.parseInt(colCOUNT);

                if(col_count <= 0)
                    return;

                ArrayList<String> strResult = bundle.getStringArrayList("DATA");

                if(strResult == null)
                    return;

                if(strResult.size() <= 0)
                    return;

                // "0" sends the invitation SMS. "1" shows that the pass was issued to an existing
                // member and closes the screen on confirm. Any other value shows an error toast
                // that includes the returned value.
                if(strResult.get(0).contentEquals("0") == true) {

                    sendSMSMessage();
                    return;

                } else if(strResult.get(0).contentEquals("1") == true) {

                    new android.app.AlertDialog.Builder(m_context,R.style.custom_alert)
                            .setTitle("기간방문증 발급 완료")
                            .setMessage("빌리진아이 회원님께 정상적으로 기간방문증이 발급 되었습니다. \n빌게이트 기능은 빌리진아이를 설치 또는 최신버전일 경우 \n사용이 가능하니 설치유무를 확인해주세요.")
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    finish();

                                }
                            }).show();

                } else {
                    showToast("방문증 발급중 오류가 발생하였습니다. 다시 시도해 주세요.\n" +  strResult.get(0));
                    return;
                }

            }
            else
            {

                String errmsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + errmsg);
            }
        }
    };



    /**
     * Builds the invitation text, posts it to sms_send.jsp with the visitor's number as receiver,
     * and lets m_handlerSMS finish the screen on success. The text grows in stages: a greeting
     * with apartment, dong and ho, the period, an optional weekday suffix, an install prompt, and
     * then the Android and iPhone store lines.
     */
    private void sendSMSMessage() {

        VillizineUserInfo villizineUserInfo = g_App.getLoginUserInfo();
        if (villizineUserInfo == null)  {
            return;
        }

        String strDoWeek = "";      //방문요일

        // Converts the stored index list, such as "1,3", through DateUtility.getDow. Its result
        // decides whether a weekday suffix is added below.
        String GetDoWeek = DateUtility.getDow(mvillisineMySmartDoorVIstInsert.Dow);
        strDoWeek = GetDoWeek;

        String strSMSMSGGreetings = "";
        strSMSMSGGreetings = villizineUserInfo.strAptName + " " + villizineUserInfo.strDong + "동 " + villizineUserInfo.strHo + "호 회원님 께서 아파트 출입증을 발급하셨습니다.";

        String strSMSMSGDate = "";
        strSMSMSGDate = strSMSMSGGreetings + "\n- 기간 : " + DateUtility.getMMDDhhmm_12h_FromYYYYMMDDhhmmss(mvillisineMySmartDoorVIstInsert.StartDate) + " ~ " + DateUtility.getMMDDhhmm_12h_FromYYYYMMDDhhmmss(mvillisineMySmartDoorVIstInsert.EndDate);

        String strSMSMSGDaw = "";
        // The weekday suffix is added in parentheses only when getDow returns a non-null,
        // non-empty value other than "ALL".
        if (strDoWeek != null && strDoWeek.contentEquals("") == false && strDoWeek.contentEquals("ALL") == false) {
            strSMSMSGDaw = strSMSMSGDate + "(" + strDoWeek + ")" + "\n\n아래 링크를 클릭하여 [빌리진아이] 앱을 설치하고 가입하시면 출입이 가능합니다.";
        } else {
            strSMSMSGDaw = strSMSMSGDate + "\n\n아래 링크를 클릭하여 [빌리진아이] 앱을 설치하고 가입하시면 출입이 가능합니다.";
        }

        // Each stage takes in the text before it, so AppLinkIphone ends up holding the complete
        // message that is shown or sent.
        String AppLinkAndroid = "";
        AppLinkAndroid += "안드로이드 - https://play.google.com/store/apps/details?id=com.mobile.apt.villizine";
        AppLinkAndroid = strSMSMSGDaw + "\n" + AppLinkAndroid;
        String AppLinkIphone = "";
        AppLinkIphone += "아이폰 - https://apps.apple.com/kr/app/id1465570095";
        AppLinkIphone = AppLinkAndroid + "\n" + AppLinkIphone;

        // In dev mode the message is only shown instead of being sent
        if(m_bSkipCertifyTestMode == true)
        {
            new android.app.AlertDialog.Builder(this,R.style.custom_alert)
                    .setMessage(AppLinkIphone)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {

                            endService();
                            finish();
                        }
                    }).show();

            return;
        }

        // Paired with the endService calls in m_handlerSMS.
        startService();

        String url = g_App.getWAS_ROOT() + "sms_send.jsp";

        HttpEncryptCommThread networkThread = new HttpEncryptCommThread(this, m_handlerSMS);

        networkThread.setStrPostURL(url);
        networkThread.setBuffer("SID", "send_smartdoor");
        networkThread.setBuffer("message", AppLinkIphone);
        networkThread.setBuffer("receiver", mvillisineMySmartDoorVIstInsert.UserPhone);

        networkThread.start();
    }


    /**
     * Handles the SMS reply. Only a first DATA value of "1" closes the screen; any other value
     * shows a failure toast and leaves the form open so the resident can try again.
     */
    Handler m_handlerSMS = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            endService();

            Bundle bundle = msg.getData();

            if(bundle == null)
            {
                return;
            }

            String str = bundle.getString("NETWORK");

            if(str != null && str.contentEquals("NONE") == true)
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            str = bundle.getString("RESULT");

            if(str != null && str.contentEquals("SUCCESS") == true)
            {
                ArrayList<String> strResult = bundle.getStringArrayList("DATA");

                if(strResult == null)
                    return;

                if(strResult.size() <= 0)
                    return;

                if(strResult.get(0).contentEquals("1") == true)
                {
                    endService();
                    finish();
                }
                else
                {
                    showToast("발급 메시지 전송이 실패하였습니다.\n다시 시도해주세요.");
                }
            }
            else
            {

                String errmsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + errmsg);
            }
        }
    };


    /**
     * Formats a date as a yyyyMMdd integer, for example 20240309. Plain integer comparison then
     * follows calendar order, which the weekday loop in setVisitDate depends on.
     */
    public static int getDateByInteger(java.util.Date date) {

        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        return (Integer.parseInt(f.format(date)));
    }

    /**
     * Formats a date as yyyy-MM-dd, the same shape the calendar returns.
     */
    public static String getDateByString(java.util.Date date) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String data = simpleDateFormat.format(date);
        return data;
    }

    /**
     * Stores the 14-digit visit bounds and enables the weekday boxes that the range can use. Both
     * inputs must be yyyy-MM-dd strings, because the fixed substring positions and the parse
     * pattern assume that layout. It throws ParseException when the parse fails.
     */
    private void setVisitDate(String strStartDate, String strEndDate) throws ParseException {

        setWeekDayEnabled();

        // Fixed positions split "2024-03-05" into "2024", "03" and "05", which join as 20240305
        // before the time suffix is added.
        String yy = strStartDate.substring(0,4).replaceFirst("^+(?!$)", "");
        String MM = strStartDate.substring(5,7).replaceFirst("^+(?!$)", "");
        String dd = strStartDate.substring(8,10).replaceFirst("^+(?!$)", "");

        String startDtCntStr = yy + MM + dd;
        strVisitStartDate = startDtCntStr + "000000";

        String yy1 = strEndDate.substring(0,4).replaceFirst("^+(?!$)", "");
        String MM1 = strEndDate.substring(5,7).replaceFirst("^+(?!$)", "");
        String dd1 = strEndDate.substring(8,10).replaceFirst("^+(?!$)", "");
        String endDaCntStr = yy1 + MM1 + dd1;
        strVisitEndDate = endDaCntStr + "235959";

        // The end day as a yyyyMMdd integer, used to stop the weekday loop.
        int endin = Integer.parseInt(endDaCntStr);

        java.util.Calendar startcall = java.util.Calendar.getInstance();
        startcall.set(Integer.parseInt(yy), Integer.parseInt(MM)-1, Integer.parseInt(dd));

        java.util.Date mformat = new SimpleDateFormat("yyyy-MM-dd").parse(strStartDate);
        Calendar beginCal = Calendar.getInstance();
        beginCal.setTime(mformat);

        java.util.Date mformat2 = new SimpleDateFormat("yyyy-MM-dd").parse(strEndDate);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(mformat2);

        // Whole days between the two dates. For example, 2024-03-05 to 2024-03-08 gives 3, so the
        // short-range branch runs, and 2024-03-01 to 2024-03-08 gives 7, which enables every day.
        long daysBetween = (Math.abs(beginCal.getTimeInMillis() - endCal.getTimeInMillis()) /1000) / (24*60*60);

        // Under a week only the weekdays inside the range can be picked
        if(daysBetween < 7) {

            // Walks one day at a time from the start date and enables each weekday it lands on. It
            // stops once the next day passes endin. For 2024-03-05 to 2024-03-08 it enables
            // Tuesday through Friday and breaks when 20240309 exceeds 20240308.
            for (int i = 0; ; i++) {

                bCheckWeek = true;

                String StartDateStr = getDateByString(startcall.getTime());
                java.util.Date DateRival= new SimpleDateFormat("yyyyMMdd").parse(StartDateStr);
                Calendar cal= Calendar.getInstance();
                cal.setTime(DateRival);

                String[] dayOfWeek = {"일", "월", "화", "수", "목", "금", "토"};
                // Calendar numbers Sunday as 1 through Saturday as 7, so subtracting one indexes
                // the array that begins with Sunday.
                String dag = dayOfWeek[startcall.get(Calendar.DAY_OF_WEEK)-1];

                if (dag.contentEquals("일")){
                    btn_sun.setEnabled(true);
                } else if (dag.contentEquals("월")){
                    btn_mon.setEnabled(true);
                } else if (dag.contentEquals("화")){
                    btn_tue.setEnabled(true);
                } else if (dag.contentEquals("수")){
                    btn_wed.setEnabled(true);
                } else if (dag.contentEquals("목")){
                    btn_thu.setEnabled(true);
                } else if (dag.contentEquals("금")){
                    btn_fie.setEnabled(true);
                } else if (dag.contentEquals("토")){
                    btn_sat.setEnabled(true);
                }

                // The day advances before the check, so the end day itself is always visited
                // before the loop stops.
                startcall.add(startcall.DATE, 1);
                int startin = getDateByInteger(startcall.getTime());

                if (startin > endin) {
                    break;
                }
            }

        } else {

            // A range of a week or more covers every weekday, so all seven boxes are enabled.
            btn_sun.setEnabled(true);
            btn_mon.setEnabled(true);
            btn_tue.setEnabled(true);
            btn_wed.setEnabled(true);
            btn_thu.setEnabled(true);
            btn_fie.setEnabled(true);
            btn_sat.setEnabled(true);

        }

    }

    /**
     * Lists the indices of the enabled boxes, not the checked ones, with Sunday as 0 through
     * Saturday as 6. For example, with only Sunday and Saturday enabled it returns "0,6".
     */
    private String checkWeek() {

        String Weekchk = "";

        if (btn_sun.isEnabled()) {
            Weekchk = "0,";
        }

        if (btn_mon.isEnabled()) {
            Weekchk = Weekchk + "1,";
        }

        if (btn_tue.isEnabled()) {
            Weekchk = Weekchk + "2,";
        }

        if (btn_wed.isEnabled()) {
            Weekchk = Weekchk + "3,";
        }

        if (btn_thu.isEnabled()) {
            Weekchk = Weekchk + "4,";
        }

        if (btn_fie.isEnabled()) {
            Weekchk = Weekchk + "5,";
        }

        if (btn_sat.isEnabled()) {
            Weekchk = Weekchk + "6";
        }

        return Weekchk;
    }

    /**
     * Turns a yyyy-MM-dd day into the 14-digit start of that day. For example, "2024-03-05"
     * becomes "20240305000000".
     */
    private String getStartDate(String strStartDate) {

        String yy = strStartDate.substring(0,4).replaceFirst("^+(?!$)", "");
        String MM = strStartDate.substring(5,7).replaceFirst("^+(?!$)", "");
        String dd = strStartDate.substring(8,10).replaceFirst("^+(?!$)", "");

        String startDtCntStr = yy + MM + dd;
        strStartDate = startDtCntStr + "000000";

        return strStartDate;
    }

    /**
     * Turns a yyyy-MM-dd day into the 14-digit last second of that day. For example, "2024-03-10"
     * becomes "20240310235959".
     */
    private String getEndDate(String strEndDate) {

        String yy1 = strEndDate.substring(0,4).replaceFirst("^+(?!$)", "");
        String MM1 = strEndDate.substring(5,7).replaceFirst("^+(?!$)", "");
        String dd1 = strEndDate.substring(8,10).replaceFirst("^+(?!$)", "");

        String endDaCntStr = yy1 + MM1 + dd1;
        strEndDate = endDaCntStr + "235959";

        return strEndDate;
    }


    /**
     * Accepts the calendar's pick only under RESULT_OK for DETAIL with non-null data. The pick is
     * applied only when both days lie inside the allowed period; otherwise the dates and weekday
     * boxes are left as the calendar launch cleared them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DETAIL: {
                    if (data != null) {
                        Bundle bundle = data.getExtras();

                        String StrStartDate = null;
                        String StrEndDate = null;

                        StrStartDate = bundle.getString("START_DATE");
                        StrEndDate = bundle.getString("END_DATE");

                        // Both days must be present. A one-sided pick shows a toast and changes
                        // nothing.
                        if (StrStartDate == null || StrStartDate.contentEquals("") == true ||
                                StrEndDate == null || StrEndDate.contentEquals("") == true) {
                            showToast("방문 시작일과 종료일을 모두 선택해 주세요.");
                            return;
                        } else {
                            // Widens the picked days to whole-day 14-digit bounds so they can be
                            // compared numerically with the allowed period.
                            String strStartDate2 = getStartDate(StrStartDate);
                            String strEndDate2 = getEndDate(StrEndDate);

                            Log.d("TAG", " END DATE : " + Long.parseLong(mUUIDEndDate));
                            Log.d("TAG", " END DATE2 : " + Long.parseLong(strEndDate2));

                            // The range passes when its start is not before the allowed start and
                            // its end is not after the allowed end. For example, with an allowed
                            // period of 20240301000000 to 20240331235959, a pick of 2024-03-05 to
                            // 2024-03-10 gives 20240305000000 and 20240310235959 and passes.
                            if (Long.parseLong(mUUIDStartDate) <= Long.parseLong(strStartDate2) && Long.parseLong(mUUIDEndDate) >= Long.parseLong(strEndDate2)) {


                                // Showing the dates here is what lets getSmartDoorInfo pass its
                                // empty-date checks later.
                                mStartDate.setText(bundle.getString("START_DATE"));
                                mEndDate.setText(bundle.getString("END_DATE"));


                                // A parse failure is only printed. The dates stay shown, but the
                                // stored bounds and weekday boxes are not updated.
                                try {
                                    setVisitDate(StrStartDate, StrEndDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            } else {

                                // Shows the allowed period as yyyyMMdd days and asks for a new
                                // pick. Confirm only closes the dialog.
                                new android.app.AlertDialog.Builder(m_context,R.style.custom_alert)
                                        .setTitle("유효기간 확인")
                                        .setMessage("사용가능한 유효기간은\n" + DateUtility.getYYYYMMDD_FromYYYYMMDDhhmmss(mUUIDStartDate) + " ~ " + DateUtility.getYYYYMMDD_FromYYYYMMDDhhmmss(mUUIDEndDate) + "입니다.\n방문시작일과 종료일을 다시 선택해주세요.")
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).show();

                            }
                        }
                    }
                }
            }
        }
    }
}
