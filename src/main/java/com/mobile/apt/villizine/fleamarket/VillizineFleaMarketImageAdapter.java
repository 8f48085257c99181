/*
 * Shows a slider with one ImageView page per row item, and loads each page's picture by URL
 * through the shared Universal Image Loader using display options from the GlobalApplication. The
 * constructor keeps both of the caller's lists by reference. The row-item list sets the page count
 * and the URL each page shows. The plain URL list is only attached as a tag to each bound
 * ImageView. onCreateViewHolder builds a page, and onBindViewHolder then fills it for each
 * position the slider asks for.
 */
package com.mobile.apt.villizine.fleamarket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class VillizineFleaMarketImageAdapter extends SliderViewAdapter<com.mobile.apt.villizine.fleamarket.VillizineFleaMarketImageAdapter.SliderAdapterVH> {

    private Context m_context;
    private ArrayList<VillizineFleaMarketImageRowItem> m_arrRowItemImageFullURLs = new ArrayList<VillizineFleaMarketImageRowItem>();
    ArrayList<String> arrImageFullURLs = null;
    private LayoutInflater m_Inflater;
    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplatOptions;
    /**
     * The application context must be a GlobalApplication, or the cast throws ClassCastException
     * before any page is built.
     */
    public VillizineFleaMarketImageAdapter(Context context, ArrayList<VillizineFleaMarketImageRowItem> arr, ArrayList<String> arrFullURL) {
        m_context = context;
        m_arrRowItemImageFullURLs = arr;
        arrImageFullURLs = arrFullURL;
        m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_ImageLoader = ImageLoader.getInstance();
        m_DisplatOptions = ((GlobalApplication)context.getApplicationContext()).getDisplayImageOptions();
    }

    @Override
    public com.mobile.apt.villizine.fleamarket.VillizineFleaMarketImageAdapter.SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.villizine_fleamarket_image_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        VillizineFleaMarketImageRowItem item = m_arrRowItemImageFullURLs.get(position);
        if(viewHolder.itemView == null) {
            return;
        }
        // A null URL returns before any tags or image are set, so a reused holder keeps whatever
        // it showed before.
        String strURL = item.getStrImages();
        if(strURL == null)
        {
            return;
        }

        // The three tags use string resource ids as keys and store this page's index, its URL and
        // the whole URL list on the ImageView itself, so code that holds only the view can get
        // them back.
        viewHolder.imageView.setTag(R.string.index, position);
        viewHolder.imageView.setTag(R.string.imageurl, strURL);
        viewHolder.imageView.setTag(R.string.arr_imageurl, arrImageFullURLs);

        m_ImageLoader.displayImage(strURL, viewHolder.imageView, m_DisplatOptions, null);
    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return m_arrRowItemImageFullURLs.size();
    }

    /**
     * Holds the page view and its image_container ImageView, which onBindViewHolder fills.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        private ImageView imageView;
        View itemView;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_container);
            this.itemView = itemView;
        }
    }
}
