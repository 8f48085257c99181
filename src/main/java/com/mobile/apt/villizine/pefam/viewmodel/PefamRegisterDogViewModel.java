/*
 * Uploads pet images and registers a dog with the server, exposing the uploaded image result and
 * the registration result as LiveData. uploadImage and registerDog each start a background request
 * whose reply returns through its own Handler. That Handler checks the Bundle, reports errors
 * through the inherited updateErrMsgLvd and otherwise posts one value. The two calls are
 * independent here: registerDog sends whatever image value the Dog holds and never reads
 * lvdUploadImage. Both requests can run at the same time, since they share no fields.
 */
package com.mobile.apt.villizine.pefam.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.pefam.model.Dog;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.NoSubordinateImageUploader;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

public class PefamRegisterDogViewModel extends CommonViewModel {
    /**
     * Observers read these views; only the underscored MutableLiveData twins are written, and only
     * by the handlers.
     */
    private LiveData<String> lvdUploadImage;
    private MutableLiveData<String> _lvdUploadImage;

    private LiveData<String> lvdRegisterPet;
    private MutableLiveData<String> _lvdRegisterPet;

    public LiveData<String> getLvdUploadImage() {
        return lvdUploadImage;
    }

    public LiveData<String> getLvdRegisterPet() {
        return lvdRegisterPet;
    }

    public PefamRegisterDogViewModel() {
        _lvdUploadImage = new MutableLiveData<>();
        lvdUploadImage = _lvdUploadImage;

        _lvdRegisterPet = new MutableLiveData<>();
        lvdRegisterPet = _lvdRegisterPet;
    }

    /**
     * Handler() binds to the Looper of the creating thread, so upload replies are handled there.
     */
    Handler m_handlerForImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundleReceived = msg.getData();
            Result stateResult = ServerDataManager.validateData(bundleReceived);

            if(stateResult == Result.ERROR_NULL) { //Server 연결 실패 또는 데이터가 null일 경우
                updateErrMsgLvd(stateResult, "데이터가 null입니다.");
                return;
            } else if(stateResult != Result.SUCCESS) { //그외의 에러발생
                updateErrMsgLvd(stateResult, String.valueOf(bundleReceived.getStringArrayList("DATA")));
                return;
            }

            List<String> listReceived = bundleReceived.getStringArrayList("DATA"); // 받은 데이터를 list로 저장
            if(listReceived.size() == 0) { //데이터가 없을 경우
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            } else if(!listReceived.get(0).contentEquals("1") || listReceived.size() < 2) { //서버에서 정상적으로 결과가 나오지 않았을 경우
                updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                return;
            }

