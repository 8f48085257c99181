/*
 * Lets the user pick which of their pets a visit-care reservation covers, then moves on to
 * scheduling. onInit fetches the user's pet previews for the request's pet type through
 * PefamPetSelectViewModel. A LiveData observer fills the RecyclerView, copies the uids of selected
 * pets into the reservation request, and tints the request button by whether any pet is picked.
 * startService is called with each fetch, and endService on each result or error. Pet type 0 leads
 * to the dog screens and any other value to the cat screens; onStart resets the check boxes and
 * onResume refetches the list once the adapter exists.
 */
package com.mobile.apt.villizine.pefam.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.pefam.model.PetPreview;
import com.mobile.apt.villizine.pefam.model.ReservationRequest;
import com.mobile.apt.villizine.pefam.util.PetPreviewAdapter;
import com.mobile.apt.villizine.pefam.viewmodel.PefamInsertHitViewModel;
import com.mobile.apt.villizine.pefam.viewmodel.PefamPetSelectViewModel;
import com.mobile.apt.villizine.util.NumberUtility;

import java.util.ArrayList;
import java.util.List;

public class PefamPetSelect extends BaseAppCompatActivity {
    private Button m_btnRequestVisitCare;
    private Button m_btnAddPet;
    private RecyclerView m_rvPreviewList;
    private ReservationRequest m_reservationRequest;
    private PetPreviewAdapter m_adapter;
    private PefamPetSelectViewModel m_viewModel;

    private PefamInsertHitViewModel m_viewModelInsertHit;

