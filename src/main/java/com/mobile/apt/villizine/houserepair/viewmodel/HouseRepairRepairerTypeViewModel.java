/*
 * Requests the repairer-type notices from apt_houserepair.jsp on a background thread and publishes
 * the returned list through a read-only LiveData. getNoti sends only the SID, and the reply goes
 * to m_handlerGetHolidays. That handler posts the list or reports an error through the inherited
 * updateErrMsgLvd.
 */
package com.mobile.apt.villizine.houserepair.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

public class HouseRepairRepairerTypeViewModel extends CommonViewModel {
    /**
     * The chained assignment stores one MutableLiveData in both fields: the handler writes through
     * the mutable one, and getLvdNotiList hands out the read-only view.
     */
    private LiveData<List<String>> lvdNotiList = this._lvdNotiList  = new MutableLiveData<>();
    private MutableLiveData<List<String>> _lvdNotiList;

    public LiveData<List<String>> getLvdNotiList() {
        return lvdNotiList;
    }

    public void getNoti() {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerGetHolidays);
        updateCurrentSID("select_repairertype_noti");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_houserepair.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.start();
    }

    /**
     *  getNoti함수에 의해 실행된 쓰레드에서 데이터 수신완료 시에 처리를 위한 Handler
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
                    // String.valueOf on a missing DATA list yields the text "null" rather than
                    // throwing.
                    updateErrMsgLvd(getResult,String.valueOf(bData.getStringArrayList("DATA")));
                }else {
                    ArrayList<String> arrRecords = bData.getStringArrayList("DATA");
                    // A null list and an empty list are told apart: a null list keeps the current
                    // result code, and an empty list is reported as NO_DATA. Any non-empty list is
                    // posted whole, in server order.
                    if( arrRecords == null){
                        updateErrMsgLvd(getResult,"데이터가 null입니다.");
                    }else if( arrRecords.size() == 0){
                        updateErrMsgLvd(Result.NO_DATA," 데이터가 존재하지 않습니다.");
                    }else{
                        _lvdNotiList.postValue(arrRecords);
                    }
                }
            }
        }
    };
}
