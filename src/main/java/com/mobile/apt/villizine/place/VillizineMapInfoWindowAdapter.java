/*
 * Builds the content view of a Naver map InfoWindow for one apartment. The selected flag picks
 * between two layouts. The mode decides whether the joined-resident count is hidden, shown as a
 * household count or shown as a member count. Counts are formatted with comma thousands
 * separators.
 */
package com.mobile.apt.villizine.place;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.AptOnMap;
import com.naver.maps.map.overlay.InfoWindow;

public class VillizineMapInfoWindowAdapter extends InfoWindow.DefaultViewAdapter {

    final private Context m_context;
    final private ViewGroup m_parent;

    private AptOnMap m_apt;
    private boolean m_selectedOrNot = false;
    private int m_nInfoWindowMode = 0;

    /**
     * Without an explicit mode this constructor uses mode 1, the household wording. If parent or
     * apartment is null, it returns early, leaving mode 0, no apartment and not selected.
     */
    public VillizineMapInfoWindowAdapter(Context context, ViewGroup parent, AptOnMap mapAptInfo, boolean bSelectedOrNot) {
        super(context);
        m_context = context;
        m_parent = parent;

        if (m_parent == null) return;
        if (mapAptInfo == null) return;

        m_apt = mapAptInfo;
        m_selectedOrNot = bSelectedOrNot;

        m_nInfoWindowMode = 1;
    }

    /**
     * Same as above but takes the mode from the caller. Values other than 0, 1 and 2 leave the
     * count text as set before the mode checks.
     */
    public VillizineMapInfoWindowAdapter(Context context, ViewGroup parent, AptOnMap mapAptInfo, boolean bSelectedOrNot, int nInfoWindowMode) {
        super(context);
        m_context = context;
        m_parent = parent;

        if (m_parent == null) return;
        if (mapAptInfo == null) return;

        m_apt = mapAptInfo;
        m_selectedOrNot = bSelectedOrNot;

        m_nInfoWindowMode = nInfoWindowMode;
    }

    public boolean isSelected() { return m_selectedOrNot; }

    @Override
    protected View getContentView(InfoWindow infoWindow) {
        View view;
        // Not-selected and selected states inflate different layouts, and both are read through
        // the same two view ids.
        if (!m_selectedOrNot) {
            view = LayoutInflater.from(m_context)
                    .inflate(R.layout.villizine_map_infowindow_not_selected, m_parent, false);
        }
        else {
            view = LayoutInflater.from(m_context)
                    .inflate(R.layout.villizine_map_infowindow_selected, m_parent, false);
        }

        TextView txtvAptName = view.findViewById(R.id.txtv_aptname);
        TextView txtvAptResidentCount = view.findViewById(R.id.txtv_resident_count_joined);

        String strAptName = m_apt.getStrAptName();
        String strResidentCountJoined = m_apt.getStrResidentCountJoined();

        // A null or empty name is replaced by a fixed failure message instead of blank text.
        if (strAptName == null || strAptName.contentEquals("")) {
            txtvAptName.setText("아파트 정보를 불러오는데 실패하였습니다.");
        }
        else {
            txtvAptName.setText(strAptName);
        }


        // A missing count becomes "0" here; modes 1 and 2 set the same text again, and mode 0
        // hides it.
        if (strResidentCountJoined == null || strResidentCountJoined.contentEquals("")) {
            txtvAptResidentCount.setText("0");
        }

        if (m_nInfoWindowMode == 0) {
            txtvAptResidentCount.setVisibility(View.GONE);
        }
        else if (m_nInfoWindowMode == 1) {
            if (strResidentCountJoined == null || strResidentCountJoined.contentEquals("")) {
                txtvAptResidentCount.setText("0");
            }
            else {
                // Integer.parseInt throws NumberFormatException on non-numeric text. A value of
                // "1234" displays as "1,234 세대".
                txtvAptResidentCount.setText(addThousandsSeparatorToNum(Integer.parseInt(strResidentCountJoined)) + " 세대");
            }
        }
        else if (m_nInfoWindowMode == 2) {
            if (strResidentCountJoined == null || strResidentCountJoined.contentEquals("")) {
                txtvAptResidentCount.setText("0");
            }
            else {
                // Same parsing as mode 1, with member wording: "1234" displays as "회원 1,234명".
                txtvAptResidentCount.setText("회원 " + addThousandsSeparatorToNum(Integer.parseInt(strResidentCountJoined)) + "명");
            }

        }
        return view;
    }

    /**
     * Walks the digits from right to left and puts a comma before each group of three, unless that
     * group reaches the leftmost digit. For 1234567 this gives "1,234,567", and for 123 the loop
     * stops at index 0, giving "123" with no leading comma.
     */
    private String addThousandsSeparatorToNum(int num) {
        String strInputNum = String.valueOf(num);

        StringBuilder sb = new StringBuilder();
        int nNumSection = 0;

        for (int i = strInputNum.length() - 1; i >= 0; i--) {
            ++nNumSection;
            sb.insert(0, strInputNum.charAt(i));

            if (nNumSection % 3 == 0) {
                if (i == 0) {
                    break;
                }
                else {
                    sb.insert(0, ",");
                }
            }
        }

        return sb.toString();
    }
}
