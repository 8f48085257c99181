/*
 * Collects the delivery address for a laundry booking as the first of four steps, and keeps the
 * entries in the shared VzLaundryInstance so they carry across screens. onInit restores earlier
 * entries from that instance, attaches the listeners, then asks the view models for the logged-in
 * user's apartment address. Once an address is known, a service-availability lookup decides
 * whether booking is allowed. The address can also be replaced through a zip-code search activity,
 * whose result triggers the same lookup. Next proceeds only when the address, the detail, an entry
 * code or the free-entry box, and availability are all satisfied, while Back clears the booking
 * fields.
 */
package com.mobile.apt.villizine.laundry.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineZipCodeRowItem;
import com.mobile.apt.villizine.laundry.model.LaundryAddress;
import com.mobile.apt.villizine.laundry.model.LaundryPayload;
import com.mobile.apt.villizine.laundry.util.LaundryGenerator;
import com.mobile.apt.villizine.laundry.util.VzLaundryInstance;
import com.mobile.apt.villizine.laundry.viewmodel.LaundryAddressViewModel;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.KakaoZipCodeList;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;
import com.mobile.apt.villizine.util.VillizineSeekBarInfo;

import java.util.ArrayList;
import java.util.List;

public class VzLaundryAddress  extends BaseAppCompatActivity {

