/*
 * Feeds place images to an auto image slider, one page per VillizinePlaceImageRowItem, with the
 * page count equal to the item list's size. For each page the adapter loads the item's URL into a
 * VillizinePhotoView with Glide, fit-centred. It also tags the view with its position, its own URL
 * and the full URL list, so the photo view has the whole set at hand.
 */
package com.mobile.apt.villizine.place;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.VillizinePhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class VillizinePlaceImageAdapter extends SliderViewAdapter<VillizinePlaceImageAdapter.SliderAdapterVH> {

    private Context m_context;
    private ArrayList<VillizinePlaceImageRowItem> m_arrRowItemImageFullURLs = new ArrayList<>();
    private LayoutInflater m_Inflater;
    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplatOptions;
    /**
     * The full URL list, attached as a tag to every bound image view.
     */
    ArrayList<String> arrImageFullURLs = new ArrayList<>();

    public VillizinePlaceImageAdapter(Context context,ArrayList<VillizinePlaceImageRowItem> arrItems, ArrayList<String> rowItemImageFullURLs) {
        m_context = context;
        m_arrRowItemImageFullURLs = arrItems;
        arrImageFullURLs = rowItemImageFullURLs;

        this.m_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.m_ImageLoader = ImageLoader.getInstance();

        GlobalApplication g_App = (GlobalApplication) context.getApplicationContext();
        this.m_DisplatOptions = g_App.getDisplayImageOptions();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.villizine_fleamarket_image_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(final SliderAdapterVH viewHolder, int position) {
        // Items whose URL is null get no tags and no image load.
        final VillizinePlaceImageRowItem item = m_arrRowItemImageFullURLs.get(position);

        if( viewHolder.itemView != null) {
            final String strImages = item.getStrImages();

            if( strImages != null ) {
                viewHolder.imageView.setTag(R.string.index, position);
                viewHolder.imageView.setTag(R.string.imageurl, strImages);

                viewHolder.imageView.setTag(R.string.arr_imageurl, arrImageFullURLs);		//이미지 URL 배열 전달

                Glide.with(m_context).load(strImages).fitCenter().into(viewHolder.imageView);
            }
        }

    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return m_arrRowItemImageFullURLs.size();
    }

    /**
     * Holds the page's VillizinePhotoView, looked up once when the holder is created.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        private VillizinePhotoView imageView;
        View itemView;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_container);
            imageView.setIsDownload(true, false);
            this.itemView = itemView;
        }
    }
}
