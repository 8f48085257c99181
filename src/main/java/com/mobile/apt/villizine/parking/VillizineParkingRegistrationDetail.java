/*
 * Shows one resident parking registration, fetched from the server by post id, and lets the user
 * edit or delete it. onCreate takes the post id from the intent extra "REGISTRATION_ROWITEM" and
 * onInit builds the request URL, then refresh asks apt_parking.jsp for
 * "select_detail_user_parking". m_handlerDetail splits the response row into fields and hands them
 * to viewDetail, which fills the text views, switches views and status icons by parking status,
 * and shows the first image. viewDetail also builds m_rowItem, which the modify button passes to
 * the editor and deleteRegistration reads. Deletion goes through a confirmation dialog, then a
 * "delete_user_parking" request whose reply is handled by m_handlerDelete.
 */
package com.mobile.apt.villizine.parking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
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

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.FileUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineImageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Depends on BaseActivity calling the overridden hooks (content view, view lookup, header setup,
 * onInit); this class only fills them in.
 */
public class VillizineParkingRegistrationDetail extends BaseActivity {

    private static final String TAG = "VillizineParkingRegistrationDetail";

    /**
     * Set to true once the server confirms a deletion and the user dismisses the confirmation,
     * just before the screen closes.
     */
    private Boolean m_bDeletePost = false;  //삭제유무
    /**
     * Sent as "PostId" by both the detail and the delete request; an empty value makes either
     * request return without sending anything.
     */
    private String m_strPostId; //포스트아이디
    /**
     * Null until a detail response with enough columns reaches viewDetail; the modify and delete
     * actions both do nothing while it is null.
     */
    private VillizineParkingRegistrationRowItem m_rowItem;  //VillizineParkingRegistrationRowItem 변수 선언

    /**
     * Checked by deleteRegistration; while true, no delete request is sent.
     */
    private boolean m_bLockRequest = false;//요청을 잠시 잠그는 변수

    /**
     * Stays empty until onInit builds it from the server root; the detail and delete requests both
     * post here and differ only in their "SID" buffer.
     */
    private String strPostURL = "";	//요청 할 URL링크

    private TextView mName = null;
    private TextView mCarNumber = null;
    private TextView mPhoneNumber = null;
    private ImageView mParkingImage = null;
    private TextView mApply = null;
    private RelativeLayout mApplyImg = null;
    private TextView mApplyMemo = null;
    private Button mModify = null;
    private Button mDelete = null;
    private TextView mTxTDate = null;
    private TextView mDate = null;

    private LinearLayout lyNoImage = null;
    private ImageView mNoImage = null;

    private TextView m_txtReqMemo = null;
    private TextView mReqMemo = null;

