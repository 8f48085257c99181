/*
 * Fills a RecyclerView with banner-type rows. Each row shows a fixed label and, when its entry has
 * a non-empty cropped URI, loads that image through Glide at the file's own pixel size. Taps on
 * the image or the preview button are reported to the caller's listener with the entry, a
 * VIEW_TYPE constant and the row position.
 */
package com.mobile.apt.villizine.place;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.apt.villizine.R;

import java.io.File;
import java.util.ArrayList;

public class AdSelfBannerTypeAdapter extends RecyclerView.Adapter<AdSelfBannerTypeAdapter.ViewHolder> {
    private ArrayList<AdSelfBannerType> m_arrItem;
    private onItemClickListener m_onItemClickListener;

    public interface onItemClickListener {
        void onItemClick(AdSelfBannerType selfBannerType, final int VIEW_TYPE, int nPosition);
    }

    /**
     * The list is kept by reference, so entries the caller changes or adds appear once the caller
     * notifies the adapter.
     */
    public AdSelfBannerTypeAdapter(ArrayList<AdSelfBannerType> m_arrItem, onItemClickListener onItemClickListener) {
        this.m_arrItem = m_arrItem;
        this.m_onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.villizine_place_adself_banner_type_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AdSelfBannerType selfBannerType = m_arrItem.get(position);
        // A null entry skips all binding, including the click listeners.
        if (selfBannerType == null) {
            return;
        }

        // The label is always the same string resource; getStrBannerType is not read here.
        holder.m_txtvBannerType.setText(R.string.place_banner_type_main_1);
        if (selfBannerType.getStrCroppedUri() != null && !selfBannerType.getStrCroppedUri().contentEquals("")) {
            displayImage(holder, selfBannerType.getStrCroppedUri());
        }

        // Listeners are set again on every bind, so a recycled holder reports the entry and
        // position it now shows.
        holder.bind(m_arrItem.get(position), m_onItemClickListener, position);
    }

    @Override
    public int getItemCount() {
        return m_arrItem.size();
    }

    private void displayImage(ViewHolder holder, String bannerUri) {
        BitmapFactory.Options boundCheckOption = new BitmapFactory.Options();
        boundCheckOption.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(Uri.parse(bannerUri).getPath()).getAbsolutePath(), boundCheckOption);
        holder.m_imgBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        // The measured size is passed to override, so Glide loads the image at its stored
        // dimensions rather than the view's size, and FIT_XY then stretches it to the view.
        Glide.with(holder.itemView).load(bannerUri).override(boundCheckOption.outWidth, boundCheckOption.outHeight).into(holder.m_imgBanner);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Values passed as VIEW_TYPE so the listener can tell an image tap (1) from a
         * preview-button tap (2).
         */
        public static final int VIEW_TYPE_IMG = 1;
        public static final int VIEW_TYPE_BTN = 2;


        private TextView m_txtvBannerType;
        private ImageView m_imgBanner;
        private Button m_btnPreview;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            m_txtvBannerType = itemView.findViewById(R.id.txtv_banner_type);
            m_imgBanner = itemView.findViewById(R.id.img_banner);
            m_btnPreview = itemView.findViewById(R.id.btn_preview);
        }

        public void bind(final AdSelfBannerType selfBannerType, final onItemClickListener onItemClickListener, final int nPosition) {
            m_imgBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(selfBannerType, VIEW_TYPE_IMG, nPosition);
                }
            });

            m_btnPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(selfBannerType, VIEW_TYPE_BTN, nPosition);
                }
            });
        }
    }
}
