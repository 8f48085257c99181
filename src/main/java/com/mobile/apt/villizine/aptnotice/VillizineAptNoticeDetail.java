/*
 * Shows one apartment notice with its images, attachments, like state and a paged, sortable reply
 * thread, and returns updated counts to the calling screen when the user goes back. The notice row
 * arrives as a parcelable extra. refreshData takes the row's id and reply flag, then
 * setNoticeDetail and setReplyList post requests through HttpEncryptCommThread, whose results come
 * back to the Handler fields declared here. Reply views in m_lyReplyList and reply objects in
 * m_arrReplyInfos are kept in the same order. Several flags (m_bLockRequest, m_isChanged,
 * m_bSortPending, m_isReplyInsert, m_isCall, m_isScroll) decide which reply request goes out next
 * and how its rows are placed. Clicks on likes, sort tabs, attachments and replies mostly route
 * through m_onClickListener, which opens dialogs whose dismissal updates the list locally.
 */
package com.mobile.apt.villizine.aptnotice;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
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
import com.mobile.apt.villizine.util.VillizineFileinfoLayout;
import com.mobile.apt.villizine.util.VillizineFileinfoRowItem;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.mobile.apt.villizine.util.VillizineReplyContextMenuDlg;
import com.mobile.apt.villizine.util.VillizineReplyEditDlg;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

//공지사항 상세
public class VillizineAptNoticeDetail extends BaseActivity {

    	private static final String TAG = "VillizineAptNoticeDetail";

	/**
	 * 컨트롤에 필요한 static 멤버 변수 선언 영역
	 */
			  
	private static final int LIMITCNT = 5; 

	/**
	 * 일반 멤버 변수 선언 영역
	 */
	private String m_strNoticeId; //콘텐츠 아이디 
	
	/**
	 * Row passed in by the list screen. onBackPressed overwrites its like, reply and hit counts
	 * and returns it as the activity result.
	 */
	private VillizineAptNoticeListRowItem m_rowItem; //열 정보 
	
	private TextView m_txtvAptName; //「아파트명」
	private TextView m_txtvDate;    //「날짜」
	private TextView m_txtvDayOfWeek;    //「요일」
	private TextView m_txtvSubject; //「제목」
	private TextView m_txtvContents;// 설명 텍스트
	private TextView m_txtvHitCount; //「조회수」
	private TextView m_txtvReplyCount; //「댓글수」
	private TextView m_txtvLikeCount; //「좋아요수」 
	
	private LinearLayout m_lyLikeInfo; //「좋아요구분」
	private ImageView m_imgvLike; //「좋아요이미지」 
	
	private ScrollView m_scrview; //「스크롤뷰」
	
	/**
	 * Notice endpoint, built in onInit from the server root; only the detail request uses it.
	 */
	private String m_strServiceURL; //「기본URL」

	/**
	 * Lets only one reply-list request be in flight. setReplyList sets it before sending, and
	 * m_handlerReplyList clears it unless the activity is finishing. deleteReply checks it but
	 * does not set it.
	 */
	private boolean m_bLockRequest = false; //「요청잠금」 
	
	/**
	 * Layout of the reply whose context menu was opened last. The delete handler removes this view
	 * and the edit dismissal writes new contents into it, so it must still point at the menu's
	 * reply when those callbacks run.
	 */
	private VillizineReplyInfoLayout m_replyInfoLayoutLongClick = null; //「길게누른댓글내용 」
	private VillizineReplyInfo m_replyInfoLongClick = null; //「길게누른댓글」
	
	/**
	 * Reply objects in the same order as the views in m_lyReplyList. Nested replies are inserted
	 * by position in this list and the same index is used for the view, so the two must stay
	 * aligned.
	 */
	private ArrayList<VillizineReplyInfo> m_arrReplyInfos; //「댓글배열」
	private LayoutInflater m_Inflater = null; //「연결기」
	
	private LinearLayout m_lyFileInfoLine = null; //「첨부파일선줄」
	
	private LinearLayout m_lyFileInfo = null; //「첨부파일정보」
	private RelativeLayout m_lyReplyInfo = null; //「댓글정보」
	private LinearLayout m_lyReplyMore = null; //「댓글더보기」
	private LinearLayout m_lyReplyList = null; //「댓글목록」
	
	private boolean m_bSplashActivity = true;
	private String m_strReplyServiceURL; //「답변기본URL」    
	
	private TextView m_txtvSortByLatest; 	//「최신순」
	private TextView m_txtvSortByRegister; 	//「등록순」
	/**
	 * Reply sort sent as ReplyType. "1" belongs to the register-order tab and "0" to the latest
	 * tab. It starts at "1", which matches the register tab that initReplyLayout colors black.
	 */
	private String m_strSortType = "1"; //「정렬형」  
	
	
	private ViewTreeObserver.OnScrollChangedListener m_onScrollChangedListener; //「변화청취기」
	/**
	 * True when the scroll content is taller than the viewport. In that case paging asks for
	 * LIMITCNT rows; otherwise it asks for twice that, to fill the screen.
	 */
	private boolean m_isScroll = false; //「스크롤됨」
	
	private String m_strDeleteReplyId = ""; //「삭제답변아이디」
	/**
	 * Set by a sort-tab click. The next reply response then overwrites existing rows slot by slot
	 * instead of appending, and no ReplyId cursor is sent. It is cleared once that response has
	 * been applied.
	 */
	private boolean m_isChanged = false; //「변화됨」
	/**
	 * Rows of the response that is replacing existing replies. A row's position in this list picks
	 * the slot it overwrites. The list is cleared after every successful response.
	 */
	private ArrayList<VillizineReplyInfo> m_arrChangeReplyInfos; //「변화댓글배열」
	/**
	 * Cleared when a reply request returns zero rows, so that reaching the bottom stops requesting
	 * more. A sort change sets it again.
	 */
	private boolean m_isCall = true;
	private boolean m_isReplyInsert = false; // 답변작성성공후에 댓글을 등록하고 조회했는지 판별
	/**
	 * Set when a sort tab is tapped while a request is in flight. The reply handler then discards
	 * that response and sends a new request with the new sort.
	 */
	private boolean m_bSortPending = false; //「정렬대기」
	private String m_strFileName;
	private String m_strFilePath;
	/**
	 * Built during field initialization, so it gets whatever m_context holds at that moment. The
	 * ly_file_show case and onRequestPermissionsResult share this one instance and its request
	 * codes.
	 */
	public PermissionCheck m_PermissionChk = new PermissionCheck(VillizineAptNoticeDetail.this, m_context);//권한 체크
	/**
	 * Path of the attachment the user asked to view. It is kept so FileDownLoad can open it once
	 * the storage or media permission has been granted.
	 */
	private String m_strFilePath2;

	/**
	 * 화면 처리 이벤트 핸들러 선언 영역
	 */

