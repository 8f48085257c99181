/*
 * Fetches an apartment's address and checks whether an address code is available, publishing each
 * answer through its own LiveData. getAptAddress and checkAddress each start an encrypted HTTP
 * thread that is handed one of the two handlers. The handler validates the response bundle, then
 * either posts data or reports an error through the error LiveData from CommonViewModel. Each call
 * updates the current SID before reading it into the request, so the SID sent names the operation.
 */
package com.mobile.apt.villizine.housecleaning.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

public class HouseCleaningAddressViewModel extends CommonViewModel {
    /**
     * A private mutable holder exposed only as read-only LiveData, so observers cannot post
     * values. The address check uses the same pattern.
     */
    private MutableLiveData<List<String>> _lvdAptAddress = new MutableLiveData<>();
    private LiveData<List<String>> lvdAptAddress = _lvdAptAddress;
    public LiveData<List<String>> getLvdAptAddress() {
        return lvdAptAddress;
    }

    private MutableLiveData<String> _lvdCheckAddress = new MutableLiveData<>();
    private LiveData<String> lvdCheckAddress = _lvdCheckAddress;
    public LiveData<String> getLvdCheckAddress() {
        return lvdCheckAddress;
    }

    /**
     * ERROR_NULL gets a fixed message, and any other failure reports the server's DATA list as
     * text. On success, exactly two entries are accepted: DATA [type, address] is posted as a new
     * two-item list, while one or three entries are reported as an error.
     */
    Handler m_handlerGetAptAddress = new Handler(){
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
                List<String> Arr = bundle.getStringArrayList("DATA");
                Log.d("TAG_VM", Arr.toString());
                if (Arr != null && Arr.size() == 2) {
                    String strType = Arr.get(0);
                    String strAddress = Arr.get(1);
                    List<String> list = new ArrayList<>();
                    list.add(strType);
                    list.add(strAddress);
                    _lvdAptAddress.postValue(list);
                } else {
                    updateErrMsgLvd(result, "데이터가 null입니다.");
                }
            }
        }
    };

    /**
     * Posts to apt_partner.jsp with the SID select_address and the apartment code; the answer
     * arrives in m_handlerGetAptAddress.
     */
    public void getAptAddress(String strAptCode)
    {
        NoSubordinateHttpEncryptCommThread commThread = new NoSubordinateHttpEncryptCommThread(m_handlerGetAptAddress);
        updateCurrentSID("select_address");
        commThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");
        commThread.setBuffer("SID", getCurrentSID());
        commThread.setBuffer("AptCode", strAptCode);
        commThread.start();
    }

    Handler m_handlerCheckAddress = new Handler(){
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
                List<String> Arr = bundle.getStringArrayList("DATA");
                // An empty success list is reported as NO_DATA. Otherwise only the first entry is
                // posted, e.g. a DATA list of three entries posts entry 0.
                if (Arr.size() == 0){
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                }
                else {
                    _lvdCheckAddress.postValue(Arr.get(0));
                }
            }
        }
    };

    /**
     * Posts to apt_housecleaning.jsp with the SID select_available_address and the address code;
     * the answer arrives in m_handlerCheckAddress.
     */
    public void checkAddress(String strAddressCode) {
        NoSubordinateHttpEncryptCommThread commThread = new NoSubordinateHttpEncryptCommThread(m_handlerCheckAddress);
        updateCurrentSID("select_available_address");
        commThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_housecleaning.jsp");
        commThread.setBuffer("SID", getCurrentSID());
        commThread.setBuffer("AddressCode", strAddressCode);
        commThread.start();
    }
}
