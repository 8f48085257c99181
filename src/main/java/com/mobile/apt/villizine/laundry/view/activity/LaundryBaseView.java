/*
 * Activity that shows laundry pages in tabs, styles the top header with a back button and a hidden
 * hit-count button, and loads laundry data and view counts through two view models. onInit stores
 * the launch intent, sets up the view models, then connects the ViewPager to the TabLayout and
 * gives each tab a custom text view whose color follows selection. Activity results with a nonzero
 * request code and back presses are passed to the fragment on the current page, while request code
 * 0 runs onInit again. The grade and laundry name from the first laundry record are cached and
 * exposed through the two getters.
 */
package com.mobile.apt.villizine.laundry.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.laundry.model.LaundryUserInfo;
import com.mobile.apt.villizine.laundry.util.SectionsPagerAdapter;
import com.mobile.apt.villizine.laundry.view.fragment.VzLaundryIntroduction;
import com.mobile.apt.villizine.laundry.view.fragment.VzLaundryReview;
import com.mobile.apt.villizine.laundry.viewmodel.LaundryBaseViewModel;
import com.mobile.apt.villizine.partner.view.CommonPartnerQuestionFragment;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LaundryBaseView extends BaseAppCompatActivity {

    /**
     * Callback contract for receiving a list of laundry user records.
     */
    public interface LaundryDataListener {
        void onLaundryDataReceived(List<LaundryUserInfo> laundryUserInfoList);
    }
    /**
     * Permission helper built at field initialization from this activity and the inherited context
     * field.
     */
    public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);

    private LaundryBaseViewModel m_viewModel;
    private CommonPartnerHitViewModel m_viewModelHit;
    private Button m_btnHitCount;
    private String m_strCurrentPhotoPath = null;

    private TabLayout m_tabLayout;
    private ViewPager m_viewpager;
    private SectionsPagerAdapter m_sectionsPagerAdapter;
    private Intent m_intent; //android.content.Intent

    private Fragment m_currentFragment;

    private DisplayImageOptions m_DisplayOptions;
    private ImageLoader m_ImageLoader;
    private ArrayList<VillizineImageInfo> arrImageInfos; // 이미지 업로드 리스트
    private boolean m_bSplashActivity = true;

    VillizineImagePickerManagerEx m_imagePickerManagerEx;

    /**
     * Set from the first element of the laundry info list, so it stays null until the LiveData
     * delivers a non-empty list.
     */
    protected String m_strUserGrade;
    protected String m_strLaundryType;

    @Override
    protected int getContentViewResource() {
        return R.layout.kimtalsoo_base_view; //액션바 포함된 레이아웃
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_tabLayout = findViewById(R.id.tab_layout);;
        m_viewpager = findViewById(R.id.view_pager);

    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null){
            return;
        }

        // A negative dp-to-pixel result ends header setup here, before the buttons, the custom
        // title and the header click listener are configured.
        int nheight = NumberUtility.getDpToPixel(this, 28);
        if(nheight < 0){
            return;
        }

        int nwidth = NumberUtility.getDpToPixel(this, 40);
        if(nwidth < 0){
            return;
        }

        // The default left-button setup is turned off so the text, style and finish-on-click set
        // below apply instead.
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null){
            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // Fixed box of 40 by 28 dp, pinned to the left edge of the header.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(nwidth, nheight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            btnLeft.setLayoutParams(layoutParams);
        }

        // Starts hidden; the hit-count observer in initViewModel shows it only for users whose
        // level is "6".
        m_btnHitCount = topHeaderLayout.findViewById(R.id.btn_etc2);
        if(m_btnHitCount != null){
            m_btnHitCount.setText("조회수");
            m_btnHitCount.setPadding(0, 0, 0, 0);
            m_btnHitCount.setVisibility(View.GONE);
            m_btnHitCount.setBackgroundResource(android.R.color.transparent);
            m_btnHitCount.setTextColor(Color.parseColor("#666666"));
            m_btnHitCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            m_btnHitCount.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            m_btnHitCount.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);

            nwidth = NumberUtility.getDpToPixel(this, 45);
            if(nwidth < 0){
                return;
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, nheight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            m_btnHitCount.setLayoutParams(layoutParams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.title_laundry);

        // Header clicks reach m_onClickListener, which acts only when the clicked view's id is
        // ly_title_bar.
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    /**
     * A title-bar click opens KimtalsooHitCount only for a logged-in user whose level is "6", and
     * the left button closes this activity; other ids are ignored.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ly_title_bar) {
                if (g_App.isLogin()) {
                    if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
                        Intent intent = new Intent(m_context, KimtalsooHitCount.class);
                        startActivity(intent);
                    }
                }
            } else if (id == R.id.btn_left) {
                finish();
            }
        }
    };

    /**
     * Must run before initViewModel, which reads extras from m_intent and would fail on a null
     * field.
     */
    private void initIntent() {
        m_intent = getIntent();
    }

    @Override
    protected void onInit() {
        initIntent();
        // The view models are created and their requests sent before the pager is built.
        initViewModel();

        arrImageInfos = new ArrayList<>();
        //  ViewPager 설정
        m_sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), g_App, "41", ""); // "41"은 코드값을 표시
        // Looked up by the same id as m_viewpager, so setting the current item on the field below
        // moves this same pager.
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(m_sectionsPagerAdapter);

        // 이전, 이후 페이지를 2개만큼 미리 불러온다.
        viewPager.setOffscreenPageLimit(2);

        m_tabLayout.setupWithViewPager(viewPager);
        // 인텐트에서 OpenTab 값 읽기
        Intent intent = getIntent();
        // -1 means the extra is absent and the pager stays on its first page; OpenTab=1, for
        // example, opens the second page.
        int openTab = intent.getIntExtra("OpenTab", -1); // 기본값 -1

        if (openTab != -1) {
            // 조건 일치 시 특정 탭으로 전환
            m_viewpager.setCurrentItem(openTab);
        }

        // 탭 아이템을 커스텀으로 설정
        for (int i = 0; i < m_tabLayout.getTabCount(); i++) {
            // Each tab gets a freshly inflated TextView titled by the adapter; only index 0 is
            // colored black here, and the others keep the color from the layout.
            TabLayout.Tab tab = m_tabLayout.getTabAt(i);
            if (tab != null) {
                // XML 파일에서 TextView 생성
                LayoutInflater inflater = LayoutInflater.from(this);
                TextView customTextView = (TextView) inflater.inflate(R.layout.tab_custom_layout, null);
                customTextView.setText(m_sectionsPagerAdapter.getPageTitle(i)); // 탭 제목 설정
                // 첫 번째 탭의 텍스트 색상을 villizine_black으로 설정
                if (i == 0) {
                    customTextView.setTextColor(getResources().getColor(R.color.villizine_black));
                }
                // TabLayout에 TextView 설정
                tab.setCustomView(customTextView);
            }
        }

        // 탭 선택 시 자식 TextView 색상 변경
        m_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Selection turns the tab text black and deselection applies villizine_tab_nonselect;
            // tabs whose custom view is not a TextView are left as they are.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 선택된 탭의 TextView 색상 변경
                View customView = tab.getCustomView();
                if (customView instanceof TextView) {
                    ((TextView) customView).setTextColor(getResources().getColor(R.color.villizine_black)); // 선택 시 색상
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 선택 해제된 탭의 TextView 색상 변경
                View customView = tab.getCustomView();
                if (customView instanceof TextView) {
                    ((TextView) customView).setTextColor(getResources().getColor(R.color.villizine_tab_nonselect)); // 기본 색상
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    /**
     * Forwards a list item click to the current page only when that page is a
     * CommonPartnerQuestionFragment; on other pages the click is dropped.
     */
    public void onSelectedListItemClick(View view) {
        int nPosition = m_viewpager.getCurrentItem();
        Fragment fragment = m_sectionsPagerAdapter.getItem(nPosition);
        if (fragment instanceof CommonPartnerQuestionFragment) {
            ((CommonPartnerQuestionFragment) fragment).onSelectedListItemClick(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nonzero request codes are passed to the review or question fragment on the current page,
        // and results for any other page are dropped. Request code 0 clears m_bSplashActivity and
        // runs onInit again, rebuilding the adapter and re-registering the observers.
        if (requestCode != 0) {
            int nPosition = m_viewpager.getCurrentItem();
            Fragment fragment = m_sectionsPagerAdapter.getItem(nPosition);
            if (fragment instanceof VzLaundryReview) {
                ((VzLaundryReview) fragment).onActivityResult(requestCode, resultCode, data);
            } else if (fragment instanceof CommonPartnerQuestionFragment) {
                ((CommonPartnerQuestionFragment) fragment).onActivityResult(requestCode, resultCode, data);
            }
        } else {
            m_bSplashActivity = false;
            onInit();
        }
    }

    @Override
    public void onBackPressed() {
        // On the introduction page the fragment handles back itself and super is not called, so
        // the activity does not close through this path.
        int nPosition = m_viewpager.getCurrentItem();
        Fragment fragment = m_sectionsPagerAdapter.getItem(nPosition);
        if (fragment instanceof VzLaundryIntroduction) {
            ((VzLaundryIntroduction) fragment).onBackPressed();
        } else {
            super.onBackPressed(); // 기본 동작 수행
        }
    }

    private void initViewModel() {
        // ViewModelProvider(this) scopes both view models to this activity, so the second onInit
        // pass gets the same instances back.
        m_viewModel = new ViewModelProvider(this).get(LaundryBaseViewModel.class);
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        if(m_viewModel == null){
            return;
        }

        // A logged-out user sends an empty id and apartment code "0", so laundry info is still
        // requested; the hit-count request is sent only after login.
        String strUserId = "";
        String strAptCode = "0";
        if (g_App.isLogin()) {
            strUserId = g_App.getLoginUserInfo().strUserId;
            strAptCode = g_App.getLoginUserInfo().strAptCode;

            // 조회수 정보 요청
            m_viewModel.getHitCount(g_App.getLoginUserInfo().strUserLevel);
        }
        m_viewModel.getLaundryInfo(strUserId, strAptCode);
        // 세탁소 조회 정보
        m_viewModel.getHitCount().observe(this, result -> {
            if(!result.contentEquals("")){
                // 로그인 정보가 있을 경우에만
                if (g_App.isLogin()) {
                    // 관리자일 경우에만 조회수 표시
                    if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6")){
                        m_btnHitCount.setText(StringUtility.getNumberPattern(m_context, result) + "건");
                        m_btnHitCount.setVisibility(View.VISIBLE);
                    } else {
                        m_btnHitCount.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Only the first record is read; a null or empty list keeps the earlier grade and laundry
        // type.
        m_viewModel.getLaundryInfo().observe(this, new Observer<List<LaundryUserInfo>>() {
            @Override
            public void onChanged(List<LaundryUserInfo> laundryUserInfoList) {
                // 사용자 등급과 세탁소 종류 저장
                if (laundryUserInfoList != null && !laundryUserInfoList.isEmpty()) {
                    m_strUserGrade = laundryUserInfoList.get(0).getUserGrade();
                    m_strLaundryType = laundryUserInfoList.get(0).getLaundryName();
                }
            }
        });
        // 넘어온 호출 경로와 함께 조회 정보 저장
        if (m_intent.hasExtra("AccessPath")) {
            String strAccessPath = m_intent.getStringExtra("AccessPath");
            if (strAccessPath == null) {
                strAccessPath = "";
            }

            // 관리자가 아닐 경우에만 조회 정보 저장
            if (g_App.isLogin() && !g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
                if(g_App.getLoginUserInfo().strAptCode != null) {
                    m_viewModelHit.insertHitCount("41", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 0, strAccessPath);
                }
            }
        }
    }
    /**
     * Returns the laundry name cached from the first record, which is null until that data has
     * arrived.
     */
    public String getLaundryType() {
        return m_strLaundryType;
    }
    /**
     * Returns the cached user grade, which is null until the laundry info list has been delivered.
     */
    public String getUserGrade() {
        return m_strUserGrade;
    }
}
