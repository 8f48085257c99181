/*
 * Shows the apartment type chosen on the previous screen, with its name and image, above a
 * vertical list of defect categories, and opens the checklist screen for the tapped category.
 * onInit reads DO_APT_TYPE, APT_TYPE_TEXT and APT_TYPE_IMAGE_URL from the intent and fills the
 * header row. It then creates an empty adapter, and initViewModel registers observers and requests
 * categories for the user's apartment code and that type id. Category results replace the adapter
 * contents, while errors call endService and show a message. Logged-out users are sent to the
 * splash screen, and onStart finishes the activity outside the defect period.
 */
package com.mobile.apt.villizine.defectrepair.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.defectrepair.model.DefectRepairCategoryModel;
import com.mobile.apt.villizine.defectrepair.util.CategoryAdapter;
import com.mobile.apt.villizine.defectrepair.util.DefectRepairPeriodSingleton;
import com.mobile.apt.villizine.defectrepair.viewmodel.DefectRepairCategorytViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;

/**
 * [하자점검] 카테고리 선택 Activity
 * - [하자점검] 아파트타입 선택(DefectRepairAptTypeSelect)에서 타입 선택 시 이동되는 화면
 * - 선택한 아파트타입의 이름과 이미지를 보여주고, 카테고리(하자점검항목) 리스트를 표시함
 * - 카테고리 선택 시 다음단계(DefectRepairApplyCheckList)로 이동됨
 * - 진행 액티비티로 넘기는 전달인자 : CATEGORY_ID, CATEGORY_NAME
 * - 하자점검 기간(DefectRepairPeriodSingleton)이 아니면 화면을 종료함
 */

public class DefectRepairCategory extends BaseAppCompatActivity {
    private DefectRepairCategorytViewModel m_viewModel;

    private RecyclerView m_rvList;
    private CategoryAdapter m_adapter;

    // [하자접수] 유닛 정보값 보여주는 변수
    private ImageView m_imgvAptType;
    private TextView m_txtvAptType;
    /**
     * Set from the DO_APT_TYPE extra. A value of -1 marks a missing id and suppresses the category
     * request.
     */
    private int m_nDoAptTypeId; // 선택한 유닛 아이디
    private String m_strAptTypeText; // 유닛 네이밍
    private String m_strAptTypeImageUrl; // 유닛 이미지 URL

    private boolean m_bSplashActivity = true;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_txtvAptType = findViewById(R.id.txtv_apt_type);
        m_imgvAptType = findViewById(R.id.imgv_apt_type);
        m_rvList = findViewById(R.id.rv_list);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null)
            return;

        // The same 28 dp header height as the other defect screens; a negative pixel result skips
        // all header customisation, including the title.
        int topHeight = NumberUtility.getDpToPixel(this, 28);
        if(topHeight < 0)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4,0,0,0);
            // A fully transparent background, so only the grey bold text shows.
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
        // Header-level taps go to the same listener and do nothing unless the tapped view is
        // btn_left.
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
        // When logged out, none of the intent extras are read and the list, adapter and view model
        // are never set up.
        if(!g_App.isLogin()) {
            startActivityForResult(new Intent(this, VillizineSplash.class), 0);
            m_bSplashActivity = false;
        } else {
            Intent i = getIntent();
            // getIntExtra yields -1 when the extra is absent or was not stored as an int. The
            // screen then shows the type name and image but an empty category list.
            m_nDoAptTypeId = i.getIntExtra("DO_APT_TYPE", -1);
            m_strAptTypeText = i.getStringExtra("APT_TYPE_TEXT");
            m_strAptTypeImageUrl = i.getStringExtra("APT_TYPE_IMAGE_URL");

            // [하자접수] 선택한 유닛 정보를 화면에 출력해줌
            m_txtvAptType.setText(m_strAptTypeText);
            // The stored image path is joined with the app image root before loading. Disk caching
            // is off, so the image is not kept on disk between loads, and centerCrop fills the
            // view by cropping the overflow. A null APT_TYPE_TEXT leaves the label empty.
            Glide.with(getContext()).load(StringUtility.getFullImageURL(g_App.getIMG_ROOT(), m_strAptTypeImageUrl)).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(m_imgvAptType);

            // A single-column vertical list, unlike the two-column grid on the type screen.
            m_rvList.setLayoutManager(new LinearLayoutManager(this));
            m_adapter = new CategoryAdapter(new ArrayList<DefectRepairCategoryModel>(), (item, nPosition) -> {
                // 선택한 카테고리로 체크리스트 화면 이동
                Intent intentApplyCheckList = new Intent(this, DefectRepairApplyCheckList.class);
                // The id and name come from the tapped item itself, not from a position lookup in
                // the view model.
                intentApplyCheckList.putExtra("CATEGORY_ID", item.getId());
                intentApplyCheckList.putExtra("CATEGORY_NAME", item.getCategoryName());
                startActivity(intentApplyCheckList);
            });

            m_rvList.setAdapter(m_adapter);

            // Called last so the adapter already exists when the first category list is emitted.
            initViewModel();
        }
    }

    @Override
    protected void onStart() {
        // super.onStart runs first. The period is checked on every start, so coming back to this
        // screen after the period has ended closes it.
        super.onStart();

        // 하자점검 기간이 아니면 종료
        if(!DefectRepairPeriodSingleton.getInstance().isDateLegit()) {
            finish();
        }

    }

    @Override
    protected int getContentViewResource() {
        return R.layout.defect_repair_category;
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(DefectRepairCategorytViewModel.class);

        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            // endService runs first for both branches. Network failures then get a connectivity
            // hint, and any other result gets the generic message with getStrErrMsg in brackets.
            endService();

            switch(errMsg.getResult()) {
                case ERROR_NETWORK: {
                    showErrMsg("인터넷 연결 문제로 정보를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도해주세요. [" + errMsg.getStrErrMsg() + "]");
                } break;
                default: {
                    showErrMsg("일시적인 오류로정보를 가져오는데 실패했습니다! 다음 오류가 반복될 경우, 고객센터로 문의 주시기 바랍니다. [" + errMsg.getStrErrMsg() + "]");
                } break;
            }
        });

        m_viewModel.getLvdList().observe(this, list -> {
            // Emissions that arrive while the list view or adapter is unset are ignored.
            if(m_rvList == null || m_adapter == null)
                return;

            m_adapter.updateList(list);
        });

        if(m_nDoAptTypeId != -1) {
            // Only a real type id triggers the request. With -1 no call is made, no error is
            // shown, and the list stays empty.
            m_viewModel.getCategoryList(g_App.getLoginUserInfo().strAptCode, m_nDoAptTypeId);
        }
    }
}
