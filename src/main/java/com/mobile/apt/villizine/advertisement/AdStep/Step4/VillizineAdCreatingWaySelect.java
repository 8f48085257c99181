/*
 * An Android screen that lets the user choose one of three ways to make an ad: open AdEditor, pick
 * one existing image from the album, or open AdBannerTemplateSelect. The hooks split the setup:
 * onRegisterHandler finds the views, onInitTopHeaderLayout restyles the header's left button, and
 * onInit attaches the shared click listener and builds the image picker. onInit depends on
 * onRegisterHandler having run first, because it calls methods on the buttons found there. An
 * album pick comes back through onActivityResult, which stores the first image's URL on the
 * VillizinePlaceAd singleton and closes the screen.
 */
package com.mobile.apt.villizine.advertisement.AdStep.Step4;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.AdStep.VillizinePlaceAd;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VillizineAdCreatingWaySelect extends BaseAppCompatActivity {
	private Button m_btnSelf;
	private Button m_btnReadyMade;
	private Button m_btnTemplate;

	/**
	 * Created in initImagePickerManager and handed to doTakeAlbumAction; while it is null,
	 * openAlbum never opens the picker.
	 */
	private ArrayList<VillizineImageInfo> m_arrImageInfo;
	private VillizineImagePickerManagerEx m_imagePickerManagerEx;

	/**
	 * Passed as the pick limit; onActivityResult reads only the first returned item in any case.
	 */
	public static final int MAX_COUNT_PICK_IMAGE_AT_ONCE = 1;

	private PermissionCheck m_permissionCheck = new PermissionCheck(this, m_context);

	@Override
	protected void onRegisterHandler() {
		m_lyMainChangeSize = (LinearLayout) this.findViewById(R.id.ly_mainchangesize);

		// These lookups must succeed before onInit, since registerClickListener uses each button
		// without a null check.
		m_btnSelf = (Button) this.findViewById(R.id.btn_self);
		m_btnReadyMade = (Button) this.findViewById(R.id.btn_readymade);
		m_btnTemplate = (Button) this.findViewById(R.id.btn_template);
	}

	@Override
	protected void onInitTopHeaderLayout() {
		TopHeaderLayout topHeaderLayoutMain = this.getTopHeaderLayout();
		if (topHeaderLayoutMain == null)
			return;

		// 28 dp in pixels becomes the left button's height; a negative result returns before any
		// header change, so the default header stays.
		int nToolbarHeight = NumberUtility.getDpToPixel(this, 28);
		if (nToolbarHeight < 0)
			return;

		// reset orginal buttonbar
		topHeaderLayoutMain.setLeftButtonDefaultSetting(false);

		// restyle the left button
		Button buttonLeft = (Button)topHeaderLayoutMain.findViewById(R.id.btn_left);
		if (buttonLeft != null) {
			buttonLeft.setText("이전");
			buttonLeft.setPadding(4, 0, 0, 0);
			buttonLeft.setBackgroundResource(R.color.transparent);
			buttonLeft.setTextColor(Color.parseColor("#666666"));
			buttonLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			buttonLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			buttonLeft.setOnClickListener(m_onClickListener);

			buttonLeft.setGravity(Gravity.CENTER_VERTICAL);  // center_vertical
			// Replaces the button's layout params: width wraps its text, height is the 28 dp
			// value, pinned to the parent's left edge.
			RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, nToolbarHeight);
			rparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1); // Left
			buttonLeft.setLayoutParams(rparams);
		}

		topHeaderLayoutMain.setCustomTitle(true);
		topHeaderLayoutMain.setCustomTitleTextResource(R.string.submain_title_ad_management);
	}

	@Override
	protected void onInit() {
		registerClickListener();
		initImagePickerManager();
	}

	/**
	 * Shared by the header's left button and the three choice buttons, dispatching on view id; the
	 * left button just finishes the activity.
	 */
	View.OnClickListener m_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_left:
					finish();
					break;

				case R.id.btn_self:
					startActivity(new Intent(m_context, AdEditor.class) );
					break;

				case R.id.btn_readymade:
					openAlbum();
					break;

				case R.id.btn_template:
					startActivity(new Intent(m_context, AdBannerTemplateSelect.class) );
					break;

				default: break;
			}
		}
	};

	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_ad_creating_way_select;
	}

	private void openAlbum() {
		if (m_permissionCheck == null)
			return;

		// A fresh list on every call, so permissions added on an earlier tap do not pile up.
		m_permissionCheck.m_arrChkPermissionList = new ArrayList<String>();

		// Below Android 13 the album permission is checked with REQ_READ_EXTERNAL_STORAGE; from 13
		// on READ_MEDIA_IMAGES is checked with request code 300. Either way the picker opens only
		// when StartChkPermission returns true; otherwise this method does nothing more.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			m_permissionCheck.addPermissionTempList(m_permissionCheck.PERMISSION_ALBUM);

			if (m_permissionCheck.StartChkPermission(m_permissionCheck.REQ_READ_EXTERNAL_STORAGE)) {
				if (m_imagePickerManagerEx != null && m_arrImageInfo != null)
					m_imagePickerManagerEx.doTakeAlbumAction(m_arrImageInfo, MAX_COUNT_PICK_IMAGE_AT_ONCE);
			}
		} else {
			m_permissionCheck.addPermissionTempList(m_permissionCheck.PERMISSION_READ_MEDIA_IMAGES);

			if (m_permissionCheck.StartChkPermission(300)) {
				if (m_imagePickerManagerEx != null && m_arrImageInfo != null)
					m_imagePickerManagerEx.doTakeAlbumAction(m_arrImageInfo, MAX_COUNT_PICK_IMAGE_AT_ONCE);
			}
		}
	}

	private void registerClickListener() {
		m_btnSelf.setOnClickListener(m_onClickListener);
		m_btnReadyMade.setOnClickListener(m_onClickListener);
		m_btnTemplate.setOnClickListener(m_onClickListener);
	}

	private void initImagePickerManager() {
		m_arrImageInfo = new ArrayList<VillizineImageInfo>();

		// The loader shows the logo while loading or for an empty URI, caches in memory and on
		// disk, honours EXIF orientation and decodes to ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.villizine_bg_logo)		// resource or drawable
			.showImageForEmptyUri(R.drawable.villizine_bg_logo)	// resource or drawable
			.cacheInMemory()
			.cacheOnDisc()
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.build();

		m_imagePickerManagerEx = new VillizineImagePickerManagerEx(m_context, ImageLoader.getInstance(), options);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results, missing data and request codes other than PICK_FROM_ALBUM are
		// ignored.
		if (resultCode == RESULT_OK && data != null) {
			if(requestCode == VillizineImagePickerManagerEx.PICK_FROM_ALBUM) {  // album
				// A null or empty list leaves the screen open with nothing stored.
				ArrayList<VillizineImageInfo> arrSelectedPickerItems = data.getParcelableArrayListExtra("SELECTED_PICKERITEMS");
				if (arrSelectedPickerItems == null || arrSelectedPickerItems.size() == 0)
					return;

				// main image
				VillizineImageInfo mainimage = arrSelectedPickerItems.get(0);
				// Only the first item is used; if two came back, the second is dropped. finish
				// then returns to the previous screen.
				VillizinePlaceAd.getInstance().saveBannerUri(mainimage.getImageUrl());

				this.finish();
			}
		}
	}

}
