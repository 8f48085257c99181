package com.mobile.apt.villizine.pefam.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.pefam.model.ReservationInfoPreview;

import java.util.ArrayList;
import java.util.List;

/**
 * 예약정보 목록 표시용 아답터
 */
public class ReservationInfoPreviewAdapter extends RecyclerView.Adapter<ReservationInfoPreviewAdapter.ViewHolder>
{
	/**
	 * Stays null when the no-argument constructor is used, so every method guards against a null
	 * list; isAdapterAvailable reports which constructor ran.
	 */
	private List<ReservationInfoPreview> m_list;
	private OnReservationInfoPreviewListener m_listener;

	public ReservationInfoPreviewAdapter()
	{

	}

	/**
	 * Starts with an empty list; a null listener is left unset, and clicks on a bound row would
	 * then fail when the click handlers call it.
	 */
	public ReservationInfoPreviewAdapter(OnReservationInfoPreviewListener listener)
	{
		if (m_list == null)
		{
			m_list = new ArrayList<>();
		}

		if (listener != null)
		{
			this.m_listener = listener;
		}
	}

	/**
	 * Copies the given items into a new list, so later changes to the caller's list do not reach
	 * the adapter. A null or empty list gives an empty adapter.
	 */
	public ReservationInfoPreviewAdapter(List<ReservationInfoPreview> list,
										 OnReservationInfoPreviewListener listener)
	{
		if (m_list == null)
		{
			m_list = new ArrayList<>();
		}

		if (list != null && list.size() != 0)
		{
			m_list.addAll(list);
		}

		if (listener != null)
		{
			this.m_listener = listener;
		}
	}

	/**
	 * Adapter 사용가능 여부 반환
	 *
	 * @return 사용가능 여부 반환
	 */
	public boolean isAdapterAvailable()
	{
		// False only for an adapter built with the no-argument constructor. Callers use this to
		// decide whether to feed items in or build a new adapter.
		return m_list != null;
	}

