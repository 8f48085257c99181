/*
 * Lets the user pick pets for a visit-care reservation and then go on to the recipient-info step.
 * The pet list is requested through PefamPetSelectViewModel, and its LiveData observer either
 * passes the list to the current adapter or, when isAdapterAvailable() is false, builds a new
 * PetPreviewAdapter wired to the view model and the detail screen. After each list arrives, the
 * selected pets' uids are written into the instance from ReservationRequest.getInstance(). That
 * pet count sets the request button's colour and decides whether the button opens
 * PefamRecipientInfo.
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

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.pefam.model.PetPreview;
import com.mobile.apt.villizine.pefam.model.ReservationRequest;
import com.mobile.apt.villizine.pefam.util.PetPreviewAdapter;
import com.mobile.apt.villizine.pefam.viewmodel.PefamPetSelectViewModel;
import com.mobile.apt.villizine.util.NumberUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 방문펫돌봄 서비스 - 펫 선택 화면
 */
public class ForcatPetSelect extends BaseAppCompatActivity
{
	private Button m_btnAddPet;
	private Button m_btnRequestVisitCare;
	private RecyclerView m_rvPreviewList;
	private PetPreviewAdapter m_adapter;

	/**
	 * Obtained in onInit from ReservationRequest.getInstance(). The list observer rewrites its pet
	 * id array, and the click handler reads its pet count.
	 */
	private ReservationRequest m_reservationRequest;

	private PefamPetSelectViewModel m_viewModel;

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

				// 펫 등록 화면으로 이동
				case R.id.btn_add_pet:
					startActivity(new Intent(m_context, ForcatRegisterCat.class));
					break;

				// 선택한 펫이 존재한다면, 세부정보 절차로 이동
				case R.id.btn_request_visitcare:
					// Reads the count last written by the list observer, so with no pet checked
					// the user stays on this screen and only sees a toast.
					if (m_reservationRequest.getPetCount() > 0)
					{
						startActivity(new Intent(m_context, PefamRecipientInfo.class));
					}
					else
					{
						showToast("반려묘를 선택해주세요!");
					}
					break;
			}
		}
	};

	@Override
	protected int getContentViewResource()
	{
		return R.layout.forcat_pet_select;
	}

	@Override
	protected void onRegisterHandler()
	{
		m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
		m_btnAddPet = findViewById(R.id.btn_add_pet);
		m_btnRequestVisitCare = findViewById(R.id.btn_request_visitcare);
		m_rvPreviewList = findViewById(R.id.rv_pet_list);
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
		// A negative dp conversion leaves the header button unstyled and the title unset.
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
			// Routed to m_onClickListener, whose btn_left case closes the screen.
			btnDefLeftButton.setOnClickListener(m_onClickListener);
			btnDefLeftButton.setGravity(Gravity.CENTER_VERTICAL);
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeightPixels);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			btnDefLeftButton.setLayoutParams(layoutParams);
		}

		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.pefam_title_pet_select);
	}

	@Override
	protected void onInit()
	{
		m_reservationRequest = ReservationRequest.getInstance();

		// Order matters here: initViewModel issues the first list request and registers observers
		// that use m_adapter, which initRecyclerView assigns right after initViewModel returns.
		initViewModel();
		registerClickListener();
		initRecyclerView();
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// Once the adapter exists, the list is requested again each time the screen starts, so
		// returning from the pet registration screen triggers a fresh request. Checkboxes are
		// reset through the view model only when isAdapterAvailable() is true.
		if (m_adapter != null)
		{
			getPetList();
			if (m_adapter.isAdapterAvailable())
			{
				m_viewModel.resetCheckBox();
			}
		}
	}

	/**
	 * ViewModel 초기화
	 * 1. 에러메시지
	 * 2. 펫 미리보기 목록
	 */
	private void initViewModel()
	{
		m_viewModel = new ViewModelProvider(this).get(PefamPetSelectViewModel.class);
		if (null == m_viewModel)
		{
			return;
		}

		/**
		 * 에러메시지
		 */
		m_viewModel.getErrMsgLiveData().observe(this, msg ->
		{
			// Closes the startService from getPetList before choosing the message. Network errors
			// get their own text and every other result gets the generic one, each with the
			// server's error text appended.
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

		/**
		 * 펫 목록
		 */
		m_viewModel.getLvdPetPreviews().observe(this, new Observer<List<PetPreview>>()
		{
			@Override
			public void onChanged(List<PetPreview> list)
			{
				// When isAdapterAvailable() is false, the adapter is replaced by one built from
				// this list. Otherwise the list goes to updateList and the selection is
				// recomputed.
				if (m_adapter.isAdapterAvailable())
				{
					m_adapter.updateList(list);
					m_adapter.notifyDataSetChanged();

					List<String> tempPetIdList = new ArrayList<>();

					for (PetPreview petPreview : list)
					{
						if (petPreview.isSelected())
						{
							tempPetIdList.add(petPreview.getPetUid());
						}
					}
					// Rebuilt from scratch on every emission; for example, three pets with the
					// first and third checked give a two-element array of those two uids.
					m_reservationRequest.setPetIdList(tempPetIdList.toArray(new String[tempPetIdList.size()]));

					if (m_reservationRequest.getPetCount() > 0)
					{
						m_btnRequestVisitCare.setBackground(getResources().getDrawable(R.drawable.btn_skybluepefam_rounding));
					}
					else
					{
						m_btnRequestVisitCare.setBackground(getResources().getDrawable(R.drawable.btn_lightgray_rounding));
					}
				}
				else
				{
					// Checkbox changes go back to the view model by position. A detail tap opens
					// PefamDogDetail with the pet uid as the "petId" extra.
					m_adapter = new PetPreviewAdapter(list,
							g_App.getIMG_ROOT(),
							new PetPreviewAdapter.OnPetPreviewCheckedChangeListener()
							{
								@Override
								public void onCheckedChange(boolean isChecked, String petId, int position)
								{
									m_viewModel.selectPet(position, isChecked);
								}

								@Override
								public void onDetailClick(String strPetUid, int nPosition)
								{
									Intent intent = new Intent(m_context, PefamDogDetail.class);
									intent.putExtra("petId", strPetUid);
									startActivity(intent);
								}
							});
					m_rvPreviewList.setAdapter(m_adapter);
				}
				endService();
			}
		});

		getPetList();
	}

	private void getPetList()
	{
		// Every list request is paired with startService here and with an endService in one of the
		// two observers.
		m_viewModel.getPreviewList(g_App.getLoginUserInfo().strUserId, 1);
		startService();
	}

	/**
	 * 버튼의 클릭 이벤트에 Listener 등록
	 */
	private void registerClickListener()
	{
		m_btnAddPet.setOnClickListener(m_onClickListener);
		m_btnRequestVisitCare.setOnClickListener(m_onClickListener);
	}

	/**
	 * RecyclerView에 LayoutManager 및 Adapter 초기화
	 */
	private void initRecyclerView()
	{
		// Created empty so that the RecyclerView has an adapter, and onStart a non-null reference,
		// before any list has arrived.
		m_adapter = new PetPreviewAdapter();

		m_rvPreviewList.setLayoutManager(new LinearLayoutManager(m_context));
		m_rvPreviewList.setAdapter(m_adapter);
	}
}
