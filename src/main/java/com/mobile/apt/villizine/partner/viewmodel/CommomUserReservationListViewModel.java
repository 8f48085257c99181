/*
 * Fetches the reservation list for a user and menu from the server and exposes it as LiveData.
 * getReservationList builds a request on a NoSubordinateHttpEncryptCommThread with the SID, user,
 * menu and grade fields, then starts it. The reply arrives at m_handlerSetting, which validates
 * it, parses the rows into CommonPartnerUserListInfo objects, and posts either the list or an
 * error result through updateErrLvd.
 */
package com.mobile.apt.villizine.partner.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerUserListInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommomUserReservationListViewModel extends CommonViewModel{

    /**
     * Only non-empty lists are ever posted here. Failures and empty results go to the error
     * LiveData, so observers keep the previous list.
     */
    private MutableLiveData<List<CommonPartnerUserListInfo>> _lvdUserReservationList = new MutableLiveData<>();

    public LiveData<List<CommonPartnerUserListInfo>> getLiveDataReservationList(){
        return _lvdUserReservationList;
    }

    public void getReservationList(String strUserId, String strMenuId, String strUserGrade){
        NoSubordinateHttpEncryptCommThread thread = new  NoSubordinateHttpEncryptCommThread(m_handlerSetting);
        // The SID is updated before getCurrentSID reads it, so each request carries the
        // select_reservation_list id.
        updateCurrentSID("select_reservation_list");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+ "apt_partner.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("UserId" ,strUserId);
        thread.setBuffer("MenuId", strMenuId);
        thread.setBuffer("Grade", strUserGrade);
        Log.d("TAG_VM",strUserId);
        Log.d("TAG_VM",strMenuId);
        Log.d("TAG_VM", strUserGrade);
        thread.start();
    }

    /**
     * A Handler built with the no-argument constructor is tied to the Looper of the thread that
     * creates the ViewModel, so replies are handled on that thread.
     */
    Handler m_handlerSetting = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);
            if (result != Result.SUCCESS) {
                updateErrLvd(result);
                return;
            }

            // The field count of a fresh CommonPartnerUserListInfo is used to split the reply into
            // rows. A null result is reported as ERROR_PARSING and an empty list as NO_DATA.
            List<CommonPartnerUserListInfo> listCommonPartnerUserListInfo = ServerDataManager.<CommonPartnerUserListInfo>parseDataToModels(bundle, new CommonPartnerUserListInfo().getMemberCount(), CommonPartnerUserListInfo.class);
            Log.d("TAG_VM", String.valueOf(listCommonPartnerUserListInfo));
            if (listCommonPartnerUserListInfo == null) {
                updateErrLvd(Result.ERROR_PARSING);
                return;
            }
            if(listCommonPartnerUserListInfo.size() == 0) {
                updateErrLvd(Result.NO_DATA);
                return;
            }
            _lvdUserReservationList.postValue(listCommonPartnerUserListInfo);
        }
    };
}
