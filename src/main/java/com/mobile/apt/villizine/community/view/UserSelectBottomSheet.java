/*
 * Shows a bottom-sheet dialog that lists household members in a vertical RecyclerView and hands
 * the chosen member to a caller-supplied listener. The constructor builds everything at once: it
 * inflates the layout, wires a CommunityUserAdapter over the given list, and attaches the Next
 * button handler. That handler reads the adapter's current selection at click time instead of
 * tracking taps itself.
 */
package com.mobile.apt.villizine.community.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.community.model.CommunityHouseHoldMemberInfo;
import com.mobile.apt.villizine.community.util.CommunityUserAdapter;
import com.mobile.apt.villizine.util.DividerHeight;

import java.util.List;

public class UserSelectBottomSheet extends BottomSheetDialog {

    /**
     * Called once per successful Next press, with the member the adapter reports as selected.
     */
    public interface OnUserSelectedListener {
        void onUserSelected(CommunityHouseHoldMemberInfo user);
    }

    public UserSelectBottomSheet(@NonNull Context context,
                                 List<CommunityHouseHoldMemberInfo> users,
                                 OnUserSelectedListener listener,
                                 boolean isSecurity) {
        super(context, R.style.RoundCornerBottomSheetDialogTheme); // 스타일 적용

        // 1. XML 뷰 바인딩
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_user_select, null);
        setContentView(view);

        // 2. View 참조
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewUsers);
        Button btnNext = view.findViewById(R.id.btnNext);

        // 3. 아답터 설정
        CommunityUserAdapter adapter = new CommunityUserAdapter(
                users, isSecurity, context
        );

        // 1. 레이아웃 매니저 설정
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // 2. 아이템 데코레이션 추가
        DividerHeight itemDecoration = new DividerHeight(context, 40);
        recyclerView.addItemDecoration(itemDecoration);

        // 3. 아이템 변경 애니메이션 제거 (깜빡거리는 UI 제거)
        recyclerView.setItemAnimator(null);

        // 4. 어댑터 설정
        recyclerView.setAdapter(adapter);

        // 5. 다음 버튼 클릭 시 선택된 사용자로 콜백 호출
        btnNext.setOnClickListener(v -> {
            // The selection lives in the adapter, so the dialog keeps no state of its own. A null
            // result means nothing is picked, and the sheet stays open with a toast.
            CommunityHouseHoldMemberInfo selected = adapter.getSelectedUser();
            if (selected != null) {
                // The listener runs before dismiss, so the callback still sees the dialog showing.
                listener.onUserSelected(selected);
                dismiss();
            } else {
                Toast.makeText(context, "사용자를 선택해주세요", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
