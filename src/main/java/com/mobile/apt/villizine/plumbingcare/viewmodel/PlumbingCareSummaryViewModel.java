/*
 * Runs three server calls for the plumbing-care screen (image upload, care request and settings
 * fetch) and publishes their replies as LiveData for the screen to observe. Each public method
 * builds a worker with one of the three Handler fields, sets its URL and form values, and starts
 * it. The matching handler then checks the reply Bundle with ServerDataManager.validateData and
 * reads its "DATA" string list. A good reply posts that list to the handler's own LiveData, and
 * every failure goes through updateErrMsgLvd from CommonViewModel instead. request and
 * getSummarySetting post to the same JSP and differ by the SID stored with updateCurrentSID just
 * before it is read back.
 */
package com.mobile.apt.villizine.plumbingcare.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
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

public class PlumbingCareSummaryViewModel extends CommonViewModel {

    private MutableLiveData<List<String>> _lvdUploadImage;
    /**
     * One expression creates the MutableLiveData, keeps it in the private writable field for the
     * handler, and exposes the same object as read-only LiveData; the two pairs below follow the
     * same pattern.
     */
    private LiveData<List<String>> lvdUploadImage = _lvdUploadImage = new MutableLiveData<>();
    public LiveData<List<String>> getLvdUploadImage(){return lvdUploadImage;}

    private MutableLiveData<List<String>> _lvdRequest;
    /**
     * Receives the reply list of a care request whose first item is "1".
     */
    private LiveData<List<String>> lvdRequest = _lvdRequest = new MutableLiveData<>();
    public LiveData<List<String>> getLvdRequest(){return lvdRequest;}

    private MutableLiveData<List<String>> _lvdSummarySetting;
    /**
     * Receives any non-empty settings reply list; its first item is not checked.
     */
    private LiveData<List<String>> lvdSummarySetting = _lvdSummarySetting = new MutableLiveData<>();
    public LiveData<List<String>> getLvdSummarySetting(){return lvdSummarySetting;}

    public PlumbingCareSummaryViewModel() {
        super();
    }

