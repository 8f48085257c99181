/*
 * Shows the parcels waiting for one household and lets the user confirm receipt of one parcel or
 * all of them. On every resume, refresh reads the apartment code, dong and ho from the intent
 * extras and posts a list request. m_handlerDeliveryList parses that response into m_Rowitem, the
 * list the adapter displays. Each card's check button and the bulk button go through
 * m_onClickListener to a confirmation dialog, then to checkDelivery. m_handlerDeliveryCheck
 * removes the confirmed rows from the list. m_bLockRequest is shared by both requests, so only one
 * request is outstanding at a time.
 */
package com.mobile.apt.villizine.delivery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;

import java.util.ArrayList;

public class VillizineDeliveryList extends BaseActivity {
    private static final String TAG = "VillizineDeliveryList";

    VillizinePreference m_preference;
    /**
     * Apartment code, dong and ho sent with the list request. They are replaced from the intent
     * extras on each refresh.
     */
    private String m_strAptCode;
    private String m_strDong;
    private String m_strHo;

    /**
     * Backing list shared with m_Adapter. Both handlers change it in place and then call
     * notifyDataSetChanged, so the adapter must keep wrapping this same instance.
     */
    private ArrayList<VillizineDeliveryListRowItem> m_Rowitem = null;
    private VillizineDeliveryListAdapter m_Adapter = null;
    private ListView m_Listview = null;
    /**
     * Bulk-confirm button. It is enabled only after a list response with rows, and disabled again
     * once confirmations empty the list.
     */
    private LinearLayout m_lyDeliveryAllCheck = null;

    @Override
    public void onCreate(Bundle bun) {
        // Values from the saved-state bundle are only initial. refresh overwrites all three from
        // getIntent() before any request is built.
        m_strAptCode = bun == null ? null : (String) bun.getSerializable("USER_APTCODE");
        m_strDong = bun == null ? null : (String) bun.getSerializable("USER_DONG");
        m_strHo = bun == null ? null : ( String) bun.getSerializable("USER_HO");

        super.onCreate(bun);
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_Listview = (ListView)findViewById(R.id.listview_delivery);
        m_lyDeliveryAllCheck = (LinearLayout)findViewById(R.id.ly_delivery_allcheck);
    }

    //초기 TopBar 상태 셋팅
    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout top = getTopHeaderLayout();
        if (top == null) {
            return;
        }

        top.setLeftButtonDefaultSetting(true);
        top.setCustomTitle(true);
        top.setCustomTitleTextResource(R.string.submain_title_delivery);

