/*
 * Runs a form for creating a place record or editing an existing one, covering photos, name,
 * address, phone, business number, opening hours, additional-info chips, search-keyword chips and
 * up to three links. onInit requests the list of additional-info items from the server. If the
 * intent carries a "PLACE_UPDATE" id, it also fetches that record and fills the form; otherwise
 * the empty id means insert mode. On completion, regist or update validates the fields and
 * geocodes the address. It then uploads local photos through the image uploader, whose handler
 * turns them into server URLs before AddPlace or updateData sends the record. The insert and
 * update handlers finish the screen with RESULT_OK on a "1" return code, and every failure path in
 * them calls endService.
 */
package com.mobile.apt.villizine.place;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineZipCodeRowItem;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.HttpCommThread;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.KakaoZipCodeList;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManager;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.mobile.apt.villizine.util.VillizineImageUpLoader;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Chip state is kept twice in parallel: item lists (arrChipItem, m_arrSearchChipItem) hold id,
 * name and checked flag, while chip lists (chipList, SearchchipList) hold the views at the same
 * index, and each chip's tag carries a numeric id used to map clicks back to items.
 */
public class VillizinePlaceEdit extends BaseActivity {
	/**
	 * Permission helper shared by the camera and album clicks and by onRequestPermissionsResult;
	 * its temporary request list is replaced before each request so earlier requests do not carry
	 * over.
	 */
	public PermissionCheck m_PermissionChk = new PermissionCheck(VillizinePlaceEdit.this, m_context);
	public static final int EDIT_MODE_INSERT = 11;			// 신규 생성
	public static final int EDIT_MODE_UPDATE = 12;			// 상점 수정
	private static final int LOCATION_PERMISSION_REQUEST_CODE = 100;

	/**
	 * Accumulates the server URLs of images the user removed, each prefixed with the two-character
	 * text backslash-bar, and is sent as RemoveImages by both AddPlace and updateData. Removing
	 * "a.jpg" and then "b.jpg" yields "\|a.jpg\|b.jpg".
	 */
	private String m_strRemoveImageFileUrls = "";
	private VillizinePreference m_preference; 
	private ScrollView m_scrollView;
	private LayoutInflater m_Inflater = null;

	private LinearLayout m_lyCamera;
	private LinearLayout m_lyAlbum;
	private LinearLayout m_lyPreview;
	private EditText m_edtPlaceName;
	private EditText m_edtPlaceHoliday; 
	private EditText m_edtPlaceContent;
	private Button m_btnPlaceNumber;
	private EditText m_edtPlaceNum;
	private TextView m_txtPlaceAddress;
	private ImageView m_imgvPlaceAddress;
	private EditText m_edtPlaceAddress;
	private EditText m_edtPlaceCall;
	private TextView m_txtPlaceOpenTime;
	private ImageView m_imgvPlaceOpenTime;
	private TextView m_txtPlaceCloseTime;
	private ImageView m_imgvPlaceCloseTime;
	private EditText m_edtPlaceAdditional;
	private EditText m_edtPlaceWeb;
	private EditText m_edtPlaceURL2;
	private EditText m_edtPlaceURL3;
	private ChipGroup m_chipGroupAdditional;
	private ChipGroup m_chipGroupSearch;
	private Button m_btnComplete;
	private TextView m_txtPlaceContentStringSize;
	private TextView m_txtPlaceSecret;
	private EditText m_edtPlaceUserId;
	private EditText m_edtPlaceHashTag;
	private String m_strServiceURL = "";
	/**
	 * Ordered list of the selected images, each marked IMAGE_SERVER (already stored, holding a
	 * server path) or IMAGE_LOCAL. The upload handler rewrites local entries to server URLs, and
	 * the album result replaces the whole list.
	 */
	private ArrayList<VillizineImageInfo> arrImageInfos;
	/**
	 * Path returned when the camera was launched; onActivityResult consumes it and resets it to
	 * null, so null means no capture is pending.
	 */
	private String m_strCurrentPhotoPath = null;
	private DisplayImageOptions m_DisplayOptions;
	private ImageLoader m_ImageLoader;
	private VillizineImagePickerManager m_imagePickerManager;
	VillizineImagePickerManagerEx m_imagePickerManagerEx;
	/**
	 * Empty means insert mode and a non-empty id means edit mode; the complete button, the upload
	 * handler and updateData all branch on it.
	 */
	private String m_strPlaceId = "";
	/**
	 * Request code that routes the address-search activity's result into the SEARCH_ZIPCODE case
	 * of onActivityResult.
	 */
	private static final int SEARCH_ZIPCODE         = 2;				// 도로명 주소 선택 
	/**
	 * Views for arrChipItem in the same order; setAdditionalChips uses index j of one list to
	 * reach index j of the other.
	 */
	private List<Chip> chipList = new ArrayList<>();
	private ArrayList<VillizinePlaceRowItem> arrChipItem = new ArrayList<>();		// ChipItem RowItem(추가)

	/**
	 * Holds the nine preset keywords plus any the user adds; getSelectSearch turns its checked
	 * entries into the HashTag parameter.
	 */
	private ArrayList<VillizinePlaceRowItem> m_arrSearchChipItem = new ArrayList<>();		// Search Chip Item
	private List<Chip> SearchchipList = new ArrayList<>();
	/**
	 * Set true only by m_handlerBussinessNumber; regist refuses to continue while it is false, and
	 * update does not consult it.
	 */
	private Boolean m_bBussinessNumber = false;
	/**
	 * Filled by getLatLngWithStreetAddress; stays 0.0 until a lookup succeeds and keeps the last
	 * successful value if a later lookup fails.
	 */
	private double m_dLatitude = 0.0;
	private double m_dLongtitude = 0.0;

	private Button m_btnAddAdditionall = null;		// 추가 정보 입력
	private Button m_imgbtnSearch = null;			// 검색어 입력

	/**
	 * Full image URLs collected while loading an existing record, handed to viewImage for the
	 * preview slots.
	 */
	ArrayList<String> m_arrRowItemImageFullURLs = new ArrayList<>();

	/**
	 * Number of chips that came from the server list; a chip whose numeric tag exceeds this count
	 * is treated as user-added by the click handler.
	 */
	private int nChipSize = 0;
	/**
	 * Fixed at 9 by setChipSettingSearch; search-chip tags above it belong to user-added keywords.
	 */
	private int nSearchChipSize = 0;
	/**
	 * Holds the saved additional-info text when the edit record arrives before the server chip
	 * list, so it can be applied once the chips exist.
	 */
	private String m_strPendingAdditional = "";		// 추가 항목 목록 수신 전 받은 추가정보

	/**
	 * Receives the select_place_item response. Because the Handler is created on the main thread,
	 * it runs there and may touch views directly; missing counts or a non-positive row count end
	 * it silently.
	 */
	Handler m_handlerChip = new Handler() {
		@Override
		public void handleMessage (Message msg) {
			super.handleMessage(msg);

			Bundle bundle = msg.getData();
			if ( bundle == null ) {
				return;
			}

			String strNetwork = bundle.getString("NETWORK");
			if ( strNetwork != null && strNetwork.contentEquals("NONE") ) {
				return;
			}

			String strResult = bundle.getString("RESULT");
			if ( strResult != null && strResult.contentEquals("SUCCESS") ) {
				String strRowCount = bundle.getString("ROW_COUNT");
				if ( strRowCount == null || strRowCount.contentEquals("") ) {
					return;
				}

				String strColCount = bundle.getString("COL_COUNT");
				if ( strColCount == null || strColCount.contentEquals("") ) {
					return;
				}

				int nRowCount = Integer.parseInt(strRowCount);
				if ( nRowCount <= 0 ) {
					return;
				}

				int nColCount = Integer.parseInt(strColCount);
				// This reduces to nColCount == 2, since the data must be a flat sequence of id and
				// name pairs; any other column count leaves the chip list empty.
				if ( 0 < nColCount && nColCount == 2 ) {
					ArrayList<String> arrData = bundle.getStringArrayList("DATA");
					if ( arrData != null && 0 < arrData.size() ) {
						// 데이터는 (아이디, 이름) 쌍으로 이어져 있다
						int nIndex = -1;
						// Walks the pairs two at a time starting from nIndex -1. With
						// ["1","A","2","B"], the first pass reads indexes 0 and 1 and sets nIndex
						// to 1; since 1 < 3, the next pass reads 2 and 3 and sets nIndex to 3, and
						// 3 < 3 stops the loop.
						do {
							String strChipId  	= arrData.get(nIndex + 1);
							String strChipName 	= arrData.get(nIndex + 2);
							nChipSize++;
							arrChipItem.add(new VillizinePlaceRowItem(strChipId, strChipName, false));
							nIndex += 2;
						} while ( nIndex < (arrData.size() - 1) );

						// Chips are built only after all pairs are read. Pending edit data is
						// cleared before it is applied, so it is applied exactly once even if this
						// handler were to fire again.
						setChipSetting();
						if ( ! m_strPendingAdditional.contentEquals("") ) {
							String strPending = m_strPendingAdditional;
							m_strPendingAdditional = "";
							setAdditionalChips(strPending);
						}
					}
				}
			} else {
				// Any non-SUCCESS result shows the default error text followed by the server's
				// message.
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context,  VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
			}
		}
	};

