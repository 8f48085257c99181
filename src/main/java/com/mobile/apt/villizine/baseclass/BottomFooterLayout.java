/*
 * Custom footer view that inflates its footer layout into itself and lets callers set the title
 * text shown there. Both constructors run the same setup, which inflates the layout and then looks
 * up the title view; setFooterTitle depends on that lookup having happened.
 */
package com.mobile.apt.villizine.baseclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.GlobalApplication;

public class BottomFooterLayout extends RelativeLayout {

    private Context m_context = null;
    private GlobalApplication g_App = null;

    private TextView m_txtvFooterTitle = null;

    public BottomFooterLayout(Context context) {
        super(context);

        // Returning early in the layout editor's preview keeps the application-context cast and
        // the inflation from running at design time.
        if (isInEditMode()) return;

        init(context);
    }

    public BottomFooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) return;

        init(context);
    }

    private void init(Context context) {
        if (context == null) return;
        m_context = context;
        g_App = (GlobalApplication)m_context.getApplicationContext();

        if (g_App == null) return;

        LayoutInflater inflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;

        // Passing true attaches the inflated layout to this view, which is what lets findViewById
        // below find the title view.
        inflater.inflate(R.layout.layout_bottom_footer, this, true);

        onRegisterHandler();
    }

    private void onRegisterHandler() {

        m_txtvFooterTitle = (TextView)findViewById(R.id.txtv_footer_title);
    }

    public void setFooterTitle(String strTitle) {

        // Null or empty titles are ignored, so the previous text stays; the title view must
        // already have been found by init.
        if (strTitle == null || strTitle.contentEquals("")) return;

        m_txtvFooterTitle.setText(strTitle);
    }
}
