/*
 * Activity where a partner builds a list of extra payment items and sends them as an additional
 * payment request for one reservation. The reservation and menu ids arrive as the ORDER_ID and
 * MENU_ID intent extras. Items are added through a dialog and removed by swiping, and each change
 * rewrites the displayed total from the adapter's getTotalPrice. Sending packs the items into one
 * delimited string, asks for confirmation and calls the view model; its success LiveData then
 * returns RESULT_OK with ORDER_ID and closes the screen, while its error LiveData values are shown
 * as alerts.
 */
package com.mobile.apt.villizine.partner.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerReservationConfirmViewModel;
import com.mobile.apt.villizine.payment.model.VillizinePaymentInfo;
import com.mobile.apt.villizine.payment.util.VillizinePaymentAdapter;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.ArrayList;
import java.util.List;

// 추가 결제 요청 화면
public class CommonPartnerAdditionalPayment extends BaseAppCompatActivity {

    private Button m_btnRequestPayment;
    private ImageView m_imgvAddItem;
    private RecyclerView m_recyclerviewPayment;
    /**
     * Handed to VillizinePaymentAdapter; addPayment appends to it and requestAdditionalPayment
     * reads it to build the request.
     */
    private List<VillizinePaymentInfo> m_itemList;
    private VillizinePaymentAdapter m_adapter;
    /**
     * From the ORDER_ID extra; sent with the request and put back into the result intent.
     */
    private String m_strReservationId;
    private CommonPartnerReservationConfirmViewModel m_viewModel;
    private TextView m_txtvTotalPrice;
    /**
     * From the MENU_ID extra; addPayment calls contentEquals on it, so this extra must be present
     * before the add icon is tapped.
     */
    private String m_strMenuId;

