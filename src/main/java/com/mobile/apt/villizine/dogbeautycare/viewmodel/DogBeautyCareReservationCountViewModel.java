/*
 * Fetches reservation counts from the server as plain strings. getList sends only the
 * select_reservation_count SID, and m_handler validates the reply Bundle and posts the raw DATA
 * list to lvdList, or reports an error through the inherited updateErrMsgLvd.
 */
package com.mobile.apt.villizine.dogbeautycare.viewmodel;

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

import java.util.ArrayList;
import java.util.List;

public class DogBeautyCareReservationCountViewModel extends CommonViewModel {

    private MutableLiveData<List<String>> _lvdList;
    private LiveData<List<String>> lvdList = _lvdList = new MutableLiveData<>();

    public LiveData<List<String>> getLvdList() { return lvdList; }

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
                // Unlike the status-checked handlers, this one does no size or first-element
                // check, so any non-null DATA list, even an empty one, reaches observers
                // unchanged.
                ArrayList<String> listResponse = bundle.getStringArrayList( "DATA" );
                if( listResponse != null ) {
                    _lvdList.postValue(listResponse);
                } else {
                    updateErrMsgLvd( result, "데이터가 null입니다.");
                }
            }
        }
    };

    public void getList() {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread( m_handler );
        updateCurrentSID( "select_reservation_count" );
        thread.setStrPostURL( HttpCommThreadHelper.getWASROOT() + "apt_dogbeautycare.jsp" );
        // The request needs no parameters beyond the SID.
        thread.setBuffer( "SID", getCurrentSID() );
        thread.start();
    }
}
