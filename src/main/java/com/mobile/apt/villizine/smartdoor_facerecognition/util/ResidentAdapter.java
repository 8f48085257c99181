/*
 * Lists residents from entries of the form "name:flag". Each row shows the name, with -본인 appended
 * when it equals the user's own name, plus a marker and a button labeled 등록 or 수정 depending on the
 * flag. Clicking the button reports the entry and a registration boolean to the listener.
 */
package com.mobile.apt.villizine.smartdoor_facerecognition.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;

import java.util.List;

public class ResidentAdapter extends RecyclerView.Adapter<ResidentAdapter.ViewHolder> {
    /**
     * The list is stored by reference; m_strMyName is compared exactly against each entry's name
     * part.
     */
    public ResidentAdapter(List<String> list, String strMyName, OnItemClickListener listener) {
        m_listener = listener;
        m_list = list;
        m_strMyName = strMyName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_face_recognition_resident, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if(m_list == null || m_list.size() <= position)
            return;

        // Splits on ':'. For example, "name:1" becomes ["name", "1"]. Trailing empty parts are
        // dropped, so "name:" gives one part. Any entry without exactly two parts is skipped and
        // the holder is left unchanged.
        String[] strSplit = m_list.get(position).split(":");

        if(strSplit == null || strSplit.length != 2)
            return;

        // An exact, case-sensitive match marks the row as the user's own.
        if(strSplit[0].contentEquals(m_strMyName)) {
            holder.txtvName.setText(strSplit[0] + "-본인");
        }else {
            holder.txtvName.setText(strSplit[0]);
        }

        // "0" shows the marker and the 등록 button. Any other flag hides the marker and shows 수정.
        // Both branches set every property so recycled holders carry no earlier state.
        if(strSplit[1].contentEquals(Util.NOT_REGISTERED)) {
            holder.imgvRegistered.setVisibility(View.VISIBLE);

            holder.btnRegistered.setBackgroundResource(R.drawable.vzi_vztint_box_vztint_stroke_5dp_rounding);
            holder.btnRegistered.setText("등록");
            holder.btnRegistered.setTextColor(holder.itemView.getResources().getColor(R.color.vzWhite));
            holder.btnRegistered.setClickable(true);

            // The whole "name:flag" entry, not just the name, is passed as strName, so listeners
            // receive the flag suffix too.
            holder.bind(m_list.get(position), false, m_listener);
        }else { // REGISTERED
            holder.imgvRegistered.setVisibility(View.GONE);

            holder.btnRegistered.setBackgroundResource(R.drawable.vzi_gray500_box_gray500_stroke_5dp_rounding);
            holder.btnRegistered.setText("수정");
            holder.btnRegistered.setTextColor(holder.itemView.getResources().getColor(R.color.vzWhite));
            holder.btnRegistered.setClickable(true);

            holder.bind(m_list.get(position), true, m_listener);
        }
    }

    @Override
    public int getItemCount() {
        if(m_list == null)
            return 0;

        return m_list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtvName;
        private ImageView imgvRegistered;
        private Button btnRegistered;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtvName = itemView.findViewById(R.id.txtv_name);
            imgvRegistered = itemView.findViewById(R.id.imgv_registered);
            btnRegistered = itemView.findViewById(R.id.btn_registered);
        }

        public void bind(String strName, boolean bIsRegistered, OnItemClickListener listener) {
            // The lambda captures this bind's values; rebinding replaces the listener.
            btnRegistered.setOnClickListener(view -> listener.onClicked(strName, bIsRegistered));
        }
    }

    public interface OnItemClickListener {
        void onClicked(String strName, boolean bIsRegistered);
    }

    private OnItemClickListener m_listener;
    private List<String> m_list;
    private String m_strMyName;
}