    /**
     * Dispatches by view id for the header's left button, the request button and the add-pet
     * button.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int nId = view.getId();
            switch (nId) {
                case R.id.btn_left: {
                    finish();
                    break;
                }
                case R.id.btn_request_visitcare: {
                    // Only 1 to 8 selected pets may proceed. A count of 0 shows the select-a-pet
                    // toast; a count of 9 fails the < 9 test, takes the > 8 branch and shows the
                    // at-most-8 toast.
                    if(m_reservationRequest.getPetCount()>0 && m_reservationRequest.getPetCount() < 9) {
                        Intent intent = new Intent(m_context, PefamSelectSchedule.class);
                        startActivity(intent);
                    } else {
                        if(m_reservationRequest.getPetCount()>8)
                            showToast("한 번에 최대 8마리의 반려동물만 돌봄서비스 이용이 가능합니다!");
                        else
                            showToast("반려동물을 선택해주세요!");
                    }

                    break;
                }
                case R.id.btn_add_pet: {
                    // Type 0 opens PefamRegisterDog and any other type opens ForcatRegisterCat.
                    // The hit is logged with code 20 and pet type 0 or 1, and is skipped for users
                    // whose level string is "6".
                    if(ReservationRequest.getInstance().getPetType() == 0) {
                        Intent intent = new Intent(m_context, PefamRegisterDog.class);
                        startActivity(intent);

                        if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))
                            m_viewModelInsertHit.insertHitCount(g_App.getLoginUserInfo().strUserId, g_App.getCurRequestAptCode(), 20, 0, "");
                    } else {
                        Intent intent = new Intent(m_context, ForcatRegisterCat.class);
                        startActivity(intent);

                        if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))
                            m_viewModelInsertHit.insertHitCount(g_App.getLoginUserInfo().strUserId, g_App.getCurRequestAptCode(), 20, 1, "");
                    }
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);

        m_btnAddPet = findViewById(R.id.btn_add_pet);
        m_btnRequestVisitCare = findViewById(R.id.btn_request_visitcare);
        m_rvPreviewList = findViewById(R.id.rv_pet_list);

    }

    @Override
    protected void onInitTopHeaderLayout() {

        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

        if (topHeaderLayout == null)
            return;

        int nHeight = NumberUtility.getDpToPixel(this, 28);

        // A negative pixel height skips all header setup, the custom title included.
        if (nHeight < 0)
            return;

        // Styled exactly as in PefamOtherInfo: a transparent bold text button, 28 dp tall and
        // pinned left, whose click finishes the activity.
        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button leftButton = topHeaderLayout.findViewById(R.id.btn_left);
        if (leftButton != null)
        {
            leftButton.setText("이전");
            leftButton.setPadding(4, 0, 0, 0);
            leftButton.setBackgroundColor(Color.parseColor("#00000000"));
            leftButton.setTextColor(Color.parseColor("#666666"));
            leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            leftButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            leftButton.setOnClickListener(m_onClickListener);
            leftButton.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    nHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            leftButton.setLayoutParams(layoutParams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.pefam_title_pet_select);
    }

    @Override
    protected void onInit() {

        m_reservationRequest = ReservationRequest.getInstance();

        // initViewModel issues the first fetch before initRecyclerView creates the empty adapter
        // that the observer reads through m_adapter.
        initPetType();
        initViewModel();
        registerClickListener();
        initRecyclerView();
    }


    private void initPetType() {
        // Only type 1 relabels the add button; every other value keeps the label from the layout.
        if(ReservationRequest.getInstance().getPetType() == 1) {
            m_btnAddPet.setText("반려묘 추가");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Android runs onStart before onResume, so check-box state is cleared in the view model
        // before the list is refetched. It is cleared only once an adapter exists and reports
        // itself available.
        if(m_adapter != null) {
            if(m_adapter.isAdapterAvailable())
                m_viewModel.resetCheckBox();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list on every resume after onInit has built the adapter, including returns
        // from the register and detail screens started here.
        if(m_adapter != null) {
            getPetList();
        }
    }

    private void initRecyclerView() {
        m_adapter = new PetPreviewAdapter();
        m_rvPreviewList.setLayoutManager(new LinearLayoutManager(m_context));
        m_rvPreviewList.setAdapter(m_adapter);
    }

    private void initViewModel(){
        m_viewModel = new ViewModelProvider(this).get(PefamPetSelectViewModel.class);

        if (m_viewModel == null) {
            return;
        }

        // Every failure ends the loading state first. Network errors and all other results get
        // different messages, each with the raw error text appended in brackets.
        m_viewModel.getErrMsgLiveData().observe(this, msg -> {
            endService();

            switch (msg.getResult()) {
                case ERROR_NETWORK: {
                    showErrMsg("인터넷 연결 문제로 정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + msg.getStrErrMsg() + "]");
                    break;
                }
                default: {
                    showErrMsg("일시적인 오류로 인해 서버로부터 데이터를 가져오지 못했습니다." +
                            "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + msg.getStrErrMsg() + "]");
                    break;
                }
            }
        });
        m_viewModel.getLvdPetPreviews().observe(this, lstPetPreview -> {

            // With an available adapter, the list is swapped in place and the selection
            // recomputed. Otherwise a new adapter is built from this list, the image root and a
            // listener, and is set on the RecyclerView.
            if (m_adapter.isAdapterAvailable() == true) {
                m_adapter.updateList(lstPetPreview);
                m_adapter.notifyDataSetChanged();

                // The selected uids, in list order, become the request's pet id array; for
                // example, three previews with the first and third selected give a two-element
                // array. The button tint below follows getPetCount, read after this array is set.
                List<String> lstPetIds = new ArrayList<String>();
                for(PetPreview petPreview : lstPetPreview) {
                    if(petPreview.isSelected())
                        lstPetIds.add(petPreview.getPetUid());
                }

                m_reservationRequest.setPetIdList(lstPetIds.toArray(new String[lstPetIds.size()]));

                if(m_reservationRequest.getPetCount() > 0)
                    m_btnRequestVisitCare.setBackground(getResources().getDrawable(R.drawable.villizine_vztint_box));
                else
                    m_btnRequestVisitCare.setBackground(getResources().getDrawable(R.drawable.villizine_gray500_box));

            }
            else {


                // The new adapter reports check changes by row position to selectPet and opens a
                // detail screen with the clicked pet's id.
                m_adapter = new PetPreviewAdapter( lstPetPreview, g_App.getIMG_ROOT(), new PetPreviewAdapter.OnPetPreviewCheckedChangeListener(){

                    @Override
                    public void onCheckedChange(boolean bSelected, String strPetId, int nPosition) {
                        // The view model gets only the row position and the new checked state.
                        m_viewModel.selectPet(nPosition, bSelected);
                    }

                    @Override
                    public void onDetailClick(String strPetId, int nPosition) {
                        Intent intent;
                        if(ReservationRequest.getInstance().getPetType() == 0) {
                            intent = new Intent(m_context, PefamDogDetail.class);
                        } else {
                            intent = new Intent(m_context, ForcatCatDetail.class);
                        }
                        // The clicked pet's uid travels in the "petId" extra, to the dog detail
                        // screen for type 0 and the cat detail screen otherwise.
                        intent.putExtra("petId", strPetId);
                        startActivity(intent);
                    }
                });

                m_rvPreviewList.setAdapter(m_adapter);
            }
            endService();
        });

        getPetList();

        m_viewModelInsertHit = new ViewModelProvider(this).get(PefamInsertHitViewModel.class);

        // Hit code 4 with pet type 0 or 1, skipped for user level "6", the same pattern as the
        // add-pet path.
        if (ReservationRequest.getInstance().getPetType() == 0) {
            if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))
                m_viewModelInsertHit.insertHitCount(g_App.getLoginUserInfo().strUserId, g_App.getCurRequestAptCode(), 4, 0, "");
        } else {
            if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))
                m_viewModelInsertHit.insertHitCount(g_App.getLoginUserInfo().strUserId, g_App.getCurRequestAptCode(), 4, 1, "");
        }

    }


    private void getPetList() {
        // Fetches by the logged-in user's id and the request's pet type, then starts the loading
        // state that both observers end with endService.
        m_viewModel.getPreviewList(g_App.getLoginUserInfo().strUserId, ReservationRequest.getInstance().getPetType());
        startService();
    }

    private void registerClickListener() {
        m_btnAddPet.setOnClickListener(m_onClickListener);
        m_btnRequestVisitCare.setOnClickListener(m_onClickListener);
    }


    @Override
    protected int getContentViewResource() {
        return R.layout.pefam_pet_select;
    }
}
