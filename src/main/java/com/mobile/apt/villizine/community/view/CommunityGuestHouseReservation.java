/*
 * Runs the guest house reservation screen. It reads membership details from the launching intent
 * and asks a CommunityGuestHouseViewModel for room numbers, this year's holidays, monthly apply
 * limits, room images and unavailable dates, then fills fields and views from LiveData observers.
 * Choosing a room in the spinner clears any chosen dates and requests that room's images and
 * unavailable dates again. The calendar bottom sheet is built from the lists held when it opens,
 * and its selection is stored in fields that nextView reads. nextView passes the membership
 * extras, the chosen dates, the room and a price scaled by the reservation-day count on to
 * CommunityGuestHouseSummary.
 */
package com.mobile.apt.villizine.community.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.calendar.CalendarAdapter;
import com.mobile.apt.villizine.calendar.ThreeMonthData;
import com.mobile.apt.villizine.community.model.ResidentMemberInfo;
import com.mobile.apt.villizine.community.viewmodel.CommunityGuestHouseViewModel;
import com.mobile.apt.villizine.place.VillizinePlaceImageAdapter;
import com.mobile.apt.villizine.place.VillizinePlaceImageRowItem;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.ErrMsg;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CommunityGuestHouseReservation extends BaseAppCompatActivity {

    private final static int CALENDAR = 99;

    /**
     * Room numbers as delivered by the view model; spinner positions index into this list to find
     * the selected room.
     */
    private List<String> m_listRoomNumber = new ArrayList<>();
    private List<String> m_listHoliDays = new ArrayList<>();
    /**
     * Stays null until the monthly-limit observer first fires, and is passed to the calendar as it
     * stands at that moment.
     */
    private List<String> m_listApplyMonthlyLimit;
    /**
     * Replaced with a new list on each delivery, so after a room change it holds only the latest
     * room's dates; null before the first delivery.
     */
    private List<String> m_listUnavailableDates;
    /**
     * Dates picked in the calendar. It is null until the first pick and cleared on every room
     * change, so nextView only proceeds after a pick made for the current room.
     */
    private List<String> m_listSelectDate;

    private Spinner m_spinnerRoomNumber;
    private TextView m_txtvDateSelect;

    private SliderView m_sliderImage;
    private VillizinePlaceImageAdapter m_SliderImageAdapter;
    private Button m_btnNext;

    private String m_strRoomNumber;

    private CommunityGuestHouseViewModel m_viewModel;
    private BottomSheetDialog m_dateDialog;

    private String m_strMembershipId;
    private String m_strOptionIds;
    private String m_strPrice;
    private String m_strMembershipTitle;
    private String m_strCommunityType;
    private String m_strDateFormat;
    /**
     * Day count reported by the calendar adapter; nextView multiplies the unit price by it.
     */
    private int m_nReservationDates;

    @Override
    protected int getContentViewResource() {
        return R.layout.community_guesthouse;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);

        m_sliderImage = findViewById(R.id.ly_Place_Image);
        m_spinnerRoomNumber = findViewById(R.id.spinner_room_number);
        m_txtvDateSelect = findViewById(R.id.txtv_date_select);
        m_btnNext = findViewById(R.id.btn_reservation);

    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null) {
            return;
        }
        // The custom back button gets a fixed 28dp height converted to pixels; a negative result
        // leaves the header's default setup in place.
        int nHeight = NumberUtility.getDpToPixel(this, 28);
        if (nHeight < 0) {
            return;
        }

        // The default left button handling is turned off so the styled button below, routed
        // through m_onClickListener to onBackPressed, is the only back action.
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button pBtn = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if (pBtn != null) {
            pBtn.setText("이전");
            pBtn.setPadding(4, 0, 0, 0);
            pBtn.setBackgroundColor(Color.parseColor("#00000000"));
            pBtn.setTextColor(Color.parseColor("#666666"));
            pBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            pBtn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            pBtn.setOnClickListener(m_onClickListener);
            pBtn.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, nHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            pBtn.setLayoutParams(params);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("커뮤니티 센터");
    }

    @Override
    protected void onInit() {
        // Order matters: extras such as the membership id must be read before initViewModel sends
        // them in the monthly-limit request.
        setClickListener();

        handleReceivedData();

        initViewModel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    private void setClickListener() {
        m_txtvDateSelect.setOnClickListener(m_onClickListener);
        m_btnNext.setOnClickListener(m_onClickListener);
    }

    private void handleReceivedData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            m_strMembershipId = bundle.getString("MEMBERSHIP_ID");
            m_strOptionIds = bundle.getString("MEMBERSHIP_OPTION_ID");
            m_strPrice = bundle.getString("PRICE");
            m_strCommunityType = bundle.getString("COMMUNITY_TYPE");
            // The key is spelled "MEMEBERSHIP_TITLE" here and in nextView. It must match the
            // sender's key exactly, so it cannot be changed on one side alone.
            m_strMembershipTitle = bundle.getString("MEMEBERSHIP_TITLE");
        } else {
            showToast("통신중 오류가 발생했습니다. 잠시후 다시 시도해주세요.");
            // finish does not stop onInit, so initViewModel still runs afterwards with the
            // membership fields left null.
            finish();
        }
    }

    private void initViewModel() {

        // The provider is scoped to this activity, so the same view model and its LiveData are
        // returned for this screen.
        m_viewModel = new ViewModelProvider(this).get(CommunityGuestHouseViewModel.class);

        // Every observer is attached before the requests below are sent, and each result is then
        // handled by its matching get method.
        setViewModelError();

        getGuestHouseRoomNumber();

        getGuestHouseRoomImage();

        getHoliDays();

        // Paired with the endService calls in the holiday and unavailable-date observers and in
        // the network-error branch.
        startService();
        getUnavailableDates();
        getApplyMonthlyLimit();

        // Only the current year's holidays are fetched, so the calendar sees no holidays for any
        // part of its range in the next year.
        m_viewModel.getHolidays(DateUtility.getCurrentYearStr());
        m_viewModel.getGuestRoomNumber(g_App.getLoginUserInfo().strAptCode);
        m_viewModel.getApplyMonthlyLimit(g_App.getLoginUserInfo().strAptCode, g_App.getLoginUserInfo().strUserId, "10", m_strMembershipId, g_App.getLoginUserInfo().strDong, g_App.getLoginUserInfo().strHo, ResidentMemberInfo.getInstance().getUUID());

    }

    private void setViewModelError() {

        m_viewModel.getErrMsgLiveData().observe(this, new Observer<ErrMsg>() {
            @Override
            public void onChanged(ErrMsg errMsg) {
                // A network error ends the loading indicator, shows a message and closes the
                // screen, since the loaded data would be incomplete. Other values are ignored.
                switch (errMsg.getResult()) {
                    case ERROR_NETWORK:
                        endService();
                        showToast("통신중 오류가 발생했습니다. 잠시후 다시 시도해주세요.");
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    private void getGuestHouseRoomNumber() {

        m_viewModel.getGuestRoomNumber().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> listGuestRoomNumber) {
                // Without any room the screen cannot go on, so an empty or null list closes it
                // after a message.
                if (listGuestRoomNumber == null || listGuestRoomNumber.size() == 0) {
                    showToast("방 정보를 가져오지 못했습니다. 잠시 후 다시 시도해주세요.");
                    finish();
                    return;
                }

                setGuestRoomNumber(listGuestRoomNumber);
            }
        });
    }

    // 목록 만들어서 저장하고 spinner item등록 onSelect와 아래 로직 같다.
    private void setGuestRoomNumber(List<String> listGuestRoomNumber) {

        // The spinner adapter gets the delivered list, while m_listRoomNumber collects across
        // deliveries. The two agree by position for the first delivery.
        m_listRoomNumber.addAll(listGuestRoomNumber);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.layout_spinner_textview_csnotice, listGuestRoomNumber);
        arrayAdapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown);
        m_spinnerRoomNumber.setAdapter(arrayAdapter);
        m_spinnerRoomNumber.setOnItemSelectedListener(m_OnItemSelectedListener);

        startService();
        // The first room counts as selected before the user touches the spinner, and its images
        // and unavailable dates are requested right away.
        m_strRoomNumber = m_listRoomNumber.get(0).toString();
        m_viewModel.getGuestRoomImage(g_App.getLoginUserInfo().strAptCode, "10", listGuestRoomNumber.get(0).toString());
        m_viewModel.getUnavailableDates(g_App.getLoginUserInfo().strAptCode, listGuestRoomNumber.get(0).toString());


    }

    private void getGuestHouseRoomImage() {

        m_viewModel.getGuestRoomImage().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> listGuestRoomImage) {
                // An empty result is ignored, so the slider keeps whatever images it already
                // shows.
                if (listGuestRoomImage == null || listGuestRoomImage.size() == 0) {
                    return;
                }

                setGuestRoomImage(listGuestRoomImage);
            }
        });
    }


    private void getHoliDays() {
        m_viewModel.getHolidays().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> listHoliday) {
                // Holidays accumulate with addAll, so each delivery appends to the list rather
                // than replacing it.
                endService();
                m_listHoliDays.addAll(listHoliday);
            }
        });
    }


    private void setGuestRoomImage(List<String> listImage) {
        ArrayList<String> m_arrImageFullURLs = new ArrayList<>();
        ArrayList<VillizinePlaceImageRowItem> m_arrRowItemImageFullURLs = new ArrayList<>();

        // Only the first entry is read. It may pack several image paths joined by SECOND_COL_DEL.
        String strImageColDel = listImage.get(0).toString();

        if (strImageColDel.contains(GlobalVar.Delimiter.SECOND_COL_DEL)) {
            String delimiter = String.valueOf(GlobalVar.Delimiter.SECOND_COL_DEL);

            // Pattern.quote makes split treat the delimiter literally even if it contains regex
            // characters. For example, "a.jpg", delimiter, "b.jpg" yields two paths and two
            // slides.
            String[] arrImagePathes = listImage.get(0).split(Pattern.quote(delimiter));

            for (int i = 0; i < arrImagePathes.length; ++i) {
                String str = arrImagePathes[i].toString();
                // Each relative path is joined to the app's image root to form the URL shown and
                // stored in both lists.
                String strImageFullPathURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), str);
                m_arrImageFullURLs.add(strImageFullPathURL);
                m_arrRowItemImageFullURLs.add(new VillizinePlaceImageRowItem(strImageFullPathURL));
            }

            viewImageDetail(m_arrRowItemImageFullURLs, m_arrImageFullURLs);

        } else {
            // With no delimiter the whole entry is a single path, giving a one-slide slider.
            String strImageFullPathURL = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strImageColDel);
            m_arrImageFullURLs.add(strImageFullPathURL);
            m_arrRowItemImageFullURLs.add(new VillizinePlaceImageRowItem(strImageFullPathURL));

            viewImageDetail(m_arrRowItemImageFullURLs, m_arrImageFullURLs);
        }
    }

    private void getUnavailableDates() {
        m_viewModel.getUnavailableDates().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> listDates) {
                endService();
                m_listUnavailableDates = new ArrayList<>();
                m_listUnavailableDates.addAll(listDates);
            }
        });
    }

    private void getApplyMonthlyLimit() {
        m_viewModel.getApplyMonthlyLimit().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> listApplyMonthlyLimit) {
                // Replaced on each delivery, so only the latest monthly-limit result is kept.
                m_listApplyMonthlyLimit = new ArrayList<>();
                m_listApplyMonthlyLimit.addAll(listApplyMonthlyLimit);
            }
        });

    }


    private void viewImageDetail(ArrayList<VillizinePlaceImageRowItem> m_arrRowItemImageFullURLs, ArrayList<String> arrImageFullURLs) {
        m_sliderImage.setVisibility(View.VISIBLE);
        // A new adapter is created on each image delivery, replacing the previous room's slides.
        m_SliderImageAdapter = new VillizinePlaceImageAdapter(this, m_arrRowItemImageFullURLs, arrImageFullURLs);
        m_sliderImage.setSliderAdapter(m_SliderImageAdapter);
        m_sliderImage.setIndicatorAnimation(IndicatorAnimationType.WORM); //set indicator animation by using SliderLayout.IndicatorAnimations. :WORM or THIN_WORM or COLOR or DROP or FILL or NONE or SCALE or SCALE_DOWN or SLIDE and SWAP!!
        // Infinite scrolling is turned off, so the slider stops at its first and last image.
        m_sliderImage.setInfiniteAdapterEnabled(false);
    }

    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_left) {
                onBackPressed();
            } else if (id == R.id.txtv_date_select) {
                showCalendar();
            } else if (id == R.id.btn_reservation) {
                nextView();
            }
        }
    };

    AdapterView.OnItemSelectedListener m_OnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            startService();
            // Dates picked for the previous room no longer apply, so the list and the shown text
            // are reset. nextView then refuses to proceed until new dates are picked.
            if (m_listSelectDate != null) {
                m_listSelectDate.clear();
            }

            if (m_txtvDateSelect != null)
            {
                m_txtvDateSelect.setText("");
                m_txtvDateSelect.setHint("날짜를 선택해주세요.");
            }
            // position indexes m_listRoomNumber, which lines up with the adapter's list for the
            // rooms first delivered.
            m_strRoomNumber = m_listRoomNumber.get(position).toString();
            m_viewModel.getGuestRoomImage(g_App.getLoginUserInfo().strAptCode, "10", m_strRoomNumber);
            m_viewModel.getUnavailableDates(g_App.getLoginUserInfo().strAptCode, m_strRoomNumber);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private void showCalendar() {

        // A fresh dialog and adapter are built on each open, so the calendar reflects the lists
        // held at this moment, including null ones.
        m_dateDialog = new BottomSheetDialog(this, R.style.RoundCornerBottomSheetDialogTheme);
        View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.calendar_bottom_sheet, null);
        m_dateDialog.setContentView(bottomSheetView);


        RecyclerView recyclerView = bottomSheetView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // RecyclerView의 높이를 화면 높이의 90%로 설정
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // The list is sized to 90% of the screen's pixel height. For example, a 2000 px tall
        // screen gives 1800 px.
        layoutParams.height = (int) ((getResources().getDisplayMetrics().heightPixels) * 0.9);
        recyclerView.setLayoutParams(layoutParams);


        // The confirm button is handed to the adapter, which calls onDateSelected with the picked
        // dates, a display string and a day count.
        Button btnConfirm = m_dateDialog.findViewById(R.id.btnConfirm);
        // RecyclerView에 어댑터 설정
        CalendarAdapter adapter = new CalendarAdapter(ThreeMonthData.getThreeMonthsData(), m_listApplyMonthlyLimit, m_listUnavailableDates, m_listHoliDays, btnConfirm, new CalendarAdapter.OnSelectedListener() {
            @Override
            public void onDateSelected(List<String> selectedDates, String strDateFormat, int nReservationDates) {
                handleDateSelected(selectedDates, strDateFormat, nReservationDates);
            }
        });
        recyclerView.setAdapter(adapter);


        // Opening expanded shows the whole sheet at once instead of the collapsed peek height.
        m_dateDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        m_dateDialog.show();

    }

    private void handleDateSelected(List<String> selectedDates, String strDateFormat, int nReservationDates) {
        // The text is updated only while the dialog is open, but the dates, format and count below
        // are stored either way.
        if (m_dateDialog != null && m_dateDialog.isShowing()) {
            m_dateDialog.dismiss();
            m_txtvDateSelect.setText(strDateFormat);
        }
        m_listSelectDate = new ArrayList<>();
        m_listSelectDate.addAll(selectedDates);
        m_strDateFormat = strDateFormat;
        m_nReservationDates = nReservationDates;
    }

    private void nextView() {
        Intent intent = new Intent(m_context, CommunityGuestHouseSummary.class);

        intent.putExtra("COMMUNITY_TYPE", m_strCommunityType);
        intent.putExtra("MEMBERSHIP_ID", m_strMembershipId);
        intent.putExtra("MEMBERSHIP_OPTION_ID", m_strOptionIds);
        intent.putExtra("MEMEBERSHIP_TITLE", m_strMembershipTitle);


        // Exactly two picked entries are required; any other count, or no pick at all, shows a
        // message and stays on this screen.
        if (m_listSelectDate != null && m_listSelectDate.size() == 2) {
            // The two entries are joined with no separator into a single extra.
            String strDate = m_listSelectDate.get(0).toString() + m_listSelectDate.get(1).toString();
            String strPrice = m_strPrice;
            // With a zero day count or an empty price, the price from the intent is forwarded
            // unchanged.
            if (m_nReservationDates != 0 && !strPrice.contentEquals("")) {
                // "원" and commas are stripped before parsing. For example, "50,000원" with 2 days
                // gives 50000 × 2 = 100000, which getOnlyPricePattern then formats.
                int nTotalPrice = Integer.parseInt(strPrice.replaceAll("원", "").replaceAll(",", "")) * m_nReservationDates;
                strPrice = String.valueOf(nTotalPrice);

                strPrice = StringUtility.getOnlyPricePattern(strPrice);

            }
            intent.putExtra("PRICE", strPrice);
            intent.putExtra("SELECT_DATE", strDate);
            intent.putExtra("DATE_FORMAT", m_strDateFormat);
            // The chosen room number is sent under the key "SEAT".
            intent.putExtra("SEAT", m_strRoomNumber);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
        } else {
            showToast("날짜가 올바르게 선택되지 않았습니다.");
        }

    }

}
