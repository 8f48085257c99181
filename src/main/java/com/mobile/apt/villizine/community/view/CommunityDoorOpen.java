/*
 * Admin screen that lists community doors and lets the user lock or unlock each one. It plugs into
 * BaseAppCompatActivity through overrides for view lookup, header setup, layout choice and init.
 * Init creates the view model and registers the error observer. It then requests the door list
 * with the logged-in user's id, apartment code and level. A non-null list builds an adapter whose
 * buttons call lock or unlock, and observers on those replies show a toast. Every request opens
 * the wait dialog through startService, and every reply or error closes it through endService.
 */
package com.mobile.apt.villizine.community.view;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.community.model.CommunityDoor;
import com.mobile.apt.villizine.community.util.DoorAdapter;
import com.mobile.apt.villizine.community.viewmodel.CommunityAdminViewModel;
import com.mobile.apt.villizine.util.DividerHeight;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;

import java.util.List;

public class CommunityDoorOpen extends BaseAppCompatActivity {

    private RecyclerView m_recyclerView;
    private CommunityAdminViewModel m_viewModel;

    @Override
    protected void onRegisterHandler() {
        // Assigns the inherited m_lyMainChangeSize field as well as this screen's door
        // RecyclerView.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_recyclerView = findViewById(R.id.facilityRecyclerView);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout pTopHeaderLayout = getTopHeaderLayout();
        if (pTopHeaderLayout == null) {
            return;
        }

        // The back button is 28dp tall after conversion to pixels; a negative result returns
        // early, leaving the header's default button and title untouched.
        int btnHeight = NumberUtility.getDpToPixel(this, 28);
        if (btnHeight < 0)
            return;

        pTopHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button) pTopHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            // A fully transparent background, so only the button text shows.
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams buttonParameters = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, btnHeight);
            // Pins the back button to the left edge of the header's RelativeLayout.
            buttonParameters.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(buttonParameters);
        }

        pTopHeaderLayout.setCustomTitle(true);
        pTopHeaderLayout.setCustomTitleText("관리자 페이지");
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.community_open_door;
    }

    @Override
    protected void onInit() {
        initViewModel();
    }

    private void initViewModel(){
        m_viewModel = new ViewModelProvider(this).get(CommunityAdminViewModel.class);

        setViewModelError();
        getDoorList();
    }

    private void setViewModelError(){
        m_viewModel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                // Every error first ends the wait state. ERROR_NETWORK has no statements and falls
                // through into ERROR_PARSING, so it shows the same admin-only toast and closes the
                // screen.
                endService();
                switch (result) {
                    case ERROR_NETWORK:

                    case ERROR_PARSING:
                        showToast("관리자 전용 메뉴입니다.");
                        finish();
                        break;

                    case ERROR_NULL:
                        showToast("관리자 전용 메뉴입니다.");
                        finish();

                        break;

                    // No doors are registered, so the screen has nothing to show and closes.
                    case NO_DATA:
                        showToast("등록된 문이 없습니다.");
                        finish();

                        break;
                }
            }
        });
    }

    private void getDoorList(){
        startService();

        // Login info is read without a login check, so this screen expects a logged-in user. The
        // request goes out before the observer is registered; LiveData still delivers a value set
        // in between once the observer becomes active.
        m_viewModel.getAptDoorList(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, g_App.getLoginUserInfo().strUserLevel);
        m_viewModel.getDoorList().observe(this, new Observer<List<CommunityDoor>>() {
            @Override
            public void onChanged(List<CommunityDoor> communityDoors) {
                endService();

                // A null list only closes the dialog and leaves the RecyclerView empty.
                if(communityDoors!=null){
                    setDoorList(communityDoors);
                }
            }
        });
    }

    private void setDoorList(List<CommunityDoor> communityDoors){
        m_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each button click shows the dialog and sends the door's name and community type with the
        // user's id and apartment code; the lock or unlock observer below closes the dialog.
        DoorAdapter adpater = new DoorAdapter(m_context, communityDoors, new DoorAdapter.OnDoorClickListener() {
            @Override
            public void onUnlockClicked(CommunityDoor door) {
                startService();

                m_viewModel.unLock(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, door.getName(), door.getCommunityType());
            }

            @Override
            public void onLockClicked(CommunityDoor door) {
                startService();

                m_viewModel.lock(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, door.getName(), door.getCommunityType());
            }
        });
        m_recyclerView.addItemDecoration(new DividerHeight(CommunityDoorOpen.this, 40));
        m_recyclerView.setAdapter(adpater);

        // A reply of "1" means the door was locked and shows a toast; any other or null reply only
        // closes the dialog.
        m_viewModel.Lock().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                endService();

                if(s!=null){
                    if(s.contentEquals("1")){
                        showToast("문이 잠겼습니다.");
                    }
                }
            }
        });

        // Mirrors the lock observer: "1" confirms the unlock with a toast, and anything else just
        // closes the dialog.
        m_viewModel.unLock().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                endService();

                if(s!=null){
                    if(s.contentEquals("1")){
                        showToast("문이 열렸습니다.");
                    }
                }
            }
        });
    }

    /**
     * Handles only the header's back button, finishing with a left-in, right-out transition, the
     * reverse of the right-in, left-out transition the community screens use when moving forward.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_left) {
                finish();
                overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
            }
        }
    };

}
