/*
 * Shows each furniture-care entry the user has added as a card in a RecyclerView: the furniture
 * name, a care type label, the chosen size with its unit price, the total price, and a nested list
 * of the chosen option values. The adapter keeps its own copy of the entries. The constructor
 * fills that copy and updateList replaces it. Each bind builds a fresh FurnitureOptionAdapter for
 * the card's inner list and hands delete taps to the OnItemClickListener with the position that
 * holder is showing.
 */
package com.mobile.apt.villizine.furniturecare.util;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.furniturecare.model.AddedFurnitureInfo;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FurnitureCareAddedFurnitureAdapter extends RecyclerView.Adapter<FurnitureCareAddedFurnitureAdapter.ViewHolder> {
    /**
     * Starts empty, so a null list passed to the constructor gives zero rows instead of failing in
     * getItemCount.
     */
    private List<AddedFurnitureInfo> list = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * Copies the given entries rather than keeping the caller's list, so later changes to that
     * list show only after updateList.
     */
    public FurnitureCareAddedFurnitureAdapter(List<AddedFurnitureInfo> list, OnItemClickListener listener){
        if(list != null) { this.list.addAll(list); }
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView txtvFurnitureType, txtvCareType, txtvSize, txtvPrice;
        RecyclerView rvOptions;
        Button btnEditOption;
        ImageButton btnDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtvFurnitureType = itemView.findViewById(R.id.txtv_furniture_type);
            txtvCareType = itemView.findViewById(R.id.txtv_care_type);
            txtvSize = itemView.findViewById(R.id.txtv_size);
            rvOptions = itemView.findViewById(R.id.rv_list);
            txtvPrice = itemView.findViewById(R.id.txtv_price);
            btnDelete = itemView.findViewById(R.id.btn_delete);

            // The inner option list needs its own vertical layout manager, set once per holder
            // because holders are reused for many positions.
            rvOptions.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // Asks ancestor views not to intercept the current touch events.
            rvOptions.requestDisallowInterceptTouchEvent(true);
        }

        /**
         * Called on every bind, so a recycled holder replaces its old click handler and reports
         * the position it now shows.
         */
        public void bind(int nPosition, OnItemClickListener listener){
            btnDelete.setOnClickListener(view -> listener.onDeleteClick(nPosition));
        }
    }

    @NonNull
    @Override
    public FurnitureCareAddedFurnitureAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FurnitureCareAddedFurnitureAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.furniturecare_item_addedfurniture, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FurnitureCareAddedFurnitureAdapter.ViewHolder holder, int position) {
        AddedFurnitureInfo info = list.get(position);
        // Example: furniture type 1 gives the fabric sofa name from Util.getFurniture followed by
        // the fixed premium-visit suffix, and unknown type numbers fall back to the mattress name.
        holder.txtvFurnitureType.setText(Util.getFurniture(info.getFurnitureType()) + " 프리미엄 방문 케어");
        // Care type IDs C0, C1 and C2 map to the dry, wet and premium labels, and any other ID
        // leaves the text view as it was.
        if(info.getCareTypeID().contentEquals(Util.CARE_TYPE_ID_DRY)) // 건식
            holder.txtvCareType.setText("건식 케어");
        else if(info.getCareTypeID().contentEquals(Util.CARE_TYPE_ID_WET))  // 습식
            holder.txtvCareType.setText("습식 케어");
        else if(info.getCareTypeID().contentEquals(Util.CARE_TYPE_ID_OTHER))// 프리미엄
            holder.txtvCareType.setText("프리미엄 케어");
        // The size line pairs the chosen size with its unit price, formatted by
        // StringUtility.getNumberInsertComma and followed by the won sign; the separate price view
        // shows the total price.
        holder.txtvSize.setText("사이즈 선택 : " + info.getSize() + " (" + StringUtility.getNumberInsertComma(String.valueOf(info.getPrice())) + "원)");
        holder.txtvPrice.setText(StringUtility.getNumberInsertComma(String.valueOf(info.getTotalPrice())) + "원");

        // This local list hides the adapter's field of the same name. Only the option map's values
        // are shown, in the order its values() iteration yields, and the keys are dropped.
        List<String> list = new ArrayList<>();
        Collection<String> values = info.getOption().values();
        for(String s : values)
            list.add(s);

        Log.d("TAG_VM", list.toString());
        // A new inner adapter on every bind replaces whatever the recycled holder showed before.
        holder.rvOptions.setAdapter(new FurnitureOptionAdapter(list));

        holder.bind(position, listener);
    }

    /**
     * Replaces all entries and redraws every row, and a null argument leaves the adapter with zero
     * rows.
     */
    public void updateList(List<AddedFurnitureInfo> list){
        if(list == null) this.list = new ArrayList<>();
        this.list.clear();
        if(list != null) this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Callbacks the host implements, and each one receives the adapter position captured at bind
     * time.
     */
    public interface OnItemClickListener{
        void onDeleteClick(int position);
        void onEditOptionClick(int position);
    }
}
