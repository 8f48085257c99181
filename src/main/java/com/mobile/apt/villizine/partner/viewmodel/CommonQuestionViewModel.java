/*
 * Drives a partner question board through the apt_partner.jsp and imageupload.jsp endpoints:
 * loading, inserting and deleting questions, inserting answers, uploading images and loading a
 * questioner's info. Each request method fills a background communication thread with a session id
 * and form fields, starts it and hands it a Handler reserved for that request alone. Each Handler
 * validates the reply Bundle through ServerDataManager, then reports a Result via updateErrLvd or
 * posts the parsed value to its own LiveData, which the UI reads through the getters. The question
 * list is the only state several calls share: loads replace it and addReview edits it in place.
 */
package com.mobile.apt.villizine.partner.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerQuestionInfo;
import com.mobile.apt.villizine.partner.model.CommonPartnerQuestonUserInfo;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.NoSubordinateImageUploader;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;
import com.mobile.apt.villizine.util.VillizineImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Every Handler field below uses the no-argument Handler constructor, so its messages run on the
 * Looper of the thread that creates this view model. Results leave through postValue, which
 * delivers them to observers on the main thread.
 */
public class CommonQuestionViewModel extends CommonViewModel {

    private LiveData<List<CommonPartnerQuestionInfo>> lvdPreviewList;
    /**
     * Backing list for lvdPreviewList, written by addReview, selectQuestion and the load reply in
     * m_handler.
     */
    private MutableLiveData<List<CommonPartnerQuestionInfo>> _lvdPreviewList = new MutableLiveData<>();

    /**
     * Holds the image URLs from the last upload reply; an empty list means the server returned no
     * data rows.
     */
    private MutableLiveData<List<String>> successUploadImage = new MutableLiveData<>();
    /**
     * Receives the first DATA string of a successful insert-question reply.
     */
    private MutableLiveData<String> closeBottomSheetDialog = new MutableLiveData<>();
    /**
     * Receives the first DATA string of a successful insert-answer reply.
     */
    private MutableLiveData<String> closeAnswerBottomSheetDialog = new MutableLiveData<>();

    /**
     * Receives the first DATA string of a successful delete reply.
     */
    private MutableLiveData<String> successDelete = new MutableLiveData<>();
    /**
     * Holds the questioner info rows parsed by m_handlerSelectUserInfo, exposed without a separate
     * read-only alias.
     */
    private MutableLiveData<List<CommonPartnerQuestonUserInfo>> _lvdQuestionUserInfo = new MutableLiveData<>();


    public CommonQuestionViewModel() {
        super();

        // Exposes the same object under its read-only LiveData type, so the getter hands out no
        // setter.
        lvdPreviewList = _lvdPreviewList;
    }

    public LiveData<List<String>> shouldsuccessUploadImage() {
        return successUploadImage;
    }

    public LiveData<String> shouldCloseBottomSheetDialog() {
        return closeBottomSheetDialog;
    }

    public LiveData<String> shouldCloseAnswerBottomSheetDialog() {
        return closeAnswerBottomSheetDialog;
    }
    public LiveData<List<CommonPartnerQuestionInfo>> getLiveDataQuestionList() {
        return lvdPreviewList;
    }

    public LiveData<String> shouldsuccessDelete() {
        return successDelete;
    }

    public LiveData<List<CommonPartnerQuestonUserInfo>> getLiveDataQuestionUserInfo() {
        return _lvdQuestionUserInfo;
    }

    /**
     * Edits the list instance currently held by the LiveData in place and posts it back, so with
     * [A, B] and new review C the list becomes [C, A, B]. Because postValue delivers later on the
     * main thread, observers may see only the last of several quick calls.
     */
    public void addReview(CommonPartnerQuestionInfo newReview) {
        // 리스트의 맨 앞에 새 질문을 추가한다.
        List<CommonPartnerQuestionInfo> origin = _lvdPreviewList.getValue();

        // 기존 데이터가 없으면 새로운 리스트를 만든다.
        if( origin == null )
            origin = new ArrayList<>();

        // 이전에 있던 데이터가 있다면, 여기에 추가를 한다.
        origin.add(0, newReview);

        // 다시 AdapterView의 데이터가 변경된 것을 적용한다.
        _lvdPreviewList.postValue(origin);

    }


    // 해당 위치의 항목을 조회한 뒤 현재 목록을 다시 게시한다.
    public void selectQuestion(final int nPosition, boolean isSelected) {
        // Requires a loaded list and 0 <= nPosition < size; otherwise this lookup throws.
        CommonPartnerQuestionInfo currentItem = _lvdPreviewList.getValue().get(nPosition);

        // Posting the same list instance again makes observers redraw even though its contents are
        // unchanged.
        _lvdPreviewList.postValue(_lvdPreviewList.getValue());

    }

