/*
 * Shows a move-out confirmation screen and sends the move-out request for the logged-in user. On
 * init the view model is asked for menu ids for the user's id and apartment code. Each usable id
 * becomes a row that opens that menu, and each such row blocks move-out; the ERROR_NULL and
 * NO_DATA results also block it. When move-out is not blocked, Confirm shows a dialog whose OK
 * calls moveOut, which posts update_moveout_userinfo. m_handlerMoveOut reads the first returned
 * value: "0" shows a failure toast, "1" resets the cached user and offers the main screen, and "2"
 * offers to resend the request with MoveOutOK set to "1".
 */
package com.mobile.apt.villizine.userinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineMain;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorIntegratedMain;
import com.mobile.apt.villizine.userinfo.viewmodel.MoveOutConfirm;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.IntentUtils;
import com.mobile.apt.villizine.util.MenuCode;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.List;

public class VillizineMoveOutConfirmActivity extends BaseAppCompatActivity {
    private LinearLayout m_lyMenuContainer;
    private TextView m_txtvBottomNotice, m_txtvCancel, m_txtvConfirm;
    /**
     * Starts true and is only ever set to false, by an added menu row or by an ERROR_NULL or
     * NO_DATA result. After that, every Confirm tap shows the notice alert instead of the confirm
     * dialog for the rest of this activity.
     */
    private boolean m_bCanMoveOut = true;
    private MoveOutConfirm m_viewModel;
    /**
     * Sent as MoveOutOK. It is empty on the first request and becomes "1" only when the user picks
     * the cancel-side button of the result "2" dialog; it then stays "1" for any later request.
     */
    private String m_strMoveOutOK = "";

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_lyMenuContainer = findViewById(R.id.ly_menu_container);
        m_txtvBottomNotice = findViewById(R.id.txtv_bottom_notice);
        m_txtvCancel = findViewById(R.id.txtv_cancel);
        m_txtvConfirm = findViewById(R.id.txtv_confirm);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null) return;

        topHeaderLayout.setLeftButtonDefaultSetting(true);
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.moveout_confirm);
    }

    @Override
    public void onChangeLoginStatus() {
        // Any login status change closes this screen rather than refreshing it.
        finish();
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_move_out;
    }

    @Override
    protected void onInit() {
        initViewModel();
        m_txtvCancel.setOnClickListener(m_onClickListener);
        m_txtvConfirm.setOnClickListener(m_onClickListener);
    }

    private void initViewModel() {
        // The view model is scoped to this activity. The menu-id request is made only when a login
        // user exists; otherwise no rows are added and move-out stays allowed.
        m_viewModel = new ViewModelProvider(this).get(MoveOutConfirm.class);

        if (g_App.getLoginUserInfo() != null) {
            m_viewModel.getMenuId(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode);
        }

        // A null list is ignored. Each non-null list rebuilds the rows from scratch through
        // addMenuItems.
        m_viewModel.getLvdMenuId().observe(this, (menuIds) -> {
            if (menuIds != null) {
                addMenuItems(menuIds);
            }
        });

        // Only ERROR_NULL and NO_DATA change anything here; every other result code leaves
        // m_bCanMoveOut as it is.
        m_viewModel.getErrLiveData().observe(this, resultCode -> {
            switch (resultCode) {
                case ERROR_NULL:
                case NO_DATA:
                    m_bCanMoveOut = false;
                    break;
                default:
                    break;
            }
        });
    }

    private final View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.txtv_cancel) {
                finish();
            } else if (id == R.id.txtv_confirm) {
                // While blocked, the alert tells the user to cancel payment and reservation items
                // first, and no request is sent.
                if (!m_bCanMoveOut) {
                    VillizineAlertDialog.showCustomAlertDialog(VillizineMoveOutConfirmActivity.this, "결제 및 예약 항목들을 모두 취소해야 안전하게 전출신고가 완료됩니다.");
                } else {
                    // OK starts the request through moveOut, while the cancel button only
                    // dismisses the dialog.
                    VillizineDialog dialog = new VillizineDialog(m_context, "전출 신고 (입주민 정보 삭제)", "다른 곳으로 이사갔거나, 정보가 잘못 입력되어 입주민 정보를 삭제할 때 이용하는 기능입니다. 전출 신고를 하시겠어요?");
                    dialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {

                            moveOut();
                        }
                    });
                    dialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {

                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        }
    };

    private void moveOut() {
        VillizineUserInfo userInfo = g_App.getLoginUserInfo();
        // Nothing is sent when no user is logged in or when the inherited m_bLockRequest flag is
        // set.
        if (userInfo == null || m_bLockRequest) {
            return;
        }
        // startService here is paired with the endService call at the top of m_handlerMoveOut.
        startService();
        String strURL = g_App.getWAS_ROOT() + "apt_userinfo.jsp";

        HttpEncryptCommThread comm = new HttpEncryptCommThread(this, m_handlerMoveOut);
        comm.setStrPostURL(strURL);
        comm.setBuffer("SID", "update_moveout_userinfo");
        comm.setBuffer("UserId", userInfo.strUserId);
        comm.setBuffer("AptCode", userInfo.strAptCode);
        comm.setBuffer("UserNick", userInfo.strUserNickName);
        // The first request carries an empty MoveOutOK; the resend from the result "2" dialog
        // carries "1".
        comm.setBuffer("MoveOutOK", m_strMoveOutOK);
        comm.start();
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that builds the activity, so
     * replies are handled on that thread.
     */
    Handler m_handlerMoveOut = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // endService runs for every reply, including the ones that return early below.
            endService();
            Bundle bundle = msg.getData();

            if (bundle == null)
                return;

            String strNetwork = bundle.getString("NETWORK");
            if (strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = bundle.getString("RESULT");
            if (strResult == null || strResult.contentEquals("SUCCESS") == false) {
                String strError = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strError);
                return;
            }
            String strRowCount = bundle.getString("ROW_COUNT");
            String strColCount = bundle.getString("COL_COUNT");

            // Missing or empty row or column counts end handling silently, as do counts of zero or
            // less.
            if (strRowCount == null || strRowCount.contentEquals("") || strColCount==null || strColCount.contentEquals("")) {
                return;
            }
            if (Integer.parseInt(strRowCount) <= 0 || Integer.parseInt(strColCount) <= 0) {
                return;
            }

            List<String> lstArray = bundle.getStringArrayList("DATA");
            if (lstArray == null || lstArray.size() <= 0)
                return;

            // Only the first data value is read. "0", "1" and "2" each have a branch, and any
            // other value does nothing.
            String result = lstArray.get(0);
            if (result.contentEquals("0")) {
                showToast("전출 처리에 실패하였습니다.");
                return;
            } else if (result.contentEquals("1")) {
                // Success resets the cached user to level "2" and apartment code "0" and blanks
                // the apartment name, dong, ho and names. The result is stored back through
                // setLoginUserInfo.
                VillizineUserInfo userInfo = g_App.getLoginUserInfo();
                userInfo.strUserLevel = "2";
                userInfo.strAptCode = "0";
                userInfo.strAptName = "";
                userInfo.strDong = "";
                userInfo.strHo = "";
                userInfo.strResidentName = "";
                userInfo.strIamResident = "";
                userInfo.strUserName = "";

                g_App.setLoginUserInfo(userInfo);

                VillizineAlertDialog.showCustomAlertDialog(m_context, "전출 처리가 완료되었습니다.", new VillizineAlertDialog.OnPositiveButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        // Main is started from the alert's positive button; this activity is not
                        // finished by this call.
                        startActivity(new Intent(VillizineMoveOutConfirmActivity.this, VillizineMain.class));
                    }
                });
            } else if (result.contentEquals("2")) {
                VillizineDialog dialog = new VillizineDialog(m_context, "전출 확인", "빌게이트 정기결제중 입니다.\n정기결제를 먼저 해지 하시겠습니까?\n\n입주민 정보 변경을 위한 전출일 경우 바로 전출처리 후 재등록 하시면 됩니다.");

                // The OK button is relabelled to open SmartDoorIntegratedMain and leaves the
                // move-out unsent.
                dialog.setBtnOKText("정기결제 보기");
                dialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        startActivity(new Intent(m_context, SmartDoorIntegratedMain.class));
                    }
                });

                // The cancel button is relabelled to go ahead with the move-out.
                dialog.setBtnCancelText("전출 처리");
                dialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // This must be set before moveOut so that the resent request carries
                        // MoveOutOK "1".
                        m_strMoveOutOK = "1";
                        moveOut();
                    }
                });

                dialog.show();
            }
        }
    };

    private void addMenuItems(List<String> menuIds) {
        // Clearing first keeps a second emission from adding duplicate rows.
        m_lyMenuContainer.removeAllViews();

        for (String menuId : menuIds) {
            // For example, ["0", "12", ""] adds one row, for "12", and that row alone sets
            // m_bCanMoveOut to false.
            if (menuId == null || menuId.contentEquals("") || menuId.contentEquals("0")) {
                continue;
            }

            View view = LayoutInflater.from(this).inflate(R.layout.item_moveout_menu, m_lyMenuContainer, false);
            TextView txtvMenuName = view.findViewById(R.id.txtv_menu_name);
            txtvMenuName.setText(MenuCode.getMenuName(menuId));
            view.setTag(menuId);
            view.setOnClickListener(view1 -> {
                IntentUtils intentUtils = new IntentUtils(m_context);
                // A tap opens that menu's screen through IntentUtils with the id and "MO".
                intentUtils.openActivity(m_context, menuId, g_App, "", "MO");
            });

            m_lyMenuContainer.addView(view);
            // A list whose ids are all skipped adds no rows and leaves the flag unchanged.
            m_bCanMoveOut = false;
        }
    }
}
