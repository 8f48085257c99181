/*
 * Supplies a RecyclerView with a fixed list of typefaces. Each row is an image button that reports
 * its typeface to the ItemClickListener given at construction. The list is built once in the
 * constructor: a null entry first, then seven fonts loaded from the app's assets under fonts/.
 * Rows do not apply their typeface to any view; they only forward it on click.
 */
package com.mobile.apt.villizine.advertisement.AdStep.Step4;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;

import java.util.ArrayList;

public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.ViewHolder> {
    private final String FONTS_DIC = "fonts/";

    /**
     * Positions follow the order of the adds in initFontList, and position 0 holds null. The
     * initializer runs before the constructor body, so the list exists when initFontList is
     * called.
     */
    private ArrayList<Typeface> m_arrFont = new ArrayList<Typeface>();
    private Context m_context;

    public FontListAdapter(Context context, ItemClickListener itemClickListener) {
        m_context = context;
        m_itemClickListener = itemClickListener;
        initFontList();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Rebinding a recycled row replaces its click listener, so a tap reports the font last
        // bound to that row's position.
        viewHolder.bind(m_arrFont.get(position), m_itemClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_font_list_item, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return m_arrFont.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageButton m_imgbtnFont;

        public ViewHolder(View viewItem) {
            super(viewItem);
            m_imgbtnFont = viewItem.findViewById(R.id.imgbtn_font_type);
        }

        /**
         * Tapping the first row passes null to the listener, so callers must handle a null
         * typeface.
         */
        public void bind(final Typeface font, final ItemClickListener itemClickListener) {
            m_imgbtnFont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(font);
                }
            });
        }
    }

    private void initFontList() {
        if(m_arrFont == null) {
            m_arrFont = new ArrayList<Typeface>();
        }

        // With no context nothing is added, so getItemCount returns 0 and the list shows no rows.
        if (m_context == null) {
            return;
        }
        // The first entry holds no typeface, so the loaded fonts start at position 1.
        m_arrFont.add(null);
        m_arrFont.add(Typeface.createFromAsset(m_context.getAssets(), FONTS_DIC + "NanumSquareRoundR.ttf"));
        m_arrFont.add(Typeface.createFromAsset(m_context.getAssets(), FONTS_DIC + "NanumBarunpenR.ttf"));
        m_arrFont.add(Typeface.createFromAsset(m_context.getAssets(), FONTS_DIC + "BMDOHYEON_ttf.ttf"));
        m_arrFont.add(Typeface.createFromAsset(m_context.getAssets(), FONTS_DIC + "BMEULJIROTTF.ttf"));
        m_arrFont.add(Typeface.createFromAsset(m_context.getAssets(), FONTS_DIC + "BMHANNAAir_ttf.ttf"));
        m_arrFont.add(Typeface.createFromAsset(m_context.getAssets(), FONTS_DIC + "BMJUA_ttf.ttf"));
        m_arrFont.add(Typeface.createFromAsset(m_context.getAssets(), FONTS_DIC + "BMYEONSUNG_ttf.ttf"));
    }

    public interface ItemClickListener {
        void onItemClick(Typeface font);
    }

    /**
     * Assigned in the constructor before initFontList runs, and handed to every row through bind.
     */
    private final ItemClickListener m_itemClickListener;
}
