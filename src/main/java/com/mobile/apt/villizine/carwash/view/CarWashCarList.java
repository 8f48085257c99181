/*
 * Shows the logged-in user's registered cars for the car-wash flow and lets them pick one to go on
 * to ticket products. The overridden hooks split the setup. onRegisterHandler binds the views,
 * onInitTopHeaderLayout styles the header, and onInit wires clicks, reads the car JSON from the
 * launching intent and records a hit through the view model. If the intent has no usable list, the
 * registration screen opens instead; otherwise Gson parses the list and it fills a single-column
 * RecyclerView. Tapping a car asks for confirmation and then forwards that Car to the ticket
 * screen.
 */
package com.mobile.apt.villizine.carwash.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.carwash.model.Car;
import com.mobile.apt.villizine.carwash.model.User;
import com.mobile.apt.villizine.carwash.util.CarWashCarListAdapter;
import com.mobile.apt.villizine.carwash.util.CarWashState;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.RecyclerDecoration;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.List;

/**
 * Serves as the adapter's item click listener, so the adapter built in initRecyclerView reports
 * taps back to onItemClick.
 */
public class CarWashCarList extends BaseAppCompatActivity implements CarWashCarListAdapter.OnItemClickListener {

    private RecyclerView m_recyclerviewCarList;
    private Button m_btnCarRegistration, m_btnQuestion;

    /**
     * Created only when the intent carries car data; it stays null when the screen redirects to
     * registration.
     */
    private CarWashCarListAdapter m_Adapter;
    private CommonPartnerHitViewModel m_viewModelHit;

    private Car m_car;

    @Override
    protected int getContentViewResource() {
        return R.layout.carwash_car_list;
    }

    @Override
    protected void onRegisterHandler() {
        // Must run before onInit, which attaches listeners to the buttons found here.
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        m_recyclerviewCarList = (RecyclerView)findViewById(R.id.recycle_car_list);
        m_btnCarRegistration = (Button)findViewById(R.id.btn_registation_car);
        m_btnQuestion = (Button)findViewById(R.id.btn_question);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        final TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        // Without a header the screen keeps its default header and skips all customisation below.
        if (topHeaderLayout == null) {
            return;
        }

        final int actionBarHeight = NumberUtility.getDpToPixel(this, 28);
        // Stops customising if the converted height is negative, before any change to the header
        // is made.
        if (actionBarHeight < 0) {
            return ;
        }

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        // Looks up the header's btn_left view and restyles it as a text-only back button whose
        // clicks go to m_onClickListener.
        final Button rightHeaderButton = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if (rightHeaderButton != null) {
            rightHeaderButton.setText("이전");
            rightHeaderButton.setPadding(4, 0 , 0 ,0);
            // A fully transparent background leaves only the gray bold text visible.
            rightHeaderButton.setBackgroundColor(Color.parseColor("#00000000"));
            rightHeaderButton.setTextColor(Color.parseColor("#666666"));
            rightHeaderButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            rightHeaderButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            rightHeaderButton.setOnClickListener(m_onClickListener);
            rightHeaderButton.setGravity(Gravity.CENTER_VERTICAL);

            // The width wraps the text, while the height is fixed to the 28 dp conversion computed
            // above.
            RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, actionBarHeight);

            // Pins the button to the header's left edge.
            paramsRight.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);

