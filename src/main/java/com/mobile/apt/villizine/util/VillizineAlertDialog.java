/*
 * Builds and shows single-button alert dialogs with the title hidden, through five
 * showCustomAlertDialog overloads that differ in message type, button background, a confirm
 * callback and whether the dialog can be cancelled. Each overload inflates a fresh layout and
 * stores its title, message and title-line views in static fields, so setTitle, setTitleCenter and
 * setCommentCenter change whichever dialog was built last. Those helpers must therefore run after
 * a show call. Before any dialog has been built the fields are null, and a later show call
 * replaces them, so styling cannot reach an earlier dialog.
 */
package com.mobile.apt.villizine.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

public class VillizineAlertDialog {
	/**
	 * Views of the most recently built dialog, shared by every overload and by the title and
	 * centering helpers.
	 */
	private static TextView m_txtTitle;
	private static TextView m_txtComment;
	private static AlertDialog.Builder m_builder;
	private static LinearLayout m_lyTitleLine;


	/**
	 * Callback run when the button of a listener-taking overload is pressed, just before the
	 * dialog is dismissed.
	 */
	public interface OnPositiveButtonClickListener {
		void onPositiveButtonClick();
	}

	/**
	 * 커스텀 알랏 다이얼로그를 보여준다.
	 *
	 * @param context 컨텍스트
	 * @param message 메시지
	 */
	public static void showCustomAlertDialog(Context context, final String message) {
		if (context == null) {
			return;
		}
		// Non-activity contexts and finishing activities get no dialog and no error; this early
		// return also leaves the static views pointing at the previous dialog.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}

		m_builder = new AlertDialog.Builder(context, R.style.CustomAlertDialogTheme);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_alert_dialog, null);
		m_builder.setView(view);

