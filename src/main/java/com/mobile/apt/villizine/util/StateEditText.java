/*
 * Builds a single-line text input widget by inflating a layout into this LinearLayout and then
 * drawing a rounded outline around the edit field on top of the children. setState picks the
 * outline color and whether the message TextView shows. INVALID gives a red outline and a red,
 * visible message, while every other state gives a gray outline and hides the message. The setters
 * skip null input, and the getters expose the edit field, its text and the last state set.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

/**
 * State type of EditText/TextView container
 */
public class StateEditText extends LinearLayout {

  /**
   * Stroke paint for the outline. setState changes only its color, and dispatchDraw reads it on
   * every pass.
   */
  private Paint m_paint;

  private TextView m_txtvTitle, m_txtvSubTitle, m_txtvContent;

  private EditText m_edtContent;

  private LinearLayout m_lyContainer;

  private Context m_context;

  /**
   * Last value passed to setState, starting at NOT_ACTIVATED. It is recorded for getCurrentState
   * and does not drive drawing.
   */
  private STATE m_currentState;

  private int nStrokeWidth, nRadius;

  /**
   * Each constructor runs init only when the context is non-null; otherwise every child field
   * stays null, which is why the setters check for null.
   */
  public StateEditText(Context context) {
    super(context);
    if (context != null) {
      m_context = context;
      init();
    }
  }

  public StateEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (context != null) {
      m_context = context;
      init();
    }
  }

  public StateEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    if (context != null) {
      m_context = context;
      init();
    }
  }

  private void init() {

    m_currentState = STATE.NOT_ACTIVATED;
    // Rounds 0.5 dp to pixels: at density 2.0, 0.5*2+0.5 = 1.5 truncates to 1. The radius line
    // gives 10 px at that density.
    nStrokeWidth = (int) (0.5 * getResources().getDisplayMetrics().density + 0.5);
    nRadius = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);

    m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    m_paint.setStyle(Paint.Style.STROKE);
    m_paint.setStrokeCap(Paint.Cap.ROUND);
    m_paint.setStrokeJoin(Paint.Join.ROUND);
    m_paint.setStrokeWidth(nStrokeWidth);
    m_paint.setColor(getResources().getColor(R.color.gray300)); // initial color

    // Passing true attaches the inflated children to this view, so the findViewById calls below
    // search them.
    LayoutInflater.from(m_context).inflate(R.layout.state_edit_text, this, true);

    // Retrieving inflated layouts
    m_lyContainer = (LinearLayout) findViewById(R.id.container);
    m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
    m_txtvSubTitle = (TextView) findViewById(R.id.txtv_subtitle);
    m_edtContent = (EditText) findViewById(R.id.edt_content);
    // Long input scrolls sideways instead of wrapping, so the field's height, which sets the
    // outline's height, does not grow with its text.
    m_edtContent.setHorizontallyScrolling(true);
    m_edtContent.setMaxLines(1);
    m_txtvContent = (TextView) findViewById(R.id.txtv_content);
    m_edtContent.setHorizontallyScrolling(true);
    m_edtContent.setMaxLines(1);
    m_edtContent.setSingleLine(true);

  }

  @Override protected void dispatchDraw(Canvas canvas) {
    // Children draw first so the outline is painted over them. The rectangle takes the edit
    // field's bounds, shifts them by this layout's left and top padding, and insets them by half
    // the stroke width using integer division, so a 1 px stroke gives 0 inset and a 2 px stroke
    // gives 1.
    super.dispatchDraw(canvas);
    Path path = new Path();
    int left = m_edtContent.getLeft() - getPaddingLeft();
    int right = left + m_edtContent.getWidth();
    int top = m_edtContent.getTop() - getPaddingTop();
    int bottom = top + m_edtContent.getHeight();
    RectF rect = new RectF(left + nStrokeWidth / 2, top + nStrokeWidth / 2, right - nStrokeWidth / 2, bottom - nStrokeWidth / 2);
    path.addRoundRect(rect, nRadius, nRadius, Path.Direction.CW);
    canvas.drawPath(path, m_paint);
  }

  public void setCondition(boolean currentCondition) {
  }

  /**
   * invalidate at the end schedules a redraw so dispatchDraw uses the new paint color.
   */
  public void setState(STATE newState) {

    m_currentState = newState;

    switch (newState) {

      case NOT_ACTIVATED:
        m_paint.setColor(getResources().getColor(R.color.gray300));
        m_txtvContent.setVisibility(View.INVISIBLE);
        break;

      case ACTIVATED:
        m_paint.setColor(getResources().getColor(R.color.gray300));
        m_txtvContent.setVisibility(View.INVISIBLE);
        break;

      case INVALID:
        m_paint.setColor(getResources().getColor(R.color.vzRed));
        m_txtvContent.setVisibility(View.VISIBLE);
        m_txtvContent.setTextColor(getResources().getColor(R.color.vzRed));
        break;

      case VALID:
        m_paint.setColor(getResources().getColor(R.color.gray300));
        m_txtvContent.setVisibility(View.INVISIBLE);
        m_txtvContent.setTextColor(getResources().getColor(R.color.gray300));
        break;

      default:
        break;

    }

    invalidate();

  }

  public void setTitle(String strNewTitle) {
    if (m_txtvTitle == null || strNewTitle == null)
      return;

    m_txtvTitle.setText(strNewTitle);
    invalidate();
  }

  public void setSubTitle(String strNewSubTitle){
    if (m_txtvSubTitle == null || strNewSubTitle == null)
      return;

    m_txtvSubTitle.setText(strNewSubTitle);
    m_txtvSubTitle.setVisibility(VISIBLE);
    invalidate();
  }

  public void setHint(String strNewHint) {

    if (m_edtContent == null || strNewHint == null)
      return;

    m_edtContent.setHint(strNewHint);
    // Sets the text size to 14 dp in pixels, for example 28 px at density 2.0, every time a hint
    // is set.
    m_edtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * getResources().getDisplayMetrics().density);
    invalidate();
  }

  public void setContent(String strNewContent) {
    if (m_txtvContent == null || strNewContent == null)
      return;

    m_txtvContent.setText(strNewContent);
    invalidate();
  }

  /**
   * Changes visibility without touching the stored state. INVISIBLE keeps the message's space, so
   * the widget's size does not change.
   */
  public void setContentVisible(boolean bFlag) {

    if (m_txtvContent == null)
      return;

    if (bFlag) {
      m_txtvContent.setVisibility(View.VISIBLE);
    } else {
      m_txtvContent.setVisibility(View.INVISIBLE);
    }

    invalidate();

  }

  public EditText getEditText() {
    return this.m_edtContent;
  }

  public STATE getCurrentState() {
    return this.m_currentState;
  }

  public String getText() {
    return m_edtContent.getText().toString();
  }

}
