/*
 * Collects the non-empty image URLs once in the constructor, then binds each page either as an
 * image or as a YouTube thumbnail. An item with an empty image URL is treated as a video, and its
 * YouTube id builds both the thumbnail and the link. Image pages get two view tags: their index
 * within the URL list and the list itself.
 */
package com.mobile.apt.villizine.housingfair;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.VillizinePhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

/**
 * Banner slider of the housing-fair detail. Image pages open the zoom viewer over all images of
 * the slider; YouTube pages show the video thumbnail and open the video outside the app.
 */
public class VillizineHousingFairImageAdapter extends SliderViewAdapter<VillizineHousingFairImageAdapter.SliderAdapterVH> {

    private Context m_context;
    private ArrayList<VillizineHousingFairImageRowItem> m_arrRowItems;
    // 확대 보기에 넘길 이미지 URL 목록 (유튜브 제외)
    private ArrayList<String> m_arrImageURLs = new ArrayList<String>();
    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplayOptions;

    public VillizineHousingFairImageAdapter(Context context, ArrayList<VillizineHousingFairImageRowItem> arrRowItems, ArrayList<String> arrFullURLs) {
        m_context = context;
        m_arrRowItems = arrRowItems;
        // The list follows the order of the row items with videos left out; for example, pages
        // image, video, image give URLs at indexes 0 and 1.
        for (VillizineHousingFairImageRowItem item : arrRowItems) {
            if (!item.getImageURL().contentEquals(""))
                m_arrImageURLs.add(item.getImageURL());
        }
        m_ImageLoader = ImageLoader.getInstance();
        m_DisplayOptions = ((GlobalApplication) context.getApplicationContext()).getDisplayImageOptions();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.villizine_housingfair_image, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        final VillizineHousingFairImageRowItem item = m_arrRowItems.get(position);

        if (!item.getImageURL().contentEquals("")) {
            viewHolder.txtvYoutube.setVisibility(View.GONE);
            viewHolder.imageView.setPinchZoom(true);
            // indexOf returns the first match, so two pages with the same URL both carry the index
            // of the first one.
            viewHolder.imageView.setTag(R.string.index, m_arrImageURLs.indexOf(item.getImageURL()));
            // Every image page is tagged with the same list instance.
            viewHolder.imageView.setTag(R.string.arr_imageurl, m_arrImageURLs);
            m_ImageLoader.displayImage(item.getImageURL(), viewHolder.imageView, m_DisplayOptions);
        } else {
            final String strVideoId = item.getYoutubeVideoId();
            viewHolder.txtvYoutube.setVisibility(View.VISIBLE);
            // Pinch zoom is turned off on video pages, which show only a thumbnail.
            viewHolder.imageView.setPinchZoom(false);
            // The thumbnail URL is built from the video id on YouTube's image host.
            m_ImageLoader.displayImage("https://img.youtube.com/vi/" + strVideoId + "/0.jpg", viewHolder.imageView, m_DisplayOptions);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW hands the watch URL to whichever installed app handles it,
                    // outside this app.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + strVideoId));
                    m_context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getCount() {
        return m_arrRowItems.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        /**
         * Both view ids refer to villizine_housingfair_image, the layout inflated in
         * onCreateViewHolder.
         */
        VillizinePhotoView imageView;
        TextView txtvYoutube;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgv_housingfair_image);
            txtvYoutube = itemView.findViewById(R.id.txtv_housingfair_youtube);
        }
    }
}
