/*
 * Shows one flea-market post and its comment thread, and lets the viewer comment, mark the post
 * sold, report it, or act on a report. Each action posts a request through HttpEncryptCommThread
 * to apt_market.jsp or apt_reply.jsp. The reply comes back on one of the Handler fields, which
 * checks the NETWORK, RESULT, ROW_COUNT and COL_COUNT entries of the Bundle before reading the
 * flat DATA string list. onInit builds the URLs, wires the listeners and calls refresh, which
 * loads the post and then a first page of comments; scrolling and the sort toggles fetch further
 * pages. The comment views in m_lyReplyList and the list m_arrReplyInfos are treated as
 * index-aligned, and deletion and insertion use one index for both.
 */
package com.mobile.apt.villizine.fleamarket;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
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

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineBannerAdapter;
import com.mobile.apt.villizine.VillizineBannerRowItem;
import com.mobile.apt.villizine.advertisement.VillizineAd;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineClipboardManager;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineReplyInfo;
import com.mobile.apt.villizine.baseclass.VillizineReplyInfoLayout;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.ImageSizeLoader;
import com.mobile.apt.villizine.util.IntentUtils;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.mobile.apt.villizine.util.VillizineReplyContextMenuDlg;
import com.mobile.apt.villizine.util.VillizineReplyEditDlg;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.HashMap;

public class VillizineFleaMarketDetail extends BaseActivity
{
	private static final String TAG = "VillizineFleaMarketDetail";
	private static final int	DELETEREPLY 	= 0;
	private static final int	COPYCLIPBOARD 	= 1;
	/**
	 * Page size for comment requests. LimitCnt is sent as 5 while the scroll view can scroll. It
	 * is sent as 10 (LIMITCNT*2) when the content is shorter than the screen, or when a re-sort
	 * reloads a list holding more than five comments.
	 */
	private static final int	LIMITCNT 		= 5;
	private TextView m_txtvDayOfWeek;		// 요일
	private TextView m_txtvSubject;			// 제목
	private Dialog ReportDialog;
	
	private TextView m_txt_lineDate;
	private TextView m_txtvDate;
	
	private TextView m_txt_lineNickName;
	private ImageView m_imgv_usericon;
	private TextView m_txtvUserNickName;
	/**
	 * Set to true only after the server accepts an update_claim_claimreport request. onBackPressed
	 * then returns the post with FLRAMARKET_CLAIMREPORT instead of the displayed values.
	 * UpdateClaimClaimreport resets it to false before sending.
	 */
	private boolean		mClaimreport 	= false;
	private TextView m_txtvContents;		// 내용
	private ScrollView 				m_scrview; 
	private ViewTreeObserver.OnScrollChangedListener m_onScrollChangedListener;
	private TextView 				btnDelete;			// 삭제버튼
	private TextView 				btnUpdate;			// 수정버튼
	/**
	 * Guards the comment-list request: setReplyList sets it and m_handlerReplyList clears it when
	 * the reply arrives, unless the activity is finishing. deleteReply, setStatusSelled and
	 * UpdateClaimClaimreport also send nothing while it is true, so those actions are dropped
	 * while a comment page is loading.
	 */
	private boolean 				m_bLockRequest 	= false;		  
	/**
	 * Post being shown. It is taken from the FLEAMARKET_ROWITEM extra and overwritten field by
	 * field in viewDetail. It is handed to the edit screen and returned to the caller in
	 * onBackPressed.
	 */
	private VillizineFleaMarketListRowItem 	m_rowItem;		  
	/**
	 * Post id used by every request, copied from m_rowItem. Each request method returns without
	 * sending when it is empty.
	 */
	private String 					m_strPostId;	  
	private int 					m_nListviewItemId;	  
	private SliderView 				m_sliderImage;	  // 이미지 컨테이너
	public ArrayList<String> 		m_arrImageURL;	  // imageUrl리스트
	
	private ImageView 				m_imgNoImage;	  
	private TextView 				m_txtvAptName;	  
	private TextView 				m_txtvPrice;	  
	private TextView 				m_txtvIsSelled;	  
	private TextView 				m_txtvPhoneNumber;
	private TextView 				m_txtvEmail;	  
	private TextView 				m_txtvHitCount;	  
	private TextView 				m_txtvReplyCount; 
	private ImageView 				m_img_isselled;   

	private TextView 				m_txtvReport;	  

	private VillizineFleaMarketImageAdapter 	m_SliderImageAdapter;
	/**
	 * Comment row the user last opened the context menu on. m_handlerDeleteReply removes this view
	 * on success, and the edit dialog's dismiss listener redraws its text.
	 */
	private VillizineReplyInfoLayout 			m_replyInfoLayoutLongClick = null;
	private VillizineReplyInfo 					m_replyInfoLongClick = null;
	/**
	 * Comment data kept in the same order as the child views of m_lyReplyList, so entry i
	 * describes child i there. The delete handler and the insert-under-parent search both rely on
	 * this.
	 */
	private ArrayList<VillizineReplyInfo> 		m_arrReplyInfos;
	/**
	 * Scratch list used only while a re-sorted page is applied. Its size before each add gives the
	 * slot the next incoming comment replaces, and it is cleared once the page has been applied.
	 */
	private ArrayList<VillizineReplyInfo> 		m_arrChangeReplyInfos; 
	private LayoutInflater 						m_Inflater = null;

	private LinearLayout 						m_lyReplyMore = null;
	private LinearLayout 						m_lyReplyList = null;
	private boolean 							m_bSplashActivity = true;
	/**
	 * Report comment and category code sent by setClaimClamimreport. The comment is assigned only
	 * when the chosen category code is "99". The category is set when the user confirms the
	 * report.
	 */
	private String strComment 				= "";
	private String strClaimreportCategory 	= "";
	/**
	 * Last spinner position chosen in the report dialog. It is passed to
	 * GlobalVar.ClaimReportCategory.getCode together with the selected label.
	 */
	private int m_position;
	
	/**
	 * apt_market.jsp endpoint, used for the post detail, sold-state and report requests; set in
	 * onInit.
	 */
	private String m_strServiceURL;
	/**
	 * apt_reply.jsp endpoint, used for listing and deleting comments and handed to the edit dialog
	 * for inserting or updating them.
	 */
	private String m_strReplyServiceURL;
	
	private SliderView 					m_ViewPagerAD;
	private LinearLayout 				m_lyAd;
	private VillizineBannerAdapter		m_SliderAdapter;
	private String 						m_strSortType = "1";		// 최신순(0), 등록일순(1)
	private TextView m_txtvSortByLatest;
	private TextView m_txtvSortByRegister;
	private TextView m_txt_hitcount;
	private boolean m_isScroll = true;	// 스크롤 가능 여부에 따라 요청할 데이터 개수가 달라진다.
	private String m_strDeleteReplyId = "";
	/**
	 * True from a sort toggle until the next comment page has been applied. While it is true,
	 * setReplyList sends no ReplyId cursor, and the reply handler overwrites existing rows in
	 * place instead of appending.
	 */
	private boolean m_isChanged = false;
	/**
	 * Set when the sort changes while a request is already in flight. The handler then ignores
	 * that stale response and immediately requests again with the new sort type.
	 */
	private boolean m_bSortPending = false;
	/**
	 * Whether more comment pages may exist. It is cleared when a page returns zero rows, which
	 * stops the scroll listener from asking near the bottom. Either sort toggle sets it again.
	 */
	private boolean m_isCall 	= true;
	/**
	 * Set after a new top-level comment is posted in register order. The next request then carries
	 * ReplyAll=1, and the first row added afterwards scrolls to the bottom and clears the flag.
	 */
	private boolean m_isReplyInsert = false;
	
	/**
	 * Receives the detail_market reply. DATA is one flat row: six leading fields, five image
	 * slots, then eleven more fields, 22 strings in all. A column count under 19 closes the screen
	 * through finishActivity.
	 */
	Handler 						m_handlerDetailMarket = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			/////////////////////////////////////////////////////////////////////////////
			// 다이얼로그를 표시한 경우 
			// 네트워크 정보를 얻은 후에 다이얼로그를 종료시킨다.
			showWaitDialog(false, "", "");
			/////////////////////////////////////////////////////////////////////////////
			// 핸들러에서 넘겨준 메시지를 얻는다.
			Bundle bundle = msg.getData();
			// Every handler in this class runs the same gate before reading data. Handling ends
			// when there is no Bundle, when NETWORK is NONE (a toast is shown), or when RESULT is
			// not SUCCESS (an alert with ERRMSG is shown).
			if (bundle == null)
			{
				return;
			}
			/////////////////////////////////////////////////////////////////////////////
			// 메시지를 성공적으로 받지 못하였을 경우
			String strNWork = bundle.getString("NETWORK");
			if (strNWork != null)
			{
				if (strNWork.contentEquals("NONE"))
				{
					showToast("wifi나 데이터 연결 상태를 확인해주세요.");
					return;
				}
			}
			
