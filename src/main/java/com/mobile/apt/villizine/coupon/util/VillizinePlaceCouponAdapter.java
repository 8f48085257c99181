/*
 * Binds coupon rows to RecyclerView items for a place screen. Each item is sized to 95% of the
 * display width. onBindViewHolder fills the description and end date, sets the download label and
 * icon from the user flag, and makes both the download area and its icon request the coupon
 * through villizinePlaceDetail.getCoupon. A condition text that needs more than one line is
 * replaced after its first layout with a fixed label and an info icon. Tapping that label opens a
 * dialog with the full condition.
 */
package com.mobile.apt.villizine.coupon.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.coupon.model.VillizineCouponRowItem;
import com.mobile.apt.villizine.place.VillizinePlaceDetail;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.List;

public class VillizinePlaceCouponAdapter extends RecyclerView.Adapter<VillizinePlaceCouponAdapter.ViewHolder> {
    /**
     * The list is read by position and size only, so changes made to it elsewhere appear only
     * after the adapter is notified.
     */
    private List<VillizineCouponRowItem> couponList;
    private Context m_context;
    /**
     * Receives the coupon request when a download control is tapped.
     */
    private VillizinePlaceDetail villizinePlaceDetail;
    public VillizinePlaceCouponAdapter(Context context,List<VillizineCouponRowItem> couponList,VillizinePlaceDetail villizinePlaceDetail){
        this.couponList = couponList;
        m_context = context;
        this.villizinePlaceDetail = villizinePlaceDetail;
    }

    private OnItemClickListener listener;

    //리스너 인터페이스
    public interface OnItemClickListener{
        void onItemClick(VillizineCouponRowItem item);
    }

    @Override
    public VillizinePlaceCouponAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the parent's layout params apply,
        // while RecyclerView itself adds the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.villizine_place_coupon_item,parent,false);
        VillizinePlaceCouponAdapter.ViewHolder vh = new VillizinePlaceCouponAdapter.ViewHolder(view);
        return vh;
    }
    //ClickListener 설정
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(VillizinePlaceCouponAdapter.ViewHolder holder,final int position) {
        VillizineCouponRowItem couponItem = couponList.get(position);
        if(holder.ly_CouponMain != null){
            // The width is cut to 95% of the display width and truncated to int. For example, 1080
            // gives 1026.0, which becomes 1026. The new params replace whatever the layout set on
            // the root.
            int nDisplayWidth =  (int)(((GlobalApplication)m_context.getApplicationContext()).getDisplayWidth()*0.95);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(nDisplayWidth,ViewGroup.LayoutParams.MATCH_PARENT);
            holder.ly_CouponMain.setLayoutParams(params);
        }
        // Each text is set only when the value is non-empty. An empty description or expiration
        // date leaves whatever text the view already holds.
        if(couponItem.getDescription().contentEquals("") == false) holder.txt_CouponDescription.setText(couponItem.getDescription());
        if(couponItem.getExpirationDate().contentEquals("") == false) holder.txt_CouponEndDate.setText(DateUtility.getEasyYYMMDD_FromYYYYMMDDhhmmss(couponItem.getExpirationDate())+"까지 받을 수 있어요");
        if(holder.ly_CouponDownload != null){
            // The download container and the download icon both send the same request, so a tap on
            // either one fetches the coupon.
            holder.ly_CouponDownload.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The coupon id is turned into a string before it is passed on.
                        villizinePlaceDetail.getCoupon(String.valueOf(couponItem.getCouponId()));
                    }
                }
            );
        }
        if(holder.imgv_couponDownLoad != null){
            holder.imgv_couponDownLoad.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            villizinePlaceDetail.getCoupon(String.valueOf(couponItem.getCouponId()));
                        }
                    }
            );
        }
        if(holder.txtCouponDownLoad != null){
            // Only "0" shows the download label with the download icon. Any other value shows the
            // issued label with the check icon.
            if(couponItem.getCouponUserYN().contentEquals("0")){
                holder.txtCouponDownLoad.setText("쿠폰받기");
                holder.imgv_couponDownLoad.setBackgroundResource(R.drawable.ic_baseline_download_24);
            }else{
                holder.txtCouponDownLoad.setText("발급완료");
                holder.imgv_couponDownLoad.setBackgroundResource(R.drawable.ic_baseline_check_24);
            }
        }
        // A null or empty condition hides the condition text.
        if(couponItem.getCondition() == null || couponItem.getCondition().contentEquals("")){
            holder.txtCouponCondition.setVisibility(View.GONE);
        }else{
            holder.txtCouponCondition.setVisibility(View.VISIBLE);
            holder.txtCouponCondition.setText(couponItem.getCondition());
            // getLineCount gives a useful value only after layout, so the one-line check is
            // deferred to the next global layout pass.
            holder.txtCouponCondition.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int line = holder.txtCouponCondition.getLineCount();
                    Log.d("TAG","text line count : "+line);
                    // Any count other than 1, including 0 before text has been measured, switches
                    // to the fixed label. Clicking that label opens a dialog with the full
                    // condition.
                    if (line != 1) { // 글자가 메인 쿠폰 영역 보다 클 때 생략부호 처리
                        holder.txtCouponCondition.setText(R.string.coupont_condition);
                        Drawable drawable = ContextCompat.getDrawable(m_context,
                                R.drawable.ic_baseline_info_24);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        holder.txtCouponCondition.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        holder.txtCouponCondition.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VillizineAlertDialog.showCustomAlertDialog(m_context, couponItem.getCondition(), R.drawable.shape_imv_popup_button_blue);
                            }
                        });
                    }else{
                        // On a single line, the real text is restored and the icon and click
                        // listener are cleared, so a recycled holder does not keep the collapsed
                        // state.
                        holder.txtCouponCondition.setText(couponItem.getCondition());
                        holder.txtCouponCondition.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                        holder.txtCouponCondition.setOnClickListener(null);
                    }
                    // Removing the listener after its first run keeps it to one check per bind.
                    // Otherwise the setText calls above would start new layout passes that run it
                    // again.
                    holder.txtCouponCondition.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return couponList.size();
    }
    /**
     * 
     * @Method 설명 : recyclerview item holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView txt_CouponDescription;
        TextView txt_CouponEndDate;
        ImageView imgv_coupon;
        LinearLayout ly_CouponImage;
        LinearLayout ly_CouponMain;
        LinearLayout ly_CouponDownload;
        TextView txtCouponDownLoad;
        TextView txtCouponCondition;
        ImageView imgv_couponDownLoad;
        /**
         * All child views are looked up once, when the holder is created, and reused on every
         * bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            txt_CouponDescription = (TextView)itemView.findViewById(R.id.txt_coupon_description);
            txt_CouponEndDate = (TextView)itemView.findViewById(R.id.txt_coupon_enddate);
            imgv_coupon = (ImageView) itemView.findViewById(R.id.imgv_coupon);
            ly_CouponDownload = (LinearLayout) itemView.findViewById(R.id.ly_coupon_download);
            ly_CouponMain = (LinearLayout)itemView.findViewById(R.id.ly_coupon_main);
            GlobalApplication globalApplication = (GlobalApplication) m_context.getApplicationContext();
            imgv_couponDownLoad = (ImageView)itemView.findViewById(R.id.imgv_download);
            txtCouponDownLoad = (TextView)itemView.findViewById(R.id.txt_download);
            txtCouponCondition = (TextView)itemView.findViewById(R.id.txt_coupon_condition);
        }
    }


}
