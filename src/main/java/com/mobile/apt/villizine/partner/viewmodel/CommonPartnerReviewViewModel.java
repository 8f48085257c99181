/*
 * Sends partner review requests to the server on background threads and publishes each reply to
 * the UI through LiveData. Every public request method builds a thread object, fills its named
 * buffer fields and starts it. Review, answer and user-info calls use the encrypted thread against
 * apt_partner.jsp, and image upload uses the uploader against imageupload.jsp. Each thread is
 * given its own Handler, which checks the reply Bundle with ServerDataManager.validateData. The
 * Handler then either posts a result to its LiveData or reports the failure through
 * updateErrMsgLvd. All failure paths report through updateErrMsgLvd, so observers must watch the
 * inherited error output as well as the result stream for the operation.
 */
package com.mobile.apt.villizine.partner.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerQuestonUserInfo;
import com.mobile.apt.villizine.partner.model.CommonPartnerReviewInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.NoSubordinateImageUploader;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Each operation has a private MutableLiveData paired with a read-only LiveData getter, and the
 * matching Handler is the only code that writes to it.
 */
public class CommonPartnerReviewViewModel extends CommonViewModel {
    //live data for image upload
    private MutableLiveData<List<String>> _lvdUploadImage;
    /**
     * The chained assignment creates one MutableLiveData and stores it in both fields, so the
     * underscore field writes to the same object that the getter exposes.
     */
    private LiveData<List<String>> lvdUploadImage = _lvdUploadImage = new MutableLiveData<>();
    public LiveData<List<String>> getLvdUploadImage() {return this.lvdUploadImage;}

    //live data for insert review
    private MutableLiveData<String> _lvdInsertReview;
    /**
     * Receives the success flag "1" after a review is inserted.
     */
    private LiveData<String> lvdInsertReview = _lvdInsertReview = new MutableLiveData<>();
    public LiveData<String> getLvdInsertReview() {return this.lvdInsertReview;}

    //live data for get review list
    private MutableLiveData<List<CommonPartnerReviewInfo>> _lvdGetReviewList;
    /**
     * A later page loaded through the offset overload replaces the earlier list here, because both
     * getReviewList overloads post to this same LiveData.
     */
    private LiveData<List<CommonPartnerReviewInfo>> lvdGetReviewList = _lvdGetReviewList = new MutableLiveData<>();
    public LiveData<List<CommonPartnerReviewInfo>> getLvdGetReviewList() {return this.lvdGetReviewList;}

    //live data for insert review answer
    private MutableLiveData<String> _lvdInsertAnswer;
    /**
     * Receives "1" when an answer is registered.
     */
    private LiveData<String> lvdInsertAnswer = _lvdInsertAnswer = new MutableLiveData<>();
    public LiveData<String> getLvdInsertAnswer() {return this.lvdInsertAnswer;}

    //live data for update review answer
    private MutableLiveData<String> _lvdUpdateAnswer;
    /**
     * Receives "1" when an answer is edited.
     */
    private LiveData<String> lvdUpdateAnswer = _lvdUpdateAnswer = new MutableLiveData<>();
    public LiveData<String> getLvdUpdateAnswer() {return this.lvdUpdateAnswer;}

    //live data for delete review answer
    private MutableLiveData<String> _lvdDeleteAnswer;
    /**
     * Receives "1" when an answer is deleted.
     */
    private LiveData<String> lvdDeleteAnswer = _lvdDeleteAnswer = new MutableLiveData<>();
    public LiveData<String> getLvdDeleteAnswer() {return this.lvdDeleteAnswer;}

    //live data for get user info
    private MutableLiveData<CommonPartnerQuestonUserInfo> _lvdUserInfo;
    /**
     * Holds only the first user record from the server reply.
     */
    private LiveData<CommonPartnerQuestonUserInfo> lvdUserInfo = _lvdUserInfo = new MutableLiveData<>();
    public LiveData<CommonPartnerQuestonUserInfo> getLvdUserInfo() {return this.lvdUserInfo;}

