/*
 * Fetches the checklist entries of one reservation's daily report for a given date and publishes
 * them through lvdDailyReport. The request goes to the dog or cat endpoint that PetType selects,
 * and the handler parses the reply into CheckList objects. Errors are reported through the
 * inherited updateErrMsgLvd.
 */
package com.mobile.apt.villizine.pefam.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.pefam.model.CheckList;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class PefamDailyReportViewModel extends CommonViewModel {
    private MutableLiveData<List<CheckList>> _lvdDailyReport = new MutableLiveData<>();
    private LiveData<List<CheckList>> lvdDailyReport = _lvdDailyReport;

    public LiveData<List<CheckList>> getLvdDailyReport() {
        return lvdDailyReport;
    }

    /**
     * strDate is passed through unchanged; nothing here checks or formats it. The result arrives
     * later in m_handlerDailyReport.
     */
    public void getDailyReport(String strReservationId, String strDate, int PetType) {
        final NoSubordinateHttpEncryptCommThread th = new
                NoSubordinateHttpEncryptCommThread(m_handlerDailyReport);

        // Called before the buffer is filled, because the SID parameter is read back with
        // getCurrentSID.
        updateCurrentSID("select_dailyreport");
        // 0 = dog, anything else = cat
        th.setStrPostURL(HttpCommThreadHelper.getWASROOT() + ( (PetType == 0) ? "pefam_dog.jsp" :"pefam_cat.jsp" ));

        th.setBuffer("SID", getCurrentSID());
        th.setBuffer("reservationId", strReservationId);
        th.setBuffer("date", strDate);

        th.start();
    }

    /**
     * After validation, a null parse result is the only error, and an empty list is posted as it
     * is.
     */
    Handler m_handlerDailyReport = new Handler(){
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
                // The field count of a new CheckList sets how many DATA entries form one
                // CheckList.
                List<CheckList> checkListList = ServerDataManager.parseDataToModels(bundle, (new CheckList()).getMemberCount() , CheckList.class);

                if( checkListList == null ) {
                    updateErrMsgLvd(Result.ERROR_PARSING, "PARSING ERR");
                }
                else {
                    _lvdDailyReport.postValue(checkListList);
                }
            }
        }
    };
}
