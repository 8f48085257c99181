/*
 * Binds each slider page to eight cells, one for each category string of a
 * VillizineHousingFairCategoryRowItem. Each string is split on "+" into id, name and an optional
 * image path. A cell with fewer than two parts is hidden but keeps its space, and its click
 * listener is removed so that a reused cell cannot report an old category. The image is loaded
 * through the shared image loader with the application's display options when it is present and
 * not the text "null".
 */
package com.mobile.apt.villizine.housingfair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.StringUtility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

/**
 * Category slider of the housing-fair list: 8 categories a page. Each filled cell carries the
 * category id and name as tags (R.string.housingfair_category_id / _name) and reports taps to the
 * list's listener.
 */
public class VillizineHousingFairCategoryAdapter extends SliderViewAdapter<VillizineHousingFairCategoryAdapter.SliderAdapterVH> {

    /**
     * Cell i shows the category at index i of the page, so this order must match the row item's
     * argument order.
     */
    private static final int[] CELL_IDS = { R.id.ly_category1, R.id.ly_category2, R.id.ly_category3, R.id.ly_category4,
            R.id.ly_category5, R.id.ly_category6, R.id.ly_category7, R.id.ly_category8 };

    private Context m_context;
    private ArrayList<VillizineHousingFairCategoryRowItem> m_arrRowItems;
    private View.OnClickListener m_onClickListener;

    public VillizineHousingFairCategoryAdapter(Context context, ArrayList<VillizineHousingFairCategoryRowItem> arrRowItems,
                                               View.OnClickListener onClickListener, int nMaxPosition) {
        m_context = context;
        m_arrRowItems = arrRowItems;
        m_onClickListener = onClickListener;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.villizine_housingfair_category_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        VillizineHousingFairCategoryRowItem rowItem = m_arrRowItems.get(position);
        GlobalApplication g_App = (GlobalApplication) m_context.getApplicationContext();

        for (int i = 0; i < CELL_IDS.length; i++) {
            LinearLayout lyCell = viewHolder.itemView.findViewById(CELL_IDS[i]);
            String strCategory = rowItem.getCategory(i);
            // split takes a regex, so the plus sign is escaped; for example,
            // "12+Kitchen+img/a.png" gives three parts, and "12+Kitchen" gives two parts with no
            // image.
            String[] arrValues = strCategory.split("\\+");

            // An empty string splits into one empty part, so the length test alone would also hide
            // it.
            if (strCategory.contentEquals("") || arrValues.length < 2) {
                // INVISIBLE rather than GONE keeps the empty cell's space, so the other cells do
                // not shift.
                lyCell.setVisibility(View.INVISIBLE);
                lyCell.setOnClickListener(null);
                continue;
            }

            lyCell.setVisibility(View.VISIBLE);
            lyCell.setTag(R.string.housingfair_category_id, arrValues[0]);
            lyCell.setTag(R.string.housingfair_category_name, arrValues[1]);
            lyCell.setOnClickListener(m_onClickListener);

            ((TextView) lyCell.getChildAt(1)).setText(arrValues[1]);

            ImageView imgvCategory = (ImageView) lyCell.getChildAt(0);
            if (arrValues.length > 2 && !arrValues[2].contentEquals("null")) {
                // The path is encoded by FileUtility and joined to the image root before loading.
                String strImageURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), FileUtility.getEncodingPath(arrValues[2]));
                ImageLoader.getInstance().displayImage(strImageURL, imgvCategory, g_App.getDisplayImageOptions());
            } else {
                // Clearing the drawable stops a reused cell from showing the image of an earlier
                // page.
                imgvCategory.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getCount() {
        // The list holds the pages added so far; nMaxPosition is the number the whole slider will have.
        return m_arrRowItems.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        public SliderAdapterVH(View itemView) {
            super(itemView);
        }
    }
}
