/*
 * Fetches the list of laundry managers with a request and reply pattern. getManagerList sends only
 * the SID to the partner endpoint on a worker thread, and m_handlerSetting turns the reply Bundle
 * into CommonPartnerManagerInfo models or an error code. Observers read the result through the
 * read-only LiveData returned by getLiveDataManagerList.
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
import com.mobile.apt.villizine.partner.model.CommonPartnerManagerInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class VzLaundryManagerListViewModel extends CommonViewModel {
    private MutableLiveData<List<CommonPartnerManagerInfo>> _lvdManagerList = new MutableLiveData<>();
    public LiveData<List<CommonPartnerManagerInfo>> getLiveDataManagerList() {
        return _lvdManagerList;
    }

    public void getManagerList() {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerSetting);
        // Stored first so that getCurrentSID returns it when the SID buffer is filled.
        updateCurrentSID("select_laundry_manager_list");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.start();
    }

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
                // The member count comes from a throwaway instance because getMemberCount is an
                // instance method.
                List<CommonPartnerManagerInfo> list = ServerDataManager.parseDataToModels(data, new CommonPartnerManagerInfo().getMemberCount(), CommonPartnerManagerInfo.class);
                // A null list means parsing failed and is reported as ERROR_PARSING; an empty one
                // becomes NO_DATA, so observers of the list never see an empty result.
                if (list == null) {
                    updateErrLvd(Result.ERROR_PARSING);
                } else if (list.size() == 0) {
                    updateErrLvd(Result.NO_DATA);
                } else {
                    _lvdManagerList.postValue(list);
                }
            }
        }
    };
}
