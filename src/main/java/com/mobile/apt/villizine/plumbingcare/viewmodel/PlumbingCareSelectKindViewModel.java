/*
 * Fetches the list of plumbing-care service kinds from the server and publishes it through
 * LiveData. getServiceKind sets the SID, posts it to apt_plumbingcare.jsp on a
 * NoSubordinateHttpEncryptCommThread and returns right away. m_handlerGetServiceKind then
 * validates the returned Bundle and either posts the list or reports an error through
 * updateErrMsgLvd.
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

import java.util.List;

public class PlumbingCareSelectKindViewModel extends CommonViewModel {

    private MutableLiveData<List<String>> _lvdServiceKind = new MutableLiveData<>();
    private LiveData<List<String>> lvdServiceKind = _lvdServiceKind;
    public LiveData<List<String>> getLvdServiceKind() {
        return lvdServiceKind;
    }


    /**
     * Runs on the Looper of the thread that created the view model.
     */
    Handler m_handlerGetServiceKind = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);

            // Error results are split into ERROR_NULL, which gets a fixed message, and other
            // failures, which carry the DATA list as text.
            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
            } else if (result != Result.SUCCESS) {
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                List<String> data = bundle.getStringArrayList("DATA");
                Log.d("TAG_VM", data.toString());

                // A successful but empty list is still treated as an error, reported under the
                // SUCCESS result; a non-empty list is posted unchanged.
                if (data == null || data.size() <= 0) {
                    updateErrMsgLvd(result, "데이터가 null입니다.");
                } else {
                    _lvdServiceKind.postValue(data);
                }
            }
        }
    };



    public void getServiceKind() {
        NoSubordinateHttpEncryptCommThread t = new NoSubordinateHttpEncryptCommThread(m_handlerGetServiceKind);

        // The SID is set before it is copied into the buffer, and it is the only parameter sent.
        updateCurrentSID("select_servicekind");
        t.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_plumbingcare.jsp");
        t.setBuffer("SID", getCurrentSID());
        t.start();
    }

}
