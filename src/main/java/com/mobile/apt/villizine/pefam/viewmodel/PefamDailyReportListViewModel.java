/*
 * Fetches the list of daily report previews for one reservation and publishes the parsed list
 * through lvdDailyReportList. Failures go to the inherited error state through updateErrMsgLvd.
 * getDailyReportList starts the request on a background thread, and m_handlerDailyReportList
 * handles the reply when it arrives.
 */
package com.mobile.apt.villizine.pefam.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.pefam.model.DailyReportPreview;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class PefamDailyReportListViewModel extends CommonViewModel {
    private MutableLiveData<List<DailyReportPreview>> _lvdDailyReportList = new MutableLiveData<>();
    private LiveData<List<DailyReportPreview>> lvdDailyReportList = _lvdDailyReportList;

    public LiveData<List<DailyReportPreview>> getLvdDailyReportList() {
        return lvdDailyReportList;
    }

    /**
     * PetType only chooses the endpoint. The same SID and reservationId parameters are sent to
     * either one.
     */
    public void getDailyReportList(String strReservationId, int PetType) {

        final NoSubordinateHttpEncryptCommThread th = new
                NoSubordinateHttpEncryptCommThread(m_handlerDailyReportList);

        // Called before the buffer is filled, because the SID parameter is read back with
        // getCurrentSID.
        updateCurrentSID("select_dailyreportlist");
        // 0 = dog, anything else = cat
        th.setStrPostURL(HttpCommThreadHelper.getWASROOT() + ( (PetType == 0) ? "pefam_dog.jsp" :"pefam_cat.jsp") );

        th.setBuffer("SID", getCurrentSID());
        th.setBuffer("reservationId", strReservationId);

        th.start();
    }

    /**
     * Unlike the cat detail handler, this one posts a parsed list even when it is empty, so
     * observers must handle zero previews. After validation, only a null from parseDataToModels
     * counts as an error.
     */
    Handler m_handlerDailyReportList = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);

            if( result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
            }
            else if( result != Result.SUCCESS ) {
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
            }
            else {
                // The field count of a fresh DailyReportPreview tells the parser how many DATA
                // entries make up one record. The raw list is logged after parsing.
                List<DailyReportPreview> dailyReportList = ServerDataManager.parseDataToModels(bundle, (new DailyReportPreview()).getMemberCount() , DailyReportPreview.class);
                Log.d("TAG_VM", String.valueOf(bundle.getStringArrayList("DATA")));
                if( dailyReportList == null ) {
                    updateErrMsgLvd(Result.ERROR_PARSING, "PARSING ERR");
                }
                else {
                    _lvdDailyReportList.postValue(dailyReportList);
                }
            }
        }
    };
}
