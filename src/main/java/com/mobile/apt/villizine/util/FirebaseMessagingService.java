/*
 * Receives Firebase Cloud Messaging pushes and turns each data message into a system notification
 * whose tap opens a prepared activity stack, then stores a history row for it. onMessageReceived
 * picks the title and body from the notification and data payloads and passes them to
 * sendNotification. sendNotification fetches an optional image, asks PushIntentResolver for a
 * target screen through getIntentByPushInfo, runs side effects in requestApi, builds the
 * PendingIntent and posts the notification. For door-related codes, requestApi rewrites the
 * locally stored door list: it either appends a record parsed from the push or starts a server
 * request whose reply m_handlerDoorList parses and stores. Posted notification IDs are kept in a
 * queue so that at most 24 stay on screen.
 */
package com.mobile.apt.villizine.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.mobile.apt.villizine.Intent.PushIntentResolver;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.VillizineSplashEx;
import com.mobile.apt.villizine.livingpost.VillizineLivingPostList;
import com.mobile.apt.villizine.parking.VillizineParkingCompanyMain;
import com.mobile.apt.villizine.parking.VillizineParkingRegistrationList;
import com.mobile.apt.villizine.push.DAO.PushHistoryDao;
import com.mobile.apt.villizine.push.Database.AppDatabase;
import com.mobile.apt.villizine.push.Entity.PushHistory;
import com.mobile.apt.villizine.push.Executor.DbExecutors;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorIntegratedMain;
import com.mobile.apt.villizine.userinfo.VillizineResidentInfo;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    public static final int NOTIFICATION_ID  = 0X0001;
    /**
     * Shared by all instances because it is static. It is incremented once per notification to
     * help build the notification ID and request code.
     */
    private static final AtomicInteger notificationId = new AtomicInteger(0);
    /**
     * Cap on how many posted notifications are tracked. When the queue reaches it, the oldest
     * notification is cancelled before a new one is posted.
     */
    private static final int m_nMaxNotifiactions=24;



    /**
     * Title shown on the notification. It is reset to the fixed default for every message, may
     * then be replaced by the resolver's title in getIntentByPushInfo, and is finally replaced by
     * the message's own title when that is present.
     */
    private String m_strPushTitle = "빌리진아이";

    private String m_strPushTitleForServer = "";
    private String m_strPushBodyForServer = "";


    /**
     * Assigned in sendNotification before the first notify call. IDs enter the queue only after
     * that call, so the cap checks that cancel through this field never run while it is still
     * null.
     */
    private NotificationManager m_NotificationManager;
    /**
     * Set only by the code "00" branch when no screen intent was resolved. It is cleared again at
     * the early return, so one silent push does not suppress the next.
     */
    private boolean bPushSilent = false;
    private GlobalApplication g_App = null;
    /**
     * Recomputed on every notification. It is true on API 31 and above, where a PendingIntent must
     * declare a mutability flag.
     */
    private boolean bPendingIntentS = false;

    /**
     * IDs of the notifications posted by this instance, oldest first, held only in memory.
     */
    private Queue<Integer> m_notificationQueue = new LinkedList<>();

    public FirebaseMessagingService() {
        Log.d("FCMService", "FCM서비스 생성자 실행");
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("FCMService", "Refreshed token");
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("FCMService", "From: " + remoteMessage.getFrom());
        Log.d("FCMService", "Message data payload: " + remoteMessage.getData());
        Log.d("FCMService", "Message data payload: " + remoteMessage.getNotification());


        String strNotification="";
        String strCode = "";
        String strTitle = "";
        String strPreview = "";
        String strInfo = "";
        String strImgUrl = "";
        String strTitle_In_Data = "";



        // A message with an empty data map is dropped here even if it carries a notification part.
        Map<String, String> data = remoteMessage.getData();

        if (data.isEmpty()) {
            return;
        }

        // The notification-part title is only the fallback; a usable data "title" found below
        // replaces it.
        if(remoteMessage.getNotification() !=null && remoteMessage.getNotification().getTitle() != null){
            strTitle= remoteMessage.getNotification().getTitle();
        }

        // notification이 있으면, 이 내용을 본문에 쓴다.(PREVIEW대신)
        if(remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() !=null ) {
            strNotification=remoteMessage.getNotification().getBody();
            Log.d("FCMService", "Notification : "+ strNotification);
        }

        // Parsing
        strCode = data.get("code");
        // Missing keys give null. "code" selects the target screen and side effects, "info" is the
        // pipe-separated argument string for both, and "preview" becomes the body only when the
        // notification part had no body.
        strPreview = data.get("preview");       // Default
        strInfo = data.get("info");
        strImgUrl = data.get("imgurl");
        strTitle_In_Data = data.get("title");

        Log.d("FCMService", "strInfo : "+ strInfo);

        Log.d("FCMService", "strTitle : "+ strTitle);

        // 아래 로직으로 인해, strTitle_In_Data의 값이 항상 최신값
        if (strTitle_In_Data != null && !strTitle_In_Data.contentEquals("") && !strTitle_In_Data.contentEquals(" ")) {
            // A data title counts only if it is neither empty nor a single space. For example, a
            // data title of " " keeps the notification title.
            strTitle = strTitle_In_Data;
            Log.d("FCMService", "strTitle_In_Data : "+ strTitle);
        }

        Log.d("FCMService", "title : "+ strTitle);

        if (strTitle != null && !strTitle.contentEquals("")) {
            m_strPushTitleForServer = strTitle;
            Log.d("FCMService", "m_strPushTitleForServer : "+ m_strPushTitleForServer);
        }


        if (strNotification != null && !strNotification.contentEquals("")) {
            strPreview = strNotification;
        }

        // Reset before each send because the field outlives the previous message and
        // getIntentByPushInfo may overwrite it.
        m_strPushTitle = "빌리진아이";
        sendNotification(strCode, strPreview, strInfo, strImgUrl, strTitle);

    }


    /**
     * pendingIntent : intent 전달시 값을 태워보내거나 유예 설정
     *
     * getActivity(context, requestCode, intent, flags) : 의도를 호출하는 액티비티를 시작
     * getActivities(context, requestCode, intents, flags) : 의도로 부터 여러 액티비티를 시작하고, 그 이전의 액티비티를 파악
     */

    // 이 함수의 결과로 푸시 알림 도착

    private void sendNotification(String strCode, String strMessage, String strInfo, String strImgUrl, String strTitle) {
        Log.d("FCMService"," -------------------- send notification -------------------- ");
        Log.d("FCMService", " strCode : "+ strCode);
        Log.d("FCMService", " strMessage : "+ strMessage);
        Log.d("FCMService", " strInfo : "+ strInfo);
        Log.d("FCMService", " strImgUrl : "+ strImgUrl);
        Log.d("FCMService", " strTitle : "+ strTitle);

        // Without a code or a body nothing happens at all: no image fetch, no requestApi side
        // effect, no notification and no history row.
        if (strCode == null || strCode.contentEquals("") || strMessage == null || strMessage.contentEquals(""))
            return;

        PendingIntent pendingIntent = null;
        Bitmap beforeBitmap = null;
        // The image is downloaded synchronously before the notification is built. Any failure,
        // such as a malformed URL or undecodable data, leaves the bitmap null, and the
        // notification then uses the big-text style.
        if (strImgUrl != null && !strImgUrl.contentEquals("")) {
            try {
                URL url = new URL(strImgUrl);
                URLConnection conn = url.openConnection();
                beforeBitmap = BitmapFactory.decodeStream(conn.getInputStream());
            }
            catch (Exception e) {
                beforeBitmap = null;
            }
        }

        // Resolved before requestApi runs. A null result, from empty info or from nothing being
        // resolved, selects the fixed-target branches below instead of a stack built around a
        // resolved screen.
        Intent intent = getIntentByPushInfo(strCode, strInfo);
        // These side effects run even for pushes that end up silent.
        requestApi(strCode, strInfo);

        // Root of every stack built below. makeRestartActivityTask clears the existing task and
        // starts VillizineMain at its base.
        Intent unRead = Intent.makeRestartActivityTask(new ComponentName(this, VillizineMain.class));
        unRead.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 알림 갯수가 24개를 넘어가면 가장 오래된 순으로 하나씩 제거하도록 합니다.
        if (m_notificationQueue.size() >= m_nMaxNotifiactions) {
            int nOldestID = m_notificationQueue.poll();
            m_NotificationManager.cancel(nOldestID);
        }

        // The millisecond clock is cast to int before the division by 1000, so the added term
        // comes from the truncated 32-bit value. The sum is used both as the notification ID and
        // as the PendingIntent request code. PendingIntents with different request codes are kept
        // apart, so one notification's extras do not replace another's.
        int contentPendingID = notificationId.incrementAndGet() + (int)System.currentTimeMillis()/1000;

        // 푸시가 도착할만한 경우를 체크하기 위해 대기열을 체크하고 오래된 알림을 파기합니다
        if(m_notificationQueue.size() >= m_nMaxNotifiactions){
            int nOldestID = m_notificationQueue.poll();
            m_NotificationManager.cancel(nOldestID);
        }


        bPendingIntentS = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            bPendingIntentS = true;

        // No resolved screen: code "00" is silent, code "01" posts a notification with no tap
        // action, and any other code opens VillizineMain with the body in the "MESSAGE" extra.
        if(intent==null) {
            // 기본 로직(?) 감지된 intent가 없으면
            if (strCode.contentEquals("00")) {
                // No notification is ever posted for this branch; the early return below ends the
                // call once requestApi's door-sync work has already run.
                bPushSilent = true;
                unRead.putExtra("MESSAGE", strMessage);

                if (bPendingIntentS) {
                    if (Build.VERSION.SDK_INT >= 34)
                        pendingIntent = PendingIntent.getActivity(this, 0, unRead, PendingIntent.FLAG_IMMUTABLE);
                    else
                        pendingIntent = PendingIntent.getActivity(this, 0, unRead, PendingIntent.FLAG_IMMUTABLE);

                } else
                    pendingIntent = PendingIntent.getActivity(this, 0, unRead, PendingIntent.FLAG_UPDATE_CURRENT);
            } else if (strCode.contentEquals("01")) {
                // 알림 클릭 시 실행할 intent 없음
            } else {

                unRead.putExtra("MESSAGE", strMessage);

                // Using contentPendingID as the request code keeps each of these tap targets
                // separate, unlike the fixed 0 used by the silent branch.
                if (bPendingIntentS) {
                    if (Build.VERSION.SDK_INT >= 34)
                        pendingIntent = PendingIntent.getActivity(this, contentPendingID /* Request code */, unRead, PendingIntent.FLAG_IMMUTABLE);
                    else
                        pendingIntent = PendingIntent.getActivity(this, contentPendingID /* Request code */, unRead, PendingIntent.FLAG_IMMUTABLE);
                } else
                    pendingIntent = PendingIntent.getActivity(this, contentPendingID /* Request code */, unRead, PendingIntent.FLAG_UPDATE_CURRENT);

            }
        } else {
            // Resolved screen: getActivities starts several activities at once. The last intent in
            // the array is the one shown and the earlier ones form its back stack. The user first
            // sees the splash, which FLAG_ACTIVITY_NO_HISTORY keeps off the stack once left,
            // leaving the resolved screen on top with the list screen and VillizineMain beneath
            // it.
            Intent splashIntent;

            if(strCode.contentEquals("5")) {     // 생활정보

                unRead.putExtra("NO_SPLASH", true);
                splashIntent = new Intent(getApplicationContext(), VillizineSplashEx.class);
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                // Middle layer of the stack: the list screen for this code, placed between
                // VillizineMain and the resolved screen.
                Intent main = new Intent(getApplicationContext(), VillizineLivingPostList.class);
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // On API 31 and above every PendingIntent here uses FLAG_IMMUTABLE. Below that,
                // FLAG_UPDATE_CURRENT refreshes the extras of a matching existing PendingIntent.
                if (bPendingIntentS) {
                    if (Build.VERSION.SDK_INT >= 34)
                        pendingIntent = PendingIntent.getActivities(this, contentPendingID, new Intent[]{unRead, main, intent, splashIntent}, PendingIntent.FLAG_IMMUTABLE);
                    else
                        pendingIntent = PendingIntent.getActivities(this, contentPendingID, new Intent[]{unRead, main, intent, splashIntent}, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivities(this, contentPendingID, new Intent[]{unRead, main, intent, splashIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }
            else if(strCode.contentEquals("9")) {     // 주차 등록
                // Same four-layer stack as code "5", with the parking registration list as the
                // middle layer.
                unRead.putExtra("NO_SPLASH", true);
                splashIntent = new Intent(getApplicationContext(), VillizineSplashEx.class);
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                Intent main = new Intent(getApplicationContext(), VillizineParkingRegistrationList.class);
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (bPendingIntentS) {
                    if (Build.VERSION.SDK_INT >= 34)
                        pendingIntent = PendingIntent.getActivities(this, contentPendingID, new Intent[]{unRead, main, intent, splashIntent}, PendingIntent.FLAG_IMMUTABLE);
                    else
                        pendingIntent = PendingIntent.getActivities(this, contentPendingID, new Intent[]{unRead, main, intent, splashIntent}, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivities(this, contentPendingID, new Intent[]{unRead, main, intent, splashIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }

            else if(strCode.contentEquals("91")){       // 주차 업체
                // Same four-layer stack, with the parking company main screen as the middle layer.
                unRead.putExtra("NO_SPLASH", true);
                splashIntent = new Intent(getApplicationContext(), VillizineSplashEx.class);
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                Intent main = new Intent(getApplicationContext(), VillizineParkingCompanyMain.class);
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (bPendingIntentS) {
                    if (Build.VERSION.SDK_INT >= 34)
                        pendingIntent = PendingIntent.getActivities(this, contentPendingID, new Intent[]{unRead, main, intent, splashIntent}, PendingIntent.FLAG_IMMUTABLE);
                    else
                        pendingIntent = PendingIntent.getActivities(this, contentPendingID, new Intent[]{unRead, main, intent, splashIntent}, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivities(this, contentPendingID, new Intent[]{unRead, main, intent, splashIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }
            else if(strCode.contentEquals("63")){       // 원격개방
                // Same four-layer stack, with SmartDoorIntegratedMain as the middle layer.
                unRead.putExtra("NO_SPLASH", true);
                splashIntent = new Intent(getApplicationContext(), VillizineSplashEx.class);
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                Intent main = new Intent(getApplicationContext(), SmartDoorIntegratedMain.class);
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (bPendingIntentS) {
                    if (Build.VERSION.SDK_INT >= 34)
                        pendingIntent = PendingIntent.getActivities(this, contentPendingID, new Intent[]{unRead, main, intent, splashIntent}, PendingIntent.FLAG_IMMUTABLE);
                    else
                        pendingIntent = PendingIntent.getActivities(this, contentPendingID, new Intent[]{unRead, main, intent, splashIntent}, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivities(this, contentPendingID, new Intent[]{unRead, main, intent, splashIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }
            else if(strCode.contentEquals("98")){       // 입주민 정보
                // Same four-layer stack, with the resident info screen as the middle layer.
                unRead.putExtra("NO_SPLASH", true);
                splashIntent = new Intent(getApplicationContext(), VillizineSplashEx.class);
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                Intent main = new Intent(getApplicationContext(), VillizineResidentInfo.class);
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (bPendingIntentS) {
                    if (Build.VERSION.SDK_INT >= 34)
                        pendingIntent = PendingIntent.getActivities(this, contentPendingID, new Intent[]{unRead, main, intent, splashIntent}, PendingIntent.FLAG_IMMUTABLE);
                    else
                        pendingIntent = PendingIntent.getActivities(this, contentPendingID, new Intent[]{unRead, main, intent, splashIntent}, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivities(this, contentPendingID, new Intent[]{unRead, main, intent, splashIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }
            else {
                unRead.putExtra("NO_SPLASH", true);
                splashIntent = new Intent(getApplicationContext(), VillizineSplashEx.class);
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                // Any other resolved code gets a three-layer stack with no list screen, and the
                // resolved screen receives ACTIVITYMODE 99.
                intent.putExtra("ACTIVITYMODE", 99);
                if (bPendingIntentS) {
                    if (Build.VERSION.SDK_INT >= 34)
                        pendingIntent = PendingIntent.getActivities(this, contentPendingID, new Intent[]{unRead, intent, splashIntent}, PendingIntent.FLAG_IMMUTABLE);
                    else
                        pendingIntent = PendingIntent.getActivities(this, contentPendingID, new Intent[]{unRead, intent, splashIntent}, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivities(this, contentPendingID, new Intent[]{unRead, intent, splashIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }
        }

        // Code "00" without a resolved screen stops here, after its side effects but before any
        // notification or history row.
        if (bPushSilent) {
            bPushSilent = false;
            return;
        }

        m_NotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder;

        // On API 24 and above the builder uses the "villizine" channel and sets a small-icon
        // color; older versions use the constructor without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel;
                // The channel is created only once. Afterwards the system keeps its importance,
                // lights and vibration, so changing them here has no effect on devices where the
                // channel already exists.
                if (m_NotificationManager.getNotificationChannel("villizine") == null) {
                    channel = new NotificationChannel("villizine", "알림", NotificationManager.IMPORTANCE_HIGH);

                    channel.enableLights(true);
                    channel.enableVibration(true);
                    // The pattern alternates off and on durations in milliseconds: no delay, 500
                    // on, no pause, 500 on.
                    channel.setVibrationPattern(new long[]{0, 500, 0, 500});

                    m_NotificationManager.createNotificationChannel(channel);
                }
            }

            notificationBuilder = new NotificationCompat.Builder(this, "villizine");
            notificationBuilder.setSmallIcon(R.drawable.icon_villizine_logo_a);
            // Replaced by the later setColor call, which applies on every API level.
            notificationBuilder.setColor(getResources().getColor(R.color.villizine_white));
        }
        else {
            notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setSmallIcon(R.drawable.icon_villizine_logo_a);
        }


        // A non-empty message title beats the resolver's title from getIntentByPushInfo.
        if (strTitle != null && !strTitle.contentEquals("")) {
            m_strPushTitle = strTitle;
        }

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.villizine_new_logo);

        notificationBuilder.setLargeIcon(icon);
        // Overwritten by the setContentTitle call below, which uses m_strPushTitle.
        notificationBuilder.setContentTitle("빌리진아이");

        // No image, or a failed download, gives expandable text. A decoded image gives the picture
        // style, with the title and body as its expanded title and summary.
        if (beforeBitmap == null) {
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(strMessage));
        }
        else {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(beforeBitmap)
                    .setBigContentTitle(m_strPushTitle)
                    .setSummaryText(strMessage));
        }
        notificationBuilder.setContentTitle(m_strPushTitle);
        notificationBuilder.setContentText(strMessage);
        notificationBuilder.setTicker(strMessage);

        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setColor(getResources().getColor(R.color.villizine_new_green));

        notificationBuilder.setVibrate(new long[]{0, 500, 0, 500});
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);

        // Also sets the channel for the builder made by the older constructor; it is ignored on
        // versions without channels.
        notificationBuilder.setChannelId("villizine");

        notificationBuilder.setContentIntent(pendingIntent);

        // The notification is posted and queued under the same value, so the cap check can later
        // cancel exactly this notification.
        m_NotificationManager.notify(contentPendingID, notificationBuilder.build());
        m_notificationQueue.add(contentPendingID);

        // 7일이 지난 푸시 이력은 삭제하고 새 이력을 저장
        final long lCurrentTime = System.currentTimeMillis();
        // Pruning and insert share one timestamp: rows older than lCutOffTime are deleted, and the
        // new row is stamped with lCurrentTime.
        final long lCutOffTime = lCurrentTime - 604800000L;

        // The DAO is obtained on the calling thread, but its queries run on DbExecutors.IO.
        final PushHistoryDao dao = AppDatabase.getInstance(getApplicationContext()).pushHistoryDao();

        DbExecutors.IO.execute(() -> {
            // Code "00" is never stored, including when a resolved screen made it post a visible
            // notification.
            if (!"00".equals(strCode)) {
                dao.deleteOlderThan(lCutOffTime);

                PushHistory entity = new PushHistory();
                // The field is read when the task runs; a null value gets the fixed default title.
                entity.strTitle = (m_strPushTitle == null) ? "빌리진아이" : m_strPushTitle;
                entity.strBody = strMessage;
                entity.lReceivedAt = lCurrentTime;
                entity.isRead = false;
                entity.strCode = strCode;
                entity.strInfo = strInfo;
                entity.strImage = strImgUrl;

                dao.insert(entity);
            }
        });
    }

    /**
     * Returns null when the code or info is empty or when PushIntentResolver gives no result.
     * Otherwise it returns the resolver's intent and, as a side effect, stores the resolver's
     * title in m_strPushTitle, which a message title can still override later.
     */
    private Intent getIntentByPushInfo(String strCode, String strInfo){
        if (strCode == null || strCode.contentEquals("") || strInfo == null || strInfo.contentEquals(""))
            return null;

        Intent intent = null;

        PushIntentResolver.Result result =
                PushIntentResolver.resolve(getApplicationContext(), strCode, strInfo);

        if (result != null) {
            m_strPushTitle = result.title;
            intent = result.intent;
        }

        return intent;
    }

    /**
     * Runs push-driven side effects on the stored door list, with info split on "|". For code
     * "63", two tokens (a method and one door description) append a parsed record. For code "00"
     * or "63", "VILLGATE_DOOR_UPDATE|url|user" asks the server at url for the user's full door
     * list, which then replaces the stored one.
     */
    private void requestApi(String strCode, String strInfo){
        if (strCode == null || strCode.contentEquals("") || strInfo == null || strInfo.contentEquals(""))
            return;
        ArrayList<String> arrString = StringUtility.getTokens("|", strInfo, false);

        if (arrString == null || arrString.size() < 1)
            return;

        if (strCode.contentEquals("00")) {     //오토로그인

            if (arrString.get(0).contentEquals("VILLGATE_DOOR_UPDATE")) {       // 자동 입주 동기화시: 푸시전송만으로 단지앱의 로컬 도어 정보를 갱신
                SaveDoorListLocalPerf(arrString.get(1), arrString.get(2));
            }
        } else if(strCode.contentEquals("63")) {    //원격개방
            // With exactly two tokens, the second holds one door description. Its sub-fields,
            // split on GlobalVar.Delimiter.SUB_ROW_DEL, are the door IDs, device name, API address
            // and an optional open time.
            if (arrString.size() == 2) {
                String strMethod = arrString.get(0);
                String strOneDoor = arrString.get(1);

                if (strMethod == null || strMethod.contentEquals("") || strOneDoor == null || strOneDoor.contentEquals("") || strOneDoor.contentEquals("") || strOneDoor == null)
                    return;

                ArrayList<String> arrOneDoor = StringUtility.getTokens(GlobalVar.Delimiter.SUB_ROW_DEL, strOneDoor, false);
                if (arrOneDoor == null) {
                    return;
                }

                String strDoorID = arrOneDoor.get(0);
                String strDeviceName = arrOneDoor.get(1);
                String strDeviceApiAddr = arrOneDoor.get(2);
                String strDeviceTime = "9";

                // With three sub-fields the default "9" stays; a fourth sub-field replaces it.
                if (arrOneDoor.size() != 3)
                    strDeviceTime = arrOneDoor.get(3);

                // The door-ID field may list several IDs separated by commas, each written as
                // ID^extra.
                ArrayList<String> arrDoorIDs = StringUtility.getTokens(",", strDoorID, false);
                if (arrDoorIDs == null) {
                    return;
                }

                String strMiniDBInfo = "";
                for (int i = 0; i < arrDoorIDs.size(); i++) {
                    String strInfo1 = arrDoorIDs.get(i);

                    // Splits at the first "^". For example, "d1^x" gives ID "d1" and extra "x",
                    // while "d1^" gives an empty extra that is then left out of the record.
                    int nPos = strInfo1.indexOf("^");
                    String strJoonge = strInfo1.substring(nPos + 1, strInfo1.length());
                    strInfo1 = strInfo1.substring(0, strInfo1.indexOf("^"));

                    strMiniDBInfo += strInfo1 + "\u2020";
                    strMiniDBInfo += strDeviceName + "\u2020";
                    strMiniDBInfo += strDeviceApiAddr + "\u2020";
                    strMiniDBInfo += strDeviceTime + "\u2020";

                    if (strJoonge.length() > 0)
                        strMiniDBInfo += strJoonge + "\u2020";
                    strMiniDBInfo += "\u2192";
                }

                VillizinePreference pref = new VillizinePreference(getApplicationContext());
                String strDoor_UUID_List = pref.getValue("PREF_DOOR_UUID_LIST", "");
                // Appends to the stored list rather than replacing it.
                strDoor_UUID_List += strMiniDBInfo;
                pref.put("PREF_DOOR_UUID_LIST", strDoor_UUID_List);

            }
            else if (arrString.size() == 3 && arrString.get(0).contentEquals("VILLGATE_DOOR_UPDATE")) {
                SaveDoorListLocalPerf(arrString.get(1), arrString.get(2));
            }
            }
    }

    /**
     * Starts an HttpEncryptCommThread that posts to the given base URL plus a fixed JSP path, with
     * SID and UserId. The call returns at once and the reply reaches m_handlerDoorList, so the
     * stored list changes only later and only on success.
     */
    private void SaveDoorListLocalPerf(String strURL, String strUserID) {
        String strPostURL = strURL+"/apt_smartdoor.jsp";

        HttpEncryptCommThread httpThread = new HttpEncryptCommThread(this, m_handlerDoorList);
        httpThread.setStrPostURL(strPostURL);
        httpThread.setBuffer("SID", "select_mydoorlist_smartdoor");
        httpThread.setBuffer("UserId", strUserID);
        httpThread.start();
    }


    /**
     * Parses the door-list reply from SaveDoorListLocalPerf and replaces PREF_DOOR_UUID_LIST with
     * it. It returns without change when NETWORK is NONE, when RESULT is not SUCCESS, or when the
     * counts are empty or not positive. Integer.parseInt throws on non-numeric counts.
     */
    @SuppressLint("HandlerLeak")
    Handler m_handlerDoorList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String strResult = "";
            String strRowCount = "";
            String strColCount = "";

            Bundle bundle = msg.getData();
            if (bundle != null) {
                strResult = bundle.getString("NETWORK");
                if (strResult != null) {
                    if (strResult.contentEquals("NONE")) return;
                }

                strResult = bundle.getString("RESULT");
                if (strResult != null && strResult.contentEquals("SUCCESS")) {
                    strRowCount = bundle.getString("ROW_COUNT");
                    if(strRowCount != null && !strRowCount.contentEquals("")) {
                        strColCount = bundle.getString("COL_COUNT");
                        if(strColCount != null && !strColCount.contentEquals("")) {
                            if(Integer.parseInt(strRowCount) <= 0) {
                                return;
                            }

                            int nRow = Integer.parseInt(strRowCount);
                            int nCol = Integer.parseInt(strColCount);

                            if (nRow > 0 && nCol > 0) {
                                // DATA is a flat list of cell values read in order, four or five
                                // per door.
                                ArrayList<String> arrStr = bundle.getStringArrayList("DATA");

                                String strMiniDBInfo = "";
                                if (arrStr != null && arrStr.size() > 0) {
                                    // i points at the last value consumed, so the loop starts at
                                    // -1. Tracing ten values, five per door: the first pass reads
                                    // 0–3, sees 3 < 9, jumps to 4 and reads it as the fifth field.
                                    // The second pass reads 5–8, jumps to 9 and reads it, and the
                                    // loop ends with i at 9.
                                    int i = -1;
                                    while (i < arrStr.size() - 1) {
                                        String strDoorID = arrStr.get(i + 1);
                                        strMiniDBInfo += strDoorID + "\u2020";       // DOOR_UUID

                                        String strDeviceName = arrStr.get(i + 2);
                                        strMiniDBInfo += strDeviceName + "\u2020";      // 장치이름

                                        String strDeviceApiAddr = arrStr.get(i + 3);
                                        strMiniDBInfo += strDeviceApiAddr + "\u2020";      // 장치주소

                                        String strDeviceTime = arrStr.get(i + 4);
                                        if (strDeviceTime.contentEquals("") || strDeviceTime == null)
                                            strDeviceTime = "9";    // 개방시간
                                        strMiniDBInfo += strDeviceTime + "\u2020";

                                        // A fifth value is consumed whenever more values follow.
                                        // It is written only if it is non-empty and does not start
                                        // with "-".
                                        if (i + 4 < arrStr.size() - 1) {
                                            i = i + 5;
                                            String strDeviceCategory = arrStr.get(i);
                                            if (strDeviceCategory != null && !strDeviceCategory.contentEquals("") && !strDeviceCategory.substring(0, 1).contentEquals("-"))
                                                strMiniDBInfo += strDeviceCategory + "\u2020";      // 기기번호
                                        } else {
                                            // The last value was used as the open time, so i lands
                                            // on the final index and the loop ends.
                                            i = i + 4;
                                        }

                                        strMiniDBInfo += "\u2192";
                                    }

                                    VillizinePreference pref = new VillizinePreference(getApplicationContext());
                                    // Replaces the whole stored list, unlike the single-door
                                    // append done in requestApi.
                                    pref.put("PREF_DOOR_UUID_LIST", strMiniDBInfo);
                                }

                            }
                        }
                    }
                }
            }
        }
    };

}
