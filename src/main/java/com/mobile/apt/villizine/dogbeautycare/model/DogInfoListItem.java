/*
 * Holds the reduced dog record used for list rows, parsed from seven positional strings and
 * displayed by DogInfoListItemAdapter. Unlike DogInfo it carries no owner, gender or note, and its
 * isValidObject always returns true.
 */
package com.mobile.apt.villizine.dogbeautycare.model;

import com.mobile.apt.villizine.util.ServerDataManager.Parsable;

import java.util.List;

public class DogInfoListItem implements Parsable {

    private String strId;
    private String strName;
    private String strBreed;
    private double dWeight;
    private String strBirthDay;
    private String strImg;
    private String strBreedId;

    @Override
    public <T extends Parsable> T parse(List<String> arrData) {
        DogInfoListItem i = new DogInfoListItem();

        i.setId(arrData.get(0));
        i.setName(arrData.get(1));
        i.setBreedId(arrData.get(2));
        i.setBreed(arrData.get(3));
        i.setWeight(Double.parseDouble(arrData.get(4)));
        i.setBirthDay(arrData.get(5));
        i.setImg(arrData.get(6));

        return (T)i;
    }

    public void setId(String strId) {
        this.strId = strId;
    }

    public void setName(String strName) {
        this.strName = strName;
    }

    public void setBreedId(String strBreedId) {
        this.strBreedId = strBreedId;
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

    @Override
    public int getMemberCount() {
        return 7;
    }

    @Override
    public boolean isValidObject() {
        return true;
    }
}
