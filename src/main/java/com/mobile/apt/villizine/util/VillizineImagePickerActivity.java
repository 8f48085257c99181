/*
 * Shows the device's external-storage photos in a three-column grid, newest taken first, and lets
 * the user pick several of them in order, returning the picked file paths to the caller. A
 * CursorLoader queries MediaStore, and each cursor it delivers gets a new ImageCursorAdapter whose
 * cells load thumbnails through Universal Image Loader and show each picked image's position. The
 * ordered list of picked paths is shared by the activity and the adapter: onCreate seeds it from
 * saved state or the launching intent, cell clicks edit it, it is saved with instance state, and
 * the select button returns it. Beside that list the adapter keeps a path-to-index map, so a bound
 * cell finds its order without scanning the list.
 */
package com.mobile.apt.villizine.util;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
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

/**
 * The activity is its own loader callback, so passing this to initLoader or restartLoader routes
 * the query and its results back to onCreateLoader and onLoadFinished.
 */
public class VillizineImagePickerActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>
{
// each grid cell is sized as ( screen width / COLUMN_COUNT ).
    public static final int COLUMN_COUNT = 3;
    /**
     * The same id is used in getLoader, restartLoader and initLoader, so a loader the
     * LoaderManager kept across a recreation is found and reused.
     */
    private static final int LOADER_ID = 1;
    /**
     * Default limit, used when the caller's extras carry no MAX_COUNT or the intent has no extras.
     */
    public static final int SELECT_MAXCOUNT = 5;

    /**
     * Built once in onInit and passed to every displayImage call: a logo while loading, an error
     * image for empty or failed URIs, memory and disk caching, and EXIF-aware orientation.
     */
    private DisplayImageOptions m_DisplayOptions;

    /**
     * Filled from the default display in onInit; bindView reads widthPixels to size cells, and if
     * the window manager or display is null the width stays zero and sizing is skipped.
     */
    private DisplayMetrics m_Metrics;

    private ImageLoader m_ImageLoader;

    private ImageCursorAdapter m_ImageCursorAdapter;

    private GridView m_gridvAlbum = null;

    private TextView m_txtvCount = null;

    private TextView m_txtvTotalCount = null;

    /**
     * Picked image paths in pick order, so an entry's index is its zero-based selection order;
     * onCreate replaces this initial list with the restored or passed one.
     */
    private ArrayList< String > m_arrSelectedItemUriList = new ArrayList< String >();

    /**
     * The cap is checked only when a click adds a path, not on the list passed in.
     */
    private int m_nSelectMaxCount = SELECT_MAXCOUNT;

    @Override
    protected void onRegisterHandler()
    {
        m_lyMainChangeSize = ( LinearLayout ) findViewById( R.id.ly_mainchangesize );

// register GridView for showing images...
        m_gridvAlbum = ( GridView ) findViewById( R.id.gridv_album );

        // The count view shows the current number of picks and the total view shows the limit
        // after a slash.
        m_txtvCount      = ( TextView ) findViewById( R.id.txtv_count      );
        m_txtvTotalCount = ( TextView ) findViewById( R.id.txtv_totalcount );
    }

    @Override
    protected void onInitTopHeaderLayout()
    {
        TopHeaderLayout headerLayout = getTopHeaderLayout();

        // Without a header there is nothing to style, so setup stops here.
        if( headerLayout == null )
        {
            return;
        }

        RelativeLayout.LayoutParams rParams   = null;

        int nButtonHeight = NumberUtility.getDpToPixel( this, 28 );

        // A negative size from the dp conversion ends setup before either button is touched.
        if( nButtonHeight < 0 )
        {
            return;
        }

        int nButtonWidth = NumberUtility.getDpToPixel( this, 40 );

        if( nButtonWidth < 0 )
        {
            return;
        }

        headerLayout.setLeftButtonDefaultSetting( false );

        Button btnLeft = ( Button ) headerLayout.findViewById( R.id.btn_left );

        if( btnLeft != null )
        {
            btnLeft.setText( R.string.cancel );
            btnLeft.setPadding( 4, 0, 0, 0 );
            btnLeft.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );

            // Besides styling, this attaches m_onClickListener, which is what makes the cancel
            // button work.
            setButtonAttribute( btnLeft );

            // The button gets a fixed 40 by 28 dp size, pinned to the header's left edge.
            rParams = new RelativeLayout.LayoutParams( nButtonWidth, nButtonHeight );
            rParams.addRule( RelativeLayout.ALIGN_PARENT_LEFT, 1 );
            btnLeft.setLayoutParams( rParams );
        }

