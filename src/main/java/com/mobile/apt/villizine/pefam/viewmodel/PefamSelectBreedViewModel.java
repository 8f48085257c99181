/*
 * Fetches the breed names for a pet type and exposes them as a list of strings. getBreedList sets
 * the select_breed SID and starts the request thread, and m_handler turns the reply into either a
 * posted list or an error message.
 */
package com.mobile.apt.villizine.pefam.viewmodel;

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

public class PefamSelectBreedViewModel extends CommonViewModel {

    private LiveData<List<String>> lvdBreedList;
    private MutableLiveData<List<String>> _lvdBreedList = new MutableLiveData<>();
    public LiveData<List<String>> getLvdBreedList() { return lvdBreedList; }

    public PefamSelectBreedViewModel(){
        this.lvdBreedList = _lvdBreedList;
    }

    // Dogs and cats are served by separate pages,
    // so the page is picked based on the pet type
    public void getBreedList(int type){
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handler);
        updateCurrentSID("select_breed");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+ (type == 0?"pefam_dog.jsp":"pefam_cat.jsp"));
        thread.setBuffer("SID", getCurrentSID());
        thread.start();
    }

    /**
     * Created with the view model and bound to that thread's Looper. ERROR_NULL and other failure
     * results go to updateErrMsgLvd before any list is read.
     */
    Handler m_handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bdl = msg.getData();
            Result result = ServerDataManager.validateData(bdl);

            if(result == Result.ERROR_NULL){
                updateErrMsgLvd(result, "데이터가 null입니다.");
            } else{
                if(result != Result.SUCCESS){
                    updateErrMsgLvd(result, String.valueOf(bdl.getStringArrayList("DATA")));
                } else{
                    // Each DATA entry is used directly as one breed name, with no parsing. An
                    // empty list is reported as NO_DATA and nothing is posted, so observers keep
                    // any earlier list.
                    List<String> breedList = (List<String>)bdl.getStringArrayList("DATA");
                    if(breedList.size() == 0){
                        updateErrMsgLvd(Result.NO_DATA, "NO DATA: 데이터가 존재하지 않습니다");
                    } else{
                        _lvdBreedList.postValue(breedList);
                    }
                }
            }
        }
    };
}
