/*
 * Manages visit passes for the face-recognition door: listing, issuing and deleting them through
 * one encrypted HTTP page, plus local form state for the chosen weekdays and visit period. Each
 * request method sets an SID naming the operation, fills in its parameters and starts a comm
 * thread tied to one Handler. That Handler validates the reply Bundle and either reports through
 * updateErrMsgLvd or posts to its LiveData. This class never sends the weekday set or the period
 * itself, so a caller has to read them and pass them as strings to issueVisitPass.
 */
package com.mobile.apt.villizine.smartdoor_facerecognition.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.smartdoor_facerecognition.model.VisitPassInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SmartDoorFaceRecognitionVisitPassViewModel extends CommonViewModel {

    private MutableLiveData<List<VisitPassInfo>> _lvdVisitPassList = new MutableLiveData<>();
    private LiveData<List<VisitPassInfo>> lvdVisitPassList = _lvdVisitPassList;

    private MutableLiveData<String> _lvdIssue = new MutableLiveData<>();
    private LiveData<String> lvdIssue = _lvdIssue;

    private MutableLiveData<String> _lvdDelete = new MutableLiveData<>();
    private LiveData<String> lvdDelete = _lvdDelete;


    /**
     * Days of the week currently selected; this stays null until updateDowList or resetDowList
     * posts a value.
     */
    private MutableLiveData<Set<String>> _lvdDowList = new MutableLiveData<>();
    private LiveData<Set<String>> lvdDowList = _lvdDowList;

    /**
     * A two-element list where index 0 is the start date and index 1 is the end date, as built by
     * updateVisitPeriod.
     */
    private MutableLiveData<List<String>> _lvdVisitPeriod = new MutableLiveData<>();
    private LiveData<List<String>> lvdVisitPeriod = _lvdVisitPeriod;

    public LiveData<List<VisitPassInfo>> getLvdVisitPassList() {return lvdVisitPassList;}
    public LiveData<String> getLvdIssue() {return lvdIssue;}
    public LiveData<String> getLvdDelete() {return lvdDelete;}
    public LiveData<Set<String>> getLvdDowList() {return lvdDowList;}
    public LiveData<List<String>> getLvdVisitPeriod() {return lvdVisitPeriod;}

    /**
     * Receives getVisitPassList replies on the looper of the thread that created this view model,
     * since it uses the no-argument Handler constructor.
     */
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);

            if (result == Result.ERROR_NULL)
                updateErrMsgLvd(result, "데이터가 null입니다.");
            else if (result != Result.SUCCESS)
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
            else {


                // Builds VisitPassInfo objects using the member count from a fresh instance; with
                // no emptiness check, an empty list is posted as a normal result.
                List<VisitPassInfo> listData = ServerDataManager.parseDataToModels(bundle, (new VisitPassInfo()).getMemberCount(), VisitPassInfo.class);

                Log.d("TAG___", listData.toString());
                VisitPassInfo visitPassInfo = new VisitPassInfo();
                _lvdVisitPassList.postValue(listData);
            }
        }
    };
    Handler m_handlerIssue = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);

            if (result == Result.ERROR_NULL)
                updateErrMsgLvd(result, "데이터가 null입니다.");
            else if (result != Result.SUCCESS)
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
            else {
                List<String> listData = bundle.getStringArrayList("DATA");

                // An empty DATA list becomes a NO_DATA error; otherwise only its first value is
                // posted to _lvdIssue.
                if(listData.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else
                    _lvdIssue.postValue(listData.get(0));
            }
        }

    };

    Handler m_handlerDelete = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);

            if (result == Result.ERROR_NULL)
                updateErrMsgLvd(result, "데이터가 null입니다.");
            else if (result != Result.SUCCESS)
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
            else {
                List<String> listData = bundle.getStringArrayList("DATA");

                // As with issuing, only the first DATA value reaches _lvdDelete, and an empty list
                // is reported as NO_DATA.
                if(listData.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else
                    _lvdDelete.postValue(listData.get(0));

            }
        }

    };

    public void getVisitPassList(String strUserId, String strAptCode) {
        NoSubordinateHttpEncryptCommThread tr = new NoSubordinateHttpEncryptCommThread(m_handler);
        // The SID is set before getCurrentSID is read, because every operation here posts to the
        // same page and only the SID separates them.
        updateCurrentSID("select_call_visitpass_list");

        tr.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "facerecognition_greet.jsp");
        tr.setBuffer("SID", getCurrentSID());
        tr.setBuffer("UserId", strUserId);
        tr.setBuffer("AptCode", strAptCode);
        tr.start();
    }

    /**
     * strDowList is sent as VisitDoWeek, the phone number as VisitUserPhone and the explanation as
     * Comment; the reply arrives at m_handlerIssue.
     */
    public void issueVisitPass(String strUserId, String strAptCode, String strVisitStartDate, String strVisitEndDate, String strDowList, String strVisitorPhoneNumber, String strVisitExplanation, String strDong, String strHo) {
        NoSubordinateHttpEncryptCommThread tr = new NoSubordinateHttpEncryptCommThread(m_handlerIssue);
        updateCurrentSID("insert_visitpass");

        tr.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "facerecognition_greet.jsp");
        tr.setBuffer("SID", getCurrentSID());
        tr.setBuffer("UserId", strUserId);
        tr.setBuffer("AptCode", strAptCode);
        tr.setBuffer("VisitStartDate", strVisitStartDate);
        tr.setBuffer("VisitEndDate", strVisitEndDate);
        tr.setBuffer("VisitDoWeek", strDowList);
        tr.setBuffer("VisitUserPhone", strVisitorPhoneNumber);
        tr.setBuffer("Comment", strVisitExplanation);
        tr.setBuffer("Dong", strDong);
        tr.setBuffer("Ho", strHo);


        tr.start();
    }
    /**
     * Deletes one pass by its id, sent together with the user id and AptCode; the result is the
     * first DATA value in _lvdDelete.
     */
    public void delete(String strVisitPassId, String strUserId, String strAptCode) {
        NoSubordinateHttpEncryptCommThread tr = new NoSubordinateHttpEncryptCommThread(m_handlerDelete);
        updateCurrentSID("delete_visitpass");
        tr.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "facerecognition_greet.jsp");
        tr.setBuffer("SID", getCurrentSID());
        tr.setBuffer("VisitId", strVisitPassId);
        tr.setBuffer("UserId", strUserId);
        tr.setBuffer("AptCode", strAptCode);
        tr.start();
    }

    // Toggles the given day of week in the selected set
    public void updateDowList(String strDow) {
        // The current set is changed in place and the same instance is posted back. Example: with
        // {X} selected, toggling X leaves {} and toggling Y gives {X, Y}.
        Set<String> set = _lvdDowList.getValue();

        // Before any post, the LiveData holds null, so the first toggle starts from an empty set.
        if (set == null)
            set = new HashSet<>();

        if (set.contains(strDow))
            set.remove(strDow);
        else
            set.add(strDow);

        _lvdDowList.postValue(set);
    }

    public void resetDowList() {
        // Replaces the selection with a new empty set instead of clearing the existing instance.
        _lvdDowList.postValue(new HashSet<String>());
    }

    /**
     * postValue lets this run from any thread, and observers get the two-date list on the main
     * thread.
     */
    public void updateVisitPeriod(String strStartDate, String strEndDate) {
        List<String> listData = new ArrayList<>();
        listData.add(strStartDate);
        listData.add(strEndDate);

        _lvdVisitPeriod.postValue(listData);
    }
}
