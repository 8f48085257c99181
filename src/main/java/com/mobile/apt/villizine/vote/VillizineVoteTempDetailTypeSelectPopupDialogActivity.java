/*
 * Shows one vote item in a popup dialog: a pinch-zoomable photo, a row with the item's one-based
 * number and title, and its comment text. The item arrives as a parcelable extra under
 * "VOTEITEM_INFO" and is read before the base dialog is created. onInit then fetches the shared
 * image loader and display options and builds the views in code, and every onResume fills them
 * from the item. The photo and the comment are set to GONE when they have nothing to show, and an
 * item missing its id or title leaves the views unfilled.
 */
package com.mobile.apt.villizine.vote;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizinePhotoView;
import com.mobile.apt.villizine.util.VillizinePopupDialogActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class VillizineVoteTempDetailTypeSelectPopupDialogActivity extends VillizinePopupDialogActivity {

    /**
     * Item passed in by the launching code. It stays null when the intent has no such extra, and
     * setData treats that as nothing to show.
     */
    private VillizineVoteTempDetailTypeSelectItemInfo m_voteItemInfo = null;

    private VillizinePhotoView m_phtvVoteItem = null;
    private TextView m_txtvVoteItemNumber = null;
    private TextView m_txtvVoteItemTitle = null;
    private TextView m_txtvVoteItemComment = null;

    private ImageLoader m_ImageLoader;
    private DisplayImageOptions m_DisplayOptions;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Reading the extra before super.onCreate means the item is already set for anything the
        // base onCreate calls back into.
        Intent tempIntent = getIntent();
        if (tempIntent != null) {
            m_voteItemInfo = tempIntent.getParcelableExtra("VOTEITEM_INFO");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInit() {

        m_ImageLoader = ImageLoader.getInstance();
        // Uses the list-view image options held by the application object, so the photo loads with
        // the same settings as list images.
        m_DisplayOptions = ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptionsForListView();

        initLayout();
    }

    /**
     * Builds the content views in code and adds them to the base dialog's contents layout in the
     * order photo, title row, comment. If that layout is missing it returns before creating any
     * view.
     */
    private void initLayout() {
        setVoteTitle("상세 보기");
        setVotePositiveButton("닫기", null);

        LinearLayout voteContentsRootLayoutView = getContentsLayoutView();
        if (voteContentsRootLayoutView == null) {
            return;
        }

        m_phtvVoteItem = new VillizinePhotoView(this);
        LinearLayout.LayoutParams photoViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        m_phtvVoteItem.setLayoutParams(photoViewLayoutParams);
        m_phtvVoteItem.setBackgroundResource(R.color.villizine_backcolor_verylightgrey);
        m_phtvVoteItem.setAdjustViewBounds(true);
        m_phtvVoteItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
        m_phtvVoteItem.setVisibility(View.GONE);
        m_phtvVoteItem.setPinchZoom(true);

        LinearLayout titleLayoutView = new LinearLayout(this);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 15dp converted to pixels, used as both the top and the bottom margin of the title row.
        int phtvMargin = NumberUtility.getDpToPixel(this, 15);
        titleLayoutParams.setMargins(0, phtvMargin, 0, phtvMargin);
        titleLayoutView.setLayoutParams(titleLayoutParams);
        titleLayoutView.setOrientation(LinearLayout.HORIZONTAL);
        titleLayoutView.setGravity(Gravity.CENTER);

        m_txtvVoteItemNumber = new TextView(this);
        LinearLayout.LayoutParams itemNumberLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 5dp right margin separates the number from the title in the same centred row.
        itemNumberLayoutParams.setMargins(0, 0, NumberUtility.getDpToPixel(this, 5), 0);
        m_txtvVoteItemNumber.setLayoutParams(itemNumberLayoutParams);
        m_txtvVoteItemNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        m_txtvVoteItemNumber.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        m_txtvVoteItemNumber.setTextColor(getResources().getColor(R.color.villizine_new_green));

        m_txtvVoteItemTitle = new TextView(this);
        LinearLayout.LayoutParams itemTitleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        m_txtvVoteItemTitle.setLayoutParams(itemTitleLayoutParams);
        m_txtvVoteItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        m_txtvVoteItemTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        m_txtvVoteItemTitle.setTextColor(getResources().getColor(R.color.villizine_text_darkgrey));

        titleLayoutView.addView(m_txtvVoteItemNumber);
        titleLayoutView.addView(m_txtvVoteItemTitle);

        m_txtvVoteItemComment = new TextView(this);
        LinearLayout.LayoutParams commentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        m_txtvVoteItemComment.setLayoutParams(commentLayoutParams);
        m_txtvVoteItemComment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        m_txtvVoteItemComment.setTextColor(getResources().getColor(R.color.villizine_text_darkgrey));
        // Adds 3dp of extra space between comment lines with a multiplier of 1, so only the fixed
        // extra applies.
        m_txtvVoteItemComment.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, getResources().getDisplayMetrics()), 1);

        // Hidden again here, so that setData alone decides whether the photo shows, based on the
        // item's image name.
        m_phtvVoteItem.setVisibility(View.GONE);
        voteContentsRootLayoutView.addView(m_phtvVoteItem);
        voteContentsRootLayoutView.addView(titleLayoutView);
        voteContentsRootLayoutView.addView(m_txtvVoteItemComment);
    }

    /**
     * Refills the views on every resume, not only the first, from the same item read in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();

        setData();
    }

    /**
     * Fills the views from m_voteItemInfo. A null item, or a null or empty id or title, returns
     * before any view is touched.
     */
    private void setData() {
        if (m_voteItemInfo == null) {
            return;
        }

        String voteItemId = m_voteItemInfo.getVoteItemId();
        if ((voteItemId == null) || voteItemId.contentEquals("")) {
            return;
        }

        String voteTitle = m_voteItemInfo.getVoteItemTitle();
        if ((voteTitle == null) || voteTitle.contentEquals("")) {
            return;
        }

        // The id is a zero-based position shown one-based: id "0" becomes "1" and "4" becomes "5".
        // A non-numeric id makes parseInt throw NumberFormatException.
        int voteItemPos = Integer.parseInt(voteItemId) + 1;
        String tempItemVoteId = Integer.toString(voteItemPos);
        m_txtvVoteItemNumber.setText(tempItemVoteId);
        m_txtvVoteItemTitle.setText(voteTitle);

        String imageUrlFileName = m_voteItemInfo.getVoteItemImageUrl();
        if ((imageUrlFileName != null) && !imageUrlFileName.contentEquals("")) {
            // The stored value is a file name; the full URL is built against the application's
            // image root.
            String imageUrl = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), imageUrlFileName);

            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(imageUrl);

            m_phtvVoteItem.setVisibility(View.VISIBLE);
            // Tags the photo with position 0, its URL and a one-element list holding that URL,
            // each under its own resource key.
            m_phtvVoteItem.setTag(R.string.index, 0);
            m_phtvVoteItem.setTag(R.string.imageurl, imageUrl);
            m_phtvVoteItem.setTag(R.string.arr_imageurl, imageUrls);

            m_ImageLoader.displayImage(StringUtility.getFullImageURL(g_App.getIMG_ROOT(), imageUrlFileName), m_phtvVoteItem, m_DisplayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Once the bitmap has loaded, fades the photo in with the fadein animation.
                    Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                    m_phtvVoteItem.setAnimation(anim);
                    anim.start();
                }
            });
        } else {
            m_phtvVoteItem.setVisibility(View.GONE);
        }

        String comment = m_voteItemInfo.getVoteItemComment();
        // The comment view shows only for a non-empty comment and is otherwise GONE, so no blank
        // space is left under the title.
        if ((comment != null) && !comment.contentEquals("")) {
            m_txtvVoteItemComment.setVisibility(View.VISIBLE);
            m_txtvVoteItemComment.setText(comment);
        } else {
            m_txtvVoteItemComment.setVisibility(View.GONE);
        }
    }
}
