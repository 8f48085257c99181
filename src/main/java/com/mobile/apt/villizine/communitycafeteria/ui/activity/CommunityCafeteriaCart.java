/*
 * Shows the cafeteria cart screen: entries from the shared CartManager are copied into a list for
 * CommunityCafeteriaCartAdapter, whose change callback drives the count text, total price, empty
 * layout and the m_isEmpty flag. The order button either prompts the user to add menus or confirms
 * the total and sends the checked rows to CommunityCafeteriaMenuViewModel as comma-joined strings,
 * and an observer opens the order detail screen on success. refreshCart writes the adapter's list
 * back into CartManager before the screen is left by back or by the empty-cart prompt. The
 * all-menus checkbox and the adapter call each other, and m_isAllCeckboxClicked suppresses the
 * echo.
 */
package com.mobile.apt.villizine.communitycafeteria.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.communitycafeteria.data.model.MenuCart;
import com.mobile.apt.villizine.communitycafeteria.ui.adapter.CommunityCafeteriaCartAdapter;
import com.mobile.apt.villizine.communitycafeteria.ui.viewmodel.CommunityCafeteriaMenuViewModel;
import com.mobile.apt.villizine.communitycafeteria.util.CafeTeriaUtils;
import com.mobile.apt.villizine.communitycafeteria.util.CartManager;
import com.mobile.apt.villizine.util.DividerHeight;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CommunityCafeteriaCart extends BaseAppCompatActivity {

	/**
	 * While true, the next setMenuCountText call ignores its argument and sums quantities from
	 * CartManager instead; that call clears it.
	 */
	private boolean m_isFirstCall = true;
	/**
	 * Cleared by checkAllMenus and uncheckAllMenus so that the checked-change event caused by
	 * their own setChecked is swallowed rather than pushed back into the adapter; the listener
	 * restores it to true.
	 */
	private boolean m_isAllCeckboxClicked = true;

	/**
	 * Set by the adapter callback when both the reported count and total are zero, which includes
	 * a non-empty list with nothing checked; the order button then shows the add-menus prompt
	 * instead of ordering.
	 */
	private boolean m_isEmpty = false;

	private boolean m_isAllCeckboxActivityClicked = false;

	private TextView m_txtvMenuCount;
	private TextView m_txtvtotalPrice;

	private Button m_btnOrder;

	private LinearLayout m_lyMenuCart;
	private LinearLayout m_lyCart;
	private LinearLayout m_lyEmpty;

	private CheckBox m_chbAllMenus;

	private RecyclerView m_recyclerviewMenus; // 메뉴 리스트
	private CommunityCafeteriaCartAdapter m_adapter;

	/**
	 * Copies of the CartManager entries handed to the adapter; edits to them reach CartManager
	 * only through refreshCart.
	 */
	private ArrayList<MenuCart> m_rowItem;


	/* -- Viewmodel -- */
	private CommunityCafeteriaMenuViewModel m_viewModel;

	@Override
	protected int getContentViewResource() {
		return R.layout.community_cafeteria_cart;
	}

	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize=findViewById(R.id.ly_mainchangesize);

		m_chbAllMenus = findViewById(R.id.chb_all_menus);

		m_recyclerviewMenus = (RecyclerView)findViewById(R.id.recyclerView_cart);

		m_lyMenuCart=findViewById(R.id.ly_menu_cart);

		m_lyCart =findViewById(R.id.ly_cart);
		m_lyEmpty=findViewById(R.id.ly_menu_empty);

		m_txtvMenuCount = findViewById(R.id.txtv_menu_count);
		m_txtvtotalPrice = findViewById(R.id.txtv_total_price);

		m_btnOrder = findViewById(R.id.btn_buy_now);
		m_btnOrder.setOnClickListener(m_onClickListener);
		m_chbAllMenus.setOnCheckedChangeListener(m_onCheckedChangeListener);
		m_chbAllMenus.setOnClickListener(m_onClickListener);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

		if(topHeaderLayout == null) return;

		// Height in pixels for the left button; a negative result skips all header customisation.
		int nLayoutHeight = NumberUtility.getDpToPixel(CommunityCafeteriaCart.this, 28);

		if(nLayoutHeight < 0) return;

		topHeaderLayout.setLeftButtonDefaultSetting(false);

		Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
		if(btnLeft != null)
		{
			btnLeft.setText("이전");
			btnLeft.setPadding(4, 0,0,0);
			btnLeft.setBackgroundColor(Color.parseColor("#00000000"));

			btnLeft.setTextColor(Color.parseColor("#666666"));
			btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// Routes to the btn_left case of m_onClickListener, which behaves like the back key.
			btnLeft.setOnClickListener(m_onClickListener);
			btnLeft.setGravity(Gravity.CENTER_VERTICAL);

			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nLayoutHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			btnLeft.setLayoutParams(params);
		}

		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleText("장바구니");
		topHeaderLayout.setOnClickListener(m_onClickListener);
	}

	@Override
	protected void onInit() {
		// 장바구니 초기화
		setCart();
		// The view model must exist before any order is submitted; the setMenuCountText(0) call
		// after it shows the summed CartManager quantity because it is the first call.
		initViewmodel();
		setMenuCountText(0);
		setTotalPrice();
		initRecyclerView();
	}

	private void initRecyclerView(){
		m_rowItem = new ArrayList<MenuCart>();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(m_context);
		m_recyclerviewMenus.setLayoutManager(linearLayoutManager);

		// Iteration follows the LinkedHashMap's insertion order, so the list keeps the order in
		// which items were added to the cart.
		LinkedHashMap<Integer, MenuCart> m_cartArray = CartManager.getInstance().getCartItems();

		// 장바구니 항목을 복사해서 목록을 만듦
		for(MenuCart tmCart:m_cartArray.values()){
			// A new MenuCart per entry, so the adapter's changes do not alter CartManager's own
			// objects.
			MenuCart menuCart = new MenuCart(tmCart.getMenuId(),tmCart.getMenuName(),tmCart.getMenuPrice(),tmCart.getMenuQuantity(),tmCart.getMenuImage());
			m_rowItem.add(menuCart);
		}

		m_adapter = new CommunityCafeteriaCartAdapter(m_context,m_rowItem,this);
		// The adapter reports the checked count and total; the price is formatted with
		// getOnlyPricePattern, as in setTotalPrice.
		m_adapter.setOnMenuCartChangedListener((nMenuCount, nTotalPrice) -> {
			setMenuCountText(nMenuCount);
			m_txtvtotalPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(nTotalPrice)));
			// The empty layout appears only when nothing is counted and the adapter holds no rows;
			// with rows present but all unchecked, the cart layout stays visible.
			if(nMenuCount==0&&nTotalPrice==0&&m_adapter.getItemCount()==0){
				// 장바구니가 비었을 경우
				m_isEmpty=true;
				m_lyCart.setVisibility(View.GONE);
				m_lyEmpty.setVisibility(View.VISIBLE);

			}else{
				// 장바구니가 담겨져 있을 경우
				m_lyCart.setVisibility(View.VISIBLE);
				m_lyEmpty.setVisibility(View.GONE);
				m_isEmpty=false;
			}
			// This second check overrides the m_isEmpty value set above, so the flag depends only
			// on count and total: for example, three rows all unchecked report 0 and 0, giving
			// true.
			if(nMenuCount==0&&nTotalPrice==0){
				m_isEmpty=true;
			}else{
				m_isEmpty=false;
			}

		});

		m_recyclerviewMenus.addItemDecoration(new DividerHeight(this,20));
		m_recyclerviewMenus.setAdapter(m_adapter);
		//Cart View Category Init
		m_adapter.setAllChecked(true);
	}

	@Override
	public void onBackPressed(){
		//  Cart를 갱신(체크 상태 반영)
		refreshCart();
		finish();
		overridePendingTransition(R.anim.left_in_activity,R.anim.right_out_activity);
	}

	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		public void onClick(View view)
        {
			switch (view.getId())
			{
				// 좌측 버튼
				case R.id.btn_left:
					onBackPressed();
					break;

				// 전체 선택/해제 체크박스
				case R.id.chb_all_menus:
					m_isAllCeckboxActivityClicked =true;
					break;
				case R.id.btn_buy_now:

					// m_isEmpty comes from the adapter callback; until a callback arrives it keeps
					// its initial false.
					if(m_isEmpty){

						final VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "원하는 메뉴를 장바구니에 담아보세요", 17);

						villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The cart is saved to CartManager before switching to
								// CommunityCafeteriaBase and finishing, just as on back.
								refreshCart();
								Intent intent = new Intent(m_context,CommunityCafeteriaBase.class);
								startActivity(intent);
								overridePendingTransition(R.anim.left_in_activity,R.anim.right_out_activity);
								finish();
							}
						});
						villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
									if(villizineDialog.isShowing())
										villizineDialog.dismiss();
							}
						});
						villizineDialog.show();

					}else{
						String strMessage = "주문 금액은 관리비로 부과되며, 구매자 단순 변심으로 인한 취소는 제공하지 않습니다\n\n총 주문 금액 : ";
						// The total in the message is the text currently in m_txtvtotalPrice,
						// which is whatever the last callback or setTotalPrice wrote.
						strMessage+=m_txtvtotalPrice.getText().toString()+"\n\n주문을 하시겠습니까?";
						final VillizineDialog villizineDialog = new VillizineDialog(m_context, "", strMessage);

						villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
                                // The result arrives through the observer registered in
                                // getSubmitOrder.
                                submitOrder();
							}
						});
						villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(villizineDialog.isShowing())
									villizineDialog.dismiss();
							}
						});
						villizineDialog.show();
					}
					break;
			}
        }
    };

	CompoundButton.OnCheckedChangeListener m_onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
	{
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			switch(buttonView.getId())
			{
				case R.id.chb_all_menus:
					// A false flag means checkAllMenus or uncheckAllMenus caused this change; the
					// flag is restored and the adapter is left alone, so its rows are not all
					// reset.
					if(!m_isAllCeckboxClicked){
						m_isAllCeckboxClicked=true;
						return;
					}
					if(m_adapter!=null){

						if(isChecked)m_adapter.setAllChecked(isChecked);
						else m_adapter.setAllChecked(isChecked);
					}
					break;
			}
		}
	};

    private void setCart(){
		// Runs before initRecyclerView, while m_adapter is null, so the checked event it triggers
		// changes nothing.
		m_chbAllMenus.setChecked(true);
	}

	private void initViewmodel() {
		m_viewModel = new ViewModelProvider(this).get(CommunityCafeteriaMenuViewModel.class);

		setErrorViewModel();
		getSubmitOrder();
	}

	private void setErrorViewModel() {
        // Only parsing, no-data and network errors produce a toast; any other code is ignored.
        m_viewModel.getErrLiveData().observe(this, errorCode -> {
            switch (errorCode) {
                case ERROR_PARSING:
                case NO_DATA:
                    showToast("데이터를 가져오는데 실패했습니다.");
                    break;
                case ERROR_NETWORK:
                    showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                    break;
            }
        });
    }

	private void setMenuCountText(int nMenuCount) {
		LinkedHashMap<Integer, MenuCart> m_cartArray = CartManager.getInstance().getCartItems();
		// Only the first call reads the cart; later calls display the argument as given.
		if(m_isFirstCall) {
			int nCount=0;
			for(MenuCart tmCart:m_cartArray.values()){
				// Quantities are strings; a non-numeric one throws NumberFormatException out of
				// this method.
				nCount+=Integer.parseInt(tmCart.getMenuQuantity());
			}
			nMenuCount=nCount;
			m_isFirstCall = false;
		}

		String strMenuCount = "총 " + nMenuCount + "개 / " + CafeTeriaUtils.getMaxItemCount() + "개";
		m_txtvMenuCount.setText(strMenuCount);

		String strText = m_txtvMenuCount.getText().toString();
		SpannableString sstr = new SpannableString(strText);

		String strCountText = String.valueOf(nMenuCount);
		// indexOf finds the count right after the leading "총 ", which holds no digits; for a count
		// of 3 the text starts "총 3개 / " and the span covers positions 2 to 3.
		int nCountStartPosition = strText.indexOf(strCountText);
		int nCountEndPosition = nCountStartPosition + strCountText.length();
		@ColorInt
		int nColor = ContextCompat.getColor(getContext(), R.color.vzTint);

		sstr.setSpan(new ForegroundColorSpan(nColor), nCountStartPosition, nCountEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		m_txtvMenuCount.setText(sstr);
	}

	private void setTotalPrice() {
		LinkedHashMap<Integer, MenuCart> m_cartArray = CartManager.getInstance().getCartItems();
		int nTotalPrice = 0;
		// With an empty cart only m_lyMenuCart is hidden, and the price text keeps whatever it
		// had.
		if(m_cartArray.size() != 0) {
			m_lyMenuCart.setVisibility(View.VISIBLE);
			setMenuCountText(0); // Total Price가 불렸을때가 바로 Menu Count도 갱신되어야 할때 이므로 Menu Count도 갱신
			try {
				for (MenuCart tmCart : m_cartArray.values()) {
					String strTmpPrice = tmCart.getMenuPrice();
					String strTmpQuan = tmCart.getMenuQuantity();
					// The line total is unit price times quantity, for example "4500" and "2" give
					// 9000; any parse failure sends control to the catch, which shows 0원 for the
					// whole cart.
					int nTmpPrice=Integer.parseInt(strTmpPrice)*Integer.parseInt(strTmpQuan);
					nTotalPrice += nTmpPrice;
				}
				m_txtvtotalPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(nTotalPrice)));
			} catch (Exception e) {
				m_txtvtotalPrice.setText("0원");
			}
		}else{
			m_lyMenuCart.setVisibility(View.GONE);
		}
	}

	// 모든 항목에서 외부 클릭에 의해 전체 해제로 이동될 경우 onCheckChanged가 call됨 을 차단
	public void uncheckAllMenus(){
		// If the box is already unchecked, setChecked fires no event, so the else branch restores
		// the flag that the listener would otherwise reset.
		m_isAllCeckboxClicked=false;
		if(m_chbAllMenus.isChecked())m_chbAllMenus.setChecked(false);
		else{
			m_isAllCeckboxClicked=true;
		}
	}
	// 모든 항목이 외부 클릭에 의해 전체 체크로 이동될 경우 onCheckChanged가 call됨 을 차단
	public void checkAllMenus(){
		// Same suppression for the all-checked case. As in uncheckAllMenus, the flag is
		// restored when the box is already checked.
		m_isAllCeckboxClicked=false;
		if(!m_chbAllMenus.isChecked())m_chbAllMenus.setChecked(true);
		else{
			m_isAllCeckboxClicked=true;
		}
	}

	private void refreshCart(){
		CartManager cartManager=CartManager.getInstance();
		// Clearing first means rows removed in the adapter also disappear from CartManager; each
		// row from the adapter's getCartItem list is then re-added in list order.
		cartManager.clearCart();
		// With no adapter the cart is left empty after the clear.
		if(m_adapter!=null){
			List<MenuCart> arrCart = m_adapter.getCartItem();
			for(MenuCart temCart:arrCart){
				cartManager.addItem(temCart);
			}
		}
	}
    private void submitOrder() {
        // 메뉴 id
        // 메뉴 count
        // dong, ho
        // userPhone
        String strMenuId = "";
        String strMenuCount = "";
        String strMenuPrice = "";
        // Only checked rows are ordered; a null or empty list leaves all three strings empty, and
        // the method returns at the empty check below.
        List<MenuCart> checkedCartList = m_adapter.getCheckedCartItems();
        if (checkedCartList != null && checkedCartList.size() != 0) {
            for (int i = 0; i < checkedCartList.size(); i++) {
                // Builds parallel comma lists: ids 5 and 7, quantities 2 and 1 and prices 4500 and
                // 3000 give "5,7", "2,1" and "4500,3000" once the trailing comma is cut.
                strMenuId += checkedCartList.get(i).getMenuId() + ",";
                strMenuCount += checkedCartList.get(i).getMenuQuantity() + ",";
                strMenuPrice += checkedCartList.get(i).getMenuPrice() + ",";
            }
        }
        if (strMenuId.endsWith(",")) strMenuId = strMenuId.substring(0, strMenuId.length() - 1);
        if (strMenuCount.endsWith(","))
            strMenuCount = strMenuCount.substring(0, strMenuCount.length() - 1);

        String[] splitMenuCount = strMenuCount.split(",");
        int totalMenuCount = 0;
        // A quantity that fails to parse is logged and counted as zero; with an empty string,
        // split yields one empty element, which also lands in the catch.
        for (int i = 0; i < splitMenuCount.length; i++) {
            try {
                totalMenuCount += Integer.parseInt(splitMenuCount[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The summed quantity of checked rows must not exceed CafeTeriaUtils.getMaxItemCount();
        // for example, "2,1" totals 3.
        if (totalMenuCount > CafeTeriaUtils.getMaxItemCount()) {
            showToast("메뉴 주문에 오류가 발생했습니다. 잠시 후 다시 시도해주세요");
            return;
        }

        if (strMenuPrice.endsWith(","))
            strMenuPrice = strMenuPrice.substring(0, strMenuPrice.length() - 1);

        // Nothing is sent without login info, and this check also guards the getLoginUserInfo
        // dereferences below.
        if (strMenuId.contentEquals("") || strMenuCount.contentEquals("") || strMenuPrice.contentEquals("") || g_App.getLoginUserInfo() == null)
            return;

        String strCodeID=g_App.getLoginUserInfo().strAptCode;
        String strCodeDong=g_App.getLoginUserInfo().strDong;
        String strCodeHose=g_App.getLoginUserInfo().strHo;

		// Sends the apartment code, user id, the three lists, name, dong, ho and phone; the
		// response is delivered to the getSubmitOrder observer.
		m_viewModel.submitOrder(strCodeID, g_App.getLoginUserInfo().strUserId, strMenuId, strMenuCount, strMenuPrice, g_App.getLoginUserInfo().strUserName, strCodeDong, strCodeHose,g_App.getLoginUserInfo().strUserPhoneNumber);
	}

	private void getSubmitOrder() {

		m_viewModel.getSubmitOrder().observe(this, mListSubmitOrder -> {
			// A reply must have exactly two entries, a status and an order id. Status "1" opens
			// the order detail screen with the id as "order_id" and finishes this one; any other
			// status in a two-entry reply does nothing, while a null reply or any other size shows
			// the failure toast.
			if (mListSubmitOrder != null && mListSubmitOrder.size() == 2) {
				if (mListSubmitOrder.get(0).contentEquals("1")) {
					Intent intent = new Intent(m_context, CommunityCafeteriaOrderDetail.class);
					intent.putExtra("order_id", mListSubmitOrder.get(1));
					startActivity(intent);
					overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
					finish();
				}
			} else {
				// 주문에 실패하였습니다.
				showToast("주문에 실패했습니다.");
			}
		});
	}
}
