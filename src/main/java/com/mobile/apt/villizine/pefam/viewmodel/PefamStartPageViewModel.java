/*
 * Requests hit-count data from a server endpoint on background communication threads and hands the
 * replies to UI observers through LiveData. Each public request method creates a
 * NoSubordinateHttpEncryptCommThread with one of three Handlers, sets the current SID through
 * updateCurrentSID, adds its parameters and starts the thread. Each Handler reads the Bundle of a
 * message it receives and checks it with ServerDataManager.validateData. Failures go to
 * updateErrMsgLvd, and successes post either a single count or a three-part list. The insert
 * handler only writes to the log.
 */
package com.mobile.apt.villizine.pefam.viewmodel;

import android.annotation.SuppressLint;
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

import java.util.Arrays;
import java.util.List;

public class PefamStartPageViewModel extends CommonViewModel {

    /**
     * Writable holder kept private, and the same object is exposed below as read-only LiveData, so
     * only this view model can post a hit count.
     */
    private MutableLiveData<String> _lvdGetHitCount = new MutableLiveData<>();
    private LiveData<String> lvdGetHitCount = _lvdGetHitCount;
    public LiveData<String> getLvdHitCount() { return lvdGetHitCount; }

    /**
     * Same private-writable, public-read-only pairing, here for the list of counts produced by the
     * list handler.
     */
    private MutableLiveData<List<String>> _lvdGetHitCountList = new MutableLiveData<>();
    private LiveData<List<String>> lvdGetHitCountList = _lvdGetHitCountList;
    public LiveData<List<String>> getLvdHitCountList() { return lvdGetHitCountList; }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the view
     * model, so handleMessage runs there rather than on the communication thread.
     */
    @SuppressLint("HandlerLeak")
    Handler m_handlerHitCount = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);

            // A null-data result gets its own fixed message instead of the text built from the
            // "DATA" list.
            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
            }
            else if (result != Result.SUCCESS) {
                // On a failed result the "DATA" list is still read and turned into the error text;
                // a missing list becomes "null".
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
            }
            else {
                List<String> resultList = bundle.getStringArrayList("DATA");
                // A successful reply with an empty list is reported as NO_DATA rather than posting
                // a value.
                if (resultList.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                }
                else {
                    // Only the first element is published, and any further elements are ignored.
                    _lvdGetHitCount.postValue(resultList.get(0));
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler m_handlerHitCountList = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);

            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
            }
            else if (result != Result.SUCCESS) {
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
            }
            else {
                List<String> resultList = bundle.getStringArrayList("DATA");
                // The list request expects exactly one string, and zero or several strings are
                // both reported as ERROR_MSG.
                if (resultList.size() != 1) {
                    updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                }
                else {
                    // The single string is split on single spaces, so "12 5 30" becomes
                    // ["12","5","30"]. Two spaces in a row leave an empty token and change the
                    // count.
                    List<String> llHitCount = Arrays.asList(resultList.get(0).split(" "));
                    // Anything other than three parts, for example "12 5", is rejected with the
                    // same ERROR_MSG.
                    if (llHitCount.size() != 3) {
                        updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                    }
                    else {
                        // Arrays.asList gives a fixed-size list, so observers cannot add to or
                        // remove from the posted value.
                        _lvdGetHitCountList.postValue(llHitCount);
                    }
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler m_handlerInsertHitCount = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);

            // The insert reply never reaches LiveData or updateErrMsgLvd, so failures here are
            // visible only in the log.
            if (result != Result.SUCCESS) {
                Log.d("TAG_VM", "result != Result.SUCCESS");
            }
            else {
                List<String> resultList = bundle.getStringArrayList("DATA");
                if (resultList.size() == 0) {
                    Log.d("TAG_VM", "result != Result.SUCCESS");
                }
                else {
                    // The server text "1" counts as success, and any other first value, such as
                    // "0", is logged as a failure.
                    if (!resultList.get(0).contentEquals("1")) {
                        Log.d("TAG_VM", "FAILURE-Insert hit count:" + resultList.get(0));
                    }
                    else {
                        Log.d("TAG_VM", "SUCCESS-Insert hit count:" + resultList.get(0));
                    }
                }
            }
        }
    };

    /**
     * updateCurrentSID must come before getCurrentSID so that the "SID" field carries
     * "select_hitcount". The result arrives later through m_handlerHitCount.
     */
    public void getHitCount(int nHitDepth) {
        NoSubordinateHttpEncryptCommThread noSubThread = new NoSubordinateHttpEncryptCommThread(m_handlerHitCount);
        updateCurrentSID("select_hitcount");
        noSubThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "pefam_dog.jsp");
        noSubThread.setBuffer("SID", getCurrentSID());
        noSubThread.setBuffer("hitDepth", String.valueOf(nHitDepth));
        noSubThread.start();
    }

    /**
     * Sends only the SID "select_hitcountlist" to the same page, and the reply is parsed by
     * m_handlerHitCountList.
     */
    public void getHitCounts() {
        NoSubordinateHttpEncryptCommThread noSubThread = new NoSubordinateHttpEncryptCommThread(m_handlerHitCountList);
        updateCurrentSID("select_hitcountlist");
        noSubThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "pefam_dog.jsp");
        noSubThread.setBuffer("SID", getCurrentSID());
        noSubThread.start();
    }

    /**
     * Sends the SID "insert_hitcount" with the user, apartment, depth, pet type and access path.
     * The numbers are sent as decimal strings.
     */
    public void insertHitCount(String strUserId, String strAptCode, int nHitDepth, int nPetType, String strAccessPath) {
        NoSubordinateHttpEncryptCommThread noSubThread = new NoSubordinateHttpEncryptCommThread(m_handlerInsertHitCount);
        updateCurrentSID("insert_hitcount");
        noSubThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "pefam_dog.jsp");
        noSubThread.setBuffer("SID", getCurrentSID());
        noSubThread.setBuffer("userId", strUserId);
        noSubThread.setBuffer("aptCode", strAptCode);
        noSubThread.setBuffer("hitDepth", String.valueOf(nHitDepth));
        noSubThread.setBuffer("petType", String.valueOf(nPetType));
        noSubThread.setBuffer("AccessPath", strAccessPath);
        noSubThread.start();
    }
}