            // The second entry is what lvdUploadImage observers receive.
            _lvdUploadImage.postValue(listReceived.get(1));
        }
    };
    public void uploadImage(ArrayList<String> arrImageFile, String strAptCode) {
        // Uploads use a separate uploader class and, unlike the other requests, send no SID.
        NoSubordinateImageUploader request = new NoSubordinateImageUploader(m_handlerForImage);
        request.setURL(HttpCommThreadHelper.getWASROOT() + "imageupload.jsp");
        request.setBuffer("AptCode", strAptCode);
        // MenuId is fixed to "42" for every upload from this view model.
        request.setBuffer("MenuId", "42");
        request.setImageFiles(arrImageFile);
        request.start();
    }
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundleReceived = msg.getData();
            Result stateResult = ServerDataManager.validateData(bundleReceived);

            if(stateResult == Result.ERROR_NULL) { //Server 연결 실패 또는 데이터가 null일 경우
                updateErrMsgLvd(stateResult, "데이터가 null입니다.");
                return;
            } else if(stateResult != Result.SUCCESS) { //그외의 에러발생
                updateErrMsgLvd(stateResult, String.valueOf(bundleReceived.getStringArrayList("DATA")));
                return;
            }

            List<String> listReceived = bundleReceived.getStringArrayList("DATA"); // 받은 데이터를 list로 저장
            // A two-entry reply counts as success and its second entry is posted; the first entry
            // is not checked.
            if(listReceived.size() == 2) { //정상적으로 등록됨
                _lvdRegisterPet.postValue(listReceived.get(1));

            } else if(listReceived.size() == 1) {
                // A duplicate-key error text is shown as "a dog with the same name already exists";
                // any other single-entry reply is posted as an error as received.
                if(listReceived.get(0).contains("Duplicate entry")) { //DB에서 에러가 났을 경우 //이미 존재하는 반려동물
                    updateErrMsgLvd(Result.ERROR_MSG, "같은 이름의 반려견이 이미 존재합니다!");
                } else {
                    updateErrMsgLvd(Result.ERROR_MSG, listReceived.get(0));
                }
                return;

            } else { //서버에서 정상적으로 결과가 나오지 않았을 경우
                // Replies with zero entries, or three or more, all end here.
                updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                return;
            }
        }
    };
    public void registerDog(Dog dog) {
        NoSubordinateHttpEncryptCommThread request = new NoSubordinateHttpEncryptCommThread(m_handler);
        // The SID must be set before getCurrentSID() is read into the "SID" field below.
        updateCurrentSID("insert_petinfo");

        String url = HttpCommThreadHelper.getWASROOT() + "pefam_dog.jsp";
        request.setStrPostURL(url);
        request.setBuffer("SID", getCurrentSID());
        request.setBuffer("uId", dog.getOwnerUid());
        request.setBuffer("name", dog.getName());
        request.setBuffer("img", dog.getImgUrl());
        // Gender and size are sent as their decimal text from String.valueOf.
        request.setBuffer("gender", String.valueOf(dog.getGender()));
        request.setBuffer("size", String.valueOf(dog.getSize()));
        request.setBuffer("birthDay", dog.getBirthDay());
        request.setBuffer("breed", dog.getBreed());
        request.setBuffer("description", dog.getDescription());
        // Each boolean is sent as "1" for true and "0" for false, e.g. isNeutralized() returning
        // true sends isNeutralized=1; the same mapping holds for every flag below.
        request.setBuffer("isNeutralized", String.valueOf(dog.isNeutralized() ? 1 : 0));
        request.setBuffer("isAllergy", String.valueOf(dog.isAllergyOrNot() ? 1 : 0));
        request.setBuffer("isCurrentDiseases", String.valueOf(dog.isCurrentDiseaseOrNot() ? 1 : 0));
        request.setBuffer("vaccination", String.valueOf(dog.isVaccinated() ? 1 : 0));
        request.setBuffer("isHelminthVaccination", String.valueOf(dog.isHelminthVaccinated() ? 1 : 0));
        request.setBuffer("isRabies", String.valueOf(dog.isRABIESVaccinated() ? 1 : 0));
        request.setBuffer("isDhlp", String.valueOf(dog.isDHIPVaccinated() ? 1 : 0));
        request.setBuffer("isCorona", String.valueOf(dog.isCORONAVaccinated() ? 1 : 0));
        request.setBuffer("isKennelcough", String.valueOf(dog.isKENNELCOUGHVaccinated() ? 1 : 0));
        request.setBuffer("isHeartworm", String.valueOf(dog.isHeartWormVaccinated() ? 1 : 0));
        request.setBuffer("isExternalParasite", String.valueOf(dog.isExternalParasiteVaccinated() ? 1 : 0));
        request.setBuffer("isBMT", String.valueOf(dog.isBMT() ? 1 : 0));
        request.setBuffer("isBiteAnotherPerson", String.valueOf(dog.isBitingOtherPerson() ? 1 : 0));
        request.setBuffer("isBadlyBark", String.valueOf(dog.isBadlyBarking() ? 1 : 0));
        request.setBuffer("isSeparationAnxiety", String.valueOf(dog.isSeparationAnxiety() ? 1 : 0));

        // The reply is handled by m_handler, which posts the second entry or an error message.
        request.start();
    }
}
