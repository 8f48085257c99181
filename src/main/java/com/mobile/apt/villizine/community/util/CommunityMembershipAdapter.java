/*
 * Turns a list of CommunityMembershipInfo rows into community_membership_item views and styles
 * each one by its membership state code, purchase window, capacity and selection. Tapping a row
 * makes it the single selected row (selectedPosition). Each tap resets the shared running total
 * (totalSum) to that row's price and reports it through OnTotalPriceChangeListener. Rows with
 * options get a nested CommunityMembershipOptionAdapter whose check callbacks change the same
 * total, and these child adapters are kept by position in childAdapters. Once a row is selected,
 * the getter methods return that row's fields to the caller. Static helpers parse yyyyMMdd or
 * yyyyMMddHHmmss strings and compare them with the device clock, returning false when parsing
 * fails.
 */
package com.mobile.apt.villizine.community.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.community.model.CommunityMembershipInfo;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.StringUtility;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;

/**
 * Holders are recycled, so each bind sets text and visibility on most views along every branch;
 * anything a branch leaves untouched keeps what an earlier bind gave that holder.
 */
public class CommunityMembershipAdapter extends RecyclerView.Adapter<CommunityMembershipAdapter.ViewHolder> {

    /**
     * Kept by reference. Adapter positions, selectedPosition and the childAdapters keys all index
     * into this list.
     */
    private List<CommunityMembershipInfo> m_itemList;
    private String m_strImageUrl;
    private OnItemClickListener mListener;
    private Context m_context;
    /**
     * Changed only by the row click listener. onBindViewHolder compares it with the bound position
     * to choose between the selected and the normal styling.
     */
    private int selectedPosition = -1; // Initially, no item is selected
    private OnTotalPriceChangeListener totalPriceChangeListener;
    /**
     * Running total for the selected row. A tap resets it to that row's parsed price. Option
     * callbacks then add or subtract an option price, or, in multi-select mode, replace the total
     * outright. Example in single mode: tap a "5000" row → 5000; check a 1000 option → 6000;
     * uncheck it → 5000.
     */
    private int totalSum = 0;
    /**
     * Keyed by the adapter position at bind time. Each bind of a row with options replaces the
     * entry, and no shown code removes entries.
     */
    private SparseArray<CommunityMembershipOptionAdapter> childAdapters;

    public CommunityMembershipAdapter(
            List<CommunityMembershipInfo> itemList,
            String strImageUrl,
            OnItemClickListener listener,
            Context context) {
        // The context is used for colours, drawables and the child layout managers, so it must
        // stay valid while rows are bound.
        m_itemList = itemList;
        m_strImageUrl = strImageUrl;
        mListener = listener;
        m_context = context;
        childAdapters = new SparseArray<>();
    }

    // Define the OnTotalPriceChangeListener interface
    public interface OnTotalPriceChangeListener {
        /**
         * Receives totalSum after each tap and each option check change.
         */
        void onTotalPriceChanged(int totalPrice);
    }

