/*
 * Shows one community facility reservation and lets the signed-in user cancel it. On start the
 * reservation id from the launching intent is posted to the server through HttpEncryptCommThread,
 * and the reply reaches m_handler, which fills the row list and the views and then calls
 * CancelSetting to fetch the apartment's cancel policy. That reply, in m_handlerCancelSetting,
 * stores the policy type and limit and runs CancelTimeCheack, which shows or hides the cancel
 * button and a notice. The cancel button opens a confirmation, re-runs the time rule and, if
 * allowed, posts the cancel request, whose reply in m_handlerCancel reports the outcome and opens
 * the reservation list. CancelTimeCheack reads the reservation date, time and policy fields, so
 * both earlier replies must have set them before it runs.
 */
package com.mobile.apt.villizine.aptcommunity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;

/**
 * Builds on BaseActivity, which supplies m_context, g_App, m_lyMainChangeSize and showToast; this
 * class fills in its hooks for view lookup, header setup, startup and the layout resource.
 */
public class VilliznieAptCommunityReservationDetail extends BaseActivity {


    // main layout
    private LinearLayout m_lyAptCommunityType = null;
    private TextView m_txtAptCommunityMenu = null;
    private TextView m_txtAptCommunityPlace = null;
    private TextView m_txtAptCommunityUserName = null;
    private TextView m_txtAptCommunityUserAptInfo = null;
    private TextView m_txtAptCommunityUserPhone = null;
    private TextView m_txtAptCommunityDate = null;
    private TextView m_txtAptCommunityTime = null;
    private TextView m_txtAptCommunityCancelComment = null;


    private VillizineAptCommunityReservationRowItem m_rowItem;

    /**
     * Read from the APTCOMMUNITY_ROWITEM intent extra in onInit and onNewIntent, and sent as
     * AptCommunityReservationId in both the detail query and the cancel request.
     */
    private String m_strReservationId = null;      // Selected Id

    /**
     * Built once in onInit from the server root; all three requests post to this one URL and are
     * told apart only by their SID value.
     */
    private String m_strServiceURL = null;
    /**
     * Holds start and end as HHmmHHmm, as m_handler slices it; for example "09001030" is shown as
     * "09:00 ~ 10:30", and CancelTimeCheack uses only the first four characters as the start.
     */
    private String m_strReservationTime = null;
    /**
     * Holds the date as yyyyMMdd, so CancelTimeCheack can compare it with today as an integer.
     */
    private String m_strReservationDate = null;
    /**
     * Cancel policy type from the server: the notices treat "0" as a limit in minutes and "1" as a
     * limit in days.
     */
    private String m_strAPtCommunityCancelType = null;
    /**
     * Number of minutes or days before the start inside which cancelling is blocked; it is parsed
     * as an int when compared.
     */
    private String m_strAptCommunityCancelTime = null;
    /**
     * Community code taken from the first detail row ("01" and "02" select the golf and table
     * tennis visuals) and sent in the policy query.
     */
    private String m_strAptCommunityType = null;
    /**
     * True when cancelling is currently blocked; the confirmation dialog reads it right after
     * CancelTimeCheack recomputes it.
     */
    private Boolean m_bCancelCheack = false;

    private ImageView m_imvAptCommunityMenu = null;
    private Button m_btn_cancel = null ;

    /**
     * Refilled from each detail reply and cleared before every request; only index 0 is shown on
     * screen.
     */
    private ArrayList<VillizineAptCommunityReservationRowItem> m_RowItem = null;