	@NonNull
	@Override
	public ReservationInfoPreviewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.pefam_item_reservationinfopreview, parent, false);
		ReservationInfoPreviewAdapter.ViewHolder viewHolder = new ReservationInfoPreviewAdapter.ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull ReservationInfoPreviewAdapter.ViewHolder holder, int position)
	{
		// Items missing dates, times or state are skipped before bind; the reused holder's text
		// and click targets are cleared first.
		ReservationInfoPreview item = m_list.get(position);

		if (item.getDateList() == null || item.getStartTime() == null || item.getEndTime() == null ||
				item.getLastRsvtState() == null)
		{
			holder.getContainer().setOnClickListener(null);
			holder.getTxtvWriteReview().setOnClickListener(null);
			holder.getTxtvWriteReview().setVisibility(View.GONE);
			holder.getTxtvReservationDates().setText("");
			holder.getTxtvReservationTime().setText("");
			holder.getTxtvReservationState().setText("");
			Glide.with(holder.itemView).clear(holder.getImvPetsitter());
			return;
		}

		holder.bind(item.getReservationInfoId(), position, m_listener);

		Glide.with(holder.itemView).load(item.getPetsitterImgUrl())
				.apply(RequestOptions.bitmapTransform(new CircleCrop()))
				.into(holder.getImvPetsitter());

		// One date shows as that date; several show the first date plus the count of the rest, for
		// example three dates give "<first> 외 2일". An empty array leaves the old text in place.
		if (item.getDateList().length == 1)
		{
			holder.getTxtvReservationDates().setText(PefamUtil.convertYYYYMMDDToDate(item.getDateList()[0]));
		}
		else if (item.getDateList().length > 1)
		{
			holder.getTxtvReservationDates().setText(PefamUtil.convertYYYYMMDDToDate(item.getDateList()[0]) + " 외 " + String.valueOf(item.getDateList().length - 1) + "일");
		}

		holder.getTxtvReservationTime().setText(item.getStartTime() + "~" + item.getEndTime());

		holder.getTxtvReservationState().setText(PefamUtil.getReservationCurrentStateWord(item.getLastRsvtState()));

		// 예약이 종료/취소/거절/환불된 상태일 때 플로팅 버튼 미표시
		if (item.getLastRsvtState().contentEquals("FINISH") || item.getLastRsvtState().contentEquals("REVIEW") ||
				item.getLastRsvtState().contentEquals("CANCELED") || item.getLastRsvtState().contentEquals("REJECTED") ||
				item.getLastRsvtState().contentEquals("THROWN") || item.getLastRsvtState().contentEquals("REFUND"))
		{
			// Hidden here and shown again for any other state, so a recycled holder is reset.
			holder.getFloatingActionButton().setVisibility(View.GONE);
		}
		else
		{
			holder.getFloatingActionButton().setVisibility(View.VISIBLE);
		}

		// 예약상태가 펫시터 후기 작성가능한 상태일 때 펫시터 후기 작성 버튼 표시
		if ((item.getLastRsvtState().contentEquals("FINISH") || item.getLastRsvtState().contentEquals("STARTED") ||
				item.getLastRsvtState().contentEquals("ACCEPTED")) && item.getReviewed() == 0)
		{
			// The review button shows only when both the state allows it and reviewed is 0. In
			// every other case it is hidden.
			holder.getTxtvWriteReview().setVisibility(View.VISIBLE);
		}
		else
		{
			holder.getTxtvWriteReview().setVisibility(View.GONE);
		}

		// 이미 후기를 작성한 경우, 펫시터 후기 작성 버튼 미표시
		if (item.getReviewed() == 1)
		{
			holder.getTxtvWriteReview().setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount()
	{
		if (m_list != null)
		{
			return m_list.size();
		}
		else
		{
			return 0;
		}
	}

	/**
	 * 예약정보 미리보기 목록 초기화
	 */
	public void clearList()
	{
		if (m_list == null)
		{
			return;
		}

		m_list.clear();
		// The whole list is refreshed because rows are not tracked one by one.
		notifyDataSetChanged();
	}

	/**
	 * 예약정보 미리보기 목록 재설정
	 *
	 * @param list 예약정보 미리보기 목록
	 */
	public void resetList(List<ReservationInfoPreview> list)
	{
		// A null argument is ignored and leaves the current items in place, so it does not clear
		// the list; use clearList for that.
		if (m_list == null || list == null)
		{
			return;
		}

		m_list.clear();
		m_list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 예약정보 미리보기 목록 갱신
	 *
	 * @param list 예약정보 미리보기 목록
	 */
	public void updateList(List<ReservationInfoPreview> list)
	{
		if (m_list == null || list == null)
		{
			return;
		}

		// Appends to the existing items without checking for duplicates, so passing the same page
		// twice shows those rows twice.
		this.m_list.addAll(list);
		notifyDataSetChanged();
	}

	public interface OnReservationInfoPreviewListener
	{
		/**
		 * 목록 중 하나에 대한 상세 정보 조회 요청
		 *
		 * @param strReservationId 클릭한 목록의 예약고유번호
		 * @param nPosition        클릭한 목록의 위치 인덱스
		 */
		void onDetailClick(String strReservationId, int nPosition);

		/**
		 * 펫시터 후기 작성 요청
		 *
		 * @param strReservationId 클릭한 목록의 예약고유번호
		 * @param nPosition        클릭한 목록의 위치 인덱스
		 */
		void onWriteReview(String strReservationId, int nPosition);
	}

	class ViewHolder extends RecyclerView.ViewHolder
	{
		ConstraintLayout m_container;
		TextView m_txtvReservationDates;
		TextView m_txtvReservationTime;
		TextView m_txtvReservationState;
		TextView m_txtvWriteReview;
		ImageView m_imvPetsitter;
		FloatingActionButton m_fabtn;

		public ImageView getImvPetsitter()
		{
			return m_imvPetsitter;
		}

		public ConstraintLayout getContainer()
		{
			return m_container;
		}

		public TextView getTxtvReservationDates()
		{
			return m_txtvReservationDates;
		}

		public TextView getTxtvReservationTime()
		{
			return m_txtvReservationTime;
		}

		public TextView getTxtvWriteReview()
		{
			return m_txtvWriteReview;
		}

		public TextView getTxtvReservationState()
		{
			return m_txtvReservationState;
		}

		public FloatingActionButton getFloatingActionButton()
		{
			return m_fabtn;
		}

		public ViewHolder(View itemView)
		{
			super(itemView);

			m_container = itemView.findViewById(R.id.container_reservationpreview);
			m_txtvReservationDates = itemView.findViewById(R.id.txtv_reservation_date);
			m_txtvReservationTime = itemView.findViewById(R.id.txtv_reservation_time);
			m_txtvReservationState = itemView.findViewById(R.id.txtv_reservation_state);
			m_txtvWriteReview = itemView.findViewById(R.id.txtv_review);
			m_imvPetsitter = itemView.findViewById(R.id.imv_petsitter);
			m_fabtn = itemView.findViewById(R.id.fab);
		}

		/**
		 * 정상적인 예약정보 미리보기인 경우 목록 클릭 이벤트 설정
		 *
		 * @param strReservationId 예약고유번호
		 * @param nPosition        클릭한 목록의 위치 인덱스
		 */
		public void bind(String strReservationId, int nPosition,
						 OnReservationInfoPreviewListener listener)
		{
			// The listener captures the position at bind time, so it is stale after inserts or
			// removals until the rows are rebound.
			m_container.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					listener.onDetailClick(strReservationId, nPosition);
				}
			});

			m_txtvWriteReview.setOnClickListener(view ->
			{
				listener.onWriteReview(strReservationId, nPosition);
			});
		}
	}
}
