/*
 * Requests plumbing-care address data from the server and publishes the results as LiveData.
 * getAptAddress and checkAddress each set a new SID, fill a NoSubordinateHttpEncryptCommThread
 * with the SID and one parameter, and start it. Each thread reports back to its own Handler. The
 * handler runs ServerDataManager.validateData on the returned Bundle, then either posts the data
 * to its LiveData or reports failure through updateErrMsgLvd. Callers observe the getters'
 * LiveData before calling the request methods, because results arrive only asynchronously.
 */
package com.mobile.apt.villizine.plumbingcare.viewmodel;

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

public class PlumbingCareAddressViewModel extends CommonViewModel {
    /**
     * The private mutable holder is exposed only as read-only LiveData through the getter.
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
     * The no-argument Handler binds to the Looper of the thread that builds the view model, so
     * handleMessage runs there.
     */
    Handler m_handlerGetAptAddress = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);

            // ERROR_NULL gets a fixed message; any other non-success result reports the DATA list
            // as text.
            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
            } else if (result != Result.SUCCESS) {
                // If the error bundle carries no DATA list, the error text is "null".
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                List<String> data = bundle.getStringArrayList("DATA");
                Log.d("TAG_VM", data.toString());

                // Exactly two entries are expected, road address first and lot address second. A
                // list of one or three entries is reported as an error while still carrying the
                // SUCCESS result.
                if (data == null || data.size() != 2) {
                    updateErrMsgLvd(result, "데이터가 null입니다.");
                } else {
                    String strRoadAddress = data.get(0);
                    String strLotAddress = data.get(1);

                    List<String> list = new ArrayList<>();
                    list.add(strRoadAddress);
                    list.add(strLotAddress);

                    // postValue is used, so the update also works from a thread that isn't the
                    // main thread; observers get the new two-element list.
                    _lvdAptAddress.postValue(list);
                }
            }
        }
    };


    Handler m_handlerCheckAddress = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);

            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
            } else if (result != Result.SUCCESS) {
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                List<String> data = bundle.getStringArrayList("DATA");

                // An empty list becomes NO_DATA. Otherwise only the first entry is posted, and any
                // further entries are ignored.
                if (data.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {
                    _lvdCheckAddress.postValue(data.get(0));
                }
            }
        }
    };



    public void getAptAddress(String strAptCode) {
        NoSubordinateHttpEncryptCommThread t = new NoSubordinateHttpEncryptCommThread(m_handlerGetAptAddress);

        // The SID is updated before it is read into the request buffer, so the request carries
        // "select_address".
        updateCurrentSID("select_address");
        // This request goes to apt_partner.jsp, while checkAddress posts to apt_plumbingcare.jsp.
        t.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");
        t.setBuffer("SID", getCurrentSID());
        t.setBuffer("AptCode", strAptCode);
        // start() returns at once; the result arrives later through m_handlerGetAptAddress.
        t.start();
    }

    // strAddressCode 가 가능한 주소 리스트에 있는지 체크
    public void checkAddress(String strAddressCode) {
        NoSubordinateHttpEncryptCommThread t = new NoSubordinateHttpEncryptCommThread(m_handlerCheckAddress);

        updateCurrentSID("select_available_address");
        t.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_plumbingcare.jsp");
        t.setBuffer("SID", getCurrentSID());
        t.setBuffer("AddressCode", strAddressCode);
        t.start();
    }

}
