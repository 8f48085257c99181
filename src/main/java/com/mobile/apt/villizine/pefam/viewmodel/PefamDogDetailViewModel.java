/*
 * Loads, edits and deletes one dog record and uploads its images by posting form fields to server
 * pages on background comm threads. Each public request method builds a fresh thread bound to one
 * of four Handler fields, fills its buffer and starts it. The matching handler later validates the
 * returned Bundle and either posts the outcome to its own MutableLiveData or reports an error
 * through updateErrMsgLvd. Views observe the read-only LiveData aliases assigned in the
 * constructor, so only the handlers can change what they see. The three pefam_dog.jsp requests set
 * the current SID before reading it into the SID field.
 */
package com.mobile.apt.villizine.pefam.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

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

public class PefamDogDetailViewModel extends CommonViewModel {
    private LiveData<Dog> lvdDog;
    /**
     * Written only by m_handlerDogDetail. The public getter returns the read-only view of this
     * same object.
     */
    private MutableLiveData<Dog> _lvdDog = new MutableLiveData<>();
    public LiveData<Dog> getLvdDog(){return lvdDog;}

    private LiveData<String> lvdUploadImage;
    private MutableLiveData<String> _lvdUploadImage = new MutableLiveData<>();
    public LiveData<String> getLvdUploadImage(){return lvdUploadImage;}

    private LiveData<String> lvdUpdateDog;
    private MutableLiveData<String> _lvdUpdateDog = new MutableLiveData<>();
    public LiveData<String> getLvdUpdateDog(){return lvdUpdateDog;}

    private LiveData<String> lvdDeleteDog;
    private MutableLiveData<String> _lvdDeleteDog = new MutableLiveData<>();
    public LiveData<String> getLvdDeleteDog(){return lvdDeleteDog;}


    /**
     * Points each public LiveData at its MutableLiveData, so observers see values posted by the
     * handlers but cannot set them. Field initializers run before this body, so the backing
     * objects already exist here.
     */
    public PefamDogDetailViewModel() {
        lvdDog = _lvdDog;
        lvdUploadImage = _lvdUploadImage;
        lvdUpdateDog = _lvdUpdateDog;
        lvdDeleteDog = _lvdDeleteDog;
    }

