/*
 * Collects the car number, colour and year for a car wash booking and writes them into the Car
 * that arrived under the "CARWASH_CARINFO" extra, then forwards that Car under the same key to
 * CarWashTicketProducts. onInit reads the Car first, then sets up the fields and the click
 * listener, and logs a hit. One TextWatcher on the number and colour fields recolours the next
 * button as they change. The next button's click handler checks the same two required fields on
 * its own and shows a toast if either is blank. The header's left button and the next button share
 * one listener that branches on the view id.
 */
package com.mobile.apt.villizine.carwash.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.carwash.model.Car;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StateEditText;

public class CarWashRegistrationInfo extends BaseAppCompatActivity {
    private StateEditText m_setCarNumber;
    private StateEditText m_setCarColor;
    private StateEditText m_setCarYear;
    private Button m_btnNext;

    private Car m_car;

    private CommonPartnerHitViewModel m_viewModelHit;


    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_setCarNumber = findViewById(R.id.set_car_number);
        m_setCarColor = findViewById(R.id.set_car_color);
        m_setCarYear = findViewById(R.id.set_car_year);
        m_btnNext = findViewById(R.id.btn_next);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout h_layout = getTopHeaderLayout();
        if(h_layout == null) {
            return;
        }

        // 28dp converted to pixels becomes the header button's height; a negative result ends
        // setup early, so the title and header listener are then never set.
        int nBound = NumberUtility.getDpToPixel(this, 28);

        if(nBound < 0) {
            return;
        }

        h_layout.setLeftButtonDefaultSetting(false);
        Button h_btn_left = h_layout.findViewById(R.id.btn_left);
        if(h_btn_left != null) {
            h_btn_left.setText("이전");
            h_btn_left.setPadding(4, 0, 0, 0);
            h_btn_left.setBackgroundColor(Color.parseColor("#00000000"));
            h_btn_left.setTextColor(Color.parseColor("#666666"));
            h_btn_left.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 14.0f);
            h_btn_left.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // This listener's btn_left branch finishes the activity with the reverse slide
            // animation.
            h_btn_left.setOnClickListener(m_onClickListener);
            h_btn_left.setGravity(Gravity.CENTER_VERTICAL);
            // 레이아웃 파라미터의 크기를 설정
            RelativeLayout.LayoutParams h_prmBtnMenu = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, 	// width
                    nBound);					// height - buttonSize
            // Any non-zero value turns this boolean rule on, which pins the button to the header's
            // left edge.
            h_prmBtnMenu.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            h_btn_left.setLayoutParams(h_prmBtnMenu);
        }
        h_layout.setCustomTitle(true);
        h_layout.setCustomTitleTextResource(R.string.carwash_title_base);

        //레이아웃에 리스너 붙여둠 (직접 정의한 기능으로 레이아웃을 사용할 경우는, set 리스너를 해주어야 한다.)
        h_layout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {
        // Must run before any click, since the next branch writes straight into m_car.
        getData();

        initStateEditText();

        registerClickListener();

        initViewModel();
    }

    private void initViewModel() {
        // Records a hit for this screen with the logged-in user's id and apartment code; the user
        // info is read without checking login.
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        m_viewModelHit.insertHitCount(
                "43",
                g_App.getLoginUserInfo().strUserId,
                g_App.getLoginUserInfo().strAptCode,
                3,
                ""
        );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same reverse slide as the header's back button, so both exits look alike.
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int nId = view.getId();

            if(nId == R.id.btn_next) {

                // Spaces are removed everywhere, not only at the ends, so " 12가 3456 " becomes
                // "12가3456".
                String strCarNumber = m_setCarNumber.getText().toString().trim().replace(" ", "");
                String strCarColor = m_setCarColor.getText().trim().replace(" ", "");
                String strCarYear = m_setCarYear.getText().trim().replace(" ", "");

                // Only number and colour are required; an empty year passes and is stored as "".
                if(strCarNumber.trim() == null || strCarNumber.trim().contentEquals("")
                        || strCarColor.trim() == null || strCarColor.trim().contentEquals("")) {
                    showToast("모든 필수 항목을 입력해주세요.");
                }
                else {
                    m_car.setCar_no(strCarNumber.trim());
                    m_car.setColor(strCarColor.trim());
                    m_car.setManufacture_year(strCarYear);

                    // The changed Car goes forward under the same key this screen read it from.
                    Intent intent = new Intent(m_context, CarWashTicketProducts.class);
                    intent.putExtra("CARWASH_CARINFO", m_car);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                }
            }
            else if(nId == R.id.btn_left) {
                finish();
                overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
            }
        }
    };

    private void getData() {
        // getParcelableExtra returns null when the extra is missing.
        m_car = getIntent().getParcelableExtra("CARWASH_CARINFO");
    }

    private void initStateEditText() {
        m_setCarNumber.setTitle("차량번호");
        m_setCarNumber.setSubTitle("(필수)");
        m_setCarNumber.setHint("ex) 123가4567");

        m_setCarColor.setTitle("색상");
        m_setCarColor.setSubTitle("(필수)");
        m_setCarColor.setHint("ex) 검정색, 흰색, 남색 등");

        m_setCarYear.setTitle("연식");
        m_setCarYear.setHint("ex) 2024");
        // Opens a numeric keyboard; the signed flag also allows a leading minus.
        m_setCarYear.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);

        // One watcher serves both required fields; the optional year field is not watched.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 텍스트가 변경되기 전에 호출
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 텍스트가 변경되는 중에 호출
            }

            // Only this callback does any work: it re-checks both fields after each edit.
            @Override
            public void afterTextChanged(Editable s) {
                // 텍스트가 변경된 후에 호출
                updateButtonState(m_setCarNumber, m_setCarColor);
            }
        };

        m_setCarNumber.getEditText().addTextChangedListener(textWatcher);
        m_setCarColor.getEditText().addTextChangedListener(textWatcher);
    }

    /**
     * Changes only the background, never enabled state, so the click handler's check is what
     * actually blocks the next step. It is not called during setup, so the button keeps its layout
     * background until the first edit. The text is tested as StateEditText returns it, without the
     * trimming and space removal the click handler does.
     */
    private void updateButtonState(StateEditText carNumber, StateEditText carColor) {
        String carNumberText = carNumber.getText();
        String carColorText = carColor.getText();

        if (carNumberText != null && !carNumberText.isEmpty() && carColorText != null && !carColorText.isEmpty()) {
            m_btnNext.setBackgroundResource(R.drawable.villizine_vztint_box);
        } else {
            m_btnNext.setBackgroundResource(R.drawable.villizine_gray300_box);
        }
    }

    private void registerClickListener() {
        // Only the next button is attached here; the header's left button gets the same listener
        // in onInitTopHeaderLayout.
        m_btnNext.setOnClickListener(m_onClickListener);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.car_registration_info;
    }
}
