/*
 * Screen in a four-step laundry booking flow where the user sets a count for each laundry item.
 * onRegisterHandler binds the views, onInitTopHeaderLayout restyles the header's left button, and
 * onInit reads asterisk-separated item names and any saved counts from the shared
 * VzLaundryInstance, wires one plus/minus pair per item, builds the progress bar and records a hit
 * for logged-in users. Live counts sit in the values array and are mirrored into the count text
 * views, whose text decides whether Next is enabled. Next writes the positive counts and a
 * readable summary back to VzLaundryInstance and hands control to LaundryGenerator, which back
 * navigation also notifies.
 */
package com.mobile.apt.villizine.laundry.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.laundry.util.LaundryGenerator;
import com.mobile.apt.villizine.laundry.util.VzLaundryInstance;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;
import com.mobile.apt.villizine.util.VillizineSeekBarInfo;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VzLaundrySelect extends BaseAppCompatActivity {

    /**
     * Text views that show each item's name, filled from m_itemList in setItemChangeListener.
     */
    private TextView m_txtvFirst, m_txtvSecond, m_txtvThird, m_txtvFourth, m_txtvFifth;
    /**
     * Text views that show each item's current count; updateButtonState reads their text to enable
     * Next.
     */
    private TextView m_txtvFirstItem, m_txtvSecondItem, m_txtvThirdItem, m_txtvFourthItem, m_txtvFifthItem;
    private Button m_btnNext, m_btnPriceList;

    /**
     * One row per item slot; a row is made visible only when its index exists in m_itemList.
     */
    private LinearLayout m_lyFirst, m_lySecond, m_lyThird, m_lyFourth, m_lyFifth;

    private VillizineCustomSeekBar m_seekbar;

    /**
     * Item names split from the instance's extra data, where index i matches values[i] and the
     * i-th row; stays null when the extra data is null or empty.
     */
    private List<String> m_itemList;

    private VzLaundryInstance m_laundryInstance;
    private LaundryGenerator m_laundryGenerator;

    /**
     * Counts restored from VzLaundryInstance; they are copied into values once, and later clicks
     * change only values.
     */
    private int nFirst = 0, nSecond = 0, nThird = 0, nFourth = 0, nFifth = 0;

    /**
     * Live count per row, five slots; null until setItemChangeListener runs.
     */
    private int[] values;

    /**
     * True while at least one count view shows something other than "0"; the Next click returns
     * early otherwise.
     */
    private boolean m_isAvailable = false;

    /**
     * Passed as the URL extra to the web view opened by the price list button.
     */
    private String m_strPriceList;

    private CommonPartnerHitViewModel m_viewModelHit;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);

        m_btnNext = (Button)findViewById(R.id.btn_next);

        m_txtvFirst = (TextView)findViewById(R.id.txtv_first);
        m_txtvSecond = (TextView)findViewById(R.id.txtv_second);
        m_txtvThird = (TextView)findViewById(R.id.txtv_third);
        m_txtvFourth = (TextView)findViewById(R.id.txtv_fourth);
        m_txtvFifth = (TextView)findViewById(R.id.txtv_fifth);

        m_txtvFirstItem = (TextView)findViewById(R.id.txtv_item_1);
        m_txtvSecondItem = (TextView)findViewById(R.id.txtv_item_2);
        m_txtvThirdItem = (TextView)findViewById(R.id.txtv_item_3);
        m_txtvFourthItem = (TextView)findViewById(R.id.txtv_item_4);
        m_txtvFifthItem = (TextView)findViewById(R.id.txtv_item_5);

        m_btnPriceList = (Button)findViewById(R.id.btn_price_list);

        m_lyFirst = (LinearLayout)findViewById(R.id.ly_first);
        m_lySecond = (LinearLayout)findViewById(R.id.ly_second);
        m_lyThird = (LinearLayout)findViewById(R.id.ly_third);
        m_lyFourth = (LinearLayout)findViewById(R.id.ly_fourth);
        m_lyFifth = (LinearLayout)findViewById(R.id.ly_fifth);

        m_seekbar = findViewById(R.id.seekbar);
    }

    @Override
    protected void onInitTopHeaderLayout()
    {
        TopHeaderLayout tLayout = getTopHeaderLayout();
        if(tLayout == null)
        {
            return;
        }

        // Default left-button behaviour is turned off so the button can be restyled below as a
        // text button.
        tLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = tLayout.findViewById(R.id.btn_left);
        if(btnLeft != null)
        {
            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4, 0, 0,0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Clicks reach the btn_left branch of m_onClickListener, which calls onBackPressed so
            // LaundryGenerator is notified too.
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams btnLayoutParam;
            // A negative size makes the method return here, which also skips the custom title
            // setup below.
            int nHeight = NumberUtility.getDpToPixel(this, 28);
            if(nHeight < 0)
            {
                return;
            }
            int nWidth = NumberUtility.getDpToPixel(this, 40);
            if(nWidth < 0)
            {
                return;
            }
            btnLayoutParam = new RelativeLayout.LayoutParams(nWidth, nHeight);

            // Pins the 40x28 dp button to the parent's left edge.
            btnLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(btnLayoutParam);
        }

        tLayout.setCustomTitle(true);
        tLayout.setCustomTitleTextResource(R.string.title_laundry);
    }

    @Override
    protected void onInit() {

        m_laundryGenerator = new LaundryGenerator();

        m_btnNext.setOnClickListener(m_onClickListener);

        m_laundryInstance = VzLaundryInstance.getInstance();

        // Item names arrive as one string joined by asterisks, for example "의류*신발" giving two
        // rows.
        String strItem = m_laundryInstance.getExtraData();

        if(strItem != null && !strItem.contentEquals(""))
        {
            // The asterisk is escaped because split takes a regular expression; Arrays.asList
            // gives a fixed-size list.
            m_itemList = Arrays.asList(strItem.split("\\*"));

            // Only when names exist; otherwise values stays null and no plus/minus listeners are
            // set.
            setItemChangeListener(m_itemList);
        }

        m_strPriceList = m_laundryInstance.getPriceList();
        m_btnPriceList.setOnClickListener(m_onClickListener);

        initStepper();

        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        // The hit is recorded only for a logged-in user with an apartment code.
        if(g_App.isLogin() && g_App.getLoginUserInfo().strAptCode != null)
        {
            m_viewModelHit.insertHitCount("41", g_App.getLoginUserInfo().strUserId,
                    g_App.getLoginUserInfo().strAptCode, 2, "");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After the default back handling, the generator is told this step ended, using the enum
        // it derives from the context.
        m_laundryGenerator.endSelectedActivity(m_laundryGenerator.getEnum(m_context), m_context);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_left) {
                onBackPressed();
            }
            else if (id == R.id.btn_next) {

                // Nothing happens while every count shows "0".
                if(!m_isAvailable)
                {
                    return;
                }

                // Builds a summary such as "의류 2벌, 신발 1켤레" from the rows with a positive count.
                String strLaundryItem = "";
                for(int i = 0; i<m_itemList.size(); i++)
                {
                    if(values[i] > 0)
                    {
                        String itemName = m_itemList.get(i);

                        // Each known item name gets its own counter word; any other name falls
                        // back to "개".
                        if(itemName.contentEquals("의류"))
                        {
                            strLaundryItem += m_itemList.get(i) + " " + values[i] + "벌, ";
                        }
                        else if(itemName.contentEquals("신발"))
                        {
                            strLaundryItem += m_itemList.get(i) + " " + values[i] + "켤레, ";
                        }
                        else if(itemName.contentEquals("이불"))
                        {
                            strLaundryItem += m_itemList.get(i) + " " + values[i] + "채, ";
                        }
                        else
                        {
                            strLaundryItem += m_itemList.get(i) + " " + values[i] + "개, ";
                        }

                        // Only positive counts are written to the instance; a row set back to zero
                        // leaves its earlier stored count untouched.
                        if(i == 0)
                        {
                            m_laundryInstance.setFirstItemCount(values[i]);
                        }
                        else if(i == 1)
                        {
                            m_laundryInstance.setSecondItemCount(values[i]);
                        }
                        else if(i == 2)
                        {
                            m_laundryInstance.setThirdItemCount(values[i]);
                        }
                        else if(i == 3)
                        {
                            m_laundryInstance.setFourthItemCount(values[i]);
                        }
                        else if(i == 4)
                        {
                            m_laundryInstance.setFifthItemCount(values[i]);
                        }
                    }
                }

                // With values {2, 0} for "의류*신발" the string is "의류 2벌, "; trim lets the check see
                // the comma despite the trailing space.
                if(strLaundryItem.trim().endsWith(",")) { // 끝값이 , 로 종료되는경우
                    // Cutting two characters removes the trailing comma and space, giving "의류 2벌".
                    strLaundryItem = strLaundryItem.substring(0, strLaundryItem.length() - 2);
                }

                m_laundryInstance.setLaundryItem(strLaundryItem);

                // The generator picks the next screen, and finish removes this one from the back
                // stack.
                m_laundryGenerator.startSelectedActivity(m_laundryGenerator.getEnum(m_context), m_context);

                finish();
            }
            else if (id == R.id.btn_price_list) {
                // Opens the price list in the shared web view screen with a fixed title and
                // back-button label.
                Intent intent = new Intent(m_context, VillizineWebViewActivity.class);
                intent.putExtra("WEBVIEW_TITLE", "가격표");
                intent.putExtra("WEBVIEW_TOPBUTTON", "이전");
                intent.putExtra("URL", m_strPriceList);
                intent.putExtra("LINK", "0");
                startActivity(intent);
            }
        }
    };

    private void initStepper() {
        // Four step labels; position 1 passed to setData is this screen's step, "세탁물선택".
        String[] stepNames = new String[]{"주소입력", "세탁물선택", "날짜선택", "예약정보"};

        List<VillizineSeekBarInfo> seekBarInfoList = new ArrayList<>();
        for (String stepName : stepNames) {
            seekBarInfoList.add(new VillizineSeekBarInfo(stepName, "", "", ""));
        }

        m_seekbar.setData((seekBarInfoList), 1);
    }

    private void setItemChangeListener(List<String> itemList)
    {
        // Parallel arrays indexed by item position: count views, name views, rows, then plus and
        // minus button ids.
        TextView[] m_txtvArray = {m_txtvFirstItem, m_txtvSecondItem, m_txtvThirdItem, m_txtvFourthItem, m_txtvFifthItem};
        TextView[] m_countArray = {m_txtvFirst, m_txtvSecond, m_txtvThird, m_txtvFourth, m_txtvFifth};
        LinearLayout[] m_ivArray = {m_lyFirst, m_lySecond, m_lyThird, m_lyFourth, m_lyFifth};

        int[] addArray = new int[] {
                R.id.btn_plus_1, R.id.btn_plus_2, R.id.btn_plus_3, R.id.btn_plus_4, R.id.btn_plus_5,
        };

        int[] minArray = new int[] {
                R.id.btn_minus_1, R.id.btn_minus_2, R.id.btn_minus_3, R.id.btn_minus_4, R.id.btn_minus_5
        };

        // Saved counts are shown only when non-zero, so a zero slot keeps the count text from the
        // layout.
        if(m_laundryInstance.getFirstItemCount() != 0)
        {
            m_txtvArray[0].setText(String.valueOf(m_laundryInstance.getFirstItemCount()));
            nFirst = m_laundryInstance.getFirstItemCount();
        }

        if(m_laundryInstance.getSecondItemCount() != 0)
        {
            m_txtvArray[1].setText(String.valueOf(m_laundryInstance.getSecondItemCount()));
            nSecond = m_laundryInstance.getSecondItemCount();
        }

        if(m_laundryInstance.getThirdItemCount() != 0)
        {
            m_txtvArray[2].setText(String.valueOf(m_laundryInstance.getThirdItemCount()));
            nThird = m_laundryInstance.getThirdItemCount();
        }

        if(m_laundryInstance.getFourthItemCount() != 0)
        {
            m_txtvArray[3].setText(String.valueOf(m_laundryInstance.getFourthItemCount()));
            nFourth = m_laundryInstance.getFourthItemCount();
        }

        if(m_laundryInstance.getFifthItemCount() != 0)
        {
            m_txtvArray[4].setText(String.valueOf(m_laundryInstance.getFifthItemCount()));
            nFifth = m_laundryInstance.getFifthItemCount();
        }

        // Snapshots the restored counts; from here on values is the only live copy.
        values = new int[] { nFirst, nSecond, nThird, nFourth, nFifth };

        // itemList must have at most five entries, since every array here has five slots.
        for(int i = 0; i<itemList.size(); i++)
        {
            // The loop index is copied so each lambda captures its own row position.
            int index = i;

            ImageView ivAdd = findViewById(addArray[i]);
            ImageView ivMin = findViewById(minArray[i]);

            m_ivArray[i].setVisibility(View.VISIBLE);

            m_countArray[i].setText(itemList.get(i));

            // Plus has no upper limit; each click adds one and refreshes the row and the Next
            // button.
            ivAdd.setOnClickListener(v -> {
                values[index]++;
                m_txtvArray[index].setText(String.valueOf(values[index]));
                updateButtonState();
            });

            // 감소 클릭 이벤트
            ivMin.setOnClickListener(view -> {
                // Minus stops at zero, so a count of 0 stays 0 after another click.
                values[index]--;
                if (values[index] < 0) {
                    values[index] = 0;
                }
                m_txtvArray[index].setText(String.valueOf(values[index]));
                updateButtonState();
            });
        }

        // Sets the Next button's initial state from the restored counts.
        updateButtonState();
    }

    private void updateButtonState() {
        // The state comes from the count views' text rather than from values, so all five views
        // are read, hidden rows included.
        String strFirst = m_txtvFirstItem.getText().toString();
        String strSecond = m_txtvSecondItem.getText().toString();
        String strThird = m_txtvThirdItem.getText().toString();
        String strFourth = m_txtvFourthItem.getText().toString();
        String strFifth = m_txtvFifthItem.getText().toString();

        // Next is disabled (gray) only when all five count views read exactly "0"; any other text
        // enables it.
        if(strFirst.contentEquals("0") && strSecond.contentEquals("0") && strThird.contentEquals("0")
                && strFourth.contentEquals("0") && strFifth.contentEquals("0")) {
            m_btnNext.setBackgroundResource(R.drawable.villizine_gray500_box);
            m_isAvailable = false;
        }
        else {
            m_isAvailable = true;
            m_btnNext.setBackgroundResource(R.drawable.villizine_bluegreen_box);
        }
    }

    @Override
    protected int getContentViewResource() {
        // Layout holding the five item rows, the progress bar and the Next and price list buttons.
        return R.layout.villizine_laundry_select;
    }
}
