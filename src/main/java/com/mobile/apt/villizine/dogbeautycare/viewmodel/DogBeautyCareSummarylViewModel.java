/*
 * Submits a visiting dog-grooming reservation and loads the summary settings used beside it.
 * request buffers the CommonPartnerRequest fields under insert_reservation_dogbeautycare, and
 * getSummarySetting sends only the select_dogbeautycare_setting SID. Each request has its own
 * Handler: m_handler requires a first DATA element of "1" before posting to lvdRequest, while
 * m_handlerSetting posts any non-empty DATA list to lvdSummarySetting. Failures go through the
 * inherited updateErrMsgLvd.
 */
package com.mobile.apt.villizine.dogbeautycare.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class DogBeautyCareSummarylViewModel extends CommonViewModel {
    private MutableLiveData<List<String>> _lvdRequest;
    private LiveData<List<String>> lvdRequest = _lvdRequest = new MutableLiveData<>();
    private MutableLiveData<List<String>> _lvdSummarySetting;
    private LiveData<List<String>> lvdSummarySetting = _lvdSummarySetting = new MutableLiveData<>();

    public LiveData<List<String>> getLvdRequest() { return lvdRequest; }
    public LiveData<List<String>> getLvdSummarySetting() { return lvdSummarySetting; }

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * builds the ViewModel.
     */
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);
            if( result == Result.ERROR_NULL ) {
                updateErrMsgLvd( result, "데이터가 null입니다." );
            } else if( result != Result.SUCCESS ) {
                updateErrMsgLvd( result, bundle.getStringArrayList( "DATA" ).toString() );
            } else {
                List<String> messageList = bundle.getStringArrayList( "DATA" );
                if( messageList.size() == 0 ) {
                    updateErrMsgLvd( Result.NO_DATA, "NO DATA" );
                } else {
                    // A first DATA element other than "1" is reported as a failed grooming
                    // request, and the server's list is not posted.
                    if( !messageList.get( 0 ).contentEquals( "1" ) ) {
                        updateErrMsgLvd( Result.ERROR_MSG, "-1 : 반려견 방문 미용 신청에 실패했습니다." );
                    } else {
                        _lvdRequest.postValue( messageList );
                    }
                }
            }
        }
    };

    public void request(CommonPartnerRequest request ) {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread( m_handler );
        updateCurrentSID( "insert_reservation_dogbeautycare" );
        thread.setStrPostURL( HttpCommThreadHelper.getWASROOT() + "apt_dogbeautycare.jsp" );
        thread.setBuffer( "SID", getCurrentSID() );
        // Name and Phone are filled from getUserName and getUserPhoneNumber, so the buffer keys
        // differ from the getter names.
        thread.setBuffer( "UserId",  request.getUserId() );
        thread.setBuffer( "AptCode",  request.getAptCode() );
        thread.setBuffer( "Address", request.getAddress() );
        thread.setBuffer( "AddressDetail", request.getAddressDetail() );
        thread.setBuffer( "Name", request.getUserName() );
        thread.setBuffer( "Phone", request.getUserPhoneNumber() );
        thread.setBuffer( "Request", request.getRequest() );
        thread.setBuffer( "Date", request.getDate() );
        thread.setBuffer( "Time", request.getTime() );
        thread.setBuffer( "Price", request.getPrice() );
        // Item name is the part before the first '*'
        thread.setBuffer( "Item", request.getItem().substring( 0, request.getItem().indexOf( '*' )  ) );
        // The '*' split above throws StringIndexOutOfBoundsException when the item string has no
        // '*', because indexOf returns -1 and substring rejects that end index.
        thread.setBuffer( "ExtraData", request.getExtraData() );
        // PaymentContent carries the whole item string, so "Bath*1" sends Item "Bath" and
        // PaymentContent "Bath*1".
        thread.setBuffer( "PaymentContent", request.getItem() );
        thread.start();
    }

    Handler m_handlerSetting = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);
            if( result == Result.ERROR_NULL ) {
                updateErrMsgLvd( result, "데이터가 null입니다." );
            } else if( result != Result.SUCCESS ) {
                updateErrMsgLvd( result, bundle.getStringArrayList( "DATA" ).toString() );
            } else {
                List<String> messageList = bundle.getStringArrayList( "DATA" );
                if( messageList.size() == 0 ) {
                    updateErrMsgLvd( Result.NO_DATA, "NO DATA" );
                } else {
                    // Settings replies are not status-checked: any non-empty DATA list is posted
                    // as it arrived.
                    _lvdSummarySetting.postValue( messageList );
                }
            }
        }
    };

    public void getSummarySetting() {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread( m_handlerSetting );
        updateCurrentSID("select_dogbeautycare_setting");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_dogbeautycare.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.start();
    }
}
