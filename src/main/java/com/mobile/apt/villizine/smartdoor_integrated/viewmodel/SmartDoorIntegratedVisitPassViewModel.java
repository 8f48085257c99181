/*
 * Backs the smart-door visit pass screen. It sends six kinds of server requests: list passes,
 * issue a pass, delete a pass, check smart-door expiry, look up push targets, and send an SMS.
 * Each request runs on a new NoSubordinateHttpEncryptCommThread built around its own Handler, and
 * that Handler turns the reply Bundle into either an error (via updateErrMsgLvd) or a value posted
 * to the matching LiveData. Every request first updates the base class's current SID and then
 * reads it back into the "SID" field. The class also keeps screen-only state: the chosen days of
 * the week and two start/end date pairs.
 */
package com.mobile.apt.villizine.smartdoor_integrated.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.smartdoor_integrated.model.VisitPassInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SmartDoorIntegratedVisitPassViewModel extends CommonViewModel {
    // region 공통
    private MutableLiveData<List<VisitPassInfo>> _lvdVisitPassList = new MutableLiveData<>();
    /**
     * Each private MutableLiveData is paired with a LiveData alias that points to the same object,
     * and only the alias is returned by the getter, so observers can watch the value but only this
     * class can post to it.
     */
    private LiveData<List<VisitPassInfo>> lvdVisitPassList = _lvdVisitPassList;

    private MutableLiveData<String> _lvdIssue = new MutableLiveData<>();
    private LiveData<String> lvdIssue = _lvdIssue;

    private MutableLiveData<String> _lvdDelete = new MutableLiveData<>();
    private LiveData<String> lvdDelete = _lvdDelete;

    private MutableLiveData<String> _lvdCheckExpireSmartDoor = new MutableLiveData<>();
    private LiveData<String> lvdCheckExpireSmartDoor = _lvdCheckExpireSmartDoor;

    private MutableLiveData<String> _lvdSendPush = new MutableLiveData<>();
    private LiveData<String> lvdSendPush = _lvdSendPush;

    private MutableLiveData<String> _lvdSendSMS = new MutableLiveData<>();
    private LiveData<String> lvdSendSMS = _lvdSendSMS;

    public LiveData<List<VisitPassInfo>> getLvdVisitPassList(){ return lvdVisitPassList; }
    public LiveData<String> getLvdIssue(){ return lvdIssue; }
    public LiveData<String> getLvdDelete(){ return lvdDelete; }
    public LiveData<String> getLvdCheckExpireSmartDoor(){ return lvdCheckExpireSmartDoor; }
    public LiveData<String> getLvdSendSMS(){ return lvdSendSMS; }
    public LiveData<String> getLvdSendPush(){ return lvdSendPush; }
    // endregion

    // region 화면 전용
    private MutableLiveData<Set<String>> _lvdDowList = new MutableLiveData<>();
    /**
     * Holds the day strings the user has toggled on; it stays null until the first updateDowList
     * or resetDowList posts a set.
     */
    private LiveData<Set<String>> lvdDowList = _lvdDowList;

    private MutableLiveData<List<String>> _lvdValidPeriod = new MutableLiveData<>();                  // 요소 0 : 시작날짜, 요소 1 : 종료날짜
    private LiveData<List<String>> lvdValidPeriod = _lvdValidPeriod;

    /**
     * Uses the same layout as the valid period: index 0 is the start date and index 1 the end
     * date, as built by updateVisitPeriod.
     */
    private MutableLiveData<List<String>> _lvdVisitPeriod = new MutableLiveData<>();
    private LiveData<List<String>> lvdVisitPeriod = _lvdVisitPeriod;

    public LiveData<Set<String>> getLvdDowList() { return lvdDowList; }
    public LiveData<List<String>> getLvdValidPeriod() { return lvdValidPeriod; }
    public LiveData<List<String>> getLvdVisitPeriod() { return lvdVisitPeriod; }
    // endregion

    // 방문권 전체 조회 관련 통신
    Handler m_handler = new Handler(){
        // The Handler is created with no Looper argument, so it is bound to the Looper of the
        // thread that constructs this ViewModel, and every handleMessage in this class runs on
        // that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            Log.d("TAG_FR", "handleMessage: "+data.toString());
            // ServerDataManager.validateData classifies the reply Bundle, and the three branches
            // below depend on its result: ERROR_NULL gets a fixed message, any other non-SUCCESS
            // result gets the DATA list as text, and SUCCESS is parsed.
            com.mobile.apt.villizine.util.Result enumResult = ServerDataManager.validateData(data);

            if ( enumResult == com.mobile.apt.villizine.util.Result.ERROR_NULL ) {
                updateErrMsgLvd(enumResult, "데이터가 null입니다.");
            } else if ( enumResult != com.mobile.apt.villizine.util.Result.SUCCESS) {
                // On any failure other than ERROR_NULL the "DATA" list is expected to hold the
                // server's message; a missing list is passed on as "null".
                updateErrMsgLvd(enumResult, String.valueOf(data.getStringArrayList("DATA")) );
            } else {
                // The field count of a blank VisitPassInfo is passed together with its class, so
                // the parser receives the expected shape of one model alongside the raw Bundle.
                List<VisitPassInfo> list = ServerDataManager.parseDataToModels(data, (new VisitPassInfo()).getMemberCount(), VisitPassInfo.class);
                Log.d("TAG___", list.toString());
                // postValue may be called from any thread and hands the value to observers later
                // on the main thread; if several values are posted before that dispatch, observers
                // see only the last one.
                _lvdVisitPassList.postValue(list);
            }
        }
    };

    // 방문권 생성 관련 통신
    Handler m_handlerIssue = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            com.mobile.apt.villizine.util.Result enumResult = ServerDataManager.validateData(data);

            if ( enumResult == com.mobile.apt.villizine.util.Result.ERROR_NULL ) {
                updateErrMsgLvd(enumResult, "데이터가 null입니다.");
            } else if ( enumResult != com.mobile.apt.villizine.util.Result.SUCCESS) {
                updateErrMsgLvd(enumResult, String.valueOf(data.getStringArrayList("DATA")) );
            } else {
                // A SUCCESS reply can still carry an empty DATA list; that case is reported as
                // NO_DATA instead of being posted, which keeps the list.get(0) call below from
                // going out of bounds.
                List<String> list = data.getStringArrayList("DATA");
                if ( list.size() == 0 ) {
                    // NO_DATA is a static enum constant reached through the variable, so this is
                    // the same as Result.NO_DATA, whatever enumResult holds.
                    updateErrMsgLvd(enumResult.NO_DATA, "NO DATA");
                } else {
                    // Only the first DATA string is published; any further elements in the reply
                    // are dropped.
                    _lvdIssue.postValue(list.get(0));
                }
            }
        }
    };

    // 방문권 삭제 관련 통신
    Handler m_handlerDelete = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            Result enumResult = ServerDataManager.validateData(data);

            if ( enumResult == Result.ERROR_NULL ) {
                updateErrMsgLvd(enumResult, "데이터가 null입니다.");
            } else if ( enumResult != Result.SUCCESS) {
                updateErrMsgLvd(enumResult, String.valueOf(data.getStringArrayList("DATA")) );
            } else {
                List<String> list = data.getStringArrayList("DATA");
                if ( list.size() == 0 ) {
                    updateErrMsgLvd(enumResult.NO_DATA, "NO DATA");
                } else {
                    // Same flow as the issue reply: an empty success becomes NO_DATA, otherwise
                    // the first DATA string reaches delete observers.
                    _lvdDelete.postValue(list.get(0));
                }
            }
        }
    };

    // 스마트 도어 만료 여부를 확인하는 관련 통신
    Handler m_handlerCheckExpireSmartDoor = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            Result enumResult = ServerDataManager.validateData(data);

            if ( enumResult == Result.ERROR_NULL ) {
                updateErrMsgLvd(enumResult, "데이터가 null입니다.");
            } else if ( enumResult != Result.SUCCESS) {
                updateErrMsgLvd(enumResult, String.valueOf(data.getStringArrayList("DATA")) );
            } else {
                List<String> list = data.getStringArrayList("DATA");
                if ( list.size() == 0 ) {
                    updateErrMsgLvd(enumResult.NO_DATA, "NO DATA");
                } else {
                    // The first DATA string is the server's answer to the expiry check, and
                    // observers of getLvdCheckExpireSmartDoor receive it unchanged as a String.
                    _lvdCheckExpireSmartDoor.postValue(list.get(0));
                }
            }
        }
    };

    // push 전송 대상을 조회하는 관련 통신
    Handler m_handlerSendPush = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            Result enumResult = ServerDataManager.validateData(data);

            if ( enumResult == Result.ERROR_NULL ) {
                updateErrMsgLvd(enumResult, "데이터가 null입니다.");
            } else if ( enumResult != Result.SUCCESS) {
                updateErrMsgLvd(enumResult, String.valueOf(data.getStringArrayList("DATA")) );
            } else {
                List<String> list = data.getStringArrayList("DATA");
                if ( list.size() == 0 ) {
                    updateErrMsgLvd(enumResult.NO_DATA, "NO DATA");
                } else {
                    // Publishes only the first string of the push-target lookup reply; any further
                    // entries in the reply are not kept.
                    _lvdSendPush.postValue(list.get(0));
                }
            }
        }
    };

    // sms 전송 관련 통신
    Handler m_handlerSendSMS = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            Result enumResult = ServerDataManager.validateData(data);

            if ( enumResult == Result.ERROR_NULL ) {
                updateErrMsgLvd(enumResult, "데이터가 null입니다.");
            } else if ( enumResult != Result.SUCCESS) {
                updateErrMsgLvd(enumResult, String.valueOf(data.getStringArrayList("DATA")) );
            } else {
                List<String> list = data.getStringArrayList("DATA");
                if ( list.size() == 0 ) {
                    updateErrMsgLvd(enumResult.NO_DATA, "NO DATA");
                } else {
                    // The first DATA string from sms_send.jsp is posted as the SMS result.
                    _lvdSendSMS.postValue(list.get(0));
                }
            }
        }
    };


    // 방문권 전체 조회 요청 함수
    public void getVisitPassList( String strUserId, String strAptCode ) {
        // Passing m_handler here ties this request to the handler that parses the VisitPassInfo
        // list; using the wrong handler would route the reply to another LiveData.
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handler);

        // 통신 SID 등록 함수
        updateCurrentSID("select_call_visitpass_list");

        // Every request except sendSMS posts to this same JSP, and the SID value is what tells the
        // requests apart.
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_villgate_plus.jsp");

        // updateCurrentSID must run before this read, because getCurrentSID returns shared
        // base-class state that the last request to update it has set.
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("UserId", strUserId);
        thread.setBuffer("AptCode", strAptCode);

        // start returns at once; the caller gets its result through the LiveData that the handler
        // posts to, not through a return value.
        thread.start();
    }

    // 방문권 생성 요청 함수
    public void issueVisitPass(String strUserId, String strAptCode, String strVisitStartDate,
                               String strVisitEndDate, String strDowList, String strVisitorPhoneNumber,
                               String strVisitExplanation, String strDong, String strHo) {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerIssue);

        // 통신 SID 등록 함수
        updateCurrentSID("insert_visitpass");

        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_villgate_plus.jsp");

        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("UserId", strUserId);
        thread.setBuffer("AptCode", strAptCode);
        thread.setBuffer("VisitStartDate", strVisitStartDate);
        thread.setBuffer("VisitEndDate", strVisitEndDate);
        // The day-of-week selection is sent as one string, so a caller holding the Set from
        // getLvdDowList must first join it into a single value.
        thread.setBuffer("VisitDoWeek", strDowList);
        thread.setBuffer("VisitUserPhone", strVisitorPhoneNumber);
        thread.setBuffer("Comment", strVisitExplanation);
        thread.setBuffer("Dong", strDong);
        thread.setBuffer("Ho", strHo);

        thread.start();
    }

    // 방문권 삭제 요청 함수
    public void delete(String strVisitPassId, String strUserId, String strAptCode) {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerDelete);

        // 통신 SID 등록 함수
        updateCurrentSID("delete_visitpass");

        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_villgate_plus.jsp");

        thread.setBuffer("SID", getCurrentSID());
        // VisitId names the pass to remove, and UserId and AptCode go along with it in the same
        // request.
        thread.setBuffer("VisitId", strVisitPassId);
        thread.setBuffer("UserId", strUserId);
        thread.setBuffer("AptCode", strAptCode);

        thread.start();
    }

    // 스마트 도어 만료 여부를 확인하는 함수
    public void checkExpireSmartDoor(String strUserId, String strAptCode, String strVisitStartDate,
                                     String strVisitEndDate, String strVisitDoWeek, String strVisitPhoneNumber) {
        // Sends the same date, weekday and phone fields as issueVisitPass but without Comment,
        // Dong or Ho, so one screen's inputs can be checked before a pass is issued.
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerCheckExpireSmartDoor);

        // 통신 SID 등록 함수
        updateCurrentSID("select_check_expire_smartdoor");

        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_villgate_plus.jsp");

        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("UserId", strUserId);
        thread.setBuffer("AptCode", strAptCode);
        thread.setBuffer("VisitStartDate", strVisitStartDate);
        thread.setBuffer("VisitEndDate", strVisitEndDate);
        thread.setBuffer("VisitDoWeek", strVisitDoWeek);
        thread.setBuffer("VisitUserPhone", strVisitPhoneNumber);

        thread.start();
    }

    // push 전송 대상을 조회하는 함수
    public void sendPush(String strVisitPhoneNumber) {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerSendPush);

        // 통신 SID 등록 함수
        updateCurrentSID("select_send_user_smartdoor");

        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_villgate_plus.jsp");

        thread.setBuffer("SID", getCurrentSID());
        // Only the visitor's phone number is sent; the reply is a single string posted to
        // getLvdSendPush.
        thread.setBuffer("VisitUserPhone", strVisitPhoneNumber);

        thread.start();
    }

    // SMS 전송 함수
    public void sendSMS(String strVisitPhoneNumber, String strMessage) {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerSendSMS);

        // 통신 SID 등록 함수
        updateCurrentSID("send_smartdoor");

        // SMS goes to a different endpoint, and the field keys below are lower-case, unlike the
        // other requests.
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "sms_send.jsp");

        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("receiver", strVisitPhoneNumber);
        thread.setBuffer("message", strMessage);

        thread.start();
    }


    // 방문권 예약 시 적용할 요일을 업데이트 해주는 함수
    public void updateDowList(String strDow) {
        // The current set is changed in place and posted again. For example, from {"MON"},
        // toggling "MON" gives {} and then toggling "TUE" gives {"TUE"}; the first call creates
        // the set if it is still null.
        Set<String> set = _lvdDowList.getValue();
        if ( set == null ) {
            set = new HashSet<>();
        }

        if ( set.contains(strDow) ) {
            set.remove(strDow);
        } else {
            set.add(strDow);
        }
        _lvdDowList.postValue(set);
    }

    // 적용할 요일 선택 전 초기화해주는 함수
    public void resetDowList() {
        // Posts a new empty set rather than clearing the old one, so observers receive a different
        // object and the next toggle starts from nothing.
        _lvdDowList.postValue(new HashSet<String>());
    }

    // 방문기간을 업데이트 해주는 함수
    public void updateVisitPeriod(String strStartDate, String strEndDate) {
        // A new two-element list is built on every call, with the start date at index 0 and the
        // end date at index 1, so observers never share a list that is later modified.
        List<String> list = new ArrayList<>();
        list.add(strStartDate);
        list.add(strEndDate);
        _lvdVisitPeriod.postValue(list);
    }

    // 유효기간을 업데이트 해주는 함수
    public void updateValidPeriod(String strStartDate, String strEndDate) {
        // Same layout as updateVisitPeriod, but posted to the valid-period LiveData.
        List<String> list = new ArrayList<>();
        list.add(strStartDate);
        list.add(strEndDate);
        _lvdValidPeriod.postValue(list);
    }
}
