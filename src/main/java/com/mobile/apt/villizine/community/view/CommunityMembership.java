/*
 * Shows the community memberships for the facility type passed in the launching intent, lets a
 * logged-in resident pick one, and then either moves on to a summary or reservation screen or
 * cancels a membership already bought. onInit reads the intent extras, prepares the RecyclerView,
 * registers LiveData observers on two activity-scoped view models and only then requests the list.
 * Each list delivery refills m_Rowitem, may build a category spinner, and builds a fresh adapter
 * through setRecyclerviewData. A row tap records m_nSelectPosition, restyles the buttons from the
 * adapter's state and fetches that item's options once. The option observer attaches them by
 * membership id. The next button runs the selection, gender and holiday checks in that order
 * before goSummary picks the target screen from the membership type.
 */
package com.mobile.apt.villizine.community.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.community.model.CommunityMembershipInfo;
import com.mobile.apt.villizine.community.model.CommunityMembershipOptionInfo;
import com.mobile.apt.villizine.community.model.ResidentMemberInfo;
import com.mobile.apt.villizine.community.util.CommunityMembershipAdapter;
import com.mobile.apt.villizine.community.viewmodel.CommunityGenderViewModel;
import com.mobile.apt.villizine.community.viewmodel.CommunityMembershipViewModel;
import com.mobile.apt.villizine.util.DividerHeight;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CommunityMembership extends BaseAppCompatActivity {

    /**
     * Panel that holds the next and cancel buttons; a row tap shows it, and initButton may hide it
     * again depending on the selected membership's state.
     */
    private LinearLayout m_lyMembershipSummary;
    private RecyclerView m_recyclerviewMembership;
    /**
     * A new instance is built on every list delivery and every category change, so each getter
     * used below reads the instance that backs the list now on screen.
     */
    private CommunityMembershipAdapter m_adapter;
    private CommunityMembershipViewModel m_viewModel;
    private CommunityGenderViewModel m_viewModelGender;

    private TextView m_txtvTotalPrice;
    private TextView m_txtvTitle;

    /**
     * Hidden when the total is 0, and also whenever the adapter's membership state is "2", "3" or
     * "4", whatever the total.
     */
    private LinearLayout m_lyMembershipPrice; // 전체 결제 가격
    private LinearLayout m_lyMembershipEmpty; // 결과가 없을 때

    private Spinner m_spinnerCategory;
    /**
     * Created once in initializeRecyclerView and then cleared and refilled on each non-null
     * delivery; category filtering and option attachment both read it.
     */
    private ArrayList<CommunityMembershipInfo> m_Rowitem;       // 서버로 부터 가져온 전체 데이터
    /**
     * Rebuilt from scratch on each spinner selection; it holds the same item objects as m_Rowitem,
     * not copies.
     */
    private ArrayList<CommunityMembershipInfo> m_RowitemCategory;
    /**
     * Points at whichever list was last passed to setRecyclerviewData; tap positions index this
     * list, not m_Rowitem, so after filtering they refer to the filtered rows.
     */
    private List<CommunityMembershipInfo> m_RowitemShown;      // 현재 RecyclerView에 표시 중인 데이터

    private Button m_btnNext;
    private Button m_btnCancel;
    private String m_strCommunityType;
    private String m_strSeat;
    private String m_strServiceType;
    /**
     * Compared against "2" and "3" in checkHoliday and initButton; a missing extra leaves it as
     * "".
     */
    private String m_strStatus; // 버튼 막기 위해서 '휴일, 종료'
    private String m_strStatusTitle; // 버튼명 표시 운영시간
    /**
     * Index into m_RowitemShown of the last tapped row; goSummary and checkGenderRequired use it
     * to reach that row's option child adapter. Before any tap it is 0.
     */
    private int m_nSelectPosition = 0;




    /**
     * RecyclerView Item의 View가 클릭됐을 때 호출되는 CallBack<br/>
     */

    CommunityMembershipAdapter.OnItemClickListener onItemClickListener = new CommunityMembershipAdapter.OnItemClickListener(){

        // Runs when a row is tapped: it may scroll, shows the summary panel, updates the buttons
        // and lazily requests the row's options.
        @Override
        public void onItemClick(int position) {
            if(m_Rowitem!=null && m_adapter !=null) {
                // The list only scrolls when the tapped row is the last one shown, so an
                // expanded last item stays in view.
                if(m_RowitemShown.size() == position+1) { // 마지막 아이템일 때만 스크롤 마지막으로 내려간다
                    // Scrolls to the adapter's final row, which is the tapped one only when the
                    // adapter counts the same list as m_RowitemShown.
                    m_recyclerviewMembership.scrollToPosition(m_adapter.getItemCount() -1);
                }
            }

            // Shown unconditionally here, but initButton, called right after, hides it again for
            // state "1" and for unknown states.
            m_lyMembershipSummary.setVisibility(View.VISIBLE);

            // The selected position is stored before initButton and before the option request.
            m_nSelectPosition = position;
            // initButton reads the adapter's current selection state to choose which buttons
            // appear and how the next button is labelled.
            initButton();

            // At most one option request per item: the flag is set as soon as the request is sent,
            // not when the reply arrives, so tapping the same row again sends nothing. The flag
            // lives on the item object and so persists across filter changes.
            if(!m_RowitemShown.get(position).HasOptions()) {
                m_viewModel.getMembershipOption(m_RowitemShown.get(position).getMembershipId());
                m_RowitemShown.get(position).HasOptions(true);
            }

        }
    };


    @Override
    protected int getContentViewResource() {
        return R.layout.community_membership;
    }

    @Override
    protected void onRegisterHandler() {
        // The remaining lookups must run before onInit, which sets up the RecyclerView and views
        // that later observers touch.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_lyMembershipSummary = findViewById(R.id.ly_membership_summary);
        m_recyclerviewMembership = findViewById(R.id.recyclerview_membership);
        m_txtvTotalPrice = findViewById(R.id.txtv_price);
        m_txtvTitle = findViewById(R.id.txtv_membership_title);
        m_lyMembershipPrice = findViewById(R.id.ly_membership_price);
        m_btnNext = findViewById(R.id.btn_next);
        m_btnCancel = findViewById(R.id.btn_cancel);
        m_lyMembershipEmpty = findViewById(R.id.ly_empty);
        m_spinnerCategory = findViewById(R.id.spinner_category);



        // Both buttons share one listener that dispatches on view id; the header's left button is
        // added to it in onInitTopHeaderLayout.
        m_btnNext.setOnClickListener(m_onClickListener);
        m_btnCancel.setOnClickListener(m_onClickListener);

    }

    @Override
    protected void onInitTopHeaderLayout() {
		// Without a header, or when the dp conversion gives a negative size, the method returns
		// before setting both the left button and the title.
		TopHeaderLayout _topHeaderLayout = getTopHeaderLayout();
		if (_topHeaderLayout == null) {
			return;
		}

		// 28dp in pixels, used as the left button's height.
		int nRightIconSize = NumberUtility.getDpToPixel(this, 28);
		if (nRightIconSize < 0) {
			return;
		}

		// 왼쪽 버튼의 디폴트 설정을 해제하고 사용자 설정합니다.
		_topHeaderLayout.setLeftButtonDefaultSetting(false);
		Button leftbtn = _topHeaderLayout.findViewById(R.id.btn_left);
        if(leftbtn!= null) {
            leftbtn.setText("이전");
            leftbtn.setPadding(4,0,0,0);
            // Eight hex digits with alpha 00, so the button background is fully transparent.
            leftbtn.setBackgroundColor(Color.parseColor("#00000000"));
            leftbtn.setTextColor(Color.parseColor("#666666"));
            leftbtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            leftbtn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Routes the header's left button to the btn_left branch, which behaves like the
            // system back key.
            leftbtn.setOnClickListener(m_onClickListener);
            leftbtn.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,nRightIconSize);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);
            leftbtn.setLayoutParams(layoutParams);
        }

		_topHeaderLayout.setCustomTitle(true);
		_topHeaderLayout.setCustomTitleText("커뮤니티 센터");
    }

    @Override
    protected void onInit() {
        // The order matters: the extras are read first because initViewModel passes
        // m_strCommunityType to the list request, and the RecyclerView needs its layout manager
        // before any adapter is set.
        getCommunityTypeFromIntent();
        initializeRecyclerView();
        initViewModel();
    }

    private void getCommunityTypeFromIntent() {
        Intent intent = getIntent();
        // Every extra is read with get(...).toString(), so any stored type becomes its string
        // form; the optional extras fall back to "" rather than null.
        if(intent!= null && intent.getExtras() !=null && intent.getExtras().get("APTCOMMUNITY_ROWITEM")!=null) {
            this.m_strCommunityType = intent.getExtras().get("APTCOMMUNITY_ROWITEM").toString();
            if(intent.getExtras().get("SEAT")!=null) {
                m_strSeat = intent.getExtras().get("SEAT").toString();
            } else {
                m_strSeat = "";
            }
            if(intent.getExtras().get("SERVICE_TYPE")!=null) {
                m_strServiceType = intent.getExtras().get("SERVICE_TYPE").toString();
            } else {
                m_strServiceType = "";
            }
            if(intent.getExtras().get("STATUS")!=null) {
                m_strStatus = intent.getExtras().get("STATUS").toString();
            } else {
                m_strStatus = "";
            }
            if(intent.getExtras().get("STATUS_TITLE")!=null) {
                m_strStatusTitle = intent.getExtras().get("STATUS_TITLE").toString();
            } else {
                m_strStatusTitle = "";
            }

        } else {
            // Without a community type this screen cannot request its list, so it shows a toast
            // and closes.
            showToast("데이터를 가져오는데 실패했습니다.");
            finish();
        }

    }

    private void initializeRecyclerView() {
        // Allocated before the observers are registered, so the list and option observers never
        // see it null.
        m_Rowitem = new ArrayList<CommunityMembershipInfo>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(CommunityMembership.this);
        m_recyclerviewMembership.setLayoutManager(layoutManager);
        // Removing the item animator means notifyDataSetChanged redraws rows without change
        // animations.
        m_recyclerviewMembership.setItemAnimator(null);

        int nDividerHeight = 40;
        // The value 40 is passed as-is to DividerHeight, which sets the gap between rows.
        m_recyclerviewMembership.addItemDecoration(new DividerHeight(CommunityMembership.this, nDividerHeight)); // 간격설정
    }

    private void initViewModel() {
        // ViewModelProvider(this) scopes both view models to this activity, so they survive
        // configuration changes while it lives.
        m_viewModel = new ViewModelProvider(this).get(CommunityMembershipViewModel.class);
        m_viewModelGender = new ViewModelProvider(this).get(CommunityGenderViewModel.class);
        // All observers are attached before the list request below, so its reply and any error are
        // handled.
        setViewModelError();
        getMembershipViewModelData();
        getMemberShipOptionViewModelData();
        getMembershipCancelViewModelData();

        // The login check comes after observer registration but before the request; when logged
        // out, no request is sent.
        if (!g_App.isLogin()) {
            showToast("로그인 후 이용가능합니다");
            finish();
            return;
        }
        // The community type, apartment, user, household, resident name, UUID and gender go to the
        // server; the reply arrives through getCommunityMembership.
        m_viewModel.getMembershipList(
                this.m_strCommunityType,
                g_App.getLoginUserInfo().strAptCode,
                g_App.getLoginUserInfo().strUserId,
                ResidentMemberInfo.getInstance().getName(),
                g_App.getLoginUserInfo().strDong,
                g_App.getLoginUserInfo().strHo,
                ResidentMemberInfo.getInstance().getUUID(),
                ResidentMemberInfo.getInstance().getGender()
        );
    }

    //==============================================
    // 에러 처리
    //==============================================

    /**
     * 에러 관련 처리
     */
    private void setViewModelError() {
        // Network and parsing errors show the default error dialog, NO_DATA may switch to the
        // empty layout, and every other result is ignored.
        m_viewModel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                switch (result) {
                    case ERROR_NETWORK:
                    case ERROR_PARSING:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage());
                        break;

                    case NO_DATA:
                        // The empty layout appears only when nothing has been loaded; a NO_DATA
                        // result while rows are already loaded leaves them on screen.
                        if(m_Rowitem !=null && m_Rowitem.size() == 0) { // 화면상 아무것도 안나오는데 NO_DATA 일 때
                            m_recyclerviewMembership.setVisibility(View.GONE);
                            m_lyMembershipEmpty.setVisibility(View.VISIBLE);
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        // The gender view model only reports network and parsing errors here; it has no other
        // observer in this class.
        m_viewModelGender.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                switch (result) {
                    case ERROR_NETWORK:
                    case ERROR_PARSING:
                        VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage());
                        break;

                    default:
                        break;
                }
            }
        });
    }

    //==============================================
    // RecyclerView Data LiveData Observe
    //==============================================

    /**
     * 커뮤니티 회원권 조회 LiveData Observe
     */
    private void getMembershipViewModelData() {
        // Each delivery first shows the list and hides the empty layout, then hides the list again
        // only when the delivered list is empty.
        m_viewModel.getCommunityMembership().observe(this, new Observer<List<CommunityMembershipInfo>>() {
            @Override
            public void onChanged(List<CommunityMembershipInfo> communityMembershipInfos) {
                m_recyclerviewMembership.setVisibility(View.VISIBLE);
                m_lyMembershipEmpty.setVisibility(View.GONE);
                // A null delivery keeps the previous contents of m_Rowitem.
                if (communityMembershipInfos != null) {
                    m_Rowitem.clear();
                    m_Rowitem.addAll(communityMembershipInfos);
                }
                // With fewer than 5 memberships the spinner stays hidden even if their titles
                // differ; for example, 4 items with 4 distinct titles get no filter.
                if(communityMembershipInfos == null || communityMembershipInfos.size()<5) {
                    m_spinnerCategory.setVisibility(View.GONE);
                } else {
                    setCategory(communityMembershipInfos);
                }
                // Resets the shown list to the full delivery, so any earlier category filter is
                // dropped.
                setRecyclerviewData(communityMembershipInfos);
                if(m_Rowitem !=null && m_Rowitem.size() == 0 && communityMembershipInfos !=null
                && communityMembershipInfos.size() == 0) { // 받아온 목록이 비어 있을 때
                    m_recyclerviewMembership.setVisibility(View.GONE);
                    m_lyMembershipEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds category keys from the title text before the first '(' and trims them; LinkedHashSet
     * keeps first-seen order, drops duplicates and leaves "전체" first. Example: "헬스(1개월)",
     * "헬스(3개월)", "수영" give [전체, 헬스, 수영].
     */
    private void setCategory(List<CommunityMembershipInfo> communityMembershipInfos) {
        Set<String> categorySet = new LinkedHashSet<>();
        categorySet.add("전체");
        for (CommunityMembershipInfo info : communityMembershipInfos) {
            String title = info.getTitle();
            if (title != null) {
                int bracketIndex = title.indexOf('(');
                if (bracketIndex != -1) {
                    title = title.substring(0, bracketIndex).trim();

                }
                categorySet.add(title);
            }
        }
        List<String> titles = new ArrayList<>(categorySet);
        // Fewer than 3 entries means a single distinct category besides "전체", and filtering by it
        // would change nothing.
        if(titles.size() < 3) { // "전체 + 카테고리 1개" 이하일 때는 필터링 할 필요가 없음
            m_spinnerCategory.setVisibility(View.GONE);
            return;
        }
        m_spinnerCategory.setVisibility(View.VISIBLE);
        m_spinnerCategory.setVisibility(View.VISIBLE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(m_context, R.layout.layout_spinner_gray300, titles);
        adapter.setDropDownViewResource(R.layout.layout_spinner_textview_dropdown_bommonsheet);
        m_spinnerCategory.setAdapter(adapter);
        // Each selection rebuilds the shown list and the adapter for the chosen category.
        m_spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedTitle = parent.getItemAtPosition(position).toString();
                filterAndSetRecyclerViewData(selectedTitle);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void filterAndSetRecyclerViewData(String selectedTitle) {
        // A new list on every call, so an earlier filter result is never reused.
        m_RowitemCategory = new ArrayList<>();
        if ("전체".equals(selectedTitle)) {
            m_RowitemCategory.addAll(m_Rowitem); // 전체 데이터를 보여줍니다.
        } else {
            for (CommunityMembershipInfo info : m_Rowitem) {
                String title = info.getTitle();
                if (title != null) {
                    int bracketIndex = title.indexOf('(');
                    if (bracketIndex != -1) {
                        title = title.substring(0, bracketIndex).trim();
                    }
                    // contains() rather than equals(): picking "헬스" also keeps an item whose
                    // trimmed title is "헬스 PT", while picking "헬스 PT" does not keep "헬스".
                    if (title.contains(selectedTitle)) {
                        m_RowitemCategory.add(info); // 선택한 카테고리와 일치하는 데이터만 추가합니다.
                    }
                }
            }
        }

        // Replaces the adapter and m_RowitemShown, so later tap positions index the filtered list.
        setRecyclerviewData(m_RowitemCategory); // RecyclerView를 업데이트합니다.
    }


    /**
     * 커뮤니티 회원권 옵션 조회 LiveData Observe
     */
    private void getMemberShipOptionViewModelData() {
        // Pair.first carries the membership id the options belong to, and Pair.second carries the
        // option list.
        m_viewModel.getCommunityMembershipOption().observe(this, new Observer<Pair<String, List<CommunityMembershipOptionInfo>>>() {

            @Override
            public void onChanged(Pair<String, List<CommunityMembershipOptionInfo>> communityMembershipOptionInfos) {
                if (communityMembershipOptionInfos != null) {
                    // The reply is attached to the item that asked for it, found by its membership
                    // id, whichever item is selected when it arrives.
                    for (CommunityMembershipInfo info : m_Rowitem) {
                        // Every item in m_Rowitem whose id matches gets the options. The shown
                        // list holds these same objects, whether it is the delivered list or a
                        // filter result, so the visible rows see them.
                        if (info.getMembershipId().contentEquals(communityMembershipOptionInfos.first)) {
                            info.setOptions(communityMembershipOptionInfos.second);
                        }
                    }
                    // Redraws the whole current adapter so the rows show the attached options.
                    m_adapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * 회원권 구매 취소
     */
    private void getMembershipCancelViewModelData() {
        m_viewModel.getMembershipCancel().observe(this, new Observer<String>() {

            @Override
            public void onChanged(String MembershipCancel) {
                // Only the exact reply "1" counts as success; null or any other value shows the
                // retry toast and leaves the screen as it is.
                if (MembershipCancel!=null && MembershipCancel.contentEquals("1")) {
                    showToast("구매한 회원권 취소에 성공했습니다.");
                    // Starts a new community base screen and finishes this one, using the same
                    // slide animation as going back.
                    Intent intent = new Intent(m_context, VillizineCommunityBase.class); // 새로운 액티비티 생성
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);

                } else {
                    showToast("잠시 후 다시 시도해주세요. 해당 오류가 반복되면 고객센터에 문의해주세요");
                }
            }
        });
    }

    //==============================================
    // 데이터 처리
    //==============================================


    /**
     * 서버에서 받아온 데이터 recyclerview에 세팅하기
     */
    private void setRecyclerviewData(List<CommunityMembershipInfo> communityMembershipInfos) {
        // Set before the adapter is built so that tap positions and m_RowitemShown refer to the
        // same list.
        m_RowitemShown = communityMembershipInfos;
        m_adapter = new CommunityMembershipAdapter(communityMembershipInfos, g_App.getIMG_ROOT(), onItemClickListener, m_context);
        // The adapter reports the running total through this callback, and it drives the price
        // panel and the PRICE text that goSummary forwards.
        m_adapter.setOnTotalPriceChangeListener(new CommunityMembershipAdapter.OnTotalPriceChangeListener() {
            @Override
            public void onTotalPriceChanged(int totalSum) {
                updateTotalPriceView(totalSum);
            }
        });
        m_recyclerviewMembership.setAdapter(m_adapter);

        for (CommunityMembershipInfo info : communityMembershipInfos) {
            if ("1".equals(info.getHasMembership())) {
            } else if ("3".equals(info.getHasMembership())) {

            }
        }

    }

    /**
     * The total panel is hidden for a zero total, and also for states "2", "4" and "3" regardless
     * of the total; the text is updated either way. Example: 15000 with state "0" shows the panel
     * with the formatted 15000.
     */
    private void updateTotalPriceView(int nTotalPrice) {

        if(nTotalPrice  == 0) {
            m_lyMembershipPrice.setVisibility(View.GONE);
        } else {
            m_lyMembershipPrice.setVisibility(View.VISIBLE);
        }
        if (m_adapter.getHasMembership().contentEquals("2") ||
                m_adapter.getHasMembership().contentEquals("4") ||
                m_adapter.getHasMembership().contentEquals("3")) {
            m_lyMembershipPrice.setVisibility(View.GONE);
        }
        // goSummary reads this formatted text back as the PRICE extra, so it holds the last total
        // reported by the adapter.
        m_txtvTotalPrice.setText(StringUtility.getOnlyPricePattern(String.valueOf(nTotalPrice)));
    }

    //==============================================
    // 클릭 리스너
    //==============================================

    View.OnClickListener m_onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves the header's left button, the next button and the cancel button.
            int id = v.getId();

            if (id == R.id.btn_left) {
                onBackPressed(); // 뒤로가기 버튼 동일 적용

            } else if (id  == R.id.btn_next) {
                // A membership must be chosen first: the checks below read the chosen one.
                String strMembershipId = m_adapter.getMembershipId(); // 회원권 멤버십 아이디 가져오기
                // Treats null and "" the same: no membership chosen yet.
                if(strMembershipId == null || strMembershipId.contentEquals("")) {
                    showToast("회원권을 선택해주세요.");
                    return;
                }
                // checkGenderRequired returns true only after it has shown its dialog, which ends
                // this click.
                if (checkGenderRequired()) { // 다음 버튼 누르면 gender 있는지 체크하고 없으면 빠져나가기
                    return;
                }
                // checkHoliday either asks for confirmation first or goes straight to goSummary.
                checkHoliday();
            } else if (id  == R.id.btn_cancel) {
                // Asks for confirmation before sending the cancel request.
                MembershipCancel();
            }
        }
    };

    /**
     * The header's back button ends here too; after finishing, the slide-out animation is applied.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    private void checkHoliday() {
        // Status "2" or "3" needs a confirmation: OK continues to goSummary and cancel only closes
        // the dialog. Any other status, including "", goes straight on.
        if(m_strStatus != null && (m_strStatus.contentEquals("2") || m_strStatus.contentEquals("3"))) {
            VillizineDialog colorDialog = new VillizineDialog(m_context, "오늘은 휴무일입니다." ,
                    m_adapter.getMembershipTitle()+
                            getResources().getString(R.string.community_holiday), Gravity.CENTER);
            colorDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    goSummary();
                }
            });
            colorDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    colorDialog.dismiss();
                }
            });
            colorDialog.show();
        } else {
            goSummary();
        }
    }


    /**
     * States "0" and "2" show only next, "3" shows only cancel, "4" shows both, and "1" or
     * anything else hides the panel. The label step always runs afterwards.
     */
    private void initButton() {

        if(m_adapter.getHasMembership().contentEquals("0")) {
            m_lyMembershipSummary.setVisibility(View.VISIBLE);
            m_btnNext.setVisibility(View.VISIBLE);
            m_btnCancel.setVisibility(View.GONE);
        } else if (m_adapter.getHasMembership().contentEquals("1")) {
            m_lyMembershipSummary.setVisibility(View.GONE);
        } else if (m_adapter.getHasMembership().contentEquals("2")) {
            m_lyMembershipSummary.setVisibility(View.VISIBLE);
            m_btnNext.setVisibility(View.VISIBLE);
            m_btnCancel.setVisibility(View.GONE);
        } else if (m_adapter.getHasMembership().contentEquals("3")) {
            m_lyMembershipSummary.setVisibility(View.VISIBLE);
            m_btnNext.setVisibility(View.GONE);
            m_btnCancel.setVisibility(View.VISIBLE);
        } else if (m_adapter.getHasMembership().contentEquals("4")) {
            m_lyMembershipSummary.setVisibility(View.VISIBLE);
            m_btnNext.setVisibility(View.VISIBLE);
            m_btnCancel.setVisibility(View.VISIBLE);
        } else {
            m_lyMembershipSummary.setVisibility(View.GONE);
        }
        String strVAlidityPeriod = m_adapter.getValidityPeriod();// 회원권 기간
        String strVAlidityPeriodUnit = m_adapter.getValidityPeriodUnit(); // 회원권 기간 단위
        String strReservationStandard = m_adapter.getReservationStandard(); // 예약 가능 기준 판단
        Log.d("COMMUNTY","m_strStatus : "+m_strStatus);
        Log.d("COMMUNTY","strVAlidityPeriodUnit : "+strVAlidityPeriodUnit);
        Log.d("COMMUNTY","strVAlidityPeriod : "+strVAlidityPeriod);
        Log.d("COMMUNTY","strReservationStandard : "+strReservationStandard);
        // Example: status "3", period unit "2", period "0" and an empty reservation standard turn
        // the next button into a grey, inert button labelled with the status title. Changing any
        // one of these values gives the normal button instead.
        if(m_strStatus != null && ( (m_strStatus.contentEquals("2") || m_strStatus.contentEquals("3")) &&
                strVAlidityPeriodUnit.contentEquals("2") && strVAlidityPeriod.contentEquals("0") && strReservationStandard.contentEquals("") ) ) {
            m_btnNext.setText(m_strStatusTitle);
            // Removing the listener makes the button do nothing; the two branches below reattach
            // it, so picking another item restores it.
            m_btnNext.setOnClickListener(null);
            m_btnNext.setBackgroundResource(R.drawable.villizine_gray500_box);
        } else if ( m_adapter.isReservationText()) { // 예약하기 버튼명 특수화
            m_btnNext.setText("예약하기");
            m_btnNext.setOnClickListener(m_onClickListener);
            m_btnNext.setBackgroundResource(R.drawable.villizine_vztint_box);
        } else {// 기본 버튼명
            m_btnNext.setText("다음");
            m_btnNext.setOnClickListener(m_onClickListener);
            m_btnNext.setBackgroundResource(R.drawable.villizine_vztint_box);
        }

    }

    /**
     * The membership id is read when the dialog is built, so a later selection change does not
     * affect what OK cancels.
     */
    private void MembershipCancel() {

        String strMembershipId = m_adapter.getMembershipId(); // 회원권 멤버십 아이디 가져오기

        VillizineDialog villizineDialog = new VillizineDialog(m_context, "회원권 취소" ,
                "회원권을 취소하면 해당 회원권으로 예약된 내역이 모두 삭제됩니다. 계속하시겠습니까?");
        villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without login info, OK sends nothing and the dialog stays open; the request's
                // outcome arrives through getMembershipCancel.
                if (g_App.getLoginUserInfo() != null) {
                    m_viewModel.MembershipCancel(ResidentMemberInfo.getInstance().getUUID(),
                    strMembershipId, g_App.getLoginUserInfo().strDong, g_App.getLoginUserInfo().strHo,
                    ResidentMemberInfo.getInstance().getName(), g_App.getLoginUserInfo().strAptCode);
                    villizineDialog.dismiss();
                }
            }
        });
        villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                villizineDialog.dismiss();
            }
        });
        villizineDialog.show();

    }


    /**
     * Returns true after showing the gender dialog, when the resident's gender is "0" and either
     * the membership flag or the selected row's option flag is "1". Example: gender "0",
     * membership flag "" and option flag "1" show the dialog and return true.
     */
    private boolean checkGenderRequired() {
        String strGender;
        String strGenderOpt = "";
        if(m_adapter.getGenderRequired() !=null) {
            strGenderOpt = m_adapter.getGenderRequired();
        }


        // Reads the option child adapter of the last tapped row; when there is none, strGender
        // stays "".
        if(m_adapter.getChildAdapterAtPosition(m_nSelectPosition) !=null && m_adapter.getChildAdapterAtPosition(m_nSelectPosition).getGenderRequired() !=null) {
            strGender = m_adapter.getChildAdapterAtPosition(m_nSelectPosition).getGenderRequired();
        } else {
            strGender = "";
        }

        if(ResidentMemberInfo.getInstance().getGender().contentEquals("0") &&
                ( (!strGenderOpt.isEmpty() && strGenderOpt.contentEquals("1")) || (!strGender.isEmpty() && strGender.contentEquals("1")) ) // 회원권 리스트에서 gender 정보가 있으면
        ) {
            VillizineDialog villizineGenderDialog = new VillizineDialog(m_context, "시설을 예약하기 위해서는 성별 정보가 필요합니다." , "성별 등록을 해주세요");
            villizineGenderDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    villizineGenderDialog.dismiss();
                    // Opens the gender registration screen with this class as BEFORE_ACTIVITY;
                    // this activity is not finished, so it stays underneath.
                    Intent intent = new Intent(m_context, CommunityGender.class); // 새로운 액티비티 생성
                    intent.putExtra("BEFORE_ACTIVITY", CommunityMembership.class);
                    startActivity(intent);

                    overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                }
            });
            villizineGenderDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    villizineGenderDialog.dismiss();
                }
            });
            villizineGenderDialog.show();

            return true;
        } else {
            return false;
        }

    }

    /**
     * The checks run in order (다음 has already required a selected membership): a community
     * type must be present, and a required option must be chosen. The first one that fails shows a
     * toast and stops.
     */
    private void goSummary() {
        // Reads the id again from the current adapter; the next button has already checked that it
        // is not empty.
        String strMembershipId = m_adapter.getMembershipId(); // 회원권 멤버십 아이디 가져오기

        if(m_strCommunityType == null || m_strCommunityType.contentEquals("")) {
            showToast("회원권 선택중 오류가 발생했습니다. 잠시후 다시 시도해주세요.");
            return;
        }

        String strMembershipOptionId = "";
        String strMembershipOptionTitles ="";
        // Without a child adapter for the selected row, both option values stay "", which fails
        // the required-option check below when getRequired() is "1".
        if (m_adapter.getChildAdapterAtPosition(m_nSelectPosition) != null) {
            strMembershipOptionId =  m_adapter.getChildAdapterAtPosition(m_nSelectPosition).getOptionIds();
            // replaceAll takes a regex, so "\\+" matches a literal plus: "A+B" becomes a newline,
            // then "A", COLUMN_DEL and "B".
            strMembershipOptionTitles =  "\n"+ m_adapter.getChildAdapterAtPosition(m_nSelectPosition).getOptionTitles().replaceAll("\\+", GlobalVar.Delimiter.COLUMN_DEL);
        }

        String strRequired = m_adapter.getRequired();
        if(strRequired != null && strRequired.contentEquals("1") && strMembershipOptionId.contentEquals("")) {
            showToast("필수 옵션을 선택해주세요.");
            return;
        }

        String strValidityDateFormat = m_adapter.getValidityDate();
        String strValidityDateFrom = m_adapter.getValidityDateFrom();
        String strValidityDateTo = m_adapter.getValidityDateTo();
        String strMembershipType = m_adapter.getMembershipType();
        String strMembershipTitles = m_adapter.getMembershipTitle();
        // The forwarded title is the membership title, followed by the option titles on a new line
        // when options exist.
        strMembershipTitles = strMembershipTitles + strMembershipOptionTitles;
        String strVAlidityPeriod = m_adapter.getValidityPeriod();// 회원권 기간
        String strVAlidityPeriodUnit = m_adapter.getValidityPeriodUnit(); // 회원권 기간 단위
        String strReservationStandard = m_adapter.getReservationStandard(); // 예약 가능 기준 판단

        // Type "1" opens the summary, "2" the reservation, "3" the seat reservation and "4" the
        // guest house screen; any other value starts nothing.
        switch (strMembershipType) {
            case "1" :
                Intent intent = new Intent(m_context, CommunityMembershipSummary.class);
                Bundle bundle = new Bundle();
                bundle.putString("MEMBERSHIP_ID",strMembershipId );
                bundle.putString("MEMBERSHIP_OPTION_ID",strMembershipOptionId );
                // Forwards the formatted text shown on screen, not a raw number.
                bundle.putString("PRICE", m_txtvTotalPrice.getText().toString());
                bundle.putString("COMMUNITY_TYPE", this.m_strCommunityType );
                bundle.putString("MEMEBERSHIP_TITLE", strMembershipTitles);
                bundle.putString("SEAT", this.m_strSeat );
                bundle.putString("DATE_FORMAT", strValidityDateFormat );
                bundle.putString("MEMEBERSHIP_TYPE", strMembershipType );
                bundle.putString("VALIDITY_PERIOD", strVAlidityPeriod);
                // Put straight onto the intent; putExtras(bundle) below merges the bundle into the
                // same extras, so the receiver finds every key together.
                intent.putExtra("VALIDITY_PERIOD_UNIT", strVAlidityPeriodUnit);
                bundle.putString("RESERVATION_STANDARD", strReservationStandard);
                bundle.putString("VALIDITY_DATE_FROM", strValidityDateFrom);
                bundle.putString("VALIDITY_DATE_TO", strValidityDateTo);
                intent.putExtras(bundle);

                // This activity is not finished, so going back from the next screen returns here.
                startActivity(intent);
                overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
            break;
            case "2" :
                Intent intentReservation = new Intent(m_context, CommunityReservation.class);
                // This screen receives the community type under "APTCOMMUNITY_ROWITEM", the key
                // this activity reads, while the seat and guest house screens get
                // "COMMUNITY_TYPE".
                intentReservation.putExtra("APTCOMMUNITY_ROWITEM",  m_strCommunityType );
                intentReservation.putExtra("MEMBERSHIP_ID",strMembershipId ); // db code 값
                intentReservation.putExtra("MEMBERSHIP_OPTION_ID",strMembershipOptionId );
                intentReservation.putExtra("PRICE", m_txtvTotalPrice.getText().toString());
                intentReservation.putExtra("MEMEBERSHIP_TITLE", strMembershipTitles);
                // For this screen MEMEBERSHIP_TYPE carries the adapter's membership state, not
                // strMembershipType.
                intentReservation.putExtra("MEMEBERSHIP_TYPE", m_adapter.getHasMembership() );
                intentReservation.putExtra("VALIDITY_DATE_FROM", strValidityDateFrom);
                intentReservation.putExtra("VALIDITY_DATE_TO", strValidityDateTo);

                startActivity(intentReservation);
                overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                break;

            case "3" :// 좌석 타입
                Intent intentSeat = new Intent(m_context, CommunitySeatReservation.class);
                intentSeat.putExtra("COMMUNITY_TYPE",  m_strCommunityType );
                intentSeat.putExtra("MEMBERSHIP_ID",strMembershipId );
                intentSeat.putExtra("MEMBERSHIP_OPTION_ID",strMembershipOptionId );
                intentSeat.putExtra("PRICE", m_txtvTotalPrice.getText().toString());
                intentSeat.putExtra("MEMEBERSHIP_TITLE", strMembershipTitles);
                intentSeat.putExtra("MEMEBERSHIP_TYPE", strMembershipType );
                intentSeat.putExtra("VALIDITY_PERIOD", strVAlidityPeriod);
                intentSeat.putExtra("VALIDITY_PERIOD_UNIT", strVAlidityPeriodUnit);
                intentSeat.putExtra("RESERVATION_STANDARD", strReservationStandard);
                intentSeat.putExtra("VALIDITY_DATE_FROM", strValidityDateFrom);
                intentSeat.putExtra("VALIDITY_DATE_TO", strValidityDateTo);

                startActivity(intentSeat);
                overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                break;

            case "4" :// 게스트하우스 타입
                // The guest house screen receives only the type, the ids, the price and the title,
                // with no validity values.
                Intent intentGuestHouse = new Intent(m_context, CommunityGuestHouseReservation.class);
                intentGuestHouse.putExtra("COMMUNITY_TYPE",  m_strCommunityType );
                intentGuestHouse.putExtra("MEMBERSHIP_ID",strMembershipId );
                intentGuestHouse.putExtra("MEMBERSHIP_OPTION_ID",strMembershipOptionId );
                intentGuestHouse.putExtra("PRICE", m_txtvTotalPrice.getText().toString());
                intentGuestHouse.putExtra("MEMEBERSHIP_TITLE", strMembershipTitles);

                startActivity(intentGuestHouse);
                overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                break;
        };

    }



}
