/*
 * Base for plain Activity screens. onCreate makes the window transparent, sets the layout from
 * getContentViewResource, finds the top header and the GlobalApplication, then calls
 * onRegisterHandler, onInitTopHeaderLayout and onInit in that order. The progress dialog and toast
 * are created on first use and reused. startService and endService pair showing and hiding that
 * dialog with the m_bLockRequest flag. On each focus gain m_lyMainChangeSize is resized to the
 * app's display height. It starts null, so a subclass has to assign it before the window first
 * gains focus.
 */
package com.mobile.apt.villizine.baseclass;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalApplication;

public abstract class BaseActivity extends Activity {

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
        // runOnUiThread runs the action at once when called on the UI thread, as onCreate is, so
        // the transparent background is set before the content view.
        runOnUiThread(()->
        {
            Window window = BaseActivity.this.getWindow();
            if (window!= null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
        });

        super.onCreate(savedInstanceState);
        // The layout has to contain R.id.ly_title_bar. Otherwise m_TopHeader stays null and the
        // develop-mode call and onResume throw NullPointerException.
        setContentView(getContentViewResource());

        m_context = this;

        m_TopHeader = findViewById(R.id.ly_title_bar);

        // Throws ClassCastException unless the application class is GlobalApplication.
        g_App = (GlobalApplication) getApplicationContext();

        // Hooks run after the header and g_App are set, so subclasses can use both.
        onRegisterHandler();

        onInitTopHeaderLayout();

        onInit();

        // Runs after onInit, so develop mode is applied on top of whatever the subclass set on the
        // header.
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

    protected abstract void onRegisterHandler();

    protected abstract void onInit();

    protected abstract void onInitTopHeaderLayout();

    public Context getContext() { return m_context; }

    protected abstract int getContentViewResource();

    public VillizineProgressDialog getProgressDialog() {
        return m_ProgressDialog;
    }

    /**
     * 로그인, 로그아웃, 계정변경 요청이 있을때 할일 정의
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
            // The instance built here only serves the isShowing check. When nothing is showing it
            // is replaced by the one VillizineProgressDialog.show returns. A second show request
            // while a dialog is visible is ignored.
            if (m_ProgressDialog == null) {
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
     * End manage show/hide Progress Dialog
     */

    /**
     * Start manage show/hide toast
     */

    public VillizineToast getToast() {
        return m_toast;
    }

    public void showToast(String strBody) {
        if (m_toast == null) {
            m_toast = new VillizineToast(BaseActivity.this);
        }
        // The same VillizineToast instance serves every call after the first.
        m_toast.showToast(strBody, Toast.LENGTH_SHORT);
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
        // toggleSoftInput flips the keyboard state, so this can show a hidden keyboard;
        // hideSoftKeyBoardEx uses hideSoftInputFromWindow, which only hides.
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
        showWaitDialog(true, "", "");
        // m_bLockRequest stays true until endService clears it, after the dialog is dismissed.
        m_bLockRequest = true;
    }

    protected void endService() {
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

        // overridePendingTransition affects the transition just requested, so call this right
        // after startActivity or finish.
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

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(hasFocus) {
            // Keeps the current width and forces the height to the app's display height. For
            // example, width 1080 and display height 1920 give 1080 by 1920 params. This repeats
            // on every focus gain.
            int hight = g_App.getDisplayHeight();
            int width = m_lyMainChangeSize.getWidth();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,hight);

            m_lyMainChangeSize.setLayoutParams(params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing avoids a leaked-window error when the activity
        // goes away.
        if(m_ProgressDialog!=null&&m_ProgressDialog.isShowing())
            m_ProgressDialog.dismiss();
    }
}
