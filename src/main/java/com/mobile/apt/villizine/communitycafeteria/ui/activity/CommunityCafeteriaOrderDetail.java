/*
 * Shows one community cafeteria order, read from the order id passed in the launching intent. The
 * id is fetched through the shared view model, and a LiveData observer turns the returned flat
 * list of strings into the header fields and a list of OrderDetail rows. Load errors from a second
 * LiveData appear as toasts. The previous button, the okay button and the back key all clear the
 * cart, reopen CommunityCafeteriaBase with a MOVE_TAB extra and finish this screen.
 */
package com.mobile.apt.villizine.communitycafeteria.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.communitycafeteria.data.model.OrderDetail;
import com.mobile.apt.villizine.communitycafeteria.ui.adapter.CommunityCafeteriaOrderDetailAdapter;
import com.mobile.apt.villizine.communitycafeteria.ui.viewmodel.CommunityCafeteriaOrderViewModel;
import com.mobile.apt.villizine.communitycafeteria.util.CartManager;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.DividerHeight;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.List;

public class CommunityCafeteriaOrderDetail extends BaseAppCompatActivity {

    private CommunityCafeteriaOrderViewModel m_viewModel;
    private RecyclerView m_recyclerviewOrderMenu;
    private CommunityCafeteriaOrderDetailAdapter m_adapter;
    private ArrayList<OrderDetail> m_rowItem;
    private TextView m_txtvOrderId, m_txtvOrderDate, m_txtvPickUpDate, m_txtvTotalPrice;
    private LinearLayout m_lyPickUpDate;
    private Button m_btnOkay;
    /**
     * Order id from the intent extra. It is both the key of the detail request and the source of
     * the number shown in the header.
     */
    private String m_strOrderId;

    @Override
    protected int getContentViewResource() {
        return R.layout.community_cafeteria_order_detail;
    }

    @Override
    protected void onInit() {
        // Order matters: the id must be read before initViewModel sends the request that uses it.
        fromIntent();
        initViewModel();
        initRecyclerView();
    }

    private void fromIntent() {
        Intent intent = getIntent();
        // A missing extra becomes an empty string, so the check below can finish the activity.
        m_strOrderId = ((intent.getExtras().get("order_id") != null) ? intent.getExtras().get("order_id").toString() : "");

        if ((m_strOrderId == null) || (m_strOrderId.contentEquals("")))
            finish();
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout headerLayout = getTopHeaderLayout();
        if (headerLayout == null)
            return;

        int defaultButtonHeight = 28;
        // Turns the 28dp design height into pixels for the left button. A negative result leaves
        // the header unstyled.
        int buttonHeight = NumberUtility.getDpToPixel(this, defaultButtonHeight);
        if (buttonHeight < 0)
            return;
        // Turns off the default left button setup so the text, colours and layout below take its
        // place.
        headerLayout.setLeftButtonDefaultSetting(false);
        final Button btn_left = (Button) headerLayout.findViewById(R.id.btn_left);
        if (btn_left != null) {
            btn_left.setText("이전");
            btn_left.setPadding(4, 0, 0, 0);
            // Fully transparent background, so only the text label shows.
            btn_left.setBackgroundColor(Color.parseColor("#00000000"));
            btn_left.setTextColor(Color.parseColor("#666666"));
            btn_left.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btn_left.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Shares the click listener with the okay button, so both lead to the same exit path.
            btn_left.setOnClickListener(m_onClickListener);
            btn_left.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, buttonHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btn_left.setLayoutParams(params);
        }
        headerLayout.setCustomTitle(true);
        headerLayout.setCustomTitleText("주문상세");

        headerLayout.setOnClickListener(m_onClickListener);
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(CommunityCafeteriaOrderViewModel.class);
        setErrorViewModel();
        // The error observer is registered before the request goes out, so a failure from that
        // request can reach it.
        getOrderDeatil();
    }

