/*
 * Holds one menu row exactly as the server sent it. parse reads getMemberCount() fields by
 * position and passes them through the constructor, and the getters return them unchanged as
 * strings, with no conversion of price or status.
 */
package com.mobile.apt.villizine.communitycafeteria.data.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

/**
 * One cafeteria menu of a category, six positional fields from get_cafeteria_menu in the order of
 * the constructor: menu id, menu status ("0" on sale, "1" sold out), menu name, price, image path
 * (relative to IMG_ROOT) and description.
 */
public class Menu implements ServerDataManager.Parsable {

    protected String strMenuId;
    protected String strMenuStatus;
    protected String strMenuName;
    protected String strPrice;
    protected String strImage;
    protected String strDescription;

    /**
     * Leaves every field null. Such an instance can only serve as the object parse is called on.
     */
    public Menu() {
    }

    public Menu(String strMenuId, String strMenuStatus, String strMenuName, String strPrice, String strImage, String strDescription) {
        this.strMenuId = strMenuId;
        this.strMenuStatus = strMenuStatus;
        this.strMenuName = strMenuName;
        this.strPrice = strPrice;
        this.strImage = strImage;
        this.strDescription = strDescription;
    }

    @Override
    public int getMemberCount() {
        // Must equal the number of indices parse reads (0 to 5). A shorter list makes List.get
        // throw IndexOutOfBoundsException, and extra entries are ignored.
        return 6;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        // The argument order here must match the constructor's parameter order. Swapping two of
        // them would silently store values in the wrong fields.
        Menu ret = new Menu(arrData.get(0), arrData.get(1), arrData.get(2), arrData.get(3), arrData.get(4), arrData.get(5));
        return (T) ret;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    public String getMenuId() {
        return strMenuId;
    }

    public String getMenuStatus() {
        return strMenuStatus;
    }

    public String getMenuName() {
        return strMenuName;
    }

    public String getPrice() {
        return strPrice;
    }

    public String getImage() {
        return strImage;
    }

    public String getDescription() {
        return strDescription;
    }
}
