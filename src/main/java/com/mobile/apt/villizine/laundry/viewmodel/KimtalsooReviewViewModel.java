/*
 * Drives the laundry review screen: it loads reviews from the server, uploads review images,
 * submits a new review and tells the view when to open or close the review bottom sheet. Each
 * request method builds a NoSubordinateHttpEncryptCommThread or NoSubordinateImageUploader around
 * one of the three Handler fields, fills its buffer and starts it. The reply arrives as a Message
 * whose Bundle is checked by ServerDataManager.validateData. The handlers publish results with
 * postValue on the MutableLiveData fields and report failures through updateErrLvd, while the view
 * only sees the LiveData getters.
 */
package com.mobile.apt.villizine.laundry.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.laundry.model.KimtalsooReviewInfo;
import com.mobile.apt.villizine.laundry.util.KimtalsooUtil;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.NoSubordinateImageUploader;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;
import com.mobile.apt.villizine.util.VillizineImageInfo;

import java.util.ArrayList;
import java.util.List;

public class KimtalsooReviewViewModel extends CommonViewModel {
  private MutableLiveData<List<KimtalsooReviewInfo>> _lvdPreviewList;
  /**
   * The chained assignment makes both fields point to one object, so a value posted to
   * _lvdPreviewList reaches observers of getLiveDataQuestionList through the read-only
   * lvdPreviewList.
   */
  private LiveData<List<KimtalsooReviewInfo>> lvdPreviewList = _lvdPreviewList = new MutableLiveData<>();

  private MutableLiveData<Boolean> showBottomSheetDialog = new MutableLiveData<>();
  private MutableLiveData<Boolean> insertReivew = new MutableLiveData<>();
  private MutableLiveData<String> closeBottomSheetDialog = new MutableLiveData<>();

  private MutableLiveData<List<String>> successUploadImage = new MutableLiveData<>();

  // 이미지 업로드 결과
  Handler m_handlerForImage = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      Bundle bundle = msg.getData ();

      // The validation result is only logged here; what gets posted depends solely on whether the
      // bundle holds a DATA list.
      Result resultData = ServerDataManager.validateData(bundle);
      Log.d("TAG_VM", resultData.toString());

      ArrayList<String> list = bundle.getStringArrayList("DATA");