    // get Question Info
    public void getQuestionData(String strMenuId, String strType, String strQuestionId, String strUserID,  int nLimitCnt) {
        // The reply goes to m_handler, which replaces the whole question list and drops any
        // entries added by addReview.
        NoSubordinateHttpEncryptCommThread http = new NoSubordinateHttpEncryptCommThread(m_handler);

        // The SID must be updated before getCurrentSID is read on the following lines, so that
        // each request carries its own action name.
        updateCurrentSID("select_question");
        http.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");
        http.setBuffer("SID", getCurrentSID());
        http.setBuffer("Type", strType);
        http.setBuffer("LimitCnt", String.valueOf(nLimitCnt));
        // QuestionId is sent only when it is non-empty, so an empty id leaves the field out; a
        // null id throws here.
        if(strQuestionId.contentEquals("") == false) {
            http.setBuffer("QuestionId", strQuestionId);
        }
        http.setBuffer("MenuId", strMenuId);
        http.setBuffer("UserId", strUserID);
        http.start();
    }

    //이미지 업로드 첨부
    public void uploadImage(ArrayList<String> arrImageFile, String strAptCode, String strMenuId){
        // The reply goes to m_handlerForImage, which posts the uploaded URLs to
        // successUploadImage.
        NoSubordinateImageUploader imageUploader = new NoSubordinateImageUploader(m_handlerForImage);
        imageUploader.setURL(HttpCommThreadHelper.getWASROOT() + "imageupload.jsp");
        imageUploader.setBuffer("AptCode", strAptCode);
        imageUploader.setBuffer("MenuId", strMenuId);

        // Logs every local path that is queued for upload.
        for(int i = 0 ; i < arrImageFile.size() ; i++){
            Log.d("IMAGE_UPLOAD", "arrImageFile " + i + " : " + arrImageFile.get(i).toString());
        }

        imageUploader.setImageFiles(arrImageFile);
        imageUploader.start();

    }

    //질문 생성하기 : imageUrl 들을 구분자로 이어 붙여서 보낸다.
    public void insertQuestion(String strQuestionType, String strQuestionComment, ArrayList<VillizineImageInfo> arrImageInfos, String strUserId, String strQuestionSecret, String strOrderId, String strMenuId, String ExtraData) {
        // The reply goes to m_handlerInsertQuestion, which signals closeBottomSheetDialog.
        NoSubordinateHttpEncryptCommThread http = new NoSubordinateHttpEncryptCommThread(m_handlerInsertQuestion);

        updateCurrentSID("insert_question");

        // Stays empty when no image has a URL, in which case QuestionImage is sent as an empty
        // string.
        String strImageURL = "";
        http.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");
        http.setBuffer("SID", getCurrentSID());
        http.setBuffer("QuestionType", strQuestionType);
        http.setBuffer("QuestionComment", strQuestionComment);
        http.setBuffer("QuestionSecret", strQuestionSecret);
        http.setBuffer("UserId", strUserId);
        http.setBuffer("MenuId", strMenuId);

        if (arrImageInfos != null) {
            for (int i = 0; i < arrImageInfos.size(); i++) {
                VillizineImageInfo imageInfo = arrImageInfos.get(i);
                if (imageInfo != null) {
                    String imageUrl = imageInfo.getImageUrl();
                    if (imageUrl != null && !imageUrl.contentEquals("")) {
                        // SECOND_COL_DEL follows every entry except the one at the last index, so
                        // URLs a, b and c become a, delimiter, b, delimiter, c. Null entries and
                        // empty URLs are skipped.
                        if (i != arrImageInfos.size() - 1) {
                            strImageURL = strImageURL + imageUrl + GlobalVar.Delimiter.SECOND_COL_DEL;
                        } else {
                            strImageURL += imageUrl;
                        }
                    }
                }
            }
        }
        // OrderId is sent only when it is non-empty, and strOrderId must not be null.
        if(strOrderId.contentEquals("") == false) {
            http.setBuffer("OrderId", strOrderId);
        }

        http.setBuffer("QuestionImage", strImageURL);
        http.setBuffer("ExtraData", ExtraData);

        http.start();
    }

    //답변 생성하기
    public void insertAnswer(String strQuestionId, String strAnswer, String strMenuId, String strUserId) {
        // The reply goes to m_handlerInsertAnswer, which signals closeAnswerBottomSheetDialog.
        NoSubordinateHttpEncryptCommThread http = new NoSubordinateHttpEncryptCommThread(m_handlerInsertAnswer);

        updateCurrentSID("insert_answer");

        http.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");
        http.setBuffer("SID", getCurrentSID());
        http.setBuffer("QuestionId", strQuestionId);
        http.setBuffer("AnswerComment", strAnswer);
        http.setBuffer("MenuId", strMenuId);
        http.setBuffer("UserId", strUserId);

        http.start();
    }

    // 질문 삭제하기
    public void setDeleteQuestion(String strMenuId, String strQuestionId, String strUserId){
        // The reply goes to m_handlerDeleteQuestion, which signals successDelete.
        NoSubordinateHttpEncryptCommThread http = new NoSubordinateHttpEncryptCommThread(m_handlerDeleteQuestion);
        http.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");

        updateCurrentSID("delete_question");
        http.setBuffer("SID", getCurrentSID());
        http.setBuffer("QuestionId", strQuestionId);
        http.setBuffer("MenuId", strMenuId);
        http.setBuffer("UserId", strUserId);

        http.start();

    }