    private TextView m_txtvLaundryAvailable;
    private EditText m_edtAddressDetail, m_edtAptPassword;
    /**
     * Named and used like an input field, but it is a TextView filled only by code: from the saved
     * address, the server address lookup or the zip-code search result. Tapping it opens the
     * search.
     */
    private TextView m_edtAddress;
    private CheckBox m_chbFreepass;
    private Button m_btnNext;
    /** laundry instance */
    private VzLaundryInstance m_laundryInstance;
    private LaundryGenerator m_laundryGenerator;
    private LaundryAddressViewModel m_viewModel;
    private CommonPartnerHitViewModel m_viewModelHit;
    private VillizineCustomSeekBar m_seekbar;
    /**
     * Area code of the current address, taken from the address lookup or the zip-code search and
     * passed to getServiceAvailable.
     */
    private String m_strAddressCode = "";
    /**
     * Gates the Next button. It is set from the stored booking on init and from each availability
     * payload, where any laundry id other than "0" makes it true.
     */
    private boolean m_isAvailable = false;
    private boolean m_isKimtalsoo = false;
    /**
     * Post code of the address picked in the zip-code search; it stays empty when the address came
     * from the apartment lookup.
     */
    private String m_strZipCode = "";
    /**
     * Request code used to recognise the zip-code search result in onActivityResult.
     */
    private static final int SEARCH_ZIPCODE  = 2;

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_laundry_address;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_edtAddress = findViewById(R.id.txtv_address);
        m_edtAddressDetail = findViewById(R.id.edt_input_address_detail);
        m_edtAptPassword = findViewById(R.id.edt_input_address_password);
        m_txtvLaundryAvailable = findViewById(R.id.txtv_laundry_available);
        m_chbFreepass = findViewById(R.id.chb_freepass);
        m_btnNext = findViewById(R.id.btn_next);
        m_seekbar = findViewById(R.id.seekbar);
    }

    /**
     * Shared by the header's back button, the Next button and the address field, told apart by
     * view id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_left) {
                finish();
            }
            else if(id == R.id.btn_next) {
                // Proceeds only when address and detail are non-empty, an entry code is typed or
                // free entry is ticked, and the last availability result allowed service.
                // Otherwise the tap does nothing.
                if(!m_edtAddress.getText().toString().contentEquals("") &&
                   !m_edtAddressDetail.getText().toString().contentEquals("") &&
                   (!m_edtAptPassword.getText().toString().contentEquals("") || m_chbFreepass.isChecked()) &&
                    m_isAvailable) {
                    m_laundryInstance.setAddress(m_edtAddress.getText().toString());
                    m_laundryInstance.setAddressDetail(m_edtAddressDetail.getText().toString());
                    m_laundryInstance.setAvailable(m_isAvailable);
                    if (!m_chbFreepass.isChecked()) {
                        m_laundryInstance.setPassword(m_edtAptPassword.getText().toString());
                    } else {
                        // With free entry ticked, the marker string is stored in place of a code,
                        // and onInit matches the same string to tick the checkbox again.
                        m_laundryInstance.setPassword("자유출입가능");
                    }
                    // Opens whichever screen the generator picks for this context, then finishes
                    // so this screen is not kept behind it.
                    m_laundryGenerator.startSelectedActivity(m_laundryGenerator.getEnum(m_context), m_context);
                    finish();
                }
            }
            else if(id == R.id.txtv_address) searchZipCode();
        }
    };

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        // Without a header, no button or title customisation happens.
        if (topHeaderLayout == null)return;
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button leftBtn = topHeaderLayout.findViewById(R.id.btn_left);
        if(leftBtn != null) {
            leftBtn.setText(R.string.prev);
            leftBtn.setPadding(4, 0, 0, 0);
            leftBtn.setBackgroundResource(android.R.color.transparent);
            leftBtn.setTextColor(Color.parseColor("#666666"));
            leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            leftBtn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            leftBtn.setOnClickListener(m_onClickListener);
            leftBtn.setGravity(Gravity.CENTER_VERTICAL);
            // Converted from dp so the button keeps the same physical size at any density. A
            // negative result returns before the layout params are applied, which also skips the
            // title setup below.
            int btnHeight = NumberUtility.getDpToPixel(this, 28);
            if(btnHeight < 0)return;
            int btnWidth = NumberUtility.getDpToPixel(this, 40);
            if(btnWidth < 0)return;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            leftBtn.setLayoutParams(layoutParams);
        }
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.title_laundry);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resets the booking fields in the shared instance so the next visit starts a fresh
        // booking; the laundry id, date range, price list and availability set on this screen are
        // left as they are.
        m_laundryInstance.setLaundryItem("");
        m_laundryInstance.setAddress("");
        m_laundryInstance.setAddressDetail("");
        m_laundryInstance.setPassword("");
        m_laundryInstance.setDate("");
        m_laundryInstance.setFirstItemCount(0);
        m_laundryInstance.setSecondItemCount(0);
        m_laundryInstance.setThirdItemCount(0);
        m_laundryInstance.setFourthItemCount(0);
        m_laundryInstance.setFifthItemCount(0);
        finish();
        // Slides back the opposite way to a forward transition.
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    @Override
    protected void onInit() {
        // Pan mode keeps the focused field above the keyboard without resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        m_laundryInstance = VzLaundryInstance.getInstance();
        if(m_laundryInstance.getAddress() != null) m_edtAddress.setText(m_laundryInstance.getAddress());
        if(m_laundryInstance.getAddressDetail() != null) m_edtAddressDetail.setText(m_laundryInstance.getAddressDetail());
        // A stored free-entry marker restores as the free-entry checkbox being ticked. Any other
        // non-empty stored code is put back into the field.
        if(m_laundryInstance.getPassword() != null) {
            if(m_laundryInstance.getPassword().contentEquals("자유출입가능")) {
                m_edtAptPassword.setText("");
                m_chbFreepass.setChecked(true);
            } else if(!m_laundryInstance.getPassword().contentEquals("")) {
                m_edtAptPassword.setText(m_laundryInstance.getPassword());
            }
        }
        // Only a stored true is copied, so a user who already passed the check can continue
        // without a new lookup. Otherwise m_isAvailable keeps its false default and the warning
        // stays as laid out.
        if(m_laundryInstance.getAvailable()) {
            m_isAvailable = m_laundryInstance.getAvailable();
            m_txtvLaundryAvailable.setVisibility(View.GONE);
        }
        m_btnNext.setOnClickListener(m_onClickListener);
        m_edtAddress.setOnClickListener(m_onClickListener);
        m_laundryGenerator = new LaundryGenerator();
        // Runs after the restore so the button colour matches the restored values. The listeners
        // are attached afterwards, so the restore itself does not fire them.
        updateButtonState();
        setTextWatcher();
        initViewModel();
        initStepper();
    }

    private void initStepper() {
        // Four step labels for the booking flow; setData receives index 0, the first label.
        String[] stepperList = new String[]{"주소입력", "세탁물선택", "날짜선택", "예약정보"};
        List<VillizineSeekBarInfo> seekbarInfoList = new ArrayList<>();
        for(String stepName : stepperList){
            VillizineSeekBarInfo seekbarInfo = new VillizineSeekBarInfo(stepName,"","","");
            seekbarInfoList.add(seekbarInfo);
        }
        m_seekbar.setData(seekbarInfoList,0);
    }

    private void setTextWatcher() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
            }
        };
        CompoundButton.OnCheckedChangeListener listener = (compoundButton, b) -> updateButtonState();
        m_edtAddress.addTextChangedListener(textWatcher);
        m_edtAddressDetail.addTextChangedListener(textWatcher);
        m_edtAptPassword.addTextChangedListener(textWatcher);
        m_chbFreepass.setOnCheckedChangeListener(listener);
    }

    /**
     * Only switches Next between two backgrounds and never disables it, which is why the click
     * handler repeats the checks. Text is trimmed first, so a detail of "  " counts as empty here.
     */
    private void updateButtonState() {
        boolean isAddress = m_edtAddress.getText().toString().trim().length() > 0;
        boolean isAddressDetail = m_edtAddressDetail.getText().toString().trim().length() > 0;
        boolean isPasswordFilled = m_edtAptPassword.getText().toString().trim().length() > 0 || m_chbFreepass.isChecked();
        if(isPasswordFilled && isAddress && isAddressDetail && m_isAvailable) {
            m_btnNext.setBackgroundResource(R.drawable.villizine_bluegreen_box);
        } else {
            m_btnNext.setBackgroundResource(R.drawable.villizine_gray500_box);
        }
    }

    private void initViewModel() {
        // Both view models are scoped to this activity, so they outlive configuration changes of
        // it.
        m_viewModel = new ViewModelProvider(this).get(LaundryAddressViewModel.class);
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        if(m_viewModel == null) return;
        m_viewModel.lvdLaundryPayload().observe(this, new Observer<List<LaundryPayload>>() {
            @Override
            public void onChanged(List<LaundryPayload> laundryPayload) {
                // Only the first payload entry is read.
                if(laundryPayload == null || laundryPayload.isEmpty())return;
                String partnerId = laundryPayload.get(0).getLaundryId();
                if(partnerId != null) {
                    // A laundry id of "0" is treated as unavailable: the warning shows and Next
                    // stays gray.
                    if(partnerId.contentEquals("0")) {
                        m_txtvLaundryAvailable.setVisibility(View.VISIBLE);
                        m_isAvailable = false;
                        updateButtonState();
                    } else {
                        // This one id also sets m_isKimtalsoo, and every other non-zero id clears
                        // it; both branches allow booking.
                        if (partnerId.contentEquals("4120240219151009")) {
                            m_txtvLaundryAvailable.setVisibility(View.GONE);
                            m_isAvailable = true;
                            m_isKimtalsoo = true;
                            updateButtonState();
                        } else {
                            m_txtvLaundryAvailable.setVisibility(View.GONE);
                            m_isAvailable = true;
                            m_isKimtalsoo = false;
                            updateButtonState();
                        }
                    }
                }
                // Stored even when the id is null, together with the date range, extra data and
                // price list, so they sit in the shared instance beside the address.
                m_laundryInstance.setLaundryId(partnerId);
                m_laundryInstance.setMinDate(laundryPayload.get(0).getMinDate());
                m_laundryInstance.setMaxDate(laundryPayload.get(0).getMaxDate());
                m_laundryInstance.setExtraData(laundryPayload.get(0).getExtraData());
                m_laundryInstance.setPriceList(laundryPayload.get(0).getPriceList());
            }
        });
        m_viewModel.lvdLaundryAddress().observe(this, new Observer<List<LaundryAddress>>() {
            @Override
            public void onChanged(List<LaundryAddress> laundryAddressList) {
                if(laundryAddressList == null || laundryAddressList.isEmpty())return;
                // The server address only fills an empty form, so an address restored from the
                // shared instance is not overwritten.
                if(m_laundryInstance.getAddress() == null || m_laundryInstance.getAddress().contentEquals("")) {
                    m_strAddressCode = laundryAddressList.get(0).getAreaCode();
                    m_edtAddress.setText(laundryAddressList.get(0).getAddress());
                    // For a logged-in user with both dong and ho set, the detail becomes for
                    // example "101동 1203호"; otherwise it is left empty.
                    String addressDetail = g_App.isLogin() && !g_App.getLoginUserInfo().strDong.contentEquals("") && !g_App.getLoginUserInfo().strHo.contentEquals("") ? g_App.getLoginUserInfo().strDong + "동 " + g_App.getLoginUserInfo().strHo + "호" : "";
                    m_edtAddressDetail.setText(addressDetail);
                    // Checks availability for the looked-up area code, and the answer arrives in
                    // the payload observer above.
                    m_viewModel.getServiceAvailable(m_strAddressCode);
                }
            }
        });
        // Guests get no address lookup and no hit count, so they have to search for an address
        // themselves.
        if(g_App.isLogin()) {
            if (g_App.getLoginUserInfo().strAptCode != null) m_viewModel.getAddressInfo(g_App.getLoginUserInfo().strAptCode);
            // Records a hit with fixed arguments each time the screen initialises for a logged-in
            // user.
            m_viewModelHit.insertHitCount("41", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 1, "");
        }
    }

    private void searchZipCode() {
        Intent i = new Intent(m_context, KakaoZipCodeList.class);
        startActivityForResult(i, SEARCH_ZIPCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled search leaves the address field as it was.
        if(resultCode != RESULT_OK) return;
        switch (requestCode){
            case SEARCH_ZIPCODE:
                if(intent == null) return;
                // Cleared before the result is read, so a result without a usable address leaves
                // the field empty, and the text watcher then turns Next gray.
                m_edtAddress.setText("");
                VillizineZipCodeRowItem zipCodeRowItem = intent.getExtras().getParcelable("ZIPCODE_ROWITEM");
                if(zipCodeRowItem == null) return;
                String address = zipCodeRowItem.getAddrJibun();
                if(address == null || address.contentEquals("")) {
                    showToast("주소를 가져오는데 실패했습니다.");
                }
                // The area code is taken even when the address is empty, but availability is
                // requested only when an address is present.
                m_strAddressCode = zipCodeRowItem.getAddressCode();
                if(address != null) {
                    if(!address.contentEquals("")) {
                        m_strZipCode = zipCodeRowItem.getPostCode();
                        m_edtAddress.setText(address);
                        // m_isAvailable keeps the previous address's value until the new payload
                        // arrives.
                        m_viewModel.getServiceAvailable(m_strAddressCode);
                    }
                }
                break;
            default:
                break;
        }
    }

}
