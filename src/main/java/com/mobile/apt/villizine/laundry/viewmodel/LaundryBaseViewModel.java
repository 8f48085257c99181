/*
 * Fetches a hit count for a user grade and laundry info for a user and apartment from
 * apt_laundry.jsp, each through a NoSubordinateHttpEncryptCommThread with its own Handler. Empty
 * replies are not treated as errors here: the hit count becomes an empty string and the info list
 * becomes an empty list. Failed validation and parse failures go to updateErrLvd.
 */
package com.mobile.apt.villizine.laundry.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.laundry.model.LaundryUserInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

public class LaundryBaseViewModel extends CommonViewModel {

  private MutableLiveData<String> hitCount = new MutableLiveData<>();
  /**
   * The no-argument getHitCount returns the LiveData, and the overload that takes strUserGrade
   * starts the request that fills it. getLaundryInfo is paired the same way.
   */
  public  LiveData<String> getHitCount() { return  hitCount;}

  private MutableLiveData<List<LaundryUserInfo>> userGrade = new MutableLiveData<>();
  public  LiveData<List<LaundryUserInfo>> getLaundryInfo() {
    return  userGrade;
  }

  // 히트 카운트 결과 처리용 핸들러
  Handler m_handlerHitCount = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      Bundle oBundle = msg.getData();

      Result resultData = ServerDataManager.validateData(oBundle);

      if(resultData != Result.SUCCESS) {
        updateErrLvd(resultData);
      } else {
        ArrayList<String> dataList = oBundle.getStringArrayList("DATA");
        // Only the first DATA element is kept, and an empty DATA list posts "" so observers still
        // get a value.
        if(dataList.size() == 0) {
          hitCount.postValue("");

        } else {
          hitCount.postValue(dataList.get(0));
        }
      }
    }
  };

  /**
   * Publishes to the userGrade field, which getLaundryInfo() exposes. It leaves out
   * super.handleMessage, and since Handler.handleMessage does nothing by default, the behaviour is
   * the same.
   */
  Handler m_handlerUserGrade = new Handler() {
    @Override
    public void handleMessage(Message msg) {

      Bundle oBundle = msg.getData();

      Result resultData = ServerDataManager.validateData(oBundle);

      if(resultData != Result.SUCCESS) {
        updateErrLvd(resultData);
      } else {
        List<LaundryUserInfo> infoList = ServerDataManager.parseDataToModels(oBundle, new LaundryUserInfo().getMemberCount(), LaundryUserInfo.class);
        if(infoList == null) {
          updateErrLvd(Result.ERROR_PARSING);
        } else {
          // An empty parse result is posted as an empty list rather than reported as NO_DATA.
          if(infoList.size() == 0) {
            userGrade.postValue(new ArrayList<LaundryUserInfo>());
          } else {
            userGrade.postValue(infoList);
          }
        }
      }
    }
  };

  public LaundryBaseViewModel() {

  }

  /**
   * Sends the SID literal directly, while getLaundryInfo sends the value read back through
   * getCurrentSID. Both call updateCurrentSID first.
   */
  public void getHitCount(String strUserGrade) {
    NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerHitCount);
    String strSID = "select_hit_count";
    updateCurrentSID(strSID);
    noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_laundry.jsp");
    noSubordinateHttpEncryptCommThread.setBuffer("SID", strSID);
    noSubordinateHttpEncryptCommThread.setBuffer("UserGrade", strUserGrade);
    noSubordinateHttpEncryptCommThread.start();
  }


  public void getLaundryInfo(String strUserId, String strAptCode) {
    NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerUserGrade);
    String strSID = "select_laundry_info";
    updateCurrentSID(strSID);
    noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_laundry.jsp");
    noSubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
    noSubordinateHttpEncryptCommThread.setBuffer("UserId", strUserId);
    noSubordinateHttpEncryptCommThread.setBuffer("AptCode", strAptCode);
    noSubordinateHttpEncryptCommThread.start();
  }



}
