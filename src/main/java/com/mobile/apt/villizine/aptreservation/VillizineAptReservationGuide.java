/*
 * Shows a reservation guide as up to five server-supplied images stacked in a pan-and-zoom
 * container. onInit inflates the item layout, keeps its five ImageViews and starts an encrypted
 * background request, then attaches the layout to the ZoomLayout. The reply arrives as a Message
 * on m_handlerDetail, which checks the Bundle, turns the first row of DATA into full image URLs
 * and hands them to viewImages. The five ImageView fields are the state shared between onInit and
 * the handler, and they are filled before the request is started.
 */
package com.mobile.apt.villizine.aptreservation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.otaliastudios.zoom.ZoomLayout;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VillizineAptReservationGuide extends BaseActivity {
    private	static final String TAG = "VillizineAptReservationGuide";
    private LinearLayout 		ly_progress = null;

    private LayoutInflater 		m_Inflater;

    private ZoomLayout m_zoomLayout;

    private ImageView imgvImage1 = null;
    private ImageView imgvImage2 = null;
    private ImageView imgvImage3 = null;
    private ImageView imgvImage4 = null;
    private ImageView imgvImage5 = null;
    private ProgressBar m_progresss;


    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_aptreservation_guide;
    }

    @Override
    protected void onRegisterHandler() {
        // Stores the root container in the inherited m_lyMainChangeSize field and keeps the zoom
        // container and the inflater, which onInit needs.
        m_lyMainChangeSize    = (LinearLayout)findViewById(R.id.ly_mainchangesize);

        m_zoomLayout = (ZoomLayout)findViewById(R.id.test);
        m_Inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout mTopHeaderLayout = getTopHeaderLayout();
        if (mTopHeaderLayout == null)
            return;

        // The 28 dp conversion serves only as a guard: a negative result returns before the back
        // button and the title are set.
        int xpadding = 28;
        int ydimension = NumberUtility.getDpToPixel(this,xpadding);
        if (ydimension < 0)
            return;

        mTopHeaderLayout.setLeftButtonDefaultSetting(true);
        mTopHeaderLayout.setCustomTitle(true);
        mTopHeaderLayout.setCustomTitleTextResource(R.string.apt_reservation_guide);
    }

    @Override
    protected void onInit() {

        // Inflated with no parent so it can be added to the ZoomLayout afterwards; it holds the
        // five image slots.
        LinearLayout linearLayout = (LinearLayout)m_Inflater.inflate(R.layout.villizine_aptreservation_guide_item, null);

        imgvImage1 = (ImageView)linearLayout.findViewById(R.id.imgv_contents1);
        imgvImage2 = (ImageView)linearLayout.findViewById(R.id.imgv_contents2);
        imgvImage3 = (ImageView)linearLayout.findViewById(R.id.imgv_contents3);
        imgvImage4 = (ImageView)linearLayout.findViewById(R.id.imgv_contents4);
        imgvImage5 = (ImageView)linearLayout.findViewById(R.id.imgv_contents5);

        // The request only starts here, and its reply comes back later through m_handlerDetail, so
        // attaching the layout does not wait for the images.
        setSelectGuideReservationmoving();
        m_zoomLayout.addView(linearLayout);
    }

    private void setSelectGuideReservationmoving() {
        // The wait dialog opened here is closed at the top of the handler on every reply, before
        // any early return.
        showWaitDialog(true, "", "");

        String strPostURL = g_App.getWAS_ROOT() + "apt_reservationmoving.jsp";
        HttpEncryptCommThread m_CommThreadAptReservationGuideMoving = new HttpEncryptCommThread(VillizineAptReservationGuide.this, m_handlerDetail);
        m_CommThreadAptReservationGuideMoving.setStrPostURL(strPostURL);
        // SID names the server-side query, and it is the only key put into the request.
        m_CommThreadAptReservationGuideMoving.setBuffer("SID", "select_guide_reservationmoving");
        m_CommThreadAptReservationGuideMoving.start();
    }

    /**
     * Runs once for each reply from the request thread. An absent Bundle ends silently and NETWORK
     * equal to NONE shows a toast. RESULT equal to SUCCESS draws the images. Any other RESULT, or
     * none, falls through to the error dialog with ERRMSG appended.
     */
    Handler m_handlerDetail = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showWaitDialog(false, "", "");

            Bundle recvBundle = msg.getData();
            if (recvBundle == null) return;

            String strNetwork = recvBundle.getString("NETWORK");
            if (strNetwork != null) {
                if (strNetwork.contentEquals("NONE")) {
                    showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                    return;
                }
            }

            String strResult = recvBundle.getString("RESULT");
            if (strResult != null) {
                if (strResult.contentEquals("SUCCESS")) {
                    String strRowCount = recvBundle.getString("ROW_COUNT");
                    // On SUCCESS, missing, empty or non-positive counts and an empty DATA list all
                    // return silently with no dialog, leaving every slot as inflated.
                    if (strRowCount == null || strRowCount.contentEquals("")) return;
                    String strColCount = recvBundle.getString("COL_COUNT");
                    if (strColCount == null || strColCount.contentEquals("")) return;

                    int iRowCount = Integer.parseInt(strRowCount);
                    if (iRowCount <= 0) return;
                    int iColCount = Integer.parseInt(strColCount);
                    if (iColCount <= 0 || iColCount <= 0) return;
                    ArrayList<String> arrData = recvBundle.getStringArrayList("DATA");
                    if(arrData == null || arrData.size() <= 0 ) return;

                    // DATA is read as a flat list, and only its first iColCount entries, the first
                    // row, are used; iDataIdx advances even for skipped entries, so it always
                    // equals the column index.
                    int iDataIdx = -1;
                    final ArrayList<String> arrImageFullURLs = new ArrayList<String>();
                    final ArrayList<VillizineImageInfo> arrVillizineImageInfo = new ArrayList<VillizineImageInfo>();
                    for (int i = 0; i < iColCount; ++i) {
                        iDataIdx++;
                        String strImageURL = arrData.get(iDataIdx);
                        // Empty columns are dropped rather than kept as gaps, so later images move
                        // up: DATA of a, empty, c with COL_COUNT 3 gives two URLs, filling slots 1
                        // and 2 while slots 3 to 5 are hidden.
                        if (strImageURL == null || strImageURL.contentEquals("")) continue;

                        strImageURL = m_fileUtility.getEncodingPath(strImageURL);

                        VillizineImageInfo villizineImageInfo = new VillizineImageInfo(strImageURL, VillizineImageInfo.IMAGE_SERVER);
                        arrVillizineImageInfo.add(villizineImageInfo);
                        // The path first goes through getEncodingPath, then getFullImageURL joins
                        // it to the image root held by g_App.
                        strImageURL = StringUtility.getFullImageURL( g_App.getIMG_ROOT() , strImageURL);
						arrImageFullURLs.add(strImageURL);
                    }

                    viewImages(arrImageFullURLs);
                    return;
                }
            }

            String strErrMsg = recvBundle.getString("ERRMSG");
            VillizineAlertDialog.showCustomAlertDialog(VillizineAptReservationGuide.this,
                    VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrMsg);
        }
    };

    /**
     * Assigns URLs to the five slots by position. Slots past the end of the list get an empty
     * string, which viewImage turns into a hidden view, and URLs beyond the fifth are ignored.
     */
    private void viewImages(ArrayList<String> arrImageFullURLs)
    {
        ImageView imgvArr[] = {imgvImage1, imgvImage2, imgvImage3, imgvImage4, imgvImage5};

        for (int i = 0; i < imgvArr.length; ++i) {
            ImageView imgvItem = imgvArr[i];

            if (imgvItem != null) {
                String strImageURL = "";
                if (i < arrImageFullURLs.size())
                    strImageURL = arrImageFullURLs.get(i);
                viewImage(imgvItem, strImageURL);
            }
        }
    }

    private void viewImage(ImageView imgvImage, String strImageFullURL)
    {
        if (imgvImage == null) return;
        // A null or empty URL sets the slot to GONE, so it takes no space in the LinearLayout.
        if (strImageFullURL == null || strImageFullURL.contentEquals("")) {
            imgvImage.setVisibility(View.GONE);
            return;
        }
        // Visibility is reset because an earlier call may have hidden this slot.
        imgvImage.setVisibility(View.VISIBLE);
        // Both memory and network cache policies are disabled, so each call downloads the image
        // again and keeps nothing for later loads.
        Picasso.get()
                .load(strImageFullURL)
                .memoryPolicy(MemoryPolicy.NO_CACHE , MemoryPolicy.NO_STORE)
                .networkPolicy(NetworkPolicy.NO_CACHE , NetworkPolicy.NO_STORE)
                .into(imgvImage);
    }

    @Override
    public void onBackPressed() {
        // Finishes and plays the reverse of the slide that the menu screen uses to open this one.
        finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }
}
