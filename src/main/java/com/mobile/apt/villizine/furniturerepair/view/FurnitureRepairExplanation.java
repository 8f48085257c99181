/*
 * Collects the furniture repair explanation and up to five photos, then moves on to the scheduling
 * screen. The text and the photo list are written into the shared CommonPartnerRequest singleton,
 * which the next screen can read; the text is written on each edit, and the photos only when Next
 * is pressed. Photos come from the camera or the album through VillizineImagePickerManagerEx,
 * after a runtime permission check. That check may finish straight away or come back later through
 * onRequestPermissionsResult, which starts the same action. Picked images come back in
 * onActivityResult, where they are stored in arrImageInfos and redrawn in the preview strip, and
 * tapping a preview removes it.
 */
package com.mobile.apt.villizine.furniturerepair.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.furniturerepair.util.Util;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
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

public class FurnitureRepairExplanation extends BaseAppCompatActivity {
    /**
     * Holds the preview thumbnails, which the picker manager rebuilds from arrImageInfos after
     * each add or remove.
     */
    private LinearLayout m_lyPreview;
    private VillizineCustomSeekBar m_csb;

    private ImageView m_imgvCamera;
    private ImageView m_imgvAlbum;
    private StateEditTextLarge m_setlExplanation;
    private StateButton m_sbtnNext;
    private ArrayList<String> arrSelectedImageItems = new ArrayList<>();

    /**
     * Current photo selection, kept at IMAGE_MAXCOUNT or fewer: the album picker is given that
     * limit, and a camera shot at the limit replaces the last entry instead of being appended.
     */
    private ArrayList<VillizineImageInfo> arrImageInfos;

    private BottomSheetDialog m_dialog;

    private CommonPartnerHitViewModel m_viewModelHit;

    private PermissionCheck permissionCheck;

    private VillizineImagePickerManagerEx imagePickerManagerEx;
    private VillizineImagePickerManager imagePickerManager;

    /**
     * Used as request codes, so onActivityResult can tell a camera result from an album result.
     */
    public static final int FROM_CAMERA = 0;
    public static final int FROM_ALBUM = 1;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;

    private static final int IMAGE_MAXCOUNT = 5;

    /**
     * Set when the camera starts and cleared once its result is handled, so the next FROM_CAMERA
     * result needs a new capture first.
     */
    private String m_strCurrentPhotoPath; // 카메라로 촬영한 이미지를 저장하기 위한 변수

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_left: {
                    finish();
                    break;
                }
                case R.id.imgv_camera: {
                    getImageFromCamera();
                    break;
                }
                case R.id.imgv_album: {
                    getImageFromAlbum();
                    break;
                }
                case R.id.sb_next: {
                    // The watcher below makes the button ACTIVATED only while the explanation is
                    // not empty, so Next does nothing when the text is blank.
                    if (m_sbtnNext.getCurrentState() == STATE.ACTIVATED) {
                        // The shared request always receives the current list, so images removed
                        // after an earlier Next are not sent.
                        CommonPartnerRequest.getInstance().setArrVillizineImageInfo(arrImageInfos);

                        if (arrImageInfos.size() > 0) {
                            // Logs the URL of each selected image before the next screen opens.
                            for (VillizineImageInfo info : arrImageInfos)
                                Log.d("TAG_VM", info.getImageUrl());
                        }

                        startActivity(new Intent(m_context, FurnitureRepairSchedule.class));
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_csb = (VillizineCustomSeekBar) findViewById(R.id.csb_status);
        m_setlExplanation = (StateEditTextLarge) findViewById(R.id.setl_explanation); // 설명
        m_imgvCamera = (ImageView) findViewById(R.id.imgv_camera);
        m_imgvAlbum = (ImageView) findViewById(R.id.imgv_album);
        m_sbtnNext = (StateButton) findViewById(R.id.sb_next);
        m_lyPreview = (LinearLayout) findViewById(R.id.ly_selected_image);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.furniture_repair_explanation;
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) {
            return;
        }

        // Converts 28 dp to pixels for the back button height; a negative result leaves the
        // default header untouched.
        int nHeight = NumberUtility.getDpToPixel(this, 28);
        if (nHeight < 0) {
            return;
        }

        // Replaces the default left button with a bold, grey text button on a transparent
        // background, which closes the screen through m_onClickListener.
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btn = topHeaderLayout.findViewById(R.id.btn_left);
        if (btn != null) {
            btn.setText("이전");
            btn.setPadding(4, 0, 0, 0);
            btn.setBackgroundColor(Color.parseColor("#00000000"));
            btn.setTextColor(Color.parseColor("#666666"));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btn.setOnClickListener(m_onClickListener);
            btn.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeight);
            rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btn.setLayoutParams(rp);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("가구 수리");
    }

