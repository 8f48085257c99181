/*
 * Lets the user tick one or more apartments for a store's advertisement and writes that choice
 * into the shared ad draft. onInit resolves the place id, attaches a multiple-choice ListView to
 * m_arrAptLabel and starts requestAptList. m_handlerAptList splits the flat server reply into four
 * parallel lists that share one index per row. Every tick recomputes the member total through
 * showTotalUser, and goNext reads the same checked positions to fill the draft before handing off
 * through VillizineAdGenerator. onInit uses the views found in onRegisterHandler, so that method
 * must have run first.
 */
package com.mobile.apt.villizine.advertisement.AdStep.Step1;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.AdStep.VillizineAdGenerator;
import com.mobile.apt.villizine.advertisement.AdStep.VillizinePlaceAd;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

/**
 * 광고 만들기 1단계 : 광고를 내보낼 아파트 고르기.
 * apt_advertisement.jsp select_place_apt_list (PlaceId) 의 행 (4 컬럼 : 아파트 코드, 아파트 이름, 주소, 회원 수) 중
 * 고른 아파트를 광고 초안(VillizinePlaceAd)에 넣는다 : 코드 '[c1],[c2]', 이름 'a,b', 대상 인원 = 회원 수 합.
 */
public class VillizinePlaceAptSelect extends BaseActivity {

    /**
     * Number of items per apartment row in the flat DATA list: code, name, address and member
     * count, in that order.
     */
    private static final int COLCNT = 4;

    private ListView m_listviewApt = null;
    private TextView m_txtTotalUser = null;
    private Button m_btnBefore = null;
    private Button m_btnNext = null;

    private VillizineAdGenerator villizineAdGenerator;
    private VillizinePlaceAd villizinePlaceAdvertisement;
    private String m_strPlaceId = "";

