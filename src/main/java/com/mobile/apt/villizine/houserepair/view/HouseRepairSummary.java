/*
 * Shows a house-repair consultation request for a final check, lets the user edit the name, phone
 * and explanation, and then submits it. Each field writes straight into the shared
 * CommonPartnerRequest singleton, and every edit reruns checkAllValid, which enables the request
 * button only when the required values are present. Pressing the enabled button uploads any
 * selected images first. The upload LiveData then joins the returned names into one string on the
 * request and calls request(), and that result's LiveData opens the success screen when the first
 * value is "1". ViewModel errors end the progress started by startService and then show a message.
 */
package com.mobile.apt.villizine.houserepair.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.houserepair.util.Util;
import com.mobile.apt.villizine.houserepair.viewmodel.HouseRepairSummaryViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.view.CommonPartnerUserDetail;
import com.mobile.apt.villizine.partner.view.VillizineReservationSuccess;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StateEditText;
import com.mobile.apt.villizine.util.StateEditTextLarge;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.mobile.apt.villizine.util.VillizineImagePickerManagerEx;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HouseRepairSummary extends BaseAppCompatActivity {
    /** ViewModels */
    private HouseRepairSummaryViewModel m_viewModel;
    /**
     * Used only once, in initViewModel, to record a hit count for eligible logged-in users.
     */
    private CommonPartnerHitViewModel m_viewModelHit;

    // Member variables
    private StateEditText m_setName;
    private StateEditText m_setPhoneNumber;
    private StateEditTextLarge m_setlExplanation;
    private TextView m_txtvTotalAddress;

    private TextView m_txtvSpacerGender;
    private TextView m_txtvGender;
    private StateButton m_sbtnRequest;
    private VillizineCustomSeekBar m_csb;
    private ImageView m_imgvNotice;
    /**
     * Starts empty and is replaced by index 1 of the summary-setting list; the terms link sends
     * whatever this holds at click time, so a tap before the setting arrives passes an empty URL.
     */
    private String m_strTermsURL = "";

    private TextView m_txtvSpacerPreview;
    private LinearLayout m_lyPreview;
    private TextView m_txtvTerms;

    /**
     * Built in initImageUploader, which onInit calls before the preview code reads this field.
     */
    private VillizineImagePickerManagerEx imagePickerManagerEx;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;

    @Override
    protected void onRegisterHandler() {
        // onInit dereferences most of these fields without null checks, so each of these ids must
        // exist in house_repair_summary.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_csb = findViewById(R.id.csb_status);
        m_setName = findViewById(R.id.set_name);
        m_setPhoneNumber = findViewById(R.id.set_phoneno);
        m_setlExplanation = findViewById(R.id.setl_explanation);
        m_txtvTotalAddress = findViewById(R.id.txtv_address);
        m_txtvGender = findViewById(R.id.txtv_gender);
        m_txtvSpacerGender = findViewById(R.id.txtv_spacer_gender);
        m_sbtnRequest = findViewById(R.id.sb_request);
        m_imgvNotice = findViewById(R.id.imgv_notice);
        m_txtvSpacerPreview = findViewById(R.id.txtv_spacer_selectedimages);
        m_lyPreview = findViewById(R.id.ly_selected_image);
        m_txtvTerms = findViewById(R.id.txtv_terms);
    }    //onRegisterHandler()


    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout hlHeaderLayout = getTopHeaderLayout();
        // Both early returns leave the header as its default setup, without the custom back button
        // or title.
        if (hlHeaderLayout == null)
            return;
        // 28 dp converted to pixels becomes the fixed height of the back button below.
        int nLeftHeight = NumberUtility.getDpToPixel(this, 28);
        if (nLeftHeight < 0)
            return;

        hlHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeftBtn = (Button) hlHeaderLayout.findViewById(R.id.btn_left);

        if (btnLeftBtn != null) {

            // The back button gets a transparent background and grey bold text, and it is wired to
            // the shared listener, which finishes the activity.
            btnLeftBtn.setText("이전");
            btnLeftBtn.setPadding(4, 0, 0, 0);
            btnLeftBtn.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeftBtn.setTextColor(Color.parseColor("#666666"));
            btnLeftBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeftBtn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeftBtn.setOnClickListener(m_onClickListener);
            btnLeftBtn.setGravity(Gravity.CENTER_VERTICAL);

            // Width wraps the label, height is the 28 dp value, and the button is pinned to the
            // parent's left edge.
            RelativeLayout.LayoutParams lpParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nLeftHeight);
            lpParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeftBtn.setLayoutParams(lpParams1);
        }
        hlHeaderLayout.setCustomTitle(true);
        hlHeaderLayout.setCustomTitleTextResource(R.string.housepair_title_request);
    }    //onInitTopHeaderLayout()

    @Override
    protected void onInit() {
        setStatusBar();
        //지정된 화상 업로드 라이브러리 초기화
        initImageUploader();

        // Observers are registered here before the fields are filled, so the summary-setting and
        // hit-count calls inside it are already under way.
        initViewModel();
        // These setText calls run before any TextWatcher is attached, so they do not update states
        // or the shared request; the code below sets states and the counter by hand instead.
        m_setName.getEditText().setText(g_App.getLoginUserInfo().strUserName);
        m_setPhoneNumber.getEditText().setText(g_App.getLoginUserInfo().strUserPhoneNumber);
        m_setlExplanation.getEditText().setText(CommonPartnerRequest.getInstance().getRequest());
        // The counter is set from the restored request length so it matches the prefilled text,
        // because the counter watcher is not attached yet.
        m_setlExplanation.updateTextCounter(CommonPartnerRequest.getInstance().getRequest().length());

        m_txtvTerms.setOnClickListener(m_onClickListener);
        m_txtvTerms.setPaintFlags(m_txtvTerms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The login identity overwrites whatever user values the shared request carried from
        // earlier screens, the entrance password is cleared, and menu id "45" is set; the same id
        // is reused for upload URLs and the success intent.
        CommonPartnerRequest.getInstance().setUserId(g_App.getLoginUserInfo().strUserId);
        CommonPartnerRequest.getInstance().setUserName(g_App.getLoginUserInfo().strUserName);
        CommonPartnerRequest.getInstance().setUserPhoneNumber(g_App.getLoginUserInfo().strUserPhoneNumber);
        CommonPartnerRequest.getInstance().setAptCode(g_App.getLoginUserInfo().strAptCode);
        CommonPartnerRequest.getInstance().setCommonEntracePW("");
        CommonPartnerRequest.getInstance().setMenuId("45");

        //이름
        m_setName.setTitle("성함");
        m_setName.setSubTitle("(필수)");
        m_setName.setHint("이름을 입력해주세요");
        m_setName.setState(STATE.VALID);
        // The name starts VALID and drops to INVALID only when the prefilled text is empty; this
        // checkAllValid runs before the other fields are configured, and the final call at the end
        // of onInit settles the button.
        if (m_setName.getEditText().getText() == null || m_setName.getEditText().getText().toString().contentEquals("")) {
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
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts as valid, with no format check; empty text also clears
                // the shared name to "", which checkAllValid rejects.
                if (s.toString().length() > 0) {
                    m_setName.setState(STATE.VALID);
                    CommonPartnerRequest.getInstance().setUserName(s.toString());
                } else {
                    m_setName.setState(STATE.INVALID);
                    CommonPartnerRequest.getInstance().setUserName("");
                }
                checkAllValid();
            }
        });

        //연락처
        m_setPhoneNumber.setTitle("연락처");
        m_setPhoneNumber.setSubTitle("(필수)");
        m_setPhoneNumber.setHint("연락처를 입력해주세요");
        // The phone starts VALID without checking the prefilled text, and it turns INVALID only
        // after an edit leaves it empty.
        m_setPhoneNumber.setState(STATE.VALID);
        m_setPhoneNumber.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    m_setPhoneNumber.setState(STATE.VALID);
                    CommonPartnerRequest.getInstance().setUserPhoneNumber(s.toString());
                } else {
                    m_setPhoneNumber.setState(STATE.INVALID);
                    CommonPartnerRequest.getInstance().setUserPhoneNumber("");
                }

                checkAllValid();
            }
        });

        //설명
        m_setlExplanation.setTitle("설명");
        m_setlExplanation.setSubTitle("(필수)");
        m_setlExplanation.setHint("설명을 입력해주세요");
        // The explanation also starts VALID; an empty request is still caught because
        // checkAllValid reads the request text from the shared request, not from this field's
        // state.
        m_setlExplanation.setState(STATE.VALID);
        m_setlExplanation.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter follows every change, before afterTextChanged stores the text and
                // updates the state.
                m_setlExplanation.updateTextCounter(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    m_setlExplanation.setState(STATE.VALID);
                    CommonPartnerRequest.getInstance().setRequest(s.toString());
                } else {
                    m_setlExplanation.setState(STATE.INVALID);
                    CommonPartnerRequest.getInstance().setRequest("");
                }
                checkAllValid();
            }
        });
        // The preview spacer and list appear only when the shared request holds at least one
        // image; otherwise they keep their layout defaults.
        if (CommonPartnerRequest.getInstance().getArrVillizineImageInfo() != null && CommonPartnerRequest.getInstance().getArrVillizineImageInfo().size() > 0) {
            m_txtvSpacerPreview.setVisibility(View.VISIBLE);
            imagePickerManagerEx.refreshSelectedPreviewListItemNoCloseButton(m_lyPreview, CommonPartnerRequest.getInstance().getArrVillizineImageInfo(), 0);
        }

        //주소
        m_txtvTotalAddress.setText(CommonPartnerRequest.getInstance().getAddress() + "\n" + CommonPartnerRequest.getInstance().getAddressDetail());
        //요청 버튼
        m_sbtnRequest.setLabel("상담 신청하기");
        m_sbtnRequest.setOnClickListener(m_onClickListener);
        // This runs last in onInit, so the button state reflects all fields as restored.
        checkAllValid();

    }    //onInit();

    /** Function to viewModel */
    private void initViewModel() {
        // Both providers are scoped to this activity, so the same ViewModel instances survive
        // configuration changes.
        m_viewModel = new ViewModelProvider(HouseRepairSummary.this).get(HouseRepairSummaryViewModel.class);
        m_viewModelHit = new ViewModelProvider(HouseRepairSummary.this).get(CommonPartnerHitViewModel.class);
        // Every error ends the progress first; ERROR_NETWORK gets an internet-connection message
        // and any other result gets a generic one, both with the server text appended in brackets.
        m_viewModel.getErrMsgLiveData().observe(HouseRepairSummary.this, errMsg -> {
            endService();
            switch (errMsg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 상담신청이 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
                default:
                    showErrMsg("일시적인 오류로 인해 상담신청이 실패했습니다. 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + errMsg.getStrErrMsg() + "]");
                    break;
            }
        });
        // finish() does not return from this method, so the observers below are still registered.
        if (!g_App.isLogin())
            finish();
        // Index 0 is the notice image path relative to getIMG_ROOT() and index 1 is the terms URL;
        // the notice is hidden whenever index 1 is empty. Disk caching is off, so the image is
        // fetched again each time.
        m_viewModel.getLvdSummarySetting().observe(HouseRepairSummary.this, list -> {
            if (list.get(1) == null || list.get(1).contentEquals("")) {
                m_imgvNotice.setVisibility(View.GONE);
            } else {
                m_imgvNotice.setVisibility(View.VISIBLE);
                Glide.with(m_context).load(g_App.getIMG_ROOT() + list.get(0)).diskCacheStrategy(DiskCacheStrategy.NONE).into(m_imgvNotice);
            }
            m_strTermsURL = list.get(1);
        });
        // The fetch starts only after its observer is attached, so the result reaches the code
        // above.
        m_viewModel.getSummarySetting();

        m_viewModel.getLvdUploadImage().observe(HouseRepairSummary.this, list -> {
            String strTemp = "";
            // The loop starts at index 1, so index 0 never becomes part of the string. For a list
            // like [x, a.jpg, b.jpg] the result is url(a)*url(b), and a list of size 0 or 1 gives
            // "" and the request is still sent.
            for (int i = 1; i < list.size(); i++) {
                // Each URL is built from the request's apartment code, the one the upload used,
                // and menu id "45", the same id set on the request in onInit.
                String strImageURL = StringUtility.getUploadImageURL(CommonPartnerRequest.getInstance().getAptCode(), "45", list.get(i));
                if (i != list.size() - 1)
                    strTemp += strImageURL + "*";
                else
                    strTemp += strImageURL;

            }
            // Images are stored before request(), so the server call always carries the finished
            // string.
            CommonPartnerRequest.getInstance().setImages(strTemp);
            request();
        });
        // A first value of "1" means success, with index 1 passed as the order id. Any other value
        // only ends the progress and keeps this screen open. CLEAR_TOP plus finish() removes this
        // screen from the back stack.
        m_viewModel.getLvdRequest().observe(HouseRepairSummary.this, list -> {
            Log.d("TAG_VM", list.toString());
            endService();
            if(list.get(0).contentEquals("1")){
                Intent intent = new Intent(m_context, VillizineReservationSuccess.class);
                intent.putExtra("TITLE", "상담 신청이\n완료되었습니다!");
                intent.putExtra("NEXT_ACTIVITY", CommonPartnerUserDetail.class);
                intent.putExtra("ORDER_ID", list.get(1));
                intent.putExtra("MENU_ID", "45");
                intent.putExtra("SUB_TITLE", "담당 엔지니어를 확인 후,\n빠른 시일내로 연락드리겠습니다.");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        // The hit is recorded only for logged-in users whose level is not "6", using this screen's
        // menu id.
        if(g_App.isLogin() && !g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))
            m_viewModelHit.insertHitCount("45",g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 9, "");

        // Extra data "0" hides both gender rows; any other value shows the spacer and sets the
        // label text.
        if(CommonPartnerRequest.getInstance().getExtraData().contentEquals("0")){
            m_txtvSpacerGender.setVisibility(View.GONE);
            m_txtvGender.setVisibility(View.GONE);
        }else{
            m_txtvSpacerGender.setVisibility(View.VISIBLE);
            m_txtvGender.setText("여성기사 방문요청");
        }
    }

    private void uploadImages() {
        // Progress starts before the branch, so both paths end through the request or error
        // observers, which call endService.
        startService();
        if (CommonPartnerRequest.getInstance().getArrVillizineImageInfo() != null && CommonPartnerRequest.getInstance().getArrVillizineImageInfo().size() > 0) {
            ArrayList<String> arrPath = new ArrayList<>();
            for (VillizineImageInfo imageInfo : CommonPartnerRequest.getInstance().getArrVillizineImageInfo())
                arrPath.add(imageInfo.getImageUrl());
            // Each selected image's path is copied through FileUtility, and the copies are
            // uploaded under the request's apartment code.
            m_viewModel.uploadImage(FileUtility.copySelectFile(this,arrPath), CommonPartnerRequest.getInstance().getAptCode());
        }else{
            // With no images, the upload step is skipped and the request is sent directly.
            request();
        }
    }

    private void request(){
        // The whole shared singleton is passed, so whatever each field last set is what gets
        // submitted.
        m_viewModel.request(CommonPartnerRequest.getInstance());
    }

    private void setStatusBar() {
        if (m_csb == null)
            return;
        m_csb.setDistanceBetweenImages(8);
        m_csb.setHeightBetweenViews(8);
        // The status list comes from Util.getStatusList and is passed with the value 2, after 8 is
        // set for both spacing values.
        m_csb.setData(Util.getStatusList(), 2);
    }    //setStatusBar()


    /** View.OnClickListener Implement  */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves the back button, the terms link and the request button,
            // dispatched by view id.
            int id = view.getId();
            if (id == R.id.btn_left) {
                finish();
            } else if (id == R.id.txtv_terms) {
                Intent intent = new Intent(m_context, VillizineWebViewActivity.class);
                intent.putExtra("WEBVIEW_TITLE","약관");
                intent.putExtra("WEBVIEW_TOPBUTTON","이전");
                intent.putExtra("LINK","0");
                intent.putExtra("URL",m_strTermsURL);
                startActivity(intent);
            } else if (id == R.id.sb_request) {
                // Taps are ignored unless checkAllValid has marked the button ACTIVATED. For
                // example, with an empty explanation the button stays NOT_ACTIVATED and nothing is
                // sent.
                if(m_sbtnRequest.getCurrentState() == STATE.ACTIVATED){
                    uploadImages();
                }
            }
        }   //onClick()
    };

    @Override
    protected int getContentViewResource() {
        return R.layout.house_repair_summary;
    }   //getContentViewResource()

    /**
     * The name and phone are checked by field state, while the name and request text are read back
     * from the shared request. It runs from the name, phone and explanation watchers and at start.
     */
    private void checkAllValid(){
        // Example: name "Kim" VALID, phone edited to "" INVALID, and a request of "leak" gives
        // NOT_ACTIVATED; retyping any phone text flips the button to ACTIVATED.
        if(
                m_setName.getCurrentState() == STATE.VALID &&
                        m_setPhoneNumber.getCurrentState() == STATE.VALID &&
                        CommonPartnerRequest.getInstance().getUserName() != null && !CommonPartnerRequest.getInstance().getUserName().contentEquals("") &&
                        CommonPartnerRequest.getInstance().getRequest() != null && !CommonPartnerRequest.getInstance().getRequest().contentEquals("")
        )
            m_sbtnRequest.setState(STATE.ACTIVATED);
        else
            m_sbtnRequest.setState(STATE.NOT_ACTIVATED);
    }   //checkAllValid()

    //초기 화상 업로드 라이브러리를 초기화한다.
    private void initImageUploader(){
        // The loader is the library singleton. These options show icon_init while loading and for
        // empty URIs, apply EXIF orientation, and decode as ARGB_8888.
        imageLoader = ImageLoader.getInstance();
        displayImageOptions = new DisplayImageOptions.Builder()

                // 이미지 로딩 중에 보여질 이미지
                .showImageOnLoading(R.drawable.icon_init)

                // uri가 비어 있을 때 보여질 이미지
                .showImageForEmptyUri(R.drawable.icon_init)

                .considerExifParams(true)

                // 비트맵 색상 설정
                .bitmapConfig(Bitmap.Config.ARGB_8888)

                .build();

        // The picker manager gets this activity together with the same loader and options, and
        // onInit uses it to draw the preview of the selected images.
        imagePickerManagerEx = new VillizineImagePickerManagerEx(HouseRepairSummary.this, imageLoader, displayImageOptions);
    }
}
