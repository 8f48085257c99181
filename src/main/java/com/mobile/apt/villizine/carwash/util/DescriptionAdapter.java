/*
 * Renders a list of descriptions, each as an image and a text. Each row's image address is built
 * from the base URL given at construction plus the description's image id, and Glide loads it
 * asynchronously into the row's ImageView.
 */
package com.mobile.apt.villizine.carwash.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.carwash.model.Description;

import java.util.List;

public class DescriptionAdapter extends RecyclerView.Adapter<DescriptionAdapter.DescriptionViewHolder> {

    private List<Description> descriptionList;
    private String m_strImageUrl;

    public DescriptionAdapter(List<Description> descriptionList, String strImageUrl) {
        this.descriptionList = descriptionList;
        this.m_strImageUrl = strImageUrl;
    }

    @NonNull
    @Override
    public DescriptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.carwash_item_description, parent, false);
        return new DescriptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DescriptionViewHolder holder, int position) {
        Description description = descriptionList.get(position);
        Context context = holder.itemView.getContext();
        // For base B and image id 7, the address is B/resources/carwash/7.png.
        String strImgUrl = this.m_strImageUrl + "/resources/carwash/" + description.getImg_id() + ".png";
        // If loading fails, Glide shows img_no_image in the view instead.
        Glide.with(context)
                .load(strImgUrl) // 이미지 URL
                .error(R.drawable.img_no_image)
                .into(holder.imgId); // 이미지 뷰에 로드
        holder.content.setText(description.getContent());
    }

    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null.
        return descriptionList.size();
    }

    public static class DescriptionViewHolder extends RecyclerView.ViewHolder {
        ImageView imgId;
        TextView content;

        public DescriptionViewHolder(@NonNull View itemView) {
            super(itemView);
            imgId = itemView.findViewById(R.id.imgv_item);
            content = itemView.findViewById(R.id.txtv_content);
        }
    }
}
