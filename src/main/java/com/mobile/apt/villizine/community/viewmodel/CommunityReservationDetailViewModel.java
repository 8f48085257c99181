/*
 * Backs a single reservation's detail screen with three requests: fetch the detail, cancel the
 * reservation, and retry the user's face registration. Each request method sets an action SID,
 * posts its fields on a NoSubordinateHttpEncryptCommThread and returns at once. The matching
 * Handler validates the reply bundle and either posts to one LiveData or calls updateErrLvd. The
 * detail reply is parsed into CommunityReservationDetail models, while the other two replies
 * publish only the first string of DATA.
 */
package com.mobile.apt.villizine.community.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.community.model.CommunityReservationDetail;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

public class CommunityReservationDetailViewModel extends CommonViewModel {

    private MutableLiveData<List<CommunityReservationDetail>> _lvdReservationDetail = new MutableLiveData<>();
    private MutableLiveData<String> _lvdReservationCancel = new MutableLiveData<>();
    /**
     * Receives the first string of the face-registration retry reply.
     */
    private MutableLiveData<String> _lvdTryAgain = new MutableLiveData<>();


    public LiveData<List<CommunityReservationDetail>> getReservationDetail() {
        return _lvdReservationDetail;
    }
    public LiveData<String> getReservationCancel() {return _lvdReservationCancel;}
    public LiveData<String> getTryAgainResult() { return _lvdTryAgain;}


    /**
     * Asks the reservation endpoint for the details of one reservation under get_reservation_info,
     * identified by user, apartment and reservation id.
     */
    public void getReservationList(String strAptCode, String strUserId, String strReservationId) {

        NoSubordinateHttpEncryptCommThread httpCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerCommunityReservationList);

        updateCurrentSID("get_reservation_info");

        httpCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_reservation.jsp");

        httpCommThread.setBuffer("SID", getCurrentSID());
        httpCommThread.setBuffer("UserId", strUserId);
        httpCommThread.setBuffer("AptCode", strAptCode);
        httpCommThread.setBuffer("ReservationId", strReservationId);
        httpCommThread.start();
    }

    /**
     * Only the reservation id is sent with cancel_myreservation, so the server identifies the
     * reservation from that id alone.
     */
    public void reservationCancel(String strReservationId) {

        NoSubordinateHttpEncryptCommThread httpCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerCommunityReservationCancel);
        updateCurrentSID("cancel_myreservation");
        httpCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_reservation.jsp");
        httpCommThread.setBuffer("SID", getCurrentSID());
        httpCommThread.setBuffer("ReservationId", strReservationId);
        httpCommThread.start();
    }

    /**
     * Sends the retry to the settings endpoint rather than the reservation endpoint, under the
     * retry_register_user_face action.
     */
    public void TryAgain(String strReservationId, String strUserId) {
        NoSubordinateHttpEncryptCommThread httpCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerCommunityTryAgain);
        updateCurrentSID("retry_register_user_face");
        httpCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_setting.jsp");
        httpCommThread.setBuffer("SID", getCurrentSID());
        httpCommThread.setBuffer("UserId", strUserId);
        httpCommThread.setBuffer("ReservationId", strReservationId);
        httpCommThread.start();
    }

    /**
     * Parses the detail reply. A null list becomes ERROR_PARSING, an empty list becomes NO_DATA,
     * and only a non-empty list reaches _lvdReservationDetail.
     */
    Handler m_handlerCommunityReservationList = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Bundle data = msg.getData();

            Result resultCode = ServerDataManager.validateData(data);

            if (resultCode != Result.SUCCESS) {
                updateErrLvd(resultCode);
                return;
            }
            else {
                // The model's member count, taken from a throwaway instance, is passed with the
                // class so the parser can build CommunityReservationDetail records.
                List<CommunityReservationDetail> dataModels = (ArrayList<CommunityReservationDetail>) ServerDataManager
                        .parseDataToModels(data, new CommunityReservationDetail().getMemberCount(), CommunityReservationDetail.class);

                if (dataModels == null) {
                    updateErrLvd(Result.ERROR_PARSING);
                }
                else if (dataModels.size() == 0) {
                    updateErrLvd(Result.NO_DATA);
                }
                else {
                    _lvdReservationDetail.postValue(dataModels);
                }
            }
        }
    };

    /**
     * A successful cancel posts only the first DATA string. An empty list is reported as NO_DATA,
     * and failed validation passes its code straight to updateErrLvd.
     */
    Handler m_handlerCommunityReservationCancel = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Bundle data = msg.getData();

            Result resultCode = ServerDataManager.validateData(data);

            if (resultCode != Result.SUCCESS) {
                updateErrLvd(resultCode);
                return;
            }
            else {
                List<String> dataModels = data.getStringArrayList("DATA");
                if (dataModels.size() == 0) {
                    updateErrLvd(Result.NO_DATA);
                }
                else {
                    _lvdReservationCancel.postValue(dataModels.get(0));
                }
            }
        }
    };

    /**
     * Uses the same handling as the cancel handler, but publishes to _lvdTryAgain.
     */
    Handler m_handlerCommunityTryAgain = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Bundle data = msg.getData();

            Result resultCode = ServerDataManager.validateData(data);

            if (resultCode != Result.SUCCESS) {
                updateErrLvd(resultCode);
                return;
            } else {
                List<String> dataModels = data.getStringArrayList("DATA");
                if (dataModels.size() == 0) {
                    updateErrLvd(Result.NO_DATA);
                } else {
                    _lvdTryAgain.postValue(dataModels.get(0));
                }
            }
        }
    };
}
