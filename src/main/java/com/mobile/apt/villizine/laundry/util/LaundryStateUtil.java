/*
 * Turns a laundry reservation state code (such as "1" to "5", "9" or "99") into the texts shown
 * for an order. setOrderState first maps the code to a progress index and then sets the title,
 * subtitle, their colors and the seek bar's position. setPaymentState maps the same codes straight
 * to title and subtitle text only. Both are stateless static helpers whose result lives in the
 * caller's views, and a null code makes either switch throw NullPointerException.
 */
package com.mobile.apt.villizine.laundry.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;
import com.mobile.apt.villizine.util.VillizineSeekBarInfo;

import java.util.ArrayList;
import java.util.List;

public class LaundryStateUtil {

	/**
	 * Maps the state code to an index from 0 to 6 and renders it: indexes 0 to 5 mark that step on
	 * the seek bar, and 6 is the cancelled order. For example "4" gives index 3, so the fourth
	 * seek bar label is marked and the texts use the tint and gray colors.
	 */
	@SuppressLint("ResourceAsColor")
	public static void setOrderState(Context context, String strReservationState, TextView txtvStateTitle, TextView txtvStateSubTitle, VillizineCustomSeekBar vzSeekBar) {

		String str010 = "접수대기";
		String str011 = "예약확정";
		String str012 = "수거완료";
		String str013 = "검수완료/세탁중";
		String str014 = "세탁완료";
		String str015 = "배송완료";

		// The six labels become the seek bar's steps in this order, and their positions match
		// indexes 0 to 5 chosen below, so reordering them shifts which label a state highlights.
		String[] strTitles = new String[] { str010, str011, str012, str013, str014, str015 };

		List<VillizineSeekBarInfo> listTitle = new ArrayList<VillizineSeekBarInfo>();

		// Only the second constructor argument is filled; the other three stay empty strings.
		for (String title : strTitles) {
			listTitle.add(new VillizineSeekBarInfo("", title, "", ""));
		}

		int laundrySeekIdx = 6;

		// Any code not listed, such as "6" or "", falls to the default and is shown like "9", the
		// last step; only "99" reaches index 6.
		switch (strReservationState) {
		case "1":
			laundrySeekIdx = 0;
			break;
		case "2":
			laundrySeekIdx = 1;
			break;
		case "3":
			laundrySeekIdx = 2;
			break;
		case "4":
			laundrySeekIdx = 3;
			break;
		case "5":
			laundrySeekIdx = 4;
			break;
		case "9":
			laundrySeekIdx = 5;
			break;
		case "99":
			laundrySeekIdx = 6;
			break;
		default:
			laundrySeekIdx = 5;
			break;

		}
		switch (laundrySeekIdx) {
		case 0:
			txtvStateTitle.setText("주문접수");
			txtvStateTitle.setTextColor(context.getResources().getColor(R.color.vzTint));

			txtvStateSubTitle.setTextColor(context.getResources().getColor(R.color.gray600));
			txtvStateSubTitle.setText("주문이 접수되어 확인을 기다리는 중 입니다.");

			vzSeekBar.setData(listTitle, 0);
			break;
		case 1:
			txtvStateTitle.setText("예약확정");
			txtvStateTitle.setTextColor(context.getResources().getColor(R.color.vzTint));

			txtvStateSubTitle.setTextColor(context.getResources().getColor(R.color.gray600));
			txtvStateSubTitle.setText("고객님의 주문이 확정되어 수거 예정입니다.");

			vzSeekBar.setData(listTitle, 1);
			break;

		case 2:
			txtvStateTitle.setText("수거완료");
			txtvStateTitle.setTextColor(context.getResources().getColor(R.color.vzTint));

			txtvStateSubTitle.setTextColor(context.getResources().getColor(R.color.gray600));
			txtvStateSubTitle.setText("고객님의 소중한 세탁물이 수거되었습니다");

			vzSeekBar.setData(listTitle, 2);
			break;
		case 3:
			txtvStateTitle.setText("검수완료/세탁중");
			txtvStateTitle.setTextColor(context.getResources().getColor(R.color.vzTint));

			txtvStateSubTitle.setTextColor(context.getResources().getColor(R.color.gray600));
			txtvStateSubTitle.setText("고객님의 소중한 세탁물을 검수 완료했습니다");

			vzSeekBar.setData(listTitle, 3);
			break;

		case 4:
			txtvStateTitle.setText("세탁완료");
			txtvStateTitle.setTextColor(context.getResources().getColor(R.color.vzTint));

			txtvStateSubTitle.setTextColor(context.getResources().getColor(R.color.gray600));
			txtvStateSubTitle.setText("세탁이 완료되었습니다. 곧 배송해드리겠습니다.");

			vzSeekBar.setData(listTitle, 4);
			break;
		case 5:
			txtvStateTitle.setText("배송완료");
			txtvStateTitle.setTextColor(context.getResources().getColor(R.color.vzTint));

			txtvStateSubTitle.setTextColor(context.getResources().getColor(R.color.gray600));
			txtvStateSubTitle.setText("배송이 완료되었습니다.");

			vzSeekBar.setData(listTitle, 5);
			break;
		// Cancellation is the one case that colors both texts red and hides the seek bar instead
		// of giving it a position.
		case 6:
			txtvStateTitle.setText("주문취소");
			txtvStateTitle.setTextColor(context.getResources().getColor(R.color.vzRed));

			txtvStateSubTitle.setTextColor(context.getResources().getColor(R.color.vzRed));
			txtvStateSubTitle.setText("주문이 정상적으로 취소 되었습니다.");

			vzSeekBar.setVisibility(View.GONE);
			break;
		default:
			txtvStateTitle.setText("배송완료");
			txtvStateTitle.setTextColor(context.getResources().getColor(R.color.vzTint));

			txtvStateSubTitle.setTextColor(context.getResources().getColor(R.color.gray600));
			txtvStateSubTitle.setText("배송이 완료되었습니다.");

			vzSeekBar.setData(listTitle, 5);
			break;
		}

	}

	/**
	 * Sets only the two texts and leaves colors as they are. Codes "9", "99" and any unlisted code
	 * clear the subtitle, and unlisted codes read the same as "9".
	 */
	public static void setPaymentState(String strReservationState, TextView txtvStateTitle, TextView txtvStateSubTitle) {

		switch (strReservationState) {
		case "1":
			txtvStateTitle.setText("주문접수");
			txtvStateSubTitle.setText("고객님과 상담을 진행해주세요.");
			break;
		case "2":
			txtvStateTitle.setText("접수완료");
			txtvStateSubTitle.setText("고객님의 주문이 확정되어 수거 예정입니다.");
			break;
		case "3":
			txtvStateTitle.setText("수거완료");
			txtvStateSubTitle.setText("고객님의 소중한 세탁물이 수거되었습니다");
			break;
		case "4":
			txtvStateTitle.setText("검수완료/세탁중");
			txtvStateSubTitle.setText("고객님의 소중한 세탁물을 검수 완료했습니다");
			break;
		case "5":
			txtvStateTitle.setText("세탁완료");
			txtvStateSubTitle.setText("세탁이 완료되었습니다. 곧 배송해드리겠습니다.");
			break;
		case "9":
			txtvStateTitle.setText("이용완료");
			txtvStateSubTitle.setText("");
			break;
		case "99":
			txtvStateTitle.setText("예약 취소");
			txtvStateSubTitle.setText("");
			break;
		default:
			txtvStateTitle.setText("이용완료");
			txtvStateSubTitle.setText("");
			break;

		}

	}

}
