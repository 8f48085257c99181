/*
 * Shows a captured face photo, lets the user confirm it, and sends it to the server for face
 * registration through a view model. onInit checks the login, reads the intent extras
 * (registration type, the compressed and original image paths, and per-type context), makes the
 * preview square, wires the click listener and subscribes to the view model's LiveData. The
 * confirm button switches the screen to a loading animation, arms a 60-second fallback dialog and
 * calls one of four registration methods chosen by type. A success result plays a success
 * animation and opens the integrated main screen after 3 seconds. Back, re-capture and failure all
 * reopen the camera screen with the same extras, except while m_isLoading is set.
 */
package com.mobile.apt.villizine.smartdoor_integrated.view;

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
import com.mobile.apt.villizine.smartdoor_integrated.model.IssuedVisitPassInfo;
import com.mobile.apt.villizine.smartdoor_integrated.viewmodel.SmartDoorFaceCaptureSuccessViewModel;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;

public class SmartDoorFaceCaptureSuccess extends BaseAppCompatActivity {
    private LinearLayout m_lyBottom;
    private CircularOverlayView m_circularOverlayView;
    private Button m_btnCompleted;
    private Button m_btnReCapture;
    private Button m_btnFailed;
    private LinearLayout m_lySuccess;
    private TextView m_txtvImageSuccess;
    private TextView m_txtvImageSuccessSubTitle;
    private TextView m_txtvIntroductionText;
    private ImageView m_imgvCapture;
    /**
     * Path from the "compressed_img" extra; this is the file that gets uploaded, while the
     * "original_img" path is only decoded for the preview.
     */
    private String m_strImageURI = "";

    /**
     * Values this screen acts on are "MYSELF", "RESIDENT" and "VISITPASS"; the confirm handler
     * picks its registration call from this value.
     */
    private String m_strFaceRecognitionType;
    /**
     * Passed unchanged to the registration calls and back to the camera screen; it stays null when
     * the extra is absent.
     */
    private String m_strIsRegistered;

    /**
     * The transition text is shown while the upload runs; the success texts replace it in
     * goBackToMain.
     */
    private String m_strTransitionText = "얼굴 등록을 진행 중입니다.";
    private String m_strSuccessText = "얼굴 등록이 완료되었습니다.";
    private String m_strSuccessSubText = "최대 1분 정도 소요될 수 있으니\n창을 닫지 마시고 기다려 주세요.";
    private String m_strFailedText = "얼굴 등록에 실패했습니다. ";
    private String m_strFailedSubText = "얼굴이 잘 보이는 정면 사진으로\n다시 등록해 주세요.";

    private LottieAnimationView m_lottieAnimationView;

    private int attemptCount = 0;
    private final int maxAttempts = 15;
    private final long delayMillis = 2000;
    private Runnable checkTask;
    /**
     * Kept as a field so showLottie can hide the header's back button while loading.
     */
    private Button btnLeft;

    // 파라미터
    private boolean m_isLoading = false;
    /**
     * An empty string means "not provided"; onBackPressed forwards the name only when it is
     * non-empty.
     */
    private String m_strResidentName = "";
    // 방문객 예약 정보
    private String m_strVisitPassId = "";
    /**
     * Like the visit pass id, it is forwarded to the camera screen only when it is non-empty.
     */
    private String m_strVisitPassNowEnter = "";
    /**
     * When present, visitor registration sends this pass object; when null, the id-based
     * caller-phone variant is used instead.
     */
    private IssuedVisitPassInfo m_passInfo;
    private SmartDoorFaceCaptureSuccessViewModel m_viewModel;
    /**
     * Set to false when a missing login sends the user to the splash screen instead of
     * initializing this screen.
     */
    private boolean m_bSplashActivity = true;

    @Override
    protected int getContentViewResource() {
        return R.layout.smart_door_face_capture_success;
    }

