/*
 * Describes one purchasable service with its group, parent service id and price, all kept as
 * strings. It is filled from server rows through parse and can be duplicated with the copy
 * constructor.
 */
package com.mobile.apt.villizine.carwash_renewal.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class ServiceInfo implements ServerDataManager.Parsable {
    /**
     * Fields are package-private, so classes in this package can read and write them directly, not
     * only through the getters.
     */
    String strServiceId;
    String strGroupId;
    String strGroupName;
    String strParentServiceId;
    String strServiceName;
    String strServicePrice;
    public String getServiceId() {
        return strServiceId;
    }
    public String getGroupId() {
        return strGroupId;
    }
    public String getGroupName() {
        return strGroupName;
    }
    public String getServiceName() {
        return strServiceName;
    }
    public String getServicePrice() {
        return strServicePrice;
    }
    public String getParentServiceId() { return strParentServiceId; }
    public ServiceInfo() {}
    /**
     * Copies all six fields into a separate instance; since Strings are immutable, the copy shares
     * no mutable state with item.
     */
    public ServiceInfo(ServiceInfo item) {
        strServiceId = item.strServiceId;
        strGroupId = item.strGroupId;
        strGroupName = item.strGroupName;
        strServiceName = item.strServiceName;
        strServicePrice = item.strServicePrice;
        strParentServiceId = item.strParentServiceId;
    }
    /**
     * Reads by position with the parent service id last at index 5, although it is declared before
     * the name; reordering either side breaks the mapping. Returns a new instance and leaves the
     * receiver unchanged.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        ServiceInfo item = new ServiceInfo();
        item.strServiceId = arrData.get(0);
        item.strGroupId = arrData.get(1);
        item.strGroupName = arrData.get(2);
        item.strServiceName = arrData.get(3);
        item.strServicePrice = arrData.get(4);
        item.strParentServiceId = arrData.get(5);

        return (T) item;
    }

    /**
     * Six, the number of positions parse reads.
     */
    @Override
    public int getMemberCount() {
        return 6;
    }

    @Override
    public boolean isValidObject() {
        return true;
    }
}
