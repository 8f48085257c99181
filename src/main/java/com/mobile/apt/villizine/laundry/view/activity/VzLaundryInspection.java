/*
 * Shows the inspection result for one laundry payment. It reads the payment id, order id and grade
 * from the launching intent, then asks the view model for inspection data. From the first record
 * returned, it fills the price rows, the state badge, the request text and up to five photos.
 * Observers are registered in initViewModel before getInspection is called, so every screen update
 * comes from the error and data live data. Grade "0" and state "1" together decide which buttons
 * and rows show. Button clicks lead to the payment screen or a question sheet, and a tapped photo
 * opens a viewer over the collected URLs.
 */
package com.mobile.apt.villizine.laundry.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.laundry.model.LaundryInspection;
import com.mobile.apt.villizine.laundry.util.BottomSheetQuestionActivity;
import com.mobile.apt.villizine.laundry.viewmodel.VzLaundryInspectionViewModel;
import com.mobile.apt.villizine.payment.util.VillizinePaymentItem;
import com.mobile.apt.villizine.payment.view.VillizinePayment;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizinePhotoViewDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VzLaundryInspection extends BaseAppCompatActivity {

    /**
     * Optional price rows. Discount, additional and remaining rows are shown or hidden per record,
     * and the total row is shown only for state "1".
     */
    private LinearLayout m_lyAdditionalPrice, m_lyDiscount, m_lyRemainingPrice, m_lyTotalPrice;
    private TextView m_txtvState, m_txtvItemCount, m_txtvLaundryPrice, m_txtvDelivery, m_txtvPrePayment, m_txtvCoupon,
            m_txtvDiscountPrice, m_txtvAdditionalPrice, m_txtvRemainingPrice,
            m_txtvTotalPrice, m_txtvRequest;
    /**
     * Custom view that receives the item string after "%2B" has been turned back into "+".
     */
    private VillizinePaymentItem m_paymentItem;
    private Button m_btnPayment, m_btnQuestion;
    /**
     * The ids come from the intent extras "PAYMENT_ID" and "ORDER_ID". The grade is set to "0"
     * when extras exist but have no "GRADE" entry.
     */
    private String m_strPayemntId, m_strReservationId, m_strUserGrade;
    /**
     * Full image URLs built from the record's image field. viewImages and onSelectedListItemClick
     * both read this list, and each new record with images replaces it.
     */
    private ArrayList<String> m_arrImageFullURLs;
    private VzLaundryInspectionViewModel m_ViewModel;

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_laundry_inspection;
    }

    @Override
    protected void onRegisterHandler() {
        // The resource ids here must exist in villizine_laundry_inspection, or the fields stay
        // null and later setText or setVisibility calls fail.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_txtvState = findViewById(R.id.txtv_payment_state);
        m_txtvItemCount = findViewById(R.id.txtv_item_count);
        m_txtvLaundryPrice = findViewById(R.id.txtv_laundry_price);
        m_txtvDelivery = findViewById(R.id.txtv_delivery);
        m_txtvPrePayment = findViewById(R.id.txtv_prepaymnet);
        m_txtvTotalPrice = findViewById(R.id.txtv_total_price);
        m_txtvRequest = findViewById(R.id.txtv_request);
        m_paymentItem = findViewById(R.id.recycle_payment);
        m_btnPayment = findViewById(R.id.btn_payment);
        m_btnQuestion = findViewById(R.id.btn_question);
        m_txtvCoupon = findViewById(R.id.txtv_coupon);
        m_txtvDiscountPrice = findViewById(R.id.txtv_discount_price);
        m_lyDiscount = findViewById(R.id.ly_discount);
        m_lyRemainingPrice = findViewById(R.id.ly_remaining_price);
        m_lyAdditionalPrice = findViewById(R.id.ly_additional_price);
        m_txtvAdditionalPrice = findViewById(R.id.txtv_additional_price);
        m_txtvRemainingPrice = findViewById(R.id.txtv_remaining_price);
        m_lyTotalPrice = findViewById(R.id.ly_total_price);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

        if(topHeaderLayout == null){
            return;
        }

        // Turns off the header's default left-button setup so the custom text button below is the
        // only configuration applied.
        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);

        if(btnLeft != null){
            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4,0,0,0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Shares m_onClickListener, whose btn_left branch finishes the activity with a
            // slide-back animation.
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);


            // A negative conversion result returns from the whole method. That leaves the old
            // layout params on the button and also skips the custom title set at the end.
            int height = NumberUtility.getDpToPixel(this, 28);
            if(height < 0){
                return;
            }

            int width = NumberUtility.getDpToPixel(this, 40);
            if(width < 0){
                return;
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,height);
            // Pins the 40 by 28 dp button to the header's left edge.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(layoutParams);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.inspection);
    }

    @Override
    protected void onInit() {

        Intent intent = getIntent();
        // Every extra is optional; a missing payment or order id leaves the field null, and that
        // null is passed on to getInspection and the outgoing intents.
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().get("PAYMENT_ID") != null) {
                m_strPayemntId = intent.getExtras().get("PAYMENT_ID").toString();
            }

            if (intent.getExtras().get("GRADE") != null) {
                m_strUserGrade = intent.getExtras().get("GRADE").toString();
            } else {
                m_strUserGrade = "0";
            }

            if (intent.getExtras().get("ORDER_ID") != null) {
                m_strReservationId = intent.getExtras().get("ORDER_ID").toString();
            }
        }

        // Must run after the extras are read, because initViewModel ends by requesting data with
        // m_strPayemntId.
        initViewModel();
        m_btnQuestion.setOnClickListener(m_onClickListener);
        m_btnPayment.setOnClickListener(m_onClickListener);
    }

    private void initViewModel() {
        m_ViewModel = new ViewModelProvider(this).get(VzLaundryInspectionViewModel.class);
        // Maps each failure kind to an alert; other Result values fall through the switch and show
        // nothing.
        m_ViewModel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                switch (result){
                    case ERROR_NETWORK:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage());
                        break;
                    case ERROR_PARSING:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, "데이터를 가져오는데 실패했습니다. 002");
                        break;
                    case NO_DATA:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, "데이터를 가져오는데 실패했습니다. 001");
                        break;
                }
            }
        });

        // Only the first record of the list is used, and an empty or null list leaves the screen
        // unchanged.
        m_ViewModel.getLiveDataInspection().observe(this, new Observer<List<LaundryInspection>>() {
            @Override
            public void onChanged(List<LaundryInspection> laundryInspections) {
                if(laundryInspections == null || laundryInspections.isEmpty()){
                    return;
                }

                m_paymentItem.setPaymentItem(laundryInspections.get(0).getItem().replace("%2B", "+"));
                // The item count is the number of "+" characters in the decoded item string, so
                // "shirt+pants+coat" gives 2.
                int count = countPlusSignsUsingRegex(laundryInspections.get(0).getItem().replace("%2B", "+"));
                m_txtvItemCount.setText(count + "개");

                if (laundryInspections.get(0).getPrePayment() != null)
                    m_txtvPrePayment.setText(StringUtility.getOnlyPricePattern(laundryInspections.get(0).getPrePayment()));
                if (laundryInspections.get(0).getRequestPayment() != null)
                    m_txtvLaundryPrice.setText(StringUtility.getOnlyPricePattern(laundryInspections.get(0).getRequestPayment()));
                if (laundryInspections.get(0).getDelivery() != null)
                    m_txtvDelivery.setText(StringUtility.getOnlyPricePattern(laundryInspections.get(0).getDelivery()));
                // A discount of exactly "0" or null leaves the discount row at its layout default.
                // Otherwise the row is shown with a leading minus, e.g. "3000" becomes "-" plus
                // the formatted price.
                if (laundryInspections.get(0).getDiscountPrice() != null && !laundryInspections.get(0).getDiscountPrice().contentEquals("0")) {
                    m_lyDiscount.setVisibility(View.VISIBLE);
                    m_txtvDiscountPrice.setText("-" + StringUtility.getOnlyPricePattern(laundryInspections.get(0).getDiscountPrice()));
                }
                if (laundryInspections.get(0).getPaymentPrice() != null && !laundryInspections.get(0).getPaymentPrice().contentEquals("")) {
                    m_txtvTotalPrice.setText(StringUtility.getOnlyPricePattern(laundryInspections.get(0).getPaymentPrice()));
                }
                // Unlike discount, this row is explicitly hidden when the value is null or empty,
                // so a previous record's row does not linger.
                if(laundryInspections.get(0).getAdditioonalPrice() != null && !laundryInspections.get(0).getAdditioonalPrice().contentEquals("")) {
                    m_txtvAdditionalPrice.setText(StringUtility.getOnlyPricePattern(laundryInspections.get(0).getAdditioonalPrice()));
                    m_lyAdditionalPrice.setVisibility(View.VISIBLE);
                } else {
                    m_lyAdditionalPrice.setVisibility(View.GONE);
                }

                // The row is hidden only when the text is exactly "0". Any other non-empty value
                // updates the text and leaves the visibility as it was.
                if(laundryInspections.get(0).getRemainingPrice() != null && !laundryInspections.get(0).getRemainingPrice().contentEquals("")) {
                    m_txtvRemainingPrice.setText(StringUtility.getOnlyPricePattern(laundryInspections.get(0).getRemainingPrice()));

                    if(laundryInspections.get(0).getRemainingPrice().contentEquals("0")) {
                        m_lyRemainingPrice.setVisibility(View.GONE);
                    }
                }

                if (laundryInspections.get(0).getMessage() != null)
                    m_txtvRequest.setText(laundryInspections.get(0).getMessage());
                // Builds one URL per image path. A value containing SECOND_COL_DEL is split into
                // several paths, otherwise the whole value is one path.
                if (laundryInspections.get(0).getImage() != null && !laundryInspections.get(0).getImage().contentEquals("")) {
                    m_arrImageFullURLs = new ArrayList<>();
                    String data = laundryInspections.get(0).getImage();
                    String strImageFullURL = "";
                    if (data.contains(String.valueOf(GlobalVar.Delimiter.SECOND_COL_DEL))) {
                        // split takes a regular expression, so the delimiter is quoted to be
                        // matched literally. For "a.jpg" + delimiter + "b.jpg" this yields two
                        // paths, and empty pieces are skipped below.
                        String[] values = data.split(Pattern.quote(String.valueOf(GlobalVar.Delimiter.SECOND_COL_DEL)));
                        for (int i = 0; i < values.length; i++) {
                            String strImagePath = values[i].toString();
                            if (strImagePath != null && !strImagePath.contentEquals("")) {
                                String strEncoding = FileUtility.getEncodingPath(strImagePath);
                                // Each path is encoded first and then joined to the application's
                                // image root to form the full URL.
                                strImageFullURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strEncoding);
                                m_arrImageFullURLs.add(strImageFullURL);
                            }
                        }
                    } else {
                        String strEncoding = FileUtility.getEncodingPath(data);
                        strImageFullURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strEncoding);
                        m_arrImageFullURLs.add(strImageFullURL);
                    }
                    viewImages(m_arrImageFullURLs);
                }

                // Grade "0" shows both action buttons. Any other grade hides them, and the state
                // check below may still override the payment button.
                if (m_strUserGrade.contentEquals("0")) {
                    m_btnPayment.setVisibility(View.VISIBLE);
                    m_btnQuestion.setVisibility(View.VISIBLE);
                } else {
                    m_btnPayment.setVisibility(View.GONE);
                    m_btnQuestion.setVisibility(View.GONE);
                }

                // State "1" means paid: the payment button and coupon are hidden and the total row
                // appears. Any other state shows the additional-payment badge and hides the total
                // row.
                if (laundryInspections.get(0).getState().contentEquals("1")) {
                    m_btnPayment.setVisibility(View.GONE);
                    m_txtvState.setText("결제완료");
                    m_txtvState.setTextColor(getResources().getColor(R.color.state_textcolor_request_payment));
                    m_txtvState.setBackgroundResource(R.drawable.state_background_request_payment);
                    m_txtvCoupon.setVisibility(View.GONE);
                    m_lyTotalPrice.setVisibility(View.VISIBLE);
                } else {
                    // Repeats the grade rule for the payment button in the unpaid case so both
                    // branches set it explicitly.
                    if (m_strUserGrade.contentEquals("0")) {
                        m_btnPayment.setVisibility(View.VISIBLE);
                    } else {
                        m_btnPayment.setVisibility(View.GONE);
                    }

                    m_txtvState.setText("추가결제필요");
                    m_txtvState.setTextColor(getResources().getColor(R.color.state_textcolor_question));
                    m_txtvState.setBackgroundResource(R.drawable.state_background_question);
                    m_lyTotalPrice.setVisibility(View.GONE);
                }
            }
        });

        // Triggers the load; results arrive through the two observers registered above.
        m_ViewModel.getInspection(m_strPayemntId);
    }

    /*------------------------- OnClick Event Start --------------------------*/
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the header back button and both action buttons, told apart by
            // view id.
            int id = v.getId();
            if (id == R.id.btn_left) {
                finish();
                overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
            } else if (id == R.id.btn_payment) {
                goPayment(m_strPayemntId,m_strReservationId);
            } else if (id == R.id.btn_question) {
                Intent intent = new Intent(m_context, BottomSheetQuestionActivity.class);
                intent.putExtra("ORDER_ID", m_strReservationId);
                // Passes the order id and a fixed menu value to the question sheet, which slides
                // up from the bottom.
                intent.putExtra("MENU_ID", "41");
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_in_activity, 0);
            }
        }
    };
    /*------------------------- OnClick Event End   --------------------------*/

    /****
     * 결제화면으로 이동
     */
    public void goPayment(String strPaymentId, String strResevationId) {
        Intent intent = new Intent(m_context, VillizinePayment.class);
        intent.putExtra("PAYMENT_ID", strPaymentId);
        intent.putExtra("ORDER_ID", strResevationId);
        intent.putExtra("TITLE", "결제가 완료되었습니다.");
        intent.putExtra("NEXT_ACTIVITY", VzLaundryReservationDetail.class);
        intent.putExtra("MESSAGE", getString(R.string.laundry_item));
        startActivity(intent);
        // This screen is finished right after the payment screen starts, so it is not in the back
        // stack. The payment screen is given VzLaundryReservationDetail as the activity to open
        // next.
        finish();
        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }

    private void viewImages(ArrayList<String> arrImageFullURLs) {
        // There are five fixed image slots, so URLs beyond the fifth are never displayed.
        Integer imgids[] = {R.id.imgv_contents1,
                R.id.imgv_contents2,
                R.id.imgv_contents3,
                R.id.imgv_contents4,
                R.id.imgv_contents5
        };

        for (int idx = 0; imgids.length > idx; idx++) {
            ImageView imgv = (ImageView) findViewById(imgids[idx]);
            if (imgv != null) {
                String strImageFullURL = "";
                // Slots past the end of the list get an empty URL and are hidden. With two URLs,
                // slots 0 and 1 show images and slots 2 to 4 are gone.
                if (idx < arrImageFullURLs.size()) {
                    strImageFullURL = arrImageFullURLs.get(idx);
                }

                viewImage(imgv, idx, strImageFullURL, arrImageFullURLs);
            }
        }
    }


    private void viewImage(ImageView imgv, int idx, String strImageFullURL, ArrayList<String> arrImageFullURLs) {
        if (null == imgv) {
            return;
        }

        if (null == strImageFullURL || strImageFullURL.contentEquals("")) {
            imgv.setVisibility(View.GONE);
        } else {
            imgv.setVisibility(View.VISIBLE);
            // Stores the slot index, its URL and the whole list on the view so a click handler can
            // recover them from the view alone.
            imgv.setTag(R.string.index, idx);
            imgv.setTag(R.string.imageurl, strImageFullURL);
            imgv.setTag(R.string.arr_imageurl, arrImageFullURLs);

            // Loads the image asynchronously with the application's shared display options and
            // fades it in once the bitmap arrives.
            ImageLoader.getInstance().displayImage(strImageFullURL, imgv, ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                    view.setAnimation(anim);
                    anim.start();
                }
            });
        }
    }

    public void onSelectedListItemClick(View v) {
        // The tapped view's content description carries the slot index as text. A value that is
        // not a decimal integer makes parseInt throw NumberFormatException.
        String strIndex = v.getContentDescription().toString();
        if (null != strIndex && !strIndex.contentEquals("")) {
            int index = Integer.parseInt(strIndex);
            // Accepts only indexes 0 to 4, matching the five image slots in viewImages.
            if (0 <= index && 5 > index) {
                ArrayList<String> arrImageFullURL = new ArrayList<>();
                String strImageFullURL = "";
                // Copies every stored URL into a new list for the dialog. strImageFullURL ends up
                // holding the last URL, or stays empty when the list is empty.
                for (int i = 0; i < m_arrImageFullURLs.size(); i++) {
                    strImageFullURL = m_arrImageFullURLs.get(i);
                    arrImageFullURL.add(strImageFullURL);
                }

                // The dialog opens only when that last URL is non-empty, starting at the tapped
                // index with download enabled.
                if (null != strImageFullURL && !strImageFullURL.contentEquals("")) {
                    VillizinePhotoViewDialog photoViewDialog = new VillizinePhotoViewDialog(m_context, arrImageFullURL, Integer.parseInt(strIndex));
                    photoViewDialog.setIsDownload(true);
                    photoViewDialog.show();
                }
            }
        }
    }

    public int countPlusSignsUsingRegex(String text) {
        // The plus sign is escaped because a bare "+" is a quantifier in regular expressions. Text
        // with no "+" returns 0.
        String regex = "\\+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);

        int count = 0;
        while (matcher.find()) {
            count++;
        }

        return count;
    }
}
