/*
 * An ad-setup step screen where the user chooses whether the ad leads to their own place or to a
 * typed URL. The choice is written into the shared VillizinePlaceAd instance, and
 * VillizineAdGenerator moves to the next or previous step. onRegisterHandler binds the views and
 * onInit attaches listeners to them, so onRegisterHandler must run before onInit. One click
 * listener serves the header's left button, next, before and the place link, while a
 * checked-change listener shows or hides the URL field.
 */
package com.mobile.apt.villizine.advertisement.AdStep.Step7;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.AdStep.VillizineAdGenerator;
import com.mobile.apt.villizine.advertisement.AdStep.VillizinePlaceAd;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.place.VillizinePlaceDetail;
import com.mobile.apt.villizine.util.NumberUtility;

public class VillizineAdLink extends BaseActivity {
    private RadioButton m_rdobtnGoPlace;
    private RadioButton m_rdobtnGoURL;
    private EditText m_edtGoURL;
    private Button m_btnNext;
    private Button m_btnBefore;
    private TextView m_txtMyPlace;
    /**
     * The ad object shared across setup steps via getInstance(); this screen writes its URL and
     * reads its place id.
     */
    private VillizinePlaceAd villizinePlaceAdvertisement;
    /**
     * Created fresh in onInit; each navigation call asks it for getEnum(m_context) and passes that
     * back, so it picks the step neighbouring this screen.
     */
    private VillizineAdGenerator villizineAdGenerator;

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_ad_link;
    }

    @Override
    protected void onRegisterHandler() {

        // An inherited field, assigned here alongside this screen's own views.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_rdobtnGoPlace = (RadioButton) findViewById(R.id.rdobtn_place);
        m_rdobtnGoURL = (RadioButton) findViewById(R.id.rdobtn_url);
        m_edtGoURL = (EditText) findViewById(R.id.edt_url);
        m_btnBefore = (Button) findViewById(R.id.btn_before);
        m_btnNext = (Button) findViewById(R.id.btn_next);
        m_txtMyPlace = (TextView) findViewById(R.id.txt_myplace);
    }
    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) {
            return;
        }
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        // The left header button is restyled as a compact text "previous" button and routed to the
        // shared click listener.
        Button button = (Button) topHeaderLayout.findViewById(R.id.btn_left);

        if (button != null) {
            button.setText(R.string.prev);
            button.setPadding(4, 0, 0, 0);
            button.setBackgroundResource(android.R.color.transparent);
            button.setTextColor(Color.parseColor("#666666"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            button.setOnClickListener(m_onClickListener);
            button.setGravity(Gravity.CENTER_VERTICAL);

            int iButtonHeight = NumberUtility.getDpToPixel(this, 28);
            // A negative conversion result ends the whole method here, so the custom title below
            // is then never set either.
            if (iButtonHeight < 0) {
                return;
            }

            int iButtonWidth = NumberUtility.getDpToPixel(this, 40);
            if (iButtonWidth < 0) {
                return;
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iButtonWidth, iButtonHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            button.setLayoutParams(layoutParams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_ad_management);

        NumberUtility.getDpToPixel(this, 28);
    }

    @Override
    protected void onInit() {
        villizinePlaceAdvertisement = VillizinePlaceAd.getInstance();
        villizineAdGenerator = new VillizineAdGenerator();
        m_btnNext.setOnClickListener(m_onClickListener);
        m_btnBefore.setOnClickListener(m_onClickListener);
        m_txtMyPlace.setOnClickListener(m_onClickListener);
        m_rdobtnGoPlace.setOnCheckedChangeListener(m_onCheckedChangeListener);
        m_rdobtnGoURL.setOnCheckedChangeListener(m_onCheckedChangeListener);
        // Checking the place option at start fires the listener, which hides the URL field so the
        // screen opens in place mode.
        m_rdobtnGoPlace.setChecked(true);


    }
    CompoundButton.OnCheckedChangeListener m_onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the newly checked button acts, and the unchecked one is ignored, so the URL
            // field's visibility always follows the last option checked.
            switch(buttonView.getId()){
                case R.id.rdobtn_place:
                    if(isChecked){
                        m_edtGoURL.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rdobtn_url:
                    if(isChecked){
                        m_edtGoURL.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_left:
                    // The header's left button behaves exactly like btn_before and returns to the
                    // previous step.
                    villizineAdGenerator.endSelectedActivity(villizineAdGenerator.getEnum(m_context), m_context);
                    break;
                case R.id.btn_next:
                    if(m_rdobtnGoURL.isChecked()){
                        // Only a completely empty field is rejected; the text is stored untrimmed,
                        // so input such as "  " passes and is saved as the URL.
                        if(m_edtGoURL.getText().toString().contentEquals("")){
                            // Shows a toast and stays on this screen without changing the stored
                            // URL.
                            showToast("URL주소를 입력해주세요.");
                            return;
                        }else{
                            villizinePlaceAdvertisement.setPlaceURL(m_edtGoURL.getText().toString());
                            villizineAdGenerator.startSelectedActivity(villizineAdGenerator.getEnum(m_context),m_context);
                        }
                    }else{
                        // With the place option chosen, any URL the shared ad already holds is
                        // cleared before the step advances.
                        villizinePlaceAdvertisement.setPlaceURL(null);
                        villizineAdGenerator.startSelectedActivity(villizineAdGenerator.getEnum(m_context),m_context);
                    }
                    break;
                case R.id.btn_before:
                    villizineAdGenerator.endSelectedActivity(villizineAdGenerator.getEnum(m_context),m_context);
                    break;
                case R.id.txt_myplace:
                   // Opens the detail screen for the ad's place so the user can check what the
                   // place option links to.
                   Intent i = new Intent(m_context,VillizinePlaceDetail.class);
                    // An empty place id shows a toast and closes this screen instead of opening
                    // the detail view.
                    if(villizinePlaceAdvertisement.getPlaceId().contentEquals("")){
                        showToast("상점번호를 가져오는데 실패했습니다.");
                        finish();
                        return;
                    }
                    // The place id travels to the detail screen under the "PLACE" extra key.
                    i.putExtra("PLACE",villizinePlaceAdvertisement.getPlaceId());
                    startActivity(i);
                    break;
            }
        }
    };
}
