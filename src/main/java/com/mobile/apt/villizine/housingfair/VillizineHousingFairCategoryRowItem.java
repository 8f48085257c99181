/*
 * Stores the eight category strings of one slider page in argument order and returns them by
 * index.
 */
package com.mobile.apt.villizine.housingfair;

/**
 * One page of the category slider: up to 8 categories, each "id+name+image" ("" = empty slot,
 * image "null" = none).
 */
public class VillizineHousingFairCategoryRowItem {

    /**
     * Fixed at eight entries; an index outside 0..7 throws ArrayIndexOutOfBoundsException.
     */
    private final String[] m_arrCategory;

    public VillizineHousingFairCategoryRowItem(String strCategory1, String strCategory2, String strCategory3, String strCategory4,
                                               String strCategory5, String strCategory6, String strCategory7, String strCategory8) {
        m_arrCategory = new String[] { strCategory1, strCategory2, strCategory3, strCategory4,
                strCategory5, strCategory6, strCategory7, strCategory8 };
    }

    /**
     * @param nIndex 0..7
     */
    public String getCategory(int nIndex) {
        return m_arrCategory[nIndex];
    }
}
