package com.mobile.apt.villizine.communitycafeteria.util;

import com.mobile.apt.villizine.communitycafeteria.data.model.MenuCart;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A process-wide cart, created lazily. getInstance is not synchronized, so it should only be
 * called from one thread.
 */
public class CartManager {
    private static CartManager instance;
    private LinkedHashMap<Integer, MenuCart> cartItems = new LinkedHashMap<>();

    private CartManager() {}

    public static CartManager getInstance() {
        if (instance == null) {
            instance = new CartManager();
        }
        return instance;
    }

    public void addItem(MenuCart item) {
        // cartItems의 key (Integer), value (MenuCart) set 중에서 menuCart의 MenuId 값과
        // item의 MenuId가 같은 객체가 있는지 체크
        int nextKey = 1;
        for (Map.Entry<Integer, MenuCart> entry : cartItems.entrySet()) {
            MenuCart menuCart = entry.getValue();
            nextKey = Math.max(nextKey, entry.getKey() + 1);

            // A menu already in the cart has its quantity summed, so each MenuId appears at most
            // once. Both quantities must be numeric strings, or parseInt throws.
            if (menuCart.getMenuId().equals(item.getMenuId())) {
                // 동일한 메뉴가 있을 경우 quantity 추가
                menuCart.setMenuQuantity(String.valueOf(
                        Integer.parseInt(menuCart.getMenuQuantity()) + Integer.parseInt(item.getMenuQuantity())));
                return;
            }
        }

        // 동일한 메뉴가 없는 경우 아이템 추가
        cartItems.put(nextKey, item);
    }

    /**
     * Returns the live map, not a copy; any change the caller makes alters the cart itself.
     */
    public LinkedHashMap<Integer, MenuCart> getCartItems() {
        return cartItems;
    }

    /**
     * position is a map key, not an index; a missing key is ignored.
     */
    public void removeItem(int position) {
        cartItems.remove(position);
    }

    public void clearCart() {
        cartItems.clear();
    }
}
