/*
 * Lets the user pick one coupon from a server-supplied list and returns that coupon's type,
 * computed discount amount, id and title to the calling activity as its result. onInit reads the
 * menu id, original price, preselected coupon id and order id from the launching intent, builds
 * the list adapter, then starts the view model request, whose LiveData either fills the adapter or
 * switches to an empty image. Tapping an item stores its id, title and selection flag and
 * recomputes the discount into shared fields. The apply button only reads those fields, so it
 * returns whatever the last accepted tap stored.
 */
package com.mobile.apt.villizine.coupon.view;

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

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.coupon.model.VillizineCommonCouponInfo;
import com.mobile.apt.villizine.coupon.util.VillizineCommonCouponAdapter;
import com.mobile.apt.villizine.coupon.viewmodel.VillizineCommonCouponViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class CommonCoupon extends BaseAppCompatActivity {
    private RecyclerView m_recyclerviewCoupon;
    private Button m_btnApply;

    private VillizineCommonCouponViewModel m_viewModel;
    private VillizineCommonCouponAdapter m_Adapter;
    /**
     * The click handler reads items from this list by the adapter position it receives.
     */
    private List<VillizineCommonCouponInfo> itemList;
    private String m_strMenuId;
    private String m_strCouponId;

    /**
     * Select flag of the last tapped item as the item reports it; only the string "1" enables
     * applying.
     */
    private String m_strCouponSelected;

    private String m_StrOriginalPrice;
    /**
     * Holds the discount amount rather than a sale price: either the coupon's fixed value or a
     * percentage of m_StrOriginalPrice, rounded and capped by getSalePrice.
     */
    private String m_StrSalePrice;
    private String m_StrCouponType;
    private String m_strOrderId = "";
    /**
     * Nothing assigns this after its declaration, so the coupon request always sends this empty
     * value.
     */
    private String m_strAreaCode = "";

    private ImageView m_imgvEmpty;
    private String m_strCouponTitle;
    /**
     * Set only by the item click handler; the apply button refuses to finish while it is false.
     */
    private boolean m_isCouponSelected = false;

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            switch ( id ) {
                case R.id.btn_left:
                    onBackPressed();
                    break;

                case R.id.btn_apply : {

                    // A coupon preselected from the intent is marked in the adapter but does not
                    // set this flag, so the user still has to tap an item before applying.
                    if( !m_isCouponSelected ) {
                        showToast("쿠폰을 선택해주세요.");
                        return;
                    }

                    // The result carries the computed discount amount under COUPON_DISCOUNT, not
                    // the coupon's raw value or percentage.
                    Intent intent = new Intent();
                    intent.putExtra("COUPON_TYPE", m_StrCouponType);
                    intent.putExtra("COUPON_DISCOUNT", m_StrSalePrice);
                    intent.putExtra("COUPON_ID", m_strCouponId);
                    intent.putExtra("TITLE", m_strCouponTitle);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
            }
        }
    };

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_recyclerviewCoupon = (RecyclerView) findViewById(R.id.recyclerview_coupon);
        m_btnApply = (Button) findViewById(R.id.btn_apply);
        m_imgvEmpty = (ImageView) findViewById(R.id.imgv_empty);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if ( topHeaderLayout == null ) {
            return;
        }

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button button = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if ( button != null ) {

            button.setText(R.string.prev);
            button.setPadding(4, 0, 0, 0);
            button.setBackgroundResource(android.R.color.transparent);
            button.setTextColor(Color.parseColor("#666666"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            button.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            button.setOnClickListener( m_onClickListener );
            button.setGravity(Gravity.CENTER_VERTICAL);

            // The header button becomes 40dp wide by 28dp tall; a negative conversion result
            // returns here, leaving the button with its earlier layout params while its text and
            // listener are already set.
            int size = NumberUtility.getDpToPixel( this , 28 );
            if( size < 0 ) return;

            int width = NumberUtility.getDpToPixel( this , 40 );
            if( width < 0 ) return;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( width , size );
            params.addRule( RelativeLayout.ALIGN_PARENT_LEFT , 1 );

            button.setLayoutParams( params );
        }

        topHeaderLayout.setCustomTitle( true );
        topHeaderLayout.setCustomTitleText("쿠폰");
    }

    @Override
    protected void onInit() {
        itemList = new ArrayList<>();

        Intent intent = getIntent();
        // Each extra is read only when present, so missing ones keep their defaults: null for menu
        // id, price and coupon id, and an empty string for order id.
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().get("MENU_ID") != null) {
                m_strMenuId = intent.getExtras().get("MENU_ID").toString();
            }
            if (intent.getExtras().get("PRICE") != null) {
                m_StrOriginalPrice = intent.getExtras().getString("PRICE");
            }

            if (intent.getExtras().get("COUPON_ID") != null) {
                m_strCouponId = intent.getExtras().getString("COUPON_ID");
            }

            if (intent.getExtras().get("ORDER_ID") != null) {
                m_strOrderId = intent.getExtras().getString("ORDER_ID");
            }

        }

        // The adapter receives the original price at construction, so this must follow the intent
        // reading; it is also created before initViewModel so the list observer has an adapter to
        // fill.
        m_Adapter = new VillizineCommonCouponAdapter(itemList, m_context, m_StrOriginalPrice);
        m_recyclerviewCoupon.setLayoutManager(new LinearLayoutManager(this));
        m_recyclerviewCoupon.setAdapter(m_Adapter);

        initViewModel();
        registItemClickListener();


    }

    /**
     * Wires the apply button and the per-item tap; each tap overwrites the title and selection
     * state before getSalePrice recalculates the discount.
     */
    private void registItemClickListener() {
        m_btnApply.setOnClickListener(m_onClickListener);
        m_Adapter.setOnItemClickListener(new VillizineCommonCouponAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int nPosition) {
                String strCouponId = itemList.get(nPosition).getCouponId();
                String strCouponSaleType = itemList.get(nPosition).getStrSaleType();
                String strCouponSalePrice = itemList.get(nPosition).getSalePrice();
                String strMaximumSalePrice = "";
                // A missing maximum becomes an empty string, which getSalePrice treats as no cap.
                if( itemList.get(nPosition).getMaximumSalePrice() != null ) {
                    strMaximumSalePrice = itemList.get(nPosition).getMaximumSalePrice();
                }

                m_strCouponTitle = itemList.get(nPosition).getTitle();

                m_strCouponSelected = itemList.get(nPosition).getCouponSelect();
                // Any flag other than "1" clears the selection and greys the apply button, though
                // getSalePrice still runs and updates the stored id and discount.
                if( m_strCouponSelected.contentEquals("1")) {
                    m_isCouponSelected = true;
                    m_btnApply.setBackgroundResource( R.drawable.villizine_bluegreen_box );
                } else {
                    m_isCouponSelected = false;
                    m_btnApply.setBackgroundResource( R.drawable.btn_grey_disable);
                }

                getSalePrice( strCouponId, strCouponSaleType, strCouponSalePrice, strMaximumSalePrice);
            }
        });
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_common_coupon;
    }

    /**
     * Stores the coupon id and type and derives the discount. Type "0" uses the coupon value as a
     * fixed amount; type "1" treats it as a percent of the original price with integer division,
     * e.g. price 12345 at 10 gives 1234. An empty id, type or value returns before anything is
     * stored, keeping the previous coupon's values. Integer.parseInt throws NumberFormatException
     * on a non-numeric price or value.
     */
    private void getSalePrice(String strCouponId, String strCouponSaleType, String strCouponSalePrice, String strMaximumSalePrice) {
        if(strCouponId.contentEquals("") || strCouponSaleType.contentEquals("") || strCouponSalePrice.contentEquals("")) {
            return;
        }
        m_strCouponId = strCouponId;
        m_StrCouponType = strCouponSaleType;
        if(strCouponSaleType.contentEquals("0")) {
            m_StrSalePrice = strCouponSalePrice;
        } else if(strCouponSaleType.contentEquals("1")) {
            m_StrSalePrice = String.valueOf(Integer.parseInt(m_StrOriginalPrice) * Integer.parseInt(strCouponSalePrice) / 100);
        }
        // round the discount up to the next multiple of 10
        if(Integer.parseInt(m_StrSalePrice) % 10 != 0) {
            // For 1234: 1234 / 10 = 123, plus 1 is 124, times 10 gives 1240; a value such as 2250
            // is left as it is.
            m_StrSalePrice = String.valueOf((Integer.parseInt(m_StrSalePrice) / 10 + 1) * 10);
        }

        // The cap applies after rounding and replaces the amount with the maximum string itself,
        // e.g. 1240 with a maximum of 1000 yields 1000.
        if( !strMaximumSalePrice.contentEquals("")) {
            if (Integer.parseInt(m_StrSalePrice) > Integer.parseInt(strMaximumSalePrice)) {
                m_StrSalePrice = strMaximumSalePrice;
            }
        }

    }

    private void initViewModel(){
        m_viewModel = new ViewModelProvider(this).get(VillizineCommonCouponViewModel.class);
        m_viewModel.getErrLiveData().observe( this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                // Network errors only show a dialog and leave the list visible; parsing errors and
                // no data also swap the list for the empty image.
                switch (result ) {
                    case ERROR_NETWORK :
                        VillizineAlertDialog.showCustomAlertDialog( m_context , VillizineErrorCode.getDefaultErrorMessage() );
                        break;
                    case ERROR_PARSING :
                        VillizineAlertDialog.showCustomAlertDialog( m_context , "사용가능한 쿠폰이 없습니다." );
                        m_imgvEmpty.setVisibility(View.VISIBLE);
                        m_recyclerviewCoupon.setVisibility(View.GONE);
                        break;
                    case NO_DATA :
                        VillizineAlertDialog.showCustomAlertDialog( m_context , "사용가능한 쿠폰이 없습니다." );
                        m_imgvEmpty.setVisibility(View.VISIBLE);
                        m_recyclerviewCoupon.setVisibility(View.GONE);
                        break;
                }
            }
        });

        m_viewModel.getLiveDataCouponList().observe( this, new Observer<List<VillizineCommonCouponInfo>>() {
            @Override
            public void onChanged( List<VillizineCommonCouponInfo> villizineCommonCouponInfos) {
                m_Adapter.updateList(villizineCommonCouponInfos);
                m_Adapter.notifyDataSetChanged();
                // This runs after every list update; by then m_strCouponId may hold the last
                // tapped coupon instead of the one from the intent, since getSalePrice overwrites
                // it.
                if(m_strCouponId != null && !m_strCouponId.contentEquals("")) {
                    m_Adapter.setCouponSelect( m_strCouponId );
                }
            }
        });

        // Guests send an empty user id; logged-in users send their own id along with the menu,
        // area and order ids.
        String strUserId = "";

        if( g_App.isLogin() ) {
            strUserId = g_App.getLoginUserInfo().strUserId;
        }
        m_viewModel.getCouponList( strUserId , m_strMenuId , m_strAreaCode , m_strOrderId );
    }

    @Override
    public void onBackPressed() {
        // finish is called after the default back handling, and the slide animation is applied as
        // the activity closes.
        super.onBackPressed();
        finish();
        overridePendingTransition( R.anim.left_in_activity , R.anim.right_out_activity );
    }

}
