/*
 * Requests the smart-door user count list from the server and publishes the parsed rows through
 * LiveData. getSmartDoorCountList sets the current SID, posts it to apt_smartdoor.jsp on a new
 * communication thread, and hands that thread m_handlerSetting. The handler's handleMessage
 * validates the returned bundle, parses it into row items, and then either posts the list or
 * reports an error through updateErrLvd. Observers read the results only through
 * getLiveDataSmartDoorCountList.
 */
package com.mobile.apt.villizine.smartdoor.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.smartdoor.model.VillizineSmartDoorCountRowItem;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class VillizineSmartDoorCountViewModel extends CommonViewModel {
    public LiveData<List<VillizineSmartDoorCountRowItem>> getLiveDataSmartDoorCountList() { return _lvdSmartDoorCountList; }
    /**
     * Mutable backing field for the exposed LiveData. It is set with postValue, which is valid
     * from any thread.
     */
    private MutableLiveData<List<VillizineSmartDoorCountRowItem>> _lvdSmartDoorCountList = new MutableLiveData<>();

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this view
     * model, so handleMessage runs there.
     */
    Handler m_handlerSetting = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();

            // Any result other than SUCCESS is forwarded unchanged, and parsing is skipped.
            Result ret = ServerDataManager.validateData(bundle);
            if(ret != Result.SUCCESS){
                updateErrLvd(ret);
            }else{
                // A fresh row item's member count tells the parser how many consecutive fields
                // make up one row.
                List<VillizineSmartDoorCountRowItem> list = ServerDataManager.parseDataToModels(bundle,
                        new VillizineSmartDoorCountRowItem().getMemberCount(),
                        VillizineSmartDoorCountRowItem.class);

                // A null list means parsing failed and is reported as ERROR_PARSING. An empty list
                // is reported as NO_DATA. Observers of the list therefore only receive non-empty
                // lists.
                if(list == null){
                    updateErrLvd(Result.ERROR_PARSING);
                }else if(list.size() == 0){
                    updateErrLvd(Result.NO_DATA);
                }else{
                    _lvdSmartDoorCountList.postValue(list);
                }
            }
        } };

    public void getSmartDoorCountList()
    {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerSetting);
        // The SID must be updated before setBuffer reads it through getCurrentSID; in the reverse
        // order the previous SID would be sent.
        updateCurrentSID("select_smartdoor_user_count");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_smartdoor.jsp");
        thread.setBuffer("SID", getCurrentSID());
        // The thread is started only after the URL and buffer are set.
        thread.start();
    }
}
