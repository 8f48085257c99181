/*
 * Builds a text input widget with a character counter by inflating a layout into this LinearLayout
 * and drawing a rounded outline, on top of the children, around the frame that holds the edit
 * field. setState sets the outline color and the message TextView's visibility and color, but it
 * does not store the state. The setters update the title, subtitle, hint and message and skip null
 * input, and updateTextCounter writes the counter text.
 */
package com.mobile.apt.villizine.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;

/**
 * State type of EditText/TextView container
 */
public class StateEditTextLarge extends LinearLayout {

  /**
   * Stroke paint for the outline. Only setState changes its color after init.
   */
  private Paint m_paint;

  private TextView m_txtvTitle, m_txtvSubTitle, m_txtvContent, m_txtvCounter;

  private EditText m_edtContent;

  /**
   * Frame around the edit field. dispatchDraw takes the outline's bounds from this frame rather
   * than from the field itself.
   */
  private FrameLayout m_lyContainerEdt;

  private LinearLayout m_lyContainer;

  private Context m_context;

  /**
   * Stroke width and corner radius in pixels, rounded from 0.5 dp and 5 dp, which gives 1 and 10
   * at density 2.0.
   */
  private int nStrokeWidth, nRadius;

  /**
   * init runs only with a non-null context; otherwise the child fields stay null, which the
   * setters guard against.
   */
  public StateEditTextLarge(Context context) {
    super(context);
    if (context != null) {
      m_context = context;
      init();
    }
  }

  public StateEditTextLarge(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (context != null) {
      m_context = context;
      init();
    }
  }

  public StateEditTextLarge(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    if (context != null) {
      m_context = context;
      init();
    }
  }

  private void init() {

    nStrokeWidth = (int) (0.5 * getResources().getDisplayMetrics().density + 0.5);
    nRadius = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);

    m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    m_paint.setStyle(Paint.Style.STROKE);
    m_paint.setStrokeCap(Paint.Cap.ROUND);
    m_paint.setStrokeJoin(Paint.Join.ROUND);
    m_paint.setStrokeWidth(nStrokeWidth);
    m_paint.setColor(getResources().getColor(R.color.gray300)); // initial color

    // Inflating into this view lets the lookups below find the frame and counter that drawing and
    // counting use.
    LayoutInflater.from(m_context).inflate(R.layout.state_edit_text_large, this, true);

    // Retrieving inflated layouts
    m_lyContainer = (LinearLayout) findViewById(R.id.container);
    m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
    m_txtvSubTitle = (TextView) findViewById(R.id.txtv_subtitle);
    m_lyContainerEdt = (FrameLayout) findViewById(R.id.container_edt);
    m_edtContent = (EditText) findViewById(R.id.edt_content);
    m_txtvContent = (TextView) findViewById(R.id.txtv_content);
    m_txtvCounter = (TextView) findViewById(R.id.txtv_counter);

  }

  /**
   * The outline uses the frame's bounds shifted by this layout's left and top padding and inset by
   * half the stroke width; children draw first so it is painted over them.
   */
  @Override protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    Path path = new Path();
    int left = m_lyContainerEdt.getLeft() - getPaddingLeft();
    int right = left + m_lyContainerEdt.getWidth();
    int top = m_lyContainerEdt.getTop() - getPaddingTop();
    int bottom = top + m_lyContainerEdt.getHeight();
    RectF rect = new RectF(left + nStrokeWidth / 2, top + nStrokeWidth / 2, right - nStrokeWidth / 2, bottom - nStrokeWidth / 2);
    path.addRoundRect(rect, nRadius, nRadius, Path.Direction.CW);
    canvas.drawPath(path, m_paint);
  }

  /**
   * Unlike the single-line widget, VALID shows the message here, in gray. INVALID shows it in red
   * with a red outline, and the remaining states hide it. invalidate then redraws the outline in
   * its new color.
   */
  public void setState(STATE newState) {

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
        m_txtvContent.setVisibility(View.VISIBLE);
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

  /**
   * Unlike the single-line widget, setting a hint leaves the text size as the layout defines it.
   */
  public void setHint(String strNewHint) {

    if (m_edtContent == null || strNewHint == null)
      return;

    m_edtContent.setHint(strNewHint);
    invalidate();
  }

  public void setContent(String strNewContent) {
    if (m_txtvContent == null || strNewContent == null)
      return;

    m_txtvContent.setText(strNewContent);
    invalidate();
  }

  public EditText getEditText() {
    return this.m_edtContent;
  }

  public String getText() {
    return m_edtContent.getText().toString();
  }

  /**
   * Writes the count over a fixed limit of 500, so 42 gives "42/500". Callers supply the count,
   * because this class does not watch the text.
   */
  public void updateTextCounter(int count){
    m_txtvCounter.setText(count + "/500");
  }

}
