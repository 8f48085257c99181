/*
 * Screen built on BaseActivity that shows a fixed layout, hides the inherited top header and
 * stores the ly_mainchangesize view in the inherited m_lyMainChangeSize field; it does no setup of
 * its own.
 */
package com.mobile.apt.villizine.baseclass;

import android.view.View;
import android.widget.LinearLayout;

import com.mobile.apt.villizine.R;

public class VillizineCompanyInfo extends BaseActivity {

    @Override
    protected int getContentViewResource(){
        return R.layout.villizine_company_info;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) return;

        topHeaderLayout.setVisibility(View.GONE);
    }
}
