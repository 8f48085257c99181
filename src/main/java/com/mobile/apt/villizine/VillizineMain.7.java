package com.mobile.apt.villizine;

import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.VillizineAuthority;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.delivery.VillizineDeliveryList;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.SmartDoorService;
import com.mobile.apt.villizine.util.VillizinePreference;
import com.mobile.apt.villizine.util.VillizineVoteUtility;
import com.mobile.apt.villizine.vote.VillizineVoteTempList;
import com.mobile.apt.villizine.vote.VillizineVoteTempListRowItem;

import org.altbeacon.beacon.BeaconManager;

public class VillizineMain extends BaseActivity {
    VillizinePreference m_preference;

    private String m_strRequestAptCode = "";
    private String m_strDeviceUUID = "";

    private void start_service_smartdoor() {
        // The scanning flag is cleared first so that every early return below leaves it false. It
        // is set to true only on the two paths that actually start or rebind scanning.
        m_preference.put("PREF_DOOR_SERVICE_SCAN_ING", false);

        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
        if(loginUserInfo == null) return;

        // The per-apartment local switch is keyed by aptCode and defaults to on. Turning it off
        // stops the service but keeps the stored door UUID list (false is passed), and the view
        // shows state "E".
        boolean bLocalOn = m_preference.getValue("PREF_DOOR_SERVICE_LOCAL_ON"+loginUserInfo.strAptCode, true);
        if(!bLocalOn) {
            stop_service_smartdoor(false);
            setSmartdoorView("E");
            return;
        }

        Intent intent_service = null;

        // serviceIntent being non-null is taken to mean the door service is already running. In
        // that case only the beacon consumer is rebound, and only if it has come unbound. The
        // service is not started a second time.
        if(SmartDoorService.serviceIntent != null){
            if(g_App.getBeaconConsumer() != null){
                BeaconManager beaconManager = BeaconManager.getInstanceForApplication(this);
                if(!beaconManager.isBound(g_App.getBeaconConsumer())) {
                    beaconManager.bind(g_App.getBeaconConsumer());
                }
                // The scanning flag is set only when a beacon consumer exists. Without one, the
                // service is running but the flag stays false from the reset at the top.
                m_preference.put("PREF_DOOR_SERVICE_SCAN_ING", true);
            }
        }
        else {
            m_preference.put("PREF_DOOR_SERVICE_APT_CODE", loginUserInfo.strAptCode);
            // The local switch for this apartment is written back as on, so a later check reads an
            // explicit value instead of the default.
            m_preference.put("PREF_DOOR_SERVICE_LOCAL_ON"+loginUserInfo.strAptCode, true);

            intent_service = new Intent(this, SmartDoorService.class);
            // From Android O (API 26) on, a service started from here must be started as a
            // foreground service.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                m_context.startForegroundService(intent_service);
            }
            else{
                m_context.startService(intent_service);
            }
            m_preference.put("PREF_DOOR_SERVICE_SCAN_ING", true);
        }

