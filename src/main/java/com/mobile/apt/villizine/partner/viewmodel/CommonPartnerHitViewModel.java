/*
 * Reads and records hit counts for partner menus through the server. Each request method starts a
 * NoSubordinateHttpEncryptCommThread bound to one Handler. The three read requests each feed their
 * own LiveData through read-only aliases, while insertHitCount only logs its outcome. The read
 * handlers send failures to updateErrMsgLvd with a Result and a message, so a screen should
 * observe that error LiveData alongside the value it asked for.
 */
package com.mobile.apt.villizine.partner.viewmodel;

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

import java.util.Arrays;
import java.util.List;

public class CommonPartnerHitViewModel extends CommonViewModel {
    private MutableLiveData<String> _lvdGetHitCount = new MutableLiveData<>();
    /**
     * The alias refers to the same object as the mutable field, so observers reach it read-only
     * through the getter.
     */
    private LiveData<String> lvdGetHitCount = _lvdGetHitCount;

    private MutableLiveData<List<String>> _lvdGetHitCountList = new MutableLiveData<>();
    private LiveData<List<String>> lvdGetHitCountList = _lvdGetHitCountList;

    private MutableLiveData<String> _lvdGetAllHitCount = new MutableLiveData<>();
    private LiveData<String> lvdGetAllHitCount = _lvdGetAllHitCount;

    public LiveData<String> getLvdAllHitCount() {
        return lvdGetAllHitCount;
    }

    public LiveData<String> getLvdHitCount(){
        return lvdGetHitCount;
    }
    public LiveData<List<String>> getLvdHitCountList() {
        return lvdGetHitCountList;
    }
    /**
     * nHitDepth is sent as its decimal string, so 2 becomes "2".
     */
    public void getHitCount(String strMenuId,int nHitDepth) {
        NoSubordinateHttpEncryptCommThread httpObj = new NoSubordinateHttpEncryptCommThread(m_handlerHitCount);

        updateCurrentSID("select_hitcount");
        httpObj.setStrPostURL(HttpCommThreadHelper.getWASROOT()
                + "apt_partner.jsp");

        httpObj.setBuffer("SID", getCurrentSID());
        httpObj.setBuffer("HitDepth", String.valueOf(nHitDepth));
        httpObj.setBuffer("MenuId", strMenuId);
        httpObj.start();

    }
    public void getHitCountList(String strMenuId) {
        NoSubordinateHttpEncryptCommThread httpObj = new NoSubordinateHttpEncryptCommThread(m_handlerHitCountList);

        updateCurrentSID("select_hitcountlist");
        httpObj.setStrPostURL(HttpCommThreadHelper.getWASROOT()
                + "apt_partner.jsp");

        httpObj.setBuffer("SID", getCurrentSID());
        httpObj.setBuffer("MenuId", strMenuId);
        httpObj.start();

    }

    /**
     * Unlike the other requests, this one posts to the admin/ path under
     * getWASROOT_withoutVersion() and sends no parameter other than SID.
     */
    public void getAllHitCount(){
        NoSubordinateHttpEncryptCommThread httpObj = new NoSubordinateHttpEncryptCommThread(m_handlerAllHitCount);

        updateCurrentSID("select_all_hitcount");
        httpObj.setStrPostURL(HttpCommThreadHelper.getWASROOT_withoutVersion()
                + "admin/"
                + "apt_partner.jsp");

        httpObj.setBuffer("SID", getCurrentSID());
        httpObj.start();
    }



    /**
     * Records one view. m_handlerInsertHitCount only logs the outcome, so callers get no LiveData
     * or error update either way.
     */
    public void insertHitCount(String strMenuId, String strUserId, String strAptCode, int nHitDepth, String strAccessPath){
        NoSubordinateHttpEncryptCommThread httpObj = new NoSubordinateHttpEncryptCommThread(m_handlerInsertHitCount);

        updateCurrentSID("insert_hitcount");
        httpObj.setStrPostURL(HttpCommThreadHelper.getWASROOT()
                + "apt_partner.jsp");

        httpObj.setBuffer("SID", getCurrentSID());
        httpObj.setBuffer("MenuId", strMenuId);
        httpObj.setBuffer("UserId", strUserId);
        httpObj.setBuffer("AptCode", strAptCode);
        httpObj.setBuffer("HitDepth", String.valueOf(nHitDepth));
        httpObj.setBuffer("AccessPath", strAccessPath);
        httpObj.start();
    }

    Handler m_handlerHitCount = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);
            // ERROR_NULL gets a fixed message. Other failures below build the message from the
            // "DATA" list; a missing list gives "null".
            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            } else if (result != Result.SUCCESS) {
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
                return;
            }

            // The first DATA entry is the count. Extra entries are ignored, and an empty list is
            // reported as NO_DATA.
            List<String> listHitCount = bundle.getStringArrayList("DATA");
            if (listHitCount.size() == 0) {
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            }

            _lvdGetHitCount.postValue(listHitCount.get(0));
        }
    };

    Handler m_handlerHitCountList = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);

            if (result != Result.SUCCESS) {
                updateErrMsgLvd(result, "조회수 목록 가져오기 실패");
                return;
            }

            List<String> listHitCount = bundle.getStringArrayList("DATA");
            // The reply must be exactly one string. Zero entries and several entries both give
            // ERROR_MSG.
            if (listHitCount.size() != 1) {
                updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                return;
            }
            // Splits on a single space. "12 5 3" gives ["12","5","3"] and passes, and so does "12
            // 5 3 " because split drops trailing empties. "12  5 3" gives four parts, one of them
            // empty, and is rejected. Arrays.asList returns a fixed-size list.
            List<String> listCount = Arrays.asList(listHitCount.get(0).split(" "));

            if (listCount.size() != 3) {
                updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                return;
            }

            _lvdGetHitCountList.postValue(listCount);
        }
    };
    Handler m_handlerAllHitCount = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);

            if (result != Result.SUCCESS) {
                updateErrMsgLvd(result, "조회수 목록 가져오기 실패");
                return;
            }

            List<String> listHitCount = bundle.getStringArrayList("DATA");
            // Exactly one entry is accepted; any other count becomes ERROR_MSG.
            if (listHitCount.size() != 1) {
                updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                return;
            }
            // The total is logged and posted to its LiveData.
            Log.d("TAG_VM",listHitCount.get(0));
            _lvdGetAllHitCount.postValue(listHitCount.get(0));
        }
    };

    Handler m_handlerInsertHitCount = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);
            if (result != Result.SUCCESS) {
                // Failures of this write are only logged, and no error LiveData is updated.
                Log.d("TAG_VM","result != Result.SUCCESS");
                return;
            }

            List<String> listHitCount = bundle.getStringArrayList("DATA");
            if (listHitCount.size() == 0) {
                Log.d("TAG_VM","result != Result.SUCCESS");
                return;
            } else if (!listHitCount.get(0).contentEquals("1")) {
                Log.d("TAG_VM","FAILURE-Insert hit count:"+listHitCount.get(0));
                return;
            }
            Log.d("TAG_VM","SUCCESS-Insert hit count:"+listHitCount.get(0));

        }
    };
}