    /**
     * Shared by the header's back button, which closes the screen, and the cancel button, which
     * asks for confirmation first.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.btn_left:
                    finish();
                    break;

                    // 예약 취소
                case  R.id.btn_cancel:
                    AlertDialog.Builder builderCancel = new AlertDialog.Builder(m_context,R.style.custom_alert);
                    builderCancel.setTitle("예약 취소").setMessage("예약을 취소하시겠습니까?")
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Re-evaluates the rule at confirm time, because the clock may
                                    // have crossed the limit since the screen was last evaluated.
                                    CancelTimeCheack();
                                    if(m_bCancelCheack)
                                    {
                                        showToast("예약 취소 가능시간이 아닙니다.");
                                        return ;
                                    }
                                    else
                                        cancelListItems();
                                }
                            })
                            .show();
                    break;
            }
        }
    };


    /**
     * Receives the cancel reply. It expects one column whose first value is "0" for failure or "1"
     * for success; any other value shows the default error text plus ERRMSG. A RESULT other than
     * SUCCESS returns without any message.
     */
    Handler m_handlerCancel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bd = msg.getData();
            if(bd == null)
                return ;

            String strNetWork = bd.getString("NETWORK");
            // A NETWORK value of NONE means no connection was available, so nothing else in the
            // bundle is read.
            if(strNetWork != null && strNetWork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return ;
            }