        String strAptName = g_App.getCurRequestAptName();
        if (strAptName != null)
        {
            strAptName.contentEquals("");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // Replacing the stored intent lets the refresh in onResume read the new extras instead
            // of those the activity was first started with.
            setIntent(intent);
        }
    }

    @Override
    public void onChangeLoginStatus() {
        // A login change closes the screen, because the list belongs to the previous user's
        // household.
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    @Override
    protected void onInit() {
        // The list must exist before the adapter is built around it below.
        m_Rowitem = new ArrayList<>();
        m_Rowitem.clear();

        m_bLockRequest = false;

        m_preference = new VillizinePreference(this);

        // The empty image is shown whenever the adapter has no rows, including before the first
        // response.
        m_Listview.setEmptyView((ImageView)findViewById(R.id.imgv_delivery_empty));
        m_lyDeliveryAllCheck.setOnClickListener(m_onClickListener);
        // The button stays disabled until a response actually fills the list.
        m_lyDeliveryAllCheck.setEnabled(false);

        m_Adapter = new VillizineDeliveryListAdapter(this, R.layout.villizine_delivery_listitem_card, m_Rowitem, m_onClickListener);

        // A blank footer is added before setAdapter, because older ListView versions reject
        // addFooterView once an adapter is set.
        m_Listview.addFooterView(new View(this));
        m_Listview.setAdapter(m_Adapter);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_delivery_list;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list is reloaded on every return to the screen, so confirmations made elsewhere are
        // reflected.
        refresh();
    }

    /**
     * Set when a list or confirm request starts and cleared by whichever handler receives its
     * response. While set, a new request is dropped rather than queued.
     */
    private boolean m_bLockRequest;

    private void refresh() {
        if(getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            // Missing extras leave the three values null, and they are still posted as they are.
            m_strAptCode = extras != null ? extras.getString("USER_APTCODE") : null;
            m_strDong = extras != null ? extras.getString("USER_DONG") : null;
            m_strHo = extras != null ? extras.getString("USER_HO") : null;
        }

        // The wait dialog is hidden by the response handler. If addListItems returns early because
        // a request is pending, that pending request's handler hides it.
        showWaitDialog(true,"","");

        addListItems();
    }

    private void addListItems() {
        if (m_bLockRequest) {
            return;
        }
        // Cleared when a list or confirm response arrives, whatever its result.
        m_bLockRequest = true;

        // List and confirm requests post to the same page and are told apart by the SID value.
        String url = g_App.getWAS_ROOT() + "apt_parcel.jsp";

        HttpEncryptCommThread th = new HttpEncryptCommThread(this, m_handlerDeliveryList);
        th.setStrPostURL(url);
        th.setBuffer("SID", "select_parcel");
        th.setBuffer("AptCode", m_strAptCode);
        th.setBuffer("Dong", m_strDong);
        th.setBuffer("Ho", m_strHo);
        th.start();
    }

    /**
     * The handler is created with the activity on the main thread, so handleMessage runs there and
     * can update the list and views directly.
     */
    Handler m_handlerDeliveryList = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            showWaitDialog(false,"","");
            // The lock is cleared before any check, so every early return below still allows the
            // next request.
            m_bLockRequest = false;
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }

            String strNetwork = bundle.getString("NETWORK");
            // A NETWORK value of "NONE" means the request was not sent, and only a connectivity
            // toast is shown.
            if (strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");

                return;
            } else {
                String strResult = bundle.getString("RESULT");
                if (strResult != null && strResult.contentEquals("SUCCESS")) {
                    String strRowCount = bundle.getString("ROW_COUNT");
                    if (strRowCount == null || strRowCount.contentEquals("")) {
                        return;
                    }

                    String strColCount = bundle.getString("COL_COUNT");
                    if (strColCount == null || strColCount.contentEquals("")) {
                        return;
                    }

                    // ROW_COUNT and COL_COUNT arrive as strings. Integer.parseInt throws if either
                    // is not a plain integer.
                    int nRowCount = Integer.parseInt(strRowCount);
                    if (nRowCount <= 0) {
                        showToast("찾을 택배가 없습니다.");

                        return;
                    }

                    int nColCount = Integer.parseInt(strColCount);
                    if (nColCount <= 0) {
                        return;
                    }

                    // Only a 5-column result is handled; any other column count returns without
                    // rows.
                    switch (nColCount) {
                        case 5:
                        {
                            // DATA is a flat row-major list of five entries per parcel, in the
                            // order parcel id, date, company, invoice number, place.
                            ArrayList<String> arrData = bundle.getStringArrayList("DATA");
                            if (arrData == null || arrData.size() <= 0) {
                                return;
                            }

                            String strParcelId, strDate, strCompany, strInvoiceNumber, strPlace;

                            m_Rowitem.clear();
                            m_lyDeliveryAllCheck.setEnabled(true);
                            // nIndex starts at -1 and each pre-increment reads the next entry.
                            // With 10 entries, the first pass reads 0..4 and leaves nIndex at 4.
                            // Since 4 < 9, the second pass reads 5..9 and leaves nIndex at 9,
                            // which ends the loop.
                            for (int nIndex = -1; nIndex < arrData.size() - 1; ) {
                                // RowItem
                                strParcelId = arrData.get(++nIndex);
                                strDate = arrData.get(++nIndex);
                                strCompany = arrData.get(++nIndex);
                                strInvoiceNumber = arrData.get(++nIndex);
                                strPlace = arrData.get(++nIndex);

                                // The list was cleared above, so it holds only the fetched rows.
                                m_Rowitem.add(new VillizineDeliveryListRowItem(strParcelId, strDate, strCompany, strInvoiceNumber, strPlace));
                            }
                            m_Adapter.notifyDataSetChanged();
                            m_bLockRequest = false;
                        }
                        return;
                    }
                } else {
                    // Any non-SUCCESS result shows the default error text followed by the server's
                    // ERRMSG.
                    String strErrMsg = bundle.getString("ERRMSG");
                    VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);

                    return;
                }
            }
        }
    };

    /**
     * Sends one receipt confirmation. strParcelId is either a single id or several ids joined with
     * GlobalVar.Delimiter.COLUMN_DEL by the bulk button.
     */
    private void checkDelivery(String strParcelId)
    {
        if (strParcelId == null || strParcelId.contentEquals(""))
        {
            return;
        }

        VillizineUserInfo user = g_App.getLoginUserInfo();
        // Without a logged-in user no request is sent, and the lock is left untouched.
        if (user == null) {
            return;
        }

        // The lock is checked only after the argument and user checks, so a rejected call never
        // sets it.
        if (m_bLockRequest) {
            return;
        }
        m_bLockRequest = true;

        String url = g_App.getWAS_ROOT() + "apt_parcel.jsp";

        HttpEncryptCommThread th = new HttpEncryptCommThread(this, m_handlerDeliveryCheck);
        th.setStrPostURL(url);
        th.setBuffer("SID", "update_state_parcel");
        th.setBuffer("ParcelId", strParcelId);
        // The confirming user's id is sent along with the parcel ids.
        th.setBuffer("UserId", user.strUserId);
        th.start();
    }

    /**
     * Handles the confirmation response by updating the shown list locally rather than
     * re-requesting it.
     */
    Handler m_handlerDeliveryCheck = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            showWaitDialog(false,"","");
            m_bLockRequest = false;
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }

            // Label used in both the success toast and the failure toast.
            String strProcessName = "수령 확인";

            String strNetwork = bundle.getString("NETWORK");
            if (strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");

                return;
            } else {
                String strResult = bundle.getString("RESULT");
                if (strResult != null && strResult.contentEquals("SUCCESS")) {
                    String strRowCount = bundle.getString("ROW_COUNT");
                    if (strRowCount == null || strRowCount.contentEquals("")) {
                        return;
                    }

                    String strColCount = bundle.getString("COL_COUNT");
                    if (strColCount == null || strColCount.contentEquals("")) {
                        return;
                    }

                    int nRowCount = Integer.parseInt(strRowCount);
                    if (nRowCount <= 0) {
                        return;
                    }

                    int nColCount = Integer.parseInt(strColCount);
                    if (nColCount <= 0) {
                        return;
                    }

                    // An absent or empty DATA list ends processing without any toast or list
                    // change.
                    ArrayList<String> arrData = bundle.getStringArrayList("DATA");
                    if (arrData != null && arrData.size() > 0) {
                        // A single-entry DATA list, or one whose first entry is "0", counts as
                        // failure and shows the failure toast.
                        if (arrData.size() != 1 && !arrData.get(0).contentEquals("0")) {
                            // More than two entries is treated as a bulk confirmation, and every
                            // shown row is removed.
                            if (arrData.size() > 2) /*전체 수령*/{
                                m_Rowitem.clear();
                            }
                            else /*요청한 parcelId 확인 받음*/{
                                // With exactly two entries, entry 1 is the confirmed parcel id.
                                // For example, ["1","P7"] removes the row whose id is "P7".
                                String strTagParcelId = arrData.get(1);
                                if (strTagParcelId != null && !strTagParcelId.contentEquals("")) {
                                    for (int nIndex = 0; nIndex < m_Rowitem.size(); nIndex++) {
                                        VillizineDeliveryListRowItem item = m_Rowitem.get(nIndex);
                                        if (item == null) {
                                            continue;
                                        }

                                        String strParcelId = item.getParcelId();
                                        if (strParcelId == null || strParcelId.contentEquals("")) {
                                            continue;
                                        }

                                        if (strParcelId.contentEquals(strTagParcelId)) {
                                            // Only the first matching row is removed. Breaking
                                            // right after the removal also keeps the shifted
                                            // indices from being iterated.
                                            m_Rowitem.remove(nIndex);

                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            showToast(strProcessName + " 실패하였습니다.");

                            return;
                        }
                    }else {
                        return;
                    }

                    // Once the list is empty, the bulk button is disabled so an empty request
                    // cannot be started.
                    if (m_Rowitem.size() == 0) {
                        m_lyDeliveryAllCheck.setEnabled(false);
                    }

                    m_Adapter.notifyDataSetChanged();
                    m_bLockRequest = false;

                    showToast(strProcessName + " 되었습니다.");
                } else {
                    String strErrMsg = bundle.getString("ERRMSG");
                    VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);

                    return;
                }
            }
        }
    };

    /**
     * Shared by the bulk button and every card's check button, and dispatched by view id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int nViewID = v.getId();
            switch(nViewID) {
                case R.id.ly_delivery_allcheck:
                {
                    String strMsgTitle = getString(R.string.msg_tag_delivery_noticeid);

                    AlertDialog.Builder builder = new AlertDialog.Builder(VillizineDeliveryList.this, R.style.custom_alert);
                    builder.setTitle(strMsgTitle)
                            .setMessage("모두 수령확인 하시겠어요?")
                            .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    String strCurRequestAptCode = g_App.getCurRequestAptCode();
                                    // An apartment code of "1" blocks confirmation with a toast,
                                    // and no request is sent.
                                    if (strCurRequestAptCode.contentEquals("1")) {
                                        showToast("빌리진 가상 아파트에서는 수령 확인할 수 없습니다.");
                                        return;
                                    }

                                    /*가상 apt != strCurRequestAptCode*/

                                    String strParcelId = "";
                                    // Joins the ids of all shown rows, skipping null items and
                                    // empty ids. For example, rows A and B give "A" + COLUMN_DEL +
                                    // "B".
                                    for (int nIndex = 0; nIndex < m_Rowitem.size(); nIndex++) {
                                        VillizineDeliveryListRowItem item = m_Rowitem.get(nIndex);
                                        if (item == null) {
                                            continue;
                                        }

                                        String strTagParcelId = item.getParcelId();
                                        if (strTagParcelId == null || strTagParcelId.contentEquals("")) {
                                            continue;
                                        }

                                        if (!strParcelId.contentEquals("")) {
                                            strParcelId += GlobalVar.Delimiter.COLUMN_DEL;
                                        }
                                        strParcelId += strTagParcelId;
                                    }

                                    // If no row has a usable id, nothing is sent.
                                    if (!strParcelId.contentEquals(""))
                                    {
                                        checkDelivery(strParcelId);
                                    }
                                }
                            })
                            .setNegativeButton(R.string.negative_button, null)
                            .show();
                }
                break;

                case R.id.ly_delivery_check:
                {
                    String strMsgTitle = getString(R.string.msg_tag_delivery_noticeid);

                    // The parcel id is read from the tag that the adapter stored on this card's
                    // check button.
                    String strParcelId = v.getTag(R.string.msg_tag_delivery_noticeid).toString();
                    if (strParcelId == null || strParcelId.contentEquals(""))
                    {
                        return;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(VillizineDeliveryList.this, R.style.custom_alert);
                    builder.setTitle(strMsgTitle)
                            .setMessage("수령확인 하시겠어요?")
                            .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    String strCurRequestAptCode = g_App.getCurRequestAptCode();
                                    if (strCurRequestAptCode.contentEquals("1")) {
                                        showToast("빌리진 가상 아파트 모드에서는 수령 확인할 수 없습니다.");
                                        return;
                                    }

                                    /*가상 apt != strCurRequestAptCode*/

                                    checkDelivery(strParcelId);
                                }
                            })
                            .setNegativeButton(R.string.negative_button, null)
                            .show();
                }
                break;
                default:
                break;
            }
        }
    };
}
