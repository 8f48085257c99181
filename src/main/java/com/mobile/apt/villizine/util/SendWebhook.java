/*
 * Builds a one-embed JSON message and posts it to a webhook URL that is read from a system
 * property. A caller creates an instance with a title and description, adds name/value fields in
 * display order, and calls generateContentModel for the JSON text. It then passes that text with a
 * WebhookType to the static sendToWebhook, which returns at once and does the POST on a new
 * background thread.
 */
package com.mobile.apt.villizine.util;

import android.util.Log;

import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 장애/결제 로그를 웹훅(embeds 형식)으로 보낸다.
 * 웹훅 주소는 시스템 속성 villizine.webhook.<종류> 로 설정하며, 설정되지 않으면 보내지 않는다.
 */
public class SendWebhook {

    private static final String TAG = "SendWebhook";

    public enum WebhookType {
        VILLAGATE, CARWASH, PAYMENT;

        String getUrl() {
            // The property key uses the lower-cased constant name, e.g. PAYMENT reads
            // villizine.webhook.payment; the empty default makes an unset property mean that
            // nothing is sent.
            return System.getProperty("villizine.webhook." + name().toLowerCase(), "");
        }
    }

    public static class Field {
        public String name;
        public String value;

        public Field(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public static class Embed {
        public String title;
        public String description;
        public List<Field> fields = new ArrayList<Field>();
    }

    private final Embed m_embed = new Embed();

    public SendWebhook(String strTitle, String strDetail) {
        m_embed.title = strTitle;
        m_embed.description = strDetail;
    }

    public void addField(String strName, String strValue) {
        m_embed.fields.add(new Field(strName, strValue));
    }

    public String generateContentModel() {
        WebhookContent content = new WebhookContent();
        // The one embed is wrapped in a list because the content model's embeds field takes a
        // list; fields serialize in the order they were added.
        content.embeds = Collections.singletonList(m_embed);
        return new Gson().toJson(content);
    }

    public static void sendToWebhook(WebhookType type, final String strContent) {
        final String strUrl = type.getUrl();
        if (strUrl == null || strUrl.isEmpty()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(strUrl).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    OutputStream os = conn.getOutputStream();
                    os.write(strContent.getBytes("UTF-8"));
                    os.flush();
                    os.close();
                    // Reading the response code makes the request complete. A failure in any step,
                    // including a malformed URL, is only logged, and the finally block always
                    // disconnects an opened connection.
                    Log.d(TAG, "webhook : " + conn.getResponseCode());
                } catch (Exception e) {
                    Log.e(TAG, "webhook 전송 실패", e);
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        }).start();
    }
}
