/*
 * Shows a completion screen after a reservation or order, with a short check animation, a title
 * and description taken from intent extras, and a single confirm button. extractIntentData stores
 * the order id, the menu id and the next activity class. The confirm button then starts that class
 * with those ids and closes this screen. Back is disabled, so the button is the only way out.
 */
package com.mobile.apt.villizine.partner.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

public class VillizineReservationSuccess extends BaseAppCompatActivity {

    private LottieAnimationView m_imgvCheck;
    private TextView m_txtvTitle, m_txtvDescription;
    private Button m_btnOkay;

    /**
     * The class to open on confirm, passed as the serializable NEXT_ACTIVITY extra. If it is null,
     * confirm only closes the screen.
     */
    private Class<?> m_targetActivity;
    private String m_strTitle, m_strOrderId, m_strMenuId;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_imgvCheck = (LottieAnimationView)findViewById(R.id.imgv_payment_success);
        m_txtvTitle = (TextView)findViewById(R.id.txtv_title);
        m_txtvDescription = (TextView)findViewById(R.id.txtv_description);
        m_btnOkay = (Button)findViewById(R.id.btn_okay);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout oTopHeaderLayout = getTopHeaderLayout();
        if(oTopHeaderLayout == null) return;

        oTopHeaderLayout.setLeftButtonDefaultSetting(false);

        Button oButton = (Button) oTopHeaderLayout.findViewById(R.id.btn_left);
        if(oButton != null)
            oButton.setVisibility(View.GONE);

        oTopHeaderLayout.setCustomTitle(true);
        oTopHeaderLayout.setCustomTitleText("");
        oTopHeaderLayout.setBackgroundResource(R.color.transparent);
    }

    @Override
    protected void onInit() {

        // Caps the animation at frame 30, so playback stops there rather than running the whole
        // clip.
        m_imgvCheck.setMaxFrame(30);
        // The listener is attached before extraction, so the button still works when
        // extractIntentData returns early.
        m_btnOkay.setOnClickListener(m_onClickListener);
        extractIntentData();
    }

    private void extractIntentData() {
        Intent oIntent = getIntent();
        if(oIntent != null) {
            Bundle bundleExtras = oIntent.getExtras();
            if(bundleExtras != null) {
                // ORDER_ID and MENU_ID are read with get and String.valueOf, so a numeric extra
                // such as 1234 is stored as "1234". Missing keys leave the fields null.
                if(bundleExtras.get("ORDER_ID") != null)
                    m_strOrderId = String.valueOf(getIntent().getExtras().get("ORDER_ID"));
                if(bundleExtras.get("MENU_ID") != null)
                    m_strMenuId = String.valueOf(getIntent().getExtras().get("MENU_ID"));

                m_targetActivity = (Class<?>) getIntent().getSerializableExtra("NEXT_ACTIVITY");
                // Without a target, the alert is shown and the title and description keep their
                // layout text. The confirm button then just finishes.
                if(m_targetActivity == null) {
                    VillizineAlertDialog.showCustomAlertDialog(m_context, "주문 정보를 가져오는데 실패했습니다.");
                    return ;
                }

                if(bundleExtras.get("TITLE") != null) {
                    m_strTitle = String.valueOf(getIntent().getExtras().get("TITLE"));
                    m_txtvTitle.setText(m_strTitle);
                }
                if(bundleExtras.get("SUB_TITLE") != null) {
                    String strSubTitle = String.valueOf(getIntent().getExtras().get("SUB_TITLE"));
                    m_txtvDescription.setText(strSubTitle);
                }

            }
        }
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_payment_success;
    }

    /**
     * The empty body swallows the back key, so the screen can only be left through the confirm
     * button.
     */
    @Override
    public void onBackPressed() { }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch(view.getId())
            {
                case R.id.btn_okay: {
                    if(m_targetActivity == null) {
                        finish();
                        break;
                    }
                    Intent intent = new Intent(m_context, m_targetActivity);
                    // GRADE and MESSAGE are fixed values. The ids are forwarded as strings and are
                    // null if their extras were absent.
                    intent.putExtra("ORDER_ID",m_strOrderId);
                    intent.putExtra("GRADE", "0");
                    intent.putExtra("MESSAGE", "SUCCESS");
                    intent.putExtra("MENU_ID", m_strMenuId);
                    // CLEAR_TOP means that if the target activity is already in the task, the
                    // activities above it are removed and that instance receives this intent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                } break;
            }
        }
    };
}