    /**
     * Parallel lists: index i in each describes the same apartment and matches ListView position
     * i, so they are always cleared and filled together.
     */
    private final ArrayList<String> m_arrAptCode = new ArrayList<String>();
    private final ArrayList<String> m_arrAptName = new ArrayList<String>();
    private final ArrayList<Integer> m_arrAptUserCount = new ArrayList<Integer>();
    /**
     * Backing list of m_Adapter; after it changes, notifyDataSetChanged must be called before the
     * ListView shows the new rows.
     */
    private final ArrayList<String> m_arrAptLabel = new ArrayList<String>();
    private ArrayAdapter<String> m_Adapter = null;

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The header's left button and the bottom previous button both close this step without
            // touching the draft.
            switch (v.getId()) {
                case R.id.btn_left:
                case R.id.btn_before:
                    finish();
                    break;
                case R.id.btn_next:
                    goNext();
                    break;
            }
        }
    };

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_listviewApt = (ListView) findViewById(R.id.listview_place_apt);
        m_txtTotalUser = (TextView) findViewById(R.id.txt_total_user);
        m_btnBefore = (Button) findViewById(R.id.btn_before);
        m_btnNext = (Button) findViewById(R.id.btn_next);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) return;
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            // If either pixel size comes back negative, the method returns at once, leaving the
            // button without these layout params and the header without its custom title.
            int h = NumberUtility.getDpToPixel(this, 28);
            if (h < 0) return;
            int w = NumberUtility.getDpToPixel(this, 40);
            if (w < 0) return;
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(w, h);
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(rlParams);
        }
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.submain_title_ad_management);
    }

    @Override
    protected void onInit() {
        villizineAdGenerator = new VillizineAdGenerator();
        villizinePlaceAdvertisement = VillizinePlaceAd.getInstance();

        Bundle extras = getIntent().getExtras();
        // The PLACE extra wins, and the draft's own place id is only a fallback when the extra is
        // missing or empty.
        if (extras != null && extras.getString("PLACE") != null)
            m_strPlaceId = extras.getString("PLACE");
        if (m_strPlaceId.contentEquals("") && villizinePlaceAdvertisement.getPlaceId() != null)
            m_strPlaceId = villizinePlaceAdvertisement.getPlaceId();

        // With no place id there is nothing to query, so the screen closes before the list is set
        // up or the request is sent.
        if (m_strPlaceId.contentEquals("")) {
            showToast("상점번호를 가져오는데 실패했습니다.");
            finish();
            return;
        }

        m_Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, m_arrAptLabel);
        // CHOICE_MODE_MULTIPLE makes the ListView itself keep the ticked rows, which getTotalUser
        // and goNext read back through getCheckedItemPositions.
        m_listviewApt.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        m_listviewApt.setAdapter(m_Adapter);
        m_listviewApt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showTotalUser();
            }
        });

        m_btnBefore.setOnClickListener(m_onClickListener);
        m_btnNext.setOnClickListener(m_onClickListener);

        // Shows a total of 0 until the reply arrives, because the lists are still empty at this
        // point.
        showTotalUser();
        requestAptList();
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_place_apt_select;
    }

    private void requestAptList() {
        // The wait dialog opened here is closed first thing in m_handlerAptList, on every reply
        // path.
        showWaitDialog(true, "", "");

        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerAptList);
        thread.setStrPostURL(g_App.getWAS_ROOT() + "apt_advertisement.jsp");
        thread.setBuffer("SID", "select_place_apt_list");
        thread.setBuffer("PlaceId", m_strPlaceId);
        thread.start();
    }

    /**
     * Receives the HttpEncryptCommThread reply as a Bundle read through its NETWORK, RESULT,
     * ERRMSG and DATA keys.
     */
    Handler m_handlerAptList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            showWaitDialog(false, "", "");

            Bundle bundle = msg.getData();
            if (bundle == null) return;

            String strNetwork = bundle.getString("NETWORK");
            if (strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = bundle.getString("RESULT");
            if (strResult == null || !strResult.contentEquals("SUCCESS")) {
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + bundle.getString("ERRMSG"));
                return;
            }

            ArrayList<String> arrData = bundle.getStringArrayList("DATA");
            // A null list, or fewer than COLCNT items, means not even one full row, and the
            // previous lists stay as they were.
            if (arrData == null || arrData.size() < COLCNT) {
                showToast("광고할 수 있는 아파트가 없습니다.");
                return;
            }

            m_arrAptCode.clear();
            m_arrAptName.clear();
            m_arrAptUserCount.clear();
            m_arrAptLabel.clear();
            // Reads whole rows only. With 10 items, rows start at 0 and 4, and the trailing 2
            // items are ignored.
            for (int i = 0; i + COLCNT <= arrData.size(); i += COLCNT) {
                int nUserCount = 0;
                // A missing or non-numeric count becomes 0, so that apartment adds nothing to the
                // total.
                try {
                    nUserCount = Integer.parseInt(arrData.get(i + 3));
                } catch (NumberFormatException e) {
                    nUserCount = 0;
                }
                m_arrAptCode.add(arrData.get(i));
                m_arrAptName.add(arrData.get(i + 1));
                m_arrAptUserCount.add(nUserCount);
                // Row text is the name and the formatted member count with 명, then the address on
                // a second line.
                m_arrAptLabel.add(arrData.get(i + 1) + " (" + StringUtility.getNumberPattern(m_context, Integer.toString(nUserCount)) + "명)\n" + arrData.get(i + 2));
            }
            m_Adapter.notifyDataSetChanged();
            // Refreshes the total against the new member counts.
            showTotalUser();
        }
    };

    /**
     * Sums m_arrAptUserCount over the ticked positions. With rows of 120, 35 and 80 members and
     * the first and last ticked, the result is 200. Positions beyond the current lists are never
     * counted.
     */
    private int getTotalUser() {
        int nTotalUser = 0;
        SparseBooleanArray checked = m_listviewApt.getCheckedItemPositions();
        for (int i = 0; i < m_arrAptCode.size(); i++) {
            if (checked != null && checked.get(i))
                nTotalUser += m_arrAptUserCount.get(i);
        }
        return nTotalUser;
    }

    private void showTotalUser() {
        m_txtTotalUser.setText("광고 대상 " + StringUtility.getNumberPattern(m_context, Integer.toString(getTotalUser())) + "명");
    }

    /**
     * Builds the draft fields from the ticked rows in list order, not in the order the user ticked
     * them.
     */
    private void goNext() {
        ArrayList<String> arrSelectedCode = new ArrayList<String>();
        StringBuilder sbAptName = new StringBuilder();
        SparseBooleanArray checked = m_listviewApt.getCheckedItemPositions();
        for (int i = 0; i < m_arrAptCode.size(); i++) {
            if (checked == null || !checked.get(i))
                continue;

            arrSelectedCode.add("[" + m_arrAptCode.get(i) + "]");
            if (sbAptName.length() > 0)
                sbAptName.append(",");
            sbAptName.append(m_arrAptName.get(i));
        }

        // When nothing is ticked, the draft stays unchanged and the user stays on this screen.
        if (arrSelectedCode.size() <= 0) {
            showToast("광고할 아파트를 선택해주세요.");
            return;
        }

        // The draft is filled completely before the hand-off call below.
        villizinePlaceAdvertisement.setPlaceId(m_strPlaceId);
        villizinePlaceAdvertisement.setAptCode(String.join(",", arrSelectedCode));
        villizinePlaceAdvertisement.setAptName(sbAptName.toString());
        // The total is recomputed from the same checked positions and stored as a decimal string.
        villizinePlaceAdvertisement.setTotalUser(Integer.toString(getTotalUser()));

        villizineAdGenerator.startSelectedActivity(villizineAdGenerator.getEnum(m_context), m_context);
    }
}
