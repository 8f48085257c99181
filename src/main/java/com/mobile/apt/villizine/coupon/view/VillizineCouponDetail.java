/*
 * Shows one coupon's details and lets the user redeem it. On start it takes the coupon from the
 * launching intent and posts a select_coupon_detail request on a background HTTP thread.
 * m_handlerCouponDetail then parses the 16-column reply into the text views, the place block and a
 * row of rounded thumbnails. Tapping the state text leads either to a grooming dog list (menu
 * "81") or to a two-step confirmation that posts update_coupon. m_handlerUseCoupon then marks the
 * coupon used in the UI and in m_rowItem, and onBackPressed hands m_rowItem back to the caller.
 */
package com.mobile.apt.villizine.coupon.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.TopHeaderLayout;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.coupon.model.VillizineCouponRowItem;
import com.mobile.apt.villizine.dogbeautycare.view.DogBeautyCareDogList;
import com.mobile.apt.villizine.place.VillizinePlaceDetail;
import com.mobile.apt.villizine.place.VillizinePlaceRowItem;
import com.mobile.apt.villizine.util.CircleImageView;
import com.mobile.apt.villizine.util.DateUtility;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.GlobalVar;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;
import com.mobile.apt.villizine.util.VillizineDialog;
import com.mobile.apt.villizine.util.VillizinePhotoView;
import com.mobile.apt.villizine.util.VillizinePhotoViewDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.regex.Pattern;

/*******************************************************************************
 * file    : com.mobile.apt.villizine.coupon
 * Class   : VillizineCouponDetail
 * ps      : 쿠폰 자세히 보기 화면
 *******************************************************************************/
public class VillizineCouponDetail extends BaseActivity {

    //controller
    private Button m_btnUseCoupon = null;

    //Data
    private String m_strCouponId = "";

    //Variables
    private String m_strServiceURL = "";
    /**
     * Round thumbnail; hidden when the reply carries no thumbnail path.
     */
    private CircleImageView m_circleIamgeView = null;
    private TextView m_txtCouponName = null;
    private TextView m_txtHashTag = null;
    private TextView m_txtCouponComment = null;
    private TextView m_txtCouponDate = null;
    private TextView m_txtCouponPeriod = null;
    /**
     * Shows opening hours as "HH:MM ~ HH:MM", filled only when the reply's time field has exactly
     * 8 digits.
     */
    private TextView m_txtPlaceTime = null;
    /**
     * Besides showing the state, this text view is the redeem trigger; its text "사용 완료" is also
     * what the click handler checks to block a second use.
     */
    private TextView m_txtCouponState = null;
    private TextView m_txtPlaceAddress = null;
    private TextView m_txtCouponCondition = null;   // 조건~
    /**
     * Per-user coupon id taken from the detail reply; UseCoupon sends this value, not
     * m_strCouponId, so it stays empty until the detail reply has arrived.
     */
    private String m_StrUserCouponId = "";
    private LinearLayout m_lyImageContainer = null;
    /**
     * Full image URLs in the order the thumbnails were added; the whole list is handed to the
     * photo viewer dialog.
     */
    private ArrayList m_arrImageList = null;
    private LinearLayout m_lyPlace = null;
    private TextView m_txtPlaceName = null;
    /**
     * Set only for coupon kind "10"; while empty, tapping the place name does nothing.
     */
    private String m_strPlaceId = "";

    /**
     * Coupon passed in by the caller. Its menu id picks the redeem flow, its name appears in the
     * confirm text, and its use flag is updated after a successful redeem before it is returned in
     * onBackPressed.
     */
    private VillizineCouponRowItem m_rowItem;

