/*
 * Maps the seven ad-registration step screens to an ordered enum and opens the screen after or
 * before a given step, sliding in from the matching side. A caller first gets its own step from
 * getEnum, which compares the caller's runtime class name against each step class and falls back
 * to AD_1 when nothing matches, then passes that step to startSelectedActivity or
 * endSelectedActivity. Both directions wrap around, so the step after AD_7 is AD_1 and the step
 * before AD_1 is AD_7.
 */
package com.mobile.apt.villizine.advertisement.AdStep;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.AdStep.Step1.VillizinePlaceAptSelect;
import com.mobile.apt.villizine.advertisement.AdStep.Step2.VillizineAdCouponInsert;
import com.mobile.apt.villizine.advertisement.AdStep.Step3.VillizineAdSelectBannerIndex;
import com.mobile.apt.villizine.advertisement.AdStep.Step5.VillizineAdSelectDate;
import com.mobile.apt.villizine.advertisement.AdStep.Step6.VillizineAdPrice;
import com.mobile.apt.villizine.advertisement.AdStep.Step7.VillizineAdLink;
import com.mobile.apt.villizine.advertisement.AdStep.Step8.VillizineAdCheck;

public class VillizineAdGenerator {

    /**
     * The declaration order of these constants is the step order, because navigation moves by
     * ordinal; reordering or inserting a constant changes which screen comes next.
     */
    public enum ActivityEnum {
        AD_1(VillizinePlaceAptSelect.class),
        AD_2(VillizineAdCouponInsert.class),
        AD_3(VillizineAdSelectBannerIndex.class),
        AD_4(VillizineAdSelectDate.class),
        AD_5(VillizineAdPrice.class),
        AD_6(VillizineAdLink.class),
        AD_7(VillizineAdCheck.class);

        private Class<? extends Activity> activityClass;

        ActivityEnum(Class<? extends Activity> activityClass) {
            this.activityClass = activityClass;
        }

        public Class<? extends Activity> getActivityClass() {
            return activityClass;
        }
    }
    /** 다음 단계로 이동 */
    public void startSelectedActivity(ActivityEnum selectedActivity, Context context) {
        // 해당 열거형의 다음 값 계산
        int nextIndex = (selectedActivity.ordinal() + 1) % ActivityEnum.values().length;
        // Worked example: AD_7 has ordinal 6, so (6 + 1) % 7 = 0 and the next screen is AD_1.
        ActivityEnum nextActivityEnum = ActivityEnum.values()[nextIndex];

        // The caller is not finished here, so it stays on the back stack under the new screen.
        context.startActivity(new Intent(context, nextActivityEnum.getActivityClass()));

        // The slide animation is only applied when the context is an Activity; any other context
        // starts the screen with the default transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(
                    R.anim.right_in_activity, R.anim.left_out_activity);

        }
    }
    /** 이전 단계로 이동 */
    public void endSelectedActivity(ActivityEnum selectedActivity, Context context) {
        // 해당 열거형의 이전 값 계산
        int previousIndex = (selectedActivity.ordinal() - 1 + ActivityEnum.values().length) % ActivityEnum.values().length;
        // Adding the length first keeps the left operand non-negative, since Java's % keeps the
        // sign of the dividend: AD_1 gives (0 - 1 + 7) % 7 = 6, which is AD_7.
        ActivityEnum previousActivityEnum = ActivityEnum.values()[previousIndex];
        context.startActivity(new Intent(context, previousActivityEnum.getActivityClass()));

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(
                    R.anim.left_in_activity, R.anim.right_out_activity);
        }

    }
    public ActivityEnum getEnum(Context context){
        String currentActivityName = context.getClass().getName();
        // 호출한 액티비티의 클래스 이름을 기반으로 열거형 값 분기 처리
        ActivityEnum selectedActivity=null;
        for (ActivityEnum activity : ActivityEnum.values()) {
            // The match is on the exact fully qualified class name, so a subclass of a step
            // activity does not match and gets the AD_1 fallback.
            if (activity.getActivityClass().getName().equals(currentActivityName)) {
                selectedActivity = activity;
                break;
            }
        }
        if(selectedActivity != null){
            return selectedActivity;
        }else{
            return ActivityEnum.AD_1;
        }

    }
}