    @Override
    protected void onRegisterHandler() {
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_imgvCapture = (ImageView)findViewById(R.id.imgv_capture);
        m_circularOverlayView = (CircularOverlayView)findViewById(R.id.circular_overlay);

        // This id is the confirm button on this screen; the shared click listener treats it as
        // "submit the photo".
        m_btnCompleted = (Button)findViewById(R.id.btn_takepicture);

        m_lySuccess = (LinearLayout)findViewById(R.id.ly_success);

        m_txtvImageSuccess = (TextView)findViewById(R.id.txtv_success);
        m_lottieAnimationView = (LottieAnimationView)findViewById(R.id.lottieAnimationView);
        m_txtvImageSuccessSubTitle = (TextView)findViewById(R.id.txtv_success_subtitle);

        m_btnReCapture = (Button)findViewById(R.id.btn_takepictureagain);
        m_btnFailed = (Button)findViewById(R.id.btn_failed);

        m_txtvIntroductionText = (TextView)findViewById(R.id.instruction_text);

        m_lyBottom = (LinearLayout)findViewById(R.id.ly_bottom);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if ( topHeaderLayout == null ) return;

        // A 28dp height converted to pixels is used for the custom back button; a negative result
        // stops the header setup before the title is set.
        int dpHeight = NumberUtility.getDpToPixel(SmartDoorFaceCaptureSuccess.this, 28);
        if ( dpHeight < 0 ) return;

        topHeaderLayout.setLeftButtonDefaultSetting(false);
        btnLeft = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setText("이전");
            btnLeft.setPadding(4, 0, 0, 0);
            // Fully transparent ARGB, so only the "이전" text shows on the header.
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"));
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dpHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);
            btnLeft.setLayoutParams(params);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("얼굴 등록");

