/*
 * An activity that shows a three-page tabbed screen (introduction, reviews, questions) for one
 * partner code, with a header holding a back button and a hidden hit-count button. onInit runs
 * initIntent, initFragment and initViewModel in that order: initViewModel reads the stored launch
 * intent and moves the pager, so the intent must be saved and the adapter attached first. A
 * logged-in user with level "6" gets the hit count fetched and shown in the header button, while
 * other logged-in users, except partner code "46", record a hit when an "AccessPath" extra is
 * present. Results from other activities with a nonzero request code, and list-item clicks, are
 * forwarded to the question fragment only while its page is showing.
 */
package com.mobile.apt.villizine.furniturecare.view;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.furniturecare.view.fragment.FurnitureCareIntroduction;
import com.mobile.apt.villizine.partner.view.CommonAdminReservationList;
import com.mobile.apt.villizine.partner.view.CommonPartnerQuestionFragment;
import com.mobile.apt.villizine.partner.view.CommonPartnerReviewFragment;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.pefam.util.PefamFragmentPagerAdapter;
import com.mobile.apt.villizine.util.ErrMsg;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;

public class FurnitureCareBaseView extends BaseAppCompatActivity {
    private boolean m_bSplashActivity = true;

    private PefamFragmentPagerAdapter m_fragmentPagerAdapter;
    /**
     * Launch intent saved by initIntent; initViewModel reads its "AccessPath" and "OpenTab"
     * extras, so it must be set before initViewModel runs.
     */
    private Intent m_intent;

    // View
    private ViewPager m_viewPager;
    private TabLayout m_tabLayout;
    /**
     * Stays GONE until the hit-count observer delivers a value, so users who never fetch a count
     * never see it.
     */
    private Button m_btnViews; // 조회수를 표시

    /**
     * Taken from a ViewModelProvider scoped to this activity, so repeated initViewModel calls get
     * the same instance; it is null only before the first call, which initViewModel uses to decide
     * whether to register observers.
     */
    private CommonPartnerHitViewModel m_viewModelHit;



    @Override
    protected void onRegisterHandler() {
        // Assigns a field inherited from the base activity, not one declared here.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_viewPager = findViewById(R.id.viewpager);
        m_tabLayout = findViewById(R.id.tab);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) {
            return;
        }

        // 28dp converted to pixels is the height of both header buttons; a negative result returns
        // before any header change is made.
        int nElementHeight = NumberUtility.getDpToPixel(this, 28);
        if (nElementHeight < 0) {
            return;
        }

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        // 이전버튼
        Button btnClose = topHeaderLayout.findViewById(R.id.btn_left);
        if (btnClose != null) {
            btnClose.setText("이전");
            btnClose.setPadding(4, 0, 0, 0);
            // Fully transparent ARGB value, so only the text of the button is visible.
            btnClose.setBackgroundColor(Color.parseColor("#00000000"));
            btnClose.setTextColor(Color.parseColor("#666666"));
            btnClose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnClose.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnClose.setOnClickListener(m_onClickListener);
            btnClose.setGravity(Gravity.CENTER_VERTICAL);
            // Replaces the button's layout params: width wraps the text, height is the 28dp value,
            // pinned to the parent's left edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nElementHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnClose.setLayoutParams(params);
        }

        // 조회수
        m_btnViews = topHeaderLayout.findViewById(R.id.btn_etc2);
        if (m_btnViews != null) {
            m_btnViews.setPadding(4, 0, 0, 0);
            m_btnViews.setVisibility(Button.GONE);
            m_btnViews.setBackgroundColor(Color.parseColor("#00000000"));
            m_btnViews.setTextColor(Color.parseColor("#666666"));
            m_btnViews.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            m_btnViews.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            m_btnViews.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            m_btnViews.setOnClickListener(m_onClickListener);
            int nElementWidth = NumberUtility.getDpToPixel(this, 44);
            if (nElementWidth < 0) {
                return;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nElementHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            m_btnViews.setLayoutParams(params);
        }

        // Title text comes from a string resource; the header itself also gets m_onClickListener,
        // which acts on a click only under its ly_title_bar case.
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.furniture_title_base);
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {
        initIntent();
        initFragment();
        initViewModel();
    }

