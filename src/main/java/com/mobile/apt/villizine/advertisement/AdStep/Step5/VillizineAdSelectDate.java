/*
 * Lets the user pick the advertisement's start and end dates and then hands them to the next step
 * of the ad flow. The base-class hooks set the layout, look up the views, restyle the header and
 * wire one shared click listener. onRegisterHandler must have filled the view fields before onInit
 * attaches listeners to them. Either calendar button opens VillizineAdCalendar, whose result fills
 * both date fields at once and stores the day span in the shared VillizinePlaceAd instance. Next
 * copies both dates into that instance and asks VillizineAdGenerator to open the following step,
 * while Before and the header button ask it to close this one.
 */
package com.mobile.apt.villizine.advertisement.AdStep.Step5;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.AdStep.VillizineAdGenerator;
import com.mobile.apt.villizine.advertisement.AdStep.VillizinePlaceAd;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.NumberUtility;

/**
 * 광고 일정(시작일, 종료일)을 선택하는 Activity
 * 일정 선택 후 다음 Activity 로 전환
 *
 */
public class VillizineAdSelectDate extends BaseActivity {

    /**
     * Request code used for both calendar launches, so onActivityResult cannot tell which button
     * opened the calendar and always reads both dates from the result.
     */
    private static final int DETAIL = 4;

    private DatePickerDialog datePickerDialogStartDate;
    private DatePickerDialog datePickerDialogEndDate;

    private String m_strServiceURL = "";

    /**
     * Shared ad-draft instance from VillizinePlaceAd.getInstance(); the dates and day span written
     * here are what the price step later reads from it.
     */
    private VillizinePlaceAd villizinePlaceAdvertisement;
    private TextView m_txtStartDate = null;
    private TextView m_txtEndDate = null;

    private ImageButton m_imgbtnStartDate = null;
    private ImageButton m_imgbtnEndDate = null;

    private Button m_btnNext = null;
    private Button m_btnBefore = null;

    /**
     * Picks which step activity to open or close, based on the value getEnum returns for this
     * context.
     */
    private VillizineAdGenerator villizineAdGenerator;

    /**
     * 화면에 사용할 레이아웃 리소스를 지정하는 필수 정의 메서드
     *
     * @return 레이아웃 리소스 ID를 반환합니다.
     */
    @Override
    protected int getContentViewResource () {
        return R.layout.villizine_place_select_date;
    }

    /**
     * 리소스 ID로 View를 찾아 멤버 변수에 등록합니다.
     *
     */
    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_txtStartDate = (TextView) findViewById(R.id.txt_start_date);
        m_txtEndDate = (TextView) findViewById(R.id.txt_end_date);

