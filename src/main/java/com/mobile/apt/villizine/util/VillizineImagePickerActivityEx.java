package com.mobile.apt.villizine.util;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/*
	설명 : 사진 폴더들 정보와 내부 이미지들을 표시해 주고, 이미지들이 선택되면 선택된 순서에 따라 큰 값을 표시해줌.
	총 선택할 수 있는 이미지들 개수를 지정할 수 있고, 이미지들 선택 X 눌렀을 때 이미지들 개수가 감소하며 해당 위치 선택 가능하며
	마찬가지로 새로운 이미지 추가하면 이때까지의 선택된 이미지 순서 다음부터 순서대로 할당
*/
public class VillizineImagePickerActivityEx extends BaseActivity implements android.app.LoaderManager.LoaderCallbacks<Cursor> {
	private final static int LOADER_ID = 1; // 로더 관리 ID
	private  String TAG = "this tag is for image";
	public static final int COLUMN_COUNT = 3; // 그리드 뷰에서 한줄에 보여줄 이미지 개수
	public final static int SELECT_MAXCOUNT = 5;	// 이미지 선택 가능한 개수(고정은 아니지만 일단 기본값으로 설정해둠)

	// UI 핸들러
	private GridView m_gridvAlbum = null; // 구성될 이미지 항목들이 포함된 그리드뷰
	private TextView m_txtvCount = null; // 현재 선택된 이미지 개수
	private TextView m_txtvTotalCount = null; // 이미지 선택 가능한 개수 표시 뷰

	// 리스트 관련
	private ArrayList<String> m_arrAlbumNames; // 이미지 폴더명들이 들어있는 리스트
	private Map<String, Integer> m_mapAlbumInfo; // 이미지 폴더명과 이미지 개수가 들어있는 map 콜렉션
	private ArrayList<VillizineImageInfo> m_arrSelectedItemInfos = new ArrayList<VillizineImageInfo>(); // 이미지 클릭으로 선택된 이미지 정보들

	private VillizineImagePickerItem m_formerImagePickerItem = null; // 이미지가 한개만 선택 가능할 때 이전 선택된 이미지
	private int m_nSelectMaxCount = SELECT_MAXCOUNT; // 표시할 이미지 최대 개수 저장

	//조건으로 값을 저장기 위한 변수
	private boolean m_bFirstOpen = true;
	private String m_strLastPhoto = "";


	private DisplayMetrics m_Metrics; // 디스플레이 관련 정보 객체
	private ImageLoader m_ImageLoader; // 이미지 로더 객체 변수
	private DisplayImageOptions m_DisplayOptions; // 보여줄 이미지 옵션을 저장하는 클래스 변수(즉, 예외 시 처리와 기타 등등)
	private LoaderManager.LoaderCallbacks<Cursor> m_loaderCallbacks; // 콜백 처리를 위한 콜백 객체 변수
	private ImageCursorAdapter m_ImageCursorAdapter;

	@Override
	protected int getContentViewResource() {
		return R.layout.layout_image_picker;
	}

	@Override
	protected void onRegisterHandler() {
		// UI 뷰 할당
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
		m_gridvAlbum = (GridView)findViewById(R.id.gridv_album);
		m_txtvCount = (TextView)findViewById(R.id.txtv_count);
		m_txtvTotalCount = (TextView)findViewById(R.id.txtv_totalcount);
	}


