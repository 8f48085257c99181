/*
 * Describes one care item parsed from six positional strings and shown by CareItemAdapter.
 * Equality and hashing use the id alone, so the adapter's selection list can find and remove an
 * item by id even when it is a different instance with the same id.
 */
package com.mobile.apt.villizine.dogbeautycare.model;

import com.mobile.apt.villizine.util.ServerDataManager.Parsable;

import java.util.List;
import java.util.Objects;

public class CareItem implements Parsable {

    private String strId;
    private String strImg;
    private String strName;
    private int nType;
    private String strComment;
    private int nPrice;

    @Override
    public <T extends Parsable> T parse(List<String> arrData) {
        CareItem i = new CareItem();

        i.setId(arrData.get(0));
        i.setName(arrData.get(1));
        i.setPrice(Integer.parseInt(arrData.get(2)));
        i.setType(Integer.parseInt(arrData.get(3)));
        i.setComment(arrData.get(4));
        i.setImg(arrData.get(5));

        return (T)i;
    }

    public void setId(String strId) {
        this.strId = strId;
    }

    public void setImg(String strImg) {
        this.strImg = strImg;
    }

    public void setName(String strName) {
        this.strName = strName;
    }

    public void setType(int nType) {
        this.nType = nType;
    }

    public void setComment(String strComment) {
        this.strComment = strComment;
    }

    public void setPrice(int nPrice) {
        this.nPrice = nPrice;
    }

    public String getId() {
        return strId;
    }

    public String getImg() {
        return strImg;
    }

    public String getName() {
        return strName;
    }

    public String getComment() {
        return strComment;
    }

    public int getPrice() {
        return nPrice;
    }

    public int getType() {
        return nType;
    }

    @Override
    public int getMemberCount() {
        return 6;
    }

    @Override
    public boolean isValidObject() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CareItem careItem = (CareItem) o;
        return strId.equals(careItem.strId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(strId);
    }

    @Override
    public String toString() {
        return strName;
    }
}
