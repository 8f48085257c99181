/*
 * Turns a list of coupon rows into coupon cards for a list view, through an ArrayAdapter that
 * shares its row list with the list that setItem and deleteItem change. getView inflates a card
 * only when no recycled view is given, and caches its child views in a ViewHolder kept in the
 * view's tag. It then fills the card on one of two paths chosen by the row's use flag. A used
 * coupon shows the used frame and hides the download area and the period badge. An unused coupon
 * compares its period day with today to show days left, a due-today badge or an expired badge. On
 * both paths, clicking the card border passes the row's parsed coupon index to
 * villizineCoupon.onCouponDetail.
 */
package com.mobile.apt.villizine.coupon.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.coupon.model.VillizineCouponRowItem;
import com.mobile.apt.villizine.coupon.view.VillizineCoupon;
import com.mobile.apt.villizine.util.CircleImageView;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VillizineCouponAdapter extends ArrayAdapter<VillizineCouponRowItem> {

	/**
	 * The same list object is handed to the ArrayAdapter constructor, so getView, setItem and
	 * deleteItem all work on the rows the superclass counts and returns.
	 */
	private ArrayList<VillizineCouponRowItem> m_arrRowitems;
	private Context m_context;
	private LayoutInflater m_Inflater;
	private View.OnClickListener m_onClickListener;
	private ImageLoader m_ImageLoader;
	private DisplayImageOptions m_DisplayOptions;
	/**
	 * Receives the detail call when a card border is clicked.
	 */
	private VillizineCoupon villizineCoupon;

	public VillizineCouponAdapter(Context context, int resourceId, ArrayList<VillizineCouponRowItem> arrVillizineCouponRowItem, View.OnClickListener onClickListener, VillizineCoupon villizineCoupon) {		
		super(context, resourceId, arrVillizineCouponRowItem);
		m_context = context;
		m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_arrRowitems = arrVillizineCouponRowItem;
		this.villizineCoupon = villizineCoupon;
		m_ImageLoader = ImageLoader.getInstance();
		// The cast requires the application object to be a GlobalApplication, or the constructor
		// throws ClassCastException.
		m_DisplayOptions = ((GlobalApplication)m_context.getApplicationContext()).getDisplayImageOptions();
		m_onClickListener = onClickListener;
	}

	/**
	* 
	* @Method Name : getItem
	* @Method 설명 : 아이템
	* @param position
	* @return
	 */
	@Override
	public VillizineCouponRowItem getItem(int position) {
		// Delegates to ArrayAdapter, which reads from the same list that m_arrRowitems refers to.
		return super.getItem(position);
	}

	/**
	* 
	* @Method Name : setItem
	* @Method 설명 :  아이템 값 셋팅
	* @param position
	* @param item
	 */
	
	public void setItem(int position, VillizineCouponRowItem item) {
		// Replaces the row in place without notifying the view. The caller must call
		// notifyDataSetChanged to redraw, and a position outside the list throws
		// IndexOutOfBoundsException.
		m_arrRowitems.set(position, item);
	}

	/**
	*
	* @Method Name : getView
	* @Method 설명 : 뷰
	* @param position
	* @param convertView
	* @param parent
	* @return
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are read straight from the shared list by position. A null entry makes getView
		// return null instead of a view.
		final VillizineCouponRowItem rowItem = m_arrRowitems.get(position);
		ViewHolder holder;
		if (rowItem == null) {
			return null;
		}
		if (convertView == null) {
			convertView = m_Inflater.inflate(R.layout.villizine_coupon_card, null);
			holder = new ViewHolder();
			holder.circleImageView = (CircleImageView) convertView.findViewById(R.id.img_coupon);
			holder.txtCouponName = (TextView) convertView.findViewById(R.id.txt_coupon_name);
			holder.txtSubTitle = (TextView) convertView.findViewById(R.id.txt_coupon_subtitle);
			holder.txtCouponDate = (TextView) convertView.findViewById(R.id.txt_coupon_date);
			holder.txtCouponComment = (TextView) convertView.findViewById(R.id.txt_coupon_description);
			holder.txtCouponState = (TextView) convertView.findViewById(R.id.txt_coupon_date);
			holder.lyCouponState= (LinearLayout)convertView.findViewById(R.id.ly_coupon);
			holder.frameLayoutCoupon = (FrameLayout) convertView.findViewById(R.id.frame_coupon_used);
			holder.lyCouponCheck = (LinearLayout) convertView.findViewById(R.id.ly_coupon_download);
			holder.txtPeriodDay = (TextView)convertView.findViewById(R.id.txt_periodday);
			holder.lyCouponBorder = (LinearLayout) convertView.findViewById(R.id.ly_coupon_border);
			holder.txtCondition = (TextView)convertView.findViewById(R.id.txt_coupon_condition);
			// The holder is stored on the view so a recycled view skips the findViewById lookups
			// in the else branch below.
			convertView.setTag(holder);
		} else {
	        holder = (ViewHolder)convertView.getTag();
	    }
		// Only the exact string "1" takes the used path; any other value, "0" included, takes the
		// unused path. A null flag throws NullPointerException here.
		if(rowItem.getCouponUseYN().contentEquals("1")){
			holder.lyCouponBorder.setBackgroundResource(R.drawable.villizine_coupon_round_used);
			if(holder.lyCouponBorder != null){
				// The listener is set again on every bind because the view may be recycled from
				// another row. The coupon index is parsed only at click time, so a non-numeric
				// index throws NumberFormatException when the card is tapped.
				holder.lyCouponBorder.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						villizineCoupon.onCouponDetail(Integer.parseInt(rowItem.getCouponIndex()));
					}
				});
			}
			// Each optional field sets its visibility both ways, so a recycled card never keeps a
			// field that was shown or hidden for an earlier row.
			if(rowItem.getCondition().contentEquals("")) holder.txtCondition.setVisibility(View.GONE);
			else {
				holder.txtCondition.setVisibility(View.VISIBLE);
				holder.txtCondition.setText(rowItem.getCondition());
			}
			if(rowItem.getName().contentEquals("") == false){
				holder.txtCouponName.setVisibility(View.VISIBLE);
				holder.txtCouponName.setText(rowItem.getName());
			}else holder.txtCouponName.setVisibility(View.GONE);
			if(rowItem.getHahTag().contentEquals("") == false){
				holder.txtSubTitle.setVisibility(View.VISIBLE);
				holder.txtSubTitle.setText(rowItem.getHahTag());
			}else holder.txtSubTitle.setVisibility(View.GONE);
			// With an empty used date the date text is cleared. The shown text comes from the
			// period day, not the used date.
			if(rowItem.getCouponUsedDate().contentEquals("") == false){
				// Only the first 14 characters of the period day are formatted, and a suffix is
				// appended. A period day shorter than 14 characters throws
				// StringIndexOutOfBoundsException.
				holder.txtCouponDate.setText(DateUtility.getEasyYYYYMMDD_FromYYYYMMhhmmss(rowItem.getPeriodDay().substring(0,14))+"까지");
				// Both used-path branches show the used frame and hide the download area and the
				// badge; they differ only in the date text.
				holder.frameLayoutCoupon.setVisibility(View.VISIBLE);
				holder.lyCouponCheck.setVisibility(View.GONE);
				holder.txtPeriodDay.setVisibility(View.GONE);
			}else{
				holder.txtCouponDate.setText("");
				holder.frameLayoutCoupon.setVisibility(View.VISIBLE);
				holder.lyCouponCheck.setVisibility(View.GONE);
				holder.txtPeriodDay.setVisibility(View.GONE);
			}
			if(rowItem.getDescription().contentEquals("") == true)  holder.txtCouponComment.setVisibility(View.GONE);
			else {
				holder.txtCouponComment.setVisibility(View.VISIBLE);
				holder.txtCouponComment.setText(rowItem.getDescription());
			}
			// The thumbnail is loaded only for a non-empty URL. Otherwise the image view is
			// hidden, so a recycled card does not show the previous row's picture.
			if(rowItem.getPlaceThumb().contentEquals("") == false){
				GlobalApplication globalApplication = (GlobalApplication) m_context.getApplicationContext();
				if(globalApplication != null){
					holder.circleImageView.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(rowItem.getPlaceThumb(),holder.circleImageView,((GlobalApplication)m_context.getApplicationContext()).getDisplayImageOptions(),null);
				}
			}else holder.circleImageView.setVisibility(View.GONE);
		}else {
			if (holder.lyCouponBorder != null) {
				holder.lyCouponBorder.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						villizineCoupon.onCouponDetail(Integer.parseInt(rowItem.getCouponIndex()));
					}
				});
			}
			// The unused path repeats the thumbnail, subtitle and name handling of the used path,
			// in a different order.
			if (rowItem.getPlaceThumb().contentEquals("") == false) {
				GlobalApplication globalApplication = (GlobalApplication) m_context.getApplicationContext();
				if (globalApplication != null) {
					holder.circleImageView.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(rowItem.getPlaceThumb(), holder.circleImageView, ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions(), null);
				}
			} else holder.circleImageView.setVisibility(View.GONE);
			if(rowItem.getHahTag().contentEquals("") == false) {
				holder.txtSubTitle.setVisibility(View.VISIBLE);
				holder.txtSubTitle.setText(rowItem.getHahTag());
			}else holder.txtSubTitle.setVisibility(View.GONE);
			if(rowItem.getName().contentEquals("") == false) {
				holder.txtCouponName.setVisibility(View.VISIBLE);
				holder.txtCouponName.setText(rowItem.getName());
			}else holder.txtCouponName.setVisibility(View.GONE);
			// With an empty period day the date is cleared and the period badge is hidden.
			if(rowItem.getPeriodDay().contentEquals("") == false) {
				// The blue border is set first and is replaced with the used-style border when the
				// period turns out to have passed.
				holder.lyCouponBorder.setBackgroundResource(R.drawable.villizine_round_blue);
				String today = DateUtility.getNowDate();
				// Only the first 8 characters of the current date and of the period day are
				// compared, so the time of day plays no part in the count.
				String today_str = today.substring(0,8);
				String day_str = rowItem.getPeriodDay().substring(0,8);
				// The helper's result is read as a signed day count. For example, 3 shows the
				// badge with "3" followed by the days-left suffix, 0 shows the due-today text, and
				// -1 goes to the expired branch. A non-numeric result throws
				// NumberFormatException.
				int day_num_int = Integer.parseInt(DateUtility.getYYYYMMDDToYYYYMMDD(today_str,day_str));
				if(day_num_int >= 0){
					holder.txtCouponDate.setText(DateUtility.getEasyYYYYMMDD_FromYYYYMMhhmmss(rowItem.getPeriodDay().substring(0,14))+"까지");
					if(day_num_int == 0){
						holder.txtPeriodDay.setText("오늘까지");
					}else{
						holder.txtPeriodDay.setText(day_num_int+"일남음");
					}
					// An active period gets red badge text and a red badge background, with the
					// download area shown and the used frame hidden.
					holder.txtPeriodDay.setTextColor(m_context.getResources().getColor(R.color.villizine_text_red));
					holder.txtPeriodDay.setBackgroundResource(R.drawable.coupon_round_red);
					holder.frameLayoutCoupon.setVisibility(View.GONE);
					holder.lyCouponCheck.setVisibility(View.VISIBLE);
					holder.txtPeriodDay.setVisibility(View.VISIBLE);
				}else {
					// An expired period keeps the badge visible in the used colours, shows the
					// date, and hides both the download area and the used frame.
					holder.lyCouponBorder.setBackgroundResource(R.drawable.villizine_coupon_round_used);
					holder.txtCouponDate.setText(DateUtility.getEasyYYYYMMDD_FromYYYYMMhhmmss(rowItem.getPeriodDay().substring(0,14))+"까지");
					holder.txtPeriodDay.setText("기간만료");
					holder.txtPeriodDay.setTextColor(m_context.getResources().getColor(R.color.coupon_used));
					holder.txtPeriodDay.setBackgroundResource(R.drawable.coupon_round_used);
					holder.frameLayoutCoupon.setVisibility(View.GONE);
					holder.lyCouponCheck.setVisibility(View.GONE);
					holder.txtPeriodDay.setVisibility(View.VISIBLE);
				}
			}else {
				// With no period day, the card looks like an active coupon but has no badge and no
				// date text.
				holder.lyCouponBorder.setBackgroundResource(R.drawable.villizine_round_blue);
				holder.txtCouponDate.setText("");
				holder.frameLayoutCoupon.setVisibility(View.GONE);
				holder.lyCouponCheck.setVisibility(View.VISIBLE);
				holder.txtPeriodDay.setVisibility(View.GONE);
			}
			if(rowItem.getCondition().contentEquals("")) holder.txtCondition.setVisibility(View.GONE);
			else {
				holder.txtCondition.setVisibility(View.VISIBLE);
				holder.txtCondition.setText(rowItem.getCondition());
			}
			if(rowItem.getDescription().contentEquals("") == true)  holder.txtCouponComment.setVisibility(View.GONE);
			else {
				holder.txtCouponComment.setVisibility(View.VISIBLE);
				holder.txtCouponComment.setText(rowItem.getDescription());
			}
		}
		return convertView;
	}

	/**
	*
	* @Method Name : deleteItem
	* @Method 설명 : 아이템 삭제
	* @param nPosition
	*/
	
	public void deleteItem(int nPosition) {
		// Removes by index, which shifts the later rows down by one. Like setItem, it does not
		// notify the view.
		m_arrRowitems.remove(nPosition);
	}

	/**
	 * Holds the child views of one inflated card, so binding a recycled view needs no new lookups.
	 */
	private static class ViewHolder {
		LinearLayout lyCouponState;
		TextView txtCouponName;
		TextView txtSubTitle;
		CircleImageView circleImageView;
		TextView txtCouponComment;
		TextView txtCouponDate;
		TextView txtCouponState;
		FrameLayout frameLayoutCoupon;
		LinearLayout lyCouponCheck;
		LinearLayout lyCouponBorder;
		TextView txtPeriodDay;
		TextView txtCondition;
	}
}
