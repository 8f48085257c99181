/*
 * Holds one pet's profile and health record as mutable fields: identity and owner, name, image,
 * birthday, age, breed, gender and description, a neutralized flag, and paired flag-and-memo
 * entries for allergy, past disease, current disease and vaccination, plus a hospital and a
 * free-text health note. Values enter either through the all-fields constructor or through the
 * no-argument constructor followed by setters, and are read back through matching getters. No
 * method here checks or converts any value, so whatever a caller stores is returned unchanged.
 */
package com.mobile.apt.villizine.pefam.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class Pet implements ServerDataManager.Parsable {

    /**
     * Protected rather than private, so code in the same package or in any subclass can read and
     * write these fields directly, bypassing the setters.
     */
    protected String strPetId;
    protected String strOwnerUid;
    protected String strName;
    protected String strImgUrl;
    protected String strBirthDay;
    /**
     * Age is kept as text apart from the birthday and is not derived from it; the constructor does
     * not take it, so only setAge fills it and it stays null otherwise.
     */
    protected String strAge;
    protected String strBreed;
    /**
     * Gender is an int code whose meaning this class does not define, and no range is checked on
     * it.
     */
    protected int nGender;
    protected String strDescription;
    protected boolean bIsNeutralized;
    protected boolean bAllergyOrNot;
    protected String strAllergyMemo;
    protected boolean bPastDiseaseOrNot;
    protected String strPastDiseaseMemo;
    protected boolean bCurrentDiseaseOrNot;
    protected String strCurrentDiseaseMemo;
    protected boolean bIsVaccinated;
    protected String strVaccinationMemo;
    protected String strHospital;
    protected String strHealthSpecifics;

    /**
     * Parameter order differs from the field order because age is skipped, so breed follows
     * birthday directly. Callers passing positional arguments must match this list exactly, since
     * a swap among the many adjacent String and boolean parameters still compiles.
     */
    public Pet(String strPetId,
               String strOwnerUid,
               String strName,
               String strImgUrl,
               String strBirthDay,
               String strBreed,
               int nGender,
               String strDescription,
               boolean bIsNeutralized,
               boolean bAllergyOrNot,
               String strAllergyMemo,
               boolean bPastDiseaseOrNot,
               String strPastDiseaseMemo,
               boolean bCurrentDiseaseOrNot,
               String strCurrentDiseaseMemo,
               boolean bIsVaccinated,
               String strVaccinationMemo,
               String strHospital,
               String strHospitalSpecifics) {
        this.strPetId = strPetId;
        this.strOwnerUid = strOwnerUid;
        this.strName = strName;
        this.strImgUrl = strImgUrl;
        this.strBirthDay = strBirthDay;
        this.strBreed = strBreed;
        this.nGender = nGender;
        this.strDescription = strDescription;
        this.bIsNeutralized = bIsNeutralized;
        this.bAllergyOrNot = bAllergyOrNot;
        this.strAllergyMemo = strAllergyMemo;
        this.bPastDiseaseOrNot = bPastDiseaseOrNot;
        this.strPastDiseaseMemo = strPastDiseaseMemo;
        this.bCurrentDiseaseOrNot = bCurrentDiseaseOrNot;
        this.strCurrentDiseaseMemo = strCurrentDiseaseMemo;
        this.bIsVaccinated = bIsVaccinated;
        this.strVaccinationMemo = strVaccinationMemo;
        this.strHospital = strHospital;
        // The last parameter is named for hospital specifics but is stored as the health-specifics
        // note that getHealthSpecifics returns.
        this.strHealthSpecifics = strHospitalSpecifics;
    }

    /**
     * Leaves every reference field null, every flag false and the gender 0 until setters run.
     */
    public Pet() {
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    @Override
    public int getMemberCount() {
        return 0;
    }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {
        return null;
    }

    public void setPetId(String strPetId) {
        this.strPetId = strPetId;
    }

    public void setOwnerUid(String strOwnerUid) {
        this.strOwnerUid = strOwnerUid;
    }

    public void setName(String strName) {
        this.strName = strName;
    }

    public void setImgUrl(String strImgUrl) {
        this.strImgUrl = strImgUrl;
    }

    public void setBirthDay(String strBirthDay) {
        this.strBirthDay = strBirthDay;
    }

    public void setAge(String strAge) {
        this.strAge = strAge;
    }

    public void setBreed(String strBreed) {
        this.strBreed = strBreed;
    }

    public void setGender(int nGender) {
        this.nGender = nGender;
    }

    public void setDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    /**
     * Setter overload of isNeutralized(): the boolean argument is what tells it apart from the
     * getter of the same name, so a call with one argument writes the flag and a call with none
     * reads it.
     */
    public void isNeutralized(boolean bIsNeutralized) {
        this.bIsNeutralized = bIsNeutralized;
    }

    public void setAllergyOrNot(boolean bAllergyOrNot) {
        this.bAllergyOrNot = bAllergyOrNot;
    }

    public void setAllergyMemo(String strAllergyMemo) {
        this.strAllergyMemo = strAllergyMemo;
    }

    public void setPastDiseaseOrNot(boolean bPastDiseaseOrNot) {
        this.bPastDiseaseOrNot = bPastDiseaseOrNot;
    }

    public void setPastDiseaseMemo(String strPastDiseaseMemo) {
        this.strPastDiseaseMemo = strPastDiseaseMemo;
    }

    public void setCurrentDiseaseOrNot(boolean bCurrentDiseaseOrNot) {
        this.bCurrentDiseaseOrNot = bCurrentDiseaseOrNot;
    }

    public void setCurrentDiseaseMemo(String strCurrentDiseaseMemo) {
        this.strCurrentDiseaseMemo = strCurrentDiseaseMemo;
    }

    /**
     * Same overload pattern as isNeutralized(boolean): one argument writes the vaccination flag,
     * none reads it.
     */
    public void isVaccinated(boolean bIsVaccinated) {
        this.bIsVaccinated = bIsVaccinated;
    }

    public void setVaccinationMemo(String strVaccinationMemo) {
        this.strVaccinationMemo = strVaccinationMemo;
    }

    public void setHospital(String strHospital) {
        this.strHospital = strHospital;
    }

    public void setHealthSpecifics(String strHealthSpecifics) {
        this.strHealthSpecifics = strHealthSpecifics;
    }

    public String getPetId() {
        return strPetId;
    }

    public String getOwnerUid() {
        return strOwnerUid;
    }

    public String getName() {
        return strName;
    }

    public String getImgUrl() {
        return strImgUrl;
    }

    public String getBirthDay() {
        return strBirthDay;
    }

    public String getAge() {
        return strAge;
    }

    public String getBreed() {
        return strBreed;
    }

    public int getGender() {
        return nGender;
    }

    public String getDescription() {
        return strDescription;
    }

    public boolean isNeutralized() {
        return bIsNeutralized;
    }

    /**
     * Returns only the allergy flag; the memo is stored separately, and setting the flag to false
     * does not clear it, so callers decide whether to show the memo.
     */
    public boolean isAllergyOrNot() {
        return bAllergyOrNot;
    }

    public String getAllergyMemo() {
        return strAllergyMemo;
    }

    public boolean isPastDiseaseOrNot() {
        return bPastDiseaseOrNot;
    }

    public String getPastDiseaseMemo() {
        return strPastDiseaseMemo;
    }

    public boolean isCurrentDiseaseOrNot() {
        return bCurrentDiseaseOrNot;
    }

    public String getCurrentDiseaseMemo() {
        return strCurrentDiseaseMemo;
    }

    public boolean isVaccinated() {
        return bIsVaccinated;
    }

    public String getVaccinationMemo() {
        return strVaccinationMemo;
    }

    public String getHospital() {
        return strHospital;
    }

    public String getHealthSpecifics() {
        return strHealthSpecifics;
    }
}
