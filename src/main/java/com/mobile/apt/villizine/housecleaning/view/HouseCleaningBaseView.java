/*
 * Hosts the house-cleaning service screen: a top header, a three-page pager with matching tabs,
 * and a view-count button in the header. onInit builds the pager, then wires
 * CommonPartnerHitViewModel, whose LiveData results update that button or show an error. It also
 * logs an entry visit and may jump to a requested tab. Activity results and list-item clicks are
 * forwarded to the inquiry fragment, but only when that page is the one showing.
 */
package com.mobile.apt.villizine.housecleaning.view;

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
import com.mobile.apt.villizine.housecleaning.view.fragment.HouseCleaningIntroduction;
import com.mobile.apt.villizine.partner.view.CommonAdminReservationList;
import com.mobile.apt.villizine.partner.view.CommonPartnerQuestionFragment;
import com.mobile.apt.villizine.partner.view.CommonPartnerReviewFragment;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.pefam.util.PefamFragmentPagerAdapter;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;

public class HouseCleaningBaseView extends BaseAppCompatActivity {
    private TabLayout m_tabLayout;
    private ViewPager m_viewPager;
    /**
     * Header button that shows the view count; it stays hidden until the view model delivers a
     * count.
     */
    private Button m_btnViews;

    private boolean m_bSplashActivity = true;
    /**
     * Cached launch intent; initViewModel reads its "AccessPath" and "OpenTab" extras, so
     * initIntent must run first.
     */
    private Intent m_intent;
    private PefamFragmentPagerAdapter m_fragmentPagerAdapter;

    /**
     * Stays null until the first initViewModel call, which is how that method tells whether
     * observers are already attached.
     */
    private CommonPartnerHitViewModel m_viewModelHit;

