/*
 * Shows a three-tab screen (service introduction, reviews, questions) for partner code 81, with a
 * restyled top header whose right button displays a view count. onInit runs initIntent,
 * initFragment and initViewModel in that order. The ViewModel either records a view for ordinary
 * logged-in users or fetches the count for level 6 users, and two observers show the count or an
 * error. onActivityResult can rerun onInit, so the adapter and observers are guarded to be created
 * once. The header buttons and the header share one click listener that routes by view id.
 */
package com.mobile.apt.villizine.dogbeautycare.view;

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
import com.mobile.apt.villizine.dogbeautycare.view.fragment.DogBeautyCareIntroduction;
import com.mobile.apt.villizine.partner.view.CommonAdminReservationList;
import com.mobile.apt.villizine.partner.view.CommonPartnerQuestionFragment;
import com.mobile.apt.villizine.partner.view.CommonPartnerReviewFragment;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.pefam.util.PefamFragmentPagerAdapter;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;

public class DogBeautyCareBaseView extends BaseAppCompatActivity {
    private TabLayout m_tabLayout;
    private ViewPager m_viewPager;
    private PefamFragmentPagerAdapter m_fragmentPagerAdapter;
    private Button m_btnViews;
    private Intent m_intent;

    private CommonPartnerHitViewModel m_viewModelHit;

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is declared in the base activity, not here; the pager and tab layout
        // found here are used later by initFragment and initViewModel.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_viewPager = findViewById(R.id.viewpager);
        m_tabLayout = findViewById(R.id.tab);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.dog_beauty_care_base_view;
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topheaderLayout = getTopHeaderLayout();
        if(topheaderLayout == null)	return;
        int width_l_r = RelativeLayout.LayoutParams.WRAP_CONTENT;
        int height = NumberUtility.getDpToPixel(this, 28);
        // A negative pixel value stops all header customisation, including the title set at the
        // end of this method.
        if(height < 0) return;

        topheaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button) topheaderLayout.findViewById(R.id.btn_left);

        if(btnLeft != null){
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor( "#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Both header buttons and the header itself use m_onClickListener, which tells them
            // apart by view id.
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width_l_r, height);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(lp);
        }

        m_btnViews = (Button) topheaderLayout.findViewById(R.id.btn_etc2);
        if(m_btnViews != null){
            m_btnViews.setPadding(4, 0, 0, 0);
            // The count button stays hidden until the hit count observer receives a value, so
            // users who never fetch a count never see it.
            m_btnViews.setVisibility(View.GONE);
            m_btnViews.setBackgroundColor(Color.parseColor( "#00000000"));
            m_btnViews.setTextColor(Color.parseColor("#666666"));
            m_btnViews.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            m_btnViews.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            m_btnViews.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            m_btnViews.setOnClickListener(m_onClickListener);
            int width = NumberUtility.getDpToPixel(this, 44);
            if(width < 0) return;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width_l_r, height);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            m_btnViews.setLayoutParams(lp);
        }

        topheaderLayout.setCustomTitle(true);
        topheaderLayout.setCustomTitleTextResource(R.string.dogbeautycare_title_base);
        topheaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {
        // Order matters: initIntent must set m_intent before initViewModel reads it, and
        // initFragment must attach the adapter before initViewModel switches pages from the
        // OpenTab extra.
        initIntent();
        initFragment();
        initViewModel();
    }

    private void initIntent()	{
        m_intent = getIntent();
    }

    private void initViewModel()	{
        // Observers are added only on the first call; onActivityResult can run onInit again, and
        // without this check each rerun would register another pair of observers.
        boolean bObserve = m_viewModelHit == null;
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        if (bObserve)
        m_viewModelHit.getErrMsgLiveData().observe(this, err_msg -> {
            // Each observer calls endService to balance the startService made in getHitCount.
            endService();
            switch (err_msg.getResult())	{
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 조회수 정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다." + "[" + err_msg.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 조회수정보를 가져오지 못했습니다." +
                            "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다." + "[" + err_msg.getStrErrMsg() + "]");
                    break;
            }
        });

        if (bObserve)
        m_viewModelHit.getLvdHitCount().observe(this, strCount -> {
            endService();
            Log.d("TAG_VM", strCount);
            m_btnViews.setVisibility(View.VISIBLE);
            // The count text is formatted by StringUtility.getNumberInsertComma with the 건 suffix
            // appended.
            m_btnViews.setText(StringUtility.getNumberInsertComma(strCount) + "건");
        });

        // Fetches the count only for level 6 users; for everyone else the count button stays
        // hidden.
        getHitCount();

        // A hit is recorded only when the user is logged in, the intent carries AccessPath, and
        // the user is neither level 6 nor has partner code 81. A null AccessPath is sent as an
        // empty string.
        if (g_App.isLogin()) {
            if (m_intent.hasExtra("AccessPath")) {
                String strAccessPath = m_intent.getStringExtra("AccessPath");
                if(strAccessPath == null)	strAccessPath = "";
                if (!g_App.getLoginUserInfo().strUserLevel.contentEquals("6")	//업체 회원이 아닐 때 히트수 등록
                        && !g_App.getLoginUserInfo().strPartnerCode.contentEquals("81")) {
                    m_viewModelHit.insertHitCount("81", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 0, strAccessPath);
                }
            }
        }

        // OpenTab codes A00, A01 and A02 select pages 0, 1 and 2, in the order the pages were
        // added in initFragment; any other value leaves the current page.
        if(m_intent.hasExtra("OpenTab"))	{
            if(m_intent.getStringExtra("OpenTab").contentEquals("A00"))	{
                m_viewPager.setCurrentItem(0);
            } else if(m_intent.getStringExtra("OpenTab").contentEquals("A01"))	{
                m_viewPager.setCurrentItem(1);
            } else if(m_intent.getStringExtra("OpenTab").contentEquals("A02"))	{
                m_viewPager.setCurrentItem(2);
            }
        }
    }

    private void getHitCount()	{
        if(g_App.isLogin())	{
            if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))	{
                // startService is paired with the endService in whichever observer receives the
                // response.
                startService();
                m_viewModelHit.getHitCount("81", 0);
            }
        }
    }

    private void initFragment() {
        // Returning early keeps a rerun of onInit from building a second adapter, second set of
        // tabs and second tab listener.
        if (m_fragmentPagerAdapter != null)
            return;

        m_fragmentPagerAdapter = new PefamFragmentPagerAdapter(getSupportFragmentManager());
        //서비스 소개
        m_fragmentPagerAdapter.addFragment(DogBeautyCareIntroduction.newInstance(), "서비스 소개");
        //후기
        m_fragmentPagerAdapter.addFragment(CommonPartnerReviewFragment.newInstance("81"), "후기");
        //문의
        m_fragmentPagerAdapter.addFragment(CommonPartnerQuestionFragment.newInstance("81", ""), "문의");

        m_viewPager.setAdapter(m_fragmentPagerAdapter);
        // With three pages, a limit of 2 keeps every fragment alive, so switching tabs doesn't
        // recreate them.
        m_viewPager.setOffscreenPageLimit(2);

        // Creates one tab per adapter page from its title; initTab must run after this because it
        // customises the tabs created here.
        m_tabLayout.setupWithViewPager(m_viewPager);

        initTab();
    }

    private void initTab() {
        // 탭 레이아웃 변경
        for(int i = 0; i < m_tabLayout.getTabCount(); i++) {
            // "서비스 소개","후기", "문의"
            if(m_tabLayout.getTabAt(i) != null) {
                LayoutInflater inflater = LayoutInflater.from(this);
                TextView view = (TextView) inflater.inflate(R.layout.tab_custom_layout, null);
                view.setText(m_fragmentPagerAdapter.getPageTitle(i));
                // Only the first tab starts black because page 0 is selected when the pager is
                // first attached; later changes go through the listener below.
                if(i == 0)
                    view.setTextColor(getResources().getColor(R.color.vzBlack));     //tab selected
                m_tabLayout.getTabAt(i).setCustomView(view);
            }
        }

        // 탭 리스너 
        m_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Selected tabs turn black and unselected ones take the non-select color. This
            // listener is added before initViewModel applies OpenTab, so a tab chosen there is
            // recoloured as well.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getCustomView() instanceof TextView) {
                    ((TextView) tab.getCustomView()).setTextColor(getResources().getColor(R.color.vzBlack));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab.getCustomView() instanceof TextView) {
                    ((TextView) tab.getCustomView()).setTextColor(getResources().getColor(R.color.villizine_tab_nonselect));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private boolean m_bSplashActivity = true;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null)	{
            Log.d("TAG_VM", "not logged in null");
        } else	{
            Log.d("TAG_VM", data.toString());
        }

        if(requestCode != 0)	{
            Log.d("TAG_VM", " not logged in default");
            int position = m_viewPager.getCurrentItem();
            Fragment active = m_fragmentPagerAdapter.getItem(position);
            if(active instanceof CommonPartnerQuestionFragment)	{
                ((CommonPartnerQuestionFragment) active).onActivityResult(requestCode, resultCode, data);
            }
        } else	{
            Log.d("TAG_VM", " not logged in splash");
            m_bSplashActivity = false;
            onInit();
        }
    }

    public void onSelectedListItemClick(View view)	{
        // Forwards the click only when the question tab is showing; on the other tabs the click is
        // dropped.
        int position = m_viewPager.getCurrentItem();
        Fragment active = m_fragmentPagerAdapter.getItem(position);
        if(active instanceof CommonPartnerQuestionFragment)	{
            ((CommonPartnerQuestionFragment) active).onSelectedListItemClick(view);
        }
    }

    public void goToTab(int nTabNumber)	{
        // Switches with animation; valid indexes are 0 to 2 for the three pages added in
        // initFragment.
        m_viewPager.setCurrentItem(nTabNumber, true);
    }
    View.OnClickListener m_onClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            // btn_etc2 opens the reservation count screen for level 6 users only, btn_left closes
            // this activity, and ly_title_bar opens the admin reservation list for level 6 users
            // or users with partner code 81.
            switch(view.getId()) {
                case R.id.btn_etc2:
                    if(g_App.isLogin())	{
                        if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))	{
                            Intent intent = new Intent(m_context, DogBeautyCareReservationCount.class);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.ly_title_bar:
                    // Without a login there is no user info to check, so the click is ignored.
                    if(!g_App.isLogin())		return;
                    if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6")	//업체회원일 때만
                            || g_App.getLoginUserInfo().strPartnerCode.contentEquals("81"))	{
                        Intent intent = new Intent(m_context, CommonAdminReservationList.class);
                        // The list screen receives menu id 81 and grade 2 as string extras.
                        intent.putExtra("MENU_ID", "81");
                        intent.putExtra("GRADE", "2");
                        startActivity(intent);
                    }
                    break;
            }
        }
    };
}
