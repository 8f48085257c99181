/*
 * Shows the detail screen for one cafeteria menu item and lets the user put it in the cart. The
 * menu id comes from the launching intent, and the view model is asked for that item's detail. The
 * first item of the returned list fills the name, price, description and image views and is kept
 * in m_menuDetail. The chosen quantity lives only as text in m_txtvMenuCount, and each click
 * parses it back. Both cart buttons check the cart-wide item cap against the CartManager singleton
 * before adding a MenuCart built from m_menuDetail.
 */
package com.mobile.apt.villizine.communitycafeteria.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.communitycafeteria.data.model.MenuCart;
import com.mobile.apt.villizine.communitycafeteria.data.model.MenuDetail;
import com.mobile.apt.villizine.communitycafeteria.ui.viewmodel.CommunityCafeteriaMenuViewModel;
import com.mobile.apt.villizine.communitycafeteria.util.CafeTeriaUtils;
import com.mobile.apt.villizine.communitycafeteria.util.CartManager;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.List;

public class CommunityCafeteriaMenuDetail extends BaseAppCompatActivity {

    private ImageView           m_imgvMenu;                 // 메뉴 이미지

    private TextView            m_txtvMenuName;             // 메뉴 이름
    private TextView            m_txtvMenuPrice;            // 메뉴 가격(개당 가격)
    private TextView            m_txtvDescription;          // 메뉴 설명
    private TextView            m_txtvMenuCount;            // 메뉴 수량
    private TextView            m_txtvTotalPrice;           // 수량에 따른 최종 가격

    private Button              m_btnMinus;
    private Button              m_btnPlus;
    private Button              m_btnAddCart;
    private Button              m_btnBuyNow;


    /**
     * Menu id taken from the "menu_id" intent extra, or an empty string when that extra is absent.
     * It is sent with the detail request and stored as the id of any cart item built here.
     */
    private String                                      m_strMenuId;
    /**
     * Stays null until a non-empty detail list arrives. Every price and total shown on screen is
     * derived from its string price.
     */
    private MenuDetail                                  m_menuDetail;
    private CommunityCafeteriaMenuViewModel             m_viewModel;

    @Override
    protected int getContentViewResource() {
        return R.layout.community_cafeteria_menu_detail;
    }

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is not declared in this class; it is an inherited field that is
        // assigned here along with this screen's own views.
        m_lyMainChangeSize      = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_imgvMenu              = (ImageView)    findViewById(R.id.imgv_menu);

        m_txtvMenuName          = (TextView)    findViewById(R.id.txtv_menu_name);
        m_txtvMenuPrice         = (TextView)    findViewById(R.id.txtv_menu_price);
        m_txtvDescription       = (TextView)    findViewById(R.id.txtv_description);
        m_txtvMenuCount         = (TextView)    findViewById(R.id.txtv_menu_count);
        m_txtvTotalPrice        = (TextView)    findViewById(R.id.txtv_total_price);

        m_btnMinus              = (Button)      findViewById(R.id.btn_menu_minus);
        m_btnPlus               = (Button)      findViewById(R.id.btn_menu_plus);
        m_btnAddCart            = (Button)      findViewById(R.id.btn_add_cart);
        m_btnBuyNow             = (Button)      findViewById(R.id.btn_buy_now);

    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

        if (topHeaderLayout == null) {
            return;
        }

        // 28dp converted to pixels becomes the back button's fixed height. A negative result makes
        // the method return before any header change is made.
        int nHeightPixel = NumberUtility.getDpToPixel(this, 28);
        if (nHeightPixel < 0) {
            return;
        }

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button leftBtn = topHeaderLayout.findViewById(R.id.btn_left);
        if (leftBtn != null) {
            leftBtn.setText("이전");


            // These padding values are raw pixels, not dp, so the indent looks different on
            // screens of different density.
            leftBtn.setPadding(4, 0, 0, 0);

            // 1. background color
            leftBtn.setBackgroundColor(Color.parseColor("#00000000"));

            // 2. text color
            leftBtn.setTextColor(Color.parseColor("#666666"));

            // 3. text size
            leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);

            // 4. text style
            leftBtn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

            // The back button goes through the shared listener, whose btn_left case calls
            // onBackPressed.
            leftBtn.setOnClickListener(m_onClickListener);
            leftBtn.setGravity(Gravity.CENTER_VERTICAL);

