/*
 * Registers a user's face image for the community and queries that user's photo status, publishing
 * each server reply through LiveData. uploadUserInfo and getUserPhotoStatus each start a
 * NoSubordinateHttpEncryptCommThread, and its reply Message goes to a dedicated Handler. That
 * Handler checks the Bundle with ServerDataManager.validateData. Successful, non-empty "DATA"
 * lists are posted to a LiveData field, while errors and empty lists go to the error LiveData from
 * CommonViewModel.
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

public class CommunityUserInfoViewModel extends CommonViewModel {
    /**
     * Receives only the first "DATA" entry of a register_user_face reply.
     */
    private MutableLiveData<String> _lvdUploadUserInfo = new MutableLiveData<>();
    /**
     * Receives the full "DATA" list from get_user_photo_status, unlike the single-value upload
     * result.
     */
    private MutableLiveData<List<String>> _lvdgetUserPhotoStatus = new MutableLiveData<>();
    private MutableLiveData<String> _lvdIsSelfUsage = new MutableLiveData<>();

    public LiveData<String> getUploadUserInfo() {
        return _lvdUploadUserInfo;
    }

    public LiveData<List<String>> getUserPhotoStatus() {
        return _lvdgetUserPhotoStatus;
    }

    public LiveData<String> getIsSelfUsage() {
        return _lvdIsSelfUsage;
    }


    /**
     * This is a no-argument Handler, so replies are handled on the Looper of the thread that
     * constructs this ViewModel.
     */
    Handler m_handlerCommunity = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bd = msg.getData();
            Result result = ServerDataManager.validateData(bd);

            // Any non-success result, including ERROR_NULL, is reported as the bare Result with no
            // message text, unlike in m_handlerUserPhoto.
            if(result != Result.SUCCESS) {
                updateErrLvd(result);
                return;
            }

            List<String> status = bd.getStringArrayList("DATA");

            // An empty but successful reply counts as NO_DATA, so nothing is posted to
            // _lvdUploadUserInfo.
            if(status.size() == 0) {
                updateErrLvd(Result.NO_DATA);
                return;
            }

            _lvdUploadUserInfo.postValue(status.get(0));
        }
    };

    Handler m_handlerUserPhoto = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bd = msg.getData();
            Result result = ServerDataManager.validateData(bd);

            // A null result gets a fixed message because there is no server data to report.
            if(result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            }

            if(result != Result.SUCCESS) {
                // For other failures the server's "DATA" list becomes the error message; a missing
                // list becomes "null".
                updateErrMsgLvd(result,String.valueOf(bd.getStringArrayList("DATA")));
                return;
            }

            List<String> status = bd.getStringArrayList("DATA");

            if(status.size() == 0) {
                updateErrMsgLvd(Result.NO_DATA,"NO DATA");
                return;
            }

            // postValue forwards the list to the main thread; if several replies come in before
            // delivery, only the last reaches observers.
            _lvdgetUserPhotoStatus.postValue(status);

        }
    };

    public void uploadUserInfo(String userImage, String userId, String aptCode, String dong, String ho, String userName, String phoneNo, String UUID) {
        final NoSubordinateHttpEncryptCommThread httpCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerCommunity);

        String strCmd = "register_user_face";

        // updateCurrentSID must run before getCurrentSID is read into the SID field below, because
        // that is the only way the command name reaches the server.
        updateCurrentSID(strCmd);

        httpCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_setting.jsp");
        httpCommThread.setBuffer("SID", getCurrentSID());
        // The image parameter is sent as a string under the "ImageUrl" key, and no image data is
        // encoded here.
        httpCommThread.setBuffer("ImageUrl", userImage);
        httpCommThread.setBuffer("UserId", userId);
        httpCommThread.setBuffer("AptCode", aptCode);
        httpCommThread.setBuffer("UserDong", dong);
        httpCommThread.setBuffer("UserHo", ho);
        httpCommThread.setBuffer("UserName", userName);
        httpCommThread.setBuffer("UserPhoneNo", phoneNo);
        httpCommThread.setBuffer("UUID", UUID);

        // This returns at once, and the reply reaches m_handlerCommunity later.
        httpCommThread.start();
    }

    public void getUserPhotoStatus(String userId, String aptCode, String dong, String ho, String userName, String UUID) {
        final NoSubordinateHttpEncryptCommThread httpCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerUserPhoto);

        String strCmd = "get_user_photo_status";

        updateCurrentSID(strCmd);

        // Both requests post to the same setting page and differ only in the SID command and the
        // fields sent; the status query leaves out ImageUrl and UserPhoneNo.
        httpCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_setting.jsp");
        httpCommThread.setBuffer("SID",getCurrentSID());
        httpCommThread.setBuffer("UserId", userId);
        httpCommThread.setBuffer("AptCode", aptCode);
        httpCommThread.setBuffer("UserDong", dong);
        httpCommThread.setBuffer("UserHo", ho);
        httpCommThread.setBuffer("UserName", userName);
        httpCommThread.setBuffer("UUID", UUID);
        httpCommThread.start();
    }
}
