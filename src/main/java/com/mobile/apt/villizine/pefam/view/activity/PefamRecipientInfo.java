/*
 * Screen that gathers the visit address, detail address, name and phone number for a reservation
 * and writes them into the ReservationRequest obtained from ReservationRequest.getInstance().
 * onInit clears those four fields, wires the view models and listeners, then prefills from the
 * logged-in user and the current apartment info. When the apartment has no street address, it asks
 * the view model to look one up by apartment name, and the LiveData observer fills it in. The
 * search views open a zip-code list activity whose result replaces the address. The next button
 * validates the fields, then asks the view model whether the address is in the service area; a
 * reply of "1" moves on to pet selection.
 */
package com.mobile.apt.villizine.pefam.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineZipCodeRowItem;
import com.mobile.apt.villizine.pefam.model.ReservationRequest;
import com.mobile.apt.villizine.pefam.viewmodel.PefamInsertHitViewModel;
import com.mobile.apt.villizine.pefam.viewmodel.PefamRecipientInfoViewModel;
import com.mobile.apt.villizine.util.KakaoZipCodeList;
import com.mobile.apt.villizine.util.NumberUtility;

public class PefamRecipientInfo extends BaseAppCompatActivity {
    /**
     * Sent with the address search launch and matched in onActivityResult to recognise that
     * search's result.
     */
    private static final int REQUEST_CODE = 24;

    private LinearLayout m_containerVisitAddress;   //방문주소 선택컨테이너
    private EditText m_editVisitAddress;      //방문주소 에디트텍스트
    private EditText m_editVisitAddressDetail;      //상세주소 에디트텍스트
    private Button m_btnSearch; //주소검색버튼
    private EditText m_editName;    //이름 에디트텍스트
    private EditText m_editPhoneNumber; //전화번호 에디트텍스트
    private Button m_btnNext;   //다음단계버튼

    private PefamRecipientInfoViewModel m_viewModel;

    private PefamInsertHitViewModel m_viewModelInsertHit;

    /**
     * Obtained in onInit; every prefill, text change and search result on this screen writes into
     * it, and checkAddress reads the address and pet type from it.
     */
    private ReservationRequest m_reservationRequest;

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is not declared here; it is an inherited field that this handler
        // assigns.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

