/*
 * Shows the cart as rows with name, image, quantity and line total, and keeps a set of checked row
 * indexes that decides what counts toward the order. The plus and minus buttons change a row's
 * quantity, which is kept as a string on its MenuCart. Each change, delete, check and select-all
 * sends the listener the summed quantity and price of the checked rows only. Adding or checking is
 * refused once the total passes CafeTeriaUtils.getMaxItemCount(). When the host is a
 * CommunityCafeteriaCart, it is told whether every row is now checked.
 */
package com.mobile.apt.villizine.communitycafeteria.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.communitycafeteria.data.model.MenuCart;
import com.mobile.apt.villizine.communitycafeteria.ui.activity.CommunityCafeteriaCart;
import com.mobile.apt.villizine.communitycafeteria.util.CafeTeriaUtils;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommunityCafeteriaCartAdapter extends RecyclerView.Adapter<CommunityCafeteriaCartAdapter.ViewHolder> {
  private Context m_context;
  private List<MenuCart> m_itemList;
  private OnMenuCartChangedListener cartChangedListener;
  private Activity mActivity;
  private int selectedPosition = RecyclerView.NO_POSITION;

  public static class ViewHolder extends RecyclerView.ViewHolder {
    private CheckBox chbCartMenu;
    private ImageView imgvMenu;
    private TextView txtvMenuName;
    private TextView txtvMenuPrice;
    private ImageView imgvCartDelete;
    private TextView txtvMenuCount;
    private Button btnMinus;
    private Button btnPlus;
    private LinearLayout lyImageContainer;

    public ViewHolder(View itemView) {
      super(itemView);
      chbCartMenu = (CheckBox) itemView.findViewById(R.id.chb_cart_menu);
      imgvMenu = (ImageView) itemView.findViewById(R.id.imgv_menu);
      txtvMenuName = (TextView) itemView.findViewById(R.id.txtv_menu_name);
      txtvMenuPrice = (TextView) itemView.findViewById(R.id.txtv_total_price);
      imgvCartDelete = (ImageView) itemView.findViewById(R.id.imgv_cart_delete);
      txtvMenuCount = (TextView) itemView.findViewById(R.id.txtv_menu_count);
      btnMinus = (Button) itemView.findViewById(R.id.btn_menu_minus);
      btnPlus = (Button) itemView.findViewById(R.id.btn_menu_plus);
      lyImageContainer = (LinearLayout) itemView.findViewById(R.id.ly_image_container);
    }
  }

  /**
   * Holds indexes into m_itemList, not items, so a deleted row forces the larger indexes to shift
   * down. All the sum methods and getCheckedCartItems look items up through these indexes.
   */
  private Set<Integer> checkedPositions = new HashSet<>(); //체크된 아이템의 위치들을 저장

  public CommunityCafeteriaCartAdapter(Context context, ArrayList<MenuCart> cartList, Activity activity) {
    this.m_context = context;
    // The caller's list is held by reference, so deleting a row here also removes it from that
    // list.
    this.m_itemList = cartList;
    this.mActivity = activity;
  }

  public void setOnMenuCartChangedListener(OnMenuCartChangedListener listener) {
    this.cartChangedListener = listener;
  }


  // 장바구니 변경 시 호출
  public interface OnMenuCartChangedListener {
    void onCartChanged(int totalMenuCount, int totalPrice);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_cafeteria_cart_item, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // Assumes the application object is a GlobalApplication; it supplies the image root that
    // prefixes each image path.
    GlobalApplication globalApplication = (GlobalApplication) m_context.getApplicationContext();

    MenuCart menuCartInfo = m_itemList.get(position);

    if(menuCartInfo.getMenuName() == null || menuCartInfo.getMenuName().contentEquals("")){
      holder.txtvMenuName.setText("");
    }else{
      holder.txtvMenuName.setText(menuCartInfo.getMenuName());
    }

    // With no image path, the whole image container is hidden, and the view still gets the
    // placeholder drawable.
    if(menuCartInfo.getMenuImage() == null || menuCartInfo.getMenuImage().contentEquals("")){
      holder.lyImageContainer.setVisibility(View.GONE);
      holder.imgvMenu.setImageDrawable(m_context.getResources().getDrawable(R.drawable.img_no_image));
    }else{
      holder.lyImageContainer.setVisibility(View.VISIBLE);
      Glide.with(m_context)
              .load(globalApplication.getIMG_ROOT() + menuCartInfo.getMenuImage()) // View 이미지 URL
              .error(R.drawable.img_no_image)
              .into(holder.imgvMenu); // 받아온 이미지를 imageView에 붙여줌
    }

    // 재사용 시 이전 리스너가 호출되지 않도록 리스너 해제
    holder.chbCartMenu.setOnCheckedChangeListener(null);
    // 새로운 상태로 체크박스 설정
    holder.chbCartMenu.setChecked(checkedPositions.contains(position));
    // 체크박스 리스너 설정
    holder.chbCartMenu.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isChecked) {
        checkedPositions.add(position);
      } else {
        checkedPositions.remove(position);
      }
    });

    // If quantity or price is blank, the count and price views are left as they are, so they keep
    // what the recycled holder last showed.
    if(menuCartInfo.getMenuQuantity() == null || menuCartInfo.getMenuQuantity().contentEquals("")){

    }else if(menuCartInfo.getMenuPrice() == null || menuCartInfo.getMenuPrice().contentEquals("")){

    }else{
      try{
        int menuCount = Integer.parseInt(menuCartInfo.getMenuQuantity());
        holder.txtvMenuCount.setText(String.valueOf(menuCount));
        if(menuCartInfo != null){
          // The line total is unit price times quantity, e.g. price "4500" and quantity "2" give
          // 9000, which is then formatted for display.
          int totalPrice = Integer.parseInt(menuCartInfo.getMenuPrice()) * menuCount;
          holder.txtvMenuPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(totalPrice)));
        }
      }catch (Exception e){
        // On a parse failure the same model fields are parsed again; if that also fails, only the
        // stack trace is printed.
        try {
          String initialQuantity = menuCartInfo.getMenuQuantity();
          int menuCount = Integer.parseInt(initialQuantity);
          holder.txtvMenuCount.setText(initialQuantity);
          int totalPrice = Integer.parseInt(menuCartInfo.getMenuPrice()) * menuCount;
          holder.txtvMenuPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(totalPrice)));
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }

    holder.btnMinus.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The step starts from the number shown in the count view, not from the model's quantity.
        String quantity = holder.txtvMenuCount.getText().toString();

        try {
          int menuCount = Integer.parseInt(quantity);
          // The count never drops below 1. At 1 the count is left alone, but the listener is still
          // notified below.
          if (menuCount > 1) {
            menuCount--;
            holder.txtvMenuCount.setText(String.valueOf(menuCount));
            if(menuCartInfo != null){
              int totalPrice = Integer.parseInt(menuCartInfo.getMenuPrice()) * menuCount; // 총 가격을 계산
              holder.txtvMenuPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(totalPrice)));
              // Writing the new quantity back to the model lets getCheckedMenuCount and
              // getCheckedMenuPrice see it.
              menuCartInfo.setMenuQuantity(String.valueOf(menuCount));
            }
          }
        } catch (Exception e){
          try {
            String initialQuantity = menuCartInfo.getMenuQuantity();
            int menuCount = Integer.parseInt(initialQuantity);
            holder.txtvMenuCount.setText(initialQuantity);
            int totalPrice = Integer.parseInt(menuCartInfo.getMenuPrice()) * menuCount;
            holder.txtvMenuPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(totalPrice)));
            menuCartInfo.setMenuQuantity(String.valueOf(menuCount));
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
        if (cartChangedListener != null) {
          Log.d("Adapter", "onCartChanged 호출됨");
          cartChangedListener.onCartChanged(getCheckedMenuCount(), getCheckedMenuPrice());
        }
      }
    });

    holder.btnPlus.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String quantity = holder.txtvMenuCount.getText().toString();

        try {
          int menuCount = Integer.parseInt(quantity);
          menuCount++;

          //최대 개수까지만
          if (getAllMenuCount() >= CafeTeriaUtils.getMaxItemCount()) {
            Toast.makeText(m_context, "최대 " + CafeTeriaUtils.getMaxItemCount() + "개까지 담기 및 주문이 가능합니다.", Toast.LENGTH_SHORT).show();
            return;
          }

          holder.txtvMenuCount.setText(String.valueOf(menuCount));
          int totalPrice = Integer.parseInt(menuCartInfo.getMenuPrice()) * menuCount; // 총 가격을 계산
          holder.txtvMenuPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(totalPrice)));
          menuCartInfo.setMenuQuantity(String.valueOf(menuCount));

        } catch (Exception e) {
          try {
            String initialQuantity = menuCartInfo.getMenuQuantity();
            int menuCount = Integer.parseInt(initialQuantity);
            holder.txtvMenuCount.setText(initialQuantity);
            int totalPrice = Integer.parseInt(menuCartInfo.getMenuPrice()) * menuCount;
            holder.txtvMenuPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(totalPrice)));
            menuCartInfo.setMenuQuantity(String.valueOf(menuCount));
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }

        if (cartChangedListener != null) {
          Log.d("Adapter", "onCartChanged 호출됨");
          cartChangedListener.onCartChanged(getCheckedMenuCount(), getCheckedMenuPrice());
        }
      }
    });

    holder.imgvCartDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Removes by the position captured when this row was bound, then rebinds every row through
        // notifyDataSetChanged.
        m_itemList.remove(position);
        //체크된 아이템 위치도 업데이트
        // 삭제된 항목 아래의 항목들을 관리하기 위해 checkedPositions 업데이트
        List<Integer> positionsToRemove = new ArrayList<>();

        // Builds the new checked set: lower indexes stay as they are, higher ones move down by
        // one, and the deleted index is dropped. For example, {0, 2, 4} with row 2 deleted becomes
        // {0, 3}.
        for (int checkedPosition : checkedPositions) {
          if (checkedPosition < position) {
            positionsToRemove.add(checkedPosition);
          } else if (checkedPosition > position) {
            positionsToRemove.add(checkedPosition - 1);
          }
        }

        checkedPositions.clear();
        checkedPositions.addAll(positionsToRemove);

        notifyDataSetChanged();

        if (cartChangedListener != null) {
          Log.d("Adapter", "onCartChanged 호출됨");
          cartChangedListener.onCartChanged(getCheckedMenuCount(), getCheckedMenuPrice());
        }
      }
    });

    holder.chbCartMenu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          if (!checkedPositions.contains(position)) { // 중복 추가 방지
            checkedPositions.add(position); // 체크된 아이템 위치 저장
            // The position is added first, then the quantity of all rows, checked or not, is
            // compared with the limit. If it is over, calling setChecked(false) re-enters this
            // listener with false, which removes the position and notifies. The return then skips
            // the rest.
            if (getAllMenuCount() > CafeTeriaUtils.getMaxItemCount()) {
              Toast.makeText(m_context, "최대 " + CafeTeriaUtils.getMaxItemCount() + "개까지 담기 및 주문이 가능합니다.", Toast.LENGTH_SHORT).show();
              holder.chbCartMenu.setChecked(false);
              try{
                checkedPositions.remove(position);
              }catch (Exception e){
                e.printStackTrace();
              }
              return;
            } else {
              if (mActivity != null && mActivity instanceof CommunityCafeteriaCart) {
              }
            }
          }
        } else {
          checkedPositions.remove(position); // 체크 해제된 경우 위치 삭제
        }

        // The host's select-all state follows the counts: checkAllMenus when every row is checked,
        // uncheckAllMenus otherwise.
        if (m_itemList.size() == checkedPositions.size()) {
          if (mActivity != null && mActivity instanceof CommunityCafeteriaCart) {
            ((CommunityCafeteriaCart) mActivity).checkAllMenus();
          }
        } else {
          if (mActivity != null && mActivity instanceof CommunityCafeteriaCart) {
            ((CommunityCafeteriaCart) mActivity).uncheckAllMenus();
          }
        }
        if (cartChangedListener != null) {
          cartChangedListener.onCartChanged(getCheckedMenuCount(), getCheckedMenuPrice());
        }
      }
    });
  }

  // 주문 메뉴 개수 계산
  public int getCheckedMenuCount() {
    // Sums quantities over the checked rows only. A blank quantity is skipped, and an unparsable
    // one is printed and skipped. Checked rows with "2" and "3" give 5.
    int count = 0;
    for (int position : checkedPositions) {
      MenuCart item = m_itemList.get(position);
      try {
        if (item.getMenuQuantity() == null || item.getMenuQuantity().isEmpty()) {
          continue; // 아무 처리도 하지 않고 무시
        }
        count += Integer.parseInt(item.getMenuQuantity());
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
    return count;
  }

  // 전체 메뉴 개수 계산
  public int getAllMenuCount() {
    // Same sum as getCheckedMenuCount, but over every row whether checked or not; the add and
    // check limits use it.
    int count = 0;
    for (int i = 0; i < m_itemList.size(); i++) {
      MenuCart item = m_itemList.get(i);
      try {
        if (item.getMenuQuantity() == null || item.getMenuQuantity().isEmpty()) {
          continue;
        }
        count += Integer.parseInt(item.getMenuQuantity());
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
    return count;
  }

  // 주문 메뉴 가격 계산
  public int getCheckedMenuPrice() {
    // Adds quantity times price for each checked row. A row whose quantity or price fails to
    // parse, including null, adds nothing. For example, 2 × 4500 plus 1 × 3000 gives 12000.
    int totalPrice = 0;
    for (int position : checkedPositions) {
      MenuCart item = m_itemList.get(position);
      try {
        int quantity = Integer.parseInt(item.getMenuQuantity());
        int price = Integer.parseInt(item.getMenuPrice());
        totalPrice += quantity * price;
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
    return totalPrice;
  }

  //전체 선택 메서드
  public void setAllChecked(boolean isChecked) {
    // Clearing first means a false argument leaves nothing checked.
    checkedPositions.clear();
    if (isChecked) {
      for (int i = 0; i < m_itemList.size(); i++) {
        checkedPositions.add(i);
      }
    }

    // If selecting all would exceed the maximum, nothing stays selected; the listener and the
    // refresh still run before this return.
    if (getCheckedMenuCount() > CafeTeriaUtils.getMaxItemCount()) {
      checkedPositions.clear(); // 최대 개수 초과 시 모든 선택 해제
      Toast.makeText(m_context, "최대 " + CafeTeriaUtils.getMaxItemCount() + "개까지 담기 및 주문이 가능합니다.", Toast.LENGTH_SHORT).show();
      if (cartChangedListener != null) {
        cartChangedListener.onCartChanged(getCheckedMenuCount(), getCheckedMenuPrice());
      }
      notifyDataSetChanged();
      return;
    }

    if (cartChangedListener != null) {
      cartChangedListener.onCartChanged(getCheckedMenuCount(), getCheckedMenuPrice());
    }
    notifyDataSetChanged();
  }


  @Override
  public int getItemCount() {

    return m_itemList.size();
  }

  /**
   * Returns the live list, so changes to it show up in the adapter.
   */
  public List<MenuCart> getCartItem() {
    return m_itemList;
  }

  // 체크된 장바구니 아이템 목록 반환
  public List<MenuCart> getCheckedCartItems() {
    List<MenuCart> checkedItems = new ArrayList<>();
    // Items come back in the set's iteration order, which a HashSet does not tie to list order.
    // Indexes outside the list are skipped.
    for (int position : checkedPositions) { // 체크된 아이템 위치를 사용하여 아이템 추가
      if (position >= 0 && position < m_itemList.size()) {
        checkedItems.add(m_itemList.get(position));
      }
    }
    return checkedItems;
  }



}
