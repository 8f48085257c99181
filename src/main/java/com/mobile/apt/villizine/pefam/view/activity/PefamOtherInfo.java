/*
 * Collects the last optional details of a pet care reservation: a free-text requirement and three
 * yes/no answers about a CCTV camera, a safety door and a parking area. Every answer is written
 * straight into the request object returned by ReservationRequest.getInstance(). The base
 * activity's hooks run in turn here: onRegisterHandler looks up the views, onInitTopHeaderLayout
 * styles the header, and onInit resets the request fields, attaches the listeners and logs a
 * visit. Each widget updates the request as soon as it changes, so the Next button only has to
 * open PefamReservationRequestSummary. The header's left button closes this screen.
 */
package com.mobile.apt.villizine.pefam.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.pefam.model.ReservationRequest;
import com.mobile.apt.villizine.pefam.viewmodel.PefamInsertHitViewModel;
import com.mobile.apt.villizine.util.NumberUtility;

public class PefamOtherInfo extends BaseAppCompatActivity {
    private ReservationRequest m_reservationRequest;
    private Button m_btnNext;

    private PefamInsertHitViewModel m_viewModelInsertHit;


    private EditText m_editRequirements;
    private CheckBox m_chbNoCCTV;
    private CheckBox m_chbYesCCTV;

    private CheckBox m_chbNoSafeDoor;
    private CheckBox m_chbYesSafeDoor;

    private CheckBox m_chbNoParking;
    private CheckBox m_chbYesParking;

    /**
     * Shared by the header's left button and the Next button, switching on the clicked view's id;
     * any other id falls through and does nothing.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int nId = view.getId();
            switch (nId) {
                case R.id.btn_left: {
                    finish();
                    break;
                }
                case R.id.btn_next: {
                    // Moving on needs no input, so the requirement and all three answers may still
                    // hold the empty and false values that initListener set.
                    Intent noticeIntent = new Intent(m_context, PefamReservationRequestSummary.class);
                    startActivity(noticeIntent);
                    break;
                }
            }
        }
    };


    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);

        m_editRequirements = findViewById(R.id.edit_requestedterm);

        m_chbNoCCTV = findViewById(R.id.chb_cctv_no);
        m_chbYesCCTV = findViewById(R.id.chb_cctv_yes);

        m_chbNoSafeDoor = findViewById(R.id.chb_door_no);
        m_chbYesSafeDoor = findViewById(R.id.chb_door_yes);

        m_chbNoParking = findViewById(R.id.chb_parking_no);
        m_chbYesParking = findViewById(R.id.chb_parking_yes);

        m_btnNext = findViewById(R.id.btn_next);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

        if (topHeaderLayout == null)
            return;

        int nHeight = NumberUtility.getDpToPixel(this, 28);

        // A negative result from the dp conversion stops all header setup, including the custom
        // title at the end of this method.
        if (nHeight < 0)
            return;

        // The default left-button setup is switched off and the button is restyled by hand as a
        // text button that calls m_onClickListener, whose btn_left case finishes the activity.
        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button leftButton = topHeaderLayout.findViewById(R.id.btn_left);
        if (leftButton != null)
        {
            leftButton.setText("이전");
            leftButton.setPadding(4, 0, 0, 0);
            // #00000000 is fully transparent ARGB, so only the bold gray label shows.
            leftButton.setBackgroundColor(Color.parseColor("#00000000"));
            leftButton.setTextColor(Color.parseColor("#666666"));
            leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            leftButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            leftButton.setOnClickListener(m_onClickListener);
            leftButton.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    nHeight);
            // New params replace whatever the header gave the button: content width, the converted
            // 28 dp height, and pinned to the parent's left edge.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            leftButton.setLayoutParams(layoutParams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.pefam_title_otherinfo);
    }

    @Override
    protected void onInit() {
        // Kept in a field so the text watchers and click listeners below all write into this one
        // request object.
        m_reservationRequest = ReservationRequest.getInstance();

        registerEditTextListener();
        initListener();

        m_viewModelInsertHit = new ViewModelProvider(this).get(PefamInsertHitViewModel.class);

        // A hit is recorded with code 6 and pet type 0, or 1 for any other type, unless the
        // logged-in user's level is the string "6"; the result of the insert isn't observed here.
        if (ReservationRequest.getInstance().getPetType() == 0) {
            if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))
                m_viewModelInsertHit.insertHitCount(g_App.getLoginUserInfo().strUserId, g_App.getCurRequestAptCode(), 6, 0, "");
        } else {
            if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))
                m_viewModelInsertHit.insertHitCount(g_App.getLoginUserInfo().strUserId, g_App.getCurRequestAptCode(), 6, 1, "");
        }
    }


    private void registerEditTextListener() {
        m_editRequirements.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit replaces the stored requirement with the field's full current text, so
                // clearing the field stores an empty string.
                m_reservationRequest.setRequirement(s.toString());
            }
        });
    }


    private void initListener() {
        // Every run of onInit starts the request from an empty requirement and three false
        // answers, whatever an earlier pass through this screen left there.
        m_reservationRequest.setRequirement("");
        m_reservationRequest.isPetCam(false);
        m_reservationRequest.isSafetyDoor(false);
        m_reservationRequest.isParkingArea(false);

        // 요구사항 요청 내용 입력
        m_editRequirements.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                PefamOtherInfo.this.m_reservationRequest.setRequirement(s.toString());
            }
        });

        // CCTV 있는 곳이면 YES 없으면 No
        m_chbNoCCTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each pair acts like a radio group: the clicked box is forced checked and its
                // partner unchecked, so clicking a box that is already checked keeps it checked
                // instead of clearing both, and the request flag follows the clicked box.
                PefamOtherInfo.this.m_chbNoCCTV.setChecked(true);
                PefamOtherInfo.this.m_chbYesCCTV.setChecked(false);

                m_reservationRequest.isPetCam(false);
            }
        });

        m_chbYesCCTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PefamOtherInfo.this.m_chbNoCCTV.setChecked(false);
                PefamOtherInfo.this.m_chbYesCCTV.setChecked(true);

                m_reservationRequest.isPetCam(true);
            }
        });


        //안전문 있는 지
        m_chbNoSafeDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PefamOtherInfo.this.m_chbNoSafeDoor.setChecked(true);
                PefamOtherInfo.this.m_chbYesSafeDoor.setChecked(false);

                m_reservationRequest.isSafetyDoor(false);
            }
        });

        m_chbYesSafeDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PefamOtherInfo.this.m_chbNoSafeDoor.setChecked(false);
                PefamOtherInfo.this.m_chbYesSafeDoor.setChecked(true);

                // Same pairing as the CCTV boxes; the safety door flag turns true only from the
                // Yes box, and the parking pair below works the same way.
                m_reservationRequest.isSafetyDoor(true);
            }
        });


        //주차구역
        m_chbNoParking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PefamOtherInfo.this.m_chbNoParking.setChecked(true);
                PefamOtherInfo.this.m_chbYesParking.setChecked(false);

                m_reservationRequest.isParkingArea(false);
            }
        });

        m_chbYesParking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PefamOtherInfo.this.m_chbNoParking.setChecked(false);
                PefamOtherInfo.this.m_chbYesParking.setChecked(true);

                m_reservationRequest.isParkingArea(true);
            }
        });


        // Next shares m_onClickListener with the header's left button.
        m_btnNext.setOnClickListener(m_onClickListener);
    }


    @Override
    protected int getContentViewResource() {
        return R.layout.pefam_other_info;
    }

}
