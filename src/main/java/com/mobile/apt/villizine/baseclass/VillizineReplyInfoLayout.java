/*
 * Builds one reply row by inflating layout_reply into this LinearLayout and filling it from a
 * VillizineReplyInfo. Each constructor stores the reply, any listeners and an optional writer id,
 * then calls init. init either shows a reduced "deleted" row or binds nickname, date, contents,
 * profile image and an attached thumbnail, and indents nested replies. The constructors that take
 * only a click listener, or a click listener plus a writer id, then tint the row when it belongs
 * to the logged-in user. One click listener is shared by the row, reply button, nickname and
 * thumbnail, and setTag copies a single tag onto each of them.
 */
package com.mobile.apt.villizine.baseclass;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.CircleImageView;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.ImageSizeLoader;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VillizineReplyInfoLayout extends LinearLayout {
	private Context m_context = null;
	private LinearLayout m_lyReplyListItem = null;

	private TextView m_txtvUserNickName = null;
	private TextView m_txtvTargetUserNickName = null;
	private TextView m_txtvRegDate = null;
	private TextView m_txtvContents = null;
	private TextView m_txtvWriter = null;

	private CircleImageView m_imgvProfileImage = null;

	private LinearLayout m_btnRelyItem = null;

	private ImageView m_imgvThumb = null;

	private LinearLayout m_lyMidLine = null;

	private View.OnClickListener m_onClickListener = null;
	private View.OnLongClickListener m_onLongClickListner = null;

	/**
	 * Reply this row displays; init and VillizineUserReply read it, and getReplyInfo hands it back
	 * to callers.
	 */
	private VillizineReplyInfo m_replyInfo = null;

	/**
	 * User id compared with the reply's user id to decide whether the writer label shows; only the
	 * constructor taking strWriterUserID sets it, so with the others that label stays GONE.
	 */
	private String m_strWriterUserId;

	/**
	 * Reply state codes as strings; init compares getReplyState() against REPLY_STATE_DELETE ("0")
	 * to choose the deleted layout.
	 */
	private static final String REPLY_STATE_ACTIVE = "1";
	private static final String REPLY_STATE_DELETE = "0";

	/**
	 * Stores no listeners, so the row, button and nickname get a null click listener, and the
	 * logged-in-user background is not applied.
	 */
	public VillizineReplyInfoLayout(Context context, VillizineReplyInfo replyInfo) {
		super(context);

		// isInEditMode is true in the layout editor preview, where the application context and
		// image loader used by init are not available.
		if (isInEditMode()) {                       // 편집 모드이면 그리지 않음
			return;
		}

		if (replyInfo == null) {
			return;
		}

		m_context = context;
		m_replyInfo = replyInfo;

		init();
	}

	public VillizineReplyInfoLayout(Context context, VillizineReplyInfo replyInfo, View.OnClickListener onClickListener) {
		super(context);

		if (isInEditMode()) {                       // 편집 모드이면 그리지 않음
			return;
		}

		if (replyInfo == null) {
			return;
		}

		m_context = context;
		m_replyInfo = replyInfo;
		m_onClickListener = onClickListener;
		m_onLongClickListner = null;
		init();

		// Called after init because it sets the background on m_lyReplyListItem, which only exists
		// once the layout is inflated.
		VillizineUserReply(replyInfo);
	}

	public VillizineReplyInfoLayout(Context context, VillizineReplyInfo replyInfo, View.OnClickListener onClickListener, String strWriterUserID) {
		super(context);

		if (isInEditMode()) {                       // 편집 모드이면 그리지 않음
			return;
		}

		if (replyInfo == null) {
			return;
		}

		m_context = context;
		m_replyInfo = replyInfo;
		m_onClickListener = onClickListener;
		m_onLongClickListner = null;
		// Set before init, since init reads it when deciding on the writer label.
		m_strWriterUserId = strWriterUserID;
		init();

		VillizineUserReply(replyInfo);
	}

	/**
	 * Also wires a long-click listener onto the row item but, unlike the two constructors above,
	 * does not call VillizineUserReply.
	 */
	public VillizineReplyInfoLayout(Context context, VillizineReplyInfo replyInfo, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
		super(context);

		if (isInEditMode()) {                       // 편집 모드이면 그리지 않음
			return;
		}

		if (replyInfo == null) {
			return;
		}

		m_context = context;
		m_replyInfo = replyInfo;
		m_onClickListener = onClickListener;
		m_onLongClickListner = onLongClickListener;

		init();
	}

	// 사용자가 작성한 댓글의 경우 배경을 디자인해준다
	private void VillizineUserReply(VillizineReplyInfo replyInfo) {
		// Leaves the background untouched unless a user is logged in, the reply has a non-empty
		// user id, the login user id is non-empty and the two ids match exactly.
		GlobalApplication globalApplication = (GlobalApplication) m_context.getApplicationContext();

		if (false == globalApplication.isLogin()) {
			return;
		}
		String strWriterUserID = replyInfo.getUserId();
		if (strWriterUserID == null || strWriterUserID.contentEquals("")) {
			return;
		}

		VillizineUserInfo userInfo = globalApplication.getLoginUserInfo();
		if ( userInfo.strUserId == null || userInfo.strUserId.contentEquals("")) {
			return;
		}

		if (userInfo.strUserId.contentEquals(strWriterUserID)) {
			this.m_lyReplyListItem.setBackgroundResource(R.color.villizine_reply_bg);
		}
	}

	/**
	 * Inflates with attachToRoot true, so the layout's views become children of this view and
	 * findViewById below searches them.
	 */
	private void init() {
		final LayoutInflater inflater = 
		(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater == null) {
			return;
		}
		inflater.inflate(R.layout.layout_reply, this, true);

		m_lyMidLine = (LinearLayout) findViewById(R.id.ly_mid_line);
		m_lyReplyListItem = (LinearLayout) findViewById(R.id.ly_replylist_item);

		m_btnRelyItem = (LinearLayout) findViewById(R.id.btn_reply);

		m_txtvWriter = (TextView) findViewById(R.id.txtv_writer);
		m_txtvUserNickName = (TextView) findViewById(R.id.txtv_usernickname);
		m_txtvTargetUserNickName = (TextView) findViewById(R.id.txtv_target_usernickname);
		m_txtvRegDate = (TextView) findViewById(R.id.txtv_reply_regdate);
		m_txtvContents = (TextView) findViewById(R.id.txtv_reply_contents);

		m_imgvProfileImage = (CircleImageView) findViewById(R.id.imgv_reply_profile);
		m_imgvThumb = (ImageView) findViewById(R.id.imgv_reply_thumb);

		// 삭제된 댓글이면 일부 컨트롤만 표시한다.
		if ( m_replyInfo.getReplyState().contentEquals(REPLY_STATE_DELETE) == true ) {
			// Deleted reply: listeners are removed, every item except the contents and the mid
			// line is hidden, and the contents show a fixed notice, while indentation is still
			// applied so the row keeps its place in the thread.
			if (m_lyReplyListItem != null) {
				m_lyReplyListItem.setOnClickListener(null);
				m_lyReplyListItem.setOnLongClickListener(null);
			}

			if (m_btnRelyItem != null) {
				m_btnRelyItem.setOnClickListener(null);
				m_btnRelyItem.setVisibility(GONE);
			}
			if (m_txtvWriter != null) {
				m_txtvWriter.setVisibility(GONE);
			}
			if (m_txtvUserNickName != null) {
				m_txtvUserNickName.setVisibility(GONE);
			}
			if (m_txtvTargetUserNickName != null) {
				m_txtvTargetUserNickName.setVisibility(GONE);
			}
			if (m_txtvRegDate != null) {
				m_txtvRegDate.setVisibility(GONE);
			}

			if (m_txtvContents != null) {
				m_txtvContents.setText("삭제된 댓글입니다.");
			}
			if (m_imgvThumb != null) {
				m_imgvThumb.setVisibility(GONE);
			}

			// 대 댓글 처리를 위한
			if (m_replyInfo.getReplyDepth() != null && !m_replyInfo.getReplyDepth().contentEquals("0")) {
				// setPadding takes pixels, so any depth other than "0" (including "1" or "2")
				// indents by 100 px; a null depth gets no indent.
				m_lyReplyListItem.setPadding(100,0,0,0);
			} else {
				m_lyReplyListItem.setPadding(0,0,0,0);
			}

			if (m_imgvProfileImage != null) {
				m_imgvProfileImage.setVisibility(GONE);
			}

			if (m_lyMidLine != null) {
				String strReplyDepth = m_replyInfo.getReplyDepth();
				// The divider shows only above top-level replies (depth "0"); a null or nested
				// depth hides it.
				if (strReplyDepth != null && strReplyDepth.contentEquals("0")) {
					m_lyMidLine.setVisibility(VISIBLE);
				} else {
					m_lyMidLine.setVisibility(GONE);
				}
			}

			// Returning here skips all listener, text and image binding below.
			return;
		}
		//-----------------------------------------------------------------------------------------------------------
		// 클릭 매소드는 컨트롤 레벨에서 해주도록 설정한다
		if (m_lyReplyListItem != null) {
			// Handlers are supplied by the caller, which can tell rows apart through the tag that
			// setTag copies onto each view.
			m_lyReplyListItem.setOnClickListener(m_onClickListener);
			m_lyReplyListItem.setOnLongClickListener(m_onLongClickListner);
		}
		if (m_btnRelyItem != null) {
			m_btnRelyItem.setOnClickListener(m_onClickListener);
			m_btnRelyItem.setVisibility(VISIBLE);
		}
		(m_txtvUserNickName).setOnClickListener(m_onClickListener);

		// 만들어둔 현재 댓글 요소를 ID값으로 설정
		String strReplyID = m_replyInfo.getReplyId();
		if (strReplyID != null && !strReplyID.contentEquals("")) {
			// getIdentifier returns 0 when no id resource named "ly_reply_<replyId>" exists, so
			// the row's id then becomes 0.
			int id = getResources().getIdentifier("ly_reply_" + strReplyID, "id", m_context.getPackageName());
			setId(id);
		}

		// 작성자 표시
		if ((m_replyInfo.getUserId() == null) || (m_replyInfo.getUserId().contentEquals(""))) {
			// The writer label shows only when both the reply's user id and m_strWriterUserId are
			// non-empty and equal; every other case hides it.
			m_txtvWriter.setVisibility(GONE);
		} else if ((m_strWriterUserId == null) || (m_strWriterUserId.contentEquals(""))) {
			m_txtvWriter.setVisibility(GONE);
		} else if (m_replyInfo.getUserId().contentEquals(m_strWriterUserId) == true) {
			m_txtvWriter.setVisibility(VISIBLE);
		} else {
			m_txtvWriter.setVisibility(GONE);
		}


		// 닉네임 표시
		if (m_txtvUserNickName != null) {
			String strUserNickName = m_replyInfo.getUserNickName();
			// An empty or null nickname leaves the TextView at its inflated visibility and text.
			if (strUserNickName != null && !strUserNickName.contentEquals("")) {
				m_txtvUserNickName.setVisibility(VISIBLE);
				m_txtvUserNickName.setText(strUserNickName);
			}
		}


		// 타겟 유저 닉네임 안보이게 함
		m_txtvTargetUserNickName.setVisibility(GONE);

		String strTargetUserNickName = m_replyInfo.getTargetUserNickName();
		if (strTargetUserNickName != null && !strTargetUserNickName.isEmpty()) {
		}

		// Depth falls back to 0 when it is null or not a number: "2" gives 2, null becomes "0" and
		// gives 0, and "abc" throws NumberFormatException, which is caught and leaves 0.
		int nReplyDepth = 0;
		try {
			String strdepth = "";
			if (m_replyInfo.getReplyDepth() != null) {
				strdepth = m_replyInfo.getReplyDepth();
			} else {
				strdepth = "0";
			}
			nReplyDepth = Integer.parseInt(strdepth);
		} catch(NumberFormatException nfe) {

		}

		// Depth 2 or deeper selects the format that prefixes the target user's nickname to the
		// contents.
		boolean bReplyType1 = false;
		if (nReplyDepth >= 2) {
			bReplyType1 = true;
		}

		// 날짜 표시
		if (m_txtvRegDate != null) {
			String strRegDate = m_replyInfo.getRegDate();
			if (strRegDate != null && !strRegDate.contentEquals("")) {
				// Date is shown only when both the raw value and its formatted result are
				// non-empty; otherwise the view keeps its inflated state.
				String strFormattedRegDate = DateUtility.getYYMMDDhhmm_24h_FromYYYYMMDDhhmm(strRegDate);

				if (strFormattedRegDate != null && !strFormattedRegDate.contentEquals("")) {
					m_txtvRegDate.setText(strFormattedRegDate);
					m_txtvRegDate.setVisibility(VISIBLE);
				}
			}
		}

		// 댓글내용 표시
		if (m_txtvContents != null) {
			String strContents = "";
			if (m_txtvContents != null && m_replyInfo != null) {
				strContents = m_replyInfo.getContents();

				String strReplyState = m_replyInfo.getReplyState();

				if (strContents != null && !strContents.contentEquals("")) {
					// 색상변경
					if (bReplyType1 == true) {
						// Example: target nickname "kim" and contents "hi" give "kim hi" with
						// nNickNameLen 3, so characters 0 to 3 are coloured green.
						strContents = m_replyInfo.getTargetUserNickName();
						if (strContents == null) {
							strContents = "";
						}

						int nNickNameLen = strContents.length();

						strContents += " ";
						strContents += m_replyInfo.getContents();
						Spannable spannable = new SpannableStringBuilder(strContents);


						// 0보다 크고 지정범위안에서 닉네임을 색으로 바꿀수 있게 해야함.
						if (nNickNameLen > 0 && nNickNameLen <= spannable.length()) {
							// The span end reads the target nickname again instead of using
							// nNickNameLen; the length check above keeps the range within the
							// text.
							spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.villizine_new_green)), 0, m_replyInfo.getTargetUserNickName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

						// append adds to whatever text the view already holds, whereas the
						// shallower branch replaces it with setText.
						m_txtvContents.append(spannable);
					} else {
						m_txtvContents.setText(strContents);
					}
				}
			}
		}

		// midline visible
		if (m_lyMidLine != null) {
			String strReplyDepth = m_replyInfo.getReplyDepth();
			if (strReplyDepth != null && strReplyDepth.contentEquals("0")) {
				m_lyMidLine.setVisibility(VISIBLE);
			} else {
				m_lyMidLine.setVisibility(GONE);
			}
		}

		// 프로파일 링크 표시 
		if (m_imgvProfileImage != null) {
			String strThumbURL = m_replyInfo.getImageThumb();
			if (strThumbURL != null && !strThumbURL.contentEquals("")) {
				// The full image URL is built by joining the application's image root with the
				// reply's thumbnail path.
				GlobalApplication globalApplication = (GlobalApplication) m_context.getApplicationContext();
				if (globalApplication != null) {
					String strImgURL = globalApplication.getIMG_ROOT();

					strImgURL = StringUtility.getFullImageURL(strImgURL, strThumbURL);

					ImageLoader.getInstance().displayImage(strImgURL, m_imgvProfileImage, ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions(), null);
				}
			}
			// The profile view is made visible even when there is no image URL, showing whatever
			// the inflated layout holds.
			m_imgvProfileImage.setVisibility(VISIBLE);
		}

		// 썸네일 링크 표시 
		if (m_imgvThumb != null) {
			// The thumbnail is shown by default and hidden further down when the reply has no
			// attached image.
			m_imgvThumb.setVisibility(VISIBLE);
			m_imgvThumb.setOnClickListener(m_onClickListener);




			String strThumbURL = m_replyInfo.getImageInfoThumb();
			GlobalApplication globalApplication = (GlobalApplication) m_context.getApplicationContext();
			if (strThumbURL != null && !strThumbURL.contentEquals("")) {

				/////////////////////////////////////////////////////

				//thumb 이미지 사이즈 가로 세로
				ImageSizeLoader imageSizeLoader = new ImageSizeLoader(m_imgvThumb, m_context, new ImageSizeLoader.ImageSizeCallback() {
					@Override
					public void onImageSizeLoaded(int width, int height) {
						// The thumbnail is sized from the image's real proportions: height is
						// fixed at 120 dp, and width is 120 dp for images that are as tall as they
						// are wide or taller.
						double dRatio = ((double) width / (double) height);
						int Thumb_ImageView_RoundingSize = 120;

						LinearLayout.LayoutParams tempLayoutParms;

						// 세로 길이 비율
						if ((dRatio) <= 1) {
							int nThumbSize = NumberUtility.getDpToPixel(m_context, Thumb_ImageView_RoundingSize);
							if (nThumbSize < 0) return;

							tempLayoutParms = new LinearLayout.LayoutParams(nThumbSize, nThumbSize);
							m_imgvThumb.setLayoutParams(tempLayoutParms);
						} else {
							int nThumbSize = NumberUtility.getDpToPixel(m_context, Thumb_ImageView_RoundingSize);
							if (nThumbSize < 0) return;

							// 종횡비를 적용한 가로 크기
							int h = (int) (dRatio * Thumb_ImageView_RoundingSize);

							int hh = NumberUtility.getDpToPixel(m_context, h);
							if (hh < 0) return;

							tempLayoutParms = new LinearLayout.LayoutParams(hh, nThumbSize);
							m_imgvThumb.setLayoutParams(tempLayoutParms);
						}
					}

					@Override
					public void onImageLoadFailed() {
					}
				});

				// ImageSizeLoader is run with a one-element array holding the thumbnail's full
				// URL; its callback then resizes m_imgvThumb.
				final String[] imageURLs = new String[1];
				String strImgURL = globalApplication.getIMG_ROOT();
				strImgURL = StringUtility.getFullImageURL(strImgURL, strThumbURL);

				for (int i = 0; i < 1; i++) {
					imageURLs[i] = strImgURL;
				}

				imageSizeLoader.execute(imageURLs);

				////////////////////////////////////////////////////////////

				if (globalApplication != null) {
					strImgURL = globalApplication.getIMG_ROOT();

					strImgURL = StringUtility.getFullImageURL(strImgURL, strThumbURL);

					// Loads the picture into the same view whose size the callback above sets.
					ImageLoader.getInstance().displayImage(strImgURL, m_imgvThumb, ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions(), null);
				}
				// Applied after the image request so the view is clipped to the rounded background
				// shape.
				ImageDrawablerounding(m_imgvThumb);

			} else {
				m_imgvThumb.setVisibility(GONE);
			}
		}

		// 대 댓글 처리를 위한
		if (m_replyInfo.getReplyDepth() != null && !m_replyInfo.getReplyDepth().contentEquals("0")) {
			// Same indentation rule as in the deleted branch: 100 px for any depth other than "0",
			// none for "0" or null.
			m_lyReplyListItem.setPadding(100,0,0,0);
		} else {
			m_lyReplyListItem.setPadding(0,0,0,0);
		}
	}

	public VillizineReplyInfo getReplyInfo() {
		return m_replyInfo;
	}

	/**
	 * Refreshes only the contents text and thumbnail from a new reply object; m_replyInfo,
	 * nickname, date and depth formatting stay as they were.
	 */
	public void setReplyContents(VillizineReplyInfo replyInfo) {
		if (replyInfo == null) {
			return;
		}
		// 댓글내용 표시
		String strContents = replyInfo.getContents();
		if (strContents != null && !strContents.contentEquals("")) {
			// A null or empty contents value leaves the previous text in place.
			m_txtvContents.setText(strContents);
		}

		// 썸네일 링크 표시
		m_imgvThumb.setVisibility(VISIBLE);


		// Unlike init, this path does not re-run the size loader or the rounding, so the thumbnail
		// keeps its earlier layout size and background.
		String strThumbURL = replyInfo.getImageInfoThumb();



		if (strThumbURL != null && !strThumbURL.contentEquals("")) {
			GlobalApplication globalApplication = (GlobalApplication) m_context.getApplicationContext();
			if (globalApplication != null) {
				String strImgURL = globalApplication.getIMG_ROOT();

				strImgURL = StringUtility.getFullImageURL(strImgURL, strThumbURL);

				ImageLoader.getInstance().displayImage(strImgURL, m_imgvThumb, ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions(), null);
			}
		} else {
			m_imgvThumb.setVisibility(GONE);
		}
	}

	@Override
	public void setTag(Object tag) {
		// Copying the tag to the clickable children lets the shared listener read the same tag
		// from whichever view was clicked.
		super.setTag(tag);

		m_lyReplyListItem.setTag(tag);
		m_btnRelyItem.setTag(tag);
		m_txtvUserNickName.setTag(tag);
		if (m_imgvThumb != null) {
			m_imgvThumb.setTag(tag);
		}
	}

	// rounding 설정 매소드.
	private void ImageDrawablerounding(ImageView currentImageView_) {
		if (null != currentImageView_) {
			// The drawable is cast to GradientDrawable, so villizine_bg_rounding must be a shape
			// drawable.
			GradientDrawable drawable_bg = (GradientDrawable) m_context.getDrawable(R.drawable.villizine_bg_rounding);

			currentImageView_.setBackground(drawable_bg);

			// Clipping to the outline trims the image to the rounded background's shape, since the
			// view's outline comes from its background by default.
			currentImageView_.setClipToOutline(true);
		}
	}
}
