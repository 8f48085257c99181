/*
 * Sends a new dog's record, and separately a set of image files, to the server and reports each
 * reply to observers. uploadImage posts file paths with the apartment code through a
 * NoSubordinateImageUploader. addDogInfo posts the DogInfo fields to apt_dogbeautycare.jsp under
 * the insert_doginfo SID. Each request has its own Handler, which checks the reply Bundle with
 * ServerDataManager.validateData and then either posts the DATA list to its LiveData or calls the
 * inherited updateErrMsgLvd. Both handlers treat a reply as successful only when DATA is non-empty
 * and its first element is "1".
 */
package com.mobile.apt.villizine.dogbeautycare.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.dogbeautycare.model.DogInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.NoSubordinateImageUploader;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

public class DogBeautyCareDogInfoEnrollViewModel extends CommonViewModel {
    /**
     * Only this class writes the mutable half, through postValue; the field on the next line holds
     * the same object as a read-only LiveData, so observers cannot push values.
     */
    private MutableLiveData<List<String>> _lvdUploadImage;
    private LiveData<List<String>> lvdUploadImage = _lvdUploadImage = new MutableLiveData<>();
    private MutableLiveData<List<String>> _lvdAddDogInfo;
    private LiveData<List<String>> lvdAddDogInfo = _lvdAddDogInfo = new MutableLiveData<>();

    public LiveData<List<String>> getLvdUploadImage() { return lvdUploadImage; }
    public LiveData<List<String>> addDogInfoLvd() { return lvdAddDogInfo; }

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * builds the ViewModel, so handleMessage and its postValue calls run on that thread.
     */
    Handler m_handlerForImage = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);
            if( result == Result.ERROR_NULL ) {
                updateErrMsgLvd( result, "데이터가 null입니다." );
            } else if( result != Result.SUCCESS ) {
                // When validation fails, the DATA list itself becomes the error text, so a list
                // holding 0 and timeout is shown as "[0, timeout]".
                updateErrMsgLvd( result, bundle.getStringArrayList( "DATA" ).toString() );
            } else {
                List<String> messageList = bundle.getStringArrayList( "DATA" );
                if( messageList.size() == 0 ) {
                    updateErrMsgLvd( Result.NO_DATA, "NO DATA" );
                } else {
                    // The first DATA element is a status flag: a list starting with "1" is posted
                    // whole, flag included, while "0" or any other first value is reported as
                    // ERROR_MSG.
                    if( !messageList.get( 0 ).contentEquals( "1" ) ) {
                        updateErrMsgLvd( Result.ERROR_MSG, "ERR MSG" );
                    } else {
                        _lvdUploadImage.postValue( messageList );
                    }
                }
            }
        }
    };

    public void uploadImage( ArrayList<String> arrImage, String strAptCode ) {
        // Each call builds a new uploader, and every uploader reports to this same
        // m_handlerForImage.
        NoSubordinateImageUploader imageUploader = new NoSubordinateImageUploader( m_handlerForImage );
        imageUploader.setURL( HttpCommThreadHelper.getWASROOT() + "imageupload.jsp" );
        imageUploader.setBuffer( "AptCode", strAptCode );
        imageUploader.setBuffer( "MenuId", "81" );
        imageUploader.setImageFiles( arrImage );
        imageUploader.start();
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
                List<String> messageList = bundle.getStringArrayList( "DATA" );
                if( messageList.size() == 0 ) {
                    updateErrMsgLvd( Result.NO_DATA, "NO DATA" );
                } else {
                    if( !messageList.get( 0 ).contentEquals( "1" ) ) {
                        updateErrMsgLvd( Result.ERROR_MSG, "-1 : 반려견 추가에 실패했습니다." );
                    } else {
                        _lvdAddDogInfo.postValue( messageList );
                    }
                }
            }
        }
    };

    public void addDogInfo(DogInfo dogInfo) {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread( m_handler );
        // updateCurrentSID runs before getCurrentSID is read into the SID buffer; keep this order
        // so the request carries the id just set.
        updateCurrentSID( "insert_doginfo" );
        thread.setStrPostURL( HttpCommThreadHelper.getWASROOT() + "apt_dogbeautycare.jsp" );
        thread.setBuffer( "SID", getCurrentSID() );
        thread.setBuffer( "UserId", dogInfo.getUserId() );
        thread.setBuffer( "Name", dogInfo.getName() );
        thread.setBuffer( "BreedName", dogInfo.getBreed() );
        thread.setBuffer( "BreedId", dogInfo.getBreedId() );
        // Gender and Weight are turned into text with String.valueOf, and the other DogInfo fields
        // are buffered exactly as their getters return them.
        thread.setBuffer( "Gender", String.valueOf( dogInfo.getGender() ) );
        thread.setBuffer( "Weight", String.valueOf( dogInfo.getWeight() ) );
        thread.setBuffer( "BirthDay", dogInfo.getBirthDay() );
        thread.setBuffer( "Note", dogInfo.getNote() );
        thread.setBuffer( "Img", dogInfo.getImg() );
        // The reply comes back later through m_handler, so callers observe addDogInfoLvd for
        // success and the inherited error LiveData for failure.
        thread.start();
    }
}
