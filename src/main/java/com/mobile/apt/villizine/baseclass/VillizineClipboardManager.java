/*
 * Copies text to and reads text from the system clipboard, returning quietly or with an empty
 * string whenever the context, service or clip is missing. Both methods fetch the ClipboardManager
 * fresh from the given context, so no state is kept between calls.
 */
package com.mobile.apt.villizine.baseclass;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 글/댓글 내용을 클립보드에 복사한다.
 */
public class VillizineClipboardManager {

	public void copyToClipboard(Context context, String strText) {
		if (context == null || strText == null)
			return;

		ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboardManager == null)
			return;

		clipboardManager.setPrimaryClip(ClipData.newPlainText("text", strText));
	}

	/**
	 * 클립보드의 글 (없으면 "")
	 */
	public String readFromClipboard(Context context) {
		if (context == null)
			return "";

		ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboardManager == null || !clipboardManager.hasPrimaryClip())
			return "";

		ClipData clipData = clipboardManager.getPrimaryClip();
		if (clipData == null || clipData.getItemCount() <= 0)
			return "";

		// Only the first clip item is read; coerceToText turns a non-text item, such as an intent
		// or URI, into text.
		CharSequence text = clipData.getItemAt(0).coerceToText(context);
		return (text == null) ? "" : text.toString();
	}
}
