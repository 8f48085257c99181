/*
 * Lets the user pick a dog breed from a two-column grid and returns the choice to the calling
 * activity as a result. onInit only wires the BreedViewModel and asks it for breeds. The grid,
 * adapter and search button are set up only when the breed list LiveData delivers. Choosing an
 * item puts BREED_NAME and BREED_ID into a RESULT_OK intent and finishes. The search button
 * filters through the adapter, and the header back button finishes without setting a result.
 */
package com.mobile.apt.villizine.dogbeautycare.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.dogbeautycare.model.Breed;
import com.mobile.apt.villizine.dogbeautycare.util.BreedAdapter;
import com.mobile.apt.villizine.dogbeautycare.viewmodel.BreedViewModel;
import com.mobile.apt.villizine.util.NumberUtility;

import java.util.List;

/**
 * 방문미용 품종 선택
 */
public class SelectBreed extends BaseAppCompatActivity {

    private RecyclerView m_rvList;

    private EditText m_edtSearch;
    private Button m_btnSearch;

    /**
     * Null until the breed list arrives; the search button gets its listener at the same moment,
     * so a search click only reaches a handler once the adapter exists.
     */
    private BreedAdapter m_adapter;

    private BreedViewModel m_viewModel;

    @Override
    protected int getContentViewResource() {
        return R.layout.select_breed;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_rvList = findViewById(R.id.rv_breed);
        m_edtSearch = findViewById(R.id.edt_breed_search);
        m_btnSearch = findViewById(R.id.btn_breed_search);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

        if (topHeaderLayout == null) {
            return;
        }

        // Height of the custom left button, 28dp in pixels; a negative value skips the header
        // setup entirely.
        int nDpToPixel = 0;
        nDpToPixel = NumberUtility.getDpToPixel(this, 28);

        if (nDpToPixel < 0) {
            return;
        }

        // Turns off the default left-button setup so the text button configured below is used
        // instead.
        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nDpToPixel);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(rlp);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.dogbeautycare_title_base);
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {
        initViewModel();
    }

    /**
     * Runs on each LiveData emission, building a new adapter over the delivered list each time.
     */
    private void initComponents(List<Breed> lstResult) {
        m_rvList.setLayoutManager(new GridLayoutManager(m_context, 2));
        // The item callback receives the breed id and name and ends this screen with them as its
        // result.
        m_adapter = new BreedAdapter(lstResult, (nBreedId, strBreedName) -> {
            //보내주자
            Intent intent = new Intent();
            intent.putExtra("BREED_NAME", strBreedName);
            intent.putExtra("BREED_ID", nBreedId);
            setResult(RESULT_OK, intent);
            finish();
        });
        m_rvList.setAdapter(m_adapter);

        m_btnSearch.setOnClickListener(m_onClickListener);
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(BreedViewModel.class);

        // Returning here leaves no observer registered and no breeds requested.
        if (m_viewModel == null) {
            return;
        }

        m_viewModel.getErrMsgLiveData().observe(this, msg -> {
            switch (msg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 견종 정보를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + msg.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 견종 정보를 가져오는데 실패했습니다." + "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + msg.getStrErrMsg() + "]");
                    break;
            }
        });

        // Grid setup waits for this data because the adapter is built from the delivered list.
        m_viewModel.getBreedLvd().observe(this, breeds -> {
            initComponents(breeds);
        });

        // Called after both observers are registered so neither the result nor an error is missed.
        m_viewModel.getBreed();
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_breed_search:
                    // The raw search text is handed to the adapter.
                    m_adapter.search(m_edtSearch.getText().toString());
                    break;
                case R.id.btn_left:
                    // Finishing without setResult returns RESULT_CANCELED to the caller, so no
                    // breed is passed back.
                    finish();
                    break;
            }
        }
    };
}
