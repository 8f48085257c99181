/*
 * Shows the sales worker's apartment map and a running total for the apartments picked on it.
 * onInit adds a NaverMapFragment and wires the buttons to m_onClickListener, which closes the
 * screen or tells the fragment to select all apartments or reset them. onStart then observes the
 * fragment's selected-count LiveData and formats the total as households or members, depending on
 * the fragment's info window mode. A zip-code result or a granted location permission makes the
 * fragment load apartments again through getApts. registerObserver uses m_naverMapFragment without
 * a null check, so it relies on onInit having run first.
 */
package com.mobile.apt.villizine.salesworker;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineZipCodeRowItem;
import com.mobile.apt.villizine.util.NaverMapFragment;
import com.mobile.apt.villizine.util.NumberUtility;

/*
 * 영업사원이 사용하는 아파트 지도 화면을 제어한다.
 * 관련 콜백을 전달받았을 때 처리를 수행한다.
 */
public class VillizineSalesWorkerAptMap extends BaseAppCompatActivity {

    // TAG
    private static final String TAG = "this tag is for";

    // member
    private NaverMapFragment m_naverMapFragment;

    // view
    private TextView m_txtvResidentCountSelected;
    private Button m_btnSelectAll;
    private ConstraintLayout m_containerReset;
    private ConstraintLayout m_containerEnrollAd;
    private TextView m_txtvEnrollAd;

    /**
     * Request code whose result carries a ZIPCODE_ROWITEM extra; onActivityResult handles it.
     */
    private static final int REQUEST_CODE = 24;

    @Override
    protected int getContentViewResource() { return R.layout.villizine_sales_worker_apt_map; }

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is not declared here; it is a field inherited from the base activity.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_txtvResidentCountSelected = findViewById(R.id.txtv_resident_count_selected);
        m_btnSelectAll = findViewById(R.id.btn_select_all);
        m_containerReset = findViewById(R.id.container_btn_reset);
        m_containerEnrollAd = findViewById(R.id.container_btn_enroll_ad);
        m_txtvEnrollAd = findViewById(R.id.txtv_enroll_ad);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        // 상단 bar 정보를 가져옴
        TopHeaderLayout headerTitleBar = getTopHeaderLayout();
        if (headerTitleBar == null) return;

        // 상단 title bar 높이
        int HeaderLayoutHeight = NumberUtility.getDpToPixel(this, 28);

        // The 28dp height, converted to pixels, becomes the left button's height. A negative
        // result stops the setup here and leaves the header with its defaults.
        if (HeaderLayoutHeight < 0) {
            return;
        }

        // left button 기본설정 해제
        headerTitleBar.setLeftButtonDefaultSetting(false);

