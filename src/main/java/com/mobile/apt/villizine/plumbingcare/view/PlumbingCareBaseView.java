/*
 * Hosts a three-page tab screen for the partner service coded "47", with a header holding a back
 * button and a hidden button that shows a view count. onInit sets things up in order: it caches
 * the launch intent, builds the pager, then wires the hit-count view model. The view model step
 * reads both the intent and the pager, so it must run last. For logged-in users, level "6" fetches
 * the count into the header button, and other users record a hit when launched with an AccessPath
 * extra. Activity results with request code 0 re-run onInit; other results go to the question page
 * when it is showing.
 */
package com.mobile.apt.villizine.plumbingcare.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.apt.villizine.partner.view.CommonAdminReservationList;
import com.mobile.apt.villizine.partner.view.CommonPartnerQuestionFragment;
import com.mobile.apt.villizine.partner.view.CommonPartnerReviewFragment;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.pefam.util.PefamFragmentPagerAdapter;
import com.mobile.apt.villizine.plumbingcare.view.fragment.PlumbingCareIntroduction;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;

public class PlumbingCareBaseView extends BaseAppCompatActivity {

    /**
     * Bound in onRegisterHandler; initFragment, initViewModel, onActivityResult and goToTab all
     * read it and the tab layout below without a null check.
     */
    private ViewPager m_viewPager;
    private TabLayout m_tabLayout;
    private PefamFragmentPagerAdapter m_fragmentPagerAdapter;

    /**
     * Cached by initIntent and read by initViewModel for the AccessPath and OpenTab extras.
     */
    private Intent m_intent;

    private boolean m_bSplashActivity = true;

    /**
     * Stays null until the first initViewModel call, and initViewModel uses that to register its
     * observers only once.
     */
    private CommonPartnerHitViewModel m_viewModelHit;

    /**
     * Header button that stays hidden until the hit-count observer makes it visible and sets its
     * text to the count.
     */
    private Button m_btnViews;

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is an inherited field and is bound here together with the pager and
        // tab views.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_viewPager = findViewById(R.id.viewpager);
        m_tabLayout = findViewById(R.id.tab);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topLayout = getTopHeaderLayout();
        if(topLayout == null)
            return;

        // A negative pixel height returns early, which skips the button styling, the custom title
        // and the header click listener.
        int pixelBtnHeight = NumberUtility.getDpToPixel(this, 28);
        if (pixelBtnHeight < 0)
            return;

        topLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = topLayout.findViewById(R.id.btn_left);
        if (btnLeft != null)
        {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            // An alpha of 00 in this ARGB string makes the background fully transparent.
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams btnLeftLayoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, pixelBtnHeight);
            btnLeftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(btnLeftLayoutParams);
        }


        // The button starts GONE, and only the hit-count observer in initViewModel shows it.
        m_btnViews = topLayout.findViewById(R.id.btn_etc2);
        if (m_btnViews != null)
        {
            m_btnViews.setPadding(4, 0, 0, 0);
            m_btnViews.setVisibility(View.GONE);
            m_btnViews.setBackgroundColor(Color.parseColor("#00000000"));
            m_btnViews.setTextColor(Color.parseColor("#666666"));
            m_btnViews.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            m_btnViews.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            m_btnViews.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);


            // btn_etc2 has no case in the shared listener's switch, so a click on this button does
            // nothing.
            m_btnViews.setOnClickListener(m_onClickListener);

            // pixelBtnWidth is used only for this check, and returning here also skips the custom
            // title and the header listener set below.
            int pixelBtnWidth = NumberUtility.getDpToPixel(this, 44);
            if (pixelBtnWidth < 0)
                return;

            RelativeLayout.LayoutParams btnEtc2LayoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, pixelBtnHeight);
            btnEtc2LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            btnEtc2LayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            m_btnViews.setLayoutParams(btnEtc2LayoutParams);
        }

        topLayout.setCustomTitle(true);
        topLayout.setCustomTitleTextResource(R.string.plumbingcare_title_base);

        // A click on the header goes to the shared listener, whose switch handles only
        // ly_title_bar and btn_left.
        topLayout.setOnClickListener(m_onClickListener);
    }

    /**
     * This listener is shared by the header and both header buttons and routes clicks by view id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int iViewId = view.getId();

            switch (iViewId) {
                case R.id.ly_title_bar:
                {
                    // A tap on the title bar opens the reservation list with MENU_ID "47" and
                    // GRADE "2" only for a logged-in user whose level is "6" or whose partner code
                    // is "47", and does nothing for anyone else.
                    if(!g_App.isLogin())
                        return;

                    if (g_App.getLoginUserInfo().strUserLevel.contentEquals("6") ||
                            g_App.getLoginUserInfo().strPartnerCode.contentEquals("47")) {
                        Intent intent = new Intent(m_context, CommonAdminReservationList.class);
                        intent.putExtra("MENU_ID", "47");
                        intent.putExtra("GRADE", "2");
                        startActivity(intent);
                    }
                }
                break;

                case R.id.btn_left:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onInit() {
        initIntent();
        initFragment();
        initViewModel();
    }


    /**
     * Must run before initViewModel, which reads m_intent without a null check.
     */
    private void initIntent(){
        m_intent = getIntent();
    }

    private void initViewModel(){
        // This is computed before the assignment, so it is true only on the first call.
        // ViewModelProvider returns the same instance for this activity, so a second onInit from
        // onActivityResult adds no duplicate observers.
        boolean bObserve = m_viewModelHit == null;
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);

        if (bObserve)
        m_viewModelHit.getErrMsgLiveData().observe(this, (errMsg) -> {
            // Closes the loading state opened by startService in getHitCount, on failure and on
            // success alike.
            endService();
            // A network error and any other result get different messages, and both append the
            // server's error text in brackets.
            switch(errMsg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 조회수 정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다."
                            + "["+ errMsg.getStrErrMsg() +"]");
                    break;

                default:
                    showErrMsg("일시적인 오류로 인해 조회수정보를 가져오지 못했습니다."
                            + "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다."
                            + "["+ errMsg.getStrErrMsg() +"]");
                    break;
            }
        });

        if (bObserve)
        m_viewModelHit.getLvdHitCount().observe(this, (count) -> {
            endService();
            Log.d("TAG_VM", count);
            // Visibility is restored here because onInitTopHeaderLayout set the button to GONE.
            m_btnViews.setVisibility(View.VISIBLE);
            m_btnViews.setText(StringUtility.getNumberInsertComma(count) + "건");
        });

        // Logged-out users neither fetch nor record hits. getHitCount fetches only for level "6",
        // and a hit is recorded only when AccessPath is present and the user is neither level "6"
        // nor partner "47".
        if (g_App.isLogin()) {
            getHitCount();

            if (m_intent.hasExtra("AccessPath")) {
                String strAccessPath = m_intent.getStringExtra("AccessPath");
                // A null AccessPath value is sent as an empty string.
                if (strAccessPath == null)
                    strAccessPath = "";

                if (!g_App.getLoginUserInfo().strUserLevel.contentEquals("6") &&
                        !g_App.getLoginUserInfo().strPartnerCode.contentEquals("47")) {
                    m_viewModelHit.insertHitCount("47", g_App.getLoginUserInfo().strUserId,
                            g_App.getLoginUserInfo().strAptCode, 0, strAccessPath);
                }
            }

        }

        // "A00", "A01" and "A02" select pages 0, 1 and 2. Any other value leaves the pager on its
        // current page. This depends on initFragment having set the adapter first.
        if (m_intent.hasExtra("OpenTab")) {
            if (m_intent.getStringExtra("OpenTab").contentEquals("A00")) {
                m_viewPager.setCurrentItem(0);
            } else if (m_intent.getStringExtra("OpenTab").contentEquals("A01")) {
                m_viewPager.setCurrentItem(1);
            } else if (m_intent.getStringExtra("OpenTab").contentEquals("A02")) {
                m_viewPager.setCurrentItem(2);
            }
        }

    }

    private void getHitCount(){
        if (g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
            // startService is paired with the endService call in either observer of initViewModel.
            startService();
            m_viewModelHit.getHitCount("47", 0);
        }
    }


    private void initFragment(){
        // The guard builds the adapter only once, so re-running onInit keeps the existing
        // fragments.
        if (m_fragmentPagerAdapter != null)
            return;

        m_fragmentPagerAdapter = new PefamFragmentPagerAdapter(getSupportFragmentManager());
        m_fragmentPagerAdapter.addFragment(new PlumbingCareIntroduction(), "서비스 소개");
        m_fragmentPagerAdapter.addFragment(CommonPartnerReviewFragment.newInstance("47"), "후기");
        m_fragmentPagerAdapter.addFragment(CommonPartnerQuestionFragment.newInstance("47", ""), "문의");

        m_viewPager.setAdapter(m_fragmentPagerAdapter);
        // With three pages, a limit of 2 keeps every page alive; from page 0, pages 1 and 2 are
        // both retained.
        m_viewPager.setOffscreenPageLimit(2);
        // This creates the tabs from the adapter's page titles, so initTab has to come after it.
        m_tabLayout.setupWithViewPager(m_viewPager);

        initTab();
    }

    /**
     * Gives each tab a custom TextView titled from the adapter. Only tab 0 starts black, because
     * the pager opens on page 0. The listener then sets a tab's text to black when it is selected
     * and to the non-selected color when it is not.
     */
    private void initTab(){
        for (int i = 0; i < m_tabLayout.getTabCount(); i++) {
            if (m_tabLayout.getTabAt(i) == null) {
                continue;
            }

            // Inflating with a null parent means the layout's root attributes are not applied
            // against the tab's container.
            TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_custom_layout, null);
            tabOne.setText(m_fragmentPagerAdapter.getPageTitle(i));

            if (i == 0) {
                tabOne.setTextColor(getResources().getColor(R.color.vzBlack));
            }

            m_tabLayout.getTabAt(i).setCustomView(tabOne);
        }

        m_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextColor(getResources().getColor(R.color.vzBlack));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();

                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextColor(getResources().getColor(R.color.villizine_tab_nonselect));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Logs whether result data came back and changes no behavior.
        if (data == null) {
            Log.d("TAG_VM", "not logged in null");
        } else {
            Log.d("TAG_VM", data.toString());
        }

        switch (requestCode) {
            // Request code 0 runs onInit again. The adapter and LiveData observers are kept, but it
            // may record another hit.
            case 0: {
                Log.d("TAG_VM", " not logged in splash");
                m_bSplashActivity = false;
                onInit();
            }
            break;

            default: {
                Log.d("TAG_VM", " not logged in default");
                // 현재 탭이 문의 화면이면 결과를 전달
                int nTab = m_viewPager.getCurrentItem();
                // getItem returns the fragment the adapter holds at the current index, and only
                // the question page receives the result.
                Fragment fragment = m_fragmentPagerAdapter.getItem(nTab);
                if (fragment instanceof CommonPartnerQuestionFragment) {
                    CommonPartnerQuestionFragment frmQuestion = (CommonPartnerQuestionFragment) fragment;
                    frmQuestion.onActivityResult(requestCode, resultCode, data);
                }
            }
            break;
        }

    }

    /**
     * Forwards a list-item click to the question page only while that page is current, and ignores
     * it on the other two pages.
     */
    public void onSelectedListItemClick(View view) {
        int nTab = m_viewPager.getCurrentItem();
        Fragment fragment = m_fragmentPagerAdapter.getItem(nTab);

        if (fragment instanceof CommonPartnerQuestionFragment) {
            CommonPartnerQuestionFragment frmQuestion = (CommonPartnerQuestionFragment) fragment;
            frmQuestion.onSelectedListItemClick(view);
        }
    }

    public void goToTab(int nTabNumber) {
        // Passes true so the pager animates to the page; the index follows the order in
        // initFragment: 0 introduction, 1 reviews, 2 questions.
        m_viewPager.setCurrentItem(nTabNumber, true);
    }

    /**
     * Supplies the layout that must contain ly_mainchangesize, viewpager and tab for
     * onRegisterHandler to find.
     */
    @Override
    protected int getContentViewResource() {
        return R.layout.plumbing_care_base_view;
    }
}
