/*
 * Binds CommonPartnerPaymentInfo entries to payment cards in a RecyclerView, each card holding a
 * title and a VillizineServerDrivenTextView data field. An entry whose payment style is "B" hides
 * the title and draws its data in a gray-stroked box with padding, a bottom margin and left
 * gravity. Any other style puts back the data view's original background, padding, layout params
 * and gravity, which each holder records when it is created. When an entry carries color, weight
 * and style, those are also handed to the data view. Taps on a card are reported by position to an
 * optional OnItemClickListener.
 */
package com.mobile.apt.villizine.partner.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.partner.model.CommonPartnerPaymentInfo;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineServerDrivenTextView;

import java.util.List;

public class CommonPartnerPaymentAdapter extends RecyclerView.Adapter<CommonPartnerPaymentAdapter.MyViewHolder> {
    private Context m_context;
    /**
     * Held by reference, with no copy made here; getItemCount and onBindViewHolder read it
     * directly, so the caller must notify the adapter after changing it.
     */
    private List<CommonPartnerPaymentInfo> itemList;

    /**
     * Null until setOnItemClickListener is called; clicks are dropped while it is null.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    // Setter for the listener
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * A recycled holder can move between "B" and other entries, so the data view's original look
     * is recorded here before any bind changes it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyPaymentItem;
        public TextView txtvPaymentTitle;
        public VillizineServerDrivenTextView txtvPaymentData;
        private Drawable defaultDataBackground;
        private int[] defaultDataPadding;
        private ViewGroup.LayoutParams defaultDataParams;
        private int defaultDataGravity;

        public MyViewHolder(View view) {
            super(view);
            lyPaymentItem = view.findViewById(R.id.ly_payment_item);
            txtvPaymentTitle = view.findViewById(R.id.txtv_payment_title);
            txtvPaymentData = view.findViewById(R.id.txtv_payment_data);
            defaultDataBackground = txtvPaymentData.getBackground();
            // Stored in left, top, right, bottom order to match the setPadding arguments used when
            // restoring.
            defaultDataPadding = new int[] {txtvPaymentData.getPaddingLeft(), txtvPaymentData.getPaddingTop(), txtvPaymentData.getPaddingRight(), txtvPaymentData.getPaddingBottom()};
            // The "B" branch installs a new LayoutParams object rather than editing this one, so
            // this reference still holds the layout's original params.
            defaultDataParams = txtvPaymentData.getLayoutParams();
            defaultDataGravity = txtvPaymentData.getGravity();
        }
    }

    public CommonPartnerPaymentAdapter(List<CommonPartnerPaymentInfo> itemList, Context context) {
        this.itemList = itemList;
        m_context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_partner_paymentinfo_card, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CommonPartnerPaymentInfo commonPartnerPaymentInfo = itemList.get(position);
        GlobalApplication globalApplication = (GlobalApplication)m_context.getApplicationContext();

        // A new listener is set on every bind and captures the position of this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });

        // "B": boxed payment style
        if (commonPartnerPaymentInfo.getPaymentStyle() != null && commonPartnerPaymentInfo.getPaymentStyle().contentEquals("B")) {
            // The title is hidden only when the entry has one; with a null title the view keeps
            // whatever visibility it had.
            if (commonPartnerPaymentInfo.getPaymentTitle() != null) {
                holder.txtvPaymentTitle.setVisibility(View.GONE);
            }

            // All box styling depends on non-null data; a "B" entry with null data keeps the
            // holder's previous data text and styling.
            if (commonPartnerPaymentInfo.getPaymentData() != null) {
                holder.txtvPaymentData.setText(commonPartnerPaymentInfo.getPaymentData());
                holder.txtvPaymentData.setBackgroundResource(R.drawable.villizine_box_stroke_gray);
                int nPadding = NumberUtility.getDpToPixel(m_context, 10);
                holder.txtvPaymentData.setPadding(nPadding, nPadding, nPadding, nPadding);
                //마지막에 간격 추가.
                int nMargin = NumberUtility.getDpToPixel(m_context, 15);
                // Only a bottom margin is set, 15 dp converted to pixels, to space this box from
                // what follows, while the width fills the parent.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,0,0, nMargin);
                holder.txtvPaymentData.setLayoutParams(params);
                holder.txtvPaymentData.setGravity(Gravity.LEFT);
            }

            // Integer.parseInt needs the weight to be integer text, e.g. "700" becomes 700; any
            // other text throws NumberFormatException.
            if (commonPartnerPaymentInfo.getPaymentColor() != null && commonPartnerPaymentInfo.getPaymentWeight() != null && commonPartnerPaymentInfo.getPaymentStyle() != null) {
                holder.txtvPaymentData.setCustomTextProperties(commonPartnerPaymentInfo.getPaymentColor(), Integer.parseInt(commonPartnerPaymentInfo.getPaymentWeight()), commonPartnerPaymentInfo.getPaymentStyle());
            }
        }
        else {
            // Title visibility and box styling are restored to the layout defaults. A recycled
            // holder bound to an entry with null fields keeps the previous entry's text.
            holder.txtvPaymentTitle.setVisibility(View.VISIBLE);
            holder.txtvPaymentData.setBackground(holder.defaultDataBackground);
            holder.txtvPaymentData.setPadding(holder.defaultDataPadding[0], holder.defaultDataPadding[1], holder.defaultDataPadding[2], holder.defaultDataPadding[3]);
            holder.txtvPaymentData.setLayoutParams(holder.defaultDataParams);
            holder.txtvPaymentData.setGravity(holder.defaultDataGravity);

            // The title text is replaced only when non-null, though its visibility was already
            // restored above.
            if (commonPartnerPaymentInfo.getPaymentTitle() != null) {
                holder.txtvPaymentTitle.setText(commonPartnerPaymentInfo.getPaymentTitle());
            }

            if (commonPartnerPaymentInfo.getPaymentData() != null) {
                holder.txtvPaymentData.setText(commonPartnerPaymentInfo.getPaymentData());
            }

            if (commonPartnerPaymentInfo.getPaymentColor() != null && commonPartnerPaymentInfo.getPaymentWeight() != null && commonPartnerPaymentInfo.getPaymentStyle() != null) {
                holder.txtvPaymentData.setCustomTextProperties(commonPartnerPaymentInfo.getPaymentColor(), Integer.parseInt(commonPartnerPaymentInfo.getPaymentWeight()), commonPartnerPaymentInfo.getPaymentStyle());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so it reflects changes made through the caller's
        // reference.
        return itemList.size();
    }
}