	@Override
	protected void onRegisterHandler () {
		// Binds every view the form uses; onInit and the listeners dereference these fields, so
		// binding must happen before onInit runs.
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
		m_scrollView = (ScrollView)findViewById(R.id.scroll_main);
		m_Inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_lyCamera = (LinearLayout)findViewById(R.id.ly_camera);							// 카메라 촬영
		m_lyAlbum = (LinearLayout)findViewById(R.id.ly_album);								// 사진첩
		m_lyPreview = (LinearLayout)findViewById(R.id.ly_preview);
		m_edtPlaceName    = (EditText) findViewById(R.id.edt_place_name);
		m_edtPlaceNum 	= (EditText)findViewById(R.id.edt_place_number);

		m_txtPlaceAddress 		= (TextView) findViewById(R.id.txt_place_address);
		m_imgvPlaceAddress		= (ImageView) findViewById(R.id.imv_place_address);
		m_edtPlaceAddress 	= (EditText) findViewById(R.id.edt_place_address);
		m_edtPlaceCall    		= (EditText) findViewById(R.id.edt_place_call);
		m_txtPlaceOpenTime 		= (TextView) findViewById(R.id.txt_place_open_time);
		m_imgvPlaceOpenTime     = (ImageView) findViewById(R.id.imv_place_open_time);
		m_txtPlaceCloseTime 	= (TextView) findViewById(R.id.txt_place_close_time);
		m_imgvPlaceCloseTime     = (ImageView) findViewById(R.id.imv_place_close_time);
		m_edtPlaceContent        = (EditText) findViewById(R.id.edt_place_contents);
		m_edtPlaceHoliday	= (EditText)findViewById(R.id.edt_place_holiday);
		m_edtPlaceUserId  	= (EditText)findViewById(R.id.edt_place_userid);				// 상점 운영 아이디

		m_chipGroupAdditional = findViewById(R.id.chipcroup_additional);
		m_chipGroupSearch = findViewById(R.id.chipgroup_search);
		m_btnPlaceNumber	= (Button)findViewById(R.id.btn_place_number);		// 사업자번호 인증
		m_edtPlaceAdditional	= (EditText)findViewById(R.id.edt_place_additional);
		m_edtPlaceWeb	= (EditText)findViewById(R.id.edt_place_web);
		m_btnComplete = (Button)findViewById(R.id.btn_complete);

		m_txtPlaceContentStringSize = (TextView)findViewById(R.id.txtv_stringsize);
		m_txtPlaceSecret = (TextView)findViewById(R.id.txt_secret);
		m_edtPlaceURL2	= (EditText)findViewById(R.id.edt_place_web2);
		m_edtPlaceURL3	= (EditText)findViewById(R.id.edt_place_web3);
		m_edtPlaceHashTag	= (EditText)findViewById(R.id.edt_place_hashtag);
		m_btnAddAdditionall 	= (Button)findViewById(R.id.btn_plus);
		m_imgbtnSearch 	= (Button)findViewById(R.id.btn_plus_search);
	}

	@Override
	protected int getContentViewResource () {
		return R.layout.villizine_place_edit;
	}

	@Override
	protected void onInitTopHeaderLayout () {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if ( topHeaderLayout == null ) {
			return;
		}

		// Replaces the default left button with a transparent text button labelled with
		// R.string.prev that routes clicks to m_onClickListener, where btn_left finishes the
		// screen.
		topHeaderLayout.setLeftButtonDefaultSetting(false);
		Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
		if ( btnLeft != null ) {
			btnLeft.setText(R.string.prev);
			btnLeft.setPadding(4, 0, 0, 0);
			btnLeft.setBackgroundResource(android.R.color.transparent);
			btnLeft.setTextColor(Color.parseColor("#666666"));
			btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btnLeft.setOnClickListener(m_onClickListener);
			btnLeft.setGravity(Gravity.CENTER_VERTICAL);

			// If either dp conversion reports a negative size, the method returns early and the
			// button keeps its current layout params, so the custom title below is not set in that
			// case.
			int nHeight = NumberUtility.getDpToPixel(this, 28);
			if ( nHeight < 0 ) {
				return;
			}

			int nWidth = NumberUtility.getDpToPixel(this, 40);
			if ( nWidth < 0 ) {
				return;
			}

			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(nWidth, nHeight);
			params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnLeft.setLayoutParams(params2);
		}

		// 상단 공통 레이아웃 타이틀 사용여부
		topHeaderLayout.setCustomTitle(true);
		// The header shows a custom title instead of the shared default.
		topHeaderLayout.setCustomTitleTextResource(R.string.apt_place);

		NumberUtility.getDpToPixel(this, 28);
	}

	@Override
	protected void onInit () {
		m_preference = new VillizinePreference(this);
		// Endpoint shared by the record fetch, insert and update requests; each request picks its
		// operation through the SID value.
		m_strServiceURL = g_App.getWAS_ROOT()+"apt_place.jsp";
		Intent intent = getIntent();
		if ( intent != null ) {
			Bundle extras = intent.getExtras();
			// With no extras the id becomes empty, which puts the form in insert mode.
			m_strPlaceId = extras != null ? extras.getString("PLACE_UPDATE") : "";
		}

		arrImageInfos = new ArrayList<>();

		// The chip-list request is sent before any edit fetch, but the two responses may come back
		// in either order, which is why viewDetail can defer additional info to
		// m_strPendingAdditional.
		setChipItem();
		m_ImageLoader = ImageLoader.getInstance();
		// Images show the logo drawable while loading and for empty URIs, are cached in memory and
		// on disk, and honour EXIF orientation.
		m_DisplayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.villizine_background_logo)
				.showImageForEmptyUri(R.drawable.villizine_background_logo).cacheInMemory().cacheOnDisc().considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		// Both picker managers share the loader and options, but every camera, album and preview
		// call below goes through the Ex variant.
		m_imagePickerManager = new VillizineImagePickerManager(this, m_ImageLoader, m_DisplayOptions);
		m_imagePickerManagerEx = new VillizineImagePickerManagerEx(this, m_ImageLoader, m_DisplayOptions);
		m_lyCamera.setOnClickListener(m_onClickListener);
		m_lyAlbum.setOnClickListener(m_onClickListener);
		m_imgvPlaceOpenTime.setOnClickListener(m_onClickListener);
		m_imgvPlaceCloseTime.setOnClickListener(m_onClickListener);
		m_imgvPlaceAddress.setOnClickListener(m_onClickListener);
		m_txtPlaceAddress.setOnClickListener(m_onClickListener);
		m_txtPlaceOpenTime.setOnClickListener(m_onClickListener);
		m_txtPlaceCloseTime.setOnClickListener(m_onClickListener);
		m_btnComplete.setOnClickListener(m_onClickListener);
		m_btnAddAdditionall.setOnClickListener(m_onClickListener);
		m_imgbtnSearch.setOnClickListener(m_onClickListener);
		// Formats the phone field as the user types, using the platform's formatting watcher.
		m_edtPlaceCall.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

		m_edtPlaceContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Updates the counter on every change without blocking input. At 2001 characters, the
			// counter turns orange, a toast repeats on each further change, and the label reads
			// "2001자 / 최대2000자".
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if ( s == null ) {
					return;
				}
				int nStringLength = s.toString().length();