			String strResult = bundle.getString("RESULT");
			if (strResult == null || !strResult.contentEquals("SUCCESS"))
			{
				String strErrMessage = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMessage);
				return;
			}
			/////////////////////////////////////////////////////////////////////////////
			// 성공적으로 메시지를 받은 경우
			String strRowCount=bundle.getString("ROW_COUNT");
			if (strRowCount == null || strRowCount.contentEquals(""))
			{
				return;
			}
			/////////////////////////////////////////////////////////////////////////////
			// 칼럼개수를 얻는다.
			String strColCount=bundle.getString("COL_COUNT");
			if (strColCount == null || strColCount.contentEquals(""))
			{
				return;
			}
			/////////////////////////////////////////////////////////////////////////////
			int nRowCount=Integer.parseInt(strRowCount);
			// Only null and empty counts are filtered above. Non-numeric text would make parseInt
			// throw NumberFormatException.
			if(nRowCount<=0)
			{
				return;
			}
			/////////////////////////////////////////////////////////////////////////////
			int nColCount=Integer.parseInt(strColCount);
			// The first condition is covered by the second: any column count under 19 is treated
			// as no usable post.
			if(nColCount<=0 || nColCount<19)
			{
				finishActivity();
				return;
			}
			/////////////////////////////////////////////////////////////////////////////
			ArrayList<String> arrStrInfo = bundle.getStringArrayList("DATA");
			if(arrStrInfo==null || arrStrInfo.size()<=0)		
			{
				return;
			}
			
			String strSalesArea   = arrStrInfo.get(0);  //1			
			String strSalesZipCode= arrStrInfo.get(1); 	//2
			String strDate 		  = arrStrInfo.get(2);	//3
			String strSubject 	  = arrStrInfo.get(3);	//4
			String strContents 	  = arrStrInfo.get(4);	//5 
			String strImageThumb  = arrStrInfo.get(5);	//6 썸네일 이미지
			
			if(strImageThumb==null)
				strImageThumb = "";
			
			ArrayList<String>               arrImageFullURLs  = new ArrayList<String>();
			ArrayList<VillizineImageInfo>   arrImageInfos     = new ArrayList<VillizineImageInfo>();
			ArrayList<VillizineFleaMarketImageRowItem> arrRowItemImageFullURLs = new ArrayList<VillizineFleaMarketImageRowItem>();

			// 원본 이미지 경로(최대 5개)
			int 		nCnt=0;
			// Image slots occupy indices 6 to 10. nCnt advances for empty slots too, so i always
			// ends at 11, where the price field sits. For example, images only at 6 and 7 give two
			// entries in each list, and i still reaches 11.
			int 		i = 6;
			for (; nCnt < 5; i++)
			{
				String strImgThumb = arrStrInfo.get(i);
				if(strImgThumb != null && !strImgThumb.contentEquals(""))
				{
					// Each non-empty slot yields three parallel records. The encoded path becomes
					// a server image for the edit screen, its full URL goes to the slider, and a
					// row item wraps that same URL.
					String strImageUrl = FileUtility.getEncodingPath(strImgThumb);
					arrImageInfos.add(new VillizineImageInfo(strImageUrl, VillizineImageInfo.IMAGE_SERVER));
				
					String strImageFullURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImageUrl);
					arrImageFullURLs.add(strImageFullURL);
					
					arrRowItemImageFullURLs.add(new VillizineFleaMarketImageRowItem(strImageFullURL));
				}
				nCnt++;
			}
			
			// The remaining fields are read in server order, from index 11 (price) up to index 21
			// (the ad string).
			String strPrice        = arrStrInfo.get(i++);   //12
			String strIsSelled     = arrStrInfo.get(i++);   //13
			String strUserNickName = arrStrInfo.get(i++);   //14
			String strPhoneNumber  = arrStrInfo.get(i++);   //15
			String strEmail		   = arrStrInfo.get(i++);	//16
			String strCategoryCode = arrStrInfo.get(i++);   //17  
			String strHitCount     = arrStrInfo.get(i++);   //18
			String strPostState    = arrStrInfo.get(i++);   //19
			String strEtc          = arrStrInfo.get(i++);   //20
			String strReplyCount   = arrStrInfo.get(i++);   //21 
			String strAd		   = arrStrInfo.get(i++);   //22
			
			// viewDetail stores these values in m_rowItem and fills the text views. The image
			// slider is built afterwards from the lists collected above.
			viewDetail(strSalesArea, strSalesZipCode, strDate, strSubject, strContents,
					   strPrice, strIsSelled, strUserNickName, strPhoneNumber, strEmail,
					   strHitCount, strReplyCount, strCategoryCode, strImageThumb, arrImageInfos, strPostState, strAd);

			viewImageDetail(arrRowItemImageFullURLs, arrImageFullURLs);
		}
	};
	private ArrayList<String> m_arrImageFullURLs = null;
	
	// 광고배너 클릭리스너
	View.OnClickListener monClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// Banner data comes from the clicked view's tags, keyed by string-resource ids.
			// toString() throws if any of the five tags is missing.
			String strTitle 	= 	v.getTag(R.string.main_banner_webView_Title).toString();
			String strLink 		= 	v.getTag(R.string.main_banner_link).toString();
			String strBannerId 	= 	v.getTag(R.string.main_banner_id).toString();
			String strType 		= 	v.getTag(R.string.main_banner_type).toString();
			String strDetail 	= 	v.getTag(R.string.main_banner_detail).toString();
			
			Log.d("BANNER", "strType :" + strType );
			Log.d("BANNER", "strLink :" + strLink );
			Log.d("BANNER", "strDetail :" + strDetail );
			
			/////////////////////////////////////////////////////////////////////////////
			// 팜플렛 이미지타입이면
			if(strType.contentEquals("0"))
			{
				// Type "0", and any other type whose link contains "http", both open VillizineAd
				// with the banner id. They differ only in the hit type sent: "M" or "FM".
				Intent intent = new Intent(VillizineFleaMarketDetail.this, VillizineAd.class);
				intent.putExtra("ADVERTISEMENT_POST_ID",strBannerId);
				intent.putExtra("ADVERTISEMENT_HIT_TYPE", "M");
				startActivity(intent);
			
			}
			// 일반URL과 이미지 타입일 경우(Website 혹은 url을 입력하여 링크하는 경우)
			else if(strType.contentEquals("1"))
			{
				// Type "1" hands the link and the detail to IntentUtils together with the tag
				// "FMD".
				IntentUtils intentUtils = new IntentUtils(m_context);
				intentUtils.openActivity(m_context,strLink,g_App,strDetail,"FMD");
			}
			// 광고 타입인 경우
			else
			{
				// Other banner types do nothing unless the link contains "http".
				if(strLink.contains("http"))
				{	
					Intent intent = new Intent(VillizineFleaMarketDetail.this, VillizineAd.class);
					intent.putExtra("ADVERTISEMENT_POST_ID",strBannerId);
					intent.putExtra("ADVERTISEMENT_HIT_TYPE", "FM");
					startActivity(intent);
				}
			}
		}
	};
	/**
	 * Receives select_reply pages. Each comment is ten consecutive DATA strings: id, user id, user
	 * apt code, nickname, thumb, date, contents, target nickname, depth and state. Rows are
	 * appended after the existing ones or, right after a sort toggle, written over the first rows
	 * in place.
	 */
	Handler m_handlerReplyList = new Handler()
	 {
		 public void handleMessage(Message msg)
		 {
			 super.handleMessage(msg);
	 
			 // The lock is released before any early return below, so a failed or empty response
			 // does not block later requests.
			 if (!isFinishing())
			 {
				 m_bLockRequest = false;
			 }
			 // A sort toggle arrived while this request was running. Its rows belong to the old
			 // order, so they are dropped and the list is requested again.
			 if (m_bSortPending)
			 {
				 m_bSortPending = false;
				 setReplyList();
				 return;
			 }
	 
			 Bundle bundle = msg.getData();
			 if (bundle == null)
			 {
				 return;
			 }
			 String strNWork = bundle.getString("NETWORK");
			 if (strNWork != null)
			 {
				 if (strNWork.contentEquals("NONE"))
				 {
					 showToast("wifi나 데이터 연결 상태를 확인해주세요.");
					 return;
				 }
			 }
	 
			 String strResult = bundle.getString("RESULT");
			 if (strResult == null || !strResult.contentEquals("SUCCESS"))
			 {
				 String strErrMessage = bundle.getString("ERRMSG");
				 VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMessage);
				 return;
			 }
			 
			 String strRestCount= bundle.getString("REST_COUNT");
			 if (strRestCount == null || strRestCount.contentEquals(""))
			 {
				 return;
			 }
			 String strRowCount=bundle.getString("ROW_COUNT");
			 if (strRowCount == null || strRowCount.contentEquals(""))
			 {
				 return;
			 }
			 String strColCount=bundle.getString("COL_COUNT");
			 if (strColCount == null || strColCount.contentEquals(""))
			 {
				 return;
			 }
			 Integer nRestCount = Integer.parseInt(strRestCount);
			 int nRowCount=Integer.parseInt(strRowCount);
			 // Zero rows means the end of the thread. m_isCall is cleared so that scrolling to the
			 // bottom stops requesting more.
			 if(nRowCount<=0)
			 {
				 m_isCall = false;
				 return;
			 }
			 int nColCount=Integer.parseInt(strColCount);
			 // A page needs at least 8 columns; with fewer, nothing is added.
			 if(nColCount<=0 || nColCount<8)
			 {
				 return;
			 }
	 
			 ArrayList<String> arrStrInfo = bundle.getStringArrayList("DATA");
			 if(arrStrInfo!=null && arrStrInfo.size()>0)
			 {
				 Boolean isAlldata = false;
				 int idx = -1; 
				 if(m_lyReplyList.getChildCount() == 0)
				 {
					 isAlldata = true;
				 }
				 // i starts at -1 so that i+1..i+10 cover indices 0..9 for the first comment,
				 // 10..19 for the second, and so on. With 20 strings the loop runs for i=-1 and
				 // i=9 and stops at i=19.
				 for (int i = idx; i < arrStrInfo.size()-1; i += 10)
				 {
					 String strReplyId   	= arrStrInfo.get(i+1);
					 String strUserId    	= arrStrInfo.get(i+2);
					 String strUserAptCode  = arrStrInfo.get(i+3);
					 String strUserNickName = arrStrInfo.get(i+4);
					 String strImageThumb   = arrStrInfo.get(i+5);
					 String strRegDate   	= arrStrInfo.get(i+6);
					 String strContents  	= arrStrInfo.get(i+7);
					 String strTargetUserNickName=arrStrInfo.get(i+8);
					 String strReplyDepth=arrStrInfo.get(i+9);
					 String strReplyState= arrStrInfo.get(i+10);
					 VillizineReplyInfo 	   replyInfo= new VillizineReplyInfo();
					 replyInfo.setReplyId(strReplyId);
					 replyInfo.setUserId(strUserId);
					 replyInfo.setUserAptCode(strUserAptCode);
					 replyInfo.setUserNickName(strUserNickName);
					 replyInfo.setImageThumb(strImageThumb);
					 replyInfo.setRegDate(strRegDate);
					 replyInfo.setContents(strContents);
					 replyInfo.setTargetUserNickName(strTargetUserNickName);
					 replyInfo.setReplyDepth(strReplyDepth);
					 replyInfo.setReplyState(strReplyState);
					 if(m_arrReplyInfos!=null)
					 {
						 // In a re-sort, the n-th incoming comment overwrites slot n of the rows
						 // kept after trimming, where n is the change-list size before adding.
						 // Incoming comments beyond the kept rows are appended. For example, after
						 // trimming to 10 rows, a 10-row page replaces slots 0 to 9.
						 int nChangeIndex = m_arrChangeReplyInfos.size();
						 if(m_isChanged && nChangeIndex < m_arrReplyInfos.size())
						 {
							 m_arrReplyInfos.set(nChangeIndex, replyInfo);
						 }
						 else
						 {
							 m_arrReplyInfos.add(replyInfo);
						 }
					 }
					 // 정렬 방식이 변경된 상태라면 변경 데이터 리스트에 추가하고 해당 위치에 넣는다.
					 if(m_isChanged)
					 {
						 m_arrChangeReplyInfos.add(replyInfo);
						 // The index passed is the reply's position in the change list.
						 // addReplyItemSort replaces the view at that same position, so data and
						 // views stay matched.
						 int nIndex = m_arrChangeReplyInfos.indexOf(replyInfo);
						 addReplyItemSort(replyInfo, nIndex);
					 }
					 // 정렬 방식이 변경되지 않은 상태라면 받은 순서대로 뿌려준다.
					 else
					 {
						 addReplyItemSort(replyInfo);
					 }
				 }
				 
				 // Ending the re-sort here means the next page request again sends a ReplyId
				 // cursor and appends its rows.
				 m_arrChangeReplyInfos.clear();
				 m_isChanged = false;
				 if (m_lyReplyMore != null)
				 {
					 m_lyReplyMore.setVisibility(View.VISIBLE);
				 }
			 }
		 }
	 };
	/**
	 * Handles delete_reply, which expects one row with one column. "0" and any value other than
	 * "1" show a failure toast; an unexpected value is shown in the toast text.
	 */
	Handler m_handlerDeleteReply = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
	
			// Matches the startService call made before the request in deleteReply.
			endService();
			Bundle bundle = msg.getData();
			if (bundle == null)
			{
				return;
			}
			String strNWork = bundle.getString("NETWORK");
			if (strNWork != null)
			{
				if (strNWork.contentEquals("NONE"))
				{
					showToast("wifi나 데이터 연결 상태를 확인해주세요.");
					return;
				}
			}
	
			String strResult = bundle.getString("RESULT");
			if (strResult == null || !strResult.contentEquals("SUCCESS"))
			{
				String strErrMessage = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMessage);
				return;
			}
			
			String strRowCount=bundle.getString("ROW_COUNT");
			String strColCount=bundle.getString("COL_COUNT");
			if(strRowCount.contentEquals("") || strColCount.contentEquals(""))
			{
				return;
			}
	
			int nRowCount=Integer.parseInt(strRowCount);
			if(nRowCount<=0)
			{
				return;
			}
			int nColCount=Integer.parseInt(strColCount);
			if(nColCount<=0 || nColCount>1)
			{
				return;
			}
	
			ArrayList<String> arrStrInfo = bundle.getStringArrayList("DATA");
			if(arrStrInfo==null || arrStrInfo.size()<=0)
				return;
			String strInfo = arrStrInfo.get(0);
				
			String strMsg="";
			// "1" means deleted: the view picked from the context menu is removed and the visible
			// count drops by one. The matching entry in m_arrReplyInfos is removed as well.
			if(strInfo.contentEquals("0"))
				strMsg="댓글 삭제에 실패하였습니다.";
			else if(strInfo.contentEquals("1"))
			{
				// The index is looked up before removeView, because the view has no index once it
				// is removed. A result of -1, meaning the view is not in the list, skips the data
				// removal.
				int nRemoveIndex = m_lyReplyList.indexOfChild(m_replyInfoLayoutLongClick);
				if(nRemoveIndex >= 0 && nRemoveIndex < m_arrReplyInfos.size())
				{
					m_arrReplyInfos.remove(nRemoveIndex);
				}
				m_lyReplyList.removeView(m_replyInfoLayoutLongClick);
				String strReplyCount	= m_txtvReplyCount.getText().toString();
				if(strReplyCount!=null && !strReplyCount.contentEquals(""))
				{
					// Decrements the count shown on screen; onBackPressed later copies that text
					// back into m_rowItem.
					int curReplyCount = Integer.parseInt(strReplyCount);
					m_txtvReplyCount.setText(Integer.toString(curReplyCount-1));
				}
				strMsg="삭제되었습니다.";
			}
			else
				strMsg="댓글 삭제에 실패하였습니다.\n" + strInfo;
	
			showToast(strMsg);
		}
	};
	/**
	 * Handles update_market_state. "1" reloads the whole post, so the sold badge, header buttons,
	 * phone and email views are redrawn from server data. Other values show a failure toast.
	 */
	Handler m_handlerStatusSelled = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			endService();
			Bundle bundle = msg.getData();
			if (bundle == null)
			{
				return;
			}
			String strNWork = bundle.getString("NETWORK");
			if (strNWork != null)
			{
				if (strNWork.contentEquals("NONE"))
				{
					showToast("wifi나 데이터 연결 상태를 확인해주세요.");
					return;
				}
			}
	
			String strResult = bundle.getString("RESULT");
			if (strResult == null || !strResult.contentEquals("SUCCESS"))
			{
				String strErrMessage = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMessage);
				return;
			}
			String strRowCount=bundle.getString("ROW_COUNT");
			if (strRowCount == null || strRowCount.contentEquals(""))
			{
				return;
			}
			String strColCount=bundle.getString("COL_COUNT");
			if (strColCount == null || strColCount.contentEquals(""))
			{
				return;
			}
	
			int nRowCount=Integer.parseInt(strRowCount);
			if(nRowCount<=0)
			{
				return;
			}
			int nColCount=Integer.parseInt(strColCount);
			if(nColCount<=0)
			{
				return;
			}
	
			ArrayList<String> arrStrInfo = bundle.getStringArrayList("DATA");
			if(arrStrInfo==null || arrStrInfo.size()<=0)
				return;
			String strInfo = arrStrInfo.get(0);
				
			String strMsg="";
			if(strInfo.contentEquals("0"))
			{
				strMsg="판매완료 처리에 실패하였습니다.";
				showToast(strMsg);
			}
			else if(strInfo.contentEquals("1"))
			{
				setFleaMarketDetail();
	
				return;
			}
			else
			{
				strMsg="판매완료 처리에 실패하였습니다.\n" + strInfo;
				showToast(strMsg);
			}
		}
	};
	
	/**
	 * Handles select_check_claimreport, which runs before a report is filed. "0" opens the report
	 * dialog and "1" shows the already-reported notice; other values do nothing.
	 */
	Handler m_handlerCheckClamimreport= new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			showWaitDialog(false, "", "");
			Bundle bundle = msg.getData();
			if (bundle == null)
			{
				return;
			}
			
			String strNWork = bundle.getString("NETWORK");
			if (strNWork != null)
			{
				if (strNWork.contentEquals("NONE"))
				{
					showToast("wifi나 데이터 연결 상태를 확인해주세요.");
					return;
				}
			}

			String strResult = bundle.getString("RESULT");
			if (strResult == null || !strResult.contentEquals("SUCCESS"))
			{
				String strErrMessage = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMessage);
				return;
			}
			String strRowCount=bundle.getString("ROW_COUNT");
			if (strRowCount == null || strRowCount.contentEquals(""))
			{
				return;
			}
			String strColCount=bundle.getString("COL_COUNT");
			if (strColCount == null || strColCount.contentEquals(""))
			{
				return;
			}

			int nRowCount=Integer.parseInt(strRowCount);
			if(nRowCount<=0)
			{
				return;
			}
			int nColCount=Integer.parseInt(strColCount);
			if(nColCount<=0 || nColCount>1)
			{
				return;
			}

			ArrayList<String> arrStrInfo = bundle.getStringArrayList("DATA");
			if(arrStrInfo==null || arrStrInfo.size()<=0)
				return;
			String strInfo = arrStrInfo.get(0);
				
			String strMsg="";
			if(strInfo.contentEquals("0"))
			{
					showAffilitateDialog();
			}
			else if(strInfo.contentEquals("1"))
			{
				new AlertDialog.Builder(VillizineFleaMarketDetail.this,R.style.custom_alert)
				.setTitle("신고건 존재")
				.setMessage("이미 신고하신 게시물 입니다. " +
						"신고는 게시물당 한번만 가능 합니다.")
				.setPositiveButton(R.string.confirm,null)
				.show();
			}
	}
	};
	
	/**
	 * Handles insert_claim_claimreport. "1" confirms and closes the report dialog, and "2" shows
	 * the already-reported notice. "0" shows a failure toast and leaves the dialog open for
	 * another attempt.
	 */
	Handler m_handlerClaimClamimreport= new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			showWaitDialog(false, "", "");
			Bundle bundle = msg.getData();
			if (bundle == null)
			{
				return;
			}
			
			String strNWork = bundle.getString("NETWORK");
			if (strNWork != null)
			{
				if (strNWork.contentEquals("NONE"))
				{
					showToast("wifi나 데이터 연결 상태를 확인해주세요.");
					return;
				}
			}
			
			String strResult = bundle.getString("RESULT");
			if (strResult == null || !strResult.contentEquals("SUCCESS"))
			{
				String strErrMessage = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMessage);
				return;
			}
			
			String strRowCount=bundle.getString("ROW_COUNT");
			if (strRowCount == null || strRowCount.contentEquals(""))
			{
				return;
			}
			String strColCount=bundle.getString("COL_COUNT");
			if (strColCount == null || strColCount.contentEquals(""))
			{
				return;
			}
			
			int nRowCount=Integer.parseInt(strRowCount);
			if(nRowCount<=0)
			{
				return;
			}
			int nColCount=Integer.parseInt(strColCount);
			if(nColCount<=0 || nColCount>1)
			{
				return;
			}
			
			ArrayList<String> arrStrInfo = bundle.getStringArrayList("DATA");
			if(arrStrInfo==null || arrStrInfo.size()<=0)
				return;
			String strInfo = arrStrInfo.get(0);
			
			String strMsg="";
			if(strInfo.contentEquals("0"))
			{
				strMsg="신고신청이 실패하였습니다.";
				showToast(strMsg);
			}
			else if(strInfo.contentEquals("1"))
			{
				strMsg="정상적으로 신고신청 되었습니다.";
				showToast(strMsg);
				// ReportDialog is the instance built by showAffilitateDialog. It is not
				// cancellable, so this dismiss and its own cancel button are what close it.
				ReportDialog.dismiss();
				return;
			}
			else if(strInfo.contentEquals("2"))
			{
				new AlertDialog.Builder(VillizineFleaMarketDetail.this,R.style.custom_alert)
				.setTitle("신고건 존재")
				.setMessage("이미 신고하신 게시물 입니다. " +
						"신고는 게시물당 한번만 가능 합니다.")
				.setPositiveButton(R.string.confirm,null)
				.show();
			}
			
		}
	};
	/**
	 * Handles update_claim_claimreport, sent from the claim-state dialog. On "1" the confirm
	 * button sets mClaimreport and leaves through onBackPressed, so the caller receives
	 * FLRAMARKET_CLAIMREPORT=true.
	 */
	Handler m_handlerUpdateClaimClaimreport= new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			endService();
			Bundle bundle = msg.getData();
			if (bundle == null)
			{
				return;
			}
			String strNWork = bundle.getString("NETWORK");
			if (strNWork != null)
			{
				if (strNWork.contentEquals("NONE"))
				{
					showToast("wifi나 데이터 연결 상태를 확인해주세요.");
					return;
				}
			}
			
			String strResult = bundle.getString("RESULT");
			if (strResult == null || !strResult.contentEquals("SUCCESS"))
			{
				String strErrMessage = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMessage);
				return;
			}
			
			String strRowCount=bundle.getString("ROW_COUNT");
			String strColCount=bundle.getString("COL_COUNT");
			if(strRowCount.contentEquals("") || strColCount.contentEquals(""))
			{
				return;
			}
			
			int nRowCount=Integer.parseInt(strRowCount);
			if(nRowCount<=0)
			{
				return;
			}
			int nColCount=Integer.parseInt(strColCount);
			if(nColCount<=0 || nColCount>1)
			{
				return;
			}
			
			ArrayList<String> arrStrInfo = bundle.getStringArrayList("DATA");
			if(arrStrInfo==null || arrStrInfo.size()<=0)
				return;
			String strInfo = arrStrInfo.get(0);
			
			String strMsg="";
			if(strInfo.contentEquals("0"))
				strMsg="실패하였습니다." + "\n" + strInfo;
			else if(strInfo.contentEquals("1"))
			{
				new AlertDialog.Builder(VillizineFleaMarketDetail.this,R.style.custom_alert)
				.setMessage("정상처리되었습니다.")
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mClaimreport = true;
						onBackPressed();
					}
				})
				.show();
				return;
			}
			else
				strMsg="실패하였습니다.\n" + strInfo;
			showToast(strMsg);
		}
	};
	
	/**
	 * Shared listener for the header buttons, the sort toggles and the views inside each comment
	 * row. Comment-row cases read the VillizineReplyInfoLayout from the clicked view's tag, and a
	 * null tag or null reply info ends the case.
	 */
	View.OnClickListener m_onClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			switch (v.getId())
			{
			/////////////////////////////////////////////////////////////////////////////////////////////////////////
			// 수정하기 버튼
			case R.id.btn_etc1:
			{
				// Edit. Account status "2" is refused with a dialog. Otherwise the current post
				// and its image list open the edit screen, and a RESULT_OK return triggers refresh
				// in onActivityResult.
				VillizineUserInfo userInfo = g_App.getLoginUserInfo();
				if (userInfo.strUserStatus != null && userInfo.strUserStatus.contentEquals("2"))
				{
					new AlertDialog.Builder(VillizineFleaMarketDetail.this, R.style.custom_alert)
					.setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
					.setPositiveButton(R.string.confirm, null)
					.show();
					return;
				}
				
				if (m_rowItem == null)
				{
					return;
				}
				
				Intent intent = new Intent(VillizineFleaMarketDetail.this, VillizineFleaMarketEdit.class);
				intent.putExtra("FLEAMARKET_ROWITEM", m_rowItem);
				
				ArrayList<VillizineImageInfo> arrImageUrls = m_rowItem.getArrayImageInfos();
				if (arrImageUrls != null && arrImageUrls.size() > 0)
				{
					intent.putExtra("ARR_IMAGEURLS", arrImageUrls);
				}
				intent.putExtra("REQUEST_CODE", VillizineFleaMarketEdit.EDIT_MODE_UPDATE);
				startActivityForResult(intent, VillizineFleaMarketEdit.EDIT_MODE_UPDATE);
			}
			break;
			/////////////////////////////////////////////////////////////////////////////////////////////////////////
			// 판매완료 버튼 설정(판매자만 판매완료 변경 가능)
			case R.id.btn_etc2:
				// Mark as sold after a confirmation. setStatusSelled sends the request, and its
				// handler reloads the post.
				new AlertDialog.Builder(VillizineFleaMarketDetail.this,R.style.custom_alert)
					.setTitle(R.string.market_isselled)
					.setMessage("판매완료 상태로 변경하시겠어요?")
					.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							setStatusSelled();
						}
					})
					.setNegativeButton(R.string.negative_button, null)
					.show();
				break;
			/////////////////////////////////////////////////////////////////////////////////////////////////////////
			case R.id.btn_reply:        // 댓글 메뉴 버튼을 누를 경우
			{
				VillizineReplyInfoLayout replyInfoLayoutClicked = (VillizineReplyInfoLayout)v.getTag();
				if (replyInfoLayoutClicked == null)
				{
					break;
				}
				VillizineReplyInfo replyInfoClicked = replyInfoLayoutClicked.getReplyInfo();
				if (replyInfoClicked == null)
				{
					break;
				}
				// The comment menu opens only for logged-in users; a click while logged out does
				// nothing.
				if (g_App.isLogin())
				{
					VillizineUserInfo userInfo = g_App.getLoginUserInfo();
					if (userInfo.strUserStatus != null && userInfo.strUserStatus.contentEquals("2"))
					{
						new AlertDialog.Builder(VillizineFleaMarketDetail.this, R.style.custom_alert)
						.setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
						.setPositiveButton(R.string.confirm, null)
						.show();
						break;
					}
					showReplyContextMenuDlg(replyInfoClicked, replyInfoLayoutClicked);
				}
			}
			break;
			case R.id.ly_replylist_item:    // 댓글 쓰기 클릭 리스너
			{
				VillizineReplyInfoLayout replyInfoLayoutClicked = (VillizineReplyInfoLayout)v.getTag();
				if (replyInfoLayoutClicked == null)
				{
					break;
				}
				
				VillizineReplyInfo replyInfoClicked = replyInfoLayoutClicked.getReplyInfo();
				if (replyInfoClicked == null)
				{
					break;
				}

				if (!g_App.isLogin())
				{
					break;
				}
				// Outside PREF_DEV_MODE, apt code "1" blocks comment writing for every user level
				// except "6". The same check appears in the nickname case and in onClick.
				String strAptCode     = g_App.getCurRequestAptCode();
				if(!(new VillizinePreference(m_context)).getValue("PREF_DEV_MODE", false)) 
				{
					if (strAptCode.contentEquals("1"))
					{
						VillizineUserInfo userInfo =  g_App.getLoginUserInfo();
						if (userInfo.strUserLevel.contentEquals("6"))
						{
						}
						else
						{
							new AlertDialog.Builder(VillizineFleaMarketDetail.this, R.style.custom_alert)
							.setMessage("빌리진 가상 아파트 모드에서는 댓글쓰기를 하실수 없습니다.")
							.setPositiveButton(R.string.confirm, null)
							.show();
							break;
						}
					}
				}
				VillizineUserInfo userInfo =  g_App.getLoginUserInfo();
				if (userInfo.strUserStatus != null && userInfo.strUserStatus.contentEquals("2"))
				{
					new AlertDialog.Builder(VillizineFleaMarketDetail.this, R.style.custom_alert)
						.setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
						.setPositiveButton(R.string.confirm, null)
						.show();
					break;
				}

				// Mode 0 inserts a comment. The clicked comment is passed to the dialog, and a
				// result carrying a TargetReplyRef is placed under its parent in the dismiss
				// listener.
				showEditReplyDlg(replyInfoClicked, 0);
			}
			break;
			// 날짜순으로 정렬(텍스트 뷰 클릭시 리스트를 갱신)
			case R.id.txt_sortby_latest:
				// Nothing happens if "0" is already selected. Otherwise the list and the views are
				// cut back to their first 10 rows, which the next page overwrites in place
				// (m_isChanged). If a request is already running, m_bSortPending makes its handler
				// request again instead.
				if(m_strSortType!=null && m_strSortType.contentEquals("0"))
					return;
				m_isCall = true;
				m_strSortType = "0";
				m_txtvSortByLatest.setTextColor(getResources().getColor(R.color.vzBlack));
				m_txtvSortByRegister.setTextColor(getResources().getColor(R.color.villizine_text_verylightgrey));
				m_isChanged = true;
				if(m_bLockRequest) m_bSortPending = true;
				// removeViews(10, n-10) keeps children 0 to 9, and subList(...).clear() does the
				// same to the data, so the two stay aligned. For example, 23 rows shrink to 10.
				if(m_lyReplyList != null &&m_lyReplyList.getChildCount() > 10 )
				{
					m_lyReplyList.removeViews(10,m_lyReplyList.getChildCount() - 10);
				}
				// arraylist 초기화
				if (m_arrReplyInfos != null && m_arrReplyInfos.size() > 10)
				{
					m_arrReplyInfos.subList(10, m_arrReplyInfos.size()).clear();
				}
				setReplyList();
				break;
			// 등록일순으로 정렬(텍스트 뷰 클릭시 리스트를 갱신)
			case R.id.txt_sortby_register:
				// Same steps as the latest-first case, for register order "1".
				if(m_strSortType != null &&  m_strSortType.contentEquals("1"))
					return;
				m_isCall = true;
				m_strSortType = "1";
				m_txtvSortByLatest.setTextColor(getResources().getColor(R.color.villizine_text_verylightgrey));
				m_txtvSortByRegister.setTextColor(getResources().getColor(R.color.vzBlack));
				m_isChanged = true;
				if(m_bLockRequest) m_bSortPending = true;
				if(m_lyReplyList != null &&m_lyReplyList.getChildCount() > 10 )
				{
					m_lyReplyList.removeViews(10,m_lyReplyList.getChildCount() - 10);
				}
				// arraylist 초기화
				if (m_arrReplyInfos != null && m_arrReplyInfos.size() > 10)
				{
					m_arrReplyInfos.subList(10, m_arrReplyInfos.size()).clear();
				}
				setReplyList();
				break;
			// 회원닉네임(대댓글 작성)
			case R.id.txtv_usernickname:
			{
				// Tapping a commenter's nickname opens the insert dialog for that comment. It runs
				// the same login, apt-code and account-status checks as a click on the row.
				VillizineReplyInfoLayout replyInfoLayoutClicked = (VillizineReplyInfoLayout)v.getTag();
				if (replyInfoLayoutClicked == null)
				{
					break;
				}
				
				VillizineReplyInfo replyInfoClicked = replyInfoLayoutClicked.getReplyInfo();
				if (replyInfoClicked == null)
				{
					break;
				}

				if (!g_App.isLogin())
				{
					break;
				}
				String strAptCode     = g_App.getCurRequestAptCode();
				if(!(new VillizinePreference(m_context)).getValue("PREF_DEV_MODE", false)) 
				{
					if (strAptCode.contentEquals("1"))
					{
						VillizineUserInfo userInfo =  g_App.getLoginUserInfo();
						if (userInfo.strUserLevel.contentEquals("6"))
						{
						}
						else
						{
							new AlertDialog.Builder(VillizineFleaMarketDetail.this, R.style.custom_alert)
							.setMessage("빌리진 가상 아파트 모드에서는 댓글쓰기를 하실수 없습니다.")
							.setPositiveButton(R.string.confirm, null)
							.show();
							break;
						}
					}
				}
				VillizineUserInfo userInfo =  g_App.getLoginUserInfo();
				if (userInfo.strUserStatus != null && userInfo.strUserStatus.contentEquals("2"))
				{
					new AlertDialog.Builder(VillizineFleaMarketDetail.this, R.style.custom_alert)
						.setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
						.setPositiveButton(R.string.confirm, null)
						.show();
					break;
				}

				showEditReplyDlg(replyInfoClicked, 0);
			}
			break;
			}
		}
	};
	
	/**
	 * Listener for the report link and the two claim buttons. btn_Update and btn_Delete open the
	 * same dialog, with state "1" or "2".
	 */
	View.OnClickListener mOnClickListener	= new View.OnClickListener()
	{	
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
			
			case R.id.btn_Update:
				VillizineUserInfo userInfo =  g_App.getLoginUserInfo();
				if (userInfo.strUserStatus != null && userInfo.strUserStatus.contentEquals("2"))
				{
					new AlertDialog.Builder(VillizineFleaMarketDetail.this, R.style.custom_alert)
						.setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
						.setPositiveButton(R.string.confirm, null)
						.show();
					break;
				}
				else{
				showUpdateClaimClaimreportDialog("1");
				break;
				}
			case R.id.btn_Delete:
				 userInfo =  g_App.getLoginUserInfo();
				if (userInfo.strUserStatus != null && userInfo.strUserStatus.contentEquals("2"))
				{
					new AlertDialog.Builder(VillizineFleaMarketDetail.this, R.style.custom_alert)
						.setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
						.setPositiveButton(R.string.confirm, null)
						.show();
					break;
				}
				else{
				showUpdateClaimClaimreportDialog("2");
				break;
				}
			// Reporting first asks the server whether this user has already reported the post. The
			// result handler then decides whether to open the report dialog.
			case R.id.txtv_report:
				if (!g_App.isLogin())
				{
					new AlertDialog.Builder(VillizineFleaMarketDetail.this,R.style.custom_alert)
					.setTitle("로그인")
					.setMessage("로그인하셔야 신고 하실 수 있습니다. 지금 로그인하시겠어요?")
					.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							Intent intent = new Intent(VillizineFleaMarketDetail.this, VillizineUserLogin.class);
							startActivity(intent);
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.show();
				}
				else 
				{
					userInfo =  g_App.getLoginUserInfo();
					if (userInfo.strUserStatus != null && userInfo.strUserStatus.contentEquals("2"))
					{
						new AlertDialog.Builder(VillizineFleaMarketDetail.this, R.style.custom_alert)
							.setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
							.setPositiveButton(R.string.confirm, null)
							.show();
						break;
					}
					else
					{
						setCheckClamimreport();
						break;
					}
				}
			}
		}
	};	
	
	/**
	 * The row item is read before super.onCreate, so m_rowItem is already set while the base
	 * class's creation runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			Bundle bundle = intent.getExtras();
			m_rowItem = (bundle!=null)? bundle.getParcelable("FLEAMARKET_ROWITEM") : null;
		}
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Looks up the views used by the rest of the class. m_Inflater is also obtained here, and
	 * initReplyLayout needs it.
	 */
	@Override
	protected  void onRegisterHandler()
	{
		m_lyMainChangeSize=(LinearLayout)findViewById(R.id.ly_mainchangesize);
		m_scrview = (ScrollView)findViewById(R.id.scrview);
		m_sliderImage= (SliderView)findViewById(R.id.ly_FleamerKet_Image);
		m_imgNoImage=(ImageView)findViewById(R.id.img_fleamarket_no_image);
		
		m_txtvAptName = (TextView)findViewById(R.id.txtv_aptname);
		m_txt_lineDate = (TextView)findViewById(R.id.txt_lineDate);
		m_txtvDate  = (TextView)findViewById(R.id.txtv_date);
		m_txtvDayOfWeek  = (TextView)findViewById(R.id.txtv_dayofweek);
		m_txtvSubject   = (TextView)findViewById(R.id.txtv_subject);
		m_txt_hitcount   = (TextView)findViewById(R.id.txt_hitcount);
		m_txtvContents   = (TextView)findViewById(R.id.txtv_contents);
		
		m_txtvPrice	    = (TextView)findViewById(R.id.txtv_price);
		m_txtvIsSelled  = (TextView)findViewById(R.id.txtv_isselled);
		m_img_isselled = (ImageView)findViewById(R.id.img_isselled);
		
		m_txt_lineNickName = (TextView)findViewById(R.id.txt_lineNickName);		
		m_imgv_usericon = (ImageView)findViewById(R.id.imgv_usericon);	
		m_txtvUserNickName= (TextView)findViewById(R.id.txtv_usernickname);
		m_txtvPhoneNumber = (TextView)findViewById(R.id.txtv_phonenumber);
		m_txtvEmail	    = (TextView)findViewById(R.id.txtv_email);
		m_txtvHitCount  = (TextView)findViewById(R.id.txtv_hitcount);
		m_txtvReplyCount	= (TextView)findViewById(R.id.txtv_replycount);
		m_txtvReport  = (TextView)findViewById(R.id.txtv_report);
		btnDelete = (TextView)findViewById(R.id.btn_Delete);
		btnUpdate = (TextView)findViewById(R.id.btn_Update);
		m_Inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_lyReplyMore = (LinearLayout)findViewById(R.id.ly_replymore);
		m_lyReplyList = (LinearLayout)findViewById(R.id.ly_replylist);
		m_lyAd = (LinearLayout)findViewById(R.id.line_sliderview_fleamarket);
		m_ViewPagerAD = (SliderView)findViewById(R.id.viewpager_ad_banner_fleamarket);
	}
	
	/**
	 * Configures the two header buttons: btn_etc1 (edit, 33x28 dp) sits left of btn_etc2 (sold,
	 * 60x28 dp, right-aligned). Both start hidden, and viewDetail shows them to the author of an
	 * unsold post. A negative dp conversion ends the method early and skips the remaining setup.
	 */
	@Override
	protected void onInitTopHeaderLayout()
	{
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if (topHeaderLayout == null)
		{
			return;
		}
	
		topHeaderLayout.setLeftButtonDefaultSetting(true);
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_fleamarket);
		
		Button btnEtc1 = (Button) topHeaderLayout.findViewById(R.id.btn_etc1);
		if (btnEtc1 != null)
		{
			btnEtc1.setText(R.string.update);                                            // 버튼 텍스트 수정변경
			btnEtc1.setPadding(0, 0, 5, 0);                                              // 패딩
			btnEtc1.setVisibility(View.GONE);
			
			btnEtc1.setBackgroundResource(android.R.color.transparent);                  // 버튼 배경타입 투명
			
			btnEtc1.setTextColor(Color.parseColor("#666666"));                           // 버튼 텍스트 색상
			btnEtc1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnEtc1.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);              // 버튼 글씨체 종류 : BOLD
			
			btnEtc1.setOnClickListener(m_onClickListener);
			btnEtc1.setGravity(Gravity.CENTER_VERTICAL);                                 // Gravity 중앙위치
			int nBtnEtc1Height = NumberUtility.getDpToPixel(this, 28);
			if (nBtnEtc1Height < 0)
			{
				return;
			}
			int nBtnEtc1Width = NumberUtility.getDpToPixel(this, 33);
			if (nBtnEtc1Width < 0)
			{
				return;
			}
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(nBtnEtc1Width, nBtnEtc1Height);
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_etc2);
			btnEtc1.setLayoutParams(layoutParams);
		}

		Button btnEtc2 = (Button) topHeaderLayout.findViewById(R.id.btn_etc2);
		if (btnEtc2 != null)
		{
			btnEtc2.setText(R.string.market_isselled);                                          // 버튼 텍스트 수정변경
			btnEtc2.setPadding(0, 0, 0, 0);                                              // 패딩 0px
			btnEtc2.setVisibility(View.GONE);
			
			btnEtc2.setBackgroundResource(android.R.color.transparent);                  // 버튼 배경타입 
			
			btnEtc2.setTextColor(Color.parseColor("#666666"));                           // 버튼 텍스트 색상
			btnEtc2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnEtc2.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);              // 버튼 글씨체 종류 : BOLD
			
			btnEtc2.setOnClickListener(m_onClickListener);
			btnEtc2.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);                 // Gravity center right형태
			int nBtnEtc2Height = NumberUtility.getDpToPixel(this, 28);
			if (nBtnEtc2Height < 0)
			{
				return;
			}
			int nBtnEtc2Width = NumberUtility.getDpToPixel(this, 60);
			if (nBtnEtc2Width < 0)
			{
				return;
			}
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(nBtnEtc2Width, nBtnEtc2Height);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			btnEtc2.setLayoutParams(layoutParams);
		}
		
		if (g_App.getCurRequestAptName() != null)
		{
			if (!g_App.getCurRequestAptName().contentEquals(""))
			{
				
			}
		}
	}
	
	/**
	 * Replaces the stored intent so that later getIntent() calls, such as the one in refreshData,
	 * see the new extras. The screen itself is not reloaded here.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		
		if (intent != null)
		{
			setIntent(intent);
		}
	}
	
	/**
	 * Shows the sold button only when a logged-in user's nickname equals the post author's
	 * nickname. The edit button is left as it is.
	 */
	@Override
	public void onChangeLoginStatus()
	{
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if (topHeaderLayout == null)
		{
			return;
		}
	
		Button btnEtc1 = (Button) topHeaderLayout.findViewById(R.id.btn_etc1);
		if (btnEtc1 == null)
		{
			return;
		}
		
		Button btnEtc2 = (Button) topHeaderLayout.findViewById(R.id.btn_etc2);
		if (btnEtc2 == null)
		{
			return;
		}
		
		if (!g_App.isLogin())
		{
			btnEtc2.setVisibility(View.GONE);
		}
		else
		{
			VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
			if (loginUserInfo == null)
			{
				btnEtc2.setVisibility(View.GONE);
				return;
			}
			String strUserNickName = m_rowItem.getUserNickName();
			if (strUserNickName != null && strUserNickName.contentEquals(loginUserInfo.strUserNickName))
			{
				btnEtc2.setVisibility(View.VISIBLE);
			}
			else
			{
				btnEtc2.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * A normal exit copies subject, contents, price, sold flag, reply count and hit count from the
	 * views into m_rowItem and returns it with LISTITEM_ID. The sold flag becomes "1" only when
	 * the label equals the sold string resource. A view with empty text leaves that field of the
	 * item unchanged.
	 */
	@Override
	public void  onBackPressed()
	{
		if(!mClaimreport)
		{
			String strSubject = m_txtvSubject.getText().toString();
			if (strSubject != null && !strSubject.contentEquals(""))
			{
				m_rowItem.setSubject(strSubject);
			}
			
			String strContents = m_txtvContents.getText().toString();
			if (strContents != null && !strContents.contentEquals(""))
			{
				m_rowItem.setContents(strContents);
			}
			String strPrice = m_txtvPrice.getText().toString();
			if (strPrice != null && !strPrice.contentEquals(""))
			{
				m_rowItem.setPrice(strPrice);
			}
			
			String strIsSelled = m_txtvIsSelled.getText().toString();
			if (strIsSelled != null && !strIsSelled.contentEquals(""))
			{
				if (strIsSelled.contentEquals(getResources().getString(R.string.market_isselled)))
				{
					m_rowItem.setIsSelled("1");
				}
				else
				{
					m_rowItem.setIsSelled("0");
				}
			}
			String strReplyCount = m_txtvReplyCount.getText().toString();
			if (strReplyCount != null && !strReplyCount.contentEquals(""))
			{
				m_rowItem.setReplyCount(strReplyCount);
			}
			String strHitCount = m_txtvHitCount.getText().toString();
			if (strHitCount != null && !strHitCount.contentEquals(""))
			{
				m_rowItem.setHitCount(strHitCount);
			}
			
			Intent intent = new Intent();
			intent.putExtra("FLEAMARKET_ROWITEM", m_rowItem);
			intent.putExtra("LISTITEM_ID", m_rowItem.getListviewItemId());
			setResult(RESULT_OK, intent);
			finish();
			
			overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
		}
		else{
			Intent intent = new Intent();
			intent.putExtra("FLEAMARKET_ROWITEM", m_rowItem);
			intent.putExtra("FLRAMARKET_CLAIMREPORT", mClaimreport);
			setResult(RESULT_OK, intent);
			finish();
			
			overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
		}
	}
	
	@Override
	protected int getContentViewResource()
	{
		return R.layout.villizine_fleamarket_detail;
	}

	/**
	 * Order matters here. The URLs must exist before refresh sends requests, initReplyLayout adds
	 * the sort bar before comments load, and both reply lists are created before the scroll
	 * listener can call setReplyList.
	 */
	@Override
	protected void onInit()
	{
		m_strServiceURL = g_App.getWAS_ROOT() + "apt_market.jsp";
		m_strReplyServiceURL = g_App.getWAS_ROOT() + "apt_reply.jsp";
		initReplyLayout();
		
		if (getIntent() != null)
		{
			Bundle bundle = getIntent().getExtras();
			m_rowItem = (bundle != null) ? bundle.getParcelable("FLEAMARKET_ROWITEM") : null;
		}
		if (m_rowItem != null)
		{
			m_strPostId = m_rowItem.getPostId();
		}

		m_txtvReport.setOnClickListener(mOnClickListener);
		btnDelete.setOnClickListener(mOnClickListener);
		btnUpdate.setOnClickListener(mOnClickListener);
		// The banner height starts at a quarter of the display width. setViewPagerAD later resizes
		// it to the first image's aspect ratio.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, g_App.getDisplayWidth() / 4);  // 광고배너 레이아웃 높이값 수정
		m_ViewPagerAD.setLayoutParams(layoutParams);

		m_arrReplyInfos = new ArrayList<VillizineReplyInfo>();
		m_arrChangeReplyInfos = new ArrayList<VillizineReplyInfo>();
		
		// Runs on every scroll change. When the content fits on screen it cannot scroll, so the
		// next page is requested at once with LimitCnt 10. Otherwise a page is requested once the
		// position is within 20 px of the bottom and m_isCall is still true. m_bLockRequest keeps
		// repeated firings from sending duplicate requests.
		m_scrview.getViewTreeObserver().addOnScrollChangedListener(() -> {
			View view = m_scrview.getChildAt(0);
			if (view == null) {
				return;
			}
			int nScrollViewHeight = m_scrview.getHeight();
			int nScrollChildHeight = view.getMeasuredHeight();
			if (nScrollChildHeight > nScrollViewHeight) {
				m_isScroll = true;
			} else {
				m_isScroll = false;
				setReplyList();
			}
			if (m_scrview.getScrollY() >= (nScrollChildHeight - nScrollViewHeight - 20) && m_isCall){
				setReplyList();
			}
		});
		
		refresh();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		m_ViewPagerAD.stopAutoCycle();
	}
	
	/**
	 * Inflates the sort bar into m_lyReplyMore and marks register order ("1", the initial value of
	 * m_strSortType) as selected.
	 */
	private void initReplyLayout()
	{
		LinearLayout lyReplyListMore = (LinearLayout)m_Inflater.inflate(R.layout.layout_reply_more_v2 , null);
		lyReplyListMore.setVisibility(View.VISIBLE);
		if (m_lyReplyMore != null)
		{
			m_lyReplyMore.setVisibility(View.VISIBLE);
			m_lyReplyMore.addView(lyReplyListMore);
		}
		
		m_txtvSortByLatest = (TextView)lyReplyListMore.findViewById(R.id.txt_sortby_latest);
		m_txtvSortByLatest.setOnClickListener(m_onClickListener);
		m_txtvSortByRegister = (TextView)lyReplyListMore.findViewById(R.id.txt_sortby_register);
		m_txtvSortByRegister.setOnClickListener(m_onClickListener);
		m_txtvSortByRegister.setTextColor(getResources().getColor(R.color.vzBlack)); 
		m_txtvSortByLatest.setVisibility(View.VISIBLE);
		m_txtvSortByRegister.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only a RESULT_OK return from the edit screen reloads the post and a page of comments; other
	 * results and request codes are ignored.
	 */
	@Override
	protected void onActivityResult(int nReqCode, int nResultCode, Intent data)
	{
		super.onActivityResult(nReqCode, nResultCode, data);
		
		if (nResultCode != RESULT_OK)
		{
			return;
		}
		
		switch (nReqCode)
		{
		case VillizineFleaMarketEdit.EDIT_MODE_UPDATE:
			refresh();
	}
	}
	
	/**
	 * Rebuilds m_rowItem and m_strPostId from the current intent (see onNewIntent) and reloads,
	 * but only while m_bSplashActivity is true.
	 */
	private void refreshData()
	{
		if(m_bSplashActivity)
		{
			if (getIntent() != null)
			{
				Bundle bundle = getIntent().getExtras();
				m_rowItem = (bundle!=null)? bundle.getParcelable("FLEAMARKET_ROWITEM") : null;
			}
			if (m_rowItem != null)
			{
				m_strPostId = m_rowItem.getPostId();
			}
			
			refresh();
		}   
	}
	
	/**
	 * Requests the post detail first, then a comment page. The two requests run on separate
	 * threads, so their handlers may finish in either order.
	 */
	private void refresh()
	{
		setFleaMarketDetail();      // 정보 받아오기
		setReplyList();             // 댓글 불러오기
	}
	
	/**
	 * Sends detail_market for m_strPostId and shows a wait dialog that m_handlerDetailMarket
	 * closes. User id, apt code and level are added only when logged in. An empty post id sends
	 * nothing, and a null one would throw.
	 */
	private void setFleaMarketDetail()
	{
		if (m_strPostId.contentEquals(""))
		{
			return;
		}
	
		showWaitDialog(true, "", "");
	
		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		HttpEncryptCommThread t = new HttpEncryptCommThread(this, m_handlerDetailMarket);
		t.setStrPostURL(m_strServiceURL);
		t.setBuffer("SID", "detail_market");
		t.setBuffer("PostId", m_strPostId);
		if (g_App.isLogin())
		{
			t.setBuffer("UserId", loginUserInfo.strUserId);
			t.setBuffer("AptCode", g_App.getCurRequestAptCode());
			t.setBuffer("RequestUserLevel", loginUserInfo.strUserLevel);
		}
		t.start();
	}
	
	// 조회된 데이터가 없을 경우 종료 메소드
	private void finishActivity()
	{
		// Called when the detail reply has too few columns. The exit uses the same slide animation
		// as onBackPressed.
		showToast("조회된 데이터가 없습니다.\n다시 시도해 주세요.");
	    finish();
	 
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}
	
	/**
	 * Stores the server values in m_rowItem, then updates each view. An empty subject, contents,
	 * price, area or reply count leaves the previous text in place. An empty date, nickname or hit
	 * count hides its views instead. It also decides which report and claim controls the viewer
	 * sees.
	 */
	private void viewDetail(String strSalesArea, String strSalesZipCode, String strDate, String strSubject,
			String strContents,
			String strPrice, String strIsSelled, String strUserNickName,
			String strPhoneNumber, String strEmail, String strHitCount,
			String strReplyCount, String strCategoryCode,
			String strImageThumb,
			ArrayList<VillizineImageInfo> 		arrImageInfos,String strPostState,String strAd)
	{
		m_rowItem.setAddress(strSalesArea);		    // 판매 지역
		m_rowItem.setZipCode(strSalesZipCode);
		m_rowItem.setDate(strDate);
		m_rowItem.setSubject(strSubject);
		m_rowItem.setContents(strContents);
		m_rowItem.setPrice(strPrice);
		m_rowItem.setIsSelled(strIsSelled);
		m_rowItem.setUserNickName(strUserNickName);
		m_rowItem.setPhoneNumber(strPhoneNumber);
		m_rowItem.setEmail(strEmail);
		m_rowItem.setHitCount(strHitCount);
		m_rowItem.setReplyCount(strReplyCount);
		m_rowItem.setCategoryCode(strCategoryCode);
		// 썸네일 이미지
		m_rowItem.setThumbImageUrl(strImageThumb);
		// 원본이미지URL
		m_rowItem.setArrayImageInfos(arrImageInfos);
		m_rowItem.setM_strPostState(strPostState);

		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		String strUserNickNameBoard = m_rowItem.getUserNickName();
		// 비 로그인 상태에서 볼때
		if(!g_App.isLogin())
		{
			m_txtvReport.setVisibility(View.VISIBLE);
			btnUpdate.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
		}
		else
		{
			// Post state "1" or "2" hides the report link for every logged-in viewer. Otherwise
			// the link is hidden only on the viewer's own post.
			if (strPostState.contentEquals("1") || strPostState.contentEquals("2"))
			{
				//삭제요청이나 신고가 들어왔을 경우에는 신고 보이지 않게 하기.
				m_txtvReport.setVisibility(View.GONE);
			}
			else
			{
				//자기 자신글에 신고보이지 않게 하기.
				if(strUserNickNameBoard !=null && strUserNickNameBoard.contentEquals(loginUserInfo.strUserNickName))
				{
					m_txtvReport.setVisibility(View.GONE);
				}
				else
				{
					m_txtvReport.setVisibility(View.VISIBLE);
				}	
			}
			// 로그인한 사용자일때 권한체크해서 보여지게 하기
			if((loginUserInfo != null) && strUserNickNameBoard !=null && strUserNickNameBoard.contentEquals(loginUserInfo.strUserNickName) && loginUserInfo.strUserLevel.contentEquals("5") || loginUserInfo.strUserLevel.contentEquals("6"))
			{
				if (strPostState.contentEquals("1"))
				{
					btnUpdate.setVisibility(View.VISIBLE);
					btnDelete.setVisibility(View.VISIBLE);
				}
				else if(strPostState.contentEquals("2"))
				{
					btnDelete.setVisibility(View.GONE);
					btnUpdate.setVisibility(View.VISIBLE);
				}
			}
			else if(loginUserInfo != null && loginUserInfo.strUserLevel.contentEquals("5") || loginUserInfo.strUserLevel.contentEquals("6"))
			{
				if (strPostState.contentEquals("1"))
				{
					btnUpdate.setVisibility(View.VISIBLE);
					btnDelete.setVisibility(View.VISIBLE);
				}
				else if(strPostState.contentEquals("2"))
				{
					btnDelete.setVisibility(View.GONE);
					btnUpdate.setVisibility(View.VISIBLE);
				}
				
			}
			else
			{
				btnUpdate.setVisibility(View.GONE);
				btnDelete.setVisibility(View.GONE);
			}
		}
		/////////////////////////////////////////////////////////////////////////////////////////////////////////
		// 아파트명
		if (strSalesArea != null && !strSalesArea.contentEquals(""))
		{
			m_txtvAptName.setText(strSalesArea);
		}
		
		/////////////////////////////////////////////////////////////////////////////////////////////////////////
		// 등록일자
		if (strDate != null && !strDate.contentEquals(""))
		{
			m_txt_lineDate.setVisibility(View.VISIBLE);
			m_txtvDate.setVisibility(View.VISIBLE);
			// The raw date is reformatted through DateUtility before display; m_rowItem keeps the
			// server string.
			strDate=DateUtility.getEasyYY_MM_DD_FromYYYYMMDDhhmmss(strDate);
			m_txtvDate.setText(strDate);
		}else{
			m_txt_lineDate.setVisibility(View.GONE);
			m_txtvDate.setVisibility(View.GONE);
		}
		/////////////////////////////////////////////////////////////////////////////////////////////////////////
		// 요일(사용안함)
		/////////////////////////////////////////////////////////////////////////////////////////////////////////
		// 제목
		if (strSubject != null && !strSubject.contentEquals(""))
		{
			m_txtvSubject.setText(strSubject);
		}
		/////////////////////////////////////////////////////////////////////////////////////////////////////////
		// 내용
		if (strContents != null && !strContents.contentEquals(""))
		{
			m_txtvContents.setText(strContents);
		}
		/////////////////////////////////////////////////////////////////////////////////////////////////////////
		// 가격
		if (strPrice != null && !strPrice.contentEquals(""))
		{
			// Only the pattern produced by StringUtility.getOnlyPricePattern is shown; m_rowItem
			// keeps the raw price string.
			String strPriceValue = StringUtility.getOnlyPricePattern(strPrice);
			m_txtvPrice.setText(strPriceValue);
		}
		
		/////////////////////////////////////////////////////////////////////////////////////////////////////////
		// 판매완료 버튼 처리
		boolean isSelled = false;
		if (strIsSelled != null && !strIsSelled.contentEquals(""))
		{
			// Without a header layout the method returns here, so nickname, phone, email, counts
			// and banner are not updated either.
			TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
			if (topHeaderLayout == null)
			{
				return;
			}
			Button btnEtc1 = (Button) topHeaderLayout.findViewById(R.id.btn_etc1);
			Button btnEtc2 = (Button) topHeaderLayout.findViewById(R.id.btn_etc2);
			// Sold ("1") hides both header buttons. Any other non-empty value counts as selling
			// and shows them when the logged-in user's nickname equals the author's. isSelled also
			// changes how the phone and email are presented below.
			if (strIsSelled.contentEquals("1"))
			{
				isSelled = true;
				m_img_isselled.setVisibility(View.VISIBLE);
				m_txtvIsSelled.setText(R.string.market_isselled);
				m_img_isselled.setBackgroundResource(R.drawable.icon_market_isselled);
				if (btnEtc2 != null)
				{
					btnEtc2.setVisibility(View.GONE);
					btnEtc1.setVisibility(View.GONE);
				}
				
			}
			else
			{
				m_img_isselled.setVisibility(View.VISIBLE);
				m_txtvIsSelled.setText(R.string.market_isselling);
				m_img_isselled.setBackgroundResource(R.drawable.icon_market_isselling);
				if (g_App.isLogin())
				{
					if (loginUserInfo != null)
					{
						if (btnEtc2 != null)
						{
							if (strUserNickName.contentEquals(loginUserInfo.strUserNickName))
							{
								btnEtc2.setVisibility(View.VISIBLE);
								btnEtc1.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
			// 아이콘 패딩값 추가
			m_txtvIsSelled.setPadding(6,0,6,0);
		}
		/////////////////////////////////////////////////////////////////////////////////////////////////////////
		// 닉네임
		if (strUserNickName != null && !strUserNickName.contentEquals(""))
		{
			m_txt_lineNickName.setVisibility(View.VISIBLE);
			m_imgv_usericon.setVisibility(View.VISIBLE);
			m_txtvUserNickName.setVisibility(View.VISIBLE);
			m_txtvUserNickName.setText(strUserNickName);
		}else{
			m_txt_lineNickName.setVisibility(View.GONE);
			m_imgv_usericon.setVisibility(View.GONE);
			m_txtvUserNickName.setVisibility(View.GONE);
		}	
		/////////////////////////////////////////////////////////////////////////////////////////////////////////
		// 전화번호
		if (strPhoneNumber != null && !strPhoneNumber.contentEquals(""))
		{
			// The phone text is formatted with the sold flag passed in. Only while the item is
			// selling does Linkify turn it into a phone link.
			String strCallNumber=StringUtility.viewPhoneNumberInsertyHypenEx(strPhoneNumber,isSelled);
			m_txtvPhoneNumber.setText(strCallNumber);
			if (isSelled)
			{
				m_txtvPhoneNumber.setLinksClickable(false);
			}
			else
			{
				Linkify.addLinks(m_txtvPhoneNumber, Linkify.PHONE_NUMBERS);
				m_txtvPhoneNumber.setLinksClickable(true);
			}
		}
		/////////////////////////////////////////////////////////////////////////////////////////////////////////
		// 이메일 주소
		if (strEmail != null && !strEmail.contentEquals(""))
		{
			// For a sold post the address goes through StringUtility.bFlealMarketindEmail before
			// display. Otherwise it is shown as given, with email linking enabled.
			if (isSelled)
			{
				strEmail = StringUtility.bFlealMarketindEmail(strEmail);
				
			}
			else
			{
				Linkify.addLinks(m_txtvEmail, Linkify.EMAIL_ADDRESSES);
				m_txtvEmail.setLinksClickable(true);
			}
			m_txtvEmail.setText(strEmail);
		}
		/////////////////////////////////////////////////////////////////////////////////////////////////////////
		// 조회수
		if (strHitCount != null && !strHitCount.contentEquals(""))
		{
			m_txt_hitcount.setVisibility(View.VISIBLE);
			m_txtvHitCount.setVisibility(View.VISIBLE);
			m_txtvHitCount.setText(strHitCount);
		}
		else
		{
			m_txt_hitcount.setVisibility(View.GONE);
			m_txtvHitCount.setVisibility(View.GONE);
		}
		/////////////////////////////////////////////////////////////////////////////////////////////////////////
		// 댓글수
		if (strReplyCount != null && !strReplyCount.contentEquals(""))
		{
			m_txtvReplyCount.setText(strReplyCount);
		}
		/////////////////////////////////////////////////////////////////////////////////////////////////////////
		// 광고 배너 부분
		ArrayList<VillizineBannerRowItem> arrADBannerData = new ArrayList<VillizineBannerRowItem>();
		
		// Ad data is parsed only if it contains the row delimiter. Each row is split by the column
		// delimiter and read in groups of 8, of which the first 7 are used. A non-empty string
		// with no row delimiter shows no banner.
		if (!strAd.contentEquals(""))
		{
			ArrayList<String> 				  strTokenAdRows;
			ArrayList<String> 				  strTokenAd  = new ArrayList<String>();
			
			if (!strAd.contentEquals(""))
			{
				if (strAd.contains(GlobalVar.Delimiter.AD_ROW_DEL))                  // 문자열에 행 구분자가 포함되어 있는 경우
				{
					strTokenAdRows = StringUtility.getTokens(GlobalVar.Delimiter.AD_ROW_DEL, strAd, false);
					for (int i = 0; i < strTokenAdRows.size(); ++i)
					{
						strTokenAd = StringUtility.getTokens(GlobalVar.Delimiter.AD_COL_DEL, strTokenAdRows.get(i), false);
						if (strTokenAd == null)
						{
							continue;
						}
						
						for (int j = 0; j < strTokenAd.size(); j += 8)
						{
							String strTitle             = strTokenAd.get(j);
							String strLink              = strTokenAd.get(j + 1);
							String strAdImageURL        = strTokenAd.get(j + 2);
							// The banner image path is encoded and joined to the image root, the
							// same way the post images are built.
							String strAdImageThumb  = FileUtility.getEncodingPath(strAdImageURL);
							String strImageFullURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strAdImageThumb);
							String strPostId       		= strTokenAd.get(j + 3);
							String strBannerType        = strTokenAd.get(j + 4);
							String strBannerDetail      = strTokenAd.get(j + 5);
							String strBannerEtc       	= strTokenAd.get(j + 6);
							
							arrADBannerData.add(new VillizineBannerRowItem(strTitle, strLink, strImageFullURL, strPostId, strBannerType, strBannerDetail, strBannerEtc));
						}
					}
					// Called once, after every row has been parsed, so all banners end up in one
					// slider.
					setViewPagerAD(m_ViewPagerAD, 0, arrADBannerData);
				}
			}
		}
	}
	
	/**
	 * Shows the banner slider. A single banner turns off auto-cycling and the infinite adapter;
	 * two or more cycle automatically. Once the first image's size is known, the height becomes
	 * display width × height / width. For example, a 1080 px screen and a 600×200 image give 360
	 * px.
	 */
	private void setViewPagerAD(SliderView sliderAd, int nIndex, ArrayList<VillizineBannerRowItem> arrADBannerData)
	{
		sliderAd.setVisibility(View.VISIBLE);
		m_lyAd.setVisibility(View.VISIBLE);
		
		m_SliderAdapter = new VillizineBannerAdapter(this, arrADBannerData, monClickListener);
		sliderAd.setSliderAdapter(m_SliderAdapter);
		if (m_SliderAdapter.getCount() == 1)
		{
			sliderAd.stopAutoCycle();
			sliderAd.setInfiniteAdapterEnabled(false);
			sliderAd.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
			sliderAd.setAutoCycle(false);
		}
		else
		{
			sliderAd.startAutoCycle();
			sliderAd.setInfiniteAdapterEnabled(true);
			sliderAd.setAutoCycle(true);
		}
		
		sliderAd.setIndicatorAnimation(IndicatorAnimationType.WORM); 
		sliderAd.setOnClickListener(monClickListener);
		
		if (arrADBannerData.size() > 0)
		{
			// If loading the size fails, the quarter-width height set in onInit stays.
			ImageSizeLoader imageSizeLoader = new ImageSizeLoader(sliderAd, this, new ImageSizeLoader.ImageSizeCallback() {
	            @Override
	            public void onImageSizeLoaded(int width, int height) {
	                double aspectRatio = (double) height / (double) width;
	                int targetHeight = (int) (g_App.getDisplayWidth() * aspectRatio);
	                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
	                        LinearLayout.LayoutParams.MATCH_PARENT, targetHeight);
	                sliderAd.setLayoutParams(layoutParams);
	            }

	            @Override
	            public void onImageLoadFailed() {
	            	
	            }
	        });
			imageSizeLoader.execute(arrADBannerData.get(0).getStrBannerImageURL());
		}
		m_SliderAdapter.notifyDataSetChanged();
	}
       
	/**
	 * Gives the first non-null of the three views the rounded background and clips it to that
	 * outline. It returns at once on API 21 and below, and changes only one view per call.
	 */
	private void ImageDrawablerounding(ImageView imgView, RelativeLayout relativeLayout,SliderView sliderView)
	{
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
		{
			return;
		}			
		if(imgView != null)
		{
			imgView.setBackground((GradientDrawable) m_context.getDrawable(R.drawable.villizine_bg_rounding));
			imgView.setClipToOutline(true);
		}
		else if(relativeLayout != null)
		{
			relativeLayout.setBackground((GradientDrawable) m_context.getDrawable(R.drawable.villizine_bg_rounding));
			relativeLayout.setClipToOutline(true);
		}
		else if(sliderView != null)
		{
			sliderView.setBackground((GradientDrawable) m_context.getDrawable(R.drawable.villizine_bg_rounding));
			sliderView.setClipToOutline(true);
		}
	}
	
	/**
	 * With no images, the placeholder replaces the slider. Otherwise a new adapter is built on
	 * each load, with the infinite wrap-around turned off.
	 */
	private void viewImageDetail(ArrayList<VillizineFleaMarketImageRowItem>      arrRowItemImageFullURLs, ArrayList<String> arrImageFullURLs)
	{ 
		if(arrRowItemImageFullURLs.size()==0 ){  // 이미지가 없는 경우 무이미지 표출
			m_imgNoImage.setVisibility(View.VISIBLE);
			m_sliderImage.setVisibility(View.GONE);
		}
		else {
			m_imgNoImage.setVisibility(View.GONE);
			m_sliderImage.setVisibility(View.VISIBLE);
				m_SliderImageAdapter = new VillizineFleaMarketImageAdapter(this, arrRowItemImageFullURLs, arrImageFullURLs);   
				m_sliderImage.setSliderAdapter(m_SliderImageAdapter); 
				m_sliderImage.setIndicatorAnimation(IndicatorAnimationType.WORM); // WORM,THIN_WORM
				m_sliderImage.setInfiniteAdapterEnabled(false);
		}
	}
	
	/**
	 * Requests the next page of comments unless one is already pending. When appending, the cursor
	 * is the id of the last top-level (depth "0") row. No cursor is sent when the list is empty or
	 * during a re-sort. Sort type, menu id "04" and the user id (empty when logged out) are sent
	 * every time.
	 */
	private void setReplyList()
	{
		if 
		(
				!m_strPostId.contentEquals("") &&
				!m_bLockRequest
		)
		{
			m_bLockRequest = true;
			
			HttpEncryptCommThread t = new HttpEncryptCommThread(this, m_handlerReplyList);
			t.setStrPostURL(m_strReplyServiceURL);
			t.setBuffer("SID",          "select_reply");
			t.setBuffer("PostId",       this.m_strPostId);
			if(m_lyReplyList.getChildCount() > 0 && !m_isChanged)
			{
				// 마지막 최상위 댓글 이후부터 요청한다.
				VillizineReplyInfoLayout replyInfoLayout = null;
				// Scans from the bottom for the last depth-"0" row. For example, with depths
				// 0,1,0,1,2 the scan skips the last two and stops at index 2.
				for(int i = m_lyReplyList.getChildCount() - 1; i >=0; i--)
				{
					replyInfoLayout = (VillizineReplyInfoLayout) m_lyReplyList.getChildAt(i);
					VillizineReplyInfo clickedReplyInfo;
					clickedReplyInfo = replyInfoLayout.getReplyInfo();
					String strReplyDepth = "0";
					if(clickedReplyInfo != null && strReplyDepth.equals(clickedReplyInfo.getReplyDepth()))
					{
						break;
					}
					else
					{
						replyInfoLayout = null;
					}
				}
				if (replyInfoLayout != null)
				{
					t.setBuffer("ReplyId",    replyInfoLayout.getReplyInfo().getReplyId());
				}
			}
			
			// During a re-sort with more than five rows loaded, ten rows are requested so the kept
			// rows can be refilled. Otherwise 10 are requested when the screen cannot scroll and 5
			// when it can.
			if(m_isChanged && m_arrReplyInfos!=null && m_arrReplyInfos.size() > LIMITCNT)
			{
				t.setBuffer("LimitCnt", String.valueOf(LIMITCNT*2));
			}
			else
			{
				if(!m_isScroll)
				{
					t.setBuffer("LimitCnt", String.valueOf(LIMITCNT*2));
				}
				else
				{
					t.setBuffer("LimitCnt", String.valueOf(LIMITCNT));
				}
			}
			// ReplyAll=1 is sent only right after a new top-level comment in register order. The
			// flag is cleared once a row is added under that sort type.
			if(m_isReplyInsert)
			{
				t.setBuffer("ReplyAll", "1");
			}
			

			t.setBuffer("ReplyType",	m_strSortType);
			t.setBuffer("MenuId",		"04");
			t.setBuffer("UserId",		g_App.getLoginUserInfo() != null ? g_App.getLoginUserInfo().strUserId : "");
			
			t.start();
		}
	}
	
	/**
	 * Inserts a row view at nIndex, where -1 means the top. It is used for newly written comments,
	 * whose data the caller inserts at the same index in m_arrReplyInfos.
	 */
	private void addReplyItem(VillizineReplyInfo replyInfo, int nIndex)
	{
		if (replyInfo == null)
		{
			return;
		}
		
		VillizineReplyInfoLayout replyInfoLayout = new VillizineReplyInfoLayout(this, replyInfo, m_onClickListener);
		if (nIndex == -1)
		{
			m_lyReplyList.addView(replyInfoLayout, 0);
		}
		else
		{
			m_lyReplyList.addView(replyInfoLayout, nIndex);
		}
		replyInfoLayout.setTag(replyInfoLayout);
	}
	
	/***
	 * 최신순으로 등록일 순으로 정렬시 사용하는 메소드
	 */
	private void addReplyItemSort(VillizineReplyInfo replyInfo, int nIndex)
	{
		// Used while a page is applied. During a re-sort the view at nIndex is swapped for the new
		// one. Otherwise, or when nIndex lies past the existing rows, the row is appended.
		if (replyInfo == null)
		{
			return;
		}
		
		
		VillizineReplyInfoLayout replyInfoLayout = new VillizineReplyInfoLayout(this, replyInfo, m_onClickListener);
		
		if (m_isChanged && nIndex >= 0 && nIndex < m_lyReplyList.getChildCount())
		{
			m_lyReplyList.removeViewAt(nIndex);
			m_lyReplyList.addView(replyInfoLayout, nIndex);
		}
		else
		{
			m_lyReplyList.addView(replyInfoLayout);
		}
		replyInfoLayout.setTag(replyInfoLayout);
		
		// After a new comment in register order, the scroll is posted so it runs after layout and
		// fullScroll reaches the added row. The flag is then cleared.
		if (m_isReplyInsert)
		{
			if(m_strSortType != null && m_strSortType.contentEquals("1"))
			{
				m_scrview.post(new Runnable() {
                    public void run() {    
                    	m_scrview.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
				m_isReplyInsert = false;
			}
		}
	}
	/**
	 * Appending variant used for normal paging, with the same scroll-to-bottom rule after a new
	 * comment.
	 */
	private void addReplyItemSort(VillizineReplyInfo replyInfo)
    {
         if (replyInfo == null)
         {
              return;
         }
  
         VillizineReplyInfoLayout replyInfoLayout = new VillizineReplyInfoLayout(this, replyInfo, m_onClickListener);
         m_lyReplyList.addView(replyInfoLayout);  

         replyInfoLayout.setTag(replyInfoLayout);
         // 등록일순이고 댓글이 작성되었다면 스크롤을 가장 아래로 향하게 한다.
         if (m_isReplyInsert)
         {
              if(m_strSortType != null && m_strSortType.contentEquals("1"))
              {
                 m_scrview.post(new Runnable() {
                    public void run() {    
                    	m_scrview.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                m_isReplyInsert = false;
              }
         }
    }
	
	/**
	 * Handles the write-comment button. A logged-out user gets the login prompt; otherwise the
	 * apt-code and account-status checks run, and then the insert dialog opens with no parent
	 * comment.
	 */
	public void onClick(View v)
	{
		int nViewId = v.getId();
		switch (nViewId)
		{
			case R.id.imgbtn_replywrite:
				if (!g_App.isLogin())
				{
					new AlertDialog.Builder(VillizineFleaMarketDetail.this,R.style.custom_alert)
					.setTitle("로그인")
					.setMessage("로그인하셔야 댓글을 쓰실 수 있습니다. 지금 로그인하시겠어요?")
					.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							Intent intent = new Intent(VillizineFleaMarketDetail.this, VillizineUserLogin.class);
							startActivity(intent);
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.show();
					return;
				}
				
				String strAptCode     = g_App.getCurRequestAptCode();
				if(!(new VillizinePreference(m_context)).getValue("PREF_DEV_MODE", false)) 
				{
					if (strAptCode.contentEquals("1"))
					{
						VillizineUserInfo userInfo =  g_App.getLoginUserInfo();
						if (userInfo.strUserLevel.contentEquals("6"))
						{
						}
						else 
						{
							new AlertDialog.Builder(VillizineFleaMarketDetail.this, R.style.custom_alert)
							.setMessage("빌리진 가상 아파트 모드에서는 댓글쓰기를 하실수 없습니다.")
							.setPositiveButton(R.string.confirm, null)
							.show();
							return;
						}
					}
				}
				VillizineUserInfo userInfo =  g_App.getLoginUserInfo();
				if (userInfo.strUserStatus != null && userInfo.strUserStatus.contentEquals("2"))
				{
					new AlertDialog.Builder(VillizineFleaMarketDetail.this, R.style.custom_alert)
						.setMessage("해당 계정은 관리자에 의해 이용 중지된 계정입니다.\n관리사무소에 문의해 주세요.")
						.setPositiveButton(R.string.confirm, null)
						.show();
					break;
				}
				showEditReplyDlg(null, 0);
				return;
		}
	}
	
	/**
	 * Opens the comment editor with SID insert_reply (mode 0) or update_reply (mode 1), passing
	 * the reply URL and these fields to the dialog. Results are applied in the dismiss listener,
	 * and a dismiss without a reply id changes nothing.
	 */
	private void showEditReplyDlg(VillizineReplyInfo replyInfoClicked, final int nEditMode)
	{
		HashMap sendData = new HashMap<>();
		if (nEditMode == 0)
		{
			sendData.put("SID", "insert_reply");
		}
		else if (nEditMode == 1)
		{
			sendData.put("SID", "update_reply");
		}
		sendData.put("PostId", m_strPostId);
		sendData.put("MenuId", "04");
		
		final VillizineReplyEditDlg dialog = new VillizineReplyEditDlg(this, m_strReplyServiceURL, sendData,
				replyInfoClicked,
				nEditMode);
		
		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(wmlp);
		dialog.show();
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialogInterface)
			{
				VillizineReplyInfo replyInfo = dialog.getReplyInfo();
				if (replyInfo == null || replyInfo.getReplyId().contentEquals(""))
				{
					return;
				}
				
				if (nEditMode == 0)
				{
					// A reply to another comment goes after the parent's last descendant. Example
					// with depths A=0, 1, 2, B=0 and a reply to A: A is found at 0 with depth 0,
					// giving slot 1. The next two rows are deeper, so the slot moves to 3, and B's
					// depth 0 ends the scan. The reply is inserted at 3 in both the data list and
					// the views. If the parent is not loaded, nothing is added.
					String strTargetReplyRef = replyInfo.getTargetReplyRef(); // 부모 댓글 Id가 존재하면 이 값은 저장되어 있음
					if (strTargetReplyRef != null && !replyInfo.getTargetReplyRef().contentEquals(""))
					{
						int nTargetReplyDepth = -1;
						int nLastChildReplyIndex = -1;
						for (int i = 0; i < m_arrReplyInfos.size(); ++i)
						{
							VillizineReplyInfo lastChildReplyInfo = m_arrReplyInfos.get(i);
							if (lastChildReplyInfo.getReplyId().equals(replyInfo.getTargetReplyRef())) // 타켓 댓글 ID를 찾음
							{
								nTargetReplyDepth = Integer.parseInt(lastChildReplyInfo.getReplyDepth());
								nLastChildReplyIndex = i + 1;
							}
							else if (nLastChildReplyIndex == -1)
							{
								continue;
							}
							else if (Integer.parseInt(lastChildReplyInfo.getReplyDepth()) <= nTargetReplyDepth)  // 타켓 댓글보다 상위 댓글이 나오면
							{
								break;  // 타켓 댓글 ID를 찾았고 타겟 댓글의 자식 댓글들을 찾았으므로 찾기를 종료한다.
							}
							else
							{
								nLastChildReplyIndex = i + 1;
							}
						}
						if (nLastChildReplyIndex != -1)
						{
							m_arrReplyInfos.add(nLastChildReplyIndex, replyInfo);
							addReplyItem(replyInfo, nLastChildReplyIndex);
						}
					}
					else
					{
						// A top-level reply gets depth "0". In register order it belongs at the
						// end, so a fresh page is requested and scrolled to. In latest-first order
						// it goes straight to the top.
						replyInfo.setReplyDepth("0");
						//등록일순일때 댓글이 작성되었으므로 true로 변경한다.
						if(m_strSortType.contentEquals("1"))
						{
							m_isReplyInsert = true;
							setReplyList();
						}
						else
						{
							m_arrReplyInfos.add(0, replyInfo);
							addReplyItem(replyInfo, -1);
						}
					}
					// The on-screen count is incremented by one; an empty count text is left
					// alone.
					String strReplyCount = m_txtvReplyCount.getText().toString();
					if (strReplyCount != null && !strReplyCount.contentEquals(""))
					{
						int curReplyCount = Integer.parseInt(strReplyCount);
						m_txtvReplyCount.setText(Integer.toString(curReplyCount+1));
					}
				}
				else if (nEditMode == 1)
				{
						// Mode 1 redraws the row last picked in the context menu with the returned
						// contents.
						if (m_replyInfoLayoutLongClick != null)
						{
							m_replyInfoLayoutLongClick.setReplyContents(replyInfo);
						}
				}
			}
			
		});
	}
 
	/**
	 * Sends delete_reply for the given id. The result handler removes m_replyInfoLayoutLongClick,
	 * so this is reached through showReplyContextMenuDlg. Nothing is sent while a comment page is
	 * loading.
	 */
	private void deleteReply(String strReplyId)
	{
		if 
		(
				strReplyId == null ||
				strReplyId.contentEquals("")
		)
		{
			return;
		}
		
		if 
		(
				!m_strPostId.contentEquals("") &&
				!m_bLockRequest 
				
		)
		{
			startService();
			HttpEncryptCommThread t = new HttpEncryptCommThread(this, m_handlerDeleteReply);
			t.setStrPostURL(m_strReplyServiceURL);
			t.setBuffer("SID",          "delete_reply");
			t.setBuffer("ReplyId",      strReplyId);
			t.setBuffer("MenuId",		"04");
			t.start();
		}
	}
	
	/**
	 * Sends update_market_state for the post; nothing is sent while a comment page request is
	 * pending.
	 */
	private void setStatusSelled()
	{
		if 
		(
			
				!m_strPostId.contentEquals("") &&
				!m_bLockRequest 
				
		)
		{
			startService();
			HttpEncryptCommThread t = new HttpEncryptCommThread(this, m_handlerStatusSelled);
			t.setStrPostURL(m_strServiceURL);
			t.setBuffer("SID",	"update_market_state");
			t.setBuffer("PostId",m_strPostId);
			t.start();
		}
	}
	
	/**
	 * Asks the server through select_check_claimreport whether this user has already reported the
	 * post. A logged-out user gets the login prompt instead.
	 */
	private void setCheckClamimreport()
	{
		if (m_strPostId.contentEquals(""))
		{
			return;
		}
		
		if (!g_App.isLogin())
		{
			new AlertDialog.Builder(VillizineFleaMarketDetail.this,R.style.custom_alert)
				.setTitle("로그인")
				.setMessage("로그인하셔야 신고 하실 수 있습니다. 지금 로그인하시겠어요?")
				.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(VillizineFleaMarketDetail.this, VillizineUserLogin.class);
						startActivity(intent);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
			return;
		}
	 
		showWaitDialog(true, "", "");
	 
		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		HttpEncryptCommThread t = new HttpEncryptCommThread(this, m_handlerCheckClamimreport);
		t.setStrPostURL(m_strServiceURL);
		t.setBuffer("SID",  "select_check_claimreport");
		t.setBuffer("PostId", m_strPostId);
		if (g_App.isLogin())
		{
			t.setBuffer("UserId", loginUserInfo.strUserId);
		}
		t.start();
	}
	
	/**
	 * Files the report with the category and comment from the report dialog. User id, user apt
	 * code, category and comment are sent only when logged in.
	 */
	private void setClaimClamimreport()
	{
		if (m_strPostId.contentEquals(""))
		{
			return;
		}
	 
		showWaitDialog(true, "", "");
	 
		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		HttpEncryptCommThread t = new HttpEncryptCommThread(this, m_handlerClaimClamimreport);
		t.setStrPostURL(m_strServiceURL);
		t.setBuffer("SID",  "insert_claim_claimreport");
		t.setBuffer("PostId",           m_strPostId);
		t.setBuffer("AptCode",      g_App.getCurRequestAptCode());
		if (g_App.isLogin())
		{
			t.setBuffer("UserId", loginUserInfo.strUserId);
			t.setBuffer("UserAptCode", loginUserInfo.strAptCode);
			t.setBuffer("Category", strClaimreportCategory);
			t.setBuffer("Comment", strComment);
		}
		t.start();
	}
	
	/**
	 * Sends the claim state ("1" or "2" from the dialog) with the user's comment; nothing is sent
	 * while a comment page is loading. It expects a logged-in user, because loginUserInfo's fields
	 * are read directly.
	 */
	private void UpdateClaimClaimreport(String m_ClameState,String m_Comment)
	{
		if (!m_strPostId.contentEquals("") &&
				!m_bLockRequest )
		{
			mClaimreport = false;
			VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
			startService();
			HttpEncryptCommThread t = new HttpEncryptCommThread(this, m_handlerUpdateClaimClaimreport);
			t.setStrPostURL(m_strServiceURL);
			t.setBuffer("SID", "update_claim_claimreport");
			t.setBuffer("PostId", m_strPostId);
			t.setBuffer("ClameState", m_ClameState);
			t.setBuffer("UserAptCode",          loginUserInfo.strAptCode);
			t.setBuffer("UserId",          loginUserInfo.strUserId);
			t.setBuffer("Comment",          m_Comment);
			t.start();
		}
	}
	/**
	 * Non-cancellable dialog whose title, text and button label depend on state "1" or "2". The OK
	 * button sends the request but leaves the dialog open. A success ends the screen through the
	 * handler's confirm dialog, and cancel is the only way to simply close it.
	 */
	private void showUpdateClaimClaimreportDialog(final String strClameState)
	{
		 final Dialog dialog = new Dialog(m_context);
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 dialog.setContentView(R.layout.villizine_claim_claimreport_dialog);
	     dialog.setCancelable(false);
	     dialog.show();
	     TextView title					= (TextView) dialog.findViewById(R.id.title);
	     TextView textComment 			= (TextView) dialog.findViewById(R.id.txt_comment);
	     final EditText m_Comment  = (EditText) dialog.findViewById(R.id.edit_comment);
	     Button okBtn                   = (Button) dialog.findViewById(R.id.okButton);
	     Button cancelBtn               = (Button) dialog.findViewById(R.id.cancelButton);
	     
	     if(strClameState.contentEquals("1"))
	     {
	    	 title.setText(R.string.report_update);
	    	 textComment.setText(R.string.report_update_comment);
	    	 okBtn.setText(R.string.report_update_btn);
	     }
	     else if(strClameState.contentEquals("2"))
	     {
	    	 title.setText(R.string.report_delete);
	    	 textComment.setText(R.string.report_delete_comment);
	    	 okBtn.setText(R.string.report_delete_btn);
	     }
	     
	     okBtn.setOnClickListener(new View.OnClickListener() {
	 		
				@Override
				public void onClick(View v) 
				{
					String strComment = m_Comment.getText().toString();
					UpdateClaimClaimreport(strClameState,strComment);
				}
			});
	     
	     cancelBtn.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dialog.dismiss();
				}
			});
	}
	
	/**
	 * Builds the report dialog into ReportDialog, which the insert handler dismisses on success.
	 * The category spinner is filled from R.array.claimreport, and its selected position is kept
	 * in m_position.
	 */
	private void showAffilitateDialog(){
	     ReportDialog = new Dialog(m_context,R.style.RoundingAlertDialog);
	     ReportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	     ReportDialog.setContentView(R.layout.villizine_report_dialog);
	     ReportDialog.setCancelable(false);
	     ReportDialog.show();
	     final Spinner claimreport_category = (Spinner) ReportDialog.findViewById(R.id.claimreport_category);
	    

	     ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.claimreport, R.layout.layout_spinner_report);
	     adapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown);
	     claimreport_category.setAdapter(adapter);
	     claimreport_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				m_position = position;
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
	 
	 	 Button cancelButton                    = (Button) ReportDialog.findViewById(R.id.btn_cancel);
	     Button okButton                        = (Button) ReportDialog.findViewById(R.id.btn_ok);
	     final EditText mEditComment            = (EditText) ReportDialog.findViewById(R.id.edit_comment);
	     
	     okButton.setOnClickListener(new View.OnClickListener() 
	     {	 
				@Override
				public void onClick(View v) 
				{
					String strSelect = (String) claimreport_category.getSelectedItem();
					
					if(strSelect != null && !strSelect.contentEquals(""))
					{
						// Code "0" means no reason was chosen, and code "99" requires a comment.
						// The code is stored only when the user confirms, so backing out of the
						// confirmation changes nothing.
						String strCode=GlobalVar.ClaimReportCategory.getCode(strSelect, getResources().getStringArray(R.array.claimreport), m_position);
						if(strCode.contentEquals("0"))
						{
							showToast("신고사유를 선택해 주세요.");
							return;
						} 
						if(strCode.contentEquals("99"))
						{
							strComment = mEditComment.getText().toString();
							if(strComment.contentEquals("") || strComment == null)
							{
								showToast("신고사유를 작성해 주세요.");
								return;
							}
						}
	
						new AlertDialog.Builder(VillizineFleaMarketDetail.this,R.style.custom_alert)
							.setTitle("신고 신청")
							.setMessage("신고 하시겠습니까?")
							.setPositiveButton(R.string.positive_button,new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
									strClaimreportCategory = strCode;
									setClaimClamimreport();
									
								}
							})
							.setNegativeButton(R.string.negative_button,null)
							.show();
					}
				}
			});
	     cancelButton.setOnClickListener(new View.OnClickListener() 
	 		{
				@Override
				public void onClick(View v) {
					ReportDialog.dismiss();
				}
	 		});
	}
	
	/**
	 * Works out which menu buttons to show. Edit appears only for the comment's own author. Delete
	 * appears for level "6", for level "5" when the user's apt code equals the current one, and
	 * otherwise for the author. A missing id or apt code returns without opening the menu.
	 */
	private void showReplyContextMenuDlg(VillizineReplyInfo replyInfoLongClicked, VillizineReplyInfoLayout replyInfoLayoutLongClicked)
	{
		if (replyInfoLongClicked == null)
		{
			return;
		}
		String strUserId = replyInfoLongClicked.getUserId();
		if (strUserId == null || strUserId.contentEquals(""))
		{
			return;
		}
		
		String strCurrentAptCode = g_App.getCurRequestAptCode();
		if (strCurrentAptCode == null || strCurrentAptCode.contentEquals(""))
		{
			return;
		}
		
		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if (userInfo.strUserId == null || userInfo.strUserId.contentEquals(""))
		{
			return;
		}
		boolean bShowEditMenu = userInfo.strUserId.contentEquals(strUserId);
		boolean bShowDeletionMenu = false;
		// 최고관리자이거나, 단지관리자이면서 로그인한 사람의 아파트코드와 현재 아파트코드가 동일하다면 삭제 권한을 준다.
		if (userInfo.strUserLevel.contentEquals("6"))
		{
			bShowDeletionMenu = true;
		}
		else
		{
			if (userInfo.strUserLevel.contentEquals("5"))
			{
				if (userInfo.strAptCode.contentEquals(strCurrentAptCode))
				{
					bShowDeletionMenu = true;
				}
				else
				{
					bShowDeletionMenu = bShowEditMenu;
				}
			}
			else
			{
				bShowDeletionMenu = bShowEditMenu;
			}
		}
		// Stored before the dialog opens, because the delete handler and the edit dialog's dismiss
		// listener act on this row later.
		m_replyInfoLayoutLongClick = replyInfoLayoutLongClicked;
		final VillizineReplyContextMenuDlg dialog = new VillizineReplyContextMenuDlg(this, replyInfoLongClicked);
		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(wmlp);
		dialog.showButtonEdit(bShowEditMenu);
		dialog.showButtonDelete(bShowDeletionMenu);
		dialog.show();
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialogInterface)
			{
				VillizineReplyInfo clickedReplyInfo = dialog.getReplyInfo();
				if (clickedReplyInfo == null || clickedReplyInfo.getReplyId().contentEquals(""))
				{
					return;
				}
				
				// Result 1 asks for confirmation and then deletes, 2 opens the editor in update
				// mode, and 0 copies the text; any other result does nothing.
				int nResult = dialog.getResult();
				if (nResult == 1)    // 삭제
				{
					final String strReplyId = clickedReplyInfo.getReplyId();
					if (strReplyId == null || strReplyId.contentEquals(""))
					{
						return;
					}
					
					new AlertDialog.Builder(m_context,R.style.custom_alert)
						.setTitle("댓글 삭제")
						.setMessage("댓글을 삭제하시겠습니까?")
						.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								deleteReply(strReplyId);
							}
						})
						.setNegativeButton(R.string.negative_button, null)
						.show();
				}
				else if (nResult == 2)    // 수정
				{
					String strReplyId = clickedReplyInfo.getReplyId();
					if (strReplyId == null || strReplyId.contentEquals(""))
					{
						return;
					}
					showEditReplyDlg(clickedReplyInfo, 1);
				}
				else if (nResult == 0)    // 복사
				{
					String strReplyContents = clickedReplyInfo.getContents();
					if (strReplyContents == null || strReplyContents.contentEquals(""))
					{
						return;
					}
		 
					VillizineClipboardManager clipboardManager = new VillizineClipboardManager();
					clipboardManager.copyToClipboard(m_context, strReplyContents);
					showToast("복사되었습니다.");
				}
			}
		});
	}
	
	/**
	 * Only request code 800 is handled, and only the first grant result is checked. Either way a
	 * toast tells the user to retry the image download or that it cannot run.
	 */
	@Override
	public void onRequestPermissionsResult(int nReqCode, String[] strPermissions, int[] nGrantResults)
	{
		switch (nReqCode)
		{
		case 800:
			if ((nGrantResults.length > 0) && (nGrantResults[0] == PackageManager.PERMISSION_GRANTED))
			{
				showToast("권한 설정되었습니다. 이미지 다운로드를 다시 시도해주세요.");
			}
			else
			{
				showToast("권한이 거절되어 이미지 다운로드를 할 수 없습니다.");
			}
			break;
		}
	}
}
