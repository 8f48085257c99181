/*
 * Shows a row of chips, one per string, with exactly one chip marked selected, starting with the
 * first. The selection lives in selectedPosition, and bind draws each chip from it.
 * handleChipSelection updates it on a tap, redraws the visible chips and reports the chosen chip
 * through SelectChipCallback. The RecyclerView used to find visible holders is only set in
 * onAttachedToRecyclerView, so the adapter must be attached before handleChipSelection runs.
 */
package com.mobile.apt.villizine.community.util;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.VillizineCustomChip;

import java.util.List;

public class PeopleAdapter extends RecyclerView.Adapter<PeopleAdapter.PeopleViewHolder> {

    private List<String> listPeople;
    /**
     * Index of the selected chip; it starts at 0, so the first entry is selected before any tap.
     */
    private int selectedPosition;
    /**
     * Set on attach and null until then.
     */
    private RecyclerView recyclerView;
    private Context m_context;

    private SelectChipCallback selectChipCallback;

    public PeopleAdapter(Context context, List<String> peopleList, SelectChipCallback selectChipCallback) {
        this.m_context = context;
        listPeople = peopleList;
        this.selectChipCallback = selectChipCallback;
        selectedPosition = 0;

        // The task is posted to the Handler of the constructing thread's Looper so it runs after
        // the current work, when the list may be attached and position 0 laid out. It then reports
        // chip 0 to match selectedPosition 0. If the adapter is not attached or row 0 has no
        // holder yet, nothing is reported. An empty list skips the task.
        if (selectChipCallback != null && !peopleList.isEmpty()) {
            new Handler().post(() -> {
                if (recyclerView != null) {
                    PeopleViewHolder viewHolder = (PeopleViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
                    if (viewHolder != null) {
                        VillizineCustomChip peopleText = viewHolder.itemView.findViewById(R.id.time_text);
                        if (peopleText != null) {
                            selectChipCallback.onChipSelected(peopleText);
                        }
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public PeopleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time, parent, false);
        return new PeopleViewHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView _recyclerView) {
        super.onAttachedToRecyclerView(_recyclerView);
        // Kept so handleChipSelection and the posted startup task can look up visible holders.
        recyclerView = _recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull PeopleViewHolder holder, int position) {
        String people = listPeople.get(position);
        holder.bind(people, position);
    }

    @Override
    public int getItemCount() {
        return listPeople.size();
    }

    public class PeopleViewHolder extends RecyclerView.ViewHolder {

        private VillizineCustomChip txtvPeople;

        public PeopleViewHolder(@NonNull View itemView) {
            super(itemView);
            txtvPeople = itemView.findViewById(R.id.time_text);
            VillizineCustomChip.SelectCallback selectCallback = new VillizineCustomChip.SelectCallback() {
                @Override
                public void onSelect(VillizineCustomChip chip) {
                    // The position is looked up at tap time because the holder may now show a
                    // different index than when it was created; NO_POSITION marks a pending or
                    // removed row, and the tap is dropped.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    handleChipSelection(adapterPosition);
                }
            };
            txtvPeople.setSelectCallback(selectCallback);
        }

        public void bind(String people, int position) {
            txtvPeople.setText(people);
            // Enabled state and text colour are reset on every bind, so a recycled chip does not
            // carry another row's look.
            txtvPeople.setEnabled(true);
            txtvPeople.setTextColor(m_context.getResources().getColor(R.color.gray100));
            // Selection is drawn from selectedPosition here, so chips that scroll into view later
            // show the right state even though handleChipSelection only touches visible holders.
            txtvPeople.setSelectedState(position == selectedPosition);
        }
    }

    public void handleChipSelection(int _selectedPosition) {

        // Example: with chip 0 selected, tapping chip 2 sets selectedPosition to 2, clears chip 0,
        // marks chip 2, then clears any other visible chip.
        int lastPosition = selectedPosition;
        if (lastPosition != _selectedPosition) {
            selectedPosition = _selectedPosition;
            if (lastPosition != -1) {
                PeopleViewHolder lastViewHolder = (PeopleViewHolder) recyclerView.findViewHolderForAdapterPosition(lastPosition);
                if (lastViewHolder != null) {
                    VillizineCustomChip lastPeopleText = lastViewHolder.itemView.findViewById(R.id.time_text);
                    if (lastPeopleText != null) {
                        lastPeopleText.setSelectedState(false);
                    }
                }
            }

            PeopleViewHolder selectedViewHolder = (PeopleViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
            if (selectedViewHolder != null) {
                VillizineCustomChip selectedPeopleText = selectedViewHolder.itemView.findViewById(R.id.time_text);
                if (selectedPeopleText != null) {
                    selectedPeopleText.setSelectedState(true);
                }
            }

            // 화면에 보이지 않는 항목은 ViewHolder가 없으므로 건너뛴다
            for (int i = 0; i < getItemCount(); i++) {
                // Sets every other visible chip to unselected in case one was still drawn as
                // selected.
                if (i != selectedPosition) {
                    PeopleViewHolder otherViewHolder = (PeopleViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                    if (otherViewHolder != null) {
                        VillizineCustomChip otherPeopleText = otherViewHolder.itemView.findViewById(R.id.time_text);
                        if (otherPeopleText != null) {
                            otherPeopleText.setSelectedState(false);
                        }
                    }
                }
            }
        }

        // This step runs whether or not the selection changed, so tapping the selected chip again
        // still reports it.
        if (selectChipCallback != null) {
            PeopleViewHolder selectedViewHolder = (PeopleViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
            VillizineCustomChip selectedPeopleText = selectedViewHolder.itemView.findViewById(R.id.time_text);
            selectChipCallback.onChipSelected(selectedPeopleText);
        }
    }

    public interface SelectChipCallback {
        void onChipSelected(VillizineCustomChip peopleText);
    }
}
