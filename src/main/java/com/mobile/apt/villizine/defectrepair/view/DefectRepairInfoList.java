/*
 * Lists the defect inspection application entries for the logged-in user's apartment and opens the
 * apartment type selection for the tapped entry. onInit builds a vertical list with an empty
 * adapter. initViewModel then registers error and item-list observers and requests the entries by
 * apartment code. Each item-list emission replaces the adapter contents, and a tap passes that
 * entry's type list, looked up in the view model by position, as DO_APT_TYPES. Logged-out users
 * are sent to the splash screen instead, and no list is built.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.defectrepair.model.DefectRepairInfoModel;
import com.mobile.apt.villizine.defectrepair.util.InfoAdapter;
import com.mobile.apt.villizine.defectrepair.viewmodel.DefectRepairInfoViewModel;
import com.mobile.apt.villizine.util.NumberUtility;

import java.util.ArrayList;

/**
 * [하자점검] 정보 Activity
 * - 하자점검 신청 정보 리스트를 리사이클러뷰로 표시함
 * - 항목 선택 시 [하자점검] 아파트타입 선택 Activity(DefectRepairAptTypeSelect)로 이동하며
 *   DO_APT_TYPES 값을 인텐트로 전달하여 접수 가능한 아파트타입을 지정함
 */
public class DefectRepairInfoList extends BaseAppCompatActivity {

    private RecyclerView m_rvList;
    private InfoAdapter m_adapter;
    private DefectRepairInfoViewModel m_viewModel;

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

        // The back button height is 28 dp in pixels; a negative conversion skips the button
        // styling and the custom title alike.
        int topHeight = NumberUtility.getDpToPixel(this, 28);
        if(topHeight < 0)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4,0,0,0);
            // A transparent background, leaving only the grey bold label.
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
        // The header shares this listener, but only a btn_left id reaches finish, so other header
        // taps have no effect.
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
        // When logged out, the splash screen is started and the list view is left without a layout
        // manager or adapter.
        if(!g_App.isLogin()) {
            startActivityForResult(new Intent(this, VillizineSplash.class), 0);
            m_bSplashActivity = false;
        } else {
            m_rvList.setLayoutManager(new LinearLayoutManager(this));
            m_adapter = new InfoAdapter(new ArrayList<DefectRepairInfoModel>(), (item, nPosition) -> {
                // [하자점검] 아파트타입 선택 Activity 진행
                Intent intentAptTypeSelect = new Intent(this, DefectRepairAptTypeSelect.class);
                // The next screen requests types only for a non-null, non-empty value. A null or
                // empty string here therefore opens an empty grid.
                intentAptTypeSelect.putExtra("DO_APT_TYPES", m_viewModel.getAptTypes(nPosition));

                startActivity(intentAptTypeSelect);
            });

            // The adapter is attached before initViewModel, so the first item-list emission has an
            // adapter to fill.
            m_rvList.setAdapter(m_adapter);

            initViewModel();
        }
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.defect_repair_info_list;
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(DefectRepairInfoViewModel.class);

        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            endService();

            // Network failures get a connectivity hint, and every other result gets the generic
            // message; both follow endService and append getStrErrMsg in brackets.
            switch(errMsg.getResult()) {
                case ERROR_NETWORK: {
                    showErrMsg("인터넷 연결 문제로 하자점검 신청 정보를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도해주세요. [" + errMsg.getStrErrMsg() + "]");
                } break;
                default: {
                    showErrMsg("일시적인 오류로 하자점검 신청 정보를 가져오는데 실패했습니다! 다음 오류가 반복될 경우, 고객센터로 문의 주시기 바랍니다.  [" + errMsg.getStrErrMsg() + "]");
                } break;
            }
        });

        m_viewModel.getLvdItemList().observe(this, list -> {
            // An emission that arrives while the list view or adapter is unset is skipped.
            if(m_rvList == null || m_adapter == null)
                return;

            m_adapter.updateList(list);
        });

        // Reached only from the logged-in branch of onInit, where login user info is expected to
        // be present.
        String strAptCode = g_App.getLoginUserInfo().strAptCode;
        m_viewModel.getInfoList(strAptCode);
    }
}