    // Sets the listener notified when the total price changes
    public void setOnTotalPriceChangeListener(OnTotalPriceChangeListener listener) {
        // Replaces any earlier listener. Passing null stops the notifications.
        this.totalPriceChangeListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.community_membership_item,
                        parent,
                        false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            ViewHolder holder,
            final int position) {
        final CommunityMembershipInfo item = m_itemList.get(position);

        // A null title or description becomes "", so a recycled holder never keeps the previous
        // row's text.
        holder.txtvTitle.setText(item.getTitle() != null ? item.getTitle() : "");
        holder.txtvDescription.setText(item.getDescription() != null ? item.getDescription() : "");
        // A null or empty price clears the label. "0" shows the free label. Any other value goes
        // through StringUtility.getOnlyPricePattern.
        if(item.getPrice() != null && !item.getPrice().contentEquals(""))
        {
            if(item.getPrice().contentEquals("0"))
                holder.txtvPrice.setText("무료");
            else
            {
                holder.txtvPrice.setText(StringUtility.getOnlyPricePattern(item.getPrice()));
            }
        }
        else {
            holder.txtvPrice.setText("");
        }

        // 결제완료 텍스트 보이기
        if (item.getHasMembership().contentEquals("0") && item.getPurchasedCount() != null && !item.getPurchasedCount().contentEquals("0")) {
            holder.txtvPurchaseCompleted.setVisibility(View.VISIBLE);
            holder.txtvPurchaseCompleted.setText("구매완료 " + item.getPurchasedCount() + "건");
        } else if (item.getHasMembership().contentEquals("1") || item.getHasMembership().contentEquals("3")) {
            if(item.getHasMembership().contentEquals("1")) // 사용중
            {
                holder.lyMembership.setAlpha(0.6f);
                holder.lyMembership.setBackground(m_context.getResources().getDrawable(R.drawable.villizine_gray100_box));
            }
            else if(item.getHasMembership().contentEquals("3")) // 구독/구매중
            {
                holder.lyMembership.setAlpha(0.6f);
                holder.lyMembership.setBackground(m_context.getResources().getDrawable(R.drawable.villizine_gray300_box_stroke));
            }
            holder.txtvPurchaseCompleted.setVisibility(View.VISIBLE);

        } else if(item.getHasMembership().contentEquals("2") || item.getHasMembership().contentEquals("4")) { // 예약대기, 예약중
            if(item.getPrice() != null && !item.getPrice().contentEquals("") && !item.getPrice().contentEquals("0")) {
                String strPrice = StringUtility.getOnlyPricePattern(item.getPrice());
            }
            holder.txtvPurchaseCompleted.setVisibility(View.VISIBLE);
            holder.lyMembership.setBackground(m_context.getResources().getDrawable(R.drawable.villizine_gray300_box_stroke));
        } else {
            holder.txtvPurchaseCompleted.setVisibility(View.GONE);
        }

        // 선택된 아이템 스타일 설정
        if(selectedPosition == position)
        {
            // Selected style: full alpha, tint stroke, elevation 10 and tinted price. The option
            // panel opens only when the row actually has options.
            holder.lyMembership.setAlpha(1f);
            holder.lyMembership.setBackgroundResource(R.drawable.villizine_vztint_box_stroke);
            holder.lyMembership.setElevation(10f);
            holder.txtvPrice.setTextColor(m_context.getResources().getColor(R.color.vzTint));

            if(item.getOptions() != null && item.getOptions().size() != 0)
            {
                holder.lyOption.setVisibility(View.VISIBLE);
            }
            else
                holder.lyOption.setVisibility(View.GONE);

            holder.txtvPrice.setTextColor(m_context.getResources().getColor(R.color.vzTint));

        } else {
            // 일반 상태 스타일 설정
            if(!item.getHasMembership().contentEquals("1"))
            {
                // Rows with code "1" are skipped, so they keep the dimmed gray100 box chosen above
                // even when not selected.
                holder.lyMembership.setAlpha(1f);
                holder.lyMembership.setBackgroundResource(R.drawable.villizine_gray300_box_stroke);
                holder.lyMembership.setElevation(0f);
                holder.lyOption.setVisibility(View.GONE);
                holder.txtvPrice.setTextColor(m_context.getResources().getColor(R.color.gray700));
            }
        }

        // getRequired() must be non-null. "1" gives the filled tint badge; any other value gives
        // the gray one.
        if (item.getRequired().contentEquals("1")) {
            holder.txtvOptionTitle.setText("필수");
            holder.txtvOptionTitle.setTextColor(m_context.getResources().getColor(R.color.vzWhite));
            holder.txtvOptionTitle.setBackground(m_context.getResources().getDrawable(R.drawable.villizine_vztint_box));
        } else {
            holder.txtvOptionTitle.setText("선택");
            holder.txtvOptionTitle.setTextColor(m_context.getResources().getColor(R.color.gray500));
            holder.txtvOptionTitle.setBackground(m_context.getResources().getDrawable(R.drawable.villizine_gray200_box));
        }

        // Any non-empty price other than "0" switches the option label to the extra-fee wording.
        if(item.getPrice() != null && !item.getPrice().contentEquals("") && !item.getPrice().contentEquals("0"))
        {
            holder.txtvOptionName.setText("추가 이용료");
        }
        else {
            holder.txtvOptionName.setText("이용료");
        }

        // Runs after the selection styling, so a code "3" row hides its option panel even while
        // selected.
        if(item.getHasMembership().contentEquals("3")) { // 구독/구매중
            holder.lyOption.setVisibility(View.GONE);
        }
        // The validity range appears only when both ends are non-empty. Each end is reformatted by
        // DateUtility.getYYMMDD_FromYYYYMMDD.
        if(item.getValidityDateFrom() != null && !item.getValidityDateFrom().contentEquals("") &&
                item.getValidityDateTo() != null && !item.getValidityDateTo().contentEquals("")) {
            holder.txtvValidityDate.setVisibility(View.VISIBLE);
            holder.txtvValidityDate.setText("운영일자 : " + DateUtility.getYYMMDD_FromYYYYMMDD(item.getValidityDateFrom()) + "~" + DateUtility.getYYMMDD_FromYYYYMMDD(item.getValidityDateTo()));

        } else {
            holder.txtvValidityDate.setVisibility(View.GONE);
        }

        // Both ends of the purchase window are present, so the status is chosen by comparing the
        // ends with the current local time. If either string fails to parse, all three helpers
        // return false, no branch runs, and txtvStatus keeps its earlier state.
        if(item.getPurchaseDateFrom() != null && !item.getPurchaseDateFrom().contentEquals("") &&
                item.getPurchaseDateTo() != null && !item.getPurchaseDateTo().contentEquals("")) // 구매가능 기간이 존재하는 경우
        {
            holder.txtvPurchaseDate.setVisibility(View.VISIBLE);
            holder.txtvPurchaseDate.setText("구매 가능 기간 " +
                    DateUtility.getMMDDhhmm_24h_FromYYMMDDhhmmss(item.getPurchaseDateFrom()) + "~" + DateUtility.getMMDDhhmm_24h_FromYYMMDDhhmmss(item.getPurchaseDateTo()));

            // The check includes both ends, so at exactly the start or end second the row still
            // shows as open.
            if(isCurrentDateBetweenFromyyyyMMddHHmmss(item.getPurchaseDateFrom(), item.getPurchaseDateTo())) // 기간 사이에 존재
            {
                holder.txtvStatus.setVisibility(View.VISIBLE);
                holder.txtvStatus.setText("접수중");
                holder.txtvStatus.setBackground(m_context.getResources().getDrawable(R.drawable.state_background_pastelbule_30));
                holder.txtvStatus.setTextColor(m_context.getResources().getColor(R.color.vzBlue));
            } else if(isCurrentDateBefore(item.getPurchaseDateFrom())) { // 이전
                holder.lyMembership.setAlpha(0.6f);
                holder.lyMembership.setBackgroundResource(R.drawable.villizine_gray100_box);
                holder.lyMembership.setElevation(0f);
                holder.txtvStatus.setVisibility(View.VISIBLE);

                holder.txtvStatus.setText("접수예정");
                holder.txtvStatus.setBackground(m_context.getResources().getDrawable(R.drawable.state_background_pastelorange_30));
                holder.txtvStatus.setTextColor(m_context.getResources().getColor(R.color.vzOrange));
            } else if (isCurrentDateAfter(item.getPurchaseDateTo())) { // 이후
                holder.lyMembership.setBackgroundResource(R.drawable.villizine_gray100_box);
                holder.lyMembership.setAlpha(0.6f);
                holder.lyMembership.setElevation(0f);
                holder.txtvStatus.setVisibility(View.VISIBLE);
                holder.txtvStatus.setText("접수마감");
                holder.txtvStatus.setBackground(m_context.getResources().getDrawable(R.drawable.state_background_pastelgray_30));
                holder.txtvStatus.setTextColor(m_context.getResources().getColor(R.color.gray500));
            }
        } else if(item.getPurchaseDateFrom() != null && !item.getPurchaseDateFrom().contentEquals("")) { // 시작 날짜만 있을 때
            // Only a start time is given, so the label shows an open-ended range.
            holder.txtvPurchaseDate.setVisibility(View.VISIBLE);
            holder.txtvPurchaseDate.setText("구매 가능 기간 " +
                    DateUtility.getMMDDhhmm_24h_FromYYMMDDhhmmss(item.getPurchaseDateFrom()) + " 부터");

                // Once the start has passed, both the status badge and the date label are hidden;
                // the text set here stays invisible. At the exact start second neither
                // isCurrentDateAfter nor isCurrentDateBefore is true, so both views stay visible.
                if(isCurrentDateAfter(item.getPurchaseDateFrom())) { // 구매 가능
                    holder.txtvStatus.setVisibility(View.GONE);
                    holder.txtvPurchaseDate.setVisibility(View.GONE);
                    holder.txtvStatus.setText("접수중");
                    holder.txtvStatus.setBackground(m_context.getResources().getDrawable(R.drawable.state_background_pastelbule_30));
                    holder.txtvStatus.setTextColor(m_context.getResources().getColor(R.color.vzBlue));

                }
                else if(isCurrentDateBefore(item.getPurchaseDateFrom())) { // 아직 구매 불가
                    holder.lyMembership.setAlpha(0.6f);
                    holder.lyMembership.setBackgroundResource(R.drawable.villizine_gray100_box);
                    holder.lyMembership.setElevation(0f);
                    holder.txtvStatus.setVisibility(View.VISIBLE);
                    holder.txtvStatus.setText("접수예정");
                    holder.txtvStatus.setBackground(m_context.getResources().getDrawable(R.drawable.state_background_pastelorange_30));
                    holder.txtvStatus.setTextColor(m_context.getResources().getColor(R.color.vzOrange));
                }
        }
        else {
            // No purchase start at all: status and date labels are hidden.
            holder.txtvStatus.setVisibility(View.GONE);
            holder.txtvPurchaseDate.setVisibility(View.GONE);
        }

        // 최대 인원, 신청인원
        if(item.getPurchaseMaxCount() != null && !item.getPurchaseMaxCount().contentEquals("") && item.getRegisteredCount() != null && !item.getRegisteredCount().contentEquals("")) {
            // Capacity is shown only when both counts are non-empty. Both must be plain integers,
            // because Integer.parseInt throws NumberFormatException otherwise. Example: max "20"
            // with registered "5" shows the registered count in tint; "20" with "20" marks the row
            // full.
            holder.txtvMaxCount.setVisibility(View.VISIBLE);
            holder.txtvRegisteredCount.setVisibility(View.VISIBLE);
            holder.txtvCountDivision.setVisibility(View.VISIBLE);
            holder.lyCount.setVisibility(View.VISIBLE);
            holder.txtvMaxCount.setText("정원 "+ item.getPurchaseMaxCount() + "명");
            holder.txtvCountDivision.setTextColor(m_context.getResources().getColor(R.color.gray700));
            holder.txtvRegisteredCount.setTextColor(m_context.getResources().getColor(R.color.gray700));

            if(item.getRegisteredCount().contentEquals("0"))
            {
                // With no registrations, only the capacity figure stays visible.
                holder.txtvRegisteredCount.setVisibility(View.GONE);
                holder.txtvCountDivision.setVisibility(View.GONE);
            }
            else if (Integer.parseInt(item.getPurchaseMaxCount()) <= Integer.parseInt(item.getRegisteredCount())) { // 정원 마감
                // A full row is dimmed and its status becomes the closed badge. This replaces any
                // badge set by the purchase-window block above.
                holder.txtvRegisteredCount.setTextColor(m_context.getResources().getColor(R.color.gray700));
                holder.txtvRegisteredCount.setText("정원마감");
                holder.lyMembership.setBackgroundResource(R.drawable.villizine_gray100_box);
                holder.lyMembership.setAlpha(0.6f);
                holder.lyMembership.setElevation(0f);
                holder.txtvStatus.setVisibility(View.VISIBLE);
                holder.txtvStatus.setText("접수마감");
                holder.txtvStatus.setBackground(m_context.getResources().getDrawable(R.drawable.state_background_pastelgray_30));
                holder.txtvStatus.setTextColor(m_context.getResources().getColor(R.color.gray500));
            } else {
                holder.txtvCountDivision.setTextColor(m_context.getResources().getColor(R.color.vzTint));
                holder.txtvRegisteredCount.setText(item.getRegisteredCount() + "명 등록");
                holder.txtvRegisteredCount.setTextColor(m_context.getResources().getColor(R.color.vzTint));
            }
        }
        // Count가 있는 경우
        else if(item.getRemainingCount() != null && !item.getRemainingCount().isEmpty())
        {
            // n회 남음
            holder.txtvStatus.setText(item.getRemainingCount() + "회 남음");
            // The remaining-count badge replaces whatever status the purchase-window block set,
            // and every capacity widget is hidden.
            holder.txtvStatus.setTextColor(m_context.getResources().getColor(R.color.gray700));
            holder.txtvStatus.setBackground(m_context.getResources().getDrawable(R.drawable.state_background_pastelgray_30));
            holder.txtvStatus.setVisibility(View.VISIBLE);
            holder.txtvCountDivision.setVisibility(View.GONE);
            holder.txtvRegisteredCount.setVisibility(View.GONE);
            holder.txtvMaxCount.setVisibility(View.GONE);
            holder.lyCount.setVisibility(View.GONE);
        } else { // 횟수, 정원 정보가 없는 경우
            holder.lyCount.setVisibility(View.GONE);
            holder.txtvMaxCount.setVisibility(View.GONE);
            holder.txtvRegisteredCount.setVisibility(View.GONE);
            holder.txtvCountDivision.setVisibility(View.GONE);
        }

        if(item.getOptions() != null && item.HasOptions()) {
            // A new layout manager and child adapter are built on every bind of this row. The
            // childAdapters entry for this position is overwritten, so getChildAdapterAtPosition
            // returns the one from the latest bind.
            LinearLayoutManager layoutManager = new LinearLayoutManager(m_context);
            holder.recyclerViewOption.setLayoutManager(layoutManager);

            // Create and set the adapter to your RecyclerView
            CommunityMembershipOptionAdapter adapter = new CommunityMembershipOptionAdapter(
                    item.getOptions(),
                    m_context,
                    item.getMultiSelect());
            holder.recyclerViewOption.setAdapter(adapter);

            childAdapters.put(position, adapter);

            // Set the listener to update total price
            adapter.setOnItemCheckedListener((optionIndex, isChecked, optionPrice) -> {
                // getMultiSelect() must be non-null. With "1" the total becomes exactly
                // adapter.getSelectedOptionPrice(), without the row price added on tap. Otherwise
                // optionPrice is added on check and subtracted on uncheck.
                if(item.getMultiSelect().equals("1"))
                {
                    totalSum = 0;
                    totalSum += adapter.getSelectedOptionPrice();
                }
                else if(isChecked)
                {
                    totalSum += optionPrice;
                }
                else {
                    totalSum -= optionPrice;
                }

                // Notify the activity or wherever totalSum is to be used
                if (totalPriceChangeListener != null) {
                    totalPriceChangeListener.onTotalPriceChanged(totalSum);
                }
            });

            // For rows that are not selected, the child's selected total is taken off totalSum and
            // its checks are cleared. Example: totalSum 6000 with 1000 in options → 5000. A tap's
            // notifyItemChanged rebinds the old row on a later layout pass, so this runs after the
            // tap has set the new total. The change is not sent to the listener.
            if(selectedPosition != position){
                totalSum -= adapter.getTotalSelectedPrice();
                adapter.resetSelections();
            }
        }

        // Set click listener for item
        if(!item.getHasMembership().contentEquals("1")) {
            // Re-enabled on every bind because recycled holders may have been disabled by an
            // earlier row.
            holder.itemView.setEnabled(true);
            holder.itemView.setClickable(true);

            if(item.getPurchaseDateFrom() != null && !item.getPurchaseDateFrom().contentEquals("") &&
                    item.getPurchaseDateTo() != null && !item.getPurchaseDateTo().contentEquals("")) // 구매가능 기간이 존재하는 경우
            {
                // Outside the purchase window the row is disabled. The return also skips the
                // purchase-count and cancel labels at the end of this method, so they show what
                // this holder last displayed.
                if(isCurrentDateBefore(item.getPurchaseDateFrom()) || isCurrentDateAfter(item.getPurchaseDateTo())){
                    holder.itemView.setEnabled(false);
                    holder.itemView.setClickable(false);
                    return;
                }
            }

            // A start-only window that has not begun disables the row. No return here, so the
            // listener below is still attached, but a disabled view does not deliver clicks.
            if(item.getPurchaseDateFrom() != null && !item.getPurchaseDateFrom().contentEquals("")
                    && isCurrentDateBefore(item.getPurchaseDateFrom())) // 시작 전인 경우
            {
                holder.itemView.setEnabled(false);
                holder.itemView.setClickable(false);
            } else if(item.getPurchaseDateFrom() != null && !item.getPurchaseDateFrom().contentEquals("") && item.getPurchaseDateTo() != null && !item.getPurchaseDateTo().contentEquals("") && // 구매가능 기간이 존재하는 경우
                    item.getPurchaseMaxCount() != null && !item.getPurchaseMaxCount().contentEquals("") && item.getRegisteredCount() != null && !item.getRegisteredCount().contentEquals("")) { // 정원이 넘어갈 때
                // Capacity disables the row here only when a full purchase window is also set.
                // Returning skips the trailing labels the same way as above.
                if (Integer.parseInt(item.getPurchaseMaxCount()) <= Integer.parseInt(item.getRegisteredCount())) {
                    holder.itemView.setEnabled(false);
                    holder.itemView.setClickable(false);
                    return;
                }
            }

            holder.itemView.setOnClickListener(v -> {
                // Tapping the already selected row is ignored, so its total and option checks are
                // not reset; so is a tap while the row's position is unknown.
                if (selectedPosition == holder.getAdapterPosition() || holder.getAdapterPosition() == RecyclerView.NO_POSITION){
                    return;
                }

                // Starting from 0 drops any option total from the previous row; that row's rebind
                // then clears its child selections.
                totalSum = 0;
                int previousSelected = selectedPosition;
                // The holder's current adapter position is used rather than the bound position,
                // which may be stale after list changes.
                selectedPosition = holder.getAdapterPosition();

                if (previousSelected != -1) {
                    CommunityMembershipInfo item2 = m_itemList.get(previousSelected);
                    int priceToSubtract = 0;
                    if (item2.getPrice() != null && !item2.getPrice().contentEquals("")) {
                        priceToSubtract = Integer.parseInt(item2.getPrice());
                    }
                    // Rebinding the old row removes its selected styling and resets its option
                    // checks.
                    notifyItemChanged(previousSelected); // Update the previously selected item
                }

                int priceToAdd = 0;
                if (item.getPrice() != null && !item.getPrice().contentEquals("")) {
                    // The raw price must be plain digits, e.g. "5000", or parseInt throws.
                    // Example: totalSum 0 becomes 5000 and the listener receives 5000. An empty
                    // price leaves the total at 0.
                    priceToAdd = Integer.parseInt(item.getPrice());
                    totalSum += priceToAdd; // Add currently selected item's price
                }

                if (totalPriceChangeListener != null) {
                    totalPriceChangeListener.onTotalPriceChanged(totalSum);
                }

                // Rebinding the new row applies the selected style and opens its option panel.
                // onItemClick then receives the new position.
                notifyItemChanged(selectedPosition);
                if (mListener != null) {
                    mListener.onItemClick(selectedPosition);
                }
            });

        } else { // 성공적으로 구매한 경우
            holder.itemView.setEnabled(false);
            holder.itemView.setClickable(false);
        }

        // A non-zero limit together with a non-zero count shows "count/limit", e.g. "2" and "5"
        // give 2/5. A count alone shows the count. Anything else hides the label, and this choice
        // decides its final visibility for this bind.
        if(item.getMaxPurchaseLimit() != null && !item.getMaxPurchaseLimit().contentEquals("0") && item.getPurchasedCount() != null && !item.getPurchasedCount().contentEquals("0")) {
            holder.txtvPurchaseCompleted.setVisibility(View.VISIBLE);
            holder.txtvPurchaseCompleted.setText("구매완료 " + item.getPurchasedCount() + "/" + item.getMaxPurchaseLimit());
        } else if(item.getPurchasedCount() != null && !item.getPurchasedCount().contentEquals("0")) {
            holder.txtvPurchaseCompleted.setVisibility(View.VISIBLE);
            holder.txtvPurchaseCompleted.setText("구매완료 " + item.getPurchasedCount() + "건");
        } else {
            holder.txtvPurchaseCompleted.setVisibility(View.GONE);
        }

        // The cancel note is shown only when the value is exactly "0". Null or any other value
        // hides it.
        if(item.getCancelAvailble() != null && item.getCancelAvailble().contentEquals("0"))
            holder.txtvCancelPossible.setVisibility(View.VISIBLE);
        else
            holder.txtvCancelPossible.setVisibility(View.GONE);
    }

