/*
 * Serves fragments and titles from two parallel lists filled through addFragment, so position n
 * returns the nth fragment and the nth title.
 */
package com.mobile.apt.villizine.partner.util;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of a service's tabs. Fragments are added in tab order with their titles, and getItem hands
 * back the added instance, so callers can reach a tab's fragment by its position.
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> m_listFragment = new ArrayList<>();
    private final List<String> m_listTitle = new ArrayList<>();

    public CommonFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists grow together, which keeps their indices aligned. A position at or past getCount
     * makes get throw IndexOutOfBoundsException. No notifyDataSetChanged follows an add, so adds
     * belong before the adapter is set on a pager.
     */
    public void addFragment(Fragment fragment, String strTitle) {
        m_listFragment.add(fragment);
        m_listTitle.add(strTitle);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return m_listFragment.get(position);
    }

    @Override
    public int getCount() {
        return m_listFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return m_listTitle.get(position);
    }
}
