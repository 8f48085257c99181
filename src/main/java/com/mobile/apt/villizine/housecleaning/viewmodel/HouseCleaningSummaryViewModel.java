/*
 * Submits a house-cleaning reservation and loads the settings for the summary screen, each through
 * its own handler and LiveData. request copies the fields of a CommonPartnerRequest plus the price
 * into an encrypted HTTP thread. getSummarySetting asks for the settings with no parameters. Both
 * handlers validate the response bundle first and send failures to the CommonViewModel error
 * LiveData; only responses that pass their own checks are posted.
 */
package com.mobile.apt.villizine.housecleaning.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class HouseCleaningSummaryViewModel extends CommonViewModel {
    private MutableLiveData<List<String>> _lvdRequest = new MutableLiveData<>();
    private LiveData<List<String>> lvdRequest = _lvdRequest;
    public LiveData<List<String>> getLvdRequest() {
        return lvdRequest;
    }

    private MutableLiveData<List<String>> _lvdSummarySetting = new MutableLiveData<>();
    private LiveData<List<String>> lvdSummarySetting = _lvdSummarySetting;
    public LiveData<List<String>> getLvdSummarySetting() {
        return lvdSummarySetting;
    }

    /**
     * A non-empty success list is posted only when its first entry is exactly "1". For example,
     * ["1", ...] goes to lvdRequest, while ["0"] becomes an ERROR_MSG with a fixed failure text
     * prefixed "-1: ". An empty list is reported as NO_DATA.
     */
    Handler m_handlerRequest = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);
            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
            } else if (result != Result.SUCCESS) {
                List<String> dataAsString = bundle.getStringArrayList("DATA");
                updateErrMsgLvd(result, dataAsString.toString());
            } else {
                List<String> list = bundle.getStringArrayList("DATA");
                if (list.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {
                    Log.d("TAG_VM", list.toString());
                    if (list.get(0).contentEquals("1")) {
                        _lvdRequest.postValue(list);
                    } else {
                        String strMsg = "-1: 입거주청소 신청에 실패했습니다.";
                        updateErrMsgLvd(Result.ERROR_MSG, strMsg);
                    }
                }
            }
        }
    };

    /**
     * Unlike the request handler, this one inspects no entry. Any non-empty success list is posted
     * as is, and an empty one becomes NO_DATA.
     */
    Handler m_handlerSummarySetting = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);
            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
            } else if (result != Result.SUCCESS) {
                List<String> dataAsString = bundle.getStringArrayList("DATA");
                updateErrMsgLvd(result, dataAsString.toString());
            } else {
                List<String> list = bundle.getStringArrayList("DATA");
                if (list.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {
                    _lvdSummarySetting.postValue(list);
                }
            }
        }
    };

    /**
     * Every field is sent as a string, so nPrice goes in decimal form, e.g. 150000 becomes
     * "150000". The menu id is only logged, not sent.
     */
    public void request(CommonPartnerRequest info, int nPrice)
    {
        NoSubordinateHttpEncryptCommThread commThread = new NoSubordinateHttpEncryptCommThread(m_handlerRequest);
        Log.d("TAG_VM", info.getMenuId());
        Log.d("TAG_VM", info.getUserId());
        Log.d("TAG_VM", info.getUserName());
        Log.d("TAG_VM", info.getUserPhoneNumber());
        // The SID insert_reservation_housecleaning selects the reservation insert on
        // apt_housecleaning.jsp; the reply is handled by m_handlerRequest.
        updateCurrentSID("insert_reservation_housecleaning");
        commThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_housecleaning.jsp");
        commThread.setBuffer("SID", getCurrentSID());
        commThread.setBuffer("UserId", info.getUserId());
        commThread.setBuffer("AptCode", info.getAptCode());
        commThread.setBuffer("Address", info.getAddress());
        commThread.setBuffer("AddressDetail", info.getAddressDetail());
        commThread.setBuffer("Name", info.getUserName());
        commThread.setBuffer("Phone", info.getUserPhoneNumber());
        commThread.setBuffer("Request", info.getRequest());
        commThread.setBuffer("Item", info.getItem());
        commThread.setBuffer("ExtraData", info.getExtraData());
        commThread.setBuffer("Price", String.valueOf(nPrice));
        commThread.start();
    }

    /**
     * Sends only the SID select_housecleaning_setting to apt_housecleaning.jsp; the reply is
     * handled by m_handlerSummarySetting.
     */
    public void getSummarySetting()
    {
        NoSubordinateHttpEncryptCommThread commThread = new NoSubordinateHttpEncryptCommThread(m_handlerSummarySetting);
        updateCurrentSID("select_housecleaning_setting");
        commThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_housecleaning.jsp");
        commThread.setBuffer("SID", getCurrentSID());
        commThread.start();
    }
}
