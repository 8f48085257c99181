/*
 * Shows the upload progress of defect repair items and then the final outcome, using a view model
 * that other screens of the same activity can share. Once the views are bound, the fragment blocks
 * back navigation and observes two LiveData streams. Progress events rebuild the segmented seek
 * bar and the status text for the current item. The result event either reveals the completion
 * panel and confirm button, or opens a dialog that lists the failed item names and offers to quit
 * or retry.
 */
package com.mobile.apt.villizine.defectrepair.view.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.defectrepair.viewmodel.DefectRepairApplyCheckListViewModel;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;
import com.mobile.apt.villizine.util.VillizineSeekBarInfo;

import java.util.ArrayList;
import java.util.List;

public class DefectRepairApplyProgress extends Fragment {
    private TextView m_txtvProgress;
    private TextView m_txtvCurrentUploadItem;
    private VillizineCustomSeekBar m_csb;
    private ConstraintLayout m_clyUploadComplete;
    private Button m_btnConfirm;
    private DefectRepairApplyCheckListViewModel m_viewModel;

    /**
     * The attached Bundle is empty, so no arguments are passed in.
     */
    public static DefectRepairApplyProgress newInstance(){
         DefectRepairApplyProgress fragment = new DefectRepairApplyProgress();
         Bundle args = new Bundle();
         fragment.setArguments(args);
         return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.defect_repair_apply_progress, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        m_txtvProgress = view.findViewById(R.id.txtv_progress);
        m_txtvCurrentUploadItem = view.findViewById(R.id.txtv_current_upload_item);
        m_csb = view.findViewById(R.id.csb_progress);
        m_clyUploadComplete = view.findViewById(R.id.container_upload_complete);
        m_btnConfirm = view.findViewById(R.id.btn_confirm);
        // The completion panel stays hidden until a result arrives with no failures.
        m_clyUploadComplete.setVisibility(View.GONE);
        m_btnConfirm.setOnClickListener(v -> {
            getActivity().finish();
        });
        m_csb.setDistanceBetweenImages(8);
        m_csb.setHeightBetweenViews(8);
        m_csb.setThumbnailVisible(false);
        // Passing true enables the callback at once, so every back press is consumed and does
        // nothing.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back navigation is blocked while this screen is shown
            }
        };
        // The callback is tied to the view lifecycle, so it is removed when this fragment's view
        // is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(
            getViewLifecycleOwner(), // Lifecycle safety
            callback
        );

        // This must run after the findViewById calls above, because the observers write to those
        // view fields.
        initViewModel();

        // Posting runs the listener registration from the view's message queue, after
        // onViewCreated has returned.
        view.post(() -> {
            ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
                @Override public WindowInsetsCompat onApplyWindowInsets(View v,
                    WindowInsetsCompat insets) {
                    // Replace the padding with a bottom padding equal to the system bar insets
                    Insets barInsets =
                        insets.getInsets(WindowInsetsCompat.Type.systemBars());

                    // Any existing padding is replaced, and the insets are returned unconsumed so
                    // child views still receive them.
                    v.setPadding(
                        0,
                        0,
                        0,
                        barInsets.bottom
                    );

                    return insets;
                }
            });
        });

    }

    private void initViewModel(){
        // The provider is scoped to the activity, so it returns the same view model instance that
        // the activity's other fragments get.
        m_viewModel = new ViewModelProvider(requireActivity()).get(DefectRepairApplyCheckListViewModel.class);
        m_viewModel.getLvdApplyProgressInfo().observe(getViewLifecycleOwner(),defectRepairApplyProgressInfo -> {
            // If getShouldUploadSize throws NumberFormatException, iTotal stays -1. The loop then
            // adds no segments, and the text starts with -1.
            int iTotal = -1;
            try{
                iTotal = m_viewModel.getShouldUploadSize();
            }catch (NumberFormatException e){
            }
            if(m_csb != null){
                List<VillizineSeekBarInfo> listSeekBarInfo = new ArrayList<>();
                // One blank entry is added per item, and the position marks the current segment.
                // For example, a total of 5 at position 2 gives five segments with the third one
                // current, and the text reads 5개 중 3번 째.
                for(int i = 0; i < iTotal; i++){
                    listSeekBarInfo.add(new VillizineSeekBarInfo(" ", " ","",""));
                }
                m_csb.setData(listSeekBarInfo, defectRepairApplyProgressInfo.getPosition());
            }

            m_txtvProgress.setText(iTotal + "개 중 " + (defectRepairApplyProgressInfo.getPosition() + 1) + "번 째 전송 중...");
            m_txtvCurrentUploadItem.setText(defectRepairApplyProgressInfo.getItemName());
            // The confirm button stays hidden while an upload is in progress.
            m_btnConfirm.setVisibility(View.GONE);
        });

        m_viewModel.getLvdApplyResult().observe(getViewLifecycleOwner(),listUploadFailedInfo -> {
            // A null or empty list means that no item failed.
            if(listUploadFailedInfo == null || listUploadFailedInfo.isEmpty()){
                m_btnConfirm.setVisibility(View.VISIBLE);
                m_clyUploadComplete.setVisibility(View.VISIBLE);
            }else{
                StringBuilder sb = new StringBuilder();
                for(int i = 0; i < listUploadFailedInfo.size(); i++){
                    sb.append(listUploadFailedInfo.get(i).getItemName());
                    // Names are separated by newlines, with none after the last name.
                    if(i < listUploadFailedInfo.size() - 1){
                        sb.append("\n");
                    }
                }

                View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.defect_repair_upload_failed_item_dialog,null);
                TextView textView = dialogView.findViewById(R.id.txtv_items);
                textView.setText(sb.toString());
                Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
                Button btnReUpload = dialogView.findViewById(R.id.btn_reupload);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                alertDialogBuilder.setView(dialogView);
                alertDialogBuilder.setCancelable(false);

                AlertDialog alertDialog = alertDialogBuilder.create();
                // Returning true for the back key consumes it. Together with setCancelable(false),
                // this means the dialog can only close through its buttons.
                alertDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
                alertDialog.show();

                btnCancel.setOnClickListener(v -> {
                    requireActivity().finish();
                });

                // A retry produces new progress and result events through the same observers, so
                // failures that remain open a fresh dialog.
                btnReUpload.setOnClickListener(v -> {
                    m_viewModel.uploadFailedItem();
                    alertDialog.dismiss();
                });
            }
        });
    }
}
