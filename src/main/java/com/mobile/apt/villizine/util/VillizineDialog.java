/*
 * A custom dialog shows a title, a scrollable message and two buttons. The constructors store the
 * text, the gravity and the default button backgrounds. onCreate then inflates the layout, fills
 * the views, caps the message height and wires the buttons. Each button first passes
 * BUTTON_NEGATIVE or BUTTON_POSITIVE to its registered listener, if there is one, and then
 * dismisses the dialog. The view fields stay null until onCreate runs, so the setters that touch
 * views take effect only once the dialog has been created or shown.
 */
package com.mobile.apt.villizine.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

public class VillizineDialog extends Dialog {

    TextView dialogTitle;
    TextView dialogMessage;
    private String title, message;
    private Button m_btnCancel, m_btnOkay;
    /**
     * 0 equals Gravity.NO_GRAVITY, so the three-argument constructor leaves the gravity that the
     * layout gives the title and message.
     */
    private int m_nGravity = 0;

    /**
     * Kept to reach the application object when onCreate works out the maximum message height.
     */
    private Context m_context;

    /**
     * The constructors fill these with default drawables, and the background setters overwrite
     * them.
     */
    private int btnCancelBackgroundResource;
    private int btnOKBackgroundResource;

    private DialogInterface.OnClickListener onCancelClickListener;
    private DialogInterface.OnClickListener onOKClickListener;

    /**
     * The window is made transparent and full-width before any content exists. The title must be
     * non-null, because onCreate calls contentEquals on it.
     */
    public VillizineDialog(Context context, String Title, String msg) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        m_context = context;
        this.title = Title;
        this.message = msg;

        this.btnCancelBackgroundResource = R.drawable.shape_dogbeauty_reservation_check;
        this.btnOKBackgroundResource = R.drawable.shape_dogbeauty_reservaion_check_right;
    }

    // Same as above, additionally applying the given gravity to title and message
    public VillizineDialog(Context context, String Title, String msg, int nGravity) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        m_context = context;
        this.title = Title;
        this.message = msg;
        m_nGravity = nGravity;
        this.btnCancelBackgroundResource = R.drawable.shape_dogbeauty_reservation_check;
        this.btnOKBackgroundResource = R.drawable.shape_dogbeauty_reservaion_check_right;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting one after content is
        // added makes the platform throw.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(R.layout.layout_custom_dialog);
        dialogTitle = (TextView) findViewById(R.id.txt_alert_title);
        dialogMessage = (TextView) findViewById(R.id.txt_alert_comment);
        final ScrollView dialogMessageScroll = (ScrollView) findViewById(R.id.scroll_message);

        // Gravity applies to both views together; there is no way to set it for only one of them.
        if (m_nGravity != Gravity.NO_GRAVITY) {
            dialogMessage.setGravity(m_nGravity);
            dialogTitle.setGravity(m_nGravity);
        }

        // Limit the message area to half of the display height
        ViewTreeObserver vto = dialogMessageScroll.getViewTreeObserver();
        // The height is checked in a global layout callback because the ScrollView has no measured
        // height before layout. For example, with a display height of 1920 the cap is 960, so a
        // message that measures 1200 px is clamped to 960 and scrolls.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This assumes the application object is a GlobalApplication; any other
                // Application class makes the cast throw.
                int nMaxHeight = ((GlobalApplication) m_context.getApplicationContext()).getDisplayHeight() / 2;
                if (dialogMessageScroll.getHeight() > nMaxHeight) {
                    dialogMessageScroll.getLayoutParams().height = nMaxHeight;
                    dialogMessageScroll.requestLayout();
                }
                // Remove the listener to prevent being called in future
                dialogMessageScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        m_btnCancel = (Button) findViewById(R.id.btn_cancle);
        m_btnOkay = (Button) findViewById(R.id.btn_ok);

        // Shows the set message/title in the Dialog
        dialogTitle.setText(title);
        // An empty title hides the title view completely instead of leaving a blank row; a null
        // title would throw here.
        if (title.contentEquals(""))
            dialogTitle.setVisibility(View.GONE);

        dialogMessage.setText(message);

        // The callback runs before dismiss, and the dialog closes whether or not a listener was
        // registered.
        m_btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelClickListener != null)
                    onCancelClickListener.onClick(VillizineDialog.this, DialogInterface.BUTTON_NEGATIVE);
                dismiss();
            }
        });

        m_btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOKClickListener != null)
                    onOKClickListener.onClick(VillizineDialog.this, DialogInterface.BUTTON_POSITIVE);
                dismiss();
            }
        });
    }

    /**
     * The id is always stored, but it is applied at once only when the button already exists, that
     * is after onCreate.
     */
    public void setBtnCancelBackground(int resourceid) {
        this.btnCancelBackgroundResource = resourceid;
        if (m_btnCancel != null)
            m_btnCancel.setBackgroundResource(resourceid);
    }

    public void setBtnOKBackground(int resourceid) {
        this.btnOKBackgroundResource = resourceid;
        if (m_btnOkay != null)
            m_btnOkay.setBackgroundResource(resourceid);
    }

    /**
     * The listener is read at click time, so it can be set before or after the dialog is shown.
     */
    public void setOnCancelClickListener(DialogInterface.OnClickListener listener) {
        this.onCancelClickListener = listener;
    }

    public void setOnOKClickListener(DialogInterface.OnClickListener listener) {
        this.onOKClickListener = listener;
    }

    /**
     * Before onCreate the button is null and the text is dropped, not kept for later.
     */
    public void setBtnOKText(String strText) {
        if (m_btnOkay == null)
            return;
        m_btnOkay.setText(strText);
    }

    public void setBtnCancelText(String strText) {
        if (m_btnCancel == null)
            return;
        m_btnCancel.setText(strText);
    }

    /**
     * This Spannable overload replaces only the text. Before onCreate it does nothing, and the
     * title's visibility stays as the String title decided at creation.
     */
    public void setTitle(Spannable strText) {
        if (dialogTitle == null)
            return;
        dialogTitle.setText(strText);
    }

    public void setMessage(Spannable strText) {
        if (dialogMessage == null)
            return;
        dialogMessage.setText(strText);
    }
}
