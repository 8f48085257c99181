/*
 * Drives the house-cleaning kind-selection step, where the user picks a cleaning kind, enters a
 * floor area in pyeong and counts balconies, and sees a running price. The view model supplies the
 * cleaning kinds, and each new list rebuilds the spinner and sets the per-balcony surcharge. Every
 * input change writes into one HouseCleaningItem and calls updatePrice, which recomputes
 * m_nTotalPrice and then enables or disables the Next button. Pressing an activated Next copies a
 * text summary and the total into the CommonPartnerRequest singleton and opens
 * HouseCleaningAddress.
 */
package com.mobile.apt.villizine.housecleaning.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.housecleaning.model.HouseCleaningItem;
import com.mobile.apt.villizine.housecleaning.util.Util;
import com.mobile.apt.villizine.housecleaning.viewmodel.HouseCleaningSelectKindViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.StateEditText;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;

import java.util.ArrayList;
import java.util.List;

public class HouseCleaningSelectKind extends BaseAppCompatActivity
{
    private ImageView m_imgvExample;
    private Button m_btnPlusBalcony;
    private Button m_btnMinusBalcony;

    private TextView m_txtvBalcony;
    private TextView m_txtvPaymentAmount;
    private VillizineCustomSeekBar m_csb;
    private StateEditText m_setPyeongSu;
    private StateButton m_sbtnNext;

    /**
     * Per-balcony surcharge taken from the first spinner entry; it stays 0 until the cleaning-kind
     * list arrives, so surcharges shown before then are 0원.
     */
    private int m_nBalconyPrice = 0;
    /**
     * Holds the current selection (kind, price per pyeong, area, balcony count) that every
     * listener updates and that updatePrice reads.
     */
    private HouseCleaningItem m_item;
    /**
     * Last computed total, read by checkAllValid to gate Next and sent as the request price when
     * Next is pressed.
     */
    private int m_nTotalPrice = 0;

    private HouseCleaningSelectKindViewModel m_viewModel;
    @Override
    protected void onRegisterHandler()
    {
        // m_lyMainChangeSize is not declared here, so it is a field of the base activity.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_csb = findViewById(R.id.csb_status);
        m_setPyeongSu = findViewById(R.id.set_pyeongsu);
        m_txtvBalcony = findViewById(R.id.txtv_balcony);
        m_btnPlusBalcony = findViewById(R.id.btn_balcony_plus);
        m_btnMinusBalcony = findViewById(R.id.btn_balcony_minus);
        m_imgvExample = findViewById(R.id.imgv_example);
        m_txtvPaymentAmount = findViewById(R.id.txtv_paymentamount);
        m_sbtnNext = findViewById(R.id.sb_next);

    }

    private CommonPartnerHitViewModel m_viewModelHit;

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout layout = getTopHeaderLayout();
        if(layout == null) return;

        // The left button is sized to 28dp in pixels; a negative result skips the button setup and
        // the title set-up below.
        int nLeftButtonHeight = NumberUtility.getDpToPixel(this, 28);
        if(nLeftButtonHeight < 0) return;

