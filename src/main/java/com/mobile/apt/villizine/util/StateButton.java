/*
 * Shows a text label on a rounded background whose fill colour reflects one of four states:
 * ACTIVATED and VALID use the tint colour, while NOT_ACTIVATED and INVALID use grey. All three
 * constructors run init. init builds the background, inflates the label layout into this view, and
 * starts the button in NOT_ACTIVATED.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

/**
 * State type of button (StateEditText 의 버튼형)
 * ACTIVATED/VALID 는 틴트색, 그 외는 회색으로 그린다. 클릭은 상태와 관계없이 전달되므로
 * 호출부에서 getCurrentState() 로 확인한다.
 */
public class StateButton extends LinearLayout {

  private TextView m_txtvLabel;

  private GradientDrawable m_drawable;

  private Context m_context;

  private STATE m_currentState;

  public StateButton(Context context) {
    super(context);
    m_context = context;
    init();
  }

  public StateButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    m_context = context;
    init();
  }

  public StateButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    m_context = context;
    init();
  }

  private void init() {
    // Corner radius of 5dp rounded to pixels, as in StateEditText.
    int nRadius = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);

    m_drawable = new GradientDrawable();
    m_drawable.setCornerRadius(nRadius);
    setBackground(m_drawable);
    setClickable(true);

    LayoutInflater.from(m_context).inflate(R.layout.state_btn, this, true);
    m_txtvLabel = (TextView) findViewById(R.id.txtv_state);

    setState(STATE.NOT_ACTIVATED);
  }

  public void setLabel(String strLabel) {
    // When the label view was not found, or when the label is null, the current text is kept.
    if (m_txtvLabel == null || strLabel == null)
      return;

    m_txtvLabel.setText(strLabel);
    invalidate();
  }

  public void setState(STATE newState) {

    m_currentState = newState;

    switch (newState) {
      case ACTIVATED:
      case VALID:
        m_drawable.setColor(getResources().getColor(R.color.vzTint));
        break;

      case NOT_ACTIVATED:
      case INVALID:
      default:
        m_drawable.setColor(getResources().getColor(R.color.gray300));
        break;
    }

    invalidate();
  }

  public STATE getCurrentState() {
    return this.m_currentState;
  }
}
