/*
 * Loads guest-room images and numbers, holidays, notices, unavailable dates and monthly-limit data
 * for a community screen, and sends guest-room reservations, with one server request per public
 * method. Each request method records its SID through updateCurrentSID, reads it back into the SID
 * field, fills the named fields and starts a NoSubordinateHttpEncryptCommThread bound to its own
 * Handler. Each Handler checks the reply with ServerDataManager.validateData. It then either
 * reports an error through updateErrMsgLvd or posts the reply's DATA string list to its own
 * LiveData. Screens observe that LiveData through the getter of the same base name that takes no
 * arguments.
 */
package com.mobile.apt.villizine.community.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

/**
 * Holds seven reply channels, each made of a private MutableLiveData, a read-only getter, a
 * Handler that fills it and a request method. A failed or empty reply only reports an error and
 * never clears a channel, so observers keep the last list that was posted.
 */
public class CommunityGuestHouseViewModel extends CommunityViewModel {
    private MutableLiveData<List<String>> _lvdGuestRoomImage = new MutableLiveData<>();
    /**
     * Shares its name with the request method getGuestRoomImage(String, String, String). This
     * no-argument form returns the observable, and the three-argument form sends the request that
     * fills it.
     */
    public LiveData<List<String>> getGuestRoomImage(){
        return _lvdGuestRoomImage;
    }
    private MutableLiveData<List<String>> _lvdgetGuestRoomNumber = new MutableLiveData<>();
    public LiveData<List<String>> getGuestRoomNumber(){
        return _lvdgetGuestRoomNumber;
    }
    private MutableLiveData<List<String>> _lvdgetHolidays = new MutableLiveData<>();
    public LiveData<List<String>> getHolidays(){
        return _lvdgetHolidays;
    }
    /**
     * Filled by replies to ReservationGuestHouse, not by a method whose name matches.
     */
    private MutableLiveData<List<String>> _lvdCommunityGuestHouseRequest = new MutableLiveData<>();
    public LiveData<List<String>> getCommunityGuestHouseRequest(){
        return _lvdCommunityGuestHouseRequest;
    }
    /**
     * Filled by replies to getNotice.
     */
    private MutableLiveData<List<String>> _lvdCommunityNotice = new MutableLiveData<>();
    public LiveData<List<String>> getCommunityNotice(){
        return _lvdCommunityNotice;
    }
    private MutableLiveData<List<String>> _lvdUnavailableDates = new MutableLiveData<>();
    public LiveData<List<String>> getUnavailableDates(){
        return _lvdUnavailableDates;
    }

    private MutableLiveData<List<String>> _lvdApplyMonthlyLimit = new MutableLiveData<>();
    public LiveData<List<String>> getApplyMonthlyLimit(){
        return _lvdApplyMonthlyLimit;
    }

