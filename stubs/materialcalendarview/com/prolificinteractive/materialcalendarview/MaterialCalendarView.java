// Small stand-in for material-calendarview 2.0.x (com.prolificinteractive.materialcalendarview), written from the app's calls.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.WeekFields;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * One month at a time: a title with previous/next arrows, the week-day names and six weeks of days.
 * Days outside the month or the min/max range are hidden; decorators colour days and may disable them.
 * The selection mode comes from the layout attribute mcv_selectionMode (none, single, multiple, range
 * or 0-3); single by default.
 */
public class MaterialCalendarView extends LinearLayout {
    private static final int SELECTION_MODE_NONE = 0, SELECTION_MODE_SINGLE = 1, SELECTION_MODE_MULTIPLE = 2, SELECTION_MODE_RANGE = 3;

    private final List<DayViewDecorator> m_arrDecorators = new ArrayList<>();
    private final List<DayViewFacade> m_arrFacades = new ArrayList<>();
    private final List<CalendarDay> m_arrSelected = new ArrayList<>();
    private final DayView[] m_arrDayViews = new DayView[42];
    private final TextView[] m_arrWeekDays = new TextView[7];
    private TextView m_txtvTitle, m_txtvPrev, m_txtvNext;
    private State m_state = new State(null, null, null);
    private LocalDate m_month = LocalDate.now().withDayOfMonth(1);
    private int m_nSelectionMode = SELECTION_MODE_SINGLE;
    private int m_nSelectionColor = Color.GRAY;
    private OnDateSelectedListener m_onDateSelectedListener;
    private OnRangeSelectedListener m_onRangeSelectedListener;
    private TitleFormatter m_titleFormatter;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (!"mcv_selectionMode".equals(attrs.getAttributeName(i))) continue;
            String strMode = String.valueOf(attrs.getAttributeValue(i));
            String[] names = {"none", "single", "multiple", "range"};
            for (int m = 0; m < names.length; m++)
                if (names[m].equals(strMode) || String.valueOf(m).equals(strMode)) m_nSelectionMode = m;
        }
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, tv, true) && tv.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) m_nSelectionColor = tv.data;

        LinearLayout header = new LinearLayout(context);
        m_txtvPrev = cell(context, header, "<", 0);
        m_txtvTitle = cell(context, header, "", 5);
        m_txtvNext = cell(context, header, ">", 0);
        // Only the arrows change the month; the real view also pages between months by swiping.
        m_txtvPrev.setOnClickListener(v -> showMonth(m_month.minusMonths(1)));
        m_txtvNext.setOnClickListener(v -> showMonth(m_month.plusMonths(1)));
        addView(header);
        LinearLayout weekDays = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            m_arrWeekDays[i] = cell(context, weekDays, "", 1);
            m_arrWeekDays[i].setTextColor(Color.GRAY);
        }
        addView(weekDays);
        for (int w = 0; w < 6; w++) {
            LinearLayout week = new LinearLayout(context);
            for (int d = 0; d < 7; d++) {
                DayView dv = new DayView(context);
                week.addView(dv, new LayoutParams(0, dp(44), 1f));
                dv.setOnClickListener(v -> onDateClicked(((DayView) v).m_day));
                m_arrDayViews[w * 7 + d] = dv;
            }
            addView(week);
        }
        refresh();
    }

    private TextView cell(Context context, LinearLayout row, String text, float weight) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, weight == 5 ? 17 : 14);
        if (weight == 0) tv.setPadding(dp(16), 0, dp(16), 0);
        row.addView(tv, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, dp(44), weight));
        return tv;
    }

    private int dp(float v) { return (int) (v * getResources().getDisplayMetrics().density + 0.5f); }

    public State state() { return m_state; }

    public void setOnDateChangedListener(OnDateSelectedListener listener) { m_onDateSelectedListener = listener; }
    public void setOnRangeSelectedListener(OnRangeSelectedListener listener) { m_onRangeSelectedListener = listener; }

    public void setTitleFormatter(TitleFormatter formatter) {
        m_titleFormatter = formatter;
        refresh();
    }

    public void setSelectionColor(int color) {
        m_nSelectionColor = color;
        refresh();
    }

    public void addDecorators(DayViewDecorator... decorators) {
        for (DayViewDecorator d : decorators) {
            DayViewFacade facade = new DayViewFacade();
            // decorate runs only once, when the decorator is added; the real view reruns it
            // whenever decorators are invalidated, and this stub has no invalidateDecorators.
            d.decorate(facade);
            m_arrDecorators.add(d);
            m_arrFacades.add(facade);
        }
        refresh();
    }

    public void removeDecorators() {
        m_arrDecorators.clear();
        m_arrFacades.clear();
        refresh();
    }

    /** The last date selected, or null. */
    public CalendarDay getSelectedDate() { return m_arrSelected.isEmpty() ? null : m_arrSelected.get(m_arrSelected.size() - 1); }

    public List<CalendarDay> getSelectedDates() { return Collections.unmodifiableList(new ArrayList<>(m_arrSelected)); }

    public void clearSelection() {
        List<CalendarDay> dates = new ArrayList<>(m_arrSelected);
        m_arrSelected.clear();
        refresh();
        for (CalendarDay day : dates) dispatchDateSelected(day, false);
    }

    private void onDateClicked(CalendarDay day) {
        boolean bNowSelected = !m_arrSelected.contains(day);
        switch (m_nSelectionMode) {
            case SELECTION_MODE_NONE:
                return;
            case SELECTION_MODE_MULTIPLE:
                setSelected(day, bNowSelected);
                dispatchDateSelected(day, bNowSelected);
                break;
            case SELECTION_MODE_RANGE:
                if (m_arrSelected.size() == 1 && !m_arrSelected.get(0).equals(day)) {
                    CalendarDay first = m_arrSelected.get(0);
                    LocalDate from = first.isAfter(day) ? day.getDate() : first.getDate();
                    LocalDate to = first.isAfter(day) ? first.getDate() : day.getDate();
                    m_arrSelected.clear();
                    for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) m_arrSelected.add(CalendarDay.from(d));
                    refresh();
                    if (m_onRangeSelectedListener != null) m_onRangeSelectedListener.onRangeSelected(this, getSelectedDates());
                    break;
                }
                if (m_arrSelected.size() > 1) m_arrSelected.clear();
                setSelected(day, !m_arrSelected.contains(day));
                dispatchDateSelected(day, m_arrSelected.contains(day));
                break;
            default:
                m_arrSelected.clear();
                setSelected(day, true);
                dispatchDateSelected(day, true);
                break;
        }
    }

    private void setSelected(CalendarDay day, boolean selected) {
        m_arrSelected.remove(day);
        if (selected) m_arrSelected.add(day);
        refresh();
    }

    private void dispatchDateSelected(CalendarDay day, boolean selected) {
        if (m_onDateSelectedListener != null) m_onDateSelectedListener.onDateSelected(this, day, selected);
    }

    private boolean isInRange(LocalDate d) {
        return (m_state.m_min == null || !d.isBefore(m_state.m_min.getDate()))
                && (m_state.m_max == null || !d.isAfter(m_state.m_max.getDate()));
    }

    private void showMonth(LocalDate month) {
        month = month.withDayOfMonth(1);
        if (m_state.m_min != null && month.isBefore(m_state.m_min.getDate().withDayOfMonth(1))) month = m_state.m_min.getDate().withDayOfMonth(1);
        if (m_state.m_max != null && month.isAfter(m_state.m_max.getDate())) month = m_state.m_max.getDate().withDayOfMonth(1);
        m_month = month;
        refresh();
    }

    private void refresh() {
        if (m_txtvTitle == null) return;
        DayOfWeek firstDay = m_state.m_firstDayOfWeek != null ? m_state.m_firstDayOfWeek : WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
        CalendarDay month = CalendarDay.from(m_month);
        m_txtvTitle.setText(m_titleFormatter != null ? m_titleFormatter.format(month)
                : m_month.format(DateTimeFormatter.ofPattern("LLLL yyyy")));
        boolean bPrev = isInRange(m_month.minusDays(1)), bNext = isInRange(m_month.plusMonths(1));
        m_txtvPrev.setEnabled(bPrev);
        m_txtvPrev.setAlpha(bPrev ? 1f : 0.3f);
        m_txtvNext.setEnabled(bNext);
        m_txtvNext.setAlpha(bNext ? 1f : 0.3f);
        for (int i = 0; i < 7; i++)
            m_arrWeekDays[i].setText(firstDay.plus(i).getDisplayName(TextStyle.SHORT, Locale.getDefault()));

        int nOffset = (m_month.getDayOfWeek().getValue() - firstDay.getValue() + 7) % 7;
        LocalDate start = m_month.minusDays(nOffset);
        for (int i = 0; i < 42; i++) {
            DayView dv = m_arrDayViews[i];
            LocalDate date = start.plusDays(i);
            dv.m_day = CalendarDay.from(date);
            if (date.getMonthValue() != m_month.getMonthValue() || !isInRange(date)) {
                dv.setVisibility(View.INVISIBLE);
                continue;
            }
            dv.setVisibility(View.VISIBLE);
            dv.m_bSelected = m_arrSelected.contains(dv.m_day);
            boolean bDisabled = false;
            SpannableString text = new SpannableString(String.valueOf(date.getDayOfMonth()));
            for (int d = 0; d < m_arrDecorators.size(); d++) {
                if (!m_arrDecorators.get(d).shouldDecorate(dv.m_day)) continue;
                DayViewFacade facade = m_arrFacades.get(d);
                for (Object span : facade.m_arrSpans) text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                bDisabled = facade.m_bDaysDisabled;
            }
            dv.setText(text);
            dv.setTextColor(dv.m_bSelected ? Color.WHITE : bDisabled ? Color.LTGRAY : Color.BLACK);
            dv.setEnabled(!bDisabled);
            dv.invalidate();
        }
    }

    private class DayView extends TextView {
        CalendarDay m_day;
        boolean m_bSelected;
        private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DayView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        @Override
        protected void onDraw(Canvas c) {
            if (m_bSelected) {
                m_paint.setColor(m_nSelectionColor);
                c.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - dp(3), m_paint);
            }
            super.onDraw(c);
        }
    }

    public class State {
        final DayOfWeek m_firstDayOfWeek;
        final CalendarDay m_min, m_max;

        State(DayOfWeek firstDayOfWeek, CalendarDay min, CalendarDay max) {
            m_firstDayOfWeek = firstDayOfWeek;
            m_min = min;
            m_max = max;
        }

        public StateBuilder edit() { return new StateBuilder(this); }
    }

    public class StateBuilder {
        private DayOfWeek m_firstDayOfWeek;
        private CalendarDay m_min, m_max;

        StateBuilder(State state) {
            m_firstDayOfWeek = state.m_firstDayOfWeek;
            m_min = state.m_min;
            m_max = state.m_max;
        }

        public StateBuilder setFirstDayOfWeek(DayOfWeek day) { m_firstDayOfWeek = day; return this; }
        public StateBuilder setMinimumDate(CalendarDay day) { m_min = day; return this; }
        public StateBuilder setMinimumDate(LocalDate date) { return setMinimumDate(CalendarDay.from(date)); }
        public StateBuilder setMaximumDate(CalendarDay day) { m_max = day; return this; }
        /**
         * Ignores the mode and always shows whole months; the real builder can switch the view to
         * a single week.
         */
        public StateBuilder setCalendarDisplayMode(CalendarMode mode) { return this; }

        public void commit() {
            m_state = new State(m_firstDayOfWeek, m_min, m_max);
            for (int i = m_arrSelected.size() - 1; i >= 0; i--)
                if (!isInRange(m_arrSelected.get(i).getDate())) m_arrSelected.remove(i);
            showMonth(LocalDate.now());
        }
    }
}