        // 좌측버튼
        Button btnLeft = headerTitleBar.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Shares m_onClickListener, whose btn_left case finishes the activity.
            btnLeft.setOnClickListener(m_onClickListener);

            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams (
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    HeaderLayoutHeight
            );
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(layoutParams);
        }

        // TitleBar CUSTOM 설정
        headerTitleBar.setCustomTitle(true);
        headerTitleBar.setCustomTitleTextResource(R.string.submain_title_sales_worker);
    }

    @Override
    protected void onInit() {

        // The commit is queued rather than run at once, so the fragment attaches after onInit
        // returns.
        m_naverMapFragment = NaverMapFragment.newInstance(4, g_App.getWAS_ROOT());
        getSupportFragmentManager().beginTransaction().add(R.id.container_fragment, m_naverMapFragment).commit();

        // The count stays hidden until the observer receives a non-zero total.
        m_txtvResidentCountSelected.setVisibility(View.GONE);
        m_txtvEnrollAd.setText("회원 아파트를 선택해보세요!");

        m_btnSelectAll.setOnClickListener(m_onClickListener);
        m_containerReset.setOnClickListener(m_onClickListener);
        m_containerEnrollAd.setOnClickListener(m_onClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();

        registerObserver();
    }

    private void registerObserver() {

        // The observer is tied to this activity's lifecycle, so updates arrive only while the
        // activity is started. A value already set is delivered when the observer registers.
        m_naverMapFragment.getLvdataResidentCountSelected().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {

                // Modes other than 1 and 2 leave both text views untouched.
                if (m_naverMapFragment.getInfowindowMode() == 1) {
                    // 세대수 표시 모드
                    m_txtvResidentCountSelected.setVisibility(View.VISIBLE);
                    m_txtvResidentCountSelected.setText(addThousandsSeparatorToNum(integer) + " 세대");
                    m_txtvEnrollAd.setText("선택된 총 세대수 ");
                    // A zero total undoes the lines above: the count hides and the prompt returns.
                    // Deselecting everything therefore restores the starting screen.
                    if (integer == 0) {
                        m_txtvResidentCountSelected.setVisibility(View.GONE);
                        m_txtvEnrollAd.setText("회원 아파트를 선택해보세요!");
                    }
                } else if (m_naverMapFragment.getInfowindowMode() == 2) {
                    // 회원수 표시 모드
                    m_txtvResidentCountSelected.setVisibility(View.VISIBLE);
                    m_txtvResidentCountSelected.setText(addThousandsSeparatorToNum(integer) + " 명");
                    m_txtvEnrollAd.setText("선택된 총 회원수 ");
                    if (integer == 0) {
                        m_txtvResidentCountSelected.setVisibility(View.GONE);
                        m_txtvEnrollAd.setText("회원 아파트를 선택해보세요!");
                    }
                }
            }
        });
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the three ids below are handled; a click on any other view does nothing.
            switch (v.getId()) {

                case R.id.btn_left : {
                    finish();
                    break;
                }
                case R.id.btn_select_all : {
                    // return and break end the click the same way here; the guard only skips the
                    // fragment call.
                    if (m_naverMapFragment == null) return;
                    m_naverMapFragment.selectAllApt();
                    break;
                }
                case R.id.container_btn_reset : {
                    if (m_naverMapFragment == null) return;
                    m_naverMapFragment.resetSelectedApt();
                    break;
                }
            }
        }
    };

    /**
     * Builds the string from the last digit backwards and puts a comma before each completed group
     * of three. For example, 1234567 gives "1,234,567".
     */
    private String addThousandsSeparatorToNum(int num) {
        String strNum = String.valueOf(num);
        StringBuilder stringBuilder = new StringBuilder();

        int length = strNum.length();
        int count = 0;

        for (int i = length - 1; i >= 0; i--) {
            count++;
            stringBuilder.insert(0, strNum.charAt(i));
            // The i != 0 test stops a leading comma when the digit count is a multiple of three,
            // so 123456 gives "123,456", not ",123,456".
            if ((count % 3 == 0) && (i != 0)) {
                stringBuilder.insert(0, ",");
            }
        }

        return stringBuilder.toString();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is dropped before the request code is examined.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case REQUEST_CODE  : {

                if (data == null) {
                    return;
                }

                VillizineZipCodeRowItem itemZipCode = data.getExtras().getParcelable("ZIPCODE_ROWITEM");

                if (itemZipCode == null)
                    return;
                String strAddress = itemZipCode.getAddress();

                // A null or empty address leaves the map as it is.
                if (strAddress != null && !strAddress.contentEquals("")) {
                    // 주소 설정
                    m_naverMapFragment.getApts(1, strAddress);
                }
                break;
            }
        }
    }

    public final static int LOCATION_PERMISSION_REQUEST_CODE = 1000;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE : {

                // A grant for either of the first two permissions is enough, so {DENIED, GRANTED}
                // still loads apartments. An empty result array, as on an interrupted request,
                // loads nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    m_naverMapFragment.getApts(0, null);

                } else if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    m_naverMapFragment.getApts(0, null);
                }
            }
        }
    }


} // end of VillizineSalesWorkerAptMap
