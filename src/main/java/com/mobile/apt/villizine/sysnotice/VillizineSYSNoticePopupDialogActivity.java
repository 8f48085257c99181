/*
 * Loads the system notices once from apt_sysnotice.jsp and shows one of them in a popup. onInit
 * shows the empty image and starts the request. The handler receives the flat column list, picks
 * the row to show and passes it to showSYSNotice, which fills the text and images and swaps the
 * empty image for the content. m_strShowSYSNoticeId links the shown notice to the never-again
 * button.
 */
package com.mobile.apt.villizine.sysnotice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineBasePopupDialogActivity;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 메인 화면의 시스템 공지 팝업. 최신 시스템 공지(LAST_SYSNOTICE_ID 가 있으면 그 공지)를 보여준다.
 * '다시 보지 않기'는 공지 번호를 저장해 메인이 같은 공지를 다시 띄우지 않게 한다.
 * 메인은 OK 가 아닌 결과를 받으면 종료하므로 항상 RESULT_OK 로 닫는다.
 */
public class VillizineSYSNoticePopupDialogActivity extends VillizineBasePopupDialogActivity
{
	private static final int[] CONTENT_IMAGE_IDS = {
			R.id.imgv_contents1_sysnotice, R.id.imgv_contents2_sysnotice, R.id.imgv_contents3_sysnotice,
			R.id.imgv_contents4_sysnotice, R.id.imgv_contents5_sysnotice };

	// select_sysnotice 한 행의 컬럼 수
	private static final int COLCNT = 14;
	/**
	 * Number of rows asked for; LAST_SYSNOTICE_ID is looked for only among the rows that come
	 * back.
	 */
	private static final int LIMITCNT = 20;

	private String m_strLastSYSNoticeId = "";
	/**
	 * Stays empty until a notice is shown, so pressing never-again before the data arrives saves
	 * nothing.
	 */
	private String m_strShowSYSNoticeId = "";