        m_containerVisitAddress = (LinearLayout) findViewById(R.id.container_visitaddress);
        m_editVisitAddress = (EditText) findViewById(R.id.edit_visitaddress);
        m_editVisitAddressDetail = (EditText) findViewById(R.id.edit_address_detail);
        m_btnSearch = (Button) findViewById(R.id.btn_search_visitaddress);
        m_editName = (EditText) findViewById(R.id.edit_name);
        m_editPhoneNumber = (EditText) findViewById(R.id.edit_contact);
        m_btnNext = (Button) findViewById(R.id.btn_next);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) {
            return;
        }

        // 28dp converted to pixels gives the left button height; a negative result stops the
        // header setup before the button or the custom title is touched.
        int dpFromLayoutHeight = NumberUtility.getDpToPixel(PefamRecipientInfo.this, 28);
        if (dpFromLayoutHeight < 0) {
            return;
        }

        // The default left button behaviour is turned off so the button can be restyled as a text
        // button whose clicks reach m_onClickListener, where btn_left finishes the activity.
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);

        if (btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            // Alpha zero in ARGB, so the button has a fully transparent background and only its
            // text shows.
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams leftlayoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dpFromLayoutHeight);
            leftlayoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(leftlayoutparams);
        }
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.pefam_title_recipientinfo);

    }

    @Override
    protected void onInit() {
        // Clearing these four fields drops values left from an earlier pass through this screen;
        // the pet type is not reset and is still used by the hit count and by checkAddress.
        m_reservationRequest = ReservationRequest.getInstance();
        m_reservationRequest.setAddress("");
        m_reservationRequest.setAddressDetail("");
        m_reservationRequest.setUserName("");
        m_reservationRequest.setUserPhoneNumber("");

        // The order matters: initResidentInfo may call m_viewModel.getAptAddress, so the view
        // model must exist first, and the text watchers are registered before the prefill so that
        // its setText calls also copy the values into the request.
        initViewModel();
        registerClickListener();
        registerEditTextChangeListener();

        initResidentInfo();
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(PefamRecipientInfoViewModel.class);
        // Returning here skips the observers and the hit count.
        if (m_viewModel == null) {
            return;
        }

        //오류메시지 관찰
        m_viewModel.getErrMsgLiveData().observe(PefamRecipientInfo.this, msg -> {
            // Closes the loading state started before the request, then picks the message: network
            // failures get a connection hint, every other result a generic one, and both append
            // the text carried by the error.
            endService();
            switch (msg.getResult()) {
                case ERROR_NETWORK: {
                    //네트워크 연결 실패로 인하여 정보를 가져오지 못했음을 사용자에게 전달한다
                    showErrMsg("인터넷 연결 문제로 정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[" + msg.getStrErrMsg() + "]");
                    break;
                }
                default: {
                    showErrMsg("일시적인 오류로 인해 서버로부터 데이터를 가져오지 못했습니다.다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[" + msg.getStrErrMsg() + "]");
                    break;
                }
            }
        });

        // Answer to the lookup started in initResidentInfo; the found address goes to both the
        // request and the address field.
        m_viewModel.getLvdAptAddress().observe(PefamRecipientInfo.this, aptAddress -> {
            endService();
            m_reservationRequest.setAddress(aptAddress);

            m_editVisitAddress.setText(aptAddress);
        });

        //주소체크 관찰
        m_viewModel.getLvdCheckAddress().observe(PefamRecipientInfo.this, str -> {
            endService();
            // Only the exact string "1" counts as a serviceable area; any other reply shows the
            // unavailable message and keeps the user on this screen.
            if (str.contentEquals("1")) {
                //반려동물 선택 액티비티로 화면 전이
                Intent intent = new Intent(m_context, PefamPetSelect.class);
                startActivity(intent);
            } else {
                showErrMsg("서비스 불가 지역입니다! 빠른시일내에 서비스를 이용하실 수 있도록 노력하겠습니다.");
            }
        });

        // A hit is recorded only for users whose level is not "6"; the fourth argument is 0 when
        // the pet type is 0 and 1 for any other pet type, and the other arguments are the same in
        // both branches.
        m_viewModelInsertHit = new ViewModelProvider(this).get(PefamInsertHitViewModel.class);
        //히트 등록
        if(ReservationRequest.getInstance().getPetType() == 0)
        {
            if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))
                m_viewModelInsertHit.insertHitCount(g_App.getLoginUserInfo().strUserId, g_App.getCurRequestAptCode(), 3, 0, "");
        }
        else
        {
            if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))
                m_viewModelInsertHit.insertHitCount(g_App.getLoginUserInfo().strUserId, g_App.getCurRequestAptCode(), 3, 1, "");
        }
    }

    /**
     * Fills the form from the logged-in user and the current apartment, either synchronously or by
     * starting the address lookup.
     */
    private void initResidentInfo() {
        //동, 호 정보로 상세주소를 설정한다
        if(g_App.getLoginUserInfo().strDong != null && g_App.getLoginUserInfo().strHo != null)
        {
            // The detail address is built as apartment name, dong and ho, for example apartment
            // "A", dong "101" and ho "1203" give "A 101동 1203호".
            m_reservationRequest.setAddressDetail(g_App.getLoginUserInfo().strAptName + " " + g_App.getLoginUserInfo().strDong + "동 " +
                    g_App.getLoginUserInfo().strHo + "호");
            m_editVisitAddressDetail.setText(g_App.getLoginUserInfo().strAptName + " " + g_App.getLoginUserInfo().strDong + "동 " +
                    g_App.getLoginUserInfo().strHo + "호");
        }

        //현재 아파트 정보의 주소를 설정하고, 주소가 없다면
        //아파트명으로 주소를 조회하여 UI에 출력한다
        if(g_App.getCurRequestAptInfo().strStreetAddress != null && !g_App.getCurRequestAptInfo().strStreetAddress.contentEquals("") &&
                !g_App.getCurRequestAptInfo().strStreetAddress.contentEquals(" "))   //아파트 정보에서 주소를 가져올 수 있었다면
        {
            //아파트 주소를 UI에 출력한다
            m_reservationRequest.setAddress(g_App.getCurRequestAptInfo().strStreetAddress);

            // A street address that is null, empty or a single space falls through to the lookup
            // branch instead.
            m_editVisitAddress.setText(g_App.getCurRequestAptInfo().strStreetAddress);
        }
        else {  //아파트 정보에서 주소를 가져올 수 없었다면 아파트명으로 주소를 조회한다
            if(g_App.getLoginUserInfo().strAptName != null && !g_App.getLoginUserInfo().strAptName.contentEquals("") &&
                    !g_App.getLoginUserInfo().strAptName.contentEquals(" ")) //아파트 명은 알고있지만, 아파트 정보에 주소가 없을시
            {
                // Shows the loading state; the lvdAptAddress observer ends it and fills the
                // address when the answer arrives.
                startService();
                m_viewModel.getAptAddress(g_App.getLoginUserInfo().strAptName);
            }
            else   //아파트명도 없다면 상세주소를 비운다
            {
                // With no apartment name, the detail built above from dong and ho is cleared
                // again, so the user must type it.
                if(g_App.getLoginUserInfo().strDong != null && g_App.getLoginUserInfo().strHo != null) {
                    m_reservationRequest.setAddressDetail("");
                    m_editVisitAddressDetail.setText("");
                }
            }
        }

        //사용자 기본정보 가져오기
        m_reservationRequest.setUId(g_App.getLoginUserInfo().strUserId);    //사용자 아이디
        // The name is copied without a null check, while the phone is copied only when present,
        // otherwise keeping the empty string set in onInit.
        m_reservationRequest.setUserName(g_App.getLoginUserInfo().strUserName); //사용자 이름
        m_editName.setText(g_App.getLoginUserInfo().strUserName);
        if(g_App.getLoginUserInfo().strUserPhoneNumber != null) {   //사용자 전화번호
            m_reservationRequest.setUserPhoneNumber(g_App.getLoginUserInfo().strUserPhoneNumber);
            m_editPhoneNumber.setText(g_App.getLoginUserInfo().strUserPhoneNumber);
        }
    }

    private void registerEditTextChangeListener() {
        m_editVisitAddressDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the request in step with each edit of the detail address.
                m_reservationRequest.setAddressDetail(s.toString());
            }
        });
        m_editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the request's user name in step with the name field.
                m_reservationRequest.setUserName(s.toString());
            }
        });
        m_editPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The request first receives the full text, even a 16th character; the trimming
                // below then overwrites it.
                m_reservationRequest.setUserPhoneNumber(s.toString());

                // Typing a 16th character removes the last character via setText, which fires this
                // watcher again with 15 characters, so the field and the request end at 15.
                if(s.toString().length() > 15) { //15자리 넘지 않도록 제한
                    showToast("전화번호의 최대길이가 15자리입니다! 다시 입력해주세요!");
                    String phoneNumber = m_editPhoneNumber.getText().toString();
                    m_editPhoneNumber.setText(phoneNumber.substring(0, phoneNumber.length() - 1));
                }
            }
        });

    }

    /**
     * The container, the address field and the search button all open the same address search;
     * typing into the address field is not tracked.
     */
    private void registerClickListener() {
        m_containerVisitAddress.setOnClickListener(m_onClickListener);
        m_editVisitAddress.setOnClickListener(m_onClickListener);
        m_btnSearch.setOnClickListener(m_onClickListener);
        m_btnNext.setOnClickListener(m_onClickListener);
    }

    private void checkAddress() {
        startService(); //로딩중 표시를 출력한다

        // The answer comes back through the lvdCheckAddress observer, which ends the loading state
        // and either opens pet selection or shows the unavailable message.
        m_viewModel.checkAddress(m_reservationRequest.getAddress(), m_reservationRequest.getPetType());
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the header's left button uses this id; it is given this listener in
                // onInitTopHeaderLayout.
                case R.id.btn_left: { //이전버튼이 눌렸을 때
                    finish();    //액티비티를 종료한다
                    break;
                }
                case R.id.container_visitaddress:   //주소검색 컨테이너가 눌렸을 때
                case R.id.edit_visitaddress:    //주소검색 에디트텍스트가 눌렸을 때
                case R.id.btn_search_visitaddress: {    //주소검색 버튼이 눌렸을 때
                    //주소검색을 시작한다
                    Intent searchIntent = new Intent(PefamRecipientInfo.this, KakaoZipCodeList.class);
                    startActivityForResult(searchIntent, REQUEST_CODE);
                    break;
                }
                case R.id.btn_next: {   //다음단계를 시작하려 할 때
                    //주소와, 상세주소와, 이름과, 전화번호가 비어있지 않을 경우에만 다음단계 진입이 가능하다
                    m_reservationRequest.setAddressDetail(m_editVisitAddressDetail.getText().toString());
                    m_reservationRequest.setUserName(m_editName.getText().toString());
                    m_reservationRequest.setUserPhoneNumber(m_editPhoneNumber.getText().toString());
                    // Checks run in order, address, detail, name, phone, then length, and only the
                    // first failing one shows its toast; for example a seven-character phone such
                    // as "0101234" passes the empty check but gets the invalid-number toast.
                    if(m_reservationRequest.getAddress() != null && !m_reservationRequest.getAddress().contentEquals("")) {
                        if(m_reservationRequest.getAddressDetail() != null && !m_reservationRequest.getAddressDetail().contentEquals("")) {
                            if(m_reservationRequest.getUserName() != null && !m_reservationRequest.getUserName().contentEquals("")) {
                                if(m_reservationRequest.getUserPhoneNumber() != null && !m_reservationRequest.getUserPhoneNumber().contentEquals("")) {
                                    if(m_editPhoneNumber.getText().toString().length() >= 8) {  //입력한 전화번호의 길이가 8자리 이상일 경우에만
                                        //방문주소가 서비스 지역인지 확인한다
                                        checkAddress();
                                    }
                                    else {
                                        showToast("유효한 전화번호를 입력해주세요!");
                                    }
                                }
                                else {
                                    showToast("전화번호를 입력해주세요!");
                                }
                            }
                            else {
                                showToast("이름을 입력해주세요!");
                            }
                        }
                        else {  //상세주소가 입력되지 않았으면 알림창 출력
                            showToast("상세주소를 입력해주세요!");
                        }
                    }
                    else {  //주소가 입력되지 않았으면 알림창 출력
                        showToast("주소를 입력해주세요!");
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or a result without data leaves the current address untouched.
        if(resultCode == RESULT_OK && data != null) {   //돌아온 액티비티가 정상적으로 반환을 했을 경우
            switch (requestCode) {
                case REQUEST_CODE: {    //주소검색을 위하여 동작한 액티비티였을 경우
                    Bundle extras = data.getExtras();
                    VillizineZipCodeRowItem zipCodeRowItem = extras.getParcelable("ZIPCODE_ROWITEM");
                    // A missing row item or an empty address ends handling without changing the
                    // form.
                    if(zipCodeRowItem == null)  //예외처리
                        return;

                    String address = zipCodeRowItem.getAddress();
                    if(address == null || address.contentEquals(""))    //예외처리
                        return;

                    // Region words are shortened anywhere in the string, for example "서울특별시 강남구"
                    // becomes "서울 강남구" and "경기도 성남시" becomes "경기 성남시".
                    address = address.replace("경기도", "경기");
                    address = address.replace("특별시", "");
                    address = address.replace("광역시", "");
                    m_reservationRequest.setAddress(address);
                    m_editVisitAddress.setText(m_reservationRequest.getAddress());

                    // The detail address is cleared because it belonged to the previous address
                    // and must be entered again for the new one.
                    m_reservationRequest.setAddressDetail("");
                    m_editVisitAddressDetail.setText("");
                    break;
                }
            }
        }
    }

    @Override
    protected int getContentViewResource() {
        // Layout that holds every view id looked up in onRegisterHandler.
        return R.layout.pefam_recipient_info;
    }
}
