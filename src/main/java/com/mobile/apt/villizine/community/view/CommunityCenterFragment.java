/*
 * Shows a one-column list of community facility cards fetched through a view model, with a
 * progress dialog covering the load. Once the view exists it binds to two view models and observes
 * errors, the card list and a user-status string. It then requests cards with the logged-in user's
 * id and apartment code. startService and endService pair the dialog with the m_bLockRequest flag,
 * so the error handlers close the dialog only while a request is pending. Tapping a card opens the
 * cafeteria or an introduction screen and finishes the host activity.
 */
package com.mobile.apt.villizine.community.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineProgressDialog;
import com.mobile.apt.villizine.community.model.CommunityCenterCard;
import com.mobile.apt.villizine.community.util.CommunityCenterAdapter;
import com.mobile.apt.villizine.community.viewmodel.CommunitySettingViewModel;
import com.mobile.apt.villizine.community.viewmodel.CommunityViewModel;
import com.mobile.apt.villizine.communitycafeteria.ui.activity.CommunityCafeteriaBase;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.Result;

import java.util.List;

public class CommunityCenterFragment extends Fragment implements CommunityCenterAdapter.OnItemClickListener {

    /**
     * Set true by startService and cleared by endService; the error observer checks it so it
     * closes the dialog only while a request is outstanding.
     */
    protected boolean m_bLockRequest = false;
    private boolean m_isOpened = false;

    private CommunityCenterAdapter m_Adapter;
    private GlobalApplication g_App;
    private RecyclerView m_recylerviewCommunity;
    private CommunityViewModel m_viewModel;
    private CommunitySettingViewModel m_viewModelSetting;

    private VillizineProgressDialog m_ProgressDialog;

    /**
     * Holds the last non-null value from the shared settings view model and is passed as
     * USER_STATUS to the introduction screen; it stays null if nothing has arrived before a click.
     */
    private String m_strUserstatus;

    public static CommunityCenterFragment newInstance() {
        CommunityCenterFragment fragment = new CommunityCenterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.community_center_fragment, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Casts the application context, so the app must use GlobalApplication as its Application
        // class or this throws ClassCastException.
        g_App = (GlobalApplication) getActivity().getApplicationContext();

        m_recylerviewCommunity = (RecyclerView) view.findViewById(R.id.recyclerview_community);

        initViewModel();
    }

    private void initViewModel(){

        m_viewModel = new ViewModelProvider(this).get(CommunityViewModel.class);
        // Scoped to the activity rather than the fragment, so this instance is shared with
        // anything else in the same activity that asks for it.
        m_viewModelSetting = new ViewModelProvider(requireActivity()).get(CommunitySettingViewModel.class);

        // Observers are tied to the view lifecycle owner, so they detach when the view is
        // destroyed and are not doubled when the view is recreated.
        m_viewModel.getErrLiveData().observe(getViewLifecycleOwner(), new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                // Result values not listed here fall through the switch with no toast and no
                // change to the dialog.
                switch (result) {
                    case ERROR_NETWORK:
                        if(m_bLockRequest){
                            endService();
                        }

                        Toast.makeText(getActivity(),"wifi나 데이터 연결 상태를 확인해주세요.",Toast.LENGTH_SHORT).show();
                        break;

                    case ERROR_PARSING:
                    case ERROR_NULL:
                        if(m_bLockRequest){
                            endService();
                        }

                        Toast.makeText(getActivity(),"데이터를 가져오는데 실패했습니다.",Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        });

        m_viewModel.getCommunityCenter().observe(getViewLifecycleOwner(), new Observer<List<CommunityCenterCard>>() {
            @Override
            public void onChanged(List<CommunityCenterCard> communityInfos) {
                // Every emission ends the wait state before the list is rebuilt.
                endService();
                initRecyclerView(communityInfos);
            }
        });

        m_viewModelSetting.getRegistPhoto().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s!=null)
                    m_strUserstatus = s;
            }
        });

        // When no user is logged in, the request still goes out with empty id and apartment code.
        String userId = "";
        String aptCode = "";

        if(g_App.isLogin()){
            userId = g_App.getLoginUserInfo().strUserId;
            aptCode = g_App.getLoginUserInfo().strAptCode;
        }

        // The dialog is shown before the request, so the observers above can close it when the
        // reply arrives.
        startService();
        m_viewModel.getCommunityCenter(userId, aptCode);
    }


    private void initRecyclerView(List<CommunityCenterCard> infoCards) {
        // A grid with a span count of 1 lays the cards out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),1);
        m_recylerviewCommunity.setLayoutManager(gridLayoutManager);

        // Each emission builds a new adapter that replaces the previous one; the fragment itself
        // receives item clicks.
        m_Adapter = new CommunityCenterAdapter
                (infoCards, CommunityCenterFragment.this, g_App.getIMG_ROOT());
        m_recylerviewCommunity.setAdapter(m_Adapter);

    }

    protected void startService() {
        showWaitDialog(true, "", "");
        m_bLockRequest = true;
    }

    protected void endService() {
        showWaitDialog(false, "", "");
        m_bLockRequest = false;
    }

    /**
     * Title and comment are used only when showing. Showing returns early if a dialog is already
     * visible, so repeated calls do not stack dialogs; hiding does nothing when there is no dialog
     * or it is not visible.
     */
    public void showWaitDialog(boolean bshow, String strTitle, String strComment) {
        if (bshow) {
            if (m_ProgressDialog == null)
                m_ProgressDialog = new VillizineProgressDialog(getActivity());
            if (m_ProgressDialog.isShowing())
                return;

            m_ProgressDialog = VillizineProgressDialog.show(getActivity(), strTitle, strComment, true, true, null);

        } else {
            if (m_ProgressDialog == null)
                return;
            if (!m_ProgressDialog.isShowing())
                return;
            m_ProgressDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(CommunityCenterCard item) {

        // Community code "20" goes to the cafeteria activity; every other code opens the
        // introduction screen with the code and the stored user status as extras.
        if(item.getCommunityCode().contentEquals("20")){
            startActivity(new Intent(getActivity(), CommunityCafeteriaBase.class));
            getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
            // The host activity is finished after either navigation, so Back does not return to
            // this list.
            getActivity().finish();
        }else{
            Intent introIntent = new Intent(getActivity(), CommunityIntroduction.class);
            introIntent.putExtra("APTCOMMUNITY_ROWITEM", item.getCommunityCode());
            introIntent.putExtra("USER_STATUS", m_strUserstatus);
            startActivity(introIntent);
            getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
            getActivity().finish();
        }
    }
}
