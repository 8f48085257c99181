/*
 * Searches members by apartment name, user ID or nickname and lists the matches. The radio group
 * picks the search kind, which sets the input hint and the kind code "0", "1" or "2" in
 * m_strRadioSelectKind and clears earlier results. Tapping search requires at least two
 * characters, shows a wait dialog and hands the query to HttpEncryptCommThread; the reply arrives
 * as a Message on m_handler, which hides the dialog, checks the network and result keys, and
 * rebuilds m_Rowitem from five-field records. m_Rowitem is the same list the adapter was built on,
 * so each change is followed by notifyDataSetChanged.
 */
package com.mobile.apt.villizine.userinfo;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;

/**
 * 회원 검색 리스트
 */
public class VillizineUserInfoSearchList extends BaseActivity {

    private static final String TAG = "VillizineUserSearchList";

    private ListView    m_listviewUserInfo = null;
    private EditText m_editSearch = null;
    private ImageButton m_btnSearch = null;
    private RadioGroup m_radioSearchSelect = null;
    private RadioButton m_radioSearchApt = null ;
    private RadioButton m_radioSearchUserID = null;
    private RadioButton m_radioSearchNickName = null;

    /**
     * Kind code sent as RadioSelectKind: "0" apartment, "1" user ID, "2" nickname; the starting
     * value is the apartment code.
     */
    private String  m_strRadioSelectKind = "0";

    private VillizineUserInfoSearchListAdapter m_Adapter = null;
    private ArrayList<VillizineUserInfoSearchListRowItem> m_Rowitem = null;

    private boolean m_bLockRequest = false;

