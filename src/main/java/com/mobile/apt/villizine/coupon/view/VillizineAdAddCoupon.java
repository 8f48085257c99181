/*
 * Lets a store operator create a coupon for a place: a discount or gift type, an issue period
 * chosen with date pickers, the content, an optional condition and issue limit, a resident-only
 * flag and at most one album image. Confirming runs CreateCoupon, which validates the inputs and
 * calls startService. If an image is selected, it copies the image to a temp file and uploads it
 * with VillizineImageUpLoader. The reply reaches m_handlerImageUploader, which records the server
 * URL on the image info and then calls InsertCoupon; with no image, InsertCoupon is called
 * directly. InsertCoupon posts every field on an HttpEncryptCommThread whose reply reaches
 * m_handlerAddCoupon; on success that handler stores the new coupon id in the shared
 * VillizinePlaceAd instance and closes the screen.
 */
package com.mobile.apt.villizine.coupon.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.AdStep.VillizinePlaceAd;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManager;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.mobile.apt.villizine.util.VillizineImageUpLoader;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 *  ########################################################################
 *  #####            사업자에서 쿠폰을 발급하는 레이아웃 관련 class            #####
 *  ########################################################################
 */
public class VillizineAdAddCoupon extends BaseActivity
{
    private Button      m_btnAddCoupon;                 // 쿠폰 추가 버튼
    private Button      m_btnStartDate;                 // 시작 날짜 설정 버튼
    private Button      m_btnEndDate;                   // 끝나는 날짜 설정 버튼
    private Button      m_btnCancel;
    private TextView    m_txtStartDate;                 // 시작 날짜 보여주는 텍스트뷰
    private TextView    m_txtEndDate;                   // 끝나는 날짜 보여주는 텍스트뷰
    /**
     * Label inside the gift selector; its colour swaps with the discount label whenever either
     * selector is tapped.
     */
    private TextView    m_txtSelectGift;
    private TextView    m_txtSelectDiscount;
    private EditText    m_edtGiftMenu;                  // 쿠폰내용
    private EditText    m_edtCouponLimit;               // 쿠폰 발급 제한
    private EditText    m_edtCouponCondition;           // 쿠폰 발급 조건
    private LinearLayout m_lySelectDiscount;            // 쿠폰 선택 중 할인쿠폰 선택하는 레이아웃
    private LinearLayout m_lySelectGift;                // 쿠폰 선택 중 사은품쿠폰 선택하는 레이아웃
    private CheckBox    m_chbOnlyResident;              // 동입주자만 사용
    private RelativeLayout m_rySelctDate;               // 발급 기간 레이아웃
    private ImageView   m_imgGiftMenuImage;             // 이미지
    private DisplayImageOptions m_DisplayOptions;       // 이미지로더 이용 objectoption
    private ImageLoader m_ImageLoader;                  // 이미지로더 - 이미지를 가져오는 core class
    private String      m_strServiceURL     =   "";     // 서버로부터 넘어온 wasroot와 jsp 파일명을 합한 url

    /**
     * Selected images. The album result replaces this list, a tap on the image view removes its
     * first entry, and the upload handler marks entries as server images with URLs. InsertCoupon
     * reads only the first entry.
     */
    ArrayList<VillizineImageInfo>   arrImageInfos;      // 넘어온 사진들
    VillizineImagePickerManager     m_imagePickerManager;     // 이미지 클릭시 사진을 찍거나, 앨범에서 선택하게 해주는 class
    VillizineImagePickerManagerEx   m_imagePickerManagerEx;   // 이미지 클릭시 사진을 찍거나, 앨범에서 선택하게 해주는 class
    VillizinePlaceAd villizinePlaceAdvertisement;     // 매장 등록 관련 정보를 저장하고 있는 옵션 class

    /**
     * Coupon type code sent as CouponType: empty until a selector is tapped, then "0" for discount
     * or "2" for gift. CreateCoupon refuses to continue while it is empty.
     */
    private String m_strCouponType      =   "";
    private String m_strCurrentPhotoPath    =   null;

