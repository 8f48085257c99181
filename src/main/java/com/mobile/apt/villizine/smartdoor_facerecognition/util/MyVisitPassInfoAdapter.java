/*
 * RecyclerView adapter that shows the user's own pass at position 0 followed by visit passes.
 * getItemViewType gives position 0 VIEW_TYPE_PASS and every other position VIEW_TYPE_VISIT, which
 * selects the layout. onBindViewHolder formats the row, styles the face-registration button from
 * the record's flag, and binds its click to the listener with id, flag and type. The list is
 * shared state: updatePassInfo writes index 0, updateVisitPassInfoList appends only once index 0
 * exists, and updateList replaces the whole list. Every item after position 0 must be a
 * MyVisitPassInfo, because binding casts it.
 */
package com.mobile.apt.villizine.smartdoor_facerecognition.util;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.smartdoor_facerecognition.model.MyVisitPassInfo;
import com.mobile.apt.villizine.smartdoor_facerecognition.model.PassInfo;

import java.util.ArrayList;
import java.util.List;

public class MyVisitPassInfoAdapter extends RecyclerView.Adapter<MyVisitPassInfoAdapter.ViewHolder> {
    /**
     * The list reference is stored as given. Later adds and sets in the update methods change the
     * caller's list, so it must be mutable.
     */
    public MyVisitPassInfoAdapter(List<PassInfo> list, OnItemClickListener listener) {
        m_listener = listener;
        m_list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_PASS) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_face_recognition_pass, parent, false));
        }else {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_face_recognition_myvisitpass, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Skips binding when there is no list or the position is past its end.
        if(m_list == null || m_list.size() <= position)
            return;

        PassInfo passInfo;
        MyVisitPassInfo myVisitPassInfo;

        // Set on every bind because holders are recycled and may carry an earlier state.
        holder.m_btnRegisterFace.setVisibility(View.VISIBLE);

        // Position 0 always has VIEW_TYPE_PASS, so both conditions hold together there. Every
        // other position takes the else branch.
        if(position == 0 && holder.getItemViewType() == VIEW_TYPE_PASS) {
            passInfo = m_list.get(position);

            holder.m_txtvAptName.setText(passInfo.getAptName());
            holder.m_txtvDongHo.setText(passInfo.getDong() + "동 " + passInfo.getHo() + "호");
            holder.m_txtvName.setText(passInfo.getName());

            // Dates are read as yyyyMMdd and shown as yyyy.MM.dd ~ yyyy.MM.dd. When the end year
            // is 9999, the end date is replaced by the no-limit label. Strings shorter than eight
            // characters throw StringIndexOutOfBoundsException.
            if(!passInfo.getEndDate().substring(0, 4).contentEquals("9999")) {
                holder.m_txtvValidPeriod.setText(passInfo.getStartDate().substring(0, 4) + "." +
                        passInfo.getStartDate().substring(4, 6) + "." +
                        passInfo.getStartDate().substring(6, 8) + " ~ " +
                        passInfo.getEndDate().substring(0, 4) + "." +
                        passInfo.getEndDate().substring(4, 6) + "." +
                        passInfo.getEndDate().substring(6, 8));
            }else {
                holder.m_txtvValidPeriod.setText(passInfo.getStartDate().substring(0, 4) + "." +
                        passInfo.getStartDate().substring(4, 6) + "." +
                        passInfo.getStartDate().substring(6, 8) + " ~ " + "제한없음");
            }

            // Only the value "0" counts as unregistered. In that case the validity period is
            // hidden and its title row shows a registration prompt at 15dip. Any other value
            // restores the period and the title at 18dip. Both branches set each property so that
            // recycled holders do not keep the other state.
            if(passInfo.getIsFaceRegistered().contentEquals(Util.NOT_REGISTERED)) {
                holder.m_btnRegisterFace.setBackgroundResource(R.drawable.img_facerecognition_register);
                holder.m_btnRegisterFace.setClickable(true);
                holder.m_btnRegisterFaceWarning.setVisibility(View.VISIBLE);

                holder.m_txtvValidPeriod.setVisibility(View.GONE);

                holder.m_txtvTitleValidPeriod.setText("본인 얼굴을 등록해야 출입문 이용이 가능합니다.");
                holder.m_txtvTitleValidPeriod.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }else { // REGISTERED
                holder.m_btnRegisterFace.setBackgroundResource(R.drawable.img_facerecognition_registered);
                holder.m_btnRegisterFace.setClickable(true);
                holder.m_btnRegisterFaceWarning.setVisibility(View.GONE);

                holder.m_txtvValidPeriod.setVisibility(View.VISIBLE);

                holder.m_txtvTitleValidPeriod.setText("유효기간");
                holder.m_txtvTitleValidPeriod.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }

            // bind replaces the button's click listener with one carrying this row's values.
            holder.bind(passInfo.getPassId(), passInfo.getIsFaceRegistered(), VIEW_TYPE_PASS, m_listener);
        }else {
            // Throws ClassCastException if a plain PassInfo is stored at any position after 0.
            myVisitPassInfo = (MyVisitPassInfo) m_list.get(position);

            holder.m_txtvAptName.setText(myVisitPassInfo.getAptName());
            holder.m_txtvDongHo.setText(myVisitPassInfo.getDong() + "동 " + myVisitPassInfo.getHo() + "호");
            holder.m_txtvName.setText(myVisitPassInfo.getName());
            // Visit passes have no 9999 check, so the end date is always formatted.
            holder.m_txtvValidPeriod.setText(myVisitPassInfo.getVisitStartDate().substring(0, 4) + "." +
                    myVisitPassInfo.getVisitStartDate().substring(4, 6) + "." +
                    myVisitPassInfo.getVisitStartDate().substring(6, 8) + " ~ " +
                    myVisitPassInfo.getVisitEndDate().substring(0, 4) + "." +
                    myVisitPassInfo.getVisitEndDate().substring(4, 6) + "." +
                    myVisitPassInfo.getVisitEndDate().substring(6, 8));

            // Visit rows use their own layout and are recycled only among VIEW_TYPE_VISIT holders.
            // The validity-period changes made for the pass row never reach them, so only the
            // button and warning are set here.
            if(myVisitPassInfo.getIsFaceRegistered().contentEquals(Util.NOT_REGISTERED)) {
                holder.m_btnRegisterFace.setBackgroundResource(R.drawable.img_facerecognition_register_visitor);
                holder.m_btnRegisterFace.setClickable(true);

                holder.m_btnRegisterFaceWarning.setVisibility(View.VISIBLE);
            }else {
                holder.m_btnRegisterFace.setBackgroundResource(R.drawable.img_facerecognition_registered_visitor);
                holder.m_btnRegisterFace.setClickable(true);

                holder.m_btnRegisterFaceWarning.setVisibility(View.GONE);
            }

            // Each digit 0 to 6 is replaced by a Korean day name, with 0 for Sunday through 6 for
            // Saturday; other characters are kept. For example, "135" becomes 월수금.
            holder.m_txtvVisitDow.setText(myVisitPassInfo.getDowList().replace("0", "일")
                    .replace("1", "월").replace("2", "화")
                    .replace("3", "수").replace("4", "목")
                    .replace("5", "금").replace("6", "토"));

            holder.bind(myVisitPassInfo.getVisitPassId(), myVisitPassInfo.getIsFaceRegistered(), VIEW_TYPE_VISIT, m_listener);
        }
    }

    @Override
    public int getItemCount() {
        if(m_list == null)
            return 0;

        return m_list.size();
    }

    /**
     * Creates the list if needed, then replaces index 0 or adds the pass as the first item. Only
     * item 0 is redrawn.
     */
    public void updatePassInfo(PassInfo passInfo){
        if(m_list == null)
            m_list = new ArrayList<>();

        if(m_list.isEmpty()) {
            m_list.add(passInfo);
        }else {
            m_list.set(0, passInfo);
        }

        notifyItemChanged(0);
    }

    /**
     * Visit passes are dropped if there is no own pass yet, because index 0 is reserved for it.
     * Each call appends without removing earlier entries, so repeated calls add the entries again
     * unless the list is reset with updateList.
     */
    public void updateVisitPassInfoList(List<MyVisitPassInfo> list){
        if(m_list == null || m_list.isEmpty())
            return;

        m_list.addAll(list);

        notifyDataSetChanged();
    }

    /**
     * The new list's first item is treated as the own pass, and the rest must be MyVisitPassInfo
     * instances.
     */
    public void updateList(List<PassInfo> list) {
        m_list = list;

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0)
            return VIEW_TYPE_PASS;
        else
            return VIEW_TYPE_VISIT;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView m_txtvName;
        private TextView m_txtvAptName;
        private TextView m_txtvDongHo;
        private Button m_btnRegisterFace;
        private Button m_btnRegisterFaceWarning;
        private TextView m_txtvValidPeriod;
        private TextView m_txtvTitleValidPeriod;
        private TextView m_txtvVisitDow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            m_txtvName = itemView.findViewById(R.id.txtv_user_name);
            m_txtvAptName = itemView.findViewById(R.id.txtv_apt_name);
            m_txtvDongHo = itemView.findViewById(R.id.txtv_dong_ho);
            m_btnRegisterFace = itemView.findViewById(R.id.btn_register_face);
            m_btnRegisterFaceWarning = itemView.findViewById(R.id.btn_register_face_warning);
            m_txtvValidPeriod = itemView.findViewById(R.id.txtv_valid_period);
            m_txtvTitleValidPeriod = itemView.findViewById(R.id.txtv_title_valid_period);
            m_txtvVisitDow = itemView.findViewById(R.id.txtv_visit_dow);
        }

        public void bind(String strVisitPassId, String strIsFaceRegistered, int nType, MyVisitPassInfoAdapter.OnItemClickListener listener) {
            // The lambda captures the values passed at bind time, so a recycled holder reports the
            // row it was most recently bound to.
            m_btnRegisterFace.setOnClickListener(view -> listener.onClicked(strVisitPassId, strIsFaceRegistered, nType));
        }
    }

    private OnItemClickListener m_listener;
    private List<PassInfo> m_list;

    public static final int VIEW_TYPE_PASS = 0;
    public static final int VIEW_TYPE_VISIT = 1;

    public interface OnItemClickListener {
        void onClicked(String strId, String strIsFaceRegistered, int nType);
        void onDelete(String strId, String strIsFaceRegistered, int nType);
    }
}
