/*
 * Shows the payment details of one place advertisement and carries its payment through the payment
 * SDK. onInit reads the ad id from the launching intent and posts a detail request, and
 * m_handlerDetailad fills the labels through viewDetail and keeps the payment id. Pressing pay
 * with the agreement box checked first fetches a payment notice and a list of excluded card
 * companies. After the notice is shown and confirmed, or when there is no notice, runPayment opens
 * the payment window for the displayed total. When the payment is done, mHandler asks the server
 * every second whether it is confirmed, and stops after a "1" reply, a failure reply, or ten
 * unconfirmed tries.
 */
package com.mobile.apt.villizine.advertisement;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineScrollDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import kr.co.cyvebex.android.Cyvebex;
import kr.co.cyvebex.android.events.CyvebexEventListener;
import kr.co.cyvebex.android.models.BootExtra;
import kr.co.cyvebex.android.models.Payload;

import org.json.JSONObject;

public class VillizinePlaceAdPayment extends BaseActivity {


	/**
	 * Set in onInit to the advertisement endpoint and used by both the detail request and the
	 * confirmation polling.
	 */
	private String m_strServiceURL = "";
	private TextView m_txtPlaceName = null;
	private TextView m_txtAdAptList = null;
	private TextView m_txtAdDate = null;
	private TextView m_txtBannerIndex = null;
	private TextView m_txtTotalPrice = null;
	private TextView m_txtAptCount = null;
	private CheckBox m_chboxOkay = null;
	private Button m_btnPayment = null;
	/**
	 * Filled from the saved "PLACE" value in onCreate, then replaced by the intent extra in
	 * onInit, and sent with both the detail and the confirmation requests.
	 */
	private String m_strADId = "";
	/**
	 * Number of confirmation polls since onDone. onDone resets it to 0 and each mHandler tick adds
	 * one; from 10 on, an unconfirmed or offline reply ends the polling.
	 */
	private int nCheckCount = 0;
	/**
	 * Comma-separated card companies from column 1 of the notice reply; runPayment turns this into
	 * the excluded-card list, and an empty value means nothing is excluded.
	 */
	private String m_strPayExceptCardList= "";

	/**
	 * Order id taken from column 3 of the detail reply; it goes into the payment payload and is
	 * sent as PaymentId while polling.
	 */
	private String m_strPaymentId ="";
	private String m_strItemName ="빌리진아이 광고 결제";
	private TextView m_txtContract = null;
	/**
	 * Newline-separated apartment names kept by viewDetail for the "more" dialog.
	 */
	private String m_strAptList = "";
	private TextView m_txtMoreAptList = null;


	@Override
	protected void onRegisterHandler() {


		// The views bound here are used without null checks by onInit, the response handlers and
		// the click listener.
		this.m_lyMainChangeSize = (LinearLayout)this.findViewById(R.id.ly_mainchangesize);

		this.m_txtPlaceName = (TextView)this.findViewById(R.id.txt_place_name);
		this.m_txtAdAptList = (TextView)this.findViewById(R.id.txt_place_ad_apt);
		this.m_txtAdDate = (TextView)this.findViewById(R.id.txt_ad_date);
		this.m_txtBannerIndex = (TextView)this.findViewById(R.id.txt_ad_index);
		this.m_txtTotalPrice = (TextView)this.findViewById(R.id.txt_total_price);
		this.m_txtAptCount = (TextView)this.findViewById(R.id.txt_apt_count);
		this.m_chboxOkay = (CheckBox)this.findViewById(R.id.chb_okay);
		this.m_btnPayment = (Button)this.findViewById(R.id.btn_payment);
		this.m_txtContract = (TextView)this.findViewById(R.id.txt_contract);
		this.m_txtMoreAptList = (TextView)this.findViewById(R.id.txt_more);


	}