        // The header shares the same listener; its clicks land in the switch's default branch
        // unless the id matches a handled button.
        topHeaderLayout.setOnClickListener(m_onClickListener);
    }

    @Override
    protected void onInit() {
        if(g_App.isLogin() == false) {
            Intent intent = new Intent(this, VillizineSplash.class);
            // Only the splash screen is started on this path, so no intent data is read, no
            // listeners are set and m_viewModel stays null.
            startActivityForResult(intent, 0);
            m_bSplashActivity = false;
        } else {
            getIntentData();
            setTextureViewSize();
            registerClickListener();
            initViewModel();
        }
    }

    /**
     * Called from onInit, onRestart and onNewIntent, so the fields and the preview are refreshed
     * from whatever intent is current. It needs all three of the type, compressed and original
     * extras; otherwise it navigates back at once.
     */
    public void getIntentData() {
        Bitmap finalBitmap;
        Intent intent = getIntent();

        if (intent != null
                && intent.hasExtra("FACE_RECOGNITION_TYPE")
                && intent.hasExtra("compressed_img")
                && intent.hasExtra("original_img")) {
            String originalPhotoURI = "";

            // 입력값 받기
            m_strFaceRecognitionType = intent.getStringExtra("FACE_RECOGNITION_TYPE");

            // RESIDENT takes an optional person name, and VISITPASS an optional pass object, pass
            // id and now-enter value; other types read no extra context.
            if (m_strFaceRecognitionType.contentEquals("RESIDENT")) {// 동거인 얼굴 등록
                if (intent.hasExtra("FACE_RECOGNITION_NAME")) {
                    m_strResidentName = intent.getStringExtra("FACE_RECOGNITION_NAME");
                }
            } else if (m_strFaceRecognitionType != null && m_strFaceRecognitionType.contentEquals("VISITPASS")) {// 방문예약 얼굴등록
                if (intent.hasExtra("FACE_RECOGNITION_VISITPASS_OBJ")) {
                    m_passInfo = (IssuedVisitPassInfo) intent.getSerializableExtra("FACE_RECOGNITION_VISITPASS_OBJ");
                }
                if (intent.hasExtra("FACE_RECOGNITION_VISITPASS_ID")) {
                    m_strVisitPassId = intent.getStringExtra("FACE_RECOGNITION_VISITPASS_ID");
                }
                Log.d("TAG_FR", m_strVisitPassId);

                if (intent.hasExtra("FACE_RECOGNITION_VISITPASS_NOW_ENTER")) {
                    m_strVisitPassNowEnter = intent.getStringExtra("FACE_RECOGNITION_VISITPASS_NOW_ENTER");
                }
                Log.d("TAG_FR", m_strVisitPassNowEnter);
            }

            if (intent.hasExtra("FACE_RECOGNITION_REGISTERED")) {
                m_strIsRegistered = intent.getStringExtra("FACE_RECOGNITION_REGISTERED");
            }

            if (intent.hasExtra("compressed_img")) {
                m_strImageURI = intent.getStringExtra("compressed_img");
            }

            if (intent.hasExtra("original_img")) {
                originalPhotoURI = intent.getStringExtra("original_img");
            }

            // The preview is decoded from the original image, not the compressed upload file.
            Bitmap loaded = BitmapFactory.decodeFile(originalPhotoURI);
            if (loaded != null) {
                // An identity Matrix over the full bounds yields a bitmap of the same size as the
                // decoded one, which is then shown in the circular preview.
                finalBitmap = Bitmap.createBitmap(loaded, 0, 0, loaded.getWidth(), loaded.getHeight(), new Matrix(), true);
                m_imgvCapture.setImageBitmap(finalBitmap);
            } else {
                Log.e("TAG_FR", "decodeFile 실패: 파일 경로 오류 또는 파일이 존재하지 않음 → " + originalPhotoURI);
                new VillizineAlertDialog();
                // If decoding fails, the user gets an error dialog whose confirm button goes back
                // to the camera screen to shoot again.
                VillizineAlertDialog.showCustomAlertDialog(m_context,
                        "이미지를 불러올 수 없습니다. 다시 촬영해주세요.",
                        new VillizineAlertDialog.OnPositiveButtonClickListener() {
                            @Override
                            public void onPositiveButtonClick() {
                                onBackPressed();
                            }
                        });
                VillizineAlertDialog.setTitle("사진 등록 오류");
                VillizineAlertDialog.setTitleCenter();
            }
        } else {
            // 유효하지 않은 인텐트일 경우 이전 화면으로
            onBackPressed();
        }

    }

    /**
     * Re-reads the extras and reloads the preview whenever the activity returns to the foreground.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        getIntentData();
    }

    private void registerClickListener() {
        m_btnCompleted.setOnClickListener(m_onClickListener);
        m_btnReCapture.setOnClickListener(m_onClickListener);
        m_btnFailed.setOnClickListener(m_onClickListener);
    }

    /**
     * Shared by the three bottom buttons, the header's left button and the header itself.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_takepicture:
                    // showLottie sets m_isLoading first, so back presses are ignored from this
                    // point until a result or error arrives.
                    showLottie();

                    // The upload list always holds exactly one entry, the compressed image path.
                    ArrayList<String> imageURIs = new ArrayList<String>();
                    imageURIs.add(m_strImageURI);

                    // Armed before the request is sent; its callback returns early once the
                    // activity is finishing, which happens after a success.
                    start1minTimer();

                    // All of these login profile fields must be non-null; otherwise a generic
                    // error alert is shown and no request is sent.
                    if (g_App.getLoginUserInfo().strUserId != null
                            && g_App.getLoginUserInfo().strAptCode != null
                            && g_App.getLoginUserInfo().strDong != null
                            && g_App.getLoginUserInfo().strHo != null
                            && g_App.getLoginUserInfo().strResidentName != null
                            && !imageURIs.isEmpty()) {
                        // Dispatch by type. For example, "VISITPASS" with a pass object calls
                        // registerFaceVisitor(images, pass, nowEnter), while "VISITPASS" without
                        // one sends the apartment code, dong, ho and pass id through the
                        // caller-phone variant.
                        if (m_strFaceRecognitionType.equals("MYSELF")) {
                            m_viewModel.registerFaceMyself(imageURIs,
                                    g_App.getLoginUserInfo().strAptCode,
                                    g_App.getLoginUserInfo().strUserId,
                                    g_App.getLoginUserInfo().strDong,
                                    g_App.getLoginUserInfo().strHo,
                                    g_App.getLoginUserInfo().strUserName,
                                    m_strIsRegistered);
                        } else if (m_strFaceRecognitionType.equals("RESIDENT")) {
                            m_viewModel.registerFaceResident(imageURIs,
                                    g_App.getLoginUserInfo().strAptCode,
                                    g_App.getLoginUserInfo().strDong,
                                    g_App.getLoginUserInfo().strHo,
                                    m_strResidentName,
                                    m_strIsRegistered);
                        } else if (m_strFaceRecognitionType.equals("VISITPASS")) {
                            if (m_passInfo != null) {
                                m_viewModel.registerFaceVisitor(imageURIs,
                                        m_passInfo,
                                        m_strVisitPassNowEnter);
                            } else {
                                m_viewModel.registerFaceVisitorOnCallerPhone(imageURIs,
                                        g_App.getLoginUserInfo().strAptCode,
                                        g_App.getLoginUserInfo().strDong,
                                        g_App.getLoginUserInfo().strHo,
                                        m_strVisitPassId,
                                        m_strIsRegistered,
                                        m_strVisitPassNowEnter);
                            }
                        }

                    } else {
                        showErrMsgAlert("일시적인 오류로 인해 데이터를 가져오는데 실패했습니다! 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다.");
                    }
                    break;

                // Re-capture, failure and the header's back button all go through onBackPressed,
                // so they do nothing while an upload is in progress.
                case R.id.btn_takepictureagain:
                case R.id.btn_failed:
                case R.id.btn_left:    // 업로드 화면 -> 이전 화면
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }

    };

    private void initViewModel() {
        // Scoped to this activity, so the view model and its LiveData outlive configuration
        // changes of this screen.
        m_viewModel = new ViewModelProvider(this).get(SmartDoorFaceCaptureSuccessViewModel.class);

        // Any error ends the loading state so back navigation works again; network errors get
        // their own message, and every other result appends the server's error text.
        m_viewModel.getErrMsgLiveData().observe(this, msg -> {
            endService();
            m_isLoading = false;

            switch (msg.getResult()) {
                case ERROR_NETWORK:
                    showErrMsgAlert("인터넷 연결문제로 데이터를 가져오는데 실패했습니다! 인터넷 연결 확인 후 다시 시도하시기 바랍니다.");
                    break;
                default:
                    showErrMsgAlert("일시적인 오류로 인해 데이터를 가져오는데 실패했습니다! 다음 문제가 반복될 경우, 고객센터로 문의주시기 바랍니다. " + msg.getStrErrMsg());
                    break;
            }
        });

        // Each registration result is a list of strings: element 0 equal to "1" means success, and
        // element 1, if present, is the error text. For example, ["0","duplicate"] shows "오류:
        // duplicate", while ["0"] shows "오류: [0]".
        m_viewModel.getLvdRegisterFaceMyself().observe(this, list -> {
            if (list.get(0).contentEquals("1")) {
                goBackToMain();

            } else {
                m_isLoading = false;
                if (list.size() > 1) {
                    showErrMsgAlert("오류: " + list.get(1));
                } else {
                    showErrMsgAlert("오류: " + list.toString());
                }
            }
        });

        // Same result contract as the self-registration observer.
        m_viewModel.getLvdRegisterFaceResident().observe(this, list -> {
            if (list.get(0).contentEquals("1")) {
                goBackToMain();
            } else {
                m_isLoading = false;
                if (list.size() > 1) {
                    showErrMsgAlert("오류: " + list.get(1));
                } else {
                    showErrMsgAlert("오류: " + list.toString());
                }
            }
        });

        // Same contract again; on success, all three observers share goBackToMain.
        m_viewModel.getLvdRegisterFaceVisitor().observe(this, list -> {
            if (list.get(0).contentEquals("1")) { // 서버가 성공적으로 받았다 판단한 경우
                goBackToMain();
            } else {
                m_isLoading = false;
                if (list.size() > 1) {
                    showErrMsgAlert("오류: " + list.get(1));
                } else {
                    showErrMsgAlert("오류: " + list.toString());
                }
            }
        });

    }

    /**
     * m_isLoading is left true here, so back presses stay blocked during the 3-second success
     * display before the main screen opens and this activity finishes.
     */
    private void goBackToMain() {
        Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
        m_txtvImageSuccess.startAnimation(anim);
        m_txtvImageSuccess.setText(m_strSuccessText);
        m_txtvImageSuccessSubTitle.setText(m_strSuccessSubText);
        m_txtvImageSuccessSubTitle.setVisibility(View.INVISIBLE);
        m_btnFailed.setVisibility(View.INVISIBLE);
        m_lottieAnimationView.setAnimation("FaceLoadingSuccessfully.json");
        m_lottieAnimationView.playAnimation();
        // A repeat count of 0 makes the success animation play once instead of looping like the
        // loading animation.
        m_lottieAnimationView.setRepeatCount(0);

        // Posting to the main looper lets the delayed navigation touch UI and start an activity.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(m_context, SmartDoorIntegratedMain.class));
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Without setIntent, getIntent() in getIntentData would still return the old intent.
        setIntent(intent); // intent 업데이트
        getIntentData(); // 새 intent에서 데이터 다시 로드
    }

    /**
     * Rebuilds the camera screen's intent with the same registration context, so re-capturing
     * keeps the same type, name, pass and now-enter values. Optional values are copied only when
     * set, and the registered flag is always copied.
     */
    @Override
    public void onBackPressed() {
        // Blocks leaving while an upload is in flight; the error observers and the failed-result
        // branches clear the flag.
        if (m_isLoading) return;

        Intent intent = new Intent(m_context, SmartDoorFaceRecognitionCamera.class);
        intent.putExtra("FACE_RECOGNITION_TYPE", m_strFaceRecognitionType);

        if (!m_strResidentName.contentEquals("")) {
            intent.putExtra("FACE_RECOGNITION_NAME", m_strResidentName);
        }

        if (m_passInfo != null) {
            intent.putExtra("FACE_RECOGNITION_VISITPASS_OBJ", m_passInfo);
        }

        if (!m_strVisitPassId.contentEquals("")) {
            intent.putExtra("FACE_RECOGNITION_VISITPASS_ID", m_strVisitPassId);
        }

        if (!m_strVisitPassNowEnter.contentEquals("")) {
            intent.putExtra("FACE_RECOGNITION_VISITPASS_NOW_ENTER", m_strVisitPassNowEnter);
        }

        intent.putExtra("FACE_RECOGNITION_REGISTERED", m_strIsRegistered);

        startActivity(intent);
        finish();

    }

    /**
     * post defers the sizing until after layout, when the width and height are measured. For
     * example, a 1080x1400 view becomes a centered 1080x1080 square. The overlay gets the same
     * params so the circle lines up with the photo.
     */
    private void setTextureViewSize() {
        m_imgvCapture.post(new Runnable() {
            @Override
            public void run() {
                int size = Math.min(m_imgvCapture.getWidth(), m_imgvCapture.getHeight());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                params.addRule(RelativeLayout.CENTER_IN_PARENT); // 중앙에 배치되도록 설정

                m_imgvCapture.setLayoutParams(params);
                m_circularOverlayView.setLayoutParams(params);
            }
        });
    }

    /**
     * Switches from the review layout to the progress layout: the bottom buttons, instructions and
     * back button are hidden, and the status block fades in with the loading animation.
     */
    private void showLottie() {
        m_isLoading = true;

        m_lyBottom.setVisibility(View.GONE);
        m_txtvIntroductionText.setVisibility(View.GONE);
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

    /**
     * After 60000 ms with the activity still open, it shows a failure dialog whose action sends a
     * back press through the dispatcher.
     */
    private void start1minTimer() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 이미 종료된 화면에는 대화상자를 띄우지 않음
                if (isFinishing() || isDestroyed()) return;
                VillizineAlertDialog.showCustomAlertDialog(m_context,
                        "얼굴등록에 실패했습니다. 잠시 후 다시 시도해주세요. 해당 문제가 반복될 경우 고객센터로 문의주시기 바랍니다.",
                        false,
                        () -> getOnBackPressedDispatcher().onBackPressed());
            }
        }, 60000);
    }

}
