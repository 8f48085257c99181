/*
 * Shows the full detail page for one place and lets the user like it, take its coupons and, for
 * the place's owner or a level "6" user, open its edit, coupon and ad screens. The place id comes
 * from a deep link's "placeid" query parameter or from a Parcelable "PLACE" extra, and the row
 * item's id wins when both exist. onInit posts a "detail_place" request through
 * HttpEncryptCommThread, and m_handlerDetailPlace reads the reply by column position and hands the
 * pieces to viewDetail, viewImageDetail and viewCoupon. Likes go out through toggleLike to
 * m_handlerLike, and coupon requests go through getCoupon to m_handlerCouponReceive. A return from
 * the edit screen clears the chips and reloads the detail.
 */
package com.mobile.apt.villizine.place;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.AdStep.VillizinePlaceAd;
import com.mobile.apt.villizine.advertisement.VillizinePlaceAdList;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.coupon.model.VillizineCouponRowItem;
import com.mobile.apt.villizine.coupon.util.VillizinePlaceCouponAdapter;
import com.mobile.apt.villizine.coupon.view.VillizineCoupon;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.userinfo.VillizineUserSelectApt;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.FullScreenMap;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NaverMapFragment;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Activity whose screen state lives in fields shared by its handlers: the place id, the phone
 * number, the like count string, the coupon list and its adapter. The like on/off state is held
 * only in the Boolean tag of m_lyLikeInfo. Each network reply arrives on one of three Handler
 * fields, which update those fields and views in place.
 */
public class VillizinePlaceDetail extends BaseAppCompatActivity
{
    /**
     * Taken first from the deep link parameter, then replaced by m_rowItem's id. It is sent as
     * PlaceId and PostId and passed to the coupon, ad and edit screens.
     */
    private String m_strPlaceId;
    /**
     * Assigned in onInit as the WAS root plus "apt_place.jsp"; setPlaceDetail posts to it.
     */
    private String m_strServiceURL;
    private boolean m_bSplashActivity = true;
    /**
     * Set in getCoupon just before the request, so m_handlerCouponReceive can find the row to
     * mark. It must hold an integer string because the handler parses it.
     */
    private String m_strPlaceCouponId = "";
    private int m_position;
    private LinearLayout m_lyCoupon = null;
    private LinearLayout m_lyHolidays = null;
    private LinearLayout m_lyMapTouch = null;
    private View m_vAboveMap = null;
    private NaverMapFragment m_naverMapFragment = null;
    private VillizinePlaceAd m_villizinePlaceAdvertisement;
    private TextView m_txtHashTag = null;
    /**
     * Cleared together with arrChipItem before the chips are rebuilt; nothing else in this class
     * reads it.
     */
    private List<Chip> chipList = new ArrayList<>();
    /**
     * One item per comma-separated value of the place's additional-info column, rebuilt in
     * viewDetail and turned into views by setChipSetting.
     */
    private ArrayList<VillizinePlaceRowItem> arrChipItem = new ArrayList<>();

    private Button m_btnUpdatePlace = null;
    private Button m_btnPlaceCoupon = null;
    private Button m_btnPlaceAd = null;
    private ChipGroup m_chipGroupAdditional;
    /**
     * Cleared and refilled on every detail reply. getCoupon and m_handlerCouponReceive look
     * coupons up by id in this list. viewCoupon hands this same list to the adapter, so changes
     * made here show up after notifyDataSetChanged.
     */
    private ArrayList<VillizineCouponRowItem> m_arrCoupon = new ArrayList<>();
    /**
     * Created anew by each viewCoupon call; m_handlerCouponReceive notifies it after a coupon is
     * issued.
     */
    private VillizinePlaceCouponAdapter CouponAdapter = null;

    private LinearLayout m_lyPlaceOwner = null;
    private TextView m_txtCall = null;
    private TextView m_txtLike = null;

    private ImageButton m_imgbtnFullMap = null;

    /**
     * Phone number copied from the detail reply. It stays empty until that reply arrives, and in
     * that case the call button shows a toast instead of dialing.
     */
    private String m_strCall = "";
    /**
     * Integer string that m_handlerLike adds one to or takes one from. The detail handler stores
     * "0" in place of an empty count so parseInt never sees "".
     */
    private String m_strLikeCount = "";

    /**
     * Parcelable item passed in under "PLACE". It is handed back unchanged in the result intent
     * when the user goes back; it may be null for deep-link launches.
     */
    private VillizinePlaceRowItem m_rowItem;

    /**
     * Read from the saved state in onCreate and from the "AccessPath" extra in onInit. It is sent
     * as AccessPath, with null replaced by "".
     */
    private String m_strAccessPath = "";
    private LinearLayout m_lyLink;
    /**
     * Base address from the reply, without the detail part; the ad list screen receives it as
     * "ADDRESS".
     */
    private String m_StrAddress = "";
    private String m_strPlaceHitCount = "";
    private TextView m_txtvPlaceName;
    private TextView m_txtvPlaceAddress;
    private TextView m_txtvPlaceCall;
    private TextView m_txtvPlaceOpenTime;
    private TextView m_txtvPlaceHolidays;
    private TextView m_txtvPlaceContents;
    private TextView m_txtvPlaceLink;
    private ImageView m_imgNoImage;
    private ScrollView m_scrview;
    private SliderView m_sliderImage;
    private VillizinePlaceImageAdapter m_SliderImageAdapter;

    private LinearLayout m_lyLikeInfo;
    private ImageView m_imgLike;
    private TextView m_txtHitCount;
    /**
     * Set to true whenever the launching intent has any "PLACE_PUSH" extra; its value is never
     * read. onBackPressed uses it to pick how the result intent is built.
     */
    private boolean m_bPlacePush = false;


    /**
     * Layout inflated for this activity by the base class.
     */
    @Override
    protected int getContentViewResource()
    {
        return R.layout.villizine_place_detail;
    }

