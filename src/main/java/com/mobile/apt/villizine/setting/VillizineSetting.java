/*
 * Builds a settings screen of version information, push-notification toggles and policy links,
 * then refreshes the toggles from the server each time the activity resumes. initLayout, run from
 * onInit, adds rows to m_lySettings either directly or inside boxed groups. The boxes are opened
 * with beginGroup and closed with endGroup, which share m_currentContainer and a stack of earlier
 * containers. Each row with a non-empty DB request code is registered in m_mapSettingInfos.
 * onResume sends a select_push_userinfo request, and m_handlerSetInfo reads the reply list by
 * position, sets each registered toggle through setCheck, and can hide the parking group for one
 * option value.
 */
package com.mobile.apt.villizine.setting;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.model.ToggleableView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineCompanyInfo;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class VillizineSetting extends BaseActivity {

	// 보내는 코드
	public static final String PUSH_NOT_ACTION     			= "01"; 
	/**
	 * These codes are matched against the DB request codes registered in m_mapSettingInfos, so
	 * setCheck and the other lookups find a row only when a row was added with the same code.
	 */
	public static final String PUSH_SILENT		    		= "00"; // 푸시 조용히 받기
	public static final String PUSH_ALL			   			= "ALL"; // 전체에게 발송 
	public static final String PUSH_APTNOTICE_NEW		    = "0"; //아파트 소식 새글
	public static final String PUSH_VOTE        	    	= "3"; //모바일 투표 안내
	public static final String PUSH_LIVINGPOST              = "5"; //생활에 플러스
	public static final String PUSH_LIVINGPOST_LIST         = "51"; //생활정보 글 리스트에서 푸시 on/off.
	public static final String PUSH_CSNOTICE_APT			= "61"; //우리아파트 고객센터 문의글	

	public static final String PUSH_DELIVERY_NEW			= "1"; //음식배달 예약 접수
	public static final String PUSH_MONEY_NEW				= "4"; //입주민 혜택몰 결제완료 주문, 예약 접수

	public static final String PUSH_FLEAMARKET_NEW			= "21"; //벼룩시장 새글
	public static final String PUSH_FLEAMARKET_REPLY		= "2"; //벼룩시장 댓글
	
	public static final String PUSH_NEIGHBORHOOD_LIST		= "71"; //도란도란 목록
	public static final String PUSH_NEIGHBORHOOD_NEWPOST	= "72"; //도란도란 새글
	public static final String PUSH_NEIGHBORHOOD_REPLY      = "7"; //도란도란 댓글

	public static final String PUSH_PARKING_COMPANY         = "91"; //주차 용역회사
	public static final String PUSH_PARKING_INOUT 			= "92"; //세대차량 입출차 통보
	public static final String PUSH_VISIT_INOUT 			= "93"; //방문차량 입출차 통보
		
	public static final String PUSH_SYSNOTICE			   	= "97"; // 시스템공지 
	public static final String PUSH_RESERVATION_MOVING		= "96"; // 이사예약 
	public static final String PUSH_HISTORY         		= "95"; //알림내역
	public static final String PUSH_AFFILIATE			 	= "62"; // 제휴업체 공지
	public static final String PUSH_FIREINSPECTION			= "64"; // 소화기관리대장
	public static final String PUSH_SMARTDOOR				= "63"; // 스마트 BLE/도어록
	public static final String PUSH_CSNOTICE		        = "6"; //고객센터 문의
	public static final String PUSH_ANNOUNCE_MESSAGE 		= "99"; // 고객센터 공지(입주민안내)
	public static final String PUSH_RESIDENT_NOTICE 		= "98"; // 입주민공지
	public static final String PUSH_MORE_WISE				= "MORE_WISE"; // 슬기로운아파트생활 전체
	/**
	 * PUSH_DOGBEAUTYCARE and PUSH_DOGBEAUTY share "81", and PUSH_LAUNDRY and PUSH_VZ_LAUNDRY share
	 * "41". Lookups go by value, so each pair addresses the same row.
	 */
	public static final String PUSH_DOGBEAUTYCARE 			= "81"; // 반려견
	public static final String PUSH_FURNITURECARE			= "46"; // 가구케어
	public static final String PUSH_PLUMBINGCARE			= "47"; // 배관케어
	public static final String PUSH_PETCARE 				= "42"; // 펫케어
	public static final String PUSH_CARWASH					= "43"; // 방문세차
	public static final String PUSH_PARKING				    = "9"; // 방문차량알림
	public static final String PUSH_HOUSECLEANING			= "48"; // 입주청소
	public static final String PUSH_HOUSEREPAIR				= "45"; // 집수리
	public static final String PUSH_RECL					= "44"; // 헌옷수거
	public static final String PUSH_LAUNDRY 				= "41";	// 빨래수거/배달
	public static final String PUSH_SHOPPINGMALL			= "89";	// 입주민 혜택몰
	public static final String PUSH_COMMUNITY				= "49";	// 우리동네플레이스(글쓰기)
	public static final String PUSH_PLACE					= "10";	// 우리동네플레이스(알림)
	/**
	 * Shares "51" with PUSH_LIVINGPOST_LIST, so both constants resolve to the same entry in
	 * m_mapSettingInfos.
	 */
	public static final String PUSH_FURNITUREREPAIR			= "51";	// 가구수리
	public static final String PUSH_DOGBEAUTY				= "81";	// 반려견
	public static final String PUSH_DOGBEAUTY_QUESTION		= "83";	// 반려견 문의 답글
	public static final String PUSH_DOGBEAUTY_USER			= "82";	// 반려견 문의
	public static final String PUSH_ADVERTISEMENT			= "94";	// 광고(공고)
	public static final String PUSH_PLACE_DETAIL			= "11";	// 우리동네플레이스 상세
	public static final String PUSH_PLACE_PAYMENT			= "12";	// 우리동네플레이스 결제요청
	
	public static final String PUSH_VZ_LAUNDRY				= "41";	//고객관리-빨래수거/배달

	private boolean m_bLockRequest;

	private String m_strServiceURL;

	protected LinearLayout m_lySettings = null;
	/**
	 * Holds the container that was current before each open beginGroup, and endGroup restores from
	 * it. A top-level group pushes null, because m_currentContainer starts out null.
	 */
	private final Stack<LinearLayout> m_containerStack = new Stack<>();
	/**
	 * The layout that new rows are appended to. Null means rows go straight into m_lySettings.
	 */
	private LinearLayout m_currentContainer;

	/**
	 * Maps a group key to that group's outermost box, leading blank included, so setGroupVisible
	 * can hide the whole block. A key passed to beginGroup again replaces the earlier entry.
	 */
	private final Map<String, View> m_groupRoots = new HashMap<>();
	/**
	 * Results of isMustUpdate. initLayout treats MUST and RECOMMEND the same way and only tags the
	 * version text for DONTNEED.
	 */
	private static final int UPDATE_MUST = 0;
	private static final int UPDATE_RECOMMEND = 1;
	private static final int UPDATE_DONTNEED = 2;
	
	/**
	 * Maps a DB request code to the row layout built for it. A later row with the same code
	 * replaces the earlier one, so only the last such row is reachable by setCheck.
	 */
	private HashMap<String, VillizineSettingInfoLayout> m_mapSettingInfos 	= new HashMap<String, VillizineSettingInfoLayout>();
	/**
	 * Containers created by getOrCreateGroupContainer, keyed by group key. Later calls with the
	 * same key reuse the container.
	 */
	private final Map<String, LinearLayout> m_groupContainers = new HashMap<>();

	@Override
	protected void onRegisterHandler() {
		// initLayout and the addBlank(int) and addLine helpers write into m_lySettings directly,
		// so it has to be bound here before those run.
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
		m_lySettings = (LinearLayout)findViewById(R.id.ly_settings);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		
		TopHeaderLayout thlTop = getTopHeaderLayout();
		// If there is no header, or the 28dp height converts to a negative pixel value, the header
		// is left as it is.
		if (thlTop == null) return;
		
		int element_height = NumberUtility.getDpToPixel(this, 28);
		if (element_height < 0) return;
		
		thlTop.setLeftButtonDefaultSetting(false);
		//이전버튼
		final Button btnPrev = (Button) thlTop.findViewById(R.id.btn_left);
		if (btnPrev != null) {
			
			btnPrev.setText(R.string.prev);
			btnPrev.setPadding(4, 0, 0, 0);
			btnPrev.setBackgroundResource(android.R.color.transparent);		
			btnPrev.setTextColor(Color.parseColor("#666666"));
			btnPrev.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
			btnPrev.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// The click goes to m_onClickListener, which closes the activity for R.id.btn_left.
			btnPrev.setOnClickListener(m_onClickListener);
			btnPrev.setGravity(Gravity.CENTER_VERTICAL);
			
			// The button wraps its text width, is 28dp tall, and is pinned to the left edge of the
			// header's RelativeLayout.
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, element_height);
			rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnPrev.setLayoutParams(rp);
		}

		thlTop.setCustomTitle(true);
		thlTop.setCustomTitleTextResource(R.string.setting);
	}

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_setting;
	}

	@Override
	protected void onInit() {
		// setSettingInfo posts to this URL, so it must be set before the first onResume request is
		// sent.
		m_strServiceURL  = g_App.getWAS_ROOT()+"apt_userinfo.jsp";

		//-- 리스트에 설정할 기본 항목들 추가
		initLayout();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The stored push settings are requested again on every resume, so the toggles reflect the
		// server state each time the screen returns to the front.
		setSettingInfo();
	}

	//------------------------------------------------------------------------------
	// main 레이아웃 초기화 
	// 항목 타입: 0 제목, 1 텍스트, 3 클래스 이동, 4 웹뷰, 7 체크박스, 8 그룹 제목
	//------------------------------------------------------------------------------
	protected void initLayout() {
		// True only when the user's multi-account flag is exactly "0". It is passed to the toggles
		// of the first four groups, while the WISE group passes true for both flags.
		boolean bSingleAptMode = g_App.getLoginUserInfo().strIsMultiAccounts.contentEquals("0");
		boolean bFirst = true; // 미설정정보
		
		String strContentUrl;

		//-- 앱 버전
		addBlank();
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_CATEGORY, "앱 버전"));
		String strVersion = g_App.getAppVersion(this);
		// For example, local "1.2.3" against store "1.2.5" gives UPDATE_RECOMMEND, so the plain
		// version is shown. A missing or short version gives UPDATE_DONTNEED, which shows the
		// "latest version" suffix.
		int nResult = isMustUpdate(g_App.getAppVersion(this), g_App.getStoreVersion());
		if (nResult == UPDATE_MUST || nResult == UPDATE_RECOMMEND)
			strVersion = g_App.getAppVersion(this);
		else
			strVersion = g_App.getAppVersion(this) + " (최신 버전 사용중)";

		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TEXT, strVersion));

		addBlank();
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_CATEGORY, "알림 설정"));

		// 아파트소식
		beginGroup("");
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON, "아파트 소식 새글", "알림을 받습니다.", "알림을 받지 않습니다.", "use_push_aptnotice", "0",bFirst, bSingleAptMode));
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON, "모바일 투표 안내", "알림을 받습니다.", "알림을 받지 않습니다.", "use_push_vote", "3", bFirst, bSingleAptMode));
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON, "생활에 플러스", "알림을 받습니다.", "알림을 받지 않습니다.", "5", "5", bFirst, bSingleAptMode));

		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		// The customer-center inquiry row exists only for user level "5". For other users
		// setCheck(PUSH_CSNOTICE_APT, …) finds no row and does nothing.
		if (loginUserInfo != null) {
			if (	loginUserInfo.strUserLevel != null
					&& !loginUserInfo.strUserLevel.contentEquals("") ) {
				
				//사용자 레벨 5에게만 노출되는 푸시 항목
				if (loginUserInfo.strUserLevel.contentEquals("5")) {
					addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON
									, "우리아파트 고객센터 문의글"
									, "우리아파트 고객센터 문의글 알림을 받습니다."
									, "우리아파트 고객센터 문의글 알림을 받지 않습니다."
									, "use_push_csnoticeapt", "61", bFirst, bSingleAptMode));
				}
			}
		}
		
		// Every beginGroup here is paired with endGroup before the next group or top-level row, so
		// the following blank and category rows land in m_lySettings.
		endGroup();

		// 벼룩시장
		beginGroup("MARKET");
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TITLE, "벼룩시장"));
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON, "벼룩시장 새글", "알림을 받습니다.", "알림을 받지 않습니다.", "user_push_fleamarket", "21", bFirst, bSingleAptMode));
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON, "벼룩시장 댓글", "알림을 받습니다.", "알림을 받지 않습니다.", "user_push_fleamarket", "2", bFirst, bSingleAptMode));
		endGroup();
		
		// 도란도란
		beginGroup("NEIGHBOR");
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TITLE, "도란도란"));
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON, "도란도란 새글", "알림을 받습니다.", "알림을 받지 않습니다.", "use_push_neighbor", "72", bFirst, bSingleAptMode));
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON, "도란도란 댓글", "알림을 받습니다.", "알림을 받지 않습니다.", "use_push_neighbor", "7", bFirst, bSingleAptMode));
		endGroup();

		// 주차장
		// 차량 입출차는 입출차를 사용하는 아파트에서만 노출.
		if (g_App.getCurAptUseParkingInOut()) {
			beginGroup("PARKING");
			addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TITLE, "차량 입출차"));

			// 세대차량 입출차
			addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON,
					"세대차량 입출차 통보", "입출차 알림을 받습니다.", "입출차 알림을 받지 않습니다.",
					"use_push_parking", "92", bFirst, bSingleAptMode));
			// 방문자 차량 입출차
			addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON,
					"방문차량 입출차 통보", "입출차 알림을 받습니다.", "입출차 알림을 받지 않습니다.",
					"use_push_parking", "93", bFirst, bSingleAptMode));

			endGroup();
		}
		
		// These toggles pass true for both trailing flags regardless of bFirst and the
		// multi-account setting.
		beginGroup("WISE");
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TITLE, "슬기로운 아파트 생활"));
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON, "반려견 방문미용", "반려견 방문미용", "알림을 받지 않습니다.", "use_push_dogbeautycare", "81", true, true));
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON, "반려견·묘 돌봄", "반려견·묘 돌봄", "알림을 받지 않습니다.", "use_push_petcare", "42", true, true));
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON, "세탁물 수거 배달", "세탁물 수거 배달", "알림을 받지 않습니다.", "use_push_laundry", "41", true, true));
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON, "입주민 혜택몰", "알림을 받습니다.", "알림을 받지 않습니다.", "89", "89", true, true));
		// This row passes "use_push_dogbeautycare" as its first code with "10" as its second.
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON, "우리동네 플레이스", "알림을 받습니다.", "알림을 받지 않습니다.", "use_push_dogbeautycare", "10", true, true));
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON, "헌옷수거", "알림을 받습니다.", "알림을 받지 않습니다.", "44", "44", true, true));
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON, "집수리", "알림을 받습니다.", "알림을 받지 않습니다.", "45", "45", true, true));
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON, "가구케어", "알림을 받습니다.", "알림을 받지 않습니다.", "46", "46", true, true));
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON, "배관케어", "알림을 받습니다.", "알림을 받지 않습니다.", "47", "47", true, true));
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON, "입거주 청소", "알림을 받습니다.", "알림을 받지 않습니다.", "48", "48", true, true));
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON, "방문세차", "알림을 받습니다.", "알림을 받지 않습니다.", "43", "43", true, true));
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON, "가구수리", "알림을 받습니다.", "알림을 받지 않습니다.", "51", "51", true, true));
		
		endGroup();
		
		// 약관 및 정책 관련 
		addBlank();
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_CATEGORY, "약관 및 정책"));
		
		// Uses the root without the version segment, unlike the service URL built in onInit.
		strContentUrl  = g_App.getWAS_ROOT_withoutVersion() + "html/villizinei.html";
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_URL, "개인정보처리방침", strContentUrl));
		// This row carries the VillizineCompanyInfo class instead of a URL.
		addSettingInfoItem(new VillizineSettingInfo(VillizineSettingInfo.SETTING_KIND_LINK, "사업자 정보", VillizineCompanyInfo.class));
		addBlank();	
	}


	//------------------------------------------------------------------------------
	// group 단위 시작 : 주의 - 이 함수를 호출하면 반드시 endGroup() 을 호출하여
	//               그룹을 정지해야 한다.
	//------------------------------------------------------------------------------	
	private void beginGroup(String groupKey) {
		// Groups nest: an open group's inner layout becomes the parent of the new group's box.
		LinearLayout parent = (m_currentContainer != null) ? m_currentContainer : m_lySettings;

		LinearLayout groupBox = new LinearLayout(this);
		groupBox.setOrientation(LinearLayout.VERTICAL);
		// The 15dp blank goes inside groupBox, so hiding the group through m_groupRoots also
		// removes the spacing above it.
		addBlank(groupBox);
		
		LinearLayout lyBody = new LinearLayout(this);
		lyBody.setOrientation(LinearLayout.VERTICAL);
		lyBody.setPadding(dpToPx(5), dpToPx(5),dpToPx(5), dpToPx(5));
		// Rows go into lyGroup, which sits inside the padded gray box lyBody, so the box
		// background surrounds all of the group's rows.
		lyBody.setBackgroundResource(R.drawable.villizine_gray100_box);
		
		LinearLayout lyGroup = new LinearLayout(this);
		lyGroup.setOrientation(LinearLayout.VERTICAL);
		lyBody.addView(lyGroup);

		groupBox.addView(lyBody);
		parent.addView(groupBox);
		
		m_groupRoots.put(groupKey, groupBox);

		// The previous container, possibly null, is saved so endGroup can return to it. Items
		// added until endGroup go into lyGroup.
		m_containerStack.push(m_currentContainer);
		m_currentContainer = lyGroup;
	}
	
	// 키에 해당하는 그룹 컨테이너를 찾고, 없으면 제목과 함께 새로 생성.
	private LinearLayout getOrCreateGroupContainer(String groupKey, String groupTitle, int index) {
		// Once a key exists, the cached container is returned and groupTitle and index are
		// ignored, so the title and position are fixed by the first call.
		LinearLayout container = m_groupContainers.get(groupKey);
		if (container != null) return container;

		LinearLayout groupLayout = new LinearLayout(this);
		groupLayout.setOrientation(LinearLayout.VERTICAL);

		TextView groupTitleView = new TextView(this);
		groupTitleView.setText(groupTitle);
		groupLayout.addView(groupTitleView);

		LinearLayout containerLayout = new LinearLayout(this);
		containerLayout.setOrientation(LinearLayout.VERTICAL);
		groupLayout.addView(containerLayout);

		// -1 appends the group at the end of m_lySettings, while 0 or more inserts it at that
		// child position.
		if (index < 0) {
			m_lySettings.addView(groupLayout);
		} else {
			m_lySettings.addView(groupLayout, index);
		}

		m_groupContainers.put(groupKey, containerLayout);
		return containerLayout;
	}
	
	// 지정한 그룹 컨테이너에 설정항목 추가
	private void addSettingInfoItem(VillizineSettingInfo info, String groupKey, String groupTitle, int itemIndexInGroup) {
		if (info == null) return;

		// The group is always created with index -1, so a new group is appended after everything
		// already in m_lySettings. itemIndexInGroup positions only the row inside the group.
		LinearLayout container = getOrCreateGroupContainer(groupKey, groupTitle, -1);
		VillizineSettingInfoLayout layout = new VillizineSettingInfoLayout(this, info);

		if (itemIndexInGroup < 0) {
			container.addView(layout);
		} else {
			container.addView(layout, itemIndexInGroup);
		}

		// Rows without a code are shown but cannot be reached later through setCheck or the other
		// lookups.
		String dbCode = info.getDBRequestCode();
		if (dbCode != null && !dbCode.isEmpty()) {
			m_mapSettingInfos.put(dbCode, layout);
		}
	}

	//------------------------------------------------------------------------------
	// group 단위 종료 
	//------------------------------------------------------------------------------
	private void endGroup() {
		// Restores the container saved by the matching beginGroup. For a top-level group that is
		// null, which addSettingInfoItem treats as m_lySettings. With nothing saved, it falls back
		// to m_lySettings.
		if (!m_containerStack.isEmpty()) {
			m_currentContainer = m_containerStack.pop();
		} else {
			m_currentContainer = m_lySettings;
		}
	}
	
	private int dpToPx(int dp) {
		// The cast truncates: at a density of 2.75, 5dp gives 13.75, which becomes 13 px.
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	private void setGroupVisible(String code, boolean isVisible) {
		// An unknown key, such as "PARKING" when that group was never built, leaves the screen
		// unchanged.
		View root = m_groupRoots.get(code);
		if (root != null) {
			// GONE also releases the space the box took, so the rows below move up.
			root.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	protected void setSettingSystemInfo() {
	}

	protected void setSettingInfo() {

		VillizineUserInfo	userInfo;

		 userInfo = g_App.getLoginUserInfo();

		// Without a logged-in user id no request is sent, and the toggles keep whatever state they
		// were built with.
		if (	userInfo == null
				|| userInfo.strUserId == null
				|| userInfo.strUserId.contentEquals("")
				) {

			return;
		}

		// The wait dialog stays up until m_handlerSetInfo receives the reply and hides it as its
		// first step.
		showWaitDialog(true, "", "");
		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerSetInfo);
		thread.setStrPostURL(m_strServiceURL);
		thread.setBuffer("SID", "select_push_userinfo");
		thread.setBuffer("UserId", userInfo.strUserId);
		thread.setBuffer("AptCode", userInfo.strAptCode);
		thread.start();

	}

	//------------------------------------------------------------------------------
	// 설정항목 추가
	//------------------------------------------------------------------------------
	private void addSettingInfoItem(VillizineSettingInfo settingInfo) {
		// -1 means append at the end of the current target.
		addSettingInfoItem(settingInfo, -1);
	}
	
	private void addSettingInfoItem(VillizineSettingInfo settingInfo, int nIndex) {
		if (settingInfo == null) return;
		
		VillizineSettingInfoLayout info = new VillizineSettingInfoLayout(this, settingInfo);

		// Goes into the open group's inner layout if there is one, otherwise into m_lySettings.
		LinearLayout target = (m_currentContainer != null) ? m_currentContainer : m_lySettings;
		if ( nIndex == -1 ) 
			target.addView(info);
		else
			target.addView(info, nIndex);

		String dbCode = settingInfo.getDBRequestCode();
		if (dbCode != null && !dbCode.isEmpty()) {
			m_mapSettingInfos.put(dbCode, info);
		}
	}
	//------------------------------------------------------------------------------
	// 설정 리스트에 배경색과 패딩이 설정된 빈영역 추가 
	//------------------------------------------------------------------------------
	private void addBlank() {
		// Always appends to m_lySettings, even while a group is open, so it is only called between
		// groups.
		addBlank(-1);
	}
	
	private void addBlank(ViewGroup parent) { addBlank(parent, -1); }

	private void addBlank (ViewGroup parent, int nIndex) {
		// A null parent adds nothing.
		if (parent == null) return;
		
		LinearLayout blank = new LinearLayout(this);
		// Blank rows are full width and 15dp tall.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, NumberUtility.getDpToPixel(this, 15));
		blank.setLayoutParams(param);
		
		if ( nIndex == -1 ) 
			parent.addView(blank);
		else
			parent.addView(blank, nIndex);
		
	}

	/**
	 * Like the other overloads, nIndex -1 appends and any other value inserts at that position,
	 * here always in m_lySettings.
	 */
	private void addBlank(int nIndex) {
		LinearLayout blank = new LinearLayout(this);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, NumberUtility.getDpToPixel(this, 15));
		blank.setLayoutParams(param);

		if ( nIndex == -1 ) 
			m_lySettings.addView(blank);
		else
			m_lySettings.addView(blank, nIndex);
	}
	private void addLine() {
		addLine(-1);
	}

	private void addLine(int nIndex) {
		LinearLayout ly = new LinearLayout(this);
		// Every separator created here gets the same id R.id.ly_line.
		ly.setId(R.id.ly_line);
		ly.setBackgroundResource(R.color.villizine_line_lightgrey);
		ly.setOrientation(LinearLayout.HORIZONTAL);

		// The separator's thickness comes from the layout_line dimension resource, converted to
		// pixels.
		int height = getResources().getDimensionPixelSize(R.dimen.layout_line);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		ly.setLayoutParams(param);
		if ( nIndex == -1 ) 
			m_lySettings.addView(ly);
		else
			m_lySettings.addView(ly, nIndex);		
	}

	/**
	 * Returns a 10dp full-width spacer without attaching it. The caller adds it to a layout.
	 */
	private View createBlankView() {
		View blank = new View(this);
		blank.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(10)));
		return blank;
	}
	
	//------------------------------------------------------------------------------
	// set checkbox 
	//------------------------------------------------------------------------------
	private void setCheck(String strSettingInfoCode, boolean isCheck) {
		
		VillizineSettingInfoLayout layout;
		
		if (strSettingInfoCode == null || strSettingInfoCode.contentEquals(""))
			return;
		
		// Codes with no registered row, such as rows that were never built, are skipped quietly.
		layout = m_mapSettingInfos.get(strSettingInfoCode);
		if (layout == null) return;
		
		//미설정에 대해 설정, 미설정 정보 설정.
		layout.getSettingInfo().setFirstSetup(!isCheck);
		
		layout.setCheck(isCheck);
	}

	//------------------------------------------------------------------------------
	// set select radio 
	//------------------------------------------------------------------------------
	@SuppressWarnings("unused")
	private void setSelectRadioByCode(String strSettingInfoCode, String strSelectItemCode) {
		
		VillizineSettingInfoLayout layout;
		
		if (strSettingInfoCode == null || strSettingInfoCode.contentEquals(""))
			return;
		
		// Uses the same code lookup as setCheck and does nothing when no row matches.
		layout = m_mapSettingInfos.get(strSettingInfoCode);
		if (layout == null) return;
		
		layout.setSelectRadioByCode(strSelectItemCode);
	}

	//------------------------------------------------------------------------------
	// hidden check layout
	//------------------------------------------------------------------------------
	private void setHiddenCheckLayout(String strSettingInfoCode) {
		
		VillizineSettingInfoLayout layout;
		
		if (strSettingInfoCode == null || strSettingInfoCode.contentEquals(""))
			return;
		
		// The handler uses this for the two parking rows when the in/out option value is "2".
		layout = m_mapSettingInfos.get(strSettingInfoCode);
		if (layout == null) return;
		
		layout.hiddenCheckBoxLayout();
	}

	//-- 업데이트가 필요한지 check..
	private int isMustUpdate(String strLocalVersion, String strStoreVersion) {
		
		int i1 = 0, i2 = 0, l1 = 0, l2 = 0;
		
		int pos_input_first_dot		= 0;
		int pos_store_first_dot		= 0;
		int pos_input_second_dot	= 0;
		int pos_store_second_dot	= 0;
		
		// Missing versions, or versions shorter than five characters such as "1.2", always count
		// as UPDATE_DONTNEED, so no update is suggested.
		if (strLocalVersion == null || strLocalVersion.contentEquals(""))
			return UPDATE_DONTNEED;

		if (strLocalVersion.length() < 5)
			return UPDATE_DONTNEED;

		if (strStoreVersion == null || strStoreVersion.contentEquals(""))
			return UPDATE_DONTNEED;

		if (strStoreVersion.length() < 5)
			return UPDATE_DONTNEED;

		//-- 첫번째 점 찾기.
		pos_input_first_dot = strLocalVersion.indexOf(".");
		pos_store_first_dot = strStoreVersion.indexOf(".");

		i1 = Integer.parseInt(strLocalVersion.substring(0, pos_input_first_dot));
		i2 = Integer.parseInt(strStoreVersion.substring(0, pos_store_first_dot));

		if (i1 < i2)
			return UPDATE_MUST;
		if (i2 < i1)
			return UPDATE_DONTNEED;

		//-- 두번째 점 찾기.
		pos_input_second_dot = strLocalVersion.lastIndexOf(".");
		pos_store_second_dot = strStoreVersion.lastIndexOf(".");

		i1 = Integer.parseInt(strLocalVersion.substring(pos_input_first_dot + 1,
																								pos_input_second_dot));
		i2 = Integer.parseInt(strStoreVersion.substring(pos_store_first_dot + 1,
																							pos_store_second_dot));
		
		if (i1 < i2)
			return UPDATE_MUST;
		if (i2 < i1)
			return UPDATE_DONTNEED;

		//-- 앞 두 자리가 같으므로 마지막 번호만 비교하여 업데이트 권장 여부 판단
		l1 = Integer.parseInt(strLocalVersion.substring(pos_input_second_dot + 1, strLocalVersion.length()));
		l2 = Integer.parseInt(strStoreVersion.substring(pos_store_second_dot + 1, strStoreVersion.length()));

		if (l1 < l2)
			return UPDATE_RECOMMEND;
		return UPDATE_DONTNEED;
	}
	
	//------------------------------------------------------------------------------
	// 푸시 설정 정보 조회 결과 처리
	//------------------------------------------------------------------------------
	Handler m_handlerSetInfo = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String		strNetworkInfo;
			String		strRowCount;
			String		strColCount;
			String		strResult;
			String		strErr;
			int		iRowCnt;
			int		iColCnt;

			// The dialog is hidden before any check, so every path below, including early returns,
			// leaves it closed.
			showWaitDialog(false, "", "");
			
			Bundle bundle = msg.getData();
			if ( bundle == null ) return;
			
			strNetworkInfo = bundle.getString("NETWORK");
			// A "NONE" network marker stops processing after a toast, and no toggle is changed.
			if ( strNetworkInfo != null && strNetworkInfo.contentEquals("NONE") ) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}
			
			strResult = bundle.getString("RESULT");
			// Any RESULT other than "SUCCESS", including a missing one, goes to the error dialog
			// below.
			if ( strResult != null && strResult.contentEquals("SUCCESS")) {

				//-- 결과 파싱
				strRowCount = bundle.getString("ROW_COUNT");
				if(	strRowCount == null
						|| strRowCount.contentEquals("")
						) {

					return;
				}

				strColCount = bundle.getString("COL_COUNT");
				if(	strColCount == null
						|| strColCount.contentEquals("")
						) {

					return;
				}
				
				// Row and column counts arrive as strings, and parseInt takes them as plain
				// decimal numbers. Zero rows, or fewer than 12 columns, leave the toggles
				// unchanged.
				iRowCnt = Integer.parseInt(strRowCount);
				if (iRowCnt <= 0)
					return;
				
				iColCnt = Integer.parseInt(strColCount);
				if (iColCnt <= 0 || iColCnt < 12)
					return;

				// The values are read by position in a fixed order: 0 apartment news, 1 vote, 2
				// living plus, 3 inquiries, 4 and 5 flea market, 6 and 7 neighborhood, 8 and 9
				// parking, 10 dog care, 11 pet care, then 12 to 22 for the remaining services.
				ArrayList<String> pushInfo = bundle.getStringArrayList("DATA");
				if (pushInfo == null || pushInfo.size() <= 0) return;

				//공지 사항
				String strPushAptNotice = pushInfo.get(0);
				// Any value other than "0" turns the toggle on, so "1" and "2" both show as
				// enabled.
				setCheck(PUSH_APTNOTICE_NEW, !strPushAptNotice.contentEquals("0"));
				
				// 투표  
				String strPushVote = pushInfo.get(1);
				setCheck(PUSH_VOTE, !strPushVote.contentEquals("0"));
			
				// 생활에 플러스.
				String strPushLivingPost = pushInfo.get(2);
				setCheck(PUSH_LIVINGPOST, !strPushLivingPost.contentEquals("0"));
			
				// 우리아파트 고객센터 문의글
				String strPushCsNoticeApt = pushInfo.get(3);
				setCheck(PUSH_CSNOTICE_APT, !strPushCsNoticeApt.contentEquals("0"));
			
				// 벼룩시장
				String strPushFleaMarket = pushInfo.get(4);
				setCheck(PUSH_FLEAMARKET_NEW, !strPushFleaMarket.contentEquals("0"));
			
				String strPushFleaMarketRe = pushInfo.get(5);
				setCheck(PUSH_FLEAMARKET_REPLY, !strPushFleaMarketRe.contentEquals("0"));
			
				// 도란도란
				String strPushNeighbor_nw = pushInfo.get(6);
				setCheck(PUSH_NEIGHBORHOOD_NEWPOST, !strPushNeighbor_nw.contentEquals("0"));
			
				String strPushNeighbor_re = pushInfo.get(7);
				setCheck(PUSH_NEIGHBORHOOD_REPLY, !strPushNeighbor_re.contentEquals("0"));
				
				String strPushInOutNotify = pushInfo.get(8);
				setCheck(PUSH_PARKING_INOUT, !strPushInOutNotify.contentEquals("0"));

				// 방문차량 입출차 (값이 "2"이면 입출차 옵션 사용 안 함)
				String strPushInOutSysOption = pushInfo.get(9);
				setCheck(PUSH_VISIT_INOUT, !strPushInOutSysOption.contentEquals("0"));

				// 입출차 사용 아파트에서 옵션값이 "2"이면 입출차 항목과 그룹을 숨김
				if( g_App.getCurAptUseParkingInOut() && strPushInOutSysOption.contentEquals("2") ) {
					setHiddenCheckLayout(PUSH_PARKING_INOUT);
					setHiddenCheckLayout(PUSH_VISIT_INOUT);
					setGroupVisible("PARKING", false);
				}
				
				//반려견 미용
				String strPushDogBeautyCare = pushInfo.get(10);
				// PUSH_DOGBEAUTY is "81", the same code as the dog grooming row registered in
				// initLayout.
				setCheck(PUSH_DOGBEAUTY, (!strPushDogBeautyCare.contentEquals("0")));
				
				//펫케어
				String strPushPetCare = pushInfo.get(11);
				setCheck(PUSH_PETCARE, !strPushPetCare.contentEquals("0"));

				// A shorter reply (12 entries is the minimum above) stops here, with its first 12 applied.
				if (pushInfo.size() < 23) return;

				//세탁물수거
				String strPushLaundry = pushInfo.get(12);
				setCheck(PUSH_VZ_LAUNDRY, !strPushLaundry.contentEquals("0"));

				//입주민혜택몰
				String strPushShoppingMall = pushInfo.get(13);
				setCheck(PUSH_SHOPPINGMALL, !strPushShoppingMall.contentEquals("0"));

				//우리동네 플레이스
				String strPushPlace = pushInfo.get(14);
				setCheck(PUSH_PLACE, !strPushPlace.contentEquals("0"));

				//헌옷수거
				String strPushReCl = pushInfo.get(15);
				setCheck(PUSH_RECL, !strPushReCl.contentEquals("0"));

				//집수리
				String strPushHouseRepair = pushInfo.get(16);
				setCheck(PUSH_HOUSEREPAIR, !strPushHouseRepair.contentEquals("0"));

				//가구케어
				String strPushFurnitureCare = pushInfo.get(17);
				setCheck(PUSH_FURNITURECARE, !strPushFurnitureCare.contentEquals("0"));

				//배관케어
				String strPushPlumbingCare = pushInfo.get(18);
				setCheck(PUSH_PLUMBINGCARE, !strPushPlumbingCare.contentEquals("0"));

				//입주청소
				String strPushHouseCleaning = pushInfo.get(19);
				setCheck(PUSH_HOUSECLEANING, !strPushHouseCleaning.contentEquals("0"));

				//방문세차
				String strPushCarWash = pushInfo.get(20);
				setCheck(PUSH_CARWASH, !strPushCarWash.contentEquals("0"));

				//가구수리
				String strPushFurnitureRepair = pushInfo.get(21);
				// The furniture repair toggle takes its state from position 22. The value at
				// position 21 is read but not applied.
				String strPushFurnitureRepairVar = pushInfo.get(22);
				setCheck(PUSH_FURNITUREREPAIR, !strPushFurnitureRepairVar.contentEquals("0"));

			}
			else {
				strErr = bundle.getString("ERRMSG");
				// The alert shows the default error text followed by the server's ERRMSG on a new
				// line.
				VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n"+strErr);
			}
			
			
		}
	};

	View.OnClickListener m_onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			// Only the header's left button is handled, and it closes this screen. Other ids fall
			// through to default.
			switch(view.getId()) {
			
			case R.id.btn_left:
				finish();
				break;
				
			default:
				break;
			}
		}
	};

	//------------------------------------------------------------------------------
	// permission event..
	//------------------------------------------------------------------------------
	OnToggledListener onToggledListener = new OnToggledListener() {

		@Override
		public void onSwitched(ToggleableView toggleableView, boolean isOn) {

			// Any switch change, on or off, creates a PermissionCheck and moves to the app
			// settings screen. isOn is not consulted.
			PermissionCheck  permission = new PermissionCheck(VillizineSetting.this, m_context);
			permission.AppSettingScreenMove();
		}
	};
}
