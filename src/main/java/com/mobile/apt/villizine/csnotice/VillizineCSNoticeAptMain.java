/*
 * Shows an apartment customer-service question board with two paged lists, all questions and the
 * user's own, and lets a logged-in user post a new question with up to five images from a bottom
 * sheet. Each list is fetched in pages of ten through HttpEncryptCommThread, keeping the id of the
 * last row received as a cursor. The reply handler parses a flat string list of eleven columns per
 * row into VillizineCSNoticeInfo items. m_bLockListView allows one list request at a time: it is
 * set when a request starts and cleared in the reply handler. Posting with images runs in order:
 * copy the picked files, upload them with VillizineImageUpLoader, store the returned file formats
 * in m_csnoticeInsertData, then send the insert, whose success clears both lists and reloads.
 * Tapping a row opens the detail screen, and its result deletes or replaces that row.
 */
package com.mobile.apt.villizine.csnotice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManager;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.mobile.apt.villizine.util.VillizineImagePreviewSelector;
import com.mobile.apt.villizine.util.VillizineImageUpLoader;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Acts as its own list scroll listener, so reaching the end of the list loads the next page of the
 * selected tab.
 */
public class VillizineCSNoticeAptMain extends BaseActivity implements AbsListView.OnScrollListener
{
    private static final String TAG = "VillizineCSNoticeMain";
    private static final int LIMITCNT = 10;            // 최대 받아올 갯수

    /**
     * Request code for the detail screen; onActivityResult matches it to update or remove the
     * tapped row.
     */
    private static final int DETAIL = 4;


    /**
     * Replaced in onInit by the small progress bar inside the list footer, which starts invisible.
     */
    private ProgressBar m_progresss;
    private VillizineCSNoticeAptMainViewPagerAdapter m_viewPagerAdapter;
    /**
     * Rows of the my-question list, appended page by page by m_handlerMyQuestion and cleared on
     * pull-to-refresh or after a successful insert.
     */
    private ArrayList<VillizineCSNoticeInfo> m_arrQuestionListRowItems;
    private VillizineCSNoticeAptMyQuestionListAdapter m_listViewAdapter;
    private String m_strLastListitemCSNoticeId = "";
    private Button m_btnAllQuestionList, m_btnMyQuesitonList, m_btnQuestion;
    /**
     * Tab buttons in use: for admins only the my-question button, for everyone else the all-list
     * button and then the my-question button.
     */
    private ArrayList<Button> m_arrTabItem = new ArrayList<Button>();

    private ViewPager m_viewPager;
    private int m_nCurPage = 0;
    VillizineImagePickerManager m_imagePickerManager;
    VillizineImagePickerManagerEx m_imagePickerManagerEx;

    private DisplayImageOptions m_DisplayOptions;
    private ImageLoader m_ImageLoader;
    /**
     * Path of the photo file the camera action writes to. It is set when the camera is launched
     * and cleared once PICK_FROM_CAMERA is handled.
     */
    private String m_strCurrentPhotoPath = null;
    /**
     * Paths of the images picked for the question being written, at most five, in preview-slot
     * order; index 0 is shown in imgv_contents1.
     */
    private ArrayList<String> m_arrSelectedImageItems = new ArrayList<String>();
    /**
     * Carries the upload formats returned by the image upload into insertQuestion, which then
     * replaces it with a fresh object.
     */
    private VillizineCSNoticeInfo m_csnoticeInsertData;
    /**
     * Set while an image upload runs so that a second upload is not started;
     * m_handlerImageUploader clears it.
     */
    private Boolean m_bLockRequestInsert = false;
    /**
     * True from the moment a list request is sent until its reply handler runs; both list loaders
     * and onScroll do nothing while it is set.
     */
    private Boolean m_bLockListView = false;
    /**
     * Also blocks end-of-scroll loading; onInit resets it to false and nothing else in this class
     * sets it.
     */
    private Boolean m_bLockScroll = false;
    public PermissionCheck m_PermissionChk = new PermissionCheck(VillizineCSNoticeAptMain.this, m_context);
    /**
     * Set in onInit for user level 5 or 6.
     */
    private Boolean m_bAdmin = false;
    /**
     * Sent as QuestionSecret: 1 when the secret checkbox was ticked, 0 otherwise.
     */
    private String m_strQuestionSecret = "";
    private PullToRefreshListView m_PullToRefreshListView = null;
    private ImageView m_imvEmpty = null;
    private ListView m_ActualListView = null;
    private LayoutInflater m_Inflater = null;
    private LinearLayout ly_progress = null;
    VillizinePreference m_preference;
    /**
     * Paging cursor for the my-question list: the id of the last row received, sent as CSNoticeId.
     * Empty means start from the first page.
     */
    private String m_strQuestionId = "";
    /**
     * Paging cursor for the all-questions list, used the same way by selectListItemsAll.
     */
    private String m_strAllQuestionId = "";
    /**
     * Values captured from the bottom sheet when its register button is pressed. insertQuestion
     * reads them later, after the confirmation and any image upload.
     */
    private Boolean m_bCheckBoxisChecked = false;
    private String m_strQuestionCategory = "";
    private String m_strQuestionContent = "";

    /**
     * Rebuilt by each CsNoticeAptQuestion call; picker results, permission callbacks and preview
     * redraws look up the image slots inside mBottomSheetView.
     */
    private BottomSheetDialog mBottomSheetDialog;
    public View mBottomSheetView;

    ArrayList<VillizineImageInfo> arrImageInfos;
    private ArrayList<VillizineCSNoticeInfo> m_arrAllQuestionListRowItems;

