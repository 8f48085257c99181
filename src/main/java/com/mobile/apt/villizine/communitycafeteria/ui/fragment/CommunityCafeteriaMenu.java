/*
 * Shows the cafeteria menu as a three-column grid, with category chips above it and a cart summary
 * bar below. onViewCreated binds the views, creates the empty grid list and then registers
 * LiveData observers on the view model before requesting categories. When the categories arrive,
 * chips are built and the first chip is selected, which requests that category's menus. The menu
 * observer then replaces the grid adapter, and after the next layout pass it hands the adapter a
 * computed item width. Each time the fragment resumes, the cart bar is refreshed from the
 * CartManager singleton. Tapping a menu opens its detail screen, and tapping the cart button opens
 * the cart screen.
 */
package com.mobile.apt.villizine.communitycafeteria.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.communitycafeteria.data.model.Category;
import com.mobile.apt.villizine.communitycafeteria.data.model.Menu;
import com.mobile.apt.villizine.communitycafeteria.data.model.MenuCart;
import com.mobile.apt.villizine.communitycafeteria.ui.activity.CommunityCafeteriaCart;
import com.mobile.apt.villizine.communitycafeteria.ui.activity.CommunityCafeteriaMenuDetail;
import com.mobile.apt.villizine.communitycafeteria.ui.adapter.CommunityCafeteriaMenuAdapter;
import com.mobile.apt.villizine.communitycafeteria.ui.viewmodel.CommunityCafeteriaMenuViewModel;
import com.mobile.apt.villizine.communitycafeteria.ui.viewmodel.CommunityCafeteriaViewModel;
import com.mobile.apt.villizine.communitycafeteria.util.CafeTeriaUtils;
import com.mobile.apt.villizine.communitycafeteria.util.CartManager;
import com.mobile.apt.villizine.communitycafeteria.util.GridSpacingItemDecoration;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/*
    커뮤니티 카페테리아 - 메뉴
*/

public class CommunityCafeteriaMenu extends Fragment implements CommunityCafeteriaMenuAdapter.OnItemClickListener {
    private CommunityCafeteriaMenuAdapter m_adapter;
    /**
     * Backing list for the grid adapter; it is created in initRecyclerView and refilled in place
     * by setMenu.
     */
    private ArrayList<Menu> m_rowItem;
    private GlobalApplication g_App;
    /**
     * Id of the highlighted chip; getMenu sends it with each menu request.
     */
    private String m_strSelectedCategoryId = "";
    private CommunityCafeteriaViewModel m_communityCafeteriaViewModel;
    private CommunityCafeteriaMenuViewModel m_menuViewModel;
    private HorizontalScrollView m_horiziontalScrollViewcategory;
    private LinearLayout m_lyHoiziontal;
    private RecyclerView m_recyclerView;
    private LinearLayout m_lyMenuCart;
    private TextView m_txtvMenuCount;
    private TextView m_txtvTotalPrice;
    private Button m_btnCart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.community_cafeteria_menu_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The application object supplies the logged-in user's apartment code and user id, which
        // every view model request sends.
        g_App = (GlobalApplication) getActivity().getApplicationContext();
        m_horiziontalScrollViewcategory = view.findViewById(R.id.horizontalScrollView_category);
        m_lyHoiziontal = view.findViewById(R.id.horizontalLayout);
        m_recyclerView = view.findViewById(R.id.recyclerView_menu);
        m_lyMenuCart = view.findViewById(R.id.ly_menu_cart);
        m_txtvMenuCount = view.findViewById(R.id.txtv_menu_count);
        m_txtvTotalPrice = view.findViewById(R.id.txtv_total_price);
        m_btnCart = view.findViewById(R.id.btn_cart);

        m_btnCart.setOnClickListener(m_onClickListener);