    /**
     * Shared by the back button, the hit-count button and the header; only btn_left and
     * ly_title_bar have cases, so a click on the hit-count button does nothing.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int nViewID = v.getId();
            switch (nViewID) {
                case R.id.btn_left:
                    finish();
                    break;

                case R.id.ly_title_bar:
                    if (!g_App.isLogin()) { // 로그인 검증
                        break;
                    }
                    // Only a user with level "6" or partner code "46" is sent to the reservation
                    // list, with MENU_ID "46" and GRADE "2"; anyone else's click falls through.
                    if (g_App.getLoginUserInfo().strUserLevel.contentEquals("6") ||
                            g_App.getLoginUserInfo().strPartnerCode.contentEquals("46")) {
                        Intent intent = new Intent(m_context, CommonAdminReservationList.class);
                        intent.putExtra("MENU_ID", "46");
                        intent.putExtra("GRADE", "2");
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    private void initIntent() {

        m_intent = getIntent();
    }

    private void initViewModel() {
        // True only on the first call; onActivityResult with request code 0 runs onInit again, and
        // without this guard every re-run would add another pair of observers, each calling
        // endService and showing its own message.
        boolean bObserve = m_viewModelHit == null;
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        if (bObserve)
        m_viewModelHit.getErrMsgLiveData().observe(this, new Observer<ErrMsg>() {
            @Override
            public void onChanged(ErrMsg errMsg) {
                endService();
                switch (errMsg.getResult()) {

                    case ERROR_NETWORK:
                        showErrMsg("인터넷 연결 문제로 조회수 정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.["
                                + errMsg.getStrErrMsg() + "]");
                        break;

                    default:
                        showErrMsg("일시적인 오류로 인해 조회수정보를 가져오지 못했습니다." +
                                "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                        break;
                }
            }
        });

        if (bObserve)
        m_viewModelHit.getLvdHitCount().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String strHitCount) {
                endService();
                m_btnViews.setVisibility(Button.VISIBLE);
                m_btnViews.setText(StringUtility.getNumberInsertComma(strHitCount) + "건");
            }
        });

        // Logged-out users neither fetch nor record hits. Level "6" users fetch the count and are
        // excluded from recording, so no user does both.
        if (g_App.isLogin()) {
            getHitCount();

            if (m_intent.hasExtra("AccessPath")) {
                String strAccessPath = m_intent.getStringExtra("AccessPath");
                // getStringExtra can return null even when hasExtra is true, so a null path is
                // sent as an empty string.
                if (strAccessPath == null) {
                    strAccessPath = "";
                }

                // 관리자가 상세보기를 들어왔을때는 조회수를 증가시키지 않음.
                if (!g_App.getLoginUserInfo().strUserLevel.contentEquals("6") &&
                        !g_App.getLoginUserInfo().strPartnerCode.contentEquals("46")) {
                    // Arguments are the partner code "46", the user's id and apartment code, 0 and
                    // the access path.
                    m_viewModelHit.insertHitCount("46", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 0, strAccessPath);
                }
            }
        }

        // "A00", "A01" and "A02" select pages 0, 1 and 2; any other value leaves the pager on its
        // current page. This runs after initFragment, so the adapter already holds all three
        // pages.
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

    /**
     * 관리자가 상세보기를 들어왔을때만 조회수를 가져오도록
     */
    private void getHitCount() {
        // startService here is matched by endService in either observer of initViewModel,
        // whichever fires.
        if (g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
            startService();
            m_viewModelHit.getHitCount("46", 0);
        }
    }

    private void initFragment() {
        // Builds the pages only once; returning early also keeps initTab from adding a second
        // tab-selected listener when onInit runs again.
        if (m_fragmentPagerAdapter != null)
            return;

        m_fragmentPagerAdapter = new PefamFragmentPagerAdapter(getSupportFragmentManager());
        m_fragmentPagerAdapter.addFragment(new FurnitureCareIntroduction(), "서비스 소개");
        m_fragmentPagerAdapter.addFragment(CommonPartnerReviewFragment.newInstance("46"), "후기");
        m_fragmentPagerAdapter.addFragment(CommonPartnerQuestionFragment.newInstance("46","" ), "문의");


        // adapter를 연결합니다.
        m_viewPager.setAdapter(m_fragmentPagerAdapter);
        // With three pages, a limit of 2 keeps every page alive: from page 0, pages 1 and 2 are
        // both within two steps.
        m_viewPager.setOffscreenPageLimit(2);
        // viewpager와 tabLayout을 연결합니다.
        m_tabLayout.setupWithViewPager(m_viewPager);

        initTab();
    }

