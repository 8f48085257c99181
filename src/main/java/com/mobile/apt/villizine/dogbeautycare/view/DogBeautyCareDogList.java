/*
 * Shows the logged-in user's enrolled dogs in a list, or an empty-state image when there are none,
 * and sends taps on to the care-item, dog-detail and enrollment screens. onInit either sends a
 * logged-out user to the splash screen, or wires the add button and the view models. onResume then
 * asks the list view model for the user's dogs, and its LiveData observer rebuilds the adapter on
 * each emission. Errors arrive on a separate LiveData and are shown as messages. startService is
 * called before the care-item screen is opened, and endService runs in every onStop.
 */
package com.mobile.apt.villizine.dogbeautycare.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.dogbeautycare.model.DogInfoListItem;
import com.mobile.apt.villizine.dogbeautycare.util.DogInfoListItemAdapter;
import com.mobile.apt.villizine.dogbeautycare.viewmodel.DogBeautyCareDogListViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.ErrMsg;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.List;

public class DogBeautyCareDogList extends BaseAppCompatActivity {

    //region << variables for screen >>
    private RecyclerView m_rvList;
    //State changeable button
    private StateButton m_sbAddDog;
    private ImageView m_imgvNoDogEnrolled;
    private TextView m_txtvTitle;

    private boolean m_bSplashActivity = true;

    private DogInfoListItemAdapter m_adapter;

    private DogBeautyCareDogListViewModel m_viewModel;
    private CommonPartnerHitViewModel m_viewModelHit;
    //endregion

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        m_rvList = (RecyclerView)findViewById(R.id.rv_list);
        m_imgvNoDogEnrolled = findViewById(R.id.imgv_no_dog_enrolled);
        m_sbAddDog = findViewById(R.id.sb_add_dog);
        m_txtvTitle = findViewById(R.id.txtv_title);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout vw = getTopHeaderLayout();
        // Styling is skipped when the base class supplies no header, or when converting 28dp to
        // pixels gives a negative value.
        if ( vw == null ) return;

        int nLeftButtonHeight = NumberUtility.getDpToPixel(this, 28);
        if ( nLeftButtonHeight < 0 ) return;

        // With the header's default left-button setting turned off, the same button is restyled
        // below as a text-only back button.
        vw.setLeftButtonDefaultSetting(false);

        Button btn = vw.findViewById(R.id.btn_left);
        if ( btn != null ) {
            btn.setText("이전");
            btn.setPadding(4, 0, 0, 0);
            // Fully transparent colour (zero alpha), so only the grey bold label is visible.
            btn.setBackgroundColor(Color.parseColor("#00000000"));
            btn.setTextColor(Color.parseColor("#666666"));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btn.setOnClickListener(m_onClickListener);
            btn.setGravity(Gravity.CENTER_VERTICAL);
            // Width wraps the label, height is the 28dp value in pixels, and the rule pins the
            // button to the header's left edge.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nLeftButtonHeight);
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);