		// The dialog is not cancelable and ignores outside touches, so the back key and outside
		// taps do nothing and the button is the only way to close it.
		final AlertDialog alertDialog = m_builder.create();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);

		m_txtComment = (TextView) view.findViewById(R.id.txt_alert_comment);
		m_txtComment.setText(message);

		m_txtTitle = (TextView) view.findViewById(R.id.txt_alert_title);
		// The title and its divider line start hidden; setTitle makes both visible again.
		m_txtTitle.setVisibility(View.GONE);

		m_lyTitleLine = (LinearLayout)view.findViewById(R.id.ly_title_line);
		m_lyTitleLine.setVisibility(View.GONE);

		Button btnAlertClose = (Button) view.findViewById(R.id.btn_check);
		btnAlertClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		// A transparent window background lets the inflated layout's own background show instead
		// of the theme's default dialog window.
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// BadTokenException is thrown when the activity's window is no longer valid at show time;
		// it is caught and the dialog simply stays unshown.
		try {
			alertDialog.show();
		} catch (WindowManager.BadTokenException e) {
		}
	}

	/**
	 * 커스텀 알랏 다이얼로그를 보여준다.
	 *
	 * @param context 컨텍스트
	 * @param message 메시지
	 */
	public static void showCustomAlertDialog(Context context, final Spannable message) {
		// A null context fails the instanceof test, so it returns here as well.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}

		m_builder = new AlertDialog.Builder(context, R.style.CustomAlertDialogTheme);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_alert_dialog, null);
		m_builder.setView(view);

		final AlertDialog alertDialog = m_builder.create();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);

		m_txtComment = (TextView) view.findViewById(R.id.txt_alert_comment);


		m_txtTitle = (TextView) view.findViewById(R.id.txt_alert_title);
		m_txtTitle.setVisibility(View.GONE);

		m_lyTitleLine = (LinearLayout)view.findViewById(R.id.ly_title_line);
		m_lyTitleLine.setVisibility(View.GONE);

		Button btnAlertClose = (Button) view.findViewById(R.id.btn_check);
		btnAlertClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		try {
			alertDialog.show();
			// The Spannable is set only after show succeeds, and its spans keep whatever styling
			// the caller attached.
			m_txtComment.setText(message);
		} catch (WindowManager.BadTokenException e) {
		}
	}

	/**
	 * 한 버튼의 커스텀 알랏 다이얼로그를 보여준다.
	 *
	 * @param context 컨텍스트
	 * @param message 메시지
	 */
	public static void showCustomAlertDialog(Context context, final String message, int iResourceDrawable) {
		// Like the other overloads, a finishing or non-activity context shows nothing.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}

		m_builder = new AlertDialog.Builder(context, R.style.CustomAlertDialogTheme);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_alert_dialog, null);
		m_builder.setView(view);

		final AlertDialog alertDialog = m_builder.create();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);

		m_txtComment = (TextView) view.findViewById(R.id.txt_alert_comment);
		m_txtComment.setText(message);

		m_txtTitle = (TextView) view.findViewById(R.id.txt_alert_title);
		m_txtTitle.setVisibility(View.GONE);

		m_lyTitleLine = (LinearLayout)view.findViewById(R.id.ly_title_line);
		m_lyTitleLine.setVisibility(View.GONE);

		Button btnAlertCheck = (Button) view.findViewById(R.id.btn_check);
		// Replaces the button's background with the given drawable resource; otherwise this
		// overload matches the plain String one.
		btnAlertCheck.setBackgroundResource(iResourceDrawable);
		btnAlertCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		try {
			alertDialog.show();
		} catch (WindowManager.BadTokenException e) {
		}
	}

	/**
	 * 커스텀 알랏 다이얼로그를 보여준다.
	 *
	 * @param context 컨텍스트
	 * @param message 메시지
	 * @param listener 확인
	 */
	public static void showCustomAlertDialog(Context context, final String message, final OnPositiveButtonClickListener listener) {
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}

		m_builder = new AlertDialog.Builder(context, R.style.CustomAlertDialogTheme);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_alert_dialog, null);
		m_builder.setView(view);

		final AlertDialog alertDialog = m_builder.create();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);

		m_txtComment = (TextView) view.findViewById(R.id.txt_alert_comment);
		m_txtComment.setText(message);

		m_txtTitle = (TextView) view.findViewById(R.id.txt_alert_title);
		m_txtTitle.setVisibility(View.GONE);

		m_lyTitleLine = (LinearLayout)view.findViewById(R.id.ly_title_line);
		m_lyTitleLine.setVisibility(View.GONE);

		Button btnAlertPositive = (Button) view.findViewById(R.id.btn_check);
		btnAlertPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener is allowed; the callback runs before dismiss, while the dialog
				// is still showing.
				if (listener != null) {
					listener.onPositiveButtonClick();
				}
				alertDialog.dismiss();
			}
		});

		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		try {
			alertDialog.show();
		} catch (WindowManager.BadTokenException e) {
		}
	}

	/**
	 * 커스텀 알랏 다이얼로그를 보여준다
	 *
	 * @param context  컨텍스트
	 * @param message  메시지
	 * @param listener 확인
	 */
	public static void showCustomAlertDialog(Context context, final String message, boolean iscancel, final OnPositiveButtonClickListener listener) {
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}

		m_builder = new AlertDialog.Builder(context, R.style.CustomAlertDialogTheme);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_alert_dialog, null);
		m_builder.setView(view);

		final AlertDialog alertDialog = m_builder.create();
		// This true is overridden by setCancelable(iscancel) just before show, so iscancel decides
		// whether back dismisses the dialog; cancelling that way does not call the listener.
		alertDialog.setCancelable(true);


		m_txtComment = (TextView) view.findViewById(R.id.txt_alert_comment);
		m_txtComment.setText(message);
		// Unlike the other overloads, the message is centered here.
		m_txtComment.setGravity(Gravity.CENTER);

		m_txtTitle = (TextView) view.findViewById(R.id.txt_alert_title);
		m_txtTitle.setVisibility(View.GONE);

		m_lyTitleLine = (LinearLayout)view.findViewById(R.id.ly_title_line);
		m_lyTitleLine.setVisibility(View.GONE);

		Button btnAlertPositive = (Button) view.findViewById(R.id.btn_check);
		btnAlertPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPositiveButtonClick();
				}
				alertDialog.dismiss();
			}
		});

		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alertDialog.setCancelable(iscancel);
		try {
			alertDialog.show();
		} catch (WindowManager.BadTokenException e) {
		}
	}

	/**
	 * Shows the title text and its divider on the last-built dialog; it throws
	 * NullPointerException if no overload has built one yet.
	 */
	public static void setTitle(String strTitle){
		m_txtTitle.setVisibility(View.VISIBLE);
		m_txtTitle.setText(strTitle);
		m_lyTitleLine.setVisibility(View.VISIBLE);
	}

	/**
	 * Centers the title of the last-built dialog; the title only appears once setTitle has made it
	 * visible.
	 */
	public static void setTitleCenter(){
		m_txtTitle.setGravity(Gravity.CENTER);
	}

	/**
	 * Centers the message of the last-built dialog, as the iscancel overload already does on its
	 * own.
	 */
	public static void setCommentCenter() {
		m_txtComment.setGravity(Gravity.CENTER);
	}
}