        // This must run before initViewModel, because setMenu fills m_rowItem and that list exists
        // only after initRecyclerView.
        initRecyclerView();
        initViewModel();
    }

    /*
     * @brief 초기 viewModel 설정
     * */
    private void initViewModel() {
        // Both view models are scoped to this fragment, so they live as long as the fragment and
        // not the host activity.
        m_communityCafeteriaViewModel = new ViewModelProvider(this).get(CommunityCafeteriaViewModel.class);
        m_menuViewModel = new ViewModelProvider(this).get(CommunityCafeteriaMenuViewModel.class);

        // 오류코드 처리
        setErrorViewModel();

        // 카테고리 가져오기
        getCategory();

        // 메뉴리스트 가져오기
        getMenuItem();
    }

    /*
     * @brief 오류코드 처리
     * */
    private void setErrorViewModel() {
        // 오류코드 처리
        m_communityCafeteriaViewModel.getErrLiveData().observe(getViewLifecycleOwner(), new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                // Only the listed error values show a toast; any other Result value is ignored.
                switch (result) {
                    case ERROR_NETWORK:
                        Toast.makeText(getActivity(), "wifi나 데이터 연결 상태를 확인해주세요.", Toast.LENGTH_SHORT).show();
                        break;
                    case ERROR_PARSING:
                    case ERROR_NULL:
                        Toast.makeText(getActivity(), "데이터를 가져오는데 실패했습니다.", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /*
     * @brief 카테고리 리스트 가져오기
     * */
    private void getCategory() {
        // The observer is registered before the request is sent, so the response goes straight to
        // setCategory. A null or empty result leaves the existing chips unchanged.
        m_communityCafeteriaViewModel.getCommunityCafeteriaCategory().observe(getViewLifecycleOwner(), new Observer<List<Category>>() {
            @Override
            public void onChanged(List<Category> categories) {
                if (categories != null
                        && categories.size() != 0
                        && !categories.contains("Exception")) {
                    // 검색정보 화면에 적용
                    setCategory(categories);
                }
            }
        });

        // Sends the request whose result reaches the observer registered just above.
        m_communityCafeteriaViewModel.getCommunityCafeteriaCategory(
                g_App.getLoginUserInfo().strAptCode,
                g_App.getLoginUserInfo().strUserId);
    }

    /*
     * @brief 메뉴 가져오기
     * */
    private void getMenuItem() {
        // No request is sent here; menus are loaded only when a category is selected through
        // getMenu.
        m_communityCafeteriaViewModel.getCommunityCafeteriaMenu().observe(getViewLifecycleOwner(), new Observer<List<Menu>>() {
            @Override
            public void onChanged(List<Menu> menus) {
                if(menus != null
                        && menus.size() != 0
                        && !menus.contains("Exception")) {
                    Log.d("MENUS", "menus : " + menus.get(0).getMenuName());
                    setMenu(menus);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this fragment, for example after the cart or detail screen, so
        // the bar reflects any cart changes made there.
        getMenuCart();
    }

    /*
     * @brief 화면에 카테고리 설정하기
     * @param categoryList : 카테고리 정보
     * */
    private void setCategory(List<Category> categoryList) {
        // Chips are rebuilt each time categories arrive; earlier ones are cleared
        // first.
        m_lyHoiziontal.removeAllViews();
        for (int i = 0; i < categoryList.size(); i++) {
            TextView textView = new TextView(getActivity());
            textView.setText(categoryList.get(i).getCategoryName());
            textView.setTag(categoryList.get(i).getCategoryId());
            textView.setTextSize(16);
            // The padding values are raw pixels and are not scaled by screen density, unlike the
            // chip margin below.
            textView.setPadding(40, 10, 40, 10);
            textView.setTextColor(getResources().getColor(R.color.vzBlack));
            textView.setBackground(getResources().getDrawable(R.drawable.custom_chip_background));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // The first chip is preselected and its menus are requested at once, so each call to
            // setCategory sends exactly one menu request, issued before any chip is added to the
            // layout.
            if (i == 0) {
                m_strSelectedCategoryId = textView.getTag().toString();
                textView.setTextColor(getResources().getColor(R.color.vzWhite));
                textView.setBackground(getResources().getDrawable(R.drawable.custom_chip_background_selected));
                getMenu();
            }

            // margin 설정
            float scale = getResources().getDisplayMetrics().density;
            // Converts 5dp to pixels with truncation; for example, density 3.0 gives 15px as the
            // right margin between chips.
            int marginInPixel = (int) (5 * scale);
            params.setMargins(0, 0, marginInPixel, 0);
            textView.setLayoutParams(params);

            // 클릭 리스너 설정
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every chip is reset first and this chip is highlighted afterwards; reversing
                    // the order would let the reset erase the new highlight.
                    resetPreviousSelection();
                    textView.setTextColor(getResources().getColor(R.color.vzWhite));
                    m_strSelectedCategoryId = textView.getTag().toString();
                    textView.setBackground(getResources().getDrawable(R.drawable.custom_chip_background_selected));
                    getMenu();
                }
            });

            m_lyHoiziontal.addView(textView);
        }
    }

    /*
     * @brief 기존에 선택한 카테고리 해제
     * */
    private void resetPreviousSelection() {
        // Every child is cast to TextView, which holds because setCategory adds only TextView
        // chips to this layout.
        for (int i = 0; i < m_lyHoiziontal.getChildCount(); i++) {
            TextView childTextView = (TextView) m_lyHoiziontal.getChildAt(i);
            childTextView.setTextColor(getResources().getColor(R.color.vzBlack));
            childTextView.setBackground(getResources().getDrawable(R.drawable.custon_chip_background));
        }
    }

    /*
     * @brief 선택한 카테고리에 해당하는 메뉴 가져오기
     * */
    private void getMenu() {
        m_communityCafeteriaViewModel.getMenu(
                g_App.getLoginUserInfo().strAptCode,
                g_App.getLoginUserInfo().strUserId,
                m_strSelectedCategoryId);
    }

    private void initRecyclerView() {
        m_rowItem = new ArrayList<>();

        // GridLayoutManager 생성, 각 행에 3개의 아이템을 표시
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        m_recyclerView.setLayoutManager(layoutManager);

        // ItemDecoration 추가
        int spacingInPixels = 20;  // 원하는 간격을 설정
        // The decoration is added once per view creation; setMenu replaces only the adapter, so no
        // spacing is added twice.
        m_recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spacingInPixels, true));
    }

    /*
     * @brief 화면에 메뉴리스트 설정
     * */
    private void setMenu(List<Menu> menus) {
        // On the first delivery there is no adapter yet and the list is still empty; on later
        // deliveries the previous category's items are removed before the new ones are added.
        if(m_adapter != null) {
            m_rowItem.clear();
        }

        for (Menu item : menus) {
            // Each item is copied into a new Menu object built from six of its fields, so the grid
            // does not hold the objects delivered by the view model.
            m_rowItem.add(new Menu(
                    item.getMenuId(),
                    item.getMenuStatus(),
                    item.getMenuName(),
                    item.getPrice(),
                    item.getImage(),
                    item.getDescription()));
        }

        // For example, 30dp at density 2.0 gives 60px. This spacing is passed to the adapter and
        // used in the width calculation below.
        int spacing = CommunityCafeteriaMenu.dpToPx(getActivity(), 30); // 간격을 30dp로 설정
        int spanCount = 3;

        // A new adapter is created for every menu delivery, and it takes over m_rowItem.
        m_adapter = new CommunityCafeteriaMenuAdapter(m_rowItem, getActivity(), this, spanCount, spacing);

        m_recyclerView.setAdapter(m_adapter);

        // RecyclerView의 크기가 측정된 후 itemWidth 계산
        m_recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the width is computed once for each setMenu call,
                // rather than on every later layout pass.
                m_recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int parentWidth = m_recyclerView.getWidth(); // RecyclerView의 너비
                int totalSpacing = spacing * (spanCount - 1); // 전체 간격
                // For example, a width of 1080px with 60px spacing gives a total spacing of 120px,
                // so each item is (1080 - 120) / 3 = 320px wide.
                int itemWidth = (parentWidth - totalSpacing) / spanCount; // 아이템 폭 계산

                Log.d("RecyclerView", "parentWidth: " + parentWidth);
                Log.d("RecyclerView", "totalSpacing: " + totalSpacing);
                Log.d("RecyclerView", "itemWidth: " + itemWidth);

                // Adapter에 계산된 itemWidth 전달
                m_adapter.setItemSize(itemWidth);
                // A full rebind is needed so that rows already drawn pick up the new item size.
                m_adapter.notifyDataSetChanged();
            }
        });
    }

    /*
     * @brief 장바구니 가져오기
     * */
    private void getMenuCart() {
        LinkedHashMap<Integer, MenuCart> menuCarts = CartManager.getInstance().getCartItems();

        // 장바구니가 비어있지 않을 경우에만 표시
        if (menuCarts.size() != 0) {
            m_lyMenuCart.setVisibility(View.VISIBLE);

            // 메뉴 갯수 텍스트 수정
            setMenuCountText();

            // 총 금액 텍스트 수정
            try {
                int totalPrice = 0;
                // 장바구니의 금액을 모두 합한다.
                for(MenuCart menuCart : menuCarts.values()) {
                    // Sums unit price times quantity over every cart entry; for example, 3000×2
                    // plus 4500×1 gives 10500. If any value does not parse, the catch shows zero
                    // instead of a partial sum.
                    totalPrice += Integer.parseInt(menuCart.getMenuPrice()) * Integer.parseInt(menuCart.getMenuQuantity());
                }
                // 금액정보를 수정한다.
                m_txtvTotalPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(totalPrice)));
            } catch (Exception e) {
                m_txtvTotalPrice.setText("0원");
            }
        } else {
            m_lyMenuCart.setVisibility(View.GONE);
        }
    }

    /*
     * @brief 장바구니에 담긴 메뉴의 갯수 텍스트 수정
     * */
    private void setMenuCountText() {
        int totalMenuQuantity = 0;

        // 메뉴의 수량 정보만 총 합한다.
        for(MenuCart menuCart : CartManager.getInstance().getCartItems().values()) {
            totalMenuQuantity += Integer.parseInt(menuCart.getMenuQuantity());
        }

        // 장바구니에 담긴 메뉴의 개수를 설정한다.
        String menuCount = "총 " + totalMenuQuantity + "개 " + "/ "
                + CafeTeriaUtils.getMaxItemCount() +"개";
        m_txtvMenuCount.setText(menuCount);

        // 텍스트 색상 수정
        String originalText = m_txtvMenuCount.getText().toString();
        SpannableString spannableString = new SpannableString(originalText);

        String countString = String.valueOf(totalMenuQuantity);
        // The text before the count contains no digits, so the first match of the count string is
        // the count itself. In "총 2개 / 10개", the span covers index 2 up to 3 and colours only the
        // "2".
        int startIndex = originalText.indexOf(countString);
        int endIndex = startIndex + countString.length();
        int color = ContextCompat.getColor(getContext(), R.color.vzTint);

        spannableString.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        m_txtvMenuCount.setText(spannableString);
    }

    public static int dpToPx(Context context, int dp) {
        // The cast truncates; for example, 30dp at density 2.625 gives 78.75, which becomes 78px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onItemClick(Menu item) {
        // 아이템 클릭 시 호출되는 메서드
        Intent i = new Intent(getActivity(), CommunityCafeteriaMenuDetail.class);
        // 아이템 고유번호 삽입해서 메뉴 상세 정보 액티비티에 던진다.
        i.putExtra("menu_id", item.getMenuId());

        startActivity(i);
        // 오른쪽에서 왼쪽 애니메이션
        getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }

    /**
     * Initialised as the fragment is constructed, so it already exists when onViewCreated attaches
     * it to the cart button.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches on the view id; only the cart button is handled, and any other id does
            // nothing.
            switch (view.getId()) {
                case R.id.btn_cart:
                    Intent i = new Intent(getActivity(), CommunityCafeteriaCart.class);
                    startActivity(i);
                    // 오른쪽에서 왼쪽 애니메이션
                    getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    break;
            }
        }
    };
}
