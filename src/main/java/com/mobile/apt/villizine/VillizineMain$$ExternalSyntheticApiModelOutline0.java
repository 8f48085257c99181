/*
 * Static one-line forwarders from app components to Android platform calls: registering broadcast
 * receivers with flags, requesting runtime permissions, starting foreground services, reading a
 * color and creating notification builders and channels. Each method passes its arguments straight
 * through and returns the platform result, holding no state; two methods have empty bodies. Each
 * wrapped call exists only from a particular Android API level onward, so a caller must reach
 * these methods only on devices whose level provides that call.
 */
package com.mobile.apt.villizine;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mobile.apt.villizine.laundry.util.BottomSheetQuestionActivity;
import com.mobile.apt.villizine.laundry.util.BottomSheetReviewActivity;
import com.mobile.apt.villizine.laundry.view.activity.KimtalsooWebview2;
import com.mobile.apt.villizine.partner.view.CommonPartnerUserDetail;
import com.mobile.apt.villizine.shoppingmall.view.VillizineShoppingMall;
import com.mobile.apt.villizine.smartdoor.view.VillizineSmartDoorAsSetting;
import com.mobile.apt.villizine.smartdoor.view.VillizineSmartDoorMain;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorIntegratedMain;
import com.mobile.apt.villizine.userinfo.VillizineUserCertification;
import com.mobile.apt.villizine.util.SmartDoorService;

public final class VillizineMain$$ExternalSyntheticApiModelOutline0 {
   public static void doNothing() {
   }

   public static void doNothingAgain() {
   }

   public static int getShoppingMallColor(VillizineShoppingMall mall, int colorId) {
      return mall.getColor(colorId);
   }

   /**
    * On Android 8 and later, a notification built here is shown only if channelId names a channel
    * already registered with the notification manager, such as one created from
    * newNotificationChannel.
    */
   public static Notification.Builder newNotificationBuilder(Context context, String channelId) {
      return new Notification.Builder(context, channelId);
   }

   /**
    * Importance takes a NotificationManager importance constant. It has no effect until the
    * channel is passed to the notification manager, and after that the user's settings take
    * precedence.
    */
   public static NotificationChannel newNotificationChannel(String channelId, CharSequence name, int importance) {
      return new NotificationChannel(channelId, name, importance);
   }

   /**
    * The returned Intent is the current sticky broadcast matching the filter, or null if there is
    * none. Flags such as exported or not exported decide whether other apps may send to the
    * receiver.
    */
   public static Intent registerMainReceiver(VillizineMain main, BroadcastReceiver receiver, IntentFilter filter, int flags) {
      return main.registerReceiver(receiver, filter, flags);
   }

   public static Intent registerSmartDoorAsSettingReceiver(VillizineSmartDoorAsSetting setting, BroadcastReceiver receiver, IntentFilter filter, int flags) {
      return setting.registerReceiver(receiver, filter, flags);
   }

   public static Intent registerSmartDoorIntegratedMainReceiver(SmartDoorIntegratedMain main, BroadcastReceiver receiver, IntentFilter filter, int flags) {
      return main.registerReceiver(receiver, filter, flags);
   }

   public static Intent registerSmartDoorMainReceiver(VillizineSmartDoorMain main, BroadcastReceiver receiver, IntentFilter filter, int flags) {
      return main.registerReceiver(receiver, filter, flags);
   }

   public static Intent registerSmartDoorServiceReceiver(SmartDoorService service, BroadcastReceiver receiver, IntentFilter filter, int flags) {
      return service.registerReceiver(receiver, filter, flags);
   }

   public static Intent registerUserCertificationReceiver(VillizineUserCertification certification, BroadcastReceiver receiver, IntentFilter filter, int flags) {
      return certification.registerReceiver(receiver, filter, flags);
   }

   /**
    * The result arrives later, asynchronously, in the component's onRequestPermissionsResult with
    * the same requestCode.
    */
   public static void requestPartnerUserDetailPermissions(CommonPartnerUserDetail detail, String[] permissions, int requestCode) {
      detail.requestPermissions(permissions, requestCode);
   }

   public static void requestQuestionActivityPermissions(BottomSheetQuestionActivity activity, String[] permissions, int requestCode) {
      activity.requestPermissions(permissions, requestCode);
   }

   public static void requestReviewActivityPermissions(BottomSheetReviewActivity activity, String[] permissions, int requestCode) {
      activity.requestPermissions(permissions, requestCode);
   }

   public static void requestWebviewPermissions(KimtalsooWebview2 webview, String[] permissions, int requestCode) {
      webview.requestPermissions(permissions, requestCode);
   }

   /**
    * The started service must call startForeground soon after it starts, or the system stops it.
    * The result is the started component, or null if no matching service exists.
    */
   public static ComponentName startSmartDoorIntegratedForegroundService(SmartDoorIntegratedMain main, Intent intent) {
      return main.startForegroundService(intent);
   }

   public static ComponentName startSmartDoorMainForegroundService(VillizineSmartDoorMain main, Intent intent) {
      return main.startForegroundService(intent);
   }
}
