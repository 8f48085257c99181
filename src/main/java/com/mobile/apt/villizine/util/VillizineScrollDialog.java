package com.mobile.apt.villizine.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

/**
 * 빌리진 프로젝트의 커스텀 다이얼로그 클래스
 * 
 */
public class VillizineScrollDialog {

	// 실행중이 액티비티의 컨텐스트를 사용하도록 한다.
	private static AlertDialog.Builder m_builder;

	/**
	 * The builder and text view are static, so only the most recently shown dialog can be changed
	 * by setCommentCenter.
	 */
	private static TextView m_txtComment; // 코멘트

	/**
	 * 확인 버튼 하나를 포함하는 스크롤 다이얼로그를 보여준다.
	 * 
	 * @param context
	 */
	public static void showCustomAlertDialog(Context context, String strMsg) {

		// 다이얼로그 생성
		m_builder = new AlertDialog.Builder(context);

		// 레이아웃 설정
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_scroll_dialog, null);

		// 다이얼로그에 설정한 레이아웃 적용
		m_builder.setView(view);

		final AlertDialog dialog = m_builder.create();
		m_builder = null;

		// Back press closes it; the dialog is not made cancelable on outside touch here.
		dialog.setCancelable(true);

		// 요소 등록 및 초기설정
		m_txtComment = (TextView) view.findViewById(R.id.txt_alert_comment);
		
		m_txtComment.setText(strMsg);

		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				if (m_txtComment != null
						&& v.findViewById(R.id.txt_alert_comment) == m_txtComment) {
					m_txtComment = null;
				}
			}
		});

		Button positiveButton = (Button) view.findViewById(R.id.btn_check);
		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});

		// Clears the default window background so only the inflated layout's own background is
		// visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 

		dialog.show();
	}

	/**
	 * 시작시에 텍스트를 중앙 정렬하고 싶을때 사용
	 */
	public static void setCommentCenter() {
		// Affects the last dialog created; calling it before any showCustomAlertDialog has no text
		// view to work on.
		m_txtComment.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
	}

	// 긍정 버튼 클릭 리스너 인터페이스
	public interface OnPositiveButtonClickListener {
		public void onPositiveButtonClick();
	}
}
