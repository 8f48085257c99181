/*
 * Title and message pair built from a two-column server row. parse reads columns 0 and 1 into a
 * new instance, and getMemberCount reports 2 to match.
 */
package com.mobile.apt.villizine.coupon.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class VillizineCouponMessageInfo implements ServerDataManager.Parsable {

    protected String strTitle;
    protected String strMessage;

    public String getTitle() { return strTitle; }

    public void setTitle(String strTitle) { this.strTitle = strTitle; }

    public String getMessage() { return strMessage; }

    public void setMessage(String strMessage) { this.strMessage = strMessage; }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        VillizineCouponMessageInfo couponInfo = new VillizineCouponMessageInfo();

        couponInfo.setTitle(arrData.get(0));
        couponInfo.setMessage(arrData.get(1));

        // Unchecked cast: the requested type must be this class or a supertype, or the caller
        // fails when it uses the result.
        return (T) couponInfo;
    }

    @Override
    public int getMemberCount() {
        return 2;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }
}
