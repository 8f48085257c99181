/*
 * Hosts a Naver MapView in a fragment and keeps either one pinned location or a set of apartment
 * markers on it. The mode and WAS root come from arguments; mode 4 loads apartments from the
 * server in onCreate and turns on the household-count info window mode. Locations and apartments
 * can arrive before the map is ready, so they are stored in fields and drawn both when they arrive
 * and again in onMapReady. Selection sums joined household counts into a LiveData for observers.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mobile.apt.villizine.baseclass.AptOnMap;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraPosition;
import com.naver.maps.map.MapView;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.overlay.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * 네이버 지도를 보여주는 Fragment.
 * Modes used by the callers: 1 apartment info / apartment selection, 2 place detail, 4 sales worker apartment
 * map (given the WAS root), 5 full screen map. showOneApt pins one place, by coordinates or by an address that
 * Android's Geocoder turns into coordinates. getApts centres the map on the current location (type 0) or on an
 * address (type 1). Mode 4 loads the complexes (apt_userinfo.jsp select_aptinfo_map), puts a marker on each,
 * and selectAllApt / resetSelectedApt report the joined households of the selected ones.
 */
public class NaverMapFragment extends Fragment implements OnMapReadyCallback {

    private static final String TAG = "NaverMapFragment";
    private static final String ARG_MODE = "MODE";
    private static final String ARG_WAS_ROOT = "WAS_ROOT";
    /**
     * Zoom level applied whenever the camera moves to the single pinned location.
     */
    private static final double ZOOM_DEFAULT = 16;

    private int m_nMode = 0;
    private String m_strWasRoot = null;
    /**
     * 1 only in mode 4; callers read it through getInfowindowMode.
     */
    private int m_nInfowindowMode = 0;

    private MapView m_mapView = null;
    private NaverMap m_naverMap = null;
    private Marker m_markerOneApt = null;
    /**
     * Main-thread handler used to bring geocoder results back from the worker thread.
     */
    private final Handler m_handler = new Handler(Looper.getMainLooper());

    // 지도에 표시할 위치. 지도가 준비되기 전에 받으면 준비된 뒤에 표시한다.
    private LatLng m_latLngOneApt = null;
    /**
     * The address last asked for; a geocoder result is only used while it still matches this, so a
     * slow result for an older address cannot move the pin.
     */
    private String m_strOneAptAddress = null;

    /**
     * Filled only by the mode 4 server response; it is never cleared, so a second load would add
     * to it.
     */
    private final ArrayList<AptOnMap> m_arrApts = new ArrayList<>();
    /**
     * Holds the apartments counted by the LiveData; selectAllApt copies every loaded apartment
     * into it.
     */
    private final ArrayList<AptOnMap> m_arrSelectedApts = new ArrayList<>();
    private final MutableLiveData<Integer> m_lvdataResidentCountSelected = new MutableLiveData<>();

