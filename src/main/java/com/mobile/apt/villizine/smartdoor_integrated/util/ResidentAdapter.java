/*
 * Shows residents in a RecyclerView, each row with a round profile image, a name marked "-본인" for
 * the signed-in user, and a face-registration button. The constructor moves the user's own entry
 * to the top of the list. onBindViewHolder then uses the stored image root, the user's own name
 * and the face-recognition switch to style each row. Button clicks pass the resident's name, and
 * whether a face is already registered, to OnItemClickListener.
 */
package com.mobile.apt.villizine.smartdoor_integrated.util;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.smartdoor_integrated.model.Resident;

import java.util.List;

public class ResidentAdapter extends RecyclerView.Adapter<ResidentAdapter.ViewHolder>
{
	private List<Resident> m_list;

	/**
	 * Replaces the list without moving the user's own entry to the top, unlike the constructor,
	 * and redraws every row.
	 */
	public void updateList(List<Resident> list)
	{
		m_list = list;
		notifyDataSetChanged();
	}

	/**
	 * Joined directly to each resident's relative image path, so any separator must already be
	 * part of one of the two strings.
	 */
	String m_strImgRoot;

	/**
	 * Reorders the caller's list in place, so that list must be modifiable. The first resident
	 * whose name equals strMyName is removed and reinserted at index 0; for example, [r1, r2, me]
	 * becomes [me, r1, r2]. Later entries with the same name stay where they are, and a null list
	 * is stored as it is.
	 */
	public ResidentAdapter(List<Resident> list, String strImgRoot, String strMyName, String strFaceRecognitionOrNot, OnItemClickListener listener)
	{
		m_listener = listener;
		m_strImgRoot = strImgRoot;
		this.m_strMyName = strMyName;
		this.m_strFaceRecognitionOrNot = strFaceRecognitionOrNot;

		// 받은 리스트에 본인이 있으면 0번째 인덱스로 보내기
		Resident tempMeFirst = null;
		if (list != null && !list.isEmpty()) for (Resident r : list)
		{
			if (r.getName().contentEquals(strMyName))
			{
				tempMeFirst = r;
				break;
			}
		}
		if (tempMeFirst != null)
		{
			list.remove(tempMeFirst);
			list.add(0, tempMeFirst);
		}
		m_list = list;
	}

	// 사용자 본인 이름, 얼굴인식 사용 여부
	private String m_strMyName, m_strFaceRecognitionOrNot;

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smartdoor_integrated_resident, parent, false));
	}

	@SuppressLint("SetTextI18n, Range")
	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position)
	{
		// Bind data to the ViewHolder
		// 등록된 분류 리스트 개수 보다 바인드하려는 position 이 작을 때만 수행. (만약 다른 스레드에서 리스트에 접근해 그 사이에 리스트 사이즈가 축소될 때 발생하는 오류 방지)
		if (m_list != null && m_list.size() > position)
		{
			Resident resi = m_list.get(position);
			if (resi != null)
			{
				////
				// 모든 View 에 대해 Info 를 채우기
				////

				if (resi.getImageUrl() == null || resi.getImageUrl().contentEquals(""))
				{
					// A null or empty path falls back to the bundled placeholder, still
					// circle-cropped so every row looks alike.
					Glide.with(holder.itemView.getContext()).load(R.drawable.img_empty_userprofile).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.imgvResident);
				} else
				{
					Glide.with(holder.itemView.getContext()).load(m_strImgRoot + resi.getImageUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.imgvResident);
					Log.d("TAG_SD_IMAGE", m_strImgRoot + resi.getImageUrl());
				}

				// 사용자 본인인 경우 이름 뒤에 -본인 으로 붙이기
				if (resi.getName().contentEquals(m_strMyName))
				{
					holder.txtvName.setText(resi.getName() + "-본인");
				} else
				{
					holder.txtvName.setText(resi.getName());
				}
				// 얼굴인식을 사용하지 않으면 얼굴등록 뷰 숨기기
				if (m_strFaceRecognitionOrNot.contentEquals("0"))
				{
					holder.imgvRegistered.setVisibility(View.GONE);
					holder.btnRegistered.setVisibility(View.GONE);
				} else
				// 얼굴등록/얼굴수정 버튼 설정
				{
					// Reached for any switch value other than exactly "0". Both branches reset
					// background, text, colour, clickability and click listener, because a
					// recycled holder may still carry the other state.
					if (resi.getFaceRegistered().contentEquals("0"))
					{
						holder.btnRegistered.setVisibility(View.VISIBLE);
						holder.imgvRegistered.setVisibility(View.VISIBLE);
						holder.btnRegistered.setBackgroundResource(R.drawable.vzi_vztint_box_vztint_stroke_5dp_rounding);
						holder.btnRegistered.setText("얼굴등록");
						holder.btnRegistered.setTextColor(holder.itemView.getResources().getColor(R.color.vzWhite));
						holder.btnRegistered.setClickable(true);

						// false tells the listener no face is registered yet, matching the "얼굴등록"
						// label.
						holder.bind(resi.getName(), false, m_listener);
					} else
					{
						// Any status other than "0" counts as registered: the indicator hides and
						// the button turns gray with the "얼굴수정" label.
						holder.imgvRegistered.setVisibility(View.GONE);
						holder.btnRegistered.setBackgroundResource(R.drawable.vzi_gray500_box_gray500_stroke_5dp_rounding);
						holder.btnRegistered.setText("얼굴수정");
						holder.btnRegistered.setTextColor(holder.itemView.getResources().getColor(R.color.vzWhite));
						holder.btnRegistered.setClickable(true);

						holder.bind(resi.getName(), true, m_listener);
					}
				}
			}
		}
	}

	// ViewHolder class
	class ViewHolder extends RecyclerView.ViewHolder
	{
		private ImageView imgvResident, imgvRegistered;
		private TextView txtvName;
		private Button btnRegistered;

		public ViewHolder(@NonNull View itemView)
		{
			super(itemView);
			// View initialization and binding with data
			// ViewHolder 생성시에 각 항목에 대한 View 인스턴스를 택함
			imgvResident = itemView.findViewById(R.id.imgv_resident);
			txtvName = itemView.findViewById(R.id.txtv_name);
			imgvRegistered = itemView.findViewById(R.id.imgv_registered);
			btnRegistered = itemView.findViewById(R.id.btn_registered);
		}

		/**
		 * A new listener is set on each bind, so a click reports the resident now shown in this
		 * row, not one bound earlier.
		 */
		public void bind(String strName, boolean isRegistered, OnItemClickListener listener)
		{
			btnRegistered.setOnClickListener(v -> listener.onClicked(strName, isRegistered));
		}
	}

	private OnItemClickListener m_listener;

	public interface OnItemClickListener
	{
		void onClicked(String strName, boolean isRegistered);
	}

	/**
	 * A null list yields an empty view instead of an exception.
	 */
	@Override
	public int getItemCount()
	{
		// list size
		// 리스트뷰에 등록된 항목 개수
		if (m_list == null) return 0;
		return m_list.size();
	}
}