            // These params replace any existing layout params: width wraps the text, height is the
            // converted pixel value, and the button is pinned to the parent's left edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nHeightPixel);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            leftBtn.setLayoutParams(params);
        }
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("카페테리아");
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {
        // The menu id must be read before initViewModel, because getMenuDetail sends it with the
        // request. A finish() inside fromIntent does not return from this method, so the view
        // model and the listeners are still set up.
        fromIntent();

        initViewModel();

        regisClickListner();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after the default back handling and plays the slide-back animation also used when
        // the cart buttons close this screen.
        this.finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    onBackPressed();
                    break;
                // Decrements the displayed count and recomputes the total. For example, a count of
                // "3" and a price of "4500" give a count of 2 and a total of 9000 before
                // formatting.
                case R.id.btn_menu_minus:
                {
                    String strMenuCount = m_txtvMenuCount.getText().toString();
                    try{
                        int nMenuCount = Integer.parseInt(strMenuCount);
                        // 최소 주문 수량
                        if(nMenuCount > 1){
                            nMenuCount--;
                            m_txtvMenuCount.setText(String.valueOf(nMenuCount));
                            if(m_menuDetail != null) {
                                int nMenuPrice = Integer.parseInt(m_menuDetail.getPrice()) * nMenuCount;
                                String strMenuPrice = StringUtility.getOnlyPricePattern(String.valueOf(nMenuPrice));
                                m_txtvTotalPrice.setText(strMenuPrice);
                            }
                        } else showToast("최소 주문 수량은 1개입니다.");
                    }catch (Exception e){
                        // Any parse failure of the displayed count resets it to "1" without
                        // recalculating the total.
                        m_txtvMenuCount.setText("1");
                        break;
                    }

                    break;
                }
                case R.id.btn_menu_plus:
                {

                    String strMenuCount = m_txtvMenuCount.getText().toString();
                    try {
                        int nMenuCount = Integer.parseInt(strMenuCount);
                        // The incremented count is checked against the cap before it is shown, so
                        // a rejected press leaves the display unchanged.
                        nMenuCount++;

                        int nCurrentCount = 0;
                        CartManager cartManager = CartManager.getInstance();

                        // Cart quantities are stored as strings, so they are parsed and summed
                        // over every item in the cart. A parse failure here falls into the same
                        // catch and resets the count to "1".
                        for (MenuCart cartItem : cartManager.getCartItems().values()) {
                            int nQuantity = Integer.parseInt(cartItem.getMenuQuantity());
                            nCurrentCount += nQuantity;
                        }

                        // The check adds the whole cart to the new count. If the cap were 10, a
                        // cart holding 7 and a new count of 4 give 11, which is rejected.
                        if ((nCurrentCount + nMenuCount) > CafeTeriaUtils.getMaxItemCount()) {
                            showToast("최대 " + CafeTeriaUtils.getMaxItemCount() + "개까지 담기 및 주문이 가능합니다.");
                            break;
                        }

                        m_txtvMenuCount.setText(String.valueOf(nMenuCount));

                        // The total is the unit price times the count, then formatted by
                        // StringUtility.getOnlyPricePattern.
                        int nMenuPrice = Integer.parseInt(m_menuDetail.getPrice()) * nMenuCount;
                        String strMenuPrice = StringUtility.getOnlyPricePattern(String.valueOf(nMenuPrice));
                        m_txtvTotalPrice.setText(strMenuPrice);
                    }catch (Exception e){
                        m_txtvMenuCount.setText("1");
                        break;
                    }

                    break;
                }

                case R.id.btn_add_cart:
                {
                    // Sums the quantities of everything already in the cart, the same way as the
                    // plus case.
                    int nCurrentCount = 0;
                    CartManager cartManager = CartManager.getInstance();

                    for (MenuCart cartItem : cartManager.getCartItems().values()) {
                        int nQuantity = Integer.parseInt(cartItem.getMenuQuantity());
                        nCurrentCount += nQuantity;
                    }

                    try {
                        // If the displayed count cannot be parsed, only the stack trace is printed
                        // and the cap check below uses the cart total alone.
                        int nMenuCount = Integer.parseInt(m_txtvMenuCount.getText().toString());
                        nCurrentCount += nMenuCount;
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // The comparison is strictly greater, so reaching exactly the cap is allowed.
                    if(nCurrentCount > CafeTeriaUtils.getMaxItemCount()){
                        showToast("최대 " + CafeTeriaUtils.getMaxItemCount() + "개까지 담기 및 주문이 가능합니다.");
                        break;
                    }

                    // Nothing is added until the detail has loaded with a name and a price.
                    // Otherwise the click only passes the cap check and ends.
                    if(m_menuDetail != null && m_menuDetail.getMenuName() != null && m_menuDetail.getPrice() != null) {
                        String menuName = m_menuDetail.getMenuName();
                        String strMenuPrice = m_menuDetail.getPrice(); // 개당 가격
                        String strMenuImage = m_menuDetail.getImageThumbnail();
                        // The cart item keeps the unit price, not the total, and the quantity as
                        // the displayed text. It uses the thumbnail image rather than the full
                        // image shown on this screen.
                        MenuCart cartItem = new MenuCart(m_strMenuId, menuName, strMenuPrice, m_txtvMenuCount.getText().toString(), strMenuImage);
                        cartManager.addItem(cartItem);
                        showToast("주문이 담겼습니다.");
                        // After adding, this screen closes and plays the backward slide animation.
                        finish();
                        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
                    }

                    break;
                }
                case R.id.btn_buy_now:
                {
                    // Same cap check and cart insertion as the add-to-cart case. The difference is
                    // that it opens the cart screen with a forward animation instead of finishing.
                    int nCurrentCount = 0;
                    CartManager cartManager = CartManager.getInstance();

                    for (MenuCart cartItem : cartManager.getCartItems().values()) {
                        int nQuantity = Integer.parseInt(cartItem.getMenuQuantity());
                        nCurrentCount += nQuantity;
                    }

                    try {
                        int nMenuCount = Integer.parseInt(m_txtvMenuCount.getText().toString());
                        nCurrentCount += nMenuCount;
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    if(nCurrentCount > CafeTeriaUtils.getMaxItemCount()){
                        showToast("최대 " + CafeTeriaUtils.getMaxItemCount() + "개까지 담기 및 주문이 가능합니다.");
                        break;
                    }

                    if(m_menuDetail != null && m_menuDetail.getMenuName() != null && m_menuDetail.getPrice() != null) {
                        String menuName = m_menuDetail.getMenuName();
                        String strMenuPrice = m_menuDetail.getPrice(); // 개당 가격
                        String strMenuImage = m_menuDetail.getImageThumbnail();
                        MenuCart cartItem = new MenuCart(m_strMenuId, menuName, strMenuPrice, m_txtvMenuCount.getText().toString(), strMenuImage);
                        cartManager.addItem(cartItem);

                        // m_context is an inherited field. This activity stays on the back stack
                        // beneath the cart screen.
                        Intent intent = new Intent(m_context, CommunityCafeteriaCart.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    }
                    break;
                }
            }
        }
    };

    private void regisClickListner() {
        m_btnMinus.setOnClickListener(m_onClickListener);
        m_btnPlus.setOnClickListener(m_onClickListener);
        m_btnAddCart.setOnClickListener(m_onClickListener);
        m_btnBuyNow.setOnClickListener(m_onClickListener);
    }

    private void fromIntent() {
        Intent intent = getIntent();
        String strMenuID = "";

        // The extra may be of any type; it is turned into a string with toString.
        strMenuID = intent.getExtras().get("menu_id") != null ? intent.getExtras().get("menu_id").toString() : "";
        m_strMenuId = strMenuID;

        // An empty id means there is no item to show, so the activity is asked to close.
        if(strMenuID == null || strMenuID.contentEquals(""))
            finish();
    }

    private void initViewModel() {
        // ViewModelProvider(this) scopes the view model to this activity, so it survives
        // configuration changes.
        m_viewModel = new ViewModelProvider(this).get(CommunityCafeteriaMenuViewModel.class);
        // The error observer is attached before getMenuDetail issues the request, so failures from
        // that request are reported.
        setErrorViewModel();
        getMenuDetail();
    }

    private void setErrorViewModel() {
        m_viewModel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                // Only network, no-data and parsing results show a toast; any other Result value
                // is ignored here.
                switch (result) {
                    case ERROR_NETWORK:
                        showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                        break;
                    case NO_DATA:
                    case ERROR_PARSING:
                        showToast("데이터를 가져오는데 실패했습니다.");
                        break;
                }
            }
        });
    }

    private void getMenuDetail() {
        // The observer is registered before the request is sent, so the result is delivered to
        // this callback.
        m_viewModel.getCommunityCafeteriaMenuDetail().observe(this, new Observer<List<MenuDetail>>() {
            @Override
            public void onChanged(List<MenuDetail> _menuDetailList) {
                // endService runs first, so it is called for failed and empty results as well. It
                // pairs with the startService call made before the request.
                endService();

                // Both a null and an empty list close the screen after a toast, so setMenuDetail
                // always receives at least one element.
                if (_menuDetailList == null || _menuDetailList.size() == 0) {
                    showToast("메뉴 정보를 가져오는데 실패했습니다. 해당 오류가 반복되면 고객센터로 문의주세요.");
                    finish();
                    return;
                }

                setMenuDetail(_menuDetailList);
            }
        });

        startService();
        // The request is keyed by the logged-in user's apartment code and user id plus the menu id
        // from the intent.
        m_viewModel.getMenuDetail(g_App.getLoginUserInfo().strAptCode, g_App.getLoginUserInfo().strUserId, m_strMenuId);
    }

    private void setMenuDetail(List<MenuDetail> _menuDetailList) {
        // Only the first element is used; any further elements are ignored.
        MenuDetail menuDetail = _menuDetailList.get(0);
        m_menuDetail = menuDetail;

        if(menuDetail != null){
            m_txtvMenuName.setText(menuDetail.getMenuName());
            m_txtvMenuPrice.setText(StringUtility.getOnlyPricePattern(m_menuDetail.getPrice()));
            m_txtvDescription.setText(m_menuDetail.getDescription());
            // The total is reset to the unit price, which is the total for a quantity of one.
            m_txtvTotalPrice.setText(StringUtility.getOnlyPricePattern(m_menuDetail.getPrice()));

            // The image URL is the app's image root string joined with the item's relative image
            // path. If loading fails, img_no_image is shown instead.
            Glide.with(m_context)
                    .load(g_App.getIMG_ROOT() + m_menuDetail.getImage())
                    .error(R.drawable.img_no_image)
                    .into(m_imgvMenu);


        }
    }
}
