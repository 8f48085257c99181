/*
 * Builds one order from a server row of four fields read by position. The id, status, date and
 * price are kept as raw strings, so any splitting, status mapping or date formatting happens in
 * callers.
 */
package com.mobile.apt.villizine.communitycafeteria.data.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

/**
 * One cafeteria order of the user, four positional fields from get_order_list: order id
 * ("a_b_orderNo"), status ("0" awaiting pickup, "1" picked up, "9" cancelled), date
 * (yyyyMMddHHmmss) and total price.
 */
public class Order implements ServerDataManager.Parsable {

    protected String strOrderId;
    protected String strStatus;
    protected String strDate;
    protected String strPrice;

    @Override
    public int getMemberCount() {
        // Must equal the four indices parse reads. A shorter row makes List.get throw
        // IndexOutOfBoundsException.
        return 4;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        // parse fills a new object and leaves the receiver unchanged, so one empty Order can parse
        // many rows.
        Order ret = new Order();

        ret.strOrderId = arrData.get(0);
        ret.strStatus = arrData.get(1);
        ret.strDate = arrData.get(2);
        ret.strPrice = arrData.get(3);

        return (T) ret;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    public String getOrderId() {
        return strOrderId;
    }

    public String getStatus() {
        return strStatus;
    }

    public String getDate() {
        return strDate;
    }

    public String getPrice() {
        return strPrice;
    }
}
