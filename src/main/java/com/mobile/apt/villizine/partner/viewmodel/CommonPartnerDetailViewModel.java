/*
 * Sends partner reservation and payment requests to the server and turns each reply into a
 * LiveData update for the screen. Each public request method builds a
 * NoSubordinateHttpEncryptCommThread tied to its own Handler. It sets an SID command through
 * updateCurrentSID, buffers the SID and the parameters, then starts the thread. The matching
 * Handler reads the reply Bundle and checks it with ServerDataManager.validateData. It then either
 * reports a failure through updateErrLvd, which all handlers share, or posts the parsed value to
 * the LiveData that belongs to that request.
 */
package com.mobile.apt.villizine.partner.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerDetailInfo;
import com.mobile.apt.villizine.partner.model.CommonPartnerManagerDetailInfo;
import com.mobile.apt.villizine.payment.model.VillizinePaymentNotiInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommonPartnerDetailViewModel extends CommonViewModel {
    private MutableLiveData<List<CommonPartnerManagerDetailInfo>> _lvdHitItemList = new MutableLiveData<>();
    private MutableLiveData<List<CommonPartnerDetailInfo>> _lvdReservationDetail = new MutableLiveData<>();
    private MutableLiveData<String> _lvdReservationUpdate = new MutableLiveData<>();
    private MutableLiveData<List<VillizinePaymentNotiInfo>> _lvdCancelNoti = new MutableLiveData<>();
    private MutableLiveData<String> _lvdPaymentCancel = new MutableLiveData<>();
    private MutableLiveData<String> _lvdPaymentCancelState= new MutableLiveData<>();
    private MutableLiveData<String> _lvdTextShare= new MutableLiveData<>();
    private MutableLiveData<String> _lvdConsultationCompleted= new MutableLiveData<>();
    private MutableLiveData<String> _lvdChangeDate= new MutableLiveData<>();

    /**
     * The getters return the mutable fields typed as LiveData, so observers can read the values
     * but cannot post to them.
     */
    public LiveData<List<CommonPartnerManagerDetailInfo>> getLiveDataDetailList() {
        return _lvdHitItemList;
    }


    public LiveData<List<CommonPartnerDetailInfo>> getLiveDataReservationDetail() {
        return _lvdReservationDetail;
    }

    public LiveData<String> getLiveDataReservationUpdate() {
        return _lvdReservationUpdate;
    }

    public LiveData<List<VillizinePaymentNotiInfo>> getLiveDataCancelNoti() {
        return _lvdCancelNoti;
    }

    public LiveData<String> getLiveDataPaymentCancel() {
        return _lvdPaymentCancel;
    }

    public LiveData<String> getLiveDataPaymentCancelState() {
        return _lvdPaymentCancelState;
    }

    public LiveData<String> getLiveDataTextShare() {
        return _lvdTextShare;
    }


    public LiveData<String> getLiveDataConsultationCompleted() {
        return _lvdConsultationCompleted;
    }

    public LiveData<String> getLiveDataChangeDate() {
        return _lvdChangeDate;
    }


    /**
     * Requests one reservation's detail with the command select_user_detail, and m_handlerSetting
     * turns the reply into _lvdReservationDetail. The order id is sent under the key OrderId here.
     * setReservationUpdate, getTextShare, getConsultationCompleted and changeDate send their order
     * id as ReservationId.
     */
    public void getReservationDetail(String strOrderId,String strMenuId){

        NoSubordinateHttpEncryptCommThread httpObj = new NoSubordinateHttpEncryptCommThread(m_handlerSetting);

        // The command is set first and then read back with getCurrentSID into the SID field.
        updateCurrentSID("select_user_detail");
        httpObj.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");

        httpObj.setBuffer("SID", getCurrentSID());
        httpObj.setBuffer("OrderId", strOrderId);
        httpObj.setBuffer("MenuId", strMenuId);

        // The method returns right after start. Its result arrives later only through
        // m_handlerSetting, either as _lvdReservationDetail or as an error.
        httpObj.start();
    }
    /**
     * Moves a reservation to another step with update_reservation_step. strStep and strUserId are
     * sent as Step and UserId, and the first reply string is posted to _lvdReservationUpdate.
     */
    public void setReservationUpdate(String strOrderId,String strStep,String strUserId,String strMenuId){

        NoSubordinateHttpEncryptCommThread httpObj = new NoSubordinateHttpEncryptCommThread(m_handlerReservationUpdate);

        updateCurrentSID("update_reservation_step");
        httpObj.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");

        httpObj.setBuffer("SID", getCurrentSID());
        httpObj.setBuffer("ReservationId", strOrderId);
        httpObj.setBuffer("MenuId", strMenuId);
        httpObj.setBuffer("Step", strStep);
        httpObj.setBuffer("UserId",strUserId);
        httpObj.start();
    }
    /**
     * Fetches payment-cancel notices for one reservation from apt_payment.jsp. m_handlerCancelNoti
     * parses the reply into VillizinePaymentNotiInfo models.
     */
    public void getCancelNoti(String strReservationId){
        Log.d("TAG_VM","취소 중... -> "+strReservationId);
        NoSubordinateHttpEncryptCommThread httpObj = new NoSubordinateHttpEncryptCommThread(m_handlerCancelNoti);

        updateCurrentSID("select_partner_payment_cancel_noti");
        httpObj.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_payment.jsp");

        httpObj.setBuffer("SID", getCurrentSID());
        httpObj.setBuffer("ReservationId",strReservationId);
        httpObj.start();
    }
    /**
     * Requests a refund with update_partner_payment_refund on apt_payment.jsp. The signature's
     * argument order differs from the buffer order, so callers must pass the values by position as
     * declared. strCancelPrice is sent as the string it is given.
     */
    public void getPaymentCancel(String strPaymentId,String strReservationId,String strUserGrade, String strMenuId, String strUserId, String strCancelPrice){
        NoSubordinateHttpEncryptCommThread httpObj = new NoSubordinateHttpEncryptCommThread(m_handlerPaymenCancel);

        updateCurrentSID("update_partner_payment_refund");
        httpObj.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_payment.jsp");

        httpObj.setBuffer("SID", getCurrentSID());
        httpObj.setBuffer("PaymentId", strPaymentId);
        httpObj.setBuffer("UserId", strUserId);
        httpObj.setBuffer("MenuId",strMenuId);
        httpObj.setBuffer("ReservationId",strReservationId);
        httpObj.setBuffer("UserGrade",strUserGrade);
        httpObj.setBuffer("CancelPrice",strCancelPrice);

        httpObj.start();
    }
    /**
     * Records a cancellation with its category and reason under the keys CancelCategory and
     * CancelReson. These key spellings are what the server receives, so renaming them changes the
     * request.
     */
    public void updatePaymentCancelState(String strReservationId,String strMenuId, String strUserId,String strCategory,String strReson){
        NoSubordinateHttpEncryptCommThread httpObj = new NoSubordinateHttpEncryptCommThread(m_handlerPaymenCancelstate);

        updateCurrentSID("update_partner_payment_cancel");
        httpObj.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_payment.jsp");

        httpObj.setBuffer("SID", getCurrentSID());
        httpObj.setBuffer("ReservationId", strReservationId);
        httpObj.setBuffer("MenuId", strMenuId);
        httpObj.setBuffer("UserId", strUserId);
        httpObj.setBuffer("CancelCategory", strCategory);
        httpObj.setBuffer("CancelReson",strReson);

        httpObj.start();
    }
    /**
     * Asks for share text for a reservation. The first reply string, or "" if there is none, goes
     * to _lvdTextShare.
     */
    public void getTextShare(String strOrderId,String strMenuId){
        NoSubordinateHttpEncryptCommThread httpObj = new NoSubordinateHttpEncryptCommThread(m_handlerTextShare);

        updateCurrentSID("select_text_share");
        httpObj.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");

        httpObj.setBuffer("SID", getCurrentSID());
        httpObj.setBuffer("ReservationId", strOrderId);
        httpObj.setBuffer("MenuId", strMenuId);

        httpObj.start();
    }
    public void getConsultationCompleted(String strOrderId,String strMenuId,String strConsultation){
        NoSubordinateHttpEncryptCommThread httpObj = new NoSubordinateHttpEncryptCommThread(m_handlerConsultationCompleted);

        updateCurrentSID("update_consultation_completed");
        httpObj.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");

        httpObj.setBuffer("SID", getCurrentSID());
        httpObj.setBuffer("ReservationId", strOrderId);
        httpObj.setBuffer("MenuId", strMenuId);
        httpObj.setBuffer("Consultation",strConsultation);
        httpObj.start();
    }
    /**
     * Sends a new date and time for a reservation as the strings given, with no MenuId, unlike the
     * other apt_partner.jsp updates here.
     */
    public void changeDate(String strOrderId,String strDate,String strTime){
        NoSubordinateHttpEncryptCommThread httpObj = new NoSubordinateHttpEncryptCommThread(m_handlerChangeDate);

        updateCurrentSID("update_change_date");
        httpObj.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");

        httpObj.setBuffer("SID", getCurrentSID());
        httpObj.setBuffer("ReservationId", strOrderId);
        httpObj.setBuffer("Date", strDate);
        httpObj.setBuffer("Time", strTime);
        httpObj.start();
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates this ViewModel, and handleMessage runs there.
     */
    Handler m_handlerSetting = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle1 = msg.getData();

            // Any result other than SUCCESS is passed to updateErrLvd unchanged, and
            // _lvdReservationDetail is left as it was.
            Result result = ServerDataManager.validateData(bundle1);
            if (result != Result.SUCCESS) {
                updateErrLvd(result);
                return;
            }

            // The field count comes from a throwaway CommonPartnerDetailInfo. A null list means
            // parsing failed and an empty list means no record, and each case gets its own Result.
            List<CommonPartnerDetailInfo> lstInfo = ServerDataManager.parseDataToModels(bundle1, (new CommonPartnerDetailInfo()).getMemberCount(), CommonPartnerDetailInfo.class);
            if (lstInfo == null) {
                updateErrLvd(Result.ERROR_PARSING);
                return;
            }

            if (lstInfo.size() == 0) {
                updateErrLvd(Result.NO_DATA);
                return;
            }
            // postValue hands the list to the main thread. If two replies post before the main
            // thread runs, observers see only the later list.
            _lvdReservationDetail.postValue(lstInfo);
        }
    };
    /**
     * Only the first DATA entry is used. For example, DATA ["1","x"] posts "1". An empty list
     * still posts "", so observers learn that the update returned.
     */
    Handler m_handlerReservationUpdate= new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle1 = msg.getData();

            Result result = ServerDataManager.validateData(bundle1);
            if (result != Result.SUCCESS) {
                updateErrLvd(result);
                return;
            }
            List<String> lstStr;
            lstStr = bundle1.getStringArrayList("DATA");
            if (lstStr.size() == 0 ) {
                _lvdReservationUpdate.postValue("");
            }else {
                _lvdReservationUpdate.postValue(lstStr.get(0));
            }
        }
    };

    Handler m_handlerCancelNoti = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle1 = msg.getData();

            Result result = ServerDataManager.validateData(bundle1);
            if (result != Result.SUCCESS) {
                updateErrLvd(result);
                return;
            }

            // Unlike the string handlers, an empty parse here is reported as NO_DATA instead of
            // posting an empty value.
            List<VillizinePaymentNotiInfo> lstInfo = ServerDataManager.parseDataToModels(bundle1, (new VillizinePaymentNotiInfo()).getMemberCount(), VillizinePaymentNotiInfo.class);
            Log.d("TAG_VM","취소 중... -> "+bundle1.getStringArrayList("DATA"));
            if (lstInfo == null) {
                updateErrLvd(Result.ERROR_PARSING);
                return;
            }

            if (lstInfo.size() == 0) {
                updateErrLvd(Result.NO_DATA);
                return;
            }
            _lvdCancelNoti.postValue(lstInfo);
        }
    };
    Handler m_handlerPaymenCancel = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle1 = msg.getData();

            Result result = ServerDataManager.validateData(bundle1);
            if (result != Result.SUCCESS) {
                updateErrLvd(result);
                return;
            }
            List<String> lstStr;
            lstStr = bundle1.getStringArrayList("DATA");
            // The logs record the size, then the first entry (or "" when the list is empty, so
            // get(0) is never called on it), then the whole list.
            Log.d("TAG_CANCEL","size:"+lstStr.size());
            Log.d("TAG_CANCEL","value:"+(lstStr.size() > 0 ? lstStr.get(0) : ""));
            Log.d("TAG_CANCEL","value:"+lstStr.toString());
            if (lstStr.size() == 0 ) {
                _lvdPaymentCancel.postValue("");
            }else {
                _lvdPaymentCancel.postValue(lstStr.get(0));

            }
        }
    };
    /**
     * Has the same shape as m_handlerReservationUpdate: the first DATA string, or "" when DATA is
     * empty, goes to _lvdPaymentCancelState.
     */
    Handler m_handlerPaymenCancelstate = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle1 = msg.getData();

            Result result = ServerDataManager.validateData(bundle1);
            if (result != Result.SUCCESS) {
                updateErrLvd(result);
                return;
            }
            List<String> lstStr;
            lstStr = bundle1.getStringArrayList("DATA");
            if (lstStr.size() == 0 ) {
                _lvdPaymentCancelState.postValue("");
            }else {
                _lvdPaymentCancelState.postValue(lstStr.get(0));
            }
        }
    };
    Handler m_handlerTextShare = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle1 = msg.getData();

            Result result = ServerDataManager.validateData(bundle1);
            if (result != Result.SUCCESS) {
                updateErrLvd(result);
                return;
            }
            List<String> lstStr;
            lstStr = bundle1.getStringArrayList("DATA");
            if (lstStr.size() == 0 ) {
                _lvdTextShare.postValue("");
            }else {
                _lvdTextShare.postValue(lstStr.get(0));
            }
        }
    };
    Handler m_handlerConsultationCompleted = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle1 = msg.getData();

            Result result = ServerDataManager.validateData(bundle1);
            if (result != Result.SUCCESS) {
                updateErrLvd(result);
                return;
            }
            List<String> lstStr;
            lstStr = bundle1.getStringArrayList("DATA");
            // An empty DATA list counts as a failure here and is reported as ERROR_MSG. So
            // _lvdConsultationCompleted only ever receives a string the server sent.
            if (lstStr.size() == 0 ) {
                updateErrLvd(Result.ERROR_MSG);
            }else {
                _lvdConsultationCompleted.postValue(lstStr.get(0));
            }
        }
    };
    Handler m_handlerChangeDate = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle1 = msg.getData();

            Result result = ServerDataManager.validateData(bundle1);
            if (result != Result.SUCCESS) {
                updateErrLvd(result);
                return;
            }
            List<String> lstStr;
            lstStr = bundle1.getStringArrayList("DATA");
            // As with consultation completion, an empty reply becomes ERROR_MSG, so _lvdChangeDate
            // receives only values from the server.
            if (lstStr.size() == 0 ) {
                updateErrLvd(Result.ERROR_MSG);
            }else {
                _lvdChangeDate.postValue(lstStr.get(0));
            }
        }
    };

}
