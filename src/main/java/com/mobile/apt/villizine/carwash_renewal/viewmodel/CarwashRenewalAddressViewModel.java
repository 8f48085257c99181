/*
 * Loads address data for the carwash screens through three server requests: the user's most recent
 * address, the address tied to an apartment code, and an availability check for an address code.
 * Each request method sets the current SID, fills a background thread's buffer and starts it. Its
 * paired handler validates the reply and then either posts to one of three LiveData streams or
 * reports through the inherited error stream. Recent and apartment replies must hold exactly two
 * strings, a code and then a full address, and are reposted as a new two-element list, while the
 * check reply posts only its first string.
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
import java.util.List;

public class CarwashRenewalAddressViewModel extends CommonViewModel {
    private LiveData<List<String>> lvdRecentAddress;
    private LiveData<List<String>> lvdAptAddress;
    private LiveData<String> lvdCheckAddress;

    @NonNull
    private MutableLiveData<List<String>> _lvdRecentAddress = new MutableLiveData<>();
    @NonNull
    private MutableLiveData<List<String>> _lvdAptAddress = new MutableLiveData<>();
    @NonNull
    private MutableLiveData<String> _lvdCheckAddress = new MutableLiveData<>();

    /**
     * Each read-only field aliases its private mutable holder, so the getters hand out the same
     * objects the handlers post into.
     */
    public CarwashRenewalAddressViewModel(){
        super();
        this.lvdRecentAddress = _lvdRecentAddress;
        this.lvdAptAddress = _lvdAptAddress;
        this.lvdCheckAddress = _lvdCheckAddress;
    }

    public LiveData<List<String>> getLvdRecentAddress() {
        return lvdRecentAddress;
    }

    public LiveData<List<String>> getLvdAptAddress() {
        return lvdAptAddress;
    }

    public LiveData<String> getLvdCheckAddress() {
        return lvdCheckAddress;
    }

    public void getRecentAddress(String strUserId){
        NoSubordinateHttpEncryptCommThread ct = new NoSubordinateHttpEncryptCommThread(m_handlerGetRecentAddress);
        // The SID is updated before it is read into the buffer; it is shared view-model state, so
        // the value sent is whichever SID was set last.
        updateCurrentSID("select_recent_address");
        ct.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_carwash_renewal.jsp");
        ct.setBuffer("SID", getCurrentSID());
        ct.setBuffer("UserId", strUserId);
        ct.start();
    }

    Handler m_handlerGetRecentAddress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle buf = msg.getData();
            Result errCode = ServerDataManager.validateData(buf);
            if(errCode == Result.ERROR_NULL) {
                updateErrMsgLvd(errCode, "데이터가 null입니다.");
                return;
            } else if(errCode != Result.SUCCESS) {
                // A failed result carries the DATA list as text, for example "[timeout]", or
                // "null" when the key is missing.
                updateErrMsgLvd(errCode, String.valueOf(buf.getStringArrayList("DATA")));
                return;
            }
            List<String> listData = buf.getStringArrayList("DATA");
            Log.d("TAG_VM", listData.toString());
            // Exactly two entries are accepted; a reply of one or three strings is reported as an
            // error with SUCCESS still in errCode.
            if(listData == null || listData.size() != 2) {
                updateErrMsgLvd(errCode, "데이터가 null입니다.");
                return;
            }
            // Index 0 is taken as the code and index 1 as the full address, and a fresh list keeps
            // that order for observers.
            String strBCode = listData.get(0);
            String strFullAddress = listData.get(1);
            List<String> list = new ArrayList<>();
            list.add(strBCode);
            list.add(strFullAddress);
            _lvdRecentAddress.postValue(list);
        }
    };

    /**
     * Unlike the other two requests, this one goes to the partner endpoint and is keyed by
     * apartment code.
     */
    public void getAptAddress(String strAptCode){
        NoSubordinateHttpEncryptCommThread ct = new NoSubordinateHttpEncryptCommThread(m_handlerGetAptAddress);
        updateCurrentSID("select_address");
        ct.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");
        ct.setBuffer("SID", getCurrentSID());
        ct.setBuffer("AptCode", strAptCode);
        ct.start();
    }

    Handler m_handlerGetAptAddress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle buf = msg.getData();
            Result errCode = ServerDataManager.validateData(buf);
            if(errCode == Result.ERROR_NULL) {
                updateErrMsgLvd(errCode, "데이터가 null입니다.");
                return;
            } else if(errCode != Result.SUCCESS) {
                updateErrMsgLvd(errCode, String.valueOf(buf.getStringArrayList("DATA")));
                return;
            }
            List<String> listData = buf.getStringArrayList("DATA");
            Log.d("TAG_VM", listData.toString());
            // The same two-entry rule applies as for the recent-address reply; anything else is
            // reported and nothing reaches the apartment stream.
            if(listData == null || listData.size() != 2) {
                updateErrMsgLvd(errCode, "데이터가 null입니다.");
                return;
            }
            String strBCode = listData.get(0);
            String strFullAddress = listData.get(1);
            List<String> list = new ArrayList<>();
            list.add(strBCode);
            list.add(strFullAddress);
            _lvdAptAddress.postValue(list);
        }
    };

    /**
     * This is the same availability request the add-address view model sends, but its result
     * arrives on this instance's lvdCheckAddress.
     */
    public void checkAddress(String strAddressCode){
        NoSubordinateHttpEncryptCommThread ct = new NoSubordinateHttpEncryptCommThread(m_handlerCheckAddress);
        updateCurrentSID("select_available_address");
        ct.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_carwash_renewal.jsp");
        ct.setBuffer("SID", getCurrentSID());
        ct.setBuffer("AddressCode", strAddressCode);
        ct.start();
    }

    Handler m_handlerCheckAddress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle buf = msg.getData();
            Result errCode = ServerDataManager.validateData(buf);
            if(errCode == Result.ERROR_NULL) {
                updateErrMsgLvd(errCode, "데이터가 null입니다.");
                return;
            } else if(errCode != Result.SUCCESS) {
                updateErrMsgLvd(errCode, String.valueOf(buf.getStringArrayList("DATA")));
                return;
            }
            List<String> listData = buf.getStringArrayList("DATA");
            if(listData == null || listData.size() <= 0) {
                updateErrMsgLvd(errCode, "데이터가 null입니다.");
                return;
            }
            // Only the first returned string is posted; any further values from the server are
            // dropped.
            _lvdCheckAddress.postValue(listData.get(0));
        }
    };
}
