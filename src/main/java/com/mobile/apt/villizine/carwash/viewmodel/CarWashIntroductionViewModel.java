/*
 * Backs the car wash introduction screens with LiveData values that are fed by background server
 * requests. Each public request method first stores a SID through the base class and then reads it
 * back. It builds a NoSubordinateHttpEncryptCommThread (or a NoSubordinateImageUploader for
 * images), fills its buffer and starts it. The matching Handler receives the reply Bundle and
 * checks it with ServerDataManager.validateData. It then either reports an error through the base
 * class error methods or posts the parsed value to one private MutableLiveData. Screens observe
 * the LiveData returned by the getters, and each request method has its own Handler field that
 * routes its reply.
 */
package com.mobile.apt.villizine.carwash.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.partner.model.CommonPartnerReviewInfo;
import com.mobile.apt.villizine.payment.model.VillizinePaymentNotiInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.NoSubordinateImageUploader;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Apart from isOpened, which only setOpened changes, each MutableLiveData here is written by
 * exactly one Handler.
 */
public class CarWashIntroductionViewModel extends CommonViewModel {


    /**
     * These three are returned directly by their getters as LiveData, so they have no separate
     * read-only alias field.
     */
    private MutableLiveData<String> _lvdCarWashResidences = new MutableLiveData<>();
    private MutableLiveData<String> _lvdCarWashOpenRequest = new MutableLiveData<>();
    private MutableLiveData<String> _lvdCarWashgetUUID = new MutableLiveData<>();

    private MutableLiveData<List<String>> _lvdUploadImage = new MutableLiveData<>();
    /**
     * Points to the same object as _lvdUploadImage, so observers of this field see every value
     * posted to the mutable one.
     */
    private LiveData<List<String>> lvdUploadImage = _lvdUploadImage;
    private MutableLiveData<String> _lvdInsertReview = new MutableLiveData<>();
    private LiveData<String> lvdInsertReview = _lvdInsertReview;
    private MutableLiveData<String> _lvdReservationId = new MutableLiveData<>();
    private LiveData<String> lvdReservationId = _lvdReservationId;

    /**
     * Holds a value set by the screen through setOpened rather than one received from the server.
     */
    private final MutableLiveData<String> isOpened = new MutableLiveData<>();

    private MutableLiveData<List<VillizinePaymentNotiInfo>> _lvdCancelNoti = new MutableLiveData<>();
    private LiveData<List<VillizinePaymentNotiInfo>> lvdCancelNoti = _lvdCancelNoti;

    private MutableLiveData<String> _lvdPaymentCancel = new MutableLiveData<>();
    private LiveData<String> lvdPaymentCancel = _lvdPaymentCancel;
    private MutableLiveData<String> _lvdPaymentCancelState = new MutableLiveData<>();
    private LiveData<String> lvdPaymentCancelState = _lvdPaymentCancelState;

    public LiveData<String> getResidences() {
        return _lvdCarWashResidences;
    }

    public LiveData<String> getOpenRequest() {
        return _lvdCarWashOpenRequest;
    }

    public LiveData<String> getUUID() {
        return _lvdCarWashgetUUID;
    }

    public LiveData<List<String>> getLvdUploadImage() {
        return lvdUploadImage;
    }

    public LiveData<String> getLvdInsertReview() {
        return lvdInsertReview;
    }

    public LiveData<String> getLvdReservationId() {
        return lvdReservationId;
    }

    public LiveData<String> getOpen() {
        return isOpened;
    }

    public LiveData<List<VillizinePaymentNotiInfo>> getLvdCancelNoti() {
        return lvdCancelNoti;
    }

    public LiveData<String> getLvdPaymentCancel() {
        return lvdPaymentCancel;
    }

    public LiveData<String> getLvdPaymentCancelState() {
        return lvdPaymentCancelState;
    }

