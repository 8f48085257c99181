/*
 * Collects a plumbing care request on one screen: a care kind from a spinner filled by the view
 * model, a required explanation, and up to IMAGE_MAXCOUNT photos from the camera or album. The
 * explanation and the kind are written straight into the CommonPartnerRequest singleton as the
 * user edits. checkAllValid activates Next only when the explanation field, the stored item and
 * the stored request are all non-empty. Photos live in arrImageInfos, which camera results add to
 * and album results replace, and the preview strip mirrors it. Next copies the list into the
 * singleton and opens PlumbingCareAddress. Camera and album actions first pass through
 * PermissionCheck, and a grant in onRequestPermissionsResult resumes the same action.
 */
package com.mobile.apt.villizine.plumbingcare.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.plumbingcare.util.Util;
import com.mobile.apt.villizine.plumbingcare.viewmodel.PlumbingCareSelectKindViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StateEditTextLarge;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManager;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Plumbing care 종류 선택 Activity
 */

public class PlumbingCareSelectKind extends BaseAppCompatActivity {
    /**
     * Filled in setStatusBar from Util.getStatusList().
     */
    private VillizineCustomSeekBar m_csb;
    private StateEditTextLarge m_setlExplanation;
    private ImageView m_imgvCamera;
    private ImageView m_imgvAlbum;
    private StateButton m_sbtnNext;
    private LinearLayout m_lyPreview;
    private CommonPartnerHitViewModel m_viewModelHit;
    /**
     * Kind list from the view model's LiveData. The spinner listener treats index 0 as no
     * selection and clears the stored item when it is chosen.
     */
    private List<String> m_arrCareKind;
    private PlumbingCareSelectKindViewModel m_viewModel;

    // 이미지 업로드 변수
    private VillizineImagePickerManager imagePickerManager;
    /**
     * Limit on photos. It caps the album picker, triggers the overwrite dialog for camera shots
     * once reached, and bounds the positions accepted in onSelectedListItemClick.
     */
    private static final int IMAGE_MAXCOUNT= 5;
    /**
     * Images currently chosen, created in initImageUploader. The field itself is reassigned by the
     * picker manager's add call and by album results, so code should read the field each time
     * rather than keep its own reference.
     */
    private ArrayList<VillizineImageInfo> arrImageInfos;
    private ArrayList<String> arrSelectedImageItems = new ArrayList<>();
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;
    private VillizineImagePickerManagerEx imagePickerManagerEx;
    private PermissionCheck permissionCheck;
    /**
     * Path returned by doTakePhotoAction. It is held until the camera result arrives, then
     * cleared, so a later camera result without a new shot returns early.
     */
    private String m_strCurrentPhotoPath;

