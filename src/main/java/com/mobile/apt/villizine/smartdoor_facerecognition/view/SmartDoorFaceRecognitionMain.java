/*
 * Shows the logged-in user's entrance pass screen: the user's own pass card and their visitor
 * passes in a ViewPager2 with a circle indicator, and the other residents in a RecyclerView.
 * onRegisterHandler looks up views and creates the pass adapter. onInit either sends a logged-out
 * user to VillizineSplash or runs initUI and initViewModel. The ViewModel's info LiveData fills
 * the own card and the resident list, and only then requests the visitor-pass list, whose LiveData
 * fills the pager. Taps on a card or a resident open SmartDoorFaceRegistrationGuide with string
 * extras describing whom to register, and finish this screen.
 */
package com.mobile.apt.villizine.smartdoor_facerecognition.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.smartdoor_facerecognition.model.PassInfo;
import com.mobile.apt.villizine.smartdoor_facerecognition.util.MyVisitPassInfoAdapter;
import com.mobile.apt.villizine.smartdoor_facerecognition.util.ResidentAdapter;
import com.mobile.apt.villizine.smartdoor_facerecognition.viewmodel.SmartDoorFaceRecognitionMainViewModel;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorFaceRegistrationGuide;
import com.mobile.apt.villizine.util.NumberUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.relex.circleindicator.CircleIndicator3;

/**
 * 스마트도어 > 공동현관 얼굴등록 메인 화면
 */
public class SmartDoorFaceRecognitionMain extends BaseAppCompatActivity
{
    /* ViewModel/Adapter */
    private SmartDoorFaceRecognitionMainViewModel m_viewModel;
    /**
     * Created only when the info list names more than one resident; until then it stays null.
     */
    private ResidentAdapter m_residentAdapter;
    /**
     * Supplies the pager's pages: the own pass is set through updatePassInfo and the visitor
     * passes through updateVisitPassInfoList.
     */
    private MyVisitPassInfoAdapter m_visitPassAdapter;

    /* UI */
    private Button m_btnToVisitPass;

    private ConstraintLayout m_lyManageVisitPass, m_lyResidentList;

    private TextView m_txtvUserName;
    private ViewPager2 m_vpVisitPass;
    private CircleIndicator3 m_indicator;

    private RecyclerView m_rvList;

