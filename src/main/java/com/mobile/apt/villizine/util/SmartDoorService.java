/*
 * Runs as a sticky foreground service that keeps ranging Bluetooth beacons and records which
 * registered door beacon was seen last. onCreate shows the notification and sets up the shared
 * BeaconManager for continuous scanning, onStartCommand binds it, and onBeaconServiceConnect
 * starts ranging over all beacons. Each range callback filters the door beacons and writes the
 * public static status strings that screens read. onDestroy clears the static flags and undoes the
 * ranging, binding and notification.
 */
package com.mobile.apt.villizine.util;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.mobile.apt.villizine.smartdoor.util.VillizineNotificationUtil;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/**
 * 스마트도어(빌게이트) 포그라운드 서비스.
 * 비콘을 계속 레인징해서 등록된 문(PREF_DOOR_UUID_LIST)의 비콘이 설정 거리(nScanDistance) 안에 들어오면
 * 최종 감지/연결 정보를 남긴다. 문 제어기와의 개방 통신은 이 서비스에 없다.
 */
public class SmartDoorService extends Service implements BeaconConsumer {

    private static final String TAG = "TAG_SD";

    private static final String IBEACON = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25";
    private static final String SMARTDOOR_RANGING_UNIQUE_ID = "SmartDoorServiceRangingUniqueId";
    private static final String BEACON_DOOR_UUID_ONE = "E2C56DB5-DFFB-48D2-B060";
    private static final int NOTIFICATION_ID = 99;

    // 서비스 실행중이면 not null
    public static Intent serviceIntent = null;
    // 화면에서 설정하는 오류 확인 여부
    public static boolean bErrorCheck = false;
    // 문 열림 거리(m)
    public static int nScanDistance = 9;

    /**
     * Each value is a key or door name followed by the detection time in parentheses, and stays
     * empty until the first match. onDestroy does not reset these, so they keep their last values
     * after the service stops.
     */
    public static String m_strLastConnBeacon = "";
    public static String m_strLastConnDoor = "";
    public static String m_strLastOpenDoor = "";
    public static String m_strLastRegionBeacon = "";

    private BeaconManager m_beaconManager;
    private Region m_Region;

    @Override
    public void onCreate() {
        super.onCreate();

        Notification.Builder builder = VillizineNotificationUtil.ScanNotification(this, NOTIFICATION_ID, "빌게이트 서비스가 실행 중입니다.");
        if (builder != null) {
            startForeground(NOTIFICATION_ID, builder.build());
        }

        m_beaconManager = BeaconManager.getInstanceForApplication(this);
        // Clearing the parser list first leaves only the single layout below, so only beacons that
        // match it are reported.
        m_beaconManager.getBeaconParsers().clear();
        m_beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(IBEACON));
        // A 500 ms scan with no pause between scans, in both foreground and background modes,
        // gives about two range callbacks a second.
        m_beaconManager.setForegroundScanPeriod(500);
        m_beaconManager.setForegroundBetweenScanPeriod(0);
        m_beaconManager.setBackgroundScanPeriod(500);
        m_beaconManager.setBackgroundBetweenScanPeriod(0);

        ((GlobalApplication) getApplicationContext()).setBeaconConsumer(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a sticky service, so a fresh intent is
        // built to keep serviceIntent non-null while the service runs.
        serviceIntent = intent != null ? intent : new Intent(this, SmartDoorService.class);

        // onStartCommand can run many times; this check keeps the manager from being bound twice.
        if (!m_beaconManager.isBound(this)) {
            m_beaconManager.bind(this);
        }

        return START_STICKY;
    }