            rightHeaderButton.setLayoutParams(paramsRight);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.carwash_title_base);
        // Taps on the header itself reach the same listener, which acts only on the three ids it
        // checks.
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    @Override
    protected void onInit() {
        // Listeners are attached first; getIntentData may start another activity, but
        // initViewModel still runs afterwards, so the hit is recorded on both paths.
        registerOnClickListener();

        getIntentData();

        initViewModel();
    }

    private void initViewModel() {
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        // Records one hit with a fixed code plus the logged-in user's id and apartment code;
        // getLoginUserInfo() is dereferenced directly, so a login user must be present.
        m_viewModelHit.insertHitCount("43",
                g_App.getLoginUserInfo().strUserId,
                g_App.getLoginUserInfo().strAptCode, 1, "");
    }

    private void getIntentData() {
        Bundle bundle;
        String strCarData = null;

        // With no intent, neither the list nor the redirect happens, but the state flag below is
        // still set.
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
            if (bundle != null) {
                strCarData = bundle.getString("CAR_LIST");
            }

            // A missing extra, an empty string and the literal text "null" all count as no cars.
            // Registration then opens on top, and this activity stays in the back stack beneath
            // it.
            if (strCarData == null || strCarData.contentEquals("") || strCarData.contentEquals("null")) {
                Intent intent = new Intent(m_context, CarWashRegistration.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
            } else {
                initRecyclerView(strCarData);
            }
        }

        // Marks the shared car-wash state as coming from the car list on every path, including the
        // redirect.
        CarWashState.getInstance().setFromCarList(true);
    }

    private void initRecyclerView(String strData) {
        // A span count of 1 makes the grid a single vertical column.
        final GridLayoutManager layoutManager = new GridLayoutManager(m_context, 1);
        m_recyclerviewCarList.setLayoutManager(layoutManager);

        final Gson gson = new Gson();
        Log.d("TAG", "strData : " + strData);
        // The JSON must describe a User object, and its cars list is handed straight to the
        // adapter.
        User user = gson.fromJson(strData, User.class);

        List<Car> cars = user.getCars();

        m_Adapter = new CarWashCarListAdapter(cars, this);
        int customDecoration = NumberUtility.getDpToPixel(m_context, 24);
        RecyclerDecoration decoration = new RecyclerDecoration(customDecoration);
        // Adds 24 dp spacing between items through the decoration; initRecyclerView runs once from
        // onInit, so the decoration is added once.
        m_recyclerviewCarList.addItemDecoration(decoration);
        m_recyclerviewCarList.setAdapter(m_Adapter);
    }

    private void registerOnClickListener() {
        m_btnCarRegistration.setOnClickListener(m_onClickListener);
        m_btnQuestion.setOnClickListener(m_onClickListener);
    }

    /**
     * Shared by the two bottom buttons, the header back button and the header itself; it branches
     * only on the clicked view's id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int itemId = view.getId();
            if (itemId == R.id.btn_question) {
                // The boolean result is ignored, because the method itself either opens the chat
                // or shows a toast.
                isKakaoTalkInstalled(m_context);
            } else if (itemId == R.id.btn_registation_car) {
                Intent intent = new Intent(m_context, CarWashRegistration.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
            } else if (itemId == R.id.btn_left) {
                finish();
                overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
            }
        }
    };

    @Override
    public void onItemClick(Car car) {
        // The message puts the car number on its own line above the confirmation question.
        String strMsg = car.getCar_no() + "\n차량으로 이용하시겠어요?";
        VillizineDialog villizineDialog = new VillizineDialog(m_context, "", strMsg);
        villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                villizineDialog.dismiss();
                // The chosen Car goes to the ticket screen as an extra, and this list stays open
                // beneath it.
                Intent intent = new Intent(m_context, CarWashTicketProducts.class);
                intent.putExtra("CARWASH_CARINFO", car);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
            }
        });
        villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                villizineDialog.dismiss();
            }
        });
        villizineDialog.show();
    }

    /**
     * Looks up the messenger package by name. If the package manager finds it, the channel chat
     * opens and true is returned; otherwise a not-installed toast appears and false is returned.
     */
    public boolean isKakaoTalkInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo("com.kakao.talk", PackageManager.GET_ACTIVITIES);
            addKakaoChannel(m_context);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            showToast("카카오톡이 설치되어 있지 않습니다.");
            return false;
        }
    }

    public void addKakaoChannel(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://pf.kakao.com/_CHANNEL_ID/chat"));
            // NEW_TASK is set because the passed context is not required to be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("카카오톡이 설치되어 있지 않습니다.");
        }
    }
}