    @Override
    protected void onRegisterHandler() {
        // m_lyMainChangeSize is not declared in this class and is assigned here like the other
        // views.
        m_lyMainChangeSize = (LinearLayout) findViewById(R.id.ly_mainchangesize);
        m_btnUseCoupon = (Button)findViewById(R.id.btn_use_coupon);
        m_txtCouponName = (TextView) findViewById(R.id.txt_coupon_name);
        m_txtCouponComment = (TextView) findViewById(R.id.txt_coupon_description);
        m_txtCouponDate = (TextView) findViewById(R.id.txt_coupon_date);
        m_txtCouponPeriod = (TextView) findViewById(R.id.txt_periodday);
        m_txtCouponState = (TextView) findViewById(R.id.txt_coupon_state);
        m_txtCouponCondition = (TextView) findViewById(R.id.txt_coupon_condition);
        m_txtPlaceAddress = (TextView) findViewById(R.id.txt_place_address);
        m_txtPlaceTime = (TextView) findViewById(R.id.txt_place_time);
        m_lyPlace = (LinearLayout) findViewById(R.id.ly_place);
        m_lyImageContainer = (LinearLayout) findViewById(R.id.ly_image_container);
        m_txtPlaceName = (TextView) findViewById(R.id.txt_place_name);

        m_circleIamgeView = (CircleImageView) findViewById(R.id.img_coupon);
        m_txtHashTag = (TextView) findViewById(R.id.txt_coupon_subtitle);


    }

    /**
     * Replaces the default left header button with a transparent "prev" text button that is 40x28
     * dp and pinned to the parent's left edge. Its clicks go to the shared click listener, which
     * calls onBackPressed, so the result intent is set on that path as well.
     */
    @Override
    protected void onInitTopHeaderLayout() {
        TopHeaderLayout topHeaderLayout = getTopHeaderLayout();
        if(topHeaderLayout == null){
            return;
        }
        topHeaderLayout.setLeftButtonDefaultSetting(false);
        Button btnLeft = (Button) topHeaderLayout.findViewById(R.id.btn_left);

        if (btnLeft != null) {
            btnLeft.setText(R.string.prev);
            btnLeft.setPadding(4,0,0,0);
            btnLeft.setBackgroundResource(android.R.color.transparent);
            btnLeft.setTextColor(Color.parseColor("#666666"));
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            btnLeft.setOnClickListener(m_onClickListener);
            btnLeft.setGravity(Gravity.CENTER_VERTICAL);

            // If either dp-to-pixel conversion returns a negative value, the method returns early.
            // The button then keeps its previous layout params, and the custom title below is
            // never set.
            int nHeight = NumberUtility.getDpToPixel(this,28);
            if(nHeight<0)
                return;
            int nWidth = NumberUtility.getDpToPixel(this,40);
            if(nWidth<0)
                return;

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(nWidth, nHeight);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);

            btnLeft.setLayoutParams(lp);
        }

