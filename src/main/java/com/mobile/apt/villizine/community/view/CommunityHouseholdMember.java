/*
 * Lists the household's members and, when one is tapped, offers to open the face registration
 * guide. onInit sets up the RecyclerView and ViewModel, registers an error observer, requests the
 * list with the login user's id, apartment code, name, dong and ho, and observes the result. A
 * progress indicator runs from the request until either observer answers. Each delivered list is
 * copied into m_Rowitem and bound to a new adapter. Its click handler stores the chosen member in
 * the shared ResidentMemberInfo instance and shows one of two notice dialogs, chosen by photo
 * status. The OK button of either dialog opens FaceRegistrationGuide.
 */
package com.mobile.apt.villizine.community.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.community.model.CommunityHouseHoldMemberInfo;
import com.mobile.apt.villizine.community.model.ResidentMemberInfo;
import com.mobile.apt.villizine.community.util.HouseHoldMemberAdapter;
import com.mobile.apt.villizine.community.viewmodel.CommunityHouseHoldViewModel;
import com.mobile.apt.villizine.util.DividerHeight;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.ArrayList;
import java.util.List;

public class CommunityHouseholdMember extends BaseAppCompatActivity {

    private RecyclerView m_recyclerviewHouseHoleMember;
    /**
     * Replaced, not appended to, each time a list arrives. It stays null until the first list,
     * which the NO_DATA branch checks.
     */
    private ArrayList<CommunityHouseHoldMemberInfo> m_Rowitem;
    private CommunityHouseHoldViewModel m_viewModel;

    private HouseHoldMemberAdapter m_adapter;

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize comes from the base activity. The RecyclerView must be found here
        // before onInit configures it.
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        m_recyclerviewHouseHoleMember = findViewById(R.id.recyclerview_household_member);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout layout = getTopHeaderLayout();
        if(layout == null)
            return;

        // Height for the back button, taken from 28 dp. A negative result returns early and leaves
        // the header as the base class set it.
        int nHeight = NumberUtility.getDpToPixel(this, 28);

        if(nHeight < 0)
            return;

        layout.setLeftButtonDefaultSetting(false);