	@Override
	protected void onInitTopHeaderLayout() {

		TopHeaderLayout theTopHeaderLayout = this.getTopHeaderLayout();
		if (theTopHeaderLayout == null) return;

		theTopHeaderLayout.setLeftButtonDefaultSetting(false);

		Button btnTempView = (Button)theTopHeaderLayout.findViewById(R.id.btn_left);				
		if (btnTempView != null){
			btnTempView.setText(R.string.prev);					
			btnTempView.setPadding(4, 0, 0, 0);
			btnTempView.setBackgroundResource(android.R.color.transparent);
			btnTempView.setTextColor(Color.parseColor("#666666"));
			btnTempView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
			btnTempView.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
			btnTempView.setOnClickListener(m_onClickListener);
			btnTempView.setGravity(Gravity.CENTER_VERTICAL);


			// The back button is sized to 40x28 dp; a negative conversion result returns at once,
			// so neither the layout params nor the custom title below are set.
			int nHeight = NumberUtility.getDpToPixel(this, 28);
			if (nHeight < 0) return;
			int nWidth = NumberUtility.getDpToPixel(this, 40);
			if (nWidth < 0) return;					


			RelativeLayout.LayoutParams  btnTempViewLayoutParam = new RelativeLayout.LayoutParams(nWidth, nHeight);
			btnTempViewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);


			btnTempView.setLayoutParams(btnTempViewLayoutParam);


		}


		theTopHeaderLayout.setCustomTitle(true);
		theTopHeaderLayout.setCustomTitleTextResource(R.string.apt_place);

