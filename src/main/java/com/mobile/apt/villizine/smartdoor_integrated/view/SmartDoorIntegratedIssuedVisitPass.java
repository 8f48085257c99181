/*
 * Lists the visit passes issued to the logged-in user. If no login is active, onInit launches the
 * splash screen and skips loading. Otherwise it builds the list adapter, attaches observers to the
 * view model's error and list LiveData, and then requests the list with the user id and apartment
 * code. Tapping a pass opens the face registration guide in VISITPASS mode and closes this screen.
 */
package com.mobile.apt.villizine.smartdoor_integrated.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.smartdoor_integrated.util.IssuedVisitPassInfoAdapter;
import com.mobile.apt.villizine.smartdoor_integrated.viewmodel.SmartDoorIntegratedIssuedVisitPassViewModel;
import com.mobile.apt.villizine.util.NumberUtility;

import java.util.ArrayList;

public class SmartDoorIntegratedIssuedVisitPass extends BaseAppCompatActivity {

    /**
     * Set to false once the splash screen has been launched for login.
     */
    private boolean m_bSplashActivity = true;

    private RecyclerView m_rvList;
    private ImageView m_imgvNoItem;

    private IssuedVisitPassInfoAdapter m_adapter;

    private SmartDoorIntegratedIssuedVisitPassViewModel m_viewModel;

    @Override
    protected int getContentViewResource() {
        return R.layout.smart_door_integrated_issued_visit_pass;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_rvList = findViewById(R.id.rv_list);
        m_imgvNoItem = findViewById(R.id.imgv_noitem);
    }

    @SuppressLint("ResourceType")
    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout tl = getTopHeaderLayout();
        if(tl == null) {
            return;
        }

        int leftBtnWidth = NumberUtility.getDpToPixel(this, 28);
        if(leftBtnWidth < 0) {
            return;
        }

        tl.setLeftButtonDefaultSetting(false);
        Button btn = (Button)tl.findViewById(R.id.btn_left);
        if(btn != null) {
            btn.setText("이전");
            btn.setPadding(4,0,0,0);
            btn.setBackgroundColor(Color.parseColor("#00000000"));
            btn.setTextColor(Color.parseColor("#666666"));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btn.setOnClickListener(m_onClickListener);
            btn.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    leftBtnWidth);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);
            btn.setLayoutParams(lp);
        }

        tl.setCustomTitle(true);
        tl.setCustomTitleText("나에게 발급된 방문증");
        tl.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {
        // 글로벌 객체가 살아있는지 여부를 체크 후 죽은 상태면 로그인 macro가 관여한다.
        if(!g_App.isLogin()) {
            Intent intent = new Intent(this, VillizineSplash.class);
            // In this branch initUI and initViewModel never run, so neither the list nor its
            // observers are set up.
            startActivityForResult(intent, 0);
            m_bSplashActivity = false;
        }
        else {
            initUI();
            initViewModel();
        }
    }

    private void initUI() {
        // The list starts visible; the list observer switches to the placeholder image when the
        // result is empty.
        m_imgvNoItem.setVisibility(View.GONE);
        m_rvList.setVisibility(View.VISIBLE);

        // The item callback receives the pass, its entry flag and its check-in flag. A check-in
        // flag of "0" maps to registered "false", and any other value, such as "1", maps to
        // "true".
        m_adapter = new IssuedVisitPassInfoAdapter(new ArrayList<>(), (info, strIsEnter, strIsCheckinEnter) -> {
            // No pass id extra is sent, so the guide screen keeps its empty default for that
            // field.
            Intent intent = new Intent(SmartDoorIntegratedIssuedVisitPass.this, SmartDoorFaceRegistrationGuide.class);
            intent.putExtra("FACE_RECOGNITION_TYPE", "VISITPASS");
            intent.putExtra("FACE_RECOGNITION_VISITPASS_OBJ", info);
            intent.putExtra("FACE_RECOGNITION_VISITPASS_NOW_ENTER", strIsEnter);

            if(strIsCheckinEnter.contentEquals("0")){
                intent.putExtra("FACE_RECOGNITION_REGISTERED", "false");
            }
            else {
                intent.putExtra("FACE_RECOGNITION_REGISTERED", "true");
            }

            startActivity(intent);
            finish();
        });
        m_rvList.setLayoutManager(new LinearLayoutManager(this));
        m_rvList.setAdapter(m_adapter);
    }

    private void initViewModel() {
        // Scoped to this activity, so the same view model instance, and its LiveData, is returned
        // across configuration changes.
        m_viewModel = new ViewModelProvider(this).get(SmartDoorIntegratedIssuedVisitPassViewModel.class);
        if(m_viewModel == null) {
            showErrMsgAlert("데이터를 가져오는데 실패했습니다! 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
        }

        // Observers are attached before the request at the end of this method, so a failure from
        // that request is delivered here. A network error gets its own alert; every other result
        // gets the general message.
        m_viewModel.getErrMsgLiveData().observe(this, (err) -> {
            endService();
            switch(err.getResult()) {
                case ERROR_NETWORK:
                    showErrMsgAlert("인터넷 연결문제로 데이터를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.");
                    return;
                default:
                    showErrMsg("일시적인 오류로 인해 데이터를 가져오는데 실패했습니다! 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
                    return;
            }
        });

        // Shows a login alert when the user id or apartment code is null or empty.
        if(!g_App.isLogin() || g_App.getLoginUserInfo().strUserId == null || g_App.getLoginUserInfo().strUserId.contentEquals("")
        || g_App.getLoginUserInfo().strAptCode == null || g_App.getLoginUserInfo().strAptCode.equals("")) {
            showErrMsgAlert("로그인 후 다시 시도해주세요.");
        }

        m_viewModel.getLvdVisitPassList().observe(this, (list) -> {
            // A null list, or views that have not been bound, are reported as a refresh failure
            // instead of being rendered.
            if(list == null || m_imgvNoItem == null || m_rvList == null) {
                showErrMsgAlert("데이터를 갱신하는데 실패했습니다! 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
                return;
            }

            if(list.isEmpty()) {
                m_imgvNoItem.setVisibility(View.VISIBLE);
                m_rvList.setVisibility(View.GONE);
            }
            else {
                m_imgvNoItem.setVisibility(View.GONE);
                m_rvList.setVisibility(View.VISIBLE);
                // The adapter was created with an empty list; each non-empty result replaces its
                // contents.
                m_adapter.updateList(list);
            }
        });
        // Issued after both observers are attached, so whichever result arrives is handled.
        m_viewModel.getVisitPassList(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                // Unlike the guide screen, back here only finishes this activity, returning to
                // whatever launched it.
                case R.id.btn_left:
                    finish();
                    return;
            }
        }
    };
}
