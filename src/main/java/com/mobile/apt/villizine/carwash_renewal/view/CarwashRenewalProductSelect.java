/*
 * Lets a logged-in user pick one car-wash service plus optional add-ons, keeping the chosen items
 * and the total price in the shared CommonPartnerRequest singleton, then opens the address screen.
 * onInit either sends a user who is not logged in to the splash screen or runs initView,
 * initViewModel and initIntent in that order: the view model's observers feed the adapters that
 * initView creates, and initIntent needs the view model. Click callbacks rewrite a delimited item
 * string in CommonPartnerRequest and change the view model's price. The price observer copies the
 * total back into CommonPartnerRequest and the price label. Leaving through the back key or the
 * header's left button clears the shared item and price.
 */
package com.mobile.apt.villizine.carwash_renewal.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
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
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.carwash_renewal.util.OptionAdapter;
import com.mobile.apt.villizine.carwash_renewal.util.ServiceAdapter;
import com.mobile.apt.villizine.carwash_renewal.viewmodel.CarwashRenewalProductSelectViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;

public class CarwashRenewalProductSelect extends BaseAppCompatActivity {
    private boolean m_bSplashActivity = true;

    private RecyclerView m_rvServiceList, m_rvOptionList;
    private ServiceAdapter m_serviceAdapter;
    private OptionAdapter m_optionAdapter;
    private TextView m_txtvTotalPrice, m_txtvOption;
    private ConstraintLayout m_clyTotalPrice;
    private StateButton m_sbNext;
    private CarwashRenewalProductSelectViewModel m_viewModel;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_rvServiceList = findViewById(R.id.rv_service_list);
        m_rvOptionList = findViewById(R.id.rv_option_list);
        m_clyTotalPrice = findViewById(R.id.cly_btn);
        m_txtvTotalPrice = findViewById(R.id.txtv_totalprice);
        m_sbNext = findViewById(R.id.sb_next);
        m_txtvOption = findViewById(R.id.txtv_option);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

        if(topHeaderLayout == null)
            return;

        // The 28dp header height, converted to pixels, becomes the left button's layout height, so
        // a negative result skips the whole header setup.
        int top_header_height = NumberUtility.getDpToPixel(this, 28);