    /**
     * Holds the temporary permission list filled on an image tap. A request made with
     * REQ_READ_EXTERNAL_STORAGE comes back through onRequestPermissionsResult.
     */
    public PermissionCheck m_PermissionChk    =   new PermissionCheck(this, this.m_context);
    /**
     * Filled from the PLACE intent extra in onInit and sent as PlaceId with the coupon.
     */
    private String  m_strPlaceId        =   "";         // 매장 ID

    // 마지막 아파트 코드 조회용
    VillizinePreference m_preference;

    /**
     * 1. 레이아웃 관련 객체 획득 및 핸들러 등록
     */
    @Override
    protected void onRegisterHandler() {
        // Must run before onInit, which attaches click listeners to every view found here.
        m_lyMainChangeSize  =   (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_lySelectDiscount  =   findViewById(R.id.ly_select_discount);
        m_lySelectGift      =   findViewById(R.id.ly_select_gift);
        m_txtSelectGift     =   findViewById(R.id.txtv_select_gift);
        m_txtSelectDiscount =   findViewById(R.id.txtv_select_discount);
        m_txtStartDate      =   findViewById(R.id.txt_start_date);
        m_txtEndDate        =   findViewById(R.id.txt_end_date);
        m_btnAddCoupon      =   findViewById(R.id.btn_add_coupon);
        m_btnStartDate      =   findViewById(R.id.btn_start_date);
        m_btnEndDate        =   findViewById(R.id.btn_end_date);
        m_btnCancel         =   findViewById(R.id.btn_cancel_coupon);
        m_edtGiftMenu       =   findViewById(R.id.edt_coupon_comment) ;
        m_edtCouponLimit    =   findViewById(R.id.edt_coupon_limit);
        m_edtCouponCondition    =   findViewById(R.id.edt_coupon_condition);
        m_rySelctDate       =   findViewById(R.id.rl_select_date);
        m_chbOnlyResident   =   findViewById(R.id.chb_only_resident);
        m_imgGiftMenuImage  =   findViewById(R.id.imgv_coupon);
    }

    /**
     * 2. 헤더 레이아웃 설정
     */
    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout baseTopLayout = getTopHeaderLayout();
        if (baseTopLayout == null) {
            return;
        }
        // The default left-button setup is turned off so the button can be restyled as a text
        // "prev" button. Its clicks go to m_onClickListener, where the btn_left case finishes the
        // activity.
        baseTopLayout.setLeftButtonDefaultSetting(false);

        Button btnLeftButton = baseTopLayout.findViewById(R.id.btn_left);
        if (btnLeftButton != null) {
            btnLeftButton.setText(R.string.prev);
            btnLeftButton.setPadding(4, 0, 0, 0);
            btnLeftButton.setBackgroundResource(android.R.color.transparent);
            btnLeftButton.setTextColor(Color.parseColor("#666666"));
            btnLeftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLeftButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeftButton.setOnClickListener(m_onClickListener);
            btnLeftButton.setGravity(Gravity.CENTER_VERTICAL);

            // 28dp and 40dp are converted to pixels for the button size. A negative result returns
            // from the method, which also skips setting the custom title below.
            int nHeight = 28;
            nHeight = NumberUtility.getDpToPixel(this, nHeight);
            if (nHeight < 0)
                return;
            int nWidth = 40;
            nWidth = NumberUtility.getDpToPixel(this, nWidth);
            if (nWidth < 0)
                return;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nWidth, nHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeftButton.setLayoutParams(params);
        }
        baseTopLayout.setCustomTitle(true);
        baseTopLayout.setCustomTitleText("쿠폰 만들기");

        int nHeight2 = 28;
        nHeight2 = NumberUtility.getDpToPixel(this, nHeight2);

    }

