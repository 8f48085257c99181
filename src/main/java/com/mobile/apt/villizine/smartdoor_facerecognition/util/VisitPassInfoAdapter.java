/*
 * Binds a list of VisitPassInfo records to RecyclerView rows, one inflated
 * item_face_recognition_visitpass layout per record. onCreateViewHolder inflates a row, and
 * ViewHolder caches its views. onBindViewHolder styles the row from the face-registration flag and
 * fills the phone, period, explanation and weekday text. It then calls ViewHolder.bind to attach
 * click handlers that carry the pass id and flag. Clicks go out through the OnItemClickListener
 * given to the constructor, and updateList swaps the backing list and redraws every row.
 */
package com.mobile.apt.villizine.smartdoor_facerecognition.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.smartdoor_facerecognition.model.VisitPassInfo;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.List;

public class VisitPassInfoAdapter extends RecyclerView.Adapter<VisitPassInfoAdapter.ViewHolder>
{
    /**
     * Backing list, held by reference as passed in; it may be null, in which case the adapter
     * shows no rows.
     */
    private List<VisitPassInfo> m_list;
    private OnItemClickListener m_listener;

    /* Custom Listener */
    public interface OnItemClickListener
    {
        /**
         * Called when any of the three face-registration views in a row is tapped, with the row's
         * pass id and its raw flag string.
         */
        void onClicked(final String strVisitPassId, final String strIsFaceRegistered);
        /**
         * Called when the row's delete image is tapped, with the same two values as onClicked.
         */
        void onDelete(final String strVisitPassId, final String strIsFaceRegistered);
    }

    public VisitPassInfoAdapter(final List<VisitPassInfo> list, final OnItemClickListener listener)
    {
        this.m_listener = listener;
        this.m_list = list;
    }

    @NonNull
    @Override
    public VisitPassInfoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row to the parent itself, while the
        // parent still supplies the layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_face_recognition_visitpass, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VisitPassInfoAdapter.ViewHolder holder, int position)
    {
        // Guards against a null list or a position beyond its end, leaving the recycled row's old
        // content in place.
        if(m_list == null || m_list.size() <= position) {
            return;
        }

        VisitPassInfo info = m_list.get(position);

        // Only the exact string "0" selects the not-registered styling; any other value, such as
        // "1", takes the registered branch. Both branches set every styled view, so a recycled row
        // never keeps colours or warning visibility from its previous item.
        if(info.getIsFaceRegistered().contentEquals("0")) {
            /* 1. 상태별 배경 설정 */
            holder.getImgvVisitPassState().setBackground(holder.itemView.getResources().getDrawable(R.drawable.img_visitpass_not));
            holder.getTxtvVisitPassState().setTextColor(holder.itemView.getResources().getColor(R.color.gray500));

            /* 2. 얼굴 등록 상태 설정 */
            holder.getImgvFaceRegisterStateWarning().setVisibility(View.VISIBLE);
            holder.getTxtvFaceRegisterState().setText("얼굴 등록 필요");
            holder.getTxtvFaceRegisterState().setTextColor(holder.itemView.getResources().getColor(R.color.vzRed));
            holder.getImgvFaceRegisterState().setBackground(holder.itemView.getResources().getDrawable(R.drawable.img_face_not_registered));
        }
        else {
            /* 1. 상태별 배경 설정 */
            holder.getImgvVisitPassState().setBackground(holder.itemView.getResources().getDrawable(R.drawable.img_visitpass));
            holder.getTxtvVisitPassState().setTextColor(holder.itemView.getResources().getColor(R.color.vzTint));

            holder.txtvPhoneNumber.setText(info.getVisitorPhoneNumber());

            /* 2. 얼굴 등록 상태 설정 */
            holder.getImgvFaceRegisterStateWarning().setVisibility(View.GONE);
            holder.getTxtvFaceRegisterState().setText("얼굴 재등록");
            holder.getTxtvFaceRegisterState().setTextColor(holder.itemView.getResources().getColor(R.color.gray500));
            holder.getImgvFaceRegisterState().setBackground(holder.itemView.getResources().getDrawable(R.drawable.img_face_registered));
        }

        // 전화번호 마스킹
        if(info.getVisitorPhoneNumber().length() == 11) {
            holder.txtvPhoneNumber.setText(StringUtility.viewPhoneNumberInsertyHypen(info.getVisitorPhoneNumber(), true));
        }
        else {
            holder.txtvPhoneNumber.setText(info.getVisitorPhoneNumber());
        }

        /* 3. 방문자패스 기간 설정 */
        holder.getTxtvVisitPassPeriod().setText(info.getVisitStartDate().substring(0, 4) + "." + info.getVisitStartDate().substring(4, 6) + "." + info.getVisitStartDate().substring(6, 8)
                + " ~ "+
                info.getVisitEndDate().substring(0, 4) + "." + info.getVisitEndDate().substring(4, 6) + "." + info.getVisitEndDate().substring(6, 8));

        /* 4. 방문 설명 */
        holder.getTxtvExplanation().setText(info.getVisitExplanation());

        /* 5. 방문자패스 요일 설정 */
        holder.getTxtvVisitPassDow().setText(info.getDowList().replace("0", "일").replace("1", "월").replace("2", "화").replace("3", "수").replace("4", "목").replace("5", "금").replace("6", "토"));

        /* 6. listener */
        holder.bind(info.getVisitPassId(), info.getIsFaceRegistered(), m_listener);
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty rather than failing.
        if(m_list == null) {
            return 0;
        }

        return m_list.size();
    }

