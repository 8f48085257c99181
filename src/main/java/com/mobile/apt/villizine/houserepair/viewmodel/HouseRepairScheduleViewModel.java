/*
 * Loads the holidays for a year and the minimum and maximum dates, each through its own background
 * request to a different server page. Each public method sets the SID, fills the POST buffer and
 * starts a thread. That thread's reply comes back as a Message on its own Handler. Both handlers
 * check the Bundle with ServerDataManager.validateData, then either post the record list to their
 * LiveData or report through the inherited updateErrMsgLvd.
 */
package com.mobile.apt.villizine.houserepair.viewmodel;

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

public class HouseRepairScheduleViewModel extends CommonViewModel {
    /**
     * liveData
     */
    private LiveData<List<String>> lvdGetHolidays = this._lvdGetHolidays  = new MutableLiveData<>();
    /**
     * This field is filled by the chained assignment in the line above, which shares one
     * MutableLiveData between it and the exposed LiveData; an initializer added here would replace
     * that object.
     */
    private MutableLiveData<List<String>> _lvdGetHolidays;
    private LiveData<List<String>> lvdGetMinMaxDate = this._lvdGetMinMaxDate  = new MutableLiveData<>();
    private MutableLiveData<List<String>> _lvdGetMinMaxDate;

    /**
     * get
     */
    public LiveData<List<String>> getLvdHolidays() {
        return lvdGetHolidays;
    }
    public LiveData<List<String>> getLvdMinMaxDate() {
        return lvdGetMinMaxDate;
    }

    /**
     * 공휴일을 가져오는 함수
     * @param nCurrentYear 조회할 년도
     */
    public void getHolidays(int nCurrentYear) {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerGetHolidays);
        updateCurrentSID("select_aptcommunity_holidays_all");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "public_data.jsp");
        thread.setBuffer("SID", getCurrentSID());
        // The year goes out as the plain decimal text of the int, with no padding.
        thread.setBuffer("Year", String.valueOf(nCurrentYear));
        thread.start();
    }

    /**
     * 최소/최대 날짜를 가져오는 함수
     */
    public void getMinMaxDate() {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerMinMaxDate);
        updateCurrentSID("select_minmaxdate");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_houserepair.jsp");
        thread.setBuffer("SID", getCurrentSID());
        // RepairerGender is read from the shared CommonPartnerRequest instance at call time, so
        // the server receives whatever extra data that instance holds when getMinMaxDate runs.
        thread.setBuffer("RepairerGender", CommonPartnerRequest.getInstance().getExtraData());
        thread.start();
    }

    /**
     *  getHolidays함수에 의해 실행된 쓰레드에서 데이터 수신완료 시에 처리를 위한 Handler
     **/
    Handler m_handlerGetHolidays = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // 데이터 수신 완료가 된 경우
            Bundle bData = msg.getData();
            Result getResult = ServerDataManager.validateData(bData);
            if( getResult == Result.ERROR_NULL){
                updateErrMsgLvd(getResult,"데이터가 null입니다.");
            }else{
                if( getResult != Result.SUCCESS){
                    updateErrMsgLvd(getResult,String.valueOf(bData.getStringArrayList("DATA")));
                }else {
                    ArrayList<String> arrRecords = bData.getStringArrayList("DATA");
                    // A null list keeps the SUCCESS code in the error report, while an empty list
                    // is reported as NO_DATA; a list of any other size is posted as received.
                    if( arrRecords == null){
                        updateErrMsgLvd(getResult,"데이터가 null입니다.");
                    }else if( arrRecords.size() == 0){
                        updateErrMsgLvd(Result.NO_DATA," 데이터가 존재하지 않습니다.");
                    }else{
                        _lvdGetHolidays.postValue(arrRecords);
                    }
                }
            }
        }
    };

    /**
     *  getMinMaxDate함수에 의해 실행된 쓰레드에서 데이터 수신완료 시에 처리를 위한 Handler
     **/
    Handler m_handlerMinMaxDate = new Handler()
    {
        // Like m_handlerGetHolidays, this Handler is bound to the looper of the thread that
        // created the view model, since no Looper is passed.
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // 데이터 수신 완료가 된 경우
            Bundle bData = msg.getData();
            Result getResult = ServerDataManager.validateData(bData);
            if( getResult == Result.ERROR_NULL){
                updateErrMsgLvd(getResult,"데이터가 null입니다.");
            }else{
                if( getResult != Result.SUCCESS){
                    updateErrMsgLvd(getResult,String.valueOf(bData.getStringArrayList("DATA")));
                }else {
                    ArrayList<String> arrRecords = bData.getStringArrayList("DATA");
                    if( arrRecords == null){
                        updateErrMsgLvd(getResult,"데이터가 null입니다.");
                    }else if( arrRecords.size() != 2){
                        updateErrMsgLvd(Result.NO_DATA," 데이터가 올바르지 않습니다.");
                    }else{
                        _lvdGetMinMaxDate.postValue(arrRecords);
                    }
                }
            }
        }
    };
}
