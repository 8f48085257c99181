/*
 * Shows an intro screen with three pager tabs: service intro, reviews and questions. For users
 * whose level is "6" it also shows view counts in the header. onInit runs initIntent, then
 * initFragment, then initViewModel. That order lets initViewModel read the launching intent and
 * move the already-adapted pager to the tab the intent asks for. The view model's two LiveData
 * streams feed the header count button and a statistics dialog. onActivityResult either passes
 * results with a non-zero request code to the questions page or, for request code 0, runs onInit
 * again. Tapping the title bar opens PefamHitCount for level-"6" users.
 */
package com.mobile.apt.villizine.pefam.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.mobile.apt.villizine.partner.view.CommonPartnerQuestionFragment;
import com.mobile.apt.villizine.partner.view.CommonPartnerReviewFragment;
import com.mobile.apt.villizine.pefam.util.PefamFragmentPagerAdapter;
import com.mobile.apt.villizine.pefam.util.PefamUtil;
import com.mobile.apt.villizine.pefam.view.fragment.PefamIntro;
import com.mobile.apt.villizine.pefam.viewmodel.PefamStartPageViewModel;
import com.mobile.apt.villizine.util.NumberUtility;

import java.util.List;

public class PefamStartPage extends BaseAppCompatActivity {

    private TabLayout m_tabLayout;
    private ViewPager m_viewPager;
    /**
     * Header button that shows the view count; it stays GONE until the count observer makes it
     * visible.
     */
    private Button m_btnViews;
    private PefamFragmentPagerAdapter m_fragmentPagerAdapter;

    private Intent m_intent;
    private PefamStartPageViewModel m_viewModel;