    /**
     * 이미지 업로드 결과 처리
     */
    Handler m_handlerForImage = new Handler()
    {
        // Sorts an upload reply into exactly one outcome: ERROR_NULL or another non-success result
        // becomes an error message, an empty list becomes NO_DATA, a first item other than "1"
        // becomes ERROR_MSG, and only a list starting with "1" reaches _lvdUploadImage. The no-arg
        // Handler constructor binds to the looper of the thread that created this ViewModel, so
        // this runs there.
        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            // validateData decides the case from the whole Bundle before the list is read.
            Result result = ServerDataManager.validateData(bundle);

            if(result==Result.ERROR_NULL){
                updateErrMsgLvd(result, "데이터가 null입니다.");
            }
            else if(result != Result.SUCCESS)
            {
                // On a non-success result other than ERROR_NULL the "DATA" list is still
                // read; a missing list becomes "null".
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
            }
            else
            {
                List<String> list = bundle.getStringArrayList("DATA");

                // A SUCCESS reply can still carry zero items; that case is reported as NO_DATA
                // rather than posted.
                if(list.size()==0)
                {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                }
                else
                {
                    /**
                     *  먼저 -1의 결과인지 확인한다
                     */
                    if(!list.get(0).contentEquals("1"))
                    {
                        // For example, a list such as ["-1", ...] lands here and is not posted,
                        // while ["1", ...] is posted whole, first item included.
                        updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                    }
                    else
                        _lvdUploadImage.postValue(list);
                }
            }

        }
    };

    /**
     * 배관케어 신청 결과 처리
     */
    Handler m_handlerRequest = new Handler()
    {
        // Applies the same checks as the upload handler, but a list starting with "1" is posted to
        // _lvdRequest and any other first item is reported with a fixed care-request failure
        // message.
        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);

            if(result==Result.ERROR_NULL){
                updateErrMsgLvd(result, "데이터가 null입니다.");
            }
            else if(result != Result.SUCCESS)
            {
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
            }
            else
            {
                List<String> list = bundle.getStringArrayList("DATA");

                if(list.size()==0)
                {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                }
                else
                {
                    Log.d("TAG_VM",list.toString());
                    if(list.get(0).contentEquals("1"))
                    {
                        _lvdRequest.postValue(list);
                    }
                    /**
                     *  1이 아니면 insert_reservation_plumbingcare 실패
                     */
                    else
                    {
                        updateErrMsgLvd(Result.ERROR_MSG, "-1: 케어 신청에 실패했습니다.");
                    }
                }
            }

        }
    };


    /**
     * 배관케어 설정정보
     *
     */
    Handler m_handlerSummarySetting = new Handler()
    {
        // Unlike the other two handlers, this one has no "1" check: any non-empty list from a
        // SUCCESS reply is posted as the settings.
        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);

            if(result==Result.ERROR_NULL){
                updateErrMsgLvd(result, "데이터가 null입니다.");
            }
            else if(result != Result.SUCCESS)
            {
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
            }
            else
            {
                List<String> list = bundle.getStringArrayList("DATA");

                if(list.size()==0)
                {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                }
                else
                {
                    _lvdSummarySetting.postValue(list);
                }
            }
        }
    };


    //===============================================================================================
    public void uploadImage(ArrayList<String> arrImageFile, String strAptCode) {

        // Passing m_handlerForImage routes the upload reply to the handler above.
        NoSubordinateImageUploader imgUploader = new NoSubordinateImageUploader(m_handlerForImage);
        imgUploader.setURL( HttpCommThreadHelper.getWASROOT() + "imageupload.jsp");
        imgUploader.setBuffer("AptCode", strAptCode);
        imgUploader.setBuffer("MenuId", "47");
        imgUploader.setImageFiles(arrImageFile);

        // Nothing is returned; callers observe getLvdUploadImage or the error LiveData for the
        // outcome.
        imgUploader.start();
    }

    /**
     * 배관케어 신청하기
     */
    public void request(CommonPartnerRequest partnerRequest)
    {
        /**
         * Thread 시작 및 초기 처리
         */
        NoSubordinateHttpEncryptCommThread t = new NoSubordinateHttpEncryptCommThread(m_handlerRequest);

        Log.d("TAG_VM",partnerRequest.getMenuId());
        Log.d("TAG_VM",partnerRequest.getUserId());
        Log.d("TAG_VM",partnerRequest.getUserName());
        Log.d("TAG_VM",partnerRequest.getUserPhoneNumber());

        // The SID must be stored before getCurrentSID is read below. The settings fetch uses the
        // same JSP, so this value selects the insert action.
        updateCurrentSID("insert_reservation_plumbingcare");
        t.setStrPostURL(HttpCommThreadHelper.getWASROOT() +"apt_plumbingcare.jsp");

        t.setBuffer("SID",getCurrentSID());

        // Each value is taken straight from its CommonPartnerRequest getter, with no check here.
        t.setBuffer("UserId",partnerRequest.getUserId());
        t.setBuffer("AptCode",partnerRequest.getAptCode());
        t.setBuffer("Address",partnerRequest.getAddress());
        t.setBuffer("AddressDetail",partnerRequest.getAddressDetail());
        t.setBuffer("Name",partnerRequest.getUserName());
        t.setBuffer("Phone",partnerRequest.getUserPhoneNumber());
        t.setBuffer("Request",partnerRequest.getRequest());
        t.setBuffer("Item",partnerRequest.getItem());
        t.setBuffer("Image",partnerRequest.getImages());
        t.setBuffer("ExtraData", partnerRequest.getExtraData());


        // The reply arrives in m_handlerRequest, not as a return value.
        t.start();

    }

    /**
     * 접수 설정 정보 가져오기
     */
    public void getSummarySetting()
    {
        /**
         * Thread 시작 및 초기 처리
         */
        NoSubordinateHttpEncryptCommThread t = new NoSubordinateHttpEncryptCommThread(m_handlerSummarySetting);

        // Same order as in request: the SID is updated first so the SID value sent below carries
        // this action.
        updateCurrentSID("select_plumbingcare_setting");
        t.setStrPostURL(HttpCommThreadHelper.getWASROOT() +"apt_plumbingcare.jsp");

        t.setBuffer("SID",getCurrentSID());

        // Only the SID is sent, and m_handlerSummarySetting handles the reply.
        t.start();
    }

}
