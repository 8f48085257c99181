/*
 * Lets a resident book a community-facility slot by choosing a date, an optional head count, a
 * place and consecutive time chips, and then confirming or paying. onInit reads the intent extras,
 * and initViewModel registers observers before it requests settings and the people range. The
 * settings response drives setCalendar, which requests availability for the start date. Each
 * availability response rebuilds the zone list through jsonToParsePlaceAndTime. Chip and calendar
 * callbacks fill the shared mStrSelect* and mStrPeople fields, which validateReservation checks
 * before showSummaryDialog sends the request. The request observer opens either the success screen
 * or the payment screen, and onResume afterwards cancels the stored order if payment was launched.
 */
package com.mobile.apt.villizine.community.view

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mobile.apt.villizine.R
import com.mobile.apt.villizine.baseclass.BaseAppCompatActivity
import com.mobile.apt.villizine.community.model.ResidentMemberInfo
import com.mobile.apt.villizine.community.model.Zone
import com.mobile.apt.villizine.community.util.CommunityDividerItemDecoration
import com.mobile.apt.villizine.community.util.CommunityUtils
import com.mobile.apt.villizine.community.util.PeopleAdapter
import com.mobile.apt.villizine.community.util.ZoneAdapter
import com.mobile.apt.villizine.community.viewmodel.CommunityReservationDetailViewModel
import com.mobile.apt.villizine.community.viewmodel.CommunityViewModel
import com.mobile.apt.villizine.partner.util.CommonPartnerDetailUser
import com.mobile.apt.villizine.payment.view.VillizinePayment
import com.mobile.apt.villizine.util.CircleImageView
import com.mobile.apt.villizine.util.DateUtility
import com.mobile.apt.villizine.util.GlobalApplication
import com.mobile.apt.villizine.util.NumberUtility
import com.mobile.apt.villizine.util.OnCalendarDateSelectedListener
import com.mobile.apt.villizine.util.Result
import com.mobile.apt.villizine.util.StringUtility
import com.mobile.apt.villizine.util.VillizineAlertDialog
import com.mobile.apt.villizine.util.VillizineCustomChip
import com.mobile.apt.villizine.util.VillizineDialog
import com.mobile.apt.villizine.util.VillizineHorizontalCalendar
import com.nostra13.universalimageloader.core.ImageLoader

import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar

import org.json.simple.JSONArray
import org.json.simple.parser.JSONParser
import org.json.simple.parser.ParseException

/**
 * Implements OnCalendarDateSelectedListener because setCalendar passes this activity to the
 * horizontal calendar, which then reports picked days through onDateSelected.
 */
class CommunityReservation : BaseAppCompatActivity(), OnCalendarDateSelectedListener {

    private lateinit var mHorizontalCalendar: VillizineHorizontalCalendar
    private lateinit var mCommonReservationUserInfo: CommonPartnerDetailUser
    private lateinit var mCommonUser: CommonPartnerDetailUser
    private lateinit var mViewModel: CommunityViewModel
    private lateinit var mDetailViewModel: CommunityReservationDetailViewModel //예약 관련
    private lateinit var mTxtvLocation: TextView
    private lateinit var mBtnReserve: Button
    private lateinit var mRecyclerViewZone: RecyclerView
    /**
     * Zones decoded from the latest availability JSON; each availability response replaces the
     * list, and the zone list is rebuilt from it.
     */
    private var mZones: List<Zone>? = null
    private var mZoneAdapter: ZoneAdapter? = null
    private var mPeopleAdapter: PeopleAdapter? = null
    /**
     * Defaults to "30" but is overwritten by settings entry 0, or by "" when that entry is
     * missing. When numeric, setCalendar treats it as the number of days after today that the
     * calendar may reach, unless a validity end date was passed in.
     */
    private var mStrDateRange: String = "30"
    private var mStrCommunityType: String = ""
    /**
     * Passed to CommunityUtils.getFormattedDate to produce the first selectable calendar date; a
     * missing or non-numeric setting leaves it at 0.
     */
    private var mNMinDate: Int = 0
    /**
     * When non-zero, it replaces the chosen head count as the number of chips a selection must
     * cover, and with no head count chosen it sets the adapter's minimum extra selections. Zero
     * disables both uses.
     */
    private var mNMinConsecutiveReservation:Int = 0
    /**
     * Handed to ZoneAdapter.setAdditionalMaxSelection only in the branch where no head count is
     * chosen and the minimum is non-zero.
     */
    private var mNMaxConsecutiveReservation:Int = 0
    /**
     * Relative map image path from settings entry 2; showImageDialog appends it to the image root.
     */
    private var mStrImageURL: String = ""
    /**
     * Starts true so screens without head-count selection pass validation.
     * setupPeopleSelectionView sets it false, and it becomes true again once a people chip is
     * picked.
     */
    private var mSelectedPeople = true
    /**
     * Date in yyyyMMdd form, assigned only in onDateSelected, so it stays empty until the calendar
     * reports a pick and validation fails until then.
     */
    private var mStrSelectDate: String = ""
    private var mStrSelectPlace: String = ""
    /**
     * Eight digits, start HHmm followed by end HHmm, built in onChipSelected. It is cleared on a
     * date change, a people change, an unavailable-time report and a failed chip-count check,
     * which forces the user to reselect.
     */
    private var mStrSelectTime: String = ""
    private var mStrMembershipId: String = ""
    /**
     * People chip text; the code strips "명" before parsing the number.
     */
    private var mStrPeople: String = ""
    /**
     * Unit price from the PRICE extra. The code strips "," and "원" before multiplying it by the
     * head count or by the chip count.
     */
    private var mStrPrice: String = ""
    private var mStrName: String = ""
    /**
     * Read from the "MEMEBERSHIP_TYPE" extra; the summary dialog shows the price line only when
     * this is empty or "0".
     */
    private var mStrMembershipType: String = ""
    private var mStrValidityDateFrom: String = ""
    /**
     * When non-empty, setCalendar uses it unchanged as the calendar's end date, taking precedence
     * over the date-range setting.
     */
    private var mStrValidityDateTo: String = ""
    /**
     * Order id from the last request response; onResume sends it to reservationCancel after
     * returning from the payment screen.
     */
    private var mStrReservationId:String = ""
    /**
     * Set just before the payment screen starts and consumed by the next onResume, so the cancel
     * call is made once per payment launch.
     */
    private var mIsPaymentLaunched = false
    private var mIsSecurity: Boolean = false
    /**
     * Makes onInit run only once for this activity instance, so repeated calls do not register
     * duplicate observers or resend requests.
     */
    private var mIsInitialized: Boolean = false
    private lateinit var mLyMaxPeople: LinearLayout
    private lateinit var mRecyclerViewPeople: RecyclerView
    private lateinit var mLyPrice: LinearLayout
    private lateinit var mTxtvPrice: TextView
    private lateinit var mLyUser: LinearLayout
    private lateinit var mLyProfile: LinearLayout
    private lateinit var mCivProfile: CircleImageView

