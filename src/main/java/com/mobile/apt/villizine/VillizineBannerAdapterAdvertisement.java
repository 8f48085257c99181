/*
 * Feeds banner rows into an auto-image slider. The constructor keeps the caller's list and click
 * listener, and getCount sizes the slider from that list. onCreateViewHolder inflates one page per
 * item, and onBindViewHolder loads the row's image with Glide and stores the row's link, post id
 * and title on the image view as keyed tags. The one shared click listener reads those tags back,
 * so it can serve every page. A row with a null or empty image URL gets a hidden page.
 */
package com.mobile.apt.villizine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class VillizineBannerAdapterAdvertisement extends SliderViewAdapter<VillizineBannerAdapterAdvertisement.SliderAdapterVH> {


    private Context m_context;
    private ArrayList<VillizineBannerRowItem> mSliderItems = new ArrayList<>();
    private LayoutInflater m_Inflater;
    private View.OnClickListener m_onClickListener = null;
    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplatOptions;

    /**
     * The list is kept by reference, so later changes the caller makes to it show up when the
     * slider refreshes. The application context must be a GlobalApplication, or the cast throws
     * ClassCastException.
     */
    public VillizineBannerAdapterAdvertisement(Context context, ArrayList<VillizineBannerRowItem> SliderItems, View.OnClickListener onClickListener) {
        m_context = context;
        this.mSliderItems = SliderItems;
        m_Inflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_onClickListener = onClickListener;
        m_ImageLoader = ImageLoader.getInstance();
        GlobalApplication globalApp = (GlobalApplication)m_context.getApplicationContext();
        m_DisplatOptions = globalApp.getDisplayImageOptions();
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflating with a null parent means the layout parameters declared on the layout's root
        // are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.villizine_main_banner_item_advertisement,null);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(final SliderAdapterVH viewHolder, int position) {
        final VillizineBannerRowItem item_banner = mSliderItems.get(position);

        // Pages are reused, so both branches set visibility: a page that was hidden for an empty
        // row must be made visible again when it is bound to a row that has an image.
        if(viewHolder.banner_image_container != null) {
            String strBannerImageURL = item_banner.getStrBannerImageURL();
            if(strBannerImageURL != null && !strBannerImageURL.contentEquals("")) {

                viewHolder.banner_image_container.setVisibility(View.VISIBLE);
                viewHolder.banner_image_container.setTag(strBannerImageURL);

                // SIZE_ORIGINAL makes Glide load the image at its source size rather than the
                // view's size; if loading fails, the no-image drawable is shown.
                Glide.with(m_context)
                        .load(strBannerImageURL)
                        .override(Target.SIZE_ORIGINAL)
                        .error(R.drawable.img_no_image)
                        .into(viewHolder.banner_image_container);


                String strBannerLinkURL = item_banner.getStrBannerLinkURL();
                String strPostId = item_banner.getStrPostId();
                String strTitle = item_banner.getStrTitle();
                // View.setTag requires these keys to be app resource IDs, and the click listener
                // must read the tags with the same keys. Null values from rows built without these
                // fields are stored as they are.
                viewHolder.banner_image_container.setTag(R.string.main_banner_link, strBannerLinkURL);
                viewHolder.banner_image_container.setTag(R.string.main_banner_id, strPostId);
                viewHolder.banner_image_container.setTag(R.string.main_banner_webView_Title, strTitle);
                viewHolder.banner_image_container.setOnClickListener(m_onClickListener);
                // Returning false leaves the long press unconsumed.
                viewHolder.banner_image_container.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });
            }
            else {
                viewHolder.banner_image_container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The image view is looked up once per inflated page. It is null if the layout lacks that ID,
     * which onBindViewHolder checks before binding.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        private ImageView banner_image_container;
        View itemView;
        public SliderAdapterVH(View itemView) {
            super(itemView);
            banner_image_container = itemView.findViewById(R.id.banner_image_container);
            this.itemView = itemView;
        }
    }
}
