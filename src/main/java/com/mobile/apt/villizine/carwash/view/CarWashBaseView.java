/*
 * Runs a screen with three tabs (introduction, reviews, questions) in a ViewPager under a restyled
 * top header, and shows a hit count in the header's right button. onInit calls initIntent,
 * initFragment and initViewModel in that order; initViewModel reads m_intent and m_viewPager, so
 * it must come after both. If a URI arrives while the user is not logged in, VillizineSplash is
 * started for result, and request code 0 runs onInit again with m_bSplashActivity false. On that
 * second pass the guards in initFragment and initViewModel stop the pages and observers from being
 * added twice. Activity results and list clicks are passed to the question fragment only when it
 * is the current page.
 */
package com.mobile.apt.villizine.carwash.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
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
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.carwash.util.CarWashState;
import com.mobile.apt.villizine.carwash.viewmodel.CarWashIntroductionViewModel;
import com.mobile.apt.villizine.houserepair.util.FragmentCallback;
import com.mobile.apt.villizine.partner.util.CommonFragmentPagerAdapter;
import com.mobile.apt.villizine.partner.view.CommonAdminReservationList;
import com.mobile.apt.villizine.partner.view.CommonPartnerQuestionFragment;
import com.mobile.apt.villizine.partner.view.CommonPartnerReviewFragment;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;

public class CarWashBaseView extends BaseAppCompatActivity implements FragmentCallback {
    /**
     * Request code whose results onActivityResult forwards to the question fragment when that
     * fragment is the visible page.
     */
    private static final int OPEN_REQUEST = 99;

    /**
     * Starts true, so the first URI pass without a login goes to the splash; the splash result
     * sets it false before onInit runs again, so that pass sets isKaKaoTalkPath instead of opening
     * the splash a second time.
     */
    private boolean m_bSplashActivity = true;                   //자동로그인시 스플래시로 부터 넘어오는지 : true, 아니면 : false

    private ViewPager m_viewPager;
    private TabLayout m_tabLayout;
    private Button m_btnViews;                            //조회수
    private CommonFragmentPagerAdapter m_fragmentPagerAdapter;

    private Intent m_intent;
    /**
     * Set true when the activity starts from a URI. It makes back press open VillizineMain and
     * forces the hit-record access path to "SCH".
     */
    private boolean isKaKaoTalkPath = false;
    /**
     * The viewType from the URI query, or from the intent extra when the query has none; the value
     * "management" also opens CarWashWebView.
     */
    private String m_StrPath = "";
    private String m_strOrderId = "";

    private CommonPartnerHitViewModel m_viewModelHit;
    private CarWashIntroductionViewModel m_carWashViewModel;

    /**
     * Defaults to "1" and is replaced by the AUTHORITY extra when one is present; getAuthority
     * returns it.
     */
    private String m_authority = "1";

    @Override
    protected int getContentViewResource() {
        return R.layout.partner_base_view;
    }

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is declared in the base class; only the view lookup happens here.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_viewPager = findViewById(R.id.viewpager);
        m_tabLayout = findViewById(R.id.tab);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout lyTopHeader = getTopHeaderLayout();
        if( lyTopHeader == null )
            return;

        // The pixel height is used for both header buttons; a negative result leaves the header
        // completely unstyled.
        int nTopMenuHeight = NumberUtility.getDpToPixel(this, 28);
        if (nTopMenuHeight < 0) {
            return;
        }

        // The left button is restyled as a transparent text button labelled "이전"; its clicks reach
        // m_onClickListener, which finishes the activity.
        lyTopHeader.setLeftButtonDefaultSetting(false);
        final Button btnLeft = lyTopHeader.findViewById(R.id.btn_left);

