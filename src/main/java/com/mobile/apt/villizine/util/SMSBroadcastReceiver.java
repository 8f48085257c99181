/*
 * Receives the SMS Retriever broadcast and forwards the text of a received verification message to
 * VillizineUserCertification. Broadcasts with another action, without extras or without a status
 * are ignored. Success passes the full message on, timeout is only logged, and any other status
 * code is dropped.
 */
package com.mobile.apt.villizine.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.mobile.apt.villizine.userinfo.VillizineUserCertification;

/**
 * SMS Retriever 로 받은 인증 문자를 본인인증 화면에 넘긴다.
 * (VillizineUserCertification 에서 동적으로 등록/해제)
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked first, so registering this receiver for other intents has no
        // effect.
        if (intent == null || !SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()))
            return;

        Bundle extras = intent.getExtras();
        if (extras == null)
            return;

        // The status tells the two outcomes apart: a message arrived, or the retriever's wait
        // ended without one.
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null)
            return;

        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                // 받은 문자 전체 (인증번호 추출은 화면에서 함)
                String strMessage = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                VillizineUserCertification.inputSMSMessage(strMessage);
                break;

            // On timeout the screen gets no call, so the code has to be entered by hand.
            case CommonStatusCodes.TIMEOUT:
                Log.d("SMSBroadcastReceiver", "SMS Retriever timeout");
                break;
        }
    }
}
