/*
 * Lets the user say whether a female repairer is wanted. The answer is stored as the extra data
 * "1" or "0" on the shared CommonPartnerRequest singleton, and then HouseRepairAddress opens. On
 * init it draws the progress bar and wires both answer buttons to one click listener. It also asks
 * its view model for notices and shows a progress indicator until the notice list or an error
 * comes back. A page hit is logged for every user whose level string is not "6".
 */
package com.mobile.apt.villizine.houserepair.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.houserepair.util.NotiAdapter;
import com.mobile.apt.villizine.houserepair.util.Util;
import com.mobile.apt.villizine.houserepair.viewmodel.HouseRepairRepairerTypeViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.ErrMsg;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;

/**
 * 집수리요청에서 여성 수리기사 희망 여부를 선택하는 activity
 */
public class HouseRepairRepairerType extends BaseAppCompatActivity {
    /**
     * The "yes" answer button. Clicking it stores "1" as the request's extra data.
     */
    private Button m_btnFemaleRepairer;
    private StateButton m_sbtnDontCare;

    private VillizineCustomSeekBar m_csb;
    private RecyclerView m_rvNoti;

    private NotiAdapter m_adapter;

    private HouseRepairRepairerTypeViewModel m_viewModel;
    private CommonPartnerHitViewModel m_viewModelHit;


    /**
     * One listener handles the header back button and both answer buttons, chosen by view id. Both
     * answers open the same next screen and differ only in the value written to the request
     * singleton, which later screens read from.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_left:
                    finish();
                    break;

                case R.id.btn_yse_female_repairer: {
                    CommonPartnerRequest.getInstance().setExtraData("1");

                    startActivity(new Intent(m_context,
                            HouseRepairAddress.class));
                }
                break;

                case R.id.sb_donot_care: {
                    CommonPartnerRequest.getInstance().setExtraData("0");

                    startActivity(new Intent(m_context,
                            HouseRepairAddress.class));
                }
                break;


            }
        }
    };

    @Override
    protected int getContentViewResource() {
        return R.layout.house_repair_repairer_type;
    }

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is inherited from the base activity. onInit uses m_btnFemaleRepairer
        // and m_sbtnDontCare without null checks, so these ids must exist in
        // house_repair_repairer_type.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

        m_csb = (VillizineCustomSeekBar)findViewById(R.id.csb_status);
        m_rvNoti = (RecyclerView)findViewById(R.id.rv_noti);

        m_btnFemaleRepairer = (Button)findViewById(R.id.btn_yse_female_repairer);
        m_sbtnDontCare = (StateButton)findViewById(R.id.sb_donot_care);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null) {
            return;
        }

        // A negative conversion result ends setup before anything is changed, so the header keeps
        // its default left button and title.
        int dPixel = NumberUtility.getDpToPixel(this, 28);
        if(dPixel < 0)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Routing the back button through m_onClickListener makes its btn_left case call
            // finish().
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // The height is fixed at the 28dp converted above and the width wraps the text. The
            // button is pinned to the parent's left edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dPixel);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);

            btnLeft.setLayoutParams(params);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.housepair_title_request);
    }

    @Override
    protected void onInit() {
        setStatusBar();

        m_btnFemaleRepairer.setOnClickListener(m_onClickListener);

        // The don't-care button is made ACTIVATED at once. Its click case does not read the state.
        m_sbtnDontCare.setLabel("아니오, 상관없습니다.");
        m_sbtnDontCare.setOnClickListener(m_onClickListener);
        m_sbtnDontCare.setState(STATE.ACTIVATED);

        initViewModel();
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(HouseRepairRepairerTypeViewModel.class);
        m_viewModel.getErrMsgLiveData().observe(this, new Observer<ErrMsg>() {
            @Override
            public void onChanged(ErrMsg errMsg) {
                // Both observers call endService(), so either a notice list or an error closes the
                // indicator opened before getNoti().
                endService();

                // Network failures and every other result get different Korean prefixes. Both
                // append the detail text inside square brackets.
                switch (errMsg.getResult()) {
                    case ERROR_NETWORK: {
                        String strNetworkErr = "인터넷 연결 문제로 정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[";

                        showErrMsg(strNetworkErr + errMsg.getStrErrMsg() + "]");
                    }
                    break;

                    default: {
                        String strLogicErr = "일시적인 오류로 인해 정보를 가져오지 못했습니다." +
                                "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[";

                        showErrMsg(strLogicErr + errMsg.getStrErrMsg() + "]");
                    }
                    break;
                }

            }
        });

        m_viewModel.getLvdNotiList().observe(this, notis -> {
            endService();

            // Each emission replaces the adapter and layout manager with new ones built from the
            // latest list.
            m_adapter = new NotiAdapter(notis);
            m_rvNoti.setLayoutManager(new LinearLayoutManager(m_context, RecyclerView.VERTICAL, false));
            m_rvNoti.setAdapter(m_adapter);
        });

        // startService() is paired with the endService() called by whichever of the two observers
        // fires.
        startService();
        m_viewModel.getNoti();

        // call viewmodel, insert hit count info
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        // Hit counting is skipped when the user level string equals "6". Otherwise menu id "45" is
        // logged with 2; the schedule screen passes 3.
        if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))
            m_viewModelHit.insertHitCount("45", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 2, "");
    }

    private void setStatusBar() {
        if(m_csb == null)
            return;

        m_csb.setDistanceBetweenImages(8);
        m_csb.setHeightBetweenViews(8);

        // Unlike the schedule screen, this screen also loads the status list, passing 0 as the
        // second argument.
        m_csb.setData(Util.getStatusList(), 0);
    }
}
