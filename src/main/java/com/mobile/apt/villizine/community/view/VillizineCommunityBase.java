/*
 * Runs the community center screen: a header with back, admin and help buttons, a greeting and
 * face-registration status row, and a three-tab pager of facility, reservation list and past-use
 * fragments. onInit first checks for a community deep link and for login, and starts the splash
 * screen for result when the user is not logged in. Once logged in, it builds the pager, binds
 * three ViewModels and reads intent extras. The ViewModel answers arrive through LiveData
 * observers: the security answer triggers the photo status and manual queries, and the observers
 * update views and pass flags to the settings ViewModel. When the splash returns RESULT_OK, onInit
 * runs again with the splash flags cleared.
 */
package com.mobile.apt.villizine.community.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.community.model.ResidentMemberInfo;
import com.mobile.apt.villizine.community.viewmodel.CommunitySettingViewModel;
import com.mobile.apt.villizine.community.viewmodel.CommunityUserInfoViewModel;
import com.mobile.apt.villizine.community.viewmodel.CommunityViewModel;
import com.mobile.apt.villizine.partner.util.CommonFragmentPagerAdapter;
import com.mobile.apt.villizine.util.CircleImageView;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VillizineCommunityBase extends BaseAppCompatActivity
{
    /**
     * Variable
     */
    private boolean m_isRegistPhoto = false;
    /**
     * Set by the security observer only when the server returns "1". It gates face registration,
     * the photo status refresh in onRestart and the admin button check.
     */
    private boolean m_isSecurity = false;
    private boolean m_hasGender = true;
    /**
     * Set to "1" or "0" in onActivityResult, depending on whether the returned data carries
     * deletedItemId. The same value is passed to the settings ViewModel.
     */
    private String m_strCanceled = "";
    /**
     * Holds the last non-blank manual URL from the ViewModel. setSort opens it, so it stays empty
     * until the manual query answers with a non-blank value.
     */
    private String m_strManualURL = "";

    /**
     * True until the splash screen returns RESULT_OK. While it is true, a logged-out user is sent
     * to the splash instead of being told to log in and having the activity closed.
     */
    private boolean m_bSplashActivity = true;
    /**
     * Set when a community deep link arrives. The manual observer consumes it once by opening the
     * manual as soon as a non-blank URL is known.
     */
    private boolean isQRPath = false;
    /**
     * True while a splash started for login is pending. onInit returns early on it, so the pager
     * and ViewModels are not built before the user has logged in.
     */
    private boolean m_bSplashAQRctivity = false;
    private String m_StrPath = "";
    private String m_strOrderId = "";
    private String m_authority = "1";

    private Intent                           m_intent = null;
    private static final int OPEN_REQUEST = 99;

    /**
     * View
     */
    private LinearLayout m_lyRegistPhoto;

    private TextView m_txtvUserName;
    private CircleImageView m_imgvAccountCircle;
    /**
     * Status line under the avatar. The photo status observer switches its text and colour between
     * a registered message and a not-registered message.
     */
    private TextView m_txtvWranig;

    private TabLayout m_tabCommunity;
    private ViewPager m_viewPager;

    /**
     * Cached in onInitTopHeaderLayout. The manual observer and showAdminMenu read it later to find
     * header buttons, so both rely on it having been set first.
     */
    private TopHeaderLayout topHeaderLayout;

    /**
     * ViewModel
     */
    private CommunityViewModel m_viewModel;
    /**
     * Receives the photo status query. Its list result decides m_isRegistPhoto and the avatar
     * image.
     */
    private CommunityUserInfoViewModel m_viewModelUserInfo;
    /**
     * Receives the security, registration-status and cancel flags. It comes from
     * ViewModelProvider(this), so the same instance is returned to any caller that uses this
     * activity as owner.
     */
    private CommunitySettingViewModel m_viewModelSetting;

    /**
     * Adapter
     */
    private CommonFragmentPagerAdapter m_fragmentPagerAdapter;

    /************************************************************
     * Event Handler
     ************************************************************/
    View.OnClickListener m_onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Dispatches by view id. btn_etc1 opens the door-open screen, btn_etc2 opens the
            // manual, btn_left goes back, and the photo row starts face registration. Any other
            // id, such as a click on the header itself, falls through with no action.
            switch (v.getId())
            {
                case R.id.btn_etc1:
                    Intent intent = new Intent(m_context, CommunityDoorOpen.class);
                    startActivity(intent);
                    break;
                case R.id.btn_etc2:
                    setSort();
                    break;
                case R.id.btn_left:
                    onBackPressed();
                    break;
                case R.id.ly_regist_photo :
                    goToFaceRegistration();
                    break;
            }
        }
    };

    /**
     * Bind views
     */
    @Override
    protected void onRegisterHandler()
    {
        // m_lyMainChangeSize is a field of the base activity. The observers later write to the
        // other fields directly, so each id must exist in the content layout.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

        m_txtvUserName = (TextView) findViewById(R.id.txtv_user_name);

        m_tabCommunity = (TabLayout) findViewById(R.id.tab_layout);
        m_viewPager = (ViewPager) findViewById(R.id.view_pager);

        m_imgvAccountCircle = (CircleImageView) findViewById(R.id.imgv_account_circle);
        m_txtvWranig = (TextView) findViewById(R.id.txtv_wranig);
        m_lyRegistPhoto = (LinearLayout) findViewById(R.id.ly_regist_photo);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        finish();
    }


    @Override
    protected void onInitTopHeaderLayout()
    {
        // The header comes from the base activity. Without a header, no custom buttons or title
        // are set.
        topHeaderLayout = getTopHeaderLayout();

        if (topHeaderLayout == null) return;

        /**
         * 커스터마이징 버튼 생성
         */
        final int nBtnHeightPX = NumberUtility.getDpToPixel(this, 28);
        // A negative pixel conversion ends all header customisation here, including the custom
        // title at the end of the method.
        if (nBtnHeightPX < 0) return;

        /**
         * 기존버튼 비활성화
         */
        topHeaderLayout.setLeftButtonDefaultSetting(false);

        /**
         * 이전버튼 생성
         */
        final Button button_back = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        // Turns the back button into a transparent bold text button, 28 dp tall and pinned to the
        // parent's left edge. Its clicks go through m_onClickListener to onBackPressed.
        if (button_back != null)
        {
            button_back.setText("이전");
            button_back.setPadding(4, 0, 0, 0);
            button_back.setBackgroundColor(Color.parseColor("#00000000"));
            button_back.setTextColor(Color.parseColor("#666666"));
            button_back.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            button_back.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            button_back.setOnClickListener(m_onClickListener);
            button_back.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nBtnHeightPX);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            button_back.setLayoutParams(params);
        }

        /**
         * 관리자 버튼
         */
        final Button button_admin = (Button) topHeaderLayout.findViewById(R.id.btn_etc1);
        // The admin button starts hidden, and showAdminMenu reveals it later. It is placed to the
        // left of btn_etc2 with a 20 px right margin, so it sits beside the help button.
        if (button_admin != null)
        {
            button_admin.setBackgroundResource(R.drawable.community_admin);
            button_admin.setVisibility(View.GONE);
            button_admin.setOnClickListener(m_onClickListener);
            button_admin.setGravity(Gravity.CENTER_VERTICAL);
            final int nAdminBtn = NumberUtility.getDpToPixel(this, 20);
            // Returning here also skips the custom title and the header click listener below.
            if (nAdminBtn < 0) return;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nAdminBtn, nAdminBtn);
            params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            params.addRule(RelativeLayout.LEFT_OF, R.id.btn_etc2);
            params.setMargins(0, 0, 20, 0);
            button_admin.setLayoutParams(params);
        }


        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("커뮤니티 센터");
        // The header's own click goes to the shared listener. Its id matches no case there.
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }
    @Override
    protected void onInit()
    {
        // Runs before initFragment, so a deep link opened while logged out sets
        // m_bSplashAQRctivity and isQRPath first.
        handleDeepLink(getIntent());

        // Returns when handleDeepLink has started the splash. After a successful login,
        // onActivityResult calls onInit again.
        if(m_bSplashAQRctivity)
        {
            return;
        }

        initFragment();

        // initFragment sets the same flag when it starts the splash itself, so the flag is checked
        // again before the ViewModels are created.
        if(m_bSplashAQRctivity)
        {
            return;
        }

        // The observers are attached before any query is sent. initViewModel sends the first
        // security query at its end.
        initViewModel();

        registerHandler();

        // Runs after initFragment because it moves the pager, and the pager needs its adapter to
        // do that.
        getIntentData();

        noticeUserData();

        if (getIntent().getBooleanExtra("REFRESH_LIST", false))
        {
            // The lookup is posted 200 ms later on the pager's queue instead of running at once.
            // If the fragment is still missing or is another type when it runs, the refresh is
            // skipped.
            m_viewPager.postDelayed(() -> {
                // Looks up the tag form android:switcher:<pager id>:<position> for position 1,
                // which holds the reservation list added second in initFragment.
                Fragment f = getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
                if (f instanceof CommunityReservationListFragment)
                    ((CommunityReservationListFragment) f).refreshList();
            }, 200);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent); // 최신 intent로 교체
        // Here the refresh runs at once, with no delay. If no fragment is found under the tag,
        // nothing is refreshed.
        if (getIntent().getBooleanExtra("REFRESH_LIST", false)) {
            Fragment f = getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
            if (f instanceof CommunityReservationListFragment)
                ((CommunityReservationListFragment) f).refreshList();
        }
    }

    /**
     * 이전버튼 클릭
     */
    @Override
    public void onBackPressed()
    {
        // After the default back handling, opens the main screen with FLAG_ACTIVITY_CLEAR_TOP and
        // NO_SPLASH set to true. It then finishes this activity with a left-in, right-out slide.
        super.onBackPressed();

        Intent intent = new Intent(m_context, VillizineMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("NO_SPLASH", true);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        // In a secure complex with a logged-in user, the photo status is queried again each time
        // the activity restarts. This way a registration made on another screen shows up in the
        // status row.
        if (m_isSecurity && g_App.getLoginUserInfo() != null)
        {
            VillizineUserInfo userInfo = g_App.getLoginUserInfo();

            m_viewModelUserInfo.getUserPhotoStatus(userInfo.strUserId, userInfo.strAptCode, userInfo.strDong, userInfo.strHo, userInfo.strUserName, "");
        }
    }

    /**
     * Initialize Methods
     */

    /**
     * ViewModel
     */
    private void initViewModel()
    {
        // All three ViewModels come from a provider owned by this activity. Later calls with the
        // same owner return the same instances.
        m_viewModel = new ViewModelProvider(this).get(CommunityViewModel.class);
        m_viewModelUserInfo = new ViewModelProvider(this).get(CommunityUserInfoViewModel.class);
        m_viewModelSetting = new ViewModelProvider(this).get(CommunitySettingViewModel.class);

        // A network error, a parse error or a null error each close an open request lock and show
        // a toast. Any other Result value is ignored.
        m_viewModel.getErrLiveData().observe(this, new Observer<Result>()
        {
            @Override
            public void onChanged(Result result)
            {
                switch (result)
                {
                    case ERROR_NETWORK:
                        if (m_bLockRequest) endService();
                        showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                        break;
                    case ERROR_PARSING:
                    case ERROR_NULL:
                        if (m_bLockRequest) endService();
                        showToast("데이터를 가져오는데 실패했습니다.");
                        break;
                }
            }
        });

        // Handled the same way as above, except that ERROR_NULL has no case here, so it shows
        // nothing.
        m_viewModelUserInfo.getErrLiveData().observe(this, new Observer<Result>()
        {
            @Override
            public void onChanged(Result result)
            {
                switch (result)
                {
                    case ERROR_NETWORK:
                        if (m_bLockRequest) endService();
                        showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                        break;
                    case ERROR_PARSING:
                        if (m_bLockRequest) endService();
                        showToast("데이터를 가져오는데 실패했습니다.");
                        break;
                }
            }
        });

        /**
         * 보안 단지 여부 구분
         */
        m_viewModel.getCommunitySecurity().observe(this, new Observer<String>()
        {
            @Override
            public void onChanged(String strSecurity)
            {
                // Only the exact string "1" counts as secure; any other value takes the else
                // branch. Both branches make the avatar visible.
                if (strSecurity.contentEquals("1"))
                {
                    m_isSecurity = true;

                    m_imgvAccountCircle.setVisibility(View.VISIBLE);

                    // In a secure complex this starts the photo status query, and the photo row
                    // becomes clickable.
                    m_viewModelUserInfo.getUserPhotoStatus(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, g_App.getLoginUserInfo().strDong, g_App.getLoginUserInfo().strHo, g_App.getLoginUserInfo().strUserName, "");

                    m_viewModelSetting.setSecurity("1");

                    m_lyRegistPhoto.setOnClickListener(m_onClickListener);
                }
                else
                {
                    // Outside a secure complex, the avatar shows the registered image and both
                    // click listeners are cleared, so face registration cannot be started from
                    // this screen.
                    m_isSecurity = false;

                    m_imgvAccountCircle.setVisibility(View.VISIBLE);
                    m_imgvAccountCircle.setImageDrawable(getResources().getDrawable(R.drawable.photo_registered));

                    m_viewModelSetting.setSecurity("0");

                    m_imgvAccountCircle.setOnClickListener(null);

                    m_lyRegistPhoto.setOnClickListener(null);
                }

                // The manual is requested in both branches. If nobody is logged in, an empty apt
                // code is sent. The answer arrives in the manual observer further down.
                String strCurrent = "";
                if (g_App.isLogin()) strCurrent = g_App.getLoginUserInfo().strAptCode;

                m_viewModel.getCommunityManuals(strCurrent);

            }
        });

        /**
         * 얼굴등록 사용 유저 구분
         */
        m_viewModelUserInfo.getUserPhotoStatus().observe(this, new Observer<List<String>>()
        {
            @Override
            public void onChanged(List<String> list)
            {
                // The first list element is the registration status code. The optional second
                // element is an image path.
                if (list != null)
                {
                    m_viewModelSetting.setRegistPhoto(list.get(0));
                }

                /**
                 * 얼굴등록 완료
                 */
                if ((list.size() > 1) && list.get(0).contentEquals("1") || list.get(0).contentEquals("2"))
                {
                    m_isRegistPhoto = true;

                    m_txtvWranig.setVisibility(View.VISIBLE);
                    m_txtvWranig.setText("얼굴 등록 완료!");
                    m_txtvWranig.setTextColor(getResources().getColor(R.color.vzTint));

                    if (list.size() > 1 && list.get(1) != null && !list.get(1).contentEquals(""))
                    {
                        // A non-empty path is joined with the app's image root to form a full URL.
                        // The image is then loaded with the application's shared display options.
                        String strFaceImgUrl = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), list.get(1));
                        ImageLoader.getInstance().displayImage(strFaceImgUrl, m_imgvAccountCircle,
                                ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions(), null);
                    }
                    else
                    {
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.photo_registered)
                                .showImageForEmptyUri(R.drawable.photo_registered)
                                .showImageOnFail(R.drawable.photo_registered)
                                .bitmapConfig(Bitmap.Config.ARGB_8888)
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .considerExifParams(true)
                                .resetViewBeforeLoading(true)
                                .build();
                        // An empty URI makes the image loader show photo_registered through
                        // showImageForEmptyUri, so the avatar still shows the registered state.
                        ImageLoader.getInstance().displayImage("", m_imgvAccountCircle, options, null);

                    }


                }
                else
                {
                    // Any status that fails the check above marks the user as unregistered, with
                    // red prompt text and the not-registered image.
                    m_isRegistPhoto = false;

                    m_txtvWranig.setVisibility(View.VISIBLE);
                    m_txtvWranig.setText("얼굴 등록을 해주세요!");
                    m_txtvWranig.setTextColor(getResources().getColor(R.color.vzRed));
                    m_imgvAccountCircle.setImageDrawable(getResources().getDrawable(R.drawable.photo_not_registered));
                }

            }
        });

        /**
         * 소개메뉴얼 링크
         */
        m_viewModel.getCommunityManual().observe(this, new Observer<String>()
        {
            @Override
            public void onChanged(String strURL)
            {
                // The progress dialog opened before the security query is closed here, when the
                // last query in the chain answers.
                if (m_ProgressDialog.isShowing()) endService();

                // A blank URL leaves the help button hidden and keeps the previous m_strManualURL.
                if (!strURL.trim().contentEquals(""))
                {
                    m_strManualURL = strURL;
                    Button button_help = (Button) topHeaderLayout.findViewById(R.id.btn_etc2);
                    if (button_help != null)
                    {
                        button_help.setPadding(4, 0, 4, 0);
                        button_help.setVisibility(View.VISIBLE);
                        button_help.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        // The help button is shown as a 20 dp square at the right edge, vertically
                        // centred, and btn_etc1 is laid out to its left.
                        button_help.setOnClickListener(m_onClickListener);
                        final int nHelpBtn = NumberUtility.getDpToPixel(m_context, 20);
                        // A negative size leaves the method here, so the deep-link manual and the
                        // admin menu check below are skipped.
                        if (nHelpBtn < 0) return;

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nHelpBtn, nHelpBtn);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
                        params.addRule(RelativeLayout.CENTER_VERTICAL,1);
                        button_help.setBackgroundResource(R.drawable.icon_help_v2);
                        button_help.setLayoutParams(params);
                    }

                    // A deep-link launch opens the manual once the URL is known. isQRPath is
                    // cleared first, so later emissions do not open the manual again.
                    if(m_strManualURL != null && !m_strManualURL.contentEquals("") && isQRPath)
                    {
                        isQRPath = false;
                        setSort();
                    }
                }

                // 관리자 메뉴 버튼 설정
                if (m_isSecurity)
                {
                    // The admin button is only considered in secure complexes. Otherwise it keeps
                    // the hidden state set in onInitTopHeaderLayout.
                    showAdminMenu();
                }
            }
        });

        // The ids stay blank when nobody is logged in, and the security query is still sent with
        // them.
        String strUserId = "";
        String strAptCode = "";
        if (g_App.isLogin())
        {
            strUserId = g_App.getLoginUserInfo().strUserId;
            strAptCode = g_App.getLoginUserInfo().strAptCode;
        }
        // Opens the progress dialog that the manual observer or an error observer later closes.
        startService();
        /**
         * 보안 단지 여부 조회
         */
        m_viewModel.getCommunitySecurity(strUserId, strAptCode);
    }

    /**
     * Only the villizinei scheme with host community is handled. A logged-in user only gets
     * isQRPath set. A logged-out user on first entry gets both flags set and the splash started
     * with request code 0. After the splash has returned, m_bSplashActivity is false, so a
     * logged-out deep link changes nothing here.
     */
    private void handleDeepLink(Intent intent)
    {
        if (intent == null) return;

        Uri uri = intent.getData();
        if (uri == null) return;

        Log.d("DEEPLINK", "uri = " + uri.toString());
        if("villizinei".equals(uri.getScheme()) && "community".equals(uri.getHost()))
        {
            if (g_App.isLogin())
            {
                Log.d("DEEPLINK", "g_App.isLogin() " + g_App.isLogin());
                isQRPath = true;
            }
            else
            {
                if (m_bSplashActivity)
                {
                    m_bSplashAQRctivity = true;
                    Log.d("DEEPLINK", "g_App.isLogin() " + g_App.isLogin());
                    Log.d("DEEPLINK", "m_bSplashActivity " + m_bSplashActivity);
                    startActivityForResult(new Intent(m_context, VillizineSplash.class), 0);
                    isQRPath = true;
                }
            }
        }
    }

    private void getIntentData()
    {
        Intent intent = getIntent();

        // The MOVE_TAB codes A00, A01 and A02 select pages 0, 1 and 2. Any other code leaves the
        // pager on its current page.
        if (intent.hasExtra("MOVE_TAB"))
        {
            String strTabNum = intent.getStringExtra("MOVE_TAB");

            if (strTabNum.contentEquals("A00")) m_viewPager.setCurrentItem(0);
            else if (strTabNum.contentEquals("A01")) m_viewPager.setCurrentItem(1);
            else if (strTabNum.contentEquals("A02")) m_viewPager.setCurrentItem(2);
        }
    }

    /**
     * FragmentPagerAdapter
     */
    private void initFragment()
    {
        // When not logged in and the splash is started, setup stops here and onInit runs again
        // after login. Without the splash, finish() only schedules the close, so the rest of this
        // method and onInit still run.
        if (g_App.isLogin())
        {
            // Fills the greeting before the pager is built.
            setUserInfo();
        }
        else
        {
            if (m_bSplashActivity)
            {
                m_bSplashAQRctivity = true;
                startActivityForResult(new Intent(m_context, VillizineSplash.class), 0);
                return;
            }
            else
            {
                showToast("로그인 후 이용하실 수 있어요.");
                finish();
            }
        }

        // The order of adding fixes each page's position: 0 is facility, 1 is reservation list and
        // 2 is past use. Both the REFRESH_LIST tag lookup and the MOVE_TAB codes depend on these
        // positions.
        m_fragmentPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());

        m_fragmentPagerAdapter.addFragment(new CommunityCenterFragment(), "시설");
        m_fragmentPagerAdapter.addFragment(new CommunityReservationListFragment(), "예약 내역");
        m_fragmentPagerAdapter.addFragment(new CommunityHistoryFragment(), "과거 이용 내역");

        m_viewPager.setAdapter(m_fragmentPagerAdapter);
        // With an offscreen limit of 2 and three pages, the other two pages are always within
        // range of the current one, so every page stays alive once it has been created.
        m_viewPager.setOffscreenPageLimit(2);
        // Creates one tab per adapter page, and initTab then restyles each of them.
        m_tabCommunity.setupWithViewPager(m_viewPager);

        initTab();
    }

    /**
     * Shows the real name with the 님 suffix when the name is non-empty, otherwise the nickname
     * with a spaced suffix. With no user info, the text view keeps its layout text.
     */
    private void setUserInfo()
    {
        VillizineUserInfo userInfo = g_App.getLoginUserInfo();

        if (userInfo != null)
        {
            if ((userInfo.strUserName != null) && !userInfo.strUserName.contentEquals(""))
            {
                m_txtvUserName.setText(userInfo.strUserName + "님");
            }
            else
            {
                m_txtvUserName.setText(userInfo.strUserNickName + " 님");
            }
        }
    }


    /**
     * Replaces each tab label with an inflated custom TextView that holds the page title. Only tab
     * 0 starts tinted, matching the pager's first page. The listener is added before getIntentData
     * runs, so a MOVE_TAB jump still recolours the selected and unselected tabs.
     */
    private void initTab()
    {
        for (int i = 0; i < m_tabCommunity.getTabCount(); i++)
        {
            if (m_tabCommunity.getTabAt(i) != null)
            {
                TextView tabTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_custom_layout, null);
                tabTextView.setText(m_fragmentPagerAdapter.getPageTitle(i));

                if (i == 0) tabTextView.setTextColor(getResources().getColor(R.color.vzTint));

                m_tabCommunity.getTabAt(i).setCustomView(tabTextView);
            }
        }

        m_tabCommunity.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                if (tab.getCustomView() instanceof TextView)
                {
                    ((TextView) tab.getCustomView()).setTextColor(getResources().getColor(R.color.vzTint));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
                if (tab.getCustomView() instanceof TextView)
                {
                    ((TextView) tab.getCustomView()).setTextColor(getResources().getColor(R.color.gray300));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }
        });
    }

    @Override
    protected int getContentViewResource()
    {
        return R.layout.villizine_community_base;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is dropped before any flag changes.
        if (resultCode != RESULT_OK)
        {
            return;
        }

        // Request code 0 is the splash. Clearing both flags before calling onInit lets setup run
        // fully. A user who is still logged out then sees the login toast, and the activity
        // finishes.
        if (requestCode == 0)
        {
            Log.d("DEEPLINK", "onActivityResult " + m_bSplashActivity);
            m_bSplashAQRctivity = false;
            m_bSplashActivity = false;
            onInit();
        }

        // For every OK result, a deletedItemId extra sets the cancel flag to "1", otherwise to
        // "0". The flag is passed to the settings ViewModel.
        if(data.getStringExtra("deletedItemId") != null)
        {
            m_strCanceled = "1";
            m_viewModelSetting.setIsCanceled("1");
        }
        else
        {
            m_strCanceled = "0";
            m_viewModelSetting.setIsCanceled("0");
        }
    }

    /**
     * Open the community center manual
     */
    private void setSort()
    {
        // Opens m_strManualURL in the app's web view with a title, a back-button label and LINK
        // set to "0". The URL is empty if no manual has arrived yet.
        Intent intent = new Intent(m_context, VillizineWebViewActivity.class);
        intent.putExtra("WEBVIEW_TITLE", "커뮤니티 센터 메뉴얼");
        intent.putExtra("WEBVIEW_TOPBUTTON", "이전");
        intent.putExtra("LINK", "0");
        intent.putExtra("URL", m_strManualURL);
        startActivity(intent);
    }


    /**
     * Does nothing unless the complex is secure. Users at levels 8, 5 or 6 get resident info from
     * their login and go to the face guide, behind a retry confirmation if they are already
     * registered. Every other level gets cleared resident info and goes to the household member
     * screen.
     */
    private void goToFaceRegistration()
    {
        if (m_isSecurity)
        {
            if ((g_App.getLoginUserInfo().strUserLevel != null)
                    && (g_App.getLoginUserInfo().strUserLevel.contentEquals("8")
                    || g_App.getLoginUserInfo().strUserLevel.contentEquals("5")
                    || g_App.getLoginUserInfo().strUserLevel.contentEquals("6")))
            {
                // Cleared before the new values are set, so only the login user's name and phone
                // number are stored, with the other fields passed as shown.
                ResidentMemberInfo.clear();
                ResidentMemberInfo.getInstance().setResidentInfo(g_App.getLoginUserInfo().strUserName, "0", g_App.getLoginUserInfo().strUserPhoneNumber, "0", "", "");

                if (m_isRegistPhoto)
                {
                    // A missing or empty name stops this path with an alert before any screen
                    // opens. The unregistered branch below does the same.
                    if ((g_App.getLoginUserInfo() != null) && ((g_App.getLoginUserInfo().strUserName == null) || (g_App.getLoginUserInfo().strUserName.contentEquals(""))))
                    {
                        VillizineAlertDialog.showCustomAlertDialog(m_context, "커뮤니티센터의 원활한 이용을 위해\n성함을 입력해주세요.");
                        return;
                    }

                    String strMsg = getResources().getString(R.string.photo_retry);
                    VillizineDialog villizineDialog = new VillizineDialog(m_context, "", strMsg, Gravity.CENTER);
                    villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Starts the guide and dismisses the dialog only while it is still
                            // showing.
                            if (villizineDialog.isShowing())
                            {
                                Intent intent = new Intent(m_context, FaceRegistrationGuide.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                                villizineDialog.dismiss();
                            }
                        }
                    });

                    villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if (villizineDialog.isShowing()) villizineDialog.dismiss();
                        }
                    });
                    villizineDialog.show();
                }
                else
                {
                    if ((g_App.getLoginUserInfo() != null) && ((g_App.getLoginUserInfo().strUserName == null) || (g_App.getLoginUserInfo().strUserName.contentEquals(""))))
                    {
                        VillizineAlertDialog.showCustomAlertDialog(m_context, "커뮤니티센터의 원활한 이용을 위해\n성함을 입력해주세요.");
                        return;
                    }

                    Intent intent = new Intent(m_context, FaceRegistrationGuide.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                }
            }
            else
            {
                ResidentMemberInfo.clear();

                Intent intent = new Intent(m_context, CommunityHouseholdMember.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
            }
        }
    }

    private void noticeUserData()
    {
        // Shows an alert when the logged-in user has no dong or ho. The rest of the setup in
        // onInit continues regardless.
        if ((g_App.getLoginUserInfo() != null) && ((g_App.getLoginUserInfo().strDong == null) || (g_App.getLoginUserInfo().strDong.contentEquals("")) || (g_App.getLoginUserInfo().strHo == null) || (g_App.getLoginUserInfo().strHo.contentEquals(""))))
        {
            VillizineAlertDialog.showCustomAlertDialog(m_context, "커뮤니티센터의 원활한 이용을 위해\n아파트 동/호 정보를 입력해주세요.");
        }
    }

    /**
     * 관리자 메뉴 버튼 표시 설정
     */
    private void showAdminMenu()
    {
        // A null strUserLevel is treated as a non-admin level, as in goToFaceRegistration.
        if (g_App.getLoginUserInfo() != null && g_App.getLoginUserInfo().strUserLevel != null && (g_App.getLoginUserInfo().strUserLevel.contentEquals("5") || g_App.getLoginUserInfo().strUserLevel.contentEquals("6") || g_App.getLoginUserInfo().strUserLevel.contentEquals("8")))
        {
            // Levels 5, 6 and 8 show the admin button, which opens the door-open screen. Every
            // other case hides it.
            Button button_admin = (Button) topHeaderLayout.findViewById(R.id.btn_etc1);
            if (button_admin != null) button_admin.setVisibility(View.VISIBLE);
        }
        else
        {
            Button button_admin = (Button) topHeaderLayout.findViewById(R.id.btn_etc1);
            if (button_admin != null) button_admin.setVisibility(View.GONE);
        }
    }

    private void registerHandler()
    {
    }
}