    override fun getContentViewResource(): Int {
        return R.layout.community_reservation
    }

    /**
     * Binds every lateinit view, so any method that touches those views before this runs would
     * throw UninitializedPropertyAccessException.
     */
    override fun onRegisterHandler() {
        m_lyMainChangeSize = findViewById(R.id.ly_mainchangesize)
        mHorizontalCalendar = findViewById(R.id.horizontal_calendar)
        mCommonReservationUserInfo = findViewById(R.id.common_reservation_info)
        mCommonUser = findViewById(R.id.common_user)
        mRecyclerViewZone = findViewById(R.id.recycler_view_zone)
        mTxtvLocation = findViewById(R.id.txtv_location)
        mBtnReserve = findViewById(R.id.btn_reservation)
        mLyMaxPeople = findViewById(R.id.ly_max_people)
        mRecyclerViewPeople = findViewById(R.id.recycler_view_people)
        mLyPrice = findViewById(R.id.ly_reservation_price)
        mTxtvPrice = findViewById(R.id.txtv_price)
        mLyUser = findViewById(R.id.ly_user_info)
        mLyProfile = findViewById(R.id.ly_profile)
        mCivProfile = findViewById(R.id.image_profile)
        // Tapping the profile image opens FaceRegistrationGuide through the shared click listener.
        mCivProfile.setOnClickListener(mOnClickListener)
    }

