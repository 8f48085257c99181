/*
 * Compound view that inflates a reservation form with name, phone and request fields, labels each
 * with a title and a required or optional subtitle, and exposes getters and setters for the field
 * texts. The header, request title and visibility setters store the value in a field and also
 * apply it to the view when that view was found. The request field and the header text are always
 * shown or hidden together.
 */
package com.mobile.apt.villizine.partner.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.StateEditText;
import com.mobile.apt.villizine.util.StateEditTextLarge;
import com.mobile.apt.villizine.util.StringUtility;

// 예약 정보 등록
public class CommonReservationUserInformation extends LinearLayout {

    private StateEditText nameEditText;
    private StateEditText contactEditText;
    private StateEditTextLarge requestEditText;
    private String m_strHeader;
    private String m_strRequestTitle;
    private String m_strRequestHint;
    private TextView m_txtvHeader;
    private LinearLayout m_lyUserName;
    private LinearLayout m_lyUserPhone;

    /**
     * Default to shown; init reads these flags when it sets each section's visibility.
     */
    private boolean isNameVisible = true;
    private boolean isPhoneVisible = true;
    private boolean isRequestVisible = true;

    public CommonReservationUserInformation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonReservationUserInformation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Inflates the layout with attachToRoot true, so its views become children of this
     * LinearLayout, then looks them up by id; each cast throws ClassCastException if the layout
     * holds a view of another type under that id.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.common_reservation_user_information, this, true);

        nameEditText = (StateEditText) findViewById(R.id.edt_name);
        contactEditText = (StateEditText) findViewById(R.id.edt_phone);
        requestEditText = (StateEditTextLarge) findViewById(R.id.edt_request);
        m_txtvHeader = (TextView) findViewById(R.id.txtv_header);
        m_lyUserName = (LinearLayout) findViewById(R.id.ly_name);
        m_lyUserPhone = (LinearLayout) findViewById(R.id.ly_phone);

        nameEditText.setTitle("성함");
        nameEditText.setSubTitle("(필수)");

        contactEditText.setTitle("연락처");
        contactEditText.setSubTitle("(필수)");

        requestEditText.setTitle("요청사항");
        requestEditText.setSubTitle("(선택)");

        // A null or empty header or request title leaves the text set in the layout or just above
        // in place.
        if (m_strHeader != null && !m_strHeader.contentEquals("")) {
            m_txtvHeader.setText(m_strHeader);
        }

        if (m_strRequestTitle != null && !m_strRequestTitle.contentEquals("")) {
            requestEditText.setTitle(m_strRequestTitle);
        }

        // Keeps the request field's counter equal to the current text length on every edit, e.g.
        // typing a fifth character calls updateTextCounter(5).
        requestEditText.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                requestEditText.updateTextCounter(charSequence.length());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        if (!isNameVisible) {
            m_lyUserName.setVisibility(GONE);
        } else {
            m_lyUserName.setVisibility(VISIBLE);
        }

        if (!isPhoneVisible) {
            m_lyUserPhone.setVisibility(GONE);
        } else {
            m_lyUserPhone.setVisibility(VISIBLE);
        }

        // The header text view goes with the request field, not with the name or phone rows.
        if (!isRequestVisible) {
            requestEditText.setVisibility(GONE);
            m_txtvHeader.setVisibility(GONE);
        } else {
            requestEditText.setVisibility(VISIBLE);
            m_txtvHeader.setVisibility(VISIBLE);
        }
    }

    public void setHeader(String strHeader) {
        this.m_strHeader = strHeader;
        if (m_txtvHeader != null) {
            m_txtvHeader.setText(strHeader);
        }
    }

    /**
     * Only changes the request field's hint, and does nothing if that view was not found.
     */
    public void setRequestHint(String strHint) {
        if (requestEditText != null) {
            requestEditText.setHint(strHint);
        }
    }

    public void setRequestTitle(String strRequestTitle) {
        this.m_strRequestTitle = strRequestTitle;
        if (requestEditText != null) {
            requestEditText.setTitle(strRequestTitle);
        }
    }

    public String getUserName() {
        return nameEditText.getText().toString();
    }

    public void setUserName(String name) {
        nameEditText.getEditText().setText(name);
    }

    public String getUserPhone() {
        return contactEditText.getText().toString();
    }

    /**
     * The number goes through StringUtility.viewPhoneNumberHypenEx before it is shown, so the
     * displayed text may differ from the argument as passed.
     */
    public void setUserPhone(String contact) {
        contact = StringUtility.viewPhoneNumberHypenEx(contact);
        contactEditText.getEditText().setText(contact);
    }

    public String getUserRequest() {
        return requestEditText.getText().toString();
    }

    public void setUserRequest(String request) {
        requestEditText.setContent(request);
    }

    /**
     * Stores the flag and, if the row was found, shows or hides it; GONE also removes the row's
     * space from the layout.
     */
    public void setUserNameVisible(boolean isVisible) {
        this.isNameVisible = isVisible;

        if (m_lyUserName == null) {
            return;
        }

        if (!isVisible) {
            m_lyUserName.setVisibility(GONE);
        } else {
            m_lyUserName.setVisibility(VISIBLE);
        }
    }

    public void setUserPhoneVisible(boolean isVisible) {
        this.isPhoneVisible = isVisible;

        if (m_lyUserPhone == null) {
            return;
        }

        if (!isVisible) {
            m_lyUserPhone.setVisibility(GONE);
        } else {
            m_lyUserPhone.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows or hides the request field and the header text together.
     */
    public void setRequestVisible(boolean isVisible) {
        this.isPhoneVisible = isVisible;

        if (requestEditText == null) {
            return;
        }

        if (!isVisible) {
            requestEditText.setVisibility(GONE);
            m_txtvHeader.setVisibility(GONE);
        } else {
            requestEditText.setVisibility(VISIBLE);
            m_txtvHeader.setVisibility(VISIBLE);
        }
    }
}
