/*
 * Shows a scrolling list of month grids for picking a start and end date, and reports the chosen
 * range through OnSelectedListener when the supplied OK button is pressed. Each MonthViewHolder
 * builds its day cells after layout and tags each cell with its yyyyMMdd date string. A click runs
 * handleDaySelection, which keeps up to two cells in the adapter-wide selectedDayViews list. Once
 * two cells are chosen, updateRangeBetweenSelectedDates restyles cells in every holder listed in
 * monthViewHolders, writes a summary onto the button and checks nights per month against
 * m_applyMonthlyLimit. The monthly checks read the first three entries of both monthsData and
 * m_applyMonthlyLimit.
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
 * One item per MonthData. Selection state, the disabled and holiday lists and the OK button live
 * on the adapter, so a click in one month's grid can restyle cells in another month's grid.
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MonthViewHolder> {

    public interface OnSelectedListener {
        /**
         * selectedDates holds the tags of the two selected cells, reordered earliest first.
         * btnOkay is the button's current label. nReservation is the night count stored by
         * updateRangeBetweenSelectedDates.
         */
        void onDateSelected(List<String> selectedDates, String btnOkay, int nReservation);
    }

    private OnSelectedListener listener;

    /**
     * Holds one month's title and day grid. It registers itself in monthViewHolders when created,
     * so range styling can walk the cells of every month on screen.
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

            // onBindViewHolder checks contains before adding and onViewRecycled removes the
            // holder, so a holder appears in the list at most once.
            monthViewHolders.add(this);
        }

        public void bind(MonthData monthData) {
            setupMonthView(monthData);
            setupDaysGrid(monthData);
        }

        private void setupMonthView(MonthData monthData) {
            // getMonth is zero-based, because createCalendarFor passes it straight to
            // Calendar.MONTH, so 1 is added for display; month 0 is shown as 1월.
            String monthText = String.format("%d년 %d월", monthData.getYear(), monthData.getMonth() + 1);
            monthTitle.setText(monthText);
            // A recycled holder still holds the previous month's cells, so the grid is emptied
            // before setupDaysGrid adds new ones.
            daysContainer.removeAllViews();
        }

        private void setupDaysGrid(MonthData monthData) {
            // today carries the current time of day, and so does the calendar made on the next
            // line, a moment later. That is why today's own cell does not count as before today
            // and stays selectable.
            Calendar today = Calendar.getInstance();
            Calendar calendar = createCalendarFor(monthData);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

            // The work is deferred until the grid has been laid out, so getWidth returns the real
            // width. A 700px-wide grid gives 100px square cells.
            daysContainer.post(() -> {
                int cellSize = daysContainer.getWidth() / columnCount;

                addEmptyCells(monthData.getFirstDayOfWeek(), cellSize);
                addDayCells(monthData, calendar, today, sdf, cellSize);
            });
        }

        /**
         * One Calendar instance is reused for the whole month, with only DAY_OF_MONTH changing
         * each pass. The year and month set in createCalendarFor stay fixed.
         */
        private void addDayCells(MonthData monthData, Calendar calendar, Calendar today, SimpleDateFormat sdf, int cellSize) {
            for (int day : monthData.getDays()) {
                calendar.set(Calendar.DAY_OF_MONTH, day);
                String sdfDate = sdf.format(calendar.getTime());
                TextView dayTextView = createDayTextView(day, cellSize, calendar.get(Calendar.DAY_OF_WEEK));

                // This tag is the key for everything that follows: the holiday and disabled
                // lookups, and the parsing that later range styling does on each cell.
                dayTextView.setTag(sdfDate);  // 날짜 문자열을 태그로 설정

                // Precedence works like this. Past dates turn gray and are not clickable.
                // Otherwise holidays turn red. Otherwise disabled dates turn gray. A date that is
                // both a holiday and disabled shows red. Weekend colors from createDayTextView
                // stay unless one of these overrides them.
                if (isDisabledDate(sdfDate, calendar, today)) {
                    disableDay(dayTextView);
                } else if (CalendarAdapter.this.m_holidays.contains(sdfDate)) {
                    dayTextView.setTextColor(Color.RED);  // 공휴일은 빨간색으로 표시
                } else if (CalendarAdapter.this.m_disableDate.contains(sdfDate)) {
                    dayTextView.setTextColor(context.getResources().getColor(R.color.gray300));  // 예약할 수 없는 날짜
                }

                // 지난 날짜를 뺀 모든 날짜에 클릭 리스너 추가 (선택된 날짜가 없을 때는 예약 불가능한 날짜 클릭 방지)
                if (!isDisabledDate(sdfDate, calendar, today)) {
                    // Disabled dates still get a listener, so they can close a range as its end
                    // date. The listener itself refuses them as a first pick.
                    enableDayWithClickListener(dayTextView, calendar, sdfDate);
                }

                daysContainer.addView(dayTextView);
            }
        }

        /**
         * Compares only the year, month and day fields, so differences in time of day are ignored.
         */
        private boolean isToday(Calendar calendar, Calendar today) {
            return calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                    calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                    calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
        }

        /**
         * The result depends only on the instant comparison of the two calendars. A cell from
         * yesterday is before today; today's cell is not (see setupDaysGrid).
         */
        private boolean isDisabledDate(String formattedDate, Calendar calendar, Calendar today) {
            return calendar.before(today);
        }

        private void disableDay(TextView dayTextView) {
            dayTextView.setTextColor(context.getResources().getColor(R.color.gray300));
            // Only changes color and clickability. It does not remove any listener.
            dayTextView.setClickable(false);
        }

        /**
         * Unlike enableDayWithClickListener, this listener goes straight to handleDaySelection
         * with no empty-selection toast check.
         */
        private void disableDay(TextView dayTextView, Calendar calendar, String formattedDate) {
            dayTextView.setTextColor(context.getResources().getColor(R.color.gray300));
            dayTextView.setOnClickListener(v -> handleDaySelection(dayTextView, calendar, formattedDate));
        }

        private void enableDayWithClickListener(TextView dayTextView, Calendar calendar, String formattedDate) {
            dayTextView.setOnClickListener(v -> {
                // The toast applies only when nothing is selected yet. With a start date already
                // picked, a disabled date passes through to handleDaySelection, where it may
                // become the end date.
                if (selectedDayViews.isEmpty() && m_disableDate.contains(formattedDate)) {
                    // "선택하신 날짜는 예약할 수 없습니다." 메시지 표시
                    Toast.makeText(context, "선택하신 날짜는 예약할 수 없습니다.", Toast.LENGTH_SHORT).show();
                    return; // 더 이상 작업 진행 안함
                } else {
                    handleDaySelection(dayTextView, calendar, formattedDate);
                }
            });
        }

        /**
         * Acts on how many cells are already selected, which is 0, 1 or 2. Clicking a selected
         * cell clears everything. With two selected, the range is cleared and the click starts
         * over. With none, the click sets the start. With one, an earlier date replaces the start
         * and a later date closes the range. ParseException from the tags is caught and printed.
         */
        private void handleDaySelection(TextView dayTextView, Calendar calendar, String formattedDate) {
            try {
                if (selectedDayViews.contains(dayTextView)) {
                    // 이미 선택된 날짜를 클릭한 경우 - 선택 해제
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    for (TextView selectedDayView : selectedDayViews) {
                        Calendar dayCalendar = Calendar.getInstance();
                        // Tags are always yyyyMMdd strings written in addDayCells or selectDay, so
                        // they parse back to midnight of that date.
                        dayCalendar.setTime(sdf.parse((String) selectedDayView.getTag()));
                        resetDayStyle(selectedDayView, dayCalendar);
                        resetRangeBetweenSelectedDates(selectedDayViews);
                    }
                    // 선택 초기화
                    selectedDayViews.clear();
                    previousSelectedDayOfWeek = -1;
                    return;
                }
                else if (selectedDayViews.size() == 2) {
                    // 예약가능한 날짜로 선택 되어있는 상태에서 다른 예약가능한 날짜를 클릭했을 때 - 재설정해서 다시 선택하게 변경
                    resetRangeBetweenSelectedDates(selectedDayViews);
                    // 선택 초기화
                    selectedDayViews.clear();
                }

                if (selectedDayViews.isEmpty()) {
                    // 첫 번째 날짜 선택
                    if (m_disableDate.contains(formattedDate)) {
                        // A disabled date can never start a range.
                        return;
                    }
                    // 첫 번째 날짜 선택 시 버튼을 "날짜를 선택해주세요."로 초기화
                    if (m_btnOkay != null) {
                        m_btnOkay.setBackground(context.getResources().getDrawable(R.drawable.villizine_gray300_box));
                        m_btnOkay.setText("날짜를 선택해주세요.");
                    }

                    // With one cell now in the list, the next click takes the one-selected branch
                    // below.
                    selectDay(dayTextView, formattedDate, calendar.get(Calendar.DAY_OF_WEEK));
                }
                else {
                    // Index 0 is always the start date here, since only one cell is selected at
                    // this point.
                    String tagDate = (String) selectedDayViews.get(0).getTag();

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    Calendar cal1 = Calendar.getInstance();
                    Calendar cal2 = Calendar.getInstance();
                    cal1.setTime(sdf.parse(tagDate));
                    cal2.setTime(sdf.parse(formattedDate));

                    if (cal1.after(cal2)) {
                        // 예약 가능한 날짜로 선택 되어있는 상태에서 첫 번째 선택한 날짜보다 이전 날짜를 선택한 경우 - 그 날짜를 예약 가능한 날짜로 재설정
                        // 선택한 날짜가 예약불가능한 날짜 일 경우 return;
                        if (selectedDayViews != null && selectedDayViews.size() == 1 && m_disableDate.contains(dayTextView.getTag())) {
                            // An earlier date that is disabled is ignored and the current start is
                            // kept.
                            return;
                        }

                        // 두 번째 날짜 선택 시, 첫 번째 날짜보다 이전 날짜인 경우 스타일 초기화
                        for(TextView selectedDayView : selectedDayViews) {
                            Calendar dayCalendar = Calendar.getInstance();
                            dayCalendar.setTime(sdf.parse((String) selectedDayView.getTag()));
                            resetDayStyle(selectedDayView, dayCalendar);
                            resetRangeBetweenSelectedDates(selectedDayViews);
                        }
                        // 두 번째 날짜가 첫 번째 날짜보다 이전인 경우 첫 번째 날짜를 초기화하고 새 날짜로 대체
                        selectedDayViews.clear();
                        previousSelectedDayOfWeek = -1;

                        // The earlier date becomes the new sole start date.
                        selectDay(dayTextView, formattedDate, calendar.get(Calendar.DAY_OF_WEEK));
                    }
                    else {
                        // 두 번째 날짜 선택, 선택된 날짜가 다른 월일 수 있으므로 범위 업데이트
                        int nMaxCount = (int) ((cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000 * 60 * 60 * 24));

                        // 선택된 범위 내에 예약할 수 없는 날짜가 포함되었는지 확인
                        if (hasDisabledDateInMiddle(cal1, cal2)) {
                            // 선택된 범위 내에 이미 예약된 날짜가 있는 경우 처리
                            Toast.makeText(context, "선택하신 기간에 이미 예약된 날짜가 있습니다", Toast.LENGTH_SHORT).show();

                            // 선택된 날짜들 초기화
                            resetSelection();
                            // The whole selection is dropped and the button shows its prompt
                            // again.
                            return;
                        }

                        selectDay(dayTextView, formattedDate, calendar.get(Calendar.DAY_OF_WEEK));
                        // The end cell must be in the list before the range pass, which reads
                        // indices 0 and 1.
                        updateRangeBetweenSelectedDates(selectedDayViews, nMaxCount);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Inclusive of both ends: from the 5th to the 8th it checks 4 dates. Parsing problems are
         * printed and the method returns false.
         */
        private boolean hasDisabledDateInRange(Calendar startCal, Calendar endCal) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                Calendar currentCal = (Calendar) startCal.clone(); // 시작 날짜부터 확인

                // startCal와 endCal 사이에 있는 날짜를 모두 확인
                while (!currentCal.after(endCal)) {
                    String formattedDate = sdf.format(currentCal.getTime());

                    // 예약 불가능한 날짜가 있으면 true 반환
                    if (m_disableDate.contains(formattedDate)) {
                        return true;  // 일정 중간에 예약 불가능한 날짜가 있으면 true
                    }

                    // 하루씩 증가시키며 모든 날짜 확인
                    currentCal.add(Calendar.DAY_OF_MONTH, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false; // 예약 불가능한 날짜가 없으면 false 반환
        }

        /**
         * Excludes both ends, so the end date of a range may itself be disabled. From the 5th to
         * the 8th it checks only the 6th and 7th. Adjacent days check nothing and return false.
         */
        private boolean hasDisabledDateInMiddle(Calendar startCal, Calendar endCal) {
            Calendar currentCal = (Calendar) startCal.clone();
            currentCal.add(Calendar.DAY_OF_MONTH, 1); // 시작 날짜 제외하고 시작

            Calendar middleEndCal = (Calendar) endCal.clone();
            middleEndCal.add(Calendar.DAY_OF_MONTH, -1); // 종료 날짜 제외하고 끝

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

            while (!currentCal.after(middleEndCal)) {
                String formattedDate = sdf.format(currentCal.getTime());
                if (m_disableDate.contains(formattedDate)) {
                    return true; // 예약 불가능한 날짜가 중간에 있음
                }
                currentCal.add(Calendar.DAY_OF_MONTH, 1);
            }

            return false;
        }

        /**
         * Restyles only the selected cells, not the cells between them, then resets the button and
         * empties the list. A cell whose tag fails to parse is skipped and the others still reset.
         */
        private void resetSelection() {
            // 선택된 날짜들이 있을 경우 초기화
            if (!selectedDayViews.isEmpty()) {
                for (TextView selectedDayView : selectedDayViews) {
                    Calendar dayCalendar = Calendar.getInstance();
                    try {
                        // tag에 저장된 날짜 문자열을 기반으로 Calendar 설정
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        dayCalendar.setTime(sdf.parse((String) selectedDayView.getTag()));

                        // 리셋 시 해당 날짜의 스타일을 초기화
                        resetDayStyle(selectedDayView, dayCalendar);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // UI 초기화
            if (m_btnOkay != null) {
                m_btnOkay.setBackground(context.getResources().getDrawable(R.drawable.villizine_gray300_box));
                m_btnOkay.setText("날짜를 선택해주세요.");
            }

            selectedDayViews.clear();
            previousSelectedDayOfWeek = -1;
        }

        /**
         * Marks a start cell with a circle and white text. The tag is rewritten with the same date
         * string addDayCells set, and the weekday is stored.
         */
        private void selectDay(TextView dayTextView, String formattedDate, int dayOfWeek) {
            // 새 날짜 스타일 적용
            dayTextView.setBackgroundResource(R.drawable.circle_background_tint);
            dayTextView.setTextColor(context.getResources().getColor(R.color.vzWhite));
            dayTextView.setTag(formattedDate);
            selectedDayViews.add(dayTextView);
            previousSelectedDayOfWeek = dayOfWeek;
        }

        /**
         * Needs two entries in the list. With fewer, get(1) throws and the method's own catch
         * prints it, so nothing is restyled. It walks every registered holder's grid and resets
         * each cell whose date lies between the two tags, both ends included.
         */
        private void resetRangeBetweenSelectedDates(List<TextView> selectedDayViews) {
            try {
                // 선택된 날짜들을 SimpleDateFormat으로 파싱
                String startTag = (String) selectedDayViews.get(0).getTag();
                String endTag = (String) selectedDayViews.get(1).getTag();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                Calendar cal1 = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();

                cal1.setTime(sdf.parse(startTag));
                cal2.setTime(sdf.parse(endTag));

                // cal1이 cal2보다 뒤에 있다면 swap
                if (cal1.after(cal2)) {
                    Calendar temp = cal1;
                    cal1 = cal2;
                    cal2 = temp;
                }

                // 모든 monthViewHolder를 순회하여 해당 날짜들의 스타일을 초기화
                for (MonthViewHolder holder : monthViewHolders) {
                    GridLayout grid = holder.daysContainer;

                    // GridLayout의 모든 자식 뷰를 순회 (TextView)
                    for (int i = 0; i < grid.getChildCount(); i++) {
                        View childView = grid.getChildAt(i);

                        // TextView일 경우만 처리
                        if (childView instanceof TextView) {
                            TextView dayTextView = (TextView) childView;

                            // 날짜가 빈 문자열이 아닌 경우만 처리
                            String tagDate = (String) dayTextView.getTag();
                            // Padding cells from createEmptyTextView have no tag, so they are
                            // skipped here.
                            if (tagDate != null) {
                                // 날짜를 Calendar로 변환
                                Calendar dayCalendar = Calendar.getInstance();
                                dayCalendar.setTime(sdf.parse(tagDate));

                                // 선택한 범위에 해당하는 날짜인지 체크
                                if (isDateInRange(dayCalendar, cal1, cal2)) {
                                    resetDayStyle(dayTextView, dayCalendar);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private boolean isDateInRange(Calendar date, Calendar startCal, Calendar endCal) {
            // Inclusive on both ends. All three calendars come from the same yyyyMMdd parse at
            // midnight, so equals matches a cell on the same date. For a range from the 5th to the
            // 8th, the 5th and the 8th both pass.
            return (date.equals(startCal) || date.after(startCal)) && (date.equals(endCal) || date.before(endCal));
        }

        /**
         * Rebuilds a cell's color from scratch. Holidays are red, then Sundays red, Saturdays blue
         * and other days black; a disabled date turns gray whatever the earlier branch chose. The
         * background is cleared rather than restored to the white set at creation. Every call also
         * returns the button to its prompt.
         */
        private void resetDayStyle(TextView dayTextView, Calendar dayCalendar) {
            dayTextView.setBackground(null);  // 배경 초기화

            String tagDate = (String) dayTextView.getTag();

            if (m_holidays.contains(tagDate)) {
                dayTextView.setTextColor(Color.RED);  // 공휴일은 빨간색 유지
            } else if (dayCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                dayTextView.setTextColor(Color.RED);  // 일요일은 빨간색
            } else if (dayCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                dayTextView.setTextColor(Color.BLUE);  // 토요일은 파란색
            } else {
                dayTextView.setTextColor(Color.BLACK);  // 그 외 날짜는 검정색
            }

            if (m_disableDate.contains(tagDate)) {
                dayTextView.setTextColor(context.getResources().getColor(R.color.gray300));
            }

            if (m_btnOkay != null) {
                m_btnOkay.setBackground(context.getResources().getDrawable(R.drawable.villizine_gray300_box));
                m_btnOkay.setText("날짜를 선택해주세요.");
            }
        }

        /**
         * Runs once a second date is selected. It builds the button label and swaps list entries
         * so the earliest date is first. It paints the start, end and middle cells across every
         * month, then checks nights per month against the limits. Any exception, including a short
         * monthsData or limit list, is caught and printed.
         */
        private void updateRangeBetweenSelectedDates(List<TextView> selectedDayView, int nMaxCount) {
            try {
                // 선택된 날짜들을 SimpleDateFormat으로 파싱
                String startTag = (String) selectedDayView.get(0).getTag();
                String endTag = (String) selectedDayView.get(1).getTag();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                Calendar cal1 = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();

                cal1.setTime(sdf.parse(startTag));
                cal2.setTime(sdf.parse(endTag));

                if (m_btnOkay != null) {
                    // 시작 날짜와 종료 날짜를 텍스트로 표시
                    String strSelectedDate = null;

                    // The weekday (E) is rendered in the default locale.
                    SimpleDateFormat sdfStrSelectedDate = new SimpleDateFormat("MM.dd (E)", Locale.getDefault());
                    Date date1 = sdf.parse(startTag);  // startTag를 Date로 변환
                    Date date2 = sdf.parse(endTag);    // endTag를 Date로 변환

                    // When no limit, disabled or holiday data was supplied, the label is a plain
                    // confirm word instead of the date summary.
                    if (m_applyMonthlyLimit.isEmpty() && m_disableDate.isEmpty() && m_holidays.isEmpty()) {
                        strSelectedDate = "확인";
                    }
                    else {
                        // The label always reads earliest ~ latest plus the night count. After the
                        // swap, selectedDayViews is ordered earliest first, which the listener
                        // callback relies on.
                        if (cal1.after(cal2)) {
                            strSelectedDate = sdfStrSelectedDate.format(date2) + " ~ " + sdfStrSelectedDate.format(date1) + " " + nMaxCount + "박";

                            // selectedDayViews 리스트의 첫 번째와 두 번째 요소를 스왑
                            TextView temp = selectedDayViews.get(0);
                            selectedDayViews.set(0, selectedDayViews.get(1));
                            selectedDayViews.set(1, temp);
                        } else {
                            strSelectedDate = sdfStrSelectedDate.format(date1) + " ~ " + sdfStrSelectedDate.format(date2) + " " + nMaxCount + "박";
                        }
                    }

                    // Stored on the adapter so the OK button's listener can pass it on later.
                    nReservationCount = nMaxCount;
                    m_btnOkay.setBackground(context.getResources().getDrawable(R.drawable.villizine_vztint_box));
                    m_btnOkay.setText(strSelectedDate);

                    // Sets a new click listener each time, replacing the previous one on the same
                    // button.
                    setupOkayButton();
                }

                if (cal1.after(cal2)) {
                    // cal1이 cal2보다 뒤에 있다면 swap
                    Calendar temp = cal1;
                    cal1 = cal2;
                    cal2 = temp;
                }

                // 모든 monthViewHolder를 순회하여 선택된 범위의 날짜들 처리
                for (MonthViewHolder holder : monthViewHolders) {
                    GridLayout grid = holder.daysContainer;

                    // GridLayout의 모든 자식 뷰를 순회 (TextView)
                    for (int i = 0; i < grid.getChildCount(); i++) {
                        View childView = grid.getChildAt(i);

                        // TextView일 경우만 처리
                        if (childView instanceof TextView) {
                            TextView dayTextView = (TextView) childView;

                            // 날짜가 빈 문자열이 아닌 경우만 처리
                            String tagDate = (String) dayTextView.getTag();
                            if (tagDate != null) {
                                // 날짜를 Calendar로 변환
                                Calendar dayCalendar = Calendar.getInstance();
                                // The start and end cells get their own edge drawables; cells
                                // strictly between them get the fill color. The if/else order
                                // means an end cell is never styled as middle.
                                dayCalendar.setTime(sdf.parse(tagDate));

                                // 첫 번째 날짜 스타일 적용
                                if (isSameDay(dayCalendar, cal1)) {
//                                     첫번째 클릭한 날짜일 때
                                    applySelectStyleFirst(dayTextView);
                                }
                                // 두 번째 날짜 스타일 적용
                                else if (isSameDay(dayCalendar, cal2)) {
//                                     두번째 클릭한 날짜일 때
                                    applySelectStyleLast(dayTextView);
                                }
                                // 첫 번째와 두 번째 날짜 사이의 날짜에 스타일 적용
                                else if (isDateInRange(dayCalendar, cal1, cal2)) {
//                                     선택한 범위 날짜일 때
                                    applyRangeStyle(dayTextView);
                                }
                            }
                        }
                    }
                }

                // 선택한 날짜들을 List<String>으로 저장
                List<String> selectedDates = new ArrayList<>();
                for (TextView pTextView : selectedDayViews) {
                    selectedDates.add((String) pTextView.getTag());
                }

                // Needs at least three entries in monthsData; fewer makes get throw, and the outer
                // catch skips the limit check.
                int nFirstMonth = monthsData.get(0).getMonth();
                int nSecondMonth = monthsData.get(1).getMonth();
                int nThirdMonth = monthsData.get(2).getMonth();

                // Counters count nights, not days: the last day is not walked, so a stay from the
                // 1st to the 3rd walks two days and ends at 2.
                int nFirstMonthCount = 0;
                int nSecondMonthCount = 0;
                int nThirdMonthCount = 0;

                Calendar cal3 = Calendar.getInstance();
                Calendar cal4 = Calendar.getInstance();

                try {
                    cal3.setTime(sdf.parse((String) selectedDayViews.get(0).getTag()));
                    cal4.setTime(sdf.parse((String) selectedDayViews.get(1).getTag()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (cal3.after(cal4)) {
                    Calendar temp = cal3;
                    cal3 = cal4;
                    cal4 = temp;
                }

                while (cal3.before(cal4)) {
                    int nMonth = cal3.get(Calendar.MONTH);

                    // Months are matched by month number only. A night in a month outside the
                    // first three entries is counted nowhere.
                    if (nMonth == nFirstMonth) {
                        nFirstMonthCount++;
                    } else if (nMonth == nSecondMonth) {
                        nSecondMonthCount++;
                    } else if (nMonth == nThirdMonth) {
                        nThirdMonthCount++;
                    }
                    cal3.add(Calendar.DAY_OF_MONTH, 1);
                }

                // An empty limit list means no limit. Otherwise entries 0 to 2 are parsed as ints,
                // one per month. With limits 2, 5 and 5, three nights in the first month fail
                // because 3 > 2.
                if (m_applyMonthlyLimit.isEmpty()) {
                } else if (nFirstMonthCount > Integer.parseInt(m_applyMonthlyLimit.get(0)) || nSecondMonthCount > Integer.parseInt(m_applyMonthlyLimit.get(1)) || nThirdMonthCount > Integer.parseInt(m_applyMonthlyLimit.get(2))) {
                    String strLimitMonthCount =  monthsData.get(0).getMonth() + 1 + "월 예약 잔여 횟수 : " + m_applyMonthlyLimit.get(0).toString() + "\n";
                    strLimitMonthCount += monthsData.get(1).getMonth() + 1 + "월 예약 잔여 횟수 : " + m_applyMonthlyLimit.get(1).toString() + "\n";
                    strLimitMonthCount += monthsData.get(2).getMonth() + 1 + "월 예약 잔여 횟수 : " + m_applyMonthlyLimit.get(2).toString();

                    // The dialog lists each of the three months (shown one-based) with its
                    // remaining count taken from the limit list.
                    VillizineAlertDialog.showCustomAlertDialog(context, strLimitMonthCount);
                    VillizineAlertDialog.setTitle("예약횟수가 초과되었습니다.");
                    VillizineAlertDialog.setTitleCenter();
                    VillizineAlertDialog.setCommentCenter();

                    m_btnOkay.setBackground(context.getResources().getDrawable(R.drawable.villizine_gray300_box));
                    m_btnOkay.setText("날짜를 선택해주세요.");

                    // Only the painted range is cleared; selectedDayViews keeps both cells. The
                    // next click on another date therefore goes through the two-selected branch of
                    // handleDaySelection.
                    resetRangeBetweenSelectedDates(selectedDayViews);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The click does nothing unless a listener is set and exactly two cells are selected. It
         * repeats the per-month night count from updateRangeBetweenSelectedDates. If a limit is
         * exceeded it shows the dialog, clears the range and returns without calling the listener.
         */
        private void setupOkayButton() {
            if (m_btnOkay != null) {
                m_btnOkay.setOnClickListener(v -> {
                    if (listener != null && selectedDayViews.size() == 2) {
                        // 선택된 날짜들을 리스트에 저장
                        List<String> selectedDates = new ArrayList<>();
                        for (TextView pTextView : selectedDayViews) {
                            selectedDates.add((String) pTextView.getTag());
                        }

                        int nFirstMonth = monthsData.get(0).getMonth();
                        int nSecondMonth = monthsData.get(1).getMonth();
                        int nThirdMonth = monthsData.get(2).getMonth();

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

                        int nFirstMonthCount = 0;
                        int nSecondMonthCount = 0;
                        int nThirdMonthCount = 0;

                        Calendar cal1 = Calendar.getInstance();
                        Calendar cal2 = Calendar.getInstance();

                        try {
                            // If parsing fails, the calendar keeps the current time, and the loop
                            // below may count wrongly or not at all.
                            cal1.setTime(sdf.parse((String) selectedDayViews.get(0).getTag()));
                            cal2.setTime(sdf.parse((String) selectedDayViews.get(1).getTag()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (cal1.after(cal2)) {
                            Calendar temp = cal1;
                            cal1 = cal2;
                            cal2 = temp;
                        }

                        // Counts nights: the end date is not walked, so a stay from the 1st to the
                        // 3rd counts two.
                        while (cal1.before(cal2)) {
                            int nMonth = cal1.get(Calendar.MONTH);

                            if (nMonth == nFirstMonth) {
                                nFirstMonthCount++;
                            } else if (nMonth == nSecondMonth) {
                                nSecondMonthCount++;
                            } else if (nMonth == nThirdMonth) {
                                nThirdMonthCount++;
                            }

                            // Increment the day by 1
                            cal1.add(Calendar.DAY_OF_MONTH, 1);
                        }

                        if (m_applyMonthlyLimit.isEmpty()) {
                        } else if (nFirstMonthCount > Integer.parseInt(m_applyMonthlyLimit.get(0)) || nSecondMonthCount > Integer.parseInt(m_applyMonthlyLimit.get(1)) || nThirdMonthCount > Integer.parseInt(m_applyMonthlyLimit.get(2))) {
                            String strLimitMonthCount =  monthsData.get(0).getMonth() + 1 + "월 예약 잔여 횟수 : " + m_applyMonthlyLimit.get(0).toString() + "\n";
                            strLimitMonthCount += monthsData.get(1).getMonth() + 1 + "월 예약 잔여 횟수 : " + m_applyMonthlyLimit.get(1).toString() + "\n";
                            strLimitMonthCount += monthsData.get(2).getMonth() + 1 + "월 예약 잔여 횟수 : " + m_applyMonthlyLimit.get(2).toString();

                            VillizineAlertDialog.showCustomAlertDialog(context, strLimitMonthCount);
                            VillizineAlertDialog.setTitle("이번달 예약횟수가 초과되었습니다.");
                            VillizineAlertDialog.setTitleCenter();
                            VillizineAlertDialog.setCommentCenter();

                            m_btnOkay.setBackground(context.getResources().getDrawable(R.drawable.villizine_gray300_box));
                            m_btnOkay.setText("날짜를 선택해주세요.");

                            resetRangeBetweenSelectedDates(selectedDayViews);

                            return;
                        }
                        // 콜백을 통해 선택 결과 전달
                        listener.onDateSelected(selectedDates, m_btnOkay.getText().toString(), nReservationCount);
                    }
                });
            }
        }

        /**
         * Compares only the date fields, ignoring time of day.
         */
        private boolean isSameDay(Calendar cal1, Calendar cal2) {
            return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                    cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                    cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
        }

        /**
         * Start-of-range look: an edge drawable with white text.
         */
        private void applySelectStyleFirst(TextView textView) {
            textView.setBackgroundResource(R.drawable.range_start_background);
            textView.setTextColor(context.getResources().getColor(R.color.vzWhite));
        }

        private void applySelectStyleLast(TextView textView) {
            textView.setBackgroundResource(R.drawable.range_end_background);
            textView.setTextColor(context.getResources().getColor(R.color.vzWhite));
        }

        private void applyRangeStyle(TextView textView) {
            // Middle-of-range look: a solid fill color with white text.
            textView.setBackgroundColor(context.getResources().getColor(R.color.vzTint));
            textView.setTextColor(context.getResources().getColor(R.color.vzWhite));
        }

        /**
         * The base text color is black, with red for Sunday and blue for Saturday; addDayCells may
         * override it afterwards. Width and height are both cellSize, so cells are square.
         */
        private TextView createDayTextView(int day, int cellSize, int dayOfWeek) {
            TextView textView = new TextView(context);
            textView.setText(String.valueOf(day));
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextColor(Color.BLACK);
            // A generated id keeps each cell distinct within the grid.
            textView.setId(View.generateViewId());

            if (dayOfWeek == Calendar.SUNDAY) {
                textView.setTextColor(Color.RED);  // 일요일은 빨간색
            } else if (dayOfWeek == Calendar.SATURDAY) {
                textView.setTextColor(Color.BLUE);  // 토요일은 파란색
            }

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = cellSize;
            params.height = cellSize;
            textView.setLayoutParams(params);

            return textView;
        }

        /**
         * Keeps the current time of day and sets only the year, the zero-based month and day 1.
         * setupDaysGrid's today comparison depends on that retained time.
         */
        private Calendar createCalendarFor(MonthData monthData) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, monthData.getYear());
            calendar.set(Calendar.MONTH, monthData.getMonth());
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            return calendar;
        }

        private void addEmptyCells(int firstDayOfWeek, int cellSize) {
            // Uses Calendar's numbering, where Sunday is 1. A month starting on Wednesday (4) gets
            // three blank cells for Sunday to Tuesday.
            for (int i = 1; i < firstDayOfWeek; i++) {
                TextView emptyTextView = createEmptyTextView(cellSize);
                daysContainer.addView(emptyTextView);
            }
        }

        /**
         * Blank cells get no tag, which the range passes use to skip them.
         */
        private TextView createEmptyTextView(int cellSize) {
            TextView emptyTextView = new TextView(context);
            emptyTextView.setText("");
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = cellSize;
            params.height = cellSize;
            emptyTextView.setLayoutParams(params);
            return emptyTextView;
        }
    }

    /**
     * Position i of the list is month i of the adapter. The monthly checks read its first three
     * entries.
     */
    private List<MonthData> monthsData;
    /**
     * Used here only to divide the grid width into cell size.
     */
    private int columnCount = 7;
    private int m_nMaxSelectCount = 3;  // 예약 가능한 날 최대 선택 일 수

    /**
     * Holders currently bound, walked by the range styling and range reset passes to reach cells
     * in every month.
     */
    private List<MonthViewHolder> monthViewHolders = new ArrayList<>();
    /**
     * Shared by all months and holds at most two cells, the start and the end.
     */
    private List<TextView> selectedDayViews = new ArrayList<>();
    private int previousSelectedDayOfWeek = -1;  // 이전에 선택된 날짜의 요일을 저장 (Calendar.SUNDAY = 1, Calendar.SATURDAY = 7)

    /**
     * Limit counts as strings, where index i applies to monthsData index i. They are parsed with
     * Integer.parseInt when checked.
     */
    private List<String> m_applyMonthlyLimit = new ArrayList<>();
    private List<String> dates;
    /**
     * yyyyMMdd strings of dates that cannot start a range and cannot sit strictly inside one.
     */
    private List<String> m_disableDate = new ArrayList<>();
    /**
     * yyyyMMdd strings shown in red.
     */
    private List<String> m_holidays;

    /**
     * The OK button, shared by every holder; its label and background reflect the current
     * selection.
     */
    private Button m_btnOkay;
    /**
     * Night count of the last completed range, passed to the listener.
     */
    private int nReservationCount = 0;

    /**
     * The lists and the button are stored as the references given, so later changes by the caller
     * are seen here.
     */
    public CalendarAdapter(List<MonthData> monthsData, List<String> applyMonthlyLimit, List<String> disableDates, List<String> holidays, Button m_btnOkay, OnSelectedListener listener) {
        this.monthsData = monthsData;
        this.m_applyMonthlyLimit = applyMonthlyLimit;
        this.m_disableDate = disableDates;
        this.m_holidays = holidays;
        this.m_btnOkay = m_btnOkay;
        this.listener = listener;
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month, parent, false);
        // The holder keeps the parent's context for creating views and reading resources.
        return new MonthViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(MonthViewHolder holder, int position) {
        MonthData monthData = monthsData.get(position);
        // A holder created in onCreateViewHolder is already registered, so this only re-adds
        // holders that onViewRecycled removed.
        if (!monthViewHolders.contains(holder)) {
            monthViewHolders.add(holder);
        }
        holder.bind(monthData);  // 데이터만 바인딩
    }

    @Override
    public int getItemCount() {
        return monthsData.size();
    }

    @Override
    public void onViewRecycled(MonthViewHolder holder) {
        super.onViewRecycled(holder);

        // MonthViewHolder가 재활용될 때 리스트에서 제거
        monthViewHolders.remove(holder);
    }
}
