/*
 * Lightweight pet summary for on-screen picking, holding an id, name, image URL, creation date and
 * a selection flag. parse builds a fresh instance from a four-item server row and leaves the
 * receiver untouched, so any instance can act as the factory.
 */
package com.mobile.apt.villizine.pefam.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class PetPreview implements ServerDataManager.Parsable {
    /**
     * Selection is local UI state and is never read from the row; parse always starts it at false.
     */
    private boolean isSelected;
    private String strPetUid;
    private String strPetName;
    private String strImgUrl;
    private String strCreatedDate;

    public String getPetUid() {
        return strPetUid;
    }

    public String getPetName() {
        return strPetName;
    }

    public String getImgUrl() {
        return strImgUrl;
    }

    public String getCreatedDate() {
        return strCreatedDate;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "PetPreview{" +
                "strPetUid='" + strPetUid + '\'' +
                ", strPetName='" + strPetName + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }

    /**
     * Reads indices 0 to 3 as id, name, image URL and created date. A null list yields an instance
     * whose strings are all null, a shorter list throws IndexOutOfBoundsException, and the
     * unchecked cast means T must be PetPreview.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        PetPreview petPreview = new PetPreview();
        if (arrData == null) {
            return (T) petPreview;
        }

        petPreview.strPetUid = arrData.get(0);
        petPreview.strPetName = arrData.get(1);
        petPreview.strImgUrl = arrData.get(2);
        petPreview.strCreatedDate = arrData.get(3);
        petPreview.isSelected = false;

        return (T) petPreview;
    }

    @Override
    public int getMemberCount() {
        return 4;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }
}