    /**
     * 4. Activity와 각종 class들을 연결해주는 역활을 한다.
     */
    @Override
    protected void onInit() {
        m_preference = new VillizinePreference(this);
        // Endpoint for the coupon insert; InsertCoupon posts to this URL.
        m_strServiceURL =   g_App.getWAS_ROOT() + "apt_coupon.jsp";

        Intent intent = getIntent();
        // A missing PLACE extra, or an empty value, shows a toast and requests finish(); either
        // way the place id is needed later as PlaceId.
        if (intent.getExtras().get("PLACE") != null) {
            m_strPlaceId = intent.getExtras().get("PLACE").toString();
        }
        else {
            showToast("상점번호를 가져오는데 실패했습니다.");
            finish();
        }

        if (m_strPlaceId != null && m_strPlaceId.contentEquals("")) {
            showToast("상점번호를 가져오는데 실패했습니다.");
            finish();
        }

        // Shared instance that receives the new coupon id on success, or an empty id on cancel.
        villizinePlaceAdvertisement     =   VillizinePlaceAd.getInstance();
        // Starts as an empty list, so the size checks in CreateCoupon, InsertCoupon and the click
        // listener work before any image is picked.
        arrImageInfos                   =   new ArrayList<>();

        m_ImageLoader           =   ImageLoader.getInstance();
        //  이미지가 불러오기 전에 띄워줄 기본 이미지 방침을 세운다.
        m_DisplayOptions    =   new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.villizine_background_logo)
                .showImageForEmptyUri(R.drawable.villizine_background_logo)
                .cacheInMemory().cacheOnDisc().considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();

        // Both picker managers share the loader and the display options built above.
        m_imagePickerManager        =   new VillizineImagePickerManager(this, m_ImageLoader, m_DisplayOptions);
        m_imagePickerManagerEx      =   new VillizineImagePickerManagerEx(this, m_ImageLoader, m_DisplayOptions);

