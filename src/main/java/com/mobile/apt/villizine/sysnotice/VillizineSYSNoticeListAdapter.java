/*
 * Feeds an ExpandableListView with system notices, where every group has exactly one child and
 * both read the same row item. The group view shows title, period, status, hit count, an optional
 * thumbnail and an arrow that follows the expanded state. The child view shows the body text and
 * up to five images. Views are recycled, so every visibility is set on each bind rather than left
 * over from an earlier row.
 */
package com.mobile.apt.villizine.sysnotice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.StringUtility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Expandable list of system notices: each group is one notice card (the layout passed in), its
 * single child is the notice body with up to five images (villizine_sysnotice_detail).
 */
public class VillizineSYSNoticeListAdapter extends BaseExpandableListAdapter
{
	/**
	 * Five image slots in the detail layout; images past the fifth in a row are not shown.
	 */
	private static final int[] CONTENT_IMAGE_IDS = {
			R.id.imgv_contents1_sysnotice, R.id.imgv_contents2_sysnotice, R.id.imgv_contents3_sysnotice,
			R.id.imgv_contents4_sysnotice, R.id.imgv_contents5_sysnotice };

	private Context m_context = null;
	private LayoutInflater m_Inflater = null;
	private int m_nGroupLayout = 0;
	private ArrayList<VillizineSYSNoticeListRowItem> m_arrRowitems = null;

	private ImageLoader m_ImageLoader = null;
	private DisplayImageOptions m_DisplayOptions = null;
	private GlobalApplication g_App = null;

	public VillizineSYSNoticeListAdapter(Context context, int resourceId, ArrayList<VillizineSYSNoticeListRowItem> items)
	{
		m_context = context;
		m_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_nGroupLayout = resourceId;
		m_arrRowitems = items;

		// The application object supplies the image root and the shared display options that both
		// views use.
		g_App = (GlobalApplication) m_context.getApplicationContext();
		m_ImageLoader = ImageLoader.getInstance();
		m_DisplayOptions = g_App.getDisplayImageOptions();
	}

	@Override
	public int getGroupCount() {
		return m_arrRowitems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each notice expands into a single body row, so the child position is always 0.
		return 1;
	}

	@Override
	public VillizineSYSNoticeListRowItem getGroup(int groupPosition) {
		return m_arrRowitems.get(groupPosition);
	}

	@Override
	public VillizineSYSNoticeListRowItem getChild(int groupPosition, int childPosition) {
		// The child is the same row item as its group; the child position is not used.
		return m_arrRowitems.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions that shift when notices are added or removed, so they are
		// declared unstable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		if (convertView == null)
			convertView = m_Inflater.inflate(m_nGroupLayout, parent, false);

		VillizineSYSNoticeListRowItem rowItem = getGroup(groupPosition);

		((TextView) convertView.findViewById(R.id.txtv_subject_sysnotice)).setText(rowItem.getTitle());

		// Dates arrive as yyyyMMdd and are shown with dots. The end date is appended after " ~ "
		// only when its formatted text is not empty; otherwise only the start date is shown.
		String strPeriod = DateUtility.formattedDate(rowItem.getStartDate(), "yyyyMMdd", "yyyy.MM.dd");
		String strEnd = DateUtility.formattedDate(rowItem.getEndDate(), "yyyyMMdd", "yyyy.MM.dd");
		if (strEnd != null && !strEnd.contentEquals(""))
			strPeriod = strPeriod + " ~ " + strEnd;
		((TextView) convertView.findViewById(R.id.txtv_startenddate_sysnotice)).setText(strPeriod);

		((TextView) convertView.findViewById(R.id.txtv_status_sysnotice)).setText(rowItem.getStatus());
		((TextView) convertView.findViewById(R.id.txtv_sysnotice_hitcount)).setText("조회 " + rowItem.getHitCount());

		ImageView imgvThumb = (ImageView) convertView.findViewById(R.id.imgv_thumb_sysnotice);
		String strThumb = rowItem.getThumbImage();
		// The thumbnail path is relative, so it is joined to the image root after path encoding.
		// An empty path hides the view so a recycled row does not keep an older notice's image.
		if (strThumb != null && !strThumb.contentEquals("")) {
			imgvThumb.setVisibility(View.VISIBLE);
			m_ImageLoader.displayImage(StringUtility.getFullImageURL(g_App.getIMG_ROOT(), FileUtility.getEncodingPath(strThumb)), imgvThumb, m_DisplayOptions);
		} else {
			imgvThumb.setVisibility(View.GONE);
		}

		ImageView imgvDetail = (ImageView) convertView.findViewById(R.id.imgv_detail_sysnotice);
		// The arrow icon is chosen from isExpanded on every bind, so it flips when the group opens
		// or closes.
		imgvDetail.setImageResource(isExpanded ? R.drawable.btn_more_v3 : R.drawable.btn_more_v2);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		if (convertView == null)
			convertView = m_Inflater.inflate(R.layout.villizine_sysnotice_detail, parent, false);

		VillizineSYSNoticeListRowItem rowItem = getChild(groupPosition, childPosition);

		((TextView) convertView.findViewById(R.id.txtv_contents_sysnotice)).setText(rowItem.getContent());

		// These entries are used as complete URLs, unlike the thumbnail. The row item always holds
		// a list, never null, even when it was built with none.
		ArrayList<String> arrImageURL = rowItem.getContentImageURL();
		for (int i = 0; i < CONTENT_IMAGE_IDS.length; i++) {
			ImageView imgvContent = (ImageView) convertView.findViewById(CONTENT_IMAGE_IDS[i]);
			// Slots whose index is below the list size show an image and the rest are hidden; with
			// two URLs, slots 1 and 2 show and slots 3 to 5 disappear.
			if (i < arrImageURL.size()) {
				imgvContent.setVisibility(View.VISIBLE);
				m_ImageLoader.displayImage(arrImageURL.get(i), imgvContent, m_DisplayOptions);
			} else {
				imgvContent.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The body row does not react to taps.
		return false;
	}
}
