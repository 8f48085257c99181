/*
 * Sends coupon requests on communication threads and turns each reply into LiveData. The thread
 * reports back through a Handler, which validates the bundle, parses it into fixed-width model
 * rows, and posts either the list or an error result. Each request has its own handler and
 * LiveData pair, so a coupon-list reply never lands in the issue result. Callers observe
 * getLiveDataCouponList, getLiveDataInsertCoupon and the inherited error LiveData, then call
 * getCouponList or insertCoupon.
 */
package com.mobile.apt.villizine.coupon.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.coupon.model.VillizineCommonCouponInfo;
import com.mobile.apt.villizine.coupon.model.VillizineCouponMessageInfo;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

/**
 * Coupons of the partner services: the coupons a user may apply to an order
 * (apt_coupon.jsp select_common_coupon_list, rows of 7 = VillizineCommonCouponInfo) and issuing a
 * coupon tapped on a service page (apt_coupon.jsp insert_common_coupon, rows of 2 =
 * VillizineCouponMessageInfo: dialog title, message). Errors go to getErrLiveData.
 */
public class VillizineCommonCouponViewModel extends CommonViewModel {

    private MutableLiveData<List<VillizineCommonCouponInfo>> _lvdCouponList;
    /**
     * The chained assignment makes the public read-only LiveData and the private mutable one the
     * same object, so postValue on the private field reaches observers of the getter.
     */
    private LiveData<List<VillizineCommonCouponInfo>> lvdCouponList = _lvdCouponList = new MutableLiveData<>();

    public LiveData<List<VillizineCommonCouponInfo>> getLiveDataCouponList() {
        return lvdCouponList;
    }

    private MutableLiveData<List<VillizineCouponMessageInfo>> _lvdInsertCoupon;
    private LiveData<List<VillizineCouponMessageInfo>> lvdInsertCoupon = _lvdInsertCoupon = new MutableLiveData<>();

    public LiveData<List<VillizineCouponMessageInfo>> getLiveDataInsertCoupon() {
        return lvdInsertCoupon;
    }

    Handler m_handlerCouponList = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            // Any non-success validation result is forwarded unchanged and parsing is skipped.
            Result result = ServerDataManager.validateData(bundle);
            if (result != Result.SUCCESS) {
                updateErrLvd(result);
                return;
            }

            // getMemberCount on a blank model gives the number of fields per row, which is used to
            // split the flat reply into objects.
            List<VillizineCommonCouponInfo> list = ServerDataManager.parseDataToModels(bundle, new VillizineCommonCouponInfo().getMemberCount(), VillizineCommonCouponInfo.class);
            // A null list means parsing failed and an empty list means no coupons; both go to the
            // error LiveData, so the coupon list LiveData only ever receives non-empty lists.
            if (list == null)
                updateErrLvd(Result.ERROR_PARSING);
            else if (list.size() == 0)
                updateErrLvd(Result.NO_DATA);
            else
                _lvdCouponList.postValue(list);
        }
    };

    /**
     * Follows the same flow as the coupon-list handler, but each row holds the title and message
     * of the dialog shown after issuing.
     */
    Handler m_handlerInsertCoupon = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            Result result = ServerDataManager.validateData(bundle);
            if (result != Result.SUCCESS) {
                updateErrLvd(result);
                return;
            }

            List<VillizineCouponMessageInfo> list = ServerDataManager.parseDataToModels(bundle, new VillizineCouponMessageInfo().getMemberCount(), VillizineCouponMessageInfo.class);
            if (list == null)
                updateErrLvd(Result.ERROR_PARSING);
            else if (list.size() == 0)
                updateErrLvd(Result.NO_DATA);
            else
                _lvdInsertCoupon.postValue(list);
        }
    };

    /**
     * @param strMenuId 2-digit service menu id (payment id prefix)
     */
    public void getCouponList(String strUserId, String strMenuId, String strAreaCode, String strOrderId) {
        NoSubordinateHttpEncryptCommThread commThread = new NoSubordinateHttpEncryptCommThread(m_handlerCouponList);
        // The SID is updated before it is read into the buffer below; in the other order the
        // previous request's SID would be sent.
        updateCurrentSID("select_common_coupon_list");
        commThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_coupon.jsp");
        commThread.setBuffer("SID", getCurrentSID());
        commThread.setBuffer("UserId", strUserId);
        commThread.setBuffer("MenuId", strMenuId);
        commThread.setBuffer("AreaCode", strAreaCode);
        commThread.setBuffer("OrderId", strOrderId);
        // start runs only after every buffer is set; the reply arrives later on
        // m_handlerCouponList.
        commThread.start();
    }

    public void insertCoupon(String strUserId, String strCouponId) {
        NoSubordinateHttpEncryptCommThread commThread = new NoSubordinateHttpEncryptCommThread(m_handlerInsertCoupon);
        updateCurrentSID("insert_common_coupon");
        commThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "apt_coupon.jsp");
        commThread.setBuffer("SID", getCurrentSID());
        commThread.setBuffer("UserId", strUserId);
        commThread.setBuffer("CouponId", strCouponId);
        // The reply arrives later on m_handlerInsertCoupon.
        commThread.start();
    }
}