  	@Override
	public void onCreate(Bundle savedInstanceState) { 

		// The same extra is read again in refreshData, from whichever intent is current at that
		// time.
		Intent intent = getIntent();
		if(intent != null)
		{
			Bundle extrasBundle = intent.getExtras();

			if(extrasBundle != null)
				m_rowItem = extrasBundle.getParcelable("APTNOTICE_ROWITEM");
			else
				m_rowItem = null;
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onRegisterHandler()
	{
		// Binds views from getContentViewResource's layout. Later methods use these fields without
		// null checks, except m_lyReplyMore, which initReplyLayout checks.
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize); 
		
		m_scrview = (ScrollView)findViewById(R.id.scrview); 
		m_txtvAptName = (TextView)findViewById(R.id.txtv_aptname); 
		m_txtvDate = (TextView)findViewById(R.id.txtv_date); 
		m_txtvDayOfWeek = (TextView)findViewById(R.id.txtv_dayofweek); 
		m_txtvSubject = (TextView)findViewById(R.id.txtv_subject); 
		m_txtvContents = (TextView)findViewById(R.id.txtv_contents); 
		m_txtvHitCount = (TextView)findViewById(R.id.txtv_hitcount); 
		m_txtvReplyCount = (TextView)findViewById(R.id.txtv_replycount); 
		m_txtvLikeCount = (TextView)findViewById(R.id.txtv_likecount); 
		m_lyLikeInfo = (LinearLayout)findViewById(R.id.ly_likeinfo); 
		m_imgvLike = (ImageView)findViewById(R.id.imgv_like); 
		m_lyFileInfoLine = (LinearLayout)findViewById(R.id.ly_fileinfo_line); 
		m_lyFileInfo = (LinearLayout)findViewById(R.id.ly_fileinfo); 
		
		m_Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_lyReplyInfo = (RelativeLayout)findViewById(R.id.ly_replyinfo); 
		m_lyReplyMore = (LinearLayout)findViewById(R.id.ly_replymore); 
		m_lyReplyList = (LinearLayout)findViewById(R.id.ly_replylist);
	}

	@Override
	protected void onInitTopHeaderLayout()
	{
		TopHeaderLayout topHeader = getTopHeaderLayout();	
		if(topHeader == null) return;

		topHeader.setLeftButtonDefaultSetting(true);
		topHeader.setCustomTitle(true);
		topHeader.setCustomTitleTextResource(R.string.submain_title_aptnotice); 
		
		String strAptName = g_App.getCurRequestAptName(); 
		

		if( strAptName != null && !strAptName.contentEquals("") )
		{
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only stores the new intent. The notice on screen is not reloaded here; refreshData reads
		// the stored intent.
		if(intent != null)
			setIntent(intent);
	}

	@Override
	public void onBackPressed() {
		// Temporary files are deleted on every back press, even when no result is returned.
		FileUtility.DeleteTempFile(m_context);
		// The tag is set only by setLikeValue, and only after the detail response arrives. If back
		// is pressed before that, bLikeOn is null and the screen closes without a result.
		Boolean bLikeOn = (Boolean)m_lyLikeInfo.getTag();
		if(bLikeOn == null)
		{
			finish();
			overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
			return;
		}
		m_rowItem.setLikeOn(bLikeOn); //「좋아요」
		
		// Copies the on-screen counts back into the row so the list can update without refetching.
		// An empty text leaves the row's earlier value in place.
		String strLikeCount = m_txtvLikeCount.getText().toString(); //「좋아요수」
		if(strLikeCount != null && !strLikeCount.contentEquals(""))
			m_rowItem.setLikeCount(strLikeCount); //「좋아요수」
		
		String strReplyCount = m_txtvReplyCount.getText().toString(); //「댓글수」
		if(strReplyCount != null && !strReplyCount.contentEquals(""))
			m_rowItem.setReplyCount(strReplyCount); //「댓글수」
		
		String sHitCount = m_txtvHitCount.getText().toString();
		if(sHitCount != null && !sHitCount.contentEquals(""))
			m_rowItem.setHitCount(sHitCount);

		Intent intent = new Intent();
		intent.putExtra("APTNOTICE_ROWITEM", m_rowItem);
		intent.putExtra("LISTITEM_ID", m_rowItem.getListviewItemId());
		// LIKE_OFF is the inverse of the current like state; for example, a liked notice sends
		// false.
		intent.putExtra("LIKE_OFF", !bLikeOn.booleanValue());
		setResult(Activity.RESULT_OK, intent);

		finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity); 
	}

 	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_aptnotice_detail;
	}

	@Override
	protected void onInit()
	{  
		// Both endpoints use the same server root. The reply endpoint serves the list, insert,
		// update and delete requests.
		m_strServiceURL = g_App.getWAS_ROOT() + "apt_notice.jsp"; 
		m_strReplyServiceURL = g_App.getWAS_ROOT() + "apt_reply.jsp";   

		m_lyLikeInfo.setOnClickListener(m_onClickListener);
		
		initReplyLayout();
        
		m_arrReplyInfos = new ArrayList<VillizineReplyInfo>(); //「댓글배열」 
		m_arrChangeReplyInfos = new ArrayList<VillizineReplyInfo>(); //「변화댓글배열」 

		// Runs on every scroll change. If the content fits inside the viewport, it requests more
		// replies at once to fill the screen. Otherwise it requests the next page once scrollY is
		// within 20 pixels of the bottom. With a 1000-pixel viewport and 1500-pixel content the
		// threshold is 1500 - 1000 - 20 = 480. While a request is pending, m_bLockRequest makes
		// setReplyList drop the repeated calls this produces.
		m_scrview.getViewTreeObserver().addOnScrollChangedListener(() -> {
			View view = m_scrview.getChildAt(0);
			if(view == null) return;
			
			int nHeight = m_scrview.getHeight();
			int nScrollHeight = view.getMeasuredHeight();
			if(nScrollHeight > nHeight) m_isScroll = true;
			else 
			{
				m_isScroll = false;
				setReplyList();
			}

			// m_isCall turns off this bottom check once a response has returned no rows.
			if(m_scrview.getScrollY() >= (nScrollHeight - nHeight) - 20 && m_isCall) {
				setReplyList();
			}
		});
		
		refreshData();
	}
	
    private void initReplyLayout()
    {
        // Inflates the sort bar into the more-replies container. The two sort TextViews live in
        // this inflated view, not in the activity layout, so they are looked up on ly.
        LinearLayout ly = (LinearLayout)m_Inflater.inflate(R.layout.layout_reply_more_v2, null);
        ly.setVisibility(View.VISIBLE);
        if(m_lyReplyMore!=null){
			m_lyReplyMore.setVisibility(View.VISIBLE);
			m_lyReplyMore.addView(ly);
		}
		
        m_txtvSortByLatest = (TextView)ly.findViewById(R.id.txt_sortby_latest);
        m_txtvSortByLatest.setOnClickListener(m_onClickListener);
        m_txtvSortByRegister = (TextView)ly.findViewById(R.id.txt_sortby_register);
        m_txtvSortByRegister.setOnClickListener(m_onClickListener);
        // Register order is highlighted at first, to match m_strSortType's default of "1".
        m_txtvSortByRegister.setTextColor(getResources().getColor(R.color.vzBlack));
        
        m_txtvSortByLatest.setVisibility(View.VISIBLE);
        m_txtvSortByRegister.setVisibility(View.VISIBLE);
	}
    
    private void refreshData()
	{
		Intent intent = getIntent();
		if(intent != null)
		{
			Bundle extrasBundle = intent.getExtras();

			if(extrasBundle != null)
				m_rowItem = extrasBundle.getParcelable("APTNOTICE_ROWITEM");
			else
				m_rowItem = null;
		}
		// With no row, bUseReply keeps its default of true.
		boolean bUseReply = true; 
		if(m_rowItem != null)
		{
			m_strNoticeId = m_rowItem.getNoticeId(); //「콘텐츠 아이디」 
			bUseReply = m_rowItem.getUseReply(); //「댓글사용」 
		}

		// The detail and reply-list requests go out one after the other. They use separate
		// handlers, so their results may arrive in either order.
		setNoticeDetail();
		if(bUseReply) setReplyList();
	}

	/**
	 * 통신 처리 및 통신결과 처리 영역
	 */


	private void setNoticeDetail()
	{
		// An empty id skips the request. The progress started by startService is ended in
		// m_handlerDetailNotice.
		if( m_strNoticeId.contentEquals("") ) return;

		startService();

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		
		HttpEncryptCommThread http = new HttpEncryptCommThread(this, m_handlerDetailNotice);
		http.setStrPostURL(m_strServiceURL);
		http.setBuffer("SID", "detail_notice");
		http.setBuffer("NoticeId", m_strNoticeId);
		
		if(g_App.isLogin()) http.setBuffer("UserId", userInfo.strUserId);
		
		http.start();
	}

	/**
	 * Parses the detail response. DATA is one flat row of at least 17 strings: date, subject,
	 * contents, five image paths, five attachment entries, hit count, like count, like flag ("1"
	 * means liked) and reply count, so 3 + 5 + 5 + 4 = 17. Fewer columns close the screen through
	 * finishActivity. Zero rows leave the screen as it is.
	 */
	Handler m_handlerDetailNotice = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			endService();

			Bundle msgData = msg.getData();	

			if(msgData == null) return;

