/*
 * Loads one page of a user's reservation previews and submits reviews from the list screen. Each
 * request runs on a NoSubordinateHttpEncryptCommThread, and its reply comes back on a dedicated
 * Handler. getReservationInfoList sends its reply to m_handler, which validates the bundle, parses
 * ReservationInfoPreview models and publishes the whole list. writeReview sends its reply to
 * m_handlerWriteReview, which accepts only a "1" acknowledgment. Every failure branch goes to
 * updateErrMsgLvd instead of the data LiveData.
 */
package com.mobile.apt.villizine.pefam.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.pefam.model.PefamReview;
import com.mobile.apt.villizine.pefam.model.ReservationInfoPreview;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class PefamReservationListViewModel extends CommonViewModel {
    /**
     * Each successful load replaces the previous list; pages are not merged here.
     */
    private MutableLiveData<List<ReservationInfoPreview>> _lvdPreviewList = new MutableLiveData<>();
    private LiveData<List<ReservationInfoPreview>> lvdPreviewList = _lvdPreviewList;

    private MutableLiveData<String> _lvdWriteReview = new MutableLiveData<>();
    private LiveData<String> lvdWriteReview = _lvdWriteReview;

    /**
     * Built with the no-argument constructor, so messages are handled on the Looper of the thread
     * that created the view model.
     */
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msgFromHttp) {
            super.handleMessage(msgFromHttp);
            Bundle bndMsg;

            Result rsAnalyzed;
            List<ReservationInfoPreview> arResult;

            bndMsg = msgFromHttp.getData();

            rsAnalyzed  = ServerDataManager.validateData(bndMsg);
            // ERROR_NULL is handled ahead of the general non-success case so that it gets a
            // distinct message.
            if(rsAnalyzed == Result.ERROR_NULL) {
                updateErrMsgLvd(rsAnalyzed, "데이터가 null입니다.");
                return;
            }
            else if(rsAnalyzed != Result.SUCCESS) {
                // If the status is not success, a missing DATA list is reported as "null".
                updateErrMsgLvd(rsAnalyzed, String.valueOf(bndMsg.getStringArrayList("DATA")));
                return;
            }

            // A null result marks a parse failure, while an empty list is not an error and is
            // posted as is, so observers must handle zero previews.
            arResult = ServerDataManager.parseDataToModels(bndMsg, new ReservationInfoPreview().getMemberCount(), ReservationInfoPreview.class);
            if(arResult == null) {
                updateErrMsgLvd(Result.ERROR_PARSING, "PARSING ERR");
                return;
            }

            // postValue allows delivery from any thread; observers see only the latest value if
            // several replies arrive close together.
            _lvdPreviewList.postValue(arResult);
        }
    };

    Handler m_handlerWriteReview = new Handler() {
        @Override
        public void handleMessage(Message msgFromHttp) {
            super.handleMessage(msgFromHttp);
            Bundle bndMsg;

            Result rsAnalyzed;
            List<String> arResult;

            bndMsg = msgFromHttp.getData();

            rsAnalyzed  = ServerDataManager.validateData(bndMsg);
            if(rsAnalyzed == Result.ERROR_NULL) {
                updateErrMsgLvd(rsAnalyzed, "데이터가 null입니다.");
                return;
            }
            else if(rsAnalyzed != Result.SUCCESS) {
                updateErrMsgLvd(rsAnalyzed, String.valueOf(bndMsg.getStringArrayList("DATA")));
                return;
            }

            // The review reply is read as raw strings with no model parsing.
            arResult = bndMsg.getStringArrayList("DATA");
            if(arResult.size() == 0) {
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            }

            // Only an exact "1" in the first element counts as accepted; any other text, such as
            // "0", becomes ERROR_MSG.
            if(!arResult.get(0).contentEquals("1")) {
                updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                return;
            }

            _lvdWriteReview.postValue(arResult.get(0));
        }
    };

    public LiveData<List<ReservationInfoPreview>> getLvdPreviewList() {
        return lvdPreviewList;
    }

    public LiveData<String> getLvdWriteReview() {
        return lvdWriteReview;
    }


    /**
     * nPetType only chooses between the dog and cat endpoints; it is neither stored nor sent as a
     * parameter.
     */
    public void getReservationInfoList(String strUId, int nPageNum, int nPetType){
        NoSubordinateHttpEncryptCommThread jsonRequest = new NoSubordinateHttpEncryptCommThread(m_handler);
        // Updating the SID must come before getCurrentSID is buffered below.
        updateCurrentSID("select_reservationlist");
        jsonRequest.setStrPostURL(HttpCommThreadHelper.getWASROOT() + (nPetType==0 ? "pefam_dog.jsp" : "pefam_cat.jsp"));

        jsonRequest.setBuffer("SID", getCurrentSID());
        jsonRequest.setBuffer("uId", strUId);
        // The page number is sent as decimal text, so 3 becomes "3".
        jsonRequest.setBuffer("pageNum", String.valueOf(nPageNum));

        Log.d("TAG_VM---", "page num: " + strUId);
        Log.d("TAG_VM---", "page num: " + nPageNum);

        jsonRequest.start();
    }

    public void writeReview(PefamReview pefamReview) {
        NoSubordinateHttpEncryptCommThread jsonRequest = new NoSubordinateHttpEncryptCommThread(m_handlerWriteReview);
        updateCurrentSID("insert_review");
        // The endpoint and menuId are fixed, and the pet type is sent as the petType parameter.
        jsonRequest.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "pefam_dog.jsp");

        jsonRequest.setBuffer("SID", getCurrentSID());
        jsonRequest.setBuffer("reservationId", pefamReview.getReservationId());
        jsonRequest.setBuffer("userId", pefamReview.getUserId());
        jsonRequest.setBuffer("rating", pefamReview.getRating());
        jsonRequest.setBuffer("contents", pefamReview.getContents());

        jsonRequest.setBuffer("menuId","42");
        jsonRequest.setBuffer("petType",String.valueOf(pefamReview.getPetType()));
        // The reply is delivered to m_handlerWriteReview, not to the list handler.
        jsonRequest.start();
    }
}
