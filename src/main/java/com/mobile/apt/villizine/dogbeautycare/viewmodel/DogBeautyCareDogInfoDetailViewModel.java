/*
 * Loads, updates and deletes one dog's information and uploads its images, publishing each outcome
 * through its own LiveData. Each public method builds a request thread or image uploader, fills
 * its buffer and starts it, giving it the Handler that matches the operation. Each handler first
 * checks the reply with ServerDataManager.validateData and sends failures to the error LiveData of
 * the base class. Loading posts the first parsed DogInfo, while upload, update and delete post the
 * raw DATA list only when its first element is "1". deleteDogInfo reads the ids from the loaded
 * DogInfo, so it depends on getDogInfo having delivered one first.
 */
package com.mobile.apt.villizine.dogbeautycare.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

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

public class DogBeautyCareDogInfoDetailViewModel extends CommonViewModel {
    private MutableLiveData<DogInfo> _lvdDogInfo;
    /**
     * Each pair holds one object: the mutable field is written by the handlers and the matching
     * getter returns the read-only view.
     */
    private LiveData<DogInfo> lvdDogInfo = _lvdDogInfo = new MutableLiveData<>();
    private MutableLiveData<List<String>> _lvdUploadImage;
    private LiveData<List<String>> lvdUploadImage = _lvdUploadImage = new MutableLiveData<>();
    private MutableLiveData<List<String>> _lvdUpdateDogInfo;
    private LiveData<List<String>> lvdUpdateDogInfo = _lvdUpdateDogInfo = new MutableLiveData<>();
    private MutableLiveData<List<String>> _lvdDeleteDogInfo;
    private LiveData<List<String>> lvdDeleteDogInfo = _lvdDeleteDogInfo = new MutableLiveData<>();

    public LiveData<DogInfo> getLvdDogInfo() {
        return lvdDogInfo;
    }

    public LiveData<List<String>> getLvdUploadImage() {
        return lvdUploadImage;
    }

    public LiveData<List<String>> getLvdUpdateDogInfo() {
        return lvdUpdateDogInfo;
    }

    public LiveData<List<String>> getLvdDeleteDogInfo() {
        return lvdDeleteDogInfo;
    }


    /**
     * Requests one dog by id; the reply goes to m_handler, which posts the first parsed record to
     * lvdDogInfo.
     */
    public void getDogInfo(String id) {
        NoSubordinateHttpEncryptCommThread request = new NoSubordinateHttpEncryptCommThread(m_handler);
        String strSID = "select_doginfo";
        updateCurrentSID(strSID);
        request.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_dogbeautycare.jsp");
        request.setBuffer("SID", getCurrentSID());
        request.setBuffer("DogId", id);
        request.start();
    }

    /**
     * The uploader sends the given file list with the apt code and a fixed menu id; the reply is
     * handled by m_handlerForImage.
     */
    public void uploadImage(ArrayList<String> arrImageFile, String aptCode) {
        NoSubordinateImageUploader uploader = new NoSubordinateImageUploader(m_handlerForImage);
        uploader.setURL(HttpCommThreadHelper.getWASROOT() + "imageupload.jsp");
        uploader.setBuffer("AptCode", aptCode);
        uploader.setBuffer("MenuId", "81");
        uploader.setImageFiles(arrImageFile);
        uploader.start();
    }


    public void deleteDogInfo() {
        NoSubordinateHttpEncryptCommThread request = new NoSubordinateHttpEncryptCommThread(m_handlerDelete);
        String strSID = "delete_doginfo";
        updateCurrentSID(strSID);
        request.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_dogbeautycare.jsp");
        request.setBuffer("SID", getCurrentSID());
        // getValue() is null until getDogInfo's reply has been posted, so a call made before that
        // fails here. The user and dog ids come from the loaded record, not from arguments.
        request.setBuffer("UserId", getLvdDogInfo().getValue().getUserId());
        request.setBuffer("DogId", getLvdDogInfo().getValue().getId());
        request.start();
    }

    /**
     * Sends every field of the given model as text; gender and weight go through String.valueOf
     * because every buffer value is a string.
     */
    public void updateDogInfo(DogInfo model) {
        NoSubordinateHttpEncryptCommThread request = new NoSubordinateHttpEncryptCommThread(m_handlerUpdate);
        String strSID = "update_doginfo";
        updateCurrentSID(strSID);
        request.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_dogbeautycare.jsp");
        request.setBuffer("SID", getCurrentSID());
        request.setBuffer("DogId", model.getId());
        request.setBuffer("UserId", model.getUserId());
        request.setBuffer("Name", model.getName());
        request.setBuffer("BreedName", model.getBreed());
        request.setBuffer("BreedId", model.getBreedId());
        request.setBuffer("Gender", String.valueOf(model.getGender()));
        request.setBuffer("Weight", String.valueOf(model.getWeight()));
        request.setBuffer("BirthDay", model.getBirthDay());
        request.setBuffer("Note", model.getNote());
        request.setBuffer("Img", model.getImg());
        request.start();
    }


    /**
     * Handlers are chosen per request, so each reply reaches only the LiveData of its own
     * operation, while every failure shares the base class's error LiveData.
     */
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);
            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            } else if (result != Result.SUCCESS) {
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
                return;
            }

            DogInfo model = new DogInfo();
            List<DogInfo> data = ServerDataManager.parseDataToModels(bundle, model.getMemberCount(), DogInfo.class);
            if (data != null) {
                // Only the first parsed record is kept, since a lookup by DogId is expected to
                // return one dog.
                _lvdDogInfo.postValue(data.get(0));
            } else {
                updateErrMsgLvd(result, "데이터가 null입니다.");
            }
        }
    };

    Handler m_handlerForImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);
            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            } else if (result != Result.SUCCESS) {
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
                return;
            }

            // The upload counts as done only when the first element is "1", for example ["1",
            // ...]; an empty list reports NO_DATA, and any other first value reports ERROR_MSG.
            List<String> data = bundle.getStringArrayList("DATA");
            if (data.size() == 0) {
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
            } else if (data.get(0).contentEquals("1") == false) {
                updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
            } else {
                _lvdUploadImage.postValue(data);
            }
        }
    };


    Handler m_handlerDelete = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);
            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            } else if (result != Result.SUCCESS) {
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
                return;
            }

            List<String> data = bundle.getStringArrayList("DATA");
            if (data.size() == 0) {
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
            } else if (data.get(0).contentEquals("1")) {
                _lvdDeleteDogInfo.postValue(data);
            } else {
                updateErrMsgLvd(Result.ERROR_MSG, "-1 : 반려견 삭제에 실패했습니다.");
            }
        }
    };


    Handler m_handlerUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);
            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            } else if (result != Result.SUCCESS) {
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
                return;
            }

            List<String> data = bundle.getStringArrayList("DATA");
            if (data.size() == 0) {
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
            } else if (data.get(0).contentEquals("1")) {
                _lvdUpdateDogInfo.postValue(data);
            } else {
                updateErrMsgLvd(Result.ERROR_MSG, "-1 : 반려견 수정에 실패했습니다.");
            }
        }
    };

}