    private void setErrorViewModel() {
        m_viewModel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result errLiveData) {
                // Only network, parsing and no-data results show a toast; any other Result value
                // is ignored.
                switch (errLiveData) {
                    case ERROR_NETWORK:
                        showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                        break;
                    case ERROR_PARSING:
                    case NO_DATA:
                        showToast("데이터를 가져오는데 실패했습니다.");
                        break;
                }
            }
        });
    }

    private void getOrderDeatil() {
        // The observer is attached before the fetch below, so the response goes through
        // setOrderDetail.
        m_viewModel.getOrderDetail().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> postOrderResponses) {
                setOrderDetail(postOrderResponses);
            }
        });

        m_viewModel.getOrderDetail(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, m_strOrderId);

    }

    private void setOrderDetail(List<String> listOrderDetail) {
        // The display number is the third underscore-separated part of the id. For example,
        // "A_B_123" shows as "123".
        String[] split = m_strOrderId.split("_");
        m_txtvOrderId.setText("주문번호 : " + split[2]);

        // Layout: [0] order date, [1] pickup date, [2] total price, then triples of item name, count, price
        if (listOrderDetail.size() > 5) {
            m_txtvOrderDate.setText(DateUtility.formatDateTime(listOrderDetail.get(0).toString()));
            // An empty or null pickup date hides the whole pickup row instead of showing a blank.
            if ((listOrderDetail.get(1) != null) && !(listOrderDetail.get(1).contentEquals(""))) {
                m_lyPickUpDate.setVisibility(View.VISIBLE);
                m_txtvPickUpDate.setText(DateUtility.formatDateTime(listOrderDetail.get(1).toString()));
            } else m_lyPickUpDate.setVisibility(View.GONE);

            m_txtvTotalPrice.setText(StringUtility.getOnlyPricePattern(listOrderDetail.get(2)));

            // A new list on each response, so rows from an earlier delivery are not kept.
            m_rowItem = new ArrayList<>();

            String itemName, useCount, salePrice;
            // Steps by three because each item is stored as name, count and price in a row.
            for (int i = 3; i < listOrderDetail.size(); i = i + 3) {
                itemName = listOrderDetail.get(i).toString();
                useCount = listOrderDetail.get(i + 1).toString();
                salePrice = listOrderDetail.get(i + 2).toString();

                OrderDetail orderDetail = new OrderDetail(itemName, useCount, salePrice);
                m_rowItem.add(orderDetail);
            }

            // Adds 10 units of spacing between rows and then attaches a new adapter over the rows
            // just built.
            m_recyclerviewOrderMenu.addItemDecoration(new DividerHeight(this, 10));
            m_adapter = new CommunityCafeteriaOrderDetailAdapter(m_rowItem, m_context, this);
            m_recyclerviewOrderMenu.setAdapter(m_adapter);
        }
    }

    private void initRecyclerView() {
        m_rowItem = new ArrayList<>();

        // Uses m_recyclerviewOrderMenu, so onRegisterHandler must already have bound the views.
        LinearLayoutManager layoutManager = new LinearLayoutManager(m_context);
        m_recyclerviewOrderMenu.setLayoutManager(layoutManager);
    }

    @Override
    protected void onRegisterHandler() {
        // Binds every view the other methods use; none of them look views up again.
        m_btnOkay = findViewById(R.id.btn_okay);
        m_btnOkay.setOnClickListener(m_onClickListener);
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_txtvOrderId = findViewById(R.id.txtv_order_id);
        m_txtvOrderDate = findViewById(R.id.txtv_order_date);
        m_txtvPickUpDate = findViewById(R.id.txtv_pickup_date);
        m_lyPickUpDate = findViewById(R.id.ly_pickup_date);
        m_recyclerviewOrderMenu = findViewById(R.id.recycle_order_deatil);
        m_txtvTotalPrice = findViewById(R.id.txtv_total_price);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The header layout also sends clicks here, but only the left button and okay ids
            // trigger the exit.
            switch (view.getId()) {
                case R.id.btn_left:
                case R.id.btn_okay:
                    // Clears the cart before going back, so the base screen opens without the
                    // items of this order.
                    CartManager.getInstance().clearCart();
                    Intent intentResult = new Intent(m_context, CommunityCafeteriaBase.class);
                    intentResult.putExtra("MOVE_TAB", "A01");
                    startActivity(intentResult);
                    finish();
                    // Runs after finish, so the left-in/right-out animation plays as this screen
                    // closes.
                    overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Repeats the click handler's exit, so the back key behaves like the previous and okay
        // buttons.
        CartManager.getInstance().clearCart();
        Intent intentResult = new Intent(m_context, CommunityCafeteriaBase.class);
        intentResult.putExtra("MOVE_TAB", "A01");
        startActivity(intentResult);
        finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }
}
