/*
 * A LinearLayout with a single Context-only constructor that stores the given Context and adds no
 * children or behavior of its own.
 */
package com.mobile.apt.villizine.partner.util;

import android.content.Context;
import android.widget.LinearLayout;

public class CommonPartnerQuestionExtraView extends LinearLayout {
    private Context m_context;

    private String m_strMenuId;

    public CommonPartnerQuestionExtraView(Context context) {
        super(context);
        m_context = context;
    }
}
