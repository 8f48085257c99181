/*
 * Lets a logged-in user pick one dog beauty care item, optional add-ons and a special-dog fee, and
 * writes the result into the shared CommonPartnerRequest singleton before opening the visit-info
 * screen. onInit either launches the splash screen or runs initComponents and then initViewModel,
 * which registers every observer. Dog info arriving from the view model triggers the care-item
 * request, and the care-item list then rebuilds both CareItemAdapter lists and the special-dog
 * box. Adapter clicks and the checkbox change the running total through the view model, and the
 * total observer mirrors it onto the screen and into the request. One click listener handles the
 * back button, reopening the care list and the next button.
 */
package com.mobile.apt.villizine.dogbeautycare.view;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.dogbeautycare.model.CareItem;
import com.mobile.apt.villizine.dogbeautycare.util.CareItemAdapter;
import com.mobile.apt.villizine.dogbeautycare.viewmodel.DogBeautyCareSelectCareItemViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection state lives in the views: an empty m_txtvCareName means no care item is chosen, and
 * the special-dog fee is read back from its price text.
 */
public class DogBeautyCareSelectCareItem extends BaseAppCompatActivity
{
    /**
     * Supplies dog info, care items, errors and the running total; every price change on this
     * screen goes through it.
     */
    private DogBeautyCareSelectCareItemViewModel m_viewModel;
    /**
     * Used once, in initViewModel, to record a hit count.
     */
    private CommonPartnerHitViewModel m_viewModelHit;

    private ScrollView m_scrollView;
    private ConstraintLayout m_clyWhole;
    /**
     * Card shown in place of the care list after a choice; tapping it returns to the list.
     */
    private ConstraintLayout m_clyCareItemSelected;
    /**
     * Its text doubles as the selection flag, tested by the care adapter callback and by the next
     * button.
     */
    private TextView m_txtvCareName;
    private TextView m_txtvCareComment;
    /**
     * Shown with a "원" suffix, which is stripped again when the item string is built.
     */
    private TextView m_txtvCarePrice;
    private ImageView m_imgvCareImg;

    private ConstraintLayout m_clyOption;
    private RecyclerView m_rvCareType;
    private RecyclerView m_rvOption;
    /**
     * Its top constraint is re-pointed to either the care list or the selected card, depending on
     * which one is visible.
     */
    private ConstraintLayout m_clySpecialDog;

    private ConstraintLayout m_clySpecialDogContent;
    private TextView m_txtvSpecialDogTitle;
    private TextView m_txtvSpecialDogPrice;
    private TextView m_txtvSpecialDogList;
    /**
     * Its checked state decides whether the fee goes into the item string and whether
     * clearItemSelected keeps the fee in the total.
     */
    private AppCompatCheckBox m_chbSpecialDog;

    private ConstraintLayout m_clyTotalPrice;
    private TextView m_txtvTotalPrice;

    private StateButton m_sbNext;

    /**
     * Both adapters are recreated whenever a new care-item list arrives.
     */
    private CareItemAdapter m_adapterCareItem;
    /**
     * Holds the set of selected options, which the price delta and the item string both read.
     */
    private CareItemAdapter m_adapterOption;

    /**
     * Cleared when a logged-out user is sent to the splash screen.
     */
    private boolean m_bSplashActivity = true;

    @Override
    protected int getContentViewResource()
    {
        return R.layout.dog_beauty_care_select_care_item;
    }

