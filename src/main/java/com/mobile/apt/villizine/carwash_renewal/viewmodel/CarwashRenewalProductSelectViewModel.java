/*
 * Keeps the state of the car-wash product selection screen: a running total price, the chosen car
 * and product ids, and the service list fetched from the server. getList posts a
 * select_service_info request carrying the product id on a NoSubordinateHttpEncryptCommThread,
 * handing it m_handlerService, whose handleMessage receives the reply Bundle. That handler
 * validates the reply, parses it into ServiceInfo models and splits them into top-level services
 * and options, posting each to its own LiveData. addPrice and setPrice keep mTotalPrice as the
 * authoritative total and post each new value to lvdTotalPrice.
 */
package com.mobile.apt.villizine.carwash_renewal.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.carwash_renewal.model.ServiceInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

public class CarwashRenewalProductSelectViewModel extends CommonViewModel {
    private MutableLiveData<Integer> _lvdTotalPrice = new MutableLiveData<>();
    private LiveData<Integer> lvdTotalPrice = _lvdTotalPrice;
    /**
     * Holds the total as it was last computed, because LiveData.getValue still returns the old
     * value until a postValue has been dispatched on the main thread.
     */
    private Integer mTotalPrice;
    private MutableLiveData<String> _lvdCarId = new MutableLiveData<>();
    private MutableLiveData<String> _lvdCarProductId = new MutableLiveData<>();
    private MutableLiveData<List<ServiceInfo>> _lvdList = new MutableLiveData<>();
    private LiveData<List<ServiceInfo>> lvdList = _lvdList;
    private MutableLiveData<List<ServiceInfo>> _lvdOptionList = new MutableLiveData<>();
    private LiveData<List<ServiceInfo>> lvdOptionList = _lvdOptionList;

    public LiveData<Integer> getLvdTotalPrice() {
        return lvdTotalPrice;
    }

    /**
     * Starts from nPrice while no total exists yet, otherwise adds to it; for example,
     * addPrice(5000) then addPrice(-2000) gives 5000 and then 3000.
     */
    public void addPrice(int nPrice){
        // postValue applies later on the main thread, so the running total is kept in mTotalPrice
        // and every addition builds on the latest one, even before it is posted.
        Integer tmp = mTotalPrice;
        if(tmp==null){
            _lvdTotalPrice.postValue(mTotalPrice = nPrice);
        }else{
            _lvdTotalPrice.postValue(mTotalPrice = tmp+nPrice);
        }
    }

    /**
     * Replaces the running total outright, so a later addPrice builds on nPrice and not on earlier
     * additions; setPrice(0) clears the sum.
     */
    public void setPrice(int nPrice){
        mTotalPrice = nPrice;
        _lvdTotalPrice.postValue(nPrice);
    }

    public void setCarId(String strCarId){
        _lvdCarId.postValue(strCarId);
    }

    /**
     * Reads the car id as last applied to the LiveData, so a setCarId value that was posted but
     * not yet dispatched is not seen here.
     */
    public String getCanId(){
        return _lvdCarId.getValue().toString();
    }

    public void setCarProductId(String strCarProductId){
        // Stores a null id as "", so getCarProductId returns an empty string for it.
        if(strCarProductId==null){
            strCarProductId = "";
        }
        // setValue applies at once and must run on the main thread, so getCarProductId sees the id
        // immediately, unlike the posted car id.
        _lvdCarProductId.setValue(strCarProductId);
    }

    public String getCarProductId(){
        return _lvdCarProductId.getValue().toString();
    }

    public LiveData<List<ServiceInfo>> getLvdList() {
        return lvdList;
    }

    public LiveData<List<ServiceInfo>> getLvdOptionList() {
        return lvdOptionList;
    }

    /**
     * Handles the reply to getList in three ways: a null result, any other non-success result
     * reported with the DATA list as text, and success, which parses and posts the lists.
     */
    Handler m_handlerService = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle result = msg.getData();
            Result result1 = ServerDataManager.validateData(result);
            if (result1==Result.ERROR_NULL) {
                updateErrMsgLvd(result1, "데이터가 null입니다.");
            } else if (result1!=Result.SUCCESS) {
                // A failed reply with no DATA list gives "null".
                String strResult = String.valueOf(result.getStringArrayList("DATA"));
                updateErrMsgLvd(result1, strResult);
            } else {
                ServiceInfo aModel = new ServiceInfo();
                // Parses the reply into ServiceInfo objects, passing the field count that a
                // ServiceInfo instance reports.
                List<ServiceInfo> res = ServerDataManager.parseDataToModels(result, aModel.getMemberCount(), ServiceInfo.class);
                List<ServiceInfo> list=new ArrayList<>();
                List<ServiceInfo> option=new ArrayList<>();
                for(ServiceInfo i:(res!=null ? res : new ArrayList<ServiceInfo>())){
                    // A service whose parent id is null or "" is top-level; one with a parent id
                    // such as "S1" is an option of that parent.
                    if(i.getParentServiceId()==null||i.getParentServiceId().contentEquals("")){
                        list.add(i);
                    }else{
                        option.add(i);
                    }
                }
                Log.d("TAG_CARWASH_", "-" + list.size());
                Log.d("TAG_CARWASH_", "-" + option.size());
                // A null res skips the loop above and is reported here.
                if (res!=null) {
                    _lvdList.postValue(list);
                    _lvdOptionList.postValue(option);
                } else {
                    updateErrMsgLvd(result1, "데이터가 null입니다.");
                }
            }
        }
    };

    /**
     * Calls updateCurrentSID before building the buffer because the SID field is read back through
     * getCurrentSID.
     */
    public void getList(String strCarProductId){
        NoSubordinateHttpEncryptCommThread aThread = new NoSubordinateHttpEncryptCommThread(m_handlerService);
        updateCurrentSID("select_service_info");
        aThread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+"apt_carwash_renewal.jsp");
        aThread.setBuffer("SID",getCurrentSID());
        aThread.setBuffer("CarProductId",strCarProductId);
        aThread.start();
    }
}
