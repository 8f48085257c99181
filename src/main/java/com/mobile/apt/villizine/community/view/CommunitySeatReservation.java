/*
 * Lets the user tap one seat in a five-column grid under a seat-map image, then either forwards
 * the choice or moves an existing reservation to it. onInit reads the intent extras and builds the
 * adapter, whose callback only records the tapped index. initViewModel then registers observers
 * and sends two view-model requests, one for the map URL and one for the seat list. The seat-list
 * observer refills m_listSeat in place and clears the selection, so next() always indexes the list
 * the grid shows. Whether RESERVATION_ID was empty decides both the button label and the branch
 * next() takes.
 */
package com.mobile.apt.villizine.community.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.community.model.CommunitySeatInfo;
import com.mobile.apt.villizine.community.model.ResidentMemberInfo;
import com.mobile.apt.villizine.community.util.CommunitySeatAdapter;
import com.mobile.apt.villizine.community.viewmodel.CommunitySeatViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Seat choice of a seat-type membership (reading room and the like): the facility's seat map and
 * a grid of its seats, free ones selectable. Started by CommunityMembership with the membership's
 * extras, it goes on to CommunityMembershipSummary with the chosen SEAT. Started by CommunityDetail
 * with RESERVATION_ID and the current SEAT, it moves that reservation to the chosen seat.
 */
public class CommunitySeatReservation extends BaseAppCompatActivity {

    private ImageView m_imgvSeatMap;
    private TextView m_txtvRemainingSeat;
    private RecyclerView m_rvSeat;
    private Button m_btnNext;

    private CommunitySeatViewModel m_viewModel;
    private CommunitySeatAdapter m_adapter;
    /**
     * Filled only by the seat-list observer, which clears and refills this same object. next()
     * reads the chosen seat from it by m_nSelectPosition.
     */
    private List<CommunitySeatInfo> m_listSeat = new ArrayList<>();
    /**
     * -1 means no seat is chosen. The adapter callback sets it, and every new seat list resets it
     * to -1, so an index from an older list is never used.
     */
    private int m_nSelectPosition = -1;

    /**
     * All extras default to "" so a missing extra or a null bundle leaves them empty. An empty
     * m_strReservationId selects the new-membership path, and any other value selects the
     * seat-change path.
     */
    private String m_strCommunityType = "", m_strMembershipId = "", m_strOptionId = "";
    private String m_strReservationId = "", m_strBeforeSeat = "";
    private String m_strValidityDateFrom = "", m_strValidityDateTo = "";

    @Override
    protected int getContentViewResource() {
        return R.layout.community_seat_reservation;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_imgvSeatMap = (ImageView) findViewById(R.id.imgv_seat_map);
        m_txtvRemainingSeat = (TextView) findViewById(R.id.txtv_remaining_seat);
        m_rvSeat = (RecyclerView) findViewById(R.id.rv_seat);
        m_btnNext = (Button) findViewById(R.id.btn_next);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null)
            return;
        // Header customization stops here if the 28dp height converts to a negative pixel value.
        int nDp28 = NumberUtility.getDpToPixel(this, 28);
        if (nDp28 < 0)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button leftButton = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if (leftButton != null) {
            leftButton.setText("이전");
            leftButton.setPadding(4, 0, 0, 0);
            leftButton.setBackgroundColor(Color.parseColor("#00000000"));
            leftButton.setTextColor(Color.parseColor("#666666"));
            leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            leftButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            leftButton.setOnClickListener(m_onClickListener);
            leftButton.setGravity(Gravity.CENTER_VERTICAL);
            // The back button wraps its text, is 28dp tall and is pinned to the header's left
            // edge.
            RelativeLayout.LayoutParams btnlaparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nDp28);
            btnlaparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            leftButton.setLayoutParams(btnlaparams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("커뮤니티 센터");
    }

