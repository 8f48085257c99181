// Plain stand-in for the Kakao SDK v2 (com.kakao.sdk.common.KakaoSdk), written from the app's calls.
// Keeps the app key it is given; there is no Kakao service behind it.
package com.kakao.sdk.common;

import android.content.Context;

public class KakaoSdk {

    private static String m_strAppKey = null;

    public static void init(Context context, String appKey) {
        // Only the key is kept and the context is ignored, whereas the real init also records app
        // details from the context.
        m_strAppKey = appKey;
    }
}
