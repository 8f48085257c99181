/*
 * Abstract base activity for popup-style screens. onCreate sets the subclass's layout and then
 * calls onRegisterHandler and onInit in that order. The class also manages one progress dialog
 * that subclasses show or hide.
 */
package com.mobile.apt.villizine.baseclass;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.mobile.apt.villizine.util.GlobalApplication;

public abstract class VillizineBasePopupDialogActivity extends Activity {

    protected Context                   m_context = null;
    protected VillizineProgressDialog   m_ProgressDialog = null;

    protected GlobalApplication         g_App = null;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // draw layout
        setContentView(getContentViewResource());

        m_context = this;
        g_App = (GlobalApplication)getApplicationContext();

        // Runs after setContentView so subclasses can look up views here, and before onInit so
        // those references are ready when it runs.
        onRegisterHandler();

        onInit();
    }

    protected abstract void onRegisterHandler();
    protected abstract void onInit();
    protected abstract int getContentViewResource();

    public Context getContext() {
        return m_context;
    }

    public VillizineProgressDialog getProgressDialog() {
        return m_ProgressDialog;
    }

    public void showWaitDialog(boolean bShow, String strTitle, String strComment) {
        if (bShow) {
            if (m_ProgressDialog == null) m_ProgressDialog = new VillizineProgressDialog(m_context);

            if (m_ProgressDialog.isShowing()) return;

            // The instance created above serves only for the isShowing test; the one returned by
            // show replaces it.
            m_ProgressDialog = VillizineProgressDialog.show(m_context, strTitle, strComment, true, true, null);
        }
        else {
            if (m_ProgressDialog == null) return;
            if (!m_ProgressDialog.isShowing()) return;

            m_ProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here, before the activity is destroyed, keeps the dialog window from
        // outliving the activity.
        if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) m_ProgressDialog.dismiss();
        super.onDestroy();
    }
}
