/*
 * Shows the final step of a plumbing care consultation request. It prefills the contact form from
 * the logged-in user, writes every edit into the shared CommonPartnerRequest singleton, and
 * enables the request button only while the name and phone fields hold text. Tapping the request
 * button calls startService, uploads any attached images through PlumbingCareSummaryViewModel, and
 * then sends the request. The upload observer triggers the send, and the error and request
 * observers call endService. A result of "1" records a hit and opens the success screen.
 */
package com.mobile.apt.villizine.plumbingcare.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.view.CommonPartnerUserDetail;
import com.mobile.apt.villizine.partner.view.VillizineReservationSuccess;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.plumbingcare.util.Util;
import com.mobile.apt.villizine.plumbingcare.viewmodel.PlumbingCareSummaryViewModel;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StateEditText;
import com.mobile.apt.villizine.util.StateEditTextLarge;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import java.util.ArrayList;

public class PlumbingCareSummary extends BaseAppCompatActivity
{
    private VillizineCustomSeekBar m_csb;
    private StateEditText m_setName, m_setPhoneNumber, m_setSecondPhoneNumber;
    private StateEditTextLarge m_setlExplanation;
    private TextView m_txtvTotalAddress, m_txtvCareKind;
    private StateButton m_sbtnRequest;
    private ImageView m_imgvNotice;
    private TextView m_txtvTerms;
    private PlumbingCareSummaryViewModel m_viewModel;
    private CommonPartnerHitViewModel m_viewModelHit;
    /**
     * Starts empty, so tapping the terms text does nothing until the summary settings observer
     * stores the URL from index 1 of the settings list.
     */
    private String m_strTermsURL = "";

