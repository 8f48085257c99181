/*
 * Binds a list of store items to card rows in a RecyclerView and appends one footer row holding a
 * progress bar. Card fields come from each VillizineStoreListRowItem: text, strike-through price,
 * a closed or sold-out overlay decided by dates and end status, and an image loaded through
 * Universal Image Loader using list display options taken from GlobalApplication. A scroll
 * listener asks an OnLoadMoreListener for more rows near the end and then stays quiet until
 * setMoreLoading(false) is called. setData, addAll and addItemMore replace or extend the held list
 * and notify the view.
 */
package com.mobile.apt.villizine.store;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 *  상점 리스트화면 RecyclerView Adapter 클래스
 *
 */
public class VillizineStoreListAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. TYPE_HEADER gets no holder in
     * onCreateViewHolder.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_BODY = 1;
    public static final int TYPE_FOOTER = 2;

    /**
     * The list the adapter reads. The first constructor stores the caller's list object as is, so
     * every later clear or add here also changes that list.
     */
    private ArrayList<VillizineStoreListRowItem> m_arrRowitems;
    private Context m_context;
    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplayOptions;
    private ImageLoaderConfiguration m_ImageLoaderConfiguration;
    private LayoutInflater m_Inflater;

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private boolean isMoreLoading = false;
    /**
     * Number of extra rows of slack before the end at which the scroll listener fires a load
     * request.
     */
    private int visibleThreshold = 1;
    /**
     * Scroll metrics, rewritten by the scroll listener on each onScrolled call.
     */
    int lastVisibleItem, totalItemCount, visibleItemCount, firstVisibleItem;
    private OnLoadMoreListener onLoadMoreListener;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     *  Constructor
     *
     * @param context
     * @param textViewResourceId
     * @param arrRowitems   RowItem data
     */
    public VillizineStoreListAdpater(Context context, int textViewResourceId, ArrayList<VillizineStoreListRowItem> arrRowitems) {

        // The context is needed for the rounding drawables, the text colour and the
        // GlobalApplication cast below.
        m_context = context;
        m_arrRowitems = arrRowitems;

        m_ImageLoader =  ImageLoader.getInstance();
        final GlobalApplication application = (GlobalApplication)m_context.getApplicationContext();
        m_DisplayOptions = application.getDisplayImageOptionsForListView();
    }

    /**
     *  RecyclerView ViewHolder Class
     *
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {

        private TextView txtvStartEndDate;
        private TextView txtvStatus;

        private RelativeLayout lyEndStatus;
        private TextView txtvEndStatus;

        private ImageView imgvContents;
        private TextView txtvSubject;
        private TextView txtvOpenStatus;
        private TextView txtvDisCount;
        private TextView txtvPrice;
        private TextView txtvBasicPrice;
        private TextView txtvShipOption;
        private TextView txtvHitCount;

        /**
         * findViewById returns null when a view is missing from the inflated layout, and
         * onBindViewHolder null-checks every field before using it.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            // CardView Drawable rounding

            lyEndStatus = (RelativeLayout)itemView.findViewById(R.id.ly_store_endstatus_transparent);
            // Exactly one of the two arguments must be non-null, because the helper falls through
            // to the layout argument when the image view is null.
            ImageDrawablerounding(null, lyEndStatus);   //-- Image Drawable Rounding
            txtvEndStatus = (TextView)itemView.findViewById(R.id.txtv_store_endstatus_transparent);

            imgvContents = (ImageView)itemView.findViewById(R.id.imgv_contents);
            ImageDrawablerounding(imgvContents, null);   //-- Image Drawable Rounding
            txtvSubject = (TextView)itemView.findViewById(R.id.txtv_subject_store);
            txtvOpenStatus = (TextView)itemView.findViewById(R.id.txtv_before_open);
            txtvDisCount = (TextView)itemView.findViewById(R.id.txtv_discount_store);
            txtvPrice = (TextView)itemView.findViewById(R.id.txtv_price_store);
            txtvBasicPrice = (TextView)itemView.findViewById(R.id.txtv_basicprice_store);
            txtvShipOption = (TextView)itemView.findViewById(R.id.txtv_shipOption_store);
            txtvHitCount = (TextView)itemView.findViewById(R.id.txtv_hitcount);
        }
    }

    /**
     *  Footer ViewHolder Class
     *
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar m_ProgressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);

            m_ProgressBar = (ProgressBar)itemView.findViewById(R.id.prog_yellowgreen_small);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int vtype) {

        // create a new view
        RecyclerView.ViewHolder vh = null;

        switch (vtype) {

            case TYPE_HEADER :
                break;

            case TYPE_BODY : {

                // Inflated with attachToRoot false, so the RecyclerView can attach the card itself
                // while the parent's layout params still apply.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.villizine_store_listitem_card, parent, false);
                vh = new ViewHolder(v);
            }
                break;

            case TYPE_FOOTER : {

                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_progress, parent, false);
                vh = new FooterViewHolder(v);
            }
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {

            // Body rows are bound field by field. Each block reads the row at this position from
            // m_arrRowitems and hides, shows or fills one view.
            VillizineStoreListRowItem rowItem = new VillizineStoreListRowItem();

            final ViewHolder vh = (ViewHolder) holder;

            // set end status
            if (vh.lyEndStatus != null) {

                rowItem = m_arrRowitems.get(position);

                String status = VillizineStoreListRowItem.getStatus(m_arrRowitems.get(position).getStartDate(),
                        m_arrRowitems.get(position).getEndDate());

                // Status "3" from getStatus shows the closed label and overlay. Any other
                // non-empty status hides them, and a null or empty status leaves them as they
                // were.
                if (status != null && !status.contentEquals("")) {

                    if (status.contentEquals("3")) {

                        vh.txtvEndStatus.setText(R.string.livingpost_closed);
                        vh.txtvEndStatus.setVisibility(View.VISIBLE);
                        vh.lyEndStatus.setVisibility(View.VISIBLE);
                    }
                    else {

                        vh.txtvEndStatus.setVisibility(View.GONE);
                        vh.lyEndStatus.setVisibility(View.GONE);
                    }
                }
            }

            // set contents image
            if (vh.imgvContents != null) {

                String contentsUri = m_arrRowitems.get(position).getImageURL();

                if (contentsUri != null && !contentsUri.contentEquals("")) {

                    vh.imgvContents.setVisibility(View.VISIBLE);

                    // The tag holds the last URI sent to the image loader for this view, so a
                    // rebind with the same URI does not start the same load again.
                    String currentTag = (String)vh.imgvContents.getTag();
                    if (currentTag == null)
                        currentTag = "";

                    if (!currentTag.contentEquals(contentsUri)) {

                        vh.imgvContents.setTag(contentsUri);
                        m_ImageLoader.displayImage(contentsUri, vh.imgvContents, m_DisplayOptions);
                    }
                }
                else {

                    // INVISIBLE rather than GONE keeps the image's space in the card layout.
                    vh.imgvContents.setVisibility(View.INVISIBLE);
                }
            }

            // set subject
            if(vh.txtvSubject != null) {

                String subject = m_arrRowitems.get(position).getSubject();
                // When the subject is null or empty, setText is skipped and the view keeps the
                // text it already had.
                if (subject != null && !subject.contentEquals("")) {

                    vh.txtvSubject.setText(subject);
                }
            }

            //-- set DisCount

            if(vh.txtvDisCount != null) {

                String disCount = m_arrRowitems.get(position).getDisCount();

                if (disCount != null && !disCount.contentEquals("")) {

                    vh.txtvDisCount.setText(disCount);

                    vh.txtvDisCount.setVisibility(View.VISIBLE);
                }
                else {

                    vh.txtvDisCount.setVisibility(View.GONE);
                }
            }

            //-- set Price

            if(vh.txtvPrice != null) {

                String price = m_arrRowitems.get(position).getPrice();

                if (price != null && !price.contentEquals("")) {

                    vh.txtvPrice.setText(price);

                    vh.txtvPrice.setVisibility(View.VISIBLE);
                }
                else {

                    vh.txtvPrice.setVisibility(View.GONE);
                }
            }

            //-- set basicprice

            if(vh.txtvBasicPrice != null) {

                String basicPrice = m_arrRowitems.get(position).getBasicPrice();

                if (basicPrice != null && !basicPrice.contentEquals("")) {

                    vh.txtvBasicPrice.setText(basicPrice);

                    // The strike-through flag is OR-ed in, so other paint flags stay set and
                    // repeated binds leave the same result.
                    vh.txtvBasicPrice.setPaintFlags(vh.txtvBasicPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    vh.txtvBasicPrice.setTextColor(m_context.getResources().getColor(R.color.villizine_text_verylightgrey));

                    vh.txtvBasicPrice.setVisibility(View.VISIBLE);
                }
                else {

                    vh.txtvBasicPrice.setVisibility(View.GONE);
                }
            }

            //-- ShipOption

            if (vh.txtvShipOption != null) {

                String shipOption = m_arrRowitems.get(position).getShipOption();

                // Ship option "3", null or empty hides the label. Any other value is turned into
                // display text by getShipOptionComment.
                if (shipOption != null && !shipOption.contentEquals("") && !shipOption.contentEquals("3")) {

                    shipOption = VillizineStoreListRowItem.getShipOptionComment(shipOption);

                    vh.txtvShipOption.setText(shipOption);

                    vh.txtvShipOption.setVisibility(View.VISIBLE);
                }
                else {

                    vh.txtvShipOption.setVisibility(View.GONE);
                }
            }

            // set end status
            if (vh.lyEndStatus != null) {

                // This runs after the date-based check above: a status of "2" shows sold-out, and
                // other statuses hide the overlay unless the row is closed by date.
                String endStatus = m_arrRowitems.get(position).getEndStatus();

                if (endStatus != null && !endStatus.contentEquals("")) {

                    // Example: end status "2" shows sold-out even when getStatus gives "3",
                    // because this block runs after the date check and overwrites the closed text.
                    if (endStatus.contentEquals("2")) {

                        vh.txtvEndStatus.setText(R.string.livingpost_soldout);
                        vh.txtvEndStatus.setVisibility(View.VISIBLE);
                        vh.lyEndStatus.setVisibility(View.VISIBLE);
                    }
                    else if (!"3".equals(VillizineStoreListRowItem.getStatus(m_arrRowitems.get(position).getStartDate(),
                            m_arrRowitems.get(position).getEndDate()))) {

                        vh.txtvEndStatus.setVisibility(View.GONE);
                        vh.lyEndStatus.setVisibility(View.GONE);
                    }
                }
            }

            // set Hit count
            if(vh.txtvHitCount != null) {

                String hitcount = m_arrRowitems.get(position).getHitCount();
                if (hitcount != null && !hitcount.contentEquals("")) {

                    vh.txtvHitCount.setText(hitcount);
                }
            }

            // set Before Open
            if (vh.txtvOpenStatus != null) {

                String openStaus = m_arrRowitems.get(position).getOpenStatus();

                // Only open status "0" shows the before-open label. Null and every other value
                // hide it.
                if (openStaus != null && openStaus.contentEquals("0")) {

                    vh.txtvOpenStatus.setVisibility(View.VISIBLE);
                }
                else {

                    vh.txtvOpenStatus.setVisibility(View.GONE);
                }
            }

        } else if (holder instanceof FooterViewHolder) {

            final FooterViewHolder vh = (FooterViewHolder) holder;

            // The spinner shows only while the rest count held statically by VillizineStoreList is
            // larger than its LIMITCNT. For example, 25 and 10 give 15, so it is visible, while 10
            // and 10 give 0, so it is hidden.
            if (VillizineStoreList.m_nRestCount - VillizineStoreList.LIMITCNT > 0) {

                vh.m_ProgressBar.setVisibility(View.VISIBLE);
            }
            else {

                vh.m_ProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {

        // The extra one is the footer row, which always sits at index size(). An empty list still
        // shows one footer row.
        return m_arrRowitems.size() + 1;
    }

    //-- RowItem을 찾아서 대체한다.
    public void setItem(int position, VillizineStoreListRowItem rowItem) {

        // Replaces the item without notifying the RecyclerView, so the caller must notify for the
        // change to show.
        m_arrRowitems.set(position, rowItem);
    }

    public VillizineStoreListRowItem getItem(int position) {

        return m_arrRowitems.get(position);
    }

    @Override
    public int getItemViewType(int position) {

        // Only index size() is the footer; every lower index is a body card.
        if (isPositionFooter(position)) {

            return TYPE_FOOTER;
        }
        else {

            return TYPE_BODY;
        }
    }

    private boolean isPositionFooter(int position) {

        return position == m_arrRowitems.size();
    }

    public ArrayList<VillizineStoreListRowItem> getData() {
        // Returns the adapter's live list, not a copy.
        return m_arrRowitems;
    }

    public void setData(ArrayList<VillizineStoreListRowItem> arrRowItems) {

        // The diff is computed and dispatched while m_arrRowitems still holds the old rows.
        // arrRowItems must be a different list object, or clear() below empties it before addAll
        // copies from it.
        VillizineStoreDiffUtilCallBack diffUtilCallBack = new VillizineStoreDiffUtilCallBack(arrRowItems, m_arrRowitems);
        DiffUtil.DiffResult diffResult= DiffUtil.calculateDiff(diffUtilCallBack);
        diffResult.dispatchUpdatesTo(this);

        m_arrRowitems.clear();
        m_arrRowitems.addAll(arrRowItems);
    }

    public  interface  OnLoadMoreListener {

        void onLoadMore();
    }

    /**
     * This constructor sets only the listener and an empty list. The context, image loader and
     * display options stay null.
     */
    public VillizineStoreListAdpater(OnLoadMoreListener onLoadMoreListener) {

        super();
        this.onLoadMoreListener = onLoadMoreListener;

        m_arrRowitems = new ArrayList<>();
    }

    public void addAll(List<VillizineStoreListRowItem> rowItem) {

        // Replaces all rows and redraws every position, with no item animations.
        m_arrRowitems.clear();
        m_arrRowitems.addAll(rowItem);
        notifyDataSetChanged();
    }

    public void addItemMore(List<VillizineStoreListRowItem> rowItem) {

        m_arrRowitems.addAll(rowItem);

        // Appends rows and reports a change over range 0 to the new size, so the rows already
        // there are rebound too.
        notifyItemRangeChanged(0, m_arrRowitems.size());
    }

    public void setMoreLoading(boolean isMoreLoading) {
        // Passing false lets the scroll listener request the next page again. It stays true after
        // each request until this is called.
        this.isMoreLoading = isMoreLoading;
    }

    public void setProgressMore(final boolean isProgress) {

        if (isProgress) {

            new Handler().post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
        else {

            // Removes a trailing null placeholder row, if one is present.
            if (!m_arrRowitems.isEmpty() && m_arrRowitems.get(m_arrRowitems.size() - 1) == null) {
                // Example: with 11 items and a null last item, removal leaves 10, and position 10
                // is exactly where the removed row was.
                m_arrRowitems.remove(m_arrRowitems.size() - 1);
                notifyItemRemoved(m_arrRowitems.size());
            }
        }
    }

    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {

        // Must be set before the first scroll event, because onScrolled reads this manager without
        // a null check.
        mLinearLayoutManager = linearLayoutManager;
    }

    public void setRecyclerView(RecyclerView mView) {

        mView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                // The manager's item count includes the footer row, because getItemCount adds one.
                totalItemCount = mLinearLayoutManager.getItemCount();
                firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

                Log.d("total", ""+totalItemCount);
                Log.d("visible", ""+visibleItemCount);
                Log.d("first", ""+firstVisibleItem);
                Log.d("last", ""+lastVisibleItem);

                if (!isMoreLoading) {

                    // Example: total 21, 5 visible and the first visible at 15 gives 21 - 5 = 16
                    // and 15 + 1 = 16, so the load is requested. Scrolling on does not request
                    // again while isMoreLoading is true.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }

                        // Set even when no listener is registered, which stops further checks
                        // until setMoreLoading(false).
                        isMoreLoading = true;
                    }
                }
            }
        });
    }

    private void ImageDrawablerounding(ImageView imgvDrawable, RelativeLayout rlyDrawable) {

        // On API 21 and below no rounding background is set; above 21 the background shape also
        // clips the view's content through its outline.
        if (Build.VERSION.SDK_INT <= 21) {

        } else {

            if (imgvDrawable != null) {

                // The cast assumes these drawable resources inflate to GradientDrawable; any other
                // drawable type throws ClassCastException.
                GradientDrawable mGrad = (GradientDrawable)m_context.getDrawable(R.drawable.villizine_bg_rounding);
                imgvDrawable.setBackground(mGrad);
                imgvDrawable.setClipToOutline(true);
            }
            else {

                GradientDrawable mGrad = (GradientDrawable)m_context.getDrawable(R.drawable.villizine_endstatus_transparent);
                rlyDrawable.setBackground(mGrad);
                rlyDrawable.setClipToOutline(true);
            }
        }
    }
}
