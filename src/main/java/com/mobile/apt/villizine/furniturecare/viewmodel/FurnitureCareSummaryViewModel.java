/*
 * Each public method stores its service id with updateCurrentSID, sends it as SID together with
 * its own fields to Util.JSP on a NoSubordinateHttpEncryptCommThread, and starts the thread. The
 * reply Bundle reaches the Handler given to that thread. Each handler checks the Bundle with
 * ServerDataManager.validateData, sends failures to updateErrMsgLvd and posts the reply list to
 * its own LiveData. getSummarySetting and request do not depend on each other, and they share no
 * state except the current SID.
 */
package com.mobile.apt.villizine.furniturecare.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.furniturecare.util.Util;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the furniture care summary settings and submits the care reservation, the same way
 * FurnitureRepairSummaryViewModel does for furniture repair; each reply has its own handler and
 * LiveData.
 */
public class FurnitureCareSummaryViewModel extends CommonViewModel {

    /**
     * Set only for a successful reservation; the handler posts the server list unchanged, so
     * observers read the ids from it directly.
     */
    private MutableLiveData<List<String>> _lvdRequest = new MutableLiveData<>();

    public LiveData<List<String>> getLvdRequest() {
        return _lvdRequest;
    }

    /**
     * Receives the whole settings list, so observers index into it themselves.
     */
    private MutableLiveData<List<String>> _lvdSummarySetting = new MutableLiveData<>();

    public LiveData<List<String>> getLvdSummarySetting() {
        return _lvdSummarySetting;
    }

    /**
     * Built with the no-argument Handler constructor, so its messages are handled on the Looper of
     * the thread that created the view model.
     */
    Handler m_handlerRequest = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            Result resultMsg = ServerDataManager.validateData(b);

            // A non-success result shows the reply list as text, so the server's own message
            // reaches the error LiveData.
            if (resultMsg == Result.ERROR_NULL)
                updateErrMsgLvd(resultMsg, "데이터가 null입니다.");
            else if (resultMsg != Result.SUCCESS)
                updateErrMsgLvd(resultMsg, String.valueOf(b.getStringArrayList("DATA")));
            else {
                ArrayList<String> listData = b.getStringArrayList("DATA");
                // "1", order id, payment id on success; any other first entry is a failure.
                if (listData.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else if (listData.get(0).contentEquals("1")) {
                    _lvdRequest.postValue(listData);
                } else {
                    // Whatever the server sent is dropped here and a fixed message is shown
                    // instead.
                    updateErrMsgLvd(Result.ERROR_MSG, "-1: 케어 신청에 실패했습니다.");
                }
            }
        }
    };

    /**
     * Every field is read from partnerRequest when the call is made. The item is the list of
     * furniture types and strFurnitureInfo the rows of the chosen furniture and options.
     */
    public void request(final CommonPartnerRequest partnerRequest, int nTotalPrice, String strFurnitureInfo) {
        // The outcome arrives later on getLvdRequest or the error LiveData; this method returns
        // nothing.
        NoSubordinateHttpEncryptCommThread commThread = new NoSubordinateHttpEncryptCommThread(m_handlerRequest);
        // The SID must be stored before getCurrentSID reads it into the buffer below.
        updateCurrentSID("insert_reservation_furniturecare");
        commThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + Util.JSP);
        commThread.setBuffer("SID", getCurrentSID());
        commThread.setBuffer("UserId", partnerRequest.getUserId());
        commThread.setBuffer("AptCode", partnerRequest.getAptCode());
        commThread.setBuffer("Address", partnerRequest.getAddress());
        commThread.setBuffer("AddressDetail", partnerRequest.getAddressDetail());
        commThread.setBuffer("Name", partnerRequest.getUserName());
        commThread.setBuffer("Phone", partnerRequest.getUserPhoneNumber());
        commThread.setBuffer("Request", partnerRequest.getRequest());
        commThread.setBuffer("Item", partnerRequest.getItem());
        commThread.setBuffer("ExtraData", strFurnitureInfo);
        // The total is sent as decimal text; a value of 35000, for example, becomes "35000". No
        // range check is made here.
        commThread.setBuffer("Price", String.valueOf(nTotalPrice));
        commThread.start();
    }

    /**
     * Handles only the settings reply and keeps it apart from m_handlerRequest, so the two
     * requests can be in flight at the same time.
     */
    Handler m_handlerSummarySetting = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            Result resultMsg = ServerDataManager.validateData(b);
            if (resultMsg == Result.ERROR_NULL)
                updateErrMsgLvd(resultMsg, "데이터가 null입니다.");
            else if (resultMsg != Result.SUCCESS)
                updateErrMsgLvd(resultMsg, String.valueOf(b.getStringArrayList("DATA")));
            else {
                ArrayList<String> listData = b.getStringArrayList("DATA");
                // Posted whole: index 1 is the notice image path, index 2 the terms URL.
                if (listData.size() == 0) {
                    // An empty list passes validation but is reported as NO_DATA, so observers
                    // never receive an empty list.
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {
                    _lvdSummarySetting.postValue(listData);
                }
            }
        }
    };

    /**
     * Only the SID field is sent, so this request carries no user or apartment value.
     */
    public void getSummarySetting() {
        NoSubordinateHttpEncryptCommThread commThread = new NoSubordinateHttpEncryptCommThread(m_handlerSummarySetting);
        updateCurrentSID("select_summary");
        commThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + Util.JSP);
        commThread.setBuffer("SID", getCurrentSID());
        commThread.start();
    }
}
