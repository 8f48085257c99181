/*
 * Hosts a three-page ViewPager with matching tabs for one partner key, "44": an introduction page,
 * a review page and a question page. onRegisterHandler binds the pager and tab views, which
 * initFragment needs. onInit then reads the launch intent, builds the pages once, and wires the
 * hit-count ViewModel. For a logged-in user of level "6", the hit count appears in a header
 * button, and tapping the title bar opens ReclHitCount. For any other level, opening with an
 * "AccessPath" extra records a hit instead. onNewIntent can jump to the question page and remember
 * a pickup id, which onBackPressed uses to reopen the pickup detail screen.
 */
package com.mobile.apt.villizine.recl.view;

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
import android.view.ViewGroup;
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
import com.mobile.apt.villizine.partner.view.CommonPartnerQuestionFragment;
import com.mobile.apt.villizine.partner.view.CommonPartnerReviewFragment;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.pefam.util.PefamFragmentPagerAdapter;
import com.mobile.apt.villizine.recl.view.fragment.ReclIntroduction;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.List;

public class ReclBaseView extends BaseAppCompatActivity implements FragmentCallback {

    private boolean    m_bSplashActivity     = true; // 스플래쉬 액티비티에 대한 구분
    /**
     * Launch intent saved by initIntent; initViewModel reads its "AccessPath" and "OpenTab" extras
     * afterwards, so initIntent must run first in onInit.
     */
    private Intent     m_intent              = null;

    private ViewPager  m_viewPager;
    private TabLayout  m_tabLayout;
    private PefamFragmentPagerAdapter m_fragmentPagerAdapter;
    private CommonPartnerHitViewModel m_viewModelHit;
    /**
     * Header button that shows the hit count; it starts GONE and only becomes visible once the
     * hit-count LiveData emits.
     */
    private Button m_btnViews;


    /**
     * -1 means there is no pending return to the pickup detail; onNewIntent sets it, and
     * onBackPressed consumes it once.
     */
    private int m_nPickUpId = -1;

