/*
 * Holds one ticket product's id, name, type, duration, discount, price and entrance-code flag,
 * filled by Gson and copied by the Parcelable methods. Only the scalar and string fields are
 * written to a parcel, so a Pass rebuilt from one has a null description list.
 */
package com.mobile.apt.villizine.carwash.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A car wash ticket product, read by Gson from the ticket_products JSON and handed on as the
 * CARWASH_TICKET_PRODUCTS extra. The description lines are only shown on the product list and
 * are not carried in the parcel.
 */
public class Pass implements Parcelable {
    private String id;
    private String name;
    private String type;
    private List<Description> description;
    private int use_duration;
    private int discount_rate;
    private int calculated_price;
    private boolean need_entrance_access_code;

    public Pass() {
    }

    /**
     * Field order here must match writeToParcel exactly: three strings, three ints, then one byte.
     */
    protected Pass(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        use_duration = in.readInt();
        discount_rate = in.readInt();
        calculated_price = in.readInt();
        // The boolean travels as a byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        need_entrance_access_code = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeInt(use_duration);
        dest.writeInt(discount_rate);
        dest.writeInt(calculated_price);
        dest.writeByte((byte) (need_entrance_access_code ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Pass> CREATOR = new Creator<Pass>() {
        @Override
        public Pass createFromParcel(Parcel in) {
            return new Pass(in);
        }

        @Override
        public Pass[] newArray(int size) {
            return new Pass[size];
        }
    };

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public List<Description> getDescription() { return description; }
    public int getUse_duration() { return use_duration; }
    public int getDiscount_rate() { return discount_rate; }
    public int getCalculated_price() { return calculated_price; }
    /**
     * The price can be replaced after parsing, while use_duration and discount_rate have no
     * setters.
     */
    public void setCalculated_price(int calculated_price) { this.calculated_price = calculated_price; }
    public boolean isNeed_entrance_access_code() { return need_entrance_access_code; }
    public void setNeed_entrance_access_code(boolean need_entrance_access_code) { this.need_entrance_access_code = need_entrance_access_code; }
}