        // BOOT_ON is set on both the start and rebind paths and cleared in stop_service_smartdoor.
        // It therefore tracks whether the door service should be running.
        m_preference.put("PREF_DOOR_SERVICE_BOOT_ON", true);
        setSmartdoorView("N");
    }

    /**
     * Clears both the scanning and boot flags even when no service is running. Only a true
     * bDelDoorUUID also empties the stored door UUID list.
     */
    private void stop_service_smartdoor(boolean bDelDoorUUID ) {
        m_preference.put("PREF_DOOR_SERVICE_SCAN_ING", false);
        m_preference.put("PREF_DOOR_SERVICE_BOOT_ON", false);
        Intent intent_service = null;
        if(SmartDoorService.serviceIntent != null){
            intent_service = new Intent(m_context, SmartDoorService.class);
            m_context.stopService(intent_service);
        }
        if(bDelDoorUUID){
            m_preference.put("PREF_DOOR_UUID_LIST", "");
        }
    }

    private void update_smartdoor_uuid(String strUserId, String strUserAptCode){
        // Returns early when no device UUID has been recorded, so the server is never sent an
        // empty DeviceUUID.
        if(m_strDeviceUUID.contentEquals("") || m_strDeviceUUID == null)
            return;

        String targetUrl= g_App.getWAS_ROOT() + "apt_villgate_plus.jsp";
        HttpEncryptCommThread httpEncryptCommThread = new HttpEncryptCommThread(VillizineMain.this, m_handlerUpdateDoorUUID);
        httpEncryptCommThread.setStrPostURL(targetUrl);
        httpEncryptCommThread.setBuffer("SID", "update_bluetooth_device_uuid_userinfo");
        httpEncryptCommThread.setBuffer("UserId", strUserId);
        httpEncryptCommThread.setBuffer("AptCode", strUserAptCode);
        httpEncryptCommThread.setBuffer("DeviceUUID", m_strDeviceUUID);
        httpEncryptCommThread.start();
    }

    private void showUseParkingMenu(View viewMain, final String strParkingCompany) {
        if (viewMain == null) return;

        boolean bUseParkingMenu;
        if (g_App.isLogin()) {
            VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
            // When the apartment being viewed differs from the logged-in user's own apartment, the
            // parking button is hidden whatever strAptParkinYN holds.
            if (!loginUserInfo.strAptCode.contentEquals(m_strRequestAptCode)) {
                bUseParkingMenu = false;
                showLayoutParkingIcon(viewMain, bUseParkingMenu, strParkingCompany);
                return;
            }

            // strAptParkinYN "2" hides the parking button, while "0" and "1" both show it.
            if (loginUserInfo.strAptParkinYN.contentEquals("2")) {
                bUseParkingMenu = false;
            }
            else if (loginUserInfo.strAptParkinYN.contentEquals("1")) {
                bUseParkingMenu = true;
            }
            else if (loginUserInfo.strAptParkinYN.contentEquals("0")) {
                bUseParkingMenu = true;
            } else {
                // Unknown parking setting: leave the parking icon as it is
                return;
            }
            showLayoutParkingIcon(viewMain, bUseParkingMenu, strParkingCompany);
        }
        else {
            bUseParkingMenu = true;
            showLayoutParkingIcon(viewMain, bUseParkingMenu, strParkingCompany);
        }
    }

    private LinearLayout.LayoutParams m_layoutParams;

    /**
     * btnParking keeps the parking company in its tag, so the click handler reads the value
     * current at click time rather than the one captured when the listener was created.
     */
    private void showLayoutParkingIcon(View viewMain, boolean bShow, final String strParkingCompany) {
        if (viewMain == null) return;
        LinearLayout btnNeighborhood = (LinearLayout)viewMain.findViewById(R.id.btn_livingpost);
        final LinearLayout btnParking = (LinearLayout)viewMain.findViewById(R.id.btn_parking);

        LinearLayout ly_parking = (LinearLayout)viewMain.findViewById(R.id.ly_parking);
        TextView txt_praking = (TextView)viewMain.findViewById(R.id.txt_praking);

        // A non-empty parking company selects the "vehicle access" label; otherwise the generic
        // "vehicle management" label is used.
        String strParkingText = "";
        if(strParkingCompany != null && !strParkingCompany.contentEquals(""))
            strParkingText = "차량출입관리";
        else
            strParkingText = "차량관리";

        btnParking.setTag(strParkingCompany);
        btnParking.setLayoutParams(m_layoutParams);

        if(bShow) {
            btnNeighborhood.setPadding(0, 0, 0, 0);
            btnParking.setPadding(0, 0, 0, 0);

            txt_praking.setText(strParkingText);
            btnParking.setVisibility(View.VISIBLE);
            if(btnParking != null){
                btnParking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Object tag = btnParking.getTag();
                        String strParkingCompany = tag != null ? tag.toString() : "";
                        goUseParking(strParkingCompany);
                    }
                });
            }
        } else {
            // When the parking button is hidden, the neighborhood button gets right padding of 50
            // px, which fills the space the parking button leaves behind.
            btnNeighborhood.setPadding(0, 0, 50, 0);
            btnParking.setPadding(0, 0, 0, 0);

            txt_praking.setText(strParkingText);
            btnParking.setVisibility(View.GONE);
        }
    }

    private void fillDeliveryData(View viewMain, boolean bUseDeliveryMenu, final String strDeliveryCount) {
        if (viewMain == null) return;

        LinearLayout deliveryLinearLayout = (LinearLayout)viewMain.findViewById(R.id.ly_delivery);
        if(deliveryLinearLayout == null) return;
        if( !bUseDeliveryMenu ) deliveryLinearLayout.setVisibility(View.GONE);
        else deliveryLinearLayout.setVisibility(View.VISIBLE);

        final TextView deliveryTextView = (TextView)viewMain.findViewById(R.id.txtv_content_delivery);
        if (deliveryTextView == null) return;

        LinearLayout btnDelivery = (LinearLayout)viewMain.findViewById(R.id.imgbtn_delivery);
        if (btnDelivery != null) {
            btnDelivery.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(VillizineMain.this, VillizineDeliveryList.class);
                    goOnlyResidentMenu(intent, false);
                }
            });
        }

        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
        String strCurrentAptCode = m_strRequestAptCode;
        // Authority 3 is the only level that sees the parcel count. Level 2 sees the "verify
        // residency" message only for the user's own apartment. Every other case gets the
        // "residents only" message.
        int nAuthority = VillizineAuthority.getAuthority(loginUserInfo, strCurrentAptCode);

        String strMsg = "";
        if(nAuthority == 3) {
            // A count of "0" is treated the same as no data and shows the "no parcels" message.
            if(validationData(strDeliveryCount) && !strDeliveryCount.contentEquals("0")) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                SpannableString spannableString = new SpannableString("찾지 않은 택배가 ");
                // The span end of 10 equals the length of the leading text, including its trailing
                // space, so the colour covers the whole segment. The same holds for the 7 in the
                // closing text.
                spannableString.setSpan(new ForegroundColorSpan(m_context.getResources().getColor(R.color.villizine_white)), 0, 10, 0);
                spannableStringBuilder.append(spannableString);

                spannableString = new SpannableString(strDeliveryCount);
                spannableString.setSpan(new ForegroundColorSpan(m_context.getResources().getColor(R.color.villizine_white)), 0, strDeliveryCount.length(), 0);
                spannableString.setSpan(new RelativeSizeSpan(1.1f), 0, strDeliveryCount.length(), 0);
                spannableStringBuilder.append(spannableString);

                spannableString = new SpannableString("개 있습니다.");
                spannableString.setSpan(new ForegroundColorSpan(m_context.getResources().getColor(R.color.villizine_white)), 0, 7, 0);
                spannableStringBuilder.append(spannableString);

                deliveryTextView.setText(spannableStringBuilder);
                return;
            }
            else {
                strMsg = "찾을 택배가 없습니다.";
            }
        }
        else if(nAuthority == 2 && strCurrentAptCode.contentEquals(loginUserInfo.strAptCode)) {
            strMsg = "입주민 인증 후 이용하실 수 있습니다.";
        }
        else {
            strMsg = "입주민만 이용하실 수 있습니다.";
        }

        deliveryTextView.setText(strMsg);
    }

    private void fillVoteData(View viewMain, String postID, String title, final String category, final String voteStatus, String preview
            , String strStartDate, String strEndDate, final boolean bIsOwner, String strMyVoteCount) {
        if (viewMain == null) return;

        TextView tvTitle = (TextView)viewMain.findViewById(R.id.ly_title_vote);
        if(tvTitle != null) {
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(m_context, VillizineVoteTempList.class);
                    goVoteMenu(intent, bIsOwner);
                }
            });
        }

        TextView tvMoreBtn = (TextView)viewMain.findViewById(R.id.imgbtn_more_vote);
        if(tvMoreBtn != null){
            tvMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(m_context, VillizineVoteTempList.class);
                    goVoteMenu(intent, bIsOwner);
                }
            });
        }

        LinearLayout voteLinearLayout = (LinearLayout)viewMain.findViewById(R.id.btn_vote);
        if(voteLinearLayout != null){
            voteLinearLayout.setLayoutParams(m_layoutParams);
            voteLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(m_context, VillizineVoteTempList.class);
                    goVoteMenu(intent, bIsOwner);
                }
            });
        }

        LinearLayout voteItemContents = (LinearLayout)viewMain.findViewById(R.id.ly_vote_item_contents);
        if(voteItemContents == null) return;

        RelativeLayout layoutNoVote = (RelativeLayout)viewMain.findViewById(R.id.ly_noVote);
        TextView tv_AptName = (TextView)viewMain.findViewById(R.id.txt_AptName);
        ImageDrawablerounding(null, layoutNoVote,null);

        RelativeLayout layoutNoResident = (RelativeLayout)viewMain.findViewById(R.id.ly_noResident);
        ImageDrawablerounding(null, layoutNoResident,null);

        RelativeLayout layoutNoLogin = (RelativeLayout)viewMain.findViewById(R.id.ly_noLogin);
        ImageDrawablerounding(null, layoutNoLogin,null);

        TextView txtVoteSubject = (TextView)viewMain.findViewById(R.id.txtv_vote_subject);

        VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
        String strCurrentAptCode = g_App.getCurRequestAptCode();
        String strCurrentAptName = g_App.getCurRequestAptName();
        int nAuthority = VillizineAuthority.getAuthority(loginUserInfo, strCurrentAptCode);

        // The owner, authority 3 and admins drop through to the postID checks below. The two
        // following branches return early with a notice.
        if (nAuthority == 3 || bIsOwner
                || VillizineAuthority.isAdminAuthority(loginUserInfo, m_strRequestAptCode)) {
            // This GONE state is temporary: the postID check below either shows voteItemContents
            // again or replaces it with the no-vote layout.
            voteItemContents.setVisibility(View.GONE);
            txtVoteSubject.setText("");
        }
        else if(nAuthority == 2 && m_strRequestAptCode.contentEquals(strCurrentAptCode)) {
            layoutNoVote.setVisibility(View.GONE);
            layoutNoResident.setVisibility(View.VISIBLE);
            layoutNoLogin.setVisibility(View.GONE);
            voteItemContents.setVisibility(View.GONE);
            txtVoteSubject.setText("입주민 인증 후 이용하실 수 있습니다.");
            return;
        }
        else if(nAuthority == 0) {
            layoutNoVote.setVisibility(View.GONE);
            layoutNoResident.setVisibility(View.GONE);
            layoutNoLogin.setVisibility(View.VISIBLE);
            voteItemContents.setVisibility(View.GONE);
            txtVoteSubject.setText("입주민만 이용하실 수 있습니다.");
            return;
        }

        // An invalid postID means there is no current vote. The no-vote panel is shown with the
        // apartment name, and the method returns before any vote fields are touched.
        if(!validationData(postID)){
            voteItemContents.setVisibility(View.GONE);

            if(txtVoteSubject != null) {
                layoutNoVote.setVisibility(View.VISIBLE);
                tv_AptName.setVisibility(View.VISIBLE);
                tv_AptName.setText(strCurrentAptName);

                layoutNoResident.setVisibility(View.GONE);
                layoutNoLogin.setVisibility(View.GONE);
            }
            return;
        }
        else{
            layoutNoVote.setVisibility(View.GONE);
            tv_AptName.setVisibility(View.GONE);
            layoutNoResident.setVisibility(View.GONE);
            layoutNoLogin.setVisibility(View.GONE);
            voteItemContents.setVisibility(View.VISIBLE);
        }

        // These three views come from the activity's findViewById, not from viewMain, so they
        // resolve against the activity's content view.
        LinearLayout ly_votecount = (LinearLayout)findViewById(R.id.ly_votecount);
        View view_votecount = (View)findViewById(R.id.view_votecount);
        TextView txtv_votecountnum = (TextView)findViewById(R.id.txtv_vote_countnum);
        txtv_votecountnum.setText("투표 "+strMyVoteCount+"건");

        // strMyVoteCount must be a decimal integer string; a null or non-numeric value throws
        // NumberFormatException here. The count text above is set before this check, so it already
        // reads "투표 0건" even when the row is hidden.
        if(Integer.parseInt(strMyVoteCount) > 0) {
            ly_votecount.setVisibility(View.VISIBLE);
            view_votecount.setVisibility(View.VISIBLE);
        }else{
            ly_votecount.setVisibility(View.GONE);
            view_votecount.setVisibility(View.GONE);
        }

        if(txtVoteSubject != null) {
            txtVoteSubject.setText(title);
        }

        ImageView vote_status_image = (ImageView)viewMain.findViewById(R.id.imgv_vote_status);
        TextView vote_status_txtv = (TextView)viewMain.findViewById(R.id.txtv_vote_status);
        TextView vote_status_date = (TextView)viewMain.findViewById(R.id.txtv_votedate);
        // Status text and date are filled in only when every view exists and the status and both
        // dates are valid. An unknown status leaves the previous image and text in place.
        if(vote_status_image != null
                && vote_status_txtv != null
                && validationData(voteStatus)
                && vote_status_date != null
                && validationData(strStartDate)
                && validationData(strEndDate)){
            if(voteStatus.contentEquals("0")){
                vote_status_image.setImageResource(R.drawable.img_vote_status_ready);
                vote_status_txtv.setText(R.string.vote_ready);
                String strCustomedDate = DateUtility.getEasyTime_FromYYYYMMDDhhmmss(strStartDate);
                if(strCustomedDate != null && !strCustomedDate.contentEquals("")){
                    vote_status_date.setText(strCustomedDate+" 시작");
                }
            }
            else if(voteStatus.contentEquals("1")){
                vote_status_image.setImageResource(R.drawable.img_vote_status_ongoing);
                vote_status_txtv.setText(R.string.vote_ongoing);
                String strCustomedDate = DateUtility.getEasyTime_FromYYYYMMDDhhmmss(strEndDate);
                if(strCustomedDate != null && !strCustomedDate.contentEquals("")){
                    vote_status_date.setText(strCustomedDate+" 마감");
                }
            }
            else if(voteStatus.contentEquals("2")){
                vote_status_image.setImageResource(R.drawable.img_vote_status_closed);
                vote_status_txtv.setText(R.string.vote_closed);
                String strCustomedDate = DateUtility.getEasyTime_FromYYYYMMDDhhmmss(strEndDate);
                if(strCustomedDate != null && !strCustomedDate.contentEquals("")){
                    vote_status_date.setText(strCustomedDate+" 마감");
                }
            }
            else if(voteStatus.contentEquals("3")){
                vote_status_image.setImageResource(R.drawable.img_vote_status_final_result);
                vote_status_txtv.setText(R.string.vote_final_result);
                // Date-only values (yyyyMMdd) are padded to yyyyMMddHHmmss
                String strTempStartDate = strStartDate; String strTempEndDate = strEndDate;
                // Status "3" shows a start~end range, so both dates must be in yyyyMMddHHmmss form
                // before formatting. A date-only value such as 20240105 becomes 20240105000000,
                // which is midnight. Values of any other length pass through unchanged.
                if(strStartDate.length() == 8) strTempStartDate += "000000";
                if(strEndDate.length() == 8) strTempEndDate += "000000";

                String strCustomedStartDate = DateUtility.formattedDate(strTempStartDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
                String strCustomedEndDate = DateUtility.formattedDate(strTempEndDate, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
                vote_status_date.setText(strCustomedStartDate+"~"+strCustomedEndDate);
            }
        }

        TextView txtv_vote_items_preview = (TextView)viewMain.findViewById(R.id.txtv_vote_items_preview);
        if(txtv_vote_items_preview != null && vote_status_txtv != null) {
            SpannableStringBuilder spanContent = VillizineVoteUtility.getPreviewSpannableText(m_context, preview, vote_status_txtv.getCurrentTextColor(), getResources().getColor(R.color.villizine_text_lightgrey));
            if(spanContent != null) txtv_vote_items_preview.setText(spanContent);
        }
        // Post id, category and status are stored in tags on the row. The click handler then reads
        // them from the view it receives instead of from the method arguments.
        voteItemContents.setTag(R.string.post_id, postID);
        voteItemContents.setTag(R.string.etc1, category);
        voteItemContents.setTag(R.string.etc2, voteStatus);

        voteItemContents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String post_id = (String)view.getTag(R.string.post_id);
                String category = (String)view.getTag(R.string.etc1);
                String strVoteStatus = (String)view.getTag(R.string.etc2);

                // A row without a valid post id opens the vote list instead of a single vote.
                if(!validationData(post_id)){
                    Intent intent = new Intent(m_context, VillizineVoteTempList.class);
                    goVoteMenu(intent, bIsOwner);
                    return;
                }

                VillizineVoteTempListRowItem item = new VillizineVoteTempListRowItem(post_id, strVoteStatus, category);
                Intent intent = VillizineVoteUtility.getVoteActivity(m_context, item, post_id, strVoteStatus, category);
                if(intent == null) return;
                // ENTER_GATE "M" marks the vote screen as opened from this main screen.
                intent.putExtra("ENTER_GATE", "M");
                goVoteMenu(intent, bIsOwner);
            }
        });
    }

    private void showNeighborhoodMenu(View viewMain, boolean bUseNeighborMenu) {
        if (viewMain == null) return;
        LinearLayout lyNeighortViewPager = (LinearLayout)viewMain.findViewById(R.id.ly_neighborhood);
        LinearLayout btnNeighborhood = (LinearLayout)viewMain.findViewById(R.id.btn_neighborhood);

        if(lyNeighortViewPager == null) return;

        // With the menu off, both the pager and the button are hidden. The button's layout params
        // are set only when it is shown.
        if(!bUseNeighborMenu) {
            lyNeighortViewPager.setVisibility(View.GONE);
            btnNeighborhood.setVisibility(View.GONE);
        }
        else {
            btnNeighborhood.setLayoutParams(m_layoutParams);
            lyNeighortViewPager.setVisibility(View.VISIBLE);
            btnNeighborhood.setVisibility(View.VISIBLE);
        }
    }
}
