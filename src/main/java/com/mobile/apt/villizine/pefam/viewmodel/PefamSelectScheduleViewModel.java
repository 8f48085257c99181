/*
 * Looks up the price for a chosen number of hours while a schedule is being picked. getPrice
 * stores the pet type, which selects the dog page for 0 and the cat page otherwise, then sends
 * timeCount with the select_price SID. m_handlerGetPrice parses the reply into ReservationPrice
 * records and posts the first one to lvdPrice, or reports an error.
 */
package com.mobile.apt.villizine.pefam.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.pefam.model.ReservationPrice;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class PefamSelectScheduleViewModel extends CommonViewModel {
    /**
     * Defaults to 0, the dog page. It is read only by getPrice, right after getPrice sets it.
     */
    private int nPetType = 0;
    private LiveData<ReservationPrice> lvdPrice;
    private MutableLiveData<ReservationPrice> _lvdPrice = new MutableLiveData<>();
    public LiveData<ReservationPrice> getLvdPrice() { return lvdPrice; }

    private void setPetType(int nPetType){
        this.nPetType = nPetType;
    }

    public PefamSelectScheduleViewModel(){
        this.lvdPrice = _lvdPrice;
    }

    public void getPrice(int timeCnt, int petType){
        setPetType(petType);

        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerGetPrice);
        updateCurrentSID("select_price");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+(this.nPetType==0?"pefam_dog.jsp":"pefam_cat.jsp"));
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("timeCount", String.valueOf(timeCnt));

        thread.start();
    }
    /**
     * Bound to the Looper of the thread that builds this view model. ERROR_NULL gets a fixed
     * message, and other failures report the DATA list as text.
     */
    Handler m_handlerGetPrice = new Handler(){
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
                    // The reply is parsed into ReservationPrice objects, with a fresh instance's
                    // member count passed to the parser. A null result means parsing failed and an
                    // empty list gives NO_DATA. When there are several records, only the first is
                    // posted.
                    List<?> modelList = ServerDataManager.parseDataToModels(bdl, (new ReservationPrice()).getMemberCount(), ReservationPrice.class);
                    if(modelList == null){
                        updateErrMsgLvd(Result.ERROR_PARSING, "PARSING ERR");
                    } else{

                        if(modelList.size() == 0){
                            updateErrMsgLvd(Result.NO_DATA, "NO DATA: 데이터가 존재하지 않습니다");
                        } else {
                            _lvdPrice.postValue((ReservationPrice) modelList.get(0));
                        }
                    }
                }
            }
        }
    };
}
