/*
 * Runs the car wash screen's server calls and exposes their outcomes as LiveData. Each public
 * request method starts a NoSubordinateHttpEncryptCommThread aimed at apt_carwash.jsp, names the
 * operation through the SID field, adds user, apartment and other fields, and passes a Handler
 * that receives the response Bundle. Every handler first runs ServerDataManager.validateData.
 * Failures are handed to updateErrLvd or updateErrMsgLvd. Successes are unpacked from the DATA
 * list and posted to the matching LiveData. Car type and size are plain UI state that callers set
 * directly.
 */
package com.mobile.apt.villizine.carwash.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.carwash.model.Car;
import com.mobile.apt.villizine.carwash.model.CarWashSummaryInfo;
import com.mobile.apt.villizine.carwash.model.Pass;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CarWashViewModel extends CommonViewModel {

    /**
     * Result holders written with postValue from the response handlers, which works from any
     * thread; observers reach them only through the read-only getters below.
     */
    private MutableLiveData<String> _lvdCarList = new MutableLiveData<>();
    private MutableLiveData<String> _lvdTicketProducts = new MutableLiveData<>();
    private MutableLiveData<String> _lvdUserCarList = new MutableLiveData<>();
    private MutableLiveData<String> _lvdPartnerResidences = new MutableLiveData<>();
    private MutableLiveData<List<CarWashSummaryInfo>> _lvdCarWashSummaryInfo = new MutableLiveData<>();
    private MutableLiveData<List<String>> _lvdCarWashRequest = new MutableLiveData<>();

    public LiveData<String> getLiveDataCarList() {
        return _lvdCarList;
    }

    public LiveData<String> getLiveDataTicketProducts() {
        return _lvdTicketProducts;
    }

    public LiveData<String> getLiveDataUserCarList() {
        return _lvdUserCarList;
    }

    public LiveData<String> getLiveDataPartnerResidences() {
        return _lvdPartnerResidences;
    }

    public LiveData<List<CarWashSummaryInfo>> getSummaryInfo() {
        return _lvdCarWashSummaryInfo;
    }

    public LiveData<List<String>> getRequest() {
        return _lvdCarWashRequest;
    }

    /**
     * Selected car type and size for the UI; setCarType and setCarSize use setValue, which
     * LiveData only permits on the main thread.
     */
    private MutableLiveData<String> carType = new MutableLiveData<>();
    private MutableLiveData<String> carSize = new MutableLiveData<>();

    public LiveData<String> getCarType() {
        return carType;
    }

    public LiveData<String> getCarSize() {
        return carSize;
    }

    public void setCarType(String type) {
        carType.setValue(type);
    }

    public void setCarSize(String size) {
        carSize.setValue(size);
    }

    /**
     * Asks the server for manufacturers with their car models; the reply arrives at
     * m_handlerCarList.
     */
    public void getCarList(String UserId, String strAptCode) {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerCarList);
        // The operation is picked by name through updateCurrentSID before the SID field is filled
        // from getCurrentSID, so these two calls must keep this order in every request method.
        updateCurrentSID("car_manufacturers_with_car_models");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_carwash.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("UserId", UserId);
        thread.setBuffer("AptCode", strAptCode);
        thread.start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view model, so
     * handleMessage runs there and not on the request thread.
     */
    Handler m_handlerCarList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            Result result = ServerDataManager.validateData(data);

            // Any validation result other than SUCCESS goes to the error path and nothing is
            // posted to the car list.
            if(result != Result.SUCCESS) {
                updateErrLvd(result);
                return;
            }

            List<String> listData = data.getStringArrayList("DATA");
            // An empty DATA list is published as an empty string; otherwise only the first entry
            // is passed on, so a reply of [a, b] yields a.
            if(listData.size() == 0) {
                _lvdCarList.postValue("");
                return;
            }
            _lvdCarList.postValue(listData.get(0));
        }
    };

    /**
     * Requests ticket products filtered by size and type; the result reaches
     * getLiveDataTicketProducts as the first DATA entry or an empty string.
     */
    public void getTicketProducts(String strUserId, String strAptCode, String strSize, String strType) {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerTicketProducts);
        updateCurrentSID("ticket_products");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_carwash.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("Size", strSize);
        thread.setBuffer("Type", strType);
        thread.setBuffer("UserId", strUserId);
        thread.setBuffer("AptCode", strAptCode);
        thread.start();
    }

    Handler m_handlerTicketProducts = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            Result result = ServerDataManager.validateData(data);

            if(result != Result.SUCCESS) {
                updateErrLvd(result);
                return;
            }

            List<String> listData = data.getStringArrayList("DATA");
            if(listData.size() == 0) {
                _lvdTicketProducts.postValue("");
                return;
            }
            _lvdTicketProducts.postValue(listData.get(0));
        }
    };

    public void getUserCarList(String strUserId, String strAptCode) {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerUserCarList);
        updateCurrentSID("select_user_cars");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_carwash.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("UserId", strUserId);
        thread.setBuffer("AptCode", strAptCode);
        thread.start();
    }

    /**
     * The reply to getUserCarList is posted into _lvdCarList, so observers of getLiveDataCarList
     * receive it the same way as the manufacturer list.
     */
    Handler m_handlerUserCarList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            Result result = ServerDataManager.validateData(data);

            if(result != Result.SUCCESS) {
                updateErrLvd(result);
                return;
            }

            List<String> listData = data.getStringArrayList("DATA");
            if(listData.size() == 0) {
                _lvdCarList.postValue("");
                return;
            }
            _lvdCarList.postValue(listData.get(0));
        }
    };

    public void getSummaryInfo(String strUserId, String strAptCode) {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerSyummaryInfo);
        updateCurrentSID("select_summary_info");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_carwash.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("UserId", strUserId);
        thread.setBuffer("AptCode", strAptCode);
        thread.start();
    }

    Handler m_handlerSyummaryInfo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            Result result = ServerDataManager.validateData(data);

            if(result != Result.SUCCESS) {
                updateErrLvd(result);
                return;
            }

            // Rows in DATA are cut into CarWashSummaryInfo objects using that class's member count
            // as the row width.
            List<CarWashSummaryInfo> listData = ServerDataManager.parseDataToModels(data, new CarWashSummaryInfo().getMemberCount(), CarWashSummaryInfo.class);

            // Unlike the string handlers, an empty result is reported as NO_DATA instead of being
            // posted, and a null from parsing becomes ERROR_PARSING.
            if (listData == null) {
                updateErrLvd(Result.ERROR_PARSING);
            }else if(listData.size() == 0) {
                updateErrLvd(Result.NO_DATA);
            } else {
                _lvdCarWashSummaryInfo.postValue(listData);
            }

        }
    };

    /**
     * Sends one car wash application built from the user's residence and contact fields, the
     * chosen car's details, the pass id and the price; m_handlerRequest reports the outcome.
     */
    public void request(VillizineUserInfo villizineUserInfo, Car car, Pass pass, String strEntranceAccessCode, String strPrice, boolean isFirstRegistration){
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerRequest);
        updateCurrentSID("insert_carwash_info");//카세차 주소, 신청정보를insert한다.
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_carwash.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("UserId", villizineUserInfo.strUserId);
        thread.setBuffer("AptCode", villizineUserInfo.strAptCode);
        thread.setBuffer("AptName", villizineUserInfo.strAptName);
        thread.setBuffer("Dong", villizineUserInfo.strDong);
        thread.setBuffer("Ho", villizineUserInfo.strHo);
        thread.setBuffer("EntranceAccessCode", strEntranceAccessCode);
        thread.setBuffer("Name", villizineUserInfo.strUserName);
        thread.setBuffer("Phone", villizineUserInfo.strUserPhoneNumber);
        thread.setBuffer("CarId", car.getId());
        thread.setBuffer("CarNo", car.getCar_no());
        thread.setBuffer("CarModelId", car.getCar_model_id());
        thread.setBuffer("ModelName", car.getModel_name());
        thread.setBuffer("ManufacturerName", car.getManufacturer_name());
        thread.setBuffer("Type", car.getType());
        thread.setBuffer("Size", car.getSize());
        thread.setBuffer("Color", car.getColor());
        thread.setBuffer("ManufactureYear", car.getManufacture_year());
        thread.setBuffer("TicketProductId", pass.getId());
        thread.setBuffer("Price", strPrice);
        // The flag travels as text: true is sent as "0" and false as "1".
        thread.setBuffer("IsFirstRegistration", isFirstRegistration ?"0" : "1");
        thread.start();
    }
    Handler m_handlerRequest = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            Bundle data = msg.getData();
            Result result = ServerDataManager.validateData(data);

            // A null result gets its own fixed message before the general failure branch below.
            if(result ==Result.ERROR_NULL){
                updateErrMsgLvd(result,"데이터가 null입니다.");
                return;
            }

            if(result != Result.SUCCESS) {
                // For other failures the server's DATA list is shown as the message; a missing
                // list is shown as "null".
                updateErrMsgLvd(result, String.valueOf(data.getStringArrayList("DATA")));
                return;
            }


            List<String> listData = data.getStringArrayList("DATA");
            if(listData.size() == 0) {
                updateErrMsgLvd(Result.NO_DATA,"NO DATA");
                return;
            }

            Log.d("TAG_VM",listData.toString());
            // Success needs the first DATA entry to be exactly "1". A reply of ["0"] ends as
            // ERROR_MSG, while ["1", "x"] posts the whole list to getRequest observers.
            if(!listData.get(0).contentEquals("1")) {
                updateErrMsgLvd(Result.ERROR_MSG,"-1: 케어 신청에 실패했습니다.");
                return;
            }

            _lvdCarWashRequest.postValue(listData);
        }
    };

}
