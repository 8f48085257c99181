/*
 * Fetches the defect repair info entries for an apartment code and publishes them as a LiveData
 * list. m_handler validates the reply, parses it into DefectRepairInfoModel objects and posts
 * them, or reports failures through updateErrMsgLvd. Choosing an entry with getAptTypes also
 * copies that entry's id, start date and end date into DefectRepairPeriodSingleton. The singleton
 * therefore reflects an entry only after getAptTypes has been called for its position, and holds
 * the last one chosen.
 */
package com.mobile.apt.villizine.defectrepair.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.defectrepair.model.DefectRepairInfoModel;
import com.mobile.apt.villizine.defectrepair.util.DefectRepairPeriodSingleton;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class DefectRepairInfoViewModel extends CommonViewModel {

    private MutableLiveData<List<DefectRepairInfoModel>> _lvdInfoList;
    /**
     * Both fields share one MutableLiveData, written through _lvdInfoList and exposed read-only
     * through getLvdItemList.
     */
    private LiveData<List<DefectRepairInfoModel>> lvdInfoList = _lvdInfoList = new MutableLiveData<>();

    public DefectRepairInfoViewModel(){
    }

    public LiveData<List<DefectRepairInfoModel>> getLvdItemList() {
        return lvdInfoList;
    }
    /**
     * Returns the entry's getDoAptTypes text, or an empty string while no list has arrived;
     * nPosition must index the current list.
     */
    public String getAptTypes(int nPosition) {
        if (_lvdInfoList == null) return "";

        if (_lvdInfoList.getValue() == null || _lvdInfoList.getValue().isEmpty()) return "";
        // The singleton is updated before the return so its period matches the returned entry;
        // with an empty list neither happens.
        updatePeriod(nPosition);
        return _lvdInfoList.getValue().get(nPosition).getDoAptTypes();
    }

    /**
     * Repeats the emptiness checks so it stays a no-op on an empty list even if called on its own.
     */
    private void updatePeriod(int nPosition) {
        if (_lvdInfoList == null) return;

        if (_lvdInfoList.getValue() == null || _lvdInfoList.getValue().isEmpty()) return;
        // Each setter rereads the same entry from getValue, so all three values come from position
        // nPosition.
        DefectRepairPeriodSingleton.getInstance().setInfoId(_lvdInfoList.getValue().get(nPosition).getId());
        DefectRepairPeriodSingleton.getInstance().setStartDate(_lvdInfoList.getValue().get(nPosition).getStartDate());
        DefectRepairPeriodSingleton.getInstance().setEndDate(_lvdInfoList.getValue().get(nPosition).getEndDate());
    }

    public void getInfoList(String strAptCode){
        // Every call starts a new request thread reporting to the shared m_handler.
        NoSubordinateHttpEncryptCommThread httpSelectCommThread = new NoSubordinateHttpEncryptCommThread(m_handler);

        // The SID must be set before getCurrentSID copies it into the buffer.
        updateCurrentSID("select_defectrepair_info_list");
        httpSelectCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_defectrepair.jsp");
        httpSelectCommThread.setBuffer("SID",  getCurrentSID());
        httpSelectCommThread.setBuffer("AptCode",  strAptCode);
        httpSelectCommThread.start();
    }

    /**
     * Tied to the Looper of the thread that built the view model, via the no-argument Handler
     * constructor.
     */
    Handler m_handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle responseData = msg.getData();

            Result result = ServerDataManager.validateData(responseData);
            // Handled before other failures so a null result gets its fixed message rather than
            // the DATA text.
            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            }
            if (result != Result.SUCCESS) {
                // Non-success results show the server's DATA list as the message; a null DATA list
                // is shown as "null".
                updateErrMsgLvd(result, String.valueOf(responseData.getStringArrayList("DATA")));
                return;
            }

               // The blank DefectRepairInfoModel is used only for its getMemberCount.
               List<DefectRepairInfoModel> infoList = ServerDataManager.<DefectRepairInfoModel>parseDataToModels(responseData, new DefectRepairInfoModel().getMemberCount(), DefectRepairInfoModel.class);
            if (infoList != null) {
                // Posted to the main thread; getAptTypes reads the new list only after this is
                // dispatched.
                _lvdInfoList.postValue(infoList);
            } else {
                // Null parse output is reported with the SUCCESS result and the same message as
                // ERROR_NULL.
                updateErrMsgLvd(result, "데이터가 null입니다.");
            }
        }
    };
}