    @Override
    protected void onResume() {
        // Refills the explanation from the shared request when the user comes back to this screen.
        // setText fires the TextWatcher, so the field and the Next button get the same states as
        // typed text would. An empty stored value is skipped and leaves the field as onInit set
        // it.
        super.onResume();
        if (CommonPartnerRequest.getInstance().getRequest() != null) {
            if (!CommonPartnerRequest.getInstance().getRequest().contentEquals(""))
                m_setlExplanation.getEditText().setText(CommonPartnerRequest.getInstance().getRequest());
        }
    }

    @Override
    protected void onInit() {

        // Must run first: it creates arrImageInfos, permissionCheck and the picker managers that
        // the click handlers and result callbacks use.
        initImageUploader();

        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        // The hit count is recorded for every user whose level is not the string "6".
        if (!g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))
            m_viewModelHit.insertHitCount("51", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 4, "");

        m_setlExplanation.setTitle("설명");
        m_setlExplanation.setSubTitle("(수리할 곳의 설명을 자세히 작성해주세요.)");
        m_setlExplanation.setHint("설명을 입력해주세요 \nex) 소파 가죽이 찢어졌어요. ");
        m_setlExplanation.setState(STATE.ACTIVATED);

        m_imgvCamera.setOnClickListener(m_onClickListener);
        m_imgvAlbum.setOnClickListener(m_onClickListener);

        m_sbtnNext.setLabel("다음");
        m_sbtnNext.setOnClickListener(m_onClickListener);


        setStatusBar();

