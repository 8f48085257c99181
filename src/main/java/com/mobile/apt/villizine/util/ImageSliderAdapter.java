/*
 * Shows one RecyclerView page per image address, loaded by Glide with a center crop and rounded
 * corners, plus an optional position label. Two parallel lists are held. sliderImage gives the
 * addresses and the page count, while sliderImageCount gives the label text for each position and
 * the label's total. Tapping an image opens VillizinePhotoViewDialog over the whole address list,
 * starting at the tapped index, with downloading turned off.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.mobile.apt.villizine.R;

import java.util.ArrayList;

public class ImageSliderAdapter extends RecyclerView.Adapter<ImageSliderAdapter.MyViewHolder> {
    private Context m_context;
    /**
     * Read by position alongside sliderImage, so it must have at least as many entries as
     * sliderImage or binding throws.
     */
    private ArrayList sliderImage;
    private ArrayList sliderImageCount;

    public ImageSliderAdapter(Context context, ArrayList images, ArrayList imageCount) {
        m_context = context;
        this.sliderImage = images;
        this.sliderImageCount = imageCount;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dogbeauty_review_image, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bindSliderImage(String.valueOf(sliderImage.get(position)));
        // With fewer than two count entries the label is hidden. Otherwise it reads entry/size, so
        // entry "2" in a three-entry list shows "2/3".
        if(sliderImageCount.size() < 2)holder.txtImageSlideCount.setVisibility(View.GONE);
        else
        {
            holder.txtImageSlideCount.setText(String.valueOf(sliderImageCount.get(position)) + "/" + sliderImageCount.size());
            holder.txtImageSlideCount.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return sliderImage.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private TextView txtImageSlideCount;
        public MyViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.imgv_dogbeauty_review);
            txtImageSlideCount = itemView.findViewById(R.id.txt_imageslidecount);


            //view 이미지 클릭
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder may no longer map to an item, for example while its item is being
                    // removed, and NO_POSITION must not be used as a list index.
                    int nAdapterPosition = getAdapterPosition();
                    if(nAdapterPosition != RecyclerView.NO_POSITION)
                    {
                        String strFile = String.valueOf(sliderImage.get(nAdapterPosition));
                        // Empty addresses open no dialog.
                        if (strFile != null && !strFile.contentEquals("")) {
                            VillizinePhotoViewDialog villizinePhotoViewDialog = new VillizinePhotoViewDialog(m_context, sliderImage, nAdapterPosition);
                            villizinePhotoViewDialog.setIsDownload(false);
                            villizinePhotoViewDialog.show();
                        }
                    }
                }
            });

        }




        public void bindSliderImage(String imageURL) {
            // The radius of 20 is in pixels and is applied after the center crop, so the rounding
            // follows the cropped frame.
            Glide.with(m_context)
                    .load(imageURL)
                    .transform(new CenterCrop(), new RoundedCorners(20))
                    .into(mImageView);
        }

    }
}
