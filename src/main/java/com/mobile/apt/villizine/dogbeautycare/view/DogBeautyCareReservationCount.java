/*
 * Displays a list of reservation counts loaded through a view model, with a back button in the
 * header. onInit only sets up the view model: it attaches an error observer and a list observer,
 * then calls getList to start loading. Each list emission is logged and replaces the
 * RecyclerView's adapter. Errors are shown as messages chosen by result type.
 */
package com.mobile.apt.villizine.dogbeautycare.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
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
import com.mobile.apt.villizine.dogbeautycare.util.ReservationCountAdapter;
import com.mobile.apt.villizine.dogbeautycare.viewmodel.DogBeautyCareReservationCountViewModel;
import com.mobile.apt.villizine.util.ErrMsg;
import com.mobile.apt.villizine.util.NumberUtility;

public class DogBeautyCareReservationCount extends BaseAppCompatActivity {

    //region << variables for screen >>
    private RecyclerView m_rvList;

    private ReservationCountAdapter m_adapter;

    private DogBeautyCareReservationCountViewModel m_viewModel;
    //endregion

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);

        m_rvList = (RecyclerView)findViewById(R.id.rv_list);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout vw = getTopHeaderLayout();
        // Header styling is skipped when the base class supplies no header.
        if ( vw == null ) return;

        int nLeftButtonHeight = NumberUtility.getDpToPixel(this, 28);
        // A negative dp-to-pixel result also stops the header setup before the left button is
        // touched.
        if ( nLeftButtonHeight < 0 ) return;

        vw.setLeftButtonDefaultSetting(false);

        Button btn = vw.findViewById(R.id.btn_left);
        if ( btn != null ) {
            btn.setText("이전");
            btn.setPadding(4, 0, 0, 0);
            // Zero alpha makes the background fully transparent, so only the grey bold label
            // shows.
            btn.setBackgroundColor(Color.parseColor("#00000000"));
            btn.setTextColor(Color.parseColor("#666666"));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btn.setOnClickListener(m_onClickListener);
            btn.setGravity(Gravity.CENTER_VERTICAL);
            // The button wraps its label in width, is 28dp tall in pixels, and is pinned to the
            // header's left edge.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nLeftButtonHeight);
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);

            btn.setLayoutParams(param);
        }

        vw.setCustomTitle(true);
        vw.setCustomTitleTextResource(R.string.dogbeautycare_title_base);
        // Header clicks reach the same listener, where only the back-button id has an effect.
        vw.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {
        initViewModel();
    }

    private void initViewModel(){
        m_viewModel = new ViewModelProvider(this).get(DogBeautyCareReservationCountViewModel.class);

        // Without a view model, neither observer is attached and no load starts.
        if (m_viewModel == null) return;

        final Observer<ErrMsg> errObserver = errMsg -> {
            // Uses the same two messages as the dog list screen, including its dog-information
            // wording. The network case gets the connectivity text and all other results get the
            // general retry text, each with the error text in brackets.
            switch (errMsg.getResult()){
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 반려견 정보를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.["+errMsg.getStrErrMsg()+"]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 반려견 정보를 가져오는데 실패했습니다.다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.["+errMsg.getStrErrMsg()+"]");
                    break;
            }
        };

        //Observe live data 1.errMsg
        m_viewModel.getErrMsgLiveData().observe(this, errObserver);

        //Observe live data 2.data
        m_viewModel.getLvdList().observe(this, reservationCountListItems -> {
            // Logs the whole list through its toString on every emission.
            Log.d("TAG_VM", reservationCountListItems.toString());

            // There is no empty-list case here: the list is made visible and rebuilt with a new
            // adapter even when the result has no items.
            m_rvList.setVisibility(View.VISIBLE);
            m_adapter = new ReservationCountAdapter(reservationCountListItems);
            m_rvList.setLayoutManager(new LinearLayoutManager(m_context));
            m_rvList.setAdapter(m_adapter);
        });

        // The load starts only after both observers are attached, so the result or the error
        // reaches this screen's handlers.
        m_viewModel.getList();
    }

    /**
     * Only the back-button id acts, finishing the screen. The header and any other view fall to
     * the default case and do nothing.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int nId = v.getId();
            switch (nId) {
                case R.id.btn_left:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected int getContentViewResource() {
        return R.layout.dog_beauty_care_reservation_count;
    }
}
