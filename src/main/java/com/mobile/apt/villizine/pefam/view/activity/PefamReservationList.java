/*
 * Hosts the reservation list as two tabs over a ViewPager, one fragment for dogs and one for cats,
 * each given the display height and the logged-in user's id. initFragment fills
 * PefamFragmentPagerAdapter and binds it to the pager and the tab layout, and then initTab
 * replaces each tab with a custom TextView whose color follows selection. Both the header's left
 * button and the system back key go to PefamStartPage with the activities above it cleared.
 */
package com.mobile.apt.villizine.pefam.view.activity;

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

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.pefam.util.PefamFragmentPagerAdapter;
import com.mobile.apt.villizine.pefam.view.fragment.ForcatCatReservation;
import com.mobile.apt.villizine.pefam.view.fragment.PefamDogReservation;
import com.mobile.apt.villizine.util.NumberUtility;

/***
 * 예약된 예약에 대한 정보를 보여주는 액티비티
 */
public class PefamReservationList extends BaseAppCompatActivity {
    private TabLayout m_tabLayout;                                                  // 강아지/고양이 예약 탭이 들어갈 레이아웃
    private ViewPager m_viewPager;                                                  // 각 탭에 해당하는 예약 표시 Fragment를 표시할 뷰페이저
    private PefamFragmentPagerAdapter m_fragmentPagerAdapter;                       // 뷰페이저와 연동할 프래그먼트 어댑터

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_viewPager = findViewById(R.id.viewpager);
        m_tabLayout = findViewById(R.id.tab);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.pefam_reservation_list;
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null) return;
        // A negative pixel height skips the rest of the setup, including the custom title.
        int nButtonHeight = NumberUtility.getDpToPixel(this, 28);
        if(nButtonHeight < 0) return;

        // Default left-button styling is turned off so the text, colors and height set below
        // apply; its clicks reach m_onClickListener.
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams btnParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nButtonHeight);
            btnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(btnParams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.pefam_title_reservation_list);
    }

    @Override
    protected void onInit() {
        initFragment();
    }

    // 탭에 대한 초기화
    private void initTab() {
        // Runs after setupWithViewPager, which creates one tab per adapter page, so the loop
        // covers the dog and cat tabs in the adapter's order.
        for (int i=0; i<m_tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = m_tabLayout.getTabAt(i);
            if(tab != null) {
                // The inflated root is cast to TextView and given the adapter title for the same
                // index.
                TextView tabItem = (TextView)LayoutInflater.from(m_context).inflate(
                        R.layout.tab_custom_layout,
                        null);
                tabItem.setText(m_fragmentPagerAdapter.getPageTitle(i));
                // Only the first tab is colored as selected up front, matching the pager's
                // starting page; the others keep their inflated color until the listener below
                // runs.
                if(i == 0) tabItem.setTextColor(getResources().getColor(R.color.villizine_black));

                m_tabLayout.getTabAt(i).setCustomView(tabItem);
            }
        }

        // Selection toggles the custom view's color between villizine_black and
        // villizine_tab_nonselect; custom views that are not TextViews are left unchanged.
        m_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // 선택된 탭일 경우 글자색 변경
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if(view instanceof TextView) {
                    TextView textView = (TextView)view;
                    textView.setTextColor(getResources().getColor(R.color.villizine_black));
                }
            }

            // 선택되지 않았던 탭일 경우 글자색 변경
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if(view instanceof TextView) {
                    TextView textView = (TextView)view;
                    textView.setTextColor(getResources().getColor(R.color.villizine_tab_nonselect));
                }
            }

            // Reselecting a tab keeps its current color.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    // Fragment 초기화
    private void initFragment() {
        // Fragment order sets tab order: index 0 is the dog list and index 1 the cat list.
        m_fragmentPagerAdapter = new PefamFragmentPagerAdapter(getSupportFragmentManager());
        m_fragmentPagerAdapter.addFragment(
                new PefamDogReservation(g_App.getDisplayHeight(), g_App.getLoginUserInfo().strUserId),
                "강아지");
        m_fragmentPagerAdapter.addFragment(
                new ForcatCatReservation(g_App.getDisplayHeight(), g_App.getLoginUserInfo().strUserId),
                "고양이");
        // The adapter must be set before setupWithViewPager, which reads page titles from it, and
        // initTab must come after, once the tabs exist.
        m_viewPager.setAdapter(m_fragmentPagerAdapter);
        m_tabLayout.setupWithViewPager(m_viewPager);
        initTab();
    }

    // Intent를 통해, 스택 위의 Activity를 제거하고 PefamStartPage로 보냄.
    private void backToStartPage() {
        // FLAG_ACTIVITY_CLEAR_TOP clears the activities above PefamStartPage if it is already in
        // the task, and finish removes this list as well.
        final Intent intentStartPage = new Intent(m_context, PefamStartPage.class);
        intentStartPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //stack clear
        startActivity(intentStartPage);
        finish();
    }

    /**
     * Back is overridden so it behaves like the header's left button instead of returning to the
     * previous activity.
     */
    @Override
    public void onBackPressed() {
        backToStartPage();
    }

    // 클릭 리스너
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_left:
                    backToStartPage();
                    break;
            }
        }
    };
}
