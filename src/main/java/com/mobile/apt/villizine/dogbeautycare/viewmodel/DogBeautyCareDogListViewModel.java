/*
 * Fetches the list of dogs for one user and exposes it as DogInfoListItem models.
 * getDogInfoListItems posts the user id under the select_doginfo_listitems SID. m_handler
 * validates the reply, parses the flat DATA into models, and either posts the list or reports an
 * error through the inherited updateErrMsgLvd.
 */
package com.mobile.apt.villizine.dogbeautycare.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.dogbeautycare.model.DogInfoListItem;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class DogBeautyCareDogListViewModel extends CommonViewModel {
    private MutableLiveData<List<DogInfoListItem>> _lvdList;
    private LiveData<List<DogInfoListItem>> lvdList = _lvdList = new MutableLiveData<>();

    public LiveData<List<DogInfoListItem>> getDogInfoListItemsLvd() { return lvdList; }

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
                // The field count of a fresh DogInfoListItem tells the parser how many DATA
                // entries make up one item, and the class tells it which model to build.
                List<DogInfoListItem> dogInfoListItems = ServerDataManager.parseDataToModels( bundle, new DogInfoListItem().getMemberCount(), DogInfoListItem.class );
                if( dogInfoListItems != null ) {
                    _lvdList.postValue( dogInfoListItems );
                } else {
                    // A null parse result is reported with the same result value that passed
                    // validation on this branch.
                    updateErrMsgLvd( result, "데이터가 null입니다.");
                }
            }
        }
    };

    public void getDogInfoListItems(String strUser) {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread( m_handler );
        // The SID is set before getCurrentSID is read into the buffer; only SID and UserId are
        // sent.
        updateCurrentSID( "select_doginfo_listitems" );
        thread.setStrPostURL( HttpCommThreadHelper.getWASROOT() + "apt_dogbeautycare.jsp" );
        thread.setBuffer( "SID", getCurrentSID() );
        thread.setBuffer( "UserId", strUser );
        thread.start();
    }
}
