/*
 * Loads one pet reservation and cancels it through a chain of three server calls, each started
 * from the previous call's reply handler. getReservationInfo records the pet type and posts the
 * fetched ReservationInfo. cancelReservation then asks for the order id; that reply triggers a
 * payment-cancel update, whose reply of "1" triggers the cancellation on the pet server, and that
 * success posts "1" to lvdCancelResult. The chain shares state through fields: the pet type, the
 * reason, detail, price and refund flag, and the reservation held in the LiveData. So
 * getReservationInfo must have delivered a value before cancelReservation runs, and any failed
 * step reports through updateErrMsgLvd and stops the chain.
 */
package com.mobile.apt.villizine.pefam.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.pefam.model.ReservationInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class PefamReservationCancelViewModel extends CommonViewModel {
    private LiveData<ReservationInfo> lvdReservationInfo;
    private MutableLiveData<ReservationInfo> _lvdReservationInfo;
    /**
     * 0 selects pefam_dog.jsp and any other value pefam_cat.jsp. Only getReservationInfo sets it,
     * so later steps use the type of the last fetched reservation.
     */
    private int nPetType = 0;

    private LiveData<String> lvdCancelResult;
    private MutableLiveData<String> _lvdCancelResult;

    public LiveData<ReservationInfo> getLvdReservationInfo() {
        return lvdReservationInfo;
    }

    public LiveData<String> getLvdCancelResult() {
        return lvdCancelResult;
    }

    public PefamReservationCancelViewModel() {
        _lvdReservationInfo = new MutableLiveData<>();
        lvdReservationInfo = _lvdReservationInfo;

        _lvdCancelResult = new MutableLiveData<>();
        lvdCancelResult = _lvdCancelResult;
    }

    private void setPetType(int _nPetType) {
        nPetType = _nPetType;
    }

    /**
     * Inputs for the later steps of the cancel chain. m_nCancelPrice feeds the payment update, and
     * it also feeds the pet-server call when a partial refund is asked for.
     */
    private String m_strReason;
    private String m_strReasonDetail;
    private int m_nCancelPrice;
    private boolean m_bIsPartialRefund;

    public void cancelReservation(String strReason, String strReasonDetail, int nCancelPrice, boolean bIsPartialRefund) {
        // These fields are read only by cancelReservationDB and cancelReservationPefamServer, two
        // and three replies later, not by getOrderId itself.
        getOrderId();

        m_strReason = strReason;
        m_strReasonDetail = strReasonDetail;
        m_nCancelPrice = nCancelPrice;
        m_bIsPartialRefund = bIsPartialRefund;
    }

    /**
     * Handler() binds to the creating thread's Looper; this one handles the reservation lookup
     * started by getReservationInfo.
     */
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundleReceived = msg.getData();
            Result stateResult = ServerDataManager.validateData(bundleReceived);

            if(stateResult == Result.ERROR_NULL) { //Server 연결 실패 또는 데이터가 null일 경우
                updateErrMsgLvd(stateResult, "데이터가 null입니다.");
                return;
            } else if(stateResult != Result.SUCCESS) { //그외의 에러발생
                updateErrMsgLvd(stateResult, String.valueOf(bundleReceived.getStringArrayList("DATA")));
                return;
            }

            // The parser gets the member count of a blank ReservationInfo and the model class; a
            // null result is treated as a parsing error.
            List<?> listReceived = ServerDataManager.parseDataToModels(bundleReceived, new ReservationInfo().getMemberCount(), ReservationInfo.class);
            if(listReceived == null) { // 데이터가 파싱에서 오류가 났을 경우
                updateErrMsgLvd(Result.ERROR_PARSING, "PARSING ERR");
                return;
            } else if(listReceived.size() == 0) { //데이터가 없을 경우
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            }

            // Only the first parsed reservation is kept, and later steps read it back through
            // getValue().
            _lvdReservationInfo.postValue((ReservationInfo) listReceived.get(0));
        }
    };
    Handler m_handleGetOrderId = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundleReceived = msg.getData();
            Result stateResult = ServerDataManager.validateData(bundleReceived);

            if(stateResult == Result.ERROR_NULL) { //Server 연결 실패 또는 데이터가 null일 경우
                updateErrMsgLvd(stateResult, "데이터가 null입니다.");
                return;
            } else if(stateResult != Result.SUCCESS) { //그외의 에러발생
                updateErrMsgLvd(stateResult, String.valueOf(bundleReceived.getStringArrayList("DATA")));
                return;
            }

            List<String> listReceived = bundleReceived.getStringArrayList("DATA"); // 받은 데이터를 list로 저장
            if(listReceived.size() == 0) { //데이터가 없을 경우
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            } else {
                // The order id is the first entry; a null or empty id stops the chain with NO
                // DATA.
                String strOrderId = listReceived.get(0);

                if(strOrderId == null || strOrderId.contentEquals("")) { //결과가 null 일 경우
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                    return;
                }

                // The order id is passed straight to the next request and is not stored in a
                // field.
                cancelReservationDB(strOrderId);
            }
        }
    };
    Handler m_handleCancelReservationDB = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundleReceived = msg.getData();
            Result stateResult = ServerDataManager.validateData(bundleReceived);

            if(stateResult == Result.ERROR_NULL) { //Server 연결 실패 또는 데이터가 null일 경우
                updateErrMsgLvd(stateResult, "데이터가 null입니다.");
                return;
            } else if(stateResult != Result.SUCCESS) { //그외의 에러발생
                updateErrMsgLvd(stateResult, String.valueOf(bundleReceived.getStringArrayList("DATA")));
                return;
            }

            List<String> listReceived = bundleReceived.getStringArrayList("DATA"); // 받은 데이터를 list로 저장
            if(listReceived.size() == 0) { //데이터가 없을 경우
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            } else {
                String strResult = listReceived.get(0);

                // Only "1" continues to the pet-server cancellation; "0", "2" and any other reply
                // each report ERR MSG and stop.
                if(strResult.contentEquals("2")) {
                    updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                    return;
                } else if(strResult.contentEquals("0")) {
                    updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                    return;
                } else if(strResult.contentEquals("1")) {
                    cancelReservationPefamServer();
                } else {
                    updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                    return;
                }
            }
        }
    };
    Handler m_handlerCancelReservationPefamServer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundleReceived = msg.getData();
            Result stateResult = ServerDataManager.validateData(bundleReceived);

            if(stateResult == Result.ERROR_NULL) { //Server 연결 실패 또는 데이터가 null일 경우
                updateErrMsgLvd(stateResult, "데이터가 null입니다.");
                return;
            } else if(stateResult != Result.SUCCESS) { //그외의 에러발생
                updateErrMsgLvd(stateResult, String.valueOf(bundleReceived.getStringArrayList("DATA")));
                return;
            }

            List<String> listReceived = bundleReceived.getStringArrayList("DATA"); // 받은 데이터를 list로 저장
            if(listReceived.size() == 0) { //데이터가 없을 경우
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            } else if(!listReceived.get(0).contentEquals("1")) { //서버에서 정상적으로 결과가 나오지 않았을 경우
                updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                return;
            }

            // The posted value is always "1", so observers learn only that every step of the chain
            // succeeded.
            _lvdCancelResult.postValue("1");
        }
    };

    public void getReservationInfo(String strReservationInfoId, int petType) {
        // The type is stored first because getOrderId and cancelReservationPefamServer reuse it to
        // reach the same endpoint.
        setPetType(petType);

        NoSubordinateHttpEncryptCommThread request = new NoSubordinateHttpEncryptCommThread(m_handler);
        // The SID must be updated before getCurrentSID() is read below.
        updateCurrentSID("select_reservation");

        String url = HttpCommThreadHelper.getWASROOT() + (nPetType == 0 ? "pefam_dog.jsp" : "pefam_cat.jsp");
        request.setStrPostURL(url);
        request.setBuffer("SID", getCurrentSID());
        request.setBuffer("reservationId", strReservationInfoId);
        request.start();
    }
    /**
     * Requires m_handler to have delivered a reservation already, because the reservation id is
     * read from the LiveData's current value.
     */
    private void getOrderId() {
        NoSubordinateHttpEncryptCommThread request = new NoSubordinateHttpEncryptCommThread(m_handleGetOrderId);
        updateCurrentSID("select_reservationhistory_orderid");

        String url = HttpCommThreadHelper.getWASROOT() + (nPetType == 0 ? "pefam_dog.jsp" : "pefam_cat.jsp");
        request.setStrPostURL(url);
        request.setBuffer("SID", getCurrentSID());
        Log.d("TAG_VM", "on VM getOrderId -> rsv id" + _lvdReservationInfo.getValue().getReservationInfoId());
        request.setBuffer("reservationId", _lvdReservationInfo.getValue().getReservationInfoId());
        request.start();
    }
    private void cancelReservationDB(String strOrderId) {
        NoSubordinateHttpEncryptCommThread request = new NoSubordinateHttpEncryptCommThread(m_handleCancelReservationDB);
        // This step uses the payment endpoint for either pet type and sends the stored price as
        // decimal text, e.g. 15000 sends "15000".
        updateCurrentSID("update_payment_cancel_pefam_dog");

        String url = HttpCommThreadHelper.getWASROOT() + "apt_payment.jsp";

        request.setStrPostURL(url);
        request.setBuffer("SID", getCurrentSID());

        request.setBuffer("orderId", strOrderId);
        request.setBuffer("cancelPrice", String.valueOf(m_nCancelPrice));

        request.start();
    }
    private void cancelReservationPefamServer() {
        NoSubordinateHttpEncryptCommThread request = new NoSubordinateHttpEncryptCommThread(m_handlerCancelReservationPefamServer);
        updateCurrentSID("cancel_reservation");

        String url = HttpCommThreadHelper.getWASROOT() + (nPetType == 0 ? "pefam_dog.jsp" : "pefam_cat.jsp");
        request.setStrPostURL(url);
        request.setBuffer("SID", getCurrentSID());
        // The same reservation that supplied the order id is cancelled here, read again from the
        // LiveData.
        Log.d("TAG_VM", "on VM cancelReservationPefamServer -> rsv id" + _lvdReservationInfo.getValue().getReservationInfoId());

        request.setBuffer("reservationId", _lvdReservationInfo.getValue().getReservationInfoId());

        request.setBuffer("reason", m_strReason);
        request.setBuffer("detail", m_strReasonDetail);

        // A full cancellation sends cost "0" and a partial refund sends the stored price, e.g.
        // partial with 5000 sends "5000".
        if(!m_bIsPartialRefund) {
            request.setBuffer("cost", "0");
        } else {
            request.setBuffer("cost",  String.valueOf(m_nCancelPrice));
        }

        request.start();
    }
}
