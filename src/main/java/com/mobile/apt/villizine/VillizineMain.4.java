package com.mobile.apt.villizine;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.mobile.apt.villizine.aptreservation.VillizineAptReservationMain;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.community.view.VillizineCommunityBase;
import com.mobile.apt.villizine.housingfair.VillizineHousingFairList;
import com.mobile.apt.villizine.sysnotice.VillizineSYSNoticePopupDialogActivity;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.userinfo.VillizineUserRegistResident;
import com.mobile.apt.villizine.userinfo.VillizineUserSelectApt;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.ImageSizeLoader;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAnnouncePopupDialogActivity;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.mobile.apt.villizine.wiseaptlife.DividerItemDecoration;
import com.mobile.apt.villizine.wiseaptlife.VillizineWiseAptLifeAdapter;
import com.mobile.apt.villizine.wiseaptlife.VillizineWiseAptLiftRowItem;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import java.util.ArrayList;
import java.util.List;

public class VillizineMain extends BaseActivity {

    private LinearLayout.LayoutParams m_layoutParams;
    private VillizineBannerAdapter m_SliderAdapter;
    private ArrayList<VillizineBannerRowItem> arrADBannerData;
    VillizinePreference m_preference;
    private boolean m_bSYSNoticePopup = false;
    private String m_strAnnouncePopupMessage = "";

