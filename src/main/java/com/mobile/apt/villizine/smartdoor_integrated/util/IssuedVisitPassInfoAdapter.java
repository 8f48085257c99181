package com.mobile.apt.villizine.smartdoor_integrated.util;

import android.annotation.SuppressLint;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.smartdoor_integrated.model.IssuedVisitPassInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows issued visit passes and reports a tap on the face-state image together with whether the
 * pass is valid today.
 */
public class IssuedVisitPassInfoAdapter extends RecyclerView.Adapter<IssuedVisitPassInfoAdapter.ViewHolder>
{
	private List<IssuedVisitPassInfo> m_list;

	public void updateList(List<IssuedVisitPassInfo> list)
	{
		// The list is held by reference rather than copied, so changes made later by the caller
		// show up on the next bind.
		m_list = list;
		notifyDataSetChanged();
	}

	public IssuedVisitPassInfoAdapter(List<IssuedVisitPassInfo> list, OnItemClickListener listener)
	{
		m_listener = listener;
		m_list = list;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smartdoor_integrated_issued_visitpass, parent, false));
	}

	@SuppressLint("SetTextI18n, Range")
	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position)
	{
		Log.d("TAG_SD_TEST", position + "!");
		// Bind data to the ViewHolder
		// 등록된 분류 리스트 개수 보다 바인드하려는 position 이 작을 때만 수행. (만약 다른 스레드에서 리스트에 접근해 그 사이에 리스트 사이즈가 축소될 때 발생하는 오류 방지)
		if (m_list != null && m_list.size() > position)
		{
			IssuedVisitPassInfo info = m_list.get(position);

			////
			// 모든 View 에 대해 Info 를 채우기
			////
			holder.txtvAptName.setText(info.getVisitAptName());
			holder.txtvDongHo.setText(info.getVisitDong() + "동 " + info.getVisitHo() + "호");
			// Dates must be at least 8 characters in yyyyMMdd form, otherwise substring throws.
			// For example, "20240301" becomes "2024.03.01".
			holder.txtvVisitPassPeriod.setText(info.getVisitStartDate().substring(0, 4) + "." + info.getVisitStartDate().substring(4, 6) + "." + info.getVisitStartDate().substring(6, 8) + " ~ " + info.getVisitEndDate().substring(0, 4) + "." + info.getVisitEndDate().substring(4, 6) + "." + info.getVisitEndDate().substring(6, 8));
			// An empty day list means any day. Digits 0 to 6 map to Sunday through Saturday and 7
			// means same day only, matching the cases in checkTodayInPeriod.
			if (info.getDowList().contentEquals("")) holder.txtvVisitPassDow.setText("상관없음");
			else
				holder.txtvVisitPassDow.setText(info.getDowList().replace("0", "일").replace("1", "월").replace("2", "화").replace("3", "수").replace("4", "목").replace("5", "금").replace("6", "토").replace("7", "당일"));

			// 얼굴인증을 사용하는 출입증이면 얼굴등록 상태 뷰 표시
			if (info.isFaceAuth())
			{
				// 이러면 가변 버튼 뷰하고 활성화
				holder.txtvFaceRegisterTitle.setVisibility(View.VISIBLE);
				holder.imgvFaceRegisterState.setVisibility(View.VISIBLE);
				// Only "0" shows the not-registered image, and any other value shows the
				// registered one. Width and left margin are reset on both branches because
				// recycled views keep the previous row's layout params.
				if (info.getFaceRegistered().contentEquals("0"))
				{
					// 이러면 미등록 버튼 이미지 걸기
					// "0" -> 얼굴등록X
					holder.imgvFaceRegisterState.setBackground(holder.itemView.getResources().getDrawable(R.drawable.img_face_not_registered_long));
					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.imgvFaceRegisterState.getLayoutParams();
					// applyDimension converts dp to pixels. For example, 120dp on a density of 2.0
					// gives 240px.
					layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, holder.itemView.getResources().getDisplayMetrics());
					layoutParams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, holder.itemView.getResources().getDisplayMetrics()), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
					holder.imgvFaceRegisterState.setLayoutParams(layoutParams);
				} else
				{
					holder.imgvFaceRegisterState.setBackground(holder.itemView.getResources().getDrawable(R.drawable.img_face_registered_long));
					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.imgvFaceRegisterState.getLayoutParams();
					layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, holder.itemView.getResources().getDisplayMetrics());
					layoutParams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, holder.itemView.getResources().getDisplayMetrics()), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
					holder.imgvFaceRegisterState.setLayoutParams(layoutParams);
				}

			}
			else
			{
				// 이러면 가변 버튼 뷰 안에 뷰를 다 비활성화
				holder.txtvFaceRegisterTitle.setVisibility(View.GONE);
				holder.imgvFaceRegisterState.setVisibility(View.GONE);
			}

			// 현재시각이 출입 가능 한가 현재 날짜와 월간 및 주간 요일 선택했을 시에 유의미한 결과를 가져옴
			int nIsNowValidEnter = checkTodayInPeriod(info.getVisitStartDate(), info.getVisitEndDate(), info.getDowList());
			// The validity is passed as "1" or "0" text because that is the form the click
			// listener takes.
			holder.bind(info, String.valueOf(nIsNowValidEnter), info.getFaceRegistered(), m_listener);
		}
	}

	// ViewHolder class
	class ViewHolder extends RecyclerView.ViewHolder
	{
		TextView txtvAptName, txtvDongHo, txtvVisitPassPeriod, txtvVisitPassDow, txtvFaceRegisterTitle;
		ImageView imgvFaceRegisterState;

		public ViewHolder(@NonNull View itemView)
		{
			super(itemView);
			// View initialization and binding with data
			// ViewHolder 생성시에 각 항목에 대한 View 인스턴스를 택함
			txtvAptName = itemView.findViewById(R.id.txtv_aptname);
			txtvDongHo = itemView.findViewById(R.id.txtv_dongho);
			txtvVisitPassPeriod = itemView.findViewById(R.id.txtv_visit_period);
			txtvVisitPassDow = itemView.findViewById(R.id.txtv_visit_dow);
			txtvFaceRegisterTitle = itemView.findViewById(R.id.txtv_faceregister_title);
			imgvFaceRegisterState = itemView.findViewById(R.id.imgv_faceregister_state);
		}

		public void bind(IssuedVisitPassInfo info, String strIsNowValidEnter, String strFaceRegistered, OnItemClickListener listener)
		{
			// Only the state image is clickable, and it is hidden when the pass does not use face
			// authentication.
			imgvFaceRegisterState.setOnClickListener(v -> listener.onClicked(info, strIsNowValidEnter, strFaceRegistered));
		}
	}

	private OnItemClickListener m_listener;

	public interface OnItemClickListener
	{
		void onClicked(IssuedVisitPassInfo info, String strIsNowValidEnter, String strFaceRegistered);
	}

	@Override
	public int getItemCount()
	{
		// list size
		// 리스트뷰에 등록된 항목 개수
		if (m_list == null) return 0;
		return m_list.size();
	}

	////
	// 오늘 날짜가 출입 기간과 요일 조건에 맞는지 판별 (맞으면 1, 아니면 0)
	////

	public static int checkTodayInPeriod(String strStartDate, String strEndDate, String strDowList)
	{
		try
		{
			// 오늘 날짜 가져오기
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Date startDate = sdf.parse(strStartDate.substring(0, 8));
			Date endDate = sdf.parse(strEndDate.substring(0, 8));
			// Formatting and reparsing drops the time of day, so a start date equal to today
			// counts as not before it.
			Date todayDate = sdf.parse(sdf.format(new Date()));

			Log.d("TAG_FR", strStartDate);
			Log.d("TAG_FR", strEndDate);
			// Log.d with a null message would fail before the null check below, so strDowList is
			// in effect required to be non-null here.
			Log.d("TAG_FR", strDowList);

			// case1 : 특정 요일이 비어있다면 시작날짜와 종료날짜 기간 안에 현재 날짜가 있는지 확인하고 반환
			if (strDowList == null || strDowList.contentEquals(""))
			{
				Log.d("TAG_FR", "case1");
				return (!todayDate.before(startDate) && !todayDate.after(endDate)) ? 1 : 0;
			}
			// case2 : 특정 요일이 'D(매일(당일))' 일때는 시작날짜가 당일인지 보고 반환
			else if (strDowList.trim().equals("7"))
			{
				Log.d("TAG_FR", "case2");
				return (sdf.format(todayDate).equals(sdf.format(startDate))) ? 1 : 0;
			}
			// case3 : 특정 요일이 있다면, 시작날짜와 종료날짜 기간 안에 현재 날짜가 없으면 바로 반환
			else if (todayDate.before(startDate) || todayDate.after(endDate))
			{
				Log.d("TAG_FR", "case3");
				return 0;
			}
			// 문자열로부터 comma 로 구분된 특정 요일들에 대한 문자열 반환
			else
			{
				// 오늘 날짜가 어떤 요일인지 판별
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(todayDate);
				// Calendar counts Sunday as 1, so subtracting 1 gives Sunday 0 through Saturday 6,
				// matching the digit codes. For example, Wednesday gives 4 - 1 = 3.
				int nTodayDow = calendar.get(Calendar.DAY_OF_WEEK) - 1;
				Set<Integer> dowList = new HashSet<>();

				String[] tempDows = strDowList.split(",");
				for (String dow : tempDows)
				{
					// A non-numeric entry throws NumberFormatException, which the ParseException
					// handler does not catch.
					dowList.add(Integer.parseInt(dow.trim()));
				}

				// 특정 요일이 현재 날짜와 일치하는지 탐색
				Log.d("TAG_FR", "case4");
				return dowList.contains(nTodayDow) ? 1 : 0;
			}
		} catch (ParseException e)
		{
			e.printStackTrace();
			return 0;
		}
	}
}
