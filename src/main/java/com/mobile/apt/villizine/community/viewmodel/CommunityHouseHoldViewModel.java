/*
 * Fetches the household member list for a user and exposes it as parsed
 * CommunityHouseHoldMemberInfo models. getHouseHoldList sets the select_household SID and posts
 * the user fields to apt_userinfo.jsp on a NoSubordinateHttpEncryptCommThread. m_handlerHouseHold
 * then turns the reply into models, or into an error code through updateErrLvd.
 */
package com.mobile.apt.villizine.community.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.community.model.CommunityHouseHoldMemberInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommunityHouseHoldViewModel extends CommunityViewModel {
    private MutableLiveData<List<CommunityHouseHoldMemberInfo>> _lvdHouseHoldInfo = new MutableLiveData<>();
    public LiveData<List<CommunityHouseHoldMemberInfo>> getHouseHold(){
        return _lvdHouseHoldInfo;
    }

    /**
     * Unlike the string-list handlers, this one sends every non-SUCCESS result, ERROR_NULL
     * included, to updateErrLvd without message text.
     */
    Handler m_handlerHouseHold = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);
            if(result != Result.SUCCESS){
                updateErrLvd(result);
                return;
            }
            CommunityHouseHoldMemberInfo info = new CommunityHouseHoldMemberInfo();
            // A throwaway instance supplies getMemberCount, which is passed with the model class
            // to parseDataToModels. A null result counts as a parse failure and an empty list as
            // no data, and in both cases the LiveData keeps its earlier value.
            List<CommunityHouseHoldMemberInfo> arrModel = ServerDataManager.parseDataToModels(bundle, info.getMemberCount(), CommunityHouseHoldMemberInfo.class);
            if(arrModel == null){
                updateErrLvd(Result.ERROR_PARSING);
            }
            else if(arrModel.size() == 0){
                updateErrLvd(Result.NO_DATA);
            }
            else{
                _lvdHouseHoldInfo.postValue(arrModel);
            }

        }
    };


    /**
     * The SID is set first because the SID field is read back from getCurrentSID; the five user
     * values follow and the thread starts last.
     */
    public void getHouseHoldList(String strUserId, String strAptCode, String strUserName, String strUserDong, String strUserHo){
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerHouseHold);
        String strSID = "select_household";
        updateCurrentSID(strSID);
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+"apt_userinfo.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("UserId", strUserId);
        thread.setBuffer("AptCode", strAptCode);
        thread.setBuffer("UserName", strUserName);
        thread.setBuffer("UserDong", strUserDong);
        thread.setBuffer("UserHo", strUserHo);
        thread.start();

    }
}