    /**
     * Handles replies to getGuestRoomImage. It checks the reply in order: null data first, then
     * the result code, then an empty list. A network error comes without a DATA list, so the next
     * branch passes its text on as "null".
     */
    Handler m_handlerGuestRoomImage = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);
            if(result == Result.ERROR_NULL){
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            }

            if(result != Result.SUCCESS){
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
                return;
            }

            List<String> arrResult = bundle.getStringArrayList("DATA");
            // A successful but empty list is reported as NO_DATA, and the LiveData is left
            // untouched, so observers still hold any earlier list.
            if(arrResult.size() == 0){
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            }

            // postValue hands the list to the main thread; if two replies arrive before it runs,
            // observers see only the later one.
            _lvdGuestRoomImage.postValue(arrResult);
        }
    };

    /**
     * Runs the same three checks as m_handlerGuestRoomImage and differs only in the LiveData it
     * fills. Like every Handler here, it is created with the no-argument constructor during field
     * initialization, so it runs on the Looper of the thread that constructs the ViewModel.
     */
    Handler m_handlerGuestRoomNumber = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);
            if(result == Result.ERROR_NULL){
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            }

            if(result != Result.SUCCESS){
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
                return;
            }

            List<String> arrResult = bundle.getStringArrayList("DATA");
            if(arrResult.size() == 0){
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            }
            _lvdgetGuestRoomNumber.postValue(arrResult);
        }
    };

    /**
     * Receives replies to getHolidays(String) and posts a non-empty DATA list to _lvdgetHolidays.
     */
    Handler m_handlerHolidays = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);
            if(result == Result.ERROR_NULL){
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            }

            if(result != Result.SUCCESS){
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
                return;
            }

            List<String> arrResult = bundle.getStringArrayList("DATA");
            if(arrResult.size() == 0){
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            }
            _lvdgetHolidays.postValue(arrResult);
        }
    };


    /**
     * Receives replies to ReservationGuestHouse; a successful non-empty DATA list is posted
     * unchanged, and the handler does not look at its entries.
     */
    Handler m_handlerRequest = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);
            if(result == Result.ERROR_NULL){
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            }

            if(result != Result.SUCCESS){
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
                return;
            }

            List<String> arrResult = bundle.getStringArrayList("DATA");
            if(arrResult.size() == 0){
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            }
            _lvdCommunityGuestHouseRequest.postValue(arrResult);
        }
    };

    /**
     * Receives replies to getNotice and fills _lvdCommunityNotice.
     */
    Handler m_handlerCommunityNotice = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);
            if(result == Result.ERROR_NULL){
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            }

            if(result != Result.SUCCESS){
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
                return;
            }

            List<String> arrResult = bundle.getStringArrayList("DATA");
            if(arrResult.size() == 0){
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            }
            _lvdCommunityNotice.postValue(arrResult);
        }
    };

    /**
     * Receives replies to getUnavailableDates(String, String) and fills _lvdUnavailableDates.
     */
    Handler m_handlerUnavailableDates = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);
            if(result == Result.ERROR_NULL){
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            }

            if(result != Result.SUCCESS){
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
                return;
            }

            List<String> arrResult = bundle.getStringArrayList("DATA");
            if(arrResult.size() == 0){
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            }

            _lvdUnavailableDates.postValue(arrResult);
        }
    };

    /**
     * Receives replies to getApplyMonthlyLimit with seven arguments and fills
     * _lvdApplyMonthlyLimit.
     */
    Handler m_handlerApplyMonthlyLimit = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);
            if(result == Result.ERROR_NULL){
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            }

            if(result != Result.SUCCESS){
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
                return;
            }

            List<String> arrResult = bundle.getStringArrayList("DATA");
            if(arrResult.size() == 0){
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            }

            _lvdApplyMonthlyLimit.postValue(arrResult);
        }
    };

    /**
     * The SID is set before the buffer is built because the SID field is read back through
     * getCurrentSID. The current SID is shared state of the ViewModel, so a later request from the
     * same instance replaces it. The thread starts only after every field is set.
     */
    public void getGuestRoomImage(String strAptCode, String strCommunityType, String strRoomNumber){
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerGuestRoomImage);
        String strSID = "get_guestroom_image";
        updateCurrentSID(strSID);
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+"apt_community_facility.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("AptCode", strAptCode);
        thread.setBuffer("CommunityType", strCommunityType);
        thread.setBuffer("RoomNumber", strRoomNumber);
        thread.start();
    }
    /**
     * Sends only AptCode to the same facility endpoint as the image request; the two requests
     * differ in SID and fields, not in URL.
     */
    public void getGuestRoomNumber(String strAptCode){

        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerGuestRoomNumber);
        String strSID = "get_guestroom_number";
        updateCurrentSID(strSID);
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+"apt_community_facility.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("AptCode", strAptCode);
        thread.start();
    }
    /**
     * Looks up holidays on public_data.jsp, with the year as the only field besides the SID.
     */
    public void getHolidays(String strYear){
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerHolidays);
        String strSID = "select_aptcommunity_holidays_all";
        updateCurrentSID(strSID);
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+"public_data.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("Year", strYear);
        thread.start();
    }

    /**
     * Sends fourteen caller values plus the SID as a reservation. Each parameter goes into the
     * field of the same name, except strUUID, which is sent as UUID. Values are passed on as
     * given, so the format of dates, price and phone number is up to the caller.
     */
    public void ReservationGuestHouse(
            String MembershipId,
            String AptCode,
            String UserId,
            String UserName,
            String UserDong,
            String UserHo,
            String ReservationUserName,
            String ReservationUserPhone,
            String Price,
            String MembershipOption,
            String RoomNumber,
            String StartDate,
            String EndDate,
            String strUUID
    ){
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerRequest);
        String strSID = "reservation_guestroom";
        updateCurrentSID(strSID);
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+"apt_community_reservation.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("MembershipId", MembershipId);
        thread.setBuffer("AptCode", AptCode);
        thread.setBuffer("UserId", UserId);
        thread.setBuffer("UserName", UserName);
        thread.setBuffer("UserDong", UserDong);
        thread.setBuffer("UserHo", UserHo);
        thread.setBuffer("ReservationUserName", ReservationUserName);
        thread.setBuffer("ReservationUserPhone", ReservationUserPhone);
        thread.setBuffer("Price", Price);
        thread.setBuffer("MembershipOption", MembershipOption);
        thread.setBuffer("RoomNumber", RoomNumber);
        thread.setBuffer("StartDate", StartDate);
        thread.setBuffer("EndDate", EndDate);
        thread.setBuffer("UUID", strUUID);
        thread.start();
    }
    public void getNotice(String strCommunityType, String strAptCode, String strMembershipId){
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerCommunityNotice);
        String strSID = "get_reservation_notice";
        updateCurrentSID(strSID);
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+"apt_community_reservation.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("CommunityType", strCommunityType);
        thread.setBuffer("AptCode", strAptCode);
        // A null membership id is sent as an empty string. In this class, this is the only field
        // that gets such a default; every other value is passed on as given.
        thread.setBuffer("MembershipId", (strMembershipId == null) ? "" : strMembershipId);
        thread.start();
    }

    /**
     * Looks up unavailable dates for one apartment and room on apt_community_setting.jsp, the
     * endpoint that getApplyMonthlyLimit also uses.
     */
    public void getUnavailableDates(String strAptCode, String strRoomNumber){
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerUnavailableDates);
        String strSID = "get_unavailable_dates";
        updateCurrentSID(strSID);
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+"apt_community_setting.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("RoomNumber", strRoomNumber);
        thread.setBuffer("AptCode", strAptCode);
        thread.start();
    }

    /**
     * The parameters strDong, strHo and strUUID are sent as UserDong, UserHo and UUID, and the
     * other four keep their own field names.
     */
    public void getApplyMonthlyLimit(String strAptCode, String UserId, String strCommunityType, String strMembershipId, String strDong, String strHo, String strUUID){
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerApplyMonthlyLimit);
        String strSID = "get_monthly_limit";
        updateCurrentSID(strSID);
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT()+"apt_community_setting.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("AptCode", strAptCode);
        thread.setBuffer("UserId", UserId);
        thread.setBuffer("CommunityType", strCommunityType);
        thread.setBuffer("MembershipId", strMembershipId);
        thread.setBuffer("UUID", strUUID);
        thread.setBuffer("UserDong", strDong);
        thread.setBuffer("UserHo", strHo);
        thread.start();
    }

}