        // Every clickable view routes to the one listener, which switches on the view id; the
        // header's left button is wired in onInitTopHeaderLayout.
        m_lySelectDiscount.setOnClickListener(m_onClickListener);
        m_lySelectGift.setOnClickListener(m_onClickListener);
        m_btnAddCoupon.setOnClickListener(m_onClickListener);
        m_txtStartDate.setOnClickListener(m_onClickListener);
        m_txtEndDate.setOnClickListener(m_onClickListener);
        m_btnStartDate.setOnClickListener(m_onClickListener);
        m_btnEndDate.setOnClickListener(m_onClickListener);
        m_btnCancel.setOnClickListener(m_onClickListener);
        m_imgGiftMenuImage.setOnClickListener(m_onClickListener);
    }

    /**
     * 4. 이미지 선택 완료시에 선택한 이미지 목록을 저장하고 이미지뷰에 보여준다.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the current selection untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only the album request is handled; the picker's chosen items arrive under
        // SELECTED_PICKERITEMS and replace the whole list.
        if (requestCode == VillizineImagePickerManagerEx.PICK_FROM_ALBUM) {
            //  데이터 선택 결과
            arrImageInfos = data.getParcelableArrayListExtra("SELECTED_PICKERITEMS");
            if (arrImageInfos != null) {
                // Only index 0 is shown, and this screen always calls the picker with a count of
                // 1.
                m_ImageLoader.displayImage(arrImageInfos.get(0).getImageFullPath(m_context),
                        m_imgGiftMenuImage, m_DisplayOptions, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage)
                    {
                        // The fade-in runs only once the bitmap has loaded, not while the loading
                        // placeholder is showing.
                        Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                        m_imgGiftMenuImage.setAnimation(anim);
                        anim.start();
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int nReqCode, String[] strPermissions, int[] nGrantResults)
    {
        // Once storage read access is granted, the album picker opens just as a direct image tap
        // would when the permission is already held.
        if (nReqCode == m_PermissionChk.REQ_READ_EXTERNAL_STORAGE)
        {
            if (nGrantResults.length > 0 && nGrantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, 1);
            }
            else
            {
                // If PermissionCheck has a refusal record for the album permission, nothing more
                // happens; otherwise it asks again, using the label for storage space.
                if (m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_ALBUM)) {
                    return;
                }

                m_PermissionChk.NaverAskPermission("저장공간");
            }
        }
    }

    /**
     * 화면 레이아웃 리소스 반환
     */
    @Override
    protected int getContentViewResource() {
        // Layout that holds every view id looked up in onRegisterHandler.
        return R.layout.villizine_advertisement_add_coupon;
    }

    /**
     * 시작 날짜 선택시 동작 (일정 다이얼로그)
     */
    private void setStartdate(final Context context, final TextView textView) {

        // The dialog opens on today's date. The picked date is shown as yyyy-MM-dd; for example,
        // month index 2 and day 5 give "-03-05", because Calendar months are zero-based.
        final Calendar c = Calendar.getInstance();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        final int day = c.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(context, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int date) {
                Calendar mCalendar = Calendar.getInstance();
                // The month from the picker is zero-based, as Calendar.set expects, so no
                // adjustment is needed.
                mCalendar.set(year, month, date);
                mCalendar.set(year, month, date);
                textView.setText(simpleDateFormat.format(mCalendar.getTime()));
            }
        }, year, month, day).show();
    }

    /**
     * 끝나는 날짜 선택시 동작 (일정 다이얼로그)
     */
    private void setEnddate(final Context context, final TextView textView) {

        // Same as setStartdate but writes to the end-date view; InsertCoupon strips the hyphens
        // before sending.
        final Calendar c = Calendar.getInstance();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        final int day = c.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(context, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int date) {
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.set(year, month, date);
                mCalendar.set(year, month, date);
                textView.setText(simpleDateFormat.format(mCalendar.getTime()));
            }
        }, year, month, day).show();
    }

    /**
     * 쿠폰 만들기 버튼 동작
     */
    private void CreateCoupon(){
        // A user who is not logged in is offered the login screen. The method returns either way,
        // so coupon creation must be started again after logging in.
        if (!g_App.isLogin()) {
            new AlertDialog.Builder(this.m_context, R.style.custom_alert).setTitle("로그인").setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠어요?").setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton)
                {
                    Intent intent = new Intent(VillizineAdAddCoupon.this.m_context, VillizineUserLogin.class);
                    VillizineAdAddCoupon.this.startActivity(intent);
                }
            }).setNegativeButton(R.string.negative_button, null).show();
            return;
        }

        // This check stops creation only when both date views are empty; a single date passes it.
        if (m_txtStartDate.getText().toString().contentEquals("")
                && m_txtEndDate.getText().toString().contentEquals("")) {
            showToast("발급 기간을 설정해주세요.");
            return;
        }

        // A coupon type must have been chosen with one of the two selectors.
        if (m_strCouponType.contentEquals("")) {
            showToast("쿠폰 종류를 선택해주세요.");
            return;
        }

        // The content field is also checked in the click listener before the confirmation dialog
        // appears.
        if (m_edtGiftMenu.getText().toString().contentEquals("") && m_edtGiftMenu != null) {
            showToast("쿠폰 내용을 입력해주세요.");
            return;
        }

        // From here on, every failure path calls endService, either here or in one of the two
        // reply handlers.
        startService();

        // Selected images are first copied to local temp files. If the copy fails or yields a
        // different count, an error is shown, the temp files are deleted and the service ends.
        if(arrImageInfos.size() > 0) {
            ArrayList<String> arrCopySelectedLocalFile = FileUtility.copySelectLocalFile(m_context, arrImageInfos);
            if (arrCopySelectedLocalFile == null || arrImageInfos.size() != arrCopySelectedLocalFile.size()) {

                AlertDialog alertDialog =   new AlertDialog.Builder(m_context, R.style.custom_alert)
                        .setMessage("이미지 업로드 처리 중 오류가 발생했습니다.")
                        .setPositiveButton(R.string.confirm, null)
                        .show();
                FileUtility.DeleteTempFile(m_context);

                endService();
                return;
            }
            // The coupon insert then happens from m_handlerImageUploader after the upload replies.
            saveDataWithImage(arrCopySelectedLocalFile);
        }
        else {
            // With no image, the coupon is inserted straight away.
            InsertCoupon();
        }
    }

    /**
     * 이미지 업로드 결과를 처리하는 handler
     */
    Handler m_handlerImageUploader = new Handler(){

        // Temp copies are deleted first, so they are removed whatever the reply turns out to be.
        @Override public void handleMessage(Message msg){

            super.handleMessage(msg); FileUtility.DeleteTempFile(m_context);
            Bundle bundle = msg.getData(); if(bundle == null) return;
            String strTemp = bundle.getString("NETWORK");
            // A NETWORK value of "NONE" means there was no connection.
            if(strTemp != null && strTemp.contentEquals("NONE")){

                endService(); showToast("wifi나 데이터 연결 상태를 확인해주세요."); return;
            }
            strTemp = bundle.getString("RESULT");
            // Any RESULT other than SUCCESS shows the default error message followed by the
            // server's ERRMSG.
            if(strTemp == null || !strTemp.contentEquals("SUCCESS"))
            {
                endService(); strTemp = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strTemp); return;
            }
            // The row and column counts must be present and positive; each early return ends the
            // service.
            String strRowCount = bundle.getString("ROW_COUNT"); if(strRowCount == null ||
                    strRowCount.contentEquals("")) { endService(); return; }
            String strColCount = bundle.getString("COL_COUNT"); if(strColCount == null ||
                    strColCount.contentEquals("")) { endService(); return; }

            int nRowCount = Integer.parseInt(strRowCount); if(nRowCount <= 0) { endService(); return; }
            int nColCount = Integer.parseInt(strColCount); if(nColCount <= 0) { endService(); return; }
            ArrayList<String> arrData = bundle.getStringArrayList("DATA"); if(arrData == null ||
                    arrData.size() <= 0) { endService(); return; }

            // The first data cell is a status: "0" is a failure, "1" is success, and any other
            // value is shown in the failure toast.
            strTemp = arrData.get(0); if(strTemp.contentEquals("0"))
            {
                showToast("등록에 실패하였습니다.(01)");
                endService();
            }
            else if(strTemp.contentEquals("1"))
            {
                ArrayList<String> arrURL = new ArrayList<>();
                // Cells 1 to nColCount-1 hold uploaded file names, each turned into a full URL
                // with the apt code and menu id "10"; empty results are skipped. For example,
                // nColCount 3 reads cells 1 and 2.
                for(int i = 1; i < nColCount; i++){

                    strTemp = arrData.get(i);
                    if(strTemp == null || strTemp.contentEquals("")) continue;
                    strTemp = StringUtility.getUploadImageURL(g_App.getCurRequestAptCode(), "10", strTemp);
                    if(strTemp == null || strTemp.contentEquals("")) continue;
                    arrURL.add(strTemp);
               }
                int nURLIdx = 0;
                // URLs go, in order, to images not yet on the server, and each one uses up a
                // single URL. For example, images [local, server, local] with one URL give the URL
                // to the first image only; the third stays local.
                for(int i = 0; i < arrImageInfos.size(); i++){

                    VillizineImageInfo info = arrImageInfos.get(i);
                    if(info == null) continue;
                    if(info.getImageLocationKind() == VillizineImageInfo.IMAGE_SERVER) continue;
                    if(arrURL.size() <= nURLIdx) continue;
                    info.setImageLocationKind(VillizineImageInfo.IMAGE_SERVER);
                    info.setImageUrl(arrURL.get(nURLIdx++));
                }
                // endService is not called on this path; m_handlerAddCoupon ends it when the
                // insert replies.
                InsertCoupon();
            }
            else
            {

                showToast("등록에 실패하였습니다.(01)" + "\n" + strTemp);
                endService();
            }
        }
    };

    /**
     * 쿠폰 등록 결과를 처리하는 핸들러
     */
    Handler m_handlerAddCoupon = new Handler(){

        @Override public void handleMessage(Message msg){

            // The busy state ends as soon as the insert reply arrives, whatever it contains.
            super.handleMessage(msg); endService();
            Bundle bundle = msg.getData(); if(bundle == null) return;
            String strTemp = bundle.getString("NETWORK");

            if(strTemp != null && strTemp.contentEquals("NONE")){ showToast("wifi나 데이터 연결 상태를 확인해주세요."); return; }

            strTemp = bundle.getString("RESULT"); if(strTemp == null ||  !strTemp.contentEquals("SUCCESS")) {

                strTemp = bundle.getString("ERRMSG"); VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strTemp);
                return;
            }
            // Each count must be present and non-empty, or the handler returns with the screen
            // left as it is.
            String strRestCount     = bundle.getString("REST_COUNT"); if(strRestCount == null || strRestCount.contentEquals("")) return;
            String strRowCount      = bundle.getString("ROW_COUNT"); if(strRowCount == null || strRowCount.contentEquals("")) return;
            String strColCount      = bundle.getString("COL_COUNT"); if(strColCount == null || strColCount.contentEquals("")) return;

            int nRestCount  =   Integer.parseInt(strRestCount);
            int nRowCount   =   Integer.parseInt(strRowCount); if(nRowCount <= 0) return;
            // The reply must have exactly two columns: the status in cell 0 and the coupon id in
            // cell 1.
            int nColCount   =   Integer.parseInt(strColCount); if(nColCount <= 0 || nColCount != 2) return;
            ArrayList<String> arrData = bundle.getStringArrayList("DATA");
            if(arrData == null || arrData.size() <= 0) return;

            // endService() has already run when the reply arrived, so every return above also
            // ends the service.

            String strStatus    =   arrData.get(0);
            String strCouponId  =   arrData.get(1);

            Log.d("TAG", "strCouponId : " + strCouponId);

            // Status "1" stores the coupon id in the shared instance and closes the screen. Any
            // other status shows a retry message and keeps the inputs so the user can try again.
            if(strStatus.contentEquals("1"))
            {
                showToast("등록에 성공했습니다.");
                villizinePlaceAdvertisement.setCouponId(strCouponId);
                finish();
            }
            else{
                VillizineAlertDialog.showCustomAlertDialog(m_context,
                        "등록에 실패했습니다.\n" + "잠시후 다시 시도해주세요.");
            }
        }
    };

    /**
     * DB에 쿠폰 정보를 insert하는 서비스
     */
    private void InsertCoupon(){

        // The checkbox is sent as "1" when checked and "0" when not.
        String strOnlyResident  =   "";
        if (m_chbOnlyResident.isChecked()) strOnlyResident  =   "1";
        else strOnlyResident    =   "0";

        HttpEncryptCommThread thread    = new HttpEncryptCommThread(m_context, m_handlerAddCoupon);

        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "insert_place_coupon");
        // Dates are sent without hyphens, so a value shown as yyyy-MM-dd goes out as yyyyMMdd; an
        // unset date goes out empty.
        thread.setBuffer("StartDate", m_txtStartDate.getText().toString().replaceAll("-", ""));
        thread.setBuffer("EndDate", m_txtEndDate.getText().toString().replaceAll("-", ""));
        thread.setBuffer("CouponType", m_strCouponType);
        // Menu id "10" matches the one used for the image upload and for building the upload URL.
        thread.setBuffer("MenuId", "10");
        thread.setBuffer("CouponComment", m_edtGiftMenu.getText().toString());
        thread.setBuffer("CouponCondition", m_edtCouponCondition.getText().toString());
        thread.setBuffer("OnlyResident", strOnlyResident);
        // Limit is sent only when the user typed one; otherwise the field is left out.
        if (!m_edtCouponLimit.getText().toString().contentEquals(""))
            thread.setBuffer("Limit", m_edtCouponLimit.getText().toString());
        // ImgUrl comes from the first image and is set only when that image has a URL, as it does
        // after the upload handler has run.
        if(arrImageInfos.size() > 0){

            String strTemp = arrImageInfos.get(0).getImageUrl();
            if(strTemp != null && !strTemp.contentEquals(""))
            thread.setBuffer("ImgUrl", strTemp);
        }
        thread.setBuffer("PlaceId", m_strPlaceId);
        // The reply is delivered to m_handlerAddCoupon.
        thread.start();
    }

    /**
     * 선택한 이미지 파일을 디바이스 다른곳으로 복사한 후에 서버로 보내서 저장하도록 해주는 method
     * 해당 동작을 별도의 쓰레드에서 진행하고, 완료가 되면 알림을 보내준다.
     */
    private void saveDataWithImage(ArrayList<String> arrCopySelectedLocalFile){

        if(arrCopySelectedLocalFile != null && arrCopySelectedLocalFile.size() > 0)
        {
            // When the current apt code is empty or "0", the last saved code under
            // PREF_LAST_APTCODE is used, defaulting to "1".
            String strURL  =   g_App.getWAS_ROOT() + "imageupload.jsp"; String strAptCode = g_App.getCurRequestAptCode();
            if(strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0"))
            {
                strAptCode = m_preference.getValue("PREF_LAST_APTCODE", "1");
            }
            // The upload reply is delivered to m_handlerImageUploader, which continues with
            // InsertCoupon.
            VillizineImageUpLoader imageUploader = new VillizineImageUpLoader(m_handlerImageUploader);
            imageUploader.setContext(m_context);
            imageUploader.setStrURL(strURL);
            imageUploader.setBuffer("AptCode", strAptCode);
            imageUploader.setBuffer("MenuId", "10");
            imageUploader.setImgName(arrCopySelectedLocalFile);
            imageUploader.start();
            return;
        }
        // A null or empty list ends the busy state without uploading.
        endService();
    }

    /**
     * 화면의 클릭 로직 처리 리스너
     */
    View.OnClickListener m_onClickListener      =   new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                // With an image already selected, a tap removes it from the list. Otherwise album
                // permission is checked: if it is held the picker opens at once, and if not the
                // answer arrives in onRequestPermissionsResult.
                case R.id.imgv_coupon:              //  이미지 관련 선택시
                    if (arrImageInfos.size() > 0) {
                        arrImageInfos.remove(0);
                        return;
                    }
                    m_PermissionChk.m_arrPermissTempList    =   new ArrayList<>();
                    m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_ALBUM);
                    if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_EXTERNAL_STORAGE)) {
                        m_imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, 1);
                    }
                    break;
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.btn_start_date:   //  시작날짜 선택할 때
                    setStartdate(m_context, m_txtStartDate);
                    break;
                case R.id.btn_end_date:     //  끝 날짜 선택할 때
                    setEnddate(m_context, m_txtEndDate);
                    break;
                case R.id.btn_add_coupon:   //  쿠폰 추가 버튼 선택할 때
                    // The confirmation dialog appears only when content has been entered. Its OK
                    // button runs CreateCoupon, which validates the remaining fields.
                    if (!m_edtGiftMenu.getText().toString().contentEquals("")) {
                        final VillizineDialog customDialog = new VillizineDialog(m_context, "", "확인을 누르면 쿠폰이 발행됩니다.\n쿠폰을 발행하시겠습니까?");
                        customDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                customDialog.dismiss();
                            }
                        });
                        customDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                CreateCoupon();
                            }
                        });
                        customDialog.show();
                        return;
                    }
                    VillizineAlertDialog.showCustomAlertDialog(m_context, "쿠폰 정보가 모두 입력되지 않았습니다.");

                    break;
                // Highlights the discount selector, dims the gift selector and sets the type code
                // to "0".
                case R.id.ly_select_discount:       //  할인 쿠폰 선택할 때 색 선택
                    m_lySelectDiscount.setBackgroundResource(R.drawable.villizine_blue_box);
                    m_lySelectGift.setBackgroundResource(R.drawable.villizine_white_box);
                    m_txtSelectDiscount.setTextColor(getResources().getColor(R.color.villizine_white));
                    m_txtSelectGift.setTextColor(getResources().getColor(R.color.skyblue_naver_map));
                    m_strCouponType =   "0";
                    break;
                // Highlights the gift selector, dims the discount selector and sets the type code
                // to "2".
                case R.id.ly_select_gift:           //  사은품 선택할 때 색 선택
                    m_lySelectGift.setBackgroundResource(R.drawable.villizine_blue_box);
                    m_lySelectDiscount.setBackgroundResource(R.drawable.villizine_white_box);
                    m_txtSelectDiscount.setTextColor(getResources().getColor(R.color.skyblue_naver_map));
                    m_txtSelectGift.setTextColor(getResources().getColor(R.color.villizine_white));
                    m_strCouponType =   "2";
                    break;
                // Cancelling writes an empty coupon id to the shared instance before closing the
                // screen.
                case R.id.btn_cancel_coupon:
                    villizinePlaceAdvertisement.setCouponId("");
                    finish();
                    break;
            }
        }
    };
}
