/*
 * Loads the defect category list for one apartment code and type. getCategoryList sends an
 * encrypted request carrying the current SID, the code and the type number, and m_handler turns
 * the reply into DefectRepairCategoryModel objects. These are published on a read-only LiveData,
 * while errors go to updateErrMsgLvd instead of the list.
 */
package com.mobile.apt.villizine.defectrepair.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.defectrepair.model.DefectRepairCategoryModel;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class DefectRepairCategorytViewModel extends CommonViewModel {

    private MutableLiveData<List<DefectRepairCategoryModel>> _lvdList;
    /**
     * One MutableLiveData behind both fields: writes go through _lvdList and callers only get the
     * LiveData view.
     */
    private LiveData<List<DefectRepairCategoryModel>> lvdList = _lvdList = new MutableLiveData<>();

    public DefectRepairCategorytViewModel() {
    }

    public LiveData<List<DefectRepairCategoryModel>> getLvdList() {
        return lvdList;
    }

    /**
     * 하자대분류 리스트
     */
    public void getCategoryList(String strAptCode, int nAptType){
        // A fresh thread is started per call, each reporting to the shared m_handler.
        NoSubordinateHttpEncryptCommThread httpSelectCommThread = new NoSubordinateHttpEncryptCommThread(m_handler);

        // Set the SID first so getCurrentSID below puts the new value into the request.
        updateCurrentSID("select_category_list");
        httpSelectCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_defectrepair.jsp");
        httpSelectCommThread.setBuffer("SID",  getCurrentSID());
        httpSelectCommThread.setBuffer("AptCode",  strAptCode);
        // The int type is sent as its decimal text, for example 12 becomes "12".
        httpSelectCommThread.setBuffer("AptType",  String.valueOf(nAptType));
        httpSelectCommThread.start();
    }

    /**
     * The no-argument Handler constructor binds it to the Looper of the creating thread.
     */
    Handler m_handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle responseData = msg.getData();

            Result result = ServerDataManager.validateData(responseData);
            // Checked before the general failure branch so a null result gets its own fixed
            // message.
            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            }
            if (result != Result.SUCCESS) {
                // Error text is the DATA string list joined by toString, for example "[msg]"; a
                // missing DATA list gives "null".
                updateErrMsgLvd(result, String.valueOf(responseData.getStringArrayList("DATA")));
                return;
            }

            // The blank instance exists only to provide getMemberCount for parsing.
            List<DefectRepairCategoryModel> data = ServerDataManager.<DefectRepairCategoryModel>parseDataToModels(responseData, new DefectRepairCategoryModel().getMemberCount(), DefectRepairCategoryModel.class);
            if (data != null) {
                // postValue delivers on the main thread, so observers see the list after the
                // dispatch, not at once.
                _lvdList.postValue(data);
            } else {
                // A null parse result is reported with the SUCCESS result and the same text as
                // ERROR_NULL.
                updateErrMsgLvd(result, "데이터가 null입니다.");
            }
        }
    };
}
