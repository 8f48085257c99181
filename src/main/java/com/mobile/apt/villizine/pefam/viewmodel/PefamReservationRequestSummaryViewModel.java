/*
 * Handles the final step of a pet-service reservation: it fetches the price for a number of hours,
 * records a pending reservation history, submits the confirmed reservation with its payment data,
 * deletes a history by order id and logs a hit count. Each public method builds a
 * NoSubordinateHttpEncryptCommThread, sets the base class's current SID, fills form fields and
 * starts the thread. The matching Handler checks the returned Bundle, then either posts to a
 * LiveData or reports through updateErrMsgLvd. The pet type stored by getPrice picks the dog or
 * cat page for the later calls, so getPrice should run before them.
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
import com.mobile.apt.villizine.pefam.model.ReservationInfoHistory;
import com.mobile.apt.villizine.pefam.model.ReservationPrice;
import com.mobile.apt.villizine.pefam.model.ReservationRequest;
import com.mobile.apt.villizine.pefam.util.PefamUtil;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

import org.json.JSONObject;

public class PefamReservationRequestSummaryViewModel extends CommonViewModel {
    /**
     * Picks the server page: 0 selects pefam_dog.jsp and any other value selects pefam_cat.jsp.
     * Only getPrice sets it, so until getPrice runs, enroll, request and delete all go to the dog
     * page.
     */
    private int nPetType = 0;
    private LiveData<ReservationPrice> lvdPrice;
    /**
     * Only the handlers write each private MutableLiveData, and only through postValue. That call
     * hands the value to the main thread, so if two posts happen before it runs, observers see
     * only the later one.
     */
    private MutableLiveData<ReservationPrice> _lvdPrice = new MutableLiveData<>();
    private LiveData<String> lvdEnrollReservationHistory;
    private MutableLiveData<String> _lvdEnrollReservationHistory = new MutableLiveData<>();
    private LiveData<String> lvdRequestReservation;
    private MutableLiveData<String> _lvdRequestReservation = new MutableLiveData<>();
    private LiveData<String> lvdDeleteReservationHistory;
    private MutableLiveData<String> _lvdDeleteReservationHistory = new MutableLiveData<>();

    public LiveData<ReservationPrice> getLvdPrice() { return lvdPrice; }
    public LiveData<String> getLvdEnrollReservationHistory() { return lvdEnrollReservationHistory; }
    public LiveData<String> getLvdRequestReservation() { return lvdRequestReservation; }
    public LiveData<String> getLvdDeleteReservationHistory() { return lvdDeleteReservationHistory; }

    /**
     * Each public LiveData is the same object as its mutable twin, typed read-only so observers
     * cannot set values.
     */
    public PefamReservationRequestSummaryViewModel(){
        this.lvdPrice = _lvdPrice;
        this.lvdEnrollReservationHistory = _lvdEnrollReservationHistory;
        this.lvdRequestReservation = _lvdRequestReservation;
        this.lvdDeleteReservationHistory = _lvdDeleteReservationHistory;
    }

    private void setPetType(int nPetType){
        this.nPetType = nPetType;
    }

    public void getPrice(int nTimeCount, int nPetType){
        setPetType(nPetType);

        // The handler is passed to the thread so that the reply comes back as a Message delivered
        // on that handler's Looper.
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerGetPrice);
        // The SID is stored in the base class here and read back on the next line, so these two
        // calls must keep this order.
        updateCurrentSID("select_price");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+(this.nPetType==0?"pefam_dog.jsp":"pefam_cat.jsp"));
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("timeCount", String.valueOf(nTimeCount));
        thread.start();
    }
    /**
     * Built with the no-argument constructor as the view model is created, so it is bound to that
     * thread's Looper and handleMessage runs there. ERROR_NULL gets a fixed message. Any other
     * non-success result reports the DATA list as text, which reads "null" when the Bundle holds
     * no DATA list.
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
                    // empty list means no rows; otherwise only the first price is posted.
                    List<?> modelList = ServerDataManager.parseDataToModels(bdl, (new ReservationPrice()).getMemberCount(), ReservationPrice.class);
                    if(modelList == null){
                        updateErrMsgLvd(Result.ERROR_PARSING, "PARSING ERR");
                    } else if(modelList.size() == 0){
                        updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                    } else {
                        _lvdPrice.postValue((ReservationPrice) modelList.get(0));
                    }
                }
            }
        }
    };

    public void enrollReservationHistory(ReservationRequest request){
        // The form fields are read from the history record converted from the request, not from
        // the request itself. PefamUtil.convertArrayToString flattens dateList and petIds into
        // single strings.
        ReservationInfoHistory history = ReservationInfoHistory.convertToRequestHistory(request);
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerEnrollingReservationHistory);
        updateCurrentSID("insert_reservationhistory");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+(this.nPetType == 0?"pefam_dog.jsp":"pefam_cat.jsp"));
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("reservationId", String.valueOf(history.getReservationInfoId()));
        thread.setBuffer("address", history.getAddress());
        thread.setBuffer("addressDetail", history.getAddressDetail());
        thread.setBuffer("dateList", PefamUtil.convertArrayToString(history.getDateList()));
        thread.setBuffer("startTime", history.getStartTime());
        thread.setBuffer("timeCount", String.valueOf(history.getTimeCount()));
        thread.setBuffer("costForCache", String.valueOf(history.getCostForCache()));
        thread.setBuffer("lastRsvState", String.valueOf(history.getLastRsvtState()));
        thread.setBuffer("lastPmtState", String.valueOf(history.getLastPmtState()));
        thread.setBuffer("requirement", history.getCreg());
        thread.setBuffer("uId", history.getUId());
        thread.setBuffer("userName", history.getUserName());
        thread.setBuffer("userPhoneNumber", history.getUserPhoneNumber());
        thread.setBuffer("petIds", PefamUtil.convertArrayToString(history.getPetIds()));
        thread.setBuffer("uId", history.getUId());
        thread.setBuffer("userName", history.getUserName());

        Log.d("TAG_VM", PefamUtil.convertArrayToString(history.getDateList()));

        thread.start();
    }
    Handler m_handlerEnrollingReservationHistory = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bdl = msg.getData();
            Result result = ServerDataManager.validateData(bdl);

            if(result == Result.ERROR_NULL){
                updateErrMsgLvd(result, "데이터가 null입니다.");
            } else{
                if(result != Result. SUCCESS){
                    updateErrMsgLvd(result, String.valueOf(bdl.getStringArrayList("DATA")));
                } else{
                    // A success reply must hold exactly two entries, a status and a value. A
                    // status of "1" posts the second entry, so ["1", "abc"] posts "abc". Any other
                    // status, or a reply of one entry or of three or more, gives ERROR_MSG.
                    List<String> modelList = bdl.getStringArrayList("DATA");
                    if (modelList.size() == 0){
                        updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                    } else if(modelList.size() <= 2 && modelList.size() > 1){
                        Log.d("TAG_VM", modelList.toString());

                        if(modelList.get(0).contentEquals("1")){
                            _lvdEnrollReservationHistory.postValue(modelList.get(1));
                        } else{
                            updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                        }
                    } else{
                        updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                    }
                }
            }
        }
    };

    /**
     * strData must be JSON text whose "data" object carries receipt_id, status and price.
     * strOrderId is sent with the reservation as orderId.
     */
    public void requestReservation(ReservationRequest request, String strData, String strOrderId){
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerRequestReservation);
        updateCurrentSID("insert_reservation");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+(this.nPetType == 0?"pefam_dog.jsp":"pefam_cat.jsp"));
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("dateList", PefamUtil.convertArrayToString(request.getDateList()));
        thread.setBuffer("startTime", request.getStartTime());
        thread.setBuffer("timeCount", String.valueOf(request.getTimeCount()));
        thread.setBuffer("address", request.getAddress());
        thread.setBuffer("addressDetail", request.getAddressDetail());
        thread.setBuffer("requirement", request.getRequirement());
        thread.setBuffer("isPetCam", String.valueOf(request.isPetCam()));
        thread.setBuffer("isSafetyDoor", String.valueOf(request.isSafetyDoor()));
        thread.setBuffer("isParkingArea", String.valueOf(request.isParkingArea()));
        thread.setBuffer("costForCache", String.valueOf(request.getCostForCache()));
        thread.setBuffer("uId", request.getUId());
        thread.setBuffer("userName", request.getUserName());
        thread.setBuffer("userPhoneNumber", request.getUserPhoneNumber());
        thread.setBuffer("petIds", PefamUtil.convertArrayToString(request.getPetIdList()));

        Log.d("TAG_VM", strOrderId);
        Log.d("TAG_VM", request.toString());

        String receiptId, status;
        try {
            Log.d("TAG_VM", strData);
            // Any exception here, such as malformed text or a missing data, receipt_id, status or
            // price key, is caught below. The method then returns without sending anything and
            // without reporting an error to observers.
            JSONObject jObject = new JSONObject(strData);
            JSONObject jData = jObject.getJSONObject("data");
            receiptId = jData.getString("receipt_id");
            status = jData.getString("status");
            String price = jData.getString("price");

            // The returned price must equal the request's cost as text. A cost whose
            // String.valueOf is "15000" matches "15000" but not "15000.0". On a mismatch the
            // method returns before thread.start, so no request is sent and no LiveData changes.
            if(price.contentEquals(String.valueOf(request.getCostForCache()))){
                thread.setBuffer("receiptId", receiptId);
                thread.setBuffer("status", status);
                thread.setBuffer("price", String.valueOf(request.getCostForCache()));
                thread.setBuffer("orderId", strOrderId);
            } else{
                Log.d("TAG_VM", "not equal price between cyvebex and client");
                return;
            }
        } catch (Exception e) {
            Log.d("TAG_VM", "parsing error: "+e.getMessage());
            return;
        }

        // Reached only when the JSON parsed and the price matched, so every reservation that is
        // sent carries receiptId, status, price and orderId.
        thread.start();
    }
    Handler m_handlerRequestReservation = new Handler(){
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
                    // A success reply must be exactly two entries, an integer code and an order
                    // id, and the first must parse with Integer.parseInt. Code 1 posts the order
                    // id. Code -1 is only logged, so observers get neither a value nor an error.
                    // Any other code reports ERROR_MSG.
                    List<String> modelList = bdl.getStringArrayList("DATA");
                    if (modelList == null){
                        updateErrMsgLvd(Result.ERROR_NULL, "ERR NULL");
                    } else{
                        if(modelList.size() != 2){
                            updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                        } else{
                            int nResponse = Integer.parseInt(modelList.get(0));
                            String strOrderId = modelList.get(1);

                            if(nResponse == -1){
                                Log.d("TAG_VM", "reservation success but r id not updated to out DB");
                            } else{
                                if(nResponse == 1){
                                    _lvdRequestReservation.postValue(strOrderId);
                                } else{
                                    updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Removes the history stored under strOrderId, on the page chosen by the last getPrice call.
     */
    public void deleteReservationHistory(String strOrderId){
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerDeleteReservationHistory);
        updateCurrentSID("delete_reservationhistory");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+(this.nPetType == 0?"pefam_dog.jsp":"pefam_cat.jsp"));
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("orderId", strOrderId);
        thread.start();
    }
    Handler m_handlerDeleteReservationHistory = new Handler(){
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

                    List<String> modelList = bdl.getStringArrayList("DATA");
                    if (modelList.size() == 0){
                        updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                    } else{
                        // Success means a first entry of "1", and that same "1" is what observers
                        // receive, not the order id. Any entries after the first are ignored.
                        if(modelList.get(0).contentEquals("1")){
                            _lvdDeleteReservationHistory.postValue(modelList.get(0));
                        } else{
                            updateErrMsgLvd(Result.ERROR_MSG, "HISTORY DELETE FAILED");
                        }
                    }
                }
            }
        }
    };

    /**
     * Always posts to the dog page whatever nPetType holds; the pet type travels as the petType
     * field instead.
     */
    public void insertHitCount(String strUserId, String strAptCode, int nHitDepth, int nPetType){
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerInsertHitCount);
        updateCurrentSID("insert_hitcount");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+"pefam_dog.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("userId", strUserId);
        thread.setBuffer("aptCode", strAptCode);
        thread.setBuffer("hitDepth", String.valueOf(nHitDepth));
        thread.setBuffer("petType", String.valueOf(nPetType));
        thread.start();
    }
    Handler m_handlerInsertHitCount = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bdl = msg.getData();
            Result result = ServerDataManager.validateData(bdl);

            // Results here never reach a LiveData. Failure codes still go to updateErrMsgLvd, but
            // a success reply is only logged: SUCCESS when the first entry is "1", FAILURE
            // otherwise.
            if(result == Result.ERROR_NULL){
                updateErrMsgLvd(result, "데이터가 null입니다.");
            } else{
                if(result != Result.SUCCESS){
                    updateErrMsgLvd(result, String.valueOf(bdl.getStringArrayList("DATA")));
                } else{

                    List<String> modelList = bdl.getStringArrayList("DATA");
                    if (modelList.size() == 0) {
                        Log.d("TAG_VM", "result != Result.SUCCESS");
                    } else{
                        if(!modelList.get(0).contentEquals("1")){
                            Log.d("TAG_VM", "FAILURE-Insert hit count:"+modelList.get(0));
                        } else{
                            Log.d("TAG_VM", "SUCCESS-Insert hit count:"+modelList.get(0));
                        }
                    }
                }
            }
        }
    };
}