        if(top_header_height < 0)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        // The left header button is restyled as a bold text button with a transparent background.
        // Its clicks go to m_onClickListener, which clears the shared selection before finishing.
        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null){
            btnLeft.setText("이전");
            btnLeft.setPadding(4,0,0,0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams icon_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, top_header_height);
            icon_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);

            btnLeft.setLayoutParams(icon_params);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("방문세차");
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.carwash_renewal_product_select;
    }

    @Override
    protected void onInit() {
        // On the not-logged-in path none of the views, adapters or view model are set up, so
        // m_viewModel stays null; onBackPressed checks for that.
        if(!g_App.isLogin()){
            Intent intent = new Intent(this, VillizineSplash.class);
            startActivityForResult(intent, 0);
        }else{
            initView();
            initViewModel();
            initIntent();
        }
    }

    private void initView(){
        // The option section starts hidden and is shown only when OptionAdapter reports visible
        // items through onTextViewVisible.
        m_rvOptionList.setVisibility(View.INVISIBLE);
        m_txtvOption.setVisibility(View.INVISIBLE);
        m_rvServiceList.setLayoutManager(new LinearLayoutManager(this));
        // Choosing a service replaces the whole item string instead of appending to it, and resets
        // the price to that service's price. Any option rows and option prices picked earlier are
        // therefore dropped. For example, id S1 priced "30000원" gives the item S1, column
        // delimiter, 30000, column delimiter, row delimiter, and a price of 30000.
        m_serviceAdapter = new ServiceAdapter(new ArrayList<>(), (info, position) -> {
            m_serviceAdapter.setSelectedPosition(position);
            CommonPartnerRequest.getInstance().setItem(info.getServiceId()+GlobalVar.Delimiter.SECOND_COL_DEL
                    +info.getServicePrice().replace("원","")+GlobalVar.Delimiter.SECOND_COL_DEL+ GlobalVar.Delimiter.SECOND_ROW_DEL);
            // getServicePrice is parsed as a plain integer here with the "원" stripped, as above; a
            // price that carries commas would throw NumberFormatException.
            m_viewModel.setPrice(Integer.parseInt(info.getServicePrice().replace("원","")));
            // Switching the parent id changes which options the adapter holds. If it then holds
            // none, the option header and list are hidden here.
            m_optionAdapter.setParentId(info.getServiceId());
            m_sbNext.setState(STATE.ACTIVATED);
            if(m_optionAdapter.getItemCount() == 0){
                m_txtvOption.setVisibility(View.INVISIBLE);
                m_rvOptionList.setVisibility(View.INVISIBLE);
            }
        });
        m_rvServiceList.setAdapter(m_serviceAdapter);

        m_rvOptionList.setLayoutManager(new LinearLayoutManager(this));
        m_optionAdapter = new OptionAdapter(new ArrayList<>(), new OptionAdapter.OnItemClickListener() {
            @Override
            public void onTextClicked(int position, boolean isClicked) {

            }

            @Override
            public void onTextViewVisible(boolean visible) {
                if(visible){
                    m_rvOptionList.setVisibility(View.VISIBLE);
                    m_txtvOption.setVisibility(View.VISIBLE);
                }else{
                    m_rvOptionList.setVisibility(View.INVISIBLE);
                    m_txtvOption.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onCheckedChange(int position, boolean bChecked) {
                // A checked option appends its own row, "옵션 - " plus name, price and delimiters,
                // and adds its price. An unchecked option removes that exact row text and
                // subtracts the price, but only if its name appears in the item string. For
                // example, a "5000원" option on a 30000 service gives 35000, and unchecking it
                // returns the total to 30000.
                String item = CommonPartnerRequest.getInstance().getItem();
                Log.d("TAG_CARWASH-ori",item);
                if(bChecked){
                    CommonPartnerRequest.getInstance().setItem(
                            item+
                                    "옵션 - "+m_optionAdapter.getOptionChecked(position).getServiceName()+GlobalVar.Delimiter.SECOND_COL_DEL+
                                    m_optionAdapter.getOptionChecked(position).getServicePrice().replace("원","")+
                                    GlobalVar.Delimiter.SECOND_COL_DEL+GlobalVar.Delimiter.SECOND_ROW_DEL);

                    m_viewModel.addPrice(Integer.parseInt(m_optionAdapter.getOptionChecked(position).getServicePrice().replace("원","")));
                }else{
                    if(item.contains(m_optionAdapter.getOptionChecked(position).getServiceName())){
                        CommonPartnerRequest.getInstance().setItem(
                                item.replace("옵션 - "+m_optionAdapter.getOptionChecked(position).getServiceName()+GlobalVar.Delimiter.SECOND_COL_DEL+
                                        m_optionAdapter.getOptionChecked(position).getServicePrice().replace("원","")+
                                        GlobalVar.Delimiter.SECOND_COL_DEL+GlobalVar.Delimiter.SECOND_ROW_DEL, ""));
                        m_viewModel.addPrice(-Integer.parseInt(m_optionAdapter.getOptionChecked(position).getServicePrice().replace("원","")));
                    }
                }
                Log.d("TAG_CARWASH-changed",CommonPartnerRequest.getInstance().getItem());
            }
        });
        m_rvOptionList.setAdapter(m_optionAdapter);

        m_sbNext.setLabel("다음");
        // The button is active from the start. The real guard is the empty-item check in
        // m_onClickListener.
        m_sbNext.setState(STATE.ACTIVATED);
        m_sbNext.setOnClickListener(m_onClickListener);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // CarId and CarProductId come from the launching intent. The product id drives getList,
        // whose results arrive through the getLvdList and getLvdOptionList observers.
        m_viewModel.setCarId(intent.getStringExtra("CarId"));
        m_viewModel.setCarProductId(intent.getStringExtra("CarProductId"));
        m_viewModel.getList(m_viewModel.getCarProductId());
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(CarwashRenewalProductSelectViewModel.class);
        // Network failures get a connection message and every other result gets a generic one.
        // Both append the view model's error text in brackets.
        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            switch (errMsg.getResult()){
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 정보를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다."+"["+errMsg.getStrErrMsg()+"]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 정보를 가져오는데 실패했습니다." +
                            "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다."+"["+errMsg.getStrErrMsg()+"]");
                    break;
            }
        });

        // A positive total is stored in CommonPartnerRequest and shown through
        // StringUtility.getNumberInsertComma with "원" appended. A zero or negative total stores
        // "0" but leaves the label showing its last value.
        m_viewModel.getLvdTotalPrice().observe(this, price->{
            Log.d("TAG_VM", "price : "+price);
            if(price>0){
                CommonPartnerRequest.getInstance().setPrice(String.valueOf(price));
                m_txtvTotalPrice.setText(StringUtility.getNumberInsertComma(String.valueOf(price))+"원");
            }else{
                CommonPartnerRequest.getInstance().setPrice("0");
            }
        });

        // Fresh service lists replace the adapter's contents.
        m_viewModel.getLvdList().observe(this, serviceInfoList -> {
            m_serviceAdapter.updateList(serviceInfoList);
        });

        m_viewModel.getLvdOptionList().observe(this, optionInfoList -> {
            m_optionAdapter.updateList(optionInfoList);
        });
    }

    /**
     * Handles the header's left button and the next button by view id; any other view falls
     * through with no effect.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_left) {
                // Both shared fields are reset before finishing, so the next visit starts with no
                // selection or price.
                CommonPartnerRequest.getInstance().setItem("");
                CommonPartnerRequest.getInstance().setPrice("0");
                finish();
                overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);

            } else if (v.getId() == R.id.sb_next) {
                // An empty item string means no service was chosen, so the user stays here with a
                // toast instead of moving to CarwashRenewalAddress.
                if(CommonPartnerRequest.getInstance().getItem().equals("")){
                    showToast("상품을 선택 해야 다음 단계로 넘어갈 수 있습니다.");
                }else{
                    Intent intent = new Intent(CarwashRenewalProductSelect.this, CarwashRenewalAddress.class);
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The shared item and price are cleared after the default back handling. Resetting the
        // view model price to 0 also updates any price observer still active.
        super.onBackPressed();
        CommonPartnerRequest.getInstance().setItem("");
        CommonPartnerRequest.getInstance().setPrice("0");
        if(m_viewModel != null)
            m_viewModel.setPrice(0);
    }
}
