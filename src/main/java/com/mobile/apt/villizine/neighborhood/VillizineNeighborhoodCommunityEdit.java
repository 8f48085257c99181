/*
 * Screen for writing a new neighborhood-life post or editing an existing one. It collects a
 * subject, body text and up to five images, then submits them to the server. A submission takes
 * one or two network steps. When local images are present they first go through
 * VillizineImageUpLoader, whose reply in m_handlerImageUploader turns uploaded file names into
 * server URLs. The post itself then goes through HttpEncryptCommThread as insert_neighborhood or
 * update_neighborhood, answered by m_handlerInsert or m_handlerUpdate, while startService and
 * endService bracket the submission with a wait dialog and the m_bLockRequest guard.
 */
package com.mobile.apt.villizine.neighborhood;

import android.app.AlertDialog;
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
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.csnotice.VillizineCSNoticeAptMain;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.userinfo.VillizineUserSelectApt;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.mobile.apt.villizine.util.VillizineImageUpLoader;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/* 우리동네 - 동네생활 올리기 및 수정 */
public class VillizineNeighborhoodCommunityEdit extends BaseActivity {
    //동네생활 수정 / 삽입 정보 요청 메시지.
    public static final int EDIT_MODE_INSERT = 11;
    /**
     * Together with EDIT_MODE_INSERT, this is the value read from the REQUEST_CODE extra into
     * m_nEditMode. After an image upload succeeds, it decides whether insertData or updateData
     * sends the post.
     */
    public static final int EDIT_MODE_UPDATE = 12;
    private static final String TAG = "NeighborCommunityEdit";
    /**
     * Drives only the live character counter, which turns orange and warns past this length.
     * getEditInfo does not reject longer contents, so on this screen the limit is a warning, not a
     * hard cap.
     */
    private static final int MAX_STRING_SIZE = 2000;
    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState to carry the selected
     * image list and the pending camera file path across activity recreation.
     */
    private static final String SELECTEDITEM_STORAGE_KEY = "SELECTEDITEM_STORAGE_KEY";
    private static final String CURRENT_PHOTO_PATH = "CURRENT_PHOTO_PATH";
    private NestedScrollView m_scrollView;
    private EditText m_editSubject = null;
    private EditText m_editContents = null;
    private TextView m_txtvStringSize = null;
    private TextView m_txtvNeighborhoodCsnotice = null;
    private ImageView m_imgvCamera = null;
    private ImageView m_imgvAlbum = null;
    private LinearLayout m_lyPreview = null;
    /**
     * Working copy of the post: subject, contents, the post id when editing, and arrImageInfos,
     * the ordered image list. The preview row, the upload URL mapping and both request builders
     * all read that list. It serves new and edited posts alike; the buttons treat a non-empty
     * strPostId as an edit.
     */
    private VillizineNeighborhoodCommunityInfo m_NeighborhoodCommunityInfoForInsert;
    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplayOptions;
    VillizineImagePickerManagerEx m_imagePickerManagerEx;
    VillizinePreference m_preference;

    /**
     * Path returned by doTakePhotoAction before the camera opens. onActivityResult needs it to
     * find the captured photo, so it is saved in the instance state and set back to null once
     * consumed.
     */
    private String m_strCurrentPhotoPath = null;
    /**
     * Text sent as RemoveImages on update. setData seeds it with the edited post's thumbnail URL,
     * and onSelectedListItemClick appends the URL of each server-side image the user removes.
     */
    private String m_strRemoveImageFileUrls = "";
    /**
     * True between startService and endService. regist and update return immediately while it is
     * set, so a second confirmation during a submission sends nothing.
     */
    private boolean m_bLockRequest;
    private String m_strServiceURL;
    /**
     * Set once in setData from the REQUEST_CODE extra and read only after a successful image
     * upload.
     */
    private int m_nEditMode;
    /***********************************************************************************************
    /* 선언 클래스
     */
    public PermissionCheck m_PermissionChk = new PermissionCheck(VillizineNeighborhoodCommunityEdit.this, m_context);

    /***********************************************************************************************
     * 이벤트 리스너
     */
    /* 왼쪽 , 오른쪽 버튼 및 카메라, 앨범 이벤트기능 */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        // One listener serves the header cancel and register buttons and the camera and album
        // icons, dispatching on the view id.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    cancelWrite();
                    break;

