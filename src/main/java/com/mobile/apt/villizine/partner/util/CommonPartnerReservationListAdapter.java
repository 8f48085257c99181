/*
 * Fills a ListView with reservation entries, producing either a section header row or a
 * reservation card for each CommonPartnerUserListInfo. The constructors hand the list to
 * ArrayAdapter and keep the same reference in items, so getCount, getItem, setItem, updateList and
 * clearList all act on one shared list. getView picks the row kind from isNewSection, recycles
 * only card views, and fills the card's title, image, state badge, payment button, price and item
 * summary. Menu id "41" selects one table of state labels and uses the raw state. Any other menu
 * id first passes the state through CommonPartnerState.validatePartnerState and then uses a second
 * table.
 */
package com.mobile.apt.villizine.partner.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.partner.model.CommonPartnerUserListInfo;
import com.mobile.apt.villizine.partner.view.CommonAdminReservationList;
import com.mobile.apt.villizine.partner.view.CommonUserReservationList;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.List;

public class CommonPartnerReservationListAdapter extends ArrayAdapter<CommonPartnerUserListInfo> {
	private Context m_context;
	private LayoutInflater m_Inflater;
	/**
	 * Same list object given to the ArrayAdapter constructor, so changes made through either
	 * reference are shared.
	 */
	private ArrayList<CommonPartnerUserListInfo> items;

	private CommonUserReservationList m_ReservationList;
	private CommonAdminReservationList m_ReservationListAdmin;

	/**
	 * Compared against "41" in getView; it must be non-null, since contentEquals is called on it.
	 */
	private String m_strMenuId;
	private String m_strUserGrade;

	/**
	 * Holds a card's child views and is stored as the card's tag, so a recycled card skips the
	 * findViewById lookups.
	 */
	private static class ViewHolder{
		ImageView imgvIcon = null;
		TextView txtvState = null;
		TextView txtvTitle = null;

		LinearLayout lymain = null;
		TextView txtvItem = null;
		TextView txtvPrice = null;
		TextView btnPayment = null;
	}

	/**
	 * Its type as a tag marks a view as a header, which getView uses to refuse recycling that view
	 * as a card.
	 */
	private static class HearderViewHolder{
		TextView txtvHeader = null;
	}

	/**
	 * Takes a CommonUserReservationList; m_ReservationListAdmin stays null with this constructor.
	 */
	public CommonPartnerReservationListAdapter(Context context, ArrayList<CommonPartnerUserListInfo> listInfo, CommonUserReservationList reservationList, String strMenuId, String strUserGrade) {
		super(context, R.layout.common_reservation_card, listInfo);
		m_context = context;
		m_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = listInfo;
		m_ReservationList = reservationList;

		m_strMenuId = strMenuId;
		m_strUserGrade = strUserGrade;
	}

	/**
	 * Takes a CommonAdminReservationList; m_ReservationList stays null with this constructor.
	 */
	public CommonPartnerReservationListAdapter(Context context, ArrayList<CommonPartnerUserListInfo> listInfo, CommonAdminReservationList reservationList, String strMenuId, String strUserGrade) {
		super(context, R.layout.common_reservation_card, listInfo);
		m_context = context;
		m_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = listInfo;
		m_ReservationListAdmin = reservationList;

		m_strMenuId = strMenuId;
		m_strUserGrade = strUserGrade;
	}

	@Override
	public CommonPartnerUserListInfo getItem(int position) {
		return super.getItem(position);
	}

	/**
	 * Replaces the entry in the shared list without calling notifyDataSetChanged, so the list
	 * redraws only on a later notify.
	 */
	public void setItem(int position, CommonPartnerUserListInfo rowItem) {
		items.set(position, rowItem);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommonPartnerUserListInfo commonListInfo = items.get(position);
		GlobalApplication globalApplication = (GlobalApplication)m_context.getApplicationContext();

		if (commonListInfo == null) return null;

		final int nViewType = getItemViewType(position);
		String strPartnerState = commonListInfo.getState();
		HearderViewHolder hearderViewHolder = null;
		ViewHolder viewHolder = null;
		View view;

		// Menu "41" keeps the raw state; for other menus a non-empty state is normalized through
		// validatePartnerState before the switch below.
		if (commonListInfo.getState() != null && !commonListInfo.getState().isEmpty() && !m_strMenuId.contentEquals("41")) {
			strPartnerState = CommonPartnerState.validatePartnerState(commonListInfo.getState());
		}

		// Header rows are always inflated fresh and never reuse convertView.
		if (commonListInfo.isNewSection()) {
			view = m_Inflater.inflate(R.layout.common_partner_user_list_header, parent, false);

			hearderViewHolder = new HearderViewHolder();
			hearderViewHolder.txtvHeader = (TextView) view.findViewById(R.id.txtv_header);
			hearderViewHolder.txtvHeader.setTextColor(m_context.getResources().getColor(R.color.vzBlack));

			view.setTag(hearderViewHolder);

			// Only headers after the first get a 16 dp top margin, converted with the display
			// density, e.g. 48 px at density 3.0; the first header sits flush.
			if (position != 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0,(int)(16 * m_context.getResources().getDisplayMetrics().density),0,0);
				view.findViewById(R.id.ly_header).setLayoutParams(params);
			}
			else {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0,0,0,0);
				view.findViewById(R.id.ly_header).setLayoutParams(params);
			}