    public void goAptCommunity() {

        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
        // With no login info object, nothing happens at all, not even the login prompt below.
        if (loginUserInfo == null) return;

        // A user who is not logged in is offered the login screen. Declining just closes the
        // dialog.
        if (!g_App.isLogin()) {
            new AlertDialog.Builder( m_context, R.style.custom_alert)
                    .setTitle("로그인")
                    .setMessage("로그인되어 있지 않습니다. 지금 로그인하시겠어요?")
                    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent( m_context, VillizineUserLogin.class );
                            m_context.startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.negative_button, null)
                    .show();
            return;
        }
        final String strAptCode = loginUserInfo.strAptCode;
        // User level "2" always gets the resident-registration prompt, whatever apt code the
        // account has.
        if (loginUserInfo.strUserLevel.contentEquals("2") == true) {
            final VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "입주민으로 등록된 우리 아파트 정보가 있어야 이용하실 수 있습니다.\n지금 입주민 등록을 하시겠어요?", Gravity.CENTER);
            villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The apt code is read again when OK is pressed, so it reflects the login info
                    // at that moment, not when the dialog was built.
                    String strAptCode = g_App.getLoginUserInfo().strAptCode;
                    // Apt codes "0" and "1" send the user to apartment selection first. Any other
                    // code goes straight to resident registration. Both screens are opened in mode
                    // 1.
                    if (strAptCode.contentEquals("0") == false && strAptCode.contentEquals("1") == false) {
                        Intent intent = new Intent( m_context, VillizineUserRegistResident.class);
                        intent.putExtra("ACTIVITYMODE", 1);
                        startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent( m_context, VillizineUserSelectApt.class);
                        intent.putExtra("ACTIVITYMODE", 1);
                        startActivity(intent);
                    }
                }
            });

            villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (villizineDialog != null && villizineDialog.isShowing() == true) {
                        villizineDialog.dismiss();
                    }
                }
            });
            villizineDialog.show();
        }
        else  {
            // The community screen opens only for a non-null apt code that is neither empty nor
            // "0". Otherwise the user is asked to pick an apartment.
            if (strAptCode != null && strAptCode.contentEquals("") == false && strAptCode.contentEquals("0") == false)  {
                Intent intent = new Intent(m_context, VillizineCommunityBase.class);
                // SINGLE_TOP keeps a community screen already on top from being stacked again.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                m_context.startActivity(intent);
            }
            else  {
                final VillizineDialog villizineDialog = new VillizineDialog(m_context, "", "입주민으로 등록된 우리 아파트 정보가 있어야 이용하실 수 있습니다.\n지금 입주민 등록을 하시겠어요?", Gravity.CENTER);
                villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent( m_context, VillizineUserSelectApt.class);
                        m_context.startActivity(intent);
                    }
                });

                villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (villizineDialog != null && villizineDialog.isShowing() == true) {
                            villizineDialog.dismiss();
                        }
                    }
                });
                villizineDialog.show();
            }
        }
    }

    private void showWiseMenu(View view, String strWiseApt) {

        if (view == null) return;

        LinearLayout ly_dogbeauty = (LinearLayout) view.findViewById(R.id.ly_dogbeauty);
        // Without the section container, nothing is shown or filled.
        if (ly_dogbeauty == null) return;
        ly_dogbeauty.setVisibility(View.VISIBLE);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A four-column grid. The divider decoration below also uses four.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        List<VillizineWiseAptLiftRowItem> rowListItems = new ArrayList<VillizineWiseAptLiftRowItem>();
        ArrayList<String> arrStrWise = new ArrayList<>();
        ArrayList<String> arrStrItems = new ArrayList<>();

        // An empty value leaves the section visible but adds no adapter, so the grid stays empty.
        if (strWiseApt.contentEquals("") == false)  {
            // Tokens are parsed only when the row delimiter is present. A value holding a single
            // row without that delimiter adds no items.
            if (strWiseApt.contains(GlobalVar.Delimiter.SECOND_ROW_DEL) == true)  {
                arrStrWise = StringUtility.getTokens(GlobalVar.Delimiter.SECOND_ROW_DEL,strWiseApt, false);
                for (int i = 0; i < arrStrWise.size(); i++) {
                    arrStrItems = StringUtility.getTokens(GlobalVar.Delimiter.SECOND_COL_DEL, arrStrWise.get(i), false);
                    if (arrStrItems == null) continue;
                    // each item spans six fields
                    for (int j = 0; j < arrStrItems.size(); j += 6) {
                        String strPostID = arrStrItems.get(j + 0);
                        String strTitle = arrStrItems.get(j + 1);
                        String strHashTag = arrStrItems.get(j + 2);
                        String strRegDate = arrStrItems.get(j + 3);
                        String strPhoto = arrStrItems.get(j + 4);
                        // The photo value is resolved against the app's image root before it goes
                        // into the row item.
                        strPhoto = StringUtility.getFullImageURL(g_App.getIMG_ROOT(),strPhoto);
                        rowListItems.add(new VillizineWiseAptLiftRowItem(strTitle, strPostID, strHashTag, strRegDate, strPhoto));
                    }
                    // The adapter is rebuilt for every row from the whole accumulated list. After
                    // the loop it therefore holds the items of every row.
                    VillizineWiseAptLifeAdapter rcAdapter = new VillizineWiseAptLifeAdapter(rowListItems, m_context);
                    recyclerView.setAdapter(rcAdapter);
                    recyclerView.addItemDecoration(new DividerItemDecoration(this, 4));
                    recyclerView.setNestedScrollingEnabled(false);
                }
            }
        }
    }

    private void showAnnouncePopupMessage() {

        if (m_strAnnouncePopupMessage == null) return;
        if (m_strAnnouncePopupMessage.contentEquals("")) return;

        // This flag is set before the announce popup starts. showPopupMessage then skips the
        // system-notice popup, so the two never stack.
        m_bSYSNoticePopup = true;

        Intent intent = new Intent(this, VillizineAnnouncePopupDialogActivity.class);
        intent.putExtra("MESSAGE", m_strAnnouncePopupMessage);
        // Request code 1 marks the announce popup. Request code 2 is used for the system notice.
        startActivityForResult(intent, 1 );
    }

    private void showPopupMessage(String strSysNoticeId) {

        if (!m_bSYSNoticePopup) {
            // The notice popup is never shown on the first run after install, since the flag
            // defaults to true.
            boolean bFirstDownload = m_preference.getValue("PREF_FIRST_DOWNLOAD_FLAG", true);
            if (!bFirstDownload) {
                String strLastId = m_preference.getValue("sysnotice_id","");
                // A notice is shown only when its id is non-empty and differs from the last id
                // stored under "sysnotice_id".
                if (!strSysNoticeId.contentEquals(strLastId) && !strSysNoticeId.contentEquals("")) {
                    String strShowSysNoticeId = "";
                    if (strLastId.contentEquals(strSysNoticeId)) {
                        if (strLastId.contentEquals("")) strShowSysNoticeId = strLastId;
                        else strShowSysNoticeId = "";
                    }
                    Intent intent = new Intent(this, VillizineSYSNoticePopupDialogActivity.class);
                    intent.putExtra("LAST_SYSNOTICE_ID", strShowSysNoticeId);
                    startActivityForResult(intent, 2);
                    // The popup slides in from the bottom while this screen stays in place.
                    showAnimation(R.anim.bottom_in_activity, R.anim.not_move_activity);
                }
            }
        }
    }

    private void showEventBanner(View view, boolean bValue) {

        if (view == null) return;
        ImageView imgv_event_recommend = (ImageView) view.findViewById(R.id.imgv_event_recommend);
        if (imgv_event_recommend == null) return;
        // The click handler is set only when the banner is shown. A later hide leaves the handler
        // in place on the gone view.
        if (bValue) {
            imgv_event_recommend.setVisibility(View.VISIBLE);
            imgv_event_recommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(m_context, VillizineEventRecommend.class);
                    startActivity(intent);
                }
            });
        }
        else {
            imgv_event_recommend.setVisibility(View.GONE);
        }
    }

    private void setViewPagerAD(View view, int nTestID, ArrayList<VillizineBannerRowItem> arrADBannerData) {

        if (view == null) return;

        Integer[] arrImageView = new Integer[] { R.id.viewpager_ad_banner00, R.id.viewpager_ad_banner01,R.id.viewpager_ad_banner02, R.id.viewpager_ad_banner03, R.id.viewpager_ad_banner04, R.id.viewpager_ad_banner05};
        Integer[] arrLine = new Integer[] { R.id.line_sliderview_M00, R.id.line_sliderview_M01, R.id.line_sliderview_M02, R.id.line_sliderview_M03, R.id.line_sliderview_M04, R.id.line_sliderview_M05};

        LinearLayout ly_line_M03 = (LinearLayout) view.findViewById(R.id.ly_line_M03);
        LinearLayout ly_line_M04 = (LinearLayout) view.findViewById(R.id.ly_line_M04);
        // nTestID picks both the slider and its matching line from two parallel arrays. It must be
        // 0 to 5, or the array lookup throws.
        SliderView sliderView   = (SliderView) view.findViewById(arrImageView[nTestID]);
        ImageDrawablerounding(null, null, sliderView);

        LinearLayout line_sliderview_M = (LinearLayout)view.findViewById(arrLine[nTestID]);

        // When the chosen slider is absent from this layout, only its line is hidden and no
        // adapter is attached.
        if (sliderView == null) {
            if (line_sliderview_M != null) line_sliderview_M.setVisibility(View.GONE);
            return;
        } else if (arrADBannerData.size() == 0) {

            sliderView.setVisibility(View.GONE);
            line_sliderview_M.setVisibility(View.GONE);
            ly_line_M03.setVisibility(View.VISIBLE);
        } else {

            sliderView.setVisibility(View.VISIBLE);
            line_sliderview_M.setVisibility(View.VISIBLE);
            ly_line_M03.setVisibility(View.GONE);
        }

        m_SliderAdapter = new VillizineBannerAdapter(this, arrADBannerData, m_onClickListener);
        sliderView.setSliderAdapter(m_SliderAdapter);

        // With a single banner, auto-cycling and the infinite adapter are turned off, so the
        // slider does not loop or animate onto the same slide.
        if (m_SliderAdapter.getCount() == 1) {
            sliderView.stopAutoCycle();
            sliderView.setInfiniteAdapterEnabled(false);
            sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            sliderView.setAutoCycle(false);
        }
        else {
            sliderView.startAutoCycle();
            sliderView.setInfiniteAdapterEnabled(true);
            sliderView.setAutoCycle(true);
        }
        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM); // set indicator animation
        sliderView.setOnClickListener(m_onClickListener);
        m_SliderAdapter.notifyDataSetChanged();

        // The size is measured only from the first banner, so every slide shares that one height.
        // It is skipped when there are no banners, because get(0) would then throw.
        if (arrADBannerData.size() > 0) {
            new ImageSizeLoader(sliderView, VillizineMain.this, new ImageSizeLoader.ImageSizeCallback() {
                @Override
                public void onImageSizeLoaded(int width, int height) {
                    int displayWidth7 = g_App.getDisplayWidth();
                    float density = getResources().getDisplayMetrics().density;
                    // Converts 15dp to pixels, rounding to nearest. At density 3.0 this gives
                    // (int)(45 + 0.5) = 45 px on each side.
                    int padding = (int) (15 * density + 0.5f);
                    // Height over width of the first banner image. A 1000 x 400 image gives 0.4,
                    // so the slider height follows that image's shape.
                    double aspectRatio = (double) height / width;
                    // The slider fills the display width minus both side paddings. With a 1080 px
                    // display, 45 px padding and ratio 0.4, the height is (1080 - 90) * 0.4 = 396
                    // px.
                    LinearLayout.LayoutParams newLayoutParams7 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, (int) ((displayWidth7 - padding * 2) * aspectRatio));
                    newLayoutParams7.setMargins(padding, 0, padding, 0);
                    sliderView.setLayoutParams(newLayoutParams7);
                }

                @Override
                public void onImageLoadFailed() {
                }
            }).execute(arrADBannerData.get(0).getStrBannerImageURL());
        }
    }

    private void fillAptReservation(View view, boolean bUsetReservationMenu) {

        LinearLayout ly_reservation = (LinearLayout) view.findViewById(R.id.ly_reservation);
        RelativeLayout ly_AptReservation = (RelativeLayout) view.findViewById(R.id.ly_AptReservation);
        ImageDrawablerounding(null, ly_AptReservation, null);

        // Visibility only changes here. The click handler is attached in both cases and takes
        // effect only when the view is shown.
        if (bUsetReservationMenu == false) {
            ly_reservation.setVisibility(View.GONE);
            ly_AptReservation.setVisibility(View.GONE);
        }
        else  {
            ly_reservation.setVisibility(View.VISIBLE);
            ly_AptReservation.setVisibility(View.VISIBLE);
        }

        ly_AptReservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VillizineMain.this, VillizineAptReservationMain.class);
                goAptReservation(intent);
            }
        });
    }

    private void fillHousefiar(View view, String strHousingFair, String strSeller) {

        LinearLayout ly_housingfair = (LinearLayout) view.findViewById(R.id.ly_housingfair);
        TextView txt_housingfairSubject = (TextView) view.findViewById(R.id.txt_housingfairSubject);
        Button btn_housingfair = (Button) view.findViewById(R.id.imgbtn_more_house);
        RelativeLayout ly_house = (RelativeLayout) view.findViewById(R.id.ly_house);
        TextView txt_card01 = (TextView) view.findViewById(R.id.txt_card01);
        TextView txt_card02 = (TextView) view.findViewById(R.id.txt_card02);
        ImageDrawablerounding(null, ly_house, null);

        // Housing fair value "0" hides the section. "1" labels it as an occupancy fair and "2" as
        // a housing fair. Any other value leaves visibility and texts as they are.
        if (strHousingFair.contentEquals("0")) {
            ly_housingfair.setVisibility(View.GONE);
            txt_housingfairSubject.setVisibility(View.GONE);
            btn_housingfair.setVisibility(View.GONE);
            ly_house.setVisibility(View.GONE);

        } else if (strHousingFair.contentEquals("1")) {

            ly_housingfair.setVisibility(View.VISIBLE);
            txt_housingfairSubject.setVisibility(View.VISIBLE);
            btn_housingfair.setVisibility(View.VISIBLE);
            ly_house.setVisibility(View.VISIBLE);
            txt_card01.setText("입주박람회 바로가기");
            txt_card02.setText("# 온라인 입주박람회");
            txt_housingfairSubject.setText(R.string.occupancy_fair);
        } else if (strHousingFair.contentEquals("2")) {

            ly_housingfair.setVisibility(View.VISIBLE);
            txt_housingfairSubject.setVisibility(View.VISIBLE);
            btn_housingfair.setVisibility(View.VISIBLE);
            ly_house.setVisibility(View.VISIBLE);
            txt_card01.setText("하우징페어 바로가기");
            txt_card02.setText("# 온라인 하우징페어");
            txt_housingfairSubject.setText(R.string.housingfair);
        }

        // The card and the more button lead to the same list with the same type and seller.
        ly_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VillizineMain.this, VillizineHousingFairList.class);
                goHousingFairMenu(intent, strHousingFair, strSeller);
            }
        });

        btn_housingfair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VillizineMain.this, VillizineHousingFairList.class);
                goHousingFairMenu(intent, strHousingFair, strSeller);
            }
        });
    }

    private void fillAptNoticeData(View view, int nIndex, String strNoticeId, String strSubject,boolean bUseReply) {

        if (view == null) return;
        // Only indexes 0 and 1 are valid, matching the two notice slots in the id arrays below.
        if (nIndex < 0 || nIndex > 1) return;

        TextView ly_title_aptnotice = (TextView) view.findViewById(R.id.ly_title_aptnotice);
        if (ly_title_aptnotice != null) {
            ly_title_aptnotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goAptNoticeList();
                }
            });
        }

        TextView imgbtn_more_notice = (TextView) view.findViewById(R.id.imgbtn_more_aptnotice);
        if (imgbtn_more_notice != null) {
            imgbtn_more_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goAptNoticeList();
                }
            });
        }

        LinearLayout btn_aptnotice = (LinearLayout) view.findViewById(R.id.btn_aptnotice);
        if (btn_aptnotice != null) {
            btn_aptnotice.setLayoutParams(m_layoutParams);
            btn_aptnotice.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    goAptNoticeList();
                }
            });
        }

        ImageView img_bg_aptnotice = (ImageView) view.findViewById(R.id.img_bg_aptnotice);
        ImageDrawablerounding(img_bg_aptnotice, null, null);

        TextView txt_aptname = (TextView) view.findViewById(R.id.txt_aptname);

        if (g_App.isLogin()) {
            String strAptName = g_App.getCurRequestAptName();
            // When logged in with no apartment name, the method returns here. The slot text and
            // click handler below are then left unset.
            if (strAptName == null || strAptName.contentEquals("")) return;
            else txt_aptname.setText(strAptName);
        }
        else {
            txt_aptname.setText(g_App.getCurRequestAptName());
        }

        // A missing id or subject turns the slot into a placeholder with an empty id. The click
        // handler below ignores an empty id.
        if (validationData(strNoticeId) == false || validationData(strSubject) == false) {
            strNoticeId = "";
            strSubject = "등록된 아파트 소식이 없어요.";
        }

        Integer[] Ids = new Integer[] {R.id.txtv_content_aptnotice1, R.id.txtv_content_aptnotice2};
        TextView txtvAptName = (TextView) view.findViewById(Ids[nIndex]);
        if( txtvAptName != null )
        {
            txtvAptName.setText(strSubject);
        }

        Integer[] idxIds = new Integer[]{R.id.ly_content_aptnotice1, R.id.ly_content_aptnotice2};
        LinearLayout linearLayout = (LinearLayout)view.findViewById(idxIds[nIndex]);
        if( linearLayout != null )
        {
            // The id and reply flag are stored as view tags and read back in the click handler.
            linearLayout.setTag(R.string.post_id, strNoticeId);
            linearLayout.setTag(R.string.etc1, bUseReply);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strPostID = (String) v.getTag(R.string.post_id);
                    Boolean bUseReply = (Boolean) v.getTag(R.string.etc1);
                    // A placeholder slot has an empty id and does nothing when tapped.
                    if (strPostID == null || strPostID.contentEquals("")) return;
                    goAptNoticeDetail(strPostID, bUseReply);
                }
            });
        }
    }
}
