/*
 * Shows one neighborhood community post with its reply thread, and lets the viewer like, report,
 * share, edit or delete the post and write, edit, copy or delete replies. onCreate reads the post
 * row item from the intent extras. onInit then resolves the post id (from those extras or from a
 * shared-link URI), wires the listeners and calls refresh, which sends a detail request and a
 * reply-page request on HttpEncryptCommThread. Each request names a Handler field, and that
 * handler parses the positional DATA list in the response Bundle and updates the views, m_rowItem
 * and the reply state. Replies are kept twice, as VillizineReplyInfo objects in m_arrReplyInfos
 * and as VillizineReplyInfoLayout children of m_lyReplyList; the paging, sorting, insert and
 * delete code keeps both in the same order and uses m_bLockRequest so only one reply-page request
 * runs at a time. On back press the values shown on screen are copied into m_rowItem and returned
 * to the caller as the activity result.
 */
package com.mobile.apt.villizine.neighborhood;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kakao.sdk.common.KakaoSdk;
import com.kakao.sdk.link.LinkClient;
import com.kakao.sdk.template.model.Content;
import com.kakao.sdk.template.model.FeedTemplate;
import com.kakao.sdk.template.model.Link;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineBannerAdapter;
import com.mobile.apt.villizine.VillizineBannerRowItem;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.advertisement.VillizineAd;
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
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.ImageSizeLoader;
import com.mobile.apt.villizine.util.IntentUtils;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.mobile.apt.villizine.util.VillizinePhotoViewDialog;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.mobile.apt.villizine.util.VillizineReplyContextMenuDlg;
import com.mobile.apt.villizine.util.VillizineReplyEditDlg;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Inherits g_App, m_context, the wait dialog, toasts and the top header through BaseActivity, and
 * fills in the base hooks onRegisterHandler, onInitTopHeaderLayout and onInit to build its screen.
 */
public class VillizineNeighborhoodCommunityDetail extends BaseActivity{
	private static final String TAG = "VillizineNeighborhoodDetail";
	private static final int DELETEREPLY = 0;
	private static final int COPYCLIPBOARD = 1;
	/**
	 * Page size for reply requests: setReplyList asks for LIMITCNT replies, or 2 * LIMITCNT = 10
	 * after a sort switch with more than five loaded replies, or while the content is shorter than
	 * the scroll view.
	 */
	private static final int LIMITCNT = 5;
	/**
	 * Request code that onActivityResult answers by marking the splash as done and calling
	 * refresh.
	 */
	private static final int SPLASH_NH = 9;
	/**
	 * Request code for the splash screen started when a shared link opens this screen while logged
	 * out; its OK result runs onInit again.
	 */
	private static final int SPLASH_KAKAOTALK = 99;
	/**
	 * Path under the image root used as the share image when the post has no images;
	 * createNeighborTalkPostShareMessage uses it as its fallback too.
	 */
	private static String m_strDefaultImageRoot = "/kakao_share/kakao_share_default_image_v2.png";
	private LayoutInflater m_Inflater = null;
	private TextView m_txtvReport;
	private EditText edit_comment;
	private LinearLayout  m_lyReplyMore = null;
	private LinearLayout m_lyReplyList = null;
	private SwipeRefreshLayout m_swipeRefreshLayout;
	private boolean m_bSplashActivity =  true;
	private LinearLayout m_lyAd;
	private SliderView m_ViewPagerAD;
	private VillizineBannerAdapter m_SliderAdapter;
	/**
	 * Post model for this screen. It is set from the NEIGHBORHOOD_ROWITEM extra, replaced by an
	 * item built from the link's detailId for shared links, overwritten field by field by
	 * viewDetail, and sent back in the activity result.
	 */
	private VillizineNeighborhoodCommunityListRowItem m_rowItem;
	private ViewTreeObserver.OnScrollChangedListener m_onScrollChangedListener ;
	private String m_strServiceURL;
	private String m_strReplyServiceURL;
	private String m_strPostId;
	private TextView m_txtvDate;
	private TextView m_txtvSubject;
	private TextView m_txtvContents;
	private TextView m_txtvUserNickName;
	private TextView m_txtvHitCount;
	private TextView m_txtvReplyCount;
	private TextView m_txtvLikeCount;
	private LinearLayout m_lyLikeInfo;
	private ImageView m_imgvLike;
	private ImageView m_imgvProfileThumb;
	private int m_nListviewItemId;
	/**
	 * Becomes true only after a successful post deletion is confirmed; onBackPressed returns it as
	 * RETURN_MSG.
	 */
	private Boolean m_bDeletePost = false;
	private TextView btnDelete;
	private TextView btnUpdate;
	private Dialog ReportDialog;
	private Button m_btnShare;
	private Button m_btnMore;
	private String m_strAptName = "";
	/**
	 * Spinner position of the last report category selected in the report dialog, passed to the
	 * category-code lookup.
	 */
	private int m_position;
	private String strComment = "";
	private String strClaimreportCategory = "";
	private ScrollView m_scrview;
    /**
     * True while a reply-page or post-delete request is outstanding. setReplyList, deleteReply,
     * deleteNeighborhood and UpdateClaimClaimreport do nothing while it is set, and
     * m_handlerReplyList and m_handlerDelete clear it.
     */
    private boolean m_bLockRequest = false;
    /**
     * Set when the sort is switched while a reply page is still loading, so m_handlerReplyList
     * drops that page and requests again with the new sort.
     */
    private boolean m_bSortPending = false;
	/**
	 * Reply row whose context menu was opened last; the edit result and the reply-delete handler
	 * act on this row.
	 */
	private VillizineReplyInfoLayout m_replyInfoLayoutLongClick = null;
	private VillizineReplyInfo m_replyInfoLongClick = null;
	/**
	 * Reply edit dialog created by showEditReplyDlg. Camera and album activity results and
	 * permission results are forwarded to it, so it must exist when they arrive.
	 */
	private VillizineReplyEditDlg m_Dialog;
	private boolean mClaimreport = false;
	private String m_strCurrentPhotoPath = null;
	private TextView m_txtReplyAll = null;
	private boolean m_bReplyAll = false;
	/**
	 * Set after a top-level reply is posted in register order. setReplyList then sends ReplyAll
	 * "1", and the next appended row scrolls the view to the bottom and clears it.
	 */
	private boolean m_isReplyInsert = false;
	private boolean m_isReplyInsertSortLatest = false;
	/**
	 * True when the post was opened from a shared link; onBackPressed then opens the main screen
	 * instead of returning a result.
	 */
	private boolean m_isKakaoTalk = false;
	/**
	 * Loaded replies in display order, kept index-aligned with the child views of m_lyReplyList.
	 */
	private ArrayList<VillizineReplyInfo> m_arrReplyInfos;
	/**
	 * Scratch list for one reply page after a sort switch. A reply's index in it gives the row it
	 * replaces, and the list is cleared after each page.
	 */
	private ArrayList<VillizineReplyInfo> m_arrChangeReplyInfos;
	private ArrayList<String> m_arrImageFullURLs = null;

	// 댓글 정렬 방식 ('0' : 최신순 , '1' : 등록순 )
    private TextView m_txtvSortByLatest;
    private TextView m_txtvSortByRegister;
    private String m_strSortType = "1";
	/**
	 * False when the scroll view's content is no taller than the view itself; setReplyList then
	 * requests a double page to fill the screen.
	 */
	private boolean m_isScroll = true;
	/**
	 * Id of the reply being deleted, kept for m_handlerDeleteReply because the response carries
	 * only a state.
	 */
	private String m_strDeleteReplyId  = "";
	/**
	 * Set by the sort buttons. The next reply page is then fetched from the start with no ReplyId
	 * cursor, and its rows overwrite the existing rows by position instead of being appended.
	 */
	private boolean m_isChanged =  false;
	/**
	 * Set only around the addReplyItemSort call that redraws a deleted parent reply in place.
	 */
	private boolean m_isDeleted = false;
	/**
	 * Enables scroll-triggered reply loading near the bottom. An empty page clears it; the sort
	 * buttons and pull-to-refresh set it again.
	 */
	private boolean m_isCall = true;
	private Boolean m_isUserAtBottom = false;

