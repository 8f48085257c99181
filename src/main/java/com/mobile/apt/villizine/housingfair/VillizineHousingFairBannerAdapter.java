/*
 * Passes the context, banner items and click listener straight to VillizineBannerAdapter and adds
 * no behaviour, so this slider behaves exactly like the shared banner slider.
 */
package com.mobile.apt.villizine.housingfair;

import android.content.Context;
import android.view.View;

import com.mobile.apt.villizine.VillizineBannerAdapter;
import com.mobile.apt.villizine.VillizineBannerRowItem;

import java.util.ArrayList;

/**
 * Banner slider of the housing-fair list: the app's common banner adapter.
 */
public class VillizineHousingFairBannerAdapter extends VillizineBannerAdapter {

    public VillizineHousingFairBannerAdapter(Context context, ArrayList<VillizineBannerRowItem> arrBannerItems, View.OnClickListener onClickListener) {
        super(context, arrBannerItems, onClickListener);
    }
}
