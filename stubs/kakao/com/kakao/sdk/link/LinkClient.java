// Plain stand-in for the Kakao SDK v2 link client (com.kakao.sdk.link.LinkClient), written from the app's calls.
// KakaoTalk is never installed here: isKakaoLinkAvailable answers false and nothing is handed on.
package com.kakao.sdk.link;

import android.content.Context;

import com.kakao.sdk.link.model.LinkResult;
import com.kakao.sdk.template.model.FeedTemplate;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class LinkClient {

    private static final LinkClient m_instance = new LinkClient();

    public static LinkClient getInstance() { return m_instance; }

    public boolean isKakaoLinkAvailable(Context context) { return false; }

    public void defaultTemplate(Context context, FeedTemplate template, Function2<? super LinkResult, ? super Throwable, Unit> callback) {
        // Reports failure through the callback at once; the real client requests the link and
        // hands back an intent that opens KakaoTalk.
        callback.invoke(null, new IllegalStateException("KakaoTalk is not installed"));
    }
}
