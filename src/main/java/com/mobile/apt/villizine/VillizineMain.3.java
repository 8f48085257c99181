package com.mobile.apt.villizine;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.VillizineAuthority;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.ImageSizeLoader;
import com.mobile.apt.villizine.util.ImageTypeView;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizinePreference;
import java.util.ArrayList;

/**
 * Main screen that fills its sections from one flat list of strings, where each position holds a
 * fixed field.
 */
public class VillizineMain extends BaseActivity {

	private ImageView		m_imgADBannerEx = null;
	private boolean 		m_bViewPagerSetting	= false;
	private boolean			m_VillizineInfo		= false;
	VillizinePreference 	m_preference;

	private LinearLayout.LayoutParams      m_layoutParams;
	private String		   m_strRequestAptCode		= "";

	/**
	 * Shows the header image at a fixed height of 100dp, with the width set from the image's own
	 * aspect ratio once its size is known.
	 */
	private void showHeaderImage(  ImageTypeView imgHeader, String strImgUrl   ){
		// A null view or URL leaves the header untouched.
		if (imgHeader == null || strImgUrl == null) return;

		imgHeader.setImageUrl( strImgUrl );

		// The size arrives in a callback, so the layout change happens after this method returns.
		// If the load fails, the current layout params are kept.
		new ImageSizeLoader(imgHeader, this, new ImageSizeLoader.ImageSizeCallback() {
			@Override
			public void onImageSizeLoaded(int width, int height) {
				// 높이를 100dp로 고정
				int fixedHeight = NumberUtility.getDpToPixel(m_context, 100);
				// 비율에 맞춰 너비 계산
				int newWidth = (int) ((width / (double) height) * fixedHeight);
				// The width keeps the source ratio. For example, a 400x200 image gives a ratio of
				// 2.0, so the width is twice the 100dp height in pixels.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						newWidth,  fixedHeight  );
				imgHeader.setLayoutParams(params);
			}

			@Override
			public void onImageLoadFailed() {
			}
		}  ).execute(strImgUrl  );
	}




	/**
	 * Shows or hides the community button. Only the visible branch attaches the click handler.
	 */
	private void showCommunityMenu( View viewMain, boolean bUseCommMenu  )
	{
		if (viewMain == null) return;

		LinearLayout linearLayout = (LinearLayout) viewMain.findViewById(R.id.btn_community  );
		if (linearLayout != null   )
		{
			if (bUseCommMenu == false) {
				linearLayout.setVisibility(View.GONE	);
			}
			else	{
				// The visible button reuses the shared m_layoutParams instance.
				linearLayout.setLayoutParams(m_layoutParams  );
				linearLayout.setVisibility(View.VISIBLE	);

				if (linearLayout != null   ){
					linearLayout.setOnClickListener(new View.OnClickListener() {
						@Override   public void onClick(View v) {
							goAptCommunity();
						}
					}  );
				}
			}
		}
	}



