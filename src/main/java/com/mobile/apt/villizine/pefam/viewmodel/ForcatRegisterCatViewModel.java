/*
 * Registers a new cat for an owner and uploads its images, using the same pattern as the cat
 * detail screen. A request method fills a background thread's buffer and starts it. Later a
 * Handler reads the Bundle's "DATA" list and either posts to a result LiveData or reports through
 * updateErrMsgLvd. The image upload result and the registration result are exposed as separate
 * read-only LiveData.
 */
package com.mobile.apt.villizine.pefam.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.pefam.model.Cat;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.NoSubordinateImageUploader;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

public class ForcatRegisterCatViewModel extends CommonViewModel {
    private MutableLiveData<String> _lvdUploadImage = new MutableLiveData<>();
    private LiveData<String> lvdUploadImage = _lvdUploadImage;
    private MutableLiveData<String> _lvdRegisterPet = new MutableLiveData<>();
    private LiveData<String> lvdRegisterPet = _lvdRegisterPet;

    public LiveData<String> getLvdRegisterPet() {
        return lvdRegisterPet;
    }

    public LiveData<String> getLvdUploadImage() {
        return lvdUploadImage;
    }

    /**
     * Uploads the images listed in strArr, tagged with the apartment code and a fixed MenuId of
     * "42". The result is handled in m_handlerForImage.
     */
    public void uploadImage(ArrayList<String> strArr, String strAptCode) {
        final NoSubordinateImageUploader uploader = new NoSubordinateImageUploader(m_handlerForImage);

        uploader.setURL(HttpCommThreadHelper.getWASROOT() + "imageupload.jsp");

        uploader.setBuffer("AptCode", strAptCode);
        uploader.setBuffer("MenuId", "42");

        // List<files>
        uploader.setImageFiles(strArr);

        uploader.start();
    }
    Handler m_handlerForImage = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);

            if( result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
            }
            else if( result != Result.SUCCESS ) {
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
            }
            else {
                List<String> strList = bundle.getStringArrayList("DATA");

                if( strList.size() == 0 ) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                }
                else if( !(strList.get(0).contentEquals("1")) ) {
                    updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                }
                else {
                    _lvdUploadImage.postValue(strList.get(1));
                }
            }
        }
    };

    /**
     * Writes fixed values into the given Cat, and a space in place of a null description, before
     * sending the registration. Because the Cat itself is changed, the caller sees these values
     * afterwards. It is logged before and after the defaults, so both states appear in the log.
     */
    public void registerCat(Cat cat) {
        final NoSubordinateHttpEncryptCommThread th = new
                NoSubordinateHttpEncryptCommThread(m_handler);

        Log.d("TAG_VM", cat.toString());
        // Fixed values for fields the registration does not ask for
        cat.setBCS(0);
        cat.setFeed("사료");
        cat.setVaccinationDate("20231231");
        if(cat.getDescription() == null) {
            cat.setDescription(" ");
        }
        Log.d("TAG_VM", cat.toString());
        // Set before the buffer is filled, because the SID parameter is read back with
        // getCurrentSID.
        updateCurrentSID("insert_petinfo");
        th.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "pefam_cat.jsp");

        th.setBuffer("SID", getCurrentSID());
        // No petId is sent, unlike the update and delete requests, because this request creates
        // the cat.
        th.setBuffer("uId", cat.getOwnerUid());
        th.setBuffer("name", cat.getName());
        th.setBuffer("gender", String.valueOf(cat.getGender()));
        th.setBuffer("description", cat.getDescription());
        th.setBuffer("breed", cat.getBreed());
        th.setBuffer("neutralized", String.valueOf(cat.getNeutralized()));
        th.setBuffer("birthDay", cat.getBirthDay());
        th.setBuffer("img", cat.getImgUrl());

        th.setBuffer("attack", String.valueOf(cat.getAttack()));
        th.setBuffer("personality", String.valueOf(cat.getPersonality()));
        th.setBuffer("taste", String.valueOf(cat.getTaste()));
        th.setBuffer("selfcatering", String.valueOf(cat.getSelfCatering()));
        th.setBuffer("disease", String.valueOf(cat.getDisease()));
        th.setBuffer("drug", String.valueOf(cat.getDrug()));

        th.setBuffer("weight", String.valueOf(cat.getWeight()));
        // bcs is sent as the literal 0, matching the setBCS(0) above rather than reading the value
        // back.
        th.setBuffer("bcs", String.valueOf(0));
        th.setBuffer("feed", String.valueOf(cat.getFeed()));
        // Only registration sends vaccinationDate; the update request in the detail view model
        // leaves it out.
        th.setBuffer("vaccinationDate", cat.getVaccinationDate());

        th.start();
    }

    /**
     * The size of the reply decides the outcome. Two entries mean success and index 1 is posted,
     * so ["x", "abc"] posts "abc". One entry is a server message, and three or more fall through
     * to the generic ERR MSG.
     */
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            Result result = ServerDataManager.validateData(bundle);

            if (result == Result.ERROR_NULL) {
                updateErrMsgLvd(result, "데이터가 null입니다.");
            } else if (result != Result.SUCCESS) {
                updateErrMsgLvd(result, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                List<String> strList = bundle.getStringArrayList("DATA");

                if (strList.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else if( strList.size() == 2) {
                    _lvdRegisterPet.postValue(strList.get(1));
                }
                else if( strList.size() ==  1) {
                    // A duplicate-key message is shown as "a cat with the same name already
                    // exists". Any other single-entry message is posted as an error as received.
                    if(strList.get(0).contains("Duplicate entry")) {
                        updateErrMsgLvd(Result.ERROR_MSG, "같은 이름의 반려묘가 이미 존재합니다!");
                    }
                    else {
                        updateErrMsgLvd(Result.ERROR_MSG, strList.get(0));
                    }
                }
                else {
                    updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                }
            }
        }
    };
}
