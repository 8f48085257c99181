/*
 * Asks the server whether an address code is available and publishes the server's first returned
 * value through a read-only LiveData. checkAddress sets the current SID and sends it with the code
 * to the carwash endpoint on a background thread. The handler validates the reply Bundle and posts
 * the value, or it sends failures to the inherited error stream.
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

import java.util.List;

public class CarwashRenewalAddAddressViewModel extends CommonViewModel {
    private LiveData<String> lvdCheckAddress;

    @NonNull
    private MutableLiveData<String> _lvdCheckAddress = new MutableLiveData<>();

    /**
     * The LiveData-typed field aliases the mutable holder, so callers can observe it but cannot
     * set it.
     */
    public CarwashRenewalAddAddressViewModel(){
        super();
        this.lvdCheckAddress = _lvdCheckAddress; 
    }

    public LiveData<String> getLvdCheckAddress() {
        return lvdCheckAddress;
    }

    public void checkAddress(String strAddressCode){
        NoSubordinateHttpEncryptCommThread ct = new NoSubordinateHttpEncryptCommThread(m_handlerCheckAddress);
        updateCurrentSID("select_available_address");
        ct.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_carwash_renewal.jsp");
        ct.setBuffer("SID", getCurrentSID());
        ct.setBuffer("AddressCode", strAddressCode);
        ct.start();
    }

    Handler m_handlerCheckAddress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle buf = msg.getData();
            Result errCode = ServerDataManager.validateData(buf);
            if(errCode == Result.ERROR_NULL) {
                updateErrMsgLvd(errCode, "데이터가 null입니다.");
                return;
            } else if(errCode != Result.SUCCESS) {
                // String.valueOf turns the DATA list into text such as "[a, b]", or "null" when
                // the list is absent.
                updateErrMsgLvd(errCode, String.valueOf(buf.getStringArrayList("DATA")));
                return;
            }
            List<String> listData = buf.getStringArrayList("DATA");
            // An empty list is reported with errCode, which is SUCCESS at this point, and nothing
            // is posted.
            if(listData == null || listData.size() <= 0) {
                updateErrMsgLvd(errCode, "데이터가 null입니다.");
                return;
            }
            // postValue may be called from any thread; only the first element is used and any
            // further elements are ignored.
            _lvdCheckAddress.postValue(listData.get(0));
        }
    };
}
