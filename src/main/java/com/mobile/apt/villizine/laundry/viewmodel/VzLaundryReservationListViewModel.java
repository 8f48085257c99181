/*
 * Loads one user's laundry reservations from the partner endpoint and exposes them as LiveData of
 * CommonPartnerUserListInfo. getReservationList starts a worker thread carrying the SID and user
 * id. The thread's reply reaches m_handlerSetting, which checks the result code, parses the rows,
 * and posts the list or routes the failure through updateErrLvd.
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
import com.mobile.apt.villizine.partner.model.CommonPartnerUserListInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class VzLaundryReservationListViewModel extends CommonViewModel {
    private MutableLiveData<List<CommonPartnerUserListInfo>> _lvdUserReservationList = new MutableLiveData<>();
    public LiveData<List<CommonPartnerUserListInfo>> getLiveDataReservationList() {
        return _lvdUserReservationList;
    }

    public void getReservationList(String strUserId){
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerSetting);
        // Records the current request SID in the inherited state; the SID buffer below carries the
        // same value as a literal.
        updateCurrentSID("select_laundry_reservation");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");
        thread.setBuffer("SID", "select_laundry_reservation");
        thread.setBuffer("UserId", strUserId);
        thread.start();
    }

    /**
     * No Looper is passed, so this handler is bound to the looper of the constructing thread, and
     * handleMessage runs there rather than on the worker thread.
     */
    Handler m_handlerSetting = new Handler(){
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();

            Result CODE = ServerDataManager.validateData(data);

            // Any non-SUCCESS code from validateData is forwarded unchanged and parsing is
            // skipped.
            if (CODE != Result.SUCCESS) {
                updateErrLvd(CODE);
            } else {
                List<CommonPartnerUserListInfo> list = ServerDataManager.parseDataToModels(data, new CommonPartnerUserListInfo().getMemberCount(), CommonPartnerUserListInfo.class);
                if (list == null) {
                    updateErrLvd(Result.ERROR_PARSING);
                } else if (list.size() == 0) {
                    updateErrLvd(Result.NO_DATA);
                } else {
                    _lvdUserReservationList.postValue(list);
                }
            }
        }
    };
}