                // Header register button: validates the form first, then asks for confirmation.
                // The confirmed action is update when the post already has an id and regist
                // otherwise.
                case R.id.btn_etc2:
                    if (!getEditInfo()) {
                        return;
                    }
                    // A non-empty post id, filled by setData from the passed row item, marks an
                    // existing post being edited.
                    if (m_NeighborhoodCommunityInfoForInsert.strPostId != null && !m_NeighborhoodCommunityInfoForInsert.strPostId.contentEquals("")) {
                        new AlertDialog.Builder(VillizineNeighborhoodCommunityEdit.this, R.style.custom_alert).setTitle("글 수정하기").setMessage("수정한 글로 저장하시겠어요?").setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                update();
                            }
                        }).setNegativeButton(R.string.cancel, null).show();

                    } else {
                        // New posts get the app's VillizineDialog here, while the btn_complete
                        // branch below uses a plain AlertDialog for the same choice.
                        final VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "글을 작성하시겠어요?",Gravity.CENTER);
                        villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                regist();
                            }
                        });
                        villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling only closes the dialog; the typed form stays as it
                                // is.
                                villizineDialog.dismiss();
                            }
                        });
                        villizineDialog.show();
                    }
                    break;

                // Same flow as btn_etc2: validation, then an update or regist confirmation chosen
                // by whether strPostId is set.
                case R.id.btn_complete:
                    if (!getEditInfo()) {
                        return;
                    }
                    if (m_NeighborhoodCommunityInfoForInsert.strPostId != null && !m_NeighborhoodCommunityInfoForInsert.strPostId.contentEquals("")) {
                        // 수정.
                        new AlertDialog.Builder(VillizineNeighborhoodCommunityEdit.this, R.style.custom_alert).setTitle("글 수정하기").setMessage("수정한 글로 저장하시겠어요?").setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                update();

                            }
                        }).setNegativeButton(R.string.cancel, null).show();
                    } else {
                        // 등록.
                        new AlertDialog.Builder(VillizineNeighborhoodCommunityEdit.this, R.style.custom_alert).setTitle("새글 등록").setMessage("글을 등록하시겠어요?").setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                regist();
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
                    }

                    break;

                case R.id.imgv_camera:
                    // The pending permission list is replaced on each tap, so permissions added on
                    // an earlier tap are not requested again.
                    m_PermissionChk.m_arrPermissTempList = new ArrayList<>();
                    // API level 33 is Android 13. Below it, the camera also needs the album write
                    // permission; from 33 on, only the camera permission is requested.
                    if ( 33 > Build.VERSION.SDK_INT ) { //13 이전
                        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_CAMERA); // Check 요청 할 권한명을 배열에 추가
                        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_WRITE_ALBUM);  // Check 요청 할 권한명을 배열에 추가 // Write_Album
                        // On a true result the photo is taken immediately. Otherwise
                        // onRequestPermissionsResult receives the REQ_UEST_CAMERA answer and
                        // starts the same photo action once access is granted.
                        if(m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_UEST_CAMERA)) {  // 각각 권한을 요청 권한 모두 허용 : true
                            // 사진 찍기가 가능.
                            m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
                        }
                    } else {    //13 이후
                        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_CAMERA);
                        if(m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_UEST_CAMERA)) {
                            // 사진 찍기가 가능.
                            m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
                        }
                    }

                    break;

                case R.id.imgv_album:

                    // Album access is checked with the storage read permission below API 33 and
                    // with the media-images permission from 33 on, each under its own request
                    // code.
                    m_PermissionChk.m_arrPermissTempList = new ArrayList<>();

                    if ( 33 > Build.VERSION.SDK_INT ) { //13 이전
                        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_ALBUM); // Check 요청 할 권한명을 배열에 추가
                        // The current image list and 5 are passed to the picker helper. 5 is the
                        // same count that onActivityResult and onSelectedListItemClick treat as
                        // the maximum. The picked set comes back in onActivityResult as
                        // PICK_FROM_ALBUM.
                        if(m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_EXTERNAL_STORAGE)) {
                            // 이미지 선택이 가능.
                            m_imagePickerManagerEx.doTakeAlbumAction(m_NeighborhoodCommunityInfoForInsert.arrImageInfos, 5);
                        }
                    } else {    //13 이후
                        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES);
                        if(m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_MEDIA_IMAGES)) {
                            // 이미지 선택이 가능.
                            m_imagePickerManagerEx.doTakeAlbumAction(m_NeighborhoodCommunityInfoForInsert.arrImageInfos, 5);
                        }
                    }
                    break;

            }
        }
    };


    /* 이미지 파일업로더 결과 메세지 핸들러 */
    Handler m_handlerImageUploader = new Handler() {
        // Receives the image uploader's reply. The handler is built with the no-argument Handler
        // constructor while the activity is being constructed, so messages are handled on the main
        // thread and can touch views directly.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Temporary copies are removed on every reply, before any result is checked, so failed
            // uploads do not leave them behind either.
            FileUtility.DeleteTempFile(m_context);
            Bundle bundle = msg.getData();

            if (bundle == null) {
                return;
            }

            //인터넷 및 데이터 가능 유무 확인
            String strNetworkResult = bundle.getString("NETWORK");
            // NETWORK set to NONE means the device had no connection. The lock and wait dialog are
            // released and nothing else in the bundle is read.
            if (strNetworkResult != null && strNetworkResult.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                endService();
                return;
            }

            //업로더 결과
            String strResult = bundle.getString("RESULT");

            // Reply format shared with the other two handlers: ROW_COUNT and COL_COUNT must be
            // positive numbers and DATA a non-empty list. A missing or non-positive part ends the
            // submission without a message.
            if (strResult != null && strResult.contentEquals("SUCCESS")) {
                //row_count
                String strRowCount = bundle.getString("ROW_COUNT");
                if( strRowCount == null || strRowCount.contentEquals("")) {
                    endService();
                    return;
                }

                //col_count
                String strColCount = bundle.getString("COL_COUNT");
                if( strColCount == null || strColCount.contentEquals("")) {
                    endService();
                    return;
                }

                int nRowCount = Integer.parseInt(strRowCount);
                if( nRowCount <= 0 ){
                    endService();
                    return;
                }

                int nColCount = Integer.parseInt(strColCount);
                if( nColCount <= 0 ){
                    endService();
                    return;
                }

                //array list
                ArrayList<String> arrInfo = bundle.getStringArrayList("DATA");
                if( arrInfo == null || arrInfo.size() <= 0  ){
                    endService();
                    return;
                }

                int i;
                // DATA[0] is the server's status. 0 means failure, 1 means success, and any other
                // text is shown to the user after the failure message.
                String strFeedback = arrInfo.get(0);
                if( strFeedback.contentEquals("0")) {
                    showToast("등록에 실패하였습니다.(01)");
                    endService();
                } else if( strFeedback.contentEquals("1")) {
                    String strUploadedFileName = "";
                    ArrayList<String> arrImageFileUrl = new ArrayList<>();
                    // Entries 1 to COL_COUNT - 1 hold uploaded file names. For example, DATA ["1",
                    // "a.jpg", "b.jpg"] with COL_COUNT 3 yields two full URLs. They are built from
                    // the current apartment code and menu id 07, the same menu id
                    // saveDataWithImage sent.
                    for( i = 1; i < nColCount; i++) {
                        strUploadedFileName = arrInfo.get(i);
                        if( strUploadedFileName != null && !strUploadedFileName.contentEquals("")) {
                            //이미지 업로드 된 전체 url얻기
                            String strImageFileUrl = StringUtility.getUploadImageURL(g_App.getCurRequestAptCode(), "07", strUploadedFileName);
                            if( strImageFileUrl != null && !strImageFileUrl.contentEquals("")) {
                                arrImageFileUrl.add(strImageFileUrl);
                            }
                        }
                    }

                    // Assigns the new URLs, in order, to images not yet marked as server images,
                    // and marks each one as a server image. With a list [server, local, local] and
                    // URLs [u1, u2], the second item gets u1 and the third gets u2; the first
                    // keeps its URL.
                    int nCount = 0;
                    for( i = 0; i < m_NeighborhoodCommunityInfoForInsert.arrImageInfos.size(); i++){
                        VillizineImageInfo imgInfo = m_NeighborhoodCommunityInfoForInsert.arrImageInfos.get(i);
                        if( imgInfo != null && imgInfo.getImageLocationKind() != VillizineImageInfo.IMAGE_SERVER ) {
                            // If fewer URLs came back than there are local images, the remaining
                            // local images are left unchanged.
                            if( arrImageFileUrl.size() > nCount) {
                                imgInfo.setImageLocationKind(VillizineImageInfo.IMAGE_SERVER);
                                imgInfo.setImageUrl(arrImageFileUrl.get(nCount));
                                nCount++;
                            }
                        }
                    }

                    // endService is not called on this path. The wait dialog and lock stay up
                    // until the insert or update handler answers the follow-up request. The choice
                    // here comes from m_nEditMode, not from strPostId.
                    if( m_nEditMode == EDIT_MODE_INSERT ) {
                        insertData();
                    } else if ( m_nEditMode == EDIT_MODE_UPDATE) {
                        updateData();
                    }

                } else {
                    showToast("등록에 실패하였습니다.(01)\n" + strFeedback );
                    endService();
                }

            } else {
                endService();
                // Any RESULT other than SUCCESS shows the default error text followed by the
                // ERRMSG value.
                String strErrCode = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrCode);
                return;
            }
        }
    };

    /* 동네생활글 등록 결과 메세지 핸들러 */
    Handler m_handlerInsert = new Handler() {
        // Handles the insert_neighborhood reply with the same bundle checks as the uploader
        // handler.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            if (bundle == null) {
                return;
            }

            //인터넷 및 데이터 가능 유무 확인
            String strNetworkResult = bundle.getString("NETWORK");
            if (strNetworkResult != null && strNetworkResult.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                endService();
                return;
            }
            String strResult = bundle.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS")) {
                //row_count
                String strRowCount = bundle.getString("ROW_COUNT");
                if( strRowCount == null || strRowCount.contentEquals("")) {
                    endService();
                    return;
                }

                //col_count
                String strColCount = bundle.getString("COL_COUNT");
                if( strColCount == null || strColCount.contentEquals("")) {
                    endService();
                    return;
                }

                int nRowCount = Integer.parseInt(strRowCount);
                if( nRowCount <= 0 ){
                    endService();
                    return;
                }

                int nColCount = Integer.parseInt(strColCount);
                if( nColCount <= 0 ){
                    endService();
                    return;
                }

                //array list
                ArrayList<String> arrInfo = bundle.getStringArrayList("DATA");
                if( arrInfo == null || arrInfo.size() <= 0  ){
                    endService();
                    return;
                }

                // Same status convention: 0 fails with code (02), 1 succeeds, and other text is
                // appended to the failure message.
                String strFeedback = arrInfo.get(0);
                if( strFeedback.contentEquals("0")) {
                    showToast("새글 등록에 실패하였습니다.(02)");
                    endService();
                } else if( strFeedback.contentEquals("1")) {
                    // On success the lock is released, RESULT_OK goes back to the caller and the
                    // screen closes.
                    endService();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast("새글 등록에 실패하였습니다.(02)\n" + strFeedback );
                    endService();
                }

            } else {
                endService();
                String strErrCode = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrCode);
                return;
            }

        }
    };

    /* 동네생활글 업데이트(수정) 결과 메세지 핸들러 */
    Handler m_handlerUpdate = new Handler() {
        // Handles the update_neighborhood reply. Its success path differs from insert: RESULT_OK
        // is returned and the screen closes only after the user confirms a message.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            if (bundle == null) {
                return;
            }

            //인터넷 및 데이터 가능 유무 확인
            String strNetworkResult = bundle.getString("NETWORK");
            if (strNetworkResult != null && strNetworkResult.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                endService();
                return;
            }
            String strResult = bundle.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS")) {
                //row_count
                String strRowCount = bundle.getString("ROW_COUNT");
                if( strRowCount == null || strRowCount.contentEquals("")) {
                    endService();
                    return;
                }

                //col_count
                String strColCount = bundle.getString("COL_COUNT");
                if( strColCount == null || strColCount.contentEquals("")) {
                    endService();
                    return;
                }

                int nRowCount = Integer.parseInt(strRowCount);
                if( nRowCount <= 0 ){
                    endService();
                    return;
                }

                int nColCount = Integer.parseInt(strColCount);
                if( nColCount <= 0 ){
                    endService();
                    return;
                }

                //array list
                ArrayList<String> arrInfo = bundle.getStringArrayList("DATA");
                if( arrInfo == null || arrInfo.size() <= 0  ){
                    endService();
                    return;
                }

                // 0 and unrecognised status text both end with a failure toast; only 1 leads to
                // the confirmation dialog.
                String strFeedback = arrInfo.get(0);
                if( strFeedback.contentEquals("0")) {
                    showToast("수정에 실패하였습니다.");
                    endService();
                } else if( strFeedback.contentEquals("1")) {
                    endService();
                    // The wait dialog is already closed by this point, and the screen finishes
                    // only from this dialog's button.
                    AlertDialog.Builder ad = new AlertDialog.Builder(VillizineNeighborhoodCommunityEdit.this, R.style.custom_alert);
                    ad.setMessage("수정되었습니다.");
                    ad.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int whichButton) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });

                    ad.show();
                } else {
                    showToast("수정에 실패하였습니다.\n" + strFeedback );
                    endService();
                }

            } else {
                endService();
                String strErrCode = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrCode);
                return;
            }
        }
    };

    @Override
    protected int getContentViewResource() {
        // Layout resource this screen hands to the base activity.
        return R.layout.villizine_neighborhood_new_edit;
    }

    /* Custom Content View에서 핸들러를 연결하는 함수 */
    @Override
    protected void onRegisterHandler() {
        // Binds the layout views; m_lyMainChangeSize is not declared in this class and so comes
        // from BaseActivity. onInit and setData use these references.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_editSubject = (EditText) findViewById(R.id.edit_subject);
        m_editContents = (EditText) findViewById(R.id.edit_contents);
        m_imgvCamera = (ImageView) findViewById(R.id.imgv_camera);
        m_imgvAlbum = (ImageView) findViewById(R.id.imgv_album);
        m_lyPreview = (LinearLayout) findViewById(R.id.ly_preview);
        m_txtvStringSize = (TextView) findViewById(R.id.txtv_stringsize);
        m_txtvNeighborhoodCsnotice = (TextView) findViewById(R.id.txtv_neighborhood_csnotice);
        m_scrollView = (NestedScrollView) findViewById(R.id.scroll_container);
    }


    /* 타이틀바를 초기화하는 함수 */
    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) {
            return;
        }

        // Pixel sizes are converted from dp, and a negative result aborts the header setup.
        // BUTTON_WIDTH (28dp) is applied below as the button height, and BUTTON_HEGHIT is only
        // checked for a negative value.
        final int BUTTON_WIDTH = NumberUtility.getDpToPixel(this, 28);
        if (BUTTON_WIDTH < 0) {
            return;
        }
        final int BUTTON_HEGHIT = NumberUtility.getDpToPixel(this, 45);
        if (BUTTON_HEGHIT < 0) {
            return;
        }

        topHeaderLayout.setLeftButtonDefaultSetting(true);
        Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText(R.string.cancel);
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            // The left button gets a 40dp width and the 28dp height and is pinned to the parent's
            // left edge.
            int halfPixel = NumberUtility.getDpToPixel(this, 40);
            if( halfPixel < 0 ){
                return;
            }

            RelativeLayout.LayoutParams prams = new RelativeLayout.LayoutParams(halfPixel, BUTTON_WIDTH);
            prams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(prams);
        }

        // The right header button, btn_etc2, becomes the register button handled by
        // m_onClickListener. Its width wraps its text and it is pinned to the right edge.
        Button btnRight = (Button) topHeaderLayout.findViewById(R.id.btn_etc2);
        if (btnRight != null) {
            btnRight.setText(R.string.regist);
            btnRight.setPadding(4, 0, 0, 0);
            btnRight.setVisibility(View.VISIBLE);

            btnRight.setBackgroundResource(android.R.color.transparent);
            btnRight.setTextColor(Color.parseColor("#666666"));
            btnRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnRight.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnRight.setOnClickListener(m_onClickListener);
            btnRight.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams prams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, BUTTON_WIDTH);
            prams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            btnRight.setLayoutParams(prams);
        }

        // The title area is switched to a custom title with empty text, so the header shows no
        // title.
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("");
    }

    /* 초기화 함수 */
    @Override
    protected void onInit() {
        // Insert and update requests both post to this page. Image uploads use the separate
        // imageupload.jsp address built in saveDataWithImage.
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_neighborhood.jsp";
        m_ImageLoader = ImageLoader.getInstance();
        // Display options for the previews the picker helper draws: a logo placeholder while
        // loading and for empty URIs, memory and disk caching, EXIF orientation respected, and
        // full ARGB_8888 colour.
        m_DisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.villizine_bg_logo)
                .showImageForEmptyUri(R.drawable.villizine_bg_logo)
                .cacheInMemory()
                .cacheOnDisc()
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        m_imagePickerManagerEx = new VillizineImagePickerManagerEx(this, m_ImageLoader, m_DisplayOptions);
        // Created before setData runs, so the intent's post data has somewhere to go.
        m_NeighborhoodCommunityInfoForInsert = new VillizineNeighborhoodCommunityInfo();
        m_imgvCamera.setOnClickListener(m_onClickListener);
        m_imgvAlbum.setOnClickListener(m_onClickListener);
        m_bLockRequest = false;
        m_preference = new VillizinePreference(this);
        // Updates the counter label on every change. Going past MAX_STRING_SIZE only recolours the
        // label and shows a toast; input is not cut. For example, 2001 characters shows "2001자 /
        // 최대2000자" in dark orange.
        m_editContents.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if( s == null ){
                    return;
                }

                int nInputStringSize = s.toString().length();
                if( MAX_STRING_SIZE < nInputStringSize ) {
                    m_txtvStringSize.setTextColor( getResources().getColor(R.color.villizine_text_darkorange) );
                    showToast("입력 가능한 글자수(" + MAX_STRING_SIZE + ")를 초과하였습니다.");
                } else {
                    m_txtvStringSize.setTextColor( getResources().getColor(R.color.villizine_text_lightgrey) );
                }

                m_txtvStringSize.setText(Integer.toString(nInputStringSize)
                        + "자 / 최대"
                        + Integer.toString(MAX_STRING_SIZE) + "자" );
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets up the customer-centre link text, then loads any post passed in the intent.
        GoCsnotice(m_txtvNeighborhoodCsnotice);
        setData();

        //스크롤 뷰 내에서 포커스
        m_editContents.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Stops the scroll container from taking touches that start on the contents field,
                // so the field can scroll its own text. Returning false still lets the EditText
                // handle the event.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Reads the launch intent: the edit mode, an optional list row item for an existing post, and
     * that post's images under ARR_IMAGEURLS. Without a row item, only the mode is taken and the
     * form stays empty.
     */
    private void setData() {
        Intent intent = getIntent();
        VillizineNeighborhoodCommunityListRowItem rowItem = null;
        ArrayList<VillizineImageInfo> arrPreviewImageUrlInfo = null;
        if( intent != null ) {
            Bundle bundle = intent.getExtras();
            // INSERT is the default only when there are no extras at all. A bundle lacking
            // REQUEST_CODE makes getInt return 0, which matches neither mode constant.
            int nRequestedEditMode = EDIT_MODE_INSERT;
            if (bundle != null) {
                nRequestedEditMode = bundle.getInt("REQUEST_CODE");
            }
            m_nEditMode = nRequestedEditMode;

            if (bundle != null) {
                rowItem = bundle.getParcelable("NEIGHBORHOOD_ROWITEM");
            }

            // Read directly from the intent, but used only when a row item is present.
            arrPreviewImageUrlInfo = intent.getParcelableArrayListExtra("ARR_IMAGEURLS");
        }

        if( rowItem != null  ){
            // Copies the id, subject, contents and thumbnail from the row item, then shows the
            // subject and contents in the fields.
            m_NeighborhoodCommunityInfoForInsert.strPostId = rowItem.getPostId();
            m_NeighborhoodCommunityInfoForInsert.strSubject = rowItem.getSubject();
            m_NeighborhoodCommunityInfoForInsert.strContents = rowItem.getContents();
            m_NeighborhoodCommunityInfoForInsert.strImageThumb = rowItem.getThumbImageUrl();
            // The thumbnail URL starts the RemoveImages text, so the update request's RemoveImages
            // value begins with the old thumbnail.
            m_strRemoveImageFileUrls = m_NeighborhoodCommunityInfoForInsert.strImageThumb;

            m_editSubject.setText(m_NeighborhoodCommunityInfoForInsert.strSubject);
            m_editContents.setText(m_NeighborhoodCommunityInfoForInsert.strContents);
            // The list is emptied before the passed images are installed, so an edit starts from
            // the intent's images only.
            if( m_NeighborhoodCommunityInfoForInsert.arrImageInfos == null ){
                m_NeighborhoodCommunityInfoForInsert.arrImageInfos = new ArrayList<VillizineImageInfo>();
            } else {
                m_NeighborhoodCommunityInfoForInsert.arrImageInfos.clear();
            }

            if( arrPreviewImageUrlInfo != null && arrPreviewImageUrlInfo.size() > 0  ) {
                // The intent's list object itself becomes the working list, and the preview row is
                // redrawn from index 0.
                m_NeighborhoodCommunityInfoForInsert.arrImageInfos = arrPreviewImageUrlInfo;
                m_imagePickerManagerEx.refreshSelectedPreviewListItem(m_lyPreview, m_NeighborhoodCommunityInfoForInsert.arrImageInfos, 0);
            }
        }
    }

    /**
     * Gives a button the header look (transparent background, grey bold sans-serif) at 17sp and
     * wires the shared click listener. A null button is ignored.
     */
    private void setButtonAttribute(Button button) {
        if (button == null) {
            return;
        }

        button.setBackgroundResource(android.R.color.transparent);
        button.setTextColor(Color.parseColor("#666666"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        button.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        button.setOnClickListener(m_onClickListener);
        button.setGravity(Gravity.CENTER_VERTICAL);
    }

    // 권한 결과 이벤트 받을 메서드
    @Override
    public void onRequestPermissionsResult(int nReqCode, String[] strPermissions, int[] nGrantResults) {

        // Resumes the actions started in m_onClickListener once the user answers a permission
        // request; the request code tells which action to resume.
        if ( nReqCode == m_PermissionChk.REQ_UEST_CAMERA ) { // 카메라 (+ 쓰기) 체크
            if ( 33 > Build.VERSION.SDK_INT ) { // 13 이전
                // Below API 33, both camera and write permissions are checked again through
                // PermissionCheck rather than read from nGrantResults. Both must be granted for
                // the camera to open.
                if (nGrantResults.length > 0 && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_CAMERA) && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM)) {
                    // 권한을 동시 부여 동의 한 경우
                    m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
                } else {
                    // When both AllChkPermission checks pass, no message is shown. Otherwise
                    // NaverAskPermission is called with the names of the needed permissions.
                    if( m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_CAMERA) && m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM) ) {
                        // 둘다 거부를 하지 않았다면 팝업 띄우지 않음
                    } else {
                    m_PermissionChk.NaverAskPermission("카메라, 저장공간");
                    }
                }
            } else { // 13 이후
                // From API 33 only the camera permission was requested, so the first grant result
                // alone decides.
                if (nGrantResults.length > 0 && nGrantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    // 권한을 부여 동의 한 경우
                    m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
                } else { // 권한을 부여 거부 한경우
                    m_PermissionChk.NaverAskPermission("사진 및 동영상");
                }
            }

        } else if ( nReqCode == m_PermissionChk.REQ_READ_EXTERNAL_STORAGE ) { // 앨범만 체크
            // Once album access is granted, the picker is opened again with the current list and
            // the limit of 5.
            if (nGrantResults.length > 0 && nGrantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                // 권한을 부여 동의 한 경우
                m_imagePickerManagerEx.doTakeAlbumAction(m_NeighborhoodCommunityInfoForInsert.arrImageInfos, 5);
            } else { // 권한을 부여 거부 한경우
                // 거부 기록이 없는 경우 안내창 출력
                if( m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_ALBUM) ) {
                } else {
                // Reached only when getDisLikeRecord returns false for the album permission; a
                // true result shows nothing.
                m_PermissionChk.NaverAskPermission("저장공간");
                }
            }
        } else if ( nReqCode == m_PermissionChk.REQ_READ_MEDIA_IMAGES ) { // 앨범만 체크 ( 13 버전 )
            // Same handling for the media-images request used from API 33, checked against its own
            // refusal record.
            if (nGrantResults.length > 0 && nGrantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                // 권한을 부여 동의 한 경우
                m_imagePickerManagerEx.doTakeAlbumAction(m_NeighborhoodCommunityInfoForInsert.arrImageInfos, 5);
            } else { // 권한을 부여 거부 한경우
                // 거부 기록이 없는 경우 안내창 출력
                if( m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES) ) {
                } else {
                    m_PermissionChk.NaverAskPermission("사진 및 동영상");
                }
            }
        }

    }


    /* edittext에 입력된 정보 받기 */
    private boolean getEditInfo() {
        // Validates the form. Only when both fields pass does it store the trimmed subject and
        // contents in the working post. On failure nothing is stored and the failing field gets
        // focus.
        if (m_editSubject == null || m_editSubject.getText() == null) {
            return false;
        }
        String strTemp = m_editSubject.getText().toString();
        if (strTemp == null) {
            return false;
        }

        strTemp = strTemp.trim();
        if (strTemp.contentEquals("")) {
            showToast("제목을 입력해주세요.");
            m_editSubject.requestFocus();
            return false;
        }
        // The check runs on the trimmed subject only; the contents may contain "|".
        if (strTemp.contains("|")){
            showToast("제목에 특수문자(\"|\")는 입력하실 수 없습니다.");
            m_editSubject.requestFocus();
            return false;
        }

        String strSubject = strTemp;

        if (m_editContents == null || m_editContents.getText() == null) {
            return false;
        }
        strTemp = m_editContents.getText().toString();
        if (strTemp == null) {
            return false;
        }
        // Contents are trimmed too. The 2000-character counter limit is not checked here, so
        // longer text passes.
        strTemp = strTemp.trim();
        if (strTemp.contentEquals("")) {
            showToast("내용을 입력해주세요.");
            m_editContents.requestFocus();
            return false;
        }

        m_NeighborhoodCommunityInfoForInsert.strSubject = strSubject;
        m_NeighborhoodCommunityInfoForInsert.strContents = strTemp;
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back press goes through the same cancel confirmation as the header cancel button instead
        // of closing at once.
        cancelWrite();
    }

    private void cancelWrite(){
        // Confirming deletes the temporary image files and closes without setting a result;
        // cancelling keeps the user on the form.
        final VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "글 쓰기를 취소하시겠습니까?",Gravity.CENTER);
        villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FileUtility.DeleteTempFile(m_context);
                finish();
            }
        });
        villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                villizineDialog.dismiss();
            }
        });

        villizineDialog.show();
    }

    /**
     * Turns the phrase "우리 아파트 고객센터" inside the notice string into a link. A tap first checks
     * login, then a registered apartment code, offering the login or resident-registration screen
     * when either is missing. Only then does it open the apartment customer-centre notice screen.
     */
    private void GoCsnotice(TextView txtCsnotice) {
        String strSrc = getResources().getString(R.string.neighborhood_csnotice_new);
        SpannableString spannableString = new SpannableString(strSrc);

        ClickableSpan clickableSpanPhone = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                if (!g_App.isLogin()) {
                    new AlertDialog.Builder(m_context, R.style.custom_alert).setTitle("로그인").setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠어요?").setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent intent = new Intent(m_context, VillizineUserLogin.class);
                            m_context.startActivity(intent);
                        }
                    }).setNegativeButton(R.string.negative_button, null).show();
                    return;
                }

                VillizineUserInfo villizineUserInfo = g_App.getLoginUserInfo();
                // With no user info object, the apartment check is skipped and the notice screen
                // opens directly.
                if( villizineUserInfo != null ){
                    String strAptCode = villizineUserInfo.strAptCode;
                    // Null, empty and "0" all count as no registered apartment.
                    if( strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0")) {
                        new AlertDialog.Builder(m_context, R.style.custom_alert).setTitle("입주민 등록").setMessage("입주민으로 등록된 우리 아파트 정보가 있어야 이용하실 수 있습니다.\n지금 입주민 등록을 하시겠어요?").setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent intent = new Intent(m_context, VillizineUserSelectApt.class);
                                m_context.startActivity(intent);
                            }
                        }).setNegativeButton(R.string.negative_button, null).show();
                        return;
                    }
                }

                Intent intent = new Intent(m_context, VillizineCSNoticeAptMain.class);
                m_context.startActivity(intent);
            }
        };

        String strClickArea = "우리 아파트 고객센터";
        // The resource text must contain this exact phrase, since indexOf returns -1 otherwise and
        // setSpan would get a negative start. The span covers exactly the phrase's characters.
        final int firstNumPhone = strSrc.indexOf(strClickArea);
        final int lastNumPhone = firstNumPhone + strClickArea.length();

        spannableString.setSpan(clickableSpanPhone, firstNumPhone, lastNumPhone, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtCsnotice.setText(spannableString);
        // LinkMovementMethod is what delivers taps on the text to the ClickableSpan.
        txtCsnotice.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**************************************************************************
     * 글 등록
     *
     * 이미지가 있으면 복사 후 업로드, 없으면 바로 등록
     **************************************************************************/
    private void regist() {

        // Ignored while a submission is running or when the user is not logged in; the login case
        // returns without any message.
        if (m_bLockRequest) {
            return;
        }
        if (!g_App.isLogin()) {
            return;
        }

        // The lock is taken before the file copy, so the error branch below must release it with
        // endService.
        startService();

        if (m_NeighborhoodCommunityInfoForInsert.arrImageInfos.size() > 0) {
            ArrayList<String> arrCopySelectedLocalFile = FileUtility.copySelectLocalFile(m_context, m_NeighborhoodCommunityInfoForInsert.arrImageInfos);
            // Every selected image must produce a copy. A null result or a count mismatch, for
            // example 3 images but 2 copies, aborts with an alert after the temporary files are
            // deleted.
            if( arrCopySelectedLocalFile == null || m_NeighborhoodCommunityInfoForInsert.arrImageInfos.size() != arrCopySelectedLocalFile.size() ) {
                new AlertDialog.Builder(m_context, R.style.custom_alert).setMessage("이미지 업로드 처리 중 오류가 발생했습니다.").setPositiveButton(R.string.confirm, null).show();
                FileUtility.DeleteTempFile(m_context);
                endService();
                return;
            }

            // insertData runs later, from m_handlerImageUploader, once the upload answers.
            saveDataWithImage(arrCopySelectedLocalFile);
        } else {
            insertData();
        }
    }

    /* edit시 정보 구성체 update */
    private void update() {
        // Same lock and login guards as regist, but copying here is lenient.
        if (m_bLockRequest) {
            return;
        }

        if (!g_App.isLogin()) {
            return;
        }

        startService();

        if (m_NeighborhoodCommunityInfoForInsert.arrImageInfos.size() > 0) {
            ArrayList<String> arrCopySelectedLocalFile = FileUtility.copySelectLocalFile(m_context, m_NeighborhoodCommunityInfoForInsert.arrImageInfos);
            // A null or empty copy list is not treated as an error: the post is updated right away
            // without an upload step.
            if (arrCopySelectedLocalFile == null || arrCopySelectedLocalFile.size() == 0) {
                updateData();
                return;
            }

            saveDataWithImage(arrCopySelectedLocalFile);
        } else {
            updateData();
        }
    }


    /**************************************************************************
     * 선택한 사진 파일 업로드 및 저장
     *
     * 1. 함수설명
     *    - 선택한 사진 파일 업로드
     * 2. paramater
     *     arrCopySelectedLocalFile:선택한 사진 파일전체 경로 목록
     * 3. return value
     *      - none
     **************************************************************************/
    private void saveDataWithImage(ArrayList<String> arrCopySelectedLocalFile) {
        // With nothing to upload, the lock is released and no request is made.
        if (arrCopySelectedLocalFile == null || arrCopySelectedLocalFile.size() <= 0) {
            endService();
            return;
        }

        String strImageUploadServiceURL = g_App.getWAS_ROOT() + "imageupload.jsp";
        String strAptCode = g_App.getCurRequestAptCode();
        // Null, empty or "0" falls back to the apartment code stored under PREF_LAST_APTCODE, with
        // "1" passed as the preference default.
        if (strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0")) {
            strAptCode = m_preference.getValue("PREF_LAST_APTCODE", "1");
        }

        // The uploader reports to m_handlerImageUploader. Menu id 07 here matches the id that
        // handler uses to build the uploaded image URLs.
        VillizineImageUpLoader fileUploader = new VillizineImageUpLoader(m_handlerImageUploader);
        fileUploader.setContext(m_context);
        fileUploader.setStrURL(strImageUploadServiceURL);
        fileUploader.setBuffer("AptCode", strAptCode);
        fileUploader.setBuffer("MenuId", "07");
        fileUploader.setImgName(arrCopySelectedLocalFile);
        fileUploader.start();
    }

    /* 동네생활글 삽입으로 보내기 */
    private void insertData() {
        // Returns without sending anything when there is no logged-in user info.
        VillizineUserInfo userInfo = g_App.getLoginUserInfo();
        if (userInfo == null) {
            return;
        }
        g_App.getCurRequestAptCode();
        HttpEncryptCommThread httpThread = new HttpEncryptCommThread(this, m_handlerInsert);
        httpThread.setStrPostURL(m_strServiceURL);
        httpThread.setBuffer("SID", "insert_neighborhood");
        httpThread.setBuffer("AptCode", g_App.getCurRequestAptCode());
        httpThread.setBuffer("UserId", userInfo.strUserId);
        httpThread.setBuffer("Subject", m_NeighborhoodCommunityInfoForInsert.strSubject);
        httpThread.setBuffer("Contents", m_NeighborhoodCommunityInfoForInsert.strContents);
        // Image URLs are numbered by list position plus one. Null entries and empty URLs are
        // skipped without renumbering, so a list [url, no url, url] sends ImgUrl1 and ImgUrl3.
        for (int i = 0; i < m_NeighborhoodCommunityInfoForInsert.arrImageInfos.size(); i++) {
            VillizineImageInfo imgInfo = m_NeighborhoodCommunityInfoForInsert.arrImageInfos.get(i);
            if (imgInfo == null) {
                continue;
            }
            String strImageUrl = imgInfo.getImageUrl();
            if( strImageUrl == null || strImageUrl.contentEquals("")) continue;
            httpThread.setBuffer("ImgUrl" + Integer.toString(i+1), strImageUrl);
        }
        httpThread.start();
    }

    /**
     * Builds the update request. The post id picks the post, RemoveImages carries the accumulated
     * URLs, and the remaining image URLs are numbered the same way as in insertData.
     */
    private void updateData() {
        VillizineUserInfo userInfo = g_App.getLoginUserInfo();
        if (userInfo == null) {
            return;
        }
        HttpEncryptCommThread httpThread = new HttpEncryptCommThread(this, m_handlerUpdate);
        httpThread.setStrPostURL(m_strServiceURL);
        httpThread.setBuffer("SID", "update_neighborhood");
        httpThread.setBuffer("PostId", m_NeighborhoodCommunityInfoForInsert.strPostId);
        httpThread.setBuffer("Subject", m_NeighborhoodCommunityInfoForInsert.strSubject);
        httpThread.setBuffer("Contents", m_NeighborhoodCommunityInfoForInsert.strContents);
        httpThread.setBuffer("RemoveImages", m_strRemoveImageFileUrls);
        for (int i = 0; i < m_NeighborhoodCommunityInfoForInsert.arrImageInfos.size(); i++) {
            VillizineImageInfo imgInfo = m_NeighborhoodCommunityInfoForInsert.arrImageInfos.get(i);
            if (imgInfo == null) {
                continue;
            }
            String strImageUrl = imgInfo.getImageUrl();
            if( strImageUrl == null || strImageUrl.contentEquals("")) continue;
            httpThread.setBuffer("ImgUrl" + Integer.toString(i+1), strImageUrl);
        }
        httpThread.start();
    }

    @Override
    protected void startService() {
        // Shows the wait dialog and takes the request lock; endService undoes both.
        this.showWaitDialog(true, "", "");
        m_bLockRequest = true;
    }


    @Override
    protected void endService() {
        // Hides the wait dialog and frees the lock, so regist or update can run again.
        this.showWaitDialog(false, "", "");
        m_bLockRequest = false;
    }

    /* 파라미터 저장 */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the image list and pending camera path, so a recreated activity still has both,
        // for instance after the camera app has run.
        outState.putParcelableArrayList(SELECTEDITEM_STORAGE_KEY, m_NeighborhoodCommunityInfoForInsert.arrImageInfos);
        outState.putString(CURRENT_PHOTO_PATH, m_strCurrentPhotoPath);
        super.onSaveInstanceState(outState);
    }

    /* 파라미터 복원 */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the working list with the saved one and redraws the preview from index 0.
        m_NeighborhoodCommunityInfoForInsert.arrImageInfos = savedInstanceState.getParcelableArrayList(SELECTEDITEM_STORAGE_KEY);

        m_imagePickerManagerEx.refreshSelectedPreviewListItem(m_lyPreview, m_NeighborhoodCommunityInfoForInsert.arrImageInfos, 0);
        m_strCurrentPhotoPath = savedInstanceState.getString(CURRENT_PHOTO_PATH);

    }

    /* 이미지 선택 결과 및 파라미터 처리 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled camera or picker run leaves the list as
        // it was.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == VillizineImagePickerManagerEx.PICK_FROM_CAMERA) {
            Log.d(TAG, "PICK_FROM_CAMERA");
            if (m_strCurrentPhotoPath == null) {
                return;
            }
            // The captured file is passed to galleryAddPic, and the stored path is cleared so a
            // later result cannot reuse it.
            m_imagePickerManagerEx.galleryAddPic(m_strCurrentPhotoPath);

            String strImageUri = m_strCurrentPhotoPath;
            m_strCurrentPhotoPath = null;

            // At five images the user may overwrite: confirming replaces the last slot (index size
            // - 1, overwrite flag true). Otherwise the photo is appended at index size with the
            // flag false. Either way the helper returns the list to keep.
            if( m_NeighborhoodCommunityInfoForInsert.arrImageInfos.size() == 5) {
                new AlertDialog.Builder(this, R.style.custom_alert).setTitle("덮어쓰기").setMessage(
                        "5장의 이미지가 이미 선택되어 있습니다.\n 덮어쓰시겠습니까?").setPositiveButton("예", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs later from the dialog, so it uses the captured local strImageUri
                        // rather than the field that has already been cleared.
                        m_NeighborhoodCommunityInfoForInsert.arrImageInfos = m_imagePickerManagerEx.addSelectedPreviewListItem(m_lyPreview,
                                m_NeighborhoodCommunityInfoForInsert.arrImageInfos, strImageUri,
                                VillizineImageInfo.IMAGE_LOCAL, m_NeighborhoodCommunityInfoForInsert.arrImageInfos.size() - 1, true);
                    }
                }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();

            } else {
                m_NeighborhoodCommunityInfoForInsert.arrImageInfos = m_imagePickerManagerEx.addSelectedPreviewListItem(m_lyPreview,
                        m_NeighborhoodCommunityInfoForInsert.arrImageInfos, strImageUri,
                        VillizineImageInfo.IMAGE_LOCAL, m_NeighborhoodCommunityInfoForInsert.arrImageInfos.size(), false);
            }
        } else if (requestCode == VillizineImagePickerManagerEx.PICK_FROM_ALBUM) {
            Log.d(TAG, "PICK_FROM_ALBUM");
            // The album result replaces the whole list rather than adding to it; the picker was
            // opened with the current list. The preview is then redrawn from index 0.
            m_NeighborhoodCommunityInfoForInsert.arrImageInfos = data.getParcelableArrayListExtra("SELECTED_PICKERITEMS");
            if( m_NeighborhoodCommunityInfoForInsert.arrImageInfos == null ){
                return;
            }

            m_imagePickerManagerEx.refreshSelectedPreviewListItem(m_lyPreview, m_NeighborhoodCommunityInfoForInsert.arrImageInfos, 0);

        }
    }

    /**
     * Removes a preview image when its view is tapped, acting only on indexes 0 to 4. Removing a
     * server image appends its URL to m_strRemoveImageFileUrls, so the next update request lists
     * it under RemoveImages. For example, tapping item 2 removes it, shifts the later items down,
     * and redraws the preview from position 2.
     */
    public void onSelectedListItemClick(View view){
        if(  view == null ){
            return;
        }
        // Expects the tapped view's content description to hold the item index as decimal text.
        String strSelectedPosition = view.getContentDescription().toString();
        if( strSelectedPosition == null || strSelectedPosition.contentEquals("")){
            return;
        }
        int nPos  = Integer.parseInt(strSelectedPosition);
        if( 0 <= nPos  && 5 > nPos ){
            //이미지 삭제
            VillizineImageInfo imgInfo = m_NeighborhoodCommunityInfoForInsert.arrImageInfos.get(nPos);
            if( imgInfo != null) {
                if(imgInfo.getImageLocationKind() == VillizineImageInfo.IMAGE_SERVER ) {
                    String strDeleteImageUrl = imgInfo.getImageUrl();
                    if( strDeleteImageUrl != null && !strDeleteImageUrl.contentEquals("")) {
                        // Each URL is added after a backslash-and-pipe separator, following the
                        // thumbnail URL seeded in setData.
                        this.m_strRemoveImageFileUrls = this.m_strRemoveImageFileUrls + "\\|" + strDeleteImageUrl;
                    }
                }
            }

            // The removal and redraw happen for local and server images alike.
            m_NeighborhoodCommunityInfoForInsert.arrImageInfos.remove(nPos);
            m_imagePickerManagerEx.refreshSelectedPreviewListItem(m_lyPreview, m_NeighborhoodCommunityInfoForInsert.arrImageInfos, nPos);
        }

    }

}
