/*
 * Drives the car registration screen through a chain of server lookups: brand list, then models
 * for a brand, then size and type for a brand and model, followed by one of two inserts. Each
 * public request method records an SID through updateCurrentSID and posts it to
 * apt_carwash_renewal.jsp on a NoSubordinateHttpEncryptCommThread, along with its own fields. Each
 * method hands the thread its own Handler, whose handleMessage receives the reply Bundle. Every
 * handler runs the same check on the reply: a null-data message for ERROR_NULL, the DATA list as
 * text for any other failure, and on success the DATA string list. The handlers differ only in
 * which part of that list they post to their LiveData.
 */
package com.mobile.apt.villizine.carwash_renewal.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

public class CarwashRenewalRegisterCarViewModel extends CommonViewModel {
    /**
     * Brand names from the select_brand_list reply, posted as the whole DATA list.
     */
    private MutableLiveData<List<String>> _lvdBrandList = new MutableLiveData<>();
    private LiveData<List<String>> lvdBrandList = _lvdBrandList;
    /**
     * Model names for the brand last passed to getModelList.
     */
    private MutableLiveData<List<String>> _lvdModelList = new MutableLiveData<>();
    private LiveData<List<String>> lvdModelList = _lvdModelList;
    /**
     * Size value taken from element 0 of the select_size_type reply.
     */
    private MutableLiveData<String> _lvdSize = new MutableLiveData<>();
    private LiveData<String> lvdSize = _lvdSize;

    public LiveData<List<String>> getLvdBrandList() {
        return lvdBrandList;
    }

    public LiveData<List<String>> getLvdModelList() {
        return lvdModelList;
    }

    public LiveData<String> getLvdSize() {
        return lvdSize;
    }

    /**
     * Type value taken from element 1 of the same select_size_type reply that the size comes from.
     */
    private MutableLiveData<String> _lvdType = new MutableLiveData<>();
    private LiveData<String> lvdType = _lvdType;
    public LiveData<String> getLvdType(){
        return lvdType;
    }

    /**
     * First DATA element of the insert_car_info reply.
     */
    private MutableLiveData<String> _lvdInsertCar = new MutableLiveData<>();
    private LiveData<String> lvdInsertCar = _lvdInsertCar;
    public LiveData<String> getLvdInsertCar(){
        return lvdInsertCar;
    }

    /**
     * First DATA element of the insert_self_car_info reply.
     */
    private MutableLiveData<String> _lvdInsertSelfCar = new MutableLiveData<>();
    private LiveData<String> lvdInsertSelfCar=_lvdInsertSelfCar;
    public LiveData<String> getLvdInsertSelfCar(){
        return lvdInsertSelfCar;
    }

