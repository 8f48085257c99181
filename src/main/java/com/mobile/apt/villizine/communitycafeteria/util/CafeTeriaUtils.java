/*
 * Holds shared cafeteria constants, namely a community type code, key names and order status
 * codes, plus a process-wide maximum item count.
 */
package com.mobile.apt.villizine.communitycafeteria.util;

public class CafeTeriaUtils {

    public static final String COMMUNITY_TYPE_CAFETERIA = "20";
    public static final String ORDER_ID = "order_id";
    public static final String MENU_ID = "menu_id";

    public class OrderStatus {
        public static final String ORDER = "0";      // 주문중
        public static final String PICK_UP = "1";    // 픽업대기중
        public static final String CANCEL = "9";     // 취소완료
    }

    /**
     * Stays -1 until setMaxItemCount is called, so a caller reading it earlier gets this sentinel.
     */
    private static int maxItemCount = -1;

    public static void setMaxItemCount(int maxCount) {
        maxItemCount = maxCount;
    }

    public static int getMaxItemCount() {
        return maxItemCount;
    }
}