    /**
     * OnClickListener 정의
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Shared by the header back button, the header layout, the visit-pass button and the
            // pass card layout; taps on views with any other id do nothing.
            int nId = v.getId();
            // ** header 레이아웃 터치
            if(nId == R.id.btn_left)
            {
                finish();
            }
            else if(nId == R.id.btn_tovisitpass || nId == R.id.cly_visitpass) // 방문자패스카드 터치 -> 방문자패스 리스트 화면으로 이동.
            {
                // Opens the visitor-pass list without finishing, so going back returns to this
                // screen.
                Intent seeVisitPass = new Intent(SmartDoorFaceRecognitionMain.this, SmartDoorFaceRecognitionVisitPass.class);
                startActivity(seeVisitPass);
            }
        }
    };

    @Override
    protected void onRegisterHandler()
    {
        // MainLayout Size Change 세팅
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);

        // UI (방문자패스 카드)
        m_btnToVisitPass = findViewById(R.id.btn_tovisitpass);
        m_lyManageVisitPass = findViewById(R.id.cly_visitpass);
        m_lyResidentList= findViewById(R.id.ly_residentlist);

        m_txtvUserName = findViewById(R.id.txtv_user_name);

        m_vpVisitPass = findViewById(R.id.viewpager2_pass);
        m_indicator = findViewById(R.id.ci_indicator);
        // Built with an empty list so the pager adapter exists before any data arrives; the
        // observers in initViewModel fill it later.
        m_visitPassAdapter = new MyVisitPassInfoAdapter(new ArrayList<>(), new MyVisitPassInfoAdapter.OnItemClickListener()
        {
            @Override
            public void onClicked(final String strId, final String strIsFaceRegistered, int nType)
            {
                // VIEW_TYPE_PASS marks the user's own card; every other type is treated as a
                // visitor pass identified by strId.
                if(nType == MyVisitPassInfoAdapter.VIEW_TYPE_PASS) { // My Visit Pass Card
                    Intent intent = new Intent(SmartDoorFaceRecognitionMain.this, SmartDoorFaceRegistrationGuide.class);
                    intent.putExtra("FACE_RECOGNITION_TYPE", "MYSELF");

                    // 얼굴등록 요청여부 확인
                    if(m_viewModel.getLvdInfo().getValue().get(0).equals("0")) {
                        intent.putExtra("FACE_RECOGNITION_REGISTERED", "false");
                    } else {
                        intent.putExtra("FACE_RECOGNITION_REGISTERED", "true");
                    }

                    startActivity(intent);
                    // Both card paths finish this activity after starting the guide, so this
                    // screen leaves the back stack.
                    finish();
                }
                else { // Visit Pass Card
                    Intent intent = new Intent(SmartDoorFaceRecognitionMain.this, SmartDoorFaceRegistrationGuide.class);
                    intent.putExtra("FACE_RECOGNITION_TYPE", "VISITPASS");
                    intent.putExtra("FACE_RECOGNITION_VISITPASS_ID", strId);

                    // 얼굴등록 요청여부 확인
                    if(strIsFaceRegistered.contentEquals("0")) {
                        intent.putExtra("FACE_RECOGNITION_REGISTERED", "false");
                    } else {
                        intent.putExtra("FACE_RECOGNITION_REGISTERED", "true");
                    }

                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onDelete(final String strVisitPassId, final String strIsFaceRegistered, int nType)
            {

            }
        });

        // UI (거주자 카드)
        m_rvList = findViewById(R.id.rv_list);
    }

    /**
     * 헤더 레이아웃 초기화
     */
    @Override
    protected void onInitTopHeaderLayout()
    {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if (topHeaderLayout == null)
            return;

        int nupdateFontSize = 14;
        // Converts 28 dp to pixels for the back button's height; a negative result stops the
        // header setup.
        int nLayoutHeight = NumberUtility.getDpToPixel(this, 28);
        if (nLayoutHeight < 0)
            return;

        // 왼쪽 버튼 세팅
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);
        if(btnLeft != null)
        {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            // #00000000 is fully transparent, so only the grey text of the back button shows.
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nupdateFontSize);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Routes the back button to m_onClickListener, whose btn_left case calls finish().
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nLayoutHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(layoutParams);
        }

        // [제목] 세팅
        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("공동현관 출입증");
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected int getContentViewResource()
    {
        return R.layout.smart_door_face_recognition_main;
    }

    private boolean m_bSplashActivity = true;
    /**
     * 활성화 시 Login 상태 확인 후 VillizineSplash Activity 로 이동. => Finish 처리하지 않고 이동
     */
    @Override
    protected void onInit()
    {
        // A logged-out user gets VillizineSplash with request code 0 while this activity stays
        // open; initUI and initViewModel are skipped in that case, so no data loads.
        if(!g_App.isLogin())
        {
            startActivityForResult(new Intent(this, VillizineSplash.class), 0);
            m_bSplashActivity = false;
        }
        else
        {
            initUI();
            initViewModel();
        }
    }

    /**
     * initUI
     */
    private void initUI()
    {
        // Click Listener 정의
        m_btnToVisitPass.setOnClickListener(m_onClickListener);
        // Both the button and the whole card layout open the visitor-pass list.
        m_lyManageVisitPass.setOnClickListener(m_onClickListener);

        m_rvList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * ViewModel 초기화
     */
    private void initViewModel()
    {
        // Scoped to this activity, so the same ViewModel instance is returned across configuration
        // changes.
        m_viewModel = new ViewModelProvider(this).get(SmartDoorFaceRecognitionMainViewModel.class);

        m_viewModel.getErrMsgLiveData().observe(this, (msg) -> {
            // Calls endService() before showing the alert; ERROR_NETWORK gets the connection
            // message and every other result gets the generic one.
            endService();

            switch (msg.getResult())
            {
                case ERROR_NETWORK:
                    showErrMsgAlert("인터넷 연결문제로 데이터를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.");
                    break;
                default:
                    showErrMsgAlert("일시적인 오류로 인해 데이터를 가져오는데 실패했습니다! 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
                    break;
            }
        });

        // 로그인 사용자 정보로 출입증 정보 요청
        if((g_App.getLoginUserInfo().strUserId == null || g_App.getLoginUserInfo().strAptCode == null || g_App.getLoginUserInfo().strDong == null || g_App.getLoginUserInfo().strHo == null))
        {
            showErrMsgAlert("일시적인 오류로 인해 데이터를 가져오는데 실패했습니다! 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
        }
        else
        {
            m_viewModel.getInfo(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, g_App.getLoginUserInfo().strDong, g_App.getLoginUserInfo().strHo);
        }

        // The info list is positional: index 0 is the face-registration flag, 1 the pass start, 2
        // the pass end and 3 the resident string. An empty list shows the generic alert and skips
        // the visitor-pass request.
        m_viewModel.getLvdInfo().observe(this, (list) ->
        {
            if(list.size() == 0) {
                showErrMsgAlert("일시적인 오류로 인해 데이터를 가져오는데 실패했습니다! 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
            }
            else {
                // 내 출입증 정보로 adapter set
                String strIsFaceRegister = list.get(0);
                String strVPStartDate = list.get(1);
                String strVPEndDate = list.get(2);
                String strResidents = list.get(3);

                String strUserName = g_App.getLoginUserInfo().strUserName;

                // The own pass gets the fixed id "0" and takes its apartment name, dong, ho and
                // user name from the login info.
                PassInfo passInfo = new PassInfo("0", strVPStartDate, strVPEndDate, g_App.getLoginUserInfo().strAptName, g_App.getLoginUserInfo().strDong, g_App.getLoginUserInfo().strHo, strUserName, strIsFaceRegister);

                m_visitPassAdapter.updatePassInfo(passInfo);

                // Pager settings are reapplied on each emission, with clipping turned off and a 40
                // px MarginPageTransformer gap between pages.
                m_vpVisitPass.setOffscreenPageLimit(1);
                m_vpVisitPass.setClipToPadding(false);
                m_vpVisitPass.setClipChildren(false);
                m_vpVisitPass.setPageTransformer(new MarginPageTransformer(40));

                // 거주자 간 UI 표시
                if(strResidents == null || strResidents.isEmpty()) {
                    m_rvList.setVisibility(View.GONE);
                    m_lyResidentList.setVisibility(View.GONE);
                }
                else {
                    m_rvList.setVisibility(View.VISIBLE);
                    // Residents are separated by "|", and each entry starts with the name before
                    // ":". For the user "A", the string "A:x|B:y" leaves ["B:y"] after removal
                    // below.
                    String[] arrResidents = strResidents.split("\\|");

                    // 거주자의 수가 1명을 초과할 때에만 card view 표시.
                    if(arrResidents.length > 1) {
                        m_lyResidentList.setVisibility(View.VISIBLE);

                        List<String> listResidentsInfo = new ArrayList<>(Arrays.asList(arrResidents));

                        // 거주자 목록에서 자신의 정보는 제거.
                        int nIndex = -1;
                        // Keeps the index of the last entry whose name equals the user's name, so
                        // only one entry is removed even if the name repeats.
                        for(int i=0; i < listResidentsInfo.size(); i++) {
                            String strResidentName = listResidentsInfo.get(i).split(":")[0];
                            if(strResidentName.contentEquals(g_App.getLoginUserInfo().strUserName)) {
                                nIndex = i;
                            }
                        }

                        if(nIndex != -1) {
                            listResidentsInfo.remove(nIndex);
                        }

                        if(arrResidents.length > 0) {

                            // Resident Adapter
                            m_residentAdapter = new ResidentAdapter(listResidentsInfo, g_App.getLoginUserInfo().strUserName, new ResidentAdapter.OnItemClickListener()
                            {
                                @Override
                                public void onClicked(String strName, boolean isRegistered)
                                {
                                    if(strName != null && !strName.contentEquals("")) {
                                        Intent intent = new Intent(SmartDoorFaceRecognitionMain.this, SmartDoorFaceRegistrationGuide.class);
                                        intent.putExtra("FACE_RECOGNITION_TYPE", "RESIDENT");
                                        intent.putExtra("FACE_RECOGNITION_NAME", strName.split(":")[0]);

                                        if (!isRegistered) {
                                            intent.putExtra("FACE_RECOGNITION_REGISTERED", "false");
                                        } else {
                                            intent.putExtra("FACE_RECOGNITION_REGISTERED", "true");
                                        }

                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });

                            m_rvList.setAdapter(m_residentAdapter);
                        }
                        else {
                            m_rvList.setVisibility(View.GONE);
                        }
                    }
                    else {
                        m_lyResidentList.setVisibility(View.GONE);
                    }
                }

                // 리스트뷰 정보 가져오기
                m_viewModel.selectVisitPassList(g_App.getLoginUserInfo().strUserId);
            }
        });

        // Each emission replaces the visitor passes and reattaches the adapter; the indicator is
        // bound after setAdapter and is hidden when the list is empty.
        m_viewModel.getLvdPassList().observe(this, (list) -> {
            // [1] 리스트뷰 정보 업뎃
            m_visitPassAdapter.updateVisitPassInfoList(list);
            m_vpVisitPass.setAdapter(m_visitPassAdapter);

            // [2] Circle Indicator 표시
            if(list.isEmpty()) {
                m_indicator.setVisibility(View.GONE);
            }
            else {
                m_indicator.setVisibility(View.VISIBLE);
            }

            m_indicator.setViewPager(m_vpVisitPass);
        });
    }
}