        topHeaderLayout.setCustomTitle(true);
        topHeaderLayout.setCustomTitleText("쿠폰 자세히 보기");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // A saved coupon is restored from the saved state before super.onCreate runs; onInit later
        // replaces it whenever the intent carries extras.
        if(savedInstanceState == null)
            m_rowItem = null;
        else
            m_rowItem = (VillizineCouponRowItem)savedInstanceState.getSerializable("COUPON");

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.villizine_coupon_detail;
    }


    @Override
    protected void onInit() {
        // Both requests go to this one endpoint and differ only by the SID field.
        m_strServiceURL = g_App.getWAS_ROOT() + "apt_coupon.jsp";

        // The list is created fresh for each init, so thumbnail indexes start from zero.
        m_arrImageList = new ArrayList();
        m_arrImageList.clear();

        //set listener
        m_txtCouponState.setOnClickListener(m_onClickListener);

        Intent intent = getIntent();
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            // When the intent has extras, the coupon index from the parcel becomes m_strCouponId.
            // Without extras the id stays "", and SelectCouponDetail shows its error toast instead
            // of sending a request.
            m_rowItem = bundle!=null ? (VillizineCouponRowItem)bundle.getParcelable("COUPON") : null;
            if(bundle != null) {
                m_strCouponId = String.valueOf(m_rowItem.getCouponIndex());
            }
        }
        SelectCouponDetail(m_strCouponId);

        m_txtPlaceName.setOnClickListener(m_onClickListener);
    }

    @Override
    public void onBackPressed() {
        // Returns the coupon with RESULT_OK even when nothing changed. After a successful redeem
        // its use flag is "1", which lets the caller update its own copy.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("COUPON", m_rowItem);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /*******************************************************************************
     * function  : m_onClickListener
     * ps        : 클릭 이벤트
     *******************************************************************************/
    View.OnClickListener m_onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // 확인 버튼(쿠폰사용하기)
                case R.id.txt_coupon_state:
                    // Redeem is skipped when there is no coupon id or the state already reads "사용
                    // 완료". The id is then parsed to an int, so a non-numeric id throws
                    // NumberFormatException.
                    if(m_strCouponId == null || m_strCouponId.contentEquals("") || m_txtCouponState.getText().toString().contentEquals("사용 완료"))
                        break;
                    onButtonClick(Integer.parseInt(m_strCouponId));
                    break;
                case R.id.btn_left:
                    onBackPressed();
                    break;
                case R.id.txt_place_name:
                    // Place detail opens only once a kind "10" reply has supplied a place id. The
                    // row item is built from that id alone, and the list is used only to hold it
                    // before it is passed as a Parcelable.
                    if(m_strPlaceId.contentEquals(""))
                        break;

                    Intent intent = new Intent(m_context, VillizinePlaceDetail.class);
                    ArrayList list = new ArrayList();
                    list.add(new VillizinePlaceRowItem(m_strPlaceId));
                    intent.putExtra("PLACE", (Parcelable) list.get(0));
                    startActivity(intent);
            }
        }
    };

    /*******************************************************************************
     * function  : m_handlerCouponDetail
     * ps        : 쿠폰 정보 가져오기
     *******************************************************************************/
    Handler m_handlerCouponDetail = new Handler() {
        // Runs on the thread that created this Handler, here the activity's thread, so it may
        // touch views. The comm thread reports through bundle keys: NETWORK, RESULT, ROW_COUNT,
        // COL_COUNT, DATA and ERRMSG.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            if(bundle==null)
                return;

            String strNetwork = bundle.getString("NETWORK");
            // A "NONE" network flag stops processing before RESULT is read, so only the connection
            // toast appears.
            if(strNetwork!=null && strNetwork.contentEquals("NONE")) {	// 인터넷 끊김
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String result = bundle.getString("RESULT");
            if(result!=null && result.contentEquals("SUCCESS")) {
                String strRowCount = bundle.getString("ROW_COUNT");
                if(strRowCount==null || strRowCount.contentEquals(""))
                    return;
                String strColumnCount = bundle.getString("COL_COUNT");
                if(strColumnCount==null || strColumnCount.contentEquals(""))
                    return;

                // The counts come as strings; a non-numeric value throws NumberFormatException
                // from parseInt. Zero rows, or any column count other than 16, leave the screen
                // unchanged without a message.
                int nRowCount = Integer.parseInt(strRowCount);
                if(nRowCount<=0) {
                    return;
                }
                int nColumnCount = Integer.parseInt(strColumnCount);
                if(nColumnCount>0 && nColumnCount==16) {
                    ArrayList<String> arrBufferObject = bundle.getStringArrayList("DATA");
                    if(arrBufferObject!=null && arrBufferObject.size()>0) {

                        String strUserCouponId = "";
                        String strValidDt = "";
                        String strHashTag = "";

                        String strPlaceId = "";
                        String strCouponName = "";
                        String strCouponDt = "";
                        String strCouponKind = "";
                        String strCouponDesc = "";
                        String strCouponImage = "";
                        String strThumbImage = "";
                        String Image = "";
                        String strUseYn = "";
                        String strUseDt = "";
                        String strStartTime = "";
                        String strLocationAddress = "";
                        String strLocationInfo = "";
                        String strPoint = "";

                        // 한 행은 16개 컬럼, 다음 행의 첫 컬럼이 조건 문구
                        int addCount = 0;
                        // The loop takes 16 values per pass, and the update adds addCount only
                        // after the body has set it to 16. So idx runs -1, 15, 31 and so on, and
                        // each pass reads indexes idx+1 through idx+16. With 16 entries there is
                        // one pass over indexes 0..15, and strPoint comes from index 15. With 32
                        // entries a second pass reads 16..31, and only the last pass's values
                        // survive into the fields below.
                        for (int idx = -1; idx < arrBufferObject.size()-1; idx+=addCount) {
                            strUserCouponId = arrBufferObject.get(idx+1);
                            strCouponName = arrBufferObject.get(idx+2);
                            strValidDt = arrBufferObject.get(idx+3);
                            strCouponKind = arrBufferObject.get(idx+4);
                            strPlaceId = arrBufferObject.get(idx+5);
                            strCouponDesc = arrBufferObject.get(idx+6);
                            strCouponDt = arrBufferObject.get(idx+7);
                            strUseYn = arrBufferObject.get(idx+8);
                            strUseDt = arrBufferObject.get(idx+9);
                            strStartTime = arrBufferObject.get(idx+10);
                            strLocationAddress = arrBufferObject.get(idx+11);
                            strLocationInfo = arrBufferObject.get(idx+12);
                            strCouponImage = arrBufferObject.get(idx+13);
                            strThumbImage = arrBufferObject.get(idx+14);
                            // The thumbnail path is encoded and joined to the image root. An empty
                            // result leaves the round image hidden further down.
                            String strDir = m_fileUtility.getEncodingPath(strThumbImage);
                            Image = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strDir);
                            strHashTag = arrBufferObject.get(idx+15);
                            addCount = 16;
                            strPoint = arrBufferObject.get(idx+addCount);
                        }

                        // An empty condition text removes its view from the layout with GONE, so
                        // it takes no space.
                        if(strPoint.contentEquals("")){
                            m_txtCouponCondition.setVisibility(View.GONE);
                        }else{
                            m_txtCouponCondition.setVisibility(View.VISIBLE);
                            m_txtCouponCondition.setText(strPoint);
                        }

                        m_StrUserCouponId = strUserCouponId;
                        m_txtCouponName.setText(strCouponName);
                        m_txtCouponComment.setText(strCouponDesc);

                        // Kind "10" shows the hashtag line and, further down, the place block. For
                        // any other kind the text is still set, but the view is hidden.
                        if(strCouponKind.contentEquals("10")) {
                            m_txtHashTag.setText(strHashTag);
                            m_txtHashTag.setVisibility(View.VISIBLE);
                        }else {
                            m_txtHashTag.setVisibility(View.GONE);
                            m_txtHashTag.setText(strHashTag);
                        }

                        if(!Image.contentEquals("")) {
                            m_circleIamgeView.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(Image, m_circleIamgeView, ((GlobalApplication) m_context.getApplicationContext()).getDisplayImageOptions(), null);
                        }else
                            m_circleIamgeView.setVisibility(View.GONE);


                        // 쿠폰 사용 기간
                        if(strUseYn.contentEquals("1")) {
                            m_btnUseCoupon.setVisibility(View.GONE);
                            if(!strUseDt.contentEquals("") && strUseDt.length() == 14){
                                String strValidDate = DateUtility.getEasyYYYYMMDD_FromYYYYMMhhmmss(strUseDt) + "에 사용했습니다.";
                                m_txtCouponDate.setText(strValidDate);
                                m_txtCouponPeriod.setVisibility(View.GONE);
                                m_txtCouponState.setText("사용 완료");
                            }
                        }else{
                            // Expiry date line, built from the valid-until timestamp; the date
                            // helper receives it even when empty.
                            String strUseDate = DateUtility.getEasyYYYYMMDD_FromYYYYMMhhmmss(strValidDt) + "까지";
                            m_txtCouponDate.setText(strUseDate);

                            // 쿠폰 남은 기간 세팅
                            String strDifDate = strValidDt.contentEquals("") ? "" : DateUtility.getYYYYMMDDToYYYYMMDD(DateUtility.getNowDate().substring(0, 8), strValidDt.substring(0, 8));
                            if(!strDifDate.contentEquals("")) {
                                int nDifDate = Integer.parseInt(strDifDate);
                                if(nDifDate == 0){
                                    m_txtCouponPeriod.setText("오늘까지");
                                }else {
                                    m_txtCouponPeriod.setText(nDifDate + "일남음");
                                }
                            }
                            m_txtCouponPeriod.setTextColor(m_context.getResources().getColor(R.color.villizine_text_red));

                            // 쿠폰 사용기간이 만료 되었을 경우 버튼 가리기
                            if(!strValidDt.contentEquals("")){
                                // The same day gap is computed again. An empty or negative result
                                // means the coupon has expired, so the state text becomes the
                                // expiry message and the period view is hidden. Since that text is
                                // not "사용 완료", tapping it still goes on to onButtonClick.
                                String strToday = DateUtility.getYYYYMMDDToYYYYMMDD(DateUtility.getNowDate().substring(0, 8), strValidDt.substring(0, 8));
                                if (strToday.contentEquals("") || Integer.parseInt(strToday) < 0) {
                                    m_txtCouponState.setText("쿠폰 사용기간이 만료되었습니다.");
                                    m_btnUseCoupon.setVisibility(View.GONE);
                                    m_txtCouponPeriod.setVisibility(View.GONE);
                                }else
                                    m_txtCouponState.setText("사용하기");

                            }
                            // On this unused branch the button ends up hidden whatever the expiry
                            // result, so the state text view is the only redeem trigger.
                            m_btnUseCoupon.setVisibility(View.GONE);
                        }

                        // Only the label changes for menu "81"; the button stays hidden on both
                        // branches above.
                        if(m_rowItem.getMenuId().contentEquals("81"))
                            m_btnUseCoupon.setText("쿠폰 사용하기");

                        // 장소 정보(타이틀은 쿠폰 이름 + 영업 정보)
                        if(!strLocationAddress.contentEquals(""))
                            m_txtPlaceAddress.setText(strLocationAddress + " " + strLocationInfo);
                        // Example: "09002130" becomes "09:00 ~ 21:30". Any other length leaves the
                        // hours view as it was.
                        if(strStartTime.length() == 8)
                            m_txtPlaceTime.setText(strStartTime.substring(0,2) + ":" + strStartTime.substring(2,4)  + " ~ " + strStartTime.substring(4,6) + ":" + strStartTime.substring(6,8));
                        if(strCouponKind.contentEquals("10")) {
                            m_strPlaceId = strPlaceId;
                            m_lyPlace.setVisibility(View.VISIBLE);
                        }
                        if(!strCouponName.contentEquals(""))
                            m_txtPlaceName.setText(strCouponName + " 영업 정보");

                        // Thumbnails are appended to the container, so a second successful reply
                        // would add a second set.
                        setImageView(strCouponImage);
                    }
                }
            } else {
                String strErrorCode = bundle.getString("ERRMSG");
                // Any non-SUCCESS result shows the default error text plus the server's ERRMSG,
                // which may be null, in a dialog with a single confirm button.
                new AlertDialog.Builder(VillizineCouponDetail.this, R.style.custom_alert)
                        .setMessage(VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorCode)
                        .setPositiveButton(R.string.confirm, null)
                        .show();
                return;
            }

        }
    };

    /*******************************************************************************
     * function  : m_handlerUseCoupon
     * ps        : 쿠폰 사용 결과 처리
     *******************************************************************************/
    Handler m_handlerUseCoupon = new Handler() {
        // Reads the update_coupon reply, which must be exactly one column; its first value "1"
        // means the coupon was used.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            if(bundle==null)
                return;

            String strNetwork = bundle.getString("NETWORK");
            if(strNetwork!=null && strNetwork.contentEquals("NONE")) {	// 인터넷 끊김
                showToast("wifi나 데이터 연결 상태를 확인해주세요.");
                return;
            }

            String result = bundle.getString("RESULT");
            if(result!=null && result.contentEquals("SUCCESS")) {
                String strRowCount = bundle.getString("ROW_COUNT");
                if(strRowCount==null || strRowCount.contentEquals(""))
                    return;
                String strColumnCount = bundle.getString("COL_COUNT");
                if(strColumnCount==null || strColumnCount.contentEquals(""))
                    return;

                int nRowCount = Integer.parseInt(strRowCount);
                if(nRowCount<=0) {
                    return;
                }
                int nColumnCount = Integer.parseInt(strColumnCount);
                if(nColumnCount>0 && nColumnCount==1) {
                    ArrayList<String> arrBufferObject = bundle.getStringArrayList("DATA");
                    if(arrBufferObject!=null && arrBufferObject.size()>0) {

                        String strSucc = arrBufferObject.get(0);

                        // On success the UI moves to the used state with today's date, and
                        // m_rowItem's flag is set to "1" so that onBackPressed reports the change.
                        // Because the state now reads "사용 완料", later taps on it are ignored.
                        if(strSucc.contentEquals("1")){

                            showToast("쿠폰 사용에 성공했습니다.");
                            m_txtCouponState.setText("사용 완료");
                            String strValidDate = DateUtility.getEasyYYYYMMDD_FromYYYYMMhhmmss(DateUtility.getNowDate()) + "에 사용했습니다.";
                            m_txtCouponDate.setText(strValidDate);
                            m_rowItem.setCouponUseYN(strSucc);
                            m_txtCouponPeriod.setVisibility(View.GONE);
                            m_btnUseCoupon.setVisibility(View.GONE);

                        } else {
                            // A failure result leaves every view and m_rowItem unchanged, so the
                            // user can try again.
                            VillizineAlertDialog.showCustomAlertDialog(m_context, "쿠폰 사용에 실패했습니다.\n잠시 후 다시 시도해주세요.");
                        }
                    }
                }
            } else {
                String strErrorCode = bundle.getString("ERRMSG");
                new AlertDialog.Builder(VillizineCouponDetail.this, R.style.custom_alert)
                        .setMessage(VillizineErrorCode.getDefaultErrorMessage() + "\n" + strErrorCode)
                        .setPositiveButton(R.string.confirm, null)
                        .show();
                return;
            }

        }
    };

    /**
     * Sends the detail request asynchronously; the reply comes back to m_handlerCouponDetail. The
     * request carries the logged-in user id and the coupon index.
     */
    private void SelectCouponDetail(String strCouponId) {

        // contentEquals is called before the null check, so a null id throws NullPointerException
        // instead of reaching the toast.
        if(strCouponId.contentEquals("") || strCouponId == null){
            showToast("쿠폰 정보가 잘못되었습니다. 잠시후 다시 시도해주세요.");
            return;
        }

        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerCouponDetail);
        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "select_coupon_detail");
        thread.setBuffer("UserId", g_App.getLoginUserInfo().strUserId);
        thread.setBuffer("CouponId", strCouponId);

        thread.start();
    }

    /*******************************************************************************
     * function : setImageView
     * ps       : 쿠폰 이미지 목록을 컨테이너에 추가
     *******************************************************************************/
    private void setImageView(String strImage) {
        // A path list joined with the second-level column delimiter is split into several
        // thumbnails, while a single path gives one thumbnail. Pattern.quote makes the split treat
        // the delimiter as literal text, not as a regex.
        if(strImage.contains(String.valueOf(GlobalVar.Delimiter.SECOND_COL_DEL))){
            String[] arrImage = strImage.split(Pattern.quote(String.valueOf(GlobalVar.Delimiter.SECOND_COL_DEL)));

            for (int i = 0; i < arrImage.length; i++) {

                String str = arrImage[i].toString();
                // Empty pieces, such as those around a trailing delimiter, are skipped. No view or
                // URL is added for them, but the tag index still uses the piece's position in the
                // split array.
                if (str == null || str.contentEquals(""))
                    continue;

                String strDir = m_fileUtility.getEncodingPath(str);
                String Image = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strDir);
                VillizinePhotoView imageView = new VillizinePhotoView(this);

                // Each thumbnail is a square of the image_size dimension with horizontal margins.
                // Glide center-crops it, rounds the corners with a 20 px radius, and shows the
                // no-image drawable if loading fails.
                int size = (int) getResources().getDimension(R.dimen.image_size);
                int margin = (int) getResources().getDimension(R.dimen.sysnotice_margin_5dp);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(margin, 0, margin, 0);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                m_arrImageList.add(Image);
                // The tag stores the index that the photo viewer opens at within m_arrImageList.
                imageView.setTag(R.string.index, i);
                imageView.setOnClickListener(createImageClickListener(imageView));
                int radius = 20;
                Glide.with(this).load(Image).transform(new CenterCrop(), new RoundedCorners(radius)).error(R.drawable.img_no_image).into(imageView);
                m_lyImageContainer.addView(imageView);
            }
        }else {
            // The null and empty checks apply only on this branch; the contains call above would
            // already have thrown on a null path.
            if (strImage == null || strImage.contentEquals(""))
                return;

            String strDir = m_fileUtility.getEncodingPath(strImage);
            String Image = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strDir);

            VillizinePhotoView imageView = new VillizinePhotoView(this);

            int size = (int) getResources().getDimension(R.dimen.image_size);
            int margin = (int) getResources().getDimension(R.dimen.sysnotice_margin_5dp);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            m_arrImageList.add(Image);
            // A single image is always index 0 in the list it was just appended to.
            imageView.setTag(R.string.index, 0);
            imageView.setOnClickListener(createImageClickListener(imageView));
            int radius = 20;
            Glide.with(this).load(Image).transform(new CenterCrop(), new RoundedCorners(radius)).error(R.drawable.img_no_image).into(imageView);
            m_lyImageContainer.addView(imageView);
        }
    }

    /**
     * The listener reads the index from the clicked view's tag, not from the captured imageView,
     * and opens the full-screen viewer over every collected URL with downloading turned off.
     */
    private View.OnClickListener createImageClickListener(final ImageView imageView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == null)
                    return;
                int index = (int) view.getTag(R.string.index);

                VillizinePhotoViewDialog photoViewDialog  =  new VillizinePhotoViewDialog(m_context, m_arrImageList, index);
                photoViewDialog.setIsDownload(false);   // 다운로드 버튼 감추기
                photoViewDialog.show();
            }
        };
    }

    /**
     * The redeem route depends on the coupon's menu id. "81" asks for confirmation and then opens
     * the dog list screen without contacting the server here. "10" goes through user and staff
     * confirmations before UseCoupon. Any other menu id does nothing.
     */
    public void onButtonClick(final int nCouponIn) {
        if(m_rowItem.getMenuId().contentEquals("81")){
            String message = getString(R.string.use_dogbeauty_coupon);
            final VillizineDialog customDialog = new VillizineDialog(this, "", message);
            customDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    customDialog.dismiss();
                }
            });
            customDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // OK starts the dog list screen without dismissing this dialog itself.
                    Intent intent = new Intent(m_context, DogBeautyCareDogList.class);
                    startActivity(intent);
                }
            });
            customDialog.show();
        }else if(m_rowItem.getMenuId().contentEquals("10"))
            UserCouponUse(nCouponIn);
    }

    /**
     * First confirmation, worded with the coupon's name; OK opens the staff confirmation next.
     */
    private void UserCouponUse(final int nCouponIn) {

        String message = m_rowItem.getName() + " 쿠폰을 사용하시겠습니까?";
        final VillizineDialog customDialog = new VillizineDialog(this, "", message);
        customDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                customDialog.dismiss();
            }
        });
        customDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AdminCouponUse(nCouponIn);
            }
        });
        customDialog.show();
    }

    /**
     * Second confirmation, meant for staff to press; only its OK sends the use request.
     */
    private void AdminCouponUse(final int nCouponIn) {

        String message = "직원분이 직접 확인 버튼을 눌러주세요.";
        final VillizineDialog customDialog = new VillizineDialog(this, "", message);
        customDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                customDialog.dismiss();
            }
        });
        customDialog.setOnOKClickListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                UseCoupon(nCouponIn);
            }
        });
        customDialog.show();
    }

    /**
     * Posts update_coupon and leaves the result to m_handlerUseCoupon. A zero index stops with a
     * toast, but the request carries m_StrUserCouponId, so it sends "" if the detail reply never
     * arrived.
     */
    private void UseCoupon(int nCouponIn) {

        if(nCouponIn == 0){
            showToast("쿠폰 정보가 잘못되었습니다. 잠시후 다시 시도해주세요.");
            return;
        }

        HttpEncryptCommThread thread = new HttpEncryptCommThread(this, m_handlerUseCoupon);
        thread.setStrPostURL(m_strServiceURL);
        thread.setBuffer("SID", "update_coupon");
        thread.setBuffer("UserId", g_App.getLoginUserInfo().strUserId);
        thread.setBuffer("CouponId", m_StrUserCouponId);

        thread.start();
    }
}
