/*
 * Fetches recycling hit counts and pickup history from apt_recl.jsp on background communication
 * threads and publishes the results as LiveData. Each request method sets a SID, then starts a
 * NoSubordinateHttpEncryptCommThread with its own Handler. That Handler validates the returned
 * Bundle and either posts parsed data or reports the error through updateErrMsgLvd. Both requests
 * write the same inherited SID state, so each reads it back immediately after setting it.
 */
package com.mobile.apt.villizine.recl.viewModel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.recl.model.ReclHistoryInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.Arrays;
import java.util.List;

public class ReclHitCountViewModel extends CommonViewModel {

    private MutableLiveData<List<String>> _lvdGetHitCountList = new MutableLiveData<>();
    private LiveData<List<String>> lvdGetHitCountList = _lvdGetHitCountList;

    private MutableLiveData<List<ReclHistoryInfo>> _lvdGetHistory = new MutableLiveData<>();
    private LiveData<List<ReclHistoryInfo>> lvdGetHistory = _lvdGetHistory;


    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates the
     * ViewModel, normally the main thread, so responses from the comm thread are handled there.
     */
    Handler m_handlerHitCountList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);

            if ( result != Result.SUCCESS ) {
                // On failure, the DATA list may be absent; a null list is reported as "null".
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                List<String> listData = bundle.getStringArrayList("DATA");
                // Success requires exactly one DATA string holding three values separated by
                // single spaces. For example, "12 5 30" becomes [12, 5, 30] and is posted, while
                // "12  5 30" with a double space splits into four items and is rejected.
                if( listData.size() != 1) {
                    updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                } else {
                    List<String> strHitCountList = Arrays.asList(listData.get(0).split(" "));
                    if( strHitCountList.size() != 3 ) {
                        updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                    } else {
                        // postValue hands the list to the main thread; if several values are
                        // posted before it runs, observers see only the latest.
                        _lvdGetHitCountList.postValue(strHitCountList);
                    }
                }




            }

        }
    };

    public LiveData<List<String>> getLvdHitCountList() {
        return lvdGetHitCountList;
    }
    public LiveData<List<ReclHistoryInfo>> getLvdGetHistory() {
        return lvdGetHistory;
    }

    public void getHitCounts() {
        NoSubordinateHttpEncryptCommThread m_newThread = new NoSubordinateHttpEncryptCommThread(m_handlerHitCountList);
        // The SID is set before it is read into the buffer, so this request carries
        // select_hitcountlist.
        updateCurrentSID("select_hitcountlist");
        m_newThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_recl.jsp");
        m_newThread.setBuffer("SID", getCurrentSID());
        m_newThread.start();
    }


    Handler m_handlerHistory = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);

            if ( result != Result.SUCCESS ) {
                updateErrMsgLvd(result, "data issue");
            } else {
                Log.d("TAG_VM", String.valueOf(bundle.getStringArrayList("DATA")));
                List<ReclHistoryInfo> listReclHistoryInfo = null;
                // parseDataToModels receives the field count of one ReclHistoryInfo, taken from a
                // throwaway instance, and the class to build. A null result is reported as a
                // parsing error, while an empty list is posted as it is.
                listReclHistoryInfo = ServerDataManager.parseDataToModels(bundle, new ReclHistoryInfo().getMemberCount(), ReclHistoryInfo.class);
                if ( listReclHistoryInfo == null ) updateErrMsgLvd(Result.ERROR_PARSING, "PARSING ERR");
                else _lvdGetHistory.postValue(listReclHistoryInfo);
            }

        }
    };
    public void getHistory() {
        NoSubordinateHttpEncryptCommThread m_newThread = new NoSubordinateHttpEncryptCommThread(m_handlerHistory);
        updateCurrentSID("select_pickup_history");
        m_newThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_recl.jsp");
        m_newThread.setBuffer("SID", getCurrentSID());
        m_newThread.start();
    }






}
