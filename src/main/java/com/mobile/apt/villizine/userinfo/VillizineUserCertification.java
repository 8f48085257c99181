/*
 * Runs the phone-number verification step shared by sign-up and phone-number change, choosing the
 * flow from the REQUEST_CODE extra. Tapping send first asks the server whether the number is
 * already registered; only if it is not does it start the SMS Retriever, register a receiver and
 * ask the server to text a locally generated random code. The static inputSMSMessage can fill the
 * code field from an incoming message. certifyNext compares the typed code with the one generated
 * here, then either opens VillizineUserJoin or posts the number change. Each server call runs on
 * an HttpEncryptCommThread whose result arrives in one of three Handlers.
 */
package com.mobile.apt.villizine.userinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.SMSBroadcastReceiver;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//회원가입 공통페이지 activity : 인증번호 전송 및 확인 화면 (멀티용도) 이곳을 회원가입, 휴대폰번호 변경에 모두 사용하고 REQUEST_CODE값으로 용도를 식별한다.
public class VillizineUserCertification  extends BaseActivity
{
    private static final String TAG = "VillizineCertification";
    /**
     * Values expected in the REQUEST_CODE extra; every mode check in this class tests only for
     * EDIT_MODE_INSERT, so any other value follows the phone-number-change branches.
     */
    public static final int EDIT_MODE_INSERT = 11;
    public static final int EDIT_MODE_UPDATE = 12;
    /**
     * Copied from g_App.isDevMode() in onInit; when true, sendCertifyCode shows the generated code
     * in a toast and sends no SMS request.
     */
    private  boolean m_bSkipCertifyTestMode = false;
    /**
     * Read in onCreate; a bundle without REQUEST_CODE makes Bundle.getInt return 0, which the else
     * branches treat like EDIT_MODE_UPDATE.
     */
    private int m_nEditMode;
    /**
     * Set only once the SMS Retriever has started successfully; stays null otherwise, which is
     * what unregisterSMSReceiver checks.
     */
    private SMSBroadcastReceiver smsReceiver;
    private static final String SMS_SENT = "SMS_SENT";

    private LinearLayout ly_background=null;
    /**
     * Static so that the static inputSMSMessage can reach the code field without an instance; each
     * onRegisterHandler call points them at the newest screen's views.
     */
    private static EditText m_editPhoneNumber;
    private static EditText m_editCertifyCode;
    private TextView m_txtvComment=null;
    private Button m_btnSendCertifyCode=null;
    private Button m_btnCertifyNext=null;

    /**
     * Code generated by the latest sendCertifyCode call; while it is empty, no non-empty input can
     * match it in certifyNext.
     */
    private String m_strSendCertifyCode="";
    /**
     * Last number the user tried to verify; onResume puts it back into the field, and both the
     * join screen and the update request use it.
     */
    private String m_strCertifyPhoneNumber="";

    private boolean  m_bLockRequest=false;

