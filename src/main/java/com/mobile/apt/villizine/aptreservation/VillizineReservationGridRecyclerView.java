/*
 * Fills a grid of reservation cells from a list of row items, one cell per entry. onBindViewHolder
 * turns each position into one of two kinds of cell. It is a date header when the item has a date
 * and the position is a multiple of the item's count. Otherwise it is a slot cell styled by its
 * status code "0" to "4". Slot cells store their adapter position as a tag under
 * R.string.reservation_position and share the one click listener given to the constructor, so that
 * listener reads the tag to learn which item was tapped.
 */
package com.mobile.apt.villizine.aptreservation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.DateUtility;

import java.util.ArrayList;

public class VillizineReservationGridRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public RecyclerView.Adapter.StateRestorationPolicy stateRestorationPolicy;
    private LayoutInflater m_Inflater;
    /**
     * Starts as an empty list, but the constructor replaces it with the caller's list itself, not
     * a copy. getItemCount and onBindViewHolder therefore see later changes the caller makes to
     * that list.
     */
    private ArrayList<VillizineAptReservationRowItem> arrRowitems = new ArrayList<VillizineAptReservationRowItem>();
    private View.OnClickListener m_onItemClickListener;
    private Context m_context;

    public VillizineReservationGridRecyclerView(Context context, ArrayList<VillizineAptReservationRowItem> rowItems, View.OnClickListener onClickListener) {
        m_context = context;
        arrRowitems = rowItems;
        m_onItemClickListener = onClickListener;
    }

    /**
     * Replaces the entry through ArrayList.set, which throws IndexOutOfBoundsException outside 0
     * to size minus one. Nothing here notifies the adapter, so the cell keeps its old look until
     * it is rebound.
     */
    public void setItem(int index, VillizineAptReservationRowItem rowItem) {
       arrRowitems.set(index,rowItem);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false, so the parent only supplies layout parameters and RecyclerView
        // attaches the returned view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_reservation_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only returns this adapter's ViewHolder, so the check passes for every
        // holder it created.
        if (holder instanceof ViewHolder) {

            // The holder is recycled. Compound drawables are cleared below and a header drops the
            // tag and the listener, but text color is never cleared. A branch that sets no color
            // leaves the value from the previous item on screen.
            VillizineAptReservationRowItem rowItem = arrRowitems.get(position);

            ViewHolder gridHolder = (ViewHolder) holder;
            // Without this, a recycled holder keeps the leading icon of a previous status "2", "3"
            // or "4" cell, because the branches below only add icons.
            gridHolder.m_btnReservation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);

            String strDate  = rowItem.getmDate();
            String strReservationYn = rowItem.getmReservationYN();
            int nCount = rowItem.getM_Count();
            // A date item becomes a header only at positions where position modulo its count is
            // zero. With a count of 7, positions 0, 7 and 14 are headers, and 1 to 6 fall through
            // to the status checks. A count of zero makes the % throw ArithmeticException.
            if(strDate != null && position%nCount == 0){

                String strDayofWeek = DateUtility.getDayofweek_FromYYYYMMDDhh(strDate);

                // Everything but the last three characters of the DateUtility result becomes the
                // header text. The regex drops leading zeros but keeps a lone zero, so "09" gives
                // "9" and "00" gives "0". A result shorter than three characters makes substring
                // throw.
                String strDateCheck = strDayofWeek.substring(0,strDayofWeek.length()-3).replaceFirst("^0+(?!$)", "");

                // The last three characters, stripped the same way, pick the text color: "001"
                // gives "1" and "000" gives "0".
                String strDay = strDayofWeek.substring(strDayofWeek.length()-3,strDayofWeek.length()).replaceFirst("^0+(?!$)", "");
                // Grey line is the header default; only strDay "0", "1" or "2" swap it for
                // villizine_line, so any other value keeps the grey line.
                gridHolder.m_lyReservationItem.setBackgroundResource(R.drawable.villizine_linegrey);
                gridHolder.m_btnReservation.setText(strDateCheck);
                // A header may reuse a slot's holder. Clearing the tag and the listener stops a
                // tap on it from reporting that slot's old position.
                gridHolder.m_btnReservation.setTag(R.string.reservation_position, null);
                gridHolder.m_btnReservation.setOnClickListener(null);

                if(strDay.contentEquals("1")) {
                    gridHolder.m_btnReservation.setTextColor(Color.parseColor("#709bf2"));
                    gridHolder.m_lyReservationItem.setBackgroundResource(R.drawable.villizine_line);

                }else if(strDay.contentEquals("2")) {
                    gridHolder.m_btnReservation.setTextColor(Color.parseColor("#d13b2a"));
                    gridHolder.m_lyReservationItem.setBackgroundResource(R.drawable.villizine_line);
                }else if(strDay.contentEquals("0")){
                    gridHolder.m_btnReservation.setTextColor(Color.parseColor("#000000"));
                    gridHolder.m_lyReservationItem.setBackgroundResource(R.drawable.villizine_line);
                }



            }else if(strReservationYn != null && strReservationYn.contentEquals("0")){
                // Status "0": available label in blue on the grey line, tagged and clickable.
                gridHolder.m_btnReservation.setText("가능");
                gridHolder.m_btnReservation.setTextColor(Color.parseColor("#73b1dc"));
                gridHolder.m_lyReservationItem.setBackgroundResource(R.drawable.villizine_linegrey);

                // The tag holds the position at bind time, boxed as an Integer, not a live value.
                gridHolder.m_btnReservation.setTag(R.string.reservation_position,position);
                gridHolder.m_btnReservation.setOnClickListener(m_onItemClickListener);
            }else if ( strReservationYn != null && strReservationYn.contentEquals("1")){
                gridHolder.m_btnReservation.setText("마감");
                gridHolder.m_btnReservation.setTextColor(Color.parseColor("#666666"));
                gridHolder.m_lyReservationItem.setBackgroundResource(R.drawable.villizine_linegrey_01);

                gridHolder.m_btnReservation.setTag(R.string.reservation_position,position);
                gridHolder.m_btnReservation.setOnClickListener(m_onItemClickListener);
            }else if ( strReservationYn != null && strReservationYn.contentEquals("2")){
                // Status "2": the newline splits the label over two lines, and an icon is added
                // that the clearing step at the top of this method removes on the next bind.
                gridHolder.m_btnReservation.setText("예약\n완료");
                gridHolder.m_btnReservation.setTextColor(Color.parseColor("#666666"));
                gridHolder.m_lyReservationItem.setBackgroundResource(R.drawable.villizine_linegrey_02);
                Drawable drawable = m_context.getResources().getDrawable(R.drawable.icon_market_isselling);
                gridHolder.m_btnReservation.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                // setCompoundDrawablePadding takes pixels, so this gap does not scale with screen
                // density.
                gridHolder.m_btnReservation.setCompoundDrawablePadding(3);

                gridHolder.m_btnReservation.setTag(R.string.reservation_position,position);
                gridHolder.m_btnReservation.setOnClickListener(m_onItemClickListener);
            }else if ( strReservationYn != null && strReservationYn.contentEquals("3")){
                // Status "3" matches status "0" in text, color and background, and adds the
                // icon_reservation_n icon.
                gridHolder.m_btnReservation.setText("가능");
                gridHolder.m_btnReservation.setTextColor(Color.parseColor("#73b1dc"));
                Drawable drawable = m_context.getResources().getDrawable(R.drawable.icon_reservation_n);
                gridHolder.m_btnReservation.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                gridHolder.m_btnReservation.setCompoundDrawablePadding(3);
                gridHolder.m_lyReservationItem.setBackgroundResource(R.drawable.villizine_linegrey);

               gridHolder.m_btnReservation.setTag(R.string.reservation_position,position);
                gridHolder.m_btnReservation.setOnClickListener(m_onItemClickListener);
            }else if ( strReservationYn != null && strReservationYn.contentEquals("4")){
                // Status "4" matches status "1" and adds the same icon as status "3".
                gridHolder.m_btnReservation.setText("마감");
                gridHolder.m_btnReservation.setTextColor(Color.parseColor("#666666"));
                Drawable drawable = m_context.getResources().getDrawable(R.drawable.icon_reservation_n);
                gridHolder.m_btnReservation.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                gridHolder.m_btnReservation.setCompoundDrawablePadding(3);
                gridHolder.m_lyReservationItem.setBackgroundResource(R.drawable.villizine_linegrey_01);

                gridHolder.m_btnReservation.setTag(R.string.reservation_position,position);
                gridHolder.m_btnReservation.setOnClickListener(m_onItemClickListener);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Headers are list entries too, so they are counted as cells.
        return arrRowitems.size();
    }

    /**
     * Looks up the cell's layout and button once per inflated view, so each bind reuses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout m_lyReservationItem;
        private Button m_btnReservation;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            m_lyReservationItem = itemView.findViewById(R.id.ly_reservationItem);
            m_btnReservation = itemView.findViewById(R.id.btn_reservation);
        }
    }

}