    public void updateList(List<VisitPassInfo> list)
    {
        // The new list is held by reference; notifyDataSetChanged rebinds all visible rows because
        // no finer-grained change is reported.
        m_list = list;
        this.notifyDataSetChanged();
    }

    /* View Holder */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView imgvVisitPassState;
        private TextView txtvVisitPassState;

        private ImageView imgvFaceRegisterStateWarning;
        private ImageView imgvFaceRegisterState;
        private TextView txtvFaceRegisterState;

        private TextView txtvExplanation;
        private TextView txtvPhoneNumber;

        private TextView txtvVisitPassPeriod;
        private TextView txtvVisitPassDow;
        private ImageView imgvDelete;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);

            // Views are looked up once per inflated row and reused through the getters on every
            // later bind.
            imgvVisitPassState = itemView.findViewById(R.id.imgv_visitpass_state);
            txtvVisitPassState = itemView.findViewById(R.id.txtv_visitpass_state);

            imgvFaceRegisterStateWarning = itemView.findViewById(R.id.imgv_faceregister_warning_state);
            imgvFaceRegisterState = itemView.findViewById(R.id.imgv_faceregister_state);
            txtvFaceRegisterState= itemView.findViewById(R.id.txtv_faceregister_state);

            txtvExplanation = itemView.findViewById(R.id.txtv_explanation);
            txtvPhoneNumber = itemView.findViewById(R.id.txtv_phonenumber);
            txtvVisitPassPeriod = itemView.findViewById(R.id.txtv_visit_period);

            txtvVisitPassDow = itemView.findViewById(R.id.txtv_visit_dow);
            imgvDelete = itemView.findViewById(R.id.imgv_delete_visitpass);
        }

        public ImageView getImgvVisitPassState() {
            return imgvVisitPassState;
        }

        public TextView getTxtvVisitPassState() {
            return txtvVisitPassState;
        }

        public ImageView getImgvFaceRegisterStateWarning() {
            return imgvFaceRegisterStateWarning;
        }

        public ImageView getImgvFaceRegisterState() {
            return imgvFaceRegisterState;
        }

        public TextView getTxtvFaceRegisterState() {
            return txtvFaceRegisterState;
        }

        public TextView getTxtvExplanation() {
            return txtvExplanation;
        }

        public TextView getTxtvPhoneNumber() {
            return txtvPhoneNumber;
        }

        public TextView getTxtvVisitPassPeriod() {
            return txtvVisitPassPeriod;
        }

        public TextView getTxtvVisitPassDow() {
            return txtvVisitPassDow;
        }

        public void bind(final String strVisitPassId, final String strIsFaceRegistered, final OnItemClickListener listener)
        {
            // The warning icon, state image and state text share one handler, so a tap anywhere on
            // the registration area triggers onClicked.
            imgvFaceRegisterStateWarning.setOnClickListener(view -> listener.onClicked(strVisitPassId, strIsFaceRegistered));
            imgvFaceRegisterState.setOnClickListener(view -> listener.onClicked(strVisitPassId, strIsFaceRegistered));
            txtvFaceRegisterState.setOnClickListener(view -> listener.onClicked(strVisitPassId, strIsFaceRegistered));
            imgvDelete.setOnClickListener(view -> listener.onDelete(strVisitPassId, strIsFaceRegistered));
        }
    }
}
