/*
 * Builds one row of a settings screen from a VillizineSettingInfo and sends the user's changes for
 * that row to the server. The constructor stores the context and the info, and init inflates the
 * row and calls the one make…Layout method that matches the setting kind. Checkbox, radio and
 * toggle changes write the new value into the shared VillizineSettingInfo first and then call
 * updateData, which posts it on an HttpEncryptCommThread whose reply arrives in
 * m_handlerUpdateData. A failed or rejected reply, or a cancelled scope sheet, calls rollbackData,
 * which flips the stored value and the widget back. Link and URL rows send nothing; a tap on them
 * starts an activity.
 */
package com.mobile.apt.villizine.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineToast;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineWebViewActivity;

import java.util.ArrayList;

// 설정 항목 하나를 종류(SettingKind)별로 그리는 Row 아이템 레이아웃
public class VillizineSettingInfoLayout extends LinearLayout
{
    /**
     * Application object that supplies the server root and the logged-in user; it stays null when
     * the constructor returns before init.
     */
    protected GlobalApplication g_App = null;

    private Context             m_context = null;

    private LinearLayout        m_lySettingRowItem = null;

    private TextView            m_txtvTitle = null;
    private TextView            m_txtvSummary = null;
    private CheckBox            m_chkValue = null;
    private ImageView           m_imgvLinkArrow = null;
    private LinearLayout        m_lyLine = null;

    private Switch              m_toggle = null;

    private RadioGroup          m_radiogroup = null;
    /**
     * Radio buttons in the order they were made, each tagged with its item code;
     * setSelectRadioByCode searches this list.
     */
    private ArrayList<RadioButton> m_arrRadioButton = new ArrayList<RadioButton>();
    private LinearLayout        m_lySettingTextView = null;

    /**
     * Shared model that the widgets mirror: listeners write the new value here before updateData
     * reads it, and rollbackData inverts it.
     */
    private VillizineSettingInfo m_settingInfo = null;
    /**
     * Radio code that rollbackData reselects; only setSelectRadioByCode sets it.
     */
    private String              m_strTempRadioSelectedCode = "";

    private boolean             m_bLockRequest = false;

    /**
     * Endpoint for every updateData request, built in init from the server root.
     */
    private String              m_strServiceURL = null;

    /**
     * Set by rollbackData just before it flips a toggle, so the checked listener treats that one
     * programmatic change as a rollback and sends nothing.
     */
    private boolean             m_isRollBack = false;
    private boolean             m_isFirstSetup = false;

    private BottomSheetDialog   m_dialogisApplyToAll;

    /**
     * AptCode sent by updateData: empty for items that apply to all apartments or when the user
     * picks all of them, and the logged-in user's apartment code when they pick the current one.
     */
    private String              m_strAptCode = "";

    /**
     * Only makeToggleButtonLayout sets this; hiddenCheckBoxLayout dereferences it.
     */
    private TextView            m_txtvToggleTitle = null;

    /**
     * In edit mode, or with a null info, it returns before init, so every view field stays null
     * and the row is empty.
     */
    public VillizineSettingInfoLayout(Context context, VillizineSettingInfo settingInfo)
    {
        super(context);

        if(isInEditMode() == true)
        {
            return;
        }

        if(settingInfo == null)
        {
            return;
        }

        m_context = context;
        m_settingInfo = settingInfo;

        init();
    }