    public CommunityMembershipOptionAdapter getChildAdapterAtPosition(int position) {
        // SparseArray.get gives null for a position never bound with options.
        return childAdapters.get(position);
    }

    public String getMembershipId() {

        // Reads the row at selectedPosition, which is -1 until a row is tapped: then "". The
        // other selected-row getters throw IndexOutOfBoundsException before any selection.
        CommunityMembershipInfo item = selectedPosition == -1 ? null : m_itemList.get(selectedPosition);
        if(item != null)
            return item.getMembershipId();

        return "";
    }

    public String getValidityPeriod() {

        CommunityMembershipInfo item = m_itemList.get(selectedPosition);
        // The null check only catches a null element stored in the list. A present row's field is
        // returned as is, and that value may itself be null.
        if(item != null)
            return item.getValidityPeriod();

        return "";
    }

    public String getValidityPeriodUnit() {

        CommunityMembershipInfo item = m_itemList.get(selectedPosition);
        if(item != null)
            return item.getValidityPeriodUnit();

        return "";
    }

    public String getReservationStandard() {

        CommunityMembershipInfo item = m_itemList.get(selectedPosition);
        if(item != null)
            return item.getReservationStandard();

        return "";
    }

    public String getMembershipType() {

        CommunityMembershipInfo item = m_itemList.get(selectedPosition);
        if(item != null)
            return item.getMembershipType();

        return "";
    }

