/*
 * Loads one pickup request's details from apt_recl.jsp by phone number and partner number and
 * exposes them as LiveData. getReclPickUpInfo starts a comm thread whose reply goes to m_handler.
 * That handler tells apart a null payload, a server error, a parse failure and an empty result
 * before posting the first parsed ReclPickUpInfo, and getPickUpId reads its id from that posted
 * value.
 */
package com.mobile.apt.villizine.recl.viewModel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.recl.model.ReclPickUpInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class ReclPickUpInfoDetailViewModel extends CommonViewModel {

    /** <ReclPickUpInfo>
     *  이 ViewModel에서 사용하는 데이터 유형으로,
     *  해당 데이터의 Live 변수 getter들을 만들어 두었음.
     */
    private MutableLiveData<ReclPickUpInfo> _lvdReclPickUpInfoDetal = new MutableLiveData<>();
    private LiveData<ReclPickUpInfo> lvdReclPickUpInfoDetail = _lvdReclPickUpInfoDetal;

    public LiveData<ReclPickUpInfo> getLvdReclPickUpInfoDetail() {
        return lvdReclPickUpInfoDetail;
    }

    public int getPickUpId() {
        // Requires a detail to have been delivered: before the first value, getValue() returns
        // null and this throws a NullPointerException. Because postValue is asynchronous, right
        // after a new response is handled this may still return the previous detail's id.
        return lvdReclPickUpInfoDetail.getValue().getPickUpId();
    }



    /** <select_pickup_detail>
     * - strPhoneNumber 전화번호, strSearchPartnerNo 쿼리값으로 수거정보 상세 보기
     * - Activity로부터 StrPhoneNumber, strSearchPartnerNo 두 매개변수를 입력받음.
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
            // ERROR_NULL is checked first so a missing payload gets a fixed message instead of the
            // string "null" that the next branch would build from an absent DATA list.
            if ( result == Result.ERROR_NULL ) {
                updateErrMsgLvd(result, "데이터가 null입니다.");

            } else if( result != Result.SUCCESS ) {
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));

            } else {
                List<ReclPickUpInfo> listPickUpDetailInfo = null;
                listPickUpDetailInfo = ServerDataManager.parseDataToModels(bundle, new ReclPickUpInfo().getMemberCount(), ReclPickUpInfo.class);
                if ( listPickUpDetailInfo == null ) updateErrMsgLvd(Result.ERROR_PARSING, "PARSING ERR");
                else {
                    // A parsed but empty list means no matching request and is reported as
                    // NO_DATA; when several records come back, only the first is posted.
                    if( listPickUpDetailInfo.size() == 0) {
                        updateErrMsgLvd(Result.NO_DATA, "수거신청정보가 유효하지 않습니다.");
                    } else {
                        _lvdReclPickUpInfoDetal.postValue(listPickUpDetailInfo.get(0));
                    }
               }
            }

        }
    };


    public void getReclPickUpInfo(String strPhoneNumber, String strSearchPartnerNo) {

        NoSubordinateHttpEncryptCommThread m_newThread = new NoSubordinateHttpEncryptCommThread(m_handler);
        updateCurrentSID("select_pickup_detail");
        m_newThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_recl.jsp");
        m_newThread.setBuffer("SID", getCurrentSID());
        // Both values are sent exactly as given; nothing here checks them for null or format.
        m_newThread.setBuffer("phoneNumber", strPhoneNumber);
        m_newThread.setBuffer("partnerNo", strSearchPartnerNo);
        m_newThread.start();

    }

}
