/*
 * Process-wide holder, set up once with createInstance, that gives static access to dev-mode flags
 * and server root strings from GlobalApplication, and to network status and the app files
 * directory. All of its state is static, and createInstance must run before any getter returns
 * anything useful.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;

import java.io.File;

public class HttpCommThreadHelper {
    /**
     * Returned by getNetWorkStatus when createInstance has not yet succeeded.
     */
    public static final int NULL = -1;

    private static HttpCommThreadHelper instance = null;
    private static Context m_context = null;
    private static GlobalApplication g_App = null;

    private static boolean m_isDevMode = false;       // 개발모드 여부
    private static boolean m_isDevNoEncryptMode = false;

    private HttpCommThreadHelper(Context context)
    {
        m_context = context;
    }


    /**
     * 인스턴스를 만든다.
     *
     * @param context
     */
    public static void createInstance(Context context)
    {
        if (context == null) return;

        // Only the first call stores a context; later calls just refresh g_App and both flags.
        if (instance == null)
        {
            instance = new HttpCommThreadHelper(context);
        }

        // Throws ClassCastException if the application object is not a GlobalApplication.
        g_App = (GlobalApplication) context.getApplicationContext();
        if (g_App == null) return;

        m_isDevMode = g_App.isDevMode();
        m_isDevNoEncryptMode = g_App.isDevNoencMode();
    }

    /**
     * 인스턴스를 받아온다.
     *
     * @return HttpCommThreadHelper
     */
    public static synchronized HttpCommThreadHelper getInstance()
    {
        return instance;
    }

    /**
     * 개발모드 여부
     *
     * @return boolean
     */
    public static boolean isDevMode ()
    {
        return m_isDevMode;
    }

    /**
     * 개발 비암호화 모드 여부
     *
     * @return boolean
     */
    public static boolean isDevNoEncryptMode()
    {
        return m_isDevNoEncryptMode;
    }


    /**
     * g_App is null until createInstance runs, so calling this earlier throws
     * NullPointerException.
     */
    public static String getWASROOT()
    {
        return g_App.getWAS_ROOT();
    }

    public static String getWASROOT_withoutVersion()
    {
        return g_App.getWAS_ROOT_withoutVersion();
    }

    public static int getNetWorkStatus()
    {
        if (instance == null) return NULL;

        int nNetworkTp = NetworkUtility.getNetworkStatus(m_context);
        return nNetworkTp;
    }

    public static File getFileDirectory()
    {
        // Returns null rather than throwing when no instance exists.
        if (instance == null) return null;

        File fileDir = m_context.getFilesDir();
        return fileDir;
    }

}
