/*
 * A server communication thread that can send either as plain text or encrypted. It extends
 * HttpCommThread for the plain path and keeps a NoSubordinateHttpEncryptCommThread for the
 * encrypted one. Every setter writes to both, so either path has the same URL, fields and user
 * data, and run picks the path from HttpCommThreadHelper's dev no-encrypt mode at run time.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.os.Handler;

/**
 * 화면에서 서버와 통신하는 스레드.
 * 비암호화 모드(개발/운영 모두 설정됨)에서는 HttpCommThread 로 평문 전송하고,
 * 암호화 모드에서는 NoSubordinateHttpEncryptCommThread 의 암호화 경로로 전송한다.
 */
public class HttpEncryptCommThread extends HttpCommThread {

    private NoSubordinateHttpEncryptCommThread m_encryptThread;

    public HttpEncryptCommThread(Context context, Handler handler) {
        super(context, handler);
        // The inner object gets only the handler, so its results go to the same handler as the
        // plain path.
        m_encryptThread = new NoSubordinateHttpEncryptCommThread(handler);
    }

    @Override
    public void run() {
        // Its run is called directly on this thread rather than started as a separate thread, so
        // the encrypted send blocks this thread just as the plain one does.
        if (HttpCommThreadHelper.isDevNoEncryptMode()) {
            super.run();
        } else {
            // 암호화 전송
            m_encryptThread.run();
        }
    }

    @Override
    public void setStrPostURL(String strPostURL) {
        // The URL, buffer and user data setters all copy to both objects; they must be called
        // before start, because run reads whatever each holds at that moment.
        super.setStrPostURL(strPostURL);
        m_encryptThread.setStrPostURL(strPostURL);
    }

    @Override
    public void setBuffer(final String strName, final String strValue) {
        super.setBuffer(strName, strValue);
        m_encryptThread.setBuffer(strName, strValue);
    }

    @Override
    public void setUserData(String strKey, String strValue) {
        super.setUserData(strKey, strValue);
        m_encryptThread.setUserData(strKey, strValue);
    }
}
