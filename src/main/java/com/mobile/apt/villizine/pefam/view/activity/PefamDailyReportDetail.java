/*
 * Shows the care-log checklist for one reservation on one date. onInit first reads the reservation
 * id, date and pet type from the launching Intent. It then attaches an empty CheckListAdapter,
 * registers the view model's error and report observers, and requests the report with those three
 * values. Each report emission is passed to the adapter's updateList and closes the startService
 * issued before the request.
 */
package com.mobile.apt.villizine.pefam.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.pefam.util.CheckListAdapter;
import com.mobile.apt.villizine.pefam.viewmodel.PefamDailyReportViewModel;
import com.mobile.apt.villizine.util.NumberUtility;

/**
 * 펫시터 서비스 - 돌봄일지 상세 화면
 * Petsitter service - Care log detail
 */
public class PefamDailyReportDetail extends BaseAppCompatActivity
{
	/**
	 * Set from the Intent extras RESERVATION_ID, DODATE and PET_TYPE; all three are passed
	 * unchanged to getDailyReport.
	 */
	private String m_strReservationId;
	private String m_strDoDate;
	private int m_nPetType;

	private RecyclerView m_rv;
	private PefamDailyReportViewModel m_viewModel;
	private CheckListAdapter m_adapter;

	View.OnClickListener m_onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
				// 화면 닫기
				case R.id.btn_left:
					finish();
					break;
			}
		}
	};

	@Override
	protected int getContentViewResource()
	{
		return R.layout.pefam_daily_report_detail;
	}

	@Override
	protected void onRegisterHandler()
	{
		m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
		m_rv = findViewById(R.id.rv_checklist);
	}

	@Override
	protected void onInitTopHeaderLayout()
	{
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if (null == topHeaderLayout)
		{
			return;
		}

		Button btnDefLeftButton;
		int nHeightPixels;
		RelativeLayout.LayoutParams layoutParams;

		nHeightPixels = NumberUtility.getDpToPixel(this, 28);
		if (0 > nHeightPixels)
		{
			return;
		}

		topHeaderLayout.setLeftButtonDefaultSetting(false);
		btnDefLeftButton = topHeaderLayout.findViewById(R.id.btn_left);
		if (null != btnDefLeftButton)
		{
			btnDefLeftButton.setText("이전");
			btnDefLeftButton.setPadding(4, 0, 0, 0);
			btnDefLeftButton.setBackgroundColor(Color.parseColor("#00000000"));
			btnDefLeftButton.setTextColor(Color.parseColor("#666666"));
			btnDefLeftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			btnDefLeftButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			btnDefLeftButton.setOnClickListener(m_onClickListener);
			btnDefLeftButton.setGravity(Gravity.CENTER_VERTICAL);
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeightPixels);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnDefLeftButton.setLayoutParams(layoutParams);
		}

		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.pefam_title_dailyreport_detail);
	}

	@Override
	protected void onInit()
	{
		initIntent();
		initDateReport();
	}

	/**
	 * 돌봄일지상세 화면 진입에 필요한 데이터 전달 및 초기화
	 */
	private void initIntent()
	{
		Intent intent = getIntent();
		// With no Intent the screen shows a toast and finishes. finish() does not end onInit,
		// which still goes on to initDateReport.
		if (intent == null)
		{
			showToast("일시적인 오류로 인해 돌봄일지를 가져오지 못했습니다.\n해당 오류가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
			finish();
			return;
		}

		m_strReservationId = intent.getStringExtra("RESERVATION_ID");
		m_strDoDate = intent.getStringExtra("DODATE");
		// A missing PET_TYPE extra falls back to 0, while DODATE is read as is and may be null.
		m_nPetType = intent.getIntExtra("PET_TYPE", 0);

		// A null or empty reservation id also shows the toast and finishes the screen.
		if (m_strReservationId == null || m_strReservationId.contentEquals(""))
		{
			showToast("일시적인 오류로 인해 돌봄일지를 가져오지 못했습니다.\n해당 오류가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
			finish();
		}
	}

	/**
	 * 돌봄일지 목록 RecyclerView 및 ViewModel 초기화 후 돌봄일지 요청
	 */
	private void initDateReport()
	{
		// The adapter is attached before the observers are registered, so the first report
		// emission has a target.
		m_rv.setLayoutManager(new LinearLayoutManager(m_context));
		m_adapter = new CheckListAdapter();
		m_rv.setAdapter(m_adapter);

		m_viewModel = new ViewModelProvider(this).get(PefamDailyReportViewModel.class);
		if (null == m_viewModel)
		{
			return;
		}

		/**
		 * 에러메시지
		 */
		m_viewModel.getErrMsgLiveData().observe(this, msg ->
		{
			// Ends the wait started below before reporting. Network failures get their own message
			// and any other result gets the generic one, each with the server's error text
			// appended.
			endService();
			switch (msg.getResult())
			{
				case ERROR_NETWORK:
					showErrMsg("인터넷 연결 문제로 정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + msg.getStrErrMsg() + "]");
					break;
				default:
					showErrMsg("일시적인 오류로 인해 서버로부터 데이터를 가져오지 못했습니다.다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + msg.getStrErrMsg() + "]");
					break;
			}
		});

		m_viewModel.getLvdDailyReport().observe(this, list ->
		{
			// Hands each emitted list to updateList, then closes the startService issued below.
			m_adapter.updateList(list);
			endService();
		});

		// startService is called before the request so that the matching endService in either
		// observer has a wait to close.
		startService();
		m_viewModel.getDailyReport(m_strReservationId, m_strDoDate, m_nPetType);
	}
}
