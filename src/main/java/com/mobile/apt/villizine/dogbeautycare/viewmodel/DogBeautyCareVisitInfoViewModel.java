/*
 * Sends five kinds of POST requests, each on a new NoSubordinateHttpEncryptCommThread carrying an
 * SID and sometimes one extra parameter, and receives each reply through its own Handler field.
 * Every handler runs the reply Bundle through ServerDataManager.validateData and reports failures
 * with updateErrMsgLvd. On success it posts the "DATA" string list, or part of it, into a private
 * MutableLiveData that the UI reads through a read-only LiveData. The result getters read those
 * latest values and fall back to empty lists or fixed strings when nothing has arrived yet. A
 * separate total-price value is changed only by addPrice and setPrice.
 */
package com.mobile.apt.villizine.dogbeautycare.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DogBeautyCareVisitInfoViewModel  extends CommonViewModel {

    //아파트 전체 리스트
    private MutableLiveData<List<String>> _lvdAptAddress;
    /**
     * Chained assignment makes the private mutable field and the read-only field refer to one
     * object, so writes through the underscore field are what observers of the getter see; each
     * pair below follows the same pattern.
     */
    private LiveData<List<String>> lvdAptAddress = _lvdAptAddress = new MutableLiveData<>();
    //아파트 특정 방문 가능 리스트
    private MutableLiveData<String> _lvdCheckAddress;
    private LiveData<String> lvdCheckAddress = _lvdCheckAddress = new MutableLiveData<>();
    //배분 정보
    private MutableLiveData<List<String>> _lvdInfo;
    private LiveData<List<String>> lvdInfo = _lvdInfo = new MutableLiveData<>();
    //동적으로 들어온 공휴일
    private MutableLiveData<List<String>> _lvdHolidays;
    private LiveData<List<String>> lvdHolidays = _lvdHolidays = new MutableLiveData<>();
    // 추가 가격 시간대
    private MutableLiveData<List<String>> _lvdAdditionalPriceTimeList;
    private LiveData<List<String>> lvdAdditionalPriceTimeList = _lvdAdditionalPriceTimeList = new MutableLiveData<>();

    //시간과 요일에 따라 변결될 총 가격
    private MutableLiveData<Integer> _lvdTotalPrice;
    private LiveData<Integer> lvdTotalPrice = _lvdTotalPrice = new MutableLiveData<>();



    /**
     * The holiday list has no getter; it is read through getHolidaysResult instead.
     */
    public LiveData<List<String>> getLvdAptAddress() { return lvdAptAddress; }
    public LiveData<String> getLvdCheckAddress() { return lvdCheckAddress; }
    public LiveData<List<String>> getLvdInfo() { return lvdInfo; }
    public LiveData<Integer> getLvdTotalPrice() { return lvdTotalPrice; }
    public LiveData<List<String>> getLvdAdditionalPriceTimeList() { return lvdAdditionalPriceTimeList; }

    /**
     * Treats a missing total as zero, e.g. empty then addPrice(3000) gives 3000, then
     * addPrice(-1000) gives 2000. It uses setValue, so it must run on the main thread, and
     * getValue does not yet see a value still pending from setPrice's postValue.
     */
    public void addPrice(int nPrice) {
        Integer value = _lvdTotalPrice.getValue();
        if(value == null ) {
            _lvdTotalPrice.setValue(nPrice);
        }
        else {
            _lvdTotalPrice.setValue(value + nPrice);
        }
    }

    /**
     * postValue may be called from any thread; observers get the value later on the main thread,
     * and several posts before dispatch collapse to the last one.
     */
    public void setPrice(int nPrice){
        _lvdTotalPrice.postValue(nPrice);
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the ViewModel, so
     * handleMessage runs there when the comm thread delivers its result.
     */
    Handler m_handlerAptAddress = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 서버로부터 전송된 Data를 Message에서 가져온다.
            Bundle bundle = msg.getData(); // Bundle 객체를 가져옴
            // Data 내용 중 SID와 Result를 가져온다.
            Result obtainResult = ServerDataManager.validateData(bundle);

            // ERROR_NULL gets a fixed message; any other non-success code passes the DATA list as
            // text, which is "null" when the key is absent.
            if (obtainResult == Result.ERROR_NULL) {
                updateErrMsgLvd(obtainResult, "데이터가 null입니다.");
            } else if (obtainResult != Result.SUCCESS) {
                updateErrMsgLvd(obtainResult, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                List<String> list = bundle.getStringArrayList("DATA");
                // Only a reply with exactly two entries is accepted, and the whole list is posted;
                // a reply with one or three entries is reported as an error while still carrying
                // the success result code.
                if (list != null && list.size() == 2) {
                    List<String> strAddressList = new ArrayList<>();
                    strAddressList.add(list.get(0));
                    strAddressList.add(list.get(1));
                    _lvdAptAddress.postValue(list);
                } else
                    updateErrMsgLvd(obtainResult, "데이터가 null입니다.");
            }
        }
    };

    Handler m_handlerCheckAddress = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 서버로부터 전송된 Data를 Message에서 가져온다.
            Bundle bundle = msg.getData(); // Bundle 객체를 가져옴
            // Data 내용 중 SID와 Result를 가져온다.
            Result obtainResult = ServerDataManager.validateData(bundle);

            if (obtainResult == Result.ERROR_NULL) {
                updateErrMsgLvd(obtainResult, "데이터가 null입니다.");
            } else if (obtainResult != Result.SUCCESS) {
                updateErrMsgLvd(obtainResult, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                List<String> list = bundle.getStringArrayList("DATA");
                // Only the first entry is kept and any further entries are ignored; an empty list
                // is reported the same way as a missing one.
                if (list != null && list.size() > 0) {
                    _lvdCheckAddress.postValue(list.get(0));
                } else
                    updateErrMsgLvd(obtainResult, "데이터가 null입니다.");
            }
        }
    };

    // 데이터 가져오기 핸들러
    Handler m_handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 서버로부터 전송된 Data를 Message에서 가져온다.
            Bundle bundle = msg.getData(); // Bundle 객체를 가져옴
            // Data 내용 중 SID와 Result를 가져온다.
            Result obtainResult = ServerDataManager.validateData(bundle);

            if (obtainResult == Result.ERROR_NULL) {
                updateErrMsgLvd(obtainResult, "데이터가 null입니다.");
            } else if (obtainResult != Result.SUCCESS) {
                updateErrMsgLvd(obtainResult, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                ArrayList<String> list = bundle.getStringArrayList("DATA");

                // Any non-null list, including an empty one, is posted as the config list that
                // getHolidayPrice and getAfterTimePrice index into.
                if( list != null ) {
                    _lvdInfo.postValue(list);
                }
                else updateErrMsgLvd(obtainResult, "데이터가 null입니다.");
            }
        }
    };

    Handler m_handlerHolidays = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Result obtainResult = ServerDataManager.validateData(bundle);

            if (obtainResult == Result.ERROR_NULL) {
                updateErrMsgLvd(obtainResult, "데이터가 null입니다.");
            } else if (obtainResult != Result.SUCCESS) {
                updateErrMsgLvd(obtainResult, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                ArrayList<String> list = bundle.getStringArrayList("DATA");

                if( list != null ) {
                    _lvdHolidays.postValue(list);
                }
                else updateErrMsgLvd(obtainResult, "데이터가 null입니다.");
            }
        }
    };

    Handler m_handlerAdditionalPriceTimeList = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Result obtainResult = ServerDataManager.validateData(bundle);

            if (obtainResult == Result.ERROR_NULL) {
                updateErrMsgLvd(obtainResult, "데이터가 null입니다.");
            } else if (obtainResult != Result.SUCCESS) {
                updateErrMsgLvd(obtainResult, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                ArrayList<String> list = bundle.getStringArrayList("DATA");

                if( list != null ) {
                    _lvdAdditionalPriceTimeList.postValue(list);
                }
                else updateErrMsgLvd(obtainResult, "데이터가 null입니다.");
            }
        }
    };


    // 아파트 주소 가져오는 쓰레드
    public void getAptAddress(String strAptCode) {
        // Each call starts a fresh thread, so overlapping calls can finish in any order and the
        // last reply posted wins. updateCurrentSID runs before the SID is buffered so the request
        // carries this call's request name.
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerAptAddress);
        String strURL = HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp";
        updateCurrentSID("select_address");
        thread.setStrPostURL(strURL);

        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("AptCode", strAptCode);
        thread.start();
    }
    
    public void checkAddress(String strAddressCode){
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerCheckAddress);
        String strURL = HttpCommThreadHelper.getWASROOT() + "apt_dogbeautycare.jsp";
        updateCurrentSID("select_available_address");
        thread.setStrPostURL(strURL);

        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("AddressCode", strAddressCode);
        thread.start();
    }

    public void getInfo() {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handler);
        String strURL = HttpCommThreadHelper.getWASROOT() + "apt_dogbeautycare.jsp";
        updateCurrentSID("select_dogbeautycare_company_config");
        thread.setStrPostURL(strURL);

        thread.setBuffer("SID", getCurrentSID());
        thread.start();
    }

    public void getHolidays() {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerHolidays);
        String strURL = HttpCommThreadHelper.getWASROOT() + "public_data.jsp";
        updateCurrentSID("select_aptcommunity_holidays_all");
        thread.setStrPostURL(strURL);

        thread.setBuffer("SID", getCurrentSID());
        // The year sent is the device's current calendar year in its default time zone.
        thread.setBuffer("Year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        Log.d("TAG_VM", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        thread.start();
    }

    public void getAdditionalPriceTimeList() {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerAdditionalPriceTimeList);
        String strURL = HttpCommThreadHelper.getWASROOT() + "apt_dogbeautycare.jsp";
        updateCurrentSID("select_dogbeautycare_additional_price_time_list");
        thread.setStrPostURL(strURL);

        thread.setBuffer("SID", getCurrentSID());
        thread.start();
    }

    /**
     * Returns a new empty list when no reply has arrived yet, so callers never receive null.
     */
    public List<String> getHolidaysResult() {
        if(lvdHolidays.getValue() == null)
            return new ArrayList<>();

        return lvdHolidays.getValue();
    }

    public List<String> getAdditionalPriceTimeResult() {
        if(lvdAdditionalPriceTimeList.getValue() == null)
            return new ArrayList<>();

        return lvdAdditionalPriceTimeList.getValue();
    }

    public String getHolidayPrice() {
        // Reads index 5 of the config list; an absent list or one with fewer than six entries
        // yields the literal fallback "5000".
        if(lvdInfo.getValue() == null || lvdInfo.getValue().size() < 6)
            return "5000";

        return lvdInfo.getValue().get(5);
    }

    public String getAfterTimePrice() {
        // Reads index 6, so the list needs at least seven entries; otherwise the literal fallback
        // "10000" is returned.
        if(lvdInfo.getValue() == null || lvdInfo.getValue().size() < 7)
            return "10000";

        return lvdInfo.getValue().get(6);
    }
}