    override fun onInitTopHeaderLayout() {
        val topLayout = getTopHeaderLayout()
        if (topLayout == null) return
        // 28dp converted to pixels becomes the back button's height; a negative result leaves the
        // header unmodified.
        val height = NumberUtility.getDpToPixel(this, 28)
        if (height < 0) return
        topLayout.setLeftButtonDefaultSetting(false)
        val btnLeft = topLayout.findViewById<Button>(R.id.btn_left)
        if (btnLeft != null) {
            btnLeft.text = "이전"
            btnLeft.setPadding(4, 0, 0, 0)
            // "#00000000" has zero alpha, so the button keeps only its text on the header
            // background.
            btnLeft.setBackgroundColor(Color.parseColor("#00000000"))
            btnLeft.setTextColor(Color.parseColor("#666666"))
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            btnLeft.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
            btnLeft.setOnClickListener(mOnClickListener)
            btnLeft.gravity = Gravity.CENTER_VERTICAL // Vertically center the text
            val layoutParamsLeft = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height)
            // A non-zero rule value anchors the button to the header's left edge.
            layoutParamsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1)
            btnLeft.layoutParams = layoutParamsLeft
        }
        topLayout.setCustomTitle(true)
        topLayout.setCustomTitleText("커뮤니티 센터")
        topLayout.setOnClickListener(mOnClickListener)
    }

    /**
     * Copies intent extras into fields, and only then wires listeners, view models and the price
     * row. The community type extra is mandatory; every other extra is optional and leaves its
     * field at the empty default when absent.
     */
    override fun onInit() {
        if (mIsInitialized) return
        mIsInitialized = true
        val args = intent
        if (args != null && args.extras != null && args.extras?.get("APTCOMMUNITY_ROWITEM") != null) {
            mStrCommunityType = args.extras?.get("APTCOMMUNITY_ROWITEM").toString()
        } else {
            // Without APTCOMMUNITY_ROWITEM the user is told loading failed and the activity
            // finishes.
            showToast("데이터를 가져오는데 실패했습니다.")
            finish()
        }
        // 멤버쉽 ID 가져오기
        args?.extras?.get("MEMBERSHIP_ID")?.let { membershipId ->
            mStrMembershipId = membershipId.toString()
        }

        /**
        멤버쉽 가격가져오기
         */
        args?.extras?.get("PRICE")?.let { price ->
            mStrPrice = price.toString()
        }

        /**
        멤버쉽 유형 가져오기
         */
        args?.extras?.get("MEMEBERSHIP_TYPE")?.let { membershipType ->
            mStrMembershipType = membershipType.toString()
        }
        /**
         * 유효시작 날짜 가져오기
         */
        args?.extras?.get("VALIDITY_DATE_FROM")?.let { validityDateFrom ->
            mStrValidityDateFrom = validityDateFrom.toString()
        }

        /**
         * 유효종료 날짜 가져오기
         */
        args?.extras?.get("VALIDITY_DATE_TO")?.let { validityDateTo ->
            mStrValidityDateTo = validityDateTo.toString()
        }
        // Order matters: setPriceView shows the PRICE extra read above, and initViewModel needs
        // mStrCommunityType and mStrMembershipId already set for its requests.
        registOnClickListener()
        initViewModel()
        setPriceView()

    }

    /**
     * After the default back handling, it finishes and plays the slide-out animation that mirrors
     * the slide-in used when opening other screens.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.left_in_activity,  R.anim.right_out_activity)
    }

    private fun registOnClickListener() {
        mTxtvLocation.setOnClickListener(mOnClickListener)
        mBtnReserve.setOnClickListener(mOnClickListener)
    }


    /**
     * One listener is shared by the location text, reserve button, back button, header and profile
     * image, and it dispatches on view id. jsonToParsePlaceAndTime detaches and reattaches it on
     * the reserve button to disable or enable booking.
     */
    private val mOnClickListener = View.OnClickListener {
        when (it.id) {
            R.id.txtv_location -> {
                showImageDialog()
            }

            R.id.btn_left -> {
                finish()
            }

            R.id.btn_reservation -> {
                validateReservation()
            }

            R.id.image_profile -> {
                val intent = Intent(m_context, FaceRegistrationGuide::class.java)
                // Passes this activity's class so the guide screen receives which screen launched
                // it.
                intent.putExtra("BEFORE_ACTIVITY", CommunityReservation::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.right_in_activity,  R.anim.left_out_activity)
            }
        }
    }

    /**
     * Handles an intent redelivered to the existing instance. A non-empty IMAGE_URL is stored in
     * the ResidentMemberInfo singleton, so later setUserInfo calls see it, and it is shown at
     * once; an absent or empty value hides the profile image.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val strFaceImageURL = intent.getStringExtra("IMAGE_URL") ?: ""
        if (strFaceImageURL.isNotEmpty()) {
            // 입주민 정보 업데이트
            ResidentMemberInfo.getInstance()?.setStrImageURL(strFaceImageURL)
            mCivProfile.visibility = View.VISIBLE
            val imageUrl = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), strFaceImageURL)
            ImageLoader.getInstance().displayImage(imageUrl, mCivProfile,
                (m_context.applicationContext as GlobalApplication).getDisplayImageOptions(),  null)
        } else {
            mCivProfile.visibility = View.GONE
        }
    }

    /**
     * On the first resume after the payment screen was launched, the flag is cleared before
     * anything else so the cancel runs once. Then, if a request response left an order id,
     * reservationCancel is sent for it.
     */
    override fun onResume() {
        super.onResume()
        if (mIsPaymentLaunched) {
            mIsPaymentLaunched = false
            if(mStrReservationId.isNotEmpty()) {
                mDetailViewModel.reservationCancel(mStrReservationId)
            }
        }
    }

    /**
     * Both view models are created and every observer is registered before the settings and
     * max-people requests are issued, so their responses are handled by the code below.
     */
    private fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(CommunityViewModel::class.java)
        mDetailViewModel = ViewModelProvider(this).get(CommunityReservationDetailViewModel::class.java) //예약 관련
        // Both error streams map network and parsing results to the same toasts; any other result
        // is ignored.
        mViewModel.getErrLiveData().observe(this@CommunityReservation) { result ->
            when (result) {
                Result.ERROR_NETWORK -> showToast("wifi나 데이터 연결 상태를 확인해주세요.")
                Result.ERROR_PARSING -> showToast("데이터를 가져오는데 실패했습니다.")
                else -> {}
            }
        }
        mDetailViewModel.getErrLiveData().observe(this@CommunityReservation) { result ->
            when (result) {
                Result.ERROR_NETWORK -> showToast("wifi나 데이터 연결 상태를 확인해주세요.")
                Result.ERROR_PARSING -> showToast("데이터를 가져오는데 실패했습니다.")
                else -> {}
            }
        }
        // Settings arrive as a positional list: 0 date range, 1 security flag, 2 map image path, 3
        // minimum start-date offset, 4 minimum and 5 maximum consecutive slots. A null list throws
        // on the !! and lands in the outer catch, which toasts and finishes.
        mViewModel.getCommunitySettings().observe(this@CommunityReservation) { settings ->
            endService()
            try {
                // 설정 값 가져오기
                mStrDateRange = settings!!.getOrNull(0)?.toString() ?: ""
                val strSecurity = settings.getOrNull(1)?.toString() ?: ""
                val strAptMap = settings.getOrNull(2)?.toString() ?: ""



                try {
                    // toIntOrNull turns a missing or non-numeric entry into 0, which disables the
                    // matching rule. For example, "abc" at index 4 means no minimum consecutive
                    // count.
                    mNMinDate = settings.getOrNull(3)?.toString()?.toIntOrNull() ?: 0
                    mNMinConsecutiveReservation = settings.getOrNull(4)?.toString()?.toIntOrNull() ?: 0
                    mNMaxConsecutiveReservation = settings.getOrNull(5)?.toString()?.toIntOrNull() ?: 0
                } catch (e: Exception) {
                    e.printStackTrace()
                    mNMinDate = 0
                    mNMinConsecutiveReservation = 0
                    mNMaxConsecutiveReservation = 0
                }


                // 추가 설정 적용
                setCalendar()
                mIsSecurity = usedSecurity(strSecurity)
                isMapVisible(strAptMap)
                isUserInfoVisible()
            } catch (e: Exception) {
                e.printStackTrace()
                showToast("오류가 발생했습니다. 잠시후 다시 시도해주세요")
                finish()
            }

        }
        // Availability is a raw JSON string. Null or empty values are ignored, and text containing
        // "Exception" or "Exceptino" is treated as a server failure that closes the screen.
        mViewModel.getCommunityAvailable().observe(this@CommunityReservation) { availability ->
            if (availability != null && availability.isNotEmpty()) {
                if (!availability.contains("Exception") && !availability.contains("Exceptino")) {
                    jsonToParsePlaceAndTime(availability)
                } else {
                    showToast("자리 정보를 가져오는데 실패했습니다. 해당 오류가 반복되면 고객센터로 문의주세요.")
                    finish()
                }
            }
        }
        // The response must hold at least five entries: result flag, title, order id, price text
        // and payment id. An empty payment id means no payment step, and then a result of "1"
        // opens the success screen while anything else shows the title as an alert.
        mViewModel.getCommunityRequest().observe(this@CommunityReservation) { isAvailable ->
            endService()
            if (isAvailable != null && isAvailable.isNotEmpty()) {
                val result = isAvailable[0]
                val title = isAvailable[1]
                val orderId = isAvailable[2]
                val strPrice = isAvailable[3]
                val paymentId = isAvailable[4]

                // 주문번호를 클래스 변수에 저장
                mStrReservationId = orderId

                if (paymentId.trim().isEmpty()) {
                    if (result == "1") {
                        val intent = Intent(m_context, CommunityReservationSuccess::class.java)
                        intent.putExtra("ORDER_ID", orderId)
                        intent.putExtra("TITLE", title)
                        intent.putExtra("SUB_TITLE", strPrice)
                        startActivity(intent)
                        finish()
                    } else {
                        VillizineAlertDialog.showCustomAlertDialog(m_context, title)
                    }
                } else if(paymentId.trim().isNotEmpty()) {

                    // With a payment id, the payment screen gets the order details and
                    // CommunityReservationSuccess as the screen to continue to. This activity
                    // stays open underneath it.
                    val intent = Intent(m_context, VillizinePayment::class.java)
                    intent.putExtra("MENU_ID" , "49")
                    intent.putExtra("PAYMENT_ID" , paymentId.trim())
                    intent.putExtra("STATE", "")
                    intent.putExtra("ORDER_ID", orderId)
                    intent.putExtra("TITLE", title)
                    intent.putExtra("NEXT_ACTIVITY", CommunityReservationSuccess::class.java)
                        intent.putExtra("SUB_TITLE", strPrice)
                    intent.putExtra("APTCOMMUNITY_ROWITEM", mStrCommunityType)
                    // Set before startActivity so the next onResume, on return from payment, knows
                    // to cancel the stored order.
                    mIsPaymentLaunched = true
                    startActivity(intent)
                    overridePendingTransition(R.anim.right_in_activity,  R.anim.left_out_activity)

                }
            }
        }
        // The list carries either a minimum and maximum head count or a first entry of "0", which
        // hides head-count selection.
        mViewModel.getMaxPeople().observe(this@CommunityReservation) { maxPeopleList ->
            if (maxPeopleList != null && maxPeopleList.isNotEmpty()) {
                setupPeopleSelectionView(maxPeopleList)
            }
        }
        // Both identifiers stay empty when nobody is logged in, and the requests below are still
        // sent with the empty values.
        var strUserId = ""
        if (g_App.isLogin()) {
            strUserId = g_App.getLoginUserInfo().strUserId
        }
        var strAptCode = ""
        if (g_App.isLogin()) {
            strAptCode = g_App.getLoginUserInfo().strAptCode
        }
        // Paired with the endService calls in the settings and request observers.
        startService()
        mViewModel.getCommunitySettings(
            strUserId,
            strAptCode,
            mStrCommunityType,
            mStrMembershipId
        )
        mViewModel.getMaxPeople(strAptCode, strUserId,mStrMembershipId)
    }

    /**
     * A non-empty map path shows the location link and stores the path for showImageDialog; an
     * empty one hides the link.
     */
    private fun isMapVisible(strAptMap: String) {
        if (strAptMap.isNotEmpty()) {
            mTxtvLocation.visibility = View.VISIBLE
            mStrImageURL = strAptMap
        } else {
            mTxtvLocation.visibility = View.GONE
        }
    }

    /**
     * Only the exact string "1" counts as enabled.
     */
    private fun usedSecurity(strSecurity: String): Boolean {
        return strSecurity == "1"
    }

    /**
     * When the resident singleton's name equals the logged-in user's name, only the applicant box
     * is shown. Otherwise the user box is filled with the resident's name and phone, falling back
     * to the login phone number when the resident has none, using the same label*value*+ segments
     * as setUserInfo.
     */
    private fun isUserInfoVisible() {
        if (g_App.getLoginUserInfo() != null && ResidentMemberInfo.getInstance()
                .getName() == g_App.getLoginUserInfo().strUserName
        ) {
            setUserInfo()
            mCommonUser.visibility = View.GONE
            mLyUser.visibility = View.GONE
        } else {
            var strName: String =
                "성함" + "*" + ResidentMemberInfo.getInstance()!!
                    .getName() + "*+"
            strName +=
                (ResidentMemberInfo.getInstance()?.getPhoneNo()?.takeIf { it.isNotEmpty() }
                    ?.let {
                        "전화번호" + "*" + StringUtility.viewPhoneNumberHypenEx(
                            it
                        ) + "*+"
                    }
                        ?: ("전화번호" + "*" + StringUtility.viewPhoneNumberHypenEx(
                    g_App.getLoginUserInfo().strUserPhoneNumber
                ) + "*+"))
            mCommonUser.setData(
                strName,
                "이용자",
                false
            )
            setUserInfo()
        }
    }





    /**
     * Decodes the availability JSON into zones, enables the reserve button only if some slot is
     * available, and builds a fresh ZoneAdapter whose callbacks turn chip selections into
     * mStrSelectTime, mStrSelectPlace and the price text. It then reapplies the current head-count
     * or minimum-consecutive rule to the new adapter.
     */
    private fun jsonToParsePlaceAndTime(jsonString: String) {
        val parser = JSONParser()
        try {
            val obj = parser.parse(jsonString)
            val jsonArr = obj as JSONArray
        } catch (parseException: ParseException) {
            parseException.printStackTrace()
        }
        // A new layout manager is installed on every availability response, together with the new
        // adapter below.
        mRecyclerViewZone.layoutManager = LinearLayoutManager(this)
        val gson = Gson()
        val type = object : TypeToken<ArrayList<Zone?>?>() {}.type
        try {
            // A Gson failure toasts and finishes, leaving mZones at whatever value it already
            // held.
            mZones = gson.fromJson(jsonString, type)
        } catch (e: Exception) {
            showToast("데이터를 가져오는데 실패 했습니다. 해당 오류가 반복되면 고객센터로 문의해주세요")
            finish()
        }
        // 예약 가능한 시간이 하나라도 있으면 예약 버튼 활성화
        var hasAvailable = false
        if (mZones != null) {
            // The labeled break exits both loops at the first available slot, since one is enough
            // to enable booking.
            outer@for(zone in mZones!!) {
               val availabilityList = zone.getAvailability()
                if (availabilityList != null) {
                    for(availability in availabilityList) {
                        if(availability.getAvailable()) {
                            hasAvailable = true
                            break@outer
                        }
                    }
                }
            }
        }
        if (hasAvailable) {
            mBtnReserve.setBackgroundResource(R.drawable.villizine_vztint_box)
            mBtnReserve.setOnClickListener(mOnClickListener)
        } else {
            mBtnReserve.setBackgroundResource(R.drawable.villizine_gray300_box)
            // Removing the listener makes taps on the gray button do nothing until a later
            // response finds an available slot.
            mBtnReserve.setOnClickListener(null)
        }
        mZoneAdapter = ZoneAdapter(mZones, object : ZoneAdapter.SelectChipCallback {
            // The required chip count comes from the chosen head count, replaced by the minimum
            // consecutive setting when that is non-zero, and it applies only after a people chip
            // was chosen. With "3명" and minimum 0, two selected chips fail (3 > 2). With minimum
            // 2, the same two chips pass.
            override fun onChipSelected(selectedChips: List<VillizineCustomChip>, strPlace: String) {
                var strPeople = mStrPeople.replace("명", "")
                if(mNMinConsecutiveReservation != 0 ) {
                    strPeople = mNMinConsecutiveReservation.toString()
                }
                val people = if (mStrPeople.isNotEmpty() && strPeople.isNotEmpty()) {
                    try {
                        strPeople.toInt()
                    } catch (e: NumberFormatException) {
                        Log.e("CommunityReservation", "Invalid number format for people count: " + strPeople)
                        0
                    }
                } else {
                    0
                }

                // A required count of 0 skips the check. On failure, every time adapter is
                // refreshed and the stored time is cleared, so a rejected selection cannot be
                // submitted.
                if (people != 0 && people > selectedChips.size) {
                    VillizineAlertDialog.showCustomAlertDialog(m_context, "조건에 맞는 예약시간이 아닙니다\n인원 수나 예약시간을 변경해주세요")
                    VillizineAlertDialog.setCommentCenter()
                    mZoneAdapter?.updateAllTimeAdapters()
                    mStrSelectTime = ""
                } else {
                    // Chip text loses ":", spaces and "~", so "09:00 ~ 10:00" becomes "09001000".
                    // The first chip gives the start HHmm and the last chip gives the end HHmm
                    // from characters 4 to 8, so chip text must carry both times.
                    val startTime = selectedChips.first().getText().toString().replace(":", "").replace(" ", "").replace("~", "")
                    val endTime = selectedChips.last().getText().toString()
                        .replace(":", "")
                        .replace(" ", "")
                        .replace("~", "")

                    // For today's date, the start becomes yyyyMMddHHmm and is compared with the
                    // current minute in the same pattern. A start at or before now only triggers a
                    // warning toast, and the selection is still stored.
                    if (isToday() && startTime.length >= 4) {
                        val dateFormat = SimpleDateFormat("yyyyMMddHHmm") // 명시적으로 사용할 패턴 지정
                        try {
                            // 현재 시간 문자열을 yyyyMMddHHmm 형태로 생성
                            val formattedTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmm"))

                            // 선택된 날짜와 시작 시각(HHmm)을 합친 "yyyyMMddHHmm" 형식
                            val selectedTime = mStrSelectDate + startTime.substring(0, 4)
                            val selectedTime2 = dateFormat.parse(selectedTime) // 선택된 시간
                            val currentTime2 = dateFormat.parse(formattedTime) // 현재 시간

                            // Timestamp 변환
                            val selectedTimestamp = Timestamp(selectedTime2.time)
                            val currentTimestamp = Timestamp(currentTime2.time)

                            // 선택된 시간이 현재 시간보다 이르거나 같으면 확인 토스트 출력
                            if (selectedTimestamp.before(currentTimestamp) || selectedTimestamp == currentTimestamp) {
                                showToast("선택하신 시간을 한번 더 확인해주세요")
                            }
                        } catch (e: java.text.ParseException) {
                            throw RuntimeException(e)
                        }
                    }

                    // 선택한 시간 가져오기 (시작 시각 + 종료 시각)
                    val selectedTime = if (startTime.length >= 4 && endTime.length >= 4) {
                        // Chips "09:00 ~ 10:00" and "10:00 ~ 11:00" give "0900" + "1100" =
                        // "09001100", which strTimeFormat later shows as "09:00 ~ 11:00".
                        startTime.substring(0, 4) + endTime.substring(4, 8)
                    } else {
                        ""
                    }

                    mStrSelectTime = selectedTime
                    // 위치 설정값 세팅
                    mStrSelectPlace = strPlace
                    // Here the price is the unit price times the number of chips, so "5,000원" with
                    // 3 chips becomes 15000 before formatting. setPriceText uses the head count
                    // instead, and whichever runs last sets the text.
                    val number = mStrPrice.replace(",", "").replace("원", "")
                    mTxtvPrice.setText(calculateTotalPrice(number, selectedChips.size.toString()))
                }
            }


            // Clears both time and place so validation fails until a valid slot is chosen again.
            override fun onUnavailableTime(message: String) {
                mStrSelectTime = ""
                mStrSelectPlace = ""
                showToast(message)
            }

        }, m_context)
        if (mZoneAdapter != null) {
            // Adds the divider only once, because the RecyclerView outlives each adapter and
            // repeated responses would otherwise stack dividers.
            if (!isItemDecorationAdded(mRecyclerViewZone, CommunityDividerItemDecoration::class.java)) {
                val decoration = CommunityDividerItemDecoration(
                    2f,  // 구분선 두께
                    resources.getColor(R.color.gray200),  // 구분선 색상
                    30 // 좌우 여백
                )
                mRecyclerViewZone.addItemDecoration(decoration)
            }
            mRecyclerViewZone.adapter = mZoneAdapter
            // Reapplies the chosen head count as extra selections beyond the first chip, so "3명"
            // gives 2. With no head count, a non-zero minimum gives minimum minus one extra
            // selections and also sets the maximum.
            var strPeople = mStrPeople.replace("명","")
            if (mStrPeople.isNotEmpty() && mZoneAdapter != null) {
                if (strPeople.isNotEmpty()) {
                    try {
                        val numPeople = Integer.parseInt(strPeople) - 1
                        mZoneAdapter?.setAdditionalSelection(numPeople)
                    } catch (e: NumberFormatException) {
                        Log.e("CommunityReservation", "Invalid number format for people count: " + strPeople)
                    }
                }
            }else{
                if (mNMinConsecutiveReservation != 0 && mZoneAdapter != null ) {
                    try {
                        mZoneAdapter?.setAdditionalSelection(mNMinConsecutiveReservation  - 1)
                        mZoneAdapter?.setAdditionalMaxSelection(mNMaxConsecutiveReservation)
                    } catch (e: NumberFormatException) {
                        Log.e("CommunityReservation", "Invalid number format for people count: " + strPeople)
                    }
                }
            }
        }
    }

    /**
     * Checks by class with isInstance, so a subclass of the given decoration also counts as
     * already added.
     */
    private fun isItemDecorationAdded(recyclerView: RecyclerView, decorationClass: Class<out RecyclerView.ItemDecoration>): Boolean {
        for (i in 0 until recyclerView.itemDecorationCount) {
            if (decorationClass.isInstance(recyclerView.getItemDecorationAt(i))) {
                return true
            }
        }
        return false
    }

    /**
     * Fills the applicant box with the logged-in user's name and shows the resident's profile
     * image when the singleton holds a non-empty image URL. When not logged in, it shows a toast
     * and finishes.
     */
    private fun setUserInfo() {
        val strContent: String
        if (!g_App.isLogin()) {
            showToast("로그인 후 이용가능합니다.")
            finish()
        }
        strContent = (
            "성함" +
            "*" +
            g_App.getLoginUserInfo().strUserName +
                "*+"
        )

        val strTitle = getString(R.string.applicant)
        mCommonReservationUserInfo.setData(strContent, strTitle, false)

        val membership = ResidentMemberInfo.getInstance()
        val imageURL = membership?.getImageURL()
        if (!imageURL.isNullOrEmpty()) {
            mLyProfile.visibility = View.VISIBLE
            val imageUrl = StringUtility.getFullImageURL(g_App.getIMG_ROOT(), imageURL)
            ImageLoader.getInstance().displayImage(imageUrl, mCivProfile,
                (m_context.applicationContext as GlobalApplication).getDisplayImageOptions(), null)
        } else {
            mLyProfile.visibility = View.GONE
        }
    }

    /**
     * An empty price or "0원" hides the price row. Otherwise the raw unit price shows until a chip
     * or people selection recalculates the total.
     */
    private fun setPriceView() {
        if (mStrPrice.isEmpty() || mStrPrice == "0원") {
            mLyPrice.visibility = View.GONE
        } else {
            mTxtvPrice.setText(mStrPrice)
        }
    }
    
    // 캘린더 응용
    private fun setCalendar() {
        // The end date is chosen in priority order: the validity end extra, then today plus the
        // numeric date range in yyyyMMdd, then CommunityUtils.getNextMonthLastDay. With range "30"
        // and no validity date, the calendar spans up to 30 days from today.
        var startDate = CommunityUtils.getFormattedDate(mNMinDate)
        var hasNumericStatus = false
        var numericStatus = 0

        if (mStrDateRange.isNotEmpty()) {
            try {
                numericStatus = mStrDateRange.toInt()
                hasNumericStatus = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        var endDate = ""
        if (mStrValidityDateTo.isNotEmpty()) {
            endDate = mStrValidityDateTo
        } else {
            if (hasNumericStatus) {
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_YEAR, numericStatus)
                val dateFormat = SimpleDateFormat("yyyyMMdd")
                endDate = dateFormat.format(calendar.time)
            } else {
                endDate = CommunityUtils.getNextMonthLastDay()
            }
        }
        mHorizontalCalendar.setDateRange(startDate, endDate, this)

        // 시작일의 예약 가능 정보 조회
        mHorizontalCalendar.setDate(startDate)
        mViewModel.getAvailable(
            g_App.getLoginUserInfo().strUserId,
            g_App.getLoginUserInfo().strAptCode,
            mStrCommunityType,
            startDate,
            mStrMembershipId,
            ResidentMemberInfo.getInstance().getUUID(),
            g_App.getLoginUserInfo().strDong,
            g_App.getLoginUserInfo().strHo,
            ResidentMemberInfo.getInstance().getName(),
            ResidentMemberInfo.getInstance().getGender()
        )
    }

    //유효성 검사(장소, 시간) 선택하면 간단하게 확인되는 값들 검사 및 결제쪽 넘어가는 다이얼로그함수
    private fun validateReservation() {
        // Booking proceeds only when the login name, dong and ho, plus the selected date, place
        // and time, are all non-empty and any required head count has been chosen. The price is
        // read from the displayed text, so it keeps its formatting.
        val userName = g_App.getLoginUserInfo()?.strUserName ?: ""
        val userDong = g_App.getLoginUserInfo()?.strDong ?: ""
        val userHo = g_App.getLoginUserInfo()?.strHo ?: ""
        val selectDate = mStrSelectDate
        val selectPlace = mStrSelectPlace
        val selectTime = mStrSelectTime
        val price = mTxtvPrice.text.toString().trim()

        if (areRequiredFieldsFilled(
                userName,
                userDong,
                userHo,
                selectDate,
                selectPlace,
                selectTime
            ) && mSelectedPeople
            ) {
            val userId = g_App.getLoginUserInfo().strUserId
            val reservationUserName = ResidentMemberInfo.getInstance().getName()
            val reservationPhoneNo = ResidentMemberInfo.getInstance().getPhoneNo()
            val userAptCode = g_App.getLoginUserInfo().strAptCode
            val userNameSafe = g_App.getLoginUserInfo().strUserName
            showSummaryDialog(
                mStrCommunityType,
                userId,
                userDong,
                userHo,
                reservationUserName,
                reservationPhoneNo,
                selectPlace,
                selectDate,
                selectTime,
                userAptCode,
                userNameSafe,
                price,
                mStrPeople
            )
        } else {
            showToast("모든 항목을 선택해주세요")
        }
    }


    /**
     * Passes only when every argument is non-empty; with no arguments it returns true.
     */
    private fun areRequiredFieldsFilled(vararg fields: String): Boolean {
        return fields.all { it.isNotEmpty() }
    }

    /**
     * Builds the confirmation text as place plus optional "/people", then the DateUtility weekday
     * form of the date with the formatted time range, then an optional price line and the
     * question. OK sends the reservation request, whose reply reaches the getCommunityRequest
     * observer; Cancel only dismisses the dialog.
     */
    private fun showSummaryDialog(
        strCommunityType: String,
        strUserId: String,
        strUserDong: String,
        strUserHo: String,
        strReservationUserName: String,
        strReservationUserPhoneNo: String,
        strPlace: String,
        strDate: String,
        strTime: String,
        strAptCode: String,
        strUserName: String,
        strPrice: String,
        strPeople: String
    ) {
        var summary = strPlace

        // strPeople이 비어 있지 않을 때만 뒤에 붙이는 로직
        if (strPeople.isNotEmpty()) {
            summary = "$summary/$strPeople"
        }

        summary += "\n${DateUtility.getDayofweek_FromYYYYMMDD_week(strDate)}/${strTimeFormat(strTime)}\n"

        // strPrice가 비어 있지 않을 때만 처리
        if (strPrice.isNotEmpty()) {
            // mStrMembershipType이 비어 있거나 0일 때만 summary에 추가
            if (mStrMembershipType.isEmpty() || mStrMembershipType == "0") {
                summary += "$strPrice\n"
            }
        }

        summary += "예약하시겠습니까?"
        val dialog = VillizineDialog(m_context, "", summary, Gravity.CENTER)
        dialog.setOnOKClickListener(DialogInterface.OnClickListener { _, _ ->
            startService()
            // The booking values were captured when the dialog was built, while the membership id,
            // gender and UUID are read at the moment OK is pressed.
            mViewModel.request(
                strCommunityType, strUserId, strUserDong, strUserHo,
                strReservationUserName, strReservationUserPhoneNo, strPlace, strDate,
                strTime, strAptCode, strUserName, mStrMembershipId, strPrice, strPeople,
                ResidentMemberInfo.getInstance().getGender(),
                ResidentMemberInfo.getInstance().getUUID()
            )
        })
        dialog.setOnCancelClickListener(DialogInterface.OnClickListener { _, _ -> dialog.dismiss() })
        dialog.show()
    }


    /**
     * Clears the selected time because slots differ per date, but keeps the place. It then
     * requests availability for the new date, and its response rebuilds the zone list.
     */
    override fun onDateSelected(date: String) {
        mStrSelectTime = ""
        mStrSelectDate = date
        mViewModel.getAvailable(
            g_App.getLoginUserInfo().strUserId,
            g_App.getLoginUserInfo().strAptCode,
            mStrCommunityType,
            date,
            mStrMembershipId,
            ResidentMemberInfo.getInstance().getUUID(),
            g_App.getLoginUserInfo().strDong,
            g_App.getLoginUserInfo().strHo,
            ResidentMemberInfo.getInstance().getName(),
            ResidentMemberInfo.getInstance().getGender()
        )
    }

    /**
     * Shows the map image full screen in a zoomable PhotoView on a transparent, title-less dialog.
     * The image root and stored path are joined by plain concatenation, and a load failure shows
     * the no-image drawable.
     */
    private fun showImageDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_image, null)
        dialog.setContentView(view)
        val imageView = view.findViewById<PhotoView>(R.id.image_view)
        Glide.with(this)
            .load(g_App.getIMG_ROOT() + mStrImageURL)
            .error(R.drawable.img_no_image)
            .into(imageView)
        val window = dialog.window
        if (window != null) {
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.show()
    }

    /**
     * Only an eight-character value is reformatted: "09001100" becomes "09:00 ~ 11:00". Any other
     * length is returned unchanged, and null becomes "".
     */
    private fun strTimeFormat(strTime: String?): String {
        if (strTime == null || strTime.length != 8) {
            return strTime ?: ""
        }
        val hour1 = strTime.substring(0, 2)
        val minute1 = strTime.substring(2, 4)
        val hour2 = strTime.substring(4, 6)
        val minute2 = strTime.substring(6, 8)
        return "$hour1:$minute1 ~ $hour2:$minute2"
    }

    // 인원수 선택 목록을 만들고, 인원수 선택 시 가격과 예약 가능한 장소·시간을 갱신
    private fun setupPeopleSelectionView(listPeopleRange: List<String>) {
        // Head-count selection is offered only when the first entry is not "0". In that case the
        // price row is shown for a real price, validation requires a people chip, and one chip is
        // built per count in the range.
        val isSingleMaxPerson = listPeopleRange[0] == "0" // 첫 값이 "0"이면 인원 선택을 사용하지 않음
        if (!isSingleMaxPerson) {
            if(mStrPrice.isEmpty() || mStrPrice == "0원") {

            }else{
                mLyPrice.visibility = View.VISIBLE
            }
            // 최대 예약 인원을 선택해야 함
            mSelectedPeople = false
            mLyMaxPeople.visibility = View.VISIBLE

            val peopleCounts = generatePeopleList(listPeopleRange)
            mPeopleAdapter = PeopleAdapter(m_context, peopleCounts, object : PeopleAdapter.SelectChipCallback {
                // Picking a count clears the time, stores the chip text and reattaches the zone
                // adapter with count minus one extra selections. It then marks the count as
                // chosen, recalculates the price and requests availability again for
                // mStrSelectDate, which is empty if no date has been reported yet.
                override fun onChipSelected(maxChip: VillizineCustomChip) {
                    mStrSelectTime = ""
                    maxChip.setSelectedState(true)
                    mStrPeople = maxChip.getText().toString()
                    val strPeople = mStrPeople.replace("명","")
                    if (mStrPeople.isNotEmpty() && mZoneAdapter != null ) {
                        mRecyclerViewZone.adapter = mZoneAdapter
                        if (strPeople.isNotEmpty()) {
                            try {
                                val numPeople = Integer.parseInt(strPeople) - 1
                                mZoneAdapter?.setAdditionalSelection(numPeople)
                            } catch (e: NumberFormatException) {
                                Log.e("CommunityReservation", "Invalid number format for people count: " + strPeople)
                            }
                        }
                    }
                    if (mStrPeople.isNotEmpty()) {
                        mSelectedPeople = true
                        setPriceText()
                        mViewModel.getAvailable(
                            g_App.getLoginUserInfo().strUserId,
                            g_App.getLoginUserInfo().strAptCode,
                            mStrCommunityType,
                            mStrSelectDate,
                            mStrMembershipId,
                            ResidentMemberInfo.getInstance().getUUID(),
                            g_App.getLoginUserInfo().strDong,
                            g_App.getLoginUserInfo().strHo,
                            ResidentMemberInfo.getInstance().getName(),
                            ResidentMemberInfo.getInstance().getGender()
                        )
                    }
                }
            })
            // People chips scroll horizontally.
            mRecyclerViewPeople.layoutManager = LinearLayoutManager(m_context, LinearLayoutManager.HORIZONTAL, false)
            mRecyclerViewPeople.adapter = mPeopleAdapter
        } else {
            mLyMaxPeople.visibility = View.GONE
        }
    }
    /**
     * Total is the unit price times the head count: "5,000원" with "3명" gives 5000 × 3 = 15000,
     * formatted by StringUtility.getOnlyPricePattern. Nothing happens until both values are
     * present.
     */
    private fun setPriceText() {
        if (mStrPrice.isNotEmpty() && mStrPeople.isNotEmpty()) {
            val price = mStrPrice.replace(",", "").replace("원", "")
            val people = mStrPeople.replace("명", "")
            mTxtvPrice.setText(calculateTotalPrice(price, people))
        }
    }

    /**
     * Any non-numeric input, such as an empty string, makes the price text empty instead of
     * throwing.
     */
    private fun calculateTotalPrice(price: String, people: String): String {
        return try {
            val totalPrice = price.toInt() * people.toInt()
            StringUtility.getOnlyPricePattern(totalPrice.toString())
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            ""
        }
    }
    /**
     * Compares yyyyMMdd strings, so only the calendar day matters, and an empty selection is never
     * today.
     */
    private fun isToday(): Boolean {
        val dateFormat = DateTimeFormatter.ofPattern("yyyyMMdd")
        val today = LocalDateTime.now().format(dateFormat)
        return mStrSelectDate.isNotEmpty() && today == mStrSelectDate
    }
    companion object {
        @JvmStatic
        fun generatePeopleList(listPeopleRange: List<String>): List<String> {
            return try {
                val minPeople = listPeopleRange[0].toInt()
                val maxPeople = listPeopleRange[1].toInt()

                (minPeople..maxPeople).map { "${it}명" }
            } catch (e: NumberFormatException) {
                throw IllegalArgumentException("listPeopleRange must contain numeric strings.", e)
            }
        }
    }
}
