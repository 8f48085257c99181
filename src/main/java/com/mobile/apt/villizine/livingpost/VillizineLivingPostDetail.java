/*
 * Shows one living-post entry and its reply thread. The post's id arrives in a parcelable row item
 * among the intent extras. refresh posts a detail_livingpost request through
 * HttpEncryptCommThread, and m_handlerDetailLivingPost fills the header texts and then either a
 * WebView or up to five images. setReplyList fetches replies in pages on scroll, on load-more
 * clicks and on sort changes, and m_handlerReplyList keeps the child views of m_lyReplyList and
 * the list m_arrReplyInfos in the same order. Insert, edit and delete go through dialogs that
 * patch the views and list directly or trigger a refetch, and Back hands the updated counts to the
 * caller.
 */
package com.mobile.apt.villizine.livingpost;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineClipboardManager;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineReplyInfo;
import com.mobile.apt.villizine.baseclass.VillizineReplyInfoLayout;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.mobile.apt.villizine.util.VillizineReplyContextMenuDlg;
import com.mobile.apt.villizine.util.VillizineReplyEditDlg;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class VillizineLivingPostDetail extends BaseActivity {

    private static final String TAG = "VillizineLivingPostDetail";

    /**
     * Request code for the splash screen that onInit starts when no user is logged in;
     * onActivityResult matches it to resume loading.
     */
    private static final int SPLASH = 0;
    /**
     * Number of replies asked for per page while the content is taller than the scroll view; the
     * other cases in setReplyList ask for 10.
     */
    private static final int LIMITCNT = 5;
    private static final int DELETEREPLY = 0;
    private static final int COPYCLIPBOARD = 1;
    private static final int EDITREPLY = 2;

    /**
     * Row item from the calling list. Its living id selects the post, and onBackPressed writes the
     * new hit and reply counts into it before returning it.
     */
    private VillizineLivingPostListRowItem m_rowItem;

    private String   m_strLivingId;
    private String   m_strServiceURL;
    private String   m_strReplyServiceURL;

    private TextView m_txtvStatus;
    private TextView m_txtvStatusLine;
    private TextView m_txtvCategory;
    private TextView m_txtvStartEndDate;

    private TextView m_txtvSubject;
    private TextView m_txtvContents;
    /**
     * Sent as HitGate with the detail request; setLivingPostDetail turns a null from the extras
     * into an empty string.
     */
    private String   m_strHitGate = "";

    private TextView m_txtvHitCount;
    private TextView m_txtvReplyCount;

    private TextView m_txtvSortByLatest;
    private TextView m_txtvSortByRegister;

    /**
     * Reply data in the same order as the child views of m_lyReplyList. Delete and reply-to
     * insertion rely on this to turn a view position into a list position and back.
     */
    private ArrayList<VillizineReplyInfo> m_arrReplyInfos;
    /**
     * Replies received so far in the current response after a sort change. Its size is the next
     * position to overwrite, and it is cleared when that response has been processed.
     */
    private ArrayList<VillizineReplyInfo> m_arrChangeReplyInfos;
    //ReplyContextMenu
    private VillizineReplyInfoLayout m_replyInfoLayoutLongClick = null;
    private VillizineReplyInfo       m_replyInfoLongClick       = null;

    private LayoutInflater m_Inflater = null;
    private LinearLayout  m_lyReplyMore = null;
    private LinearLayout  m_lyReplyList = null;
    /**
     * True while a select_reply request is in flight. setReplyList and deleteReply return at once
     * while it is set, and m_handlerReplyList clears it.
     */
    private boolean       m_bLockRequest = false;

    /**
     * False while the splash screen is open for login, which makes refresh do nothing until a
     * RESULT_OK comes back.
     */
    private boolean m_bSplashActivity = true;

    /**
     * Reply order sent as ReplyType. "1" is the default and is set by the register label; "0" is
     * set by the latest label. It also decides where a newly written top-level reply is shown.
     */
    private String  m_strSortType = "1";
    private String  m_strDeleteReplyId = "";

    private WebView m_webLivingPost;
    private WebSettings m_WebSettings;
    private LinearLayout m_lyImageContainer;
    private int m_nListviewItemId;

    private ViewTreeObserver.OnScrollChangedListener m_onScrollChangedListener;
    private ScrollView m_scrview;
    /**
     * Set by the scroll listener: true when the content is taller than the scroll view, false when
     * it fits. When false, the next page asks for 10 replies instead of LIMITCNT.
     */
    private boolean m_isScroll = true;
    /**
     * Set by the sort labels. It tells setReplyList to drop the paging cursor, and tells the
     * response handler to overwrite existing rows from position 0 instead of appending.
     */
    private boolean m_isChanged = false;
    /**
     * Set when a sort label is pressed while a reply request is still running. The handler then
     * discards that older response and issues a fresh request with the new sort.
     */
    private boolean m_bSortPending = false;
    /**
     * Cleared when the server returns no reply rows, which stops the scroll-to-bottom loads; each
     * sort change sets it again.
     */
    private boolean m_isCall = true;
    /**
     * Set after a top-level reply is written under sort "1". The next request then sends ReplyAll,
     * and the first reply view added afterwards scrolls the page to the bottom and clears the
     * flag.
     */
    private boolean m_isReplyInsert = false;
    /**
     * Supplies REQ_WRITE_EXTERNAL_STORAGE, the request code that onRequestPermissionsResult reacts
     * to.
     */
    public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);

    /**
     * Reads the row item and hit gate before super.onCreate, so the fields already hold them if
     * the base class's onCreate reaches any callback that uses them. With no extras both end up
     * null; refresh reads the same extras again later.
     */
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        Intent intent = getIntent();
        if( intent != null )
        {
            Bundle extras = intent.getExtras();
            m_rowItem = extras != null ? extras.getParcelable( "LIVINGPOST_ROWITEM" ) : null;
            m_strHitGate  = extras != null ? extras.getString( "HIT_GATE" ) : null;
        }

        super.onCreate( savedInstanceState );
    }

    /**
     * Binds the views this activity uses. onInit depends on this having run first, since
     * initReplyLayout needs m_Inflater and m_lyReplyMore and the scroll listener needs m_scrview.
     */
    @Override
    protected void onRegisterHandler()
    {
        m_lyMainChangeSize         = (LinearLayout)findViewById( R.id.ly_mainchangesize );

        m_scrview          = (ScrollView)findViewById( R.id.scrview );

        m_txtvStatus        = (TextView) findViewById( R.id.txtv_livingpost_status );;
        m_txtvStatusLine        = (TextView) findViewById( R.id.txtv_livingpost_status_line );;
        m_txtvCategory      = (TextView) findViewById( R.id.txtv_livingpost_category );;
        m_txtvStartEndDate = (TextView) findViewById( R.id.txtv_livingpost_startenddate );
        m_txtvSubject       = (TextView) findViewById( R.id.txtv_subject );
        m_txtvContents      = (TextView) findViewById( R.id.txtv_contents );

        m_txtvHitCount    = (TextView) findViewById( R.id.txtv_hitcount );
        m_txtvReplyCount  = (TextView) findViewById( R.id.txtv_replycount );

        m_Inflater       = (LayoutInflater)getSystemService( LAYOUT_INFLATER_SERVICE );
        m_lyReplyMore = (LinearLayout) findViewById( R.id.ly_replymore );
        m_lyReplyList = (LinearLayout) findViewById( R.id.ly_replylist );

        m_webLivingPost = (WebView) findViewById( R.id.web_living_post );
        m_WebSettings = m_webLivingPost.getSettings();

        m_lyImageContainer = (LinearLayout) findViewById( R.id.ly_image_container );
    }

    /**
     * Gives the header the default left button and the living-post title.
     */
    @Override
    protected void onInitTopHeaderLayout()
    {
        TopHeaderLayout tl = getTopHeaderLayout();
        if( tl == null ) return;

        tl.setLeftButtonDefaultSetting( true );

        tl.setCustomTitle( true );
        tl.setCustomTitleTextResource( R.string.submain_title_livingpost );
    }

    /**
     * Stores the new intent so a later refresh reads the row item and hit gate from it instead of
     * from the intent that first opened the screen.
     */
    @Override
    protected void onNewIntent( Intent intent )
    {
        super.onNewIntent( intent );
        if( intent != null )
            setIntent( intent );
    }

    /**
     * Copies the on-screen hit and reply counts back into m_rowItem, since insert and delete may
     * have changed them. It then returns the item under LIVINGPOST_ROWITEM with RESULT_OK so the
     * calling list can update its row. Empty texts leave the row item's values as they were.
     */
    @Override
    public void onBackPressed()
    {
        //Back 하며 VillizineLivingPostListRowItem에 변경된 댓글 수 set
        String strReplyCount = m_txtvReplyCount.getText().toString();
        if( strReplyCount != null && !strReplyCount.contentEquals( "" ) )
            m_rowItem.setReplyCount( strReplyCount );

        //Back 하며 VillizineLivingPostListRowItem에 변경된 조회 수 set
        String strHitCount = m_txtvHitCount.getText().toString();
        if( strHitCount != null && !strHitCount.contentEquals( "" ) )
            m_rowItem.setHitCount( strHitCount );

        Intent intent = new Intent();
        intent.putExtra( "LIVINGPOST_ROWITEM", m_rowItem );
        setResult( Activity.RESULT_OK, intent );

        finish();
        // Same slide-out animation that finishActivity uses.
        overridePendingTransition( R.anim.left_in_activity, R.anim.right_out_activity );
    }

    @Override
    protected void onInit()
    {
        // Without a login, the splash screen is opened for a result and m_bSplashActivity is
        // cleared, so the refresh at the end of this method skips loading. onActivityResult
        // reloads once the splash returns RESULT_OK.
        if(!g_App.isLogin()){
            Intent intent = new Intent(this, VillizineSplash.class);
            startActivityForResult(intent, SPLASH);
            m_bSplashActivity = false;
        }

        // Both endpoints hang off the server root: one for the post detail, one for all reply
        // operations.
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_livingpost.jsp";
        m_strReplyServiceURL = g_App.getWAS_ROOT() + "apt_reply.jsp";

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,
                ( g_App.getDisplayWidth() / 4 ) );
        initReplyLayout();

        m_arrReplyInfos = new ArrayList<VillizineReplyInfo>();
        m_arrChangeReplyInfos = new ArrayList<VillizineReplyInfo>();

        // Drives reply paging. diff is how far the content can scroll. With a content height of
        // 2000 pixels and a scroll view of 1200, diff is 800, so a page is requested once scrollY
        // reaches 780 (within SIZE pixels of the bottom) and m_isCall is still set.
        m_onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener()
        {
            @Override
            public void onScrollChanged()
            {

                View view = m_scrview.getChildAt(0);
                if (view == null)
                    return;

                int diff = (view.getMeasuredHeight() - m_scrview.getHeight());
                int scrollViewHeight = m_scrview.getHeight();
                int viewHeight = view.getMeasuredHeight();

                // When the content fits on screen, no scroll can reach the bottom, so the next
                // page is requested straight away. It asks for 10 rows, since m_isScroll is false,
                // and m_bLockRequest keeps these repeated calls from stacking requests.
                if (viewHeight > scrollViewHeight)
                    m_isScroll = true;
                else
                {
                    m_isScroll = false;
                    setReplyList();
                }

                final int SIZE = 20;
                if ( m_scrview.getScrollY() >= (diff - SIZE) && m_isCall )
                    setReplyList();
            }
        };

        m_scrview.getViewTreeObserver().addOnScrollChangedListener(m_onScrollChangedListener);

        // Loads the post and its first reply page, unless a splash was just started above.
        refresh();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );

        // A cancelled or failed splash leaves m_bSplashActivity false, so the screen stays empty.
        if( resultCode != Activity.RESULT_OK ) return;
        if( requestCode == SPLASH )
        {
            m_bSplashActivity = true;
            refresh();
        }
    }

    /**
     * 댓글 더보기 View
     */
    private void initReplyLayout()
    {
        // Adds the sort bar to m_lyReplyMore and hooks both sort labels to m_onClickListener. The
        // register label starts black because m_strSortType starts at "1".
        LinearLayout replyMoreLayout = (LinearLayout)m_Inflater.inflate( R.layout.layout_reply_more_v2, null );
        replyMoreLayout.setVisibility( View.VISIBLE );

        if( m_lyReplyMore != null )
        {
            m_lyReplyMore.setVisibility( View.VISIBLE );
            m_lyReplyMore.addView( replyMoreLayout );
        }

        m_txtvSortByLatest   = (TextView)replyMoreLayout.findViewById( R.id.txt_sortby_latest );
        m_txtvSortByLatest.setOnClickListener( m_onClickListener );
        m_txtvSortByRegister = (TextView)replyMoreLayout.findViewById( R.id.txt_sortby_register );
        m_txtvSortByRegister.setOnClickListener( m_onClickListener );

        m_txtvSortByRegister.setTextColor(VillizineLivingPostDetail.this.getResources().getColor(R.color.vzBlack));

        m_txtvSortByLatest.setVisibility( View.VISIBLE );
        m_txtvSortByRegister.setVisibility( View.VISIBLE );
    }

    /**
     * Runs only when no splash is pending. It re-reads the extras, which may come from
     * onNewIntent, and takes the living id from the row item when one exists; otherwise the old id
     * stays. It then asks for the detail and the first reply page.
     */
    private void refresh()
    {
        if(m_bSplashActivity){
            if( getIntent() != null )
            {
                Bundle extras = getIntent().getExtras();
                m_rowItem = extras != null ? extras.getParcelable( "LIVINGPOST_ROWITEM" ) : null;
                m_strHitGate  = extras != null ? extras.getString( "HIT_GATE" ) : null;
            }


            if( m_rowItem != null )
                m_strLivingId = m_rowItem.getLivingId();

            setLivingPostDetail();
            setReplyList();
        }
    }

    /**
     * When SubMain List RowItem Click
     * Get Data(ID, Category...), Display
     */
    private void setLivingPostDetail()
    {
        // Sends the detail request. The user id is sent only while logged in and the apartment
        // code only when non-empty; otherwise empty strings go out. m_handlerDetailLivingPost
        // closes the wait dialog opened here.
        if( m_strLivingId.contentEquals( "" ) ) return;

        String strUserId       = "";
        String strUserAptCode = "";
        VillizineUserInfo userInfo = g_App.getLoginUserInfo();
        if( userInfo != null )
        {
            strUserAptCode = ( ( userInfo.strAptCode == null ) || ( userInfo.strAptCode.equals( "" ) ) ) ? "" : userInfo.strAptCode;
            strUserId      = g_App.isLogin() ? userInfo.strUserId : "";
        }

        if( m_strHitGate == null || m_strHitGate.contentEquals( "" ) )
            m_strHitGate = "";

        showWaitDialog( true, "", "" );

        HttpEncryptCommThread httpComm = new HttpEncryptCommThread( this, m_handlerDetailLivingPost );
        httpComm.setStrPostURL( m_strServiceURL );
        httpComm.setBuffer( "SID", "detail_livingpost" );
        httpComm.setBuffer( "LivingId", m_strLivingId );
        httpComm.setBuffer( "UserId", strUserId );
        httpComm.setBuffer( "UserAptCode", strUserAptCode );
        httpComm.setBuffer( "HitGate", m_strHitGate );
        httpComm.start();
    }

    /**
     * Handles the detail response on the main thread. A missing network, missing counts or zero
     * rows return quietly. A column count under 15 closes the screen through finishActivity,
     * because the parsing below reads 15 fields.
     */
    Handler m_handlerDetailLivingPost = new Handler()
    {
        public void handleMessage( Message msg )
        {
            super.handleMessage( msg );

            showWaitDialog( false, "", "" );

            Bundle bundle = msg.getData();
            if( bundle == null ) return;

            String strNetwork = bundle.getString( "NETWORK" );
            if( strNetwork != null && strNetwork.contentEquals( "NONE" ) )
            {
                showToast( "wifi나 데이터 연결 상태를 확인해주세요." );
                return;
            }

            String strResult = bundle.getString( "RESULT" );
            if( strResult != null && strResult.contentEquals( "SUCCESS" ) )
            {
                String strRowCount = bundle.getString( "ROW_COUNT" );
                if( strRowCount == null || strRowCount.contentEquals( "" ) ) return;
                String strColCount = bundle.getString( "COL_COUNT" );
                if( strColCount == null || strColCount.contentEquals( "" ) ) return;

                int nRowCnt = Integer.parseInt( strRowCount );
                if( nRowCnt <= 0 ) return;
                int nColCnt = Integer.parseInt( strColCount );
                if( nColCnt <= 0 || nColCnt < 15 )
                {
                    finishActivity();
                    return;
                }

                String strStartDate, strEndDate, strStatus, strSubject, strContents,
                        strCategory, strHitCount, strDate, strReplyCount, strWebViewUrl;

                String strImageUrl = "";

                // Fields by position: 0 start, 1 end, 2 status, 3 category, 4 date, 5 subject, 6
                // contents, 7 to 11 five image paths, 12 hit count, 13 web URL, 14 reply count.
                ArrayList<String> arrList = bundle.getStringArrayList( "DATA" );;
                if( arrList != null && arrList.size() > 0 )
                {
                    strStartDate = arrList.get( 0 );
                    strEndDate   = arrList.get( 1 );
                    strStatus    = arrList.get( 2 );
                    strCategory  = arrList.get( 3 );
                    strDate      = arrList.get( 4 );
                    strSubject   = arrList.get( 5 );
                    strContents  = arrList.get( 6 );

                    ArrayList<String> arrFullImageURL = new ArrayList<String>();
                    // nIndex is pre-incremented, so the loop reads positions 7 to 11 and the three
                    // reads after it get 12, 13 and 14. Empty paths are skipped, so the URL list
                    // is packed: paths only at 7 and 9 give a two-entry list, shown in the first
                    // two image views.
                    int     nIndex       = 6;
                    for( int i = 0; i < 5; i++ )
                    {
                        strImageUrl = arrList.get( ++nIndex );
                        if( strImageUrl != null && !strImageUrl.contentEquals( "" ) )
                        {
                            strImageUrl = FileUtility.getEncodingPath( strImageUrl );
                            arrFullImageURL.add( StringUtility.getFullImageURL( g_App.getIMG_ROOT(),
                                    strImageUrl ) );
                        }
                    }

                    strHitCount       = arrList.get( ++nIndex );
                    strWebViewUrl = arrList.get( ++nIndex );
                    strReplyCount = arrList.get( ++nIndex );

                    viewDetail( strStartDate, strEndDate, strStatus, strCategory, strDate, strSubject,
                            strContents, strHitCount, strReplyCount, arrFullImageURL, strWebViewUrl );
                }
            }
            else
            {
                // Any result other than SUCCESS shows the default error text followed by the
                // server's ERRMSG.
                String strErrMsg = bundle.getString( "ERRMSG" );
                VillizineAlertDialog.showCustomAlertDialog( m_context, VillizineErrorCode.getDefaultErrorMessage() +
                        ( "\n" + strErrMsg ) );
            }
        }
    };

    /**
     * Used when the detail response lacks fields. It shows a no-data toast and closes with the
     * same animation as Back.
     */
    private void finishActivity()
    {
        showToast( "조회된 데이터가 없습니다.\n다시 시도해 주세요." );
        finish();
        overridePendingTransition( R.anim.left_in_activity, R.anim.right_out_activity );
    }

    /**
     * Fills the header texts, then shows the post body either as a web page or as images, not
     * both.
     */
    private void viewDetail( String strStartDate, String strEndDate, String strStatus, String strCatetory,
                             String strDate, String strSubject, String strContents, String strHitCount, String strReplyCount,
                             ArrayList<String> arrImageFullURLs, String strWebViewUrl )
    {
        // The row item class derives the shown status from the dates and the raw status. Codes 1
        // to 5 pick a label and a color for both the status text and its line; any other value
        // leaves them as the layout set them.
        strStatus = VillizineLivingPostListRowItem.getStatus( strStartDate, strEndDate, strStatus );
        if( strStatus != null && !strStatus.contentEquals( "" ) )
        {
            if( strStatus.contentEquals( "1" ) /* 모집예정 */ )
            {
                m_txtvStatus.setText( R.string.livingpost_ready );
                m_txtvStatus.setTextColor( getResources().getColor( R.color.villizine_backcolor_darkgrey ) );
                m_txtvStatusLine.setTextColor( getResources().getColor( R.color.villizine_backcolor_darkgrey ) );
            }
            else if( strStatus.contentEquals( "2" ) /* 진행중 */ )
            {
                m_txtvStatus.setText( R.string.livingpost_ongoing );
                m_txtvStatus.setTextColor( getResources().getColor( R.color.villizine_new_green ) );
                m_txtvStatusLine.setTextColor( getResources().getColor( R.color.villizine_new_green ) );
            }
            else if( strStatus.contentEquals( "3" ) /* 마감 */ )
            {
                m_txtvStatus.setText( R.string.livingpost_closed );
                m_txtvStatus.setTextColor( getResources().getColor( R.color.villizine_backcolor_grey ) );
                m_txtvStatusLine.setTextColor( getResources().getColor( R.color.villizine_backcolor_grey ) );
            }
            else if( strStatus.contentEquals( "4" ) /* 조기 마감 */ )
            {
                m_txtvStatus.setText( R.string.livingpost_earlyclosed );
                m_txtvStatus.setTextColor( getResources().getColor( R.color.villizine_backcolor_grey ) );
                m_txtvStatusLine.setTextColor( getResources().getColor( R.color.villizine_backcolor_grey ) );
            }
            else if( strStatus.contentEquals( "5" ) )
            {
                m_txtvStatus.setText( R.string.livingpost_soldout );
                m_txtvStatus.setTextColor( getResources().getColor( R.color.villizine_backcolor_grey ) );
                m_txtvStatusLine.setTextColor( getResources().getColor( R.color.villizine_backcolor_grey ) );
            }
        }

        String strCategory = VillizineLivingPostListRowItem.getCategoryComment( strCatetory );
        m_txtvCategory.setText( strCategory );

        // Builds the period text in yyyy.MM.dd HH:mm: start only gives "start ~ ", end only gives
        // " ~ end", and both give "start ~ end". An empty result shows the no-limit text instead
        // of the period prefix.
        String strDateTime = "";
        if( strStartDate != null && !strStartDate.contentEquals( "" ) )
            strDateTime += DateUtility.formattedDate( strStartDate, "yyyyMMddHHmmss",
                    "yyyy.MM.dd HH:mm" ) + " ~ ";
        if( strEndDate != null && !strEndDate.contentEquals( "" ) )
        {
            if( strDateTime.contentEquals( "" ) )
                strDateTime += " ~ ";
            strDateTime += DateUtility.formattedDate( strEndDate, "yyyyMMddHHmmss",
                    "yyyy.MM.dd HH:mm" );
        }

        if( strDateTime != null && !strDateTime.contentEquals( "" ) )
        {
            strDateTime = "기간  |  " + strDateTime;
            m_txtvStartEndDate.setText( strDateTime );
        }
        else
        {
            m_txtvStartEndDate.setText( "기간 제한 없음" );
        }

        // Empty values keep whatever the layout holds, including the hit and reply counts that
        // onBackPressed later copies back.
        if( strSubject != null && !strSubject.contentEquals( "" ) )
            m_txtvSubject.setText( strSubject );

        if( strContents != null && !strContents.contentEquals( "" ) )
            m_txtvContents.setText( strContents );

        if( strHitCount != null && !strHitCount.contentEquals( "" ) )
            m_txtvHitCount.setText( strHitCount );

        if( strReplyCount != null && !strReplyCount.contentEquals( "" ) )
            m_txtvReplyCount.setText( strReplyCount );

        // A web URL wins: the image container is hidden and the page is loaded. Without one, the
        // web view is hidden and the image views are filled.
        if( strWebViewUrl == null || strWebViewUrl.contentEquals( "" ) )
        {
            m_webLivingPost.setVisibility(View.GONE);
            viewImages( arrImageFullURLs );
        }
        else
        {
            m_lyImageContainer.setVisibility(View.GONE);
            setWebView( strWebViewUrl );
        }
    }

    /**
     * Loads the page with JavaScript on, overview fit, pinch zoom without on-screen buttons, media
     * playback without a user gesture and no cache. WebViewClientClass handles link navigation.
     */
    private void setWebView( String strWebViewUrl )
    {
        if( strWebViewUrl == null || strWebViewUrl.contentEquals( "" ) )
        {
            showToast( "url이 존재하지 않아 열 수 없습니다." );
            return;
        }

        m_webLivingPost.loadUrl( strWebViewUrl );

        m_WebSettings.setJavaScriptEnabled( true );
        m_WebSettings.setLoadWithOverviewMode( true );
        m_WebSettings.setUseWideViewPort( true );
        m_WebSettings.setBuiltInZoomControls( true );
        m_WebSettings.setDisplayZoomControls( false );
        m_WebSettings.setMediaPlaybackRequiresUserGesture( false );
        m_WebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        m_webLivingPost.setWebViewClient( new WebViewClientClass() );
    }

    /**
     * Keeps links inside the web view, except those on the two listed hosts, which go to whatever
     * app handles ACTION_VIEW for them. Returning true in both branches tells the web view the
     * load has been taken care of here.
     */
    private class WebViewClientClass extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            if( -1 < url.indexOf( "store.kakao.com" ) || -1 < url.indexOf( "pf.kakao.com" ) )
            {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
            else
                view.loadUrl(url);

            return true;
        }
    }

    /**
     * Sizes the web view to the display height minus twice the header height; with a 1920-pixel
     * display and a 150-pixel header that is 1620.
     */
    private void setWebViewHeight()
    {
        int nTopHeaderHeight = m_TopHeader.getHeight();
        int nWebViewHeight;
        int nDisplayHeight = g_App.getDisplayHeight();
        int nMinus = ( nTopHeaderHeight * 2 );

        nWebViewHeight = nDisplayHeight - nMinus;
        ViewGroup.LayoutParams lp;
        lp = m_webLivingPost.getLayoutParams();
        lp.height = nWebViewHeight;
        m_webLivingPost.requestLayout();
    }

    /**
     * Walks the five fixed image views in order. View i gets the i-th URL, or an empty string past
     * the end of the list, which hides it.
     */
    private void viewImages( ArrayList<String> arrImageFullURLs )
    {
        Integer imgId[] = { R.id.imgv_contents1, R.id.imgv_contents2, R.id.imgv_contents3,
                R.id.imgv_contents4, R.id.imgv_contents5 };
        ImageView imageView;
        for( int i = 0 ; i < imgId.length; i++ )
        {
            imageView = (ImageView)findViewById( imgId[i] );
            if( imageView == null ) continue;

            String strFullURL = "";
            if( i < arrImageFullURLs.size() )
                strFullURL = arrImageFullURLs.get( i );

            viewImage( imageView, i, strFullURL, arrImageFullURLs );
        }
    }

    /**
     * Hides the view for an empty URL. Otherwise it stores the position, URL and whole URL list as
     * tags, so other code holding the view can recover them, and lets ImageLoader load the image
     * with a fade-in once the bitmap arrives.
     */
    private void viewImage( ImageView imageView, int nIndex, String strImageFullURL, ArrayList<String> arrImageFullURLs )
    {
        if( imageView == null ) return;

        if( strImageFullURL == null || strImageFullURL.contentEquals( "" ) )
            imageView.setVisibility( View.GONE );
        else
        {
            imageView.setVisibility( View.VISIBLE );
            imageView.setTag( R.string.index, nIndex );
            imageView.setTag( R.string.imageurl, strImageFullURL );
            imageView.setTag( R.string.arr_imageurl, arrImageFullURLs );

            ImageLoader.getInstance().displayImage( strImageFullURL, imageView,
                    ( (GlobalApplication)m_context.getApplicationContext() ).getDisplayImageOptions(), new SimpleImageLoadingListener()
                    {
                        @Override
                        public void onLoadingComplete( String imageUri, View view, Bitmap loadedImage )
                        {
                            Animation anim = AnimationUtils.loadAnimation( m_context, R.anim.fadein );
                            view.setAnimation( anim );
                            anim.start();
                        }
                    });
        }
    }

    //Set Reply View
    /**
     * Comment Object(VillizineReplyInfo)'s Data on View
     */
    private void setReplyList()
    {
        // Builds one select_reply request. Nothing is sent without a living id or while another
        // reply request holds m_bLockRequest. The lock is taken here and released by
        // m_handlerReplyList.
        if( m_strLivingId == null || m_strLivingId.contentEquals( "" ) )
            return;

        if( m_bLockRequest ) return;
        m_bLockRequest = true;

        HttpEncryptCommThread httpComm = new HttpEncryptCommThread( this, m_handlerReplyList );
        httpComm.setStrPostURL( m_strReplyServiceURL );
        httpComm.setBuffer( "SID", "select_reply" );
        httpComm.setBuffer( "PostId", m_strLivingId );

        VillizineReplyInfoLayout replyInfoLayout = null;
        VillizineReplyInfo info = null;

        // Paging cursor: walks the reply views from the last one back and sends the id of the last
        // top-level reply (depth "0"), so the server continues after it. After a sort change the
        // cursor is left out and the page starts from the beginning.
        if(m_lyReplyList.getChildCount() > 0 && !m_isChanged) {
            for(int i = m_lyReplyList.getChildCount() - 1; i >= 0; i--){
                replyInfoLayout = (VillizineReplyInfoLayout)m_lyReplyList.getChildAt(i);
                info = replyInfoLayout.getReplyInfo();
                if(info != null && "0".equals(info.getReplyDepth())){
                    break;
                }else{
                    info = null;
                }
            }

            if(info != null)
                httpComm.setBuffer( "ReplyId", replyInfoLayout.getReplyInfo().getReplyId());
        }

        //정렬 변경 시
        if(m_isChanged && m_arrReplyInfos != null && m_arrReplyInfos.size() > LIMITCNT) {
            // Page size is 10 in two cases: after a sort change when more than LIMITCNT replies
            // are held, so the rows kept by the sort label are all refetched, and when the content
            // fits on screen. Otherwise it is LIMITCNT. For example, 8 held replies at a sort
            // change ask for 10.
            httpComm.setBuffer( "LimitCnt", String.valueOf(10) );
        }
        else{
            if( !m_isScroll ){

                httpComm.setBuffer( "LimitCnt", String.valueOf(10) );
            }
            else{
                httpComm.setBuffer( "LimitCnt", String.valueOf(LIMITCNT) );
            }
        }

        // After a top-level reply is written under sort "1", ReplyAll is sent with this request.
        if(m_isReplyInsert){
            httpComm.setBuffer("ReplyAll", "1");
        }

        httpComm.setBuffer( "ReplyType", m_strSortType );
        httpComm.setBuffer( "MenuId", "05" );

        // An empty user id is sent when nobody is logged in.
        String strUserId       = g_App.getLoginUserInfo() != null ? g_App.getLoginUserInfo().strUserId : "";
        httpComm.setBuffer( "UserId", strUserId );
        httpComm.start();
    }

    /**
     * Handles a reply page on the main thread. It either appends the rows or, after a sort change,
     * overwrites existing rows position by position.
     */
    Handler m_handlerReplyList = new Handler()
    {
        public void handleMessage( Message msg )
        {
            super.handleMessage( msg );

            // The lock is kept while finishing, so no new reply request starts while the screen
            // closes.
            if(!isFinishing())
                m_bLockRequest = false;

            // A sort change arrived while this request was running, so its rows follow the old
            // order. They are dropped and a request with the new sort is sent instead.
            if( m_bSortPending )
            {
                m_bSortPending = false;
                setReplyList();
                return;
            }

            Bundle bundle = msg.getData();
            if( bundle == null ) return;

            String strNetwork = bundle.getString( "NETWORK" );
            if( strNetwork != null && strNetwork.contentEquals( "NONE" ) )
            {
                showToast( "wifi나 데이터 연결 상태를 확인해주세요." );
                return;
            }

            String strResult = bundle.getString( "RESULT" );
            if( strResult != null && strResult.contentEquals( "SUCCESS" ) )
            {
                String strRestCnt = bundle.getString( "REST_COUNT" );
                if( strRestCnt == null || strRestCnt.contentEquals( "" ) ) return;

                String strRowCount = bundle.getString( "ROW_COUNT" );
                if( strRowCount == null || strRowCount.contentEquals( "" ) ) return;
                String strColCount = bundle.getString( "COL_COUNT" );
                if( strColCount == null || strColCount.contentEquals( "" ) ) return;

                // Zero rows means there is nothing more to page through, so m_isCall stops further
                // scroll loads until the next sort change.
                int nRowCnt = Integer.parseInt( strRowCount );
                if( nRowCnt <= 0 ){
                    m_isCall = false;
                    return;
                }

                int nColCnt = Integer.parseInt( strColCount );
                // Fewer than 8 columns ends processing; each row is then read as 10 consecutive
                // entries.
                if( nColCnt <= 0 || nColCnt < 8 ) return;

                String strReplyId      ,  strUserId      , strAptCode,
                        strNickName,    strImageThumb ,
                        strRegDate     ,  strContents    , strTargetNickName,
                        strReplyDepth,     strReplyState;

                ArrayList<String> arrList = bundle.getStringArrayList( "DATA" );
                if( arrList != null && arrList.size() > 0 )
                {
                    Boolean bClear = false;
                    int replyCount = m_lyReplyList.getChildCount();
                    if( replyCount == 0 )
                        bClear = true;

                    // Each reply occupies 10 consecutive entries
                    for( int i = -1; i < arrList.size() - 1; i += 10 ) {
                        // i starts at -1 and steps by 10, so each pass reads i+1 to i+10. With 20
                        // entries, the passes start at -1 and 9 and read 0 to 9 and 10 to 19; i =
                        // 19 ends the loop.
                        strReplyId = arrList.get(i + 1);
                        strUserId = arrList.get(i + 2);
                        strAptCode = arrList.get(i + 3);
                        strNickName = arrList.get(i + 4);
                        strImageThumb = arrList.get(i + 5);
                        strRegDate = arrList.get(i + 6);
                        strContents = arrList.get(i + 7);
                        strTargetNickName = arrList.get(i + 8);
                        strReplyDepth = arrList.get(i + 9);
                        strReplyState = arrList.get(i + 10);

                        VillizineReplyInfo replyInfo = new VillizineReplyInfo();
                        replyInfo.setReplyId(strReplyId);
                        replyInfo.setUserId(strUserId);
                        replyInfo.setUserAptCode(strAptCode);
                        replyInfo.setUserNickName(strNickName);
                        replyInfo.setImageThumb(strImageThumb);
                        replyInfo.setRegDate(strRegDate);
                        replyInfo.setContents(strContents);
                        replyInfo.setTargetUserNickName(strTargetNickName);
                        replyInfo.setReplyDepth(strReplyDepth);
                        replyInfo.setReplyState(strReplyState);

                        if(m_arrReplyInfos != null) {
                            // After a sort change, the n-th reply of this response replaces the
                            // n-th held reply, where n is how many were already placed from this
                            // response. With 10 held replies and 10 new ones, positions 0 to 9 are
                            // replaced. Without a sort change, or past the end of the list, the
                            // reply is appended.
                            int nPos = m_isChanged ? m_arrChangeReplyInfos.size() : -1;
                            if(nPos >= 0 && nPos < m_arrReplyInfos.size())
                                m_arrReplyInfos.set(nPos, replyInfo);
                            else
                                m_arrReplyInfos.add(replyInfo);
                        }

                        // The view goes to the same position as its list entry, keeping the two
                        // parallel.
                        if(m_isChanged) {
                            m_arrChangeReplyInfos.add(replyInfo);
                            int nIndex = m_arrChangeReplyInfos.indexOf(replyInfo);
                            addReplyItemSort(replyInfo, nIndex);
                        } else
                            addReplyItemSort(replyInfo);
                    }
                    // Ends the overwrite phase; the next page appends again.
                    m_arrChangeReplyInfos.clear();
                    m_isChanged = false;

                    if( m_lyReplyMore != null )
                    {
                        m_lyReplyMore.setVisibility( View.VISIBLE );
                    }
                }
            }
            else
            {
                String strErrMsg = bundle.getString( "ERRMSG" );
                VillizineAlertDialog.showCustomAlertDialog( m_context, VillizineErrorCode.getDefaultErrorMessage() +
                        ( "\n" + strErrMsg ) );
            }
        }
    };

    /**
     * 댓글 리스트에 아이템 추가
     */
    private void addReplyItem( VillizineReplyInfo replyInfo, int nIndex )
    {
        // Inserts a reply view at the top for -1, or at nIndex otherwise; nIndex must match the
        // position used in m_arrReplyInfos. The layout stores itself as its own tag, the shape
        // that m_onClickListener casts a tag to.
        if( replyInfo == null ) return;

        VillizineReplyInfoLayout layoutBody = new VillizineReplyInfoLayout( this, replyInfo, m_onClickListener );
        if( nIndex == -1 )
            m_lyReplyList.addView( layoutBody, 0 );
        else
            m_lyReplyList.addView( layoutBody, nIndex );
        layoutBody.setTag( layoutBody );
    }

    /**
     * During a sort change, replaces the view at nIndex, or appends when nIndex is past the last
     * view; otherwise appends. After a new top-level reply under sort "1", it scrolls to the
     * bottom. The scroll is posted so it runs after the new view has been laid out.
     */
    private void addReplyItemSort( VillizineReplyInfo replyInfo, int nIndex )
    {
        if( replyInfo == null ) return;

        VillizineReplyInfoLayout layoutBody = new VillizineReplyInfoLayout( this, replyInfo, m_onClickListener );
        if(m_isChanged){
            if(nIndex >= 0 && nIndex < m_lyReplyList.getChildCount()){
                m_lyReplyList.removeViewAt(nIndex);
                m_lyReplyList.addView( layoutBody, nIndex );
            }
            else
                m_lyReplyList.addView( layoutBody );
        }
        else
            m_lyReplyList.addView( layoutBody );

        layoutBody.setTag( layoutBody );
        if(m_isReplyInsert){
            if("1".equals(m_strSortType)){
                m_scrview.post(() -> m_scrview.fullScroll(View.FOCUS_DOWN));
                m_isReplyInsert = false;
            }
        }
    }

    /**
     * Appends a reply view at the end, as paging outside a sort change does. After a new top-level
     * reply under sort "1", it does the same posted scroll to the bottom as the other overload.
     */
    private void addReplyItemSort( VillizineReplyInfo replyInfo )
    {
        if( replyInfo == null ) return;

        VillizineReplyInfoLayout layoutBody = new VillizineReplyInfoLayout( this, replyInfo, m_onClickListener );
        m_lyReplyList.addView( layoutBody );
        layoutBody.setTag( layoutBody );
        if(m_isReplyInsert){
            if(m_strSortType != null){
                if(m_strSortType.contentEquals("1")) {
                    m_scrview.post(new Runnable() {
                        @Override
                        public void run() {
                            m_scrview.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                    m_isReplyInsert = false;
                }
            }
        }
    }

    /**
     * VillizineReplyInfoLayout, LinearLayout Click Event, TextView Click Event
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener()
    {
        // One listener serves the reply views and the sort labels. Every branch that touches a
        // reply needs the clicked view's tag to be its VillizineReplyInfoLayout, and returns
        // quietly for guests.
        public void onClick( View v )
        {
            VillizineReplyInfoLayout layout_parent = null;
            VillizineReplyInfo replyInfo = null;

            switch( v.getId() )
            {
                case R.id.btn_reply:
                    layout_parent = (VillizineReplyInfoLayout)v.getTag();
                    if( layout_parent == null ) return;
                    replyInfo = layout_parent.getReplyInfo();
                    if( replyInfo == null ) return;

                    // The reply button opens the copy, edit and delete menu.
                    if( !g_App.isLogin() ) return;
                    showReplyContextMenuDlg( replyInfo, layout_parent );
                    break;
                case R.id.ly_replylist_item:
                    layout_parent = (VillizineReplyInfoLayout)v.getTag();
                    if( layout_parent == null ) return;
                    replyInfo = layout_parent.getReplyInfo();
                    if( replyInfo == null ) return;

                    if( !g_App.isLogin() ) return;
                    // Tapping a reply or its author's nickname opens the editor in insert mode
                    // with that reply as the target. The block alert applies when dev mode is off,
                    // the current apartment code is "1" and the user level is not "6".
                    String strAptCode = g_App.getCurRequestAptCode();
                    VillizinePreference preference  = new VillizinePreference( m_context );
                    boolean bAppMode = preference.getValue( "PREF_DEV_MODE", false );
                    VillizineUserInfo userInfo = g_App.getLoginUserInfo();
                    if( !bAppMode && strAptCode.contentEquals( "1" ) && !userInfo.strUserLevel.contentEquals( "6" ) )
                    {
                        new AlertDialog.Builder( VillizineLivingPostDetail.this, R.style.custom_alert )
                                .setMessage( "빌리진 가상 아파트 모드에서는 댓글쓰기를 하실수 없습니다." )
                                .setPositiveButton( R.string.confirm, null )
                                .show();
                    }
                    else
                        showEditReplyDlg( replyInfo, 0  );
                    break;
                case R.id.txt_sortby_latest:
                    // Pressing the label already selected does nothing. Otherwise paging is
                    // re-enabled, the overwrite phase begins, and a running request is marked so
                    // its response gets replaced.
                    if( m_strSortType != null && m_strSortType.contentEquals( "0" ) ) return;
                    m_isCall = true;
                    m_strSortType = "0";
                    m_txtvSortByLatest.setTextColor(VillizineLivingPostDetail.this.getResources().getColor(R.color.vzBlack));
                    m_txtvSortByRegister.setTextColor(VillizineLivingPostDetail.this.getResources().getColor(R.color.villizine_text_verylightgrey));
                    m_isChanged = true;
                    if( m_bLockRequest ) m_bSortPending = true;
                    // Views and list are trimmed to the first 10, so they stay parallel and the
                    // 10-row refetch can overwrite every remaining row. If the lock is held, the
                    // setReplyList call below returns at once and the pending flag re-sends the
                    // request from the handler.
                    if(m_lyReplyList != null) {
                        if (m_lyReplyList.getChildCount() > 10)
                            m_lyReplyList.removeViews(10, m_lyReplyList.getChildCount() - 10);
                    }
                    if(m_arrReplyInfos != null) {
                        if (m_arrReplyInfos.size() > 10)
                            m_arrReplyInfos.subList(10, m_arrReplyInfos.size()).clear();
                    }
                    setReplyList();
                    break;
                // Same steps as the latest label, for sort "1".
                case R.id.txt_sortby_register:
                    if( m_strSortType != null && m_strSortType.contentEquals( "1" ) ) return;
                    m_isCall = true;
                    m_strSortType = "1";
                    m_txtvSortByLatest.setTextColor(VillizineLivingPostDetail.this.getResources().getColor(R.color.villizine_text_verylightgrey));
                    m_txtvSortByRegister.setTextColor(VillizineLivingPostDetail.this.getResources().getColor(R.color.vzBlack));
                    m_isChanged = true;
                    if( m_bLockRequest ) m_bSortPending = true;
                    if(m_lyReplyList != null) {
                        if (m_lyReplyList.getChildCount() > 10)
                            m_lyReplyList.removeViews(10, m_lyReplyList.getChildCount() - 10);
                    }
                    if(m_arrReplyInfos != null) {
                        if (m_arrReplyInfos.size() > 10)
                            m_arrReplyInfos.subList(10, m_arrReplyInfos.size()).clear();
                    }
                    setReplyList();
                    break;
                case R.id.txtv_usernickname:
                    layout_parent = (VillizineReplyInfoLayout)v.getTag();
                    if( layout_parent == null ) return;
                    replyInfo = layout_parent.getReplyInfo();
                    if( replyInfo == null ) return;

                    if( !g_App.isLogin() ) return;
                    strAptCode = g_App.getCurRequestAptCode();
                    preference  = new VillizinePreference( m_context );
                    bAppMode = preference.getValue( "PREF_DEV_MODE", false );
                    userInfo = g_App.getLoginUserInfo();
                    if( !bAppMode && strAptCode.contentEquals( "1" ) && !userInfo.strUserLevel.contentEquals( "6" ) )
                    {
                        new AlertDialog.Builder( VillizineLivingPostDetail.this, R.style.custom_alert )
                                .setMessage( "빌리진 가상 아파트 모드에서는 댓글쓰기를 하실수 없습니다." )
                                .setPositiveButton( R.string.confirm, null )
                                .show();
                    }
                    else
                        showEditReplyDlg( replyInfo, 0  );
                    break;
            }
        }
    };

    /**
     * Decides which menu buttons to show and acts on the choice once the menu closes. Nothing
     * opens for a reply without an author id, without a current apartment code, or without a
     * logged-in user id.
     */
    private void showReplyContextMenuDlg( VillizineReplyInfo replyInfoLongClicked,
                                          VillizineReplyInfoLayout replyInfoLayoutLongClicked )
    {

        if( replyInfoLongClicked == null ) return;
        String strUserId = replyInfoLongClicked.getUserId();
        if( strUserId == null || strUserId.contentEquals( "" ) ) return;

        boolean bEnableEdit   = false;
        boolean bEnableDelete  = false;

        // Check Enable Edit/Delete
        String strAptCode = g_App.getCurRequestAptCode();
        if( strAptCode == null || strAptCode.contentEquals( "" ) ) return;

        VillizineUserInfo userInfo = g_App.getLoginUserInfo();
        if( userInfo.strUserId == null || userInfo.strUserId.contentEquals( "" ) ) return;

        // Edit is offered only to the reply's author. Delete is offered to the author, to level
        // "6", and to level "5" when the user's apartment code matches the current one. For
        // example, a level "5" user of the same apartment sees delete but not edit on someone
        // else's reply.
        if( userInfo.strUserId.contentEquals( strUserId ) == true )

            bEnableEdit = true;
        bEnableDelete = bEnableEdit;
        if( userInfo.strUserLevel.contentEquals( "6" ) == true )
            bEnableDelete = true;

        if( ( userInfo.strUserLevel.contentEquals( "5" ) == true ) && ( userInfo.strAptCode.contentEquals( strAptCode ) == true ) )
            bEnableDelete = true;

        // Remembered so the delete handler can find the view and list position to remove, and so
        // the edit result can update the view in place.
        m_replyInfoLayoutLongClick = replyInfoLayoutLongClicked;
        VillizineReplyContextMenuDlg dlg = new VillizineReplyContextMenuDlg( this, replyInfoLongClicked );

        WindowManager.LayoutParams lpWindow  = dlg.getWindow().getAttributes();
        lpWindow.width  = WindowManager.LayoutParams.MATCH_PARENT;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlg.getWindow().setAttributes( lpWindow );

        dlg.showButtonEdit( bEnableEdit );
        dlg.showButtonDelete( bEnableDelete );
        dlg.show();
        dlg.setOnDismissListener( new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss( DialogInterface dialog )
            {
                VillizineReplyInfo replyInfoDlg = dlg.getReplyInfo();
                if( replyInfoDlg == null || replyInfoDlg.getReplyId().contentEquals( "" ) ) return;

                // The menu reports 1 for delete, which asks for confirmation first; 2 for edit,
                // which reopens the reply in update mode; and 0 for copy, which puts the contents
                // on the clipboard.
                int nResult = dlg.getResult();
                if( nResult == 1 /* delete */ )
                {
                    String strReplyId = replyInfoDlg.getReplyId();
                    if( strReplyId == null || strReplyId.contentEquals( "" ) ) return;
                    
                    new AlertDialog.Builder( VillizineLivingPostDetail.this, R.style.custom_alert )
                            .setTitle( "댓글 삭제" )
                            .setMessage( "댓글을 삭제하시겠습니까?" )
                            .setPositiveButton( R.string.positive_button, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    deleteReply( strReplyId );
                                }
                            } )
                            .setNegativeButton( R.string.negative_button, null )
                            .show();
                }
                else if( nResult == 2 /* edit */ )
                {

                    String strReplyId = replyInfoDlg.getReplyId();
                    if( strReplyId == null || strReplyId.contentEquals( "" ) ) return;
                    
                    showEditReplyDlg( replyInfoDlg, 1 );
                }
                else if( nResult == 0 /* copy */ )
                {
                    String strContents = replyInfoDlg.getContents();
                    if( strContents == null || strContents.contentEquals( "" ) ) return;
                    
                    VillizineClipboardManager clipboardMgr = new VillizineClipboardManager();
                    clipboardMgr.copyToClipboard( m_context, strContents );
                    showToast( "복사되었습니다." );
                }
            }
        });
    }

    /**
     * Handles the load-more area, which asks for the next page, and the write button, which opens
     * the editor for a new top-level reply.
     */
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ly_replymore:
                setReplyList();
                break;
            case R.id.imgbtn_replywrite: {
                // Guests get a prompt that opens the login screen; nothing is reloaded here when
                // they come back.
                if (!g_App.isLogin()) {
                    new AlertDialog.Builder(VillizineLivingPostDetail.this, R.style.custom_alert).setTitle("로그인")
                            .setMessage("로그인하셔야 댓글을 쓰실 수 있습니다. 지금 로그인하시겠어요?")
                            .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent popupActivityIntent = new Intent(VillizineLivingPostDetail.this, VillizineUserLogin.class);
                                    startActivity(popupActivityIntent);
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                    return;
                }

                // Same apartment-code and level check as the reply taps, but with no target reply.
                String strAptCode = g_App.getCurRequestAptCode();
                VillizinePreference preference = new VillizinePreference(m_context);
                boolean bAppMode = preference.getValue("PREF_DEV_MODE", false);
                VillizineUserInfo userInfo = g_App.getLoginUserInfo();
                if (!bAppMode && strAptCode.contentEquals("1") && !userInfo.strUserLevel.contentEquals("6")) {
                    new AlertDialog.Builder(VillizineLivingPostDetail.this, R.style.custom_alert)
                            .setMessage("빌리진 가상 아파트 모드에서는 댓글쓰기를 하실수 없습니다.")
                            .setPositiveButton(R.string.confirm, null)
                            .show();
                } else
                    showEditReplyDlg(null, 0);
                break;
            }
        }
    }

    /**
     * Shows the reply edit dialog (0: insert, 1: update) and applies the result to the reply list.
     */
    private void showEditReplyDlg( VillizineReplyInfo replyInfoClicked, final int nEditMode  )
    {
        // Mode 0 sends insert_reply and mode 1 sends update_reply. The map, the reply service URL
        // and the clicked reply go to the dialog.
        HashMap< String, String > map = new HashMap< String, String >();
        if( nEditMode == 0 )
            map.put( "SID", "insert_reply" );
        else if( nEditMode == 1 )
            map.put( "SID", "update_reply" );
        map.put( "PostId", m_strLivingId );
        map.put( "MenuId", "05" );

        final VillizineReplyEditDlg dlg = new VillizineReplyEditDlg( this, m_strReplyServiceURL, map, replyInfoClicked, nEditMode );
        WindowManager.LayoutParams lpWindow  = dlg.getWindow().getAttributes();
        lpWindow.width  = WindowManager.LayoutParams.MATCH_PARENT;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlg.getWindow().setAttributes( lpWindow );

        dlg.show();
        // Applies the saved reply once the dialog closes. A dialog closed without saving, or a
        // reply with an empty id, changes nothing.
        dlg.setOnDismissListener( new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss( DialogInterface dialog )
            {
                // The dialog returns no reply object when it is closed without saving.
                VillizineReplyInfo replyInfo = dlg.getReplyInfo();
                if( replyInfo == null ) return;
                String strReplyID = replyInfo.getReplyId();
                if( strReplyID.contentEquals( "" ) ) return;

                if(nEditMode == 0) {
                    String strTargetReplyRef;
                    int nIndex;

                    strTargetReplyRef = replyInfo.getTargetReplyRef();
                    // A reply with no target is top-level. Under sort "1" it is fetched from the
                    // server with ReplyAll and the page scrolls to the bottom; under sort "0" it
                    // is put first in both the list and the views.
                    if (strTargetReplyRef == null || strTargetReplyRef.contentEquals("")) {
                        //대댓글이 아닐 때 설정
                        replyInfo.setReplyDepth("0");
                        if(m_strSortType.contentEquals("1")){
                            m_isReplyInsert = true;
                            setReplyList();
                        }
                        else {
                            m_arrReplyInfos.add(0, replyInfo);
                            addReplyItem(replyInfo, -1);
                        }
                    } else {
                        // A reply to another reply goes right after the target and all deeper
                        // replies that follow it. With [A depth 0, B depth 1, C depth 0] and
                        // target A: A sets the depth to 0 and nIndex to 1; B is deeper, so nIndex
                        // becomes 2; C is not deeper, so the loop stops and the reply lands
                        // between B and C.
                        nIndex = -1;
                        int nReplyDepth = -1;
                        for(int i = 0; i < m_arrReplyInfos.size(); i++){

                            VillizineReplyInfo info = m_arrReplyInfos.get(i);

                            if(info.getReplyId().equals(replyInfo.getTargetReplyRef())){
                                nReplyDepth = Integer.parseInt(info.getReplyDepth());
                            }
                            else{
                                if(nIndex == -1)
                                    continue;
                                else{
                                    int nCmpDepth = Integer.parseInt(info.getReplyDepth());
                                    if(nCmpDepth <= nReplyDepth)
                                        break;
                                }
                            }

                            nIndex = i + 1;
                        }

                        // A target that is not among the loaded replies leaves nIndex at -1, so
                        // nothing is shown, though the count below still goes up.
                        if(nIndex != -1){
                            m_arrReplyInfos.add(nIndex, replyInfo);
                            addReplyItem(replyInfo, nIndex);
                        }
                    }

                    //댓글의 총 개수를 증가시켜줌
                    String strReplyCount = m_txtvReplyCount.getText().toString();
                    if (strReplyCount != null && !strReplyCount.contentEquals("")) {
                        int nReplayCnt = ( Integer.parseInt( strReplyCount ) + 1 );
                        strReplyCount = Integer.toString( nReplayCnt );
                        m_txtvReplyCount.setText( strReplyCount );
                    }
                } else if(nEditMode == 1){
                    // Edit mode refreshes the contents of the view picked from the context menu.
                    if(m_replyInfoLayoutLongClick != null){
                        m_replyInfoLayoutLongClick.setReplyContents(replyInfo);
                    }
                }
            }
        } );
    }

    /**
     * Sends delete_reply for one reply; it is not sent while a reply page request holds
     * m_bLockRequest. startService here is paired with endService in the handler.
     */
    private void deleteReply( String strReplyId )
    {
        if( strReplyId == null || strReplyId.contentEquals( "" ) ) return;
        if( m_strLivingId.contentEquals( "" ) ) return;
        
        if( m_bLockRequest ) return;
        
        startService();
        HttpEncryptCommThread httpComm = new HttpEncryptCommThread( this, m_handlerDeleteReply );
        httpComm.setStrPostURL( m_strReplyServiceURL );
        httpComm.setBuffer( "SID", "delete_reply" );
        httpComm.setBuffer( "ReplyId", strReplyId );
        httpComm.setBuffer( "MenuId", "05" ); 
        httpComm.start();
    }

    /**
     * Handles the delete response. On success it removes the remembered reply from both the list
     * and the views and lowers the shown count.
     */
    Handler m_handlerDeleteReply = new Handler()
    {
        public void handleMessage( Message msg )
        {
            super.handleMessage( msg );
            
            endService();

            Bundle bundle = msg.getData();
            if( bundle == null ) return;

            String strNetwork = bundle.getString( "NETWORK" );
            if( strNetwork != null && strNetwork.contentEquals( "NONE" ) )
            {
                showToast( "wifi나 데이터 연결 상태를 확인해주세요." );
                return;
            }

            String strResult = bundle.getString( "RESULT" );
            if( strResult != null && strResult.contentEquals( "SUCCESS" ) )
            {
                String strRowCount = bundle.getString( "ROW_COUNT" );
                String strColCount = bundle.getString( "COL_COUNT" );
                if( strRowCount.contentEquals( "" ) || strColCount.contentEquals( "" ) ) return;

                int nRowCnt = Integer.parseInt( strRowCount );
                if( nRowCnt <= 0 ) return;
                int nColCnt = Integer.parseInt( strColCount );
                // The response must have exactly one column; its first value is the result code.
                if( nColCnt <= 0 || nColCnt != 1 ) return;

                ArrayList<String> arrList = bundle.getStringArrayList( "DATA" );
                if( arrList != null && arrList.size() > 0 )
                {
                    String strResultId = arrList.get( 0 );
                    String strMessage = "";
                    // "0" is a failure and "1" a success; any other value is shown after the
                    // failure text.
                    if( strResultId.contentEquals( "0" ) )
                    {
                        strMessage = "댓글 삭제에 실패하였습니다.";
                    }
                    else if( strResultId.contentEquals( "1" ) )
                    {
                        // The list index comes from the view's position, which relies on the two
                        // being parallel. The bounds check leaves the list untouched if the view
                        // is no longer among the children.
                        int nRow = m_lyReplyList.indexOfChild( m_replyInfoLayoutLongClick );
                        if( nRow >= 0 && nRow < m_arrReplyInfos.size() )
                            m_arrReplyInfos.remove( nRow );
                        m_lyReplyList.removeView( m_replyInfoLayoutLongClick );
                        
                        //댓글의 총 개수를 감소시켜줌
                        String strReplyCount = m_txtvReplyCount.getText().toString();
                        if( strReplyCount != null && !strReplyCount.contentEquals( "" ) )
                        {
                            int nReplayCnt = ( Integer.parseInt( strReplyCount ) );
                            nReplayCnt-=1;
                            strReplyCount = Integer.toString( nReplayCnt );
                            m_txtvReplyCount.setText( strReplyCount );
                        }

                        strMessage = "삭제되었습니다.";
                    }
                    else
                    {
                        strMessage = "댓글 삭제에 실패하였습니다.\n" + strResultId;
                    }

                    showToast( strMessage );
                }
            }
            else
            {
                String strErrMsg = bundle.getString( "ERRMSG" );
                VillizineAlertDialog.showCustomAlertDialog( m_context, VillizineErrorCode.getDefaultErrorMessage() +
                        ( "\n" + strErrMsg ) );
            }
        }
    };

    @Override
    public void onRequestPermissionsResult( int nReqCode, String[] strPermissions, int[] nGrantResults )
    {
        // 800: storage permission request for image download
        if( nReqCode == m_PermissionChk.REQ_WRITE_EXTERNAL_STORAGE )
        {
            // Only the first grant result is checked, and an empty result array counts as a
            // refusal. Either way the user must retry the download themselves.
            if (nGrantResults.length > 0 && nGrantResults[0] == PackageManager.PERMISSION_GRANTED)
                showToast( "권한 설정되었습니다. 이미지 다운로드를 다시 시도해주세요." );
            else
                showToast( "권한이 거절되어 이미지 다운로드를 할 수 없습니다." );
        }
    }
    /**
     * Layout resource for this screen.
     */
    @Override
    protected int getContentViewResource()
    {
        return R.layout.villizine_livingpost_detail;
    }

    /**
     * Login changes get no reaction on this screen.
     */
    @Override
    public void onChangeLoginStatus()
    {
    }
}