    /**
     * Defaults to "1" unless the launch intent carries an "AUTHORITY" string; getAuthority returns
     * it.
     */
    private String m_authority = "1";

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_viewPager = findViewById(R.id.viewpager);
        m_tabLayout = findViewById(R.id.tab);
    }

    @Override
    protected void onInitTopHeaderLayout(){
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null) return;

        // A negative pixel value stops all header setup here, leaving both buttons and the title
        // untouched.
        final int nButtonHeight = NumberUtility.getDpToPixel(this, 28);
        if(nButtonHeight < 0) return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null){
            btnLeft.setText("이전");
            btnLeft.setPadding(4,0,0,0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nButtonHeight);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(rlp);
        }

        // The btn_etc2 header slot is reused as the view-count button, right-aligned and
        // vertically centred.
        m_btnViews = (Button)topHeaderLayout.findViewById(R.id.btn_etc2);
        if(m_btnViews != null){
            m_btnViews.setPadding(4,0,0,0);
            m_btnViews.setVisibility(View.GONE);
            m_btnViews.setBackgroundColor(Color.parseColor("#00000000"));
            m_btnViews.setTextColor(Color.parseColor("#666666"));
            m_btnViews.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            m_btnViews.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            m_btnViews.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
            m_btnViews.setOnClickListener(m_onClickListener);

            final int nButtonWidth =  NumberUtility.getDpToPixel(this, 44);
            // A negative width returns before the layout params are set, which also skips the
            // custom title and header listener below.
            if(nButtonWidth < 0) return;
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nButtonHeight);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            m_btnViews.setLayoutParams(rlp);
        }


        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.recl_title_base);

        // m_onClickListener acts only on the btn_left and ly_title_bar ids; a click from any other
        // id falls through with no action.
        topHeaderLayout.setOnClickListener(m_onClickListener);

    }

    @Override
    protected void onInit(){
        // Cleared on every run, so a re-run from onActivityResult drops any pending return to the
        // pickup detail.
        m_nPickUpId = -1;
        initIntent();
        initFragment();
        initViewModel();


    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    private void initIntent(){
        m_intent = getIntent();
        if (m_intent == null) return;
        if(m_intent.getStringExtra("AUTHORITY") != null) {
            m_authority = m_intent.getStringExtra("AUTHORITY").toString();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;

        // Only intents carrying the question key are handled; a missing int value yields -1, so
        // back press keeps its default behaviour.
        if (!intent.hasExtra(ReclPickUpInfoDetail.INTENT_KEY_FROM_QUESTION)) return;

        if (m_viewPager == null || !m_viewPager.isEnabled()) return;

        m_nPickUpId = intent.getIntExtra(ReclPickUpInfoDetail.INTENT_KEY_FROM_QUESTION, -1);
        // Index 2 is the question page, the third fragment added in initFragment.
        m_viewPager.setCurrentItem(2);

    }

    /**
     * Must run after setupWithViewPager, which creates the tabs. Each tab gets an inflated
     * TextView titled from the adapter. Only tab 0 starts black because page 0 is shown first; the
     * listener swaps colours on later selections.
     */
    private void initTab() {
        for (int i = 0; i < m_tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = m_tabLayout.getTabAt(i);
            if(tab == null) continue;

            TextView txtvCustomView = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_custom_layout, null);
            txtvCustomView.setText(m_fragmentPagerAdapter.getPageTitle(i));
            if(i == 0) {
                txtvCustomView.setTextColor(getResources().getColor(R.color.vzBlack));
            }

            m_tabLayout.getTabAt(i).setCustomView(txtvCustomView);
        }

        m_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getCustomView() instanceof TextView) {
                    ((TextView) tab.getCustomView()).setTextColor(
                            getResources().getColor(R.color.vzBlack));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab.getCustomView() instanceof TextView) {
                    ((TextView) tab.getCustomView()).setTextColor(
                            getResources().getColor(R.color.villizine_tab_nonselect));
                }
            }
        });
    }




    /**
     * Shared by the back button, the view-count button and the header; btn_etc2 has no case, so a
     * tap on it does nothing.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int nId = v.getId();
            switch (nId) {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.ly_title_bar: {
                    // Not logged in, or any level other than "6", leaves the click ignored.
                    if(!g_App.isLogin()) return;
                    if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
                        Intent intent = new Intent(m_context, ReclHitCount.class);
                        startActivity(intent);
                    }
                }
                break;
            }
        }
    };

    private void initFragment() {
        // Guard keeps the pages and tabs from being built twice when onInit runs again after
        // onActivityResult.
        if (m_fragmentPagerAdapter != null)
            return;

        m_fragmentPagerAdapter = new PefamFragmentPagerAdapter(getSupportFragmentManager());
        // Page order is 0 introduction, 1 reviews, 2 questions; onNewIntent, the "OpenTab" codes
        // and goToTab all rely on these indexes.
        m_fragmentPagerAdapter.addFragment(new ReclIntroduction(g_App.getWAS_ROOT_withoutVersion()),
                "서비스 소개");
        m_fragmentPagerAdapter.addFragment(CommonPartnerReviewFragment.newInstance("44"), "후기");
        m_fragmentPagerAdapter.addFragment(CommonPartnerQuestionFragment.newInstance("44", ""), "문의");
        m_viewPager.setAdapter(m_fragmentPagerAdapter);
        // A limit of 2 keeps all three pages alive, so switching tabs does not recreate them.
        m_viewPager.setOffscreenPageLimit(2);
        m_tabLayout.setupWithViewPager(m_viewPager);

        initTab();

    }

    private void initViewModel()
    {
        // ViewModelProvider returns the same ViewModel for this activity. Observers are added only
        // on the first call, so a repeat onInit does not register duplicate handlers.
        boolean bObserve = m_viewModelHit == null;
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        if (bObserve)
        m_viewModelHit.getErrMsgLiveData().observe(this, errMsg -> {
            // Balances the startService call in getHitCount, whichever way the request ends.
            endService();

            switch (errMsg.getResult())
            {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 조회수 정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 조회수정보를 가져오지 못했습니다." +
                            "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
            }
        });

        if (bObserve)
        m_viewModelHit.getLvdHitCount().observe(this, result -> {
            endService();
            m_btnViews.setVisibility(View.VISIBLE);
            // The count is formatted by getNumberPattern and suffixed with "건", for example a
            // result of 1234 passed through that pattern.
            String strCnt = StringUtility.getNumberPattern(m_context, result);
            m_btnViews.setText(strCnt + "건");
        });



        // Level "6" only reads the count, because getHitCount checks it. Other levels only record
        // a hit, and only when "AccessPath" is present, passing "" if the extra holds no string.
        // So one visit either reads or writes, never both.
        if(g_App.isLogin()){

            getHitCount();


            if(m_intent.hasExtra("AccessPath")) {

                String strAccessPath = m_intent.getStringExtra("AccessPath");
                if (strAccessPath == null) {
                    strAccessPath = "";
                }


                if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
                    m_viewModelHit.insertHitCount("44", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 0, strAccessPath);
                }
            }

        }

        // "A00", "A01" and "A02" select pages 0, 1 and 2; any other value leaves the pager where
        // it is.
        if (m_intent.hasExtra("OpenTab")) {
            if (m_intent.getStringExtra("OpenTab").contentEquals("A00"))
                m_viewPager.setCurrentItem(0);
            else if (m_intent.getStringExtra("OpenTab").contentEquals("A01"))
                m_viewPager.setCurrentItem(1);
            else if (m_intent.getStringExtra("OpenTab").contentEquals("A02")) {
                m_viewPager.setCurrentItem(2);
            }
        }
    }

    /**
     * startService runs before the request, and one of the two observers in initViewModel ends it.
     */
    private void getHitCount()
    {
        if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
            startService();
            m_viewModelHit.getHitCount("44", 0);
        }
    }

    /**
     * Lists the first three entries of listHitCount, so fewer than three throws
     * IndexOutOfBoundsException; item clicks do nothing.
     */
    private void showDialog(List<String> listHitCount) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        String[] items = { "서비스 소개 조회수: " + listHitCount.get(0) + "건",
                "수거 신청 시도 수: " + listHitCount.get(1) + "건",
                "수거 신청 완료 수: " + listHitCount.get(2) + "건"
        };
        alertDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        AlertDialog oAlertDialog = alertDialog.create();
        oAlertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null) {

            Log.d("TAG_VM", "not logged in null");
        } else {
            Log.d("TAG_VM", data.toString());
        }


        // Any non-zero request code goes to the question fragment, but only when it is the current
        // page. Code 0 re-runs onInit, which keeps the adapter and observers.
        if(requestCode != 0) {
            Log.d("TAG_VM", " not logged in default");
            // getItem returns the adapter's fragment at the current position; the result is
            // forwarded only when that fragment is the question page.
            final int nPosition = m_viewPager.getCurrentItem();
            final Fragment oFragment = m_fragmentPagerAdapter.getItem(nPosition);

            if(oFragment instanceof CommonPartnerQuestionFragment) {
                ((CommonPartnerQuestionFragment) oFragment).onActivityResult(requestCode, resultCode, data);
            }

            return;
        }
        Log.d("TAG_VM", " not logged in splash");
        // Cleared just before re-running onInit, which resets m_nPickUpId and reloads the intent
        // extras and hit count.
        m_bSplashActivity = false;
        onInit();
    }


    @Override
    public void onBackPressed()
    {
        // With a stored id such as 57, back press starts ReclPickUpInfoDetail with "57" under the
        // partner-number key without finishing this screen. The id is reset first, so the next
        // back press behaves normally.
        if(m_nPickUpId == -1){
            super.onBackPressed();
        } else{
            // 문의에서 진입한 경우 수거 상세 화면으로 돌아감
            final int nPickUpId = m_nPickUpId;
            m_nPickUpId = -1;

            final Intent intent = new Intent(m_context, ReclPickUpInfoDetail.class);
            intent.putExtra(ReclPickUpInfoDetail.INTENT_KEY_PARTNERNO, String.valueOf(nPickUpId));
            startActivity(intent);
        }

    }


    /**
     * Forwards a list-item click to the question fragment only while it is the current page; on
     * other pages the click is dropped.
     */
    public void onSelectedListItemClick(View view){
        final int nPosition = m_viewPager.getCurrentItem();
        final Fragment oFragment = m_fragmentPagerAdapter.getItem(nPosition);

        if (oFragment instanceof CommonPartnerQuestionFragment) {
            ((CommonPartnerQuestionFragment) oFragment).onSelectedListItemClick(view);
        }
    }

    @Override
    protected int getContentViewResource() {return R.layout.recl_baseview;}

    /**
     * Smooth-scrolls to the page; valid numbers are 0 to 2, matching the order set in
     * initFragment.
     */
    public void goToTab(int nTabNumber){
        m_viewPager.setCurrentItem(nTabNumber, true);
    }

    @Override
    public String getAuthority() {

        return m_authority;
    }
}
