/*
 * Binds a list of living-post row items to card views in a list. getView reuses a recycled card
 * when one is given, keeping its child views in a ViewHolder stored as the view's tag. It then
 * fills each part from the row item at that position: the status badge and closed overlay come
 * from VillizineLivingPostListRowItem.getStatus, the category badge label and colour from
 * getCategoryComment, and the rest are the date range, the image (loaded through the shared
 * ImageLoader with the application's list display options), the subject, the counts and the
 * before-open marker. getItem and getCount read directly from the same list that is passed to the
 * ArrayAdapter constructor.
 */
package com.mobile.apt.villizine.livingpost;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class VillizineLivingPostListAdpater extends ArrayAdapter<VillizineLivingPostListRowItem> {

    /**
     * Used for colour resources in getView and for the rounded drawables in the rounding helper.
     */
    private Context m_context;

    private ArrayList<VillizineLivingPostListRowItem>   m_arrRowitems;
    private LayoutInflater                              m_Inflater;

    private ImageLoader                     m_ImageLoader;
    private ImageLoaderConfiguration        m_ImageLoaderConfiguration;
    /**
     * Taken from GlobalApplication in the constructor and passed to every displayImage call in
     * getView.
     */
    private DisplayImageOptions             m_DisplayOptions;

    public VillizineLivingPostListAdpater(Context context, int nResoureId, ArrayList<VillizineLivingPostListRowItem> arrRowitems){

        super(context, nResoureId, arrRowitems);

        m_context = context;

        m_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_arrRowitems = arrRowitems;

        m_ImageLoader = ImageLoader.getInstance();
        // The application context must be a GlobalApplication, otherwise this cast throws
        // ClassCastException.
        m_DisplayOptions = ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptionsForListView();
    }

    /**
     * Only replaces the entry in the backing list, and an out-of-range position throws
     * IndexOutOfBoundsException; nothing here refreshes the list view, so notifyDataSetChanged is
     * needed afterwards before the row is redrawn.
     */
    public void setItem(int nPosition, VillizineLivingPostListRowItem newItem){

        m_arrRowitems.set(nPosition, newItem);
    }

    public VillizineLivingPostListRowItem getItem(int pos){

        return m_arrRowitems.get(pos);
    }

    /**
     * Read straight from the backing list, so the count follows any change made to that list,
     * including through setItem.
     */
    public int getCount(){

        return m_arrRowitems.size();
    }

    public View getView(final int nPosition, View convertView, ViewGroup parent){

        // A null entry in the list makes this method return null instead of a view.
        final VillizineLivingPostListRowItem rowItem                = m_arrRowitems.get(nPosition);
        if(rowItem == null){
            return null;
        }

        final ViewHolder holder;

        // Inflation and lookups happen only for a new card; a recycled card brings its ViewHolder
        // back through its tag, so findViewById runs once per inflated card rather than once per
        // bind.
        if(convertView == null){

            convertView                                     = m_Inflater.inflate(R.layout.villizine_livingpost_listitem_card, null);

            holder                                          = new ViewHolder();
            holder.txtvStatus                               = (TextView) convertView.findViewById(R.id.txtv_livingpost_status);
            holder.txtvStartEndDate                         = (TextView) convertView.findViewById(R.id.txtv_livingpost_startenddate);
            holder.txtvCategory                             = (TextView) convertView.findViewById(R.id.txtv_livingpost_category);
            holder.imgvContents                             = (ImageView) convertView.findViewById(R.id.imgv_contents);
            // Rounding is applied once per inflated card, not on each bind, and the helper only
            // acts on API levels above 21.
            ImageDrawablerounding(holder.imgvContents, null);
            holder.txtvSubject                              = (TextView) convertView.findViewById(R.id.txtv_subject);
            holder.txtvContents                             = (TextView) convertView.findViewById(R.id.txtv_contents);
            holder.txtvHitCount                             = (TextView) convertView.findViewById(R.id.txtv_hitcount);
            holder.txtvReplyCount                           = (TextView) convertView.findViewById(R.id.txtv_replycount);
            holder.lyEndStatus                              = (RelativeLayout) convertView.findViewById(R.id.ly_livingpost_endstatus_transparent);
            // Passing null for the image makes the helper round the end-status overlay instead.
            ImageDrawablerounding(null, holder.lyEndStatus);
            holder.txtvEndStatus                            = (TextView) convertView.findViewById(R.id.txtv_livingpost_endstatus_transparent);
            holder.txtvOpenStatus                           = (TextView) convertView.findViewById(R.id.txtv_before_open);

            convertView.setTag(holder);
        }else{

            holder = (ViewHolder)convertView.getTag();
        }

        if(holder.txtvStatus != null){

            // getStatus always returns one of the five LIVING_STATUS_* codes, so exactly one
            // branch below runs. Ready and ongoing hide the overlay; the three closed states show
            // it with the same label as the badge, so every bind resets the overlay's visibility.
            String strResult                                        = VillizineLivingPostListRowItem.getStatus(rowItem.getStartDate(), rowItem.getEndDate(), rowItem.getEndStatus());
            if(strResult != null && !strResult.contentEquals("")){

                if(strResult.contentEquals(VillizineLivingPostListRowItem.LIVING_STATUS_READY)){

                    holder.txtvStatus.setText(R.string.livingpost_ready);
                    holder.txtvStatus.setTextColor(Color.parseColor("#666666"));

                    holder.lyEndStatus.setVisibility(View.GONE);

                }else if(strResult.contentEquals(VillizineLivingPostListRowItem.LIVING_STATUS_ONGOING)){

                    holder.txtvStatus.setText(R.string.livingpost_ongoing);
                    holder.txtvStatus.setTextColor(Color.parseColor("#54A293"));

                    holder.lyEndStatus.setVisibility(View.GONE);

                }else if(strResult.contentEquals(VillizineLivingPostListRowItem.LIVING_STATUS_CLOSED)){

                    holder.txtvStatus.setText(R.string.livingpost_closed);
                    holder.txtvStatus.setTextColor(Color.parseColor("#D8D8D8"));

                    holder.lyEndStatus.setVisibility(View.VISIBLE);

                    holder.txtvEndStatus.setText(R.string.livingpost_closed);

                }else if(strResult.contentEquals(VillizineLivingPostListRowItem.LIVING_STATUS_EARLYCLOSED)){

                    holder.txtvStatus.setText(R.string.livingpost_earlyclosed);
                    holder.txtvStatus.setTextColor(Color.parseColor("#D8D8D8"));

                    holder.lyEndStatus.setVisibility(View.VISIBLE);

                    holder.txtvEndStatus.setText(R.string.livingpost_earlyclosed);

                }else if(strResult.contentEquals(VillizineLivingPostListRowItem.LIVING_STATUS_SOLDOUT)){

                    holder.txtvStatus.setText(R.string.livingpost_soldout);
                    holder.txtvStatus.setTextColor(Color.parseColor("#D8D8D8"));

                    holder.lyEndStatus.setVisibility(View.VISIBLE);

                    holder.txtvEndStatus.setText(R.string.livingpost_soldout);
                }

                // setPadding takes pixels, so this badge padding does not scale with screen
                // density.
                holder.txtvStatus.setPadding(10, 6, 10, 6);
            }
        }

        if(holder.txtvCategory != null) {

            String strResult = VillizineLivingPostListRowItem.getCategoryComment(rowItem.getCategory());

            // mutate() gives this view its own copy of the background's state, so setting the
            // colour does not change the badge of other cards sharing the same drawable. The
            // background must be a GradientDrawable, or the cast throws.
            GradientDrawable bgShape = (GradientDrawable)holder.txtvCategory.getBackground().mutate();

            // These labels must match the ones returned by getCategoryComment. An unknown or empty
            // category gives an empty label, no branch runs, and the text and colour left by the
            // layout or by a previous binding remain.
            if(strResult.contentEquals("정보")){

                holder.txtvCategory.setText(strResult);
                bgShape.setColor(m_context.getResources().getColor(R.color.villizine_text_soft_sky));

            }else if(strResult.contentEquals("이벤트")){

                holder.txtvCategory.setText(strResult);
                bgShape.setColor(m_context.getResources().getColor(R.color.villizine_new_bluegreen));

            }else if(strResult.contentEquals("쿠폰")){

                holder.txtvCategory.setText(strResult);
                bgShape.setColor(m_context.getResources().getColor(R.color.event_banner_bg));

            }else if(strResult.contentEquals("할인")){

                holder.txtvCategory.setText(strResult);
                bgShape.setColor(m_context.getResources().getColor(R.color.villizine_text_soft_red));

            }else if(strResult.contentEquals("마트")){

                holder.txtvCategory.setText(strResult);
                bgShape.setColor(m_context.getResources().getColor(R.color.villizine_lightpurple));
            }
        }

        if(holder.txtvStartEndDate != null){

            String strStartDate                             = rowItem.getStartDate();
            String strEndDate                               = rowItem.getEndDate();
            String strTemp                                  = "";

            // Dates are stored as yyyyMMddHHmmss and shown as yyyy.MM.dd HH:mm. With both dates
            // the text is start ~ end; with only a start it ends in " ~ "; with only an end it is
            // " ~ " followed by the end.
            if(strStartDate != null && !strStartDate.contentEquals("")){

                strTemp = strTemp + DateUtility.formattedDate(strStartDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm") + " ~ ";
            }
            if(strEndDate != null && !strEndDate.contentEquals("")){

                if(strTemp.contentEquals(""))strTemp = strTemp + " ~ ";
                strTemp = strTemp + DateUtility.formattedDate(strEndDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
            }

            // strTemp is never null here; it is empty only when neither date was present, and then
            // the fixed fallback text is shown.
            if (strTemp != null && !strTemp.contentEquals("")) {

                holder.txtvStartEndDate.setText(strTemp);
            }else{

                holder.txtvStartEndDate.setText("기간 제한 없음");
            }
        }

        if(holder.imgvContents != null) {

            String strImageURL = rowItem.getImageURL();

            holder.imgvContents.setTag(strImageURL);

            // Loading goes through the ImageLoader singleton with the list display options; the
            // URL is passed on unchanged, even when it is null or empty.
            m_ImageLoader.displayImage(strImageURL, holder.imgvContents, m_DisplayOptions, null);
        }

        if(holder.txtvSubject != null){

            String strSubject                               = rowItem.getSubject();

            // Subject, reply count and hit count are set only when non-empty; otherwise the view
            // keeps whatever text it already holds.
            if(strSubject != null && !strSubject.contentEquals("")){

                holder.txtvSubject.setText(strSubject);
            }
        }

        if(holder.txtvReplyCount != null){

            String strReplyCount                            = rowItem.getReplyCount();

            if(strReplyCount != null && !strReplyCount.contentEquals("")){

                holder.txtvReplyCount.setText(strReplyCount);
            }
        }

        if(holder.txtvHitCount != null){

            String strHitCount                            = rowItem.getHitCount();

            if(strHitCount != null && !strHitCount.contentEquals("")){

                holder.txtvHitCount.setText(strHitCount);
            }
        }

        if(holder.txtvOpenStatus != null){

            String strOpenStatus                            = rowItem.getOpenStatus();

            // Only the open status "0" shows the before-open marker. Null, empty or any other
            // value hides it, so this view's visibility is set on every bind.
            if(strOpenStatus != null && strOpenStatus.contentEquals("0")){

                holder.txtvOpenStatus.setVisibility(View.VISIBLE);
            }else{

                holder.txtvOpenStatus.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Holds the child views of one card, so that a recycled card is rebound without looking its
     * views up again.
     */
    private class ViewHolder {

        TextView txtvStatus;
        TextView txtvStartEndDate;
        TextView txtvCategory;
        ImageView imgvContents;
        TextView txtvSubject;
        TextView txtvContents;
        TextView txtvHitCount;
        TextView txtvReplyCount;
        RelativeLayout lyEndStatus;
        TextView txtvEndStatus;
        TextView txtvOpenStatus;
    }

    // Applies a rounded, outline-clipped background to the image, or to the end-status layout when no image is given
    private void ImageDrawablerounding(ImageView imgvContents, RelativeLayout lyEndStatus){

        // On API 21 and below nothing is set, so the views keep their layout backgrounds without
        // clipping. When imgvContents is null, lyEndStatus must not be null.
        if(Build.VERSION.SDK_INT > 21) {

            if(imgvContents != null) {

                Drawable rootDrawable = (GradientDrawable) m_context.getDrawable(R.drawable.villizine_bg_rounding);
                imgvContents.setBackground(rootDrawable);
                // Clipping to the outline makes the image follow the rounded background's shape,
                // so its corners are cut to match.
                imgvContents.setClipToOutline(true);

            }else{

                Drawable rootDrawable = (GradientDrawable) m_context.getDrawable(R.drawable.villizine_endstatus_transparent);
                lyEndStatus.setBackground(rootDrawable);
                lyEndStatus.setClipToOutline(true);
            }
        }
    }

}
