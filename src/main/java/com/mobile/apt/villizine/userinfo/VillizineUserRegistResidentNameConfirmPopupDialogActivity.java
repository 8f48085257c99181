/*
 * Shows a confirmation popup that repeats the apartment, building (동), unit (호), user name and
 * householder name entered earlier, and returns the user's answer to the launching activity as an
 * activity result. onCreate copies the intent extras into fields before calling the base popup
 * class's onCreate. onInit then sets the title, message and two buttons, and adds a styled
 * TextView to the base class's content layout. Both buttons share one listener, which sets
 * RESULT_OK or RESULT_CANCELED and closes the popup.
 */
package com.mobile.apt.villizine.userinfo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizinePopupDialogActivity;

public class VillizineUserRegistResidentNameConfirmPopupDialogActivity extends VillizinePopupDialogActivity {


    private TextView    m_txtvConfirmInfo;
    /**
     * Each of these defaults to empty but is overwritten by getStringExtra when an intent exists,
     * so it becomes null if that extra is absent.
     */
    private String      m_strAptName = "";
    private String      m_strDong = "";
    private String      m_strHo = "";
    private String      m_strResidentName = "";
    private String      m_strUserName = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();


        if(intent != null) {

            m_strAptName = intent.getStringExtra("APTNAME");
            m_strDong = intent.getStringExtra("USER_DONG");
            m_strHo = intent.getStringExtra("USER_HO");
            m_strResidentName = intent.getStringExtra("USER_RESIDENT_NAME");
            m_strUserName = intent.getStringExtra("USER_NAME");
        }


        // This is called only after the extras are copied, so the fields are already filled when
        // any setup started by the base onCreate reads them.
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onInit() {
        initLayout();
    }


    private void        initLayout() {

        setTitle("입력 정보 확인");

        String strMessage = "※입력하신 정보는 입주민 검증 절차에서 쓰이므로 정확하게 오타없이 입력하셨는지 다시 한번 확인해주세요.\n\n" +
                "아래에 있는 정보가 정확하신가요?";

        setMessage(strMessage);

        // Both buttons use the same listener, which tells them apart by view id.
        setPositiveButton("확인", m_OnClickListener);
        setNegativeButton("취소", m_OnClickListener);

        LinearLayout ly = getContentsLayoutView();

        // Without a content layout, the title, message and buttons are still set, but no info box
        // is added.
        if(ly == null) {
            return;
        }

        m_txtvConfirmInfo = new TextView(this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The margin and padding are converted from dp, so the 10dp margin and 13dp padding keep
        // the same physical size on screens of any density.
        int iMargin = NumberUtility.getDpToPixel(this, 10);

        lp.setMargins(0, iMargin, 0, iMargin);

        m_txtvConfirmInfo.setLayoutParams(lp);

        int iPadding = NumberUtility.getDpToPixel(this, 13);

        m_txtvConfirmInfo.setPadding(iPadding, iPadding, iPadding, iPadding);

        m_txtvConfirmInfo.setGravity(Gravity.CENTER);
        m_txtvConfirmInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21F);
        m_txtvConfirmInfo.setTextColor(getResources().getColor(R.color.villizine_text_darkgrey));
        m_txtvConfirmInfo.setBackgroundColor(getResources().getColor(R.color.villizine_vertylightyellowgreen));
        m_txtvConfirmInfo.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

        // This adds 3dp of extra space between lines with a multiplier of 1, which spaces out the
        // multi-line summary at 21sp.
        m_txtvConfirmInfo.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3F, getResources().getDisplayMetrics()), 1F);

        String strInfoText = "";

        // The apartment name line is included only when the extra is present and non-empty; the
        // unit and name lines are always added.
        if(m_strAptName != null && !m_strAptName.contentEquals("")) {
            strInfoText += m_strAptName + "\n";
        }

        // For dong "101" and ho "1203", this yields "＜101동 1203호＞", followed by the name and
        // householder lines.
        strInfoText += "＜" + m_strDong + "동 " + m_strHo + "호＞";

        strInfoText += "\n이름: " + m_strUserName;
        strInfoText += "\n세대주: " + m_strResidentName;

        m_txtvConfirmInfo.setText(strInfoText);

        ly.setGravity(Gravity.CENTER);

        ly.addView(m_txtvConfirmInfo);

    }


    View.OnClickListener m_OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch(v.getId()) {
                case R.id.btn_dialog_positive:

                    // The caller receives RESULT_OK when the user confirms the entered details,
                    // and finish returns control to it.
                    setResult(RESULT_OK);

                    finish();

                    break;
                case R.id.btn_dialog_negative:

                    // Cancelling also closes the popup, but reports RESULT_CANCELED.
                    setResult(RESULT_CANCELED);

                    finish();

                    break;

            }
        }
    };

}
