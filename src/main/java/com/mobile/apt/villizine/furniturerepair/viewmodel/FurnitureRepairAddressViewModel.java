/*
 * Fetches an apartment's address and checks an address code. Each public method starts a
 * background request, and a matching Handler gets the reply and publishes it. Both requests follow
 * the same order: set the current SID, post it with the parameters, then start the thread. Each
 * reply is validated by ServerDataManager. A good reply is posted to this class's LiveData, and
 * any failure goes to the shared error LiveData through updateErrMsgLvd.
 */
package com.mobile.apt.villizine.furniturerepair.viewmodel;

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

public class FurnitureRepairAddressViewModel extends CommonViewModel {

    private MutableLiveData<List<String>> _lvdAptAddress;
    /**
     * The chained assignment makes the private MutableLiveData and the public read-only LiveData
     * one object, so only the handler can post values to it.
     */
    private LiveData<List<String>> lvdAptAddress = _lvdAptAddress = new MutableLiveData<>();

    public LiveData<List<String>> getLvdAptAddress() {
        return lvdAptAddress;
    }

    private MutableLiveData<String> _lvdCheckAddress;
    private LiveData<String> lvdCheckAddress = _lvdCheckAddress = new MutableLiveData<>();

    public LiveData<String> getLvdCheckAddress() {
        return lvdCheckAddress;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * ViewModel, so handleMessage runs on that thread.
     */
    Handler m_handlerGetAptAddress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            Result resultMsg = ServerDataManager.validateData(b);
            // ERROR_NULL gets a fixed message. Any other non-success result reports the DATA list
            // as text, which is "null" if the bundle has no DATA.
            if(resultMsg == Result.ERROR_NULL)
                updateErrMsgLvd(resultMsg, "데이터가 null입니다.");
            else if(resultMsg != Result.SUCCESS)
                updateErrMsgLvd(resultMsg, String.valueOf(b.getStringArrayList("DATA")));
            else {
                ArrayList<String> listData = b.getStringArrayList("DATA");
                Log.d("TAG_VM", listData.toString());
                // A good reply must have exactly two entries, the code and then the address. Any
                // other size is reported with the SUCCESS result passed through unchanged.
                if(listData==null || listData.size()!=2) {
                    updateErrMsgLvd(resultMsg, "데이터가 null입니다.");
                } else {
                    String strAptCode = listData.get(0);
                    String strAptAddress = listData.get(1);
                    // Builds a new two-element list in the same order. For example, a reply of
                    // ["A1", "addr"] posts ["A1", "addr"].
                    List<String> data = new ArrayList<>();
                    data.add(strAptCode);
                    data.add(strAptAddress);
                    _lvdAptAddress.postValue(data);
                }
            }
        }
    };

    /**
     * Posts the apartment code to apt_partner.jsp under the "select_address" SID. The reply
     * arrives asynchronously on m_handlerGetAptAddress.
     */
    public void getAptAddress(String strAptCode) {
        NoSubordinateHttpEncryptCommThread commThread = new NoSubordinateHttpEncryptCommThread(m_handlerGetAptAddress);
        // The SID must be updated before getCurrentSID is read two lines below, or the previous
        // request's SID would be sent.
        updateCurrentSID("select_address");
        commThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");
        commThread.setBuffer("SID", getCurrentSID());
        commThread.setBuffer("AptCode", strAptCode);
        commThread.start();
    }

    Handler m_handlerCheckAddress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            Result resultMsg = ServerDataManager.validateData(b);
            if(resultMsg == Result.ERROR_NULL)
                updateErrMsgLvd(resultMsg, "데이터가 null입니다.");
            else if(resultMsg != Result.SUCCESS)
                updateErrMsgLvd(resultMsg, String.valueOf(b.getStringArrayList("DATA")));
            else {
                ArrayList<String> listData = b.getStringArrayList("DATA");
                // An empty list becomes NO_DATA. Otherwise only the first entry is published, and
                // any extra entries are ignored.
                if(listData.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {
                    // 정상
                    String strAddressCode = listData.get(0);
                    _lvdCheckAddress.postValue(strAddressCode);
                }
            }
        }
    };

    /**
     * Posts the address code to apt_furniturerepair.jsp under "select_available_address". The
     * reply is handled by m_handlerCheckAddress.
     */
    public void checkAddress(String strAddressCode) {
        NoSubordinateHttpEncryptCommThread commThread = new NoSubordinateHttpEncryptCommThread(m_handlerCheckAddress);
        updateCurrentSID("select_available_address");
        commThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_furniturerepair.jsp");
        commThread.setBuffer("SID", getCurrentSID());
        commThread.setBuffer("AddressCode", strAddressCode);
        commThread.start();
    }

}