    @Override
    protected int getContentViewResource()
    {
        return R.layout.villizine_usercertification;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The mode is read before the superclass onCreate runs, so it is already set for anything
        // that runs from there, including the title chosen in onInitTopHeaderLayout.
        final Intent intent = getIntent();
        if(intent != null)
        {
            final Bundle bundle = intent.getExtras();
            if(bundle != null)
            {
                m_nEditMode = bundle.getInt("REQUEST_CODE");
            }
            else  //default 삽입으로
            {
                m_nEditMode = EDIT_MODE_INSERT;
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRegisterHandler()
    {
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        ly_background=(LinearLayout)findViewById(R.id.ly_background);
        m_txtvComment=(TextView)findViewById(R.id.txtv_comment);

        m_editPhoneNumber =(EditText)findViewById(R.id.edit_phonenumber);
        m_btnSendCertifyCode=(Button)findViewById(R.id.btn_send_certifycode);
        m_editCertifyCode=(EditText)findViewById(R.id.edit_certifycode);
        m_btnCertifyNext=(Button)findViewById(R.id.btn_certifynext);

    }

    @Override
    protected void onInitTopHeaderLayout()
    {
        final TopHeaderLayout tl = getTopHeaderLayout();
        if(tl == null)
        {
            return;
        }
        // Height of the left header button, 28dp converted to pixels; a negative result skips the
        // header setup entirely.
        final int nHeight = NumberUtility.getDpToPixel(this,28);
        if(nHeight < 0)
        {
            return;
        }
        // Replaces the default left button look with a transparent, bold "previous" text button
        // whose clicks go to m_onClickListener, so they reach cancelWrite.
        tl.setLeftButtonDefaultSetting(false);
        Button leftButton = (Button)tl.findViewById(R.id.btn_left);
        if(leftButton!=null)
        {
            leftButton.setText(R.string.prev);  //이전
            leftButton.setPadding(4,0,0,0);
            leftButton.setBackgroundResource(android.R.color.transparent);
            leftButton.setTextColor(Color.parseColor("#666666"));
            leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            leftButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            leftButton.setOnClickListener(m_onClickListener);
            leftButton.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,nHeight);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            leftButton.setLayoutParams(lp);
        }

        tl.setCustomTitle(true);
        // Only EDIT_MODE_INSERT shows the sign-up title; every other mode shows the
        // phone-number-change title.
        if(m_nEditMode == EDIT_MODE_INSERT)  //user테이블에 insert할 경우 회원가입
        {
            tl.setCustomTitleTextResource(R.string.userjoin);  //회원가입
        }
        else  //user테이블에 업데이트할 경우 휴대폰번호변경
        {
            tl.setCustomTitleTextResource(R.string.phonenumber_change);  //휴대폰번호변경
        }
    }

    @Override
    protected void onInit()
    {
        m_bSkipCertifyTestMode = g_App.isDevMode();

        m_btnSendCertifyCode.setOnClickListener(m_onClickListener);
        m_btnCertifyNext.setOnClickListener(m_onClickListener);
        ly_background.setOnClickListener(m_onClickListener);

        // Starts in the "before sending" state: phone field and send button enabled, code field
        // and next button disabled.
        enableSendStatus(true);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Prefers the number the user last tried to verify; otherwise it pre-fills the device's
        // own number from g_App.
        if(!m_strCertifyPhoneNumber.equals("") && m_strCertifyPhoneNumber!=null)  //저장된 것이 있으면 그것 조회
        {
            m_editPhoneNumber.setText(m_strCertifyPhoneNumber);
        }
        else  //입력하지 않았으면 이폰번호 조회
        {
            m_editPhoneNumber.setText(g_App.getThisPhoneNumber());  //이 전화번호 조회
        }
        m_editPhoneNumber.requestFocus();
    }

    @Override
    protected void onDestroy()
    {
        unregisterSMSReceiver();
        super.onDestroy();
    }


    /**
     * One listener serves the header's left button, both action buttons and the background layout,
     * dispatching on the view id.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
            switch(v.getId())
            {
                case  R.id.btn_left:
                    hideSoftKeyBoardEx();
                    cancelWrite();
                    break;
                case R.id.btn_send_certifycode:  //인증번호 전송을 클릭
                    //회원가입일경우 전화번호 기 존재 여부 확인
                    m_editCertifyCode.setText("");
                    isExistUserPhoneNumber();
                    break;
                case R.id.btn_certifynext:
                    certifyNext();
                    break;
                case R.id.ly_background:  //백그라운드를 클릭하면 키보드를 내림
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(m_editPhoneNumber.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(m_editCertifyCode.getWindowToken(), 0);
                    break;
            }
        }
    };

    /**
     * Validates the typed number and asks the server whether a user already has it;
     * m_handlerExistUserPhoneNumber decides whether to go on to sending the SMS.
     */
    private void isExistUserPhoneNumber()
    {
        final String strPhoneNumber = m_editPhoneNumber.getText().toString();
        if(strPhoneNumber == null)
        {
            return;  //EditText를 찾을 수 없음
        }

        // The trimmed value is stored before validation, so even a rejected number is restored by
        // onResume.
        m_strCertifyPhoneNumber = strPhoneNumber.trim();
        final int nMin =  getResources().getInteger(R.integer.minlength_userphonenumber);
        final int nMax =  getResources().getInteger(R.integer.maxlength_userphonenumber);

        // Length bounds come from integer resources; for example, with bounds 10 and 11, a 9-digit
        // entry is rejected and no request is sent.
        if(m_strCertifyPhoneNumber.contentEquals("") || nMin > m_strCertifyPhoneNumber.length() || m_strCertifyPhoneNumber.length() > nMax)
        {
            showToast("휴대폰번호를 정확히 입력해주세요.");
            m_editPhoneNumber.requestFocus();
            return;  //조건 실패
        }

        startService();  //프로세스바 출력

        // The SID value selects the server-side query; the number is sent as UserPhoneNumber.
        final String strPostURL = g_App.getWAS_ROOT() + "apt_userinfo.jsp";
        final HttpEncryptCommThread httpThread = new HttpEncryptCommThread(this, m_handlerExistUserPhoneNumber);
        httpThread.setStrPostURL(strPostURL);
        httpThread.setBuffer("SID", "select_phonenumber_userinfo");  //서버에서 SID로 분기
        httpThread.setBuffer("UserPhoneNumber", m_strCertifyPhoneNumber);
        httpThread.start();
    }

    /**
     * Receives the existence-check result on the thread that created the activity. It reads the
     * NETWORK, RESULT, ROW_COUNT, COL_COUNT, DATA and ERRMSG keys from the message bundle.
     */
    Handler m_handlerExistUserPhoneNumber = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // The progress display is closed first, so every early return below leaves it closed.
            endService();  //프로세스바 닫음

            final Bundle bundle = msg.getData();
            if(bundle == null)
            {
                return;
            }

            final String strNetwork = bundle.getString("NETWORK");
            if(strNetwork != null && strNetwork.contentEquals("NONE"))  //네트워크 연결 없음
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return ;
            }

            String strResult = bundle.getString("RESULT");
            if(strResult != null && strResult.contentEquals("SUCCESS"))
            {
                //성공 데이터 추출
                final String strRowCount = bundle.getString("ROW_COUNT");
                if(strRowCount == null || strRowCount.contentEquals(""))
                {
                    return ;  //ROW_COUNT를 찾을 수 없음
                }
                final String strColCount = bundle.getString("COL_COUNT");
                if(strColCount == null || strColCount.contentEquals(""))
                {
                    return ;  //COL_COUNT를 찾을 수 없음
                }
                // Integer.parseInt throws on a non-numeric count, so the counts must be plain
                // integers.
                final int nRowCount = Integer.parseInt(strRowCount);
                if(nRowCount <= 0)  //레코드가 없음
                {
                    return ;
                }
                final int nColCount= Integer.parseInt(strColCount);
                // The reply must have exactly one column, holding the number of matching users.
                if(nColCount > 0 && nColCount==1)
                {
                    final ArrayList<String> value = bundle.getStringArrayList("DATA");
                    if(value != null)
                    {
                        if(value.size() <=0 )  //조회데이터없음
                        {
                            return ;
                        }
                        // A count of zero or less means the number is free, so the SMS path
                        // starts; registerSMSReceiver eventually calls sendCertifyCode either way.
                        if(Integer.parseInt(value.get(0))<=0)  //휴대폰번호 기존 미존재
                        {
                            registerSMSReceiver();
                            return ;
                        }
                        // A positive count means an account exists. OK opens VillizineUserLogin
                        // and closes this screen; cancel only dismisses, leaving the number
                        // editable.
                        endService();
                        final VillizineDialog villizineDialog = new VillizineDialog(m_context,"","이 휴대폰 번호로 가입된 계정이 있습니다. 지금 로그인하시겠어요?");
                        villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                Intent intent = new Intent(VillizineUserCertification.this, VillizineUserLogin.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int which) {
                                if (villizineDialog != null && villizineDialog.isShowing()) {
                                    villizineDialog.dismiss();
                                }
                            }
                        });
                        villizineDialog.show();
                        return ;  //이미 가입된 사용자 있음
                    }
                }
            }
            else  //FAIL or EXCEPTION
            {
                // For any RESULT other than SUCCESS, the server's ERRMSG is appended to the
                // default error text.
                endService();  //프로세스바 닫음
                final String strErrorMessage = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(VillizineUserCertification.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage);
            }
        }
    };

    /**
     * Generates a new code and either shows it (test mode) or asks the server to text it. An empty
     * hash key is passed when the SMS Retriever could not start.
     */
    private void sendCertifyCode(final String strSmsRetrieverHashKey)
    {
        m_strCertifyPhoneNumber = m_editPhoneNumber.getText().toString();
        if(m_strCertifyPhoneNumber == null)
        {
            return;
        }
        // A fresh random code replaces the previous one on every send, so only the most recently
        // sent code is accepted.
        m_strSendCertifyCode = String.valueOf(NumberUtility.getCertifyCodeRandom());  //인증번호 난수 생성

        // In test mode the UI moves straight to the code-entry state without any network call.
        if(m_bSkipCertifyTestMode)
        {
            showToast("[테스트모드] 인증번호는 " + m_strSendCertifyCode + "입니다.");
            enableSendStatus(false);  //전송버튼 비활성화
            endService();  //프로세스바 닫음
            return ;

        }

        startService();  //프로세스바 출력

        // The server receives the code, the receiver number and the app hash; the SMS Retriever
        // delivers only messages containing this app's hash.
        final String strPostURL = g_App.getWAS_ROOT() + "sms_send.jsp";
        final HttpEncryptCommThread httpThread = new HttpEncryptCommThread(this, m_handlerSMS);
        httpThread.setStrPostURL(strPostURL);
        httpThread.setBuffer("SID", "send_randomnumber");  //서버에서 SID로 분기
        httpThread.setBuffer("randomnumber", m_strSendCertifyCode);
        httpThread.setBuffer("receiver", m_strCertifyPhoneNumber);
        httpThread.setBuffer("hashkey", strSmsRetrieverHashKey);
        httpThread.start();

    }


    /**
     * Handles the SMS send reply. Only a first DATA value of exactly "1" counts as sent.
     */
    Handler m_handlerSMS = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            endService();  //프로세스바 닫음

            final Bundle bundle = msg.getData();
            if(bundle == null)
            {
                return;
            }
            final String strNetwork = bundle.getString("NETWORK");
            if(strNetwork != null && strNetwork.contentEquals("NONE"))  //네트워크 연결 없음
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return ;
            }
            String strResult = bundle.getString("RESULT");
            if(strResult != null && strResult.contentEquals("SUCCESS"))
            {
                final ArrayList<String> value = bundle.getStringArrayList("DATA");
                if(value != null)
                {
                    if(value.size() <=0 )
                    {
                        return ;  //조회된 값 없음
                    }
                    // On "1" the send controls lock and code entry opens. Any other value
                    // re-enables sending so the user can retry.
                    if(value.get(0).contentEquals("1"))
                    {
                        //전송 완료 -- 이번 전송 비활성화
                        enableSendStatus(false);
                    }
                    else  //실패
                    {
                        //전송 실패 --일단 전송버튼은 활성화
                        enableSendStatus(true);

                        showToast("SMS 메시지 전송이 실패하였습니다.\n다시 시도해주세요.");
                        return ;
                    }
                    return ;
                }
                return ;
            }
            else  //FAIL or EXCEPTION
            {
                final String strErrorMessage = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(VillizineUserCertification.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage);
            }
        }
    };

    /**
     * Checks the typed code against the locally generated one; on a match it hands the number to
     * the next step of the current mode.
     */
    private void certifyNext()
    {
        final String strInput = m_editCertifyCode.getText().toString();
        if(strInput == null)
        {
            return;  //EditText를 찾을 수 없음
        }

        final String strValue = strInput.trim();
        // The required length comes from the certifycode integer resource. For example, "12 3"
        // trims to "12 3", has four characters and passes here, but still fails the comparison
        // below.
        if(strValue.length() != getResources().getInteger(R.integer.certifycode))
        {
            showToast("인증번호는 4자리입니다.\n다시 입력해주세요.");
            m_editCertifyCode.requestFocus();
            return;
        }
        // The comparison is exact and against the code from the most recent send only.
        if(!strValue.contentEquals(m_strSendCertifyCode))
        {
            showToast("인증번호가 일치하지 않습니다.\n다시 입력해주세요.");
            m_editCertifyCode.requestFocus();
            return;
        }


        hideSoftKeyBoardEx();  //소프트키보드 내림

        // For sign-up, the verified number goes to VillizineUserJoin as CERTIFY_PHONENUMBER, and
        // this screen closes so back does not return to it.
        if(m_nEditMode == EDIT_MODE_INSERT)  //회원가입
        {
            //다음화면으로
            Intent intent = new Intent(this, VillizineUserJoin.class);
            intent.putExtra("CERTIFY_PHONENUMBER", m_strCertifyPhoneNumber);
            startActivity(intent);
            finish();
        }
        else  //휴대폰번호 재등록 UPDATE
        {
            // For a number change, a logged-in user is required. Without one the method returns
            // silently, with no request and no message.
            final VillizineUserInfo currentLoginUserInfo = g_App.getLoginUserInfo();  //전역변수 로그인 사용자 정보 조회
            if (currentLoginUserInfo == null)
            {
                //로그인되어있지 않음.
                return;
            }
            startService();  //프로세스바 출력

            final String strPostURL = g_App.getWAS_ROOT() + "apt_userinfo.jsp";
            final HttpEncryptCommThread httpThread = new HttpEncryptCommThread(this, m_handlerUpdate);
            httpThread.setStrPostURL(strPostURL);
            httpThread.setBuffer("SID", "update_phonenumber_userinfo");  //서버에서 SID로 분기
            httpThread.setBuffer("UserId", currentLoginUserInfo.strUserId);
            httpThread.setBuffer("UserPhoneNumber", m_strCertifyPhoneNumber);
            httpThread.start();
        }
    }

    /**
     * Handles the phone-number update reply. A positive first DATA value means the row was
     * updated.
     */
    Handler m_handlerUpdate = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            endService();  //프로세스바 닫음

            final Bundle bundle = msg.getData();
            if(bundle == null)
            {
                return;
            }
            final String strNetwork = bundle.getString("NETWORK");
            if(strNetwork != null && strNetwork.contentEquals("NONE"))  //네트워크 연결 없음
            {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return ;
            }
            String strResult = bundle.getString("RESULT");
            if(strResult != null && strResult.contentEquals("SUCCESS"))
            {
                //성공 데이터 추출
                final String strRowCount = bundle.getString("ROW_COUNT");
                if(strRowCount == null || strRowCount.contentEquals(""))
                {
                    return ;  //ROW_COUNT를 찾을 수 없음
                }
                final String strColCount = bundle.getString("COL_COUNT");
                if(strColCount == null || strColCount.contentEquals(""))
                {
                    return ;  //COL_COUNT를 찾을 수 없음
                }
                final int nRowCount = Integer.parseInt(strRowCount);
                if(nRowCount <= 0)  //레코드가 없음
                {
                    return ;
                }
                final int nColCount= Integer.parseInt(strColCount);
                if(nColCount <= 0)
                {
                    return ;
                }
                final ArrayList<String> value = bundle.getStringArrayList("DATA");

                if(value != null && value.size() >= 1)
                {
                    String strResultCount = value.get(0);
                    if(strResultCount == null)
                    {
                        return ;
                    }
                    // On success the alert's OK copies the new number into the in-memory login
                    // user and closes the screen. A count of 0 shows a toast that includes the raw
                    // count.
                    if(Integer.parseInt(strResultCount) > 0)
                    {
                        VillizineAlertDialog.showCustomAlertDialog(m_context, "휴대폰번호 변경이 완료되었습니다.", new VillizineAlertDialog.OnPositiveButtonClickListener() {
                                    @Override
                                    public void onPositiveButtonClick() {
                                        final VillizineUserInfo currentLoginUserInfo = g_App.getLoginUserInfo();  //전역변수 로그인 사용자 정보 조회
                                        if (currentLoginUserInfo == null)
                                        {
                                        return;  //로그인되어있지 않음.
                                        }
                                        // Only the global in-memory copy is changed here; the
                                        // server row was already updated by the request.
                                        currentLoginUserInfo.strUserPhoneNumber = m_strCertifyPhoneNumber;

                                        finish();  //왔던화면으로
                                    }
                                }
                        );

                    }
                    else
                    {
                        showToast("휴대폰번호 변경에 실패했습니다. 다시 시도해주세요.\n" + strResultCount);
                        return ;
                    }
                }
                return ;
            }
            else  //FAIL or EXCEPTION
            {
                final String strErrorMessage = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(VillizineUserCertification.this, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorMessage);
            }
        }
    };

    /**
     * Switches between the two UI states. true means ready to send (number editable), false means
     * code sent (code entry and next enabled). The code field requests focus in both cases.
     */
    private void enableSendStatus(boolean bSend)
    {
        m_editPhoneNumber.setEnabled(bSend);  //전송전에는 휴대폰번호를 수정가능하나 전송후에는 비활성화
        m_btnSendCertifyCode.setEnabled(bSend);  //전송전 : 전송버튼 활성화 전송후 : 전송버튼 비활성화
        m_editCertifyCode.setEnabled(!bSend);  //전송전에는 비활성화되나 전송후에는 활성화
        m_editCertifyCode.requestFocus();
        m_btnCertifyNext.setEnabled(!bSend);  //다음버튼은 전송후에만 활성화
    }
    /**
     * Asks for confirmation before leaving, with wording for the current mode. OK finishes the
     * activity; cancel just closes the dialog.
     */
    private void cancelWrite()
    {
        String strTitle = "";
        String strMessage = "";
        if(m_nEditMode == EDIT_MODE_INSERT)
        {
            strTitle = "회원가입 취소";
            strMessage = "회원가입을 취소하시겠습니까?";
        }
        else
        {
            strTitle = "휴대폰번호 변경 취소";
            strMessage = "휴대폰번호 변경을 취소하시겠습니까?";
        }
        final VillizineDialog villizineDialog = new VillizineDialog(m_context, strTitle, strMessage);

        villizineDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        villizineDialog.setOnCancelClickListener(new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which)
            {
                villizineDialog.dismiss();
            }
        });
        villizineDialog.show();
    }

    /**
     * The back key goes through the same confirmation as the header's left button instead of
     * closing immediately.
     */
    @Override
    public void onBackPressed()
    {
        cancelWrite();
    }


    //Sms Retriever 시작 후 Sms Broadcast Receiver 등록
    public void registerSMSReceiver()
    {
        // If no retriever client is available, the code is still sent, without a hash, so only
        // automatic filling is lost.
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        if (client == null)
        {
            sendCertifyCode("");  //autodetecting이 안되니까
            return ;
        }
        // The receiver is registered and the SMS requested only after the retriever starts. On
        // failure, the code is sent without a hash.
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid)
            {
                // 문자를 수신할 준비가 되었으므로 인증번호 메시지를 보냅니다.
                registerSmsBroadcastReceiver();
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e)
            {
                sendCertifyCode("");  //autodetecting이 안되니까
            }
        });
    }

    /**
     * Registers a receiver for SMS_RETRIEVED_ACTION, then sends the code with this app's signature
     * hash so the retriever can match the message.
     */
    private void registerSmsBroadcastReceiver()
    {
        smsReceiver = new SMSBroadcastReceiver();
        // The registerReceiver overload that takes flags exists from API 26, so older devices use
        // the two-argument form.
        if(Build.VERSION.SDK_INT >= 26)
        {
            registerReceiver(smsReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), RECEIVER_EXPORTED);
        }
        else
        {
            registerReceiver(smsReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
        }

        String strSmsRetrieverHashKey = StringUtility.getAppSignatures(m_context);
        sendCertifyCode(strSmsRetrieverHashKey);  //문자들어오면 받아서화면에 보여줌
    }
    /**
     * Called from onDestroy; does nothing if the retriever never started and no receiver was
     * registered.
     */
    public void unregisterSMSReceiver()
    {
        if (smsReceiver!=null)
        {
            unregisterReceiver(smsReceiver);  // 수신을 등록한 BroadCastReceiver를 해제
        }
    }
    /**
     * Static entry point for filling the code field from an SMS text; it ignores null or empty
     * input.
     */
    public static void inputSMSMessage(String strMessage)  //표준문자인경우
    {
        if(strMessage == null || strMessage.contentEquals(""))
        {
            return;
        }
        // Messages without this fixed marker text are ignored, so unrelated SMS do not change the
        // field.
        if(!strMessage.contains("빌리진아이"))
        {
            return;  //수신한 메시지는 인증번호 양식 다름
        }

        // Takes the first run of four digits. For example, "code 5821" fills "5821", and "123456"
        // fills "1234".
        Pattern p = Pattern.compile("\\d{4}");
        Matcher m = p.matcher(strMessage);
        if(m.find())  //4자리 인증번호가 포함된 경우에만 입력
        {
            m_editCertifyCode.setText(m.group(0));
        }
    }



}
