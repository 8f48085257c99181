/*
 * Describes one option group read from JSON: an id, a kind, a title, a mandatory flag and the list
 * of selectable items, each Item holding text, summary, tag, count and price. Fields start as
 * empty strings, false and an empty list, so an unfilled model still returns non-null values,
 * though setItemList can store null. Items are set once through their constructor and have no
 * setters.
 */
package com.mobile.apt.villizine.furniturecare.model;

import java.util.ArrayList;
import java.util.List;

public class JSONFurnitureOptionModel {

    private String id = "";
    private String kind = "";
    private String title = "";
    private boolean mandatory = false;
    private List<Item> itemList = new ArrayList<>();

    public String       getId()             {return id;}
    public String       getKind()           {return kind;}
    public String       getTitle()          {return title;}
    public boolean      isMandatory()       {return mandatory;}
    public List<Item>    getItemList()      {return itemList;}

    public void setId(String id) {this.id = id;}
    public void setKind(String kind) {this.kind = kind;}
    public void setTitle(String title) {this.title = title;}
    public void setMandatory(boolean mandatory) {this.mandatory = mandatory;}
    /**
     * Stores the given list itself, not a copy, so later changes by the caller show through
     * getItemList.
     */
    public void setItemList(List<Item> itemList) {this.itemList = itemList;}

    @Override
    public String toString() {

        // itemList prints through each Item.toString, and the trailing " @@@@@ " marker and
        // newline separate groups when several are printed in a row.
        return "JSONFurnitureOptionModel = " +
                "id='" + id + '\'' +
                ", kind='" + kind + '\'' +
                ", title='" + title + '\'' +
                ", mandatory=" + mandatory +
                ", itemList=" + itemList +
                " @@@@@ \n";
    }

    /**
     * All five values come from the constructor and none is checked, so a negative count or price
     * is kept as given.
     */
    public static class Item{
        private String text;
        private String summary;
        private int tag;
        private int count;
        private int price;

        public Item(String text, String summary, int tag, int count, int price ){
            this.text = text;
            this.summary = summary;
            this.tag = tag;
            this.count = count;
            this.price = price;
        }

        public String getText() {
            return text;
        }

        public String getSummary() {
            return summary;
        }

        public int getTag() {
            return tag;
        }

        public int getCount() {
            return count;
        }

        public int getPrice() {
            return price;
        }

        @Override
        public String toString() {
            return "Item { " +
                    "text='" + text + '\'' +
                    ", summary='" + summary + '\'' +
                    ", tag=" + tag +
                    ", count=" + count +
                    ", price=" + price +
                    " }";
        }
    }
}
