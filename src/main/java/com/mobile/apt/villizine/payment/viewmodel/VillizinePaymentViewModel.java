/*
 * Sends five payment requests to the server and republishes each reply through a LiveData field
 * the UI can observe. Each public request method builds a NoSubordinateHttpEncryptCommThread bound
 * to its own Handler, sets an SID through updateCurrentSID, adds its parameters and starts the
 * thread; all five post to the same apt_payment.jsp page. The matching Handler takes the reply
 * Bundle and checks it with ServerDataManager.validateData. It then either reports a failure
 * through the inherited updateErrLvd or updateErrMsgLvd, or posts the result to its
 * MutableLiveData. The Handlers use the no-argument constructor, so they are bound to the Looper
 * of the thread that constructs the view model.
 */
package com.mobile.apt.villizine.payment.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.payment.model.VillizinePaymentCommentInfo;
import com.mobile.apt.villizine.payment.model.VillizinePaymentListInfo;
import com.mobile.apt.villizine.payment.model.VillizinePaymentVerification;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class VillizinePaymentViewModel extends CommonViewModel {

    //결제 내역 정보 리스트
    private LiveData<List<VillizinePaymentListInfo>> lvdPreviewList;
    /**
     * The handler posts through this mutable reference, and getLiveDataPaymentList returns
     * lvdPreviewList, the LiveData-typed alias of the same object, so both always hold the same
     * value.
     */
    private MutableLiveData<List<VillizinePaymentListInfo>> _lvdPreviewList;

    /**
     * Filled only by m_handlerPaymentComment, and only with a non-empty comment list;
     * getLiveDatePaymentComment returns this field directly, typed as LiveData.
     */
    private MutableLiveData<List<VillizinePaymentCommentInfo>> _lvdPaymentCommnet;

    private MutableLiveData<List<VillizinePaymentVerification>> _lvdPaymentVerification;

    /**
     * Holds the first DATA string of a successful delete reply, or the empty string when DATA is
     * empty.
     */
    private MutableLiveData<String> _lvdDeletePayment;

    //무료 결제 정보
    private MutableLiveData<String> _lvdPaymentVerificationZeroPrice;
    /**
     * The constructor assigns it the same instance as _lvdPaymentVerificationZeroPrice; the getter
     * below returns the mutable field itself, typed as LiveData.
     */
    private LiveData<String> lvdPaymentVerificationZeroPrice;

    public VillizinePaymentViewModel() {
        lvdPreviewList = _lvdPreviewList = new MutableLiveData<List<VillizinePaymentListInfo>>();

        _lvdPaymentCommnet = new MutableLiveData<List<VillizinePaymentCommentInfo>>();

        _lvdPaymentVerification = new MutableLiveData<List<VillizinePaymentVerification>>();

        _lvdDeletePayment = new MutableLiveData<String>();

        //무료 결제 정보
        lvdPaymentVerificationZeroPrice = _lvdPaymentVerificationZeroPrice = new MutableLiveData<String>();
    }

    public LiveData<List<VillizinePaymentListInfo>> getLiveDataPaymentList() {
        return lvdPreviewList;
    }

    public LiveData<List<VillizinePaymentCommentInfo>> getLiveDatePaymentComment() {
        return _lvdPaymentCommnet;
    }

    public LiveData<List<VillizinePaymentVerification>> getLiveDatePaymentVerification() {
        return _lvdPaymentVerification;
    }

    public LiveData<String> getLiveDataDeletePayment(){
        return _lvdDeletePayment;
    }

    public LiveData<String> getLvdPaymentVerificationZeroPrice() {
        return _lvdPaymentVerificationZeroPrice;
    }

    /**
     * 결제내역 정보 조회
     * @param strPaymentId
     */
    public void getPaymentItem(String strPaymentId){
        // Each call creates a new thread, but every one shares m_handlerPaymentItem, so
        // overlapping calls deliver their replies to the same handler and the same LiveData.
        NoSubordinateHttpEncryptCommThread thread =
                new NoSubordinateHttpEncryptCommThread(m_handlerPaymentItem);
        // Every request in this class posts to apt_payment.jsp, so the SID string and the
        // parameter set are the only things that differ between them; the SID is set here, before
        // getCurrentSID is written to the buffer.
        updateCurrentSID("select_payment_item");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_payment.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("PaymentId", strPaymentId);
        thread.start();
    }

    /**
     * Any validation result other than SUCCESS is passed unchanged to updateErrLvd, and nothing is
     * posted to the payment list in that case.
     */
    Handler m_handlerPaymentItem = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle buff = msg.getData();
            Result result = ServerDataManager.validateData(buff);

            if(result != Result.SUCCESS){
                updateErrLvd(result);
            }
            else{
                // bundle MSG에서 데이터를 model.java 구조에 맞게 파싱한다.
                List<VillizinePaymentListInfo> list = ServerDataManager.parseDataToModels(buff,
                        new VillizinePaymentListInfo().getMemberCount(), VillizinePaymentListInfo.class);
                // There are three outcomes: a null list becomes ERROR_PARSING, an empty list
                // becomes NO_DATA, and only a non-empty list reaches observers, so this path never
                // posts an empty list.
                if(list == null)
                    updateErrLvd(Result.ERROR_PARSING);
                else if(list.size() == 0)
                    updateErrLvd(Result.NO_DATA);
                else
                    _lvdPreviewList.postValue(list);
            }
        }
    } ;

    /**
     * 결제내역 삭제
     * @param strPaymentId
     */
    public void deletePaymentId(String strPaymentId){
        NoSubordinateHttpEncryptCommThread thread =
                new NoSubordinateHttpEncryptCommThread(m_handlerDeletePayment);
        updateCurrentSID("delete_payment");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_payment.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("PaymentId",strPaymentId);
        thread.start();
    }

    /**
     * Unlike the list handlers, this one does not parse a successful reply into models; it reads
     * the raw DATA string list instead.
     */
    Handler m_handlerDeletePayment = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle buff = msg.getData();
            Result result = ServerDataManager.validateData(buff);

            if(result != Result.SUCCESS){
                updateErrLvd(result);
            }
            else{
                List<String> listStr = buff.getStringArrayList("DATA");
                // An empty DATA list still posts a value, the empty string, so observers are
                // notified either way; otherwise only the first element is posted and any further
                // ones are ignored.
                if(listStr.size() == 0)
                    _lvdDeletePayment.postValue("");
                else
                    _lvdDeletePayment.postValue(listStr.get(0));
            }
        }
    } ;

    /**
     * 결제내역 댓글 조회
     */
    public void getPaymentComment(){
        // Sends only the SID, with no payment or user parameter.
        NoSubordinateHttpEncryptCommThread thread =
                new NoSubordinateHttpEncryptCommThread(m_handlerPaymentComment);
        updateCurrentSID("noti_payment_msg");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_payment.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.start();
    }

    /**
     * Follows the same validate-then-parse steps as m_handlerPaymentItem, but passes the
     * getMemberCount result and class of VillizinePaymentCommentInfo to the parser.
     */
    Handler m_handlerPaymentComment = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle buff = msg.getData();
            Result result = ServerDataManager.validateData(buff);

            if(result != Result.SUCCESS){
                updateErrLvd(result);
            }
            else{
                // bundle MSG에서 데이터를 model.java 구조에 맞게 파싱한다.
                List<VillizinePaymentCommentInfo> list = ServerDataManager.parseDataToModels(buff,
                        new VillizinePaymentCommentInfo().getMemberCount(), VillizinePaymentCommentInfo.class);
                if(list == null)
                    updateErrLvd(Result.ERROR_PARSING);
                else if(list.size() == 0)
                    updateErrLvd(Result.NO_DATA);
                else
                    _lvdPaymentCommnet.postValue(list);
            }
        }
    } ;

    /**
     * 결제내역 검수 조회
     * @param strOrderId
     * @param strPaymentId
     * @param strReceiptId
     * @param strPayStatus
     * @param strPrice
     * @param strReceiptUrl
     * @param strPaymentDate
     * @param strCouponId
     * @param strCouponPrice
     */
    public void getPaymentVerification(String strOrderId, String strPaymentId, String strReceiptId,
                                       String strPayStatus, String strPrice, String strReceiptUrl, String strPaymentDate,
                                       String strCouponId, String strCouponPrice){
        NoSubordinateHttpEncryptCommThread thread =
                new NoSubordinateHttpEncryptCommThread(m_handlerPaymentVerification);
        updateCurrentSID("select_payment_verification");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_payment.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("OrderId", strOrderId);
        // The key spellings differ between requests (PaymentID and PayReceiptID here, PaymentId
        // elsewhere), and each exact spelling is part of the request.
        thread.setBuffer("PayReceiptID", strReceiptId);
        thread.setBuffer("PayStatus", strPayStatus);
        thread.setBuffer("PayPrice", strPrice);
        thread.setBuffer("PaymentID", strPaymentId);
        thread.setBuffer("ReceiptUrl", strReceiptUrl);
        thread.setBuffer("PurchasedDate", strPaymentDate);
        thread.setBuffer("CouponId", strCouponId);
        thread.setBuffer("CouponPrice", strCouponPrice);
        thread.start();
    }

    /**
     * Posts only non-empty VillizinePaymentVerification lists; a null parse gives ERROR_PARSING
     * and an empty one gives NO_DATA.
     */
    Handler m_handlerPaymentVerification = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle buff = msg.getData();

            Result result = ServerDataManager.validateData(buff);

            if(result != Result.SUCCESS){
                updateErrLvd(result);
            }
            else{
                // bundle MSG에서 데이터를 model.java 구조에 맞게 파싱한다.
                List<VillizinePaymentVerification> list = ServerDataManager.parseDataToModels(buff,
                        new VillizinePaymentVerification().getMemberCount(), VillizinePaymentVerification.class);
                if(list == null)
                    updateErrLvd(Result.ERROR_PARSING);
                else if(list.size() == 0)
                    updateErrLvd(Result.NO_DATA);
                else
                    _lvdPaymentVerification.postValue(list);
            }
        }
    } ;

    /**
     * 무료 결제 검수
     * @param strOrderId
     * @param strPaymentId
     * @param strCouponId
     * @param strCouponPrice
     * @param strPoint
     */
    public void getPaymentVerificationZeroPrice(String strOrderId, String strPaymentId, String strCouponId,
                                                String strCouponPrice, String strPoint){

        // Sends coupon and point values instead of receipt details, and its reply is handled as a
        // status string rather than as model records.
        NoSubordinateHttpEncryptCommThread thread =
                new NoSubordinateHttpEncryptCommThread(m_handlerPaymentVerificationZeroPrice);
        updateCurrentSID("select_payment_verification_zero_price");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_payment.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("OrderId", strOrderId);
        thread.setBuffer("PaymentId", strPaymentId);
        thread.setBuffer("CouponId", strCouponId);
        thread.setBuffer("CouponPrice", strCouponPrice);
        thread.setBuffer("Point", strPoint);
        thread.start();
    }

    /**
     * Unlike the other handlers, this one reports every failure through updateErrMsgLvd with a
     * message, and it counts success only when the first DATA element is "1".
     */
    Handler m_handlerPaymentVerificationZeroPrice = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle buff = msg.getData();
            Result result = ServerDataManager.validateData(buff);

            // ERROR_NULL is checked first and gets a fixed message text; it does not quote the
            // DATA list.
            if(result == Result.ERROR_NULL){
                updateErrMsgLvd(result, "데이터가 null입니다.");
            }
            else if(result != Result.SUCCESS){
                // Other failures quote the DATA list as text: String.valueOf turns a list such as
                // [a, b] into "[a, b]" and turns a missing list into "null".
                updateErrMsgLvd(result, String.valueOf(buff.getStringArrayList("DATA")));
            }
            else{
                List<String> listStr = buff.getStringArrayList("DATA");
                // An empty DATA list is reported as NO_DATA and nothing is posted.
                if(listStr.size() == 0)
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                else{
                    // Only an exact "1" counts as success, so DATA ["1"] posts "1". With ["0"] or
                    // ["-1"], updateErrMsgLvd gets ERROR_MSG with the fixed failure text, and
                    // because contentEquals compares the whole string, "10" fails too.
                    if(listStr.get(0).contentEquals("1"))
                        _lvdPaymentVerificationZeroPrice.postValue(listStr.get(0));
                    else
                        updateErrMsgLvd(Result.ERROR_MSG, "-1 : 결제에 실패했습니다.");
                }

            }
        }
    } ;
}