			String strNetState = msgData.getString("NETWORK");
			if(strNetState != null && strNetState.contentEquals("NONE"))
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = msgData.getString("RESULT");
			if(strResult != null && strResult.contentEquals("SUCCESS"))
			{
				String strRowCount = msgData.getString("ROW_COUNT");
				if(strRowCount == null || strRowCount.contentEquals("")) return;
				
				String strColCount = msgData.getString("COL_COUNT");
				if(strColCount == null || strColCount.contentEquals("")) return;
				
				
				// A non-numeric count throws NumberFormatException here; the checks above screen
				// out only null and empty values.
				int nRowCount = Integer.parseInt(strRowCount);
				if(nRowCount <= 0)
				{
					return;
				}
				
				int nColCount = Integer.parseInt(strColCount);
				if(nColCount <= 0 || nColCount < 17)
				{	
					finishActivity();
					return;
				}
				
				String strDate = "";
				String strSubject = "";
				String strContents = "";
				ArrayList<String> arraListImageURL = new ArrayList<String>();
				ArrayList<String> arraListFileURL = new ArrayList<String>();
				String strHitCount = "";
				String strLikeCount = "";
				Boolean bIsLikeOn = false;
				String strReplyCount = "";
				
				ArrayList<String> arrayData = msgData.getStringArrayList("DATA");
				if(arrayData == null || arrayData.size() <= 0) return;

				int i = 0;
				strDate = arrayData.get(i); i++;
				strSubject = arrayData.get(i); i++;
				strContents = arrayData.get(i); i++;
				
				// Empty image slots are skipped, so arraListImageURL holds only the images
				// present, packed toward the front. For example, if only slots 1 and 3 are filled,
				// the list has two elements, shown in the first two ImageViews.
				for(int c = 0; c < 5; c++) // 최대5
				{
					String strImageURL = arrayData.get(i); i++;
					if(strImageURL == null || strImageURL.contentEquals("")) continue;
					
					// Each path is encoded first and then joined to the image root.
					strImageURL = m_fileUtility.getEncodingPath(strImageURL);
					strImageURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImageURL);

					arraListImageURL.add(strImageURL);
				}
				
				// All five attachment slots are kept, empty ones included, because viewFiles reads
				// exactly five entries.
				for(int c = 0; c < 5; c++) // 최대5
					arraListFileURL.add(arrayData.get(i++));
				
				strHitCount = arrayData.get(i); i++;
				strLikeCount = arrayData.get(i); i++;
				
				String strIsLikeOn = arrayData.get(i); i++;
				if( strIsLikeOn != null && strIsLikeOn.contentEquals("1") ) bIsLikeOn = true;
				
				strReplyCount = arrayData.get(i); i++;
				