    /**
     * Cleared when a result with request code 0 comes back in onActivityResult.
     */
    private boolean m_bSplashActivity = true;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_viewPager = (ViewPager) findViewById(R.id.viewpager);
        m_tabLayout = (TabLayout) findViewById(R.id.tab);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.pefam_startpage;
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) return;

        int height = NumberUtility.getDpToPixel(this, 28);
        if (height < 0) return;

        // left button
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button button = topHeaderLayout.findViewById(R.id.btn_left);
        if (button != null) {
            button.setText("이전");

            button.setPadding(4, 0, 0, 0);

            button.setBackgroundColor(Color.parseColor("#00000000"));
            button.setTextColor(Color.parseColor("#666666"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            button.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            button.setOnClickListener(m_onClickListener);
            button.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            button.setLayoutParams(params);
        }

        // etc2 button: hit count, hidden until loaded
        button = topHeaderLayout.findViewById(R.id.btn_etc2);
        // Kept so the hit-count observer can show and fill the button later; it is null if the
        // header has no btn_etc2.
        m_btnViews = button;
        if (button != null) {
            button.setPadding(4, 0, 0, 0);
            button.setVisibility(View.GONE);
            button.setBackgroundColor(Color.parseColor("#00000000"));
            button.setTextColor(Color.parseColor("#666666"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            button.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Text sits at the right end and is centred vertically, matching the button's
            // right-edge alignment below.
            button.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            button.setOnClickListener(m_onClickListener);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            button.setLayoutParams(params);
        }

        // title
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.pefam_title_intro);

        // The whole header gets the listener; its ly_title_bar branch only acts if the clicked
        // view carries that id.
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {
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
    }

    private void initTab() {
        // setupWithViewPager has already made one tab per adapter page, and here each gets a
        // TextView titled from the adapter. Only tab 0 starts black; the rest keep the layout's
        // default colour until the listener below changes them.
        for (int i = 0; i < m_tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = m_tabLayout.getTabAt(i);

            if(tab == null) continue;

            View tabView = LayoutInflater.from(this).inflate(R.layout.tab_custom_layout, null);

            // The cast needs tab_custom_layout to have a TextView as its root.
            TextView textView = (TextView) tabView;
            textView.setText(m_fragmentPagerAdapter.getPageTitle(i));
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.villizine_black));
            }
            m_tabLayout.getTabAt(i).setCustomView(textView);
        }
        // Selecting a tab turns its text black and deselecting turns it to
        // villizine_tab_nonselect, so only one tab is highlighted at a time.
        m_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() instanceof TextView) {
                    ((TextView) tab.getCustomView()).setTextColor(getResources().getColor(R.color.villizine_black));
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
        m_fragmentPagerAdapter = new PefamFragmentPagerAdapter(getSupportFragmentManager());
        // Page order 0, 1, 2 is what the OpenTab codes A00, A01 and A02 select in initViewModel.
        m_fragmentPagerAdapter.addFragment(new PefamIntro(g_App.getWAS_ROOT_withoutVersion()), "서비스 소개");
        m_fragmentPagerAdapter.addFragment(CommonPartnerReviewFragment.newInstance("42"), "후기");
        m_fragmentPagerAdapter.addFragment(CommonPartnerQuestionFragment.newInstance("42", "tel:02-0000-0000"), "문의");
        m_viewPager.setAdapter(m_fragmentPagerAdapter);
        // A limit of 2 keeps both neighbours of any page alive, so with three pages none is
        // destroyed while swiping.
        m_viewPager.setOffscreenPageLimit(2);
        m_tabLayout.setupWithViewPager(m_viewPager);
        initTab();
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(PefamStartPageViewModel.class);

        // Network failures and all other failures get separate messages, each with the server
        // detail appended in brackets.
        m_viewModel.getErrMsgLiveData().observe(this, err_msg -> {
            endService();
            switch (err_msg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 조회수 정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + err_msg.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 조회수정보를 가져오지 못했습니다." +
                            "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다." + "[" + err_msg.getStrErrMsg() + "]");
                    break;
            }
        });

        // The count arrives as a string, is parsed to int and formatted by PefamUtil.addCommaToNum
        // with the count suffix, and only then is the button revealed.
        m_viewModel.getLvdHitCount().observe(this, strings -> {
            endService();
            m_btnViews.setVisibility(View.VISIBLE);
            m_btnViews.setText(PefamUtil.addCommaToNum(Integer.parseInt(strings))+"건");
        });

        // Fires after a btn_etc2 tap calls getHitCounts, and shows the returned figures in a
        // dialog.
        m_viewModel.getLvdHitCountList().observe(this, strings -> {
            showDialog(strings);
        });

        // Logged-out users trigger no count fetch and no visit record. A visit is recorded only
        // when the intent has AccessPath, and a null value is sent as an empty string.
        if (g_App.isLogin()) {
            getHitCount();
            if (m_intent.hasExtra("AccessPath")) {
                String accessPath = m_intent.getStringExtra("AccessPath");
                if (accessPath == null) accessPath = "";
                m_viewModel.insertHitCount(g_App.getLoginUserInfo().strUserId, g_App.getCurRequestAptCode(), 0, 9, accessPath);
            }
        }
        // A00, A01 and A02 open pages 0, 1 and 2; any other code leaves the pager on its current
        // page.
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

    private void getHitCount() {
        // Only level "6" starts the progress state and fetches the count, so other users never see
        // the count button.
        if (g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
            startService();
            m_viewModel.getHitCount(0);
        }
    }

    /**
     * listHit must hold at least three entries, in the order intro page views, payment attempts
     * and completed payments (reservation requests). Tapping a row does nothing beyond the
     * dialog's default dismissal.
     */
    private void showDialog(List<String> listHit) {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        String[] strArr = {
                "소개페이지 조회수: " + listHit.get(0) + "건",
                "결제시도수: " + listHit.get(1) + "건",
                "결제완료(예약요청)수: " + listHit.get(2) + "건",
        };
        ab.setItems(strArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = ab.create();
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            Log.d("TAG_VM", "not logged in null");
        } else {
            Log.d("TAG_VM", data.toString());
        }

        // Request code 0 re-runs onInit, which rebuilds the pager adapter, tabs and observers. Any
        // other code is passed to the current page, but only if that page is the questions
        // fragment.
        if (requestCode != 0) {
            Log.d("TAG_VM", " not logged in default");
            int position = m_viewPager.getCurrentItem();
            Fragment fr = m_fragmentPagerAdapter.getItem(position);
            if (fr instanceof CommonPartnerQuestionFragment) {
                ((CommonPartnerQuestionFragment) fr).onActivityResult(requestCode, resultCode, data);
            }
        } else {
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
     * Forwards the click only when the questions page is current; on any other page the click is
     * dropped.
     */
    public void onSelectedListItemClick(View view) {
        int position = m_viewPager.getCurrentItem();

        Fragment fr = m_fragmentPagerAdapter.getItem(position);

        if (fr instanceof CommonPartnerQuestionFragment) {
            ((CommonPartnerQuestionFragment) fr).onSelectedListItemClick(view);
        }
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_left) {
                finish();
            } else if (id == R.id.btn_etc2) {
                // Asks for the full list of counts; the reply arrives through getLvdHitCountList
                // and opens the dialog.
                m_viewModel.getHitCounts();
            } else if (id == R.id.ly_title_bar) {
                // Checks login before reading getLoginUserInfo, so a logged-out tap does nothing.
                if (!g_App.isLogin()) return;
                if (g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
                    Intent intent = new Intent(m_context, PefamHitCount.class);
                    startActivity(intent);
                }
            }
        }
    };
}
