/*
 * Builds and shows the app's smart-door status-bar notifications. ScanNotification returns a
 * configured but unposted builder on a minimum-importance channel, showNotification posts a
 * high-importance message at once, and clearNotification cancels whatever was posted under id 99.
 * Both notifications share one tap target: a three-activity stack rebuilt from VillizineMain,
 * through SmartDoorIntegratedMain, to VillizineSplashEx on top. On Android O and later each method
 * registers its channel before creating the builder, so the channel id a builder carries exists by
 * the time it is posted.
 */
package com.mobile.apt.villizine.smartdoor.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.VillizineSplashEx;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorIntegratedMain;

/**
* SmartDoor Notication 표시 관련
* 
 */
public class VillizineNotificationUtil {
    private final static String TAG = VillizineNotificationUtil.class.getSimpleName();

	// Application Data
    private Context context;

	// Notification 설정 값
	private static final String CONFIG_CHANNEL_ID		= "cvt_user_01";
	/**
	 * Once a channel with this id exists, later createNotificationChannel calls can change its
	 * name and description but not its importance, so editing IMPORTANCE_MIN below does not affect
	 * devices that already have the channel.
	 */
	private static final String CONFIG_CHANNEL_NAME		= "빌게이트 동작 알림";

    // Notification Group Key
    private static final String KEY_WATER_GROUP = "SMARTDOOR_GROUP";

    /**
     * Serves as the scan PendingIntent's request code and as the id clearNotification cancels, so
     * a scan notification can only be removed by clearNotification if the caller posts it under
     * this id.
     */
    private static int nSmartDoorID = 99;
    /**
     * Request code for showNotification's PendingIntent; because it differs from 99, the two
     * PendingIntents stay separate and neither replaces the other.
     */
    private static int nSmartDoorNotiID = 999;

	/**
	 * constructor
	 * 
	 */
	public VillizineNotificationUtil(Context context) {
        this.context = context;
    }

