/*
 * Holds one cat profile and builds new ones from a server row of strings. A fresh instance gets
 * defaults from init, and parse fills a new instance by fixed positions. isEssentialVarSet checks
 * the fields a profile needs before it counts as complete. getMemberCount reports how many
 * positions parse reads, and isValidObject accepts every object.
 */
package com.mobile.apt.villizine.pefam.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class Cat implements ServerDataManager.Parsable {
    private String strPetId;
    private String strOwnerUid;
    private String strName;
    private int nGender;
    private String strDescription;
    private String strBreed;
    private int nNeutralized;
    private int nVaccination;
    private String strBirthDay;
    private String strAge;
    private String strImgUrl;
    private int nAttack;
    private int nPersonality;
    private int nTaste;
    private int nSelfCatering;
    private int nDisease;
    private int nDrug;
    private double dWeight;
    private String strFeed;
    private String strVaccinationDate;
    private int nBCS;

    /**
     * Runs init, so even an unparsed cat starts with defaults for gender, weight, age, breed and
     * description rather than Java's zero and null values.
     */
    public Cat() {
        init();
    }

    public void setPetId(String strPetId) { this.strPetId = strPetId; }
    public void setOwnerUid(String strOwnerUid) { this.strOwnerUid = strOwnerUid; }
    public void setName(String strName) { this.strName = strName; }
    public void setGender(int nGender) { this.nGender = nGender; }
    public void setDescription(String strDescription) { this.strDescription = strDescription; }
    public void setBreed(String strBreed) { this.strBreed = strBreed; }
    public void setNeutralized(int nNeutralized) { this.nNeutralized = nNeutralized; }
    public void setVaccination(int nVaccination) { this.nVaccination = nVaccination; }
    public void setBirthDay(String strBirthDay) { this.strBirthDay = strBirthDay; }
    public void setAge(String strAge) { this.strAge = strAge; }
    public void setImgUrl(String strImgUrl) { this.strImgUrl = strImgUrl; }
    public void setAttack(int nAttack) { this.nAttack = nAttack; }
    public void setPersonality(int nPersonality) { this.nPersonality = nPersonality; }
    public void setTaste(int nTaste) { this.nTaste = nTaste; }
    public void setSelfCatering(int nSelfCatering) { this.nSelfCatering = nSelfCatering; }
    public void setDisease(int nDisease) { this.nDisease = nDisease; }
    public void setDrug(int nDrug) { this.nDrug = nDrug; }
    public void setWeight(double dWeight) { this.dWeight = dWeight; }
    public void setBCS(int nBCS) { this.nBCS = nBCS; }
    public void setFeed(String strFeed) { this.strFeed = strFeed; }
    public void setVaccinationDate(String strVaccinationDate) { this.strVaccinationDate = strVaccinationDate; }

    public String getPetId() { return this.strPetId; }
    public String getOwnerUid() { return this.strOwnerUid; }
    public String getName() { return this.strName; }
    public int getGender() { return this.nGender; }
    public String getDescription() { return this.strDescription; }
    public String getBreed() { return this.strBreed; }
    public int getNeutralized() { return this.nNeutralized; }
    public int getVaccination() { return this.nVaccination; }
    public String getBirthDay() { return this.strBirthDay; }
    public String getAge() { return strAge; }
    public String getImgUrl() { return this.strImgUrl; }
    public int getAttack() { return this.nAttack; }
    public int getPersonality() { return this.nPersonality; }
    public int getTaste() { return this.nTaste; }
    public int getSelfCatering() { return this.nSelfCatering; }
    public int getDisease() { return this.nDisease; }
    public int getDrug() { return this.nDrug; }
    public double getWeight() { return this.dWeight; }
    public String getFeed() { return this.strFeed; }
    public String getVaccinationDate() { return this.strVaccinationDate; }

    /**
     * Defaults are gender 0, weight 1.0, age and breed empty, and description a single space.
     * Because breed is empty, a cat built only from these defaults fails isEssentialVarSet until a
     * breed is set, while the weight of 1.0 already passes the weight check.
     */
    public void init() {
        setGender(0);
        setWeight(1.0);
        setAge("");
        setBreed("");
        setDescription(" ");
    }
    /**
     * Returns false when any of name, birthday, image URL or breed is null or empty, or weight is
     * zero or negative. Example: name, birthday and image set, breed "" and weight 1.0 gives
     * false; setting a non-empty breed makes it true. Description, age and the numeric codes are
     * not checked.
     */
    public boolean isEssentialVarSet(){
        if(getName() == null || getName().contentEquals("") || getBirthDay() == null || getBirthDay().contentEquals("") || getImgUrl() == null || getImgUrl().contentEquals("") || getBreed() == null || getBreed().contentEquals("") || getWeight() <= 0){
            return false;
        } else {
            return true;
        }
    }

    /**
     * Ignores this object's own fields and returns a new Cat read from positions 0 to 15, matching
     * getMemberCount. Positions 6, 9 and 10 to 15 go through Integer.parseInt and 7 through
     * Double.parseDouble, so a non-numeric value there throws NumberFormatException, and a row
     * shorter than 16 items throws IndexOutOfBoundsException.
     */
    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        // The new Cat runs init first, and no position maps to owner UID, neutralized, feed,
        // vaccination date or BCS, so those keep their null or 0 values.
        Cat cat = new Cat();

        cat.setPetId(arrData.get(0));
        cat.setName(arrData.get(1));
        cat.setImgUrl(arrData.get(2));
        cat.setBirthDay(arrData.get(3));
        cat.setAge(arrData.get(4));
        cat.setBreed(arrData.get(5));
        cat.setGender(Integer.parseInt(arrData.get(6)));
        cat.setWeight(Double.parseDouble(arrData.get(7)));
        cat.setDescription(arrData.get(8));
        cat.setVaccination(Integer.parseInt(arrData.get(9)));

        cat.setAttack(Integer.parseInt(arrData.get(10)));
        cat.setPersonality(Integer.parseInt(arrData.get(11)));
        cat.setTaste(Integer.parseInt(arrData.get(12)));
        cat.setSelfCatering(Integer.parseInt(arrData.get(13)));
        cat.setDisease(Integer.parseInt(arrData.get(14)));
        cat.setDrug(Integer.parseInt(arrData.get(15)));

        // Unchecked cast: the caller's expected type must accept a Cat, or the mismatch surfaces
        // as ClassCastException where the result is assigned.
        return (T) cat;
    }

    @Override
    public String toString() {
        return "Cat {" +
                " strPetId='" + strPetId + '\'' +
                ", strOwnerUid='" + strOwnerUid + '\'' +
                ", strName='" + strName + '\'' +
                ", nGender=" + nGender +
                ", strDescription='" + strDescription + '\'' +
                ", strBreed='" + strBreed + '\'' +
                ", nNeutralized=" + nNeutralized +
                ", nVaccination=" + nVaccination +
                ", strBirthDay='" + strBirthDay + '\'' +
                ", strAge='" + strAge + '\'' +
                ", strImgUrl='" + strImgUrl + '\'' +
                ", nAttack=" + nAttack +
                ", nPersonality=" + nPersonality +
                ", nTaste=" + nTaste +
                ", nSelfCatering=" + nSelfCatering +
                ", nDisease=" + nDisease +
                ", nDrug=" + nDrug +
                ", dWeight=" + dWeight +
                '}';
    }

    @Override
    public int getMemberCount() {
        // Equals the number of positions parse reads, 0 through 15.
        return 16;
    }
    @Override
    public boolean isValidObject() {
        return true;
    }
}
