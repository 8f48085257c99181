// Plain stand-in for the Cyvebex payment SDK (kr.co.cyvebex.android.Cyvebex, a PG payment window), written from
// the app's calls. It answers unpaid: no payment window is shown, and each request reports what a user closing
// the window reports, onCancel then onClose. Only a test's own call to setNextRequestDone makes the next request
// report onConfirm / onDone with the data the test gives; nothing in the app calls it.
package kr.co.cyvebex.android;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import kr.co.cyvebex.android.events.CyvebexEventListener;
import kr.co.cyvebex.android.models.Payload;

public class Cyvebex {

    private static String m_strNextDoneData = null;

    private Payload m_payload = null;
    private CyvebexEventListener m_eventListener = null;

    public static Cyvebex init(FragmentManager fragmentManager, Context context) {
        return new Cyvebex();
    }

    public Cyvebex setPayload(Payload payload) {
        m_payload = payload;
        return this;
    }

    public Cyvebex setEventListener(CyvebexEventListener eventListener) {
        m_eventListener = eventListener;
        return this;
    }

    public void requestPayment() { answer(); }

    public void requestSubscription() { answer(); }

    /** No payment window is ever shown, so there is nothing to remove. */
    public static void removePaymentWindow() { }

    /** Test hook: the next request reports onConfirm and onDone with strDoneData (the SDK's reply JSON) instead of a cancel. */
    public static void setNextRequestDone(String strDoneData) { m_strNextDoneData = strDoneData; }

    private void answer() {
        final String strDoneData = m_strNextDoneData;
        m_strNextDoneData = null;
        final String strOrderId = m_payload == null ? null : m_payload.getOrderId();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (m_eventListener == null) return;
                if (strDoneData != null) {
                    if (m_eventListener.onConfirm(strDoneData)) m_eventListener.onDone(strDoneData);
                } else {
                    m_eventListener.onCancel("{\"event\":\"cancel\",\"order_id\":" + JSONObject.quote(strOrderId)
                            + ",\"message\":\"사용자가 결제를 취소하였습니다.\"}");
                }
                m_eventListener.onClose();
            }
        });
    }
}
