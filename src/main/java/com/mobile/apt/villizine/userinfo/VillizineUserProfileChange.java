/*
 * Lets a logged-in user change their nickname in two server round trips. The header's confirm
 * button strips spaces from the text field. If the result differs from the stored nickname, a
 * confirmation dialog leads to isExistUserNickName, which validates locally and posts a lookup.
 * m_handlerExistUserNickName reads the returned count and, when it is zero, calls
 * updateUserNickName, whose handler writes the new nickname into the app's login info and finishes
 * with RESULT_OK. m_bLockRequest, set by startService and cleared by endService, blocks a second
 * request while one is pending, and m_strRequestUserNickName carries the checked name from the
 * lookup to the update.
 */
package com.mobile.apt.villizine.userinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.mobile.apt.villizine.util.VillizineUtility;

import java.util.ArrayList;

/**
 * Class Name : VillizineUserProfileChange.java
 * Description : 사용자 별명 변경
 *
 */
public class VillizineUserProfileChange extends BaseActivity{

    /**
     * Nickname that passed local validation and was sent in the lookup; updateUserNickName sends
     * this value, not the field's current text. The lookup handler clears it on the empty,
     * offline, malformed-result and already-taken paths.
     */
    protected String m_strRequestUserNickName = "";

    /** request 전송시 값을 잠그기 위한 변수 */
    private boolean m_bLockRequest = false;

