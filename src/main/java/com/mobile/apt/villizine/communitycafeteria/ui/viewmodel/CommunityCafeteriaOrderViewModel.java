/*
 * Loads a page of the user's cafeteria orders, or a single order's detail, over background HTTP
 * threads and exposes the results as LiveData. Each public method sets the SID, fills the POST
 * fields and starts a NoSubordinateHttpEncryptCommThread tied to one of two Handlers. The Handler
 * validates the reply and posts either the data or an error through the inherited updateErrLvd or
 * updateErrMsgLvd. The order list screen observes getOrderList() together with getErrLiveData() to
 * fill its rows and hide its loading indicator.
 */
package com.mobile.apt.villizine.communitycafeteria.ui.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.communitycafeteria.data.model.Order;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommunityCafeteriaOrderViewModel extends CommonViewModel {

    private MutableLiveData<List<String>> _lvdOrderDetail = new MutableLiveData<>();

    /**
     * Receives each successfully parsed page. A page with zero orders is reported as NO_DATA
     * instead, which the list screen treats as an empty result or the end of the list.
     */
    private MutableLiveData<List<Order>> _lvdOrderList = new MutableLiveData<>();

    public LiveData<List<String>> getOrderDetail() { return _lvdOrderDetail; }
    public LiveData<List<Order>> getOrderList() { return _lvdOrderList; }


    /**
     * Detail replies are not parsed into a model; after validation, the raw DATA strings are
     * posted, and an empty list becomes NO_DATA with the message "NO DATA".
     */
    Handler m_handlerOrderDetail = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result errType = ServerDataManager.validateData(bundle);

            if(errType == Result.ERROR_NULL){
                updateErrMsgLvd(errType, "데이터가 null입니다.");
            } else if(errType != Result.SUCCESS){
                updateErrMsgLvd(errType, String.valueOf(bundle.getStringArrayList("DATA")));
            } else{

                List<String> row = bundle.getStringArrayList("DATA");
                if(row.size() == 0){
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {

                    _lvdOrderDetail.postValue(row);
                }
            }
        }
    };
    /**
     * Uses the same validation chain as the detail handler, but a successful reply is parsed into
     * Order objects using a fresh Order's member count.
     */
    Handler m_handlerOrderList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result errType = ServerDataManager.validateData(bundle);

            if(errType == Result.ERROR_NULL){
                updateErrMsgLvd(errType, "데이터가 null입니다.");
            } else if(errType != Result.SUCCESS){
                updateErrMsgLvd(errType, String.valueOf(bundle.getStringArrayList("DATA")));
            } else{

                Order row = new Order();
                List<Order> list = ServerDataManager.parseDataToModels(bundle, row.getMemberCount(), Order.class);
                if(list == null){
                    updateErrLvd(Result.ERROR_PARSING);
                } else {
                    // An empty page after earlier pages is how the end of the list appears:
                    // NO_DATA is raised instead of posting, so the screen keeps the rows it
                    // already has.
                    if(list.size() == 0){
                        updateErrLvd(Result.NO_DATA);
                    } else {
                        _lvdOrderList.postValue(list);
                    }
                }
            }
        }
    };

    /**
     * Takes the user id before the apartment code, the reverse of getOrderList, so callers must
     * pass them in this order.
     */
    public void getOrderDetail(String strUserId, String strAptCode, String strOrderId) {

        NoSubordinateHttpEncryptCommThread hThread = new NoSubordinateHttpEncryptCommThread(m_handlerOrderDetail);
        updateCurrentSID("get_order_detail");
        hThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_cafeteria.jsp");
        hThread.setBuffer("SID", getCurrentSID());
        hThread.setBuffer("AptCode", strAptCode);
        hThread.setBuffer("UserId", strUserId);
        hThread.setBuffer("OrderId", strOrderId);
        hThread.start();
    }
    /**
     * strOrderCount is the number of orders already loaded and goes out as ItemCount;
     * strLimitCount goes out as LimitCnt. For example, with 20 rows loaded, the list screen sends
     * ItemCount "20" and LimitCnt "10".
     */
    public void getOrderList(String strAptCode, String strUserId, String strLimitCount, String strOrderCount) {

        NoSubordinateHttpEncryptCommThread hThread = new NoSubordinateHttpEncryptCommThread(m_handlerOrderList);
        updateCurrentSID("get_order_list");
        hThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_cafeteria.jsp");
        hThread.setBuffer("SID", getCurrentSID());
        hThread.setBuffer("AptCode", strAptCode);
        hThread.setBuffer("UserId", strUserId);
        hThread.setBuffer("ItemCount", strOrderCount);
        hThread.setBuffer("LimitCnt", strLimitCount);
        hThread.start();
    }
}
