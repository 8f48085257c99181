/*
 * Requests laundry hit-count data from the apt_laundry.jsp endpoint on background
 * NoSubordinateHttpEncryptCommThread threads and publishes the parsed rows through two LiveData
 * lists. getHitCountData sends an order id, and its reply goes to m_handler, which fills the item
 * list. getHitCount sends only the SID, and its reply goes to m_handlerHitCount, which fills the
 * preview list. Both handlers check the reply with ServerDataManager.validateData and report
 * failures, parse errors and empty results through the error LiveData from CommonViewModel.
 * Because that error stream is shared, an observer of it cannot tell which request failed.
 */
package com.mobile.apt.villizine.laundry.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.laundry.model.KimtalsooHitCountInfo;
import com.mobile.apt.villizine.laundry.model.KimtalsooHitcountItemInfo;
import com.mobile.apt.villizine.laundry.util.KimtalsooUtil;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class KimtalsooHitCountViewModel  extends CommonViewModel {

    private MutableLiveData<List<KimtalsooHitcountItemInfo>> _lvdHitItemList = new MutableLiveData<>();
    private MutableLiveData<List<KimtalsooHitCountInfo>> _lvdPreviewList = new MutableLiveData<>();

    public LiveData<List<KimtalsooHitcountItemInfo>> getLiveDataHitCountitemList(){
        return _lvdHitItemList;
    }
    public LiveData<List<KimtalsooHitCountInfo>> getLiveDataHitCountList(){
        return _lvdPreviewList;
    }

    public void getHitCountData(String strOrderId){
        // The thread is given m_handler, so the reply to this request is handled there;
        // updateCurrentSID is called before the thread starts.
        NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handler);
        updateCurrentSID(KimtalsooUtil.KimtalsooSID.KIMTALSOO_HIT_COUNT_ITEM);
        noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_laundry.jsp");
        noSubordinateHttpEncryptCommThread.setBuffer("SID", KimtalsooUtil.KimtalsooSID.KIMTALSOO_HIT_COUNT_ITEM);
        noSubordinateHttpEncryptCommThread.setBuffer("OrderId", strOrderId);
        noSubordinateHttpEncryptCommThread.start();
    }

    public void getHitCount(){
        // Same request shape as getHitCountData but without an order id. It uses the other
        // handler, so the two replies fill separate LiveData.
        NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerHitCount);
        updateCurrentSID(KimtalsooUtil.KimtalsooSID.KIMTALSOO_HIT_COUNT);
        noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_laundry.jsp");
        noSubordinateHttpEncryptCommThread.setBuffer("SID", KimtalsooUtil.KimtalsooSID.KIMTALSOO_HIT_COUNT);
        noSubordinateHttpEncryptCommThread.start();
    }

    /**
     * Built with the no-argument Handler constructor, it binds to the Looper of the thread that
     * creates the view model.
     */
    Handler m_handler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            Bundle b = msg.getData();
            Result result = ServerDataManager.validateData(b);

            if(result != Result.SUCCESS){
                updateErrLvd(result);
            }else{

                // The model's member count tells the parser how many fields make up one row. A
                // null list means the parse failed, and an empty list means the server sent no
                // rows, which is reported as NO_DATA rather than posted as an empty list.
                List<KimtalsooHitcountItemInfo> dataList = ServerDataManager.parseDataToModels(b, new KimtalsooHitcountItemInfo().getMemberCount(), KimtalsooHitcountItemInfo.class);
                if (dataList == null) {
                    updateErrLvd(Result.ERROR_PARSING);
                } else {
                    if (dataList.size() == 0) {
                        updateErrLvd(Result.NO_DATA);
                        return;
                    }
                    // postValue is used, so observers get the list on the main thread later, not
                    // during this call.
                    _lvdHitItemList.postValue(dataList);
                }
            }
        }
    };

    Handler m_handlerHitCount = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            Bundle b = msg.getData();
            Result result = ServerDataManager.validateData(b);

            if(result != Result.SUCCESS){
                updateErrLvd(result);
            }else{

                // Same checks as m_handler, typed to KimtalsooHitCountInfo and feeding the preview
                // list.
                List<KimtalsooHitCountInfo> dataList = ServerDataManager.parseDataToModels(b, new KimtalsooHitCountInfo().getMemberCount(), KimtalsooHitCountInfo.class);
                if (dataList == null) {
                    updateErrLvd(Result.ERROR_PARSING);
                } else {
                    if (dataList.size() == 0) {
                        updateErrLvd(Result.NO_DATA);
                        return;
                    }
                    _lvdPreviewList.postValue(dataList);
                }
            }
        }
    };



}
