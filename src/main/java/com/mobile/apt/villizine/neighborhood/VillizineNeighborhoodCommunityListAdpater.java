/*
 * Binds a list of neighborhood community posts to card rows in an Android list. getView reuses
 * recycled rows through a ViewHolder stored as the view's tag. It then styles each row one of
 * three ways: an advertisement card, a normal post (post state "0"), or a greyed card for post
 * states "1" and "2". Thumbnails and profile images load asynchronously through the Universal
 * Image Loader singleton, with URLs built from the application's image root. The row list is
 * shared with the ArrayAdapter superclass and read directly by getItem and getCount, so setItem
 * and deleteItem change what the next redraw shows.
 */
package com.mobile.apt.villizine.neighborhood;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.StringUtility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class VillizineNeighborhoodCommunityListAdpater extends ArrayAdapter<VillizineNeighborhoodCommunityListRowItem> {

	private Context							m_context = null;
	/**
	 * Same list object handed to the superclass constructor, so edits made through setItem and
	 * deleteItem are seen by ArrayAdapter too.
	 */
	private ArrayList<VillizineNeighborhoodCommunityListRowItem> 	m_arrRowitems = null;
	/**
	 * One listener shared by every row; it tells rows apart by the position stored as a keyed tag
	 * on the like area.
	 */
	private View.OnClickListener 			m_onClickListener = null;
	private LayoutInflater 					m_Inflater = null;
    private ImageLoaderConfiguration        m_ImageLoaderConfiguration = null;
    /**
     * List-view display options from the application object, used for content thumbnails; profile
     * thumbnails use a different option set fetched per bind.
     */
    private DisplayImageOptions             m_DisplayOptions = null;
    /**
     * Library singleton; it must already be initialised with a configuration elsewhere before
     * displayImage is called.
     */
    private ImageLoader                     m_ImageLoader = null;

	public VillizineNeighborhoodCommunityListAdpater(Context context, int textViewResourceId,
                                                     ArrayList<VillizineNeighborhoodCommunityListRowItem> arrRowitems, View.OnClickListener onClickListener) {
		
		// The superclass keeps the same list reference, so its own bookkeeping and this class's
		// overrides work on one shared list.
		super(context, textViewResourceId, arrRowitems);
	    m_context = context;
	    // The inflater is fetched once here and reused for every new row in getView.
	    m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    this.m_arrRowitems = arrRowitems;
		m_onClickListener = onClickListener;
        m_ImageLoader = ImageLoader.getInstance();
        // The cast requires the app's Application class to be GlobalApplication; any other class
        // throws ClassCastException when the adapter is built.
        m_DisplayOptions = ((GlobalApplication)m_context.getApplicationContext()).getDisplayImageOptionsForListView();
	}
	
	/**
	 * Replaces an entry in place; position must be within 0..size-1 or ArrayList throws. The list
	 * view only picks up the change on its next redraw.
	 */
	public void setItem(int position, VillizineNeighborhoodCommunityListRowItem item)
	{
		m_arrRowitems.set(position, item);
	}
	
	/**
	 * Reads the shared list directly; an out-of-range position throws IndexOutOfBoundsException,
	 * as it does for setItem and deleteItem.
	 */
	public VillizineNeighborhoodCommunityListRowItem getItem(int nPosition) {
		return m_arrRowitems.get(nPosition);

	}

	/**
	 * Row count is the current size of the shared list, so deleteItem shrinks it straight away.
	 */
	public int getCount()
	{
		return m_arrRowitems.size();
	}

	/**
	 * Removing shifts every later item down by one, so positions stored as like-area tags are only
	 * right again after those rows are rebound.
	 */
	public void deleteItem(int nPosition) {
		m_arrRowitems.remove(nPosition);
	}
	
	/**
	 * Each call fully restyles a row because convertView may last have shown any of the three row
	 * kinds; every view a branch relies on must have its visibility and colour set again here.
	 */
	@Override
	public View getView(int nPosition, View convertView, ViewGroup parent) {
		
		VillizineNeighborhoodCommunityListRowItem rowItem = m_arrRowitems.get(nPosition);
		// A null entry in the list gives back null rather than a row view.
		if (rowItem == null)
			return null;

		ViewHolder holder = null;

		getItemViewType(nPosition);
		
		// A new row is inflated only when the list has no recycled view to offer; otherwise the
		// cached holder is reused, which avoids repeated findViewById lookups.
		if (convertView == null) {

			convertView = m_Inflater.inflate(
					R.layout.villizine_neighborhood_community_listitem_card, null);
			holder = new ViewHolder();

			holder.ly_main				= (LinearLayout)convertView.findViewById(R.id.ly_main);
			holder.imgvProfileImageThumb = (ImageView)convertView.findViewById(R.id.imgv_profile_thumb);

			holder.imgvThumb = (ImageView) convertView.findViewById(R.id.imgv_contents);

			// Rounding is applied once at inflation, because the background and outline clipping
			// stay on the view when it is recycled.
			ImageDrawablerounding(holder.imgvThumb,null);

			holder.ly_usernickname = (LinearLayout)convertView.findViewById(R.id.ly_usernickname);
			holder.txtvUserNickname = (TextView)convertView.findViewById(R.id.txtv_usernickname);
			
			holder.txtvDate = (TextView)convertView.findViewById(R.id.txtv_date);
			holder.txtvSubject = (TextView)convertView.findViewById(R.id.txtv_subject);
			holder.txtvContents= (TextView)convertView.findViewById(R.id.txtv_contents);
			holder.lyLikeInfo = (LinearLayout)convertView.findViewById(R.id.ly_likeinfo);
			holder.txtvLikeCount = (TextView)convertView.findViewById(R.id.txtv_likecount);
			holder.imgvLike= (ImageView)convertView.findViewById(R.id.imgv_like);
			holder.txtvHitCount= (TextView)convertView.findViewById(R.id.txtv_hitcount);
			holder.txtvReplyCount= (TextView)convertView.findViewById(R.id.txtv_replycount);
			holder.lyReplyCount=(RelativeLayout)convertView.findViewById(R.id.ly_replycount);
			holder.txtLine1     = (TextView)convertView.findViewById(R.id.txt_line1);
			holder.txtLine2     = (TextView)convertView.findViewById(R.id.txt_line2);
			holder.txtHitCount  = (TextView)convertView.findViewById(R.id.txt_hitcount);
			holder.lyReply     = (LinearLayout)convertView.findViewById(R.id.ly_reply);
			holder.txtvAptName  =  (TextView)convertView.findViewById(R.id.txtv_aptname_neighborhood);
            holder.img_Aptname  =  (ImageView)convertView.findViewById(R.id.img_aptname_neighborhood);
            holder.ly_Aptname   = (LinearLayout)convertView.findViewById(R.id.ly_aptname_neighborhood);
            holder.ly_nick     = (LinearLayout)convertView.findViewById(R.id.ly_nick);

            holder.ly_Advertisement = (LinearLayout)convertView.findViewById(R.id.ly_advertisement);
            holder.txt_Advertisement = (TextView)convertView.findViewById(R.id.txtv_advertisement);
            holder.imv_Advertisement = (ImageView)convertView.findViewById(R.id.img_isAdvertisement);
			
			// The holder goes in the view's plain tag; the like area's position uses a keyed tag,
			// so the two never overwrite each other.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Advertisement rows hide the author, date, body, reply and hit-count views and show the
		// ad badge; later branches must make those views visible again for post rows.
		if (rowItem.getAdvertisement() == true) {

            if (holder.ly_main!= null) {
                holder.ly_main.setBackgroundResource(R.drawable.villizine_white_box);
			}

            if (holder.imgvThumb != null) {
                holder.imgvThumb.setVisibility(View.VISIBLE);
                // The ad thumbnail URL is plain concatenation of the image root and the item's
                // path, unlike post rows, which use StringUtility.getFullImageURL plus path
                // encoding.
                String strImageURL = ((GlobalApplication) m_context.getApplicationContext()).getIMG_ROOT() + rowItem.getThumbImageUrl();
                m_ImageLoader.displayImage(strImageURL, holder.imgvThumb, m_DisplayOptions, null);
           }

			if (holder.txtvDate != null) {
				holder.txtvDate.setVisibility(View.GONE);
			}

			if (holder.txtvSubject != null) {
				holder.txtvSubject.setText(rowItem.getSubject());
				holder.txtvSubject.setTextColor(m_context.getResources().getColor(R.color.villizine_new_bluegreen));
				// Ads allow up to five subject lines, while normal posts are cut to one, so each
				// branch sets its own limit on recycled views.
				holder.txtvSubject.setMaxLines(5);
				// Hidden here and made visible again at the start of both post-state branches.
				holder.ly_nick.setVisibility(View.GONE);
			}

			if (holder.txtvContents != null) {
				holder.txtvContents.setVisibility(View.GONE);
			}

			if (holder.txtvUserNickname != null) {
				holder.txtvUserNickname.setVisibility(View.GONE);
				holder.ly_usernickname.setVisibility(View.GONE);
			}

			if (holder.ly_Advertisement != null) {
				holder.ly_Advertisement.setVisibility(View.VISIBLE);
				holder.txt_Advertisement.setVisibility(View.VISIBLE);
				holder.imv_Advertisement.setVisibility(View.VISIBLE);
				holder.txt_Advertisement.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
				holder.txt_Advertisement.setText("AD");
				holder.imv_Advertisement.setBackgroundResource(R.drawable.icon_market_isselling);
				// setPadding takes raw pixels, so the 6 px horizontal padding around the badge
				// text shrinks in appearance on denser screens.
				holder.txt_Advertisement.setPadding(6,0,6,0);
			}

			if (holder.txtvReplyCount != null) {
				holder.lyReplyCount.setVisibility(View.GONE);
				holder.txtvReplyCount.setVisibility(View.GONE);
				holder.lyReply.setVisibility(View.GONE);
				// Gravity is reset to TOP here and to CENTER_VERTICAL in the post branches, so a
				// recycled row always gets the gravity of its current kind.
				holder.lyReply.setGravity(Gravity.TOP);
			}

			if (holder.txtvHitCount != null) {
				holder.txtvHitCount.setVisibility(View.GONE);
				holder.txtHitCount.setVisibility(View.GONE);
				holder.txtLine1.setVisibility(View.GONE);
				holder.txtLine2.setVisibility(View.GONE);
                holder.lyLikeInfo.setVisibility(View.GONE);
			}
		} else {

            // The post state must be non-null, since contentEquals is called on it. Only "0", "1"
            // and "2" are handled below.
            String strPostState = rowItem.getM_strPostState();

            if (strPostState.contentEquals("0")) {

                // Undoes the GONE set when this view was last used for an advertisement.
                holder.ly_nick.setVisibility(View.VISIBLE);

                if (holder.ly_main != null) {
                    holder.ly_main.setBackgroundResource(R.drawable.villizine_white_box);
                }

                if (holder.imgvProfileImageThumb != null) {

                    // An empty or null profile path falls back to a bundled placeholder instead of
                    // starting a load.
                    String strUserImage = rowItem.getProfileImageThumbURL();
                    if (strUserImage != null && strUserImage.contentEquals("") == false) {
                        holder.imgvProfileImageThumb.setVisibility(View.VISIBLE);
                        GlobalApplication glb = (GlobalApplication) m_context.getApplicationContext();
                        if (glb != null) {
                            String strImageURL = StringUtility.getFullImageURL(glb.getIMG_ROOT(), strUserImage);
                            // Profile images use the application's general display options, not
                            // the list-view options held in m_DisplayOptions.
                            ImageLoader.getInstance().displayImage(strImageURL, holder.imgvProfileImageThumb, ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions(), null);
                        }
                    } else {
                        holder.imgvProfileImageThumb.setImageResource(R.drawable.img_empty_userprofile_reply);
                    }
                }

                if (holder.imgvThumb != null) {
                    String strImage = rowItem.getThumbImageUrl();
                    // With no thumbnail path the image view is removed from layout (GONE), so
                    // text-only posts take less height.
                    if (strImage != null && strImage.contentEquals("") == false) {
                        holder.imgvThumb.setVisibility(View.VISIBLE);
                        GlobalApplication glb = (GlobalApplication) m_context.getApplicationContext();
                        if (glb != null) {
                            String strImageURL = StringUtility.getFullImageURL(glb.getIMG_ROOT(), strImage);
                            // The full URL is passed through FileUtility.getEncodingPath, and the
                            // loader receives that result rather than the raw URL.
                            String strImageEncodingURL = new FileUtility().getEncodingPath(strImageURL);
                            m_ImageLoader.displayImage(strImageEncodingURL, holder.imgvThumb, m_DisplayOptions, null);
                       }
                    } else {
                        holder.imgvThumb.setVisibility(View.GONE);
                    }
                }

                if (holder.ly_usernickname != null) {
                    holder.ly_usernickname.setVisibility(View.VISIBLE);
                }

                if (holder.txtvUserNickname != null) {
                    String strValue = rowItem.getUserNickName();
                    if (strValue != null && strValue.contentEquals("") == false) {
                        holder.txtvUserNickname.setVisibility(View.VISIBLE);
                        holder.txtvUserNickname.setText(strValue);
                        holder.txtvUserNickname.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                    }
                }

                if (holder.txtvDate != null) {
                    String strValue = rowItem.getDate();
                    if (strValue != null && strValue.contentEquals("") == false) {
                        // The raw server date is converted by DateUtility; if the conversion gives
                        // null or an empty string, the date view keeps its earlier text and
                        // visibility.
                        String strDate = DateUtility.getMMDDhhmm_24h_FromYYMMDDhhmmss(strValue);
                        if (strDate != null && strDate.contentEquals("") == false) {
                            holder.txtvDate.setText(strDate);
                            holder.txtvDate.setVisibility(View.VISIBLE);
                            holder.txtvDate.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                        }
                    }
                }


                if (holder.txtLine1 != null) {
                    holder.txtLine1.setVisibility(View.VISIBLE);
                    holder.txtLine1.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                }

                if (holder.txtvSubject != null) {
                    String strValue = rowItem.getSubject();
                    if (strValue != null && strValue.contentEquals("") == false) {
                        holder.txtvSubject.setText(strValue);
                        holder.txtvSubject.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                        // Normal posts show a single subject line; the body text below carries the
                        // rest.
                        holder.txtvSubject.setMaxLines(1);
                    }
                }

                if (holder.txtvContents != null) {
                    holder.txtvContents.setVisibility(View.VISIBLE);
                    String strValue = rowItem.getContents();
                    if (strValue != null && strValue.contentEquals("") == false) {
                        holder.txtvContents.setText(strValue);
                        holder.txtvContents.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                    }
                }

                if (holder.lyLikeInfo != null) {
                    // The list position is stored under the R.string.index key so the shared click
                    // listener can tell which row's like area was tapped; reported or deleted
                    // posts get no listener.
                    holder.lyLikeInfo.setTag(R.string.index, nPosition);
                    // Installed on every bind, so a row recycled from a greyed post, whose
                    // listener was cleared, becomes clickable again.
                    holder.lyLikeInfo.setOnClickListener(m_onClickListener);
                    holder.lyLikeInfo.setVisibility(View.VISIBLE);
                }

                if (holder.txtvLikeCount != null) {
                    String strValue = rowItem.getLikeCount();
                    if (strValue != null && strValue.contentEquals("") == false) {
                        holder.txtvLikeCount.setText(strValue);
                        holder.txtvLikeCount.setVisibility(View.VISIBLE);
                        holder.txtvLikeCount.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                    }
                }
                if (holder.imgvLike != null) {
                    // The icon switches between the filled and empty like images, so a recycled
                    // row never keeps another post's like state.
                    Boolean bLike = rowItem.isLikeOn();
                    holder.imgvLike.setVisibility(View.VISIBLE);
                    if (bLike == true) {
                        holder.imgvLike.setImageResource(R.drawable.icon_btn_like);
                    } else {
                        holder.imgvLike.setImageResource(R.drawable.icon_btn_like_empty);
                    }
                }

                if (holder.txtvReplyCount != null) {
                    String strValue = rowItem.getReplyCount();
                    if (strValue != null && strValue.contentEquals("") == false) {
                        // The reply wrapper is shown only when a reply count string is present; an
                        // empty count leaves it as the recycled view had it.
                        holder.lyReply.setVisibility(View.VISIBLE);
                        holder.txtvReplyCount.setText(strValue);
                        holder.txtvReplyCount.setVisibility(View.VISIBLE);
                        holder.txtvReplyCount.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                    }
                }

                if (holder.lyReplyCount != null) {
                    holder.lyReplyCount.setVisibility(View.VISIBLE);
                    // Normal posts use the regular reply-count background; greyed posts swap in
                    // the report variant, so this is set on every bind.
                    holder.lyReplyCount.setBackgroundResource(R.drawable.img_re_count);
                    holder.lyReply.setGravity(Gravity.CENTER_VERTICAL);

                }
                if (holder.txtHitCount != null) {
                    holder.txtHitCount.setVisibility(View.VISIBLE);
                    holder.txtHitCount.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                }
                if (holder.txtvHitCount != null) {
                    String strValue = rowItem.getHitCount();
                    if (strValue != null && strValue.contentEquals("") == false) {
                        holder.txtvHitCount.setText(strValue);
                        holder.txtvHitCount.setVisibility(View.VISIBLE);
                        holder.txtvHitCount.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                    }
                }

                if (holder.txtLine2 != null) {
                    holder.txtLine2.setVisibility(View.VISIBLE);
                    holder.txtLine2.setTextColor(m_context.getResources().getColor(R.color.villizine_new_grey));
                }

                if (holder.txtvAptName != null) {
                    String strValue = rowItem.getAptName();
                    // The apartment name, its icon and their container are shown or hidden
                    // together; an empty name removes all three from layout.
                    if (strValue != null && strValue.contentEquals("") == false) {
                        holder.txtvAptName.setVisibility(View.VISIBLE);
                        holder.img_Aptname.setVisibility(View.VISIBLE);
                        holder.ly_Aptname.setVisibility((View.VISIBLE));
                        holder.txtvAptName.setText(strValue);
                    } else {
                        holder.txtvAptName.setVisibility(View.GONE);
                        holder.img_Aptname.setVisibility(View.GONE);
                        holder.ly_Aptname.setVisibility((View.GONE));
                    }
                }

                // Clears the ad badge that a row recycled from an advertisement would still be
                // showing.
                if (holder.ly_Advertisement != null) {
                    holder.ly_Advertisement.setVisibility(View.GONE);
                }

            } else if (strPostState.contentEquals("1") || strPostState.contentEquals("2")) {
                // Reported (1) or admin-deleted (2) posts are shown greyed out
                holder.ly_nick.setVisibility(View.VISIBLE);

                // The report-style box background tells these cards apart from the white box used
                // by ads and normal posts.
                if (holder.ly_main != null) {
                    holder.ly_main.setBackgroundResource(R.drawable.villizine_report_box);
                }

                if (holder.imgvProfileImageThumb != null) {
                    // The author's real profile image is never loaded for greyed posts; the
                    // placeholder always replaces whatever was shown before.
                    holder.imgvProfileImageThumb.setImageResource(R.drawable.img_empty_userprofile_reply);
                }

                if (holder.imgvThumb != null) {
                    // Any content thumbnail is removed from layout for greyed posts.
                    holder.imgvThumb.setVisibility(View.GONE);
                }

                if (holder.ly_usernickname != null) {
                    holder.ly_usernickname.setVisibility(View.VISIBLE);
                }

                if (holder.txtvUserNickname != null) {
                    String strValue = rowItem.getUserNickName();
                    if (strValue != null && strValue.contentEquals("") == false) {
                        holder.txtvUserNickname.setVisibility(View.VISIBLE);
                        holder.txtvUserNickname.setText(strValue);
                        // Greyed posts use the vote-grey colour for every text field, in place of
                        // the grey used by normal posts.
                        holder.txtvUserNickname.setTextColor(m_context.getResources().getColor(R.color.villizine_new_vote_grey));
                    }
                }

                if (holder.txtvDate != null) {
                    String strValue = rowItem.getDate();
                    if (strValue != null && strValue.contentEquals("") == false) {
                        String strDate = DateUtility.getMMDDhhmm_24h_FromYYMMDDhhmmss(strValue);
                        if (strDate != null && strDate.contentEquals("") == false) {
                            holder.txtvDate.setText(strDate);
                            holder.txtvDate.setVisibility(View.VISIBLE);
                            holder.txtvDate.setTextColor(m_context.getResources().getColor(R.color.villizine_new_vote_grey));
                        }
                    }
                }


                if (holder.txtLine1 != null) {
                    holder.txtLine1.setVisibility(View.VISIBLE);
                    holder.txtLine1.setTextColor(m_context.getResources().getColor(R.color.villizine_new_vote_grey));
                }

                if (holder.txtvContents != null) {
                    holder.txtvContents.setVisibility(View.VISIBLE);
                    String strValue = rowItem.getContents();
                    if (strValue != null && strValue.contentEquals("") == false) {
                        holder.txtvContents.setText(strValue);
                        holder.txtvContents.setTextColor(m_context.getResources().getColor(R.color.villizine_new_vote_grey));
                    }
                }

                if (holder.lyLikeInfo != null) {
                    // Clearing the listener matters on recycled rows, because a view last bound as
                    // a normal post would otherwise keep its click handling and stale position
                    // tag.
                    holder.lyLikeInfo.setOnClickListener(null);
                    holder.lyLikeInfo.setVisibility(View.VISIBLE);
                }

                if (holder.txtvLikeCount != null) {
                    String strValue = rowItem.getLikeCount();
                    if (strValue != null && strValue.contentEquals("") == false) {
                        holder.txtvLikeCount.setText(strValue);
                        holder.txtvLikeCount.setVisibility(View.VISIBLE);
                        holder.txtvLikeCount.setTextColor(m_context.getResources().getColor(R.color.villizine_new_vote_grey));
                    }
                }

                if (holder.imgvLike != null) {
                    rowItem.isLikeOn();
                    holder.imgvLike.setVisibility(View.VISIBLE);
                    // The report-style like icon is shown whatever the item's like state is.
                    holder.imgvLike.setImageResource(R.drawable.icon_btn_like_report);
                }

                if (holder.txtvReplyCount != null) {
                    String strValue = rowItem.getReplyCount();
                    if (strValue != null && strValue.contentEquals("") == false) {
                        holder.lyReply.setVisibility(View.VISIBLE);
                        holder.txtvReplyCount.setText(strValue);
                        holder.txtvReplyCount.setVisibility(View.VISIBLE);
                        holder.txtvReplyCount.setTextColor(m_context.getResources().getColor(R.color.villizine_new_vote_grey));
                    }
                }

                if (holder.lyReplyCount != null) {
                    holder.lyReplyCount.setVisibility(View.VISIBLE);
                    // The report variant of the reply-count background; the reply gravity is reset
                    // to CENTER_VERTICAL as in the normal branch.
                    holder.lyReplyCount.setBackgroundResource(R.drawable.img_re_count_report);
                    holder.lyReply.setGravity(Gravity.CENTER_VERTICAL);

                }

                if (holder.txtHitCount != null) {
                    holder.txtHitCount.setVisibility(View.VISIBLE);
                    holder.txtHitCount.setTextColor(m_context.getResources().getColor(R.color.villizine_new_vote_grey));
                }

                if (holder.txtvHitCount != null) {
                    String strValue = rowItem.getHitCount();
                    if (strValue != null && strValue.contentEquals("") == false) {
                        holder.txtvHitCount.setText(strValue);
                        holder.txtvHitCount.setVisibility(View.VISIBLE);
                        holder.txtvHitCount.setTextColor(m_context.getResources().getColor(R.color.villizine_new_vote_grey));
                    }
                }

                if (holder.txtLine2 != null) {
                    holder.txtLine2.setVisibility(View.VISIBLE);
                    holder.txtLine2.setTextColor(m_context.getResources().getColor(R.color.villizine_new_vote_grey));
                }

                if (holder.txtvSubject != null) {
                    // The subject text is replaced by a fixed message for each state, while the
                    // stored body, counts and author still show below it.
                    if(strPostState.contentEquals("1")){
                        holder.txtvSubject.setText("신고처리 중인 게시물 입니다.");
                    }else if(strPostState.contentEquals("2")){
                        holder.txtvSubject.setText("관리자에 의해 삭제된 게시물 입니다.");
                    }
                    // The colour is set for both states, even when neither message branch matched.
                    holder.txtvSubject.setTextColor(m_context.getResources().getColor(R.color.villizine_new_vote_grey));
                }

                if (holder.txtvAptName != null) {
                    // Same show-or-hide-together rule for the apartment name as in normal posts.
                    String strValue = rowItem.getAptName();
                    if (strValue != null && strValue.contentEquals("") == false) {
                        holder.txtvAptName.setVisibility(View.VISIBLE);
                        holder.img_Aptname.setVisibility(View.VISIBLE);
                        holder.ly_Aptname.setVisibility((View.VISIBLE));
                        holder.txtvAptName.setText(strValue);
                    } else {
                        holder.txtvAptName.setVisibility(View.GONE);
                        holder.img_Aptname.setVisibility(View.GONE);
                        holder.ly_Aptname.setVisibility((View.GONE));
                    }
                }
                if (holder.ly_Advertisement != null) {
                    // Clears the ad badge for greyed posts as well, since the recycled view may
                    // have come from an advertisement row.
                    holder.ly_Advertisement.setVisibility(View.GONE);
                }

            }
        }

		return convertView;
	}
	
	/**
	 * Caches child views of one inflated card so rebinding skips findViewById. A field is null if
	 * the layout lacks that id, which is why getView checks each one before use.
	 */
	private static class ViewHolder
	{
		LinearLayout ly_main;
		ImageView imgvProfileImageThumb;
		ImageView imgvThumb;
		LinearLayout ly_usernickname;
		TextView txtvUserNickname;
		TextView txtvDate;
		TextView txtvSubject;
		TextView txtvContents;
		LinearLayout lyLikeInfo;
		TextView txtvLikeCount;
		ImageView imgvLike;
		TextView txtvHitCount;
		TextView txtvReplyCount;
		RelativeLayout lyReplyCount;
		TextView txtLine1;
		TextView txtLine2;
		TextView txtHitCount;
		LinearLayout lyReply;
        TextView txtvAptName;
        ImageView img_Aptname;
        LinearLayout ly_Aptname;
        LinearLayout ly_nick;
        TextView txt_Advertisement;
        ImageView imv_Advertisement;
        LinearLayout ly_Advertisement;
	}

    /**
     * Gives a view a rounded background drawable and clips its content to that outline, so loaded
     * images take the rounded shape. The strict check means API 21 itself is skipped; API 22 and
     * later are rounded, for example API 23.
     */
    private void ImageDrawablerounding(ImageView imgView,RelativeLayout relForeground){


        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {


            if (imgView != null) {

                // Context.getDrawable(int) exists only from API 21, which the version check above
                // already guarantees. The cast assumes the resource inflates to a
                // GradientDrawable.
                imgView.setBackground((GradientDrawable) m_context.getDrawable(R.drawable.villizine_bg_rounding));
                imgView.setClipToOutline(true);
            } else {

                // Used when no image view is given; the foreground layout then gets the same
                // rounded background and outline clipping.
                relForeground.setBackground((GradientDrawable) m_context.getDrawable(R.drawable.villizine_bg_rounding));
                relForeground.setClipToOutline(true);
            }
        }
    }

}
