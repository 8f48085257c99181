/*
 * Displays a flat list of option strings, one text row each, and serves as the nested list inside
 * every added-furniture card. The strings are copied in once at construction and stay fixed, so
 * new options require a new adapter instance.
 */
package com.mobile.apt.villizine.furniturecare.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;

import java.util.ArrayList;
import java.util.List;

public class FurnitureOptionAdapter extends RecyclerView.Adapter<FurnitureOptionAdapter.ViewHolder> {
    private List<String> list = new ArrayList<>();

    /**
     * The argument must be non-null because addAll throws on null. Its elements are copied, so the
     * caller may reuse or change its own list afterwards.
     */
    public FurnitureOptionAdapter(List<String> list){
        this.list.addAll(list);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView txtvOptions;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtvOptions = itemView.findViewById(R.id.txtv_option);

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.furniturecare_item_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each row shows the string at its position exactly as given, with no formatting.
        holder.txtvOptions.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
