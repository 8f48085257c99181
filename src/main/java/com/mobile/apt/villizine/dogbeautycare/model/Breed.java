/*
 * Holds one breed row built from a list of strings supplied through Parsable: parse reads the id,
 * the name and an integer value by position into a fresh Breed, which BreedAdapter lists and
 * filters by name.
 */
package com.mobile.apt.villizine.dogbeautycare.model;

import com.mobile.apt.villizine.util.ServerDataManager.Parsable;

import java.util.List;

public class Breed implements Parsable {

    private String strBreed;
    private String strBreedId;
    private int nSpecial;

    @Override
    public <T extends Parsable> T parse(List<String> arrData) {
        Breed i = new Breed();

        i.setBreedId(arrData.get(0));
        i.setBreed(arrData.get(1));
        i.setSpecial(Integer.parseInt(arrData.get(2)));

        return (T)i;
    }

    @Override
    public int getMemberCount() {
        return 3;
    }

    @Override
    public boolean isValidObject() {
        return true;
    }

    public void setBreed(String strBreed) {
        this.strBreed = strBreed;
    }

    public void setBreedId(String strBreedId) {
        this.strBreedId = strBreedId;
    }

    public void setSpecial(int nSpecial) {
        this.nSpecial = nSpecial;
    }

    public String getBreed() {
        return strBreed;
    }

    public String getBreedId() {
        return strBreedId;
    }

    public int getSpecial() {
        return nSpecial;
    }
}
