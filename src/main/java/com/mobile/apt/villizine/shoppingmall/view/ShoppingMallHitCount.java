/*
 * Shows shopping mall hit counts as four summary totals plus a per-product list, for a chosen date
 * or with an empty date. Loading runs as a chain. SelectHitCount posts the summary request, and
 * m_handlerHitCount fills the four totals and only then calls SelectItemHitCount. That request's
 * handler fills m_RowItem, the list shared with ShoppingMallHitCountAdapter. m_strSelectDate is
 * the query date sent by both requests: it starts from the current date string, is replaced by a
 * picked date, or is emptied by the second bottom sheet option. The reload button repeats the
 * whole chain with the current date.
 */
package com.mobile.apt.villizine.shoppingmall.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.shoppingmall.model.VillizineShoppingMallRowItem;
import com.mobile.apt.villizine.shoppingmall.util.ShoppingMallHitCountAdapter;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ShoppingMallHitCount extends BaseActivity {
    private TextView m_txtTotalHitCount,m_txtDetailHitCount,m_txtorderHitCount,m_txtPaymentHitCount,m_txtDate;
    private Button m_btnDate, m_btnReload;
    /**
     * Starts empty until onInit sets it. Every request reads this value as Date when the request
     * is built, so a change only takes effect on the next SelectHitCount.
     */
    private String m_strSelectDate = "";
    private ArrayList<VillizineShoppingMallRowItem> m_RowItem;
    private ListView m_listProductHitCount;
    private ShoppingMallHitCountAdapter m_Adapter;

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    // Called right after finish so that the closing transition uses these slide
                    // animations instead of the default ones.
                    overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);

                    break;
                case R.id.btn_date_change:
                    SelectDateMode();
                    break;
                case R.id.btn_reload:
                    // Reload starts only the summary request; the product list refreshes once that
                    // response succeeds.
                    SelectHitCount();
                    break;
                default:break;
            }
        }
    };

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_shoppingmall_hit_count;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_txtTotalHitCount = (TextView) findViewById(R.id.txt_total_hit_count);
        m_txtDetailHitCount = (TextView) findViewById(R.id.txt_detail_hit_count);
        m_txtorderHitCount = (TextView) findViewById(R.id.txt_order_hit_count);
        m_txtPaymentHitCount = (TextView) findViewById(R.id.txt_payment_hit_count);
        m_txtDate = (TextView) findViewById(R.id.txt_date);
        m_btnDate = (Button) findViewById(R.id.btn_date_change);
        m_btnReload = (Button) findViewById(R.id.btn_reload);
        m_listProductHitCount = (ListView) findViewById(R.id.list_shoppingmall_item);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topLayout = getTopHeaderLayout();
        if (topLayout == null) {
            return;
        }
        // The header back button gets a height of 28 dp converted to pixels. A negative result
        // leaves the header completely unstyled.
        int iHeight = NumberUtility.getDpToPixel(this, 28);
        if (iHeight < 0) {
            return;
        }
        topLayout.setLeftButtonDefaultSetting(false);
        topLayout.setGravity(Gravity.CENTER_VERTICAL);

        Button leftButton = topLayout.findViewById(R.id.btn_left);
        if (leftButton != null) {
            leftButton.setText(R.string.prev);
            leftButton.setPadding(4, 0, 0, 0);
            leftButton.setBackgroundResource(android.R.color.transparent);
            leftButton.setTextColor(Color.parseColor("#666666"));
            leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            leftButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            leftButton.setOnClickListener(m_onClickListener);
            leftButton.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, iHeight);
            btnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            leftButton.setLayoutParams(btnParams);
        }
        topLayout.setCustomTitle(true);
        topLayout.setCustomTitleText("입주민 혜택몰 조회수");
    }

    @Override
    protected void onInit() {
        // Uses m_txtDate, m_btnDate and m_btnReload, so onRegisterHandler must have bound those
        // views before this runs.
        m_RowItem = new ArrayList<VillizineShoppingMallRowItem>();
        // Passes m_RowItem itself, so later clear and add calls on this list are exactly what the
        // adapter shows.
        m_Adapter = new ShoppingMallHitCountAdapter(m_context,m_RowItem);

        m_strSelectDate = DateUtility.getNowDate();
        // Only a date string of at least eight characters is cut to its first eight and shown in
        // the label. A shorter string is sent unchanged, and the label is not set here.
        if(m_strSelectDate.length() >= 8) {
            m_strSelectDate = m_strSelectDate.substring(0, 8);
            m_txtDate.setText("(" + DateUtility.getYYYYMMDD_FromYYYYMMDDhhmmss(DateUtility.getNowDate()) + ")");
        }
        SelectHitCount();
        m_btnDate.setOnClickListener(m_onClickListener);
        m_btnReload.setOnClickListener(m_onClickListener);
    }

    /**
     * Offers two choices in a bottom sheet. The first opens setSelectdate, which reloads once a
     * date is set. The second clears the date and reloads at once. Both handlers dismiss the
     * sheet.
     */
    private void SelectDateMode() {

        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(m_context,R.style.BottomSheetDialogTheme);
        View sheetView = getLayoutInflater().inflate(R.layout.custom_bottom_sheet_layout, null);
        mBottomSheetDialog.setContentView(sheetView);

        TextView txtSort1 = sheetView.findViewById(R.id.txt_sort_1);
        TextView txtSort2 = sheetView.findViewById(R.id.txt_sort_2);
        txtSort1.setText("날짜 선택하기");
        txtSort2.setText("전체보기");

        txtSort1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectdate(m_context,m_txtDate);
                mBottomSheetDialog.dismiss();
            }
        });
        txtSort2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date must be cleared before SelectHitCount, because the request copies
                // m_strSelectDate into its buffer when it is built.
                m_strSelectDate = "";
                SelectHitCount();
                m_txtDate.setText("(전체 조회수)");
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog.show();
    }
    /**
     * Posts the summary request to apt_shoppingmall.jsp under the server root, with SID naming the
     * query and Date carrying the current m_strSelectDate. The reply arrives in m_handlerHitCount,
     * which ends the service started here.
     */
    private void SelectHitCount(){

        startService();
        HttpEncryptCommThread thread;
        String strUrl = g_App.getWAS_ROOT() + "apt_shoppingmall.jsp";
        thread = new HttpEncryptCommThread(this, m_handlerHitCount);
        thread.setStrPostURL(strUrl);

        thread.setBuffer("SID", "shoppingmall_hit_count");
        thread.setBuffer("Date", m_strSelectDate);

        thread.start();
    }

    /**
     * Opens a date picker that starts on today. On confirmation the label shows the date as
     * yyyy-MM-dd, and the query date gets the same digits without dashes, eight characters like
     * the value set in onInit. The chain then reloads.
     */
    private void setSelectdate(final Context context, final TextView textView) {
        final Calendar mCalendar = Calendar.getInstance();
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        new DatePickerDialog(context, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar calendar = Calendar.getInstance();
                // monthOfYear from the picker is zero-based, like Calendar's month field, so it is
                // passed through unchanged.
                calendar.set(year, monthOfYear, dayOfMonth);

                calendar.set(year, monthOfYear, dayOfMonth);
                textView.setText("(" + mFormat.format(calendar.getTime()) + ")");
                m_strSelectDate = mFormat.format(calendar.getTime()).replaceAll("-","");
                SelectHitCount();
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    Handler m_handlerHitCount = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // endService runs before any check, so every reply ends the service started by
            // SelectHitCount, including replies rejected below.
            endService();

            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }

            // Network unavailable
            String strData = bundle.getString("NETWORK");
            // A NETWORK value of NONE is treated as no connection. A toast asks the user to check
            // wifi or data, and the totals keep their old text.
            if (strData != null && strData.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            strData = bundle.getString("RESULT");
            if (strData != null && strData.contentEquals("SUCCESS")) {
                int iRowCount, iColCount;
                String strRowCount = bundle.getString("ROW_COUNT");
                String strColCount = bundle.getString("COL_COUNT");
                // Empty counts, zero rows or a column count other than four end handling silently,
                // leaving both the totals and the product list as they were.
                if (strRowCount.contentEquals("") == true || strColCount.contentEquals("") == true) {
                    return;
                }
                iRowCount = Integer.parseInt(strRowCount);
                if (iRowCount <= 0) {
                    return;
                }
                iColCount = Integer.parseInt(strColCount);
                if (iColCount <= 0 || iColCount != 4) {
                    return;
                }

                ArrayList<String> arStrData;
                arStrData = bundle.getStringArrayList("DATA");
                if (arStrData == null || arStrData.size() <= 0) {
                    return;
                }
                // The four columns hold the total, detail, order and payment counts in that order.
                // Only the first four entries are read, so any further rows are ignored.
                String strTotalHitCount = arStrData.get(0);
                String strDetailHitCount = arStrData.get(1);
                String strorderHitCount = arStrData.get(2);
                String strPaymentHitCount = arStrData.get(3);

                m_txtTotalHitCount.setText(StringUtility.getNumberPattern(m_context,strTotalHitCount) + "건");
                m_txtDetailHitCount.setText(StringUtility.getNumberPattern(m_context,strDetailHitCount) + "건");
                m_txtorderHitCount.setText(StringUtility.getNumberPattern(m_context,strorderHitCount) + "건");
                m_txtPaymentHitCount.setText(StringUtility.getNumberPattern(m_context,strPaymentHitCount) + "건");

                // The product request starts only here, so a failed summary never reloads the
                // list.
                SelectItemHitCount();
                return;
            }

            // Server reported an error
            strData = bundle.getString("ERRMSG");
            // Any reply without RESULT SUCCESS lands here and shows the server's ERRMSG below the
            // default error text.
            VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strData);

        }
    };
    /**
     * Clears the shared rows and redraws the empty list before posting, so counts from the
     * previous date are not shown while the request runs. The reply goes to m_handlerItemHitCount.
     */
    private void SelectItemHitCount(){
        startService();
        m_RowItem.clear();
        m_Adapter.notifyDataSetChanged();

        HttpEncryptCommThread thread;
        String strUrl = g_App.getWAS_ROOT() + "apt_shoppingmall.jsp";
        thread = new HttpEncryptCommThread(this, m_handlerItemHitCount);
        thread.setStrPostURL(strUrl);

        thread.setBuffer("SID", "shoppingmall_item_hit_count");
        thread.setBuffer("Date", m_strSelectDate);

        thread.start();
    }

    Handler m_handlerItemHitCount = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Like the summary handler, this ends the service before any check, pairing with the
            // startService in SelectItemHitCount.
            endService();

            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }

            // Network unavailable
            String strData = bundle.getString("NETWORK");
            if (strData != null && strData.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            strData = bundle.getString("RESULT");
            if (strData != null && strData.contentEquals("SUCCESS")) {
                int iRowCount, iColCount;
                String strRowCount = bundle.getString("ROW_COUNT");
                String strColCount = bundle.getString("COL_COUNT");
                if (strRowCount.contentEquals("") == true || strColCount.contentEquals("") == true) {
                    return;
                }
                iRowCount = Integer.parseInt(strRowCount);
                if (iRowCount <= 0) {
                    return;
                }
                iColCount = Integer.parseInt(strColCount);
                // Each product row must have exactly three columns: id, name and hit count.
                if (iColCount <= 0 || iColCount != 3) {
                    return;
                }

                ArrayList<String> arStrData;
                arStrData = bundle.getStringArrayList("DATA");
                if (arStrData == null || arStrData.size() <= 0) {
                    return;
                }
                String strProductId,strProductName,strProductHitCount;
                // DATA is a flat list read three entries at a time, and i starts at -1 so that
                // offsets i+1 to i+3 land on 0, 1 and 2. With six entries, i = -1 reads 0 to 2, i
                // = 2 reads 3 to 5, and i = 5 fails 5 < 5 and ends the loop.
                for(int i = -1; i < arStrData.size() - 1; i = i + 3) {
                    strProductId = arStrData.get(i + 1);
                    strProductName = arStrData.get(i + 2);
                    strProductHitCount = arStrData.get(i + 3);

                    m_RowItem.add(new VillizineShoppingMallRowItem(strProductId, strProductName, strProductHitCount));
                }

                m_Adapter.notifyDataSetChanged();
                // The adapter is attached on the first success; later successes attach the same
                // adapter again.
                m_listProductHitCount.setAdapter(m_Adapter);

                return;
            }

            // Server reported an error
            strData = bundle.getString("ERRMSG");
            // A failed reply leaves the product list empty, because SelectItemHitCount cleared it
            // before posting.
            VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strData);

        }
    };



}
