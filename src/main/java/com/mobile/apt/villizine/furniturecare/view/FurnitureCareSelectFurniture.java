/*
 * The first step of a furniture-care request: four add buttons open the detail screen with a
 * furniture type from 0 to 3, and a list shows what is in the FurnitureCart singleton along with
 * the total price. The cart is shared with other screens through its singleton, is cleared when
 * this screen initializes, and is reread in onResume, so changes made elsewhere appear on return.
 * The next button opens the address screen only when the cart holds at least one item. A hit is
 * recorded for logged-in users other than level "6" or partner code "46".
 */
package com.mobile.apt.villizine.furniturecare.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.furniturecare.model.AddedFurnitureInfo;
import com.mobile.apt.villizine.furniturecare.model.FurnitureCart;
import com.mobile.apt.villizine.furniturecare.util.FurnitureCareAddedFurnitureAdapter;
import com.mobile.apt.villizine.furniturecare.util.Util;
import com.mobile.apt.villizine.furniturecare.viewmodel.FurnitureCareAddedFurnitureViewModel;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;

public class FurnitureCareSelectFurniture extends BaseAppCompatActivity {

    // Views
    private VillizineCustomSeekBar m_csb;
    /**
     * Each button maps to one FURNITURE_TYPE extra: mattress 0, fabric sofa 1, leather sofa 2,
     * carpet 3.
     */
    private Button m_btnAddMattress, m_btnAddFabricSofa, m_btnAddLeatherSofa, m_btnAddCarpet;
    /**
     * Shown only while the cart holds items; checkAddedListSize toggles it.
     */
    private ConstraintLayout m_clyAddedList;
    private TextView m_txtvPaymentAmount;
    private RecyclerView m_rvAddedFurnitureList;
    private StateButton m_sbNext;

    // RecyclerView Adapter
    private FurnitureCareAddedFurnitureAdapter m_adapter;