				viewDetail(strDate, strSubject, strContents, strHitCount, strLikeCount, bIsLikeOn, strReplyCount, arraListImageURL, arraListFileURL.toArray(new String[arraListFileURL.size()]));
			}
			else
			{
				String strErrorMessage = msgData.getString("ERRMSG");
				// Any result other than SUCCESS shows the default error text followed by the
				// server's ERRMSG.
				VillizineAlertDialog.showCustomAlertDialog(VillizineAptNoticeDetail.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage);
			}
		}
	};

	/**
	 * Each text is set only when non-empty, so a blank value keeps whatever the layout already
	 * shows.
	 */
	private void viewDetail(String strDate, String strSubject, String strContents, String strHitCount, String strLikeCount, Boolean bIsLikeOn, String strReplyCount, ArrayList<String> arrImageFullURLs, String[] arrFileURLs) 
	{
		if(strDate != null && !strDate.contentEquals(""))
			m_txtvDate.setText(DateUtility.getEasyYYMMDDhhmm_12h_FromYYYYMMDDhhmmss(strDate));
		if(strSubject != null && !strSubject.contentEquals(""))
			m_txtvSubject.setText(strSubject);
		if(strContents != null && !strContents.contentEquals(""))
			m_txtvContents.setText(strContents);
		if(strHitCount != null && !strHitCount.contentEquals(""))
			m_txtvHitCount.setText(strHitCount);
		if(strLikeCount != null && !strLikeCount.contentEquals(""))
			m_txtvLikeCount.setText(strLikeCount);
		// setLikeValue also stores the state in m_lyLikeInfo's tag. toggleLike and onBackPressed
		// read that tag, and until this line runs, neither sends a request or returns a result.
		if(m_lyLikeInfo != null) setLikeValue(bIsLikeOn);
		if(strReplyCount != null && !strReplyCount.contentEquals(""))
			m_txtvReplyCount.setText(strReplyCount);
		
		viewImages(arrImageFullURLs);
		viewFiles(arrFileURLs);
	}
	
	/**
	 * Walks the five fixed image views. A view past the number of URLs gets an empty URL, which
	 * makes viewImage hide it.
	 */
	private void viewImages(ArrayList<String> arrImageFullURLs)
	{
		Integer ids[] = { 
				R.id.imgv_contents1, R.id.imgv_contents2, R.id.imgv_contents3, R.id.imgv_contents4, R.id.imgv_contents5
		};

		for(int i=0; i<ids.length; i++)
		{
			ImageView imgView = (ImageView)findViewById(ids[i]);
			if(imgView != null)
			{
				String strImageFullURL = "";
				if(i < arrImageFullURLs.size()) strImageFullURL = arrImageFullURLs.get(i);
				viewImage(imgView, i, strImageFullURL, arrImageFullURLs);
			}
		} 
	}

	private void viewImage(ImageView imgMainImage, int nIndex, String strImageFullURL, ArrayList<String> arrImageFullURLs)
	{
		if(imgMainImage == null) return;

		if(strImageFullURL == null || strImageFullURL.contentEquals(""))
		{
			imgMainImage.setVisibility(View.GONE); 
			return;
		}

		imgMainImage.setVisibility(View.VISIBLE);
		// The index, the URL and the full URL list are stored as view tags, keyed by string
		// resource ids.
		imgMainImage.setTag(R.string.index, nIndex);
		imgMainImage.setTag(R.string.imageurl, strImageFullURL);
		imgMainImage.setTag(R.string.arr_imageurl, arrImageFullURLs);
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Loads through the shared ImageLoader with the application's display options. When
		// loading completes, the view fades in with the fadein animation.
		imageLoader.displayImage(strImageFullURL, imgMainImage, ((GlobalApplication)m_context.getApplicationContext()).getDisplayImageOptions(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

				Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
				view.setAnimation(anim);
				anim.start();
			}	
		});
	}

	private void viewFiles(String[] arrFileURLs)
	{
		// An empty array returns before initFileInfo, so any attachment views from before stay in
		// place.
		if(arrFileURLs == null || arrFileURLs.length <= 0) return;
		
		initFileInfo();
		// Reads exactly five entries, as the detail handler builds them.
		for(int i = 0; i < 5; i++) // 최대5
		{
			String strContent = arrFileURLs[i];
			if(strContent == null || strContent.contentEquals("")) continue;
			
			// Each entry is name|size|path. The pipe is escaped because split takes a regular
			// expression. For "a.pdf|120|/up/a.pdf" the three parts become the row's name, size
			// and upload path.
			String[] arrFileInfo = strContent.split("\\|");
			
			VillizineFileinfoRowItem rowItem = new VillizineFileinfoRowItem();
			rowItem.setFileName(arrFileInfo[0]);
			rowItem.setFileSize(arrFileInfo[1]);
			rowItem.setUploadedFilePath(arrFileInfo[2]);
			
			
			// Each row is given m_onClickListener. Its ly_file_down and ly_file_show cases read
			// the file name and path from the clicked view's tags.
			VillizineFileinfoLayout layout = new VillizineFileinfoLayout(m_context, R.layout.layout_fileinfo, rowItem, m_onClickListener);
			m_lyFileInfo.addView(layout);
			// The attachment block and its divider become visible as soon as one entry is present.
			m_lyFileInfo.setVisibility(View.VISIBLE);
			m_lyFileInfoLine.setVisibility(View.VISIBLE);
			
		}
	}
	
	/**
	 * Empties the attachment container and hides it and its divider, so a repeated detail response
	 * does not stack duplicate rows.
	 */
	private void initFileInfo()
	{
		VillizineFileinfoLayout layout;
		for(int i = 1; i < m_lyFileInfo.getChildCount(); i++)
		{
			layout = (VillizineFileinfoLayout)m_lyFileInfo.getChildAt(i);
			if(layout == null) continue;

			VillizineFileinfoRowItem rowItem = layout.getFileinfoRowItem();
			if(rowItem == null) continue;

		}
		m_lyFileInfo.removeAllViews();
		m_lyFileInfo.setVisibility(View.GONE);
		m_lyFileInfoLine.setVisibility(View.GONE);
	}
	
	/**
	 * ★ 댓글 목록 조회
	 */
	private void setReplyList()
	{
		// Returns without sending while another reply-list request is pending. A sort change made
		// in the meantime is caught up through m_bSortPending.
		if( m_strNoticeId.contentEquals("") ) return;
		if(m_bLockRequest) return;
		m_bLockRequest = true;

		HttpEncryptCommThread http = new HttpEncryptCommThread(this, m_handlerReplyList);
		http.setStrPostURL(m_strReplyServiceURL);
		http.setBuffer("SID", "select_reply");
		http.setBuffer("PostId", m_strNoticeId);
		
		// When appending (views exist and no sort change is pending), the server gets the id of
		// the last top-level reply (depth "0") as the paging cursor. The loop scans backward past
		// nested replies to find it. If no top-level reply is found, no ReplyId is sent.
		if(m_lyReplyList.getChildCount() > 0 && !m_isChanged)
		{
			VillizineReplyInfo replyinfo;
			VillizineReplyInfoLayout layout = null;

			//최신 beReplyId 찾기
			for (int i = m_lyReplyList.getChildCount() - 1; i >= 0; i--)
			{
				layout = (VillizineReplyInfoLayout) m_lyReplyList.getChildAt(i);
				replyinfo = layout.getReplyInfo();
				if(replyinfo != null && "0".equals(replyinfo.getReplyDepth())) break;
				else layout = null;
			}

			if(layout != null)
			{
				VillizineReplyInfo replyInfo = layout.getReplyInfo();
				http.setBuffer("ReplyId", replyInfo.getReplyId());	
			}
		}

		// Page size is ten rows when refilling after a sort change with more than five cached
		// replies, or when the content does not scroll yet; otherwise it is five. For example, a
		// first load on a short screen asks for 10.
		if(m_isChanged && m_arrReplyInfos != null && m_arrReplyInfos.size() > LIMITCNT)
		{
			http.setBuffer("LimitCnt", String.valueOf(LIMITCNT*2)); 
		}
		else
		{
			if(!m_isScroll) 
			{
				http.setBuffer("LimitCnt", String.valueOf(LIMITCNT*2));
			}
			else
			{
				http.setBuffer("LimitCnt", String.valueOf(LIMITCNT));
			}
		}
		
		// ReplyAll "1" is sent on the reload that follows posting a top-level reply in register
		// order.
		if(m_isReplyInsert)
		{
			http.setBuffer("ReplyAll", "1"); 
		}
		http.setBuffer("ReplyType", m_strSortType); 
		http.setBuffer("MenuId", "01");
		// An empty UserId is sent when nobody is logged in.
		http.setBuffer("UserId", (g_App.getLoginUserInfo() != null ? g_App.getLoginUserInfo().strUserId : ""));

		http.start();
	}

	/**
	 * Handles each page of replies. The lock is released first. A pending sort change then
	 * discards this response and sends a fresh request. DATA is flat, with ten strings per reply
	 * in a fixed order: id, user id, apartment code, nickname, thumbnail, date, contents, target
	 * nickname, depth and state.
	 */
	Handler m_handlerReplyList = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			// While the activity is finishing, the lock stays set, so no further request starts.
			if(!(VillizineAptNoticeDetail.this).isFinishing())
				m_bLockRequest = false;

			if(m_bSortPending)
			{
				m_bSortPending = false;
				setReplyList();
				return;
			}

			Bundle msgData = msg.getData();	

			if(msgData == null) return;

			String strNetState = msgData.getString("NETWORK");
			if(strNetState != null && strNetState.contentEquals("NONE"))
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = msgData.getString("RESULT");
			if(strResult != null && strResult.contentEquals("SUCCESS"))
			{
				String strRestCount = msgData.getString("REST_COUNT");
				if(strRestCount == null || strRestCount.contentEquals("")) return;
				
				String strRowCount = msgData.getString("ROW_COUNT");
				if(strRowCount == null || strRowCount.contentEquals("")) return;
				
				String strColCount = msgData.getString("COL_COUNT");
				if(strColCount == null || strColCount.contentEquals("")) return;


				Integer.parseInt(strRestCount); 
				int nRowCount = Integer.parseInt(strRowCount);
				// Zero rows means the list is used up. m_isCall false stops scroll-triggered
				// requests until a sort tab sets it again.
				if(nRowCount <= 0)
				{
					m_isCall = false;
					return;
				}
				
				int nColCount = Integer.parseInt(strColCount);
				if(nColCount <= 0 || nColCount < 8) return; 
				
				ArrayList<String> arrayData = msgData.getStringArrayList("DATA");
				if(arrayData == null || arrayData.size() <= 0) return;

				Boolean bMenuAdmin = false;
				if( m_lyReplyList.getChildCount() == 0)
					bMenuAdmin = true;

				// i starts at -1 and every read increments it first, so each pass ends with i on
				// the last field of its reply. The condition i < size - 1 allows another pass only
				// while entries remain. With 20 entries the passes end at i = 9 and i = 19, and 19
				// < 19 fails.
				for(int i=-1; i < arrayData.size() - 1; )
				{
					String strReplyId = arrayData.get(++i); 
					String strUserId = arrayData.get(++i);
					String strUserAptCode = arrayData.get(++i);
					String strUserNickName = arrayData.get(++i); 
					String strImageThumb = arrayData.get(++i); 
					String strRegDate = arrayData.get(++i);
					String strContents = arrayData.get(++i);
					String strTargetUserNickName = arrayData.get(++i); 
					String strReplyDepth = arrayData.get(++i);
					String strReplyState = arrayData.get(++i); //승인or 신고 상태

					VillizineReplyInfo rowItem = new VillizineReplyInfo();
					rowItem.setReplyId(strReplyId);
					rowItem.setUserId(strUserId);
					rowItem.setUserAptCode(strUserAptCode);
					rowItem.setUserNickName(strUserNickName);
					rowItem.setImageThumb(strImageThumb);
					rowItem.setRegDate(strRegDate);
					rowItem.setContents(strContents);
					rowItem.setTargetUserNickName(strTargetUserNickName);
					rowItem.setReplyDepth(strReplyDepth);
					rowItem.setReplyState(strReplyState);

					// In append mode each row goes to the end of m_arrReplyInfos, matching
					// addReplyItemSort, which appends its view.
					if(m_arrReplyInfos != null && !m_isChanged) m_arrReplyInfos.add(rowItem);

					// In replace mode the row's position in this batch picks the slot. For
					// example, the third row of the response overwrites the third cached reply and
					// the third view, or is appended if the cache is shorter.
					if(m_isChanged) 
					{
						m_arrChangeReplyInfos.add(rowItem);
						int index = m_arrChangeReplyInfos.indexOf(rowItem);
						if(m_arrReplyInfos != null)
						{
							if(index < m_arrReplyInfos.size()) m_arrReplyInfos.set(index, rowItem);
							else m_arrReplyInfos.add(rowItem);
						}
						
						addReplyItemSort(rowItem, index);
					}
					else addReplyItemSort(rowItem);
				}

				// The batch and the replace flag are reset only after every row is placed, so all
				// rows of one response use the same mode.
				m_arrChangeReplyInfos.clear();
				m_isChanged = false; 
				
				if(m_lyReplyMore != null){
					m_lyReplyMore.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				String strErrorMessage = msgData.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(VillizineAptNoticeDetail.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage);
			}
		}
	};

	/**
	 * Inserts one reply view at nIndex, or at the top when nIndex is -1. Callers use it for
	 * replies added locally, after deciding their position in m_arrReplyInfos. The layout is
	 * stored as its own tag, which the reply click cases cast back from v.getTag().
	 */
	private void addReplyItem(VillizineReplyInfo replyinfo, int nIndex)
	{ 
		if(replyinfo == null) return;
		 
		VillizineReplyInfoLayout layout = new VillizineReplyInfoLayout(VillizineAptNoticeDetail.this, replyinfo, m_onClickListener);
		if(nIndex == -1) m_lyReplyList.addView(layout, 0);
		else m_lyReplyList.addView(layout, nIndex);
		layout.setTag(layout);
	}
	
	/**
	 * Placement for replace mode. While m_isChanged is set, the view at nIndex is swapped for the
	 * new one, and an index past the end appends instead.
	 */
	private void addReplyItemSort(VillizineReplyInfo replyinfo, int nIndex)
	{
		if(replyinfo == null) return; 
		VillizineReplyInfoLayout layout = new VillizineReplyInfoLayout(VillizineAptNoticeDetail.this, replyinfo, m_onClickListener);
		if(m_isChanged)
		{
			if(nIndex >= 0 && nIndex < m_lyReplyList.getChildCount()) 
			{
				m_lyReplyList.removeViewAt(nIndex);
				m_lyReplyList.addView(layout, nIndex);
			}
			else
				m_lyReplyList.addView(layout);
		}
		else 
			m_lyReplyList.addView(layout);
		
		layout.setTag(layout);
		
		// After a posted reply has been reloaded in register order, the scroll to the bottom is
		// posted to the view's queue so it runs after the current pass has added the view. The
		// flag is cleared on the first row added, so the scroll happens once.
		if(m_isReplyInsert)
		{	
			if(m_strSortType != null && m_strSortType.contentEquals("1")) 
			{			
				m_scrview.post(()->	m_scrview.fullScroll(ScrollView.FOCUS_DOWN));
				
				m_isReplyInsert = false; 
				
			}
		}


	}
	
	/**
	 * Counterpart for plain paging, where the view always goes to the end.
	 */
	private void addReplyItemSort(VillizineReplyInfo replyinfo)
	{  
		if(replyinfo == null) return; 
		VillizineReplyInfoLayout layout = new VillizineReplyInfoLayout(VillizineAptNoticeDetail.this, replyinfo, m_onClickListener);
		
		m_lyReplyList.addView(layout); 
		
		layout.setTag(layout);
		
		if(m_isReplyInsert)
		{	
			if(m_strSortType != null && m_strSortType.contentEquals("1")) 
			{			
				m_scrview.post(new Runnable() {
					public void run() {
						m_scrview.fullScroll( ScrollView.FOCUS_DOWN);
					}
				});
				
				m_isReplyInsert = false; 
				
			}
		}


	}

	/**
	 * 이벤트 처리 핸들러 선언 영역
	 */
	
	public void onClick(View v) {
		// Handles the write-reply button and the more-replies bar; m_onClickListener covers the
		// other views.
		switch(v.getId())
		{
			case R.id.imgbtn_replywrite:
			{
				String strAptCode = g_App.getCurRequestAptCode();
				
				//로그인체크
				if( !g_App.isLogin() )
				{
					new AlertDialog.Builder(VillizineAptNoticeDetail.this, R.style.custom_alert)
					.setTitle("로그인")
					.setMessage("로그인하셔야 댓글을 쓰실 수 있습니다. 지금 로그인하시겠어요?")
					.setPositiveButton(R.string.positive_button,
							new DialogInterface.OnClickListener() {
						public void onClick( DialogInterface dialog, int which )
						{ 
							Intent intent = new Intent( VillizineAptNoticeDetail.this, VillizineUserLogin.class );
							startActivity( intent );       	           
						}
					}
							)
					.setNegativeButton(R.string.cancel, null)
					.show();
					break;
				}
				
				//개발자모드 체크
				if(!new VillizinePreference(m_context).getValue("PREF_DEV_MODE", false)) //「개발자모드」
				{
					if(strAptCode.contentEquals("1")) // 가상 아파트 모드일 때 댓글 작성 불가
					{
						new AlertDialog.Builder(VillizineAptNoticeDetail.this, R.style.custom_alert)
						.setMessage("빌리진 가상 아파트 모드에서는 댓글쓰기를 하실수 없습니다.")
						.setPositiveButton(R.string.confirm, null)
						.show();
						break;
					}
				} 
				
				VillizineUserInfo user = g_App.getLoginUserInfo();
				// User status "2" marks an account suspended by an administrator, which may not
				// write replies.
				if(user.strUserStatus != null && user.strUserStatus.contentEquals("2"))
				{
					new AlertDialog.Builder(VillizineAptNoticeDetail.this, R.style.custom_alert)
					.setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
					.setPositiveButton(R.string.confirm, null)
					.show();
					break;
				}
				
				// A null target with mode 0 means a new top-level reply.
				showEditReplyDlg(null, 0);
			}
			break;

			case R.id.ly_replymore: //「댓글더보기」
			{
				setReplyList();
			}
			break;
		}
	}

	/**
	 * Shared listener handed to reply rows, attachment rows, the sort tabs and the like area. Each
	 * case is chosen by the clicked view's id.
	 */
	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
				case R.id.btn_reply: // [...] 더보기 컨텍스트 메뉴 호출
				{
					VillizineReplyInfoLayout layout = (VillizineReplyInfoLayout)v.getTag();
					if(layout == null) break;
					
					VillizineReplyInfo replyinfo = layout.getReplyInfo();
					if(replyinfo == null) break;
					
					//로그인체크
					if( !g_App.isLogin() ) break;
					
					VillizineUserInfo user = g_App.getLoginUserInfo();
					if(user.strUserStatus != null && user.strUserStatus.contentEquals("2"))
					{
						new AlertDialog.Builder(VillizineAptNoticeDetail.this, R.style.custom_alert)
						.setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
						.setPositiveButton(R.string.confirm, null)
						.show();
						break;
					}  
					
					// showReplyContextMenuDlg remembers this layout for a later delete or edit.
					showReplyContextMenuDlg(replyinfo, layout);
				}
				break;
				
				case R.id.ly_likeinfo: //좋아요  
				{
					toggleLike();
				}
				break;
				
				case R.id.txt_sortby_latest: //최신순 
				{
					// Tapping the tab that is already active does nothing.
					if(m_strSortType != null && m_strSortType.contentEquals("0")) return;
					m_isCall = true;
					m_strSortType = "0";
					m_txtvSortByLatest.setTextColor(getResources().getColor(R.color.vzBlack));
					m_txtvSortByRegister.setTextColor(getResources().getColor(R.color.villizine_text_verylightgrey));
					// Switching the sort marks the next response as a replacement of the first
					// rows.
					m_isChanged = true;
					// If a request is already out, setReplyList below returns early, and the
					// pending flag makes that request's handler resend with the new order.
					if(m_bLockRequest) m_bSortPending = true;

					// Views and cached replies past the first ten (LIMITCNT*2) are dropped, so the
					// ten-row response for the new order can overwrite slots 0 to 9 with nothing
					// stale left below. For example, 23 cached replies become 10.
					if(m_lyReplyList != null && m_lyReplyList.getChildCount() > LIMITCNT*2)
					{
						m_lyReplyList.removeViews(LIMITCNT*2,  m_lyReplyList.getChildCount() - LIMITCNT*2);
					}
					if(m_arrReplyInfos != null && m_arrReplyInfos.size() > LIMITCNT*2)
					{
						m_arrReplyInfos.subList(LIMITCNT*2, m_arrReplyInfos.size()).clear();
					}
					
					setReplyList();
				}
				break;

				// Same steps as the latest tab, with sort "1" and the colors swapped.
				case R.id.txt_sortby_register: //등록순 
				{
					if(m_strSortType != null && m_strSortType.contentEquals("1")) return;
					
					m_isCall = true;
					m_strSortType = "1";
					m_txtvSortByLatest.setTextColor(getResources().getColor(R.color.villizine_text_verylightgrey));
					m_txtvSortByRegister.setTextColor(getResources().getColor(R.color.vzBlack));
					m_isChanged = true;
					if(m_bLockRequest) m_bSortPending = true;
					if(m_lyReplyList != null && m_lyReplyList.getChildCount() > LIMITCNT*2)
					{
						m_lyReplyList.removeViews(LIMITCNT*2,  m_lyReplyList.getChildCount() - LIMITCNT*2);
					}
					if(m_arrReplyInfos != null && m_arrReplyInfos.size() > LIMITCNT*2)
					{
						m_arrReplyInfos.subList(LIMITCNT*2, m_arrReplyInfos.size()).clear();
					}
					
					setReplyList(); 
				}
				break;
				
				case R.id.ly_file_down: //다운로드
				{
					// The name and the relative path are read from tags on the clicked view, and
					// the path is joined to the file root.
					m_strFileName = v.getTag(R.string.msg_tag_filename).toString();
					m_strFilePath = v.getTag(R.string.msg_tag_filepath).toString();

					downloadFile(m_strFileName, g_App.getFILE_ROOT() + m_strFilePath);
				}
				break;
				
				case R.id.ly_file_show: //보기
				{
					m_strFilePath2 = v.getTag(R.string.msg_tag_filepath).toString();

					// The permission list is rebuilt on each tap. Below Android 13 the
					// write-storage permission is checked; from 13 on, the media-images
					// permission. When StartChkPermission returns true, the file opens at once.
					// Otherwise the flow resumes in onRequestPermissionsResult, which calls
					// FileDownLoad with the saved m_strFilePath2.
					m_PermissionChk.m_arrPermissTempList = new ArrayList<String>();
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) { // Android 13 미만
						m_PermissionChk.addPermissionTempList(Manifest.permission.WRITE_EXTERNAL_STORAGE);
						if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_WRITE_EXTERNAL_FILE)) {
							try { showFile(g_App.getFILE_ROOT() + m_strFilePath2); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }
						}
					} else {
						m_PermissionChk.addPermissionTempList(Manifest.permission.READ_MEDIA_IMAGES);
						if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_MEDIA_IMAGES)) {
							try { showFile(g_App.getFILE_ROOT() + m_strFilePath2); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }
						}
					}

				}
				break;
				
				case R.id.ly_replylist_item: // 「댓글내용」 클릭 시 답글 작성
				{
					// Tapping a reply body opens the reply dialog aimed at that reply, after the
					// same virtual-apartment and suspension checks as the write button. A tap
					// while logged out is ignored without any message.
					VillizineReplyInfoLayout layout = (VillizineReplyInfoLayout)v.getTag();
					if(layout == null) break;
					
					VillizineReplyInfo replyinfo = layout.getReplyInfo();
					if(replyinfo == null) break;
					
					//로그인체크
					if( !g_App.isLogin() ) break;
					
					
					String strAptCode = g_App.getCurRequestAptCode();
					//개발자모드 체크
					if(!new VillizinePreference(m_context).getValue("PREF_DEV_MODE", false)) //「개발자모드」
					{
						if(strAptCode.contentEquals("1")) // 가상 아파트 모드일 때 댓글 작성 불가
						{
							new AlertDialog.Builder(VillizineAptNoticeDetail.this, R.style.custom_alert)
							.setMessage("빌리진 가상 아파트 모드에서는 댓글쓰기를 하실수 없습니다.")
							.setPositiveButton(R.string.confirm, null)
							.show();
							break;
						}
					} 
					VillizineUserInfo user = g_App.getLoginUserInfo();
					if(user.strUserStatus != null && user.strUserStatus.contentEquals("2"))
					{
						new AlertDialog.Builder(VillizineAptNoticeDetail.this, R.style.custom_alert)
						.setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
						.setPositiveButton(R.string.confirm, null)
						.show();
						break;
					}
					showEditReplyDlg(replyinfo, 0);
				}
				break;
				
				case R.id.txtv_usernickname: // 「댓글닉네임」 클릭 시 답글 작성
				{
					// Same flow as tapping the reply body, started from the nickname.
					VillizineReplyInfoLayout layout = (VillizineReplyInfoLayout)v.getTag();
					if(layout == null) break;
					
					VillizineReplyInfo replyinfo = layout.getReplyInfo();
					if(replyinfo == null) break;
					
					//로그인체크
					if( !g_App.isLogin() ) break;
					
					
					String strAptCode = g_App.getCurRequestAptCode();
					//개발자모드 체크
					if(!new VillizinePreference(m_context).getValue("PREF_DEV_MODE", false)) //「개발자모드」
					{
						if(strAptCode.contentEquals("1")) // 가상 아파트 모드일 때 댓글 작성 불가
						{
							new AlertDialog.Builder(VillizineAptNoticeDetail.this, R.style.custom_alert)
							.setMessage("빌리진 가상 아파트 모드에서는 댓글쓰기를 하실수 없습니다.")
							.setPositiveButton(R.string.confirm, null)
							.show();
							break;
						}
					} 
					VillizineUserInfo user = g_App.getLoginUserInfo();
					if(user.strUserStatus != null && user.strUserStatus.contentEquals("2"))
					{
						new AlertDialog.Builder(VillizineAptNoticeDetail.this, R.style.custom_alert)
						.setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
						.setPositiveButton(R.string.confirm, null)
						.show();
						break;
					}
					showEditReplyDlg(replyinfo, 0);
				}
				break; 
			}
		}
	};
	
	/**
	 * Opens the reply editor. Mode 0 uses insert_reply and mode 1 uses update_reply, and the
	 * dialog receives the reply URL and these parameters. On dismiss, a reply with a non-empty id
	 * is merged into the list locally.
	 */
	private void showEditReplyDlg(final VillizineReplyInfo replyInfoClicked, final int nEditMode)
	{
		//댓글 입력 파라미터
		HashMap<String, String> paramMap = new HashMap<String, String>();
		if(nEditMode == 0) paramMap.put("SID", "insert_reply");
		else if(nEditMode == 1) paramMap.put("SID", "update_reply");
		// PostId is the notice id, and MenuId "01" is the same value the list and like requests
		// send.
		paramMap.put("PostId", m_strNoticeId);
		paramMap.put("MenuId", "01");

		final VillizineReplyEditDlg dialog = new VillizineReplyEditDlg(this, m_strReplyServiceURL, paramMap, replyInfoClicked, nEditMode);
		// The width is set to fill the screen before the dialog is shown.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width  = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
		
		dialog.show();

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialoginterface) {
				VillizineReplyInfo replyinfo = dialog.getReplyInfo();
				// A dismiss that leaves no reply, or one with a null or empty id, changes nothing.
				if(replyinfo == null) return;
				
				String strReplyId = replyinfo.getReplyId();
				if(strReplyId == null || strReplyId.contentEquals("")) return;
				if(nEditMode == 0) // 댓글 입력
				{
					String strTargetReplyRef = replyinfo.getTargetReplyRef();
					// No target reference means a top-level reply.
					if(strTargetReplyRef == null || replyinfo.getTargetReplyRef().contentEquals(""))
					{
						//depth가 0인 댓글로 등록
						replyinfo.setReplyDepth("0"); 
						// In register order ("1") the new reply belongs at the end, so the list is
						// reloaded with ReplyAll and then scrolled down. In latest order it is
						// inserted at the top of both the cache and the views.
						if(m_strSortType.contentEquals("1"))
						{	
							m_isReplyInsert = true;
							setReplyList(); 
						}
						else
						{
							m_arrReplyInfos.add(0, replyinfo);
							addReplyItem(replyinfo, -1); 
						}
					}
					else //대댓글 입력
					{
						// Finds where a nested reply goes: after its parent and all of the
						// parent's descendants, just before the next entry whose depth is not
						// greater than the parent's. Example with [A depth 0, B depth 1, C depth
						// 0] and parent A: at i=0 A matches, giving depth 0 and index 1; at i=1 B
						// has depth 1 > 0, so index 2; at i=2 C has depth 0 and the loop breaks,
						// inserting at 2, between B and C. Entries before the parent hit continue
						// while the index is still -1.
						int nParentDepth = -1;
						int nInsertIndex = -1;
						
						for(int i=0; i<m_arrReplyInfos.size(); i++)
						{
							VillizineReplyInfo parentInfo = m_arrReplyInfos.get(i);

							if(parentInfo.getReplyId().equals(replyinfo.getTargetReplyRef()))
							{
								nParentDepth = Integer.parseInt(parentInfo.getReplyDepth());//부모 댓글의 depth구하기
							}
							else
							{
								if(nInsertIndex == -1) continue; // 부모 댓글 찾았는지 
								
								//댓글 자식인지 확인
								int nDepth = Integer.parseInt(parentInfo.getReplyDepth());
								if(nDepth <= nParentDepth) break; 
							}

							nInsertIndex = i + 1;

						}
						// If the parent is not among the loaded replies, nothing is inserted
						// locally, although the count below still goes up.
						if(nInsertIndex != -1)
						{	
							m_arrReplyInfos.add(nInsertIndex, replyinfo);
							addReplyItem(replyinfo, nInsertIndex); 
						}
					}
					// The total shown goes up by one for every successful insert, top-level or
					// nested.
					String strTotalCnt = m_txtvReplyCount.getText().toString();
					if(strTotalCnt != null && !strTotalCnt.contentEquals(""))
					{
						int nReplyCount = Integer.parseInt(strTotalCnt);
						m_txtvReplyCount.setText(Integer.toString(nReplyCount + 1));
					}
				}
				else if(nEditMode == 1) // 댓글 수정
				{ 
					// An edit updates the layout saved when the context menu opened, which is the
					// reply being edited.
					if(m_replyInfoLayoutLongClick != null) m_replyInfoLayoutLongClick.setReplyContents(replyinfo);
				}
			}
		});
	}
 
	/************************************************
	 * 댓글 삭제 통신
	 ************************************************/
	private void deleteReply(String strReplyId)
	{
		// Also returns while a reply-list request holds the lock; the delete request itself does
		// not take the lock.
		if( strReplyId == null || strReplyId.contentEquals("") ) return;
		if( m_strNoticeId.contentEquals("") ) return;
		if( m_bLockRequest ) return; 

		startService();

		HttpEncryptCommThread http = new HttpEncryptCommThread(this, m_handlerDeleteReply);
		http.setStrPostURL(m_strReplyServiceURL);
		http.setBuffer("SID", "delete_reply");
		http.setBuffer("ReplyId", strReplyId);

		http.start();
	}

	/**
	 * 통신 처리 및 통신결과 처리 영역
	 */
	Handler m_handlerDeleteReply = new Handler() 
	{
		// Handles the delete response. DATA must be exactly one column holding a result code: "1"
		// means deleted, "0" means failed, and any other value is appended to the failure toast.
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			endService();

			Bundle msgData = msg.getData();	

			if(msgData == null) return;

			String strNetState = msgData.getString("NETWORK");
			if(strNetState != null && strNetState.contentEquals("NONE"))
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");	
				return;
			}

			String strResult = msgData.getString("RESULT");
			if(strResult != null && strResult.contentEquals("SUCCESS"))
			{
				String strRowCount = msgData.getString("ROW_COUNT");
				String strColCount = msgData.getString("COL_COUNT");

				if(strRowCount.contentEquals("") || strColCount.contentEquals("")) return;
				int nRowCount = Integer.parseInt(strRowCount);
				if(nRowCount <= 0) return;
				int nColCount = Integer.parseInt(strColCount);
				if(nColCount <= 0 || nColCount != 1) return;


				ArrayList<String> arrayData = msgData.getStringArrayList("DATA");
				if(arrayData == null || arrayData.size() <= 0) return;

				int i = 0;
				String strErrorCode = arrayData.get(i); i++;

				//삭제시 장애 체크 
				//resultCode: 0 == > false 
				//resultCode: 1 == > 삭제 성공  

				String strMsg = ""; 
				if(strErrorCode.contentEquals("0")) strMsg = "댓글 삭제에 실패하였습니다.";
				else if(strErrorCode.contentEquals("1"))
				{
					strMsg = "삭제되었습니다.";

					// Removes the layout saved when the context menu was opened, and its array
					// entry. Its child reply views are not removed.
					m_lyReplyList.removeView(m_replyInfoLayoutLongClick);
					if(m_replyInfoLayoutLongClick != null) m_arrReplyInfos.remove(m_replyInfoLayoutLongClick.getReplyInfo());
					// The visible total drops by one; for example, 12 becomes 11.
					String strCount = m_txtvReplyCount.getText().toString();// 댓글 카운트 
					if(strCount != null && !strCount.contentEquals(""))
					{
						int nReplyCount = Integer.parseInt(strCount);
						m_txtvReplyCount.setText(Integer.toString(nReplyCount - 1));
					}
				}
				else 
					strMsg = "댓글 삭제에 실패하였습니다.\n" + strErrorCode;
				showToast(strMsg);	
			}
			else
			{
				String strErrorMessage = msgData.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(VillizineAptNoticeDetail.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage);
			}
		}
	};

	/**
	 * Used when the detail response has too few columns: it shows a toast, then closes with the
	 * back animation.
	 */
	private void finishActivity()
	{
		showToast("조회된 데이터가 없습니다.\n다시 시도해 주세요.");
		finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}

	/**
	 * Opens the copy, delete and edit menu for a reply. Edit is shown only for the user's own
	 * reply. Delete is shown for the user's own reply, for level "6" users, and for level "5"
	 * users whose apartment code equals the current request's apartment. For example, a level 5
	 * user from another apartment sees delete only on their own replies.
	 */
	private void showReplyContextMenuDlg(VillizineReplyInfo replyInfoLongClicked, VillizineReplyInfoLayout replyInfoLongClickedLayout)
	{
		if(replyInfoLongClicked == null) return;

		String strReplyUserId = replyInfoLongClicked.getUserId();
		if(strReplyUserId == null || strReplyUserId.contentEquals("")) return;

		String strAptCode = g_App.getCurRequestAptCode();
		// Without a reply user id or a current apartment code, the menu is not shown.
		if(strAptCode == null || strAptCode.contentEquals("")) return;

		// 로그인 사용자 수정, 삭제 허용 설정
		// 수정은 본인 댓글만, 삭제는 본인 댓글 또는 레벨 6 사용자, 현재 아파트의 레벨 5 사용자

		VillizineUserInfo loginUser = g_App.getLoginUserInfo();
		//답글의 본인 확인
		boolean bMyReply = loginUser.strUserId.contentEquals(strReplyUserId);
		//레벨 6이거나 본인일 때
		boolean bEditAble = loginUser.strUserLevel.contentEquals("6") ? true: bMyReply;
		//답글 삭제 가능 여부 (위 조건이거나, 현재 아파트의 레벨 5 사용자일 때)
		boolean bDeleteAble = loginUser.strUserLevel.contentEquals("5") && loginUser.strAptCode.contentEquals(strAptCode) ? true: bEditAble;

		// Saved before showing, so that the delete handler and the edit dismissal act on this
		// row's view.
		m_replyInfoLayoutLongClick = replyInfoLongClickedLayout;

		final VillizineReplyContextMenuDlg dialog = new VillizineReplyContextMenuDlg(this, replyInfoLongClicked);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width  = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
		dialog.showButtonEdit(bMyReply);
		dialog.showButtonDelete(bDeleteAble);
		dialog.show(); 
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
		{
			@Override
			public void onDismiss(DialogInterface dialoginterface)
			{
				VillizineReplyInfo replyinfo = dialog.getReplyInfo();
				if(replyinfo == null) return;
				
				String strReplyId = replyinfo.getReplyId();
				if(strReplyId == null || strReplyId.contentEquals("")) return;
				
				 
				// Menu results: 1 deletes after a confirmation dialog, 2 edits through
				// showEditReplyDlg in mode 1, and 0 copies the contents to the clipboard. Any
				// other value does nothing.
				int nSelectedMenuId = dialog.getResult(); 
			
				if(nSelectedMenuId == 1) // 삭제
				{
					String strDeleteReplyId = replyinfo.getReplyId();
					if(strDeleteReplyId == null || strDeleteReplyId.contentEquals("")) return;
					
					new AlertDialog.Builder(VillizineAptNoticeDetail.this, R.style.custom_alert)
					.setTitle("댓글 삭제")
					.setMessage("댓글을 삭제하시겠습니까?")
					.setPositiveButton(R.string.positive_button,
							new DialogInterface.OnClickListener() {
						public void onClick( DialogInterface dialog, int which )
						{
							deleteReply(strDeleteReplyId); 
						}
					}
							)
					.setNegativeButton(R.string.negative_button, null)
					.show();
				}
				else if(nSelectedMenuId == 2) // 수정
				{
					String strModifyReplyId = replyinfo.getReplyId();
					if(strModifyReplyId == null || strModifyReplyId.contentEquals("")) return;

					showEditReplyDlg(replyinfo, 1);  
				}
				else if(nSelectedMenuId == 0) //복사
				{
					String strContent = replyinfo.getContents();
					if(strContent == null || strContent.contentEquals("")) return;

					VillizineClipboardManager manager = new VillizineClipboardManager();
					manager.copyToClipboard(m_context, strContent);
					showToast("복사되었습니다.");
				}	
			}
		});
	}
	
	/**
	 * Called from onRequestPermissionsResult after a grant; opens the attachment saved in
	 * m_strFilePath2.
	 */
	public void FileDownLoad() {
		try {
			showFile(g_App.getFILE_ROOT() + m_strFilePath2);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private void showFile(String strFilePath) throws UnsupportedEncodingException
	{
		if(strFilePath == null || strFilePath.contentEquals("")) return;
		FileUtility.openFile(strFilePath, this);
	}
	
	/**
	 * Saving takes the display name and the full URL; an empty value for either is ignored.
	 */
	private void downloadFile(String strFileName, String strFilePath)
	{
		if(strFileName == null || strFileName.contentEquals("")) return;
		if(strFilePath == null || strFilePath.contentEquals("")) return;
		FileUtility.saveFile(strFileName, strFilePath, VillizineAptNoticeDetail.this);
	}
	
	/**
	 * Asks for the opposite of the current like state: a tag of true sends LikeOnOff "0", and
	 * false sends "1". A null tag, meaning the detail response has not been applied yet, sends
	 * nothing.
	 */
	private void toggleLike()
	{
		if( m_strNoticeId.contentEquals("") ) return;

		if( !g_App.isLogin() )
		{
			new AlertDialog.Builder(VillizineAptNoticeDetail.this, R.style.custom_alert)
			.setTitle("로그인")
			.setMessage("로그인하셔야 좋아요 하실 수 있습니다. 지금 로그인하시겠어요?")
			.setPositiveButton(R.string.positive_button,
					new DialogInterface.OnClickListener() {
				public void onClick( DialogInterface dialog, int which )
				{ 
					Intent intent = new Intent( VillizineAptNoticeDetail.this, VillizineUserLogin.class );
					startActivity( intent );       	           
				}
			}
					)
			.setNegativeButton(R.string.cancel, null)
			.show();
			return;
		}

		Boolean bLikeOn = (Boolean)m_lyLikeInfo.getTag();
		if(bLikeOn == null) return;
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();

		String strServiceURL = g_App.getWAS_ROOT() + "apt_likeinfo.jsp";

		HttpEncryptCommThread http = new HttpEncryptCommThread(this, m_handlerLike);
		http.setStrPostURL(strServiceURL);
		http.setBuffer("SID", "like_onoff");
		http.setBuffer("MenuId", "01");
		http.setBuffer("PostId", m_strNoticeId);
		http.setBuffer("UserId", userInfo.strUserId);
		http.setBuffer("LikeOnOff",  bLikeOn ? "0" : "1");
		http.start();
	}
	
	Handler m_handlerLike = new Handler() {
		// Applies a like toggle. The single DATA value is the new like count. A non-numeric value
		// is shown as the message and a negative one as a failure. Otherwise the count is
		// displayed and the tag is flipped locally rather than read from the server.
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			endService();

			Bundle msgData = msg.getData();	

			if(msgData == null) return;

			String strNetState = msgData.getString("NETWORK");
			if(strNetState != null && strNetState.contentEquals("NONE"))
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = msgData.getString("RESULT");
			if(strResult != null && strResult.contentEquals("SUCCESS"))
			{
				String strRowCount = msgData.getString("ROW_COUNT");
				String strColCount = msgData.getString("COL_COUNT");

				if(strRowCount.contentEquals("") || strColCount.contentEquals("")) return;
				int nRowCount = Integer.parseInt(strRowCount);
				if(nRowCount <= 0) return;
				int nColCount = Integer.parseInt(strColCount);
				if(nColCount <= 0 || nColCount != 1) return;

				ArrayList<String> arrayData = msgData.getStringArrayList("DATA");
				if(arrayData == null || arrayData.size() <= 0) return;

				String strLikeCount = arrayData.get(0);

				if(StringUtility.isStringDouble(strLikeCount) == false) 
				{
					new AlertDialog.Builder(VillizineAptNoticeDetail.this, R.style.custom_alert)
					.setMessage(strLikeCount)
					.setPositiveButton(R.string.confirm, null)
					.show();
					return; 
				}
				if(Integer.parseInt(strLikeCount) < 0)
				{
					new AlertDialog.Builder(VillizineAptNoticeDetail.this, R.style.custom_alert)
					.setMessage("좋아요 반영에 실패했습니다.")
					.setPositiveButton(R.string.confirm, null)
					.show();
					return; 
				}

				m_txtvLikeCount.setText(strLikeCount);

				// The tag is non-null here, because toggleLike sends a request only when it is
				// set.
				Boolean bLikeOn = !(Boolean)m_lyLikeInfo.getTag();
				setLikeValue(bLikeOn);
				if(bLikeOn) showToast("좋아요 되었습니다.");
				else showToast("좋아요 해제되었습니다.");
			}
			else
			{
				String strErrorMessage = msgData.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(VillizineAptNoticeDetail.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage);
			}
		}
	};
	
	/**
	 * The tag is the only place the like state is kept, and toggleLike, the like handler and
	 * onBackPressed all read it from there.
	 */
	private void setLikeValue(Boolean bIsLikeOn)
	{
		m_lyLikeInfo.setTag(bIsLikeOn);
		if(bIsLikeOn) m_imgvLike.setImageResource(R.drawable.icon_btn_like);
		else m_imgvLike.setImageResource(R.drawable.icon_btn_like_empty);
	}

	  //「권한요청결과」
	@Override
	public void onRequestPermissionsResult(int permsRequestCode, String[] strPermissions, int[] grantResults) {
		// The request code checked depends on the SDK level and matches the permission asked in
		// the ly_file_show case. On a grant, FileDownLoad opens the pending attachment. On
		// refusal, a toast is shown when AllChkPermission returns true; otherwise
		// PermissionCheck's other prompt is called with a label for the permission group.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) { // Android 13 미만
			if(permsRequestCode == m_PermissionChk.REQ_WRITE_EXTERNAL_FILE){

				if (grantResults.length > 0) {
					if(!m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM))
					{
						if (m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM))
						{
							showToast("권한이 거절되어 첨부파일을 볼 수 없습니다.");
						}
						else{
							m_PermissionChk.NaverAskPermission("저장공간");
						}
					}
					else{
						FileDownLoad();
					}
				}else{
					if (m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM))
						showToast("권한이 거절되어 첨부파일을 볼 수 없습니다.");
					else
						m_PermissionChk.NaverAskPermission("저장공간");
				}

			} else if(permsRequestCode == m_PermissionChk.REQ_WRITE_EXTERNAL_STORAGE) {
				// For REQ_WRITE_EXTERNAL_STORAGE the result only produces a toast, and the user
				// has to retry the download.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //권한 설정됨
					showToast("권한 설정되었습니다. 이미지 다운로드를 다시 시도해주세요.");
				} else {
					// 권한이 거절됨
					showToast("권한이 거절되어 이미지 다운로드를 할 수 없습니다.");
				}
			}
		}else{
			if(permsRequestCode == m_PermissionChk.REQ_READ_MEDIA_IMAGES){

				if (grantResults.length > 0) {
					if(!m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES))
					{
						if (m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES))
						{
							showToast("권한이 거절되어 첨부파일을 볼 수 없습니다.");
						}
						else{
							m_PermissionChk.NaverAskPermission("사진 및 동영상");
						}
					}
					else{
						FileDownLoad(); //권한설정돼있으면 바로 파일보여주기
					}
				}else{
					if (m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES))
						showToast("권한이 거절되어 첨부파일을 볼 수 없습니다.");
					else
						m_PermissionChk.NaverAskPermission("사진 및 동영상");
				}

			} else if(permsRequestCode == m_PermissionChk.REQ_READ_MEDIA_IMAGES) {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //권한 설정됨
					showToast("권한 설정되었습니다. 이미지 다운로드를 다시 시도해주세요.");
				} else {
					// 권한이 거절됨
					showToast("권한이 거절되어 이미지 다운로드를 할 수 없습니다.");
				}
			}
		}
	}
}
