/*
 * Loads and changes a resident's community memberships over encrypted HTTP posts and hands the
 * results to observers through LiveData. Each public request method sets the current SID to an
 * action name, fills a NoSubordinateHttpEncryptCommThread with form fields and starts it, then
 * returns at once. The reply comes back later on the Handler field passed to that thread. The
 * handler checks the bundle with ServerDataManager.validateData, turns it into models or plain
 * strings, and posts them to its LiveData, or reports failure through updateErrLvd or
 * updateErrMsgLvd.
 */
package com.mobile.apt.villizine.community.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.community.model.CommunityMembershipInfo;
import com.mobile.apt.villizine.community.model.CommunityMembershipOptionInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

public class CommunityMembershipViewModel extends CommonViewModel {

    /**
     * Set only by m_handlerMembership, and only with a non-null, non-empty parsed list; failed or
     * empty replies go through updateErrLvd instead.
     */
    private MutableLiveData<List<CommunityMembershipInfo>> _lvdCommunityMembership = new MutableLiveData<>();
    /**
     * The first element is the MembershipId string read from the reply bundle, so an observer can
     * tell which membership the option list belongs to.
     */
    private MutableLiveData<Pair<String, List<CommunityMembershipOptionInfo>>> _lvdCommunityMembershipOption = new MutableLiveData<>();
    /**
     * Raw notice strings from the reply's DATA list, posted only when that list is non-empty.
     */
    private MutableLiveData<List<String>> _lvdCommunityNotice = new MutableLiveData<>();
    /**
     * Filled by m_handlerRequest with the purchase reply's DATA strings.
     */
    private MutableLiveData<List<String>> _lvdCommunityMembershipRequest = new MutableLiveData<>();
    private MutableLiveData<String> _lvdUserMembershipStatus = new MutableLiveData<>();
    /**
     * Holds only the first string of the cancel reply; an empty reply posts nothing here.
     */
    private MutableLiveData<String> _lvdMembershipCancel = new MutableLiveData<>();

    public LiveData<List<CommunityMembershipInfo>> getCommunityMembership() {
        return _lvdCommunityMembership;
    }
    public LiveData<Pair<String, List<CommunityMembershipOptionInfo>>> getCommunityMembershipOption() {
        return _lvdCommunityMembershipOption;
    }
    public LiveData<List<String>> getCommunityNotice() {
        return _lvdCommunityNotice;
    }
    public LiveData<List<String>> getCommunityMembeershipRequest() {
        return _lvdCommunityMembershipRequest;
    }
    public LiveData<String> getUserMembershupStatus() { return _lvdUserMembershipStatus;}
    public LiveData<String> getMembershipCancel(){return _lvdMembershipCancel;}

    /**
     * Sends the resident's identity and the community type to the membership endpoint under the
     * get_membership action; m_handlerMembership parses the reply into CommunityMembershipInfo
     * models.
     */
    public void getMembershipList(String strCommunityType, String strAptCode, String strUserId, String strUserName, String strUserDong, String strUserHo, String strUUID, String strGender) {

        NoSubordinateHttpEncryptCommThread httpCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerMembership);

        // The SID buffered below is read with getCurrentSID after this call sets the action, which
        // ties the request to get_membership; every request method here keeps the same order.
        updateCurrentSID("get_membership");

        httpCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_membership.jsp");

