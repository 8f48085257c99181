package com.mobile.apt.villizine;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.neighborhood.VillizineNeighborhoodCommunityDetail;
import com.mobile.apt.villizine.neighborhood.VillizineNeighborhoodCommunityList;
import com.mobile.apt.villizine.neighborhood.VillizineNeighborhoodCommunityListRowItem;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.ImageSizeLoader;
import com.mobile.apt.villizine.util.StringUtility;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VillizineMain extends BaseActivity {
	private LinearLayout.LayoutParams m_layoutParams;

	private void fillNeighborhoodData(View viewMain, int nIndex, boolean bIsSlidervew,
									  String strNeighborID, String strNeighborSubject, String strNeighborImageURL, String strReg_Date, String strNeighborUserId,String strNeighborUserNcik,String strNeighborHitCnt,String strNeighborLikeCnt,String strNeighborReCnt){

		if(viewMain == null) return;
		// Indexes above 1 pass this check but the id arrays below have only two entries, so index
		// 2 would throw ArrayIndexOutOfBoundsException.
		if(nIndex < 0 || 2 < nIndex) return;

		//-------------------------------------------------
		// 제목 버튼 클릭
		//-------------------------------------------------
		TextView txtvNeighbodhood = (TextView)viewMain.findViewById(R.id.ly_title_neighborhood);

		if(txtvNeighbodhood != null){
			txtvNeighbodhood.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(m_context, VillizineNeighborhoodCommunityList.class);
					goNeighborMenu(intent);
				}
			});
		}
		//-------------------------------------------------


		//-------------------------------------------------
		// more 버튼 클릭
		//-------------------------------------------------
		TextView imgvMoreNeighbodhood = (TextView)viewMain.findViewById(R.id.imgbtn_more_neighborhood);
		if(imgvMoreNeighbodhood != null){
			imgvMoreNeighbodhood.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(m_context, VillizineNeighborhoodCommunityList.class);
					goNeighborMenu(intent);

				}
			});
		}
		//-------------------------------------------------

		//-------------------------------------------------
		// neighborhood1 카테고리 버튼 클릭
		//-------------------------------------------------
		LinearLayout lyNeighborhoodTITLE = (LinearLayout)viewMain.findViewById(R.id.btn_neighborhood);

		if(lyNeighborhoodTITLE != null){
			lyNeighborhoodTITLE.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(m_context, VillizineNeighborhoodCommunityList.class);
					goNeighborMenu(intent);
				}
			});
		}
		//-------------------------------------------------

		// 최신글 click 횟수
		TextView colorNeighborhoodHitCount  = (TextView)viewMain.findViewById((new Integer[]{R.id.txtv_NeighborHitCount1, R.id.txtv_NeighborHitCount2})[nIndex]);


		//-------------------------------------------------
		// setting Like Count
		//-------------------------------------------------

		final TextView txtNeighborLikeCnt = (TextView)viewMain.findViewById((new Integer[]{R.id.txt_NeighborLikeCnt, R.id.txt_NeighborLikeCnt2})[nIndex]);
		if(txtNeighborLikeCnt != null){
			txtNeighborLikeCnt.setText(strNeighborLikeCnt);
		}
		//-------------------------------------------------

		//-------------------------------------------------
		// 네이버후드+댓글 영역 비/활성화
		//-------------------------------------------------

		LinearLayout replyCnt    = (LinearLayout)  viewMain.findViewById((new Integer[]{R.id.ly_replyCount_1,R.id.ly_replyCount_2})[nIndex]);
		LinearLayout lyNeighbor_   = (LinearLayout)  viewMain.findViewById((new Integer[]{R.id.ly_neighborhood1,R.id.ly_neighborhood2})[nIndex]);

		String strSubject = strNeighborSubject;
		String strArticleId = strNeighborID;

		// A slot counts as empty when either the article id or the subject is null or blank after
		// trimming.
		boolean bIsValidData = (validationData(strArticleId) == false || validationData(strSubject) == false) ? false : true;
        if ( bIsValidData == false ) {
			// An empty id makes the row click handler below return without opening the detail
			// screen.
			strArticleId = "";
			strSubject = "등록된 글이 없어요.";

			// These calls do not check for null, unlike the other lookups, so the layout must
			// contain the like-count, hit-count, neighborhood and reply views for this index.
			txtNeighborLikeCnt.setVisibility(View.GONE);
			// neighborhood 카테고리, hit count 뷰 비활성화
			colorNeighborhoodHitCount.setVisibility(View.GONE);
			lyNeighbor_.setVisibility(View.GONE);
			replyCnt.setVisibility(View.GONE);
        } else {
			// The like count stays hidden even for a valid slot; only the hit count, category and
			// reply areas are toggled.
			txtNeighborLikeCnt.setVisibility(View.GONE);
			// neighborhood 카테고리, hit count 뷰 활성화
			colorNeighborhoodHitCount.setVisibility(View.VISIBLE);
			lyNeighbor_.setVisibility(View.VISIBLE);
			replyCnt.setVisibility(View.VISIBLE);
        }

        // 리스트 컨텐츠
        //-------------------------------------------------
        TextView txtNeighborSubjectText = (TextView)      viewMain.findViewById((new Integer[]{R.id.txtv_content_neighborhood1,R.id.txtv_content_neighborhood2})[nIndex]);

		if ( txtNeighborSubjectText != null ) {
			// This compares references, not contents; it matches only because strSubject was
			// assigned from the same literal above, so a subject passed in with equal text still
			// takes the grey branch.
			if ( strSubject == "등록된 글이 없어요.") {
				txtNeighborSubjectText.setText(strSubject);
				txtNeighborSubjectText.setTextColor(getResources().getColor(R.color.villizine_new_lightgrey));
			} else {
				txtNeighborSubjectText.setText(strSubject);
				txtNeighborSubjectText.setTextColor(getResources().getColor(R.color.villizine_new_grey));
			}
		}

		//setting ImageView
		//-------------------------------------------------
		ImageView imgvContentImage = (ImageView)viewMain.findViewById((new Integer[]{R.id.imgv_content_neighborhood1,R.id.imgv_content_neighborhood2})[nIndex]);

		ImageDrawablerounding(imgvContentImage,null,null);


		if(imgvContentImage != null){
			String strImageTag = (String) imgvContentImage.getTag();
			if(strImageTag == null){
				strImageTag = "";
			}

			// A null or empty URL hides the image; the visibility set here is what decides the
			// load below.
			if(strNeighborImageURL != null && strNeighborImageURL.contentEquals("")== false){
				imgvContentImage.setVisibility(View.VISIBLE);
			}else{
				imgvContentImage.setVisibility(View.GONE);
			}
			if(imgvContentImage.getVisibility() ==  View.VISIBLE) {
				// The view tag holds the last requested URL, so refilling a slot with the same
				// post skips a reload.
				if (strImageTag.contentEquals(strNeighborImageURL) == false) {
					imgvContentImage.setTag(strNeighborImageURL);
					String strImageURL_From_WEB   =  strNeighborImageURL;
					strImageURL_From_WEB          =  StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImageURL_From_WEB);
					ImageLoader.getInstance().displayImage(strImageURL_From_WEB, imgvContentImage, ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions(), null);
				}
			}
		}

		//-------------------------------------------------

		// Bottom View
		//-------------------------------------------------
		TextView txtUserNick = (TextView)viewMain.findViewById((new Integer[]{R.id.txt_NeighborUserNick, R.id.txt_NeighborUserNick2})[nIndex]);
		if(txtUserNick != null){
			txtUserNick.setText(strNeighborUserNcik);

		}

		TextView txtDate = (TextView)viewMain.findViewById((new Integer[]{R.id.txt_NeighborDate, R.id.txt_NeighborDate2})[nIndex]);
		if(txtDate != null){
			String strDate = DateUtility.getEasyYY_MM_DD_FromYYYYMMDDhhmmss_Main(strReg_Date);
			txtDate.setText(strDate);
		}

		TextView txtHitCnt = (TextView)viewMain.findViewById((new Integer[]{R.id.txt_NeighborHitCount, R.id.txt_NeighborHitCount2})[nIndex]);
		if(txtHitCnt != null){
			txtHitCnt.setText(strNeighborHitCnt);

		}
		TextView txtReCnt = (TextView)viewMain.findViewById((new Integer[]{R.id.txt_NeighborReCnt, R.id.txt_NeighborReCnt2})[nIndex]);
		if(txtReCnt != null){
			txtReCnt.setText(strNeighborReCnt);

		}

		//-------------------------------------------------


		//-------------------------------------------------
		// Click Event on Row
		//-------------------------------------------------
		LinearLayout Row_ButtonRegion = (LinearLayout) viewMain.findViewById((new Integer[]{R.id.ly_content_neighborhood1, R.id.ly_content_neighborhood2})[nIndex]);
		if (Row_ButtonRegion != null) {
			// The article id travels on the view tag under R.string.post_id so the shared click
			// listener reads the value current at click time.
			Row_ButtonRegion.setTag(R.string.post_id, strArticleId);
			Row_ButtonRegion.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String strArticleID = (String) v.getTag(R.string.post_id);

					if (strArticleID == null || strArticleID.contentEquals("")) {
						return;
					}

					Intent intent = new Intent(VillizineMain.this, VillizineNeighborhoodCommunityDetail.class);
					intent.putExtra("NEIGHBORHOOD_ROWITEM", new VillizineNeighborhoodCommunityListRowItem(strArticleID));
					goNeighborMenu(intent);

				}
			});
		}
		//-------------------------------------------------

	}

	private void fillLivingPostData(View viewMain, int nIndex, String strLivingPostId, String strLivingPostSubject, String strImageURL){

		if(viewMain == null) return;
		// Same range check as the neighborhood slots; only indexes 0 and 1 have matching view ids.
		if(nIndex < 0 || 2 < nIndex) return;

		//-------------------------------------------------
		// 제목 버튼 클릭
		//-------------------------------------------------
		TextView txtTitle = (TextView)viewMain.findViewById(R.id.ly_livingpost);

		if(txtTitle != null){
			txtTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goLivingPostList();
				}
			});
		}
		//-------------------------------------------------

		//-------------------------------------------------
		// more 버튼 클릭
		//-------------------------------------------------
		TextView imgbtn_more = (TextView)viewMain.findViewById(R.id.imgbtn_more_livingpost);
		if(imgbtn_more != null){
			imgbtn_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goLivingPostList();
				}
			});
		}
		//-------------------------------------------------

		//-------------------------------------------------
		// 버튼 클릭
		//-------------------------------------------------
		LinearLayout btn_livingpost = (LinearLayout)viewMain.findViewById(R.id.btn_livingpost);

		if(btn_livingpost != null){
			btn_livingpost.setLayoutParams(m_layoutParams);
			btn_livingpost.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goLivingPostList();
				}
			});
		}
		//-------------------------------------------------


		String strSubject = strLivingPostSubject;
		// 이미지가 없을 경우 no image 표시
		String strImageFullURL = "drawable://2131231804";
		String strArticleId = strLivingPostId;


		// Only the id decides emptiness here; the image URL is ignored for an empty slot, which
		// keeps the no-image drawable.
		if(validationData(strLivingPostId) == false){
			strArticleId = "";
			strSubject = "등록된 게시물이 없습니다.";
		}
		else if(strImageURL != null && strImageURL.contentEquals("") == false){
			strImageFullURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImageURL);
		}


		//-------------------------------------------------
		// 하단 콘텐츠
		//-------------------------------------------------
		ImageView imgvLivingPostImage = (ImageView) viewMain.findViewById((new Integer[]{R.id.imgv_livingpost_image1, R.id.imgv_livingpost_image2})[nIndex]);

		ImageDrawablerounding(imgvLivingPostImage, null, null);

		// The size probe and the ImageLoader display below both take the same URL; the layout
		// height is reset from the probe's result, independently of the tag check that guards the
		// display call.
		new ImageSizeLoader(imgvLivingPostImage, this, new ImageSizeLoader.ImageSizeCallback() {
			@Override
			public void onImageSizeLoaded(int width, int height) {

				// Runs once the image size is known; a width of 0 would make the ratio infinite or
				// NaN, so the callback relies on a positive width.
				double dImage = (double)height / (double)width;
				Log.d("TAG","dImage : "+dImage);
				int nDeviceWidthSize = g_App.getDisplayWidth() / 2;
				Log.d("TAG","nDeviceWidthSize : "+nDeviceWidthSize);
				// 화면 절반 너비에서 15dp 여백을 뺀 폭에 맞춰 이미지 비율대로 높이 계산
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int margin_scale = (int) (15 * dm.density + 0.5f);
				nDeviceWidthSize -= margin_scale;

				int newHeight = (int)((double)nDeviceWidthSize * dImage);
				Log.d("TAG","newHeight : "+newHeight);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
				imgvLivingPostImage.setLayoutParams(lp);
			}

			@Override
			public void onImageLoadFailed() {

			}
		}).execute(strImageFullURL);




		if(imgvLivingPostImage != null){
			String strImageTag = (String) imgvLivingPostImage.getTag();
			if(strImageTag == null) strImageTag = "";
			// The tag caches the last URL shown, so an unchanged URL, including the no-image
			// drawable, is not reloaded.
			if(strImageTag.contentEquals(strImageFullURL) == false) {
				imgvLivingPostImage.setTag(strImageFullURL);
				ImageLoader.getInstance().displayImage(strImageFullURL, imgvLivingPostImage, ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions(), null);
			}
		}

		TextView txtvLivingpostSubject = (TextView) viewMain.findViewById((new Integer[]{R.id.txtv_livingpost_subject1, R.id.txtv_livingpost_subject2})[nIndex]);
		if(txtvLivingpostSubject != null){
			txtvLivingpostSubject.setText(strSubject);
		}
		//-------------------------------------------------

		//-------------------------------------------------
		// 상단 콘텐츠의 클릭 이벤트 설정
		//-------------------------------------------------
		LinearLayout btn_livingpostLeft = (LinearLayout)viewMain.findViewById((new Integer[]{R.id.ly_livingpost_1, R.id.ly_livingpost_2})[nIndex]);

		if(btn_livingpostLeft != null){
			// The article id is kept in the content description and read back on click; an invalid
			// id falls back to the post list.
			btn_livingpostLeft.setContentDescription(strArticleId);
			btn_livingpostLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String strArticleID = v.getContentDescription().toString();

					boolean bIsValidData = validationData(strArticleID);


					if(bIsValidData  == false){
						goLivingPostList();
					}else{
						goLivingPostDetail(strArticleID);
					}
				}
			});
		}
		//-------------------------------------------------
	}

	private void showStoreMenu(View viewMain, Boolean bShow){
		if(viewMain == null) return;

		LinearLayout storeMenu = (LinearLayout)viewMain.findViewById(R.id.ly_storeMenu);
		LinearLayout btn_store = (LinearLayout)viewMain.findViewById(R.id.btn_store);
		LinearLayout ly_parking_gap = (LinearLayout)viewMain.findViewById(R.id.ly_parking_gap);
		LinearLayout ly_store_gap = (LinearLayout)viewMain.findViewById(R.id.ly_store_gap);

		// Only the container is checked for null; the button and gap views are assumed to exist
		// whenever it does.
		if(storeMenu == null) return;

		// The parking gap and the store gap are mutually exclusive, so one spacer always shows
		// whichever way the store menu goes.
		if(bShow == false){
			storeMenu.setVisibility(View.GONE);
			btn_store.setVisibility(View.GONE);
			ly_parking_gap.setVisibility(View.VISIBLE);
			ly_store_gap.setVisibility(View.GONE);

		}else{
			storeMenu.setVisibility(View.VISIBLE);
			btn_store.setVisibility(View.VISIBLE);
			ly_parking_gap.setVisibility(View.GONE);
			ly_store_gap.setVisibility(View.VISIBLE);

		}
	}


	private void fillStoreData(View viewMain, int nIndex, String strStoreId, String strStoreLink, String strStoreSubject, String strImageURL){

		if(viewMain == null) return;
		// Same range check; only indexes 0 and 1 have matching view ids.
		if(nIndex < 0 || 2 < nIndex) return;

		//-------------------------------------------------
		// 제목 버튼 클릭
		//-------------------------------------------------
		TextView txtTitle = (TextView)viewMain.findViewById(R.id.ly_store);

		if(txtTitle != null){
			txtTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goStoreList();
				}
			});
		}
		//-------------------------------------------------

		//-------------------------------------------------
		// more 버튼 클릭
		//-------------------------------------------------
		TextView imgbtn_more = (TextView)viewMain.findViewById(R.id.imgbtn_more_store);
		if(imgbtn_more != null){
			imgbtn_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goStoreList();
				}
			});
		}
		//-------------------------------------------------

		//-------------------------------------------------
		// 버튼 클릭
		//-------------------------------------------------
		LinearLayout btn_store = (LinearLayout)viewMain.findViewById(R.id.btn_store);

		if(btn_store != null){
			btn_store.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goStoreList();
				}
			});
		}
		//-------------------------------------------------


		String strSubject = "";
		String strImageFullURL = "";
		String strLink = "";

		// The store link, not the id, decides whether the slot has content; with content but no
		// image a generic drawable is used.
		if(validationData(strStoreLink) == false){
			// 내용이 없을 경우 no image 표시
			strImageFullURL = "drawable://2131231805";
			strSubject = "등록된 게시물이 없습니다.";
		}
		else{
			if(strImageURL == null   || strImageURL.contentEquals("") == true){
				strImageFullURL = "drawable://2131231804";
			}
			else{
				strImageFullURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImageURL);
			}
			strLink = strStoreLink;
			strSubject = strStoreSubject;
		}


		//-------------------------------------------------
		// 하단 콘텐츠
		//-------------------------------------------------
		ImageView imgv = (ImageView) viewMain.findViewById((new Integer[]{R.id.imgv_store_image1, R.id.imgv_store_image2})[nIndex]);

		ImageDrawablerounding(imgv, null, null);

		if(imgv != null){
			String strImageTag = (String) imgv.getTag();
			if(strImageTag == null) strImageTag = "";
			if(strImageTag.contentEquals(strImageFullURL) == false) {
				imgv.setTag(strImageFullURL);
				ImageLoader.getInstance().displayImage(strImageFullURL, imgv, ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions(), null);
			}
		}

		TextView txtvSubject = (TextView) viewMain.findViewById((new Integer[]{R.id.txtv_store_subject1, R.id.txtv_store_subject2})[nIndex]);
		if(txtvSubject != null){
			txtvSubject.setText(strSubject);
		}
		//-------------------------------------------------

		//-------------------------------------------------
		// 상단 콘텐츠의 클릭 이벤트 설정
		//-------------------------------------------------
		LinearLayout layout = (LinearLayout)viewMain.findViewById((new Integer[]{R.id.ly_store_1, R.id.ly_store_2})[nIndex]);

		if(layout != null){
			// 스토어 ID와 링크를 "→"로 이어 저장
			layout.setContentDescription(strStoreId + "→" + strLink);
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String strArticleID = v.getContentDescription().toString();

					// A value of "→" alone means no id and no link, so the click does nothing.
					if(strArticleID.contentEquals("") == false && strArticleID.contentEquals("→") == false){
						String strResult[];
						// split drops trailing empty strings, so a missing link leaves a single
						// element and the length check sends the user to the store list.
						strResult = strArticleID.split("→");

						String strAptCD = strResult[0];

						// An id that is blank after trimming or a missing link opens the list
						// instead of a detail page.
						if(validationData(strAptCD) == false || strResult.length < 2){
							goStoreList();
						}
						else {
							String strCloseLink = strResult[1];

							goStoreDetail(strAptCD, strCloseLink);

						}
					}
				}
			});
		}
		//-------------------------------------------------
	}


	/**
	 * Returns false for null, empty or whitespace-only strings; the argument is trimmed only for
	 * the test.
	 */
	private boolean validationData(String strData){
		if(strData == null) return false;
		strData = strData.trim();
		return (strData.contentEquals("") == true) ? false : true;
	}

}
