/*
 * Shows the logged-in user's id, nickname and phone number, and sends taps to the screens that
 * change the nickname, phone number or password, or that handle leaving. The views are bound in
 * onRegisterHandler, and onInit then attaches one shared click listener to the four clickable
 * ones. setData fills the text from the app's login info on every onResume. A successful nickname
 * change also calls setData from onActivityResult.
 */
package com.mobile.apt.villizine.userinfo;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.StringUtility;

public class MyInfoManageActivity extends BaseAppCompatActivity {
    /**
     * Request code that marks the nickname screen's result so onActivityResult can recognise it.
     */
    private static final int UPDATE_USERNICKNAME = 100;

    private LinearLayout m_lyChangePassword;
    private LinearLayout m_lyWithdraw;
    private TextView m_txtvUserId;
    private TextView m_txtvNickname;
    private TextView m_txtvChangeNickname;
    private TextView m_txtvPhoneNumber;
    private TextView m_txtvChangePhone;

    /**
     * Picks the target screen by comparing the clicked view's id against the four ids wired up in
     * onInit.
     */
    private final View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int nViewId = v.getId();

            if(nViewId == R.id.txtv_change_nickname) {
                Intent intent = new Intent(MyInfoManageActivity.this, VillizineUserProfileChange.class);
                startActivityForResult(intent, UPDATE_USERNICKNAME);
            } else if(nViewId == R.id.txtv_change_phone) {
                Intent intent = new Intent(MyInfoManageActivity.this, VillizineUserCertification.class);
                // The certification screen is opened in update mode through the REQUEST_CODE extra
                // rather than through a request code.
                intent.putExtra("REQUEST_CODE", VillizineUserCertification.EDIT_MODE_UPDATE);
                startActivity(intent);
            } else if(nViewId == R.id.ly_change_password) {
                Intent intent = new Intent(MyInfoManageActivity.this, VillizineUserPasswordConfirm.class);
                startActivity(intent);
            } else if(nViewId == R.id.ly_withdraw) {
                // The user level string chooses the screen: "2" opens the quit confirmation and
                // "5" opens the move-out confirmation. A level such as "" or null makes parseInt
                // throw NumberFormatException, and that case shows the same toast as missing login
                // info.
                try {
                    if(g_App.getLoginUserInfo() != null) {
                        if (Integer.parseInt(g_App.getLoginUserInfo().strUserLevel) < 3) {
                            Intent intent = new Intent(MyInfoManageActivity.this, VillizineUserQuitConfirm.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MyInfoManageActivity.this, VillizineMoveOutConfirmActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        showToast("회원탈퇴중 오류가 발생했습니다. 다시 시도해주시기 바랍니다.");
                    }
                } catch (NumberFormatException e) {
                    showToast("회원탈퇴중 오류가 발생했습니다. 다시 시도해주시기 바랍니다.");
                }
            }
        }
    };

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_user_info;
    }

    @Override
    protected void onRegisterHandler() {
        // Fills a field inherited from the base class.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

        m_txtvUserId = (TextView) findViewById(R.id.txtv_user_id);
        m_txtvNickname = (TextView) findViewById(R.id.txtv_nickname);
        m_txtvChangeNickname = (TextView) findViewById(R.id.txtv_change_nickname);
        m_txtvPhoneNumber = (TextView) findViewById(R.id.txtv_phone_number);
        m_txtvChangePhone = (TextView) findViewById(R.id.txtv_change_phone);

        m_lyChangePassword = (LinearLayout) findViewById(R.id.ly_change_password);
        m_lyWithdraw = (LinearLayout) findViewById(R.id.ly_withdraw);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        // The header is optional, so without one this screen keeps no title or back button.
        if(topHeaderLayout == null)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(true);
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.my_info_manage);
    }

    @Override
    protected void onInit() {
        // These fields are set in onRegisterHandler, so this must run after it or the calls throw
        // NullPointerException.
        m_txtvChangeNickname.setOnClickListener(m_onClickListener);
        m_txtvChangePhone.setOnClickListener(m_onClickListener);
        m_lyChangePassword.setOnClickListener(m_onClickListener);
        m_lyWithdraw.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here updates the text after returning from the phone or password screens,
        // which report no result.
        setData();
    }

    @Override
    public void onChangeLoginStatus() {
        // A change in login status closes this screen instead of refreshing it.
        finish();
    }

    private void setData() {
        // Logged out leaves the views as they are, which also avoids using absent login info.
        if(!g_App.isLogin())
            return;
        VillizineUserInfo userInfo = g_App.getLoginUserInfo();
        // A null or empty value leaves the view's previous text in place rather than clearing it.
        if(userInfo.strUserId != null && !userInfo.strUserId.contentEquals(""))
            m_txtvUserId.setText(userInfo.strUserId);
        if(userInfo.strUserNickName != null && !userInfo.strUserNickName.contentEquals(""))
            m_txtvNickname.setText(userInfo.strUserNickName);
        if(userInfo.strUserPhoneNumber != null && !userInfo.strUserPhoneNumber.contentEquals(""))
            m_txtvPhoneNumber.setText(StringUtility.viewPhoneNumberInsertyHypen(userInfo.strUserPhoneNumber, false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled nickname change leaves the shown values alone.
        if(resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case UPDATE_USERNICKNAME: {
                setData();
                break;
            }
        }
    }
}