	/**
	 * Built during construction, before onCreate runs. onRequestPermissionsResult uses it for its
	 * request codes and permission names.
	 */
	public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);

	public VillizineNeighborhoodCommunityDetail() {}

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_neighborhood_community_detail;
	}

	/**
	 * Reads the post row item and apartment name before calling super.onCreate; onInit reads the
	 * row item again from the same intent. If APTNAME is absent, Bundle.getString returns null,
	 * which replaces the "" initializer.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			m_rowItem = (bundle == null ? null : (VillizineNeighborhoodCommunityListRowItem)bundle.getParcelable("NEIGHBORHOOD_ROWITEM"));
			m_strAptName = (bundle == null ? "" : bundle.getString("APTNAME"));
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Binds the layout views. initReplyLayout, called from onInit, needs m_Inflater and
	 * m_lyReplyMore from here, and viewDetail writes into the text and image views bound here.
	 */
	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
		m_scrview = (ScrollView) findViewById(R.id.scrview);
		m_imgvProfileThumb = (ImageView)findViewById(R.id.imgv_profile_thumb);
		m_txtvDate = (TextView)findViewById(R.id.txtv_date);
		m_txtvSubject = (TextView)findViewById(R.id.txtv_subject);
		m_txtvContents = (TextView)findViewById(R.id.txtv_contents);
		m_txtvUserNickName = (TextView)findViewById(R.id.txtv_usernickname);
		m_txtvHitCount = (TextView)findViewById(R.id.txtv_hitcount);
		m_txtvReplyCount = (TextView)findViewById(R.id.txtv_replycount);
		m_txtvLikeCount = (TextView)findViewById(R.id.txtv_likecount);
		m_lyLikeInfo = (LinearLayout)findViewById(R.id.ly_likeinfo);
		m_imgvLike = (ImageView)findViewById(R.id.imgv_like);
		m_txtvReport = (TextView)findViewById(R.id.txtv_report);
		btnDelete = (TextView) findViewById(R.id.btn_Delete);
		btnUpdate = (TextView) findViewById(R.id.btn_Update);

		m_Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_lyReplyMore = (LinearLayout)findViewById(R.id.ly_replymore);
		m_lyReplyList = (LinearLayout)findViewById(R.id.ly_replylist);
		m_lyAd = (LinearLayout)findViewById(R.id.line_sliderview_neighborhood);
		m_ViewPagerAD = (SliderView)findViewById(R.id.viewpager_ad_banner_neighborhood);
		m_swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
	}

	/**
	 * Sets up the header: btn_etc1 opens the edit/delete chooser and btn_etc2 shares the post,
	 * both through m_onClickListener. viewDetail and onChangeLoginStatus later decide their
	 * visibility, and onButtonChange repositions the share button.
	 */
	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if (topHeaderLayout == null) {
			return;
		}
		topHeaderLayout.setLeftButtonDefaultSetting(true);
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_neighborhood);

		Button btnEtc1 = (Button)topHeaderLayout.findViewById(R.id.btn_etc1);
		if (btnEtc1 != null) {
			int nPaddingLeft = 0, nPaddingTop = 0, nPaddingRight = 10, nPaddingBottom = 0;
			btnEtc1.setPadding(nPaddingLeft, nPaddingTop, nPaddingRight, nPaddingBottom);
			btnEtc1.setVisibility(View.VISIBLE);
			btnEtc1.setBackgroundResource(R.drawable.ic_baseline_more_vert_24);
			btnEtc1.setOnClickListener(m_onClickListener);
			btnEtc1.setGravity(Gravity.CENTER_VERTICAL);

			// The more button is a 28 dp square. A negative conversion result ends the setup here,
			// which leaves btn_etc2 unconfigured.
			int nSizePixel = NumberUtility.getDpToPixel(this,28);
			if (nSizePixel < 0) {
				return;
			}
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(nSizePixel, nSizePixel);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			btnEtc1.setLayoutParams(layoutParams);
		}
		Button btnEtc2 = (Button)topHeaderLayout.findViewById(R.id.btn_etc2);
		if (btnEtc2 != null) {
			int nPaddingLeft = 0, nPaddingTop = 0, nPaddingRight = 0, nPaddingBottom = 0;
			btnEtc2.setPadding(nPaddingLeft, nPaddingTop, nPaddingRight, nPaddingBottom);
			btnEtc2.setVisibility(View.VISIBLE);
			btnEtc2.setBackgroundResource(R.drawable.ic_baseline_share_24);
			btnEtc2.setOnClickListener(m_onClickListener);
			btnEtc2.setGravity(Gravity.CENTER_VERTICAL);
			int nSizePixel= NumberUtility.getDpToPixel(this,20);
			if (nSizePixel < 0) {
				return;
			}
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(nSizePixel, nSizePixel);
			// Placed left of btn_etc1 with a 10 px right margin; onButtonChange recomputes this
			// once the more button's visibility is known.
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_etc1);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			layoutParams.setMargins(0, 0, 10, 0);
			btnEtc2.setLayoutParams(layoutParams);
		}

		String strAptName = g_App.getCurRequestAptName();
		if(strAptName != null && !strAptName.contentEquals("")) {
			if (m_strAptName != null && m_strAptName.contentEquals(""));
		}
	}

	/**
	 * Stores the new intent so later getIntent calls see it; this method does not reload the post.
	 */
	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		if(newIntent != null){
			setIntent(newIntent);
		}
	}
	/**
	 * The post writer and users of level "5" see both header buttons; everyone else sees only the
	 * share button. It reads m_rowItem, so the row item must already be set.
	 */
	@Override
	public void onChangeLoginStatus() {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if (topHeaderLayout == null) {
			return;
		}
		Button btnEtc2 = (Button)topHeaderLayout.findViewById(R.id.btn_etc2);
		if (btnEtc2 == null) {
			return;
		}
		Button btnEtc1 = (Button)topHeaderLayout.findViewById(R.id.btn_etc1);
		if (btnEtc1 == null) {
			return;
		}

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		String strWriterUserId = m_rowItem.getUserId();
		if(userInfo != null && strWriterUserId != null && strWriterUserId.contentEquals(userInfo.strUserId) ) {
			btnEtc1.setVisibility(View.VISIBLE);
			btnEtc2.setVisibility(View.VISIBLE);
        }
		else if(userInfo != null && userInfo.strUserLevel.contentEquals("5")){
			btnEtc1.setVisibility(View.VISIBLE);
			btnEtc2.setVisibility(View.VISIBLE);
        }
		else {
			btnEtc1.setVisibility(View.GONE);
			btnEtc2.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Re-anchors the 20 dp share button after its visibility changes. With the more button gone it
	 * sits at the parent's right edge; otherwise it sits directly left of that button. viewDetail
	 * calls this after deciding visibility.
	 */
	private void onButtonChange(){
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if (topHeaderLayout == null) {
			return;
		}
		Button btnEtc2 = (Button)topHeaderLayout.findViewById(R.id.btn_etc2);
		if (btnEtc2 == null) {
			return;
		}
		Button btnEtc1 = (Button)topHeaderLayout.findViewById(R.id.btn_etc1);
		if (btnEtc1 == null) {
			return;
		}

		int nSizePixel = NumberUtility.getDpToPixel(this,20);
		if (nSizePixel < 0) {
			return;
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(nSizePixel,nSizePixel);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		if(btnEtc1.getVisibility() == View.GONE) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		}
		else
		{
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_etc1);

		}
		layoutParams.setMargins(0, 0, 10, 0);
		btnEtc2.setLayoutParams(layoutParams);

	}
	/**
	 * Has three exits. From a shared link it starts the main screen with CLEAR_TOP, SINGLE_TOP and
	 * NO_SPLASH. After a successful claim update it returns the row item with CLAIMREPORT.
	 * Otherwise it returns the row item refreshed from the views, together with the deletion flag,
	 * the list-item id and the like flag.
	 */
	@Override
	public void onBackPressed(){
			if (m_isKakaoTalk){
				Intent intent = new Intent(this.m_context, VillizineMain.class);
				intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("NO_SPLASH",true);
				this.m_context.startActivity(intent);
			}
			else {
				if (!this.mClaimreport) {
					// m_rowItem에서 수정된 값만 수정
					String strSubject = m_txtvSubject.getText().toString();
					// Only non-empty view texts overwrite m_rowItem, so fields never filled by a
					// detail response keep the values the list screen passed in.
					if (strSubject != null && !strSubject.contentEquals("")) {
						m_rowItem.setSubject(strSubject);
					}
					String strContent = m_txtvContents.getText().toString();
					if (strContent != null && !strContent.contentEquals("")) {
						m_rowItem.setContents(strContent);
					}
					// The like state lives in the like layout's tag, set by setLikeValue. Before
					// any detail response the tag is not a Boolean, and the post counts as not
					// liked.
					Object tag = m_lyLikeInfo.getTag();
					Boolean bIsLikeOn = false;
					if (tag instanceof Boolean) {
						bIsLikeOn = (Boolean) tag;
					}
					m_rowItem.setLikeOn(bIsLikeOn);
					String strLikeCount = m_txtvLikeCount.getText().toString();
					if (strLikeCount != null && !strLikeCount.contentEquals("")) {
						m_rowItem.setLikeCount(strLikeCount);
					}
					String strReplyCount = m_txtvReplyCount.getText().toString();
					if (strReplyCount != null && !strReplyCount.contentEquals("")) {
						m_rowItem.setReplyCount(strReplyCount);
					}
					String strHitCount = m_txtvHitCount.getText().toString();
					if (strHitCount != null && !strHitCount.contentEquals("")) {
						m_rowItem.setHitCount(strHitCount);
					}

					Intent resultIntent = new Intent();
					resultIntent.putExtra("NEIGHBORHOOD_ROWITEM", m_rowItem);
					resultIntent.putExtra("RETURN_MSG", m_bDeletePost);
					resultIntent.putExtra("LISTITEM_ID", m_rowItem.getListviewItemId());
					// LIKE_OFF is the inverse of the like state; for example, a liked post sends
					// LIKE_OFF false.
					resultIntent.putExtra("LIKE_OFF", (!bIsLikeOn));
					setResult(RESULT_OK, resultIntent);
					finish();
					overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
				}else{
					Intent intent = new Intent();
					intent.putExtra("NEIGHBORHOOD_ROWITEM",m_rowItem);
					intent.putExtra("CLAIMREPORT",mClaimreport);
					setResult(RESULT_OK, intent);
					finish();
					overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
				}
			}
	}

	/**
	 * Builds the two service URLs, prepares the sort bar, resolves which post to show, wires the
	 * listeners and starts loading. It can run a second time, from the SPLASH_KAKAOTALK result, so
	 * the steps that attach things guard against doubling.
	 */
	@Override
	protected void onInit() {
		m_strServiceURL = g_App.getWAS_ROOT() + "apt_neighborhood.jsp";
		m_strReplyServiceURL = g_App.getWAS_ROOT() + "apt_reply.jsp";
		initReplyLayout();

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = getIntent().getExtras();
			m_rowItem = (bundle == null ? null : (VillizineNeighborhoodCommunityListRowItem) bundle.getParcelable("NEIGHBORHOOD_ROWITEM"));
		}

		if (m_rowItem != null) {
			m_strPostId = m_rowItem.getPostId();
		}
		Uri uri = intent.getData();
		// A data URI means the screen was opened from a shared link. Its query keys menuId,
		// accessPath, detailId and aptCode are the ones createNeighborTalkPostShareMessage writes
		// into the link.
		if (uri != null) {
			if (g_App.isLogin()) {

				String menuId = uri.getQueryParameter("menuId");
				String accessPath = uri.getQueryParameter("accessPath");
				String detailId = uri.getQueryParameter("detailId");
				String aptCode = uri.getQueryParameter("aptCode");

				// A link opens only for the logged-in user's own apartment. On a mismatch the main
				// screen is opened, and onInit returns before wiring listeners or loading
				// anything.
				if(g_App.getLoginUserInfo().strAptCode.contentEquals(aptCode))
				{
					if (menuId!= null && accessPath != null && detailId != null) {
						// All three keys must be present. The post is then rebuilt from detailId
						// alone and filled in later by the detail response.
						m_isKakaoTalk = true;
						m_rowItem = new VillizineNeighborhoodCommunityListRowItem(detailId);
						m_strPostId = m_rowItem.getPostId();
					}
				}
				else
				{
					showToast("다른 아파트의 게시글은 볼 수 없습니다.");

					Intent newIntent =  new Intent(this.m_context, VillizineMain.class);
					newIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					newIntent.putExtra("NO_SPLASH",true);
					this.m_context.startActivity(newIntent);
					return;
				}

			} else {
				// When logged out, a splash screen is started for SPLASH_KAKAOTALK and setup
				// carries on; the splash's OK result runs onInit again.
				Intent j = new Intent(m_context, VillizineSplash.class);
				startActivityForResult(j, SPLASH_KAKAOTALK);
			}
		}

		// Both reply lists start empty on every onInit call.
		m_arrReplyInfos = new ArrayList<VillizineReplyInfo>();
		m_arrChangeReplyInfos = new ArrayList<VillizineReplyInfo>();

		// The Kakao SDK must be initialised before sendKakaoLink uses LinkClient.
		KakaoSdk.init(this, "YOUR_KAKAO_NATIVE_APP_KEY");

		m_lyLikeInfo.setOnClickListener(m_onClickListener);
		m_txtvReport.setOnClickListener(m_onClickListener);

		btnDelete.setOnClickListener(m_onClickListener2);
		btnUpdate.setOnClickListener(m_onClickListener2);

		m_swipeRefreshLayout.setOnRefreshListener(m_onRefreshListener);
		m_swipeRefreshLayout.setColorSchemeResources(R.color.villizine_new_bluegreen, R.color.villizine_white);

		// Sets a provisional banner height of a quarter of the display width; for example, 1080 px
		// wide gives 270 px. setViewPagerAD replaces it once the first banner image's size is
		// known.
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, g_App.getDisplayWidth() / 4);
		m_ViewPagerAD.setLayoutParams(Params);
		// Removes the listener left by an earlier onInit run so that scrolling does not trigger
		// duplicate loads.
		if (m_onScrollChangedListener != null) {
			m_scrview.getViewTreeObserver().removeOnScrollChangedListener(m_onScrollChangedListener);
		}
		// Loads the next reply page when the scroll nears the bottom, comparing the scroll view's
		// height with its content's measured height. If the content fits, m_isScroll becomes false
		// and a page is requested at once. Otherwise a page is requested once scrollY is within 20
		// px of the maximum, as long as m_isCall is true; for example, a 1000 px view over 3000 px
		// of content triggers at scrollY 1980. Repeat calls while a page is loading are absorbed
		// by m_bLockRequest in setReplyList.
		m_onScrollChangedListener =
				()-> {


					View view = m_scrview.getChildAt(0);
					if (null == view) {
						return;
					}
					int currentScrollPosition = m_scrview.getHeight();
					int bottomScrollPosition = view.getMeasuredHeight();

					if (bottomScrollPosition > currentScrollPosition) {
						m_isScroll = true;
					} else {
						m_isScroll = false;
						setReplyList();
					}
					if (m_scrview.getScrollY() >= (bottomScrollPosition - currentScrollPosition - 20) && m_isCall ) {
						setReplyList();
					}
				};
		m_scrview.getViewTreeObserver().addOnScrollChangedListener(m_onScrollChangedListener);
		refresh();
	}
	/**
	 * Inflates the sort bar once into m_lyReplyMore and hooks both sort labels to
	 * m_onClickListener. The register label starts black to match the default sort type "1". The
	 * early return keeps a second onInit from adding another bar.
	 */
	private void initReplyLayout(){
		if (m_txtvSortByLatest != null) {
			return;
		}

		LinearLayout replyMoreLayout = (LinearLayout) m_Inflater.inflate(R.layout.layout_reply_more_v2, null);
		replyMoreLayout.setVisibility(View.VISIBLE);

		if(m_lyReplyMore != null) {
			m_lyReplyMore.setVisibility(View.VISIBLE);
			m_lyReplyMore.addView(replyMoreLayout);
		}

		m_txtvSortByLatest =  (TextView)replyMoreLayout.findViewById(R.id.txt_sortby_latest);
		m_txtvSortByLatest.setOnClickListener(m_onClickListener);
		m_txtvSortByRegister = (TextView) replyMoreLayout.findViewById(R.id.txt_sortby_register);
		m_txtvSortByRegister.setOnClickListener(m_onClickListener);
		m_txtvSortByRegister.setTextColor(getResources().getColor(R.color.vzBlack));
		m_txtvSortByLatest.setVisibility(View.VISIBLE);
		m_txtvSortByRegister.setVisibility(View.VISIBLE);
	}

	/**
	 * Only RESULT_OK results are handled. Image results go to the open reply edit dialog, an
	 * edited post triggers a reload, and the splash results either reload or rerun setup.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
			case VillizineImagePickerManagerEx.PICK_FROM_ALBUM:
				Log.d(TAG, "PICK_FROM_ALBUM");
				if (m_Dialog.getArrImageInfos() != null) {
					m_Dialog.setImagePreview(data.getParcelableArrayListExtra("SELECTED_PICKERITEMS"));
				}
				break;
			// The camera path comes from the dialog's picker. It is added to the gallery, and the
			// field is cleared before the preview is updated.
			case VillizineImagePickerManagerEx.PICK_FROM_CAMERA:
				Log.d(TAG, "PICK_FROM_CAMERA");
				m_strCurrentPhotoPath = m_Dialog.getStrCurrentPhotoPath();
				if (m_strCurrentPhotoPath == null) {
					return;
				}

				m_Dialog.getImagePickerManagerEx().galleryAddPic(m_strCurrentPhotoPath);
				String strImageUri = m_strCurrentPhotoPath;
				m_strCurrentPhotoPath = null;

				Log.d("vpvd1", strImageUri);
				// With one image already selected, the user confirms overwriting it, which
				// replaces index size - 1 = 0. Otherwise the photo is appended at index size,
				// which is 0 when nothing is selected.
				if (m_Dialog.getArrImageInfos().size() == 1) {
					new android.app.AlertDialog.Builder(this,R.style.custom_alert)
									.setTitle("덮어쓰기")
									.setMessage("이미지가 이미 선택되어 있습니다.\n 덮어쓰시겠습니까?")
									.setPositiveButton("예", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {

											m_Dialog.setImagePreviewWithCamera(strImageUri, m_Dialog.getArrImageInfos().size()-1, true);
										}
									})
									.setNegativeButton("취소", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
										}
									})
							.show();
				} else {
					m_Dialog.setImagePreviewWithCamera(strImageUri, m_Dialog.getArrImageInfos().size(), false);
				}

				break;
			// Back from the edit screen, refresh re-reads the post and requests a reply page.
			case VillizineNeighborhoodCommunityEdit.EDIT_MODE_UPDATE: {
				refresh();
			}
			break;
			case SPLASH_NH: {
				m_bSplashActivity = true;
				refresh();
			}
				break;
			// Now logged in through the splash, setup runs again so the shared-link checks can
			// pass.
			case SPLASH_KAKAOTALK: {
				m_bSplashActivity = true;
				onInit();
			}
				break;
		}
	}

	/**
	 * Sends the detail request and a reply-page request; their responses arrive separately on
	 * m_handlerDetail and m_handlerReplyList.
	 */
	private void refresh() {
		setNeighborhoodDetail();
		setReplyList();
	}

	/**
	 * Requests the post detail under SID detail_neighborhood; nothing is sent without a post id.
	 * m_handlerDetail hides the wait dialog shown here, and the user fields are added only when
	 * logged in.
	 */
	private void setNeighborhoodDetail() {

		if (m_strPostId == null || m_strPostId.contentEquals("")) {
			return;
		}
		showWaitDialog(true, "", "");

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();

		HttpEncryptCommThread commThread = new HttpEncryptCommThread(this, m_handlerDetail);
		commThread.setStrPostURL(m_strServiceURL);
		commThread.setBuffer("SID", "detail_neighborhood");
		commThread.setBuffer("PostId", m_strPostId);
		if (g_App.isLogin()) {
			commThread.setBuffer("UserId", userInfo.strUserId);
			commThread.setBuffer("AptCode", userInfo.strAptCode);
			commThread.setBuffer("RequestUserLevel", userInfo.strUserLevel);
		}
		commThread.start();
	}

    /**
     * Parses the post detail response and hands it to viewDetail. A network failure shows a toast
     * and a missing count returns silently. Zero rows or fewer than 18 columns close the screen
     * through finishActivity, and a failed result shows the server's message.
     */
    Handler m_handlerDetail = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

			showWaitDialog(false, "", "");

            Bundle buffer = msg.getData();
            if (buffer == null) {
                return;
            }
            String strNetworkStatus = buffer.getString("NETWORK");
            if (strNetworkStatus != null && strNetworkStatus.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = buffer.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRowCount = buffer.getString("ROW_COUNT");
                if (strRowCount == null || strRowCount.contentEquals("")) {
                    return;
                }
                String strColCount = buffer.getString("COL_COUNT");
                if (strColCount == null || strColCount.contentEquals("")) {
                    return;
                }
                int nRowCount = Integer.parseInt(strRowCount);
                if (nRowCount <= 0) {
					finishActivity();
                    return;
                }
                int nColCount = Integer.parseInt(strColCount);
                if (nColCount <= 0) {
					finishActivity();
					return;
				}
				else if (nColCount < 18) {
					finishActivity();
                    return;
                }

				ArrayList<String> arrData = buffer.getStringArrayList("DATA");
				if (arrData == null || arrData.size() <= 0) {
					return;
				}
				// Reads 18 positional cells: 0 date, 1 subject, 2 contents, 3 thumbnail, 4 profile
				// thumbnail, 5 writer id, 6 nickname, 7 to 11 five image slots, 12 hit count, 13
				// post state, 14 like count, 15 like flag, 16 reply count, 17 ad string.
				int nCol = 0;
				String strDate = arrData.get(nCol);
				String strSubject = arrData.get(++nCol);
				String strContents = arrData.get(++nCol);
				String strImageThumb = arrData.get(++nCol);
				if (strImageThumb == null) {
					strImageThumb="";
				}
				String strProfileImageThumb = arrData.get(++nCol);
				if (strProfileImageThumb == null) {
					strProfileImageThumb="";
				}
				String strUserId = arrData.get(++nCol);
				String strUserNickName = arrData.get(++nCol);
				ArrayList<String> arrImageFullURLs = new ArrayList<String>();
				ArrayList<VillizineImageInfo> arrImageInfos = new ArrayList<VillizineImageInfo>();
				// Empty slots are skipped, so the lists are compacted: slots "a", "", "b", "", ""
				// give two entries, at indices 0 and 1. Each kept path is encoded before it is
				// stored or turned into a full URL.
				for (int nIndex = 0; nIndex < 5; nIndex++) {
					String strImageUrl = arrData.get(++nCol);
					if (strImageUrl != null && !strImageUrl.contentEquals("")) {
						String strEncImageUrl = FileUtility.getEncodingPath(strImageUrl);
						arrImageInfos.add(new VillizineImageInfo(strEncImageUrl, VillizineImageInfo.IMAGE_SERVER));
						arrImageFullURLs.add(StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strEncImageUrl));
					}
				}
				String strHitCount = arrData.get(++nCol);
				String strPostState = arrData.get(++nCol);

				String strLikeCount = arrData.get(++nCol);
				String strLikeOnOff = arrData.get(++nCol);
				// Only "1" counts as liked; null or any other value counts as not liked.
				Boolean bLikeOnOff = (strLikeOnOff != null && strLikeOnOff.contentEquals("1"));
				String strReplyCount = arrData.get(++nCol);
				String strAd = arrData.get(++nCol);
				viewDetail(strDate, strSubject, strContents, strImageThumb, strProfileImageThumb, strUserId, strUserNickName,
						strHitCount, strLikeCount, bLikeOnOff, strReplyCount, arrImageInfos, arrImageFullURLs, strPostState,strAd);
				return;
			} else {
                String strErrMsg = buffer.getString("ERRMSG");
                new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert).setMessage(VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg)
                        .setPositiveButton(R.string.confirm, null)
                        .show();
            }
        }
    };

	/**
	 * Shows a no-data toast and closes the screen with the same slide animation as the back path,
	 * without setting a result.
	 */
	private void finishActivity() {
		///// data is null  /////
		showToast("조회된 데이터가 없습니다.\n다시 시도해 주세요.");

		///// activity finish /////
		finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}
	/**
	 * Copies the response into m_rowItem, then sets the header buttons, the edit, delete and
	 * report controls, the text views, the like icon, the ad banner and the five content images.
	 * If the header is missing, it returns before touching m_rowItem.
	 */
	private void viewDetail(String strDate, String strSubject, String strContents, String strImageThumb,
			               String strProfileImageThumb, String strUserId, String strUserNickName,
			               String strHitCount, String strLikeCount, Boolean bIsLikeOn,
			               String strReplyCount, ArrayList<VillizineImageInfo> arrImageInfos, ArrayList<String> arrImageFullURLs,String strPostState ,String strAd) {

		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if (topHeaderLayout == null) {
			return;
		}

		m_rowItem.setDate(strDate);
		m_rowItem.setSubject(strSubject);
		m_rowItem.setContents(strContents);
		m_rowItem.setThumbImageUrl(strImageThumb);
		m_rowItem.setProfileImageThumbURL(strProfileImageThumb);
		m_rowItem.setUserId(strUserId);
		m_rowItem.setUserNickName(strUserNickName);
		m_rowItem.setHitCount(strHitCount);
		m_rowItem.setLikeCount(strLikeCount);
		m_rowItem.setLikeOn(bIsLikeOn);
		m_rowItem.setReplyCount(strReplyCount);
		m_rowItem.setArrayImageInfos(arrImageInfos);
		m_rowItem.setM_strPostState(strPostState);

		Button btnEtc1 = (Button)topHeaderLayout.findViewById(R.id.btn_etc1);
		if (btnEtc1 == null) {
			return;
		}
		Button btnEtc2 = (Button)topHeaderLayout.findViewById(R.id.btn_etc2);
		if (btnEtc2 == null) {
			return;
		}

		// The writer sees the more and share buttons and others see only share; a logged-out
		// viewer then loses both below.
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if (userInfo != null && strUserId != null && strUserId.contentEquals(userInfo.strUserId)) {
			btnEtc2.setVisibility(View.VISIBLE);
			btnEtc1.setVisibility(View.VISIBLE);
		} else {
			btnEtc2.setVisibility(View.VISIBLE);
			btnEtc1.setVisibility(View.GONE);
		}

		if(!g_App.isLogin())
		{
			btnEtc2.setVisibility(View.GONE);
			btnEtc1.setVisibility(View.GONE);
			m_txtvReport.setVisibility(View.VISIBLE);
		}
		else
		{

			String strWriterUserId = m_rowItem.getUserId();
			// && binds tighter than ||, so this branch is taken for the writer with level "5" or
			// for any level "6" user. In this branch and the next, post state "1" shows delete and
			// update, "2" shows only update, and other states leave both as they were.
			if(userInfo != null && strWriterUserId != null && strWriterUserId.contentEquals(userInfo.strUserId) && userInfo.strUserLevel.contentEquals("5") || userInfo.strUserLevel.contentEquals("6")) {
				if (strPostState.contentEquals("1")) {
					btnDelete.setVisibility(View.VISIBLE);
					btnUpdate.setVisibility(View.VISIBLE);
				}else if(strPostState.contentEquals("2"))
				{
					btnDelete.setVisibility(View.GONE);
					btnUpdate.setVisibility(View.VISIBLE);
				}
			}
			else if(userInfo != null && userInfo.strUserLevel.contentEquals("5") || userInfo.strUserLevel.contentEquals("6")){
				if (strPostState.contentEquals("1")) {
					btnDelete.setVisibility(View.VISIBLE);
					btnUpdate.setVisibility(View.VISIBLE);
				}else if(strPostState.contentEquals("2"))
				{
					btnDelete.setVisibility(View.GONE);
					btnUpdate.setVisibility(View.VISIBLE);
				}
			}
			else {
				btnDelete.setVisibility(View.GONE);
				btnUpdate.setVisibility(View.GONE);

			}

			// Post states "1" and "2" hide the report link, and so does the viewer's own post;
			// every other post shows it.
			if (strPostState.contentEquals("1") || strPostState.contentEquals("2")) {
				m_txtvReport.setVisibility(View.GONE);
			} else  {
				if(strUserId !=null && strUserId.contentEquals(userInfo.strUserId))
				{
					m_txtvReport.setVisibility(View.GONE);
				}
				else
				{
					m_txtvReport.setVisibility(View.VISIBLE);
				}

			}
		}


		// Each text view is overwritten only by a non-empty value, so an empty field leaves the
		// previous text in place.
		if (strDate != null && !strDate.contentEquals("")) {
			m_txtvDate.setText(DateUtility.getEasyYY_MM_DD_FromYYYYMMDDhhmmss(strDate));
		}
		if (strSubject != null && !strSubject.contentEquals("")) {
			m_txtvSubject.setText(strSubject);
		}
		if (strContents != null && !strContents.contentEquals("")) {
			m_txtvContents.setText(strContents);
		}
		// The profile thumbnail is loaded asynchronously into its image view by Universal Image
		// Loader, using the app's display options.
		if (strProfileImageThumb != null && !strProfileImageThumb.contentEquals("")) {
			GlobalApplication g_App = (GlobalApplication) m_context.getApplicationContext();
			if (g_App != null) {
				String strUrl = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strProfileImageThumb);
				ImageLoader.getInstance().displayImage(strUrl, m_imgvProfileThumb, ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions(), null);
			}
		}
		if (strUserNickName != null && !strUserNickName.contentEquals("")) {
			m_txtvUserNickName.setText(strUserNickName);
		}
		if (strHitCount != null && !strHitCount.contentEquals("")) {
			m_txtvHitCount.setText(strHitCount);
		}
		if (strLikeCount != null && !strLikeCount.contentEquals("")) {
			m_txtvLikeCount.setText(strLikeCount);
		}
		// setLikeValue also stores the state in the like layout's tag, which toggleLike and
		// onBackPressed read.
		if(m_lyLikeInfo != null) {
			setLikeValue(bIsLikeOn);
		}
		if (strReplyCount != null && !strReplyCount.contentEquals("")) {
			m_txtvReplyCount.setText(strReplyCount);
			if (strReplyCount.contentEquals("0")) {
			}
		}
		// The ad string holds rows split by AD_ROW_DEL, and each row is split by AD_COL_DEL into
		// groups of 8 cells. Cells 0 to 6 of a group become title, link, image path, id, type,
		// detail and order. A row of 16 cells yields two banners.
		ArrayList<VillizineBannerRowItem> bannerRowItem_ary = new ArrayList<>();
		if(!strAd.contentEquals("")) {
			ArrayList<String> arrAd = new  ArrayList<String>();
			ArrayList<String> arrColData = new ArrayList<String>();
				// The banner is built only when the row delimiter occurs, so a string with a
				// single row and no delimiter shows no banner.
				if(!strAd.contentEquals("") && strAd.contains(GlobalVar.Delimiter.AD_ROW_DEL)) {
				arrAd = StringUtility.getTokens(GlobalVar.Delimiter.AD_ROW_DEL, strAd, false);
				for (int k = 0; k < arrAd.size(); k++) {
				String strRowData = arrAd.get(k);
				arrColData = StringUtility.getTokens(GlobalVar.Delimiter.AD_COL_DEL, strRowData, false);
				if (arrColData != null) {
					for (int j = 0; j < arrColData.size(); j += 8) {
						String strTitle = arrColData.get(j);
						String strLink = arrColData.get(j + 1);
						String strImageUrl = arrColData.get(j + 2);
						strImageUrl = FileUtility.getEncodingPath(strImageUrl);
						String sURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImageUrl);
						String strId = arrColData.get(j + 3);
						String strType = arrColData.get(j + 4);
						String strDetail = arrColData.get(j + 5);
						String strOrder = arrColData.get(j + 6);
						bannerRowItem_ary.add(new VillizineBannerRowItem(strTitle, strLink, sURL, strId, strType, strDetail, strOrder));
					}
				}
			}// For (k)
				setViewPagerAD(m_ViewPagerAD, 0,bannerRowItem_ary);
				}
		}
		// Runs after the visibility decisions above so the share button is anchored to the more
		// button's final state.
		onButtonChange();
		viewImages(arrImageFullURLs);
	}
	/**
	 * Stops the banner's auto-cycle whenever the screen stops; nothing else in this class restarts
	 * it except setViewPagerAD.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		m_ViewPagerAD.stopAutoCycle();
	}

	/**
	 * Maps the compacted URL list onto the five fixed image views. Views past the list's size get
	 * "" and are hidden; for example, two URLs leave views 3 to 5 gone.
	 */
	private void viewImages(ArrayList<String> arrImageFullURLs) {
		Integer[] arrImageViewId = new Integer[] {
				R.id.imgv_contents1
				, R.id.imgv_contents2
				, R.id.imgv_contents3
				, R.id.imgv_contents4
				, R.id.imgv_contents5
		};
		for (int nIndex = 0; nIndex < arrImageViewId.length; nIndex++) {
			ImageView imgvContents = (ImageView) findViewById(arrImageViewId[nIndex]);
			if (imgvContents == null) {
				continue;
			}
			String strImageFullURL = (nIndex < arrImageFullURLs.size() ? arrImageFullURLs.get(nIndex) : "");
			viewImage(imgvContents, nIndex, strImageFullURL, arrImageFullURLs);
		}
	}
	/**
	 * Hides the view when the URL is empty. Otherwise it shows the view, tags it with its index,
	 * its URL and the full URL list under string resource keys, and loads the image with a fade-in
	 * once loading completes.
	 */
	private void viewImage(ImageView imgvContents, int nIndex, String strImageFullURL, ArrayList<String> arrImageFullURLs) {
		if (imgvContents == null) {
			return;
		}
		if (strImageFullURL == null || strImageFullURL.contentEquals("")) {
			imgvContents.setVisibility(View.GONE);
			return;
		}

		imgvContents.setVisibility(View.VISIBLE);
		imgvContents.setTag(R.string.index, nIndex);
		imgvContents.setTag(R.string.imageurl, strImageFullURL);
		imgvContents.setTag(R.string.arr_imageurl, arrImageFullURLs);
		ImageLoader.getInstance().displayImage(strImageFullURL, imgvContents,
				((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
						view.setAnimation(anim);
						anim.start();
					}
				});
	}

    /**
     * Handles one reply page. It first releases m_bLockRequest; if a sort switch happened while
     * this page was loading, the page is dropped and a request with the new sort is sent.
     * Otherwise each 12-cell row becomes a VillizineReplyInfo and a row view, either appended
     * during normal paging or written over existing positions after a sort switch.
     */
    Handler m_handlerReplyList = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
			if(!isFinishing()) {
				m_bLockRequest = false;
			}
			if (m_bSortPending) {
				m_bSortPending = false;
				setReplyList();
				return;
			}

            Bundle buffer = msg.getData();
            if (buffer == null) {
                return;
            }
            String strNetworkStatus = buffer.getString("NETWORK");
            if (strNetworkStatus != null && strNetworkStatus.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }
            String strResult = buffer.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS")) {

				// REST_COUNT, ROW_COUNT and COL_COUNT must all be present, and Integer.parseInt
				// throws on any value that is not a number.
				String strRowReplyCount = buffer.getString("REST_COUNT");
				if (strRowReplyCount == null || strRowReplyCount.contentEquals("")) {
					return;
				}
				String strRowCount = buffer.getString("ROW_COUNT");
				if (strRowCount == null || strRowCount.contentEquals("")) {
					return;
				}
                String strColCount = buffer.getString("COL_COUNT");
                if (strColCount == null || strColCount.contentEquals("")) {
                    return;
                }

				int nRestCount = Integer.parseInt(strRowReplyCount);
                int nRowCount = Integer.parseInt(strRowCount);
                // An empty page stops scroll-triggered loading (m_isCall) until a sort button
                // or a refresh turns it back on.
                if (nRowCount <= 0) {
					m_isCall = false;
                    return;
                }
				int nColCount = Integer.parseInt(strColCount);
				if (nColCount <= 0) {
					return;
				} else {
					// Fewer than 8 columns rejects the page, even though each row below is read as
					// 12 cells.
					if (nColCount < 8) {
						return;
					}
				}
				ArrayList<String> arrData = buffer.getStringArrayList("DATA");
				if (arrData == null || arrData.size() <= 0) {
					return;
				}
				Boolean bListChange = false;
				if (m_lyReplyList.getChildCount() == 0) {
					bListChange = true;
				}
				// nIndex starts at -1 and nCol is pre-incremented, so the first row reads cells 0
				// to 11. nIndex then moves by 12 to 11 and the next row reads cells 12 to 23. With
				// 24 cells the loop stops when nIndex reaches 23, since 23 < 23 fails.
				for (int nIndex = -1; nIndex < arrData.size() - 1; ) {
					int nCol = nIndex;
					String strReplyId = arrData.get(++nCol);
					String strUserId = arrData.get(++nCol);
					String strUserAptCode = arrData.get(++nCol);
					String strUserNickName = arrData.get(++nCol);
					String strimageThumb = arrData.get(++nCol);
					String strRegDate = arrData.get(++nCol);
					Log.d("REPLY_REG_DATE", "strRegDate : " + strRegDate);
					String strContents = arrData.get(++nCol);
					String strTargetUserNickName = arrData.get(++nCol);
					String strReplyDepth = arrData.get(++nCol);
					String strState = arrData.get(++nCol);

					String strImageUrl = arrData.get(++nCol);
					ArrayList<VillizineImageInfo> arrImageInfos = new ArrayList<VillizineImageInfo>();
					// Each parsed reply gets exactly one image entry, even when its URL is empty.
					arrImageInfos.add(new VillizineImageInfo(strImageUrl, VillizineImageInfo.IMAGE_SERVER));
					String strImageThumb = arrData.get(++nCol);

					VillizineReplyInfo rowItem = new VillizineReplyInfo();
					rowItem.setReplyId(strReplyId);
					rowItem.setUserId(strUserId);
					rowItem.setUserAptCode(strUserAptCode);
					rowItem.setUserNickName(strUserNickName);
					rowItem.setImageThumb(strimageThumb);
					rowItem.setRegDate(strRegDate);
					rowItem.setContents(strContents);
					rowItem.setTargetUserNickName(strTargetUserNickName);
					rowItem.setArrImageInfos(arrImageInfos);
					rowItem.setImageInfoThumb(strImageThumb);
					rowItem.setReplyDepth(strReplyDepth);
					rowItem.setReplyState(strState);
					// Normal paging appends to m_arrReplyInfos and to the view list in the same
					// order.
					if(m_arrReplyInfos != null && !m_isChanged) {
						m_arrReplyInfos.add(rowItem);
					}
					m_isReplyInsertSortLatest = false;
					// After a sort switch, the reply's position in this page gives the row it
					// overwrites: it replaces that index in m_arrReplyInfos and the matching child
					// view, or it is appended past the end. For example, with 10 rows kept and a
					// 10-row page, rows 0 to 9 are all replaced.
					if(m_isChanged )
					{
						m_arrChangeReplyInfos.add(rowItem);
						int nPos = m_arrChangeReplyInfos.indexOf(rowItem);
						if (m_arrReplyInfos != null && nPos >= 0 && nPos < m_arrReplyInfos.size()) {
							m_arrReplyInfos.set(nPos, rowItem);
						} else if (m_arrReplyInfos != null) {
							m_arrReplyInfos.add(rowItem);
						}
						addReplyItemSort(rowItem,nPos);
					}
					else {
						addReplyItemSort(rowItem);
					}
					nIndex += 12;
				}
				// Overwrite mode lasts for one page only; later pages append again.
				m_isChanged =false;
				m_arrChangeReplyInfos.clear();

				if(m_lyReplyMore != null) {
					m_lyReplyMore.setVisibility(View.VISIBLE);
				}
			} else {
				String strErrMsg = buffer.getString("ERRMSG");
				new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert)
						.setMessage(VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg)
						.setPositiveButton(R.string.confirm, null)
						.show();
			}
		}
	};
	/**
	 * Builds the report dialog: a spinner of categories from R.array.claimreport, a free-text
	 * comment, and OK and Cancel buttons. Back and outside touches cannot dismiss it. Cancel
	 * closes it, and m_handlerClaimClamimreport closes it after a successful report.
	 */
	private void showAffilitateDialog(){

		ReportDialog = new Dialog(m_context, R.style.RoundingAlertDialog);
		ReportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ReportDialog.setContentView(R.layout.villizine_report_dialog);
		ReportDialog.setCancelable(false);
		ReportDialog.show();

		Spinner claimreport_category= (Spinner) ReportDialog.findViewById(R.id.claimreport_category);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.claimreport, R.layout.layout_spinner_report); //resource파일로 부터 어댑터 생성
		adapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown);
		claimreport_category.setAdapter(adapter);

		claimreport_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				m_position = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		Button btn_cancel= (Button)ReportDialog.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button)ReportDialog.findViewById(R.id.btn_ok);
		EditText mEditComment = (EditText) ReportDialog.findViewById(R.id.edit_comment);

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String strSelectedCategory = (String)claimreport_category.getSelectedItem();
				if (strSelectedCategory == null || strSelectedCategory.contentEquals(""))
				{
					return;
				}

				// The selected text and spinner position are turned into a category code. Code "0"
				// stops with a choose-a-reason toast, and "99" requires a non-empty comment.
				final String strCode = GlobalVar.ClaimReportCategory.getCode(strSelectedCategory, getResources().getStringArray(R.array.claimreport), m_position);
				if(strCode.contentEquals("0"))
				{
					showToast("신고사유를 선택해 주세요.");
					return;
				}
				else if(strCode.contentEquals("99"))
				{
					// strComment is written only on the "99" path; for other codes
					// setClaimClamimreport sends whatever the field already holds.
					strComment = mEditComment.getText().toString();
					if(strComment.contentEquals("") || strComment == null)
					{
						showToast("신고사유를 작성해 주세요.");
						return;
					}
				}

				// A second confirmation comes before sending. The code is stored in
				// strClaimreportCategory because setClaimClamimreport reads it from that field.
				new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert)
						.setTitle("신고 신청")
						.setMessage("신고 하시겠습니까?")
						.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id) {
								strClaimreportCategory = strCode;
								setClaimClamimreport();
							}
						}).setNegativeButton(R.string.negative_button, null)
						.show();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ReportDialog.dismiss();
			}
		});

	}

	/**
	 * First step of reporting a post. A logged-out user is offered the login screen. Otherwise the
	 * server is asked under select_check_claimreport whether this user already reported the post,
	 * and m_handlerCheckClamimreport opens either the report dialog or an already-reported notice.
	 */
	private void setCheckClamimreport()
	{
		if (m_strPostId.contentEquals("")) {
			return;
		}

		if (!g_App.isLogin()) {
			new android.app.AlertDialog.Builder(this,R.style.custom_alert)
					.setTitle("로그인")
					.setMessage("로그인하셔야 신고 하실 수 있습니다. 지금 로그인하시겠어요?")
					.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int id) {
							Intent intent = new Intent(VillizineNeighborhoodCommunityDetail.this, VillizineUserLogin.class);
							startActivity(intent);
						}
					}).setNegativeButton(R.string.cancel, null)
					.show();

			return;
		}
		showWaitDialog(true, "", "");

		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		HttpEncryptCommThread commThread = new HttpEncryptCommThread(this, m_handlerCheckClamimreport);
		commThread.setStrPostURL(m_strServiceURL);
		commThread.setBuffer("SID", "select_check_claimreport");
		commThread.setBuffer("PostId", m_strPostId);
		if (g_App.isLogin()) {
			commThread.setBuffer("UserId", loginUserInfo.strUserId);
		}
		commThread.start();
	}

	/**
	 * Sends the report under insert_claim_claimreport with the post, the currently requested
	 * apartment, the user's own apartment, the category code and the comment; the outcome arrives
	 * on m_handlerClaimClamimreport.
	 */
	private void setClaimClamimreport()
	{
		if (m_strPostId.contentEquals("")) {
			return;
		}

		showWaitDialog(true, "", "");

		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		HttpEncryptCommThread commThread = new HttpEncryptCommThread(this, m_handlerClaimClamimreport);
		commThread.setStrPostURL(m_strServiceURL);
		commThread.setBuffer("SID", "insert_claim_claimreport");
		commThread.setBuffer("PostId", m_strPostId);
		commThread.setBuffer("AptCode", g_App.getCurRequestAptCode());
		if (g_App.isLogin()) {
			commThread.setBuffer("UserId", loginUserInfo.strUserId);
			commThread.setBuffer("UserAptCode",loginUserInfo.strAptCode);
			commThread.setBuffer("Category", strClaimreportCategory);
			commThread.setBuffer("Comment", strComment);
		}
		commThread.start();
	}

	/**
	 * Expects exactly one row with one cell. "0" opens the report dialog, "1" says the post was
	 * already reported, and any other value does nothing.
	 */
	Handler m_handlerCheckClamimreport = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			showWaitDialog(false, "", "");

			Bundle buffer = msg.getData();
			if (buffer == null) {
				return;
			}
			String strNetworkStatus = buffer.getString("NETWORK");
			if (strNetworkStatus != null && strNetworkStatus.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = buffer.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS")) {
				String strRowCount = buffer.getString("ROW_COUNT");
				if (strRowCount == null || strRowCount.contentEquals("")) {
					return;
				}
				String strColCount = buffer.getString("COL_COUNT");
				if (strColCount == null || strColCount.contentEquals("")) {
					return;
				}
				int nRowCount = Integer.parseInt(strRowCount);
				if (nRowCount <= 0) {
					return;
				}
				int nColCount = Integer.parseInt(strColCount);
				if (nColCount <= 0) {
					return;
				} else {
					if (nColCount != 1) {
						return;
					}
				}

				ArrayList<String> arrData = buffer.getStringArrayList("DATA");
				if (arrData == null || arrData.size() <= 0) {
					return;
				}
				int nCol = 0;
				String strResult1 = arrData.get(nCol);
				if(strResult1.contentEquals("0")){
					showAffilitateDialog();
				}else if(strResult1.contentEquals("1")){
					new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert)
							.setTitle("신고건 존재")
							.setMessage("이미 신고하신 게시물 입니다. 신고는 게시물당 한번만 가능 합니다.")
							.setPositiveButton(R.string.confirm, null)
							.show();
				}

				return;
			} else {
				String strErrMsg = buffer.getString("ERRMSG");
				new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert)
						.setMessage(VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg)
						.setPositiveButton(R.string.confirm, null)
						.show();
			}
		}
	};

	/**
	 * Expects one cell. "0" shows a failure toast and keeps the dialog open, "1" confirms and
	 * closes the report dialog, and "2" says the user already reported this post.
	 */
	Handler m_handlerClaimClamimreport = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			showWaitDialog(false, "", "");

			Bundle buffer = msg.getData();
			if (buffer == null) {
				return;
			}
			String strNetworkStatus = buffer.getString("NETWORK");
			if (strNetworkStatus != null && strNetworkStatus.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = buffer.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS")) {
				String strRowCount = buffer.getString("ROW_COUNT");
				if (strRowCount == null || strRowCount.contentEquals("")) {
					return;
				}
				String strColCount = buffer.getString("COL_COUNT");
				if (strColCount == null || strColCount.contentEquals("")) {
					return;
				}
				int nRowCount = Integer.parseInt(strRowCount);
				if (nRowCount <= 0) {
					return;
				}
				int nColCount = Integer.parseInt(strColCount);
				if (nColCount <= 0) {
					return;
				} else {
					if (nColCount != 1) {
						return;
					}
				}

				ArrayList<String> arrData = buffer.getStringArrayList("DATA");
				if (arrData == null || arrData.size() <= 0) {
					return;
				}
				int nCol = 0;
				String strResult1 = arrData.get(nCol);
				if (strResult1.contentEquals("0")) {
					showToast("신고신청이 실패하였습니다.");
				}
				else if(strResult1.contentEquals("1")){
					showToast("정상적으로 신고신청 되었습니다.");
					ReportDialog.dismiss();
				}else if(strResult1.contentEquals("2")){
					new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert)
							.setTitle("신고건 존재")
							.setMessage("이미 신고하신 게시물 입니다. 신고는 게시물당 한번만 가능 합니다.")
							.setPositiveButton(R.string.confirm, null)
							.show();
				}
				return;
			} else {
				String strErrMsg = buffer.getString("ERRMSG");
				new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert)
						.setMessage(VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg)
						.setPositiveButton(R.string.confirm, null)
						.show();
			}
		}
	};

	/**
	 * Inserts one reply row into the view list at nPos, where -1 means the top. Callers insert the
	 * same reply at the same index in m_arrReplyInfos so the views and the list stay aligned. The
	 * post writer's id is passed to the row's layout when it is known.
	 */
	private void addReplyItem(VillizineReplyInfo rowItem, int nPos) {
		if (rowItem == null) {
			return;
		}
		String strUserId = "";
		if(m_rowItem.getUserId()!= null && !m_rowItem.getUserId().contentEquals(""))
		{
			strUserId =m_rowItem.getUserId();
		}
		else
		{
			strUserId ="";
		}
		VillizineReplyInfoLayout replyItem = null;
		if(strUserId.contentEquals(""))
		{
			replyItem = new VillizineReplyInfoLayout(this, rowItem, m_onClickListener);
		}else
		{
			replyItem = new VillizineReplyInfoLayout(this, rowItem, m_onClickListener,strUserId);
		}
		if(nPos == -1){
		m_lyReplyList.addView(replyItem,0);}
		else
		{
			m_lyReplyList.addView(replyItem, nPos);
		}
		replyItem.setTag(replyItem);
	}

	/**
	 * Adds a reply row for the paging handler and the delete handler. When m_isChanged or
	 * m_isDeleted is set and nPos lies inside the view list, the row at nPos is swapped for the
	 * new one; otherwise the row is appended.
	 */
	private void addReplyItemSort(VillizineReplyInfo rowItem, int nPos) {

		if (rowItem == null) {
			return;
		}

		String strUserId = "";
		if(m_rowItem.getUserId()!= null)
		{
			strUserId =m_rowItem.getUserId();
		}
		else
		{
			strUserId ="";
		}
		VillizineReplyInfoLayout replyItem = null;
		if(strUserId.isEmpty())
		{
			replyItem = new VillizineReplyInfoLayout(this, rowItem, m_onClickListener);
		}else
		{
			replyItem = new VillizineReplyInfoLayout(this, rowItem, m_onClickListener,strUserId);
		}

		if(m_isChanged && nPos >= 0 && nPos < m_lyReplyList.getChildCount()) {  // 기존 리스트 항목을 새 항목으로 교체
			m_lyReplyList.removeViewAt(nPos);  // 기존 UI에서 항목 제거
			m_lyReplyList.addView(replyItem, nPos);
		}
		else if(m_isDeleted && nPos >= 0 && nPos < m_lyReplyList.getChildCount()) {
			m_lyReplyList.removeViewAt(nPos);  // 기존 UI에서 항목 제거
			m_lyReplyList.addView(replyItem, nPos);
		}
		else {
			m_lyReplyList.addView(replyItem);
		}
		replyItem.setTag(replyItem);
		// After a top-level reply is posted in register order, the view scrolls to the bottom,
		// where that reply lands. The flag is then cleared so only one scroll happens.
		if(m_isReplyInsert && "1".equals(m_strSortType))
		{
			{
				// post defers the scroll until the new row has been laid out, so the bottom
				// includes it.
				m_scrview.post(() -> m_scrview.fullScroll(View.FOCUS_DOWN));
				m_isReplyInsert = false;
			}
		}
	}
	/**
	 * Appends a reply row at the end of the view list during normal paging, with the same one-time
	 * scroll to the bottom after a register-order insert.
	 */
	private void addReplyItemSort(VillizineReplyInfo rowItem) {

		if (rowItem == null) {
			return;
		}
		String strUserId = "";
		if(m_rowItem.getUserId()!= null && !m_rowItem.getUserId().contentEquals(""))
		{
			strUserId =m_rowItem.getUserId();
		}
		else
		{
			strUserId ="";
		}
		VillizineReplyInfoLayout replyItem = null;
		if(strUserId.contentEquals(""))
		{
			replyItem = new VillizineReplyInfoLayout(this, rowItem, m_onClickListener);
		}else
		{
			replyItem = new VillizineReplyInfoLayout(this, rowItem, m_onClickListener,strUserId);
		}

		m_lyReplyList.addView(replyItem);
		replyItem.setTag(replyItem);
		if(m_isReplyInsert && m_strSortType != null && m_strSortType.contentEquals("1"))
		{
			{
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

	/**
	 * Shared click handler for the header buttons, the like and report controls, the sort labels
	 * and the reply rows; the rows receive it through their VillizineReplyInfoLayout constructors.
	 * Reply-row clicks expect the clicked view's tag to be its VillizineReplyInfoLayout and are
	 * ignored otherwise.
	 */
	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.btn_etc1: {

                    // '더보기' 누르면 수정/삭제 선택 다이얼로그 표시
                    showChooser();
                }
				break;
                case R.id.btn_etc2:
                	sendKakaoLink(m_context);
                break;

				// Opens the copy/edit/delete menu for a reply. A logged-out viewer gets no
				// response. Apartment code "1" blocks users below level "6" unless the
				// PREF_DEV_MODE preference is set, and user status "2" is blocked with a notice.
				case R.id.btn_reply: {
					VillizineReplyInfoLayout replyItem = (VillizineReplyInfoLayout) view.getTag();
					if (replyItem == null) {
						return;
					}
					VillizineReplyInfo rowItem = replyItem.getReplyInfo();
					if (rowItem == null) {
						return;
					}
					if (!g_App.isLogin()) {
					} else {
						String strUserAptCode = g_App.getCurRequestAptCode();
						boolean devMode = new VillizinePreference(m_context).getValue("PREF_DEV_MODE", false);
						if(devMode || !(strUserAptCode.contentEquals("1")))
						{
						}
						else if (strUserAptCode.contentEquals("1") && !g_App.getLoginUserInfo().strUserLevel.contentEquals("6") ) {
							new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this, R.style.custom_alert)
									.setMessage("빌리진 가상 아파트 모드에서는 댓글쓰기를 하실수 없습니다.")
									.setPositiveButton(R.string.confirm, null)
									.show();
							return;
						}

						VillizineUserInfo userInfo = g_App.getLoginUserInfo();
						if (userInfo.strUserStatus != null && userInfo.strUserStatus.contentEquals("2")) {
							new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert).setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
									.setPositiveButton(R.string.confirm, null).show();
							return;
						}
						showReplyContextMenuDlg(rowItem, replyItem);
					}
				}
				break;
				// Opens the reply's image in the photo viewer with download turned off. The view's
				// content description must hold a non-empty reply id.
				case R.id.imgv_reply_thumb: {
					VillizineReplyInfoLayout replyItem = (VillizineReplyInfoLayout) view.getTag();
					if (replyItem == null) {
						return;
					}
					VillizineReplyInfo rowItem = replyItem.getReplyInfo();
					if (rowItem == null) {
						return;
					}
					if (!g_App.isLogin()) {
					} else {
						String strViewId = view.getResources().getResourceEntryName(view.getId());
						String strReplyId = view.getContentDescription().toString();
						if(strReplyId == null || strReplyId.contentEquals(""))
						{
							return;
						}
						ArrayList<String> dialogData = new ArrayList<>();
						// One URL is added per image entry, each built from the first entry.
						// Replies parsed in m_handlerReplyList carry exactly one entry, so this
						// yields one URL.
						for (int nIndex = 0; nIndex < rowItem.getArrImageInfos().size(); nIndex++) {
							String strImageURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), rowItem.getArrImageInfos().get(0).getImageUrl());
							dialogData.add(strImageURL);
						}
						// A null or empty first URL means the reply has no image, and nothing
						// opens.
						if (dialogData.size() > 0 && dialogData.get(0) != null && !dialogData.get(0).contentEquals("")) {
							VillizinePhotoViewDialog photoViewDialog = new VillizinePhotoViewDialog(m_context, dialogData, 0);
							photoViewDialog.setIsDownload(false);
							photoViewDialog.show();
						}
					}
				}
				break;
				// Tapping a reply or its author's nickname opens the insert dialog with that reply
				// as the target, after the same login, apartment and status checks as the reply
				// button.
				case R.id.txtv_usernickname:
				case R.id.ly_replylist_item: {
					VillizineReplyInfoLayout replyItem = (VillizineReplyInfoLayout) view.getTag();
					if (replyItem == null) {
						return;
					}
					VillizineReplyInfo rowItem = replyItem.getReplyInfo();
					if (rowItem == null) {
						return;
					}
					if (!g_App.isLogin()) {

					} else {
						String strUserAptCode = g_App.getCurRequestAptCode();
						boolean devMode = new VillizinePreference(m_context).getValue("PREF_DEV_MODE", false);
						if(devMode || !(strUserAptCode.contentEquals("1")))
						{
						}
						else if (strUserAptCode.contentEquals("1") && !g_App.getLoginUserInfo().strUserLevel.contentEquals("6") ) {
							new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this, R.style.custom_alert)
									.setMessage("빌리진 가상 아파트 모드에서는 댓글쓰기를 하실수 없습니다.")
									.setPositiveButton(R.string.confirm, null)
									.show();
							return;
						}

						VillizineUserInfo userInfo = g_App.getLoginUserInfo();
						if (userInfo.strUserStatus != null && userInfo.strUserStatus.contentEquals("2")) {
							new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert).setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
									.setPositiveButton(R.string.confirm, null).show();
							return;
						}
						showEditReplyDlg(rowItem, 0);
					}
				}
				break;
                // Likes are blocked for post states "1" and "2", the same states that hide the
                // report link.
                case R.id.ly_likeinfo: {
					if(m_rowItem.getM_strPostState().contentEquals("1")|| m_rowItem.getM_strPostState().contentEquals("2"))
					{
						return;
					}
                    toggleLike();
                }
                break;
				// Reporting needs a login and an account whose status is not "2";
				// setCheckClamimreport does the rest.
				case R.id.txtv_report:{
					if (!g_App.isLogin()) {
						new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert)
										.setTitle("로그인")
										.setMessage("로그인하셔야 신고 하실 수 있습니다. 지금 로그인하시겠어요?")
										.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int id) {
												Intent intent = new Intent(VillizineNeighborhoodCommunityDetail.this, VillizineUserLogin.class);
												startActivity(intent);
											}
										}).setNegativeButton(R.string.cancel, null)
										.show();

						return;
					}
					VillizineUserInfo userInfo = g_App.getLoginUserInfo();
					if (userInfo.strUserStatus != null && userInfo.strUserStatus.contentEquals("2")) {
						new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert).setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
								.setPositiveButton(R.string.confirm, null).show();
						return;
					}


					setCheckClamimreport();
				}
				break;
				// Switching the sort keeps the first 10 rows and replies, turns on overwrite mode
				// and requests a fresh first page, so the new order replaces rows in place. For
				// example, 23 loaded replies are cut to 10, and with more than five left
				// setReplyList asks for 10 with no ReplyId. Choosing the sort that is already
				// active does nothing.
				case R.id.txt_sortby_latest:{
					if(m_strSortType != null && m_strSortType.contentEquals("0"))
					{
						return;
					}
					m_isCall = true;
					m_strSortType = "0";
                    m_txtvSortByLatest.setTextColor(getResources().getColor(R.color.vzBlack));
                    m_txtvSortByRegister.setTextColor(getResources().getColor(R.color.villizine_text_verylightgrey));
					m_isUserAtBottom = true;
					m_isChanged = true;
					// A page that is already loading would come in the old order, so it is marked
					// to be dropped. setReplyList below then returns early, and the handler sends
					// the request instead.
					if(m_bLockRequest) m_bSortPending = true;
					if(m_lyReplyList != null && m_lyReplyList.getChildCount() > 10)
					{
						m_lyReplyList.removeViews(10,m_lyReplyList.getChildCount() - 10);
					}
					if(m_arrReplyInfos != null  && m_arrReplyInfos.size() > 10)
					{
						m_arrReplyInfos.subList(10,m_arrReplyInfos.size()).clear();
					}
					setReplyList();
				}
				break;
				// Same steps as the latest-first label, with sort type "1".
				case R.id.txt_sortby_register: {
					if(m_strSortType != null && m_strSortType.contentEquals("1"))
					{
						return;
					}
					m_isCall = true;
					m_strSortType = "1";
                    m_txtvSortByLatest.setTextColor(getResources().getColor(R.color.villizine_text_verylightgrey));
                    m_txtvSortByRegister.setTextColor(getResources().getColor(R.color.vzBlack));
					m_isUserAtBottom = true;
					m_isChanged = true;
					if(m_bLockRequest) m_bSortPending = true;
					if(m_lyReplyList != null && m_lyReplyList.getChildCount() > 10)
					{
						m_lyReplyList.removeViews(10,m_lyReplyList.getChildCount() - 10);
					}
					if(m_arrReplyInfos != null  && m_arrReplyInfos.size() > 10)
					{
						m_arrReplyInfos.subList(10,m_arrReplyInfos.size()).clear();
					}

					setReplyList();

				}
				break;

			}
		}
	};

	/**
	 * Handles the post's update and delete buttons. Both open the claim-update dialog, with "1"
	 * for update and "2" for delete, unless the account status is "2".
	 */
	View.OnClickListener m_onClickListener2 = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.btn_Delete: {
					VillizineUserInfo userInfo = g_App.getLoginUserInfo();
					if (userInfo.strUserStatus != null && userInfo.strUserStatus.contentEquals("2")) {
						new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert).setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
								.setPositiveButton(R.string.confirm, null).show();
					} else {
						showUpdateClaimClaimreportDialog("2");
					}
				}
				break;
				case R.id.btn_Update: {
					VillizineUserInfo userInfo = g_App.getLoginUserInfo();
					if (userInfo.strUserStatus != null && userInfo.strUserStatus.contentEquals("2")) {
						new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert).setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
								.setPositiveButton(R.string.confirm, null).show();
					} else {
						showUpdateClaimClaimreportDialog("1");
					}
				}
				break;
			}
		}
	};

	/**
	 * A long press on a reply row opens its context menu when the viewer is logged in; returning
	 * false leaves the event unconsumed.
	 */
	View.OnLongClickListener m_onLongClickListner = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			if (view.getId() == R.id.ly_replylist_item) {
				VillizineReplyInfoLayout replyItem = (VillizineReplyInfoLayout) view.getTag();
				if (replyItem != null) {
					VillizineReplyInfo rowItem = replyItem.getReplyInfo();
					if (rowItem != null && g_App.isLogin()) {
						showReplyContextMenuDlg(rowItem, replyItem);
					}
				}
			}
			return false;
		}
	};


 /*
	 * 좋아요 기능
 */
    private void toggleLike() {
        // Sends the opposite of the current like state under SID like_onoff with menu id "07": a
        // liked post sends "0" and an unliked one sends "1". A logged-out viewer is offered the
        // login screen instead. The view changes only when m_handlerLike receives the new count.
        if (m_strPostId.contentEquals("")) {
            return;
        }
        if (!g_App.isLogin()) {
            new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert)
							.setTitle("로그인")
							.setMessage("로그인하셔야 좋아요 하실 수 있습니다. 지금 로그인하시겠어요?")
							.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int id) {
									Intent intent = new Intent(VillizineNeighborhoodCommunityDetail.this, VillizineUserLogin.class);
									startActivity(intent);
								}
							}).setNegativeButton(R.string.cancel, null)
							.show();
            return;
        }

        Boolean bIsLikeOnOff = (Boolean) m_lyLikeInfo.getTag();

        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
        String strServiceURL =  g_App.getWAS_ROOT() + "apt_likeinfo.jsp";
        HttpEncryptCommThread httpComm = new HttpEncryptCommThread(this, m_handlerLike);
        httpComm.setStrPostURL(strServiceURL);
        httpComm.setBuffer("SID", "like_onoff");
        httpComm.setBuffer("MenuId", "07");
        httpComm.setBuffer("PostId", m_strPostId);
        httpComm.setBuffer("UserId", loginUserInfo.strUserId);
        httpComm.setBuffer("LikeOnOff", (bIsLikeOnOff == true ? "0" : "1"));
        httpComm.start();
    }

	/**
	 * Applies a like-toggle result, where the single cell is the new like count. A value that is
	 * not a number is shown as the message, and a negative count as a failure. Otherwise the count
	 * is shown and the like state is flipped locally rather than re-read from the server.
	 */
	Handler m_handlerLike = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            endService();

            Bundle buffer = msg.getData();
			if (buffer == null) {
				return;
			}
			String strNetworkStatus = buffer.getString("NETWORK");
			if (strNetworkStatus != null && strNetworkStatus.contentEquals("NONE")) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			String strResult = buffer.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS")) {
				String strRowCount = buffer.getString("ROW_COUNT");
				String strColCount = buffer.getString("COL_COUNT");
				if (strRowCount.contentEquals("") || strColCount.contentEquals("")) {
					return;
				}
				int nRowCount = Integer.parseInt(strRowCount);
				if (nRowCount <= 0) {
					return;
				}

				int nColCount = Integer.parseInt(strColCount);
				if (nColCount <= 0) {
					return;
				} else {
					if (nColCount != 1) {
						return;
					}
				}

				ArrayList<String> arrData = buffer.getStringArrayList("DATA");
				if (arrData == null || arrData.size() <= 0) {
					return;
				}
				int nCol = 0;
				String strLikeCount = arrData.get(nCol);
				if (!StringUtility.isStringDouble(strLikeCount)) {
					new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert).setMessage(strLikeCount)
							.setPositiveButton(R.string.confirm, null)
							.show();
					return;
				}
				nCol = Integer.parseInt(strLikeCount);
				if (nCol < 0) {
					new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert).setMessage("좋아요 반영에 실패했습니다.")
							.setPositiveButton(R.string.confirm, null)
							.show();
					return;
				}
				m_txtvLikeCount.setText(strLikeCount);
				Boolean bIsLikeOnOff = (Boolean) m_lyLikeInfo.getTag();
				bIsLikeOnOff = !bIsLikeOnOff;
				setLikeValue(bIsLikeOnOff);
				if (bIsLikeOnOff == true) {
					showToast("좋아요 되었습니다.");
				} else {
					showToast("좋아요 해제되었습니다.");
				}

                return;
            }else {
                String strErrMsg = buffer.getString("ERRMSG");
				new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert).setMessage(VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg)
						.setPositiveButton(R.string.confirm, null)
						.show();
			}
		}
	};

	/**
	 * The like layout's tag is the single record of the like state, read by toggleLike,
	 * m_handlerLike and onBackPressed; the icon follows it.
	 */
	private void setLikeValue(Boolean bIsLikeOnOff) {
		m_lyLikeInfo.setTag(bIsLikeOnOff);
		if (bIsLikeOnOff == true) {
			m_imgvLike.setImageResource(R.drawable.icon_btn_like);
		} else {
			m_imgvLike.setImageResource(R.drawable.icon_btn_like_empty);
		}
	}
	/**
	 * Requests one reply page under select_reply. It skips when there is no post id or a request
	 * is already out, and m_handlerReplyList releases the lock. For paging it sends the id of the
	 * last top-level row as a cursor; after a sort switch it sends none and starts from the
	 * beginning.
	 */
	private void setReplyList() {
		if (m_strPostId == null || m_strPostId.contentEquals("")) {
			return;
		}
		if (m_bLockRequest) {
			return;
		}

		m_bLockRequest = true;
		HttpEncryptCommThread commThread = new HttpEncryptCommThread(this, m_handlerReplyList);
		commThread.setStrPostURL(m_strReplyServiceURL);
		commThread.setBuffer("SID", "select_reply");
		commThread.setBuffer("PostId", m_strPostId);
		// 정렬로 인한 startId 사용 X
		if (m_lyReplyList.getChildCount() > 0 && !m_isChanged) {
			VillizineReplyInfoLayout lastReply = null;

			// 뒤에서부터 역순으로 확인 (최신 댓글이 아래쪽에 추가되므로)
			for (int i = m_lyReplyList.getChildCount() - 1; i >= 0; i--) {
				VillizineReplyInfoLayout currentReply = (VillizineReplyInfoLayout) m_lyReplyList.getChildAt(i);
				VillizineReplyInfo replyInfo = currentReply.getReplyInfo();

				// getReplyDepth()가 "0"이면 원댓글
				if (replyInfo != null && "0".equals(replyInfo.getReplyDepth())) {
					lastReply = currentReply;
					break; // 원댓글을 찾으면 루프 종료
				}
			}

			// If none of the rows is a top-level reply, no cursor is sent and the server's first
			// page is requested again.
			if (lastReply != null) {
				commThread.setBuffer("ReplyId", lastReply.getReplyInfo().getReplyId());
			}
		}

		// The page size is 10 when a sort switch reloads more than five kept replies or when the
		// content does not fill the screen, and 5 otherwise. For example, a sort switch with 3
		// replies on a list taller than the screen asks for 5.
		if(m_isChanged && m_arrReplyInfos != null && m_arrReplyInfos.size() > LIMITCNT)
		{
			int Size = 2 * LIMITCNT;
			commThread.setBuffer("LimitCnt", String.valueOf(Size));
		}
		else if(m_isScroll == false)
		{
			int Size = 2 * LIMITCNT;
			commThread.setBuffer("LimitCnt", String.valueOf(Size));
		}
		else
		{
			commThread.setBuffer("LimitCnt", String.valueOf(LIMITCNT));
		}

        // ReplyAll "1" is sent only for the request that follows posting a top-level reply in
        // register order.
        if (m_isReplyInsert)
        {
            commThread.setBuffer("ReplyAll","1");
        }

		if(g_App.isLogin())
		{
			VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
			commThread.setBuffer("UserId",loginUserInfo.strUserId);
		}
		// Every page request carries the sort type, "0" or "1", and menu id "07".
		commThread.setBuffer("ReplyType", m_strSortType);
		commThread.setBuffer("MenuId", "07");

		commThread.start();
	}

	/**
	 * Opens the copy/edit/delete menu for a reply and acts on the choice when the menu closes.
	 * Level "6" may delete, and level "5" with the requested apartment's code is set to no delete.
	 * A reply's own author may edit and delete regardless; for example, a level "5" user in the
	 * same apartment sees only copy on someone else's reply.
	 */
	private void showReplyContextMenuDlg(VillizineReplyInfo rowItem, VillizineReplyInfoLayout replyLayout) {
		if (rowItem == null) {
			return;
		}
		String strUserId = rowItem.getUserId();
		if (strUserId == null || strUserId.contentEquals("")) {
			return;
		}
		String strUserAptCode = g_App.getCurRequestAptCode();
		if (strUserAptCode == null || strUserAptCode.contentEquals("")) {
			return;
		}
		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		if (loginUserInfo.strUserId == null || loginUserInfo.strUserId.contentEquals("")) {
			return;
		}
		boolean bAllowDeleteReply = false;
		if(loginUserInfo.strUserLevel.contentEquals("6"))
		{
			bAllowDeleteReply = true;
		}
		if (loginUserInfo.strUserLevel.contentEquals("5") && loginUserInfo.strAptCode.contentEquals(strUserAptCode)) {
			bAllowDeleteReply = false;
		}
		boolean bAllowModifyReply = false;
		if (loginUserInfo.strUserId.contentEquals(strUserId)) {
			bAllowModifyReply = true;
			bAllowDeleteReply = true;
		}

		// The row is remembered so the edit and delete results update this exact view.
		m_replyInfoLayoutLongClick = replyLayout;

		VillizineReplyContextMenuDlg contextMenuDlg = new VillizineReplyContextMenuDlg(this, rowItem);
		WindowManager.LayoutParams layoutParams = contextMenuDlg.getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		contextMenuDlg.getWindow().setAttributes(layoutParams);
		contextMenuDlg.showButtonEdit(bAllowModifyReply);
		contextMenuDlg.showButtonDelete(bAllowDeleteReply);
		contextMenuDlg.show();
		contextMenuDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				VillizineReplyInfo clickedReplyInfo = contextMenuDlg.getReplyInfo();
				if (clickedReplyInfo == null || clickedReplyInfo.getReplyId().contentEquals("")) {
					return;
				}
				// Result 1 asks for confirmation and then deletes, 2 opens the editor in update
				// mode, and 0 copies the text to the clipboard; other values do nothing.
				int nSelectedResult = 	contextMenuDlg.getResult();
				if (nSelectedResult == 1) {
					String strReplyId = clickedReplyInfo.getReplyId();
					if (strReplyId == null || strReplyId.contentEquals("")) {
						return;
					}
					new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert)
							.setTitle("댓글 삭제")
							.setMessage("댓글을 삭제하시겠습니까?")
							.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int id) {
									deleteReply(strReplyId);
								}
							}).setNegativeButton(R.string.negative_button, null)
							.show();
				} else if (nSelectedResult == 2) {
					String strReplyId = clickedReplyInfo.getReplyId();
					if (strReplyId == null || strReplyId.contentEquals("")) {
						return;
					}
					showEditReplyDlg(clickedReplyInfo,1);
				} else if (nSelectedResult == 0) {
					String strReplyContents = clickedReplyInfo.getContents();
					if (strReplyContents == null || strReplyContents.contentEquals("")) {
						return;
					}
					new VillizineClipboardManager().copyToClipboard(m_context, strReplyContents);
					showToast("복사되었습니다.");
				}
			}

		});
	}
	/**
	 * Opens the reply editor in mode 0 to insert or mode 1 to update. In insert mode, rowItem is
	 * the reply being answered, or null for a top-level reply; in update mode it is the reply
	 * being changed. The dialog receives the reply service URL and request fields. When it closes
	 * holding a reply with a non-empty id, the new or changed reply is merged into the lists here.
	 */
	private void showEditReplyDlg(VillizineReplyInfo rowItem, final int nMode) {
		HashMap<String, String> sendData = new HashMap<String, String>();
		if (nMode == 0) {
			sendData.put("SID", "insert_reply");
		} else if (nMode == 1) {
			sendData.put("SID", "update_reply");
		}
		sendData.put("PostId", m_strPostId);
		sendData.put("MenuId","07");
		m_Dialog = new VillizineReplyEditDlg(this, m_strReplyServiceURL, sendData, rowItem, nMode);
		WindowManager.LayoutParams params = m_Dialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		m_Dialog.getWindow().setAttributes(params);
		m_Dialog.show();

		m_Dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				VillizineReplyInfo replyInfo = m_Dialog.getReplyInfo();
				if (replyInfo == null || replyInfo.getReplyId().contentEquals("")) {
					return;
				}
				String strReplyId = replyInfo.getReplyId();
				if (nMode == 0) {
					String strTargetReplyRef = replyInfo.getTargetReplyRef();
					if(strTargetReplyRef != null && !replyInfo.getTargetReplyRef().contentEquals("")) {
						// A child reply goes after its parent's last descendant. The loop skips
						// rows until it reaches the parent and records the parent's depth, then
						// moves past every deeper row and stops at the first row no deeper than
						// the parent. For example, A(0), B(1), C(1), D(0) with target A gives
						// index 3, between C and D. If the parent is not loaded, nothing is
						// inserted.
						int nInsertIndex = -1;
						int nParentDepth = -1; // -1이면 부모 찾는 중, 값이 있으면 찾음
						for(int i = 0; i < m_arrReplyInfos.size(); i++)
						{
							VillizineReplyInfo currentReply = m_arrReplyInfos.get(i);
							if(currentReply.getReplyId().equals(replyInfo.getTargetReplyRef()))
							{
								nParentDepth = Integer.parseInt(currentReply.getReplyDepth());
							}
							else
							{
								if(nInsertIndex == -1)
								{
									continue;
								}
								int currentDepth = Integer.parseInt(currentReply.getReplyDepth());

								// 부모보다 같거나 작은 depth를 만나면 해당 위치가 마지막 자식
								if (currentDepth <= nParentDepth) {
									break;
								}
							}
							nInsertIndex = i + 1;  // 현재 이터레이션 위치를 저장
						}
						if(nInsertIndex != -1) {
							m_arrReplyInfos.add(nInsertIndex,replyInfo);
							addReplyItem(replyInfo,nInsertIndex);
						}
					}
					else {
						// A top-level reply in register order belongs at the end, so a reply page
						// is requested with ReplyAll and the view scrolls down. In latest-first
						// order the reply is placed directly at the top of both lists.
						replyInfo.setReplyDepth("0");
						if (m_strSortType.contentEquals("1")) {
							m_isReplyInsert = true;
							setReplyList();
						} else {
							m_arrReplyInfos.add(0, replyInfo);
							addReplyItem(replyInfo, -1);
						}
					}
					// The shown reply count rises by one for every successful insert, even when
					// the row itself is not added.
					String strReplyCount = m_txtvReplyCount.getText().toString();
					if (strReplyCount != null && !strReplyCount.contentEquals("")) {
						int nReplyCount = Integer.parseInt(strReplyCount);
						m_txtvReplyCount.setText(Integer.toString(nReplyCount + 1));
					}
				} else if (nMode == 1) {
					// Update mode rewrites the contents of the row whose context menu was opened.
					if (m_replyInfoLayoutLongClick != null) {
						m_replyInfoLayoutLongClick.setReplyContents(replyInfo);
					}
				}
			}
		});
	}
	/**
	 * Sends delete_reply for one reply and remembers its id for m_handlerDeleteReply; it is
	 * skipped while a reply page is loading.
	 */
	private void deleteReply(String strReplyId) {
		if (strReplyId == null || strReplyId.contentEquals("")) {
			return;
		}
		if (m_strPostId.contentEquals("")) {
			return;
		}
		if (m_bLockRequest) {
			return;
		}
		startService();
		m_strDeleteReplyId = strReplyId;
		HttpEncryptCommThread commThread = new HttpEncryptCommThread(this, m_handlerDeleteReply);
		commThread.setStrPostURL(m_strReplyServiceURL);
		commThread.setBuffer("SID", "delete_reply");
		commThread.setBuffer("ReplyId", strReplyId);
		commThread.start();
	}
	/**
	 * Deletes the whole post under delete_neighborhood and also sends RemoveImages: the thumbnail
	 * URL followed by every non-empty image URL, each joined by a backslash and a pipe. For
	 * example, thumbnail t with images a and b gives t\|a\|b. m_bLockRequest stays set until
	 * m_handlerDelete runs.
	 */
	private void deleteNeighborhood() {
		if (m_strPostId.contentEquals("")) {
			return;
		}
		if (m_bLockRequest) {
			return;
		}
		ArrayList<VillizineImageInfo> arrImageInfos = null;

		String strRemoveImages = m_rowItem.getThumbImageUrl();
		arrImageInfos = m_rowItem.getArrayImageInfos();
		if (arrImageInfos != null) {
			for (int nIndex = 0; nIndex < arrImageInfos.size(); nIndex++) {
				VillizineImageInfo imgInfo = arrImageInfos.get(nIndex);
				if (imgInfo == null) {
					continue;
				}
				String strImageUrl = imgInfo.getImageUrl();
				if(strImageUrl == null || strImageUrl.contentEquals("")) {
					continue;
				}
				if (strRemoveImages == null || strRemoveImages.length() < 0) {
				} else {
					strRemoveImages += "\\|";
				}
				strRemoveImages += strImageUrl;
			}
		}
		// The deletion flag is reset before each attempt, so only a confirmed success sets it.
		m_bDeletePost = false;
		m_bLockRequest = true;
		HttpEncryptCommThread commThread = new HttpEncryptCommThread(this, m_handlerDelete);
		commThread.setStrPostURL(m_strServiceURL);
		commThread.setBuffer("SID", "delete_neighborhood");
		commThread.setBuffer("PostId", m_strPostId);
		commThread.setBuffer("RemoveImages", strRemoveImages);
		commThread.start();
	}
	/**
	 * Applies a reply deletion. State "1" removes the reply, unless the next reply in the list is
	 * deeper; then the reply has children and is redrawn in place with state "0". For example, in
	 * A(0), B(1), deleting A keeps A's row marked as deleted. Deleting the last reply makes
	 * get(nIndex + 1) throw, and the outer catch takes the removal path. The shown count drops by
	 * one for every "1".
	 */
	Handler m_handlerDeleteReply = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
		endService();

		Bundle buffer = msg.getData();
		if (buffer == null) {
			return;
		}
		String strNetworkStatus = buffer.getString("NETWORK");
		if (strNetworkStatus != null && strNetworkStatus.contentEquals("NONE")) {
			showToast("wifi나 데이터 연결 상태를 확인해주세요.");
			return;
		}
		String strResult = buffer.getString("RESULT");
		if (strResult != null && strResult.contentEquals("SUCCESS")) {
			String strRowCount = buffer.getString("ROW_COUNT");
			String strColCount = buffer.getString("COL_COUNT");
			if (strRowCount.contentEquals("") || strColCount.contentEquals("")) {
				return;
			}
			int nRowCount = Integer.parseInt(strRowCount);
			if (nRowCount <= 0) {
				return;
			}
			int nColCount = Integer.parseInt(strColCount);
			if (nColCount <= 0) {
				return;
			} else {
				if (nColCount != 1) {
					return;
				}
			}
			ArrayList<String> arrData = buffer.getStringArrayList("DATA");
			if (arrData == null || arrData.size() <= 0) {
				return;
			}
			String strReplyState = arrData.get(0);
			String strShowMsg = "";
			if (strReplyState.contentEquals("0")) {
				strShowMsg = "댓글 삭제에 실패하였습니다.";
			} else if (strReplyState.contentEquals("1")) {
				strShowMsg = "삭제되었습니다.";
				try
				{
					String strReplyDepth = "";

					int nIndex = -1;
					int i = 0;
					while( i < m_arrReplyInfos.size())
					{
						VillizineReplyInfo currentReply = m_arrReplyInfos.get(i);
						if(currentReply.getReplyId().equals(m_strDeleteReplyId))
						{
							strReplyDepth = currentReply.getReplyDepth();
							nIndex = i;
							break;
						}
						i++;
					}

					if(nIndex != -1)
					{
						VillizineReplyInfo nextReply = m_arrReplyInfos.get(nIndex + 1);
						try {
							if (nextReply != null && Integer.parseInt(nextReply.getReplyDepth()) > Integer.parseInt(strReplyDepth)) {
								VillizineReplyInfo replyInfo = m_arrReplyInfos.get(nIndex);
								replyInfo.setReplyState("0");  // UI 기준으로 replyState를 삭제로 표현
								m_isDeleted = true;
								addReplyItemSort(replyInfo, nIndex);
								m_isDeleted = false;
							} else {
								// Removal drops the row whose menu was opened and the list entry
								// with the remembered id, then clears that id.
								m_lyReplyList.removeView(m_replyInfoLayoutLongClick);
								if (m_strDeleteReplyId != null && !m_strDeleteReplyId.contentEquals("")) {
									removeItemByReplyId(m_strDeleteReplyId);
									m_strDeleteReplyId = "";
								}
							}
						} catch ( NumberFormatException e) {
							// 잘못된 depth 값은 무시
						}
					}
					else
					{
						m_lyReplyList.removeView(m_replyInfoLayoutLongClick);
						if (m_strDeleteReplyId != null && !m_strDeleteReplyId.contentEquals("")) {
							removeItemByReplyId(m_strDeleteReplyId);
							m_strDeleteReplyId = "";
						}
					}
                }catch (Exception e){
                    m_lyReplyList.removeView(m_replyInfoLayoutLongClick);
					if (m_strDeleteReplyId != null && !m_strDeleteReplyId.contentEquals("")) {
						removeItemByReplyId(m_strDeleteReplyId);
						m_strDeleteReplyId = "";
					}
                }

				String strReplyCount = m_txtvReplyCount.getText().toString();
				if (strReplyCount != null && !strReplyCount.contentEquals("")) {
					int repCount = Integer.parseInt(strReplyCount);
					m_txtvReplyCount.setText(Integer.toString(repCount - 1));
				}

			} else {
				strShowMsg = "댓글 삭제에 실패하였습니다.\n" + strReplyState;
			}
			showToast(strShowMsg);
		} else {
			String strErrMsg = buffer.getString("ERRMSG");
			new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert)
					.setMessage(VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg)
					.setPositiveButton(R.string.confirm, null).show();
		}
		}
	};

	/**
	 * Handles a post deletion. "1" shows a success dialog whose confirm button sets m_bDeletePost
	 * and leaves through onBackPressed, so the list screen learns of the deletion. "0" or any
	 * other value shows a failure dialog, with the value appended in the latter case.
	 */
	Handler m_handlerDelete = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
		endService();
		m_bLockRequest = false;

		Bundle buffer = msg.getData();
		if (buffer == null) {
			return;
		}
		String strNetworkStatus = buffer.getString("NETWORK");
		if (strNetworkStatus != null && strNetworkStatus.contentEquals("NONE")) {
			showToast("wifi나 데이터 연결 상태를 확인해주세요.");
			return;
		}
		String strResult = buffer.getString("RESULT");
		if (strResult != null && strResult.contentEquals("SUCCESS")) {
			String strRowCount = buffer.getString("ROW_COUNT");
			String strColCount = buffer.getString("COL_COUNT");
			if (strRowCount.contentEquals("") || strColCount.contentEquals("")) {
				return;
			}
			int nRowCount = Integer.parseInt(strRowCount);
			if (nRowCount <= 0) {
				return;
			}
			int nColCount = Integer.parseInt(strColCount);
			if (nColCount <= 0) {
				return;
			} else {
				if (nColCount != 1) {
					return;
				}
			}
			ArrayList<String> arrData = buffer.getStringArrayList("DATA");
			if (arrData == null || arrData.size() <= 0) {
				return;
			}
			String strDeleteState = arrData.get(0);
			String strShowMsg = "";
			if (strDeleteState.contentEquals("1")) {
				new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert).setMessage("정상처리 되었습니다.")
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which ) {
								m_bDeletePost =  true;
								onBackPressed();
							}
						}).show();
				return;
			} else if(strDeleteState.contentEquals("0")){
				strShowMsg = "실패하였습니다.";
			}else{
				strShowMsg = "실패하였습니다.\n" + strDeleteState;
			}
			new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert).setMessage(strShowMsg)
					.setPositiveButton(R.string.confirm, null).show();
		} else {
			String strErrMsg = buffer.getString("ERRMSG");
			new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert)
					.setMessage(VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg)
					.setPositiveButton(R.string.confirm, null).show();
		}
		}
	};

	/**
	 * Asks for a comment before updating ("1") or deleting ("2") the post through
	 * UpdateClaimClaimreport. OK does not close the dialog; it stays until Cancel, or until the
	 * success path leaves the screen.
	 */
	private void showUpdateClaimClaimreportDialog(final String strClameState){

		final Dialog dialog = new Dialog(m_context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.villizine_claim_claimreport_dialog);
		dialog.setCancelable(false);
		dialog.show();

		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView txt_comment = (TextView)dialog.findViewById(R.id.txt_comment);
		EditText m_Comment = (EditText)dialog.findViewById(R.id.edit_comment);
		Button okButton = (Button)dialog.findViewById(R.id.okButton);
		Button cancelButton = (Button)dialog.findViewById(R.id.cancelButton);


		if(strClameState.contentEquals("1")) {
			title.setText(R.string.report_update);
			txt_comment.setText(R.string.report_update_comment);
			okButton.setText(R.string.report_update_btn);
		}else if(strClameState.contentEquals("2")){
			title.setText(R.string.report_delete);
			txt_comment.setText(R.string.report_delete_comment);
			okButton.setText(R.string.report_delete_btn);
		}
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String strComment = m_Comment.getText().toString();
				UpdateClaimClaimreport(strClameState,strComment);
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});


	}

	/**
	 * Sends update_claim_claimreport with the requested state and comment for the user.
	 * mClaimreport is reset first, so only a success in m_handlerUpdateClaimClaimreport sets it.
	 */
	private void UpdateClaimClaimreport(final String m_ClameState,final String m_Comment){
		if (m_strPostId.contentEquals("")) {
			return;
		}
		if (m_bLockRequest) {
			return;
		}

		mClaimreport = false;
		final VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		startService();
		HttpEncryptCommThread commThread = new HttpEncryptCommThread(this, m_handlerUpdateClaimClaimreport);
		commThread.setStrPostURL(m_strServiceURL);
		commThread.setBuffer("SID", "update_claim_claimreport");
		commThread.setBuffer("PostId", m_strPostId);
		commThread.setBuffer("ClameState", m_ClameState);
		commThread.setBuffer("UserAptCode",loginUserInfo.strAptCode);
		commThread.setBuffer("UserId",loginUserInfo.strUserId);
		commThread.setBuffer("Comment",m_Comment);
		commThread.start();
	}

	/**
	 * On "1", a confirmation dialog sets mClaimreport and leaves through onBackPressed, which then
	 * returns CLAIMREPORT true. Any other value shows a failure toast that includes the value.
	 */
	Handler m_handlerUpdateClaimClaimreport = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			endService();

		Bundle buffer = msg.getData();
		if (buffer == null) {
			return;
		}
		String strNetworkStatus = buffer.getString("NETWORK");
		if (strNetworkStatus != null && strNetworkStatus.contentEquals("NONE")) {
			showToast("wifi나 데이터 연결 상태를 확인해주세요.");
			return;
		}
		String strResult = buffer.getString("RESULT");
		if (strResult != null && strResult.contentEquals("SUCCESS")) {
			String strRowCount = buffer.getString("ROW_COUNT");
			String strColCount = buffer.getString("COL_COUNT");
			if (strRowCount.contentEquals("") || strColCount.contentEquals("")) {
				return;
			}
			int nRowCount = Integer.parseInt(strRowCount);
			if (nRowCount <= 0) {
				return;
			}
			int nColCount = Integer.parseInt(strColCount);
			if (nColCount <= 0) {
				return;
			} else {
				if (nColCount != 1) {
					return;
				}
			}
			ArrayList<String> arrData = buffer.getStringArrayList("DATA");
			if (arrData == null || arrData.size() <= 0) {
				return;
			}
			String strstate = arrData.get(0);
			String strShowMsg = "";
			if(strstate.contentEquals("0")){
				strShowMsg = "실패하였습니다.\n" + strstate;
			}else if(strstate.contentEquals("1")){
				new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert)
						.setMessage("정상처리되었습니다.")
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mClaimreport = true;
								onBackPressed();
							}
						}).show();
				return;
			}else{
				strShowMsg = "실패하였습니다.\n" + strstate;
			}

			showToast(strShowMsg);
		} else {
			String strErrMsg = buffer.getString("ERRMSG");
			new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert)
					.setMessage(VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg)
					.setPositiveButton(R.string.confirm, null).show();
		}
		}
	};

	/**
	 * Handles the write-reply button. A logged-out user is offered login, apartment code "1"
	 * blocks users below level "6" unless PREF_DEV_MODE is set, and status "2" is blocked.
	 * Otherwise the insert dialog opens with no target, which gives a top-level reply.
	 */
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.imgbtn_replywrite: {

				String strUserAptCode = g_App.getCurRequestAptCode();
				if (!g_App.isLogin()) {
					new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert)
							.setTitle("로그인")
							.setMessage("로그인하셔야 댓글을 쓰실 수 있습니다. 지금 로그인하시겠어요?")
							.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int id) {
									Intent intent = new Intent(VillizineNeighborhoodCommunityDetail.this, VillizineUserLogin.class);
									startActivity(intent);
								}
							}).setNegativeButton(R.string.cancel, null)
							.show();

				} else {
					boolean devMode = new VillizinePreference(m_context).getValue("PREF_DEV_MODE", false);
					if(devMode || !(strUserAptCode.contentEquals("1")))
					{
					}
					else if (strUserAptCode.contentEquals("1") && !g_App.getLoginUserInfo().strUserLevel.contentEquals("6") ) {
						new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this, R.style.custom_alert)
								.setMessage("빌리진 가상 아파트 모드에서는 댓글쓰기를 하실수 없습니다.")
								.setPositiveButton(R.string.confirm, null)
								.show();
						return;
					}
					VillizineUserInfo userInfo = g_App.getLoginUserInfo();
					if (userInfo.strUserStatus != null && userInfo.strUserStatus.contentEquals("2")) {
						new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert).setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
								.setPositiveButton(R.string.confirm, null).show();
						return;
					}
					showEditReplyDlg(null, 0);
				}
			}
			break;
		}
	}

	/**
	 * Routes permission results to the reply edit dialog's image picker. Storage-write results
	 * only show a toast. Camera results need the camera and album-write permissions below API 33,
	 * and the camera and media-image permissions from API 33; when both are held the photo is
	 * taken and its path is stored in m_strCurrentPhotoPath, otherwise the user is asked again
	 * through NaverAskPermission. Album results open the picker with a limit of 5 images, or ask
	 * again unless getDisLikeRecord is already set.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		if (requestCode == m_PermissionChk.REQ_WRITE_EXTERNAL_STORAGE) {
			Log.d(TAG,"This is test $");
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				showToast("권한 설정되었습니다. 이미지 다운로드를 다시 시도해주세요.");
			}
			else
			{
				showToast("권한이 거절되어 이미지 다운로드를 할 수 없습니다.");
			}
		}
		else if(requestCode == m_PermissionChk.REQ_UEST_CAMERA)
		{
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
			{
				if (grantResults.length > 0 && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_CAMERA) && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM)) {
					m_strCurrentPhotoPath = m_Dialog.getImagePickerManagerEx().doTakePhotoAction();
				}
				else {
					if(m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_CAMERA)) {
						if(m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM))
						{
						}
						else
						{
							m_PermissionChk.NaverAskPermission("카메라, 저장공간");
						}
					}
					else
					{
						m_PermissionChk.NaverAskPermission("카메라, 저장공간");
					}
				}
			}
			else // for API level version 33
			{
				if (grantResults.length > 0 && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_CAMERA) && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES)) {
					m_strCurrentPhotoPath = m_Dialog.getImagePickerManagerEx().doTakePhotoAction();
				}
				else {
					if(m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_CAMERA)) {
						if(m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES))
						{
						}
						else
						{
							m_PermissionChk.NaverAskPermission("카메라, 사진 및 동영상");
						}
					}
					else
					{
						m_PermissionChk.NaverAskPermission("카메라, 사진 및 동영상");
					}
				}
			}
		}
		else if(requestCode == m_PermissionChk.REQ_READ_EXTERNAL_STORAGE)
		{
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				m_Dialog.getImagePickerManagerEx().doTakeAlbumAction(m_Dialog.getArrImageInfos(), 5);
			}else
			{
				if(m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_ALBUM))
				{
					return;
				}
				else
				{
					m_PermissionChk.NaverAskPermission("저장공간");
				}
			}
		}
		else if(requestCode == m_PermissionChk.REQ_READ_MEDIA_IMAGES)
		{
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				m_Dialog.getImagePickerManagerEx().doTakeAlbumAction(m_Dialog.getArrImageInfos(), 5);
			}else
			{
				if(m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_ALBUM))
				{
					return;
				}
				else
				{
					m_PermissionChk.NaverAskPermission("사진 및 동영상");
				}
			}
		}
	}

	/**
	 * Forwards list-item clicks to the open reply edit dialog.
	 */
	public void onSelectedListItemClick(View v) {
		m_Dialog.onSelectedListItmeClick(v);
	}

	/**
	 * Handles banner taps using tags read from the tapped view. Type "0" opens the ad screen with
	 * hit type "M", type "1" hands the link to IntentUtils with "NHD", and any other type with an
	 * http link opens the ad screen with hit type "NH". Every tag must be present, since toString
	 * is called on each.
	 */
	View.OnClickListener monClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String strTitle = v.getTag(R.string.main_banner_webView_Title).toString();
			String strLink = v.getTag(R.string.main_banner_link).toString();
			String strId = v.getTag(R.string.main_banner_id).toString();
			String strType = v.getTag(R.string.main_banner_type).toString();
			String strDetail = v.getTag(R.string.main_banner_detail).toString();
			Log.d("BANNER", "strType :" + strType);
			Log.d("BANNER", "strLink :" + strLink);
			Log.d("BANNER", "strDetail :" + strDetail);
			if (strType.contentEquals("0")) {
				Intent intent = new Intent(VillizineNeighborhoodCommunityDetail.this, VillizineAd.class);
				intent.putExtra("ADVERTISEMENT_POST_ID", strId);
				intent.putExtra("ADVERTISEMENT_HIT_TYPE", "M");
				startActivity(intent);
			} else if (strType.contentEquals("1")) {
				new IntentUtils(m_context).openActivity(m_context, strLink, g_App, strDetail, "NHD");
			} else if (strLink.contains("http")) {
				Intent intent = new Intent(VillizineNeighborhoodCommunityDetail.this, VillizineAd.class);
				intent.putExtra("ADVERTISEMENT_POST_ID", strId);
				intent.putExtra("ADVERTISEMENT_HIT_TYPE", "NH");
				startActivity(intent);
			}
		}
	};

	/**
	 * Fills the banner slider. A single banner turns off auto-cycling and infinite scrolling, and
	 * several banners turn both on. The slider height is then fitted to the aspect ratio of the
	 * first banner image.
	 */
	private void setViewPagerAD(SliderView mSliderView,int nScrrenOrientation, ArrayList<VillizineBannerRowItem> arrData) {

		m_SliderAdapter = new VillizineBannerAdapter(this, arrData, monClickListener);
		mSliderView.setSliderAdapter(m_SliderAdapter);
		if(m_SliderAdapter.getCount()  == 1)
		{
			mSliderView.stopAutoCycle();
			mSliderView.setInfiniteAdapterEnabled(false);
			mSliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
			mSliderView.setAutoCycle(false);
		}
		else
		{
			mSliderView.startAutoCycle();
			mSliderView.setInfiniteAdapterEnabled(true);
			mSliderView.setAutoCycle(true);
		}
		mSliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);

		mSliderView.setOnClickListener(monClickListener);

		ImageDrawablerounding(mSliderView);
		// With no banners there is no image to size, and the quarter-width height set in onInit
		// stays.
		if(arrData.size() > 0) {
			new ImageSizeLoader(mSliderView, this,
					new ImageSizeLoader.ImageSizeCallback() {
						@Override
						public void onImageSizeLoaded(int imageWidth, int imageHeight) {

							int screenWidth = g_App.getDisplayWidth();
							// Converts the 10 dp margin to px with rounding; density 3 gives 30
							// px. On a 1080 px screen the banner is then 1020 px wide, and a 600 x
							// 200 image gives a height of 340 px.
							int horizontalMarginPx = (int) (10 * getResources().getDisplayMetrics().density + 0.5f); // 10dp → px

							int displayWidth = screenWidth - (horizontalMarginPx * 2);

							double imageRatio = (double) imageHeight / imageWidth;
							int newHeight = (int) (displayWidth * imageRatio);

							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									newHeight
							);
							params.setMargins(horizontalMarginPx, 0, horizontalMarginPx, 0);
							mSliderView.setLayoutParams(params);
						}

						@Override
						public void onImageLoadFailed() {
						}
					}).execute(arrData.get(0).getStrBannerImageURL());
		}

		mSliderView.setVisibility(View.VISIBLE);
		m_lyAd.setVisibility(View.VISIBLE);
		m_SliderAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the Kakao feed share message for a post: title, contents and image, one button, and a
	 * link whose parameters menuId "07", accessPath "SH", detailId and aptCode are the ones onInit
	 * reads from an incoming link URI. A null or empty image falls back to the default image path.
	 * It reads the logged-in user's apartment code, so it needs a login.
	 */
	public static FeedTemplate createNeighborTalkPostShareMessage(String strTitle, String strContents, String strPostId, String strImageUrl , GlobalApplication g_App) {

        if(strImageUrl == null  ||  strImageUrl.isEmpty()){
            strImageUrl = g_App.getIMG_ROOT()+m_strDefaultImageRoot;
        }
        Log.d("IMAGE_URL", "imageUrl : " + strImageUrl );

		Map<String, String> pcUrlMetaData = new HashMap<>();
		pcUrlMetaData.put("menuId", "07");
		pcUrlMetaData.put("accessPath", "SH");
		pcUrlMetaData.put("detailId", strPostId);
		pcUrlMetaData.put("aptCode", g_App.getLoginUserInfo().strAptCode);

		// The web URLs are empty, and the same parameter map fills both execution-parameter slots,
		// so the content and the button open the app with the same query.
		Link link = new Link("", "", pcUrlMetaData, pcUrlMetaData);

		Content content = new Content(strTitle, strImageUrl, link, strContents);

		List<com.kakao.sdk.template.model.Button> buttonList = new ArrayList<>();
		buttonList.add(new com.kakao.sdk.template.model.Button("빌리진아이에서 확인하기", link));

		return new FeedTemplate(content, null, buttonList, null);
	}



	/**
	 * Shares the post through KakaoTalk. The image is the first image path appended directly to
	 * the image root, or the default image when there are none. When KakaoTalk is not installed, a
	 * toast says so.
	 */
	public void sendKakaoLink(Context context) {
		String strImageUrl =  "";
		if(m_rowItem.getArrayImageInfos() ==  null || m_rowItem.getArrayImageInfos().size() == 0)
		{
			strImageUrl = g_App.getIMG_ROOT()+m_strDefaultImageRoot;
		}
		else {
			ArrayList<VillizineImageInfo> arrImageInfos = m_rowItem.getArrayImageInfos();
			String strInfoUrl = arrImageInfos.get(0).getImageUrl();
			strImageUrl = g_App.getIMG_ROOT() + strInfoUrl;
		}


		if (LinkClient.getInstance().isKakaoLinkAvailable(context)) {
			FeedTemplate createShareMessage = createNeighborTalkPostShareMessage(m_rowItem.getSubject(), m_rowItem.getContents(), m_strPostId,strImageUrl,g_App);
			// On success, the intent returned by the SDK is started to open KakaoTalk; failures
			// are only logged. The callback is a Kotlin function type, so the Java lambda returns
			// null.
			LinkClient.getInstance().defaultTemplate(context, createShareMessage, (linkResult, error) -> {
				if (error != null) {
					Log.e("KakaoLink", "링크 공유 실패", error);
				} else if (linkResult != null) {
					Log.i("KakaoLink", "링크 공유 성공, " + linkResult.getIntent().toString());
					context.startActivity(linkResult.getIntent());
				}
				return null;
			});
		} else {
			showToast("카카오톡이 설치되어 있지 않습니다.");
		}
	}

	/**
	 * Opens the edit screen for the post, with EDIT_MODE_UPDATE as both the extra and the request
	 * code; a RESULT_OK return makes onActivityResult reload the post. Status "2" gets the
	 * account-blocked notice instead.
	 */
	private void updatePost() {
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if (userInfo.strUserStatus != null && userInfo.strUserStatus.contentEquals("2")) {
			new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert).setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
					.setPositiveButton(R.string.confirm, null).show();
			return;
		}
		if (m_rowItem == null) {
			return;
		}

		Intent commIntent = new Intent(this, VillizineNeighborhoodCommunityEdit.class);
		commIntent.putExtra("NEIGHBORHOOD_ROWITEM", m_rowItem);
		ArrayList<VillizineImageInfo> arrImageInfos = m_rowItem.getArrayImageInfos();
		if (arrImageInfos != null && arrImageInfos.size() > 0) {
			commIntent.putExtra("ARR_IMAGEURLS", arrImageInfos);
		}
		commIntent.putExtra("REQUEST_CODE", VillizineNeighborhoodCommunityEdit.EDIT_MODE_UPDATE);
		startActivityForResult(commIntent, VillizineNeighborhoodCommunityEdit.EDIT_MODE_UPDATE);
	}

	/**
	 * After the same status check, a confirmation dialog runs deleteNeighborhood.
	 */
	private void deletePost() {
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if (userInfo.strUserStatus != null && userInfo.strUserStatus.contentEquals("2")) {
			new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert).setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
					.setPositiveButton(R.string.confirm, null).show();
		} else {

			new android.app.AlertDialog.Builder(VillizineNeighborhoodCommunityDetail.this,R.style.custom_alert)
					.setMessage("정말로 삭제하시겠어요?")
					.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							deleteNeighborhood();
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.show();
		}
	}

	/**
	 * The header's more menu: item 0 edits the post and item 1 deletes it.
	 */
	private void showChooser() {
		final CharSequence[] cs = {"수정하기", "삭제하기"};
		AlertDialog.Builder ab = new AlertDialog.Builder(m_context);
		ab.setTitle("");
		ab.setItems(cs, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					updatePost();
				} else if (which == 1) {
					deletePost();
				}
				dialog.dismiss();
			}
		});
		AlertDialog alert = ab.create();
		alert.getWindow().setBackgroundDrawableResource(R.drawable.villizine_white_box);
		alert.show();
	}


	/**
	 * Removes only the first list entry with this reply id; the row view is left for the caller to
	 * remove.
	 */
	public void removeItemByReplyId(String replyIdToRemove) {
		// 원하는 replyId를 가진 항목을 삭제
		Iterator<VillizineReplyInfo> iterator = m_arrReplyInfos.iterator();
		while (iterator.hasNext()) {
			VillizineReplyInfo replyInfo = iterator.next();
			if (replyInfo.getReplyId().equals(replyIdToRemove)) {
				iterator.remove();  // 안전하게 항목 삭제
				break;
			}
		}
	}
	/**
	 * Gives the slider the rounded background and clips its content to that outline; this is
	 * skipped at API 21 and below.
	 */
	private void ImageDrawablerounding(SliderView sliderView) {

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
			return;

		if(sliderView != null) {
			GradientDrawable drawable = (GradientDrawable) m_context.getDrawable(R.drawable.villizine_bg_rounding);
			sliderView.setBackground(drawable);
			sliderView.setClipToOutline(true);
		}
	}
	/**
	 * Pull-to-refresh clears both reply stores so the next page request has no cursor, turns
	 * scroll loading back on and reloads. The spinner stops at once, not when the responses
	 * arrive.
	 */
	SwipeRefreshLayout.OnRefreshListener m_onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			m_arrReplyInfos.clear();
			m_lyReplyList.removeAllViews();
			m_isCall = true;
			refresh();
			m_swipeRefreshLayout.setRefreshing(false);
		}
	};

	private void refreshData(){

	}
}