            String strResult = bd.getString("RESULT");
            if(strResult != null && strResult.contentEquals("SUCCESS")) {
                String strROW_COUNT = bd.getString("ROW_COUNT");
                if(strROW_COUNT == null || strROW_COUNT.contentEquals(""))
                    return ;

                String strCOL_COUNT = bd.getString("COL_COUNT");
                if(strCOL_COUNT == null || strCOL_COUNT.contentEquals(""))
                    return ;

                // Integer.parseInt is not guarded here, so a non-numeric count in the reply would
                // throw on the UI thread.
                int nROW_COUNT = Integer.parseInt(strROW_COUNT);
                if(nROW_COUNT <= 0) {
                    return;
                }

                int nCOL_COUNT = Integer.parseInt(strCOL_COUNT);
                if(nCOL_COUNT <= 0) {
                    return;
                }

                if(nCOL_COUNT == 1) {
                    String strIndex ="";
                    ArrayList<String> arrayData = bd.getStringArrayList("DATA");
                    if(arrayData != null && arrayData.size() >0)
                    {
                        strIndex = arrayData.get(0);

                        if(strIndex.contentEquals("0"))
                            showToast("예약 취소에 실패하였습니다.");
                        else if(strIndex.contentEquals("1")) {
                            showToast("예약이 취소되었습니다.");
                            // 커뮤니티 예약목록 화면으로 이동
                            Intent intent = new Intent(m_context, VillizineAptCommunityReservationList.class);
                            // The list is started from m_context without calling finish, so this
                            // screen stays beneath it in the back stack.
                            m_context.startActivity(intent);

                        }
                        else
                        {
                            String strMessage = bd.getString("ERRMSG");
                            VillizineAlertDialog.showCustomAlertDialog(VilliznieAptCommunityReservationDetail.this, VillizineErrorCode.getDefaultErrorMessage() +
                                    "\n"+strMessage);
                        }
                        return ;
                    }
                }
            } else {
                return ;
            }
        }
    };

    /**
     * Receives the detail reply. Only a seven-column result fills the screen; an empty or
     * differently shaped SUCCESS reply leaves the views as they were, and a failed RESULT shows
     * the default error with ERRMSG.
     */
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bd = msg.getData();
            if(bd == null)
                return ;

            String strNetWork = bd.getString("NETWORK");
            if(strNetWork != null && strNetWork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return ;
            }

            String strResult = bd.getString("RESULT");
            if(strResult != null && strResult.contentEquals("SUCCESS")) {
                String strROW_COUNT = bd.getString("ROW_COUNT");
                if(strROW_COUNT == null || strROW_COUNT.contentEquals(""))
                    return ;

                String strCOL_COUNT = bd.getString("COL_COUNT");
                if(strCOL_COUNT == null || strCOL_COUNT.contentEquals(""))
                    return ;

                int nROW_COUNT = Integer.parseInt(strROW_COUNT);
                if(nROW_COUNT <= 0) {
                    return;
                }

                int nCOL_COUNT = Integer.parseInt(strCOL_COUNT);
                if(nCOL_COUNT <= 0) {
                    return;
                }

                if(nCOL_COUNT == 7) {
                    String strAptCommunityReservationID ="";
                    String strAptCommunityType ="";
                    String strAptCommunityReservationPlace = "";
                    String strAptCommunityReservationUserName = "";
                    String strAptCommunityReservationUserPhone = "";
                    String strAptCommunityReservationDate = "";
                    String strAptCommunityReservationTime = "";

                    ArrayList<String> arrayData = bd.getStringArrayList("DATA");
                    if(arrayData != null && arrayData.size() >0)
                    {
                        // The index starts at -1 and the fields are read at +1 to +7, so each pass
                        // reads one seven-value row. With 14 values, passes at -1 and 6 read
                        // indexes 0 to 6 and 7 to 13, and the next index, 13, ends the loop.
                        for(int nindex=-1; nindex< arrayData.size() -1; nindex+=7)
                        {
                            strAptCommunityReservationID = arrayData.get(nindex+1);
                            strAptCommunityType = arrayData.get(nindex+2);
                            strAptCommunityReservationPlace = arrayData.get(nindex+3);
                            strAptCommunityReservationUserName = arrayData.get(nindex+4);
                            strAptCommunityReservationUserPhone = arrayData.get(nindex+5);
                            strAptCommunityReservationDate = arrayData.get(nindex+6);
                            strAptCommunityReservationTime = arrayData.get(nindex+7);

                            m_RowItem.add(new VillizineAptCommunityReservationRowItem(strAptCommunityReservationID,strAptCommunityType ,strAptCommunityReservationPlace,strAptCommunityReservationUserName,strAptCommunityReservationUserPhone,strAptCommunityReservationDate,strAptCommunityReservationTime));
                        }

                        // These come from the last row read, while the views use row 0; with a
                        // single-row reply, which the one-id query suggests, they are the same
                        // row.
                        m_strReservationDate = strAptCommunityReservationDate;
                        m_strReservationTime = strAptCommunityReservationTime;

                        m_strAptCommunityType = null;
                        // Kept in a field so that CancelSetting can send it in the policy query.
                        m_strAptCommunityType = m_RowItem.get(0).getCommunityType();

                        String strReservationType = null;
                        // Any code other than "01" or "02" keeps the layout's default icon and
                        // background and leaves strReservationType null, which shows as empty
                        // text.
                        if (m_RowItem.get(0).getCommunityType().contentEquals("02")) {
                            m_imvAptCommunityMenu.setImageDrawable(m_context.getResources().getDrawable(R.drawable.icon_tabletennis_395));
                            m_lyAptCommunityType.setBackgroundResource(R.drawable.shape_aptcommunity_tabletennis);
                            strReservationType = "탁구";

                        } else if (m_RowItem.get(0).getCommunityType().contentEquals("01")) {
                            m_imvAptCommunityMenu.setImageDrawable(m_context.getResources().getDrawable(R.drawable.icon_golf_395));
                            m_lyAptCommunityType.setBackgroundResource(R.drawable.shape_aptcommunity_golf);
                            strReservationType = "골프";
                        }

                        m_txtAptCommunityMenu.setText(strReservationType);
                        m_txtAptCommunityPlace.setText(m_RowItem.get(0).getReservationPlace());
                        // Dong and ho come from the logged-in user's info, not from the reply.
                        m_txtAptCommunityUserAptInfo.setText(g_App.getLoginUserInfo().strDong + "동 " + g_App.getLoginUserInfo().strHo + "호");
                        m_txtAptCommunityUserName.setText(m_RowItem.get(0).getReservationUserName());
                        // The date must be at least 8 characters: characters 0 to 4 are the year,
                        // 4 to 6 the month and 6 to 8 the day, each followed by its Korean unit.
                        m_txtAptCommunityDate.setText(m_RowItem.get(0).getReservationDate().substring(0,4)+"년 "+m_RowItem.get(0).getReservationDate().substring(4,6) + "월 "+ m_RowItem.get(0).getReservationDate().substring(6,8) + "일 ");
                        m_txtAptCommunityTime.setText(m_RowItem.get(0).getReservationTime().substring(0,2) +":" + m_RowItem.get(0).getReservationTime().substring(2,4) + " ~ " +m_RowItem.get(0).getReservationTime().substring(4,6) + ":" + m_RowItem.get(0).getReservationTime().substring(6,8));

                        // Only 11-digit numbers go through the hyphen formatter; any other length
                        // is shown as received.
                        if(m_RowItem.get(0).getReservationUserPhone().length() == 11)
                            m_txtAptCommunityUserPhone.setText(StringUtility.viewPhoneNumberInsertyHypen(m_RowItem.get(0).getReservationUserPhone(), false));
                        else
                            m_txtAptCommunityUserPhone.setText(m_RowItem.get(0).getReservationUserPhone());

                        // The policy query is issued only after the detail has loaded, so the
                        // community type, date and time are set before its reply runs
                        // CancelTimeCheack.
                        CancelSetting();
                        return ;
                    }
                }
            } else {
                String strMessage = bd.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(VilliznieAptCommunityReservationDetail.this, VillizineErrorCode.getDefaultErrorMessage() +
                        "\n"+strMessage);
                return ;
            }
        }
    };

    /**
     * Receives the cancel policy reply: two columns per row, the policy type followed by the limit
     * value.
     */
    Handler m_handlerCancelSetting = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bd = msg.getData();
            if(bd == null)
                return ;

            String strNetWork = bd.getString("NETWORK");
            if(strNetWork != null && strNetWork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return ;
            }

            String strResult = bd.getString("RESULT");
            if(strResult != null && strResult.contentEquals("SUCCESS")) {
                String strROW_COUNT = bd.getString("ROW_COUNT");
                if(strROW_COUNT == null || strROW_COUNT.contentEquals(""))
                    return ;
                String strCOL_COUNT = bd.getString("COL_COUNT");
                if(strCOL_COUNT == null || strCOL_COUNT.contentEquals(""))
                    return ;

                int nROW_COUNT = Integer.parseInt(strROW_COUNT);
                if(nROW_COUNT <= 0) {
                    return;
                }
                int nCOL_COUNT = Integer.parseInt(strCOL_COUNT);
                if(nCOL_COUNT > 0 && nCOL_COUNT == 2) {

                    ArrayList<String> arrayData = bd.getStringArrayList("DATA");
                    if(arrayData != null && arrayData.size() >0)
                    {
                        // Cleared first, so an empty value in this reply leaves the field null
                        // rather than keeping an older policy.
                        m_strAPtCommunityCancelType = null;
                        m_strAptCommunityCancelTime = null;

                        String strAPtCommunityCancelType = "";
                        String strAptCommunityCancelTime = "";

                        // Uses the same -1 start as the detail loop, with a stride of 2; when
                        // there are several rows, only the last row's pair survives.
                        for(int nindex=-1; nindex< arrayData.size() -1; nindex+=2)
                        {
                            strAPtCommunityCancelType = arrayData.get(nindex+1);
                            strAptCommunityCancelTime = arrayData.get(nindex+2);
                        }

                        if(strAPtCommunityCancelType != null && !strAPtCommunityCancelType.contentEquals(""))
                            m_strAPtCommunityCancelType = strAPtCommunityCancelType;

                        if(strAptCommunityCancelTime != null && !strAptCommunityCancelTime.contentEquals(""))
                            m_strAptCommunityCancelTime = strAptCommunityCancelTime;

                        // Applies the new policy at once, setting the button, the notice and
                        // m_bCancelCheack.
                        CancelTimeCheack();
                    }
                }
            } else {
                String strMessage = bd.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(VilliznieAptCommunityReservationDetail.this, VillizineErrorCode.getDefaultErrorMessage() +
                        "\n"+strMessage);
                return ;
            }
        }
    };

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is a base-class field; it is assigned here along with this screen's
        // own views.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_lyAptCommunityType = (LinearLayout) findViewById(R.id.ly_aptcommunitytype);

        m_txtAptCommunityMenu = (TextView)findViewById(R.id.txt_aptcommunitymenu);
        m_txtAptCommunityPlace = (TextView)findViewById(R.id.txt_reservationplace);
        m_txtAptCommunityDate = (TextView)findViewById(R.id.txt_reservationdate);
        m_txtAptCommunityTime = (TextView)findViewById(R.id.txt_reservationtime);

        m_imvAptCommunityMenu = (ImageView)findViewById(R.id.imgv_contents);
        m_txtAptCommunityUserName = (TextView)findViewById(R.id.txt_reservationusername);
        m_txtAptCommunityUserAptInfo = (TextView)findViewById(R.id.txt_reservationuseraptinfo);
        m_txtAptCommunityUserPhone = (TextView)findViewById(R.id.txt_reservationuserphone);
        m_txtAptCommunityCancelComment = (TextView)findViewById(R.id.txt_reservationcancelcomment);
        m_btn_cancel = (Button)findViewById(R.id.btn_cancel);
    }

    @Override
    protected void onInitTopHeaderLayout() {

        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null)
            return ;

        // Turns off the default left button so it can be restyled as a text "prev" button that
        // routes to m_onClickListener and closes the screen.
        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnPrev = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if(btnPrev != null) {
            btnPrev.setText(R.string.prev);
            btnPrev.setPadding(4,0,0,0);
            btnPrev.setBackgroundResource(android.R.color.transparent);

            btnPrev.setTextColor(Color.parseColor("#666666"));
            btnPrev.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f);
            btnPrev.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

            btnPrev.setOnClickListener(m_onClickListener);
            btnPrev.setGravity(Gravity.CENTER_VERTICAL);

            // Either early return below skips the sizing and also the custom title setup that
            // follows.
            int nHeight = NumberUtility.getDpToPixel(this, 28);
            if(nHeight < 0)
                return ;

            int nWidth = NumberUtility.getDpToPixel(this, 40);
            if(nWidth < 0)
                return ;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(nWidth,nHeight);
            // The value 1 passed here is RelativeLayout.TRUE, which pins the button to the
            // parent's left edge.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);
            btnPrev.setLayoutParams(layoutParams);
        }


        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_aptcommunityreservation);


    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if(intent != null) {
            setIntent(intent);
            // Replaces the id when the activity is reused and queries the detail for the new id.
            m_strReservationId = intent.getExtras().get("APTCOMMUNITY_ROWITEM").toString();
            // selectListItems clears m_RowItem before it posts, so the views are refilled from the
            // new id's reply.
            selectListItems();

        }
    }

    @Override
    protected void onInit() {

        // The detail, policy and cancel requests all post to this URL.
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_community_reservation.jsp";

        m_RowItem = new ArrayList<>();
        // The extra is converted with toString, so the id may have been put in as any type.
        m_strReservationId = getIntent().getExtras().get("APTCOMMUNITY_ROWITEM").toString();

        // Only the cancel button is wired here; the back button is wired in onInitTopHeaderLayout.
        m_btn_cancel.setOnClickListener(m_onClickListener);
        selectListItems();


    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_aptcommunity_reservation_detail;
    }


    /* 예약 취소 요청 */
    private void cancelListItems() {
        // Does nothing when not logged in, with no message to the user.
        if (!g_App.isLogin())
            return;

        m_RowItem.clear();

        // The reply is delivered to m_handlerCancel. That Handler was created with the no-argument
        // constructor while the activity was being built, so it runs on that thread's looper.
        HttpEncryptCommThread thread = new HttpEncryptCommThread(m_context, m_handlerCancel);
        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "aptcommunity_myreservation_cancel");
        thread.setBuffer("AptCommunityReservationId",m_strReservationId);

        thread.start();
    }

    /* 예약 상세 화면 데이터 조회*/
    private void selectListItems() {
        if (!g_App.isLogin())
            return;

        m_RowItem.clear();
        // The reply goes to m_handler, which fills the views and starts the policy query.
        HttpEncryptCommThread thread = new HttpEncryptCommThread(m_context, m_handler);
        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "aptcommunity_myreservation_item");
        thread.setBuffer("AptCommunityReservationId",m_strReservationId);

        thread.start();
    }


    /* 예약 취소 가능 여부 */
    public boolean CancelTimeCheack()
    {
        String strNowDate = "";
        String strTimes = "";

        // java.time is available from API 26 onward. Older devices take both parts from
        // DateUtility's string, whose first 12 characters are read as yyyyMMddHHmm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate date = LocalDate.now();
            LocalTime time = LocalTime.now();

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
            DateTimeFormatter formatter2 = DateTimeFormatter.ofPattern("HHmm");

            strNowDate = date.format(formatter);
            strTimes = time.format(formatter2);

        } else {
            strNowDate = DateUtility.getNowDate().substring(0,8);
            strTimes = DateUtility.getNowDate().substring(8,12);
        }

        // 현재 날이 예약 날짜를 지난 경우
        if(Integer.parseInt(m_strReservationDate) < Integer.parseInt(strNowDate))
        {
            m_bCancelCheack = true;
            m_btn_cancel.setVisibility(View.GONE);

            if(m_strAPtCommunityCancelType.contentEquals("0"))
                m_txtAptCommunityCancelComment.setText("예약 시간 "+m_strAptCommunityCancelTime+"분 전에는 취소가 불가능합니다.");
            else if(m_strAPtCommunityCancelType.contentEquals("1"))
                m_txtAptCommunityCancelComment.setText("예약 시간 "+m_strAptCommunityCancelTime+"일 전에는 취소가 불가능합니다.");

            m_txtAptCommunityCancelComment.setVisibility(View.VISIBLE);

            return m_bCancelCheack;
        }
        // 현재 날과 예약날과 같은 경우
        else if(m_strReservationDate.contentEquals(strNowDate))
        {

            // Both times are turned into minutes since midnight. For example, a start of "1030"
            // gives 630 and a clock of 10:05 gives 605, a gap of 25: with a limit of 30, 25 <= 30
            // blocks cancelling, while with a limit of 20 it is allowed.
            int nIntStartTime = ((Integer.parseInt(m_strReservationTime.substring(0, 2)) * 60) + Integer.parseInt(m_strReservationTime.substring(2, 4)));
            int nNowTime = (Integer.parseInt(strTimes.substring(0, 2)) * 60) + Integer.parseInt(strTimes.substring(2, 4));

            // 분
            if(m_strAPtCommunityCancelType.contentEquals("0"))
            {
                // 예약 취소 가능한 시간이 아닌 경우
                if((nIntStartTime - nNowTime) <= Integer.parseInt(m_strAptCommunityCancelTime) )
                {
                    m_bCancelCheack = true;
                    m_btn_cancel.setVisibility(View.GONE);

                    if(m_strAPtCommunityCancelType.contentEquals("0"))
                        m_txtAptCommunityCancelComment.setText("예약 시간 "+m_strAptCommunityCancelTime+"분 전에는 취소가 불가능합니다.");
                    else if(m_strAPtCommunityCancelType.contentEquals("1"))
                        m_txtAptCommunityCancelComment.setText("예약 시간 "+m_strAptCommunityCancelTime+"일 전에는 취소가 불가능합니다.");

                    m_txtAptCommunityCancelComment.setVisibility(View.VISIBLE);
                }
                else
                {
                    m_btn_cancel.setVisibility(View.VISIBLE);
                    m_txtAptCommunityCancelComment.setVisibility(View.GONE);
                    m_bCancelCheack = false;
                }
            }
            else if(m_strAPtCommunityCancelType.contentEquals("1"))
            {
                // Under a day-based policy, a reservation on the same day has zero days left, so
                // cancelling is blocked whatever the limit is.
                m_bCancelCheack = true;
                m_btn_cancel.setVisibility(View.GONE);

                if(m_strAPtCommunityCancelType.contentEquals("0"))
                    m_txtAptCommunityCancelComment.setText("예약 시간 "+m_strAptCommunityCancelTime+"분 전에는 취소가 불가능합니다.");
                else if(m_strAPtCommunityCancelType.contentEquals("1"))
                    m_txtAptCommunityCancelComment.setText("예약 시간 "+m_strAptCommunityCancelTime+"일 전에는 취소가 불가능합니다.");

                m_txtAptCommunityCancelComment.setVisibility(View.VISIBLE);
            }
        }
        // 현재 날데 예약날 이전인 경우
        else if(Integer.parseInt(m_strReservationDate)> Integer.parseInt(strNowDate))
        {
            // 일
            if(m_strAPtCommunityCancelType.contentEquals("1"))
            {

                try {
                    Date dateFirst  = new SimpleDateFormat("yyyyMMdd").parse(strNowDate);	// 현재시간
                    Date dateSecond = new SimpleDateFormat("yyyyMMdd").parse(m_strReservationDate);	// 예약 시간

                    // 두 일자 사이의 차이 (밀리초)
                    long diff = dateSecond.getTime() - dateFirst.getTime();


                    // 1000 * 60 * 60 * 24
                    diff = diff / 1000L;	// 초
                    diff = diff / 60L;		// 분
                    diff = diff / 60L;		// 시
                    diff = diff / 24L;		// 일

                    if(diff <= Integer.parseInt(m_strAptCommunityCancelTime) )
                    {
                        m_bCancelCheack = true;
                        m_btn_cancel.setVisibility(View.GONE);

                        if(m_strAPtCommunityCancelType.contentEquals("0"))
                            m_txtAptCommunityCancelComment.setText("예약 시간 "+m_strAptCommunityCancelTime+"분 전에는 취소가 불가능합니다.");
                        else if(m_strAPtCommunityCancelType.contentEquals("1"))
                            m_txtAptCommunityCancelComment.setText("예약 시간 "+m_strAptCommunityCancelTime+"일 전에는 취소가 불가능합니다.");

                        m_txtAptCommunityCancelComment.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        m_btn_cancel.setVisibility(View.VISIBLE);
                        m_txtAptCommunityCancelComment.setVisibility(View.GONE);
                        m_bCancelCheack = false;
                    }

                } catch (ParseException e) {
                    // A parse failure only prints the stack trace, so the previous button state
                    // and flag stay as they were.
                    e.printStackTrace();
                }


            }

        }

        // Reaching here leaves m_bCancelCheack at its last value in any case not handled above;
        // the dialog reads the field rather than this return value.
        return m_bCancelCheack;
    }

    /* 예약 취소 가능 여부 조회*/
    private void CancelSetting() {
        // Without a login the policy is never fetched, so the button keeps its layout visibility
        // and m_bCancelCheack keeps its last value.
        if (!g_App.isLogin())
            return;

        HttpEncryptCommThread AptCommunityObjectThread = new HttpEncryptCommThread(m_context, m_handlerCancelSetting);
        AptCommunityObjectThread.setStrPostURL(m_strServiceURL);
        AptCommunityObjectThread.setBuffer("SID", "aptcommunity_canceltype");
        // The policy is looked up by the user's apartment code together with the community type
        // taken from the detail reply.
        AptCommunityObjectThread.setBuffer("AptCode",  g_App.getLoginUserInfo().strAptCode);
        AptCommunityObjectThread.setBuffer("AptCommunityType",m_strAptCommunityType);

        AptCommunityObjectThread.start();
    }

}
