// Plain stand-in for the Cyvebex payment SDK's Payload model (kr.co.cyvebex.android.models), written from the
// app's calls. Keeps what the app sets on it.
package kr.co.cyvebex.android.models;

import java.util.Map;

public class Payload {

    private String m_strApplicationId = null;
    private String m_strOrderName = null;
    private String m_strOrderId = null;
    private String m_strSubscriptionId = null;
    private String m_strPg = null;
    private String m_strMethod = null;
    private Double m_dbPrice = null;
    private BootExtra m_extra = null;
    private Map<String, Object> m_mapMetadata = null;

    public Payload setApplicationId(String applicationId) { m_strApplicationId = applicationId; return this; }

    public Payload setOrderName(String orderName) { m_strOrderName = orderName; return this; }

    public Payload setOrderId(String orderId) { m_strOrderId = orderId; return this; }

    public String getOrderId() { return m_strOrderId; }

    public Payload setSubscriptionId(String subscriptionId) { m_strSubscriptionId = subscriptionId; return this; }

    public Payload setPg(String pg) { m_strPg = pg; return this; }

    public Payload setMethod(String method) { m_strMethod = method; return this; }

    public Payload setPrice(Double price) { m_dbPrice = price; return this; }

    public Payload setExtra(BootExtra extra) { m_extra = extra; return this; }

    public Payload setMetadata(Map<String, Object> metadata) { m_mapMetadata = metadata; return this; }
}