    private void initTab() {
        for (int i = 0; i < m_tabLayout.getTabCount(); ++i) {
            if (m_tabLayout.getTabAt(i) == null) {
                continue;
            }

            // Inflated with no parent, so each tab gets its own TextView; the cast requires the
            // root of tab_custom_layout to be a TextView.
            TextView tabTiltle = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_custom_layout, null);
            tabTiltle.setText(m_fragmentPagerAdapter.getPageTitle(i));

            // 최초 포지션은 0이기 때문에 0일때는 글자색을 색상을 변경합니다.
            if(i == 0){
                // Other tabs keep the layout's own text color until an unselect event sets
                // villizine_tab_nonselect on them.
                tabTiltle.setTextColor(getResources().getColor(R.color.vzBlack));
            }
            // 세팅한 view를 탭에 지정합니다.
            m_tabLayout.getTabAt(i).setCustomView(tabTiltle);
        }

        // 탭이 선택됬을 때 이벤트를 처리하기 위한 메소드
        m_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // 탭이 선택 되었을 때
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                        // 선택된 커스텀뷰 객체를 가지고 옵니다.
                if(tab.getCustomView() instanceof TextView) {
                    // 텍스트 뷰를 제어하기 위해 형변환합니다.
                    TextView txtv = (TextView)tab.getCustomView();
                    // 선택 색상으로 변경합니다.
                    txtv.setTextColor(getResources().getColor(R.color.vzBlack));
                }
            }

            // 선택 되지 않고 있는 탭들 일 때 처리하기 위한 메소드
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The instanceof check skips tabs whose custom view is not a TextView, so they are
                // never cast.
                if(tab.getCustomView() instanceof TextView) {
                    // 기존 커스텀뷰로 변환합니다.
                    TextView txtv = (TextView)tab.getCustomView();

                    // 기존의 폰트 색상으로 변경합니다.
                    txtv.setTextColor(getResources().getColor(R.color.villizine_tab_nonselect));
                }
            }

            // 선택되었던 탭이 다시 선택되었을 때 처리하는 메소드.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(data == null){
            Log.d("TAG_VM","not logged in null");
        }else{
            Log.d("TAG_VM",data.toString());
        }
        // Request code 0 is the return from the splash screen: the screen is set up again; the
        // adapter and the observers are kept.
        switch (requestCode){
            case 0:{
                Log.d("TAG_VM"," not logged in splash");
                m_bSplashActivity = false;
                onInit();
                break;
            }
            default: {
                Log.d("TAG_VM"," not logged in default");
                // Any other request code reaches the question fragment only if its page is the
                // current one; on another page the result is not passed on.
                int nCurrentPage = m_viewPager.getCurrentItem();
                Fragment fragment = m_fragmentPagerAdapter.getItem(nCurrentPage);
                if (fragment instanceof CommonPartnerQuestionFragment) {
                    ((CommonPartnerQuestionFragment)fragment).onActivityResult(requestCode,resultCode,data);
                }
            }
        }
    }

    /**
     * Forwards the clicked view to the question fragment only while its page is current; otherwise
     * the click is ignored.
     */
    public void onSelectedListItemClick(View v){
        int nCurrentPage = m_viewPager.getCurrentItem();
        Fragment fragment = m_fragmentPagerAdapter.getItem(nCurrentPage);
        if (fragment instanceof CommonPartnerQuestionFragment) {
            ((CommonPartnerQuestionFragment)fragment).onSelectedListItemClick(v);
        }
    }

    public void goToTab(int nTabNumber){
        // Animated page change; ViewPager clamps an index outside 0 to 2 to the nearest valid
        // page.
        m_viewPager.setCurrentItem(nTabNumber,true);
    }


    @Override
    protected int getContentViewResource() {
        return R.layout.furniture_care_base_view;
    }
}
