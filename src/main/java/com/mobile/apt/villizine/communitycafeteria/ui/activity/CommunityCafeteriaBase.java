/*
 * Hosts the cafeteria screen as a two-page ViewPager whose tabs carry custom text views that are
 * recolored on selection, and fetches the purchase limit through an activity-scoped view model.
 * onInit runs after onRegisterHandler has bound the views. It turns away users who are not logged
 * in, then builds the pager, applies the starting tab and starts the limit request. Back, from the
 * header button or the system key, always reopens the community center with CLEAR_TOP instead of
 * popping the stack.
 */
package com.mobile.apt.villizine.communitycafeteria.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.community.view.VillizineCommunityBase;
import com.mobile.apt.villizine.communitycafeteria.ui.fragment.CommunityCafeteriaMenu;
import com.mobile.apt.villizine.communitycafeteria.ui.fragment.CommunityCafeteriaOrder;
import com.mobile.apt.villizine.communitycafeteria.ui.viewmodel.CommunityCafeteriaViewModel;
import com.mobile.apt.villizine.communitycafeteria.util.CafeTeriaUtils;
import com.mobile.apt.villizine.partner.util.CommonFragmentPagerAdapter;
import com.mobile.apt.villizine.util.NumberUtility;

/**
 * Home of the community cafeteria: a menu tab and an order history tab. MOVE_TAB "A00" / "A01"
 * picks the tab shown first. The cafeteria's purchase limit (items per order) is loaded here for
 * the menu tab and the cart. The tabs show their loading state through activityStartService /
 * activityEndService.
 */
public class CommunityCafeteriaBase extends BaseAppCompatActivity {

    private TabLayout m_tabLayout;
    private ViewPager m_viewPager;
    private CommonFragmentPagerAdapter m_fragmentPagerAdapter;
    private CommunityCafeteriaViewModel m_viewModel;

    @Override
    protected int getContentViewResource() {
        return R.layout.community_cafeteria_base;
    }

    @Override
    protected void onRegisterHandler() {
        // Assigns the inherited m_lyMainChangeSize field together with this screen's own views.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        m_viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) return;

        // 28dp converted to pixels sets the back button's height; a negative result ends setup and
        // leaves the header as it is.
        final int nBtnHeightPX = NumberUtility.getDpToPixel(this, 28);
        if (nBtnHeightPX < 0) return;

        // The default left-button setting is switched off before the button is restyled below as a
        // plain text button.
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        final Button button_back = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if (button_back != null) {
            button_back.setText("이전");
            button_back.setPadding(4, 0, 0, 0);
            // A fully transparent color removes the button background, so only the text shows.
            button_back.setBackgroundColor(Color.parseColor("#00000000"));
            button_back.setTextColor(Color.parseColor("#666666"));
            button_back.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            button_back.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Clicks go to m_onClickListener, which sends btn_left to onBackPressed.
            button_back.setOnClickListener(m_onClickListener);
            button_back.setGravity(Gravity.CENTER_VERTICAL);

            // The width wraps the text, the height is fixed at 28dp, and the button is pinned to
            // the header's left edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nBtnHeightPX);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            button_back.setLayoutParams(params);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("카페테리아");
    }

    @Override
    protected void onInit() {
        // Both tabs read the logged-in user's apartment and id.
        if (!g_App.isLogin()) {
            showToast("로그인 후 이용하실 수 있어요.");
            finish();
            return;
        }

        m_fragmentPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
        m_fragmentPagerAdapter.addFragment(new CommunityCafeteriaMenu(), "메뉴");
        m_fragmentPagerAdapter.addFragment(CommunityCafeteriaOrder.newInstance(), "주문 내역");
        m_viewPager.setAdapter(m_fragmentPagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so initTab must run after it;
        // called earlier, getTabCount would be zero.
        m_tabLayout.setupWithViewPager(m_viewPager);
        initTab();

        Intent intent = getIntent();
        // Only A01 moves to the order history page; A00, any other value or a missing extra keeps
        // the menu page. initTab has already added the selection listener, so this switch colors
        // tab 1 as selected and tab 0 as unselected.
        if (intent.hasExtra("MOVE_TAB") && "A01".equals(intent.getStringExtra("MOVE_TAB")))
            m_viewPager.setCurrentItem(1);

        // ViewModelProvider(this) scopes the view model to this activity, so it survives
        // configuration changes.
        m_viewModel = new ViewModelProvider(this).get(CommunityCafeteriaViewModel.class);
        // The observer is attached before the request is sent; it parses element 0 of the returned
        // list as the maximum number of items per order.
        m_viewModel.getPurchaseLimit().observe(this, list -> CafeTeriaUtils.setMaxItemCount(Integer.parseInt(list.get(0))));
        // Requests the limit for the logged-in user's apartment code and the cafeteria community
        // type.
        m_viewModel.getPurchaseLimit(g_App.getLoginUserInfo().strAptCode, CafeTeriaUtils.COMMUNITY_TYPE_CAFETERIA);
    }

    private void initTab() {
        // Replaces each tab's label with an inflated TextView titled by the adapter. Only tab 0 is
        // tinted, because the pager starts on page 0 and the listener handles every later change.
        for (int i = 0; i < m_tabLayout.getTabCount(); i++) {
            if (m_tabLayout.getTabAt(i) != null) {
                TextView tabTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_custom_layout, null);
                tabTextView.setText(m_fragmentPagerAdapter.getPageTitle(i));
                if (i == 0) tabTextView.setTextColor(getResources().getColor(R.color.vzTint));
                m_tabLayout.getTabAt(i).setCustomView(tabTextView);
            }
        }

        // Keeps the selected tab tinted and every unselected tab gray; reselecting a tab changes
        // nothing.
        m_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() instanceof TextView)
                    ((TextView) tab.getCustomView()).setTextColor(getResources().getColor(R.color.vzTint));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() instanceof TextView)
                    ((TextView) tab.getCustomView()).setTextColor(getResources().getColor(R.color.gray300));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public void activityStartService() {
        startService();
    }

    public void activityEndService() {
        endService();
    }

    /**
     * The community center screen was closed when the cafeteria opened, so Back opens it again.
     */
    @Override
    public void onBackPressed() {
        // CLEAR_TOP brings forward an existing community center in the task and clears the
        // activities above it, instead of stacking a second copy.
        Intent intent = new Intent(m_context, VillizineCommunityBase.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        // Overrides the transition of the start and finish just requested, so this screen slides
        // out to the right.
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the header back button is handled; any other view using this listener is
            // ignored.
            if (v.getId() == R.id.btn_left) {
                onBackPressed();
            }
        }
    };
}
