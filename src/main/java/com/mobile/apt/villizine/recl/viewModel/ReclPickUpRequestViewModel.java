/*
 * Fetches an apartment's address from the server by name and publishes it as LiveData.
 * getAptAddress switches the SID, posts SID and AptName to apt_userinfo.jsp on a
 * NoSubordinateHttpEncryptCommThread and returns at once. The reply reaches
 * m_handlerGetAptAddress, which validates the bundle, reports failures through updateErrMsgLvd and
 * posts one address string. Screens read the result by observing getLvdAptAddress.
 */
package com.mobile.apt.villizine.recl.viewModel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

/*
 * PickUp Request 화면에서 사용
 */
public class ReclPickUpRequestViewModel extends CommonViewModel {

    private LiveData<String> lvdAptAddress;
    private MutableLiveData<String> _lvdAptAddress;

    {
        // Both fields hold one MutableLiveData. The handler writes through the mutable one, while
        // the getter hands out only the read-only LiveData type.
        lvdAptAddress = _lvdAptAddress = new MutableLiveData<>();
    }

    public LiveData<String> getLvdAptAddress() {
        return lvdAptAddress;
    }

    public void getAptAddress(String strAptName) {
        NoSubordinateHttpEncryptCommThread httpThread = new NoSubordinateHttpEncryptCommThread(m_handlerGetAptAddress);

        // Runs before getCurrentSID() is read below, so the SID buffer carries the value set for
        // this request.
        updateCurrentSID("select_aptinfo");

        httpThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_userinfo.jsp");

        // set SID
        httpThread.setBuffer("SID", getCurrentSID());
        // set strAptName
        httpThread.setBuffer("AptName", strAptName);

        // start thread
        httpThread.start();
    }

    /**
     * Receives the reply from the HTTP thread. postValue is used, so the address reaches observers
     * on the main thread.
     */
    Handler m_handlerGetAptAddress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);

            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            } else if (result != Result.SUCCESS) {
                // On any failure other than ERROR_NULL the message text is taken from the DATA
                // list; a missing list is reported as "null".
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
                return;
            }

            // get the data
            List<String> resultList = bundle.getStringArrayList("DATA");

            // check for data null
            if (resultList == null || resultList.size() < 4) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            } else {
                // Items 2 and 3 exist here because lists shorter than four were rejected above.
                String strAddress = resultList.get(2);
                String strAddressDetail = resultList.get(3);

                // The detail address is used when present. An empty or null detail falls back to
                // item 2, so ["x", "y", "Main St", ""] posts "Main St".
                if (strAddressDetail == null || strAddressDetail.contentEquals("")) {
                    _lvdAptAddress.postValue(strAddress);
                } else {
                    _lvdAptAddress.postValue(strAddressDetail);
                }
            }
        }
    };


}
