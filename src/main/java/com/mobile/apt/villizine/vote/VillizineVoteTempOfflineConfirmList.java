/*
 * Lists the votes a household can still join, lets the operator pick some or all of them, collects
 * one drawn signature, and then records an on-site vote confirmation for each picked vote, one
 * server request at a time. The household's apartment code, dong, ho and name come from the intent
 * extras and are sent with every request. A list reply fills the rows. The signature popup returns
 * an image URL through onActivityResult, which starts the run. Each confirm reply either sends the
 * next vote id, using the shared cursor, or pauses with stop and continue buttons. The
 * m_bLockListView flag keeps both kinds of request from overlapping.
 */
package com.mobile.apt.villizine.vote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineToast;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;

/**
 * Both Handlers are created when the activity object is built, so their replies are delivered on
 * the thread that built it, where the views can be touched.
 */
public class VillizineVoteTempOfflineConfirmList extends BaseActivity {
    private final static String TAG = "VillizineVoteTempOfflineConfirmList";

    /**
     * Filled by getIntentData; Bundle.getString returns null for an absent key, so these empty
     * defaults can be replaced by null.
     */
    private String m_strRequestAptCode = "";
    private String m_strRequestDong = "";
    private String m_strRequestHo = "";
    private String m_strRequestUserName = "";
    /**
     * Vote ids for the current confirmation run, replaced by either the checked ids or all ids
     * when a confirm button is pressed; initData swaps in a fresh empty list.
     */
    private ArrayList<String> m_arrVoteIdList = null;
    /**
     * A value of -1 means no confirm request has been sent in this run; doOfflineConfirm
     * increments before reading, so the first request uses index 0.
     */
    private int m_nCursorIndex = -1;
    /**
     * Empty means no signature yet. It is set from the popup result and cleared by initData or
     * when the cursor runs past the last id. While it is non-empty, the confirm buttons ask for
     * confirmation instead of opening the signature popup again.
     */
    private String m_strSignImageUploadUrl = "";

    /**
     * Passed on to the signature popup; the user id is also sent as VoteLoginUser with each
     * confirm request.
     */
    private String m_strUserId = "";
    private String m_strThisPhoneNumber = "";

    private ListView m_ListView = null;
    private VillizineVoteTempOfflineConfirmListAdpater m_Adapter = null;
    private LayoutInflater m_Inflater = null;
    /**
     * Rows shown in the list, appended to by the list reply and cleared by initData.
     */
    private ArrayList<VillizineVoteTempListRowItem> m_arrRowitem = null;

    private ProgressBar m_ProgressBar = null;
    private LinearLayout m_lyProgress = null;
    private TextView m_txtvProgSubject = null;
    private TextView m_txtvProgComment = null;
    private LinearLayout m_lyProgControl = null;
    private Button m_btnProgStop = null;
    private Button m_btnProgContinue = null;
    /**
     * Stays hidden until a list reply carries at least one row.
     */
    private LinearLayout m_lyConfirmButtons = null;
    private Button m_btnVoteConfirmChecked = null;
    private Button m_btnVoteConfirmAll = null;

    VillizinePreference m_preference;

