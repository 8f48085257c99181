/*
 * Records a hit-count event on the server and only logs the outcome. insertHitCount sends the user
 * id, apt code, hit depth, pet type and access path under the insert_hitcount SID, and
 * m_handlerInsertHitCount checks the reply on the thread that created this view model.
 */
package com.mobile.apt.villizine.pefam.viewmodel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mobile.apt.villizine.baseclass.CommonViewModel;
import com.mobile.apt.villizine.util.HttpCommThreadHelper;
import com.mobile.apt.villizine.util.NoSubordinateHttpEncryptCommThread;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.ServerDataManager;

import java.util.List;

public class PefamInsertHitViewModel extends CommonViewModel {

    /**
     * This call expects no answer: there is no LiveData and no call to updateErrMsgLvd, so callers
     * get no success or failure signal.
     */
    public void insertHitCount(String strUid, String strCode, int nHitDepth, int nPetType, String strAccessPath){
        NoSubordinateHttpEncryptCommThread noSubordinateHttpEncryptCommThread = new NoSubordinateHttpEncryptCommThread(m_handlerInsertHitCount);
        updateCurrentSID("insert_hitcount");
        noSubordinateHttpEncryptCommThread.setStrPostURL(HttpCommThreadHelper.getWASROOT() + "pefam_dog.jsp");
        noSubordinateHttpEncryptCommThread.setBuffer("SID", getCurrentSID());
        noSubordinateHttpEncryptCommThread.setBuffer("userId",strUid);
        noSubordinateHttpEncryptCommThread.setBuffer("aptCode",strCode);
        // The int arguments are sent as decimal strings; for example, nHitDepth 2 becomes "2".
        noSubordinateHttpEncryptCommThread.setBuffer("hitDepth", String.valueOf(nHitDepth));
        noSubordinateHttpEncryptCommThread.setBuffer("petType",String.valueOf(nPetType));
        noSubordinateHttpEncryptCommThread.setBuffer("AccessPath", strAccessPath);
        noSubordinateHttpEncryptCommThread.start();
    }

    Handler m_handlerInsertHitCount = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle buffer = msg.getData();
            Result result = ServerDataManager.validateData(buffer);

            // Failed validation and an empty DATA list log the same text, so the log alone does
            // not tell them apart.
            if(result != Result.SUCCESS){
                Log.d("TAG_VM", "result != Result.SUCCESS");
                return;
            }

            List<String> listStr = buffer.getStringArrayList("DATA"); //커스텀 하지 않고 String List를 이미 리스트로 추출해둠
            if(listStr.size() == 0){
                Log.d("TAG_VM", "result != Result.SUCCESS");
                return;
            } else if(!listStr.get(0).contentEquals("1")){
                Log.d("TAG_VM", "FAILURE-Insert hit count:"+listStr.get(0));
                return;
            }
            Log.d("TAG_VM", "SUCCESS-Insert hit count:"+listStr.get(0));
        }
    };



}
