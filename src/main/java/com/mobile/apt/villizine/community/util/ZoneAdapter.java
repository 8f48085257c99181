package com.mobile.apt.villizine.community.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.community.model.Zone;
import com.mobile.apt.villizine.util.VillizineCustomChip;

import java.util.ArrayList;
import java.util.List;

public class ZoneAdapter extends RecyclerView.Adapter<ZoneAdapter.ZoneViewHolder> { // RecyclerView에 표시될 장소 목록을 담은 어댑터

    public interface SelectChipCallback {
        void onChipSelected(List<VillizineCustomChip> listSelectChip, String place); // 내부 View에서 선택된 Chip 목록 선택
        void onUnavailableTime(String message); // 불가능한 시간 선택 알림
    }

    private List<Zone> zones; // 표시할 장소 데이터 리스트
    private SelectChipCallback selectChipCallback; // Chip 선택 시 콜백 인터페이스
    private VillizineCustomChip selectedChip = null; // 선택된 Chip
    private TextView selectPlace = null; // 선택된 장소 이름
    private int additionalSelection = 0; // 추가적으로 더 선택해야 하는 갯수
    private int additionalMaxSelection = 0; // 추가적으로 선택할 수 있는 최대 갯수
    private List<VillizineCustomChip> m_listSelectedChips = new ArrayList<>();
    // 전체 선택된 VCChip 리스트 ( 내부 TimeRecyclerView 처리를 위한 리스트 )
    private Context context;
    /**
     * A new TimeAdapter is appended on every bind, so this list grows as rows are recycled and
     * keeps adapters from views that are no longer shown.
     */
    private List<TimeAdapter> timeAdapters = new ArrayList<>(); // 모든 TimeAdapter를 저장하는 리스트

    /**
     * 생성자
     */
    public ZoneAdapter(List<Zone> zones, SelectChipCallback selectChipCallback, Context context) {
        // 장소 리스트와 선택 콜백 인터페이스 초기화
        this.zones = zones;
        this.selectChipCallback = selectChipCallback;
        this.context = context;
    }

    /**
     * RecyclerView ViewHolder 생성 및 초기화
     */
    @NonNull
    @Override
    public ZoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 새로운 ViewHolder 생성
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_zone, parent, false);
        return new ZoneViewHolder(view);
    }

    /**
     * RecyclerView 아이템 바인딩
     */
    @Override
    public void onBindViewHolder(@NonNull ZoneViewHolder holder, int position) {
        // ViewHolder에 데이터를 바인딩
        Zone zone = zones.get(position);
        holder.bind(zone);
    }

    /**
     * RecyclerView 아이템 총 개수 반환
     */
    @Override
    public int getItemCount() {
        // RecyclerView에 표시할 아이템 수 반환
        return zones.size();
    }

    public void setAdditionalSelection(int additionalSelection) {
        this.additionalSelection = additionalSelection;
        notifyDataSetChanged(); // 데이터 변경 알림
    }

    public void setAdditionalMaxSelection(int additionalMaxSelection) {
        this.additionalMaxSelection = additionalMaxSelection;
        notifyDataSetChanged(); // 데이터 변경 알림
    }

    /**
     * RecyclerView 아이템 뷰홀더 정의 및 초기화
     */
    public class ZoneViewHolder extends RecyclerView.ViewHolder {
        // RecyclerView 아이템 뷰를 참조하기 위한 클래스
        private TextView placeName; // 장소 이름 TextView
        private RecyclerView timeRecyclerView; // 시간 목록을 표시할 RecyclerView
        private TimeAdapter timeAdapter;

        /**
         * ViewHolder 초기화
         */
        public ZoneViewHolder(@NonNull View itemView) {
            super(itemView);
            placeName = itemView.findViewById(R.id.place_name);
            timeRecyclerView = itemView.findViewById(R.id.time_recycler_view);
        }

        /**
         * 데이터 바인딩 및 시간 목록 설정
         */
        public void bind(Zone zone) {
            placeName.setText(zone.getPlace()); // 장소 이름 설정

            // A place name made only of spaces hides the label.
            if (zone.getPlace().replaceAll(" ", "").isEmpty()) {
                placeName.setVisibility(View.GONE);
            } else {
                placeName.setVisibility(View.VISIBLE);
            }

            // 중첩 RecyclerView 설정
            TimeAdapter adapter = new TimeAdapter(zone.getAvailability(),
                    new TimeAdapter.SelectChipCallback() {
                        @Override
                        public void onChipSelected(List<VillizineCustomChip> listSelectChip, TimeAdapter currnetTimeAdapter) {
                            // 1) timeAdapters 배열을 순회하며 자기 자신이 아닌 모든 어댑터의 선택 상태를 초기화
                            // 2) m_listSelectedChips 추가된 리스트 중 이전에 선택된 리스트를 제거하고 새로 추가한 리스트로 변경
                            handleChipSelection(listSelectChip, placeName, currnetTimeAdapter);
                        }

                        @Override
                        public void onSelectionFailed(String message) {
                        }

                        @Override
                        public void onUnavailableTime(String message) {
                            // 사용 불가능한 시간이 포함된 경우 상위 콜백 호출
                            if (selectChipCallback != null) {
                                selectChipCallback.onUnavailableTime(message); // 메시지를 상위 콜백으로 전달
                            }
                        }

                        @Override
                        public void onChipDeselected() {
                        }

                    }, context);

            // The limits are copied when the row binds. Changing them later on this adapter
            // redraws the rows, which passes the new limits to freshly built TimeAdapters.
            adapter.setAdditionalSelection(additionalSelection);
            adapter.setAdditionalMaxSelection(additionalMaxSelection);

            timeRecyclerView.setLayoutManager(new LinearLayoutManager(
                    itemView.getContext(), LinearLayoutManager.HORIZONTAL, false
            ));
            timeRecyclerView.setAdapter(adapter);

            timeAdapters.add(adapter);
        }
    }

    private void handleChipSelection(List<VillizineCustomChip> listSelectNewChips, TextView placeName, TimeAdapter currnetTimeAdapter) {
        // 다른 TimeAdapter의 selectedItems 초기화
        updateOtherTimeAdapters(currnetTimeAdapter);

        // 이전 m_listSelectedChips의 모든 Chip 선택 해제
        for (VillizineCustomChip chip : m_listSelectedChips) {
            // Chips from the previous selection may be detached or belong to another row, so they
            // are turned off directly here and not through their adapter.
            chip.setSelectedState(false);
        }

        // 이전 선택된 Chip 목록 초기화
        m_listSelectedChips.clear();

        // 새로운 선택된 Chip을 추가 및 선택 상태 설정
        for (VillizineCustomChip newChip : listSelectNewChips) {
            newChip.setSelectedState(true);
            m_listSelectedChips.add(newChip);
        }

        // 콜백 처리 및 상태 업데이트
        if (selectChipCallback != null) {
            // The place is read from the label text, so a hidden label still reports the zone's
            // original text.
            selectChipCallback.onChipSelected(m_listSelectedChips, placeName.getText().toString());
        }
    }

    /**
     * The current adapter is matched by reference, and its own selection is left untouched.
     */
    public void updateOtherTimeAdapters(TimeAdapter currentAdapter) {
        for (TimeAdapter adapter : timeAdapters) {
            if (adapter != currentAdapter) {
                adapter.resetSelectedChips(); // 선택 초기화
            }
        }
    }

    public void updateAllTimeAdapters() {
        for (TimeAdapter adapter : timeAdapters) {
            adapter.resetSelectedChips(); // 선택 초기화
        }
    }
}
