/*
 * Lets the user search apartments by name, pick one from the results, preview its location on a
 * map, and return the chosen code and name to the calling screen. Search text of two or more
 * characters is posted through HttpEncryptCommThread, and m_handler turns the reply's flat list of
 * six strings per row into VillizineAptInfo items for the list adapter. Tapping a row stores it in
 * m_SelectedAptInfo and calls selectAptCode. That call either warns that the row matches the code
 * passed in as CURAPTCODE, or shows the map (MapView, which may geocode the street address) or a
 * placeholder image. The select button confirms through a dialog, and finishSelectApt then returns
 * RESULT_OK with extras.
 */
package com.mobile.apt.villizine.smartdoor.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineAptInfo;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.smartdoor.util.VillizineSelectAptAdapter;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;

/**
 * 아파트 선택 화면
 */
public class VillizineSelectAptSimple extends BaseActivity {
    private ListView m_listviewAptName = null;
    private EditText m_editSearchAptName = null;
    private Button m_btnSearh = null;
    private VillizineSelectAptAdapter m_Adapter = null;
    private ArrayList<VillizineAptInfo> m_Rowitem = null;
    /**
     * Stays null until a row with a usable code is tapped; MapView, MapAddress, the select button
     * and finishSelectApt all read it.
     */
    private VillizineAptInfo m_SelectedAptInfo = null;
    VillizinePreference m_preference;
    private boolean m_bLockRequest = false; // 처리 안되었을때 막기위해 처리

    /**
     * Code of the apartment the caller already has, restored from saved state or the launching
     * intent; selectAptCode compares tapped rows against it and may see null.
     */
    private String m_strCurAptCode = "";

    private LinearLayout m_lymapViewContainer = null;
    private RelativeLayout m_mapViewContainer = null;
    private ImageView m_mapImage = null;
    private Button m_mapPlus = null;
    private Button m_mapMinus = null;
    private Button m_mapExpand = null;
    private Button m_mapMinimize = null;
    private Button m_btnSelect = null;
    private LinearLayout m_lyMain = null;
    /**
     * MapAddress fills these two from geocoding, and they stay null when geocoding yields nothing,
     * which MapView checks for.
     */
    private Double m_dbLatitude;
    private Double m_dbLongitude;
    /**
     * MapView resets this to 2 on each call, and the zoom buttons step it by one from there.
     */
    private int nZoomlevel;

    /**
     * Created on the first MapView call and reused afterwards; the zoom buttons assume it already
     * exists.
     */
    private MapView m_mapView = null;


    /**
     * m_strCurAptCode is resolved before super.onCreate runs. Saved state is tried first, and the
     * launching intent only when that yields nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            m_strCurAptCode = null;
        } else {
            // getSerializable returns null when the key is absent, which sends control to the
            // intent lookup below.
            m_strCurAptCode = (String) savedInstanceState.getSerializable("CURAPTCODE");
        }
        if (m_strCurAptCode == null) {
            Bundle extras = getIntent().getExtras();
            // With no extras the code stays null. strAptCode.equals(null) is then false in
            // selectAptCode, so no row is ever reported as already selected.
            m_strCurAptCode = extras != null ? extras.getString("CURAPTCODE") : null;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_selectapt_simple;
    }

    /**
     * onInit attaches listeners and the adapter to these fields, so they must be bound before it
     * runs.
     */
    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_listviewAptName = (ListView) findViewById(R.id.listview_aptlist);
        m_editSearchAptName = (EditText) findViewById(R.id.edit_searchaptname);
        m_btnSearh = (Button) findViewById(R.id.btn_search);
        m_mapViewContainer = (RelativeLayout) findViewById(R.id.map_view);
        m_mapImage = (ImageView) findViewById(R.id.map_image);
        m_mapPlus = (Button) findViewById(R.id.map_plus);
        m_mapMinus = (Button) findViewById(R.id.map_minus);
        m_mapExpand = (Button) findViewById(R.id.map_expand);
        m_mapMinimize = (Button) findViewById(R.id.map_minimize);
        m_btnSelect = (Button) findViewById(R.id.btn_select);
        m_lyMain = (LinearLayout) findViewById(R.id.ly_main);
        m_lymapViewContainer = (LinearLayout) findViewById(R.id.map_viewContainer);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout layout = getTopHeaderLayout();
        // With no header, or a negative pixel height, the method returns and leaves the header's
        // default left button in place.
        if (layout == null) {
            return;
        }