        m_imgbtnStartDate = (ImageButton) findViewById(R.id.imgbtn_start_date);
        m_imgbtnEndDate = (ImageButton) findViewById(R.id.imgbtn_end_date);
        m_btnNext = (Button) findViewById(R.id.btn_next);
        m_btnBefore = (Button) findViewById(R.id.btn_before);
    }

    /**
     * 상단 타이틀바를 초기화하는 필수 정의 메서드
     *
     */
    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if ( topHeaderLayout == null ) return;
        // The default left-button setup is turned off so the button below can be restyled and
        // routed to this activity's own listener.
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        {
            //	이전 버튼
            final Button btn_left = (Button)topHeaderLayout.findViewById(R.id.btn_left);

            if ( btn_left != null ) {
                btn_left.setText(R.string.prev);
                btn_left.setPadding(4,0,0,0);
                btn_left.setBackgroundResource(android.R.color.transparent);
                btn_left.setTextColor(Color.parseColor("#666666"));
                btn_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                btn_left.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                // Routed to the shared listener, where btn_left is handled the same as the Before
                // button.
                btn_left.setOnClickListener(m_onClickListener);
                btn_left.setGravity(Gravity.CENTER_VERTICAL);

                // The button is sized 40 by 28 dp converted to pixels; a negative conversion
                // result ends the method here before any layout params are set.
                int nHeight = NumberUtility.getDpToPixel(VillizineAdSelectDate.this, 28);
                if ( nHeight < 0 ) return;

                int nWidth = NumberUtility.getDpToPixel(VillizineAdSelectDate.this, 40);
                if ( nWidth < 0 ) return;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nWidth, nHeight);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                btn_left.setLayoutParams(params);
            }
        }

        //	타이틀명
        {
            topHeaderLayout.setCustomTitle(true);
            topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_ad_management);		//	설정에서 리소스에 직접 접근
            int nHeight = NumberUtility.getDpToPixel(VillizineAdSelectDate.this, 28);

        }
    }

    /**
     * Activity에 대한 초기 설정을 담당하는 메서드 - 리스너, Interface 지정
     *
     */
    @Override
    protected void onInit() {

        villizinePlaceAdvertisement = VillizinePlaceAd.getInstance();
        villizineAdGenerator = new VillizineAdGenerator();

        // Both calendar buttons, Next and Before share one listener that switches on the view id.
        m_imgbtnStartDate.setOnClickListener(m_onClickListener);
        m_imgbtnEndDate.setOnClickListener(m_onClickListener);
        m_btnNext.setOnClickListener(m_onClickListener);
        m_btnBefore.setOnClickListener(m_onClickListener);

    }

    /**
     * Activity에서 사용되는 View에 대한 모든 동작에 대한 이벤트가 존재하는 핸들러
     *
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                case R.id.btn_before:
                    // Back navigation is delegated to the generator, which picks the step to close
                    // from the value getEnum returns.
                    villizineAdGenerator.endSelectedActivity(villizineAdGenerator.getEnum(m_context), m_context);
                    break;

                case R.id.btn_next:
                    // Both fields must hold text; they are only filled from the calendar result,
                    // so an empty one means no dates were picked yet.
                    if (m_txtStartDate.getText().toString().contentEquals("") ||
                            m_txtEndDate.getText().toString().contentEquals("")) {
                        showToast("\uad11\uace0 \uc77c\uc815\uc744 \uc120\ud0dd\ud574\uc8fc\uc138\uc694.");
                        return;
                    }

                    /**
                     *  시작일과 끝나는 날을 VillizinePlaceAd 의 변수에 저장
                     *  다음 Step 으로 이동
                     */
                    villizinePlaceAdvertisement.setPlaceADStartDate(m_txtStartDate.getText().toString());
                    villizinePlaceAdvertisement.setPlaceADEndDate(m_txtEndDate.getText().toString());
                    // The dates are saved before the next step starts, so that step already sees
                    // them.
                    villizineAdGenerator.startSelectedActivity(villizineAdGenerator.getEnum(m_context),m_context);
                    break;

                case R.id.imgbtn_start_date:
                    // The calendar is opened for a result, and its answer arrives in
                    // onActivityResult under DETAIL.
                    Intent startIntent = new Intent(m_context, VillizineAdCalendar.class);
                    startIntent.putExtra("MENU_ID", "94");
                    startActivityForResult(startIntent, DETAIL);
                    break;

                case R.id.imgbtn_end_date:
                    Intent endIntent = new Intent(m_context, VillizineAdCalendar.class);
                    endIntent.putExtra("MENU_ID", "94");
                    startActivityForResult(endIntent, DETAIL);
                    break;

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed calendar results are ignored, leaving any dates already shown
        // untouched.
        if ( resultCode != Activity.RESULT_OK ) return;

        if ( requestCode == DETAIL) {
            if ( data == null ) return;
            Bundle extras = data.getExtras();
            String startDate = extras.getString("START_DATE");
            String endDate = extras.getString("END_DATE");
            // Only the case where both dates are empty is rejected here; if just one is empty the
            // fields are still filled, and the Next check then catches the gap.
            if (startDate.contentEquals("") && endDate.contentEquals("")) {
                showToast("\uad11\uace0 \uc77c\uc815\uc744 \uac00\uc838\uc624\ub294\ub370 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.");
                return;
            }

            m_txtStartDate.setText(startDate);
            m_txtEndDate.setText(endDate);

            // Dashes are stripped so a yyyy-MM-dd value becomes yyyyMMdd, the form passed to
            // DateUtility.getYYYYMMDDToYYYYMMDD.
            Log.d("TAG", "diffDate : " + DateUtility.getYYYYMMDDToYYYYMMDD(
                    startDate.replaceAll("-",""),
                    endDate.replaceAll("-","")));

            // The same span is stored in VillizinePlaceAd, and the price step later sends it to
            // the server as DiffDate.
            villizinePlaceAdvertisement.setDiffDate(DateUtility.getYYYYMMDDToYYYYMMDD(
                    startDate.replaceAll("-",""),
                    endDate.replaceAll("-","")));

        }
    }
}
