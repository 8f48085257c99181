/*
 * Each public method fills a NoSubordinateHttpEncryptCommThread and starts it, and the thread's
 * reply Bundle reaches the Handler given to its constructor, so results come back later rather
 * than as return values. getAptAddress posts to apt_partner.jsp and checkAddress to Util.JSP.
 * Before either one sends, updateCurrentSID stores the service id, and getCurrentSID reads it back
 * into the SID field, so those two calls must stay in that order. Both handlers follow the same
 * path: validate the Bundle, report any failure, then post the reply to their own LiveData.
 */
package com.mobile.apt.villizine.furniturecare.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.furniturecare.util.Util;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests the apartment's address and checks whether an address code is in the furniture care
 * service area, the same way FurnitureRepairAddressViewModel does for furniture repair; results
 * arrive as LiveData and failures go through updateErrMsgLvd.
 */
public class FurnitureCareAddressViewModel extends CommonViewModel {

    /**
     * Receives a new two-element list copied from the reply, keeping the server's order of address
     * text and then address code.
     */
    private MutableLiveData<List<String>> _lvdAptAddress = new MutableLiveData<>();

    public LiveData<List<String>> getLvdAptAddress() {
        return _lvdAptAddress;
    }

    private MutableLiveData<String> _lvdCheckAddress = new MutableLiveData<>();

    public LiveData<String> getLvdCheckAddress() {
        return _lvdCheckAddress;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the view
     * model, so handleMessage runs there and not on the request thread.
     */
    Handler m_handlerGetAptAddress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            Result resultMsg = ServerDataManager.validateData(b);
            // ERROR_NULL gets a fixed message; any other non-success result shows the reply list
            // itself, and String.valueOf turns a missing list into the text null instead of
            // throwing.
            if (resultMsg == Result.ERROR_NULL)
                updateErrMsgLvd(resultMsg, "데이터가 null입니다.");
            else if (resultMsg != Result.SUCCESS)
                updateErrMsgLvd(resultMsg, String.valueOf(b.getStringArrayList("DATA")));
            else {
                ArrayList<String> listData = b.getStringArrayList("DATA");
                // Exactly two entries are expected: the address text, then the address code.
                if (listData.size() != 2) {
                    // A reply of any size other than two, for example one or three entries, posts
                    // nothing to the address LiveData.
                    updateErrMsgLvd(resultMsg, "데이터가 null입니다.");
                } else {
                    List<String> data = new ArrayList<>();
                    data.add(listData.get(0));
                    data.add(listData.get(1));
                    // postValue delivers the list to observers on the main thread, whatever thread
                    // calls it.
                    _lvdAptAddress.postValue(data);
                }
            }
        }
    };

    /**
     * The reply for this apartment code arrives only through m_handlerGetAptAddress, so callers
     * observe getLvdAptAddress instead of using a return value.
     */
    public void getAptAddress(String strAptCode) {
        NoSubordinateHttpEncryptCommThread commThread = new NoSubordinateHttpEncryptCommThread(m_handlerGetAptAddress);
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
            if (resultMsg == Result.ERROR_NULL)
                updateErrMsgLvd(resultMsg, "데이터가 null입니다.");
            else if (resultMsg != Result.SUCCESS)
                updateErrMsgLvd(resultMsg, String.valueOf(b.getStringArrayList("DATA")));
            else {
                ArrayList<String> listData = b.getStringArrayList("DATA");
                // The first entry is the result: Util.DB_REQUEST_FAILURE outside the service area.
                if (listData.size() == 0) {
                    // Validation can succeed on an empty list, so emptiness is checked separately
                    // and reported as NO_DATA.
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {
                    // Only the first entry is posted; any further entries are ignored.
                    _lvdCheckAddress.postValue(listData.get(0));
                }
            }
        }
    };

    /**
     * The service-area answer is a single string on getLvdCheckAddress, so observers compare it to
     * Util.DB_REQUEST_FAILURE.
     */
    public void checkAddress(String strAddressCode) {
        NoSubordinateHttpEncryptCommThread commThread = new NoSubordinateHttpEncryptCommThread(m_handlerCheckAddress);
        updateCurrentSID("select_available_address");
        commThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + Util.JSP);
        commThread.setBuffer("SID", getCurrentSID());
        commThread.setBuffer("AddressCode", strAddressCode);
        commThread.start();
    }
}
