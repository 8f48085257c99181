/*
 * Sends a payment-request form and image files to the server on background comm threads, and turns
 * each reply into a list of strings posted to LiveData for the UI to observe.
 * getSuccessInsertPayment builds the post from its arguments and joins the image URLs into one
 * field. Its reply reaches m_handler and lands in successRequstPayment. uploadImage sends files
 * through the uploader, whose reply goes to m_handlerForImage and then successUploadImage. Both
 * handlers log the validation result, then publish the bundle's "DATA" list, or an empty list when
 * it has none, so observers receive a non-null list.
 */
package com.mobile.apt.villizine.partner.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.NoSubordinateImageUploader;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;
import com.mobile.apt.villizine.util.VillizineImageInfo;

import java.util.ArrayList;
import java.util.List;

public class CommonPartnerRequestPaymentViewModel extends CommonViewModel {

    /**
     * Holds the rows of the payment-request reply; only m_handler writes it, through postValue.
     */
    private MutableLiveData<List<String>> successRequstPayment = new MutableLiveData<>();
    public LiveData<List<String>> shouldsuccessRequestPayment() {
        return successRequstPayment;
    }

    private MutableLiveData<List<String>> successUploadImage = new MutableLiveData<>();
    public LiveData<List<String>> shouldsuccessUploadImage() {
        return successUploadImage;
    }

    /**
     * The no-arg Handler constructor binds this handler to the Looper of the thread that builds
     * the view model, so the comm thread's reply is handled on that thread.
     */
    Handler m_handler   = new Handler() {
        @Override
        public void handleMessage (Message msg) {
            super.handleMessage(msg);

            Bundle bundle   = msg.getData();
            Result  rslt    = ServerDataManager.validateData(bundle);

            Log.d("TAG_VM",rslt.toString());

            ArrayList<String> list  = bundle.getStringArrayList("DATA");

            if(list != null) {
                Log.d("TAG_VM",list.toString());
                successRequstPayment.postValue(list);
            }
            else
            {
                Log.d("TAG_VM","list is null");
                // An empty list is posted in place of null, so an observer always gets a list it
                // can call size() on.
                successRequstPayment.postValue(new ArrayList<>());
            }
        }
    };

    public void getSuccessInsertPayment(String strService,String strSID, String strOrderId, String strDate,
                                        String strItem, String strUserId, String strPrice, String strMessage, ArrayList<VillizineImageInfo> imgInfoList) {

        NoSubordinateHttpEncryptCommThread		clsHttpComm	= new NoSubordinateHttpEncryptCommThread(m_handler);
        // Runs before the SID buffer below, which reads getCurrentSID.
        updateCurrentSID(strSID);

        // strService is appended to the server root, so the caller picks the endpoint page.
        clsHttpComm.setStrPostURL(HttpCommThreadHelper.getWASROOT()+strService);

        clsHttpComm.setBuffer("SID", getCurrentSID());
        clsHttpComm.setBuffer("OrderId", strOrderId);
        clsHttpComm.setBuffer("DeliveryDate", strDate);
        clsHttpComm.setBuffer("Item", strItem);
        clsHttpComm.setBuffer("UserId", strUserId);
        clsHttpComm.setBuffer("Price", strPrice);
        clsHttpComm.setBuffer("Message", strMessage);

        // Joins the non-empty URLs with SECOND_COL_DEL. For example, URLs "a.jpg" and "b.jpg" give
        // "a.jpg" + DEL + "b.jpg". A null list gives "". The delimiter is skipped only at the last
        // index, so ["a.jpg", ""] gives "a.jpg" + DEL.
        String imagenames = "";
        if(imgInfoList != null)
        {
            for(int i=0; i<imgInfoList.size(); i++)
            {
                VillizineImageInfo info = imgInfoList.get(i);
                if(info != null)
                {
                    String url = info.getImageUrl();
                    if(url != null && !url.contentEquals(""))
                    {
                        imagenames += url;
                        if(i != (imgInfoList.size()-1))
                        {
                            imagenames += GlobalVar.Delimiter.SECOND_COL_DEL;
                        }
                    }
                }
            }
        }

        // Always buffered, even as an empty string when no image has a URL.
        clsHttpComm.setBuffer("Image", imagenames);

        clsHttpComm.start();
    }


    Handler m_handlerForImage   = new Handler() {
        @Override
        public void handleMessage (Message msg) {
            super.handleMessage(msg);

            Bundle bundle   = msg.getData();
            Result  rslt    = ServerDataManager.validateData(bundle);

            Log.d("TAG_VM",rslt.toString());

            ArrayList<String> list  = bundle.getStringArrayList("DATA");

            if(list != null) {
                Log.d("TAG_VM",list.toString());
                successUploadImage.postValue(list);
            }else {
                Log.d("TAG_VM","list is null");
                successUploadImage.postValue(new ArrayList<>());
            }
        }
    };

    /**
     * Posts AptCode, MenuId and the listed files to imageupload.jsp. The reply arrives at
     * m_handlerForImage.
     */
    public void uploadImage(ArrayList<String> arrfilename, String strAptCode, String strMenuId) {

        NoSubordinateImageUploader clsHttpComm	= new NoSubordinateImageUploader(m_handlerForImage);

        clsHttpComm.setURL(HttpCommThreadHelper.getWASROOT()+"imageupload.jsp");
        clsHttpComm.setBuffer("AptCode", strAptCode);
        clsHttpComm.setBuffer("MenuId", strMenuId);

        // This loop only logs each file name. A null arrfilename throws NullPointerException here,
        // before any upload starts.
        for (int i=0; i<arrfilename.size() ; i++)
        {
            Log.d("IMAGE_UPLOAD", "arrImageFile "+i+" : "+arrfilename.get(i).toString());
        }

        clsHttpComm.setImageFiles(arrfilename);
        clsHttpComm.start();
    }
}
