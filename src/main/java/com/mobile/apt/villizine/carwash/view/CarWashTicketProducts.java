/*
 * Lists the car wash pass products available for the car handed in by the intent, and forwards the
 * chosen pass to the summary screen. onInit reads the intent extras, wires the buttons and then
 * sets up the view models, so the car is known before its size and type are sent with the login
 * ids in the product request. The JSON reply is parsed into Pass objects for a single-column list.
 * Tapping an item stores it in m_pass; the next button copies that pass into a new one and opens
 * CarWashSummary with the car. Every back path closes the screen with the same slide animation.
 */
package com.mobile.apt.villizine.carwash.view;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.carwash.model.Car;
import com.mobile.apt.villizine.carwash.model.Pass;
import com.mobile.apt.villizine.carwash.util.CarWashTicketProductsAdapter;
import com.mobile.apt.villizine.carwash.viewmodel.CarWashViewModel;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.List;

public class CarWashTicketProducts extends BaseAppCompatActivity implements
        VillizineAlertDialog.OnPositiveButtonClickListener,
        CarWashTicketProductsAdapter.OnItemClickListener {

    private CarWashViewModel m_viewMdel;
    private CommonPartnerHitViewModel m_viewModelHit;
    private boolean isScrolling = false;

    private RecyclerView m_recyclerViewTicketProducts;
    private CarWashTicketProductsAdapter m_Adapter;
    private Button m_btnBefore, m_btnNext;
    private LinearLayout m_lyButtons;

    /**
     * Car read from the intent; its size and type select which products are requested, and it is
     * forwarded unchanged to the next screen.
     */
    private Car m_car;
    /**
     * Starts as the pass from the intent extra, so the next button can proceed before any tap;
     * onItemClick replaces it with the tapped product.
     */
    private Pass m_pass;

    @Override
    protected void onRegisterHandler(){
        m_lyMainChangeSize = (LinearLayout)this.findViewById(R.id.ly_mainchangesize);
        m_recyclerViewTicketProducts = (RecyclerView)this.findViewById(R.id.recycle_ticket_products);
        m_btnBefore = (Button) this.findViewById(R.id.btn_before);
        m_btnNext = (Button) this.findViewById(R.id.btn_next);
        m_lyButtons = (LinearLayout)this.findViewById(R.id.ly_buttons);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = this.getTopHeaderLayout();
        if (topHeaderLayout == null) {
            return;
        }
        // The 28dp value becomes the header button's height in pixels; a negative conversion
        // result leaves the header button uncustomised.
        int iReduceDp = 28;
        int iReduceOriginSize = NumberUtility.getDpToPixel(this, iReduceDp);
        if (iReduceOriginSize < 0)
            return;

        // Default left-button behaviour is switched off so the shared click listener below handles
        // the tap and closes with the slide-out animation.
        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button leftBtn = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if (leftBtn != null) {
            leftBtn.setText("이전");
            leftBtn.setPadding(4, 0, 0, 0);
            leftBtn.setBackgroundColor(Color.parseColor("#00000000"));
            leftBtn.setTextColor(Color.parseColor("#666666"));
            leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            leftBtn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            leftBtn.setOnClickListener(m_onClickListener);

            leftBtn.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams relayoutParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, iReduceOriginSize);
            // Pins the resized button to the left edge of the header's RelativeLayout, because
            // replacing the layout params drops any earlier rules.
            relayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            leftBtn.setLayoutParams(relayoutParam);
        }
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.carwash_title_base);
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    public void onBackPressed() {
        this.finish();
        this.overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.carwash_ticket_products;
    }

    @Override
    protected void onInit() {

        getData();
        // registerClickListener uses the button fields set in onRegisterHandler, and initViewModel
        // reads m_car, so getData must run before it.
        registerClickListener();
        initViewModel();
    }

    private void getData() {
        m_car = getIntent().getParcelableExtra("CARWASH_CARINFO");
        m_pass =  getIntent().getParcelableExtra("CARWASH_TICKET_PRODUCTS");
    }

    private void initViewModel(){
        m_viewMdel = new ViewModelProvider(this).get(CarWashViewModel.class);
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        m_viewModelHit.insertHitCount("43", g_App.getLoginUserInfo().strUserId,g_App.getLoginUserInfo().strAptCode,4,"");
        // Each failure stops the progress display before showing a message; a result not among
        // these three cases stops it and shows nothing.
        m_viewMdel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                endService();
                switch (result){
                    case ERROR_NETWORK:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage());
                        break;
                    case NO_DATA:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, "데이터를 가져오는데 실패했습니다. 001");
                        break;
                    case ERROR_PARSING:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, "데이터를 가져오는데 실패했습니다. 002");
                        break;
                }
            }
        });

        m_viewMdel.getLiveDataTicketProducts().observe(this, strOpenPass ->
        {
            // The spinner stops on any payload, as on an error above. A null or empty payload is
            // otherwise ignored, so the hidden button bar stays as it is.
            endService();
            if(strOpenPass != null && !strOpenPass.contentEquals("")){
                m_lyButtons.setVisibility(View.VISIBLE);
                initRecyclerView(strOpenPass);
            }
        });
        String sizeUUID = "";
        String typeUUID = "";
        String aptcode = "";
        String userID = "";

        // With a null car or a null size or type, both ids stay empty strings and the check below
        // catches it.
        if(m_car != null && m_car.getSize() != null && m_car.getType() != null){
            sizeUUID = m_car.getSize();
            typeUUID = m_car.getType();
        }
        // If either id is empty, for example when the car extra is missing, a toast is shown and
        // the screen is asked to close.
        if(sizeUUID.contentEquals("") || typeUUID.contentEquals("")){
            this.showToast("데이터를 가져오는데 실패했습니다.");
            finish();
        }
        // Without a login or with a null id, the user id and apartment code are sent as empty
        // strings.
        if(g_App.isLogin() && g_App.getLoginUserInfo().strUserId != null && g_App.getLoginUserInfo().strAptCode != null) {
            userID = g_App.getLoginUserInfo().strUserId;
            aptcode = g_App.getLoginUserInfo().strAptCode;
        }
        // The progress display started here is stopped by whichever observer above receives the
        // reply.
        startService();
        m_viewMdel.getTicketProducts(userID,aptcode,sizeUUID,typeUUID);
    }

    private void initRecyclerView(String receiveData){

        // A span count of 1 makes the grid a plain one-column list.
        GridLayoutManager gridLayoutManagerRecent = new GridLayoutManager(m_context, 1);
        m_recyclerViewTicketProducts.setLayoutManager(gridLayoutManagerRecent);

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<Pass> generic type at runtime so Gson
        // builds Pass elements rather than untyped maps.
        java.lang.reflect.Type listType = new TypeToken<List<Pass>>(){}.getType();
        List<Pass> lstTicketProduct = gson.fromJson(receiveData, listType);

        String strRoot = g_App.getIMG_ROOT();
        // Passing this as the listener routes item taps to onItemClick; the car is handed over as
        // well.
        m_Adapter = new CarWashTicketProductsAdapter(lstTicketProduct, strRoot,this,  m_car);
        m_recyclerViewTicketProducts.setAdapter(m_Adapter);
    }

    private void registerClickListener() {
        m_btnNext.setOnClickListener(m_onClickListener);
        m_btnBefore.setOnClickListener(m_onClickListener);
    }

    private void setData(){
        // nothing selected yet
        if (m_pass == null) {
            return;
        }
        // Only type, name, calculated price, id and the entrance-code flag are copied, so other
        // fields of the selected pass are not forwarded.
        Pass pass = new Pass();
        pass.setType(m_pass.getType());
        pass.setName(m_pass.getName());
        pass.setCalculated_price(m_pass.getCalculated_price());
        pass.setId(m_pass.getId());
        pass.setNeed_entrance_access_code(m_pass.isNeed_entrance_access_code());

        nextPage(pass);
    }

    private void nextPage(Pass pass) {

        // The extra keys are the same ones getData reads, so car and pass travel to the next
        // screen under matching names.
        Intent calendarIntent =  new Intent(m_context, CarWashSummary.class);
        calendarIntent.putExtra("CARWASH_TICKET_PRODUCTS", pass);
        calendarIntent.putExtra("CARWASH_CARINFO", m_car);
        startActivity(calendarIntent);
        this.overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }

    /**
     * One listener serves the header's left button, the header layout, and the before and next
     * buttons; an id matching none of the branches is ignored.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View paramView) {
            int iBtnId = paramView.getId();

            // The header's left button and the before button both close the screen exactly as
            // onBackPressed does.
            if (iBtnId == R.id.btn_left || iBtnId == R.id.btn_before) {
                finish();
                overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
            } else if (iBtnId == R.id.btn_next) {
                setData();
            }
        }
    };

    @Override
    public void onPositiveButtonClick() {
        finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    @Override
    public void onItemClick(Pass data) {
        // A later tap overwrites the earlier choice; only the last tapped pass is kept.
        m_pass = data;
        // The highlighted background marks that a product has been chosen; no code here restores
        // the earlier look.
        m_btnNext.setBackground(getResources().getDrawable(R.drawable.villizine_vztint_box));
    }

}
