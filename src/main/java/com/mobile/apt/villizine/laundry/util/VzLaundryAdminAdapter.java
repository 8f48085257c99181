/*
 * Builds the admin reservation list, where each entry is either a section header or a reservation
 * card. getView reads the entry at a position from the list given to the constructor, inflates or
 * reuses the matching layout, and fills it from the entry's state, dates, price, address and item
 * text. Header color depends on the state and the day difference, and the image and state badge
 * are drawn only for menu "41". setItem, updateList and clearList change that same list; only the
 * last two refresh the view.
 */
package com.mobile.apt.villizine.laundry.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundryAdminList;
import com.mobile.apt.villizine.partner.model.CommonPartnerAdminListInfo;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.List;

public class VzLaundryAdminAdapter extends ArrayAdapter<CommonPartnerAdminListInfo> {

	/**
	 * The list given to the superclass constructor; getView reads rows from it, and setItem,
	 * updateList and clearList modify it.
	 */
	private ArrayList<CommonPartnerAdminListInfo> items;
	private LayoutInflater m_Inflater;
	private Context m_context;
	private VzLaundryAdminList m_ReservationListAdmin;
	private String m_strUserGrade = "";
	private String m_strMenuId = "";

	public VzLaundryAdminAdapter(
			Context context, ArrayList<CommonPartnerAdminListInfo> items,
			VzLaundryAdminList ReservationListAdmin, String strMenuId, String strUserGrade) {
		super(context, R.layout.common_admin_reservation_card, items);

		this.m_context = context;
		this.m_Inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.m_ReservationListAdmin = ReservationListAdmin;
		this.m_strMenuId = strMenuId;
		this.m_strUserGrade = strUserGrade;
	}

	@Override
	public CommonPartnerAdminListInfo getItem(int position) {
		return super.getItem(position);
	}

