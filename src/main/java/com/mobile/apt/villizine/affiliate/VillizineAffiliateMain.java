/*
 * Shows the apartment affiliation application as a swipeable pager. Its last page either returns
 * straight to the main screen or starts it after a confirmation, depending on the NO_AFFILIATE
 * extra. On init it builds an empty row list and adapter, then, for a logged-in user, posts a
 * select_affiliate request; m_handler fills the shared list with community and apartment code
 * pairs and rebuilds the adapter. The adapter's okButton leads to sendAffiliate, which validates
 * the grade and phone typed into the pages, asks for confirmation and posts insert_affiliate,
 * after which m_handlerInsert reports the outcome and finishes the activity on success.
 * m_bLockListView keeps a new request from starting while the lookup is pending.
 */
package com.mobile.apt.villizine.affiliate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

// 아파트 제휴신청 안내 화면
public class VillizineAffiliateMain extends BaseActivity{
	
	private static final String TAG = "VillizineAffiliateMain";
	
	// 버튼
	private static String STR_GOVILLIZINEMAIN = "빌리진아이 시작하기";
	/**
	 * Together with the label above, this doubles as a key: GoVillizineMain compares the button
	 * text against both by content to choose between leaving directly and confirming first.
	 */
	private static String STR_CANCEL = "닫기";

	// 상태
	private boolean m_bNoSplash = false;
	/**
	 * When true, the last page's button reads STR_CANCEL and leaves without a prompt; otherwise it
	 * asks before starting the main screen.
	 */
	private boolean m_bNoAffiliate = false;
	
	// 화면
	private LinearLayout m_lyMain;
	private ViewPager m_viewPager;
	private CircleIndicator m_indicator; // 페이지 인디케이터
	private Button m_btn_Next; // 다음 버튼
	private VillizineAffiliateViewPagerAdapter m_viewPagerAdapter; // 뷰페이저 어댑터
	
	VillizinePreference m_preference;
	
	// 데이터
	private ArrayList<VillizineAffiliateAdminInfo> m_rowitem = null;
	/**
	 * Filled by getAffiliateAptInfo and read by insertAffiliateAptInfo, with the confirm dialog in
	 * between, so it holds the values validated just before that dialog was shown.
	 */
	private VillizineAffiliateAdminInfo mVillizineRowItem; // 제휴신청 정보
	
	private String strUserPhoneNumber; // 사용자 전화번호
	/**
	 * Set when the lookup request starts and cleared when m_handler gets any reply; both request
	 * methods return early while it is set, but the insert request never sets it itself.
	 */
	private boolean m_bLockListView; // View 락

	private boolean m_goMain = false; // 메인으로 이동 
	/**
	 * Never null once onCreate has run; onPageSelected shows it on the last page and
	 * GoVillizineMain matches it against the two labels.
	 */
	private String m_ButtonText = null;
	
	@Override
	protected void onRegisterHandler(){
		m_lyMain = (LinearLayout)findViewById(R.id.ly_main);
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
		m_viewPager = (ViewPager) findViewById(R.id.viewpager_affiliate_main);
		m_indicator = (CircleIndicator) findViewById(R.id.ci_indicator);
        m_btn_Next = (Button) findViewById(R.id.btn_next);
	}
	
	@Override
	protected void onInitTopHeaderLayout(){
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		// titleSize serves only as a guard: a negative conversion skips hiding the left button and
		// the custom-title change.
		int titleSize = NumberUtility.getDpToPixel(this, 28);
		if(titleSize < 0)
			return;		
		topHeaderLayout.setLeftButtonDefaultSetting(false);
		Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
		if(btnLeft != null)
			btnLeft.setVisibility(View.GONE);
		
		topHeaderLayout.setCustomTitle(false);
	}
	
	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_affiliate_item;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Both extras default to false when missing, so a plain launch shows STR_GOVILLIZINEMAIN
		// on the last page and confirms before leaving.
		Intent intent = getIntent();
		if(intent != null)
		{
			m_bNoSplash = intent.getBooleanExtra("NO_SPLASH", false); // 스플래시 화면 표시 여부
			m_bNoAffiliate = intent.getBooleanExtra("NO_AFFILIATE", false); // 부모공동체 선택 화면 표시 여부
		}