    @Override
    protected int getContentViewResource() { return R.layout.plumbing_care_select_kind; }


    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        m_csb = (VillizineCustomSeekBar)findViewById(R.id.csb_status);
        m_setlExplanation = (StateEditTextLarge)findViewById(R.id.setl_explanation);
        m_imgvCamera = (ImageView)findViewById(R.id.imgv_camera);
        m_imgvAlbum = (ImageView)findViewById(R.id.imgv_album);
        m_sbtnNext = (StateButton)findViewById(R.id.sb_next);
        m_lyPreview = (LinearLayout)findViewById(R.id.ly_selected_image);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null) return;
        // The 28 dp button height converted to pixels. A negative result stops the header setup
        // before any button setting is changed.
        int iHeightDp = NumberUtility.getDpToPixel(this, 28);   // 각 버튼 높이 지정
        if(iHeightDp < 0) return;

        topHeaderLayout.setLeftButtonDefaultSetting(false); // 리스너 사용하기 위해서 false 처리..

        // left button 설정
        Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0,
                    0, 0);
            // A fully transparent background, so only the label text shows.
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // The btn_left case of this listener calls finish(), which closes the screen.
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // Width is WRAP_CONTENT and height is the converted 28 dp, with the button pinned to
            // the parent's left edge.
            RelativeLayout.LayoutParams abovelp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, iHeightDp);
            abovelp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(abovelp);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.plumbingcare_title_request);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Restores the explanation from the singleton when the screen comes back, for example
        // after returning from PlumbingCareAddress. Once the watcher from onInit is attached,
        // setText goes through it, which stores the same text again and reruns checkAllValid.
        if(CommonPartnerRequest.getInstance().getRequest() != null && !CommonPartnerRequest.getInstance().getRequest().contentEquals("")) {
            m_setlExplanation.getEditText().setText(CommonPartnerRequest.getInstance().getRequest());
        }
    }


    @Override
    protected void onInit() {
        initImageUploader();

        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);  // hit count api
        // Hit counting is skipped for users whose level string is "6". The other arguments are
        // passed exactly as given.
        if (!(g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))) {
            m_viewModelHit.insertHitCount("47", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 2, "");
        }

        m_viewModel = new ViewModelProvider(this).get(PlumbingCareSelectKindViewModel.class);
        // The observer rebuilds the spinner each time a kind list is emitted. getServiceKind below
        // starts the request that fills it.
        m_viewModel.getLvdServiceKind().observe(this, arrCareKind -> {
            m_arrCareKind = arrCareKind;
            setSpinner();
        });
        m_viewModel.getServiceKind(); // 종류 요청

        m_setlExplanation.setTitle("설명");
        m_setlExplanation.setSubTitle("(필수)");
        m_setlExplanation.setHint("설명을 입력해주세요.\n예시) 안방 화장실 세면대가 자주 막혀 물이 안 빠집니다.");
        // The field starts in the VALID state even though it is empty. Next stays inactive until
        // text and a kind are both present.
        m_setlExplanation.setState(STATE.VALID);
        m_setlExplanation.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the text in the singleton before checkAllValid reads it back. The button
                // state set here is provisional because checkAllValid then sets it again, taking
                // the kind into account. For example, text "a" with no kind chosen ends as
                // NOT_ACTIVATED.
                if(s.toString().length() > 0) {
                    m_sbtnNext.setState(STATE.ACTIVATED);
                    CommonPartnerRequest.getInstance().setRequest(s.toString());
                }
                else {
                    m_sbtnNext.setState(STATE.NOT_ACTIVATED);
                    CommonPartnerRequest.getInstance().setRequest("");
                }
                checkAllValid();
            }
        });

        m_imgvCamera.setOnClickListener(m_onClickListener);
        m_imgvAlbum.setOnClickListener(m_onClickListener);

        m_sbtnNext.setLabel("다음");
        m_sbtnNext.setOnClickListener(m_onClickListener);

        setStatusBar();
    }


    /**
     * Spinner binding
     */
    private void setSpinner() {
        // A null or empty list leaves the spinner without an adapter, so no item can be stored and
        // Next stays inactive.
        if(m_arrCareKind == null || m_arrCareKind.size() == 0) return;
        Spinner spinner = (Spinner)findViewById(R.id.spinner_carekind);
        ArrayAdapter<String> arrAdapter = new ArrayAdapter<String>(this, R.layout.layout_spinner_bottomsheet, m_arrCareKind);
        arrAdapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown_bommonsheet);
        spinner.setAdapter(arrAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 clears the stored item, so choosing it deactivates Next through
                // checkAllValid. Any other position stores that entry's text. Setting an adapter
                // normally causes an initial call with position 0, which clears any item left in
                // the singleton.
                if(position == 0) {
                    CommonPartnerRequest.getInstance().setItem("");
                } else CommonPartnerRequest.getInstance().setItem(m_arrCareKind.get(position));

                checkAllValid();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                checkAllValid();
            }
        });
    }


    /**
     * 상태바 설정
     */
    private void setStatusBar() {
        if(m_csb == null) return;
        m_csb.setDistanceBetweenImages(8);
        m_csb.setHeightBetweenViews(8);

        m_csb.setData(Util.getStatusList(),0);
    }


    /**
     * Next is activated only when all three values are non-empty: the edit text, the singleton
     * item and the singleton request. Any one that is null or empty gives NOT_ACTIVATED. For
     * example, text "leak" with the spinner at position 0 leaves the item as "", so the result is
     * NOT_ACTIVATED.
     */
    private void checkAllValid() {
        // mandatory fields 가 전부 활성화 되었는지 확인
        if(m_setlExplanation.getEditText().getText() != null && m_setlExplanation.getEditText().getText().length() > 0) {
            if(CommonPartnerRequest.getInstance().getItem() != null && !CommonPartnerRequest.getInstance().getItem().contentEquals("") && CommonPartnerRequest.getInstance().getRequest() != null && !CommonPartnerRequest.getInstance().getRequest().contentEquals(""))
                m_sbtnNext.setState(STATE.ACTIVATED);
            else m_sbtnNext.setState(STATE.NOT_ACTIVATED);
        }
        else m_sbtnNext.setState(STATE.NOT_ACTIVATED);
    }


    /**
     * Handle button Click
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // btn_left belongs to the header set up in onInitTopHeaderLayout. The other three ids
            // are this layout's views, each registered in onInit.
            switch(v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.imgv_camera:
                    getImageFromCamera();
                    break;
                case R.id.imgv_album:
                    getImageFromAlbum();
                    break;
                case R.id.sb_next:
                    // Clicks while the button is inactive are ignored, so the address screen opens
                    // only after checkAllValid has activated it.
                    if(m_sbtnNext.getCurrentState() == STATE.ACTIVATED) {
                        // The current list is always stored, so images removed after an earlier
                        // Next are not sent.
                        CommonPartnerRequest.getInstance().setArrVillizineImageInfo(arrImageInfos);

                        // These lines only log each image URL; they do not change the request.
                        if(arrImageInfos.size() > 0) {
                            for(VillizineImageInfo item : arrImageInfos) {
                                Log.d("TAG_VM", item.getImageUrl());
                            }
                        }

                        // Only the singleton carries the data to PlumbingCareAddress, because the
                        // intent has no extras.
                        startActivity(new Intent(m_context, PlumbingCareAddress.class));
                    }
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );

        // Cancelled or failed results leave both the list and the pending photo path unchanged.
        if(resultCode != RESULT_OK)  return;

        switch(requestCode) {
            case VillizineImagePickerManagerEx.PICK_FROM_CAMERA:     // 카메라 촬영
                Log.d("TAG_VM", "PICK_FROM_CAMERA");
                // A null path returns early without touching the list.
                if(m_strCurrentPhotoPath == null) return;
                imagePickerManagerEx.galleryAddPic(m_strCurrentPhotoPath);
                // Copied into a local variable because the field is cleared next, while the
                // dialog's lambda still needs the path after this method returns.
                String tmpStr = m_strCurrentPhotoPath;
                Log.d("TAG_VM", tmpStr);
                Log.d("TAG_VM", "size: " + arrImageInfos.size());
                m_strCurrentPhotoPath = null;

                // With exactly IMAGE_MAXCOUNT images the user is asked first. Yes passes index
                // size-1 with true, so 5 images gives index 4, the last slot. Cancel drops the
                // shot. Below the limit the shot is passed at index size with false, so 3 images
                // gives index 3.
                if(arrImageInfos.size() == IMAGE_MAXCOUNT) {
                    new AlertDialog.Builder(this)
                            .setTitle("덮어쓰기")
                            .setMessage("" + IMAGE_MAXCOUNT + "장의 이미지가 이미 선택되어 있습니다" + "\n 덮어쓰겠습니까?")
                            .setPositiveButton("예", (dialog, which) -> arrImageInfos = imagePickerManagerEx.addSelectedPreviewListItem(m_lyPreview, arrImageInfos, tmpStr, VillizineImageInfo.IMAGE_LOCAL, arrImageInfos.size()-1, true))
                            .setNegativeButton("취소", (dialog, which) -> {
                            }).show();
                } else arrImageInfos = imagePickerManagerEx.addSelectedPreviewListItem(m_lyPreview, arrImageInfos, tmpStr, VillizineImageInfo.IMAGE_LOCAL, arrImageInfos.size(), false);
                break;

            case VillizineImagePickerManagerEx.PICK_FROM_ALBUM:     // 앨범 선택
                Log.d("TAG_VM", "PICK_FROM_ALBUM");
                // The album result replaces the whole list rather than appending, so the picker
                // receives the current list and limit in doTakeAlbumAction; if the extra is
                // missing, the current list is kept. An empty selection also refreshes the
                // previews, so none of the earlier ones stay on screen.
                ArrayList<VillizineImageInfo> arrPicked = data.getParcelableArrayListExtra("SELECTED_PICKERITEMS");
                if(arrPicked == null) return;
                arrImageInfos = arrPicked;
                // Passes position 0 so the whole strip is redrawn against the new list.
                imagePickerManagerEx.refreshSelectedPreviewListItem(m_lyPreview, arrImageInfos, 0);
                break;
        }
    }


    /**
     * Creates arrImageInfos and the helpers that the camera, album, preview and Next paths use.
     * onInit calls it first so those paths never see null fields.
     */
    private void initImageUploader() {
        arrImageInfos = new ArrayList<>();

        permissionCheck = new PermissionCheck(this, m_context);

        imageLoader = ImageLoader.getInstance();
        // Shows icon_init while loading and for empty URIs. EXIF orientation is applied and
        // bitmaps are decoded as ARGB_8888.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_init)
                .showImageForEmptyUri(R.drawable.icon_init)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        imagePickerManager = new VillizineImagePickerManager(this, imageLoader, displayImageOptions);
        imagePickerManagerEx = new VillizineImagePickerManagerEx(this, imageLoader, displayImageOptions);
    }

    /**
     * 앨범 이미지 획득
     */
    private void getImageFromAlbum() {

        // Resets the list on each tap so permissions from an earlier request do not carry into
        // this check.
        permissionCheck.m_arrChkPermissionList = new ArrayList<>();

        // Below API 33 (TIRAMISU) album access asks for READ_EXTERNAL_STORAGE, and from 33 on it
        // asks for the media-images permission. Each uses its own request code so that
        // onRequestPermissionsResult can resume the picker.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            permissionCheck.addPermissionTempList("android.permission.READ_EXTERNAL_STORAGE");
            // When the check returns true the picker opens at once with the current list and
            // limit. Otherwise the album is opened from onRequestPermissionsResult when the
            // permission is granted.
            if(permissionCheck.StartChkPermission(permissionCheck.REQ_READ_EXTERNAL_STORAGE)) {
                imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
            }
        } else {
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_READ_MEDIA_IMAGES);
            if(permissionCheck.StartChkPermission(permissionCheck.REQ_READ_MEDIA_IMAGES)) {
                imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
            }
        }
    }


    /**
     * 카메라 이미지 획득
     */
    private void getImageFromCamera() {
        permissionCheck.m_arrChkPermissionList = new ArrayList<>();

        // Below API 33 the camera and album-write permissions are requested together under one
        // request code. From 33 on only the camera permission is requested.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_CAMERA);
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_WRITE_ALBUM);
            if (permissionCheck.StartChkPermission(permissionCheck.REQ_UEST_CAMERA)) {
                // The returned path is kept for the PICK_FROM_CAMERA branch of onActivityResult.
                m_strCurrentPhotoPath = imagePickerManagerEx.doTakePhotoAction();
            }
        } else {
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_CAMERA);
            if (permissionCheck.StartChkPermission(permissionCheck.REQ_UEST_CAMERA)) {
                m_strCurrentPhotoPath = imagePickerManagerEx.doTakePhotoAction();
            }
        }
    }


    /**
     * SelectedImageList(LinearLayout) item click event
     */
    public void onSelectedListItemClick(View v) {
        if(v == null) return;
        // The index comes from the tapped preview's content description. For example, "2" removes
        // the third image.
        String strPosition = v.getContentDescription().toString();
        if(strPosition == null || strPosition.contentEquals("")) return;
        int position = Integer.parseInt(strPosition);

        // Indices outside 0 to IMAGE_MAXCOUNT-1, that is 0 to 4, return without changing anything.
        if(position < 0 || position >= IMAGE_MAXCOUNT) return;

        arrImageInfos.remove(position);
        // Passes the removed position so that the preview strip is redrawn from that point.
        imagePickerManagerEx.refreshSelectedPreviewListItem(m_lyPreview, arrImageInfos, position);
    }



    /**
     * 권한 체크 callback
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns early if the helpers from initImageUploader do not exist yet, because every
        // branch below uses them.
        if(permissionCheck == null || imagePickerManagerEx == null) return;

        if(requestCode == permissionCheck.REQ_READ_EXTERNAL_STORAGE) {  // 앨범 (read storage)
            // A grant opens the album with the current list and limit. A denial calls
            // NaverAskPermission with a label for the permission, unless getDisLikeRecord for
            // PERMISSION_ALBUM returns true.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
                return;
            }
            else {
                if (permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM)) return;
                permissionCheck.NaverAskPermission("저장공간");
            }
        }
        else if(requestCode == permissionCheck.REQ_READ_MEDIA_IMAGES) {  // 앨범 (read media images)
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
                return;
            }
            else {
                if (permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM)) return;
                permissionCheck.NaverAskPermission("사진 및 동영상");
            }
        }
        else if(requestCode == permissionCheck.REQ_UEST_CAMERA) {  // 카메라 촬영 (camera + write storage)

            // Below API 33 two permissions were requested together, so the result is judged by
            // asking PermissionCheck about both rather than reading only grantResults[0].
            if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
                if(grantResults.length > 0 && permissionCheck.isCheckPermission(permissionCheck.PERMISSION_CAMERA) && permissionCheck.isCheckPermission(permissionCheck.PERMISSION_WRITE_ALBUM)) {
                    m_strCurrentPhotoPath = imagePickerManagerEx.doTakePhotoAction();
                    return;
                }
                else {
                    // When AllChkPermission returns true for both permissions, this returns
                    // without a prompt. Otherwise NaverAskPermission is called with a label naming
                    // both.
                    if (permissionCheck.AllChkPermission(permissionCheck.PERMISSION_CAMERA) && permissionCheck.AllChkPermission(permissionCheck.PERMISSION_WRITE_ALBUM)) {
                        return;
                    } else {
                        permissionCheck.NaverAskPermission("카메라, 저장공간");
                    }
                }
            } else {
                // From API 33 only the camera permission was requested, so grantResults[0] holds
                // its result.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    m_strCurrentPhotoPath = imagePickerManagerEx.doTakePhotoAction();
                    return;
                }
                else {
                    if (permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM)) return;
                    permissionCheck.NaverAskPermission("사진 및 동영상");
                }
            }
        }
    }
}
