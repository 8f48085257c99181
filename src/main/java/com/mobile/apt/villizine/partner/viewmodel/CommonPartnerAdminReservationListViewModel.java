/*
 * Fetches the partner admin's reservation list, filtered by state and optionally sorted, and
 * publishes it as LiveData. Both overloads send the same select_reservation_list_admin request to
 * apt_partner.jsp through a NoSubordinateHttpEncryptCommThread; the second also sends SortType.
 * All replies go to the one m_handlerSetting, which checks the bundle, parses
 * CommonPartnerAdminListInfo rows, and posts either the rows or an error result.
 */
package com.mobile.apt.villizine.partner.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerAdminListInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommonPartnerAdminReservationListViewModel extends CommonViewModel{
    /**
     * Receives only non-empty parsed lists. Errors and empty replies go through updateErrLvd and
     * leave the last list in place.
     */
    private MutableLiveData<List<CommonPartnerAdminListInfo>> _lvdAdminReservationList = new MutableLiveData<>();
    public LiveData<List<CommonPartnerAdminListInfo>> getLiveDataReservationList(){
        return _lvdAdminReservationList;
    }
    public void getAdminReservationList(String strUserId, String strMenuId, String strUserGrade, String strState){
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerSetting);
        // The SID must be updated before it is read into the SID field below.
        updateCurrentSID("select_reservation_list_admin");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+ "apt_partner.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("UserId" ,strUserId);
        thread.setBuffer("MenuId" ,strMenuId);
        thread.setBuffer("Grade", strUserGrade);
        // A null or empty state is sent as "0", so callers may pass null. Any other value is
        // passed unchanged.
        if(strState == null || strState.contentEquals(""))
            strState = "0";
        thread.setBuffer("State", strState);
        thread.start();
    }
    /**
     * Sends the same request as the four-argument overload plus SortType, written as the decimal
     * text of nSortType; for example, 2 becomes "2".
     */
    public void getAdminReservationList(String strUserId, String strMenuId, String strUserGrade, String strState, int nSortType){
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerSetting);
        updateCurrentSID("select_reservation_list_admin");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+ "apt_partner.jsp");

        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("UserId" ,strUserId);
        thread.setBuffer("MenuId" ,strMenuId);
        thread.setBuffer("Grade", strUserGrade);
        if(strState == null || strState.contentEquals(""))
            strState = "0";
        thread.setBuffer("State", strState);
        thread.setBuffer("SortType", String.valueOf(nSortType));
        thread.start();
    }

    /**
     * Shared by both overloads. When several requests are in flight, whichever reply is handled
     * last sets the list.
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

            // The row size comes from getMemberCount on a new CommonPartnerAdminListInfo. A null
            // parse becomes ERROR_PARSING and zero rows become NO_DATA, and neither updates the
            // list.
            List<CommonPartnerAdminListInfo> listCommonPartnerAdminListInfo = ServerDataManager.<CommonPartnerAdminListInfo>parseDataToModels(bundle, new CommonPartnerAdminListInfo().getMemberCount(), CommonPartnerAdminListInfo.class);
            if (listCommonPartnerAdminListInfo == null) {
                updateErrLvd(Result.ERROR_PARSING);
                return;
            }
            if(listCommonPartnerAdminListInfo.size() == 0) {
                updateErrLvd(Result.NO_DATA);
                return;
            }

            _lvdAdminReservationList.postValue(listCommonPartnerAdminListInfo);
        }
    };

}
