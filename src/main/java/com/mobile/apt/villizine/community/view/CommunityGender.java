/*
 * Lets a signed-in resident pick one of two gender options and register the choice through
 * CommunityGenderViewModel. onInit first reads the intent extras, then creates the view model and
 * attaches its observers, and finally sets the images, labels and tags ("1" or "2") of the two
 * choices. Tapping an image opens a confirmation dialog, and confirming it sends the tag with the
 * login and resident data to the view model. The registration observer shows the outcome and then
 * returns to the calling activity, or opens VillizineCommunityBase when no caller was passed,
 * while the error observer shows toasts for network, parsing and null errors.
 */
package com.mobile.apt.villizine.community.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.community.model.ResidentMemberInfo;
import com.mobile.apt.villizine.community.viewmodel.CommunityGenderViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.ArrayList;

public class CommunityGender extends BaseAppCompatActivity {

    private LinearLayout m_lyFirst, m_lySecond;

    private ImageView m_imgvFirst, m_imgvSecond;
    private TextView m_txtvFirst, m_txtvSecond;

    private String m_strCommunityType;
    private String m_strServiceType;
    /**
     * Tag of the most recently tapped image ("1" or "2"); on success it is copied into
     * ResidentMemberInfo, but only in the branch that returns to m_beforeActivity.
     */
    private String m_strGender;
    private ArrayList<String> m_arrGender;

    /**
     * Set only when the BEFORE_ACTIVITY extra is present; when it stays null, a successful
     * registration opens VillizineCommunityBase instead.
     */
    private Class<?> m_beforeActivity;

    private CommunityGenderViewModel m_viewModelGender;

