/*
 * Requests community-facility data and reservations from the server and exposes the replies to
 * observers as LiveData. Each public request method does four things: it builds a
 * NoSubordinateHttpEncryptCommThread bound to one Handler field, records an operation name with
 * updateCurrentSID, fills key/value buffers that include that SID, and starts the thread. The
 * reply arrives as a Message whose Bundle the paired Handler checks with
 * ServerDataManager.validateData. Failures go to the inherited error LiveData through updateErrLvd
 * or updateErrMsgLvd, and successes are posted to one private MutableLiveData that a read-only
 * getter exposes. Request methods return immediately, so callers learn the outcome by observing
 * the getters.
 */
package com.mobile.apt.villizine.community.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.community.model.CommunityCenterCard;
import com.mobile.apt.villizine.community.model.CommunityCenterInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

/**
 * Relies on CommonViewModel for updateCurrentSID, getCurrentSID, updateErrLvd and updateErrMsgLvd,
 * which every request method and handler here uses.
 */
public class CommunityViewModel extends CommonViewModel {

    /**
     * Each MutableLiveData below is written by its own Handler via postValue and exposed through a
     * getter typed as LiveData, so views can observe a value but cannot set it.
     */
    private MutableLiveData<List<CommunityCenterCard>> _lvdCommunityCenter = new MutableLiveData<>();
    private MutableLiveData<List<CommunityCenterInfo>> _lvdCommunityCenterInfo = new MutableLiveData<>();
    private MutableLiveData<String> _lvdIsSecurity = new MutableLiveData<>();
    private MutableLiveData<List<String>> _lvdCommunitySettings = new MutableLiveData<>();
    private MutableLiveData<List<String>> _lvdCommunityRequest = new MutableLiveData<>();
    private MutableLiveData<String> _lvdAvailableJson = new MutableLiveData<>();
    private MutableLiveData<String> _lvdCommunityManual = new MutableLiveData<>();
    private MutableLiveData<List<String>> _lvdPeopleRange = new MutableLiveData<>();

