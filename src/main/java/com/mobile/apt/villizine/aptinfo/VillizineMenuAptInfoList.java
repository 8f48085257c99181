/*
 * Holds apartment image URLs in an ArrayList indexed by nCode. addAptImageURL inserts at nCode and
 * shifts later entries, and it throws IndexOutOfBoundsException unless 0 <= nCode <= size.
 */
package com.mobile.apt.villizine.aptinfo;

import java.util.ArrayList;

public class VillizineMenuAptInfoList
{
    private ArrayList<String>   m_arrAptImageURL 				= new ArrayList<String>();

    public void addAptImageURL(int nCode, String strImageURL)
    {
        this.m_arrAptImageURL.add(nCode, strImageURL);
    }

    public String getAptImageURL(int nCode)
    {
        return this.m_arrAptImageURL.get(nCode);
    }

    public int AptImageURLLength()
    {
        return this.m_arrAptImageURL.size();
    }
}
