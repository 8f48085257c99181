/*
 * Renders a list of partner reservation rows in which some rows are section headers and the rest
 * are reservation cards. getView picks the branch from each row's isNewSection flag: headers get a
 * fresh header layout, and cards reuse a recycled card through ViewHolder. The adapter shares one
 * ArrayList with the ArrayAdapter base class, so setItem, updateList and clearList change the rows
 * the base class counts and returns. updateList and clearList call notifyDataSetChanged
 * themselves, but setItem does not.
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
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.partner.model.CommonPartnerAdminListInfo;
import com.mobile.apt.villizine.partner.view.CommonAdminReservationList;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.List;

public class CommonPartnerAdminListAdapter extends ArrayAdapter<CommonPartnerAdminListInfo> {

    private LayoutInflater m_Inflater;
    /**
     * The same list object is passed to super, so getCount and getItem in the base class read this
     * list and reflect every add, clear or set done here.
     */
    private ArrayList<CommonPartnerAdminListInfo> items;
    private Context m_context;
    private CommonAdminReservationList m_ReservationListAdmin;
    private String m_strMenuId;
    private String m_strUserGrade;

    /**
     * rAdmin, strMenuId and strUserGrade are only stored here. The card layout passed to super is
     * used only as the base class's default resource, because getView inflates its own layouts.
     */
    public CommonPartnerAdminListAdapter(Context context, ArrayList<CommonPartnerAdminListInfo> items
                                        , CommonAdminReservationList rAdmin, String strMenuId, String strUserGrade) {
        super(context, R.layout.common_admin_reservation_card, items);
        this.m_context = context;

        m_Inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.m_ReservationListAdmin = rAdmin;
        this.m_strMenuId = strMenuId;
        this.m_strUserGrade = strUserGrade;
    }

    @Override
    public CommonPartnerAdminListInfo getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Replaces the row in place without notifying the list view, so the caller must call
     * notifyDataSetChanged to see the change. An out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public void setItem(int position, CommonPartnerAdminListInfo item) {
        items.set(position, item);
    }

    /**
     * Caches the card's child views in the card's tag, so a recycled card skips the findViewById
     * lookups. txtvDate and txtvCompanyName are null-checked below because the layout might not
     * contain them.
     */
    private static class ViewHolder {
        ImageView imgvIcon;
        LinearLayout lymain;
        TextView txtvState;
        TextView txtvDate;
        TextView txtvRegDate;
        TextView txtvItemList;
        TextView txtvTotalPrice;
        TextView txtvAddress;
        TextView txtvCompanyName;
    }

    /**
     * Sits in a header view's tag. getView checks for it to tell a recycled header apart from a
     * recycled card.
     */
    private static class HearderViewHolder {
        TextView txtvHeader;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = this.getContext();
        ViewHolder mViewHolder = null;
        HearderViewHolder mHeaderViewHolder = null;
        int viewType = 0;

        // Reads from the shared list rather than through getItem. Both return the same object
        // because the base class holds the same list.
        CommonPartnerAdminListInfo rowItem = items.get(position);
        GlobalApplication mGlobal =((GlobalApplication) m_context.getApplicationContext());

        if (rowItem == null) {
            return null;
        }

        viewType = getItemViewType(position);

        String strState = "";

        // A null or empty state leaves strState as "". That empty value later falls to the default
        // branch of the state switch and gets the error styling.
        if(rowItem.getState() != null && !rowItem.getState().isEmpty()) {
            strState = CommonPartnerState.validatePartnerState(rowItem.getState());
        }

        // Header rows ignore convertView and inflate a new view every time. Their tag is a
        // HearderViewHolder, so the card branch never reuses them.
        if (rowItem.isNewSection()) {

            convertView = m_Inflater.inflate(R.layout.common_partner_admin_list_header, parent, false);
            mHeaderViewHolder = new HearderViewHolder();

            mHeaderViewHolder.txtvHeader = (TextView) convertView.findViewById(R.id.txtv_header);

            // Shows the header in red only for confirmed state "30" with a non-empty day
            // difference below 3. For example, diffDate "2" is red, and "3" or "" keeps the tint
            // colour. A non-numeric diffDate makes parseInt throw NumberFormatException.
            if(strState.contentEquals("30") && !rowItem.getDiffDate().contentEquals("") && Integer.parseInt(rowItem.getDiffDate()) < 3) {
                mHeaderViewHolder.txtvHeader.setTextColor(m_context.getResources().getColor(R.color.vzRed));
            }else {
                mHeaderViewHolder.txtvHeader.setTextColor(m_context.getResources().getColor(R.color.vzTint));
            }

            convertView.setTag(mHeaderViewHolder);

            // Every header except the one at position 0 gets a top margin of 5dp converted to
            // pixels. At density 2.0 that is 10px, which separates a section from the cards above
            // it.
            if (position != 0) {
                LinearLayout.LayoutParams CardMargins = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                CardMargins.setMargins(0, (int) (5 * context.getResources().getDisplayMetrics().density), 0, 0);
                convertView.findViewById(R.id.ly_header).setLayoutParams(CardMargins);
            } else {
                LinearLayout.LayoutParams CardMargins = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                CardMargins.setMargins(0, 0, 0, 0);
                convertView.findViewById(R.id.ly_header).setLayoutParams(CardMargins);
            }

            // A null or empty header hides the text view while still keeping the header layout and
            // its margin.
            if (rowItem.getHeader() != null) {
                if (rowItem.getHeader().contentEquals("")) {
                    mHeaderViewHolder.txtvHeader.setVisibility(View.GONE);
                } else {
                    mHeaderViewHolder.txtvHeader.setVisibility(View.VISIBLE);
                    mHeaderViewHolder.txtvHeader.setText(rowItem.getHeader());
                }
            } else {
                mHeaderViewHolder.txtvHeader.setVisibility(View.GONE);
            }
        } else {

            // Builds a new card when there is nothing to recycle or when the recycled view is a
            // header. A header's tag cannot be cast to ViewHolder.
            if (convertView == null || convertView.getTag() instanceof HearderViewHolder) {
                convertView = m_Inflater.inflate(R.layout.common_admin_reservation_card, parent, false);
                mViewHolder = new ViewHolder();
                mViewHolder.imgvIcon = (ImageView) convertView.findViewById(R.id.imgv_icon);
                mViewHolder.txtvState = (TextView) convertView.findViewById(R.id.txtv_state);
                mViewHolder.txtvDate = (TextView) convertView.findViewById(R.id.txtv_extra_data);
                mViewHolder.txtvRegDate = (TextView) convertView.findViewById(R.id.txtv_reg_date);
                mViewHolder.txtvItemList = (TextView) convertView.findViewById(R.id.txtv_item);
                mViewHolder.txtvTotalPrice = (TextView) convertView.findViewById(R.id.txtv_price);
                mViewHolder.lymain = (LinearLayout) convertView.findViewById(R.id.ly_main);
                mViewHolder.txtvAddress = (TextView) convertView.findViewById(R.id.txtv_address);
                mViewHolder.txtvCompanyName = (TextView) convertView.findViewById(R.id.txtv_company_id);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            // Each field below is set only when its value is present. A recycled card keeps the
            // registration date, company name and image from its previous row when the new row
            // lacks them.
            if(rowItem.getRegDate() != null) {
                String strRegDate = DateUtility.getMMDDhhmm_12h_FromYYYYMMDDhhmmss_ampm(rowItem.getRegDate());
                mViewHolder.txtvRegDate.setText(strRegDate);
            }

            if(rowItem.getCompanyName() != null && mViewHolder.txtvCompanyName != null) {
                mViewHolder.txtvCompanyName.setText(rowItem.getCompanyName());
            }

            // The price is shown only when it is non-null and non-empty, and it is formatted by
            // StringUtility.getOnlyPricePattern. Otherwise the view is hidden, so a recycled card
            // never shows a stale price.
            if (rowItem.getTotalPaymentPrice() != null) {
                if(!rowItem.getTotalPaymentPrice().contentEquals("")) {
                    mViewHolder.txtvTotalPrice.setVisibility(View.VISIBLE);
                    mViewHolder.txtvTotalPrice.setText(StringUtility.getOnlyPricePattern(rowItem.getTotalPaymentPrice()));
                }else {
                    mViewHolder.txtvTotalPrice.setVisibility(View.GONE);
                }
            } else {
                mViewHolder.txtvTotalPrice.setVisibility(View.GONE);
            }

            // The extra-data view is hidden on every card, whatever the row contains.
            if(mViewHolder.txtvDate != null ) {
                mViewHolder.txtvDate.setVisibility(View.GONE);
            }

            //이미지 처리
            if (rowItem.getImageURL() != null) {
                // The row holds a path relative to the application's image root. Glide shows
                // img_no_image if loading fails.
                String imgPath = mGlobal.getIMG_ROOT() + rowItem.getImageURL();

                Glide.with(m_context).load(imgPath).error(R.drawable.img_no_image).into(mViewHolder.imgvIcon);
            }

            //상태최신화
            if (strState != null) {
                // Maps each known state code to a label, a background and white text. Any other
                // code, including "", gets the end-state background and text colour.
                switch (strState) {
                    case "10": // 접수 완료
                        mViewHolder.txtvState.setText("접수완료");
                        mViewHolder.txtvState.setBackgroundResource(R.drawable.state_background_pastelpurple);
                        mViewHolder.txtvState.setTextColor(m_context.getResources().getColor(R.color.vzWhite));
                        break;
                    case "30": // 예약 확정
                        mViewHolder.txtvState.setText("예약확정");
                        mViewHolder.txtvState.setBackgroundResource(R.drawable.state_background_pastelred);
                        mViewHolder.txtvState.setTextColor(m_context.getResources().getColor(R.color.vzWhite));
                        break;
                    case "11": // 상담
                        mViewHolder.txtvState.setText("상담완료");
                        mViewHolder.txtvState.setBackgroundResource(R.drawable.state_background_pastelorange);
                        mViewHolder.txtvState.setTextColor(m_context.getResources().getColor(R.color.vzWhite));
                        break;
                    case "99": // 취소
                        mViewHolder.txtvState.setText("취소");
                        mViewHolder.txtvState.setBackgroundResource(R.drawable.state_background_pastelpink);
                        mViewHolder.txtvState.setTextColor(m_context.getResources().getColor(R.color.vzWhite));
                        break;
                    case "20": // 결제 대기
                        mViewHolder.txtvState.setText("결제 대기");
                        mViewHolder.txtvState.setBackgroundResource(R.drawable.state_background_pastelbule);
                        mViewHolder.txtvState.setTextColor(m_context.getResources().getColor(R.color.vzWhite));
                        break;
                    case "90": // 서비스 종료
                        mViewHolder.txtvState.setText("서비스 종료");
                        mViewHolder.txtvState.setBackgroundResource(R.drawable.state_background_pastelorange);
                        mViewHolder.txtvState.setTextColor(m_context.getResources().getColor(R.color.vzWhite));
                        break;
                    default:     // 에러
                        mViewHolder.txtvState.setText("오류");
                        mViewHolder.txtvState.setBackgroundResource(R.drawable.state_background_end);
                        mViewHolder.txtvState.setTextColor(m_context.getResources().getColor(R.color.state_textcolor_end));
                }
            }

            if (rowItem.getAddress() != null) {
                if (rowItem.getAddress().contentEquals("")) {
                    mViewHolder.txtvAddress.setVisibility(View.GONE);
                } else {
                    mViewHolder.txtvAddress.setText(rowItem.getAddress());
                    mViewHolder.txtvAddress.setVisibility(View.VISIBLE);
                }
            } else {
                mViewHolder.txtvAddress.setVisibility(View.GONE);
            }

            //항목 최신화
            if (rowItem.getItem() != null) {
                // A null item falls to the else branch below. An empty item keeps "" unless the
                // row's menu is "45".
                String strItem = rowItem.getItem();
                String strItemList = strItem;

                // Turns the encoded item list into display lines: each "+" starts a new line and
                // each "*" becomes a space. For example, "A*2+B*1" becomes "A 2" and "B 1" on two
                // lines.
                if(!strItem.contentEquals("")) {
                    strItemList = strItem.substring(0, strItem.length());
                    strItemList = strItemList.replaceAll("\\+", "\n");
                    strItemList = strItemList.replaceAll("\\*", " ");
                }else {
                    // The menu id checked here comes from the row, not from the adapter's
                    // m_strMenuId field.
                    if(rowItem.getMenuId().contentEquals("45")) { // 집수리
                        strItemList = "집수리";
                    }
                }
                mViewHolder.txtvItemList.setText(strItemList);
            } else {
                if(rowItem.getMenuId().contentEquals("45")) { // 집수리
                    mViewHolder.txtvItemList.setText("집수리");
                } else {
                    mViewHolder.txtvItemList.setText("");
                }
            }
        }
        return convertView;
    }

    public List<CommonPartnerAdminListInfo> getItems() {
        return items;
    }

    /**
     * Appends to the existing rows rather than replacing them. A null list adds nothing, but the
     * view is still refreshed.
     */
    public void updateList(List<CommonPartnerAdminListInfo> newList) {
        if (newList != null) {
            items.addAll(newList);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list, so the base class also reports zero rows.
     */
    public void clearList() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * True only when the list exists and holds at least one row, headers included.
     */
    public boolean isAdapterAvailable() {
        return items != null && !items.isEmpty();
    }
}