			hearderViewHolder.txtvHeader.setText(commonListInfo.getHeader());
		}
		else {
			// A null convertView or one tagged as a header cannot serve as a card, so a new card
			// is inflated; otherwise its ViewHolder is taken from the tag.
			if (convertView == null || convertView.getTag() instanceof HearderViewHolder) {
				view = m_Inflater.inflate(R.layout.common_reservation_card, parent, false);

				viewHolder = new ViewHolder();
				viewHolder.imgvIcon = (ImageView) view.findViewById(R.id.imgv_icon);
				viewHolder.txtvState = (TextView) view.findViewById(R.id.txtv_state);
				viewHolder.txtvTitle = (TextView) view.findViewById(R.id.txtv_title);

				viewHolder.lymain = (LinearLayout) view.findViewById(R.id.ly_main);
				viewHolder.txtvItem = (TextView) view.findViewById(R.id.txtv_item);
				viewHolder.txtvPrice = (TextView) view.findViewById(R.id.txtv_price);
				viewHolder.btnPayment = (TextView) view.findViewById(R.id.btn_payment);

				view.setTag(viewHolder);
			}
			else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}

			//Set Title
			if (commonListInfo.getTitle() != null) {
				viewHolder.txtvTitle.setText(commonListInfo.getTitle());
			}

			//Set Image
			if (commonListInfo.getImageURL() != null) {
				viewHolder.imgvIcon.setVisibility(View.VISIBLE);

				// The stored image URL is relative and is prefixed with the application's image
				// root; Glide shows img_no_image if loading fails.
				String strImageURL = globalApplication.getIMG_ROOT() + commonListInfo.getImageURL();
				Glide.with(m_context)
						.load(strImageURL)
						.error(R.drawable.img_no_image)
						.into(viewHolder.imgvIcon);
			}
			else {
				viewHolder.imgvIcon.setVisibility(View.GONE);
			}

			//Set State
			if (m_strMenuId.contentEquals("41")) {
				// For menu "41", the state codes 1 to 5, 9 and 99 each get a label and badge, and
				// any other code is shown the same as "9".
				if (strPartnerState != null) {
					switch (strPartnerState) {
					case "1":
						viewHolder.txtvState.setText("주문접수");
						viewHolder.txtvState.setBackgroundResource(R.drawable.state_background_question);
						viewHolder.txtvState.setTextColor(m_context.getResources().getColor(R.color.state_textcolor_question));
						break;
					case "2":
						viewHolder.txtvState.setText("예약확정");
						viewHolder.txtvState.setBackgroundResource(R.drawable.state_background_request_payment);
						viewHolder.txtvState.setTextColor(m_context.getResources().getColor(R.color.state_textcolor_request_payment));
						break;
					case "3":
						viewHolder.txtvState.setText("수거완료");
						viewHolder.txtvState.setBackgroundResource(R.drawable.state_background_question);
						viewHolder.txtvState.setTextColor(m_context.getResources().getColor(R.color.state_textcolor_question));
						break;
					case "4":
						viewHolder.txtvState.setText("검수완료/세탁중");
						viewHolder.txtvState.setBackgroundResource(R.drawable.state_background_reservation);
						viewHolder.txtvState.setTextColor(m_context.getResources().getColor(R.color.state_textcolor_reservation));
						break;
					case "5":
						viewHolder.txtvState.setText("세탁완료");
						viewHolder.txtvState.setBackgroundResource(R.drawable.state_background_end);
						viewHolder.txtvState.setTextColor(m_context.getResources().getColor(R.color.state_textcolor_end));
						break;
					case "9":
						viewHolder.txtvState.setText("배달완료");
						viewHolder.txtvState.setBackgroundResource(R.drawable.state_background_end);
						viewHolder.txtvState.setTextColor(m_context.getResources().getColor(R.color.state_textcolor_end));
						break;
					case "99":
						viewHolder.txtvState.setText("취소");
						viewHolder.txtvState.setBackgroundResource(R.drawable.state_background_end);
						viewHolder.txtvState.setTextColor(m_context.getResources().getColor(R.color.state_textcolor_end));
						break;

					default:
						viewHolder.txtvState.setText("배달완료");
						viewHolder.txtvState.setBackgroundResource(R.drawable.state_background_end);
						viewHolder.txtvState.setTextColor(m_context.getResources().getColor(R.color.state_textcolor_end));
						break;
					}
				}
				else {
					// setBackgroundResource(0) removes the badge background entirely.
					viewHolder.txtvState.setText("");
					viewHolder.txtvState.setBackgroundResource(0);
				}
			}
			else {
				if (strPartnerState != null) {
					// White text is set first for every non-null state; only "90" and the default
					// case override it with the end color.
					viewHolder.txtvState.setTextColor(m_context.getResources().getColor(R.color.vzWhite));
					switch (strPartnerState) {
					case "10":
						viewHolder.txtvState.setText("접수완료");
						viewHolder.txtvState.setBackgroundResource(R.drawable.state_background_pastelpurple);
						break;
					case "11":
						viewHolder.txtvState.setText("상담완료");
						viewHolder.txtvState.setBackgroundResource(R.drawable.state_background_pastelorange);
						break;
					case "20":
						viewHolder.txtvState.setText("결제대기");
						viewHolder.txtvState.setBackgroundResource(R.drawable.state_background_pastelbule);
						break;
					case "30":
						viewHolder.txtvState.setText("예약확정");
						viewHolder.txtvState.setBackgroundResource(R.drawable.state_background_pastelpink);
						break;
					case "90":
						viewHolder.txtvState.setText("서비스 종료");
						viewHolder.txtvState.setBackgroundResource(R.drawable.state_background_end);
						viewHolder.txtvState.setTextColor(m_context.getResources().getColor(R.color.state_textcolor_end));
						break;
					case "99":
						viewHolder.txtvState.setText("취소");
						viewHolder.txtvState.setBackgroundResource(R.drawable.state_background_gray400);
						break;

					default:
						viewHolder.txtvState.setText("오류");
						// Codes outside the six listed fall through to an error badge in the end
						// style.
						viewHolder.txtvState.setBackgroundResource(R.drawable.state_background_end);
						viewHolder.txtvState.setTextColor(m_context.getResources().getColor(R.color.state_textcolor_end));
						break;
					}
				}
				else {
					viewHolder.txtvState.setText("");
					viewHolder.txtvState.setBackgroundResource(0);
				}
			}

			//Paymentbtn Visible or Gone
			if (commonListInfo.getPaymentState() != null && !commonListInfo.getPaymentState().contentEquals("")) {
				// The button is shown whenever the payment state is non-empty, whatever its value.
				viewHolder.btnPayment.setVisibility(View.VISIBLE);
			}
			else {
				viewHolder.btnPayment.setVisibility(View.GONE);
			}

			//Set Price
			if (commonListInfo.getTotalPayment() != null && !commonListInfo.getTotalPayment().contentEquals("")) {
				viewHolder.txtvPrice.setText(StringUtility.getOnlyPricePattern(commonListInfo.getTotalPayment()));
			}
			else {
				// An empty total falls back to a fixed waiting-for-consultation label instead of a
				// price.
				viewHolder.txtvPrice.setText("상담 대기중");
			}

			//Set Item
			if (commonListInfo.getItem() != null && !commonListInfo.getItem().contentEquals("")) {
				String strItem = commonListInfo.getItem();
				// Counts commas by comparing lengths before and after removing them, e.g. "A,B,C"
				// has length 5 and 3 without commas, giving 2.
				int nCountItem = strItem.length() - strItem.replace(",","").length();

				if (nCountItem == 0) {
					viewHolder.txtvItem.setText("(" + strItem + ")");
				}
				else {
					// Shows only the text before the first comma plus the number of further items,
					// so "A,B,C" displays as "(A 외 2)".
					strItem = strItem.substring(0, strItem.indexOf(","));
					viewHolder.txtvItem.setText("(" + strItem + " 외 " + nCountItem + ")");
				}
			}
			else {
				viewHolder.txtvItem.setText("");
			}
		}

		return view;
	}

	public List<CommonPartnerUserListInfo> getItems() {
		return items;
	}

	/**
	 * Appends rather than replaces; a null argument adds nothing but still triggers
	 * notifyDataSetChanged.
	 */
	public void updateList(List<CommonPartnerUserListInfo> newItems) {
		if (newItems != null)
			items.addAll(newItems);

		notifyDataSetChanged();
	}

	/**
	 * Empties the shared list, so the ArrayAdapter's count drops to zero as well.
	 */
	public void clearList() {
		items.clear();

		notifyDataSetChanged();
	}
	
	/**
	 * True only when the list exists and has at least one entry.
	 */
	public boolean isAdapterAvailable() {
		if (items != null && !items.isEmpty()) {
			return true;
		}
		else {
			return false;
		}
	}
}