	@Override
	protected void onInitTopHeaderLayout() {
		int nHeight = 0;	// 버튼 기본 높이
		int nWidth = 0;		// 버튼 기본 너비
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if(topHeaderLayout == null)
			return;

		// 헤더에 설정되어 있는 버튼들의 높이와 너비 정보 설정
		nHeight = NumberUtility.getDpToPixel(this, 28);
		if(nHeight < 0)
			return;

		nWidth = NumberUtility.getDpToPixel(this, 40);
		if(nWidth < 0)
			return;

		topHeaderLayout.setLeftButtonDefaultSetting(false); // 기본 설정된 뒤로가기 버튼 안보이게 처리

		// 왼쪽 버튼 설정
		Button btn_Cancel = (Button)topHeaderLayout.findViewById(R.id.btn_left);
		if(null != btn_Cancel) {
			btn_Cancel.setText(R.string.cancel);
			btn_Cancel.setPadding(4, 0, 0, 0);
			setButtonAttribute(btn_Cancel); // 기타 버튼 처리

			// 버튼 높이 및 배치 처리
			RelativeLayout.LayoutParams layoutParams =
					new RelativeLayout.LayoutParams(nWidth, nHeight);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btn_Cancel.setLayoutParams(layoutParams);
		}

		// 타이틀 설정
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleText("전체 보기");
		topHeaderLayout.setBackgroundResource(R.color.villizine_white);

		// 타이틀 텍스트 클릭 시 리스너 설정
		TextView txtv_Title = (TextView)topHeaderLayout.findViewById(R.id.txtv_topheader_title);
		txtv_Title.setOnClickListener(m_onClickListener);

		// 역삼각형 버튼 설정
		Button btn_Title = (Button)topHeaderLayout.findViewById(R.id.btn_etc1);
		if(null != btn_Title) {
			btn_Title.setBackground(this.getResources().getDrawable(R.drawable.icon_arrow_drop_down));
			btn_Title.setPadding(16, 0, 0, 0);
			btn_Title.setVisibility(View.VISIBLE);
			btn_Title.setOnClickListener(m_onClickListener);

			// 버튼 높이 및 배치 처리
			RelativeLayout.LayoutParams layoutParams =
					new RelativeLayout.LayoutParams(nWidth / 2, nHeight);
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.txtv_topheader_title);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.txtv_topheader_title);
			btn_Title.setLayoutParams(layoutParams);
		}

		// 선택 버튼 설정
		Button btn_Select = (Button)topHeaderLayout.findViewById(R.id.btn_etc2);
		if(null != btn_Select) {
			btn_Select.setText(R.string.select);
			btn_Select.setPadding(0, 0, 4, 0);
			btn_Select.setVisibility(View.VISIBLE);
			setButtonAttribute(btn_Select); // 기타 버튼 처리

			// 버튼 높이 및 배치 처리
			RelativeLayout.LayoutParams layoutParams =
					new RelativeLayout.LayoutParams(nWidth, nHeight);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			btn_Select.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void onInit() {
		// 콜백 처리 객체 변수 생성
		m_loaderCallbacks = this;

		// 이미지 로더 인스턴스 생성
		m_ImageLoader = ImageLoader.getInstance();

		// 보여줄 이미지와 관련하여 세부 설정 객체 변수 생성
		// 옵션중 온로딩 이미지를 위해 뺐는지 아니면 데이터가 없는지를 위해 표시할 이미지도 정해줌
		m_DisplayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.villizine_background_logo_listview_a)
				.showImageForEmptyUri(R.drawable.villizine_background_error_image)
				.showImageOnFail(R.drawable.villizine_background_error_image)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();

		// 디스플레이 관련 정보(픽셀 정보 등) 받아옴
		m_Metrics = new DisplayMetrics();
		WindowManager wm = getWindowManager();
		if(null != wm) {
			Display dp = wm.getDefaultDisplay();
			if(null != dp)
				dp.getMetrics(m_Metrics);
		}

		// 폴더와 그 폴더 안에 있는 이미지 개수 정보 받아옴
		getAllAlbumInfo();

		// 이미 아이디가 설정된 로더가 있는지 조사하여 상태따라 초기화 하거나 재생성
		Loader<Object> loader =  getLoaderManager().getLoader(LOADER_ID);
		// A loader that exists but has been reset is restarted; otherwise initLoader reuses a live
		// loader and its last cursor across recreation.
		if(loader != null
				&& loader.isReset()) {
			getLoaderManager().restartLoader(LOADER_ID, null, this); //onCreateLoader 호출
		} else {
			getLoaderManager().initLoader(LOADER_ID, null, this); //onCreateLoader 호출
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 이전에 선택되었던 이미지 정보들 받아옴(저장된 상태가 없으면 인텐트에서 받음)
		ArrayList<VillizineImageInfo> arrSelectedPickerItems =
				(savedInstanceState == null ? null
						: (ArrayList<VillizineImageInfo>)savedInstanceState.getSerializable("SELECTED_PICKERITEMS"));

		// Saved state takes priority over the launching intent so selections made in this screen
		// survive recreation.
		if(arrSelectedPickerItems == null) {
			Intent intent = getIntent();
			if(null != intent)
				arrSelectedPickerItems = intent.getParcelableArrayListExtra("SELECTED_PICKERITEMS");
		}

		if(arrSelectedPickerItems == null)
			arrSelectedPickerItems = new ArrayList<VillizineImageInfo>();
		m_arrSelectedItemInfos = arrSelectedPickerItems;

		// 선택된 총개수 문자열 설정
		String strCount = Integer.toString(arrSelectedPickerItems.size());
		if(null != m_txtvCount)
			m_txtvCount.setText(strCount);

		// 이미지 선택 가능한 최대 개수 가져옴
		Intent intent = getIntent();
		if(intent != null) {
			Bundle bundle = intent.getExtras();
			// When extras exist without a maximum count, SELECT_MAXCOUNT is used.
			m_nSelectMaxCount = (bundle != null ? bundle.getInt("MAX_COUNT", SELECT_MAXCOUNT) : SELECT_MAXCOUNT);
		}

		// 이미지 선택 가능한 최대 개수 표시
		if(null != m_txtvTotalCount)
			m_txtvTotalCount.setText(" / " + Integer.toString(m_nSelectMaxCount));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putParcelableArrayList("SELECTED_PICKERITEMS", m_arrSelectedItemInfos);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// 콘텐츠 프로바이더에 같이 전달해줄 쿼리의 칼럼 명을 배열로 선언
		String[] projection = new String[] { MediaColumns.DATA, MediaColumns._ID };
		String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
		// With a folder name the query is limited to that bucket; without arguments every external
		// image is listed. Both are newest first.
		if(args != null
				&& args.containsKey("ALBUM_TYPE")) { // 폴더명으로 필터링 된 데이터와 매핑되도록 처리되는 부분(해당 폴더 전체 리스트로)
			String strAlbumType = args.getString("ALBUM_TYPE");
			String[] selectionArgs = {strAlbumType};

			return  new CursorLoader(this,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " = ?",
					selectionArgs, sortOrder);
		} else {
			return new CursorLoader(this,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, null,
					null, sortOrder);
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// A new adapter is built on every load, which also rebuilds the URI-to-order map from the
		// current selection list.
		m_ImageCursorAdapter = new ImageCursorAdapter(this, data, 0);
		if(m_gridvAlbum != null)
			m_gridvAlbum.setAdapter( m_ImageCursorAdapter );
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// 별다른 처리 안함
	}
	// 버튼 속성 설정
	private void setButtonAttribute(Button btn_View) {
		if(null == btn_View)
			return;

		btn_View.setBackgroundResource(android.R.color.transparent);
		btn_View.setTextColor(Color.parseColor("#666666"));
		btn_View.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		btn_View.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		btn_View.setOnClickListener(m_onClickListener);
		btn_View.setGravity(Gravity.CENTER_VERTICAL);
	}

	private void getAllAlbumInfo() { // 사진 폴더 정보 전부 받아오는 부분
		m_mapAlbumInfo = new HashMap<String, Integer>(); // 폴더 명과 이미지 개수의 쌍으로 이루어진 map 객체 변수 생성
		m_arrAlbumNames = new ArrayList<String>(); // 폴더 명만 저장될 리스트 생성
		// The total entry starts at 0 so summing all map values below yields the total image
		// count. Example: folders of 4 and 6 images give 10.
		m_mapAlbumInfo.put("전체 보기", 0); // 폴더 작업을 위해 전체 보기 항목 추가하고 시작
		Set<String> sAlbumSet = new HashSet<String>();
		// 전체 이미지를 대상으로 쿼리가 수행되어지도록 처리된 HashSet을 사용해서 이미지 콘텐츠로부터 폴더명만 체크하고 받아옴(이때 존재하는 폴더명들 HashSet 저장됨)
		final String[] projection = {
				"bucket_display_name"
		};
		String sortOrder = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";

		Cursor mCursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, // Which columns to return
				null,       // Which columns to LIMIT THE RESULT(WHERE문을 쓰지 않고 전체 이미지 대상으로 돌리기 위해 null처리)
				null,       // Which arguments to WHERE clause LIMIT THE RESULT(WHERE문을 쓰지 않고 전체 이미지 대상으로 돌리기 위해 null처리)
				sortOrder);       // Ordering

		if(null != mCursor) {
			try {
				while(mCursor.moveToNext()) {
					// 폴더명이어야 할 부분을 저장해주는 곳으로, 여기서 이 데이터를 활용하려면 지정한 projection명으로 데이터를 추출해야 한다.
					String strBucketDisplayName = mCursor.getString(
							mCursor.getColumnIndex("bucket_display_name"));

					// 폴더명이 null이 아니고, trim시킨 문자열이 비어있지 않다면 HashSet에 데이터 저장(폴더명)
					if(null != strBucketDisplayName && !strBucketDisplayName.trim().isEmpty())
						sAlbumSet.add(strBucketDisplayName);
				}

				// 각 폴더에 대한 리스트의 개수를 가져와서 해당 폴더가 가진 이미지들의 개수를 받아온다.
				int nCount = 0;
				for(String item : sAlbumSet) { // HashSet 참조 루프 돌면서 해당 폴더 내의 이미지 개수 받아와서 저장
					if(item != null) {
						nCount = getImageCount(item);
						m_mapAlbumInfo.put(item, Integer.valueOf(nCount));
					}
				}

				mCursor.close();

				// 이후 이미지 전체 보기를 위해 리스트에 존재하는 폴더명들 삽입
				m_arrAlbumNames.addAll(sAlbumSet);
				// null값 지우고 정렬 후 맨 앞에 전체 보기 항목 추가
				m_arrAlbumNames.removeAll(Collections.singleton(null));
				Collections.sort(m_arrAlbumNames);
				// The total entry is inserted after sorting so it always stays first in the dialog
				// list.
				m_arrAlbumNames.add(0, "전체 보기");

				// map객체의 해당 명을 가진 key의 value 갱신시켜줌(0값이었기에 바꿔줌)
				nCount = 0;
				for(Integer item : m_mapAlbumInfo.values())
					nCount += item;
				m_mapAlbumInfo.put("전체 보기", nCount);
			} finally {
				mCursor.close();
			}
		}
	}

	// 해당 폴더내에 이미지 개수를 반환해줌
	private int getImageCount(String strAlbumName) {
		final String projection[] = {
				MediaStore.Images.Media._ID
		};
		final String whereClause = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " = ?";
		final String whereArgs[] = { strAlbumName };

		Cursor mCursor = m_context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, // Which columns to return
				whereClause,       // Which columns to LIMIT THE RESULT
				whereArgs,       // Which arguments to WHERE clause LIMIT THE RESULT
				null);       // Ordering

		if(null != mCursor) {
			try {
				int count = mCursor.getCount();
				return count;
			} finally {
				mCursor.close();
			}
		}

		return 0;
	}

	// 역삼각형 버튼 클릭 시 폴더 리스트 정보들이 표시되는 팝업창 띄우는 작업 처리하는 부분
	private void showAlbumListDialog() {
		// 리스트 및 콜렉션 객체가 생성되지 않았거나, 혹은 비어있다면 무시
		if(null == m_mapAlbumInfo || 0 == m_mapAlbumInfo.size())
			return;

		if(null == m_arrAlbumNames || 0 == m_arrAlbumNames.size())
			return;

		// 앨범 정보가 표시될 다이얼로그 사용자 생성(AlbumDialog 클래스가 필요)
		AlbumDialog albumDialog = new AlbumDialog(m_context,
				R.style.RoundingAlertDialog,
				m_mapAlbumInfo,
				m_arrAlbumNames,
				new AlbumDialog.OnAlbumClickListener() {
					@Override
					public void onAlbumClick(AlbumDialog dialog, String strAlbumName) {
						getTopHeaderLayout().setCustomTitleText(strAlbumName);
						Bundle bundle = new Bundle();
						bundle.putString("ALBUM_TYPE", strAlbumName);

						// Choosing the total entry restarts without arguments, which removes the
						// folder filter.
						if(strAlbumName.contentEquals("전체 보기")) {
							getLoaderManager().restartLoader(LOADER_ID, null, m_loaderCallbacks);
						} else {
							getLoaderManager().restartLoader(LOADER_ID, bundle, m_loaderCallbacks);
						}

						dialog.dismiss();
					}
				});
		// 창 띄우기
		albumDialog.show();
	}

	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
				case R.id.txtv_topheader_title:
				case R.id.btn_etc1:
					showAlbumListDialog();
					break;
				case R.id.btn_left:
					onBackPressed();
					break;
				case R.id.btn_etc2:
					// 선택된 이미지 정보들 설정해주고 액티비티 종료
					Intent intent = new Intent();
					intent.putExtra("SELECTED_PICKERITEMS", m_arrSelectedItemInfos);
					setResult(RESULT_OK, intent);
					finish();
					break;
			}
		}
	};


	private static class ViewHolder {
		VillizineImagePickerItem imgv_PickerItem;  // 이미지 표시하는 imageView (imageView 변경 가능)
		TextView txtv_Order;  // 순서 표시하는 TextView
	}

	public class ImageCursorAdapter extends CursorAdapter {
		private Context m_Context = null; // 이 어댑터를 생성한 컨텍스트
		private LayoutInflater m_Inflater; // 항목 뷰 생성용 레이아웃 인플레이터
		private HashMap<String, Integer> m_mapSelectedItemUriList = new HashMap<String, Integer>(); // 이미지 클릭으로 선택된 url이랑 리스트에 저장된 인덱스를 map콜렉션으로 저장

		public ImageCursorAdapter(Context context, Cursor c, int flags) {
			super(context, c, flags);
			m_Context = context;

			m_Inflater = LayoutInflater.from(context);

			// map콜렉션에 선택된 이미지 정보들 저장
			for(int i = 0; i < m_arrSelectedItemInfos.size(); i++) {
				VillizineImageInfo imageInfo = m_arrSelectedItemInfos.get(i);

				if(null != imageInfo) {
					String strImageUri = imageInfo.getImageUrl();

					if(strImageUri != null && !strImageUri.contentEquals(""))
						m_mapSelectedItemUriList.put(strImageUri, i);
				}
			}

			// Runs only for the first adapter built after launch; the flag is cleared at the end,
			// so later loader results (folder switches) do not jump back to the last picked
			// photo's folder.
			if(m_bFirstOpen == true){

				//여기서는 최신,가장 큰 숫자를 가진 사진을 찾음
				int nIndexLast = 0;
				// Picks the entry with the highest list index, i.e. the most recently appended
				// selection. Index 0 never wins because the comparison is strict and starts from
				// 0, so with a single selected image the field stays at its initial value.
				for (Map.Entry<String , Integer> entry : m_mapSelectedItemUriList.entrySet()) {
					int nIndex = entry.getValue();

					if(nIndex>nIndexLast){

						m_strLastPhoto = entry.getKey();
						nIndexLast = nIndex;
					}
				}

				if(m_strLastPhoto!=null){
					System.out.println("가장 큰 nIndex를 가진 키: " + m_strLastPhoto);
					System.out.println("가장 큰 nIndex 값: " + nIndexLast);
				} else {
					System.out.println("맵이 비어있습니다.");
				}

				// The folder is taken from the path segment just before the file name. For
				// "/storage/emulated/0/DCIM/Camera/a.jpg" that is "Camera", which is then passed
				// as the bucket filter and shown as the title.
				Bundle bundle = new Bundle();
				
				// 슬래시(/)로 문자열을 분할
				String[] parts = m_strLastPhoto.split("/");

				// 경로에서 파일명 바로 앞의 폴더명 찾기
				if (parts.length >= 3) {
					String Album = parts[parts.length - 2];
					bundle.putString("ALBUM_TYPE", Album);

					if(Album.contentEquals("전체 보기")) {
						getLoaderManager().restartLoader(LOADER_ID, null, m_loaderCallbacks);
					} else {
						getLoaderManager().restartLoader(LOADER_ID, bundle, m_loaderCallbacks);
					}

					//topheader에 album 세팅
					getTopHeaderLayout().setCustomTitleText(Album);

				} else {
					System.out.println("3번째 값을 찾지 못했습니다.");
				}

				m_bFirstOpen = false;
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			final View view = m_Inflater.inflate(R.layout.layout_image_picker_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.imgv_PickerItem = (VillizineImagePickerItem)view.findViewById(R.id.imgv_photo);
			viewHolder.txtv_Order = (TextView)view.findViewById(R.id.txtv_order);
			view.setTag(viewHolder);

			return view; // 항목 뷰 반환
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) { // 주입(cursor 객체에서 이미지 절대 경로를 뽑아내서 항목 뷰에 표시)
			ViewHolder viewHolder = (ViewHolder)view.getTag();

			int nIndex = -1;
			// Rows whose path column is empty are skipped and keep whatever the recycled view
			// showed before.
			if(null == cursor) // 커서 객체가 null이면 더 이상 처리를 진행할 필요 없는것이므로 넘어감
				return;

			String strAbsolutePath = null;
			// cursor 객체에서 이미지 절대 경로 저장된 곳에서 값을 받아옴
			int index = cursor.getColumnIndex(MediaColumns.DATA); // 이미지의 절대경로가 저장되어있는 곳에서 데이터를 받아옴
			if(-1 < index) { // 컬럼명이 존재한다면
				strAbsolutePath = cursor.getString(index); // 일단 이미지 절대 경로를 받아옴

				if(strAbsolutePath == null || strAbsolutePath.contentEquals("")) // 해당 절대 경로가 없다면 생략
					return;
			}

			// 이미지 크기 설정 부분(정 사각형으로 처리)
			int width = m_Metrics.widthPixels / COLUMN_COUNT; // 디스플레이 넓이를 한줄에 보여줄 이미지 개수로 나눠서 크기 정해줌
			if(0 < width) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width); // 일단 정 사각형으로 만들기 위해서 동일 값으로 설정
				viewHolder.imgv_PickerItem.setLayoutParams(layoutParams); // 이 부분에서 이미지 폭이랑 높이 설정해줌(여기서 정사각형으로 만들기 위해 설정)
			}

			// 이미지 클릭 시 이벤트 처리
			viewHolder.imgv_PickerItem.setTag(viewHolder.txtv_Order); // 해당 항목의 이미지 순서 텍스트뷰를 태그로 설정
			viewHolder.imgv_PickerItem.setImageUri(strAbsolutePath); // 이미지 URI 지정(여기서 URI - 절대경로, URL - 인터넷 관련된 것)
			viewHolder.imgv_PickerItem.setOnClickListener(m_OnImageClickListener); // 클릭 시 이벤트 리스너 붙여줌

			// 이미지 과정 진행사항에 따른 로딩 리스너 정의
			m_ImageLoader.displayImage(StringUtility.getFullImageURL("file://", Uri.decode(strAbsolutePath)), viewHolder.imgv_PickerItem, m_DisplayOptions, new SimpleImageLoadingListener() {
				// 로딩 완료 시 출력할 메소드 정의
				@Override
				public void onLoadingComplete(String imageUri, View view,
											  Bitmap loadedImage) { // 로딩 완료 시 애니메이션 실행
					Animation animation = AnimationUtils.loadAnimation(VillizineImagePickerActivityEx.this, R.anim.fadein);
					viewHolder.imgv_PickerItem.setAnimation(animation); // 서서히 나타나는 애니메이션 설정
					animation.start();
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
											FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
				}
			});

			// 선택되어 쌓여있는 데이터가 없으면 순서표시는 -1로 처리해주고 넘어감
			if(m_arrSelectedItemInfos.size() <= 0) {
				viewHolder.imgv_PickerItem.setSelectedOrder(-1);
				return;
			}

			// 선택되어 쌓인 데이터 중 같은 이미지가 있는지 체크해서 있다면 현재 이미지 삽입 뷰홀더 order로 그 순서 표기해줌
			Integer objOrder = (m_mapSelectedItemUriList.get(strAbsolutePath));
			if(objOrder == null) {
				viewHolder.imgv_PickerItem.setSelectedOrder(-1);
				return;
			}

			nIndex = objOrder.intValue();
			if(nIndex < 0) {
				viewHolder.imgv_PickerItem.setSelectedOrder(-1);
				return;
			}

			// 선택 가능한 이미지 개수가 1개인 경우는 체크 표시로 처리
			if(m_nSelectMaxCount == 1) {
				// In single-select mode every view bound to the selected image is checked, and the
				// remembered view moves to it when the one remembered is off the grid or shows another
				// image after recycling.
				if(null == m_formerImagePickerItem || !m_formerImagePickerItem.isShown()
						|| !strAbsolutePath.contentEquals(m_formerImagePickerItem.getImageUri())) {
					m_formerImagePickerItem = viewHolder.imgv_PickerItem;
				}
				viewHolder.imgv_PickerItem.setCheckMarker(true);
			} else {
				// 현재 이미지의 순서 텍스트 뷰에 순서 값을 반영해줌
				viewHolder.imgv_PickerItem.setSelectedOrder(nIndex);
			}
		}

		// 선택된 데이터를 리스트에 삽입
		private void addSelectedItem(VillizineImageInfo imageInfo) {
			// null이면 무시
			if(null == imageInfo)
				return;

			// 이미지 정보를 리스트에 삽입해주고 그때의 인덱스 위치 정보를 map콜렉션에 저장
			m_arrSelectedItemInfos.add(imageInfo);
			// The map value is the position just appended, so it always equals the image's index
			// in the selection list and doubles as its displayed order.
			m_mapSelectedItemUriList.put(imageInfo.getImageUrl(), m_arrSelectedItemInfos.size() - 1);
		}

		// 선택 해제된 데이터를 리스트에 삭제
		private void removeSelectedItem(VillizineImageInfo imageInfo) {
			// null이면 무시
			if(null == imageInfo)
				return;

			// 삭제할 데이터가 있는 지 찾아서 없다면 삭제가 되지 않은 것이므로 그대로 처리 종료
			if(!m_arrSelectedItemInfos.remove(imageInfo))
				return;
			m_mapSelectedItemUriList.remove(imageInfo.getImageUrl());

			// map콜렉션 처리 부분 갱신
			for(int i = 0; i < m_arrSelectedItemInfos.size(); i++) {
				VillizineImageInfo info = m_arrSelectedItemInfos.get(i);

				if(null != info) {
					String strImageUri = info.getImageUrl();

					// map콜렉션에 저장된 이미지 uri와 리스트 위치를 현재 리스트 순서대로 갱신
					if(strImageUri != null && !strImageUri.contentEquals(""))
						m_mapSelectedItemUriList.put(strImageUri, i);
				}
			}
		}

		// 화면 상에 표시된 이미지들의 선택 순서 표시를 갱신처리 해주는 메소드
		private void invalidateSelectedViews() {
			// Only visible children exist as views; off-screen rows get their order refreshed in
			// bindView from the map when scrolled into view.
			int nFirst = m_gridvAlbum.getFirstVisiblePosition();
			int nLast = m_gridvAlbum.getLastVisiblePosition();

			View view;
			String strImgUri;
			for(int i = nFirst; i <= nLast; i++) {
				// 자식 뷰 인덱스는 첫 번째로 보이는 위치 기준
				view = m_gridvAlbum.getChildAt(i - nFirst);
				if(view != null) {
					ViewHolder viewHolder = (ViewHolder)view.getTag();

					strImgUri = viewHolder.imgv_PickerItem.getImageUri();

					if(strImgUri != null && !strImgUri.contentEquals("")) {
						Integer objOrder = m_mapSelectedItemUriList.get(strImgUri);
						// 선택된 이미지라면 갱신된 순서 값을 반영
						if(objOrder != null) {
							int nValue = objOrder.intValue();

							viewHolder.imgv_PickerItem.setSelectedOrder(nValue);
							viewHolder.imgv_PickerItem.invalidate();
						}
					}
				}
			}
		}

		// 해당 이미지에 대한 클릭 이벤트 리스너
		View.OnClickListener m_OnImageClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v instanceof VillizineImagePickerItem) {
					VillizineImagePickerItem pickerItem = (VillizineImagePickerItem)v;
					if(null == pickerItem)
						return;

					String strImageUri = pickerItem.getImageUri();
					if(null == strImageUri || strImageUri.contentEquals(""))
						return;

					VillizineImageInfo imgInfo = null;
					if(m_nSelectMaxCount != 1) { // 다중 선택 필요한 부분(여기는 눌림 상태는 표기하지 않음, 왜냐면 순서를 알려줘야 하기 때문)
						// Size is captured before any add or remove and then adjusted by hand, so
						// the counter text reflects the change made in this click.
						int nSize = m_arrSelectedItemInfos.size();

						// 리스트에 같은 uri가 있는지 확인하고, 있다면 해당 정보를 받아둠
						for(int i = 0; i < m_arrSelectedItemInfos.size(); i++) {
							VillizineImageInfo imgInfoTemp = m_arrSelectedItemInfos.get(i);
							if(null != imgInfoTemp) {
								String strImageUrlTemp = imgInfoTemp.getImageUrl();
								if(null != strImageUrlTemp && strImageUrlTemp.contentEquals(strImageUri)) {
									imgInfo = imgInfoTemp;
									break;
								}
							}
						}

						// 중복 값이 현재 이미지에 들어있지 않는 상황이면, 처음 추가되는 이미지이므로,
						// 해당 이미지에 대한 순서가 선택 제한수에 도달하지 않았다면 선택된 리스트에 해당 이미지의 정보 들어가는 부분
						if(imgInfo == null) {
							// Adding is blocked once the count reaches the limit; removals are
							// always allowed, so the limit never stops deselection.
							if(m_nSelectMaxCount <= nSize) {
								showToast("사진은 최대 " + m_nSelectMaxCount + "장까지 선택할 수 있습니다.");
								return;
							}

							addSelectedItem(new VillizineImageInfo(strImageUri, VillizineImageInfo.IMAGE_LOCAL));

							// 클릭된 이미지에 대한 정보 설정과 그에 따른 렌더링도 진행
							pickerItem.setSelectedOrder(nSize);
							pickerItem.invalidate(); // 다시 객체 변경되었다고 알려주면서 렌더링할 수 있게 하는 부분

							nSize++; // 삽입완료 되었으므로 현재 선택된 이미지 사이즈 값 하나 추가해줌
						} else {
							// 이미 선택되었었던 이미지이면 재선택된 것이므로 해당 리스트에 해당 이미지 정보 제거되는 부분
							removeSelectedItem(imgInfo);

							// 이미지 아래에 표기되는 순서 정보를 -1로 처리해주고 다시 관련 뷰 렌더링 진행
							pickerItem.setSelectedOrder(-1);
							pickerItem.invalidate();

							// 화면에 보이는 뷰들의 선택 순서 표시 최신화
							invalidateSelectedViews();
							nSize--;
						}

						// 현재 선택된 이미지 개수를 표시해줌
						String strCount = Integer.toString(nSize);
						m_txtvCount.setText(strCount);
					} else { // 한개만 선택해야하는 부분
						// In single-select mode the list holds at most one entry, and the
						// previously checked view is remembered so its mark can be cleared when
						// another image is picked.
						if(null == m_formerImagePickerItem) { // 첫 등록 시
							// A pick handed in whose picture was never shown is dropped first, so
							// only this picture is kept.
							m_arrSelectedItemInfos.clear();
							m_mapSelectedItemUriList.clear();
							// 리스트에 이미지 정보 삽입
							addSelectedItem(new VillizineImageInfo(strImageUri, VillizineImageInfo.IMAGE_LOCAL));

							pickerItem.setCheckMarker(true);
							pickerItem.invalidate(); // 이미지 렌더링(뷰 변화도 줌)

							m_formerImagePickerItem = pickerItem; // 이전 이미지 정보를 현재 이미지 정보로 설정(객체 값 설정하는 부분)
							m_txtvCount.setText("1");
						} else {
							// 둘이 같은 uri면 이미 선택된 이미지의 선택만 해지하는 상황 처리(복수 X)
							if(m_mapSelectedItemUriList.containsKey(strImageUri)) {
								m_arrSelectedItemInfos.clear(); // 리스트도 비우기
								m_mapSelectedItemUriList.clear();
								m_formerImagePickerItem.setCheckMarker(false);
								m_formerImagePickerItem.invalidate(); // 이미지 렌더링(뷰 변화도 줌)
								m_formerImagePickerItem = null; // 현재 선택된 이미지가 없음을 알리기 위해서 null처리해줌
								m_txtvCount.setText("0");
							} else { // 새롭게 다른 이미지가 들어오면 이미 선택된 이미지 눌러진 상태 해제 후 현재꺼 삽입
								m_arrSelectedItemInfos.clear(); // 리스트도 비운 뒤 이미지 개별적으로 추가
								m_mapSelectedItemUriList.clear();
								m_formerImagePickerItem.setCheckMarker(false);
								m_formerImagePickerItem.invalidate(); // 이미지 렌더링(뷰 변화도 줌)
								m_formerImagePickerItem = pickerItem; // 이전 이미지 정보를 현재 이미지 정보로 설정(객체 값 설정하는 부분)
								m_txtvCount.setText("0");

								addSelectedItem(new VillizineImageInfo(strImageUri, VillizineImageInfo.IMAGE_LOCAL));

								m_formerImagePickerItem.setCheckMarker(true);
								m_formerImagePickerItem.invalidate(); // 이미지 렌더링(뷰 변화도 줌)
								m_txtvCount.setText("1");
							}
						}
					}
				}
			}
		};
	}
}
