/*
 * Builds the two pages of the customer center pager on demand and keeps references to the write
 * page's inputs, so the host screen can read and reset them. Page 0 wires up its spinner, text box
 * and buttons. Page 1 attaches the shared list adapter and a footer progress bar that the host
 * toggles. Until page 0 has been instantiated, the getters return their empty defaults. Subclasses
 * change only the kind list, through getQuestionKindComments.
 */
package com.mobile.apt.villizine.csnotice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.mobile.apt.villizine.R;

import java.util.ArrayList;

/**
 * 고객센터 화면의 두 페이지 : 0 문의 등록 (분류, 내용, 사진 첨부, 등록 버튼), 1 나의 문의 내역 (목록).
 * 버튼 클릭(ly_camera, ly_album, btn_insert_question), 목록 클릭과 스크롤은 화면이 넘겨준 리스너로 보낸다.
 * m_ProgressBar 는 목록 아래의 '더 보기' 진행 표시로, 화면이 남은 글이 있을 때 보이게 한다.
 */
public class VillizineCSNoticeMainViewPagerAdapter extends PagerAdapter {

	private static final int PAGE_COUNT = 2;

	protected Context m_context;
	private LayoutInflater m_Inflater;
	private View.OnClickListener m_onClickListener;
	private ListAdapter m_listAdapter;
	private AdapterView.OnItemClickListener m_onItemClickListener;
	private AbsListView.OnScrollListener m_onScrollListener;

	/**
	 * Created once, starts hidden, and is reused as the list footer each time page 1 is rebuilt.
	 */
	public ProgressBar m_ProgressBar;

	private Spinner m_spinnerQuestionKind;
	private EditText m_edtQuestionContent;
	private LinearLayout m_lyPhotoPreviewList;

	// 빌게이트 오류 접수 번호 (오류 화면에서 들어온 경우)
	private String m_strSmartDoorErrorID = "";

	public VillizineCSNoticeMainViewPagerAdapter(Context context, View.OnClickListener onClickListener, ListAdapter listAdapter,
			AdapterView.OnItemClickListener onItemClickListener, AbsListView.OnScrollListener onScrollListener) {
		m_context = context;
		m_Inflater = LayoutInflater.from(context);
		m_onClickListener = onClickListener;
		m_listAdapter = listAdapter;
		m_onItemClickListener = onItemClickListener;
		m_onScrollListener = onScrollListener;

		m_ProgressBar = new ProgressBar(context);
		m_ProgressBar.setVisibility(View.GONE);
	}

	/**
	 * 문의 분류 목록 (분류 코드 = 순서)
	 */
	protected ArrayList<String> getQuestionKindComments() {
		return QuestionKind.getQuestionKindComments();
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		return view == object;
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		View view;
		if (position == 0) {
			view = m_Inflater.inflate(R.layout.villizine_csnotice_write_question, container, false);

			m_spinnerQuestionKind = (Spinner) view.findViewById(R.id.spinner_question_kind);
			// The entries come from the overridable hook, so a subclass changes them without
			// touching this layout code.
			ArrayAdapter<String> kindAdapter = new ArrayAdapter<String>(m_context, android.R.layout.simple_spinner_item, getQuestionKindComments());
			kindAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			m_spinnerQuestionKind.setAdapter(kindAdapter);

			m_edtQuestionContent = (EditText) view.findViewById(R.id.edt_question_content);
			m_lyPhotoPreviewList = (LinearLayout) view.findViewById(R.id.ly_preview);

			view.findViewById(R.id.ly_camera).setOnClickListener(m_onClickListener);
			view.findViewById(R.id.ly_album).setOnClickListener(m_onClickListener);
			view.findViewById(R.id.btn_insert_question).setOnClickListener(m_onClickListener);
		} else {
			view = m_Inflater.inflate(R.layout.villizine_csnotice_my_question_list, container, false);

			ListView listView = (ListView) view.findViewById(R.id.listview_my_question);
			// A view can have only one parent, so when page 1 is rebuilt after destroyItem, the
			// shared progress bar is first detached from the old list.
			if (m_ProgressBar.getParent() != null)
				((ViewGroup) m_ProgressBar.getParent()).removeView(m_ProgressBar);
			// The footer is added before setAdapter, which older platform versions require. It is
			// not selectable, so taps on it are not reported to the item listener.
			listView.addFooterView(m_ProgressBar, null, false);
			listView.setAdapter(m_listAdapter);
			listView.setOnItemClickListener(m_onItemClickListener);
			listView.setOnScrollListener(m_onScrollListener);
		}

		// The page view is added to the container and also returned as its own key, which is why
		// isViewFromObject compares identity.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
	}

	public LinearLayout getPhotoPreviewListLayout() {
		return m_lyPhotoPreviewList;
	}

	public String getQuestionContent() {
		if (m_edtQuestionContent == null)
			return "";

		// Leading and trailing spaces are trimmed, so whitespace-only text returns an empty
		// string.
		return m_edtQuestionContent.getText().toString().trim();
	}

	/**
	 * 선택한 문의 분류 코드 (선택 전이면 -1)
	 */
	public int getSelectedQuestionKind() {
		if (m_spinnerQuestionKind == null)
			return -1;

		// Returns the spinner position, which is AdapterView.INVALID_POSITION (-1) when nothing is
		// selected.
		return m_spinnerQuestionKind.getSelectedItemPosition();
	}

	public String getSmartDoorErrorID() {
		return m_strSmartDoorErrorID;
	}

	public void setSmartDoorErrorID(String strSmartDoorErrorID) {
		m_strSmartDoorErrorID = strSmartDoorErrorID;
	}

	/**
	 * 등록 후 입력 내용 초기화 (사진 미리보기는 화면이 선택 목록과 함께 정리한다)
	 */
	public void initWriteQuestionLayoutData() {
		if (m_spinnerQuestionKind != null && m_spinnerQuestionKind.getCount() > 0)
			m_spinnerQuestionKind.setSelection(0);

		if (m_edtQuestionContent != null)
			m_edtQuestionContent.setText("");

		if (m_lyPhotoPreviewList != null)
			m_lyPhotoPreviewList.setVisibility(View.GONE);
	}
}
