/*
 * Builds a category from one row of server fields read by position. parse creates a new Category
 * and leaves the receiver untouched, so an empty instance can serve as the parser.
 */
package com.mobile.apt.villizine.communitycafeteria.data.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

/**
 * One cafeteria menu category, two positional fields from get_cafeteria_category: category id
 * and category name.
 */
public class Category implements ServerDataManager.Parsable {

    protected String strCategoryId;
    protected String strCategoryName;

    @Override
    public int getMemberCount() {
        // Number of fields that make up one row; it must match the two indices parse reads.
        return 2;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        Category ret = new Category();

        ret.strCategoryId = arrData.get(0);
        ret.strCategoryName = arrData.get(1);

        // The unchecked cast holds only when the caller expects T to be Category.
        return (T) ret;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    public String getCategoryId() {
        return strCategoryId;
    }

    public String getCategoryName() {
        return strCategoryName;
    }
}
