/*
 * Sends a carwash reservation, fetches summary settings and looks up a service name, each through
 * an encrypted POST to the same carwash server endpoint. Every public method creates a
 * NoSubordinateHttpEncryptCommThread bound to its own Handler, stamps a distinct SID, fills the
 * form buffer and starts the thread, so the call returns before any reply. Each Handler runs
 * validateData on the returned Bundle, routes failures to the inherited error LiveData, and posts
 * successful DATA to its own LiveData. Because each request has its own Handler and LiveData,
 * replies can arrive in any order without mixing.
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
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CarwashRenewalSummaryViewModel extends CommonViewModel {

    // Live Datas
    private MutableLiveData<List<String>> _lvdRequest = new MutableLiveData<>();
    /**
     * Receives the full DATA list of a successful reservation, that is, one whose first entry is
     * "1".
     */
    private LiveData<List<String>> lvdRequest = _lvdRequest;
    private MutableLiveData<List<String>> _lvdSummarySetting = new MutableLiveData<>();
    private LiveData<List<String>> lvdSummarySetting = _lvdSummarySetting;
    private MutableLiveData<String> _lvdServiceName = new MutableLiveData<>();
    private LiveData<String> lvdServiceName = _lvdServiceName;

    public LiveData<List<String>> getLvdRequest() {
        return lvdRequest;
    }

    public LiveData<List<String>> getLvdSummarySetting() {
        return lvdSummarySetting;
    }

    public LiveData<String> getLvdServiceName() { return lvdServiceName; }

    /**
     * Copies every field of req into the form, so req must be non-null. Its item text must also
     * contain '*'. Otherwise indexOf returns -1 and both substring calls below throw
     * StringIndexOutOfBoundsException.
     */
    public void request(CommonPartnerRequest req, String strServiceName) {
        NoSubordinateHttpEncryptCommThread communityThread = new NoSubordinateHttpEncryptCommThread(m_handler);

        Log.d("TAG_CARWASH", "request:" + req.toString());

        // Set before the buffer is filled, since the SID parameter comes from getCurrentSID after
        // this update.
        updateCurrentSID("insert_reservation");

        communityThread.setStrPostURL((HttpCommThreadHelper.getWASROOT() + "apt_carwash_renewal.jsp" ));
        communityThread.setBuffer("SID", getCurrentSID());
        communityThread.setBuffer("UserId", req.getUserId());
        communityThread.setBuffer("AptCode", req.getAptCode());
        communityThread.setBuffer("Address", req.getAddress());
        communityThread.setBuffer("AddressDetail", req.getAddressDetail());
        communityThread.setBuffer("Name", req.getUserName());
        communityThread.setBuffer("Phone", req.getUserPhoneNumber());
        communityThread.setBuffer("Request", req.getRequest());
        communityThread.setBuffer("Date", req.getDate());
        communityThread.setBuffer("Time", req.getTime());
        communityThread.setBuffer("Price", req.getPrice());
        // Item text is split at '*': the part before it is the item, the rest lists the options
        communityThread.setBuffer("Item", req.getItem().substring(0, req.getItem().indexOf('*')));
        communityThread.setBuffer("ExtraData", req.getExtraData());
        // Keeps the '*' and everything after it, removes each literal "옵션 - " marker, and prefixes
        // the service name. For example, item "A*옵션 - B" with service "S" gives Item "A" and
        // PaymentContent "S*B". The pattern holds no regex metacharacters, so replaceAll matches
        // it literally.
        communityThread.setBuffer("PaymentContent", strServiceName + req.getItem().substring(req.getItem().indexOf('*')).replaceAll("옵션 - ", ""));
        communityThread.start();
    }

    /**
     * Sends no parameters besides the SID. The SID alone selects the settings query, and the reply
     * list goes unchanged to getLvdSummarySetting.
     */
    public void getSummarySetting() {
        NoSubordinateHttpEncryptCommThread communityThread = new NoSubordinateHttpEncryptCommThread(m_handlerSetting);

        updateCurrentSID("select_setting");

        communityThread.setStrPostURL((HttpCommThreadHelper.getWASROOT() + "apt_carwash_renewal.jsp" ));
        communityThread.setBuffer("SID", getCurrentSID());
        communityThread.start();
    }

    /**
     * Looks up a service by id. Only the first entry of the reply reaches getLvdServiceName.
     */
    public void getServiceName(String strServiceId) {
        NoSubordinateHttpEncryptCommThread communityThread = new NoSubordinateHttpEncryptCommThread(m_handlerServiceName);

        updateCurrentSID("select_service_name");

        communityThread.setStrPostURL((HttpCommThreadHelper.getWASROOT() + "apt_carwash_renewal.jsp" ));
        communityThread.setBuffer("SID", getCurrentSID());
        communityThread.setBuffer("ServiceId", strServiceId);
        communityThread.start();
    }

    // Handlers
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            // Uses the same ERROR_NULL and non-success branches as the other Handlers. On success,
            // the reservation reply needs a further check of its first entry.
            Result result = ServerDataManager.validateData(bundle);

            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
            } else {
                if (result != Result.SUCCESS) {
                    updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
                    return;
                }
                List<String> arrList = bundle.getStringArrayList("DATA");
                // An empty DATA list is reported as NO_DATA rather than as a failed reservation.
                if (arrList.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {
                    // contentEquals compares the text exactly. Only a first entry of "1" counts as
                    // a placed reservation and posts the whole list. Any other value, such as
                    // "-1", reports ERROR_MSG with a fixed message.
                    if (arrList.get(0).contentEquals("1")) {
                        _lvdRequest.postValue(arrList);
                    } else {
                        updateErrMsgLvd(Result.ERROR_MSG, "-1 : 방문 세차 신청에 실패했습니다.");
                    }
                }
            }
        }
    };

    /**
     * Handles the settings reply. After validation, an empty list becomes NO_DATA, and any other
     * list is posted whole, leaving its layout to the observer.
     */
    Handler m_handlerSetting = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);

            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
            } else {
                if (result != Result.SUCCESS) {
                    updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
                    return;
                }
                List<String> arrList = bundle.getStringArrayList("DATA");
                if (arrList.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {
                    _lvdSummarySetting.postValue(arrList);
                }
            }
        }
    };

    /**
     * Handles the service-name reply with the same validation and empty-list rule as the settings
     * Handler.
     */
    Handler m_handlerServiceName = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);

            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
            } else {
                if (result != Result.SUCCESS) {
                    updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
                    return;
                }
                List<String> arrList = bundle.getStringArrayList("DATA");
                if (arrList.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {
                    // Only the first entry is taken as the service name; further entries are
                    // dropped.
                    _lvdServiceName.postValue(arrList.get(0));
                }
            }
        }
    };

}
