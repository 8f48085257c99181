/*
 * Fetches the dong and ho information for an apartment and checks an address code against the
 * server, each on its own background request thread. A public method sets the SID, fills the POST
 * buffer and starts the thread. The thread's reply comes back as a Message on the matching
 * Handler, which checks the Bundle with ServerDataManager.validateData. The Handler then either
 * posts to a LiveData or reports through the inherited updateErrMsgLvd. Callers observe the
 * read-only getters, and only the handlers write the mutable fields.
 */
package com.mobile.apt.villizine.houserepair.viewmodel;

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
import java.util.List;

public class HouseRepairAddressViewModel extends CommonViewModel {
    /**
     * The chained assignment stores one MutableLiveData in both fields: the handler writes through
     * the mutable field, and callers get the LiveData type.
     */
    private LiveData<List<String>> lvdAptAddress = this._lvdAptAddress  = new MutableLiveData<>();
    /**
     * This field is declared without an initializer, so it keeps the object assigned while the
     * line above runs; adding "= null" here would clear it after that assignment.
     */
    private MutableLiveData<List<String>> _lvdAptAddress;
    private LiveData<String> lvdCheckAddress = this._lvdCheckAddress  = new MutableLiveData<>();
    private MutableLiveData<String> _lvdCheckAddress;

    public LiveData<List<String>> getLvdAptAddress() {
        return lvdAptAddress;
    }

    public LiveData<String> getLvdCheckAddress() {
        return lvdCheckAddress;
    }

    /**
     * 해당 아파트의 동/호수 정보를 가져오는 함수
     */
    public void getAptAddress(String strAptCode) {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerGetAptAddress);
        // The SID buffer takes whatever getCurrentSID returns at that point, so the update has to
        // come before it.
        updateCurrentSID("select_address");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("AptCode", strAptCode);
        thread.start();
    }

    /**
     * 가져온 동/호수 정보가 합당한 지 확인하는 함수
     * @param strAddressCode 아파트+동+호수
     */
    public void checkAddress(String strAddressCode) {
        // Unlike getAptAddress, this request posts to apt_houserepair.jsp, and its reply goes to
        // m_handlerCheckAddress.
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerCheckAddress);
        updateCurrentSID("select_available_address");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_houserepair.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.setBuffer("AddressCode", strAddressCode);
        thread.start();
    }

    /**
     *  getAptAddress함수에 의해 실행된 쓰레드에서 데이터 수신완료 시에 처리를 위한 Handler
     **/
    Handler m_handlerGetAptAddress = new Handler()
    {
        // The Handler is built with no Looper argument, so this runs on the looper of the thread
        // that constructed the view model; postValue then passes the list to observers on the main
        // thread.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bData = msg.getData();
            Result getResult = ServerDataManager.validateData(bData);
            if( getResult == Result.ERROR_NULL){
                updateErrMsgLvd(getResult,"데이터가 null입니다.");
            }else{
                if( getResult != Result.SUCCESS){
                    // On a non-success result the DATA list is turned into the error text; a missing
                    // DATA list becomes "null".
                    updateErrMsgLvd(getResult,String.valueOf(bData.getStringArrayList("DATA")));
                }else{
                    ArrayList<String> arrRecords = bData.getStringArrayList("DATA");
                    Log.d("TAG_VM",arrRecords.toString());
                    // A successful reply must carry exactly two records, dong information then ho
                    // information; a reply of one or three records is reported here with the
                    // unchanged SUCCESS result.
                    if( arrRecords == null || arrRecords.size() != 2){
                        updateErrMsgLvd(getResult,"데이터가 null입니다.");
                    }else {
                        String strDongInformation = arrRecords.get(0);
                        String strHoInformation = arrRecords.get(1);

                        // The two records are copied into a new list in the same order, so
                        // observers read index 0 as dong and index 1 as ho.
                        List<String> listLiveData = new ArrayList<String>();
                        listLiveData.add(strDongInformation);
                        listLiveData.add(strHoInformation);

                        _lvdAptAddress.postValue(listLiveData);
                    }
                }
            }
        }
    };

    /**
     *  checkAddress함수에 의해 실행된 쓰레드에서 데이터 수신완료 시에 처리를 위한 Handler
     **/
    Handler m_handlerCheckAddress = new Handler()
    {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 데이터 수신 완료가 된 경우
            Bundle bData = msg.getData();
            Result getResult = ServerDataManager.validateData(bData);
            if( getResult == Result.ERROR_NULL){
                updateErrMsgLvd(getResult,"데이터가 null입니다.");
            }else{
                if( getResult != Result.SUCCESS){
                    updateErrMsgLvd(getResult,String.valueOf(bData.getStringArrayList("DATA")));
                }else {
                    ArrayList<String> arrRecords = bData.getStringArrayList("DATA");
                    // Only the first record is published, so a reply of three records drops the
                    // last two; an empty list is reported as NO_DATA.
                    if( arrRecords.size() == 0){
                        updateErrMsgLvd(Result.NO_DATA,"NO DATA");
                    }else {
                        _lvdCheckAddress.postValue(arrRecords.get(0));
                    }
                }
            }
        }
    };
}
