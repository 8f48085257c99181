/*
 * Fetches refund records and a no-show amount from the server and exposes each through LiveData.
 * getRefundList and getNoShowPrice each start a NoSubordinateHttpEncryptCommThread bound to their
 * own Handler and post to apt_payment.jsp with an SID set through updateCurrentSID. The Handlers
 * validate the reply Bundle with ServerDataManager.validateData. They report failures through the
 * inherited updateErrLvd and otherwise post to the matching MutableLiveData.
 */
package com.mobile.apt.villizine.payment.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.payment.model.VillizineRefundInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class VillizineRefundViewmodel extends CommonViewModel {

    //환불 리스트
    private MutableLiveData<List<VillizineRefundInfo>> _lvdRefundList;

    // 노쇼 금액
    private MutableLiveData<String> _lvdNoShowPrice;


    /**
     * Both LiveData objects start with no value, so observers receive nothing until a successful
     * reply is posted.
     */
    public VillizineRefundViewmodel() {
        this._lvdRefundList = new MutableLiveData<List<VillizineRefundInfo>>();
        this._lvdNoShowPrice =  new MutableLiveData<String>();
    }



    public LiveData<List<VillizineRefundInfo>> getLiveDataRefundList() {
        return _lvdRefundList;
    }

    /**
     * Shares its name with the request method getNoShowPrice(String, String) below; this
     * no-argument overload returns the observable result.
     */
    public LiveData<String> getNoShowPrice() {
        return _lvdNoShowPrice;
    }

    /**
     * 환불 리스트 조회
     * @param strReservationId
     * @param strMenuId
     */
    public void getRefundList(String strReservationId, String strMenuId){
        // Refund list replies go to m_handlerDeletePayment, which parses them into
        // VillizineRefundInfo records.
        NoSubordinateHttpEncryptCommThread thread =
                new NoSubordinateHttpEncryptCommThread(m_handlerDeletePayment);
        updateCurrentSID("select_refund_list");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_payment.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("ReservationId",strReservationId);
        thread.setBuffer("MenuId",strMenuId);
        thread.start();
    }

    Handler m_handlerDeletePayment = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle buff = msg.getData();
            Result result = ServerDataManager.validateData(buff);

            if(result != Result.SUCCESS){
                updateErrLvd(result);
            }
            else{
                // bundle MSG에서 데이터를 model.java 구조에 맞게 파싱한다.
                List<VillizineRefundInfo> list = ServerDataManager.parseDataToModels(buff,
                        new VillizineRefundInfo().getMemberCount(), VillizineRefundInfo.class);
                // A null parse becomes ERROR_PARSING and an empty list becomes NO_DATA, so
                // _lvdRefundList only ever receives a non-empty list.
                if(list == null)
                    updateErrLvd(Result.ERROR_PARSING);
                else if(list.size() == 0)
                    updateErrLvd(Result.NO_DATA);
                else
                    _lvdRefundList.postValue(list);
            }

        }
    } ;

    /**
     * 노쇼 금액 조회
     * @param strMenuId
     * @param strUserId
     */
    public void getNoShowPrice(String strMenuId, String strUserId){
        // The reply goes to m_handlerPaymentAvailable, which reads a raw string rather than model
        // records.
        NoSubordinateHttpEncryptCommThread thread =
                new NoSubordinateHttpEncryptCommThread(m_handlerPaymentAvailable);
        updateCurrentSID("select_partner_noshow_price");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_payment.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("UserId", strUserId);
        thread.setBuffer("MenuId", strMenuId);
        thread.start();
    }

    Handler m_handlerPaymentAvailable = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle buff = msg.getData();
            Result result = ServerDataManager.validateData(buff);

            if(result != Result.SUCCESS){
                updateErrLvd(result);
            }
            else{
                List<String> list = buff.getStringArrayList("DATA");
                // An empty DATA list posts the empty string rather than an error; otherwise the
                // first string is posted as is, with no numeric conversion.
                if(list.size() == 0)
                    _lvdNoShowPrice.postValue("");
                else
                    _lvdNoShowPrice.postValue(list.get(0));
            }

        }
    } ;
}
