/*
 * Models a dog profile: on top of the shared Pet fields it keeps a size code, one flag per dog
 * vaccine, and behaviour flags, each paired with a free-text memo. A Dog is built in one of two
 * ways. The full constructor hands the shared values to Pet and sets the dog-specific ones. The
 * no-argument constructor calls init, which resets fields to false, empty text and zero. parse
 * turns a server row of strings into a new Dog by fixed position, converting numbers with
 * Integer.valueOf and flags by comparing them with "0". Boolean fields are written through
 * isX(boolean) overloads and read back through the matching isX() with no argument.
 */
package com.mobile.apt.villizine.pefam.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

/**
 * Implementing ServerDataManager.Parsable lets a Dog act as a prototype whose parse builds new Dog
 * objects; parse never reads the fields of the instance it is called on.
 */
public class Dog extends Pet implements ServerDataManager.Parsable {
    /**
     * Size code as an int; init sets it to 0, and parse fills it from row position 7 with
     * Integer.valueOf, so a non-numeric entry there throws NumberFormatException.
     */
    private int nSize;
    private boolean bIsHelminthVaccinated; //기생충 예방 접종
    /**
     * Like every memo string here, init sets this to empty text but parse never fills it, so a
     * parsed Dog keeps it empty.
     */
    private String strHelminthVaccinationMemo;
    private boolean bIsRABIESVaccinated; //광견 예방 접종
    private boolean bIsDHIPVaccinated; //DHIP, 종합백신
    private boolean bIsCORONAVaccinated; //CORONA 예방 접종 --> 코로나 장염 
    private boolean bIsKENNELCOUGHVaccinated;//켄넬코프 예방 접종 (급성 기관지염) 
    private boolean bIsHeartWormVaccinated; // 심장사상충 예방 접종
    private boolean bIsExternalParasiteVaccinated; //외부기생충 예방 접종
    private boolean bIsBMT; // BMT
    private boolean bIsBitingOtherPerson; // 사람 물었는지
    private String strBitingOtherPersonMemo;
    private boolean bIsBitingOtherDog; // 개물었는지
    private String strBitingOtherDogMemo;
    private boolean bIsBadlyBarking; //심히 짖음
    private String strBadlyBarkingMemo;
    private boolean bHateBodyPartOrNot; // 특정 신체부위를 싫어하는지
    private String strHateBodyPartMemo;
    private boolean bSeparationAnxiety; // 분리불안 여부 
    private String strSeparationAnxietyMemo;


    /**
     * Calling init means a Dog made here, including each one parse creates, starts with false
     * flags, empty memo strings, and size and gender 0 instead of Java's null defaults for the
     * String fields.
     */
    public Dog() { //빈 생성자
        init();
    }

    /**
     * Passes the first 19 arguments, in order, to Pet and stores the remaining 20 in the dog
     * fields; init is not called here, so a null passed in stays null rather than becoming empty
     * text.
     */
    public Dog (String strPetUid, String strOwnerUid, String strName, String strImgUrl, String strBirthDay, String strBreed, int nGender, String strDescription, boolean bIsNeutralized, boolean bAllergyOrNot, String strAllergyMemo, boolean bPastDiseaseOrNot, String strPastDiseaseMemo, boolean bCurrentDiseaseOrNot, String strCurrentDiseaseMemo, boolean bIsVaccinated, String strVaccinationMemo, String strHospital, String strHealthSpecifics, int nSize, boolean bIsHelminthVaccinated, String strHelminthVaccinationMemo, boolean bIsRABIESVaccinated, boolean bIsDHIPVaccinated, boolean bIsCORONAVaccinated, boolean bIsKENNELCOUGHVaccinated, boolean bIsHeartWormVaccinated, boolean bIsExternalParasiteVaccinated, boolean bIsBMT, boolean bIsBitingOtherPerson, String strBitingOtherPersonMemo, boolean bIsBitingOtherDog, String strBitingOtherDogMemo, boolean bIsBadlyBarking, String strBadlyBarkingMemo, boolean bHateBodyPartOrNot, String strHateBodyPartMemo, boolean bSeparationAnxiety, String strSeparationAnxietyMemo) {
        super(strPetUid, strOwnerUid, strName, strImgUrl, strBirthDay, strBreed, nGender, strDescription, bIsNeutralized, bAllergyOrNot, strAllergyMemo, bPastDiseaseOrNot, strPastDiseaseMemo, bCurrentDiseaseOrNot, strCurrentDiseaseMemo, bIsVaccinated, strVaccinationMemo, strHospital, strHealthSpecifics);
        this.nSize = nSize;
        this.bIsHelminthVaccinated = bIsHelminthVaccinated;
        this.strHelminthVaccinationMemo = strHelminthVaccinationMemo;
        this.bIsRABIESVaccinated = bIsRABIESVaccinated;
        this.bIsDHIPVaccinated = bIsDHIPVaccinated;
        this.bIsCORONAVaccinated = bIsCORONAVaccinated;
        this.bIsKENNELCOUGHVaccinated = bIsKENNELCOUGHVaccinated;
        this.bIsHeartWormVaccinated = bIsHeartWormVaccinated;
        this.bIsExternalParasiteVaccinated = bIsExternalParasiteVaccinated;
        this.bIsBMT = bIsBMT;
        this.bIsBitingOtherPerson = bIsBitingOtherPerson;
        this.strBitingOtherPersonMemo = strBitingOtherPersonMemo;
        this.bIsBitingOtherDog = bIsBitingOtherDog;
        this.strBitingOtherDogMemo = strBitingOtherDogMemo;
        this.bIsBadlyBarking = bIsBadlyBarking;
        this.strBadlyBarkingMemo = strBadlyBarkingMemo;
        this.bHateBodyPartOrNot = bHateBodyPartOrNot;
        this.strHateBodyPartMemo = strHateBodyPartMemo;
        this.bSeparationAnxiety = bSeparationAnxiety;
        this.strSeparationAnxietyMemo = strSeparationAnxietyMemo;
    }

