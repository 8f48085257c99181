/*
 * Pages through the apartment photos. getCount is the size of arrImageFullURLs, which the activity
 * replaces before attaching the adapter, and getItem builds a new fragment for each position that
 * carries the page's index, its URL and the whole list.
 */
package com.mobile.apt.villizine.aptinfo;

import android.app.Fragment;
import android.app.FragmentManager;

import androidx.legacy.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class VillizineMenuAptInfoAdpater extends FragmentStatePagerAdapter
{
    ArrayList<String> arrImageFullURLs  = new ArrayList<String>();

    public VillizineMenuAptInfoAdpater(FragmentManager fragmentManager)
    {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem ( int position )
    {
        VillizineMenuAptInfoFragment aptInfoFrag = new VillizineMenuAptInfoFragment();
        return aptInfoFrag.newInstance(position, arrImageFullURLs.get(position), arrImageFullURLs);
    }

    @Override
    public int getCount()
    {
        return this.arrImageFullURLs.size();
    }
}
