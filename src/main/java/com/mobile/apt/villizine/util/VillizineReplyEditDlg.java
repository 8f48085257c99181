/*
 * Collects the text and at most one image for a new reply or an edit of an existing one, and posts
 * it to the service URL and parameters the caller supplies. When images are attached, submission
 * runs in two stages: local files are copied and uploaded first, m_handlerImageUploader rewrites
 * each local image entry to its server URL, and only then does insertReply or updateReply send the
 * reply, whose result arrives in m_handler. m_EditReplyInfo is the shared result object; m_handler
 * fills it from the server row and dismisses the dialog, and the caller then reads it through
 * getReplyInfo. Camera and album picks start through m_ImagePickerManagerEx, and setImagePreview
 * and setImagePreviewWithCamera bring picked images back into m_arrImageInfos and the preview
 * strip.
 */
package com.mobile.apt.villizine.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseDialog;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.VillizineClipboardManager;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineReplyInfo;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.neighborhood.VillizineNeighborhoodCommunityDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class VillizineReplyEditDlg extends BaseDialog
{
	private static final String TAG = "VillizineReplyEditDlg";
	/**
	 * Images attached to the reply, in preview order; each entry is either a local file or an
	 * IMAGE_SERVER URL, and a successful upload turns local entries into server entries in place.
	 */
	ArrayList<VillizineImageInfo> m_arrImageInfos;
	/**
	 * One-slot holder for the image most recently removed by onSelectedListItmeClick, so
	 * closeDialog can put it back when the user discards changes.
	 */
	private ArrayList<VillizineImageInfo> m_arrTempImageInfos;
	private ImageLoader m_ImageLoader;
	private DisplayImageOptions m_DisplayOptions;
	private VillizineImagePickerManagerEx m_ImagePickerManagerEx;

	private String m_strContents;
	private ImageButton m_btnClose;
	private Button m_btnInsert;
	private EditText m_editContents;
	private final static int PASTECLIPBOARD = 0;
	private String m_strPasteText = null;

	private LinearLayout m_lyClickedUserInfo;
	private TextView m_txtvClickedUserNickName;

	private VillizineReplyInfo m_ClickedReplyInfo;	// 클릭 된 (댓글에 댓글달기 or 수정할) 댓글정보..

	public static final int MODE_REPLY_NEW = 0;	// Mode-새 댓글입력(답글포함)
	public static final int MODE_REPLY_EDIT = 1;	// Mode-댓글수정

	/**
	 * Stays -1 until the constructor sets it; any value other than the two MODE_ constants makes
	 * saveReply open the wait dialog and then send nothing.
	 */
	private int m_nEditMode = -1;
	private String m_strServiceURL;	// 서버 Service URL
	private HashMap m_mapServiceParam;	// 서버 Service Parameter Map

	private VillizineReplyInfo m_EditReplyInfo;	// View에서 수정역할을 할 VillizineReplyInfo객체..

	private static final String CURRENT_PHOTO_PATH = "CURRENT_PHOTO_PATH";
	private static final String SELECTEDITEM_STORAGE_KEY = "SELECTEDITEM_STORAGE_KEY";

	private ImageView m_imgvCamera = null;
	private ImageView m_imgvAlbum = null;

	/**
	 * Limit passed to the picker and the preview; with a value of 1, onSelectedListItmeClick
	 * accepts only index 0.
	 */
	public static final int SELECT_MAXCOUNT_REPLY_IMAGE	= 1;

	private LinearLayout m_lyPreview = null;
	/**
	 * Path returned by doTakePhotoAction for the last camera launch, exposed through
	 * getStrCurrentPhotoPath.
	 */
	private String m_strCurrentPhotoPath = null;
	private String m_strRemoveImageFileUrls = "";	// 수정시 제거될 이미지파일 Url들

	public PermissionCheck m_permissionChk = null;
	public String getStrCurrentPhotoPath()
	{
		return m_strCurrentPhotoPath;
	}

	public VillizineImagePickerManagerEx getImagePickerManagerEx()
	{
		return m_ImagePickerManagerEx;
	}

	public ArrayList<VillizineImageInfo> getArrImageInfos()
	{
		return m_arrImageInfos;
	}

	public VillizinePreference m_preference = null;

	public void setImagePreview(ArrayList<VillizineImageInfo> arrImageInfos)
	{
		// Replaces the list reference itself rather than copying into it, then redraws the preview
		// from index 0 with the one-image limit.
		m_arrImageInfos = arrImageInfos;

		m_ImagePickerManagerEx.refreshSelectedPreviewListItemOnDialog(this, m_lyPreview, arrImageInfos, 0, SELECT_MAXCOUNT_REPLY_IMAGE);
	}

	public void setImagePreviewWithCamera(String strImageUri, int nOrder, boolean bOverWrite)
	{
		Log.d("vpvd", strImageUri);
		// Adds the camera image at nOrder as an IMAGE_LOCAL entry, or overwrites it when
		// bOverWrite is set; the manager returns the list to keep, and that list replaces
		// m_arrImageInfos.
		m_arrImageInfos = m_ImagePickerManagerEx.addSelectedPreviewListItemOnDialog(this, m_lyPreview, m_arrImageInfos, strImageUri, VillizineImageInfo.IMAGE_LOCAL, nOrder, bOverWrite);
	}

	/**
	 * Set just before a reply request thread starts and cleared when m_handler receives any
	 * result, so saveReply ignores repeated taps on the insert button while a request is in
	 * flight.
	 */
	private boolean m_bLockInsert = false;

	public VillizineReplyEditDlg(Context context, String strServiceURL, HashMap hmParam, VillizineReplyInfo replyInfoClicked, int nEditMode)
	{
		super(context);
		setContentView(R.layout.villizine_reply_edit_dlg);
		
		m_strServiceURL = strServiceURL;
		m_mapServiceParam = hmParam;
		
		m_btnClose = findViewById(R.id.imgbtn_close);
		if ( m_btnClose != null )
			m_btnClose.setOnClickListener(m_onCloseClickListener);

		m_btnInsert = findViewById(R.id.btn_insert);
		if ( m_btnInsert != null )
			m_btnInsert.setOnClickListener(m_onInsertClickListener);

		m_editContents = findViewById(R.id.edit_contents);

		// 다이얼로그 사이즈를 기기에 맞게 설정..
		RelativeLayout.LayoutParams paramm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (g_App.getDisplayHeight() * 0.35));
		// The text box height is 35% of the display height, truncated to int; on a display 2000
		// pixels high it is 700 pixels.
		m_editContents.setLayoutParams(paramm);

		m_ClickedReplyInfo = replyInfoClicked;

		// Must be assigned before viewClickedReplyInfo runs, because that method branches on it.
		m_nEditMode = nEditMode;	// 수정을 위한 Mode설정...

		if ( m_nEditMode == MODE_REPLY_EDIT )
		{
			TextView txtv = findViewById(R.id.txtv_replywritetext);
			txtv.setText(R.string.reply_edit);
		}

		// 키보드 입력기 띄우기
		m_Ime.showSoftInputFromInputMethod(m_editContents.getWindowToken(), 2);

		// Keeps the soft keyboard shown whenever the window gains focus; outside touches do not
		// cancel, so typed text is only dropped through closeDialog or m_handler.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		this.setCanceledOnTouchOutside(false);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Fresh default attributes are applied before the animation and gravity, so the dialog
		// uses ReplyEditDialogAnimation and sits at the bottom centre.
		if (this.getWindow() != null)
		{
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			this.getWindow().setAttributes(lp);
			this.getWindow().setWindowAnimations(R.style.ReplyEditDialogAnimation);
			this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			this.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		}

		viewClickedReplyInfo();

		m_preference = new VillizinePreference(context);
		// The context must be an Activity; the cast throws ClassCastException otherwise.
		Activity activity = (Activity) context;
		m_permissionChk = new PermissionCheck(activity, m_context);

		// Fresh lists are created after viewClickedReplyInfo; in edit mode the image list is
		// replaced below by the reply's own images when it has any.
		m_arrImageInfos = new ArrayList<>();
		m_arrTempImageInfos = new ArrayList<>();

		m_imgvCamera = (ImageView)findViewById(R.id.imgv_camera);
		m_imgvAlbum = (ImageView)findViewById(R.id.imgv_album);

		m_lyPreview = (LinearLayout) findViewById(R.id.ly_preview);

		m_ImageLoader = ImageLoader.getInstance();

		m_DisplayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.villizine_bg_logo)
				.showImageForEmptyUri(R.drawable.villizine_bg_logo)
				.cacheInMemory()
				.cacheOnDisc()
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();

		m_ImagePickerManagerEx = new VillizineImagePickerManagerEx(context, m_ImageLoader, m_DisplayOptions);

		m_imgvCamera.setOnClickListener(m_onCameraClickListener);
		m_imgvAlbum.setOnClickListener(m_onAlbumClickListener);

		// Camera, album and preview controls are shown only when the host activity is
		// VillizineNeighborhoodCommunityDetail; everywhere else the reply is text only.
		if ((activity instanceof VillizineNeighborhoodCommunityDetail) == false)
		{
			m_imgvCamera.setVisibility(View.GONE);
			m_imgvAlbum.setVisibility(View.GONE);

			m_lyPreview.setVisibility(View.GONE);

		}
		else
		{
			m_imgvCamera.setVisibility(View.VISIBLE);
			m_imgvAlbum.setVisibility(View.VISIBLE);

			m_lyPreview.setVisibility(View.VISIBLE);

		}

		// A new reply starts from an empty info object that insertReply fills. An edit works
		// directly on the clicked reply's object, so every setter call made here changes that same
		// object.
		if(m_nEditMode == MODE_REPLY_NEW)
		{
			m_EditReplyInfo = new VillizineReplyInfo();

		}
		else if(m_nEditMode == MODE_REPLY_EDIT)
		{
			m_EditReplyInfo = m_ClickedReplyInfo;
			// In edit mode with a null clicked reply, the constructor stops here and
			// m_EditReplyInfo stays null.
			if (m_EditReplyInfo == null)
				return;

			// Existing images are loaded only when the image list is non-empty and the thumbnail
			// string is also non-empty.
			if (m_EditReplyInfo.getArrImageInfos() != null && m_EditReplyInfo.getArrImageInfos().size() > 0 && m_EditReplyInfo.getImageInfoThumb() != null && m_EditReplyInfo.getImageInfoThumb().contentEquals("") == false)
			{
				m_arrImageInfos = m_EditReplyInfo.getArrImageInfos();

				setImagePreview(m_arrImageInfos);
			}
		}
	}

	// 클릭 된 댓글정보 보정
	private void viewClickedReplyInfo()
	{
		// For a new reply to another reply, shows the target author as "@nickname" and keeps the
		// user id in the view tag. Nothing is shown when the id or nickname is empty, or when the
		// nickname equals the fixed placeholder checked below.
		if ( m_ClickedReplyInfo == null )
			return;

		if ( m_nEditMode == MODE_REPLY_NEW )
		{
			String strUserId = m_ClickedReplyInfo.getUserId();
			if ( strUserId == null || strUserId.contentEquals("") )
				return;

			String strUserNickName = m_ClickedReplyInfo.getUserNickName();
			if ( strUserNickName == null || strUserNickName.contentEquals("") || strUserNickName.contentEquals("탈퇴회원") )
				return;

			m_lyClickedUserInfo = findViewById(R.id.ly_clicked_userinfo);
			m_lyClickedUserInfo.setVisibility(View.VISIBLE);

			m_txtvClickedUserNickName = findViewById(R.id.txtv_clicked_usernickname);
			m_txtvClickedUserNickName.setText("@" + strUserNickName);
			m_txtvClickedUserNickName.setTag(strUserId);
		}
		else if ( m_nEditMode == MODE_REPLY_EDIT )
		{
			// In edit mode the old text is loaded with the cursor at its end. Empty old text
			// returns before the target line is considered. The target line appears only when the
			// reply had a target nickname, and in that case the clicked-comment label is hidden.
			String strContents = m_ClickedReplyInfo.getContents();
			if ( strContents == null || strContents.contentEquals("") )
				return;

			m_editContents.setText(strContents);
			m_editContents.setSelection(strContents.length());

			String strTargetUserNickName = m_ClickedReplyInfo.getTargetUserNickName();
			if ( strTargetUserNickName == null || strTargetUserNickName.contentEquals("") )
				return;

			m_lyClickedUserInfo = findViewById(R.id.ly_clicked_userinfo);
			m_lyClickedUserInfo.setVisibility(View.VISIBLE);

			TextView txtv = findViewById(R.id.txtv_clicked_comment);
			txtv.setVisibility(View.GONE);

			m_txtvClickedUserNickName = findViewById(R.id.txtv_clicked_usernickname);
			m_txtvClickedUserNickName.setText("@" + strTargetUserNickName);
		}
	}
	/**
	 * When the box has text, the user must confirm discarding it. On confirm, any image removed
	 * through onSelectedListItmeClick is restored into m_arrImageInfos as the only entry and into
	 * m_EditReplyInfo as its image list and thumbnail, then the dialog is dismissed. An empty box
	 * dismisses at once without that restore.
	 */
	private void closeDialog()
	{
		String strComment = m_editContents.getText().toString();
		if ( strComment != null && strComment.contentEquals("") == false )
		{
			Log.d(TAG, String.valueOf(m_arrTempImageInfos.size()));

			new AlertDialog.Builder(m_context , R.style.custom_alert).setMessage("작성 중인 내용을 저장하지 않고 창을 닫으시겠어요?").setPositiveButton(R.string.positive_button,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						if( m_arrTempImageInfos != null && m_arrTempImageInfos.size() > 0)
						{
							m_arrImageInfos.clear();
							m_arrImageInfos.add(m_arrTempImageInfos.get(0));
							m_arrTempImageInfos.clear();
							m_EditReplyInfo.setArrImageInfos(m_arrImageInfos);
							m_EditReplyInfo.setImageInfoThumb(m_arrImageInfos.get(0).getImageUrl());
						}
						dismiss();
					}
				}
			).setNegativeButton(R.string.cancel, null).show();
		}
		else
		{
			dismiss();
		}
	}

	// 수정한 댓글정보를 리턴하는 함수..
	public VillizineReplyInfo getReplyInfo()
	{
		// Null in edit mode when no clicked reply was given; otherwise holds the fields m_handler
		// copied from the server once the save succeeded.
		return m_EditReplyInfo;
	}

	View.OnClickListener m_onCloseClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			closeDialog();
		}
	};

	View.OnClickListener m_onInsertClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			saveReply();
		}
	};

	View.OnClickListener m_onCameraClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			// Below API 33 the camera needs the camera and album-write permissions; from API 33
			// the media-images read permission replaces the write one. The photo action runs only
			// when StartChkPermission returns true, and the path it returns is kept for
			// getStrCurrentPhotoPath.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
				// Resetting the temporary list first keeps permissions from an earlier request out
				// of this one.
				m_permissionChk.m_arrPermissTempList = new ArrayList<String>();
				m_permissionChk.addPermissionTempList(m_permissionChk.PERMISSION_CAMERA);
				m_permissionChk.addPermissionTempList(m_permissionChk.PERMISSION_WRITE_ALBUM);

				boolean bRet = m_permissionChk.StartChkPermission(m_permissionChk.REQ_UEST_CAMERA);
				if (bRet) {
					m_strCurrentPhotoPath = m_ImagePickerManagerEx.doTakePhotoAction();
				}
			}
			else
			{
				m_permissionChk.m_arrPermissTempList = new ArrayList<String>();
				m_permissionChk.addPermissionTempList(m_permissionChk.PERMISSION_CAMERA);
				m_permissionChk.addPermissionTempList(m_permissionChk.PERMISSION_READ_MEDIA_IMAGES);

				boolean bRet = m_permissionChk.StartChkPermission(m_permissionChk.REQ_UEST_CAMERA);
				if (bRet) {
					m_strCurrentPhotoPath = m_ImagePickerManagerEx.doTakePhotoAction();
				}
			}
		}
	};

	View.OnClickListener m_onAlbumClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			boolean bRet = false;

			// The album needs READ_EXTERNAL_STORAGE below API 33 and READ_MEDIA_IMAGES from API
			// 33. The current list and the one-image limit are passed so the picker sees what is
			// already selected.
			m_permissionChk.m_arrPermissTempList = new ArrayList<String>();
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
			{
				m_permissionChk.addPermissionTempList(Manifest.permission.READ_EXTERNAL_STORAGE);
				bRet = m_permissionChk.StartChkPermission(m_permissionChk.REQ_READ_EXTERNAL_STORAGE);
				if (bRet) {
					m_ImagePickerManagerEx.doTakeAlbumAction(m_arrImageInfos, SELECT_MAXCOUNT_REPLY_IMAGE);
				}
			}
			else
			{
				m_permissionChk.addPermissionTempList(m_permissionChk.PERMISSION_READ_MEDIA_IMAGES);
				bRet = m_permissionChk.StartChkPermission(m_permissionChk.REQ_READ_MEDIA_IMAGES);
				if (bRet) {
					m_ImagePickerManagerEx.doTakeAlbumAction(m_arrImageInfos, SELECT_MAXCOUNT_REPLY_IMAGE);
				}
			}
		}
	};

	Handler m_handler = new Handler()
	{
		// Runs on the main thread with the result of insertReply or updateReply. It hides the wait
		// dialog and releases m_bLockInsert before any check, so every early return leaves the
		// dialog ready for another try. A NETWORK value of NONE means there is no connection. A
		// RESULT other than SUCCESS shows ERRMSG after the default error text.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			showWaitDialog(false, "", "");

			m_bLockInsert = false;

			Bundle b = msg.getData();
			if (b == null)
				return;

			String strError = b.getString("NETWORK");
			if (strError != null && strError.contentEquals("NONE"))
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = b.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS"))
			{
				String strRowCount = b.getString("ROW_COUNT");
				if (strRowCount == null || strRowCount.contentEquals(""))
					return;

				String strColCount = b.getString("COL_COUNT");
				if (strColCount == null || strColCount.contentEquals(""))
					return;

				// Both counts must parse to positive ints; a non-numeric count throws
				// NumberFormatException.
				int nRowCount = Integer.parseInt(strRowCount);
				if (nRowCount <= 0)
					return;

				int nColCount = Integer.parseInt(strColCount);
				if (nColCount <= 0)
					return;

				ArrayList<String> arrData = b.getStringArrayList("DATA");
				if (arrData == null || arrData.size() <= 0)
					return;

				// DATA index 0 is the status code: "0" means failure, "1" means success, and any
				// other value is shown in the failure toast.
				String strCode = arrData.get(0);
				if (strCode.contentEquals("0"))
				{
					showToast("댓글 저장에 실패하였습니다.");
					return;
				}
				else if (strCode.contentEquals("1"))
				{
					String strData = null;

					// For a new reply the success row holds the reply id at index 1, the
					// registration date at 2, a non-empty marker at 3 that attaches
					// m_arrImageInfos, the thumbnail at 4 and, when present, a nickname at 5. Each
					// field is kept only when non-empty, so blank values leave what insertReply
					// set. The dialog closes only when the row has more than one element.
					if ( m_nEditMode == MODE_REPLY_NEW )
					{
						if ( arrData.size() > 1 )
						{
							strData = arrData.get(1);
							if ( strData != null && strData.contentEquals("") == false )
							{
								m_EditReplyInfo.setReplyId(strData);
							}

							strData = arrData.get(2);
							if ( strData != null && strData.contentEquals("") == false )
							{
								m_EditReplyInfo.setRegDate(strData);
							}

							strData = arrData.get(3);
							if ( strData != null && strData.contentEquals("") == false )
							{
								m_EditReplyInfo.setArrImageInfos(m_arrImageInfos);
							}

							strData = arrData.get(4);
							if ( strData != null && strData.contentEquals("") == false )
							{
								m_EditReplyInfo.setImageInfoThumb(strData);
							}
							if ( arrData.size() > 5 )
							{
								strData = arrData.get(5);
								if ( strData != null && strData.contentEquals("") == false )
								{
									m_EditReplyInfo.setUserNickName(strData);
								}
							}

							dismiss();
						}
					}
					else
					{
						// For an edit, a non-empty index 1 attaches the current image list, a
						// non-empty index 2 becomes the thumbnail, and the dialog then closes.
						String strImageInfos = arrData.get(1);
						if ( strImageInfos!= null && strImageInfos.contentEquals("") == false )
						{
							m_EditReplyInfo.setArrImageInfos(m_arrImageInfos);

						}
						Log.d(TAG, strImageInfos);
						String strImageInfoThumb = arrData.get(2);
						if ( strImageInfoThumb!= null && strImageInfoThumb.contentEquals("") == false )
						{
							m_EditReplyInfo.setImageInfoThumb(strImageInfoThumb);
						}
						Log.d(TAG, strImageInfoThumb);

						dismiss();
					}
				}
				else
				{
					showToast("댓글 저장에 실패하였습니다.\n" + strCode);
					return;
				}
			}
			else
			{
				String strErrMsg = b.getString("ERRMSG");
				new AlertDialog.Builder(m_context , R.style.custom_alert).setMessage(VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg).setPositiveButton(R.string.confirm, null).show();
			}
		}
	};

	// 댓글입력(수정) 함수
	private void saveReply()
	{
		// The checks run in order: lock, service URL, a parameter map with at least two entries,
		// then the trimmed text. Any failure returns before the wait dialog opens.
		if ( m_bLockInsert == true )
			return;

		if ( m_strServiceURL == null || m_strServiceURL.contentEquals("") )
		{
			showToast("서비스 URL이 설정되지 않아 등록할 수 없습니다.\n관리자에게 문의해주세요.");
			return;
		}

		if ( m_mapServiceParam == null || m_mapServiceParam.size() < 2 )
		{
			showToast("서비스 파라미터 정보가 없습니다.\n관리자에게 문의해주세요.");
			return;
		}

		String strContents = m_editContents.getText().toString();
		if ( strContents == null )
			return;

		// Trimming means text of only whitespace, such as "   ", counts as empty and is refused.
		strContents = strContents.trim();
		if ( strContents.length() == 0 || strContents.contentEquals("") )
		{
			showToast("댓글을 입력해주세요.");
			return;
		}

		m_strContents = strContents;

		showWaitDialog(true, "", "");

		// With images attached, the files are uploaded first and the reply request is sent later
		// from m_handlerImageUploader; without images, the request goes out directly.
		if(m_nEditMode == MODE_REPLY_NEW)
		{
			if(m_arrImageInfos.size() > 0)
			{
				// The returned list of copied files feeds the upload. When it is null or empty,
				// the reply is sent directly, and saveDataWithImage then only hides the wait
				// dialog.
				ArrayList<String> arrCopySelectedLocalFile = FileUtility.copySelectLocalFile(m_context, m_arrImageInfos);
				if (arrCopySelectedLocalFile == null || arrCopySelectedLocalFile.size()== 0)
				{
					insertReply(m_strContents);
				}

				saveDataWithImage(arrCopySelectedLocalFile);
			}
			else
			{
				insertReply(m_strContents);
			}
		}
		else if(m_nEditMode == MODE_REPLY_EDIT)
		{
			if(m_arrImageInfos.size() > 0)
			{
				ArrayList<String> arrCopySelectedLocalFile = FileUtility.copySelectLocalFile(m_context, m_arrImageInfos);
				if (arrCopySelectedLocalFile == null || arrCopySelectedLocalFile.size()== 0)
				{
					updateReply(strContents);
				}
				saveDataWithImage(arrCopySelectedLocalFile);
			}
			else
			{
				updateReply(strContents);
			}
		}
	}

	// 댓글 신규등록
	private void insertReply(String strReplyContents)
	{
		// Sends nothing when there is no logged-in user, and the lock stays free in that case.
		if ( strReplyContents == null || strReplyContents.contentEquals("") == true )
			return;

		// The logged-in user's id, apartment code, thumbnail and nickname, together with the text,
		// go into m_EditReplyInfo, so the returned object matches what was sent.
		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		if ( loginUserInfo == null )
			return;
		/////////////////////////////////////////////
		//	현재 등록자 정보 Set
		/////////////////////////////////////////////
		m_EditReplyInfo.setUserId(loginUserInfo.strUserId);
		m_EditReplyInfo.setUserAptCode(loginUserInfo.strAptCode);
		m_EditReplyInfo.setImageThumb(loginUserInfo.strImageThumb);
		m_EditReplyInfo.setUserNickName(loginUserInfo.strUserNickName);
		m_EditReplyInfo.setContents(strReplyContents);
		/////////////////////////////////////////////
		//	대상회원정보를 현재 등록자 정보에 Set
		/////////////////////////////////////////////
		String strTargetUserId = "";
		// Target fields are set only when replying to a reply whose author id is non-empty.
		if ( m_ClickedReplyInfo != null )
			strTargetUserId = m_ClickedReplyInfo.getUserId();

		String strTargetUserAptCode = "";
		String strTargetReplyId = "";
		if ( strTargetUserId != null && strTargetUserId.contentEquals("") == false )
		{
			m_EditReplyInfo.setTargetUserId(strTargetUserId);

			String strTargetUserNickName = m_ClickedReplyInfo.getUserNickName();
			if ( strTargetUserNickName != null && strTargetUserNickName.contentEquals("") == false )
			{
				m_EditReplyInfo.setTargetUserNickName(strTargetUserNickName);
			}
			strTargetUserAptCode = m_ClickedReplyInfo.getUserAptCode();
			if ( strTargetUserAptCode != null && strTargetUserAptCode.contentEquals("") == false )
			{
				m_EditReplyInfo.setTargetUserAptCode(strTargetUserAptCode);
			}

			strTargetReplyId = m_ClickedReplyInfo.getReplyId();
			if ( strTargetReplyId != null && strTargetReplyId.contentEquals("") == false )
			{
				m_EditReplyInfo.setTargetReplyRef(strTargetReplyId);
			}

			// The new reply sits one level below its target, so depth "0" becomes "1"; a
			// non-numeric depth throws NumberFormatException.
			String strReplyDepth = m_ClickedReplyInfo.getReplyDepth();
			if ( strReplyDepth != null && strReplyDepth.contentEquals("") == false )
			{
				m_EditReplyInfo.setReplyDepth(String.valueOf(Integer.parseInt(strReplyDepth) + 1));
			}
		}

		// The request body starts from the caller's parameter map, then adds the user and text
		// fields; target fields are added only for a reply to a reply.
		HttpEncryptCommThread threadCommunity = new HttpEncryptCommThread(m_context, m_handler);
		threadCommunity.setStrPostURL(m_strServiceURL);
		threadCommunity.setBufferByHashMap(m_mapServiceParam);
		threadCommunity.setBuffer("UserId", loginUserInfo.strUserId);
		threadCommunity.setBuffer("UserAptCode", loginUserInfo.strAptCode);
		threadCommunity.setBuffer("Contents", strReplyContents);

		if ( strTargetUserId != null && strTargetUserId.contentEquals("") == false )
		{
			threadCommunity.setBuffer("TargetUserId", strTargetUserId);
			threadCommunity.setBuffer("TargetUserAptCode", strTargetUserAptCode);
			threadCommunity.setBuffer("TargetReplyId", strTargetReplyId);
		}
		// Image keys follow list position, so index 0 becomes ImgUrl1. Null or empty entries are
		// skipped without shifting later numbers. Images uploaded earlier already hold server URLs
		// by this point.
		for(int i = 0; i < m_arrImageInfos.size(); i++)
		{
			VillizineImageInfo imageInfoTemp = m_arrImageInfos.get(i);
			if (imageInfoTemp == null)
				continue;

			String StrImagePath = imageInfoTemp.getImageUrl();
			if (StrImagePath == null || StrImagePath.contentEquals(""))
				continue;

			threadCommunity.setBuffer("ImgUrl" + Integer.toString(i+1), StrImagePath);
		}

		// The lock is set before start, so saveReply cannot queue a second request while this one
		// is in flight.
		m_bLockInsert = true;

		threadCommunity.start();
	}

	// 댓글수정
	private void updateReply(String strReplyContents)
	{
		// Only the reply id, text, removal list and image URLs are sent and the user fields stay
		// as they were, though a logged-in user is still required.
		if ( strReplyContents == null || strReplyContents.contentEquals("") == true )
			return;

		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		if ( loginUserInfo == null )
			return;

		m_EditReplyInfo.setContents(strReplyContents);

		HttpEncryptCommThread threadCommunity = new HttpEncryptCommThread(m_context, m_handler);
		threadCommunity.setStrPostURL(m_strServiceURL);
		threadCommunity.setBufferByHashMap(m_mapServiceParam);
		threadCommunity.setBuffer("ReplyId", m_EditReplyInfo.getReplyId());
		threadCommunity.setBuffer("Contents", strReplyContents);
		// Pending removals gathered by onSelectedListItmeClick; an empty string when nothing was
		// removed.
		threadCommunity.setBuffer("RemoveImages", m_strRemoveImageFileUrls);
		for(int i = 0; i < m_arrImageInfos.size(); i++)
		{
			VillizineImageInfo imageInfoTemp = m_arrImageInfos.get(i);
			if (imageInfoTemp == null)
				continue;

			String StrImagePath = imageInfoTemp.getImageUrl();
			if (StrImagePath == null || StrImagePath.contentEquals(""))
				continue;

			threadCommunity.setBuffer("ImgUrl" + Integer.toString(i+1), StrImagePath);
		}

		showWaitDialog(true, "", "");

		m_bLockInsert = true;

		threadCommunity.start();
	}

	private void saveDataWithImage(ArrayList<String> arrCopySelectedLocalFile)
	{
		// Results arrive in m_handlerImageUploader. A null or empty list only hides the wait
		// dialog and starts nothing.
		if (arrCopySelectedLocalFile == null || arrCopySelectedLocalFile.size()== 0)
		{
			showWaitDialog(false, "", "");
			return;
		}

		String strImageUploadUrl = g_App.getWAS_ROOT() + "imageupload.jsp";

		String strAptCode = g_App.getCurRequestAptCode();
		// The apartment code falls back to the stored PREF_LAST_APTCODE value, default "1", when
		// the current code is null, empty or "0".
		if(strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0"))
		{
			strAptCode = m_preference.getValue("PREF_LAST_APTCODE", "1");
		}
		String strMenuId = "07";

		VillizineImageUpLoader threadImgUploaderThread = new VillizineImageUpLoader(m_handlerImageUploader);
		threadImgUploaderThread.setContext(m_context);
		threadImgUploaderThread.setStrURL(strImageUploadUrl);
		threadImgUploaderThread.setBuffer("AptCode", strAptCode);
		threadImgUploaderThread.setBuffer("MenuId", strMenuId);
		threadImgUploaderThread.setImgName(arrCopySelectedLocalFile);

		threadImgUploaderThread.start();
	}

	Handler m_handlerImageUploader = new Handler()
	{
		// DeleteTempFile runs before any check, so it runs for every outcome. Each failure exit
		// hides the wait dialog itself, because m_handler, which normally hides it, is never
		// reached from there.
		public void handleMessage(Message msg)
		{
			FileUtility.DeleteTempFile(m_context);

			Bundle b = msg.getData();
			if (b == null)
				return;

			String strError = b.getString("NETWORK");
			if (strError != null && strError.contentEquals("NONE"))
			{
				showWaitDialog(false, "", "");
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}

			String strResult = b.getString("RESULT");
			if (strResult != null && strResult.contentEquals("SUCCESS"))
			{
				String strRowCount = b.getString("ROW_COUNT");
				if (strRowCount == null || strRowCount.contentEquals(""))
				{
					showWaitDialog(false, "", "");
					return;
				}

				String strColCount = b.getString("COL_COUNT");
				if (strColCount == null || strColCount.contentEquals(""))
				{
					showWaitDialog(false, "", "");
					return;
				}

				int nRowCount = Integer.parseInt(strRowCount);
				if (nRowCount <= 0)
				{
					showWaitDialog(false, "", "");
					return;
				}

				int nColCount = Integer.parseInt(strColCount);
				if (nColCount <= 0)
				{
					showWaitDialog(false, "", "");
					return;
				}

				ArrayList<String> arrData = b.getStringArrayList("DATA");
				if (arrData == null || arrData.size() <= 0)
				{
					showWaitDialog(false, "", "");
					return;
				}

				String strCode = arrData.get(0);
				if (strCode.contentEquals("0"))
				{
					showToast("등록에 실패하였습니다.(01)");
					showWaitDialog(false, "", "");
					return;
				}
				else if (strCode.contentEquals("1"))
				{
					ArrayList<String> arrServerUploadImagepath = new ArrayList<>();

					// Server file names sit at DATA indexes 1 to nColCount-1. Each becomes a URL
					// built from the current apartment code and menu id "07", and empty names or
					// empty URLs are dropped.
					for (int i = 1; i < nColCount; i++)
					{
						String strFileName = arrData.get(i);
						if (strFileName != null && strFileName.contentEquals("") == false)
						{
							String strUrl = StringUtility.getUploadImageURL(g_App.getCurRequestAptCode(), "07", strFileName);
							if (strUrl != null && strUrl.contentEquals("") == false)
								arrServerUploadImagepath.add(strUrl);
						}
					}

					// URLs are handed out in order to local entries only, and server entries are
					// skipped. For example, DATA ["1","a.jpg"] with nColCount 2 yields one URL; a
					// single local entry becomes IMAGE_SERVER with that URL, and the request later
					// sends it as ImgUrl1.
					int ImageUrlIndex = 0;
					for (int i = 0; i < m_arrImageInfos.size(); i++)
					{
						VillizineImageInfo imageInfo = m_arrImageInfos.get(i);
						if (imageInfo == null)
						{
							continue;
						}
						if (imageInfo.getImageLocationKind() == VillizineImageInfo.IMAGE_SERVER)
						{
							continue;
						}
						if (arrServerUploadImagepath.size() > ImageUrlIndex)
						{
							imageInfo.setImageLocationKind(VillizineImageInfo.IMAGE_SERVER);
							imageInfo.setImageUrl(arrServerUploadImagepath.get(ImageUrlIndex));
							Log.d(TAG, "arrServerUploadImagepath: " + arrServerUploadImagepath.get(ImageUrlIndex));
							ImageUrlIndex++;
						}
					}

					// The reply is sent only after the image URLs are rewritten, using the text
					// that saveReply stored in m_strContents.
					if(m_nEditMode == MODE_REPLY_NEW)
					{
						insertReply(m_strContents);
					}
					else if(m_nEditMode == MODE_REPLY_EDIT)
					{
						updateReply(m_strContents);
					}
				}
				else
				{
					showToast("등록에 실패하였습니다.(01)\n" + strCode);
					showWaitDialog(false, "", "");
					return;
				}
			}
			else
			{
				showWaitDialog(false, "", "");

				String strErrMsg = b.getString("ERRMSG");
				new AlertDialog.Builder(m_context , R.style.custom_alert).setMessage(VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg).setPositiveButton(R.string.confirm, null).show();
			}
		}
	};
	
	/**
	 * Offers the paste item only for the EditText and only when the clipboard holds non-empty
	 * text, caching that text for onContextItemSelected.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		if ( v instanceof EditText )
		{

			String strText = new VillizineClipboardManager().readFromClipboard(m_context);
			if ( strText != null && strText.contentEquals("") == false )
			{
				menu.add(0, PASTECLIPBOARD, 0, R.string.menu_replypaste);	// 메뉴 추가
				m_strPasteText = strText;
			}
		}
	}

	/**
	 * Paste trims the current text and appends the cached clipboard text with no separator, so "hi
	 * " plus "there" gives "hithere". Other items return false so default handling runs.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case PASTECLIPBOARD:
				String strComment = m_editContents.getText().toString();
				if ( strComment != null )
				{
					strComment = strComment.trim();
					m_editContents.setText(strComment + m_strPasteText);
				}
				break;
			default:
				return false;
		}
		return true;
	}

	/**
	 * Back behaves like the close button, so typed text is not dropped without the confirmation.
	 */
	@Override
	public void onBackPressed()
	{
		closeDialog();
	}

	/**
	 * Removes the preview item whose index is stored as the view's content description. Indexes
	 * outside 0 to SELECT_MAXCOUNT_REPLY_IMAGE-1 are ignored, and a non-numeric description throws
	 * NumberFormatException.
	 */
	public void onSelectedListItmeClick(final View v)
	{
		if (v == null)
		{
			return;
		}

		int nIdx = Integer.parseInt(v.getContentDescription().toString());
		if (nIdx >= 0 && nIdx < SELECT_MAXCOUNT_REPLY_IMAGE)
		{
			VillizineImageInfo ImageinfoTemp = m_arrImageInfos.get(nIdx);
			String strimageinfoThumbDatePos = m_EditReplyInfo.getImageInfoThumb();
			// For a server image, its URL and the current thumbnail URL are appended to
			// m_strRemoveImageFileUrls, each after the two characters backslash and pipe, and
			// updateReply sends them as RemoveImages.
			if (ImageinfoTemp != null && ImageinfoTemp.getImageLocationKind() == VillizineImageInfo.IMAGE_SERVER)
			{
				String strImageFileUrl = ImageinfoTemp.getImageUrl();
				if (strImageFileUrl != null && strImageFileUrl.contentEquals("") == false)
				{
					m_strRemoveImageFileUrls = m_strRemoveImageFileUrls + "\\|" + strImageFileUrl;
				}
				if (strimageinfoThumbDatePos != null && strimageinfoThumbDatePos.contentEquals("") == false)
				{
					m_strRemoveImageFileUrls = m_strRemoveImageFileUrls + "\\|" + strimageinfoThumbDatePos;
				}
			}
			Log.d(TAG, String.valueOf(m_arrTempImageInfos.size()));
			// The removed entry replaces whatever m_arrTempImageInfos held, so closeDialog can
			// restore only the latest removal. The thumbnail is then cleared and the preview
			// redrawn.
			if( m_arrTempImageInfos != null && m_arrTempImageInfos.size() > 0)
			{
				m_arrTempImageInfos.clear();
			}
			m_arrTempImageInfos.add(m_arrImageInfos.get(nIdx));

			m_arrImageInfos.remove(nIdx);
			m_EditReplyInfo.setImageInfoThumb("");
			Log.d(TAG, String.valueOf(m_arrTempImageInfos.size()));

			setImagePreview(m_arrImageInfos);
		}
	}

}
