/*
 * Sends a URL-encoded form POST over HTTPS on a background thread and delivers the parsed reply to
 * a Handler as a Bundle. Callers set the URL with setStrPostURL and fill the request body with
 * setBuffer or setBufferByHashMap, optionally attach echo-back values with setUserData, then start
 * the thread. run() checks connectivity, calls requestConn, and posts the resulting Bundle to the
 * handler. requestConn reads a 4-byte length header and a UTF-8 body, splits it by the GlobalVar
 * delimiters into VillizineDataSet objects, and replaces the process-wide HttpsURLConnection
 * socket factory and hostname verifier on every call, which also undoes whatever
 * disableSslVerification installed.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mobile.apt.villizine.baseclass.VillizineDataSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpCommThread extends Thread {
    private Context m_context = null;
    protected GlobalApplication g_App       = null;

    private static final String      CHARSET                     = "UTF-8";
    /**
     * Captured once when the class loads, before either method here installs its own verifier, so
     * both wrapping verifiers delegate to the platform verifier rather than to each other.
     */
    private static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
    /**
     * Accumulates the form body as name=value pairs joined by "&"; it must be filled before
     * start() because run() reads it only once.
     */
    private StringBuffer             buffer;

    private String strPostURL;

    /**
     * Extra values copied unchanged into a successful response Bundle; the list keeps keys in the
     * order they were added, and requestConn reads keys from that list.
     */
    HashMap<String, String> m_mapUserData = new HashMap<String, String>();
    ArrayList<String> m_arrUserDataKey = new ArrayList<String>();

    Handler rethandler;

    public HttpCommThread(Context context, Handler handler) {
        m_context = context;
        rethandler = handler;

        buffer                      = new StringBuffer();
        g_App = (GlobalApplication) m_context.getApplicationContext();
    }


    @Override
    public void run() {
        try {

            // With no network the request is never attempted, and the handler gets a Bundle
            // holding only NETWORK=NONE.
            if(NetworkUtility.getNetworkStatus(this.m_context) == NetworkUtility.NETWORK_NONE){
                //네트웍 연결 체크
                Message message = rethandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("NETWORK", "NONE");
                message.setData(bundle);
                rethandler.sendMessage(message);
                return;
            }

            final String strParam = buffer.toString();
            final Bundle bdResponse = requestConn(strPostURL, strParam);

            String strNetwork = bdResponse.getString("NETWORK");

            // requestConn sets NETWORK=NONE only for an oversized length header; every other
            // outcome, including failures and empty Bundles, is marked CONNECT here.
            if(strNetwork == null || !strNetwork.contentEquals("NONE")){ //NONE 이면 구해진 값을 설정하지 않음
                bdResponse.putString("NETWORK", "CONNECT");//중요!! 뭔가 정상적으로 실행됬음
            }

            // The Bundle is built on this worker thread; the message is sent from inside a
            // Runnable running on the handler's thread, so it arrives after that Runnable
            // executes.
            rethandler.post(new Runnable() {
                @Override
                public void run() {
                    Message message = rethandler.obtainMessage();
                    message.setData(bdResponse);
                    rethandler.sendMessage(message);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a Bundle with RESULT=SUCCESS and the parsed data on HTTP 200, RESULT=FAIL with
     * ERRMSG on errors, or an empty Bundle when the body is missing, shorter than the 4-byte
     * header, or declares a negative length.
     */
    private Bundle requestConn(String strUrl, String strParam)
    {
        Bundle bdResponse = new Bundle();

        try
        {
            TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return null;
                }

                public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException{}

                public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException{}
            }};


            SSLContext sc = SSLContext.getInstance("TLS");

            // Null key and trust managers make the context use the platform's default key and
            // trust material.
            sc.init(null, null, new java.security.SecureRandom());

            // This replaces the default factory for every HttpsURLConnection in the process, not
            // just this request.
            HttpsURLConnection.setDefaultSSLSocketFactory(new NoSSLv3SocketFactory(sc.getSocketFactory()));

            HostnameVerifier allHostsValid = new HostnameVerifier() {
                public boolean verify(String hostname, SSLSession session) {
                    return DEFAULT_HOSTNAME_VERIFIER.verify(hostname, session);
                }
            };

            HttpsURLConnection.setDefaultHostnameVerifier(allHostsValid);

            URL url = new URL(strUrl);

            // The cast assumes an https URL; a plain http URL throws ClassCastException, which the
            // last catch turns into RESULT=FAIL with an empty ERRMSG.
            HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();
            if (conn != null)
            {
                // Only connecting is limited to 15 seconds; reads are left at the connection's
                // default timeout.
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");

                OutputStreamWriter streamWriter = new OutputStreamWriter(conn.getOutputStream(), CHARSET);
                streamWriter.write(strParam);
                streamWriter.flush(); //버퍼의 문자열을 전송

                int iHttpResult = conn.getResponseCode();

                if (iHttpResult == HttpURLConnection.HTTP_OK)
                {
                    InputStream is = conn.getInputStream();

                    if (is == null)
                    {
                        conn.disconnect();
                        return bdResponse;
                    }

                    byte[] a_byReadBuffer = new byte[4];
                    // The first 4 bytes of the body hold the payload length, which is converted by
                    // DataConv.getIntFromByteArray.
                    int iReadLen = is.read(a_byReadBuffer, 0, 4);
                    if (iReadLen < 4)
                    {
                        conn.disconnect();
                        return bdResponse;
                    }

                    int iContentLen = DataConv.getIntFromByteArray(a_byReadBuffer);
                    if (iContentLen < 0)
                    {
                        conn.disconnect();
                        return bdResponse;
                    }

                    // A length above 999999999 is treated as no network: the NONE marker survives
                    // run() instead of being replaced with CONNECT.
                    if (999999999 < iContentLen)
                    {
                        bdResponse.putString("NETWORK", "NONE");
                        conn.disconnect();
                        return bdResponse;
                    }

                    a_byReadBuffer = new byte[iContentLen];

                    int iOffset = 0;

                    // A single read may return fewer bytes than asked for, so reading continues
                    // from the offset until the declared length is filled.
                    while (iOffset < iContentLen)
                    {
                        iOffset = iOffset + is.read(a_byReadBuffer, iOffset, (iContentLen - iOffset));
                    }

                    String strResult = new String(a_byReadBuffer, CHARSET);
                    conn.disconnect();

                    // 데이터 처리
                    ArrayList<String> listData = new ArrayList<>();
                    ArrayList<VillizineDataSet> listDataSet = new ArrayList<>();
                    String strRCNT = "0";
                    String strRowCNT = "0";
                    String strColCNT = "0";
                    // The text is split in three levels: DATASET_DEL separates datasets,
                    // RECORD_DEL separates rows, COLUMN_DEL separates columns; for example, two
                    // datasets with 3 and 2 rows produce two VillizineDataSet entries named "0"
                    // and "1".
                    if(strResult.length()>0){
                        //전체건수(rcnt) 분리
                        int idx = strResult.indexOf(GlobalVar.Delimiter.RCOUNT_DEL);

                        // Text before the RCOUNT_DEL delimiter becomes REST_COUNT, and parsing
                        // continues one character past the delimiter; without the delimiter
                        // REST_COUNT stays "0".
                        if(-1 < idx){
                            strRCNT = strResult.substring(0,idx);
                            strResult = strResult.substring(idx + 1);
                        }

                        //dataset 구분자로 자르기
                        ArrayList<String> listDataSetList = StringUtility.getTokens(GlobalVar.Delimiter.DATASET_DEL, strResult, false);
                        if(null!=listDataSetList){
                            //dataset 만큼
                            for(int i=0; i < listDataSetList.size(); i++){
                                ArrayList<String> listResult = StringUtility.getTokens(GlobalVar.Delimiter.RECORD_DEL, listDataSetList.get(i), false);
                                if(null != listResult){
                                    ArrayList<String> listDataSetData = new ArrayList<>();
                                    ArrayList<String> listResult1 = new ArrayList<>();
                                    //row수 만큼
                                    for(int j = 0; j < listResult.size(); j++){
                                        listResult1 = StringUtility.getTokens(GlobalVar.Delimiter.COLUMN_DEL, listResult.get(j),false);
                                        if(null != listResult1){
                                            for(int k = 0; k < listResult1.size(); k++){
                                                String data = listResult1.get(k);
                                                // listData collects every cell of every dataset in a
                                                // flat list, while listDataSetData collects only the
                                                // current dataset's cells.
                                                listData.add(data);// 데이터 수집
                                                listDataSetData.add(data);
                                            }
                                        }
                                    }
                                    // Row count is the number of records in this dataset, and
                                    // column count comes from its last row; both are overwritten
                                    // per dataset, so ROW_COUNT and COL_COUNT in the Bundle
                                    // describe the last dataset only.
                                    strRowCNT = String.valueOf(listResult.size());
                                    if(null != listResult1) strColCNT = String.valueOf(listResult1.size());
                                    VillizineDataSet dataset = new VillizineDataSet(Integer.toString(i),
                                            Long.parseLong(strRowCNT), Integer.parseInt(strColCNT), listDataSetData);
                                    listDataSet.add(dataset);

                                }
                            }
                        }

                    }
                    bdResponse.putString("RESULT", "SUCCESS");
                    bdResponse.putParcelableArrayList("DATASET", listDataSet); // 전체 데이터 추가
                    bdResponse.putString("REST_COUNT", strRCNT);
                    bdResponse.putString("ROW_COUNT", strRowCNT);
                    bdResponse.putString("COL_COUNT", strColCNT);
                    bdResponse.putStringArrayList("DATA", listData);
                    // 유저데이터 추가
                    if (m_mapUserData != null && m_mapUserData.size() > 0)
                    {
                        // Keys are taken from m_arrUserDataKey by index, for as many entries as
                        // the map holds, so values come back in insertion order; empty or null
                        // keys are skipped.
                        for (int i=0; i < m_mapUserData.size(); i++)
                        {
                            String strUserDataKey = m_arrUserDataKey.get(i);

                            if (strUserDataKey == null || strUserDataKey.contentEquals("")) continue;

                            bdResponse.putString(strUserDataKey, m_mapUserData.get(strUserDataKey));
                        }
                    }

                }
                else
                {
                    conn.disconnect();

                    // For example, a 404 reply yields ERRMSG "Response Code : 404".
                    bdResponse.putString("RESULT",  "FAIL");
                    bdResponse.putString("ERRMSG",  "Response Code : " + String.valueOf(iHttpResult));
                }

            }
        }
        catch (java.net.SocketTimeoutException e)
        {
            Log.e("HttpURLConnection", "Exception in processing response.", e);

            bdResponse.putString("RESULT",  "FAIL");
            bdResponse.putString("ERRMSG",  "01");
        }
        catch (IOException e)
        {
            Log.e("HttpURLConnection", "Exception in processing response.", e);

            bdResponse.putString("RESULT",  "FAIL");
            bdResponse.putString("ERRMSG",  "02");
        }
        catch (Exception e)
        {
            Log.e("HttpURLConnection", "Exception in processing response.", e);

            bdResponse.putString("RESULT",  "FAIL");
            bdResponse.putString("ERRMSG",  "");
        }

        return bdResponse;
    }
    public void setStrPostURL(String strPostURL) {
        this.strPostURL = strPostURL;
    }

    /**
     * The name is appended as given, and the value is URL-encoded only when it is non-empty; for
     * example, setBuffer("a","x y") then setBuffer("b","1") gives "a=x+y&b=1". A null value is
     * appended as the text "null".
     */
    public void setBuffer     (final String strName, final String strValue)
    {
        if (0 < buffer.length())
        {
            buffer.append("&");
        }

        String strConVal = strValue;

        if (strConVal != null && !strConVal.contentEquals(""))
        {
            strConVal = urlEncode(strConVal);
        }

        buffer.append(strName).
                append("=").
                append(strConVal);
    }

    /**
     * Repeating a key overwrites the map value but adds the key to the list a second time.
     */
    public void setUserData(String strKey, String strValue)
    {
        m_mapUserData.put(strKey, strValue);
        m_arrUserDataKey.add(strKey);
    }

    /**
     * Pairs with a null or empty key or value are skipped, and the HashMap's iteration order
     * decides the parameter order; keys and values must be Strings or the casts throw
     * ClassCastException.
     */
    public void setBufferByHashMap(HashMap mapServiceParam)
    {
        if (mapServiceParam == null || mapServiceParam.isEmpty()) return;

        Collection cltSvrParam = mapServiceParam.keySet();

        if (cltSvrParam == null) return;

        Iterator iterParam = cltSvrParam.iterator();

        if (iterParam == null) return;

        while (iterParam.hasNext())
        {
            String strSvrParamKey = (String)iterParam.next();
            if (strSvrParamKey == null || strSvrParamKey.contentEquals("")) continue;

            String strSvrParam = (String)mapServiceParam.get(strSvrParamKey);
            if (strSvrParam == null || strSvrParam.contentEquals("")) continue;

            setBuffer(strSvrParamKey, strSvrParam);
        }
    }

    /**
     * On an encoding failure the unencoded input is returned instead of throwing.
     */
    private String urlEncode(String strTarget)
    {
        String strRetVal = strTarget;

        try
        {
            strRetVal = URLEncoder.encode(strTarget, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return strRetVal;
    }


    /*
     *  SSL 인증서 및 호스트 검증을 기본 신뢰 저장소와 기본 호스트 검증으로 되돌린다
     **/
    public void disableSslVerification() {
        try
        {
            // The platform's default trust manager checks the certificate chains
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's system trust store.
            trustManagerFactory.init((KeyStore) null);
            // Only the first trust manager is used, and it is assumed to be an X509TrustManager;
            // otherwise the cast throws ClassCastException, which none of the catches below
            // handle.
            final X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            TrustManager[] trustManagers = new TrustManager[] {new X509TrustManager() {

                @Override
                public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                    defaultTrustManager.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                    defaultTrustManager.checkServerTrusted(chain, authType);
                }

                @Override
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return defaultTrustManager.getAcceptedIssuers();
                }

                // Not part of X509TrustManager: the TLS stack never calls these two
                public void checkClientTrusted(javax.security.cert.X509Certificate[] certs, String authType) {
                }

                public void checkServerTrusted(javax.security.cert.X509Certificate[] certs, String authType) {
                }

            }

            };
            // Install the checking trust manager
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new java.security.SecureRandom());
            HttpsURLConnection
                    .setDefaultSSLSocketFactory(sc.getSocketFactory());


            // Host names are checked by the platform's default verifier
            HostnameVerifier hostVerifier = new HostnameVerifier() {

                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return DEFAULT_HOSTNAME_VERIFIER.verify(hostname, session);
                }
            };


            // Install the checking host verifier
            HttpsURLConnection
                    .setDefaultHostnameVerifier(hostVerifier);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

    }

}
