/*
 * Loads a phone number's pickup requests from apt_recl.jsp, either the current or the past ones,
 * into two separate LiveData lists. getReclPickUpInfoList sends the isCurrent flag as "1" or "0".
 * It wraps the shared m_handler in a per-request Handler that first records which list the request
 * was for, so m_handler can route the parsed result. Errors are checked in order: null payload,
 * other failure, then parse failure.
 */
package com.mobile.apt.villizine.recl.viewModel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.recl.model.ReclPickUpInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class ReclPickUpInfoListViewModel extends CommonViewModel {

    /** <List<ReclPickUpInfo>>
     *  이 ViewModel에서 사용하는 데이터 유형으로,
     *  해당 데이터의 Live 변수 getter들을 만들어 두었음.
     */
    private MutableLiveData<List<ReclPickUpInfo>> _lvdReclPickUpInfoList_Current = new MutableLiveData<>();
    private LiveData<List<ReclPickUpInfo>> lvdReclPickUpInfoList_Current = _lvdReclPickUpInfoList_Current;

    private MutableLiveData<List<ReclPickUpInfo>> _lvdReclPickUpInfoList_Past = new MutableLiveData<>();
    private LiveData<List<ReclPickUpInfo>> lvdReclPickUpInfoList_Past = _lvdReclPickUpInfoList_Past;

    /**
     * This records which list was requested most recently.
     */
    private boolean isCurrent = true;

    /** Which list the response being handled belongs to, set per request before handling. */
    private boolean responseIsCurrent = true;

    public LiveData<List<ReclPickUpInfo>> getLvdReclPickUpInfoList_Current() {
        return lvdReclPickUpInfoList_Current;
    }
    public LiveData<List<ReclPickUpInfo>> getLvdReclPickUpInfoList_Past() { return lvdReclPickUpInfoList_Past; }

    public boolean isCurrent() {
        return isCurrent;
    }
    /**
     * Only changes the value isCurrent() reports; it has no effect on where responses go, which is
     * decided by responseIsCurrent.
     */
    public void setCurrent(boolean current) {
        isCurrent = current;
    }


    /** <select_pickuplist>
     * - strPhoneNumber 전화번호로 수거신청정보 List 구하기
     * - Activity로부터 strPhoneNumber 전화번호를 파라미터로 넘겨 받음.
     * - Request : apt_recl.jsp
     * - Response : List<ReclPickUpInfo>
     * - { Success } Result.Success : 서버에 필요한 데이터가 성공적으로 담겼을 때
     * - { Failure } Result.ERROR_MSG : 서버에서 보내준 오류 메시지로 설정
     */
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);

            if ( result == Result.ERROR_NULL ) {
                updateErrMsgLvd(result, "데이터가 null입니다.");

            } else if( result != Result.SUCCESS ) {
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));

            } else {

                Log.d("TAG_VM", String.valueOf(bundle.getStringArrayList("DATA")));
                List<ReclPickUpInfo> listPickUpInfo = null;
                // An empty list parses successfully and is posted, so observers receive zero items
                // rather than an error.
                listPickUpInfo = ServerDataManager.parseDataToModels(bundle, new ReclPickUpInfo().getMemberCount(), ReclPickUpInfo.class);
                if ( listPickUpInfo == null ) updateErrMsgLvd(Result.ERROR_PARSING, "PARSING ERR");
                else {

                    // The response goes to the list of the request that produced it.
                    if( responseIsCurrent) _lvdReclPickUpInfoList_Current.postValue(listPickUpInfo);
                    else _lvdReclPickUpInfoList_Past.postValue(listPickUpInfo);
                }

            }

        }
    };


    public void getReclPickUpInfoList(String strPhoneNumber, boolean isCurrent) {
        this.isCurrent = isCurrent;
        // The server receives the flag as the string "1" for current or "0" for past.
        int iIsCurrent = isCurrent ? 1 : 0;

        final boolean requestIsCurrent = isCurrent;
        // The wrapper shares m_handler's looper, so setting responseIsCurrent and handling the
        // message happen back to back on one thread, with no other response in between. Example:
        // request current, then past. If the past reply arrives first, its wrapper sets false and
        // the list goes to Past; the current reply then sets true and goes to Current. Routing by
        // isCurrent instead would send both to Past, the last value set.
        Handler requestHandler = new Handler(m_handler.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                responseIsCurrent = requestIsCurrent;
                // Called directly rather than through m_handler's queue, so here m_handler serves
                // only as shared handling code and as the source of the looper.
                m_handler.handleMessage(msg);
            }
        };

        NoSubordinateHttpEncryptCommThread m_newThread = new NoSubordinateHttpEncryptCommThread(requestHandler);

        Log.d("TAG_VM", strPhoneNumber);
        updateCurrentSID("select_pickuplist");
        m_newThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_recl.jsp");
        m_newThread.setBuffer("SID", getCurrentSID());
        m_newThread.setBuffer("phoneNumber", strPhoneNumber);
        m_newThread.setBuffer("isCurrent", String.valueOf(iIsCurrent));
        m_newThread.start();

    }

}
