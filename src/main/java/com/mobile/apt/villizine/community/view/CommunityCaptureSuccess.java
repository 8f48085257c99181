/*
 * Shows a just-captured face photo, uploads it on confirmation, registers it with the user's
 * details, then polls until the server reports the photo as processed. onInit sizes the preview
 * square, reads the photo paths and return target from the intent, wires clicks and builds two
 * activity-scoped view models. Confirming calls showLottie and uploads the compressed image. The
 * upload result feeds uploadUserInfo, and a reply of "1" starts checkUploadImageRepeatedly. A
 * status of "1" or "2" leads to CallBackSuccess, and any error, refusal or timeout leads to
 * ImageUploadFailed. m_isLoading is shared between showLottie, ImageUploadFailed and onBackPressed
 * to block back navigation while waiting.
 */
package com.mobile.apt.villizine.community.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.community.model.ResidentMemberInfo;
import com.mobile.apt.villizine.community.util.CircularOverlayView;
import com.mobile.apt.villizine.community.viewmodel.CommunityImageViewModel;
import com.mobile.apt.villizine.community.viewmodel.CommunityUserInfoViewModel;
import com.mobile.apt.villizine.util.ErrMsg;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.Result;
import com.mobile.apt.villizine.util.StringUtility;

import java.util.ArrayList;
import java.util.List;

public class CommunityCaptureSuccess extends BaseAppCompatActivity {
    private String m_strTransitionText = "얼굴 등록을 진행 중입니다.";
    private String m_strSuccessText = "얼굴 등록이 완료되었습니다.";
    /**
     * Shown under the loading message in showLottie; CallBackSuccess sets it again but hides it
     * with INVISIBLE.
     */
    private String m_strSuccessSubText = "최대 1분 정도 소요될 수 있으니\n창을 닫지 마시고 기다려 주세요.";
    private String m_strFailedText = "얼굴 등록에 실패했습니다. ";
    private String m_strFailedSubText = "얼굴이 잘 보이는 정면 사진으로\n다시 등록해 주세요.";
    /**
     * Stays empty until an upload result arrives; on success it is stored in ResidentMemberInfo
     * and passed back as the IMAGE_URL extra.
     */
    private String m_strImageURL = "";

    /**
     * Comes from the BEFORE_ACTIVITY extra; when null, success opens VillizineCommunityBase
     * instead of returning here.
     */
    private Class<?> m_beforeActivity;

    private RelativeLayout m_rlCapture;
    private ImageView m_imgvCapture;
    private CircularOverlayView m_circularOverlayView;
    private Button m_btnCompleted;
    private Button m_btnReCapture;
    private Button m_btnFailed;


    private LinearLayout m_lySuccess;
    private TextView m_txtvImageSuccess;
    private TextView m_txtvImageSuccessSubTitle;
    private LinearLayout m_lyBottom;
    private TextView m_txtvTitle;
    private LottieAnimationView m_lottieAnimationView;

    /**
     * Path from the "compressed_img" extra and the only entry in the upload list.
     */
    private String m_strImageURI;

    /**
     * Assigned only when the header layout exists; showLottie and ImageUploadFailed change its
     * visibility.
     */
    private Button btnLeft;

    private CommunityImageViewModel m_imageViewModel;
    private CommunityUserInfoViewModel m_userInfoViewModel;

    /**
     * Runs checkTask; this constructor binds to the looper of the thread that builds the activity.
     */
    private Handler handler = new Handler();
    private Runnable checkTask;
    /**
     * Counts status requests and is shared by every run of checkTask.
     */
    private int attemptCount = 0;
    /**
     * With a 2000 ms delay, the 15th request goes out about 28 s after the first, so this bound
     * normally ends polling before the 60 s limit does.
     */
    private final int maxAttempts=15;
    private final long delayMillis=2000;

    /**
     * Set by showLottie and cleared only by ImageUploadFailed, so back stays blocked on the
     * success screen until navigation happens.
     */
    private boolean m_isLoading=false;

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is an inherited field and is not declared here.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_imgvCapture = findViewById(R.id.imgv_capture);
        m_circularOverlayView = findViewById(R.id.circular_overlay);
        m_btnCompleted = findViewById(R.id.btn_takepicture);

