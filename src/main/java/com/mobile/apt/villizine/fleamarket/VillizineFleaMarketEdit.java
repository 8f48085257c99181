/*
 * Runs the screen for writing a new flea market post or editing an existing one. It reads an
 * optional row item and image list from the launching intent, fills the form, and collects up to
 * five images from the camera or the album picker. On completion, getFleaMarketInfo validates the
 * form into m_fleaMarketInfoForInsert; local images are copied and uploaded first, the returned
 * server URLs are written back into the image list, and then an insert or update request is
 * posted. startService and endService bracket each network step with a wait dialog and a lock flag
 * that makes regist and update return early. Each result comes back through one of three Handlers.
 */
package com.mobile.apt.villizine.fleamarket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.baseclass.VillizineZipCodeRowItem;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.KakaoZipCodeList;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerActivity;
import com.mobile.apt.villizine.util.VillizineImagePickerManager;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.mobile.apt.villizine.util.VillizineImageUpLoader;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Relies on BaseActivity for g_App, m_context, showToast, showWaitDialog and the layout from
 * getContentViewResource; onInit uses the views bound in onRegisterHandler, so binding must happen
 * first.
 */
public class VillizineFleaMarketEdit extends BaseActivity {

    private final static String TAG = "VillizineFleaMarketEdit";
    /**
     * Holds EDIT_MODE_INSERT or EDIT_MODE_UPDATE as read in setData; the image upload handler uses
     * it to choose insertData or updateData, and a value matching neither sends nothing after the
     * upload.
     */
    private int m_nEditMode ;
    public static final int EDIT_MODE_INSERT = 11 ;
    public static final int EDIT_MODE_UPDATE = 12 ;

    /**
     * Limit used by the contents counter; going over it only recolors the counter and shows a
     * toast, and the input itself is not cut.
     */
    private static final int MAX_STRING_SIZE = 2000;

    private TextView m_txtvStringSize = null ;
    private TextView m_txtvUserNickName = null ;
    private EditText m_editPhoneNumber = null ;
    private EditText m_editEmail = null ;
    private EditText m_editPrice = null ;
    private TextView m_txtvAddress = null ;
    private EditText m_editSubject = null ;
    private EditText m_editContents = null ;
    private Button   m_btnSearchAddress = null ;
    private Spinner  m_spinnerCategory = null ;
    private Button m_btn_complete = null ;
    private LinearLayout m_lyCamera = null ;
    private LinearLayout m_lyAlbum = null ;
    private LinearLayout m_lyPreview = null ;

    private ImageLoader m_ImageLoader ;
    private DisplayImageOptions m_DisplayOptions ;

    /**
     * Prefix and suffix for camera files built in createImageFile.
     */
    static final String JPEG_FILE_PREFIX = "IMG_";
    static final String JPEG_FILE_SUFFIX = ".jpg";
    /**
     * Absolute path of the photo being captured; set before the camera starts, kept across
     * recreation by onSaveInstanceState and cleared once onActivityResult consumes it.
     */
    private String m_strCurrentPhotoPath = null ;

    private static final String SELECTED_ZIPCODE_STORAGE_KEY = "SELECTED_ZIPCODE_STORAGE_KEY";
    /**
     * Plain path list read and written only by doTakeAlbumAction, addSelectedListItem and
     * refreshSelectedListItem; the image list sent to the server lives in
     * m_fleaMarketInfoForInsert.arrImageInfos.
     */
    private ArrayList<String> m_arrSelectedImageItems = new ArrayList<>();
    // 수정 시 서버에서 삭제할 이미지 URL 목록
    private String m_strRemoveImageFileUrls = "" ;
    // 수정모드인지 삽입모드 인지에 따라 정보를 다르게 담는다.
    private VillizineFleaMarketInfo m_fleaMarketInfoForInsert ;
    private static final String SELECTEDITEM_STORAGE_KEY = "SELECTEDITEM_STORAGE_KEY";
    // 새 글 푸시 알림 종류 ("1": 알림, "0": 알림없음)
    private String m_strNewPostPushKind = "0" ;

    /**
     * Both picker managers share the same loader and display options; most actions use the Ex
     * manager, while the plain manager is called only for the camera retry after a grant on API 33
     * and above.
     */
    VillizineImagePickerManager m_imagePickerManager ;
    VillizineImagePickerManagerEx m_imagePickerManagerEx ;
    VillizinePreference m_preference ;

    /**
     * Set by startService and cleared by endService; regist and update return at once while it is
     * true, so a second confirm during a request does nothing.
     */
    private boolean m_bLockRequest ;
    private String m_strServiceURL ;
    /**
     * Request code for the zip code search activity, handled in onActivityResult.
     */
    private static final int SEARCH_ZIPCODE = 2 ;

