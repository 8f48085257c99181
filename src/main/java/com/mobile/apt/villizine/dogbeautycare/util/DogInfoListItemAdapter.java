/*
 * Renders dog list rows with photo, name, breed, age and weight, and forwards taps to a listener.
 * Each bind sets a randomly chosen placeholder as the photo view's background, then either loads
 * the dog's image over it with Glide or clears any earlier load so the placeholder shows. Rows
 * with no breed name show a fixed notice in red. The whole row and a separate detail icon report
 * to two different listener methods with the dog id and position.
 */
package com.mobile.apt.villizine.dogbeautycare.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.dogbeautycare.model.DogInfoListItem;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.List;
import java.util.Random;

public class DogInfoListItemAdapter extends RecyclerView.Adapter<DogInfoListItemAdapter.ViewHolder> {

    private List<DogInfoListItem> m_list;
    private String m_strIMG_ROOT;
    private OnDogInfoListItemClickListener m_listener;
    /**
     * The bind picks an index from 0 to 2 with nextInt(3), so this array must keep at least three
     * entries.
     */
    private int[] arr = {R.drawable.dog_profile_0, R.drawable.dog_profile_1, R.drawable.dog_profile_2};

    public DogInfoListItemAdapter(List<DogInfoListItem> list, String strIMG_ROOT, OnDogInfoListItemClickListener listener) {
        m_listener = listener;
        m_list = list;
        m_strIMG_ROOT = strIMG_ROOT;
    }

    @Override
    public DogInfoListItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dogbeautycare_doginfo_list_item, parent, false);

        return new DogInfoListItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        DogInfoListItem item = m_list.get(position);

        // Set Default Image
        holder.imgvImg.setBackground(holder.itemView.getResources().getDrawable(arr[(new Random()).nextInt(3)]));
        // A fresh random placeholder is picked on every bind, so scrolling can change it for the
        // same dog; an image path, when present, loads on top with 60-pixel rounded corners and no
        // disk cache.
        if (item.getImg() != null && ! item.getImg().contentEquals("")) {
            Glide.with(holder.itemView)
                    .load(StringUtility.getFullImageURL(m_strIMG_ROOT, item.getImg()))
                    .apply(new RequestOptions().transform(new RoundedCorners(60)))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.imgvImg);
        } else {
            // Clearing cancels any pending load and removes an image left by the view's previous
            // dog, so a recycled row falls back to its placeholder.
            Glide.with(holder.itemView).clear(holder.imgvImg);
        }

        holder.txtvName.setText(item.getName());
        // Both branches set the colour, because a recycled row may still carry the red colour from
        // a dog without a breed.
        if (item.getBreed() != null && ! item.getBreed().contentEquals("")) {
            holder.txtvBreed.setTextColor(holder.itemView.getResources().getColor(R.color.gray600));
            holder.txtvBreed.setText("(" + item.getBreed() + ")");
        } else {
            holder.txtvBreed.setTextColor(holder.itemView.getResources().getColor(R.color.vzRed));
            holder.txtvBreed.setText("(견종정보 없음)");
        }

        holder.txtvAge.setText(Util.calculateYearsMonthsSince(item.getBirthDay()));
        // Uses the double's default text form, so a weight of 5 shows as " · 5.0kg" and 4.25 as "
        // · 4.25kg".
        holder.txtvSize.setText(" · " + item.getWeight() + "kg");

        holder.bind(item.getId(), position, m_listener);
    }

    @Override
    public int getItemCount() {
        if (m_list == null) {
            return 0;
        }

        return m_list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgvImg;
        private TextView txtvName;
        private TextView txtvBreed;
        private TextView txtvAge;
        private TextView txtvSize;
        private ImageView imgvDetail;

        public ViewHolder(View itemView) {
            super(itemView);

            imgvImg = itemView.findViewById(R.id.imgv_dog_img);
            txtvName = itemView.findViewById(R.id.txtv_dog_name);
            txtvBreed = itemView.findViewById(R.id.txtv_dog_breed);
            txtvAge = itemView.findViewById(R.id.txtv_dog_age);
            txtvSize = itemView.findViewById(R.id.txtv_dog_size);
            imgvDetail = itemView.findViewById(R.id.imgv_dog_detail);
        }

        public void bind(final String strId, final int nPosition, final OnDogInfoListItemClickListener listener) {
            // A tap on the detail icon is handled by its own listener and goes to onDetailClicked;
            // a tap elsewhere on the row goes to onClicked.
            itemView.setOnClickListener(v -> listener.onClicked(strId, nPosition));
            imgvDetail.setOnClickListener(v -> listener.onDetailClicked(strId, nPosition));
        }
    }

    public interface OnDogInfoListItemClickListener {
        void onClicked(final String strId, final int nPosition);
        void onDetailClicked(final String strId, final int nPosition);
    }
}
