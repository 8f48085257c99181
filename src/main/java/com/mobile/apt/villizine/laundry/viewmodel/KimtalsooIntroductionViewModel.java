/*
 * Holds what a laundry introduction screen needs: a web view URL set locally, plus a
 * payment-availability value and an alert message, each fetched from apt_laundry.jsp on a
 * NoSubordinateHttpEncryptCommThread. Each request names its own handler. The handler validates
 * the reply and reports failures through the error LiveData from CommonViewModel. Otherwise it
 * posts the first string of the "DATA" list, or an empty string when that list is empty.
 */
package com.mobile.apt.villizine.laundry.viewmodel;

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

import java.util.List;

public class KimtalsooIntroductionViewModel extends CommonViewModel {

    private MutableLiveData<String> webViewUrl = new MutableLiveData<>();
    private MutableLiveData<String> paymentAvailability = new MutableLiveData<>();
    private MutableLiveData<String> m_alertMessage = new MutableLiveData<>();

    public LiveData<String> getWebViewUrl(){
        return webViewUrl;
    }
    public LiveData<String> getPaymentAvailability(){
        return paymentAvailability;
    }
    public LiveData<String> getAlertContent(){
        return m_alertMessage;
    }

    public void setWebViewUrl(String strWebViewUrl){
        // setValue dispatches immediately and must be called on the main thread; the handlers
        // below use postValue instead.
        webViewUrl.setValue(strWebViewUrl);
    }

    Handler m_handlerPaymentAvailable = new Handler(){
        @Override
        public void handleMessage(Message oMsg)
        {
            super.handleMessage(oMsg);
            Bundle b = oMsg.getData();

            Result result = ServerDataManager.validateData(b);

            if(result != Result.SUCCESS){
                updateErrLvd(result);
            }else{

                // Only the first entry of the DATA list is used. An empty list posts "", so
                // observers still receive a value and can tell an empty answer from a failure,
                // which goes to the error LiveData instead.
                List<String> arr_data_list = b.getStringArrayList("DATA");
                if(arr_data_list.size() == 0){
                    paymentAvailability.postValue("");
                    return;
                }else{
                    paymentAvailability.postValue(arr_data_list.get(0));
                }
            }

        }
    };
    
    Handler m_handlerAlertMessage = new Handler(){
        @Override
        public void handleMessage(Message oMsg)
        {
            super.handleMessage(oMsg);
            Bundle b = oMsg.getData();

            Result result = ServerDataManager.validateData(b);

            if(result != Result.SUCCESS){
                updateErrLvd(result);
            }else{

                // Same handling as the payment handler, but it feeds the alert message LiveData.
                List<String> arr_data_list = b.getStringArrayList("DATA");
                if(arr_data_list.size() == 0){
                    m_alertMessage.postValue("");
                    return;
                }else{
                    m_alertMessage.postValue(arr_data_list.get(0));
                }
            }

        }
    };

    
    public void getAlertMessage(){
        NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerAlertMessage);
        updateCurrentSID("select_laundry_alert_message");
        noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_laundry.jsp");
        noSubordinateHttpEncryptCommThread.setBuffer("SID", "select_laundry_alert_message");
        // The same fixed MenuId is sent here and in selectPaymentAvailability.
        noSubordinateHttpEncryptCommThread.setBuffer("MenuId", "41");
        noSubordinateHttpEncryptCommThread.start();
    }

    /**
     * Sends the user id with the payment-availability SID; the reply goes to
     * m_handlerPaymentAvailable, which posts into paymentAvailability.
     */
    public void selectPaymentAvailability(String strUserId){
        NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerPaymentAvailable);
        updateCurrentSID("select_laundry_payment_availability");
        noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_laundry.jsp");
        noSubordinateHttpEncryptCommThread.setBuffer("SID", "select_laundry_payment_availability");
        noSubordinateHttpEncryptCommThread.setBuffer("UserId", strUserId);
        noSubordinateHttpEncryptCommThread.setBuffer("MenuId", "41");
        noSubordinateHttpEncryptCommThread.start();
    }

}
