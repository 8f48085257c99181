/*
 * Shows a list of visit passes as RecyclerView rows and forwards taps on a row's face-state image
 * or delete icon to one listener. Each row shows the visitor text, a hyphenated phone number, the
 * visit period, the allowed weekdays and, for face-auth passes only, the face registration state.
 * Binding works out whether the pass allows entry today and captures it with the pass id, so the
 * listener gets the pass's values rather than the row's position. Calling updateList swaps the
 * backing list and redraws every row.
 */
package com.mobile.apt.villizine.smartdoor_integrated.util;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.smartdoor_integrated.model.VisitPassInfo;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.List;

public class VisitPassInfoAdapter extends RecyclerView.Adapter<VisitPassInfoAdapter.ViewHolder> {

    /**
     * May be null; the item count and binding both treat null as an empty list.
     */
    private List<VisitPassInfo> m_list;
    private OnItemClickListener m_listener = null;

    public interface OnItemClickListener {
        /**
         * strIsNowValidEnter is today's entry check turned into a string, and strFaceRegistered is
         * the raw registration flag, where "0" means not registered.
         */
        void onClicked(String strVisitPassId, String strIsNowValidEnter, String strFaceRegistered);

        void onDelete(String strVisitPassId, String strFaceRegistered);
    }

    public VisitPassInfoAdapter(List<VisitPassInfo> list, OnItemClickListener onItemClickListener) {
        m_listener = onItemClickListener;
        m_list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.item_smartdoor_integrated_visitpass, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Skips binding when the list is null or the position is past its end, leaving the row as
        // it was.
        if (m_list != null && m_list.size() > i) {
            VisitPassInfo visitPassInfo = m_list.get(i);
            viewHolder.txtvText.setText(visitPassInfo.getText());
            // Numbers of 10 characters or fewer get a placeholder text instead of formatting.
            if (visitPassInfo.getVisitorPhoneNumber().length() > 10) {
                viewHolder.txtvPhoneNumber.setText(StringUtility.viewPhoneNumberInsertyHypen(visitPassInfo.getVisitorPhoneNumber(), false));
            } else {
                viewHolder.txtvPhoneNumber.setText("연락처 없음");
            }
            // Both dates must be at least 8 characters in year, month, day order; for example
            // "abcdefgh" is shown as "abcd.ef.gh", and a shorter string throws from substring.
            viewHolder.txtvVisitPassPeriod.setText(visitPassInfo.getVisitStartDate().substring(0, 4) + "." + visitPassInfo.getVisitStartDate().substring(4, 6) + "." + visitPassInfo.getVisitStartDate().substring(6, 8) + " ~ " + visitPassInfo.getVisitEndDate().substring(0, 4) + "." + visitPassInfo.getVisitEndDate().substring(4, 6) + "." + visitPassInfo.getVisitEndDate().substring(6, 8));
            // An empty weekday list means any day is allowed, shown as a fixed label.
            if (visitPassInfo.getDowList().isEmpty()) {
                viewHolder.txtvVisitPassDow.setText("상관없음");
            } else {
                // Each digit 0 to 6 becomes a weekday character, starting from Sunday, and 7
                // becomes a same-day label. For example "135" becomes Monday, Wednesday, Friday.
                // Doing the replacements one after another is fine because no replacement text
                // contains a digit.
                viewHolder.txtvVisitPassDow.setText(visitPassInfo.getDowList().replace("0", "일").replace("1", "월").replace("2", "화").replace("3", "수").replace("4", "목").replace("5", "금").replace("6", "토").replace("7", "당일"));
            }
            // Rows are recycled, so every branch sets visibility, the drawable, the width and the
            // left margin again. This stops one row's face-state layout from showing up in a later
            // row.
            if (visitPassInfo.isFaceAuth()) {
                viewHolder.txtvFaceRegisterTitle.setVisibility(View.VISIBLE);
                viewHolder.imgvFaceRegisterState.setVisibility(View.VISIBLE);
                // Not registered: the state text is hidden and the image is widened to 120dp with
                // a 20dp left margin. Registered rows use 100dp and 10dp.
                if (visitPassInfo.getFaceRegistered().contentEquals("0")) {
                    viewHolder.txtvFaceRegisterState.setVisibility(View.GONE);
                    viewHolder.imgvFaceRegisterState.setBackground(viewHolder.itemView.getResources().getDrawable(R.drawable.img_face_not_registered_long));
                    // Changing the LayoutParams only takes effect after setLayoutParams is called
                    // again below.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.imgvFaceRegisterState.getLayoutParams();
                    layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, viewHolder.itemView.getResources().getDisplayMetrics());
                    layoutParams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, viewHolder.itemView.getResources().getDisplayMetrics()), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
                    viewHolder.imgvFaceRegisterState.setLayoutParams(layoutParams);
                } else {
                    viewHolder.txtvFaceRegisterState.setVisibility(View.VISIBLE);
                    viewHolder.imgvFaceRegisterState.setBackground(viewHolder.itemView.getResources().getDrawable(R.drawable.img_face_registered_long));
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.imgvFaceRegisterState.getLayoutParams();
                    layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, viewHolder.itemView.getResources().getDisplayMetrics());
                    layoutParams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, viewHolder.itemView.getResources().getDisplayMetrics()), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
                    viewHolder.imgvFaceRegisterState.setLayoutParams(layoutParams);
                }
            } else {
                viewHolder.txtvFaceRegisterTitle.setVisibility(View.GONE);
                viewHolder.txtvFaceRegisterState.setVisibility(View.GONE);
                viewHolder.imgvFaceRegisterState.setVisibility(View.GONE);
            }
            // Works out whether today falls inside the pass's dates and weekdays, using another
            // adapter's static check.
            String strIsNowValidEnter = String.valueOf(IssuedVisitPassInfoAdapter.checkTodayInPeriod(visitPassInfo.getVisitStartDate(), visitPassInfo.getVisitEndDate(), visitPassInfo.getDowList()));
            viewHolder.bind(visitPassInfo.getVisitPassId(), strIsNowValidEnter, visitPassInfo.getFaceRegistered(), m_listener);
        }
    }

    @Override
    public int getItemCount() {return m_list == null ? 0 : m_list.size();}

    /**
     * Keeps the given list as the backing list and rebinds every row, since notifyDataSetChanged
     * gives no details about what changed.
     */
    public void updateList(List<VisitPassInfo> updateList){
        this.m_list = updateList;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtvText;
        TextView txtvPhoneNumber;
        TextView txtvVisitPassPeriod;
        TextView txtvVisitPassDow;
        TextView txtvFaceRegisterTitle;
        TextView txtvFaceRegisterState;
        ImageView imgvFaceRegisterState;
        ImageView imgvDelete;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtvText = itemView.findViewById(R.id.txtv_explanation);
            txtvPhoneNumber = itemView.findViewById(R.id.txtv_phonenumber);
            txtvVisitPassPeriod = itemView.findViewById(R.id.txtv_visit_period);
            txtvVisitPassDow = itemView.findViewById(R.id.txtv_visit_dow);
            txtvFaceRegisterTitle = itemView.findViewById(R.id.txtv_faceregister_title);
            txtvFaceRegisterState = itemView.findViewById(R.id.txtv_faceregister_state);
            imgvFaceRegisterState = itemView.findViewById(R.id.imgv_faceregister_state);
            imgvDelete = itemView.findViewById(R.id.imgv_delete_visitpass);
        }

        /**
         * Sets new click listeners on every bind so a recycled holder reports the current pass's
         * values. Only the face-state image and the delete icon respond to taps.
         */
        public void bind(final String strVisitPassId, String strIsNowValidEnter, final String strFaceRegistered, final OnItemClickListener listener) {
            imgvFaceRegisterState.setOnClickListener(view -> listener.onClicked(strVisitPassId, strIsNowValidEnter, strFaceRegistered));
            imgvDelete.setOnClickListener(view -> listener.onDelete(strVisitPassId, strFaceRegistered));
        }
    }
}
