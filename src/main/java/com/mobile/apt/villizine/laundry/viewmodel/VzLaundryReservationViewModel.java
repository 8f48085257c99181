/*
 * Drives the laundry reservation screen through two independent server calls to the laundry
 * endpoint. getSetting fetches LaundryReservationSettingInfo rows, which m_handlerSetting answers
 * into the setting LiveData. insertReservation submits a reservation, and m_handler posts the
 * LaundryReservationInfo rows the server returns into the preview LiveData. Both handlers follow
 * the same validate, parse and post steps and report failures through the inherited updateErrLvd,
 * so each LiveData only ever receives a non-empty list.
 */
package com.mobile.apt.villizine.laundry.viewmodel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.laundry.model.LaundryReservationInfo;
import com.mobile.apt.villizine.laundry.model.LaundryReservationSettingInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class VzLaundryReservationViewModel extends CommonViewModel {
    private MutableLiveData<List<LaundryReservationInfo>> _lvdPreviewList = new MutableLiveData<>();
    /**
     * Read-only view of the same object as _lvdPreviewList, so values posted by m_handler reach
     * whoever observes it.
     */
    private LiveData<List<LaundryReservationInfo>> lvdPreviewList = _lvdPreviewList;

    /**
     * Delivers the rows the server returns for insertReservation; nothing else in this class posts
     * to it.
     */
    public LiveData<List<LaundryReservationInfo>> getLiveDataInsertReservation() {
        return lvdPreviewList;
    }

    /**
     * Packs the form values into the request buffer under the server's keys and starts the worker
     * thread. The reply is handled asynchronously by m_handler, so this method returns before any
     * reply arrives.
     */
    public void insertReservation(String strAddress,
                                  String strAddressDetail,
                                  String strUserId,
                                  String strAptCode,
                                  String strPassword,
                                  String strDate,
                                  String strTime,
                                  String strUserName,
                                  String strPhone,
                                  String strRequset,
                                  String strItem,
                                  String strLuandryId){
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handler);
        // Records the request SID in the inherited state before the thread starts, matching the
        // literal placed in the SID buffer.
        updateCurrentSID("insert_laundry_reservation");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_laundry.jsp");
        thread.setBuffer("SID", "insert_laundry_reservation");
        thread.setBuffer("UserId", strUserId);
        thread.setBuffer("AptCode", strAptCode);
        thread.setBuffer("Address", strAddress);
        thread.setBuffer("AddressDetail", strAddressDetail);
        thread.setBuffer("Entrance", strPassword);
        thread.setBuffer("Date", strDate);
        thread.setBuffer("Name", strUserName);
        thread.setBuffer("Phone", strPhone);
        thread.setBuffer("Request", strRequset);
        thread.setBuffer("Item", strItem);
        thread.setBuffer("LaundryId", strLuandryId);
        thread.start();
    }

    private MutableLiveData<List<LaundryReservationSettingInfo>> _lvdSetting = new MutableLiveData<>();
    public LiveData<List<LaundryReservationSettingInfo>> getLiveDataSetting() {
        return _lvdSetting;
    }

    public void getSetting(){
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerSetting);
        updateCurrentSID("select_laundry_setting");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_laundry.jsp");
        thread.setBuffer("SID", "select_laundry_setting");
        thread.start();
    }

    /**
     * Handles getSetting replies only; both handlers are built without a Looper, so they run on
     * the thread that constructed the view model.
     */
    Handler m_handlerSetting = new Handler(){
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();

            Result CODE = ServerDataManager.validateData(data);

            if (CODE != Result.SUCCESS) {
                updateErrLvd(CODE);
            } else {
                // A fresh instance supplies the member count the parser is given along with the
                // model class.
                List<LaundryReservationSettingInfo> list = ServerDataManager.parseDataToModels(data, new LaundryReservationSettingInfo().getMemberCount(), LaundryReservationSettingInfo.class);
                // Null means parsing failed and empty means no rows came back; in either case
                // _lvdSetting keeps its previous value.
                if (list == null) {
                    updateErrLvd(Result.ERROR_PARSING);
                } else if (list.size() == 0) {
                    updateErrLvd(Result.NO_DATA);
                } else {
                    _lvdSetting.postValue(list);
                }
            }
        }
    };

    /**
     * Handles insertReservation replies with the same steps as m_handlerSetting, but it parses
     * LaundryReservationInfo and posts to _lvdPreviewList.
     */
    Handler m_handler = new Handler(){
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();

            Result CODE = ServerDataManager.validateData(data);

            if (CODE != Result.SUCCESS) {
                updateErrLvd(CODE);
            } else {
                List<LaundryReservationInfo> list = ServerDataManager.parseDataToModels(data, new LaundryReservationInfo().getMemberCount(), LaundryReservationInfo.class);
                if (list == null) {
                    updateErrLvd(Result.ERROR_PARSING);
                } else if (list.size() == 0) {
                    updateErrLvd(Result.NO_DATA);
                } else {
                    // postValue dispatches to the main thread, so observers get the list there
                    // regardless of which looper runs this handler.
                    _lvdPreviewList.postValue(list);
                }
            }
        }
    };
}
