/*
 * Requests calendar settings for one membership and community type from apt_community_setting.jsp
 * on a background thread, then publishes the reply's DATA strings through LiveData. The request
 * method sets SID "get_holidays" and starts the thread. Its Handler turns the reply into either
 * the full string list or an error with a message.
 */
package com.mobile.apt.villizine.community.viewmodel;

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

public class CommunityCalendarViewModel extends CommonViewModel {

    private MutableLiveData<List<String>> _lvdCalendarSetting = new MutableLiveData<>();
    /**
     * Shares its name with the request method below; this no-argument overload only returns the
     * LiveData.
     */
    public LiveData<List<String>> getCalendarSetting() {
        return _lvdCalendarSetting;
    }

    public void getCalendarSetting(String user_id, String apt_code, String membership_id, String community_type) {

        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerCalendarSetting);

        updateCurrentSID("get_holidays");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_setting.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("AptCode", apt_code);
        thread.setBuffer("UserId", user_id);
        thread.setBuffer("MembershipId", membership_id);
        thread.setBuffer("CommunityType", community_type);
        thread.start();
    }

    Handler m_handlerCalendarSetting = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();

            Result dataValidation = ServerDataManager.validateData(data);

            // Unlike handlers that pass only a Result, these errors carry a message. ERROR_NULL
            // gets a fixed text, and other failures use String.valueOf of the DATA list, so a list
            // ["x"] shows as "[x]" and a missing list as "null".
            if (dataValidation == Result.ERROR_NULL){
                updateErrMsgLvd(dataValidation, "데이터가 null입니다.");
            } else if (dataValidation != Result.SUCCESS){
                updateErrMsgLvd(dataValidation, String.valueOf(data.getStringArrayList("DATA")));
            } else {
                List<String> lstTotalData;

                lstTotalData = data.getStringArrayList("DATA");

                if (lstTotalData.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {
                    // The whole list is posted, not just its first entry, so observers receive
                    // every string the server returned.
                    _lvdCalendarSetting.postValue(lstTotalData);
                }
            }
        }
    };
}