    /****************  image upload  *******************/
    public void uploadImage(ArrayList<String> arrImageFile, String strAptCode, String strMenuId){
        // The uploader reports back through m_handlerForImage, so the upload result arrives in
        // lvdUploadImage or in the error output.
        NoSubordinateImageUploader imageUploader = new NoSubordinateImageUploader(m_handlerForImage);
        Log.d("TAG_VM", "strAptCode: "+strAptCode);
        Log.d("TAG_VM", "strMenuId: "+strMenuId);

        // Uploads go to a different page from every other request here, and they carry no SID
        // field.
        imageUploader.setURL(HttpCommThreadHelper.getWASROOT() + "imageupload.jsp");
        imageUploader.setBuffer("AptCode", strAptCode);
        imageUploader.setBuffer("MenuId", strMenuId);

        // The file paths go to the uploader unchanged, and the order of the returned URLs is
        // decided by the server reply.
        imageUploader.setImageFiles(arrImageFile);

        // The call returns at once, and the result arrives later as a Message on the Handler.
        imageUploader.start();
    }
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * ViewModel, so all the handlers here run on that thread.
     */
    Handler m_handlerForImage = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            Bundle bundle = message.getData();
            // Every handler in this class starts with the same three-way split: a null result,
            // some other validation failure, or success.
            Result rs = ServerDataManager.validateData(bundle);
            // The null case is tested before the general failure case so that it gets its own
            // fixed message and does not show the DATA list.
            if ( rs == Result.ERROR_NULL) {
                updateErrMsgLvd(rs, "데이터가 null입니다.");
            } else if (rs != Result.SUCCESS){
                // On a validation failure the raw DATA list is shown as the error text; a missing
                // DATA list is shown as "null".
                updateErrMsgLvd(rs, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                ArrayList<String> arrData = bundle.getStringArrayList("DATA");
                // On success the empty case is checked first, because get(0) would throw on an
                // empty list.
                if (arrData.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {
                    // contentEquals("1") needs an exact match, so a first entry such as " 1" or
                    // "01" is treated as a failed upload.
                    if (!arrData.get(0).contentEquals("1")) {
                        updateErrMsgLvd(Result.ERROR_MSG, "업로드 실패");
                    } else if (arrData.size() <= 1) {
                        // Reached when the reply is just ["1"], which reports success but carries
                        // no URLs.
                        updateErrMsgLvd(Result.ERROR_MSG, "url return failed");
                    } else {
                        // The status entry is dropped, so ["1","a.jpg","b.jpg"] posts
                        // ["a.jpg","b.jpg"]. subList returns a view that is backed by the Bundle's
                        // list, not a separate copy.
                        _lvdUploadImage.postValue(arrData.subList(1, arrData.size()));
                    }
                }
            }
        }
    };

