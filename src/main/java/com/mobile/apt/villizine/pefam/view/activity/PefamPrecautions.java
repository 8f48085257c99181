/*
 * Shows the precautions page from the server in a WebView and lets the user continue to
 * PefamPetTypeSelect only after ticking the agreement checkbox. The checkbox listener only swaps
 * the Next button's background through enableButton. The click listener re-reads the checkbox, and
 * that check is what actually blocks progress. The header back button and Next share one listener
 * that dispatches on view id.
 */
package com.mobile.apt.villizine.pefam.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.util.NumberUtility;

import java.net.MalformedURLException;
import java.net.URL;

public class PefamPrecautions extends BaseAppCompatActivity {

    private WebView m_webView;
    private CheckBox m_chbAgree;
    private Button m_btnNext;

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize          = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        m_webView                   = (WebView)findViewById(R.id.webView);
        m_chbAgree                  = (CheckBox)findViewById(R.id.chb_agree);
        m_btnNext                   = (Button)findViewById(R.id.btn_next);

        // Next gets its listener here, while the back button is wired later in
        // onInitTopHeaderLayout.
        m_btnNext.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) {
            return;
        }
        // A negative pixel height stops header setup before both the back button styling and the
        // custom title.
        int iTopLayoutHeight = NumberUtility.getDpToPixel(this, 28);
        if (iTopLayoutHeight < 0) {
            return;
        }

        // 왼쪽 버튼 디자인
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, iTopLayoutHeight);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(layoutParam);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.pefam_title_precautions);
    }

    @Override
    protected void onInit() {
        URL url = null;
        try {
            // The page address is the app's server root without the version segment plus a fixed
            // relative html path.
            url = new URL(g_App.getWAS_ROOT_withoutVersion() + "html/pefam_agree.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // JavaScript is enabled for the page, and a text zoom of 40 scales its text to 40 percent
        // of normal size.
        m_webView.getSettings().setJavaScriptEnabled(true);
        m_webView.getSettings().setTextZoom(40);
        m_webView.loadUrl(url.toString());

        // The checkbox drives only how Next looks; tapping while unchecked is handled in the click
        // listener.
        m_chbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                enableButton(b);
            }
        });
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int iId = view.getId();
            if (iId == R.id.btn_left) {
                finish();
            } else if (iId == R.id.btn_next) {
                // Unchecked taps on Next do nothing, so agreement is enforced here rather than by
                // disabling the button.
                if (m_chbAgree.isChecked()) {
                    // This screen stays on the back stack beneath the pet type screen.
                    startActivity(new Intent(m_context, PefamPetTypeSelect.class));
                }
            }
        }
    };

    /**
     * Only the background changes, never the clickable state; the null guard skips the change if
     * the button was not found.
     */
    private void enableButton(boolean bEnable) {
        if (m_btnNext == null) {
            return;
        }

        if (bEnable) {
            // The tinted drawable marks Next as usable and the gray one marks it as waiting for
            // agreement.
            m_btnNext.setBackground(getResources().getDrawable(R.drawable.villizine_vztint_box));
        } else {
            m_btnNext.setBackground(getResources().getDrawable(R.drawable.villizine_gray500_box));
        }
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.pefam_precautions;
    }
}
