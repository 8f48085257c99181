/*
 * Checks the result bundle that a network thread hands back and cuts its flat DATA string list
 * into model objects. validateData classifies the bundle from its NETWORK, RESULT and DATA
 * entries. parseDataToModels then takes DATA in fixed-size slices and hands each slice to a fresh
 * instance of the model class.
 */
package com.mobile.apt.villizine.util;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 통신 스레드가 넘겨준 응답 번들을 판정하고, DATA 를 모델 단위로 잘라준다.
 */
public class ServerDataManager {

    private static final String TAG = "ServerDataManager";

    /**
     * 서버 응답 한 레코드를 받아 객체를 만드는 모델
     */
    public interface Parsable {
        // 레코드 하나의 컬럼 수
        int getMemberCount();

        // arrData : 레코드 하나의 컬럼 값
        <T extends Parsable> T parse(List<String> arrData);

        boolean isValidObject();
    }

    /**
     * 응답 번들 판정
     * 번들 없음 → ERROR_NULL, 네트워크 없음 → ERROR_NETWORK,
     * 통신 실패 또는 DATA 없음 → ERROR_NULL, 서버 예외 메시지 → ERROR_MSG, 그 외 SUCCESS (빈 DATA 포함)
     */
    public static Result validateData(Bundle bundle) {
        if (bundle == null) {
            return Result.ERROR_NULL;
        }

        String strNetwork = bundle.getString("NETWORK");
        if (strNetwork != null && strNetwork.contentEquals("NONE")) {
            return Result.ERROR_NETWORK;
        }

        //Server 연결 실패 또는 데이터가 null일 경우
        String strResult = bundle.getString("RESULT");
        ArrayList<String> arrData = bundle.getStringArrayList("DATA");
        if (strResult == null || !strResult.contentEquals("SUCCESS") || arrData == null) {
            return Result.ERROR_NULL;
        }

        // 서버가 예외 메시지를 데이터로 보낸 경우
        for (String strData : arrData) {
            // A single DATA element containing either word turns the whole response into
            // ERROR_MSG, even when every other element is an ordinary value.
            if (strData != null && (strData.contains("Exception") || strData.contains("Exceptino"))) {
                return Result.ERROR_MSG;
            }
        }

        return Result.SUCCESS;
    }

    /**
     * DATA 를 nMemberCount 개씩 잘라 모델 목록으로 만든다.
     * 데이터가 없으면 빈 목록, 개수가 맞지 않거나 파싱에 실패하면 null
     */
    public static <T extends Parsable> List<T> parseDataToModels(Bundle bundle, int nMemberCount, Class<T> classT) {
        if (bundle == null) {
            return null;
        }

        ArrayList<String> arrData = bundle.getStringArrayList("DATA");
        List<T> listRet = new ArrayList<T>();
        if (arrData == null || arrData.size() == 0) {
            return listRet;
        }

        // The slice width comes from the nMemberCount argument, not from getMemberCount. Example:
        // 6 values with width 3 give 2 models, while 7 values fail the remainder test and return
        // null.
        if (nMemberCount <= 0 || arrData.size() % nMemberCount != 0) {
            Log.d(TAG, "데이터 파싱 에러 : " + arrData.size() + " / " + nMemberCount);
            return null;
        }

        try {
            for (int i = 0; i < arrData.size(); i += nMemberCount) {
                // Each model is made with the class's no-argument constructor and is given a copy
                // of its slice, so it holds no view of the bundle's list. Any exception from
                // construction or parse discards every model built so far and returns null.
                T item = classT.getDeclaredConstructor().newInstance().parse(new ArrayList<String>(arrData.subList(i, i + nMemberCount)));
                listRet.add(item);
            }
        } catch (Exception e) {
            Log.e(TAG, "데이터 파싱 에러", e);
            return null;
        }

        return listRet;
    }
}
