/*
 * Lets the user pick dog or cat for a reservation, store the choice on the shared
 * ReservationRequest instance and move on to PefamRecipientInfo. The base-class hooks split the
 * work: onRegisterHandler looks up the views, onInitTopHeaderLayout styles the header's back
 * button and title, and onInit attaches click handling and records a hit through
 * PefamInsertHitViewModel. onInit uses the containers found in onRegisterHandler, so the lookup
 * must run first. One shared click listener handles the back button and both choices, telling them
 * apart by view id.
 */
package com.mobile.apt.villizine.pefam.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.pefam.model.ReservationRequest;
import com.mobile.apt.villizine.pefam.viewmodel.PefamInsertHitViewModel;
import com.mobile.apt.villizine.util.NumberUtility;

public class PefamPetTypeSelect extends BaseAppCompatActivity {
    /**
     * Whole container layouts act as the tap targets for each choice, not a single button inside
     * them.
     */
    private ConstraintLayout m_selectDog;
    private ConstraintLayout m_selectCat;

    // ViewModel
    private PefamInsertHitViewModel m_viewModelInsertHit;

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is an inherited field and is filled here just like the local views.
        m_lyMainChangeSize          = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        m_selectDog                 = (ConstraintLayout)findViewById(R.id.container_dogtype);
        m_selectCat                 = (ConstraintLayout)findViewById(R.id.container_cattype);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) {
            return;
        }
        // The 28dp header height is converted to pixels and later used as the back button's fixed
        // height; a negative result abandons the header setup, so the custom title is also never
        // set.
        int iTopLayoutHeight = NumberUtility.getDpToPixel(this, 28);
        if (iTopLayoutHeight < 0) {
            return;
        }

        // 왼쪽 버튼 디자인
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            // The fixed height and ALIGN_PARENT_LEFT rule pin the button to the header's left
            // edge, with its width wrapping its text.
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, iTopLayoutHeight);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(layoutParam);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.pefam_title_pettype_select);
    }

    @Override
    protected void onInit() {
        m_selectDog.setOnClickListener(m_onClickListener);
        m_selectCat.setOnClickListener(m_onClickListener);

        m_viewModelInsertHit = new ViewModelProvider(this).get(PefamInsertHitViewModel.class);
        // A hit is recorded only when the logged-in user's level string is not "6"; the remaining
        // arguments are passed as fixed literals.
        if (!g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
            m_viewModelInsertHit.insertHitCount(g_App.getLoginUserInfo().strUserId, g_App.getCurRequestAptCode(), 2, 9, "");
        }
    }

    /**
     * The ids compared here are the only link between views and actions, so a view given this
     * listener with any other id is ignored.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int iId = view.getId();
            if (iId == R.id.btn_left) {
                finish();
            } else if (iId == R.id.container_dogtype) {
                // Dog is stored as pet type 0 and cat as 1; picking again after coming back
                // overwrites the earlier value on the same instance.
                ReservationRequest.getInstance().setPetType(0);
                goNext();
            } else if (iId == R.id.container_cattype) {
                ReservationRequest.getInstance().setPetType(1);
                goNext();
            }
        }
    };

    private void goNext() {
        // This screen is not finished, so going back from the recipient screen returns here.
        Intent intent = new Intent(m_context, PefamRecipientInfo.class);
        startActivity(intent);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.pefam_pet_type_select;
    }
}