		if (m_bNoAffiliate) {
			m_ButtonText = STR_CANCEL;
		} else {
			m_ButtonText = STR_GOVILLIZINEMAIN;
		}
		
		super.onCreate(savedInstanceState);
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    }

	@Override
	protected void onInit() {
		// 리스트
		m_rowitem = new ArrayList<VillizineAffiliateAdminInfo>();
		m_rowitem.clear();

		// 초기화
		m_bLockListView = false;
		mVillizineRowItem = new VillizineAffiliateAdminInfo();
		
		// 데이터
		if (g_App.isLogin()) {			
			VillizineUserInfo info = g_App.getLoginUserInfo();	
			strUserPhoneNumber = info.strUserPhoneNumber;
		} else {						     
			strUserPhoneNumber = g_App.getThisPhoneNumber();
		}

		// 뷰페이저 어댑터
		m_viewPagerAdapter = new VillizineAffiliateViewPagerAdapter(VillizineAffiliateMain.this,
				m_rowitem, onClickListener2, strUserPhoneNumber);
		
		// The first adapter starts over the empty list; the indicator is bound to the pager here,
		// before any server rows arrive.
		m_viewPager.setAdapter(m_viewPagerAdapter);
		m_indicator.setViewPager(m_viewPager);
		
		m_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
	        @Override
	        public void onPageSelected(int nIndex) {
	            // Page 4 is the last page. Only reaching it sets m_goMain, which switches the Next
	            // button from paging to leaving. Pages 0 to 3 clear the flag again, so swiping back
	            // from page 4 restores paging.
	            switch (nIndex) {
	                case 0:
	                    m_btn_Next.setText(R.string.strNext);
	                    m_goMain = false;
	                    break;

	                case 1:
	                    m_btn_Next.setText(R.string.strNext);
	                    m_goMain = false;
	                    break;

	                case 2:
	                	m_btn_Next.setText(R.string.strNext);
	                	m_goMain = false;
	                    break;

	                case 3:
	                	m_btn_Next.setText(R.string.strNext);
	                	m_goMain = false;
	                    break;

	                // Indices above 4 match no case and leave both the label and the flag as they
	                // were.
	                case 4:
	                	m_btn_Next.setText(m_ButtonText);
	                	m_goMain = true;
	                    break;
	                   
	            }
	        }
	        @Override
	        public void onPageScrolled(int arg0, float arg1, int arg2) {
	        }

	        @Override
	        public void onPageScrollStateChanged(int arg0) {

	        }

	    });
		
		// One listener serves every page: it pages forward or leaves depending on m_goMain at the
		// moment of the click.
		m_btn_Next.setOnClickListener(m_OnclickListener);
		
		// The lookup runs last, after the pager, page listener and button are wired, so m_handler
		// finds the pager ready when it replaces the adapter.
		NoAffiliateAptItems();
		
	} 

	/**
	 * Given to each adapter; only a click on a view with id okButton starts the application, and
	 * other ids are ignored.
	 */
	View.OnClickListener onClickListener2 = new View.OnClickListener()
	{
		public void onClick(View v) {
			int btn = v.getId();
				
			if(btn == R.id.okButton)
				sendAffiliate();
		}
	};
	
	// 다음 버튼 이벤트 리스너
	View.OnClickListener m_OnclickListener = new View.OnClickListener()
	{
		public void onClick(View v){
			if (m_goMain) {
				GoVillizineMain(v, m_ButtonText);
			} else {
				ClickNext(v);
			}
		}
	};

	// 서버의 제휴 정보 조회 결과 처리
	Handler m_handler = new Handler() {
		// Bound to the thread that created the activity. It closes the wait dialog and releases
		// the lock for every reply, failures included, so a failed lookup does not leave further
		// requests blocked.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			showWaitDialog(false, "", "");
			m_bLockListView = false;
		
			// 0. 핸들러 데이터 및 Bundle 유효성 체크
			Bundle data = msg.getData();
			if(data == null)
				return;
			// 0-1. 네트워크 체크
			String strNetWork = data.getString("NETWORK");
			// A NONE network flag ends here with a toast, before any result is read.
			if(strNetWork != null && strNetWork.contentEquals("NONE")){
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			// 1. 결과값 체크
			String strResult = data.getString("RESULT");
			if(strResult == null || strResult.contentEquals("SUCCESS") == false){
				String strErrMsg = data.getString("ERRMSG");

				VillizineAlertDialog.showCustomAlertDialog(VillizineAffiliateMain.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
				return;
			}
		
			// 2. 개수 체크
			String strRestCount = data.getString("REST_COUNT");
			// REST_COUNT only has to be present and non-empty; its value is never used.
			if(strRestCount == null || strRestCount.contentEquals(""))
				return;
			String strRowCount = data.getString("ROW_COUNT");
			if(strRowCount == null || strRowCount.contentEquals(""))
				return;
			String strColCount = data.getString("COL_COUNT");
			if(strColCount == null || strColCount.contentEquals(""))
				return;
			
			int nRowCount = Integer.parseInt(strRowCount); 
			if(nRowCount <= 0)
				return;
		
			int nColCount = Integer.parseInt(strColCount);
			// Only exactly two columns pass, matching the pairs read below; a count of 1 or 3
			// stops here.
			if(nColCount <= 0 || nColCount != 2) // 컬럼은 2개입니다.
				return;
		
			// 3. 자료 구성
			ArrayList<String> data_List = data.getStringArrayList("DATA");
			if(data_List == null || data_List.size() <= 0)
				return;

			// Walks the flat list two entries at a time with pre-increments. For a list of 4, i
			// starts at -1 and reads indexes 0 and 1, then from 1 reads 2 and 3, then stops
			// because 3 is not below 3.
			for(int i = -1; i < data_List.size() - 1; )
			{
				String strUserCommunity = data_List.get(++i); // 커뮤니티
				String strUserApt = data_List.get(++i); // 아파트코드
				m_rowitem.add(new VillizineAffiliateAdminInfo(strUserCommunity, strUserApt));
			
				// The adapter is rebuilt after each pair, so with two pairs the pager gets two new
				// adapters, the last one showing both rows.
				setNoAffiliateAptInfo(m_rowitem);
			}
		}
	};
	
	// 미등록 아파트정보 요청
	private void NoAffiliateAptItems() {
		
		// 0. 리스트 View가 lock중이면 return
		if(m_bLockListView)
			return;
		
		// 1. 유효성 체크
		VillizineUserInfo info = g_App.getLoginUserInfo();
		if(info == null || g_App.isLogin() == false)
			return;
		
		m_bLockListView = true;
		showWaitDialog(true, "", "");
		
		// 2. 서버에 전송할 URL 구성
		String strWASRoot = g_App.getWAS_ROOT();
		String strUrl = strWASRoot + "apt_affiliate.jsp";
		
		// 3. 전송
		HttpEncryptCommThread thread = new HttpEncryptCommThread(VillizineAffiliateMain.this, m_handler);
		thread.setStrPostURL(strUrl);
		thread.setBuffer("SID", "select_affiliate");
		thread.setBuffer("AptCode", info.strAptCode);
		
		thread.start();
	}

	// 리스트 데이터 등록
	private void setNoAffiliateAptInfo(ArrayList<VillizineAffiliateAdminInfo> m_Rowitem) {
		
		// Only the empty check uses the parameter; the new adapter is built over the field
		// m_rowitem, which is the same list when called from m_handler.
		if(m_Rowitem.size() == 0)
			return;
		
		m_viewPagerAdapter = new VillizineAffiliateViewPagerAdapter(VillizineAffiliateMain.this,
				m_rowitem, onClickListener2, strUserPhoneNumber);

		m_viewPager.setAdapter(m_viewPagerAdapter);
	}
	
	// 제휴신청
	private void sendAffiliate() {
		
		// Validation failures stop before the dialog, each with its own toast, or with nothing
		// shown when the login has no user id.
		if ( getAffiliateAptInfo() == false) // 데이터 가져오기
			return;
		
		AlertDialog.Builder alert = new AlertDialog.Builder(m_context, R.style.custom_alert);
		alert.setTitle("제휴신청");
		alert.setMessage("제휴신청 하기는 빌리진아이 회원가입 기능이 아닌,"
						+ " 아파트 제휴신청 기능입니다. \n\n"
						+ "빌리진아이 제휴신청을 하시겠습니까?");
		alert.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button sends; cancel just closes the dialog and leaves
						// mVillizineRowItem as it was filled.
						insertAffiliateAptInfo();
					}
				});
		alert.setNegativeButton(R.string.cancel, null);
		
		alert.show(); 
	}
	
	// 사용자 변경데이터 가져오기
	private Boolean getAffiliateAptInfo() {
		
		// Grade and phone are read from the current adapter, which is the one last set by
		// setNoAffiliateAptInfo once rows have arrived.
		String strUserGrade  = m_viewPagerAdapter.getChkGrade();
		if(strUserGrade == null || strUserGrade.contentEquals("")) {
			showToast("사용자 정보를 선택해 주세요.");
			return false;
		}
	
		String strUserPhone = m_viewPagerAdapter.getUserPhoneNumber();
		if(strUserPhone == null || strUserPhone.contentEquals("")) {		
			showToast("연락처를 입력해 주세요.");
		return false;
	    }
		
		// 저장된 사용자 아이디 및 아파트코드
		VillizineUserInfo info = g_App.getLoginUserInfo();
		// A missing user id fails with no toast, so the tap appears to do nothing.
		if(info == null || info.strUserId == null || info.strUserId.contentEquals(""))
			return false;
		
		VillizineAffiliateAdminInfo rowItem = new VillizineAffiliateAdminInfo();
		rowItem.setM_strUserGrade(strUserGrade); // 사용자 구분
		rowItem.setM_strUserPhone(strUserPhone); // 사용자 핸드폰
		// Apartment code and name come from the login info, not from the rows loaded by the
		// lookup.
		rowItem.setM_strAptCode(info.strAptCode); // 사용자 APT코드 
		rowItem.setM_strUserAptName(info.strAptName); // 사용자 APT명 
		
		mVillizineRowItem = rowItem;
	
		return true;
	}
	
	// 사용자 변경데이터 저장하기
	private void insertAffiliateAptInfo() {

		// 0. 리스트 View가 lock중이면 return
		if(m_bLockListView)
			return;
		
		// 1. 서버에 전송할 URL 구성
		String strWASRoot = g_App.getWAS_ROOT();
		// Uses the same endpoint as the lookup and differs only in SID and fields; unlike the
		// lookup, it neither sets the lock nor shows a wait dialog.
		String strUrl = strWASRoot + "apt_affiliate.jsp";
				
		// 2. 전송
		HttpEncryptCommThread thread = new HttpEncryptCommThread(VillizineAffiliateMain.this, m_handlerInsert);
		thread.setStrPostURL(strUrl);
		thread.setBuffer("SID", "insert_affiliate"); 
		thread.setBuffer("AptCode", mVillizineRowItem.getM_strAptCode()); // 아파트코드
		thread.setBuffer("AptName", mVillizineRowItem.getM_strUserAptName()); // 아파트명
		thread.setBuffer("UserGrade", mVillizineRowItem.getM_strUserGrade()); // 사용자 구분 
		thread.setBuffer("UserPhone", mVillizineRowItem.getM_strUserPhone()); // 사용자 핸드폰
		
		thread.start();		
	}
	
	// 서버에서 제휴신청 저장 성공하면
	Handler m_handlerInsert = new Handler() {
		// The checks mirror m_handler, except that a missing network returns without a toast,
		// REST_COUNT is not required and any positive column count passes.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
									
			// 0. 핸들러 데이터 및 Bundle 유효성 체크
			Bundle data = msg.getData();
			if(data == null)
				return;		
			
			// 0-1. 네트워크 체크
			String strNetWork = data.getString("NETWORK");
			if(strNetWork != null && strNetWork.contentEquals("NONE")){
				return;
			}
					
			// 1. 결과값 체크
			String strResult = data.getString("RESULT");
			if(strResult == null || strResult.contentEquals("SUCCESS") == false){
				String strErrMsg = data.getString("ERRMSG");				
				VillizineAlertDialog.showCustomAlertDialog(VillizineAffiliateMain.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
										
				return;
			}
								
			// 2. 개수 체크
			String strRowCount = data.getString("ROW_COUNT");
			if(strRowCount == null || strRowCount.contentEquals(""))
				return;
			String strColCount = data.getString("COL_COUNT");
			if(strColCount == null || strColCount.contentEquals(""))
				return;
					
			int nRowCount = Integer.parseInt(strRowCount); 
			if(nRowCount <= 0)
				return;

			int nColCount = Integer.parseInt(strColCount);
			if(nColCount <= 0)
				return;
				
			// 3. 자료 구성
			ArrayList<String> data_List = data.getStringArrayList("DATA");
			if(data_List == null || data_List.size() <= 0)
				return;
	
			// Every branch leaves the loop, so only the first DATA entry decides: "0" gives the
			// (01) toast, "1" shows the success dialog, and any other value is shown in the
			// failure toast.
			for(int i = 0; i < data_List.size(); i++) {

				String rowID = data_List.get(i);
				
				if (rowID.contentEquals("0"))
				{
					showToast("제휴신청 접수 실패하였습니다.(01)");
					return;
				}
				else if (rowID.contentEquals("1"))
				{ 
					AlertDialog.Builder alert = new AlertDialog.Builder(m_context, R.style.custom_alert);

					alert.setTitle("제휴신청 접수 완료");
					alert.setMessage("빌리진아이 제휴신청이 접수되었습니다.");

					alert.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which){
							// The grade and phone typed into the adapter are cleared before the
							// activity closes.
							clearAffiliateAptInfoData();
							finish();
						}
					});
					alert.show();
					break;
				} 
				else
				{ 
					showToast("제휴신청 접수 실패하였습니다.\n" + rowID);
					return;
				} 				
			}
		}
	};

	// 입력 데이터 초기화
	private void clearAffiliateAptInfoData() {
		m_viewPagerAdapter.initWriteData();
	}
	
	// 다음 버튼 이벤트 
	private void ClickNext(View v) {
    	int nCurrentFragment = m_viewPager.getCurrentItem();
        // Moves one page forward with smooth scrolling; reaching the last page fires
        // onPageSelected, which switches the button to leaving.
        m_viewPager.setCurrentItem(nCurrentFragment + 1, true);
	}
	
	// 빌리진아이로 이동 
	private void GoVillizineMain(View v, String m_ButtonText) {

		// The parameter shadows the field, and a label matching neither constant does nothing.
		if (m_ButtonText.contentEquals(STR_CANCEL)) {
			Intent intent = new Intent(VillizineAffiliateMain.this, VillizineMain.class);
			// CLEAR_TOP brings back an existing VillizineMain in the task by clearing the
			// activities above it, and finish removes this screen as well.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("NO_SPLASH", true); // 스플래시 화면 생략
			startActivity(intent);
			
			finish();			
			
		} else if (m_ButtonText.contentEquals(STR_GOVILLIZINEMAIN)) {
		
			// This path asks first and opens the main screen only on the positive button; cancel
			// keeps the user on the last page.
			AlertDialog.Builder alert = new AlertDialog.Builder(VillizineAffiliateMain.this, R.style.custom_alert);
			alert.setMessage("제휴신청을 하지 않고, 빌리진아이를 시작하시겠습니까?");
			alert.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which){
				Intent intent = new Intent(VillizineAffiliateMain.this, VillizineMain.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("NO_SPLASH", true); // 스플래시 화면 생략
				startActivity(intent);
				
				finish();
				}
			});
			alert.setNegativeButton(R.string.cancel, null);
			alert.show();	
		}	
	}
}