				if ( 2000 < nStringLength ) {
					m_txtPlaceContentStringSize.setTextColor(getResources().getColor(R.color.villizine_text_darkorange));
					showToast("입력 가능한 글자수("  + 2000 + ")를 초과하였습니다.");
				} else {
					m_txtPlaceContentStringSize.setTextColor(getResources().getColor(R.color.villizine_text_lightgrey));
				}
				m_txtPlaceContentStringSize.setText(Integer.toString(nStringLength)+ "자" + " / " + "최대" + Integer.toString(2000) + "자");
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Only the button's look follows whether the trimmed text is empty; the btn_plus click
		// checks the untrimmed text on its own.
		m_edtPlaceAdditional.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if ( s == null ) {
					m_btnAddAdditionall.setBackgroundResource(R.drawable.btn_grey_disable);
					return;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if ( s == null ) {
					m_btnAddAdditionall.setBackgroundResource(R.drawable.btn_grey_disable);
					return;
				}

				if ( s.toString().trim().contentEquals("") ) {
					m_btnAddAdditionall.setBackgroundResource(R.drawable.btn_grey_disable);
				} else {
					m_btnAddAdditionall.setBackgroundResource(R.drawable.villizine_bluegreen_box);
				}
			}
		});

		// Same rule as the additional-info field, applied to the keyword field and its
		// btn_plus_search button.
		m_edtPlaceHashTag.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if ( s == null ) {
					m_imgbtnSearch.setBackgroundResource(R.drawable.btn_grey_disable);
					return;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if ( s == null ) {
					m_imgbtnSearch.setBackgroundResource(R.drawable.btn_grey_disable);
					return;
				}

				if ( s.toString().trim().contentEquals("") ) {
					m_imgbtnSearch.setBackgroundResource(R.drawable.btn_grey_disable);
				} else {
					m_imgbtnSearch.setBackgroundResource(R.drawable.villizine_bluegreen_box);
				}
			}
		});


		m_txtPlaceSecret.setOnClickListener(m_onClickListener);

		// A non-empty id loads the existing record. Otherwise a logged-in user with a non-empty id
		// and a level other than "6" has their id pre-filled as the place's operator id. The
		// search chips built next exist before the fetch response can be handled, because that
		// response is delivered on this same main thread after onInit returns.
		if ( ! m_strPlaceId.contentEquals("") ) {
			SelectPlaceInfo(m_strPlaceId);
		} else {
			// 수정 모드가 아닐 경우 상점 아이디 자동 입력
			if ( g_App.isLogin() && g_App.getLoginUserInfo().strUserId.contentEquals("") == false && g_App.getLoginUserInfo().strUserLevel.contentEquals("6") == false ) {
				m_edtPlaceUserId.setText(g_App.getLoginUserInfo().strUserId);
			}
		}
		// Search Chip(검색용)
		setChipSettingSearch();
		m_btnPlaceNumber.setOnClickListener(m_onClickListener);
	}

	/**
	 * super already finishes the activity; the extra call only adds the slide-out transition.
	 */
	@Override
	public void onBackPressed () {
		super.onBackPressed();

		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
		finish();
	}

	/**
	 * A non-empty id in a new intent triggers a fresh fetch of that record into the current form.
	 */
	@Override
	protected void onNewIntent (Intent intent) {
		super.onNewIntent(intent);

		if ( intent.getExtras().get("PLACE_UPDATE") == null ) {
			return;
		}

		m_strPlaceId = intent.getExtras().get("PLACE_UPDATE").toString();
		if ( m_strPlaceId.contentEquals("") ) {
			return;
		}

		SelectPlaceInfo(m_strPlaceId);
	}

	/**
	 * Re-attaches listeners to every chip, replacing earlier ones, so it is called again after
	 * each addchip. A tag above nChipSize removes the chip and unchecks the item whose id is tag
	 * minus one; addchip gives a new item id "6" after server ids 1 to 5, and its tag becomes "7".
	 * Any other tag toggles arrChipItem at index tag minus one, so a tag of "3" toggles item 2.
	 */
	private void setupChipClickEvents() {
		// 각 Chip에 대한 클릭 이벤트 핸들러 설정
		for (Chip chip : chipList) {
			chip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(nChipSize < Integer.parseInt(chip.getTag().toString())) {
						m_chipGroupAdditional.removeView(chip);
						for(int i = 0; i < arrChipItem.size(); i++){
							if(String.valueOf(Integer.parseInt(chip.getTag().toString()) - 1).contentEquals(arrChipItem.get(i).getChipId())){
								arrChipItem.get(i).setChipChecked(false);
							}
						}
					} else {
						boolean mChecked = !arrChipItem.get(Integer.parseInt(chip.getTag().toString()) -1).getChipChecked();
						arrChipItem.get(Integer.parseInt(chip.getTag().toString()) -1).setChipChecked(mChecked);
						updateChipAppearance(chip, mChecked); // 클릭 시 Chip의 모양 업데이트
					}
				}
			});
		}
	}

	/**
	 * Works like the additional-chip handler, except that a user-added keyword is removed from
	 * m_arrSearchChipItem instead of unchecked. A first added keyword gets id "10" and tag "11";
	 * clicking it removes the view and item "10".
	 */
	private void setupSearchChipClickEvents() {
		// 각 Chip에 대한 클릭 이벤트 핸들러 설정
		for (Chip chip : SearchchipList) {
			chip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(nSearchChipSize < Integer.parseInt(chip.getTag().toString())) {
						m_chipGroupSearch.removeView(chip);
						for(int i = 0; i < m_arrSearchChipItem.size(); i++){
							if(String.valueOf(Integer.parseInt(chip.getTag().toString()) - 1).contentEquals(m_arrSearchChipItem.get(i).getChipId())){
								m_arrSearchChipItem.remove(i);
							}
						}
					} else {
						boolean mChecked = !m_arrSearchChipItem.get(Integer.parseInt(chip.getTag().toString()) -1).getChipChecked();
						m_arrSearchChipItem.get(Integer.parseInt(chip.getTag().toString()) -1).setChipChecked(mChecked);
						updateChipAppearance(chip, mChecked); // 클릭 시 Chip의 모양 업데이트
					}
				}
			});
		}
	}

	// 추가정보 항목 칩 생성
	private void setChipSetting(){
		// One chip per server item, tagged with the item's id so click handling can map back to
		// the item; chips start unchecked.
		for(int i = 0; i < arrChipItem.size(); i++){

			Chip chip = new Chip(m_context, null, R.style.CustomFilterChipCancle);

			chip.setTag(arrChipItem.get(i).getChipId()); // 태그 설정
			chip.setChipIconTint(ColorStateList.valueOf(ContextCompat.getColor(m_context, R.color.villizine_white)));
			chip.setText(arrChipItem.get(i).getChipName()); // 칩의 텍스트 설정
			chipList.add(chip); // 리스트에 추가
			m_chipGroupAdditional.addView(chip);
		}
		setupChipClickEvents(); // 클릭 이벤트 핸들러 설정
	}

	// Chip 검색항목
	private void setChipSettingSearch(){

		// Presets use ids "1" to "9" in order, so a preset's tag minus one equals its list index,
		// which the click handler relies on.
		m_arrSearchChipItem.add(new VillizinePlaceRowItem("1", "음식점", false));		// 음식점
		m_arrSearchChipItem.add(new VillizinePlaceRowItem("2", "한식", false));		// 한식
		m_arrSearchChipItem.add(new VillizinePlaceRowItem("3", "중식", false));		// 중식
		m_arrSearchChipItem.add(new VillizinePlaceRowItem("4", "일식", false));		// 일식
		m_arrSearchChipItem.add(new VillizinePlaceRowItem("5", "양식", false));		// 양식
		m_arrSearchChipItem.add(new VillizinePlaceRowItem("6", "분식", false));		// 분식
		m_arrSearchChipItem.add(new VillizinePlaceRowItem("7", "병원", false));		// 병원
		m_arrSearchChipItem.add(new VillizinePlaceRowItem("8", "약국", false));		// 약국
		m_arrSearchChipItem.add(new VillizinePlaceRowItem("9", "학원", false));		// 학원
		// Must equal the number of presets added above, because tags greater than this value are
		// treated as user-added keywords.
		nSearchChipSize = 9;

		for(int i = 0; i < m_arrSearchChipItem.size(); i++){

			Chip chip = new Chip(m_context, null, R.style.CustomFilterChipCancle);

			chip.setTag(m_arrSearchChipItem.get(i).getChipId()); // 태그 설정
			chip.setChipIconTint(ColorStateList.valueOf(ContextCompat.getColor(m_context, R.color.villizine_white)));
			chip.setText(m_arrSearchChipItem.get(i).getChipName()); // 칩의 텍스트 설정
			SearchchipList.add(chip); // 리스트에 추가
			m_chipGroupSearch.addView(chip);
		}
		setupSearchChipClickEvents(); // 클릭 이벤트 핸들러 설정
	}

	// 추가 항목 목록 요청
	private void setChipItem(){
		// Without login info no request is made, so the additional chip list stays empty, addchip
		// adds nothing, and saved additional info in edit mode stays pending.
		if(null == g_App.getLoginUserInfo()){
			return;
		} else {
			String strPostURL = g_App.getWAS_ROOT()+"apt_place.jsp";
			// The response goes to m_handlerChip; SID selects the item-list query on the shared
			// endpoint.
			HttpEncryptCommThread httpComm = new HttpEncryptCommThread(this, m_handlerChip);
			httpComm.setStrPostURL(strPostURL);
			httpComm.setBuffer("SID", "select_place_item");
			httpComm.start();
		}
	}

	// 선택 상태에 따른 Chip 모양 변경
	private void updateChipAppearance(Chip chip, boolean isChecked) {
		// Sets both the chip's checked state and its colors; the selection that gets submitted is
		// read from the item lists, not from the chips.
		if (isChecked) {
			chip.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.skyblue_naver_map)));
			chip.setChecked(true);
			chip.setTextColor(getResources().getColor(R.color.villizine_white));
		} else {
			chip.setChecked(false);
			chip.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.villizine_backcolor_lightgrey)));
			chip.setTextColor(getResources().getColor(R.color.villizine_black));
		}
	}

	// 수정 모드 상점 정보 끌어오기
	private void SelectPlaceInfo(String strPlaceId) {
		// A null id is treated as empty and sends nothing. The wait dialog shown here is hidden as
		// the first step of m_handlerDetailPlace; UserID is sent empty when nobody is logged in.
		strPlaceId = strPlaceId == null ? "" : strPlaceId;

		if ( strPlaceId.contentEquals("") ) {
			return;
		}

		showWaitDialog(true, "", "");
		String strUserId = "";
		g_App.getLoginUserInfo();

		if ( g_App.isLogin() ) {
			strUserId = g_App.getLoginUserInfo().strUserId;
		}

		HttpEncryptCommThread httpComm = new HttpEncryptCommThread(this, m_handlerDetailPlace);
		httpComm.setStrPostURL(m_strServiceURL);
		httpComm.setBuffer("SID", "select_place_change");
		httpComm.setBuffer("PlaceId", strPlaceId);
		httpComm.setBuffer("UserID", strUserId);
		httpComm.start();
	}

	/**
	 * Handles the select_place_change response by reading fixed positions 0 to 14 of the returned
	 * data and passing them to viewDetail and viewImage.
	 */
	Handler m_handlerDetailPlace = new Handler() {

		@Override
		public void handleMessage (Message msg) {
			super.handleMessage(msg);
			showWaitDialog(false, "", "");

			Bundle bundle = msg.getData();
			if ( bundle == null ) {
				return;
			}

			String strNetwork = bundle.getString("NETWORK");
			if ( strNetwork != null && strNetwork.contentEquals("NONE") ) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = bundle.getString("RESULT");
			if ( strResult != null && strResult.contentEquals("SUCCESS") ) {
				String strRowCount = bundle.getString("ROW_COUNT");
				if ( strRowCount == null || strRowCount.contentEquals("") ) {
					return;
				}

				String strColCount = bundle.getString("COL_COUNT");
				if ( strColCount == null || strColCount.contentEquals("") ) {
					return;
				}

				int nRowCount = Integer.parseInt(strRowCount);
				if ( nRowCount <= 0 ) {
					return;
				}

				int nColCount = Integer.parseInt(strColCount);
				// Requires at least 15 columns, the highest index read below being 14; fewer
				// columns leave the form untouched.
				if ( 0 < nColCount && nColCount >= 15) {
					ArrayList<String> arrData = bundle.getStringArrayList("DATA");
					if ( arrData != null && 0 < arrData.size() ) {
						String strPlaceName 			= arrData.get(0);
						String strPlaceAddress 		= arrData.get(1);
						String strPlaceAddressDetail 		= arrData.get(2);
						String strPlaceCall 			= arrData.get(3);
						String strPlaceOepnTime 			= arrData.get(4);
						String strPlaceHolidays 			= arrData.get(5);
						String strPlaceAdditional 			= arrData.get(6);
						String strPlaceComment			= arrData.get(7);

						ArrayList<String> arrImages = new ArrayList<>();
						String strImage1 = arrData.get(8);

						// The image field can hold several paths joined by SECOND_COL_DEL;
						// Pattern.quote makes the split treat that delimiter literally. Each
						// non-empty path is encoded, stored in arrImageInfos as IMAGE_SERVER with
						// its server path, and turned into a full URL for the preview.
						if ( strImage1.contains(GlobalVar.Delimiter.SECOND_COL_DEL + "") ) {
							String arrTemp[] = strImage1.split(Pattern.quote(GlobalVar.Delimiter.SECOND_COL_DEL + ""));

							for ( int i = 0; i < arrTemp.length; i++ ) {
								String strImageUrl = arrTemp[i].toString();
								if ( strImageUrl != null && ! strImageUrl.contentEquals("") ) {
									strImageUrl = m_fileUtility.getEncodingPath(strImageUrl);
									arrImageInfos.add(new VillizineImageInfo(strImageUrl, VillizineImageInfo.IMAGE_SERVER));
									String strFullURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImageUrl);
									arrImages.add(strFullURL);
									m_arrRowItemImageFullURLs.add(strFullURL);
								}
							}
						} else {
							if(strImage1 != null && ! strImage1.contentEquals("")){
								strImage1 = m_fileUtility.getEncodingPath(strImage1);
								arrImageInfos.add(new VillizineImageInfo(strImage1, VillizineImageInfo.IMAGE_SERVER));
								String strFullURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImage1);
								arrImages.add(strFullURL);
								m_arrRowItemImageFullURLs.add(strFullURL);
							}
						}

						String strPlaceNumber 			= arrData.get(9);
						String strPlaceContent1 			= arrData.get(10);
						String strPlaceContent2 			= arrData.get(11);
						String strPlaceContent3 			= arrData.get(12);
						String strPlaceHashTag 			= arrData.get(13);
						String strPlaceUserId 			= arrData.get(14);
						// The form is filled first and the previews second; viewImage reads the
						// URLs gathered into m_arrRowItemImageFullURLs above.
						viewDetail( strPlaceName, strPlaceAddress, strPlaceAddressDetail, strPlaceCall, strPlaceOepnTime, strPlaceHolidays, strPlaceAdditional, strPlaceComment, strPlaceContent1, strPlaceContent2, strPlaceContent3, strPlaceHashTag, strPlaceNumber, strPlaceUserId) ;
						viewImage(m_arrRowItemImageFullURLs);
					}
				}
			} else {
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context,  VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
			}
		}
	};

	// 수정 모드 상점 정보 뷰설정
	private void viewDetail(String strPlaceName, String strPlaceAddress, String strPlaceAddressDetail,  String strPlaceCall, String strPlaceOepnTime, String strPlaceHolidays, String strPlaceAdditional,
							String strPlaceComment, String strLink1, String strLink2, String strLink3, String strHashTag, String strPlaceNumber, String strPlaceUserId){

		// Copies each non-empty value into its field; empty values leave the field's current text
		// as it is.
		if ( ! strPlaceName.contentEquals("") && strPlaceName != null) {
			m_edtPlaceName.setText(strPlaceName);
		}

		if ( ! strPlaceUserId.contentEquals("")) {
			m_edtPlaceUserId.setText(strPlaceUserId);
		}

		if ( ! strPlaceAddress.contentEquals("") && strPlaceAddress != null) {
			m_txtPlaceAddress.setText(strPlaceAddress);
		}

		if ( ! strPlaceAddressDetail.contentEquals("") && strPlaceAddressDetail != null) {
			m_edtPlaceAddress.setText(strPlaceAddressDetail);
		}

		if ( ! strPlaceCall.contentEquals("")&& strPlaceCall != null) {
			m_edtPlaceCall.setText(strPlaceCall);
		}

		// Opening hours arrive as eight digits, opening then closing time: "09002130" shows
		// "09:00" and "21:30". Any other length leaves both labels unchanged.
		if ( ! strPlaceOepnTime.contentEquals("") && strPlaceOepnTime != null && strPlaceOepnTime.length() == 8 ) {
			m_txtPlaceOpenTime.setText(strPlaceOepnTime.substring(0, 2) + ":" + strPlaceOepnTime.substring(2, 4));
			m_txtPlaceCloseTime.setText(strPlaceOepnTime.substring(4, 6) + ":" + strPlaceOepnTime.substring(6, 8));
		}

		if ( ! strPlaceHolidays.contentEquals("") && strPlaceHolidays != null ) {
			m_edtPlaceHoliday.setText(strPlaceHolidays);
		}

		if ( ! strPlaceNumber.contentEquals("") && strPlaceNumber != null ) {
			m_edtPlaceNum.setText(strPlaceNumber);
		}

		// If the server chip list has not arrived yet, the text is stashed and m_handlerChip
		// applies it after building the chips.
		if(! strPlaceAdditional.contentEquals("") && strPlaceAdditional != null) {
			if(arrChipItem.size() <= 0) {
				m_strPendingAdditional = strPlaceAdditional;		// 추가 항목 목록 수신 후 적용
			} else {
				setAdditionalChips(strPlaceAdditional);
			}
		}

		// Keywords are comma-separated. A token matching a preset name checks that preset's chip,
		// and any other token becomes a new user keyword chip; "한식,카페" checks preset id "2" and
		// adds a checked chip "카페".
		if(!strHashTag.contentEquals("")) {
			String arrTempSearch[] = strHashTag.split(",");

			for(int i = 0; i < arrTempSearch.length; i++){
				boolean bExist = false; // 기존 아이템 유무

				for(VillizinePlaceRowItem item : m_arrSearchChipItem){
					if(item.getChipName().equals(arrTempSearch[i])){
						bExist = true;
						for(int j = 0; j < m_arrSearchChipItem.size(); j++){
							if(m_arrSearchChipItem.get(j).getChipName().contentEquals(arrTempSearch[i].trim())){
								m_arrSearchChipItem.get(j).setChipChecked(true);
								// Index j of SearchchipList is the view for m_arrSearchChipItem
								// index j, so the preset and its chip are updated together.
								updateChipAppearance(SearchchipList.get(j), true);
							}
						}
						break;
					}
				}

				if(!bExist){
					addSearchchip(arrTempSearch[i]);
				}
			}
		}

		if ( ! strPlaceComment.contentEquals("") && strPlaceComment != null) {
			m_edtPlaceContent.setText(strPlaceComment);
		}

		if ( ! strLink1.contentEquals("") && strLink1 != null) {
			m_edtPlaceWeb.setText(strLink1);
		}

		if ( ! strLink2.contentEquals("") && strLink2 != null) {
			m_edtPlaceURL2.setText(strLink2);
		}

		if ( ! strLink3.contentEquals("")) {
			m_edtPlaceURL3.setText(strLink3);
		}

		// The complete button is relabelled for edit mode once the data is shown.
		m_btnComplete.setText("수정하기");
	}

	/**
	 * Fills the ten preview slots named imgv_contents1 to imgv_contents10, looked up by resource
	 * name. An empty list hides the preview container and returns at once.
	 */
	private void viewImage(ArrayList<String> arrImages) {
		String strPackageName = m_context.getPackageName();
		if ( strPackageName == null || strPackageName.contentEquals("") ) {
			return;
		}

		if ( arrImages.size() <= 0 ) {
			m_lyPreview.setVisibility(View.GONE);
			return;
		}

		// Slot index i+1 maps to list entry i. With three URLs, slots 1 to 3 load images and slots
		// 4 to 10 become INVISIBLE; slots missing from the layout are skipped.
		int nMaxCount = 10;
		for ( int i = 0; i < nMaxCount; i++ ) {
			String strImageViewID = "imgv_contents" + String.valueOf( i + 1 );
			int nResId = m_context.getResources().getIdentifier(strImageViewID, "id", strPackageName);
			ImageView imgvContents = (ImageView)findViewById(nResId);
			if ( imgvContents == null ) {
				continue;
			}

			if ( arrImages.size() <= i ) {
				imgvContents.setVisibility(View.INVISIBLE);
				continue;
			}
			else {
				if ( imgvContents.isShown() == false ) {
					imgvContents.setVisibility(View.VISIBLE);
				}
			}

			String strImageUrl = arrImages.get(i);
			m_ImageLoader.displayImage(strImageUrl, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete (String imageUri, View view, Bitmap loadedImage) {
					Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
					imgvContents.setAnimation(anim);
					anim.start();
					// The container becomes visible only after at least one image finishes
					// loading, each loaded image fading in.
					if ( m_lyPreview.isShown() == false ) {
						m_lyPreview.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	// 저장된 추가정보 칩 선택 적용
	private void setAdditionalChips(String strPlaceAdditional) {
		// Applies a comma-separated list of saved names to the additional chips, using the same
		// rule as the keywords in viewDetail: a known name checks its chip, and an unknown name
		// becomes a new checked chip.
		String arrTempAdditional[] = strPlaceAdditional.split(",");

		for(int i = 0; i < arrTempAdditional.length; i++){
			boolean bExist = false; // 기존 아이템 유무

			for(VillizinePlaceRowItem item : arrChipItem){
				if(item.getChipName().equals(arrTempAdditional[i])){
					bExist = true;
					for(int j = 0; j < arrChipItem.size(); j++){
						if(arrChipItem.get(j).getChipName().contentEquals(arrTempAdditional[i].trim())){
							arrChipItem.get(j).setChipChecked(true);
							// chipList index j corresponds to arrChipItem index j, set up by
							// setChipSetting and addchip appending in step.
							updateChipAppearance(chipList.get(j), true);
						}
					}
					break;
				}
			}

			if(!bExist){
				addchip(arrTempAdditional[i]);
			}
		}
	}

	// 칩 추가
	private void addchip(String strAdditionall){
		// Does nothing while the server list is empty. The new item takes the last id plus one and
		// starts checked. The chip tag is computed after the item is added, so it is one greater
		// than the item's id, which the click handler undoes with its minus one.
		if(arrChipItem.size() > 0){

			arrChipItem.add(new VillizinePlaceRowItem(String.valueOf(Integer.parseInt(arrChipItem.get(arrChipItem.size() -1).getChipId()) + 1), strAdditionall, true));

			Chip chip = new Chip(this, null, R.style.CustomFilterChipCancle);

			chip.setTag(String.valueOf(Integer.parseInt(arrChipItem.get(arrChipItem.size() -1).getChipId()) + 1));
			chip.setChipIconTint(ColorStateList.valueOf(ContextCompat.getColor(m_context, R.color.villizine_white)));
			chip.setText(strAdditionall); // 칩의 텍스트 설정
			chipList.add(chip); // 리스트에 추가
			m_chipGroupAdditional.addView(chip);
			updateChipAppearance(chipList.get(chipList.size() - 1), true);
			// Listeners are re-attached to every chip so the new one gets its handler too.
			setupChipClickEvents(); // 클릭 이벤트 핸들러 설정
		}
	}

	// 검색용 칩추가
	private void addSearchchip(String strSearch){
		// Same id and tag scheme as addchip, applied to the keyword lists; the nine presets keep
		// this list non-empty.
		if(m_arrSearchChipItem.size() > 0){

			m_arrSearchChipItem.add(new VillizinePlaceRowItem(String.valueOf(Integer.parseInt(m_arrSearchChipItem.get(m_arrSearchChipItem.size() -1).getChipId()) + 1), strSearch, true));

			Chip chip = new Chip(this, null, R.style.CustomFilterChipCancle);

			chip.setTag(String.valueOf(Integer.parseInt(m_arrSearchChipItem.get(m_arrSearchChipItem.size() -1).getChipId()) + 1));
			chip.setChipIconTint(ColorStateList.valueOf(ContextCompat.getColor(m_context, R.color.villizine_white)));
			chip.setText(strSearch); // 칩의 텍스트 설정
			SearchchipList.add(chip); // 리스트에 추가
			m_chipGroupSearch.addView(chip);
			updateChipAppearance(SearchchipList.get(SearchchipList.size() - 1), true);
			setupSearchChipClickEvents(); // 클릭 이벤트 핸들러 설정
		}
	}

	// 선택된 추가 항목 추출
	private String getSelectAdditional() {
		// Joins the names of checked items with commas: with A checked, B unchecked and C checked
		// the result is "A,C", and with none checked it is "". setAdditionalChips splits the same
		// format when the record is loaded back.
		StringBuilder mbuilder = new StringBuilder();
		for (VillizinePlaceRowItem item : arrChipItem) {
			if (item.getChipChecked()) {
				if (mbuilder.length() > 0) {
					mbuilder.append(",");
				}
				mbuilder.append(item.getChipName());
			}
		}
		return mbuilder.toString();
	}

	// 선택된 검색 항목 추출
	private String getSelectSearch() {
		// Same comma-joined format for keywords; it is sent as HashTag and read back by
		// viewDetail.
		StringBuilder mbuilder = new StringBuilder();
		for (VillizinePlaceRowItem item : m_arrSearchChipItem) {
			if (item.getChipChecked()) {
				if (mbuilder.length() > 0) {
					mbuilder.append(",");
				}
				mbuilder.append(item.getChipName());
			}
		}
		return mbuilder.toString();
	}

	// 버튼 클릭 이벤트(공통)
	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		// Single dispatcher for every clickable view the form registers, chosen by view id.
		@Override
		public void onClick (View view) {
			switch (view.getId()) {
				case R.id.btn_left:
					finish();
					overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
					break;
				case R.id.ly_camera: {
					m_PermissionChk.m_arrPermissTempList = new ArrayList<String>();
					// Below API 33 the camera needs both the camera and album-write permissions,
					// and from 33 only the camera. When StartChkPermission returns false, the
					// camera is not opened here; the grant branch of onRequestPermissionsResult
					// opens it instead.
					if (33 > Build.VERSION.SDK_INT)  {
						m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_CAMERA); // 카메라
						m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_WRITE_ALBUM); // 앨범
						if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_UEST_CAMERA)) {
							m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
						}
					} else {
						m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_CAMERA); // 카메라
						if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_UEST_CAMERA)) {
							m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
						}
					}
				}
				break;
				case R.id.ly_album: {
					m_PermissionChk.m_arrPermissTempList = new ArrayList<String>();
					// Album access asks for the storage permission below API 33 and for
					// READ_MEDIA_IMAGES from 33. The picker receives the current selection and a
					// limit of 10.
					if (33 > Build.VERSION.SDK_INT) {
						m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_ALBUM);
						if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_EXTERNAL_STORAGE)) {
							m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, 10);
						}
					} else {
						m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES);
						if ( m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_MEDIA_IMAGES) ) {
							m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, 10);
						}
					}
				}
				break;
				case R.id.txt_place_open_time:
					setStartTime(m_context, m_txtPlaceOpenTime);
					break;
				case R.id.txt_place_close_time:
					setEndTime(m_context, m_txtPlaceCloseTime);
					break;
				case R.id.imv_place_open_time:
					setStartTime(m_context, m_txtPlaceOpenTime);
					break;
				case R.id.imv_place_close_time:
					setEndTime(m_context, m_txtPlaceCloseTime);
					break;
				case R.id.imv_place_address:
					getAddress();
					break;
				case R.id.btn_complete:
					// An empty place id means a new record, any other id an edit.
					if(m_strPlaceId.contentEquals("")){
						regist();
					} else {
						update();
					}

					break;
				case R.id.btn_plus:
				{
					// The field is cleared before the chip is added; text containing only spaces
					// still passes this check.
					String strAdditionall = m_edtPlaceAdditional.getText().toString();
					if(!strAdditionall.contentEquals("")) {
						m_edtPlaceAdditional.setText("");
						addchip(strAdditionall);
					} else {
						showToast("추가 정보를 입력해주세요.");
					}
				}
					break;
				case R.id.btn_place_number:							// 사업자 인증
					SearchBussinessNumber();

					break;
				case R.id.btn_plus_search:							// 검색어 추가
				{
					String strSearch = m_edtPlaceHashTag.getText().toString();
					if(!strSearch.contentEquals("")) {
						m_edtPlaceHashTag.setText("");
						addSearchchip(strSearch);
					} else {
						showToast("검색 키워드를 입력해주세요.");
					}
				}
					break;
				case R.id.txt_place_address:							// 도로명 주소검색(API)
					getAddress();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * The address list activity returns its choice to onActivityResult under SEARCH_ZIPCODE.
	 */
	private void getAddress(){
		startActivityForResult(new Intent(this, KakaoZipCodeList.class), SEARCH_ZIPCODE); // API화면 전환
	}
	@Override
	protected void onActivityResult (int nRequestCode, int nResultCode, Intent intent) {
		super.onActivityResult(nRequestCode, nResultCode, intent);

		// Cancelled or failed results of every kind are ignored.
		if ( nResultCode != RESULT_OK ) {
			return;
		}

		switch ( nRequestCode ) {
			case VillizineImagePickerManagerEx.PICK_FROM_CAMERA: 				// 카메라 촬영으로 사진 가져오기
				if ( m_strCurrentPhotoPath == null ) {
					return;
				}

				// The path is cleared after being copied, so a repeated result cannot add the same
				// photo twice.
				m_imagePickerManagerEx.galleryAddPic(m_strCurrentPhotoPath);
				final String strImageUri = m_strCurrentPhotoPath;
				m_strCurrentPhotoPath = null;

				// With 10 images already, the user must confirm, and the new photo then overwrites
				// the last slot (index size minus one, overwrite true); otherwise it is appended
				// at index size.
				if(arrImageInfos.size() == 10){
					new AlertDialog.Builder(this, R.style.custom_alert)
							.setTitle("덮어쓰기")
							.setMessage("이미지가 이미 선택되어 있습니다.\n 덮어쓰시겠습니까?")
							.setPositiveButton("예",  new DialogInterface.OnClickListener() {
								@Override
								public void onClick (DialogInterface dialogInterface, int i) {

									arrImageInfos = m_imagePickerManagerEx.addSelectedPreviewListItem(m_lyPreview, arrImageInfos, strImageUri, VillizineImageInfo.IMAGE_LOCAL, arrImageInfos.size() -1, true);
								}
							}).setNegativeButton("취소", new DialogInterface.OnClickListener() {
						@Override
						public void onClick (DialogInterface dialogInterface, int i) {

						}
					}).show();
				} else {
					arrImageInfos = m_imagePickerManagerEx.addSelectedPreviewListItem(m_lyPreview, arrImageInfos, strImageUri, VillizineImageInfo.IMAGE_LOCAL, arrImageInfos.size(), false);
				}


				break;
			case VillizineImagePickerManagerEx.PICK_FROM_ALBUM: 				// 갤러리 선택으로 사진 가져오기
				// The album returns the complete selection, which replaces the list; the preview
				// is then redrawn from position 0 with the 10-image limit.
				ArrayList<VillizineImageInfo> arrSelectImageInfos = intent.getParcelableArrayListExtra("SELECTED_PICKERITEMS");
				arrImageInfos = arrSelectImageInfos;
				if ( arrSelectImageInfos == null ) {
					return;
				}

				m_imagePickerManagerEx.refreshSelectedPreviewListItemMaxCount(m_lyPreview, arrImageInfos, 0, 10);

				break;
			case SEARCH_ZIPCODE: {							// KAKAO API 도로명 주소 가져오기
				if ( intent == null ) {
					return;
				}

				// Only the address text is stored here; coordinates are computed from it later,
				// when the form is submitted.
				Bundle arg = intent.getExtras();
				VillizineZipCodeRowItem rowItem = arg.getParcelable("ZIPCODE_ROWITEM");
				if ( rowItem == null ) {
					return;
				}

				final String strAddress = rowItem.getAddress();
				if ( strAddress == null || strAddress.contentEquals("") ) {
					return;
				}

				m_txtPlaceAddress.setText(strAddress);
			}
			break;
		}
	}

	private void setStartTime(final Context context, final TextView textView) {
		Calendar mLastTime = Calendar.getInstance();

		TimePickerDialog.OnTimeSetListener mListener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Formats the picked time as two-digit hour and minute in 24-hour form: 9 and 5
				// give "09:05", even though the dialog shows a 12-hour clock.
				String strTime = String.format("%02d:%02d", hourOfDay, minute);
				m_txtPlaceOpenTime.setText(strTime);
			}
		};

		// The dialog opens at the current time, not at the time already shown in the label.
		TimePickerDialog dialog = new TimePickerDialog(context, mListener, mLastTime.get(Calendar.HOUR_OF_DAY), mLastTime.get(Calendar.MINUTE), false);
		dialog.show();
	}

	private void setEndTime(final Context context, final TextView textView) {
		Calendar mLastTime = Calendar.getInstance();

		TimePickerDialog.OnTimeSetListener mListener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String strTime = String.format("%02d:%02d", hourOfDay, minute);
				m_txtPlaceCloseTime.setText(strTime);
			}
		};
		TimePickerDialog dialog = new TimePickerDialog(context, mListener, mLastTime.get(Calendar.HOUR_OF_DAY), mLastTime.get(Calendar.MINUTE), false);
		dialog.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Dispatches on the request code the click handler passed to StartChkPermission.
		if ( m_PermissionChk.REQ_UEST_CAMERA == requestCode ) {                                                          // 카메라
			// Below API 33 the camera opens only if the helper reports both permissions granted;
			// otherwise the helper's prompt names camera and storage, except when AllChkPermission
			// is true for both, in which case nothing is shown.
			if ( 33 > Build.VERSION.SDK_INT ) {
				if (grantResults.length > 0 && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_CAMERA) && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM)) {
					m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
				} else {
					if (m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_CAMERA)) {
						if (m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM)) {

						} else {
							m_PermissionChk.NaverAskPermission("카메라, 저장공간");
						}
					} else {
						m_PermissionChk.NaverAskPermission("카메라, 저장공간");
					}
				}
			} else {
				if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
					m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
				} else {
					m_PermissionChk.NaverAskPermission("카메라, 사진 및 동영상");
				}
			}
		} else if ( m_PermissionChk.REQ_READ_EXTERNAL_STORAGE == requestCode ) {                   // 저장공간
			// A grant reopens the album picker with the same limit of 10. On a denial, no prompt
			// appears when getDisLikeRecord is true for that permission.
			if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
				m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, 10);
			} else {
				if ( m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_ALBUM) ) {
					return;
				}
				m_PermissionChk.NaverAskPermission("저장공간");
			}
		} else if ( m_PermissionChk.REQ_READ_MEDIA_IMAGES == requestCode ) {       // 이미지 및 동영상
			if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
				m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, 10);
			} else {
				if ( m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES) ) {
					return;
				}
				m_PermissionChk.NaverAskPermission("사진 및 동영상");
			}
		}
	}

	/**
	 * Edit-mode submit. It is skipped while m_bLockRequest is set and prompts for login when
	 * needed. Its checks run in order: name, address, phone, business number, at least one image;
	 * geocoding runs synchronously between the address and phone checks.
	 */
	private void update() {
		if ( m_bLockRequest ) {
			return;
		}

		if ( g_App.isLogin() == false ) {
			new AlertDialog.Builder(m_context, R.style.custom_alert)
					.setTitle("로그인")
					.setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠어요?")
					.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick (DialogInterface dialogInterface, int i) {
							Intent intent = new Intent(m_context, VillizineUserLogin.class);
							startActivity(intent);
						}
					}).setNegativeButton(R.string.negative_button, null).show();
			return;
		}

		if ( m_edtPlaceName.getText().toString().contentEquals("") || m_edtPlaceName == null) {
			showToast("상점 이름을 입력해주세요.");
			return;
		}

		if ( m_txtPlaceAddress.getText().toString().contentEquals("") || m_txtPlaceAddress == null) {
			showToast("상점 주소를 입력해주세요.");
			return;
		}

		// 위도 경도 산출하기
		getLatLngWithStreetAddress(m_txtPlaceAddress.getText().toString());

		// Each failed check shows its toast and stops, leaving the form as it is for correction.
		if ( m_edtPlaceCall.getText().toString().contentEquals("") || m_edtPlaceCall == null) {
			showToast("상점 전화번호를 입력해주세요.");
			return;
		}

		if ( m_edtPlaceNum.getText().toString().contentEquals("") || m_edtPlaceNum == null) {
			showToast("사업자 번호를 입력해주세요.");
			return;
		}

		if (arrImageInfos.size() <= 0) {
			showToast("사진은 최소 1장이상 등록해주세요.");
			return;
		}

		if ( arrImageInfos.size() > 0 ) {
			// Local images are copied first. When there is nothing to upload, the update is sent
			// directly; otherwise the upload handler calls updateData, because m_strPlaceId is
			// non-empty.
			ArrayList<String> copySelectedLocalFile = m_fileUtility.copySelectLocalFile(m_context, arrImageInfos);
			if ( copySelectedLocalFile == null || copySelectedLocalFile.size() == 0 ) {
				updateData(m_strPlaceId);
			} else {
				saveDataWithImage(copySelectedLocalFile);
			}
		} else {
			updateData(m_strPlaceId);
		}
	}

	/**
	 * Insert-mode submit. The business number must have been checked first, then name, address,
	 * phone, business number, keywords, description, both opening times and at least one image are
	 * required in that order.
	 */
	private void regist() {

		if ( ! g_App.isLogin() ) {
			new AlertDialog.Builder(m_context, R.style.custom_alert).setTitle("로그인").setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠어요?")
					.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick (DialogInterface dialogInterface, int i) {
							Intent intent = new Intent(m_context, VillizineUserLogin.class);
							startActivity(intent);
						}
					}).setNegativeButton(R.string.negative_button, null).show();
			return;
		}

		if(!m_bBussinessNumber){
			showToast("사업자 인증을 먼저 해주세요.");
			return;
		}

		if ( m_edtPlaceName.getText().toString().contentEquals("") || m_edtPlaceName == null) {
			showToast("상점 이름을 입력해주세요.");
			return;
		}

		if ( m_txtPlaceAddress.getText().toString().contentEquals("") || m_txtPlaceAddress == null) {
			showToast("상점 주소를 입력해주세요.");
			return;
		}

		// 위도 경도 산출하기
		getLatLngWithStreetAddress(m_txtPlaceAddress.getText().toString());

		if ( m_edtPlaceCall.getText().toString().contentEquals("") || m_edtPlaceCall == null) {
			showToast("상점 전화번호를 입력해주세요.");
			return;
		}

		if ( m_edtPlaceNum.getText().toString().contentEquals("") || m_edtPlaceNum == null) {
			showToast("사업자 번호를 입력해주세요.");
			return;
		}

		if ( SearchchipList.size() <= 0){
			showToast("검색 키워드를 추가해주세요");
			return;
		}

		if(m_edtPlaceContent.getText().toString().contentEquals("")){
			showToast("상점 소개를 작성해주세요.");
			return;
		}

		if ( m_txtPlaceOpenTime.getText().toString().contentEquals("") || m_txtPlaceCloseTime.getText().toString().contentEquals("")) {
			showToast("영업 시간을 선택해주세요.");
			return;
		}

		if(arrImageInfos == null || arrImageInfos.size() <= 0){
			showToast("사진은 최소 1장이상 등록해주세요.");
			return;
		}



		// The service started here is matched by endService on every failure path below and in the
		// upload and insert handlers.
		startService();
		if ( arrImageInfos.size() > 0 ) {


			ArrayList<String> copySelectedLocalFile = m_fileUtility.copySelectLocalFile(m_context, arrImageInfos);
			// Insert requires one copied file per selected image. A shortfall shows the upload
			// error, deletes the temporary copies and ends the service.
			if ( copySelectedLocalFile == null || arrImageInfos.size() != copySelectedLocalFile.size()) {

				new AlertDialog.Builder(m_context, R.style.custom_alert)
						.setMessage("이미지 업로드 처리 중 오류가 발생했습니다.")
						.setPositiveButton(R.string.confirm, null).show();

				FileUtility.DeleteTempFile(m_context);
				endService();
				return;
			} else {
				saveDataWithImage(copySelectedLocalFile);
			}
		} else {
			AddPlace();
		}
	}

	Handler m_handlerImageUploader = new Handler() {

		@Override
		public void handleMessage (Message msg) {
			super.handleMessage(msg);

			// Temporary copies are deleted first, whatever the upload's outcome.
			FileUtility.DeleteTempFile(m_context);

			Bundle bundle = msg.getData();
			if ( bundle == null ) {
				return;
			}

			String strNetwork = bundle.getString("NETWORK");
			if ( strNetwork != null && strNetwork.contentEquals("NONE") ) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				endService();
				return;
			}

			String strResult = bundle.getString("RESULT");
			if ( strResult != null && strResult.contentEquals("SUCCESS") ) {
				String strRowCount = bundle.getString("ROW_COUNT");
				if ( strRowCount == null || strRowCount.contentEquals("") ) {
					endService();
					return;
				}

				String strColCount = bundle.getString("COL_COUNT");
				if ( strColCount == null || strColCount.contentEquals("") ) {
					endService();
					return;
				}

				int nRowCount = Integer.parseInt(strRowCount);
				if ( nRowCount <= 0 ) {
					endService();
					return;
				}

				int nColCount = Integer.parseInt(strColCount);
				if ( nColCount <= 0 ) {
					endService();
					return;
				}

				ArrayList<String> arrData = bundle.getStringArrayList("DATA");
				if ( arrData == null || arrData.size() <= 0 ) {
					endService();
					return;
				}

				// Return code "0" and any code other than "1" are failures; with "1", data columns
				// 1 to nColCount minus 1 hold the uploaded file names.
				String strReturnCode = arrData.get(0);
				if ( strReturnCode.contentEquals("0") ) {
					showToast("등록에 실패하였습니다.(01)");
					endService();
				} else if ( strReturnCode.contentEquals("1") ) {
					ArrayList<String> arrImageNames = new ArrayList<String>();

					for ( int i = 1; i < nColCount; i++ ) {
						String strImageName = arrData.get(i);
						if ( strImageName == null || strImageName.contentEquals("") ) {
							continue;
						}

						// Each name becomes a full URL built from the current apartment code and
						// menu id "10"; names that are empty or give an empty URL are skipped.
						String strFullImageURL = StringUtility.getUploadImageURL(
								g_App.getCurRequestAptCode(),
								"10",
								strImageName);
						if ( strFullImageURL == null || strFullImageURL.contentEquals("") ) {
							continue;
						}

						arrImageNames.add(strFullImageURL);
					}

					// 업로드된 URL을 아직 원격이 아닌 이미지에 순서대로 적용
					int nImageURLIndex = 0;
					// Uploaded URLs are handed out in order to entries that are not yet on the
					// server. With [server A, local B, local C] and URLs [b, c], B receives b and
					// C receives c while A keeps its path; local entries left over once the URLs
					// run out stay local.
					for ( int i = 0; i < arrImageInfos.size(); i++ ) {
						VillizineImageInfo rowItem = arrImageInfos.get(i);
						if ( rowItem == null ) {
							continue;
						}

						if ( rowItem.getImageLocationKind() == VillizineImageInfo.IMAGE_SERVER ) {
							continue;
						}

						if ( arrImageNames.size() <= nImageURLIndex ) {
							continue;
						}

						rowItem.setImageLocationKind(VillizineImageInfo.IMAGE_SERVER);
						rowItem.setImageUrl(arrImageNames.get(nImageURLIndex));
						nImageURLIndex++;
					}

					// The same upload path serves both modes, so the place id decides whether an
					// update or an insert follows.
					if(!m_strPlaceId.contentEquals("")){
						updateData(m_strPlaceId);
					} else {
						AddPlace();
					}
				} else {
					showToast("등록에 실패하였습니다.(01)\n" + strReturnCode);
					endService();
					return;
				}
			} else {
				endService();
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context,  VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
			}
		}
	};

	Handler m_handlerInsert = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle bundle = msg.getData();
			if ( bundle == null ) {
				return;
			}

			String strNetwork = bundle.getString("NETWORK");
			if ( strNetwork != null && strNetwork.contentEquals("NONE") ) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				endService();
				return;
			}

			String strResult = bundle.getString("RESULT");
			if ( strResult != null && strResult.contentEquals("SUCCESS") ) {
				String strRowCount = bundle.getString("ROW_COUNT");
				if ( strRowCount == null || strRowCount.contentEquals("") ) {
					endService();
					return;
				}

				String strColCount = bundle.getString("COL_COUNT");
				if ( strColCount == null || strColCount.contentEquals("") ) {
					endService();
					return;
				}

				int nRowCount = Integer.parseInt(strRowCount);
				if ( nRowCount <= 0 ) {
					endService();
					return;
				}

				int nColCount = Integer.parseInt(strColCount);
				if ( nColCount <= 0 ) {
					endService();
					return;
				}

				ArrayList<String> arrData = bundle.getStringArrayList("DATA");
				if ( arrData == null || arrData.size() <= 0 ) {
					endService();
					return;
				}

				// Code "1" ends the service, returns RESULT_OK to the caller and closes the form;
				// the second data entry is read here but not used.
				String strReturnCode = arrData.get(0);
				String strMessage = arrData.get(1);
				if ( strReturnCode.contentEquals("0") ) {
					showToast("상점 등록에 실패하였습니다.(02)");
					endService();
				} else if ( strReturnCode.contentEquals("1") ) {
					endService();
					// The caller receives RESULT_OK only on success; every other outcome leaves
					// the form open.
					setResult(RESULT_OK);
					showToast("등록 완료");
					finish();
				} else {
					showToast("상점 등록에 실패하였습니다.(02)\n" + strReturnCode);
					endService();
				}
			} else {
				endService();
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context,  VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
			}
		}
	};

	Handler m_handlerUpdate = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Same result parsing as the insert handler, reporting edit success or failure.
			Bundle bundle = msg.getData();
			if ( bundle == null ) {
				return;
			}

			String strNetwork = bundle.getString("NETWORK");
			if ( strNetwork != null && strNetwork.contentEquals("NONE") ) {
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				endService();
				return;
			}

			String strResult = bundle.getString("RESULT");
			if ( strResult != null && strResult.contentEquals("SUCCESS") ) {
				String strRowCount = bundle.getString("ROW_COUNT");
				if ( strRowCount == null || strRowCount.contentEquals("") ) {
					endService();
					return;
				}

				String strColCount = bundle.getString("COL_COUNT");
				if ( strColCount == null || strColCount.contentEquals("") ) {
					endService();
					return;
				}

				int nRowCount = Integer.parseInt(strRowCount);
				if ( nRowCount <= 0 ) {
					endService();
					return;
				}

				int nColCount = Integer.parseInt(strColCount);
				if ( nColCount <= 0 ) {
					endService();
					return;
				}

				ArrayList<String> arrData = bundle.getStringArrayList("DATA");
				if ( arrData == null || arrData.size() <= 0 ) {
					endService();
					return;
				}

				String strReturnCode = arrData.get(0);
				if ( strReturnCode.contentEquals("0") ) {
					showToast("상점 수정에 실패하였습니다.(02)");
					endService();
				} else if ( strReturnCode.contentEquals("1") ) {
					endService();
					setResult(RESULT_OK);
					showToast("수정 완료");
					finish();
				} else {
					showToast("상점 수정에 실패하였습니다.(02)\n" + strReturnCode);
					endService();
				}
			} else {
				endService();
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context,  VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
			}
		}
	};

	private void saveDataWithImage(ArrayList<String> copySelectedLocalFile) {
		// Nothing to upload only ends the service.
		if ( copySelectedLocalFile == null || copySelectedLocalFile.size() <= 0 ) {
			endService();
			return;
		}

		String strPostURL = g_App.getWAS_ROOT() + "imageupload.jsp";
		String strAptCode = g_App.getCurRequestAptCode();

		// A null, empty or "0" current apartment code falls back to the saved PREF_LAST_APTCODE
		// value, whose default is "1".
		if ( ((strAptCode == null) || strAptCode.contentEquals("")) || strAptCode.contentEquals("0") ) {
			strAptCode = m_preference.getValue("PREF_LAST_APTCODE","1");
		}

		// Uploads the copied files to imageupload.jsp with menu id "10"; the result goes to
		// m_handlerImageUploader, which then sends the record.
		VillizineImageUpLoader imageUploader = new VillizineImageUpLoader(m_handlerImageUploader);
		imageUploader.setContext(m_context);
		imageUploader.setStrURL(strPostURL);
		imageUploader.setBuffer("AptCode", strAptCode);
		imageUploader.setBuffer("MenuId", "10");
		imageUploader.setImgName(copySelectedLocalFile);
		imageUploader.start();
	}

	private void AddPlace(){		// 상점 등록 요청

		// Without login info nothing is sent, and the service started by regist is not ended here.
		if(null == g_App.getLoginUserInfo()){
			return;
		}

		String strAddInfo = getSelectAdditional(); 		// 추가정보 가져오기
		String strSearch = getSelectSearch();

		if(m_edtPlaceName.getText().toString().contentEquals("")){
			showToast("상점 이름을 입력해주세요.");
			endService();
			return;
		}

		// Cuts coordinates to six decimals for two- and three-digit integer parts. For example,
		// "37.123456789" becomes "37.123456" and "127.12345678" becomes "127.123456"; the default
		// "0.0" is sent unchanged.
		String latitudeStr = String.valueOf(m_dLatitude);
		String longtitudeStr = String.valueOf(m_dLongtitude);

		if(!latitudeStr.contentEquals("")) {
			if(latitudeStr.length() > 8 ){
				latitudeStr = latitudeStr.substring(0, 9);
			}
		}

		if(!longtitudeStr.contentEquals("")){
			if(longtitudeStr.length() > 9){
				longtitudeStr = longtitudeStr.substring(0, 10);
			}
		}

		HttpEncryptCommThread httpComm = new HttpEncryptCommThread(this, m_handlerInsert);
		httpComm.setStrPostURL(m_strServiceURL);
		httpComm.setBuffer("SID", "insert_place");
		httpComm.setBuffer("UserId", m_edtPlaceUserId.getText().toString());
		httpComm.setBuffer("PlaceName", m_edtPlaceName.getText().toString());
		httpComm.setBuffer("PlaceAddress", m_txtPlaceAddress.getText().toString());
		httpComm.setBuffer("PlaceAddressDetail", m_edtPlaceAddress.getText().toString());
		httpComm.setBuffer("PlaceCall", m_edtPlaceCall.getText().toString());
		httpComm.setBuffer("PlaceCommnet", m_edtPlaceContent.getText().toString());
		httpComm.setBuffer("PlaceHoliday", m_edtPlaceHoliday.getText().toString());
		httpComm.setBuffer("PlaceAdditional", strAddInfo);
		httpComm.setBuffer("PlaceURL", m_edtPlaceWeb.getText().toString());
		httpComm.setBuffer("PlaceURL2", m_edtPlaceURL2.getText().toString());
		httpComm.setBuffer("PlaceURL3", m_edtPlaceURL3.getText().toString());
		httpComm.setBuffer("PlaceNum", m_edtPlaceNum.getText().toString()); 		// 사업자 번호 추가
		// Sends the opening and closing times without colons, so "09:00" and "21:30" become
		// "09002130", the eight-character layout viewDetail splits back.
		httpComm.setBuffer("PlaceTime", m_txtPlaceOpenTime.getText().toString().replaceAll(":", "") + m_txtPlaceCloseTime.getText().toString().replaceAll(":", ""));
		httpComm.setBuffer("RemoveImages", m_strRemoveImageFileUrls);
		httpComm.setBuffer("Latitude", latitudeStr);
		httpComm.setBuffer("Longtitude", longtitudeStr);
		httpComm.setBuffer("HashTag", strSearch);
		// UserId carries the operator id typed in the form, while RegUserId is always the
		// logged-in user.
		httpComm.setBuffer("RegUserId", g_App.getLoginUserInfo().strUserId);
		String strImageURLs = "";
		// Joins image URLs with SECOND_COL_DEL, the same delimiter the edit load splits on: [a, b]
		// becomes a, delimiter, b. Null or empty URLs are skipped, and no delimiter follows the
		// last index.
		for ( int i = 0; i < arrImageInfos.size(); i++ ) {
			VillizineImageInfo imageInfo = arrImageInfos.get(i);
			if ( imageInfo == null ) {
				continue;
			}

			String strImageUrl = imageInfo.getImageUrl();
			if ( strImageUrl == null || strImageUrl.contentEquals("") ) {
				continue;
			}

			strImageURLs += strImageUrl;
			if ( i != arrImageInfos.size() - 1 ) {
				strImageURLs += GlobalVar.Delimiter.SECOND_COL_DEL;
			}
		}

		httpComm.setBuffer("ImgUrl1", strImageURLs);
		httpComm.start();
	}

	private void updateData(String placeId) {

		// An empty id shows a toast and returns without ending any running service.
		if(placeId.contentEquals("")){
			showToast("상점번호가 유효하지 않습니다. 다시 시도해주세요.");
			return;
		}

		String strAddInfo = getSelectAdditional(); 		// 추가정보 가져오기
		String strSearch = getSelectSearch();

		if(m_edtPlaceName.getText().toString().contentEquals("")){
			showToast("상점 이름을 입력해주세요.");
			endService();
			return;
		}

		String latitudeStr = String.valueOf(m_dLatitude);
		String longtitudeStr = String.valueOf(m_dLongtitude);

		if(!latitudeStr.contentEquals("")) {
			if(latitudeStr.length() > 8 ){
				latitudeStr = latitudeStr.substring(0, 9);
			}
		}

		if(!longtitudeStr.contentEquals("")){
			if(longtitudeStr.length() > 9){
				longtitudeStr = longtitudeStr.substring(0, 10);
			}
		}

		// Sends the same fields as AddPlace under SID update_place, adding PlaceId and omitting
		// RegUserId; the response goes to m_handlerUpdate.
		HttpEncryptCommThread httpComm = new HttpEncryptCommThread(this, m_handlerUpdate);
		httpComm.setStrPostURL(m_strServiceURL);
		httpComm.setBuffer("SID", "update_place");
		httpComm.setBuffer("UserId", m_edtPlaceUserId.getText().toString());
		httpComm.setBuffer("PlaceName", m_edtPlaceName.getText().toString());
		httpComm.setBuffer("PlaceAddress", m_txtPlaceAddress.getText().toString());
		httpComm.setBuffer("PlaceAddressDetail", m_edtPlaceAddress.getText().toString());
		httpComm.setBuffer("PlaceCall", m_edtPlaceCall.getText().toString());
		httpComm.setBuffer("PlaceCommnet", m_edtPlaceContent.getText().toString());
		httpComm.setBuffer("PlaceHoliday", m_edtPlaceHoliday.getText().toString());
		httpComm.setBuffer("PlaceAdditional", strAddInfo);
		httpComm.setBuffer("PlaceURL", m_edtPlaceWeb.getText().toString());
		httpComm.setBuffer("PlaceURL2", m_edtPlaceURL2.getText().toString());
		httpComm.setBuffer("PlaceURL3", m_edtPlaceURL3.getText().toString());
		httpComm.setBuffer("PlaceNum", m_edtPlaceNum.getText().toString()); 		// 사업자 번호 추가
		httpComm.setBuffer("PlaceTime", m_txtPlaceOpenTime.getText().toString().replaceAll(":", "") + m_txtPlaceCloseTime.getText().toString().replaceAll(":", ""));
		httpComm.setBuffer("RemoveImages", m_strRemoveImageFileUrls);
		httpComm.setBuffer("Latitude", latitudeStr);
		httpComm.setBuffer("Longtitude", longtitudeStr);
		httpComm.setBuffer("HashTag", strSearch);
		httpComm.setBuffer("PlaceId", m_strPlaceId);
		String strImageURLs = "";
		for ( int i = 0; i < arrImageInfos.size(); i++ ) {
			VillizineImageInfo imageInfo = arrImageInfos.get(i);
			if ( imageInfo == null ) {
				continue;
			}

			String strImageUrl = imageInfo.getImageUrl();
			if ( strImageUrl == null || strImageUrl.contentEquals("") ) {
				continue;
			}

			strImageURLs += strImageUrl;
			if ( i != arrImageInfos.size() - 1 ) {
				strImageURLs += GlobalVar.Delimiter.SECOND_COL_DEL;
			}
		}

		httpComm.setBuffer("ImgUrl1", strImageURLs);
		httpComm.start();
	}

	public void onSelectedListItemClick(View view) {
		if ( view == null ) {
			return;
		}

		// The clicked preview's content description holds its position, so "2" removes the third
		// image; positions outside 0 to 9 are ignored.
		String strTemp = view.getContentDescription().toString();
		if ( strTemp == null || strTemp.contentEquals("") ) {
			return;
		}

		int nPos = Integer.parseInt(strTemp);
		if ( nPos < 0 || 10 <= nPos ) {
			return;
		}

		VillizineImageInfo imageInfo = arrImageInfos.get(nPos);
		if ( imageInfo != null ) {
			if ( imageInfo.getImageLocationKind() == VillizineImageInfo.IMAGE_SERVER ) {
				String strImageUrl = imageInfo.getImageUrl();
				if ( strImageUrl != null && strImageUrl.contentEquals("") == false ) { 	// 원격 URL인 경우만 삭제할 목록을 등록한다.
					// Only images already on the server are listed for deletion; removing a local
					// image just drops it from the list.
					m_strRemoveImageFileUrls += "\\|" + strImageUrl;						// Url \\| Url \\| Url \\| ...
				}
			}
		}
		// The preview is redrawn from the removed position, so the remaining images shift left.
		arrImageInfos.remove(nPos);
		m_imagePickerManagerEx.refreshSelectedPreviewListItemMaxCount(m_lyPreview, arrImageInfos, nPos, 10);
	}

	private void SearchBussinessNumber(){
		if(null == g_App.getLoginUserInfo()){
			return;
		} else {

			if(m_edtPlaceNum.getText().toString().contentEquals("")){
				showToast("사업자 번호를 입력해주세요.");
				return;
			}

			// Uses the plain HttpCommThread and the root URL without version, unlike the other
			// requests, which use the encrypted thread.
			String strPostURL = g_App.getWAS_ROOT_withoutVersion()+"realpublicdata/public_data.jsp";
			HttpCommThread httpComm = new HttpCommThread(this, m_handlerBussinessNumber);
			httpComm.setStrPostURL(strPostURL);
			httpComm.setBuffer("SID", "check_bussiness_number");
			httpComm.setBuffer("Bussinessnumber", m_edtPlaceNum.getText().toString());
			httpComm.start();
		}
	}

	Handler m_handlerBussinessNumber = new Handler() {

		@Override
		public void handleMessage (Message msg) {
			// A missing network returns silently, without a toast, leaving the business-number
			// flag as it was.
			super.handleMessage(msg);

			Bundle bundle = msg.getData();
			if ( bundle == null ) {
				return;
			}

			String strNetwork = bundle.getString("NETWORK");
			if ( strNetwork != null && strNetwork.contentEquals("NONE") ) {
				return;
			}

			String strResult = bundle.getString("RESULT");
			if ( strResult != null && strResult.contentEquals("SUCCESS") ) {
				String strRowCount = bundle.getString("ROW_COUNT");
				if ( strRowCount == null || strRowCount.contentEquals("") ) {
					return;
				}

				String strColCount = bundle.getString("COL_COUNT");
				if ( strColCount == null || strColCount.contentEquals("") ) {
					return;
				}

				// A row count of zero shows the unregistered-business toast and still sets the
				// flag, which lets regist continue.
				int nRowCount = Integer.parseInt(strRowCount);
				if ( nRowCount <= 0 ) {
					showToast("미등록 사업자입니다.");
					m_bBussinessNumber = true;
					return;
				}

				int nColCount = Integer.parseInt(strColCount);
				if ( nColCount <= 0 ) {
					return;
				}

				ArrayList<String> arrData = bundle.getStringArrayList("DATA");
				if ( arrData != null && 0 < arrData.size() ) {
					String strCode = arrData.get(0);

					// Codes "01", "02" and "03" each set the flag with their own toast; any other
					// code leaves the flag unchanged and shows nothing.
					if(strCode.contentEquals("01")){
						showToast("사업자 번호 인증 확인에 성공했습니다.");
						m_bBussinessNumber = true;
					} else if(strCode.contentEquals("02")){
						showToast("휴업된 사업자입니다.");
						m_bBussinessNumber = true;
					} else if(strCode.contentEquals("03")){
						showToast("폐업된 사업자입니다.");
						m_bBussinessNumber = true;
					}
				}
			} else {
				String strErrMsg = bundle.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(m_context,  VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
			}
		}
	};

	/**
	 * Converts the address text to coordinates with the platform Geocoder, synchronously, on the
	 * calling thread.
	 */
	private void getLatLngWithStreetAddress(String strAddress) {
		Geocoder geocoder = new Geocoder(m_context);
		List<Address> list = null;

		if ( strAddress == null || strAddress.contentEquals("") ) {
			return;
		}

		// Text from the first "(" onward is dropped before lookup, so "Road 12 (Dong)" is searched
		// as "Road 12 ".
		if ( strAddress.contains("(") ) {
			int nIndexOfOpenBracket = strAddress.indexOf("(");
			strAddress = strAddress.substring(0, nIndexOfOpenBracket);
		}

		try {
			// Only the first match is used. No match or an IOException leaves the previous
			// coordinates in place, which is 0.0 if no lookup has succeeded.
			list = geocoder.getFromLocationName(strAddress, 1);
			if ( list.size() < 1 ) {
				return;
			}

			Address address = list.get(0);
			m_dLatitude = address.getLatitude(); 		// 위도
			m_dLongtitude = address.getLongitude(); 	// 경도
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