        // Keeps the counter, the field state, the Next button and the shared request in step with
        // the text. For example, typing "a" makes the field VALID, activates Next and stores "a";
        // deleting it makes the field INVALID, turns Next off and stores "".
        m_setlExplanation.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                m_setlExplanation.updateTextCounter(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    m_setlExplanation.setState(STATE.VALID);
                    m_sbtnNext.setState(STATE.ACTIVATED);
                    CommonPartnerRequest.getInstance().setRequest(s.toString());
                } else if (s.toString().length() == 0) {
                    m_setlExplanation.setState(STATE.INVALID);
                    m_sbtnNext.setState(STATE.NOT_ACTIVATED);
                    CommonPartnerRequest.getInstance().setRequest("");
                }
            }
        });
    }

    private void setStatusBar() {
        // Draws the step indicator from Util.getStatusList(), with 8 as both spacing values and 1
        // as the second argument to setData.
        if (m_csb == null)
            return;

        m_csb.setDistanceBetweenImages(8);
        m_csb.setHeightBetweenViews(8);
        m_csb.setData(Util.getStatusList(), 1);
    }

    private void showBottomSheetDialog() {
        m_dialog = new BottomSheetDialog(this, R.style.BottomSheetDialogThemeWindowSoftInpuMode);
        View bottomSheetDialog = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_layout_camera_or_album, null);

        ConstraintLayout m_clyCamera = bottomSheetDialog.findViewById(R.id.cly_camera);
        m_clyCamera.setOnClickListener(m_onClickListener);

        ConstraintLayout m_clyAlbum = bottomSheetDialog.findViewById(R.id.cly_album);
        m_clyAlbum.setOnClickListener(m_onClickListener);

        TextView m_txtCancel = bottomSheetDialog.findViewById(R.id.txtv_cancel);
        m_txtCancel.setOnClickListener(m_onClickListener);

        m_dialog.setContentView(bottomSheetDialog);
        m_dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored and leave the selection as it was.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case FROM_CAMERA: {

                Log.d("TAG_VM", "PICK_FROM_CAMERA");

                if(m_strCurrentPhotoPath == null)
                    return;

                // Passes the captured file to galleryAddPic before it is added to the previews.
                imagePickerManagerEx.galleryAddPic(m_strCurrentPhotoPath);

                // The path is copied into a local before the field is cleared, because the
                // overwrite dialog's lambda runs later and would otherwise read null.
                String strImageUri = m_strCurrentPhotoPath;

                Log.d("TAG_VM", m_strCurrentPhotoPath);

                Log.d("TAG_VM", "size: " + arrImageInfos.size());

                m_strCurrentPhotoPath = null;

                // At five images, the user is asked before the new shot replaces the slot at index
                // size-1. With five images this is index 4, and true is passed as the last
                // argument. Below the limit, the shot goes at index size, so with two images it
                // becomes entry 2.
                if(arrImageInfos.size() == IMAGE_MAXCOUNT) {
                    new AlertDialog.Builder(this)
                            .setTitle("덮어쓰기")
                            .setMessage("5장의 이미지가 이미 선택되어 있습니다\n 덮어쓰겠습니까?")
                            .setPositiveButton("예", (dialogInterface, i) -> {
                                arrImageInfos = imagePickerManagerEx.addSelectedPreviewListItem(m_lyPreview, arrImageInfos, strImageUri, FROM_CAMERA, arrImageInfos.size()-1, true);
                            })
                            .setNegativeButton("취소", (dialogInterface, i) -> {

                            })
                            .show();
                }
                else
                    arrImageInfos = imagePickerManagerEx.addSelectedPreviewListItem(m_lyPreview, arrImageInfos, strImageUri, FROM_CAMERA, arrImageInfos.size(), false);

                break;
            }
            case FROM_ALBUM: {
                Log.d("TAG_VM", "PICK_FROM_ALBUM");

                // 앨범에서 선택한 이미지 정보를 데이터로 저장함
                ArrayList<VillizineImageInfo> arrPicked = (data != null) ? data.getParcelableArrayListExtra("SELECTED_PICKERITEMS") : null;

                if (arrPicked == null)
                    return;

                // The picker was given the current list, so its result replaces arrImageInfos as a
                // whole instead of being added to it.
                arrImageInfos = arrPicked;

                // An empty selection also refreshes the previews, so none of the earlier ones stay
                // on screen.
                imagePickerManagerEx.refreshSelectedPreviewListItem(m_lyPreview, arrImageInfos, FROM_CAMERA);

                break;
            }
        }
    }

    private void initImageUploader() {
        // Starts with no images, so the Next handler and the size checks never see a null list.
        arrImageInfos = new ArrayList<>();


        permissionCheck = new PermissionCheck(this, m_context);

        imageLoader = ImageLoader.getInstance();

        // Previews show icon_init while loading and for an empty URI, follow EXIF orientation, and
        // decode to ARGB_8888.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_init)
                .showImageForEmptyUri(R.drawable.icon_init)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        imagePickerManager = new VillizineImagePickerManager(this, imageLoader, displayImageOptions);
        imagePickerManagerEx = new VillizineImagePickerManagerEx(this, imageLoader, displayImageOptions);
    }

    private void getImageFromAlbum() {
        // Clears the permission list so that entries from an earlier check are not requested
        // again.
        permissionCheck.m_arrChkPermissionList = new ArrayList<>();
        // API 33 and later ask for READ_MEDIA_IMAGES; older versions ask for
        // READ_EXTERNAL_STORAGE, each with its own request code. When the check returns true the
        // album opens at once; otherwise onRequestPermissionsResult opens it after a grant for
        // that code.
        if (Build.VERSION.SDK_INT < 33) {
            permissionCheck.addPermissionTempList("android.permission.READ_EXTERNAL_STORAGE");
            if (permissionCheck.StartChkPermission(permissionCheck.REQ_READ_EXTERNAL_STORAGE))
                imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
        } else {
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_READ_MEDIA_IMAGES);
            if (permissionCheck.StartChkPermission(permissionCheck.REQ_READ_MEDIA_IMAGES))
                imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
        }
    }

    private void getImageFromCamera() {

        permissionCheck.m_arrChkPermissionList = new ArrayList<>();
        // Below API 33 both camera and album-write permission are requested; from API 33 only the
        // camera. The photo path is stored only when the check passes here or later in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < 33) {
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_CAMERA);
            permissionCheck.addPermissionTempList(permissionCheck.PERMISSION_WRITE_ALBUM);

            if (permissionCheck.StartChkPermission(permissionCheck.REQ_UEST_CAMERA)) {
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
     * Removes the image whose index is held as text in the view's content description. For
     * example, "2" removes the third image, and the previews are redrawn from index 2, so the
     * later images move down one place. Text outside the range 0 to 4 is ignored.
     */
    public void onSelectedListItemClick(View view) {
        if (view == null)
            return;

        String strTag = view.getContentDescription().toString();
        if (strTag == null || strTag.contentEquals(""))
            return;

        int nIndex = Integer.parseInt(strTag);

        if(nIndex >= 0 && nIndex < IMAGE_MAXCOUNT) {
            arrImageInfos.remove(nIndex);
            imagePickerManagerEx.refreshSelectedPreviewListItem(m_lyPreview, arrImageInfos, nIndex);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Callbacks that arrive before onInit has created these objects are dropped.
        if (permissionCheck == null || imagePickerManagerEx == null)
            return;

        // On a grant, the album opens, as getImageFromAlbum would have done. On a denial, a stored
        // refusal for PERMISSION_ALBUM ends the handling quietly; otherwise NaverAskPermission is
        // called with a label for the storage permission.
        if (requestCode == permissionCheck.REQ_READ_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 권한 허용
                imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
            } else {
                // 권한 거부
                if (permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM) == true) {
                    return;
                }

                permissionCheck.NaverAskPermission("저장공간");

            }
            return;
        } else if (requestCode == permissionCheck.REQ_READ_MEDIA_IMAGES) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 권한 허용
                imagePickerManagerEx.doTakeAlbumAction(arrImageInfos, IMAGE_MAXCOUNT);
            } else {
                // 권한 거부
                if (permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM) == true) {
                    return;
                }

                permissionCheck.NaverAskPermission("사진 및 동영상");
            }
        } else if (requestCode == permissionCheck.REQ_UEST_CAMERA) {
            // Below API 33, both camera and album-write permission are checked again through
            // isCheckPermission instead of reading grantResults, because both were requested
            // together. If both pass AllChkPermission after a denial, nothing more is shown;
            // otherwise NaverAskPermission is called with the camera and storage label.
            if (Build.VERSION.SDK_INT < 33) {
                if (grantResults.length > 0 && permissionCheck.isCheckPermission(permissionCheck.PERMISSION_CAMERA) && permissionCheck.isCheckPermission(permissionCheck.PERMISSION_WRITE_ALBUM)) {
                    // 권한 허용
                    m_strCurrentPhotoPath = imagePickerManagerEx.doTakePhotoAction();
                } else {
                    if (permissionCheck.AllChkPermission(permissionCheck.PERMISSION_CAMERA) && permissionCheck.AllChkPermission(permissionCheck.PERMISSION_WRITE_ALBUM)) {
                        return;
                    }

                    permissionCheck.NaverAskPermission("카메라, 저장공간");
                }
            } else {
                // From API 33 only the camera was requested, so the first grant result decides. A
                // denial checks the stored PERMISSION_ALBUM refusal before asking again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 권한 허용
                    m_strCurrentPhotoPath = imagePickerManagerEx.doTakePhotoAction();
                } else {
                    // 권한 거부
                    if (permissionCheck.getDisLikeRecord(permissionCheck.PERMISSION_ALBUM) == true) {
                        return;
                    }

                    permissionCheck.NaverAskPermission("사진 및 동영상");

                }


            }
        }
    }

}