    /**
     * Shared by the header's left button and both images, and dispatched by view id. The image
     * cases read tags assigned in setSelectItem, so those tags must exist before any tap, or
     * getTag() returns null and toString() throws.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();

            switch (id) {
                case R.id.btn_left:
					onBackPressed();
					break;
                case R.id.imgv_first:

                    String strTag1 = m_imgvFirst.getTag().toString();
                    // The tag is stored at tap time, so a choice cancelled in the dialog still
                    // stays in m_strGender until the next tap.
                    m_strGender = strTag1;
                    goNextpage(strTag1);

                    break;
                case R.id.imgv_second:

                    String strTag2 = m_imgvSecond.getTag().toString();
                    m_strGender = strTag2;

                    goNextpage(strTag2);

                    break;
            }
        }
    };

    @Override
    protected void onRegisterHandler() {

        // Assigns a field declared in the base class, not one of this class's own fields.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);

        m_lyFirst = findViewById(R.id.ly_first);
        m_lySecond = findViewById(R.id.ly_second);

        m_imgvFirst = findViewById(R.id.imgv_first);
        m_imgvSecond = findViewById(R.id.imgv_second);
        m_txtvFirst = findViewById(R.id.txtv_first);
        m_txtvSecond = findViewById(R.id.txtv_second);

        m_imgvFirst.setOnClickListener(m_onClickListener);
        m_imgvSecond.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInitTopHeaderLayout() {

        TopHeaderLayout topHeaderLayout = this.getTopHeaderLayout();

        // Without a header there is nothing to restyle, so the method returns.
        if (topHeaderLayout == null) return;

        int nBtnHeight = NumberUtility.getDpToPixel(this, 28);

        // Skips all styling if the 28dp height cannot be converted to a valid pixel size.
        if (nBtnHeight < 0) return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);

        Button btnLeft = topHeaderLayout.findViewById(R.id.btn_left);

        if (btnLeft != null) {

            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

            // The restyled back button goes through the shared listener, so it reaches
            // onBackPressed and its slide-out animation.
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // Width follows the "이전" text, height is the fixed 28dp pixel value, and the rule pins
            // the button to the parent's left edge.
            ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nBtnHeight);
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(lp);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("커뮤니티 센터");

    }

    @Override
    protected int getContentViewResource() {
        return R.layout.community_gender;
    }

    @Override
    protected void onInit() {

        // Extras are read before the observers are attached so that m_beforeActivity is already
        // set when a result arrives, and setSelectItem must run before any image tap.
        handleReceivedData();
        initViewModel();

        setSelectItem();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        // Plays the left-in/right-out pair, the reverse of a forward transition.
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    private void handleReceivedData() {

        Intent receivedIntent = getIntent();
        m_arrGender = new ArrayList<>();

        // Replaces the empty list made just above; it is null when the GENDER extra is absent.
        m_arrGender = (ArrayList<String>) getIntent().getSerializableExtra("GENDER");
        m_strServiceType = getIntent().getStringExtra("SERVICE_TYPE");

        m_strCommunityType = getIntent().getStringExtra("APTCOMMUNITY_ROWITEM");
        if (getIntent().getSerializableExtra("BEFORE_ACTIVITY") != null)
            m_beforeActivity = (Class<?>) getIntent().getSerializableExtra("BEFORE_ACTIVITY");
    }

    private void initViewModel() {

        // ViewModelProvider scoped to this activity returns the same instance after configuration
        // changes, so pending LiveData results are not lost.
        m_viewModelGender = new ViewModelProvider(this).get(CommunityGenderViewModel.class);

        /**
         * CommunityGender Response Handler
         */
        setErrorViewModel();
        registerGender();

    }

    private void registerGender() {
        m_viewModelGender.registUSerGender().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String result) {
                // Only the exact string "1" counts as success; any other value shows the retry
                // dialog, and a null value would throw here.
                if (result.contentEquals("1")) {
                    VillizineAlertDialog.showCustomAlertDialog(m_context, "성별 등록이 완료되었습니다.", new VillizineAlertDialog.OnPositiveButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick() {

                            if (m_beforeActivity != null) {
                                Intent intent = new Intent(m_context, m_beforeActivity);
                                if (ResidentMemberInfo.getInstance() != null)
                                    ResidentMemberInfo.getInstance().setGender(m_strGender);
                                // If the caller is already in the task, CLEAR_TOP|SINGLE_TOP
                                // closes the activities above it, this one included, and hands the
                                // intent to the existing instance.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(m_context, VillizineCommunityBase.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
                            }
                        }
                    });

                } else {
                    VillizineAlertDialog.showCustomAlertDialog(m_context, "등록에 실패했습니다. 다시 시도해주세요");
                }
            }
        });
    }

    private void setErrorViewModel() {
        m_viewModelGender.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {

                switch (result) {

                    case ERROR_NETWORK: {

                        // endService is called only while a request holds m_bLockRequest; the
                        // toast is shown either way.
                        if (m_bLockRequest)
                            endService();

                        showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                        break;
                    }

                    case ERROR_PARSING:
                    case ERROR_NULL: {
                        if (m_bLockRequest)
                            endService();

                        showToast("데이터를 가져오는데 실패했습니다.");
                        break;
                    }

                }

            }
        });
    }

    private void setSelectItem() {
        m_imgvFirst.setImageDrawable(getResources().getDrawable(R.drawable.gender_1));      //남성
        // The tag doubles as the gender code sent to the server: "1" for the first image (male),
        // "2" for the second (female).
        m_imgvFirst.setTag("1");
        m_txtvFirst.setText("남성");

        m_imgvSecond.setImageDrawable(getResources().getDrawable(R.drawable.gender_2));      //여성
        m_imgvSecond.setTag("2");
        m_txtvSecond.setText("여성");
    }

    private void goNextpage(final String strTag) {

        String strMessage = "";

        // For example, tag "2" gives the female label followed by the question and the
        // responsibility notice; any other tag leaves the label empty.
        if (strTag.contentEquals("1")) {
            strMessage = "남성";
        } else if (strTag.contentEquals("2")) {
            strMessage = "여성";
        }

        strMessage = strMessage + "으로 성별을 등록하시겠습니까?\n\n성별 정보를 잘못 선택하여 발생하는 문제의 모든 책임은 본인에게 있습니다.";

        final VillizineDialog dialog = new VillizineDialog(m_context, "", strMessage);
        dialog.setOnOKClickListener(new DialogInterface.OnClickListener() {//확인 버튼을 눌렀을 때의 이벤트
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Confirming sends login user id, apt code, the tag, dong and ho, plus the
                // resident name and UUID from the ResidentMemberInfo singleton; the outcome comes
                // back through the registUSerGender observer.
                m_viewModelGender.registUserGender(g_App.getLoginUserInfo().strUserId, g_App.getLoginUserInfo().strAptCode, strTag, g_App.getLoginUserInfo().strDong, g_App.getLoginUserInfo().strHo, ResidentMemberInfo.getInstance().getName(), ResidentMemberInfo.getInstance().getUUID());
            }
        });
        // Cancelling only closes the dialog and sends no request.
        dialog.setOnCancelClickListener(new DialogInterface.OnClickListener() { //취소 버튼을 눌렀을 때
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
