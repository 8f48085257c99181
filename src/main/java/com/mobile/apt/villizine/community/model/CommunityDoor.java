package com.mobile.apt.villizine.community.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

/**
 * One community door of the apartment, two positional fields from get_apt_door_list: the door
 * name (sent back as Title) and the community type.
 */
public class CommunityDoor implements ServerDataManager.Parsable {

    protected String strName;
    protected String strCommunityType;

    @Override
    public int getMemberCount() {
        return 2;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        CommunityDoor ret = new CommunityDoor();

        ret.setName(arrData.get(0));
        ret.setCommunityType(arrData.get(1));

        return (T) ret;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    public String getName() {
        return strName;
    }

    public void setName(String strName) {
        this.strName = strName;
    }

    public String getCommunityType() {
        return strCommunityType;
    }

    public void setCommunityType(String strCommunityType) {
        this.strCommunityType = strCommunityType;
    }
}
