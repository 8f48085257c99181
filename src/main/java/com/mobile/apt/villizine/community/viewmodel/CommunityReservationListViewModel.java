/*
 * Fetches a resident's community reservation list and publishes it as CommunityReservationInfo
 * models. getReservationList sets the get_reservation_list SID, posts filter and count fields to
 * the reservation endpoint on a NoSubordinateHttpEncryptCommThread, and returns immediately.
 * m_handlerCommunityReservationList then validates and parses the reply, and either posts to
 * _lvdReservationList or reports the failure through updateErrLvd.
 */
package com.mobile.apt.villizine.community.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.community.model.CommunityReservationInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

public class CommunityReservationListViewModel extends CommonViewModel {

    private MutableLiveData<List<CommunityReservationInfo>> _lvdReservationList = new MutableLiveData<>();

    public LiveData<List<CommunityReservationInfo>> getReservationList() {
        return _lvdReservationList;
    }


    /**
     * strLimitCount is sent under the field name LimitCnt and strItemCount under ItemCount. Both
     * are passed through as strings without any checks.
     */
    public void getReservationList(String strAptCode, String strUserId, String strType, String strLimitCount, String strItemCount, String strUserDong, String strUserHo, String strUserName) {

        NoSubordinateHttpEncryptCommThread httpCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerCommunityReservationList);

        updateCurrentSID("get_reservation_list");

        httpCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_reservation.jsp");

        httpCommThread.setBuffer("SID", getCurrentSID());
        httpCommThread.setBuffer("UserId", strUserId);
        httpCommThread.setBuffer("AptCode", strAptCode);
        httpCommThread.setBuffer("Type", strType);
        httpCommThread.setBuffer("LimitCnt", strLimitCount);
        httpCommThread.setBuffer("ItemCount", strItemCount);
        httpCommThread.setBuffer("UserDong", strUserDong);
        httpCommThread.setBuffer("UserHo", strUserHo);
        httpCommThread.setBuffer("UserName", strUserName);

        httpCommThread.start();
    }

    /**
     * Any result other than SUCCESS is forwarded to updateErrLvd unchanged. After parsing, null
     * becomes ERROR_PARSING, an empty list becomes NO_DATA, and only a non-empty list is posted.
     */
    Handler m_handlerCommunityReservationList = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Bundle data = msg.getData();

            Result resultCode = ServerDataManager.validateData(data);

            if (resultCode != Result.SUCCESS) {
                updateErrLvd(resultCode);
                return;
            }
            else {
                // The parser receives the member count of a fresh CommunityReservationInfo and its
                // class, so it knows which model to build from the bundle.
                List<CommunityReservationInfo> dataModels = (ArrayList<CommunityReservationInfo>) ServerDataManager
                        .parseDataToModels(data, new CommunityReservationInfo().getMemberCount(), CommunityReservationInfo.class);

                if (dataModels == null) {
                    updateErrLvd(Result.ERROR_PARSING);
                }
                else if (dataModels.size() == 0) {
                    updateErrLvd(Result.NO_DATA);
                }
                else {
                    _lvdReservationList.postValue(dataModels);
                }
            }
        }
    };

}