    /**
     * Fills in the place id, row item and access path before calling super.onCreate. A deep link
     * such as ...?placeid=12 gives "12", but a "PLACE" extra then replaces it with the row item's
     * id. onInit reads the extras again later, so values taken from the intent here can be
     * overwritten there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.d("TAG", "deeplink in ");
        Intent intent = getIntent();

        Uri uri = getIntent().getData();
        if (uri != null) {
            m_strPlaceId = uri.getQueryParameter("placeid");
        }

        if( intent != null )
        {
            Bundle extras = intent.getExtras();
            // A null extras bundle clears m_rowItem, so a deep-link launch keeps only the
            // query-parameter id.
            if( extras != null ) m_rowItem = (VillizinePlaceRowItem) extras.getParcelable( "PLACE" );
            else m_rowItem = null;

            if (savedInstanceState != null) {
                // A fresh start stores null here; setPlaceDetail turns null into an empty
                // AccessPath.
                m_strAccessPath = (String) savedInstanceState.getSerializable("AccessPath");
            }
            else{
                m_strAccessPath = null;
            }
        }

        if( m_rowItem != null )
        {
            m_strPlaceId = m_rowItem.getPlaceId();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds every view field used later. onInit and the handlers dereference these without null
     * checks, so each id must exist in villizine_place_detail. m_lyMainChangeSize is not declared
     * in this class; it is only assigned here.
     */
    @Override
    protected void onRegisterHandler()
    {
        m_lyMainChangeSize = (LinearLayout)findViewById( R.id.ly_mainchangesize );
        m_scrview = (ScrollView)findViewById(R.id.scrview);
        m_sliderImage = (SliderView)findViewById(R.id.ly_Place_Image);
        m_imgNoImage = (ImageView)findViewById(R.id.img_Place_no_image);


        m_txtvPlaceName = (TextView)findViewById(R.id.txt_place_name);
        m_txtvPlaceAddress = (TextView)findViewById(R.id.txt_place_address);
        m_txtvPlaceCall = (TextView)findViewById(R.id.txt_place_call);
        m_txtvPlaceOpenTime = (TextView)findViewById(R.id.txt_place_open_time);
        m_txtvPlaceHolidays = (TextView)findViewById(R.id.txt_place_holiday);
        m_txtvPlaceContents = (TextView) findViewById(R.id.txt_place_contents);
        m_txtvPlaceLink = (TextView) findViewById(R.id.txt_place_link);
        m_lyLink = findViewById(R.id.ly_place_link);
        m_imgLike = findViewById(R.id.imgv_like);
        m_lyCoupon = findViewById(R.id.ly_coupon);
        m_lyLikeInfo = findViewById(R.id.ly_like);
        m_txtHashTag = findViewById(R.id.txt_hashtag);

        m_btnPlaceAd = findViewById(R.id.btn_place_ad);
        m_btnPlaceCoupon = findViewById(R.id.btn_place_coupon);
        m_lyPlaceOwner = findViewById(R.id.ly_place_owner);

        m_lyHolidays = findViewById(R.id.ly_holyday);
        m_vAboveMap = findViewById(R.id.view_above_map);

        m_chipGroupAdditional = findViewById(R.id.chipgroup_additional);
        m_txtLike = findViewById(R.id.txt_like);
        m_txtCall = findViewById(R.id.txt_call);
        m_lyMapTouch = findViewById(R.id.ly_map_touch);
        m_imgbtnFullMap = findViewById(R.id.imgbtn_map_expand);

        m_txtHitCount = findViewById(R.id.txt_hit_count);
    }

    /**
     * Styles the shared header. The left button becomes a 40×28 dp back button routed to
     * m_onClickListener. The right btn_etc2 button becomes the edit button, 45×28 dp and hidden
     * until onInit checks permissions. If any dp conversion returns a negative value, the method
     * stops early and the custom title is never set.
     */
    @Override
    protected void onInitTopHeaderLayout()
    {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if( topHeaderLayout == null ) return;

        Button btnLeft;
        int nHeight = NumberUtility.getDpToPixel( this, 28 );
        if ( nHeight < 0 )
            return;
        int nWidth = NumberUtility.getDpToPixel( this, 40 );
        if ( nWidth < 0 )
            return;

        /* Set Left area */
        topHeaderLayout.setLeftButtonDefaultSetting( false );
        // Turning off the default left-button behaviour first means clicks go only to
        // m_onClickListener's btn_left case.
        btnLeft = (Button)topHeaderLayout.findViewById( R.id.btn_left );
        if( btnLeft != null )
        {
            btnLeft.setText( R.string.prev );
            btnLeft.setPadding( 4, 0, 0, 0 );
            btnLeft.setBackgroundResource( android.R.color.transparent );

            btnLeft.setTextColor( Color.parseColor( "#666666" ) );
            btnLeft.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );
            btnLeft.setTypeface( Typeface.SANS_SERIF, Typeface.BOLD );
            btnLeft.setOnClickListener( m_onClickListener );
            btnLeft.setGravity( Gravity.CENTER_VERTICAL );

            RelativeLayout.LayoutParams buttonLayoutParams1 = new RelativeLayout.LayoutParams( nWidth, nHeight);
            buttonLayoutParams1.addRule( RelativeLayout.ALIGN_PARENT_LEFT, 1 );
            btnLeft.setLayoutParams( buttonLayoutParams1 );
        }

