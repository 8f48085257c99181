/*
 * Fetches the list of dog breeds from the server and publishes it as LiveData. getBreed posts the
 * select_breed SID to the server page on a request thread, and m_handler receives the reply
 * Bundle. The handler checks the reply, parses it into Breed models and posts them to the list
 * LiveData; failures go to the error LiveData of CommonViewModel instead.
 */
package com.mobile.apt.villizine.dogbeautycare.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.dogbeautycare.model.Breed;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class BreedViewModel extends CommonViewModel {
    private MutableLiveData<List<Breed>> _lvdList;
    /**
     * Both fields hold the same object: the mutable one is written internally, and getBreedLvd
     * hands out the read-only view.
     */
    private LiveData<List<Breed>> lvdList = _lvdList = new MutableLiveData<>();

    public LiveData<List<Breed>> getBreedLvd() {
        return lvdList;
    }

    public void getBreed() {
        NoSubordinateHttpEncryptCommThread request = new NoSubordinateHttpEncryptCommThread(m_handler);
        String strSID = "select_breed";
        // The SID is first stored through the base class and then read back for the request
        // buffer.
        updateCurrentSID(strSID);
        request.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_dogbeautycare.jsp");
        request.setBuffer("SID", getCurrentSID());
        request.start();
    }

    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);
            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            } else if (result != Result.SUCCESS) {
                // Any result other than SUCCESS is reported with the DATA list as text, for
                // example "[message]", or "null" when the Bundle has no DATA.
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
                return;
            }

            Breed model = new Breed();
            // The member count of an empty Breed tells the parser how many fields make up one
            // model. postValue can be called from any thread.
            List<Breed> data = ServerDataManager.parseDataToModels(bundle, model.getMemberCount(), Breed.class);
            if (data != null) {
                _lvdList.postValue(data);
            } else {
                updateErrMsgLvd(result, "데이터가 null입니다.");
            }
        }
    };
}
