/*
 * Pairs a service duration count and a pet type with a price, parsed from three positional
 * strings. parse returns a new instance, and getMemberCount reports the three entries it reads.
 */
package com.mobile.apt.villizine.pefam.model;

import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class ReservationPrice implements ServerDataManager.Parsable {

    private int nTimeCount; // 서비스 시간 : 1(30분), 2(60분), 3(90분), 4(120분)
    private int nType; // 반려묘 : 0, 반려견 : 1, 반려묘&견 : 2
    private int nPrice; // 구해야 하는 예약 금액

    public ReservationPrice(){}
    public ReservationPrice(int timeCount, int type, int price){
        this.nTimeCount = timeCount;
        this.nType = type;
        this.nPrice = price;
    }

    public void setTimeCount(int timeCount){
        this.nTimeCount = timeCount;
    }
    public void setType(int type) {
        this.nType = type;
    }
    public void setPrice(int price){
        this.nPrice = price;
    }

    public int getTimeCount(){
        return nTimeCount;
    }
    public int getType() {
        return nType;
    }
    public int getPrice(){
        return nPrice;
    }

    @Override
    public <T extends ServerDataManager.Parsable> T parse(List<String> data) {
        ReservationPrice info = new ReservationPrice();

        // Integer.valueOf throws NumberFormatException on non-numeric text, and the result is
        // unboxed into the int setters; index 0 is the time count, 1 the type, 2 the price.
        info.setTimeCount(Integer.valueOf(data.get(0)));
        info.setType(Integer.valueOf(data.get(1)));
        info.setPrice(Integer.valueOf(data.get(2)));

        return (T) info;
    }

    @Override
    public boolean isValidObject() {
        return false;
    }

    @Override
    public int getMemberCount() {
        // Must equal the number of indices parse reads (0 to 2).
        return 3;
    }
}