	/**
	 * Replaces the entry without notifyDataSetChanged, so the caller must refresh the list for the
	 * row to redraw.
	 */
	public void setItem(int position, CommonPartnerAdminListInfo object) {

		items.set(position, object);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CommonPartnerAdminListInfo rowItem = items.get(position);

		// Used only to build image URLs for menu "41".
		GlobalApplication g_App = ((GlobalApplication) this.m_context
				.getApplicationContext());
		// A null entry makes getView return null, so every position must hold an entry.
		if (rowItem == null)
			return null;

		ViewHolder holder = null;
		HearderViewHolder holder_header = null;

		getItemViewType(position);

		if (rowItem.isNewSection()) { // 헤더일 경우

			// Headers are inflated anew on each call and tagged with a HearderViewHolder, which is
			// how the card branch later recognizes a recycled header and replaces it.
			convertView = m_Inflater.inflate(
					R.layout.common_partner_admin_list_header, parent, false);
			holder_header = new HearderViewHolder();
			holder_header.txtvHeader = convertView
					.findViewById(R.id.txtv_header);

			/* 예약상태별 컬러 설정 */
			if (rowItem.getState().contentEquals("1")) {
				holder_header.txtvHeader.setTextColor(this.m_context.getResources().getColor(R.color.vzRed));
			} else if (rowItem.getState().contentEquals("2") || rowItem.getState().contentEquals("4")
					|| rowItem.getState().contentEquals("5")) {
				// The diff date must be a numeric string or parseInt throws NumberFormatException;
				// a value of "2" turns the header red, while "3" or more gives the tint color.
				if (Integer.parseInt(rowItem.getDiffDate()) < 3) {
					holder_header.txtvHeader.setTextColor(this.m_context.getResources().getColor(R.color.vzRed));
				} else {
					holder_header.txtvHeader.setTextColor(this.m_context.getResources().getColor(R.color.vzTint));

				}
			} else {
				holder_header.txtvHeader.setTextColor(this.m_context.getResources().getColor(R.color.vzTint));

			}

			convertView.setTag(holder_header);

			// 첫번째 리스트뷰 헤더는 상단마진 없게
			if (position != 0) {
				// The margin is converted from dp to pixels by screen density: at density 2.0 the
				// 16dp gap becomes 32 pixels.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				int margin = (int) (this.m_context.getResources().getDisplayMetrics().density * 16);//원하는 margin값을 넣는다 (dp단위)
				params.setMargins(0, margin, 0, 0); //원하는 방향으로 마진값을 적용시킨다.
				convertView.findViewById(R.id.ly_header).setLayoutParams(params);
			} else {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				int margin = (int) (this.m_context.getResources().getDisplayMetrics().density * 0);//원하는 margin값을 넣는다 (dp단위)
				params.setMargins(0, margin, 0, 0); //원하는 방향으로 마진값을 적용시킨다.
				convertView.findViewById(R.id.ly_header).setLayoutParams(params);
			}

			holder_header.txtvHeader.setText(rowItem.getHeader());

		} else { // 예약리스트일 경우

			// A card is reused only when the recycled view already carries a ViewHolder; a null
			// view or a former header gets a freshly inflated card.
			if (convertView == null
					|| convertView.getTag() instanceof HearderViewHolder) {
				convertView = m_Inflater.inflate(
						R.layout.common_admin_reservation_card, parent, false);
				holder = new ViewHolder();

				holder.imgvIcon = convertView.findViewById(R.id.imgv_icon);
				holder.txtvState = convertView.findViewById(R.id.txtv_state);
				holder.txtvDate = convertView
						.findViewById(R.id.txtv_extra_data);
				holder.txtvRegDate = convertView
						.findViewById(R.id.txtv_reg_date);
				holder.txtvItemList = convertView.findViewById(R.id.txtv_item);
				holder.txtvTotalPrice = convertView
						.findViewById(R.id.txtv_price);
				holder.lymain = convertView.findViewById(R.id.ly_main);

				holder.txtvAddress = convertView.findViewById(R.id.txtv_address);
				holder.txtvCompanyName = convertView.findViewById(R.id.txtv_company_id);


				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			// Null fields are skipped, so a reused card keeps the text from the row it showed
			// before.
			if (rowItem.getRegDate() != null) {

				String strReservationRegDate_12_fromYYYYMMDDhhmmss = DateUtility.getMMDDhhmm_12h_FromYYYYMMDDhhmmss_ampm(rowItem.getRegDate());

				holder.txtvRegDate.setText(strReservationRegDate_12_fromYYYYMMDDhhmmss);

			}

			if (rowItem.getCompanyName() != null) {

				if(holder.txtvCompanyName != null)
					holder.txtvCompanyName.setText(rowItem.getCompanyName());

			}

			if (rowItem.getExtraData() != null) {
				// Only 8-character YYYYMMDD values are formatted. For states other than 2, 4 and
				// 5, the date row is hidden.
				if (!rowItem.getExtraData().contentEquals("") && rowItem.getExtraData().length() == 8) {


					String strResult = DateUtility.getDayofweek_FromYYYYMMDD_week(rowItem.getExtraData());

					/* 수거일 표기 */
					if (rowItem.getState().contentEquals("2")) {

						// State 2 labels the formatted day as the pickup date, and states 4 and 5
						// label it as the expected delivery date.
						holder.txtvDate.setText("수거일 : " + strResult);

						/* 배송 예정일 */
					} else if (rowItem.getState().contentEquals("4") || rowItem.getState().contentEquals("5")) {

						holder.txtvDate.setText("배송예정일 : " + strResult);
					}

					holder.txtvDate.setVisibility(rowItem.getState().contentEquals("2") || rowItem.getState().contentEquals("4")
							|| rowItem.getState().contentEquals("5") ? View.VISIBLE : View.GONE);

				} else {

					holder.txtvDate.setVisibility(View.GONE);
				}
			} else {
				holder.txtvDate.setVisibility(View.GONE);
			}

			if (rowItem.getTotalPaymentPrice() != null) {

				String strTotalPrice = rowItem.getTotalPaymentPrice();

				holder.txtvTotalPrice.setText(StringUtility.getOnlyPricePattern(strTotalPrice));

			}

			/* 메뉴별 */
			switch (m_strMenuId) {
			// Only menu "41" sets the icon and the state badge; for other menus those views keep
			// the layout defaults or whatever a reused card last held.
			case "41":

				if (rowItem.getImageURL() != null) {

					String imgPath = rowItem.getImageURL();

					// Image paths are joined to the application's image root, and Glide shows the
					// no-image drawable if loading fails.
					String fullPath = g_App.getIMG_ROOT() + imgPath;

                    Glide.with(m_context).load(fullPath)
                            .error(R.drawable.img_no_image)
                            .into(holder.imgvIcon);

				}

				/* 예약 상태 표기 */
				if (rowItem.getState() != null) {

					String strReservationState = rowItem.getState();

					// Each state code picks a label and a background drawable with white text; "9"
					// and any unlisted code share the gray badge, and "99" gets the red one.
					switch (strReservationState) {
					case "1":
						holder.txtvState.setText("주문접수");
						holder.txtvState.setBackgroundResource(R.drawable.state_background_vztint);
						holder.txtvState.setTextColor(this.m_context.getResources().getColor(R.color.vzWhite));

						break;
					case "2":

						holder.txtvState.setText("예약확정");
						holder.txtvState.setBackgroundResource(R.drawable.state_background_pastelpurple);
						holder.txtvState.setTextColor(this.m_context.getResources().getColor(R.color.vzWhite));

						break;
					case "3":
						holder.txtvState.setText("수거완료");
						holder.txtvState.setBackgroundResource(R.drawable.state_background_pastelpink);
						holder.txtvState.setTextColor(this.m_context.getResources().getColor(R.color.vzWhite));

						break;
					case "4":
						holder.txtvState.setText("검수완료/세탁중");
						holder.txtvState.setBackgroundResource(R.drawable.state_background_pastelbule);
						holder.txtvState.setTextColor(this.m_context.getResources().getColor(R.color.vzWhite));

						break;
					case "5":
						holder.txtvState.setText("세탁완료");
						holder.txtvState.setBackgroundResource(R.drawable.state_background_pastelorange);
						holder.txtvState.setTextColor(this.m_context.getResources().getColor(R.color.vzWhite));

						break;

					case "9":
						holder.txtvState.setText("배달완료");
						holder.txtvState.setBackgroundResource(R.drawable.state_background_gray400);
						holder.txtvState.setTextColor(this.m_context.getResources().getColor(R.color.vzWhite));
						break;

					case "99":
						holder.txtvState.setText("취소");
						holder.txtvState.setBackgroundResource(R.drawable.state_background_pastelred);
						holder.txtvState.setTextColor(this.m_context.getResources().getColor(R.color.vzWhite));
						break;
					default:
						holder.txtvState.setText("배달완료");
						holder.txtvState.setBackgroundResource(R.drawable.state_background_gray400);
						holder.txtvState.setTextColor(this.m_context.getResources().getColor(R.color.vzWhite));

						break;
					}

				}

				break;
			default:
				break;
			}

			// A null or empty address uses INVISIBLE rather than GONE, so the card keeps the
			// address row's space.
			if (rowItem.getAddress() != null && !rowItem.getAddress().contentEquals("")) {
				holder.txtvAddress.setText(rowItem.getAddress());
				holder.txtvAddress.setVisibility(View.VISIBLE);
			} else {
				holder.txtvAddress.setVisibility(View.INVISIBLE);
			}

			if (rowItem.getItem() != null) {
				String strTemp = rowItem.getItem();
				if (strTemp != null) {
					if (!strTemp.contentEquals("")) {
						strTemp = strTemp.substring(0, strTemp.length());
						// Each '+' becomes a line break and each '*' a space, so "Shirt*2+Coat*1"
						// shows "Shirt 2" on one line and "Coat 1" on the next.
						strTemp = strTemp.replaceAll("\\+", "\n");
						strTemp = strTemp.replaceAll("\\*", " ");
					}

					holder.txtvItemList.setText(strTemp);

				}
			} else {

				// A null item list shows a lone line break instead of the previous row's text.
				holder.txtvItemList.setText("" + "\n");
			}

		}
		return convertView;

	}

	/* ViewHolder */
	private static class ViewHolder {
		ImageView imgvIcon;
		TextView txtvState;
		TextView txtvDate;
		TextView txtvRegDate;
		TextView txtvItemList;
		TextView txtvTotalPrice;
		LinearLayout lymain;

		TextView txtvAddress;
		TextView txtvCompanyName;
	}

	/* 헤더 뷰홀더 */
	private static class HearderViewHolder {
		TextView txtvHeader;
	}

	public List<CommonPartnerAdminListInfo> getItems() {
		return items;
	}

	/**
	 * Appends to the current rows rather than replacing them; a null list adds nothing but still
	 * triggers a refresh.
	 */
	public void updateList(List<CommonPartnerAdminListInfo> items) {
		if (items != null) {
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void clearList() {
		this.items.clear();
		notifyDataSetChanged();
	}

	/**
	 * True only when the list exists and holds at least one entry, headers included.
	 */
	public boolean isAdapterAvailable() {
		return this.items != null && !this.items.isEmpty();
	}
}