    public String getRequired() {

        CommunityMembershipInfo item = m_itemList.get(selectedPosition);
        if(item != null)
            return item.getRequired();

        return "";
    }

    public String getHasMembership() {

        CommunityMembershipInfo item = m_itemList.get(selectedPosition);
        if(item != null)
            return item.getHasMembership();

        return "";
    }

    public String getGenderRequired(){
        CommunityMembershipInfo item = m_itemList.get(selectedPosition);

        if(item != null)
            return item.getGenderRequired();

        return "";
    }

    public String getValidityDate(){
        CommunityMembershipInfo item = m_itemList.get(selectedPosition);

        // Same format as the row label. Returns "" when either end is missing.
        if(item != null && item.getValidityDateFrom() != null && !item.getValidityDateFrom().contentEquals("") &&
                item.getValidityDateTo() != null && !item.getValidityDateTo().contentEquals(""))
            return DateUtility.getYYMMDD_FromYYYYMMDD(item.getValidityDateFrom()) + "~" + DateUtility.getYYMMDD_FromYYYYMMDD(item.getValidityDateTo());

        return "";
    }

    public boolean isReservationText() {
        // True only for state codes "2" and "4". A null code gives false.
        if(m_itemList.get(selectedPosition).getHasMembership() != null && (m_itemList.get(selectedPosition).getHasMembership().contentEquals("2") || m_itemList.get(selectedPosition).getHasMembership().contentEquals("4")))
            return true;

        return false;
    }

