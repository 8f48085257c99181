/*
 * Base dialog whose constructor removes the title bar, turns off background dimming and makes the
 * window transparent. It then keeps the GlobalApplication and the input method manager for
 * subclasses. It also offers the same lazily created progress dialog and reused toast as the
 * activity bases.
 */
package com.mobile.apt.villizine.baseclass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.mobile.apt.villizine.util.GlobalApplication;

public class BaseDialog extends Dialog {

    protected Context m_context;
    protected GlobalApplication g_App = null;
    /**
     * Static, so every BaseDialog shares one reference, overwritten by each new dialog's
     * constructor.
     */
    protected static InputMethodManager m_Ime;
    protected VillizineProgressDialog m_ProgressDialog = null;
    protected VillizineToast m_toast = null;

    public BaseDialog(Context context) {
        super(context);

        m_context = context;
        // requestWindowFeature has to come before any content is set, so it runs here, before a
        // subclass calls setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.g_App = (GlobalApplication)m_context.getApplicationContext();
        m_Ime = (InputMethodManager)m_context.getSystemService(Activity.INPUT_METHOD_SERVICE);
    }


    /**
     * Start manage show/hide Progress Dialog
     * @param bShow
     * @param strTitle
     * @param strComment
     */
    public void showWaitDialog(final boolean bShow, String strTitle, String strComment) {
        if(bShow) {
            if(m_ProgressDialog == null) {
                m_ProgressDialog  = new VillizineProgressDialog(m_context);
            }
            if(m_ProgressDialog.isShowing()) return;
            // When nothing is showing, the placeholder created above is replaced by the instance
            // that show returns.
            m_ProgressDialog = VillizineProgressDialog.show(m_context, strTitle, strComment, true, true, null);
        }else {
            if(m_ProgressDialog == null) return;

            if(m_ProgressDialog.isShowing() == false) return;

            m_ProgressDialog.dismiss();
        }
    }
    /**
     * End manage show/hide Progress Dialog
     */


    /**
     * Start manage show/hide toast
     */

    public VillizineToast getToast() { return m_toast; }

    public void showToast(String strBody) {
        // Returns without showing anything when no context is held.
        if(m_context == null) return;
        if(m_toast == null) {
            m_toast = new VillizineToast(m_context);
        }
        m_toast.showToast(strBody, Toast.LENGTH_SHORT);
    }
}