      if (list != null) {
        Log.d("TAG_VM", list.toString());
        successUploadImage.postValue(list);
      } else {
        Log.d("TAG_VM", "list is null");
        successUploadImage.postValue(new ArrayList<>());
      }
    }
  };


  // 리뷰 전문용 핸들러
  Handler m_handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      Bundle bundle = msg.getData ();

      Result resultData = ServerDataManager.validateData(bundle);

      // A non-SUCCESS validation result goes to updateErrLvd and leaves the review list as it was.
      if(resultData != Result.SUCCESS) {
        updateErrLvd(resultData);
      } else {
        List<KimtalsooReviewInfo> infoList = ServerDataManager.parseDataToModels(bundle, 7, KimtalsooReviewInfo.class);
        if(infoList == null) {
          updateErrLvd(Result.ERROR_PARSING);
        } else {
          // An empty parse result is posted as a new empty list rather than reported as an error,
          // so observers get an empty list instead of an error.
          if(infoList.size() == 0) {
            _lvdPreviewList.postValue(new ArrayList<>());
          } else {
            _lvdPreviewList.postValue(infoList);
          }
        }
      }
    }
  };

  // 리뷰 작성 결과를 처리하는 핸들러
  Handler m_handlerReviewWrite = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      Bundle oBundle = msg.getData();

      Result resultData = ServerDataManager.validateData(oBundle);

      if(resultData != Result.SUCCESS) {
        updateErrLvd(resultData);
      } else {
        ArrayList<String> dataList = oBundle.getStringArrayList("DATA");
        // A successful reply with an empty DATA list is reported as NO_DATA; otherwise only its
        // first element is passed to shouldCloseBottomSheetDialog observers.
        if(dataList.size() == 0) {
          updateErrLvd(Result.NO_DATA);

        } else {
          closeBottomSheetDialog.postValue(dataList.get(0));
        }
      }

    }
  };

  public LiveData<String> shouldCloseBottomSheetDialog() {
    return closeBottomSheetDialog;
  }

  public LiveData<List<String>> shouldsuccessUploadImage() {
    return successUploadImage;
  }


  public LiveData<List<KimtalsooReviewInfo>> getLiveDataQuestionList() {
    return lvdPreviewList;
  }

  public LiveData<Boolean> shouldShowBottomSheetDialog() {
    return showBottomSheetDialog;
  }

  public LiveData<Boolean> LiveDatainsertReview() {
    return insertReivew;
  }

  /**
   * Inserts at index 0 so the new review comes first, then posts the list held by the LiveData
   * again so observers are notified; before any list exists a new one is created. Example: current
   * [r1, r2] plus r3 gives [r3, r1, r2].
   */
  public void addReview(KimtalsooReviewInfo kimtalsooReviewInfo) {
    List<KimtalsooReviewInfo> value = _lvdPreviewList.getValue();
    if (value == null) { // 최초 한번
      value = new ArrayList<>();
    }

    value.add(0, kimtalsooReviewInfo);

    _lvdPreviewList.postValue(value);
  }

  /**
   * The reply is handled by m_handler. updateCurrentSID is called before the thread starts. An
   * empty strReivewId leaves out ReviewId, so getReviewData("", 10) puts only SID, LimitCnt "10"
   * and MenuId in the buffer.
   */
  public void getReviewData(String strReivewId, int nLimitCnt) {
    NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handler);
    String strSID = KimtalsooUtil.KimtalsooSID.KIMTALSOO_SELECT_REVIEW;
    updateCurrentSID(strSID);
    noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_laundry.jsp");
    noSubordinateHttpEncryptCommThread.setBuffer("SID", strSID);
    noSubordinateHttpEncryptCommThread.setBuffer("LimitCnt", String.valueOf(nLimitCnt));
    if(!strReivewId.contentEquals("")) {
      noSubordinateHttpEncryptCommThread.setBuffer("ReviewId", strReivewId);
    }
    noSubordinateHttpEncryptCommThread.setBuffer("MenuId", "41");
    noSubordinateHttpEncryptCommThread.start();
  }

  /**
   * The reply comes back on m_handlerForImage and is published through shouldsuccessUploadImage.
   * The loop only logs each path, and every buffer field and the file list are set before start().
   */
  public void uploadImage(ArrayList<String> arrImageFile, String strAptCode) {
    NoSubordinateImageUploader uploader = new NoSubordinateImageUploader(m_handlerForImage);
    uploader.setURL(HttpCommThreadHelper.getWASROOT() + "imageupload.jsp");
    uploader.setBuffer("AptCode", strAptCode);
    uploader.setBuffer("MenuId", "41");

    for(int i =0; i<arrImageFile.size();i++) {
      Log.d("IMAGE_UPLOAD", "arrImageFile " +i + " : " +arrImageFile.get(i).toString());
    }

    uploader.setImageFiles(arrImageFile);

    uploader.start();
  }

  /**
   * Posts to apt_partner.jsp, and m_handlerReviewWrite handles the reply. The image URLs are
   * joined into one ReviewImage string that skips null entries and null or empty URLs. A null
   * arrImageInfo sends an empty string.
   */
  public void insertReview(String strOrderId, String strRating, String strReviewComment, ArrayList<VillizineImageInfo> arrImageInfo, String strUserId) {
    NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerReviewWrite);
    noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");
    noSubordinateHttpEncryptCommThread.setBuffer("SID", KimtalsooUtil.KimtalsooSID.KIMTALSOO_INSERT_REVIEW);
    noSubordinateHttpEncryptCommThread.setBuffer("OrderId", strOrderId);
    noSubordinateHttpEncryptCommThread.setBuffer("Rating", strRating);
    noSubordinateHttpEncryptCommThread.setBuffer("ReviewComment", strReviewComment);
    noSubordinateHttpEncryptCommThread.setBuffer("UserId", strUserId);
    noSubordinateHttpEncryptCommThread.setBuffer("MenuId", "41");

    String strImage="";

    if(arrImageInfo!=null) {
      // With D standing for GlobalVar.Delimiter.SECOND_COL_DEL, three entries with URLs a, b and c
      // build "a", then "aDb", then "aDbDc".
      for (int i = 0; i < arrImageInfo.size(); i++) {
        VillizineImageInfo info = arrImageInfo.get(i);
        if (info == null) {
          continue;
        }
        String strImageUrl = info.getImageUrl();
        if (strImageUrl == null || strImageUrl.contentEquals("")) {
          continue;
        }
        strImage += strImageUrl;
        // 마지막 전까지만 구분자를 붙여준다.
        if (i != arrImageInfo.size() - 1) {
          strImage += GlobalVar.Delimiter.SECOND_COL_DEL;
        }
      }
    }
    noSubordinateHttpEncryptCommThread.setBuffer("ReviewImage", strImage);
    noSubordinateHttpEncryptCommThread.start();
  }

  public void writeReview() {
    // Uses setValue, which LiveData only accepts on the main thread, while the handlers use
    // postValue.
    showBottomSheetDialog.setValue(true);
  }
}
