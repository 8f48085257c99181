/*
 * Base for AppCompatActivity screens, with the same onCreate order as the plain activity base:
 * transparent window, layout, top header, GlobalApplication, then onRegisterHandler,
 * onInitTopHeaderLayout and onInit. It also hides the support action bar and offers a wait dialog
 * with a transparency choice and a long toast. Three error alert helpers differ only in what their
 * callback does. startService and endService log under TAG_SD and tie the shared progress dialog
 * to m_bLockRequest. m_lyMainChangeSize must be assigned by the subclass before the window gains
 * focus.
 */
package com.mobile.apt.villizine.baseclass;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

public abstract class BaseAppCompatActivity extends AppCompatActivity {

    public static final int SPLASH = 0;

    protected Context m_context = null;
    protected TopHeaderLayout m_TopHeader = null;
    protected BottomFooterLayout m_BottomFooter = null;
    protected VillizineProgressDialog m_ProgressDialog = null;
    protected VillizineToast m_toast = null;

    protected GlobalApplication g_App = null;
    protected FileUtility m_fileUtility = null;
    protected LinearLayout m_lyMainChangeSize = null;
    protected LinearLayout m_lyMenuChangeSize = null;

    protected boolean m_bLockRequest = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs at once on the UI thread, so the transparent background is in place before the
        // content view is set.
        runOnUiThread(()->
        {
            Window window = BaseAppCompatActivity.this.getWindow();
            if (window!= null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
        });

        super.onCreate(savedInstanceState);
        // The layout has to contain R.id.ly_title_bar, or the develop-mode call and onResume throw
        // NullPointerException.
        setContentView(getContentViewResource());

        m_context = this;

        m_TopHeader = findViewById(R.id.ly_title_bar);

        // Throws ClassCastException unless the application class is GlobalApplication.
        g_App = (GlobalApplication) getApplicationContext();

        onRegisterHandler();

        onInitTopHeaderLayout();

        onInit();

        // Hidden only after onInit, so subclass setup runs with the bar still present.
        // getSupportActionBar returns null when the theme has no action bar, hence the check.
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        if(g_App.isDevelopMode()) {
            m_TopHeader.setDevelopMode(true);
        }
    }

