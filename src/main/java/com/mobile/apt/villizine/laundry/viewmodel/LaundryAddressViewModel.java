/*
 * Looks up laundry address data on apt_laundry.jsp. getAddressInfo asks for the address list of an
 * apartment code, and getServiceAvailable asks about service for one address code. Each call runs
 * updateCurrentSID, sends the SID returned by getCurrentSID and starts a
 * NoSubordinateHttpEncryptCommThread bound to its own Handler. Both handlers send failed
 * validation, parse failures and empty results to updateErrLvd, so each LiveData is only ever
 * posted non-empty lists.
 */
package com.mobile.apt.villizine.laundry.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.laundry.model.LaundryAddress;
import com.mobile.apt.villizine.laundry.model.LaundryPayload;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class LaundryAddressViewModel extends CommonViewModel {

  private MutableLiveData<List<LaundryPayload>> _lvdLaundryPayload = new MutableLiveData<>();

  private MutableLiveData<List<LaundryAddress>> _lvdLaundryAddress = new MutableLiveData<>();

  public LiveData<List<LaundryPayload>> lvdLaundryPayload() {
    return _lvdLaundryPayload;
  }

  public LiveData<List<LaundryAddress>> lvdLaundryAddress() {
    return _lvdLaundryAddress;
  }

  /**
   * This handler takes the availability reply from getServiceAvailable. An empty
   * result is treated as the NO_DATA error, so _lvdLaundryPayload is never posted an empty list.
   */
  Handler m_handlerServiceAvailable = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      Bundle oBundle = msg.getData();

      Result resultData = ServerDataManager.validateData(oBundle);

      if(resultData != Result.SUCCESS) {
        updateErrLvd(resultData);
      } else {
        // The count passed to the parser comes from getMemberCount() of a new LaundryPayload that
        // is used for nothing else.
        List<LaundryPayload> infoList = ServerDataManager.parseDataToModels(oBundle, new LaundryPayload().getMemberCount(), LaundryPayload.class);
        if(infoList == null) {
          updateErrLvd(Result.ERROR_PARSING);
        } else {
          if(infoList.size() == 0) {
            updateErrLvd(Result.NO_DATA);
          } else {
            _lvdLaundryPayload.postValue(infoList);
          }
        }
      }
    }
  };

  /**
   * The SID put in the buffer is whatever getCurrentSID returns after updateCurrentSID has been
   * called with select_available_address. The reply goes to m_handlerServiceAvailable.
   */
  public void getServiceAvailable(String AddressCode) {
    NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerServiceAvailable);
    String strSID = "select_available_address";
    updateCurrentSID(strSID);
    noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_laundry.jsp");
    noSubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
    noSubordinateHttpEncryptCommThread.setBuffer("AddressCode", AddressCode);
    noSubordinateHttpEncryptCommThread.start();
  }


  /**
   * Handles the reply to getAddressInfo in the same way as m_handlerServiceAvailable. An empty
   * list becomes NO_DATA and is not posted to _lvdLaundryAddress.
   */
  Handler m_handlerAddressInfoo = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      Bundle oBundle = msg.getData();

      Result resultData = ServerDataManager.validateData(oBundle);

      if(resultData != Result.SUCCESS) {
        updateErrLvd(resultData);
      } else {
        List<LaundryAddress> infoList = ServerDataManager.parseDataToModels(oBundle, new LaundryAddress().getMemberCount(), LaundryAddress.class);
        if(infoList == null) {
          updateErrLvd(Result.ERROR_PARSING);
        } else {
          if(infoList.size() == 0) {
            updateErrLvd(Result.NO_DATA);
          } else {
            _lvdLaundryAddress.postValue(infoList);
          }
        }
      }
    }
  };

  /**
   * The apartment code is sent under AptCode, and m_handlerAddressInfoo handles the reply.
   */
  public void getAddressInfo(String strAptCode) {
    NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerAddressInfoo);
    String strSID = "select_address";
    updateCurrentSID(strSID);
    noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_laundry.jsp");
    noSubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
    noSubordinateHttpEncryptCommThread.setBuffer("AptCode", strAptCode);
    noSubordinateHttpEncryptCommThread.start();
  }
}
