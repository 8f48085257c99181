package com.mobile.apt.villizine.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

/**
 * Confirm dialog whose message can have several color ranges; each instance holds only its most
 * recent dialog for dismiss.
 */
public class VillizineCustomDialog {
    private android.app.AlertDialog mDialog;
    private TextView messageTextView;
    private Button cancelButton;
    private Button confirmButton;
    private Context mContext;

    public VillizineCustomDialog(Context context) {
        mContext = context;
    }

    /**
     * 글자 부분 색상 변경 가능한 Custom Dialog
     * @param message 전체 문장
     * @param startIndexs 글자 색 변경 start 인덱스(배열)
     * @param endIndexs 글자 색 변경 end 인덱스(배열)
     * @param textColorResIds 글자 색 변경 (R.color)(배열)
     * @param cancelClickListener 취소 버튼 리스너
     * @param confirmClickListener 확인 버튼 리스너
     */
    public void show(String message,
                     int[] startIndexs,
                     int[] endIndexs,
                     int[] textColorResIds,
                     View.OnClickListener cancelClickListener,
                     View.OnClickListener confirmClickListener) {

        //다이얼로그 만들기
        View view = LayoutInflater.from(mContext).inflate(R.layout.villizine_custom_dialog, null);
        messageTextView    = view.findViewById(R.id.dialog_message);
        cancelButton       = view.findViewById(R.id.dialog_cancel);
        confirmButton      = view.findViewById(R.id.dialog_confirm);

        // The three arrays are read at the same index, so endIndexs and textColorResIds must be at
        // least as long as startIndexs; each range must lie within the message with start no
        // greater than end, or setSpan throws.
        SpannableStringBuilder spannable = new SpannableStringBuilder(message);
        //글자 색 변경
        for (int i=0; i<startIndexs.length; i++){
            int startIndex = startIndexs[i];
            int endIndex = endIndexs[i];
            int textColorResId = textColorResIds[i];

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(textColorResId));
            // Flag 0 leaves how the span reacts to later edits at its default; the text is not
            // edited after this.
            spannable.setSpan(foregroundColorSpan,startIndex,endIndex,0);
        }
        messageTextView.setText(spannable);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        builder.setView(view);

        //이벤트 세팅
        cancelButton.setOnClickListener(cancelClickListener);
        // The buttons do not dismiss the dialog themselves; listeners must call dismiss when they
        // want it closed.
        confirmButton.setOnClickListener(confirmClickListener);

        // Every show call creates a new dialog and replaces mDialog, so an earlier one still
        // showing can no longer be closed through dismiss.
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * 다이얼로그 제거
     */
    public void dismiss() {
        // Safe to call before show or more than once; it does nothing unless a dialog is showing.
        if(mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
