/*
 * Scans nearby beacons with the AltBeacon library and lists those whose identifier contains
 * BEACON_DOOR_UUID_ONE as door rows, keeping each row's RSSI current and marking the strongest one
 * as near. The scan button toggles scanStart and scanStop, and bScaning tracks the state for the
 * button label and the back button. Tapping a row, or the header's registered-doors button, stops
 * scanning and opens another screen under DETAIL. An OK result from either screen stores the
 * returned apartment code and name, passes them on to later screens, and restarts scanning.
 */
package com.mobile.apt.villizine.smartdoor.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.smartdoor.model.VillizineSmartDoorAsListRowItem;
import com.mobile.apt.villizine.smartdoor.util.VillizineSmartDoorAsListAdapter;
import com.mobile.apt.villizine.util.NumberUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class VillizineSmartDoorAsList extends BaseActivity {

	private ListView m_ListView = null;

	
	private String IBEACON = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25";
	private static String SMARTDOOR_RANGING_UNIQUE_ID = "SmartDoorRangingUniqueId";

	private static final String TAG = VillizineSmartDoorAsList.class.getSimpleName();
	private Region m_Region;
	private BeaconManager beaconManager;
	/**
	 * True between scanStart and scanStop; it picks which of the two the scan button calls.
	 */
	private boolean	bScaning = false;
	
	public static String BEACON_DOOR_UUID_ONE = "E2C56DB5-DFFB-48D2-B060";

	
	private VillizineSmartDoorAsListAdapter Adapter;
	private ArrayList<VillizineSmartDoorAsListRowItem> m_rowItem;

	private final static int DETAIL = 4;

	
	private Button 	btnScanList;

	/**
	 * Apartment code and name stay empty until a DETAIL screen returns them; here they are only
	 * carried between screens.
	 */
	private 	String m_strAptCode = "";
	private 	String m_strAptName = "";
	
	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_smartdoor_as_list;
	}

	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

		m_ListView = (ListView) findViewById(R.id.listview_mysmartdoor_as_main);
		
		btnScanList = (Button) findViewById(R.id.btn_scan_list);
	
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout toppanel = getTopHeaderLayout();

		if (toppanel == null)
			return;

		int nHeaderCenterHeight = NumberUtility.getDpToPixel(this, 28);
		if (nHeaderCenterHeight < 0)
			return;

		toppanel.setLeftButtonDefaultSetting(false);

		Button btnItem = (Button) toppanel.findViewById(R.id.btn_left);
		if (btnItem != null) {
			btnItem.setText(R.string.prev);
			btnItem.setPadding(4, 0, 0, 0);
			btnItem.setBackgroundResource(android.R.color.transparent);
			btnItem.setTextColor(Color.parseColor("#666666"));
			btnItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnItem.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btnItem.setOnClickListener(onClickListener);
			btnItem.setGravity(Gravity.CENTER_VERTICAL);

			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, nHeaderCenterHeight);
			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnItem.setLayoutParams(layoutParams2);
		}

		
		Button btnItem2 = (Button) toppanel.findViewById(R.id.btn_etc2);
		if (btnItem2 != null) {
			btnItem2.setText("등록된\n출입문");
			btnItem2.setPadding(0, 0, 0, 0);
			btnItem2.setBackgroundResource(android.R.color.transparent);
			btnItem2.setTextColor(Color.parseColor("#666666"));
			btnItem2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			btnItem2.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btnItem2.setGravity(Gravity.CENTER_VERTICAL);
			btnItem2.setOnClickListener(onClickListener);
			
			// The right button is a square with sides of the 28 dp header height.
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(nHeaderCenterHeight, nHeaderCenterHeight);
			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			btnItem2.setLayoutParams(layoutParams2);
			
			btnItem2.setVisibility(View.VISIBLE);
		}
		
		toppanel.setCustomTitle(true);
		toppanel.setCustomTitleTextResource(R.string.smart_door_as_list);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void removeAllListviewItem()
	{
		m_rowItem.clear();
		Adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onInit() {
		btnScanList.setOnClickListener(onClickListener);
		
		m_ListView.setEmptyView(findViewById(R.id.imgv_empty));
		m_rowItem = new ArrayList<VillizineSmartDoorAsListRowItem>();
		m_rowItem.clear();

		Adapter = new VillizineSmartDoorAsListAdapter(m_context,
				R.layout.villizine_smartdoor_as_card, m_rowItem);

		m_ListView.setOnItemClickListener(m_ItemClickListener);
		
		// The footer is added before setAdapter, as older ListView versions require; tapping it
		// yields a null item, which the click listener ignores.
		if (m_ListView != null) 
			m_ListView.addFooterView(new View(this));

		m_ListView.setAdapter(Adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK)	// Result_CANCEL은 사용자가 Back버튼을 눌렀을 때 들어옴
			return;

		if (requestCode == DETAIL) 
		{
			
			if (data != null) 
			{
				// A missing extra sets the field to null, and that null is passed on unchanged to
				// the next screen.
				m_strAptCode = data.getStringExtra("SMARTDOOR_APTCODE");
				m_strAptName = data.getStringExtra("SMARTDOOR_APTNAME");
			}
			
			// Scanning restarts on return, since both DETAIL launches stopped it.
			scanStart();
		} 
	}
	
	/**
	 * 주변 출입문 비콘 스캔 시작
	 */

	private void scanStart()
	{
	
		bScaning = true;
		btnScanList.setText("스캔 중지");
		// Rows are cleared on each start, so a restart rebuilds the list from fresh readings.
		removeAllListviewItem();
	
	    // The manager is set up only when null, and scanStop nulls it, so each start after a stop
	    // reinstalls the single parser and the timing. Scan periods of 500 ms with no pause
	    // between them give near-continuous foreground ranging.
	    if(beaconManager == null)
		{
	    	beaconManager =  BeaconManager.getInstanceForApplication(this);
			beaconManager.getBeaconParsers().clear();
			beaconManager.getBeaconParsers().add(new  BeaconParser ().setBeaconLayout(IBEACON));
		   
		    beaconManager.setForegroundScanPeriod(500);
			beaconManager.setForegroundBetweenScanPeriod(0);
		}
	    
	    // Earlier notifiers are removed first, so a restart does not leave two callbacks adding
	    // rows.
	    beaconManager.removeAllRangeNotifiers();
		beaconManager.addRangeNotifier(new RangeNotifier() {
			@Override
			public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {

				List<Beacon> beaconList = new ArrayList<org.altbeacon.beacon.Beacon>(beacons);

				if (beacons.size() == 0)
					return;
				
				for (int i = 0; i < beaconList.size(); i++) {
					org.altbeacon.beacon.Beacon beacon = beaconList.get(i);
					String uuid = beacon.getId1().toString();
					
					uuid = uuid.toUpperCase();
					
					String Rssi = Integer.toString(beacon.getRssi());
					
					Integer majorID = beacon.getId2().toInt();
					// Major and minor become four uppercase hex digits, e.g. 258 becomes 0102.
					String strMajor = String.format("%04X", majorID);
					
					Integer minorID = beacon.getId3().toInt();
					String strMinor = String.format("%04X", minorID);
					
				
					// Only identifiers containing the prefix are listed; the region matches every
					// beacon, so this test is the only filter.
					if(-1 < uuid.indexOf(BEACON_DOOR_UUID_ONE))
					{
						
						// Characters 24 to 35 of the 36-character UUID string, the twelve hex
						// digits after the last hyphen, serve as the row key.
						String strMacAddress = uuid.substring(24, 36);
						strMacAddress = strMacAddress.replace(":", "");
						
						if(strMacAddress.contentEquals("D0F5A7103333"))
						{
							// For this one key value the row key becomes ONEP plus major and
							// minor, so beacons sharing that value still get separate rows.
							strMacAddress = "ONEP" + strMajor + strMinor;
						}
						
						// bFound stays true only if no existing row has this key, and then a new
						// row is added below.
						boolean	bFound = true;

						// Each pass resets every row's near flag to 0, updates the RSSI of the row
						// with this key, and finds the row with the highest RSSI, starting from
						// -200. Example: rows at -70 and -60 give nNearRssi 1 and nRssi -60.
						int 	nRssi = -200, nCurRssi, nNearRssi = -1;
						// 기존 항목의 RSSI 갱신 및 가장 신호가 강한 항목 찾기
						for(int m = 0; m < m_rowItem.size(); m++)
						{
							VillizineSmartDoorAsListRowItem rowItem = m_rowItem.get(m);
							String 	strCMacAddress = rowItem.getMacAddress();
							rowItem.setNearRssi("0");
							
							if(strMacAddress.contentEquals(strCMacAddress))
							{
								rowItem.setRssi(Rssi);
								bFound = false;
					
							}
							
							nCurRssi = Integer.parseInt(rowItem.getRssi());
							if(nRssi < nCurRssi)
							{
								nRssi = nCurRssi;
								nNearRssi = m;
							}
						}
						
						// The strongest existing row gets near flag 1; with an empty list
						// nNearRssi stays -1 and nothing is marked.
						if(-1 < nNearRssi)
						{
							m_rowItem.get(nNearRssi).setNearRssi("1");
						}
							
						if(bFound)
						{
						
							String strBTAddress = beacon.getBluetoothAddress();
							
							// A new beacon stronger than every row becomes the near row and the
							// previous near row is reset. Continuing the example, a new beacon at
							// -50 beats -60, so it is added with 1 and row 1 goes back to 0. An
							// equal RSSI does not win, since the test is strict, and on an empty
							// list any reading above -200 is added as near.
							if(nRssi < Integer.parseInt(Rssi))
							{
								m_rowItem.add(new VillizineSmartDoorAsListRowItem(strMacAddress, Rssi, strMajor, strMinor, strBTAddress, "1"));
								if(-1 < nNearRssi)
								{
									m_rowItem.get(nNearRssi).setNearRssi("0");
								}
							}
							else
								m_rowItem.add(new VillizineSmartDoorAsListRowItem(strMacAddress, Rssi, strMajor, strMinor, strBTAddress, "0"));
						}
					
					}
				
				}
				
				
				// One notify per callback, after all beacons in it are merged.
				Adapter.notifyDataSetChanged();

			}
		});
		

		
		// A region with null identifiers, so ranging reports every beacon the parser matches.
		m_Region = new Region(SMARTDOOR_RANGING_UNIQUE_ID, null, null, null);
		beaconManager.startRangingBeacons(m_Region);
		
		
	}
	
	
	private void scanStop()
	{
	
		bScaning = false;
		btnScanList.setText("스캔 시작");
		
		// scanStop also runs when no scan was started, as from the header button or a back press.
		// Then beaconManager is null, the exception from these calls is dropped by the empty
		// catch, and only the flag and label are reset.
		try{
				beaconManager.removeAllRangeNotifiers();
				beaconManager.stopRangingBeacons(m_Region);
				beaconManager = null;
		}
			catch(Exception e){}
	    
	}
	
	AdapterView.OnItemClickListener m_ItemClickListener	= new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int nIndex,
				long id) {
			// getItem goes through the list's own adapter, which returns null for the footer
			// position, so that tap does nothing.
			VillizineSmartDoorAsListRowItem rowItem = (VillizineSmartDoorAsListRowItem) adapterView.getAdapter().getItem(nIndex);
			
			if (rowItem == null)
				return;
			
			// Scanning stops before the settings screen opens; the selected row goes along as an
			// extra, with the current apartment code and name.
			scanStop();
			Intent intent = new Intent(VillizineSmartDoorAsList.this, VillizineSmartDoorAsSetting.class);
			intent.putExtra("SMARTDOOR_ROWITEM", rowItem);
			intent.putExtra("SMARTDOOR_APTCODE", m_strAptCode);
			intent.putExtra("SMARTDOOR_APTNAME", m_strAptName);
			startActivityForResult(intent, DETAIL);
			

		}
	};
	
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int nId = view.getId();
			switch (nId) {
			case R.id.btn_left: {
				
				// The back button stops a running scan before finishing.
				if(bScaning)
					scanStop();
				finish();
			}
				break;
			case R.id.btn_etc2: {
				// Scanning is stopped unconditionally before the registered-door list opens; its
				// result comes back under DETAIL, like a row tap.
				scanStop();
				Intent intent = new Intent(VillizineSmartDoorAsList.this, VillizineSmartDoorAsDoorInfo.class);
				intent.putExtra("SMARTDOOR_APTCODE", m_strAptCode);
				intent.putExtra("SMARTDOOR_APTNAME", m_strAptName);
				startActivityForResult(intent, DETAIL);
				}
				break;
			case R.id.btn_scan_list: {
				if(bScaning)
					scanStop();
				else
					scanStart();
			}
				break;
		
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Scanning is stopped after super.onBackPressed starts finishing the activity, so ranging
		// does not outlive it.
		scanStop();
		
	}
}