    /**
     * Looks up the views used throughout the class; onInit dereferences several of these fields.
     * The all-questions button field is bound to btn_write_question, the id m_onClickListener
     * handles as the all-list tab.
     */
    @Override
    protected void onRegisterHandler()
    {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_btnAllQuestionList = (Button)findViewById(R.id.btn_write_question);
        m_btnMyQuesitonList = (Button)findViewById(R.id.btn_my_question_list);
        m_PullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_listview_csnotice);
        // The pull-to-refresh wrapper holds a plain ListView; the footer view is added to this
        // inner list.
        m_ActualListView = m_PullToRefreshListView.getRefreshableView();
        m_btnQuestion = (Button)findViewById(R.id.btn_csnotice_question);
        m_imvEmpty = (ImageView) findViewById(R.id.imv_empty);
        m_Inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ly_progress = (LinearLayout) findViewById(R.id.ly_progress);
        m_progresss = (ProgressBar) findViewById(R.id.progresss);
    }

    /**
     * Restyles the header's left button as a bold prev text button 28dp high, aligned left, which
     * finishes the activity through m_onClickListener.
     */
    @Override
    protected void onInitTopHeaderLayout()
    {
        TopHeaderLayout header = getTopHeaderLayout();
        int    nSize = NumberUtility.getDpToPixel(this, 28);

        // A negative size from getDpToPixel is treated as failure and leaves the header unchanged.
        if(nSize < 0)
            return;

        header.setLeftButtonDefaultSetting(false);

        Button btn = (Button) header.findViewById(R.id.btn_left);
        if (btn != null)
        {
            btn.setText(R.string.prev);
            btn.setPadding(4, 0, 0, 0);
            btn.setBackgroundResource(android.R.color.transparent);
            btn.setTextColor(Color.parseColor("#666666"));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btn.setOnClickListener(m_onClickListener);
            btn.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nSize);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btn.setLayoutParams(params);
        }
        header.setCustomTitle(true);
        header.setCustomTitleTextResource(R.string.csaptnotice);
    }

    @Override
    public void onBackPressed()
    {
        // Removes temporary files, such as the copies sendQuestion makes of picked images, before
        // leaving.
        FileUtility.DeleteTempFile(m_context);
        super.onBackPressed();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume. It does not clear lists or cursors, so it requests the rows after
        // the last id already held. If a list request is still running, the lock makes it return
        // without sending.
        refreshActivity();
    }

    @Override
    protected int getContentViewResource()
    {
        return R.layout.villizine_csnotice_main_apt;
    }

    @Override
    protected void onInit()
    {
        // Pan mode keeps the focused input visible by shifting the window instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        m_bLockListView = false;
        m_bLockScroll = false;

        m_arrQuestionListRowItems = new ArrayList<VillizineCSNoticeInfo>();             //리스트뷰 아이템 모아놓는 Array List
        m_arrAllQuestionListRowItems = new ArrayList<VillizineCSNoticeInfo>();          //리스트뷰 아이템 모아놓는 Array List
        arrImageInfos = new ArrayList<VillizineImageInfo>();
        m_csnoticeInsertData = new VillizineCSNoticeInfo();                             //초기화
        m_preference = new VillizinePreference(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false); //레이아웃 매니저 생성
        // The adapter starts bound to the all-questions list; tab clicks replace it with one bound
        // to the chosen list.
        m_listViewAdapter = new VillizineCSNoticeAptMyQuestionListAdapter(this, R.layout.villizine_csnotice_apt_my_question_listitem_card, m_arrAllQuestionListRowItems); // 어댑터 생성

        m_arrQuestionListRowItems.clear();
        m_arrAllQuestionListRowItems.clear();

        m_ImageLoader = ImageLoader.getInstance();
        m_DisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.villizine_background_logo)
                .showImageForEmptyUri(R.drawable.villizine_background_logo)
                .cacheInMemory()
                .cacheOnDisc()
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        m_imagePickerManager = new VillizineImagePickerManager(this, m_ImageLoader, m_DisplayOptions);
        m_imagePickerManagerEx = new VillizineImagePickerManagerEx(this, m_ImageLoader, m_DisplayOptions);

        m_btnAllQuestionList.setOnClickListener(m_onClickListener);
        m_btnMyQuesitonList.setOnClickListener(m_onClickListener);

        m_arrTabItem.clear();                       //초기화

        VillizineUserInfo UserInfo = g_App.getLoginUserInfo();
        String strUserLevel = "";
        if((UserInfo != null) && (UserInfo.strUserLevel != null))
            strUserLevel = UserInfo.strUserLevel;
        // User levels 5 and 6 get the admin view. The question button and the all-list tab are
        // hidden, and the my-question tab is relabelled as member questions and selected.
        if(strUserLevel.contentEquals("5") || strUserLevel.contentEquals("6"))
        {
            //관리자 권한처리
            m_bAdmin = true;

            m_btnMyQuesitonList.setText("회원 문의 내역");
            m_btnQuestion.setVisibility(View.GONE);
            m_btnAllQuestionList.setVisibility(View.GONE);
            m_btnMyQuesitonList.setSelected(true);
        }
        else
        {
            m_arrTabItem.add(m_btnAllQuestionList);
        }

        m_arrTabItem.add(m_btnMyQuesitonList);

        // The footer holds the small progress bar used as m_progresss. If inflation gave null, the
        // bar found in onRegisterHandler is kept.
        LinearLayout footerView = (LinearLayout) m_Inflater.inflate(R.layout.layout_footer_progress, null);
        if (footerView != null)
        {
            m_progresss = (ProgressBar) footerView.findViewById(R.id.prog_yellowgreen_small);
        }
        m_progresss.setVisibility(View.INVISIBLE);

        if(m_ActualListView != null)
        {
            m_ActualListView.addFooterView(footerView);
        }

        m_btnQuestion.setOnClickListener(m_onClickListener);

        // The all-list button is marked selected for every user, including admins whose my-list
        // button is also selected. refreshActivity tests the all-list button first, so until a tab
        // is clicked every load uses the all-list request.
        m_btnAllQuestionList.setSelected(true);


        // Set a listener to be invoked when the list should be refreshed.
        m_PullToRefreshListView.setAdapter(m_listViewAdapter);
        m_PullToRefreshListView.setOnItemClickListener(m_ItemClickListener);
        // The activity itself receives scroll events, so its onScroll drives paging.
        m_PullToRefreshListView.setOnScrollListener(this);

        m_PullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull clears only the rows and cursor of the selected tab, then reloads it from
                // the first page. If both buttons are selected, the all list is the one reset.
                if(m_btnAllQuestionList.isSelected())
                {
                    m_arrAllQuestionListRowItems.clear();
                    m_strAllQuestionId = "";
                    m_preference = new VillizinePreference(m_context);
                    refreshActivity();
                }
                else if(m_btnMyQuesitonList.isSelected())
                {
                    m_arrQuestionListRowItems.clear();
                    m_strQuestionId = "";
                    m_preference = new VillizinePreference(m_context);
                    refreshActivity();
                }

            }
        });
        // Starts loading the first page of the all list. Until this reply arrives, m_bLockListView
        // makes any other list load return early.
        selectListItemsAll();
    }

    /**
     * Clears only the my-question rows and m_strLastListitemCSNoticeId, leaving m_strQuestionId
     * unchanged, then redraws the list.
     */
    protected void removeAllListviewItem()
    {
        m_arrQuestionListRowItems.clear();
        m_strLastListitemCSNoticeId = "";
        m_listViewAdapter.notifyDataSetChanged();
    }

    // 화면을 갱신 하는 함수
    public void refreshActivity()
    {
        if(m_btnAllQuestionList.isSelected())
        {
            selectListItemsAll();
        }
        else if(m_btnMyQuesitonList.isSelected())
        {
            selectListItemsMyQuestion();
        }
    }

    //새로고침 처리
    Handler m_handlerPullToRefresh;
    /**
     * Posted by completePullToRefresh. It ends the pull-to-refresh state and reposts itself with
     * no delay for as long as the view still reports refreshing.
     */
    Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            m_PullToRefreshListView.onRefreshComplete();
            if (m_PullToRefreshListView.isRefreshing())
            {
                m_handlerPullToRefresh.postDelayed(this, 0);
            }
        }
    };

    /**
     * Called from both list reply handlers, whether or not the request succeeded, so the pull
     * indicator always stops. A new Handler is created on each call.
     */
    private void completePullToRefresh()
    {
        m_handlerPullToRefresh = new Handler();
        m_handlerPullToRefresh.postDelayed(runnable, 0);
    }


    /**
     * Requests one page of the all-questions list, with the reply going to m_handler. It returns
     * without a request when another list request is in flight or there is no logged-in user id.
     */
    private void selectListItemsAll()
    {
        if(m_bLockListView == true)
        {
            return;
        }

        VillizineUserInfo UserInfo = g_App.getLoginUserInfo();
        if((UserInfo == null) || (UserInfo.strUserId == null) || UserInfo.strUserId.contentEquals(""))
        {
            return;
        }

        // startService is paired with endService at the top of the reply handler.
        startService();

        // Set before the thread starts so that scroll events in the meantime cannot send a second
        // request.
        m_bLockListView = true;

        String url = g_App.getWAS_ROOT() + "apt_csnotice.jsp";
        HttpEncryptCommThread myComm = new HttpEncryptCommThread(this, m_handler);
        myComm.setStrPostURL(url);
        myComm.setBuffer("SID", "select_csnotice_apt_all");
        // Non-admin users send their UserId; levels 5 and 6 omit it, and so does a null level.
        if((UserInfo.strUserLevel != null)
                && (UserInfo.strUserLevel.contentEquals("6") == false && UserInfo.strUserLevel.contentEquals("5") == false))
        {
            myComm.setBuffer("UserId", UserInfo.strUserId);
        }
        myComm.setBuffer("AptCode", UserInfo.strAptCode);

        // The cursor is absent for the first page; afterwards it is the id of the last row already
        // loaded. LimitCnt asks for ten rows.
        if ((m_strAllQuestionId != null) && (m_strAllQuestionId.contentEquals("") == false))
        {
            myComm.setBuffer("CSNoticeId", m_strAllQuestionId);
        }

        myComm.setBuffer("LimitCnt", Integer.toString(LIMITCNT));
        myComm.start();
    }

    /**
     * Same request as selectListItemsAll, but with SID select_csnotice_apt, the m_strQuestionId
     * cursor, and replies going to m_handlerMyQuestion.
     */
    private void selectListItemsMyQuestion()
    {
        if(m_bLockListView == true)
        {
            return;
        }

        VillizineUserInfo UserInfo = g_App.getLoginUserInfo();
        if((UserInfo == null) || (UserInfo.strUserId == null) || UserInfo.strUserId.contentEquals(""))
        {
            return;
        }

        startService();

        m_bLockListView = true;

        String url = g_App.getWAS_ROOT() + "apt_csnotice.jsp";
        HttpEncryptCommThread myComm = new HttpEncryptCommThread(this, m_handlerMyQuestion);
        myComm.setStrPostURL(url);
        myComm.setBuffer("SID", "select_csnotice_apt");
        if((UserInfo.strUserLevel != null)
                && (UserInfo.strUserLevel.contentEquals("6") == false && UserInfo.strUserLevel.contentEquals("5") == false))
        {
            myComm.setBuffer("UserId", UserInfo.strUserId);
        }
        myComm.setBuffer("AptCode", UserInfo.strAptCode);

        if ((m_strQuestionId != null) && (m_strQuestionId.contentEquals("") == false))
        {
            myComm.setBuffer("CSNoticeId", m_strQuestionId);
        }

        myComm.setBuffer("LimitCnt", Integer.toString(LIMITCNT));
        myComm.start();
    }

    /**
     * Reply handler for the all list. It first clears the lock, stops the service and ends
     * pull-to-refresh, so these happen even when the reply is then rejected.
     */
    Handler m_handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            m_bLockListView = false;
            endService();
            completePullToRefresh();

            Bundle bundle = msg.getData();
            if(bundle == null)
                return;

            // NETWORK set to NONE means there was no connection, and a toast asks the user to
            // check wifi or mobile data.
            String strReturn = bundle.getString("NETWORK");
            if((strReturn != null) && strReturn.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            strReturn = bundle.getString("RESULT");
            if((strReturn != null) && strReturn.contentEquals("SUCCESS"))
            {
                // REST_COUNT must be present and non-empty, or the reply is dropped; its value is
                // not read further.
                strReturn = bundle.getString("REST_COUNT");
                if(strReturn == null || strReturn.contentEquals(""))
                {
                    return;
                }

                strReturn = bundle.getString("ROW_COUNT");
                if(strReturn == null || strReturn.contentEquals(""))
                {
                    return;
                }

                // Zero rows ends here, so the empty image keeps its visibility and the cursor is
                // unchanged. A non-numeric count throws NumberFormatException.
                int nRowCount = Integer.parseInt(strReturn);
                if(nRowCount <=0)
                {
                    return;
                }

                strReturn = bundle.getString("COL_COUNT");
                if(strReturn == null || strReturn.contentEquals(""))
                {
                    return;
                }
                int nColCount = Integer.parseInt(strReturn);
                // Only replies with exactly eleven columns are parsed, matching the eleven reads
                // per row below.
                if(nColCount <= 0 || nColCount != 11) //id, QuestionKind, QuestionMedia,	Contents, QuestionUserId, QuestionAptCode, QuestionSecret, Progress, SendDate, RegistDate, AnswerContent
                {
                    return;
                }
                ArrayList<String> Questionlistitems = bundle.getStringArrayList("DATA");
                if(Questionlistitems == null || Questionlistitems.size() <= 0)
                {
                    return;
                }

                String strId = "";

                // DATA is flat, eleven strings per row. i starts at -1, so the first row reads
                // indices 0 to 10. After i += 11 it is 10 and the next row reads 11 to 21. With 22
                // strings the test 21 <= 20 then fails, after two rows. A length that is not a
                // multiple of eleven throws IndexOutOfBoundsException on the partial last row.
                for(int i=-1; i<= Questionlistitems.size()-2; )
                {
                    strId = Questionlistitems.get(i+1);
                    String strQuestionKind = Questionlistitems.get(i+2);
                    String strQuestionMedia = Questionlistitems.get(i+3);
                    String strContents = Questionlistitems.get(i+4);
                    String strQuestionUserId = Questionlistitems.get(i+5);
                    String strQuestionAptCode = Questionlistitems.get(i+6);
                    String strQustionSecret = Questionlistitems.get(i+7);
                    String strProgress = Questionlistitems.get(i+8);
                    String strSendDate = Questionlistitems.get(i+9);
                    String strRegistDate = Questionlistitems.get(i+10);
                    String strAnswerContent = Questionlistitems.get(i+11);
                    i += 11;

                    // Kind, media and apartment code go through Integer.parseInt, so a non-numeric
                    // value throws NumberFormatException. Rows are appended after earlier pages,
                    // never replacing them.
                    m_arrAllQuestionListRowItems.add(new VillizineCSNoticeInfo(
                            strId
                            , Integer.parseInt(strQuestionKind)
                            , Integer.parseInt(strQuestionMedia)
                            , strContents
                            , strQuestionUserId
                            , Integer.parseInt(strQuestionAptCode)
                            , strQustionSecret
                            , strProgress
                            , strSendDate
                            , strRegistDate
                            , strAnswerContent));
                }
                m_imvEmpty.setVisibility(View.GONE);
                // The last row's id becomes the cursor for the next page.
                m_strAllQuestionId = strId;

                Log.i(TAG, "list view setting end..");
                m_listViewAdapter.notifyDataSetChanged();
            }
            else
            {
                // Any RESULT other than SUCCESS, including a missing one, shows the default error
                // text followed by ERRMSG.
                String strErrCode = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrCode);
            }
        }
    };

    /**
     * Same parsing as m_handler, but the rows go to m_arrQuestionListRowItems and the cursor to
     * m_strQuestionId.
     */
    Handler m_handlerMyQuestion = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);


            m_bLockListView = false;
            endService();
            completePullToRefresh();

            Bundle bundle = msg.getData();
            if(bundle == null)
                return;

            String strReturn = bundle.getString("NETWORK");
            if((strReturn != null) && strReturn.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            strReturn = bundle.getString("RESULT");
            if((strReturn != null) && strReturn.contentEquals("SUCCESS"))
            {
                strReturn = bundle.getString("REST_COUNT");
                if(strReturn == null || strReturn.contentEquals(""))
                {
                    return;
                }

                strReturn = bundle.getString("ROW_COUNT");
                if(strReturn == null || strReturn.contentEquals(""))
                {
                    return;
                }

                int nRowCount = Integer.parseInt(strReturn);
                if(nRowCount <=0)
                {
                    return;
                }

                strReturn = bundle.getString("COL_COUNT");
                if(strReturn == null || strReturn.contentEquals(""))
                {
                    return;
                }
                int nColCount = Integer.parseInt(strReturn);
                if(nColCount <= 0 || nColCount != 11) //id, QuestionKind, QuestionMedia,	Contents, QuestionUserId, QuestionAptCode, QuestionSecret, Progress, SendDate, RegistDate, AnswerContent
                {
                    return;
                }
                ArrayList<String> Questionlistitems = bundle.getStringArrayList("DATA");
                if(Questionlistitems == null || Questionlistitems.size() <= 0)
                {
                    return;
                }

                String strId = "";

                // Same eleven-strings-per-row walk as in m_handler.
                for(int i=-1; i<= Questionlistitems.size()-2; )
                {
                    strId = Questionlistitems.get(i+1);
                    String strQuestionKind = Questionlistitems.get(i+2);
                    String strQuestionMedia = Questionlistitems.get(i+3);
                    String strContents = Questionlistitems.get(i+4);
                    String strQuestionUserId = Questionlistitems.get(i+5);
                    String strQuestionAptCode = Questionlistitems.get(i+6);
                    String strQustionSecret = Questionlistitems.get(i+7);
                    String strProgress = Questionlistitems.get(i+8);
                    String strSendDate = Questionlistitems.get(i+9);
                    String strRegistDate = Questionlistitems.get(i+10);
                    String strAnswerContent = Questionlistitems.get(i+11);
                    i += 11;

                    m_arrQuestionListRowItems.add(new VillizineCSNoticeInfo(
                            strId
                            , Integer.parseInt(strQuestionKind)
                            , Integer.parseInt(strQuestionMedia)
                            , strContents
                            , strQuestionUserId
                            , Integer.parseInt(strQuestionAptCode)
                            , strQustionSecret
                            , strProgress
                            , strSendDate
                            , strRegistDate
                            , strAnswerContent));
                }
                m_imvEmpty.setVisibility(View.GONE);
                m_strQuestionId = strId;

                Log.i(TAG, "list view setting end..");
                m_listViewAdapter.notifyDataSetChanged();
            }
            else
            {
                String strErrCode = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrCode);
            }
        }
    };

    /**
     * Handles the header back button, the question button, both tabs, and the camera and album
     * areas of the bottom sheet, which CsNoticeAptQuestion wires to this listener.
     */
    OnClickListener m_onClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.btn_csnotice_question:
                    CsNoticeAptQuestion();      //Question--> btn
                    break;
                case R.id.btn_write_question:
                    // The request is sent before the adapter and selection change; its reply still
                    // lands in the all list because m_handler writes only there. The list is not
                    // cleared, so each tap requests the page after the current cursor.
                    selectListItemsAll();
                    // A new adapter is bound to the all-list rows, and the item listener is set
                    // again on the list.
                    m_listViewAdapter = new VillizineCSNoticeAptMyQuestionListAdapter(m_context, R.layout.villizine_csnotice_apt_my_question_listitem_card, m_arrAllQuestionListRowItems);
                    m_PullToRefreshListView.setAdapter(m_listViewAdapter);
                    m_PullToRefreshListView.setOnItemClickListener(m_ItemClickListener);
                    m_btnAllQuestionList.setSelected(true);
                    m_btnMyQuesitonList.setSelected(false);
                    break;
                case R.id.btn_my_question_list:
                    // Mirrors the all-list tab for the my-question rows, with replies going to
                    // m_handlerMyQuestion.
                    selectListItemsMyQuestion();
                    m_listViewAdapter = new VillizineCSNoticeAptMyQuestionListAdapter(m_context, R.layout.villizine_csnotice_apt_my_question_listitem_card, m_arrQuestionListRowItems);
                    m_PullToRefreshListView.setAdapter(m_listViewAdapter);
                    m_PullToRefreshListView.setOnItemClickListener(m_ItemClickListener);
                    m_btnMyQuesitonList.setSelected(true);
                    m_btnAllQuestionList.setSelected(false);
                    break;

                // Before API 33 the camera needs camera and album-write permission; from 33 it
                // needs camera and READ_MEDIA_IMAGES. If StartChkPermission returns true the photo
                // is taken now; otherwise onRequestPermissionsResult takes it once both are
                // granted.
                case R.id.ly_camera:
                    m_PermissionChk.m_arrPermissTempList = new ArrayList<String>();
                    if(Build.VERSION.SDK_INT < 33)
                    {
                        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_CAMERA);
                        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_WRITE_ALBUM);
                        if(m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_UEST_CAMERA)){
                            // The returned path is kept until the PICK_FROM_CAMERA result arrives.
                            m_strCurrentPhotoPath = m_imagePickerManager.doTakePhotoAction();
                        }
                    }
                    else
                    {
                        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_CAMERA);
                        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES);
                        if(m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_UEST_CAMERA)){
                            m_strCurrentPhotoPath = m_imagePickerManager.doTakePhotoAction();
                        }
                    }

                    break;


                // Opens the picker with the current selection and a limit of five. Before API 33
                // it asks for the album permission, from 33 for READ_MEDIA_IMAGES, and the grant
                // callback repeats the call.
                case R.id.ly_album:
                    if(Build.VERSION.SDK_INT < 33)
                    {
                        m_PermissionChk.m_arrPermissTempList = new ArrayList<String>();
                        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_ALBUM);
                        if(m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_EXTERNAL_STORAGE)){
                            m_imagePickerManager.doTakeAlbumAction(m_arrSelectedImageItems, 5);
                        }
                    }
                    else
                    {
                        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES);
                        if(m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_MEDIA_IMAGES))
                        {
                            m_imagePickerManager.doTakeAlbumAction(m_arrSelectedImageItems, 5);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Asks logged-out users whether to log in and stops there. Otherwise it builds a new bottom
     * sheet each time, with a kind spinner, secret checkbox, text box, image slots and register
     * button.
     */
    private void CsNoticeAptQuestion()
    {
        //로그인을 하지 않은 경우
        if(g_App.isLogin() == false)
        {
            AlertDialog.Builder aDialog = new AlertDialog.Builder(m_context, R.style.custom_alert);
            aDialog.setTitle("로그인");
            aDialog.setMessage("우리 아파트 고객센터 문의하기는 로그인 후 이용할 수 있습니다.\n로그인하시겠습니까?");
            //버튼 클릭시에 무슨 작업을 할 것인가!
            aDialog.setPositiveButton(R.string.positive_button,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            Intent intent = new Intent(m_context, VillizineUserLogin.class);
                            m_context.startActivity(intent);
                        }
                    });
            aDialog.setNegativeButton(R.string.negative_button, null);
            aDialog.show();
            return;
        }

        mBottomSheetDialog = new BottomSheetDialog(m_context);
        mBottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog, null);
        mBottomSheetDialog.setContentView(mBottomSheetView);

        Spinner spinner = mBottomSheetView.findViewById(R.id.spinner_question_kind);
        LinearLayout linearbottomSheet = mBottomSheetView.findViewById(R.id.bottom_sheet);
        LinearLayout ly_camera = mBottomSheetView.findViewById(R.id.ly_camera);
        LinearLayout ly_album = mBottomSheetView.findViewById(R.id.ly_album);
        // The spinner adapter is only set when AptQuestionKind returns titles; the selected
        // position later becomes the QuestionKind value.
        ArrayList<String> alTitles = AptQuestionKind.getAptQuestionKindComments();
        if (alTitles != null && alTitles.size() > 0)
        {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(m_context, R.layout.layout_spinner_textview_csnotice, alTitles);
            adapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown);
            spinner.setAdapter(adapter);
        }

        CheckBox checkBox = mBottomSheetView.findViewById(R.id.chb_secretquestion);
        ImageButton imageButton = mBottomSheetView.findViewById(R.id.close_button);
        EditText edittext = mBottomSheetView.findViewById(R.id.edt_dogbeauty_question);
        Button button = mBottomSheetView.findViewById(R.id.resistration_button);

        // The camera and album areas share m_onClickListener, whose switch matches their ids.
        ly_album.setOnClickListener(m_onClickListener);
        ly_camera.setOnClickListener(m_onClickListener);

        edittext.setHint(getResources().getString(R.string.csnotice_write_question_hint));
        button.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The kind is sent as the spinner position in text form; the third entry, for
                // example, gives 2.
                m_strQuestionCategory = String.valueOf(spinner.getSelectedItemPosition());
                m_strQuestionContent = edittext.getText().toString();

                // Empty text stops here with a toast; text of only spaces passes.
                if(m_strQuestionContent.contentEquals(""))
                {
                    showToast("문의 내용을 입력해주세요.");
                    return;
                }
                if(checkBox.isChecked())
                    m_bCheckBoxisChecked = true;
                else
                    m_bCheckBoxisChecked = false;

                // Sending happens only after the user confirms; cancelling leaves the sheet open
                // with its input.
                AlertDialog.Builder aDialog2 = new AlertDialog.Builder(VillizineCSNoticeAptMain.this, R.style.custom_alert);
                aDialog2.setTitle("문의 등록");
                aDialog2.setMessage("문의를 보내시겠어요?");
                //버튼 클릭시에 무슨 작업을 할 것인가!
                aDialog2.setPositiveButton("예",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                sendQuestion();
                            }
                        });
                aDialog2.setNegativeButton("취소", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {

                    }
                });
                aDialog2.show();
            }
        });


        imageButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                mBottomSheetDialog.dismiss();
            }
        });
        // An empty listener makes the sheet body clickable, so taps on it are consumed there.
        linearbottomSheet.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
            }
        });
        mBottomSheetDialog.show();
    }


    /**
     * With images, it copies each picked file, builds the name pairs and uploads them, and
     * insertQuestion runs later from m_handlerImageUploader. Without images, it inserts at once.
     */
    private void sendQuestion()
    {
        if(m_arrSelectedImageItems.size() > 0)
        {
            ArrayList<String> arrCopySelectedImageItems = FileUtility.copySelectFile(m_context, m_arrSelectedImageItems);
            // Every picked file must have a copy. A null result or a count mismatch shows an error
            // and deletes the temporary files.
            if(arrCopySelectedImageItems == null || m_arrSelectedImageItems.size() != arrCopySelectedImageItems.size())
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(m_context, R.style.custom_alert);
                builder.setMessage("이미지 업로드 처리 중 오류가 발생했습니다.");
                builder.setPositiveButton(R.string.confirm, null);
                builder.show();
                FileUtility.DeleteTempFile(m_context);
                return; 
            }

            String strAttachFileInfos = makeAttachFileInfo(m_arrSelectedImageItems, arrCopySelectedImageItems);
            // An empty pair string returns with no message, for example when every file name came
            // back empty.
            if (strAttachFileInfos == null || strAttachFileInfos.contentEquals(""))
            {
                return; 
            }

            insertQuestionWithImage(arrCopySelectedImageItems, strAttachFileInfos);
        }
        else
        {
            insertQuestion();
        }
    }

    /**
     * Builds a VillizineCSNoticeInfo with media kind 2 from m_viewPagerAdapter's kind and text and
     * from the logged-in user, and stores it in m_csnoticeInsertData. Returns false on a negative
     * kind, empty text or missing user id.
     */
    private Boolean getQuestionInfo()
    {
        int nQuestionKind = m_viewPagerAdapter.getSelectedQuestionKind();
        if(nQuestionKind < 0)
            return false;

        String strContent = m_viewPagerAdapter.getQuestionContent();
        if(strContent == null || strContent.contentEquals(""))
            return false;

        VillizineUserInfo UserInfo = g_App.getLoginUserInfo();
        if((UserInfo == null) || (UserInfo.strUserId == null) || UserInfo.strUserId.contentEquals(""))
            return false;

        VillizineCSNoticeInfo info = new VillizineCSNoticeInfo();
        info.setMediaKind(2);
        info.setQuestionKind(nQuestionKind);
        info.setContents(strContent);
        info.setQuestionUserId(UserInfo.strUserId);
        info.setQuestionUserNickName(UserInfo.strUserNickName);
        info.setAptCode(UserInfo.strAptCode);

        m_csnoticeInsertData = info;
        return true;
    }

    /**
     * Joins original and copied file names into one pipe-separated string, pair by pair. For
     * example, originals a.jpg and b.jpg with copies c1.jpg and c2.jpg give
     * a.jpg|c1.jpg|b.jpg|c2.jpg. Null, empty or unequal lists give an empty string.
     */
    public String makeAttachFileInfo(ArrayList<String> arrOriginalFilePaths, ArrayList<String> arrCopyFilePaths)
    {
        String strAttachFileInfos = "";

        if(arrOriginalFilePaths == null || arrOriginalFilePaths.size() <= 0)
            return strAttachFileInfos;

        if(arrCopyFilePaths == null || arrCopyFilePaths.size() <= 0)
            return strAttachFileInfos;

        if(arrOriginalFilePaths.size() != arrCopyFilePaths.size())
            return strAttachFileInfos;

        // Both lists are walked with the same index so each pair stays matched; a pair with an
        // empty path or name is skipped whole.
        for(int i=0; i<arrOriginalFilePaths.size(); i++)
        {
            String strOriginalFile = arrOriginalFilePaths.get(i).toString();
            if(strOriginalFile == null || strOriginalFile.contentEquals(""))
                continue;

            String strOriginalFileName = FileUtility.getFileName(strOriginalFile);
            if(strOriginalFileName.contentEquals(""))
                continue;

            String strCopyFile = arrCopyFilePaths.get(i);
            if(strCopyFile == null || strCopyFile.contentEquals(""))
                continue;

            String strCopyFileName = FileUtility.getFileName(strCopyFile);
            if(strCopyFileName.contentEquals(""))
                continue;

            // A separator goes in before every pair except the first.
            if(strAttachFileInfos.contentEquals("") == false)
                strAttachFileInfos += "|"; 

            strAttachFileInfos += strOriginalFileName + "|" + strCopyFileName;
        }

        return strAttachFileInfos;
    }
    /**
     * Reply to the image upload. It hides the wait dialog and releases m_bLockRequestInsert before
     * any checks, so another upload can start after a failure.
     */
    Handler m_handlerImageUploader = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            showWaitDialog(false, "", "");

            m_bLockRequestInsert = false;

            Bundle bundle = msg.getData();

            if(bundle == null)
                return;

            String strReturn = bundle.getString("NETWORK");
            if((strReturn != null) && strReturn.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            strReturn = bundle.getString("RESULT");
            if((strReturn != null) && strReturn.contentEquals("SUCCESS"))
            {
                String strRowCount = bundle.getString("ROW_COUNT");
                if((strRowCount == null) || strRowCount.contentEquals(""))
                    return;

                String strColCount = bundle.getString("COL_COUNT");
                if((strColCount == null) || strColCount.contentEquals(""))
                    return;

                int nRowCount = Integer.parseInt(strRowCount);
                if(nRowCount <= 0)
                    return;

                int nColCount = Integer.parseInt(strColCount);
                if(nColCount <= 0)
                    return;


                ArrayList<String> arrResultDatas = bundle.getStringArrayList("DATA");
                if((arrResultDatas == null) || (arrResultDatas.size() <= 0))
                    return;

                // DATA[0] is the result code: 0 fails with code 01, 1 succeeds, and any other
                // value is shown in the toast.
                String strProcessResult = arrResultDatas.get(0);
                if(strProcessResult.contentEquals("0"))
                {
                    showToast("이미지 등록에 실패하였습니다.(01)");
                    return;
                }

                if(strProcessResult.contentEquals("1"))
                {
                    ArrayList<String> arrFileFormats = new ArrayList<String>();

                    // Entries 1 to COL_COUNT-1 hold one upload format each; with COL_COUNT 3 the
                    // formats are DATA[1] and DATA[2]. A null becomes an empty string so later
                    // entries keep their positions.
                    for(int i=1; i<nColCount; i++)
                    {
                        String strFileFormat = arrResultDatas.get(i);
                        if(strFileFormat == null)
                            strFileFormat = "";

                        arrFileFormats.add(strFileFormat);
                    }

                    // The formats must be stored before insertQuestion runs, because it reads them
                    // into File1, File2 and so on.
                    m_csnoticeInsertData.setAttachFileUploadFormat(arrFileFormats);
                    insertQuestion();
                }
                else
                {
                    showToast("이미지 등록에 실패하였습니다.\n" + strProcessResult);
                    return;
                }
            }
            else
            {
                String strErrCode = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrCode);
            }
        }
    };

    /**
     * Uploads the copied files with their name pairs. It returns with nothing sent when an upload
     * is already running or either input is empty.
     */
    private void insertQuestionWithImage(ArrayList<String> arrCopySelectedImageItems, String strAttachFileInfos)
    {
        if(m_bLockRequestInsert == true)
            return;
            
        if(arrCopySelectedImageItems == null || arrCopySelectedImageItems.size() <= 0)
            return;

        if(strAttachFileInfos == null || strAttachFileInfos.contentEquals(""))
            return;
  
        m_bLockRequestInsert = true;
        showWaitDialog(true, "", "");
  
        // The current request apartment code is used unless it is empty or 0. In that case the
        // saved PREF_LAST_APTCODE preference is read, defaulting to 1.
        String strAptCode = g_App.getCurRequestAptCode();
        if((strAptCode == null) || strAptCode.contentEquals("") || strAptCode.contentEquals("0"))
        {
            strAptCode = m_preference.getValue("PREF_LAST_APTCODE", "1");
        }
  
        String url = g_App.getWAS_ROOT() + "fileupload.jsp";
        VillizineImageUpLoader uploader = new VillizineImageUpLoader(m_handlerImageUploader);
        uploader.setContext(m_context);
        uploader.setStrURL(url);
        uploader.setBuffer("AptCode", strAptCode);
        uploader.setBuffer("MenuId", "91");
        uploader.setBuffer("FileInfos", strAttachFileInfos);
        uploader.setImgName(arrCopySelectedImageItems);
        uploader.start();
    }

    /**
     * Sends the question fields captured from the bottom sheet, with media 2 and the logged-in
     * user's id, nickname and apartment code; the reply goes to m_handlerInsert.
     */
    private void insertQuestion()
    {
        if(m_bCheckBoxisChecked == true)
        {
            m_strQuestionSecret = "1";
        }
        else
        {
            m_strQuestionSecret = "0";
        }
        String url = g_App.getWAS_ROOT() + "apt_csnotice.jsp";
        HttpEncryptCommThread myComm = new HttpEncryptCommThread(this, m_handlerInsert);
        myComm.setStrPostURL(url);
        myComm.setBuffer("SID", "insert_csnotice_apt");
        myComm.setBuffer("QuestionMedia", Integer.toString(2));     //미디어 설정
        myComm.setBuffer("QuestionKind", m_strQuestionCategory);
        myComm.setBuffer("QuestionContent", m_strQuestionContent);
        myComm.setBuffer("QuestionUserId", g_App.getLoginUserInfo().strUserId);
        myComm.setBuffer("QuestionUserNickName", g_App.getLoginUserInfo().strUserNickName);
        myComm.setBuffer("QuestionAptCode", g_App.getLoginUserInfo().strAptCode);
        myComm.setBuffer("QuestionSecret", m_strQuestionSecret);

        // The formats are read once here and the data object is then replaced, so a later
        // question without images sends none.
        ArrayList<String> arrFileFormats = m_csnoticeInsertData.getAttachFileUploadFormat();
        if(arrFileFormats != null)
        {
            // Keys follow the list index, so an empty entry leaves a gap: formats a, empty, c send
            // File1 and File3.
            for(int i=0; i<arrFileFormats.size(); i++)
            {
                String strFileFormat = arrFileFormats.get(i);
                if((strFileFormat == null) || strFileFormat.contentEquals(""))
                    continue;

                myComm.setBuffer("File" + Integer.toString(i+1), strFileFormat);
            }
        }
        m_csnoticeInsertData = new VillizineCSNoticeInfo();
        myComm.start();
    }

    /**
     * Reply to the insert. On result 1 a dialog confirms receipt; its button closes the sheet,
     * clears both lists, both cursors and the picked images, then reloads the selected tab from
     * its first page.
     */
    Handler m_handlerInsert = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            if(bundle == null)
                return;

            String strReturn = bundle.getString("NETWORK");
            if((strReturn != null) && strReturn.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            strReturn = bundle.getString("RESULT");
            if((strReturn != null) && strReturn.contentEquals("SUCCESS"))
            {
                String strRowCount = bundle.getString("ROW_COUNT");
                if((strRowCount == null) || strRowCount.contentEquals(""))
                    return;

                String strColCount = bundle.getString("COL_COUNT");
                if((strColCount == null) || strColCount.contentEquals(""))
                    return;

                int nRowCount = Integer.parseInt(strRowCount);
                if(nRowCount <= 0)
                    return;

                int nColCount = Integer.parseInt(strColCount);
                if(nColCount <= 0)
                    return;


                ArrayList<String> arrResultDatas = bundle.getStringArrayList("DATA");
                if((arrResultDatas == null) || (arrResultDatas.size() <= 0))
                    return;

                String strProcessResult = arrResultDatas.get(0);
                // Result codes are read as in the upload reply: 0 fails with code 01, 1 succeeds,
                // and any other value is shown.
                if(strProcessResult.contentEquals("0"))
                {
                    showToast("문의글 등록에 실패하였습니다.(01)");
                    return;
                }

                if(strProcessResult.contentEquals("1"))
                {
                    AlertDialog.Builder aDialog = new AlertDialog.Builder(m_context, R.style.custom_alert);
                    aDialog.setTitle("문의 접수 완료");
                    aDialog.setMessage("문의가 접수되었습니다.\n[나의 문의내역] 메뉴에 답변이 등록될 예정입니다.");
                    aDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            mBottomSheetDialog.dismiss();
                            m_arrAllQuestionListRowItems.clear();
                            m_arrQuestionListRowItems.clear();
                            m_strQuestionId = "";
                            m_strAllQuestionId = "";
                            m_arrSelectedImageItems.clear();
                            refreshActivity();
                        }
                    });
                    aDialog.show();
                    return;
                }
                else
                {
                    showToast("문의글 등록에 실패하였습니다.\n" + strProcessResult);
                    return;
                }
            }
            else
            {
                String strErrCode = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrCode);
            }
        }
    };


    /**
     * Opens the detail screen for the tapped row, passing the item as CSNOTICE_APT_INFO with
     * request code DETAIL.
     */
    OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            if(m_btnAllQuestionList.isSelected())
            {
                VillizineCSNoticeInfo item = (VillizineCSNoticeInfo)parent.getAdapter().getItem(position);
                if(item == null)
                {
                    return;
                }

                // 비밀글은 관리자(5, 6)와 작성자만 볼 수 있음
                if(item.getQuestionSecret().contentEquals("1")
                        && !"6".equals(g_App.getLoginUserInfo().strUserLevel)
                        && !"5".equals(g_App.getLoginUserInfo().strUserLevel)
                        && !g_App.getLoginUserInfo().strUserId.contentEquals(item.getQuestionUserId()))
                {
                    showToast("비밀글입니다.");
                    return;
                }

                // The list's row id is stored in the item so onActivityResult can find the row in
                // the adapter when the detail screen returns the item.
                item.setListviewItemId((int)id);
                Intent intent = new Intent(VillizineCSNoticeAptMain.this, VillizineCSNoticeAptMyQuestionDetail.class);
                intent.putExtra("CSNOTICE_APT_INFO", item);
                startActivityForResult(intent, DETAIL);
            }
            else if(m_btnMyQuesitonList.isSelected())
            {
                // The my-question tab has no secret-question check.
                VillizineCSNoticeInfo item = (VillizineCSNoticeInfo)parent.getAdapter().getItem(position);
                if(item == null)
                {
                    return;
                }
                item.setListviewItemId((int)id);
                Intent intent = new Intent(VillizineCSNoticeAptMain.this, VillizineCSNoticeAptMyQuestionDetail.class);
                intent.putExtra("CSNOTICE_APT_INFO", item);
                startActivityForResult(intent, DETAIL);
            }
        }
    };

    /**
     * Same end-of-list test as the activity's onScroll, with the extra condition that
     * m_viewPagerAdapter's progress bar is visible.
     */
    private AbsListView.OnScrollListener m_onScrollListener = new AbsListView.OnScrollListener()
    {
        @Override
        public void onScroll(AbsListView absListView, int nFirstVisibleItem, int nVisibleItemCount, int nTotalItemCount)
        {
            if(nFirstVisibleItem >= (nTotalItemCount-nVisibleItemCount) && (nTotalItemCount != 0) && (m_bLockListView == false) && (m_bLockScroll == false)
                    && m_viewPagerAdapter.m_ProgressBar.getVisibility() == View.VISIBLE)
            {
                refreshActivity();
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i)
        {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; others, such as a cancelled picker or camera, are
        // ignored.
        if(resultCode != RESULT_OK)
        {
            return;
        }
        switch(requestCode)
        {
            //사진 선택 버튼
            case VillizineImagePickerManager.PICK_FROM_ALBUM:
                // The picker returns the whole selection, which replaces the previous list rather
                // than adding to it.
                arrImageInfos =  data.getParcelableArrayListExtra("SELECTED_PICKERITEMS");
                m_arrSelectedImageItems = data.getStringArrayListExtra("SELECTED_PICKERITEMS");
                if(m_arrSelectedImageItems != null)
                {
                    LinearLayout lyPreviewList = (LinearLayout) mBottomSheetView.findViewById(R.id.ly_preview);
                    if(lyPreviewList == null)
                        return;
                    String strPackageName = m_context.getPackageName();
                    if(strPackageName == null || strPackageName.contentEquals(""))
                        return;
                    if(m_arrSelectedImageItems.size() <= 0)
                    {
                        lyPreviewList.setVisibility(View.GONE);
                        return;
                    }
                    // Slots imgv_contents1 to imgv_contents5 are found by resource name. With
                    // three images, slots 1 to 3 show them and slots 4 and 5 become invisible.
                    for(int i=0; i<5; i++)
                    {
                        String strViewId = "imgv_contents" + String.valueOf(i+1);
                        int nViewId = m_context.getResources().getIdentifier(strViewId, "id", strPackageName);
                        VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector) mBottomSheetView.findViewById(nViewId);
                        if(imgvContents == null)
                            continue;

                        if(m_arrSelectedImageItems.size() <= i)
                        {
                            imgvContents.setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            if(imgvContents.isShown() == false)
                                imgvContents.setVisibility(View.VISIBLE);

                            String strPreviewImageUri = "file://" + m_arrSelectedImageItems.get(i);
                            imgvContents.setImageLocationKind(1); //1: album
                            imgvContents.setDrawXDivideSize(3);
                            m_ImageLoader.displayImage(strPreviewImageUri, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                                {
                                    Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                                    imgvContents.setAnimation(anim);
                                    anim.start();

                                    // The preview row is made visible on the first completed load.
                                    if(lyPreviewList.isShown() == false)
                                        lyPreviewList.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                }
                break;

            case VillizineImagePickerManager.PICK_FROM_CAMERA:
                // Without a pending path there is no photo to add.
                if(m_strCurrentPhotoPath == null)
                    return;

                // galleryAddPic is given the file first; the path is then cleared so a later
                // result cannot reuse it.
                m_imagePickerManager.galleryAddPic(m_strCurrentPhotoPath);
                final String  strImageUri = m_strCurrentPhotoPath;
                m_strCurrentPhotoPath = null;
                // With five images already chosen, the user is asked whether to replace the last
                // one; cancelling leaves the new photo out of the selection.
                if(m_arrSelectedImageItems.size() == 5)
                {                
                    new AlertDialog.Builder(this)                    
                            .setTitle("덮어쓰기")                    
                            .setMessage("5장의 이미지가 이미 선택되어 있습니다.\n 덮어쓰시겠습니까?")                    
                            .setPositiveButton("예", new DialogInterface.OnClickListener() {                        
                                @Override                        
                                public void onClick(DialogInterface dialog, int which)
                                {                            
                                    LinearLayout lyPreviewList = (LinearLayout) mBottomSheetDialog.findViewById(R.id.ly_preview);
                                    if(lyPreviewList == null)
                                        return;

                                    String strPackageName = m_context.getPackageName();
                                    // The last slot, numbered by the count of selected
                                    // images, is overwritten.
                                    String strViewId = "imgv_contents" + String.valueOf(m_arrSelectedImageItems.size());
                                    int nViewId = m_context.getResources().getIdentifier(strViewId, "id", strPackageName);
                                    VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector) mBottomSheetView.findViewById(nViewId);
                                    if(imgvContents == null)
                                        return;


                                    VillizineImageInfo imageInfo = new VillizineImageInfo(strImageUri, VillizineImageInfo.IMAGE_LOCAL);
                                    // Replaces index 4, the fifth image, which slot imgv_contents5
                                    // shows.
                                    m_arrSelectedImageItems.set(m_arrSelectedImageItems.size() - 1, strImageUri);
                                    if(imgvContents.isShown() == false)
                                        imgvContents.setVisibility(View.VISIBLE);

                                    imgvContents.setImageLocationKind(imageInfo.getImageLocationKind());
                                    imgvContents.setDrawXDivideSize(3);

                                    String strPreviewImageUri = imageInfo.getImageFullPath(m_context);

                                    m_ImageLoader.displayImage(strPreviewImageUri, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener()
                                    {
                                        @Override
                                        public void onLoadingComplete(String strImageUri, View view, Bitmap loadedImage)
                                        {
                                            Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                                            imgvContents.setAnimation(anim);
                                            anim.start();

                                            if (lyPreviewList.isShown() == false)
                                                lyPreviewList.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    }).show();
                }
                else
                {
                    LinearLayout lyPreviewList = (LinearLayout) mBottomSheetDialog.findViewById(R.id.ly_preview);
                    if(lyPreviewList == null)
                        return;

                    String strPackageName = m_context.getPackageName();
                    // With fewer than five images, the photo goes to the next free slot. For
                    // example, with two images it fills imgv_contents3 and the list grows to
                    // three.
                    String strViewId = "imgv_contents" + String.valueOf(m_arrSelectedImageItems.size()+1);
                    int nViewId = m_context.getResources().getIdentifier(strViewId, "id", strPackageName);
                    VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector) mBottomSheetView.findViewById(nViewId);
                    if(imgvContents == null)
                        return;


                    VillizineImageInfo imageInfo = new VillizineImageInfo(strImageUri, VillizineImageInfo.IMAGE_LOCAL);
                    m_arrSelectedImageItems.add(strImageUri);
                    if(imgvContents.isShown() == false)
                        imgvContents.setVisibility(View.VISIBLE);

                    imgvContents.setImageLocationKind(imageInfo.getImageLocationKind());
                    imgvContents.setDrawXDivideSize(3);

                    String strPreviewImageUri = imageInfo.getImageFullPath(m_context);

                    m_ImageLoader.displayImage(strPreviewImageUri, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener()
                    {
                        @Override
                        public void onLoadingComplete(String strImageUri, View view, Bitmap loadedImage)
                        {
                            Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                            imgvContents.setAnimation(anim);
                            anim.start();

                            if (lyPreviewList.isShown() == false)
                                lyPreviewList.setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;


            case DETAIL:

                // RETURN_MSG true removes the row at the stored position; otherwise the returned
                // item replaces it. A negative position is ignored.
                if(data == null)        return;
                if(m_listViewAdapter == null)   return;

                Bundle bundle = data.getExtras();
                VillizineCSNoticeInfo item = bundle.getParcelable("CSNOTICE_APT_INFO");
                if(item == null)
                    return;

                int nPosition = item.getListviewItemId();
                if(nPosition < 0)
                    return;

                Boolean bRet = bundle.getBoolean("RETURN_MSG");
                if(bRet)
                {
                    m_listViewAdapter.deleteItem(nPosition);
                }
                else
                {
                    m_listViewAdapter.setItem(nPosition, item);
                }
                m_listViewAdapter.notifyDataSetChanged();

                break;

        }
    }


    /**
     * Completes the camera or album action that waited on a permission request, with the same API
     * 33 split as the click handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if(Build.VERSION.SDK_INT < 33)
        {
            if(requestCode == m_PermissionChk.REQ_UEST_CAMERA)
            {
                // Both permissions must be held; once they are, the photo is taken as if the first
                // check had passed.
                if(grantResults.length > 0 && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_CAMERA) && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM))
                {
                    m_strCurrentPhotoPath = m_imagePickerManager.doTakePhotoAction();
                    return;
                }

                // When AllChkPermission holds for both permissions nothing more is done; otherwise
                // NaverAskPermission is called with a label naming them.
                if(m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_CAMERA) && m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM))
                    return;
                else m_PermissionChk.NaverAskPermission("카메라, 저장공간");

            }
            else if(requestCode == m_PermissionChk.REQ_READ_EXTERNAL_STORAGE)
            {
                // Only the first grant result is checked, because a single permission was
                // requested.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    m_imagePickerManager.doTakeAlbumAction(m_arrSelectedImageItems, 5);
                    return;
                }
                else if(m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_ALBUM))
                    return;
                else m_PermissionChk.NaverAskPermission("저장공간");
            }
        }
        else
        {
            if(requestCode == m_PermissionChk.REQ_UEST_CAMERA)
            {
                if(grantResults.length > 0 && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_CAMERA) && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES))
                {
                    m_strCurrentPhotoPath = m_imagePickerManager.doTakePhotoAction();
                    return;
                }

                if(m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_CAMERA) && m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES))
                    return;
                else m_PermissionChk.NaverAskPermission("카메라, 사진 및 동영상");

            }
            else if(requestCode == m_PermissionChk.REQ_READ_MEDIA_IMAGES)
            {
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    m_imagePickerManager.doTakeAlbumAction(m_arrSelectedImageItems, 5);    // 5장 선택가능하다고 전달
                    return;
                }
                else if(m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES))
                    return;
                else m_PermissionChk.NaverAskPermission("사진 및 동영상");
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i)
    {

    }

    /**
     * Loads the next page when the last rows come into view. With 12 items in total and 5 visible,
     * a first visible index of 7 or more triggers it. An empty list, with a total of 0, never
     * triggers it, and the lock flags stop a repeat while a request runs.
     */
    @Override
    public void onScroll(AbsListView absListView, int nFirstVisibleItem, int nVisibleItemCount, int nTotalItemCount)
    {
        if(nFirstVisibleItem >= (nTotalItemCount-nVisibleItemCount) && (nTotalItemCount != 0) && (m_bLockListView == false) && (m_bLockScroll == false))
        {
            refreshActivity();
        }
    }

    /**
     * Each slot view carries its index, 0 to 4, as its content description. The image at that
     * index is removed, so the later images move up one slot, and the previews are redrawn.
     */
    public void onSelectedListItemClick(View v)
    {
        if(v == null)
            return;

        String strPosition = v.getContentDescription().toString();
        if(strPosition != null && strPosition.contentEquals("") == false)
        {
            int nPosition = Integer.parseInt(strPosition);
            if(nPosition >= 0 && 5 > nPosition)
            {
                m_arrSelectedImageItems.remove(nPosition);

                LinearLayout lySelectedListItems = (LinearLayout) mBottomSheetView.findViewById(R.id.ly_preview);
                if(lySelectedListItems == null)
                    return;

                ImageBottomSeet();
            }
        }
    }

    /**
     * Redraws all five preview slots from m_arrSelectedImageItems, hiding slots past the end of
     * the list, and hides the whole row when the list is empty. Paths are passed to the image
     * loader as stored.
     */
    public void ImageBottomSeet()
    {
        String strPackageName = m_context.getPackageName();
        if(strPackageName == null || strPackageName.contentEquals(""))
            return;

        LinearLayout lyPreviewList = (LinearLayout) mBottomSheetView.findViewById(R.id.ly_preview);
        if(m_arrSelectedImageItems.size() <= 0)
        {
            lyPreviewList.setVisibility(View.GONE);
            return;
        }
        for(int i=0; i<5; i++)
        {                        
            String strViewId = "imgv_contents" + String.valueOf(i+1);
            int nViewId = m_context.getResources().getIdentifier(strViewId, "id", strPackageName);
            VillizineImagePreviewSelector imgvContents = (VillizineImagePreviewSelector) mBottomSheetView.findViewById(nViewId);
            if(imgvContents == null)
                continue;

            if(m_arrSelectedImageItems.size() <= i)
            {
                imgvContents.setVisibility(View.INVISIBLE);
            }
            else
            {
                if(imgvContents.isShown() == false)
                    imgvContents.setVisibility(View.VISIBLE);

                String strPreviewImageUri = m_arrSelectedImageItems.get(i);
                imgvContents.setImageLocationKind(1); //1: album 
                imgvContents.setDrawXDivideSize(3);

                m_ImageLoader.displayImage(strPreviewImageUri, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                    {
                        Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                        imgvContents.setAnimation(anim);
                        anim.start();

                        if(lyPreviewList.isShown() == false)
                            lyPreviewList.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }
}
