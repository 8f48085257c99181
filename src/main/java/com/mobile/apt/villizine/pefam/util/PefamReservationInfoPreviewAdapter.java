/*
 * Fills a list of reservation previews, each row showing a petsitter image, the reservation dates
 * and time range, a state badge and, for finished unreviewed reservations, a write-review button.
 * Taps on the row and on the review button go to the listener's two callbacks with the reservation
 * id and position. The adapter copies the given items into its own list, which getItem and
 * getCount read and which the clear, reset and append methods change before notifying. getView
 * hides the review button, blanks rows missing dates, times or state, and otherwise styles the
 * date text and badge by one of five state strings.
 */
package com.mobile.apt.villizine.pefam.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.pefam.model.ReservationInfoPreview;

import java.util.ArrayList;
import java.util.List;

public class PefamReservationInfoPreviewAdapter extends ArrayAdapter<ReservationInfoPreview> {

    /**
     * The superclass receives the caller's list, but the rows come from the copy below because
     * getItem and getCount are overridden.
     */
    public PefamReservationInfoPreviewAdapter(Context context, List<ReservationInfoPreview> objects, OnReservationInfoPreviewListener listener) {
        super(context, R.layout.pefam_item_reservationinfopreview, objects);

        this.context = context;
        this.list = new ArrayList<>();
        this.list.addAll(objects);

        this.listener = listener;
    }

    /**
     * onDetailClick fires for a tap anywhere on the row's container; onWriteReview fires for a tap
     * on the review text, which is visible only on some finished rows.
     */
    public interface OnReservationInfoPreviewListener {
        public void onDetailClick(String strReservationId, int nPosition);
        public void onWriteReview(String strReservationId, int nPosition);
    }

    /**
     * Caches one row's views; the fields are filled once when the row is inflated and read through
     * the getters on every later getView.
     */
    private static class ViewHolder {
        ConstraintLayout container;
        ImageView imvPetsitter;
        TextView txtvReservationDates;
        TextView txtvReservationTime;
        TextView txtvWriteReview;

        public ConstraintLayout getContainer() {
            return container;
        }

        public ImageView getImvPetsitter() {
            return imvPetsitter;
        }

        public TextView getTxtvReservationDates() {
            return txtvReservationDates;
        }

        public TextView getTxtvReservationTime() {
            return txtvReservationTime;
        }

        public TextView getTxtvWriteReview() { return  txtvWriteReview; }

        TextView txtvReservationState;

        public TextView getTxtvReservationState() {
            return txtvReservationState;
        }

