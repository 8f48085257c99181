/*
 * ViewModel that requests menu id data for a user and apartment from the server and publishes the
 * reply through LiveData. getMenuId updates the current SID, puts it in the request buffer with
 * the user id and apartment code for apt_userinfo.jsp, and starts a comm thread that is given
 * m_handlerGetMenuId. The handler validates the returned bundle. It then either posts the string
 * list to the menu-id LiveData or reports an error through the inherited error LiveData.
 */
package com.mobile.apt.villizine.userinfo.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class MoveOutConfirm extends CommonViewModel {

    private MutableLiveData<List<String>> _lvdMoveOut;
    /**
     * The mutable field is assigned inside the initializer, so both names refer to one object:
     * internal code posts to the underscore field, while the getter exposes it as read-only
     * LiveData.
     */
    private LiveData<List<String>> lvdMoveOut = _lvdMoveOut = new MutableLiveData<>();

    private MutableLiveData<List<String>>   _lvdMenuId;
    /**
     * The same pairing applies here; observers of getLvdMenuId see whatever the handler posts to
     * _lvdMenuId.
     */
    private LiveData<List<String>>          lvdManuId = _lvdMenuId = new MutableLiveData<>();

    public LiveData<List<String>> getLvdMoveOut() {
        return lvdMoveOut;
    }

    public LiveData<List<String>> getLvdMenuId() {
        return lvdManuId;
    }

//    메뉴 아이디 요청
    public void getMenuId(String strUserId, String strAptCode) {

        NoSubordinateHttpEncryptCommThread threadGetMenuId = new NoSubordinateHttpEncryptCommThread(m_handlerGetMenuId);

        // The SID is updated before getCurrentSID is read into the buffer, so the request carries
        // this action's id.
        updateCurrentSID("checkPaymentsAndReservationsBeforeMoveOut");

        threadGetMenuId.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_userinfo.jsp");
        threadGetMenuId.setBuffer("SID", getCurrentSID());
        threadGetMenuId.setBuffer("UserId", strUserId);
        threadGetMenuId.setBuffer("AptCode", strAptCode);
        threadGetMenuId.start();
    }
//    메뉴 아이디 받아오기 결과값
    Handler m_handlerGetMenuId = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle data = msg.getData();
            Result result = ServerDataManager.validateData(data);

            // ERROR_NULL gets a fixed message, and any other non-success result passes the DATA
            // list converted to text as the message.
            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result,"데이터가 null입니다.");
            }
            else if (result != Result.SUCCESS) {
                updateErrMsgLvd(result, String.valueOf(data.getStringArrayList("DATA")));
            }
            else {
                List<String> data_list = data.getStringArrayList("DATA");
                Log.d("TAG_VM",data_list.toString());

                // postValue delivers the list to observers on the main thread. An empty or null
                // list is reported through the error LiveData, still carrying the success result
                // code.
                if (data_list != null && data_list.size() > 0) {
                    _lvdMenuId.postValue(data_list);
                }
                else {
                    updateErrMsgLvd(result, "데이터가 null입니다.");
                }
            }
        }
    };

    public void getMoveOut() {

    }

}
