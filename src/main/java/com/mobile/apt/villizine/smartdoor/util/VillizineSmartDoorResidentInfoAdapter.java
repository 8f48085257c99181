/*
 * Binds resident rows to a RecyclerView, each showing a name, a nickname in parentheses and a
 * round profile image. onCreateViewHolder inflates the row card, and the ViewHolder looks up its
 * three views once. onBindViewHolder then fills them from the item at that position. A non-empty
 * image path is joined to the application's image root and loaded with Glide, while a null or
 * empty path cancels any Glide load on the view and shows a placeholder drawable through Universal
 * Image Loader.
 */
package com.mobile.apt.villizine.smartdoor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.smartdoor.model.VillizineSmartDoorResidentInfoRowItem;
import com.mobile.apt.villizine.util.CircleImageView;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.StringUtility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VillizineSmartDoorResidentInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;

    private ArrayList<VillizineSmartDoorResidentInfoRowItem> m_arrRowitems = null;
    private Context                                          m_context;
    private LayoutInflater                                   m_Inflater;

    public VillizineSmartDoorResidentInfoAdapter(Context context, ArrayList<VillizineSmartDoorResidentInfoRowItem> Rowitems) {
        m_context    = context;
        m_Inflater   = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_arrRowitems = Rowitems;
    }

    /**
     * Inflating with the parent and attachToRoot set to false gives the row the parent's layout
     * parameters while leaving the RecyclerView to attach it.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_smartdoorresidentinfo_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.txtMyFamilyName.setText(m_arrRowitems.get(position).getFamilyName());
        // The nickname is wrapped in parentheses, so a nickname of Mom is shown as (Mom).
        viewHolder.txtMyFamilyNickName.setText("(" + m_arrRowitems.get(position).getFamilyNickName() + ")");

        String fimgUrl = m_arrRowitems.get(position).getFamilyProfileImage();

        if (m_arrRowitems.get(position).getFamilyProfileImage()!=null && m_arrRowitems.get(position).getFamilyProfileImage().contentEquals("") == false) {
            // The cast requires the app's Application class to be GlobalApplication.
            String strIMG_ROOT = ((GlobalApplication) m_context.getApplicationContext()).getIMG_ROOT();
            String fullImageURL = StringUtility.getFullImageURL(strIMG_ROOT, fimgUrl);
            Glide.with(m_context)
                    .load(fullImageURL)
                    .into(viewHolder.imgvProfileImage);
        } else {
            // Clearing stops any Glide request started while this recycled holder showed another
            // row, so that image cannot land after the placeholder.
            Glide.with(m_context).clear(viewHolder.imgvProfileImage);
            viewHolder.imgvProfileImage.setBorderColor(Color.parseColor("#4AAEB2"));
            viewHolder.imgvProfileImage.setBorderWidth(2);
            viewHolder.imgvProfileImage.setBorderOverlay(true);

            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_empty_userprofile).showImageForEmptyUri(R.drawable.img_empty_userprofile).showImageOnFail(R.drawable.img_empty_userprofile)
                    .bitmapConfig(Bitmap.Config.ARGB_8888).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true).build();

            // An empty URI makes Universal Image Loader show the showImageForEmptyUri drawable,
            // which here is the empty-profile placeholder.
            ImageLoader.getInstance().displayImage("", viewHolder.imgvProfileImage, options, null);
        }

    }

    @Override
    public int getItemCount() {
        return m_arrRowitems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imgvProfileImage;
        TextView txtMyFamilyName, txtMyFamilyNickName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imgvProfileImage   = itemView.findViewById(R.id.imgv_profile);
            txtMyFamilyName     = itemView.findViewById(R.id.txt_myfamilyname);
            txtMyFamilyNickName = itemView.findViewById(R.id.txt_myfamilynickname);
        }
    }
}
