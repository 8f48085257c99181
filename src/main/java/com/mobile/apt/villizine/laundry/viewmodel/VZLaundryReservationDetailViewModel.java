/*
 * Backs a laundry reservation detail screen with five server requests: reservation detail and step
 * update on apt_partner.jsp, and cancel notice, refund and cancel state on apt_payment.jsp. Each
 * request method calls updateCurrentSID, fills a NoSubordinateHttpEncryptCommThread buffer and
 * starts it with a dedicated Handler. That handler posts to one MutableLiveData, and the matching
 * getter exposes it read-only. Failed validation always goes to updateErrLvd. The two list
 * handlers also report parse failures and empty results as errors. The three string handlers post
 * the first DATA element, or an empty string when DATA is empty.
 */
package com.mobile.apt.villizine.laundry.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerDetailInfo;
import com.mobile.apt.villizine.payment.model.VillizinePaymentNotiInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.ArrayList;
import java.util.List;

public class VZLaundryReservationDetailViewModel extends CommonViewModel {

  // 예약 상세 리스트 값
  private MutableLiveData<List<CommonPartnerDetailInfo>> _lvdReservationDetail = new MutableLiveData<>();

  // 예약 업데이트 반환값
  private MutableLiveData<String> _lvdReservationUpdate = new MutableLiveData<>();

  // 결제 취소 데이터 값
  private MutableLiveData<List<VillizinePaymentNotiInfo>> _lvdCancelNoti = new MutableLiveData<>();

  // 결제 취소 값
  private MutableLiveData<String> _lvdPaymentCancel = new MutableLiveData<>();

  // 결제 취소 상태 값
  private MutableLiveData<String> _lvdPaymentCancelState = new MutableLiveData<>();

  public VZLaundryReservationDetailViewModel() {

  }

  public LiveData<List<CommonPartnerDetailInfo>> getLiveDataReservationDetail() {
    return _lvdReservationDetail;
  }

  public LiveData<String> getLiveDataReservationUpdate() {
    return _lvdReservationUpdate;
  }

  public LiveData<List<VillizinePaymentNotiInfo>> getLiveDataCancelNoti() {
    return _lvdCancelNoti;
  }

  public LiveData<String> getLiveDataPaymentCancel() {
    return _lvdPaymentCancel;
  }

  public LiveData<String> getLiveDataPaymentCancelState() {
    return _lvdPaymentCancelState;
  }



  /**
   * Handles the reply to getReservationDetail. The parse count comes from a new
   * CommonPartnerDetailInfo, and an empty list is reported as NO_DATA instead of being posted.
   */
  Handler m_handlerSetting = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      Bundle oBundle = msg.getData();

      Result resultData = ServerDataManager.validateData(oBundle);

