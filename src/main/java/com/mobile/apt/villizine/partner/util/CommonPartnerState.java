/*
 * Maps reservation state codes onto status views. setOrderState sets the title, subtitle and
 * colors and moves a five-step seek bar. setPaymentState sets only the two texts, for a separate
 * set of codes. validatePartnerState normalizes a code string to a known value or rounds it down
 * to its tens. All methods are static and keep no state, so each call changes only the views it is
 * given, and a code matching no case leaves them unchanged.
 */
package com.mobile.apt.villizine.partner.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;
import com.mobile.apt.villizine.util.VillizineSeekBarInfo;

import java.util.ArrayList;
import java.util.List;

public class CommonPartnerState {

    /**
     * The seek bar always gets the same five labeled steps, and codes 10, 11, 20, 30 and 90 select
     * steps 0 through 4, so "20" marks the third step. Code 99 paints both texts red and hides the
     * bar instead of setting a step. A null code throws NullPointerException from the string
     * switch.
     */
    public static void setOrderState(Context context, String strReservationState, TextView txtvStateTitle, TextView txtvStateSubTitle, VillizineCustomSeekBar vzSeekBar) {

        // Step labels for the seek bar, in the order of the step indices passed to setData.
        String txtvStates[] = {"접수완료", "상담 완료", "결제대기", "예약확정", "서비스 종료"};
        List<VillizineSeekBarInfo> mSeekStates = new ArrayList<>();
        for (String txtvState : txtvStates)
            mSeekStates.add(new VillizineSeekBarInfo("", txtvState, "", ""));

        switch (strReservationState) {
            case "10":
                txtvStateTitle.setText("접수완료");
                txtvStateTitle.setTextColor(context.getResources().getColor(R.color.vzTint));
                txtvStateSubTitle.setTextColor(context.getResources().getColor(R.color.gray600));
                txtvStateSubTitle.setText("주문이 접수되어 확인을 기다리는 중 입니다.");
                vzSeekBar.setData(mSeekStates,0);
                break;
            case "11":
                txtvStateTitle.setText("상담완료");
                txtvStateTitle.setTextColor(context.getResources().getColor(R.color.vzTint));
                txtvStateSubTitle.setTextColor(context.getResources().getColor(R.color.gray600));
                txtvStateSubTitle.setText("고객님과 상담을 완료해주세요!");
                vzSeekBar.setData(mSeekStates,1);
                break;
            case "20":
                txtvStateTitle.setText("결제대기");
                txtvStateTitle.setTextColor(context.getResources().getColor(R.color.vzTint));
                txtvStateSubTitle.setTextColor(context.getResources().getColor(R.color.gray600));
                txtvStateSubTitle.setText("고객님의 결제를 대기중입니다!");
                vzSeekBar.setData(mSeekStates,2);
                break;
            case "30":
                txtvStateTitle.setText("예약확정");
                txtvStateTitle.setTextColor(context.getResources().getColor(R.color.vzTint));
                txtvStateSubTitle.setTextColor(context.getResources().getColor(R.color.gray600));
                txtvStateSubTitle.setText("고객님의 예약이 확정되었습니다.");
                vzSeekBar.setData(mSeekStates,3);
                break;
            case "90":
                txtvStateTitle.setText("서비스 종료");
                txtvStateTitle.setTextColor(context.getResources().getColor(R.color.vzTint));
                txtvStateSubTitle.setTextColor(context.getResources().getColor(R.color.gray600));
                txtvStateSubTitle.setText("서비스가 종료되었습니다.");
                vzSeekBar.setData(mSeekStates,4);
                break;

            case "99":
                txtvStateTitle.setText("주문취소");
                txtvStateTitle.setTextColor(context.getResources().getColor(R.color.vzRed));
                txtvStateSubTitle.setTextColor(context.getResources().getColor(R.color.vzRed));
                txtvStateSubTitle.setText("주문이 정상적으로 취소 되었습니다.");
                vzSeekBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Uses codes "1" to "5", "9" and "99", separate from setOrderState's codes. "9" and "99" clear
     * the subtitle, and no colors are changed here.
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
        }
    }

    /**
     * Returns "0" when the string is not an integer, including null, since Integer.parseInt throws
     * NumberFormatException for both.
     */
    public static String validatePartnerState(String strPartnerState) {


        int nPartnerState;

        try {

            nPartnerState = Integer.parseInt(strPartnerState);

        } catch (NumberFormatException e) {

            return "0";
        }

        // Known states pass through; anything else is rounded down to its tens
        switch (nPartnerState) {
            case 10:
            case 11:
            case 20:
            case 30:
            case 90:
            case 99:
                break;
            default:
                // Integer division truncates toward zero: 25 becomes 20, 37 becomes 30, 7 becomes
                // 0 and -15 becomes -10.
                nPartnerState = nPartnerState / 10 * 10;
        }

        return Integer.toString(nPartnerState);
    }
}
