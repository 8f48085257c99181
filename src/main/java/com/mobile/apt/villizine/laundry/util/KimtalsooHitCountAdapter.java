/*
 * Binds order records into rows of the kimtalsoo_hit_count_item layout, reusing row views through
 * a ViewHolder stored as the view's tag. getView fills the user, order id, date, item and company
 * texts. It turns the order-state code into a label, using one of two code tables chosen by the
 * company name. It also wires a row click that calls back into the owning KimtalsooHitCount screen
 * with the order id. updateList and clearList change the backing list in place and then tell the
 * list view to redraw.
 */
package com.mobile.apt.villizine.laundry.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.laundry.model.KimtalsooHitcountItemInfo;
import com.mobile.apt.villizine.laundry.view.activity.KimtalsooHitCount;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;

import java.util.List;

public class KimtalsooHitCountAdapter extends ArrayAdapter<KimtalsooHitcountItemInfo> {
    private Context m_context;
    /**
     * Same list handed to ArrayAdapter's constructor, so adding to or clearing it here changes the
     * rows the adapter shows.
     */
    private List<KimtalsooHitcountItemInfo> items;
    /**
     * Screen that receives the order id when a row whose company is not kimtalsoo is tapped.
     */
    private KimtalsooHitCount kimtalsooHitCount;

    public KimtalsooHitCountAdapter(@NonNull Context context, @NonNull List<KimtalsooHitcountItemInfo> items, KimtalsooHitCount kimtalsooHitCount) {
        super(context, R.layout.kimtalsoo_hit_count_item, items);
        this.m_context = context;
        this.kimtalsooHitCount = kimtalsooHitCount;
        this.items = items;
    }

    /**
     * Returns the live backing list, not a copy, so a caller that edits it changes the adapter's
     * rows.
     */
    public List<KimtalsooHitcountItemInfo> getItems() {
        return items;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View view, @NonNull ViewGroup parent) {
        GlobalApplication globalApp = ((GlobalApplication)m_context.getApplicationContext());
        String userLevel = globalApp.getLoginUserInfo().strUserLevel;
        String partnerCode = globalApp.getLoginUserInfo().strPartnerCode;
        String userId = globalApp.getLoginUserInfo().strUserId;

        KimtalsooHitcountItemInfo info = getItem(position);
        if (info == null)
            return null;

        ViewHolder holder;

        View rowView = view;
        // Inflates and looks up the child views only when there is no recycled row. Otherwise it
        // reuses the lookups cached in the tag, so findViewById is not repeated on every scroll.
        if (rowView == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            rowView = vi.inflate(R.layout.kimtalsoo_hit_count_item, parent, false);

            holder = new ViewHolder();
            holder.txtvUserId = rowView.findViewById(R.id.txtv_user_id);
            holder.txtvOrderId = rowView.findViewById(R.id.txtv_order_id);
            holder.txtvOrderDate = rowView.findViewById(R.id.txtv_order_date);
            holder.txtvOrderState = rowView.findViewById(R.id.txtv_order_state);
            holder.txtvCompanyName = rowView.findViewById(R.id.txtv_company_name);
            holder.txtvOrderItem = rowView.findViewById(R.id.txtv_order_item);
            holder.m_lyMain = rowView.findViewById(R.id.ly_main);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder)rowView.getTag();
        }

        if (info.getUserId() != null) {
            holder.txtvUserId.setText(info.getUserId());
        }

        // A missing item or company name is set to blank text so that a recycled row does not keep
        // the previous record's value.
        if (info.getOrderItem() != null) {
            holder.txtvOrderItem.setText(info.getOrderItem());
        } else {
            holder.txtvOrderItem.setText("");
        }

        if (info.getCompanyName() != null) {
            // The company name gets a dash prefix, so a name X is shown as " - X".
            holder.txtvCompanyName.setText(" - " + info.getCompanyName());
        } else {
            holder.txtvCompanyName.setText("");
        }

        // The state code is read through one of two tables chosen by company name. A code that is
        // not in the chosen table shows the fallback label in default.
        if (info.getOrderState() != null) {
            // Kimtalsoo orders use the codes 0, 1, 2, 3 and 9. Any other code, such as "4", falls
            // to default.
            if ("kimtalsoo".equals(info.getCompanyName())) {
                switch (info.getOrderState()) {
                    case "1":
                        holder.txtvOrderState.setText("수거 완료");
                        break;
                    case "2":
                        holder.txtvOrderState.setText("검수 완료");
                        break;
                    case "3":
                        holder.txtvOrderState.setText("배송 완료");
                        break;
                    case "9":
                        holder.txtvOrderState.setText("주문 취소");
                        break;
                    case "0":
                        holder.txtvOrderState.setText("접수 완료");
                        break;
                    default:
                        holder.txtvOrderState.setText("오류");
                        break;
                }
            } else {
                // Other companies use the codes 1 to 6 plus 99. For example, "4" selects a stage
                // label here, while the same code on a kimtalsoo row falls to default.
                switch (info.getOrderState()) {
                    case "1":
                        holder.txtvOrderState.setText("접수 대기");
                        break;
                    case "2":
                        holder.txtvOrderState.setText("예약 확정");
                        break;
                    case "3":
                        holder.txtvOrderState.setText("수거 완료");
                        break;
                    case "4":
                        holder.txtvOrderState.setText("검수완료/세탁중");
                        break;
                    case "5":
                        holder.txtvOrderState.setText("세탁완료");
                        break;
                    case "6":
                        holder.txtvOrderState.setText("배달완료");
                        break;
                    case "99":
                        holder.txtvOrderState.setText("취소");
                        break;
                    default:
                        holder.txtvOrderState.setText("오류");
                        break;
                }
            }
        }

        // A listener is set in both branches because a recycled row keeps its old listener.
        // Kimtalsoo rows get one that does nothing, which replaces any detail-opening listener
        // left from an earlier binding.
        if ("kimtalsoo".equals(info.getCompanyName())) {
            if (holder.m_lyMain != null) {
                holder.m_lyMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        } else {
            if (holder.m_lyMain != null) {
                holder.m_lyMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The anonymous class captures info, so a tap opens the order id that this
                        // row was bound with.
                        kimtalsooHitCount.goReservationDetail(info.getOrderId());
                    }
                });
            }
        }

        if (info.getOrderId() != null) {
            holder.txtvOrderId.setText(info.getOrderId());
        }

        if (info.getOrderDate() != null) {
            // The stored order timestamp is reformatted by DateUtility before it is displayed.
            String strDate = DateUtility.getYYMMDDhhmm_24h_FromYYYYMMDDhhmmss(info.getOrderDate());
            holder.txtvOrderDate.setText(strDate);
        }

        return rowView;
    }

    /**
     * Appends rather than replaces, so later pages of results add to the rows already shown. A
     * null argument adds nothing but still triggers a redraw.
     */
    public void updateList(List<KimtalsooHitcountItemInfo> listHitcountItemInfo) {
        if (listHitcountItemInfo != null) {
            items.addAll(listHitcountItemInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the shared backing list, so any list returned earlier by getItems is emptied too.
     */
    public void clearList() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Cached child views for one row, kept in the row's tag between bindings.
     */
    private static class ViewHolder {
        TextView txtvUserId;
        TextView txtvOrderId;
        TextView txtvOrderDate;
        TextView txtvOrderState;
        TextView txtvCompanyName;
        TextView txtvOrderItem;
        LinearLayout m_lyMain;
    }
}