	private void fillMainData( View viewMain,	ArrayList<String> arrMainDatas	)
	{
		if (viewMain == null) return;
		if (arrMainDatas == null ) return;

		// A list with fewer than 52 entries returns here, before any view or app state is changed.
		if (arrMainDatas.size() < 52) {
			return;
		}


		// 아파트명
		String strAptName = arrMainDatas.get(0);
		strAptName = validationData(strAptName) ? strAptName : "";
		getTopHeaderLayout();


		// The current request code is stored together with the apartment name. The name falls back
		// to an empty string when validation fails.
		g_App.setCurRequestAptInfo(this.m_strRequestAptCode, strAptName);

		// 스마트도어 사용 여부
		String strUseSMD = arrMainDatas.get(1);
		strUseSMD = validationData(strUseSMD) ? strUseSMD : "0";
		Log.d("TAG_MAIN_",strUseSMD);

// 화재점검
		String  strFireInfo1 = arrMainDatas.get(arrMainDatas.size() - 2);
		String strFireInfo2 = arrMainDatas.get(arrMainDatas.size() - 1)               ;

		String strUseValidInOut = arrMainDatas.get(2);
		strUseValidInOut = validationData(strUseValidInOut) ? strUseValidInOut : "0";
		Log.d("TAG_MAIN", strUseValidInOut);


		// The smart door and in/out flags default to "0" when validation fails.
		fillUseSmartDoorDate( viewMain, strUseSMD, strUseValidInOut, strFireInfo1, strFireInfo2 	);


		// 장기주차신청
		String strUseParkingBillPayment = arrMainDatas.get(3);
		strUseParkingBillPayment = validationData(strUseParkingBillPayment) ? strUseParkingBillPayment : "";

		// 주차대행회사명
		String strParkingCompanyName = arrMainDatas.get(4);
		strParkingCompanyName = validationData(strParkingCompanyName) ? strParkingCompanyName : "";

		// 방문등록
		String strUseVisitRegist = arrMainDatas.get(5);
		strUseVisitRegist = validationData(strUseVisitRegist) ? strUseVisitRegist : "";

		// 차량출입기록
		String strUseParkingInOut = arrMainDatas.get(6);
		strUseParkingInOut = validationData(strUseParkingInOut) ? strUseParkingInOut : "";

		// The parking and visit flags are stored on the app before the parking menu is built from
		// the company name.
		g_App.setCurAptUsePakingMenu(strUseParkingBillPayment);
		g_App.setCurAptUseVisitRegist(strUseVisitRegist);
		g_App.setCurAptUseParkingInOut(strUseParkingInOut);

		showUseParkingMenu(  viewMain, strParkingCompanyName );


		// 제휴업체 메뉴
		String strAffiliateMenu = arrMainDatas.get(7);
		strAffiliateMenu = validationData(strAffiliateMenu) ? strAffiliateMenu : "";
		g_App.setCurAffiliateMenu(strAffiliateMenu);



		// 시설예약 메뉴
		String strAptReservationMenu = arrMainDatas.get(8);
		strAptReservationMenu = validationData(strAptReservationMenu) ? strAptReservationMenu : "";
		g_App.setCurAptReservationMenu(strAptReservationMenu);

		// The reservation section is enabled only when the value is exactly "1".
		fillAptReservation( viewMain, strAptReservationMenu.contentEquals("1"));

		fillHousefiar( viewMain, arrMainDatas.get(9), arrMainDatas.get(10));

		// 공지사항
		fillAptNoticeData( viewMain, 0, arrMainDatas.get(11), arrMainDatas.get(12), arrMainDatas.get(13).contentEquals("1")  );


		// Introduction
		ArrayList<VillizineAptInfoImageRowItem> arrAptInfoImageRowItem = new ArrayList<VillizineAptInfoImageRowItem>();



		// The apartment code is resolved in order: the current request code, then the last saved
		// preference, then "1". Empty and "0" count as missing at each step.
		String tmpAptCode = g_App.getCurRequestAptCode();
		if (tmpAptCode == null ||  tmpAptCode.contentEquals("")     ||   tmpAptCode.contentEquals("0"))
		{
			tmpAptCode = m_preference.getValue("PREF_LAST_APTCODE", "1");
			if (tmpAptCode == null ||  tmpAptCode.contentEquals("")     ||   tmpAptCode.contentEquals("0"))		tmpAptCode  = "1";
		}


		String strDong      = "";
		String strHo        = "";


		String strUserMsg   = "";
		// The user fields are set only for a logged-in user. Otherwise the dong and ho stay empty
		// and a login prompt message is shown.
		if (g_App.isLogin())
		{
			VillizineUserInfo villizineUserInfo = g_App.getLoginUserInfo()   ;

			String strMyAptCode = villizineUserInfo.strAptCode  ;
			int nAuthority = VillizineAuthority.getAuthority( villizineUserInfo, tmpAptCode  )   ;

			// Code "1" is checked first, so it always gets dong and ho "101" with no message,
			// whatever the user's authority.
			if (tmpAptCode.contentEquals("1"))
			{
				strDong      = "101";
				strHo        = "101";

				strUserMsg   = "";
			}
			else if (nAuthority == 3)
			{
				strDong      = villizineUserInfo.strDong   ;
				strHo        = villizineUserInfo.strHo     ;


			}
			else if (VillizineAuthority.isAdminAuthority( villizineUserInfo, tmpAptCode)  == 	true  )
			{
				// Admins get a message only for level "5" or "6". Any other level leaves the
				// message empty.
				String strUserLevel = villizineUserInfo.strUserLevel   ;

				if (strUserLevel.contentEquals( "5" ) )       strUserMsg   = "\uad00\ub9ac\uc0ac\ubb34\uc18c \uc785\ub2c8\ub2e4 :)";     else
					if (strUserLevel.contentEquals( "6" ) )   strUserMsg   = "\uc2dc\uc2a4\ud15c\uad00\ub9ac\uc790 \uc785\ub2c8\ub2e4 :)";     else
						strUserMsg   = ""     ;
			}
			else if (nAuthority == 2)
			{


				//////  입주안한사람인경우  가등록 임시로그인    ///
				if ( m_strRequestAptCode.contentEquals(tmpAptCode)    )
				{
					if ( strMyAptCode.contentEquals(tmpAptCode)    )
					{
						strUserMsg   = "\uc785\uc8fc\ubbfc \uc778\uc99d \ud6c4 \uc774\uc6a9\ud574 \uc8fc\uc138\uc694 :)";
					}
				}
			}
			else
			{
				if ( strMyAptCode.contentEquals(tmpAptCode)    )
				{


				}
			}

			////   입주자인경우 커뮤니티 기능       ///
			if ((g_App.getLoginUserInfo() != null ) && (g_App.getLoginUserInfo().strAptCommunityCompany  != null ) && !g_App.getLoginUserInfo().strAptCommunityCompany.contentEquals("")   )
			{
				showCommunityMenu(viewMain, true         );
			}
			else
			{
				showCommunityMenu(viewMain, false         );
			}

		}
		else
		{
			// When logged out, the code is read again from the preference alone, replacing the
			// fallback chosen above.
			tmpAptCode = m_preference.getValue("PREF_LAST_APTCODE", "1");
			showCommunityMenu(viewMain, false          );
			strUserMsg   = "\ub85c\uadf8\uc778 \ud6c4 \uc774\uc6a9\ud574 \uc8fc\uc138\uc694 :)";
		}





		// Intro 정보를 배열에 넣음
		arrAptInfoImageRowItem.add( new VillizineAptInfoImageRowItem(tmpAptCode, strAptName, strDong, strHo, null, strUserMsg));
		// The intro is first set with an entry that has no image.
		setAptInfoData( viewMain, arrAptInfoImageRowItem );


		String strAptImg_URL = arrMainDatas.get(14);
		// A second entry with the image URL is then added to the same list and set again, so the
		// list passed holds both entries.
		arrAptInfoImageRowItem.add( new VillizineAptInfoImageRowItem(tmpAptCode, strAptName, strDong, strHo, strAptImg_URL, strUserMsg));
		setAptInfoData( viewMain, arrAptInfoImageRowItem );




		// 전월1회차재무정보
		fillMoneyData(viewMain, arrMainDatas.get(15), arrMainDatas.get(16), arrMainDatas.get(17));



		// Use NEIGHBORHOOD MENU
		boolean bUseNeighborhoodListMenu = arrMainDatas.get(18).contentEquals("1");
		// The neighborhood menu is enabled only when entry 18 is exactly "1".
		showNeighborhoodMenu( viewMain, bUseNeighborhoodListMenu);


        // NEIGHBORHOOD LIST
		String strNeighborMsgId = "";
		String strNeighborMsgLink = "";
		String strNeighbotMsgImageUrl = "";
		String strNeighborMsgSubject = "";
		String strNeighborMsgUsingComment = "";
		String strNeighborMsgDate = "";
		String strNeighborMsgUnsolved = "";
		String strNeighborMsgEtc1 = "";
		String strNeighborMsgEtc2 = "";

		String strNeighborMsgId2 = "";
		String strNeighborMsgLink2 = "";
		String strNeighbotMsgImageUrl2 = "";
		String strNeighborMsgSubject2 = "";
		String strNeighborMsgUsingComment2 = "";
		String strNeighborMsgDate2 = "";
		String strNeighborMsgUnsolved2 = "";
		String strNeighborMsgEtc1_2 = "";
		String strNeighborMsgEtc2_2 = "";

		if (bUseNeighborhoodListMenu == true) {

			// Entries 19 to 27 are the first neighborhood item and are read only when the menu is
			// enabled.
			strNeighborMsgId = arrMainDatas.get(19);
			strNeighborMsgLink = arrMainDatas.get(20);
			strNeighbotMsgImageUrl = arrMainDatas.get(21);
			strNeighborMsgSubject = arrMainDatas.get(22);
			strNeighborMsgUsingComment = arrMainDatas.get(23);
			strNeighborMsgDate = arrMainDatas.get(24);
			strNeighborMsgUnsolved = arrMainDatas.get(25);
			strNeighborMsgEtc1 = arrMainDatas.get(26);
			strNeighborMsgEtc2 = arrMainDatas.get(27);

			fillNeighborhoodData( viewMain, 0, true, strNeighborMsgId, strNeighborMsgLink, strNeighbotMsgImageUrl,
					strNeighborMsgSubject, strNeighborMsgUsingComment, strNeighborMsgDate, strNeighborMsgUnsolved,	strNeighborMsgEtc1, strNeighborMsgEtc2  );
		}





//////////////////////////////////////////////////////////////////
		// NEIGHBORHOOD LIST (두번째)
		strNeighborMsgId2 = arrMainDatas.get(28);
		strNeighborMsgLink2 = arrMainDatas.get(29);
		strNeighbotMsgImageUrl2 = arrMainDatas.get(30);
		strNeighborMsgSubject2 = arrMainDatas.get(31);
		strNeighborMsgUsingComment2 = arrMainDatas.get(32);
		strNeighborMsgDate2 = arrMainDatas.get(33);
		strNeighborMsgUnsolved2 = arrMainDatas.get(34);
		strNeighborMsgEtc1_2 = arrMainDatas.get(35);
		strNeighborMsgEtc2_2 = arrMainDatas.get(36);

		if (bUseNeighborhoodListMenu == true) {
			// The second slot is marked as present only when its id is non-null and non-empty.
			fillNeighborhoodData( viewMain, 1, strNeighborMsgId2 != null && !strNeighborMsgId2.contentEquals(""), strNeighborMsgId2, strNeighborMsgLink2, strNeighbotMsgImageUrl2,
					strNeighborMsgSubject2, strNeighborMsgUsingComment2, strNeighborMsgDate2, strNeighborMsgUnsolved2,	strNeighborMsgEtc1_2, strNeighborMsgEtc2_2	);
		}





    	    	
    	// 배송


		String strUseDelivery = arrMainDatas.get(37);
		// The delivery menu is on only for exactly "1". The count in entry 38 is passed as is.
		boolean bUseDeliveryMenu = strUseDelivery.contentEquals("1");

		String strDeliveryCnt = arrMainDatas.get(38);
		fillDeliveryData( viewMain, bUseDeliveryMenu, strDeliveryCnt);



    	    	
    	// 이벤트 배너
    	boolean bUseEventBanner = false;
    	// The event banner is always hidden here.
    	showEventBanner(viewMain, bUseEventBanner);


	
    	// 투표
    	String strVoteId = "";
    	String strVoteSubject = "";
    	String strVoteType = "";
    	String strVoteStatus = "";
    	String strVoteItemPreview = "";
    	String strVoteStartDate = "";
    	String strVoteEndDate = "";
    	String strVoteOwnerYn = "";
    	String strVoteUserCodeNo = "";
    	
    	strVoteId = arrMainDatas.get(39);
    	strVoteSubject = arrMainDatas.get(40);      				// VoteTitle
    	strVoteType = arrMainDatas.get(41);         				// VoteType
    	strVoteStatus = arrMainDatas.get(42);       				// VoteStatus
    	strVoteItemPreview = arrMainDatas.get(43);    				// VoteItemPreview
    	strVoteStartDate = arrMainDatas.get(44);    				// VoteStartDate
    	strVoteEndDate = arrMainDatas.get(45);      				// VoteEndDate
		strVoteOwnerYn = arrMainDatas.get(46);      				// VoteOwnerYn
		strVoteUserCodeNo = arrMainDatas.get(47);   				// VoteUserCodeNo
 


    	// Only "1" marks the current user as the vote owner.
    	boolean bIsOwner = strVoteOwnerYn.contentEquals("1");


		fillVoteData( viewMain, strVoteId, strVoteSubject, strVoteType, strVoteStatus, strVoteItemPreview, strVoteStartDate,	strVoteEndDate,	bIsOwner,	strVoteUserCodeNo);


		// 중고장터 (첫번째)
    	String strProduceOrFleaMarketNo = "";
    	strProduceOrFleaMarketNo = arrMainDatas.get(48);

		String strFleaMarketImageUrl = "";
		String strFleaMarketSubject = "";
		String strFleaMarketPrice = "";
		String strFleaMarketRegDate = "";
		String strFleaMarketSellerID = "";
		String strFleaMarketSellerName = "";

		// Slot 0 is the first flea market item. The image is at entry 49, before the subject at
		// entry 50.
		int nFarmOrFlea = 0;

		strFleaMarketSubject = arrMainDatas.get(50);
		strFleaMarketImageUrl = arrMainDatas.get(49);
		strFleaMarketPrice = arrMainDatas.get(51);
		strFleaMarketRegDate = arrMainDatas.get(52);
		strFleaMarketSellerID = arrMainDatas.get(53);
		strFleaMarketSellerName = arrMainDatas.get(54);
		fillFleaMarketData(viewMain, nFarmOrFlea, strProduceOrFleaMarketNo, strFleaMarketSubject, strFleaMarketImageUrl, strFleaMarketPrice, strFleaMarketRegDate, strFleaMarketSellerID, strFleaMarketSellerName);


    	
    	


		
		// 중고장터 (두번째)
    	strProduceOrFleaMarketNo = arrMainDatas.get(55);
		// The second flea market item uses the same layout, shifted by 7 (entries 55 to 61), and
		// fills slot 1.
		strFleaMarketSubject = arrMainDatas.get(57);
		strFleaMarketImageUrl = arrMainDatas.get(56);
		strFleaMarketPrice = arrMainDatas.get(58);
		strFleaMarketRegDate = arrMainDatas.get(59);
		strFleaMarketSellerID = arrMainDatas.get(60);
		strFleaMarketSellerName = arrMainDatas.get(61);
		int nFleaMarketIndex = 1;
		fillFleaMarketData(viewMain, nFleaMarketIndex, strProduceOrFleaMarketNo, strFleaMarketSubject, strFleaMarketImageUrl, strFleaMarketPrice, strFleaMarketRegDate, strFleaMarketSellerID, strFleaMarketSellerName);


		
		
    	// 라이프 포스트 (첫번째)
    	String strLifePostNo = arrMainDatas.get(62);
		String strLifePostImageUrl = arrMainDatas.get(63);
		int nLifePostIndex = 0;

		String strLifePostSubject = arrMainDatas.get(64);
		fillLivingPostData(viewMain, nLifePostIndex, strLifePostNo, strLifePostSubject, strLifePostImageUrl);
    	

    	
		
		// 라이프 포스트 (두번째)
    	strLifePostNo = arrMainDatas.get(65);
		strLifePostImageUrl = arrMainDatas.get(66);
		nLifePostIndex = 1;

		strLifePostSubject = arrMainDatas.get(67);
		fillLivingPostData(viewMain, nLifePostIndex, strLifePostNo, strLifePostSubject, strLifePostImageUrl);
    	

    
    	

    	    
    	// HasPopupNotice
		String strPopupNoitce = arrMainDatas.get(68);

		// UseStoreMenu
		String strUseStoreMenu = arrMainDatas.get(69);
		// The store menu flag controls both the menu and whether the two store slots (entries 70
		// to 77) are filled.
		boolean bUseStoreMenu = strUseStoreMenu.contentEquals("1");
		showStoreMenu(viewMain, bUseStoreMenu);

		// StoreNoList
		String strStoreId = arrMainDatas.get(70);

		// StoreLink
		String strStoreLink = arrMainDatas.get(71);

		// StoreImageUrlList
		String strStoreImageUrl = arrMainDatas.get(72);

		// StoreSubjectList
		String strStoreSubject = arrMainDatas.get(73);
		if (bUseStoreMenu) {
			fillStoreData(viewMain, 0, strStoreId, strStoreLink, strStoreSubject, strStoreImageUrl);
		}


		// StoreNoList
		String strStoreId2 = arrMainDatas.get(74);

		// StoreLink
		String strStoreLink2 = arrMainDatas.get(75);

		// StoreImageUrlList
		String strStoreImageUrl2 = arrMainDatas.get(76);

		// StoreSubjectList
		String strStoreSubject2 = arrMainDatas.get(77);
		if (bUseStoreMenu) {
			fillStoreData(viewMain, 1, strStoreId2, strStoreLink2, strStoreSubject2, strStoreImageUrl2);
		}





		// 공지 팝업창 노출
		showAnnouncePopupMessage();

		// 팝업창에서 공지사항 노출
		showPopupMessage(strPopupNoitce);


		// InoutEventId
		String strUseWishInoutEvent = arrMainDatas.get(78);
		showWiseMenu( viewMain, strUseWishInoutEvent);

		// BannerGroup
		ArrayList<VillizineBannerRowItem> arrM00BannerRowData = new ArrayList<VillizineBannerRowItem>();
		ArrayList<VillizineBannerRowItem> arrM01BannerRowData = new ArrayList<VillizineBannerRowItem>();
		ArrayList<VillizineBannerRowItem> arrM02BannerRowData = new ArrayList<VillizineBannerRowItem>();
		ArrayList<VillizineBannerRowItem> arrM03BannerRowData = new ArrayList<VillizineBannerRowItem>();
		ArrayList<VillizineBannerRowItem> arrM04BannerRowData = new ArrayList<VillizineBannerRowItem>();
		ArrayList<VillizineBannerRowItem> arrM05BannerRowData = new ArrayList<VillizineBannerRowItem>();
		ArrayList<VillizineBannerRowItem> arrM06BannerRowData = new ArrayList<VillizineBannerRowItem>();
		ArrayList<VillizineBannerRowItem> arrM07BannerRowData = new ArrayList<VillizineBannerRowItem>();
		ArrayList<VillizineBannerRowItem> arrM08BannerRowData = new ArrayList<VillizineBannerRowItem>();

		String strBannerGroup = arrMainDatas.get(79);      // 배너정보 String
		// An empty banner string, or one without the row delimiter, leaves every banner list
		// empty.
		if (strBannerGroup.contentEquals("") == false)
		{
			if (strBannerGroup.contains(GlobalVar.Delimiter.AD_ROW_DEL) == true)
			{
				ArrayList<String> token = StringUtility.getTokens(GlobalVar.Delimiter.AD_ROW_DEL, strBannerGroup, false);
				for (int i = 0; i < token.size(); i++)
				{
					ArrayList<String> innerToken = StringUtility.getTokens(GlobalVar.Delimiter.AD_COL_DEL, token.get(i), false);
					if (innerToken != null)
					{
						// Each banner record spans 8 columns. Only the first 7 are read, and the
						// eighth is skipped by the step of 8.
						for (int j = 0; j < innerToken.size(); j += 8)
						{
							String strAD_MENU_ID     = innerToken.get(j);
							String strAD_MENU_NM     = innerToken.get(j + 1);
							String strAD_IMAGE_PATH  = innerToken.get(j + 2);

							// The image path is encoded before it is prefixed with the image root.
							strAD_IMAGE_PATH = FileUtility.getEncodingPath(strAD_IMAGE_PATH);
							strAD_IMAGE_PATH = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strAD_IMAGE_PATH);

							String strAD_LINK_URL    = innerToken.get(j + 3);
							String strAD_USE_LINK_URL = innerToken.get(j + 4);
							String strAD_LINK_KIND   = innerToken.get(j + 5);
							String strAD_IMAGE_TITLE = innerToken.get(j + 6);

							// Only menu ids M00 to M05 are collected. Records with other ids are
							// dropped, and the M06 to M08 lists are never filled.
							if (strAD_MENU_ID.contentEquals("M00"))
							{
								arrM00BannerRowData.add(new VillizineBannerRowItem(strAD_MENU_ID, strAD_MENU_NM, strAD_IMAGE_PATH, strAD_LINK_URL, strAD_USE_LINK_URL, strAD_LINK_KIND, strAD_IMAGE_TITLE));
							}
							else if (strAD_MENU_ID.contentEquals("M01"))
							{
								arrM01BannerRowData.add(new VillizineBannerRowItem(strAD_MENU_ID, strAD_MENU_NM, strAD_IMAGE_PATH, strAD_LINK_URL, strAD_USE_LINK_URL, strAD_LINK_KIND, strAD_IMAGE_TITLE));
							}
							else if (strAD_MENU_ID.contentEquals("M02"))
							{
								arrM02BannerRowData.add(new VillizineBannerRowItem(strAD_MENU_ID, strAD_MENU_NM, strAD_IMAGE_PATH, strAD_LINK_URL, strAD_USE_LINK_URL, strAD_LINK_KIND, strAD_IMAGE_TITLE));
							}
							else if (strAD_MENU_ID.contentEquals("M03"))
							{
								arrM03BannerRowData.add(new VillizineBannerRowItem(strAD_MENU_ID, strAD_MENU_NM, strAD_IMAGE_PATH, strAD_LINK_URL, strAD_USE_LINK_URL, strAD_LINK_KIND, strAD_IMAGE_TITLE));
							}
							else if (strAD_MENU_ID.contentEquals("M04"))
							{
								arrM04BannerRowData.add(new VillizineBannerRowItem(strAD_MENU_ID, strAD_MENU_NM, strAD_IMAGE_PATH, strAD_LINK_URL, strAD_USE_LINK_URL, strAD_LINK_KIND, strAD_IMAGE_TITLE));
							}
							else if (strAD_MENU_ID.contentEquals("M05"))
							{
								arrM05BannerRowData.add(new VillizineBannerRowItem(strAD_MENU_ID, strAD_MENU_NM, strAD_IMAGE_PATH, strAD_LINK_URL, strAD_USE_LINK_URL, strAD_LINK_KIND, strAD_IMAGE_TITLE));
							}
						}
					}
				}
			}
		}