    @Override
    public void onBeaconServiceConnect() {
        m_beaconManager.removeAllRangeNotifiers();
        m_beaconManager.addRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                if (beacons == null || beacons.size() == 0)
                    return;

                onRangeBeacons(new ArrayList<Beacon>(beacons));
            }
        });

        // 모든 비콘을 받고 문 비콘은 콜백에서 거른다
        m_Region = new Region(SMARTDOOR_RANGING_UNIQUE_ID, null, null, null);
        m_beaconManager.startRangingBeacons(m_Region);
    }

    private void onRangeBeacons(ArrayList<Beacon> arrBeacon) {
        String strDoorList = new VillizinePreference(getApplicationContext()).getValue(VillizinePreference.PREF_DOOR_UUID_LIST, "");
        // One timestamp is taken per callback, so every beacon in the batch gets the same time
        // text.
        String strNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(new Date());

        for (Beacon beacon : arrBeacon) {
            String strUUID = beacon.getId1().toString().toUpperCase();
            // A beacon is skipped when its upper-cased UUID does not contain the door prefix.
            if (strUUID.indexOf(BEACON_DOOR_UUID_ONE) < 0)
                continue;

            // Major and minor each become four upper-case hex digits, e.g. major 258 becomes 0102.
            String strMajor = String.format("%04X", beacon.getId2().toInt());
            String strMinor = String.format("%04X", beacon.getId3().toInt());

            // 문 비콘 키 : UUID 뒤 12자리 (공용 주소는 major/minor 로 구분)
            String strDoorKey = strUUID.substring(24, 36);
            // The UUID string has 36 characters, so characters 24 to 35 are the group after the
            // fourth hyphen. For this one shared key, the key is replaced by ONEP plus major and
            // minor; e.g. major 1 and minor 10 give ONEP0001000A.
            if (strDoorKey.contentEquals("D0F5A7103333")) {
                strDoorKey = "ONEP" + strMajor + strMinor;
            }

            // The last region beacon is recorded for every beacon with the door prefix, whether or
            // not it is registered, before the lookup.
            m_strLastRegionBeacon = strDoorKey + " (" + strNow + ")";

            String strDoorName = findDoorName(strDoorList, strDoorKey);
            if (strDoorName == null)
                continue;

            // getDistance is the library's distance estimate in metres and is compared with the
            // static threshold that screens can change. Only a registered door within range
            // updates the connection strings.
            if (beacon.getDistance() <= nScanDistance) {
                m_strLastConnBeacon = strDoorKey + " (" + strNow + ")";
                m_strLastConnDoor = strDoorName + " (" + strNow + ")";
                Log.d(TAG, "door beacon in range : " + strDoorKey + " / " + strDoorName + " / " + beacon.getDistance());
            }
        }
    }

    /**
     * 저장된 문 목록(문 단위 '→', 항목 단위 '†' : 문ID, 기기이름, 기기주소, 개방시간, ...)에서 문 이름을 찾는다.
     */
    private String findDoorName(String strDoorList, String strDoorKey) {
        // A null token list, or a door entry with fewer than two fields, yields no name. The first
        // field is matched against the key without regard to case, and the second field is
        // returned.
        ArrayList<String> arrDoor = StringUtility.getTokens("\u2192", strDoorList, false);
        if (arrDoor == null)
            return null;

        for (String strDoor : arrDoor) {
            ArrayList<String> arrField = StringUtility.getTokens("\u2020", strDoor, false);
            if (arrField == null || arrField.size() < 2)
                continue;

            if (arrField.get(0).equalsIgnoreCase(strDoorKey)) {
                return arrField.get(1);
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // The static flags are reset first, so screens see the service as stopped even if the
        // teardown below throws.
        serviceIntent = null;
        bErrorCheck = false;

        try {
            m_beaconManager.removeAllRangeNotifiers();
            if (m_Region != null) {
                m_beaconManager.stopRangingBeacons(m_Region);
            }
            m_beaconManager.unbind(this);
        } catch (Exception e) {
            Log.e(TAG, "stop ranging failed", e);
        }

        GlobalApplication g_App = (GlobalApplication) getApplicationContext();
        // The consumer is cleared only while it still points to this instance, so a newer service
        // that has already registered itself keeps its registration.
        if (g_App.getBeaconConsumer() == this) {
            g_App.setBeaconConsumer(null);
        }

        stopForeground(true);
        VillizineNotificationUtil.clearNotification(this);

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
