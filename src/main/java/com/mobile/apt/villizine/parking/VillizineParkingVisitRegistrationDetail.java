/*
 * Shows one visiting-vehicle registration and lets the resident edit or delete it. onInit takes
 * the row item passed in the intent and its visit ID, then posts a "select_detail_visit_parking"
 * request to apt_parking.jsp through HttpEncryptCommThread. m_handlerDetail parses the reply and
 * passes it to viewDetail, which fills the text views and uses getStatus to hide either Modify or
 * Delete. Delete asks for confirmation, then deleteRegistration posts "delete_visit_parking" and
 * m_handlerDelete reports the outcome. onInit attaches listeners to buttons found in
 * onRegisterHandler, so it relies on that method having run first.
 */
package com.mobile.apt.villizine.parking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VillizineParkingVisitRegistrationDetail extends BaseActivity
{
    public static final String STORE_STATUS_ONGOING = "1";
    /**
     * Returned by getStatus once the end time has passed; viewDetail compares against it to decide
     * which button to hide.
     */
    public static final String STORE_STATUS_CLOSED = "2";
    /**
     * Set to true when the user confirms the "deleted" dialog, just before the screen closes.
     */
    private Boolean m_bDeletePost = false;

    private static final String TAG = VillizineParkingVisitRegistrationDetail.class.getSimpleName();
    /**
     * Starts as the item passed in the intent; viewDetail overwrites its fields with server
     * values, and it is later handed to the edit screen and read for the car number on delete.
     */
    private VillizineParkingVisitListRowItem m_rowItem;
    /**
     * Visit ID sent as PostId in both requests; null or empty stops both requests before anything
     * is sent.
     */
    private String m_strPostId;

    /**
     * Filled in onInit from the server root; both the detail and delete requests post here.
     */
    private String strPostURL = "";

    private ScrollView m_scrview = null;

    private TextView mDong = null;
    private TextView mHo = null;
    private TextView mName = null;
    private TextView mCarNumber = null;
    private TextView mPhoneNumber = null;
    private TextView mStartDate = null;
    private TextView mEndDate = null;
    private TextView mReasonMemo = null;
    private Button mModify = null;
    private Button mDelete = null;

    @Override
    protected int getContentViewResource()
    {
        return R.layout.villizine_parking_visit_registration_detail;
    }

    @Override
    protected void onRegisterHandler()
    {
        // Assigns a field inherited from the base activity.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);


        m_scrview = (ScrollView) findViewById(R.id.scrview);

        mDong = (TextView) findViewById(R.id.txt_dong);
        mHo = (TextView) findViewById(R.id.txt_ho);
        mName = (TextView) findViewById(R.id.txt_name);
        mCarNumber = (TextView) findViewById(R.id.txt_carnumber);
        mPhoneNumber = (TextView) findViewById(R.id.txt_phoneNumber);
        mStartDate = (TextView) findViewById(R.id.txt_start_date);
        mEndDate = (TextView) findViewById(R.id.txt_end_date);
        mReasonMemo = (TextView) findViewById(R.id.txt_Reason_memo);
        mModify = (Button) findViewById(R.id.btn_Modify_a);
        mDelete = (Button) findViewById(R.id.btn_delete_a);

    }

    @Override
    protected void onInitTopHeaderLayout()
    {
        TopHeaderLayout thl = getTopHeaderLayout();
        if (thl == null) {
            return;
        }
        // 28dp converted to pixels for the header button height; a negative result abandons the
        // header setup.
        int nHeaderButtonHeight = NumberUtility.getDpToPixel(this, 28);
        if (nHeaderButtonHeight < 0) {
            return;
        }

        thl.setLeftButtonDefaultSetting(false);

        Button btnLeft = (Button) thl.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            // 이전으로
            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Shares the screen's click listener, where the btn_left case simply finishes the
            // activity.
            btnLeft.setOnClickListener(m_OnClickListener);

            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams lpBtnLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeaderButtonHeight);
            lpBtnLeft.addRule(RelativeLayout.RIGHT_OF, 1);
            btnLeft.setLayoutParams(lpBtnLeft);
        }
        thl.setCustomTitle(true);
        // 방문차량 조회
        thl.setCustomTitleTextResource(R.string.parking_user_visit_regist_select);
    }

    @Override
    public void onBackPressed()
    {
        finish();
        // Applies the slide animation to the finish; the header back button finishes without it.
        super.overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (intent != null) {
            // Keeps the newer intent so later getIntent calls see its extras; a null intent leaves
            // the old one in place.
            setIntent(intent);
        }
    }

    @Override
    protected void onInit()
    {
        strPostURL = g_App.getWAS_ROOT() + "apt_parking.jsp";

        mModify.setOnClickListener(m_OnClickListener);
        mDelete.setOnClickListener(m_OnClickListener);

        // 아이템을 전달받았는지 체크
        if (getIntent() != null) {
            Bundle bd = getIntent().getExtras();
            VillizineParkingVisitListRowItem rowItem = null;
            if (bd != null) {
                // Without extras the row item stays null, so no post ID is set and refresh sends
                // nothing.
                rowItem = (VillizineParkingVisitListRowItem) bd.getParcelable("VISITREGISTRATION_ROWITEM");
            }

            m_rowItem = rowItem;
        }
        // 선택한 글에 대한 PostID를 설정.
        if (m_rowItem != null) {
            m_strPostId = m_rowItem.getVisitID();
        }

        refresh();
    }

    private void refresh()
    {
        setParkingVisitRegistrationDetail();
    }

    private void setParkingVisitRegistrationDetail()
    {
        // With no visit ID no request is made, and the views keep their layout defaults.
        if (m_strPostId == null || m_strPostId.contentEquals("")) {
            return;
        }

        // The wait dialog stays up until m_handlerDetail dismisses it.
        showWaitDialog(true, "", "");

        // The thread posts the buffered fields and delivers its result as a Message to the
        // handler; the handler was created on the activity's thread, so handleMessage runs there.
        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerDetail);
        thread.setStrPostURL(strPostURL);

        // SID selects the server-side operation; PostId names the visit.
        thread.setBuffer("SID", "select_detail_visit_parking");
        thread.setBuffer("PostId", m_strPostId);

        thread.start();
    }

    /**
     * Receives the detail reply and turns a successful row into screen content through viewDetail.
     */
    Handler m_handlerDetail = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // Dismissed before any early return, so the dialog never stays open whatever the reply
            // holds.
            showWaitDialog(false, "", "");

            Bundle bd = msg.getData();
            if (bd == null) {
                return;
            }
            String strNetwork = "";
            strNetwork = bd.getString("NETWORK");

            // A NETWORK value of "NONE" means no connection; the user gets a toast and nothing
            // else happens.
            if (strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = "";
            strResult = bd.getString("RESULT");

            // Only a RESULT of exactly "SUCCESS" is parsed; any other value, including a missing
            // one, shows the default error plus ERRMSG.
            if (strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRowCount = "";
                strRowCount = bd.getString("ROW_COUNT");
                if (strRowCount == null || strRowCount.contentEquals("")) {
                    return;
                }
                String strColCount = "";
                strColCount = bd.getString("COL_COUNT");
                if (strColCount == null || strColCount.contentEquals("")) {
                    return;
                }

                // A row count of zero or less leaves the screen unchanged.
                if (Integer.parseInt(strRowCount) <= 0) {
                    return;
                }
                int nColCount = Integer.parseInt(strColCount);
                if (nColCount > 0) {
                    // Indexes 0 to 9 are read below, so at least ten columns are required; a reply
                    // with COL_COUNT "10" and ten DATA strings passes.
                    if (nColCount >= 10) {
                        ArrayList<String> alValues = null;
                        alValues = bd.getStringArrayList("DATA");

                        if (alValues != null && alValues.size() > 0) {
                            String strVisitID = "";
                            String strAptCode = "";
                            String strDong = "";
                            String strHo = "";
                            String strCarNumber = "";
                            String strVisitPhone = "";
                            String strVisitReason = "";
                            String strStartDate = "";
                            String strEndDate = "";
                            String strRegDate = "";

                            // DATA column order: visit ID, apartment code, dong, ho, car number,
                            // phone, reason, start date, end date, registration date.
                            strVisitID = alValues.get(0);
                            strAptCode = alValues.get(1);
                            strDong = alValues.get(2);
                            strHo = alValues.get(3);
                            strCarNumber = alValues.get(4);
                            strVisitPhone = alValues.get(5);
                            strVisitReason = alValues.get(6);
                            strStartDate = alValues.get(7);
                            strEndDate = alValues.get(8);
                            strRegDate = alValues.get(9);


                            viewDetail(strVisitID, strAptCode, strDong, strHo, strCarNumber, strVisitPhone, strVisitReason, strStartDate, strEndDate, strRegDate);
                        }
                    }
                }
            }
            else {
                String strErrMsg = "";
                strErrMsg = bd.getString("ERRMSG");

                // The message is the default error text, a line break, then the server's ERRMSG.
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
            }
        }
    };
    /**
     * Receives the delete reply; it calls the base activity's endService before reading the
     * bundle.
     */
    Handler m_handlerDelete = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            endService();

            Bundle bd = msg.getData();
            if (bd == null) {
                return;
            }

            String strNetwork = "";
            strNetwork = bd.getString("NETWORK");

            if (strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = "";
            strResult = bd.getString("RESULT");

            if (strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRowCount = "";
                strRowCount = bd.getString("ROW_COUNT");
                String strColCount = "";
                strColCount = bd.getString("COL_COUNT");
                if (strRowCount.contentEquals("")) {
                    return;
                }
                if (strColCount.contentEquals("")) {
                    return;
                }

                if (Integer.parseInt(strRowCount) <= 0) {
                    return;
                }

                int nColCount = Integer.parseInt(strColCount);
                if (nColCount > 0) {

                    // A delete reply is expected to carry exactly one column, a result flag.
                    if (nColCount == 1) {
                        ArrayList<String> alValues = null;
                        alValues = bd.getStringArrayList("DATA");
                        if (alValues != null) {
                            if (alValues.size() <= 0) {
                                return;
                            }
                            String strResultFlag = alValues.get(0);


                            // 삭제 처리 달은 부분

                            if (strResultFlag.contentEquals("1")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(VillizineParkingVisitRegistrationDetail.this, R.style.custom_alert);
                                builder.setMessage("삭제되었습니다.").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        m_bDeletePost = true;
                                        onBackPressed();
                                    }
                                }).show();
                            }
                            else {
                                String strAlertMessage = "삭제에 실패하였습니다.";

                                // Flag "0" shows the plain failure text; any other flag is
                                // appended on a new line, so "-1" shows the failure text followed
                                // by "-1".
                                if (strResultFlag.contentEquals("0")) {
                                    strAlertMessage = "삭제에 실패하였습니다.";
                                }
                                else {
                                    strAlertMessage += ("\n" + strResultFlag);
                                }
                                new AlertDialog.Builder(VillizineParkingVisitRegistrationDetail.this, R.style.custom_alert)
                                        .setMessage(strAlertMessage).setPositiveButton(R.string.confirm, null).show();
                            }
                        }
                    }
                }
            }
            else {
                String strErrMsg = "";
                strErrMsg = bd.getString("ERRMSG");

                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
            }
        }
    };

    /**
     * Dispatches by view ID among the Modify, Delete and header back buttons.
     */
    View.OnClickListener m_OnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            switch (v.getId()) {

                case R.id.btn_Modify_a: {
                    // Both the row item and the visit ID are needed to open the edit screen.
                    if (m_rowItem == null) {
                        return;
                    }
                    if (m_strPostId == null) {
                        return;
                    }

                    // The edit screen receives the row item, the visit ID and EDIT_MODE_UPDATE as
                    // the REQUEST_CODE extra.
                    Intent it = new Intent(VillizineParkingVisitRegistrationDetail.this, VillizineParkingVisitRegistrationEdit.class);
                    it.putExtra("VISITREGISTRATION_ROWITEM", m_rowItem);
                    it.putExtra("VISITREGISTRATION_POSTID", m_strPostId);
                    it.putExtra("REQUEST_CODE", VillizineParkingVisitRegistrationEdit.EDIT_MODE_UPDATE);
                    startActivityForResult(it, VillizineParkingVisitRegistrationEdit.EDIT_MODE_UPDATE);
                    // This screen closes as soon as the edit screen is launched.
                    finish();
                }
                break;
                case R.id.btn_delete_a: {
                    // Only the positive button starts the delete; cancel just closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(VillizineParkingVisitRegistrationDetail.this, R.style.custom_alert);
                    builder.setMessage("정말로 삭제하시겠어요?").setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            deleteRegistration();
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
                }
                break;
                case R.id.btn_left: {
                    finish();
                }
                break;
            }
        }
    };

    private void deleteRegistration()
    {

        // Sends nothing without a visit ID.
        if (m_strPostId == null || m_strPostId.contentEquals("")) {
            return;
        }
        // m_bLockRequest stops a second delete from being sent once one is under way; it is set
        // just before the request starts.
        if (m_bLockRequest) {
            return;
        }

        // The login user supplies the apartment code, dong, ho and user ID sent with the delete.
        VillizineUserInfo vui = g_App.getLoginUserInfo();
        if (vui == null) {
            return;
        }

        m_bLockRequest = true;

        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerDelete);
        thread.setStrPostURL(strPostURL);


        thread.setBuffer("SID", "delete_visit_parking");
        thread.setBuffer("PostId", m_strPostId);
        thread.setBuffer("AptCode", vui.strAptCode);
        thread.setBuffer("Dong",   vui.strDong);
        thread.setBuffer("Ho", vui.strHo);
        // After a detail load, m_rowItem holds the car number returned by the server.
        thread.setBuffer("CarNumber", m_rowItem.getCarNumber());
        thread.setBuffer("RegUserId", vui.strUserId);
          thread.start();
    }
    private void viewDetail(String strVistiId, String strAptCode, String strDong, String strHo, String strCarNumber, String strVisitPhone, String strVisitReason, String strStartDate, String strEndDate,
                    String strDate)
    {
        // Copies the server values into m_rowItem so the edit screen and the delete request use
        // them; the registration date is passed in but not stored.
        m_rowItem.setVisitID(strVistiId);
        m_rowItem.setAptCode(strAptCode);
        m_rowItem.setDong(strDong);
        m_rowItem.setHo(strHo);
        m_rowItem.setCarNumber(strCarNumber);
        m_rowItem.setPhone(strVisitPhone);
        m_rowItem.setVisitReason(strVisitReason);
        m_rowItem.setStartDate(strStartDate);
        m_rowItem.setEndDate(strEndDate);

        // An empty or null value leaves the view's existing text as it was.
        if (strDong != null && !strDong.contentEquals("")) {
            mDong.setText(strDong);
        }

        if (strHo != null && !strHo.contentEquals("")) {
            mHo.setText(strHo);
        }

        if (strCarNumber != null && !strCarNumber.contentEquals("")) {
            mCarNumber.setText(strCarNumber);
        }
        if (strVisitPhone != null && !strVisitPhone.contentEquals("")) {
            // The phone number is passed through PhoneNumberUtils.formatNumber before display.
            String strCellNumberToShow = PhoneNumberUtils.formatNumber(strVisitPhone);

            mPhoneNumber.setText(strCellNumberToShow);
        }

        if (strVisitReason != null && !strVisitReason.contentEquals("")) {
            mReasonMemo.setText(strVisitReason);
        }

        if (strStartDate != null && !strStartDate.contentEquals("")) {
            mStartDate.setText(strStartDate);
            // The raw date set on the line above is immediately replaced by DateUtility's
            // converted form.
            mStartDate.setText(DateUtility.getMMDDhhmm_12h_FromYYYYMMDDhhmmss(strStartDate));
        }

        if (strEndDate != null && !strEndDate.contentEquals("")) {
            mEndDate.setText(strEndDate);
            mEndDate.setText(DateUtility.getMMDDhhmm_12h_FromYYYYMMDDhhmmss(strEndDate));
        }


        // The status is computed from the refreshed m_rowItem dates. A closed visit can only be
        // deleted; an open one only edited.
        String strStatus = getStatus(m_rowItem.getStartDate(), m_rowItem.getEndDate());

        if (strStatus != null && !strStatus.contentEquals("")) {
            // 종료된 차량 일경우

            if (strStatus.contentEquals(STORE_STATUS_CLOSED)) {
                mModify.setVisibility(View.GONE);
            }
            else {
                // Any status other than "2" lands here, including the start-date string that
                // getStatus returns for a visit that has not ended, so Delete is hidden and Modify
                // stays.
                mDelete.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Compares the end time with the current time, both read as 14-digit yyyyMMddHHmmss numbers;
     * returns STORE_STATUS_CLOSED once the end time has passed, otherwise the start date string.
     */
    public static String getStatus(String m_strStartDate, String m_strEndDate)
    {
        String strRet = "";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String strCurrDate = sdf.format(new Date(System.currentTimeMillis()));
        if (m_strStartDate == null || m_strStartDate.contentEquals("")) {
            // A missing start date becomes fourteen zeros, so the non-closed result is never
            // empty.
            m_strStartDate = "00000000000000";
        }
        if (m_strEndDate == null || m_strEndDate.contentEquals("")) {
            // A missing end date becomes fourteen nines, which is larger than any current time, so
            // the visit counts as not ended.
            m_strEndDate = "99999999999999";
        }

        // With the digits running from year down to second, numeric order matches time order; an
        // end string that is not numeric throws NumberFormatException.
        long lCurrDate = Long.parseLong(strCurrDate);

        long lEndDate = Long.parseLong(m_strEndDate);

        // 종료되지 않은 경우에는 시작일 문자열을 그대로 돌려준다
        if (lEndDate <= lCurrDate) {
            strRet = STORE_STATUS_CLOSED;
        }
        else {
            strRet = m_strStartDate;
        }

        return strRet;
    }
}
