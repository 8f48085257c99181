/*
 * Binds partner review rows in a list. The constructor copies the given reviews into its own list,
 * and getItem and getCount read from that copy, so the paging methods below control what is shown.
 * getView reuses one ViewHolder per inflated row and fills in the profile image, nickname, rating,
 * dates, comment, extra text and an optional image pager. It then hands the row's review to the
 * More view's listener. The two image lists are fields rebuilt on every getView call and passed
 * into that row's ImageSliderAdapter.
 */
package com.mobile.apt.villizine.partner.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.partner.model.CommonPartnerReviewInfo;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.ImageSliderAdapter;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonPartnerReviewAdapter extends ArrayAdapter<CommonPartnerReviewInfo> {

    private Context m_context;
    private List<CommonPartnerReviewInfo> m_items;
    private LayoutInflater m_inflater;
    /**
     * Root that StringUtility.getFullImageURL puts in front of the relative profile and review
     * image paths.
     */
    private String m_strIMG_ROOT;
    /**
     * When true, every row shows the More view that fires the listener.
     */
    private boolean m_bIsAdmin;
    /**
     * Replaced with new lists at the start of each getView call, so they hold only the current
     * row's full image URLs and their 1-based labels.
     */
    private ArrayList<String> m_arrImage;
    private ArrayList<String> m_arrImageCount;
    private int m_nDayOfTheWeek = 9;

    /**
     * Gets the row's review when its More view is clicked, bound per row in ViewHolder.bind.
     */
    private OnMoreClickListener m_onMoreClickListener;





    /**
     * The superclass gets the original list, but m_items is a separate ArrayList of the same
     * items. Later changes to the caller's list are not displayed, while changes made through
     * setItem, deleteItem, clearList and updateList are.
     */
    public CommonPartnerReviewAdapter(Context context, String strIMG_ROOT, boolean bIsAdmin, List<CommonPartnerReviewInfo> objects, OnMoreClickListener onMoreClickListener) {
        super(context, R.layout.common_partner_review_item, objects);
        m_context = context;
        m_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_strIMG_ROOT = strIMG_ROOT;
        m_bIsAdmin = bIsAdmin;
        m_items = new ArrayList<CommonPartnerReviewInfo>();
        m_items.addAll(objects);
        m_onMoreClickListener = onMoreClickListener;
    }

    /**
     * Returns null when the item at position is null. A recycled view v already carries its
     * ViewHolder as a tag, so the findViewById lookups run only once per inflated row.
     */
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder holder = null;

        m_arrImage = new ArrayList<>();
        m_arrImageCount = new ArrayList<>();

        CommonPartnerReviewInfo item = getItem(position);

        if (item == null)
            return null;

        getItemViewType(position);

        if (v == null) {
            v = LayoutInflater.from(this.getContext()).inflate(R.layout.common_partner_review_item, parent, false);
            holder = new ViewHolder();

            holder.imvUser = (ImageView) v.findViewById(R.id.imgv_review_profile);
            holder.txtvUserNickName = (TextView) v.findViewById(R.id.txtv_nickname);
            holder.txtvReviewDate = (TextView) v.findViewById(R.id.txtv_reviewdate);
            holder.ratingBar = (RatingBar) v.findViewById(R.id.ratingbar);
            holder.txtvComment = (TextView) v.findViewById(R.id.txtv_comment);
            holder.txtvExtra = (TextView) v.findViewById(R.id.txtv_extra0);
            holder.relativeLayout = (RelativeLayout) v.findViewById(R.id.rl_imagelayout);
            holder.viewPager2 = (ViewPager2) v.findViewById(R.id.viewpager2_review);
            holder.txtvMore = (TextView) v.findViewById(R.id.txtv_more);

            holder.lyReviewAnswer = (LinearLayout) v.findViewById(R.id.ly_review_answer);
            holder.txtvAnswerDate = (TextView) v.findViewById(R.id.txtv_answer_date);
            holder.txtvAnswerComments = (TextView) v.findViewById(R.id.txtv_answer_comment);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }



        // The More view's visibility and the profile image are set only when the layout provides
        // the profile ImageView.
        if (holder.imvUser != null) {

            if(m_bIsAdmin) {
                holder.txtvMore.setVisibility(View.VISIBLE);
            } else {
                holder.txtvMore.setVisibility(View.GONE);
            }


            // A null or empty image path falls back to the bundled empty-profile drawable, and
            // both cases are cropped to a circle.
            if (item.getUserImage() != null && !item.getUserImage().contentEquals("")) {
                Glide.with(v).load(StringUtility.getFullImageURL(m_strIMG_ROOT, item.getUserImage())).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.imvUser);
            } else {
                Glide.with(v).load(R.drawable.img_empty_userprofile).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.imvUser);
            }

        }
        holder.txtvUserNickName.setText(item.getUserNickName());
        holder.ratingBar.setRating(item.getRating());
        holder.txtvReviewDate.setText(DateUtility.getEasyTimeYYYYMMDD_After3days_FromYYYYMMDDhhmmss(item.getRegDate()));

        // Review images are stored as one string separated by '*'
        int index = 1;
        // For example "a.jpg*b.jpg" yields two full URLs and the labels "1" and "2", since index
        // starts at 1.
        if (item.getReviewImage() != null) {
            for (String strImage : Arrays.asList(item.getReviewImage().split("\\*"))) {

                m_arrImage.add(StringUtility.getFullImageURL(m_strIMG_ROOT, strImage));
                m_arrImageCount.add(String.valueOf(index));
                index++;
            }
        }

        // The pager is hidden for a null, empty or single-space image string. An empty string
        // would still split into one blank entry.
        if (item.getReviewImage() == null || item.getReviewImage().contentEquals("") || item.getReviewImage().contentEquals(" ")) {
            holder.relativeLayout.setVisibility(View.GONE);
        } else {

            holder.relativeLayout.setVisibility(View.VISIBLE);

            // Keeps one page on each side of the current one loaded, and gives each binding a new
            // ImageSliderAdapter built from this call's image lists.
            holder.viewPager2.setOffscreenPageLimit(1);
            holder.viewPager2.setAdapter(new ImageSliderAdapter(m_context, m_arrImage, m_arrImageCount));
            holder.viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

            });

            setIndicators(m_arrImage.size());
        }

        holder.txtvComment.setText(item.getReviewConmment());

        // Extra text is shown only when it is non-null and non-empty.
        if (item.getExtraData() == null || item.getExtraData().contentEquals("")) {
            holder.txtvExtra.setVisibility(View.GONE);
        } else {
            holder.txtvExtra.setVisibility(View.VISIBLE);
            holder.txtvExtra.setText(item.getExtraData());
        }

        // The answer block needs both a non-empty answer date and a non-empty answer comment. If
        // either is missing, the whole block is hidden.
        if (item.getAnswerDate() == null || item.getAnswerDate().contentEquals("") || item.getAnswerConmment() == null || item.getAnswerConmment().contentEquals("")) {
            holder.lyReviewAnswer.setVisibility(View.GONE);
        } else {
            holder.lyReviewAnswer.setVisibility(View.VISIBLE);

            holder.txtvAnswerDate.setText(DateUtility.getEasyTimeYYYYMMDD_After3days_FromYYYYMMDDhhmmss(item.getAnswerDate()));
            holder.txtvAnswerComments.setText(item.getAnswerConmment());
        }

        // Rebinding on every call makes a recycled row report its current review, not the one it
        // was first built for.
        holder.bind(item, m_onMoreClickListener);


        return v;
    }

    /**
     * Replaces the entry in the adapter's own copy. An out-of-range position throws
     * IndexOutOfBoundsException from List.set.
     */
    public void setItem(int position, CommonPartnerReviewInfo item) {
        this.m_items.set(position, item);
    }

    /**
     * Positions at or beyond the list size are ignored.
     */
    public void deleteItem(int position) {
        if (this.m_items.size() > position) {
            this.m_items.remove(position);
        }
    }

    /**
     * Both overrides read m_items, so the copy made in the constructor is what the list displays.
     */
    @Override
    public CommonPartnerReviewInfo getItem(int position) {
        return m_items.get(position);
    }

    @Override
    public int getCount() {
        return m_items.size();
    }


    /**
     * Returns an empty string when nothing is loaded, otherwise the last item's review id as text;
     * for example, id 42 gives "42".
     */
    public String getLastReviewId() {
        if (m_items == null || m_items.size() == 0)
            return "";

        return String.valueOf(m_items.get(m_items.size() - 1).getReviewId());
    }

    public void clearList() {
        if (m_items == null)
            return;

        m_items.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Appends a page of reviews after the existing ones. A null or empty page is ignored and does
     * not redraw the list.
     */
    public void updateList(List<CommonPartnerReviewInfo> list) {
        if (list == null || list.size() == 0)
            return;

        m_items.addAll(list);
        this.notifyDataSetChanged();
    }


    /**
     * Creates count ImageViews showing the inactive indicator drawable. They all share one
     * wrap-content LayoutParams with 16 px left and right margins and 8 px top and bottom margins.
     * A count of 0 yields an empty array.
     */
    private void setIndicators(int count) {
        ImageView[] arrImageIndicators = new ImageView[count];

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 8, 16, 8);

        for (int i = 0; i < arrImageIndicators.length; i++) {
            arrImageIndicators[i] = new ImageView(m_context);
            arrImageIndicators[i].setImageDrawable(ContextCompat.getDrawable(m_context, R.drawable.bg_indicator_inactive));
            arrImageIndicators[i].setLayoutParams(layoutParams);
        }
    }


    /**
     * Caches a row's views so getView skips findViewById for recycled rows.
     */
    private static class ViewHolder {
        ImageView imvUser;
        TextView txtvUserNickName;
        TextView txtvReviewDate;
        RatingBar ratingBar;
        TextView txtvComment;
        TextView txtvExtra;
        RelativeLayout relativeLayout;
        ViewPager2 viewPager2;
        TextView txtvMore;

        LinearLayout lyReviewAnswer;
        TextView txtvAnswerDate;
        TextView txtvAnswerComments;

        public void bind(CommonPartnerReviewInfo info, OnMoreClickListener onAnswerClickListener) {
            txtvMore.setOnClickListener(v -> onAnswerClickListener.onClick(info));
        }
    }

    /**
     * Callback for the More view, given the review of the tapped row.
     */
    public interface OnMoreClickListener {
        void onClick(CommonPartnerReviewInfo info);
    }
}
