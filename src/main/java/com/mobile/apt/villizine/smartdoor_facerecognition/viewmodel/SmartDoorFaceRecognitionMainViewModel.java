/*
 * Sends face-recognition requests for one household and turns the replies into LiveData for the
 * screen. Each public method builds an encrypted HTTP comm thread tied to one of three Handlers,
 * sets an SID naming the operation, adds its parameters and starts it. The matching Handler checks
 * the reply Bundle with ServerDataManager.validateData. It then either reports an error through
 * updateErrMsgLvd or posts data to its own LiveData. The Mutable fields are written only inside
 * this class, while callers observe the read-only aliases returned by the getters.
 */
package com.mobile.apt.villizine.smartdoor_facerecognition.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.smartdoor_facerecognition.model.MyVisitPassInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class SmartDoorFaceRecognitionMainViewModel extends CommonViewModel {

    /**
     * Rows from the select_main_info reply, posted straight from the Bundle's DATA list; the alias
     * below is the read-only view handed to observers.
     */
    private MutableLiveData<List<String>> _lvdInfo = new MutableLiveData<>();
    private LiveData<List<String>> lvdInfo = _lvdInfo;

    private MutableLiveData<List<MyVisitPassInfo>> _lvdPassList = new MutableLiveData<>();
    private LiveData<List<MyVisitPassInfo>> lvdPassList = _lvdPassList;

    private MutableLiveData<String> _lvdDelete = new MutableLiveData<>();
    private LiveData<String> lvdDelete = _lvdDelete;

    public LiveData<List<String>> getLvdInfo() {return lvdInfo;}
    public LiveData<List<MyVisitPassInfo>> getLvdPassList() {return lvdPassList;}
    public LiveData<String> getLvdDelete() {return lvdDelete;}

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this view model; it receives replies to getInfo.
     */
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();

            Log.d("TAG_FR", "handleMessage: " + bundle.toString());

            Result result = ServerDataManager.validateData(bundle);

            // Null data, any other non-success result (reported with the DATA list as text) and an
            // empty list all go to updateErrMsgLvd, so in the success path _lvdInfo only receives
            // a non-empty list.
            if (result == Result.ERROR_NULL)
                updateErrMsgLvd(result, "데이터가 null입니다.");
            else if (result != Result.SUCCESS)
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
            else {
                List<String> listData = bundle.getStringArrayList("DATA");

                Log.d("TAG_FR", listData.toString());

                if(listData.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else

                _lvdInfo.postValue(listData);
            }
        }
    };

    Handler m_handlerCheckName = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);

            if (result == Result.ERROR_NULL)
                updateErrMsgLvd(result, "데이터가 null입니다.");
            else if (result != Result.SUCCESS)
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
            else {
                // Builds MyVisitPassInfo objects from the Bundle, passing the member count read
                // from a fresh instance; there is no size check, so an empty list is posted as a
                // normal result rather than a NO_DATA error.
                List<MyVisitPassInfo> listData = ServerDataManager.parseDataToModels(bundle, (new MyVisitPassInfo()).getMemberCount(), MyVisitPassInfo.class);

                Log.d("TAG_FR", listData.toString());
                _lvdPassList.postValue(listData);

            }
        }
    };

    Handler m_handlerDelete = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);

            if (result == Result.ERROR_NULL)
                updateErrMsgLvd(result, "데이터가 null입니다.");
            else if (result != Result.SUCCESS)
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
            else {
                List<String> listData = bundle.getStringArrayList("DATA");

                // Only the first DATA element is forwarded to _lvdDelete, and any further elements
                // are dropped.
                if(listData.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else

                _lvdDelete.postValue(listData.get(0));

            }
        }
    };
    public void getInfo(String strUserId, String strAptCode, String strDong, String strHo) {
        NoSubordinateHttpEncryptCommThread tr = new NoSubordinateHttpEncryptCommThread(m_handler);
        // The SID has to be updated before getCurrentSID is read into the buffer, because all
        // three requests post to the same page and only the SID tells them apart.
        updateCurrentSID("select_main_info");
        tr.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "facerecognition_greet.jsp");
        tr.setBuffer("SID", getCurrentSID());
        tr.setBuffer("UserId", strUserId);
        tr.setBuffer("AptCode", strAptCode);
        tr.setBuffer("Dong", strDong);
        tr.setBuffer("Ho", strHo);
        tr.start();
    }

    /**
     * The reply goes to m_handlerCheckName and ends up in _lvdPassList.
     */
    public void selectVisitPassList(String strUserId) {
        NoSubordinateHttpEncryptCommThread tr = new NoSubordinateHttpEncryptCommThread(m_handlerCheckName);
        updateCurrentSID("select_visitpass_info");
        tr.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "facerecognition_greet.jsp");
        tr.setBuffer("SID", getCurrentSID());
        tr.setBuffer("UserId", strUserId);
        tr.start();

    }
    /**
     * Removes a face entry identified by name and household (AptCode, Dong, Ho); the reply's first
     * DATA value is posted to _lvdDelete.
     */
    public void delete(String strName, String strAptCode, String strDong, String strHo) {
        NoSubordinateHttpEncryptCommThread tr = new NoSubordinateHttpEncryptCommThread(m_handlerDelete);
        updateCurrentSID("delete_face");
        tr.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "facerecognition_greet.jsp");
        tr.setBuffer("SID", getCurrentSID());
        tr.setBuffer("Name", strName);
        tr.setBuffer("AptCode", strAptCode);
        tr.setBuffer("Dong", strDong);
        tr.setBuffer("Ho", strHo);
        tr.start();
    }
}
