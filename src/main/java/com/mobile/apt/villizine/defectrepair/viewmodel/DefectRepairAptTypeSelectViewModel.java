/*
 * Keeps the apartment type list for a selection screen. getAptTypeList sends an encrypted request
 * with the apt code and the type filter. m_handler validates the reply, parses it into
 * DefectRepairAptTypeModel objects and publishes them on a LiveData the screen observes. The
 * position-based getters read the id, text or image URL of one entry from the latest published
 * list, and fall back to -1 or an empty string until a list has arrived. Failures go to
 * updateErrMsgLvd from CommonViewModel rather than to the list.
 */
package com.mobile.apt.villizine.defectrepair.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.defectrepair.model.DefectRepairAptTypeModel;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class DefectRepairAptTypeSelectViewModel extends CommonViewModel {
    private MutableLiveData<List<DefectRepairAptTypeModel>> _lvdList;
    /**
     * Both fields point to one MutableLiveData: the class writes through _lvdList while callers
     * get the read-only LiveData view, so _lvdList is non-null from construction on.
     */
    private LiveData<List<DefectRepairAptTypeModel>> lvdList = _lvdList = new MutableLiveData<>();

    public DefectRepairAptTypeSelectViewModel() {
    }

    public LiveData<List<DefectRepairAptTypeModel>> getLvdList() {
        return lvdList;
    }

    /**
     * nPosition must be a valid index into the current list; an unset or empty list gives -1
     * instead of an id.
     */
    public int getAptType(int nPosition) {    // 타입 아이디
        if (_lvdList == null) return -1;

        if (_lvdList.getValue() == null || _lvdList.getValue().isEmpty()) return -1;

        return _lvdList.getValue().get(nPosition).getId();
    }

    public String getAptTypeText(int nPosition) {
        if (_lvdList == null) return "";

        if (_lvdList.getValue() == null || _lvdList.getValue().isEmpty()) return "";

        return _lvdList.getValue().get(nPosition).getAptTypeText();
    }

    public String getAptTypeImgUrl(int nPosition) {
        if (_lvdList == null) return "";

        if (_lvdList.getValue() == null || _lvdList.getValue().isEmpty()) return "";

        return _lvdList.getValue().get(nPosition).getImageUrl();
    }

    /**
     * 하자접수 평면도를 제공할 부동 리스트
     */
    public void getAptTypeList(String strAptCode, String strDoAptTypes){
        // Each call builds and starts its own thread, all sharing m_handler.
        NoSubordinateHttpEncryptCommThread httpSelectCommThread = new NoSubordinateHttpEncryptCommThread(m_handler);

        // The SID is updated before getCurrentSID reads it into the buffer; swapping the two would
        // send the previous SID.
        updateCurrentSID("select_apttype_list");
        httpSelectCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_defectrepair.jsp");
        httpSelectCommThread.setBuffer("SID",  getCurrentSID());
        httpSelectCommThread.setBuffer("AptCode",  strAptCode);
        httpSelectCommThread.setBuffer("AptTypes",  strDoAptTypes);
        httpSelectCommThread.start();
    }

    /**
     * Built with the no-argument Handler constructor, so it is tied to the Looper of the thread
     * that created this view model.
     */
    Handler m_handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle responseData = msg.getData();

            // ERROR_NULL is tested first so it gets a fixed message, while other failures take the
            // server text below.
            Result result = ServerDataManager.validateData(responseData);
            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            }
            if (result != Result.SUCCESS) {
                // Only a non-null, non-success result reaches here; if the bundle has no DATA
                // list, the error text is "null".
                updateErrMsgLvd(result, String.valueOf(responseData.getStringArrayList("DATA")));
                return;
            }

            // A blank model instance only supplies getMemberCount to the parser.
            List<DefectRepairAptTypeModel> data = ServerDataManager.<DefectRepairAptTypeModel>parseDataToModels(responseData, new DefectRepairAptTypeModel().getMemberCount(), DefectRepairAptTypeModel.class);
            if (data != null) {
                // postValue hands the list to the main thread, so the position getters see it only
                // after that dispatch.
                _lvdList.postValue(data);
            } else {
                // A parse that returns null is reported with the still-SUCCESS result and the same
                // text as ERROR_NULL.
                updateErrMsgLvd(result, "데이터가 null입니다.");
            }
        }
    };
}