			// Pager index n takes the M0n list. Empty lists are still passed.
			setViewPagerAD( viewMain, 0,  arrM00BannerRowData       );
			setViewPagerAD( viewMain, 1,  arrM01BannerRowData       );
			setViewPagerAD( viewMain, 2,  arrM02BannerRowData       );
			setViewPagerAD( viewMain, 3,  arrM03BannerRowData       );
			setViewPagerAD( viewMain, 4,  arrM04BannerRowData       );
			setViewPagerAD( viewMain, 5,  arrM05BannerRowData       );

			String strAFFILIATE_IMAGE_URL = arrMainDatas.get(80);   // AFFILIATE_IMAGE_URL
			// The affiliate header image is shown only for a non-null, non-empty value, after it
			// is resolved against the image root.
			if (strAFFILIATE_IMAGE_URL != null &&  !strAFFILIATE_IMAGE_URL.contentEquals("") ) {
				strAFFILIATE_IMAGE_URL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strAFFILIATE_IMAGE_URL);
				showHeaderImage(  (ImageTypeView) viewMain.findViewById( R.id.imgv_aptinfo   ), strAFFILIATE_IMAGE_URL        );
			}

			String strSoftDelete = arrMainDatas.get(81);

			// 이벤트 배너 이미지 숨김
			m_imgADBannerEx.setVisibility(View.GONE);
			// These flags are set only after the banners and header have been set up.
			m_bViewPagerSetting = true;
			m_VillizineInfo     = true;

			setUnse( viewMain)     ;

	}
}
