/*
 * Renders a scrolling list of month grids in which the user taps a start day and an end day of a
 * stay, then reports the choice to a listener when the confirm button is pressed. Each MonthData
 * is bound to a holder that builds its day cells after layout and tags each cell with its yyyyMMdd
 * date. Taps go through handleDaySelection, which keeps the chosen cells in the shared
 * selectedDayViews list. Drawing or clearing a range walks every registered holder's grid and
 * restyles cells by their tag. Before a range is accepted and again on confirm, nights are counted
 * per month and checked against the per-month limits for the first three months, and an alert
 * replaces the callback when a limit is exceeded.
 */
package com.mobile.apt.villizine.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Selection state lives on the adapter rather than on each holder, so one selection can span cells
 * in two different month grids.
 */
public class SmartDoorCalendarAdapter extends RecyclerView.Adapter<SmartDoorCalendarAdapter.MonthViewHolder> {
    private List<String> dates;
    /**
     * Holds at most two cells: empty, a start cell, or a start and an end. The range and counting
     * code reads index 0 as the start and index 1 as the end.
     */
    private List<TextView> selectedDayViews = new ArrayList<>();
    /**
     * -1 means nothing is selected. selectDay stores the Calendar day-of-week of the latest pick,
     * and every clear resets it to -1.
     */
    private int previousSelectedDayOfWeek = -1;
    /**
     * Divides the measured grid width into seven equal square cells, one per weekday column.
     */
    private int columnCount = 7;
    private List<MonthData> monthsData;
    private int m_nMaxSelectCount = 3;                  // 최대선택 가능개수 ( default : 3 )

    /**
     * Per-month limits stored as strings and parsed with Integer.parseInt. Entries 0 to 2 line up
     * with monthsData entries 0 to 2. An empty list turns the limit check off and also keeps the
     * confirm text free of dates.
     */
    private List<String> m_applyMonthlyLimit = new ArrayList<>();
    /**
     * yyyyMMdd strings. These cells are greyed and get no click listener, and a range that
     * contains any of them is refused.
     */
    private List<String> m_disableDate = new ArrayList<>();
    /**
     * yyyyMMdd strings drawn in red, both when a cell is built and when it is reset.
     */
    private List<String> m_holidays;
    /**
     * Nights in the last range that was drawn. It is reset to 0 when a fresh start day is picked
     * and passed to the listener on confirm.
     */
    private int nReservationCount = 0;

    /**
     * Only holders listed here are restyled when a range is drawn or cleared. Holders are added on
     * creation and bind and removed on recycle, so off-screen months that were recycled keep whatever style
     * they had.
     */
    private List<MonthViewHolder> monthViewHolders = new ArrayList<>();
    private Button m_btnOkay;   // 확인 버튼 텍스트 변경

    private OnSelectedListener listener;

