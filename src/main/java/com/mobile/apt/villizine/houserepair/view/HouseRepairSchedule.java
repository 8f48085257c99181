/*
 * Collects the wanted visit date and time for a house repair request and stores both on the shared
 * CommonPartnerRequest singleton; Next then opens HouseRepairSummary. Loading is a chain. Holidays
 * for the current year are fetched first, and their observer then asks for the selectable date
 * range. Only when that range arrives is the progress indicator closed and the calendar screen
 * able to open. Date and time come back through onActivityResult, each setting its own flag, and
 * checkAllValid turns Next on only when both flags are true. A page hit is logged for users whose
 * level is not "6".
 */
package com.mobile.apt.villizine.houserepair.view;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.calendar.VillizineCalendar;
import com.mobile.apt.villizine.houserepair.viewmodel.HouseRepairScheduleViewModel;
import com.mobile.apt.villizine.partner.model.CommonPartnerRequest;
import com.mobile.apt.villizine.partner.viewmodel.CommonPartnerHitViewModel;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.ErrMsg;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.STATE;
import com.mobile.apt.villizine.util.StateButton;
import com.mobile.apt.villizine.util.VillizineCustomSeekBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HouseRepairSchedule extends BaseAppCompatActivity {
    /**
     * Request codes for the time and calendar screens. onActivityResult tells the two results
     * apart by these values, so they must differ.
     */
    public static final int REQ_STARTTIME = 25;
    private static final int CALENDAR = 37;

    private VillizineCustomSeekBar m_csb;
    private LinearLayout m_lySelectDate, m_lySelectTime;
    private TextView m_txtvDateSelected, m_txtvTimeSelected;
    private StateButton m_sbtnNext;

    /**
     * These flags are written when a date or time result arrives and are read only by
     * checkAllValid to decide Next's state.
     */
    private boolean m_bDateSelectedOrNot = false;
    private boolean m_bTimeSelectedOrNot = false;
    /**
     * A copy of the holiday list, handed to the calendar screen as the HOLIDAYS extra. An
     * ArrayList is kept because Intent.putExtra accepts it as a Serializable.
     */
    private ArrayList<String> m_listHoliday;
    private List<String> m_listMinMaxDate;

    private HouseRepairScheduleViewModel m_viewModel;
    private CommonPartnerHitViewModel m_viewModelHit;

    /**
     * A single listener for the back button, both picker rows and Next, chosen by view id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_left:
                    finish();
                    break;

                case R.id.ly_select_date: {
                    Intent intent = new Intent(m_context, VillizineCalendar.class);
                    // m_listMinMaxDate is set only after the holiday and min/max calls both
                    // succeed. A tap before then, or after an error, finds it null and is ignored.
                    // Index 0 is the minimum and index 1 the maximum, each parsed as an int.
                    if (m_listMinMaxDate == null)
                        break;
                    intent.putExtra("MIN_DATE", Integer.parseInt(m_listMinMaxDate.get(0)));
                    intent.putExtra("MAX_DATE", Integer.parseInt(m_listMinMaxDate.get(1)));
                    intent.putExtra("HOLIDAYS", m_listHoliday);

                    startActivityForResult(intent, CALENDAR);
                }
                break;

                case R.id.ly_select_time: {
                    // The time is picked on a separate SelectTime screen, which is sent menu id
                    // "45". Its result arrives under REQ_STARTTIME.
                    Intent intent = new Intent(m_context, SelectTime.class);
                    intent.putExtra("MENU_ID", "45");

                    startActivityForResult(intent, REQ_STARTTIME);
                }
                break;

                case R.id.sb_next: {
                    // Next navigates only after checkAllValid has set it to ACTIVATED, which means
                    // both a date and a time have been chosen. Taps in any other state do nothing.
                    if (m_sbtnNext.getCurrentState() == STATE.ACTIVATED) {
                        startActivity(new Intent(m_context,
                                HouseRepairSummary.class));
                    }
                }
                break;
            }
        }
    };

    @Override
    protected int getContentViewResource() {
        return R.layout.house_repair_schedule;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

        m_csb = (VillizineCustomSeekBar) findViewById(R.id.csb_status);
        m_lySelectDate = (LinearLayout) findViewById(R.id.ly_select_date);
        m_lySelectTime = (LinearLayout) findViewById(R.id.ly_select_time);
        m_txtvDateSelected = (TextView) findViewById(R.id.txtv_date_selected);
        m_txtvTimeSelected = (TextView) findViewById(R.id.txtv_time_selected);
        m_sbtnNext = (StateButton) findViewById(R.id.sb_next);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) {
            return;
        }

        int dPixel = NumberUtility.getDpToPixel(this, 28);
        if (dPixel < 0)
            return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);

            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dPixel);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);

            btnLeft.setLayoutParams(params);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.housepair_title_request);
    }

    @Override
    protected void onInit() {
        // Both flags are reset on every init, so no earlier choice counts toward enabling Next.
        m_bDateSelectedOrNot = false;
        m_bTimeSelectedOrNot = false;

        m_lySelectDate.setOnClickListener(m_onClickListener);
        m_lySelectTime.setOnClickListener(m_onClickListener);

        m_sbtnNext.setLabel("다음");
        m_sbtnNext.setOnClickListener(m_onClickListener);

        // initViewModel runs before setStatusBar. Next's state is not set here and changes only
        // through checkAllValid.
        initViewModel();
        setStatusBar();
    }

    private void initViewModel() {
        m_viewModel = new ViewModelProvider(this).get(HouseRepairScheduleViewModel.class);
        m_viewModel.getErrMsgLiveData().observe(this, new Observer<ErrMsg>() {
            @Override
            public void onChanged(ErrMsg errMsg) {
                // An error closes the indicator and breaks the holiday-then-range chain.
                // m_listMinMaxDate then stays null, so the date row does nothing when tapped.
                endService();

                switch (errMsg.getResult()) {
                    case ERROR_NETWORK:
                    {
                        String strNetworkErr = "인터넷 연결 문제로 정보를 가져오지 못했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.[";

                        showErrMsg(strNetworkErr + errMsg.getStrErrMsg() + "]");
                    }
                    break;

                    default:
                    {
                        String strLogicErr = "일시적인 오류로 인해 정보를 가져오지 못했습니다." +
                                "다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.[";

                        showErrMsg(strLogicErr + errMsg.getStrErrMsg() + "]");
                    }
                    break;
                }
            }
        });

        m_viewModel.getLvdHolidays().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> holiday) {
                // A new list is built on each emission, so the copy handed to the calendar is
                // separate from the view model's list. endService() is not called here, so the
                // indicator stays up until the range or an error arrives.
                m_listHoliday = new ArrayList<String>();
                m_listHoliday.addAll(holiday);

                // Step 2 of the chain. The date range is requested only after holidays have
                // arrived, so once the calendar can open, both of its extras are ready.
                m_viewModel.getMinMaxDate(); // 2
            }
        });

        m_viewModel.getLvdMinMaxDate().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> minmaxlist) {
                // This closes the indicator opened by startService(). Setting m_listMinMaxDate to
                // a non-null list is what lets the date row open the calendar.
                endService();

                m_listMinMaxDate = new ArrayList<String>();
                m_listMinMaxDate.addAll(minmaxlist);
            }
        });

        startService();
        // Step 1 of the chain. The year is the first four characters of DateUtility.getNowDate(),
        // parsed as an int, so that string must start with a four-digit year or parseInt throws.
        m_viewModel.getHolidays(Integer.parseInt(DateUtility.getNowDate().substring(0, 4))); // 1

        // call viewmodel, insert hit count info
        m_viewModelHit = new ViewModelProvider(this).get(CommonPartnerHitViewModel.class);
        // Skipped when the user level string equals "6". Otherwise menu "45" is logged with 3,
        // where the repairer-type screen passes 2.
        if(!g_App.getLoginUserInfo().strUserLevel.contentEquals("6"))
            m_viewModelHit.insertHitCount("45", g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, 3, "");
    }

    /**
     * Only the spacing is set here; this screen loads no status data.
     */
    private void setStatusBar() {
        if (m_csb == null)
            return;

        m_csb.setDistanceBetweenImages(8);
        m_csb.setHeightBetweenViews(8);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so any earlier date or time choice stays as it was.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case REQ_STARTTIME: {
                // STARTTIME is expected as "HH:MM". The time flag is set as soon as a result
                // arrives, but the label, the stored value and checkAllValid are updated only when
                // the string is exactly five characters long.
                String strTime = data.getStringExtra("STARTTIME");

                m_bTimeSelectedOrNot = true;

                Log.d("TAG_VM", strTime);

                if (strTime != null && strTime.length() == 5) {
                    // Characters 0-1 are the hour and 3-4 the minute. For example, "14:30" stores
                    // "1430" on the request before any display formatting.
                    String strhour = strTime.substring(0, 2);
                    String strminute = strTime.substring(3, 5);

                    CommonPartnerRequest.getInstance().setTime(strhour + strminute);

                    m_txtvTimeSelected.setTextColor(getResources().getColor(R.color.vzBlack));
                    // Leading zeros are dropped for display only, after the zero-padded value has
                    // already been stored.
                    if(strhour.charAt(0) == '0') // 앞자리 0 제거
                        strhour = strhour.substring(1);
                    if(strminute.charAt(0) == '0') // 앞자리 0 제거
                        strminute = strminute.substring(1);

                    // Hours above 12 show as 오후 with 12 taken off, hour 12 shows as 오후 unchanged,
                    // and all other hours show as 오전. A zero minute leaves out the minute part, so
                    // "14:30" becomes 오후 2시 30분 and "09:00" becomes 오전 9시.
                    if(Integer.parseInt(strhour) > 12) {
                        if(Integer.parseInt(strminute) != 0)
                            m_txtvTimeSelected.setText("오후 " + (Integer.parseInt(strhour) - 12) + "시 " + Integer.parseInt(strminute) + "분");
                        else
                            m_txtvTimeSelected.setText("오후 " + (Integer.parseInt(strhour) - 12) + "시");
                    } else if (Integer.parseInt(strhour) == 12) {
                        if(Integer.parseInt(strminute) != 0)
                            m_txtvTimeSelected.setText("오후 " + Integer.parseInt(strhour) + "시 " + Integer.parseInt(strminute) + "분");
                        else
                            m_txtvTimeSelected.setText("오후 " + Integer.parseInt(strhour) + "시");
                    } else {
                        if(Integer.parseInt(strminute) != 0)
                            m_txtvTimeSelected.setText("오전 " + Integer.parseInt(strhour) + "시 " + Integer.parseInt(strminute) + "분");
                        else
                            m_txtvTimeSelected.setText("오전 " + Integer.parseInt(strhour) + "시");
                    }

                    checkAllValid();
                }
            }
            break;

            case CALENDAR: {
                // SELECT_DATE is read from the extras bundle. A null or empty value clears the
                // date flag and returns the row to its gray placeholder.
                String strdate = data.getExtras().getString("SELECT_DATE");

                Log.d("TAG_VM", strdate);

                if (strdate != null && strdate.contentEquals("") == false) {
                    m_bDateSelectedOrNot = true;
                    m_txtvDateSelected.setText(strdate);

                    // Hyphens are removed from the stored value, while the label shows the date
                    // exactly as returned.
                    String strDateForSending = strdate.replace("-","");

                    m_txtvDateSelected.setTextColor(getResources().getColor(R.color.vzBlack));

                    CommonPartnerRequest.getInstance().setDate(strDateForSending);

                    checkAllValid();
                } else {
                    m_bDateSelectedOrNot = false;
                    m_txtvDateSelected.setText("날짜를 입력해주세요.");
                    m_txtvDateSelected.setTextColor(getResources().getColor(R.color.gray300));
                    // Checking again here switches Next back to NOT_ACTIVATED once the date has
                    // been cleared.
                    checkAllValid();
                }
            }
            break;
        }
    }

    /**
     * Next is ACTIVATED only when both flags are true. Any other combination sets it to
     * NOT_ACTIVATED.
     */
    private void checkAllValid() {
        if (m_bDateSelectedOrNot && m_bTimeSelectedOrNot) {
            m_sbtnNext.setState(STATE.ACTIVATED);
        } else {
            m_sbtnNext.setState(STATE.NOT_ACTIVATED);
        }
    }

    /**
     * Opens a system time dialog set to the current hour and minute in 12-hour mode (the false
     * argument). On confirmation it sets the time flag, the label and the request's time directly.
     */
    private void showTimePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        int nHour =  calendar.get(Calendar.HOUR_OF_DAY);
        int nMin = Calendar.getInstance().get(Calendar.MINUTE);

        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                m_bTimeSelectedOrNot = true;

                Log.d("TAG_VM", hourOfDay+":"+minute);

                String hoursStr = String.valueOf(hourOfDay);
                String minutesStr = String.valueOf(minute);

                m_txtvTimeSelected.setTextColor(getResources().getColor(R.color.vzBlack));

                // Unlike the result path, this label always includes the minutes, even when they
                // are zero.
                if(hourOfDay > 12) {
                    m_txtvTimeSelected.setText("오후 " +(hourOfDay - 12)+ "시 "+minute + "분");
                } else if(hourOfDay == 12) {
                    m_txtvTimeSelected.setText("오후 " + hourOfDay + "시 " + minute + "분");
                } else {
                    m_txtvTimeSelected.setText("오전 " + hourOfDay + "시 " + minute + "분");
                    // Only hours in the last branch, 0 to 11, can need padding, since hours of 12
                    // or more already have two digits. For example, 9:05 stores "0905" and shows
                    // 오전 9시 5분.
                    if(hourOfDay < 10) hoursStr = "0" + hoursStr;
                }

                if(minute < 10) minutesStr = "0" + minutesStr;

                CommonPartnerRequest.getInstance().setTime(hoursStr + minutesStr);

                checkAllValid();
            }
        }, nHour, nMin, false);
        dialog.show();
    }

}