        /**
         * Replaces both click listeners on each call, so a recycled row reports the id and
         * position it is currently bound to.
         */
        public void bind(final String strReservationId, final int nPosition, final OnReservationInfoPreviewListener listener) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onDetailClick(strReservationId, nPosition);
                }
            });

            txtvWriteReview.setOnClickListener(view -> {
                listener.onWriteReview(strReservationId, nPosition);
            });
        }
    }

    private List<ReservationInfoPreview> list;
    private Context context;
    private OnReservationInfoPreviewListener listener;

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // getItem reads the adapter's copy, so a position outside it throws rather than returning
        // null.
        ReservationInfoPreview item = getItem(position);
        // Rows lacking dates, times or state are shown with empty texts; this runs before the null
        // item check, so a null item throws here instead.
        boolean bIncomplete = item.getDateList() == null || item.getStartTime() == null || item.getEndTime() == null || item.getLastRsvtState() == null;

        if (item == null) {
            return null;
        }

        ViewHolder holder;

        final View result;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.pefam_item_reservationinfopreview, parent, false);

            holder = new ViewHolder();
            holder.container = (ConstraintLayout) convertView.findViewById(R.id.container_reservationpreview);
            holder.txtvReservationDates = (TextView) convertView.findViewById(R.id.txtv_reservation_date);
            holder.txtvReservationTime = (TextView) convertView.findViewById(R.id.txtv_reservation_time);
            holder.txtvReservationState = (TextView) convertView.findViewById(R.id.txtv_reservation_state);
            holder.txtvWriteReview = (TextView) convertView.findViewById(R.id.txtv_review);
            holder.imvPetsitter = (ImageView) convertView.findViewById(R.id.imv_petsitter);

            // Binding happens on both the new-row and recycled-row paths, so the click targets
            // always carry this position's id.
            holder.bind(item.getReservationInfoId(), position, listener);

            result = convertView;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.bind(item.getReservationInfoId(), position, listener);

            result = convertView;
        }

        // Loads the petsitter image cropped to a circle. The REQUEST and CANCELED branches start a
        // second load into the same view, and Glide's into replaces the earlier request with it,
        // so those rows show the empty petsitter icon.
        Glide.with(result).load(item.getPetsitterImgUrl())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.getImvPetsitter());

        holder.getTxtvWriteReview().setVisibility(View.GONE);

        if (bIncomplete) {
            holder.getTxtvReservationDates().setText("");
            holder.getTxtvReservationTime().setText("");
            holder.getTxtvReservationState().setText("");
            // Removing the background drops the tinted badge a recycled row may carry; the state
            // branches below set a new drawable each time.
            holder.getTxtvReservationState().setBackground(null);
            return result;
        }

        // Non-null here because incomplete rows returned above.
        String strReservationState = item.getLastRsvtState();

        // The badge text is set here for every complete row, then set again inside each matched
        // state branch.
        holder.getTxtvReservationState().setText(PefamUtil.getReservationCurrentStateWord(strReservationState));

        // Only five states are handled; any other state leaves the date, time and badge
        // text as the recycled view had them.
        if (strReservationState.contentEquals("REQUEST")) {
            // One date shows just that date. With more, the first date is followed by a fixed
            // text, the count of the remaining dates and another fixed text, so four dates show
            // the first date with 3. An empty array leaves the text unchanged.
            if (item.getDateList().length == 1) {
                holder.getTxtvReservationDates().setText(PefamUtil.convertYYYYMMDDToDate(item.getDateList()[0]));
            } else if (item.getDateList().length > 1) {
                holder.getTxtvReservationDates().setText(PefamUtil.convertYYYYMMDDToDate(item.getDateList()[0]) + " \uc678 " + (item.getDateList().length - 1) + "\uc77c");
            }
            holder.getTxtvReservationDates().setTextColor(context.getResources().getColor(R.color.black_transparent_60));
            // The time range joins start and end with a tilde, so start 09:00 and end 12:00 shows
            // 09:00~12:00.
            holder.getTxtvReservationTime().setText(item.getStartTime() + "~" + item.getEndTime());
            holder.getTxtvReservationState().setBackground(context.getResources().getDrawable(R.drawable.btn_lightskybluepefam_rounding));
            // SRC_ATOP tints the rounded drawable with this state's fill while keeping its shape;
            // REQUEST, ACCEPTED and STARTED each set their own tint on it, and FINISH sets none.
            holder.getTxtvReservationState().getBackground().setColorFilter(Color.rgb(218, 226, 241), PorterDuff.Mode.SRC_ATOP);
            holder.getTxtvReservationState().setText(PefamUtil.getReservationCurrentStateWord(item.getLastRsvtState()));
            holder.getTxtvReservationState().setTextColor(Color.rgb(68, 112, 134));
            // Replaces the petsitter image requested above with the empty petsitter icon,
            // circle-cropped the same way.
            Glide.with(convertView)
                    .load(context.getResources().getDrawable(R.drawable.icon_empty_petsitter))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.getImvPetsitter());
        } else if (strReservationState.contentEquals("ACCEPTED")) {
            // ACCEPTED repeats the REQUEST steps with its own tint and text colour, but keeps the
            // petsitter image loaded from the URL.
            if (item.getDateList().length == 1) {
                holder.getTxtvReservationDates().setText(PefamUtil.convertYYYYMMDDToDate(item.getDateList()[0]));
            } else if (item.getDateList().length > 1) {
                holder.getTxtvReservationDates().setText(PefamUtil.convertYYYYMMDDToDate(item.getDateList()[0]) + " \uc678 " + (item.getDateList().length - 1) + "\uc77c");
            }
            holder.getTxtvReservationDates().setTextColor(context.getResources().getColor(R.color.black_transparent_60));
            holder.getTxtvReservationTime().setText(item.getStartTime() + "~" + item.getEndTime());
            holder.getTxtvReservationState().setBackground(context.getResources().getDrawable(R.drawable.btn_lightskybluepefam_rounding));
            holder.getTxtvReservationState().getBackground().setColorFilter(Color.rgb(251, 221, 220), PorterDuff.Mode.SRC_ATOP);
            holder.getTxtvReservationState().setText(PefamUtil.getReservationCurrentStateWord(item.getLastRsvtState()));
            holder.getTxtvReservationState().setTextColor(Color.rgb(188, 100, 72));
        } else if (strReservationState.contentEquals("STARTED")) {
            if (item.getDateList().length == 1) {
                holder.getTxtvReservationDates().setText(PefamUtil.convertYYYYMMDDToDate(item.getDateList()[0]));
            } else if (item.getDateList().length > 1) {
                holder.getTxtvReservationDates().setText(PefamUtil.convertYYYYMMDDToDate(item.getDateList()[0]) + " \uc678 " + (item.getDateList().length - 1) + "\uc77c");
            }
            holder.getTxtvReservationDates().setTextColor(context.getResources().getColor(R.color.black_transparent_60));
            holder.getTxtvReservationTime().setText(item.getStartTime() + "~" + item.getEndTime());
            holder.getTxtvReservationState().setBackground(context.getResources().getDrawable(R.drawable.btn_lightskybluepefam_rounding));
            holder.getTxtvReservationState().getBackground().setColorFilter(Color.rgb(220, 240, 224), PorterDuff.Mode.SRC_ATOP);
            holder.getTxtvReservationState().setText(PefamUtil.getReservationCurrentStateWord(item.getLastRsvtState()));
            holder.getTxtvReservationState().setTextColor(Color.rgb(68, 131, 79));
        } else if (strReservationState.contentEquals("FINISH")) {
            if (item.getDateList().length == 1) {
                holder.getTxtvReservationDates().setText(PefamUtil.convertYYYYMMDDToDate(item.getDateList()[0]));
            } else if (item.getDateList().length > 1) {
                holder.getTxtvReservationDates().setText(PefamUtil.convertYYYYMMDDToDate(item.getDateList()[0]) + " \uc678 " + (item.getDateList().length - 1) + "\uc77c");
            }
            holder.getTxtvReservationDates().setTextColor(context.getResources().getColor(R.color.black_transparent_60));
            holder.getTxtvReservationTime().setText(item.getStartTime() + "~" + item.getEndTime());
            holder.getTxtvReservationState().setBackground(context.getResources().getDrawable(R.drawable.btn_lightskybluepefam_rounding));
            holder.getTxtvReservationState().setText(PefamUtil.getReservationCurrentStateWord(item.getLastRsvtState()));
            holder.getTxtvReservationState().setTextColor(Color.rgb(105, 105, 105));

            // The review button is hidden above for every row and shown here only for unreviewed
            // finished rows.
            if (item.getReviewed() == 0) {
                holder.getTxtvWriteReview().setVisibility(View.VISIBLE);
            } else {
                holder.getTxtvWriteReview().setVisibility(View.GONE);
            }
        } else if (strReservationState.contentEquals("CANCELED")) {
            if (item.getDateList().length == 1) {
                // Cancelled rows pass the same date text through PefamUtil.drawLineOnMiddle and
                // use the gray colour resource instead of the darker one.
                holder.getTxtvReservationDates().setText(PefamUtil.drawLineOnMiddle(PefamUtil.convertYYYYMMDDToDate(item.getDateList()[0])));
            } else if (item.getDateList().length > 1) {
                holder.getTxtvReservationDates().setText(PefamUtil.drawLineOnMiddle(PefamUtil.convertYYYYMMDDToDate(item.getDateList()[0]) + " \uc678 " + (item.getDateList().length - 1) + "\uc77c"));
            }
            holder.getTxtvReservationDates().setTextColor(context.getResources().getColor(R.color.gray_transparnet_80));
            holder.getTxtvReservationTime().setText(item.getStartTime() + "~" + item.getEndTime());
            // Cancelled rows use the light gray rounded drawable with no tint.
            holder.getTxtvReservationState().setBackground(context.getResources().getDrawable(R.drawable.btn_lightgray_rounding));
            holder.getTxtvReservationState().setText(PefamUtil.getReservationCurrentStateWord(item.getLastRsvtState()));
            holder.getTxtvReservationState().setTextColor(Color.rgb(105, 105, 105));
            // As for REQUEST, the empty petsitter icon replaces the image loaded above.
            Glide.with(convertView)
                    .load(context.getResources().getDrawable(R.drawable.icon_empty_petsitter))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.getImvPetsitter());
        }

        return result;
    }

    /**
     * Empties the list and notifies; resetList and updateList ignore empty input, so this is the
     * only method here that leaves no rows.
     */
    public void clearList() {
        if (this.list == null) {
            return;
        }

        this.list.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Replaces all rows with the given ones; null or empty input keeps the current rows.
     */
    public void resetList(List<ReservationInfoPreview> addedlist) {
        if (addedlist == null || addedlist.size() == 0) {
            return;
        }

        this.list.clear();
        this.list.addAll(addedlist);
        this.notifyDataSetChanged();
    }

    /**
     * Appends the given rows after the current ones, so ten rows plus five gives fifteen; null or
     * empty input does nothing.
     */
    public void updateList(List<ReservationInfoPreview> addedlist) {
        if (addedlist == null || addedlist.size() == 0) {
            return;
        }

        this.list.addAll(addedlist);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list; edits through it reach the screen only after
     * notifyDataSetChanged.
     */
    public List<ReservationInfoPreview> getItems() {
        return this.list;
    }

    @Nullable
    @Override
    public ReservationInfoPreview getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }
}