    @Override
    protected int getContentViewResource() {
        return R.layout.house_cleaning_base_view;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_viewPager = findViewById(R.id.viewpager);
        m_tabLayout = findViewById(R.id.tab);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topLayout = getTopHeaderLayout();
        if(topLayout == null) {
            return;
        }

        // A negative conversion result ends header setup early, leaving the header buttons as they
        // were.
        int nHeight = NumberUtility.getDpToPixel(this, 28);
        if(nHeight < 0) {
            return;
        }

        topLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button) topLayout.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            // Fixed 28dp height with wrap-content width, pinned to the parent's left edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(params);
        }

        m_btnViews = (Button) topLayout.findViewById(R.id.btn_etc2);
        if(m_btnViews != null) {
            m_btnViews.setPadding(4, 0, 0, 0);
            // Hidden here and shown only by the hit-count observer, so users who never get a count
            // never see an empty button.
            m_btnViews.setVisibility(View.GONE);
            m_btnViews.setBackgroundColor(Color.parseColor("#00000000"));
            m_btnViews.setTextColor(Color.parseColor("#666666"));
            m_btnViews.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            m_btnViews.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            m_btnViews.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            m_btnViews.setOnClickListener(m_onClickListener);
            int nWidth = NumberUtility.getDpToPixel(this, 44);
            if(nWidth < 0) {
                return;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            m_btnViews.setLayoutParams(params);
        }

        topLayout.setCustomTitle(true);
        topLayout.setCustomTitleTextResource(R.string.housecleaning_title_base);

        // Title-bar clicks go to the same listener; it matches them by the view id ly_title_bar.
        topLayout.setOnClickListener(m_onClickListener);
    }

    /**
     * Shared click handler: the left button closes the screen. A title-bar click opens the
     * reservation list only for a logged-in user whose level is "6" or partner code is "48", with
     * MENU_ID "48" and GRADE "2" as extras. A title-bar click from anyone else is ignored.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int nIndex = v.getId();
            if(nIndex == R.id.btn_left) {
                finish();
            } else if(nIndex == R.id.ly_title_bar) {
                if(!g_App.isLogin()) {
                    return;
                }
                if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6")|| g_App.getLoginUserInfo().strPartnerCode.contentEquals("48")) {
                    Intent intent = new Intent(m_context, CommonAdminReservationList.class);
                    intent.putExtra("MENU_ID","48");
                    intent.putExtra("GRADE","2");
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    protected void onInit() {
        // Order matters: initViewModel reads m_intent and may call setCurrentItem, so the intent
        // must be cached and the pager adapter attached before it runs.
        initIntent();

        initFragment();

        initViewModel();
    }

    private void initIntent() {//인텐트 받기
        m_intent = getIntent();
    }

    private void initViewModel() {//뷰모델 초기화, 조회수 데이터
        // ViewModelProvider returns the same instance for this activity on later calls. Observers
        // are therefore added only on the first call, so a rerun of onInit does not stack
        // duplicate handlers.
        boolean bObserve = m_viewModelHit == null;
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        if (bObserve)
        m_viewModelHit.getErrMsgLiveData().observe(this, errMsg -> {
            // Either outcome calls endService, balancing the startService in getHitCount.
            endService();
            String strMsg = "";
            // Network errors and all other errors get different message texts; both append the
            // view model's raw error string in brackets.
            switch (errMsg.getResult()) {
                case ERROR_NETWORK:
                    strMsg = "인터넷 연결 문제로 조회수 정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.";
                    strMsg += "[" + errMsg.getStrErrMsg() + "]";
                    showErrMsg(strMsg);
                    break;
                default:
                    strMsg = "일시적인 오류로 인해 조회수정보를 가져오지 못했습니다.다음 문제가 반복될 경우,";
                    strMsg += " 고객센터로 문의주시기 바랍니다.[";
                    strMsg += errMsg.getStrErrMsg() + "]";
                    showErrMsg(strMsg);
                    break;
            }
        });
        if (bObserve)
        m_viewModelHit.getLvdHitCount().observe(this, hitCount -> {
            endService();
            Log.d("TAG_VM", hitCount);
            m_btnViews.setVisibility(View.VISIBLE);
            // Formats the count with thousands separators; for example, "12345" becomes "12,345"
            // followed by the "건" suffix.
            m_btnViews.setText(StringUtility.getNumberInsertComma(hitCount) + "건");
        });
        // Signed-in users only. The count is requested (for level "6") and a visit is recorded
        // when the intent carries "AccessPath". Level "6" and partner code "48" users are not
        // recorded, so their own visits do not inflate the count.
        if(g_App.isLogin() == true){
            getHitCount();
            if(m_intent.hasExtra("AccessPath")){//접근경로 삽입
                String strAccessPath =m_intent.getStringExtra("AccessPath");
                // A present but null "AccessPath" extra is sent as an empty string.
                strAccessPath = strAccessPath == null ? "" : strAccessPath;
                if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6")
                        && !g_App.getLoginUserInfo().strPartnerCode.contentEquals("48")) {
                    m_viewModelHit.insertHitCount("48", g_App.getLoginUserInfo().strUserId,
                            g_App.getLoginUserInfo().strAptCode, 0, strAccessPath);
                }
            }
        }

        // Maps "A00", "A01" and "A02" to pages 0, 1 and 2; any other value leaves the current page
        // unchanged.
        if(m_intent.hasExtra("OpenTab")){//탭 선택 유도
            if(m_intent.getStringExtra("OpenTab").contentEquals("A00")){
                m_viewPager.setCurrentItem(0);
            }else if(m_intent.getStringExtra("OpenTab").contentEquals("A01")){
                m_viewPager.setCurrentItem(1);
            }else if(m_intent.getStringExtra("OpenTab").contentEquals("A02")){
                m_viewPager.setCurrentItem(2);
            }
        }
    }

    /**
     * Fetches the count only for level "6" users, showing the busy indicator until an observer
     * calls endService.
     */
    private void getHitCount(){//관리자 접속여부에 따른 조회수 가져오기

        if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6")){
            startService();//버퍼링
            m_viewModelHit.getHitCount("48", 0);

        }
    }

    private void initFragment() {//프래그먼트 삽입
        // The adapter is built once; when onInit runs again after a result, the existing pages and
        // tabs are kept.
        if (m_fragmentPagerAdapter != null)
            return;

        m_fragmentPagerAdapter = new PefamFragmentPagerAdapter(getSupportFragmentManager());
        m_fragmentPagerAdapter.addFragment(HouseCleaningIntroduction.newInstance(),"서비스 소개");//홈클리닝 서비스 소개
        m_fragmentPagerAdapter.addFragment(CommonPartnerReviewFragment.newInstance("48"),"후기");//파트너 후기 페이지(독립)
        m_fragmentPagerAdapter.addFragment(CommonPartnerQuestionFragment.newInstance("48",""),"문의");//파트너 문의 페이지
        m_viewPager.setAdapter(m_fragmentPagerAdapter);
        // A limit of 2 keeps every one of the three pages alive at once, so switching tabs does
        // not rebuild the review or inquiry pages.
        m_viewPager.setOffscreenPageLimit(2);
        // Creates one tab per adapter page using its title; initTab then swaps in custom text
        // views.
        m_tabLayout.setupWithViewPager(m_viewPager);
        initTab();
    }

    /**
     * Each tab gets an inflated TextView showing the adapter's page title. Only tab 0 starts in
     * the selected color, since page 0 is shown first. The listener then recolors tabs as
     * selection moves.
     */
    private void initTab() {//탭 이름 삽입
        for (int i = 0; i < m_tabLayout.getTabCount(); i++) {
            if (m_tabLayout.getTabAt(i) != null) {

                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_custom_layout, null);
                textView.setText(m_fragmentPagerAdapter.getPageTitle(i));
                if(i == 0){
                    textView.setTextColor(getResources().getColor(R.color.vzBlack));//탭 텍스트 블랙
                }
                m_tabLayout.getTabAt(i).setCustomView(textView);
            }
        }
        // Colors are set here because the custom views replace TabLayout's own selected-state text
        // coloring.
        m_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {//탭 변화 리스너
            @Override
            public void onTabSelected(TabLayout.Tab tab) {//선택했을 때
                if (tab.getCustomView() instanceof TextView) {
                    TextView textView = (TextView) tab.getCustomView();
                    textView.setTextColor(getResources().getColor(R.color.vzBlack));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {//선택 해제
                if (tab.getCustomView() instanceof TextView) {
                    TextView textView = (TextView) tab.getCustomView();
                    textView.setTextColor(getResources().getColor(R.color.villizine_tab_nonselect));//탭 비 선택 컬러 설정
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
        if(data == null){
            Log.d("TAG_VM", "not logged in null");
        }else{
            Log.d("TAG_VM",data.toString());
        }
        // Request code 0 reruns onInit. Every other code goes only to the inquiry fragment, and
        // only if it is the current page; results arriving while another tab is shown are not
        // delivered.
        switch (requestCode){
            // Request code 0 rebuilds the screen by running onInit again; the adapter and the
            // observers are kept.
            case 0://화면 다시 초기화
                Log.d("TAG_VM", " not logged in splash");
                m_bSplashActivity = false;
                onInit();
                break;
            default:
                Log.d("TAG_VM", " not logged in default");
                int nViewPageId = m_viewPager.getCurrentItem();
                // Asks the adapter for the fragment at the pager's current position, so the target
                // depends on the visible tab.
                Fragment fragment = m_fragmentPagerAdapter.getItem(nViewPageId);
                if(fragment instanceof CommonPartnerQuestionFragment){//현재 탭이 문의 페이지면 결과 전달
                    ((CommonPartnerQuestionFragment) fragment).onActivityResult(requestCode,resultCode,data);
                }
                break;
        }

    }

    /**
     * Click events reach the inquiry fragment only while its page is current; on the other pages
     * the click does nothing.
     */
    public void onSelectedListItemClick(View view){//리스트뷰 아이템 클릭 처리
        int nViewPageId = m_viewPager.getCurrentItem();//현재 페이지 위치
        Fragment fragment = m_fragmentPagerAdapter.getItem(nViewPageId);//현재 페이지의 프래그먼트
        if(fragment instanceof CommonPartnerQuestionFragment){//문의 프래그먼트일 때
            ((CommonPartnerQuestionFragment) fragment).onSelectedListItemClick(view);//프래그먼트로 클릭 전달
        }
    }

    public void goToTab(int nTabNumber){//지정한 탭으로 이동
        // Scrolls with animation; valid indexes are 0 to 2 for the three pages added in
        // initFragment.
        m_viewPager.setCurrentItem(nTabNumber,true);
    }

}