    /**
     * If the kind matches none of the constants, the row keeps only the inflated layout with its
     * default visibility and no listeners.
     */
    private void init()
    {
        g_App = (GlobalApplication) m_context.getApplicationContext();
        if(g_App == null)
        {
            return;
        }

        m_strServiceURL = g_App.getWAS_ROOT() + "apt_userinfo.jsp";

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(inflater == null)
        {
            return;
        }

        // attachToRoot true puts the row layout inside this LinearLayout, so the findViewById
        // calls below search it.
        inflater.inflate(R.layout.layout_setting_rowitem, this, true);

        m_lySettingRowItem =    findViewById(R.id.ly_setting_rowitem);

        m_txtvTitle =           findViewById(R.id.txtv_title);
        m_chkValue =            findViewById(R.id.chk_value);
        m_lyLine =              findViewById(R.id.ly_line);

        m_imgvLinkArrow =       findViewById(R.id.imgv_link_arrow);
        m_txtvSummary =         findViewById(R.id.txtv_summary);

        m_lySettingTextView =   findViewById(R.id.ly_setting_textview); // 토글 버튼 추가시 사용

        m_radiogroup =          findViewById(R.id.radiogroup_push);

        // Each make method below assumes the views looked up above exist in
        // layout_setting_rowitem.
        if(m_settingInfo.getSettingKind() == VillizineSettingInfo.SETTING_KIND_CATEGORY)
        {// 카테고리
            makeCategoryLayout();
        }
        else if(m_settingInfo.getSettingKind() == VillizineSettingInfo.SETTING_KIND_TEXT)
        {//글자
            makeTextLayout();
        }
        else if(m_settingInfo.getSettingKind() == VillizineSettingInfo.SETTING_KIND_CHECKBOX)
        {//체크
            makeCheckBoxLayout();
        }
        else if(m_settingInfo.getSettingKind() == VillizineSettingInfo.SETTING_KIND_LINK)
        {//화면전환
            makeLinkLayout();
        }
        else if(m_settingInfo.getSettingKind() == VillizineSettingInfo.SETTING_KIND_URL)
        {//링크(url)
            makeURLLayout();
        }
        else if(m_settingInfo.getSettingKind() == VillizineSettingInfo.SETTING_KIND_RADIOBUTTON)
        {//라디오버튼
            makeRadioButtonLayout();
        }
        else if(m_settingInfo.getSettingKind() == VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON)
        {// 토글 스위치 버튼
            makeToggleButtonLayout();
        }
        else if(m_settingInfo.getSettingKind() == VillizineSettingInfo.SETTING_KIND_TITLE)
        {// 카테고리 양식 타이틀
            makeTitleLayout();
        }
        else if(m_settingInfo.getSettingKind() == VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON_BORDERLESS)
        {
            makeToggleButtonBorderlessLayout(); // 토글버튼 + 경계선 x
        }
    }

    /**
     * Category header: title in the tint colour over a visible green divider, with no summary and
     * no checkbox.
     */
    private void makeCategoryLayout()
    {

        setTitle();

        m_txtvSummary.setVisibility(View.GONE);
        m_chkValue.setVisibility(View.GONE);

        m_lyLine.setBackgroundResource(R.color.villizine_new_green);
        m_txtvTitle.setTextColor(getResources().getColor(R.color.vzTint));

        m_lyLine.setVisibility(View.VISIBLE);
    }

    /**
     * Section title: 20dp text on a grey background with no divider.
     */
    private void makeTitleLayout() // 카테고리 양식 타이틀
    {// case 8

        setTitle();

        m_txtvSummary.setVisibility(View.GONE);
        m_chkValue.setVisibility(View.GONE);

        m_lyLine.setBackgroundResource(R.color.villizine_new_green);
        m_txtvTitle.setTextColor(getResources().getColor(R.color.vzBlack));
        m_txtvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        // Typeface.create with a numeric weight exists from API 28, so weight 500 is used there
        // and plain bold on older devices.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            m_txtvTitle.setTypeface(Typeface.create(m_txtvTitle.getTypeface(), 500, false));
        }
        else
        {
            m_txtvTitle.setTypeface(m_txtvTitle.getTypeface(), Typeface.BOLD);
        }

        // Horizontal padding is converted from dp; the top and bottom values of 10 are raw pixels.
        m_lySettingRowItem.setPadding(DpToPx(6), 10, DpToPx(3), 10);

        m_lySettingRowItem.setBackgroundColor(getResources().getColor(R.color.gray100));

