/*
 * Runs the furniture repair screen: a header with a back button and a hidden hit-count button,
 * above a three-page ViewPager (introduction, reviews, questions) linked to a TabLayout. The
 * base-class hooks set the layout, find the views and style the header, and onInit reads the
 * intent extras, builds the pages once and wires CommonPartnerHitViewModel. Logged-in level "6"
 * users fetch the hit count, which then shows in the header button, while other logged-in users
 * arriving with an AccessPath extra record a hit instead. Results with request code 0 rerun
 * onInit; other results, and list-item clicks, go to the question fragment only while it is the
 * visible page.
 */
package com.mobile.apt.villizine.furniturerepair.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.furniturerepair.util.FragmentCallback;
import com.mobile.apt.villizine.furniturerepair.view.fragment.FurnitureRepairIntroduction;
import com.mobile.apt.villizine.partner.view.CommonAdminReservationList;
import com.mobile.apt.villizine.partner.view.CommonPartnerQuestionFragment;
import com.mobile.apt.villizine.partner.view.CommonPartnerReviewFragment;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.pefam.util.PefamFragmentPagerAdapter;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;

public class FurnitureRepairBaseView extends BaseAppCompatActivity implements FragmentCallback {
    /**
     * Built once in initFragment with pages in a fixed order, so pager positions 0, 1 and 2 are
     * the introduction, reviews and questions; OpenTab and goToTab rely on that order.
     */
    private PefamFragmentPagerAdapter m_fragmentPagerAdapter;
    private ViewPager m_viewPager;
    private TabLayout m_tabLayout;

    /**
     * Default returned by getAuthority when the launching intent has no AUTHORITY extra.
     */
    private String m_authority = "1";
    private boolean m_bSplashActivity = true;
    private Intent m_intent = null;

    /**
     * Comes from btn_etc2 and stays GONE until the hit-count observer receives a value, so users
     * who never request a count never see it.
     */
    private Button m_btnViews;

    // viewModel
    private CommonPartnerHitViewModel m_viewModelHit;