    /**
     * Progress-step icons; for each known status viewDetail shows exactly one of the D/S variants
     * per step, so the layout's defaults only matter for an unknown status.
     */
    private ImageView mImgStatusReD = null;
    private ImageView mImgStatusWaitD = null;
    private ImageView mImgStatusWaitS = null;
    private ImageView mImgStatusCancelS = null;
    private ImageView mImgStatusOkD = null;
    private ImageView mImgStatusOKS = null;
    private ImageView mImgStatusReAPTD = null;
    private ImageView mImgStatusReAPTS = null;

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_parking_registration_detail;
    }

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is not declared here, so this assigns a field inherited from
        // BaseActivity.
        m_lyMainChangeSize = (LinearLayout)findViewById(R.id.ly_mainchangesize);
        mName = (TextView) findViewById(R.id.txt_name);
        mCarNumber = (TextView) findViewById(R.id.txt_carnumber);
        mPhoneNumber = (TextView) findViewById(R.id.txt_phoneNumber);

        mParkingImage = (ImageView) findViewById(R.id.img_parking_card);
        mApply = (TextView) findViewById(R.id.txt_apply);
        mApplyImg = (RelativeLayout) findViewById(R.id.txt_apply_img);
        mApplyMemo = (TextView) findViewById(R.id.txt_apply_memo);
        mModify = (Button) findViewById(R.id.btn_modify);
        mDelete = (Button) findViewById(R.id.btn_delete);
        mTxTDate = (TextView) findViewById(R.id.txt_date);
        mDate = (TextView) findViewById(R.id.txt_mDate);

        lyNoImage = (LinearLayout) findViewById(R.id.ly_noImage);
        mNoImage = (ImageView) findViewById(R.id.img_noImage);

        // mReqMemo holds the memo text while m_txtReqMemo is its label; for statuses "2" and "4"
        // the label becomes "* 승인메모" and the text may be replaced by the apply memo.
        mReqMemo = (TextView) findViewById(R.id.txt_req_memo);
        m_txtReqMemo =(TextView) findViewById(R.id.req_memo);
        mImgStatusReD = (ImageView) findViewById(R.id.status_icon_re_D); //신청
        mImgStatusWaitD = (ImageView) findViewById(R.id.status_icon_wait_D);//대기
        mImgStatusWaitS = (ImageView) findViewById(R.id.status_icon_wait_S);//대기
        mImgStatusCancelS = (ImageView) findViewById(R.id.status_icon_cancel_S);//대기 x
        mImgStatusOkD = (ImageView) findViewById(R.id.status_icon_ok_D);//승인 O
        mImgStatusOKS = (ImageView) findViewById(R.id.status_icon_ok_S);//승인

    }

    @Override
    protected void onInitTopHeaderLayout() {	//상단메뉴 왼쪽 버튼 초기화
        TopHeaderLayout tml = getTopHeaderLayout();
        if (tml == null) {
            return;
        }


        // The left button is 28dp tall, converted to pixels here; a negative result aborts the
        // whole header setup, so neither the button nor the custom title is applied.
        int nLeftHeight = NumberUtility.getDpToPixel(this, 28);
        if (nLeftHeight < 0)
            return;

        //left button
        tml.setLeftButtonDefaultSetting(false);

        Button mbtnLeft = (Button)tml.findViewById(R.id.btn_left);
        if (mbtnLeft != null) {
            mbtnLeft.setText(R.string.prev);//이전
            mbtnLeft.setPadding(4, 0, 0, 0);
            mbtnLeft.setBackgroundResource(android.R.color.transparent);
            mbtnLeft.setTextColor(Color.parseColor("#666666"));
            mbtnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mbtnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Shares m_OnClickListener with the modify and delete buttons; its btn_left case
            // closes the screen.
            mbtnLeft.setOnClickListener(m_OnClickListener);

            mbtnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // Width wraps the text and height is the 28dp value computed above; RIGHT_OF anchors
            // it to the sibling whose view id is 1.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nLeftHeight);
            rl.addRule(RelativeLayout.RIGHT_OF, 1);
            mbtnLeft.setLayoutParams(rl);
        }

        //top title
        tml.setCustomTitle(true);
        tml.setCustomTitleTextResource(R.string.parking_admin_resident_select);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The post id is read before super.onCreate so that it is already set when anything
        // triggered by the base class's onCreate runs.
        String strPostId = getIntent().getStringExtra("REGISTRATION_ROWITEM");
        if (strPostId == null)
            return;
        m_strPostId = strPostId;

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // Replacing the stored intent means the next refresh reads the post id from this new
            // intent instead of the one the activity was started with.
            this.setIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Also reached from the delete-success dialog, so every close through here slides the
        // screen out with the same animation pair.
        finish();
        overridePendingTransition(R.anim.left_in_activity,R.anim.right_out_activity);
    }

    @Override
    protected void onInit() { // 초기화
        // Must run before any request is built; setParkingRegistrationDetail and
        // deleteRegistration both read this field.
        strPostURL = g_App.getWAS_ROOT() + "apt_parking.jsp";

        //수정 버튼 클릭
        mModify.setOnClickListener(m_OnClickListener);
        //삭제 버튼 클릭
        mDelete.setOnClickListener(m_OnClickListener);
        //상세 페이지 화면 갱신(새로고침)
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the editor, launched with EDIT_MODE_UPDATE as its request code,
        // triggers a reload of the details.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == VillizineParkingRegistrationEdit.EDIT_MODE_UPDATE) {
            refresh();
        }
    }

    // 화면 갱신
    private void refresh() {
        // Reads the extra again instead of reusing the field, so an intent replaced in onNewIntent
        // is picked up.
        String strPostId = getIntent().getStringExtra("REGISTRATION_ROWITEM");
        if (strPostId == null)
            return;
        m_strPostId = strPostId;
        setParkingRegistrationDetail();
    }

    private void setParkingRegistrationDetail() {
        // An empty id sends no request and shows no wait dialog, so the screen stays at its layout
        // defaults.
        if (m_strPostId.contentEquals(""))
            return;

        // The wait dialog opened here is closed as the first step of m_handlerDetail, whatever the
        // response turns out to be.
        showWaitDialog(true, "", "");

        // The thread posts the encrypted buffers to strPostURL and delivers its result to
        // m_handlerDetail as a Bundle message.
        HttpEncryptCommThread httpSetPostFetchLostCar = new HttpEncryptCommThread(this, m_handlerDetail);
        httpSetPostFetchLostCar.setStrPostURL(strPostURL);
        httpSetPostFetchLostCar.setBuffer("SID", "select_detail_user_parking");
        httpSetPostFetchLostCar.setBuffer("PostId", m_strPostId);
        httpSetPostFetchLostCar.start();
    }

    private void finishActivity() { //조회 데이터 없음 안내 후 종료
        // Shown when the detail response has fewer than 11 columns; the screen then closes with
        // the same slide animation as the back key.
        showToast("조회된 데이터가 없습니다.\n다시 시도해 주세요.");
        finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.right_out_activity);
    }

    private void viewDetail(String strDong, String strHo, String strName, String strCarNumber, String strPhone  //동, 호, 이름, 차량번호, 전화번호, 이미지, 주차상태, 요청일, 요청메모, 처리일, 처리메모
                            , ArrayList<String> arrImageFullURLs, ArrayList<VillizineImageInfo> arrImageInfos
                            , String strParkingStatus, String strReqDate, String strReqMemo, String strApplyDate, String strApplyMemo) {

        // A new row item is built on every response, so the editor and the delete request always
        // use the values from the latest fetch.
        m_rowItem = new VillizineParkingRegistrationRowItem();
        m_rowItem.setDong(strDong);
        m_rowItem.setHo(strHo);
        m_rowItem.setName(strName);
        m_rowItem.setCarNumber(strCarNumber);
        m_rowItem.setPhone(strPhone);
        m_rowItem.setParkingStatus(strParkingStatus);
        m_rowItem.setReqDate(strReqDate);
        m_rowItem.setReqMemo(strReqMemo);
        m_rowItem.setApplyDate(strApplyDate);
        m_rowItem.setApplyMemo(strApplyMemo);

        m_rowItem.setArrayImageInfos(arrImageInfos);

        // Empty or null fields are skipped rather than cleared, so the view keeps whatever text it
        // already had.
        if (strName != null && !strName.contentEquals(""))
            mName.setText(strName);

        if (strCarNumber != null && !strCarNumber.contentEquals(""))
            mCarNumber.setText(strCarNumber);

        if (strPhone != null && !strPhone.contentEquals("")) {
            // The raw phone string is shown after formatting by PhoneNumberUtils.formatNumber, not
            // as received.
            String strFormattedNumber = PhoneNumberUtils.formatNumber(strPhone);
            mPhoneNumber.setText(strFormattedNumber);
        }

        // Status "1" labels the date as the approval request date from strReqDate and hides the
        // three apply views; modify and delete keep their layout visibility.
        if (strParkingStatus != null && strParkingStatus.contentEquals("1")) {
            if (strReqDate != null && !strReqDate.contentEquals("")) {
                mTxTDate.setText("승인요청일: ");
                mDate.setText(DateUtility.getMMDDhhmm_12h_FromYYYYMMDDhhmmss(strReqDate));
            }
            if (strReqMemo != null && !strReqMemo.contentEquals(""))
                mReqMemo.setText(strReqMemo);
            else
                mReqMemo.setText("");
            mApply.setVisibility(View.GONE);
            mApplyImg.setVisibility(View.GONE);
            mApplyMemo.setVisibility(View.GONE);

            mImgStatusReD.setVisibility(View.VISIBLE);
            mImgStatusWaitD.setVisibility(View.GONE);
            mImgStatusWaitS.setVisibility(View.VISIBLE);
            mImgStatusCancelS.setVisibility(View.GONE);
            mImgStatusOkD.setVisibility(View.VISIBLE);
            mImgStatusOKS.setVisibility(View.GONE);

        }
        else if (strParkingStatus != null && strParkingStatus.contentEquals("2")) {
            // For status "2" the memo label changes, and if strApplyMemo is non-empty it
            // overwrites the request memo set just above; for example, reqMemo "A" with applyMemo
            // "B" shows "B".
            m_txtReqMemo.setText("* 승인메모");
            if (strReqDate != null && !strReqDate.contentEquals("")) {
                mTxTDate.setText("승인완료일: ");
                mDate.setText(DateUtility.getMMDDhhmm_12h_FromYYYYMMDDhhmmss(strReqDate));
            }
            if (strReqMemo != null && !strReqMemo.contentEquals(""))
                mReqMemo.setText(strReqMemo);
            else
                mReqMemo.setText("");
            if(strApplyMemo != null && !strApplyMemo.contentEquals(""))
                mReqMemo.setText(strApplyMemo);
            mApply.setVisibility(View.GONE);
            mApplyImg.setVisibility(View.GONE);
            mApplyMemo.setVisibility(View.GONE);
            // In this status only delete is offered; modify is hidden.
            mModify.setVisibility(View.GONE);
            mDelete.setVisibility(View.VISIBLE);

            mImgStatusReD.setVisibility(View.VISIBLE);
            mImgStatusWaitD.setVisibility(View.VISIBLE);
            mImgStatusWaitS.setVisibility(View.GONE);
            mImgStatusCancelS.setVisibility(View.GONE);
            mImgStatusOkD.setVisibility(View.GONE);
            mImgStatusOKS.setVisibility(View.VISIBLE);

        }
        else if (strParkingStatus != null && strParkingStatus.contentEquals("3")) {
            // Status "3" labels the date as the rejection date (반려일) from strApplyDate and shows
            // the apply memo in its own view instead of merging it into mReqMemo.
            if (strApplyDate != null && !strApplyDate.contentEquals("")) {
                mTxTDate.setText("반려일: ");
                mDate.setText(DateUtility.getMMDDhhmm_12h_FromYYYYMMDDhhmmss(strApplyDate));
            }
            if (strApplyMemo != null && !strApplyMemo.contentEquals(""))
                mApplyMemo.setText(strApplyMemo);
            if (strReqMemo != null && !strReqMemo.contentEquals(""))
                mReqMemo.setText(strReqMemo);
            else
                mReqMemo.setText("");

            mImgStatusReD.setVisibility(View.VISIBLE);
            mImgStatusWaitD.setVisibility(View.GONE);
            mImgStatusWaitS.setVisibility(View.GONE);
            mImgStatusCancelS.setVisibility(View.VISIBLE);
            mImgStatusOkD.setVisibility(View.VISIBLE);
            mImgStatusOKS.setVisibility(View.GONE);

            mApply.setVisibility(View.VISIBLE);
            mApplyImg.setVisibility(View.VISIBLE);
            mApplyMemo.setVisibility(View.VISIBLE);

            // The modify button is relabelled 재요청하기 so the same edit flow serves as a new request;
            // its click handling does not change.
            mModify.setText("재요청하기");
        }
        else if (strParkingStatus != null && strParkingStatus.contentEquals("4")) {
            // Status "4" applies exactly the same texts and visibilities as status "2".
            m_txtReqMemo.setText("* 승인메모");
            if (strReqDate != null && !strReqDate.contentEquals("")) {
                mTxTDate.setText("승인완료일: ");
                mDate.setText(DateUtility.getMMDDhhmm_12h_FromYYYYMMDDhhmmss(strReqDate));
            }
            if (strReqMemo != null && !strReqMemo.contentEquals(""))
                mReqMemo.setText(strReqMemo);
            else
                mReqMemo.setText("");
            if(strApplyMemo != null && !strApplyMemo.contentEquals(""))
                mReqMemo.setText(strApplyMemo);
            mApply.setVisibility(View.GONE);
            mApplyImg.setVisibility(View.GONE);
            mApplyMemo.setVisibility(View.GONE);
            mModify.setVisibility(View.GONE);
            mDelete.setVisibility(View.VISIBLE);

            mImgStatusReD.setVisibility(View.VISIBLE);
            mImgStatusWaitD.setVisibility(View.VISIBLE);
            mImgStatusWaitS.setVisibility(View.GONE);
            mImgStatusCancelS.setVisibility(View.GONE);
            mImgStatusOkD.setVisibility(View.GONE);
            mImgStatusOKS.setVisibility(View.VISIBLE);
        }

        // Runs for every status, including values matched by none of the branches above.
        viewImages(arrImageFullURLs);

    }

    private void viewImages(ArrayList<String> arrImageFullURLs) {
        // Looks up the same view as mParkingImage; a null result skips all image handling,
        // placeholder included.
        ImageView imageView = (ImageView) findViewById(R.id.img_parking_card);
        if (imageView == null)
            return;
        // Only the first URL is displayed; an empty list passes "" so viewImage shows the no-image
        // placeholder instead.
        viewImage(imageView, 0, arrImageFullURLs.size() > 0 ? arrImageFullURLs.get(0) : "", arrImageFullURLs);
    }

    private void viewImage(ImageView imageView, int nIndex, String strImagesFullURL, ArrayList<String> arrImageFullURLs) {
        if (imageView == null)
            return;


        // A null or empty URL hides the image and shows both placeholder views; otherwise the
        // placeholder is hidden before loading starts.
        if (strImagesFullURL == null || strImagesFullURL.contentEquals("")) {
            imageView.setVisibility(View.GONE);
            lyNoImage.setVisibility(View.VISIBLE);
            mNoImage.setVisibility(View.VISIBLE);
        }
        else {
            imageView.setVisibility(View.VISIBLE);
            lyNoImage.setVisibility(View.GONE);
            mNoImage.setVisibility(View.GONE);

            // The index, the URL and the whole URL list are attached as tags keyed by string
            // resource ids.
            imageView.setTag(R.string.index, nIndex);
            imageView.setTag(R.string.imageurl, strImagesFullURL);
            imageView.setTag(R.string.arr_imageurl, arrImageFullURLs);

            // Loading goes through the shared ImageLoader using the display options held by
            // GlobalApplication; the fade-in animation starts only after the bitmap arrives.
            ImageLoader.getInstance().displayImage(strImagesFullURL, imageView, ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Animation anim = AnimationUtils.loadAnimation(m_context, R.anim.fadein);
                    view.setAnimation(anim);
                    anim.start();
                }
            });
        }
    }

    //이전, 수정, 삭제 버튼 클릭 처리
    View.OnClickListener m_OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Closes without overridePendingTransition, unlike onBackPressed, so this path
                // uses the default exit animation.
                case R.id.btn_left :    // 좌측하단 이전 버튼
                    finish();
                    break;
                case R.id.btn_modify: //수정
                    // Ignored until a detail response has created m_rowItem.
                    if (m_rowItem == null)
                        return;

                    Intent i = new Intent(VillizineParkingRegistrationDetail.this, VillizineParkingRegistrationEdit.class);

                    // The editor gets the row item and the post id under separate extras.
                    i.putExtra("REGISTRATION_ROWITEM", m_rowItem);
                    i.putExtra("REGISTRATION_POSTID", m_strPostId);


                    ArrayList<VillizineImageInfo> arrImageInfos = m_rowItem.getArrayImageInfos();
                    // The image list extra is added only when at least one image was parsed, so
                    // the editor sees no "ARR_IMAGEURLS" when there is no image.
                    if (arrImageInfos != null && arrImageInfos.size() > 0)
                        i.putExtra("ARR_IMAGEURLS", arrImageInfos);

                    // The mode is sent both as an extra and as the request code that
                    // onActivityResult compares against.
                    i.putExtra("REQUEST_CODE", VillizineParkingRegistrationEdit.EDIT_MODE_UPDATE);

                    startActivityForResult(i, VillizineParkingRegistrationEdit.EDIT_MODE_UPDATE);

                    finish();

                    break;
                case R.id.btn_delete:     //삭제
                    // Delete needs confirmation; the cancel button has a null listener, so it just
                    // dismisses the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(VillizineParkingRegistrationDetail.this, R.style.custom_alert);
                    builder.setMessage("주차증을 삭제하시면 입주민 차량 확인이 안됩니다. 정말로 삭제하시겠습니까?")
                            .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteRegistration();

                                }
                            }).setNegativeButton(R.string.cancel, null);
                    builder.show();
                    break;
            }
        }
    };

    //삭제 요청 응답 처리
    Handler m_handlerDelete = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // endService is a BaseActivity method called before the response is checked.
            endService();

            Bundle bundle = msg.getData();
            if(bundle == null)
                return;

            //network확인
            String strNetwork = bundle.getString("NETWORK");
            // A "NONE" network flag ends handling with a toast, before the result is looked at.
            if(strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }
            //자료요구응답결과
            String strResult = bundle.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRowCount = bundle.getString("ROW_COUNT");
                String strColCount = bundle.getString("COL_COUNT");

                // Empty counts end handling silently with no message to the user.
                if (strRowCount.contentEquals("") || strColCount.contentEquals(""))	//자료 요궁으로 받은 값이 없음
                    return;

                int nRowCount = Integer.parseInt(strRowCount);
                if (nRowCount <= 0)	//자료요구로 받은 결과값이 0 이하인 경우
                    return;

                int nColCount = Integer.parseInt(strColCount);
                // The delete reply must have exactly one column, whose first value acts as a
                // result flag.
                if (nColCount <= 0 || nColCount != 1)	//자료요구로 받은 컬럼값의 개수가 1 이 아닌 경우
                    return;

                ArrayList<String> arrData = bundle.getStringArrayList("DATA");

                if (arrData != null && arrData.size() > 0) {

                    String strFlag = arrData.get(0);
                    // Flag "1" means deleted: the dialog's confirm button sets m_bDeletePost and
                    // leaves through onBackPressed.
                    if (strFlag.contentEquals("1")) {

                        new AlertDialog.Builder(VillizineParkingRegistrationDetail.this, R.style.custom_alert).setMessage("삭제되었습니다.").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                m_bDeletePost = true;
                                onBackPressed();
                            }
                        }).show();

                    } else {
                        // Any other flag shows a failure message; a flag other than "0" is
                        // appended on a new line, so "0" gives the bare message and "E1" gives the
                        // message followed by "E1".
                        String strMsg = "삭제에 실패하였습니다.";
                        if (!strFlag.contentEquals("0")) {
                            strMsg = strMsg + "\n" + strFlag;
                        }

                        new AlertDialog.Builder(VillizineParkingRegistrationDetail.this, R.style.custom_alert).setMessage(strMsg).setPositiveButton(R.string.confirm, null).show();
                    }
                }
            } else {
                // A result other than "SUCCESS" shows the default error text with the server's
                // ERRMSG on the next line.
                String strError = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strError);
            }
        }
    };

    //상세정보 요청 응답 처리
    Handler m_handlerDetail = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Dismissing first guarantees the wait dialog from setParkingRegistrationDetail closes
            // on every path, early returns included.
            showWaitDialog(false, "", "");

            Bundle bundle = msg.getData();
            if (bundle == null)
                return;

            //network확인
            String strNetwork = bundle.getString("NETWORK");
            if(strNetwork != null && strNetwork.contentEquals("NONE")) {
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }
            //자료요구응답결과
            String strResult = bundle.getString("RESULT");
            if (strResult != null && strResult.contentEquals("SUCCESS")) {
                String strRowCount = bundle.getString("ROW_COUNT");
                String strColCount = bundle.getString("COL_COUNT");

                // Missing or empty counts return without any message, leaving the screen unfilled.
                if (strRowCount == null || strRowCount.contentEquals("") || strColCount == null || strColCount.contentEquals(""))	//자료 요궁으로 받은 값이 없음
                    return;

                int nRowCount = Integer.parseInt(strRowCount);
                if (nRowCount <= 0)	//자료요구로 받은 결과값이 0 이하인 경우
                    return;

                int nColCount = Integer.parseInt(strColCount);
                // At least 11 columns are required because fields are read at indexes 0 through 10
                // of the first row; fewer closes the screen through finishActivity.
                if (nColCount <= 0 || nColCount < 11) {	//자료요구로 받은 컬럼값의 개수가 11 미만인 경우
                    finishActivity();
                    return;
                }
                ArrayList<String> arrData = bundle.getStringArrayList("DATA");
                if (arrData != null && arrData.size() > 0) {
                    // Only the first row is read: dong, ho, name, car number and phone at indexes
                    // 0 to 4.
                    String strDong = arrData.get(0);
                    String strHo = arrData.get(1);
                    String strName = arrData.get(2);
                    String strCarNumber = arrData.get(3);
                    String strPhone = arrData.get(4);

                    ArrayList<String> arrImageFullUrls = new ArrayList<String>();
                    ArrayList<VillizineImageInfo> arrImageInfos = new ArrayList<VillizineImageInfo>();

                    // nStartIndex starts at 4 and is pre-incremented, so the single image column
                    // is read from index 5.
                    int nImageCount = 1;
                    int nStartIndex = 4;
                    for (int i = 0; i < nImageCount; i++) {
                        String strImage = arrData.get(++nStartIndex);
                        // An empty image value leaves both lists empty, which later leads to the
                        // no-image placeholder.
                        if (strImage != null && !strImage.contentEquals("")) {
                            // The encoded path is kept as a server-side image info for the editor,
                            // while the full URL built from the image root is used only for
                            // display.
                            String strEncodingPath = FileUtility.getEncodingPath(strImage);

                            VillizineImageInfo imageInfo = new VillizineImageInfo(strEncodingPath, VillizineImageInfo.IMAGE_SERVER);
                            arrImageInfos.add(imageInfo);

                            String strFullImgPath = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strEncodingPath);
                            arrImageFullUrls.add(strFullImgPath);
                        }
                    }

                    // Continuing from index 5, status, request date, request memo, apply date and
                    // apply memo are read from indexes 6 through 10.
                    String strParkingStatus = arrData.get(++nStartIndex);
                    String strReqDate = arrData.get(++nStartIndex);
                    String strReqMemo = arrData.get(++nStartIndex);
                    String strApplyDate = arrData.get(++nStartIndex);
                    String strApplyMemo = arrData.get(++nStartIndex);

                    viewDetail(strDong, strHo, strName, strCarNumber, strPhone, arrImageFullUrls, arrImageInfos,
                            strParkingStatus, strReqDate, strReqMemo, strApplyDate, strApplyMemo);

                }
            } else {
                String strError = bundle.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage() + "\n" + strError);
            }

        }
    };

    //카드 삭제
    private void deleteRegistration() {
        // No request goes out without a post id, while m_bLockRequest is set, or before the detail
        // response has built m_rowItem.
        if (m_strPostId.contentEquals("") || m_bLockRequest || m_rowItem == null)
            return;

        // Apartment code, dong, ho and requesting user id come from the logged-in user, while the
        // car number comes from the fetched registration.
        VillizineUserInfo info = g_App.getLoginUserInfo();

        HttpEncryptCommThread httpSetPostFetchLostCar = new HttpEncryptCommThread(this, m_handlerDelete);
        httpSetPostFetchLostCar.setStrPostURL(strPostURL);
        // Uses the same URL as the detail request, with a "delete_user_parking" SID; the reply
        // goes to m_handlerDelete.
        httpSetPostFetchLostCar.setBuffer("SID", "delete_user_parking");
        httpSetPostFetchLostCar.setBuffer("PostId", m_strPostId);
        httpSetPostFetchLostCar.setBuffer("AptCode", info.strAptCode);
        httpSetPostFetchLostCar.setBuffer("Dong", info.strDong);
        httpSetPostFetchLostCar.setBuffer("Ho", info.strHo);
        httpSetPostFetchLostCar.setBuffer("CarNumber", m_rowItem.getCarNumber());
        httpSetPostFetchLostCar.setBuffer("ReqUserId", info.strUserId);

        httpSetPostFetchLostCar.start();

    }


}