    @Override
    protected int getContentViewResource() {
        return R.layout.common_partner_additional_payment;
    }

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is not declared in this class, so this assigns a field inherited from
        // the base activity.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_btnRequestPayment = findViewById(R.id.btn_request_payment);
        m_imgvAddItem = findViewById(R.id.imgv_add_payment);
        m_recyclerviewPayment = findViewById(R.id.recycle_payment);
        m_txtvTotalPrice = findViewById(R.id.txtv_total_price);
    }

    /**
     * Turns the header's left button into a text-only "prev" button of 40 by 28 dp, pinned to the
     * left and routed to m_onClickListener, then sets a custom title.
     */
    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();

        if (topHeaderLayout == null) {
            return;
        }

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);

        if (btnLeft != null) {
            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            int height = NumberUtility.getDpToPixel(this, 28);

            // A negative pixel value returns early, before the layout params and the custom title
            // below are applied.
            if (height < 0) {
                return;
            }

            int width = NumberUtility.getDpToPixel(this, 40);

            if (width < 0) {
                return;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);

            btnLeft.setLayoutParams(params);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.title_additional_paymnet);
    }

    /**
     * getIntentData runs first so the ids are set before any click can use them; the swipe
     * callback attached in registerClickListener uses m_adapter, which initAdapter sets within
     * this same call, before any swipe can be handled.
     */
    @Override
    protected void onInit() {
        getIntentData();
        registerClickListener();
        initViewModel();
        initAdapter();
    }

    /**
     * Each extra is read with toString, so any stored type becomes its string form; a missing
     * extra leaves the field null.
     */
    private void getIntentData() {
        Intent intent = getIntent();

        if (intent != null && intent.getExtras() != null) {
            if (intent != null && intent.getExtras().get("ORDER_ID") != null) {
                m_strReservationId = intent.getExtras().get("ORDER_ID").toString();
            }

            if (intent != null && intent.getExtras().get("MENU_ID") != null) {
                m_strMenuId = intent.getExtras().get("MENU_ID").toString();
            }
        }
    }

    private void registerClickListener() {
        new ItemTouchHelper(simpleItemTouchCallback).attachToRecyclerView(m_recyclerviewPayment);
        m_imgvAddItem.setOnClickListener(m_onClickListener);
        m_btnRequestPayment.setOnClickListener(m_onClickListener);
    }

    private void initViewModel() {
        // The view model is scoped to this activity through ViewModelProvider, and both observers
        // below stop with the activity's lifecycle.
        m_viewModel = new ViewModelProvider(this).get(CommonPartnerReservationConfirmViewModel.class);

        m_viewModel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                // Only network, parsing and no-data errors produce an alert; other Result values
                // are ignored here.
                switch(result) {
                    case ERROR_NETWORK:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, "wifi나 데이터 연결 상태를 확인해주세요.");
                        break;

                    case ERROR_PARSING:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, "추가 결제 요청에 실패했습니다.\nError Code : 002");
                        break;

                    case NO_DATA:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, "추가 결제 요청에 실패했습니다.\nError Code : 001");
                        break;
                }
            }
        });

        m_viewModel.shouldsuccessReservationConfirm().observe(this, s -> {
            // The view model reports the outcome as a string: "1" means success, anything else
            // shows error 003 and keeps the screen open.
            if (s.contentEquals("1") == true) {
                Intent intent = new Intent();

                intent.putExtra("ORDER_ID", m_strReservationId);

                // The caller receives RESULT_OK together with the same ORDER_ID that started this
                // screen.
                setResult(RESULT_OK, intent);
                showToast("추가 결제를 요청했습니다..");
                finish();
                overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
            } else {
                VillizineAlertDialog.showCustomAlertDialog(m_context, "추가 결제 요청에 실패했습니다.\nError Code : 003");
            }
        });
    }

    private void initAdapter() {
        // Starts with an empty list; the total view is written only after an item is added or
        // swiped away.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(m_context);
        m_recyclerviewPayment.setLayoutManager(linearLayoutManager);

        m_itemList = new ArrayList<>();
        m_adapter = new VillizinePaymentAdapter(m_itemList, m_context);
        m_recyclerviewPayment.setAdapter(m_adapter);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches by view id: the send button, the add icon, and the header's left button,
            // which closes the screen with the same slide animation as after success.
            switch (view.getId()) {

                case R.id.btn_request_payment:
                    requestAdditionalPayment();
                    break;

                case R.id.imgv_add_payment:
                    addPayment();
                    break;

                case R.id.btn_left:
                    finish();
                    overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
                    break;
            }
        }
    };

    /**
     * Drag flags 0 and swipe flags LEFT|RIGHT: rows cannot be reordered but can be swiped away in
     * either direction.
     */
    ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT |
            ItemTouchHelper.RIGHT ) {

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                              RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The position is read when the swipe ends, then the item is removed and the total is
            // recomputed from getTotalPrice and formatted with getOnlyPricePattern.
            final int position = viewHolder.getAdapterPosition();

            m_adapter.removeItem(position);
            m_txtvTotalPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(m_adapter.getTotalPrice())));
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // After the default drawing moves the row with the swipe, a red strip with a white
            // label is painted over the area the row uncovers.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

            Paint paint = new Paint();
            paint.setColor(Color.RED);

            Paint paintText = new Paint();
            paintText.setColor(Color.WHITE);
            paintText.setTextSize(40);
            paintText.setTextAlign(Paint.Align.RIGHT);

            View itemView = viewHolder.itemView;
            int deleteTextMessageHeight = itemView.getBottom() - itemView.getTop();

            // Only left swipes (negative dX) get the strip: with the row's right edge at 1080 and
            // dX of -200 the rect spans x 880 to 1080, and the label is right-aligned at x 1040,
            // 10 px below the row's vertical middle.
            if(dX < 0) {
                c.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), paint);
                c.drawText("삭제", itemView.getRight() - 40, itemView.getTop() + deleteTextMessageHeight / 2 + 10, paintText);
            }
        }
    };

    /**
     * Opens a dialog with a name field (edt_text_dialog2) and a price field (edt_text_dialog);
     * menu id "41" gets example hints in both.
     */
    private void addPayment() {
        final Dialog dialog = new Dialog(CommonPartnerAdditionalPayment.this);
        dialog.setContentView(R.layout.dialog_payment);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView titleTxt = (TextView) dialog.findViewById(R.id.txtv_title);
        TextView subjectTxt = (TextView) dialog.findViewById(R.id.txtv_subject);

        titleTxt.setText("결제 항목 생성");
        subjectTxt.setText("요청할 항목명과 비용을 입력해주세요.");

        final EditText edtTextDialog2 = (EditText) dialog.findViewById(R.id.edt_text_dialog2);

        edtTextDialog2.setVisibility(View.VISIBLE);

        if (m_strMenuId.contentEquals("41") == true) {
            edtTextDialog2.setHint("항목명 - 예) 와이셔츠 3벌");
        } else {
            edtTextDialog2.setHint("항목명");
        }

        final EditText edtTextDialog = (EditText) dialog.findViewById(R.id.edt_text_dialog);

        if (m_strMenuId.contentEquals("41") == true) {
            edtTextDialog.setHint("비용(숫자만) - 예)10,000");
        }
        // The signed flag lets the number keyboard accept a leading minus sign.
        edtTextDialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);

        Button btnOkay = (Button) dialog.findViewById(R.id.btn_okay);

        btnOkay.setText("생성");
        btnOkay.setTextColor(getResources().getColor(R.color.villizine_new_bluegreen));
        Button btnClose = (Button) dialog.findViewById(R.id.btn_close);

        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String itemPrice = edtTextDialog.getText().toString();
                String itemName = edtTextDialog2.getText().toString();

                // Both fields must be non-empty, or a toast is shown and the dialog stays open;
                // the price is stored as formatted by getOnlyPricePattern, and the total is
                // recomputed from the adapter.
                if (itemName == null || itemName.contentEquals("") == true ||
                        itemPrice == null || itemPrice.contentEquals("") == true) {
                    showToast("모든 항목을 입력해주세요.");
                } else {
                    m_itemList.add(new VillizinePaymentInfo(itemName, StringUtility.getOnlyPricePattern(itemPrice)));
                    m_adapter.notifyDataSetChanged();

                    m_txtvTotalPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(m_adapter.getTotalPrice())));
                    dialog.dismiss();
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds the request from m_itemList and the displayed total, then asks for confirmation
     * before the view model is called.
     */
    private void requestAdditionalPayment() {
        String strUserId = "";
        // The total comes from the displayed text with commas and "원" removed, e.g. "12,000원"
        // becomes "12000".
        String strTotalPrice = m_txtvTotalPrice.getText().toString().replaceAll(",", "").replaceAll("원", "");
        String strItem = "";

        // When no user is logged in, the user id stays empty and is sent that way.
        if (g_App.isLogin() == true) {
            strUserId = g_App.getLoginUserInfo().strUserId;
        }

        if (m_itemList != null && m_itemList.size() != 0) {
            // Each item appends its title, the column delimiter, its price without commas or "원",
            // the column delimiter again, then the row delimiter, so two items give two rows, each
            // ending with the row delimiter.
            for (int i=0; i<m_itemList.size(); i++) {
                strItem += m_itemList.get(i).getPaymentItemTitle().toString() + GlobalVar.Delimiter.SECOND_COL_DEL +
                        m_itemList.get(i).getItemPrice().replaceAll(",", "").replaceAll("원", "") +
                        GlobalVar.Delimiter.SECOND_COL_DEL + GlobalVar.Delimiter.SECOND_ROW_DEL;
            }
        }

        // An empty list leaves strItem empty, so nothing is sent.
        if (strItem.contentEquals("")) {
            showToast("추가 결제요청할 항목을 입력해주세요.");
            return;
        }

        final VillizineDialog villizineDialog = new VillizineDialog(m_context,
                "", "추가 결제 요청을 하시겠습니까?");

        // Copied into final locals because the anonymous listener can only capture effectively
        // final variables, and strUserId and strItem are reassigned above.
        final String finalStrUserId = strUserId;
        final String finalStrItem = strItem;
        villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The outcome arrives later through the shouldsuccessReservationConfirm observer
                // set up in initViewModel, not here.
                m_viewModel.updateReservationConfirm(m_strReservationId, m_strMenuId, finalStrUserId,
                        finalStrItem, strTotalPrice);
            }
        });
        villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                villizineDialog.dismiss();
            }
        });
        villizineDialog.show();
    }
}