    @Override
    protected void onRegisterHandler()
    {
        // Field inherited from the base class, bound here together with this screen's views.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);

        m_scrollView = findViewById(R.id.scrollview);
        m_clyWhole = findViewById(R.id.cly_whole);

        m_clyCareItemSelected = findViewById(R.id.cly_careitem_selected);
        m_imgvCareImg = findViewById(R.id.imgv_care_img);
        m_txtvCareName = findViewById(R.id.txtv_care_name);
        m_txtvCareComment = findViewById(R.id.txtv_care_comment);
        m_txtvCarePrice = findViewById(R.id.txtv_care_price);

        m_clyOption = findViewById(R.id.cly_option);
        m_rvCareType = findViewById(R.id.rv_careitem);
        m_rvOption = findViewById(R.id.rv_option);

        m_clySpecialDog = findViewById(R.id.cly_specialdog);
        m_clySpecialDogContent = findViewById(R.id.cly_specialdog_content);
        m_txtvSpecialDogTitle = findViewById(R.id.txtv_specialdog_title);
        m_txtvSpecialDogPrice = findViewById(R.id.txtv_specialdog_price);
        m_txtvSpecialDogList = findViewById(R.id.txtv_specialdog_list);
        m_chbSpecialDog = findViewById(R.id.chb_specail_dog);

        m_clyTotalPrice = findViewById(R.id.cly_btn);
        m_txtvTotalPrice = findViewById(R.id.txtv_totalprice);

        m_sbNext = findViewById(R.id.sb_next);
    }

    @Override
    protected void onInitTopHeaderLayout()
    {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null)
            return;

        // The header button height is 28dp converted to pixels; a negative result aborts the rest
        // of the header setup, custom title included.
        int nSizeOfPixel = NumberUtility.getDpToPixel(DogBeautyCareSelectCareItem.this, 28);
        if (nSizeOfPixel < 0)
            return;

