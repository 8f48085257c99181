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
import java.util.HashMap;

/*
 * 이미지 피커 화면
 */

public class VillizineImagePickerActivity_parking extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>
{
	public static final int COLUMN_COUNT	= 3;

	public static final int SELECT_MAXCOUNT	= 1;

	private static final int LOADER_ID						= 1;

	// 디스플레이 데이터 //
	private DisplayMetrics				m_Metrics				= null;						// 디스플레이 행렬 데이터


	// 클래스 데이터 //
	private GridView					m_gridvAlbum			= null;						// 사진첩 리스트 객체

	private TextView					m_txtvCount				= null;						// 선택된 사진 개수 표시 텍스트
	private TextView					m_txtvTotalCount		= null;						// 총 선택 가능한 사진 개수 표시 텍스트

	// generate image loader //
	private ImageLoader					m_ImageLoader			= null;						// 이미지 로더 객체
	private DisplayImageOptions 		m_DisplayOptions 		= null;						// 이미지 디스플레이 시 옵션들

	private ImageCursorAdapter			m_ImageCursorAdapter	= null; 					// 커서 어댑터 객체

	// extras //
	private ArrayList<String> 			m_arrSelectedItemUriList 	= new ArrayList<String>();	// 선택된 아이템 list
	private int							m_nSelectMaxCount			= SELECT_MAXCOUNT;						// 사진 선택 가능 개수


	/*
	 * OnCreate - Activity 생성될 때 호출
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The base class may call onRegisterHandler during this call, so the count views below can
		// already be bound by the time they are read.
		super.onCreate(savedInstanceState);

		//////////////////////////////
		// onSaveInstanceState 에서 넘어온 값 처리
		ArrayList<String> arrSelected = null;

		// The selection is restored from saved state first, then from the intent extras, and
		// otherwise starts empty, so the list is never null afterwards.
		if( savedInstanceState == null ) {
			arrSelected = null;
		} else {
			arrSelected = (ArrayList<String> )savedInstanceState.getSerializable("SELECTED_PICKERITEMS");
		}

		if( arrSelected == null ) {
			Bundle extras = getIntent().getExtras();

			if( extras != null ) {
				arrSelected = extras.getStringArrayList("SELECTED_PICKERITEMS");
			}
		}

		if( arrSelected == null ) {
			arrSelected = new ArrayList<String>();
		}

		m_arrSelectedItemUriList = arrSelected;

		//////////////////////////////
		// 현재 선택된 우리지네 list 갯수 반영

		String strSelectedCount = Integer.toString( m_arrSelectedItemUriList.size() );

		// Shows how many items are already selected when the screen opens, for example "2" when
		// two paths come back from saved state.
		if( m_txtvCount != null ) {

			m_txtvCount.setText(strSelectedCount);

		}

		//////////////////////////////
		// 최대 선택 가능 우리지네 갯수 반영

		Intent intentLast = getIntent();

		// When "MAX_COUNT" is absent, the limit falls back to SELECT_MAXCOUNT, the same as when
		// there are no extras at all.
		if( intentLast != null ) {

			Bundle bundleExtra = intentLast.getExtras();

			if( bundleExtra == null ) {
				m_nSelectMaxCount = SELECT_MAXCOUNT;
			} else {
				m_nSelectMaxCount = bundleExtra.getInt("MAX_COUNT", SELECT_MAXCOUNT);
			}

		}

		if( m_txtvTotalCount != null ) {

			// Paired with the count view, this reads like "2 / 5".
			String strTotalCount = " / " + Integer.toString(m_nSelectMaxCount);

			m_txtvTotalCount.setText(strTotalCount);

		}

	}	// end onCreate

	/*
	 * onSaveInstanceState - 현재 선택된 아이템 list 저장
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putSerializable("SELECTED_PICKERITEMS", m_arrSelectedItemUriList);
	}

	/*
	 * onRegisterHandler - 베이스 클래스에서 inflate() 실행할 때 호출
	 */
	@Override
	protected void onRegisterHandler()
	{
		// 메인 레이아웃 //
		m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);

		// 사진첩 그리드뷰 //
		m_gridvAlbum = (GridView )findViewById(R.id.gridv_album);

		// 사진 선택 개수 텍스트 뷰 //
		m_txtvCount = (TextView )findViewById(R.id.txtv_count);