      if(resultData != Result.SUCCESS) {
        updateErrLvd(resultData);
      } else {
        List<CommonPartnerDetailInfo> infoList = ServerDataManager.parseDataToModels(oBundle, new CommonPartnerDetailInfo().getMemberCount(), CommonPartnerDetailInfo.class);
        if(infoList == null) {
          updateErrLvd(Result.ERROR_PARSING);
        } else {
          if(infoList.size() == 0) {
             updateErrLvd(Result.NO_DATA);
          } else {
            _lvdReservationDetail.postValue(infoList);
          }
        }
      }
    }
  };

  /**
   * Handles the reply to setReservationUpdate by posting the first DATA element, or "" when the
   * list is empty, so observers receive a value on every successful reply.
   */
  Handler m_handlerReservationUpdate = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      Bundle oBundle = msg.getData();

      Result resultData = ServerDataManager.validateData(oBundle);

      if(resultData != Result.SUCCESS) {
        updateErrLvd(resultData);
      } else {
        ArrayList<String> dataList = oBundle.getStringArrayList("DATA");
        if(dataList.size() == 0) {
          _lvdReservationUpdate.postValue("");

        } else {
          _lvdReservationUpdate.postValue(dataList.get(0));
        }
      }
    }
  };


  /**
   * Handles the reply to getCancelNoti. A null parse result becomes ERROR_PARSING and an empty one
   * becomes NO_DATA, so _lvdCancelNoti only receives non-empty lists.
   */
  Handler m_handlerCancelNoti = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      Bundle oBundle = msg.getData();

      Result resultData = ServerDataManager.validateData(oBundle);

      if(resultData != Result.SUCCESS) {
        updateErrLvd(resultData);
      } else {
        List<VillizinePaymentNotiInfo> infoList = ServerDataManager.parseDataToModels(oBundle, new VillizinePaymentNotiInfo().getMemberCount(), VillizinePaymentNotiInfo.class);
        if(infoList == null) {
          updateErrLvd(Result.ERROR_PARSING);
        } else {
          if(infoList.size() == 0) {
            updateErrLvd(Result.NO_DATA);
          } else {
            _lvdCancelNoti.postValue(infoList);
          }
        }
      }
    }
  };

  /**
   * Handles the reply to getPaymentCancel with the same first-element-or-empty-string rule as the
   * reservation update handler.
   */
  Handler m_handlerPaymenCancel = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      Bundle oBundle = msg.getData();

      Result resultData = ServerDataManager.validateData(oBundle);

      if(resultData != Result.SUCCESS) {
        updateErrLvd(resultData);
      } else {
        ArrayList<String> dataList = oBundle.getStringArrayList("DATA");
        if(dataList.size() == 0) {
          _lvdPaymentCancel.postValue("");

        } else {
          _lvdPaymentCancel.postValue(dataList.get(0));
        }
      }
    }
  };

  /**
   * Handles the reply to updatePaymentCancelState and posts either the first DATA element or "".
   */
  Handler m_handlerPaymenCancelstate = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      Bundle oBundle = msg.getData();

      Result resultData = ServerDataManager.validateData(oBundle);

      if(resultData != Result.SUCCESS) {
        updateErrLvd(resultData);
      } else {
        ArrayList<String> dataList = oBundle.getStringArrayList("DATA");
        if(dataList.size() == 0) {
          _lvdPaymentCancelState.postValue("");

        } else {
          _lvdPaymentCancelState.postValue(dataList.get(0));
        }
      }
    }
  };

  /**
   * Uses apt_partner.jsp with a fixed MenuId of "41", and m_handlerSetting handles the reply.
   */
  public void getReservationDetail(String strOrderId) {
    NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerSetting);
    String strSID = "select_user_detail";
    updateCurrentSID(strSID);
    noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");
    noSubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
    noSubordinateHttpEncryptCommThread.setBuffer("OrderId", strOrderId);
    noSubordinateHttpEncryptCommThread.setBuffer("MenuId", "41");
    noSubordinateHttpEncryptCommThread.start();
  }

  /**
   * The order id is sent under the key ReservationId together with Step and UserId.
   * m_handlerReservationUpdate handles the reply and fills getLiveDataReservationUpdate.
   */
  public void setReservationUpdate(String strOrderId, String strStep, String strUserId) {
    NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerReservationUpdate);
    String strSID = "update_reservation_step";
    updateCurrentSID(strSID);
    noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_partner.jsp");
    noSubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
    noSubordinateHttpEncryptCommThread.setBuffer("ReservationId", strOrderId);
    noSubordinateHttpEncryptCommThread.setBuffer("MenuId", "41");
    noSubordinateHttpEncryptCommThread.setBuffer("Step", strStep);
    noSubordinateHttpEncryptCommThread.setBuffer("UserId", strUserId);
    noSubordinateHttpEncryptCommThread.start();
  }

  /**
   * Asks apt_payment.jsp for cancel notice rows for one reservation. m_handlerCancelNoti handles
   * the reply.
   */
  public void getCancelNoti(String strReservationId) {
    NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerCancelNoti);
    String strSID = "select_partner_payment_cancel_noti";
    updateCurrentSID(strSID);
    noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_payment.jsp");
    noSubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
    noSubordinateHttpEncryptCommThread.setBuffer("ReservationId", strReservationId);
    noSubordinateHttpEncryptCommThread.start();
  }

  /**
   * Sends the update_partner_payment_refund SID with every argument as given, including a
   * caller-supplied MenuId and the price as a string. m_handlerPaymenCancel handles the reply and
   * fills getLiveDataPaymentCancel.
   */
  public void getPaymentCancel(String strPaymentId, String strReservationId, String strUserGrade, String strMenuId, String strUserId, String strCancelPrice) {
    NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerPaymenCancel);
    String strSID = "update_partner_payment_refund";
    updateCurrentSID(strSID);
    noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_payment.jsp");
    noSubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
    noSubordinateHttpEncryptCommThread.setBuffer("PaymentId", strPaymentId);
    noSubordinateHttpEncryptCommThread.setBuffer("UserId", strUserId);
    noSubordinateHttpEncryptCommThread.setBuffer("MenuId", strMenuId);
    noSubordinateHttpEncryptCommThread.setBuffer("ReservationId", strReservationId);
    noSubordinateHttpEncryptCommThread.setBuffer("UserGrade", strUserGrade);
    noSubordinateHttpEncryptCommThread.setBuffer("CancelPrice", strCancelPrice);
    noSubordinateHttpEncryptCommThread.start();
  }

  /**
   * Sends the update_partner_payment_cancel SID with the reservation, menu and user ids.
   * m_handlerPaymenCancelstate handles the reply and fills getLiveDataPaymentCancelState.
   */
  public void updatePaymentCancelState(String strReservationId, String strMenuId, String strUserId) {
    NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerPaymenCancelstate);
    String strSID = "update_partner_payment_cancel";
    updateCurrentSID(strSID);
    noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_payment.jsp");
    noSubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
    noSubordinateHttpEncryptCommThread.setBuffer("ReservationId", strReservationId);
    noSubordinateHttpEncryptCommThread.setBuffer("MenuId", strMenuId);
    noSubordinateHttpEncryptCommThread.setBuffer("UserId", strUserId);
    noSubordinateHttpEncryptCommThread.start();
  }
}
