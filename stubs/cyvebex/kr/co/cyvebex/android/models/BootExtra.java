// Plain stand-in for the Cyvebex payment SDK's BootExtra model (kr.co.cyvebex.android.models), written from the
// app's calls. Keeps the card-company lists it is given.
package kr.co.cyvebex.android.models;

import java.util.List;

public class BootExtra {

    private List<String> m_listExceptCardCompanies = null;
    private List<String> m_listEnableCardCompanies = null;

    public BootExtra setExceptCardCompanies(List<String> exceptCardCompanies) {
        m_listExceptCardCompanies = exceptCardCompanies;
        return this;
    }

    public BootExtra setEnableCardCompanies(List<String> enableCardCompanies) {
        m_listEnableCardCompanies = enableCardCompanies;
        return this;
    }
}