    /**
     * setValue dispatches synchronously and must run on the main thread, unlike the handlers'
     * postValue calls, which are allowed from any thread.
     */
    public void setOpened(String isOpen) {
        isOpened.setValue(isOpen);
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * ViewModel, so replies from the background thread are handled on that thread.
     */
    Handler m_handlerCancelNoti = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bd = msg.getData();

            Result resRet = ServerDataManager.validateData(bd);
            if (resRet != Result.SUCCESS) {
                updateErrLvd(resRet);
                return;
            }

            // The column count comes from a fresh instance's getMemberCount and tells the parser
            // how many values make up one VillizinePaymentNotiInfo.
            int colNum = new VillizinePaymentNotiInfo().getMemberCount();
            List<VillizinePaymentNotiInfo> mdPayment = ServerDataManager.parseDataToModels(bd, colNum, VillizinePaymentNotiInfo.class);
            // A null result means the parse failed and is reported as ERROR_PARSING.
            if (mdPayment == null) {
                updateErrLvd(Result.ERROR_PARSING);
                return;
            }

            // An empty list is reported as NO_DATA instead of being posted, so observers of
            // getLvdCancelNoti only receive non-empty lists from this handler.
            if (mdPayment.size() == 0) {

                updateErrLvd(Result.NO_DATA);
            } else {
                _lvdCancelNoti.postValue(mdPayment);
            }

        }
    };

    /**
     * Sends the reservation id, and the reply goes to m_handlerCancelNoti and then to
     * lvdCancelNoti.
     */
    public void getCancelNoti(String strReservationId) {
        NoSubordinateHttpEncryptCommThread ht = new NoSubordinateHttpEncryptCommThread(m_handlerCancelNoti);
        String strSQLSid = "select_partner_payment_cancel_noti";
        // The SID is stored in the base class first and then read back by getCurrentSID, so the
        // two calls must stay in this order.
        updateCurrentSID(strSQLSid);
        ht.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_payment.jsp");
        ht.setBuffer("SID", getCurrentSID());
        ht.setBuffer("ReservationId", strReservationId);
        ht.start();
    }

    Handler m_handlerPaymentCancel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bd = msg.getData();

            Result resRet = ServerDataManager.validateData(bd);
            if (resRet != Result.SUCCESS) {
                updateErrLvd(resRet);
                return;
            }

            // DATA is the server's string list, and this handler reads only its first element.
            List<String> arr = (List<String>) bd.getStringArrayList("DATA");

            // An empty list posts an empty string, and otherwise only the first element is posted:
            // for ["a", "b"] observers get "a".
            if (arr.size() == 0) {
                _lvdPaymentCancel.postValue("");
            } else {
                _lvdPaymentCancel.postValue(arr.get(0));
            }

        }
    };

    /**
     * Sends six parameters under their buffer keys, and the reply reaches lvdPaymentCancel through
     * m_handlerPaymentCancel.
     */
    public void getPaymentCancel(String strPaymentId, String strReservationId, String strUserGrade, String strMenuId, String strUserId, String strCancelPrice) {
        NoSubordinateHttpEncryptCommThread ht = new NoSubordinateHttpEncryptCommThread(m_handlerPaymentCancel);
        String strSQLSid = "update_partner_payment_refund";
        updateCurrentSID(strSQLSid);
        ht.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_payment.jsp");
        ht.setBuffer("SID", getCurrentSID());
        ht.setBuffer("PaymentId", strPaymentId);
        ht.setBuffer("UserId", strUserId);
        ht.setBuffer("MenuId", strMenuId);
        ht.setBuffer("ReservationId", strReservationId);
        ht.setBuffer("UserGrade", strUserGrade);
        ht.setBuffer("CancelPrice", strCancelPrice);
        ht.start();
    }

    Handler m_handlerPaymentCancelState = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bd = msg.getData();

            Result resRet = ServerDataManager.validateData(bd);
            if (resRet != Result.SUCCESS) {
                updateErrLvd(resRet);
                return;
            }

            List<String> arr = (List<String>) bd.getStringArrayList("DATA");

            // Same shape as the payment cancel handler: empty DATA posts an empty string, and
            // otherwise the first element is posted.
            if (arr.size() == 0) {
                _lvdPaymentCancelState.postValue("");
            } else {
                _lvdPaymentCancelState.postValue(arr.get(0));
            }

        }
    };

    /**
     * Sends the cancel category and reason along with the ids, and the reply reaches
     * lvdPaymentCancelState.
     */
    public void updatePaymentCancelState(String strReservationId, String strMenuId, String strUserId, String strCategory, String strReason) {
        NoSubordinateHttpEncryptCommThread ht = new NoSubordinateHttpEncryptCommThread(m_handlerPaymentCancelState);
        String strSQLSid = "update_partner_payment_cancel";
        updateCurrentSID(strSQLSid);
        ht.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_payment.jsp");
        ht.setBuffer("SID", getCurrentSID());
        ht.setBuffer("ReservationId", strReservationId);
        ht.setBuffer("MenuId", strMenuId);
        ht.setBuffer("UserId", strUserId);
        ht.setBuffer("CancelCategory", strCategory);
        ht.setBuffer("CancelReson", strReason);
        ht.start();
    }

    Handler m_handlerPartnerResidences = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bd = msg.getData();

            Result resRet = ServerDataManager.validateData(bd);
            if (resRet != Result.SUCCESS) {
                updateErrLvd(resRet);
                return;
            }

            // Only the first element of DATA is used, and any further elements are dropped.
            List<String> arr = (List<String>) bd.getStringArrayList("DATA");

            if (arr.size() == 0) {
                _lvdCarWashResidences.postValue("");
            } else {
                _lvdCarWashResidences.postValue(arr.get(0));
            }

        }
    };

    /**
     * Same request pattern as the other calls but posts to apt_carwash.jsp, and the reply reaches
     * getResidences.
     */
    public void getCarWashPartnerResidences(String UserId, String strAptCode) {
        NoSubordinateHttpEncryptCommThread ht = new NoSubordinateHttpEncryptCommThread(m_handlerPartnerResidences);
        String strSQLSid = "partner_residences_get";
        updateCurrentSID(strSQLSid);
        ht.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_carwash.jsp");
        ht.setBuffer("SID", getCurrentSID());
        ht.setBuffer("UserId", UserId);
        ht.setBuffer("AptCode", strAptCode);
        ht.start();
    }

    Handler m_handlerOpenRequest = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bd = msg.getData();

            Result resRet = ServerDataManager.validateData(bd);
            if (resRet != Result.SUCCESS) {
                updateErrLvd(resRet);
                return;
            }

            List<String> arr = (List<String>) bd.getStringArrayList("DATA");

            // An empty DATA list still counts as a reply and posts an empty string rather than
            // reporting an error.
            if (arr.size() == 0) {
                _lvdCarWashOpenRequest.postValue("");
            } else {
                _lvdCarWashOpenRequest.postValue(arr.get(0));
            }

        }
    };

    /**
     * userInfo is dereferenced for four fields before the thread starts, so a null argument throws
     * on the calling thread.
     */
    public void requestOpen(VillizineUserInfo userInfo, String strCarWashFrequency, String strPreferredProductType) {
        NoSubordinateHttpEncryptCommThread ht = new NoSubordinateHttpEncryptCommThread(m_handlerOpenRequest);
        String strSQLSid = "open_request";
        updateCurrentSID(strSQLSid);
        ht.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_carwash.jsp");
        ht.setBuffer("SID", getCurrentSID());
        ht.setBuffer("UserId", userInfo.strUserId);
        ht.setBuffer("AptCode", userInfo.strAptCode);
        ht.setBuffer("AptName", userInfo.strAptName);
        // ZipCode is always sent as an empty string, whatever userInfo holds.
        ht.setBuffer("ZipCode", "");
        ht.setBuffer("Phone", userInfo.strUserPhoneNumber);
        ht.setBuffer("CarWashFrequency", strCarWashFrequency);
        ht.setBuffer("PreferredProductType", strPreferredProductType);
        ht.start();
    }

    Handler m_handlerUUID = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bd = msg.getData();

            Result resRet = ServerDataManager.validateData(bd);
            if (resRet != Result.SUCCESS) {
                updateErrLvd(resRet);
                return;
            }

            List<String> arr = (List<String>) bd.getStringArrayList("DATA");

            if (arr.size() == 0) {
                _lvdCarWashgetUUID.postValue("");
            } else {
                _lvdCarWashgetUUID.postValue(arr.get(0));
            }

        }
    };

    /**
     * The reply is posted through m_handlerUUID to getUUID, and an empty DATA list yields an empty
     * string.
     */
    public void getUserUUID(String UserId, String strAptCode) {
        NoSubordinateHttpEncryptCommThread ht = new NoSubordinateHttpEncryptCommThread(m_handlerUUID);
        String strSQLSid = "select_uuid";
        updateCurrentSID(strSQLSid);
        ht.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_carwash.jsp");
        ht.setBuffer("SID", getCurrentSID());
        ht.setBuffer("UserId", UserId);
        ht.setBuffer("AptCode", strAptCode);
        ht.start();
    }

    /**
     * Stricter than the single-value handlers above: ERROR_NULL gets a fixed message, and the
     * reply's first element must be a status flag.
     */
    Handler m_handlerReservationId = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bd = msg.getData();

            Result resRet = ServerDataManager.validateData(bd);
            if (resRet == Result.ERROR_NULL) {
                updateErrMsgLvd(resRet, "데이터가 null입니다.");
                return;
            }

            if (resRet != Result.SUCCESS) {
                // On a non-success result other than ERROR_NULL, the server's DATA list is passed
                // on as the message text. A missing DATA list is passed on as "null".
                updateErrMsgLvd(resRet, String.valueOf(bd.getStringArrayList("DATA")));
                return;
            }

            List<String> arr = (List<String>) bd.getStringArrayList("DATA");

            if (arr.size() == 0) {
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            }

            // contentEquals compares characters, so any first element other than exactly "1" (for
            // example "0" or " 1") is reported as ERROR_MSG.
            if (arr.get(0).contentEquals("1") == false) {
                updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                return;
            }

            // The second element carries the reservation id: for ["1", "R7"] observers of
            // getLvdReservationId get "R7".
            _lvdReservationId.postValue(arr.get(1));
        }
    };

    /**
     * Looks up the reservation by the external order id, and the reply reaches
     * m_handlerReservationId.
     */
    public void getReservationId(String strExternalOrderId) {
        NoSubordinateHttpEncryptCommThread ht = new NoSubordinateHttpEncryptCommThread(m_handlerReservationId);
        String strSQLSid = "select_reservation_id";
        updateCurrentSID(strSQLSid);
        ht.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_carwash.jsp");
        ht.setBuffer("SID", getCurrentSID());
        ht.setBuffer("ExternalOrderId", strExternalOrderId);
        ht.start();
    }

    Handler m_handlerForImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bd = msg.getData();

            Result resRet = ServerDataManager.validateData(bd);
            // Error handling matches the reservation id handler, so ERROR_NULL and other
            // non-success results both reach updateErrMsgLvd with a message.
            if (resRet == Result.ERROR_NULL) {
                updateErrMsgLvd(resRet, "데이터가 null입니다.");
                return;
            }
            if (resRet != Result.SUCCESS) {
                updateErrMsgLvd(resRet, String.valueOf(bd.getStringArrayList("DATA")));
                return;
            }

            List<String> arr = (List<String>) bd.getStringArrayList("DATA");

            if (arr.size() == 0) {
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            }

            if (arr.get(0).contentEquals("1") == false) {
                updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                return;
            }

            // Everything after the status flag is posted: ["1", "a.jpg", "b.jpg"] gives ["a.jpg",
            // "b.jpg"], and ["1"] alone gives an empty list. subList returns a view that is backed
            // by arr.
            _lvdUploadImage.postValue(arr.subList(1, arr.size()));
        }
    };

    /**
     * Uses the image uploader instead of the encrypted comm thread and sets no SID. It sends the
     * apartment code, the fixed MenuId "43" and the given files.
     */
    public void uploadImage(ArrayList<String> arrImageFile, String strAptCode) {
        NoSubordinateImageUploader ht = new NoSubordinateImageUploader(m_handlerForImage);
        ht.setURL(HttpCommThreadHelper.getWASROOT() + "imageupload.jsp");
        ht.setBuffer("AptCode", strAptCode);
        ht.setBuffer("MenuId", "43");
        ht.setImageFiles(arrImageFile);
        ht.start();
    }

    Handler m_handlerWriteReview = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bd = msg.getData();

            // Validation and the status flag check follow the same sequence as the image and
            // reservation id handlers.
            Result resRet = ServerDataManager.validateData(bd);

            if (resRet == Result.ERROR_NULL) {
                updateErrMsgLvd(resRet, "데이터가 null입니다.");
                return;
            }

            if (resRet != Result.SUCCESS) {
                updateErrMsgLvd(resRet, String.valueOf(bd.getStringArrayList("DATA")));
                return;
            }

            List<String> arr = (List<String>) bd.getStringArrayList("DATA");

            if (arr.size() == 0) {
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");

                return;
            }

            if (arr.get(0).contentEquals("1") == false) {
                updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                return;
            }

            // By this point the first element has already been checked to equal "1", so observers
            // of getLvdInsertReview always receive "1" from here.
            _lvdInsertReview.postValue(arr.get(0));
        }
    };

    /**
     * info is dereferenced for the rating, comment and image, so it must not be null. The rating
     * is turned into text with String.valueOf before it is buffered.
     */
    public void insertReviewCarWash(CommonPartnerReviewInfo info, String strExternalOrderId, String strTicketId, String strUserId, String strMenuId) {
        NoSubordinateHttpEncryptCommThread ht = new NoSubordinateHttpEncryptCommThread(m_handlerWriteReview);
        updateCurrentSID("insert_review");
        ht.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_carwash.jsp");
        ht.setBuffer("SID", getCurrentSID());
        ht.setBuffer("ExternalOrderId", strExternalOrderId);
        ht.setBuffer("TicketId", strTicketId);
        ht.setBuffer("UserId", strUserId);
        ht.setBuffer("Rating", String.valueOf(info.getRating()));
        ht.setBuffer("ReviewComment", info.getReviewConmment());
        ht.setBuffer("ReviewImage", info.getReviewImage());
        ht.setBuffer("MenuId", strMenuId);

        // Logs the review image value at debug level just before the request thread starts.
        Log.d("TAG_VM", "ReviewImage: " + info.getReviewImage());

        ht.start();
    }

}