    /**
     * Shared by both requests: it is true from the moment a request starts until its Handler runs,
     * and while it is set addListItems and doOfflineConfirm return without sending.
     */
    private boolean m_bLockListView;

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is inherited from BaseActivity; the other lookups fill this class's
        // view fields, which the later methods use without null checks, apart from m_ListView.
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        m_ListView = (ListView)findViewById(R.id.listview_confirm_list);
        m_Inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_ProgressBar = (ProgressBar)findViewById(R.id.prog_offlineconfirm);
        m_lyProgress = (LinearLayout)findViewById(R.id.ly_progress_offlineconfirm);
        m_txtvProgSubject = (TextView)findViewById(R.id.txtv_prog_subject);
        m_txtvProgComment = (TextView)findViewById(R.id.txtv_prog_comment);
        m_lyProgControl = (LinearLayout)findViewById(R.id.ly_prog_control_buttons);
        m_btnProgStop = (Button)findViewById(R.id.btn_prog_stop);
        m_btnProgContinue = (Button)findViewById(R.id.btn_prog_continue);
        m_lyConfirmButtons = (LinearLayout)findViewById(R.id.ly_confirm_buttons);
        m_btnVoteConfirmChecked = (Button)findViewById(R.id.btn_vote_offline_confirm_checked);
        m_btnVoteConfirmAll = (Button)findViewById(R.id.btn_vote_offline_confirm_all);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null) return;
        topHeaderLayout.setLeftButtonDefaultSetting(true);
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.vote_offline_confirm);
    }

    @Override
    protected void onInit() {
        // Extras must be read first, because refreshActivity sends the list request with these
        // values.
        getIntentData();

        m_arrRowitem = new ArrayList<>();
        m_bLockListView = false;

        m_preference = new VillizinePreference(this);

        m_btnProgStop.setOnClickListener(m_OnClickListener);
        m_btnProgContinue.setOnClickListener(m_OnClickListener);
        m_btnVoteConfirmChecked.setOnClickListener(m_OnClickListener);
        m_btnVoteConfirmAll.setOnClickListener(m_OnClickListener);

        // The adapter has to exist before refreshActivity runs, since initData calls
        // m_Adapter.initCheckCount.
        m_Adapter = new VillizineVoteTempOfflineConfirmListAdpater(this, R.layout.villizine_vote_temp_offline_confirm_listitem_card, m_arrRowitem);

        if(m_ListView != null) {
            // The empty header shifts every row position by one; the item listener resolves the
            // row through parent.getAdapter(), which takes the header into account.
            m_ListView.addHeaderView(new View(this));
            m_ListView.setAdapter(m_Adapter);
            m_ListView.setOnItemClickListener(m_ItemClickListener);
        }

        refreshActivity();
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_vote_temp_offline_confirm_list;
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if(intent == null) return;
        Bundle bundle = intent.getExtras();
        if(bundle == null) return;
        m_strRequestAptCode = bundle.getString("USER_APTCODE");
        m_strRequestDong = bundle.getString("USER_DONG");
        m_strRequestHo = bundle.getString("USER_HO");
        m_strRequestUserName = bundle.getString("USER_NAME");
        m_strUserId = bundle.getString("USER_ID");
        m_strThisPhoneNumber = bundle.getString("PHONENUMBER");
    }

    @Override
    protected void onResume() {
        // The extras are read again on every resume, before the base class resumes.
        getIntentData();
        super.onResume();
    }

    /**
     * Resets per-run state: rows, the adapter's check count, the id list and the stored signature
     * URL.
     */
    private void initData() {
        m_arrRowitem.clear();
        m_Adapter.initCheckCount();
        m_arrVoteIdList = new ArrayList<>();
        m_strSignImageUploadUrl = "";
    }

    /**
     * Returns the screen to its pre-run look: the progress panel and its stop/continue buttons are
     * hidden, the checked button is disabled and the confirm buttons are hidden.
     */
    private void initLayout() {
        m_lyProgress.setVisibility(View.GONE);
        m_lyProgControl.setVisibility(View.GONE);
        m_btnVoteConfirmChecked.setEnabled(false);
        m_lyConfirmButtons.setVisibility(View.GONE);
    }

    private void initCursor() {
        m_nCursorIndex = -1;
    }

    /**
     * Full reset and reload. It is used at start-up, after a stop is confirmed and after the
     * completion dialog; the cursor goes back to -1 before the new list request is sent.
     */
    private void refreshActivity() {
        initData();
        initLayout();
        initCursor();
        addListItems();
    }

    private void addListItems() {
        // A pending request of either kind blocks the reload; the lock is released by the reply
        // Handler.
        if(m_bLockListView) return;
        // The wait dialog is dismissed at the top of m_handler, whatever the reply holds.
        showWaitDialog(true, "", "");
        m_bLockListView = true;

        String strUrl = g_App.getWAS_SERVLET_ROOT() + "vote/select_votable_list";
        HttpEncryptCommThread task = new HttpEncryptCommThread(this, m_handler);
        task.setStrPostURL(strUrl);
        task.setBuffer("AptCode" , m_strRequestAptCode);
        task.setBuffer("Dong" , m_strRequestDong);
        task.setBuffer("Ho" , m_strRequestHo);
        task.setBuffer("UserName" , m_strRequestUserName);
        task.start();
    }

    /**
     * Handles the votable-list reply. The lock and the wait dialog are cleared before any early
     * return, so every reply path frees them.
     */
    Handler m_handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            m_bLockListView = false;
            showWaitDialog(false,"","");
            Bundle bundle = msg.getData();
            if(bundle == null) return;
            String strNetworkState = bundle.getString("NETWORK");
            // With no network only a toast appears; the list stays empty and the confirm buttons
            // stay hidden.
            if(strNetworkState != null && strNetworkState.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }
            String strResult = bundle.getString("RESULT");
            if(strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRowCnt = bundle.getString("ROW_COUNT");
                // Missing row or column counts end handling silently, with no dialog.
                if(strRowCnt == null || strRowCnt.contentEquals("")) return;
                String strColCnt = bundle.getString("COL_COUNT");
                if(strColCnt == null || strColCnt.contentEquals("")) return;
                int nRowCnt = Integer.parseInt(strRowCnt);
                // Zero rows, fewer than six columns and an empty DATA list all show the same
                // dialog, and its button closes the activity.
                if(nRowCnt <= 0) {
                    new AlertDialog.Builder(VillizineVoteTempOfflineConfirmList.this, R.style.custom_alert)
                            .setMessage("현재 참여 가능한 투표가 없습니다.")
                            .setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .show();
                    return;
                }
                int nColCnt = Integer.parseInt(strColCnt);
                if(nColCnt < 6) {
                    new AlertDialog.Builder(VillizineVoteTempOfflineConfirmList.this, R.style.custom_alert)
                            .setMessage("현재 참여 가능한 투표가 없습니다.")
                            .setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .show();
                    return;
                }
                ArrayList<String> arrItemInfoList = bundle.getStringArrayList("DATA");
                if(arrItemInfoList == null || arrItemInfoList.size()<=0) {
                    new AlertDialog.Builder(VillizineVoteTempOfflineConfirmList.this, R.style.custom_alert)
                            .setMessage("현재 참여 가능한 투표가 없습니다.")
                            .setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .show();
                    return;
                }
                // The confirm buttons appear only once there is data to confirm.
                m_lyConfirmButtons.setVisibility(View.VISIBLE);

                // each row is sent as 7 consecutive fields
                int nCount = -1;
                // The loop expects the list length to be a multiple of seven. For 14 entries, the
                // first pass reads indices 0 to 6 and leaves nCount at 6, which is below 13, so a
                // second pass reads 7 to 13 and the loop stops with nCount at 13.
                while(nCount < arrItemInfoList.size()-1) {
                    String strVoteId = arrItemInfoList.get(++nCount);
                    String strAptCode = arrItemInfoList.get(++nCount);
                    String strDong = arrItemInfoList.get(++nCount);
                    String strHo = arrItemInfoList.get(++nCount);
                    String strUserName = arrItemInfoList.get(++nCount);
                    String strUserId = arrItemInfoList.get(++nCount);
                    String strContact = arrItemInfoList.get(++nCount);
                    m_arrRowitem.add(new VillizineVoteTempListRowItem(
                            strVoteId,
                            "1",
                            strAptCode,
                            strDong,
                            strHo,
                            strUserName,
                            strUserId,
                            strContact));
                }

                // Rows were appended directly to m_arrRowitem, so the adapter is told to redraw.
                m_Adapter.notifyDataSetChanged();
                return;
            }
            // Non-SUCCESS replies show the default error text, with the server's ERRMSG on the
            // next line.
            String strErrMsg = bundle.getString("ERRMSG");
            VillizineAlertDialog.showCustomAlertDialog(
                    m_context,
                    VillizineErrorCode.getDefaultErrorMessage() + '\n' + strErrMsg);
        }
    };

    /**
     * Opens the signature popup only when there are ids to confirm; the message shows the count,
     * for example "[3]" for three ids. The result comes back to onActivityResult under
     * VISIT_SIGN_DRAW.
     */
    private void drawSignImageAndDoOfflineConfirm() {
        if(m_arrVoteIdList!=null && m_arrVoteIdList.size()>0) {
            Intent intent = new Intent (
                    VillizineVoteTempOfflineConfirmList.this, VillizineVoteTempVisitSignDrawPopupDialogActivity.class);
            intent.putExtra("USER_APTCODE", m_strRequestAptCode);
            intent.putExtra("MESSAGE", "[" + Integer.toString(m_arrVoteIdList.size()) + "]건의 " +
                    "투표에 대해 현장 투표에 참여하였음을 서명합니다.\n\n※투표 확인 이전으로 되돌릴 수 없으니 신중히 눌러주세요.");
            intent.putExtra("USER_ID", m_strUserId);
            intent.putExtra("PHONENUMBER", m_strThisPhoneNumber);
            startActivityForResult(intent, VillizineVoteTempVisitSignDrawPopupDialogActivity.VISIT_SIGN_DRAW);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case VillizineVoteTempVisitSignDrawPopupDialogActivity.VISIT_SIGN_DRAW :
                if(resultCode != RESULT_OK) return;
                if(data == null) return;
                Bundle extras = data.getExtras();
                String strSignImageUrl = extras.getString("IMAGEURL");
                if(strSignImageUrl == null || strSignImageUrl.contentEquals("")) return;
                m_strSignImageUploadUrl = strSignImageUrl;
                doOfflineConfirm();
                break;
        }
    }

    /**
     * Sends the confirm request for the id after the cursor and advances the cursor by one. It is
     * called from the signature result, the confirm dialogs, the continue button and each
     * successful reply, so every call moves the run forward exactly one id unless it returns
     * early.
     */
    protected void doOfflineConfirm() {
        if(m_arrVoteIdList==null || m_arrVoteIdList.size()<=0) return;
        // Without a signature URL the run cannot start; the cursor is left where it was.
        if(m_strSignImageUploadUrl == null || m_strSignImageUploadUrl.contentEquals("")) {
            new AlertDialog.Builder(this, R.style.custom_alert)
                    .setMessage("서명 이미지 등록 정보가 없어서 확인을 완료할 수 없습니다. 다시 시도해주세요. [E001]")
                    .setPositiveButton(R.string.confirm,null)
                    .show();
            return;
        }

        // Only one request may be in flight. A call made while a reply is still pending returns
        // here, before the cursor advances.
        if(m_bLockListView) return;

        // Advancing before the bounds check turns the initial -1 into 0 on the first call.
        ++m_nCursorIndex;

        // Past the last id the run ends: the cursor goes back to -1, the progress panel and
        // confirm buttons are hidden, and the signature is dropped. Pressing continue after a
        // failure on the last id ends up here.
        if(m_arrVoteIdList.size() <= m_nCursorIndex) {
            initCursor();
            initLayout();
            m_strSignImageUploadUrl = "";
            return;
        }

        String strVoteId = m_arrVoteIdList.get(m_nCursorIndex);
        // An empty id returns after the cursor has already moved and without setting the lock, so
        // the next call goes on to the following id.
        if(strVoteId == null || strVoteId.contentEquals("")) return;

        // The progress panel is shown and sized only on the first id of a run.
        if(m_nCursorIndex == 0) {
            m_lyProgress.setVisibility(View.VISIBLE);
            m_ProgressBar.setMax(m_arrVoteIdList.size());
        }

        // The bar shows one-based progress: with three ids, the request at cursor 1 shows 2 of 3.
        m_ProgressBar.setProgress(m_nCursorIndex + 1);

        String strVoteSubject = m_Adapter.getVoteSubject(strVoteId);
        if(strVoteSubject != null && !strVoteSubject.contentEquals(""))
            m_txtvProgSubject.setText(strVoteSubject);

        m_txtvProgComment.setText("등록 중..");

        // The lock is set just before the thread starts; m_handlerOfflineConfirm clears it when
        // the reply arrives.
        m_bLockListView = true;

        String url = g_App.getWAS_SERVLET_ROOT() + "vote/offline_confirm";

        HttpEncryptCommThread task = new HttpEncryptCommThread(this, m_handlerOfflineConfirm);
        task.setStrPostURL(url);
        task.setUserData("VoteId", strVoteId);
        task.setBuffer("VoteId", strVoteId);
        task.setBuffer("AptCode" , m_strRequestAptCode);
        task.setBuffer("Dong" , m_strRequestDong);
        task.setBuffer("Ho" , m_strRequestHo);
        task.setBuffer("UserName" , m_strRequestUserName);
        task.setBuffer("ImageUrl" ,  m_strSignImageUploadUrl);
        task.setBuffer("VoteLoginUser" , m_strUserId);
        // The phone number sent here comes from the application object, not from the PHONENUMBER
        // extra.
        task.setBuffer("VotePhoneNumber" , g_App.getThisPhoneNumber());
        task.start();
    }

    /**
     * Handles the reply for a single vote id. It clears the lock before deciding whether to chain
     * the next request, so the chained doOfflineConfirm call is not blocked by its own guard.
     */
    Handler m_handlerOfflineConfirm = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showWaitDialog(false,"","");
            m_bLockListView = false;
            Bundle bundle = msg.getData();
            if(bundle == null) return;
            String strNetworkState = bundle.getString("NETWORK");
            // Without a network only a toast appears. The stop/continue buttons are not shown, so
            // the run halts at the current cursor.
            if(strNetworkState != null && strNetworkState.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }
            String strResult = bundle.getString("RESULT");
            if(strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRowCnt = bundle.getString("ROW_COUNT");
                // Missing counts, zero counts or empty DATA also stop the run silently, with no
                // stop/continue controls.
                if(strRowCnt == null || strRowCnt.contentEquals("")) return;
                String strColCnt = bundle.getString("COL_COUNT");
                if(strColCnt == null || strColCnt.contentEquals("")) return;
                int nRowCnt = Integer.parseInt(strRowCnt);
                if(nRowCnt <= 0) return;
                int nColCnt = Integer.parseInt(strColCnt);
                if(nColCnt <= 0) return;

                ArrayList<String> arrItemInfoList = bundle.getStringArrayList("DATA");
                if(arrItemInfoList == null || arrItemInfoList.size()<=0) return;
                // Despite the variable name, the first DATA entry is treated as a result code: "1"
                // is success, "0" and the E/V codes map to messages, and any other value is shown
                // as it stands.
                String strVoteId = arrItemInfoList.get(0);
                String strVoteId2 = bundle.getString("VoteId");

                String strMsg = "";

                if(strVoteId.contentEquals("E002")) {
                    strMsg = "서명이미지 정보가 없어서, 등록에 실패했습니다.";

                } else if(strVoteId.contentEquals("V100")) {
                    strMsg = "세대주만 가능한 투표입니다.";

                } else if(strVoteId.contentEquals("V101")) {
                    strMsg = "세대 당 한 표만 가능한 투표입니다.";

                } else if(strVoteId.contentEquals("V102")) {
                    strMsg = "투표권이 없는 사용자입니다.";

                } else if(strVoteId.contentEquals("V103")) {
                    String strVoteMediaName = "";
                    String strVoteDate = "";
                    // A V103 reply is read as three entries: the code, a media code that
                    // GlobalVar.VoteMedia turns into a name, and a date that DateUtility
                    // reformats. With any other size, both parts stay empty in the message.
                    if(arrItemInfoList.size() == 3) {
                        strVoteMediaName = GlobalVar.VoteMedia.getMediaName(arrItemInfoList.get(1));
                        strVoteDate = arrItemInfoList.get(0+2);
                        if(strVoteDate != null && !strVoteDate.contentEquals("")) {
                            strVoteDate = DateUtility.getEasyMMDD_FromYYYYMMDDhhmmss(strVoteDate);
                        }
                    }
                    strMsg = strVoteDate + "에 " + strVoteMediaName + "에서 이미 투표하셨습니다.";

                } else if(strVoteId.contentEquals("E001")) {
                    strMsg = "투표권 검증에 필요한 데이터가 없습니다. 관리자에게 문의하세요.";

                } else if(strVoteId.contentEquals("V105")) {
                    strMsg = "입주민 등록이 되어있지 않으므로 투표하실 수 없습니다.";

                } else if(strVoteId.contentEquals("V104")) {
                    strMsg = "소유주가 아니므로 참여하실 수 없습니다.\n만일 소유주인데도 이 메세지가 보이시면, 관리사무소로 문의하세요.";

                } else if(strVoteId.contentEquals("0")) {
                    strMsg = "등록에 실패했습니다.\n에러코드 : 0";

                } else if(strVoteId.contentEquals("1")) {
                    // On success the next id is sent while the cursor is before the last index.
                    // With three ids, replies at cursor 0 and 1 chain onward, and the reply at
                    // cursor 2 shows the completion dialog.
                    m_txtvProgComment.setText("등록 완료");
                    if(m_nCursorIndex<m_arrVoteIdList.size()-1) {
                        doOfflineConfirm();
                        return;
                    }
                    else {
                        // If the adapter holds no more rows than were just confirmed, the dialog
                        // offers to finish the activity or reload; otherwise the dialog only
                        // confirms and then reloads the list.
                        if(m_Adapter.getCount() <= m_arrVoteIdList.size()) {
                            String strAlertMsg = "[" + m_arrVoteIdList.size() + "]건의 투표에 현장투표 확인 등록을 완료했습니다.\n검색 화면으로 돌아가시겠어요?";
                            new AlertDialog.Builder(VillizineVoteTempOfflineConfirmList.this, R.style.custom_alert)
                                    .setMessage(strAlertMsg)
                                    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                                    .setNegativeButton(R.string.negative_button, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            refreshActivity();
                                        }
                                    })
                                    .show();

                        } else {
                            new AlertDialog.Builder(VillizineVoteTempOfflineConfirmList.this, R.style.custom_alert)
                                    .setMessage("[" + m_arrVoteIdList.size() + "]건의 투표에 현장투표 확인 등록을 완료했습니다.")
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            refreshActivity();
                                        }
                                    })
                                    .show();
                        }
                        return;
                    }

                } else {
                    // An unrecognised code is shown raw. strMsg stays empty, so the block below is
                    // skipped.
                    m_txtvProgComment.setText("등록 실패 : " + strVoteId);
                    m_lyProgControl.setVisibility(View.VISIBLE);
                }

                // A mapped failure pauses the run. Continue calls doOfflineConfirm, which advances
                // the cursor, so the failed id is not sent again.
                if(strMsg != null && !strMsg.contentEquals("")) {
                    m_txtvProgComment.setText("등록 실패 : " + strMsg);
                    m_lyProgControl.setVisibility(View.VISIBLE);
                }

                return;
            }
            // A request-level failure also pauses the run with the server's ERRMSG and the
            // stop/continue controls.
            String strErrMsg = bundle.getString("ERRMSG");
            m_txtvProgComment.setText("등록 실패 : " + strErrMsg);
            m_lyProgControl.setVisibility(View.VISIBLE);
        }
    };

    View.OnClickListener m_OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_prog_stop:
                    // Stopping needs a second tap; confirming resets the whole run and reloads the
                    // list, while cancel leaves the run paused.
                    new AlertDialog.Builder(VillizineVoteTempOfflineConfirmList.this, R.style.custom_alert)
                            .setMessage("등록을 중지하시겠어요?")
                            .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    refreshActivity();
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                    break;

                case R.id.btn_prog_continue :
                    // Resumes with the id after the one that failed.
                    doOfflineConfirm();
                    break;

                case R.id.btn_vote_offline_confirm_checked :
                    // Uses only the ids the adapter reports as checked; an empty selection gives a
                    // toast and changes nothing.
                    ArrayList<String> arr = m_Adapter.getCheckedItemVoteIdList();
                    if(arr == null || arr.size() <= 0) {
                        new VillizineToast(m_context).showToast("선택한 투표가 없습니다.", Toast.LENGTH_SHORT);
                        return;
                    }
                    // The id list is replaced and the cursor reset, so the new run starts at index
                    // 0 whether it goes through the popup or the dialog.
                    m_arrVoteIdList = arr;
                    initCursor();
                    // Without a signature from this run, the popup is opened and its result starts
                    // the run. A signature still held is reused after a yes/cancel dialog.
                    if(m_strSignImageUploadUrl==null || m_strSignImageUploadUrl.contentEquals("")) {
                        drawSignImageAndDoOfflineConfirm();
                        return;
                    }
                    new AlertDialog.Builder(VillizineVoteTempOfflineConfirmList.this, R.style.custom_alert)
                            .setMessage("선택된 투표 [" + Integer.toString(arr.size()) + "]건에 대해 현장 투표에" +
                                    " 참여하였음을 확인합니다." + "\n\n※투표 확인 이전으로 되돌릴 수 없으니 신중히 눌러주세요.")
                            .setPositiveButton(R.string.positive_button,new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doOfflineConfirm();
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                    break;

                case R.id.btn_vote_offline_confirm_all :
                    // Same flow as the checked button, but over every listed vote id.
                    arr = m_Adapter.getAllItemVoteIdList();
                    if(arr == null || arr.size() <= 0) {
                        new VillizineToast(m_context).showToast("조회된 투표가 없습니다.", Toast.LENGTH_SHORT);
                        return;
                    }
                    m_arrVoteIdList = arr;
                    initCursor();
                    if(m_strSignImageUploadUrl==null || m_strSignImageUploadUrl.contentEquals("")) {
                        drawSignImageAndDoOfflineConfirm();
                        return;
                    }
                    new AlertDialog.Builder(VillizineVoteTempOfflineConfirmList.this, R.style.custom_alert)
                            .setMessage("조회된 투표 전체 [" + Integer.toString(arr.size()) + "]건에 대해 현장 투표에" +
                                    " 참여하였음을 확인합니다." + "\n\n※투표 확인 이전으로 되돌릴 수 없으니 신중히 눌러주세요.")
                            .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doOfflineConfirm();
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                    break;
            }
        }
    };

    /**
     * Toggles the tapped row's check and enables the checked-confirm button only while at least
     * one row is checked.
     */
    private AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int nPosition, long id) {
            VillizineVoteTempListRowItem rowItem = (VillizineVoteTempListRowItem)parent.getAdapter().getItem(nPosition);
            // A tap on the empty header resolves to a null item and is ignored.
            if(rowItem == null) return;
            if(m_Adapter == null) return;
            m_Adapter.setItemCheckToggle(rowItem, view);
            if(m_Adapter.getCheckedCount()>0)
                m_btnVoteConfirmChecked.setEnabled(true);
            else
                m_btnVoteConfirmChecked.setEnabled(false);
        }
    };
}