        headerLayout.setCustomTitle( true );
        headerLayout.setCustomTitleTextResource( R.string.picture_album );

        headerLayout.setBackgroundResource( R.color.villizine_white );

        Button btnEtc2 = ( Button ) headerLayout.findViewById( R.id.btn_etc2 );
        if( btnEtc2 != null )
        {
            btnEtc2.setText( R.string.select );
            btnEtc2.setPadding( 0, 0, 4, 0 );
            btnEtc2.setVisibility( View.VISIBLE );
            btnEtc2.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );
            btnEtc2.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL );

            // This attaches the same listener, so the select button's click lands in the btn_etc2
            // case.
            setButtonAttribute( btnEtc2 );

            rParams = new RelativeLayout.LayoutParams( nButtonWidth, nButtonHeight );
            // Same fixed size as the cancel button, pinned to the right edge.
            rParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT, 1 );
            btnEtc2.setLayoutParams( rParams );
        }
    }

    @Override
    protected void onInit()
    {
// via DisplayImageOptions, display options for image can be set once before images are inserted on views
        m_ImageLoader = ImageLoader.getInstance();
        // Options are set once here rather than per cell, since every thumbnail shares them.
        m_DisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading( R.drawable.villizine_background_logo_listview_a )
            .showImageForEmptyUri( R.drawable.villizine_background_error_image )
            .showImageOnFail( R.drawable.villizine_background_error_image )
            .cacheInMemory( true )
            .cacheOnDisk( true )
            .considerExifParams( true )
            .bitmapConfig( Bitmap.Config.ARGB_8888 )
            .build();

        m_Metrics = new DisplayMetrics();

        WindowManager wm = getWindowManager();

        if( null != wm )
        {
            Display display = wm.getDefaultDisplay();
            if( null != display )
            {
                display.getMetrics( m_Metrics );
            }
        }

        // The LoaderManager keeps loaders by id, so an existing one is looked up before choosing
        // between restart and init.
        Loader< Cursor > loader = getLoaderManager().getLoader( LOADER_ID );

        if( ( loader != null ) && ( loader.isReset() ) )
        {
// 로더가 이미 존재하는데 reset 상태인 경우에는 로더를 다시 시작한다.
            getLoaderManager().restartLoader( LOADER_ID, null, this );
        }
        else
        {
// 그 외의 경우에는 로더를 초기화한다.
            getLoaderManager().initLoader( LOADER_ID, null, this );
        }
    }


    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

// 액티비티가 다시 생성된 경우 ( 폰의 세로/가로 변경 등 ) 저장된 선택 목록을 가져온다.
// 없으면 인텐트로 전달받은 선택 목록을 사용한다.

        ArrayList< String > listSelectedItems = null;
        // With no saved state the intent is the only source of an initial selection.
        if( null == savedInstanceState )
        {
            listSelectedItems = null;
        }
        else
        {
            // The key matches the one written in onSaveInstanceState; the cast is unchecked
            // because getSerializable returns a plain Serializable.
            listSelectedItems = ( ArrayList< String > ) savedInstanceState.getSerializable( "SELECTED_PICKERITEMS" );
        }

        if( null == listSelectedItems )
        {
            Bundle bundle = getIntent().getExtras();

            if( null != bundle )
            {
                listSelectedItems = bundle.getStringArrayList( "SELECTED_PICKERITEMS" );
            }
        }

        // An empty list here means later size, contains and loop calls always have a list to work
        // on.
        if( null == listSelectedItems )
        {
            listSelectedItems = new ArrayList< String >();
        }

        // The adapter built in onLoadFinished reads this same list to seed its order map.
        m_arrSelectedItemUriList = listSelectedItems;
        int nSelectedCount = m_arrSelectedItemUriList.size();
        String strSelectedCount = Integer.toString( nSelectedCount );

        if( m_txtvCount != null )
        {
            m_txtvCount.setText( strSelectedCount );
        }

