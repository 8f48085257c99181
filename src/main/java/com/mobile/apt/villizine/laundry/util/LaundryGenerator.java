/*
 * Orders the four laundry reservation screens as STEP_1 to STEP_4 and moves between them. getEnum
 * finds the current screen's step by its class name. startSelectedActivity and endSelectedActivity
 * open the next or previous step with matching slide animations, and the step index wraps around
 * at both ends.
 */
package com.mobile.apt.villizine.laundry.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundryAddress;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundryReservation;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundrySelect;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundrySelectDate;

public class LaundryGenerator {
    public enum ActivityEnum {
        STEP_1(VzLaundryAddress.class),
        STEP_2(VzLaundrySelect.class),
        STEP_3(VzLaundrySelectDate.class),
        STEP_4(VzLaundryReservation.class);

        private Class<? extends Activity> activityClass;

        ActivityEnum(Class<? extends Activity> activityClass) {
            this.activityClass = activityClass;
        }

        public Class<? extends Activity> getActivityClass() {
            return activityClass;
        }
    }

    public void startSelectedActivity(ActivityEnum verifiedEnum, Context context) {
        // Takes the next ordinal modulo the step count. STEP_2 (ordinal 1) gives 2, which is
        // STEP_3, while STEP_4 (ordinal 3) gives 4 % 4 = 0, which wraps to STEP_1.
        int activityIdx = (verifiedEnum.ordinal() + 1) % ActivityEnum.values().length;
        ActivityEnum ae = ActivityEnum.values()[activityIdx];

        Intent intent = new Intent(context, ae.getActivityClass());
        context.startActivity(intent);

        // Transition animations can only be overridden on an Activity. Any other context starts
        // the screen without this override.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
        }
    }

    public void endSelectedActivity(ActivityEnum verifiedEnum, Context context) {
        // Adding the step count before % keeps the index non-negative, because Java's % keeps the
        // sign of the dividend. STEP_1 gives (0 - 1 + 4) % 4 = 3, which is STEP_4.
        int activityIdx = (verifiedEnum.ordinal() - 1 + ActivityEnum.values().length) % ActivityEnum.values().length;
        ActivityEnum ae = ActivityEnum.values()[activityIdx];

        Intent intent = new Intent(context, ae.getActivityClass());
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
        }
    }

    /**
     * Compares the context's runtime class name with each step's activity class. A context that
     * matches none of them falls back to STEP_1.
     */
    public ActivityEnum getEnum(Context context) {
        String activityName = context.getClass().getName();

        for (ActivityEnum ae : ActivityEnum.values()) {
            if (ae.getActivityClass().getName().equals(activityName)) {
                return ae;
            }
        }

        return ActivityEnum.STEP_1;
    }
}
