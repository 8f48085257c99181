/*
 * Runs a sign-up screen that checks an email-style user id and a nickname against the server,
 * optionally turns a recommender nickname into a user id, then posts the new account and moves on
 * to resident registration. Each step posts an HttpEncryptCommThread to apt_userinfo.jsp and
 * handles the reply in its own Handler, which reads NETWORK, RESULT, ROW_COUNT, COL_COUNT and DATA
 * from the message bundle. The flag m_bRequestJoin decides whether a successful check goes on to
 * the next step (join button) or only reopens the keyboard (focus loss), and it is reset to false
 * when a check rejects the input. After a successful insert the user is logged in and the phone
 * number is used to look up resident data. The user then either confirms that data, which updates
 * the account and opens the main screen, or is sent to the manual resident registration screen.
 */
package com.mobile.apt.villizine.userinfo;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.EncryptorSHA2;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.mobile.apt.villizine.util.VillizinePush;
import com.mobile.apt.villizine.util.VillizineUtility;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Sign-up activity built on BaseActivity: the layout comes from getContentViewResource, views are
 * bound in onRegisterHandler, and listeners are set in onInit.
 */
public class VillizineUserJoin extends BaseActivity {

    /**
     * Root layout of the form; clicking it hides the soft keyboard through m_onClickListener.
     */
    private LinearLayout m_lyBackground = null;

    private EditText    m_editUserId            = null;
    /**
     * Status line under the id field; validateUserId and m_handlerExistUserId write the format or
     * availability message here and color it with setTextColorEnable.
     */
    private TextView    m_txtvIsExistUserId     = null;
    private EditText    m_editUserNickName      = null;
    /**
     * Status line under the nickname field, filled by validateUserNickName and
     * m_handlerExistUserNickName in the same way as the id status line.
     */
    private TextView    m_txtvIsExistUserNickName= null;
    private EditText    m_editUserPassword      = null;
    private EditText    m_edituserPasswordConfirm = null;
    /**
     * Optional recommender nickname; if it is non-empty after spaces are removed, the server turns
     * it into a user id before join is called.
     */
    private EditText    m_editRecommendUserNickName   = null;
    private Button   m_btnJoin               = null;