    /**
     * Posts the brand list as received; if DATA is missing on a success result, it reports the
     * null-data message through updateErrMsgLvd.
     */
    Handler m_handlerBrand = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle result = msg.getData();
            Result result1 = ServerDataManager.validateData(result);
            if (result1 == Result.ERROR_NULL) {
                updateErrMsgLvd(result1, "데이터가 null입니다.");
            } else if (result1 != Result.SUCCESS) {
                // For a failed result, the DATA list is turned into text for the error message; a
                // reply with no list gives "null".
                String strResult = String.valueOf(result.getStringArrayList("DATA"));
                updateErrMsgLvd(result1, strResult);
            } else {
                // Posts the list object itself, with no copy, so observers get the Bundle's list.
                ArrayList<String> res = result.getStringArrayList("DATA");
                if (res != null) {
                    _lvdBrandList.postValue(res);
                } else {
                    updateErrMsgLvd(result1, "데이터가 null입니다.");
                }
            }
        }
    };

    /**
     * Posts the model names from DATA as a whole list, with the same null handling as the brand
     * handler.
     */
    Handler m_handlerModel = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle result = msg.getData();
            Result result1 = ServerDataManager.validateData(result);
            if (result1 == Result.ERROR_NULL) {
                updateErrMsgLvd(result1, "데이터가 null입니다.");
            } else if (result1 != Result.SUCCESS) {
                String strResult = String.valueOf(result.getStringArrayList("DATA"));
                updateErrMsgLvd(result1, strResult);
            } else {
                ArrayList<String> res = result.getStringArrayList("DATA");
                if (res != null) {
                    _lvdModelList.postValue(res);
                } else {
                    updateErrMsgLvd(result1, "데이터가 null입니다.");
                }
            }
        }
    };

    /**
     * Posts only element 0 of DATA as the size.
     */
    Handler m_handlerSize = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle result = msg.getData();
            Result result1 = ServerDataManager.validateData(result);
            if (result1 == Result.ERROR_NULL) {
                updateErrMsgLvd(result1, "데이터가 null입니다.");
            } else if (result1 != Result.SUCCESS) {
                String strResult = String.valueOf(result.getStringArrayList("DATA"));
                updateErrMsgLvd(result1, strResult);
            } else {
                List<String> res = result.getStringArrayList("DATA");
                if (res != null) {
                    // Only the first element is used; any further elements are ignored here.
                    _lvdSize.postValue(res.get(0));
                } else {
                    updateErrMsgLvd(result1, "데이터가 null입니다.");
                }
            }
        }
    };
    /**
     * Posts element 1 of DATA as the type, so this handler depends on the reply having at least
     * two elements.
     */
    Handler m_handlerType = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle result = msg.getData();
            Result result1 = ServerDataManager.validateData(result);
            if (result1 == Result.ERROR_NULL) {
                updateErrMsgLvd(result1, "데이터가 null입니다.");
            } else if (result1 != Result.SUCCESS) {
                String strResult = String.valueOf(result.getStringArrayList("DATA"));
                updateErrMsgLvd(result1, strResult);
            } else {
                List<String> res = result.getStringArrayList("DATA");
                if (res != null) {
                    _lvdType.postValue(res.get(1));
                } else {
                    updateErrMsgLvd(result1, "데이터가 null입니다.");
                }
            }
        }
    };

    /**
     * Posts element 0 of the insert_car_info reply, which lets observers respond once the
     * registration reply has arrived.
     */
    Handler m_handlerInsertCar = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle result = msg.getData();
            Result result1 = ServerDataManager.validateData(result);
            if (result1 == Result.ERROR_NULL) {
                updateErrMsgLvd(result1, "데이터가 null입니다.");
            } else if (result1 != Result.SUCCESS) {
                String strResult = String.valueOf(result.getStringArrayList("DATA"));
                updateErrMsgLvd(result1, strResult);
            } else {
                List<String> res = result.getStringArrayList("DATA");
                if (res != null) {
                    _lvdInsertCar.postValue(res.get(0));
                } else {
                    updateErrMsgLvd(result1, "데이터가 null입니다.");
                }
            }
        }
    };

    /**
     * Same as m_handlerInsertCar but for the self-entered car, posting element 0 to
     * lvdInsertSelfCar.
     */
    Handler m_handlerInsertCarSelf = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle result = msg.getData();
            Result result1 = ServerDataManager.validateData(result);
            if (result1 == Result.ERROR_NULL) {
                updateErrMsgLvd(result1, "데이터가 null입니다.");
            } else if (result1 != Result.SUCCESS) {
                String strResult = String.valueOf(result.getStringArrayList("DATA"));
                updateErrMsgLvd(result1, strResult);
            } else {
                List<String> res = result.getStringArrayList("DATA");
                if (res != null) {
                    _lvdInsertSelfCar.postValue(res.get(0));
                } else {
                    updateErrMsgLvd(result1, "데이터가 null입니다.");
                }
            }
        }
    };



    /**
     * Sends only the SID, so the brand list does not depend on any earlier selection.
     */
    public void getBrandList(){
        NoSubordinateHttpEncryptCommThread aThread = new NoSubordinateHttpEncryptCommThread(m_handlerBrand);
        updateCurrentSID("select_brand_list");
        aThread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+ "apt_carwash_renewal.jsp");
        aThread.setBuffer("SID", getCurrentSID());
        aThread.start();
    }

    /**
     * Sends the chosen brand name so the reply lists that brand's models.
     */
    public void getModelList(String strBrandName){
        NoSubordinateHttpEncryptCommThread aThread = new NoSubordinateHttpEncryptCommThread(m_handlerModel);
        updateCurrentSID("select_model_list");
        aThread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+ "apt_carwash_renewal.jsp");
        aThread.setBuffer("SID", getCurrentSID());
        aThread.setBuffer("BrandName",strBrandName);
        aThread.start();
    }

    /**
     * Sends the same SID and fields as getType; the only difference is the handler, which keeps
     * element 0 of the reply.
     */
    public void getSize(String strBrandName,String strModelName){
        NoSubordinateHttpEncryptCommThread aThread = new NoSubordinateHttpEncryptCommThread(m_handlerSize);
        updateCurrentSID("select_size_type");
        aThread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+ "apt_carwash_renewal.jsp");
        aThread.setBuffer("SID", getCurrentSID());
        aThread.setBuffer("BrandName",strBrandName);
        aThread.setBuffer("ModelName",strModelName);
        aThread.start();
    }

    /**
     * Repeats the select_size_type request but routes the reply to m_handlerType, which keeps
     * element 1; calling both getSize and getType costs two round trips for one reply shape.
     */
    public void getType(String strBrandName,String strModelName){
        NoSubordinateHttpEncryptCommThread aThread = new NoSubordinateHttpEncryptCommThread(m_handlerType);
        updateCurrentSID("select_size_type");
        aThread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+ "apt_carwash_renewal.jsp");
        aThread.setBuffer("SID", getCurrentSID());
        aThread.setBuffer("BrandName",strBrandName);
        aThread.setBuffer("ModelName",strModelName);
        aThread.start();
    }

    /**
     * Registers a car by brand, model and number only; size and type are not sent, unlike
     * insertCarSelf.
     */
    public void insertCar(String strUserId, String strBrandName, String strModelName, String strCarNumber){
        NoSubordinateHttpEncryptCommThread aThread = new NoSubordinateHttpEncryptCommThread(m_handlerInsertCar);
        updateCurrentSID("insert_car_info");
        aThread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+ "apt_carwash_renewal.jsp");
        aThread.setBuffer("SID", getCurrentSID());
        aThread.setBuffer("UserId",strUserId);
        aThread.setBuffer("BrandName",strBrandName);
        aThread.setBuffer("ModelName",strModelName);
        aThread.setBuffer("CarNumber",strCarNumber);
        aThread.start();
    }

    /**
     * Registers a car with a size and type given by the caller, under the insert_self_car_info
     * SID.
     */
    public void insertCarSelf(String strUserId,String strBrandName,String strModelName,String strCarNumber,String strCarSize,String strCarType){
        NoSubordinateHttpEncryptCommThread aThread = new NoSubordinateHttpEncryptCommThread(m_handlerInsertCarSelf);
        updateCurrentSID("insert_self_car_info");
        aThread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+ "apt_carwash_renewal.jsp");
        aThread.setBuffer("SID", getCurrentSID());
        aThread.setBuffer("UserId",strUserId);
        aThread.setBuffer("BrandName",strBrandName);
        aThread.setBuffer("ModelName",strModelName);
        aThread.setBuffer("CarNumber",strCarNumber);
        aThread.setBuffer("Size",strCarSize);
        aThread.setBuffer("Type",strCarType);
        aThread.start();
    }


}
