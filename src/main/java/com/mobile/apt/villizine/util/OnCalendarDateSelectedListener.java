package com.mobile.apt.villizine.util;

public interface OnCalendarDateSelectedListener {
    // Return selected date
    void onDateSelected(String dateSelected);
}
