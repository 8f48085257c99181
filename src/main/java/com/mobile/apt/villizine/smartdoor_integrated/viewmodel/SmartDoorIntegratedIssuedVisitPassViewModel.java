/*
 * Fetches the visit passes issued for a user and publishes them as IssuedVisitPassInfo models.
 * getVisitPassList starts a NoSubordinateHttpEncryptCommThread with its form fields, and the
 * thread reports back through m_handler. The handler validates the returned Bundle, then either
 * posts the parsed list or passes an error message to updateErrMsgLvd.
 */
package com.mobile.apt.villizine.smartdoor_integrated.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.smartdoor_integrated.model.IssuedVisitPassInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class SmartDoorIntegratedIssuedVisitPassViewModel extends CommonViewModel {
    private MutableLiveData<List<IssuedVisitPassInfo>> _lvdVisitPassList = new MutableLiveData<>();
    private LiveData<List<IssuedVisitPassInfo>> lvdVisitPassList = _lvdVisitPassList;

    public LiveData<List<IssuedVisitPassInfo>> getLvdVisitPassList() {
        return lvdVisitPassList;
    }

    /**
     * A new thread is started on each call, and its result comes back later as a Message to
     * m_handler.
     */
    public void getVisitPassList(String strUserId, String strAptCode) {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handler);
        // The SID is stored first so that getCurrentSID can read it back into the form two lines
        // below.
        updateCurrentSID("select_myvisitpass_list");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_villgate_plus.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("UserId", strUserId);

        thread.start();
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the Looper of the thread
     * that creates this view model.
     */
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bd = msg.getData();

            Log.d("TAG_FR", "handleMessage: " + bd.toString());
            Result result = ServerDataManager.validateData(bd);
            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
            } else if (result != Result.SUCCESS) {
                // For a non-success result, the DATA list is shown as the error text; this call
                // gives "null" if DATA is absent.
                updateErrMsgLvd(result, String.valueOf(bd.getStringArrayList("DATA")));
            } else {
                // The member count of IssuedVisitPassInfo is passed along with its class, so
                // parseDataToModels can turn the Bundle into that model type.
                List<IssuedVisitPassInfo> list = ServerDataManager.parseDataToModels(bd, new IssuedVisitPassInfo().getMemberCount(), IssuedVisitPassInfo.class);

                Log.d("TAG___", list.toString());
                // postValue delivers the list to observers on the main thread, whichever thread
                // the handler runs on.
                _lvdVisitPassList.postValue(list);
            }
        }
    };
}
