/*
 * Runs the screen where a resident applies for a vehicle parking registration or edits an existing
 * one. The form holds a name, car number, phone, memo and one registration-card photo taken with
 * the camera or picked from the album. setData fills the form from the launching intent. The
 * register button validates through getEditInfo, asks for confirmation, then calls regist or
 * update. Local photos are copied and uploaded first, and the upload handler turns the returned
 * file names into URLs before insertData or updateData posts the form and finishes with RESULT_OK.
 * m_VillizineParkingRegistrationInforInsert holds the form and image list, and m_bLockRequest, set
 * by startService and cleared by endService, blocks a second submission while one is running.
 */
package com.mobile.apt.villizine.parking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.mobile.apt.villizine.util.VillizineImageUpLoader;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Activity for one registration request; the form values and selected images live in
 * m_VillizineParkingRegistrationInforInsert until they are posted.
 */
public class VillizineParkingRegistrationEdit extends BaseActivity {
    private static final String TAG = "VillizineParkingRegistrationEdit";

    /**
     * Mode values read from the intent's REQUEST_CODE extra; after an image upload, m_nEditMode is
     * compared with these to choose insertData or updateData.
     */
    public final static int EDIT_MODE_INSERT = 0x000B;
    public final static int EDIT_MODE_UPDATE = 0x000C;


    /**
     * Id of the existing registration, taken from the REGISTRATION_POSTID extra and sent as PostId
     * by updateData.
     */
    private String PostId;

    private EditText mName = null;
    private EditText mCarNumber = null;
    private EditText mPhoneNumber = null;
    private EditText mReqMemo = null;

    private ImageView mParkingCard = null;
    private LinearLayout mNoImage = null;

    private Button mRegister = null;

    private LinearLayout ly_camera = null;
    private LinearLayout ly_album = null;
    private LinearLayout ly_preview = null;

    private ImageView imgv_contents1 = null;

    private String m_strServiceURL;

    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplayOptions;
    private String m_strRemoveImageFileUrls = "";
    /**
     * Path returned by doTakePhotoAction before the camera starts, read back in onActivityResult.
     * It is saved with the instance state so it survives the activity being recreated while the
     * camera app is in front.
     */
    private String m_strCurrentPhotoPath = null;
    /**
     * Apartment code sent with the last image upload, kept so the upload handler builds image URLs
     * with the same code the files were stored under.
     */
    private String m_strUploadAptCode = null;

    /**
     * Shared model for the screen: setData fills it from the row item, getEditInfo writes the
     * validated inputs, the image callbacks replace its image list, and insertData and updateData
     * read it.
     */
    private VillizineParkingRegistrationInfo m_VillizineParkingRegistrationInforInsert;

    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState for the image list and
     * the pending camera path.
     */
    private final static String SELECTEDITEM_STORAGE_KEY = "SELECTEDITEM_STORAGE_KEY";
    private final static String CURRENT_PHOTO_PATH = "CURRENT_PHOTO_PATH";
    VillizineImagePickerManagerEx m_imagePickerManagerEx;

    /**
     * EDIT_MODE_INSERT or EDIT_MODE_UPDATE as delivered by the intent; it only decides which
     * request follows a successful image upload.
     */
    private int m_nEditMode;

    private InputMethodManager inputMethodManager;

    VillizinePreference m_preference;

