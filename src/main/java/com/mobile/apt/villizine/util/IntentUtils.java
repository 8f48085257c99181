/*
 * Thin instance wrapper that forwards an activity-open request unchanged to
 * NavigationRouter.openMenu. The constructor does not keep its context.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;

import com.mobile.apt.villizine.navigation.NavigationRouter;

public class IntentUtils {
    public IntentUtils(Context context) {
    }

    /**
     * Extra data를 이용한 Activity Open
     */
    public void openActivity(Context context, String strMenuId, GlobalApplication g_App, String strExtraData, String strAccessPath) {
        NavigationRouter.openMenu(context, strMenuId, g_App, strExtraData, strAccessPath);
    }

}
