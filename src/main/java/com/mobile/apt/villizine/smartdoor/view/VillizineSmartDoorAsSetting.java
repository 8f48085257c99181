/*
 * Shows one scanned door beacon to an installer and keeps its signal strength current. onInit
 * reads the row item and apartment from the starting intent, fills the fields, registers a
 * Bluetooth state receiver and starts ranging; onDestroy undoes both. The range notifier runs in
 * the background and posts the RSSI of the matching beacon to the UI thread. The apartment code
 * and name are shared state: the door-info screen may replace them, and every way out (back key or
 * header button) returns them through finishWithApt.
 */
package com.mobile.apt.villizine.smartdoor.view;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain$$ExternalSyntheticApiModelOutline0;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.smartdoor.model.VillizineSmartDoorAsListRowItem;
import com.mobile.apt.villizine.util.NumberUtility;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Region;

/**
 * Installer (AS) view of one door beacon picked on the scan list: its key, major / minor and
 * Bluetooth address, its signal strength measured live, and the phone's Bluetooth state. The
 * apartment's registered doors can be looked up from here. Started for a result with
 * SMARTDOOR_ROWITEM, SMARTDOOR_APTCODE and SMARTDOOR_APTNAME; the apartment (possibly changed on
 * the door list) goes back with RESULT_OK so the scan list starts scanning again.
 */
public class VillizineSmartDoorAsSetting extends BaseActivity {

	private String IBEACON = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25";
	/**
	 * Id of the single region this screen ranges in; rangeStop stops ranging with the same Region
	 * object.
	 */
	private static String SMARTDOOR_RANGING_UNIQUE_ID = "SmartDoorAsSettingRangingUniqueId";
	/**
	 * Request code of the door-info screen, matched in onActivityResult.
	 */
	private final static int DOOR_INFO = 5;

	private VillizineSmartDoorAsListRowItem m_rowItem;
	/**
	 * These stay empty when the intent has no apartment extras, and they are sent back as they
	 * are.
	 */
	private String m_strAptCode = "";
	private String m_strAptName = "";

	private TextView m_txtvAptName, m_txtvMacAddress, m_txtvMajorMinor, m_txtvBluetoothAddress;
	private TextView m_txtvRssi, m_txtvBluetooth;

	private BeaconManager beaconManager;
	private Region m_Region;