    public void setSize(int size) {
        this.nSize = size;
    }

    /**
     * Despite the is prefix this overload writes the flag; the no-argument isHelminthVaccinated()
     * further down reads it, and the other isX(boolean) methods follow the same pattern.
     */
    public void isHelminthVaccinated(boolean helminthVaccinated) {
        this.bIsHelminthVaccinated = helminthVaccinated;
    }

    public void setHelminthVaccinationMemo(String helminthVaccinationMemo) {
        this.strHelminthVaccinationMemo = helminthVaccinationMemo;
    }

    public void isRABIESVaccinated(boolean rabies) {
        this.bIsRABIESVaccinated = rabies;
    }

    public void isDHIPVaccinated(boolean bDHIPVaccinated) {
        this.bIsDHIPVaccinated = bDHIPVaccinated;
    }

    public void isCORONAVaccinated(boolean bCORONAVaccinated) {
        this.bIsCORONAVaccinated = bCORONAVaccinated;
    }

    public void isKENNELCOUGHVaccinated(boolean bKENNELCOUGHVaccinated) {
        this.bIsKENNELCOUGHVaccinated = bKENNELCOUGHVaccinated;
    }


    public void isHeartWormVaccinated(boolean bHeartWormVaccinated) {
        this.bIsHeartWormVaccinated = bHeartWormVaccinated;
    }

    public void isExternalParasiteVaccinated(boolean bExternalParasiteVaccinated) {
        this.bIsExternalParasiteVaccinated = bExternalParasiteVaccinated;
    }

    public void isBMT(boolean bBMT) {
        this.bIsBMT = bBMT;
    }

    public void isBitingOtherPerson(boolean bBitingOtherPerson) {
        this.bIsBitingOtherPerson = bBitingOtherPerson;
    }

    public void setBitingOtherPersonMemo(String strBitingOtherPersonMemo) {
        this.strBitingOtherPersonMemo = strBitingOtherPersonMemo;
    }

    public void isBitingOtherDog(boolean bBitingOtherDog) {
        this.bIsBitingOtherDog = bBitingOtherDog;
    }

    public void setBitingOtherDogMemo(String strBitingOtherDogMemo) {
        this.strBitingOtherDogMemo = strBitingOtherDogMemo;
    }

    public void isBadlyBarking(boolean bBadlyBarking) {
        this.bIsBadlyBarking = bBadlyBarking;
    }

    public void setBadlyBarkingMemo(String strBadlyBarkingMemo) {
        this.strBadlyBarkingMemo = strBadlyBarkingMemo;
    }

    public void setHateBodyPartOrNot(boolean hateBodyPartOrNot) {
        this.bHateBodyPartOrNot = hateBodyPartOrNot;
    }

    public void setHateBodyPartMemo(String strHateBodyPartMemo) {
        this.strHateBodyPartMemo = strHateBodyPartMemo;
    }

    public void setSeparationAnxiety(boolean SeparationAnxiety) {
        this.bSeparationAnxiety = SeparationAnxiety;
    }

    public void setSeparationAnxietyMemo(String strSeparationAnxietyMemo) {
        this.strSeparationAnxietyMemo = strSeparationAnxietyMemo;
    }

