/*
 * Loads a user's pet previews and tracks which ones are checked in a selection list.
 * getPreviewList posts to the dog or cat page by pet type, and m_handler parses the reply into
 * PetPreview objects and posts them. selectPet and resetCheckBox then change those same objects in
 * place and post the list again so observers redraw.
 */
package com.mobile.apt.villizine.pefam.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.pefam.model.PetPreview;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class PefamPetSelectViewModel extends CommonViewModel {
    private LiveData<List<PetPreview>> lvdPetPreviews;
    private MutableLiveData<List<PetPreview>> _lvdPetPreviews = new MutableLiveData<>();

    public LiveData<List<PetPreview>> getLvdPetPreviews(){
        return lvdPetPreviews;
    }

    public PefamPetSelectViewModel() {
        lvdPetPreviews = _lvdPetPreviews;
    }

    public void getPreviewList(String strUId, int nPetType){
        NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handler);

        updateCurrentSID("select_petlist");
        // nPetType 0 selects pefam_dog.jsp; any other value, for example 1, selects pefam_cat.jsp.
        noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + (nPetType==0?"pefam_dog.jsp":"pefam_cat.jsp"));
        noSubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
        noSubordinateHttpEncryptCommThread.setBuffer("uId", strUId);

        noSubordinateHttpEncryptCommThread.start();
    }


    /**
     * Does nothing until the first list has arrived. nPosition must index an existing entry of the
     * current list.
     */
    public void selectPet(int nPosition, boolean isChecked){
        if(_lvdPetPreviews.getValue() == null){
            return;
        }

        _lvdPetPreviews.getValue().get(nPosition).setSelected(isChecked);
        // The same list object is posted again after the in-place change. postValue is
        // asynchronous, but the new flag is already visible to any code holding the list.
        _lvdPetPreviews.postValue(_lvdPetPreviews.getValue());
    }

    public void resetCheckBox(){
        if(_lvdPetPreviews.getValue() == null){
            return;
        }

        // Clears every entry first and then posts the list once, not once per item.
        for(int i=0; i<_lvdPetPreviews.getValue().size(); i++){
            _lvdPetPreviews.getValue().get(i).setSelected(false);
        }
        _lvdPetPreviews.postValue(_lvdPetPreviews.getValue());
    }

    Handler m_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle buffer = msg.getData();
            Result result = ServerDataManager.validateData(buffer);
            if(result == Result.ERROR_NULL){
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            }
            else if(result != Result.SUCCESS){
                updateErrMsgLvd(result, String.valueOf(buffer.getStringArrayList("DATA")));
                return;
            }

            List<PetPreview> listPetPreviews = ServerDataManager.parseDataToModels(buffer, (new PetPreview()).getMemberCount(), PetPreview.class);

            if(listPetPreviews == null){
                updateErrMsgLvd(Result.ERROR_PARSING, "PARSING ERR");
                return;
            }
            // A freshly parsed list replaces the old one, so earlier selections are not carried
            // over. An empty list is posted as is.
            _lvdPetPreviews.postValue(listPetPreviews);
        }
    };
}
