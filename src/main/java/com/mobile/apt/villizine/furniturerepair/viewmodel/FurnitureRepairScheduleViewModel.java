/*
 * Loads two inputs for the repair scheduling screen: the holiday list for a year and a two-value
 * date range. Each getter starts a background request and names a Handler for the reply. The
 * Handler validates the reply, then either posts the list to its LiveData or reports an error
 * through the inherited updateErrMsgLvd. The range request reads the partner gender from the
 * CommonPartnerRequest singleton, so that value must be set before getMinMaxDate is called.
 */
package com.mobile.apt.villizine.furniturerepair.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

public class FurnitureRepairScheduleViewModel extends CommonViewModel {
    private MutableLiveData<List<String>> _lvdGetHolidays;
    /**
     * The private mutable view and the public read-only view are one object through the chained
     * assignment, so observers see each postValue.
     */
    private LiveData<List<String>> lvdGetHolidays = _lvdGetHolidays = new MutableLiveData<>();

    public LiveData<List<String>> getLvdHolidays() {
        return lvdGetHolidays;
    }

    private MutableLiveData<List<String>> _lvdGetMinMaxDate;
    private LiveData<List<String>> lvdGetMinMaxDate = _lvdGetMinMaxDate = new MutableLiveData<>();

    public LiveData<List<String>> getLvdMinMaxDate() {
        return lvdGetMinMaxDate;
    }

    /**
     * Built with the no-argument Handler constructor, so replies are processed on the Looper of
     * the thread that created this ViewModel.
     */
    Handler m_handlerGetHolidays = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle b = msg.getData();
            Result resultMsg = ServerDataManager.validateData(b);
            // Null bundles and non-success results are reported before the list is read; a
            // non-success result with no DATA is reported as "null".
            if(resultMsg == Result.ERROR_NULL)
                updateErrMsgLvd(resultMsg, "데이터가 null입니다.");
            else if(resultMsg != Result.SUCCESS)
                updateErrMsgLvd(resultMsg, String.valueOf(b.getStringArrayList("DATA")));
            else {
                ArrayList<String> listData = b.getStringArrayList("DATA");
                // A SUCCESS result can still carry no DATA list. That case is reported with the
                // SUCCESS result and a null-data message.
                if(listData != null) {
                    // An empty holiday list is treated as an error (NO_DATA), not as a year
                    // without holidays, so observers never get an empty list.
                    if (listData.size() == 0) {
                        updateErrMsgLvd(Result.NO_DATA, " 데이터가 존재하지 않습니다.");
                    } else {
                        // Posts the bundle's own list as is, with no size or format checks on its
                        // entries.
                        _lvdGetHolidays.postValue(listData);
                    }
                } else {
                    updateErrMsgLvd(resultMsg, "데이터가 null입니다.");
                }
            }
        }
    };

    /**
     * Same validation chain as the holidays handler, except it requires exactly two entries.
     */
    Handler m_handlerMinMaxDate = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle b = msg.getData();
            Result resultMsg = ServerDataManager.validateData(b);
            if(resultMsg == Result.ERROR_NULL)
                updateErrMsgLvd(resultMsg, "데이터가 null입니다.");
            else if(resultMsg != Result.SUCCESS)
                updateErrMsgLvd(resultMsg, String.valueOf(b.getStringArrayList("DATA")));
            else {
                ArrayList<String> listData = b.getStringArrayList("DATA");
                if(listData != null) {
                    // Any size other than two, even a longer list, is reported as NO_DATA with an
                    // invalid-data message. For example, three entries are rejected.
                    if (listData.size() != 2) {
                        updateErrMsgLvd(Result.NO_DATA, " 데이터가 올바르지 않습니다.");
                    } else {
                        _lvdGetMinMaxDate.postValue(listData);
                    }
                } else {
                    updateErrMsgLvd(resultMsg, "데이터가 null입니다.");
                }
            }
        }
    };

    /**
     * Sends the year as its decimal string under "Year" to public_data.jsp. The reply goes to
     * m_handlerGetHolidays.
     */
    public void getHolidays(int nYear) {
        NoSubordinateHttpEncryptCommThread commThread = new NoSubordinateHttpEncryptCommThread(m_handlerGetHolidays);
        // The SID must be set before getCurrentSID is read for the "SID" buffer below.
        updateCurrentSID("select_aptcommunity_holidays_all");
        commThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "public_data.jsp");
        commThread.setBuffer("SID", getCurrentSID());
        commThread.setBuffer("Year", String.valueOf(nYear));
        commThread.start();
    }

    public void getMinMaxDate() {
        NoSubordinateHttpEncryptCommThread commThread = new NoSubordinateHttpEncryptCommThread(m_handlerMinMaxDate);
        updateCurrentSID("select_minmaxdate");
        commThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_furniturerepair.jsp");
        commThread.setBuffer("SID", getCurrentSID());
        // Reads the extra data that was stored earlier on the shared request and sends it as
        // RepairerGender. The summary request sends the same value as ExtraData.
        commThread.setBuffer("RepairerGender", CommonPartnerRequest.getInstance().getExtraData());
        commThread.start();
    }
}