    /**
     * These getters share names with request methods further down: getCommunityCenter with no
     * arguments returns the stream, and with two arguments starts a request. The parameter list
     * decides which one runs.
     */
    public LiveData<List<CommunityCenterCard>> getCommunityCenter() { return _lvdCommunityCenter; }
    public LiveData<List<CommunityCenterInfo>> getCommunityCenterInfo() { return _lvdCommunityCenterInfo; }
    public LiveData<String> getCommunitySecurity() { return _lvdIsSecurity; }
    public LiveData<List<String>> getCommunitySettings() { return _lvdCommunitySettings; }
    public LiveData<List<String>> getCommunityRequest() { return _lvdCommunityRequest; }
    public LiveData<String> getCommunityAvailable() { return _lvdAvailableJson; }
    public LiveData<String> getCommunityManual() { return _lvdCommunityManual; }
    public LiveData<List<String>> getMaxPeople() { return _lvdPeopleRange; }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs the view model, and handleMessage runs on that thread when the comm thread
     * delivers its reply.
     */
    Handler m_handlerCommunity = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);

            if(result != Result.SUCCESS) {
                updateErrLvd(result);
            } else {
                CommunityCenterCard model = new CommunityCenterCard();
                // Parsing needs the field count of the target model, so a throwaway instance is
                // created only to read getMemberCount. The parsed rows become CommunityCenterCard
                // objects.
                List<CommunityCenterCard> list = ServerDataManager.parseDataToModels(bundle, model.getMemberCount(), CommunityCenterCard.class);

                // There are three outcomes: null means the rows could not be mapped
                // (ERROR_PARSING), an empty list means no rows came back (NO_DATA), and anything
                // else replaces the observed value.
                if(list == null)
                    updateErrLvd(Result.ERROR_PARSING);
                else if(list.size() == 0)
                    updateErrLvd(Result.NO_DATA);
                else
                    _lvdCommunityCenter.postValue(list);
            }
        }
    };

    /**
     * Same validate, parse and publish sequence as m_handlerCommunity, but it maps rows into
     * CommunityCenterInfo and feeds the info stream. Failures of either request land in the same
     * inherited error LiveData, so observers cannot tell them apart by stream.
     */
    Handler m_handleCommunityInfo = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);

            if(result != Result.SUCCESS) {
                updateErrLvd(result);
            } else {
                CommunityCenterInfo model = new CommunityCenterInfo();
                List<CommunityCenterInfo> list = ServerDataManager.parseDataToModels(bundle, model.getMemberCount(), CommunityCenterInfo.class);

                if(list == null)
                    updateErrLvd(Result.ERROR_PARSING);
                else if(list.size() == 0)
                    updateErrLvd(Result.NO_DATA);
                else
                    _lvdCommunityCenterInfo.postValue(list);
            }
        }
    };

    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);

            if(result != Result.SUCCESS) {
                updateErrLvd(result);
            } else {
                // A successful reply carries its payload as a string list under the DATA key. This
                // handler keeps only the first element as the security value and ignores any
                // further entries.
                List<String> list = bundle.getStringArrayList("DATA");
                if(list.size() == 0)
                    updateErrLvd(Result.NO_DATA);
                else {
                    _lvdIsSecurity.postValue(list.get(0));

                }
            }
        }
    };

    Handler m_handlerCommunitySettings = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);

            // Unlike the plain handlers, this one reports through updateErrMsgLvd with text.
            // ERROR_NULL gets a fixed message; any other failure gets the DATA list rendered by
            // String.valueOf, so a list holding one entry "x" becomes "[x]" and a missing list
            // becomes "null".
            if(result == Result.ERROR_NULL ) {
                updateErrMsgLvd(result,"데이터가 null입니다.");
            } else if(result != Result.SUCCESS) {
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                List<String> list = bundle.getStringArrayList("DATA");
                if(list.size() == 0)
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                else {
                    // The whole settings list is published unchanged, so observers depend on the
                    // order of entries in the server reply.
                    _lvdCommunitySettings.postValue(list);
                }
            }
        }
    };

    Handler m_handlerAvailable = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);

            if(result != Result.SUCCESS) {
                updateErrLvd(result);
            } else {
                List<String> list = bundle.getStringArrayList("DATA");
                if(list.size() == 0)
                    updateErrLvd(Result.NO_DATA);
                else {
                    // Only the first DATA string is published to getCommunityAvailable; later
                    // entries are dropped.
                    _lvdAvailableJson.postValue(list.get(0));
                }
            }
        }
    };

    /**
     * Handles replies to request(). Its error reporting mirrors m_handlerCommunitySettings, so a
     * failed reservation reaches observers with the server's DATA text attached rather than a bare
     * result code.
     */
    Handler m_handlerRequest = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);

            if(result == Result.ERROR_NULL ) {
                updateErrMsgLvd(result,"데이터가 null입니다.");
            } else if(result != Result.SUCCESS) {
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                List<String> list = bundle.getStringArrayList("DATA");
                if(list.size() == 0)
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                else {
                    _lvdCommunityRequest.postValue(list);
                }
            }
        }
    };

    Handler m_handlerCommunityManual = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);

            if(result != Result.SUCCESS) {
                updateErrLvd(result);
            } else {
                List<String> list = bundle.getStringArrayList("DATA");
                if(list.size() == 0)
                    updateErrLvd(Result.NO_DATA);
                else {
                    _lvdCommunityManual.postValue(list.get(0));
                }
            }
        }
    };

    Handler m_handlerMaxPeople = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);

            // Validation failures use updateErrLvd, but an empty DATA list goes through
            // updateErrMsgLvd with the text "NO DATA". The two failure paths therefore reach
            // observers in different forms.
            if(result != Result.SUCCESS) {
                updateErrLvd(result);
            } else {
                List<String> list = bundle.getStringArrayList("DATA");
                if(list.size() == 0)
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                else {
                    // Publishes the full list as the people range; element positions are as the
                    // server sends them.
                    _lvdPeopleRange.postValue(list);
                }
            }
        }
    };

    /**
     * Asks the facility endpoint for the list of facility cards. updateCurrentSID must run before
     * getCurrentSID is buffered so the request carries this operation's name, and start is called
     * last so every buffer is set before sending.
     */
    public void getCommunityCenter(String strUserId, String strAptCode) {
        NoSubordinateHttpEncryptCommThread commTask = new NoSubordinateHttpEncryptCommThread(m_handlerCommunity);

        updateCurrentSID("get_community_facility");

        commTask.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_facility.jsp");
        commTask.setBuffer("SID", getCurrentSID());
        commTask.setBuffer("UserId", strUserId);
        commTask.setBuffer("AptCode", strAptCode);
        commTask.start();
    }

    /**
     * Posts to the same facility endpoint as getCommunityCenter. The server tells the two apart by
     * the SID value and the extra CommunityType key, and the reply goes to m_handleCommunityInfo
     * instead.
     */
    public void getCommunityCenterInfo(String strUserId, String strAptCode, String strType) {
        NoSubordinateHttpEncryptCommThread commTask = new NoSubordinateHttpEncryptCommThread(m_handleCommunityInfo);

        updateCurrentSID("get_community_facility_info");

        commTask.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_facility.jsp");
        commTask.setBuffer("SID", getCurrentSID());
        commTask.setBuffer("UserId", strUserId);
        commTask.setBuffer("AptCode", strAptCode);
        commTask.setBuffer("CommunityType", strType);
        commTask.start();
    }

    public void getCommunitySecurity(String strUserID, String strAptCode) {
        NoSubordinateHttpEncryptCommThread commTask = new NoSubordinateHttpEncryptCommThread(m_handler);

        updateCurrentSID("get_apt_security");

        // The security, availability, manuals and people-range requests all target this setting
        // endpoint and differ only in SID name and buffered keys.
        commTask.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_setting.jsp");
        commTask.setBuffer("SID", getCurrentSID());
        commTask.setBuffer("UserId", strUserID);
        commTask.setBuffer("AptCode", strAptCode);
        commTask.start();
    }

    public void getCommunitySettings(String strUserID, String strAptCode, String strCommunityType, String strMembershipId) {
        NoSubordinateHttpEncryptCommThread commTask = new NoSubordinateHttpEncryptCommThread(m_handlerCommunitySettings);

        updateCurrentSID("get_community_settings");

        commTask.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_facility.jsp");
        commTask.setBuffer("SID", getCurrentSID());
        commTask.setBuffer("AptCode", strAptCode);
        commTask.setBuffer("UserId", strUserID);
        commTask.setBuffer("CommunityType", strCommunityType);
        // A null membership id is sent as an empty string here, while getAvailable and request
        // pass theirs through unchanged.
        commTask.setBuffer("MembershipId", strMembershipId == null ? "" : strMembershipId);
        commTask.start();
    }

    /**
     * strUserID is sent under the "UserId" key, and strUUID is sent under the "UUID" key.
     */
    public void getAvailable(String strUserID, String strAptCode, String strCommunityType, String strDate, String strMembershipId
            , String strUUID, String strDong, String strHo, String strUserName, String strGender) {
        // Each call creates a new thread object. Two quick calls both end in postValue on
        // _lvdAvailableJson, and because postValue keeps only the latest pending value, an
        // observer may see just the last reply.
        NoSubordinateHttpEncryptCommThread commTask = new NoSubordinateHttpEncryptCommThread(m_handlerAvailable);

        updateCurrentSID("get_available_schedule");

        commTask.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_setting.jsp");
        commTask.setBuffer("SID", getCurrentSID());
        commTask.setBuffer("AptCode", strAptCode);
        commTask.setBuffer("UserId", strUserID);
        commTask.setBuffer("CommunityType", strCommunityType);
        commTask.setBuffer("SelectedDate", strDate);
        commTask.setBuffer("MembershipId", strMembershipId);
        commTask.setBuffer("UUID", strUUID);
        commTask.setBuffer("UserDong", strDong);
        commTask.setBuffer("UserHo", strHo);
        commTask.setBuffer("UserName", strUserName);
        commTask.setBuffer("Gender", strGender);
        commTask.start();
    }

    /**
     * Sends a reservation built from all sixteen arguments; strGener is buffered under the Gender
     * key. strPrice must be non-null, since the replace calls below would throw a
     * NullPointerException on null.
     */
    public void request(String strAptCommunityType, String strUserId, String strUserDong, String strUserHo,
                        String strReservationUserName, String strReservationUserPhone, String strPlace,
                        String strDate, String strTime, String strAptCode, String strUserName,
                        String strMembershipId, String strPrice, String strPeople, String strGener,
                        String strUUID) {
        NoSubordinateHttpEncryptCommThread commTask = new NoSubordinateHttpEncryptCommThread(m_handlerRequest);

        updateCurrentSID("reservation_community_schedule");

        commTask.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_reservation.jsp");
        commTask.setBuffer("SID", getCurrentSID());
        commTask.setBuffer("CommunityType", strAptCommunityType);
        commTask.setBuffer("UserId", strUserId);
        commTask.setBuffer("UserDong", strUserDong);
        commTask.setBuffer("UserHo", strUserHo);
        commTask.setBuffer("ReservationUserName", strReservationUserName);
        commTask.setBuffer("ReservationUserPhone", strReservationUserPhone);
        commTask.setBuffer("Place", strPlace);
        commTask.setBuffer("Date", strDate);
        commTask.setBuffer("Time", strTime);
        commTask.setBuffer("AptCode", strAptCode);
        commTask.setBuffer("UserName", strUserName);
        commTask.setBuffer("MembershipId", strMembershipId);
        // The won sign and thousands separators are stripped before sending, so a display value of
        // "12,000원" is sent as "12000". Other characters, such as spaces, are kept.
        commTask.setBuffer("Price", strPrice.replace("원","").replace(",",""));
        commTask.setBuffer("People", strPeople);
        commTask.setBuffer("Gender", strGener);
        commTask.setBuffer("UUID", strUUID);
        commTask.start();
    }

    /**
     * Only the SID and the apartment code are sent; this request carries no user id.
     */
    public void getCommunityManuals(String strAptCode) {
        NoSubordinateHttpEncryptCommThread commTask = new NoSubordinateHttpEncryptCommThread(m_handlerCommunityManual);

        updateCurrentSID("get_apt_manuals");

        commTask.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_setting.jsp");
        commTask.setBuffer("SID", getCurrentSID());
        commTask.setBuffer("AptCode", strAptCode);
        commTask.start();
    }

    public void getMaxPeople(String strAptCode, String strUserId, String strMembershipId) {
        // A null membership id becomes an empty string before it is buffered, the same as in
        // getCommunitySettings.
        if(strMembershipId == null)
            strMembershipId = "";
        NoSubordinateHttpEncryptCommThread commTask = new NoSubordinateHttpEncryptCommThread(m_handlerMaxPeople);

        updateCurrentSID("get_min_max_people_range");

        commTask.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_community_setting.jsp");
        commTask.setBuffer("SID", getCurrentSID());
        commTask.setBuffer("AptCode", strAptCode);
        commTask.setBuffer("UserId", strUserId);
        commTask.setBuffer("MembershipId",strMembershipId);
        commTask.start();
    }

}
