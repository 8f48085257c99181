/*
 * Requests a payment's laundry inspection rows from the server on a background thread and
 * publishes them as LiveData. getInspection records the request SID and posts it with the payment
 * id to the laundry endpoint. The worker thread hands its reply to m_handlerSetting, which
 * validates the Bundle, parses it into LaundryInspection models, and posts either the list or an
 * error code.
 */
package com.mobile.apt.villizine.laundry.viewmodel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.laundry.model.LaundryInspection;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class VzLaundryInspectionViewModel extends CommonViewModel {
    /**
     * Only a non-empty parsed list is ever posted here; on any failure the previous value stays
     * and the error goes through updateErrLvd instead.
     */
    private MutableLiveData<List<LaundryInspection>> _lvdInspection = new MutableLiveData<>();
    public LiveData<List<LaundryInspection>> getLiveDataInspection() {
        return _lvdInspection;
    }

    public void getInspection(String strPaymentId){
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerSetting);
        // Must run before getCurrentSID below, which reads back the SID stored here.
        updateCurrentSID("select_laundry_inspection");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_laundry.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("PaymentId", strPaymentId);
        thread.start();
    }

    /**
     * Created without a Looper, so it runs on the looper of the thread that builds the view model,
     * not on the worker thread.
     */
    Handler m_handlerSetting = new Handler(){
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();

            Result CODE = ServerDataManager.validateData(data);

            if (CODE != Result.SUCCESS) {
                updateErrLvd(CODE);
            } else {
                List<LaundryInspection> list = ServerDataManager.parseDataToModels(data, new LaundryInspection().getMemberCount(), LaundryInspection.class);
                if (list == null) {
                    updateErrLvd(Result.ERROR_PARSING);
                } else if (list.size() == 0) {
                    updateErrLvd(Result.NO_DATA);
                } else {
                    _lvdInspection.postValue(list);
                }
            }
        }
    };
}