            btn.setLayoutParams(param);
        }

        vw.setCustomTitle(true);
        vw.setCustomTitleTextResource(R.string.dogbeautycare_title_base);
        // Header clicks go to the same listener, which acts only on the back-button and add-dog
        // ids and ignores every other id.
        vw.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The dog list reloads each time the screen comes back to the foreground, so dogs added or
        // edited on other screens appear. It is skipped when onInit took the splash path and no
        // view model was created.
        if (m_viewModel != null) m_viewModel.getDogInfoListItems(g_App.getLoginUserInfo().strUserId);
    }

    @Override
    protected void onInit() {
        // A logged-out user is sent to the splash screen for a result, and the list is never set
        // up, so onResume finds no view model and fetches nothing.
        if ( !g_App.isLogin() ) {
            Intent intent = new Intent(this, VillizineSplash.class);
            startActivityForResult(intent, 0);
            m_bSplashActivity = false;
        } else {
            initComponents();

            initViewModel();
        }
    }

    private void initComponents() {
        CommonPartnerRequest.clear();

        m_sbAddDog.setLabel("반려견 추가");
        m_sbAddDog.setState(STATE.ACTIVATED);
        m_sbAddDog.setOnClickListener(m_onClickListener);
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(DogBeautyCareDogListViewModel.class);

        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        // Records one hit under partner code 81, unless the user's level is 6 or the user's own
        // partner code is already 81.
        if (g_App.isLogin() && !g_App.getLoginUserInfo().strUserLevel.contentEquals("6") && !g_App.getLoginUserInfo().strPartnerCode.contentEquals("81")) {
            m_viewModelHit.insertHitCount("81", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 1, "");
        }

        // This check comes after the hit request, so the hit is still sent even when no list view
        // model is returned.
        if(m_viewModel == null) return;

        final Observer<ErrMsg> errObserver = msg -> {
            // Network failures get a connectivity message and every other result gets a general
            // retry message. Both append the view model's error text in brackets.
            switch (msg.getResult()){
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 반려견 정보를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.["+msg.getStrErrMsg()+"]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 반려견 정보를 가져오는데 실패했습니다.다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.["+msg.getStrErrMsg()+"]");
                    break;
            }
        };

        //Observe live data 1.errMsg
        m_viewModel.getErrMsgLiveData().observe(this, errObserver);

        //Register observer
        final Observer<List<DogInfoListItem>> dataObserver = dogInfoListItems -> {
            // An empty list shows the no-dog image and hides the title and the list. Returning
            // early leaves any earlier adapter attached but hidden.
            if (dogInfoListItems.size() == 0){
                m_imgvNoDogEnrolled.setVisibility(View.VISIBLE);
                m_txtvTitle.setVisibility(View.GONE);
                m_rvList.setVisibility(View.GONE);
                return;
            } else{
                m_imgvNoDogEnrolled.setVisibility(View.GONE);
                m_txtvTitle.setVisibility(View.VISIBLE);
                m_rvList.setVisibility(View.VISIBLE);
            }
            
            // A new adapter is built on every emission from the list, the image root path and the
            // two click callbacks.
            m_adapter = new DogInfoListItemAdapter(dogInfoListItems, g_App.getIMG_ROOT(), new DogInfoListItemAdapter.OnDogInfoListItemClickListener(){
                @Override
                public void onClicked(String strId, int nPosition) {
                    // A dog whose breed is null or empty is not sent to care-item selection.
                    // Instead the dialog leads to the detail screen for that dog.
                    if (dogInfoListItems.get(nPosition).getBreed() == null || dogInfoListItems.get(nPosition).getBreed().contentEquals("")) {
                        showCustomDialog(strId);
                        return;
                    }

                    // Pairs with the endService call in onStop.
                    startService();
                    Intent intent = new Intent(m_context, DogBeautyCareSelectCareItem.class);
                    intent.putExtra("DOG_ID", strId);
                    startActivity(intent);
                }

                @Override
                public void onDetailClicked(String strId, int nPosition) {
                    Intent intent = new Intent(m_context, DogBeautyCareDogInfoDetail.class);
                    intent.putExtra("DOG_ID", strId);
                    startActivity(intent);
                }
            });
            m_rvList.setLayoutManager(new LinearLayoutManager(m_context));
            m_rvList.setAdapter(m_adapter);
        };

        //Observe live data 2.data
        m_viewModel.getDogInfoListItemsLvd().observe(this, dataObserver);
    }

    /**
     * OK opens the detail screen for the given dog id, and cancel only dismisses the dialog.
     */
    private void showCustomDialog(String strId){
        VillizineDialog dlg = new VillizineDialog(m_context, "", "이전 버전에서 변환된 반려견 정보입니다.\n정상적인 서비스 이용을 정보\n등록이 필요합니다.\n\n[확인] 버튼을 누르시면 반려견 정보등록페이지로 이동합니다.");
        dlg.setOnOKClickListener((dlgInterface, i) -> {

            Intent intent = new Intent(m_context, DogBeautyCareDogInfoDetail.class);
            intent.putExtra("DOG_ID", strId);
            startActivity(intent);
        });
        dlg.setOnCancelClickListener((dlgInterface, i) -> dlgInterface.dismiss());
        dlg.show();
    }

    /**
     * The back button closes the screen, the add button opens dog enrollment, and any other view
     * id is ignored.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int nId = v.getId();
            switch (nId) {
                case R.id.btn_left:
                    finish();
                    break;

                case R.id.sb_add_dog:
                    startActivity(new Intent(m_context, DogBeautyCareDogInfoEnroll.class));
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected int getContentViewResource() {
        return R.layout.dog_beauty_care_dog_list;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Runs on every stop, whether or not startService was called during this visit.
        endService();
    }
}
