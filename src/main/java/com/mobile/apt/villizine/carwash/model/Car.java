/*
 * Holds one registered car as nine strings that Gson fills by field name and the Parcelable
 * methods copy between screens. Field names must stay equal to the JSON keys, because no
 * annotation maps them. Renaming a field leaves that value null after parsing.
 */
package com.mobile.apt.villizine.carwash.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A registered car, read by Gson from the select_user_cars JSON ("cars" of User) with its snake
 * case names, and handed between the car wash screens as the CARWASH_CARINFO extra.
 */
public class Car implements Parcelable {
    private String id;
    private String car_no;
    private String car_model_id;
    private String model_name;
    private String manufacturer_name;
    private String type;
    private String size;
    private String color;
    private String manufacture_year;

    /**
     * All fields start null until Gson, a parcel or the setters fill them.
     */
    public Car() {
    }

    /**
     * Reads the nine strings in exactly the order writeToParcel writes them. A new field must be
     * added at the same place in both methods, or every later field shifts.
     */
    protected Car(Parcel in) {
        id = in.readString();
        car_no = in.readString();
        car_model_id = in.readString();
        model_name = in.readString();
        manufacturer_name = in.readString();
        type = in.readString();
        size = in.readString();
        color = in.readString();
        manufacture_year = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(car_no);
        dest.writeString(car_model_id);
        dest.writeString(model_name);
        dest.writeString(manufacturer_name);
        dest.writeString(type);
        dest.writeString(size);
        dest.writeString(color);
        dest.writeString(manufacture_year);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel in) {
            return new Car(in);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };

    /**
     * id has a getter but no setter, so its value only comes from JSON or a parcel.
     */
    public String getId() { return id; }
    public String getCar_no() { return car_no; }
    public void setCar_no(String car_no) { this.car_no = car_no; }
    public String getCar_model_id() { return car_model_id; }
    public void setCar_model_id(String car_model_id) { this.car_model_id = car_model_id; }
    public String getModel_name() { return model_name; }
    public void setModel_name(String model_name) { this.model_name = model_name; }
    public String getManufacturer_name() { return manufacturer_name; }
    public void setManufacturer_name(String manufacturer_name) { this.manufacturer_name = manufacturer_name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public String getManufacture_year() { return manufacture_year; }
    public void setManufacture_year(String manufacture_year) { this.manufacture_year = manufacture_year; }
}
