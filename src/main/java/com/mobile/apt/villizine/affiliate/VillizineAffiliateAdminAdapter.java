/*
 * Binds a list of records to row views, one row per record. getView inflates the row layout once
 * per view, caches its child views in a ViewHolder kept as the view's tag, then fills each field
 * from the record, mapping grade and status codes to labels through GlobalVar. Clicks on the memo,
 * phone and push buttons all go to the one listener given to the constructor, with the row
 * position or phone number attached as keyed tags. Taps on the apartment name toggle the address
 * panel inside the adapter itself.
 */
package com.mobile.apt.villizine.affiliate;

import android.content.Context;
import android.graphics.Color;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalVar;

import java.util.ArrayList;

public class VillizineAffiliateAdminAdapter extends ArrayAdapter<VillizineAffiliateAdminInfo> {
	private Context m_context;
	private LayoutInflater m_Inflater;
	/**
	 * The backing list. getItem, getCount, setItem and getView all read this same object, so
	 * changes made to it by whoever passed it in show up here.
	 */
	private ArrayList<VillizineAffiliateAdminInfo> m_arrRowitems;
	/**
	 * Shared by the memo, phone and push buttons of every row.
	 */
	private View.OnClickListener m_onClickListener = null;
	/**
	 * One flag for the whole adapter, not one per row. Each name tap flips it, so the next tap on
	 * any row's name shows or hides based on the last tap anywhere.
	 */
	private boolean m_btnUserAddress = false;


	/**
	 * The list is kept by reference. textViewResourceId goes only to the superclass, since getView
	 * inflates its own row layout.
	 */
	public VillizineAffiliateAdminAdapter(Context context, int textViewResourceId,
										  ArrayList<VillizineAffiliateAdminInfo> objects, View.OnClickListener onClickListener) {
		super(context, textViewResourceId, objects);

		m_context = context;
		m_Inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		m_arrRowitems = objects;
		m_onClickListener = onClickListener;
	}


	/**
	 * Replaces the record at nPosition; ArrayList.set throws if the index is out of range. No
	 * change notification is sent, so the row updates only when the list next rebinds it.
	 */
	public void setItem(int nPosition, VillizineAffiliateAdminInfo item) {
		m_arrRowitems.set(nPosition, item);
		return;
	}


	@Override
	public VillizineAffiliateAdminInfo getItem(int position) {
		return m_arrRowitems.get(position);
	}


	@Override
	public int getCount() {
		return m_arrRowitems.size();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VillizineAffiliateAdminInfo rowItem = m_arrRowitems.get(position);
		// A null element makes getView return null instead of a view.
		if (rowItem == null) {
			return null;
		}

		getItemViewType(position);

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = m_Inflater.inflate(R.layout.villizine_affiliate_list_item, null);
			holder = new ViewHolder();

			holder.m_txtStatus = (TextView) convertView.findViewById(R.id.txt_status);
			holder.m_btnAdminMemo = (Button) convertView.findViewById(R.id.btn_admin_memo);
			holder.m_txtUserDate = (TextView) convertView.findViewById(R.id.txt_userDate);
			holder.m_txtUserGrade = (TextView) convertView.findViewById(R.id.txt_user_grade);
			holder.m_btnUserAptName = (TextView)convertView.findViewById(R.id.btn_user_apt_name);
			holder.m_txtUserAptName = (TextView)convertView.findViewById(R.id.txt_user_apt_name);
			holder.m_txtUserPhone = (TextView) convertView.findViewById(R.id.txt_user_phone);
			holder.m_txtAdminMemo = (TextView) convertView.findViewById(R.id.txt_admin_memo);
			holder.m_txtAdminId = (TextView) convertView.findViewById(R.id.txt_admin_id);
			holder.m_txtAdminMemoDate = (TextView) convertView.findViewById(R.id.txt_admin_memodate);
			holder.m_btnUserPhone = (Button) convertView.findViewById(R.id.btn_user_phone);
			holder.m_btnUserPushMsg = (Button) convertView.findViewById(R.id.btn_user_pushMsg);
			holder.m_lyUerAptAddress = (LinearLayout)convertView.findViewById(R.id.ly_user_apt_address);
			holder.m_txtUserAptAddress = (TextView)convertView.findViewById(R.id.txt_user_apt_address);
			holder.m_txtUserAptContract = (TextView)convertView.findViewById(R.id.txt_user_apt_contract);
			holder.m_txtRealUserGrade = (TextView)convertView.findViewById(R.id.txt_real_userGrade);


			convertView.setTag(holder);
		} else {
			// A recycled view already carries its holder, so the child lookups run once per
			// inflated view.
			holder = (ViewHolder) convertView.getTag();
		}


