/*
 * Feeds an auto image slider with banner images from VillizineBannerRowItem objects, loading each
 * image with Glide. Every visible banner carries its link URL, banner id, title, link type and
 * detail as keyed view tags and shares one click listener supplied by the caller. That listener
 * therefore reads the tapped banner's data from the view rather than from the list. A banner with
 * no image URL is hidden.
 */
package com.mobile.apt.villizine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class VillizineBannerAdapter extends SliderViewAdapter<VillizineBannerAdapter.SliderAdapterVH> {
    private Context m_context;
    /**
     * Replaced by the caller's list in the constructor, so getCount follows that list.
     */
    private ArrayList<VillizineBannerRowItem> mSliderItems = new ArrayList<>();

    private LayoutInflater m_Inflater               = null;
    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplatOptions;
    private View.OnClickListener        m_onClickListener = null;

    /**
     * The application context must be a GlobalApplication or the cast throws ClassCastException;
     * onClickListener is stored as given and attached to every visible banner.
     */
    public VillizineBannerAdapter(Context context, ArrayList<VillizineBannerRowItem> SliderItems, View.OnClickListener  onClickListener) {
        m_context = context;
        mSliderItems = SliderItems;
        m_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_onClickListener = onClickListener;

        m_ImageLoader = ImageLoader.getInstance();

        GlobalApplication appGlobal = (GlobalApplication)context.getApplicationContext();
        m_DisplatOptions = appGlobal.getDisplayImageOptions();
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.villizine_main_banner_item, null);
        SliderAdapterVH viewHolder = new SliderAdapterVH(inflate);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SliderAdapterVH  viewHolder, int position) {
        final VillizineBannerRowItem item = mSliderItems.get(position);
        if ( viewHolder.banner_image_container != null )
        {
            String strImageUrl = item.getStrBannerImageURL();
            // Null and empty URLs both hide the image; tags and the listener from an earlier bind
            // stay on the view, but a GONE view cannot be tapped.
            if ( strImageUrl == null || strImageUrl.contentEquals(""))
            {
                viewHolder.banner_image_container.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.banner_image_container.setVisibility(View.VISIBLE);
                // This unkeyed tag holds the image URL; the keyed tags set below use separate
                // slots and do not overwrite it.
                viewHolder.banner_image_container.setTag(strImageUrl);

                //Glide cashing Module
                Glide.with(m_context).load(strImageUrl).fitCenter().into(viewHolder.banner_image_container);

                // Every keyed tag is rewritten on each bind, so a reused view never keeps another
                // banner's link or id.
                String strBannerId = item.getStrPostId();
                String strTitle = item.getStrTitle();
                String strLinkType = item.getStrBannerLinkType();
                String strLinkURL = item.getStrBannerLinkURL();
                String strDetail = item.getstrDetail();
                viewHolder.banner_image_container.setTag(R.string.main_banner_link, strLinkURL);
                viewHolder.banner_image_container.setTag(R.string.main_banner_id, strBannerId);
                viewHolder.banner_image_container.setTag(R.string.main_banner_webView_Title, strTitle);
                viewHolder.banner_image_container.setTag(R.string.main_banner_type, strLinkType);
                viewHolder.banner_image_container.setTag(R.string.main_banner_detail, strDetail);
                viewHolder.banner_image_container.setOnClickListener(m_onClickListener);
                // Returning false leaves the long press unconsumed, so the shared click listener
                // still runs when the finger lifts.
                viewHolder.banner_image_container.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });
            }
        }
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        private ImageView banner_image_container;
        View itemView;
        public SliderAdapterVH(View itemView) {
            super(itemView);
            // Resolved once per holder; onBindViewHolder skips all work when the layout lacks this
            // view.
            banner_image_container = itemView.findViewById(R.id.banner_image_container);
            this.itemView = itemView;
        }
    }
}