        httpCommThread.setBuffer("SID", getCurrentSID());
        httpCommThread.setBuffer("CommunityType", strCommunityType);
        httpCommThread.setBuffer("AptCode", strAptCode);
        httpCommThread.setBuffer("UserId", strUserId);
        httpCommThread.setBuffer("UserDong", strUserDong);
        httpCommThread.setBuffer("UserHo", strUserHo);
        httpCommThread.setBuffer("UserName", strUserName);
        httpCommThread.setBuffer("UUID", strUUID);
        httpCommThread.setBuffer("Gender", strGender);
        httpCommThread.start();
    }

    /**
     * Requests the options of one membership. The reply is parsed by
     * m_handlerCommunityReservationCancel, despite its name, into CommunityMembershipOptionInfo
     * models.
     */
    public void getMembershipOption(String strMembershipId) {

        NoSubordinateHttpEncryptCommThread httpCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerCommunityReservationCancel);
        updateCurrentSID("get_membership_option");
        httpCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_membership.jsp");
        httpCommThread.setBuffer("SID", getCurrentSID());
        httpCommThread.setBuffer("MembershipId", strMembershipId);
        // Passed as user data as well as a request field; the option handler reads a MembershipId
        // string from the reply bundle and pairs it with the parsed list.
        httpCommThread.setUserData("MembershipId", strMembershipId);
        httpCommThread.start();
    }

    /**
     * Notices are fetched from the reservation endpoint with the get_reservation_notice action,
     * not from the membership endpoint used by the other requests in this class.
     */
    public void getNotice(String strCommunityType, String strAptCode, String strMembershipId) {

        NoSubordinateHttpEncryptCommThread httpCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerCommunityNotice);
        updateCurrentSID("get_reservation_notice");
        httpCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_reservation.jsp");
        httpCommThread.setBuffer("SID", getCurrentSID());
        httpCommThread.setBuffer("CommunityType", strCommunityType);
        httpCommThread.setBuffer("AptCode", strAptCode);
        // A null membership id is sent as an empty string, so the field is always present in the
        // request.
        httpCommThread.setBuffer("MembershipId", (strMembershipId == null) ? "" : strMembershipId);
        httpCommThread.start();
    }

    /**
     * Sends a purchase with the chosen option, price, seat and validity range under the
     * purchase_membership action; m_handlerRequest posts the reply strings to
     * _lvdCommunityMembershipRequest.
     */
    public void MembershipPurchase(String MembershipId,
                                   String AptCode,
                                   String UserId,
                                   String UserName,
                                   String UserDong,
                                   String UserHo,
                                   String CommunityType,
                                   String Price,
                                   String MembershipOption,
                                   String UserPhoneNo,
                                   String strSeat,
                                   String strResrevationUserName,
                                   String strGender,
                                   String strUUID,
                                   String strSelectDateFrom,
                                   String strSelectDateTo
    ) {

        NoSubordinateHttpEncryptCommThread httpCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerRequest);
        updateCurrentSID("purchase_membership");
        httpCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_membership.jsp");
        httpCommThread.setBuffer("SID", getCurrentSID());
        httpCommThread.setBuffer("MembershipId", MembershipId);
        httpCommThread.setBuffer("AptCode", AptCode);
        httpCommThread.setBuffer("UserId", UserId);
        httpCommThread.setBuffer("UserName", UserName);
        httpCommThread.setBuffer("UserDong", UserDong);
        httpCommThread.setBuffer("UserHo", UserHo);
        httpCommThread.setBuffer("CommunityType", CommunityType);
        httpCommThread.setBuffer("Price", Price);
        httpCommThread.setBuffer("MembershipOption", MembershipOption);
        httpCommThread.setBuffer("UserPhoneNo", UserPhoneNo);
        httpCommThread.setBuffer("Seat", strSeat);
        httpCommThread.setBuffer("ReservationUserName", strResrevationUserName);
        httpCommThread.setBuffer("Gender", strGender);
        httpCommThread.setBuffer("UUID", strUUID);
        // The selected date range is sent as the membership's validity period.
        httpCommThread.setBuffer("ValidityDateFrom", strSelectDateFrom);
        httpCommThread.setBuffer("ValidityDateTo", strSelectDateTo);

        httpCommThread.start();

    }

    /**
     * Cancels a membership under the cancel_membership action. The strUUID argument is sent in the
     * UserId field, and the reply's first string reaches _lvdMembershipCancel.
     */
    public void MembershipCancel(String strUUID, String strMembershipId, String strDong, String strHo, String strUserName, String strAptCode){
        NoSubordinateHttpEncryptCommThread httpCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerMembershipCancel);
        updateCurrentSID("cancel_membership");
        httpCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_membership.jsp");
        httpCommThread.setBuffer("SID", getCurrentSID());
        httpCommThread.setBuffer("MembershipId", strMembershipId);
        httpCommThread.setBuffer("UserId", strUUID);
        httpCommThread.setBuffer("UserDong", strDong);
        httpCommThread.setBuffer("UserHo", strHo);
        httpCommThread.setBuffer("UserName", strUserName);
        httpCommThread.setBuffer("AptCode", strAptCode);
        httpCommThread.start();

    }

    /**
     * Runs on the Looper of the thread that created this ViewModel, since it is built without an
     * explicit Looper. On SUCCESS it parses the bundle into membership models. Any other result is
     * forwarded unchanged to updateErrLvd.
     */
    Handler m_handlerMembership = new Handler() {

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
                // The member count comes from a fresh CommunityMembershipInfo instance and is
                // passed together with the class to build, so the parser knows the record layout.
                List<CommunityMembershipInfo> dataModels = (ArrayList<CommunityMembershipInfo>) ServerDataManager
                        .parseDataToModels(data, new CommunityMembershipInfo().getMemberCount(), CommunityMembershipInfo.class);

                // A null list means parsing failed and becomes ERROR_PARSING. An empty list
                // becomes NO_DATA. Only a list with at least one model is published.
                if (dataModels == null) {
                    updateErrLvd(Result.ERROR_PARSING);
                }
                else if (dataModels.size() == 0) {
                    updateErrLvd(Result.NO_DATA);
                }
                else {
                    _lvdCommunityMembership.postValue(dataModels);
                }
            }
        }
    };

    // Receives the membership option list requested by getMembershipOption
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
                List<CommunityMembershipOptionInfo> dataModels = (ArrayList<CommunityMembershipOptionInfo>) ServerDataManager
                        .parseDataToModels(data, new CommunityMembershipOptionInfo().getMemberCount(), CommunityMembershipOptionInfo.class);

                if (dataModels == null) {
                    updateErrLvd(Result.ERROR_PARSING);
                }
                else if (dataModels.size() == 0) {
                    updateErrLvd(Result.NO_DATA);
                }
                else {
                    _lvdCommunityMembershipOption.postValue(new Pair<>(data.getString("MembershipId"), dataModels));
                }
            }
        }
    };

    /**
     * Unlike the model handlers, this one sends errors through updateErrMsgLvd with a text: a
     * fixed message for ERROR_NULL, and the reply's DATA list for every other failure.
     */
    Handler m_handlerCommunityNotice = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Bundle data = msg.getData();

            Result resultCode = ServerDataManager.validateData(data);

            if (resultCode == Result.ERROR_NULL) {
                updateErrMsgLvd(resultCode, "데이터가 null입니다.");
            }
            else if (resultCode != Result.SUCCESS) {
                // String.valueOf turns the server's DATA list into its bracketed text form, for
                // example "[msg]", and a missing list into "null".
                updateErrMsgLvd(resultCode, String.valueOf(data.getStringArrayList("DATA")));
            }
            else {
                // On success the DATA strings are published as they are, without any model
                // parsing.
                List<String> dataModels = data.getStringArrayList("DATA");
                if (dataModels.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                }
                else {
                    _lvdCommunityNotice.postValue(dataModels);
                }
            }
        }
    };

    /**
     * Handles purchase replies with the same branches as the notice handler, but posts to
     * _lvdCommunityMembershipRequest.
     */
    Handler m_handlerRequest = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Bundle data = msg.getData();

            Result resultCode = ServerDataManager.validateData(data);

            if (resultCode == Result.ERROR_NULL) {
                updateErrMsgLvd(resultCode, "데이터가 null입니다.");
            }
            else if (resultCode != Result.SUCCESS) {
                updateErrMsgLvd(resultCode, String.valueOf(data.getStringArrayList("DATA")));
            }
            else {
                List<String> dataModels = data.getStringArrayList("DATA");
                if (dataModels.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                }
                else {
                    _lvdCommunityMembershipRequest.postValue(dataModels);
                }
            }
        }
    };

    /**
     * Any non-SUCCESS result goes to updateErrLvd without a message. An empty DATA list gives
     * NO_DATA, and otherwise only its first element is posted.
     */
    Handler m_handlerMembershipCancel = new Handler() {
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
                    _lvdMembershipCancel.postValue(dataModels.get(0));
                }
            }
        }
    };
}
