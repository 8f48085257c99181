/*
 * Uploads images, submits a CommonPartnerRequest and loads summary settings, each on its own
 * background thread. uploadImage uses NoSubordinateImageUploader with a plain buffer and no SID,
 * while request and getSummarySetting use the encrypted POST thread with an SID. Every reply
 * returns as a Message to its own Handler. That Handler checks the Bundle with
 * ServerDataManager.validateData, then posts the record list to one of three LiveData or reports
 * through the inherited updateErrMsgLvd. For the upload and the request, success also requires the
 * first record to be the text "1".
 */
package com.mobile.apt.villizine.houserepair.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.NoSubordinateImageUploader;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

public class HouseRepairSummaryViewModel extends CommonViewModel {
    /**
     * Each pair below shares one MutableLiveData through the chained assignment; the handlers
     * write the mutable field, and the getters hand out the read-only one.
     */
    private LiveData<List<String>> lvdUploadImage = this._lvdUploadImage = new MutableLiveData<>();
    private MutableLiveData<List<String>> _lvdUploadImage;
    private LiveData<List<String>> lvdRequest = this._lvdRequest = new MutableLiveData<>();
    private MutableLiveData<List<String>> _lvdRequest;
    private LiveData<List<String>> lvdSummarySetting = this._lvdSummarySetting = new MutableLiveData<>();
    private MutableLiveData<List<String>> _lvdSummarySetting;

    public LiveData<List<String>> getLvdUploadImage() {
        return lvdUploadImage;
    }
    public LiveData<List<String>> getLvdRequest() {
        return lvdRequest;
    }
    public LiveData<List<String>> getLvdSummarySetting() {
        return lvdSummarySetting;
    }

    /**
     * 이미지를 업로드하는 함수
     * @param arrImageFiles 업로드 할 이미지
     * @param strAptCode 아파트코드
     */
    public void uploadImage(ArrayList<String> arrImageFiles, String strAptCode) {
        NoSubordinateImageUploader thread = new NoSubordinateImageUploader(m_handlerForImage);
        // The image uploader takes its URL through setURL and gets no SID, unlike the other two
        // requests here.
        thread.setURL(HttpCommThreadHelper.getWASROOT() + "imageupload.jsp");
        thread.setBuffer("AptCode",strAptCode);
        thread.setBuffer("MenuId","45");
        // The list of image files goes to the uploader as given; this method does not check it for
        // null or empty.
        thread.setImageFiles(arrImageFiles);
        thread.start();
    }

    /**
     * 입주민이 상담을 신청하는 함수
     * @param request 입주민이 작성한 정보
     */
    public void request(CommonPartnerRequest request) {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerRequest);
        updateCurrentSID("insert_reservation_houserepair");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_houserepair.jsp");
        thread.setBuffer("SID", getCurrentSID());
        // Each field of the given request is copied into the POST buffer under its own key; Name,
        // Phone and Image come from getUserName, getUserPhoneNumber and getImages.
        thread.setBuffer("UserId", request.getUserId());
        thread.setBuffer("AptCode", request.getAptCode());
        thread.setBuffer("Address", request.getAddress());
        thread.setBuffer("AddressDetail", request.getAddressDetail());
        thread.setBuffer("Name", request.getUserName());
        thread.setBuffer("Phone", request.getUserPhoneNumber());
        thread.setBuffer("Request", request.getRequest());
        thread.setBuffer("Image", request.getImages());
        thread.setBuffer("ExtraData", request.getExtraData());
        thread.start();
    }

    /**
     * 요약 설정 데이터를 가져오는 함수
     */
    public void getSummarySetting() {
        NoSubordinateHttpEncryptCommThread thread = new NoSubordinateHttpEncryptCommThread(m_handlerSummarySetting);
        updateCurrentSID("select_summary");
        thread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_houserepair.jsp");
        thread.setBuffer("SID", getCurrentSID());
        thread.start();
    }

    /**
     *  uploadImage 수행 후 서버에서 돌려온 응답 처리
     **/
    Handler m_handlerForImage = new Handler()
    {
        // This Handler is built without a Looper, so it runs on the looper of the thread that
        // created the view model; postValue passes the result on to observers.
        public void handleMessage(Message msg)
        {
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
                    // Success needs a non-empty list whose first record is exactly "1" by
                    // contentEquals. For example, "1" is posted, while "0" or " 1" becomes
                    // ERROR_MSG, and an empty list becomes NO_DATA.
                    if( arrRecords.size() == 0){
                        updateErrMsgLvd(Result.NO_DATA,"NO DATA");
                    }else if( !arrRecords.get(0).contentEquals("1")){
                        updateErrMsgLvd(Result.ERROR_MSG,"ERR MSG");
                    }else {
                        _lvdUploadImage.postValue(arrRecords);
                    }
                }
            }
        }
    };

    /**
     *  request함수에 의해 실행된 쓰레드에서 데이터 수신완료 시에 처리를 위한 Handler
     **/
    Handler m_handlerRequest = new Handler()
    {
        public void handleMessage(Message msg)
        {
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
                    if( arrRecords.size() == 0 ){
                        updateErrMsgLvd(Result.NO_DATA,"NO DATA");
                    }else {
                        Log.d("TAG_VM",arrRecords.toString());
                        // As with the image upload, only a first record of exactly "1" counts as
                        // success, and the whole list, including that "1", is posted to observers.
                        if( arrRecords.get(0).contentEquals("1") ){
                            _lvdRequest.postValue(arrRecords);
                        }else{
                            // Any other first record, such as "-1" or "0", ends here with a fixed
                            // message rather than the server's text.
                            updateErrMsgLvd(Result.ERROR_MSG,"-1: 상담 신청에 실패했습니다.");
                        }
                    }
                }
            }
        }
    };

    /**
     *  getSummarySetting함수에 의해 실행된 쓰레드에서 데이터 수신완료 시에 처리를 위한 Handler
     **/
    Handler m_handlerSummarySetting = new Handler()
    {
        public void handleMessage(Message msg)
        {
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
                    // Unlike the other two handlers, this one posts any non-empty list as it is,
                    // with no check of its first record.
                    if( arrRecords.size() == 0 ){
                        updateErrMsgLvd(Result.NO_DATA,"NO DATA");
                    }else {
                        _lvdSummarySetting.postValue(arrRecords);
                    }
                }
            }
        }
    };
}
