/*
 * Activity that shows a header bar and a tabbed ViewPager of fragments built by
 * SectionsPagerAdapter for menu id "45", and tracks a hit count through CommonPartnerHitViewModel.
 * onInit must run initIntent, initFragment and initViewModel in that order, because the view model
 * step reads m_intent and moves the pager that initFragment has populated. The hit count comes
 * back through LiveData and appears in the right header button. Activity results and list item
 * clicks go to the fragment on the current page when it is a CommonPartnerQuestionFragment.
 */
package com.mobile.apt.villizine.houserepair.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.houserepair.util.FragmentCallback;
import com.mobile.apt.villizine.laundry.util.SectionsPagerAdapter;
import com.mobile.apt.villizine.partner.view.CommonAdminReservationList;
import com.mobile.apt.villizine.partner.view.CommonPartnerQuestionFragment;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;

public class HouseRepairBaseView extends BaseAppCompatActivity implements FragmentCallback {
    /**
     * Starts true and is cleared only when a result with request code 0 arrives in
     * onActivityResult.
     */
    private boolean m_bSplashActivity = true;
    private TabLayout m_tabLayout;
    private ViewPager m_viewPager;
    private CommonPartnerHitViewModel m_viewModelHit;
    private SectionsPagerAdapter m_sectionsPagerAdapter;
    private Intent m_intent;
    /**
     * Keeps "1" unless the launching intent carries an AUTHORITY extra; fragments read it through
     * getAuthority.
     */
    private String m_authority = "1";
    /**
     * Holds the right header button so the hit-count observer can show it and write the count into
     * it later.
     */
    private Button m_btnViews;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_viewPager = findViewById(R.id.viewpager);
        m_tabLayout = findViewById(R.id.tab);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.house_repair_base_view;
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) {
            return;
        }

        // Both header buttons get this 28dp height in pixels; a negative conversion result skips
        // the whole header setup, including the custom title.
        int nHeight = NumberUtility.getDpToPixel(this, 28);
        if (nHeight < 0) {
            return;
        }

        // Default left-button behaviour is turned off so the label, styling and click handler
        // below take effect.
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btn = topHeaderLayout.findViewById(R.id.btn_left);
        if (btn != null) {
            btn.setText("이전");
            btn.setPadding(4, 0, 0, 0);
            btn.setBackgroundColor(Color.parseColor("#00000000"));
            btn.setTextColor(Color.parseColor("#666666"));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btn.setOnClickListener(m_onClickListener);
            btn.setGravity(Gravity.CENTER_VERTICAL);
            // The width wraps the text and the height is the fixed 28dp value, pinned to the
            // parent's left edge.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btn.setLayoutParams(layoutParams);
        }

        btn = topHeaderLayout.findViewById(R.id.btn_etc2);
        // Stored before the null check, so m_btnViews is null if the header has no btn_etc2 view.
        m_btnViews = btn;
        if (btn != null) {
            btn.setPadding(4, 0, 0, 0);
            // Stays hidden until the hit-count observer in initViewModel makes it visible.
            btn.setVisibility(View.GONE);
            btn.setBackgroundColor(Color.parseColor("#00000000"));
            btn.setTextColor(Color.parseColor("#666666"));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btn.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            btn.setOnClickListener(m_onClickListener);

            // If the 44dp conversion is negative, the method returns here and the custom title and
            // header click listener below are never set.
            if (NumberUtility.getDpToPixel(this, 44) < 0) {
                return;
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            btn.setLayoutParams(layoutParams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.housepair_title);
        // One shared listener serves the header and both buttons; onClick tells them apart by view
        // id.
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                // Only a logged-in user whose level string is exactly "6" opens the reservation
                // list, with MENU_ID "45" and GRADE "2"; everyone else gets no action.
                case R.id.ly_title_bar:
                    if (!g_App.isLogin())
                        return;

                    if (g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
                        Intent intent = new Intent(m_context, CommonAdminReservationList.class);

                        intent.putExtra("MENU_ID", "45");
                        intent.putExtra("GRADE", "2");
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onInit() {
         // Order matters: initViewModel uses m_intent from initIntent and calls setCurrentItem on
         // the pager that initFragment has just given an adapter.
         initIntent();
         initFragment();
         initViewModel();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    private void initIntent() {
        //Intent 초기화
        m_intent = getIntent();
        if (m_intent == null) {
            return;
        }

        if (m_intent.getStringExtra("AUTHORITY") != null) {
            // A missing extra leaves the default "1" in place rather than null.
            m_authority = m_intent.getStringExtra("AUTHORITY").toString();
        }
    }

    @Override
    public String getAuthority() {
        return m_authority;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            if (intent.hasExtra("-")) {
                if (m_viewPager != null) {
                    boolean flag = !m_viewPager.isEnabled();
                }
            }
        }
    }

    private void initTab() {
        for (int i = 0; i < m_tabLayout.getTabCount(); i++) {
            if (m_tabLayout.getTabAt(i) == null) { continue; }

            // Each tab gets its own inflated TextView so its colour can change on selection; tab 0
            // starts black because it is selected first after setupWithViewPager.
            TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_custom_layout, null);
            tabOne.setText(m_sectionsPagerAdapter.getPageTitle(i));

            if (i == 0) {
                tabOne.setTextColor(getResources().getColor(R.color.vzBlack));
            }

            m_tabLayout.getTabAt(i).setCustomView(tabOne);
        }
        // Selected tabs turn vzBlack and deselected ones villizine_tab_nonselect, so only the
        // current tab shows the dark colour.
        m_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() instanceof TextView) {
                    ((TextView) tab.getCustomView()).setTextColor(getResources().getColor(R.color.vzBlack));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() instanceof TextView) {
                    ((TextView) tab.getCustomView()).setTextColor(getResources().getColor(R.color.villizine_tab_nonselect));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    private void initFragment() {
        // The guard keeps the adapter from being rebuilt when onInit runs again from
        // onActivityResult.
        if (m_sectionsPagerAdapter != null)
            return;

        m_sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), g_App, "45", "");
        m_viewPager.setAdapter(m_sectionsPagerAdapter);
        // A limit of 2 keeps the pages next to the current one alive, so switching between the
        // first three tabs keeps fragment state.
        m_viewPager.setOffscreenPageLimit(2);
        m_tabLayout.setupWithViewPager(m_viewPager);
        initTab();
    }
    private void initViewModel() {
        // ViewModelProvider returns the same instance for this activity, so observers are attached
        // only on the first call; a second onInit would otherwise deliver each update twice.
        boolean bObserve = m_viewModelHit == null;
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        if (bObserve)
        m_viewModelHit.getErrMsgLiveData().observe(this, errMsg -> {
            // Each LiveData callback calls endService to balance the startService in getHitCount.
            endService();
            switch (errMsg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 조회수 정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 조회수정보를 가져오지 못했습니다.다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
            }
        });

        if (bObserve)
        m_viewModelHit.getLvdHitCount().observe(this, s -> {
            endService();
            Log.d("TAG_VM", s);
            m_btnViews.setVisibility(View.VISIBLE);
            // The count string is formatted by StringUtility and given the "건" suffix before the
            // hidden button is shown.
            m_btnViews.setText(StringUtility.getNumberInsertComma(s) + "건");
        });

        // Logged-in users fetch the count, which getHitCount does only for level "6". A hit is
        // recorded only for users below that level, and only when the intent has an AccessPath
        // extra; a null path is sent as an empty string.
        if (g_App.isLogin()) {
            getHitCount();

            if(m_intent.hasExtra("AccessPath")) {
                String accessPath = m_intent.getStringExtra("AccessPath");
                if(accessPath == null) {
                    accessPath = "";
                }
                if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {

                    m_viewModelHit.insertHitCount("45", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 0, accessPath);
                }
            }
        }

        // "A00", "A01" and "A02" select pages 0, 1 and 2; any other value leaves the pager on its
        // current page.
        if(m_intent.hasExtra("OpenTab")) {
            if(m_intent.getStringExtra("OpenTab").contentEquals("A00"))
            {
                m_viewPager.setCurrentItem(0);
            }else if(m_intent.getStringExtra("OpenTab").contentEquals("A01"))
            {
                m_viewPager.setCurrentItem(1);
            }else if(m_intent.getStringExtra("OpenTab").contentEquals("A02"))
            {
                m_viewPager.setCurrentItem(2);
            }
        }


    }

    private void getHitCount() {
        if (g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
            // The loading state starts here and ends in whichever observer fires first, the error
            // or the count.
            startService();
            m_viewModelHit.getHitCount("45", 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null){
            Log.d("TAG_VM", "not logged in null");
        } else {
            Log.d("TAG_VM", data.toString());
        }
        switch (requestCode) {
            // Code 0 re-runs the whole onInit sequence; the guards in initFragment and
            // initViewModel stop it from duplicating the adapter or the observers.
            case 0:
                Log.d("TAG_VM", " not logged in splash");
                //스플래시에서 넘어온 경우
                m_bSplashActivity = false;
                onInit();
                break;
            default:
                Log.d("TAG_VM", " not logged in default");

                // For any other code, the result is handed on only when the current page's
                // fragment from the adapter is a CommonPartnerQuestionFragment; otherwise it is
                // dropped.
                int nPosition = m_viewPager.getCurrentItem();
                //현재 OnActivityResult를 전달할 프래그먼트 가져오기
                Fragment fragment = m_sectionsPagerAdapter.getItem(nPosition);
                if (fragment instanceof CommonPartnerQuestionFragment) {
                    CommonPartnerQuestionFragment commonPartnerQuestionFragment = (CommonPartnerQuestionFragment) fragment;
                    commonPartnerQuestionFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * 뒤로가기 버튼 이벤트
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onSelectedListItemClick(View view) {
        // Clicks are routed the same way as activity results, to the current page's fragment only
        // when it is a CommonPartnerQuestionFragment.
        int nPosition = m_viewPager.getCurrentItem();
        //현재 클릭 이벤트를 전달할 프래그먼트 가져오기
        Fragment fragment = m_sectionsPagerAdapter.getItem(nPosition);
        if (fragment instanceof CommonPartnerQuestionFragment) {
            CommonPartnerQuestionFragment commonPartnerQuestionFragment = (CommonPartnerQuestionFragment) fragment;
            commonPartnerQuestionFragment.onSelectedListItemClick(view);
        }
    }
    /**
     * Passes true, so the pager scrolls smoothly to the given page instead of jumping straight
     * there.
     */
    public void goToTab(int nTabNumber) {
        //프래그먼트 페이지로 가기
        m_viewPager.setCurrentItem(nTabNumber, true);
    }
}
