/*
 * Gives the pefam screens a tab pager type of their own; it adds nothing, so every call goes to
 * CommonFragmentPagerAdapter.
 */
package com.mobile.apt.villizine.pefam.util;

import androidx.fragment.app.FragmentManager;

import com.mobile.apt.villizine.partner.util.CommonFragmentPagerAdapter;

/**
 * The tab pager of pefam and the partner services; it works exactly like CommonFragmentPagerAdapter.
 */
public class PefamFragmentPagerAdapter extends CommonFragmentPagerAdapter {

    public PefamFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