		// Only codes "1", "2" and "3" set the label. Null, empty or other codes leave whatever
		// text the view already has.
		if (holder.m_txtUserGrade != null) {
			String strUserGrade = rowItem.getM_strUserGrade();
			if (strUserGrade == null) {
			} else if (strUserGrade.contentEquals("")) {
			} else if (strUserGrade.contentEquals("1")) {
				holder.m_txtUserGrade.setText(GlobalVar.AffiliateUserGrade.getAffiliateUserGrade("1"));
			} else if (strUserGrade.equals("2")) {
				holder.m_txtUserGrade.setText(GlobalVar.AffiliateUserGrade.getAffiliateUserGrade("2"));
			} else if (strUserGrade.equals("3")) {
				holder.m_txtUserGrade.setText(GlobalVar.AffiliateUserGrade.getAffiliateUserGrade("3"));
			}
		}

		if (holder.m_txtUserDate != null) {
			String strUserDate = rowItem.getM_strUserDate();
			if (strUserDate == null) {
			} else if (strUserDate.contentEquals("")) {
			} else {
				// Non-empty dates are reformatted by DateUtility before display.
				holder.m_txtUserDate.setText(DateUtility.getMMDDhhmm_12h_FromYYYYMMDDhhmmss(strUserDate));
			}
		}

