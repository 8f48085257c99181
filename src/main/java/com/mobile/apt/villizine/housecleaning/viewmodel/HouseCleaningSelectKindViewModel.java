/*
 * Loads the list of cleaning kinds and publishes it as HouseCleaningItem models through LiveData.
 * getCleaningKind starts an encrypted HTTP thread that is handed m_handlerCleaningKind. That
 * handler validates the response, converts it to models, and either posts the list or reports an
 * error through the CommonViewModel error LiveData.
 */
package com.mobile.apt.villizine.housecleaning.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.housecleaning.model.HouseCleaningItem;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class HouseCleaningSelectKindViewModel extends CommonViewModel {
    private MutableLiveData<List<HouseCleaningItem>> _lvdCleaningKind = new MutableLiveData<>();
    private LiveData<List<HouseCleaningItem>> lvdCleaningKind = _lvdCleaningKind;
    public LiveData<List<HouseCleaningItem>> getLvdCleaningKind() {
        return lvdCleaningKind;
    }

    /**
     * ERROR_NULL gets a fixed message, while any other failed validation reports the server's DATA
     * list as text.
     */
    Handler m_handlerCleaningKind = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);
            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
            } else if (result != Result.SUCCESS) {
                List<String> dataAsString = bundle.getStringArrayList("DATA");
                updateErrMsgLvd(result, dataAsString.toString());
            } else {
                // The field count of a fresh HouseCleaningItem and the class itself are passed, so
                // the parser can build models from the flat DATA bundle.
                List<HouseCleaningItem> houseCleaningItemList = ServerDataManager.parseDataToModels(
                        bundle,
                        new HouseCleaningItem().getMemberCount(),
                        HouseCleaningItem.class
                );
                Log.d("TAG_VM", String.valueOf(houseCleaningItemList));
                // A null or empty model list is reported as an error even though validation
                // succeeded, so observers of lvdCleaningKind only ever receive a non-empty list.
                if (houseCleaningItemList != null && houseCleaningItemList.size() > 0) {
                    _lvdCleaningKind.postValue(houseCleaningItemList);
                } else {
                    updateErrMsgLvd(result, "데이터가 null입니다.");
                }
            }
        }
    };

    /**
     * Sends only the SID select_cleaningkind to apt_housecleaning.jsp, with no filter parameter.
     * The reply is handled by m_handlerCleaningKind.
     */
    public void getCleaningKind() {
        NoSubordinateHttpEncryptCommThread commThread = new NoSubordinateHttpEncryptCommThread(m_handlerCleaningKind);
        updateCurrentSID("select_cleaningkind");
        commThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_housecleaning.jsp");
        commThread.setBuffer("SID", getCurrentSID());
        commThread.start();
    }
}
