/*
 * Binds the flea-market list. Each row item becomes a card whose look depends on whether it is an
 * advertisement and, if not, on its post state. getView inflates the card once per new row, caches
 * its child views in a ViewHolder stored as the view's tag, and reads that holder back when a view
 * is reused. Advertisements get a fixed layout with an AD label. State "0" is a normal post in
 * grey and green, and states "1" and "2" get a report-styled card with a placeholder image and
 * notice text. Thumbnails load through the shared Universal Image Loader, using list-view display
 * options and the image root from GlobalApplication.
 */
package com.mobile.apt.villizine.fleamarket;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.StringUtility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class VillizineFleaMarketListAdpater extends ArrayAdapter<VillizineFleaMarketListRowItem> {
    private Context m_context;
    private LayoutInflater m_Inflater;
    private ImageLoader m_ImageLoader;
    private ImageLoaderConfiguration m_ImageLoaderConfiguration;
    /**
     * This is the caller's own list, also handed to ArrayAdapter, so getItem, getCount, getView
     * and setItem all see changes made through either reference.
     */
    private ArrayList<VillizineFleaMarketListRowItem> m_arrRowitems;
    private DisplayImageOptions m_DisplayOptions;


    /**
     * resourceId only reaches ArrayAdapter, because getView inflates
     * villizine_fleamarket_listitem_card itself. The application context must be a
     * GlobalApplication, or the cast throws ClassCastException.
     */
    public VillizineFleaMarketListAdpater(Context context, int resourceId, ArrayList<VillizineFleaMarketListRowItem> arr) {
        super(context, resourceId, arr);
        m_context = context;
        m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_arrRowitems = arr;
        m_ImageLoader = ImageLoader.getInstance();
        m_DisplayOptions = ((GlobalApplication)m_context.getApplicationContext()).getDisplayImageOptionsForListView();
    }
    /**
     * Replaces the row at nIndex in the shared list without notifying the adapter, so the caller
     * must call notifyDataSetChanged to redraw the list. An index outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public void setItem(int nIndex, VillizineFleaMarketListRowItem item) {
        this.m_arrRowitems.set(nIndex, item);
    }

    /**
     * getItem and getCount both read m_arrRowitems directly, so the count and the items match
     * exactly what getView indexes.
     */
    @Override
    public VillizineFleaMarketListRowItem getItem(int position) {
        return m_arrRowitems.get(position);
    }

    @Override
    public int getCount() {
        return m_arrRowitems.size();
    }

    /**
     * Caches a card's child views so a recycled row skips the findViewById lookups. Each inflated
     * card carries one instance in its tag.
     */
    private static class ViewHolder {
        LinearLayout ly_main;
        TextView txtvDate;
        ImageView imgvContents;
        TextView txtvSubject;
        TextView txtvContents;
        TextView txtvPrice;
        ImageView imgUserIcon;
        TextView txtvUserNickname;
        TextView txtvIsSelled;
        ImageView img_isselled;
        TextView txt_hit;
        TextView txtvHitCount;
        TextView txt_reply;
        TextView txt_line;
        TextView txtvReplyCount;
        LinearLayout lyAddressInfo;
        TextView txtvAddressInfo;
        RelativeLayout lyEndstatus;
        TextView txtvEndstatus;
    }

    /**
     * Returns the card for position, rebinding a recycled view in place. Views are reused across
     * rows, so anything a branch leaves untouched, such as text when a value is empty, still shows
     * what the previous row set. For non-advertisement items getM_strPostState must not be null,
     * since contentEquals is called on it. A state other than "0", "1" or "2" leaves the card
     * unbound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        VillizineFleaMarketListRowItem item = m_arrRowitems.get(position);
        if (item == null) {
            return null;
        }

        ViewHolder holder;
        // A new row inflates the card and looks up every child once. The holder must be tagged
        // before the view is returned, because the else branch reads it back with getTag.
        if(convertView == null) {
            view = m_Inflater.inflate(R.layout.villizine_fleamarket_listitem_card, null);
            holder = new ViewHolder();
            holder.ly_main                = view.findViewById(R.id.ly_main);
            holder.txtvDate               = view.findViewById(R.id.txtv_content_date);
            holder.imgvContents           = view.findViewById(R.id.imgv_contents);
            // Rounding is applied only at inflation. The background and outline clipping stay on
            // the view through every later reuse.
            ImageDrawablerounding(holder.imgvContents, null);

            holder.txtvSubject            = (TextView) view.findViewById(R.id.txtv_subject);
            holder.txtvContents           = (TextView) view.findViewById(R.id.txtv_contents);
            holder.txtvPrice              = (TextView) view.findViewById(R.id.txtv_price);

            holder.imgUserIcon            = view.findViewById(R.id.imgv_usericon);
            holder.txtvUserNickname       = view.findViewById(R.id.txtv_usernickname);

            holder.txtvIsSelled           = (TextView) view.findViewById(R.id.txtv_isselled);
            holder.img_isselled           = view.findViewById(R.id.img_isselled);
            holder.txt_hit                = (TextView) view.findViewById(R.id.txt_hit);
            holder.txtvHitCount           = (TextView) view.findViewById(R.id.txtv_hitcount);
            holder.txt_reply              = (TextView) view.findViewById(R.id.txt_reply);
            holder.txt_line               = view.findViewById(R.id.txt_line);
            holder.txtvReplyCount         = view.findViewById(R.id.txtv_replycount);
            holder.lyAddressInfo          = view.findViewById(R.id.ly_address_info);
            holder.txtvAddressInfo        = view.findViewById(R.id.txtv_address_info);

            holder.lyEndstatus            = view.findViewById(R.id.ly_endstatus_transparent);
            ImageDrawablerounding(null, holder.lyEndstatus);
            holder.txtvEndstatus          = (TextView)view.findViewById(R.id.txtv_endstatus_transparent);

            view.setTag(holder);
        }
        else{
            // A recycled row reuses its holder, so no lookups happen, but every value that should
            // change must be rebound below.
            view = convertView;
            holder  = (ViewHolder)view.getTag();
        }


        // Advertisement rows ignore the post state and hide the date, nickname, icon, hit, reply
        // and address views that a recycled normal row may have shown.
        if (item.getAdvertisement()) {
            if(holder.ly_main != null) {
                holder.ly_main.setBackgroundResource(R.drawable.villizine_white_box);
            }
            if (holder.imgvContents != null) {
                // Here the URL is the image root and the thumbnail name joined directly, while the
                // normal branch builds it through StringUtility.getFullImageURL.
                String strUrl = ((GlobalApplication)m_context.getApplicationContext()).getIMG_ROOT() + item.getThumbImageUrl();
                m_ImageLoader.displayImage(strUrl, holder.imgvContents, m_DisplayOptions, null);
            }
            if (holder.txtvDate != null) {
                holder.txtvDate.setVisibility(View.GONE);
                holder.txt_reply.setVisibility(View.GONE);
            }
            if (holder.txtvSubject != null) {
                holder.txtvSubject.setText(item.getSubject());
                holder.txtvSubject.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                // Ads allow up to 10 subject lines. The normal branch sets 2 when it has a
                // subject, so a row reused from an ad goes back to the shorter limit.
                holder.txtvSubject.setMaxLines(10);
            }
            if (holder.txtvContents != null) {
                holder.txtvContents.setVisibility(View.GONE);
            }
            // Ads pass the price to StringUtility.getOnlyPricePattern without the null-or-empty
            // check that the state branches make first.
            if (holder.txtvPrice != null) {
                String onlyPricePattern = StringUtility.getOnlyPricePattern(item.getPrice());
                holder.txtvPrice.setText(onlyPricePattern);
                holder.txtvPrice.setTextColor(m_context.getResources().getColor(R.color.villizine_new_green));
            }
            if (holder.txtvUserNickname != null) {
                holder.txtvUserNickname.setVisibility(View.GONE);
                holder.imgUserIcon.setVisibility(View.GONE);
            }
            // The sale-status label is reused to show "AD" with the selling icon. The sold overlay
            // is hidden so that a reused sold row does not cover the ad.
            if (holder.txtvIsSelled != null) {
                holder.txtvIsSelled.setVisibility(View.VISIBLE);
                holder.img_isselled.setVisibility(View.VISIBLE);
                holder.txtvIsSelled.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                holder.txtvIsSelled.setText("AD");
                holder.img_isselled.setBackgroundResource(R.drawable.icon_market_isselling);
                holder.lyEndstatus.setVisibility(View.GONE);
                holder.txtvEndstatus.setVisibility(View.GONE);

                // setPadding takes pixels, so this 6-pixel side padding looks narrower on denser
                // screens.
                holder.txtvIsSelled.setPadding(6, 0, 6, 0);
            }
            if (holder.txt_reply != null) {
                holder.txt_reply.setVisibility(View.GONE);
            }
            if (holder.txtvReplyCount != null) {
                holder.txtvReplyCount.setVisibility(View.GONE);
            }
            if (holder.txt_line != null) {
                holder.txt_line.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
            }
            if (holder.txt_hit != null) {
                holder.txt_hit.setVisibility(View.GONE);
            }
            if (holder.txtvHitCount != null) {
                holder.txtvHitCount.setVisibility(View.GONE);
            }
            if (holder.lyAddressInfo != null) {
                holder.lyAddressInfo.setVisibility(View.GONE);
            }
        }
        else {
            // State "0" is a normal post. States "1" and "2" are drawn with the report style in
            // the else-if below.
            String strState = item.getM_strPostState();
            if(strState.contentEquals("0")) {
                if(holder.ly_main != null) {
                    holder.ly_main.setBackgroundResource(R.drawable.villizine_white_box);
                }
                // The stored date is expected in YYYYMMDDhhmmss form and is shortened by
                // DateUtility. An empty input or an empty result leaves the date view as the
                // recycled row had it.
                if(holder.txtvDate != null) {
                    String strDate = item.getDate();
                    if (!(strDate == null || strDate.contentEquals(""))) {
                        strDate = DateUtility.getEasyYY_MM_DD_FromYYYYMMDDhhmmss(strDate);
                        if(strDate != null && !strDate.contentEquals("")) {
                            holder.txtvDate.setText(strDate);
                            holder.txtvDate.setVisibility(View.VISIBLE);
                            holder.txt_reply.setTextColor(m_context.getResources().getColor(R.color.villizine_new_lightgrey));
                            holder.txt_reply.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The thumbnail URL is built from the application's image root and the item's
                // thumbnail name, then loaded with the list display options.
                if (holder.imgvContents != null) {
                    String strThumbFilename = item.getThumbImageUrl();
                    String strURL;
                    strURL = ((GlobalApplication)m_context.getApplicationContext()).getIMG_ROOT();
                    strURL = StringUtility.getFullImageURL(strURL, strThumbFilename);
                    m_ImageLoader.displayImage(strURL, holder.imgvContents, m_DisplayOptions, null);
                }
                if (holder.txtvSubject != null) {
                    String strSubject = item.getSubject();
                    if(!(strSubject == null || strSubject.contentEquals(""))) {
                        holder.txtvSubject.setText(strSubject);
                        holder.txtvSubject.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                        // Normal posts limit the subject to two lines, replacing the ten-line
                        // limit an advertisement row may have left.
                        holder.txtvSubject.setMaxLines(2);
                    }
                }
                if (holder.txtvContents!= null) {
                    String strContents = item.getContents();
                    if(!(strContents == null || strContents.contentEquals(""))) {
                        holder.txtvContents.setText(strContents);
                        holder.txtvContents.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                        holder.txtvContents.setVisibility(View.VISIBLE);
                    }
                }
                if (holder.txtvPrice != null) {
                    String strPrice = item.getPrice();
                    if(!(strPrice == null || strPrice.contentEquals(""))) {
                        String onlyPricePattern = StringUtility.getOnlyPricePattern(item.getPrice());
                        holder.txtvPrice.setText(onlyPricePattern);
                        holder.txtvPrice.setTextColor(m_context.getResources().getColor(R.color.villizine_new_green));
                    }
                }
                // The nickname and user icon are shown or hidden together. With no nickname, both
                // are set to GONE.
                if (holder.txtvUserNickname != null) {
                    String strNickName = item.getUserNickName();
                    if(!(strNickName == null || strNickName.contentEquals(""))) {
                        holder.txtvUserNickname.setVisibility(View.VISIBLE);
                        holder.imgUserIcon.setVisibility(View.VISIBLE);
                        holder.txtvUserNickname.setText(strNickName);
                        holder.imgUserIcon.setBackgroundResource(R.drawable.icon_user_imgv);
                        holder.txtvUserNickname.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                    }
                    else {
                        holder.txtvUserNickname.setVisibility(View.GONE);
                        holder.imgUserIcon.setVisibility(View.GONE);
                    }
                }
                // Both sale-status views are made visible first. A value of "1" means sold and
                // shows the sold icon plus the overlay with the same text. Any other non-empty
                // value means selling and hides the overlay. An empty or null value keeps the
                // previous text and icon.
                if (holder.txtvIsSelled != null) {
                    String strIsSelled = item.getIsSelled();
                    holder.txtvIsSelled.setVisibility(View.VISIBLE);
                    holder.img_isselled.setVisibility(View.VISIBLE);
                    holder.txtvIsSelled.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                    if(!(strIsSelled == null || strIsSelled.contentEquals(""))) {
                        if(strIsSelled.contentEquals("1")) {
                            holder.txtvIsSelled.setText(R.string.market_isselled);
                            holder.img_isselled.setBackgroundResource(R.drawable.icon_market_isselled);
                            holder.lyEndstatus.setVisibility(View.VISIBLE);
                            holder.txtvEndstatus.setVisibility(View.VISIBLE);
                            holder.txtvEndstatus.setText(R.string.market_isselled);
                        }
                        else {
                            holder.txtvIsSelled.setText(R.string.market_isselling);
                            holder.img_isselled.setBackgroundResource(R.drawable.icon_market_isselling);
                            holder.lyEndstatus.setVisibility(View.GONE);
                            holder.txtvEndstatus.setVisibility(View.GONE);
                        }
                        holder.txtvIsSelled.setPadding(6, 0, 6, 0);
                    }
                }
                // The reply label is set to grey and visible here, after the date block above may
                // have made it light grey.
                if (holder.txt_reply != null) {
                    holder.txt_reply.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                    holder.txt_reply.setVisibility(View.VISIBLE);
                }
                if (holder.txtvReplyCount != null) {
                    String strReplyCount = item.getReplyCount();
                    if(!(strReplyCount == null || strReplyCount.contentEquals(""))) {
                        holder.txtvReplyCount.setText(strReplyCount);
                        holder.txtvReplyCount.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                        holder.txtvReplyCount.setVisibility(View.VISIBLE);
                    }
                }
                if (holder.txt_line != null) {
                    holder.txt_line.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                }
                if (holder.txt_hit != null) {
                    holder.txt_hit.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                    holder.txt_hit.setVisibility(View.VISIBLE);
                }
                // The hit label is shown unconditionally, and the count only when it is non-empty.
                if (holder.txtvHitCount != null) {
                    String strHitCount = item.getHitCount();
                    if(!(strHitCount == null || strHitCount.contentEquals(""))) {
                        holder.txtvHitCount.setText(strHitCount);
                        holder.txtvHitCount.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                        holder.txtvHitCount.setVisibility(View.VISIBLE);
                    }
                }
                // The address row is set in both cases, so an empty address hides whatever a
                // reused row showed.
                if (holder.lyAddressInfo != null) {
                    String strAddressInfo = item.getAddress();
                    if(!(strAddressInfo == null || strAddressInfo.contentEquals(""))) {
                        holder.lyAddressInfo.setVisibility(View.VISIBLE);
                        holder.txtvAddressInfo.setText(strAddressInfo);
                    }
                    else {
                        holder.lyAddressInfo.setVisibility(View.GONE);
                    }
                }
            }
            else if(strState.contentEquals("1") || strState.contentEquals("2")) {
                if(holder.ly_main != null) {
                    holder.ly_main.setBackgroundResource(R.drawable.villizine_report_box);
                }
                if(holder.txtvDate != null) {
                    String strDate = item.getDate();
                    if (!(strDate == null || strDate.contentEquals(""))) {
                        strDate = DateUtility.getEasyYY_MM_DD_FromYYYYMMDDhhmmss(strDate);
                        if(strDate != null && !strDate.contentEquals("")) {
                            holder.txtvDate.setText(strDate);
                            holder.txtvDate.setVisibility(View.VISIBLE);
                            holder.txtvDate.setTextColor(m_context.getResources().getColor(R.color.villizine_new_vote_grey));
                        }
                    }
                }
                if(holder.imgvContents != null) {
                    // Cancelling first stops a still-running load from the row this view showed
                    // before from replacing the placeholder set next.
                    m_ImageLoader.cancelDisplayTask(holder.imgvContents);
                    holder.imgvContents.setImageResource(R.drawable.img_fleamarket_no_image_a_report);
                }
                // State "1" shows a notice that the post is being handled as a report, and state
                // "2" shows that an administrator deleted it. The post's own subject is not shown.
                if(holder.txtvSubject != null) {
                    if(strState.contentEquals("1")) {
                        holder.txtvSubject.setText("신고처리 중인 게시물 입니다.");
                    }
                    else if(strState.contentEquals("2")) {
                        holder.txtvSubject.setText("관리자에 의해 삭제된 게시물 입니다.");
                    }
                    holder.txtvSubject.setTextColor(m_context.getResources().getColor(R.color.villizine_new_vote_grey));
                }
                if (holder.txtvContents!= null) {
                    String strContents = item.getContents();
                    if(!(strContents == null || strContents.contentEquals(""))) {
                        holder.txtvContents.setText(strContents);
                        holder.txtvContents.setTextColor(m_context.getResources().getColor(R.color.villizine_new_vote_grey));
                    }
                }
                if (holder.txtvPrice != null) {
                    String strPrice = item.getPrice();
                    if(!(strPrice == null || strPrice.contentEquals(""))) {
                        String onlyPricePattern = StringUtility.getOnlyPricePattern(item.getPrice());
                        holder.txtvPrice.setText(onlyPricePattern);
                        holder.txtvPrice.setTextColor(m_context.getResources().getColor(R.color.villizine_new_vote_grey));
                    }
                }
                if (holder.txtvUserNickname != null) {
                    String strNickName = item.getUserNickName();
                    if(!(strNickName == null || strNickName.contentEquals(""))) {
                        holder.txtvUserNickname.setVisibility(View.VISIBLE);
                        holder.imgUserIcon.setVisibility(View.VISIBLE);
                        holder.txtvUserNickname.setText(strNickName);
                        holder.imgUserIcon.setBackgroundResource(R.drawable.icon_user_imgv_report);
                        holder.txtvUserNickname.setTextColor(m_context.getResources().getColor(R.color.villizine_new_vote_grey));
                    }
                    else {
                        holder.txtvUserNickname.setVisibility(View.GONE);
                        holder.imgUserIcon.setVisibility(View.GONE);
                    }
                }
                // Reported and deleted posts show no sale state, so the label, its icon and the
                // sold overlay are all hidden.
                if (holder.txtvIsSelled != null) {
                    item.getIsSelled();
                    holder.lyEndstatus.setVisibility(View.GONE);
                    holder.txtvIsSelled.setVisibility(View.GONE);
                    holder.img_isselled.setVisibility(View.GONE);
                }
                // The reply and hit labels stay visible, and counts appear only when non-empty, as
                // in the normal branch but in the report grey.
                if (holder.txt_reply != null) {
                    holder.txt_reply.setTextColor(m_context.getResources().getColor(R.color.villizine_new_vote_grey));
                    holder.txt_reply.setVisibility(View.VISIBLE);
                }
                if (holder.txtvReplyCount != null) {
                    String strReplyCount = item.getReplyCount();
                    if(!(strReplyCount == null || strReplyCount.contentEquals(""))) {
                        holder.txtvReplyCount.setText(strReplyCount);
                        holder.txtvReplyCount.setTextColor(m_context.getResources().getColor(R.color.villizine_new_vote_grey));
                        holder.txtvReplyCount.setVisibility(View.VISIBLE);
                    }
                }
                if (holder.txt_line != null) {
                    holder.txt_line.setTextColor(m_context.getResources().getColor(R.color.villizine_new_vote_grey));
                }
                if (holder.txt_hit != null) {
                    holder.txt_hit.setTextColor(m_context.getResources().getColor(R.color.villizine_new_vote_grey));
                    holder.txt_hit.setVisibility(View.VISIBLE);
                }
                if (holder.txtvHitCount != null) {
                    String strHitCount = item.getHitCount();
                    if(!(strHitCount == null || strHitCount.contentEquals(""))) {
                        holder.txtvHitCount.setText(strHitCount);
                        holder.txtvHitCount.setTextColor(m_context.getResources().getColor(R.color.villizine_new_vote_grey));
                        holder.txtvHitCount.setVisibility(View.VISIBLE);
                    }
                }
                if (holder.lyAddressInfo != null) {
                    String strAddressInfo = item.getAddress();
                    if(!(strAddressInfo == null || strAddressInfo.contentEquals(""))) {
                        holder.lyAddressInfo.setVisibility(View.VISIBLE);
                        holder.txtvAddressInfo.setText(strAddressInfo);
                    }
                    else {
                        holder.lyAddressInfo.setVisibility(View.GONE);
                    }
                }
            }
        }
        return view;
    }

    /**
     * Rounds one view per call: the image when imgvContents is non-null, otherwise the end-status
     * layout, which must then be non-null. On API 21 and lower it returns without changing
     * anything, so those devices show square corners.
     */
    private void ImageDrawablerounding(ImageView imgvContents, RelativeLayout lyEndstatusTransparent) {
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if(imgvContents != null) {
            // Both drawable resources must be shape drawables, since the cast to GradientDrawable
            // throws otherwise. setClipToOutline makes the view's content follow the rounded
            // outline of that background.
            GradientDrawable shape =  (GradientDrawable) this.m_context.getDrawable(R.drawable.villizine_bg_rounding);
            imgvContents.setBackground(shape);
            imgvContents.setClipToOutline(true);
        }
        else {
            GradientDrawable shape =  (GradientDrawable) this.m_context.getDrawable(R.drawable.villizine_endstatus_transparent);
            lyEndstatusTransparent.setBackground(shape);
            lyEndstatusTransparent.setClipToOutline(true);
        }
    }
}
