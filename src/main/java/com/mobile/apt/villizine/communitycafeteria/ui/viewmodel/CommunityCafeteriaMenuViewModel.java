/*
 * Fetches one cafeteria menu item's details and submits a menu order over background HTTP threads,
 * and reports results through LiveData. Each public method sets the request SID, fills the POST
 * fields and starts a NoSubordinateHttpEncryptCommThread that is given one of two Handlers. That
 * Handler checks the reply with ServerDataManager.validateData. It then either posts the data to
 * its own LiveData or passes the failure to the inherited updateErrLvd or updateErrMsgLvd.
 */
package com.mobile.apt.villizine.communitycafeteria.ui.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.communitycafeteria.data.model.MenuDetail;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommunityCafeteriaMenuViewModel extends CommonViewModel {

    /**
     * Only non-empty parsed lists are posted here; an empty or unparsable reply takes the error
     * path, so observers never get an empty list from this field.
     */
    private MutableLiveData<List<MenuDetail>> _lvdCommunityCafeteriaMenuDetail = new MutableLiveData<>();
    private MutableLiveData<List<String>> _lvdSubmitOrder = new MutableLiveData<>();

    public LiveData<List<MenuDetail>> getCommunityCafeteriaMenuDetail() {
        return _lvdCommunityCafeteriaMenuDetail;
    }
    public LiveData<List<String>> getSubmitOrder() { return _lvdSubmitOrder; }

    /**
     * Built with the no-argument Handler constructor, so handleMessage runs on the looper of the
     * thread that creates this view model. Each message it receives carries the reply in its
     * Bundle.
     */
    Handler m_handlerCafeteriaMenu = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result errType = ServerDataManager.validateData(bundle);

            // A null result gets a fixed message; any other failure uses the server's DATA string
            // list, turned into text, as the message.
            if(errType == Result.ERROR_NULL){
                updateErrMsgLvd(errType, "데이터가 null입니다.");
            } else if(errType != Result.SUCCESS){
                updateErrMsgLvd(errType, String.valueOf(bundle.getStringArrayList("DATA")));
            } else{

                MenuDetail row = new MenuDetail();
                // A fresh MenuDetail supplies the member count passed to parseDataToModels. A null
                // return is reported as ERROR_PARSING and an empty list as NO_DATA.
                List<MenuDetail> list = ServerDataManager.parseDataToModels(bundle, row.getMemberCount(), MenuDetail.class);
                if(list == null){
                    updateErrLvd(Result.ERROR_PARSING);
                } else {
                    if(list.size() == 0){
                        updateErrLvd(Result.NO_DATA);
                    } else {
                        _lvdCommunityCafeteriaMenuDetail.postValue(list);
                    }
                }
            }
        }
    };

    Handler m_handlerSubmitOrder = new Handler() {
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

                // Order-submit replies are not parsed into a model; the raw DATA strings are
                // posted as they arrive.
                List<String> row = bundle.getStringArrayList("DATA");
                if(row.size() == 0){
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {

                    _lvdSubmitOrder.postValue(row);
                }
            }
        }
    };

    public void getMenuDetail(String strAptCode, String strUserId, String strMenuId) {

        NoSubordinateHttpEncryptCommThread hThread = new NoSubordinateHttpEncryptCommThread(m_handlerCafeteriaMenu);
        // The SID is updated before getCurrentSID reads it into the buffer. Both calls post to the
        // same page and differ only in their SID value and fields.
        updateCurrentSID("get_cafeteria_menu_detail");
        hThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_cafeteria.jsp");
        hThread.setBuffer("SID", getCurrentSID());
        hThread.setBuffer("AptCode", strAptCode);
        hThread.setBuffer("UserId", strUserId);
        hThread.setBuffer("MenuId", strMenuId);
        hThread.start();
    }
    /**
     * Menu ids, quantities and prices each arrive as one prepared string and are forwarded
     * unchanged, together with the orderer's name, dong, ho and phone number.
     */
    public void submitOrder(String strAptCode, String strUserId, String MenuIds, String strQuantities, String strPrices, String strUserName, String strUserDong, String strUserHo, String strUserPhoneNo) {

        NoSubordinateHttpEncryptCommThread hThread = new NoSubordinateHttpEncryptCommThread(m_handlerSubmitOrder);
        updateCurrentSID("submit_menu_order");
        hThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_cafeteria.jsp");
        hThread.setBuffer("SID", getCurrentSID());
        hThread.setBuffer("AptCode", strAptCode);
        hThread.setBuffer("UserId", strUserId);
        hThread.setBuffer("MenuIds", MenuIds);
        hThread.setBuffer("Quantities", strQuantities);
        hThread.setBuffer("Prices", strPrices);
        hThread.setBuffer("UserName", strUserName);
        hThread.setBuffer("UserDong", strUserDong);
        hThread.setBuffer("UserHo", strUserHo);
        hThread.setBuffer("UserPhoneNo", strUserPhoneNo);
        hThread.start();
    }

}