        m_lySuccess = (LinearLayout) findViewById(R.id.ly_success);
        m_txtvImageSuccess = (TextView) findViewById(R.id.txtv_success);
        m_lottieAnimationView = findViewById(R.id.lottieAnimationView);
        m_txtvImageSuccessSubTitle = (TextView) findViewById(R.id.txtv_success_subtitle);
        m_btnReCapture = (Button) findViewById(R.id.btn_takepictureagain);
        m_btnFailed  = (Button) findViewById(R.id.btn_failed);

        m_lyBottom = (LinearLayout)findViewById(R.id.ly_bottom);

        m_txtvTitle = (TextView) findViewById(R.id.instruction_text);

        m_rlCapture = (RelativeLayout)findViewById(R.id.rl_capture);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.community_capture_success;
    }

    @Override
    protected void onInitTopHeaderLayout() {
        final TopHeaderLayout headerLayout = getTopHeaderLayout();
        if(headerLayout == null) {
            return;
        }
        // 28 dp in pixels, used below as the left button's height rather than as a margin.
        final int leftMargin = NumberUtility.getDpToPixel(this, 28);
        // A negative conversion skips all header customising, including the title.
        if(leftMargin < 0) {
            return;
        }
        // Turns off the default left-button look so the custom text styling below takes effect.
        headerLayout.setLeftButtonDefaultSetting(false);
        btnLeft=headerLayout.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4,0,0,0);
            // Fully transparent background, so only the "이전" text is visible.
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, leftMargin);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(layoutParams);
        }
        headerLayout.setCustomTitle(true);
        headerLayout.setCustomTitleText("얼굴 등록");
        headerLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {

        // All four calls run in one main-thread pass, so no click can reach m_onClickListener
        // before the view models exist.
        setTextureViewSize();
        getIntentData();
        registClickListener();
        initViewModel();
    }

    private void registClickListener() {
        m_btnCompleted.setOnClickListener(m_onClickListener);
        m_btnReCapture.setOnClickListener(m_onClickListener);
        m_btnFailed.setOnClickListener(m_onClickListener);
    }


    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_takepicture:
                    // Runs before the upload so m_isLoading already blocks back while the request
                    // is in flight.
                    showLottie();
                    ArrayList<String> tmp= new ArrayList<>();
                    tmp.add(m_strImageURI);
                    // The same "49" is passed to getUploadImageURL when the result arrives, so
                    // both places must agree.
                    m_imageViewModel.uploadImage(tmp, g_App.getLoginUserInfo().strAptCode, "49");
                    break;
                case R.id.btn_takepictureagain:
                case R.id.btn_failed:
                case R.id.btn_left:
                    onBackPressed();
                    break;
            }
        }
    };

    private void initViewModel()
    {
        // Activity-scoped providers keep both view models, and their LiveData, across
        // configuration changes.
        m_imageViewModel = new ViewModelProvider(this).get(CommunityImageViewModel.class);
        m_userInfoViewModel = new ViewModelProvider(this).get(CommunityUserInfoViewModel.class);

        // Errors from the image upload come with a message; each ends on the failure screen, some
        // after a toast.
        m_imageViewModel.getErrMsgLiveData().observe(this, new Observer<ErrMsg>() {
            @Override
            public void onChanged(ErrMsg errMsg) {
                switch (errMsg.getResult()){
                    case ERROR_NETWORK:
                        showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                        break;
                    case NO_DATA:
                    case ERROR_PARSING:
                        showToast("데이터를 가져오는데 실패했습니다.");
                        break;
                }
                ImageUploadFailed();
            }
        });

        // Every Result reaches ImageUploadFailed; only the network and no-data/parsing cases add a
        // toast first.
        m_userInfoViewModel.getErrLiveData().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                switch (result){
                    case ERROR_NETWORK:
                        showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                        ImageUploadFailed();
                        break;
                    case NO_DATA:
                    case ERROR_PARSING:
                        showToast("데이터를 가져오는데 실패했습니다.");
                        ImageUploadFailed();
                        break;
                    default:
                        ImageUploadFailed();
                        break;
                }
            }
        });

        m_imageViewModel.getLvdUploadImage().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> s) {
                // Only the first returned name is used. The URL is built with
                // getCurRequestAptCode, while the upload used the login apt code.
                String strImageURL = StringUtility.getUploadImageURL(g_App.getCurRequestAptCode(), "49", s.get(0));

                m_strImageURL = "" + strImageURL;
                if(m_strImageURL == null || m_strImageURL.isEmpty()) {
                    // An empty URL ends the request here without showing the failure screen.
                    endService();
                    return;
                }

                // User id, apt code and user name are required; missing dong and ho are sent as
                // empty strings instead.
                if(g_App.getLoginUserInfo().strUserId != null && g_App.getLoginUserInfo().strAptCode != null
                    && g_App.getLoginUserInfo().strUserName != null) {
                    // A non-empty ResidentMemberInfo name or phone wins over the login values. For
                    // example, an empty resident name with login name set sends the login name.
                    m_userInfoViewModel.uploadUserInfo(m_strImageURL, g_App.getLoginUserInfo().strUserId
                            , g_App.getLoginUserInfo().strAptCode, g_App.getLoginUserInfo().strDong != null ? g_App.getLoginUserInfo().strDong : ""
                            , g_App.getLoginUserInfo().strHo != null ? g_App.getLoginUserInfo().strHo : "",
                            ResidentMemberInfo.getInstance().getName() != null && !ResidentMemberInfo.getInstance().getName().isEmpty()? ResidentMemberInfo.getInstance().getName() : g_App.getLoginUserInfo().strUserName
                            , ResidentMemberInfo.getInstance() != null && !ResidentMemberInfo.getInstance().getPhoneNo().isEmpty()? ResidentMemberInfo.getInstance().getPhoneNo() : g_App.getLoginUserInfo().strUserPhoneNumber
                            , ResidentMemberInfo.getInstance().getUUID());

                }
                else{
                    // The name toast appears only when both the login name and the resident name
                    // are missing; the failure screen shows either way.
                    if( (g_App.getLoginUserInfo().strUserName == null || g_App.getLoginUserInfo().strUserName.isEmpty()) && (ResidentMemberInfo.getInstance() == null || ResidentMemberInfo.getInstance().getName() == null || ResidentMemberInfo.getInstance().getName().isEmpty())){
                        showToast("성함을 등록해주세요");
                    }
                    ImageUploadFailed();
                }
            }
        });

        m_userInfoViewModel.getUploadUserInfo().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                endService();

                // Only the exact reply "1" starts polling; any other text, or null, shows the
                // failure screen.
                if(s != null && s.contentEquals("1")) {
                   checkUploadImageRepeatedly();
                }
                else{
                    ImageUploadFailed();
                }
            }
        });

        m_userInfoViewModel.getUserPhotoStatus().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> s) {
                // Other status values leave the next scheduled run queued, so polling continues
                // until a limit is hit.
                if(s.get(0).contentEquals("1") || s.get(0).contentEquals("2")){
                    // Cancels the already queued next run so no further status requests follow the
                    // success screen.
                    handler.removeCallbacks(checkTask);
                    CallBackSuccess();
                }
            }
        });
    }

    private void checkUploadImageRepeatedly(){

        // Captured once per polling run; every run of checkTask measures elapsed time from this
        // instant.
        long startTime = System.currentTimeMillis();

        // 최대 횟수 또는 60초가 지날 때까지 사진 상태를 주기적으로 확인
        checkTask = new Runnable() {
            @Override
            public void run() {
                // Incremented before the request, so the first run counts as attempt 1 and the
                // 15th ends polling.
                attemptCount++;
                m_userInfoViewModel.getUserPhotoStatus(g_App.getLoginUserInfo().strUserId
                        , g_App.getLoginUserInfo().strAptCode
                        , g_App.getLoginUserInfo().strDong
                        , g_App.getLoginUserInfo().strHo
                        , ResidentMemberInfo.getInstance().getName()
                        , ResidentMemberInfo.getInstance().getUUID() != null? ResidentMemberInfo.getInstance().getUUID() : ""
                );

                long elapsedTime = System.currentTimeMillis() - startTime;

                // Reschedules only while both limits hold. For example, at attempt 15 the count
                // check fails, so polling ends even though only about 28 s have passed.
                if (attemptCount < maxAttempts && elapsedTime < 60 * 1000) {
                    handler.postDelayed(this, delayMillis);
                }
                else
                {
                    handler.removeCallbacks(this);
                    ImageUploadFailed();
                }
            }
        };

        // 호출 시작
        handler.post(checkTask);
    }

    /**
     * Failure state: clears the loading flag, shows the back button again, and swaps the message
     * and animation.
     */
    private void ImageUploadFailed(){
        m_isLoading=false;
        btnLeft.setVisibility(View.VISIBLE);

        Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
        m_txtvImageSuccess.startAnimation(anim);
        m_txtvImageSuccess.setText(m_strFailedText);
        m_txtvImageSuccessSubTitle.setText(m_strFailedSubText);
        m_txtvImageSuccessSubTitle.setVisibility(View.VISIBLE);
        m_lottieAnimationView.setAnimation("FaceLoadingFailed.json");

        m_lottieAnimationView.playAnimation();
        // A repeat count of 0 makes the Lottie animation play once instead of looping.
        m_lottieAnimationView.setRepeatCount(0);

        m_lyBottom.setVisibility(View.GONE);
        m_btnFailed.setVisibility(View.VISIBLE);
        // Hides the captured photo and its overlay so only the failure message and button remain.
        m_rlCapture.setVisibility(View.GONE);

    }

    private void CallBackSuccess()
    {
        Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
        m_txtvImageSuccess.startAnimation(anim);
        m_txtvImageSuccess.setText(m_strSuccessText);
        m_txtvImageSuccessSubTitle.setText(m_strSuccessSubText);
        m_txtvImageSuccessSubTitle.setVisibility(View.INVISIBLE);
        m_btnFailed.setVisibility(View.INVISIBLE);
        m_lottieAnimationView.setAnimation("FaceLoadingSuccessfully.json");
        m_lottieAnimationView.playAnimation();
        m_lottieAnimationView.setRepeatCount(0);

        // The 3 second delay leaves time for the success animation before leaving the screen.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
            @Override
            public  void run(){
                if(m_beforeActivity != null){
                    Intent intent = new Intent(m_context, m_beforeActivity);
                    if(ResidentMemberInfo.getInstance() != null) {
                        ResidentMemberInfo.getInstance().setStrImageURL(m_strImageURL);
                    }
                    intent.putExtra("IMAGE_URL", m_strImageURL);
                    // CLEAR_TOP with SINGLE_TOP brings an existing instance of the earlier
                    // activity forward and removes the activities above it, including this one, so
                    // no finish call is needed on this branch.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                else{
                    // Without a return target, a fresh VillizineCommunityBase is opened and this
                    // screen is finished.
                    Intent intent = new Intent(m_context, VillizineCommunityBase.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 3000); // 3000ms delay (3 seconds)
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any queued status check so polling stops with the activity.
        handler.removeCallbacks(checkTask);
    }

    @Override
    public void onBackPressed() {
        // Ignores back while an upload or registration is in progress.
        if(m_isLoading) return;

        // Back always reopens the camera screen rather than returning through the task stack.
        startActivity(new Intent(m_context, CommunityCamera.class));
        finish();
    }

    private void getIntentData(){

        // A Class object is Serializable, so the return target can travel as an intent extra.
        if(getIntent().getSerializableExtra("BEFORE_ACTIVITY") != null) {
            m_beforeActivity = (Class<?>) getIntent().getSerializableExtra("BEFORE_ACTIVITY");
        }
        // The compressed file is what gets uploaded; the "original_img" file below is only used
        // for display.
        m_strImageURI = getIntent().getStringExtra("compressed_img");

        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("original_img"));

        // An identity matrix makes createBitmap keep the source's size and orientation.
        Matrix matrix = new Matrix();

        Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        m_imgvCapture.setImageBitmap (b);
    }

    private void setTextureViewSize() {
        m_imgvCapture.post(new Runnable() {
            @Override
            public void run() {

                // Posted so the view has been measured. The smaller side gives a square; for
                // example, a 1080×1400 view becomes 1080×1080.
                int size = Math.min(m_imgvCapture.getWidth(), m_imgvCapture.getHeight());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                m_imgvCapture.setLayoutParams(layoutParams);
                // One params object is used for both views, so the circular overlay exactly covers
                // the square photo.
                m_circularOverlayView.setLayoutParams(layoutParams);
            }
        });
    }

    private void showLottie()
    {
        m_isLoading=true;
        m_lyBottom.setVisibility(View.GONE);
        m_txtvTitle.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the header spacing while the back button is disabled.
        btnLeft.setVisibility(View.INVISIBLE);
        m_lySuccess.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
        m_lySuccess.startAnimation(anim);
        m_txtvImageSuccess.setText(m_strTransitionText);
        m_txtvImageSuccessSubTitle.setText(m_strSuccessSubText);
        m_txtvImageSuccessSubTitle.setVisibility(View.VISIBLE);

        m_btnFailed.setVisibility(View.INVISIBLE);
        m_lottieAnimationView.setAnimation("FaceLoading.json");

        m_lottieAnimationView.playAnimation();
    }
}
