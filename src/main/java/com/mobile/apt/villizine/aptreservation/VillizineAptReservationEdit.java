/*
 * Shows one moving-reservation slot, received as a parcelable row item, with the logged-in
 * resident's unit and contact details, and lets the user either book the slot or file a waiting
 * request for it. setData fills the row item and the views from the intent and the login info, and
 * picks the button label from the slot's reservation flag. The click listener asks for
 * confirmation in a dialog, then calls insertData or insertWaitData, which post the row item's
 * fields on a background HttpEncryptCommThread. The reply arrives on m_handlerInsert or
 * m_handlerWaitInsert, which read the first returned value and move the user to the reservation
 * list or to their own reservations.
 */
package com.mobile.apt.villizine.aptreservation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

public class VillizineAptReservationEdit extends BaseActivity {

	private static final String TAG = "VillizineAptReservationEdit";

	private static final int DETAIL = 4;
	private static final int TEST = 12;

	private boolean mTest = false;

	/**
	 * Container for the cancel comment; setData makes it visible only when the slot's flag is "1".
	 */
	private LinearLayout m_lyReservationCancelComment;

	private TextView m_CancelComment;
	private TextView m_AptDong;
	private TextView m_AptHo;
	private TextView m_UserPhone;
	private TextView m_UserRepersent;
	private TextView m_AptReservationDate;
	private TextView m_AptReservationTime;
	/**
	 * Its label also acts as state: the click listener chooses between booking and the waiting
	 * request by comparing this button's current text.
	 */
	private Button m_Register;

	/**
	 * Comes from the intent extras in setData, which then writes the login user's dong, ho, name,
	 * id and phone into it; both insert methods read their request fields from here, so setData
	 * must have filled it first.
	 */
	private VillizineAptReservationRowItem m_rowItem;

	private String m_position;