		// The guard checks the name button but writes to the address view; both must exist in the
		// layout. With no address the text is cleared and the name button's listener removed.
		if (holder.m_btnUserAptName != null) {
			String strUserAptAddress = rowItem.getM_strUserAptAddress();
			if (strUserAptAddress == null || strUserAptAddress.contentEquals("")) {
				holder.m_txtUserAptAddress.setText("");
				holder.m_btnUserAptName.setOnClickListener(null);
			} else {
				holder.m_txtUserAptAddress.setText(strUserAptAddress);
				final ViewHolder clickHolder = holder;
				// Toggles the address panel when the apartment name is tapped
				holder.m_btnUserAptName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (!m_btnUserAddress) {
							clickHolder.m_lyUerAptAddress.setVisibility(View.VISIBLE);
							m_btnUserAddress = true;
						} else {
							clickHolder.m_lyUerAptAddress.setVisibility(View.GONE);
							m_btnUserAddress = false;
						}
					}
				});
			}
		}

		if (holder.m_txtUserAptName != null) {
			String strUserAptName = rowItem.getM_strUserAptName();
			if (strUserAptName == null) {
			} else if (strUserAptName.contentEquals("")) {
			} else {
				holder.m_txtUserAptName.setText(strUserAptName);
			}
		}



		if (holder.m_txtUserPhone != null) {
			String strUserPhone = rowItem.getM_strUserPhone();
			// Formatting runs before the null and empty checks. The formatted text is shown only
			// when the raw number is non-empty.
			String strPhone = PhoneNumberUtils.formatNumber(strUserPhone);
			if (strUserPhone == null) {
			} else if (strUserPhone.contentEquals("")) {
			} else {
				holder.m_txtUserPhone.setText(strPhone);
			}
		}

		if (holder.m_txtRealUserGrade != null) {
			String strUserGrade = rowItem.getM_strRealUserGrade();
			// This field has no null check, so the record must hold a non-null value here. The
			// empty string maps to its own label, and codes other than 2 to 5 leave the text
			// unchanged.
			if (strUserGrade.contentEquals("")) {
				holder.m_txtRealUserGrade.setText(GlobalVar.AffiliateRealUserGrade.getAffiliateUserGrade(""));
			} else if (strUserGrade.contentEquals("2")) {
				holder.m_txtRealUserGrade.setText(GlobalVar.AffiliateRealUserGrade.getAffiliateUserGrade("2"));
			} else if (strUserGrade.contentEquals("3")) {
				holder.m_txtRealUserGrade.setText(GlobalVar.AffiliateRealUserGrade.getAffiliateUserGrade("3"));
			} else if (strUserGrade.contentEquals("4")) {
				holder.m_txtRealUserGrade.setText(GlobalVar.AffiliateRealUserGrade.getAffiliateUserGrade("4"));
			} else if (strUserGrade.contentEquals("5")) {
				holder.m_txtRealUserGrade.setText(GlobalVar.AffiliateRealUserGrade.getAffiliateUserGrade("5"));
			}
		}

		if (holder.m_txtUserAptContract != null) {
			String strUserAptContract = rowItem.getM_strUserAptContract();
			// Null or empty means no affiliated apartment. Any non-empty value, whatever it holds,
			// shows the affiliated label.
			if (strUserAptContract == null) {
				holder.m_txtUserAptContract.setText(R.string.no_affiliate_apt);
			} else if (strUserAptContract.contentEquals("")) {
				holder.m_txtUserAptContract.setText(R.string.no_affiliate_apt);
			} else {
				holder.m_txtUserAptContract.setText(R.string.affiliate_apt);
			}
		}

		if (holder.m_txtAdminMemo != null) {
			String stradminMemo = rowItem.getM_stradminMemo();
			// Set unconditionally, so a null or empty memo clears the text left from a recycled
			// row.
			holder.m_txtAdminMemo.setText(stradminMemo);
		}

		if (holder.m_txtStatus != null) {
			String strStatus = rowItem.getM_strStatus();
			// Status "1" and "2" each get a label and a distinct color. Other values keep the
			// previous text and color.
			if (strStatus == null) {
			} else if (strStatus.contentEquals("")) {
			} else if (strStatus.contentEquals("1")) {
				holder.m_txtStatus.setText(GlobalVar.AdminAffiliateState.getAdminAffiliateState("1"));
				holder.m_txtStatus.setTextColor(Color.parseColor("#ba483c"));
			} else if (strStatus.contentEquals("2")) {
				holder.m_txtStatus.setText(GlobalVar.AdminAffiliateState.getAdminAffiliateState("2"));
				holder.m_txtStatus.setTextColor(Color.parseColor("#709bf2"));
			}

		}

		if (holder.m_txtAdminId != null) {
			String stradminId = rowItem.getM_stradminId();
			holder.m_txtAdminId.setText(stradminId);
		}

		if (holder.m_txtAdminMemoDate != null) {
			String stradminDate = rowItem.getM_stradminDate();
			// Unlike the user date, the admin date reaches DateUtility unchecked, including the
			// default empty string.
			holder.m_txtAdminMemoDate.setText(DateUtility.getMMDDhhmm_12h_FromYYYYMMDDhhmmss(stradminDate));
		}

		// These three buttons are used without null checks, so the row layout must contain them.
		// Keyed tags let the shared listener find the row: the memo and push buttons carry the
		// position, and the phone button carries the raw, unformatted number.
		holder.m_btnAdminMemo.setOnClickListener(m_onClickListener);
		holder.m_btnAdminMemo.setTag(R.string.affiliate_position, position);


		holder.m_btnUserPhone.setOnClickListener(m_onClickListener);
		String strUserPhone = rowItem.getM_strUserPhone();
		holder.m_btnUserPhone.setTag(R.string.affiliate_user_phone, strUserPhone);

		holder.m_btnUserPushMsg.setOnClickListener(m_onClickListener);
		holder.m_btnUserPushMsg.setTag(R.string.affiliate_position, position);


		return convertView;
	}


	/**
	 * Child views of one inflated row, found once and stored as that row's tag. Any may be null
	 * when the layout lacks the id, which most blocks in getView allow for.
	 */
	private class ViewHolder {

		Button m_btnAdminMemo;
		Button m_btnUserPhone;
		Button m_btnUserPushMsg;

		TextView m_txtUserDate;
		TextView m_txtUserGrade;
		/**
		 * Holds the tappable apartment name. As a TextView it also accepts a Button from the
		 * layout.
		 */
		TextView m_btnUserAptName;
		TextView m_txtUserAptName;
		TextView m_txtUserPhone;
		TextView m_txtAdminMemo;
		TextView m_txtAdminId;
		TextView m_txtAdminMemoDate;
		TextView m_txtStatus;
		TextView m_txtUserAptAddress;
		TextView m_txtUserAptContract;
		TextView m_txtRealUserGrade;


		/**
		 * Shown or hidden by taps on the apartment name, following m_btnUserAddress.
		 */
		LinearLayout m_lyUerAptAddress;
	}
}