    public String getMembershipTitle() {

        CommunityMembershipInfo item = m_itemList.get(selectedPosition);
        if(item != null)
            return item.getTitle();

        return "";
    }

    public String getValidityDateFrom() {

        CommunityMembershipInfo item = m_itemList.get(selectedPosition);
        if(item != null)
            return item.getValidityDateFrom();

        return "";
    }

    public String getValidityDateTo() {

        CommunityMembershipInfo item = m_itemList.get(selectedPosition);
        if(item != null)
            return item.getValidityDateTo();

        return "";
    }


    /**
     * Looks up every child view once per inflated item so binding avoids repeated findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lyMembership;
        TextView txtvTitle;
        TextView txtvDescription;
        TextView txtvPrice;
        LinearLayout lyOption;
        RecyclerView recyclerViewOption;
        TextView txtvOptionTitle;
        TextView txtvValidityDate;
        TextView txtvMaxCount;
        TextView txtvCountDivision;
        TextView txtvRegisteredCount;
        TextView txtvPurchaseDate;
        TextView txtvStatus;
        LinearLayout lyCount;
        TextView txtvOptionName;

        TextView txtvPurchaseCompleted;
        TextView txtvCancelPossible;

        public ViewHolder(View itemView) {
            super(itemView);
            lyMembership = (LinearLayout) itemView.findViewById(R.id.ly_membership);
            txtvTitle = itemView.findViewById(R.id.txtv_title);
            txtvDescription = itemView.findViewById(R.id.txtv_description);
            txtvPrice = itemView.findViewById(R.id.txtv_price);
            lyOption = itemView.findViewById(R.id.ly_option);
            recyclerViewOption = itemView.findViewById(R.id.recyclerview_option);
            txtvOptionTitle = itemView.findViewById(R.id.txtv_option_title);
            txtvValidityDate = itemView.findViewById(R.id.txtv_validity_date);
            txtvMaxCount = itemView.findViewById(R.id.txtv_maxcount);
            txtvCountDivision = itemView.findViewById(R.id.txtv_count_division);
            txtvRegisteredCount = itemView.findViewById(R.id.txtv_registered_count);
            txtvPurchaseDate = itemView.findViewById(R.id.txtv_purchase_date);
            txtvStatus = itemView.findViewById(R.id.txtv_status);
            lyCount = itemView.findViewById(R.id.ly_count);
            txtvOptionName = itemView.findViewById(R.id.txtv_option_name);
            txtvPurchaseCompleted = itemView.findViewById(R.id.txtv_purchase_completed);
            txtvCancelPossible = itemView.findViewById(R.id.txtv_membership_cancel_possible);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list's size on each call, so it follows the shared list as it changes.
        return m_itemList.size();
    }

    public interface OnItemClickListener {
        /**
         * Called after the new total has been reported and both rows have been scheduled to
         * rebind.
         */
        void onItemClick(int position);
    }

    public static boolean isCurrentDateBetween(String startDate, String endDate) {
        // Compares whole days, including both ends. A parse failure prints a message and returns
        // false. A null argument makes LocalDate.parse throw NullPointerException, which is not
        // caught.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");

        try {
            LocalDate startLocalDate = LocalDate.parse(startDate, formatter);
            LocalDate endLocalDate = LocalDate.parse(endDate, formatter);
            LocalDate currentDate = LocalDate.now();

            boolean res =
                    (currentDate.isEqual(startLocalDate) || currentDate.isAfter(startLocalDate))
                            && (currentDate.isEqual(endLocalDate) || currentDate.isBefore(endLocalDate));

            return res;

        } catch (DateTimeParseException e) {
            System.out.println("Invalid date format. Please use yyyyMMdd.");
            return false;
        }
    }

    public static boolean isCurrentDateBetweenFromyyyyMMddHHmmss(String startDate, String endDate) {
        // Same check to the second, using the device's local time with no zone handling.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

        try {
            LocalDateTime startLocalDate = LocalDateTime.parse(startDate, formatter);
            LocalDateTime endLocalDate = LocalDateTime.parse(endDate, formatter);
            LocalDateTime currentDate = LocalDateTime.now();

            boolean res =
                    (currentDate.isEqual(startLocalDate) || currentDate.isAfter(startLocalDate))
                            && (currentDate.isEqual(endLocalDate) || currentDate.isBefore(endLocalDate));

            return res;

        } catch (DateTimeParseException e) {
            System.out.println("Invalid date format. Please use yyyyMMddHHmmss.");
            return false;
        }
    }

    public static boolean isCurrentDateBefore(String dateTimeString) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

        try {
            LocalDateTime targetDateTime = LocalDateTime.parse(dateTimeString, formatter);
            LocalDateTime currentDateTime = LocalDateTime.now();

            // Strictly before: false at the exact instant and also on a parse failure, so callers
            // cannot tell bad input from "not before".
            return currentDateTime.isBefore(targetDateTime);

        } catch (DateTimeParseException e) {
            System.out.println("Invalid date format. Please use yyyyMMddHHmmss.");
            return false;
        }
    }

    public static boolean isCurrentDateAfter(String dateTimeString) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

        try {
            LocalDateTime targetDateTime = LocalDateTime.parse(dateTimeString, formatter);
            LocalDateTime currentDateTime = LocalDateTime.now();

            // Strictly after. A parse failure also returns false, the same result as a time that
            // has not yet passed.
            return currentDateTime.isAfter(targetDateTime);

        } catch (DateTimeParseException e) {
            System.out.println("Invalid date format. Please use yyyyMMddHHmmss.");
            return false;
        }
    }
}
