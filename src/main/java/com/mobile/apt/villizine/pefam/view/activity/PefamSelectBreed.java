/*
 * Lets the user pick a breed from a two-column grid filled by a view model, and hands the pick
 * back to the calling screen as the "BREED" extra with RESULT_OK. onRegisterHandler binds the
 * views and onInitTopHeaderLayout styles the header. onInit registers the error and list observers
 * before getBreeds sends the request. getBreeds calls startService, and whichever observer fires
 * next calls endService. The requested list depends on the pet type held in the shared
 * ReservationRequest instance. The header's back button finishes without setting a result.
 */
package com.mobile.apt.villizine.pefam.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.pefam.model.ReservationRequest;
import com.mobile.apt.villizine.pefam.util.PefamBreedGridAdapter;
import com.mobile.apt.villizine.pefam.viewmodel.PefamSelectBreedViewModel;
import com.mobile.apt.villizine.util.NumberUtility;

public class PefamSelectBreed extends BaseAppCompatActivity {
    private RecyclerView m_rvBreed;
    private PefamBreedGridAdapter m_adapterBreed;
    private PefamSelectBreedViewModel m_viewModel;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_rvBreed = (RecyclerView) findViewById(R.id.rv_breed);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.pefam_select_breed;
    }


    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) return;

        // Header buttons are 28dp tall, converted to pixels here; a negative value stops the whole
        // header setup, so the custom title is not set either.
        int height = NumberUtility.getDpToPixel(this, 28);
        if (height < 0) return;

        // left button
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button button = topHeaderLayout.findViewById(R.id.btn_left);
        if (button != null) {
            button.setText("이전");

            button.setPadding(4, 0, 0, 0);

            // An ARGB value with zero alpha makes the button background fully transparent, so only
            // its text shows.
            button.setBackgroundColor(Color.parseColor("#00000000"));
            button.setTextColor(Color.parseColor("#666666"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            button.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            button.setOnClickListener(m_onClickListener);
            button.setGravity(Gravity.CENTER_VERTICAL);

            // Width wraps the text, height is the fixed 28dp pixel value, and the button is pinned
            // to the header's left edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            button.setLayoutParams(params);
        }
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.pefam_title_select_breed);
    }

    @Override
    protected void onInit() {
        initBreedList();
    }

    private void initBreedList() {
        // Two columns, so breeds fill the grid row by row in pairs.
        m_rvBreed.setLayoutManager(new GridLayoutManager(m_context, 2));

        m_viewModel = new ViewModelProvider(this).get(PefamSelectBreedViewModel.class);
        if(m_viewModel == null) return;

        // Network failures and all other failures get different messages, and each appends the
        // server detail in brackets.
        m_viewModel.getErrMsgLiveData().observe(this, err_msg -> {
            endService();

            switch(err_msg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.["+err_msg.getStrErrMsg()+"]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 서버로부터 데이터를 가져오지 못했습니다." +
                            "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다."+"["+err_msg.getStrErrMsg()+"]");
                    break;
            }
        });

        // Each emission builds a new adapter and replaces the old one, so the grid always shows
        // only the latest list; tapping a cell returns that breed through shotIntent.
        m_viewModel.getLvdBreedList().observe(this, strings -> {
            endService();
            m_adapterBreed = new PefamBreedGridAdapter(strings, new PefamBreedGridAdapter.OnReservationInfoPreviewListener() {
                @Override
                public void onClick(String strItem, int nPosition) {
                    shotIntent(strItem);
                }
            });
            this.m_rvBreed.setAdapter(m_adapterBreed);
        });

        // Runs last, after both observers exist, so the first reply or error is caught.
        getBreeds();
    }

    private void getBreeds() {
        startService();
        // The pet type is read at call time from the ReservationRequest singleton.
        m_viewModel.getBreedList(ReservationRequest.getInstance().getPetType());
    }

    /**
     * A null or empty breed is ignored and the screen stays open; otherwise the breed goes back
     * under "BREED" and the activity closes.
     */
    private void shotIntent(String strBreed) {
        if (strBreed == null || strBreed.contentEquals("")) {
        } else {
            Intent intent = new Intent();
            intent.putExtra("BREED", strBreed);
            setResult(RESULT_OK, intent);

            finish();
        }
    }

    /**
     * Only btn_left is handled; finishing without setResult leaves the caller with RESULT_CANCELED
     * and no breed.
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
