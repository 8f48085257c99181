/*
 * Looks up an apartment's address and checks a typed address against the server, publishing each
 * answer through read-only LiveData. Each public request method builds an encrypted POST thread
 * whose reply comes back to its own Handler. That Handler validates the Bundle, reports failures
 * through the inherited updateErrMsgLvd and otherwise posts the usable value. The two flows share
 * only the inherited current SID, which each request sets just before reading it back into the
 * "SID" field.
 */
package com.mobile.apt.villizine.pefam.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class PefamRecipientInfoViewModel extends CommonViewModel {
    /**
     * Observers get these read-only views; only the underscored MutableLiveData twins are ever
     * written.
     */
    private LiveData<String> lvdAptAddress;
    private MutableLiveData<String> _lvdAptAddress;

    private LiveData<String> lvdCheckAddress;
    private MutableLiveData<String> _lvdCheckAddress;

    public LiveData<String> getLvdAptAddress() {
        return lvdAptAddress;
    }

    public LiveData<String> getLvdCheckAddress() {
        return lvdCheckAddress;
    }

    /**
     * Each public LiveData field aliases its mutable twin, so a value posted to the private one
     * reaches observers of the getter.
     */
    public PefamRecipientInfoViewModel() {
        _lvdAptAddress = new MutableLiveData<>();
        lvdAptAddress = _lvdAptAddress;
        _lvdCheckAddress = new MutableLiveData<>();
        lvdCheckAddress = _lvdCheckAddress;
    }

    /**
     * Handler() binds to the Looper of the thread that creates the view model, so handleMessage
     * runs there and not on the request thread.
     */
    Handler m_handlerGetAptAddress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundleReceived = msg.getData();
            Result stateResult = ServerDataManager.validateData(bundleReceived);

            if(stateResult == Result.ERROR_NULL) { //Server 연결 실패 또는 데이터가 null일 경우
                updateErrMsgLvd(stateResult, "데이터가 null입니다.");
                return;
            } else if(stateResult != Result.SUCCESS) { //그외의 에러발생
                updateErrMsgLvd(stateResult, String.valueOf(bundleReceived.getStringArrayList("DATA")));
                return;
            }

            List<String> listReceived = bundleReceived.getStringArrayList("DATA"); // 받은 데이터를 list로 저장

            // Index 3 is read below, so at least four entries are needed; a three-entry reply
            // stops here with the null message.
            if(listReceived==null || listReceived.size()<4) { //데이터가 null이거나 데이터가 정상적이지 않을 경우
                updateErrMsgLvd(stateResult, "데이터가 null입니다.");
                return;
            }

            // Entries 0 and 1 are not used by this screen.
            String strRoadAddr = listReceived.get(2);
            String strDetailAddr = listReceived.get(3);

            // A present detail address wins and an empty or null one falls back to the road
            // address, e.g. [a, b, "Main St", ""] posts "Main St".
            if(strDetailAddr == null || strDetailAddr.contentEquals("")) {
                _lvdAptAddress.postValue(strRoadAddr);
            } else {
                _lvdAptAddress.postValue(strDetailAddr);
            }
        }
    };

    Handler m_handlerCheckAddress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundleReceived = msg.getData();
            Result stateResult = ServerDataManager.validateData(bundleReceived);

            if(stateResult == Result.ERROR_NULL) { //Server 연결 실패 또는 데이터가 null일 경우
                updateErrMsgLvd(stateResult, "데이터가 null입니다.");
                return;
            } else if(stateResult != Result.SUCCESS) { //그외의 에러발생
                updateErrMsgLvd(stateResult, String.valueOf(bundleReceived.getStringArrayList("DATA")));
                return;
            }

            List<String> listReceived = bundleReceived.getStringArrayList("DATA"); // 받은 데이터를 list로 저장
            if(listReceived.size() == 0) { //데이터가 없을 경우
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            }

            // Only the first entry is posted; any further entries are ignored.
            _lvdCheckAddress.postValue(listReceived.get(0));
        }
    };
    public void getAptAddress(String strAptName) {
        NoSubordinateHttpEncryptCommThread request = new NoSubordinateHttpEncryptCommThread(m_handlerGetAptAddress);
        // The SID is updated before getCurrentSID() is read below, otherwise the request would
        // carry the SID left by the previous call.
        updateCurrentSID("select_aptinfo");

        String url = HttpCommThreadHelper.getWASROOT() + "apt_userinfo.jsp";
        request.setStrPostURL(url);
        request.setBuffer("SID", getCurrentSID());
        request.setBuffer("AptName", strAptName);
        request.start();
    }
    public void checkAddress(String strAddress, int nPetType) {
        NoSubordinateHttpEncryptCommThread request = new NoSubordinateHttpEncryptCommThread(m_handlerCheckAddress);
        updateCurrentSID("check_address");

        // Pet type 0 selects pefam_dog.jsp; every other value, negatives included, selects
        // pefam_cat.jsp.
        String url = HttpCommThreadHelper.getWASROOT() + (nPetType == 0 ? "pefam_dog.jsp" : "pefam_cat.jsp");
        request.setStrPostURL(url);
        request.setBuffer("SID", getCurrentSID());
        request.setBuffer("address", strAddress);
        request.start();
    }
}