	@Override
	protected void onRegisterHandler() {

		m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
		m_lyReservationCancelComment = (LinearLayout) findViewById(R.id.ly_reservationCancelComment);

		m_CancelComment = (TextView) findViewById(R.id.txt_cancel_comment);
		m_AptDong = (TextView) findViewById(R.id.txt_AptDong);
		m_AptHo = (TextView) findViewById(R.id.txt_AptHo);
		m_UserPhone = (TextView) findViewById(R.id.txt_UserPhone);
		m_UserRepersent = (TextView) findViewById(R.id.txt_UserRepersent);
		m_AptReservationDate = (TextView) findViewById(R.id.txt_AptReservationDate);
		m_AptReservationTime = (TextView) findViewById(R.id.txt_AptReservationTime);
		m_Register = (Button) findViewById(R.id.btn_register);

	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
		if (topHeaderLayout == null) {
			return;
		}
		// The header is set up only when converting 28dp gives a non-negative pixel value;
		// otherwise it keeps its default setup.
		if (NumberUtility.getDpToPixel(this, 28) < 0) {
			return;
		}
		topHeaderLayout.setLeftButtonDefaultSetting(true);
		topHeaderLayout.setCustomTitle(true);
		topHeaderLayout.setCustomTitleTextResource(R.string.apt_reservation);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent != null) {
			// Replaces the stored intent so a later getIntent() returns the new one; this method
			// does not call setData, so the fields already on screen stay as they are.
			setIntent(intent);
		}
	}

	@Override
	protected void onInit() {
		// Uses m_Register, so onRegisterHandler must already have bound the views.
		m_Register.setOnClickListener(onClickListener);
		setData();
	}

	/**
	 * Created as a field initializer on the activity's thread, so handleMessage runs there and may
	 * show dialogs and start activities directly; it receives the HttpEncryptCommThread reply
	 * started by insertData.
	 */
	Handler m_handlerInsert = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String networkstate;
			String resultstate;
			String resultrowcount;
			String resultcolcount;
			String errmsg;

			if (b == null) {
				return;
			}
			networkstate = b.getString("NETWORK");
			// The network check comes first: "NONE" shows a toast and ends handling before RESULT
			// is read.
			if (networkstate != null) {
				if (networkstate.contentEquals("NONE")) {
					showToast("wifi나 데이터 연결 상태를 확인해주세요.");

					return;
				}
			}
			resultstate = b.getString("RESULT");
			// On SUCCESS, ROW_COUNT and COL_COUNT must both be non-empty and parse to integers
			// above zero, and DATA must hold at least one entry; each failed check returns without
			// any message to the user.
			if (resultstate != null && resultstate.contentEquals("SUCCESS")) {
				resultrowcount = b.getString("ROW_COUNT");
				if (resultrowcount != null) {
					if (resultrowcount.contentEquals("")) {
						return;
					}
				} else {
					return;
				}
				resultcolcount = b.getString("COL_COUNT");
				if (resultcolcount != null) {
					if (resultcolcount.contentEquals("")) {
						return;
					}
				} else {
					return;
				}
				if (Integer.parseInt(resultrowcount) <= 0) {
					return;
				}
				if (Integer.parseInt(resultcolcount) <= 0) {
					return;
				}

				ArrayList<String> Buffer = b.getStringArrayList("DATA");

				if (Buffer != null) {
					if (Buffer.size() <= 0) {
						return;
					}
				} else {
					return;
				}
				// Only the first DATA entry is used as a result code; for example DATA ["1"] shows
				// the success dialog, and its button opens VillizineMyAptReservation and closes
				// this screen.
				String recvmsg = Buffer.get(0);
				if (recvmsg.contentEquals("0")) {
					new AlertDialog.Builder(VillizineAptReservationEdit.this, R.style.custom_alert).setTitle("입주예약 실패").setMessage("오류로 인하여 예약이 실패되었습니다. \n" + " 다시한번 입주예약 신청 해주세요.")
							.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									Intent intent = new Intent(VillizineAptReservationEdit.this, VillizineAptReservationList.class);
									startActivity(intent);
									overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
									finish();
								}
							}).show();
				} else if (recvmsg.contentEquals("1")) {
					new AlertDialog.Builder(VillizineAptReservationEdit.this, R.style.custom_alert).setTitle("입주예약 성공").setMessage("입주예약이 정상적으로 등록되었습니다. \n" + " 지금바로 입주예약 현황을 확인해보세요 :)")
							.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									Intent intent = new Intent(VillizineAptReservationEdit.this, VillizineMyAptReservation.class);

									startActivityForResult(intent, 12);
									overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
									finish();
								}
							}).show();
				} else if (recvmsg.contentEquals("2")) {
					// Unlike the "0" and "1" dialogs, this one has a cancel button; choosing it
					// only dismisses the dialog and leaves the user on this screen.
					new AlertDialog.Builder(VillizineAptReservationEdit.this, R.style.custom_alert).setTitle("입주예약 실패").setMessage("이미 예약된 자리입니다. \n" + " 다른 날짜로 다시한번 예약해주세요.")
							.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int whichButton) {

									Intent intent = new Intent(VillizineAptReservationEdit.this, VillizineAptReservationList.class);

									startActivity(intent);
									overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
									finish();
								}
							}).setNegativeButton(R.string.cancel, null).show();
				} else {
					// Any first value other than "0", "1" or "2" only shows a toast and keeps this
					// screen open.
					showToast("입주예약에 실패하였습니다.(02)");
				}
			} else {
				// Reached when RESULT is missing or not SUCCESS: endService runs first, then a
				// dialog shows the default error text with ERRMSG on a new line.
				endService();
				errmsg = b.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(VillizineAptReservationEdit.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + errmsg);
			}
		}
	};
	/**
	 * Handles the reply to insertWaitData with the same checks and the same "0"/"1"/"2" mapping as
	 * m_handlerInsert; the differences are the dialog texts and that its success path opens
	 * VillizineMyAptReservation with plain startActivity.
	 */
	Handler m_handlerWaitInsert = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String networkstate;
			String resultstate;
			String resultrowcount;
			String resultcolcount;
			String errmsg;

			if (b == null) {
				return;
			}
			networkstate = b.getString("NETWORK");
			if (networkstate != null) {
				if (networkstate.contentEquals("NONE")) {
					showToast("wifi나 데이터 연결 상태를 확인해주세요.");

					return;
				}
			}
			resultstate = b.getString("RESULT");
			// Same validation chain as m_handlerInsert: a non-empty, positive row and column count
			// and a non-empty DATA list, else a silent return.
			if (resultstate != null && resultstate.contentEquals("SUCCESS")) {
				resultrowcount = b.getString("ROW_COUNT");
				if (resultrowcount != null) {
					if (resultrowcount.contentEquals("")) {
						return;
					}
				} else {
					return;
				}
				resultcolcount = b.getString("COL_COUNT");
				if (resultcolcount != null) {
					if (resultcolcount.contentEquals("")) {
						return;
					}
				} else {
					return;
				}
				if (Integer.parseInt(resultrowcount) <= 0) {
					return;
				}
				if (Integer.parseInt(resultcolcount) <= 0) {
					return;
				}

				ArrayList<String> Buffer = b.getStringArrayList("DATA");

				if (Buffer != null) {
					if (Buffer.size() <= 0) {
						return;
					}
				} else {
					return;
				}
				// "0" and "2" lead back to VillizineAptReservationList, "1" to
				// VillizineMyAptReservation, and any other value to a toast.
				String recvmsg = Buffer.get(0);
				if (recvmsg.contentEquals("0")) {
					new AlertDialog.Builder(VillizineAptReservationEdit.this, R.style.custom_alert).setTitle("취소알림신청 실패").setMessage("오류로 인하여 취소알림신청이 실패되었습니다. \n" + " 다시한번 취소알림신청을 해주세요.")
							.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									Intent intent = new Intent(VillizineAptReservationEdit.this, VillizineAptReservationList.class);
									startActivity(intent);
									overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
									finish();
								}
							}).show();
				} else if (recvmsg.contentEquals("1")) {
					new AlertDialog.Builder(VillizineAptReservationEdit.this, R.style.custom_alert).setTitle("취소알림신청 성공").setMessage("취소알림신청이 정상적으로 등록되었습니다. \n" + " 지금바로 입주예약 현황을 확인해보세요 :)")
							.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									Intent intent = new Intent(VillizineAptReservationEdit.this, VillizineMyAptReservation.class);
									startActivity(intent);
									overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
									finish();
								}
							}).show();
				} else if (recvmsg.contentEquals("2")) {
					new AlertDialog.Builder(VillizineAptReservationEdit.this, R.style.custom_alert).setTitle("취소알림신청 실패").setMessage("이미 취소알림신청한 자리입니다. \n" + " 다른 날짜로 다시한번 취소알림신청을 해주세요.")
							.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									Intent intent = new Intent(VillizineAptReservationEdit.this, VillizineAptReservationList.class);
									startActivity(intent);
									overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
									finish();
								}
							}).setNegativeButton(R.string.cancel, null).show();
				} else {
					showToast("취소알림신청이 실패하였습니다.(02)");
				}
			} else {
				endService();
				errmsg = b.getString("ERRMSG");
				VillizineAlertDialog.showCustomAlertDialog(VillizineAptReservationEdit.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + errmsg);
			}
		}
	};

	/**
	 * Reads the row item from the intent, merges the login user's details into it and fills the
	 * views; it returns early, leaving the views unfilled, when the row item or the login info is
	 * null.
	 */
	private void setData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			m_rowItem = (bundle != null) ? bundle.getParcelable("RESERVATION_ROWITEM") : null;

			m_position = (bundle != null) ? bundle.getString("RESERVATION_ROWITEM") : null;

		}

		if (m_rowItem == null)
			return;

		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();

		if (loginUserInfo == null) {
			return;
		}

		String apt_dong = loginUserInfo.strDong;
		String apt_ho = loginUserInfo.strHo;
		String user_name = loginUserInfo.strUserName;
		String user_phone = loginUserInfo.strUserPhoneNumber;
		String user_id = loginUserInfo.strUserId;

		String date = m_rowItem.getmDate();
		String reservationtime = m_rowItem.getM_strReservationTime();
		String reservationYN = m_rowItem.getmReservationYN();
		// Flag "0" and flag "3" both hide the comment and show the booking label; "1" shows the
		// comment and the other label; any other value keeps the layout's default visibility and
		// text.
		if (reservationYN.contentEquals("0")) {
			m_lyReservationCancelComment.setVisibility(View.GONE);
			m_Register.setText(R.string.btn_reservation);
		} else if (reservationYN.contentEquals("1")) {
			m_lyReservationCancelComment.setVisibility(View.VISIBLE);

			m_CancelComment.setText(R.string.reservation_cancel_comment);
			m_Register.setText(R.string.btn_cancel_reservation);
		} else if (reservationYN.contentEquals("3")) {
			m_lyReservationCancelComment.setVisibility(View.GONE);
			m_Register.setText(R.string.btn_reservation);
		}

		// These setters make the row item carry the user's data, which insertData and
		// insertWaitData later send to the server.
		m_rowItem.setM_strAptDong(apt_dong);
		m_rowItem.setM_strAptHo(apt_ho);
		m_rowItem.setM_strUserName(user_name);
		m_rowItem.setM_strUserId(user_id);
		m_rowItem.setM_strUserPhone(user_phone);
		m_AptDong.setText(apt_dong);
		m_AptHo.setText(apt_ho);
		// Only the displayed copy is formatted; the row item keeps the phone number as stored in
		// the login info.
		m_UserPhone.setText(PhoneNumberUtils.formatNumber(user_phone));
		m_UserRepersent.setText(user_name);
		m_AptReservationDate.setText(DateUtility.getDayofweek_FromYYYYMMDD(date));
		m_AptReservationTime.setText(reservationtime);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// The button text is compared with literal labels, so the labels setData sets from
			// string resources must read exactly as one of these, or a click does nothing.
			if (m_Register.getText().equals("예약신청")) {

				new AlertDialog.Builder(m_context, R.style.custom_alert).setTitle("입주예약 신청").setMessage("기존예약건이 있으실경우, 자동취소후 재예약이됩니다. \n" + "\n입주예약을 신청을 하시겠습니까?")
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

								insertData();
							}
						}).setNegativeButton(R.string.cancel, null).show();
			} else if (m_Register.getText().equals("취소알림신청")) {
				new AlertDialog.Builder(m_context, R.style.custom_alert).setTitle("취소알림신청").setMessage("취소알림신청을 하시겠습니까?").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						insertWaitData();

					}
				}).setNegativeButton(R.string.cancel, null).show();
			}
		}
	};

	/**
	 * Posts a booking for the slot; it returns without sending anything when no user is logged in,
	 * and the server reply is delivered to m_handlerInsert.
	 */
	private void insertData() {
		VillizineUserInfo ui = g_App.getLoginUserInfo();
		if (ui == null) {
			return;
		}
		// Both insert methods post to the same page; the SID value chooses the server operation.
		String url = g_App.getWAS_ROOT() + "apt_reservationmoving.jsp";
		HttpEncryptCommThread th = new HttpEncryptCommThread(this, m_handlerInsert);

		th.setStrPostURL(url);
		th.setBuffer("SID", "insert_reservationmovinglist");
		th.setBuffer("ReservationMovingId", m_rowItem.getM_strReservationMovingId());
		th.setBuffer("ReservationMovingLineId", m_rowItem.getM_strReservationMovingLineId());
		th.setBuffer("MovingDate", m_rowItem.getmDate());
		th.setBuffer("MovingTimeId", m_rowItem.getM_strMovingTimeId());
		th.setBuffer("ReservationUserId", m_rowItem.getM_strUserId());
		th.setBuffer("ReservationUserDong", m_rowItem.getM_strAptDong());
		th.setBuffer("ReservationUserHo", m_rowItem.getM_strAptHo());
		th.setBuffer("ReservationUserName", m_rowItem.getM_strUserName());
		th.setBuffer("ReservationUserPhone", m_rowItem.getM_strUserPhone());
		// start() returns immediately; the dialogs come later, through m_handlerInsert.
		th.start();
	}

	/**
	 * Posts a waiting request for the slot, with the result delivered to m_handlerWaitInsert;
	 * unlike insertData, it sends no ho, name or phone.
	 */
	private void insertWaitData() {
		VillizineUserInfo ui = g_App.getLoginUserInfo();
		if (ui == null) {
			return;
		}
		String url = g_App.getWAS_ROOT() + "apt_reservationmoving.jsp";
		HttpEncryptCommThread th = new HttpEncryptCommThread(this, m_handlerWaitInsert);

		th.setStrPostURL(url);
		th.setBuffer("SID", "insert_reservationmovingwait");
		th.setBuffer("ReservationMovingId", m_rowItem.getM_strReservationMovingId());
		th.setBuffer("ReservationMovingLineId", m_rowItem.getM_strReservationMovingLineId());
		th.setBuffer("MovingDate", m_rowItem.getmDate());
		th.setBuffer("MovingTimeId", m_rowItem.getM_strMovingTimeId());
		th.setBuffer("ReservationUserId", m_rowItem.getM_strUserId());
		th.setBuffer("ReservationUserDong", m_rowItem.getM_strAptDong());
		th.start();
	}

	/**
	 * Closes the screen with the reverse of the slide animation used for forward navigation:
	 * left_in plus right_out instead of right_in plus left_out.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected int getContentViewResource() {
		// BaseActivity inflates this layout; the ids looked up in onRegisterHandler must exist in
		// it.
		return R.layout.villizine_aptreservation_edit;
	}
}
