/*
 * Fetches one year's holiday list through NoSubordinateHttpEncryptCommThread and publishes it as
 * LiveData. selectHolidaysListItems records the SID and starts the request. m_handlerHolidays then
 * checks the reply with ServerDataManager.validateData. It either posts the DATA list to
 * lvdHolidays, or passes the failure to updateErrLvd, using NO_DATA for an empty list.
 */
package com.mobile.apt.villizine.calendar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the public holidays (yyyyMMdd) of a year for the date picker. Errors go to getErrLiveData.
 */
public class VillizineCalendarViewModel extends CommonViewModel {
    private MutableLiveData<List<String>> _lvdHolidays;
    /**
     * Both fields refer to the same object: observers get the read-only LiveData type, while the
     * handler writes through _lvdHolidays.
     */
    private LiveData<List<String>> lvdHolidays = _lvdHolidays = new MutableLiveData<>();

    public LiveData<List<String>> getLiveDataHolidays() {
        return lvdHolidays;
    }

    Handler m_handlerHolidays = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle b = msg.getData();
            Result result = ServerDataManager.validateData(b);
            if(result != Result.SUCCESS) {
                updateErrLvd(result);
                return;
            }

            ArrayList<String> listData = b.getStringArrayList("DATA");
            if(listData.size() == 0) {
                updateErrLvd(Result.NO_DATA);
                return;
            }

            // postValue hands the list to observers on the main thread.
            _lvdHolidays.postValue(listData);
        }
    };

    public void selectHolidaysListItems(int nYear) {
        NoSubordinateHttpEncryptCommThread commThread = new NoSubordinateHttpEncryptCommThread(m_handlerHolidays);
        // The SID must be recorded before the setBuffer call below reads it back through
        // getCurrentSID.
        updateCurrentSID("select_aptcommunity_holidays_all");
        commThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "public_data.jsp");
        commThread.setBuffer("SID", getCurrentSID());
        commThread.setBuffer("Year", String.valueOf(nYear));
        commThread.start();
    }
}