	private TextView m_txtvSubject = null;
	private TextView m_txtvContents = null;
	private ImageView m_imgvEmpty = null;
	private LinearLayout m_lyContents = null;
	private Button m_btnClose = null;
	private Button m_btnNever = null;

	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_never_sysnotice) {
				// 다시 보지 않기
				if (!m_strShowSYSNoticeId.contentEquals("")) {
					new VillizinePreference(m_context).put(VillizinePreference.PREF_SYSNOTICE_ID, m_strShowSYSNoticeId);
				}
			}
			// Both buttons end here, so the popup closes whichever one was pressed.
			closePopup();
		}
	};

	Handler m_handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			// The wait dialog is closed before any check, so a failed or empty answer does not
			// leave it open; in that case the empty image stays in place.
			showWaitDialog(false, "", "");

			Bundle bundle = msg.getData();
			if (bundle == null)
				return;

			String strRet = bundle.getString("RESULT");
			if (strRet == null || !strRet.contentEquals("SUCCESS"))
				return;

			ArrayList<String> sqlData = bundle.getStringArrayList("DATA");
			// DATA is one flat list with COLCNT strings per notice; less than one full row means
			// there is nothing to show.
			if (sqlData == null || sqlData.size() < COLCNT)
				return;

			// 찾는 공지가 없으면 첫 번째(최신) 공지
			int nStart = 0;
			if (m_strLastSYSNoticeId != null && !m_strLastSYSNoticeId.contentEquals("")) {
				// Each step jumps to the id column of the next row, and the bound stops before an
				// incomplete last row. With 42 strings (three rows) and the second row's id
				// requested, nStart becomes 14 and columns 14 to 27 are shown.
				for (int i = 0; i + COLCNT <= sqlData.size(); i += COLCNT) {
					if (m_strLastSYSNoticeId.contentEquals(sqlData.get(i))) {
						nStart = i;
						break;
					}
				}
			}

			// The sub-list is copied, so the shown row no longer depends on the bundle's list.
			showSYSNotice(new ArrayList<String>(sqlData.subList(nStart, nStart + COLCNT)));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		// Read before super.onCreate so the id is set before the base class's setup runs.
		if (intent != null && intent.getStringExtra("LAST_SYSNOTICE_ID") != null) {
			m_strLastSYSNoticeId = intent.getStringExtra("LAST_SYSNOTICE_ID");
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onRegisterHandler()
	{
		m_txtvSubject = (TextView) findViewById(R.id.txtv_subject_sysnotice);
		m_txtvContents = (TextView) findViewById(R.id.txtv_contents_sysnotice);
		m_imgvEmpty = (ImageView) findViewById(R.id.imgv_sysnotice_empty);
		m_lyContents = (LinearLayout) findViewById(R.id.ly_contents_sysnotice);
		m_btnClose = (Button) findViewById(R.id.btn_close_sysnotice);
		m_btnNever = (Button) findViewById(R.id.btn_never_sysnotice);
	}

	@Override
	protected void onInit()
	{
		m_btnClose.setOnClickListener(m_onClickListener);
		m_btnNever.setOnClickListener(m_onClickListener);

		m_lyContents.setVisibility(View.GONE);
		m_imgvEmpty.setVisibility(View.VISIBLE);

		requestSYSNotice();
	}

	@Override
	protected int getContentViewResource()
	{
		return R.layout.villizine_sysnotice_popup;
	}

	private void requestSYSNotice()
	{
		String strAptCode = "";
		// Without a logged-in user, both values go out empty.
		String strUserLevel = "";

		VillizineUserInfo userInfo = g_App.getLoginUserInfo();
		if (userInfo != null)
		{
			if (userInfo.strAptCode != null)
				strAptCode = userInfo.strAptCode;

			if (userInfo.strUserLevel != null)
				strUserLevel = userInfo.strUserLevel;
		}

		showWaitDialog(true, "", "");

		HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handler);
		thread.setStrPostURL(g_App.getWAS_ROOT() + "apt_sysnotice.jsp");
		thread.setBuffer("SID", "select_sysnotice");
		thread.setBuffer("AptCode", strAptCode);
		thread.setBuffer("UserLevel", strUserLevel);
		thread.setBuffer("LimitCnt", String.valueOf(LIMITCNT));
		thread.start();
	}

	/**
	 * arrRow : one select_sysnotice row (see VillizineSYSNoticeListRowItem for the columns)
	 */
	private void showSYSNotice(ArrayList<String> arrRow)
	{
		// Column 0 is kept for never-again; column 1 is the title, column 8 the body, and columns
		// 9 to 13 the image paths, as in the list's row item.
		m_strShowSYSNoticeId = arrRow.get(0);

		m_txtvSubject.setText(arrRow.get(1));
		m_txtvContents.setText(arrRow.get(8));

		for (int i = 0; i < CONTENT_IMAGE_IDS.length; i++)
		{
			ImageView imgvContent = (ImageView) findViewById(CONTENT_IMAGE_IDS[i]);
			String strImageUrl = arrRow.get(9 + i);
			if (strImageUrl != null && !strImageUrl.contentEquals("")) {
				imgvContent.setVisibility(View.VISIBLE);
				// Image paths are relative and are joined to the image root after path encoding;
				// an empty path hides its slot.
				String strFullURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), FileUtility.getEncodingPath(strImageUrl));
				ImageLoader.getInstance().displayImage(strFullURL, imgvContent, g_App.getDisplayImageOptions());
			} else {
				imgvContent.setVisibility(View.GONE);
			}
		}

		// The content replaces the empty image only once the row has been filled in.
		m_imgvEmpty.setVisibility(View.GONE);
		m_lyContents.setVisibility(View.VISIBLE);
	}

	private void closePopup()
	{
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		// The back key closes the popup the same way as the buttons, but without saving the notice
		// id.
		closePopup();
	}
}
