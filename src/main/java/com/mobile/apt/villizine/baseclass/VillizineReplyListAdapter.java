/*
 * Binds reply entries to list rows. getView reads each entry from the list given to the
 * constructor and reuses recycled rows through a ViewHolder kept in the row's tag. It fills in the
 * nickname, formatted date, contents and target nickname, and loads a profile thumbnail with
 * Universal Image Loader. A reply state of "9" shows a fixed deleted-reply text on a delete-box
 * background, while state "0" hooks the shared click listener to the row's reply controls, whose
 * tags carry the row position. setReplyContents edits matching entries in that same list and then
 * rebinds, so the list stays the single source of row data.
 */
package com.mobile.apt.villizine.baseclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.CircleImageView;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class VillizineReplyListAdapter extends ArrayAdapter<VillizineReplyInfo>
{
	private VillizineReplyInfo m_replyInfo;
	private Context m_context;
	/**
	 * Per instance, so each adapter keeps the list it was constructed with.
	 */
	private ArrayList<VillizineReplyInfo> m_arrReplyInfo;
	/**
	 * Shared by many views: it is attached to each newly inflated row and, for state "0" replies,
	 * to the reply button and re-reply area, so one handler receives all these clicks and the
	 * position tags set in getView identify the row.
	 */
	private View.OnClickListener m_onClickListener;
	/**
	 * These four view fields hold the views of the row currently being bound, because they are
	 * reassigned on every getView call.
	 */
	private LinearLayout m_btnRelyItem;
	private LinearLayout m_ly_replylist_item;
	private LinearLayout m_ly_replyinfo;
	private ImageView m_imvReReply;
	private ImageLoader	m_ImageLoader;
	private DisplayImageOptions m_DisplayOptions;
	
	/**
	 * Caches a row's child views and its original background when the row is inflated, so a
	 * recycled row skips these lookups and can get its background back after a state "9" bind
	 * swapped it.
	 */
	private static class ViewHolder {
		CircleImageView imgvReplyprofile;
		TextView txtvUserNickname;
		TextView txtvReplyRegdate;
		TextView txtvReplyContents;
		TextView txtvTargetUsernickname;
		Drawable bgReplyItem;
	}

	/**
	 * Hands the list to ArrayAdapter and keeps the same reference, so the superclass count and
	 * this class's lookups read one list.
	 */
	public VillizineReplyListAdapter(Context context, int resource, ArrayList<VillizineReplyInfo> arrReplyInfo, View.OnClickListener listener) {
		super(context, resource, arrReplyInfo);
		m_replyInfo = null;
		m_context = context;
		m_arrReplyInfo = arrReplyInfo;
		m_onClickListener = listener;
		m_ImageLoader = ImageLoader.getInstance();
		// The cast needs the application object to be a GlobalApplication; with any other
		// Application class the constructor throws ClassCastException.
		m_DisplayOptions = ((GlobalApplication)m_context.getApplicationContext()).getDisplayImageOptions();
		
		
	}
	
	/**
	 * Replaces the entry in place, and rows redraw only after notifyDataSetChanged, which this
	 * method does not call; an index outside 0 to size-1 throws IndexOutOfBoundsException.
	 */
	public void setItem(int position, VillizineReplyInfo rowItem) {
		
		m_arrReplyInfo.set(position, rowItem);
	}	
	
	@Override
	public VillizineReplyInfo getItem(int nPosition) {
		
			// Reads this adapter's list rather than the superclass storage, so both must refer
			// to the same list for counts and items to match.
			return m_arrReplyInfo.get(nPosition);
	}	
	
	@Override
	public View getView(int nposition, View convertView, ViewGroup parent) {
		VillizineReplyInfo replyInfo = m_arrReplyInfo.get(nposition);
		
		ViewHolder holder = null;
		// Only a freshly inflated row gets the row click listener and a new holder; a recycled row
		// keeps both from its first bind.
		if(null == convertView) {
			convertView = View.inflate(m_context, R.layout.layout_reply, null);
			convertView.setOnClickListener(m_onClickListener);
			holder = new ViewHolder();
			holder.imgvReplyprofile = (CircleImageView) convertView.findViewById(R.id.imgv_reply_profile);
			holder.txtvUserNickname = (TextView) convertView.findViewById(R.id.txtv_usernickname);
			holder.txtvReplyRegdate = (TextView) convertView.findViewById(R.id.txtv_reply_regdate);
			holder.txtvReplyContents = (TextView) convertView.findViewById(R.id.txtv_reply_contents);
			holder.txtvTargetUsernickname = (TextView) convertView.findViewById(R.id.txtv_target_usernickname);
			// The background is read once here, before any state "9" bind can replace it, so the
			// holder keeps the layout's own drawable to restore later.
			holder.bgReplyItem = convertView.findViewById(R.id.ly_replylist_item).getBackground();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag(); 

		}
		
		m_imvReReply = (ImageView) convertView.findViewById(R.id.imvrereply);
		m_btnRelyItem = (LinearLayout) convertView.findViewById(R.id.btn_reply);
		m_ly_replylist_item = (LinearLayout) convertView.findViewById(R.id.ly_replylist_item);
		m_ly_replyinfo = (LinearLayout) convertView.findViewById(R.id.ly_rereply);

		// The position tag is set on every bind, so it follows the position the row shows.
		m_btnRelyItem.setTag(nposition);
		m_ly_replyinfo.setTag(nposition);

		// A null entry leaves the recycled row showing whatever it was last bound to, apart from
		// the fresh position tags.
		if(null != replyInfo) {
			
			String strReplyState = replyInfo.getReplyState();

			String strUserNickName = replyInfo.getUserNickName();
			// An empty or missing nickname falls back to a fixed withdrawn-member label.
			if(null != strUserNickName && false == strUserNickName.contentEquals(""))
				holder.txtvUserNickname.setText(strUserNickName);
			else
				holder.txtvUserNickname.setText("탈퇴한 회원");
			String strRegDate = replyInfo.getRegDate();
			if(null != strRegDate && false == strRegDate.contentEquals("")) {
				// The date is shown only when both the raw value and its DateUtility conversion
				// are non-empty; otherwise the text view keeps its previous text.
				String strEasyDate = DateUtility.getEasyMMDDhhmm_12h_FromYYYYMMDDhhmmss(strRegDate);
				if(null != strEasyDate && false == strEasyDate.contentEquals("")) {
					holder.txtvReplyRegdate.setText(strEasyDate);
				}
			}
						
			String strContents = replyInfo.getContents();
			if(null != strContents && false == strContents.contentEquals("")) {
				// State "9" swaps the text for a fixed deleted-reply message, but only when the
				// reply has non-empty contents.
				if(strReplyState == "9"|| strReplyState.contentEquals("9")){
					holder.txtvReplyContents.setText("삭제된 댓글 입니다.");
				}else {
					holder.txtvReplyContents.setText(strContents);
				}
			}
			
			String strTargetUserNickName = replyInfo.getTargetUserNickName();
			if(null != strTargetUserNickName && false == strTargetUserNickName.contentEquals("")) {
				holder.txtvTargetUsernickname.setVisibility(View.VISIBLE);
				holder.txtvTargetUsernickname.setText("@"+strTargetUserNickName);
				// The re-reply icon updated here is the field assigned for this row above.
				if(null != holder.txtvTargetUsernickname) {
					m_imvReReply.setVisibility(View.VISIBLE);
				}
			}else {
				holder.txtvTargetUsernickname.setVisibility(View.GONE);
				m_imvReReply.setVisibility(View.GONE);
			}
			
			if(null != holder.imgvReplyprofile) {
				String strImageThumb = replyInfo.getImageThumb();
				if(null != strImageThumb && false == strImageThumb.contentEquals("")) {

					holder.imgvReplyprofile.setVisibility(View.VISIBLE);
					// Copied into a local that is never reassigned so the anonymous listener can
					// capture it; when loading completes, the listener fades in the profile view.
					ViewHolder finalHolder = holder;
					m_ImageLoader.displayImage(strImageThumb, holder.imgvReplyprofile, m_DisplayOptions, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
													View view, Bitmap loadedImage) {
								Animation anim = AnimationUtils
										.loadAnimation(m_context, R.anim.fadein);
								finalHolder.imgvReplyprofile.setAnimation(anim);
								anim.start();							
						}
					});
				}else{		
					// Without a thumbnail, the view stays visible and any pending load and earlier
					// image are cleared.
					m_ImageLoader.cancelDisplayTask(holder.imgvReplyprofile);
					holder.imgvReplyprofile.setImageDrawable(null);
					holder.imgvReplyprofile.setVisibility(View.VISIBLE);
				}
			}
			// Only state "0" attaches the shared listener to the re-reply area and the reply
			// button.
			if(strReplyState == "0" || strReplyState.contentEquals("0")){
				m_ly_replyinfo.setOnClickListener(m_onClickListener);
				m_btnRelyItem.setOnClickListener(m_onClickListener);
			}
			// State "9" also hides the target nickname, even if the branch above made it visible.
			if(strReplyState == "9"|| strReplyState.contentEquals("9")){
				// For other states the row's original background is restored below.
				m_ly_replylist_item.setBackgroundResource(R.drawable.villizine_reply_delete_box);
				holder.txtvTargetUsernickname.setVisibility(View.GONE);
			}else {
				m_ly_replylist_item.setBackgroundDrawable(holder.bgReplyItem);
			}
		}

		return convertView;
	}
	
	public VillizineReplyInfo getReplyInfo() {
		
		return m_replyInfo;
	}
	
	/**
	 * Null input or empty contents return with no change. Otherwise every entry whose reply id
	 * equals the given one takes the new contents, so duplicates of an id are all updated, and a
	 * single notifyDataSetChanged rebinds the rows. Example: with entries whose ids are "5", "7"
	 * and "5", a reply with id "5" updates the first and third entries.
	 */
	public void setReplyContents(VillizineReplyInfo replyInfo) {
		
		if (replyInfo == null )
		{
			return;
		}


		String strContents = replyInfo.getContents();
		if(null != strContents && false == strContents.contentEquals("")) {

				// Rows are bound from the list in getView, so the list's entry for this reply takes
				// the contents and the rows are bound again.
				for (VillizineReplyInfo rowInfo : m_arrReplyInfo) {
					if (null != rowInfo && rowInfo.getReplyId().equals(replyInfo.getReplyId()))
						rowInfo.setContents(strContents);
				}
				notifyDataSetChanged();
		}

	}
}
