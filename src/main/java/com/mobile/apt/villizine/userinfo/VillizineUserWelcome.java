/*
 * Shows the welcome screen: it greets the logged-in user by nickname, asks through a dialog
 * whether to register resident information, and registers for push notifications whenever the
 * screen starts. The overrides supply the layout, bind the inherited resizable main layout,
 * configure the top header, and run onInit, which wires the start button and fills in the
 * greeting. Either dialog answer opens the apartment-selection screen, in step-by-step mode for
 * yes and in set-current-apartment mode for no, and then finishes this screen.
 */
package com.mobile.apt.villizine.userinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.VillizinePush;

public class VillizineUserWelcome extends BaseActivity {


    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_userwelcome;
    }


    @Override
    protected void onRegisterHandler() {

        // This assigns the inherited m_lyMainChangeSize field from this screen's layout.
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
    }


    @Override
    protected void onInitTopHeaderLayout() {

        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

        if(topHeaderLayout == null) {
            return;
        }

        // The header uses its default left button and no custom title.
        topHeaderLayout.setLeftButtonDefaultSetting(true);
        topHeaderLayout.setCustomTitle(false);
    }


    @Override
    protected void onInit() {

        Button btnUserStart = (Button)findViewById(R.id.btn_start);


        // If the start button is missing, the method returns early, so the nickname greeting below
        // is skipped as well.
        if(btnUserStart == null) {
            return;
        }

        btnUserStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(VillizineUserWelcome.this, VillizineUserSelectApt.class);
                intent.putExtra("ACTIVITYMODE", VillizineUserSelectApt.MODE_STEPBYSTEP);
                startActivity(intent);
                finish();
            }
        });

        // The start button opens a confirmation dialog in the custom_alert style. Both answers
        // lead to VillizineUserSelectApt and differ only in the ACTIVITYMODE extra.
        btnUserStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(VillizineUserWelcome.this, R.style.custom_alert);
                builder.setTitle("입주민 등록하기")
                        .setMessage("입주민 정보를 등록하시겠어요?")
                        .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(VillizineUserWelcome.this, VillizineUserSelectApt.class);
                                intent.putExtra("ACTIVITYMODE", VillizineUserSelectApt.MODE_STEPBYSTEP);
                                startActivity(intent);
                                // finish removes the welcome screen, so pressing Back from
                                // apartment selection does not return here.
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.negative_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(VillizineUserWelcome.this, VillizineUserSelectApt.class);
                                // Declining registration still opens apartment selection, but with
                                // MODE_JUST_SET_CURRENT_APTCODE instead of the step-by-step mode.
                                intent.putExtra("ACTIVITYMODE", VillizineUserSelectApt.MODE_JUST_SET_CURRENT_APTCODE);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .show();
            }
        });

        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();

        // With no logged-in user, the greeting view keeps the visibility set in the layout.
        if(loginUserInfo == null) {
            return;
        }

        TextView txtvWelcome = (TextView)findViewById(R.id.txtv_welcome_usernickname);

        if(txtvWelcome == null) {
            return;
        }

        txtvWelcome.setVisibility(View.VISIBLE);
        // The honorific 님 is appended to the nickname; for example, the nickname "tester" shows as
        // "tester님".
        txtvWelcome.setText(loginUserInfo.strUserNickName + "님");
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Push registration runs in onStart, so it repeats each time the screen becomes visible.
        // It is keyed by the user's id and is skipped when no user is logged in.
        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();

        if(loginUserInfo == null) {
            return;
        }

        VillizinePush push = new VillizinePush(m_context, loginUserInfo.strUserId);
        push.registPush();
    }
}
