/*
 * Shows a confirmation screen after a reservation, with a check animation, a title and a
 * description taken from the launching intent's extras. The base activity hooks bind the views,
 * configure a header with no back button and a blank title, and then onInit starts the animation
 * limit, attaches the okay listener and reads the extras. Pressing okay opens CommunityDetail for
 * the received order id and closes this screen. Back presses are ignored, so okay is the exit from
 * this screen.
 */
package com.mobile.apt.villizine.community.view;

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
import com.mobile.apt.villizine.partner.util.CommonPartnerDetailUser;

public class CommunityReservationSuccess extends BaseAppCompatActivity {
    private LottieAnimationView m_imgvCheck;
    private TextView m_txtvTitle;
    private CommonPartnerDetailUser m_txtvDescription;
    private Button m_btnOkay;
    private Class<?> m_targetActivity;
    private String m_strOrderId;
    private String m_strTitle;
    private String m_strMenuId;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        m_imgvCheck = (LottieAnimationView)findViewById(R.id.imgv_payment_success);
        m_txtvTitle = (TextView)findViewById(R.id.txtv_title);
        m_txtvDescription = (CommonPartnerDetailUser) findViewById(R.id.common_community_detail);
        m_btnOkay = (Button)findViewById(R.id.btn_okay);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = this.getTopHeaderLayout();
        if (topHeaderLayout == null)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnPrev = topHeaderLayout.findViewById(R.id.btn_left);
        if (btnPrev != null)
            btnPrev.setVisibility(View.GONE);
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("");
        topHeaderLayout.setBackgroundResource(R.color.transparent);
    }

    @Override
    protected void onInit() {
        // Caps playback at frame 30 of the Lottie animation. This uses the view bound in
        // onRegisterHandler, so that hook must have run first.
        m_imgvCheck.setMaxFrame(30);
        m_btnOkay.setOnClickListener(m_onClickListener);

        extractIntentData();
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.community_reservation_success;
    }
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_okay) {
                // Passes the order id under the same extra key the reservation list uses for a
                // reservation id. If ORDER_ID was absent, a null value is sent.
                Intent intent = new Intent(m_context, CommunityDetail.class);
                intent.putExtra("APTCOMMUNITY_ROWITEM", m_strOrderId);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
            }
        }
    };
    @Override
    public void onBackPressed() {
    }

    private void extractIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.get("ORDER_ID") != null) {
                    // String.valueOf turns a non-string extra, such as a number, into its text
                    // form.
                    m_strOrderId = String.valueOf(intent.getExtras().get("ORDER_ID"));
                }
                if (bundle.get("TITLE") != null) {
                        m_strTitle = String.valueOf(intent.getExtras().get("TITLE"));
                        m_txtvTitle.setText(m_strTitle);
                }
                if (bundle.get("SUB_TITLE") != null) {
                        String strMessage = String.valueOf(intent.getExtras().get("SUB_TITLE"));
                        // Passes the subtitle with an empty second argument to the custom detail
                        // view.
                        m_txtvDescription.setData(strMessage, "");
                }
            }
        }
    }
}