        if(btnLeft != null)
        {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams left_layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nTopMenuHeight);
            left_layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(left_layoutParams2);
        }

        // The hit-count button stays GONE until the hit-count observer in initViewModel makes it
        // visible with a value.
        m_btnViews = lyTopHeader.findViewById(R.id.btn_etc2);
        if(m_btnViews != null)
        {
            m_btnViews.setPadding(4, 0, 0, 0);
            m_btnViews.setVisibility(View.GONE);
            m_btnViews.setBackgroundColor(Color.parseColor("#00000000"));
            m_btnViews.setTextColor(Color.parseColor("#666666"));
            m_btnViews.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            m_btnViews.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            m_btnViews.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
            m_btnViews.setOnClickListener(m_onClickListener);

            // A negative result returns here, so the button keeps its styling but the layout
            // params and the title settings below are never applied.
            int nTopRightBtnWidth = NumberUtility.getDpToPixel(this, 44);
            if (nTopRightBtnWidth < 0) {
                return;
            }

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nTopMenuHeight);
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            params1.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            m_btnViews.setLayoutParams(params1);
        }

        // Clicks on the header go to m_onClickListener, which acts only when the clicked view's id
        // is ly_title_bar.
        lyTopHeader.setCustomTitle(true);
        lyTopHeader.setCustomTitleTextResource(R.string.carwash_title_base);
        lyTopHeader.setOnClickListener( m_onClickListener );
    }

    @Override
    protected void onInit() {
        // Order matters: initViewModel uses the intent read by initIntent and the pager built by
        // initFragment.
        initIntent();
        initFragment();
        initViewModel();
    }
    @Override
    public void onBackPressed() {
        // On a URI launch, back brings up VillizineMain with NO_SPLASH instead of finishing;
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task and closes the
        // activities above it.
        if( isKaKaoTalkPath == true )
        {
            Intent intent = new Intent(m_context, VillizineMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("NO_SPLASH", true);
            m_context.startActivity(intent);
        }
        else
            super.onBackPressed();
    }

    private void initIntent()
    {
        m_intent = getIntent();
        // A non-null URI means the activity was opened from a link rather than by an in-app
        // intent.
        Uri uri = m_intent.getData();
        if(uri != null)
        {
            if( g_App.isLogin() == true )
            {
                isKaKaoTalkPath = true;
                // getQueryParameter returns null when the parameter is absent, so an empty or
                // missing query value falls back to the "viewType" extra.
                m_StrPath = uri.getQueryParameter("viewType");
                if( m_StrPath == null || m_StrPath.contentEquals("") )
                    m_StrPath = m_intent.getStringExtra("viewType");
                // The web view is started on top, and this activity still finishes its own setup.
                if( m_StrPath != null && m_StrPath.contentEquals("management") )
                {
                    Intent i = new Intent(m_context, CarWashWebView.class);
                    startActivity(i);
                }
            }
            else
            {
                //m_bSplash true : Splash 체크 안타고 무조건 스플래시 붙음, 타고 들어오면 false
                if( m_bSplashActivity == false )
                    isKaKaoTalkPath = true;
                else
                {
                    // Request code 0 is what onActivityResult matches to run onInit again after
                    // the splash returns.
                    Intent i = new Intent(m_context, VillizineSplash.class);
                    startActivityForResult(i, 0);
                }
            }
        }

        // AUTHORITY is read on every pass, whether or not a URI is present.
        if (m_intent.getStringExtra("AUTHORITY") != null) {
            m_authority = m_intent.getStringExtra("AUTHORITY").toString();
        }
    }
    private void initViewModel()
    {
        // True only the first time on this instance. ViewModelProvider returns the same
        // activity-scoped instances on later calls, so a second onInit does not register the
        // observers again.
        boolean bObserve = m_viewModelHit == null;
        m_viewModelHit = new ViewModelProvider(this).get( CommonPartnerHitViewModel.class );
        m_carWashViewModel = new ViewModelProvider(this).get( CarWashIntroductionViewModel.class );

        if (bObserve)
        m_viewModelHit.getErrMsgLiveData().observe(this, errMsg -> {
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
        m_viewModelHit.getLvdHitCount().observe(this, lvdCount -> {
            endService();
            Log.d("TAG_VM", lvdCount);
            m_btnViews.setVisibility(View.VISIBLE);
            m_btnViews.setText(StringUtility.getNumberPattern(m_context, lvdCount) + "건");
        });

        // Only logged-in users request the hit count or record a visit.
        if( g_App.isLogin() ) {
            getHitCount();

            // Example: level "3", partner "12", AccessPath "MAIN", launched from a URI, gives
            // insertHitCount("43", userId, aptCode, 0, "SCH"). A null extra becomes "", and level
            // "6" users or partner "43" record nothing.
            if( m_intent.hasExtra("AccessPath") )
            {
                String strAcessPath = m_intent.getStringExtra("AccessPath");
                if( strAcessPath == null )
                    strAcessPath = "";
                if(isKaKaoTalkPath == true)
                    strAcessPath = "SCH";
                if( !g_App.getLoginUserInfo().strUserLevel.contentEquals("6") )//관리자가 아닐 경우
                {
                    if( !g_App.getLoginUserInfo().strPartnerCode.contentEquals("43") ) {
                        m_viewModelHit.insertHitCount("43", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 0, strAcessPath);
                    }
                }
            }
        }

        // Only the codes A00, A01 and A02 move the pager, to pages 0, 1 and 2; any other value
        // leaves the first page shown.
        if( m_intent.hasExtra("OpenTab") )
        {
            if ( m_intent.getStringExtra("OpenTab").contentEquals("A00") )
                m_viewPager.setCurrentItem(0);
            if ( m_intent.getStringExtra("OpenTab").contentEquals("A01") )
                m_viewPager.setCurrentItem(1);
            if ( m_intent.getStringExtra("OpenTab").contentEquals("A02") )
                m_viewPager.setCurrentItem(2);
        }

        // Runs at the end of every init pass, including the one after the splash returns.
        CarWashState.getInstance().resetFromCarList();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if( intent.hasExtra("OpenTab") )
        {
            if ( intent.getStringExtra("OpenTab").contentEquals("A00") )   //소개배치
                m_viewPager.setCurrentItem(0);
            if ( intent.getStringExtra("OpenTab").contentEquals("A01") )   //후기배치
                m_viewPager.setCurrentItem(1);
            if ( intent.getStringExtra("OpenTab").contentEquals("A02") )    //문의배치(1:1)
                m_viewPager.setCurrentItem(2);
        }
    }

    @Override
    public String getAuthority() { return m_authority; }

    /**
     * Only level "6" users request the count, so for everyone else the header button stays hidden.
     */
    private void getHitCount()
    {
        //관리자 입장에서 조회한 횟수
        if( g_App.getLoginUserInfo().strUserLevel.contentEquals("6") )
        {
            startService();
            m_viewModelHit.getHitCount("43", 0);
        }
    }

    private void initFragment()
    {
        // Keeps the onInit that runs after the splash from building the pages and tabs a second
        // time.
        if (m_fragmentPagerAdapter != null)
            return;

        m_fragmentPagerAdapter = new CommonFragmentPagerAdapter( getSupportFragmentManager() );
        // The page order (0 introduction, 1 reviews, 2 questions) is what OpenTab, goToTab and
        // onActivityResult rely on.
        m_fragmentPagerAdapter.addFragment( newIntroduction(), "서비스 소개" );
        m_fragmentPagerAdapter.addFragment( CommonPartnerReviewFragment.newInstance("43"), "후기" );
        m_fragmentPagerAdapter.addFragment( CommonPartnerQuestionFragment.newInstance("43", "tel:0000-0000"), "문의" );
        m_viewPager.setAdapter( m_fragmentPagerAdapter );
        // With three pages, a limit of 2 keeps every page's fragment alive whichever tab is shown.
        m_viewPager.setOffscreenPageLimit(2);
        m_tabLayout.setupWithViewPager(m_viewPager);

        initTab();
    }

    /**
     * The introduction tab. The renewed car wash (CarwashRenewalBaseView) shows its own.
     */
    protected Fragment newIntroduction()
    {
        // Called once per activity from the guarded initFragment; a subclass that overrides it
        // changes only the first page.
        return new CarWashIntroduction();
    }

    /**
     * Replaces each tab with an inflated TextView holding its page title. Tab 0 starts black
     * because it is selected first; the others keep the layout's color until the listener below
     * recolors them.
     */
    private void initTab()
    {
        for( int i=0; i<m_tabLayout.getTabCount(); i++ ) {

            if (m_tabLayout.getTabAt(i) != null) {
                TextView tabTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_custom_layout, null);
                tabTextView.setText(m_fragmentPagerAdapter.getPageTitle(i));

                if( i== 0 )
                    tabTextView.setTextColor( getResources().getColor(R.color.vzBlack) );

                m_tabLayout.getTabAt(i).setCustomView(tabTextView);
            }
        }

        // Switches between the black and non-selected colors as the selection changes; reselecting
        // a tab does nothing.
        m_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() instanceof TextView) {
                    ((TextView) tab.getCustomView()).setTextColor( getResources().getColor(R.color.vzBlack) );

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() instanceof TextView) {
                    ((TextView) tab.getCustomView()).setTextColor( getResources().getColor(R.color.villizine_tab_nonselect) );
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

        // data is logged only; the switch below handles a null data the same way as a non-null
        // one.
        if( data == null )
        {
            Log.d("TAG_VM", "not logged in null");
        }
        else
        {
            Log.d("TAG_VM", data.toString());
        }


        // Request 0 comes back from the splash and reruns onInit whatever the result code is.
        switch ( requestCode )
        {
            case 0://SplashActivity에서 넘어온 경우
                Log.d("TAG_VM", " not logged in splash" );
                m_bSplashActivity = false;
                onInit();
                break;
            // Both this case and default forward the result only if the current page is the
            // question fragment; otherwise it is dropped.
            case OPEN_REQUEST:
                {
                    int postion = m_viewPager.getCurrentItem();
                    Fragment fragment = m_fragmentPagerAdapter.getItem(postion);

                    if( fragment instanceof CommonPartnerQuestionFragment )
                    {
                        CommonPartnerQuestionFragment frg = (CommonPartnerQuestionFragment)fragment;
                        frg.onActivityResult( requestCode, resultCode, data );
                    }
                }
                break;
            default:
                Log.d("TAG_VM", " not logged in default" );
                int postion = m_viewPager.getCurrentItem();
                Fragment fragment = m_fragmentPagerAdapter.getItem(postion);

                if( fragment instanceof CommonPartnerQuestionFragment ) {
                    CommonPartnerQuestionFragment frg = (CommonPartnerQuestionFragment)fragment;
                    frg.onActivityResult( requestCode, resultCode, data );
                }
                else if( fragment instanceof CarWashIntroduction ) {
                }

                break;
        }
    }

    /**
     * Forwards the clicked view to the question fragment only when it is the current page; on the
     * other tabs the click is ignored.
     */
    public void onSelectedListItemClick(View view)
    {
        int postion = m_viewPager.getCurrentItem();
        Fragment fragment = m_fragmentPagerAdapter.getItem(postion);

        if( fragment instanceof CommonPartnerQuestionFragment )
        {
            CommonPartnerQuestionFragment frg = (CommonPartnerQuestionFragment)fragment;
            frg.onSelectedListItemClick( view );
        }
    }

    /**
     * Uses a smooth scroll; the number must match the page order set in initFragment.
     */
    public void goToTab(int nTabNumber) {
        m_viewPager.setCurrentItem(nTabNumber, true);
    }

    /**
     * The left button calls finish() directly, so the isKaKaoTalkPath redirect in onBackPressed
     * does not apply to it. A title-bar click opens the reservation list with MENU_ID "43" and
     * GRADE "2", but only for logged-in users with level "6" or partner code "43".
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if( id == R.id.btn_left )
            {
                finish();
            }
            else if( id == R.id.ly_title_bar )
            {
                if( !g_App.isLogin() )
                    return;

                if( g_App.getLoginUserInfo().strUserLevel.contentEquals("6") || g_App.getLoginUserInfo().strPartnerCode.contentEquals("43") )
                {
                    Intent intent = new Intent(m_context, CommonAdminReservationList.class);
                    intent.putExtra("MENU_ID", "43");
                    intent.putExtra("GRADE", "2");
                    startActivity(intent);
                }
            }
        }
    };
}
