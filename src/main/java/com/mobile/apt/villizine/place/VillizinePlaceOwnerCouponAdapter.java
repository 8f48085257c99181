/*
 * Turns a list of coupon rows into list-item views for a place owner, filling each recycled row
 * with the description, condition, validity period, download and use counts, and a more button.
 * The adapter and its caller share one ArrayList, so changes made through setItem and deleteItem
 * are what getView reads next. A click on a row's button hands that coupon's id and group to the
 * VillizinePlaceCoupon given at construction.
 */
package com.mobile.apt.villizine.place;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.coupon.model.VillizineCouponRowItem;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VillizinePlaceOwnerCouponAdapter extends ArrayAdapter<VillizineCouponRowItem> {
	private VillizinePlaceCoupon villizineCoupon;
	private LayoutInflater	   m_Inflater;
	private Context			   m_context;
	
	private DisplayImageOptions m_DisplayOptions;               //이미지 로더용 옵션
	private ImageLoader		   m_ImageLoader;
	
	/**
	 * This is the same list object handed to the ArrayAdapter constructor, so edits made here also
	 * change ArrayAdapter's count and getItem.
	 */
	private ArrayList<VillizineCouponRowItem> m_arrRowitems;
	private View.OnClickListener m_onClickListener;
	
	public VillizinePlaceOwnerCouponAdapter(Context context, int resourceId, ArrayList<VillizineCouponRowItem> arrRowitems, View.OnClickListener onClickListener, VillizinePlaceCoupon villizineCoupon) {
		super(context, resourceId, arrRowitems);
		this.m_context = context;
		m_Inflater  = (LayoutInflater)this.m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_arrRowitems = arrRowitems;
		this.villizineCoupon = villizineCoupon;

		m_ImageLoader = ImageLoader.getInstance();
		m_DisplayOptions = ((GlobalApplication)m_context.getApplicationContext()).getDisplayImageOptions();
		m_onClickListener = onClickListener;
	}
	
	@Override
	public VillizineCouponRowItem getItem(int position) {
		return super.getItem(position);		
	}
	
	/**
	 * Replaces the element in the shared list in place; the index must be within the list's size,
	 * and this method sends no change notification.
	 */
	public void setItem(int position, VillizineCouponRowItem item) {
		m_arrRowitems.set(position, item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		final VillizineCouponRowItem rowItem = m_arrRowitems.get(position);
		
		if (rowItem == null)
			return null;

		// A row view is inflated only when no recycled view is given. Its child views are looked
		// up once and kept in a ViewHolder tag, so reuse skips findViewById.
		if (convertView == null)
		{
			convertView = m_Inflater.inflate(R.layout.villizine_place_owner_coupon, null);
			holder = new ViewHolder();
			holder.txtCouponDate = (TextView) convertView.findViewById(R.id.txt_coupon_date);
			holder.txtCouponComment = (TextView) convertView.findViewById(R.id.txt_coupon_comment);
			holder.txtCouponDownLoad = (TextView) convertView.findViewById(R.id.txt_download);
			holder.txtCouponUsed = (TextView) convertView.findViewById(R.id.txt_used);
			holder.txtCouponCondition = (TextView) convertView.findViewById(R.id.txt_coupon_condition);
			holder.btnCouponMore = (Button) convertView.findViewById(R.id.btn_more);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Empty values clear the field, so a reused row does not keep the text it displayed
		// before.
		if(!rowItem.getDescription().contentEquals("")) 
		{
			holder.txtCouponComment.setText(rowItem.getDescription());
		}else
		{
			holder.txtCouponComment.setText("");
		}
		// A blank condition hides the view. A non-blank one must set VISIBLE again because a
		// recycled row may have been hidden before.
		if(rowItem.getCouponCondition().contentEquals(""))
		{
			holder.txtCouponCondition.setVisibility(View.GONE);
		}else
		{
			holder.txtCouponCondition.setVisibility(View.VISIBLE);
			holder.txtCouponCondition.setText(rowItem.getCouponCondition());
		}
		// The date text is cleared first so that a row with missing dates does not show a recycled
		// row's range.
		holder.txtCouponDate.setText("");
		if(!rowItem.getExpirationDate().contentEquals("")  && !rowItem.getStartDate().contentEquals(""))
		{
			// The first eight characters of the start and expiration values are joined into one
			// sixteen-character input for the formatter; for example, two fourteen-character
			// values contribute eight characters each. Each value needs at least eight characters,
			// or substring throws StringIndexOutOfBoundsException.
			String strDate = DateUtility.getEasyYYYYMMDDYYYYMMDD(rowItem.getStartDate().substring(0, 8) + rowItem.getExpirationDate().substring(0, 8)); 
			// An empty result from the formatter leaves the date text cleared.
			if(!strDate.contentEquals(""))
				holder.txtCouponDate.setText(strDate);
					
		}
		if(!rowItem.getDownLoad().contentEquals(""))
		{
			// The count is shown with the suffix "건" appended.
			holder.txtCouponDownLoad.setText(rowItem.getDownLoad()+"건");
		}else
		{
			holder.txtCouponDownLoad.setText("");
		}
		if(!rowItem.getUsed().contentEquals(""))
		{
			holder.txtCouponUsed.setText(rowItem.getUsed()+"건");
		}else
		{
			holder.txtCouponUsed.setText("");
		}
		//삭제 상태 
		if(rowItem.getCouponState().contentEquals("1"))
		{
			// The button is hidden for state "1" and shown for "0"; any other state leaves
			// whatever visibility the recycled view already had.
			holder.btnCouponMore.setVisibility(View.GONE);
		}else if(rowItem.getCouponState().contentEquals("0")){
			holder.btnCouponMore.setVisibility(View.VISIBLE);
		}
			
		// A new listener is attached on every bind so it captures this position's rowItem; keeping
		// the old one would act on the coupon that view showed before.
		if (holder.btnCouponMore != null)
		{
			holder.btnCouponMore.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(rowItem.getCouponCondition().contentEquals("1"))
					{
						Toast.makeText(m_context, "삭제된 쿠폰입니다.", Toast.LENGTH_SHORT).show();
						return;
					}
					// Passes the coupon id and group to the VillizinePlaceCoupon given to the
					// constructor.
					villizineCoupon.MoreOption(rowItem.getCouponId(), rowItem.getCouponGroup());
					
				}
			});
		}

		return convertView;
	}
	
	/**
	 * Removes the element by index from the shared list; the index must be in range, and no change
	 * notification is sent here.
	 */
	public void deleteItem(int nPosition) {
		m_arrRowitems.remove(nPosition);
	}
	
	/**
	 * Holds the child views of one row, stored as that row view's tag.
	 */
	private static class ViewHolder {
		TextView txtCouponDate;
		TextView txtCouponComment;
		TextView txtCouponDownLoad;
		TextView txtCouponUsed;
		TextView txtCouponCondition;
		Button btnCouponMore;
	}
}