    /**
     * Requests one pet's detail for the given owner uid and pet id. Nothing is returned here: the
     * reply arrives later in m_handlerDogDetail, which posts the first parsed Dog to lvdDog.
     */
    public void getDogDetail(String strOwnerUid, String strPetId) {
        NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerDogDetail);
        // updateCurrentSID is called before getCurrentSID is read into the SID entry, so keep this
        // call ahead of that line.
        updateCurrentSID("select_petdetail");
        noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "pefam_dog.jsp");
        noSubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
        noSubordinateHttpEncryptCommThread.setBuffer("uId", strOwnerUid);
        noSubordinateHttpEncryptCommThread.setBuffer("petId", strPetId);
        // start() comes last, after every buffer entry is set. No reference to the thread is kept
        // here.
        noSubordinateHttpEncryptCommThread.start();
    }

    /**
     * Sends AptCode, a fixed MenuId and the image files, but no SID, unlike the pefam_dog.jsp
     * calls. The uploaded URL reaches lvdUploadImage through m_handlerForImage.
     */
    public void uploadImage(ArrayList<String> arrImageFile, String strAptCode) {
        NoSubordinateImageUploader noSubordinateImageUploader = new NoSubordinateImageUploader(m_handlerForImage);
        noSubordinateImageUploader.setURL(HttpCommThreadHelper.getWASROOT() + "imageupload.jsp");
        noSubordinateImageUploader.setBuffer("AptCode", strAptCode);
        noSubordinateImageUploader.setBuffer("MenuId","42");
        noSubordinateImageUploader.setImageFiles(arrImageFile);
        noSubordinateImageUploader.start();
    }

    /**
     * Sends every editable field of newFamily in one request, plus strRemoveImgUrl as removeImage.
     * The reply is handled by m_handlerUpdateDog.
     */
    public void updateDog(Dog newFamily, String strRemoveImgUrl) {
        NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerUpdateDog);
        updateCurrentSID("update_petinfo");
        noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "pefam_dog.jsp");
        noSubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
        noSubordinateHttpEncryptCommThread.setBuffer("uId", newFamily.getOwnerUid());
        noSubordinateHttpEncryptCommThread.setBuffer("petId", newFamily.getPetId());
        noSubordinateHttpEncryptCommThread.setBuffer("name", newFamily.getName());
        noSubordinateHttpEncryptCommThread.setBuffer("img", newFamily.getImgUrl());
        // gender and size go through String.valueOf in their default string form, not through the
        // 1/0 mapping used for the flags below.
        noSubordinateHttpEncryptCommThread.setBuffer("gender", String.valueOf(newFamily.getGender()));
        noSubordinateHttpEncryptCommThread.setBuffer("size", String.valueOf(newFamily.getSize()));
        noSubordinateHttpEncryptCommThread.setBuffer("birthDay", newFamily.getBirthDay());
        noSubordinateHttpEncryptCommThread.setBuffer("breed", newFamily.getBreed());
        noSubordinateHttpEncryptCommThread.setBuffer("description", newFamily.getDescription());
        // Each boolean is sent as "1" or "0". For example, isNeutralized() true and
        // isAllergyOrNot() false send isNeutralized=1 and isAllergy=0. The same mapping holds for
        // every flag down to isSeparationAnxiety.
        noSubordinateHttpEncryptCommThread.setBuffer("isNeutralized", String.valueOf(newFamily.isNeutralized()?1:0));
        noSubordinateHttpEncryptCommThread.setBuffer("isAllergy", String.valueOf(newFamily.isAllergyOrNot()?1:0));
        noSubordinateHttpEncryptCommThread.setBuffer("isCurrentDiseases", String.valueOf(newFamily.isCurrentDiseaseOrNot()?1:0));
        noSubordinateHttpEncryptCommThread.setBuffer("vaccination", String.valueOf(newFamily.isVaccinated()?1:0));
        noSubordinateHttpEncryptCommThread.setBuffer("isHelminthVaccination", String.valueOf(newFamily.isHelminthVaccinated()?1:0));
        noSubordinateHttpEncryptCommThread.setBuffer("isRabies", String.valueOf(newFamily.isRABIESVaccinated()?1:0));
        noSubordinateHttpEncryptCommThread.setBuffer("isDhlp", String.valueOf(newFamily.isDHIPVaccinated()?1:0));
        noSubordinateHttpEncryptCommThread.setBuffer("isCorona", String.valueOf(newFamily.isCORONAVaccinated()?1:0));
        noSubordinateHttpEncryptCommThread.setBuffer("isKennelcough", String.valueOf(newFamily.isKENNELCOUGHVaccinated()?1:0));
        noSubordinateHttpEncryptCommThread.setBuffer("isHeartworm", String.valueOf(newFamily.isHeartWormVaccinated()?1:0));
        noSubordinateHttpEncryptCommThread.setBuffer("isExternalParasite", String.valueOf(newFamily.isExternalParasiteVaccinated()?1:0));
        noSubordinateHttpEncryptCommThread.setBuffer("isBMT", String.valueOf(newFamily.isBMT()?1:0));
        noSubordinateHttpEncryptCommThread.setBuffer("isBiteAnotherPerson", String.valueOf(newFamily.isBitingOtherPerson()?1:0));
        noSubordinateHttpEncryptCommThread.setBuffer("isBadlyBark", String.valueOf(newFamily.isBadlyBarking()?1:0));
        noSubordinateHttpEncryptCommThread.setBuffer("isSeparationAnxiety", String.valueOf(newFamily.isSeparationAnxiety()?1:0));
        noSubordinateHttpEncryptCommThread.setBuffer("removeImage", strRemoveImgUrl);
        noSubordinateHttpEncryptCommThread.start();
    }

    /**
     * Deletes the pet identified by owner uid and pet id and sends the pet name as well. The
     * outcome goes to m_handlerDeleteDog.
     */
    public void deleteDog(String strOwnerUid, String strPetId, String strPetName) {
        NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerDeleteDog);
        updateCurrentSID("delete_petinfo");
        noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "pefam_dog.jsp");
        noSubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
        noSubordinateHttpEncryptCommThread.setBuffer("uId", strOwnerUid);
        noSubordinateHttpEncryptCommThread.setBuffer("petId", strPetId);
        noSubordinateHttpEncryptCommThread.setBuffer("name", strPetName);
        noSubordinateHttpEncryptCommThread.start();
    }


    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates this view model, and handleMessage runs on that thread.
     */
    Handler m_handlerDogDetail = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle buffer = msg.getData();

            // ERROR_NULL gets a fixed message. Any other non-success result reports the DATA list
            // as text, which String.valueOf renders as "null" if the key is absent.
            Result result = ServerDataManager.validateData(buffer);
            if(result == Result.ERROR_NULL){
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            }
            else if(result != Result.SUCCESS){
                updateErrMsgLvd(result, String.valueOf(buffer.getStringArrayList("DATA")));
                return;
            }

            // The member count of a fresh Dog tells the parser how many DATA entries form one
            // record. A null list means parsing failed and an empty list means no record; each is
            // reported with its own Result.
            List<Dog> listDog = ServerDataManager.parseDataToModels(buffer, (new Dog()).getMemberCount(), Dog.class);
            if(listDog == null){
                updateErrMsgLvd(Result.ERROR_PARSING, "PARSING ERR");
                return;
            } else if(listDog.size()==0){
                updateErrMsgLvd(Result.NO_DATA, "NO DATA: 데이터가 존재하지 않습니다");
                return;
            }

            // Only the first parsed Dog is posted, and any further records are ignored.
            _lvdDog.postValue(listDog.get(0));
        }
    };

    Handler m_handlerForImage  = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle buffer = msg.getData();

            Result result = ServerDataManager.validateData(buffer);
            if(result == Result.ERROR_NULL){
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            }
            else if(result != Result.SUCCESS){
                updateErrMsgLvd(result, String.valueOf(buffer.getStringArrayList("DATA")));
                return;
            }

            // first entry is the status flag, second the uploaded image URL
            List<String> listStr = buffer.getStringArrayList("DATA");
            if(listStr.size() == 0){
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            } else if(!listStr.get(0).contentEquals("1") || listStr.size() < 2){
                updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                return;
            }
            // The checks above ensure the URL entry is present before get(1).
            _lvdUploadImage.postValue(listStr.get(1));
        }
    };

    Handler m_handlerUpdateDog = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle buffer = msg.getData();

            Result result = ServerDataManager.validateData(buffer);
            if(result == Result.ERROR_NULL){
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            }
            else if(result != Result.SUCCESS){
                updateErrMsgLvd(result, String.valueOf(buffer.getStringArrayList("DATA")));
                return;
            }

            List<String> listStr = buffer.getStringArrayList("DATA");
            // Logs the whole DATA list at debug level before it is checked.
            Log.d("TAG_VM",listStr.toString());
            if(listStr.size()==0){
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            } else if(listStr.size() < 2 || !listStr.get(1).contentEquals("SUCCESS")){
                updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                return;
            }
            // Posts the first entry, not the SUCCESS marker; in the example above observers
            // receive "7".
            _lvdUpdateDog.postValue(listStr.get(0));
        }
    };

    /**
     * Like the other handlers, ERROR_NULL is split out before the DATA list is read.
     */
    Handler m_handlerDeleteDog = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle buffer = msg.getData();

            Result result = ServerDataManager.validateData(buffer);
            if(result == Result.ERROR_NULL){
                updateErrMsgLvd(result, "데이터가 null입니다.");
                return;
            }
            else if(result != Result.SUCCESS){
                updateErrMsgLvd(result, String.valueOf(buffer.getStringArrayList("DATA")));
                return;
            }

            List<String> listStr = buffer.getStringArrayList("DATA");
            if(listStr.size() == 0){
                updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                return;
            } else if(listStr.size() < 2 || !listStr.get(1).contentEquals("SUCCESS")){
                updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                return;
            }
            // Posts get(1), which the check above proves equals "SUCCESS", so observers of
            // lvdDeleteDog always receive that string.
            _lvdDeleteDog.postValue(listStr.get(1));
        }
    };
}
