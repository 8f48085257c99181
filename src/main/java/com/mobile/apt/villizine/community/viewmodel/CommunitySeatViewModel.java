/*
 * Requests a community facility's available seats, its seat-map image URL and a change to a
 * reserved seat from the server, and publishes each reply through LiveData. Each request method
 * builds a NoSubordinateHttpEncryptCommThread bound to its own Handler, fills in the POST fields
 * and starts the thread. The reply comes back as a Message, and the matching Handler checks its
 * Bundle with ServerDataManager.validateData. A successful, non-empty "DATA" list is posted to one
 * LiveData field, while failures and empty lists go to the error LiveData inherited from
 * CommonViewModel.
 */
package com.mobile.apt.villizine.community.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommunitySeatViewModel extends CommonViewModel {
    /**
     * Holds the first "DATA" entry of a seat-map reply, posted by m_handlerCommunitySeatMap.
     */
    private MutableLiveData<String> _lvdSeatMapURL = new MutableLiveData<>();
    private MutableLiveData<String> _lvdSeatSelection = new MutableLiveData<>();
    /**
     * Holds the whole list of available seats from the latest successful seat request.
     */
    private MutableLiveData<List<String>> _lvdCommunityAvailableSeat = new MutableLiveData<>();
    /**
     * Holds the first "DATA" entry of an update_reservation_seat reply.
     */
    private MutableLiveData<String> _lvdSeatUpdate = new MutableLiveData<>();


    public LiveData<String> getSeatMapURL() {
        return _lvdSeatMapURL;
    }
    public LiveData<String> getSeatSelection() {
        return _lvdSeatSelection;
    }

    public LiveData<List<String>> getCommunityAvailableSeat() {
        return _lvdCommunityAvailableSeat;
    }

    /**
     * This overload shares its name with the request method updateSeat(...) below; the no-argument
     * form only returns the result LiveData.
     */
    public LiveData<String> updateSeat() { return _lvdSeatUpdate;}


    /**
     * The no-argument constructor ties this Handler to the Looper of the thread that creates the
     * ViewModel, so handleMessage runs there and not on the HTTP thread.
     */
    Handler m_handlerCommunitySeat = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bd = msg.getData();

            Result result = ServerDataManager.validateData(bd);

            // A null result gets a fixed message, since there is no server data to show.
            if(result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            }

            if(result != Result.SUCCESS) {
                // For any other failure the server's "DATA" list is turned into the error text; a
                // missing list becomes "null".
                updateErrMsgLvd(result,String.valueOf(bd.getStringArrayList("DATA")));
                return;
            }

            List<String> seat = bd.getStringArrayList("DATA");

            // A successful reply with an empty list is still treated as an error and reported as
            // NO_DATA.
            if(seat.size() == 0) {
                updateErrMsgLvd(Result.NO_DATA,"NO DATA");
                return;
            }

            // postValue hands the list to the main thread; if several replies arrive before it
            // runs, observers see only the last one.
            _lvdCommunityAvailableSeat.postValue(seat);
        }
    };

    Handler m_handlerCommunitySeatMap = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bd = msg.getData();
            Result result = ServerDataManager.validateData(bd);

            // Unlike m_handlerCommunitySeat, failures here report only the Result code, with no
            // message text.
            if(result != Result.SUCCESS) {
                updateErrLvd(result);
                return;
            }

            List<String> seat = bd.getStringArrayList("DATA");

            if(seat.size() == 0) {
                updateErrLvd(Result.NO_DATA);
                return;
            }

            // Only the first entry is used as the map URL, and any further entries are ignored.
            _lvdSeatMapURL.postValue(seat.get(0));

        }
    };

    Handler m_handlerUpdateSeat = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bd = msg.getData();
            Result result = ServerDataManager.validateData(bd);

            if(result != Result.SUCCESS) {
                updateErrLvd(result);
                return;
            }

            List<String> seatArray = bd.getStringArrayList("DATA");
            if(seatArray.size() == 0) {
                updateErrLvd(Result.NO_DATA);
                return;
            }

            // Only the first entry is published; for example, a reply of ["A3", "x"] posts "A3".
            _lvdSeatUpdate.postValue(seatArray.get(0));
        }
    };

    //시설별 이용가능한 좌석 목록 가져오기
    public void getCommunitySeat(String aptCode, String communityType, String membershipId, String
            optionId, String userId, String userDong, String userHo, String userName, String gender, String UUID,
                                 String reservationId, String validityDateFrom, String validityDateTo) {
        final NoSubordinateHttpEncryptCommThread httpCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerCommunitySeat);

        String strCmd = "get_community_available_seat";

        // The command name is not sent as its own field, so updateCurrentSID must run before
        // getCurrentSID is read into "SID"; otherwise the request carries whatever SID was set
        // before.
        updateCurrentSID(strCmd);
        // Seat lists and seat updates post to the reservation page, while the seat map uses the
        // facility page.
        httpCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_reservation.jsp");
        httpCommThread.setBuffer("SID", getCurrentSID());
        httpCommThread.setBuffer("AptCode", aptCode);
        httpCommThread.setBuffer("CommunityType", communityType);
        httpCommThread.setBuffer("MembershipId", membershipId);
        httpCommThread.setBuffer("OptionId", optionId);
        httpCommThread.setBuffer("UserId", userId);
        httpCommThread.setBuffer("UUID", UUID);
        httpCommThread.setBuffer("UserDong", userDong);
        httpCommThread.setBuffer("UserHo", userHo);
        httpCommThread.setBuffer("UserName", userName);
        httpCommThread.setBuffer("Gender", gender);
        httpCommThread.setBuffer("ReservationId", reservationId);
        httpCommThread.setBuffer("ValidityDateFrom", validityDateFrom);
        httpCommThread.setBuffer("ValidityDateTo", validityDateTo);
        // start() runs the request off the caller's thread, so this method returns at once and the
        // result arrives later through m_handlerCommunitySeat.
        httpCommThread.start();
    }


    //시설 좌석 배치도 이미지 URL 가져오기
    public void CommunitySeatMap(String aptCode, String communityType, String membershipId, String membershipOptionId,String userId, String gender, String reservationId) {
        final NoSubordinateHttpEncryptCommThread httpCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerCommunitySeatMap);

        String strCmd = "get_community_seat_map";
        updateCurrentSID(strCmd);

        httpCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_facility.jsp");
        httpCommThread.setBuffer("SID", getCurrentSID());
        httpCommThread.setBuffer("AptCode",aptCode);
        httpCommThread.setBuffer("CommunityType", communityType);
        httpCommThread.setBuffer("MembershipId", membershipId);
        // The caller's membershipOptionId is sent under the same "OptionId" key that
        // getCommunitySeat uses.
        httpCommThread.setBuffer("OptionId", membershipOptionId);
        httpCommThread.setBuffer("UserId", userId);
        httpCommThread.setBuffer("Gender", gender);
        httpCommThread.setBuffer("ReservationId", reservationId);
        httpCommThread.start();
    }

    // 예약된 좌석 재설정 및 저장
    public void updateSeat(String aptCode, String communityType, String userId,
                           String reserveId, String beforeSeat, String seat) {
        final NoSubordinateHttpEncryptCommThread httpCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerUpdateSeat);

        String strCmd = "update_reservation_seat";

        updateCurrentSID(strCmd);

        httpCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_reservation.jsp");
        httpCommThread.setBuffer("SID",getCurrentSID());
        httpCommThread.setBuffer("AptCode", aptCode);
        httpCommThread.setBuffer("CommunityType", communityType);
        httpCommThread.setBuffer("UserId", userId);
        httpCommThread.setBuffer("ReservationId", reserveId);
        // The old and new seats are both sent, so the server receives the change from beforeSeat
        // to seat in one request.
        httpCommThread.setBuffer("BeforeSeat",beforeSeat);
        httpCommThread.setBuffer("Seat", seat);
        httpCommThread.start();
    }
}