		// 총 선택 가능 개수 텍스트 뷰 //
		m_txtvTotalCount = (TextView)findViewById(R.id.txtv_totalcount);

	}	// end onRegisterHandler
	
	/*
	 * onInitTopHeaderLayout - 탑 헤더 레이아웃에 대한 세부 셋팅(타이틀 변경, 버튼변경)
	 */
	@Override
	protected void onInitTopHeaderLayout()
	{
		// 탑 헤더 객체 얻기 //
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		
		if( topHeaderLayout == null ) return;
		
		// 탑 Header, 버튼 사이즈 설정 //
		int nBtnHeight = NumberUtility.getDpToPixel(VillizineImagePickerActivity_parking.this, 28);
		
		// Gives up on header styling if the dp-to-pixel conversion yields a negative size.
		if( nBtnHeight < 0 ) return;
		
		int nBtnWidth = NumberUtility.getDpToPixel(VillizineImagePickerActivity_parking.this, 40);
		
		if( nBtnWidth < 0 ) return;
		
		
		// 왼쪽 버튼 텍스트 설정 //
		topHeaderLayout.setLeftButtonDefaultSetting(false);
		
		Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
		
		if( btnLeft != null ) {
			
			btnLeft.setText(R.string.cancel);
			
			btnLeft.setPadding(4, 0, 0, 0);
			
			setButtonAttribute(btnLeft);
			
			// Both header buttons get a fixed box of 40 by 28 dp, pinned to their side of the
			// header.
			RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(nBtnWidth, nBtnHeight);

			rlParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);

			btnLeft.setLayoutParams(rlParam);
			
		}
		
		// 타이틀 텍스트 설정//
		topHeaderLayout.setCustomTitle(true);
		
		topHeaderLayout.setCustomTitleTextResource(R.string.picture_album);
		
		topHeaderLayout.setBackgroundResource(R.color.villizine_backcolor_verydarkgrey);


		// 우측 버튼 텍스트 설정 //
		Button btnRight = (Button)topHeaderLayout.findViewById(R.id.btn_etc2);
		
		if( btnRight != null ) {
			
			btnRight.setText(R.string.select);
			
			btnRight.setPadding(0, 0, 4, 0);
			
			btnRight.setVisibility(View.VISIBLE);
			
			setButtonAttribute(btnRight);
			
			RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(nBtnWidth, nBtnHeight);

			rlParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);

			btnRight.setLayoutParams(rlParam);
		}
		
		
	}	// end onInitTopHeaderLayout

	/*
	 * onInit - 초기화
	 */
	@Override
	protected void onInit()
	{
		// generate objects of image loader //
		m_ImageLoader 	= ImageLoader.getInstance();

		// Placeholder and error images cover loading, an empty URI and a failed decode. EXIF is
		// honoured so rotated photos display upright.
		m_DisplayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading( R.drawable.villizine_background_logo_listview_a )
					.showImageForEmptyUri( R.drawable.villizine_background_error_image )
					.showImageOnFail( R.drawable.villizine_background_error_image )
					.cacheInMemory( true )
					.cacheOnDisk( true )
					.considerExifParams( true )
					.bitmapConfig( Bitmap.Config.ARGB_8888 )
					.build();

		/***************************************************************************
		 * 해상도와 관련한 작업 진행
		 ***************************************************************************/
		
		// 디스플레이 정보 얻기 위한 객체 생성 //
		m_Metrics = new DisplayMetrics();
		
		WindowManager windowManager = getWindowManager();
		
		if( windowManager != null ) {
			
			Display display = windowManager.getDefaultDisplay();
			
			// m_Metrics.widthPixels sizes every grid cell in bindView. If no display is available
			// it stays 0 and cells keep their layout size.
			if( display != null ) display.getMetrics(m_Metrics);

		}

		/***************************************************************************
		 * 갤러리 업데이트 시작
		 ***************************************************************************/

		Loader<Cursor> cursorLoader = getLoaderManager().getLoader(LOADER_ID);

		// A loader that already exists and is not reset, for example after a configuration change,
		// is reattached by initLoader and keeps its cursor. Only a reset loader is restarted.
		if (cursorLoader != null && cursorLoader.isReset())
		{
			getLoaderManager().restartLoader( LOADER_ID, null, this);
		} else {
			getLoaderManager().initLoader( LOADER_ID, null, this);
		}

	}

	/*
	 * getContentViewResource - 콘텐츠 뷰 xml 리소스 id를 리턴, 자식 클래스는 반드시 리소스 id 설정해줘야 함 
	 */
	@Override
	protected int getContentViewResource()
	{
		return R.layout.layout_image_picker;
	}

	/*
	 * onCreateLoader - 데이터를 제공하는 새로운 로더 생성, return new CursorLoader(this, ...);
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle)
	{
		// DATA holds the file path that becomes the selection key. _ID is included because
		// CursorAdapter needs an "_id" column.
		String[] arrProjection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };

		String strOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";

		// 갤러리에서 나타나듯이 이미지를 내림차순으로 정렬해서 가져오도록 한다.
		return new CursorLoader( this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrProjection, null, null, strOrder );
	}

	/*
	 * onLoadFinished - 로더 데이터가 사용가능해졌을 때 호출됨,
	 *	전달받은 커서로 새 어댑터를 생성하여 그리드뷰에 설정
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor)
	{
		// A new adapter is built for each result. Its constructor rebuilds the path-to-order map
		// from m_arrSelectedItemUriList, so earlier selections survive a reload.
		m_ImageCursorAdapter = new ImageCursorAdapter(this, cursor, 0);
		
		if( m_gridvAlbum != null ) {
			
			m_gridvAlbum.setAdapter(m_ImageCursorAdapter);
		
		}
	}

	/*
	 * onLoaderReset - 로더 데이터가 사용불가능 상태로 되었을 때 호출됨
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader)
	{
	}
	
	/*
	 * OnClickListener - 화면 전환과 관련된 리스너 정의
	 */
	View.OnClickListener m_onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			int id = v.getId();
			
			switch(id)
			{
				case R.id.btn_etc2:		// 사진 선택 버튼
					
					// 파라메타 번들 변수 선언 //
					Intent intent = new Intent();
					
					// The list is returned in tap order, which matches the numbers shown on the
					// items.
					intent.putExtra( "SELECTED_PICKERITEMS", m_arrSelectedItemUriList );
					
					setResult(RESULT_OK, intent);
					
					finish();
					
					return;
					
				case R.id.btn_left:		// 뒤로 가기
					
					onBackPressed();
					
					return;
					
				default:
					
					return;
			}	// end switch
			
		}	// end onClick
		
	};	// end onClickListener
	
	/*****************************************************************
	 * interface, view holder
	 *****************************************************************/
	/*
	 * ViewHolder - 그리드뷰 아이템을 담는 ViewHolder
	 */
	private static class ViewHolder
	{
		VillizineImagePickerItem imgv_PickerItem;		// 사진첩 아이템 객체
		TextView txtv_Order;		// 아이템 순서 뷰
		
	}	// end ViewHolder class
	
	
	/*****************************************************************
	 * class, CursorAdapter
	 *****************************************************************/
	/*
	 * ImageCursorAdapter - 사진첩 어댑터를 관리하기 위한 클래스
	 */
	public class ImageCursorAdapter extends CursorAdapter
	{
		// members //
		private Context 			m_Context					= null;
		private LayoutInflater		m_Inflater					= null;

		/**
		 * Maps each selected path to its index in m_arrSelectedItemUriList. addSelectedItem and
		 * removeSelectedItem keep it in step with the list so bindView can look up order without
		 * scanning.
		 */
		private HashMap<String, Integer> m_mapSelectedItemUriList	= new HashMap<String, Integer>();

		/*
		 * ImageCursorAdapter - 생성자
		 */
		public ImageCursorAdapter(Context context, Cursor c, int flags)
		{
			super(context, c, flags);

			m_Context 	= context;
			m_Inflater	= LayoutInflater.from(context);

			// Empty or null entries get no map key, but they still take up an index in the list.
			for (int i = 0; i < m_arrSelectedItemUriList.size(); i++)
			{
				String strSelected = m_arrSelectedItemUriList.get(i);

				if( strSelected == null || strSelected.contentEquals("") ) continue;

				m_mapSelectedItemUriList.put( strSelected, Integer.valueOf(i) );
			}

		}	// end ImageCursorAdapter

		/*
		 * newView - 아이템 보이기 위해 전달받은 커서 포지션에 새로운  view(그리드 아이템) 생성하여 반환
		 */
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent)
		{
			// The view holder is stored as the tag of the whole item view. The image view's own
			// tag is set later to the order text view.
			View v = m_Inflater.inflate( R.layout.layout_image_picker_item, null );
			
			ViewHolder item = new ViewHolder();
			
			item.imgv_PickerItem = (VillizineImagePickerItem)v.findViewById(R.id.imgv_photo);
			
			item.txtv_Order	= (TextView)v.findViewById(R.id.txtv_order);

			v.setTag( item );

			return v;
			
		}	// end newView

		/*
		 * bindView - 전달받은 커서 포지션의 데이터를 실제로 뷰에 삽입
		 *	(외형을 바꾸고 싶다면 이곳에서 처리하고 위의 newView() 에서 기본 틀만을 생성)
		 */
		@Override
		public void bindView(View v, Context context, Cursor cursor)
		{
			if( cursor == null ) return;
			
			ViewHolder holder = (ViewHolder)v.getTag();

			// 이미지 파일 경로 얻기 //
			String strImageUri = null;
			
			int nIndex = cursor.getColumnIndex( MediaStore.Images.Media.DATA );

			// If the DATA column is missing, the path stays null and binding continues with a null
			// URI.
			if( -1 < nIndex ) {
				
				strImageUri = cursor.getString( nIndex );

				if( strImageUri == null || strImageUri.contentEquals("") ) return;

			}

			// 현재 높이 값 조절 //
			int nCurrentWidth  = m_Metrics.widthPixels;
			// Cells are square at one third of the screen width. For example, 1080 px gives 360 by
			// 360 cells.
			int nFinalHeight = nCurrentWidth / COLUMN_COUNT;

			if( 0 < nFinalHeight ) {
				
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nFinalHeight, nFinalHeight);
				
				holder.imgv_PickerItem.setLayoutParams( params );
			}

			// 뷰 홀더에 text 뷰 태그로 지정 //
			holder.imgv_PickerItem.setTag( holder.txtv_Order );

			// image uri 지정 //
			holder.imgv_PickerItem.setImageUri( strImageUri );

			// 각 아이템 클릭 리스너 등록 //
			holder.imgv_PickerItem.setOnClickListener( m_OnImageClickListener );


			// 이미지 로더로 파일 경로의 이미지 표시 진행 //
			m_ImageLoader.displayImage(	StringUtility.getFullImageURL("file://", Uri.decode(strImageUri)), holder.imgv_PickerItem, 
							m_DisplayOptions, new SimpleImageLoadingListener()
			{
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					// 이미지 로드에 성공하였을 경우 처리 코드
					Animation anim = AnimationUtils.loadAnimation(VillizineImagePickerActivity_parking.this, R.anim.fadein );
					
					holder.imgv_PickerItem.setAnimation(anim);
					
					anim.start();
					
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
					super.onLoadingFailed(imageUri, view, failReason);
					
				}
				
			});	// end displayImage


			// 현재 이미지의 선택 여부 반영 //
			if( m_arrSelectedItemUriList.size() <= 0 )
			{
				holder.imgv_PickerItem.setSelectedOrder(-1);
			}
			else
			{
				Integer objOrder = m_mapSelectedItemUriList.get(strImageUri);

				if( objOrder == null ) {
					
					holder.imgv_PickerItem.setSelectedOrder(-1);
					
				} else {
					
					int nOrder = objOrder.intValue();

					if( nOrder < 0 ) {
						
						holder.imgv_PickerItem.setSelectedOrder(-1);
						
					} else {
						
						holder.imgv_PickerItem.setSelectedOrder(nOrder);
						
					}

				}

			}

		}	// end bindView

		/*
		 * OnClickListener - 해당 어댑터를 사용하는 그리드 뷰 아이템 클릭 시 호출되는 리스너
		 */
		View.OnClickListener m_OnImageClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if( v instanceof VillizineImagePickerItem == false ) return;

				VillizineImagePickerItem imgv = (VillizineImagePickerItem)v;
				
				if( imgv == null ) return;
				
				String strImageUri = imgv.getImageUri();
				
				if( strImageUri == null || strImageUri.contentEquals("") ) return;
				
				// This count is taken before the change, so it is also the 0-based order of a new
				// pick. With 2 already selected, the new item gets order 2 and displays "3".
				int nSelected = m_arrSelectedItemUriList.size();

				if( !m_arrSelectedItemUriList.contains(strImageUri) )	// 이미지 목록에 없으면 선택
				{
					// At the limit a new pick is refused. Deselecting still works because it takes
					// the other branch.
					if( m_nSelectMaxCount <= nSelected ) {
						showToast("사진은 최대 " + m_nSelectMaxCount + "장까지 선택할 수 있습니다.");
						return;
					}

					addSelectedItem(strImageUri);

					imgv.setSelectedOrder(nSelected);
					
					imgv.invalidate();
					
					++nSelected;
					
				} else {

					removeSelectedItem(strImageUri);

					imgv.setSelectedOrder(-1);
					
					imgv.invalidate();
					
					// Removing an item shifts the later orders down by one. Visible cells are
					// redrawn so the numbers close the gap.
					invalidateSelectedViews();
					
					--nSelected;
				}

				// The count shown after the change, for example 3 after a third pick.
				String strSelected = Integer.toString(nSelected);
				
				m_txtvCount.setText(strSelected);
			}
		};

		
		/*
		 * addSelectedItem - 선택 아이템을 추가하는 함수
		 */
		private void addSelectedItem(String strSelectedImageUri)
		{
			if( strSelectedImageUri == null || strSelectedImageUri.contentEquals("") ) return;
			
			m_arrSelectedItemUriList.add(strSelectedImageUri);

			// The new path is always last, so its order is size minus one.
			m_mapSelectedItemUriList.put(strSelectedImageUri, m_arrSelectedItemUriList.size() - 1);

		}	// end addSelectedItem

		/*
		 * removeSelectedItem - 선택 아이템을 삭제하는 함수
		 */
		private void removeSelectedItem(String strSelectedImageUri)
		{
			if( strSelectedImageUri == null || strSelectedImageUri.contentEquals("") ) return;
			
			// List removal uses equals, so only the first matching path is removed.
			boolean isRemoved = m_arrSelectedItemUriList.remove(strSelectedImageUri);

			if( !isRemoved ) return;

			m_mapSelectedItemUriList.remove( strSelectedImageUri );

			// Reindexes everything after the removal. For example, [a, b, c] minus b leaves c at
			// index 1, shown as "2".
			for (int i = 0; i < m_arrSelectedItemUriList.size(); i++)
			{
				String strItem = m_arrSelectedItemUriList.get(i);
				
				if( strItem == null || strItem.contentEquals("") ) continue;
				
				m_mapSelectedItemUriList.put( strItem, Integer.valueOf(i) );
			}

		}	// end removeSelectedItem

		/*
		 * invalidateSelectedViews - 선택 아이템을 삭제하였을 시, View 를 invalidate 처리
		 */
		private void invalidateSelectedViews()
		{
			int nFirstVisible = m_gridvAlbum.getFirstVisiblePosition();
			int nLastVisible = m_gridvAlbum.getLastVisiblePosition();

			// Only on-screen cells need updating. Off-screen cells get their order from the map
			// when bindView runs on scroll.
			for (int nPos = nFirstVisible; nPos <= nLastVisible; nPos++)
			{
				// 자식 뷰 인덱스는 첫 번째 보이는 위치 기준 //
				View itemView = m_gridvAlbum.getChildAt(nPos - nFirstVisible);

				if( itemView == null ) continue;

				ViewHolder vhHolder = (ViewHolder)itemView.getTag();

				String strUri = vhHolder.imgv_PickerItem.getImageUri();

				if( strUri == null || strUri.contentEquals("") ) continue;

				Integer objOrder = m_mapSelectedItemUriList.get(strUri);

				// Unselected cells are skipped. The tapped cell was already cleared before this
				// call.
				if( objOrder == null ) continue;

				int nOrder = objOrder.intValue();

				vhHolder.imgv_PickerItem.setSelectedOrder(nOrder);

				vhHolder.imgv_PickerItem.invalidate();
			}

		}	// end invalidateSelectedViews

	}	// end ImageCursorAdapter class

	/*
	 * setButtonAttribute - 현재 액티비티의 버튼에 대한 디자인 공통화를 위한 함수
	 */
	private void setButtonAttribute(Button btnImp)
	{
		if( btnImp == null ) return;
		
		btnImp.setBackgroundResource(android.R.color.transparent);
		
		btnImp.setTextColor(Color.parseColor("#666666"));
		
		btnImp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		btnImp.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		
		btnImp.setOnClickListener(m_onClickListener);
		
		btnImp.setGravity(Gravity.CENTER_VERTICAL);
		
	}	// end setButtonAttribute
	
}	// end VillizineImagePickerActivity_parking class
