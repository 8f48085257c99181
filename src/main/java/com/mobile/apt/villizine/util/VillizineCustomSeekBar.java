/*
 * Builds a stepped progress indicator from an inflated layout: rows of titles, top titles, images
 * and subtitles, with one equal-width cell per VillizineSeekBarInfo, around a track with a round
 * thumb. setData rebuilds every row from the list and a completion index. Labels up to that index
 * take the primary color. After layout, a posted task moves the thumb under the label at that
 * index and repaints the track, primary up to that point and gray beyond. Spacing and color
 * setters only store values that are read while rows and backgrounds are built, so they take
 * effect on the next setData.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.mobile.apt.villizine.R;

import java.util.List;

public class VillizineCustomSeekBar extends LinearLayout {

    private LinearLayout m_lyTitleContainer;
    private LinearLayout m_lySubTitleContainer;
    private LinearLayout m_lyTopTitleContainer;
    private LinearLayout m_lyImageContainer;
    private RelativeLayout m_rlSeekbarContainer;
    private View m_seekbarProgress;
    private View m_seekbarThumbnail;
    /**
     * This holds a color resource id, not a color value; it is resolved each time labels or
     * backgrounds are built.
     */
    private int m_primaryColorResource = R.color.vzTint;
    private Context m_context = null;
    /**
     * Pixels, set by setDistanceBetweenImages; used as the left and right margins of each image
     * cell.
     */
    private int m_distanceBetweenImages = 0;
    /**
     * Pixels, set by setHeightBetweenViews; when positive, it becomes the top margin of every
     * label and sets the image bottom margin.
     */
    private int m_heightBetweenViews = 0;

    /**
     * This constructor inflates the layout the same way as the attribute constructor.
     */
    public VillizineCustomSeekBar(Context context) {
        super(context);

        m_context = context;
        init(context, null);
    }
    public void setPrimaryColor(int nColorResource){
        m_primaryColorResource = nColorResource;
    }

    public VillizineCustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        m_context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Attaching the inflated layout to this view (third argument true) is what lets the
        // findViewById calls below find its children.
        LayoutInflater.from(context).inflate(R.layout.villizine_custom_seekbar, this, true);
        m_lyTitleContainer = findViewById(R.id.ly_title_container);
        m_lySubTitleContainer = findViewById(R.id.ly_subtitle_container);
        m_seekbarThumbnail = findViewById(R.id.seekbar_thumbnail);
        m_seekbarProgress = findViewById(R.id.seekbar_progress);
        m_lyImageContainer = findViewById(R.id.ly_image_container);
        m_rlSeekbarContainer = findViewById(R.id.rl_seekbar);
        m_lyTopTitleContainer = findViewById(R.id.ly_top_title_container);
    }

    /**
     * The list needs at least one item, because each row reads item 0 to decide its visibility.
     * Both title rows post a thumb-positioning task on the same layout params, so whichever runs
     * last sets the final thumb position.
     */
    public void setData(List<VillizineSeekBarInfo> items, int CompletionStage) {
        setTitleLabels(items, CompletionStage);
        setTitleLabelsTop(items, CompletionStage);
        setImageContainer(items);
        setSubTitleLabels(items);
    }

    /**
     * A negative value is ignored and the previous spacing kept. The dp value is converted to px
     * with rounding: 8 at density 2.75 gives 22.0 + 0.5 = 22.5, which truncates to 22.
     */
    public void setDistanceBetweenImages(int distance){
        if(distance < 0)
        {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        m_distanceBetweenImages = (int) (Float.valueOf(distance) * density + 0.5f);
    }

    public void setHeightBetweenViews(int distance){
        if(distance < 0)
        {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        m_heightBetweenViews = (int) (Float.valueOf(distance) * density + 0.5f);
    }

    /**
     * Item 0 alone decides whether the row shows: an empty top title there hides the whole row and
     * skips thumb positioning from this row, even if later items have text.
     */
    public void setTitleLabelsTop(List<VillizineSeekBarInfo> items, int nCompleteIndex){
        if(items.get(0).getTopTitle().contentEquals(""))
        {
            m_lyTopTitleContainer.setVisibility(GONE);
            return;
        }
        else{
            m_lyTopTitleContainer.setVisibility(VISIBLE);
        }
        m_lyTopTitleContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView tv = new TextView(m_context);
            tv.setText(items.get(i).getTopTitle());
            tv.setTag("top_Label_"+i); // Set unique tag

            // Width 0 with weight 1 gives each label an equal share of the row, so label centers
            // line up with the image cells in the other rows.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
            );

            if(m_heightBetweenViews > 0){
                params.setMargins(0, m_heightBetweenViews, 0, 0);
            }
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // Steps at or before the completion index are primary and the rest gray300. A negative
            // index colors none and an index past the end colors all; in both cases no tag matches
            // below, so the thumb is not moved.
            if(i<=nCompleteIndex) {
                tv.setTextColor(m_context.getResources().getColor(m_primaryColorResource));
            }else{
                tv.setTextColor(m_context.getResources().getColor(R.color.gray300));
            }
            m_lyTopTitleContainer.addView(tv);
        }
        TextView targetTextView = m_lyTopTitleContainer.findViewWithTag("top_Label_"+nCompleteIndex);
        if (targetTextView != null) {
            String targetText = targetTextView.getText().toString();

            // Posted so it runs after layout, when the label's left and width are known.
            targetTextView.post(new Runnable() {
                @Override
                public void run() {
                    int labelWidth = targetTextView.getWidth();
                    // labelRightX holds the label's center x inside its row: with a 300 px row and
                    // 3 items, index 1 spans 100 to 200, giving 150. It is used as a margin in the
                    // seekbar container, so the two are expected to start at the same x.
                    int labelRightX = targetTextView.getLeft() + labelWidth/2 ;

                    int containerWidth = m_rlSeekbarContainer.getWidth();

                    int newLeft = labelRightX - m_seekbarThumbnail.getWidth() / 2;
                    int maxleft = containerWidth - m_seekbarThumbnail.getWidth();
                    int finalLeft = Math.min(maxleft, newLeft);

                    // A value of 0 here means the label has no position yet, so the thumb is left
                    // alone.
                    if(labelRightX != 0 ) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) m_seekbarThumbnail.getLayoutParams();
                        // For the last step, the thumb is pinned to the container's right end
                        // (containerWidth minus thumb width), and the track is filled up to the
                        // progress view's right edge.
                        if((nCompleteIndex+1) == items.size()) {
                            lp.leftMargin = maxleft;
                            updateProgressBackground(m_seekbarProgress.getRight());
                        }else{
                            // Centers the thumb on the label: a 20 px thumb under a center of 150
                            // gets leftMargin 140, and the track fill ends at 150.
                            lp.leftMargin = labelRightX - m_seekbarThumbnail.getWidth() / 2;
                            updateProgressBackground(labelRightX);
                        }
                        // Setting the params again requests a layout, so the new margin takes
                        // effect.
                        m_seekbarThumbnail.setLayoutParams(lp);
                    }

                }
            });
        }
    }

    /**
     * Runs the same flow as setTitleLabelsTop for the main title row, using getTitle and tags of
     * the form Label_ plus the index.
     */
    public void setTitleLabels(List<VillizineSeekBarInfo> items, int nCompleteIndex){
        if(items.get(0).getTitle().contentEquals(""))
        {
            m_lyTitleContainer.setVisibility(GONE);
            return;
        }
        else{
            m_lyTitleContainer.setVisibility(VISIBLE);
        }
        m_lyTitleContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView tv = new TextView(m_context);
            tv.setText(items.get(i).getTitle());
            tv.setTag("Label_"+i); // Set unique tag

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
            );

            if(m_heightBetweenViews > 0){
                params.setMargins(0, m_heightBetweenViews, 0, 0);
            }
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            if(i<=nCompleteIndex) {
                tv.setTextColor(m_context.getResources().getColor(m_primaryColorResource));
            }else{
                tv.setTextColor(m_context.getResources().getColor(R.color.gray300));
            }
            m_lyTitleContainer.addView(tv);
        }
        TextView targetTextView = m_lyTitleContainer.findViewWithTag("Label_"+nCompleteIndex);
        if (targetTextView != null) {
            String targetText = targetTextView.getText().toString();

            targetTextView.post(new Runnable() {
                @Override
                public void run() {
                    int labelWidth = targetTextView.getWidth();
                    int labelRightX = targetTextView.getLeft() + labelWidth/2 ;

                    int containerWidth = m_rlSeekbarContainer.getWidth();

                    int newLeft = labelRightX - m_seekbarThumbnail.getWidth() / 2;
                    int maxleft = containerWidth - m_seekbarThumbnail.getWidth();
                    int finalLeft = Math.min(maxleft, newLeft);

                    if(labelRightX != 0 ) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) m_seekbarThumbnail.getLayoutParams();
                        if((nCompleteIndex+1) == items.size()) {
                            lp.leftMargin = maxleft;
                            updateProgressBackground(m_seekbarProgress.getRight());
                        }else{
                            lp.leftMargin = labelRightX - m_seekbarThumbnail.getWidth() / 2;
                            updateProgressBackground(labelRightX);
                        }
                        m_seekbarThumbnail.setLayoutParams(lp);
                    }

                }
            });
        }
    }

    /**
     * Subtitles are all drawn in the primary color regardless of progress, and this row never
     * moves the thumb.
     */
    public void setSubTitleLabels(List<VillizineSeekBarInfo> items){
        if(items.get(0).getSubTitle().contentEquals(""))
        {
            m_lySubTitleContainer.setVisibility(GONE);
            return;
        }
        else{
            m_lySubTitleContainer.setVisibility(VISIBLE);
        }
        m_lySubTitleContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView tv = new TextView(m_context);

            VillizineSeekBarInfo info = items.get(i);
            tv.setTag("SUbTitleLabel_"+i); // Set unique tag

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
            );

            if(m_heightBetweenViews > 0){
                params.setMargins(0, m_heightBetweenViews, 0, 0);
            }
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setTextColor(m_context.getResources().getColor(m_primaryColorResource));

            if(info.getTitle() == null) {
                tv.setText("");
            }else{
                tv.setText(info.getSubTitle());
            }

            m_lySubTitleContainer.addView(tv);
        }
    }

    /**
     * Item 0's image URL decides the row's visibility; later items with an empty URL still get an
     * empty ImageView, so every cell keeps its slot.
     */
    private void setImageContainer(List<VillizineSeekBarInfo> items){
        if(items.get(0).getImageUrl().contentEquals(""))
        {
            m_lyImageContainer.setVisibility(GONE);
            return;
        }
        else{
            m_lyImageContainer.setVisibility(VISIBLE);
        }
        m_lyImageContainer.removeAllViews();
        for (VillizineSeekBarInfo item : items) {
            ImageView ivImage = new ImageView(m_context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
            );

            // With no height spacing, the bottom margin is twice the image spacing; with a
            // positive height spacing, it is 1.5 times that value truncated, so 10 px gives 15.
            if(m_heightBetweenViews == 0) {
                params.setMargins(m_distanceBetweenImages, 0, m_distanceBetweenImages, m_distanceBetweenImages * 2);
            } else if(m_heightBetweenViews > 0){
                params.setMargins(m_distanceBetweenImages, 0, m_distanceBetweenImages, (int)((float)m_heightBetweenViews * 1.5));
            }
            ivImage.setLayoutParams(params);

            if(!item.getImageUrl().contentEquals(""))
            {
                // Glide fills the ImageView asynchronously and shows R.drawable.img_no_image if
                // loading fails.
                Glide.with(m_context)
                        .load(item.getImageUrl())
                        .error(R.drawable.img_no_image)
                        .into(ivImage);
            }
            m_lyImageContainer.addView(ivImage);
        }
    }

    /**
     * Repaints the track and restyles the thumb; thumbnailPosition is an x in pixels along the
     * progress view.
     */
    private void updateProgressBackground(final int thumbnailPosition) {
        // Get current progress view width
        int width = m_seekbarProgress.getWidth();

        int leftColor = ContextCompat.getColor(m_context, m_primaryColorResource); // primary
        int rightColor = ContextCompat.getColor(m_context, R.color.gray400); // gray-400

        // Hard color stop at the thumbnail position: primary on the left, gray on the right
        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {

                // This width is the resize parameter, the drawable's own width, and it hides the
                // outer local. For example, position 150 on a 300 px track gives a stop at 0.5.
                float halfWidth = (float) thumbnailPosition / (float) width;
                // Two colors with the same stop position make a hard edge instead of a blend;
                // CLAMP extends the left color before the stop and the right color after it.
                LinearGradient linearGradient = new LinearGradient(0, 0, width, height, new int[]{leftColor, rightColor}, new float[]{halfWidth, halfWidth}, Shader.TileMode.CLAMP);
                return linearGradient;
            }
        };

        PaintDrawable p = new PaintDrawable();
        p.setShape(new RectShape());
        p.setShaderFactory(sf);
        // The eight values are x and y radii for the four corners, 50 px each, which rounds the
        // ends of a thin track.
        p.setCornerRadii(new float[]{50,50,50,50,50,50,50,50});
        m_seekbarProgress.setBackground(p);


        int colorPrimary =ContextCompat.getColor(m_context, m_primaryColorResource); // primary
        int vzWhite =ContextCompat.getColor(m_context, R.color.vzWhite); // white

        GradientDrawable shape = new GradientDrawable();
        // Builds a white oval with a primary ring; setSize(16, 16) sets its intrinsic size in
        // pixels, and the stroke width comes from NumberUtility.getDpToPixel for 3.
        shape.setShape(GradientDrawable.OVAL);
        shape.setSize(16, 16); // set width and height
        shape.setColor(vzWhite);
        shape.setStroke(NumberUtility.getDpToPixel(m_context, 3), colorPrimary);
        m_seekbarThumbnail.setBackground(shape);
    }

    /**
     * GONE takes the thumb out of layout rather than only hiding it.
     */
    public void setThumbnailVisible(boolean isVisible){
        m_seekbarThumbnail.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