    /****************  insert review  *******************/
    public void insertReview(CommonPartnerReviewInfo Review, String strOrderId, String strUserId, String strMenuId){
        // The thread is bound to m_handlerWriteReview before any buffer field is set.
        NoSubordinateHttpEncryptCommThread nosubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerWriteReview);
        // updateCurrentSID runs before getCurrentSID, and the result of getCurrentSID is sent as
        // the SID field that names this request to the server.
        updateCurrentSID("insert_review");
        nosubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");
        nosubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
        nosubordinateHttpEncryptCommThread.setBuffer("OrderId", strOrderId);
        nosubordinateHttpEncryptCommThread.setBuffer("UserId", strUserId);
        // The rating is sent as its decimal text; for example, a rating of 4 is sent as "4".
        nosubordinateHttpEncryptCommThread.setBuffer("Rating", String.valueOf(Review.getRating()));
        nosubordinateHttpEncryptCommThread.setBuffer("ReviewComment", Review.getReviewConmment());
        nosubordinateHttpEncryptCommThread.setBuffer("ReviewImage", Review.getReviewImage());
        nosubordinateHttpEncryptCommThread.setBuffer("MenuId", strMenuId);
        Log.d("TAG_VM", "ReviewImage: "+Review.getReviewImage());
        // Nothing is returned here; the outcome appears in lvdInsertReview or in the error output.
        nosubordinateHttpEncryptCommThread.start();
    }
    /**
     * Handles the insert-review reply. Only the first DATA entry is checked, and it must be "1".
     */
    Handler m_handlerWriteReview = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            Bundle bundle = message.getData();
            Result rs = ServerDataManager.validateData(bundle);
            if ( rs == Result.ERROR_NULL) {
                updateErrMsgLvd(rs, "데이터가 null입니다.");
            } else if (rs != Result.SUCCESS){
                updateErrMsgLvd(rs, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                ArrayList<String> arrData = bundle.getStringArrayList("DATA");
                if (arrData.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {
                    if (!arrData.get(0).contentEquals("1")) {
                        updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG");
                    } else {
                        // After the check above, the posted value is always "1", so observers
                        // treat any emission as success.
                        _lvdInsertReview.postValue(arrData.get(0));
                    }
                }
            }
        }
    };

    /****************  get review List  *******************/
    public void getReviewList(String strMenuId, int nLimitCnt){
        // This overload sends no ReviewId, so the server receives no offset.
        NoSubordinateHttpEncryptCommThread nosubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerGetReviewList);
        updateCurrentSID("select_review");
        nosubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");
        nosubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
        // LimitCnt is sent as text, so a count of 20 is sent as "20".
        nosubordinateHttpEncryptCommThread.setBuffer("LimitCnt", String.valueOf(nLimitCnt));
        nosubordinateHttpEncryptCommThread.setBuffer("MenuId", strMenuId);
        nosubordinateHttpEncryptCommThread.start();
    }

    /**
     * This overload adds ReviewId as an offset for paging and otherwise matches the first
     * overload. Its results arrive on the same Handler and LiveData.
     */
    public void getReviewList(String strMenuId, int nLimitCnt, String strOffsetReviewId){
        NoSubordinateHttpEncryptCommThread nosubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerGetReviewList);
        updateCurrentSID("select_review");
        nosubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");
        nosubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
        nosubordinateHttpEncryptCommThread.setBuffer("ReviewId", strOffsetReviewId);
        nosubordinateHttpEncryptCommThread.setBuffer("LimitCnt", String.valueOf(nLimitCnt));
        nosubordinateHttpEncryptCommThread.setBuffer("MenuId", strMenuId);
        nosubordinateHttpEncryptCommThread.start();
    }
    /**
     * Unlike the single-value handlers, this one turns the DATA reply into model objects instead
     * of testing a status flag.
     */
    Handler m_handlerGetReviewList = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            Bundle bundle = message.getData();
            Result rs = ServerDataManager.validateData(bundle);
            if ( rs == Result.ERROR_NULL) {
                updateErrMsgLvd(rs, "데이터가 null입니다.");
            } else if (rs != Result.SUCCESS){
                updateErrMsgLvd(rs, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                // A new CommonPartnerReviewInfo is built only to supply its member count, which
                // parseDataToModels receives together with the class to construct.
                List<CommonPartnerReviewInfo> listModel = ServerDataManager.parseDataToModels(bundle, (new CommonPartnerReviewInfo()).getMemberCount(), CommonPartnerReviewInfo.class);
                // A null list is reported as a parsing error.
                if (listModel == null){
                    updateErrMsgLvd(Result.ERROR_PARSING, "PARSING ERR");
                }else {
                    // An empty list is not handled as an error here; it is posted as is, so
                    // observers must handle a page with no reviews.
                    _lvdGetReviewList.postValue(listModel);
                }
            }
        }
    };

    /****************  insert review answer  *******************/
    public void insertAnswer(CommonPartnerReviewInfo Review, String strUserId, String strMenuId, int nPush){
        // Insert and update answer send the same fields and differ only in the SID name and the
        // Handler they use.
        NoSubordinateHttpEncryptCommThread nosubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerRegisterAnswer);
        updateCurrentSID("insert_review_answer");
        nosubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");
        nosubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
        // The review id and the answer text are both read from the passed review object, so Review
        // must not be null.
        nosubordinateHttpEncryptCommThread.setBuffer("ReviewId", String.valueOf(Review.getReviewId()));
        nosubordinateHttpEncryptCommThread.setBuffer("UserId", strUserId);
        nosubordinateHttpEncryptCommThread.setBuffer("ReviewAnswer", Review.getAnswerConmment());
        // nPush is sent as its decimal text in IsPush; its meaning is left to the server.
        nosubordinateHttpEncryptCommThread.setBuffer("IsPush", String.valueOf(nPush));
        nosubordinateHttpEncryptCommThread.setBuffer("MenuId", strMenuId);
        nosubordinateHttpEncryptCommThread.start();
    }
    /**
     * Same flag check as the review insert, but with its own failure message and result LiveData.
     */
    Handler m_handlerRegisterAnswer = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            Bundle bundle = message.getData();
            Result rs = ServerDataManager.validateData(bundle);
            if ( rs == Result.ERROR_NULL) {
                updateErrMsgLvd(rs, "데이터가 null입니다.");
            } else if (rs != Result.SUCCESS){
                updateErrMsgLvd(rs, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                ArrayList<String> arrData = bundle.getStringArrayList("DATA");
                if (arrData.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {
                    if (!arrData.get(0).contentEquals("1")) {
                        updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG 답변 등록 실패");
                    } else {
                        _lvdInsertAnswer.postValue(arrData.get(0));
                    }
                }
            }
        }
    };

    /****************  update review answer  *******************/
    public void updateAnswer(CommonPartnerReviewInfo Review, String strUserId, String strMenuId, int nPush){
        // Builds the update request with the same fields as insertAnswer, but reports to
        // m_handlerUpdateAnswer.
        NoSubordinateHttpEncryptCommThread nosubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerUpdateAnswer);
        updateCurrentSID("update_review_answer");
        nosubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");
        nosubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
        nosubordinateHttpEncryptCommThread.setBuffer("ReviewId", String.valueOf(Review.getReviewId()));
        nosubordinateHttpEncryptCommThread.setBuffer("UserId", strUserId);
        nosubordinateHttpEncryptCommThread.setBuffer("ReviewAnswer", Review.getAnswerConmment());
        nosubordinateHttpEncryptCommThread.setBuffer("IsPush", String.valueOf(nPush));
        nosubordinateHttpEncryptCommThread.setBuffer("MenuId", strMenuId);
        nosubordinateHttpEncryptCommThread.start();
    }
    /**
     * A reply of ["1"] posts "1" to lvdUpdateAnswer. An empty reply is reported as NO_DATA, and
     * any other first entry as an error.
     */
    Handler m_handlerUpdateAnswer = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            Bundle bundle = message.getData();
            Result rs = ServerDataManager.validateData(bundle);
            if ( rs == Result.ERROR_NULL) {
                updateErrMsgLvd(rs, "데이터가 null입니다.");
            } else if (rs != Result.SUCCESS){
                updateErrMsgLvd(rs, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                ArrayList<String> arrData = bundle.getStringArrayList("DATA");
                if (arrData.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {
                    if (!arrData.get(0).contentEquals("1")) {
                        updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG 답변 수정 실패");
                    } else {
                        _lvdUpdateAnswer.postValue(arrData.get(0));
                    }
                }
            }
        }
    };


    /****************  delete review answer  *******************/
    public void deleteAnswer(int nReviewId, String strMenuId){
        // Only the review id and the menu id are sent; no user id or answer text goes with a
        // delete.
        NoSubordinateHttpEncryptCommThread nosubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerDeleteAnswer);
        updateCurrentSID("delete_review_answer");
        nosubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");
        nosubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
        nosubordinateHttpEncryptCommThread.setBuffer("ReviewId", String.valueOf(nReviewId));
        nosubordinateHttpEncryptCommThread.setBuffer("MenuId", strMenuId);
        nosubordinateHttpEncryptCommThread.start();
    }
    /**
     * Uses the same flag check as the other answer handlers and posts to lvdDeleteAnswer.
     */
    Handler m_handlerDeleteAnswer = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            Bundle bundle = message.getData();
            Result rs = ServerDataManager.validateData(bundle);
            if ( rs == Result.ERROR_NULL) {
                updateErrMsgLvd(rs, "데이터가 null입니다.");
            } else if (rs != Result.SUCCESS){
                updateErrMsgLvd(rs, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                ArrayList<String> arrData = bundle.getStringArrayList("DATA");
                if (arrData.size() == 0) {
                    updateErrMsgLvd(Result.NO_DATA, "NO DATA");
                } else {
                    if (!arrData.get(0).contentEquals("1")) {
                        updateErrMsgLvd(Result.ERROR_MSG, "ERR MSG 답변 삭제 실패");
                    } else {
                        _lvdDeleteAnswer.postValue(arrData.get(0));
                    }
                }
            }
        }
    };


    /****************  get user info  *******************/
    public void getUserInfo(String strUserId, String strMenuId){
        // Asks for user info with the select_question_userinfo SID, and the reply is parsed as
        // CommonPartnerQuestonUserInfo.
        NoSubordinateHttpEncryptCommThread nosubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerUserInfo);
        updateCurrentSID("select_question_userinfo");
        nosubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");
        nosubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
        nosubordinateHttpEncryptCommThread.setBuffer("UserId", strUserId);
        nosubordinateHttpEncryptCommThread.setBuffer("MenuId", strMenuId);
        nosubordinateHttpEncryptCommThread.start();
    }
    /**
     * Parses the reply into user models, like the review list handler, but then reduces the result
     * to one record.
     */
    Handler m_handlerUserInfo = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            Bundle bundle = message.getData();
            Result rs = ServerDataManager.validateData(bundle);
            if ( rs == Result.ERROR_NULL) {
                updateErrMsgLvd(rs, "데이터가 null입니다.");
            } else if (rs != Result.SUCCESS){
                updateErrMsgLvd(rs, String.valueOf(bundle.getStringArrayList("DATA")));
            } else {
                // The member count comes from a new instance, in the same way as the review list
                // parse.
                List<CommonPartnerQuestonUserInfo> listModel = ServerDataManager.parseDataToModels(bundle, (new CommonPartnerQuestonUserInfo()).getMemberCount(), CommonPartnerQuestonUserInfo.class);
                if (listModel == null){
                    updateErrMsgLvd(Result.ERROR_PARSING, "PARSING ERR");
                }else if (listModel.size() == 0){
                    updateErrMsgLvd(Result.NO_DATA, "회원정보를 찾지 못하였습니다.");
                }else {
                    // If the server returns several records, only the first is posted and the rest
                    // are dropped.
                    _lvdUserInfo.postValue(listModel.get(0));
                }
            }
        }
    };
}
