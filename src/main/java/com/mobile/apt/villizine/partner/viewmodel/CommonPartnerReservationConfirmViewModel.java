/*
 * Sends reservation confirmation or additional-payment updates to apt_partner.jsp and publishes
 * the first string of the server reply through one shared LiveData. The three
 * updateReservationConfirm overloads differ in the fields they send and the SID they set. The
 * 7-argument and 10-argument forms both use "update_reservation_confirm", and the 5-argument form
 * uses "update_reservation_additional_payment". Each overload has its own Handler, but all three
 * handle replies the same way. A failed validation or an empty DATA list goes to updateErrLvd;
 * otherwise element 0 goes to _lvdReservationConfirm. Since all three handlers share that
 * LiveData, an observer sees the latest value without knowing which request produced it.
 */
package com.mobile.apt.villizine.partner.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class CommonPartnerReservationConfirmViewModel extends CommonViewModel {

    /**
     * Shared by all three handlers. It receives only the first row of a successful reply.
     */
    private MutableLiveData<String> _lvdReservationConfirm  = new MutableLiveData<>();
    public LiveData<String> shouldsuccessReservationConfirm() {
        return _lvdReservationConfirm;
    }

    Handler m_handler   = new Handler() {
        @Override
        public void handleMessage (Message msg) {
            super.handleMessage(msg);

            Bundle bundle   = msg.getData();
            Result  rslt    = ServerDataManager.validateData(bundle);

            // A non-SUCCESS result is reported through updateErrLvd, and _lvdReservationConfirm
            // keeps its previous value.
            if(rslt != Result.SUCCESS)
            {
                updateErrLvd(rslt);
            }
            else
            {
                List<String>    list    = bundle.getStringArrayList("DATA");

                // An empty reply counts as the error Result.NO_DATA rather than posting nothing.
                if(list.size() == 0)
                {
                    updateErrLvd(Result.NO_DATA);
                }
                else
                {
                    // Only the first row is published. For example, a reply of ["OK", "x"] posts
                    // "OK".
                    _lvdReservationConfirm.postValue(list.get(0));
                }
            }
        }
    };

    /**
     * Basic confirmation request, answered through m_handler.
     */
    public void updateReservationConfirm(String strReservationId, String strMenuId, String strUserId, String strName, String strPhone, String strDate, String strContents) {

        NoSubordinateHttpEncryptCommThread		clsHttpComm	= new NoSubordinateHttpEncryptCommThread(m_handler);
        // The SID is a fixed literal rather than a caller value, and it must be set before the SID
        // buffer reads getCurrentSID.
        updateCurrentSID("update_reservation_confirm");

        clsHttpComm.setStrPostURL(HttpCommThreadHelper.getWASROOT()+"apt_partner.jsp");

        clsHttpComm.setBuffer("SID", getCurrentSID());
        clsHttpComm.setBuffer("ReservationId", strReservationId);
        clsHttpComm.setBuffer("MenuId", strMenuId);
        clsHttpComm.setBuffer("UserId", strUserId);
        clsHttpComm.setBuffer("Date", strDate);
        clsHttpComm.setBuffer("Phone", strPhone);
        clsHttpComm.setBuffer("Contents", strContents);
        clsHttpComm.start();
    }

    /**
     * Paired with the 10-argument overload. Its reply handling matches m_handler step for step.
     */
    Handler m_handlerConfirm   = new Handler() {
        @Override
        public void handleMessage (Message msg) {
            super.handleMessage(msg);

            Bundle bundle   = msg.getData();
            Result  rslt    = ServerDataManager.validateData(bundle);

            if(rslt != Result.SUCCESS)
            {
                updateErrLvd(rslt);
            }
            else
            {
                List<String>    list    = bundle.getStringArrayList("DATA");

                if(list.size() == 0)
                {
                    updateErrLvd(Result.NO_DATA);
                }
                else
                {
                    _lvdReservationConfirm.postValue(list.get(0));
                }
            }
        }
    };

    /**
     * Sends the same fields as the 7-argument form plus Time, PaymentItem and Price, under the
     * same SID.
     */
    public void updateReservationConfirm(String strReservationId, String strMenuId, String strUserId, String strName, String strPhone, String strDate, String strContents, String strTIme, String strPaymentItem, String strPrice) {

        NoSubordinateHttpEncryptCommThread		clsHttpComm	= new NoSubordinateHttpEncryptCommThread(m_handlerConfirm);
        updateCurrentSID("update_reservation_confirm");

        clsHttpComm.setStrPostURL(HttpCommThreadHelper.getWASROOT()+"apt_partner.jsp");

        clsHttpComm.setBuffer("SID", getCurrentSID());
        clsHttpComm.setBuffer("ReservationId", strReservationId);
        clsHttpComm.setBuffer("MenuId", strMenuId);
        clsHttpComm.setBuffer("UserId", strUserId);
        clsHttpComm.setBuffer("Date", strDate);
        clsHttpComm.setBuffer("Phone", strPhone);
        clsHttpComm.setBuffer("Contents", strContents);
        clsHttpComm.setBuffer("Time", strTIme);
        clsHttpComm.setBuffer("PaymentItem", strPaymentItem);
        clsHttpComm.setBuffer("Price", strPrice);
        clsHttpComm.start();
    }

    /**
     * Paired with the 5-argument overload, and posts into the same LiveData as the other two
     * handlers.
     */
    Handler m_handlerAdditionalPayment   = new Handler() {
        @Override
        public void handleMessage (Message msg) {
            super.handleMessage(msg);

            Bundle bundle   = msg.getData();
            Result  rslt    = ServerDataManager.validateData(bundle);

            if(rslt != Result.SUCCESS)
            {
                updateErrLvd(rslt);
            }
            else
            {
                List<String>    list    = bundle.getStringArrayList("DATA");

                if(list.size() == 0)
                {
                    updateErrLvd(Result.NO_DATA);
                }
                else
                {
                    _lvdReservationConfirm.postValue(list.get(0));
                }
            }
        }
    };

    /**
     * Sends only the reservation, menu and user ids with the payment item and price.
     */
    public void updateReservationConfirm(String strReservationId, String strMenuId, String strUserId, String strPaymentItem, String strPrice) {

        NoSubordinateHttpEncryptCommThread		clsHttpComm	= new NoSubordinateHttpEncryptCommThread(m_handlerAdditionalPayment);
        // This SID is what separates this overload from the two confirmation requests, since all
        // three post to the same page.
        updateCurrentSID("update_reservation_additional_payment");

        clsHttpComm.setStrPostURL(HttpCommThreadHelper.getWASROOT()+"apt_partner.jsp");

        clsHttpComm.setBuffer("SID", getCurrentSID());
        clsHttpComm.setBuffer("ReservationId", strReservationId);
        clsHttpComm.setBuffer("MenuId", strMenuId);
        clsHttpComm.setBuffer("UserId", strUserId);
        clsHttpComm.setBuffer("PaymentItem", strPaymentItem);
        clsHttpComm.setBuffer("Price", strPrice);
        clsHttpComm.start();
    }
}