    /**
     * One listener serves the header back button, the terms text and the request button,
     * dispatching on view id. Any other id is ignored.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            int id = view.getId();

            if (id == R.id.btn_left)
            {
                finish();
            }
            else if (id == R.id.txtv_terms)
            {
                // Skips a null or not-yet-loaded URL, so the web view opens only after
                // getLvdSummarySetting has delivered a non-empty link.
                if(m_strTermsURL != null && m_strTermsURL.contentEquals("") == false) {
                    Intent intent = new Intent(m_context, VillizineWebViewActivity.class);
                    intent.putExtra("WEBVIEW_TITLE", "약관");
                    intent.putExtra("WEBVIEW_TOPBUTTON", "이전");
                    intent.putExtra("LINK", "0");
                    intent.putExtra("URL", m_strTermsURL);
                    startActivity(intent);
                }
            }
            else if (id == R.id.sb_request)
            {
                // Starts the submit chain: images are uploaded first when there are any, and the
                // request is sent either from the upload observer or directly.
                uploadImages();
            }
        }
    };

    @Override
    protected int getContentViewResource() {
        return R.layout.plumbing_care_summary;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_csb = findViewById(R.id.csb_status);
        m_setName = findViewById(R.id.set_name);
        m_setPhoneNumber = findViewById(R.id.set_phoneno);
        m_setSecondPhoneNumber = findViewById(R.id.set_secondphoneno);
        m_setlExplanation = findViewById(R.id.setl_explanation);
        m_txtvTotalAddress = findViewById(R.id.txtv_address);
        m_txtvCareKind = findViewById(R.id.txtv_carekind);
        m_sbtnRequest = findViewById(R.id.sb_request);
        m_imgvNotice = findViewById(R.id.imgv_notice);
        m_txtvTerms = findViewById(R.id.txtv_terms);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

        // Returns early when the base class gives no header or the dp conversion yields a negative
        // size, leaving the header as it was.
        if( topHeaderLayout == null )
            return;

        int iLeftBtnWidth = NumberUtility.getDpToPixel(this, 28);

        if( iLeftBtnWidth < 0)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);

        if( btnLeft != null )
        {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // The back button shares m_onClickListener, which finishes the activity for btn_left.
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // The height is 28dp converted to pixels, and the width wraps the label.
            RelativeLayout.LayoutParams layoutParamsLeft = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    iLeftBtnWidth);
            layoutParamsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(layoutParamsLeft);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.plumbingcare_title_request);

    }

    @Override
    protected void onInit() {
        // initValue writes the user's id, name, phone, apartment code and menu id into the shared
        // request before initViewModel registers the observers that later submit it.
        initValue();
        initViewModel();
        setStatusBar();
    }

    private void initValue()
    {
        // The text is set before the watchers are attached below, so this prefill does not trigger
        // them or store anything through them.
        m_setName.getEditText().setText(g_App.getLoginUserInfo().strUserName);
        m_setPhoneNumber.getEditText().setText(g_App.getLoginUserInfo().strUserPhoneNumber);

        // The singleton also carries values this screen only reads (item, request text, address,
        // images) alongside the user fields written here.
        CommonPartnerRequest.getInstance().setUserId(g_App.getLoginUserInfo().strUserId);
        CommonPartnerRequest.getInstance().setUserName(g_App.getLoginUserInfo().strUserName);
        CommonPartnerRequest.getInstance().setUserPhoneNumber(g_App.getLoginUserInfo().strUserPhoneNumber);
        CommonPartnerRequest.getInstance().setAptCode(g_App.getLoginUserInfo().strAptCode);
        CommonPartnerRequest.getInstance().setCommonEntracePW("");
        // Menu id "47" is the same value used below for the upload URLs, the hit count and the
        // success screen.
        CommonPartnerRequest.getInstance().setMenuId("47");

        m_txtvCareKind.setText(CommonPartnerRequest.getInstance().getItem());

        m_setName.setTitle("성함");
        m_setName.setSubTitle("(필수)");
        m_setName.setHint("이름을 입력해주세요");
        // The name starts as VALID and drops to INVALID only when the prefilled text is empty,
        // which also disables the button through checkAllValid.
        m_setName.setState(STATE.VALID);
        if(m_setName.getEditText().getText() == null || m_setName.getEditText().getText().toString().contentEquals("") )
        {
            m_setName.setState(STATE.INVALID);
            checkAllValid();
        }

        m_setName.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Each edit re-evaluates the name. For example, deleting the last character leaves
                // length 0, stores "" in the request and marks the field INVALID, so checkAllValid
                // sets the button to NOT_ACTIVATED.
                if(editable.toString().length() > 0) {

                    m_setName.setState(STATE.VALID);

                    CommonPartnerRequest.getInstance().setUserName(editable.toString());
                }
                else
                {
                    m_setName.setState(STATE.INVALID);

                    CommonPartnerRequest.getInstance().setUserName("");
                }

                checkAllValid();
            }
        });

        m_setPhoneNumber.setTitle("연락처");
        m_setPhoneNumber.setSubTitle("(필수)");
        m_setPhoneNumber.setHint("연락처를 입력해주세요");
        // The phone field is set VALID without checking the prefilled text. Only a later edit to
        // empty text makes it INVALID.
        m_setPhoneNumber.setState(STATE.VALID);
        m_setPhoneNumber.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if(editable.toString().length() > 0) {

                    m_setPhoneNumber.setState(STATE.VALID);

                    CommonPartnerRequest.getInstance().setUserPhoneNumber(editable.toString());
                }
                else
                {
                    m_setPhoneNumber.setState(STATE.INVALID);

                    CommonPartnerRequest.getInstance().setUserPhoneNumber("");
                }

                checkAllValid();

            }
        });

        m_setSecondPhoneNumber.setTitle("비상 연락처");
        m_setSecondPhoneNumber.setSubTitle("(부재시 연락 가능한 연락처)");
        m_setSecondPhoneNumber.setHint("연락처를 입력해주세요 예시) 01012345678");
        m_setSecondPhoneNumber.setState(STATE.VALID);
        m_setSecondPhoneNumber.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The emergency number is optional: empty text sets ACTIVATED rather than INVALID,
                // and checkAllValid never reads this field, so it cannot block the button. The
                // text is stored as the request's extra data.
                if(editable.toString().length() > 0) {

                    m_setSecondPhoneNumber.setState(STATE.VALID);

                    CommonPartnerRequest.getInstance().setExtraData(editable.toString());
                }
                else
                {
                    m_setSecondPhoneNumber.setState(STATE.ACTIVATED);

                    CommonPartnerRequest.getInstance().setExtraData("");
                }

                checkAllValid();

            }
        });

        m_setlExplanation.setTitle("설명");
        m_setlExplanation.setState(STATE.VALID);
        // Prefilled from the shared request before the watcher is attached, so the initial text is
        // not re-stored.
        m_setlExplanation.getEditText().setText(CommonPartnerRequest.getInstance().getRequest());
        m_setlExplanation.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Updates the counter with the current length on every change, deletions included.
                m_setlExplanation.updateTextCounter(s.length());
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // This watcher never calls checkAllValid. Clearing the text stores "" rather than
                // null, and checkAllValid rejects only a null request text, so the explanation
                // does not affect the button.
                if(editable.toString().length() > 0) {

                    m_setlExplanation.setState(STATE.VALID);

                    CommonPartnerRequest.getInstance().setRequest(editable.toString());
                }
                else
                {
                    m_setlExplanation.setState(STATE.INVALID);

                    CommonPartnerRequest.getInstance().setRequest("");
                }
            }
        });


        // Shows the address and the detail address on two lines, both read from the shared
        // request.
        m_txtvTotalAddress.setText(CommonPartnerRequest.getInstance().getAddress()
        + "\n"
        + CommonPartnerRequest.getInstance().getAddressDetail());

        m_sbtnRequest.setLabel("상담 신청하기");
        m_sbtnRequest.setOnClickListener(m_onClickListener);
        // The button starts enabled unless the name is missing. Later validation can switch it to NOT_ACTIVATED.
        if(m_setName.getCurrentState() == STATE.VALID)
            m_sbtnRequest.setState(STATE.ACTIVATED);

        m_txtvTerms.setOnClickListener(m_onClickListener);
        m_txtvTerms.setPaintFlags(m_txtvTerms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initViewModel()
    {
        // Both view models are scoped to this activity through ViewModelProvider(this).
        m_viewModel = new ViewModelProvider(this).get(PlumbingCareSummaryViewModel.class);
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);

        // Any failure ends the progress state started in uploadImages and shows a message that
        // includes the error text. ERROR_NETWORK gets the connectivity message, and every other
        // result gets the generic one.
        m_viewModel.getErrMsgLiveData().observe(this, err-> {

            endService();

            switch(err.getResult())
            {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 케어신청이 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.["+err.getStrErrMsg()+"]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 케어신청이 실패했습니다. 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.["+err.getStrErrMsg()+"]");
                    break;
            }
        });

        if(g_App.isLogin() == false)
        {
            finish();
        }

        // Index 0 is the notice image path, which is appended to the image root; a null or empty
        // value hides the view. Index 1 is the terms URL used by the click listener.
        m_viewModel.getLvdSummarySetting().observe(this, summarySetting -> {

            if(summarySetting.get(0) == null || summarySetting.get(0).contentEquals("") == true)
            {
                m_imgvNotice.setVisibility(View.GONE);
            }
            else
            {
                m_imgvNotice.setVisibility(View.VISIBLE);

                // With disk caching turned off, the notice image is fetched again each time it
                // loads.
                Glide.with(m_context)
                        .load(g_App.getIMG_ROOT() + summarySetting.get(0))
                        .diskCacheStrategy(DiskCacheStrategy.NONE) // 디스크 캐시 사용 X
                        .into(m_imgvNotice);
            }

            m_strTermsURL = summarySetting.get(1);
        });

        // Requests the settings whose result reaches the observer registered just above.
        m_viewModel.getSummarySetting();

        // Runs after uploadImage reports back. The uploaded names become upload URLs under the
        // apartment code and menu "47", joined with '*', and are stored as the request's images.
        // Only then is the request sent.
        m_viewModel.getLvdUploadImage().observe(this, imageList->{

            String strImage = "";

            for (int i = 1; i < imageList.size(); i++)
            {
                String strImageName = StringUtility.getUploadImageURL(CommonPartnerRequest.getInstance().getAptCode(), "47", imageList.get(i));

                if(i != imageList.size())
                {
                    strImage = strImage + strImageName + "*";
                }
                else
                {
                    strImage = strImage + strImageName;
                }
            }

            CommonPartnerRequest.getInstance().setImages(strImage);

            request();

        });

        // Ends the progress state for every result but acts only when index 0 is "1". Index 1 is
        // then the order id passed to the success screen.
        m_viewModel.getLvdRequest().observe(this, result -> {

            endService();

            if(result.get(0).contentEquals("1"))
            {
                // A hit is recorded only for a logged-in user whose level is not "6" and whose
                // partner code is not "47". The 9 and the empty string are passed through as
                // given.
                if(g_App.isLogin() == true
                && g_App.getLoginUserInfo().strUserLevel.contentEquals("6") == false
                && g_App.getLoginUserInfo().strPartnerCode.contentEquals("47") == false)
                    m_viewModelHit.insertHitCount("47", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 9, "");

                Intent intent = new Intent(m_context, VillizineReservationSuccess.class);
                intent.putExtra("TITLE", "상담 신청이\n완료되었습니다!");
                intent.putExtra("NEXT_ACTIVITY", CommonPartnerUserDetail.class);
                intent.putExtra("ORDER_ID", result.get(1));
                intent.putExtra("MENU_ID", "47");
                intent.putExtra("SUB_TITLE", "담당 엔지니어를 확인 후,\n빠른 시일내로 연락드리겠습니다.");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishing after the success screen starts removes the submitted form from the
                // back stack.
                finish();
            }
        });
    }

    private void uploadImages()
    {
        // Starts the progress state. endService runs only in the error or request observer, so
        // each path below ends in a view-model call that reports back.
        startService();

        // With at least one attached image, the selected files are copied through
        // FileUtility.copySelectFile and uploaded under the apartment code, and the upload
        // observer then calls request. A null or empty list sends the request at once.
        if(CommonPartnerRequest.getInstance().getArrVillizineImageInfo() != null
        && CommonPartnerRequest.getInstance().getArrVillizineImageInfo().size() > 0)
        {
            ArrayList<String> arrImages = new ArrayList<>();

            for (VillizineImageInfo image : CommonPartnerRequest.getInstance().getArrVillizineImageInfo()) {
                arrImages.add(image.getImageUrl());
            }

            m_viewModel.uploadImage(FileUtility.copySelectFile(this, arrImages), CommonPartnerRequest.getInstance().getAptCode());
        }
        else
        {
            request();
        }

    }

    private void request()
    {
        // Sends the shared singleton as it stands, so every field written by the watchers and by
        // the upload observer is included.
        m_viewModel.request(CommonPartnerRequest.getInstance());
    }

    private void setStatusBar()
    {
        // Skips setup when the layout has no status bar view.
        if(m_csb == null)
            return;

        m_csb.setDistanceBetweenImages(8);
        m_csb.setHeightBetweenViews(8);
        m_csb.setData(Util.getStatusList(), 2);
    }

    private void checkAllValid()
    {
        // The button activates only when name and phone are VALID, the stored name is non-empty
        // and the request text is non-null. Example: name "abc" with the phone cleared makes the
        // phone INVALID, so the button becomes NOT_ACTIVATED.
        if(m_setName.getCurrentState() == STATE.VALID
        && m_setPhoneNumber.getCurrentState() == STATE.VALID
        && CommonPartnerRequest.getInstance().getUserName() != null
        && CommonPartnerRequest.getInstance().getUserName().contentEquals("") == false
        && CommonPartnerRequest.getInstance().getRequest() != null)
            m_sbtnRequest.setState(STATE.ACTIVATED);
        else
            m_sbtnRequest.setState(STATE.NOT_ACTIVATED);
    }
}