        Button btnPre = (Button)layout.findViewById(R.id.btn_left);
        if(btnPre != null){
            btnPre.setText("이전");

            btnPre.setPadding(4,0,0,0);
            btnPre.setBackgroundColor(Color.parseColor("#00000000"));
            btnPre.setTextColor(Color.parseColor("#666666"));

            btnPre.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnPre.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnPre.setOnClickListener(m_onClickListener);

            btnPre.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams laybtnParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    nHeight);
            laybtnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnPre.setLayoutParams(laybtnParam);
        }

        layout.setCustomTitle(true);
        layout.setCustomTitleText("얼굴등록 정보");
        // The header shares the back listener, but only a view with id btn_left finishes the
        // activity, so other taps on the header do nothing.
        layout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {
        initRecyclerview();
        initViewModel();
    }

    private void initRecyclerview() {
        // A one-column grid lays rows out as a single vertical list, and DividerHeight with 40
        // adds spacing between rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(m_context, 1);
        m_recyclerviewHouseHoleMember.setLayoutManager(gridLayoutManager);

        m_recyclerviewHouseHoleMember.addItemDecoration(new DividerHeight(this, 40));
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(CommunityHouseHoldViewModel.class);

        setViewModelError();
        getHouseHoldList();
    }

    private void setViewModelError() {
        m_viewModel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                // Network and parsing errors are handled alike: progress stops and the default
                // error message is shown in an alert dialog.
                switch (result){
                    case ERROR_NETWORK:
                    case ERROR_PARSING:
                        endService();
                        VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage());
                        break;
                    case NO_DATA:
                        endService();
                        // The list is hidden only when a list was delivered and it was empty.
                        // While m_Rowitem is still null, the RecyclerView stays visible and only
                        // the toast appears.
                        if(m_Rowitem != null && m_Rowitem.size() == 0){
                            m_recyclerviewHouseHoleMember.setVisibility(View.GONE);
                        }
                        showToast("등록된 세대원이 없습니다!");
                        break;
                }

            }
        });
    }

    private void getHouseHoldList() {
        // Progress starts before the request, and either the list observer or the error observer
        // ends it.
        startService();
        // The request is sent before the observer is attached. LiveData hands its latest value to
        // a new observer, so a response that lands first is still delivered.
        m_viewModel.getHouseHoldList(
                g_App.getLoginUserInfo().strUserId,
                g_App.getLoginUserInfo().strAptCode,
                g_App.getLoginUserInfo().strUserName,
                g_App.getLoginUserInfo().strDong,
                g_App.getLoginUserInfo().strHo);

        m_viewModel.getHouseHold().observe(this, new Observer<List<CommunityHouseHoldMemberInfo>>() {
            @Override
            public void onChanged(List<CommunityHouseHoldMemberInfo> communityHouseHoldMemberInfos) {
                endService();
                if(communityHouseHoldMemberInfos != null){
                    setHouseHoldList(communityHouseHoldMemberInfos);
                }
            }
        });
    }

    private void setHouseHoldList(List<CommunityHouseHoldMemberInfo> communityHouseHoldMemberInfos) {
        // Each member is rebuilt as a new object with the same six fields, and a new adapter
        // replaces any earlier one.
        m_Rowitem = new ArrayList<>();
        for (CommunityHouseHoldMemberInfo info : communityHouseHoldMemberInfos) {
            m_Rowitem.add(new CommunityHouseHoldMemberInfo(
                    info.getUserName(),
                    info.getStatus(),
                    info.getUserPhone(),
                    info.getGender(),
                    info.getUUID(),
                    info.getImageURL()));
        }

        m_adapter = new HouseHoldMemberAdapter(m_context, m_Rowitem);
        m_recyclerviewHouseHoleMember.setAdapter(m_adapter);

        // 세대원 클릭시 사진 등록 여부에 따라 안내 다이얼로그 표시
        m_adapter.setOnItemClickListener((v, pos)-> {
            // Accepts pos only when pos + 1 <= size, that is pos < size. With 3 members, positions
            // 0 to 2 pass and 3 is ignored.
            if(m_Rowitem.size() >= (pos+1)){
                // The shared instance is cleared and then filled with the tapped member's fields.
                // The Intent built in goCameraGuide carries no extras, so this instance is where
                // the member's data stays.
                ResidentMemberInfo.clear();
                ResidentMemberInfo.getInstance().setResidentInfo(
                        m_Rowitem.get(pos).getUserName(),
                        m_Rowitem.get(pos).getStatus(),
                        m_Rowitem.get(pos).getUserPhone(),
                        m_Rowitem.get(pos).getGender(),
                        m_Rowitem.get(pos).getUUID(),
                        m_Rowitem.get(pos).getImageURL());

                // Photo status "1" shows the photo_retry notice; any other value shows photo_noti.
                if(ResidentMemberInfo.getInstance().getPhotoStatus().contentEquals("1")){
                    RegistedPhoto(ResidentMemberInfo.getInstance());
                }else{
                    unRegistedPhoto(ResidentMemberInfo.getInstance());
                }
            }
        });
    }

    /**
     * Both notice dialogs act the same apart from their message. OK opens the camera guide and
     * dismisses, and Cancel only dismisses. Each button acts only while the dialog is still
     * showing, so a tap after dismissal does nothing.
     */
    private void RegistedPhoto(ResidentMemberInfo residentMemberInfo) {
        String strNotice = getResources().getString(R.string.photo_retry);
        VillizineDialog dlgPhotoRegistedNotice = new VillizineDialog(m_context, "", strNotice, Gravity.CENTER);
        dlgPhotoRegistedNotice.setOnOKClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(dlgPhotoRegistedNotice.isShowing()){
                    goCameraGuide(residentMemberInfo);
                    dlgPhotoRegistedNotice.dismiss();
                }
            }
        });
        dlgPhotoRegistedNotice.setOnCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(dlgPhotoRegistedNotice.isShowing()){
                    dlgPhotoRegistedNotice.dismiss();
                }
            }
        });
        dlgPhotoRegistedNotice.show();
    }
    private void unRegistedPhoto(ResidentMemberInfo resident) {
        String strNotice = getResources().getString(R.string.photo_noti);
        VillizineDialog dlgPhotoRegistedNotice = new VillizineDialog(m_context, "", strNotice, Gravity.CENTER);
        dlgPhotoRegistedNotice.setOnOKClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(dlgPhotoRegistedNotice.isShowing()){
                    goCameraGuide(resident);
                    dlgPhotoRegistedNotice.dismiss();
                }
            }
        });
        dlgPhotoRegistedNotice.setOnCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(dlgPhotoRegistedNotice.isShowing()){
                    dlgPhotoRegistedNotice.dismiss();
                }
            }
        });
        dlgPhotoRegistedNotice.show();
    }

    private void goCameraGuide(ResidentMemberInfo residentMemberInfo){
        // The member is only checked for null and is not put into the Intent. The transition
        // slides the guide in from the right.
        if(residentMemberInfo != null){
            Intent intent = new Intent(m_context, FaceRegistrationGuide.class);

            startActivity(intent);
            overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
        }

    }

    @Override
    protected int getContentViewResource() {
        return R.layout.community_household_member;
    }

    /**
     * A field initializer, so the listener exists before any lifecycle hook attaches it to the
     * header.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_left) {
                finish();
            }
        }
    };
}
