/*
 * Backs care-item selection for one dog with a running total price and two server lookups.
 * getDogInfo loads one dog's record under select_doginfo, and getCareItems loads the care items
 * for a weight and breed under select_dogcare_item. Each lookup has its own Handler, so the two
 * replies fill different LiveData and never overwrite each other. The total price is kept only in
 * _lvdTotalPrice and changed through addPrice and setPrice.
 */
package com.mobile.apt.villizine.dogbeautycare.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.dogbeautycare.model.CareItem;
import com.mobile.apt.villizine.dogbeautycare.model.DogInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class DogBeautyCareSelectCareItemViewModel extends CommonViewModel {

    private MutableLiveData<Integer> _lvdTotalPrice;
    private LiveData<Integer> lvdTotalPrice = _lvdTotalPrice = new MutableLiveData<>();
    public LiveData<Integer> getLvdTotalPrice() { return lvdTotalPrice; }

    private MutableLiveData<DogInfo> _lvdDogInfo;
    private LiveData<DogInfo> lvdDogInfo = _lvdDogInfo = new MutableLiveData<>();
    public LiveData<DogInfo> getLvdDogInfo() { return lvdDogInfo; }

    private MutableLiveData<List<CareItem>> _lvdList;
    private LiveData<List<CareItem>> lvdList = _lvdList = new MutableLiveData<>();
    public LiveData<List<CareItem>> getLvdCareItems() { return lvdList; }

    /**
     * Adds nVal to the current total, or starts the total at nVal when none exists yet; with 30000
     * stored, addPrice(-5000) posts 25000, so a negative value removes an item's price.
     */
    public void addPrice( int nVal ) {
        Integer curPrice = _lvdTotalPrice.getValue();
        if (curPrice == null) {
            _lvdTotalPrice.postValue(nVal);
        } else {
            curPrice += nVal;
            _lvdTotalPrice.postValue(curPrice);
        }
    }

    /**
     * Overwrites the total without reading it, for example setPrice(0) to reset the selection.
     */
    public void setPrice( int nVal ) {
        _lvdTotalPrice.postValue(nVal);
    }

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
                // The field count of a fresh DogInfo tells the parser how many DATA entries form
                // one record.
                List<DogInfo> dogInfoList = ServerDataManager.parseDataToModels( bundle, new DogInfo().getMemberCount(), DogInfo.class );
                if( dogInfoList != null ) {
                    // The lookup is for a single DogId, so only the first parsed DogInfo is
                    // posted.
                    _lvdDogInfo.postValue(dogInfoList.get(0));
                } else {
                    updateErrMsgLvd( result, "데이터가 null입니다.");
                }
            }
        }
    };

    public void getDogInfo( String strDogId ) {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread( m_handler );
        updateCurrentSID( "select_doginfo" );
        thread.setStrPostURL( HttpCommThreadHelper.getWASROOT() + "apt_dogbeautycare.jsp" );
        thread.setBuffer( "SID", getCurrentSID() );
        thread.setBuffer( "DogId", strDogId );
        thread.start();
    }

    /**
     * A separate handler keeps care-item replies apart from dog-record replies, because getDogInfo
     * and getCareItems may be pending at once.
     */
    Handler m_handlerCareItem = new Handler() {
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
                List<CareItem> listResponse = ServerDataManager.parseDataToModels( bundle, new CareItem().getMemberCount(), CareItem.class );
                if( listResponse != null ) {
                    _lvdList.postValue(listResponse);
                } else {
                    updateErrMsgLvd( result, "데이터가 null입니다.");
                }
            }
        }
    };

    public void getCareItems( double dWeight, String strBreedId ) {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread( m_handlerCareItem );
        updateCurrentSID( "select_dogcare_item" );
        thread.setStrPostURL( HttpCommThreadHelper.getWASROOT() + "apt_dogbeautycare.jsp" );
        thread.setBuffer( "SID", getCurrentSID() );
        // The weight is sent as text by String.valueOf, so 5.0 is sent as "5.0".
        thread.setBuffer( "DogWeight", String.valueOf( dWeight ) );
        thread.setBuffer( "BreedId", strBreedId );
        thread.start();
    }
}
