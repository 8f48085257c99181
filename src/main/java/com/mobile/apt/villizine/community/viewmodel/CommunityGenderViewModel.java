/*
 * Registers a resident's gender, along with dong, ho, name and UUID, by posting to
 * apt_community_setting.jsp under SID "register_user_gender" on a background thread. It then
 * publishes the server's first reply string through LiveData. The Handler validates the reply
 * Bundle, reports failures through the base class error LiveData, and posts only when the DATA
 * list is non-empty.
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

public class CommunityGenderViewModel extends CommonViewModel {

    private MutableLiveData<String> _lvdRegistUserGender = new MutableLiveData<>();
    /**
     * This getter is spelled registUSerGender and is separate from the request method
     * registUserGender; observers subscribe here.
     */
    public LiveData<String> registUSerGender() {
        return _lvdRegistUserGender;
    }

    public void registUserGender(String user_id, String apt_code, String gender, String dong, String ho, String user_name, String uuid) {

        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerRegistUserGender);

        // The SID is set before getCurrentSID is read into the "SID" field, because this settings
        // endpoint also receives "get_holidays" requests and the SID is what differs.
        updateCurrentSID("register_user_gender");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_setting.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("AptCode", apt_code);
        thread.setBuffer("UserId", user_id);
        thread.setBuffer("Gender", gender);
        thread.setBuffer("UserDong", dong);
        thread.setBuffer("UserHo", ho);
        thread.setBuffer("UserName", user_name);
        thread.setBuffer("UUID", uuid);

        thread.start();
    }

    Handler m_handlerRegistUserGender = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();

            Result dataValidation = ServerDataManager.validateData(data);

            if (dataValidation != Result.SUCCESS){
                updateErrLvd(dataValidation);
            } else {
                List<String> lstTotalData;

                lstTotalData = data.getStringArrayList("DATA");

                if (lstTotalData.size() == 0) {
                    updateErrLvd(Result.NO_DATA);
                } else {
                    // Only the first DATA entry is kept, so a reply of ["a","b"] posts "a".
                    // postValue hands the value to the main thread, so a second reply arriving
                    // before dispatch replaces the first.
                    _lvdRegistUserGender.postValue(lstTotalData.get(0));
                }
            }
        }
    };
}
