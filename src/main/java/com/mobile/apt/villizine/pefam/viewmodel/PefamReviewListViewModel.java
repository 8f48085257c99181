/*
 * Loads a page of pet-service reviews from the dog page, paged by an offset review id and a count,
 * with the menu id fixed at "42". getReviews sets the select_reviewlist SID and starts the request
 * thread. m_handlerGetReviews then parses the reply into PefamReview objects and either posts the
 * whole list to lvdReviewList or reports an error through the base class.
 */
package com.mobile.apt.villizine.pefam.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.pefam.model.PefamReview;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class PefamReviewListViewModel extends CommonViewModel {

    private LiveData<List<PefamReview>> lvdReviewList;
    private MutableLiveData<List<PefamReview>> _lvdReviewList = new MutableLiveData<>();

    public LiveData<List<PefamReview>> getLvdReviewList() { return lvdReviewList; }

    public PefamReviewListViewModel(){
        this.lvdReviewList = _lvdReviewList;
    }

    public void getReviews(String strOffsetId, int nCount){
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerGetReviews);
        updateCurrentSID("select_reviewlist");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+"pefam_dog.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("offsetReviewId", strOffsetId);
        thread.setBuffer("limitCount", String.valueOf(nCount));
        thread.setBuffer("menuId", "42");
        thread.start();
    }
    /**
     * Bound to the Looper of the thread that builds the view model, so the parsed list is posted
     * from there.
     */
    Handler m_handlerGetReviews = new Handler(){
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
                    Log.d("TAG_VM", String.valueOf(bdl.getStringArrayList("DATA")));


                    // An empty parsed list is posted as it is rather than reported as NO_DATA, so
                    // observers must handle an empty page. Only a null result counts as a parsing
                    // error.
                    List<?> modelList = ServerDataManager.parseDataToModels(bdl, (new PefamReview()).getMemberCount(), PefamReview.class);
                    if(modelList == null){
                        updateErrMsgLvd(Result.ERROR_PARSING, "PARSING ERR");
                    } else{
                        _lvdReviewList.postValue((List<PefamReview>)modelList);
                    }
                }
            }
        }
    };
}
