/*
 * Binds a list of community facility reservation rows to card views in a list, turning coded
 * fields into Korean labels, icons and colours. The constructor keeps the caller's list, and the
 * same object is handed to ArrayAdapter, so getView, getItem, getCount, setItem and deleteItem all
 * read and change that one list. getView inflates a card only when no view is offered for reuse
 * and caches its child views in a ViewHolder stored as the view's tag. On every later reuse it
 * only rebinds text, icons, visibility and colours.
 */
package com.mobile.apt.villizine.aptcommunity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;

import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class VillizineAptCommunityReservationAdapter extends ArrayAdapter<VillizineAptCommunityReservationRowItem> {

    private Context m_context = null;
    private LayoutInflater m_Inflater = null;
    private ArrayList<VillizineAptCommunityReservationRowItem> m_arrRowitems = null;
    private View.OnClickListener m_onClickListener = null;

    /**
     * Holds the weekday index of the row most recently bound. getView assigns it before reading
     * it, so its starting value is never used as an index.
     */
    private int m_nDayOfTheWeek = 9;

    public VillizineAptCommunityReservationAdapter(Context context, int textviewResourceId, ArrayList<VillizineAptCommunityReservationRowItem> objects, View.OnClickListener onClickListenr )
    {
        super(context, textviewResourceId, objects);
        m_context = context;
        m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_arrRowitems = objects;
        m_onClickListener = onClickListenr;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // The position must be within the list's bounds. A null entry makes getView return null
        // instead of a view.
        VillizineAptCommunityReservationRowItem rowItem = m_arrRowitems.get(position);
        if (rowItem == null)
        {
            return null;
        }

        int viewType = getItemViewType(position);
        ViewHolder holder;
        // Only a fresh card pays for inflation and the findViewById lookups. A recycled
        // convertView already carries its ViewHolder in its tag.
        if (convertView == null)
        {
            // With null as the root, the layout_ attributes on the card's root element are not
            // applied by a parent.
            convertView = m_Inflater.inflate(R.layout.villizine_aptcommunity_reservation_card, null);

            holder = new ViewHolder();

            holder.ly_main = convertView.findViewById(R.id.ly_main);
            holder.txtAptCommunityType = convertView.findViewById(R.id.txt_aptcommunityreservationtype);
            holder.imvCommunityMenu = convertView.findViewById(R.id.imgv_contents);
            holder.txtAptCommunityPlace = convertView.findViewById(R.id.txt_aptcommunityreservationplace);
            holder.txtAptcommunityDate = convertView.findViewById(R.id.txt_aptcommunityreservationdate);
            holder.txtAptcommunityChannel = convertView.findViewById(R.id.txt_aptcommunityreservationchannel);
            holder.txtAptCommunityDateCheck = convertView.findViewById(R.id.txt_aptcommunityreservationdatecheck);
            holder.txtAptCommunityCancelCheck = convertView.findViewById(R.id.txt_aptcommunityreservationcancel);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        // This is reset on every bind because a recycled card may come back with any earlier
        // background.
        if( holder.ly_main != null ) holder.ly_main.setBackgroundResource(R.drawable.villizine_white_box);

        // Only codes "01" and "02" set the label and icon. Any other code leaves whatever the
        // recycled card showed before.
        if(rowItem.getCommunityType().contentEquals("01"))
        {
            holder.imvCommunityMenu.setImageDrawable(m_context.getResources().getDrawable(R.drawable.icon_golf_180));

            holder.txtAptCommunityType.setText("골프");
            holder.imvCommunityMenu.setClipToOutline(true);
        }
        else if(rowItem.getCommunityType().contentEquals("02"))
        {
            holder.txtAptCommunityType.setText("탁구");
            holder.imvCommunityMenu.setImageDrawable(m_context.getResources().getDrawable(R.drawable.icon_tabletennis_180));
            holder.imvCommunityMenu.setClipToOutline(true);
        }

        GlobalApplication globalApplication = (GlobalApplication)m_context.getApplicationContext();

        // Any channel code other than "00", including an empty one, is shown as an office
        // reservation.
        if(rowItem.getReservationChannel().contentEquals("00"))
        {
            holder.txtAptcommunityChannel.setText("모바일 예약");
        }
        else
        {
            holder.txtAptcommunityChannel.setText("관리사무소 예약");
        }

        holder.txtAptCommunityPlace.setText(rowItem.getReservationPlace());
        // The result indexes a Sunday-first array of seven names, so it must be 0 to 6 or the
        // lookup throws. For example, 0 gives 일 and 6 gives 토.
        m_nDayOfTheWeek = DateUtility.getCurrentDayofweekYYYYMMDD(rowItem.getReservationDate());

        String strDayOfTheWeek = "";
        String [] arrWeek = {"일", "월", "화", "수", "목", "금", "토"};
        // The text below cuts both strings at fixed offsets, so each needs at least eight
        // characters or substring throws. For example, a time of "09001030" is shown as
        // 09:00~10:30.
        strDayOfTheWeek = arrWeek[m_nDayOfTheWeek];

        // date is yyyyMMdd, time is start HHmm followed by end HHmm
        holder.txtAptcommunityDate.setText(rowItem.getReservationDate().substring(0, 4)
                                        + "년 "
                                        + rowItem.getReservationDate().substring(4, 6)
                                        + "월 "
                                        + rowItem.getReservationDate().substring(6, 8)
                                        + "일"
                                        + " ("
                                        + strDayOfTheWeek
                                        + ")"
                                        + " "
                                        + rowItem.getReservationTime().substring(0, 2)
                                        + ':'
                                        + rowItem.getReservationTime().substring(2, 4)
                                        + "~"
                                        + rowItem.getReservationTime().substring(4, 6)
                                        + ':'
                                        + rowItem.getReservationTime().substring(6, 8));

        Calendar rightNow = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        String strRightNow = formatter.format(rightNow.getTime());
        String strReservationDate = rowItem.getReservationDate();

        LocalTime currentTime = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { currentTime = LocalTime.now(); }

        DateTimeFormatter dateTimeFormatter = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { dateTimeFormatter = DateTimeFormatter.ofPattern("HHmm"); }

        String strCurrentTime = "";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { strCurrentTime = currentTime.format(dateTimeFormatter); }
        else
        {
            strCurrentTime = DateUtility.getNowDate().substring(8, 12);
        }

        String strPreTimecopy = rowItem.getReservationTime();
        String strPreTime = strPreTimecopy.replaceAll(":", "");

        // Code "1" hides the cancel label and "0" shows it. Any other value leaves the visibility
        // the recycled card already had.
        if(rowItem.getReservationCancelCheck().contentEquals("1"))
        {
            holder.txtAptCommunityCancelCheck.setVisibility(View.GONE);
        }
        else if(rowItem.getReservationCancelCheck().contentEquals("0"))
        {
            holder.txtAptCommunityCancelCheck.setVisibility(View.VISIBLE);
        }

        // The status arrives precomputed on the row. "end", "today" and "soon" map to fixed
        // labels, and anything else is treated as a day count, so "3" shows D-3 in grey. Only
        // today and soon use the red colour.
        if(rowItem.getReservationDateCheck().contentEquals("end"))
        {
            holder.txtAptCommunityDateCheck.setText("종료");
            holder.txtAptCommunityDateCheck.setTextColor(Color.parseColor("#666666"));
        }
        else if(rowItem.getReservationDateCheck().contentEquals("today"))
        {
            holder.txtAptCommunityDateCheck.setText("오늘");
            holder.txtAptCommunityDateCheck.setTextColor(Color.parseColor("#C02000"));
        }
        else if(rowItem.getReservationDateCheck().contentEquals("soon"))
        {
            holder.txtAptCommunityDateCheck.setText("곧 시작");
            holder.txtAptCommunityDateCheck.setTextColor(Color.parseColor("#C02000"));
        }
        else
        {
            holder.txtAptCommunityDateCheck.setText("D-" + rowItem.getReservationDateCheck());
            holder.txtAptCommunityDateCheck.setTextColor(Color.parseColor("#666666"));
        }

        return convertView;
    }

    /**
     * Replaces the entry in the shared list without notifying observers, so callers must call
     * notifyDataSetChanged for the list to redraw. An out-of-range position throws.
     */
    public void setItem(int nPosition, VillizineAptCommunityReservationRowItem rowItem)
    {
        m_arrRowitems.set(nPosition,rowItem);
    }

    /**
     * Reads the same list object the base adapter holds, so this and the superclass agree on
     * contents.
     */
    @Override
    public VillizineAptCommunityReservationRowItem getItem(int nPosition)
    {
        return m_arrRowitems.get(nPosition);
    }


    /**
     * The count follows the shared list directly, so a removal through deleteItem lowers it at
     * once, even before any redraw.
     */
    @Override
    public int getCount()
    {
        return m_arrRowitems.size();
    }

    /**
     * Removes by index, shifting every later row up one position. As with setItem, a
     * notifyDataSetChanged call is needed afterwards for the list to redraw.
     */
    public void deleteItem(int nPosition)
    {
        m_arrRowitems.remove(nPosition);
    }

    /**
     * It is static so it holds no reference to the adapter, and one instance lives in each card's
     * tag. In getView, ly_main is the only field checked for null before use.
     */
    private static class ViewHolder
    {
        TextView txtAptCommunityCancelCheck;
        TextView txtAptCommunityType;
        TextView txtAptCommunityPlace;
        TextView txtAptcommunityDate;
        TextView txtAptcommunityChannel;
        TextView txtAptCommunityDateCheck;

        ImageView imvCommunityMenu;
        LinearLayout ly_main;


    }

}