    //getter

    public int getSize() {
        return this.nSize;
    }

    public boolean isHelminthVaccinated() {
        return this.bIsHelminthVaccinated;
    }

    public String getHelminthVaccinationMemo() {
        return strHelminthVaccinationMemo;
    }


    public boolean isRABIESVaccinated() {
        return this.bIsRABIESVaccinated;
    }

    public boolean isDHIPVaccinated() {
        return this.bIsDHIPVaccinated;
    }

    public boolean isCORONAVaccinated() {
        return this.bIsCORONAVaccinated;
    }

    public boolean isKENNELCOUGHVaccinated() {
        return this.bIsKENNELCOUGHVaccinated;
    }

    public boolean isHeartWormVaccinated() {
        return this.bIsHeartWormVaccinated;
    }

    public boolean isExternalParasiteVaccinated() {
        return this.bIsExternalParasiteVaccinated;
    }

    public boolean isBMT() {
        return this.bIsBMT;
    }

    public boolean isBitingOtherPerson() {
        return this.bIsBitingOtherPerson;
    }

    public String getBitingOtherPersonMemo() {
        return this.strBitingOtherPersonMemo;
    }

    public boolean isBitingOtherDog() {
        return this.bIsBitingOtherDog;
    }

    public String getBitingOtherDogMemo() {
        return this.strBitingOtherDogMemo;
    }

    public boolean isBadlyBarking() {
        return this.bIsBadlyBarking;
    }

    public String getBadlyBarkingMemo() {
        return this.strBadlyBarkingMemo;
    }

    public boolean isHateBodyPartOrNot() {
        return this.bHateBodyPartOrNot;
    }

    public String getHateBodyPartMemo() {
        return this.strHateBodyPartMemo;
    }

    public boolean isSeparationAnxiety() {
        return this.bSeparationAnxiety;
    }

    public String getSeparationAnxietyMemo() {
        return this.strSeparationAnxietyMemo;
    }

    /**
     * Resets all 20 Dog-specific fields and most Pet fields through their setters, but leaves the
     * pet id, owner id, name, image URL and birthday untouched. Because breed becomes empty,
     * isEssentialVarSet returns false after init until a breed is set again. Being public, it can
     * also be called later to clear an existing Dog.
     */
    public void init() {

        setGender(0);
        setSize(0);
        setAge("");
        setBreed("");
        isNeutralized(false);

        //association
        isBMT(false);
        setDescription("");
        isBitingOtherPerson(false);
        setBitingOtherPersonMemo("");
        isBitingOtherDog(false);
        setBitingOtherDogMemo("");
        isBadlyBarking(false);
        setBadlyBarkingMemo("");
        setSeparationAnxiety(false);
        setSeparationAnxietyMemo("");

        //health
        setCurrentDiseaseOrNot(false);
        setCurrentDiseaseMemo("");
        setPastDiseaseOrNot(false);
        setPastDiseaseMemo("");
        setAllergyOrNot(false);
        setAllergyMemo("");
        isVaccinated(false);
        setVaccinationMemo("");
        isHelminthVaccinated(false);
        setHelminthVaccinationMemo("");
        isRABIESVaccinated(false);
        isDHIPVaccinated(false);
        isCORONAVaccinated(false);
        isKENNELCOUGHVaccinated(false);
        isHeartWormVaccinated(false);
        isExternalParasiteVaccinated(false);
        setHateBodyPartOrNot(false);
        setHateBodyPartMemo("");
        setHospital("");
        setHealthSpecifics("");
    }

    /**
     * True only when name, birthday, image URL and breed are each non-null and non-empty. Example:
     * a Dog from the no-argument constructor with only name, birthday and image URL set still
     * returns false, because init left the breed as empty text.
     */
    public boolean isEssentialVarSet() {
        return getName() != null && !getName().contentEquals("") &&
               getBirthDay() != null && !getBirthDay().contentEquals("") &&
               getImgUrl() != null && !getImgUrl().contentEquals("") &&
               getBreed() != null && !getBreed().contentEquals("");
    }

