/*
 * Fills a grid of square menu tiles with name, formatted price and optional image. setItemSize
 * sets the tile size, and each bind applies it. A status of "1" dims the tile and shows the
 * sold-out overlay. Only tiles with status "0" react to a click, which passes their Menu to the
 * OnItemClickListener.
 */
package com.mobile.apt.villizine.communitycafeteria.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.communitycafeteria.data.model.Menu;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.List;

public class CommunityCafeteriaMenuAdapter extends RecyclerView.Adapter<CommunityCafeteriaMenuAdapter.ViewHolder> {

    private Context m_context;
    private List<Menu> m_MenuList;
    /**
     * Set on each click to the clicked holder's current adapter position.
     */
    private int selectedPosition = RecyclerView.NO_POSITION; //선택된 아이템의 위치를 저장
    private OnItemClickListener mListener; //인터페이스의 구현체를 저장하는 변수
    private int spanCount;
    private int spacing;
    /**
     * Starts at 0 and is applied as both width and height on every bind, so setItemSize must be
     * called before rows are bound.
     */
    private int itemSize;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgvMenu; //메뉴 이미지
        private TextView txtvMenuName; //메뉴 이름
        private TextView txtvMenuPrice; //메뉴 가격
        private View soldOutOverlay; //품절표시 배경
        private TextView txtvSoldOut; //품절표시 텍스트
        private ConstraintLayout constraintLayoutMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            imgvMenu = (ImageView) itemView.findViewById(R.id.imageView);
            txtvMenuName = (TextView) itemView.findViewById(R.id.txtv_menu_name);
            txtvMenuPrice = (TextView) itemView.findViewById(R.id.txtv_menu_price);
            soldOutOverlay = itemView.findViewById(R.id.view_soldout_overlay);
            txtvSoldOut = (TextView) itemView.findViewById(R.id.txtv_soldout);
            constraintLayoutMenu = (ConstraintLayout) itemView.findViewById(R.id.menu_item_container);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Menu menu);
    }

    public CommunityCafeteriaMenuAdapter(List<Menu> menuList, Context context, OnItemClickListener listener, int spanCount, int spacing) {
        this.m_MenuList = menuList;
        this.m_context = context;
        this.mListener = listener;
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_cafeteria_menu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GlobalApplication globalApplication = (GlobalApplication) m_context.getApplicationContext();

        // 각 아이템에 크기 설정
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Width and height use the same value, so every tile is square.
        layoutParams.width = itemSize; // 아이템 너비 설정
        layoutParams.height = itemSize; // 아이템 높이 설정
        holder.itemView.setLayoutParams(layoutParams);

        Menu menuInfo = m_MenuList.get(position);

        //메뉴 이름
        if(menuInfo.getMenuName() == null || menuInfo.getMenuName().contentEquals("")){
            holder.txtvMenuName.setText("");
        }else{
            holder.txtvMenuName.setText(menuInfo.getMenuName());
        }

        //메뉴 가격
        if(menuInfo.getPrice() == null || menuInfo.getPrice().contentEquals("")){
            holder.txtvMenuPrice.setText("");
        }else{
            holder.txtvMenuPrice.setText(StringUtility.getOnlyPricePattern(menuInfo.getPrice()));
        }

        // 메뉴 이미지
        if(menuInfo.getImage() == null || menuInfo.getImage().contentEquals("")){
            // Without an image, the name may wrap to ten lines with no ellipsis, filling the freed
            // space. With an image it is cut to two lines ending in an ellipsis.
            holder.imgvMenu.setVisibility(View.GONE);
            holder.txtvMenuName.setMaxLines(10); // menuName의 최대 라인 수를 늘림
            holder.txtvMenuName.setEllipsize(null);
        }else{
            holder.imgvMenu.setVisibility(View.VISIBLE);
            Glide.with(m_context)
                    .load(globalApplication.getIMG_ROOT() + menuInfo.getImage()) // View 이미지 URL
                    .error(R.drawable.img_no_image)
                    .into(holder.imgvMenu); // 받아온 이미지를 imageView에 붙여줌
            holder.txtvMenuName.setMaxLines(2);
            holder.txtvMenuName.setEllipsize(TextUtils.TruncateAt.END);
        }

        // Status "1" marks a sold-out item. Any status other than "1" shows the tile at full
        // opacity.
        if (menuInfo.getMenuStatus().contentEquals("1")) {
            holder.constraintLayoutMenu.setAlpha(0.3f); // View의 투명도 설정
            holder.soldOutOverlay.setVisibility(View.VISIBLE);
            holder.txtvSoldOut.setVisibility(View.VISIBLE);
        }else {
            holder.constraintLayoutMenu.setAlpha(1.0f); // View의 투명도 설정
            holder.soldOutOverlay.setVisibility(View.GONE);
            holder.txtvSoldOut.setVisibility(View.GONE);
        }

        // Only status "0" gets a click handler, so a tile with any other status, even one shown at
        // full opacity, ignores clicks.
        if(menuInfo.getMenuStatus().contentEquals("0")) {
            //menu 클릭 이벤트
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int previousPosition = selectedPosition;
                    // The holder's live position is read at click time rather than the bound one.
                    // NO_POSITION means the row has no position right now, so the click is
                    // ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    selectedPosition = adapterPosition;
                    if (mListener != null) {
                        mListener.onItemClick(m_MenuList.get(selectedPosition));
                    }
                }
            });
        }else{
            // Clearing the handler stops a recycled holder from keeping the click handler of a
            // clickable item it showed before.
            holder.itemView.setOnClickListener(null);
        }

    }

    public void setItemSize(int size) {
        this.itemSize = size;
    }

    /**
     * Empties the list passed to the constructor, so the caller's list is emptied as well.
     */
    public void clearAll() {
        m_MenuList.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return m_MenuList.size();
    }

}