    // 런타임 권한 체크
    public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);


    @Override
    protected int getContentViewResource() {
        // Layout inflated by BaseActivity before onRegisterHandler looks up the views below.
        return R.layout.villizine_parking_registration;
    }

    @Override
    protected void onRegisterHandler()
    {
        // Looks up every form view once; onInit and setData depend on these references being set
        // first.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        mName = findViewById(R.id.edit_name);
        mCarNumber = findViewById(R.id.edit_car_number);
        mPhoneNumber = findViewById(R.id.edit_phone_number);
        // Formats the phone number as it is typed, so the text stored in strPhone keeps the
        // separators the watcher inserts.
        mPhoneNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        mReqMemo = findViewById(R.id.txt_req_memo);
        mNoImage = findViewById(R.id.img_noImage);
        mRegister = findViewById(R.id.btn_register);
        ly_camera = findViewById(R.id.ly_camera);
        ly_album = findViewById(R.id.ly_album);
        ly_preview = findViewById(R.id.ly_preview);
        imgv_contents1 = findViewById(R.id.imgv_contents1);
    }


    @Override
    protected void onInitTopHeaderLayout() {
        // Replaces the header's default left button with a text-only cancel button and sets a
        // custom title; it stops early when there is no header or the 28dp height converts to a
        // negative pixel value.
        TopHeaderLayout objTopHeaderLayout = getTopHeaderLayout();
        if (objTopHeaderLayout == null) {
            return;
        }

        int nHeight = NumberUtility.getDpToPixel(this, 28);
        if (nHeight < 0) {
            return;
        }

        // 왼쪽 단추설정
        objTopHeaderLayout.setLeftButtonDefaultSetting(false);
        Button weButtonLeft = objTopHeaderLayout.findViewById(R.id.btn_left);
        if (weButtonLeft != null) {
            weButtonLeft.setText(R.string.cancel);
            weButtonLeft.setPadding(4, 0, 0, 0);
            weButtonLeft.setBackgroundResource(android.R.color.transparent);
            weButtonLeft.setTextColor(Color.parseColor("#666666"));
            weButtonLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            weButtonLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Shares m_onClickListener, whose btn_left case routes the tap to cancelWrite.
            weButtonLeft.setOnClickListener(m_onClickListener);

            weButtonLeft.setGravity(Gravity.CENTER_VERTICAL);
            // The button height is fixed to the 28dp converted above, and its width wraps its
            // text.
            RelativeLayout.LayoutParams objParaButtonLeft = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, nHeight);
            objParaButtonLeft.addRule(RelativeLayout.RIGHT_OF, 1);
            weButtonLeft.setLayoutParams(objParaButtonLeft);
        }

        // 제목 설정
        objTopHeaderLayout.setCustomTitle(true);
        objTopHeaderLayout.setCustomTitleTextResource(R.string.parking_user_regist_car);
    }


    @Override
    protected void onInit() {
        // Pan mode keeps the focused field visible above the keyboard without resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Endpoint used by insertData and updateData; image files go separately to imageupload.jsp
        // in saveDataWithImage.
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_parking.jsp";

        m_ImageLoader = ImageLoader.getInstance();

        // Options shared with the image picker manager for preview thumbnails; the logo drawable
        // appears while loading and when a URI is empty.
        m_DisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.villizine_background_logo)    // 로딩 중 표시할 이미지
                .showImageForEmptyUri(R.drawable.villizine_background_logo)    // 이미지가 없을 경우 표시할 이미지(사진이 없는 경우)
                .cacheInMemory()        // 메모리 캐쉬까지 사용
                .cacheOnDisc()            // 디스크 캐쉬까지 사용
                .considerExifParams(true)        // 원본(원래)사진 방향 사용
                .bitmapConfig(Bitmap.Config.ARGB_8888)    // 비트맵 디코드 설정
                .build();                // 설정 생성

        // Created before setData runs, because setData draws any existing images into ly_preview
        // through this manager.
        m_imagePickerManagerEx = new VillizineImagePickerManagerEx(this, m_ImageLoader, m_DisplayOptions);
        m_imagePickerManagerEx.setDrawXDivideSize(8);

        m_VillizineParkingRegistrationInforInsert = new VillizineParkingRegistrationInfo();

        ly_camera.setOnClickListener(m_onClickListener);
        ly_album.setOnClickListener(m_onClickListener);
        mRegister.setOnClickListener(m_onClickListener);

        // Starts unlocked so the first regist or update call can proceed.
        m_bLockRequest = false;

        m_preference = new VillizinePreference(this);

        // Must run last: it needs the views, the model and the picker manager set up above.
        setData();
    }

    /**
     * Reads the launch intent. The mode and post id are always taken, but the form is filled only
     * when a REGISTRATION_ROWITEM parcel is present. Without a row item strPostId stays unset, so
     * the register button takes the new-registration path.
     */
    private void setData() {
        int nMode;
        VillizineParkingRegistrationRowItem item = null;
        ArrayList<VillizineImageInfo> arrImageInfos = null;

        Intent intent = getIntent();
        String strPostId = intent.getStringExtra("REGISTRATION_POSTID");


        if (intent != null) {
            Bundle extra = intent.getExtras();

            // With no extras the mode defaults to EDIT_MODE_UPDATE; with extras but no
            // REQUEST_CODE key, Bundle.getInt yields 0.
            nMode = extra != null ? extra.getInt("REQUEST_CODE") : EDIT_MODE_UPDATE;

            if (extra != null) {
                item = extra.getParcelable("REGISTRATION_ROWITEM");
            }

            arrImageInfos = intent.getParcelableArrayListExtra("ARR_IMAGEURLS");

            m_nEditMode = nMode;
            PostId = strPostId;
        }

        if (item != null) {
            m_VillizineParkingRegistrationInforInsert.strPostId = PostId;
            m_VillizineParkingRegistrationInforInsert.strDong = item.getDong();
            m_VillizineParkingRegistrationInforInsert.strHo = item.getHo();
            m_VillizineParkingRegistrationInforInsert.strName = item.getName();
            m_VillizineParkingRegistrationInforInsert.strCarNumber = item.getCarNumber();
            m_VillizineParkingRegistrationInforInsert.strPhone = item.getPhone();
            m_VillizineParkingRegistrationInforInsert.strParkingImageUrl = item.getParkingImageUrl();
            m_VillizineParkingRegistrationInforInsert.strParkingStatus = item.getParkingStatus();
            m_VillizineParkingRegistrationInforInsert.strReqDate = item.getReqDate();
            m_VillizineParkingRegistrationInforInsert.strReqMemo = item.getReqMemo();
            m_VillizineParkingRegistrationInforInsert.strApplyDate = item.getApplyDate();
            m_VillizineParkingRegistrationInforInsert.strApplyMemo = item.getApplyMemo();

            mName.setText(m_VillizineParkingRegistrationInforInsert.strName);
            mCarNumber.setText(m_VillizineParkingRegistrationInforInsert.strCarNumber);
            mPhoneNumber.setText(m_VillizineParkingRegistrationInforInsert.strPhone);
            mReqMemo.setText(m_VillizineParkingRegistrationInforInsert.strReqMemo);

            // Makes sure the model has an empty list before any images passed in ARR_IMAGEURLS
            // replace it.
            if (m_VillizineParkingRegistrationInforInsert.arrImageInfos == null) {
                m_VillizineParkingRegistrationInforInsert.arrImageInfos = new ArrayList<VillizineImageInfo>();
            }
            else {
                m_VillizineParkingRegistrationInforInsert.arrImageInfos.clear();
            }

            // Images passed in are shown from preview position 0 and hide the no-image
            // placeholder; an absent or empty ARR_IMAGEURLS leaves the list empty.
            if (arrImageInfos != null && arrImageInfos.size() > 0) {
                m_VillizineParkingRegistrationInforInsert.arrImageInfos = arrImageInfos;
                m_imagePickerManagerEx.refreshSelectedPreviewListItem(ly_preview, m_VillizineParkingRegistrationInforInsert.arrImageInfos, 0);
                mNoImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int nReqCode, String[] strPermissions, int[] nGrantResults) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // The camera request asks for two permissions at once, so success is judged by
            // re-checking both permissions rather than reading one grant result.
            if (nReqCode == m_PermissionChk.REQ_UEST_CAMERA) {
                // 카메라와 저장공간 2개를 동시에 요청하므로 2개 다 허용되어야 한다.
                if (nGrantResults.length > 0 &&
                        m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_CAMERA) &&
                        m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM)) {
                    // 아래 함수에서 startActivityForResult(intent, 0); 하기때문에 onActivityResult 호출됨
                    m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
                    return;
                }

                // When the two permissions are not both granted, NaverAskPermission is called with
                // a label naming the kinds involved.
                if (!(m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_CAMERA) &&
                        m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM))) {
                    String strKind = "카메라, 저장공간";
                    m_PermissionChk.NaverAskPermission(strKind);
                }
            }
            else if (nReqCode == m_PermissionChk.REQ_READ_EXTERNAL_STORAGE) {
                // The album request holds a single permission, so only the first grant result is
                // checked.
                if (nGrantResults.length > 0 && nGrantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 아래 함수에서 startActivityForResult함수 호출하기때문에 onActivityResult 호출됨
                    m_imagePickerManagerEx.doTakeAlbumAction(m_VillizineParkingRegistrationInforInsert.arrImageInfos, 1);
                }
                else {
                    // When getDisLikeRecord is true for the album permission, the handler returns
                    // without showing the permission message.
                    if (m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_ALBUM)) {
                        return;
                    }

                    String strKind = "저장공간";
                    m_PermissionChk.NaverAskPermission(strKind);
                }
            }
        }
        else {
            // Same flow as above for Android 13 and later, with READ_MEDIA_IMAGES in place of the
            // storage permissions.
            if (nReqCode == m_PermissionChk.REQ_UEST_CAMERA) {
                // 카메라와 사진 및 동영상 2개를 동시에 요청하므로 2개 다 허용되어야 한다.
                if (nGrantResults.length > 0 &&
                        m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_CAMERA) &&
                        m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES)) {
                    // 아래 함수에서 startActivityForResult(intent, 0); 하기때문에 onActivityResult 호출됨
                    m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
                    return;
                }

                if (!(m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_CAMERA) &&
                        m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES))) {
                    String strKind = "카메라, 사진 및 동영상";
                    m_PermissionChk.NaverAskPermission(strKind);
                }
            }
            else if (nReqCode == m_PermissionChk.REQ_READ_MEDIA_IMAGES) {
                if (nGrantResults.length > 0 && nGrantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    m_imagePickerManagerEx.doTakeAlbumAction(m_VillizineParkingRegistrationInforInsert.arrImageInfos, 1);
                }
                else {
                    // As in the older branch, a recorded refusal ends the handler without the
                    // message.
                    if (m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES)) {
                        return;
                    }

                    String strKind = "사진 및 동영상";
                    m_PermissionChk.NaverAskPermission(strKind);
                }
            }
        }
    }

    /**
     * Handles the header cancel button, the register button and the camera and album areas,
     * dispatching on the clicked view's id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    cancelWrite();
                    break;

                case R.id.btn_register:
                    // Validation shows its own toast on failure, and no dialog appears until the
                    // inputs pass.
                    if (getEditInfo() == false) {
                        return;
                    }

                    // A non-empty post id, which setData sets only from a row item, means an
                    // existing registration: confirming calls update, otherwise confirming calls
                    // regist.
                    if (m_VillizineParkingRegistrationInforInsert.strPostId != null &&
                            m_VillizineParkingRegistrationInforInsert.strPostId.contentEquals("") == false) {
                        new AlertDialog.Builder(VillizineParkingRegistrationEdit.this, R.style.custom_alert)
                                .setTitle("주차증 수정하기")
                                .setMessage("주차증을 수정하시겠어요?")
                                .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        update();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null)
                                .show();
                    }

                    else {
                        new AlertDialog.Builder(VillizineParkingRegistrationEdit.this, R.style.custom_alert)
                                .setTitle("차량 등록")
                                .setMessage("차량 등록증을 신청하시겠어요?")
                                .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        regist();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null)
                                .show();
                    }
                    break;

                case R.id.ly_camera:
                    // The temporary permission list is replaced on each tap so permissions from an
                    // earlier request are not carried into this one.
                    m_PermissionChk.m_arrPermissTempList = new ArrayList<>();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_CAMERA);
                        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_WRITE_ALBUM);
                        // When StartChkPermission returns true the camera starts right away;
                        // otherwise the outcome comes back through onRequestPermissionsResult with
                        // REQ_UEST_CAMERA, which starts the camera there.
                        if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_UEST_CAMERA)) {
                            m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
                        }
                    }
                    else {
                        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_CAMERA);
                        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES);
                        if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_UEST_CAMERA)) {
                            m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
                        }
                    }
                    break;

                case R.id.ly_album:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        m_PermissionChk.m_arrPermissTempList = new ArrayList<>();
                        // Below Android 13 the album needs READ_EXTERNAL_STORAGE, and from 13 on
                        // READ_MEDIA_IMAGES; each uses its own request code so
                        // onRequestPermissionsResult can tell them apart.
                        m_PermissionChk.addPermissionTempList("android.permission.READ_EXTERNAL_STORAGE");
                        if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_EXTERNAL_STORAGE)) {
                            m_imagePickerManagerEx.doTakeAlbumAction(m_VillizineParkingRegistrationInforInsert.arrImageInfos, 1);
                        }
                    }
                    else {
                        m_PermissionChk.m_arrPermissTempList = new ArrayList<>();
                        m_PermissionChk.addPermissionTempList("android.permission.READ_MEDIA_IMAGES");
                        if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_MEDIA_IMAGES)) {
                            m_imagePickerManagerEx.doTakeAlbumAction(m_VillizineParkingRegistrationInforInsert.arrImageInfos, 1);
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Leaves the screen only after the user confirms. The temporary image copies are deleted
     * before finish, and the negative button just closes the dialog.
     */
    private void cancelWrite() {
        // 화면 뒤로가기 버튼 Action 처리 부분 (커스텀)
        new AlertDialog.Builder(this, R.style.custom_alert)
                .setTitle("차량 등록 취소")
                .setMessage("차량 등록을 취소하시겠습니까?")
                .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FileUtility.DeleteTempFile(m_context);
                        finish();
                    }
                })
                .setNegativeButton(R.string.negative_button, null)
                .show();
    }


    /**
     * Does not call super, so back never closes the screen directly and always goes through the
     * cancel confirmation.
     */
    @Override
    public void onBackPressed() {
        // 화면 뒤로가기 버튼 Action 처리 부분 (커스텀)
        cancelWrite();
    }


    /**
     * Submits a new registration. It returns without doing anything while a request is in flight
     * or when no user is logged in, and otherwise locks with startService before any work.
     */
    private void regist() {
        if (m_bLockRequest == true) {
            return;
        }

        if (g_App.isLogin() == false) {
            return;
        }

        startService();

        // Each selected image must yield one local copy. A null result or a count mismatch, for
        // example two images but one copy, shows an error, removes temporary files and unlocks.
        if (m_VillizineParkingRegistrationInforInsert.arrImageInfos.size() > 0) {
            ArrayList<String> arrCopySelectedLocalFile = FileUtility.copySelectLocalFile(m_context, m_VillizineParkingRegistrationInforInsert.arrImageInfos);

            if (arrCopySelectedLocalFile == null || m_VillizineParkingRegistrationInforInsert.arrImageInfos.size() != arrCopySelectedLocalFile.size()) {
                new AlertDialog.Builder(m_context, R.style.custom_alert)
                        .setMessage("이미지 업로드 처리 중 오류가 발생했습니다.")
                        .setPositiveButton(R.string.confirm, null)
                        .show();

                FileUtility.DeleteTempFile(m_context);

                endService();

                return;
            }

            // The upload handler calls insertData once the files are stored, so insertData is not
            // called here in this branch.
            saveDataWithImage(arrCopySelectedLocalFile);
        }
        else {
            insertData();
        }
    }


    /**
     * Validates the form and copies the inputs into the model only when every check passes, so a
     * failed check leaves the model unchanged. Name and car number are trimmed and must not be
     * empty, the name must not contain '|', and at least one image must be selected; phone and
     * memo are taken as typed and may be empty.
     */
    private boolean getEditInfo() {
        String strTmpName;
        String strTmpCarNumber;
        String strTmpPhone;
        String strTmpReqMemo;

        if (mName == null || mName.getText() == null) {
            return false;
        }
        strTmpName = mName.getText().toString();
        if (strTmpName == null) {
            return false;
        }
        // Trimming means a name of only spaces counts as empty, and "  A B  " is stored as "A B".
        strTmpName = strTmpName.trim();
        if (strTmpName.contentEquals("")) {
            showToast("이름을 입력해주세요.");
            return false;
        }
        else if (strTmpName.contains("|")) {
            showToast("이름에 특수문자(\"|\")는 입력하실 수 없습니다.");
            return false;
        }

        if (mCarNumber == null || mCarNumber.getText() == null) {
            return false;
        }
        strTmpCarNumber = mCarNumber.getText().toString();
        if (strTmpCarNumber == null) {
            return false;
        }
        strTmpCarNumber = strTmpCarNumber.trim();
        if (strTmpCarNumber.contentEquals("")) {
            showToast("차량번호를 입력해주세요.");
            return false;
        }

        // The image check runs before phone and memo are read, so a missing photo is reported even
        // when later fields are filled.
        if (m_VillizineParkingRegistrationInforInsert.arrImageInfos.size() == 0) {
            showToast("차량등록증을 입력해주세요.");
            return false;
        }

        if (mPhoneNumber == null || mPhoneNumber.getText() == null) {
            return false;
        }
        strTmpPhone = mPhoneNumber.getText().toString();

        if (mReqMemo == null || mReqMemo.getText() == null) {
            return false;
        }
        strTmpReqMemo = mReqMemo.getText().toString();

        m_VillizineParkingRegistrationInforInsert.strName = strTmpName;
        m_VillizineParkingRegistrationInforInsert.strCarNumber = strTmpCarNumber;
        m_VillizineParkingRegistrationInforInsert.strPhone = strTmpPhone;
        m_VillizineParkingRegistrationInforInsert.strReqMemo = strTmpReqMemo;

        return true;
    }

    //Called from regist/update when there are local images to upload
    private void saveDataWithImage(final ArrayList<String> arrCopySelectedLocalFile) {
        String strServiceURL;

        // Uploads the copied files to imageupload.jsp with menu id "09"; the result arrives in
        // m_handlerImageUploader. With a null or empty list it only unlocks.
        if (arrCopySelectedLocalFile != null && arrCopySelectedLocalFile.size() > 0) {
            strServiceURL = g_App.getWAS_ROOT() + "imageupload.jsp";
            String strAptCode = g_App.getCurRequestAptCode();
            // A current apartment code that is null, empty or "0" is replaced by the
            // PREF_LAST_APTCODE preference, which itself defaults to "1".
            if (strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0")) {
                strAptCode = m_preference.getValue("PREF_LAST_APTCODE", "1");
            }

            VillizineImageUpLoader imgUpload = new VillizineImageUpLoader(m_handlerImageUploader);
            imgUpload.setContext(m_context);
            imgUpload.setStrURL(strServiceURL);
            // Stored so the handler builds URLs with the same code that was sent with the files.
            m_strUploadAptCode = strAptCode;
            imgUpload.setBuffer("AptCode", strAptCode);
            imgUpload.setBuffer("MenuId", "09");
            imgUpload.setImgName(arrCopySelectedLocalFile);
            imgUpload.start();
        }
        else {
            endService();
        }
    }


    //Called after uploading the parking images
    Handler m_handlerImageUploader = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String strKind;
            String strRowCount;
            int nRowCount;
            String strColCount;
            int nColCount;
            ArrayList<String> arrData = null;
            String strResult;
            String strMsg;

            // Temporary copies are deleted first, whatever the result, because the upload has
            // finished with them.
            FileUtility.DeleteTempFile(m_context);

            Bundle bundle = msg.getData();

            if (bundle == null) {
                return;
            }

            strKind = bundle.getString("NETWORK");
            if (strKind != null && strKind.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                endService();
                return;
            }

            // Anything other than a "SUCCESS" result shows the default error text followed by the
            // server's ERRMSG.
            strResult = bundle.getString("RESULT");
            if (strResult == null || strResult.contentEquals("SUCCESS") == false) {
                endService();

                strMsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strMsg);
                return;
            }

            strRowCount = bundle.getString("ROW_COUNT");
            if (strRowCount == null || strRowCount.contentEquals("")) {
                endService();
                return;
            }

            strColCount = bundle.getString("COL_COUNT");
            if (strColCount == null || strColCount.contentEquals("")) {
                endService();
                return;
            }

            nRowCount = Integer.parseInt(strRowCount);
            if (nRowCount <= 0) {
                endService();
                return;
            }

            nColCount = Integer.parseInt(strColCount);
            if (nColCount <= 0) {
                endService();
                return;
            }

            arrData = bundle.getStringArrayList("DATA");
            if (arrData == null || arrData.size() <= 0) {
                endService();
                return;
            }

            // DATA holds a result code at index 0 followed by uploaded file names: "0" means
            // failure, "1" means success, and any other value is shown to the user after the
            // failure text.
            strResult = arrData.get(0);
            if (strResult.contentEquals("0")) {
                showToast("차량 등록에 실패하였습니다.(01)");

                endService();
            }
            else if (strResult.contentEquals("1")) {
                ArrayList<String> arrNewImgFileNames = new ArrayList<String>();
                String strTempUrl;

                // Columns 1 to nColCount-1 hold file names. For example, with COL_COUNT "2" and
                // DATA ["1", "a.jpg"], one URL is built from "a.jpg". Empty names, and names for
                // which no URL can be built, are skipped.
                for (int i = 1; i < nColCount; i++) {
                    strTempUrl = arrData.get(i);
                    if (strTempUrl == null || strTempUrl.contentEquals("")) {
                        continue;
                    }

                    // Each raw file name is turned into a full URL with the apartment code and
                    // menu id "09" that were sent with the upload. An empty result is dropped.
                    strTempUrl = StringUtility.getUploadImageURL(m_strUploadAptCode,
                            "09",
                            strTempUrl);
                    if (strTempUrl == null || strTempUrl.contentEquals("")) {
                        continue;
                    }

                    arrNewImgFileNames.add(strTempUrl);
                }

                // Hands out the new URLs in order to the images that are not yet on the server,
                // marking each as a server image. Images already on the server keep their URLs.
                // For example, with [server, local] and one new URL, only the second entry
                // changes. Local images left over when the URLs run out stay local.
                int nNewImgInx = 0;
                VillizineImageInfo eWeLocalPhotoInfo;
                for (int i = 0; i < m_VillizineParkingRegistrationInforInsert.arrImageInfos.size(); i++) {
                    eWeLocalPhotoInfo = m_VillizineParkingRegistrationInforInsert.arrImageInfos.get(i);
                    // 1: 서버에 있는 이미지
                    if (eWeLocalPhotoInfo == null || eWeLocalPhotoInfo.getImageLocationKind() == VillizineImageInfo.IMAGE_SERVER) {
                        continue;
                    }

                    if (arrNewImgFileNames.size() <= nNewImgInx) {
                        continue;
                    }

                    eWeLocalPhotoInfo.setImageLocationKind(VillizineImageInfo.IMAGE_SERVER);
                    eWeLocalPhotoInfo.setImageUrl(arrNewImgFileNames.get(nNewImgInx++));
                }

                // The lock set by regist or update stays on here, since the follow-up request's
                // handler calls endService when it completes.
                if (m_nEditMode == EDIT_MODE_INSERT) {
                    //insert
                    insertData();
                }
                else if (m_nEditMode == EDIT_MODE_UPDATE) {
                    //update
                    updateData();
                }
            }
            else {
                strMsg = "차량 등록에 실패하였습니다.(01)";
                strMsg = strMsg + "\n" + strResult;
                showToast(strMsg);

                endService();
            }
        }
    };

    /**
     * Posts a new registration to apt_parking.jsp with SID insert_user_parking. The dong, ho and
     * user id come from the logged-in user and the apartment code from the current request code.
     * If no user info is available it returns while the lock from startService stays on.
     */
    private void insertData() {
        VillizineUserInfo eWeUserInfo = g_App.getLoginUserInfo();
        if (eWeUserInfo == null) {
            return;
        }

        String strSID = "insert_user_parking";

        HttpEncryptCommThread eCommThread = new HttpEncryptCommThread(this, m_handlerInsert); //Handling functions below
        eCommThread.setStrPostURL(m_strServiceURL);
        eCommThread.setBuffer("SID", strSID);
        eCommThread.setBuffer("AptCode", g_App.getCurRequestAptCode());
        eCommThread.setBuffer("Dong", eWeUserInfo.strDong);
        eCommThread.setBuffer("Ho", eWeUserInfo.strHo);
        eCommThread.setBuffer("CarNumber", m_VillizineParkingRegistrationInforInsert.strCarNumber);
        eCommThread.setBuffer("Name", m_VillizineParkingRegistrationInforInsert.strName);
        eCommThread.setBuffer("Phone", m_VillizineParkingRegistrationInforInsert.strPhone);
        eCommThread.setBuffer("ReqMemo", m_VillizineParkingRegistrationInforInsert.strReqMemo);
        eCommThread.setBuffer("ReqUserId", eWeUserInfo.strUserId);
        VillizineImageInfo eWeServerPhotoInfo;
        String strTempImgUrl;
        // Each non-empty image URL is passed under the same ParkingImage key, and null entries or
        // empty URLs are skipped.
        for (int i = 0; i < m_VillizineParkingRegistrationInforInsert.arrImageInfos.size(); i++) {
            eWeServerPhotoInfo = m_VillizineParkingRegistrationInforInsert.arrImageInfos.get(i);
            if (eWeServerPhotoInfo == null) {
                continue;
            }

            strTempImgUrl = eWeServerPhotoInfo.getImageUrl();
            if (strTempImgUrl == null || strTempImgUrl.contentEquals("")) {
                continue;
            }

            eCommThread.setBuffer("ParkingImage", strTempImgUrl);
        }

        eCommThread.start();
    }

    //Handles the insert response
    Handler m_handlerInsert = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String strKind;
            String strRowCount;
            int nRowCount;
            String strColCount;
            int nColCount;
            ArrayList<String> arrData = null;
            String strResult;
            String strMsg;

            Bundle bundle = msg.getData();

            if (bundle == null) {
                return;
            }

            strKind = bundle.getString("NETWORK");
            if (strKind != null && strKind.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                endService();
                return;
            }

            strResult = bundle.getString("RESULT");
            if (strResult == null || strResult.contentEquals("SUCCESS") == false) {
                endService();

                strMsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strMsg);
                return;
            }

            strRowCount = bundle.getString("ROW_COUNT");
            if (strRowCount == null || strRowCount.contentEquals("")) {
                endService();
                return;
            }

            strColCount = bundle.getString("COL_COUNT");
            if (strColCount == null || strColCount.contentEquals("")) {
                endService();
                return;
            }

            nRowCount = Integer.parseInt(strRowCount);
            if (nRowCount <= 0) {
                endService();
                return;
            }

            nColCount = Integer.parseInt(strColCount);
            if (nColCount <= 0) {
                endService();
                return;
            }

            arrData = bundle.getStringArrayList("DATA");
            if (arrData == null || arrData.size() <= 0) {
                endService();
                return;
            }

            strResult = arrData.get(0);
            if (strResult.contentEquals("0")) {
                showToast("차량 등록에 실패하였습니다.(02)");

                endService();
            }
            else if (strResult.contentEquals("1")) {
                endService();

                setResult(RESULT_OK);
                finish();
            }
            else {
                strMsg = "차량 등록에 실패하였습니다.(02)";
                strMsg = strMsg + "\n" + strResult;
                showToast(strMsg);

                endService();
            }
        }
    };


    /**
     * Submits changes to an existing registration with the same lock and login guards as regist.
     */
    private void update() {
        if (m_bLockRequest == true) {
            return;
        }

        if (g_App.isLogin() == false) {
            return;
        }

        startService();

        if (m_VillizineParkingRegistrationInforInsert.arrImageInfos.size() > 0) {
            // Here an empty or null copy list means no newly chosen photo, so the existing server
            // URLs are posted directly; otherwise the new files are uploaded first and the upload
            // handler continues with updateData.
            ArrayList<String> arrCopySelectedLocalFile = FileUtility.copySelectLocalFile(m_context, m_VillizineParkingRegistrationInforInsert.arrImageInfos);

            if (arrCopySelectedLocalFile == null || arrCopySelectedLocalFile.size() == 0) { // 새로 선택한 사진이 없는 경우
                updateData();
            }
            else { // 선택한 경우
                saveDataWithImage(arrCopySelectedLocalFile);
            }
        }
        else {
            insertData();
        }
    }


    /**
     * Posts the edited registration with SID update_user_parking and the PostId from the intent.
     * Unlike insertData, the apartment code comes from the logged-in user's info. It expects
     * strParkingStatus to have been set by setData from the row item.
     */
    private void updateData() {
        VillizineUserInfo eWeUserInfo = g_App.getLoginUserInfo();
        if (eWeUserInfo == null) {
            return;
        }

        String strSID = "update_user_parking";

        // ReqKind is derived from the status: "1" sends UPDATE, "2" sends REREQ, and any other
        // status sends an empty string.
        String strReqKind = "";
        if (m_VillizineParkingRegistrationInforInsert.strParkingStatus.contentEquals("1") == true) {
            strReqKind = "UPDATE";
        }
        else if (m_VillizineParkingRegistrationInforInsert.strParkingStatus.contentEquals("2") == true) {
            strReqKind = "REREQ";
        }

        HttpEncryptCommThread eCommThread = new HttpEncryptCommThread(this, m_handlerUpdate); //Handling functions below
        eCommThread.setStrPostURL(m_strServiceURL);
        eCommThread.setBuffer("SID", strSID);
        eCommThread.setBuffer("PostId", PostId);
        eCommThread.setBuffer("CarNumber", m_VillizineParkingRegistrationInforInsert.strCarNumber);
        eCommThread.setBuffer("Name", m_VillizineParkingRegistrationInforInsert.strName);
        eCommThread.setBuffer("Phone", m_VillizineParkingRegistrationInforInsert.strPhone);
        eCommThread.setBuffer("ReqMemo", m_VillizineParkingRegistrationInforInsert.strReqMemo);
        eCommThread.setBuffer("ReqUserId", eWeUserInfo.strUserId);
        eCommThread.setBuffer("ReqKind", strReqKind);
        eCommThread.setBuffer("AptCode", eWeUserInfo.strAptCode);
        eCommThread.setBuffer("Dong", eWeUserInfo.strDong);
        eCommThread.setBuffer("Ho", eWeUserInfo.strHo);
        VillizineImageInfo eWeServerPhotoInfo;
        String strTempImgUrl;
        for (int i = 0; i < m_VillizineParkingRegistrationInforInsert.arrImageInfos.size(); i++) {
            eWeServerPhotoInfo = m_VillizineParkingRegistrationInforInsert.arrImageInfos.get(i);
            if (eWeServerPhotoInfo == null) {
                continue;
            }

            strTempImgUrl = eWeServerPhotoInfo.getImageUrl();
            if (strTempImgUrl == null || strTempImgUrl.contentEquals("")) {
                continue;
            }

            eCommThread.setBuffer("ParkingImage", strTempImgUrl);
        }

        eCommThread.start();
    }

    //Handles the update response
    Handler m_handlerUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String strKind;
            String strRowCount;
            int nRowCount;
            String strColCount;
            int nColCount;
            ArrayList<String> arrData = null;
            String strResult;
            String strMsg;

            Bundle bundle = msg.getData();

            if (bundle == null) {
                return;
            }

            strKind = bundle.getString("NETWORK");
            if (strKind != null && strKind.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                endService();
                return;
            }

            strResult = bundle.getString("RESULT");
            if (strResult == null || strResult.contentEquals("SUCCESS") == false) {
                endService();

                strMsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strMsg);
                return;
            }

            strRowCount = bundle.getString("ROW_COUNT");
            if (strRowCount == null || strRowCount.contentEquals("")) {
                endService();
                return;
            }

            strColCount = bundle.getString("COL_COUNT");
            if (strColCount == null || strColCount.contentEquals("")) {
                endService();
                return;
            }

            nRowCount = Integer.parseInt(strRowCount);
            if (nRowCount <= 0) {
                endService();
                return;
            }

            nColCount = Integer.parseInt(strColCount);
            if (nColCount <= 0) {
                endService();
                return;
            }

            arrData = bundle.getStringArrayList("DATA");
            if (arrData == null || arrData.size() <= 0) {
                endService();
                return;
            }

            strResult = arrData.get(0);
            if (strResult.contentEquals("0")) {
                showToast("수정에 실패하였습니다.");

                endService();
            }
            else if (strResult.contentEquals("1")) {
                endService();

                new AlertDialog.Builder(VillizineParkingRegistrationEdit.this, R.style.custom_alert)
                        .setMessage("수정되었습니다.")
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        })
                        .show();
            }
            else {
                strMsg = "수정에 실패하였습니다.";
                strMsg = strMsg + "\n" + strResult;
                showToast(strMsg);

                endService();
            }
        }
    };


    @Override
    protected void startService() {
        showWaitDialog(true, "", "");
        m_bLockRequest = true;
    }


    @Override
    protected void endService() {
        showWaitDialog(false, "", "");
        m_bLockRequest = false;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList(SELECTEDITEM_STORAGE_KEY, m_VillizineParkingRegistrationInforInsert.arrImageInfos);
        outState.putString(CURRENT_PHOTO_PATH, m_strCurrentPhotoPath);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restores the list and redraws the preview from position 0 before the camera path is read
        // back, so a pending camera result finds both in place.
        m_VillizineParkingRegistrationInforInsert.arrImageInfos = savedInstanceState.getParcelableArrayList(SELECTEDITEM_STORAGE_KEY);
        m_imagePickerManagerEx.refreshSelectedPreviewListItem(ly_preview, m_VillizineParkingRegistrationInforInsert.arrImageInfos, 0);
        m_strCurrentPhotoPath = savedInstanceState.getString(CURRENT_PHOTO_PATH);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        String strPhotoUrl;

        switch (requestCode) {
            case VillizineImagePickerManagerEx.PICK_FROM_CAMERA: { // 카메라
                // A null path means no capture is pending.
                if (m_strCurrentPhotoPath == null) {
                    return;
                }

                m_imagePickerManagerEx.galleryAddPic(m_strCurrentPhotoPath);

                // The path is cleared before the image is added, so a repeated result cannot add
                // the same photo twice.
                strPhotoUrl = m_strCurrentPhotoPath;
                m_strCurrentPhotoPath = null;


                // With one image already selected, the user is asked whether to overwrite it. "예"
                // replaces the entry at the last index with the replace flag set, while "취소"
                // discards the new photo. With no image the photo is appended at the end of the
                // list and the placeholder is hidden.
                if (m_VillizineParkingRegistrationInforInsert.arrImageInfos.size() == 1) {
                    new AlertDialog.Builder(VillizineParkingRegistrationEdit.this, R.style.custom_alert)
                            .setTitle("덮어쓰기")
                            .setMessage("이미지가 이미 선택되어 있습니다.\n 덮어쓰시겠습니까?")
                            .setPositiveButton("예", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    m_VillizineParkingRegistrationInforInsert.arrImageInfos = m_imagePickerManagerEx.addSelectedPreviewListItem(ly_preview, m_VillizineParkingRegistrationInforInsert.arrImageInfos, strPhotoUrl, VillizineImageInfo.IMAGE_LOCAL, m_VillizineParkingRegistrationInforInsert.arrImageInfos.size() - 1, true);
                                }
                            })
                            .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                    return;
                }

                m_VillizineParkingRegistrationInforInsert.arrImageInfos = m_imagePickerManagerEx.addSelectedPreviewListItem(ly_preview, m_VillizineParkingRegistrationInforInsert.arrImageInfos, strPhotoUrl, VillizineImageInfo.IMAGE_LOCAL, m_VillizineParkingRegistrationInforInsert.arrImageInfos.size(), false);
                mNoImage.setVisibility(View.GONE);
            }
            break;

            case VillizineImagePickerManagerEx.PICK_FROM_ALBUM: { // 앨범
                // The album picker returns its full selection, which replaces the whole list
                // rather than being added to it.
                m_VillizineParkingRegistrationInforInsert.arrImageInfos = data.getParcelableArrayListExtra("SELECTED_PICKERITEMS");
                if (m_VillizineParkingRegistrationInforInsert.arrImageInfos != null) {
                    m_imagePickerManagerEx.refreshSelectedPreviewListItem(ly_preview, m_VillizineParkingRegistrationInforInsert.arrImageInfos, 0);
                    mNoImage.setVisibility(View.GONE);
                }
            }
            break;

            default:
                break;
        }
    }



    /**
     * Removes a selected image. The view's content description carries the image's list position
     * as a decimal string. Only position 0 passes the range check, so a tag of "1" or higher, or a
     * negative one, does nothing.
     */
    public void onSelectedListItemClick(View v) {
        if (v == null) {
            return;
        }

        String strTag = v.getContentDescription().toString();
        if (strTag == null || strTag.contentEquals("")) {
            return;
        }

        int nPosition = Integer.parseInt(strTag);
        if (nPosition < 0 || 1 <= nPosition) {
            return;
        }

        VillizineImageInfo eImageInfo = m_VillizineParkingRegistrationInforInsert.arrImageInfos.get(nPosition);

        // A server image's URL is appended to m_strRemoveImageFileUrls before the entry is dropped
        // from the list.
        if (eImageInfo != null && eImageInfo.getImageLocationKind() == VillizineImageInfo.IMAGE_SERVER) // 서버에서 가져온 경우
        {
            String strImageUrl = eImageInfo.getImageUrl();
            if (strImageUrl != null && strImageUrl.contentEquals("") == false) {
                m_strRemoveImageFileUrls = m_strRemoveImageFileUrls + "\\|" + strImageUrl;
            }
        }

        m_VillizineParkingRegistrationInforInsert.arrImageInfos.remove(nPosition);

        m_imagePickerManagerEx.refreshSelectedPreviewListItem(ly_preview, m_VillizineParkingRegistrationInforInsert.arrImageInfos, nPosition);
        // The placeholder is shown again after the removal.
        mNoImage.setVisibility(View.VISIBLE);
    }


    // 화면 클릭 시 키보드 숨기기
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        return true;
    }




}
