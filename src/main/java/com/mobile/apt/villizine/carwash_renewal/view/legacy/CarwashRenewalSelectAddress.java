/*
 * Shows the logged-in user's saved addresses in a RecyclerView where one row can be marked
 * selected and a delete request can be sent for any row after confirmation. onInit decides the
 * path: without a login it opens the splash screen, otherwise it builds the adapter and then wires
 * the view model, whose LiveData streams feed the adapter and the error dialogs. The view model
 * does the network work, and this activity asks it for the list once on start. The header's left
 * button closes the screen with a slide animation.
 */
package com.mobile.apt.villizine.carwash_renewal.view.legacy;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.carwash_renewal.model.AddressInfo;
import com.mobile.apt.villizine.carwash_renewal.util.AddressAdapter;
import com.mobile.apt.villizine.carwash_renewal.viewmodel.CarwashRenewalSelectAddressViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.ArrayList;

public class CarwashRenewalSelectAddress extends BaseAppCompatActivity {
    private RecyclerView m_rvList;
    private Button m_btnAddNewAddress;
    private Button m_btnSelectAddress;

    private AddressAdapter m_addressAdapter;

    private CarwashRenewalSelectAddressViewModel m_viewModel;

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is a base-class field filled in here; the other three are this
        // screen's own views.
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        m_rvList = (RecyclerView) findViewById(R.id.rv_list);
        m_btnAddNewAddress = (Button) findViewById(R.id.btn_add_new_address);
        m_btnSelectAddress = (Button) findViewById(R.id.btn_select_address);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null) { return; }
        // 28 dp converted to pixels becomes the back button's fixed height; a negative result
        // stops before any header change, leaving the header as it was.
        int nHeight = NumberUtility.getDpToPixel(this, 28);
        if(nHeight < 0) { return; }
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            // Width wraps the text, height is the 28 dp value, and the button is pinned to the
            // header's left edge.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeight);
            rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(rl);
        }
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.carwash_title_base);
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    /**
     * Shared by the back button, the header and the add-address button; only a click whose view id
     * is btn_left acts, closing the screen with the left-in/right-out transition.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.btn_left) {
                finish();
                overridePendingTransition (R.anim.left_in_activity, R.anim.right_out_activity);
            }
        }
    };

    @Override
    protected void onInit() {
        // Without a login the splash screen is started with request code 0, and neither the list
        // nor the view model is set up, so no address request is sent on this path.
        if(!g_App.isLogin()){
            Intent i = new Intent(this, VillizineSplash.class);
            startActivityForResult(i, 0);
        }
        else{
            // The adapter is built before the view model so the list observer finds it on the
            // first emission; the observer's null check covers the other case.
            initViews();
            initViewModel();
        }
    }

    private void initViews(){
        m_btnAddNewAddress.setOnClickListener(m_onClickListener);

        // Starts empty; rows arrive later through updateList from the address LiveData.
        m_addressAdapter = new AddressAdapter(new ArrayList<AddressInfo>(), new AddressAdapter.OnItemClickListener(){
            @Override
            public void onClicked(AddressInfo addressInfo, int nPosition) {
                // Selection is kept in the adapter by position only; tapping another row moves it.
                m_addressAdapter.setSelectedPosition(nPosition);
            }

            @Override
            public void onDelete(AddressInfo addressInfo, int nPosition) {
                // OK sends the delete request with the address id and the logged-in user's id,
                // while this code leaves the adapter's list unchanged.
                VillizineDialog dialog = new VillizineDialog(m_context, "", "해당 주소를 목록에서 지우시겠습니까?", Gravity.CENTER);
                dialog.setBtnCancelBackground(R.drawable.btn_aquablue_rounding_bottom_left);
                dialog.setBtnOKBackground(R.drawable.btn_aquablue_rounding_bottom_right);
                dialog.setOnCancelClickListener((d,w)->d.dismiss());
                dialog.setOnOKClickListener((d,w)->{
                    m_viewModel.deleteAddress(addressInfo.getAddressId(), g_App.getLoginUserInfo().strUserId);
                    d.dismiss();
                });
                dialog.show();
            }

            @Override
            public void onEdit(AddressInfo addressInfo, int nPosition) {
                return;
            }
        });
    }

    private void initViewModel(){
        // A provider scoped to this activity returns the same instance across configuration
        // changes, so observers reattach to the existing streams.
        m_viewModel = new ViewModelProvider(this).get(CarwashRenewalSelectAddressViewModel.class);
        // ERROR_NETWORK gets the connection-check message and every other result the generic one;
        // both append the server's detail in brackets.
        m_viewModel.getErrMsgLiveData().observe(this, (errMsg)->{
            switch (errMsg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 정보를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 정보를 가져오는데 실패했습니다.다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
            }
        });
        m_viewModel.getLvdDelete().observe(this, (delete)->{

        });
        m_viewModel.getLvdAddressList().observe(this, addressInfoList -> {
            if(addressInfoList != null && m_addressAdapter != null){
                m_addressAdapter.updateList(addressInfoList);
            }
        });
        // Sent only after all observers are attached, so the reply has listeners when it is
        // posted.
        m_viewModel.getAddressList(g_App.getLoginUserInfo().strUserId);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.carwash_renewal_select_address;
    }
}