    VillizinePreference m_preference;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);

        m_listviewUserInfo = (ListView)findViewById(R.id.listview_userinfolist);
        m_editSearch = (EditText)findViewById(R.id.edit_search);
        m_btnSearch = (ImageButton)findViewById(R.id.btn_search_userinfo);
        m_radioSearchSelect = (RadioGroup)findViewById(R.id.radio_search_select);
        m_radioSearchApt = (RadioButton)findViewById(R.id.radio_search_aptname);
        m_radioSearchUserID = (RadioButton)findViewById(R.id.radio_search_userid);
        m_radioSearchNickName = (RadioButton)findViewById(R.id.radio_search_nickname);
    }

    @Override
    protected void onInit() {
        m_Rowitem = new ArrayList<VillizineUserInfoSearchListRowItem>();
        m_Rowitem.clear();

        m_preference = new VillizinePreference(VillizineUserInfoSearchList.this);

        // The adapter receives m_Rowitem itself, so ArrayAdapter shows this very list and the
        // clear and add calls below change what it displays.
        m_Adapter = new VillizineUserInfoSearchListAdapter(this, R.layout.villizine_userinfo_search_listitem_card, m_Rowitem);

        // Empty header and footer views are added before setAdapter, which older ListView versions
        // require.
        m_listviewUserInfo.addHeaderView(new View(this));
        m_listviewUserInfo.addFooterView(new View(this));
        m_listviewUserInfo.setAdapter(m_Adapter);

        m_btnSearch.setOnClickListener(m_onClickListener);

        // The RadioGroup's own id has no case in the listener, so only the three radio buttons
        // trigger anything.
        m_radioSearchSelect.setOnClickListener(m_onClickListener);
        m_radioSearchApt.setOnClickListener(m_onClickListener);
        m_radioSearchUserID.setOnClickListener(m_onClickListener);
        m_radioSearchNickName.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout top = getTopHeaderLayout();
        if(top == null)
            return;

        int height = NumberUtility.getDpToPixel(this, 28);
        if(height < 0)
            return;

        top.setLeftButtonDefaultSetting(false);

        Button btnLeft = (Button)top.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(leftParams);
        }

        top.setCustomTitle(true);
        top.setCustomTitleTextResource(R.string.nick_usersearch);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_userinfo_search_list;
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;

                case R.id.btn_search_userinfo:
                    searchUserInfoList();
                    break;

                // All three radio buttons share one path; searchSelect reads the group's checked
                // id rather than v, acting on whichever button is now checked.
                case R.id.radio_search_aptname:
                case R.id.radio_search_userid:
                case R.id.radio_search_nickname:
                    searchSelect();
                    // Adapter Empty 처리.
                    break;

            }

        }
    };

    /**
     * Switching kind clears the input and the results, so a query or list from the previous kind
     * is not carried over to the new code. If no button is checked, hint, text and code stay as
     * they were, but the list is still cleared.
     */
    private void searchSelect() {
        switch(m_radioSearchSelect.getCheckedRadioButtonId()) {
            case R.id.radio_search_aptname:
                m_editSearch.setHint("아파트를 입력해주세요.");
                m_editSearch.setText("");
                m_strRadioSelectKind = "0";
                break;

            case R.id.radio_search_userid:
                m_editSearch.setHint("아이디를 입력해주세요.");
                m_editSearch.setText("");
                m_strRadioSelectKind = "1";
                break;

            case R.id.radio_search_nickname:
                m_editSearch.setHint("닉네임을 입력해주세요.");
                m_editSearch.setText("");
                m_strRadioSelectKind = "2";
                break;
        }
        ListViewReset();
    }

    /**
     * Empties the shared row list and notifies the adapter, leaving the ListView with only its
     * empty header and footer.
     */
    private void ListViewReset() {
       m_Rowitem.clear();
        m_Adapter.notifyDataSetChanged();
    }

    private void searchUserInfoList() {
        String strSearch = m_editSearch.getText().toString();
        int nSearchSelectKind = m_radioSearchSelect.getCheckedRadioButtonId();

        // Input under two characters is rejected before any request; for example "a" has length 1
        // and shows the toast for the checked kind, while "ab" passes. With no radio checked no
        // toast appears, but the request is still skipped.
        if(strSearch == null ||
                strSearch.contentEquals("") == true ||
                strSearch.length() < 2) {
            switch(nSearchSelectKind) {
                case R.id.radio_search_aptname:
                    showToast("검색할 아파트를 두글자 이상 입력해주세요.");
                    break;

                case R.id.radio_search_userid:
                    showToast("검색할 아이디를 두글자 이상 입력해주세요.");
                    break;

                case R.id.radio_search_nickname:
                    showToast("검색할 닉네임을 두글자 이상 입력해주세요.");
                    break;
            }

            m_editSearch.requestFocus();
            return;
        }

        m_bLockRequest = true;
        // The wait dialog stays up until m_handler receives the reply, which hides it before
        // checking anything else.
        showWaitDialog(true, "", "");

        // The request goes to apt_userinfo.jsp under the WAS root; the SID, UserInfo and
        // RadioSelectKind entries carry the operation name, the raw input and the kind code.
        String strUrl = g_App.getWAS_ROOT() + "apt_userinfo.jsp";

        HttpEncryptCommThread httpThread = new HttpEncryptCommThread(this, m_handler);
        httpThread.setStrPostURL(strUrl);
        httpThread.setBuffer("SID", "search_userinfo");
        httpThread.setBuffer("UserInfo", strSearch);
        httpThread.setBuffer("RadioSelectKind", m_strRadioSelectKind);
        httpThread.start();
    }

    /**
     * Created with the activity on the UI thread, so handleMessage runs there and may update views
     * even though the request runs on HttpEncryptCommThread.
     */
    Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            showWaitDialog(false, "", "");
            m_bLockRequest = false;

            Bundle data = msg.getData();
            if(data == null)
                return;

            // NETWORK set to NONE means no connection; it is checked before RESULT, so an offline
            // reply shows only the connection toast.
            String strNetwork = data.getString("NETWORK");
            if(strNetwork != null && strNetwork.contentEquals("NONE") == true) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            // A missing RESULT counts as failure; the alert shows the default error text with
            // ERRMSG on a new line, and the list keeps its previous rows.
            String strResult = data.getString("RESULT");
            if(strResult == null || strResult.contentEquals("SUCCESS") == false) {
                String strMsg = data.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(VillizineUserInfoSearchList.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strMsg);
                return;
            }

            // Missing or empty counts end handling silently, leaving the old rows in place.
            String strRow = data.getString("ROW_COUNT");
            if(strRow == null || strRow.contentEquals(""))
                return;

            String strCol = data.getString("COL_COUNT");
            if(strCol == null || strCol.contentEquals(""))
                return;

            // A zero row count clears the list and asks for new input; a positive count moves on
            // to the column check.
            int nRow = Integer.parseInt(strRow);
            if(nRow <= 0) {
                ListViewReset();
                showToast("검색된 회원정보가 없어요. 다시 입력해주세요.");

                m_editSearch.requestFocus();
                return;
            }

            int nCol = Integer.parseInt(strCol);
            if(nCol <= 0)
                return;

            // Only the five-column layout is parsed; any other column count leaves the list
            // unchanged and shows no message.
            if(nCol == 5) {
                ArrayList<String> list = data.getStringArrayList("DATA");
                if (list != null && list.size() > 0) {
                    m_Rowitem.clear();

                    int nSize = list.size();
                    int nIndex = 0;
                    int nCnt = 0;
                    String strAptCode = "";
                    String strAptName = "";
                    String strUserId = "";
                    String strUserNick = "";
                    String strUserGrade = "";


                    // DATA is a flat list read five entries per row: apartment code, apartment
                    // name, user ID, nickname, grade. For example 10 entries give 2 rows, the
                    // second built from indexes 5 to 9. The size has to be a whole multiple of
                    // five for every get to stay in range.
                    while (nIndex < nSize) {
                        strAptCode = list.get(nIndex);
                        nIndex++;

                        strAptName = list.get(nIndex);
                        nIndex++;

                        strUserId = list.get(nIndex);
                        nIndex++;

                        strUserNick = list.get(nIndex);
                        nIndex++;

                        // The stored grade is what getUserGrade returns for the raw value; a null
                        // grade is stored as null.
                        strUserGrade = list.get(nIndex);
                        if(strUserGrade != null) {
                            strUserGrade = VillizineUserInfoSearchListRowItem.getUserGrade(strUserGrade);
                        }

                        nIndex++;

                        // The list was cleared above and nCnt starts at 0, so nCnt always equals
                        // the current size and rows are appended in server order.
                        m_Rowitem.add(nCnt++, new VillizineUserInfoSearchListRowItem(strAptCode, strAptName, strUserId, strUserNick, strUserGrade));
                    }

                    Log.i(TAG, "list view setting end..");

                    m_Adapter.notifyDataSetChanged();
                } else {
                    showToast("검색된 회원정보가 없어요. 다시 입력해주세요.");

                    m_editSearch.requestFocus();
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, the same as the header's left button.
        finish();
    }
}