    @Override
    public String toString() {
        // Puts each shared field and each dog flag on its own line, reading Pet's fields directly;
        // no memo string, the hospital, the health specifics or the past-disease flag appear in
        // the output.
        return "Dog {" +
                "PetUid=\'" + strPetId + "\n" +
                ", OwnerUid=\'" + strOwnerUid + "\n" +
                ", Name=\'" + strName + "\n" +
                ", ImgUrl=\'" + strImgUrl + "\n" +
                ", BirthDay=\'" + strBirthDay + "\n" +
                ", Age=\'" + strAge + "\n" +
                ", Breed=\'" + strBreed + "\n" +
                ", Gender=" + nGender + "\n" +
                ", Description=\'" + strDescription + "\n" +
                ", IsNeutralized=" + bIsNeutralized + "\n" +
                ", AllergyOrNot=" + bAllergyOrNot + "\n" +
                ", CurrentDiseaseOrNot=" + bCurrentDiseaseOrNot + "\n" +
                ", IsVaccinated=" + bIsVaccinated + "\n" +
                ", Size=" + nSize + "\n" +
                ", IsHelminthVaccinated=" + bIsHelminthVaccinated + "\n" +
                ", IsRABIESVaccinated=" + bIsRABIESVaccinated + "\n" +
                ", IsDHIPVaccinated=" + bIsDHIPVaccinated + "\n" +
                ", IsCORONAVaccinated=" + bIsCORONAVaccinated + "\n" +
                ", IsKENNELCOUGHVaccinated=" + bIsKENNELCOUGHVaccinated + "\n" +
                ", IsHeartWormVaccinated=" + bIsHeartWormVaccinated + "\n" +
                ", IsExternalParasiteVaccinated=" + bIsExternalParasiteVaccinated + "\n" +
                ", IsBMT=" + bIsBMT + "\n" +
                ", IsBitingOtherPerson=" + bIsBitingOtherPerson + "\n" +
                ", IsBitingOtherDog=" + bIsBitingOtherDog + "\n" +
                ", IsBadlyBarking=" + bIsBadlyBarking + "\n" +
                ", SeparationAnxiety=" + bSeparationAnxiety + "\n" +
                '}';
    }

    //server data manager

    @Override
    public boolean isValidObject() {
        return false;
    }


    /**
     * Builds a new Dog rather than filling this one, and casts it unchecked to T, so a caller that
     * expects another Parsable type gets a ClassCastException where it uses the result.
     */
    @Override
    public  <T extends ServerDataManager.Parsable> T parse(List<String> arrData) {

       // Fields the row does not carry are not set here: every memo, the hospital and the health
       // specifics stay empty from init, and the owner id is never assigned.
       Dog dog = new Dog();

        // Row layout is positional: 0 pet id, 1 name, 2 image URL, 3 birthday, 4 age, 5 breed, 6
        // gender, 7 size, 8 description, then flags from 9 to 24. A list with fewer than 25
        // entries throws IndexOutOfBoundsException.
        dog.setPetId(arrData.get(0));
        dog.setName(arrData.get(1));
        dog.setImgUrl(arrData.get(2));
        dog.setBirthDay(arrData.get(3));
        dog.setAge(arrData.get(4));
        dog.setBreed(arrData.get(5));
        // Integer.valueOf throws NumberFormatException for empty or non-numeric text; for example
        // "" at position 6 aborts the whole parse.
        dog.setGender(Integer.valueOf(arrData.get(6)));
        dog.setSize(Integer.valueOf(arrData.get(7)));
        dog.setDescription(arrData.get(8));
        // flags are sent as "0" (false) or anything else (true)
        dog.isNeutralized(!arrData.get(9).contentEquals("0"));
        dog.setAllergyOrNot(!arrData.get(10).contentEquals("0"));
        dog.setCurrentDiseaseOrNot(!arrData.get(11).contentEquals("0"));
        dog.isVaccinated(!arrData.get(12).contentEquals("0"));
        dog.isHelminthVaccinated(!arrData.get(13).contentEquals("0"));
        dog.isRABIESVaccinated(!arrData.get(14).contentEquals("0"));
        dog.isDHIPVaccinated(!arrData.get(15).contentEquals("0"));
        dog.isCORONAVaccinated(!arrData.get(16).contentEquals("0"));
        dog.isKENNELCOUGHVaccinated(!arrData.get(17).contentEquals("0"));
        dog.isHeartWormVaccinated(!arrData.get(18).contentEquals("0"));
        dog.isExternalParasiteVaccinated(!arrData.get(19).contentEquals("0"));
        dog.isBMT(!arrData.get(20).contentEquals("0"));
        dog.isBitingOtherPerson(!arrData.get(21).contentEquals("0"));
        dog.isBitingOtherDog(!arrData.get(22).contentEquals("0"));
        dog.isBadlyBarking(!arrData.get(23).contentEquals("0"));
        // Position 24 is the last entry read; anything after it in the list is ignored.
        dog.setSeparationAnxiety(!arrData.get(24).contentEquals("0"));


       return (T) dog;
    }

    @Override
    public int getMemberCount() {
        return 27;
    }
}