    /**
     * Status line under the field that shows validation and lookup messages; setTextColorEnable
     * switches its color, false for errors and true for an available name.
     */
    protected TextView m_txtvIsExistUserNickName;
    protected EditText m_editUserNickName;

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_user_profile_change;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_editUserNickName = (EditText) findViewById(R.id.edit_profile_usernickname);
        m_txtvIsExistUserNickName = (TextView) findViewById(R.id.txtv_isexistusernickname);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null) return;

        // Turns off the header's default left-button setup so the button can be restyled here as a
        // text "previous" button wired to m_onClickListener.
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            // A negative pixel size returns from the whole method, not just this block, so the
            // custom title and the confirm button below are then left unset.
            int height = NumberUtility.getDpToPixel(this, 28);
            if(height < 0) return;

            int width = NumberUtility.getDpToPixel(this, 40);
            if(width < 0) return;

            RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(width, height);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE );
            btnLeft.setLayoutParams(leftParams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.userprofile_change);

        // btn_etc2 becomes the confirm button; m_onClickListener dispatches its click by id to
        // start the change flow.
        Button button = (Button) topHeaderLayout.findViewById(R.id.btn_etc2);
        if(button != null) {
            button.setText(R.string.confirm);
            button.setPadding(0, 0, 4, 0);
            button.setVisibility(View.VISIBLE);
            button.setBackgroundResource(android.R.color.transparent);
            button.setTextColor(Color.parseColor("#666666"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            button.setOnClickListener(m_onClickListener);
            button.setGravity(Gravity.CENTER_VERTICAL);
            int height = NumberUtility.getDpToPixel(this, 28);
            if(height < 0) return;

            int width = NumberUtility.getDpToPixel(this, 40);
            if(width < 0) return;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE );
            button.setLayoutParams(params);
        }
    }

    @Override
    protected void onInit() {
        setData();
    }

    protected void setData() {
        // Does nothing when logged out; otherwise it prefills the field with the current nickname
        // when that is non-empty, so an untouched field compares equal on confirm.
        if(!g_App.isLogin()) return;

        // 사용자 정보.
        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
        if(loginUserInfo.strUserNickName != null && !loginUserInfo.strUserNickName.contentEquals("")) {
            m_editUserNickName.setText(loginUserInfo.strUserNickName);
        }
    }

    @Override
    public void onChangeLoginStatus() {
        // Any login status change closes the screen, since every step here reads the logged-in
        // user's info.
        finish();
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both header buttons share this listener, so the view id decides between closing and
            // starting the change.
            int nId = view.getId();
            switch (nId) {
                case R.id.btn_left: {
                    finish();
                } break;

                case R.id.btn_etc2: {
                    String strUserNickName = m_editUserNickName.getText().toString();
                    if(strUserNickName == null) return;

                    // Spaces are removed everywhere, not only trimmed at the ends, and the result
                    // is written back so the user sees the exact value checked; " my nick "
                    // becomes "mynick".
                    strUserNickName = strUserNickName.trim().replace(" ", "");
                    m_editUserNickName.setText(strUserNickName);

                    // 사용자 정보.
                    VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
                    // Without a user id the click is ignored.
                    if(loginUserInfo.strUserId == null || loginUserInfo.strUserId.contentEquals("")) return;

                    // An unchanged nickname finishes with RESULT_OK at once, with no dialog and no
                    // request.
                    if(strUserNickName.equals(loginUserInfo.strUserNickName)) {
                        setResult(Activity.RESULT_OK);
                        finish();
                        return;
                    } else {
                        // Only the positive button continues to the availability check; cancel
                        // just dismisses the dialog.
                        new AlertDialog.Builder(VillizineUserProfileChange.this, R.style.custom_alert).setTitle("프로필 변경").setMessage("별명을 변경하시겠어요?")
                                .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // 별명 사용자 유효 여부를 체크한다.
                                        isExistUserNickName();
                                    }
                                }).setNegativeButton(R.string.cancel, null).show();
                    }

                } break;
            }
        }
    };

    /**
     * 별명 사용자 유효 여부를 체크한다.
     */
    protected void isExistUserNickName() {
        // While a request is pending, which startService marks by setting the lock, further checks
        // are ignored.
        if(m_bLockRequest) return;

        // Repeats the click handler's space stripping, so the value sent matches the field even
        // when this method is reached by another path.
        String strUserNickName = m_editUserNickName.getText().toString();
        if(strUserNickName == null) return;

        strUserNickName = strUserNickName.trim().replace(" ", "");
        m_editUserNickName.setText(strUserNickName);

        // 사용자 정보.
        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
        if(loginUserInfo.strUserId == null || loginUserInfo.strUserId.contentEquals("")) return;

        // A validation failure shows its message in the status line and sends nothing.
        if(!validateUserNickName(strUserNickName)) return;

        // Recorded before the request so the handler chain sends this same name in the update.
        m_strRequestUserNickName = strUserNickName;

        // Sets the lock and shows the wait dialog before the thread starts; the reply handler
        // releases both through endService.
        startService();

        // 접근 URL
        String strURL = g_App.getWAS_ROOT() + "apt_userinfo.jsp";

        // POST 파라메터 전송
        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerExistUserNickName);
        thread.setStrPostURL(strURL);
        // SID selects the server operation; the handler expects one column and treats the first
        // value as the number of users already holding this nickname.
        thread.setBuffer("SID", "select_nick_userinfo");
        thread.setBuffer("UserNick", strUserNickName);
        thread.start();
    }

    /**
     * 별명 체크 유효성
     */
    private boolean validateUserNickName(final String strUserNickName) {
        // Without resources the method returns false and shows no message.
        Resources res = getResources();
        if(res == null) return false;

        // Empty input gets the "enter a nickname" message.
        if(strUserNickName == null || strUserNickName.length() == 0 || strUserNickName.contentEquals("")) {
            m_txtvIsExistUserNickName.setText("별명을 입력해주세요.");
            VillizineUtility.setTextColorEnable(getResources(), m_txtvIsExistUserNickName, false);
            return false;
        }

        // These two fixed names are rejected outright, whatever their length or format.
        if(strUserNickName.contentEquals("일반회원") || strUserNickName.contentEquals("탈퇴회원")) {
            m_txtvIsExistUserNickName.setText("사용할 수 없는 별명입니다.");
            VillizineUtility.setTextColorEnable(getResources(), m_txtvIsExistUserNickName, false);
            return false;
        }

        // Bounds come from integer resources and are inclusive; with a minimum of 2 and a maximum
        // of 10, names of 1 or 11 characters fail. length counts UTF-16 units, so each Hangul
        // syllable counts as one.
        final int minlength = res.getInteger(R.integer.minlength_usernickname);
        final int maxlength = res.getInteger(R.integer.maxlength_usernickname);
        boolean bLength = false;
        boolean bFormat = false;
        if(strUserNickName.length() >= minlength && maxlength >= strUserNickName.length()) {
            bLength = true;
        }

        // The format check runs only when the length passes, and either failure shows the same
        // message built from the bounds.
        if(bLength && StringUtility.checkNicknameFormat(strUserNickName)) {
            bFormat = true;
        }

        // 길이 및 형식 체크
        if(!bLength || !bFormat) {
            m_txtvIsExistUserNickName.setText("별명은 " + minlength + "~" + maxlength + "자의 한글, 영문 소문자, 숫자만 사용 가능합니다.");
            VillizineUtility.setTextColorEnable(getResources(), m_txtvIsExistUserNickName, false);
            return false;
        }

        return true;
    }

    /**
     * 별명 변경을 한다.
     */
    protected void updateUserNickName() {
        // Called from the lookup handler after endService has already released the lock, so this
        // check passes on that path.
        if(m_bLockRequest) return;

        // Needs a name recorded by the lookup; an empty value means no lookup succeeded.
        if(this.m_strRequestUserNickName == null || m_strRequestUserNickName.contentEquals("")) return;

        // 사용자 정보.
        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
        if(loginUserInfo.strUserId == null || loginUserInfo.strUserId.contentEquals("")) return;

        // Same short cut as the click handler: a name equal to the stored one finishes without a
        // request.
        if(this.m_strRequestUserNickName.equals(loginUserInfo.strUserNickName)) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }

        startService();

        // 접근 URL
        String strURL = g_App.getWAS_ROOT() + "apt_userinfo.jsp";

        // POST 파라메터 전송
        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerUpdateUserNickName);
        thread.setStrPostURL(strURL);
        thread.setBuffer("SID", "update_nick_userinfo");
        // The update carries the user id and the login info's strAptCode together with the checked
        // nickname.
        thread.setBuffer("UserId", loginUserInfo.strUserId);
        thread.setBuffer("AptCode", loginUserInfo.strAptCode);
        thread.setBuffer("UserNick", m_strRequestUserNickName);
        thread.start();
    }

    /**
     * Message pHandler를 정의한다.
     */
    Handler m_handlerExistUserNickName = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // endService runs first, so the lock and the wait dialog are released whatever the
            // reply holds.
            super.handleMessage(msg);

            // 요청 종료
            endService();

            Bundle bundle = msg.getData();
            if(bundle == null) {
                m_strRequestUserNickName = "";
                return;
            }

            // wifi가 연결되지 않았을 경우.
            String str = bundle.getString("NETWORK");
            // NETWORK "NONE" means no connection: a toast is shown and the pending name is
            // dropped.
            if(str != null && str.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                m_strRequestUserNickName = "";
                return;
            }

            // 결과 return 코드.
            String strRES = bundle.getString("RESULT");
            // 결과 return 값 성공
            if( strRES!= null && strRES.contentEquals("SUCCESS")) {
                // Each structural check that fails clears the pending name and returns without a
                // message.
                String strRow = bundle.getString("ROW_COUNT");
                if(strRow == null || strRow.contentEquals("")) {
                    m_strRequestUserNickName = "";
                    return;
                }

                String strCol = bundle.getString("COL_COUNT");
                if(strCol == null || strCol.contentEquals("")) {
                    m_strRequestUserNickName = "";
                    return;
                }

                if(Integer.parseInt(strRow) <= 0) {
                    m_strRequestUserNickName = "";
                    return;
                }

                // The column count must be exactly 1; "2" fails here.
                if(Integer.parseInt(strCol) <= 0 || Integer.parseInt(strCol) != 1) {
                    m_strRequestUserNickName = "";
                    return;
                }

                ArrayList<String> arrData = bundle.getStringArrayList("DATA");
                if(arrData == null || arrData.size() <= 0) {
                    m_strRequestUserNickName = "";
                    return;
                }

                String strCount = arrData.get(0);
                // A count above zero means the name is taken; a null or zero count is treated as
                // available and triggers the update at once.
                if(strCount != null && Integer.parseInt(strCount) > 0) {
                    m_txtvIsExistUserNickName.setText("이미 사용중인 별명입니다.");
                    VillizineUtility.setTextColorEnable(getResources(), m_txtvIsExistUserNickName, false);
                    m_strRequestUserNickName = "";
                } else {
                    m_txtvIsExistUserNickName.setText("사용하실 수 있는 별명입니다.");
                    VillizineUtility.setTextColorEnable(getResources(), m_txtvIsExistUserNickName, true);
                    // 별명 변경을 한다.
                    updateUserNickName();
                }

                // The keyboard is shown again after either outcome of a successful reply.
                showSoftKeyBoard();

            } else {
                // A non-SUCCESS result shows the default error followed by the server's ERRMSG;
                // the pending name is not cleared on this path.
                String strERRMSG = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n"+strERRMSG);
            }
        }
    };

    /**
     * Message pHandler를 정의한다.
     */
    Handler m_handlerUpdateUserNickName = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 요청 종료
            endService();

            Bundle bundle = msg.getData();
            // Unlike the lookup handler, this one leaves m_strRequestUserNickName unchanged on its
            // failure paths.
            if(bundle == null) return;

            // wifi가 연결되지 않았을 경우.
            String str = bundle.getString("NETWORK");
            if(str != null && str.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            // 결과 return 코드.
            String strRES = bundle.getString("RESULT");
            // 결과 return 값 성공
            if( strRES!= null && strRES.contentEquals("SUCCESS")) {
                String strRow = bundle.getString("ROW_COUNT");
                if(strRow == null || strRow.contentEquals("")) return;

                String strCol = bundle.getString("COL_COUNT");
                if(strCol == null || strCol.contentEquals("")) return;

                if(Integer.parseInt(strRow) <= 0) return;
                if(Integer.parseInt(strCol) <= 0) return;

                ArrayList<String> arrData = bundle.getStringArrayList("DATA");
                if(arrData == null || arrData.size() <= 0) return;

                // The first DATA value is the update result: "0" shows a failure toast, "1"
                // applies the change, and any other value is appended to the dialog message.
                String str2 = arrData.get(0);
                if(str2.contentEquals("0")) {
                    showToast("등록에 실패했습니다.");
                } else if(str2.contentEquals("1")) {
                    // 별명을 변경한다.
                    // 사용자 정보.
                    VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
                    if(loginUserInfo == null) return;

                    // Writes the new nickname into the shared login info, then passes it back
                    // through g_App.login with a VillizinePreference for this context before
                    // returning RESULT_OK to the caller.
                    loginUserInfo.strUserNickName = m_strRequestUserNickName;

                    g_App.login(m_context, loginUserInfo, true, new VillizinePreference(m_context));

                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    str2 = "회원가입에 실패하였습니다. 관리자에게 문의해주세요.\n" + str2;
                    new AlertDialog.Builder(m_context, R.style.custom_alert).setMessage(str2).setPositiveButton(R.string.confirm, null).show();
                }
            } else {
                String strERRMSG = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n"+strERRMSG);
            }
        }
    };

    /**
     * Each request calls this before its thread starts, and each reply handler calls endService
     * first, so the lock spans exactly one request.
     */
    @Override
    protected void startService() {
        // 대기 팝업
        showWaitDialog(true, "", "");

        // 요청 값을 잠근다.
        m_bLockRequest = true;
    }

    @Override
    protected void endService() {
        showWaitDialog(false, "", "");
        // 요청 잠금을 해제한다.
        m_bLockRequest = false;
    }
}
