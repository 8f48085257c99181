/*
 * Shows a just-captured face photo in a square, centred view and, on confirmation, uploads the
 * compressed image through a view model to register either the logged-in user's own face or a
 * named resident's face. Intent extras supply the capture type, the resident name, the
 * registration flag and the two image paths, and getIntentData reads them at start, on restart and
 * on a new intent. Tapping the completion button switches the screen into a loading state that
 * blocks back navigation. LiveData observers then either play a success animation and open the
 * face recognition main screen after three seconds, or clear the loading flag and show an alert
 * whose confirm button returns to the camera screen. If no user is logged in, a splash screen is
 * started instead and none of the views or the view model are set up.
 */
package com.mobile.apt.villizine.smartdoor_facerecognition.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineSplash;
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.community.util.CircularOverlayView;
import com.mobile.apt.villizine.smartdoor_facerecognition.viewmodel.SmartDoorFaceCaptureSuccessViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

public class SmartDoorFaceCaptureSuccess extends BaseAppCompatActivity {

    /**
     * Created only in initViewModel, so it stays null when onInit takes the splash path; its
     * LiveData outputs drive every result handled on this screen.
     */
    private SmartDoorFaceCaptureSuccessViewModel m_viewModel;

    private ImageView m_imgvCapture;
    private CircularOverlayView m_circularOverlayView;
    private LinearLayout m_lyBottom;
    private LinearLayout m_lySuccess;
    private TextView m_txtvImageSuccess;
    private TextView m_txtvImageSuccessSubTitle;
    private LottieAnimationView m_lottieAnimationView;
    private Button btnLeft;
    private Button m_btnCompleted;
    private Button m_btnReCapture;
    private Button m_btnFailed;
    private TextView m_txtvIntroductionText;
    /**
     * Path from the "compressed_img" extra; it becomes the single entry of the photo list sent for
     * registration.
     */
    private String m_strImageURI = "";

    /**
     * Shown by showLottie while the upload runs; goBackToMain replaces it with m_strSuccessText.
     */
    private String m_strTransitionText = "얼굴 등록을 진행 중입니다.";
    private String m_strSuccessText = "얼굴 등록이 완료되었습니다.";
    /**
     * Used as the waiting subtitle by showLottie, then set again and hidden by goBackToMain.
     */
    private String m_strSuccessSubText = "최대 1분 정도 소요될 수 있으니\n창을 닫지 마시고 기다려 주세요.";
    private String m_strFailedText = "얼굴 등록에 실패했습니다. ";
    private String m_strFailedSubText = "얼굴이 잘 보이는 정면 사진으로\n다시 등록해 주세요.";
    /**
     * The value "MYSELF" selects own-face registration in the click handler; any other value,
     * including "RESIDENT", registers a resident.
     */
    private String m_strFaceRecognitionType;

    private int attemptCount = 0;
    private final int maxAttempts = 15; // 최대 15번 요청 (총 30초)
    private final long delayMillis = 2000; // 2초
    private Runnable checkTask;
    /**
     * Set by showLottie and cleared when validation fails or an error result arrives; while true,
     * onBackPressed does nothing. On success it stays true until the activity finishes.
     */
    private boolean m_isLoading = false;
    /**
     * Stays empty unless the type is "RESIDENT" and a name extra exists; onBackPressed forwards it
     * only when it is non-empty.
     */
    private String m_strResidentName = "";
    /**
     * Passed unchanged to both register calls and back to the camera screen; it is null when the
     * extra is absent.
     */
    private String m_strIsRegistered;
    /**
     * Cleared when onInit hands control to the splash screen.
     */
    private boolean m_bSplashActivity = true;

    @Override
    protected int getContentViewResource(){
        return R.layout.smart_door_face_capture_success;
    }