    // ViewModels
    private FurnitureCareAddedFurnitureViewModel m_viewModel;
    private CommonPartnerHitViewModel m_viewModelHit;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_csb = findViewById(R.id.csb_status);
        m_btnAddMattress = findViewById(R.id.btn_add_mattress);
        m_btnAddFabricSofa = findViewById(R.id.btn_add_fabricsofa);
        m_btnAddLeatherSofa = findViewById(R.id.btn_add_leathersofa);
        m_btnAddCarpet = findViewById(R.id.btn_add_carpet);
        m_clyAddedList = findViewById(R.id.cly_addedlist);
        m_txtvPaymentAmount = findViewById(R.id.txtv_paymentamount);
        m_rvAddedFurnitureList = findViewById(R.id.rv_addedlist);
        m_sbNext = findViewById(R.id.sb_next);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) {
            return;
        }

        int nElementHeight = NumberUtility.getDpToPixel(this, 28);
        if (nElementHeight < 0) {
            return;
        }

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        // 이전버튼
        Button btnClose = topHeaderLayout.findViewById(R.id.btn_left);
        if (btnClose != null) {
            btnClose.setText("이전");
            btnClose.setPadding(4, 0, 0, 0);
            btnClose.setBackgroundColor(Color.parseColor("#00000000"));
            btnClose.setTextColor(Color.parseColor("#666666"));
            btnClose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnClose.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnClose.setOnClickListener(m_onClickListener);
            btnClose.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nElementHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnClose.setLayoutParams(params);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.furniture_title_request);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (m_adapter != null) {
            // Reloads the list, the container's visibility and the total from the cart whenever
            // the screen returns to the front.
            updateAddedList();
        }
    }

    @Override
    protected void onInit() {

        // The list and adapter are set up before the view model, and the buttons get their
        // listener last.
        setStatusBar();
        initAddedFurnitureList();
        initViewModel();

        // 버튼 세팅
        m_btnAddMattress.setOnClickListener(m_onClickListener);
        m_btnAddFabricSofa.setOnClickListener(m_onClickListener);
        m_btnAddLeatherSofa.setOnClickListener(m_onClickListener);
        m_btnAddCarpet.setOnClickListener(m_onClickListener);

        // 다음 버튼
        m_sbNext.setOnClickListener(m_onClickListener);
        m_sbNext.setLabel("다음");
        m_sbNext.setState(STATE.ACTIVATED);
    }

    private void initAddedFurnitureList() {
        m_rvAddedFurnitureList.setLayoutManager(new LinearLayoutManager(m_context));
        m_rvAddedFurnitureList.requestDisallowInterceptTouchEvent(true);

        // The adapter starts with a null list. Edit does nothing, while delete removes the item at
        // the given position from the shared cart and refreshes the list and the total.
        m_adapter = new FurnitureCareAddedFurnitureAdapter(null, new FurnitureCareAddedFurnitureAdapter.OnItemClickListener() {
            @Override
            public void onEditOptionClick(int nPosition) {
            }

            @Override
            public void onDeleteClick(int nPosition) {
                startService();
                FurnitureCart.getInstance().deleteItem(nPosition);
                updateAddedList();
                endService();
            }
        });
        // The cart is emptied every time this screen initializes, so items left from an earlier
        // request are dropped before the list is shown.
        FurnitureCart.getInstance().clear();
        m_rvAddedFurnitureList.setAdapter(m_adapter);
    }

    private void initViewModel() {
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        if (g_App.isLogin() && !g_App.getLoginUserInfo().strUserLevel.contentEquals("6") &&
                !g_App.getLoginUserInfo().strPartnerCode.contentEquals("46")) {
            // Records a hit with 2 and an empty access path, skipped for logged-out users, level
            // "6" and partner code "46".
            m_viewModelHit.insertHitCount("46", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 2, "");
        }
    }

    /**
     * 장바구니 목록 업데이트
     */
    private void updateAddedList() {
        // Pushes the current cart list to the adapter, then updates the container's visibility and
        // the total, all from the same singleton.
        m_adapter.updateList(FurnitureCart.getInstance().getList());
        checkAddedListSize();
        setPaymentAmount();
    }

    private void checkAddedListSize() {
        // 추가된 가구가 없을 때 초기 화면이 보여야함
        if (FurnitureCart.getInstance().getList().size() == 0) {
            m_clyAddedList.setVisibility(View.GONE);
            // 또는 가구가 있을 때 선택가구 list가 보여야함
        } else {
            m_clyAddedList.setVisibility(View.VISIBLE);
        }
    }


    /**
     * An empty cart shows "0원"; otherwise each item's getTotalPrice is summed, for example 30000
     * and 45000 give 75000, which goes through getNumberInsertComma with "원" appended.
     */
    private void setPaymentAmount() {
        if (FurnitureCart.getInstance().getList().size() == 0) {
            m_txtvPaymentAmount.setText("0원");
        } else {
            int nSum = 0;
            for(AddedFurnitureInfo info : FurnitureCart.getInstance().getList()){
                nSum += info.getTotalPrice();
            }
            m_txtvPaymentAmount.setText(StringUtility.getNumberInsertComma(String.valueOf(nSum))+"원");
        }
    }

    /**
     * 시작 화면의 상태바 세팅
     */
    private void setStatusBar() {
        if (m_csb == null) {
            return;
        }

        m_csb.setDistanceBetweenImages(8);
        m_csb.setHeightBetweenViews(8);
        m_csb.setData(Util.getStatusList(), 0);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One intent is built per click but is started only by the four add-button cases.
            Intent intent = new Intent(m_context, FurnitureCareSelectDetail.class);
            switch (v.getId()) {
                case R.id.btn_add_mattress:
                    intent.putExtra("FURNITURE_TYPE", 0);
                    startActivity(intent);
                    break;
                case R.id.btn_add_fabricsofa:
                    intent.putExtra("FURNITURE_TYPE", 1);
                    startActivity(intent);
                    break;
                case R.id.btn_add_leathersofa:
                    intent.putExtra("FURNITURE_TYPE", 2);
                    startActivity(intent);
                    break;
                case R.id.btn_add_carpet:
                    intent.putExtra("FURNITURE_TYPE", 3);
                    startActivity(intent);
                    break;
                case R.id.sb_next:
                    // Continuing needs at least one cart item; with an empty cart a toast asks the
                    // user to pick furniture.
                    if (FurnitureCart.getInstance().getList().size() > 0) {
                        startActivity(new Intent(m_context, FurnitureCareAddress.class));
                    } else {
                        showToast("케어하실 가구를 선택해주세요!");
                    }
                    break;
                case R.id.btn_left:
                    finish();
                    break;
            }
        }
    };
    @Override
    protected int getContentViewResource() {
        return R.layout.furniture_care_select_furniture;
    }
}