        // The default left button is turned off so it can be restyled as a text button whose click
        // reaches the btn_left case, which finishes the screen.
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            // Fully transparent background, so only the text shows.
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // Wrap-content width, 28dp height, pinned to the left edge of the RelativeLayout
            // header.
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, nSizeOfPixel);
            llp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(llp);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.dogbeautycare_title_request);

        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit()
    {
        // A logged-out user goes to the splash screen for a result with request code 0; no views
        // or observers are set up in this branch.
        if (g_App.isLogin() == false) {
            startActivityForResult(new Intent(this, VillizineSplash.class), 0);

            m_bSplashActivity = false;
        } else {
            initComponents();
            initViewModel();

            // Logs the shared request's price as it stands when the screen is created.
            Log.d("Total Price: TAG_VM", CommonPartnerRequest.getInstance().getPrice());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Logs the shared price again each time the screen becomes visible.
        Log.d("Total Price: TAG_VM", CommonPartnerRequest.getInstance().getPrice());
    }

    private void initComponents()
    {
        m_sbNext.setLabel("예약 정보 입력하기");
        // The button is active from the start; the sb_next case checks whether a care item has
        // been chosen.
        m_sbNext.setState(STATE.ACTIVATED);
        m_sbNext.setOnClickListener(m_onClickListener);
    }

    private void initViewModel()
    {
        // Both view models are scoped to this activity, so they survive configuration changes
        // together with its observers.
        m_viewModel = new ViewModelProvider(this).get(DogBeautyCareSelectCareItemViewModel.class);
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);

        // A hit count is recorded only for logged-in users whose level is not "6" and whose
        // partner code is not "81".
        if (g_App.isLogin() == true
                && g_App.getLoginUserInfo().strUserLevel.contentEquals("6") == false
                && g_App.getLoginUserInfo().strPartnerCode.contentEquals("81") == false) {
            m_viewModelHit.insertHitCount("81", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 2, "");
        }

        if (m_viewModel == null)
            return;

        // A network failure gets a connection-specific message and any other result a generic one;
        // both append the server's message in brackets.
        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            switch (errMsg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsg("인터넷 연결 문제로 케어상품 정보를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.["+errMsg.getStrErrMsg()+"]");
                    break;

                default:
                    showErrMsg("일시적인 오류로 인해 케어상품 정보를 가져오는데 실패했습니다."
                            + "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.["+errMsg.getStrErrMsg()+"]");
                    break;
            }
        });

        // Dog info drives the care-item request by weight and breed id, and stores a summary such
        // as "Coco / Maltese / 3.5kg" as the request's extra data.
        m_viewModel.getLvdDogInfo().observe(this, dogInfo -> {
            m_viewModel.getCareItems(dogInfo.getWeight(), dogInfo.getBreedId());

            CommonPartnerRequest.getInstance().setExtraData(dogInfo.getName() + " / " + dogInfo.getBreed() + " / " + dogInfo.getWeight() + "kg");
        });

        // The dog id comes from the "DOG_ID" extra; without it the screen shows a toast and
        // finishes.
        Intent intent = getIntent();
        if (intent == null)
            finishView();

        if (intent.hasExtra("DOG_ID"))
            m_viewModel.getDogInfo(intent.getStringExtra("DOG_ID"));
        else
            finishView();

        // Each new list returns the screen to its list state: selected card, options and total bar
        // hidden.
        m_viewModel.getLvdCareItems().observe(this, careItems -> {

            m_clyCareItemSelected.setVisibility(View.GONE);
            m_clyCareItemSelected.setOnClickListener(m_onClickListener);

            m_clyOption.setVisibility(View.GONE);

            m_clyTotalPrice.setVisibility(View.GONE);

            // The list rebuilds every selection from scratch, so the running total restarts too.
            // setPrice posts its value, so a mandatory fee below replaces this reset rather than
            // adding to the old total.
            m_viewModel.setPrice(0);

            // Items are split by type into the care list and the option list; fee types go to the
            // special-dog box instead.
            List<CareItem> careItemList = new ArrayList<>();
            List<CareItem> optionList = new ArrayList<>();

            // Item types: 0 = care item, 2 = option, 1 = mandatory special-dog fee, 4 = optional special-dog fee
            for(CareItem item : careItems) {
                if (item.getType() == 0) {
                    careItemList.add(item);
                } else if (item.getType() == 2) {
                    optionList.add(item);
                } else if (item.getType() == 1) {

                    // A mandatory fee is locked checked and disabled, and its price becomes the
                    // whole total here, when the list arrives.
                    m_clyTotalPrice.setVisibility(View.VISIBLE);

                    m_txtvSpecialDogTitle.setText(item.getName());
                    m_txtvSpecialDogList.setText(item.getComment());
                    // The fee is shown comma-grouped with the won suffix, which clearItemSelected
                    // later strips to parse it back.
                    m_txtvSpecialDogPrice.setText(StringUtility.getNumberInsertComma(String.valueOf(item.getPrice())) + "원");
                    m_chbSpecialDog.setChecked(true);
                    m_chbSpecialDog.setButtonTintList(getResources().getColorStateList(R.color.vzi_checkbox_not_enabled));
                    m_clySpecialDogContent.setBackground(getResources().getDrawable(R.drawable.vzi_vztint20_box_vztint_stroke_5dp_rounding));
                    m_chbSpecialDog.setEnabled(false);

                    // Prices then accumulate through addPrice, so every path that adds must have
                    // a matching subtraction or reset; the reset in clearItemSelected recomputes
                    // from the special-dog fee instead.
                    m_viewModel.setPrice(item.getPrice());
                } else if (item.getType() == 4) {
                    m_txtvSpecialDogTitle.setText(item.getName());
                    m_txtvSpecialDogList.setText(item.getComment());
                    m_txtvSpecialDogPrice.setText(StringUtility.getNumberInsertComma(String.valueOf(item.getPrice())) + "원");
                    m_chbSpecialDog.setChecked(false);
                    m_clySpecialDogContent.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));
                    m_chbSpecialDog.setEnabled(true);
                    // Checking adds the fee and unchecking subtracts it, for example a 10,000 fee
                    // moves a 30,000 total to 40,000 and back.
                    m_chbSpecialDog.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if (isChecked == true) {

                            m_chbSpecialDog.setChecked(true);
                            m_clySpecialDogContent.setBackground(getResources().getDrawable(R.drawable.vzi_vztint20_box_vztint_stroke_5dp_rounding));

                            m_viewModel.addPrice(item.getPrice());
                        } else {

                            m_chbSpecialDog.setChecked(false);
                            m_clySpecialDogContent.setBackground(getResources().getDrawable(R.drawable.vzi_vzwhite_box_gray300_stroke_5dp_rounding));

                            m_viewModel.addPrice(-item.getPrice());
                        }
                    });
                }
            }

            // The callback acts only while no care item is shown; it swaps the list for the
            // selected card, shows the options, adds the item price and anchors the special-dog
            // box under the card.
            m_adapterCareItem = new CareItemAdapter(careItemList, g_App.getIMG_ROOT(), 0, (careItem, pos) -> {
                if (m_txtvCareName.getText() == null || m_txtvCareName.getText().toString().contentEquals("")) {
                    m_rvCareType.setVisibility(View.GONE);

                    m_clyOption.setVisibility(View.VISIBLE);
                    m_clyCareItemSelected.setVisibility(View.VISIBLE);

                    // The image gets 60px rounded corners and skips the disk cache.
                    Glide.with(m_context).load(StringUtility.getFullImageURL(g_App.getIMG_ROOT(), careItem.getImg()))
                                         .apply(new RequestOptions().transform(new RoundedCorners(60)))
                                         .diskCacheStrategy(DiskCacheStrategy.NONE)
                                         .into(m_imgvCareImg);
                    m_txtvCareName.setText(careItem.getName());
                    m_txtvCareComment.setText(careItem.getComment());
                    m_txtvCarePrice.setText(StringUtility.getNumberInsertComma(String.valueOf(careItem.getPrice())) + "원");

                    m_viewModel.addPrice(careItem.getPrice());

                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(m_clyWhole);
                    constraintSet.connect(m_clySpecialDog.getId(), ConstraintSet.TOP, m_clyCareItemSelected.getId(), ConstraintSet.BOTTOM);
                    constraintSet.applyTo(m_clyWhole);
                }

                // Posting waits for the layout pass; the target is content height minus viewport
                // height, for example 2400 − 1800 = 600.
                m_scrollView.post(() -> m_scrollView.smoothScrollTo(0, m_scrollView.getChildAt(0).getHeight() - m_scrollView.getHeight()));
            });

            m_rvCareType.setLayoutManager(new LinearLayoutManager(m_context));
            m_rvCareType.setAdapter(m_adapterCareItem);

            // Membership is tested before updateOptionSelected toggles it, so the sign of the
            // delta reflects the state before the click; swapping the two steps would invert every
            // adjustment.
            m_adapterOption = new CareItemAdapter(optionList, g_App.getIMG_ROOT(), 2, (careItem, pos) -> {

                if (m_adapterOption.getOptionSelected().contains(careItem))
                    m_viewModel.addPrice(-careItem.getPrice());
                else
                    m_viewModel.addPrice(careItem.getPrice());

                m_adapterOption.updateOptionSelected(careItem);

                Log.d("TAG_VM", m_adapterOption.getOptionSelected().toString());
            });
            m_rvOption.setLayoutManager(new LinearLayoutManager(m_context));
            m_rvOption.setAdapter(m_adapterOption);
        });

        // A positive total shows the bar and writes the amount to the request; zero or less hides
        // the bar and writes "0".
        m_viewModel.getLvdTotalPrice().observe(this, price -> {

            Log.d("TAG_VM", "price : " + price);

            if (price > 0) {
                m_clyTotalPrice.setVisibility(View.VISIBLE);

                CommonPartnerRequest.getInstance().setPrice(String.valueOf(price));
                m_txtvTotalPrice.setText(StringUtility.getNumberInsertComma(String.valueOf(price)) + "원");
            } else {
                m_clyTotalPrice.setVisibility(View.GONE);

                CommonPartnerRequest.getInstance().setPrice("0");
            }
        });
    }

    /**
     * Options are cleared without subtracting each one, and the total is then rebuilt from
     * scratch: the fee if the box is checked and its text is non-blank, otherwise 0.
     */
    private void clearItemSelected()
    {
        m_adapterOption.clearOptionSelected();

        if (m_chbSpecialDog.isChecked() == false || m_txtvSpecialDogPrice.getText() == null || m_txtvSpecialDogPrice.getText().toString().contentEquals("") || m_txtvSpecialDogPrice.getText().toString().contentEquals(" ")) {
            m_viewModel.setPrice(0);
        } else {
            // For example "15,000원" becomes "15000" and then 15000.
            String strSpecialDogPrice = m_txtvSpecialDogPrice.getText().toString().replace("원", "").replaceAll(" ", "").replaceAll(",", "");

            int price = Integer.parseInt(strSpecialDogPrice);
            m_viewModel.setPrice(price);
        }
    }

    /**
     * Shared exit path for a missing intent or dog id.
     */
    private void finishView()
    {
        showToast("반려견 정보를 가져오지 못했습니다. 잠시후 다시 시도해주십시오.");
        finish();
    }

    /**
     * Grows the list's height from 0 to its measured height over 500ms, easing in and out.
     */
    private void setAnimation(final RecyclerView recyclerView)
    {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, recyclerView.getMeasuredHeight());
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int)animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                layoutParams.height = value;

                // The params are reassigned on every frame so that each new height triggers a
                // layout pass.
                recyclerView.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            switch(view.getId())
            {
                case R.id.btn_left:
                    finish();
                    break;

                // Returns to the list: the care list is shown, the options are hidden, the name is
                // cleared so the selection flag reads empty, the total is recomputed and the
                // special-dog box is re-anchored under the list.
                case R.id.cly_careitem_selected:
                    m_rvCareType.setVisibility(View.VISIBLE);
                    m_clyOption.setVisibility(View.GONE);

                    m_adapterOption.initAnimatedVar();

                    m_clyCareItemSelected.setVisibility(View.GONE);
                    m_txtvCareName.setText("");

                    clearItemSelected();

                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(m_clyWhole);
                    constraintSet.connect(m_clySpecialDog.getId(), ConstraintSet.TOP, m_rvCareType.getId(), ConstraintSet.BOTTOM);
                    constraintSet.applyTo(m_clyWhole);
                    break;

                case R.id.sb_next:
                    // Without a chosen care item, only a toast is shown and no request data is
                    // written.
                    if (m_txtvCareName.getText().toString() == null || m_txtvCareName.getText().toString().contentEquals("")) {
                        showToast("케어상품을 선택해주세요!");
                        break;
                    }

                    // Each row is name, column delimiter, price, column delimiter, row delimiter;
                    // the care item comes first, then each selected option, then the fee if it is
                    // checked.
                    StringBuilder sb = new StringBuilder();

                    // The care price is taken from its displayed text, so it keeps its commas,
                    // like the comma-formatted option prices.
                    sb.append(m_txtvCareName.getText().toString()).append(GlobalVar.Delimiter.SECOND_COL_DEL)
                            .append(m_txtvCarePrice.getText().toString().replace("원", ""))
                            .append(GlobalVar.Delimiter.SECOND_COL_DEL)
                            .append(GlobalVar.Delimiter.SECOND_ROW_DEL);
                    for (CareItem item : m_adapterOption.getOptionSelected()) {
                        sb.append(item.getName()).append(GlobalVar.Delimiter.SECOND_COL_DEL)
                          .append(StringUtility.getNumberInsertComma(String.valueOf(item.getPrice()))).append(GlobalVar.Delimiter.SECOND_COL_DEL)
                          .append(GlobalVar.Delimiter.SECOND_ROW_DEL);
                    }
                    if (m_chbSpecialDog.isChecked() == true) {
                        sb.append(m_txtvSpecialDogTitle.getText().toString()).append(GlobalVar.Delimiter.SECOND_COL_DEL)
                          .append(m_txtvSpecialDogPrice.getText().toString().replace("원", "")).append(GlobalVar.Delimiter.SECOND_COL_DEL)
                          .append(GlobalVar.Delimiter.SECOND_ROW_DEL);
                    }
                    // The item string is stored in the shared request before the visit-info screen
                    // opens, so that screen can read it.
                    CommonPartnerRequest.getInstance().setItem(sb.toString());

                    Log.d("TAG_VM", sb.toString());

                    startActivity(new Intent(m_context, DogBeautyCareVisitInfo.class));
                    break;

                default:
                    break;
            }
        }
    };
}