    /**
     * Builds up the new account: the phone number comes from onCreate, the id, nickname and
     * password from getJoinUserInfo, and the apartment and resident fields from
     * m_handlerRegidentMemberInfo. updateUserInfo and m_handlerUpdate read these values back.
     */
    private VillizineUserInfo m_JoinUserInfo = new VillizineUserInfo();
    /**
     * Permission helper; CheckPermission puts the GET_ACCOUNTS permission in its temp list before
     * asking it to start the check.
     */
    public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);

    /**
     * True while a join started by the join button is in progress; the duplicate-check handlers
     * read it to decide whether to chain to the next request or just reopen the keyboard.
     */
    private boolean  m_bRequestJoin    = false;
    /**
     * Set to true by startService and updateUserInfo when a request goes out, and set to false by
     * endService or m_handlerUpdate when the reply is handled.
     */
    private boolean  m_bLockRequest    = false;


    // 이벤트 핸들러
    View.OnClickListener m_onClickListener = new View.OnClickListener()
    {
        // Acts on the clicked view's id: the header's left button asks to cancel, the join button
        // starts the chained checks, and the background hides the keyboard.
        public void onClick(View view)
        {
            int id = view.getId();
            if ( id == R.id.btn_left )
            {
                cancelWrite();
            }
            else if ( id == R.id.btn_join )
            {
                // Set before isExistUserId so that m_handlerExistUserId goes on to the nickname
                // check instead of only reopening the keyboard.
                m_bRequestJoin = true;
                isExistUserId();
            }
            else if ( id == R.id.ly_background )
            {
                // Hides the soft keyboard using the window tokens of the id and password fields.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(m_editUserId.getWindowToken(),0);
                imm.hideSoftInputFromWindow(m_editUserPassword.getWindowToken(),0);
            }
        }
    };

    // 핸들러 (회원가입)
    Handler m_handlerJoin = new Handler(){
        // Handles the insert_userinfo reply. endService runs first, so the wait dialog is closed
        // on every early return below. DATA[0] is the insert result: "0" shows a retry toast, "1"
        // logs the user in and starts the resident lookup, and any other value is shown in a
        // failure toast.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            endService();

            Bundle data = msg.getData();
            // A missing bundle, no network, or an empty or non-positive row or column count ends
            // the attempt and clears m_bRequestJoin, so the join button can start over.
            if ( data == null )
            {
                m_bRequestJoin = false;
                return;
            }

            String str_network  = data.getString("NETWORK");
            // A NETWORK value of NONE is treated as no connection, and a toast asks the user to
            // check Wi-Fi or mobile data; the null check comes before contentEquals.
            if ( str_network != null && str_network.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");

                m_bRequestJoin = false;
                return;
            }

            String str_result = data.getString("RESULT");
            if ( str_result != null && str_result.contentEquals("SUCCESS") )
            {
                // 가입 요청 성공
                String str_rowcount = data.getString("ROW_COUNT");
                String str_colcount = data.getString("COL_COUNT");

                if ( str_rowcount == null || str_rowcount.contentEquals("") )
                {
                    m_bRequestJoin = false;
                    return;
                }

                if ( str_colcount == null || str_colcount.contentEquals("") )
                {
                    m_bRequestJoin = false;
                    return;
                }

                // Counts arrive as strings; parseInt throws NumberFormatException on non-numeric
                // text, and nothing here catches it.
                int rowcount = Integer.parseInt(str_rowcount);
                int colcount = Integer.parseInt(str_colcount);
                if ( rowcount <= 0 )
                {
                    m_bRequestJoin = false;
                    return;
                }

                if ( colcount <= 0 )
                {
                    m_bRequestJoin = false;
                    return;
                }

                ArrayList<String> arr_data = data.getStringArrayList("DATA");
                if ( arr_data == null || arr_data.size() <= 0 )
                {
                    m_bRequestJoin = false;
                    return;
                }

                // Only the first cell is used; the row and column counts serve only as non-empty
                // checks.
                String str_joinresult= arr_data.get(0);
                if ( str_joinresult.contentEquals("0") )
                {
                    showToast("회원가입에 실패하였습니다. 다시 시도해주세요.");

                    m_bRequestJoin = false;
                }
                else if ( str_joinresult.contentEquals("1") )
                {
                    // Logs in with the locally built m_JoinUserInfo and a new preference object,
                    // then queries resident data by phone number; m_bRequestJoin stays true on
                    // this path.
                    g_App.login(m_context, m_JoinUserInfo, true, new VillizinePreference(m_context));
                    goRegistResidentActivity();
                }
                else
                {
                    // An unknown result code is added after a newline, so the raw server value
                    // reaches the user.
                    showToast("회원가입에 실패하였습니다. 관리자에게 문의해주세요.\n" + str_joinresult);

                    m_bRequestJoin = false;
                }
            }
            else
            {
                String strMsg = data.getString("ERRMSG");
                // When RESULT is not SUCCESS, the server's ERRMSG is shown below the default error
                // text.
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" +  strMsg);
            }
        }
    };

    // 핸들러 (입주민 대표 정보 요청)
    Handler m_handlerRegidentMemberInfo = new Handler(){
        // Handles the select_regident_member_info reply that follows a successful join. A missing
        // or non-positive count, a column count other than 7, missing DATA or a failed RESULT all
        // send the user to manual resident registration through goRegidentInfo.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle data = msg.getData();
            if ( data == null )
            {
                // With no bundle or no network, only the flag is cleared and the user stays on
                // this screen; the other failures below go to goRegidentInfo instead.
                m_bRequestJoin = false;
                return;
            }

            String str_network  = data.getString("NETWORK");
            if ( str_network != null && str_network.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");

                m_bRequestJoin = false;
                return;
            }

            String str_result = data.getString("RESULT");
            if ( str_result != null && str_result.contentEquals("SUCCESS") )
            {
                // 조회 성공
                String str_rowcount = data.getString("ROW_COUNT");
                String str_colcount = data.getString("COL_COUNT");

                if ( str_rowcount == null || str_rowcount.contentEquals("") )
                {
                    goRegidentInfo();
                    return;
                }

                if ( str_colcount == null || str_colcount.contentEquals("") )
                {
                    goRegidentInfo();
                    return;
                }

                int rowcount = Integer.parseInt(str_rowcount);
                int colcount = Integer.parseInt(str_colcount);
                if ( rowcount <= 0 )
                {
                    goRegidentInfo();
                    return;
                }

                if ( colcount <= 0 )
                {
                    goRegidentInfo();
                    return;
                }

                // The reply must have exactly 7 columns, read in this order: apartment code,
                // apartment name, dong, ho, the user's name, the is-representative flag and the
                // representative's name.
                if ( colcount == 7 )
                {
                    ArrayList<String> arr_data = data.getStringArrayList("DATA");
                    if ( arr_data == null || arr_data.size() <= 0 )
                    {
                        goRegidentInfo();
                        return;
                    }

                    String strAptCode       = arr_data.get(0);
                    String strAptName       = arr_data.get(1);
                    String strUserDong      = arr_data.get(2);
                    String strUserHo        = arr_data.get(3);
                    String strMyName        = arr_data.get(4);
                    String strIsRepresent   = arr_data.get(5);
                    String strRepresentName = arr_data.get(6);


                    // An empty representative name shows no dialog and navigates nowhere, so the
                    // user stays on this screen.
                    if ( strRepresentName.contentEquals("") )
                    {
                        // 세대주 정보가 없으면 아무것도 하지 않는다
                    }
                    else
                    {
                        // 조회 성공
                        // 입주민회원 정보를 보여주고, 확인을 가져와야 한다.
                        final Dialog dialogResidentMember = new Dialog(m_context, R.style.RoundingAlertDialog);
                        // setCancelable(false) stops back presses and outside touches from closing
                        // the dialog, so the user must choose OK or cancel.
                        dialogResidentMember.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogResidentMember.setContentView(R.layout.villizine_regident_member_info);
                        dialogResidentMember.setCancelable(false);
                        dialogResidentMember.show();

                        final Button   btn_cancel      = (Button)dialogResidentMember.findViewById(R.id.btn_cancel);
                        final Button   btn_ok          = (Button) dialogResidentMember.findViewById(R.id.btn_ok);
                        final TextView txtv_aptname    = (TextView)dialogResidentMember.findViewById(R.id.txtv_apt_name);
                        final TextView txtv_dongho     = (TextView)dialogResidentMember.findViewById(R.id.txtv_dong_ho);
                        final TextView txtv_myname     = (TextView)dialogResidentMember.findViewById(R.id.txtv_name);
                        final TextView txtv_representname = (TextView)dialogResidentMember.findViewById(R.id.txtv_represent);

                        txtv_aptname.setText(strAptName);
                        // Formats the unit. For example, dong "101" and ho "1203" become "[101동
                        // 1203호]".
                        txtv_dongho.setText("[" + strUserDong +"동 " + strUserHo + "호]");
                        txtv_myname.setText("성함 : " + strMyName);
                        txtv_representname.setText("세대주 : " + strRepresentName);

                        // The fetched values are saved into m_JoinUserInfo before the user
                        // answers, because updateUserInfo and m_handlerUpdate read them from there
                        // after OK is pressed.
                        m_JoinUserInfo.strUserName = strMyName;
                        m_JoinUserInfo.strAptCode = strAptCode;
                        m_JoinUserInfo.strAptName = strAptName;
                        m_JoinUserInfo.strDong    = strUserDong;
                        m_JoinUserInfo.strHo      = strUserHo;
                        m_JoinUserInfo.strIamResident = strIsRepresent;
                        m_JoinUserInfo.strResidentName = strRepresentName;

                        // OK sends update_userinfo with the saved resident fields. Cancel drops
                        // them and opens manual registration, which also finishes this activity.
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 회원을 업데이트한다
                                updateUserInfo();
                                dialogResidentMember.dismiss();
                            }
                        });

                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                goRegidentInfo();
                                dialogResidentMember.dismiss();
                            }
                        });
                    }
                }
                else
                {
                    goRegidentInfo();
                }
            }
            else
            {
                // 조회 실패
                goRegidentInfo();
            }
        }
    };

    // 핸들러 (아이디 중복확인)
    Handler m_handlerExistUserId = new Handler(){
        // Handles the select_id_userinfo reply. DATA[0] is parsed as the number of matching ids:
        // null or a value of 0 or less means the id is free. For example, "0" shows the available
        // message in the enabled color, while "1" shows the taken message, clears m_bRequestJoin
        // and reopens the keyboard.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            endService();

            Bundle data = msg.getData();
            if ( data == null )
            {
                m_bRequestJoin = false;
                return;
            }

            String str_network  = data.getString("NETWORK");
            if ( str_network != null && str_network.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");

                m_bRequestJoin = false;
                return;
            }

            String str_result = data.getString("RESULT");
            if ( str_result != null && str_result.contentEquals("SUCCESS") )
            {
                // 조회 성공
                String str_rowcount = data.getString("ROW_COUNT");
                String str_colcount = data.getString("COL_COUNT");

                if ( str_rowcount == null || str_rowcount.contentEquals("") )
                {
                    m_bRequestJoin = false;
                    return;
                }

                if ( str_colcount == null || str_colcount.contentEquals("") )
                {
                    m_bRequestJoin = false;
                    return;
                }

                int rowcount = Integer.parseInt(str_rowcount);
                int colcount = Integer.parseInt(str_colcount);
                if ( rowcount <= 0 )
                {
                    m_bRequestJoin = false;
                    return;
                }

                if ( colcount <= 0 )
                {
                    m_bRequestJoin = false;
                    return;
                }

                // Only a one-column reply is handled; any other width ends the join attempt
                // without showing a message.
                if ( colcount == 1 )
                {
                    ArrayList<String> arr_data = data.getStringArrayList("DATA");
                    if ( arr_data == null || arr_data.size() <= 0 )
                    {
                        m_bRequestJoin = false;
                        return;
                    }

                    String strExistUserId= arr_data.get(0);
                    if ( strExistUserId == null || Integer.parseInt(strExistUserId) <= 0 )
                    {
                        // 존재하지 않음
                        m_txtvIsExistUserId.setText("사용하실 수 있는 아이디입니다.");
                        VillizineUtility.setTextColorEnable(getResources(), m_txtvIsExistUserId, true);

                        // During a join, a free id leads on to the nickname check. After a
                        // focus-loss check, the keyboard comes back so the user can keep typing.
                        if ( m_bRequestJoin == true )
                        {
                            isExistUserNickName();
                        }
                        else
                        {
                            showSoftKeyBoard();
                        }
                    }
                    else
                    {
                        // 존재함
                        m_txtvIsExistUserId.setText("이미 사용중인 아이디입니다.");
                        VillizineUtility.setTextColorEnable(getResources(), m_txtvIsExistUserId, false);

                        m_bRequestJoin = false;

                        showSoftKeyBoard();
                    }
                }
                else
                {
                    m_bRequestJoin = false;
                }
            }
            else
            {
                // 조회 실패
                String strMsg = data.getString("ERRMSG");
                // When RESULT is not SUCCESS, ERRMSG is shown after the default error text.
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" +  strMsg);
            }
        }
    };

    // 핸들러 (닉네임 중복확인)
    Handler m_handlerExistUserNickName = new Handler(){
        // Works like m_handlerExistUserId but for the select_nick_userinfo reply: a count of 0 or
        // less marks the nickname as free, and a positive count marks it as taken.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            endService();

            Bundle data = msg.getData();
            if ( data == null )
            {
                m_bRequestJoin = false;
                return;
            }

            String str_network  = data.getString("NETWORK");
            if ( str_network != null && str_network.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");

                m_bRequestJoin = false;
                return;
            }

            String str_result = data.getString("RESULT");
            if ( str_result != null && str_result.contentEquals("SUCCESS") )
            {
                // 조회 성공
                String str_rowcount = data.getString("ROW_COUNT");
                String str_colcount = data.getString("COL_COUNT");

                if ( str_rowcount == null || str_rowcount.contentEquals("") )
                {
                    m_bRequestJoin = false;
                    return;
                }

                if ( str_colcount == null || str_colcount.contentEquals("") )
                {
                    m_bRequestJoin = false;
                    return;
                }

                int rowcount = Integer.parseInt(str_rowcount);
                int colcount = Integer.parseInt(str_colcount);
                if ( rowcount <= 0 )
                {
                    m_bRequestJoin = false;
                    return;
                }

                if ( colcount <= 0 )
                {
                    m_bRequestJoin = false;
                    return;
                }

                if ( colcount == 1 )
                {
                    ArrayList<String> arr_data = data.getStringArrayList("DATA");
                    if ( arr_data == null || arr_data.size() <= 0 )
                    {
                        m_bRequestJoin = false;
                        return;
                    }

                    String strExistUserNickName = arr_data.get(0);
                    if ( strExistUserNickName == null || Integer.parseInt(strExistUserNickName) <= 0 )
                    {
                        // 존재하지 않음
                        m_txtvIsExistUserNickName.setText("사용하실 수 있는 별명입니다.");
                        VillizineUtility.setTextColorEnable(getResources(), m_txtvIsExistUserNickName, true);

                        // During a join, a free nickname moves on to resolving the optional
                        // recommender; otherwise the keyboard is reopened.
                        if ( m_bRequestJoin == true )
                            getRecommandUserId();
                        else
                            showSoftKeyBoard();
                    }
                    else
                    {
                        // 존재함
                        m_txtvIsExistUserNickName.setText("이미 사용중인 별명입니다.");
                        VillizineUtility.setTextColorEnable(getResources(), m_txtvIsExistUserNickName, false);

                        m_bRequestJoin = false;

                        showSoftKeyBoard();
                    }
                }
                else
                {
                    m_bRequestJoin = false;
                }
            }
            else
            {
                // 조회 실패
                String strMsg = data.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" +  strMsg);
            }
        }
    };

    // 핸들러 (추천인 아이디 요청)
    Handler m_handlerGetRecommandUserId = new Handler(){
        // Handles the select_userid_by_nickname_userinfo reply and calls join with the returned
        // user id, which starts the actual account insert.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            endService();

            Bundle data = msg.getData();
            if ( data == null )
            {
                return;
            }

            String str_network  = data.getString("NETWORK");
            if ( str_network != null && str_network.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");

                return;
            }

            String str_result = data.getString("RESULT");
            if ( str_result != null && str_result.contentEquals("SUCCESS") )
            {
                // 조회 성공
                String str_rowcount = data.getString("ROW_COUNT");
                String str_colcount = data.getString("COL_COUNT");

                if ( str_rowcount == null || str_rowcount.contentEquals("") )
                {
                    return;
                }

                if ( str_colcount == null || str_colcount.contentEquals("") )
                {
                    return;
                }

                int rowcount = Integer.parseInt(str_rowcount);
                int colcount = Integer.parseInt(str_colcount);
                // Zero rows means no user has that nickname: an alert says so and the attempt
                // ends. The same alert appears below for a reply that is not one column wide.
                if ( rowcount <= 0 )
                {
                    VillizineAlertDialog.showCustomAlertDialog(m_context, "입력하신 별명을 가진 추천인이 존재하지 않습니다.");
                    m_bRequestJoin = false;
                    return;
                }

                if ( colcount == 1 )
                {
                    ArrayList<String> arr_data = data.getStringArrayList("DATA");
                    if ( arr_data == null || arr_data.size() <= 0 )
                    {
                        return;
                    }

                    String strRecommandUserId = arr_data.get(0);
                    // An empty returned id ends the attempt without a message, instead of joining
                    // without a recommender.
                    if ( strRecommandUserId == null || strRecommandUserId.contentEquals("") )
                    {
                        m_bRequestJoin = false;
                        return;
                    }

                    // 회원가입 진행
                    join(strRecommandUserId);
                }
                else
                {
                    VillizineAlertDialog.showCustomAlertDialog(m_context, "입력하신 별명을 가진 추천인이 존재하지 않습니다.");
                    m_bRequestJoin = false;
                }
            }
            else
            {
                // 조회 실패
                String strMsg = data.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" +  strMsg);
            }
        }
    };

    // 핸들러 (입주민 정보 업데이트)
    Handler m_handlerUpdate = new Handler(){
        // Handles the update_userinfo reply after the user confirms the fetched resident data. It
        // sets m_bLockRequest to false and hides the wait dialog directly, which is the same pair
        // of steps endService performs.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            m_bLockRequest = false;

            showWaitDialog(false, "", "");

            Bundle data = msg.getData();
            if ( data == null )
            {
                return;
            }

            String str_network  = data.getString("NETWORK");
            if ( str_network != null && str_network.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String str_result = data.getString("RESULT");
            if ( str_result != null && str_result.contentEquals("SUCCESS") )
            {
                // 정보 업데이트 성공
                String str_rowcount = data.getString("ROW_COUNT");
                String str_colcount = data.getString("COL_COUNT");

                if ( str_rowcount == null || str_rowcount.contentEquals("") )
                {
                    return;
                }

                if ( str_colcount == null || str_colcount.contentEquals("") )
                {
                    return;
                }

                int rowcount = Integer.parseInt(str_rowcount);
                int colcount = Integer.parseInt(str_colcount);
                if ( rowcount <= 0 )
                {
                    return;
                }

                if ( colcount <= 0 )
                {
                    return;
                }

                ArrayList<String> arr_data = data.getStringArrayList("DATA");
                if ( arr_data == null || arr_data.size() <= 0 )
                {
                    return;
                }

                // DATA[0] "1" means the update succeeded. "0" keeps the user here with a retry
                // toast, and any other value shows a toast and falls back to manual registration.
                String str_joinresult= arr_data.get(0);
                if ( str_joinresult.contentEquals("0") )
                {
                    showToast("입주민 등록에 실패했어요. 다시 시도해주세요.");
                }
                else if ( str_joinresult.contentEquals("1") )
                {
                    // The in-memory login info from g_App.login in m_handlerJoin is updated with
                    // the resident fields and level "3". If it is null, the preference and current
                    // apartment code are left unchanged, but the success alert still appears.
                    VillizineUserInfo userInfo = g_App.getLoginUserInfo();
                    if ( userInfo != null )
                    {
                        userInfo.strDong = m_JoinUserInfo.strDong;
                        userInfo.strHo = m_JoinUserInfo.strHo;
                        userInfo.strUserName = m_JoinUserInfo.strUserName;
                        userInfo.strUserLevel = "3";
                        userInfo.strResidentName = m_JoinUserInfo.strResidentName;
                        userInfo.strIamResident = m_JoinUserInfo.strIamResident;

                        userInfo.strAptCode = m_JoinUserInfo.strAptCode;
                        userInfo.strAptName = m_JoinUserInfo.strAptName;

                        g_App.setLoginUserInfo(userInfo);

                        // The apartment code is stored under PREF_LAST_APTCODE and also set as the
                        // app's current request apartment code.
                        m_preference.put("PREF_LAST_APTCODE", m_JoinUserInfo.strAptCode);
                        g_App.setCurRequestAptCode(m_JoinUserInfo.strAptCode);
                    }

                    VillizineAlertDialog.showCustomAlertDialog(m_context, "입주민으로 등록되셨어요. 확인 버튼을 누르시면 메인 화면으로 이동합니다."
                            , new VillizineAlertDialog.OnPositiveButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            // Opens the main screen with FLAG_ACTIVITY_CLEAR_TOP and NO_SPLASH set
                            // to false; finish removes this sign-up screen.
                            Intent mainPage = new Intent(VillizineUserJoin.this, VillizineMain.class);
                            mainPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            mainPage.putExtra("NO_SPLASH", false);

                            startActivity(mainPage);
                            finish();
                        }
                    });

                    // The title and centering are applied through static setters on
                    // VillizineAlertDialog after showCustomAlertDialog has been called.
                    VillizineAlertDialog.setTitle("입주민 등록 성공");
                    VillizineAlertDialog.setTitleCenter();
                }
                else
                {
                    showToast("입주민 등록에 실패했습니다.");

                    goRegidentInfo();
                }
            }
            else
            {
                String strMsg = data.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(VillizineUserJoin.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" +  strMsg);
            }
        }
    };

    /**
     * Created in onInit; among this screen's members, only m_handlerUpdate writes to it.
     */
    VillizinePreference m_preference;

    /**
     * Set again on each onTouchEvent call.
     */
    private InputMethodManager inputMethodManager;
    @Override
    protected int getContentViewResource() { return R.layout.villizine_userjoin; }

    /**
     * Reads the verified phone number before super.onCreate, first from saved instance state and
     * then from the launching intent's extras. It stays null if neither holds CERTIFY_PHONENUMBER.
     * The number is later sent with insert_userinfo and used as the key for the resident lookup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        m_JoinUserInfo.strUserPhoneNumber = savedInstanceState == null ? null : (String) savedInstanceState.getSerializable("CERTIFY_PHONENUMBER");
        if ( m_JoinUserInfo.strUserPhoneNumber == null )
        {
            Bundle extras = getIntent().getExtras();
            m_JoinUserInfo.strUserPhoneNumber = extras == null ? null : extras.getString("CERTIFY_PHONENUMBER");
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the form's views by id. m_lyMainChangeSize is not declared in this class, so it is an
     * inherited field that is also assigned here.
     */
    @Override
    //layout ID setting
    protected void onRegisterHandler()
    {
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        m_lyBackground      = (LinearLayout)findViewById(R.id.ly_background);

        m_editUserId        = (EditText)findViewById(R.id.edit_userid);
        m_txtvIsExistUserId = (TextView)findViewById(R.id.txtv_isexistuserid);
        m_editUserNickName  = (EditText)findViewById(R.id.edit_usernickname);
        m_txtvIsExistUserNickName  = (TextView) findViewById(R.id.txtv_isexistusernickname);
        m_editUserPassword  = (EditText)findViewById(R.id.edit_userpassword);
        m_edituserPasswordConfirm = (EditText)findViewById(R.id.edit_userpassword_confirm);
        m_editRecommendUserNickName = (EditText)findViewById(R.id.edit_recommend_usernickname);
        m_btnJoin          = (Button) findViewById(R.id.btn_join);
    }

    /**
     * Turns the header's left button into a left-aligned text "cancel" button whose height is 28dp
     * converted to pixels, sends its clicks to m_onClickListener, and sets the title to the
     * sign-up string. It returns early when the header view is null, is not a TopHeaderLayout, or
     * the converted size is negative.
     */
    protected void onInitTopHeaderLayout()
    {
        // 헤더를 조절한다.
        View view = getTopHeaderLayout();
        if ( view == null ) return;

        if ( view instanceof TopHeaderLayout )
        {
            int icon_size = 28;
            int pix_size = NumberUtility.getDpToPixel(this, icon_size);
            if ( pix_size < 0 ) return;

            TopHeaderLayout headerLayout = (TopHeaderLayout)view;
            headerLayout.setLeftButtonDefaultSetting(false);

            Button btnLeft = (Button)headerLayout.findViewById(R.id.btn_left);
            if ( btnLeft != null )
            {
                btnLeft.setText(R.string.cancel);
                btnLeft.setPadding(4, 0, 0, 0);
                btnLeft.setBackgroundResource(android.R.color.transparent);
                btnLeft.setTextColor(Color.parseColor("#666666"));
                btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

                btnLeft.setOnClickListener(m_onClickListener);

                btnLeft.setGravity(Gravity.CENTER_VERTICAL);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, pix_size);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                btnLeft.setLayoutParams(params);
            }


            headerLayout.setCustomTitle(true);

            headerLayout.setCustomTitleTextResource(R.string.userjoin);
        }
    }

    /**
     * Uses adjust-pan input mode so the keyboard shifts the window instead of resizing it. It
     * starts the GET_ACCOUNTS permission check that may prefill the id, then connects the join
     * button, the background tap and the focus-loss duplicate checks.
     */
    @Override
    protected void onInit()
    {
        m_preference = new VillizinePreference(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        CheckPermission();

        if (m_btnJoin != null)
            m_btnJoin.setOnClickListener(m_onClickListener);
        m_lyBackground.setOnClickListener(m_onClickListener);

        // Leaving the id field runs the duplicate check with the current value of m_bRequestJoin;
        // when that is false, a success only reopens the keyboard.
        m_editUserId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if ( b == false ) // 포커스를 잃었을때
                {
                    isExistUserId();
                }
            }
        });

        m_editUserNickName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if ( b == false ) // 포커스를 잃었을때
                {
                    isExistUserNickName();
                }
            }
        });
    }

    //onInitAdd() 호출 퍼미션
    private void CheckPermission() {
        //퍼미션을 체크하기 위해 임시 리스트에 퍼미션 추가후 체크 시작
        m_PermissionChk.m_arrPermissTempList = new ArrayList<>();   //퍼미션 체크 전 임시로 저장될 리스트 선언
        // A new temp list holds only GET_ACCOUNTS. When StartChkPermission returns true, onInitAdd
        // runs at once; otherwise onInitAdd is reached only through onRequestPermissionsResult.
        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_GET_ACCOUNTS);
        if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_GET_ACCOUNTS)) //프로그램 시작전 권한 상태 체크 시작
            onInitAdd();
    }

    /**
     * Only request code 700 is handled, and onInitAdd runs only when the first result is
     * PERMISSION_GRANTED; otherwise the id field is left for manual entry.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 700: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onInitAdd();
                }
            }
        }
    }

    //초기화 부가기능 추가
    private void onInitAdd() {
        String account_email;
        // On Android 8.0 (API 26) and later, the account chooser is launched and its result
        // arrives in onActivityResult. On older versions, the first Google account name is read
        // directly and written into the id field if it is not empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getAccountNameChoose();
        } else {
            account_email = getAccountName();
            if(account_email != null && !account_email.contentEquals("")){
                m_editUserId.setText(account_email);
            }
        }


    }

    private boolean getJoinUserInfo()
    {
        String edit_userid = m_editUserId.getText().toString();
        if ( edit_userid == null )
        {
            m_editUserId.requestFocus();
            return false;
        }
        edit_userid = edit_userid.trim();

        String edit_usernickname = m_editUserNickName.getText().toString();
        if ( edit_usernickname == null )
        {
            m_editUserNickName.requestFocus();
            return false;
        }
        edit_usernickname = edit_usernickname.trim();

        // On success, the password check also saves the password into
        // m_JoinUserInfo.strUserPassword.
        if ( checkEqualUserPassword() == false )
        {
            m_editUserPassword.requestFocus();
            return false;
        }

        m_JoinUserInfo.strUserId = edit_userid.toLowerCase();
        m_JoinUserInfo.strUserNickName = edit_usernickname;
        m_JoinUserInfo.strUserLevel = "2";

        return true;
    }

    // 회원가입
    private void join(String strRecommendUserId)
    {
        // Reads the form again, so edits made after the duplicate checks are what gets sent.
        if ( getJoinUserInfo() == false ) return;

        String strPassword256 = null;
        try {
            // The password is hashed with EncryptorSHA2 before it is sent. If the digest algorithm
            // is unavailable, the exception message is shown and the attempt ends.
            strPassword256 = EncryptorSHA2.encrypt(m_JoinUserInfo.strUserPassword);
        } catch ( NoSuchAlgorithmException e)
        {
            e.printStackTrace();

            String strMsg = e.getMessage();
            VillizineAlertDialog.showCustomAlertDialog(m_context, strMsg);

            m_bRequestJoin = false;
            return;
        }

        // Password는 sha256으로 변경

        hideSoftKeyBoard();
        // startService shows the wait dialog and sets the lock; endService in m_handlerJoin
        // reverses both.
        startService();

        String strUrl = g_App.getWAS_ROOT() + "apt_userinfo.jsp";

        HttpEncryptCommThread httpJoinInfoCommThread = new HttpEncryptCommThread(this, m_handlerJoin);
        httpJoinInfoCommThread.setStrPostURL(strUrl);

        httpJoinInfoCommThread.setBuffer("SID",               "insert_userinfo");
        httpJoinInfoCommThread.setBuffer("UserId", m_JoinUserInfo.strUserId);
        httpJoinInfoCommThread.setBuffer("UserNick", m_JoinUserInfo.strUserNickName);
        httpJoinInfoCommThread.setBuffer("UserPassword", strPassword256);
        httpJoinInfoCommThread.setBuffer("UserPhone", m_JoinUserInfo.strUserPhoneNumber);
        // RecommendUserId is sent only when a recommender was found; join("") from
        // getRecommandUserId leaves it out.
        if ( strRecommendUserId != null && strRecommendUserId.contentEquals("") == false)
            httpJoinInfoCommThread.setBuffer("RecommendUserId",strRecommendUserId);

        // The OS kind is a fixed "0", and the app version comes from g_App.
        httpJoinInfoCommThread.setBuffer("OSKind", "0");
        httpJoinInfoCommThread.setBuffer("AppVersion", g_App.getAppVersion(this));

        httpJoinInfoCommThread.start();
    }

    /**
     * Registers push for the logged-in user's id, then continues to the resident lookup; without
     * login info, neither step happens.
     */
    private void registPushAndGoRegistResidentActivity()
    {
        // 푸시 아이디 등록을 한다.
        VillizineUserInfo userInfo = g_App.getLoginUserInfo();
        if ( userInfo == null ) return;

        VillizinePush vzpush = new VillizinePush(m_context, userInfo.strUserId);
        vzpush.registPush();

        goRegistResidentActivity();
    }

    /**
     * Starts the resident lookup: it posts select_regident_member_info keyed by the phone number
     * from onCreate, and m_handlerRegidentMemberInfo then chooses between the confirmation dialog
     * and goRegidentInfo.
     */
    private void goRegistResidentActivity()
    {
        String strUrl = g_App.getWAS_ROOT() + "apt_userinfo.jsp";

        HttpEncryptCommThread httpThead = new HttpEncryptCommThread(this, m_handlerRegidentMemberInfo);
        httpThead.setStrPostURL(strUrl);

        httpThead.setBuffer("SID",            "select_regident_member_info");
        httpThead.setBuffer("Phone",          m_JoinUserInfo.strUserPhoneNumber);

        httpThead.start();
    }

    /**
     * Opens VillizineUserRegistResidentEx with ACTIVITYMODE 0 and finishes this activity, so back
     * does not return to the sign-up form.
     */
    private void goRegidentInfo()
    {
        Intent registerPage = new Intent(VillizineUserJoin.this, VillizineUserRegistResidentEx.class);
        registerPage.putExtra("ACTIVITYMODE", 0);
        startActivity(registerPage);
        finish();
    }

    /**
     * Cleans up the id by trimming it and removing all spaces, writes the result back into the
     * field, and validates it locally before asking the server with the lowercased id. A local
     * validation failure clears m_bRequestJoin and sends no request.
     */
    private void isExistUserId()
    {
        String edit_userid = m_editUserId.getText().toString();
        if ( edit_userid == null )
        {
            m_bRequestJoin = false;
            return;
        }

        edit_userid = edit_userid.trim();
        edit_userid = edit_userid.replace(" ", "");
        m_editUserId.setText(edit_userid);

        if( validateUserId(edit_userid) == false )
        {
            m_bRequestJoin = false;
            return ;
        }

        startService();

        String strUrl = g_App.getWAS_ROOT() + "apt_userinfo.jsp";

        HttpEncryptCommThread httpThead = new HttpEncryptCommThread(this, m_handlerExistUserId);
        httpThead.setStrPostURL(strUrl);

        httpThead.setBuffer("SID",            "select_id_userinfo");
        httpThead.setBuffer("UserId",         edit_userid.toLowerCase());

        httpThead.start();
    }

    /**
     * Works like isExistUserId for the nickname: spaces are removed and the field is updated. The
     * nickname is sent as UserNick with its case unchanged, while the id is lowercased.
     */
    private void isExistUserNickName()
    {
        m_txtvIsExistUserNickName.setTag("");

        String edit_userNickName = m_editUserNickName.getText().toString();
        if ( edit_userNickName == null )
        {
            m_bRequestJoin = false;
            return;
        }

        edit_userNickName = edit_userNickName.trim();
        edit_userNickName = edit_userNickName.replace(" ", "");
        m_editUserNickName.setText(edit_userNickName);

        if( validateUserNickName(edit_userNickName) == false )
        {
            m_bRequestJoin = false;
            return;
        }

        startService();

        String strUrl = g_App.getWAS_ROOT() + "apt_userinfo.jsp";

        HttpEncryptCommThread httpThead = new HttpEncryptCommThread(this, m_handlerExistUserNickName);
        httpThead.setStrPostURL(strUrl);

        httpThead.setBuffer("SID",            "select_nick_userinfo");
        httpThead.setBuffer("UserNick",       edit_userNickName);

        httpThead.start();
    }

    /**
     * Runs only during a join. If the recommender field is empty after spaces are removed,
     * join("") is called at once with no recommender. Otherwise the server looks up the nickname,
     * and m_handlerGetRecommandUserId calls join with the id it returns.
     */
    private void getRecommandUserId()
    {
        if ( m_bRequestJoin == false ) return;

        String edit_recommand_usernickname = m_editRecommendUserNickName.getText().toString();
        if ( edit_recommand_usernickname == null ) return;

        edit_recommand_usernickname = edit_recommand_usernickname.trim();
        edit_recommand_usernickname = edit_recommand_usernickname.replace(" ", "");
        m_editRecommendUserNickName.setText(edit_recommand_usernickname);

        if ( edit_recommand_usernickname.contentEquals("") )
        {
            join("");
        }
        else
        {
            // 닉네임으로 아이디를 찾아와야 함
            startService();

            String strUrl = g_App.getWAS_ROOT() + "apt_userinfo.jsp";

            HttpEncryptCommThread httpThead = new HttpEncryptCommThread(this, m_handlerGetRecommandUserId);
            httpThead.setStrPostURL(strUrl);

            httpThead.setBuffer("SID",            "select_userid_by_nickname_userinfo");
            httpThead.setBuffer("UserNick",       edit_recommand_usernickname);

            httpThead.start();
        }
    }

    // 아이디 유효성 체크
    private boolean validateUserId(String strUserId)
    {
        // Rejects an empty id, a length outside the minlength_userid to maxlength_userid resource
        // bounds, or text that StringUtility.checkEmailFormat refuses, and writes the reason to
        // the status line in the disabled color. The message includes the bounds read from
        // resources, so the text changes along with them.
        Resources resources = getResources();
        if ( resources == null ) return false;

        if ( strUserId == null || strUserId.length() == 0 || strUserId.contentEquals("") )
        {
            m_txtvIsExistUserId.setText("아이디(이메일)을 입력해주세요.");
            VillizineUtility.setTextColorEnable(getResources(), m_txtvIsExistUserId, false);

            return false;
        }

        int min_length = resources.getInteger(R.integer.minlength_userid);
        int max_length = resources.getInteger(R.integer.maxlength_userid);
        // Both bounds are inclusive: a length equal to min_length or max_length passes, while one
        // character fewer or more fails.
        if ( strUserId.length() < min_length || max_length < strUserId.length() ||
                StringUtility.checkEmailFormat(strUserId) == false )
        {
            m_txtvIsExistUserId.setText("아이디(이메일)은" + min_length + "~" + max_length + "자의 영문 소문자, 숫자와 특수기호(_ @)만 사용 가능합니다.");
            VillizineUtility.setTextColorEnable(getResources(), m_txtvIsExistUserId, false);

            return false;
        }

        return true;
    }

    // 닉네임 유효성 체크
    private boolean validateUserNickName( String strUserNickName)
    {
        Resources resources = getResources();
        if ( resources == null ) return false;

        if ( strUserNickName == null || strUserNickName.length() == 0 || strUserNickName.contentEquals("") )
        {
            m_txtvIsExistUserNickName.setText("별명을 입력해주세요.");
            VillizineUtility.setTextColorEnable(getResources(), m_txtvIsExistUserNickName, false);

            return false;
        }

        // Two reserved labels, "regular member" and "withdrawn member", are refused before the
        // length and format checks run.
        if ( strUserNickName.contentEquals("일반회원") || strUserNickName.contentEquals("탈퇴회원"))
        {
            m_txtvIsExistUserNickName.setText("사용할 수 없는 별명입니다.");
            VillizineUtility.setTextColorEnable(getResources(), m_txtvIsExistUserNickName, false);

            return false;
        }

        int min_length = resources.getInteger(R.integer.minlength_usernickname);
        int max_length = resources.getInteger(R.integer.maxlength_usernickname);
        if ( strUserNickName.length() < min_length || max_length < strUserNickName.length() ||
                StringUtility.checkNicknameFormat(strUserNickName) == false )
        {
            m_txtvIsExistUserNickName.setText("별명은 " + min_length + "~" + max_length + "자의 한글, 영문 소문자, 숫자만 사용 가능합니다.");
            VillizineUtility.setTextColorEnable(getResources(), m_txtvIsExistUserNickName, false);

            return false;
        }

        return true;
    }

    // 패스워드 유효성 체크
    private boolean validateUserPassword( String strUserPassword)
    {
        // Unlike the id and nickname checks, password errors appear as toasts. The checks run in
        // this order: empty, then length and checkPasswordFormat, then any space, so a password
        // that fails the format check shows the format message even if it also contains a space.
        Resources resources = getResources();
        if ( resources == null ) return false;

        if ( strUserPassword == null ) return false;

        if ( strUserPassword.length() == 0 || strUserPassword.contentEquals("") )
        {
            showToast("비밀번호를 입력해주세요.");
            return false;
        }

        int min_length = resources.getInteger(R.integer.minlength_userpassword);
        int max_length = resources.getInteger(R.integer.maxlength_userpassword);
        if ( strUserPassword.length() < min_length || max_length < strUserPassword.length() ||
                StringUtility.checkPasswordFormat(strUserPassword) == false )
        {
            showToast("비밀번호는 " + min_length + "~" + max_length + "자의 영문 대소문자, 숫자, 특수문자(~!@#$%^&*()+|=)만 사용 가능합니다.");
            return false;
        }

        if (strUserPassword.contains(" ")) {
            showToast("비밀번호는 공백을 포함할 수 없습니다. 다시 입력해주세요.");
            return false;
        }

        return true;
    }


    // 비밀번호와 비밀번호 확인이 동일한지 체크
    private boolean checkEqualUserPassword()
    {
        // Validates the password and its confirmation separately, then requires them to match
        // exactly. Only on success is the plain text stored in m_JoinUserInfo.strUserPassword for
        // join to hash.
        String edit_userpass = m_editUserPassword.getText().toString();
        if ( edit_userpass == null )
            return false;

        if ( validateUserPassword(edit_userpass) == false )
        {
            m_editUserPassword.requestFocus();
            return false;
        }

        String edit_userpass2 = m_edituserPasswordConfirm.getText().toString();
        if ( edit_userpass2 == null )
            return false;

        if ( validateUserPassword(edit_userpass2) == false )
        {
            m_edituserPasswordConfirm.requestFocus();
            return false;
        }

        if ( edit_userpass.contentEquals(edit_userpass2) == false )
        {
            showToast("비밀번호가 일치하지 않습니다. 다시 입력해주세요.");
            m_editUserPassword.requestFocus();
            return false;
        }

        m_JoinUserInfo.strUserPassword = edit_userpass;

        return true;
    }

    // 가입된 사용자 정보 업데이트
    private void updateUserInfo()
    {
        // Needs a user id set by getJoinUserInfo; without one it returns without sending a
        // request, and the OK listener still closes the dialog.
        if ( m_JoinUserInfo == null ||
                m_JoinUserInfo.strUserId == null ||
                m_JoinUserInfo.strUserId.contentEquals("") )
            return;

        // Sets the lock and shows the wait dialog directly instead of through startService;
        // m_handlerUpdate undoes both.
        m_bLockRequest = true;
        showWaitDialog(true, "", "");

        String strUrl = g_App.getWAS_ROOT() + "apt_userinfo.jsp";

        HttpEncryptCommThread httpThead = new HttpEncryptCommThread(this, m_handlerUpdate);
        httpThead.setStrPostURL(strUrl);

        httpThead.setBuffer("SID",            "update_userinfo");
        httpThead.setBuffer("UserId",         m_JoinUserInfo.strUserId);
        httpThead.setBuffer("UserName",       m_JoinUserInfo.strUserName);
        httpThead.setBuffer("AptCode",        m_JoinUserInfo.strAptCode);
        httpThead.setBuffer("Represent",      m_JoinUserInfo.strResidentName);
        httpThead.setBuffer("IamRepresent",   m_JoinUserInfo.strIamResident);
        httpThead.setBuffer("UserDong",       m_JoinUserInfo.strDong);
        httpThead.setBuffer("UserHo",         m_JoinUserInfo.strHo);
        httpThead.setBuffer("IsJoin",         "1");

        httpThead.start();
    }

    /**
     * Asks for confirmation before leaving: OK finishes the activity and discards the form, and
     * cancel only closes the dialog.
     */
    private void cancelWrite()
    {
        final VillizineDialog villizineDialog = new VillizineDialog(m_context, "회원가입 취소", "회원가입을 취소하시겠습니까?");
        villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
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

    /**
     * Sends back presses through the same confirmation instead of finishing right away.
     */
    @Override
    public void onBackPressed()
    {
        cancelWrite();
    }

    /**
     * Overrides the base hook to show the wait dialog and set m_bLockRequest; it is paired with
     * endService in the reply handlers.
     */
    @Override
    protected void startService()
    {
        showWaitDialog(true, "", "");

        m_bLockRequest = true;
    }

    /**
     * Hides the wait dialog and sets m_bLockRequest to false; the reply handlers call it before
     * any other work so their early returns still close the dialog.
     */
    @Override
    protected void endService()
    {
        showWaitDialog(false, "", "");

        m_bLockRequest = false;
    }

    //Android 8.0보다 낮을때 계정 이메일을 가져오는 메소드
    private String getAccountName(){

        // Returns the name of the first account of type com.google, or an empty string when there
        // is none, which onInitAdd treats as nothing to prefill.
        AccountManager accountManager = AccountManager.get(VillizineUserJoin.this);
        Account[] accounts = accountManager.getAccounts();

        for(int i = 0 ; i < accounts.length; i++){
            Account account = accounts[i];
            if (account.type.equals("com.google")) {
                return account.name;
            }
        }

        return "";
    }

    //Android 8.0 이상일때 계정 이메일을 가져오는 메소드
    private void getAccountNameChoose(){
        // The chooser opens only when AndroidVersionM() returns true. Its result returns to
        // onActivityResult under request code 700, the same number the permission callback checks.
        if(m_PermissionChk.AndroidVersionM()) {
            Intent googlePicker = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
            startActivityForResult(googlePicker, 700);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a non-null result for code 700 is used; the chosen account name fills the id field
        // when its type is com.google.
        if (requestCode == 700 && data != null) {

            Bundle extras = data.getExtras();

            String accountName = extras.getString(AccountManager.KEY_ACCOUNT_NAME);
            String accountType = extras.getString(AccountManager.KEY_ACCOUNT_TYPE);

            Log.d("aaa", "Account Name: " + accountName);
            Log.d("bbbb", "Account Type: " + accountType);

            if (accountType.equals("com.google")) {
                m_editUserId.setText(accountName);
            }

        }
    }

    /**
     * Touches that no child view consumes hide the keyboard for whichever view has focus;
     * returning true marks the event as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        inputMethodManager = (InputMethodManager)getSystemService(m_context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView != null) inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        return true; }
}