    /**
     * Permission helper built at construction with this activity and m_context; each camera or
     * album tap resets its temporary permission list before checking.
     */
    public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);

    // 무료나눔, 거래가능, 가격제안
    private Chip m_chipFree = null ;
    private Chip m_chipCharged = null ;
    private Chip m_chipOffer = null ;
    /**
     * Binds the view fields from the layout; onInit and the click listener use these without null
     * checks.
     */
    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById( R.id.ly_mainchangesize );
        m_txtvUserNickName = (TextView)findViewById( R.id.txtv_usernickname );
        m_editPhoneNumber = (EditText)findViewById( R.id.edit_phonenumber ) ;
        m_editEmail = (EditText)findViewById( R.id.edit_email ) ;
        m_editPrice = (EditText)findViewById( R.id.edit_price ) ;
        m_txtvAddress = (TextView)findViewById( R.id.txtv_address ) ;
        m_editSubject = (EditText)findViewById( R.id.edit_subject ) ;
        m_editContents = (EditText)findViewById( R.id.edit_contents ) ;
        m_btnSearchAddress = (Button) findViewById( R.id.btn_searchaddress );
        m_spinnerCategory = (Spinner)findViewById( R.id.spinner_category ) ;
        m_lyCamera = (LinearLayout)findViewById( R.id.ly_camera ) ;
        m_lyAlbum = (LinearLayout)findViewById( R.id.ly_album ) ;
        m_lyPreview = (LinearLayout)findViewById( R.id.ly_preview ) ;
        m_txtvStringSize = (TextView) findViewById( R.id.txtv_stringsize );
        m_btn_complete = (Button)findViewById( R.id.btn_complete ) ;

        // 무료나눔, 거래가능, 가격제안
        m_chipCharged = (Chip) findViewById(R.id.chip_charged);
        m_chipFree = (Chip) findViewById(R.id.chip_free);
        m_chipOffer = (Chip) findViewById(R.id.chip_offer);
    }

    /**
     * Turns the header's left button into a right-aligned cancel button 28dp high;
     * setButtonAttribute attaches m_onClickListener, whose R.id.btn_left case opens the cancel
     * dialog.
     */
    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout headerView = getTopHeaderLayout();
        if( headerView == null ) {
           return;
        }

        // A negative converted height leaves the header untouched.
        int nTopHeight = NumberUtility.getDpToPixel(this, 28);
        if (nTopHeight < 0)
            return;

        headerView.setLeftButtonDefaultSetting(false) ;
        Button btnLeft = (Button)headerView.findViewById( R.id.btn_left );
        if( btnLeft != null ) {
            btnLeft.setText( R.string.cancel );
            btnLeft.setPadding( 4, 0, 0, 0 );
            setButtonAttribute( btnLeft );

            // 버턴 레이아웃 수정.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    nTopHeight );
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1 );

            btnLeft.setLayoutParams( params );
        }

        headerView.setCustomTitle(true) ;
        headerView.setCustomTitleTextResource(R.string.write) ;
    }

    /**
     * Sets up loaders, listeners and the form. setData must run before the spinner setup, because
     * the spinner selection reads the category code that setData copies from the row item.
     */
    @Override
    protected void onInit() {
        // Same endpoint serves both insert_market and update_market requests.
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_market.jsp";
        m_ImageLoader = ImageLoader.getInstance() ;
        // Display options shared by both picker managers and the local preview helpers: a logo
        // while loading, a no-image drawable for empty URIs, memory and disc caching, and EXIF
        // orientation applied.
        m_DisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading( R.drawable.villizine_bg_logo )
                .showImageForEmptyUri( R.drawable.img_villizine_no_image )
                .cacheInMemory()
                .cacheOnDisc()
                .considerExifParams(true)
                .bitmapConfig( Bitmap.Config.ARGB_8888 )
                .build();

        m_imagePickerManager = new VillizineImagePickerManager( this, m_ImageLoader, m_DisplayOptions ) ;
        m_imagePickerManagerEx = new VillizineImagePickerManagerEx( this, m_ImageLoader, m_DisplayOptions );

        m_lyCamera.setOnClickListener( m_onClickListener );
        m_lyAlbum.setOnClickListener( m_onClickListener );
        m_btn_complete.setOnClickListener( m_onClickListener );
        m_bLockRequest = false ;

        m_preference = new VillizinePreference( this );

        m_fleaMarketInfoForInsert = new VillizineFleaMarketInfo() ;

        m_btnSearchAddress.setOnClickListener( m_onClickListener ) ;
        m_editContents.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence chars, int i, int i1, int i2) {
                if( chars == null )
                    return ;

                int nTempSize = chars.toString().length();
                // Example: at 2001 characters the counter turns dark orange, reads "2001자 /
                // 최대2000자" and a toast appears on each further change; at 2000 or fewer it stays
                // light grey.
                if( MAX_STRING_SIZE < nTempSize  ) {
                    m_txtvStringSize.setTextColor(getResources().getColor(R.color.villizine_text_darkorange));
                    showToast( "입력 가능한 글자수(" + MAX_STRING_SIZE+ ")를 초과하였습니다.") ;
                }
                else {
                    m_txtvStringSize.setTextColor(getResources().getColor(R.color.villizine_text_lightgrey));
                }
                m_txtvStringSize.setText(Integer.toString(nTempSize) + "자 / 최대" + Integer.toString(MAX_STRING_SIZE) + "자");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        setData() ;

        // Contents Spinner 를 설정한다.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.fleamarket_category,
                R.layout.layout_spinner_textview );
        adapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown );
        m_spinnerCategory.setAdapter(adapter);
        // 넘어온 데이터에 따라 Contents Spinner 를 설정한다.
        if(!m_fleaMarketInfoForInsert.strCategoryCode.contentEquals("") ||
           m_fleaMarketInfoForInsert.strCategoryCode != null) {
            String[] arrCategory = getResources().getStringArray( R.array.fleamarket_category );
            // getCategoryIndex maps the stored code to a position in the same string array the
            // adapter was built from, so the array order and the adapter must stay aligned.
            m_spinnerCategory.setSelection(GlobalVar.FleamarketCategory.getCategoryIndex( m_fleaMarketInfoForInsert.strCategoryCode , arrCategory ) );
        }

        // Pre-fills nickname, email and phone from the logged-in user, overwriting the contact
        // values setData copied in update mode. Each missing value returns early, so the later
        // fields, the price focus, the default charged chip and the three chip click listeners are
        // set only when nickname, id and phone are all non-empty.
        VillizineUserInfo userInfo = g_App.getLoginUserInfo() ;
        if( userInfo == null )
            return ;

        String strTemp = userInfo.strUserNickName ;
        if( strTemp == null || strTemp.contentEquals("") )
            return ;
        m_txtvUserNickName.setText( strTemp );

        strTemp = userInfo.strUserId ;
        if( strTemp == null || strTemp.contentEquals("") )
            return ;
        m_editEmail.setText( strTemp );

        strTemp = userInfo.strUserPhoneNumber ;
        if( strTemp == null || strTemp.contentEquals("") )
            return ;
        m_editPhoneNumber.setText( strTemp );

        m_editPrice.requestFocus();

        // Charged is the default price mode, which keeps the price field editable and lets the
        // insert-mode comma formatter run.
        m_chipCharged.setChecked(true);
        m_chipCharged.setOnClickListener(m_onClickListener);
        m_chipFree.setOnClickListener(m_onClickListener);
        m_chipOffer.setOnClickListener(m_onClickListener);
    }

    /**
     * Reads the edit mode, the row being edited and its image list from the intent. With a row
     * item the info object and form are filled from it; without one the form stays empty and only
     * the price comma formatter is attached, so that formatter exists only for new posts.
     */
    private void setData() {
        Intent intent = getIntent() ;
        VillizineFleaMarketListRowItem rowItem = null ;
        ArrayList<VillizineImageInfo> arrImageInfos = null ;

        if( intent != null ) {
            Bundle extras = intent.getExtras() ;

            if( extras != null ) {
                // getInt returns 0 when REQUEST_CODE is absent, which matches neither mode
                // constant; only a missing extras bundle defaults to insert.
                m_nEditMode = extras.getInt("REQUEST_CODE") ;
            }
            else
                m_nEditMode = EDIT_MODE_INSERT ;

            if( extras != null ) {
                rowItem = extras.getParcelable("FLEAMARKET_ROWITEM");
            }

            arrImageInfos = intent.getParcelableArrayListExtra("ARR_IMAGEURLS") ;
        }

        if( rowItem != null ) {
            m_fleaMarketInfoForInsert.strPostId = rowItem.getPostId();
            m_fleaMarketInfoForInsert.strPhoneNumber = rowItem.getPhoneNumber() ;
            m_fleaMarketInfoForInsert.strEmail = rowItem.getEmail() ;
            m_fleaMarketInfoForInsert.strPrice = rowItem.getPrice() ;
            m_fleaMarketInfoForInsert.strCategoryCode = rowItem.getCategoryCode() ;
            m_fleaMarketInfoForInsert.strAddress = rowItem.getAddress() ;
            m_fleaMarketInfoForInsert.strZipCode = rowItem.getZipCode();
            // zipCodeInfo is seeded from the stored address and post code so getFleaMarketInfo
            // accepts the area without a new search.
            m_fleaMarketInfoForInsert.zipCodeInfo.setAddress(m_fleaMarketInfoForInsert.strAddress);
            m_fleaMarketInfoForInsert.zipCodeInfo.setPostCode(m_fleaMarketInfoForInsert.strZipCode);
            m_fleaMarketInfoForInsert.strSubject = rowItem.getSubject() ;
            m_fleaMarketInfoForInsert.strContents = rowItem.getContents() ;
            m_fleaMarketInfoForInsert.strImageThumb = rowItem.getThumbImageUrl() ;

            // The removal list starts with the current thumbnail URL, and onSelectedListItemClick
            // appends server images the user removes; updateData sends it as RemoveImages.
            m_strRemoveImageFileUrls = m_fleaMarketInfoForInsert.strImageThumb ;

            m_editPhoneNumber.setText( m_fleaMarketInfoForInsert.strPhoneNumber );
            m_editEmail.setText( m_fleaMarketInfoForInsert.strEmail );
            m_editPrice.setText( m_fleaMarketInfoForInsert.strPrice );
            m_txtvAddress.setText( m_fleaMarketInfoForInsert.strAddress );
            m_editSubject.setText( m_fleaMarketInfoForInsert.strSubject );
            m_editContents.setText( m_fleaMarketInfoForInsert.strContents );

            // The image list is emptied first so nothing stale remains; a non-empty incoming list
            // then replaces it and the preview is drawn from slot 0.
            if( m_fleaMarketInfoForInsert.arrImageInfos == null )
                m_fleaMarketInfoForInsert.arrImageInfos = new ArrayList<>() ;
            else
                m_fleaMarketInfoForInsert.arrImageInfos.clear();

            if( arrImageInfos != null && arrImageInfos.size() > 0 ) {
                m_fleaMarketInfoForInsert.arrImageInfos = arrImageInfos ;

                m_imagePickerManagerEx.refreshSelectedPreviewListItem( m_lyPreview, m_fleaMarketInfoForInsert.arrImageInfos, 0 );
            }
        }
        else {
            // 판매가격 입력 시 천 단위 콤마 표시
            m_editPrice.addTextChangedListener(new TextWatcher() {
                // Groups digits by thousands, e.g. 1500000 becomes "1,500,000".
                private DecimalFormat decimalFormat = new DecimalFormat("#,###");
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Formatting runs only in charged mode, since free and offer modes place fixed
                    // text in the field.
                    if (m_chipCharged.isChecked()) {
                        // The watcher detaches before setText, which would otherwise call
                        // afterTextChanged again recursively, and reattaches at the end even when
                        // parsing fails.
                        m_editPrice.removeTextChangedListener(this);
                        try {
                            String strNumber = s.toString();
                            if(strNumber.contains(","))     //,들어갔나 안들어갔나
                            {
                                strNumber = strNumber.replaceAll(",","");
                            }
                            // Example: typing a digit after "12,345" gives "12,3456"; commas are
                            // stripped to 123456, formatted to "123,456" and the cursor moves to
                            // the end. An empty field or non-digit text throws
                            // NumberFormatException, which is caught and leaves the text as typed.
                            Long aLong = Long.parseLong(strNumber);
                            String outResult = decimalFormat.format(aLong);
                            m_editPrice.setText(outResult);
                            m_editPrice.setSelection(outResult.length());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        m_editPrice.addTextChangedListener(this);
                    }
                }
            });
        }
    }

    /**
     * One listener serves the camera, album, address search, complete, header left button and the
     * three price chips, dispatching on view id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch( view.getId() ) {
                case R.id.ly_camera:
                   // Below API 33 the camera also needs album write permission, from API 33 only
                   // the camera. The photo action starts here only when StartChkPermission returns
                   // true; the REQ_UEST_CAMERA result is otherwise handled in
                   // onRequestPermissionsResult.
                   m_PermissionChk.m_arrPermissTempList = new ArrayList<String>() ;
                    if( Build.VERSION_CODES.TIRAMISU > Build.VERSION.SDK_INT ) {
                        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_CAMERA);
                        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_WRITE_ALBUM);
                        if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_UEST_CAMERA))
                            m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
                    }
                    else {
                        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_CAMERA);
                        if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_UEST_CAMERA))
                            m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
                    }
                    break ;
                case R.id.ly_album:
                    // Below API 33 the album permission is checked, from API 33 the media-images
                    // permission; either way the picker receives the current image list and a
                    // limit of 5.
                    m_PermissionChk.m_arrPermissTempList = new ArrayList<String>() ;
                    if( Build.VERSION_CODES.TIRAMISU > Build.VERSION.SDK_INT ) {
                        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_ALBUM);

                        if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_EXTERNAL_STORAGE))
                            m_imagePickerManagerEx.doTakeAlbumAction(m_fleaMarketInfoForInsert.arrImageInfos, 5);
                    }
                    else {
                        m_PermissionChk.addPermissionTempList(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES);

                        if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_MEDIA_IMAGES))
                            m_imagePickerManagerEx.doTakeAlbumAction(m_fleaMarketInfoForInsert.arrImageInfos, 5);
                    }

                    break ;
                case R.id.btn_searchaddress:
                    searchZipCode() ;
                    break ;
                case R.id.btn_etc2:
                case R.id.btn_complete:
                    // Validation fills m_fleaMarketInfoForInsert first; an empty or null post id
                    // then means a new post, otherwise the existing post is updated after
                    // confirmation.
                    if( !getFleaMarketInfo() )
                        return ;
                    if( m_fleaMarketInfoForInsert.strPostId == null || m_fleaMarketInfoForInsert.strPostId.contentEquals("") ) {
                        AlertDialog.Builder alert = new AlertDialog.Builder( VillizineFleaMarketEdit.this, R.style.custom_alert );
                        alert.setTitle("새글 등록")
                                .setMessage("벼룩시장은 등록한 후에 삭제가 불가능합니다.\n이대로 등록하시겠습니까?")
                                .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // With no user info the post is registered directly; a
                                        // user level of "3" is first asked about push
                                        // notification, and any other level registers with the
                                        // push kind left at its default "0".
                                        VillizineUserInfo userInfo = g_App.getLoginUserInfo();

                                        if ( userInfo == null  ) {
                                            regist();
                                            return;
                                        }

                                        if (userInfo.strUserLevel.equals("3"))  {
                                           askPushSend();
                                        }
                                        else {
                                            regist();
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null)
                                .show();
                    }
                    else {
                        AlertDialog.Builder alert = new AlertDialog.Builder( VillizineFleaMarketEdit.this, R.style.custom_alert );
                        alert.setTitle("글 수정하기")
                                .setMessage("수정한 글로 저장하시겠어요?")
                                .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        update() ;
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null)
                                .show();
                    }
                    break ;
                case R.id.btn_left:
                    cancelWrite();
                    break;
                // 무료나눔, 거래가능, 가격제안
                case R.id.chip_charged:
                    // Going back to charged clears the fixed label before re-enabling the field,
                    // so the formatter starts from an empty value.
                    m_editPrice.setText("");
                    m_chipCharged.setChecked(true);
                    m_chipFree.setChecked(false);
                    m_chipOffer.setChecked(false);
                    setUseableEditText(m_editPrice, true);
                    break;
                case R.id.chip_free:
                    // Free and offer put a fixed label into the price field and disable it; that
                    // label passes the required-price check and is sent as the price, and the
                    // comma formatter skips it because charged is no longer checked.
                    m_chipFree.setChecked(true);
                    m_chipCharged.setChecked(false);
                    m_chipOffer.setChecked(false);
                    m_editPrice.setText("무료 나눔");
                    setUseableEditText(m_editPrice, false);

                    break;
                case R.id.chip_offer:
                    m_chipOffer.setChecked(true);
                    m_chipCharged.setChecked(false);
                    m_chipFree.setChecked(false);
                    m_editPrice.setText("가격 제안");
                    setUseableEditText(m_editPrice, false);
                    break;
            }
        }
    };

    /**
     * Styles a header button as bold grey 14sp text on a transparent background and routes its
     * click to m_onClickListener.
     */
    private void setButtonAttribute( Button btn ) {
        if( btn == null )
            return ;
        btn.setBackgroundResource( android.R.color.transparent );
        btn.setTextColor( Color.parseColor("#666666") );
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btn.setTypeface( Typeface.SANS_SERIF, Typeface.BOLD );
        btn.setOnClickListener( m_onClickListener );
        btn.setGravity( Gravity.CENTER_VERTICAL | Gravity.RIGHT );
    }

    /**
     * All four flags change together so a disabled field can neither be tapped nor take focus.
     */
    private void setUseableEditText(EditText edt, boolean use) {
        edt.setClickable(use);
        edt.setEnabled(use);
        edt.setFocusable(use);
        edt.setFocusableInTouchMode(use);
    }

    // 새 글 등록 시 푸시 알림 여부를 선택한다.
    private void askPushSend() {
        // The code list and label list are parallel: index 0 maps to "1" and index 1 to "0".
        // ListSelectPushKindItem holds the chosen index, starting at 0 to match the preselected
        // row; picking the second row stores 1, so confirm sets the push kind to "0" before
        // calling regist. Cancel registers nothing.
        List<String> ListNewPostPushKindCode = new ArrayList() ;
        ListNewPostPushKindCode.add("1");
        ListNewPostPushKindCode.add("0");

        List<String> ListPushKind = new ArrayList<String>() ;
        ListPushKind.add("우리 아파트 주민에게 알림");
        ListPushKind.add("알림없음");

        CharSequence[] css = (CharSequence[])ListPushKind.toArray(new String[ListPushKind.size()]);
        List ListSelectPushKindItem = new ArrayList();
        ListSelectPushKindItem.add(0);

        AlertDialog.Builder builder = new AlertDialog.Builder( VillizineFleaMarketEdit.this, R.style.custom_alert );
        builder.setTitle("알림설정");
        builder.setSingleChoiceItems(css, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ListSelectPushKindItem.clear();
                ListSelectPushKindItem.add(i);
            }
        });
        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                m_strNewPostPushKind = ListNewPostPushKindCode.get((int)ListSelectPushKindItem.get(0));
                regist();
            }
        });
        builder.setNegativeButton("취소",null);
        builder.show();
    }

    /**
     * Resumes the camera or album action once the permissions for the request code are granted;
     * otherwise calls NaverAskPermission with a label for the permission group.
     */
    @Override
    public void onRequestPermissionsResult(int nRequestCode, String[] arrPermissions, int[] grantResults) {

        if( nRequestCode == m_PermissionChk.REQ_UEST_CAMERA ) {
            if( Build.VERSION_CODES.TIRAMISU > Build.VERSION.SDK_INT ) {
                // Below API 33 both camera and write permissions are checked through
                // isCheckPermission rather than only the first grant result.
                if (grantResults.length > 0 && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_CAMERA) && m_PermissionChk.isCheckPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM))
                    m_strCurrentPhotoPath = m_imagePickerManagerEx.doTakePhotoAction();
                else {
                    if (!m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_CAMERA))
                        m_PermissionChk.NaverAskPermission("카메라, 저장공간");
                    else if (!m_PermissionChk.AllChkPermission(m_PermissionChk.PERMISSION_WRITE_ALBUM))
                        m_PermissionChk.NaverAskPermission("카메라, 저장공간");
                    return;
                }
            }
            else {
                // From API 33 only the first grant result is checked, and the plain picker manager
                // takes the photo.
                if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    m_strCurrentPhotoPath = m_imagePickerManager.doTakePhotoAction();
                else {
                    m_PermissionChk.NaverAskPermission("사진 및 동영상") ;
                    return;
                }
            }
        }
        else if( nRequestCode == m_PermissionChk.REQ_READ_EXTERNAL_STORAGE ) {
            if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                m_imagePickerManagerEx.doTakeAlbumAction( m_fleaMarketInfoForInsert.arrImageInfos, 5 );
            else {
                // When getDisLikeRecord reports a stored record for the permission, the denial is
                // dropped silently; otherwise NaverAskPermission is called.
                if( m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_ALBUM) )
                    return ;
                m_PermissionChk.NaverAskPermission("저장공간" ) ;
                return ;
            }
        }
        else if( nRequestCode == m_PermissionChk.REQ_READ_MEDIA_IMAGES ) {
            if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                m_imagePickerManagerEx.doTakeAlbumAction( m_fleaMarketInfoForInsert.arrImageInfos, 5 );
            else {
                if( m_PermissionChk.getDisLikeRecord(m_PermissionChk.PERMISSION_READ_MEDIA_IMAGES) )
                    return ;
                m_PermissionChk.NaverAskPermission("사진 및 동영상") ;
                return ;
            }
        }
    }

    // Zipcode 창 검색을 진행한다.
    private void searchZipCode() {
        // The chosen address comes back in onActivityResult under SEARCH_ZIPCODE as the
        // "ZIPCODE_ROWITEM" extra.
        Intent intent = new Intent( this, KakaoZipCodeList.class );
        startActivityForResult(intent, SEARCH_ZIPCODE );
    }

    // 글쓰기 취소
    private void cancelWrite() {
        // Confirming deletes the temporary image copies through FileUtility and finishes without
        // setting a result; the back key and the header left button both route here.
        AlertDialog.Builder alert = new AlertDialog.Builder( this, R.style.custom_alert );
        alert.setTitle( "글쓰기 취소" )
                .setMessage("글쓰기를 취소하시겠습니까?" )
                .setPositiveButton( R.string.positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialogInterface, int i ) {
                        FileUtility.DeleteTempFile(m_context) ;
                        finish();
                    }
                })
                .setNegativeButton( R.string.negative_button, null )
                .show();
    }

    // back 버턴 누를시 글쓰기 취소 다이얼로그.
    @Override
    public void onBackPressed( ) {
        // Replaces default back handling so leaving goes through the confirmation dialog.
        cancelWrite();
    }

    // 등록
    private void regist() {
        // Registers a new post: with images, the selected files are copied and uploaded and the
        // upload handler chains to insertData; without images insertData runs directly.
        if( m_bLockRequest )
            return ;

        if( !g_App.isLogin() )
            return ;

        // The lock is taken before copying files so a repeated confirm is ignored while the copy
        // runs.
        startService();

        if( m_fleaMarketInfoForInsert.arrImageInfos.size() > 0 ) {
            ArrayList<String> arrCopySelectedImageItems = FileUtility.copySelectLocalFile( m_context, m_fleaMarketInfoForInsert.arrImageInfos) ;
            // Every selected image must copy: a null result or a count mismatch, e.g. 3 selected
            // but 2 copied, shows an error dialog, deletes the temp files and releases the lock.
            if( arrCopySelectedImageItems == null || m_fleaMarketInfoForInsert.arrImageInfos.size() != arrCopySelectedImageItems.size() ) {
                AlertDialog.Builder alert = new AlertDialog.Builder( m_context, R.style.custom_alert );
                alert .setMessage("이미지 업로드 처리 중 오류가 발생했습니다.")
                        .setPositiveButton( R.string.confirm, null )
                        .show();
                FileUtility.DeleteTempFile(m_context) ;
                endService();
                return ;
            }
            saveDataWithImage( arrCopySelectedImageItems ) ;
        }
        else {
            // insertData calls startService again, which only re-shows the dialog and re-sets the
            // flag.
            insertData() ;
        }
    }

    /**
     * Validates the form in screen order and copies values into m_fleaMarketInfoForInsert,
     * returning false at the first failure. Price, area, subject and contents are required and
     * trimmed; phone and email overwrite stored values only when non-empty, so blank fields keep
     * what setData or an earlier call stored. Phone and email may already be stored when a later
     * check fails.
     */
    private boolean getFleaMarketInfo() {
        if( m_editPrice == null || m_editPrice.getText() == null )
            return false ;

        String strTemp = m_editPrice.getText().toString() ;
        if( strTemp == null) {
            return false ;
        }
        strTemp = strTemp.trim() ;
        if( strTemp.contentEquals("")) {
            showToast("판매가격을 입력해주세요.") ;
            m_editPrice.requestFocus();
            return false ;
        }
        String strPrice = strTemp ;

        // The area comes from zipCodeInfo, not from the address text view, so a search result or
        // the row item's seeded address is required.
        if( m_fleaMarketInfoForInsert.zipCodeInfo == null ) {
            showToast("지역을 선택해주세요.") ;
            return false ;
        }

        VillizineZipCodeRowItem selectedItem = m_fleaMarketInfoForInsert.zipCodeInfo ;
        if( selectedItem.getAddress() == null || selectedItem.getAddress().contentEquals("") ) {
            showToast("지역을 선택해주세요.") ;
            return false ;
        }

        if( m_editSubject == null || m_editSubject.getText() == null )
            return false ;
        strTemp = m_editSubject.getText().toString() ;
        if( strTemp == null) {
            return false ;
        }
        strTemp = strTemp.trim() ;
        if( strTemp.contentEquals("")) {
            showToast("제목을 입력해주세요.") ;
            m_editSubject.requestFocus();
            return false ;
        }
        // A pipe character is rejected in the subject; the contents are not checked for it.
        if( strTemp.contains("|")) {
            showToast("제목에 특수문자(\"|\")는 입력하실 수 없습니다.") ;
            m_editSubject.requestFocus();
            return false ;
        }
        String strSubject = strTemp ;

        if( m_editContents == null || m_editContents.getText() == null )
            return false ;
        strTemp = m_editContents.getText().toString() ;
        if( strTemp == null) {
            return false ;
        }
        strTemp = strTemp.trim() ;
        if( strTemp.contentEquals("")) {
            showToast("내용을 입력해주세요.") ;
            m_editContents.requestFocus();
            return false ;
        }
        String strContents = strTemp ;

        if( m_editPhoneNumber == null || m_editPhoneNumber.getText() == null )
            return false ;
        strTemp = m_editPhoneNumber.getText().toString().trim() ;
        if( strTemp != null && !strTemp.contentEquals("")) {
            m_fleaMarketInfoForInsert.strPhoneNumber = strTemp ;
        }

        if( m_editEmail == null || m_editEmail.getText() == null )
            return false ;
        strTemp = m_editEmail.getText().toString().trim() ;
        if( strTemp != null && !strTemp.contentEquals("")) {
            m_fleaMarketInfoForInsert.strEmail = strTemp ;
        }

        // 판매가격
        m_fleaMarketInfoForInsert.strPrice = strPrice ;

        // The spinner label is mapped back to a code through the same string array; an unmapped
        // label fails validation, while a null or empty label leaves the previous code in place.
        strTemp = (String)m_spinnerCategory.getSelectedItem() ;
        if( strTemp != null && !strTemp.contentEquals("")) {
            String[] arrCategory = getResources().getStringArray(R.array.fleamarket_category);
            if( arrCategory == null )
                return false ;
            strTemp = GlobalVar.FleamarketCategory.getCode(strTemp, arrCategory);
            if( strTemp == null || strTemp.contentEquals("") )
                return false ;
            m_fleaMarketInfoForInsert.strCategoryCode = strTemp ;
        }

        m_fleaMarketInfoForInsert.strSubject = strSubject ;
        m_fleaMarketInfoForInsert.strContents = strContents ;

        return true ;
    }

    /**
     * Starts a background upload of the copied files, answered in m_handlerImageUploader. The apt
     * code falls back to the PREF_LAST_APTCODE preference when the current one is null, empty or
     * "0", with "1" as that preference's default. An empty list releases the lock and returns
     * without uploading.
     */
    private void saveDataWithImage( ArrayList<String> arrCopySelectedImageItems ) {
        if( arrCopySelectedImageItems == null || arrCopySelectedImageItems.size() <= 0 ) {
            endService();
            return ;
        }
        String strImageUploadURL = g_App.getWAS_ROOT()+"imageupload.jsp" ;

        String curRequestAptCode = g_App.getCurRequestAptCode() ;
        if( curRequestAptCode == null || curRequestAptCode.contentEquals("") || curRequestAptCode.contentEquals("0") )
            curRequestAptCode = m_preference.getValue( "PREF_LAST_APTCODE", "1" ) ;

        VillizineImageUpLoader imageUploader = new VillizineImageUpLoader( m_handlerImageUploader ) ;
        imageUploader.setContext( m_context );
        imageUploader.setStrURL( strImageUploadURL );
        imageUploader.setBuffer("AptCode", curRequestAptCode );
        imageUploader.setBuffer("MenuId","04");
        imageUploader.setImgName( arrCopySelectedImageItems );
        imageUploader.start();
    }

    /**
     * Handles the upload result. Temp copies are deleted first on every outcome. A missing bundle,
     * no network, empty or non-positive counts, empty data or a failure status release the lock;
     * on success it writes URLs into the image list and chains to insertData or updateData, whose
     * own handlers end the wait state.
     */
    Handler m_handlerImageUploader = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FileUtility.DeleteTempFile(m_context) ;

            Bundle bundle = msg.getData() ;
            if( bundle == null ) {
                endService() ;
                return ;
            }

            String strNetWork = bundle.getString("NETWORK") ;
            if( strNetWork != null && strNetWork.contentEquals("NONE")) {
                endService() ;
                showToast( "wifi나 데이터 연결 상태를 확인해주세요." ) ;
                return ;
            }

            String strResult = bundle.getString("RESULT") ;
            if( strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRowCount = bundle.getString("ROW_COUNT") ;
                if( strRowCount == null || strRowCount.contentEquals("") ) {
                    endService() ;
                    return ;
                }
                String strColCount = bundle.getString("COL_COUNT") ;
                if( strColCount == null || strColCount.contentEquals("") ) {
                    endService() ;
                    return ;
                }
                if( Integer.parseInt( strRowCount ) <= 0 ) {
                    endService() ;
                    return ;
                }
                int nColCount = Integer.parseInt( strColCount );
                if( nColCount <= 0 ) {
                    endService() ;
                    return ;
                }
                ArrayList<String> arrData = bundle.getStringArrayList("DATA") ;
                if( arrData == null || arrData.size() <= 0 ) {
                    endService() ;
                    return ;
                }

                // DATA[0] is the status: "0" fails, "1" succeeds, and anything else is shown with
                // the failure toast.
                String strValue = arrData.get(0) ;
                if( strValue.contentEquals("0")) {
                    showToast("등록에 실패하였습니다.(01)");
                    endService();
                }
                else if( strValue.contentEquals("1")) {
                    ArrayList<String> arrImageUrl = new ArrayList<String>() ;
                    // Entries 1 to nColCount-1 hold uploaded file names, each turned into a full
                    // URL for the current apt code and menu id "04"; blank names or URLs are
                    // skipped, so arrImageUrl can be shorter than the upload count.
                    for( int i = 1 ; i < nColCount; i++ ) {
                        String strTempFileName = arrData.get(i) ;
                        if( strTempFileName == null || strTempFileName.contentEquals("") )
                            continue ;

                        String strImageURL = StringUtility.getUploadImageURL( g_App.getCurRequestAptCode(), "04", strTempFileName);
                        if( strImageURL == null || strImageURL.contentEquals("") )
                            continue ;

                        arrImageUrl.add( strImageURL );
                    }

                    // 이미 서버에 있는 이미지는 건너뛰고, 업로드된 URL을 순서대로 채운다.
                    int nIndex = 0 ;
                    // Example: images [server A, local B, local C] with returned URLs u1 and u2
                    // give B=u1 and C=u2, both marked as server images; local images beyond the
                    // returned URLs stay local without a URL.
                    for(int i = 0 ; i < m_fleaMarketInfoForInsert.arrImageInfos.size(); i++) {
                        VillizineImageInfo imageInfo = m_fleaMarketInfoForInsert.arrImageInfos.get( i ) ;
                        if( imageInfo == null )
                            continue ;

                        if( imageInfo.getImageLocationKind() == VillizineImageInfo.IMAGE_SERVER )
                            continue ;

                        if( arrImageUrl.size() <= nIndex )
                            continue ;

                        imageInfo.setImageLocationKind( VillizineImageInfo.IMAGE_SERVER );
                        imageInfo.setImageUrl( arrImageUrl.get( nIndex ));

                        nIndex++ ;
                    }

                    if( m_nEditMode == EDIT_MODE_INSERT )
                        insertData() ;
                    else if( m_nEditMode == EDIT_MODE_UPDATE )
                        updateData() ;
                }
                else {
                    showToast("등록에 실패하였습니다.(01)\n" + strValue);
                    endService();
                }
            }
            else {
                endService() ;
                String strErrMsg = bundle.getString("ERRMSG") ;
                VillizineAlertDialog.showCustomAlertDialog( m_context, (VillizineErrorCode.getDefaultErrorMessage()) + "\n" + strErrMsg );
            }
        }
    };

    /**
     * Posts a new post as "insert_market" with the form values, the area from zipCodeInfo and the
     * chosen push kind; with no user info nothing is sent. Image keys use list position plus one
     * and blank URLs are skipped, so URLs at positions 0 and 2 go out as ImgUrl1 and ImgUrl3 with
     * no ImgUrl2.
     */
    private void insertData() {
        VillizineUserInfo userInfo = g_App.getLoginUserInfo() ;
        if( userInfo == null )
            return ;

        startService();

        HttpEncryptCommThread httpThread = new HttpEncryptCommThread( this, m_handlerInsert );
        httpThread.setStrPostURL( m_strServiceURL );
        httpThread.setBuffer("SID", "insert_market");
        httpThread.setBuffer("AptCode", g_App.getCurRequestAptCode() );
        httpThread.setBuffer("UserId", userInfo.strUserId);
        httpThread.setBuffer("Subject", m_fleaMarketInfoForInsert.strSubject);
        httpThread.setBuffer("Contents", m_fleaMarketInfoForInsert.strContents);
        httpThread.setBuffer("Call", m_fleaMarketInfoForInsert.strPhoneNumber);
        httpThread.setBuffer("Email", m_fleaMarketInfoForInsert.strEmail);
        httpThread.setBuffer("Price", m_fleaMarketInfoForInsert.strPrice);
        httpThread.setBuffer("SalesZipcode", m_fleaMarketInfoForInsert.zipCodeInfo.getPostCode()) ;
        httpThread.setBuffer("SalesArea", m_fleaMarketInfoForInsert.zipCodeInfo.getAddress()) ;
        httpThread.setBuffer("Category", m_fleaMarketInfoForInsert.strCategoryCode);

        for(int i = 0; i < m_fleaMarketInfoForInsert.arrImageInfos.size(); i++ ) {
            VillizineImageInfo imageInfo = m_fleaMarketInfoForInsert.arrImageInfos.get( i ) ;
            if( imageInfo == null )
                continue ;

            String strImageUrl = imageInfo.getImageUrl() ;
            if( strImageUrl == null || strImageUrl.contentEquals("") )
                continue ;

            httpThread.setBuffer("ImgUrl" + Integer.toString(i + 1), strImageUrl);
        }

        // 푸시 알림 종류
        httpThread.setBuffer("NewPostPushKind",m_strNewPostPushKind);

        httpThread.start() ;
    }

    /**
     * endService runs first so the wait dialog closes on every outcome. Only status "1" sets
     * RESULT_OK and finishes; "0" or any other status shows a toast and keeps the form for another
     * try, and a non-SUCCESS result shows ERRMSG under the default error message.
     */
    Handler m_handlerInsert = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            endService() ;

            Bundle bundle = msg.getData() ;
            if( bundle == null ) {
                return ;
            }

            String strNetWork = bundle.getString("NETWORK") ;
            if( strNetWork != null && strNetWork.contentEquals("NONE")) {
                showToast( "wifi나 데이터 연결 상태를 확인해주세요." ) ;
                return ;
            }

            String strResult = bundle.getString("RESULT") ;
            if( strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRowCount = bundle.getString("ROW_COUNT") ;
                if( strRowCount == null || strRowCount.contentEquals("") )
                    return ;
                String strColCount = bundle.getString("COL_COUNT") ;
                if( strColCount == null || strColCount.contentEquals("") )
                    return ;
                // Empty or non-positive counts return silently with no message.
                if( Integer.parseInt( strRowCount ) <= 0 )
                    return ;
                if( Integer.parseInt( strColCount ) <= 0 )
                    return ;
                ArrayList<String> arrData = bundle.getStringArrayList("DATA") ;
                if( arrData == null || arrData.size() <= 0 )
                    return ;

                String strValue = arrData.get(0) ;
                if( strValue.contentEquals("0")) {
                    showToast("새글 등록에 실패하였습니다.(02)");
                }
                else if( strValue.contentEquals("1")) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                else {
                    showToast("새글 등록에 실패하였습니다.(02)\n" + strValue);
                }
            }
            else {
                String strErrMsg = bundle.getString("ERRMSG") ;
                VillizineAlertDialog.showCustomAlertDialog( m_context, (VillizineErrorCode.getDefaultErrorMessage()) + "\n" + strErrMsg );
            }
        }
    };

    /**
     * Updates an existing post. A null or empty copy result sends the update with the URLs already
     * in the list; otherwise the copies are uploaded first and the upload handler calls updateData
     * in update mode. The lock is not taken here before copying, unlike regist.
     */
    private void update() {
        if( m_bLockRequest )
            return ;

        if( !g_App.isLogin() )
            return ;

        if( m_fleaMarketInfoForInsert.arrImageInfos.size() > 0 ) {
            ArrayList<String> arrCopySelectedImageItems = FileUtility.copySelectLocalFile( m_context, m_fleaMarketInfoForInsert.arrImageInfos) ;
            if( arrCopySelectedImageItems == null || arrCopySelectedImageItems.size() == 0 ) {
                updateData() ;
            }
            else {
                saveDataWithImage( arrCopySelectedImageItems ) ;
            }
        }
        else
            updateData() ;
    }
    /**
     * Sends the same fields as insertData plus PostId and RemoveImages, without a push kind;
     * RemoveImages carries the list built by setData and onSelectedListItemClick.
     */
    private void updateData() {
        VillizineUserInfo userInfo = g_App.getLoginUserInfo() ;
        if( userInfo == null )
            return ;

        startService();

        HttpEncryptCommThread httpThread = new HttpEncryptCommThread( this, m_handlerUpdate );
        httpThread.setStrPostURL( m_strServiceURL );
        httpThread.setBuffer("SID", "update_market");
        httpThread.setBuffer("PostId", m_fleaMarketInfoForInsert.strPostId);
        httpThread.setBuffer("AptCode", g_App.getCurRequestAptCode() );
        httpThread.setBuffer("UserId", userInfo.strUserId);
        httpThread.setBuffer("Subject", m_fleaMarketInfoForInsert.strSubject);
        httpThread.setBuffer("Contents", m_fleaMarketInfoForInsert.strContents);
        httpThread.setBuffer("Call", m_fleaMarketInfoForInsert.strPhoneNumber);
        httpThread.setBuffer("Email", m_fleaMarketInfoForInsert.strEmail);
        httpThread.setBuffer("Price", m_fleaMarketInfoForInsert.strPrice);
        httpThread.setBuffer("SalesZipcode", m_fleaMarketInfoForInsert.zipCodeInfo.getPostCode()) ;
        httpThread.setBuffer("SalesArea", m_fleaMarketInfoForInsert.zipCodeInfo.getAddress()) ;
        httpThread.setBuffer("Category", m_fleaMarketInfoForInsert.strCategoryCode);
        httpThread.setBuffer("RemoveImages", m_strRemoveImageFileUrls );

        for(int i = 0; i < m_fleaMarketInfoForInsert.arrImageInfos.size(); i++ ) {
            VillizineImageInfo imageInfo = m_fleaMarketInfoForInsert.arrImageInfos.get( i ) ;
            if( imageInfo == null )
                continue ;

            String strImageUrl = imageInfo.getImageUrl() ;
            if( strImageUrl == null || strImageUrl.contentEquals("") )
                continue ;

            httpThread.setBuffer("ImgUrl" + Integer.toString(i + 1), strImageUrl);
        }

        httpThread.start() ;
    }

    /**
     * On status "1" a confirmation dialog is shown, and RESULT_OK and finish happen only when the
     * user taps confirm; other statuses keep the form open.
     */
    Handler m_handlerUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            endService() ;

            Bundle bundle = msg.getData() ;
            if( bundle == null ) {
                return ;
            }

            String strNetWork = bundle.getString("NETWORK") ;
            if( strNetWork != null && strNetWork.contentEquals("NONE")) {
                showToast( "wifi나 데이터 연결 상태를 확인해주세요." ) ;
                return ;
            }

            String strResult = bundle.getString("RESULT") ;
            if( strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRowCount = bundle.getString("ROW_COUNT") ;
                if( strRowCount == null || strRowCount.contentEquals("") )
                    return ;
                String strColCount = bundle.getString("COL_COUNT") ;
                if( strColCount == null || strColCount.contentEquals("") )
                    return ;
                if( Integer.parseInt( strRowCount ) <= 0 )
                    return ;
                if( Integer.parseInt( strColCount ) <= 0 )
                    return ;
                ArrayList<String> arrData = bundle.getStringArrayList("DATA") ;
                if( arrData == null || arrData.size() <= 0 )
                    return ;

                String strValue = arrData.get(0) ;
                if( strValue.contentEquals("0")) {
                    showToast("수정에 실패하였습니다.");
                }
                else if( strValue.contentEquals("1")) {

                    AlertDialog.Builder alert = new AlertDialog.Builder( VillizineFleaMarketEdit.this, R.style.custom_alert );
                    alert.setMessage("수정되었습니다.")
                            .setPositiveButton( R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    setResult( Activity.RESULT_OK );
                                    finish();
                                }
                            })
                            .show();
                }
                else {
                    showToast("수정에 실패하였습니다.\n" + strValue);
                }
            }
            else {
                String strErrMsg = bundle.getString("ERRMSG") ;
                VillizineAlertDialog.showCustomAlertDialog( m_context, (VillizineErrorCode.getDefaultErrorMessage()) + "\n" + strErrMsg );
            }
        }
    };

    /**
     * Shows the wait dialog and takes the request lock; endService reverses both. Calls do not
     * nest, so a single endService releases the lock however many startService calls came before.
     */
    @Override
    protected void startService() {
        showWaitDialog(true, "", "");
        m_bLockRequest = true ;
    }

    @Override
    protected void endService() {
        showWaitDialog(false, "", "");
        m_bLockRequest = false ;
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_fleamarket_edit;
    }

    /**
     * Saves the image list, pending camera path and selected area so they survive recreation, such
     * as when the camera app runs in front.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList( SELECTEDITEM_STORAGE_KEY, m_fleaMarketInfoForInsert.arrImageInfos );
        outState.putString( CURRENT_PHOTO_PATH, m_strCurrentPhotoPath );
        outState.putParcelable( SELECTED_ZIPCODE_STORAGE_KEY, m_fleaMarketInfoForInsert.zipCodeInfo );
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onStart and replaces the image list, camera path and area that setData loaded,
     * then redraws the preview from slot 0.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        m_fleaMarketInfoForInsert.arrImageInfos = savedInstanceState.getParcelableArrayList( SELECTEDITEM_STORAGE_KEY );
        m_imagePickerManagerEx.refreshSelectedPreviewListItem( m_lyPreview, m_fleaMarketInfoForInsert.arrImageInfos, 0 );
        m_strCurrentPhotoPath = savedInstanceState.getString( CURRENT_PHOTO_PATH );
        m_fleaMarketInfoForInsert.zipCodeInfo = savedInstanceState.getParcelable( SELECTED_ZIPCODE_STORAGE_KEY );
    }

    /**
     * Bundle key for the pending camera path.
     */
    private static final String CURRENT_PHOTO_PATH = "CURRENT_PHOTO_PATH" ;
    /**
     * Launches the system camera to write directly into a new file, with a toast when no app
     * handles ACTION_IMAGE_CAPTURE. If the file cannot be created the path is cleared and the
     * camera does not start; otherwise onActivityResult receives PICK_FROM_CAMERA and reads the
     * path set by createImageFile.
     */
    private void doTakePhotoAction() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if( !isIntentAvailable( this, MediaStore.ACTION_IMAGE_CAPTURE )) {
            showToast( "촬영할 수 있는 어플이 없습니다." ) ;
            return ;
        }

        File photoFile = null ;
        try{
            photoFile = createImageFile();
        }
        catch( IOException ex ) {
            ex.printStackTrace();
            m_strCurrentPhotoPath = null ;
        }

        if( photoFile != null ) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult( intent, VillizineImagePickerManagerEx.PICK_FROM_CAMERA );
        }
    }

    /**
     * Opens the in-app picker with the plain path list, answered under PICK_FROM_ALBUM with a
     * "SELECTED_PICKERITEMS" list.
     */
    private void doTakeAlbumAction() {
        Intent intent = new Intent( this, VillizineImagePickerActivity.class );
        intent.putExtra( "SELECTED_PICKERITEMS", m_arrSelectedImageItems );
        startActivityForResult(intent, VillizineImagePickerManagerEx.PICK_FROM_ALBUM );
    }

    /**
     * True when at least one activity resolves the action under MATCH_DEFAULT_ONLY, the flag that
     * implicit startActivity uses; false without a PackageManager.
     */
    public static boolean isIntentAvailable( Context context, String action ) {
        final PackageManager packageManager = context.getPackageManager();
        if( packageManager == null )
            return false ;

        final Intent intent = new Intent(action);
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0 ;
    }

    /**
     * The name is IMG_ plus a second-resolution timestamp and an underscore; createTempFile
     * appends a unique part and .jpg, so two shots in the same second do not collide. A null album
     * directory makes createTempFile use the default temporary directory. The absolute path is
     * stored as a side effect.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_" ;

        File albumF = getAlbumDir() ;
        File imageF = File.createTempFile( imageFileName, JPEG_FILE_SUFFIX, albumF );
        m_strCurrentPhotoPath = imageF.getAbsolutePath();
        return imageF ;
    }

    /**
     * Uses a subfolder of the public Pictures directory named after the app. mkdirs also returns
     * false when the folder already exists, so null comes back only when the folder is still
     * missing after the attempt; unmounted storage logs and returns null.
     */
    public File getAlbumDir() {
        File storageDir = null ;
        if( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ) {
            storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getAlbumName());
            if( !storageDir.mkdirs() ) {
                if( !storageDir.exists() ) {
                    Log.d(TAG, "failed to create directory");
                    return null;
                }
            }
        }
        else {
            Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }
        return storageDir ;
    }

    private String getAlbumName() {
        return getString(R.string.app_name);
    }

    /**
     * Broadcasts a media scan for the captured file so galleries list it; m_strCurrentPhotoPath
     * must be non-null here.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File imageFile = new File(m_strCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(imageFile);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for all three request codes.
        if( resultCode != RESULT_OK )
            return ;

        switch( requestCode ) {
            case VillizineImagePickerManagerEx.PICK_FROM_CAMERA:
                Log.d( TAG, "PICK_FROM_CAMERA");
                if( m_strCurrentPhotoPath == null )
                    return ;

                m_imagePickerManagerEx.galleryAddPic(m_strCurrentPhotoPath);
                // The path is copied into a final local for the dialog callback and cleared so a
                // later result cannot reuse it.
                final String strImageUri = m_strCurrentPhotoPath ;
                m_strCurrentPhotoPath = null ;

                // At five images the user may overwrite the last slot, index size-1 or 4;
                // otherwise the photo is appended at index size, so a list of 2 gains slot 2. The
                // manager's returned list replaces the field.
                if( m_fleaMarketInfoForInsert.arrImageInfos.size() == 5 ) {
                    new AlertDialog.Builder( this )
                            .setTitle( "덮어쓰기" )
                            .setMessage( "5장의 이미지가 이미 선택되어 있습니다.\n 덮어쓰시겠습니까?" )
                            .setPositiveButton( "예", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick( DialogInterface dialogInterface, int i ) {
                                    m_fleaMarketInfoForInsert.arrImageInfos =  m_imagePickerManagerEx.addSelectedPreviewListItem( m_lyPreview, m_fleaMarketInfoForInsert.arrImageInfos, strImageUri, VillizineImageInfo.IMAGE_LOCAL, m_fleaMarketInfoForInsert.arrImageInfos.size() - 1, true );
                                }
                            } )
                            .setNegativeButton( "취소", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick( DialogInterface dialogInterface, int i ) {
                                }
                            } )
                            .show();
                    return ;
                }

                m_fleaMarketInfoForInsert.arrImageInfos =  m_imagePickerManagerEx.addSelectedPreviewListItem( m_lyPreview, m_fleaMarketInfoForInsert.arrImageInfos, strImageUri, VillizineImageInfo.IMAGE_LOCAL, m_fleaMarketInfoForInsert.arrImageInfos.size(), false );
                break;
            case VillizineImagePickerManagerEx.PICK_FROM_ALBUM:
                Log.d( TAG, "PICK_FROM_ALBUM");
                // The picker returns the full selection, which replaces the list; a null extra
                // leaves the list null and the preview as it was.
                m_fleaMarketInfoForInsert.arrImageInfos = data.getParcelableArrayListExtra( "SELECTED_PICKERITEMS" );
                if( m_fleaMarketInfoForInsert.arrImageInfos != null )
                    m_imagePickerManagerEx.refreshSelectedPreviewListItem( m_lyPreview, m_fleaMarketInfoForInsert.arrImageInfos, 0 );
                break;
            case SEARCH_ZIPCODE:
                if( data == null )
                    return ;

                // The chosen row replaces zipCodeInfo only when its address is non-empty, keeping
                // the text view and the validated value in step.
                VillizineZipCodeRowItem selectedItem = data.getExtras().getParcelable( "ZIPCODE_ROWITEM" );
                if( selectedItem == null )
                    return ;

                String strAddress = selectedItem.getAddress() ;
                if( strAddress == null || strAddress.contentEquals("") )
                    return ;

                m_txtvAddress.setText( strAddress);
                m_fleaMarketInfoForInsert.zipCodeInfo = selectedItem ;
                break;
        }
    }

    /**
     * Removes the slot whose index is stored as the tapped view's content description, e.g. "2"
     * removes the third image; only 0 to 4 are accepted. A removed server image has a backslash, a
     * pipe and its URL appended to m_strRemoveImageFileUrls for the update request; local images
     * are just dropped. The preview is redrawn from that index onward.
     */
    public void onSelectedListItemClick( View view ) {
        if( view == null )
            return ;

        String strPosition = view.getContentDescription().toString() ;
        if( strPosition == null || strPosition.contentEquals("") )
            return ;

        int nPosition = Integer.parseInt( strPosition );
        if( nPosition < 0 || 5 <= nPosition )
            return ;

        // 업로드가 성공된 이미지를 삭제할때 추가한다.
        VillizineImageInfo imageInfo = m_fleaMarketInfoForInsert.arrImageInfos.get( nPosition ) ;
        if( imageInfo != null && imageInfo.getImageLocationKind() == VillizineImageInfo.IMAGE_SERVER ) {
            String strImageUrl = imageInfo.getImageUrl() ;
            Log.d( "strImageUrl", strImageUrl );
            if( strImageUrl != null && !strImageUrl.contentEquals("") ) {
                m_strRemoveImageFileUrls += "\\|" + strImageUrl ;
                Log.d( "RemoveImageFileUrls", m_strRemoveImageFileUrls.toString());
            }
        }

        m_fleaMarketInfoForInsert.arrImageInfos.remove( nPosition ) ;
        m_imagePickerManagerEx.refreshSelectedPreviewListItem( m_lyPreview, m_fleaMarketInfoForInsert.arrImageInfos, nPosition  );
    }

    /**
     * Shows one local image in preview slot nOrder, finding the view id by name: nOrder 0 resolves
     * imgv_contents1 and nOrder 4 imgv_contents5. Overwrite replaces that index in
     * m_arrSelectedImageItems, otherwise the path is appended, so nOrder should equal the list
     * size when appending. The preview layout appears once the image finishes loading.
     */
    private void addSelectedListItem( String strImageUri, int nOrder, boolean bOverWrite ) {
        if( strImageUri == null || strImageUri.contentEquals("") )
            return ;

        if( nOrder < 0 || 5 <= nOrder )
            return ;

        String packageName = getPackageName();
        ImageView imgvContents  = (ImageView)findViewById(getResources().getIdentifier("imgv_contents" + String.valueOf(nOrder + 1), "id", packageName ));
        if( imgvContents == null )
            return ;

        if( bOverWrite ) {
            m_arrSelectedImageItems.set( nOrder, strImageUri );
        }
        else {
            m_arrSelectedImageItems.add( strImageUri );
        }


        if( !imgvContents.isShown() )
            imgvContents.setVisibility( View.VISIBLE );

        String strImageUrl = StringUtility.getFullImageURL("file://", strImageUri );
        m_ImageLoader.displayImage( strImageUrl, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Animation animation = AnimationUtils.loadAnimation( VillizineFleaMarketEdit.this, R.anim.fadein );
                imgvContents.setAnimation( animation );
                animation.start();

                if( !m_lyPreview.isShown() )
                    m_lyPreview.setVisibility( View.VISIBLE );
            }
        });
    }

    /**
     * Redraws slots nStartIndex to 4 from m_arrSelectedImageItems: slots past the list end become
     * invisible but keep their space, and the others load their file URL. Example: with 3 paths
     * and nStartIndex 1, slots 1 and 2 reload while slots 3 and 4 hide. An empty list hides the
     * whole preview instead.
     */
    private void refreshSelectedListItem( int nStartIndex ) {
        if( nStartIndex < 0 || 5 <= nStartIndex )
            return ;

        String packageName = getPackageName();
        if( packageName == null || packageName.contentEquals("") )
            return ;

        if( m_arrSelectedImageItems.size() <= 0 ) {
            m_lyPreview.setVisibility( View.GONE );
            return ;
        }

        for( int i = nStartIndex; i < 5; i++) {
            ImageView imgvContents  = (ImageView)findViewById(getResources().getIdentifier("imgv_contents" + String.valueOf(i + 1), "id", packageName ));
            if( imgvContents == null )
                continue ;

            if( m_arrSelectedImageItems.size() <= i ) {
                imgvContents.setVisibility( View.INVISIBLE );
                continue ;
            }

            if( !imgvContents.isShown() )
                imgvContents.setVisibility( View.VISIBLE );

            String strImageUri = m_arrSelectedImageItems.get( i );
            if( strImageUri == null || strImageUri.contentEquals("") )
                continue ;

            String strImageUrl = StringUtility.getFullImageURL("file://", strImageUri );
            m_ImageLoader.displayImage( strImageUrl, imgvContents, m_DisplayOptions, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Animation animation = AnimationUtils.loadAnimation( VillizineFleaMarketEdit.this, R.anim.fadein );
                    imgvContents.setAnimation( animation );
                    animation.start();

                    if( !m_lyPreview.isShown() )
                        m_lyPreview.setVisibility( View.VISIBLE );
                }
            });
        }
    }
}