		int nHeight = NumberUtility.getDpToPixel(this, 28);

	}



	@Override
	public void onCreate(Bundle savedInstanceState)	{

		// With no saved state the id stays null until onInit reads it from the intent.
		m_strADId = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable("PLACE");
		super.onCreate(savedInstanceState);

	}



	@Override
	protected void onInit()	{

		this.m_strServiceURL = this.g_App.getWAS_ROOT()+"apt_advertisement.jsp";

		this.m_btnPayment.setOnClickListener(this.m_onClickListener);


		Intent intent = getIntent();
		if (intent != null) {

			// The extra's toString() becomes the ad id, so a non-string extra is used in its
			// string form.
			m_strADId = intent.getExtras().get("PLACE").toString();
		}

		// An empty id shows a failure toast and closes the screen instead of requesting details.
		if (m_strADId.contentEquals(""))
		{
			this.showToast("광고 정보를 가져오는데 실패했습니다.");
			finish();

		}
		else
		{

			setAdDetail(m_strADId);

		}

		m_txtMoreAptList.setOnClickListener(this.m_onClickListener);


	}


	private void setAdDetail(final String strAdID)
	{

		if (strAdID.contentEquals(""))
		{
			this.showToast("광고 정보를 가져오는데 실패했습니다.");
			finish();
		}


		// This wait dialog is dismissed first thing in m_handlerDetailad, whatever the reply is.
		this.showWaitDialog(true, "", "");		

		this.g_App.getLoginUserInfo();

		// The reply to this "detail_place_advertisement_payment" request is delivered to
		// m_handlerDetailad.
		HttpEncryptCommThread theThread = new HttpEncryptCommThread(this, this.m_handlerDetailad);
		theThread.setStrPostURL(this.m_strServiceURL);
		theThread.setBuffer("SID", "detail_place_advertisement_payment");
		theThread.setBuffer("AdvertisementId", strAdID);
		theThread.start();

	}




	Handler m_handlerDetailad = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			showWaitDialog(false, "", "");

			Bundle data = msg.getData();
			if (data == null) return;		




			String strNetworkState = data.getString("NETWORK");
			// A "NONE" network flag means no connection, so only a toast is shown and the labels
			// stay unfilled.
			if (strNetworkState != null && strNetworkState.contentEquals("NONE")) 
			{
				showToast("wifi나 데이터 연결 상태를 확인해주세요.");
				return;
			}




			String strResult = data.getString("RESULT");





			// A success reply must report at least one row and at least 7 columns; a missing or
			// smaller count returns without touching the screen.
			if (strResult != null && strResult.contentEquals("SUCCESS"))
			{

				String strROW_COUNT = data.getString("ROW_COUNT");
				if (strROW_COUNT == null || strROW_COUNT.contentEquals("")) return;

				String strCOL_COUNT = data.getString("COL_COUNT");
				if (strCOL_COUNT == null || strCOL_COUNT.contentEquals("")) return;

				int nRowCount = Integer.parseInt(strROW_COUNT);
				if (nRowCount <= 0) return;

				int nColCount = Integer.parseInt(strCOL_COUNT);
				if (nColCount <= 0 || nColCount < 7) return;


				ArrayList<String> theResultDataList = data.getStringArrayList("DATA");
				if (theResultDataList != null && theResultDataList.size() > 0)
				{



					// Only the first row is read, by position: 0 place name, 1 date, 2 total
					// price, 3 payment id, 4 contract text, 5 apartment list, 6 ad index.
					String m_strPlaceName = theResultDataList.get(0);
					String m_strAtDate = theResultDataList.get(1);
					String m_strTotalPrice = theResultDataList.get(2);
					m_strPaymentId = theResultDataList.get(3);
					String m_strAptList = theResultDataList.get(5);
					String m_strAdIndex = theResultDataList.get(6);
					String m_strContract = theResultDataList.get(4);

					viewDetail(m_strPlaceName, m_strAtDate, m_strTotalPrice,m_strAptList, m_strAdIndex, m_strContract);


				}







			}else
			{

				// Any result other than SUCCESS shows the default error text followed by the
				// server's ERRMSG.
				String strErrMsg = data.getString("ERRMSG");

				VillizineAlertDialog.showCustomAlertDialog(
						m_context,
						VillizineErrorCode.getDefaultErrorMessage()+"\n"+strErrMsg);

			}





		}
	};






	/**
	 * An empty argument leaves its label as it was, except the contract label, which is hidden
	 * when its text is empty.
	 */
	private void viewDetail(String strPlaceName, String strPlaceDate, String strPlacePrice, String strAptName, String strADindex, String strAdContract)
	{
		if (!strPlaceName.contentEquals(""))
		{
			this.m_txtPlaceName.setText(strPlaceName);
		}
		if (!strPlaceDate.contentEquals(""))
		{
			this.m_txtAdDate.setText(DateUtility.getEasyYYYYMMDDYYYYMMDD(strPlaceDate));
		}
		if (!strPlacePrice.contentEquals(""))
		{

			// A plain number gets digit grouping and the won suffix, e.g. "1500000" becomes
			// "1,500,000원"; text already holding "원" is shown as is. runPayment later parses this
			// label back into the price.
			if (!strPlacePrice.contains("원"))
			{

				DecimalFormat df = new DecimalFormat("#,###");
				m_txtTotalPrice.setText(df.format(Integer.parseInt(strPlacePrice))+"원");

			}
			else{
				this.m_txtTotalPrice.setText(strPlacePrice);


			}



		}
		if (!strAptName.contentEquals(""))
		{
			// The apartment count is the number of commas plus one, e.g. "A,B,C" has 2 commas and
			// shows 3. The "more" link appears only above 10 commas, that is from 12 apartments
			// on.
			int count = countOccurrences(strAptName, ',');

			if(count > 10){

				this.m_txtMoreAptList.setVisibility(View.VISIBLE);

			}
			else
			{
				this.m_txtMoreAptList.setVisibility(View.GONE);

			}

			this.m_txtAptCount.setText(String.valueOf(count+1));

			String strResultApt = strAptName.replaceAll(",", "\n");
			this.m_txtAdAptList.setText(strResultApt);

			m_strAptList = strResultApt;


		}
		if (!strADindex.contentEquals(""))
		{

			// Banner indexes are shown one per line.
			String strResultADIndex = strADindex.replaceAll(",", "\n");

			this.m_txtBannerIndex.setText(strResultADIndex);

		}

		if(!strAdContract.contentEquals(""))
		{
			this.m_txtContract.setVisibility(View.VISIBLE);
			this.m_txtContract.setText(strAdContract);
		}
		else{

			this.m_txtContract.setVisibility(View.GONE);
		}

	}


	/**
	 * Counts exact char matches in one linear scan; an empty string gives 0.
	 */
	public static int countOccurrences(String str, char target) {
		int count = 0;

		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == target) {
				count++;
			}
		}

		return count;
	}


	private void ReservationPaymentComment()
	{


		// Does nothing when the user is not logged in, so pressing pay then has no effect.
		if (!this.g_App.isLogin()) return;


		String strServiceURL = this.g_App.getWAS_ROOT()+"apt_payment.jsp";

		// The "noti_payment_msg" reply goes to m_handlerReservationDogBeautyPaymentCancel, which
		// decides whether a notice is shown before payment starts.
		HttpEncryptCommThread theThread = new HttpEncryptCommThread(this.m_context, this.m_handlerReservationDogBeautyPaymentCancel);
		theThread.setStrPostURL(strServiceURL);
		theThread.setBuffer("SID", "noti_payment_msg");
		theThread.start();
	}


	Handler m_handlerReservationDogBeautyPaymentCancel = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			Bundle data = msg.getData();
			if (data == null) return;		




			String strNetworkState = data.getString("NETWORK");
			if (strNetworkState != null) {
				if (strNetworkState.contentEquals("NONE")) 
				{
					showToast("wifi나 데이터 연결 상태를 확인해주세요.");
					return;
				}
			}





			String strResult = data.getString("RESULT");


			if (strResult != null && strResult.contentEquals("SUCCESS"))
			{

				String strROW_COUNT = data.getString("ROW_COUNT");
				// A missing row count or zero rows means there is no notice, so payment starts
				// right away.
				if (strROW_COUNT == null || strROW_COUNT.contentEquals(""))
				{
					runPayment(m_lyMainChangeSize);
					return;
				}

				String strCOL_COUNT = data.getString("COL_COUNT");
				if (strCOL_COUNT == null || strCOL_COUNT.contentEquals("")) return;

				int nRowCount = Integer.parseInt(strROW_COUNT);
				if (nRowCount <= 0) 
				{
					runPayment(m_lyMainChangeSize);
					return;
				}	

				int nColCount = Integer.parseInt(strCOL_COUNT);
				// Exactly two columns are expected: the notice text and the excluded-card list.
				if (nColCount <= 0 || nColCount != 2) return;


				ArrayList<String> theResultDataList = data.getStringArrayList("DATA");
				if (theResultDataList != null && theResultDataList.size() > 0)
				{
					String strMessage = theResultDataList.get(0);
					// The card list is stored before any path below calls runPayment, which reads
					// it.
					m_strPayExceptCardList = theResultDataList.get(1);
					// An empty notice goes straight to payment; otherwise payment starts only when
					// the user confirms the notice dialog.
					if (strMessage.contentEquals("")) {

						runPayment(m_lyMainChangeSize);

					}else
					{

						new AlertDialog.Builder(VillizinePlaceAdPayment.this, R.style.custom_alert)
								.setTitle("결제 안내")
								.setMessage(strMessage)
								.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {


										runPayment(m_lyMainChangeSize);
									}
								})
								.show();

					}


				}

			}else
			{

				// A failure reply shows an error alert and payment is not started.
				String strErrMsg = data.getString("ERRMSG");

				VillizineAlertDialog.showCustomAlertDialog(
						m_context,
						VillizineErrorCode.getDefaultErrorMessage()+"\n"+strErrMsg);

			}


		}
	};

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_place_payment;
	}

	View.OnClickListener m_onClickListener = new View.OnClickListener()  {
		@Override
		public void onClick(View view) {

			int id = view.getId();

			switch (id) {

				// The back button closes the screen with a slide-out animation.
				case R.id.btn_left:{


					finish();
					overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);

					break;
				}
				case R.id.btn_payment:{

					// Payment starts only when the agreement box is checked; otherwise a toast
					// asks the user to check it.
					if(m_chboxOkay.isChecked()== true)
					{

						ReservationPaymentComment();

					}
					else
					{
						showToast("체크 박스를 클릭해주세요.");
					}

					break;
				}
				case R.id.txt_more:{

					// Shows the full newline-separated apartment list kept by viewDetail.
					VillizineScrollDialog.showCustomAlertDialog(
							m_context,
							m_strAptList);

					break;
				}

			}

		}
	};



	public void runPayment(View view) {

		// Dev mode picks a separate application id.
		String app_id = this.g_App.isDevMode() ? "YOUR_CYVEBEX_DEV_APPLICATION_ID" :"YOUR_CYVEBEX_APPLICATION_ID";

		BootExtra  bootExtra = new BootExtra();
		if(!m_strPayExceptCardList.contentEquals(""))
		{
			List<String> cardList = new ArrayList<String>();
			// Split on commas without trimming, e.g. "A,B" gives [A, B].
			String[] items = m_strPayExceptCardList.split(",");

			for (int i = 0; i < items.length; i++) {

				cardList.add(items[i]);

			}

			bootExtra.setExceptCardCompanies(cardList);

		}


		// The price is read back from the total label by removing "원" and the grouping commas,
		// e.g. "1,500,000원" gives 1500000.0, so the label must hold the number that viewDetail
		// set.
		Double PaymentPrice = Double.parseDouble(m_txtTotalPrice.getText().toString().replaceAll("원","").replaceAll(",","").trim());

		Payload payload = new Payload();
		payload.setApplicationId(app_id)
				.setOrderName(m_strItemName)
				.setOrderId(m_strPaymentId)
				.setPrice(PaymentPrice)
				.setExtra(bootExtra);


		Cyvebex.init(getFragmentManager(), getApplicationContext())
				.setPayload(payload)
				.setEventListener(new CyvebexEventListener() {
					@Override
					public void onCancel(String data) {
						Log.d("cyvebex", "cancel: " + data);
					}

					@Override
					public void onError(String data) {

						Log.d("cyvebex", "error: " + data);

						try{
							// The error data is read as JSON with a "message" field; if parsing
							// fails, the exception is swallowed and no dialog is shown.
							JSONObject jsonobj = new JSONObject(data);   //jsonobj 안에 json 으로 바꿔서 대입

							String strMessage = jsonobj.getString("message");

							new AlertDialog.Builder(m_context, R.style.custom_alert)
									.setTitle("결제")
									.setMessage(strMessage)
									.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {

										}
									})
									.show();

						}catch(Exception e){

						}

					}

					@Override
					public void onClose() {

						// Closing the window removes it from the fragment manager given to init.
						Cyvebex.removePaymentWindow();

					}

					@Override
					public void onIssued(String data) {
						Log.d("cyvebex", "issued: " + data);
					}

					@Override
					public boolean onConfirm(String data) {
						Log.d("cyvebex", "confirm: " + data);

						// Every confirm request is accepted without looking at its data.
						return true;
					}

					@Override
					public void onDone(String data) {
						Log.d("done", data);

						// Starts the confirmation loop: the counter is reset and the first
						// mHandler message sends a request at once, then another every second.
						startService();
						nCheckCount = 0;
						mHandler.sendEmptyMessage(0);
					}
				}).requestPayment();
	}





	private void PaymentSucces()
	{


		// The login check only skips this one request; mHandler keeps rescheduling ticks.
		if (!this.g_App.isLogin()) return;



		// The "select_payment_succes" request sends the ad id and payment id, and its reply goes
		// to m_handlerReservationDogBeautyPayment.
		HttpEncryptCommThread theThread = new HttpEncryptCommThread(this.m_context, this.m_handlerReservationDogBeautyPayment);
		theThread.setStrPostURL(m_strServiceURL);
		theThread.setBuffer("SID", "select_payment_succes");
		theThread.setBuffer("AdId", m_strADId);
		theThread.setBuffer("PaymentId", m_strPaymentId);
		theThread.start();
	}

	Handler m_handlerReservationDogBeautyPayment = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			Bundle data = msg.getData();
			if (data == null) return;		


			String strNetworkState = data.getString("NETWORK");
			if (strNetworkState != null) {
				if (strNetworkState.contentEquals("NONE"))
				{

					// With no network, a tick is ignored while nCheckCount is below 10. At 10 or
					// more, polling stops, endService runs, and an alert says the payment
					// succeeded but the booking was not finalized.
					if (nCheckCount >= 10)
					{
						mHandler.removeMessages(0);
						mHandler.removeCallbacks(null);
						endService();

						VillizineAlertDialog.showCustomAlertDialog(m_context,
								"일시적인 오류로 인해 결제는 성공하였만 최종 예약이 완료되지 못하였습니다. 예약 내역에서 확인 후 빌리진아이 고객센터로 문의주세요.");

						return;
					}

					return;
				}
			}


			String strResult = data.getString("RESULT");

			if (strResult != null && strResult.contentEquals("SUCCESS"))
			{

				String strROW_COUNT = data.getString("ROW_COUNT");
				if (strROW_COUNT == null || strROW_COUNT.contentEquals("")) return;

				String strCOL_COUNT = data.getString("COL_COUNT");
				if (strCOL_COUNT == null || strCOL_COUNT.contentEquals("")) return;

				int nRowCount = Integer.parseInt(strROW_COUNT);
				if (nRowCount <= 0) { return; }	

				int nColCount = Integer.parseInt(strCOL_COUNT);
				// The confirmation reply must have exactly one column, which holds the status
				// value.
				if (nColCount <= 0 || nColCount != 1) return;


				ArrayList<String> theResultDataList = data.getStringArrayList("DATA");
				if (theResultDataList != null && theResultDataList.size() > 0)
				{



					String strResultData = theResultDataList.get(0);
					Log.d("TAG", "strResultData : "+ strResultData);
					// Any value other than "1" counts as not yet confirmed, and the loop keeps
					// running until nCheckCount reaches 10, when the same give-up path runs.
					if (!strResultData.contentEquals("1")){


						if (nCheckCount >= 10)
						{
							mHandler.removeMessages(0);
							mHandler.removeCallbacks(null);
							endService();

							VillizineAlertDialog.showCustomAlertDialog(m_context,
									"일시적인 오류로 인해 결제는 성공하였만 최종 예약이 완료되지 못하였습니다. 예약 내역에서 확인 후 빌리진아이 고객센터로 문의주세요.");

							return;
						}

					}



					// A "1" stops the loop, shows a completion toast, returns RESULT_OK with an
					// intent for VillizinePlaceAdList, and closes the screen.
					if (strResultData.contentEquals("1"))
					{

						mHandler.removeMessages(0);
						mHandler.removeCallbacks(null);
						endService();

						showToast("결제가 완료되었습니다.");
						Intent intent = new Intent(m_context, VillizinePlaceAdList.class);

						overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
						setResult(RESULT_OK,intent);
						finish();

					}


				}

			}else
			{

				// A non-success result ends polling at once, without waiting for ten tries.
				mHandler.removeMessages(0);
				mHandler.removeCallbacks(null);
				endService();

				VillizineAlertDialog.showCustomAlertDialog(m_context,
						"일시적인 오류로 인해 결제는 성공하였만 최종 예약이 완료되지 못하였습니다. 예약 내역에서 확인 후 빌리진아이 고객센터로 문의주세요.");

				return;

			}


		}
	};
	//결제 성공 Handler 함수
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {


			// The counter counts requests sent, not replies handled. Because the replies arrive
			// asynchronously, a few extra requests may already be sent before a reply reads a
			// count of 10 or more; the loop ends only when the confirmation handler removes the
			// pending messages.
			nCheckCount++;

			PaymentSucces();

			mHandler.sendEmptyMessageDelayed(0, 1000); //1초 뒤에 한번 더 실행하도록 한다.


		}

	};



}
