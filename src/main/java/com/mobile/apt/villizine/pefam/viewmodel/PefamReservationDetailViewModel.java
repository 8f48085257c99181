/*
 * Fetches a single reservation's details and submits a review for it. Each action starts a
 * background encrypted HTTP post, and the reply comes back on its own Handler. getReservationInfo
 * sends its reply to m_handler, which validates the bundle, parses ReservationInfo models and
 * publishes the first one. writeReview sends its reply to m_handlerWriteReview, which accepts only
 * a "1" acknowledgment. Every failure branch reports through updateErrMsgLvd from CommonViewModel
 * and leaves the data LiveData unchanged.
 */
package com.mobile.apt.villizine.pefam.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.pefam.model.PefamReview;
import com.mobile.apt.villizine.pefam.model.ReservationInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class PefamReservationDetailViewModel extends CommonViewModel {
    /**
     * A value of 0 selects the dog endpoint, and any other value selects the cat endpoint; only
     * getReservationInfo sets it.
     */
    private int nPetType = 0;

    /**
     * The mutable holder stays private, and observers receive only the read-only alias returned by
     * the getter.
     */
    private MutableLiveData<ReservationInfo> _lvdReservationInfo = new MutableLiveData<>();
    private LiveData<ReservationInfo> lvdReservationInfo = _lvdReservationInfo;

    private MutableLiveData<String> _lvdWriteReview = new MutableLiveData<>();
    private LiveData<String> lvdWriteReview = _lvdWriteReview;

    /**
     * A Handler built with the no-argument constructor binds to the Looper of the thread that
     * constructs this view model, so replies from the request thread are handled there.
     */
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msgFromHttp) {
            super.handleMessage(msgFromHttp);
            Bundle bndMsg;

            Result rsAnalyzed;
            List<ReservationInfo> arResult;

            bndMsg = msgFromHttp.getData();

            // ERROR_NULL is checked before the general non-success branch so that it gets its own
            // message.
            rsAnalyzed  = ServerDataManager.validateData(bndMsg);
            if(rsAnalyzed == Result.ERROR_NULL) {
                updateErrMsgLvd(rsAnalyzed, "데이터가 null입니다.");
                return;
            }
            else if(rsAnalyzed != Result.SUCCESS) {
                // On a non-success status the server's DATA list becomes the error text; a
                // missing DATA list becomes "null".
                updateErrMsgLvd(rsAnalyzed, String.valueOf(bndMsg.getStringArrayList("DATA")));
                return;
            }

            // The member count of a blank ReservationInfo is passed with the class; a null result
            // means parsing failed, which is kept separate from an empty list.
            arResult = ServerDataManager.parseDataToModels(bndMsg, new ReservationInfo().getMemberCount(), ReservationInfo.class);
            if(arResult == null) {
                updateErrMsgLvd(Result.ERROR_PARSING, "PARSING ERR");
                return;
            }

            if(arResult.size() == 0) {
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            }
            // Only the first parsed record is published, and any further records are ignored.
            _lvdReservationInfo.postValue(arResult.get(0));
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

            // The review reply is read as raw strings and is not parsed into models.
            arResult = bndMsg.getStringArrayList("DATA");
            if(arResult.size() == 0) {
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            }

            // Success requires the first element to be exactly "1"; a reply such as "0" or "-1"
            // becomes ERROR_MSG.
            if(!arResult.get(0).contentEquals("1")) {
                updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                return;
            }

            // Because of the check above, the posted value is always "1".
            _lvdWriteReview.postValue(arResult.get(0));
        }
    };

    public LiveData<ReservationInfo> getLvdReservationInfo() {
        return lvdReservationInfo;
    }

    public LiveData<String> getLvdWriteReview() {
        return lvdWriteReview;
    }

    private void setPetType(int nPetType) {
        this.nPetType = nPetType;
    }

    public void getReservationInfo(final String strReservationId, int nPetType){
        // The pet type must be stored first because the URL on the next lines is chosen from
        // this.nPetType.
        setPetType(nPetType);
        NoSubordinateHttpEncryptCommThread jsonRequest = new NoSubordinateHttpEncryptCommThread(m_handler);
        // The SID has to be updated before getCurrentSID reads it into the request buffer.
        updateCurrentSID("select_reservation");
        jsonRequest.setStrPostURL(HttpCommThreadHelper.getWASROOT() + (this.nPetType==0? "pefam_dog.jsp" : "pefam_cat.jsp"));
        jsonRequest.setBuffer("SID", getCurrentSID());
        jsonRequest.setBuffer("reservationId", strReservationId);
        // start() runs the request off the calling thread, and the result arrives asynchronously
        // through m_handler.
        jsonRequest.start();
    }

    public void writeReview(PefamReview pefamReview) {
        NoSubordinateHttpEncryptCommThread jsonRequest = new NoSubordinateHttpEncryptCommThread(m_handlerWriteReview);
        updateCurrentSID("insert_review");
        jsonRequest.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "pefam_dog.jsp");

        jsonRequest.setBuffer("SID", getCurrentSID());
        jsonRequest.setBuffer("reservationId", pefamReview.getReservationId());
        jsonRequest.setBuffer("userId", pefamReview.getUserId());
        jsonRequest.setBuffer("rating", pefamReview.getRating());
        jsonRequest.setBuffer("contents", pefamReview.getContents());

        // The endpoint and menuId are fixed here, and the review's pet type travels only as the
        // petType parameter.
        jsonRequest.setBuffer("menuId","42");
        jsonRequest.setBuffer("petType",String.valueOf(pefamReview.getPetType()));

        jsonRequest.start();
    }
}