    // 스캔 표시창 삭제
    public static void clearNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id that is not showing does nothing.
        manager.cancel(nSmartDoorID);
    }

    /**
     * Builds but does not post the notification; the caller posts it. Returns null if any step
     * throws, so callers must check. nNotificationID is ignored.
     */
    public static Notification.Builder ScanNotification(Context context, int nNotificationID, String strMessage) {
        // makeRestartActivityTask clears any existing task so VillizineMain becomes its root;
        // NO_SPLASH is read by that screen.
        Intent intent = Intent.makeRestartActivityTask(new ComponentName(context, VillizineMain.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("NO_SPLASH", true);
        Intent intent1 = new Intent(context, VillizineSplashEx.class);
        // NO_HISTORY keeps the splash screen out of the back stack once the user leaves it.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Intent intent2 = new Intent(context, SmartDoorIntegratedMain.class);
        intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent;
        // From Android S a mutability flag is required; that branch passes only FLAG_MUTABLE
        // without FLAG_UPDATE_CURRENT, so an existing PendingIntent with request code 99 is
        // returned unchanged rather than refreshed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // getActivities starts the last intent on top and stacks the others beneath it in
            // array order, so a tap shows the splash screen and Back goes to
            // SmartDoorIntegratedMain, then VillizineMain.
            pendingIntent = PendingIntent.getActivities(context, nSmartDoorID,
                    new Intent[]{intent, intent2, intent1}, PendingIntent.FLAG_MUTABLE);
        }
        else {
            pendingIntent = PendingIntent.getActivities(context, nSmartDoorID,
                    new Intent[]{intent, intent2, intent1}, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Notification.Builder builder = null;
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 채널 생성
                NotificationChannel channel = null;
                channel = new NotificationChannel(CONFIG_CHANNEL_ID, CONFIG_CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_MIN);

                // 채널에 대한 기본 설정
                channel.setDescription("빌게이트 동작시 알림창에 표시합니다.");

                // 채널에 Light 표시 여부
                channel.enableLights(true);

                // 채널 vibrate 수신 여부
                channel.setVibrationPattern(new long[]{0});
                channel.enableVibration(true);

                // 잠금화면 노출 모드
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                // Re-registering an existing channel id is allowed, so calling this on every scan
                // is harmless.
                manager.createNotificationChannel(channel);

                // 채널에 대한 설정이 끝나면 알림 생성
                builder = new Notification.Builder(context, channel.getId());
            }
            else {
                // Before O there are no channels, so priority is set on the builder instead.
                builder = new Notification.Builder(context);
                builder.setPriority(Notification.PRIORITY_HIGH);
            }

            // Icon, Intent 설정
            builder.setSmallIcon(R.drawable.icon_villizine_logo_a);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.smartdoor_noti_enable));
            builder.setColor(context.getResources().getColor(R.color.villizine_new_green));

            builder.setContentTitle("빌리진아이 빌게이트");
            builder.setContentText(strMessage);
            builder.setStyle(new Notification.BigTextStyle()
                    .bigText(strMessage));
            builder.setOngoing(false);
            builder.setAutoCancel(true);
            builder.setGroup(KEY_WATER_GROUP);
            // With setAutoCancel above, tapping this group summary also dismisses it.
            builder.setGroupSummary(true);
            // On O and later the channel decides sound; this null only matters on older versions.
            builder.setSound(null);
            builder.setContentIntent(pendingIntent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The caller must call build() and post it with NotificationManager.notify.
        return builder;
    }

    // 빌게이트 안내 메세지 Notification
	public static void showNotification(final Context context, final String strMessage) {
        // Same activity stack as ScanNotification, but with request code 999.
        Intent intent = Intent.makeRestartActivityTask(new ComponentName(context, VillizineMain.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("NO_SPLASH", true);
        Intent intent1 = new Intent(context, VillizineSplashEx.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Intent intent2 = new Intent(context, SmartDoorIntegratedMain.class);
        intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivities(context, nSmartDoorNotiID,
                    new Intent[]{intent, intent2, intent1}, PendingIntent.FLAG_MUTABLE);
        }
        else {
            pendingIntent = PendingIntent.getActivities(context, nSmartDoorNotiID,
                    new Intent[]{intent, intent2, intent1}, PendingIntent.FLAG_UPDATE_CURRENT);
        }

		try {
			NotificationManager notificationManager = null;
			Notification.Builder notificationBuilder = null;
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

				// create channel
				NotificationChannel notificationChannel = null;
				// A separate high-importance channel lets these messages make sound and appear as
				// heads-up alerts while the scan channel stays silent.
				notificationChannel = new NotificationChannel("VILLGATE_NOTI", "빌게이트 알림", NotificationManager.IMPORTANCE_HIGH);
				// description
				notificationChannel.setDescription("빌게이트 안내 메세지를 표시합니다.");
				// lights
				notificationChannel.enableLights(true);
				// vibration
				notificationChannel.setVibrationPattern(new long[] { 0, 500, 0, 500});
				notificationChannel.enableVibration(true);
				// show lock screen
				notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

				notificationManager.createNotificationChannel(notificationChannel);

				notificationBuilder = new Notification.Builder(context, notificationChannel.getId());
                
			} 
			else {
				notificationBuilder = new Notification.Builder(context);
				notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
			}

            notificationBuilder.setSmallIcon(R.drawable.icon_villizine_logo_a);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                                                          R.drawable.smartdoor_noti_enable));
            notificationBuilder.setColor(context.getResources().getColor(R.color.villizine_new_green));

            // Vibration and default sound set on the builder take effect only below O; on O and
            // later the channel's settings apply.
            notificationBuilder.setVibrate(new long[]{0, 500, 0, 500});
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
            
			notificationBuilder.setContentTitle("빌리진아이 빌게이트");
            notificationBuilder.setContentText(strMessage);
            notificationBuilder.setStyle(new Notification.BigTextStyle()
                                                 .bigText(strMessage));
            
			notificationBuilder.setAutoCancel(true);
			notificationBuilder.setContentIntent(pendingIntent);

			// The id is derived from the clock, so messages posted at different times usually
			// appear as separate entries, while a message posted with the same id replaces the
			// earlier one.
			notificationManager.notify((int) System.currentTimeMillis()/1000, notificationBuilder.build());			
		}
		catch(Exception e)	{
			// Failures are only printed; the caller gets no signal that nothing was shown.
			e.printStackTrace();
		}
	}	
}
