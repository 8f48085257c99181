/*
 * Sends door-management requests for an apartment community and exposes their results as LiveData.
 * Each request method builds a NoSubordinateHttpEncryptCommThread bound to its own Handler, sets
 * the current SID to an action name, posts form fields to apt_community_admin.jsp and starts the
 * thread. The matching Handler later validates the reply Bundle and either posts a value or
 * reports an error through the base class. All three requests share one endpoint and differ only
 * by SID and fields.
 */
package com.mobile.apt.villizine.community.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.community.model.CommunityDoor;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommunityAdminViewModel extends CommonViewModel {

    /**
     * Only non-empty parsed lists are posted here, so observers never receive an empty door list
     * from this field.
     */
    private MutableLiveData<List<CommunityDoor>> _lvdDoorList = new MutableLiveData<>();
    public LiveData<List<CommunityDoor>> getDoorList() { return _lvdDoorList; }

    private MutableLiveData<String> _lvdUnLock = new MutableLiveData<>();
    /**
     * This no-argument unLock only returns the LiveData, while the four-argument unLock sends the
     * request; the two overloads share a name only.
     */
    public LiveData<String> unLock() { return _lvdUnLock; }

    private MutableLiveData<String> _lvdLock = new MutableLiveData<>();
    public LiveData<String> Lock() { return _lvdLock; }


    public void getAptDoorList(String strUserId, String strAptCode, String strGrade) {

        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerDoorList);

        // updateCurrentSID runs before getCurrentSID is read into the "SID" field, since that
        // field is what tells this request apart from lock and unlock on the same endpoint.
        updateCurrentSID("get_apt_door_list");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_admin.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("AptCode", strAptCode);
        thread.setBuffer("UserId", strUserId);
        thread.setBuffer("UserGrade", strGrade);
        thread.start();
    }

    public void unLock(String strUserId, String strAptCode, String strTitle, String strCommunityType){

        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerUnLock);

        updateCurrentSID("unlock_door");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_admin.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("AptCode", strAptCode);
        thread.setBuffer("UserId", strUserId);
        thread.setBuffer("Title", strTitle);
        thread.setBuffer("CommunityType", strCommunityType);
        thread.start();
    }

    public void lock(String strUserId, String strAptCode, String strTitle, String strCommunityType){

        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerLock);

        updateCurrentSID("lock_door");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_admin.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("AptCode", strAptCode);
        thread.setBuffer("UserId", strUserId);
        thread.setBuffer("Title", strTitle);
        thread.setBuffer("CommunityType", strCommunityType);
        thread.start();
    }

    /**
     * Created at field initialisation with the no-argument Handler constructor, so it is bound to
     * the Looper of the thread that constructs the ViewModel, and handleMessage runs there.
     */
    Handler m_handlerDoorList = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();

            // Any validation result other than SUCCESS is forwarded unchanged, and parsing is
            // skipped.
            Result dataValidation = ServerDataManager.validateData(data);

            if (dataValidation != Result.SUCCESS){
                updateErrLvd(dataValidation);
            } else {
                List<CommunityDoor> doorList;

                // getMemberCount of a throwaway instance is passed with the class to
                // parseDataToModels. A null return becomes ERROR_PARSING and an empty list becomes
                // NO_DATA, so only a list with at least one door reaches _lvdDoorList.
                doorList = ServerDataManager.parseDataToModels(
                        data,
                        new CommunityDoor().getMemberCount(),
                        CommunityDoor.class
                );

                if (doorList == null) {
                    updateErrLvd(Result.ERROR_PARSING);
                }
                else if (doorList.size() == 0) {
                    updateErrLvd(Result.NO_DATA);
                }
                else {
                    _lvdDoorList.postValue(doorList);
                }
            }
        }
    };

    /**
     * Keeps only the first string of the reply's DATA list and drops any further entries; an empty
     * list is reported as NO_DATA instead of being posted.
     */
    Handler m_handlerUnLock = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();

            Result dataValidation = ServerDataManager.validateData(data);

            if (dataValidation != Result.SUCCESS){
                updateErrLvd(dataValidation);
            } else {
                List<String> lstTotalData;

                lstTotalData = data.getStringArrayList("DATA");

                if (lstTotalData.size() == 0) {
                    updateErrLvd(Result.NO_DATA);
                } else {
                    _lvdUnLock.postValue(lstTotalData.get(0));
                }
            }
        }
    };

    /**
     * Mirrors m_handlerUnLock but posts to _lvdLock, so lock and unlock results reach separate
     * observers even though both requests send the same fields.
     */
    Handler m_handlerLock = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();

            Result dataValidation = ServerDataManager.validateData(data);

            if (dataValidation != Result.SUCCESS){
                updateErrLvd(dataValidation);
            } else {
                List<String> lstTotalData;

                lstTotalData = data.getStringArrayList("DATA");

                if (lstTotalData.size() == 0) {
                    updateErrLvd(Result.NO_DATA);
                } else {
                    _lvdLock.postValue(lstTotalData.get(0));
                }
            }
        }
    };
}