    /**
     * Arguments are used instead of constructor parameters so the mode and WAS root come back when
     * the system recreates the fragment.
     */
    public static NaverMapFragment newInstance(int nMode, String strWasRoot) {
        NaverMapFragment fragment = new NaverMapFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, nMode);
        args.putString(ARG_WAS_ROOT, strWasRoot);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            m_nMode = getArguments().getInt(ARG_MODE);
            m_strWasRoot = getArguments().getString(ARG_WAS_ROOT);
        }
        // 영업사원 지도는 정보창에 세대수를 보여준다.
        m_nInfowindowMode = (m_nMode == 4) ? 1 : 0;
        // Loading starts before any view exists; the results are kept in m_arrApts and drawn once
        // the map is ready.
        if (m_nMode == 4) loadApts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The MapView's lifecycle is driven by hand from this fragment's callbacks, starting with
        // onCreate here, and the map itself arrives later through onMapReady.
        m_mapView = new MapView(inflater.getContext());
        m_mapView.onCreate(savedInstanceState);
        m_mapView.getMapAsync(this);
        return m_mapView;
    }

    @Override
    public void onStart() { super.onStart(); m_mapView.onStart(); }

    @Override
    public void onResume() { super.onResume(); m_mapView.onResume(); }

    /**
     * Pause and stop hand on to the MapView before the fragment's own call, mirroring the start
     * and resume order.
     */
    @Override
    public void onPause() { m_mapView.onPause(); super.onPause(); }

    @Override
    public void onStop() { m_mapView.onStop(); super.onStop(); }

    @Override
    public void onDestroyView() {
        // After this the map and marker references are null, so calls made while the view is gone
        // only store the location and draw nothing until a new map is ready.
        m_mapView.onDestroy();
        m_mapView = null;
        m_naverMap = null;
        m_markerOneApt = null;
        super.onDestroyView();
    }

    @Override
    public void onMapReady(NaverMap naverMap) {
        // Anything stored before the map was ready, the single location and any loaded apartments,
        // is drawn here.
        m_naverMap = naverMap;
        showOneAptOnMap();
        showAptsOnMap();
    }

    public int getInfowindowMode() { return m_nInfowindowMode; }

    public LiveData<Integer> getLvdataResidentCountSelected() { return m_lvdataResidentCountSelected; }

    /** 주소로 위치를 찾아 표시한다. */
    public void showOneApt(String strAddress) {
        // The old coordinates are cleared first, so the current pin is removed while the geocoder
        // looks up the new address.
        m_strOneAptAddress = strAddress;
        m_latLngOneApt = null;
        showOneAptOnMap();
        searchAddress(strAddress);
    }

    /** 좌표로 위치를 표시한다. */
    public void showOneApt(String strLatitude, String strLongitude) {
        m_strOneAptAddress = null;
        try {
            // Unparsable or null strings clear the location, which removes the pin instead of
            // leaving the old one.
            m_latLngOneApt = new LatLng(Double.parseDouble(strLatitude), Double.parseDouble(strLongitude));
        } catch (Exception e) {
            Log.e(TAG, "showOneApt : " + e.getMessage());
            m_latLngOneApt = null;
        }
        showOneAptOnMap();
    }

    /** nType 0 : 현재 위치, 1 : strAddress 주소 */
    public void getApts(int nType, String strAddress) {
        // Type 1 is the same as showOneApt with an address; any other type uses the device's last
        // known location.
        if (nType == 1) {
            showOneApt(strAddress);
            return;
        }

        Context context = getContext();
        if (context == null) return;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Network location is tried before GPS; if neither has a last fix, nothing changes and
            // the current pin stays.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) return;
            m_strOneAptAddress = null;
            m_latLngOneApt = new LatLng(location.getLatitude(), location.getLongitude());
            showOneAptOnMap();
        } catch (SecurityException e) {
            Log.e(TAG, "getApts : " + e.getMessage());
        }
    }

    public void selectAllApt() {
        m_arrSelectedApts.clear();
        m_arrSelectedApts.addAll(m_arrApts);
        // Both selection methods recount right away, so observers always get the total for the
        // current selection.
        postResidentCountSelected();
    }

    public void resetSelectedApt() {
        m_arrSelectedApts.clear();
        postResidentCountSelected();
    }

    private void postResidentCountSelected() {
        int nCount = 0;
        // Example: joined counts "120", "" and "35" give 155, since the empty value fails to parse
        // and is skipped.
        for (AptOnMap apt : m_arrSelectedApts) {
            try {
                nCount += Integer.parseInt(apt.getStrResidentCountJoined());
            } catch (NumberFormatException e) {
                // 세대수가 없는 아파트는 더하지 않는다.
            }
        }
        // setValue publishes synchronously, so these selection methods are meant to be called on
        // the main thread.
        m_lvdataResidentCountSelected.setValue(nCount);
    }

    /** 영업사원 지도의 아파트: 코드, 이름, 주소, 세대수, 가입 세대수, 위도, 경도 */
    private void loadApts() {
        // The handler is bound to the main looper, so the result list is changed and the markers
        // are drawn on the main thread.
        HttpEncryptCommThread thread = new HttpEncryptCommThread(getContext(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ArrayList<String> arrData = msg.getData().getStringArrayList("DATA");
                if (arrData == null) return;
                // Each record is seven strings in a row; i + 6 < size means only complete records
                // are read, so 15 strings give 2 apartments and the extra one is ignored.
                for (int i = 0; i + 6 < arrData.size(); i += 7) {
                    m_arrApts.add(new AptOnMap(arrData.get(i), arrData.get(i + 1), arrData.get(i + 2), arrData.get(i + 3),
                            arrData.get(i + 4), arrData.get(i + 5), arrData.get(i + 6)));
                }
                showAptsOnMap();
            }
        });
        // The server path is the WAS root with apt_userinfo.jsp appended, so the root must end
        // with a separator.
        thread.setStrPostURL(m_strWasRoot + "apt_userinfo.jsp");
        thread.setBuffer("SID", "select_aptinfo_map");
        thread.start();
    }

    /**
     * Every call adds a fresh marker for each loaded apartment, and the markers are not kept in a
     * field.
     */
    private void showAptsOnMap() {
        if (m_naverMap == null) return;
        for (AptOnMap apt : m_arrApts) {
            try {
                Marker marker = new Marker();
                // An apartment with unparsable coordinates is logged and left off the map without
                // stopping the others.
                marker.setPosition(new LatLng(Double.parseDouble(apt.getStrLatitude()), Double.parseDouble(apt.getStrLongitude())));
                marker.setMap(m_naverMap);
            } catch (NumberFormatException e) {
                Log.e(TAG, "showAptsOnMap : " + e.getMessage());
            }
        }
    }

    private void showOneAptOnMap() {
        if (m_naverMap == null) return;

        // No location means the existing pin, if any, is taken off the map and the camera stays
        // where it is.
        if (m_latLngOneApt == null) {
            if (m_markerOneApt != null) m_markerOneApt.setMap(null);
            return;
        }

        // One marker object is reused, so there is never more than one pin.
        if (m_markerOneApt == null) m_markerOneApt = new Marker();
        m_markerOneApt.setPosition(m_latLngOneApt);
        m_markerOneApt.setMap(m_naverMap);
        m_naverMap.setCameraPosition(new CameraPosition(m_latLngOneApt, ZOOM_DEFAULT));
    }

    /** Geocoder 는 오래 걸릴 수 있어 thread 에서 찾고, 찾은 좌표는 그 주소가 아직 요청된 주소일 때만 표시한다. */
    private void searchAddress(final String strAddress) {
        // Geocoder lookups can block, so the search runs on a new thread and only the result is
        // posted back to the main thread.
        final Context context = getContext();
        if (context == null || strAddress == null || strAddress.contentEquals("")) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                LatLng latLng = null;
                try {
                    // Only the first match is used.
                    List<Address> list = new Geocoder(context).getFromLocationName(strAddress, 1);
                    if (list != null && list.size() > 0) {
                        latLng = new LatLng(list.get(0).getLatitude(), list.get(0).getLongitude());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "searchAddress : " + e.getMessage());
                }

                final LatLng latLngFound = latLng;
                m_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread; a lookup that found nothing, or an address that
                        // is no longer the one asked for, leaves the map unchanged.
                        if (latLngFound == null || !strAddress.equals(m_strOneAptAddress)) return;
                        m_latLngOneApt = latLngFound;
                        showOneAptOnMap();
                    }
                });
            }
        }).start();
    }
}
