/*
 * Models one checklist item in a defect-repair application, carrying its section and item names,
 * which inputs it allows, its check state, an attached image and a comment. parse turns a
 * nine-column server row into a fresh item; it decides whether the image is local or comes from
 * the server, and it resets the edit state to STATE_NOTHING. setState can later move that state to
 * insert, delete or update. extractApplyInfo copies the fields needed to submit one item into an
 * ApplyInfo.
 */
package com.mobile.apt.villizine.defectrepair.model;

import android.util.Log;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class DefectRepairItemModel implements ServerDataManager.Parsable {

    /**
     * Edit-state codes kept in nState; parse always starts an item at STATE_NOTHING, and an item
     * built only with the constructor also reads 0, the same value.
     */
    public static final int STATE_NOTHING = 0;
    public static final int STATE_INSERT = 1;
    public static final int STATE_DELETE = 2;
    public static final int STATE_UPDATE = 3;

    /**
     * Where the image comes from: SOURCE_TYPE_LOCAL when the server sent no image URL,
     * SOURCE_TYPE_SERVER when it sent one.
     */
    public static final int SOURCE_TYPE_LOCAL = 0;
    public static final int SOURCE_TYPE_SERVER = 1;

    private String strSectionName;
    private String strItemName;
    private int nItemId;
    private boolean isEnableImage;
    private boolean isEnableComment;
    private int nApplyId;
    private boolean isChecked;
    private int nImageSourceType;
    private String strImageUrl;
    private String strComment;

    private int nState;

    // 앱내 사용변수
    private Boolean isEnable;

    public DefectRepairItemModel() {}

    public void setApplyId(int nApplyId) { this.nApplyId = nApplyId; }
    public void setItemId(int nItemId) { this.nItemId = nItemId; }
    public void setSectionName(String strSectionName) { this.strSectionName = strSectionName; }
    public void setItemName(String strItemName) { this.strItemName = strItemName; }
    public void setEnableImage(boolean enableImage) {
        isEnableImage = enableImage;
    }
    public void setEnableComment(boolean enableComment) { isEnableComment = enableComment; }
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
    public void setImageSourceType(int nImageSourceType) { this.nImageSourceType = nImageSourceType; }
    public void setImageUrl(String strImageUrl) { this.strImageUrl = strImageUrl; }
    public void setComment(String strComment) { this.strComment = strComment; }
    /**
     * isEnable is a boxed Boolean that stays null until it is set; parse never sets it, so
     * isEnable() returns null for parsed items, and unboxing that into a boolean throws
     * NullPointerException.
     */
    public void setEnable(Boolean enable) {
        isEnable = enable;
    }

    public void setState(int nState) { this.nState = nState; }

    public int getApplyId() { return nApplyId; }
    public int getItemId() { return nItemId; }
    public String getSectionName() { return strSectionName; }
    public String getItemName() { return strItemName; }
    public boolean isEnableImage() {
        return isEnableImage;
    }
    public boolean isEnableComment() { return isEnableComment; }
    public boolean isChecked() {
        return isChecked;
    }
    public int getImageSourceType() { return nImageSourceType; }
    public String getImageUrl() { return strImageUrl; }
    public String getComment() { return strComment; }
    public Boolean isEnable() {
        return isEnable;
    }

    public int getState() { return nState; }

    @Override
    public boolean isValidObject() {
        return true;
    }

    /**
     * Columns are 0 item id, 1 section name, 2 item name, 3 image allowed, 4 comment allowed, 5
     * apply id, 6 checked, 7 image URL and 8 comment. Flag columns are true only for the value 1,
     * so "0" or "2" give false, while non-numeric text throws NumberFormatException.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        DefectRepairItemModel itemModel = new DefectRepairItemModel();
        itemModel.setItemId(Integer.parseInt(arrData.get(0)));
        itemModel.setSectionName(arrData.get(1));
        itemModel.setItemName(arrData.get(2));
        itemModel.setEnableImage(Integer.parseInt(arrData.get(3)) == 1);
        itemModel.setEnableComment(Integer.parseInt(arrData.get(4)) == 1);
        itemModel.setApplyId(Integer.parseInt(arrData.get(5)));
        itemModel.setChecked(Integer.parseInt(arrData.get(6)) == 1);
        itemModel.setImageUrl(arrData.get(7));
        // Example: an empty URL column marks the image SOURCE_TYPE_LOCAL, while any non-empty
        // text, such as a server path, marks it SOURCE_TYPE_SERVER.
        if (itemModel.getImageUrl() == null || itemModel.getImageUrl().contentEquals("")) {
            itemModel.setImageSourceType(SOURCE_TYPE_LOCAL);
        }
        else {
            itemModel.setImageSourceType(SOURCE_TYPE_SERVER);
        }
        itemModel.setComment(arrData.get(8));

        itemModel.setState(STATE_NOTHING);

        Log.d("TAG_ID", "APPLY_ID: " + itemModel.getApplyId());

        return (T) itemModel;
    }

    @Override
    public int getMemberCount() {
        return 9;
    }

    /**
     * Copies only the item id, image URL and comment from this item and adds the caller's user id
     * and info id. Apply id, checked state and names are not carried over, and reassigning this
     * item's fields later does not change the returned object.
     */
    public ApplyInfo extractApplyInfo(String strUserId, int nInfoId) {
        ApplyInfo applyInfo = new ApplyInfo();
        applyInfo.strUserId = strUserId;
        applyInfo.nInfoId = nInfoId;
        applyInfo.nItemId = nItemId;
        applyInfo.strImageUrl = strImageUrl;
        applyInfo.strComment = strComment;

        return applyInfo;
    }

    /**
     * Fields have package access and only getters, so code outside this package can only read
     * them; extractApplyInfo fills them.
     */
    public static class ApplyInfo {
        String strUserId;
        int nInfoId;
        int nItemId;
        String strImageUrl;
        String strComment;

        public ApplyInfo() { }

        public String getUserId() { return strUserId; }
        public int getInfoId() { return nInfoId; }
        public int getItemId() { return nItemId; }
        public String getImageUrl() { return strImageUrl; }
        public String getComment() { return strComment; }
    }
}