    // 질문한 사람의 정보 가져오기
    public void setlectUserInfo(String strMenuId, String strUserId) {
        // The reply goes to m_handlerSelectUserInfo, which fills the questioner info LiveData.
        NoSubordinateHttpEncryptCommThread http = new NoSubordinateHttpEncryptCommThread(m_handlerSelectUserInfo);
        http.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");

        updateCurrentSID("select_question_userinfo");
        http.setBuffer("SID", getCurrentSID());
        http.setBuffer("UserId", strUserId);
        http.setBuffer("MenuId", strMenuId);

        http.start();

    }


    /**
     * Handles the load reply. A failed validation reports its Result, a null parse reports
     * ERROR_PARSING, an empty parse reports NO_DATA, and otherwise the parsed models replace the
     * question list. The parser is given the model class and the member count of a fresh instance.
     */
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Result res = ServerDataManager.validateData(bundle);
            if(res != Result.SUCCESS) {
                updateErrLvd(res);
            } else {
                List<CommonPartnerQuestionInfo> recvModelList = ServerDataManager.parseDataToModels(bundle, new CommonPartnerQuestionInfo().getMemberCount(), CommonPartnerQuestionInfo.class);
                if (recvModelList == null) {
                    updateErrLvd(Result.ERROR_PARSING);
                } else if (recvModelList.size() == 0){
                    updateErrLvd(Result.NO_DATA);
                } else {
                    _lvdPreviewList.postValue(recvModelList);
                }
            }
        }
    };

    Handler m_handlerForImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // The validation result is logged; a failed validation is reported as an error and
            // the list is not read.
            Result res = ServerDataManager.validateData(bundle);
            Log.d("TAG_VM",res.toString());
            if (res != Result.SUCCESS) {
                updateErrLvd(res);
                return;
            }
            List<String> recvModelList = bundle.getStringArrayList("DATA");
            // A null or empty DATA list posts an empty list rather than an error. With DATA [x,
            // u1, u2], observers receive [u1, u2]; a single entry yields an empty list.
            if (recvModelList != null && recvModelList.size() > 0) {
                Log.d("TAG_VM",recvModelList.toString());
                // Drops the first DATA entry and passes on the rest as the uploaded image URLs.
                recvModelList.remove(0);
                successUploadImage.postValue(recvModelList);
            } else {
                Log.d("TAG_VM","list is null");
                //  업로드 된 사진이 없을 경우
                successUploadImage.postValue(new ArrayList<String>());
            }
        }
    };

    Handler m_handlerInsertQuestion = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Result res = ServerDataManager.validateData(bundle);
            if(res != Result.SUCCESS) {
                updateErrLvd(res);
            } else {
                List<String> strUpdate = bundle.getStringArrayList("DATA");
                // Only the first DATA string is forwarded; an empty list reports NO_DATA instead.
                if (strUpdate.size() == 0){
                    updateErrLvd(Result.NO_DATA);
                } else {
                    closeBottomSheetDialog.postValue(strUpdate.get(0));
                }
            }
        }
    };

    Handler m_handlerInsertAnswer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Result res = ServerDataManager.validateData(bundle);
            if(res != Result.SUCCESS) {
                updateErrLvd(res);
            } else {
                List<String> strUpdate = bundle.getStringArrayList("DATA");
                // This follows the same rule as the question insert: empty DATA reports NO_DATA,
                // otherwise its first string is posted.
                if (strUpdate.size() == 0){
                    updateErrLvd(Result.NO_DATA);
                } else {
                    closeAnswerBottomSheetDialog.postValue(strUpdate.get(0));
                }
            }
        }
    };

    // 질문 삭제 Handler
    Handler m_handlerDeleteQuestion = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Result res = ServerDataManager.validateData(bundle);
            if( res != Result.SUCCESS ) {
                updateErrLvd(res);
            } else {
                List<String> strUpdate = bundle.getStringArrayList("DATA");
                // This follows the same rule as the inserts: empty DATA reports NO_DATA, otherwise
                // its first string is posted.
                if (strUpdate.size() == 0){
                    updateErrLvd(Result.NO_DATA);
                } else {
                    successDelete.postValue(strUpdate.get(0));
                }
            }
        }
    };

    /**
     * Follows the same flow as m_handler, but parses CommonPartnerQuestonUserInfo rows into the
     * questioner info LiveData.
     */
    Handler m_handlerSelectUserInfo = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            Result res = ServerDataManager.validateData(bundle);
            if( res != Result.SUCCESS ) {
                updateErrLvd(res);
            } else {
                List<CommonPartnerQuestonUserInfo> recvModelList = ServerDataManager.parseDataToModels(bundle, new CommonPartnerQuestonUserInfo().getMemberCount(), CommonPartnerQuestonUserInfo.class);
                if (recvModelList == null) {
                    updateErrLvd(Result.ERROR_PARSING);
                } else if (recvModelList.size() == 0){
                    updateErrLvd(Result.NO_DATA);
                } else {
                    _lvdQuestionUserInfo.postValue(recvModelList);
                }
            }
        }
    };

}