    @Override
    protected void onRegisterHandler()
    {
        // btn_takepicture is the completion button and btn_takepictureagain is the recapture
        // button.
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize);
        m_imgvCapture = findViewById(R.id.imgv_capture);
        m_circularOverlayView = findViewById(R.id.circular_overlay);
        m_btnCompleted = findViewById(R.id.btn_takepicture);
        m_lySuccess = findViewById(R.id.ly_success);
        m_txtvImageSuccess = findViewById(R.id.txtv_success);
        m_lottieAnimationView = findViewById(R.id.lottieAnimationView);
        m_txtvImageSuccessSubTitle = findViewById(R.id.txtv_success_subtitle);
        m_btnReCapture = findViewById(R.id.btn_takepictureagain);
        m_btnFailed = findViewById(R.id.btn_failed);
        m_txtvIntroductionText = findViewById(R.id.instruction_text);
        m_lyBottom = findViewById(R.id.ly_bottom);
    }

    @Override
    protected void onInitTopHeaderLayout()
    {
        TopHeaderLayout header = getTopHeaderLayout();
        // Without a header, or after a negative dp-to-pixel result, the method returns early and
        // leaves the header at its defaults.
        if(header == null) return;

        int nChildHeight = NumberUtility.getDpToPixel(this, 28);
        if(nChildHeight < 0) return;

        // The default left-button behaviour is turned off so its click reaches m_onClickListener,
        // which sends btn_left back to the camera like the retry buttons.
        header.setLeftButtonDefaultSetting(false);
        btnLeft = (Button) header.findViewById(R.id.btn_left);
        if(btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4,0,0,0);
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // The width wraps the text and the height is fixed at 28dp converted to pixels, pinned
            // to the header's left edge.
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nChildHeight);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btnLeft.setLayoutParams(relativeParams);
        }
        header.setCustomTitle(true);
        header.setCustomTitleText("얼굴 등록");
        header.setOnClickListener(m_onClickListener);
    }

    /**
     * One listener serves the header, completion, recapture and failed buttons, dispatched by view
     * id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.btn_takepicture:
                    // The loading UI is shown before validation, so a failed check must clear
                    // m_isLoading itself; otherwise the alert's confirm button could not navigate
                    // back.
                    showLottie();

                    ArrayList<String> arrPhotoFile = new ArrayList<>();
                    arrPhotoFile.add(m_strImageURI);

                    // Every login field listed must be non-null, or the upload is abandoned with a
                    // generic error alert.
                    if(g_App.getLoginUserInfo().strUserId == null ||
                            g_App.getLoginUserInfo().strAptCode == null ||
                            g_App.getLoginUserInfo().strDong == null ||
                            g_App.getLoginUserInfo().strHo == null ||
                            g_App.getLoginUserInfo().strResidentName == null ||
                            arrPhotoFile.isEmpty())
                    {
                        m_isLoading = false;
                        showErrorAlert("일시적인 오류로 인해 데이터를 가져오는데 실패했습니다! 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
                        return;
                    }

                    // The own-face call sends the user id and the login user name, while the
                    // resident call omits the user id and sends the name taken from the intent.
                    if (m_strFaceRecognitionType.equals("MYSELF")) {
                        // 본인 얼굴
                        m_viewModel.registerFaceMyself(arrPhotoFile,
                                g_App.getLoginUserInfo().strAptCode,
                                g_App.getLoginUserInfo().strUserId,
                                g_App.getLoginUserInfo().strDong,
                                g_App.getLoginUserInfo().strHo,
                                g_App.getLoginUserInfo().strUserName,
                                m_strIsRegistered);
                    } else {
                        // 주민 얼굴
                        m_viewModel.registerFaceResident(arrPhotoFile,
                                g_App.getLoginUserInfo().strAptCode,
                                g_App.getLoginUserInfo().strDong,
                                g_App.getLoginUserInfo().strHo,
                                m_strResidentName,
                                m_strIsRegistered);
                    }
                    break;

                // All three buttons go through onBackPressed, so they are ignored while an upload
                // is in progress.
                case R.id.btn_left:
                case R.id.btn_takepictureagain:
                case R.id.btn_failed:
                    onBackPressed();
                    break;
            }
        }
    };

    @Override
    protected void onInit() {
        // Not logged in: the splash screen is started for a result and all setup is skipped, so no
        // click listeners or observers exist.
        if (!g_App.isLogin()) {
            Intent intent = new Intent(SmartDoorFaceCaptureSuccess.this, VillizineSplash.class);
            startActivityForResult(intent,0);
            m_bSplashActivity = false;
        } else {
            // Intent data is read first so the photo is shown; sizing, listeners and the view
            // model follow.
            getIntentData();
            setTextureViewSize();
            registerClickListener();
            initViewModel();
        }
    }

    public void getIntentData() {
        Intent intent = getIntent();
        // All three extras are required; if any is missing, the method falls through to
        // onBackPressed and returns to the camera.
        if (intent != null &&
                (intent.hasExtra("FACE_RECOGNITION_TYPE") &&
                        intent.hasExtra("compressed_img") &&
                        intent.hasExtra("original_img"))
        ) {
            // 1. 촬영 타입
            m_strFaceRecognitionType = intent.getStringExtra("FACE_RECOGNITION_TYPE");
            Log.d("TAG_FR", "m_strFaceRecognitionType : " + m_strFaceRecognitionType);
            if (m_strFaceRecognitionType.contentEquals("RESIDENT")) {
                if (intent.hasExtra("FACE_RECOGNITION_NAME")) {
                    m_strResidentName = intent.getStringExtra("FACE_RECOGNITION_NAME");
                }
                Log.d("TAG_FR", "m_strResidentName : " + m_strResidentName);
            }

            // 2. 등록 여부
            if (intent.hasExtra("FACE_RECOGNITION_REGISTERED")) {
                m_strIsRegistered = intent.getStringExtra("FACE_RECOGNITION_REGISTERED");
            }
            Log.d("TAG_FR", "m_isRegistered : " + m_strIsRegistered);

            // 3. 압축 이미지
            if (intent.hasExtra("compressed_img")) {
                m_strImageURI = intent.getStringExtra("compressed_img");
            }

            //4. 원본 이미지 URI
            String strOriImageUri = "";
            if (intent.hasExtra("original_img")) {
                strOriImageUri = intent.getStringExtra("original_img");
            }

            // An empty or unreadable path makes decodeFile return null, which leads to the reload
            // alert below.
            Bitmap photoBitmap = BitmapFactory.decodeFile(strOriImageUri);
            if (photoBitmap != null) {
                // Filtering is enabled and the full source width and height are kept, so the
                // displayed bitmap has the same dimensions as the decoded file.
                Bitmap rotatedBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), new Matrix(), true);
                m_imgvCapture.setImageBitmap(rotatedBitmap);
            } else {
                Log.e("TAG_FR", "decodeFile 실패: 파일 경로 오류 또는 파일이 존재하지 않음 → " + strOriImageUri);
                VillizineAlertDialog dialog = new VillizineAlertDialog();
                VillizineAlertDialog.showCustomAlertDialog(m_context, "이미지를 불러올 수 없습니다. 다시 촬영해주세요.", new VillizineAlertDialog.OnPositiveButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        onBackPressed();
                    }
                });

                // The title is applied through static setters after the dialog has been shown.
                VillizineAlertDialog.setTitle("사진 등록 오류");
                VillizineAlertDialog.setTitleCenter();
            }

        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the extras and redecodes the photo each time the activity returns from the
        // stopped state.
        getIntentData();
    }

    private void registerClickListener() {
        m_btnCompleted.setOnClickListener(m_onClickListener);
        m_btnReCapture.setOnClickListener(m_onClickListener);
        m_btnFailed.setOnClickListener(m_onClickListener);
    }

    // UI 업데이트 초기화
    private void initViewModel() {
        // Observers are tied to this activity's lifecycle, so results are delivered only while it
        // is started.
        m_viewModel = new ViewModelProvider(this).get(SmartDoorFaceCaptureSuccessViewModel.class);
        m_viewModel.getErrMsgLiveData().observe(this, errMsg -> {
            // Any error ends the service indicator and clears loading before the alert, so
            // confirming the alert can return to the camera; ERROR_NETWORK gets a
            // connection-specific message.
            endService();
            m_isLoading = false;
            switch (errMsg.getResult()) {
                case ERROR_NETWORK:
                    showErrorAlert("인터넷 연결문제로 데이터를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.");
                    break;

                default:
                    showErrorAlert("일시적인 오류로 인해 데이터를 가져오는데 실패했습니다! 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
                    break;
            }
        });

        // 본인 얼굴 등록
        m_viewModel.getLvdRegisterFaceMyself().observe(this, resultList -> {
            // A first element of "1" means success. Otherwise the second element is shown when
            // present, and the whole list when it is not. For example, ["0","bad photo"] gives
            // "오류: bad photo", and ["0"] gives "오류: [0]".
            if (resultList.get(0).contentEquals("1")) {
                goBackToMain();
            } else {
                m_isLoading = false;
                if (resultList.size() > 1) {
                    showErrorAlert("오류: " + resultList.get(1));
                } else {
                    showErrorAlert("오류: " + resultList.toString());
                }
            }
        });

        // 주민 얼굴 등록
        m_viewModel.getLvdRegisterFaceResident().observe(this, resultList -> {
            // Same success and message rules as the own-face result.
            if (resultList.get(0).contentEquals("1")) {
                goBackToMain();
            } else {
                m_isLoading = false;
                if (resultList.size() > 1) {
                    showErrorAlert("오류: " + resultList.get(1));
                } else {
                    showErrorAlert("오류: " + resultList.toString());
                }
            }
        });
    }

    /**
     * m_isLoading stays true here, so back and retry stay blocked during the three-second delay
     * before navigation.
     */
    private void goBackToMain() {
        Animation fadeInAnim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
        m_txtvImageSuccess.startAnimation(fadeInAnim);
        m_txtvImageSuccess.setText(m_strSuccessText);
        m_txtvImageSuccessSubTitle.setText(m_strSuccessSubText);
        m_txtvImageSuccessSubTitle.setVisibility(View.INVISIBLE);
        m_btnFailed.setVisibility(View.INVISIBLE);
        m_lottieAnimationView.setAnimation("FaceLoadingSuccessfully.json");
        m_lottieAnimationView.playAnimation();
        // A repeat count of 0 plays the success animation once instead of looping.
        m_lottieAnimationView.setRepeatCount(0);

        // After 3000 ms on the main thread, the main face recognition screen is opened and this
        // one finishes.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(m_context, SmartDoorFaceRecognitionMain.class));
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // setIntent lets later getIntent calls, including the one in onRestart, see the new
        // extras.
        setIntent(newIntent);
        getIntentData();
    }

    @Override
    public void onBackPressed() {
        if (m_isLoading) {
            return;
        }
        // The camera intent carries the type, the resident name and the registration flag, so a
        // retake keeps the same registration context; finish removes this screen from the stack.
        Intent intent = new Intent(m_context, SmartDoorFaceRecognitionCamera.class);
        intent.putExtra("FACE_RECOGNITION_TYPE", m_strFaceRecognitionType);
        if (!m_strResidentName.contentEquals("")) {
            intent.putExtra("FACE_RECOGNITION_NAME", m_strResidentName);
        }
        intent.putExtra("FACE_RECOGNITION_REGISTERED", m_strIsRegistered);
        startActivity(intent);
        finish();
    }

    private void setTextureViewSize() {
        m_imgvCapture.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, when the real size is known; the smaller side
                // becomes the square edge. For example, 1080×1400 becomes 1080×1080, centred.
                int size = Math.min(m_imgvCapture.getWidth(), m_imgvCapture.getHeight());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                m_imgvCapture.setLayoutParams(params);
                // The same parameters are applied to the overlay, so the circle matches the
                // photo's square bounds.
                m_circularOverlayView.setLayoutParams(params);
            }
        });
    }

    private void showLottie() {
        // The flag is set first so back navigation is blocked before any view changes.
        m_isLoading = true;
        m_lyBottom.setVisibility(View.GONE);
        m_txtvIntroductionText.setVisibility(View.GONE);
        btnLeft.setVisibility(View.INVISIBLE);
        m_lySuccess.setVisibility(View.VISIBLE);

        Animation fadeInAnim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
        m_lySuccess.startAnimation(fadeInAnim);
        m_txtvImageSuccess.setText(m_strTransitionText);
        m_txtvImageSuccessSubTitle.setText(m_strSuccessSubText);
        m_txtvImageSuccessSubTitle.setVisibility(View.VISIBLE);
        m_btnFailed.setVisibility(View.INVISIBLE);
        m_lottieAnimationView.setAnimation("FaceLoading.json");
        m_lottieAnimationView.playAnimation();
    }

    /**
     * Every alert's confirm button calls onBackPressed, which leaves for the camera only if the
     * caller has already cleared m_isLoading.
     */
    private void showErrorAlert(String strMsg) {
        VillizineAlertDialog.showCustomAlertDialog(m_context, strMsg, new VillizineAlertDialog.OnPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                onBackPressed();
            }
        });
    }

}
