/*
 * Maps car type and size codes to Korean display labels and back, with each method accepting
 * either form.
 */
package com.mobile.apt.villizine.carwash.util;

public class CarWashUtils {
    /**
     * Unrecognized types come back unchanged; "SUV" maps to "suv" in one direction only; a null
     * argument throws NullPointerException.
     */
    public static String parseCarType(String strType){
        String strRet = strType;
        if(strType.contentEquals("sedan")){
            strRet = "세단";
        }
        else if(strType.contentEquals("SUV")){
            strRet = "suv";
        }
        else if(strType.contentEquals("세단")){
            strRet = "sedan";
        }
        return strRet;
    }

    public static String parseCarSize(String strSize){
        // Unlike parseCarType, an unrecognized size yields an empty string instead of the input.
        String strRet = "";
        if(strSize.contentEquals("medium")){
            strRet = "중형 이하";
        }
        else if(strSize.contentEquals("large")){
            strRet = "대형";
        }
        else if(strSize.contentEquals("xlarge")){
            strRet = "특대형";
        }
        else if(strSize.contentEquals("중형 이하")){
            strRet = "medium";
        }
        else if(strSize.contentEquals("대형")){
            strRet = "large";
        }
        else if(strSize.contentEquals("특대형")){
            strRet = "xlarge";
        }
        return strRet;
    }

}
