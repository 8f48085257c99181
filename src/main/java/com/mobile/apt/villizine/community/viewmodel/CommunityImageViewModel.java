/*
 * Uploads image files for an apartment and a menu, and publishes what the server returns for them.
 * uploadImage hands the file paths and two fields to a NoSubordinateImageUploader that posts to
 * imageupload.jsp. m_handlerForImage treats the first entry of the reply list as a status flag and
 * posts the remaining entries only after the flag and the list length pass.
 */
package com.mobile.apt.villizine.community.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateImageUploader;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

public class CommunityImageViewModel extends CommonViewModel {
    private MutableLiveData<List<String>> _lvdUploadImage = new MutableLiveData<>();
    /**
     * A read-only reference to the same object as _lvdUploadImage, returned by getLvdUploadImage.
     */
    private LiveData<List<String>> lvdUploadImage = _lvdUploadImage;
    public LiveData<List<String>> getLvdUploadImage(){
        return lvdUploadImage;
    }

    /**
     * No SID is set here, unlike in the community request methods. The uploader is bound to
     * m_handlerForImage and started once its URL, fields and files are in place.
     */
    public void uploadImage(ArrayList<String> arrImageFile, String strAptCode, String strMenuId){
        NoSubordinateImageUploader imageUploader = new NoSubordinateImageUploader(m_handlerForImage);
        imageUploader.setURL(HttpCommThreadHelper.getWASROOT()+"imageupload.jsp");
        imageUploader.setBuffer("AptCode", strAptCode);
        imageUploader.setBuffer("MenuId", strMenuId);
        imageUploader.setImageFiles(arrImageFile);
        imageUploader.start();
    }

    Handler m_handlerForImage = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);
            if(result == Result.ERROR_NULL){
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            }

            if(result != Result.SUCCESS){
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
                return;
            }

            List<String> arrResult = bundle.getStringArrayList("DATA");
            if(arrResult.size() == 0){
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            }
            // The first entry must equal "1" exactly; any other value, for example "0" or " 1", is
            // reported as an upload failure.
            if(!arrResult.get(0).contentEquals("1")){
                updateErrMsgLvd(Result.ERROR_MSG, "업로드 실패");
                return;
            }

            // A list that holds only the flag has no entries to return, so it is an error too. For
            // ["1", "a.jpg", "b.jpg"], observers receive the subList view ["a.jpg", "b.jpg"],
            // while ["1"] alone stops here.
            if(arrResult.size() <= 1 ){
                updateErrMsgLvd(Result.ERROR_MSG, "url return failed");
                return;
            }

            // 성공
            _lvdUploadImage.postValue(arrResult.subList(1, arrResult.size()));

        }
    };
}
