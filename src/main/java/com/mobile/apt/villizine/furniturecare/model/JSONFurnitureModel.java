/*
 * Holds furniture data read from JSON: a type number, a name, and a map from a string key to lists
 * of InfoBySize, each describing one size choice with its comment, normal and selected image
 * references and price. The outer class has plain setters and getters that store and return
 * references as given, while InfoBySize takes every value in its constructor and has no setters.
 */
package com.mobile.apt.villizine.furniturecare.model;

import java.util.List;
import java.util.Map;

public class JSONFurnitureModel {
    private int nFurnitureType;
    private String strFurnitureName;
    /**
     * Null until setMapInfoBySize is called; the getter returns this same map, so edits made
     * through it change the model.
     */
    private Map<String,List<InfoBySize>> m_mapInfoBySize;

    public int getFurnitureType() {
        return nFurnitureType;
    }

    public String getFurnitureName() {
        return strFurnitureName;
    }

    public Map<String, List<InfoBySize>> getMapInfoBySize() {
        return m_mapInfoBySize;
    }


    public void setFurnitureType(int nFurniTureType) {
        this.nFurnitureType = nFurniTureType;
    }

    public void setFurnitureName(String strFurniTureName) {
        this.strFurnitureName = strFurniTureName;
    }

    public void setMapInfoBySize(Map<String, List<InfoBySize>> mapInfoBySize) {
        this.m_mapInfoBySize = mapInfoBySize;
    }




    /**
     * Values are fixed at construction; toString prints each field on its own line.
     */
    public static class InfoBySize{
        private String strSize;
        private String strComment;
        private String strNormalImage;
        private String strSelectImage;
        private int nPrice;

        public InfoBySize(String size, String strComment, String strNormalImage, String strSelectImage, int price){
            this.strSize = size;
            this.strComment = strComment;
            this.strNormalImage = strNormalImage;
            this.strSelectImage = strSelectImage;
            this.nPrice = price;
        }

        public String getSize() {
            return strSize;
        }

        public String getStrComment() {
            return strComment;
        }

        public String getStrNormalImage() {
            return strNormalImage;
        }

        public String getStrSelectImage() {
            return strSelectImage;
        }

        public int getPrice() {
            return nPrice;
        }

        @Override
        public String toString() {
            return "InfoBySize { \n" +
                    "strSize='" + strSize +
                    "\n, strComment='" + strComment +
                    "\n, strNormalImage='" + strNormalImage +
                    "\n, strSelectImage='" + strSelectImage +
                    "\n, nPrice=" + nPrice +
                    "\n}\n";
        }
    };
}