	/**
	 * Shows Bluetooth turning on and off while the screen is open.
	 */
	private final BroadcastReceiver m_bluetoothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the state extra counts as off.
			showBluetoothState(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
		}
	};

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_smartdoor_as_setting;
	}

	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
		m_txtvAptName = (TextView) findViewById(R.id.txtv_door_apt);
		m_txtvMacAddress = (TextView) findViewById(R.id.txtv_macaddress);
		m_txtvMajorMinor = (TextView) findViewById(R.id.txtv_major_minor);
		m_txtvBluetoothAddress = (TextView) findViewById(R.id.txtv_bluetooth_address);
		m_txtvRssi = (TextView) findViewById(R.id.txtv_rssi);
		m_txtvBluetooth = (TextView) findViewById(R.id.txtv_title_bluetooth);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout toppanel = getTopHeaderLayout();
		if (toppanel == null)
			return;

		// Header button height of 28 dp converted to pixels; a negative result leaves the header
		// untouched.
		int nHeaderCenterHeight = NumberUtility.getDpToPixel(this, 28);
		if (nHeaderCenterHeight < 0)
			return;

		toppanel.setLeftButtonDefaultSetting(false);
		Button btnItem = (Button) toppanel.findViewById(R.id.btn_left);
		if (btnItem != null) {
			btnItem.setText("이전");
			btnItem.setPadding(4, 0, 0, 0);
			btnItem.setBackgroundResource(android.R.color.transparent);
			btnItem.setTextColor(Color.parseColor("#666666"));
			btnItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnItem.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// The header button shares the click listener with the door-info button, so it returns
			// the apartment exactly like the back key does.
			btnItem.setOnClickListener(onClickListener);
			btnItem.setGravity(Gravity.CENTER_VERTICAL);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeaderCenterHeight);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnItem.setLayoutParams(layoutParams);
		}

		toppanel.setCustomTitle(true);
		toppanel.setCustomTitleText("빌게이트 출입문 설정");
	}

	@Override
	protected void onInit() {
		Intent intent = getIntent();
		m_rowItem = intent.getParcelableExtra("SMARTDOOR_ROWITEM");
		if (intent.getStringExtra("SMARTDOOR_APTCODE") != null)
			m_strAptCode = intent.getStringExtra("SMARTDOOR_APTCODE");
		if (intent.getStringExtra("SMARTDOOR_APTNAME") != null)
			m_strAptName = intent.getStringExtra("SMARTDOOR_APTNAME");

		// Without a row item there is nothing to show. Leaving here, before the receiver is
		// registered, is also what onDestroy relies on when it skips unregistering.
		if (m_rowItem == null) {
			finish();
			return;
		}

		m_txtvAptName.setText(m_strAptName);
		m_txtvMacAddress.setText(m_rowItem.getMacAddress());
		m_txtvMajorMinor.setText(m_rowItem.getMajor() + " / " + m_rowItem.getMinor());
		m_txtvBluetoothAddress.setText(m_rowItem.getBluetoothAddress());
		// The RSSI seen on the scan list is shown until ranging reports a fresh value.
		m_txtvRssi.setText(m_rowItem.getRssi() + " dBm");

		findViewById(R.id.btn_door_info).setOnClickListener(onClickListener);

		IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		if (Build.VERSION.SDK_INT >= 33)
			VillizineMain$$ExternalSyntheticApiModelOutline0.registerSmartDoorAsSettingReceiver(this, m_bluetoothReceiver, filter, Context.RECEIVER_EXPORTED);
		else
			registerReceiver(m_bluetoothReceiver, filter);

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A device without a Bluetooth adapter shows the off text.
		showBluetoothState(adapter != null ? adapter.getState() : BluetoothAdapter.STATE_OFF);

		rangeStart();
	}

	private void showBluetoothState(int nState) {
		m_txtvBluetooth.setText(nState == BluetoothAdapter.STATE_ON ? "블루투스 켜짐" : "블루투스 꺼짐");
	}

	/**
	 * Ranges every iBeacon and shows the signal of the one with this door's major and minor.
	 */
	private void rangeStart() {
		// The manager is the application-wide AltBeacon instance, so its parsers and notifiers are
		// replaced here rather than added to whatever another screen left behind.
		beaconManager = BeaconManager.getInstanceForApplication(this);
		beaconManager.getBeaconParsers().clear();
		beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(IBEACON));
		// A 500 ms scan with no pause between scans gives a new RSSI about twice a second while
		// the screen is in the foreground.
		beaconManager.setForegroundScanPeriod(500);
		beaconManager.setForegroundBetweenScanPeriod(0);

		beaconManager.removeAllRangeNotifiers();
		// The callback runs off the UI thread, which is why the text is set through runOnUiThread.
		// When several matching beacons arrive in one cycle, the last one's RSSI stays on screen.
		beaconManager.addRangeNotifier((beacons, region) -> {
			for (Beacon beacon : beacons) {
				// Major and minor are compared as four-digit uppercase hex, so major 258 becomes
				// "0102"; the row item's values must be in that form for a beacon to match.
				String strMajor = String.format("%04X", beacon.getId2().toInt());
				String strMinor = String.format("%04X", beacon.getId3().toInt());
				if (strMajor.contentEquals(m_rowItem.getMajor()) && strMinor.contentEquals(m_rowItem.getMinor())) {
					final String strRssi = beacon.getRssi() + " dBm";
					runOnUiThread(() -> m_txtvRssi.setText(strRssi));
				}
			}
		});
		// Null identifiers make the region match every beacon; filtering by major and minor
		// happens in the notifier.
		m_Region = new Region(SMARTDOOR_RANGING_UNIQUE_ID, null, null, null);
		beaconManager.startRangingBeacons(m_Region);
	}

	private void rangeStop() {
		// Returns early when ranging never started or was already stopped, since the field is
		// cleared below.
		if (beaconManager == null)
			return;
		beaconManager.removeAllRangeNotifiers();
		beaconManager.stopRangingBeacons(m_Region);
		beaconManager = null;
	}

	private void finishWithApt() {
		// Hands back the current apartment with RESULT_OK even when nothing changed, which is what
		// lets the scan list resume scanning.
		Intent intent = new Intent();
		intent.putExtra("SMARTDOOR_APTCODE", m_strAptCode);
		intent.putExtra("SMARTDOOR_APTNAME", m_strAptName);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		finishWithApt();
	}

	@Override
	protected void onDestroy() {
		rangeStop();
		// The receiver is registered only after the row-item check in onInit, so the same check
		// decides whether to unregister it.
		if (m_rowItem != null)
			unregisterReceiver(m_bluetoothReceiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The door list may have switched the apartment.
		if (requestCode == DOOR_INFO && resultCode == Activity.RESULT_OK && data != null) {
			m_strAptCode = data.getStringExtra("SMARTDOOR_APTCODE");
			m_strAptName = data.getStringExtra("SMARTDOOR_APTNAME");
			m_txtvAptName.setText(m_strAptName);
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_left) {
				finishWithApt();
			} else if (id == R.id.btn_door_info) {
				// The current apartment goes to the door list, which may answer with a different
				// one under the same extra names.
				Intent intent = new Intent(VillizineSmartDoorAsSetting.this, VillizineSmartDoorAsDoorInfo.class);
				intent.putExtra("SMARTDOOR_APTCODE", m_strAptCode);
				intent.putExtra("SMARTDOOR_APTNAME", m_strAptName);
				startActivityForResult(intent, DOOR_INFO);
			}
		}
	};
}