    public TopHeaderLayout getTopHeaderLayout() {
        return m_TopHeader;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-applied on each resume, so the header reflects the user info current at that moment.
        m_TopHeader.changeLayoutByUserInfo();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, while the window is still attached, avoiding a
        // leaked-window error.
        if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
            m_ProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    protected abstract void onRegisterHandler();

    protected abstract void onInit();

    protected abstract void onInitTopHeaderLayout();

    public Context getContext() { return m_context; }

    protected abstract int getContentViewResource();

    public VillizineProgressDialog getProgressDialog() {
        return m_ProgressDialog;
    }

    /**
     * Does nothing here; subclasses override it.
     */
    public void onChangeLoginStatus() {
    }

    /**
     * Start manage show/hide Progress Dialog
     *
     * @param bShow
     * @param strTitle
     * @param strComment
     */
    public void showWaitDialog(final boolean bShow, String strTitle, String strComment) {
        if (bShow) {
            if (m_ProgressDialog == null) {
                // Only serves the isShowing check; when no dialog is showing, the instance from
                // show replaces it.
                m_ProgressDialog = new VillizineProgressDialog(m_context);
            }
            if (m_ProgressDialog.isShowing()) {
                return;
            }
            m_ProgressDialog = VillizineProgressDialog.show(m_context, strTitle, strComment, true, true, null);
        } else {
            if (m_ProgressDialog == null) {
                return;
            }
            if (!m_ProgressDialog.isShowing()) {
                return;
            }
            m_ProgressDialog.dismiss();
        }
    }

    /**
     * 투명도 배경
     * @param bShow
     * @param strTitle
     * @param strComment
     * @param isTransparent true : 투명 / false : 반투명
     */
    public void showWaitDialog(final boolean bShow, String strTitle, String strComment, boolean isTransparent) {
        // Same flow as the three-argument version, except that the show call passes isTransparent;
        // hiding ignores the flag.
        if (bShow) {
            if (m_ProgressDialog == null) {
                m_ProgressDialog = new VillizineProgressDialog(m_context);
            }
            if (m_ProgressDialog.isShowing()) {
                return;
            }
            m_ProgressDialog = VillizineProgressDialog.show(m_context, strTitle, strComment, true, true, null, isTransparent);
        } else {
            if (m_ProgressDialog == null) {
                return;
            }
            if (!m_ProgressDialog.isShowing()) {
                return;
            }
            m_ProgressDialog.dismiss();
        }
    }

    public VillizineToast getToast() {
        return m_toast;
    }

    public void showToast(String strBody) {
        if (m_toast == null) {
            m_toast = new VillizineToast(BaseAppCompatActivity.this);
        }
        m_toast.showToast(strBody, Toast.LENGTH_SHORT);
    }

    /**
     * Toast 길게 보여질 때
     * @param strBody
     */
    public void showToastLong(String strBody)
    {
        // Reuses the same toast instance as showToast; only the duration differs.
        if (m_toast == null) {
            m_toast = new VillizineToast(BaseAppCompatActivity.this);
        }
        m_toast.showToast(strBody, Toast.LENGTH_LONG);
    }
    /**
     * End manage show/hide toast
     */

    /*
     * Show & hide softkeyboard
     */
    protected void showSoftKeyBoard() {
        if (null == getCurrentFocus()) return;

        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    protected void hideSoftKeyBoard() {
        if (null == getCurrentFocus()) return;

        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(1, 0);
    }

    protected void hideSoftKeyBoardEx() {
        View view = getCurrentFocus();
        if(view == null) return;

        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /*
     * End show & hide softkeyboard
     */

    /**
     * Start lock & unlock
     */
    protected void startService() {
        Log.d("TAG_SD", "startService()");
        showWaitDialog(true, "", "");
        m_bLockRequest = true;
    }

    protected void startService(boolean isTransparent) {
        // endService hides through the three-argument method, which dismisses whichever dialog is
        // held, so it also closes one opened here.
        showWaitDialog(true, "", "", isTransparent);
        m_bLockRequest = true;
    }

    protected void endService() {
        Log.d("TAG_SD", "endService()");
        showWaitDialog(false, "", "");
        m_bLockRequest = false;
    }
    /**
     * End lock & unlock
     */


    /*
     * Start support animation
     */
    protected void showAnimation(final int nEnterAnim, final int nExitAnim) {

        overridePendingTransition(nEnterAnim, nExitAnim);
    }
    /*
     * End support animation
     */

    /*
     * Start support null, empty string
     */
    public static boolean isNullOrEmpty(String str) {
        return (str == null || str.isEmpty()) ? true : false;
    }
    /*
     * End support null, empty string
     */

    /*
     * Start Support Error Message
     */
    protected void showErrMsg(String strErrMsg) {

        VillizineAlertDialog.showCustomAlertDialog(m_context, strErrMsg);
    }

    protected void showErrMsgAlert(String strErrMsgId) {

        // The callback calls onBackPressed, so when the dialog invokes it the screen goes back.
        VillizineAlertDialog.showCustomAlertDialog(m_context, strErrMsgId, false, ()->{
            onBackPressed();
        });
    }

    protected void showErrMsgAlertNoBack(String strErrMsgId) {

        // Same alert with an empty callback, so the screen stays where it is.
        VillizineAlertDialog.showCustomAlertDialog(m_context, strErrMsgId, false, ()->{

        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(hasFocus) {
            // Keeps the current width and forces the height to the app's display height on every
            // focus gain. For example, width 720 and display height 1280 give 720 by 1280 params.
            int hight = g_App.getDisplayHeight();
            int width = m_lyMainChangeSize.getWidth();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,hight);

            m_lyMainChangeSize.setLayoutParams(params);
        }
    }
}
