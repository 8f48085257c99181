/*
 * Fetches and deletes the logged-in user's cars through the carwash endpoint, and publishes the
 * parsed car list and the server's delete response as read-only LiveData. Each call sets the
 * current SID, fills a background thread's buffer and starts it. The paired handler validates the
 * reply and either posts to its stream or reports through the inherited error stream. Both
 * requests share one SID field, so the SID sent is whichever was set most recently.
 */
package com.mobile.apt.villizine.carwash_renewal.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.carwash_renewal.model.CarInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CarwashRenewalCarListViewModel extends CommonViewModel {

    private LiveData<List<CarInfo>> lvdList;
    private LiveData<String> lvdDelete;

    @NonNull
    private MutableLiveData<List<CarInfo>> _lvdList = new MutableLiveData<>();
    @NonNull
    private MutableLiveData<String> _lvdDelete = new MutableLiveData<>();

    public CarwashRenewalCarListViewModel(){
        super();
        this.lvdList = _lvdList;
        this.lvdDelete = _lvdDelete;
    }

    public LiveData<List<CarInfo>> getLvdCarList(){
        return lvdList;
    }
    public LiveData<String> getLvdDelete() { return lvdDelete; }

    public void getCarList(String strUserId){
        NoSubordinateHttpEncryptCommThread ct = new NoSubordinateHttpEncryptCommThread(m_handlerCarList);
        updateCurrentSID("select_car_list");
        ct.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_carwash_renewal.jsp");
        ct.setBuffer("SID", getCurrentSID());
        ct.setBuffer("UserId", strUserId);
        ct.start();
    }

    Handler m_handlerCarList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle buf = msg.getData();
            Result errCode = ServerDataManager.validateData(buf);
            if(errCode == Result.ERROR_NULL) {
                updateErrMsgLvd(errCode, "데이터가 null입니다.");
                return;
            } else if(errCode != Result.SUCCESS) {
                updateErrMsgLvd(errCode, String.valueOf(buf.getStringArrayList("DATA")));
                return;
            }
            // ServerDataManager turns DATA into CarInfo objects, using the count that a new
            // CarInfo reports from getMemberCount(); the instance exists only to read that count.
            List<CarInfo> listData = ServerDataManager.parseDataToModels(buf, new CarInfo().getMemberCount(), CarInfo.class);
            // Only a null result counts as an error; an empty list is posted, so observers must
            // handle zero cars.
            if(listData == null) {
                updateErrMsgLvd(errCode, "데이터가 null입니다.");
                return;
            }
            // postValue delivers on the main thread; if two replies land before it runs, observers
            // see only the later list.
            _lvdList.postValue(listData);
        }
    };

    /**
     * Sends both the car id and the user id; the handler below posts the server's reply, not a
     * refreshed car list.
     */
    public void deleteCar(String strCarId, String strUserId){
        NoSubordinateHttpEncryptCommThread ct = new NoSubordinateHttpEncryptCommThread(m_handlerDeleteCar);
        updateCurrentSID("delete_car_info");
        ct.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_carwash_renewal.jsp");
        ct.setBuffer("SID", getCurrentSID());
        ct.setBuffer("CarId", strCarId);
        ct.setBuffer("UserId", strUserId);
        ct.start();
    }

    Handler m_handlerDeleteCar = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle buf = msg.getData();
            Result errCode = ServerDataManager.validateData(buf);
            if(errCode == Result.ERROR_NULL) {
                updateErrMsgLvd(errCode, "데이터가 null입니다.");
                return;
            } else if(errCode != Result.SUCCESS) {
                updateErrMsgLvd(errCode, String.valueOf(buf.getStringArrayList("DATA")));
                return;
            }
            List<String> listData = buf.getStringArrayList("DATA");
            // An empty DATA list is reported with SUCCESS still in errCode, and nothing is posted
            // to lvdDelete.
            if(listData == null || listData.isEmpty()) {
                updateErrMsgLvd(errCode, "데이터가 null입니다.");
                return;
            }
            // Only the first returned string reaches delete observers.
            _lvdDelete.postValue(listData.get(0));
        }
    };

}
