/*
 * Fills an AdapterView list of reservation history rows, each showing the user id, reservation and
 * order ids, price, state word, registration date, dates with start time and care time, and
 * address. The adapter copies the given items into its own list and overrides getItem and getCount
 * to read that list. The clear, reset and append methods therefore decide what is shown, then call
 * notifyDataSetChanged. getView reuses a recycled row through the ViewHolder stored as its tag and
 * sets the state text colour from the state string.
 */
package com.mobile.apt.villizine.pefam.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.pefam.model.PefamHistoryPreview;

import java.util.ArrayList;
import java.util.List;

public class PefamHistoryPreviewAdapter extends ArrayAdapter<PefamHistoryPreview> {

    public PefamHistoryPreviewAdapter(Context context, List<PefamHistoryPreview> objects, OnPreviewListener listener) {
        // The superclass receives the caller's list, but because getItem and getCount are
        // overridden, the rows come from the copy made below.
        super(context, R.layout.pefam_item_historypreview, objects);

        this.context = context;
        this.list = new ArrayList<>();
        this.list.addAll(objects);

        this.listener = listener;
    }

    public interface OnPreviewListener {
        public void onClick(String strReservationId, int nPosition);
    }

    private static class ViewHolder {
        ConstraintLayout container;
        TextView txtvUserId;
        TextView txtvRsvId;
        TextView txtvOrderId;
        TextView txtvPrice;
        TextView txtvRsvState;
        TextView txtvRegDate;
        TextView txtvStartDate;
        TextView txtvTotalDates;
        TextView txtvCareTime;
        TextView txtvTotalAddress;

        public void bind(final String strReservationId, final int nPosition, final OnPreviewListener listener) {

        }
    }

    private List<PefamHistoryPreview> list;
    private Context context;
    private OnPreviewListener listener;

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        PefamHistoryPreview item = getItem(position);

        if (item == null) {
            return null;
        }

        ViewHolder holder;

        final View result;

        // A new row does its findViewById lookups once and stores the holder in its tag; a
        // recycled row gets the same holder back from the tag, and its texts are set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.pefam_item_historypreview, parent, false);

            holder = new ViewHolder();
            holder.container = (ConstraintLayout) convertView.findViewById(R.id.container);
            holder.txtvUserId = (TextView) convertView.findViewById(R.id.txtv_userid);
            holder.txtvRsvId = (TextView) convertView.findViewById(R.id.txtv_reservationid);
            holder.txtvOrderId = (TextView) convertView.findViewById(R.id.txtv_order_id);
            holder.txtvPrice = (TextView) convertView.findViewById(R.id.txtv_price);
            holder.txtvRsvState = (TextView) convertView.findViewById(R.id.txtv_reservation_state);
            holder.txtvRegDate = (TextView) convertView.findViewById(R.id.txtv_reg_date);
            holder.txtvStartDate = (TextView) convertView.findViewById(R.id.txtv_startdate);
            holder.txtvTotalDates = (TextView) convertView.findViewById(R.id.txtv_totalreservationdates);
            holder.txtvCareTime = (TextView) convertView.findViewById(R.id.txtv_servicetime);
            holder.txtvTotalAddress = (TextView) convertView.findViewById(R.id.txtv_address);

            holder.bind(item.getReservationInfoId(), position, listener);

            result = convertView;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.bind(item.getReservationInfoId(), position, listener);

            result = convertView;
        }

        holder.txtvUserId.setText(item.getUId());
        // Joins the two ids with a bar, so ids R1 and O9 show as R1|O9.
        holder.txtvRsvId.setText(item.getReservationInfoId() + "|" + item.getOrderId());
        // Formats the price through PefamUtil.addCommaToNum and appends a fixed suffix character.
        holder.txtvPrice.setText(PefamUtil.addCommaToNum(item.getPrice()) + "\uc6d0");
        holder.txtvRsvState.setText(PefamUtil.getReservationCurrentStateWord(item.getLastRsvtState()));

        // Only a value longer than eight characters is used, and only its first eight are
        // converted; a value of eight or fewer leaves the text the recycled row had.
        if (item.getRegDate().length() > 8) {
            holder.txtvRegDate.setText(PefamUtil.convertYYYYMMDDToDate(item.getRegDate().substring(0, 8)));

        }

        // One date gives a single line of date, start time and care time in parentheses. Two or
        // more give each converted date on its own line, followed by a line with the time. An
        // empty array leaves the text unchanged.
        if (item.getDateList().length == 1) {
            holder.txtvStartDate.setText(PefamUtil.convertYYYYMMDDToDate(item.getDateList()[0]) + " " + item.getStartTime() + " (" + item.getCareTime() + ")");
        } else if (item.getDateList().length > 1) {
            String strDate = "";
            for (String date : item.getDateList()) {
                strDate += PefamUtil.convertYYYYMMDDToDate(date) + "\n";
            }

            strDate += item.getStartTime() + " (" + item.getCareTime() + ")";

            holder.txtvStartDate.setText(strDate);
        }

        holder.txtvTotalAddress.setText(item.getAddress() + " " + item.getAddressDetail());

        // States other than these five keep the text colour the recycled row had.
        if (item.getLastRsvtState().contentEquals("REQUEST")) {
            holder.txtvRsvState.setTextColor(Color.rgb(68, 112, 134));
        } else if (item.getLastRsvtState().contentEquals("ACCEPTED")) {
            holder.txtvRsvState.setTextColor(Color.rgb(188, 100, 72));
        } else if (item.getLastRsvtState().contentEquals("STARTED")) {
            holder.txtvRsvState.setTextColor(Color.rgb(68, 131, 79));
        } else if (item.getLastRsvtState().contentEquals("FINISH")) {
            holder.txtvRsvState.setTextColor(Color.rgb(105, 105, 105));
        } else if (item.getLastRsvtState().contentEquals("CANCELED")) {
            holder.txtvRsvState.setTextColor(Color.rgb(255, 0, 0));
        }

        return result;
    }

    /**
     * Unlike resetList, which ignores empty input, this method can empty the list.
     */
    public void clearList() {
        if (this.list == null) {
            return;
        }

        this.list.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Replaces every row with the given ones; null or empty input is ignored and the current rows
     * stay.
     */
    public void resetList(List<PefamHistoryPreview> addedlist) {
        if (addedlist == null || addedlist.size() == 0) {
            return;
        }

        this.list.clear();
        this.list.addAll(addedlist);
        this.notifyDataSetChanged();
    }

    /**
     * Appends after the current rows, so three rows plus two more gives five; null or empty input
     * changes nothing.
     */
    public void updateList(List<PefamHistoryPreview> addedlist) {
        if (addedlist == null || addedlist.size() == 0) {
            return;
        }

        this.list.addAll(addedlist);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it show only after a
     * notifyDataSetChanged call.
     */
    public List<PefamHistoryPreview> getItems() {
        return this.list;
    }

    @Nullable
    @Override
    public PefamHistoryPreview getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }
}
