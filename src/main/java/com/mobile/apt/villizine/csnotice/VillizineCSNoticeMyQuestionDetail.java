/*
 * Shows one customer-support question with its answer and attached files, and lets the viewer
 * either delete the question or, in answer mode, write or edit the answer. onInit takes the item
 * from the launching intent, and setNoticeDetail posts a detail request. Its reply arrives in
 * m_handlerDetailCSNotice, which slices the flat DATA list into fields and hands them to
 * viewDetail. viewDetail fills the views, calls changeAnswerLayout to pick view or edit mode, and
 * builds file rows through viewFiles; the header button's tag then records which action the next
 * tap performs. Answer updates and deletions each use their own request thread and handler, and
 * the item goes back to the caller as the activity result with its answer status refreshed.
 */
package com.mobile.apt.villizine.csnotice;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.PermissionCheck;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineFileinfoLayout;
import com.mobile.apt.villizine.util.VillizineFileinfoRowItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class VillizineCSNoticeMyQuestionDetail extends BaseActivity {
    private static final String TAG = "VillizineCSNoticeMyQuestionDetail";

    private ImageView m_imgvQuestion;           // 문의 아이콘 이미지

    private TextView m_txtvAnswerStatus;        // 답변 상태
    private TextView m_txtvQuestionKind;        // 문의 구분
    private TextView m_txtvQuestionDate;        // 문의 작성 일자
    private TextView m_txtvQuestionContents;    // 본문 문의 내용
    private TextView m_txtvAnswerDate;          // 답변 일자
    private TextView m_txtvAnswerContents;      // 답변 내용

    private LinearLayout m_lyQuestionUserInfo;  // 작성자 정보 View
    private TextView m_txtvQuestionUserId;          // 작성자 아이디
    private TextView m_txtvQuestionUserNickName;    // 작성자 닉네임
    private TextView m_txtvQuestionAptCode;         // 작성자 아파트 코드
    private TextView m_txtvQuestionAptName;         // 작성자 아파트 이름

    /**
     * Answer card, its edit box and the submit button; changeAnswerLayout switches between showing
     * m_txtvAnswerContents and these edit controls.
     */
    private LinearLayout m_lyAnswerCard;
    private EditText m_editAnswerContent;
    private Button m_btnUpdateAnswer;

    private VillizineCSNoticeInfo m_rowItem = null; // 리스트 아이템 정보
    /**
     * Stays empty when the intent carried no item, and then setNoticeDetail sends no request and
     * the screen is never filled.
     */
    private String m_strCSNoticeId = "";            // 선택한 CS문의게시물의 아이디

    /**
     * Its tag holds one of the string ids do_answer, edit_answer, cancel or delete, and the
     * btn_etc2 case of m_onClickListener branches on that tag, so every place that sets the text
     * also sets the matching tag.
     */
    private Button m_btnDoAnswer;           // 오른쪽 버튼

    private LinearLayout m_lyUserFileInfoLine = null;   // 사용자 첨부 파일 라인
    private LinearLayout m_lyUserFileInfo = null;       // 사용자 첨부 파일 View

    private LinearLayout m_lyFileInfoLine = null;   // 첨부 파일 라인
    private LinearLayout m_lyFileInfo = null;       // 첨부 파일 View

    /**
     * Relative path of the file last tapped for viewing; it is kept in a field so
     * onRequestPermissionsResult can still open it after the permission dialog returns.
     */
    private String m_strFilePath = "";              // 파일 경로

    /**
     * Permission helper whose temp list is rebuilt on each file-view tap and whose request codes
     * are matched in onRequestPermissionsResult.
     */
    public PermissionCheck m_PermissionChk = new PermissionCheck(this, m_context);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With saved state the item is read back under the same key used for the activity result;
        // without it the item starts null, and onInit reads it from the intent.
        if( savedInstanceState == null) {
            m_rowItem = null;
        }
        else
        {
            m_rowItem = (VillizineCSNoticeInfo) savedInstanceState.getSerializable("CSNOTICE_INFO");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_csnotice_my_question_detail;
    }

    @Override
    protected void onRegisterHandler() {
        // Binds the views used later; m_lyMainChangeSize is not declared in this class, so the
        // assignment fills a field inherited from the base class.
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);

        m_imgvQuestion = (ImageView)findViewById(R.id.imgv_question);
        m_txtvAnswerStatus = (TextView)findViewById(R.id.txtv_answer_status);
        m_txtvQuestionKind = (TextView)findViewById(R.id.txtv_question_kind);
        m_txtvQuestionDate = (TextView)findViewById(R.id.txtv_question_date);
        m_txtvQuestionContents = (TextView)findViewById(R.id.txtv_question_contents);

        m_lyQuestionUserInfo = (LinearLayout)findViewById(R.id.ly_question_userinfo);
        m_txtvQuestionUserId = (TextView)findViewById(R.id.txtv_question_userid);
        m_txtvQuestionUserNickName = (TextView)findViewById(R.id.txtv_question_usernickname);
        m_txtvQuestionAptCode = (TextView)findViewById(R.id.txtv_question_aptcode);
        m_txtvQuestionAptName = (TextView)findViewById(R.id.txtv_question_aptname);

        m_txtvAnswerDate = (TextView)findViewById(R.id.txtv_answer_date);
        m_txtvAnswerContents = (TextView)findViewById(R.id.txtv_answer_contents);

        m_lyAnswerCard = (LinearLayout)findViewById(R.id.ly_answercard);
        m_editAnswerContent = (EditText)findViewById(R.id.edit_answer_content);

        m_btnUpdateAnswer = (Button) findViewById(R.id.btn_update_answer);

        // The two file containers are filled by viewFiles and emptied by initFileInfo; each
        // divider line view is shown and hidden together with its container.
        m_lyUserFileInfoLine = (LinearLayout)findViewById(R.id.ly_userfileinfo_line);
        m_lyUserFileInfo = (LinearLayout)findViewById(R.id.ly_userfileinfo);

        m_lyFileInfoLine = (LinearLayout)findViewById(R.id.ly_fileinfo_line);
        m_lyFileInfo = (LinearLayout)findViewById(R.id.ly_fileinfo);
    }

    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if( topHeaderLayout == null) {
            return;
        }

        // Header buttons get a fixed height of 28dp converted to pixels; a negative result from a
        // conversion returns before any header button is configured.
        int nPixelHeight = NumberUtility.getDpToPixel(VillizineCSNoticeMyQuestionDetail.this, 28);
        if(nPixelHeight < 0) {
            return;
        }

        int nPixel = NumberUtility.getDpToPixel(VillizineCSNoticeMyQuestionDetail.this, 40);
        if(nPixel < 0) {
            return;
        }

        // The default left-button setup is turned off so the prev label and the shared click
        // listener set below take its place, and taps go to the btn_left case.
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btn_left = (Button)topHeaderLayout.findViewById(R.id.btn_left);
        if( btn_left != null) {
            btn_left.setText(R.string.prev);
            btn_left.setPadding(4, 0, 0, 0);
            btn_left.setBackgroundResource(android.R.color.transparent);
            btn_left.setTextColor(Color.parseColor("#666666"));
            btn_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            btn_left.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btn_left.setOnClickListener(m_onClickListener);

            btn_left.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nPixelHeight);
            lp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            btn_left.setLayoutParams(lp4);
        }

        // The right header button starts hidden with the do_answer tag; changeAnswerLayout makes
        // it visible and retags it once the detail has loaded.
        m_btnDoAnswer = (Button)topHeaderLayout.findViewById(R.id.btn_etc2);
        if(m_btnDoAnswer != null) {
            m_btnDoAnswer.setText(R.string.do_answer);
            m_btnDoAnswer.setPadding(0, 0, 4, 0);
            m_btnDoAnswer.setVisibility(View.GONE);
            m_btnDoAnswer.setBackgroundResource(android.R.color.transparent);
            m_btnDoAnswer.setTextColor(Color.parseColor("#666666"));
            m_btnDoAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            m_btnDoAnswer.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            m_btnDoAnswer.setOnClickListener(m_onClickListener);

            m_btnDoAnswer.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            m_btnDoAnswer.setTag(R.string.do_answer);

            RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nPixelHeight);
            lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            m_btnDoAnswer.setLayoutParams(lp4);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleTextResource(R.string.my_question_detail);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if( intent != null) {
            // Replacing the stored intent makes later getIntent calls see the new extras; nothing
            // is reloaded here.
            setIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The tag is set only when the detail response had a non-empty answer status. If back is
        // pressed before that, the tag is null and the status counts as 0. m_rowItem must also be
        // non-null when the status is positive.
        int nAnswerStatus = (m_txtvAnswerStatus.getTag() != null) ? (Integer)m_txtvAnswerStatus.getTag() : 0;
        // A positive status overwrites the item's status so the caller gets the status of the
        // loaded detail; with 0 the item goes back as it came.
        if( nAnswerStatus > 0) {
            m_rowItem.setAnswerStatus(nAnswerStatus);
        }
        Intent intent = new Intent();
        // The same key is read from the saved state in onCreate and from the extras in onInit.
        intent.putExtra("CSNOTICE_INFO", m_rowItem);
        setResult(RESULT_OK, intent);
        finish();
    }

    // 초기화
    @Override
    protected void onInit() {
        Intent intent = this.getIntent();
        if( intent != null) {
            Bundle bundle = intent.getExtras();
            // When an intent is present it overwrites m_rowItem, with null if the intent has no
            // extras.
            m_rowItem = (bundle != null) ? (VillizineCSNoticeInfo)bundle.getParcelable("CSNOTICE_INFO"): null;
        }

        if(m_rowItem != null) {
            // Only the item's id is used for the requests; everything shown on screen comes from
            // the server reply.
            m_strCSNoticeId = m_rowItem.getNoticeId();
        }

        m_btnUpdateAnswer.setOnClickListener(m_onClickListener);

        setNoticeDetail();
    }

    private void setNoticeDetail() {
        // An empty id sends no request and shows no wait dialog; this method is also the reload
        // step after an answer has been registered.
        if( m_strCSNoticeId.contentEquals("") == true) {
            return;
        }

        // The wait dialog is closed first thing in m_handlerDetailCSNotice, whatever the reply
        // holds.
        showWaitDialog(true, "", "");

        // uri 설정
        String strPostURL = g_App.getWAS_ROOT() + "apt_csnotice.jsp";

        // The thread posts the SID and CSNoticeId fields to apt_csnotice.jsp, and the reply is
        // read from the Message bundle in m_handlerDetailCSNotice.
        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerDetailCSNotice);
        thread.setStrPostURL(strPostURL);
        thread.setBuffer("SID", "detail_csnotice");
        thread.setBuffer("CSNoticeId", m_strCSNoticeId);

        // 시스템 관리자인지 확인하기 위한 필드
        VillizineUserInfo userInfo = g_App.getLoginUserInfo();
        if( userInfo != null) {
            // SysAdmin=1 is added only for user level "6", the same level updateAnswer requires
            // before it posts an answer; other users send no SysAdmin field.
            if( userInfo.strUserLevel != null && userInfo.strUserLevel.contentEquals("6") == true) {
                thread.setBuffer("SysAdmin", "1");
            }
        }
        thread.start();
    }

    /**
     * Reads the detail reply: a NONE network flag or a non-SUCCESS result stops with a message,
     * and on success the DATA list is read at fixed positions.
     */
    Handler m_handlerDetailCSNotice = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            showWaitDialog(false, "", "");

            Bundle bundle = msg.getData();
            if( bundle == null) {
                return;
            }

            // The network flag is checked before RESULT, so an offline reply shows the connection
            // toast instead of the error dialog.
            if(bundle.getString("NETWORK") != null && bundle.getString("NETWORK").contentEquals("NONE") == true) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = bundle.getString("RESULT");
            if(strResult != null && strResult.contentEquals("SUCCESS") == true)
            {
                //list by rest count
                String strRestCount = bundle.getString("REST_COUNT");
                // Any missing or empty count field ends handling silently and leaves the screen as
                // it was.
                if( strRestCount == null || strRestCount.contentEquals("") == true) {
                    return;
                }
                //list by row/col count
                String strRowCount = bundle.getString("ROW_COUNT");
                if(strRowCount == null || strRowCount.contentEquals("") == true)
                    return;
                String strColCount = bundle.getString("COL_COUNT");
                if(strColCount == null || strColCount.contentEquals("") == true)
                    return;

                // A row count of 0 or less also ends quietly, while a column count below 18 closes
                // the screen through finishActivity with a no-data toast; a non-numeric count
                // makes Integer.parseInt throw.
                if (Integer.parseInt(strRowCount) <= 0)
                    return;
                int nColCount = Integer.parseInt(strColCount);
                if( nColCount <= 0 || nColCount < 18) {
                    finishActivity();
                    return;
                }

                ArrayList<String> arrayList = bundle.getStringArrayList("DATA");
                if( arrayList == null || arrayList.size() <= 0) {
                    return;
                }

                // DATA holds the row's columns in order: positions 0 to 12 are the question and
                // answer text fields, 13 to 17 the answer file entries, 18 to 22 the user file
                // entries and 23 the service route.
                String strCSNoticeId = arrayList.get(0);
                String strQuestionMedia = arrayList.get(1);
                String strQuestionKind = arrayList.get(2);
                String strQuestionContent = arrayList.get(3);
                String strQuestionDate = arrayList.get(4);
                String strQuestionUserId = arrayList.get(5);
                String strQuestionUserNickName = arrayList.get(6);
                String strQuestionAptCode = arrayList.get(7);
                String strQuestionAptName = arrayList.get(8);
                String strAnswerStatus = arrayList.get(9);
                String strAnswerContent = arrayList.get(10);
                String strAnswerUserId = arrayList.get(11);
                String strAnswerDate = arrayList.get(12);

                // Copies five consecutive entries, e.g. lp 0 through 4 reads positions 13, 14, 15,
                // 16 and 17.
                String[] arrAnswerFileURLs = new String[5];
                int nStartIndex = 13;
                int nEnd = 5;
                for( int lp = 0; lp < nEnd; lp++) {
                    String strURL = arrayList.get(nStartIndex + lp);
                    arrAnswerFileURLs[lp] = strURL;
                }

                String[] arrUserFileURLs = new String[5];
                // User file entries follow directly, with lp 0 through 4 reading positions 18 to
                // 22, so both arrays handed to viewDetail have length 5.
                nStartIndex = 18;
                nEnd = 5;
                for( int lp = 0; lp < nEnd; lp++) {
                    String strURL = arrayList.get(nStartIndex + lp);
                    arrUserFileURLs[lp] = strURL;
                }

                String strServiceRoute = arrayList.get(23);

                // A REST_COUNT of "1" replaces the server's answer status with 1, which then
                // becomes the status tag and the status returned to the caller.
                if( strRestCount != null && strRestCount.contentEquals("1") == true) {
                    strAnswerStatus = Integer.toString(1);
                }
                viewDetail(strQuestionMedia, strQuestionKind, strQuestionContent, strQuestionDate,
                        strQuestionUserId, strQuestionUserNickName,
                        strQuestionAptCode, strQuestionAptName, arrUserFileURLs,
                        strAnswerStatus, strAnswerContent, strAnswerUserId, strAnswerDate, arrAnswerFileURLs);
            }
            else
            {
                // On failure the default error text and the server's ERRMSG are shown together,
                // one per line.
                String strErrMsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(VillizineCSNoticeMyQuestionDetail.this.m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n" + strErrMsg);
            }
        }
    };

    /**
     * Leaves with the slide-back animation; no activity result is set here, so unlike the back
     * paths the caller gets no CSNOTICE_INFO extra.
     */
    private void finishActivity() {
        showToast("조회된 데이터가 없습니다.\n다시 시도해 주세요.");
        finish();

        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    private void viewDetail(String strQuestionMedia, String strQuestionKind, String strQuestionContent, String strQuestionDate,
                            String strQuestionUserId, String strQuestionUserNickName,
                            String strQuestionAptCode, String strQuestionAptName, String[] arrUserFileURLs,
                            String strAnswerStatus, String strAnswerContent, String strAnswerUserId, String strAnswerDate,
                            String[] arrAnswerFileURLs) {
        // 문의 상태
        m_imgvQuestion.setVisibility(View.VISIBLE);

        // set Question Kind
        if( strQuestionKind != null && strQuestionKind.contentEquals("") == false) {
            // The kind arrives as a number string, is mapped to a label and is shown in square
            // brackets; a non-numeric kind makes parseInt throw.
            String strComment = QuestionKind.getComment(Integer.parseInt(strQuestionKind));
            strComment = "[" + strComment + "]";
            m_txtvQuestionKind.setText(strComment);
        }

        // set Question Contents
        if( strQuestionContent != null && strQuestionContent.contentEquals("") == false) {
            m_txtvQuestionContents.setText(strQuestionContent);
        }

        // set Question Date
        if( strQuestionDate != null && strQuestionDate.contentEquals("") == false) {
            // The 14-digit server timestamp (year through seconds) is rewritten as a dotted date
            // with hours and minutes, so the seconds are dropped.
            String strFormattedDate = DateUtility.formattedDate(strQuestionDate,"yyyyMMddHHmmss","yyyy.MM.dd HH:mm");
            m_txtvQuestionDate.setText(strFormattedDate);
        }

        // Becomes true only when the reply carries a question user id, and is passed to
        // changeAnswerLayout as its second argument, which chooses between the answer or edit
        // actions and the delete action.
        boolean bShowCSNoticeeLayout = false;
        if( strQuestionUserId != null && strQuestionUserId.contentEquals("") == false) {
            m_lyQuestionUserInfo.setVisibility(View.VISIBLE);

            // set Poster NickName
            if( strQuestionUserNickName != null && strQuestionUserNickName.contentEquals("") == false) {
                m_txtvQuestionUserNickName.setText(strQuestionUserNickName);
            }
            // set Poster ID
            m_txtvQuestionUserId.setText(strQuestionUserId);

            // set Poster AptName
            if( strQuestionAptName != null && strQuestionAptName.contentEquals("") == false) {
                m_txtvQuestionAptName.setText(strQuestionAptName);
                m_txtvQuestionAptName.setVisibility(View.VISIBLE);
            } else {
                m_txtvQuestionAptName.setVisibility(View.GONE);
            }

            // set Poster AptCode
            if (strQuestionAptCode != null && strQuestionAptCode.contentEquals("") == false) {
                // The code gets a separator prefix so it reads after the apartment name; the name
                // and the code are each hidden on their own when empty.
                m_txtvQuestionAptCode.setText(" | " + strQuestionAptCode);
                m_txtvQuestionAptCode.setVisibility(View.VISIBLE);
            } else {
                m_txtvQuestionAptCode.setVisibility(View.GONE);
            }

            bShowCSNoticeeLayout = true;
        }
        else {
            m_lyQuestionUserInfo.setVisibility(View.GONE);
        }

        // Arrays from the detail handler always have five slots, so this block runs each time;
        // viewFiles then hides the user file area again through initFileInfo unless at least one
        // slot holds an entry.
        if( arrUserFileURLs.length > 0) {
            m_lyUserFileInfoLine.setVisibility(View.VISIBLE);
            m_lyUserFileInfo.setVisibility(View.VISIBLE);

            viewFiles("USER", arrUserFileURLs);
        }

        // set Answer Status
        if( strAnswerStatus != null && strAnswerStatus.contentEquals("") == false) {

            // The parsed status is stored as the view's tag; onBackPressed and the btn_left case
            // read it as the status to return, e.g. tag 2 leads to setAnswerStatus(2) before
            // finishing.
            int nAnswerStatus = Integer.parseInt(strAnswerStatus);
            m_txtvAnswerStatus.setTag(nAnswerStatus);
            String strComment = AnswerStatus.getComment(nAnswerStatus);
            m_txtvAnswerStatus.setText(strComment);

            // getAnswerStatusColor gives a color resource id; only a positive id is resolved and
            // applied, so other values keep the layout's text color.
            int nColor = VillizineCSNoticeInfo.getAnswerStatusColor(nAnswerStatus);
            if( nColor > 0) {
                nColor = m_context.getResources().getColor(nColor);
                m_txtvAnswerStatus.setTextColor(nColor);
            }
        }

        // set Answer Contents
        if( strAnswerContent != null && strAnswerContent.contentEquals("") == false) {

            m_txtvAnswerContents.setText(strAnswerContent);
            // The edit box is pre-filled with the current answer, so edit mode starts from it.
            m_editAnswerContent.setText(strAnswerContent);
        }

        // set Answer Date
        if( strAnswerDate != null && strAnswerDate.contentEquals("") == false) {
            String strFormattedDate = DateUtility.formattedDate(strAnswerDate,"yyyyMMddHHmmss","yyyy.MM.dd HH:mm");
            m_txtvAnswerDate.setText(strFormattedDate);
        }

        // View mode is set first and the answer file rows are built afterwards, so viewFiles
        // itself shows the answer file area when it adds a row.
        changeAnswerLayout(false, bShowCSNoticeeLayout);
        viewFiles("ANSWER", arrAnswerFileURLs);
    }

    /**
     * Edit mode is entered only when both flags are true; every other combination takes the
     * view-mode branch.
     */
    private void changeAnswerLayout(boolean bEditAnser, boolean bSysAdmin) {
        if( bSysAdmin == true && bEditAnser == true) {
            // Edit mode hides the read-only answer and the answer files, shows the edit box and
            // submit button, and turns the header button into cancel.
            m_lyAnswerCard.setVisibility(View.VISIBLE);
            m_txtvAnswerContents.setVisibility(View.GONE);
            m_editAnswerContent.setVisibility(View.VISIBLE);
            m_btnUpdateAnswer.setVisibility(View.VISIBLE);
            m_btnDoAnswer.setText(R.string.cancel);
            m_btnDoAnswer.setTag(R.string.cancel);
            m_lyFileInfoLine.setVisibility(View.GONE);
            m_lyFileInfo.setVisibility(View.GONE);

            // 소프트 키보드 올라오게 하기
            m_editAnswerContent.requestFocus();
        }
        else {
            boolean bShowAnswer = true;
            // In view mode the answer card depends on the text view's content, which viewDetail
            // sets before calling here; an empty answer hides the whole card.
            String strAnswer = m_txtvAnswerContents.getText().toString();
            if( strAnswer.contentEquals("") == true) {
                bShowAnswer = false;
            }
            if( bShowAnswer == true) {
                m_lyAnswerCard.setVisibility(View.VISIBLE);
                m_txtvAnswerContents.setVisibility(View.VISIBLE);
                m_editAnswerContent.setVisibility(View.GONE);
                m_btnUpdateAnswer.setVisibility(View.GONE);

                // The answer file area is shown again only if rows exist, which matters when
                // leaving edit mode, because edit mode hid it.
                if (m_lyFileInfo.getChildCount() > 0) {
                    m_lyFileInfoLine.setVisibility(View.VISIBLE);
                    m_lyFileInfo.setVisibility(View.VISIBLE);
                }

            } else {
                m_lyAnswerCard.setVisibility(View.GONE);
            }

            // With the flag set, the header button offers edit_answer when an answer exists and
            // do_answer otherwise; without it the button offers delete.
            if (bSysAdmin == true) {

                m_btnDoAnswer.setVisibility(View.VISIBLE);
                if( bShowAnswer == true) {
                    m_btnDoAnswer.setText(R.string.edit_answer);
                    m_btnDoAnswer.setTag(R.string.edit_answer);
                }
                else {
                    m_btnDoAnswer.setText(R.string.do_answer);
                    m_btnDoAnswer.setTag(R.string.do_answer);
                }
            }
            else {
                m_btnDoAnswer.setVisibility(View.VISIBLE);
                m_btnDoAnswer.setText(R.string.delete);
                m_btnDoAnswer.setTag(R.string.delete);
            }
        }
    }

    private void updateAnswer() {
        if( m_strCSNoticeId != null && m_strCSNoticeId.contentEquals("") == false) {

            // Surrounding whitespace is trimmed, so an answer of only spaces is refused with a
            // toast.
            String strAnswer = m_editAnswerContent.getText().toString();
            strAnswer = strAnswer.trim();

            if( strAnswer.contentEquals("") == true) {
                showToast("답변을 입력해주세요.");
                return;
            }

            VillizineUserInfo userInfo = g_App.getLoginUserInfo();
            // Only user level "6" may post; the login id is sent as AnswerUserId and must be
            // non-empty.
            if( userInfo == null || userInfo.strUserLevel.contentEquals("6") == false) {
                showToast("오류 : 시스템 관리자 계정만 답변을 등록할 수 있습니다.");
                return;
            }
            String strUserId = userInfo.strUserId;
            if( strUserId.contentEquals("") == true) {
                showToast("오류 : 로그인 아이디가 없어서 답변을 등록할 수 없습니다.");
                return;
            }

            // uri 설정
            String strPostURL = g_App.getWAS_ROOT() + "apt_csnotice.jsp";

            HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerUpdateAnswer);
            thread.setStrPostURL(strPostURL);
            thread.setBuffer("SID", "update_answer_csnotice");
            thread.setBuffer("CSNoticeId", m_strCSNoticeId);
            // The answer status is sent as 2 together with the text; the status shown afterwards
            // comes from the next detail reply.
            thread.setBuffer("AnswerStatus", Integer.toString(2));
            thread.setBuffer("AnswerContent", strAnswer);
            thread.setBuffer("AnswerUserId", strUserId);

            thread.start();
        }
        else
        {
            showToast("게시물 아이디가 없습니다.");
        }
    }

    /**
     * Sends the delete request at once; the click listener shows the confirmation dialog before
     * calling this.
     */
    private void deleteCSNotice() {
        if( m_strCSNoticeId != null && m_strCSNoticeId.contentEquals("") == false) {

            // uri 설정
            String strPostURL = g_App.getWAS_ROOT() + "apt_csnotice.jsp";

            HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerDelete);
            thread.setStrPostURL(strPostURL);
            thread.setBuffer("SID", "delete_csnotice");
            thread.setBuffer("CSNoticeId", m_strCSNoticeId);

            thread.start();
        }
        else
        {
            showToast("게시물 아이디가 없습니다.");
        }

    }

    /**
     * Handles the update reply with the same network, result and count checks as the detail
     * handler but no wait dialog to close; DATA position 0 carries the outcome.
     */
    Handler m_handlerUpdateAnswer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            if( bundle == null) {
                return;
            }

            // 네트워크 상태가 좋지 않은 경우임
            if(bundle.getString("NETWORK") != null && bundle.getString("NETWORK").contentEquals("NONE") == true) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = bundle.getString("RESULT");

            if(strResult != null && strResult.contentEquals("SUCCESS") == true)
            {
                //list by row/col count
                String strRowCount = bundle.getString("ROW_COUNT");
                if(strRowCount == null || strRowCount.contentEquals("") == true)
                    return;
                String strColCount = bundle.getString("COL_COUNT");
                if(strColCount == null || strColCount.contentEquals("") == true)
                    return;

                if (Integer.parseInt(strRowCount) <= 0)
                    return;
                if (Integer.parseInt(strColCount) <= 0)
                    return;

                ArrayList<String> arrayList = bundle.getStringArrayList("DATA");
                if( arrayList == null || arrayList.size() <= 0) {
                    return;
                }

                String strRowData = arrayList.get(0);
                AlertDialog.Builder builder;
                // Outcome "0" shows a failure toast, "1" a success dialog whose confirm button
                // reloads the detail, and any other value a failure dialog that includes that
                // value.
                if( strRowData.contentEquals("0") == true) {
                    showToast("답변 등록에 실패하였습니다.");
                    return;
                }
                else if( strRowData.contentEquals("1") == true) {

                    builder = new AlertDialog.Builder(m_context,R.style.custom_alert);
                    builder.setMessage("답변이 등록되었습니다.")
                            .setPositiveButton( R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Reloading runs viewDetail again, which calls
                                    // changeAnswerLayout in view mode and rebuilds both file
                                    // areas, so edit mode is left.
                                    setNoticeDetail();
                                }
                            })
                            .show();
                }
                else {

                    builder = new AlertDialog.Builder(m_context,R.style.custom_alert);
                    builder.setMessage("답변 등록에 실패하였습니다.\n" + strRowData)
                            .setPositiveButton( R.string.confirm, null)
                            .show();
                }
            }
            else
            {
                String strErrMsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(VillizineCSNoticeMyQuestionDetail.this.m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n" + strErrMsg);
            }
        }
    };

    /**
     * Handles the delete reply with the same field checks and the same "0", "1" or other outcome
     * codes as m_handlerUpdateAnswer.
     */
    Handler m_handlerDelete = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            if( bundle == null) {
                return;
            }

            // 네트워크 상태가 좋지 않은 경우임
            if(bundle.getString("NETWORK") != null && bundle.getString("NETWORK").contentEquals("NONE") == true) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String strResult = bundle.getString("RESULT");
            if(strResult != null && strResult.contentEquals("SUCCESS") == true)
            {
                //list by row/col count
                String strRowCount = bundle.getString("ROW_COUNT");
                if(strRowCount == null || strRowCount.contentEquals("") == true)
                    return;
                String strColCount = bundle.getString("COL_COUNT");
                if(strColCount == null || strColCount.contentEquals("") == true)
                    return;

                if (Integer.parseInt(strRowCount) <= 0)
                    return;
                if (Integer.parseInt(strColCount) <= 0)
                    return;

                ArrayList<String> arrayList = bundle.getStringArrayList("DATA");
                if( arrayList == null || arrayList.size() <= 0) {
                    return;
                }

                String strRowData = arrayList.get(0);
                AlertDialog.Builder builder;
                if( strRowData.contentEquals("0") == true) {
                    showToast("삭제에 실패하였습니다.");
                    return;
                }
                else if( strRowData.contentEquals("1") == true) {

                    builder = new AlertDialog.Builder(m_context,R.style.custom_alert);
                    builder.setMessage("삭제되었습니다.")
                            .setPositiveButton( R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The item is marked with status 999 and returned as the
                                    // activity result before the screen closes.
                                    m_rowItem.setAnswerStatus(999);

                                    Intent intent = new Intent();
                                    intent.putExtra("CSNOTICE_INFO", m_rowItem);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            })
                            .show();
                }
                else {
                    builder = new AlertDialog.Builder(m_context,R.style.custom_alert);
                    builder.setMessage("삭제에 실패하였습니다.\n" + strRowData)
                            .setPositiveButton( R.string.confirm, null)
                            .show();
                }
            }
            else
            {
                String strErrMsg = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(VillizineCSNoticeMyQuestionDetail.this.m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n" + strErrMsg);
            }
        }
    };

    /**
     * One listener serves the header buttons, the submit button and the file rows, whose clickable
     * views carry the file name and path as tags.
     */
    View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch(view.getId()) {
                case R.id.btn_left:
                    // Same rule as onBackPressed: a missing status tag counts as a status of
                    // 0.
                    int nAnswerStatus = (m_txtvAnswerStatus.getTag() != null) ? (Integer)m_txtvAnswerStatus.getTag() : 0;
                    if( nAnswerStatus > 0) {
                        m_rowItem.setAnswerStatus(nAnswerStatus);
                    }

                    // Mirrors onBackPressed so the header back button returns the same result.
                    Intent intent = new Intent();
                    intent.putExtra("CSNOTICE_INFO", m_rowItem);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;

                case R.id.btn_update_answer:
                    AlertDialog.Builder builder;
                    // The answer is posted only after the user confirms; the negative button just
                    // closes the dialog.
                    builder = new AlertDialog.Builder(VillizineCSNoticeMyQuestionDetail.this, R.style.custom_alert);
                    builder.setMessage("답변을 등록하시겠어요?")
                            .setPositiveButton( R.string.positive_button, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    updateAnswer();
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                    break;

                case R.id.btn_etc2:
                    // The tag holds one of the four string ids set together with the button text
                    // in onInitTopHeaderLayout and changeAnswerLayout.
                    int nTag = (Integer)m_btnDoAnswer.getTag();
                    // do_answer and edit_answer both open edit mode; the edit box already holds
                    // the current answer from viewDetail.
                    if( nTag == R.string.do_answer) {
                        changeAnswerLayout(true, true);
                    }
                    else if( nTag == R.string.edit_answer) {
                        changeAnswerLayout(true, true);
                    }
                    else if( nTag == R.string.cancel) {
                        builder = new AlertDialog.Builder(VillizineCSNoticeMyQuestionDetail.this, R.style.custom_alert);
                        builder.setMessage("답변 작성을 취소하시겠어요?")
                                    .setPositiveButton( R.string.positive_button, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // After cancelling, the edit box is reset to the
                                            // displayed answer so discarded edits do not reappear;
                                            // when there is no answer the typed text is kept.
                                            changeAnswerLayout(false, true);

                                            String strAnswer = m_txtvAnswerContents.getText().toString();
                                            if( strAnswer.contentEquals("") == false) {
                                                m_editAnswerContent.setText(strAnswer);
                                            }
                                        }
                                    })
                                    .setNegativeButton(R.string.negative_button, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    })
                                    .show();
                    }
                    else if( nTag == R.string.delete) {
                        builder = new AlertDialog.Builder(VillizineCSNoticeMyQuestionDetail.this, R.style.custom_alert);
                        builder.setMessage("문의글을 삭제하시겠어요?")
                                .setPositiveButton( R.string.positive_button, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        deleteCSNotice();
                                    }
                                })
                                .setNegativeButton(R.string.negative_button, null)
                                .show();
                    }

                    break;

                case R.id.ly_file_show:
                    // The path is kept in m_strFilePath so it can still be opened if the
                    // permission is granted later in onRequestPermissionsResult.
                    m_strFilePath = view.getTag(R.string.msg_tag_filepath).toString();

                    // 사진 보기 전에 권한 체크
                    m_PermissionChk.m_arrPermissTempList = new ArrayList<>();

                    // sdk 33 미만이면 저장소 쓰기 권한이고 이상이면 이미지 읽기 권한이다.
                    if (Build.VERSION.SDK_INT < 33) {
                        m_PermissionChk.addPermissionTempList(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        // This request code, 801, matches the one handled in
                        // onRequestPermissionsResult below API 33.
                        if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_WRITE_EXTERNAL_FILE)) {
                            try {
                                // Stored paths are relative and get the app's file root prepended.
                                showFile(g_App.getFILE_ROOT() + m_strFilePath);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        m_PermissionChk.addPermissionTempList(Manifest.permission.READ_MEDIA_IMAGES);

                        if (m_PermissionChk.StartChkPermission(m_PermissionChk.REQ_READ_MEDIA_IMAGES)) {
                            try {
                                showFile(g_App.getFILE_ROOT() + m_strFilePath);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                    
                case R.id.ly_file_down:
                    // Downloads skip the permission check; the file name and path come from the
                    // tapped row's tags.
                    String strFileName = view.getTag(R.string.msg_tag_filename).toString();
                    String strFilePath = view.getTag(R.string.msg_tag_filepath).toString();
                    downloadFile(strFileName, g_App.getFILE_ROOT() + strFilePath);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * strKind selects the area: "USER" for the question's files, "ANSWER" for the answer's; any
     * other kind adds no rows.
     */
    private void viewFiles(final String strKind, final String[] arrFileURLs) {

        if( arrFileURLs == null || arrFileURLs.length <= 0) {
            return;
        }

        // Clearing first keeps a reload from stacking duplicate rows and leaves the area hidden
        // unless a row is added below.
        initFileInfo(strKind);

        String strFileURL;
        // Five slots are read, matching the five entries the detail handler copies; null or empty
        // slots are skipped.
        int nCount = 5;
        for( int lp = 0; lp < nCount; lp++) {
            strFileURL = arrFileURLs[lp];
            if( strFileURL != null && strFileURL.contentEquals("") == false) {
                // Each entry is split on the pipe character into name, size and server path, e.g.
                // a.jpg|2048|up/a.jpg gives name a.jpg, size 2048 and path up/a.jpg; fewer than
                // three parts makes the index access throw.
                String[] arrFileitem = strFileURL.split("\\|");
                // file name, file size, uploadedFilePath 순서로 되어있다.
                VillizineFileinfoRowItem rowItem = new VillizineFileinfoRowItem();
                rowItem.setFileName(arrFileitem[0]);
                rowItem.setFileSize(arrFileitem[1]);
                rowItem.setUploadedFilePath(arrFileitem[2]);

                // The row gets the shared click listener, so its show and download taps reach
                // m_onClickListener.
                VillizineFileinfoLayout fileInfoLY =
                        new VillizineFileinfoLayout(m_context,
                                R.layout.layout_fileinfo,
                                rowItem,
                                m_onClickListener);

                if( strKind.contentEquals("USER") == true) {
                    m_lyUserFileInfo.addView(fileInfoLY);

                    m_lyUserFileInfo.setVisibility(View.VISIBLE);
                    m_lyUserFileInfoLine.setVisibility(View.VISIBLE);
                }
                else if( strKind.contentEquals("ANSWER") == true) {
                    m_lyFileInfo.addView(fileInfoLY);

                    m_lyFileInfo.setVisibility(View.VISIBLE);
                    m_lyFileInfoLine.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Removes all rows of the chosen area and hides it with its divider line; viewFiles shows it
     * again when it adds a row.
     */
    private void initFileInfo(String strKind) {
        if( strKind.contentEquals("USER") == true) {

            int nChildCount = m_lyUserFileInfo.getChildCount();
            for (int lp = 1; lp < nChildCount; lp++) {
                VillizineFileinfoLayout fileInfoLY = (VillizineFileinfoLayout) m_lyUserFileInfo.getChildAt(lp);
                if (fileInfoLY != null) {
                    VillizineFileinfoRowItem rowItem = fileInfoLY.getFileinfoRowItem();
                }
            }
            m_lyUserFileInfo.removeAllViews();

            m_lyUserFileInfo.setVisibility(View.GONE);
            m_lyUserFileInfoLine.setVisibility(View.GONE);
        }
        else if( strKind.contentEquals("ANSWER") == true) {
            int nChildCount = m_lyFileInfo.getChildCount();
            for (int lp = 1; lp < nChildCount; lp++) {
                VillizineFileinfoLayout fileInfoLY = (VillizineFileinfoLayout) m_lyFileInfo.getChildAt(lp);
                if (fileInfoLY != null) {
                    VillizineFileinfoRowItem rowItem = fileInfoLY.getFileinfoRowItem();
                }
            }
            m_lyFileInfo.removeAllViews();

            m_lyFileInfo.setVisibility(View.GONE);
            m_lyFileInfoLine.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty paths are ignored; opening is left to FileUtility.openFile.
     */
    private void showFile(String filePath) throws UnsupportedEncodingException {
        if (filePath != null) {
            if( filePath.contentEquals("") == false) {
                FileUtility.openFile(filePath, this);
            }
        }
    }

    /**
     * Both name and path must be non-empty before FileUtility.saveFile is called.
     */
    private void downloadFile(String strFileName, final String strFilePath) {
        if( strFileName != null && strFileName.contentEquals("") == false) {
            if( strFilePath != null && strFilePath.contentEquals("") == false) {
                FileUtility.saveFile(strFileName, strFilePath, this);
            }
        }
    }

    // 권한 요청 결과
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each API branch checks the request code of the permission that the ly_file_show case
        // requests on that API level.
        if (Build.VERSION.SDK_INT < 33) {
            if (requestCode == m_PermissionChk.REQ_WRITE_EXTERNAL_FILE) {
                // Only the first result is checked, since a single permission is requested; on
                // grant the stored m_strFilePath is opened, and on denial a toast is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        showFile(g_App.getFILE_ROOT() + m_strFilePath);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast("권한이 거절되어 이미지 다운로드를 할 수 없습니다.");
                }
            }
        } else {
            if (requestCode == m_PermissionChk.REQ_READ_MEDIA_IMAGES) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        showFile(g_App.getFILE_ROOT() + m_strFilePath);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast("권한이 거절되어 이미지 다운로드를 할 수 없습니다.");
                }
            }
        }
    }
}
