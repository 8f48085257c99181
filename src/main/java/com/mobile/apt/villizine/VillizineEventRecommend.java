/*
 * Shows a recommendation reward screen with five coffee icons and lets a signed-in user request a
 * gifticon for a fully lit icon. Each onResume calls getRecommendData, which posts a lookup on a
 * background thread. m_handlerRecommendData then reads the held, requested and completed counts,
 * and viewRecommendData paints each icon and tags it with a status string. Tapping an icon reads
 * that tag back, and only a fully lit icon calls requestGiftcon; its reply, handled in m_handler,
 * can reload the counts. One boolean lock is shared by both requests, so only one is in flight at
 * a time.
 */
package com.mobile.apt.villizine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

public class VillizineEventRecommend extends BaseActivity {

    private RelativeLayout m_lyCommentLogin = null;
    /**
     * Set before each server request and cleared first thing in either reply handler. While it is
     * set, both getRecommendData and requestGiftcon return without sending anything.
     */
    private Boolean m_bLockRequest = false;

    private static final String DEL = ":";
    /**
     * These values are stored as view tags and parsed back to ints in the click listener, which
     * compares them by number. Their numeric order (off < half on < on < requested < complete)
     * therefore decides which taps may request a gifticon.
     */
    private static final String STATUS_OFF = "0";
    private static final String STATUS_HALF_ON = "1";
    private static final String STATUS_ON = "2";
    private static final String STATUS_REQUEST = "3";
    private static final String STATUS_COMPLETE = "4";

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_event_recommend;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        // Looked up here because onInit attaches the click listener to this layout and
        // getRecommendData toggles its visibility.
        m_lyCommentLogin = (RelativeLayout)findViewById(R.id.ly_comment_login);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null) {
            return;
        }
        topHeaderLayout.setLeftButtonDefaultSetting(true);
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.event_reccomend_title);
    }

    @Override
    protected void onInit() {
        m_lyCommentLogin.setOnClickListener(m_onClickListner);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume makes the icons match the server's state each time the screen
        // returns to the foreground.
        getRecommendData();
    }

    private void getRecommendData(){
        // A request still pending from this method or from requestGiftcon blocks a new lookup.
        // Neither handler retries the lookup on its own; only confirming a successful gifticon
        // request calls this method again.
        if(m_bLockRequest == true) {
            m_lyCommentLogin.setVisibility(View.VISIBLE);
            return;
        }

        // Without a signed-in user, the login layout stays visible, and tapping it offers to open
        // the login screen.
        if(g_App == null || g_App.isLogin() == false) {
            m_lyCommentLogin.setVisibility(View.VISIBLE);
            return;
        }
        m_lyCommentLogin.setVisibility(View.GONE);
        m_bLockRequest = true;
        VillizineUserInfo userInfo = g_App.getLoginUserInfo();
        // The lookup carries a service id and the signed-in user's id, and its reply arrives on
        // m_handlerRecommendData.
        String strUrl = g_App.getWAS_ROOT() + "apt_event.jsp";
        HttpEncryptCommThread httpThread = new HttpEncryptCommThread(VillizineEventRecommend.this, m_handlerRecommendData);
        httpThread.setStrPostURL(strUrl);
        httpThread.setBuffer("SID", "select_event_request_info");
        httpThread.setBuffer("UserId", userInfo.strUserId);
        httpThread.start();
    }

    /**
     * Built with the activity on the main thread, so this handler runs there and may touch views.
     * The lock is cleared before any check, so even an empty or failed reply allows the next
     * request.
     */
    Handler m_handlerRecommendData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            m_bLockRequest = false;
            Bundle data = msg.getData();
            if(data == null) {
                return;
            }
            String strNetworkState = data.getString("NETWORK");
            // NONE in NETWORK means no connection was available; the user gets a toast and the
            // icons stay as they were.
            if (strNetworkState != null && strNetworkState.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = data.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS")) {

                String strRowCount = data.getString("ROW_COUNT");
                if(strRowCount == null || strRowCount.contentEquals("")) {
                    return;
                }

                String strColCount = data.getString("COL_COUNT");
                if(strColCount == null || strColCount.contentEquals("")) {
                    return;
                }
                // Integer.parseInt throws NumberFormatException if the server sends a count that
                // is not a number.
                int nRowCount = Integer.parseInt(strRowCount);
                if(nRowCount <= 0) {
                    return;
                }
                int nColCount = Integer.parseInt(strColCount);

                // At least three columns are required because the first three entries of DATA are
                // read below as counts.
                if(nColCount <= 0 || nColCount < 3) {
                    return;
                }

                ArrayList<String> arrayListData = data.getStringArrayList("DATA");
                if(arrayListData == null || arrayListData.size() <= 0) {
                    return;
                }

                // DATA is one flat list, and only its first three entries are read: held count,
                // requested count and completed count.
                String strHaveCount = arrayListData.get(0);      //이용권 보유개수
                String strRequestCount = arrayListData.get(1);
                String strCompleteCount = arrayListData.get(2);

                viewRecommendData(strHaveCount, strRequestCount, strCompleteCount);
            }
            else
            {
                // Any RESULT other than SUCCESS, including a missing one, shows the default error
                // text followed by the server's ERRMSG.
                String strErrorMessage = data.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(VillizineEventRecommend.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage);
            }
        }
    };

    /**
     * Each held voucher fills half an icon, so two light one icon fully. Among the fully lit
     * icons, completed ones come first, then requested ones, then ones that can still be
     * requested. Example: held 5, requested 1, completed 1 gives nFullOnCount 2 and nHalfOnCount
     * 2. Icon 0 is complete (0 < 1), icon 1 is requested (1 < 1 + 1), icon 2 is half on, and icons
     * 3 and 4 are off.
     */
    private void viewRecommendData(String strHaveCount, String strRequestCount, String strCompleteCount){
        // A null or empty count leaves the icons unchanged.
        if(strHaveCount == null || strHaveCount.contentEquals("")) {
            return;
        }
        if(strRequestCount == null || strRequestCount.contentEquals("")) {
            return;
        }
        if(strCompleteCount == null || strCompleteCount.contentEquals("")) {
            return;
        }

        int nHaveCount = Integer.parseInt(strHaveCount);
        int nRequestCount = Integer.parseInt(strRequestCount);
        int nCompleteCount = Integer.parseInt(strCompleteCount);

        //1개 이용권 = 반개 노랑 + 반개는 기본(기본개수 5개, 10개 이용권까지 가능)
        Integer[] arrCoffee = {R.id.imgv_coffee1, R.id.imgv_coffee2, R.id.imgv_coffee3, R.id.imgv_coffee4, R.id.imgv_coffee5};

        for(int ii=0; ii<arrCoffee.length; ii++) {
            ImageView imgvCoffee = findViewById(arrCoffee[ii]);
            if(imgvCoffee != null) {
                int nFullOnCount = nHaveCount / 2;
                // When the held count is odd, this becomes the index just past the full icons.
                // When it is even it stays -1, which matches no index, so no icon is half on.
                int nHalfOnCount = -1;
                if(1 == nHaveCount % 2) {
                    nHalfOnCount = nFullOnCount;
                }

                // The loop covers only five icons, so a held count above ten still lights at most
                // five.
                if(nFullOnCount > 0 && ii < nFullOnCount) {
                    //완료
                    if(nCompleteCount > 0 && ii < nCompleteCount) {
                        imgvCoffee.setImageResource(R.drawable.img_event_recommend_shop_complete);
                        imgvCoffee.setTag(STATUS_COMPLETE);
                    }
                    //신청한 이용권
                    else if(nRequestCount > 0 && ii < nRequestCount + nCompleteCount) {
                        imgvCoffee.setImageResource(R.drawable.img_event_recommend_shop_request);
                        imgvCoffee.setTag(STATUS_REQUEST);
                    }
                    else {
                        imgvCoffee.setImageResource(R.drawable.img_event_recommend_shop_on);
                        imgvCoffee.setTag(STATUS_ON);
                    }
                } else {
                    //신청할 이용
                    if(nHalfOnCount == ii) {
                        imgvCoffee.setImageResource(R.drawable.img_event_recommend_shop_halfon);
                        imgvCoffee.setTag(STATUS_HALF_ON);
                    }
                    else {
                        imgvCoffee.setImageResource(R.drawable.img_event_recommend_shop_off);
                        imgvCoffee.setTag(STATUS_OFF);
                    }
                }
                // Every painted icon shares the activity's listener, which tells icons apart from
                // the login layout by view ID and reads the status tag.
                imgvCoffee.setOnClickListener(m_onClickListner);
            }
        }
    }

    View.OnClickListener m_onClickListner = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.ly_comment_login:
                 {
                    // Confirming opens the login screen and finishes this activity, so the counts
                    // load again only when this screen is opened anew.
                    AlertDialog.Builder builder = new AlertDialog.Builder(VillizineEventRecommend.this,R.style.custom_alert);
                    builder.setTitle("로그인").setMessage("로그인 후 이용하실 수 있어요. 지금 로그인하시겠어요?").setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            Intent intent = new Intent(VillizineEventRecommend.this, VillizineUserLogin.class);
                            startActivity(intent);
                            finish();
                            return;
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
                }
                break;

                default: {
                    // The tag is a digit string set by viewRecommendData; an icon that has not
                    // been painted has no tag and counts as off. Any view reaching this branch
                    // must carry a string tag or none.
                    String strStatus = (String)view.getTag();
                    if(strStatus == null || strStatus.contentEquals("")) {
                        strStatus = STATUS_OFF;
                    }
                    int nStatus = Integer.parseInt(strStatus);

                    // Off and half-on icons get only a hint toast; a fully lit icon sends a
                    // gifticon request; a requested icon reports that it is already pending; a
                    // completed icon does nothing.
                    if(nStatus < Integer.parseInt(STATUS_ON)) {
                        showToast("노랑 불이 완전히 켜지면 신청하실 수 있어요.ㅠ 열심히 추천해주세요~^^");

                    } else if(nStatus == Integer.parseInt(STATUS_ON)) {
                        requestGiftcon();

                    } else if(nStatus == Integer.parseInt(STATUS_REQUEST)) {
                        showToast("이미 신청완료되었습니다. 평일 기준 1~2일 내로 전송될 예정이니 기다려주세요^^");
                    } else if(nStatus == Integer.parseInt(STATUS_COMPLETE)) {

                    }

                    break;
                }
            }
        }
    };

    /**
     * Guarded by the same lock as the lookup, so a double tap cannot send two requests. The wait
     * dialog stays up until m_handler dismisses it.
     */
    private void requestGiftcon() {
        if(m_bLockRequest == true) {
            return;
        }

        if(g_App.isLogin() == false) {
            return;
        }
        VillizineUserInfo userInfo = g_App.getLoginUserInfo();
        m_bLockRequest = true;
        showWaitDialog(true, "", "");
        String strUrl = g_App.getWAS_ROOT() + "apt_event.jsp";
        HttpEncryptCommThread httpThread = new HttpEncryptCommThread(this, m_handler);
        httpThread.setStrPostURL(strUrl);
        httpThread.setBuffer("SID", "insert_request_event_giftcon");
        httpThread.setBuffer("UserId", userInfo.strUserId);
        httpThread.setBuffer("RequestCode", "3");
        httpThread.start();
    }

    /**
     * Dismisses the wait dialog and clears the lock before inspecting the reply, so the screen
     * becomes usable again even after a failed request.
     */
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showWaitDialog(false, "", "");
            m_bLockRequest = false;

            Bundle data = msg.getData();
            if(data == null) {
                return;
            }
            String strNetworkState = data.getString("NETWORK");
            if (strNetworkState != null && strNetworkState.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = data.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS")) {

                String strRowCount = data.getString("ROW_COUNT");
                if(strRowCount == null || strRowCount.contentEquals("")) {
                    return;
                }
                String strColCount = data.getString("COL_COUNT");
                if(strColCount == null || strColCount.contentEquals("")) {
                    return;
                }

                ArrayList<String> arrayListData = data.getStringArrayList("DATA");
                if(arrayListData == null || arrayListData.size() <= 0) {
                    return;
                }

                String strRV = arrayListData.get(0);      //returnValue
                // A return value of "1" means the request was accepted. Confirming the dialog
                // calls getRecommendData, which can send because the lock was already cleared
                // above. Any other value shows a retry message and leaves the icons as they were.
                if(strRV.contentEquals("1")){
                    new AlertDialog.Builder(m_context,R.style.custom_alert)
                        .setMessage("기프티콘 신청이 완료되었습니다!^^ 신청한 기프티콘은 평일 기준 1~2일 내로 발송될 예정입니다.")
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                getRecommendData();
                            }
                        }).show();
                }
                else{
                    new AlertDialog.Builder(m_context,R.style.custom_alert)
                        .setMessage("기프티콘 신청에 실패했습니다. 잠시후 다시 시도해주세요.")
                        .setPositiveButton(R.string.confirm, null).show();
                }
            }
            else
            {
                String strErrorMessage = data.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage);
            }
        }
    };

}
