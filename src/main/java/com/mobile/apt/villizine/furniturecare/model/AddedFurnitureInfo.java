/*
 * Models one furniture entry in the care cart: a furniture type, a care type ID, a size with its
 * base price, and add-on options keyed by a token, each with a name and a price kept in two
 * parallel maps. addOption and removeOption keep both maps on the same keys, getTotalPrice adds
 * the option prices to the base price, and getInfo turns the entry into delimited text for
 * display.
 */
package com.mobile.apt.villizine.furniturecare.model;

import android.os.Build;

import com.mobile.apt.villizine.furniturecare.util.Util;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddedFurnitureInfo {

    private int nFurnitureType;
    private String strCareTypeID;
    private String strSize;
    /**
     * mapOption and mapOptionPrice share keys: each option token maps to its name in the first and
     * its price in the second.
     */
    private Map<String,String> mapOption;
    private Map<String, Integer> mapOptionPrice;
    private int nPrice;


    /**
     * Starting with type -1, empty care ID and size, price 0 and empty maps lets getInfo and
     * getTotalPrice run before any setter is called.
     */
    public AddedFurnitureInfo(){
        setFurnitureType(-1);
        setCareTypeID("");
        setSize("");
        setOption(new HashMap<String, String>());
        setPrice(0);
        mapOptionPrice = new HashMap<>();
    }

    /**
     * Lines are joined by NEWLINE_DEL: furniture name, a care label, size with the comma-formatted
     * base price, one "-name" line per option, then the column and row delimiters that close the
     * entry. Option prices are not shown.
     */
    public String getInfo(){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Util.getFurniture(nFurnitureType))
                .append(GlobalVar.Delimiter.NEWLINE_DEL);

        // Only IDs "C0" and "C1" add a label line; any other ID adds none. contentEquals needs a
        // non-null ID, which the constructor ensures by setting "".
        if(strCareTypeID.contentEquals("C0")){
            stringBuilder.append("건식케어")
                    .append(GlobalVar.Delimiter.NEWLINE_DEL);
        }else if(strCareTypeID.contentEquals("C1")){
            stringBuilder.append("습식케어")
                    .append(GlobalVar.Delimiter.NEWLINE_DEL);
        }

        stringBuilder.append("사이즈 선택 : " + strSize + " (" + StringUtility.getNumberInsertComma(String.valueOf(nPrice)) + "원)")
                .append(GlobalVar.Delimiter.NEWLINE_DEL);


        // Options come out in HashMap key order, not the order they were added.
        List<String> keys = new ArrayList<>(mapOption.keySet());
        for(String item : keys){
            stringBuilder.append("-" + mapOption.get(item))
                    .append(GlobalVar.Delimiter.NEWLINE_DEL);
        }

        stringBuilder.append(GlobalVar.Delimiter.SECOND_COL_DEL)
                .append(" ")
                .append(GlobalVar.Delimiter.SECOND_COL_DEL)
                .append(GlobalVar.Delimiter.SECOND_ROW_DEL);

        return stringBuilder.toString();
    }

    //getter setter

    public int getFurnitureType() {
        return nFurnitureType;
    }

    public void setFurnitureType(int nFurnitureType) {
        this.nFurnitureType = nFurnitureType;
    }

    public String getCareTypeID() {
        return strCareTypeID;
    }

    public void setCareTypeID(String strCareTypeID) {
        this.strCareTypeID = strCareTypeID;
    }

    public String getSize() {
        return strSize;
    }

    public void setSize(String strSize) {
        this.strSize = strSize;
    }

    public Map<String, String> getOption() {
        return mapOption;
    }

    private void setOption(Map<String, String> mapOption) {
        this.mapOption = mapOption;
    }

    /**
     * A token already present has its name and price overwritten, so each token counts once:
     * addOption("A","x",5000) then addOption("A","y",7000) leaves one option "y" priced 7000.
     */
    public void addOption(String strOptionToken, String strOptionName, int nPrice){

        if(mapOption == null){
            setOption(new HashMap<String, String>());
        }

        if(mapOptionPrice == null){
            mapOptionPrice = new HashMap<>();
        }

        if(!mapOption.containsKey(strOptionToken)){
            mapOption.put(strOptionToken, strOptionName);
            mapOptionPrice.put(strOptionToken, nPrice);
        }else{
            // Map.replace exists only from API level 24 (N); the older path removes and re-puts
            // for the same result.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                mapOption.replace(strOptionToken, strOptionName);
                mapOptionPrice.replace(strOptionToken, nPrice);
            }else{
                mapOption.remove(strOptionToken);
                mapOption.put(strOptionToken, strOptionName);
                mapOptionPrice.remove(strOptionToken);
                mapOptionPrice.put(strOptionToken, nPrice);
            }
        }
    }

    /**
     * Removing an unknown token, or calling while either map is null, changes nothing.
     */
    public void removeOption(String strOptionToken){
        if(mapOption == null || mapOptionPrice == null){
            return;
        }
        mapOption.remove(strOptionToken);
        mapOptionPrice.remove(strOptionToken);
    }

    public int getPrice() {
        return nPrice;
    }

    public void setPrice(int nPrice) {
        this.nPrice = nPrice;
    }

    /**
     * Base price plus every option price: base 30000 with options of 5000 and 10000 gives 45000.
     */
    public int getTotalPrice(){
        return getPrice()+getOptionPrice();
    }

    private int getOptionPrice(){
        int nTmpPrice = 0;
        for(int nPricetmp : mapOptionPrice.values()){
            nTmpPrice += nPricetmp;
        }

        return nTmpPrice;
    }

    @Override
    public String toString() {
        return "장바구니에 추가된 가구정보 { \n" +
                "가구종류 =" + nFurnitureType +
                "\n, 케어타입 ID=" + strCareTypeID +
                "\n, 사이즈=" + strSize +
                "\n, 가격=" + nPrice +
                "\n, 옵션=" + mapOption.values() +
                "\n, 옵션 가격=" + mapOptionPrice.values() +
                "\n}\n";
    }
}