        m_lyLine.setVisibility(View.GONE);

    }

    /**
     * The checkbox starts disabled and the summary shows the "on" text until setCheck supplies the
     * real value.
     */
    private void makeCheckBoxLayout()
    {
        setTitle();

        m_txtvSummary.setVisibility(View.VISIBLE);

        String strComment = m_settingInfo.getSummaryOn();
        if(strComment != null && !strComment.contentEquals(""))
        {
            m_txtvSummary.setText(strComment);
        }

        m_chkValue.setVisibility(View.VISIBLE);
        m_chkValue.setEnabled(false);

        // A click listener is used here rather than a checked-change listener, so setChecked calls
        // from setCheck and rollbackData do not send a request; only a user's tap reaches
        // updateData.
        m_chkValue.setOnClickListener(m_OnClickListener);

        m_lyLine.setBackgroundResource(R.color.villizine_line_lightgrey);

    }

    /**
     * Plain text row with no click handling; the summary is hidden when the info gives no "on"
     * text.
     */
    private void makeTextLayout()
    {
        setTitle();

        String strComment = m_settingInfo.getSummaryOn();
        if(strComment != null && !strComment.contentEquals(""))
        {
            m_txtvSummary.setVisibility(View.VISIBLE);
            m_txtvSummary.setText(strComment);
        }
        else
        {
            m_txtvSummary.setVisibility(View.GONE);
        }

        m_txtvTitle.setTextColor(getResources().getColor(R.color.vzBlack));

        // Same value DpToPx(10) would give, but without its clamp at zero.
        int nPadding = NumberUtility.getDpToPixel(m_context, 10);
        m_lySettingRowItem.setPadding(DpToPx(5), nPadding, DpToPx(5), nPadding);

        m_chkValue.setVisibility(View.GONE);
    }

    /**
     * Tapping the row goes through m_OnClickListener, which opens getDestActivity for this kind.
     */
    private void makeLinkLayout()
    {
        setTitle();

        m_lySettingRowItem.setOnClickListener(m_OnClickListener);

        m_txtvSummary.setVisibility(View.GONE);
        m_chkValue.setVisibility(View.GONE);
        m_imgvLinkArrow.setVisibility(View.VISIBLE);

        int nPadding = NumberUtility.getDpToPixel(m_context, 10);
        m_lySettingRowItem.setPadding(DpToPx(5), nPadding, DpToPx(5), nPadding);
    }

    /**
     * Same look as a link row; m_OnClickListener tells the two apart by the setting kind.
     */
    private void makeURLLayout()
    {
        setTitle();

        m_lySettingRowItem.setOnClickListener(m_OnClickListener);

        m_txtvSummary.setVisibility(View.GONE);
        m_chkValue.setVisibility(View.GONE);
        m_imgvLinkArrow.setVisibility(View.VISIBLE);

        int nPadding = NumberUtility.getDpToPixel(m_context, 10);
        m_lySettingRowItem.setPadding(DpToPx(5), nPadding, DpToPx(5), nPadding);
    }

    private void makeRadioButtonLayout()
    {
        setTitle();

        m_txtvSummary.setVisibility(View.GONE);
        m_chkValue.setVisibility(View.GONE);
        m_radiogroup.setVisibility(View.VISIBLE);

        m_lySettingRowItem.setPadding(DpToPx(10), DpToPx(3), DpToPx(10), DpToPx(10));
        m_radiogroup.setPadding(0, DpToPx(29), 0, 0);

        // An item with an empty code or an empty comment is skipped whole, getting neither a
        // comment line nor a button; with three items where the second has no comment, two buttons
        // are made and the list holds two.
        for(int i = 0; i < m_settingInfo.getRadioItemCount(); i++)
        {
            String strItem = m_settingInfo.getRadioItemCode(i);
            if(strItem == null || strItem.contentEquals(""))
            {
                continue;
            }

            String strComment = m_settingInfo.getRadioItemComment(i);
            if(strComment == null || strComment.contentEquals(""))
            {
                continue;
            }

            // Comments go into m_lySettingTextView and buttons into m_radiogroup, so the two are
            // matched only by the order in which they are added.
            TextView txtvComment = new TextView(m_context);
            txtvComment.setText(strComment);
            txtvComment.setTextColor(getResources().getColor(R.color.villizine_text_lightgrey));
            txtvComment.setPadding(0, DpToPx(5), 0, 0);
            m_lySettingTextView.addView(txtvComment);

            RadioButton rdb = new RadioButton(m_context);
            // The tag carries the item code that both the click handler and setSelectRadioByCode
            // read back.
            rdb.setTag(m_settingInfo.getRadioItemCode(i));
            rdb.setButtonDrawable(R.drawable.img_icon_radiobutton_selector);
            rdb.setPadding(0, DpToPx(5), DpToPx(2), 0);
            rdb.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    RadioButton rdb = (RadioButton) v;
                    if(rdb == null)
                    {
                        return;
                    }

                    String strValue = rdb.getTag().toString();
                    // The group has already checked the tapped button; the code is stored and
                    // sent, and on failure rollbackData reselects m_strTempRadioSelectedCode.
                    m_settingInfo.setRadioSelectedCode(strValue);

                    updateData();
                }
            });
            m_arrRadioButton.add(rdb);

            m_radiogroup.setGravity(Gravity.CENTER_VERTICAL);
            m_radiogroup.addView(rdb);
        }

        m_lyLine.setBackgroundResource(R.color.villizine_line_lightgrey);
    }

    /**
     * The title shows in the inflated item_toggle_row instead of m_txtvTitle; the switch starts
     * checked, so a later setCheck(false, …) is a real state change that calls the listener.
     */
    private void makeToggleButtonLayout()
    {
        View view = LayoutInflater.from(m_context).inflate(R.layout.item_toggle_row, m_lySettingTextView, false);
        m_txtvTitle.setVisibility(View.GONE);

        TextView txtvToggleTitle = view.findViewById(R.id.txt_toggle_title);
        m_toggle = view.findViewById(R.id.switch_toggle);
        m_txtvToggleTitle = view.findViewById(R.id.txt_toggle_title);

        txtvToggleTitle.setText(m_settingInfo.getTitle());
        m_toggle.setChecked(true);

        m_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                // A change made by rollbackData or by first setup is swallowed here and both flags
                // are cleared, so exactly one programmatic flip is skipped and the next one is
                // sent.
                if(m_isRollBack || m_settingInfo.isFirstSetup())
                {
                    m_isRollBack = false;
                    m_settingInfo.setFirstSetup(false);
                }
                else
                {
                    // The new value is stored before any choice is made, so updateData sends it
                    // and rollbackData can invert it: turning the switch off stores false, and a
                    // cancel then flips it back to true.
                    m_settingInfo.setCheck(b);

                    if (m_settingInfo.isApplyToAll())
                    {// 전체 적용 항목은 아파트 구분 없이 바로 요청
                        m_strAptCode = "";
                        updateData();
                    }
                    else
                    {
                        // The sheet asks for scope: all apartments in use, the current apartment,
                        // or cancel.
                        final BottomSheetDialog dialog = new BottomSheetDialog(m_context);
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_push_scope, null);
                        dialog.setContentView(view);

                        dialog.setOnShowListener(di ->
                        {
                            // design_bottom_sheet is the material library's container; making it
                            // transparent lets the inflated layout's own background show.
                            FrameLayout bottomSheet = ((BottomSheetDialog) di).findViewById(R.id.design_bottom_sheet);
                            if (bottomSheet != null)
                            {
                                bottomSheet.setBackgroundResource(R.color.transparent);
                            }
                        });

                        TextView btnAll = view.findViewById(R.id.btnAll);
                        TextView btnCurrent = view.findViewById(R.id.btnCurrent);
                        TextView btnCancel = view.findViewById(R.id.btnCancel);

                        btnAll.setOnClickListener(v ->
                        {
                            // 이용중인 전체 아파트에 적용
                            m_strAptCode = "";
                            updateData();
                            dialog.dismiss();
                        });

                        btnCurrent.setOnClickListener(v ->
                        {
                            // 현재 아파트에만 적용
                            m_strAptCode = g_App.getLoginUserInfo().strAptCode;
                            updateData();
                            dialog.dismiss();
                        });

                        btnCancel.setOnClickListener(v ->
                        {
                            // rollbackData sets m_isRollBack before flipping the switch, so the
                            // listener call it causes sends nothing.
                            rollbackData();
                            dialog.dismiss();
                        });

                        // 백버튼 눌렀을 때 처리
                        dialog.setOnKeyListener((di, keyCode, event) ->
                        {
                            // Acting only on ACTION_UP runs the rollback once per press, and
                            // returning true consumes the key so the dialog's own back handling
                            // does not cancel it and roll back a second time.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                            {
                                rollbackData();
                                dialog.dismiss();
                                return true;
                            }
                            return false;
                        });

                        // Touching outside cancels the sheet, and the cancel listener below rolls
                        // the switch back. The borderless variant does the same.
                        dialog.setCanceledOnTouchOutside(true);
                        // dismiss() from the scope buttons does not call this listener, so a
                        // chosen scope is never rolled back; only a real cancel is.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                rollbackData();
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }
                }
            }
        });

        // The toggle row goes into the same container that radio rows use for their comment lines.
        m_lySettingTextView.addView(view);

        m_lySettingRowItem.setBackgroundColor(getResources().getColor(R.color.gray100));
        m_lyLine.setBackgroundResource(R.color.villizine_line_lightgrey);
    }

    /**
     * Same flow as the bordered toggle, but the title is gray800, the row keeps its default
     * background, the divider is hidden and m_txtvToggleTitle is not set.
     */
    private void makeToggleButtonBorderlessLayout() // 토글버튼 + 경계선 X
    {
        View view = LayoutInflater.from(m_context).inflate(R.layout.item_toggle_row, m_lySettingTextView, false);
        m_txtvTitle.setVisibility(View.GONE);

        TextView txtvToggleTitle = view.findViewById(R.id.txt_toggle_title);
        m_toggle = view.findViewById(R.id.switch_toggle);

        txtvToggleTitle.setText(m_settingInfo.getTitle());
        txtvToggleTitle.setTextColor(getResources().getColor(R.color.gray800));
        m_toggle.setChecked(true);

        m_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                // Swallows one change caused by rollbackData or first setup, clearing both flags,
                // as in the bordered toggle.
                if(m_isRollBack || m_settingInfo.isFirstSetup())
                {
                    m_isRollBack = false;
                    m_settingInfo.setFirstSetup(false);
                }
                else
                {
                    // Stored before the sheet opens so that updateData sends it and rollbackData
                    // can invert it.
                    m_settingInfo.setCheck(b);

                    if(m_settingInfo.isApplyToAll())
                    {// 전체 적용 항목은 아파트 구분 없이 바로 요청
                        m_strAptCode = "";
                        updateData();
                    }
                    else
                    {
                        // Same flow as in makeToggleButtonLayout, including the OnCancelListener
                        // that rolls the switch back when the sheet is dismissed by outside touch.
                        final BottomSheetDialog dialog = new BottomSheetDialog(m_context);
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_push_scope, null);
                        dialog.setContentView(view);

                        dialog.setOnShowListener(di ->
                        {
                            FrameLayout bottomSheet = ((BottomSheetDialog) di).findViewById(R.id.design_bottom_sheet);
                            if (bottomSheet != null)
                            {
                                bottomSheet.setBackgroundResource(R.color.transparent);
                            }
                        });

                        TextView btnAll = view.findViewById(R.id.btnAll);
                        TextView btnCurrent = view.findViewById(R.id.btnCurrent);
                        TextView btnCancel = view.findViewById(R.id.btnCancel);

                        btnAll.setOnClickListener(v ->
                        {
                            // 이용중인 전체 아파트에 적용
                            m_strAptCode = "";
                            updateData();
                            dialog.dismiss();
                        });

                        btnCurrent.setOnClickListener(v ->
                        {
                            // 현재 아파트에만 적용
                            m_strAptCode = g_App.getLoginUserInfo().strAptCode;
                            updateData();
                            dialog.dismiss();
                        });

                        btnCancel.setOnClickListener(v ->
                        {
                            rollbackData();
                            dialog.dismiss();
                        });

                        // 백버튼 눌렀을 때 처리
                        dialog.setOnKeyListener((di, keyCode, event) ->
                        {
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                            {
                                rollbackData();
                                dialog.dismiss();
                                return true;
                            }
                            return false;
                        });
                        // Outside touch cancels the sheet, and the cancel listener then rolls the
                        // switch back.
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                rollbackData();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });

        m_lySettingTextView.addView(view);

        m_lyLine.setBackgroundResource(R.color.villizine_line_lightgrey);
        m_lyLine.setVisibility(View.GONE);

    }

    /**
     * Converts dp to pixels and clamps a negative result to 0, so a conversion returning -1 gives
     * zero padding.
     */
    private int DpToPx(int nDpSize)
    {
        int nPx = NumberUtility.getDpToPixel(m_context, nDpSize);
        if(nPx < 0)
        {
            nPx = 0;
        }

        return nPx;
    }

    /**
     * The Text_title style is applied first, so colour and size set later by the make methods
     * override it; an empty title leaves the layout's own text in place.
     */
    private void setTitle()
    {
        m_txtvTitle.setTextAppearance(g_App.getApplicationContext(), R.style.Text_title);

        String strTitle = m_settingInfo.getTitle();
        if(strTitle != null && !strTitle.contentEquals(""))
        {
            m_txtvTitle.setText(strTitle);
        }
    }

    /**
     * For toggle rows m_toggle.setChecked calls the checked listener when the state changes, and
     * unless a rollback or first-setup flag is set, that stores the value and opens the scope
     * sheet or sends a request.
     */
    public void setCheck(boolean isCheck)
    {
        // Enables the checkbox that makeCheckBoxLayout left disabled.
        m_chkValue.setEnabled(true);
        m_chkValue.setChecked(isCheck);
        m_settingInfo.setCheck(isCheck);

        if(m_toggle != null)
        {
            m_toggle.setChecked(isCheck);
        }
        changeSummaryText(isCheck);
    }

    /**
     * The first-setup flag is set before the switch moves so the listener swallows that change.
     * Starting from checked, setCheck(false, true) fires the listener, which clears the flag and
     * sends nothing.
     */
    public void setCheck(boolean isCheck, boolean isFirtstSetup)
    {
        m_chkValue.setEnabled(true);
        m_chkValue.setChecked(isCheck);

        m_settingInfo.setFirstSetup(isFirtstSetup);
        m_settingInfo.setCheck(isCheck);

        Log.d("TAG", "m_isFirstSetup : " + m_isFirstSetup);

        // setChecked notifies only on a real change, so setCheck(true, true) on a checked switch
        // never reaches the listener; clearing the flag here keeps the user's next tap from being
        // swallowed.
        if(m_toggle != null)
        {
            m_toggle.setChecked(isCheck);
            m_settingInfo.setFirstSetup(false);
        }
        changeSummaryText(isCheck);
    }

    /**
     * Checking a button in the group unchecks the others, and setChecked does not call the
     * button's click listener, so no request is sent; the matched code becomes the rollback
     * target. With no match nothing changes and the previous target stays.
     */
    public void setSelectRadioByCode(String strCode)
    {
        for(int i = 0; i < m_arrRadioButton.size(); i++)
        {
            // The list holds only the buttons made; items skipped in makeRadioButtonLayout have
            // none, so the loop runs over the list, not getRadioItemCount().
            RadioButton rdb = m_arrRadioButton.get(i);
            if(rdb == null)
            {
                continue;
            }

            String strItem = (String) rdb.getTag();
            if(strItem == null)
            {
                continue;
            }

            if(strItem.equals(strCode))
            {
                rdb.setEnabled(true);
                rdb.setChecked(true);
                m_settingInfo.setRadioSelectedCode(strCode);

                m_strTempRadioSelectedCode = strItem;
            }
        }
    }

    CompoundButton.OnCheckedChangeListener m_OnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton v, boolean isChecked)
        {
            m_settingInfo.setCheck(isChecked);

            changeSummaryText(isChecked);
            updateData();
        }
    };

    /**
     * Shared by the checkbox and by link and URL rows; the action is chosen by the view id and
     * then by the setting kind.
     */
    OnClickListener m_OnClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if(id == R.id.chk_value)
            {
                CheckBox chk = (CheckBox) v;
                if(chk == null)
                {
                    return;
                }

                // When onClick runs, the CheckBox has already toggled itself, so isChecked is the
                // new value.
                boolean isChecked = chk.isChecked();
                m_settingInfo.setCheck(isChecked);

                changeSummaryText(isChecked);
                updateData();
            }
            else if(id == R.id.ly_setting_rowitem)
            {
                if(m_settingInfo.getSettingKind() == VillizineSettingInfo.SETTING_KIND_LINK)
                {
                    Class destActivity = m_settingInfo.getDestActivity();
                    if(destActivity == null)
                    {
                        // A link row with no destination activity does nothing on tap.
                        return;
                    }

                    Intent intent = new Intent(m_context, destActivity);
                    m_context.startActivity(intent);
                }
                else if(m_settingInfo.getSettingKind() == VillizineSettingInfo.SETTING_KIND_URL)
                {
                    String strUrl = m_settingInfo.getURL();
                    if(strUrl == null || strUrl.contentEquals(""))
                    {
                        return;
                    }
                    // 스킴이 없을 때만 http:// 를 붙인다
                    if(strUrl.startsWith("https://") == false && strUrl.startsWith("http://") == false)
                    {
                        strUrl = "http://" + strUrl;
                    }

                    // Opens the in-app web view with a fixed privacy-policy title and back-button
                    // label.
                    Intent intent = new Intent(m_context, VillizineWebViewActivity.class);
                    intent.putExtra("WEBVIEW_TITLE", "개인정보처리방침");
                    intent.putExtra("WEBVIEW_TOPBUTTON", "이전");
                    intent.putExtra("URL", strUrl);

                    m_context.startActivity(intent);
                }
            }
        }
    };

    /**
     * Picks the "on" or "off" summary; when the chosen text is empty the previous text stays
     * shown.
     */
    protected void changeSummaryText(boolean isCheck)
    {
        if(isCheck)
        {
            String strSummary = m_settingInfo.getSummaryOn();
            if(strSummary != null && !strSummary.contentEquals(""))
            {
                m_txtvSummary.setText(strSummary);
            }
        }
        else
        {
            String strSummary = m_settingInfo.getSummaryOff();
            if(strSummary != null && !strSummary.contentEquals(""))
            {
                m_txtvSummary.setText(strSummary);
            }
        }
    }

    /**
     * Hides every part of the row; it dereferences m_toggle and m_txtvToggleTitle, which are both
     * set only for bordered toggle rows.
     */
    public void hiddenCheckBoxLayout()
    {
        m_txtvTitle.setVisibility(View.GONE);
        m_txtvSummary.setVisibility(View.GONE);
        m_chkValue.setVisibility(View.GONE);
        m_lyLine.setVisibility(View.GONE);
        m_toggle.setVisibility(View.GONE);
        m_txtvToggleTitle.setVisibility(View.GONE);
    }

    /**
     * m_context must be a BaseActivity, since the cast throws otherwise; the null check covers
     * only a null context.
     */
    private void showWaitDialog(boolean isShow)
    {
        BaseActivity activity = (BaseActivity) m_context;
        if(activity == null)
        {
            return;
        }

        String strTitle = "";
        String strDesc = "";
        activity.showWaitDialog(isShow, strTitle, strDesc);
    }

    public VillizineSettingInfo getSettingInfo()
    {
        return m_settingInfo;
    }


    /**
     * Returns without a request when no user is logged in or the item has no DB request code;
     * these returns send nothing and call no rollback.
     */
    private void updateData()
    {
        VillizineUserInfo userInfo = g_App.getLoginUserInfo();
        if(userInfo == null || userInfo.strUserId == null || userInfo.strUserId.contentEquals(""))
        {
            return;
        }

        String strDBReqCode = m_settingInfo.getDBRequestCode();
        if(strDBReqCode == null || strDBReqCode.contentEquals(""))
        {
            return;
        }

        // PushState is "0" or "1" for kinds 2, 7 and 9, and the selected code for kind 6.
        String strPushState = "";
        if(m_settingInfo.getSettingKind() == VillizineSettingInfo.SETTING_KIND_CHECKBOX)
        {
            if(!m_settingInfo.getCheck())
            {
                strPushState = "0";
            }
            else
            {
                strPushState = "1";
            }
        }
        else if(m_settingInfo.getSettingKind() == VillizineSettingInfo.SETTING_KIND_RADIOBUTTON)
        {
            // The radio code sent is the one the click handler just stored.
            strPushState = m_settingInfo.getRadioSelectedCode();
        }
        else if(m_settingInfo.getSettingKind() == VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON || m_settingInfo.getSettingKind() == VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON_BORDERLESS)
        {
            if(!m_settingInfo.getCheck())
            {
                strPushState = "0";
            }
            else
            {
                strPushState = "1";
            }
        }

        // The wait dialog opens before the thread starts, and the handler closes it on every
        // reply.
        showWaitDialog(true);
        m_bLockRequest = true;

        // The handler was made with the no-argument constructor, so its replies run on the thread
        // that built this view. A toggle turned off with "current" chosen sends PushKind as the
        // item's DB code, PushState "0" and AptCode as the user's apartment.
        HttpEncryptCommThread thread = new HttpEncryptCommThread(m_context, m_handlerUpdateData);
        thread.setStrPostURL(m_strServiceURL);

        // SID selects the server operation that apt_userinfo.jsp performs.
        thread.setBuffer("SID", "update_push_userinfo");
        thread.setBuffer("UserId", userInfo.strUserId);
        thread.setBuffer("PushKind", strDBReqCode);
        thread.setBuffer("PushState", strPushState);
        thread.setBuffer("AptCode", m_strAptCode);

        thread.start();
    }

    /**
     * Checks the reply in order and calls rollbackData at the first failure. Success needs RESULT
     * "SUCCESS", positive ROW_COUNT and COL_COUNT, and a DATA list whose first entry parses to a
     * positive number: ["1"] succeeds, while ["0"] shows an error toast and rolls back.
     */
    Handler m_handlerUpdateData = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // The wait dialog closes before any check, so every exit path below leaves it hidden.
            showWaitDialog(false);
            m_bLockRequest = false;

            Bundle bundle = msg.getData();
            if(bundle == null)
            {
                rollbackData();
                return;
            }

            String strNetwork = bundle.getString("NETWORK");
            // A NETWORK value of "NONE" means no connection; the user is asked to check Wi-Fi or
            // data and the change is undone.
            if(strNetwork != null && strNetwork.contentEquals("NONE"))
            {
                VillizineToast toast = new VillizineToast(m_context);
                toast.showToast("wifi나 데이터 연결 상태를 확인해주세요.", Toast.LENGTH_SHORT);

                rollbackData();
                return;
            }

            String strResult = bundle.getString("RESULT");
            if(strResult == null || !strResult.contentEquals("SUCCESS"))
            {
                String strErrorMessage = bundle.getString("ERRMSG");

                // The alert shows the default error text with the server's ERRMSG on the next
                // line.
                String strErrorAlert = VillizineErrorCode.getDefaultErrorMessage();
                strErrorAlert += "\n";
                strErrorAlert += strErrorMessage;

                VillizineAlertDialog.showCustomAlertDialog(m_context,
                        strErrorAlert);

                rollbackData();
                return;
            }

            String strRowCount = bundle.getString("ROW_COUNT");
            if(strRowCount == null || strRowCount.contentEquals(""))
            {
                rollbackData();
                return;
            }

            String strColCount = bundle.getString("COL_COUNT");
            if(strColCount == null || strColCount.contentEquals(""))
            {
                rollbackData();
                return;
            }

            int nRowCount = Integer.parseInt(strRowCount);
            if(nRowCount <= 0)
            {
                rollbackData();
                return;
            }

            int nColCount = Integer.parseInt(strColCount);
            if(nColCount <= 0)
            {
                rollbackData();
                return;
            }

            ArrayList<String> lstData = bundle.getStringArrayList("DATA");
            if(lstData == null || lstData.size() <= 0)
            {
                rollbackData();
                return;
            }

            String strResultData = lstData.get(0);
            try
            {
                // A non-numeric first entry makes parseInt throw, and the catch below shows a
                // toast and rolls back.
                if( strResultData == null ||
                    strResultData.contentEquals("") ||
                    Integer.parseInt(strResultData) <= 0)
                {
                    VillizineToast toast = new VillizineToast(m_context);
                    toast.showToast("오류가 발생하였습니다. 잠시후 다시 시도해주세요.", Toast.LENGTH_SHORT);

                    rollbackData();
                    return;
                }

                // The success toast joins the title with "set" or "withdrawn" wording, chosen by
                // getCheck.
                String strNoti = m_settingInfo.getTitle();
                boolean bIsCheck = m_settingInfo.getCheck();

                String strMessage = "";

                if(bIsCheck == true)
                {
                    strMessage = strNoti + " 알림 동의를 설정했어요";
                }
                else
                {
                    strMessage= strNoti + " 알림 동의를 철회했어요";
                }

                VillizineToast toast = new VillizineToast(m_context);
                toast.showToast(strMessage, Toast.LENGTH_SHORT);


            }
            catch(Exception e)
            {
                VillizineToast toast = new VillizineToast(m_context);
                toast.showToast("오류가 발생하였습니다." + e.getMessage(), Toast.LENGTH_SHORT);

                rollbackData();
            }
        }
    };

    /**
     * Undoes a change after a failure or a cancel. The model already holds the new value, so
     * inverting it restores the old one: a checkbox the user checked has getCheck true, and a
     * failure calls setCheck(false). Rows of other kinds are left as they are.
     */
    private void rollbackData()
    {
        if(m_settingInfo.getSettingKind() == VillizineSettingInfo.SETTING_KIND_CHECKBOX)
        {
            setCheck(!m_settingInfo.getCheck());
        }
        else if(m_settingInfo.getSettingKind() == VillizineSettingInfo.SETTING_KIND_RADIOBUTTON)
        {
            setSelectRadioByCode(m_strTempRadioSelectedCode);
        }
        else if(m_settingInfo.getSettingKind() == VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON || m_settingInfo.getSettingKind() == VillizineSettingInfo.SETTING_KIND_TOGGLE_BUTTON_BORDERLESS)
        {
            // Must precede setCheck, because m_toggle.setChecked calls the listener at once and
            // the listener reads this flag.
            m_isRollBack = true;
            setCheck(!m_settingInfo.getCheck());
        }
    }
}