    @Override
    protected int getContentViewResource() {
        return R.layout.furniture_repair_base_view;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        // initFragment and initTab use these views without null checks, so they must be found
        // before onInit runs.
        m_viewPager = findViewById(R.id.viewpager);
        m_tabLayout = findViewById(R.id.tab);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout;

        topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) return;
        final int nHeaderHeight = 28;
        int nMargin_28;
        // 28dp in pixels becomes the height of both header buttons; a negative result aborts the
        // whole header setup, so the title and listeners are never set.
        if ((nMargin_28 = NumberUtility.getDpToPixel(this, nHeaderHeight)) < 0) return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // The shared listener closes the activity for this id.
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams lpButton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nMargin_28);
            lpButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(lpButton);
        }

        m_btnViews = topHeaderLayout.findViewById(R.id.btn_etc2);
        if (m_btnViews != null) {
            m_btnViews.setPadding(4, 0, 0, 0);
            // The shared listener has no case for btn_etc2, so tapping the count does nothing.
            m_btnViews.setVisibility(View.GONE);
            m_btnViews.setBackgroundColor(Color.parseColor("#00000000"));
            m_btnViews.setTextColor(Color.parseColor("#666666"));
            m_btnViews.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            m_btnViews.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            m_btnViews.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
            m_btnViews.setOnClickListener(m_onClickListener);
            if (NumberUtility.getDpToPixel(this, 44) < 0) return;
            // The count button gets the same 28dp height as the back button, pinned to the
            // header's right edge and centred vertically.
            RelativeLayout.LayoutParams lpButton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nMargin_28);
            lpButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            lpButton.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            m_btnViews.setLayoutParams(lpButton);

        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("가구 수리");
        // Only clicks whose view id is ly_title_bar do anything in the shared listener, opening
        // the reservation list for eligible users.
        topHeaderLayout.setOnClickListener(m_onClickListener);

    }

    @Override
    protected void onInit() {
        // initViewModel reads m_intent set by initIntent and moves the pager built by
        // initFragment, so this order is required.
        initIntent();
        initFragment();
        initViewModel();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initIntent() {
        m_intent = getIntent();
        if (m_intent == null) return;

        // Only a non-null AUTHORITY extra replaces the field; otherwise it keeps its current
        // value, which is "1" unless an earlier onInit run changed it.
        if (m_intent.getStringExtra("AUTHORITY") != null)  m_authority = m_intent.getStringExtra("AUTHORITY").toString();

    }

    @Override
    public String getAuthority() {
        return m_authority;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;

        if (intent.hasExtra("-")) {
            if (m_viewPager != null) {
                m_viewPager.isEnabled();
            }
        }
    }

    /**
     * Runs after setupWithViewPager has created one tab per adapter page, giving each tab an
     * inflated TextView titled from the adapter; the listener added below then swaps text colours
     * as selection changes.
     */
    private void initTab() {
        TextView textTab1;

        for ( int i=0 ; i < m_tabLayout.getTabCount() ; ++i ) {

            if ( m_tabLayout.getTabAt(i) == null   ) {
                continue;
            }

            // the tab layout's root view is the TextView itself
            textTab1 = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_custom_layout, null);

            textTab1.setText(m_fragmentPagerAdapter.getPageTitle(i));
            // Only tab 0 is coloured as selected up front because the pager starts on page 0; the
            // other tabs keep the inflated layout's colour until a selection change recolours
            // them.
            if ( i == 0  ) {
                textTab1.setTextColor(getResources().getColor(R.color.vzBlack));
            }

            m_tabLayout.getTabAt(i).setCustomView(textTab1);
        }

        m_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if ( tab.getCustomView() instanceof TextView == true ) {
                    ((TextView)tab.getCustomView()).setTextColor(getResources().getColor(R.color.vzBlack));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if ( tab.getCustomView() instanceof TextView == true ) {
                    ((TextView)tab.getCustomView()).setTextColor(getResources().getColor(R.color.villizine_tab_nonselect));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The null check makes reruns of onInit (request code 0) keep the existing pages, tabs and tab
     * listener instead of adding them again.
     */
    private void initFragment() {
        if (m_fragmentPagerAdapter != null)
            return;

        m_fragmentPagerAdapter = new PefamFragmentPagerAdapter(getSupportFragmentManager());


        m_fragmentPagerAdapter.addFragment(FurnitureRepairIntroduction.newInstance(), "서비스 소개");
        m_fragmentPagerAdapter.addFragment(CommonPartnerReviewFragment.newInstance("51"), "후기");
        m_fragmentPagerAdapter.addFragment(CommonPartnerQuestionFragment.newInstance("51", ""), "문의");

        m_viewPager.setAdapter(m_fragmentPagerAdapter);
        // With three pages and a limit of 2, every page stays created whichever page is shown.
        m_viewPager.setOffscreenPageLimit(2);
        m_tabLayout.setupWithViewPager(m_viewPager);
        initTab();
    }
    /**
     * ViewModelProvider returns the same view model for this activity on every call, and observers
     * attach only while the field is still null, so a rerun of onInit does not stack duplicate
     * observers.
     */
    private void initViewModel()
    {
        boolean bObserve = m_viewModelHit == null;
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        if (bObserve)
        m_viewModelHit.getErrMsgLiveData().observe(this, errMsg -> {
            // Ends the progress that getHitCount starts with startService, so a failure does not
            // leave it running.
            endService();

            // ERROR_NETWORK gets a connectivity message and every other result a generic one; both
            // append the error's own text in brackets.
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
        m_viewModelHit.getLvdHitCount().observe(this, strHitCount -> {
            endService();

            Log.d("TAG_VM", strHitCount);

            // The count button becomes visible only here, showing the value formatted by
            // getNumberInsertComma with "건" appended.
            m_btnViews.setVisibility(View.VISIBLE);
            m_btnViews.setText(StringUtility.getNumberInsertComma(strHitCount) + "건");
        });

        // Logged-in users take one path by level: level "6" only fetches the count, while other
        // levels only record a hit, and only when the launch carried AccessPath, whose value goes
        // as the screen name (empty when null).
        if ( g_App.isLogin() ) {
            getHitCount();

            String strScreenName = "";

            if ( m_intent.hasExtra("AccessPath") )
            {
                strScreenName = m_intent.getStringExtra("AccessPath");
                if ( strScreenName == null ) strScreenName = "";
                if ( !g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
                    m_viewModelHit.insertHitCount("51", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode,0, strScreenName);
                }
            }
        }

        // OpenTab codes A00, A01 and A02 select pages 0, 1 and 2; any other code leaves the pager
        // where it is.
        if (m_intent.hasExtra("OpenTab")) {
            if ( m_intent.getStringExtra("OpenTab").contentEquals("A00") ) {
                m_viewPager.setCurrentItem(0);
            }
            else if ( m_intent.getStringExtra("OpenTab").contentEquals("A01") ) {
                m_viewPager.setCurrentItem(1);
            }
            else if ( m_intent.getStringExtra("OpenTab").contentEquals("A02") ) {
                m_viewPager.setCurrentItem(2);
            }
        }
    }

    /**
     * Only level "6" users request the count, and the progress started here is ended in whichever
     * observer fires; for everyone else nothing is requested and the count button stays hidden.
     */
    private void getHitCount()
    {
        if (g_App.getLoginUserInfo().strUserLevel.contentEquals("6") == true) {
            startService();
            m_viewModelHit.getHitCount("51", 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode,  int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null ) Log.d("TAG_VM", "not logged in null");
            else Log.d("TAG_VM", data.toString());

        // Request code 0 re-runs onInit. The adapter and LiveData observers are kept. Every other request code goes only to the question fragment, and only
        // when it is the current page.
        if (requestCode != 0) {
            Log.d("TAG_VM", " not logged in default");
            int nCurrentPosition;
            Fragment fragment;

            nCurrentPosition = m_viewPager.getCurrentItem();
            fragment = m_fragmentPagerAdapter.getItem(nCurrentPosition);

            // The visible page decides the target, so a result arriving while another tab is shown
            // is dropped.
            if (fragment instanceof CommonPartnerQuestionFragment) {
                ((CommonPartnerQuestionFragment) fragment).onActivityResult(requestCode, resultCode, data);
            }

        }
        else {
            Log.d("TAG_VM", " not logged in splash");
            m_bSplashActivity = false;
            onInit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Forwards the clicked view to the question fragment only while it is the current page; on the
     * introduction or review page the click is ignored.
     */
    public void onSelectedListItemClick(View view) {

        int nCurrentPosition;
        Fragment fragment;

        nCurrentPosition = m_viewPager.getCurrentItem();
        fragment = m_fragmentPagerAdapter.getItem(nCurrentPosition);

        if (fragment instanceof CommonPartnerQuestionFragment) {
            ((CommonPartnerQuestionFragment) fragment).onSelectedListItemClick(view);
        }

    }

    public void goToTab(int nTabNumber)
    {
        // Animated switch; the number indexes the adapter's fixed page order.
        m_viewPager.setCurrentItem(nTabNumber,true);
    }

    /**
     * Shared by the back button, the count button and the header; only the title bar and back
     * button ids have actions.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.ly_title_bar:
                    if ( g_App.isLogin() == false ) {
                        return;
                    }
                    // Users at level "6" or with partner code "51" open CommonAdminReservationList
                    // with MENU_ID "51" and GRADE "2"; other logged-in users get no response.
                    if ( g_App.getLoginUserInfo().strUserLevel.contentEquals("6") == true ||
                            g_App.getLoginUserInfo().strPartnerCode.contentEquals("51") ) {
                        Intent i = new Intent(m_context, CommonAdminReservationList.class);
                        i.putExtra("MENU_ID","51");
                        i.putExtra("GRADE", "2");
                        startActivity(i);
                    }
                    break;
                case R.id.btn_left:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
