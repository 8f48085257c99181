package com.mobile.apt.villizine.community.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.community.model.Availability;
import com.mobile.apt.villizine.util.VillizineCustomChip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeViewHolder> { // RecyclerView에 표시될 시간 목록을 담은 어댑터

    public interface SelectChipCallback {
        void onChipSelected(List<VillizineCustomChip> listSelectChip, TimeAdapter currnetTimeAdapter); // 현재 시간 리스트에서 선택된 Chip 목록 선택
        void onSelectionFailed(String message); // 선택 실패 시 호출
        void onUnavailableTime(String message); // 불가능한 시간 선택 알림
        void onChipDeselected();               // 모든 선택 해제 시 호출
    }

    private Context context; // 어댑터를 사용하는 컨텍스트
    private List<Availability> times;  // 표시할 시간 데이터 리스트
    private SelectChipCallback selectChipCallback; // Chip 선택 시 콜백 인터페이스
    private int additionalSelection = 0; // 기본적으로 필요한 추가 선택 수
    private int additionalMaxSelection = 0; // 추가 선택 가능한 최대 개수

    private List<Integer> selectedItems;
    private RecyclerView recyclerView;

    public TimeAdapter(List<Availability> times, SelectChipCallback selectChipCallback, Context context) {
        selectedItems = new ArrayList<>();
        this.times = times;
        this.selectChipCallback = selectChipCallback;
        this.context = context;
    }

    @NonNull
    @Override
    public TimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 새로운 ViewHolder 생성
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_time, parent, false);
        return new TimeViewHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // notifySelectionCallback uses this reference, so it is only valid after the adapter is
        // attached.
        this.recyclerView = recyclerView; // RecyclerView 인스턴스 저장
    }

    @Override
    public void onBindViewHolder(@NonNull TimeViewHolder holder, int position) {
        // ViewHolder에 데이터를 바인딩
        if (times == null || times.size() <= position) return;
        Availability time = times.get(position);
        holder.bind(time, position);
    }

    @Override
    public int getItemCount() {
        // RecyclerView에 표시할 아이템 수 반환
        return times.size();
    }

    private boolean isConsecutive(int newPosition) {
        // 현재 선택된 아이템들(selectedItems)을 기준으로
        // 새롭게 클릭한 위치(newPosition)가 기존 선택한 범위의 바로 앞이나 뒤에 위치하는지 확인
        if (selectedItems.isEmpty()) return false; // 선택된 항목이 없으면 연속 선택 불가
        int minIndex = Collections.min(selectedItems); // 선택된 항목 중 가장 작은 인덱스
        int maxIndex = Collections.max(selectedItems); // 선택된 항목 중 가장 큰 인덱스
        // The selection is always one contiguous run, so only the slot just before the minimum or
        // just after the maximum can extend it.
        return newPosition == minIndex - 1 || newPosition == maxIndex + 1;
        // 새롭게 누른 위치가 선택된 항목 중 가장 작은 인덱스의 바로 앞 또는
        // 가장 큰 인덱스의 바로 뒤에 있는지 확인
    }

    /**
     * 주어진 위치의 아이템을 선택할 수 있는지 확인하는 메소드
     * @param position 선택할 아이템의 위치
     * @return 아이템을 선택할 수 있으면 true, 그렇지 않으면 false
     */
    private boolean canSelect(int position) {
        if (position < 0 || position >= times.size()) return false; // position이 유효 범위를 벗어난 경우 선택할 수 없음

        Availability time = times.get(position);
        if (!time.getAvailable()) return false; // available이 false인 경우 선택할 수 없음

        // additionalMaxSelection이 0보다 큰 경우 selectedItems가 최대 선택 수를 초과하지 않도록 확인
        return additionalMaxSelection <= 0 || selectedItems.size() < additionalMaxSelection;
    }

    /**
     * Chip 선택 처리 메소드
     */
    private void handleChipSelection(int position) { // Chip이 선택되었을 때의 처리 로직
        // The first tap, a tap on any chip already in the selection, a tap directly beside the
        // selected run, and any other tap are the four cases, checked in that order. A tap inside
        // the run clears everything rather than removing one item.
        if (selectedItems.isEmpty()) { // 선택된 항목이 없는 경우: 초기 선택 처리
            selectInitialRange(position);
        } else if (selectedItems.contains(position)) { // 이미 선택된 항목을 다시 클릭한 경우: 전체 선택 해제
            clearAllSelections();
            if (selectChipCallback != null) {
                selectChipCallback.onChipDeselected();
            }
        } else if (additionalMaxSelection != 0 && isConsecutive(position)) { // 연속된 아이템을 클릭한 경우
            addConsecutiveSelection(position);
            // The size is checked after the add, so the toast appears on the tap that reaches the
            // limit, not on a tap that is refused.
            if (selectedItems != null && additionalMaxSelection != 0 && selectedItems.size() == additionalMaxSelection) {
                Toast.makeText(context, "최대 " + additionalMaxSelection + "타임 선택이 가능합니다.", Toast.LENGTH_SHORT).show();
            }
        } else { // 연속되지 않은 아이템을 클릭한 경우: 전체 선택 해제 후 새로운 선택 처리
            clearAllSelections();
            selectInitialRange(position);
            if (selectedItems.isEmpty() && selectChipCallback != null) {
                selectChipCallback.onChipDeselected();
            }
        }
    }

    private void selectInitialRange(int startPosition) { // 초기 선택 시 주어진 시작 위치부터 연속된 범위를 선택
        int requiredSelections = additionalSelection + 1;

        List<Integer> pendingSelections = new ArrayList<>();
        // The run stops at the end of the list, so a start near the end selects fewer than
        // additionalSelection + 1 items. For example, with additionalSelection 2 and a start at 4
        // of 6 items, only 4 and 5 are selected.
        for (int i = startPosition; i < startPosition + requiredSelections && i < times.size(); i++) {
            if (times.get(i).getAvailable()) {
                pendingSelections.add(i);
            } else {
                if (selectChipCallback != null) {
                    selectChipCallback.onUnavailableTime("선택한 시간 중 사용 불가능한 시간이 포함되어 있습니다.");
                }
                return;
            }
        }
        for (int pos : pendingSelections) {
            selectedItems.add(pos);
            times.get(pos).setSelected(true);
            notifyItemChanged(pos);
        }
        notifySelectionCallback();
    }

    private void addConsecutiveSelection(int position) { // 연속된 아이템을 클릭했을 때, 해당 위치를 단일 항목으로 추가
        if (!canSelect(position)) {
            Availability time = times.get(position);
            if (!time.getAvailable()) {
                if (selectChipCallback != null) {
                    selectChipCallback.onUnavailableTime("사용 불가능한 시간입니다.");
                }
            } else if (additionalMaxSelection > 0 && selectedItems.size() >= additionalMaxSelection) {
                if (selectChipCallback != null) {
                    selectChipCallback.onSelectionFailed("최대 " + additionalMaxSelection + "개까지 선택 가능합니다.");
                }
            }
            return;
        }
        selectedItems.add(position);
        times.get(position).setSelected(true);
        notifyItemChanged(position);
        notifySelectionCallback();
    }

    /**
     * When the last item is removed, onChipDeselected is reported instead of an empty selection
     * list.
     */
    private void deselectChip(int position) { // 선택된 Chip을 해제할 때 호출
        selectedItems.remove(Integer.valueOf(position));
        times.get(position).setSelected(false);
        notifyItemChanged(position);

        // 모든 선택이 해제되었다면 onChipDeselected 호출
        if (selectedItems.isEmpty()) {
            if (selectChipCallback != null) {
                selectChipCallback.onChipDeselected();
            }
        } else {
            notifySelectionCallback();
        }
    }

    private void clearAllSelections() { // selectedItems에 있는 모든 선택 항목을 해제
        // The loop works on a copy of selectedItems, and the list is cleared only after every row
        // has been reset and redrawn.
        List<Integer> temp = new ArrayList<>(selectedItems);
        for (int pos : temp) {
            times.get(pos).setSelected(false);
            notifyItemChanged(pos);
        }
        selectedItems.clear();
    }

    /**
     * Chip 선택 콜백 알림
     */
    private void notifySelectionCallback() { // 선택된 Chip들을 콜백 인터페이스를 통해 알림
        if (selectChipCallback == null) return;
        List<VillizineCustomChip> selectedList = new ArrayList<>();
        for (int pos : selectedItems) {
            // Rows that are scrolled off screen have no view holder. In that case a detached chip
            // showing the slot's time is built so the callback still receives one chip per
            // selected position.
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(pos);
            if (vh != null) {
                VillizineCustomChip chip = vh.itemView.findViewById(R.id.time_text);
                if (chip != null) {
                    selectedList.add(chip);
                }
            } else {
                VillizineCustomChip tempChip = new VillizineCustomChip(recyclerView.getContext());
                tempChip.setText(times.get(pos).getTime());
                tempChip.setSelectedState(true);
                selectedList.add(tempChip);
            }
        }
        selectChipCallback.onChipSelected(selectedList, this);
    }

    // TimeViewHolder 클래스
    public class TimeViewHolder extends RecyclerView.ViewHolder {
        private VillizineCustomChip timeText; // 시간 텍스트를 표시할 Chip

        public TimeViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.time_text);
            timeText.setSelectCallback(vcChip -> {
                // The position is read at tap time rather than bind time, because a holder can be
                // rebound to a different row.
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                handleChipSelection(adapterPosition);
            });
        }

        public void bind(Availability time, int position) { // 시간 데이터를 뷰에 바인딩
            timeText.setText(time.getTime());
            if (time.getAvailable()) {
                timeText.setEnabled(true);
                // Selection state comes from selectedItems, and the model's selected flag is
                // overwritten to match it on every bind.
                boolean isSel = selectedItems.contains(position);
                timeText.setSelectedState(isSel);
                time.setSelected(isSel);
                if (isSel) {
                    timeText.setTextColor(Color.WHITE);
                } else {
                    timeText.setTextColor(time.getColor());
                }
            } else {
                timeText.setEnabled(false);
                timeText.setSelectedState(false);
                timeText.setTextColor(time.getColor());
                time.setSelected(false);
            }
        }
    }

    // 추가적으로 더 선택해야 하는 갯수 설정
    public void setAdditionalSelection(int additionalSelection) {
        this.additionalSelection = additionalSelection;
        notifyDataSetChanged(); // 데이터 변경 알림
    }

    // 추가적으로 선택할 수 있는 최대 갯수
    public void setAdditionalMaxSelection(int additionalMaxSelection) {
        this.additionalMaxSelection = additionalMaxSelection;
        notifyDataSetChanged(); // 데이터 변경 알림
    }

    /**
     * This resets every slot without invoking any callback, which lets other adapters clear this
     * one from the outside without triggering feedback.
     */
    public void resetSelectedChips() {
        for (Availability time : times) {
            time.setSelected(false); // 선택 해제
        }
        selectedItems.clear();
        notifyDataSetChanged(); // UI 업데이트
    }
}