        int nheight = NumberUtility.getDpToPixel(this, 28);
        if (nheight < 0) {
            return;
        }
        // The default left-button behavior is switched off and btn_left is restyled as a plain
        // text cancel button. Its click goes to m_onClickListener, which only calls finish() and
        // sets no result.
        layout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button) layout.findViewById(R.id.btn_left);

        if (btnLeft != null) {
            btnLeft.setText(R.string.cancel);
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // Height is the 28dp value converted to pixels, width wraps the text, and the button
            // is pinned to the parent's left edge.
            RelativeLayout.LayoutParams lpButton =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nheight);
            lpButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(lpButton);
        }

        layout.setCustomTitle(true);
        layout.setCustomTitleText("아파트 검색");
    }

    @Override
    protected void onInit() {
        m_Rowitem = new ArrayList<>();

        m_Rowitem.clear();
        m_preference = new VillizinePreference(this);

        // The adapter is built over m_Rowitem, and the handler later fills that list and calls
        // notifyDataSetChanged rather than handing the adapter new data.
        m_Adapter = new VillizineSelectAptAdapter(this, R.layout.villizine_selectapt_listitem_card, m_Rowitem);
        View defaultFooter = new View(this);  // 리스트 하단 빈공간 섹션
        // The header and footer are added with no data, so their rows report a null item;
        // onItemClick relies on that null check, and positions passed to it count the header.
        m_listviewAptName.addHeaderView(new View(this));
        m_listviewAptName.addFooterView(defaultFooter);
        m_listviewAptName.setOnItemClickListener(m_onItemClickListener);
        m_listviewAptName.setAdapter(m_Adapter);
        m_btnSearh.setOnClickListener(m_onClickListener);
        m_btnSelect.setOnClickListener(m_onClickListener);
        m_mapExpand.setOnClickListener(m_onClickListener);
        m_mapMinimize.setOnClickListener(m_onClickListener);
        m_mapPlus.setOnClickListener(m_onClickListener);
        m_mapMinus.setOnClickListener(m_onClickListener);
        m_lyMain.setOnClickListener(m_onClickListener);

        // Pressing Done on the keyboard does the same as the search button: it hides the map and
        // image, shows the list and searches. Returning true consumes the action.
        m_editSearchAptName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    m_lymapViewContainer.setVisibility(View.GONE);
                    m_mapViewContainer.setVisibility(View.GONE);
                    m_mapImage.setVisibility(View.GONE);
                    m_listviewAptName.setVisibility(View.VISIBLE);
                    searchAptList();
                    return true;
                }
                return false;
            }
        });

    }

    private void searchAptList() {
        // Input of zero or one character is rejected with a toast and focus returns to the field.
        // For example, one Hangul syllable is refused while two are sent.
        String strSearchName = m_editSearchAptName.getText().toString();

        if (strSearchName == null || strSearchName.contentEquals("") ||
                strSearchName.length() < 2) {
            showToast("검색할 아파트명을 두글자 이상 입력해주세요.");
            m_editSearchAptName.requestFocus();
            return;
        }

        // The lock flag and the wait dialog are both cleared at the top of m_handler once the
        // thread reports back.
        m_bLockRequest = true;
        showWaitDialog(true, "", "");
        // The old results are cleared and the adapter notified before the request starts, so an
        // error leaves the list empty.
        m_Rowitem.clear();
        m_Adapter.notifyDataSetChanged();
        // The request targets apt_userinfo.jsp under the app's server root, with SID
        // select_aptinfo and the typed name as AptName; the thread delivers its outcome to
        // m_handler.
        String strPostUrl = g_App.getWAS_ROOT() + "apt_userinfo.jsp";
        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handler);
        thread.setStrPostURL(strPostUrl);
        thread.setBuffer("SID", "select_aptinfo");

        thread.setBuffer("AptName", strSearchName);
        thread.start();
    }

    /**
     * Created as a field of the activity with the default constructor, so it is bound to the main
     * thread's looper and can touch views directly.
     */
    Handler m_handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The dialog and lock are released before any check, so each early return below still
            // leaves the screen usable.
            showWaitDialog(false, "", "");

            m_bLockRequest = false;

            Bundle bundle = msg.getData();

            if (bundle == null) {
                return;
            }

            String strResult = bundle.getString("NETWORK");

            // A NETWORK value of NONE means no connection and is handled before RESULT is read.
            if (strResult != null && strResult.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            strResult = bundle.getString("RESULT");
            String strErrMsg = "";

            // Any RESULT other than SUCCESS, including a missing one, shows the default error text
            // followed by the server's ERRMSG.
            if (strResult == null || !strResult.contentEquals("SUCCESS")) {
                strErrMsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(
                        m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
                return;
            }

            String strRowCount = bundle.getString("ROW_COUNT");

            // Missing or empty row and column counts end handling silently, leaving the already
            // cleared list empty.
            if (strRowCount == null || strRowCount.contentEquals("")) {
                return;
            }

            String strColCount = bundle.getString("COL_COUNT");

            if (strColCount == null || strColCount.contentEquals("")) {
                return;
            }

            // A non-numeric count string makes parseInt throw NumberFormatException at this point.
            int nRowCount = Integer.parseInt(strRowCount);

            if (nRowCount <= 0) {
                showToast("검색된 아파트가 없어요. 다시 입력해주세요.");
                m_editSearchAptName.requestFocus();
                return;
            }

            int nColCount = Integer.parseInt(strColCount);

            // Only replies with exactly six columns are accepted, matching the six values read per
            // row in the loop below.
            if (nColCount <= 0 || nColCount != 6) {
                return;
            }

            ArrayList<String> strBufTmp = bundle.getStringArrayList("DATA");

            if (strBufTmp == null || strBufTmp.size() <= 0) {
                showToast("검색된 아파트가 없어요. 다시 입력해주세요.");
                m_editSearchAptName.requestFocus();
                return;
            }

            int nInsertIndex = 0;
            // i starts at -1 so that i+1 through i+6 address one row. With 12 strings, the pass at
            // i=-1 reads indexes 0 to 5, the pass at i=5 reads 6 to 11, and at i=11 the test 11 <
            // 11 ends the loop.
            for (int i = -1; i < strBufTmp.size() - 1; i = i + 6) {
                String strAptCode = strBufTmp.get(i + 1);
                String strAptName = strBufTmp.get(i + 2);
                String strAptStreet = strBufTmp.get(i + 3);
                String strAptPhone = strBufTmp.get(i + 4);
                String strAptFax = strBufTmp.get(i + 5);
                String strAptZip = strBufTmp.get(i + 6);
                // Server order is code, name, street, phone, fax, zip, but the constructor takes
                // phone before street, hence the swapped arguments. The list was cleared before
                // the request, so nInsertIndex always equals the list size and rows are appended
                // in server order.
                m_Rowitem.add(nInsertIndex, new VillizineAptInfo(strAptCode, strAptName, strAptPhone,
                        strAptStreet, strAptFax, strAptZip, ""));
                nInsertIndex++;
            }
            m_Adapter.notifyDataSetChanged();
        }
    };

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.btn_search:
                    m_lymapViewContainer.setVisibility(View.GONE);
                    m_mapViewContainer.setVisibility(View.GONE);
                    m_mapImage.setVisibility(View.GONE);
                    m_listviewAptName.setVisibility(View.VISIBLE);
                    searchAptList();
                    break;
                case R.id.btn_select:
                    // A selection is required: a tapped row with a non-empty name. Any tapped row
                    // with a usable code is stored, even one selectAptCode reported as already
                    // selected, so such a row can still be confirmed here.
                    if (m_SelectedAptInfo == null || m_SelectedAptInfo.strAptName.contentEquals("")) {
                        showToast("아파트를 선택해주세요.");
                        return;
                    }

                    if (m_SelectedAptInfo.strAptName == null || m_SelectedAptInfo.strAptName.contentEquals("")) {
                        showToast("아파트를 선택해주세요.");
                        return;
                    }

                    // OK in the confirmation dialog calls finishSelectApt; Cancel only dismisses
                    // the dialog and keeps the current selection.
                    VillizineDialog dtEnterApt = new VillizineDialog(m_context, "아파트 선택",
                            "선택한 아파트 : " + m_SelectedAptInfo.strAptName, Gravity.CENTER);

                    dtEnterApt.setOnOKClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            finishSelectApt();
                        }
                    });

                    dtEnterApt.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            if (dtEnterApt != null && dtEnterApt.isShowing()) {
                                dtEnterApt.dismiss();
                            }
                        }
                    });

                    dtEnterApt.show();
                    break;

                case R.id.map_plus:
                    MapZoomin();
                    break;

                case R.id.map_minus:
                    MapZoomout();
                    break;

                case R.id.map_expand:
                    MapExpand();
                    break;

                case R.id.map_minimize:
                    MapMinimize();
                    break;
                case R.id.ly_main:
                    // A tap on the main layout hides the soft keyboard opened by the search field.
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            VillizineSelectAptSimple.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            m_editSearchAptName.getWindowToken(), 0);
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener m_onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItem goes through the list's wrapping adapter, so the header and footer rows
            // return null and are ignored.
            VillizineAptInfo info = (VillizineAptInfo) parent.getAdapter().getItem(position);
            if (info == null) {
                return;
            }

            String strAptCode = info.strAptCode;

            // Rows with an empty code, or the code "0", are ignored and leave the previous
            // selection unchanged.
            if (strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0")) {
                return;
            }

            // The selection is stored before selectAptCode runs, and selectAptCode reads it back
            // instead of the code argument alone.
            m_SelectedAptInfo = info;

            selectAptCode(strAptCode);
        }
    };

    /**
     * Each call resets the zoom to 2, creates and attaches the map view on first use, and
     * otherwise clears earlier markers, so at most one pin is shown. The pin is blue and turns red
     * when selected.
     */
    public void MapView() {
        nZoomlevel = 2;

        if (m_mapView == null) {
            m_mapView = new MapView(this);
            m_mapViewContainer.addView(m_mapView);
            m_mapView.setZoomLevel(nZoomlevel, true);
            m_mapView.setHDMapTileEnabled(true);
        } else if (m_mapView != null) {
            m_mapView.removeAllPOIItems();
        }

        m_mapView.setZoomLevel(nZoomlevel, true);
        MapPOIItem mapPOIItem = new MapPOIItem();

        mapPOIItem.setItemName(m_SelectedAptInfo.strAptName);
        mapPOIItem.setTag(0);
        mapPOIItem.setMarkerType(MapPOIItem.MarkerType.BluePin);
        mapPOIItem.setSelectedMarkerType(MapPOIItem.MarkerType.RedPin);

        String strLatitude = m_SelectedAptInfo.strLatitude;
        String strLongtude = m_SelectedAptInfo.strLongitude;

        // Empty stored coordinates fall back to geocoding the street address. If geocoding fails,
        // no marker is placed.
        if ("".equals(strLatitude) || "".equals(strLongtude)) {
            // The coordinates are cleared first so that a previous apartment's geocoded position
            // cannot be reused when this lookup finds nothing.
            m_dbLatitude = null;
            m_dbLongitude = null;
            MapAddress();
            if (m_dbLatitude == null || m_dbLongitude == null) {
                return;
            }
            mapPOIItem.setMapPoint(MapPoint.mapPointWithGeoCoord(m_dbLatitude, m_dbLongitude));
            m_mapView.setMapCenterPoint(MapPoint.mapPointWithGeoCoord(m_dbLatitude, m_dbLongitude), true);
        } else {
            // Stored coordinate strings are parsed as decimal degrees and used directly without
            // geocoding.
            final Double dbLatitude = Double.valueOf(strLatitude);
            final Double dbLongtude = Double.valueOf(strLongtude);
            mapPOIItem.setMapPoint(MapPoint.mapPointWithGeoCoord(dbLatitude, dbLongtude));
            m_mapView.setMapCenterPoint(MapPoint.mapPointWithGeoCoord(dbLatitude, dbLongtude), true);
        }
        // Only reached on paths that gave the marker a point; the early return above skips adding
        // it.
        m_mapView.addPOIItem(mapPOIItem);

    }

    /**
     * Giving the map container weight 1 and hiding the list lets the map take the space the list
     * used; the expand and minimize buttons swap visibility.
     */
    public void MapExpand() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) m_lymapViewContainer.getLayoutParams();
        layoutParams.weight = 1;
        m_lymapViewContainer.setLayoutParams(layoutParams);

        m_listviewAptName.setVisibility(View.GONE);
        m_mapExpand.setVisibility(View.GONE);
        m_mapMinimize.setVisibility(View.VISIBLE);
    }

    /**
     * Weight 0.4 restores the split layout with the list visible under the map.
     */
    public void MapMinimize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) m_lymapViewContainer.getLayoutParams();
        layoutParams.weight = 0.4f;
        m_lymapViewContainer.setLayoutParams(layoutParams);

        m_mapExpand.setVisibility(View.VISIBLE);
        m_mapMinimize.setVisibility(View.GONE);
        m_listviewAptName.setVisibility(View.VISIBLE);
    }

    public void MapZoomin() {
        // Zooming in lowers the level number and zooming out raises it; from the starting level 2,
        // one tap of plus gives 1.
        nZoomlevel = nZoomlevel - 1;
        m_mapView.setZoomLevel(nZoomlevel, true);
    }

    public void MapZoomout() {
        nZoomlevel = nZoomlevel + 1;
        m_mapView.setZoomLevel(nZoomlevel, true);
    }

    public void MapAddress() {
        // Geocoding runs synchronously on the calling thread, here the main thread, via the street
        // address of the selected row.
        Geocoder coder = new Geocoder(this);
        List<Address> list = null;

        String mFullName = m_SelectedAptInfo.strStreetAddress;

        // Everything from the first "(" onward is dropped before lookup, so "Sample-ro 10
        // (Sample-dong)" is sent as "Sample-ro 10 ".
        if (mFullName.contains("(")) {
            mFullName = mFullName.substring(0, mFullName.indexOf("("));
        }

        Address address = null;

        try {
            list = coder.getFromLocationName(
                    mFullName, // 지역 이름
                    1); // 읽을 개수
            // With no result and a map view present, the map containers are hidden and the
            // coordinates stay null, so MapView returns without a marker.
            if (list.size() < 1) {
                if (m_mapView != null) {
                    m_lymapViewContainer.setVisibility(View.GONE);
                    m_mapViewContainer.setVisibility(View.GONE);
                    return;
                }
            } else {
                address = list.get(0);
            }

            m_dbLatitude = address.getLatitude(); // 위도
            m_dbLongitude = address.getLongitude(); // 경도

        } catch (IOException e) {
            e.printStackTrace();
            m_lymapViewContainer.setVisibility(View.GONE);
            m_mapViewContainer.setVisibility(View.GONE);
            // 네트워크 오류
        }
    }

    private void selectAptCode(String strAptCode) {
        if (m_SelectedAptInfo == null || m_SelectedAptInfo.strAptCode == null ||
                m_SelectedAptInfo.strAptCode.contentEquals("") || m_SelectedAptInfo.strAptCode.contentEquals("0")) {
            showToast("아파트를 선택해주세요.");
            return;
        }
        // A row matching the caller's current code gets a "duplicate selection" alert, and the map
        // and image are left as they were.
        if (strAptCode.equals(m_strCurAptCode)) {
            VillizineAlertDialog.showCustomAlertDialog(m_context, "이미 선택된 아파트입니다.");
            VillizineAlertDialog.setTitle("중복 선택");
            VillizineAlertDialog.setTitleCenter();
        } else {
            // The non-short-circuit | still evaluates the equals call when the address is null,
            // and "".equals(null) simply returns false. Either case shows the placeholder image
            // instead of the map.
            if (m_SelectedAptInfo.strStreetAddress == null | "".equals(m_SelectedAptInfo.strStreetAddress)) {
                m_lymapViewContainer.setVisibility(View.GONE);
                m_mapViewContainer.setVisibility(View.GONE);
                m_mapImage.setVisibility(View.VISIBLE);
            } else {
                m_lymapViewContainer.setVisibility(View.VISIBLE);
                m_mapViewContainer.setVisibility(View.VISIBLE);
                m_mapImage.setVisibility(View.GONE);
                MapView();
            }
        }
    }

    private void finishSelectApt() {
        // CURAPTCODE is returned with the same value as APTCODE, beside the apartment name.
        Intent intent = new Intent();
        intent.putExtra("APTCODE", m_SelectedAptInfo.strAptCode);
        intent.putExtra("APTNAME", m_SelectedAptInfo.strAptName);
        intent.putExtra("CURAPTCODE", m_SelectedAptInfo.strAptCode);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // 기본 백버튼 제어
    @Override
    public void onBackPressed() {
        // An explicit RESULT_CANCELED with no intent, so the caller receives no apartment extras.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

}
