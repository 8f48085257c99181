/*
 * Carries a full dog record parsed from ten positional strings, with isValid as a field-by-field
 * completeness check. The column order starts with the owner's user id and then the dog id, so it
 * does not follow the field declaration order. isValidObject, required by Parsable, returns true
 * unconditionally and is separate from isValid.
 */
package com.mobile.apt.villizine.dogbeautycare.model;

import com.mobile.apt.villizine.util.ServerDataManager.Parsable;

import java.util.List;

public class DogInfo implements Parsable {

    private String strId;
    private String strName;
    private String strBreed;
    private double dWeight;
    private int nGender;
    private String strBirthDay;
    private String strImg;
    private String strUserId;
    private String strBreedId;
    private String strNote;

    @Override
    public <T extends Parsable> T parse(List<String> arrData) {
        DogInfo i = new DogInfo();
        i.setUserId(arrData.get(0));
        i.setId(arrData.get(1));
        i.setName(arrData.get(2));
        i.setBreedId(arrData.get(3));
        i.setBreed(arrData.get(4));
        i.setWeight(Double.parseDouble(arrData.get(5)));
        i.setGender(Integer.parseInt(arrData.get(6)));
        i.setBirthDay(arrData.get(7));
        i.setImg(arrData.get(8));
        i.setNote(arrData.get(9));

        return (T)i;
    }

    public void setId(String strId) {
        this.strId = strId;
    }

    public void setName(String strName) {
        this.strName = strName;
    }

    public void setBreed(String strBreed) {
        this.strBreed = strBreed;
    }

    public void setWeight(double dWeight) {
        this.dWeight = dWeight;
    }

    public void setBirthDay(String strBirthDay) {
        this.strBirthDay = strBirthDay;
    }

    public void setImg(String strImg) {
        this.strImg = strImg;
    }

    public void setUserId(String strUserId) {
        this.strUserId = strUserId;
    }

    public void setBreedId(String strBreedId) {
        this.strBreedId = strBreedId;
    }

    public void setGender(int nGender) {
        this.nGender = nGender;
    }

    public void setNote(String strNote) {
        this.strNote = strNote;
    }

    public String getId() {
        return strId;
    }

    public String getName() {
        return strName;
    }

    public String getBreed() {
        return strBreed;
    }

    public double getWeight() {
        return dWeight;
    }

    public String getBirthDay() {
        return strBirthDay;
    }

    public String getImg() {
        return strImg;
    }

    public String getUserId() {
        return strUserId;
    }

    public String getBreedId() {
        return strBreedId;
    }

    public int getGender() {
        return nGender;
    }

    public String getNote() {
        return strNote;
    }

    /**
     * Returns false at the first failing rule: name, breed, breed id, birthday and user id must be
     * non-null and non-empty, weight must be positive and gender must be 0 or 1; id, image and
     * note are not checked.
     */
    public boolean isValid() {
        if (getName() == null || getName().contentEquals(""))   return  false;
        if (getBreed() == null || getBreed().contentEquals("")) return  false;
        if (getBreedId() == null || getBreedId().contentEquals(""))     return  false;
        // Written as a negated comparison so NaN also fails, since NaN > 0 is false; a weight of
        // 0.0 or -1.5 fails as well.
        if (!(getWeight() > 0))   return  false;
        if (getBirthDay() == null || getBirthDay().contentEquals(""))   return  false;
        if (getUserId() == null || getUserId().contentEquals(""))   return  false;
        if (getGender() != 0 && getGender() != 1) return false;

        return true;
    }

    @Override
    public int getMemberCount() {
        return 10;
    }

    @Override
    public boolean isValidObject() {
        return true;
    }

}
