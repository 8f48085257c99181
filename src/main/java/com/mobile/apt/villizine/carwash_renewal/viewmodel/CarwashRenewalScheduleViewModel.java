/*
 * Loads the data the wash scheduling screen needs: this year's holidays and the available time
 * slots. selectHolidays and getTime each record an SID, post it to apt_carwash_renewal.jsp on a
 * NoSubordinateHttpEncryptCommThread and hand it their own Handler. Each handler checks the reply
 * with ServerDataManager.validateData and posts the DATA string list to its LiveData. Observers
 * can read the lists through getLvdHolidays and getLvdTime, or read them directly through
 * getHolidaysResult and getTimeList, which return an empty list until a value has been applied.
 */
package com.mobile.apt.villizine.carwash_renewal.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CarwashRenewalScheduleViewModel extends CommonViewModel {
    private MutableLiveData<List<String>> _lvdHolidays = new MutableLiveData<>();
    private LiveData<List<String>> lvdHolidays = _lvdHolidays;

    public LiveData<List<String>> getLvdHolidays() {
        return lvdHolidays;
    }

    /**
     * Returns the LiveData value directly, which is null until a holidays reply has been
     * dispatched; getHolidaysResult gives an empty list instead.
     */
    public List<String> getHolidays(){
        return _lvdHolidays.getValue();
    }

    /**
     * On success, posts the holidays DATA list; failures go to updateErrMsgLvd in the same way as
     * the time handler.
     */
    Handler m_handlerHolidays = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle result = msg.getData();
            Result result1 = ServerDataManager.validateData(result);
            if (result1 == Result.ERROR_NULL) {
                updateErrMsgLvd(result1, "데이터가 null입니다.");
            } else if (result1 != Result.SUCCESS) {
                String strResult = String.valueOf(result.getStringArrayList("DATA"));
                updateErrMsgLvd(result1, strResult);
            } else {
                List<String> res=result.getStringArrayList("DATA");
                Log.d("TAG_CARWASH",res.toString());
                    for(String i:res){
                        Log.d("TAG_CARWASH",i);
                    }
                if (res != null) {
                    _lvdHolidays.postValue(res);
                } else {
                    updateErrMsgLvd(result1, "데이터가 null입니다.");
                }
            }
        }
    };

    public void selectHolidays(){
        NoSubordinateHttpEncryptCommThread aThread = new NoSubordinateHttpEncryptCommThread(m_handlerHolidays);
        updateCurrentSID("select_holidays");
        aThread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+ "apt_carwash_renewal.jsp");
        aThread.setBuffer("SID", getCurrentSID());
        // The year comes from Calendar.getInstance() on the device, so a request made in 2025
        // sends "2025" and only that year's holidays are asked for.
        aThread.setBuffer("Year",String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        Log.d("TAG_VM", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        aThread.start();
    }

    private MutableLiveData<List<String>> _lvdTime = new MutableLiveData<>();
    private LiveData<List<String>> lvdTime =_lvdTime;

    public LiveData<List<String>> getLvdTime() {
        return lvdTime;
    }

    /**
     * Posts the available-time DATA list on success, or reports the null-data message when DATA is
     * missing.
     */
    Handler m_handlerTime = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle result = msg.getData();
            Result result1 = ServerDataManager.validateData(result);
            if (result1 == Result.ERROR_NULL) {
                updateErrMsgLvd(result1, "데이터가 null입니다.");
            } else if (result1 != Result.SUCCESS) {
                String strResult = String.valueOf(result.getStringArrayList("DATA"));
                updateErrMsgLvd(result1, strResult);
            } else {
                ArrayList<String> res=result.getStringArrayList("DATA");
                if (res != null) {
                    _lvdTime.postValue(res);
                } else {
                    updateErrMsgLvd(result1, "데이터가 null입니다.");
                }
            }
        }
    };

    /**
     * Sends only the SID, so the slot list does not depend on a date or on the holidays.
     */
    public void getTime(){
        NoSubordinateHttpEncryptCommThread aThread = new NoSubordinateHttpEncryptCommThread(m_handlerTime);
        updateCurrentSID("select_available_time");
        aThread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+ "apt_carwash_renewal.jsp");
        aThread.setBuffer("SID", getCurrentSID());

        aThread.start();
    }

    /**
     * Returns a new empty list while no holidays have been applied, so adding to it does not
     * change the stored value; otherwise it returns the stored list itself.
     */
    public List<String> getHolidaysResult(){
        if(lvdHolidays.getValue()==null){
            return new ArrayList<String>();
        }else {
            return lvdHolidays.getValue();
        }
    }
    /**
     * Follows the same rule as getHolidaysResult for the time slots: a fresh empty list before the
     * first reply, otherwise the stored list.
     */
    public List<String> getTimeList() {
        if(_lvdTime.getValue()==null){
            return new ArrayList<String>();
        }else {
            return _lvdTime.getValue();
        }
    }
}
