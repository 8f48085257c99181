/*
 * Reports the connection type as a code. Wi-Fi is checked first, so it wins when both Wi-Fi and
 * mobile data are up. Mobile data gives NETWORK_3G, and neither gives NETWORK_NONE. It returns -1
 * when there is no context, no ConnectivityManager, or no NetworkInfo for either Wi-Fi or mobile.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 네트워크 통신/데이터 송신 연결 확인을 위한 유틸 클래스
 */
public class NetworkUtility {

    // 네트워크 상태 정의
    public final static int NETWORK_WIFI = 0;
    public final static int NETWORK_3G = 1;
    public final static int NETWORK_NONE = 2;

    // 에러 메세지
    public static final String ERROR_MSG_NONE =
            "네트워크에 연결되어 있지 않아 정보를 불러오는데 실패하였습니다. wifi나 데이터 연결 상태를 확인해주세요.";

    /**
     * 네트워크 상태 리턴 (확인 불가 시 -1)
     */
    public static int getNetworkStatus(Context context) {
        if (context == null) {
            return -1;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return -1;
        } else {
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo == null) {
                return -1;
            }
            NetworkInfo dataInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (dataInfo == null) {
                return -1;
            } else {
                // A network counts only when it is both connected and available.
                if (wifiInfo.isConnected() && wifiInfo.isAvailable()) {
                    return NETWORK_WIFI;
                } else if (dataInfo.isConnected() && dataInfo.isAvailable()) {
                    return NETWORK_3G;
                } else {
                    return NETWORK_NONE;
                }
            }
        }
    }
}
