/*
 * Backs the furniture repair summary screen with three independent server calls: an image upload,
 * a reservation request and a summary-settings fetch. Each call starts a background worker with
 * its own Handler, and that Handler validates the reply bundle with ServerDataManager. The upload
 * and reservation replies count as successful only when the first entry is exactly "1", and then
 * the whole list is posted to that call's LiveData. The settings reply is posted whenever it is
 * non-empty. Every failure goes through the inherited updateErrMsgLvd. The reservation and
 * settings calls set a fresh SID first, but the upload sends none.
 */
package com.mobile.apt.villizine.furniturerepair.viewmodel;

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

public class FurnitureRepairSummaryViewModel extends CommonViewModel {

    private MutableLiveData<List<String>> _lvdUploadImage;
    /**
     * Gets the full upload reply list, starting with the "1" success flag.
     */
    private LiveData<List<String>> lvdUploadImage = _lvdUploadImage = new MutableLiveData<>();

    public LiveData<List<String>> getLvdUploadImage() {
        return lvdUploadImage;
    }

    private MutableLiveData<List<String>> _lvdRequest;
    private LiveData<List<String>> lvdRequest = _lvdRequest = new MutableLiveData<>();

    public LiveData<List<String>> getLvdRequest() {
        return lvdRequest;
    }

    /**
     * The no-argument Handler runs handleMessage on the Looper of the thread that created this
     * ViewModel.
     */
    Handler m_handlerForImage = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            Result resultMsg = ServerDataManager.validateData(b);

            // ERROR_NULL and other non-success results are reported before DATA is read. For the
            // latter, the DATA list text is the message.
            if(resultMsg == Result.ERROR_NULL)
                updateErrMsgLvd(resultMsg, "데이터가 null입니다.");
            else if(resultMsg != Result.SUCCESS)
                updateErrMsgLvd(resultMsg, String.valueOf(b.getStringArrayList("DATA")));
            else {
                ArrayList<String> listData = b.getStringArrayList("DATA");
                // contentEquals needs an exact match, so ["1", …] is posted, while ["0"] or [" 1"]
                // becomes ERROR_MSG.
                if(listData.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else if (listData.get(0).contentEquals("1"))
                    _lvdUploadImage.postValue(listData);
                else
                    updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
            }
        }
    };

    /**
     * Uses the image uploader instead of the encrypted comm thread, and sets no SID. The apartment
     * code, the fixed MenuId value and the file list go as upload fields.
     */
    public void uploadImage(ArrayList<String> arrImageFile, String strAptCode) {
        NoSubordinateImageUploader commUpload = new NoSubordinateImageUploader(m_handlerForImage);
        commUpload.setURL(HttpCommThreadHelper.getWASROOT() + "imageupload.jsp");
        commUpload.setBuffer("AptCode", strAptCode);
        commUpload.setBuffer("MenuId", "51");
        commUpload.setImageFiles(arrImageFile);
        commUpload.start();
    }

    /**
     * Applies the same "1" first-entry rule as the image handler, but its failure message says the
     * consultation request failed.
     */
    Handler m_handlerRequest = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            Result resultMsg = ServerDataManager.validateData(b);

            if(resultMsg == Result.ERROR_NULL) {
                updateErrMsgLvd(resultMsg, "데이터가 null입니다.");
            } else if(resultMsg != Result.SUCCESS)
                updateErrMsgLvd(resultMsg, String.valueOf(b.getStringArrayList("DATA")));
            else {
                ArrayList<String> listData = b.getStringArrayList("DATA");
                // An empty reply is NO_DATA, so the first-entry check only runs when at least one
                // entry exists.
                if(listData.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {
                    Log.d("TAG_VM", listData.toString());
                    if (listData.get(0).contentEquals("1"))
                        _lvdRequest.postValue(listData);
                    else
                        updateErrMsgLvd(Result.ERROR_MSG, "-1: 상담 신청에 실패했습니다.");
                }
            }
        }
    };

    /**
     * Sends every reservation field from the given request object under
     * "insert_reservation_furniturerepair". The call returns at once, and the result arrives on
     * m_handlerRequest.
     */
    public void request(final CommonPartnerRequest partnerRequest) {
        NoSubordinateHttpEncryptCommThread commThread = new NoSubordinateHttpEncryptCommThread(m_handlerRequest);
        // Updating the SID before reading it ensures this request carries its own SID and not one
        // from an earlier call.
        updateCurrentSID("insert_reservation_furniturerepair");
        commThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_furniturerepair.jsp");
        commThread.setBuffer("SID", getCurrentSID());
        commThread.setBuffer("UserId", partnerRequest.getUserId());
        commThread.setBuffer("AptCode", partnerRequest.getAptCode());
        commThread.setBuffer("Address", partnerRequest.getAddress());
        commThread.setBuffer("AddressDetail", partnerRequest.getAddressDetail());
        commThread.setBuffer("Name", partnerRequest.getUserName());
        commThread.setBuffer("Phone", partnerRequest.getUserPhoneNumber());
        commThread.setBuffer("Request", partnerRequest.getRequest());
        commThread.setBuffer("Image", partnerRequest.getImages());
        commThread.setBuffer("ExtraData", partnerRequest.getExtraData()); // 파트너 성별
        commThread.start();
    }

    private MutableLiveData<List<String>> _lvdSummarySetting;
    /**
     * Holds the non-empty settings list exactly as the server returned it.
     */
    private LiveData<List<String>> lvdSummarySetting = _lvdSummarySetting = new MutableLiveData<>();

    public LiveData<List<String>> getLvdSummarySetting() {
        return lvdSummarySetting;
    }

    /**
     * There is no flag check here: any non-empty SUCCESS reply is published whole, and an empty
     * one is NO_DATA.
     */
    Handler m_handlerSummarySetting = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle b = msg.getData();
            Result resultMsg = ServerDataManager.validateData(b);
            if(resultMsg == Result.ERROR_NULL)
                updateErrMsgLvd(resultMsg, "데이터가 null입니다.");
            else if(resultMsg != Result.SUCCESS)
                updateErrMsgLvd(resultMsg, String.valueOf(b.getStringArrayList("DATA")));
            else {
                ArrayList<String> listData = b.getStringArrayList("DATA");
                Log.d("TAG_FR", listData.toString());
                Log.d("TAG_FR", "size: " + listData.size());
                if (listData.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {
                    _lvdSummarySetting.postValue(listData);
                }
            }
        }
    };

    /**
     * Takes no parameters. Only the "select_summary" SID is posted, so the reply depends on
     * nothing else this class sends.
     */
    public void getSummarySetting() {
        NoSubordinateHttpEncryptCommThread commThread = new NoSubordinateHttpEncryptCommThread(m_handlerSummarySetting);
        updateCurrentSID("select_summary");
        commThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_furniturerepair.jsp");
        commThread.setBuffer("SID", getCurrentSID());
        commThread.start();
    }
}