    @Override
    protected void onInit() {
        // Login is checked first because initViewModel reads fields of the logged-in user.
        // Returning after finish() skips all view setup and every request.
        if (!g_App.isLogin()) {
            showToast("로그인 후 서비스 이용가능합니다.");
            finish();
            return;
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            m_strCommunityType = bundle.getString("COMMUNITY_TYPE", "");
            m_strMembershipId = bundle.getString("MEMBERSHIP_ID", "");
            m_strOptionId = bundle.getString("MEMBERSHIP_OPTION_ID", "");
            m_strReservationId = bundle.getString("RESERVATION_ID", "");
            m_strBeforeSeat = bundle.getString("SEAT", "");
            m_strValidityDateFrom = bundle.getString("VALIDITY_DATE_FROM", "");
            m_strValidityDateTo = bundle.getString("VALIDITY_DATE_TO", "");
        }

        // The label shows which branch next() will take: a plain next step with no reservation id,
        // or a seat change when one was passed.
        m_btnNext.setText(m_strReservationId.contentEquals("") ? "다음" : "좌석 변경하기");
        m_btnNext.setOnClickListener(m_onClickListener);

        // Five seats per grid row.
        m_rvSeat.setLayoutManager(new GridLayoutManager(this, 5));
        // Tapping a seat only stores its position; nothing is sent until the next button is
        // pressed.
        m_adapter = new CommunitySeatAdapter(m_listSeat, m_context, nPosition -> m_nSelectPosition = nPosition);
        m_rvSeat.setAdapter(m_adapter);

        // This runs last because the seat-list observer calls m_adapter, which must already exist.
        initViewModel();
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(CommunitySeatViewModel.class);

        // These result codes carry no message. Each one ends the progress state, network and
        // parse/null failures show a toast, and any other code is ignored.
        m_viewModel.getErrLiveData().observe(this, result -> {
            endService();
            switch (result) {
                case ERROR_NETWORK:
                    showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                    break;
                case ERROR_PARSING:
                case ERROR_NULL:
                    showToast("데이터를 가져오는데 실패했습니다.");
                    break;
            }
        });

        // NO_DATA is not treated as a failure. It leaves the grid empty and puts a no-seats note
        // where the remaining count would go.
        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            endService();
            switch (errMsg.getResult()) {
                case NO_DATA:
                    m_txtvRemainingSeat.setText("이용 가능한 좌석이 없습니다.");
                    break;
                case ERROR_NETWORK:
                    showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                    break;
                default:
                    showToast("데이터를 가져오는데 실패했습니다.");
                    break;
            }
        });

        // The relative path from the server is joined to the app's image root before Glide loads
        // it into the map view.
        m_viewModel.getSeatMapURL().observe(this, strURL ->
                Glide.with(m_context).load(StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strURL)).into(m_imgvSeatMap));

        // The seat list comes as pairs: seat name, then 1 (free) or 0 (taken).
        m_viewModel.getCommunityAvailableSeat().observe(this, list -> {
            endService();
            m_listSeat.clear();
            int nRemaining = 0;
            // The check i + 1 < size drops a trailing name that has no flag. For example,
            // ["A1","1","A2","0","A3"] yields A1 free and A2 taken, with 1 seat remaining.
            for (int i = 0; i + 1 < list.size(); i += 2) {
                // Any flag other than "1" counts as taken, so the remaining count only includes
                // seats whose flag is exactly "1".
                int nAvailable = list.get(i + 1).contentEquals("1") ? 1 : 0;
                nRemaining += nAvailable;
                m_listSeat.add(new CommunitySeatInfo(list.get(i), nAvailable));
            }
            // Positions from the previous list no longer match, so the old selection is discarded
            // before the grid redraws.
            m_nSelectPosition = -1;
            m_adapter.notifyDataSetChanged();
            m_txtvRemainingSeat.setText("잔여 좌석 " + nRemaining + "석");
        });

        // A result of "1" returns RESULT_OK to the caller and closes with the back animation. Any
        // other value shows an alert and keeps the screen open for another try.
        m_viewModel.updateSeat().observe(this, strResult -> {
            endService();
            if (strResult.contentEquals("1")) {
                showToast("좌석이 변경되었습니다.");
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
            } else {
                VillizineAlertDialog.showCustomAlertDialog(m_context, "좌석 변경에 실패했습니다.");
            }
        });

        VillizineUserInfo userInfo = g_App.getLoginUserInfo();
        String strGender = ResidentMemberInfo.getInstance().getGender();
        // The map request is sent without startService. Only the seat-list request below is paired
        // with startService, and its observers end the progress state.
        m_viewModel.CommunitySeatMap(userInfo.strAptCode, m_strCommunityType, m_strMembershipId, m_strOptionId,
                userInfo.strUserId, strGender, m_strReservationId);
        startService();
        m_viewModel.getCommunitySeat(userInfo.strAptCode, m_strCommunityType, m_strMembershipId, m_strOptionId,
                userInfo.strUserId, userInfo.strDong, userInfo.strHo, ResidentMemberInfo.getInstance().getName(), strGender,
                ResidentMemberInfo.getInstance().getUUID(), m_strReservationId, m_strValidityDateFrom, m_strValidityDateTo);
    }

    private void next() {
        // This rejects both "nothing picked" (-1) and any index outside the current list.
        if (m_nSelectPosition < 0 || m_nSelectPosition >= m_listSeat.size()) {
            showToast("좌석을 선택해주세요.");
            return;
        }
        String strSeat = m_listSeat.get(m_nSelectPosition).getSeatName();

        // Seat-change path: the old and new seat names are sent, and the updateSeat observer
        // handles the reply and closes the screen.
        if (!m_strReservationId.contentEquals("")) {
            startService();
            m_viewModel.updateSeat(g_App.getLoginUserInfo().strAptCode, m_strCommunityType, g_App.getLoginUserInfo().strUserId,
                    m_strReservationId, m_strBeforeSeat, strSeat);
            return;
        }

        // Every extra the membership screen sent is handed on, with the chosen seat.
        Intent intent = new Intent(m_context, CommunityMembershipSummary.class);
        intent.putExtras(getIntent().getExtras());
        // This is put after the copied extras, so the chosen seat replaces any SEAT value that
        // arrived with them.
        intent.putExtra("SEAT", strSeat);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }

    /**
     * Shared by the header's back button and the next button. Going back finishes without setting
     * a result.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_left) {
                finish();
                overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
            } else if (id == R.id.btn_next) {
                next();
            }
        }
    };
}
