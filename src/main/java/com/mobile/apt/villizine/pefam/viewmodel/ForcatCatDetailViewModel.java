/*
 * Loads, edits and deletes one cat's record on the server and uploads its images, turning each
 * reply into a value on a LiveData that the screen observes. Each request method builds a
 * background HTTP thread or uploader, fills its key-value buffer and starts it. The reply comes
 * back as a Message whose Bundle carries a "DATA" string list, and the matching Handler checks it
 * with ServerDataManager.validateData. Failures go to the inherited error state through
 * updateErrMsgLvd, while successes are posted to this class's own LiveData. The three database
 * requests use the same endpoint and differ in the SID string they pass to updateCurrentSID and in
 * the parameters they send.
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

public class ForcatCatDetailViewModel extends CommonViewModel {
    /**
     * Each private MutableLiveData is written only inside this class. The matching LiveData field
     * is the same object, exposed through its getter under the read-only type, so views can
     * observe it but not post to it.
     */
    private MutableLiveData<Cat> _lvdCat = new MutableLiveData<>();
    private LiveData<Cat> lvdCat = _lvdCat;

    private MutableLiveData<String> _lvdUploadImage = new MutableLiveData<>();
    private LiveData<String> lvdUploadImage = _lvdUploadImage;

    private MutableLiveData<String> _lvdUpdateCat = new MutableLiveData<>();
    private LiveData<String> lvdUpdateCat = _lvdUpdateCat;

    private MutableLiveData<String> _lvdDeleteCat = new MutableLiveData<>();
    private LiveData<String> lvdDeleteCat = _lvdDeleteCat;

    public LiveData<Cat> getLvdCat() {
        return lvdCat;
    }

    public LiveData<String> getLvdUploadImage() {
        return lvdUploadImage;
    }

    public LiveData<String> getLvdUpdateCat() {
        return lvdUpdateCat;
    }

    public LiveData<String> getLvdDeleteCat() {
        return lvdDeleteCat;
    }


    /**
     * Asks the server for one cat's details and returns nothing. The parsed result arrives later
     * in m_handlerCatDetail and is published on lvdCat.
     */
    public void getCatDetail(String strUid, String strPetId) {
        Log.d("TAG_VM", strUid);
        Log.d("TAG_VM", strPetId);
        // UID + 반려묘 PetID
        final NoSubordinateHttpEncryptCommThread th = new
                NoSubordinateHttpEncryptCommThread(m_handlerCatDetail);

        // This runs before the buffer is filled because the SID parameter below is read back with
        // getCurrentSID.
        updateCurrentSID("select_petdetail");
        th.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "pefam_cat.jsp");

        th.setBuffer("SID", getCurrentSID());
        th.setBuffer("uId", strUid);
        th.setBuffer("petId", strPetId);

        th.start();
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * ViewModel, so replies are handled there. Checks run in this order: a null result, then any
     * other non-success result (reported with the raw DATA list as its message), then parsing into
     * Cat objects.
     */
    Handler m_handlerCatDetail = new Handler(){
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
                // The field count of a fresh Cat tells the parser how many DATA entries make up
                // one record. A null return is treated as a parse failure, and an empty list is
                // treated as no data.
                List<Cat> catList = ServerDataManager.parseDataToModels(bundle, (new Cat()).getMemberCount() , Cat.class);

                if( catList == null ) {
                    updateErrMsgLvd(Result.ERROR_PARSING, "PARSING ERR");
                }
                else if( catList.size() == 0 ) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA: 데이터가 존재하지 않습니다");
                }
                else {
                    // Only the first parsed cat is published, and any further records are ignored.
                    // postValue hands the value to the main thread, so a second post that comes
                    // before delivery replaces the first.
                    _lvdCat.postValue(catList.get(0));
                }
            }
        }
    };

    /**
     * Uploads the images listed in strArr, tagged with the apartment code and a fixed MenuId of
     * "42". The value the server returns arrives later through m_handlerForImage and
     * lvdUploadImage.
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
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA: 데이터가 존재하지 않습니다");
                }
                else if( !(strList.get(0).contentEquals("1")) || strList.size() < 2 ) {
                    updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                }
                else {
                    _lvdUploadImage.postValue(strList.get(1));
                }
            }
        }
    };

    /**
     * Sends the cat's fields plus the image URL to remove as an update, and the reply goes to
     * m_handlerUpdateCat. A null description is replaced by a single space on the caller's Cat
     * object itself, so the change stays after the call. Values that are not strings are sent
     * through String.valueOf.
     */
    public void updateCat(Cat cat, String removeImageUrl) {
        // UID + 반려므 + 이미지url
        final NoSubordinateHttpEncryptCommThread th = new
                NoSubordinateHttpEncryptCommThread(m_handlerUpdateCat);

        updateCurrentSID("update_petinfo");
        th.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "pefam_cat.jsp");

        th.setBuffer("SID", getCurrentSID());
        if(cat.getDescription() == null) {
            cat.setDescription(" ");
        }
        th.setBuffer("uId", cat.getOwnerUid());
        th.setBuffer("petId", cat.getPetId());
        th.setBuffer("name", cat.getName());
        th.setBuffer("gender", String.valueOf(cat.getGender()));
        th.setBuffer("description", cat.getDescription());
        th.setBuffer("breed", cat.getBreed());
        th.setBuffer("neutralized", String.valueOf(cat.getNeutralized()));
        th.setBuffer("vaccination", String.valueOf(cat.getVaccination()));
        th.setBuffer("birthDay", cat.getBirthDay());
        th.setBuffer("img", cat.getImgUrl());
        th.setBuffer("weight", String.valueOf(cat.getWeight()));
        th.setBuffer("attack", String.valueOf(cat.getAttack()));
        th.setBuffer("personality", String.valueOf(cat.getPersonality()));
        th.setBuffer("taste", String.valueOf(cat.getTaste()));
        th.setBuffer("selfcatering", String.valueOf(cat.getSelfCatering()));
        th.setBuffer("disease", String.valueOf(cat.getDisease()));
        th.setBuffer("drug", String.valueOf(cat.getDrug()));
        // bcs is always sent as "0", whatever the cat holds.
        th.setBuffer("bcs", String.valueOf(0));
        th.setBuffer("feed", String.valueOf(cat.getFeed()));
        th.setBuffer("removeImage", removeImageUrl);

        th.start();
    }

    Handler m_handlerUpdateCat = new Handler(){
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
                Log.d("TAG_VM", strList.toString());
                // The status string sits at index 1; a reply with one entry is reported as an error.
                if( strList.size() == 0 ) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                }
                else if( strList.size() < 2 || !(strList.get(1).contentEquals("SUCCESS")) ) {
                    updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                }
                else {
                    // On success the first entry is published, not the status. For example,
                    // ["abc", "SUCCESS"] posts "abc".
                    _lvdUpdateCat.postValue(strList.get(0));
                }
            }
        }
    };


    /**
     * Requests deletion of one cat by owner uid and pet id. The reply is checked in
     * m_handlerDeleteCat.
     */
    public void deleteCat(String strUid, String strPetId) {
        final NoSubordinateHttpEncryptCommThread th = new
                NoSubordinateHttpEncryptCommThread(m_handlerDeleteCat);

        updateCurrentSID("delete_petinfo");
        th.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "pefam_cat.jsp");

        th.setBuffer("SID", getCurrentSID());
        th.setBuffer("uId", strUid);
        th.setBuffer("petId", strPetId);
        th.start();
    }

    Handler m_handlerDeleteCat = new Handler(){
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
                else if( strList.size() < 2 || !(strList.get(1).contentEquals("SUCCESS")) ) {
                    updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                }
                else {
                    // Unlike the update handler, this posts index 1. The check above has just
                    // proven that entry equals "SUCCESS", so observers always receive that string.
                    _lvdDeleteCat.postValue(strList.get(1));
                }
            }
        }
    };
}
