/*
 * Carries one inquiry between screens. It is filled from either a plain inquiry row or an
 * apartment inquiry row, then passed along as a Parcelable. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, so a new field must be added at the same spot in
 * both. Empty strings and -1 mark values a row did not supply, and getAnswerStatusColor turns the
 * status into a text color resource.
 */
package com.mobile.apt.villizine.csnotice;

import android.os.Parcel;
import android.os.Parcelable;

import com.mobile.apt.villizine.R;

import java.util.ArrayList;

/**
 * 1:1 문의 한 건 (빌리진 고객센터 문의 / 아파트 관리사무소 문의 공통).
 * 답변 상태 : 0 접수대기, 1 접수, 2 답변완료 (999 는 상세 화면에서 삭제된 문의를 알릴 때만 씀)
 */
public class VillizineCSNoticeInfo implements Parcelable {

	private String m_strNoticeId = "";
	private int m_nMediaKind = -1;				// 문의 매체 (1 앱, 2 아파트 문의)
	private int m_nQuestionKind = -1;			// 문의 분류
	private String m_strContents = "";			// 문의 내용
	private String m_strQuestionDate = "";		// 문의 일시 yyyyMMddHHmmss
	private String m_strQuestionUserId = "";
	private String m_strQuestionUserNickName = "";
	private String m_strAptCode = "";
	private String m_strAptName = "";
	private String m_strQuestionSecret = "";	// 비밀글 '1'
	private int m_nAnswerStatus = 0;
	private String m_strAnswerUserId = "";
	private String m_strAnswerUserNickName = "";
	private String m_strAnswerContent = "";
	private String m_strAnswerDate = "";
	private ArrayList<String> m_arrAttachFileUploadFormat = null;	// 첨부파일 업로드 포맷 (File1..N)
	/**
	 * Starts at -1 and is changed only through its setter; it is parceled with the other fields.
	 */
	private int m_nListviewItemId = -1;

	public VillizineCSNoticeInfo() {
	}

	public VillizineCSNoticeInfo(String strNoticeId) {
		m_strNoticeId = strNoticeId;
	}

	/**
	 * select_csnotice 한 행 (10 컬럼)
	 */
	public VillizineCSNoticeInfo(String strNoticeId, int nMediaKind, int nQuestionKind, String strContents,
			String strQuestionDate, int nAnswerStatus, String strAnswerUserId, String strAnswerUserNickName,
			String strAnswerContent, String strAnswerDate) {
		// This row has no question user, apartment or secret fields, so those keep their empty
		// defaults.
		m_strNoticeId = strNoticeId;
		m_nMediaKind = nMediaKind;
		m_nQuestionKind = nQuestionKind;
		m_strContents = strContents;
		m_strQuestionDate = strQuestionDate;
		m_nAnswerStatus = nAnswerStatus;
		m_strAnswerUserId = strAnswerUserId;
		m_strAnswerUserNickName = strAnswerUserNickName;
		m_strAnswerContent = strAnswerContent;
		m_strAnswerDate = strAnswerDate;
	}

	/**
	 * select_csnotice_apt(_all) 한 행 (11 컬럼) : id, 분류, 매체, 내용, 문의자 ID, 아파트 코드, 비밀글,
	 * 진행 상태(답변 상태), 발송일, 등록일, 답변 내용
	 */
	public VillizineCSNoticeInfo(String strNoticeId, int nQuestionKind, int nMediaKind, String strContents,
			String strQuestionUserId, int nAptCode, String strQuestionSecret, String strProgress,
			String strSendDate, String strRegistDate, String strAnswerContent) {
		// The argument order differs from the 10-column constructor: question kind comes before
		// media kind here.
		m_strNoticeId = strNoticeId;
		m_nQuestionKind = nQuestionKind;
		m_nMediaKind = nMediaKind;
		m_strContents = strContents;
		m_strQuestionUserId = strQuestionUserId;
		// The apartment code arrives as an int and is stored as its decimal string, so 1203
		// becomes "1203".
		m_strAptCode = String.valueOf(nAptCode);
		m_strQuestionSecret = strQuestionSecret;
		try {
			// A null or non-numeric progress value throws NumberFormatException, which falls back
			// to status 0.
			m_nAnswerStatus = Integer.parseInt(strProgress);
		} catch (NumberFormatException e) {
			m_nAnswerStatus = 0;
		}
		// The registration date is used when present; a null or empty registration date falls back
		// to the send date.
		m_strQuestionDate = (strRegistDate != null && !strRegistDate.contentEquals("")) ? strRegistDate : strSendDate;
		// Answer user, answer nickname and answer date are not part of this row and stay empty.
		m_strAnswerContent = strAnswerContent;
	}