        layout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button) layout.findViewById(R.id.btn_left);
        if(btnLeft != null)
        {
            btnLeft.setText("이전");
            btnLeft.setPadding(4,0,0,0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Routes the back button through the shared click listener, whose btn_left case
            // finishes the activity.
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                    , nLeftButtonHeight);
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(param);
        }
        layout.setCustomTitle(true);
        layout.setCustomTitleTextResource(R.string.housecleaning_title_base);
    }
    @Override
    protected void onInit()
    {
        m_item = new HouseCleaningItem();
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        // A hit count is recorded for every logged-in user except those whose level string is
        // exactly "6".
        if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
            m_viewModelHit.insertHitCount("48", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 2, "");
        }

        m_viewModel= new ViewModelProvider(this).get(HouseCleaningSelectKindViewModel.class);
        // Each time the cleaning-kind LiveData emits, the spinner and the balcony surcharge are
        // rebuilt; getCleaningKind then requests the list.
        m_viewModel.getLvdCleaningKind().observe(this, (List<HouseCleaningItem> arrCleaningKind)
                -> setSpinner(arrCleaningKind));
        m_viewModel.getCleaningKind();

        m_setPyeongSu.setTitle("평수");
        m_setPyeongSu.setSubTitle("(필수)");
        m_setPyeongSu.setHint("20평");
        m_setPyeongSu.setContent("20평 이하는 최소출장비로 인하여 20평으로 적용");
        m_setPyeongSu.setContentVisible(true);
        m_setPyeongSu.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // The watcher is attached after this default text is set, so it does not fire here, and
        // the model's area is set to 20 by hand on the next line to match.
        m_setPyeongSu.getEditText().setText("20");
        m_item.setPyeongSu(20);
        m_setPyeongSu.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s)
            {
                try
                {
                    // Empty or non-numeric text throws NumberFormatException and is stored as 0,
                    // like a non-positive number, so the price is always recomputed after any
                    // edit.
                    int nPyeongSu = Integer.parseInt(s.toString());
                    if(nPyeongSu > 0)
                    {
                        m_item.setPyeongSu(nPyeongSu);
                    }
                    else m_item.setPyeongSu(0);
                }
                catch (Exception e)
                {
                    m_item.setPyeongSu(0);
                    e.printStackTrace();
                }
                updatePrice();
            }
        });


        // Starting label for zero balconies, before any plus or minus click.
        m_txtvBalcony.setText("0개 (0원)");
        m_btnPlusBalcony.setOnClickListener(m_onClickListener);
        m_btnMinusBalcony.setOnClickListener(m_onClickListener);

        // DiskCacheStrategy.NONE keeps the example image out of Glide's disk cache, so it is
        // fetched again whenever it is not in memory.
        Glide.with(m_context)
                .load(g_App.getIMG_ROOT() + "/upload/1/48/balcony_counting_example.png")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(m_imgvExample);
        m_sbtnNext.setLabel("다음");
        m_sbtnNext.setOnClickListener(m_onClickListener);

        setStatusBar();
    }

    private void setSpinner(List<HouseCleaningItem> arrCleaningKind)
    {
        // A null or empty list leaves the spinner without an adapter and the surcharge at 0.
        if(arrCleaningKind == null || arrCleaningKind.size() == 0) return;
        // The first entry is the placeholder row; its price is used as the per-balcony surcharge
        try
        {
            m_nBalconyPrice = arrCleaningKind.get(0).getPrice();
        }
        catch (Exception e) { e.printStackTrace(); }

        Spinner spinner = findViewById(R.id.spinner_carekind);
        List<String> arrData = new ArrayList<>();
        // Entries whose name equals the first entry's name are shown bare; others get their
        // per-pyeong price with commas, e.g. price 15000 becomes "(평당 15,000원)".
        for(HouseCleaningItem item : arrCleaningKind)
        {
            if(arrCleaningKind.get(0).getItem().contentEquals(item.getItem()))
            {
                arrData.add(item.getItem());
            }
            else arrData.add(item.getItem() + " (평당 " + StringUtility.getNumberInsertComma(String.valueOf(item.getPrice())) + "원)");
        }
        ArrayAdapter adapter = new ArrayAdapter(this,
                R.layout.layout_spinner_bottomsheet,
                arrData);
        adapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown_bommonsheet);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Labels were added in list order, so spinner position i maps directly to
                // arrCleaningKind index i; position 0 clears the kind and sets a price of 0, which
                // makes the total 0.
                if(i == 0)
                {
                    m_item.setItem("");
                    m_item.setPrice(0);
                }
                else
                {
                    m_item.setItem(arrCleaningKind.get(i).getItem());
                    m_item.setPrice(arrCleaningKind.get(i).getPrice());
                }
                updatePrice();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
                // With nothing selected, only Next's state is refreshed from the last total.
                checkAllValid();
            }
        });
    }

    /**
     * Sets the progress bar's spacing and feeds it the step list from Util.
     */
    private void setStatusBar()
    {
        if (m_csb == null) return;
        m_csb.setDistanceBetweenImages(8);
        m_csb.setHeightBetweenViews(8);
        m_csb.setData(Util.getStatusList(), 0);
    }

    View.OnClickListener m_onClickListener= new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.btn_left: finish(); break;
                case R.id.btn_balcony_plus:
                {
                    // Plus has no upper limit; the label is refreshed from the new count.
                    m_item.setBalconyCount(m_item.getBalconyCount()+1);
                    if(m_item.getBalconyCount()>=0&&m_item.getBalconyCount() <= 2)
                    {
                        m_txtvBalcony.setText(m_item.getBalconyCount() + "개 (0원)");
                    }
                    else
                    {
                        // The first two balconies are free, e.g. 4 balconies with a 10000
                        // surcharge shows "4개 (20,000원)".
                        m_txtvBalcony.setText(m_item.getBalconyCount() + "개 ("
                                + StringUtility.getNumberInsertComma(String.valueOf((m_item.getBalconyCount() - 2) * m_nBalconyPrice))
                                + "원)");
                    }
                    updatePrice();
                }break;
                case R.id.btn_balcony_minus:
                {

                    // Minus stops at zero, so the count never goes negative.
                    if(m_item.getBalconyCount() > 0)
                    {
                        m_item.setBalconyCount(m_item.getBalconyCount()-1);
                    }

                    if(m_item.getBalconyCount()>=0&&m_item.getBalconyCount() <= 2)
                    {
                        m_txtvBalcony.setText(m_item.getBalconyCount() + "개 (0원)");
                    }
                    else
                    {
                        m_txtvBalcony.setText(m_item.getBalconyCount() + "개 ("
                                + StringUtility.getNumberInsertComma(String.valueOf((m_item.getBalconyCount() - 2) * m_nBalconyPrice))
                                + "원)");
                    }
                    updatePrice();
                }break;
                case R.id.sb_next:
                {
                    // Only an activated button proceeds, which checkAllValid grants only when the
                    // total is above 0.
                    if(m_sbtnNext.getCurrentState() == STATE.ACTIVATED)
                    {
                        // The summary combines kind and area, e.g. a kind name plus " (25평)", with
                        // the balcony count in the extra data; the price is the raw total without
                        // commas.
                        CommonPartnerRequest.getInstance().setItem(m_item.getItem() + " (" + m_item.getPyeongSu() + "평)");
                        CommonPartnerRequest.getInstance().setExtraData("베란다 (" + m_item.getBalconyCount() + "개)");
                        CommonPartnerRequest.getInstance().setPrice(String.valueOf(m_nTotalPrice));
                        Intent intent = new Intent(m_context, HouseCleaningAddress.class);
                        startActivity(intent);
                    }

                }break;
            }
        }
    };

    // Under 20 pyeong is billed as 20; balconies beyond two are charged extra
    private void updatePrice()
    {
        // An item that is not available resets the total to 0. Otherwise the area is billed as at
        // least 20 pyeong, and the surcharge applies only above two balconies.
        if (m_item.isAvailable())
        {
            if (m_item.getBalconyCount() > 2)
            {
                if (m_item.getPyeongSu() < 20)
                {
                    // E.g. price 3000, area 15 and 3 balconies with surcharge 10000 gives 3000*20
                    // + 1*10000 = 70000.
                    m_nTotalPrice = m_item.getPrice() * 20 + (m_item.getBalconyCount() - 2) * m_nBalconyPrice;
                }
                else
                {
                    m_nTotalPrice = m_item.getPrice() * m_item.getPyeongSu() + (m_item.getBalconyCount() - 2) * m_nBalconyPrice;
                }
            }
            else
            {
                // With two or fewer balconies only the area counts, e.g. price 3000 and area 25
                // gives 75000, while area 10 is billed as 20 for 60000.
                m_nTotalPrice = m_item.getPrice() * m_item.getPyeongSu();
                if (m_item.getPyeongSu() < 20) m_nTotalPrice = m_item.getPrice() * 20;
                else m_nTotalPrice = m_item.getPrice() * m_item.getPyeongSu();
            }
            m_txtvPaymentAmount.setText(StringUtility.getNumberInsertComma(String.valueOf(m_nTotalPrice)) + "원");
        }
        else
        {
            // Shows 0원 and leaves a zero total, so the checkAllValid call below disables Next.
            m_nTotalPrice = 0;
            m_txtvPaymentAmount.setText("0원");
        }
        checkAllValid();
    }

    private void checkAllValid()
    {
        // Next is enabled exactly when the total is positive, so a zero price or a zero total from
        // updatePrice keeps it disabled.
        if(m_nTotalPrice > 0) m_sbtnNext.setState(STATE.ACTIVATED);
        else m_sbtnNext.setState(STATE.NOT_ACTIVATED);
    }

    @Override
    protected int getContentViewResource() {
        // Layout inflated by the base activity for this screen; it must contain every view id
        // looked up in onRegisterHandler and setSpinner.
        return R.layout.house_cleaning_select_kind;
    }
}