        // The header's btn_etc2 is reused as the edit button, and m_onClickListener's btn_etc2
        // case opens the editor. It starts GONE so nobody sees it before the owner check in
        // onInit.
        m_btnUpdatePlace = (Button)topHeaderLayout.findViewById( R.id.btn_etc2 );
        if( m_btnUpdatePlace != null )
        {
            m_btnUpdatePlace.setText( "\uC218\uC815" );
            m_btnUpdatePlace.setPadding( 0, 0, 0, 0 );
            m_btnUpdatePlace.setVisibility( View.GONE );
            m_btnUpdatePlace.setBackgroundResource( android.R.color.transparent );

            m_btnUpdatePlace.setTextColor( Color.parseColor( "#666666" ) );
            m_btnUpdatePlace.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );
            m_btnUpdatePlace.setTypeface( Typeface.SANS_SERIF, Typeface.BOLD );
            m_btnUpdatePlace.setOnClickListener( m_onClickListener );
            m_btnUpdatePlace.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL );

            int width = NumberUtility.getDpToPixel( this, 45 );
            // Returning here also skips the title setup below.
            if ( width < 0 )
                return;

            RelativeLayout.LayoutParams buttonLayoutParams2 = new RelativeLayout.LayoutParams( width , nHeight);
            buttonLayoutParams2.addRule( RelativeLayout.ALIGN_PARENT_RIGHT, 1 );
            m_btnUpdatePlace.setLayoutParams( buttonLayoutParams2 );
        }

        // The custom title must be switched on before its text resource is applied.
        topHeaderLayout.setCustomTitle( true );
        topHeaderLayout.setCustomTitleTextResource( R.string.apt_place );
    }

    /**
     * Only swaps in the new intent, so later getIntent calls see its extras; nothing is reloaded
     * here.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        if( intent != null )
        {
            setIntent( intent );
        }
    }

    /**
     * Builds the service URL, adds the map fragment, re-reads the intent extras, and decides which
     * owner-only controls to show. It then wires the click listeners and starts the detail
     * request. The map fragment has to exist before the reply comes back, because viewDetail calls
     * showOneApt on it.
     */
    @Override
    protected void onInit()
    {

        m_strServiceURL = g_App.getWAS_ROOT()+"apt_place.jsp";

        m_vAboveMap.setOnClickListener( m_onClickListener );

        m_naverMapFragment =  NaverMapFragment.newInstance( 2, null );
        // The fragment goes into container_fragment; viewDetail later positions it on this place.
        getSupportFragmentManager().beginTransaction().add(R.id.container_fragment, m_naverMapFragment).commit();

        // Shared ad object; viewDetail later sets the place name and id on it.
        m_villizinePlaceAdvertisement = VillizinePlaceAd.getInstance();

        Intent intent = getIntent();
        if( intent != null )
        {
            Bundle extras = getIntent().getExtras();
            if( extras != null ) m_rowItem = (VillizinePlaceRowItem) extras.getParcelable( "PLACE" );
            else m_rowItem = null;
            if (extras != null) {

                // A non-null "AccessPath" extra overrides whatever onCreate read from the saved
                // state; its toString form is kept.
                if(intent.getExtras().get("AccessPath") != null)
                    m_strAccessPath = intent.getExtras().get("AccessPath").toString();

                // Only the presence of the key matters; its value is ignored.
                if(intent.getExtras().get("PLACE_PUSH") != null)
                    m_bPlacePush = true;

            }
        }

        if( m_rowItem != null )
        {
            m_strPlaceId = m_rowItem.getPlaceId();
        }


        m_lyLikeInfo.setOnClickListener( m_onClickListener );

        // A logged-in user counts as an owner when their level is "6" or their strPlaceId equals
        // this place's id. Example: a user with strPlaceId "12" viewing place "12" sees the edit,
        // coupon and ad controls.
        if(g_App.isLogin())
        {
            if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6") || m_strPlaceId.contentEquals(g_App.getLoginUserInfo().strPlaceId))
                m_btnUpdatePlace.setVisibility(View.VISIBLE);
             else
                m_btnUpdatePlace.setVisibility(View.GONE);

            if(m_strPlaceId.contentEquals(g_App.getLoginUserInfo().strPlaceId) || g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))
            {
                // These listeners are attached only in the owner branch; the buttons stay GONE for
                // everyone else.
                m_btnPlaceCoupon.setOnClickListener(m_onClickListener);
                m_btnPlaceAd.setOnClickListener(m_onClickListener);

                m_btnPlaceCoupon.setVisibility(View.VISIBLE);
                m_btnPlaceAd.setVisibility(View.VISIBLE);
                m_lyPlaceOwner.setVisibility(View.VISIBLE);
            }
            else
            {
                m_btnPlaceCoupon.setVisibility(View.GONE);
                m_btnPlaceAd.setVisibility(View.GONE);
                m_lyPlaceOwner.setVisibility(View.GONE);
            }
        }
        else
        {
            // Anonymous visitors never see the owner controls.
            m_btnUpdatePlace.setVisibility(View.GONE);
            m_btnPlaceCoupon.setVisibility(View.GONE);
            m_btnPlaceAd.setVisibility(View.GONE);
            m_lyPlaceOwner.setVisibility(View.GONE);
        }

        m_txtCall.setOnClickListener( m_onClickListener );
        // The map-touch layout gets no listener.
        m_lyMapTouch.setOnClickListener( null );

        m_imgbtnFullMap.setOnClickListener( m_onClickListener );


        // Starts the network load; every view filled from the reply stays at its layout default
        // until m_handlerDetailPlace runs.
        setPlaceDetail( m_strPlaceId );
    }

    @Override
    public void onBackPressed()
    {
        // The result is set before super.onBackPressed. LISTITEM_ID is added only when m_rowItem
        // is non-null, because both branches read getListviewItemId from it.

        if(m_bPlacePush == true)
        {
            // In the push case the intent names VillizinePlace, but it is only passed to
            // setResult, so no activity is started from here.
            Intent intent  = new Intent(m_context, VillizinePlace.class);
            intent.putExtra( "PLACE", m_rowItem );
            if( m_rowItem != null ) intent.putExtra( "LISTITEM_ID", m_rowItem.getListviewItemId() );
            setResult(RESULT_OK, intent);
            finish();
        }
        else
        {
            Intent intent = new Intent();
            intent.putExtra( "PLACE", m_rowItem );
            if( m_rowItem != null ) intent.putExtra( "LISTITEM_ID", m_rowItem.getListviewItemId() );
            setResult( RESULT_OK, intent );
            finish();
        }
        // Called after setResult and finish, so the caller receives RESULT_OK with the "PLACE"
        // extra.
        super.onBackPressed();

        // Reverse slide animation to match the forward transitions used when screens open.
        overridePendingTransition( R.anim.left_in_activity, R.anim.right_out_activity );

    }

    /**
     * Routes every click registered by this activity by view id; ids without a case are ignored.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch( v.getId() )
            {
                case R.id.btn_left:
                {
                    // Unlike onBackPressed, this path sets no result intent.
                    finish();
                    overridePendingTransition( R.anim.left_in_activity, R.anim.right_out_activity );
                    break;
                }
                case R.id.btn_place_coupon:
                {
                    // The coupon screen receives the place id as a String under "PLACE", unlike
                    // the Parcelable this activity reads under that key. This activity then
                    // finishes, so going back from the coupon screen does not return here.
                    Intent intent = new Intent(m_context , VillizinePlaceCoupon.class);
                    intent.putExtra("PLACE", m_strPlaceId);
                    startActivity(intent);
                    finish();
                    overridePendingTransition( R.anim.right_in_activity, R.anim.left_out_activity );
                    break;
                }
                case R.id.btn_etc2:
                {
                    // The editor's result arrives in onActivityResult, which reloads the page.
                    onPlaceupdate(m_strPlaceId);
                    break;
                }
                case R.id.btn_place_ad:
                {
                    Intent intent = new Intent(m_context , VillizinePlaceAdList.class);
                    intent.putExtra("PLACE", m_strPlaceId);
                    // m_StrAddress stays empty if the detail reply has not arrived or had no
                    // address.
                    intent.putExtra("ADDRESS", m_StrAddress);
                    startActivity(intent);
                    overridePendingTransition( R.anim.right_in_activity, R.anim.left_out_activity );
                    break;
                }
                case R.id.ly_like:
                {
                    // The like state changes only after the server confirms, in m_handlerLike.
                    toggleLike();
                    break;
                }
                case R.id.txt_call:
                {
                    // No number means no dial intent; the user gets a toast instead.
                    if( m_strCall.contentEquals( "" ) )
                    {
                        showToast( "전화번호가 없습니다." );
                        return;
                    }

                    // ACTION_DIAL opens the dialer with the number filled in and needs no call
                    // permission; for example "0212345678" becomes tel:0212345678.
                    Intent intent = new Intent( Intent.ACTION_DIAL );
                    intent.setData( Uri.parse( "tel:"+ m_strCall ) );
                    startActivity( intent );
                    break;
                }
                case R.id.imgbtn_map_expand:
                {
                    Intent intent = new Intent(m_context , FullScreenMap.class);
                    // Sends the address exactly as shown, detail part included, to the full-screen
                    // map.
                    intent.putExtra("ADDRESS", m_txtvPlaceAddress.getText().toString());
                    startActivity(intent);
                    break;
                }
            }
        }
    };

    /**
     * Handles the reply to a "like_onoff" request. It stops quietly on an empty or zero row count
     * and on any column count other than one. A non-numeric first value is shown to the user as
     * is, and a negative one shows a failure alert. Any other value flips the like state and moves
     * the count by one.
     */
    Handler m_handlerLike = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // Called before any checks, so it runs on every early return below too.
            endService();

            Bundle buddle = msg.getData();
            if( buddle == null ) return;

            String strNetwork = buddle.getString( "NETWORK" );
            if( strNetwork != null && strNetwork.contentEquals( "NONE" ) )
            {
                showToast( "wifi나 데이터 연결 상태를 확인해주세요." );
                return;
            }

            String strResult = buddle.getString( "RESULT" );
            if( strResult != null && strResult.contentEquals( "SUCCESS" ) )
            {
                String strRowCount = buddle.getString( "ROW_COUNT" );
                String strColCount = buddle.getString( "COL_COUNT" );

                // Empty counts, or a row count of zero or less, end the handler with no message.
                if( strRowCount.contentEquals( "" ) || strColCount.contentEquals( "" ) ) return;
                if( Integer.parseInt( strRowCount ) <= 0 ) return;

                int nColCount = Integer.parseInt( strColCount );
                // Together the two tests accept exactly one column.
                if( nColCount > 0 && nColCount == 1 )
                {
                    ArrayList<String> arrResult = buddle.getStringArrayList( "DATA" );
                    if( arrResult != null && arrResult.size() > 0 )
                    {
                        String SUCCESS = arrResult.get( 0 );
                        // Text that is not a number is treated as a message from the server and
                        // shown as is.
                        if( !StringUtility.isStringDouble( SUCCESS ) )
                        {
                            new AlertDialog.Builder( VillizinePlaceDetail.this, R.style.custom_alert )
                                    .setMessage( SUCCESS )
                                    .setPositiveButton( R.string.confirm, null )
                                    .show();
                            return;
                        }
                        // For example "-1" shows the failure alert, while "0" or "1" goes on to
                        // flip the state.
                        if( Integer.parseInt(SUCCESS) < 0  )
                        {
                            new AlertDialog.Builder( VillizinePlaceDetail.this, R.style.custom_alert )
                                    .setMessage( "좋아요 반영에 실패했습니다." )
                                    .setPositiveButton( R.string.confirm, null )
                                    .show();
                            return;
                        }

                        // The new state is the opposite of the tag that setLikeValue stored;
                        // toggleLike only sends a request when that tag is non-null.
                        Boolean bLikeOn = !( (Boolean)m_lyLikeInfo.getTag() );
                        setLikeValue( bLikeOn );

                        if( bLikeOn )
                        {
                            // The count is adjusted locally by one instead of being refetched. For
                            // example, "4" becomes 5 on like and 3 on unlike. m_strLikeCount holds
                            // an integer string; an empty count is stored as "0".
                            int nLikeCount = Integer.parseInt(m_strLikeCount) + 1;
                            m_strLikeCount = String.valueOf( nLikeCount );
                            m_txtLike.setText( "좋아요 " + nLikeCount );
                            showToast( "좋아요 되었습니다." );

                        }
                        else
                        {
                            int nLikeCount = Integer.parseInt(m_strLikeCount) - 1;
                            m_strLikeCount = String.valueOf( nLikeCount );
                            m_txtLike.setText( "좋아요 " + nLikeCount );
                            showToast( "좋아요 해제되었습니다." );
                        }
                    }
                }
            }
            else
            {
                // Failure shows the default error text followed by the server's ERRMSG on a new
                // line.
                String strMsg = buddle.getString( "ERRMSG" );
                VillizineAlertDialog.showCustomAlertDialog( m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" +strMsg );
            }
        }
    };

    /**
     * Sends a like or unlike for this place. It does nothing for an empty place id, and it asks
     * anonymous users to log in instead of sending anything. It also waits until the detail reply
     * has stored the current state in m_lyLikeInfo's tag. The request carries the desired new
     * state, and the screen changes only when m_handlerLike confirms.
     */
    private void toggleLike()
    {
        if( m_strPlaceId.contentEquals( "" ) ) return;

        if( !g_App.isLogin() )
        {
            new AlertDialog.Builder(VillizinePlaceDetail.this, R.style.custom_alert).setTitle( "로그인" )
                    .setMessage( "로그인하셔야 좋아요 하실 수 있습니다. 지금 로그인하시겠어요?" )
                    .setPositiveButton( R.string.positive_button, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            Intent intent = new Intent( VillizinePlaceDetail.this, VillizineUserLogin.class );
                            startActivity( intent );
                        }
                    } )
                    .setNegativeButton( R.string.cancel, null )
                    .show();
            return;
        }

        Boolean bLikeOn = (Boolean)m_lyLikeInfo.getTag();
        // The tag stays null until viewDetail calls setLikeValue, so taps made before the detail
        // loads are ignored.
        if( bLikeOn == null ) return;

        // 로그인 정보를 가져옴
        VillizineUserInfo userinfo = g_App.getLoginUserInfo();

            String url = g_App.getWAS_ROOT()+"apt_likeinfo.jsp";

            HttpEncryptCommThread thread = new HttpEncryptCommThread( this, m_handlerLike );
            thread.setStrPostURL( url );

            thread.setBuffer( "SID", "like_onoff");
            thread.setBuffer( "MenuId", "10");
            thread.setBuffer( "PostId", m_strPlaceId );
            thread.setBuffer( "UserId", userinfo.strUserId );
            // The flag asks for the opposite of the current state: currently liked (true) sends
            // "0", not liked sends "1".
            thread.setBuffer( "LikeOnOff", bLikeOn ? "0":"1" );

            // The thread posts its reply to m_handlerLike.
            thread.start();

    }

    /**
     * Stores the like state as the layout's tag and switches between the filled and outlined heart
     * icons. toggleLike and m_handlerLike read the state back from this tag.
     */
    private void setLikeValue( Boolean bLikeOn )
    {
        m_lyLikeInfo.setTag( bLikeOn );
        if( bLikeOn )
        {
            m_imgLike.setImageResource( R.drawable.ic_baseline_favorite_24 );
        }
        else
        {
            m_imgLike.setImageResource( R.drawable.ic_baseline_favorite_border_24 );
        }

    }

    /**
     * Posts a "detail_place" request for the given id, with the wait dialog shown. A null or empty
     * id returns before the dialog appears. Anonymous users send empty UserID and AptCode, and a
     * null access path is sent as "". The reply goes to m_handlerDetailPlace, which closes the
     * dialog.
     */
    private void setPlaceDetail( String strPlaceID )
    {
        if(strPlaceID == null) strPlaceID = "";

        if( strPlaceID.contentEquals( "" ) )
        {
            return;
        }

        showWaitDialog( true, "", "" );
        String strUserId = "";
        String AptCode = "";
        g_App.getLoginUserInfo();
        if (g_App.isLogin()) {
            strUserId = g_App.getLoginUserInfo().strUserId;
            AptCode = g_App.getLoginUserInfo().strAptCode;
        }
        String strAccessPath = "";
        if(m_strAccessPath == null || m_strAccessPath.contentEquals("") ) strAccessPath = "";
        else strAccessPath = m_strAccessPath;

        // The reply is handled by m_handlerDetailPlace.
        HttpEncryptCommThread thread = new HttpEncryptCommThread( this, m_handlerDetailPlace );
        thread.setStrPostURL( m_strServiceURL );

        thread.setBuffer( "SID", "detail_place" );
        thread.setBuffer( "PlaceId", strPlaceID );
        thread.setBuffer( "UserID", strUserId );
        thread.setBuffer( "AptCode", AptCode );
        thread.setBuffer( "AccessPath", strAccessPath );

        thread.start();
    }

    /**
     * Parses the "detail_place" reply, which is one row of values read by position. Positions 0 to
     * 7 are name, address, address detail, phone, open time, holidays, additional info and
     * description. Positions 8 to 12 are image columns, and 13 to 23 are the spare field, three
     * links, hashtags, latitude, longitude, like count, like flag, coupons and hit count. Only the
     * first 24 entries of DATA are read.
     */
    Handler m_handlerDetailPlace = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // The wait dialog is closed first, so every early return below leaves it closed.
            showWaitDialog( false, "", "" );

            Bundle buddle = msg.getData();
            if( buddle == null ) return;

            String strNetwork = buddle.getString( "NETWORK" );
            if( strNetwork != null && strNetwork.contentEquals( "NONE" ) )
            {
                showToast( "wifi나 데이터 연결 상태를 확인해주세요." );
                return;
            }

            String strResult = buddle.getString( "RESULT" );
            if( strResult != null && strResult.contentEquals( "SUCCESS" ) )
            {
                String strRowCount = "";
                String strColCount = "";

                strRowCount = buddle.getString( "ROW_COUNT" );
                if( strRowCount != null && !strRowCount.contentEquals( "" ))
                {
                    strColCount = buddle.getString( "COL_COUNT" );
                    if( strColCount != null && !strColCount.contentEquals( "" ) )
                    {
                        if(Integer.parseInt( strRowCount ) <= 0)
                            return;

                        int nCol = Integer.parseInt(strColCount);
                        // Replies with fewer than 23 columns are dropped without a message.
                        if( nCol > 0 && nCol >= 23)
                        {
                            ArrayList<String> arrResult = buddle.getStringArrayList( "DATA" );
                            if( arrResult != null && arrResult.size() > 0 )
                            {
                                String tmpPlaceName = arrResult.get( 0 );
                                String tmpPlaceAddress = arrResult.get( 1 );
                                String tmpPlaceAddressDetail = arrResult.get( 2 );
                                String tmpPlaceCall = arrResult.get( 3 );
                                String tmpPlaceOpenTime = arrResult.get( 4 );
                                String tmpPlaceHolidays = arrResult.get( 5 );
                                String tmpPlaceAdditional = arrResult.get( 6 );
                                String tmpPlaceComment = arrResult.get( 7 );

                                ArrayList<String> arrImageFullURLs = new ArrayList<>();
                                // file 구조체 리스트 추가.
                                ArrayList<VillizineImageInfo> arrImageFileList = new ArrayList<>();

                                ArrayList<VillizinePlaceImageRowItem> arrRowItemImageFullURLs = new ArrayList<>();

                                String fullImagePath;

                                // Starts at 7 because the loop increments before reading, which
                                // visits positions 8 through 12.
                                int nIndexPlaceImage = 7;
                                String imagePath;
                                for(int i = 0 ; i < 5 ; i++)
                                {

                                    nIndexPlaceImage++;
                                    imagePath = arrResult.get(nIndexPlaceImage);

                                    // One image column may hold several paths joined by
                                    // SECOND_COL_DEL, and each non-empty one becomes its own
                                    // slide. For example, two paths in column 8 plus one in column
                                    // 9 make three slides in that order. Pattern.quote makes split
                                    // treat the delimiter as plain text rather than as a regex.
                                    if(imagePath.contains(String.valueOf(GlobalVar.Delimiter.SECOND_COL_DEL)))
                                    {
                                        String [] images = imagePath.split(Pattern.quote(String.valueOf(GlobalVar.Delimiter.SECOND_COL_DEL)));

                                        for(int j = 0; j < images.length; j++)
                                        {
                                            String img = images[j].toString();

                                            if( img != null && !img.contentEquals("") )
                                            {
                                                // Each path is encoded and then joined to the image
                                                // root. The URL list and the row-item list are
                                                // filled in step, so the slider adapter gets
                                                // matching entries at each index.
                                                String encodingPath = FileUtility.getEncodingPath(img);
                                                arrImageFileList.add(new VillizineImageInfo(encodingPath, VillizineImageInfo.IMAGE_SERVER));

                                                fullImagePath = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), encodingPath);
                                                arrImageFullURLs.add(fullImagePath);
                                                // Inserting at size() appends, so the slides keep
                                                // the server's order.
                                                arrRowItemImageFullURLs.add(arrRowItemImageFullURLs.size(), new VillizinePlaceImageRowItem(fullImagePath));


                                            }
                                        }

                                    }
                                    else
                                    {
                                        if( imagePath != null && !imagePath.contentEquals("") )
                                        {
                                            String encodingPath = FileUtility.getEncodingPath(imagePath);
                                            arrImageFileList.add(new VillizineImageInfo(encodingPath, VillizineImageInfo.IMAGE_SERVER));

                                            fullImagePath = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), encodingPath);
                                            arrImageFullURLs.add(fullImagePath);
                                            arrRowItemImageFullURLs.add(arrRowItemImageFullURLs.size(), new VillizinePlaceImageRowItem(fullImagePath));
                                        }
                                    }

                                }

                                // After the loop nIndexPlaceImage is 12, so these offsets read
                                // positions 13 through 23; the spare field is read but not used.
                                String tmpPlaceSpare = arrResult.get( nIndexPlaceImage + 1);

                                String tmpPlaceLink = arrResult.get( nIndexPlaceImage + 2);
                                String tmpPlaceLink2 = arrResult.get( nIndexPlaceImage + 3);
                                String tmpPlaceLink3 = arrResult.get( nIndexPlaceImage + 4);
                                String strHashTag = arrResult.get( nIndexPlaceImage + 5);
                                String strLatitude = arrResult.get( nIndexPlaceImage + 6);
                                String strLongitude= arrResult.get( nIndexPlaceImage + 7);
                                String strLikeCount = arrResult.get( nIndexPlaceImage + 8);
                                String strLikeOnOff = arrResult.get( nIndexPlaceImage + 9);
                                String strCoupon = arrResult.get( nIndexPlaceImage + 10);
                                String strHitCount = arrResult.get( nIndexPlaceImage + 11);

                                // Only logged-in level "6" users see the hit count, formatted by
                                // getNumberPattern with a suffix; everyone else has it hidden.
                                if(g_App.isLogin())
                                {
                                    if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))
                                    {
                                        m_txtHitCount.setText(StringUtility.getNumberPattern(m_context, strHitCount) + "건");
                                        m_txtHitCount.setVisibility(View.VISIBLE);

                                    }
                                    else
                                        m_txtHitCount.setVisibility(View.GONE);
                                }
                                else
                                    m_txtHitCount.setVisibility(View.GONE);

                                String tmpCouponId = "";
                                String tmpCouponName = "";
                                String tmpCouponComment = "";
                                String tmpCouponImage = "";

                                // Clearing before parsing stops coupons from piling up when the
                                // page is reloaded after an edit.
                                m_arrCoupon.clear();

                                ArrayList<String> tmpList = new ArrayList<>();
                                ArrayList<String> tmpList_insidecoupon = new ArrayList<>();
                                ArrayList<String> tmpList_forinsidecoupon = new ArrayList<>();
                                // The coupon area is hidden when the coupon column is empty or has
                                // no SECOND_ROW_DEL, so a coupon string is shown only if it
                                // contains at least one row delimiter.
                                if(strCoupon.contentEquals("") || !strCoupon.contains(GlobalVar.Delimiter.SECOND_ROW_DEL))
                                {
                                    m_lyCoupon.setVisibility(View.GONE);
                                }
                                else
                                {
                                    tmpList_insidecoupon = StringUtility.getTokens(GlobalVar.Delimiter.SECOND_ROW_DEL, strCoupon, false);
                                    // 쿠폰 ID가 비어 있으면 직전 쿠폰의 ID를 그대로 사용
                                    int couponidtoint = 0;
                                    for (int i = 0; i < tmpList_insidecoupon.size(); i++) {

                                        // Each row is split by SECOND_COL_DEL and read in groups
                                        // of nine fields. The first eight are id, name, comment,
                                        // image, start date, end date, resident-only flag and
                                        // number; the ninth field of each group is skipped.
                                        tmpList_forinsidecoupon = StringUtility.getTokens(GlobalVar.Delimiter.SECOND_COL_DEL, tmpList_insidecoupon.get(i), false);

                                        if(tmpList_forinsidecoupon != null)
                                        {
                                            for (int j = 0; j < tmpList_forinsidecoupon.size(); j+=9) {
                                                tmpCouponId = tmpList_forinsidecoupon.get(j);
                                                tmpCouponName = tmpList_forinsidecoupon.get(j+1);
                                                tmpCouponComment = tmpList_forinsidecoupon.get(j+2);
                                                tmpCouponImage = tmpList_forinsidecoupon.get(j+3);
                                                String tmpCouponStartDate = tmpList_forinsidecoupon.get(j+4);
                                                String tmpCouponEndDate = tmpList_forinsidecoupon.get(j+5);
                                                String tmpCouponResident = tmpList_forinsidecoupon.get(j+6);
                                                String tmpCouponNumber = tmpList_forinsidecoupon.get(j+7);

                                                // Only non-empty image paths are turned into full
                                                // URLs; an empty one stays "".
                                                if(!tmpCouponImage.contentEquals(""))
                                                {
                                                    String encodingPath = FileUtility.getEncodingPath(tmpCouponImage);
                                                    tmpCouponImage = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), encodingPath);
                                                }

                                                // For example, rows with ids "12", "" and "15" get
                                                // ids 12, 12 and 15. An empty id on the very first
                                                // row gives 0.
                                                if (!tmpCouponId.contentEquals("")) {
                                                    couponidtoint = Integer.parseInt(tmpCouponId);
                                                }

                                                Log.d("COUPON", "PlaceCoupon : " + tmpCouponName);
                                                m_arrCoupon.add(new VillizineCouponRowItem(couponidtoint, tmpCouponName,
                                                        tmpCouponComment, tmpCouponImage, tmpCouponStartDate, tmpCouponEndDate,
                                                        tmpCouponResident, tmpCouponNumber));

                                            }

                                        }

                                    }
                                }
                                // 좋아요 textview set
                                m_strLikeCount = strLikeCount.contentEquals("") ? "0" : strLikeCount;
                                // The call button dials this number; the phone text view gets its
                                // own listener in viewDetail.
                                m_strCall = tmpPlaceCall;
                                // The coupon id, comment and image passed here are those of the
                                // last coupon parsed, or "" when there were none.
                                viewDetail( tmpPlaceName, tmpPlaceAddress,tmpPlaceAddressDetail, tmpPlaceCall, tmpPlaceOpenTime, tmpPlaceHolidays, tmpPlaceAdditional, tmpPlaceComment,
                                        tmpCouponId, tmpCouponComment, tmpCouponImage, tmpPlaceLink, tmpPlaceLink2, tmpPlaceLink3, strLikeOnOff, strHashTag,
                                        strLikeCount, strLatitude, strLongitude);

                                viewImageDetail( arrRowItemImageFullURLs, arrImageFullURLs);
                                // The adapter gets the shared m_arrCoupon list itself, which
                                // m_handlerCouponReceive later updates.
                                viewCoupon(m_arrCoupon);

                            }
                        }
                    }
                }
            }
            else
            {
                String strMsg = buddle.getString( "ERRMSG" );
                VillizineAlertDialog.showCustomAlertDialog( m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" +strMsg );
            }
        }
    };

    /**
     * Fills the text fields, skipping any empty value so its view keeps what it had. A non-empty
     * phone number is made tappable, and the like icon and count label are set. An eight-character
     * open time is shown as a 12-hour range, and holidays, chips and links are shown only when
     * present. Last, it passes the place name and id to the ad object and places the map by
     * coordinates, or by address when either coordinate is empty.
     */
    private void viewDetail(String strPlaceName, String strPlaceAddress,  String strPlaceAddressDetail, final String finalStrPlaceCall, String strPlaceOpenTime, String strPlaceHolidays,
                            String strPlaceAdditional, String strPlaceComment,String strCoupon, final String strCouponComment, String strCouponImage, String strLink, String strLink2,
                            String strLink3, String strLikeOn, String strHashTag,String strLikeCount, String strLatitude, String strLongitude)
    {

        if (strPlaceName.contentEquals("") || strPlaceName == null) { }
        else
        {
            m_txtvPlaceName.setText(strPlaceName);
        }

        if (strHashTag.contentEquals("") || strHashTag == null) { }
        else
        {
            m_txtHashTag.setText(strHashTag);
        }

        if (strPlaceAddress.contentEquals("") || strPlaceAddress == null) { }
        else
        {
            Log.d("this tag is", strPlaceAddress);
            m_StrAddress = strPlaceAddress;
            // The label shows address and detail joined by a space; only the base address is kept
            // for the ad screen.
            m_txtvPlaceAddress.setText(strPlaceAddress + " " + strPlaceAddressDetail);
        }
        if (finalStrPlaceCall.contentEquals("") || finalStrPlaceCall == null) { }
        else
        {
            m_txtvPlaceCall.setText(finalStrPlaceCall);

            // The number is colored and clickable only when the server sent one; an empty number
            // leaves the view as it was.
            m_txtvPlaceCall.setTextColor( getResources().getColor( R.color.villizine_new_bluegreen ) );
            m_txtvPlaceCall.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent( Intent.ACTION_DIAL );
                    intent.setData( Uri.parse( "tel:"+ finalStrPlaceCall ) );
                    startActivity( intent );
                }
            });
        }

        // Only the exact string "1" means liked; null or anything else means not liked.
        Boolean bLikeOn = strLikeOn != null && strLikeOn.contentEquals( "1" );

        if( m_lyLikeInfo != null )
        {
            // Setting the tag here is what lets toggleLike send requests.
            setLikeValue( bLikeOn );
        }

        // An empty count is shown as 0. m_strLikeCount keeps "0" in that case.
        if (strLikeCount.contentEquals("") || strLikeCount.contentEquals("0"))
        {
            // "" and "0" both show a zero count.
            m_txtLike.setText("좋아요 0");
        }
        else
        {
        m_txtLike.setText("좋아요 " + strLikeCount);
        }
        if (strPlaceOpenTime.contentEquals("") || strPlaceOpenTime == null) { }
        else
        {
            // For example "09002130" is split into "0900" and "2130", each shown through
            // DateUtility's 12-hour format. Any other length is shown as sent.
            if(strPlaceOpenTime.length() == 8 ) // 8자리면 시작 hhmm + 종료 hhmm
                m_txtvPlaceOpenTime.setText(DateUtility.gethhmm_12h_Fromhhmmss(strPlaceOpenTime.substring(0, 4)) +" ~ " + DateUtility.gethhmm_12h_Fromhhmmss(strPlaceOpenTime.substring(4,8)));
            else
                m_txtvPlaceOpenTime.setText(strPlaceOpenTime);
        }
        // The holiday row is shown only when there is text for it.
        if (strPlaceHolidays.contentEquals(""))
        {
            m_lyHolidays.setVisibility(View.GONE);
        }
        else
        {
            m_lyHolidays.setVisibility(View.VISIBLE);
        }

        if (strPlaceHolidays.contentEquals("") || strPlaceHolidays == null) { }
        else
        {
            m_txtvPlaceHolidays.setText(strPlaceHolidays);
        }

        if (strPlaceAdditional.contentEquals("") || strPlaceAdditional == null) { }
        else
        {
            // The lists are cleared here, but the chip views already in the group are removed only
            // in onActivityResult before a reload.
            arrChipItem.clear();
            chipList.clear();

            // "Wi-Fi, Parking" becomes the chips "Wi-Fi" and "Parking", each trimmed. A value
            // without commas is added as a single chip without trimming.
            if (strPlaceAdditional.contains(",")) {
                String[] tmpSplit = strPlaceAdditional.split(",");

                for (int i = 0; i < tmpSplit.length; i++) {
                    arrChipItem.add(new VillizinePlaceRowItem("0", tmpSplit[i].trim(), true));
                }
            } else
                arrChipItem.add(new VillizinePlaceRowItem("0",strPlaceAdditional, true));

            setChipSetting();
        }
        if (strPlaceComment.contentEquals("") || strPlaceComment == null) { }
        else
        {
            m_txtvPlaceContents.setText(strPlaceComment);
        }

        // Non-empty links are joined with a newline in front of the second and third.
        String placeLinks = "";

        if(!strLink.contentEquals(""))
            placeLinks+=strLink;
        if(!strLink2.contentEquals(""))
            placeLinks+="\n" + strLink2;
        if(!strLink3.contentEquals(""))
            placeLinks+="\n" + strLink3;

        // The link row is hidden when all three links are empty.
        if (placeLinks.contentEquals("") || placeLinks == null)
        {
            m_lyLink.setVisibility(View.GONE);
        }
        else
        {
            m_lyLink.setVisibility(View.VISIBLE);
            m_txtvPlaceLink.setText(placeLinks);
        }

        // The shared ad object keeps this place's name and id for the ad screens.
        m_villizinePlaceAdvertisement.setPlaceName(strPlaceName);
        m_villizinePlaceAdvertisement.setPlaceId(m_strPlaceId);

        // Coordinates are used only when both are present; otherwise the map looks up the place by
        // its address.
        if(!strLatitude.contentEquals("") && !strLongitude.contentEquals(""))
            m_naverMapFragment.showOneApt(strLatitude,strLongitude);
        else
            m_naverMapFragment.showOneApt(strPlaceAddress);

    } /* viewDetail */

    /**
     * Adds one styled TextView per arrChipItem entry to m_chipGroupAdditional, each 30 dp tall
     * with pixel margins and the custom_chip background. Views already in the group are not
     * removed here. If the dp conversion is negative, the method returns and the remaining chips
     * are not added.
     */
    private void setChipSetting()
    {
        for(int i = 0 ; i < arrChipItem.size(); i++)
        {
            TextView chip = new TextView(m_context);
            chip.setText(arrChipItem.get(i).getChipName());
            chip.setTextColor(Color.BLACK);
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(30, 5,30,5);
            chip.setBackgroundResource(R.drawable.custom_chip);

            int height = NumberUtility.getDpToPixel( this, 30 );
            if ( height < 0 )
                return;

            LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    height
            );

            chipParams.setMargins(0, 15, 15, 30);
            chip.setLayoutParams(chipParams);

// Chip 간격 설정
            m_chipGroupAdditional.setChipSpacing(12);

            m_chipGroupAdditional.addView(chip);
        }

    }

    /**
     * Shows the placeholder image when there are no image row items. Otherwise it creates a new
     * slider adapter from the matching row-item and URL lists, uses the worm indicator and turns
     * off infinite scrolling. Each call replaces the previous adapter.
     */
    private void viewImageDetail(ArrayList<VillizinePlaceImageRowItem> arrImageFileRowItem,
                                 ArrayList<String> arrImageFullURLs)
    {
        if(arrImageFileRowItem.size() == 0)
        {
            m_imgNoImage.setVisibility(View.VISIBLE);
            m_sliderImage.setVisibility(View.GONE);
        }
        else
        {
            m_imgNoImage.setVisibility(View.GONE);
            m_sliderImage.setVisibility(View.VISIBLE);

            m_SliderImageAdapter = new VillizinePlaceImageAdapter(this, arrImageFileRowItem, arrImageFullURLs);

            m_sliderImage.setSliderAdapter(m_SliderImageAdapter);
            m_sliderImage.setIndicatorAnimation(IndicatorAnimationType.WORM);

            // looping 안함.
            m_sliderImage.setInfiniteAdapterEnabled(false);
        }
    }

    /**
     * Builds a fresh horizontal coupon list over the shared m_arrCoupon each time a detail reply
     * arrives. The adapter also receives this activity.
     */
    private void viewCoupon(ArrayList<VillizineCouponRowItem> arrcoupon)
    {
        RecyclerView couponRecyclerView = findViewById(R.id.recyclerView);
        CouponAdapter = new VillizinePlaceCouponAdapter(m_context, arrcoupon, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        couponRecyclerView.setLayoutManager(layoutManager);
        couponRecyclerView.setAdapter(CouponAdapter);
    }

    /**
     * Requests the coupon with the given id. An anonymous user is asked to log in instead. A
     * resident-only coupon asks users below level 3 to register their apartment. Otherwise the id
     * is stored in m_strPlaceCouponId and an "insert_coupon" request is posted, with the reply
     * going to m_handlerCouponReceive.
     */
    public void getCoupon(String strCouponId)
    {

        // 1. 비로그인
        if(!g_App.isLogin())
        {
            if(!g_App.isLogin())
            {
                new AlertDialog.Builder( m_context, R.style.custom_alert )
                        .setTitle( "로그인" )
                        .setMessage( "쿠폰 발급은 로그인 후 이용할 수 있습니다.\n로그인하시겠습니까?" )
                        .setPositiveButton( R.string.positive_button, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                Intent intent = new Intent(m_context, VillizineUserLogin.class);
                                m_context.startActivity( intent );
                            }
                        } )
                        .setNegativeButton( R.string.negative_button, null )
                        .show();
            }
            return;
        }

        // 2. 로그인 유저의 레벨과 쿠폰의 거주민 범위가 맞지 않을 경우
        int Index_Coupon = 0;

        // Compares the id as a string and keeps the last match; with no match the index stays 0.
        // For example, ids 12 and 15 searched with "15" give index 1.
        for(int i = 0; i < m_arrCoupon.size(); i++)
        {
            if(String.valueOf(m_arrCoupon.get(i).getCouponId()).contentEquals(strCouponId)) Index_Coupon= i;
        }

        // A resident-only flag of "1" blocks levels below 3: level "2" sees the registration
        // dialog, while level "3" goes on.
        if(m_arrCoupon.get(Index_Coupon).getOnlyResident().contentEquals("1") && Integer.parseInt(g_App.getLoginUserInfo().strUserLevel) < 3)
        { // 만일 거주민만 사용가능한 쿠폰임에도 거주민 등록을 하지 않았다면
            VillizineDialog villizineDialog = new VillizineDialog(m_context,"", "입주민만 받을 수 있는 쿠폰입니다.\n지금 입주민 등록을 하시겠습니까?");

            villizineDialog.setBtnCancelBackground(R.drawable.btn_left_round_skyblue);
            villizineDialog.setBtnOKBackground(R.drawable.btn_right_round_skyblue);

            villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                                                     @Override
                                                     public void onClick(DialogInterface dialog, int which) {

                                                         Intent intent = new Intent(m_context , VillizineUserSelectApt.class);
                                                         startActivity(intent);
                                                     }
                                                 });

            villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {


                public void onClick(DialogInterface dialog, int which) {
                    villizineDialog.dismiss();
                }
            });
            villizineDialog.show();
            return;
        }

        // 여기서 부터는 쿠폰 받을 수 있음.
        m_strPlaceCouponId = strCouponId;
        String file_url = g_App.getWAS_ROOT() + "apt_coupon.jsp";

        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerCouponReceive);
        thread.setStrPostURL(file_url);


        thread.setBuffer("SID", "insert_coupon");
        thread.setBuffer("UserId", g_App.getLoginUserInfo().strUserId);
        thread.setBuffer("CouponId", strCouponId);
        // The reply is handled by m_handlerCouponReceive.
        thread.start();
    }

    /**
     * Handles the "insert_coupon" reply, whose single value is a status code. "9" means the
     * coupons are used up and "1" means issued, which marks the row and refreshes the list. "2"
     * means already issued and offers to open the coupon box. Any other value shows a retry
     * message. The transport and error checks match those of the other handlers.
     */
    Handler m_handlerCouponReceive = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle buddle = msg.getData();
            if (buddle == null) return;

            String strNetwork = buddle.getString("NETWORK");
            if (strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = buddle.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRowCount = buddle.getString("ROW_COUNT");
                if (strRowCount != null && !strRowCount.contentEquals("")) {
                    String strColCount = buddle.getString("COL_COUNT");
                    if (strColCount != null && !strColCount.contentEquals("")) {
                        if (Integer.parseInt(strRowCount) <= 0) return;

                        int nCol = Integer.parseInt(strColCount);
                        if (nCol > 0 && nCol == 1) {
                            ArrayList<String> arrResult = buddle.getStringArrayList("DATA");
                            if (arrResult != null && arrResult.size() > 0) {
                                int tmpCouponNum = 0;
                                String strCouponNum = arrResult.get(0);

                                if( strCouponNum.contentEquals("9") ) // 모두 다 발급 완료된 경우
                                {
                                    VillizineAlertDialog.showCustomAlertDialog( m_context, "쿠폰이 모두 소진되었습니다.." );
                                    return;
                                }

                                if ( strCouponNum.contentEquals("1")) {
                                    VillizineAlertDialog.showCustomAlertDialog( m_context, "쿠폰이 발급되었습니다." );

                                    for (int i = 0; i < m_arrCoupon.size(); i++) {
                                        // The stored coupon id is parsed and compared with each
                                        // row's integer id; with no match the first row is marked.
                                        if(m_arrCoupon.get(i).getCouponId() == Integer.parseInt(m_strPlaceCouponId))
                                            tmpCouponNum = i;
                                    }
                                    // CouponUserYN "1" marks the coupon as taken, and
                                    // notifyDataSetChanged redraws the whole list.
                                    m_arrCoupon.get(tmpCouponNum).setCouponUserYN("1");
                                    CouponAdapter.notifyDataSetChanged();
                                    return;
                                } else if (strCouponNum.contentEquals("2")) {
                                    VillizineDialog villizineDialog = new VillizineDialog(m_context,"", "이미 발급받은 쿠폰입니다. 쿠폰함으로 가시겠습니까?");

                                    villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {


                                        public void onClick(DialogInterface dialog, int which) {
                                            villizineDialog.dismiss();
                                        }
                                    });

                                    villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(m_context , VillizineCoupon.class);
                                            startActivity(intent);
                                        }
                                    });

                                    villizineDialog.show();
                                    return;
                                }
                                VillizineAlertDialog.showCustomAlertDialog( m_context, "쿠폰 발급에 실패했습니다. 다시 시도해주세요" );
                                return;


                            }
                        }
                    }
                }
            } else {
                String strMsg = buddle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog( m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strMsg );
            }
        }
    };

    /**
     * Opens the editor with the place id under "PLACE_UPDATE". The EDIT_MODE_UPDATE request code
     * ties the result to onActivityResult.
     */
    public void onPlaceupdate(String strPlaceId)
    {
        Intent intent = new Intent(m_context, VillizinePlaceEdit.class);
        intent.putExtra( "PLACE_UPDATE", strPlaceId );
        startActivityForResult( intent, VillizinePlaceEdit.EDIT_MODE_UPDATE );
        overridePendingTransition( R.anim.right_in_activity, R.anim.left_out_activity );
    }

    /**
     * Reloads the page after any return from the editor, whatever the result code. Chip items and
     * views are cleared first, because setChipSetting only appends and would otherwise show every
     * chip twice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult( requestCode, resultCode, data );
        if(requestCode == VillizinePlaceEdit.EDIT_MODE_UPDATE)
        {
            arrChipItem.clear();
            m_chipGroupAdditional.removeAllViews();
            setPlaceDetail( m_strPlaceId );
        }
    }


}
