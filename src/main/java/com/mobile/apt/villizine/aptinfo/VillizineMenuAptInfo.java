/*
 * Shows one apartment complex's details. It binds the views, sizes the photo area from the screen
 * width, picks an apartment code and sends an encrypted request on a worker thread. The reply
 * comes back as a Message on m_handler, which fills the address, contact and size texts, builds
 * full image URLs for the photo pager and its dot indicator, and centers the embedded map on
 * coordinates or, when they are missing, on an address. Views are bound in onRegisterHandler, and
 * the map fragment and pager adapter are created in onInit before the request is sent at its end,
 * so both exist when the handler uses them.
 */
package com.mobile.apt.villizine.aptinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NaverMapFragment;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class VillizineMenuAptInfo extends BaseAppCompatActivity
{
    private ArrayList<VillizineMenuAptInfoList> 	m_Rowitem 				= null;
    /**
     * Pager adapter whose URL list is replaced on each successful reply before it is attached to
     * m_viewpagerAptImage.
     */
    private VillizineMenuAptInfoAdpater 	        m_Adapter 				= null;

    private ImageView                               m_imgvAptPhoto          = null;
    private TextView                                m_txtvTitleAptName      = null;

    private TextView                                m_txtvJibunAddress      = null;
    private TextView                                m_txtvStreetAddress     = null;

    private TextView                                m_txtvAptZipCode        = null;
    private TextView                                m_txtvAptPhoneNumber    = null;
    private TextView                                m_txtvAptFaxNumber      = null;
    private TextView                                m_txtvAptHomePage       = null;

    private TextView                                m_txtvAptCompletionDate = null;
    private TextView                                m_txtvAptDongCount      = null;
    private TextView                                m_txtvAptResidentCount  = null;

    private ViewPager                               m_viewpagerAptImage     = null;
    private CirclePageIndicator                     m_circlePageIndicator   = null;

    /**
     * Map fragment added in onInit; the handler calls showOneApt on it, so it must be created
     * before the request goes out.
     */
    private NaverMapFragment                        m_naverMapFragment      = null;

    @Override
    protected void onRegisterHandler()
    {
        // m_lyMainChangeSize is not declared in this class, so it is inherited; it is bound here
        // together with this screen's own views.
        m_lyMainChangeSize      = (LinearLayout)     this.findViewById(R.id.ly_mainchangesize);

        // The handler writes into these fields with setText and setAdapter, so they must be bound
        // before any reply is handled.
        m_imgvAptPhoto          = (ImageView)   this.findViewById(R.id.imgv_apt_photo);
        m_txtvTitleAptName      = (TextView)    this.findViewById(R.id.txtv_title_aptname);
        m_txtvJibunAddress      = (TextView)    this.findViewById(R.id.txtv_jibunaddress);
        m_txtvStreetAddress     = (TextView)    this.findViewById(R.id.txtv_streetaddress);
        m_txtvAptZipCode        = (TextView)    this.findViewById(R.id.txtv_apt_zipcode);
        m_txtvAptPhoneNumber    = (TextView)    this.findViewById(R.id.txtv_apt_phonenumber);
        m_txtvAptFaxNumber      = (TextView)    this.findViewById(R.id.txtv_apt_faxnumber);
        m_txtvAptHomePage       = (TextView)    this.findViewById(R.id.txtv_apt_homepage);
        m_txtvAptCompletionDate = (TextView)    this.findViewById(R.id.txtv_apt_completiondate);
        m_txtvAptDongCount      = (TextView)    this.findViewById(R.id.txtv_apt_dongcount);
        m_txtvAptResidentCount  = (TextView)    this.findViewById(R.id.txtv_apt_residentcount);

        m_circlePageIndicator   = (CirclePageIndicator)this.findViewById(R.id.circlePage_Indicator);
        m_viewpagerAptImage     = (ViewPager)this.findViewById(R.id.viewpager_aptInfo);
    }

    @Override
    protected void onInitTopHeaderLayout()
    {
        TopHeaderLayout topHeaderLayout = this.getTopHeaderLayout();

        if(topHeaderLayout == null)
        {
            return;
        }

        topHeaderLayout.setLeftButtonDefaultSetting(true);

        topHeaderLayout.setCustomTitle(false);

        // Writes into m_txtvTitleAptName, so it relies on onRegisterHandler having bound that view
        // already; a null or empty name leaves the layout's own title text in place.
        String strRequestAptName = this.g_App.getCurRequestAptName();

        if(strRequestAptName != null && !strRequestAptName.contentEquals(""))
        {
            this.m_txtvTitleAptName.setText(strRequestAptName);
        }
    }

    @Override
    protected int getContentViewResource()
    {
        return R.layout.villizine_menu_aptinfo;
    }

    @Override
    protected void onInit()
    {
        this.m_naverMapFragment = NaverMapFragment.newInstance(1, null);

        // Uses the support fragment manager, because the map fragment comes from the androidx
        // fragment API.
        getSupportFragmentManager().beginTransaction().add(R.id.container_fragment, m_naverMapFragment).commit();

        this.m_Rowitem = new ArrayList<VillizineMenuAptInfoList>();
        this.m_Rowitem.clear();
        // The adapter takes the platform getFragmentManager, not the support one, because its
        // pages are android.app.Fragment instances.
        this.m_Adapter = new VillizineMenuAptInfoAdpater(getFragmentManager());

        // A fresh DisplayMetrics starts with widthPixels at 0, so if the window manager or display
        // is null, nTotalWidth becomes negative and the photo keeps its layout size.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = this.getWindowManager();

        if(windowManager != null)
        {
            Display display = windowManager.getDefaultDisplay();

            if(display != null)
            {
                display.getMetrics(displayMetrics);
            }
        }

        // Margin of 8 dp per side, converted to pixels; a negative result returns from onInit
        // here, so the apartment code is not chosen and no request is sent.
        int nLeftRightMargin = NumberUtility.getDpToPixel(this, 8);

        if(nLeftRightMargin < 0)
        {
            return;
        }

        // Example: if the margin comes back as 24 px on a screen 1080 px wide, the width is 1080 -
        // 48 = 1032 px, and the height is 1032 * 0.7 = 722.4, truncated to 722 px.
        int nTotalWidth = displayMetrics.widthPixels - (nLeftRightMargin * 2);

        if(nTotalWidth > 0)
        {
            //Image Size Ratio
            double dbSizeRatio = 0.7;
            double dbCalHeight = nTotalWidth * dbSizeRatio;
            int nTotalHeight = (int)dbCalHeight;

            if(nTotalHeight > 0)
            {
                LinearLayout.LayoutParams cLayoutparams = new LinearLayout.LayoutParams(nTotalWidth, nTotalHeight);
                this.m_imgvAptPhoto.setLayoutParams(cLayoutparams);
            }
        }

        //세션에 저장된 APTCODE를 얻어온다...
        String strAptCode = this.g_App.getCurRequestAptCode();

        // Fallback order: the session's code, then the last code saved in preferences under
        // PREF_LAST_APTCODE, then "1". At each step an empty string or "0" counts as missing.
        if(strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0"))
        {
            strAptCode = new VillizinePreference(this).getValue("PREF_LAST_APTCODE", "1");

            if(strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0"))
            {
                strAptCode = "1";
            }
        }

        this.m_Rowitem.clear();

        this.requestAptInfo(strAptCode);
    }

    /**
     * Posts SID select_aptinfo and the code to apt_main.jsp under the WAS root through
     * HttpEncryptCommThread, then returns at once; the answer arrives later as a Message on
     * m_handler.
     */
    private void requestAptInfo(String strAptCode)
    {
        // Checks the code again because any string can be passed in; an invalid code only shows a
        // toast and sends nothing.
        if(strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0"))
        {
            this.showToast("아파트 정보를 조회하는데 필요한 필수 정보를 가져오는데 실패했습니다. 개발자에게 문의해주세요.");
            return;
        }

        String strServerURL = this.g_App.getWAS_ROOT() + "apt_main.jsp";
        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handler);
        thread.setStrPostURL(strServerURL);
        thread.setBuffer("SID", "select_aptinfo");
        thread.setBuffer("AptCode", strAptCode);

        //수신
        thread.start();
    }

    /**
     * Shows one image URL in ivThumb through ImageLoader, using the application's shared display
     * options. The index, URL and full URL list are stored as view tags keyed by string resource
     * ids, so code holding the view can read them back. A null or empty URL hides the view with
     * GONE, so it takes no space in the layout.
     */
    public void viewImage(ImageView ivThumb, int nIndex, String strImageFullURL, ArrayList<String> arrImageFullURLs)
    {
        if(ivThumb == null)
            return;

        if(strImageFullURL != null && !strImageFullURL.contentEquals(""))
        {
            ivThumb.setVisibility(View.VISIBLE);
            ivThumb.setTag(R.string.index, nIndex);
            ivThumb.setTag(R.string.imageurl, strImageFullURL);
            ivThumb.setTag(R.string.arr_imageurl, arrImageFullURLs);

            ImageLoader imageLoader = ImageLoader.getInstance();

            // The cast needs the application object to be a GlobalApplication, which supplies the
            // shared DisplayImageOptions.
            GlobalApplication globalApplication = (GlobalApplication)m_context.getApplicationContext();

            imageLoader.displayImage(strImageFullURL, ivThumb, globalApplication.getDisplayImageOptions());
        } else {
            ivThumb.setVisibility(View.GONE);
        }
    }

    /**
     * Reacts only to the header's left button id (btn_left); clicks on any other view fall through
     * and do nothing.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int nViewID = v.getId();

            if(nViewID == R.id.btn_left)
            {
                finish(); //finish로 현재 액티비티를 종료해준다.
            }
        }
    };

    /**
     * Created together with the activity, so it runs on the main thread and may touch views. It
     * stops silently when there is no bundle, shows a toast when NETWORK is NONE, fills the screen
     * when RESULT is SUCCESS, and otherwise shows ERRMSG after the default error text in an alert.
     */
    Handler 				m_handler = new Handler()
    {
        @Override
        public void handleMessage(Message hdlmsg)
        {
            super.handleMessage(hdlmsg);

            Bundle bundle = hdlmsg.getData();

            //데이터 받은 결과
            if(bundle == null)
            {
                return;
            }

            String strNetwork = bundle.getString("NETWORK");

            if(strNetwork != null && strNetwork.contentEquals("NONE"))
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            //성공여부 확인....
            String strResult = bundle.getString("RESULT");

            if(strResult != null && strResult.contentEquals("SUCCESS"))
            {
                // Both ROW_COUNT and COL_COUNT must be present and nonempty; if either is missing,
                // handling ends with no message to the user.
                String strRowCount = bundle.getString("ROW_COUNT");

                if(strRowCount != null && !strRowCount.contentEquals(""))
                {
                    String strColCount = bundle.getString("COL_COUNT");

                    if(strColCount != null && !strColCount.contentEquals(""))
                    {
                        int nRowCount = Integer.parseInt(strRowCount);

                        if(nRowCount <= 0) //값을 가져오는데 실패했을 경우, 그냥 Return
                        {
                            return;
                        }

                        int nColCount = Integer.parseInt(strColCount);

                        // Exactly 17 columns are accepted; any other count is ignored without a
                        // message. Only the first 17 entries of DATA are read, so the list must
                        // hold at least that many.
                        if(nColCount > 0 && nColCount == 17)
                        {
                            String strAptZipCode, strAptJibunAddress, strAptStreetAddress, strAptPhoneNumber, strAptFaxNumber, strAptHomePage,
                                   strAptDongCount, strAptResidentCount, strAptCompletionDate, strAptLatitude, strAptLongitude;

                            ArrayList<String> arrTempList = bundle.getStringArrayList("DATA");

                            if(arrTempList != null && arrTempList.size() > 0)
                            {
                                // Index 0 is not read. The nine text fields sit at indexes 1 to 9,
                                // the image paths at 10 to 14, latitude at 15 and longitude at 16;
                                // with index 0 that makes the 17 columns.
                                int nCurPosition = 1;

                                strAptZipCode = arrTempList.get(nCurPosition++);

                                // An empty value leaves the layout's existing text in place
                                // instead of clearing it; the same holds for each field below.
                                if(strAptZipCode != null && !strAptZipCode.contentEquals(""))
                                {
                                    m_txtvAptZipCode.setText(strAptZipCode);
                                }

                                strAptJibunAddress = arrTempList.get(nCurPosition++);

                                if(strAptJibunAddress != null && !strAptJibunAddress.contentEquals(""))
                                {
                                    m_txtvJibunAddress.setText(strAptJibunAddress);
                                }

                                strAptStreetAddress = arrTempList.get(nCurPosition++);

                                if(strAptStreetAddress != null && !strAptStreetAddress.contentEquals(""))
                                {
                                    m_txtvStreetAddress.setText(strAptStreetAddress);
                                }

                                strAptPhoneNumber = arrTempList.get(nCurPosition++);

                                if(strAptPhoneNumber != null && !strAptPhoneNumber.contentEquals(""))
                                {
                                    m_txtvAptPhoneNumber.setText(strAptPhoneNumber);
                                }

                                strAptFaxNumber = arrTempList.get(nCurPosition++);

                                if(strAptFaxNumber != null && !strAptFaxNumber.contentEquals(""))
                                {
                                    m_txtvAptFaxNumber.setText(strAptFaxNumber);
                                }

                                strAptHomePage = arrTempList.get(nCurPosition++);

                                if(strAptHomePage != null && !strAptHomePage.contentEquals(""))
                                {
                                    m_txtvAptHomePage.setText(strAptHomePage);
                                }

                                strAptDongCount = arrTempList.get(nCurPosition++);

                                if(strAptDongCount != null && !strAptDongCount.contentEquals(""))
                                {
                                    // A unit suffix is appended, so a value of 12 is shown as 12동;
                                    // the resident count below gets 세대 in the same way.
                                    m_txtvAptDongCount.setText(strAptDongCount + "동");
                                }

                                strAptResidentCount = arrTempList.get(nCurPosition++);

                                if(strAptResidentCount != null && !strAptResidentCount.contentEquals(""))
                                {
                                    m_txtvAptResidentCount.setText(strAptResidentCount + "세대");
                                }

                                strAptCompletionDate = arrTempList.get(nCurPosition++);

                                if(strAptCompletionDate != null && !strAptCompletionDate.contentEquals(""))
                                {
                                    m_txtvAptCompletionDate.setText(strAptCompletionDate);
                                }

                                ArrayList<String> arr_imageurl = new ArrayList<String>();
                                String strFullImageURL = "";
                                String strImageURL = "";

                                // Always walks five slots, and nCurPosition advances even when a
                                // slot is empty and skipped, so latitude is still read from index
                                // 15. Example: if only slots 10 and 12 hold paths, the list gets
                                // two URLs and the pager shows two pages.
                                for(int i=0; i<5; i++, nCurPosition++)
                                {
                                    strImageURL = arrTempList.get(nCurPosition);

                                    if(strImageURL == null || strImageURL.contentEquals(""))
                                    {
                                        continue;
                                    }

                                    strFullImageURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImageURL);

                                    arr_imageurl.add(strFullImageURL);
                                }

                                // With no images the pager shows a placeholder background, and the
                                // adapter set below has zero pages.
                                if(arr_imageurl.size() == 0)
                                {
                                    m_viewpagerAptImage.setBackgroundResource(R.drawable.img_background_aptinfo_empty);
                                }

                                strAptLatitude = arrTempList.get(nCurPosition++);
                                strAptLongitude = arrTempList.get(nCurPosition++);

                                // Coordinates are used only when both are nonempty. Otherwise the
                                // map searches strAptJibunAddress, or strAptStreetAddress when
                                // that is empty, and the map is left unchanged when both are
                                // empty.
                                if(strAptLatitude.contentEquals("") || strAptLongitude.contentEquals(""))
                                {
                                    if(!strAptJibunAddress.contentEquals(""))
                                    {
                                        m_naverMapFragment.showOneApt(strAptJibunAddress);
                                    }
                                    else
                                    {
                                        if(!strAptStreetAddress.contentEquals(""))
                                        {
                                            m_naverMapFragment.showOneApt(strAptStreetAddress);
                                        }
                                    }
                                } else {
                                    //지리적 위치 가져온것을 가지고 정보에 넘겨준다.
                                    m_naverMapFragment.showOneApt(strAptLatitude, strAptLongitude);
                                }

                                // The list is assigned before setAdapter, so getCount returns the
                                // new page count when the pager first asks for it.
                                m_Adapter.arrImageFullURLs = arr_imageurl;

                                // The adapter must be set before the indicator is bound, because
                                // CirclePageIndicator.setViewPager reads the pager's adapter to
                                // draw one dot per page.
                                m_viewpagerAptImage.setAdapter(m_Adapter);

                                //circlePage_Indicator
                                m_circlePageIndicator.setViewPager(m_viewpagerAptImage);
                            }
                        }
                    }
                }
            }
            else
            {
                //에러메시지 AlertDialog를 띄워준다.
                String strErrorMsg 		= bundle.getString("ERRMSG");

                //Villizine Alert Dialog
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() +"\n"+strErrorMsg);
            }
        }//handleMessage - End...
    };
}