// 호출한 액티비티로부터 전달받은 최대 선택 가능 갯수
        Intent intent = getIntent();
        if( intent != null )
        {
            Bundle bundle = intent.getExtras();
            if( bundle != null )
            {
                // When extras exist without a maximum count, SELECT_MAXCOUNT is used.
                m_nSelectMaxCount = bundle.getInt( "MAX_COUNT", SELECT_MAXCOUNT );
            }
            else
            {
                // No extras means no limit was passed, so the default applies; a null intent keeps
                // the field's initial value, which is the same default.
                m_nSelectMaxCount = SELECT_MAXCOUNT;
            }
        }

        if( m_txtvTotalCount != null )
        {
            String strTotalCount = Integer.toString( m_nSelectMaxCount );
            // With a limit of 5 this reads " / 5" next to the count, e.g. "2 / 5".
            m_txtvTotalCount.setText( " / " + strTotalCount );
        }
    }

    @Override
    protected void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );

        // Written under the key onCreate reads, so picks survive recreation of the activity.
        outState.putSerializable( "SELECTED_PICKERITEMS", m_arrSelectedItemUriList );
    }

    @Override
    public Loader< Cursor > onCreateLoader( int id, Bundle args )
    {
// 외부 저장소의 사진을 촬영일 역순으로 로드한다.
// 1) _ID(id) : 사진의 인덱스
// 2) _DATA(data) : 경로

        String[] arrProjection = { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID };
        // No selection filter, so every external image row is returned; DATA supplies the path
        // each cell loads and keys its selection by.
        return ( new CursorLoader( this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrProjection, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC" ) );
    }

    @Override
    public void onLoadFinished( Loader< Cursor > loader, Cursor cursor )
    {
        // Each delivered cursor gets a fresh adapter, which rebuilds its order map from the
        // current pick list; flag 0 turns off the adapter's own requery behaviour.
        m_ImageCursorAdapter = new ImageCursorAdapter( this, cursor, 0 );

        if( m_gridvAlbum != null )
        {
            m_gridvAlbum.setAdapter( m_ImageCursorAdapter );
        }
    }

    @Override
    public void onLoaderReset( Loader< Cursor > loader )
    {

    }

    /**
     * Gives a header button a transparent background, 14sp bold sans-serif text and the shared
     * click listener; a null button is ignored.
     */
    private void setButtonAttribute( Button btnTo )
    {
        if( btnTo == null )
        {
            return;
        }

        btnTo.setBackgroundResource( android.R.color.transparent );
        btnTo.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );
        btnTo.setTypeface( Typeface.SANS_SERIF, Typeface.BOLD );
        btnTo.setOnClickListener( m_onClickListener );

// 버튼 중심 줄 정렬
        btnTo.setGravity( Gravity.CENTER_VERTICAL );
    }

    @Override
    protected int getContentViewResource()
    {
        return R.layout.layout_image_picker;
    }

    /**
     * The select button returns the pick list with RESULT_OK and finishes; cancel goes through
     * onBackPressed, so no result is set and the caller receives the platform default.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            switch( v.getId() )
            {
                case R.id.btn_etc2:
                    {
                        Intent intent = new Intent();

                        // Uses the same key the activity reads its input from, so a caller can
                        // hand the result back in to reopen with the same picks.
                        intent.putExtra( "SELECTED_PICKERITEMS", m_arrSelectedItemUriList );
                        setResult( Activity.RESULT_OK, intent );
                        VillizineImagePickerActivity.this.finish();
                    }
                    break;
                case R.id.btn_left:
                    {
                        VillizineImagePickerActivity.this.onBackPressed();
                    }
                    break;
            }
        }
    };

    /**
     * Stored in each item view's tag by newView so bindView reaches the child views without
     * searching again.
     */
    private static class ViewHolder
    {
        VillizineImagePickerItem imgv_PickerItem;

        TextView txtv_Order;
    }

    /**
     * Binds cursor rows to grid cells and owns the toggle logic that edits the shared pick list
     * and its index map.
     */
    public class ImageCursorAdapter extends CursorAdapter
    {
        private Context m_Context;

        private LayoutInflater m_Inflater;

        /**
         * Path to index in the pick list; addSelectedItem and removeSelectedItem keep it in step
         * with the list.
         */
        private HashMap< String, Integer > m_mapSelectedItemUriList = new HashMap< String, Integer >();

        public ImageCursorAdapter( Context context, Cursor cursor, int flags )
        {
            super( context, cursor, flags );

            m_Context = context;

            m_Inflater =  LayoutInflater.from( context );

            // Null or empty entries are skipped but keep their slots, so a list of a, empty, c
            // maps a to 0 and c to 2.
            for( int i = 0; i < m_arrSelectedItemUriList.size(); i++ )
            {
                String strSelectedImage = m_arrSelectedItemUriList.get( i );
                if( ( strSelectedImage == null ) || ( strSelectedImage.contentEquals( "" ) ) )
                {
                    continue;
                }

                m_mapSelectedItemUriList.put( strSelectedImage, i );
            }
        }

        @Override
        public View newView( Context context, Cursor cursor, ViewGroup parent )
        {
            // Inflated without a parent; bindView later gives the image its square layout params.
            View itemView = m_Inflater.inflate( R.layout.layout_image_picker_item, null );

            ViewHolder holder = new ViewHolder();

            holder.imgv_PickerItem = ( VillizineImagePickerItem ) itemView.findViewById( R.id.imgv_photo );
            holder.txtv_Order = ( TextView ) itemView.findViewById( R.id.txtv_order );

            itemView.setTag( holder );

            return itemView;
        }

        @Override
        public void bindView( View view, Context context, Cursor cursor )
        {
            if( cursor == null )
            {
                return;
            }

            ViewHolder viewHolder = ( ViewHolder ) view.getTag();

            String strPath = null;
            final int nDataColumnIndex = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
            // A missing DATA column leaves the path null; a present but empty path ends binding
            // for that row.
            if( -1 < nDataColumnIndex )
            {
                strPath = cursor.getString( nDataColumnIndex );
                if( ( strPath == null ) || ( strPath.contentEquals( "" ) ) )
                {
                    return;
                }
            }

            // Cells are square: a 1080-pixel-wide screen gives 1080 / 3 = 360 pixels per side, and
            // a zero width skips resizing.
            final int nCellLength = m_Metrics.widthPixels / COLUMN_COUNT;
            if( 0 < nCellLength )
            {
                RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams( nCellLength, nCellLength );
                viewHolder.imgv_PickerItem.setLayoutParams( rParams );
            }

            viewHolder.imgv_PickerItem.setTag( viewHolder.txtv_Order );

            // This stored path is the key the click listener and invalidateSelectedViews use to
            // find the cell's order.
            viewHolder.imgv_PickerItem.setImageUri( strPath );
            viewHolder.imgv_PickerItem.setOnClickListener( m_OnImageClickListener );

            // The file scheme and the decoded path go to StringUtility.getFullImageURL to form the
            // URI the image loader fetches; the loader also shows the placeholder and error images
            // from m_DisplayOptions.
            m_ImageLoader.displayImage( StringUtility.getFullImageURL( "file://", Uri.decode( strPath ) ), viewHolder.imgv_PickerItem, m_DisplayOptions, new SimpleImageLoadingListener()
            {
                @Override
                public void onLoadingComplete( String imageUri, View view, Bitmap loadedImage )
                {
                    // A newly loaded thumbnail fades in.
                    Animation anim = AnimationUtils.loadAnimation( VillizineImagePickerActivity.this, R.anim.fadein );
                    viewHolder.imgv_PickerItem.setAnimation( anim );
                    anim.start();
                }

                @Override
                public void onLoadingFailed( String imageUri, View view, FailReason failReason )
                {
                    super.onLoadingFailed( imageUri, view, failReason );
                }
            } );

            // -1 marks a cell as not picked throughout this code; with nothing picked no lookup is
            // needed.
            if( m_arrSelectedItemUriList.size() <= 0 )
            {
                viewHolder.imgv_PickerItem.setSelectedOrder( -1 );
            }
            else
            {
                // A path absent from the map is not picked; a present one shows its zero-based
                // order.
                Integer nTmpSelectedOrder = m_mapSelectedItemUriList.get( strPath );
                if( nTmpSelectedOrder == null )
                {
                    viewHolder.imgv_PickerItem.setSelectedOrder( -1 );
                }
                else if( 0 <= nTmpSelectedOrder )
                {
                    viewHolder.imgv_PickerItem.setSelectedOrder( nTmpSelectedOrder );
                }
                else
                {
                    viewHolder.imgv_PickerItem.setSelectedOrder( -1 );
                }
            }
        }

        /**
         * Toggles a cell: an unpicked path is appended if the limit allows, and a picked one is
         * removed, which renumbers the later picks.
         */
        View.OnClickListener m_OnImageClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                if( v instanceof VillizineImagePickerItem )
                {
                    VillizineImagePickerItem ivWillBeChange = ( VillizineImagePickerItem ) v;
                    if( ivWillBeChange == null )
                    {
                        return;
                    }

                    String imageUri = ivWillBeChange.getImageUri();
                    if( ( imageUri == null ) || ( imageUri.contentEquals( "" ) ) )
                    {
                        return;
                    }

                    int nSelectedCount = m_arrSelectedItemUriList.size();

                    // contains scans the list, which the limit keeps short.
                    if( m_arrSelectedItemUriList.contains( imageUri ) == false )
                    {
                        // With a limit of 5 and 5 already picked, a sixth tap only shows a toast
                        // naming the limit and changes nothing.
                        if( m_nSelectMaxCount <= nSelectedCount )
                        {
                            showToast( "사진은 최대 " + m_nSelectMaxCount + "장까지 선택할 수 있습니다." );
                            return;
                        }

                        addSelectedItem( imageUri );

                        // The new pick's order equals the old size: with 2 already picked it gets
                        // order 2, the third position.
                        ivWillBeChange.setSelectedOrder( nSelectedCount );
                        ivWillBeChange.invalidate();

                        nSelectedCount++;
                    }
                    else
                    {
                        // The tapped cell is reset to -1 directly, because the refresh below skips
                        // paths that are no longer in the map.
                        removeSelectedItem( imageUri );

                        ivWillBeChange.setSelectedOrder( -1 );
                        ivWillBeChange.invalidate();

                        invalidateSelectedViews();

                        nSelectedCount--;
                    }

                    // The count view is updated from the adjusted local count, not by re-reading
                    // the list.
                    String strSelectedCount = Integer.toString( nSelectedCount );
                    m_txtvCount.setText( strSelectedCount );
                }
            }
        };

        /**
         * Appends the path and records its index as the last one, size - 1.
         */
        private void addSelectedItem( String strSelectedImageUri )
        {
            if( ( strSelectedImageUri == null ) || ( strSelectedImageUri.contentEquals( "" ) ) )
            {
                return;
            }

            m_arrSelectedItemUriList.add( strSelectedImageUri );
            m_mapSelectedItemUriList.put( strSelectedImageUri, m_arrSelectedItemUriList.size() - 1 );
        }

        private void removeSelectedItem( String strSelectedImageUri )
        {
            if( ( strSelectedImageUri == null ) || ( strSelectedImageUri.contentEquals( "" ) ) )
            {
                return;
            }

            // remove(Object) drops the first equal entry and returns false when the path is
            // absent, leaving the map untouched.
            if( false == m_arrSelectedItemUriList.remove( strSelectedImageUri ) )
            {
                return;
            }

            // Every later pick shifts down one, so all indices are rebuilt: removing b from a, b,
            // c leaves a at 0 and c at 1.
            m_mapSelectedItemUriList.remove( strSelectedImageUri );
            for( int i = 0; i < m_arrSelectedItemUriList.size(); i++ )
            {
                String strTmpTarget = m_arrSelectedItemUriList.get( i );
                if( ( strTmpTarget == null ) || ( strTmpTarget.contentEquals( "" ) ) )
                {
                    continue;
                }

                m_mapSelectedItemUriList.put( strTmpTarget, i );
            }
        }

        /**
         * Refreshes the order badge on the visible cells only; off-screen cells pick up new orders
         * from the map when bindView runs for them.
         */
        private void invalidateSelectedViews()
        {
            int nIndexStart = m_gridvAlbum.getFirstVisiblePosition();
            int nIndexEnd = m_gridvAlbum.getLastVisiblePosition();

            int nTabIndex = nIndexStart;

            while( nTabIndex <= nIndexEnd )
            {
// getChildAt() takes the index among visible children, not the adapter position
                View child = m_gridvAlbum.getChildAt( nTabIndex - nIndexStart );
                nTabIndex++;

                // A visible position can yield no child, so such gaps are skipped.
                if( child == null )
                {
                    continue;
                }

                ViewHolder holder = ( ViewHolder ) child.getTag();
                String strTmp = holder.imgv_PickerItem.getImageUri();

                if( ( strTmp == null ) || ( strTmp.contentEquals( "" ) ) )
                {
                    continue;
                }

                Integer nOrder = m_mapSelectedItemUriList.get( strTmp );
                // Unpicked cells are skipped, so they keep whatever order they already show.
                if( nOrder == null )
                {
                    continue;
                }

                holder.imgv_PickerItem.setSelectedOrder( nOrder );
                holder.imgv_PickerItem.invalidate();
            }
        }
    }

}