    /**
     * The lists are kept as references, so changes the caller makes to them later show up on the
     * next bind or tap. btnOkay and listener are checked for null before most uses.
     */
    public SmartDoorCalendarAdapter(List<MonthData> monthsData,
                                    List<String> listApplyMonthlyLimit,
                                    List<String> listDisableDate,
                                    List<String> listHolidays,
                                    Button btnOkay,
                                    OnSelectedListener listener) {
        this.monthsData = monthsData;
        this.m_applyMonthlyLimit = listApplyMonthlyLimit;
        this.m_disableDate = listDisableDate;
        this.m_holidays = listHolidays;
        this.m_btnOkay = btnOkay;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month, parent, false);
        return new MonthViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull MonthViewHolder holder, int position) {
        MonthData monthData = monthsData.get(position);
        // The constructor already registers new holders, so this check keeps a freshly created
        // holder from appearing twice. It also re-registers a holder that was removed on recycle
        // and is now being reused.
        if (!monthViewHolders.contains(holder)) monthViewHolders.add(holder);
        // Rebinding rebuilds the whole grid, so a recycled holder loses any selection or range
        // styling it had.
        holder.bind(monthData);
    }

    @Override
    public int getItemCount() {
        return monthsData.size();
    }

    @Override
    public void onViewRecycled(@NonNull MonthViewHolder holder) {
        super.onViewRecycled(holder);
        monthViewHolders.remove(holder);    // 재활용 될때 뷰를 리스트에서 제거
    }

    /**
     * Non-static so that it can read and change the adapter's selection, lists and button
     * directly.
     */
    class MonthViewHolder extends RecyclerView.ViewHolder {
        TextView monthTitle;
        GridLayout daysContainer;
        Context context;

        public MonthViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            monthTitle = itemView.findViewById(R.id.tvMonthTitle);
            daysContainer = itemView.findViewById(R.id.daysContainer);

            // Registration happens here and again on bind after a recycle. A rebound holder stays
            // in the list until it is recycled.
            monthViewHolders.add(this);         // 뷰홀더를 리스트에 추가
        }

        public void bind(MonthData monthData) {
            // Order matters: setupMonthView empties the grid, and setupDaysGrid then appends cells
            // to it.
            setupMonthView(monthData);
            setupDaysGrid(monthData);
        }

        private void setupMonthView(MonthData monthData) {
            // getMonth is zero-based, matching Calendar.MONTH as used in createCalendarFor, so a
            // value of 0 is shown as month 1.
            monthTitle.setText(String.format("%d년 %d월", monthData.getYear(), monthData.getMonth() + 1));
            // Without this, a reused holder would append a second month's cells after the old
            // ones.
            daysContainer.removeAllViews();
        }

        private void setupDaysGrid(MonthData monthData) {
            // Both calendars carry the current time of day. Because calendar is created just after
            // today, the cell for today's date compares as not before today and stays tappable,
            // while earlier days are disabled.
            Calendar today = Calendar.getInstance();
            Calendar calendar = createCalendarFor(monthData);
            // One formatter is shared by every cell of this month and used only on the UI thread.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

            // 레이아웃 후 너비가 정해진 뒤 셀 크기를 계산
            daysContainer.post(() -> {
                // Integer division drops the remainder. For example, a 705-pixel grid gives
                // 100-pixel cells with 5 pixels unused.
                int cellSize = daysContainer.getWidth() / columnCount;
                // GridLayout places children in the order they are added, so the leading blanks
                // must come before day 1 to put it in the right weekday column.
                addEmptyCells(monthData.getFirstDayOfWeek(), cellSize);
                addDayCells(monthData, calendar, today, sdf, cellSize);
            });
        }

        private void addDayCells(MonthData monthData, Calendar calendar, Calendar today, SimpleDateFormat sdf, int cellSize) {
            // The one calendar instance is moved to each day in turn. The same instance is also
            // handed to each cell's click listener, so the tag string, not the calendar, is what
            // identifies a cell's date later.
            for (Integer day : monthData.getDays()) {
                calendar.set(Calendar.DAY_OF_MONTH, day);
                String formattedDate = sdf.format(calendar.getTime());
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

                TextView dayTextView = createDayTextView(day, cellSize, dayOfWeek);
                // This tag is the key for every later step: range restyling, disabled and holiday
                // lookups, night counting and the dates sent to the listener.
                dayTextView.setTag(formattedDate);

                // Disabled is checked first, so a holiday that is also in the disabled list is
                // drawn grey and gets no listener.
                if (isDisabledDate(formattedDate, calendar, today)) {
                    disableDay(dayTextView);
                } else if (m_holidays.contains(formattedDate)) {
                    // Red here overrides the weekday colour set in createDayTextView.
                    dayTextView.setTextColor(Color.RED);
                    enableDayWithClickListener(dayTextView, calendar, formattedDate);
                } else {
                    enableDayWithClickListener(dayTextView, calendar, formattedDate);
                }

                daysContainer.addView(dayTextView);
            }
        }
        private boolean isToday(Calendar calendar, Calendar today) {
            return calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                    calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                    calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
        }

        private boolean isDisabledDate(String formattedDate, Calendar calendar, Calendar today) {
            // True for a listed date or for any day whose calendar is earlier than the current
            // moment.
            return m_disableDate.contains(formattedDate) || calendar.before(today);
        }

        private void disableDay(TextView dayTextView) {
            // No listener is attached on this path, so tapping the cell does nothing.
            dayTextView.setTextColor(context.getResources().getColor(R.color.gray300));
            dayTextView.setClickable(false);
        }

        private void enableDayWithClickListener(TextView dayTextView, Calendar calendar, String formattedDate) {
            // The listener captures the cell and its date string, so each cell reports its own
            // date when tapped.
            dayTextView.setOnClickListener(v -> handleDaySelection(dayTextView, calendar, formattedDate));
        }

        /**
         * Tapping a selected cell clears the whole selection. Otherwise a full pair is cleared
         * first. If nothing is selected, the tap becomes the start. A tap before the start
         * replaces the start. A later tap becomes the end and the range is drawn, unless a
         * disabled date lies between them, in which case a toast is shown and everything is
         * cleared.
         */
        private void handleDaySelection(TextView dayTextView, Calendar calendar, String formattedDate) {
            try {
                if (selectedDayViews.contains(dayTextView)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    for (TextView selectedDay : selectedDayViews) {
                        Calendar cal = Calendar.getInstance();
                        // Tags are yyyyMMdd strings set when the cell is created and again in
                        // selectDay, so parsing gives midnight of that day.
                        cal.setTime(sdf.parse((String) selectedDay.getTag()));

                        resetDayStyle(selectedDay, cal);

                        // 날짜 범위 초기화
                        resetRangeBetweenSelectedDates(selectedDayViews);
                    }
                    // 선택된 날짜 리스트 초기화
                    selectedDayViews.clear();
                    previousSelectedDayOfWeek = -1;
                } else {
                    // A third tap starts a new selection instead of extending the old range.
                    if (selectedDayViews.size() == 2) {     // 2개의 날짜가 선택되었을 때 클릭 시

                        // 날짜 범위 초기화
                        resetRangeBetweenSelectedDates(selectedDayViews);

                        // 선택된 날짜 리스트 초기화
                        selectedDayViews.clear();
                    }

                    // The button becomes confirmable on the first pick, so a single day can be
                    // confirmed. setupOkayButton treats that as a stay of zero nights.
                    if (selectedDayViews.isEmpty()) {
                        if (m_btnOkay != null) {
                            m_btnOkay.setBackground(context.getResources().getDrawable(R.drawable.villizine_vztint_box)); // 버튼 색상 변경
                            m_btnOkay.setText("확인");
                            // 확인 버튼 클릭 리스너 설정
                            setupOkayButton();
                        }
                        nReservationCount = 0;
                        selectDay(dayTextView, formattedDate, calendar.get(Calendar.DAY_OF_WEEK));
                    } else {
                        // 구간 설정 ( 일자 선택 시)
                        String startDate = (String) selectedDayViews.get(0).getTag();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        Calendar startCalendar = Calendar.getInstance();
                        Calendar endCalendar = Calendar.getInstance();
                        startCalendar.setTime(sdf.parse(startDate));
                        endCalendar.setTime(sdf.parse(formattedDate));

                        // 클릭한 날짜가 선택된 일자보다 이른 경우 시작-종료 알맞게 변경
                        if (startCalendar.after(endCalendar)) {

                            for (TextView selectedDay : selectedDayViews) {
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(sdf.parse((String) selectedDay.getTag()));

                                // Unlike resetDayStyle, this variant leaves the button showing the
                                // confirm text, so the new single start can still be confirmed.
                                resetDayStyleEndDateFasterThanStartDate(selectedDay, cal);     // 선택된 기존 날짜 스타일 초기화

                                // 날짜 범위 초기화
                                resetRangeBetweenSelectedDates(selectedDayViews);
                            }
                            // 선택된 날짜 리스트 초기화
                            selectedDayViews.clear();
                            previousSelectedDayOfWeek = -1;

                            selectDay(dayTextView, formattedDate, calendar.get(Calendar.DAY_OF_WEEK));
                        } else {
                            // Both calendars are midnight of their tagged days, so the millisecond
                            // difference divided by 86,400,000 gives nights. For example, the 5th
                            // to the 8th gives 3.
                            int nCount = (int) ((endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / (1000 * 60 * 60 * 24));
                            // Both ends are included in the scan, so a stay cannot straddle a
                            // disabled day.
                            if (hasDisabledDateInRange(startCalendar, endCalendar)) {
                                Toast.makeText(context, "선택하신 기간에 이미 예약된 날짜가 있습니다", Toast.LENGTH_SHORT).show();
                                // This also greys the button and sets the prompt text, so there is
                                // nothing left to confirm.
                                resetSelection();
                            } else {
                                // The end is added before the range is drawn because
                                // updateRangeBetweenSelectedDates reads list index 1.
                                selectDay(dayTextView, formattedDate, calendar.get(Calendar.DAY_OF_WEEK));
                                // 시작일-종료일 선택 시
                                updateRangeBetweenSelectedDates(selectedDayViews, nCount);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or index failure ends the tap here, and state changed before the
                // failure stays changed.
                e.printStackTrace();
            }
        }

        /**
         * Checks every day from start to end inclusive. For example, the 5th to the 8th checks the
         * 5th, 6th, 7th and 8th. The clone keeps the caller's start calendar from being moved.
         */
        private boolean hasDisabledDateInRange(Calendar startDate, Calendar endDate) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                Calendar currentDate = (Calendar) startDate.clone();

                while (!currentDate.after(endDate)) {
                    String dateStr = sdf.format(currentDate.getTime());
                    if (m_disableDate.contains(dateStr)) {
                        return true;
                    }
                    currentDate.add(Calendar.DATE, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        // 선택된 날짜들을 초기화하는 메서드
        private void resetSelection() {
            if (!selectedDayViews.isEmpty()) {
                for (TextView selectedDay : selectedDayViews) {
                    Calendar cal = Calendar.getInstance();
                    try {
                        cal.setTime(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse((String) selectedDay.getTag()));
                        resetDayStyle(selectedDay, cal);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Greys the button and shows the prompt text, so a cleared selection cannot be
            // confirmed until a new day is picked.
            if (m_btnOkay != null) {
                m_btnOkay.setBackground(context.getResources().getDrawable(R.drawable.villizine_gray300_box));
                m_btnOkay.setText("날짜를 선택해주세요.");
            }

            // The list is cleared only after the loop because the loop reads it.
            selectedDayViews.clear();
            previousSelectedDayOfWeek = -1;
        }

        private void selectDay(TextView dayTextView, String formattedDate, int dayOfWeek) {
            // This circle style marks a single pick. If a second day completes a range, the
            // endpoint styles drawn later replace it.
            dayTextView.setBackgroundResource(R.drawable.circle_background_tint);
            dayTextView.setTextColor(context.getResources().getColor(R.color.vzWhite));
            dayTextView.setTag(formattedDate);
            selectedDayViews.add(dayTextView);
            previousSelectedDayOfWeek = dayOfWeek;
        }

        // 날짜 범위 초기화
        private void resetRangeBetweenSelectedDates(List<TextView> selectedDays) {
            try {
                String startDate = (String) selectedDays.get(0).getTag();
                String endDate = (String) selectedDays.get(1).getTag();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                Calendar startCalendar = Calendar.getInstance();
                Calendar endCalendar = Calendar.getInstance();
                startCalendar.setTime(sdf.parse(startDate));
                endCalendar.setTime(sdf.parse(endDate));

                // startCalendar가 endCalendar보다 이전인지 확인
                if (startCalendar.after(endCalendar)) {
                    Calendar temp = startCalendar;
                    startCalendar = endCalendar;
                    endCalendar = temp;
                }

                for (MonthViewHolder holder : monthViewHolders) {
                    GridLayout daysContainer = holder.daysContainer;
                    for (int i = 0; i < daysContainer.getChildCount(); i++) {
                        View child = daysContainer.getChildAt(i);
                        if (!(child instanceof TextView)) continue;

                        TextView dayTextView = (TextView) child;
                        String dayTag = (String) dayTextView.getTag();

                        // Blank lead cells have no tag and are skipped by the null check. Disabled
                        // cells are skipped so that their grey is left alone.
                        if (dayTag == null || m_disableDate.contains(dayTag)) continue;

                        Calendar dayCalendar = Calendar.getInstance();
                        dayCalendar.setTime(sdf.parse(dayTag));

                        if (isDateInRange(dayCalendar, startCalendar, endCalendar)) {

                            resetDayStyle(dayTextView, dayCalendar);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        private boolean isDateInRange(Calendar date, Calendar start, Calendar end) {
            // Inclusive at both ends. equals works here because every compared calendar is parsed
            // from a yyyyMMdd tag to midnight through the same default Calendar setup.
            return (date.equals(start) || date.after(start)) && (date.equals(end) || date.before(end));
        }
        // 날짜 스타일 초기화
        private void resetDayStyle(TextView dayTextView, Calendar dayCalendar) {
            // Clearing the background also removes the white fill set in createDayTextView.
            dayTextView.setBackground(null);

            String dayTag = (String) dayTextView.getTag();

            // The holiday colour takes priority over the weekend colour.
            if (m_holidays.contains(dayTag)) {                             // 휴일 선택 시
                dayTextView.setTextColor(Color.RED);                       // 휴일 빨간색으로 표시
            } else {
                // DAY_OF_WEEK 1 is Calendar.SUNDAY and 7 is Calendar.SATURDAY.
                if (dayCalendar.get(Calendar.DAY_OF_WEEK) == 1) {      // 선택된 날짜가 일요일인 경우
                    dayTextView.setTextColor(Color.RED);
                } else if (dayCalendar.get(Calendar.DAY_OF_WEEK) == 7) { // 선택된 날짜가 토요일인 경우
                    dayTextView.setTextColor(Color.BLUE);
                } else {                                                // 평일인 경우
                    dayTextView.setTextColor(Color.BLACK);
                }
            }

            if (m_disableDate.contains(dayTag)) {
                disableDay(dayTextView);
            }

            // Every call greys the button, so any reset path leaves the confirm button showing the
            // prompt text.
            if (m_btnOkay != null) {
                m_btnOkay.setBackground(context.getResources().getDrawable(R.drawable.villizine_gray300_box));

                m_btnOkay.setText("날짜를 선택해주세요.");
            }
        }

        // 날짜 스타일 초기화 (종료날짜가 시작날짜보다 이전인 경우)
        private void resetDayStyleEndDateFasterThanStartDate(TextView dayTextView, Calendar dayCalendar) {
            dayTextView.setBackground(null);

            String dayTag = (String) dayTextView.getTag();

            if (m_holidays.contains(dayTag)) {
                dayTextView.setTextColor(Color.RED);
            } else {
                if (dayCalendar.get(Calendar.DAY_OF_WEEK) == 1) {
                    dayTextView.setTextColor(Color.RED);
                } else if (dayCalendar.get(Calendar.DAY_OF_WEEK) == 7) {
                    dayTextView.setTextColor(Color.BLUE);
                } else {
                    dayTextView.setTextColor(Color.BLACK);
                }
            }

            if (m_disableDate.contains(dayTag)) {
                disableDay(dayTextView);
            }

            if (m_btnOkay != null) {
                m_btnOkay.setBackground(context.getResources().getDrawable(R.drawable.villizine_vztint_box));

                m_btnOkay.setText("확인");
            }
        }

        /**
         * nMaxCount is the night count computed by the caller, for example 3 for the 5th to the
         * 8th. It updates the button label, draws the range, then counts nights per month and
         * undoes the drawing if a monthly limit is exceeded.
         */
        private void updateRangeBetweenSelectedDates(List<TextView> selectedDayViews, int nMaxCount) {
            try {
                String startDate = (String) selectedDayViews.get(0).getTag();
                String endDate = (String) selectedDayViews.get(1).getTag();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                Calendar startCalendar = Calendar.getInstance();
                Calendar endCalendar = Calendar.getInstance();
                startCalendar.setTime(sdf.parse(startDate));
                endCalendar.setTime(sdf.parse(endDate));

                // 확인 버튼 텍스트 변경 ( 클릭날짜 ~ 드래그날짜 X박)
                if (m_btnOkay != null) {
                    // Formats as month.day followed by the short weekday name in the default
                    // locale.
                    SimpleDateFormat sdf2 = new SimpleDateFormat("MM.dd (E)", Locale.getDefault());

                    Date startDateForm = sdf.parse(startDate);
                    Date endDateForm = sdf.parse(endDate);

                    String str = "확인";
                    // When all three lists are empty, the label stays as the plain confirm text
                    // with no dates.
                    if( m_applyMonthlyLimit.isEmpty() && m_disableDate.isEmpty() && m_holidays.isEmpty()) {

                    } else {
                        // Coming from handleDaySelection the start is never after the end, so the
                        // else branch is the one taken there. The first branch also swaps the two
                        // list entries into date order.
                        if (startCalendar.after(endCalendar)) {
                            str = sdf2.format(endDateForm) + " ~ " + sdf2.format(startDateForm) + " " + nMaxCount + "박";
                            TextView tmp;
                            tmp = SmartDoorCalendarAdapter.this.selectedDayViews.get(0);
                            SmartDoorCalendarAdapter.this.selectedDayViews.set(0, SmartDoorCalendarAdapter.this.selectedDayViews.get(1));
                            SmartDoorCalendarAdapter.this.selectedDayViews.set(1, tmp);
                        } else {
                            str = sdf2.format(startDateForm) + " ~ " + sdf2.format(endDateForm) + " " + nMaxCount + "박";
                        }
                    }
                    // Stored here so the confirm button can pass the night count to the listener.
                    nReservationCount = nMaxCount;
                    m_btnOkay.setBackground(context.getResources().getDrawable(R.drawable.villizine_vztint_box));
                    m_btnOkay.setText(str);

                    // 확인 버튼 클릭 리스너 설정
                    setupOkayButton();
                }

                // startCalendar가 endCalendar보다 이전인지 확인
                if (startCalendar.after(endCalendar)) {
                    Calendar temp = startCalendar;
                    startCalendar = endCalendar;
                    endCalendar = temp;
                }

                for (MonthViewHolder holder : monthViewHolders) {
                    GridLayout daysContainer = holder.daysContainer;
                    for (int i = 0; i < daysContainer.getChildCount(); i++) {
                        View child = daysContainer.getChildAt(i);
                        if (!(child instanceof TextView)) continue;

                        TextView dayTextView = (TextView) child;
                        String dayTag = (String) dayTextView.getTag();

                        if (dayTag == null || m_disableDate.contains(dayTag)) continue;

                        Calendar dayCalendar = Calendar.getInstance();
                        dayCalendar.setTime(sdf.parse(dayTag));

                        // 시작/종료 날짜 및 사이 구간 스타일 적용
                        if (isSameDay(dayCalendar, startCalendar)) {
                            applySelectStyleFirst(dayTextView);
                        } else if (isSameDay(dayCalendar, endCalendar)) {
                            applySelectStyleLast(dayTextView);
                        } else if (isDateInRange(dayCalendar, startCalendar, endCalendar)) {
                            applyRangeStyle(dayTextView);
                        }
                    }
                }
                // 확인버튼 텍스트 변경 로직 종료

                String str;

                List<String> listDate = new ArrayList<>();
                for (TextView day : SmartDoorCalendarAdapter.this.selectedDayViews) {
                    listDate.add( (String) day.getTag());
                }

                // Assumes monthsData has at least three entries. With fewer, get throws and the
                // outer catch ends the method before the limit check.
                int nFirstMonth = monthsData.get(0).getMonth();
                int nSecondMonth = monthsData.get(1).getMonth();
                int nThirdMonth = monthsData.get(2).getMonth();
                /**
                 * 예약 잔여 횟수에 따른 제한
                 */
                Calendar calStartDate = Calendar.getInstance();
                Calendar calEndDate = Calendar.getInstance();
                try {
                    calStartDate.setTime(sdf.parse((String) SmartDoorCalendarAdapter.this.selectedDayViews.get(0).getTag()));
                    calEndDate.setTime(sdf.parse((String) SmartDoorCalendarAdapter.this.selectedDayViews.get(1).getTag()));
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }

                // Each counter starts at 0 and the end day is not walked, so nights are counted
                // rather than days. For example, the 5th to the 8th walks 3 days and gives 3. Each
                // night is counted in the month it falls in.
                int nCount0 = 0, nCount1 = 0, nCount2 = 0;
                // calLocal is the same object as calStartDate and is advanced in place. Only the
                // month number is compared, so each night is credited to the first of the three
                // months that matches it.
                Calendar calLocal = calStartDate;
                if( calStartDate.after( calEndDate )) {
                    calLocal = calEndDate;
                    calEndDate = calStartDate;
                }
                while (calLocal.before(calEndDate)) {
                    int nMonth = calLocal.get(Calendar.MONTH);
                    if( nMonth == nFirstMonth ) nCount0++;
                    else if( nMonth == nSecondMonth ) nCount1++;
                    else if( nMonth == nThirdMonth ) nCount2++;
                    calLocal.add(Calendar.DATE, 1);
                }

                // With no limits the range stays drawn and the label set above is kept.
                if( m_applyMonthlyLimit.isEmpty() ) {
                    return;
                }
                // Each limit string is parsed to an int, and a value that is not a number goes to
                // the outer catch. For example, a limit of 2 for the first month against 3 nights
                // in it triggers the alert.
                if( nCount0 > Integer.parseInt( m_applyMonthlyLimit.get(0) ) ||
                        nCount1 > Integer.parseInt( m_applyMonthlyLimit.get(1) ) ||
                        nCount2 > Integer.parseInt( m_applyMonthlyLimit.get(2) ) ) {

                    str = String.valueOf(monthsData.get(0).getMonth() + 1) + "월 예약 잔여 횟수 : " + m_applyMonthlyLimit.get(0).toString() + "\n";
                    str += String.valueOf(monthsData.get(1).getMonth() + 1) + "월 예약 잔여 횟수 : " + m_applyMonthlyLimit.get(1).toString() + "\n";
                    str += String.valueOf(monthsData.get(2).getMonth() + 1) + "월 예약 잔여 횟수 : " + m_applyMonthlyLimit.get(2).toString();

                    // The dialog lists the stored limit for each of the three months so the user
                    // can see which one was exceeded.
                    VillizineAlertDialog.showCustomAlertDialog(context, str);
                    VillizineAlertDialog.setTitle("예약횟수가 초과되었습니다.");
                    VillizineAlertDialog.setTitleCenter();
                    VillizineAlertDialog.setCommentCenter();

                    m_btnOkay.setBackground(context.getResources().getDrawable(R.drawable.villizine_gray300_box));
                    m_btnOkay.setText("날짜를 선택해주세요.");

                    // 날짜 범위 초기화
                    resetRangeBetweenSelectedDates(SmartDoorCalendarAdapter.this.selectedDayViews);

                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 확인 버튼 선택 날짜 데이터 보내기
        private void setupOkayButton() {
            if (m_btnOkay != null) {
                m_btnOkay.setOnClickListener(v -> {
                    if (listener != null) {
                        List<String> selectedDates = new ArrayList<>();
                        for (TextView selectedDay : selectedDayViews) {
                            selectedDates.add((String) selectedDay.getTag());
                        }

                        String str;

                        int nFirstMonth = monthsData.get(0).getMonth();
                        int nSecondMonth = monthsData.get(1).getMonth();
                        int nThirdMonth = monthsData.get(2).getMonth();
                        /**
                         * 예약 잔여 횟수에 따른 제한
                         */
                        Calendar calStartDate = Calendar.getInstance();
                        Calendar calEndDate = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        int nCount0 = 0, nCount1 = 0, nCount2 = 0;
                        try {
                            // With one selected day, start and end are the same day, so the loop
                            // below counts zero nights and the limit check passes.
                            if (selectedDayViews.size() > 1) {
                                calStartDate.setTime(sdf.parse((String) selectedDayViews.get(0).getTag()));
                                calEndDate.setTime(sdf.parse((String) selectedDayViews.get(1).getTag()));
                            }
                            else if (selectedDayViews.size() == 1) {
                                calStartDate.setTime(sdf.parse((String) selectedDayViews.get(0).getTag()));
                                calEndDate.setTime(sdf.parse((String) selectedDayViews.get(0).getTag()));
                            }
                            else {
                                // An empty selection returns without calling the listener.
                                return;
                            }
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Calendar calLocal = calStartDate;
                        if( calStartDate.after( calEndDate )) {
                            calLocal = calEndDate;
                            calEndDate = calStartDate;
                        }

                        while (calLocal.before(calEndDate)) {
                            int nMonth = calLocal.get(Calendar.MONTH);
                            if( nMonth == nFirstMonth ) nCount0++;
                            else if( nMonth == nSecondMonth ) nCount1++;
                            else if( nMonth == nThirdMonth ) nCount2++;
                            calLocal.add(Calendar.DATE, 1);
                        }

                        // With an empty limit list the short circuit skips parsing altogether.
                        if( !m_applyMonthlyLimit.isEmpty() && (
                                nCount0 > Integer.parseInt( m_applyMonthlyLimit.get(0) ) ||
                                nCount1 > Integer.parseInt( m_applyMonthlyLimit.get(1) ) ||
                                nCount2 > Integer.parseInt( m_applyMonthlyLimit.get(2) ) ) ) {

                            str = String.valueOf(monthsData.get(0).getMonth() + 1) + "월 예약 잔여 횟수 : " + m_applyMonthlyLimit.get(0).toString() + "\n";
                            str += String.valueOf(monthsData.get(1).getMonth() + 1) + "월 예약 잔여 횟수 : " + m_applyMonthlyLimit.get(1).toString() + "\n";
                            str += String.valueOf(monthsData.get(2).getMonth() + 1) + "월 예약 잔여 횟수 : " + m_applyMonthlyLimit.get(2).toString();

                            VillizineAlertDialog.showCustomAlertDialog(context, str);
                            VillizineAlertDialog.setTitle("이번달 예약횟수가 초과되었습니다.");
                            VillizineAlertDialog.setTitleCenter();
                            VillizineAlertDialog.setCommentCenter();

                            m_btnOkay.setBackground(context.getResources().getDrawable(R.drawable.villizine_gray300_box));
                            m_btnOkay.setText("날짜를 선택해주세요.");

                            // 날짜 범위 초기화
                            resetRangeBetweenSelectedDates(selectedDayViews);

                            return;
                        }

                        // The message is whatever the button shows at that moment, such as the
                        // date-range label. The count is the nights of the last drawn range, or 0
                        // after a single-day pick.
                        listener.onDateSelected(selectedDates, m_btnOkay.getText().toString(), nReservationCount); // 선택된 날짜 정보 전달
                    }
                });
            }
        }

        /**
         * Compares only the date fields, so calendars with different times of day on the same date
         * still match.
         */
        private boolean isSameDay(Calendar cal1, Calendar cal2) {
            return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                    cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                    cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
        }

        private void applySelectStyleFirst(TextView dayTextView) {
            dayTextView.setBackgroundResource(R.drawable.range_start_background);

            dayTextView.setTextColor(context.getResources().getColor(R.color.vzWhite));
        }

        private void applySelectStyleLast(TextView dayTextView) {
            dayTextView.setBackgroundResource(R.drawable.range_end_background);

            dayTextView.setTextColor(context.getResources().getColor(R.color.vzWhite));
        }

        private void applyRangeStyle(TextView dayTextView) {
            dayTextView.setBackgroundColor(context.getResources().getColor(R.color.vzTint));

            dayTextView.setTextColor(context.getResources().getColor(R.color.vzWhite));
        }

        /**
         * Builds a square, centred cell with a white background. Sunday is red, Saturday is blue
         * and other days are black. The generated id gives each cell its own view id.
         */
        private TextView createDayTextView(int day, int cellSize, int dayOfWeek) {
            TextView dayTextView = new TextView(context);
            dayTextView.setText(String.valueOf(day));
            dayTextView.setTextSize(12);
            dayTextView.setGravity(Gravity.CENTER);
            dayTextView.setBackgroundColor(Color.WHITE);
            dayTextView.setTextColor(Color.BLACK);
            dayTextView.setId(View.generateViewId());

            if (dayOfWeek == Calendar.SUNDAY) {
                dayTextView.setTextColor(Color.RED);
            } else if (dayOfWeek == Calendar.SATURDAY) {
                dayTextView.setTextColor(Color.BLUE);
            }

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = cellSize;
            params.height = cellSize;
            dayTextView.setLayoutParams(params);

            return dayTextView;
        }

        private Calendar createCalendarFor(MonthData monthData) {
            // Keeps the current time of day from getInstance and only moves the date to day 1 of
            // the bound month.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, monthData.getYear());
            calendar.set(Calendar.MONTH, monthData.getMonth());
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            return calendar;
        }

        private void addEmptyCells(int firstDayOfWeek, int cellSize) {
            // Adds firstDayOfWeek minus one blanks, so a value of 4 adds three blanks and puts day
            // 1 in the fourth column.
            for (int i = 1; i < firstDayOfWeek; i++) {
                TextView emptyTextView = createEmptyTextView(cellSize);
                daysContainer.addView(emptyTextView);
            }
        }

        private TextView createEmptyTextView(int cellSize) {
            // Blank cells get no tag, so the range and reset loops skip them.
            TextView emptyTextView = new TextView(context);
            emptyTextView.setText("");
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = cellSize;
            params.height = cellSize;
            emptyTextView.setLayoutParams(params);
            return emptyTextView;
        }
    }

    public interface OnSelectedListener {
        /**
         * selectedDates holds the yyyyMMdd tags in list order, with one or two entries. sMessage
         * is the confirm button text, and nReservationCount is the night count.
         */
        void onDateSelected(List<String> selectedDates, String sMessage, int nReservationCount);
    }
}
