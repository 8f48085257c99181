/*
 * Shows the apartment types open for defect intake as a two-column grid and opens the category
 * screen for the tapped type. The type list string arrives in the DO_APT_TYPES extra from the info
 * list screen. onInit builds an empty adapter, and initViewModel then attaches LiveData observers
 * and asks the view model for the types using the logged-in user's apartment code. Each list
 * emission replaces the adapter contents. A tap forwards the view model's type id, name text and
 * image URL for that position. Logged-out users are sent to the splash screen instead, and onStart
 * closes the screen whenever the defect period check fails.
 */
package com.mobile.apt.villizine.defectrepair.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.defectrepair.model.DefectRepairAptTypeModel;
import com.mobile.apt.villizine.defectrepair.util.AptTypeAdapter;
import com.mobile.apt.villizine.defectrepair.util.DefectRepairPeriodSingleton;
import com.mobile.apt.villizine.defectrepair.viewmodel.DefectRepairAptTypeSelectViewModel;
import com.mobile.apt.villizine.util.NumberUtility;

import java.util.ArrayList;

/**
 * [하자점검] 아파트타입 선택 Activity
 * - [하자점검] 정보 페이지(DefectRepairInfoList)에서 항목 선택 시 보이는 액티비티
 * - 전달받은 아파트타입 목록(DO_APT_TYPES)으로 아파트타입 리스트를 2열 그리드로 보여주고,
 *   선택 시 카테고리 화면(DefectRepairCategory)으로 이동함
 * - 하자점검 기간(DefectRepairPeriodSingleton)이 아니면 화면을 종료함
 */
public class DefectRepairAptTypeSelect extends BaseAppCompatActivity {

    private RecyclerView m_rvList;
    private AptTypeAdapter m_adapter;
    private DefectRepairAptTypeSelectViewModel m_viewModel;

    /**
     * Kept exactly as received and passed unchanged to the view model; a null or empty value means
     * no type request is made and the grid stays empty.
     */
    private String m_strDoAptTypes; // 하자접수 가능한 아파트 타입의 목록

    private boolean m_bSplashActivity = true;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_rvList = findViewById(R.id.rv_list);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null)
            return;

        // The back button height is 28 dp converted to pixels; a negative result ends setup here,
        // so neither the button styling nor the custom title is applied.
        int topHeight = NumberUtility.getDpToPixel(this, 28);
        if(topHeight < 0)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4,0,0,0);
            // A fully transparent background, so only the grey bold text is visible.
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

            btnLeft.setOnClickListener(m_onClickListener);

            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, topHeight);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(lp);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.defectrepair_title);
        // Header taps also reach m_onClickListener, but its switch acts only on btn_left, so taps
        // elsewhere on the header do nothing.
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.btn_left: finish(); break;
            }
        }
    };

    @Override
    protected void onInit() {
        // Without a login the list is never built: the splash screen is started, and the layout
        // manager, adapter and view model stay unset.
        if(!g_App.isLogin()) {
            startActivityForResult(new Intent(this, VillizineSplash.class), 0);
            m_bSplashActivity = false;
        } else {
            // [하자점검] 정보 Activity에서 넘어온 분양타입 리스트 받음
            Intent i = getIntent();
            m_strDoAptTypes = i.getStringExtra("DO_APT_TYPES");

            // Two columns, so five types lay out as three rows with a single cell in the last row.
            m_rvList.setLayoutManager(new GridLayoutManager(this, 2));
            m_adapter = new AptTypeAdapter(new ArrayList<DefectRepairAptTypeModel>(), g_App.getIMG_ROOT(), (item, nPosition) -> {
                // [하자점검] 카테고리 Activity 진행(분양타입 리스트 중 선택한 타입을 전달)
                Intent intentCategory = new Intent(this, DefectRepairCategory.class);
                // Values are looked up in the view model by position rather than taken from the
                // clicked item. m_viewModel is assigned in initViewModel, which runs right after
                // this lambda is created and before any tap can arrive.
                intentCategory.putExtra("DO_APT_TYPE", m_viewModel.getAptType(nPosition));
                // 하자점검 > 하자접수(카테고리) 화면에 보여줄 전달값 추가(아파트 타입별 네이밍)
                intentCategory.putExtra("APT_TYPE_TEXT", m_viewModel.getAptTypeText(nPosition));
                intentCategory.putExtra("APT_TYPE_IMAGE_URL", m_viewModel.getAptTypeImgUrl(nPosition));
                startActivity(intentCategory);
            });

            m_rvList.setAdapter(m_adapter);

            // Runs after the adapter is attached, so list emissions always find an adapter to
            // update.
            initViewModel();
        }

    }

    @Override
    protected void onStart() {
        // super.onStart runs first. The period check then repeats on every start, so returning to
        // this screen after the period has ended also closes it.
        super.onStart();

        // 하자점검 기간이 아니면 종료
        if(!DefectRepairPeriodSingleton.getInstance().isDateLegit()) {
            finish();
        }
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.defect_repair_apt_type_select;
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(DefectRepairAptTypeSelectViewModel.class);

        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            endService();

            // Network errors get a connectivity hint, and every other result falls to the generic
            // message; both append the getStrErrMsg text in brackets.
            switch(errMsg.getResult()) {
                case ERROR_NETWORK: {
                    showErrMsg("인터넷 연결 문제로 평형 정보를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도해주세요. [" + errMsg.getStrErrMsg() + "]");
                } break;
                default: {
                    showErrMsg("일시적인 오류로 평형 정보를 가져오는데 실패했습니다! 다음 오류가 반복될 경우, 고객센터로 문의 주시기 바랍니다. [" + errMsg.getStrErrMsg() + "]");
                } break;
            }
        });

        m_viewModel.getLvdList().observe(this, list -> {
            // An emission that arrives while the list view or adapter is unset is dropped rather
            // than applied.
            if(m_rvList == null || m_adapter == null)
                return;

            m_adapter.updateList(list);
        });

        // 전달받은 아파트타입 목록이 있는 경우에만 아파트타입 리스트를 요청함
        if(m_strDoAptTypes != null && !m_strDoAptTypes.contentEquals("")) {
            // The observers above are registered before this request, so its result or error is
            // delivered to them.
            m_viewModel.getAptTypeList(g_App.getLoginUserInfo().strAptCode, m_strDoAptTypes);
        }
    }
}
