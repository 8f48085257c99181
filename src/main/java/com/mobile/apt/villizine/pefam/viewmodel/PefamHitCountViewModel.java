/*
 * Fetches hit-count statistics and a reservation-history list from pefam_dog.jsp and exposes them
 * as LiveData. getHitCounts and getHistory each start a comm thread carrying only the SID.
 * m_handlerHitCountList and m_handlerHistory validate the reply and post to their backing
 * MutableLiveData, or report failures through updateErrMsgLvd.
 */
package com.mobile.apt.villizine.pefam.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.pefam.model.PefamHistoryPreview;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.Arrays;
import java.util.List;

public class PefamHitCountViewModel extends CommonViewModel {
    private LiveData<List<String>> lvdGetHitCountList;
    private MutableLiveData<List<String>> _lvdGetHitCountList = new MutableLiveData<>();
    public LiveData<List<String>> getLvdHitCountList(){return lvdGetHitCountList;}

    private LiveData<List<PefamHistoryPreview>> lvdGetHistory;
    private MutableLiveData<List<PefamHistoryPreview>> _lvdGetHistory = new MutableLiveData<>();
    public LiveData<List<PefamHistoryPreview>> getLvdGetHistory(){return lvdGetHistory;}


    public PefamHitCountViewModel() {
        lvdGetHitCountList = _lvdGetHitCountList;
        lvdGetHistory = _lvdGetHistory;
    }

    /**
     * Sends only the SID, with no user or pet parameter. The result reaches lvdHitCountList
     * through m_handlerHitCountList.
     */
    public void getHitCounts(){
        NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerHitCountList);
        updateCurrentSID("select_hitcountlist");
        noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "pefam_dog.jsp");
        noSubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
        noSubordinateHttpEncryptCommThread.start();
    }

    public void getHistory(){
        NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerHistory);
        updateCurrentSID("select_reservationhistorylist");
        noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "pefam_dog.jsp");
        noSubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
        noSubordinateHttpEncryptCommThread.start();
    }

    /**
     * Bound to the Looper of the thread that creates this view model, like the other handlers.
     */
    Handler m_handlerHitCountList = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle buffer = msg.getData();
            Result result = ServerDataManager.validateData(buffer);

            // ERROR_NULL has no branch of its own here: every non-success result reports the DATA
            // list as text, which becomes "null" if the key is absent.
            if(result != Result.SUCCESS){
                updateErrMsgLvd(result, String.valueOf(buffer.getStringArrayList("DATA")));
                return;
            }

            List<String> listStr = buffer.getStringArrayList("DATA"); //커스텀 하지 않고 String List를 이미 리스트로 추출해둠
            // Exactly one entry is accepted; a list with zero entries or several entries both
            // report ERROR_MSG.
            if(listStr.size() != 1){
                updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                return;
            }

            // the single entry holds exactly 11 space-separated counts
            List<String> listStrHitCount = Arrays.asList(listStr.get(0).split(" "));
            // The entry is split on single spaces, so "1 2 3 4 5 6 7 8 9 10 11" gives 11 tokens
            // and passes. A double space adds an empty token, making 12, and is rejected.
            // Arrays.asList gives a fixed-size list, so observers cannot add or remove entries.
            if(listStrHitCount.size() != 11){
                updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                return;
            }
            _lvdGetHitCountList.postValue(listStrHitCount);
        }
    };

    Handler m_handlerHistory = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle buffer = msg.getData();
            Result result = ServerDataManager.validateData(buffer);
            if(result != Result.SUCCESS){
                updateErrMsgLvd(result, String.valueOf(buffer.getStringArrayList("DATA")));
                return;
            }

            // Logs the raw DATA list at debug level.
            Log.d("TAG_VM", String.valueOf(buffer.getStringArrayList("DATA")));

            // The member count of a fresh PefamHistoryPreview sets how many DATA entries form one
            // record.
            List<PefamHistoryPreview> listHistory = ServerDataManager.parseDataToModels(buffer, (new PefamHistoryPreview()).getMemberCount(), PefamHistoryPreview.class);
            // This guard keeps the debug log from calling get(0) on an empty list.
            if(listHistory != null && !listHistory.isEmpty()){
                Log.d("TAG_VM", listHistory.get(0).toString());
            }
            // Only a null parse result is an error. An empty list is posted as is, so observers
            // must handle zero entries.
            if(listHistory == null){
                updateErrMsgLvd(Result.ERROR_PARSING, "PARSING ERR");
                return;
            }
            _lvdGetHistory.postValue(listHistory);
        }
    };
}
