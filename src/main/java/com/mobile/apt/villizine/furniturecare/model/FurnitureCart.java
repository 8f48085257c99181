/*
 * Keeps one shared furniture care cart: a list of AddedFurnitureInfo entries plus a separate
 * amount in nNoElvPrice. getInstance creates the single instance on first use, and the accessors
 * go through the static instance, so all callers see the same list.
 */
package com.mobile.apt.villizine.furniturecare.model;

import java.util.ArrayList;
import java.util.List;

public class FurnitureCart {

    private List<AddedFurnitureInfo> list;

    private int nNoElvPrice = 0;

    public int getnNoElvPrice() {
        return instance.nNoElvPrice;
    }

    public void setnNoElvPrice(int nNoElvPrice) {
        instance.nNoElvPrice = nNoElvPrice;
    }

    private static FurnitureCart instance;

    private FurnitureCart(){

    }

    /**
     * This is the only synchronized method; the list operations below take no lock.
     */
    public static synchronized FurnitureCart getInstance(){
        if(instance == null){
            instance = new FurnitureCart();
        }
        if(instance.list == null){
            instance.list = new ArrayList<>();
        }
        return instance;
    }

    public void addItem(AddedFurnitureInfo item){
        if(instance.list == null){
            instance.list = new ArrayList<>();
        }
        instance.list.add(item);
    }

    /**
     * position must be from 0 to size-1, otherwise ArrayList throws IndexOutOfBoundsException.
     */
    public void deleteItem(int position){
        if(instance.list == null){
            instance.list = new ArrayList<>();
        }
        instance.list.remove(position);
    }

    /**
     * Returns the live list, so a caller's changes alter the cart directly.
     */
    public List<AddedFurnitureInfo> getList(){
        if(instance.list == null){
            instance.list = new ArrayList<>();
        }

        return instance.list;
    }

    public void clear(){
        getList().clear();
        nNoElvPrice = 0;

    }
}