	protected VillizineCSNoticeInfo(Parcel in) {
		m_strNoticeId = in.readString();
		m_nMediaKind = in.readInt();
		m_nQuestionKind = in.readInt();
		m_strContents = in.readString();
		m_strQuestionDate = in.readString();
		m_strQuestionUserId = in.readString();
		m_strQuestionUserNickName = in.readString();
		m_strAptCode = in.readString();
		m_strAptName = in.readString();
		m_strQuestionSecret = in.readString();
		m_nAnswerStatus = in.readInt();
		m_strAnswerUserId = in.readString();
		m_strAnswerUserNickName = in.readString();
		m_strAnswerContent = in.readString();
		m_strAnswerDate = in.readString();
		// createStringArrayList returns null when writeStringList was given null, so an unset
		// attachment list is still null after the round trip.
		m_arrAttachFileUploadFormat = in.createStringArrayList();
		m_nListviewItemId = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must mirror the Parcel constructor field for field; a mismatch shifts
		// every later value.
		dest.writeString(m_strNoticeId);
		dest.writeInt(m_nMediaKind);
		dest.writeInt(m_nQuestionKind);
		dest.writeString(m_strContents);
		dest.writeString(m_strQuestionDate);
		dest.writeString(m_strQuestionUserId);
		dest.writeString(m_strQuestionUserNickName);
		dest.writeString(m_strAptCode);
		dest.writeString(m_strAptName);
		dest.writeString(m_strQuestionSecret);
		dest.writeInt(m_nAnswerStatus);
		dest.writeString(m_strAnswerUserId);
		dest.writeString(m_strAnswerUserNickName);
		dest.writeString(m_strAnswerContent);
		dest.writeString(m_strAnswerDate);
		dest.writeStringList(m_arrAttachFileUploadFormat);
		dest.writeInt(m_nListviewItemId);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no special contents to flag.
		return 0;
	}

	public static final Creator<VillizineCSNoticeInfo> CREATOR = new Creator<VillizineCSNoticeInfo>() {
		@Override
		public VillizineCSNoticeInfo createFromParcel(Parcel in) {
			return new VillizineCSNoticeInfo(in);
		}

		@Override
		public VillizineCSNoticeInfo[] newArray(int size) {
			return new VillizineCSNoticeInfo[size];
		}
	};

	/**
	 * 답변 상태 글자색 (color 리소스 id, 0 이면 색 지정 안 함)
	 */
	public static int getAnswerStatusColor(int nAnswerStatus) {
		// Statuses 0, 1 and 2 map to gray, red and tint; 999 and every other value fall to the
		// default branch.
		switch (nAnswerStatus) {
			case 0:
				return R.color.gray500;
			case 1:
				return R.color.vzRed;
			case 2:
				return R.color.vzTint;
			default:
				return 0;
		}
	}

	public String getNoticeId() { return m_strNoticeId; }

	public int getMediaKind() { return m_nMediaKind; }
	public void setMediaKind(int nMediaKind) { m_nMediaKind = nMediaKind; }

	public int getQuestionKind() { return m_nQuestionKind; }
	public void setQuestionKind(int nQuestionKind) { m_nQuestionKind = nQuestionKind; }

	public String getContents() { return m_strContents; }
	public void setContents(String strContents) { m_strContents = strContents; }

	/**
	 * Has no setter; the date comes only from a constructor or a parcel.
	 */
	public String getQuestionDate() { return m_strQuestionDate; }

	public String getQuestionUserId() { return m_strQuestionUserId; }
	public void setQuestionUserId(String strQuestionUserId) { m_strQuestionUserId = strQuestionUserId; }

	public String getQuestionUserNickName() { return m_strQuestionUserNickName; }
	public void setQuestionUserNickName(String strQuestionUserNickName) { m_strQuestionUserNickName = strQuestionUserNickName; }

	public String getAptCode() { return m_strAptCode; }
	public void setAptCode(String strAptCode) { m_strAptCode = strAptCode; }

	/**
	 * Has no setter and no constructor assigns it, so the apartment name is filled only from a
	 * parcel.
	 */
	public String getAptName() { return m_strAptName; }

	public String getQuestionSecret() { return m_strQuestionSecret; }
	public void setQuestionSecret(String strQuestionSecret) { m_strQuestionSecret = strQuestionSecret; }

	public int getAnswerStatus() { return m_nAnswerStatus; }
	public void setAnswerStatus(int nAnswerStatus) { m_nAnswerStatus = nAnswerStatus; }

	public ArrayList<String> getAttachFileUploadFormat() { return m_arrAttachFileUploadFormat; }
	public void setAttachFileUploadFormat(ArrayList<String> arrAttachFileUploadFormat) { m_arrAttachFileUploadFormat = arrAttachFileUploadFormat; }

	public int getListviewItemId() { return m_nListviewItemId; }
	public void setListviewItemId(int nListviewItemId) { m_nListviewItemId = nListviewItemId; }
}
