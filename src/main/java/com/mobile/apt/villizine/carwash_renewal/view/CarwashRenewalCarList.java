package com.mobile.apt.villizine.carwash_renewal.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.carwash_renewal.model.CarInfo;
import com.mobile.apt.villizine.carwash_renewal.util.CarAdapter;
import com.mobile.apt.villizine.carwash_renewal.viewmodel.CarwashRenewalCarListViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * My registered cars. Picking one goes on to the product choice with its CarId and CarProductId;
 * a car can be deleted, and another one registered. The list is reloaded every time the screen
 * shows.
 */
public class CarwashRenewalCarList extends BaseAppCompatActivity {

    private RecyclerView m_rvCarList;
    private Button m_btnAddCar;
    private CarAdapter m_adapter;
    private List<CarInfo> m_listCar = new ArrayList<>();
    private CarwashRenewalCarListViewModel m_viewModel;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_rvCarList = findViewById(R.id.rv_car_list);
        m_btnAddCar = findViewById(R.id.btn_add_car);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null)
            return;

        int top_header_height = NumberUtility.getDpToPixel(this, 28);
        if (top_header_height < 0)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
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
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.carwash_renewal_car_list;
    }

    @Override
    protected void onInit() {
        if (!g_App.isLogin()) {
            Intent intent = new Intent(this, VillizineSplash.class);
            startActivityForResult(intent, 0);
            return;
        }

        m_rvCarList.setLayoutManager(new LinearLayoutManager(this));
        m_adapter = new CarAdapter(m_listCar, new CarAdapter.OnItemClickListener() {
            @Override
            public void onClicked(CarInfo item, int nPosition) {
                CommonPartnerRequest.getInstance().setExtraData(item.getCarNumber()); // the address and summary show it
                Intent intent = new Intent(m_context, CarwashRenewalProductSelect.class);
                intent.putExtra("CarId", item.getCarId());
                intent.putExtra("CarProductId", item.getCarProductId());
                startActivity(intent);
                overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
            }

            @Override
            public void onDelete(CarInfo item, int nPosition) {
                VillizineDialog dialog = new VillizineDialog(m_context, "", item.getCarNumber() + " 차량을 삭제하시겠습니까?");
                dialog.setOnOKClickListener((dialog1, which) -> {
                    startService();
                    m_viewModel.deleteCar(item.getCarId(), g_App.getLoginUserInfo().strUserId);
                });
                dialog.setOnCancelClickListener((dialog1, which) -> dialog1.dismiss());
                dialog.show();
            }
        });
        m_rvCarList.setAdapter(m_adapter);
        m_btnAddCar.setOnClickListener(m_onClickListener);

        initViewModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (m_viewModel != null) {
            startService();
            m_viewModel.getCarList(g_App.getLoginUserInfo().strUserId);
        }
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(CarwashRenewalCarListViewModel.class);

        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            endService();
            switch (errMsg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 차량 정보를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다." + "[" + errMsg.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 차량 정보를 가져오는데 실패했습니다." +
                            "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다." + "[" + errMsg.getStrErrMsg() + "]");
                    break;
            }
        });

        m_viewModel.getLvdCarList().observe(this, list -> {
            endService();
            m_listCar.clear();
            m_listCar.addAll(list);
            m_adapter.notifyDataSetChanged();
        });

        // After a delete the list is loaded again; any result but "1" is a failure.
        m_viewModel.getLvdDelete().observe(this, strResult -> {
            endService();
            if (strResult.contentEquals("1")) {
                showToast("차량이 삭제되었습니다.");
                startService();
                m_viewModel.getCarList(g_App.getLoginUserInfo().strUserId);
            } else {
                showToast("차량 삭제에 실패했습니다.");
            }
        });
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_left) {
                finish();
            } else if (id == R.id.btn_add_car) {
                startActivity(new Intent(m_context, CarwashRenewalRegisterCar.class));
                overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the splash started while logged out; the screen is set up once it
        // returns logged in, otherwise it closes.
        if (requestCode == 0) {
            if (g_App.isLogin()) onInit();
            else finish();
        }
    }
}
