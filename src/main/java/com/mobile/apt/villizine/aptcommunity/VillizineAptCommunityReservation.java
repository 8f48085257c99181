/*
 * Runs a booking screen for one community facility of the logged-in resident's apartment. onInit
 * posts requests for the facility's settings and its special time rules, and on a separate thread
 * for the current year's holidays. Each reply lands in its own Handler, which fills the shared
 * fields and lists. The date, time and place pickers are separate activities whose choices come
 * back through onNewIntent: a date rebuilds the slot list in arrTimeList, reshapes it with the
 * matching rules and checks the booking limit, while a time rebuilds arrPlaceList and marks taken
 * places. The settings reply must arrive before a date is chosen, because that step reads its
 * fields, and the booking button validates, confirms in a dialog and posts the reservation.
 */
package com.mobile.apt.villizine.aptcommunity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VillizineAptCommunityReservation extends BaseActivity{

    private LinearLayout m_lyCommunityType = null;

    private TextView m_txtUserName = null;
    private TextView m_txtUserAptInfo = null;
    private TextView m_txtAptCommunityCalendar = null;

    private TextView m_txtAptCommunityTime = null;
    private TextView m_txtAptCommunityPlace = null;

    private TextView m_txtAptCommunityType = null;
    private TextView m_txtAptCommunityOpenTime = null;
    private TextView m_txtAptCommunityTimeInterval = null;
    private TextView m_txtAptCommunityLimit = null;
    private TextView m_txtAptCommunityPlaceCount = null;
    private TextView m_txtAptCommunityCancel = null;
    private TextView m_txtAptCommunityPlaceType = null;

    private ImageView m_imvAptCommunityType = null;
    private ImageView m_imvAptCommunityCalendar = null;
    private ImageView m_imvAptCommunityTime = null;
    private ImageView m_imvAptCommunityPlace = null;

    private CheckBox m_chkReservation = null;

    /**
     * Facility code read from the CommunityMenu extra in onInit and sent with every facility
     * request; "01" selects the golf header and numbered "타석" places, "02" the table-tennis header
     * and numbered "테이블" places.
     */
    private String m_strAptCommunityType = null;
    /**
     * Endpoint built in onInit; every request of this screen except the holiday lookup posts to
     * it, told apart by its SID value.
     */
    private String m_strServiceURL = null;

    /**
     * Opening and closing times from the settings reply as four-digit HHmm strings; TimeArray
     * reads hours at offsets 0-2 and minutes at 2-4, and treats a closing time of "0000" as 2400.
     */
    private String m_strNomalStartTime = null;
    private String m_strNomalEndTime = null;
    /**
     * Slot length in minutes as a decimal string, parsed on every use; it is also the step used
     * when a special rule's range is split into slots.
     */
    private String m_strNomalTimeInterval = null;
    private String m_strSelectDate = null;
    /**
     * Place count and place-name text from the settings; PlaceArray uses the names when the text
     * contains a double quote and otherwise numbers the places from 1 to the count.
     */
    private String m_strNomalPlaceCount = null;
    private String m_strNomalPlaceName = null;
    /**
     * Limit period code ("0" per day, "1" per Monday-to-Sunday week, "2" per month, going by the
     * labels and by how the limit handlers count) and scope code ("0" per ID, "1" per household);
     * the scope code also picks which limit query a chosen date sends.
     */
    private String m_strLimitType = null;
    private String m_strLimitUnit = null;
    /**
     * Last bookable date from the settings, handed unchanged to the date picker as the MaxDay
     * extra.
     */
    private String m_strMaxDate = null;
    /**
     * Cancellation unit code: "0" shows m_nCancelTime as minutes in the info panel, "1" shows it
     * as days.
     */
    private String m_strCancelType = null;
    /**
     * Window of the most recent exclude-type rule applied by ShortTimeArray; both stay empty until
     * such a rule runs, and an include rule with repeat type 8 checks them to decide which window
     * to rebuild the slots from.
     */
    private String m_strSpecialStartTime = "";
    private String m_strSpecialEndTime = "";

    /**
     * Day of month of the selected date, set in onNewIntent and compared with a rule's day value
     * for repeat type 6.
     */
    private int m_nSelectDay = 0;
    /**
     * Weekday number of the selected date from DateUtility, compared with a rule's weekday value;
     * it holds 9 until a date is chosen.
     */
    private int m_nDayOfTheWeek = 9;
    private int m_nWeekOfMonth = 0;
    /**
     * Bookings allowed per period; when the count of earlier bookings in the selected period is
     * equal to or above it, the chosen date is rejected.
     */
    private int m_nLimit = 0;
    private int m_nCancelTime = 0;
    /**
     * Set by WeekOfTheMonth as the 1-based position of the selected date among the same-weekday
     * dates of its month, or 0 when not found; repeat types 1 to 5 compare against it.
     */
    private int m_nSelectWeekOfTheMonth = 0;  // 선택날짜 1일기준 몇주차인지

    private Button m_btnCommunityReservation = null;

    private ScrollView m_scrollview = null;

    private EditText m_edtCommunityUserName = null;
    private EditText m_edtCommunityUserPhone = null;

    /**
     * Bookable slots for the selected date as "HH:mm ~ HH:mm" strings, built by TimeArray, then
     * trimmed or replaced by the special rules, and finally handed to the time picker.
     */
    private ArrayList arrTimeList = null;
    /**
     * Scratch list of slot strings that fall inside an include rule's range, filled by
     * TimeArrayadd and OverLapTimeArray and used only to find the slots to remove.
     */
    private ArrayList arrBreakTimeList = null;
    /**
     * Place names offered for the chosen time; entries already booked at that time get a " (마감)"
     * suffix from the reservation-list reply.
     */
    private ArrayList arrPlaceList = null;
    /**
     * Place names booked at the chosen date and time, replaced on each reservation-list reply.
     */
    private ArrayList<String> arrReservationList = null;
    /**
     * Holiday date strings for the current year, compared as yyyyMMdd by HoliDayCheak and passed
     * to the date picker.
     */
    private ArrayList arrHolidays = null;

    /**
     * Every date (yyyyMMdd) of the selected month that falls on the selected weekday, in ascending
     * order; the selected date's index plus one is its week-of-month ordinal.
     */
    private ArrayList m_arrSelectDayOfTheWeekList = null;
    private ArrayList m_arrSelectWeekOfTheMonthList = null;
    /**
     * The seven dates (yyyyMMdd) from Monday to Sunday of the week holding the selected date, used
     * when a weekly limit is counted.
     */
    private ArrayList m_arrSelectWeekinDate = null;

    /**
     * Special time rules from the second settings request, applied in list order by SpecificSelect
     * each time a date is chosen.
     */
    private ArrayList<VillizineAptCommunityReservationRowItem> m_RowItem = null;
    /**
     * Earlier bookings returned by a limit query; the query methods clear it first so each count
     * reflects one reply only.
     */
    private ArrayList<VillizineAptCommunityReservationRowItem> m_ReservationRowitem = null;
    /**
     * True when the selected date is in arrHolidays; set by HoliDayCheak before SpecificSelect and
     * read by repeat type 9 rules.
     */
    private Boolean bHoliDayCheck = false;

    /**
     * Receives the facility settings. A missing bundle, missing or non-positive row or column
     * counts, a column count other than 12 or an empty data list make it return without any
     * message; a NETWORK value of NONE shows a connectivity toast, and a RESULT other than SUCCESS
     * shows the default error text. On success it stores the settings, fills the info panel and
     * builds the first place list.
     */
    Handler m_handler = new Handler() {

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bd = msg.getData();
            if (bd == null)
            {
                return;
            }

            // The connectivity check comes before the result check, so a NONE network value is
            // reported as a toast even when RESULT is also set.
            String strNetwork = bd.getString("NETWORK");
            if (strNetwork != null && strNetwork.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String	strResult			= bd.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS"))
            {
                String strRowCount = bd.getString("ROW_COUNT");
                if (strRowCount == null || strRowCount.contentEquals(""))
                {
                    return;
                }

                String strColCount = bd.getString("COL_COUNT");
                if (strColCount == null || strColCount.contentEquals(""))
                {
                    return;
                }

                // A count that is not a decimal number throws NumberFormatException here, as
                // parseInt has no fallback.
                int nRowCount = Integer.parseInt(strRowCount);
                if (nRowCount <= 0)
                {
                    return;
                }

                int nColCount = Integer.parseInt(strColCount);
                if (nColCount <= 0 || nColCount != 12)
                {
                    return;
                }

                // DATA is a flat list of strings, row after row, with COL_COUNT entries per row.
                ArrayList<String> arrList = bd.getStringArrayList("DATA");
                if (arrList == null || arrList.size() <= 0)
                {
                    return;
                }

                int nCount = -1;
                String strNomalStartTime = null;
                String strNomalEndTime = null;
                String strNomalTimeInterval = null;

                String strNomalPlaceCount = null;
                String strNomalPlaceName = null;

                String strLimitType = null;
                String strLimitUnit = null;

                String strLimit = null;
                String strMaxDate = null;

                String strCancelType = null;
                String strCancelTime = null;

                // Each pass consumes one row of twelve strings and overwrites the stored settings,
                // so with several rows the last row's values are kept. A list whose size is not a
                // multiple of twelve makes get() throw IndexOutOfBoundsException within the last
                // pass.
                while (nCount < (arrList.size() - 1))
                {
                    strNomalStartTime = arrList.get(++nCount);
                    strNomalEndTime = arrList.get(++nCount);
                    strNomalTimeInterval = arrList.get(++nCount);

                    strNomalPlaceCount = arrList.get(++nCount);
                    strNomalPlaceName = arrList.get(++nCount);

                    strLimit = arrList.get(++nCount);
                    strMaxDate = arrList.get(++nCount);
                    strLimitType = arrList.get(++nCount);
                    strLimitUnit = arrList.get(++nCount);

                    strCancelType = arrList.get(++nCount);
                    strCancelTime = arrList.get(++nCount);

                    arrList.get(++nCount);

                    m_strNomalStartTime = strNomalStartTime;
                    m_strNomalEndTime = strNomalEndTime;
                    m_strNomalTimeInterval = strNomalTimeInterval;
                    m_strNomalPlaceCount = strNomalPlaceCount;
                    m_strNomalPlaceName = strNomalPlaceName;
                    m_strLimitType = strLimitType;
                    m_strLimitUnit = strLimitUnit;
                    // Limit and cancellation time must be decimal strings; any other text throws
                    // NumberFormatException and the panel is not filled.
                    m_nLimit = Integer.parseInt(strLimit);
                    m_strMaxDate = strMaxDate;

                    m_nCancelTime = Integer.parseInt(strCancelTime);
                    m_strCancelType = strCancelType;

                }

                // Only the codes "01" and "02" set the header text, icon, background and place
                // label; any other code leaves the layout's defaults in place.
                // m_strAptCommunityType is non-null here because onInit reads it before sending
                // this request.
                if (m_strAptCommunityType.contentEquals("01"))
                {
                    m_txtAptCommunityType.setText("커뮤니티 센터 예약 안내 - 골프");
                    m_imvAptCommunityType.setImageResource(R.drawable.icon_golf_210);
                    m_lyCommunityType.setBackgroundResource(R.drawable.shape_aptcommunity_golf);
                    m_txtAptCommunityPlaceType.setText("타석 수");
                }
                else if(m_strAptCommunityType.contentEquals("02"))
                {
                    {
                        m_txtAptCommunityType.setText("커뮤니티 센터 예약 안내 - 탁구");
                        m_imvAptCommunityType.setImageResource(R.drawable.icon_tabletennis_210);
                        m_lyCommunityType.setBackgroundResource(R.drawable.shape_aptcommunity_tabletennis);
                        m_txtAptCommunityPlaceType.setText("코트 수");
                    }
                }


                //예약시작시간
                m_txtAptCommunityOpenTime.setText(m_strNomalStartTime.substring(0,2) + ":" + m_strNomalStartTime.substring(2,4)+ "~" + m_strNomalEndTime.substring(0,2) + ":" + m_strNomalEndTime.substring(2,4));

                //예약시간간격(ex 1시간 , 30분)
                m_txtAptCommunityTimeInterval.setText(m_strNomalTimeInterval + "분");

                //1인 예약제한시 예약가능 횟수 , 1세대 예약제한시 예약가능횟수
                if (m_strLimitType.contentEquals("0"))
                {
                    // Text is chosen from period and scope; e.g. period "1", scope "1" and
                    // m_nLimit 2 give "매주 세대당 2번". A period outside "0" to "2" or a scope outside
                    // "0" and "1" leaves the label unchanged.
                    if (m_strLimitUnit.contentEquals("0"))
                    {
                        m_txtAptCommunityLimit.setText("매일 아이디당 " + m_nLimit + "번");
                    }
                    else if (m_strLimitUnit.contentEquals("1"))
                    {
                        m_txtAptCommunityLimit.setText("매일 세대당 " + m_nLimit + "번");
                    }
                }
                else if (m_strLimitType.contentEquals("1"))
                {
                    if (m_strLimitUnit.contentEquals("0"))
                    {
                        m_txtAptCommunityLimit.setText("매주 아이디당 " + m_nLimit + "번");
                    }
                    else if (m_strLimitUnit.contentEquals("1"))
                    {
                        m_txtAptCommunityLimit.setText("매주 세대당 " + m_nLimit + "번");
                    }
                }
                else if (m_strLimitType.contentEquals("2"))
                {
                    if (m_strLimitUnit.contentEquals("0"))
                    {
                        m_txtAptCommunityLimit.setText("매달 아이디당 " + m_nLimit + "번");
                    }
                    else if (m_strLimitUnit.contentEquals("1"))
                    {
                        m_txtAptCommunityLimit.setText("매달 세대당 " + m_nLimit + "번");
                    }
                }

                //타석 또는 코트
                m_txtAptCommunityPlaceCount.setText(m_strNomalPlaceCount + "개");

                //예약시간 전까지
                if (m_strCancelType.contentEquals("0"))
                {
                    // With cancel type "0" and m_nCancelTime 30 the label reads "예약 시간 30분 전까지";
                    // type "1" shows the same number in days.
                    m_txtAptCommunityCancel.setText("예약 시간 " + m_nCancelTime + "분 전까지");
                }
                else if(m_strCancelType.contentEquals("1"))
                {
                    m_txtAptCommunityCancel.setText("예약 시간 " + m_nCancelTime + "일 전까지");
                }

                // PlaceArray appends to arrPlaceList and does not clear it; the time branch of
                // onNewIntent clears the list before rebuilding it.
                PlaceArray(m_strNomalPlaceCount,m_strNomalPlaceName);

                return;

            }

            String strErrorMessage = bd.getString("ERRMSG");
            // Reached when RESULT is absent or not SUCCESS; the server's ERRMSG is appended to the
            // default message, and a null value is appended as the text null.
            VillizineAlertDialog.showCustomAlertDialog(VillizineAptCommunityReservation.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage);

        }

    };

    /**
     * Receives the special time rules: seven strings per row, each row turned into a row item
     * appended to m_RowItem. The guards match the settings handler with a required column count of
     * 7. selectListItems clears m_RowItem before this request is sent, so the list holds one
     * reply's rules.
     */
    Handler m_handlerSpecific = new Handler() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bd = msg.getData();
            if (bd == null)
            {
                return;
            }

            String strNetwork = bd.getString("NETWORK");
            if (strNetwork != null && strNetwork.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String	strResult			= bd.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS"))
            {
                String strRowCount = bd.getString("ROW_COUNT");
                if (strRowCount == null || strRowCount.contentEquals(""))
                {
                    return;
                }

                String strColCount = bd.getString("COL_COUNT");
                if (strColCount == null || strColCount.contentEquals(""))
                {
                    return;
                }

                int nRowCount = Integer.parseInt(strRowCount);
                if (nRowCount <= 0)
                {
                    return;
                }

                int nColCount = Integer.parseInt(strColCount);
                if (nColCount <= 0 || nColCount != 7)
                {
                    return;
                }

                ArrayList<String> arrList = bd.getStringArrayList("DATA");
                if (arrList == null || arrList.size() <= 0)
                {
                    return;
                }

                int nCount = -1;
                String strSpecific = null;
                String strSpecificType = null;
                String strSpecificStartTime = null;
                String strSpecificEndTime = null;
                String strSpecificDayOfTheWeek = null;
                String strSpecificDay = null;
                String strSpecialDay = null;
                int nSpecificType = 0;

                // Seven values per row are read in column order; the second column is parsed to an
                // int before the row item is built.
                while (nCount < (arrList.size() - 1))
                {
                    strSpecific = arrList.get(++nCount);
                    strSpecificType = arrList.get(++nCount);
                    strSpecificStartTime = arrList.get(++nCount);
                    strSpecificEndTime = arrList.get(++nCount);
                    strSpecificDayOfTheWeek = arrList.get(++nCount);
                    strSpecificDay = arrList.get(++nCount);
                    strSpecialDay = arrList.get(++nCount);

                    // An empty or null second column is replaced by "8" so that parseInt does not
                    // throw.
                    if (strSpecificType == null || strSpecificType.contentEquals(""))
                    {
                        strSpecificType = "8";
                    }

                    nSpecificType = Integer.parseInt(strSpecificType);

                    // Rules keep the server's row order, which is the order SpecificSelect applies
                    // them in.
                    m_RowItem.add(new VillizineAptCommunityReservationRowItem(strSpecific, nSpecificType, strSpecificStartTime, strSpecificEndTime, strSpecificDayOfTheWeek, strSpecificDay, strSpecialDay));

                }
                return;
            }

            String strErrorMessage = bd.getString("ERRMSG");
            VillizineAlertDialog.showCustomAlertDialog(VillizineAptCommunityReservation.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage);

        }

    };

    /**
     * Routes every click of this screen: back, the three pickers, the self-booking checkbox and
     * the booking button. The pickers are gated in sequence, so the time picker needs a date text
     * and the place picker needs a time text.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {

        @SuppressLint("SetTextI18n")
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.btn_left:
                    finish();
                    break;

                // Both the date text and its icon open the date picker; no precondition applies to
                // choosing a date.
                case R.id.txt_communitycalendar:
                case R.id.imv_communitycalendar:
                    {
                        CalendarSelect();
                    }
                    break;

                case R.id.txt_communitytime:
                case R.id.imv_communitytime:
                    {
                        // The gate reads the visible date text, which the limit handlers blank
                        // when the limit is reached, so a rejected date also keeps the time picker
                        // closed.
                        if (m_txtAptCommunityCalendar.getText().toString().contentEquals(""))
                        {
                            showToast("날짜를 먼저 선택해주세요");
                        }
                        else
                        {
                            TimeSelect();
                        }
                    }
                    break;

                 case R.id.txt_communityplace:
                 case R.id.imv_communityplace:
                        {
                            // The place picker likewise waits for a time text, which a new date or
                            // a duplicate-booking reply clears.
                            if (m_txtAptCommunityTime.getText().toString().contentEquals(""))
                            {
                                showToast("시간을 먼저 선택해주세요");
                            }
                            else
                            {
                                PlaceSelect();
                            }
                        }
                        break;

                case R.id.chk_is_reservation:
                {
                    // Checked fills name and phone from the logged-in user's info; unchecked
                    // empties both fields and shows input hints.
                    if(m_chkReservation.isChecked() == true)
                    {
                        //값 넣어줌
                        m_edtCommunityUserName.setText(g_App.getLoginUserInfo().strUserName);

                        // 연락처 정보가 없을결우
                        if (g_App.getLoginUserInfo().strUserPhoneNumber == null)
                        {
                            // No stored phone number leaves the field empty with a hint, so the
                            // booking check will ask for it.
                            m_edtCommunityUserPhone.setText("");
                            m_edtCommunityUserPhone.setHint("연락처를 입력해주세요.");

                        }
                        else if (g_App.getLoginUserInfo().strUserPhoneNumber.length() != 11)
                        {
                          // A stored number that is not exactly 11 characters long is shown as
                          // stored, without hyphens.
                          m_edtCommunityUserPhone.setText(g_App.getLoginUserInfo().strUserPhoneNumber);
                        }
                        else
                        {
                            // An 11-character number is shown with hyphens inserted by
                            // StringUtility; the booking request strips them again.
                            m_edtCommunityUserPhone.setText(StringUtility.viewPhoneNumberInsertyHypen(g_App.getLoginUserInfo().strUserPhoneNumber, false));
                        }

                    }
                    else if(m_chkReservation.isChecked() != true)
                    {
                            // Unchecking discards whatever was typed, not only the values filled
                            // from the account.
                            m_edtCommunityUserName.setText("");
                            m_edtCommunityUserName.setHint("성함을 입력해주세요.");

                            m_edtCommunityUserPhone.setText("");
                            m_edtCommunityUserPhone.setHint("연락처를 입력해주세요.");
                    }

                }
                break;

                // Booking flow: the virtual-apartment guard first, then a non-empty check of all
                // five fields, then a confirmation dialog whose positive button sends the request.
                case R.id.btn_communityreservation:

                    // 빌리진 가상 아파트 확인추가
                    VillizinePreference m_pref = new VillizinePreference(VillizineAptCommunityReservation.this.m_context);
                    // The preference value is read as bDevMode. When it is false and the
                    // apartment code is "1", booking is refused before any request is sent.
                    Boolean bDevMode = m_pref.getValue("PREF_DEV_MODE",false);

                    if(!bDevMode && g_App.getLoginUserInfo().strAptCode.contentEquals("1")) {
                        new AlertDialog.Builder(VillizineAptCommunityReservation.this, R.style.custom_alert)
                                .setMessage("빌리진 가상 아파트 모드에서는 커뮤니티센터 예약을 하실 수 없습니다.")
                                .setPositiveButton(R.string.confirm, null)
                                .show();
                        return;
                    }

                    // Date, time and place are checked through their TextViews, so a field blanked
                    // by a limit or duplicate reply blocks booking until it is chosen again.
                    if(m_txtAptCommunityCalendar.getText().toString().contentEquals("") || m_txtAptCommunityTime.getText().toString().contentEquals("") || m_txtAptCommunityPlace.getText().toString().contentEquals("")
                            || m_edtCommunityUserName.getText().toString().contentEquals("") || m_edtCommunityUserPhone.getText().toString().contentEquals(""))
                    {
                        showToast("모든 내용을 입력해주세요");
                    }
                    else
                    {
                        try {
                            m_edtCommunityUserPhone.getText().toString().trim().replaceAll("-","");
                            // The summary shows m_strSelectDate in the picker's yyyy-MM-dd form,
                            // while the request sends it without hyphens.
                            new AlertDialog.Builder(VillizineAptCommunityReservation.this.m_context, R.style.custom_alert)
                                    .setTitle("예약")
                                    .setMessage("이름 : " + m_edtCommunityUserName.getText().toString() + "\n"
                                            + "전화번호 : " + m_edtCommunityUserPhone.getText().toString() + " "+ "\n"
                                            + "날짜 : " + m_strSelectDate + "\n"
                                            + "자리 : " + m_txtAptCommunityPlace.getText().toString() + "\n"
                                            + "시간 : " + m_txtAptCommunityTime.getText().toString() + " "+ "\n"
                                            + "예약 하시겠습니까?")

                                    .setNegativeButton(R.string.cancel, null)
                                    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The request starts only after the user confirms; the
                                            // cancel button closes the dialog and sends nothing.
                                            AptCommunityReservation();
                                        }
                                    })
                                    .show();
                        }
                        catch(final NumberFormatException e)
                        {
                            if( m_edtCommunityUserPhone.getText().toString().trim().length() != 11)
                            {
                                showToast("연락처 자리수를 확인해주세요");
                            }
                            else {
                                showToast("숫자만 입력해주세요");
                            }
                            return;
                        }

                    }

                    break;

            }
        }
    };

    /**
     * Receives the booking reply. endService is called before any check, so it runs on every
     * outcome including the early returns. Only a positive column count is required here, and the
     * first data entry is read as the result code.
     */
    Handler m_handlerReservation = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Runs first so that the early returns below cannot skip it.
            endService();

            Bundle bd = msg.getData();
            if (bd == null)
            {
                return;
            }

            String strNetwork = bd.getString("NETWORK");
            if (strNetwork != null && strNetwork.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String	strResult			= bd.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS"))
            {
                String strRowCount = bd.getString("ROW_COUNT");
                if (strRowCount == null || strRowCount.contentEquals(""))
                {
                    return;
                }

                String strColCount = bd.getString("COL_COUNT");
                if (strColCount == null || strColCount.contentEquals(""))
                {
                    return;
                }

                int nRowCount = Integer.parseInt(strRowCount);
                if (nRowCount <= 0)
                {
                    return;
                }

                int nColCount = Integer.parseInt(strColCount);
                if (nColCount <= 0)
                {
                    return;
                }

                ArrayList<String> arrList = bd.getStringArrayList("DATA");
                if (arrList == null || arrList.size() <= 0)
                {
                    return;
                }

                // Result codes: "0" failure, "1" success, "2" clash with an existing booking,
                // anything else failure with the code appended to the toast.
                String strResult1 = arrList.get(0);

                if(strResult1.contentEquals("0"))
                {
                    showToast("예약에 실패하였습니다.(02)");
                }
                else if(strResult1.contentEquals("1"))
                {
                    // RESULT_OK is set before NotificationCheck, which finishes the activity on
                    // every path, so the calling screen receives it.
                    setResult(Activity.RESULT_OK);
                    showToast("예약에 성공하였습니다.");
                    NotificationCheck();
                }
                else if(strResult1.contentEquals("2"))
                {
                    // Clearing time and place forces a new choice, and the place gate keeps the
                    // place picker closed until a time is chosen again.
                    showToast("중복된 예약이 있습니다. 다른 시간을 선택해주세요");
                    m_txtAptCommunityPlace.setText("");
                    m_txtAptCommunityTime.setText("");

                }else
                {
                    showToast("예약에 실패하였습니다.(02)\n" + strResult1);
                }

                return;
            }

            String strErrorMessage = bd.getString("ERRMSG");
            VillizineAlertDialog.showCustomAlertDialog(VillizineAptCommunityReservation.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage);

        }

    };


    /**
     * Receives the places already booked for the chosen date and time, one column per row, and
     * marks them in arrPlaceList.
     */
    Handler m_handlerReservationList = new Handler() {

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bd = msg.getData();
            if (bd == null)
            {
                return;
            }

            String strNetwork = bd.getString("NETWORK");
            if (strNetwork != null && strNetwork.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String	strResult			= bd.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS"))
            {
                String strRowCount = bd.getString("ROW_COUNT");
                if (strRowCount == null || strRowCount.contentEquals(""))
                {
                    return;
                }

                String strColCount = bd.getString("COL_COUNT");
                if (strColCount == null || strColCount.contentEquals(""))
                {
                    return;
                }

                int nRowCount = Integer.parseInt(strRowCount);
                if (nRowCount <= 0)
                {
                    return;
                }

                int nColCount = Integer.parseInt(strColCount);
                if (nColCount <= 0 || nColCount != 1)
                {
                    return;
                }

                ArrayList<String> arrList = bd.getStringArrayList("DATA");
                if (arrList == null || arrList.size() <= 0)
                {
                    return;
                }

                int nCount = -1;
                // Cleared so that each reply replaces the previous booked list rather than adding
                // to it.
                arrReservationList.clear();

                while (nCount < (arrList.size() - 1))
                {
                    String strReservationTime = arrList.get(++nCount);
                    arrReservationList.add(strReservationTime);

                }

                // Matching is exact and by first occurrence; e.g. arrPlaceList ["1타석", "2타석"] with
                // a booked "2타석" becomes ["1타석", "2타석 (마감)"]. A booked name absent from the list
                // changes nothing, and a second identical booked name finds no unmarked entry left
                // to match.
                for(int j = 0; j < arrReservationList.size(); j++)
                {
                    String strArr = arrReservationList.get(j).toString(); //예약 자리

                    int nIndexOf = arrPlaceList.indexOf(strArr);

                    if (nIndexOf != -1)
                    {
                        // The marked entry stays in the list, so the place picker still shows it,
                        // with the suffix.
                        arrPlaceList.set(nIndexOf, arrReservationList.get(j).toString() + " (마감)");

                    }
                }
                return;

            }

            String strErrorMessage = bd.getString("ERRMSG");
            VillizineAlertDialog.showCustomAlertDialog(VillizineAptCommunityReservation.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage);

        }

    };


    /**
     * Receives the user's earlier bookings for the per-ID limit (id, dong, ho and date, four
     * columns), counts those in the selected date's period and, at or above m_nLimit, blanks date
     * and time to force another choice. It runs only after onNewIntent has returned on the main
     * thread, so m_arrSelectWeekinDate already holds the selected week.
     */
    Handler m_handlerLimit = new Handler() {

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bd = msg.getData();
            if (bd == null)
            {
                return;
            }

            String strNetwork = bd.getString("NETWORK");
            if (strNetwork != null && strNetwork.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String	strResult			= bd.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS"))
            {

                String strRowCount = bd.getString("ROW_COUNT");
                if (strRowCount == null || strRowCount.contentEquals(""))
                {
                    return;
                }

                String strColCount = bd.getString("COL_COUNT");
                if (strColCount == null || strColCount.contentEquals(""))
                {
                    return;
                }

                int nRowCount = Integer.parseInt(strRowCount);
                if (nRowCount <= 0)
                {
                    return;
                }

                int nColCount = Integer.parseInt(strColCount);
                if (nColCount <= 0 || nColCount != 4)
                {
                    return;
                }

                ArrayList<String> arrList = bd.getStringArrayList("DATA");
                if (arrList == null || arrList.size() <= 0)
                {
                    return;
                }

                int nCount = -1;
                String strId = null;
                String strDong = null;
                String strHo = null;
                String strReservationDate = null;

                // Four strings per row; rows are appended to m_ReservationRowitem, which
                // selectListLimit cleared before sending the request.
                while (nCount < (arrList.size() - 1))
                {
                    strId = arrList.get(++nCount);
                    strDong = arrList.get(++nCount);
                    strHo = arrList.get(++nCount);
                    strReservationDate = arrList.get(++nCount);


                    m_ReservationRowitem.add(new VillizineAptCommunityReservationRowItem(strId,strDong,strHo,strReservationDate));

                }

                int count = 0;

                // Turns the selected yyyy-MM-dd into yyyyMMdd so it compares with the stored
                // booking dates.
                String strDate = m_strSelectDate.replaceAll("-","");
                // Per-day period: counts bookings whose date string equals the selected date, e.g.
                // two bookings on that date with m_nLimit 2 reach the limit.
                if (m_strLimitType.contentEquals("0"))
                {
                    for(int i = 0; i < m_ReservationRowitem.size(); i++)
                    {
                        String strReservationDate1 = m_ReservationRowitem.get(i).getReservationDate();
                        if(strReservationDate1.contentEquals(strDate))

                        {
                            count++;
                        }
                    }
                    // Reaching the limit blanks the date and time texts, which the time picker,
                    // place picker and booking checks all read.
                    if(count >= m_nLimit)
                    {
                        showToast("예약 횟수를 초과했습니다. 다른 날짜를 선택해주세요.");
                        m_txtAptCommunityCalendar.setText("");
                        m_txtAptCommunityTime.setText("");

                    }
                }
                else if(m_strLimitType.contentEquals("1"))
                {
                    // Per-week period: a booking counts when its yyyyMMdd appears among the
                    // Monday-to-Sunday dates built by getEveryWeek.
                    for(int i = 0; i < m_ReservationRowitem.size(); i++)
                    {
                        String strYearReservationDate = m_ReservationRowitem.get(i).getReservationDate().substring(4, 6);
                        String strYear = m_ReservationRowitem.get(i).getReservationDate().substring(0, 4);
                        String strMonthReservationDate = m_ReservationRowitem.get(i).getReservationDate().substring(6, 8);

                        // Year, month and day are joined back in order, so this equals the booking
                        // date's first eight characters; a date shorter than eight characters
                        // throws StringIndexOutOfBoundsException.
                        int nIndexOf = m_arrSelectWeekinDate.indexOf(strYear + strYearReservationDate + strMonthReservationDate);
                        if(nIndexOf >= 0)
                        {
                            count++;
                        }

                    }

                    if(count >= m_nLimit)
                    {
                        showToast("예약 횟수를 초과했습니다. 다른 날짜를 선택해주세요.");
                        m_txtAptCommunityCalendar.setText("");
                        m_txtAptCommunityTime.setText("");

                    }

                }
                else if(m_strLimitType.contentEquals("2"))
                {
                    // The year and month digits are compared, so only bookings in the same month
                    // of the same year count.
                    String strMonth = strDate.substring(0, 6);

                    for(int i = 0; i < m_ReservationRowitem.size(); i++)
                    {
                        String strReservationDate1 = m_ReservationRowitem.get(i).getReservationDate().substring(0, 6);
                        if(strReservationDate1.contentEquals(strMonth))
                        {
                            count++;
                        }
                    }

                    if(count >= m_nLimit)
                    {
                        showToast("예약 횟수를 초과했습니다. 다른 날짜를 선택해주세요.");
                        m_txtAptCommunityCalendar.setText("");
                        m_txtAptCommunityTime.setText("");

                    }
                }
                return;
            }

            String strErrorMessage = bd.getString("ERRMSG");
            VillizineAlertDialog.showCustomAlertDialog(VillizineAptCommunityReservation.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage);
        }

    };

    /**
     * Same counting as the per-ID limit handler, for the household scope: five columns per row
     * (id, dong, ho, user name, date), and each period branch returns right after its check.
     */
    Handler m_handlerLimitUnit = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bd = msg.getData();
            if (bd == null)
            {
                return;
            }

            String strNetwork = bd.getString("NETWORK");
            if (strNetwork != null && strNetwork.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String	strResult			= bd.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS"))
            {
                String strRowCount = bd.getString("ROW_COUNT");
                if (strRowCount == null || strRowCount.contentEquals(""))
                {
                    return;
                }

                String strColCount = bd.getString("COL_COUNT");
                if (strColCount == null || strColCount.contentEquals(""))
                {
                    return;
                }

                int nRowCount = Integer.parseInt(strRowCount);
                if (nRowCount <= 0)
                {
                    return;
                }

                int nColCount = Integer.parseInt(strColCount);
                if (nColCount <= 0 || nColCount != 5)
                {
                    return;
                }

                ArrayList<String> arrList = bd.getStringArrayList("DATA");
                if (arrList == null || arrList.size() <= 0)
                {
                    return;
                }

                int nCount = -1;
                String strId = null;
                String strDong = null;
                String strHo = null;
                String strUserName = null;
                String strReservationDate = null;


                while (nCount < (arrList.size() - 1))
                {
                    strId = arrList.get(++nCount);
                    strDong = arrList.get(++nCount);
                    strHo = arrList.get(++nCount);
                    strUserName = arrList.get(++nCount);
                    strReservationDate = arrList.get(++nCount);


                    // The five-argument row item also keeps the user name; the counting below
                    // reads only the booking date.
                    m_ReservationRowitem.add(new VillizineAptCommunityReservationRowItem(strId,strDong,strHo,strUserName,strReservationDate));

                }

                int count = 0;

                String strDate1 = m_strSelectDate.replaceAll("-","");

                // Periods are counted as in the per-ID handler: equal date for "0", same week for
                // "1", same yyyyMM for "2"; e.g. three household bookings in the month with
                // m_nLimit 3 reject the date.
                if (m_strLimitType.contentEquals("0"))
                {
                    for(int i = 0; i < m_ReservationRowitem.size(); i++)
                    {
                        String strReservationDate2 = m_ReservationRowitem.get(i).getReservationDate();
                        if(strReservationDate2.contentEquals(strDate1))
                        {
                            count++;
                        }
                    }
                    if(count >= m_nLimit)
                    {
                        showToast("예약 횟수를 초과했습니다. 다른 날짜를 선택해주세요.");
                        m_txtAptCommunityCalendar.setText("");
                        m_txtAptCommunityTime.setText("");
                    }
                    return;
                }
                else if(m_strLimitType.contentEquals("1"))
                {
                    for(int i = 0; i < m_ReservationRowitem.size(); i++)
                    {
                        String strYear = m_ReservationRowitem.get(i).getReservationDate().substring(0, 4);
                        String strMonthReservationDate = m_ReservationRowitem.get(i).getReservationDate().substring(4, 6);
                        String strDayReservationDate = m_ReservationRowitem.get(i).getReservationDate().substring(6, 8);

                            int nIndexOf = m_arrSelectWeekinDate.indexOf(strYear + strMonthReservationDate + strDayReservationDate);
                            if(nIndexOf >= 0)
                            {
                                count++;
                            }


                    }

                    if(count >= m_nLimit)
                    {
                        showToast("예약 횟수를 초과했습니다. 다른 날짜를 선택해주세요.");
                        m_txtAptCommunityCalendar.setText("");
                        m_txtAptCommunityTime.setText("");

                    }
                  return;
                }
                else if(m_strLimitType.contentEquals("2"))
                {
                    String strMonth = strDate1.substring(0, 6);

                    for(int i = 0; i < m_ReservationRowitem.size(); i++)
                    {
                        String strReservationDate2 = m_ReservationRowitem.get(i).getReservationDate().substring(0, 6);
                            if(strReservationDate2.contentEquals(strMonth))
                        {
                            count++;
                        }
                    }

                    if(count >= m_nLimit)
                    {
                        showToast("예약 횟수를 초과했습니다. 다른 날짜를 선택해주세요.");
                        m_txtAptCommunityCalendar.setText("");
                        m_txtAptCommunityTime.setText("");

                    }
                    return;
                }
                return;
            }

            String strErrorMessage = bd.getString("ERRMSG");
            VillizineAlertDialog.showCustomAlertDialog(VillizineAptCommunityReservation.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage);
        }

    };

    /**
     * Receives the holiday dates, one column per row, and appends them to arrHolidays, which the
     * date picker and HoliDayCheak read.
     */
    Handler m_handlerHolidaysList = new Handler() {

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bd = msg.getData();
            if (bd == null)
            {
                return;
            }

            String strNetwork = bd.getString("NETWORK");
            if (strNetwork != null && strNetwork.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String	strResult			= bd.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS"))
            {

                String strRowCount = bd.getString("ROW_COUNT");
                if (strRowCount == null || strRowCount.contentEquals(""))
                {
                    return;
                }

                String strColCount = bd.getString("COL_COUNT");
                if (strColCount == null || strColCount.contentEquals(""))
                {
                    return;
                }

                int nRowCount = Integer.parseInt(strRowCount);
                if (nRowCount <= 0)
                {
                    return;
                }

                int nColCount = Integer.parseInt(strColCount);
                if (nColCount <= 0 || nColCount != 1)
                {
                    return;
                }

                ArrayList<String> arrList = bd.getStringArrayList("DATA");
                if (arrList == null || arrList.size() <= 0)
                {
                    return;
                }

                int nCount = -1;
                String strHoliady = null;


                while (nCount < (arrList.size() - 1))
                {
                    strHoliady = arrList.get(++nCount);
                    // Appended without clearing first; the request is sent once, from onInit.
                    arrHolidays.add(strHoliady);
                }
            }
            else
            {
                String strErrorMessage = bd.getString("ERRMSG");
                // Unlike the other handlers, the error dialog is in an else branch, with the same
                // effect: it shows when RESULT is absent or not SUCCESS.
                VillizineAlertDialog.showCustomAlertDialog(VillizineAptCommunityReservation.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage);
            }


        }

    };

    @Override
    protected int getContentViewResource()
    {
        return R.layout.villizine_aptcommunity_reservation;
    }

    /**
     * Binds the views used by onInit, the click listener and the handlers; m_lyMainChangeSize is a
     * field inherited from BaseActivity and is assigned here too.
     */
    @Override
    protected void onRegisterHandler() {

        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

        m_scrollview = (ScrollView) findViewById(R.id.scrollview);

        m_lyCommunityType = (LinearLayout) findViewById(R.id.ly_aptcommunityreservation_setting);

        m_imvAptCommunityType = (ImageView) findViewById(R.id.imv_aptcommunityimage);

        m_txtAptCommunityType = (TextView) findViewById(R.id.txt_aptcommunityreservationtype);
        m_txtAptCommunityOpenTime = (TextView) findViewById(R.id.txt_reservationopentime);
        m_txtAptCommunityTimeInterval = (TextView) findViewById(R.id.txt_reservationinterval);
        m_txtAptCommunityLimit = (TextView) findViewById(R.id.txt_reservationlimit);
        m_txtAptCommunityPlaceType = (TextView) findViewById(R.id.txt_aptcommunityPlaceType);
        m_txtAptCommunityPlaceCount = (TextView) findViewById(R.id.txt_reservationplace);
        m_txtAptCommunityCancel = (TextView) findViewById(R.id.txt_reservationcanceltime);

        m_txtUserName = (TextView) findViewById(R.id.txt_communityusername);
        m_txtUserAptInfo = (TextView) findViewById(R.id.txt_communityaptinfo);

        m_edtCommunityUserName = (EditText) findViewById(R.id.edt_aptcommunity_reservationName);
        m_edtCommunityUserPhone = (EditText) findViewById(R.id.edt_aptcommunity_reservationPhoneNumber);

        m_chkReservation = (CheckBox) findViewById(R.id.chk_is_reservation);

        //예약 입력
        m_txtAptCommunityCalendar = (TextView) findViewById(R.id.txt_communitycalendar);
        m_txtAptCommunityTime = (TextView) findViewById(R.id.txt_communitytime);
        m_txtAptCommunityPlace= (TextView) findViewById(R.id.txt_communityplace);

        m_imvAptCommunityCalendar = (ImageView) findViewById(R.id.imv_communitycalendar);
        m_imvAptCommunityTime = (ImageView) findViewById(R.id.imv_communitytime);
        m_imvAptCommunityPlace = (ImageView) findViewById(R.id.imv_communityplace);

        m_btnCommunityReservation = (Button) findViewById(R.id.btn_communityreservation);

    }

    @Override
    protected void onInitTopHeaderLayout()
    {
        // Without a header layout nothing is styled and the default title stays.
        TopHeaderLayout layoutTopHeader = getTopHeaderLayout();
        if (layoutTopHeader == null)
        {
            return;
        }

        // Replaces the default left button with a text back button wired to m_onClickListener,
        // whose btn_left case finishes the activity.
        layoutTopHeader.setLeftButtonDefaultSetting(false);

        Button btnTopHeader = (Button) layoutTopHeader.findViewById(R.id.btn_left);
        if (btnTopHeader != null)
        {
            btnTopHeader.setText(R.string.prev);
            btnTopHeader.setPadding(4, 0, 0, 0);
            btnTopHeader.setBackgroundResource(android.R.color.transparent);
            btnTopHeader.setTextColor(Color.parseColor("#666666"));
            btnTopHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnTopHeader.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnTopHeader.setOnClickListener(m_onClickListener);
            btnTopHeader.setGravity(Gravity.CENTER_VERTICAL);

            // 28 dp by 40 dp converted to pixels; a negative conversion result returns from the
            // method, which also skips the custom title setup below.
            int nHeight = NumberUtility.getDpToPixel(VillizineAptCommunityReservation.this, 28);
            if (nHeight < 0)
            {
                return;
            }

            int nWidth = NumberUtility.getDpToPixel(VillizineAptCommunityReservation.this, 40);
            if (nWidth < 0)
            {
                return;
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(nWidth, nHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnTopHeader.setLayoutParams(layoutParams);

        }

        layoutTopHeader.setCustomTitle(true);

        layoutTopHeader.setCustomTitleTextResource(R.string.submain_title_aptcommunityreservation);

    }

    /**
     * Picker results arrive as new intents carrying one extra; SelectDate is checked first, then
     * SelectTime, then SelectPlace, and only the first one present is handled. getExtras() is
     * dereferenced directly, so a new intent without extras throws NullPointerException.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // SelectDate is expected as yyyy-MM-dd: hyphens are stripped for comparisons and the year,
        // month and day are read at offsets 0-4, 5-7 and 8-10.
        if ( intent.getExtras().get("SelectDate") != null)
        {
            m_strSelectDate = intent.getExtras().get("SelectDate").toString();

            if(m_strSelectDate == null || m_strSelectDate.contentEquals(""))
            {
                return;
            }

            // Starts the limit query for the settings' scope; m_strLimitUnit must already hold the
            // settings value. The reply is handled after this method returns, when getEveryWeek
            // has filled the week dates it needs.
            if (m_strLimitUnit.contentEquals("0")) {
                selectListLimit();
            } else if (m_strLimitUnit.contentEquals("1")) {
                selectListLimitUnit();
            }

            // The date text is set before the slots are rebuilt; the time gate and booking check
            // read it.
            m_txtAptCommunityCalendar.setText(m_strSelectDate);

            m_txtAptCommunityPlace.setText("");
            m_txtAptCommunityTime.setText("");
            // Time and place depend on the date, so both are reset, and the slot lists are cleared
            // because TimeArray appends.
            arrTimeList.clear();
            arrBreakTimeList.clear();

            // Builds the normal-hours slots before any rule is applied; TimeArray reads
            // m_strSelectDate, which is why the date is stored first.
            TimeArray(m_strNomalStartTime, m_strNomalEndTime, m_strNomalTimeInterval);

            // e.g. month text "07" parses to 7 and day text "15" to 15.
            int nYear = Integer.parseInt(m_strSelectDate.substring(0, 4));
            int nMonth = Integer.parseInt(m_strSelectDate.substring(5, 7));
            int nDay = Integer.parseInt(m_strSelectDate.substring(8, 10));

            m_nSelectDay = nDay;
            // Weekday, week-of-month ordinal, week dates and holiday flag are all computed here
            // because SpecificSelect, called next, reads them.
            m_nDayOfTheWeek = DateUtility.getCurrentDayofweekYYYYMMDD(m_strSelectDate.replaceAll("-", ""));
            WeekOfTheMonth(nYear, nMonth, nDay);
            getEveryWeek(nYear, nMonth, nDay);
            HoliDayCheak(nYear, nMonth, nDay);

            // Reshapes arrTimeList with the special rules that match this date.
            SpecificSelect();

        }
        else if (intent.getExtras().get("SelectTime") != null)
        {
            // A new time invalidates the place, so the place list is rebuilt from the settings
            // before the booked places for that time are requested and marked.
            m_txtAptCommunityTime.setText(intent.getExtras().get("SelectTime").toString());
            m_txtAptCommunityPlace.setText("");
            arrPlaceList.clear();

            PlaceArray(m_strNomalPlaceCount,m_strNomalPlaceName);

            // Runs after PlaceArray so the reply finds freshly built, unmarked names to mark.
            selectReservationListItems();

        }
        else if (intent.getExtras().get("SelectPlace") != null)
        {
            // A place choice needs no further lookup; it is only shown and later sent with the
            // booking.
            m_txtAptCommunityPlace.setText(intent.getExtras().get("SelectPlace").toString());
        }
    }

    /**
     * Sets the endpoint, reads the facility code, creates the shared lists, starts the settings
     * and special-rule requests, wires the listeners and shows the resident's name and unit. The
     * launching intent must carry a CommunityMenu extra, since toString() is called on it without
     * a null check.
     */
    @Override
    protected void onInit() {

        m_strServiceURL = g_App.getWAS_ROOT() + "apt_community_reservation.jsp";

        // Read before any request is sent, because every facility request includes it.
        m_strAptCommunityType = getIntent().getExtras().get("CommunityMenu").toString();

        // All lists are created before the requests start, so the handlers never see a null list.
        m_RowItem = new ArrayList<VillizineAptCommunityReservationRowItem>();
        m_ReservationRowitem = new ArrayList<VillizineAptCommunityReservationRowItem>();
        arrHolidays = new ArrayList();
        m_RowItem.clear();

        arrPlaceList = new ArrayList();
        arrTimeList = new ArrayList();
        arrBreakTimeList = new ArrayList();
        arrReservationList = new ArrayList<String>();
        m_arrSelectWeekOfTheMonthList = new ArrayList();
        m_arrSelectDayOfTheWeekList = new ArrayList();
        m_arrSelectWeekinDate = new ArrayList();

        // The two replies may come in either order, since they fill separate fields: settings and
        // places versus m_RowItem.
        selectListItems();
        selectSpecificListItems();

        //예약 창 클릭
        m_txtAptCommunityCalendar.setOnClickListener(m_onClickListener);
        m_txtAptCommunityTime.setOnClickListener(m_onClickListener);
        m_btnCommunityReservation.setOnClickListener(m_onClickListener);
        m_txtAptCommunityPlace.setOnClickListener(m_onClickListener);
        m_imvAptCommunityCalendar.setOnClickListener(m_onClickListener);
        m_imvAptCommunityTime.setOnClickListener(m_onClickListener);
        m_imvAptCommunityPlace.setOnClickListener(m_onClickListener);

        // 본인 예약
        m_chkReservation.setOnClickListener(m_onClickListener);

        // The header shows the logged-in account, independent of the name typed into the booking
        // form.
        VillizineUserInfo userInfo = g_App.getLoginUserInfo();

        m_txtUserName.setText(userInfo.strUserName);
        m_txtUserAptInfo.setText(userInfo.strDong + "동 " + userInfo.strHo + "호");

        // Only the current year is taken, so the holiday list covers that year alone.
        long now = System.currentTimeMillis();
        Date date = new Date(now);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String getTime = sdf.format(date);

        int year = Integer.parseInt(getTime);
        // The holiday request is started from a plain Thread; its reply still goes to
        // m_handlerHolidaysList, which was created with the activity and so handles messages on
        // the main thread.
        Thread t1 = new Thread(() -> {
            selectHolidaysListItems(year);
        });
        t1.start();
    }

    /**
     * Appends slots from start to end at the given step to arrTimeList, drops ended slots when the
     * selected date is today, and returns the list, or null with a toast when nothing is left.
     * Callers clear arrTimeList first and do not use the return value.
     */
    private ArrayList TimeArray(String sNomalStartTime, String sNomalEndTime, String sNomalTimeInterval) {
        {

            // A closing time of 0000 stands for midnight at the end of the day, so it becomes
            // 2400, i.e. 1440 minutes, and the loop runs up to it.
            if (sNomalEndTime.contentEquals("0000")) {
                sNomalEndTime = "2400";
            }

            // HHmm is converted to minutes of the day, e.g. "0930" gives 9 × 60 + 30 = 570.
            int start = (Integer.parseInt(sNomalStartTime.substring(0, 2)) * 60) + (Integer.parseInt(sNomalStartTime.substring(2, 4)));
            int end = (Integer.parseInt(sNomalEndTime.substring(0, 2)) * 60) + (Integer.parseInt(sNomalEndTime.substring(2, 4)));

            // Steps by the interval and cuts a slot that would pass the end, e.g. 0900 to 1200 at
            // 90 minutes gives 540→630 "09:00 ~ 10:30" and 630→720 "10:30 ~ 12:00". The interval
            // must be positive, otherwise start never reaches end.
            while (start < end) {
                int tmp = start + Integer.parseInt(sNomalTimeInterval);

                if (tmp > end) {
                    tmp = end;
                }

                String strGetHour = String.valueOf(start/60);
                String strGetHourTmp = String.valueOf(tmp/60);

                // Hours are zero-padded to two digits so a slot reads as HHmmHHmm once its
                // separators are stripped.
                if(strGetHour.length() < 2)
                {
                    strGetHour = "0" + strGetHour;
                }
                if(strGetHourTmp.length() < 2)
                {
                    strGetHourTmp = "0" + strGetHourTmp;
                }

                // Whole hours print as "00"; other minute values are appended as plain numbers.
                if ((start % 60 == 0) && (tmp % 60 == 0)) {
                    arrTimeList.add(strGetHour + ":" + "00" + " ~ " + strGetHourTmp + ":" + "00");
                } else if (start % 60 == 0) {
                    arrTimeList.add(strGetHour + ":" + "00" + " ~ " + strGetHourTmp + ":" + tmp % 60);
                } else if(tmp % 60 == 0){
                    arrTimeList.add(strGetHour + ":" + start % 60 + " ~ " + strGetHourTmp + ":" + "00");
                }
                else
                {
                    arrTimeList.add(strGetHour + ":" + start % 60 + " ~ " + strGetHourTmp + ":" + tmp % 60);
                }
                start += Integer.parseInt(sNomalTimeInterval);


            }

            //현재 시간 구하기 26 버전 SDK 26버전 이상일 때만 돌아감
            //26 버전 이하 시
            // DateUtility.getNowDate() 사용.
            String strDateNow = null;
            String strTime = null;

            // java.time needs API level 26; older devices take the date and time from
            // DateUtility.getNowDate(), reading characters 0-8 as yyyyMMdd and 8-12 as HHmm.
            if(Build.VERSION.SDK_INT >= 26) {
                LocalDate ld = LocalDate.now();
                LocalTime lt = LocalTime.now();

                DateTimeFormatter formatDate = DateTimeFormatter.ofPattern("yyyyMMdd");
                DateTimeFormatter formatTime = DateTimeFormatter.ofPattern("HHmm");

                strDateNow = ld.format(formatDate);
                strTime = lt.format(formatTime);

            }
            else
            {
                strDateNow = DateUtility.getNowDate().substring(0, 8);
                strTime = DateUtility.getNowDate().substring(8, 12);
            }

            // Only a booking for today is filtered by the clock; other dates keep every slot.
            if (strDateNow.contentEquals(m_strSelectDate.replaceAll("-", "")))  //예약하는 날짜와 현재 날짜가 같을 때
            {
                OverTimeArray(strTime, m_nCancelTime);
            }


            // An empty list, for example when all of today's slots have ended, shows the
            // closing-time toast and returns null.
            if (arrTimeList.size() < 1) {
                showToast("마감시간 이후에는 예약할 수 없습니다.\n 다른 날짜를 선택해주세요");
                return null;
            }
            else
            {
                return arrTimeList;
            }


        }

    }

    //특정시간 구간의 시간배열
    private ArrayList TimeArrayadd(String sNomalStartTime, String sNomalEndTime, String sNomalTimeInterval) {
        // Clears arrBreakTimeList and fills it with the rule range's slots at the normal interval.
        // Hours are written without zero padding here, e.g. 540→600 gives "9:00 ~ 10:00".
        arrBreakTimeList.clear();

        // Same minutes-of-day conversion as TimeArray; the rule's times must be four-digit HHmm
        // strings.
        int start = (Integer.parseInt(sNomalStartTime.substring(0, 2)) * 60) + (Integer.parseInt(sNomalStartTime.substring(2, 4)));
        int end = (Integer.parseInt(sNomalEndTime.substring(0, 2)) * 60) + (Integer.parseInt(sNomalEndTime.substring(2, 4)));

        while (start < end) {
            int tmp = start + Integer.parseInt(sNomalTimeInterval);

            if (tmp > end) {
                tmp = end;
            }

            if ((start % 60 == 0) && (tmp % 60 == 0)) {
                arrBreakTimeList.add(start / 60 + ":" + "00" + " ~ " + tmp / 60 + ":" + "00");
            } else if (start % 60 == 0) {
                    arrBreakTimeList.add(start / 60 + ":" + "00" + " ~ " + tmp / 60 + ":" + tmp % 60);
            } else if(tmp % 60 == 0){
                arrBreakTimeList.add(start / 60 + ":" + start % 60 + " ~ " + tmp / 60 + ":" + "00");
            }
            else
            {
                arrBreakTimeList.add(start / 60 + ":" + start % 60 + " ~ " + tmp / 60 + ":" + tmp % 60);
            }
            start += Integer.parseInt(sNomalTimeInterval);

        }

        return arrBreakTimeList;
    }


    /**
     * Drops today's slots that have already ended. A slot counts as ended when its end minute is
     * before the current minute, so a slot ending exactly now is kept.
     */
    public ArrayList OverTimeArray(String sTimeNow, int sCancelTime) {
        List arrOverTimeList = new ArrayList();
        for (int j = 0; j < arrTimeList.size(); j++) {
            // Separators are stripped, so "10:00 ~ 11:00" becomes "10001100" and characters 4-8
            // hold the end time.
            String isToday = arrTimeList.get(j).toString().replaceAll(":", "").replaceAll("~", "").replaceAll(" ", "");

            // e.g. end "1100" gives 660 and now "1030" gives 630; 660 is not below 630, so that
            // slot is kept, while a slot ending at 1000 (600) is counted.
            int cancleLimitTime = Integer.parseInt(isToday.substring(4, 6)) * 60 + Integer.parseInt(isToday.substring(6, 8));
            int nowTime = (Integer.parseInt(sTimeNow.substring(0, 2)) * 60) + Integer.parseInt(sTimeNow.substring(2, 4));

            if (cancleLimitTime < nowTime) {
                arrOverTimeList.add(j);
            }
        }

        for(int i = 0; i < arrOverTimeList.size(); i++)
        {
            if(arrOverTimeList.size() == 0)
            {
                continue;
            }
            else
            {
                int idx = (int) arrOverTimeList.get(i);
                // Removes from the front once per ended slot; TimeArray builds the list in
                // ascending order, so the earliest slots, which end first, are the ones removed.
                arrTimeList.remove((0));
            }

        }
        return arrTimeList;
    }

    /**
     * Applies an include-type rule's range to the current slots. Slots that cross the rule's start
     * or end are cut at that edge. Slots lying wholly inside the range are then removed. It runs
     * only when arrTimeList has entries.
     */
    public ArrayList OverLapTimeArray(int nPosition) {

        // Rebuilds arrBreakTimeList for this rule; the second pass below adds more entries to it.
        TimeArrayadd(m_RowItem.get(nPosition).getSpecificStartTime(), m_RowItem.get(nPosition).getSpecificEndTime(), m_strNomalTimeInterval);

        if (arrTimeList.size() > 0) {
            for (int j = 0; j < arrTimeList.size(); j++) {
                // Four-digit HHmm strings compare correctly as integers, since a later time gives
                // a larger number.
                String isToday = arrTimeList.get(j).toString().replaceAll(":", "").replaceAll("~", "").replaceAll(" ", ""); // 11001200

                String sNomalStartTime = isToday.substring(0, 4);
                String sNomalEndTime = isToday.substring(4, 8);
                String sSpecialStartTime = m_RowItem.get(nPosition).getSpecificStartTime();
                String sSpecialEndTime = m_RowItem.get(nPosition).getSpecificEndTime();

                // A slot crossing the rule start is cut to end there; one crossing the rule end is
                // cut to start there. E.g. with rule 1130 to 1400, "11:00 ~ 12:00" becomes "11:00
                // ~ 11:30" and "13:30 ~ 14:30" becomes "14:00 ~ 14:30".
                if ((Integer.parseInt(sNomalStartTime) < Integer.parseInt(sSpecialStartTime)) && (Integer.parseInt(sNomalEndTime) > Integer.parseInt(sSpecialStartTime))) {
                    String strNewTime = sNomalStartTime.substring(0, 2) + ":" + sNomalStartTime.substring(2, 4) + " ~ " + sSpecialStartTime.substring(0, 2) + ":" + sSpecialStartTime.substring(2, 4);
                    arrTimeList.set(j, strNewTime);
                } else if ((Integer.parseInt(sNomalStartTime) < Integer.parseInt(sSpecialEndTime)) && (Integer.parseInt(sNomalEndTime) > Integer.parseInt(sSpecialEndTime))) {
                    String strNewTime = sSpecialEndTime.substring(0, 2) + ":" + sSpecialEndTime.substring(2, 4) + " ~ " + sNomalEndTime.substring(0, 2) + ":" + sNomalEndTime.substring(2, 4);
                    arrTimeList.set(j, strNewTime);
                }
            }

            for (int j = 0; j < arrTimeList.size(); j++) {
                String isToday = arrTimeList.get(j).toString().replaceAll(":", "").replaceAll("~", "").replaceAll(" ", ""); // 11001200

                String sNomalStartTime = isToday.substring(0, 4);
                String sNomalEndTime = isToday.substring(4, 8);
                String sSpecialStartTime = m_RowItem.get(nPosition).getSpecificStartTime();
                String sSpecialEndTime = m_RowItem.get(nPosition).getSpecificEndTime();

                // Slots wholly inside the range, such as "12:00 ~ 13:00" for a 1130 to 1400 rule,
                // are collected for removal.
                if ((Integer.parseInt(sNomalStartTime) >= Integer.parseInt(sSpecialStartTime)) && (Integer.parseInt(sNomalEndTime) <= (Integer.parseInt(sSpecialEndTime)))) {
                    String strCutTime = sNomalStartTime.substring(0, 2) + ":" + sNomalStartTime.substring(2, 4) + " ~ " + sNomalEndTime.substring(0, 2) + ":" + sNomalEndTime.substring(2, 4);
                    arrBreakTimeList.add(strCutTime);
                }
            }


            if (arrBreakTimeList.size() > 0) {
                for (int i = 0; i < arrBreakTimeList.size(); i++) {
                    // Each collected string removes its first equal entry in arrTimeList; strings
                    // with no equal entry are skipped.
                    int nIndexOf = arrTimeList.indexOf(arrBreakTimeList.get(i));

                    if (nIndexOf != -1) {
                        arrTimeList.remove(arrTimeList.indexOf(arrBreakTimeList.get(i)));
                    }
                }
            }
        }
        return arrTimeList;

    }

    /**
     * Applies an exclude-type rule by replacing the whole slot list with slots over the rule's own
     * window, e.g. a 1000 to 1200 rule at 60 minutes leaves "10:00 ~ 11:00" and "11:00 ~ 12:00".
     * The window is kept in the special-time fields for a later repeat-type 8 include rule.
     */
    public void ShortTimeArray(int nPosition)
    {
        m_strSpecialStartTime = "";
        m_strSpecialEndTime = "";
        arrTimeList.clear();
        m_strSpecialStartTime = m_RowItem.get(nPosition).getSpecificStartTime();
        m_strSpecialEndTime = m_RowItem.get(nPosition).getSpecificEndTime();

        // TimeArray again drops ended slots when the date is today and shows its toast if none
        // remain.
        TimeArray(m_strSpecialStartTime,m_strSpecialEndTime,m_strNomalTimeInterval);
    }

    /**
     * Appends place names to arrPlaceList and returns it. A double quote in the name text selects
     * explicit names: the text is split on commas and the quotes removed, e.g. "A","B" gives A and
     * B. Otherwise places are numbered from 1 to the count with a suffix chosen by facility type.
     */
    private ArrayList PlaceArray(String sNomalPlaceCount, String sNomalPlaceName) {
        if (sNomalPlaceName.contains("\""))
        {
            if (sNomalPlaceName.contains(","))
            {
                // Quoted text without a comma is taken as one place name after its quotes are
                // removed.
                String[] arrPlace = sNomalPlaceName.split(",");

                for( int j = 0; j < arrPlace.length; j++)
                {
                    String strPlaceName = arrPlace[j];
                    if (strPlaceName.contains("\""))
                    {
                        strPlaceName = strPlaceName.replaceAll("\"","");
                    }

                    arrPlaceList.add(strPlaceName);
                }
            }
            else
            {
                    sNomalPlaceName = sNomalPlaceName.replaceAll("\"","");
                    arrPlaceList.add(sNomalPlaceName);
            }
        }
        else
        {

            // The count must be a decimal string; 3 with type "01" gives "1타석", "2타석", "3타석", and
            // a type other than "01" or "02" adds nothing.
            for (int i = 1; i <= Integer.parseInt(sNomalPlaceCount); i++)
            {
                if (m_strAptCommunityType.contentEquals("02"))
                {
                    arrPlaceList.add(i + "테이블");
                } else if (m_strAptCommunityType.contentEquals("01"))
                {
                    arrPlaceList.add(i + "타석");
                }
            }
        }

        return arrPlaceList;
    }

    /**
     * Requests the facility settings; nothing is sent when the user is not logged in, which holds
     * for every request of this screen.
     */
    private void selectListItems() {

        if (g_App.isLogin() == false) return;

        // m_RowItem is cleared here, before onInit sends the special-rule request, so that reply
        // fills an empty list.
        m_RowItem.clear();
        HttpEncryptCommThread thread = new HttpEncryptCommThread(m_context, m_handler);
        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "aptcommunity_setting");
        thread.setBuffer("AptCode", g_App.getLoginUserInfo().strAptCode);
        thread.setBuffer("AptCommunityType", m_strAptCommunityType);
        thread.start();

    }

    private void selectSpecificListItems() {

        if (g_App.isLogin() == false) return;

        HttpEncryptCommThread thread = new HttpEncryptCommThread(m_context, m_handlerSpecific);
        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "aptcommunity_Specificsetting");
        thread.setBuffer("AptCode", g_App.getLoginUserInfo().strAptCode);
        thread.setBuffer("AptCommunityType", m_strAptCommunityType);
        thread.start();

    }

    /**
     * Opens the time picker with the current slot list; onNewIntent handles the SelectTime extra.
     * An empty list shows the closing-time toast instead.
     */
    public void TimeSelect() {

        if (arrTimeList.size() < 1) {
            showToast("마감시간 이후에는 예약할 수 없습니다.\n 다른 날짜를 선택해주세요");
        } else {
            Intent intent = new Intent(m_context, TimeSelect.class);
            intent.putExtra("TimeList", arrTimeList);
            startActivity(intent);
        }
    }

    /**
     * An empty place list shows the all-booked toast; booked entries stay in a non-empty list with
     * their suffix.
     */
    public void PlaceSelect() {

        if (arrPlaceList.size() < 1) {
            showToast("해당 시간대 예약이 모두 찼습니다.\n다른 시간을 선택해주세요.");
        } else {
            Intent intent = new Intent(m_context, PlaceSelect.class);
            intent.putExtra("PlaceList", arrPlaceList);
            startActivity(intent);
        }
    }

    /**
     * The picker receives the facility code, the last bookable date and the holiday list;
     * onNewIntent handles the date it returns as SelectDate.
     */
    public void CalendarSelect() {
        Intent intent = new Intent(m_context, MaterialDatePicker.class);
        intent.putExtra("CommunityType", m_strAptCommunityType);
        intent.putExtra("MaxDay", m_strMaxDate);
        intent.putExtra("Holidays",arrHolidays);


        startActivity(intent);
    }

    /**
     * Sends the booking in server form: date as yyyyMMdd, time as eight digits, name without
     * spaces, phone without hyphens, plus the user's id, dong, ho, apartment code and account
     * name. The reply goes to m_handlerReservation.
     */
    public void AptCommunityReservation() {

        if (g_App.isLogin() == false) return;

        String strDate = m_strSelectDate.replaceAll("-","");
        // e.g. "10:00 ~ 11:00" becomes "10001100".
        String strTime = m_txtAptCommunityTime.getText().toString().replaceAll(":","").replaceAll("~","").replaceAll(" ","");
        String ReservationUserName = m_edtCommunityUserName.getText().toString().replaceAll(" ","");

        HttpEncryptCommThread thread = new HttpEncryptCommThread(m_context, m_handlerReservation);
        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "aptcommunity_reservation");
        thread.setBuffer("AptCommunityType", m_strAptCommunityType);
        thread.setBuffer("UserId", g_App.getLoginUserInfo().strUserId);
        thread.setBuffer("UserDong", g_App.getLoginUserInfo().strDong);
        thread.setBuffer("UserHo", g_App.getLoginUserInfo().strHo);
        thread.setBuffer("ReservationUserName", ReservationUserName);
        thread.setBuffer("ReservationUserPhone", m_edtCommunityUserPhone.getText().toString().replaceAll("-",""));
        thread.setBuffer("Palce",m_txtAptCommunityPlace.getText().toString());
        thread.setBuffer("Date", strDate);
        thread.setBuffer("Time", strTime);
        thread.setBuffer("AptCode", g_App.getLoginUserInfo().strAptCode);
        thread.setBuffer("UserName", g_App.getLoginUserInfo().strUserName);

        thread.start();

    }


    /**
     * Walks the rules in list order and, for each rule matching the selected date, changes
     * arrTimeList: kind "1" replaces it with the rule window through ShortTimeArray, kind "2"
     * removes the rule range through OverLapTimeArray. Later rules work on the list earlier ones
     * left.
     */
    public void SpecificSelect() {
        // 특정 날짜 가져오기

        // 값이 비어 있는 항목은 이전 항목의 값을 그대로 사용
        int nSpecificDayOfTheWeek = 0;
        int nSpecificDay = 0;

        // Weekday and day values persist across iterations, so a rule with an empty value is
        // compared with the last non-empty value read from an earlier rule, or 0 when none was
        // read.
        for(int i = 0; i < m_RowItem.size(); i++)
        {
            if (m_RowItem.get(i).getSpecificType().contentEquals("1"))  // 제외
            {
                int nSpecificType = m_RowItem.get(i).getSpecificRepeatType();

                if(m_RowItem.get(i).getSpecificDayOfTheWeek().contentEquals(""))
                {
                }
                else
                {
                    // Weekday and day text that is not a decimal number throws
                    // NumberFormatException.
                    nSpecificDayOfTheWeek = Integer.parseInt(m_RowItem.get(i).getSpecificDayOfTheWeek());
                }

                if(m_RowItem.get(i).getSpecificDay().contentEquals(""))
                {

                }
                else {
                    nSpecificDay = Integer.parseInt(m_RowItem.get(i).getSpecificDay());
                }

                // Repeat types: 0 every week on the weekday, 1 to 5 the nth such weekday of the
                // month, 6 a day of the month, 7 every day, 8 a one-off yyyyMMdd date, 9 holidays.
                // Other values match nothing.
                switch (nSpecificType)
                {
                    case 0: //매주 같은요일
                        if (m_nDayOfTheWeek == nSpecificDayOfTheWeek)
                        {
                            ShortTimeArray(i);
                        }
                        break;

                    case 1: // 매월 첫번쨰
                        // For types 1 to 5 the type itself is the ordinal, e.g. type 3 matches
                        // when the date is the third occurrence of its weekday in the month and
                        // the weekday agrees.
                        if (m_nSelectWeekOfTheMonth == nSpecificType && m_nDayOfTheWeek == nSpecificDayOfTheWeek)
                        {
                            ShortTimeArray(i);
                        }
                        break;
                    case 2:
                        if (m_nSelectWeekOfTheMonth == nSpecificType && m_nDayOfTheWeek == nSpecificDayOfTheWeek) {
                            ShortTimeArray(i);
                        }
                        break;
                    case 3:
                        if (m_nSelectWeekOfTheMonth == nSpecificType && m_nDayOfTheWeek == nSpecificDayOfTheWeek) {
                            ShortTimeArray(i);
                        }
                        break;
                    case 4:
                        if (m_nSelectWeekOfTheMonth == nSpecificType && m_nDayOfTheWeek == nSpecificDayOfTheWeek) {
                            ShortTimeArray(i);
                        }
                        break;
                    case 5:
                        if (m_nSelectWeekOfTheMonth == nSpecificType && m_nDayOfTheWeek == nSpecificDayOfTheWeek) {
                            ShortTimeArray(i);
                        }
                        break;

                    case 6:
                        // e.g. a rule day of 15 matches the 15th of any month.
                        if (m_nSelectDay == nSpecificDay) //일치할 때
                        {
                            ShortTimeArray(i);
                        }
                        break;

                    case 7: //매일
                        ShortTimeArray(i);
                        break;

                    case 8: //특정일(1회성)
                        // The one-off date is compared with the selected date in yyyyMMdd form.
                        if (m_strSelectDate.replaceAll("-","").contentEquals(m_RowItem.get(i).getSpecialDay())) {
                            ShortTimeArray(i);
                        }
                        break;
                    case 9: // 공휴일
                        // bHoliDayCheck was set by HoliDayCheak for this date in onNewIntent, just
                        // before SpecificSelect ran.
                        if (bHoliDayCheck) {
                            ShortTimeArray(i);
                        }
                        break;
                }
            }
            else if(m_RowItem.get(i).getSpecificType().contentEquals("2"))  // 포함
            {
                // Include rules use the same matching as exclude rules; only the action on the
                // slot list differs.
                int nSpecificType = m_RowItem.get(i).getSpecificRepeatType();

                if(m_RowItem.get(i).getSpecificDayOfTheWeek().contentEquals(""))
                {
                }
                else
                {
                    nSpecificDayOfTheWeek = Integer.parseInt(m_RowItem.get(i).getSpecificDayOfTheWeek());
                }

                if(m_RowItem.get(i).getSpecificDay().contentEquals(""))
                {

                }
                else {
                    nSpecificDay = Integer.parseInt(m_RowItem.get(i).getSpecificDay());
                }

                switch (nSpecificType)
                {

                    case 0: //매주 같은요일 적용
                        if (m_nDayOfTheWeek == nSpecificDayOfTheWeek) {
                            OverLapTimeArray(i);
                        }
                        break;

                    case 1: // 매월 첫번쨰 적용
                        if (m_nSelectWeekOfTheMonth == nSpecificType && m_nDayOfTheWeek == nSpecificDayOfTheWeek) {
                            OverLapTimeArray(i);
                        }
                        break;
                    case 2:
                        if (m_nSelectWeekOfTheMonth == nSpecificType && m_nDayOfTheWeek == nSpecificDayOfTheWeek) {
                            OverLapTimeArray(i);
                        }
                        break;
                    case 3:
                        if (m_nSelectWeekOfTheMonth == nSpecificType && m_nDayOfTheWeek == nSpecificDayOfTheWeek) {
                            OverLapTimeArray(i);
                        }
                        break;
                    case 4:
                        if (m_nSelectWeekOfTheMonth == nSpecificType && m_nDayOfTheWeek == nSpecificDayOfTheWeek) {
                            OverLapTimeArray(i);
                        }
                        break;
                    case 5:
                        if (m_nSelectWeekOfTheMonth == nSpecificType && m_nDayOfTheWeek == nSpecificDayOfTheWeek) {
                            OverLapTimeArray(i);
                        }
                        break;

                    case 6:
                        if (m_nSelectDay == nSpecificDay) //일치할 때
                        {
                            OverLapTimeArray(i);
                        }
                        break;

                    case 7: //매일
                        OverLapTimeArray(i);

                        break;

                    // A one-off include rule rebuilds the slot list first, from normal hours when
                    // no exclude window is stored and otherwise from that window, and only then
                    // removes its own range.
                    case 8:
                        if (m_strSelectDate.replaceAll("-","").contentEquals(m_RowItem.get(i).getSpecialDay())) {
                            if(m_strSpecialStartTime.contentEquals("") && m_strSpecialEndTime.contentEquals(""))
                            {
                                arrTimeList.clear();
                                TimeArray(m_strNomalStartTime,m_strNomalEndTime,m_strNomalTimeInterval);
                            }
                            else
                            {
                                arrTimeList.clear();
                                TimeArray(m_strSpecialStartTime,m_strSpecialEndTime,m_strNomalTimeInterval);
                            }

                            OverLapTimeArray(i);
                        }
                        break;
                    case 9: // 공휴일
                        if (bHoliDayCheck) {
                            OverLapTimeArray(i);
                        }
                        break;
                }

            }

        }
    }

    /**
     * Zero-pads month and day, e.g. 3 and 5 become "03" and "05", joins them after the year and
     * sets bHoliDayCheck to whether arrHolidays holds that yyyyMMdd string.
     */
    public boolean HoliDayCheak(int nYear, int nMonth, int nDay) {
        List HoliDaylist = new ArrayList();

        // Entries are compared through String.valueOf, so a non-String entry matches by its text.
        for (int i = 0; i < arrHolidays.size(); i++) {
            HoliDaylist.add(String.valueOf(arrHolidays.get(i)));
        }
        String strHolidaysMonth = "";
        String strHolidaysDay = "";

        if (nMonth < 10) {
            strHolidaysMonth = "0" + String.valueOf(nMonth);
        } else {
            strHolidaysMonth = String.valueOf(nMonth);
        }

        if (nDay < 10) {
            strHolidaysDay = "0" + String.valueOf(nDay);
        } else {
            strHolidaysDay = String.valueOf(nDay);
        }

        if (HoliDaylist.contains(String.valueOf(nYear) + strHolidaysMonth + strHolidaysDay) == true) {
            bHoliDayCheck = true;
        } else bHoliDayCheck = false;

        return bHoliDayCheck;
    }


    /**
     * Requests the places booked at the chosen date and time; the reply goes to
     * m_handlerReservationList.
     */
    private void selectReservationListItems() {

        if (g_App.isLogin() == false) return;

        // The date comes from the visible date text without hyphens and the time as eight digits,
        // e.g. "09:00 ~ 10:00" becomes "09001000".
        String strDate = m_txtAptCommunityCalendar.getText().toString().replaceAll("-","");
        String strTime = m_txtAptCommunityTime.getText().toString().replaceAll(":","").replaceAll("~","").replaceAll(" ","");

        HttpEncryptCommThread thread = new HttpEncryptCommThread(m_context, m_handlerReservationList);
        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "select_aptcommunity_reservationlist");
        thread.setBuffer("AptCode", g_App.getLoginUserInfo().strAptCode);
        thread.setBuffer("AptCommunityType", m_strAptCommunityType);
        thread.setBuffer("Date", strDate);
        thread.setBuffer("Time", strTime);

        thread.start();

    }

    /**
     * Per-ID limit query: sends the user's id, dong, ho and name; the old rows are cleared so the
     * handler counts only this reply.
     */
    private void selectListLimit() {
        if (!g_App.isLogin()) return;

        m_ReservationRowitem.clear();

        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerLimit);

        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "select_aptcommunity_limit");
        thread.setBuffer("AptCode", g_App.getLoginUserInfo().strAptCode);
        thread.setBuffer("UserId", g_App.getLoginUserInfo().strUserId);
        thread.setBuffer("UserDong", g_App.getLoginUserInfo().strDong);
        thread.setBuffer("UserHo", g_App.getLoginUserInfo().strHo);
        thread.setBuffer("UserName", g_App.getLoginUserInfo().strUserName);
        thread.setBuffer("AptCommunityType", m_strAptCommunityType);
        thread.start();
    }

    /**
     * Household limit query: identifies the unit by dong and ho without a user id; old rows are
     * cleared for the same reason as the per-ID query.
     */
    private void selectListLimitUnit() {
        if (!g_App.isLogin()) return;

        m_ReservationRowitem.clear();

        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerLimitUnit);

        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "select_aptcommunity_limitUnit");
        thread.setBuffer("AptCode", g_App.getLoginUserInfo().strAptCode);
        thread.setBuffer("UserDong", g_App.getLoginUserInfo().strDong);
        thread.setBuffer("UserHo", g_App.getLoginUserInfo().strHo);
        thread.setBuffer("AptCommunityType", m_strAptCommunityType);
        thread.start();

    }

    /**
     * Called after a successful booking. With notifications enabled it closes the screen;
     * otherwise a dialog asks to enable them, and both buttons finish the activity, the positive
     * one after opening this app's settings page.
     */
    private void NotificationCheck() {

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(m_context);
        if (notificationManager.areNotificationsEnabled()) {
            // areNotificationsEnabled() == true
            finish();

        } else {
            // areNotificationsEnabled() == false
            new AlertDialog.Builder(m_context, R.style.custom_alert)
                    .setTitle("알림 설정")
                    .setMessage("알림 권한이 없으면 관리사무소 사정으로 취소시 알림을 받을 수 없습니다. 권한을 설정하시겠습니까?")

                    .setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            finish();
                        }
                    })

                    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The package URI points the settings screen at this app's own details
                            // page.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                                    Uri.parse("package:" + getApplication().getPackageName()));
                            startActivity(intent);
                            finish();
                        }
                    })
                    .show();
        }

    }

    /**
     * Finds which occurrence of its weekday the date is within its month, e.g. the second Tuesday
     * gives 2, stores it in m_nSelectWeekOfTheMonth and returns it. It lists every same-weekday
     * date of the month and takes the selected date's index plus one.
     */
    public int WeekOfTheMonth(int nYear, int nMonth, int nDay)
    {
        m_nSelectWeekOfTheMonth = 0;
        m_arrSelectWeekOfTheMonthList.clear();
        m_arrSelectDayOfTheWeekList.clear();

        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence nMonth - 1.
        cal.set(nYear,(nMonth - 1),nDay);

        // 해당 월에 마지막 날짜를 가져온다.
        int max_day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 선택 날짜의 요일
        int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives 0 to 6.
        day_of_week = day_of_week - 1 ;

        if(day_of_week == 7)
        {
            day_of_week = 0;
        }
        cal.clear();

        String strMonth = "";
        String strDay = "";

        if (nMonth < 10) {
            strMonth = "0" + String.valueOf(nMonth);

        } else strMonth = String.valueOf(nMonth);

        // Walks day 1 to the month's last day as yyyyMMdd and keeps the dates on the selected
        // weekday, in ascending order.
        for(int d = 1; d < max_day+1; d++)
        {
            if(d < 10)
            {
               strDay = "0" + String.valueOf(d);
            }
            else strDay = String.valueOf(d);

            String strDayDt = (String.valueOf(nYear) + strMonth + strDay);

            SimpleDateFormat dateForm = new SimpleDateFormat("yyyyMMdd");
            Date day = null;
            try
            {
                // The string is built from valid day numbers of the month, so parsing it yields
                // that day.
                day = dateForm.parse(strDayDt);
                String strDate = dateForm.format(day).toString();


                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(day);

                int day_of_week2 = cal2.get(Calendar.DAY_OF_WEEK);
                day_of_week2 = day_of_week2 - 1 ;

                if(day_of_week2 == 7)
                {
                    day_of_week2 = 0;
                }

                if(day_of_week2 == day_of_week)
                {
                    m_arrSelectDayOfTheWeekList.add(strDate);
                }
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            String strMonth1 = "";
            String strDay1 = "";

            if (nMonth < 10) {
                strMonth1 = "0" + String.valueOf(nMonth);
            } else {
                strMonth1 = String.valueOf(nMonth);
            }

            if (nDay < 10) {
                strDay1 = "0" + String.valueOf(nDay);
            } else {
                strDay1 = String.valueOf(nDay);
            }

            // Read after the last pass, when the list is complete, this is the real ordinal; a
            // date not in the list gives -1 + 1 = 0.
            m_nSelectWeekOfTheMonth = m_arrSelectDayOfTheWeekList.indexOf(String.valueOf(nYear) + strMonth1 + strDay1) + 1;

        }
        return m_nSelectWeekOfTheMonth;
    }

    public int getWeekOfMonth(int nYear, int nMonth, int nDay)
    {
        m_nWeekOfMonth = 0;

        String strMonth = "";
        String strDay = "";

        if (nMonth < 10) {
            strMonth = "0" + String.valueOf(nMonth);
        } else {
            strMonth = String.valueOf(nMonth);
        }

        if (nDay < 10) {
            strDay = "0" + String.valueOf(nDay);
        } else {
            strDay = String.valueOf(nDay);
        }

        String strFormatDate = String.valueOf(nYear) + strMonth + strDay;

        Date selectDate = null;
        SimpleDateFormat dateForm = new SimpleDateFormat("yyyyMMdd");
        try {
            selectDate = dateForm.parse(strFormatDate);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(selectDate);
        
        int weekOfMonth = cal.get(Calendar.WEEK_OF_MONTH);

        int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
        day_of_week = day_of_week - 1 ;

        if(day_of_week == 7)
        {
            day_of_week = 0;
        }
        
        // 일요일이면 앞 주로 계산
        if(day_of_week == 0)
        {
            weekOfMonth = weekOfMonth - 1;
        }
        m_nWeekOfMonth = weekOfMonth;

        return weekOfMonth;

    }

    /**
     * Fetches the holidays of nYear from the public-data endpoint; the reply goes to
     * m_handlerHolidaysList on the main thread.
     */
    private  void selectHolidaysListItems(int nYear) {

        if (g_App.isLogin() == false) return;
        String m_strWasRoot = g_App.getWAS_ROOT();
        String m_strServiceURLPublicData = m_strWasRoot + "public_data.jsp";

        HttpEncryptCommThread HolidaysThread = new HttpEncryptCommThread(m_context, m_handlerHolidaysList);
        HolidaysThread.setStrPostURL(m_strServiceURLPublicData);
        HolidaysThread.setBuffer("SID", "select_aptcommunity_holidays_all");
        HolidaysThread.setBuffer("Year",String.valueOf(nYear));
        HolidaysThread.start();
    }

    /**
     * Fills m_arrSelectWeekinDate with the Monday-to-Sunday dates (yyyyMMdd) of the week holding
     * the selected date and returns it.
     */
    public ArrayList getEveryWeek(int nYear, int nMonth, int nDay) {

        m_arrSelectWeekinDate.clear();

        Calendar cal = Calendar.getInstance();
        cal.set(nYear, nMonth - 1, nDay);

        //선택 날짜를 기준으로 일주일 날짜 구함
        // 년도
        int year = cal.get(Calendar.YEAR);

        // 월
        int month = cal.get(Calendar.MONTH);

        // 일
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // 요일 (일:1 ~~ 토:7)

        int week = cal.get(Calendar.DAY_OF_WEEK);

        // 이번주 월요일 ~ 일요일까지
        int nWeekToday = 0;
        // Sunday is DAY_OF_WEEK 1, so Sunday steps back 6 days to Monday; other days step back
        // week - 2, e.g. Wednesday (4) steps back 2 days.
        if(week == 1)
        {
            nWeekToday = 6;
        }
        else
        {
            nWeekToday = week - 2;
        }

        // day may become zero or negative; Calendar's default lenient mode rolls such values into
        // the previous month, and values past the month end into the next, so the week can span
        // two months or two years.
        day -= nWeekToday;

        //  이번주 날짜 7일 구함
        for(int i=0;i<7;i++){

            cal.set(year, month, day + i);

            String y = Integer.toString(cal.get(Calendar.YEAR));

            // 월(0~11) + 1 을 해줘야 한다.(Calendar.MONTH)
            String m = Integer.toString(cal.get(Calendar.MONTH)+1);
            String d = Integer.toString(cal.get(Calendar.DATE));

            // Month and day are zero-padded so entries match booking dates character for
            // character.
            if(m.length() == 1)
            {
                m = "0" + m;
            }
            if(d.length() == 1)
            {
                d = "0" + d;
            }

            m_arrSelectWeekinDate.add(y+m+d);

        }
        return m_arrSelectWeekinDate;
    }
}
