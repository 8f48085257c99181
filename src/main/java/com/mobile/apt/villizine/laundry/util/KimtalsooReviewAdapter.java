/*
 * Binds review records into rows showing a nickname, rating, registration date, comment, profile
 * picture and a swipeable strip of review photos. For each row, getView rebuilds two parallel
 * lists, image URLs and their position numbers, from the review's delimited image-path string. It
 * hands them to a new ImageSliderAdapter on the row's ViewPager2 and hides the pager when the
 * review has no images. The profile picture is loaded with Glide when a path exists; otherwise the
 * image loader shows a placeholder with a coloured border. updateList, clearList and
 * isAdapterAvailable all work on the same backing list the adapter displays.
 */
package com.mobile.apt.villizine.laundry.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.laundry.model.KimtalsooReviewInfo;
import com.mobile.apt.villizine.util.CircleImageView;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.ImageSliderAdapter;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class KimtalsooReviewAdapter extends ArrayAdapter<KimtalsooReviewInfo> {
    private Context m_context;

    /**
     * Same list passed to ArrayAdapter, so edits made through updateList and clearList change the
     * rows shown.
     */
    private List<KimtalsooReviewInfo> items;
    /**
     * Full image URLs for the row currently being bound, recreated at the start of each getView.
     */
    private ArrayList m_arrImageList;
    /**
     * Position labels that match m_arrImageList entry for entry; the slider adapter receives both
     * lists together.
     */
    private ArrayList m_arrImageCountList;

    public KimtalsooReviewAdapter(@NonNull Context context, @NonNull List<KimtalsooReviewInfo> items) {
        super(context, R.layout.kimtalsoo_question_item, items);
        this.m_context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View view, @NonNull ViewGroup parent) {
        // Fresh lists on each call, so a slider adapter given lists for an earlier row keeps its
        // own contents when another row is bound.
        m_arrImageList = new ArrayList<>();
        m_arrImageCountList = new ArrayList<>();

        KimtalsooReviewInfo info = getItem(position);
        ViewHolder holder;

        GlobalApplication globalApp = ((GlobalApplication) m_context.getApplicationContext());

        if (info == null)
            return null;

        View rowView = view;
        // Inflates and caches the child views only for a new row. A recycled row reuses the holder
        // kept in its tag.
        if (rowView == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            rowView = vi.inflate(R.layout.kimtalsoo_review_item, parent, false);

            holder = new ViewHolder();
            holder.txtvUserNickName = rowView.findViewById(R.id.txtv_reg_nickname);
            holder.imgvProfileImage = rowView.findViewById(R.id.imgv_review_profile);
            holder.txtvRegDate = rowView.findViewById(R.id.txtv_reg_date);
            holder.ratingBarReview = rowView.findViewById(R.id.ratingbar_kimtalsoo_review);
            holder.viewPager2Image = rowView.findViewById(R.id.viewpager2_kimtalsoo_review);
            holder.txtvReview = rowView.findViewById(R.id.txtv_kimtalsoo_review);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.txtvUserNickName.setText(info.getUserNickname());
        // The rating string must parse as a float, such as "4.5". A non-numeric value throws
        // NumberFormatException, and a null one throws NullPointerException.
        holder.ratingBarReview.setRating(Float.parseFloat(info.getRating()));

        // Takes the first eight characters in groups of four, two and two and joins them with
        // dots, so a value starting "AAAABBCC" shows as "AAAA.BB.CC". A value shorter than eight
        // characters throws StringIndexOutOfBoundsException.
        String strRegDate = info.getRegDate().substring(0, 4) + "." + info.getRegDate().substring(4, 6) + "." + info.getRegDate().substring(6, 8);
        holder.txtvRegDate.setText(strRegDate);
        holder.txtvReview.setText(info.getReviewComment());

        // The pager height is 60% of the display width minus a 30dp margin, truncated to an int.
        // If 30dp comes to 90 px on a 1080 px wide display, the height is (1080 - 90) * 0.6 = 594
        // px.
        int pixVerticalMargine = NumberUtility.getDpToPixel(m_context, 30);
        int nImageHeight = (int) ((globalApp.getDisplayWidth() - pixVerticalMargine) * 0.6);
        LinearLayout.LayoutParams pageLayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nImageHeight);

        holder.viewPager2Image.setLayoutParams(pageLayParams);

        if(holder.imgvProfileImage != null) {
            String strImage = info.getUserProfile();

            if (strImage != null && !strImage.contentEquals("")) {
                holder.imgvProfileImage.setVisibility(View.VISIBLE);

                if (globalApp != null) {
                    // The relative profile path is joined to the image root before Glide loads it
                    // into the circle view.
                    strImage = StringUtility.getFullImageURL(globalApp.getIMG_ROOT(), strImage);
                    Glide.with(m_context).load(strImage).into(holder.imgvProfileImage);
                }
            } else {
                // With no profile path, a coloured border is drawn around the view and the
                // placeholder drawable is shown in it.
                holder.imgvProfileImage.setBorderColor(Color.parseColor("#4AAEB2"));
                holder.imgvProfileImage.setBorderWidth(2);
                holder.imgvProfileImage.setBorderOverlay(true);

                // The same placeholder drawable is set for loading, an empty URI and failure, so
                // every outcome of the display call below shows it.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.img_empty_userprofile)
                        .showImageForEmptyUri(R.drawable.img_empty_userprofile)
                        .showImageOnFail(R.drawable.img_empty_userprofile)
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .resetViewBeforeLoading(true)
                        .build();
                ImageLoader.getInstance().displayImage("", holder.imgvProfileImage, options, null);
            }
        }

        // The image field holds either one path or several paths joined by
        // GlobalVar.Delimiter.SECOND_COL_DEL.
        if (info.getReviewIamge1() != null && !info.getReviewIamge1().contentEquals("")) {
            ArrayList listImage = new ArrayList();
            listImage = new ArrayList<>();
            ArrayList listImage1 = new ArrayList<>();
            String strImages = info.getReviewIamge1();

            if(strImages.contains(String.valueOf(GlobalVar.Delimiter.SECOND_COL_DEL))) {
                // Pattern.quote makes split treat the delimiter as a literal character even if it
                // is a regex metacharacter.
                String[] arrayImages = strImages.split(Pattern.quote(String.valueOf(GlobalVar.Delimiter.SECOND_COL_DEL)));
                for (int i = 0; i < arrayImages.length; i++) {
                    String image = arrayImages[i].toString();

                    // Empty segments are skipped, but the label still uses the segment index plus
                    // one. For the segments "a", "" and "b", the labels are 1 and 3.
                    if (image != null && !image.contentEquals("")) {
                        // Each path is encoded by FileUtility and then joined to the image root,
                        // giving the URL the slider loads.
                        String encImgPath = FileUtility.getEncodingPath(image);
                        VillizineImageInfo imageInfo = new VillizineImageInfo(encImgPath, VillizineImageInfo.IMAGE_SERVER);
                        listImage1.add(imageInfo);

                        image = StringUtility.getFullImageURL(globalApp.getIMG_ROOT(), encImgPath);
                        m_arrImageList.add(image);
                        m_arrImageCountList.add((i + 1));
                    }
                }
            } else if(strImages != null || !strImages.contentEquals("")) {
                // A lone path with no delimiter becomes a single slide labelled "1".
                String encImgPath = FileUtility.getEncodingPath(strImages);
                VillizineImageInfo imageInfo = new VillizineImageInfo(encImgPath, VillizineImageInfo.IMAGE_SERVER);
                listImage.add(imageInfo);

                strImages = StringUtility.getFullImageURL(globalApp.getIMG_ROOT(), encImgPath);
                m_arrImageList.add(strImages);
                m_arrImageCountList.add("1");
            }
        }

        // If any image was collected, the pager is shown with a new slider adapter. Otherwise it
        // is hidden, so a recycled row does not show an earlier review's photos.
        if (m_arrImageList.size() > 0) {
            holder.viewPager2Image.setVisibility(View.VISIBLE);
            // Keeps one page on each side of the current page laid out.
            holder.viewPager2Image.setOffscreenPageLimit(1);
            holder.viewPager2Image.setAdapter(new ImageSliderAdapter(m_context, m_arrImageList, m_arrImageCountList));

            holder.viewPager2Image.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                }
            });

            setupIndicators(m_arrImageList.size());
        } else {
            holder.viewPager2Image.setVisibility(View.GONE);
        }

        return rowView;
    }

    public List<KimtalsooReviewInfo> getItems() {
        return items;
    }

    /**
     * Creates count ImageViews with the inactive indicator drawable. All of them share one
     * LayoutParams with margins of 16 px on the sides and 8 px at the top and bottom.
     */
    private void setupIndicators(int count) {
        ImageView[] indicators = new ImageView[count];

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        params.setMargins(16, 8, 16, 8);
        for (int i = 0; i < count; i++) {
            indicators[i] = new ImageView(m_context);
            indicators[i].setImageDrawable(ContextCompat.getDrawable(m_context, R.drawable.bg_indicator_inactive));
            indicators[i].setLayoutParams(params);
        }
    }

    /**
     * Appends rather than replaces. A null argument adds nothing but still triggers a redraw.
     */
    public void updateList(List<KimtalsooReviewInfo> listReviewInfo) {
        if (listReviewInfo != null) {
            items.addAll(listReviewInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the shared backing list, including any list returned earlier by getItems.
     */
    public void clearList() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * True only when the backing list exists and holds at least one review.
     */
    public boolean isAdapterAvailable() {
        return items != null && !items.isEmpty();
    }

    /**
     * Cached child views for one review row, kept in the row's tag.
     */
    private static class ViewHolder {
        TextView txtvUserNickName;
        CircleImageView imgvProfileImage;
        TextView txtvRegDate;
        RatingBar ratingBarReview;
        ViewPager2 viewPager2Image;
        TextView txtvReview;
    }
}
