// Plain stand-in for the Kakao SDK v2 link result (com.kakao.sdk.link.model.LinkResult), written from the app's calls.
package com.kakao.sdk.link.model;

import android.content.Intent;

public class LinkResult {

    private final Intent m_intent;

    public LinkResult(Intent intent) { m_intent = intent; }

    public Intent getIntent() { return m_intent; }
}
