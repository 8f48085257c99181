/*
 * Holds the app's shared constants and a few static lookup helpers. The constants are string or
 * int codes (service states, user grades, menu ids, vote options), Intent extra keys, and
 * delimiter characters for splitting text payloads. The helpers turn a code into a drawable id or
 * a Korean label, or turn a category name into a code and back. All fields are static final and no
 * helper keeps state, so each result depends only on its arguments. Helpers built on contentEquals
 * throw NullPointerException for a null argument unless they test for null first.
 */
package com.mobile.apt.villizine.util;

import com.mobile.apt.villizine.R;

/**
 * Only nested classes and static final fields live here, so nothing is ever instantiated. String
 * and int constants are compile-time constants that Java inlines into callers, so changing a value
 * needs every user recompiled.
 */
public class GlobalVar {
    /**
     * Apartment codes are compared as strings: "0" means no apartment and is distinct from the "1"
     * code on the next line.
     */
    public static final String APT_CODE_NONE = "0";
    public static final String VILLIZINE_APT_CODE = "1";

    // 공통사용 텍스트
    public static class CommonUseText {
        public static final String EMPTY_STRING = "";
        public static final String SPACE_STRING = " ";
    }

    // 서비스별 아이콘 이미지
    public static class WiseImage {
        /**
         * These codes equal the MenuId values for the same services (LAUNDRY "41", CARWASH "43",
         * PLACE "10", PETCARE "42" as MenuId.PEFAM, SHOPPINGMALL "89", DOGBEAUTY "81"), so a menu
         * id can be passed straight to getWiseImage.
         */
        public static final String LAUNDRY = "41";
        public static final String CARWASH = "43";
        public static final String PLACE = "10";
        public static final String PETCARE = "42";
        public static final String SHOPPINGMALL = "89";
        public static final String DOGBEAUTY = "81";

        /**
         * A switch on a String matches with equals, and a null strId throws NullPointerException.
         * Any code without a case falls through to icon_noimage: "43" gives icon_carwash, while
         * "04" (MenuId.FLEAMARKET) gives icon_noimage.
         */
        public static int getWiseImage(String strId) {
            switch(strId) {
                case LAUNDRY:
                    return R.drawable.icon_laundry;
                case CARWASH:
                    return R.drawable.icon_carwash;
                case PETCARE:
                    return R.drawable.icon_petcare;
                case DOGBEAUTY:
                    return R.drawable.icon_petgrooming;
                case PLACE:
                    return R.drawable.icon_myplace;
                case SHOPPINGMALL:
                    return R.drawable.icon_shopppingmall;
            }

            return R.drawable.icon_noimage;
        }

    }

    // 킴탈수 세탁 정규화 ID
    public static class Laundry {
        public static final String KIMTALSOO_ID = "4120240219151009";
        public static final String ENTRY_CLICK = "0";
    }
    // 반려견 미용 히트 구분
    public static class DogBeautyHit {
        /**
         * Hit kinds are the strings "0" to "8". ENTRY_CLICK has the same "0" as
         * Laundry.ENTRY_CLICK, so the code alone does not show which service sent it.
         */
        public static final String ENTRY_CLICK = "0";
        public static final String RESERVE_CLICK = "1";
        public static final String RESERVE_COMPLET = "2";
        public static final String REVIEW = "3";
        public static final String QUESTION = "4";
        public static final String MONEY = "5";
        public static final String VOTE = "6";
        public static final String FLEAMARKET = "7";
        public static final String NEIGHBORHOOD = "8";
    }

    // 신고 카테고리 코드
    public static class ClaimReportCategory {
        // 빈 항목은 건너뜀
        public static String getCode(String strFindCategory, String[] saCategory, int m_position) {
            // The null/empty guard runs before m_position is read, so empty input returns "" even
            // when m_position is 0 or 4.
            if(strFindCategory == null || strFindCategory.contentEquals("") || saCategory == null || saCategory.length <= 0) return "";

            // Positions 0 and 4 decide the code from the position alone. Every other position
            // ignores m_position and searches by name.
            if(m_position == 0) return "0";
            if(m_position == 4) return "99";
            // This compares references, not text. It fires when the caller passes the very String
            // object stored as the last array element. An equal string from elsewhere goes on to
            // the loop.
            if(strFindCategory == saCategory[saCategory.length - 1]) return "99";

            // Null or empty slots are skipped. The first slot whose text matches returns "0" plus
            // its index minus one. With {"", "A", "B", "C", "D"}, finding "B" at index 2 gives
            // "01". The pre-decrement changes i, but the return leaves the loop at once.
            for(int i=0; i < saCategory.length; i++) {
                String strCategory = saCategory[i];
                if(strCategory == null || strCategory.contentEquals("")) continue;

                if(strCategory.contentEquals(strFindCategory)) {
                    return "0" + Integer.toString(--i);
                }
            }

            // A name found nowhere in the array maps to "".
            return "";
        }
    }

    // 커뮤니티 영업 상태
    public static class CommunityState {
        /**
         * Business-state codes run "1" to "4", from open through regular holiday and temporary
         * closure to closed.
         */
        public static final String OPENED = "1";                    // 영업중
        public static final String REGULAR_HOLIDAY = "2";           // 정기 휴업
        public static final String TEMPORARY_CLOSURE = "3";         // 임시 휴업
        public static final String CLOSED = "4";                    // 폐업
    }

    // 세탁 주문 상태
    public static class LaundryUserState {
        /**
         * Laundry order codes go "1" to "5", then jump to "9" for delivered and "99" for
         * cancelled. No codes "6" to "8" are defined.
         */
        public static final String ORDER = "1";                 // 예약신청
        public static final String COMPLETED = "2";             // 예약확정
        public static final String COLLECTION = "3";            // 수거완료
        public static final String WASHING = "4";               // 세탁중
        public static final String WASHING_COMPLETED = "5";     // 세탁완료
        public static final String DELIVERY_COMPLETED = "9";    // 배송완료
        public static final String CANCEL = "99";               // 취소
    }

    // 당/미/식
    public static class PartnerState {
        /**
         * Forward steps are "1" to "5". Cancellation has two codes, "98" for the user and "99" for
         * the admin, so a record keeps who cancelled.
         */
        public static final String QUESTION = "1";           // 문의접수
        public static final String REQUEST_PAYMENT = "2";       // 결제요청
        public static final String PAYMENT = "3";               // 결제완료
        public static final String RESERVATION = "4";           // 예약확정
        public static final String END = "5";                   // 이용완료

        public static final String USER_CANCEL = "98";           // 사용자 취소
        public static final String ADMIN_CANCEL = "99";          // 관리자 취소
    }

    // 당/미/식 상태 String
    public static class PartnerStateString {
        /**
         * Labels pair by field name with PartnerState. One CANCEL label covers both cancel codes.
         * The SUB_ strings are second-line texts and exist only for QUESTION and PAYMENT.
         */
        public static final String QUESTION = "문의접수";
        public static final String SUB_QUESTION = "고객님과 상담을 진행해주세요.";
        public static final String REQUEST_PAYMENT = "결제를 기다리는 중";
        public static final String PAYMENT = "결제완료";
        public static final String SUB_PAYMENT = "결제가 완료되었습니다. 예약을 확정해주세요.";
        public static final String RESERVATION = "예약확정";
        public static final String END = "이용완료";
        public static final String CANCEL = "취소";
    }

    public static class AptCommunity {
        /**
         * Facility types are two-digit, zero-padded strings, so "1" does not match "01" under
         * equals or contentEquals.
         */
        public static final String APTCOMMUNITY_TYPE_GOLF = "01";
        public static final String APTCOMMUNITY_TYPE_TABLETENNIS = "02";
        public static final String APTCOMMUNITY_TYPE_GYM = "03";
        public static final String APTCOMMUNITY_TYPE_READING_ROOM = "04";
        public static final String APTCOMMUNITY_TYPE_SCREEN_GOLF = "05";
        public static final String APTCOMMUNITY_TYPE_GOLF_LOKKER = "06";
        public static final String APTCOMMUNITY_TYPE_GYM_LOKKER = "07";
        public static final String APTCOMMUNITY_TYPE_SAUNA = "08";
        public static final String APTCOMMUNITY_TYPE_LIBRATY = "09";
        public static final String APTCOMMUNITY_TYPE_GUEST_HOUSE = "10";

        /**
         * Reservation timing uses lowercase words rather than numeric codes.
         */
        public static final String APTCOMMUNITY_RESERVATION_END = "end";
        public static final String APTCOMMUNITY_RESERVATION_SOON = "soon";
        public static final String APTCOMMUNITY_RESERVATION_TODAY = "today";

        /**
         * Cancel flag: "1" when the reservation is cancelled, "0" when it is not.
         */
        public static final String APTCOMMUNITY_RESERVATION_CANCEL_Y = "1";
        public static final String APTCOMMUNITY_RESERVATION_CANCEL_N = "0";
    }

    // 당/미/식 일반 상태
    public static class CommonPartnerState {
        /**
         * These string codes mirror the ints in CommonPartnerStateNum and the two classes must
         * stay in step. CONSULTATION_COMPLETE ("11") is listed last but falls numerically between
         * ORDER and REQUEST_PAYMENT.
         */
        public static final String ORDER = "10";                // 예약신청
        public static final String REQUEST_PAYMENT = "20";      // 결제요청
        public static final String RESERVATION = "30";          // 예약확정
        public static final String END = "90";                  // 이용종료
        public static final String CANCEL = "99";               // 취소
        public static final String CONSULTATION_COMPLETE = "11";               // 상담완료
    }
    // 당/미/식 일반 상태 Num
    public static class CommonPartnerStateNum {
        /**
         * Integer.parseInt of a CommonPartnerState code gives the matching int here ("30" becomes
         * 30, RESERVATION), which allows numeric comparisons such as state < END.
         */
        public static final int ORDER = 10;                     // 예약신청
        public static final int REQUEST_PAYMENT = 20;           // 결제요청
        public static final int RESERVATION = 30;               // 예약확정
        public static final int END = 90;                       // 이용종료
        public static final int CANCEL = 99;                    // 취소
        public static final int CONSULTATION_COMPLETE = 11;     // 상담완료
    }
    // 당/미/식 일반 상태 String
    public static class CommonPartnerStateString {
        /**
         * Labels exist for five of the six states; no label is defined for CONSULTATION_COMPLETE.
         */
        public static final String ORDER = "접수완료";                        // 예약신청
        public static final String REQUEST_PAYMENT = "결제대기";               // 결제요청
        public static final String RESERVATION = "예약확정";                  // 예약확정
        public static final String END = "서비스종료";                        // 이용종료
        public static final String CANCEL = "취소";                        // 취소
    }

    /**
     * The class is not static, but its fields are compile-time constants, so they are read as
     * GlobalVar.MoveTab.FIRST_TAB without any outer instance. The tab codes are "A00" to "A02".
     */
    public class MoveTab {
        public static final String FIRST_TAB = "A00";
        public static final String SECOND_TAB = "A01";
        public static final String THIRD_TAB = "A02";
    }

    // 회원 등급
    public static class UserGrade {
        /**
         * Grade codes are "1" to "9". The same strings mean other grades in AffiliateUserGrade,
         * where "1" is a resident rather than a guest.
         */
        public static final String GUEST = "1";                 // 게스트
        public static final String NORMAL = "2";                // 일반 회원
        public static final String RESIDENT = "3";              // 입주민
        public static final String RESIDENT_LEADER = "4";       // 입주민 대표자
        public static final String ADMIN = "5";                 // 관리사무소
        public static final String SYSADMIN = "6";              // 시스템 관리자
        public static final String HOUSINGFAIR_ADMIN = "7";     // 하우징페어 관리자
        public static final String COMMUNITY_ADMIN = "8";     // 커뮤니티센터 관리자
        public static final String VILLGATE_AS = "9";           // 빌게이트 AS

        /**
         * Each check uses contentEquals, so a null grade throws NullPointerException. An unknown
         * code is returned unchanged ("0" returns "0"). The order of checks (VILLGATE_AS before
         * ADMIN) has no effect because all codes differ.
         */
        public static String getUserGradeToString(String strGrade) {
            if (strGrade.contentEquals(GUEST))
                return "게스트";
            else if (strGrade.contentEquals(NORMAL))
                return "일반회원";
            else if (strGrade.contentEquals(RESIDENT))
                return "입주민";
            else if (strGrade.contentEquals(RESIDENT_LEADER))
                return "입주자 대표";
            else if (strGrade.contentEquals(VILLGATE_AS))
                return "빌게이트 설치";
            else if (strGrade.contentEquals(ADMIN))
                return "관리사무소";
            else if (strGrade.contentEquals(SYSADMIN))
                return "시스템 관리자";
            else if (strGrade.contentEquals(HOUSINGFAIR_ADMIN))
                return "하우징페어 관리자";
            else if (strGrade.contentEquals(COMMUNITY_ADMIN))
                return "커뮤니티센터 관리자";
            else
                return strGrade;
        }
    }

    // 비빌지니 제휴 실제 회원 등급
    public static class AffiliateRealUserGrade {
        public static final String GUEST = "";                  // 게스트
        public static final String NORMAL = "2";                // 일반 회원
        public static final String RESIDENT = "3";              // 입주민
        public static final String RESIDENT_LEADER = "4";       // 입주민 대표자
        public static final String ADMIN = "5";                 // 관리사무소

        /**
         * An unknown code is returned unchanged and null throws NullPointerException. Labels
         * differ slightly from UserGrade's (NORMAL gives "일반 회원" with a space, not "일반회원"), so
         * code comparing labels must use the same helper that produced them.
         */
        public static String getAffiliateUserGrade(String strGrade) {
            if (strGrade.contentEquals(GUEST))
                return "비회원";
            else if (strGrade.contentEquals(NORMAL))
                return "일반 회원";
            else if (strGrade.contentEquals(RESIDENT))
                return "입주민";
            else if (strGrade.contentEquals(RESIDENT_LEADER))
                return "입주자 대표";
            else if (strGrade.contentEquals(ADMIN))
                return "관리사무소";
            else
                return strGrade;
        }
    }

    // 비빌지니 업체 회원 등급
    public static class PartnerGrade {
        /**
         * Partner staff levels go "0" normal, "1" manager, "2" admin.
         */
        public static final String NORMAL = "0";
        public static final String MANAGER = "1";
        public static final String ADMIN = "2";
    }

    // 비빌지니 제휴 관리자 상태
    public static class AdminAffiliateState {
        public static final String WAIT = "1";                // 접수대기
        public static final String APPLY = "2";              // 접수완료

        /**
         * Unlike the grade helpers, this one tests for null and empty first and returns "" for
         * both. Codes other than WAIT and APPLY pass through unchanged.
         */
        public static String getAdminAffiliateState(String strGrade) {
            if (strGrade == null || strGrade.contentEquals(""))
                return "";
            else if (strGrade.contentEquals(WAIT))
                return "접수대기";
            else if (strGrade.contentEquals(APPLY))
                return "접수완료";
            else
                return strGrade;
        }
    }

    public static class SMARTDOOR {
        /**
         * Smart-door holder roles: "0" representative, "1" family, "2" visitor.
         */
        public static final String SMART_DOOR_REPRESENT = "0";              // 대표
        public static final String SMART_DOOR_FAMILY = "1";                 // 가족
        public static final String SMART_DOOR_VISIT = "2";                  // 방문객
    }

    // 비빌지니 제휴 회원 등급
    public static class AffiliateUserGrade {
        /**
         * These codes start at "1" and overlap UserGrade's values with other meanings: "3" here is
         * the management office, but in UserGrade it is a resident.
         */
        public static final String RESIDENT = "1";              // 입주민
        public static final String RESIDENT_LEADER = "2";       // 입주민 대표자
        public static final String APT_ADMIN = "3";             // 관리사무소

        /**
         * Works like UserGrade.getUserGradeToString over this class's codes: "1" gives 입주민 here,
         * while UserGrade maps the same "1" to 게스트. A null input throws NullPointerException, and
         * an unknown code returns as is.
         */
        public static String getAffiliateUserGrade(String strGrade) {
            if (strGrade.contentEquals(RESIDENT))
                return "입주민";
            else if (strGrade.contentEquals(RESIDENT_LEADER))
                return "입주자 대표";
            else if (strGrade.contentEquals(APT_ADMIN))
                return "관리사무소";
            else
                return strGrade;
        }
    }

    // 비빌지니 주차등록 요청 여부
    public static class UserParkingStatus {
        /**
         * Parking request states: "1" waiting, "2" accepted, "3" rejected, "4" registered by the
         * office.
         */
        public static final String WAIT = "1";              // 접수대기
        public static final String APPLY = "2";             // 접수완료
        public static final String REJECT = "3";            // 접수반려
        public static final String ADMINREG = "4";            // 관리소 등록
    }

    // 비빌지니 제휴 접수 경로
    public static class AffiliatePath {
        /**
         * Codes "1" to "4" record the screen from which an affiliate request was sent.
         */
        public static final String LOGOUT_MAIN = "1";           // 비로그인일때 접수시
        public static final String JOIN = "2";                  // 회원가입 화면에서 접수시
        public static final String JOIN_SKIP = "3";             // 회원가입 건너띄고 접수시
        public static final String LOGIN_MAIN = "4";            // 메인화면에서 로그인후 접수시
    }

    // 신고 게시물 상태
    public static class ClaimReportState {
        /**
         * A post's report state moves among shown "0", reported "1" and deleted "2".
         */
        public static final String SHOW = "0";
        public static final String CLAIM = "1";
        public static final String DELETE = "2";
    }

    // 하우징페어 노출 구분
    public static class HousingFairPath {
        public static final String SHOW = "";

        /**
         * "0" hides the entry; "1" and "2" choose between the two fair kinds.
         */
        public static final String HIDDEN = "0";
        public static final String OCCUPANCY_FAIR = "1";
        public static final String HOUSING_FAIR = "2";
    }

    // 코멘트 상테
    public static class ReplyState {
        /**
         * A comment state is "0" for normal and "9" for deleted; no codes in between are defined.
         */
        public static final String NOMAL = "0";
        public static final String DELETE = "9";
    }

    // 정기결제 상태
    public static class SUBSCRIPTION {
        /**
         * "1" keeps the subscription for now and drops it from next month, while "2" ends it at
         * once.
         */
        public static final String SUBSCRIPTION_ING = "0";                 // 정기결제 동의상태
        public static final String SUBSCRIPTION_RESERVE_CANCEL = "1"; // 이번달 정기결제 동의는 안하고 다음달부터 한다는 상태
        public static final String SUBSCRIPTION_NOW_CANCEL = "2";     // 정기결제 동의 취소 상태
    }

    // 조회수 처리 SID
    public static class HitSID {
        /**
         * Request ids are lowercase words for listing, reading and inserting hit counts.
         */
        public static final String SELECT_HITCOUNTLIST = "select_hitcountlist";
        public static final String SELECT_HITCOUNT = "select_hitcount";
        public static final String INSERT_HITCOUNT = "insert_hitcount";
    }

    // 조회수 단계
    public static class HitDepth {
        /**
         * Depths are ints from 0 to 10. Only 0 (base view), 1 (request), 9 (summary) and 10
         * (payment click) have named meanings; 2 to 8 are plain step numbers.
         */
        public static final int HIT_DEPTH_BASEVIEW = 0;
        public static final int HIT_DEPTH_REQUEST = 1;
        public static final int HIT_DEPTH_2 = 2;
        public static final int HIT_DEPTH_3 = 3;
        public static final int HIT_DEPTH_4 = 4;
        public static final int HIT_DEPTH_5 = 5;
        public static final int HIT_DEPTH_6 = 6;
        public static final int HIT_DEPTH_7 = 7;
        public static final int HIT_DEPTH_8 = 8;
        public static final int HIT_DEPTH_SUMMARY = 9;
        public static final int HIT_DEPTH_PAYMENT_CLICK = 10;
    }

    public static class ArgumentKey {
        /**
         * Argument keys are uppercase words that match their field names.
         */
        public static final String ARGS_KEY_ROOT = "ROOT";
        public static final String ARGS_KEY_MODE = "MODE";
        public static final String ARGS_KEY_ADDRESS = "ADDRESS";
    }

    public static class IntentKey {
        /**
         * The extra is found by its text, not by the field name, and a few differ (CSNOTICE_ADMIN
         * is "CSNOTICE_ADMIIN", VISITREGISTRATION_POSITID is "VISITREGISTRATION_POSTID",
         * USER_LOST_INFO is "LOST_INFO"). Any code reading an extra by a literal string must copy
         * the text exactly.
         */
        public static final String ACTIVITYMODE = "ACTIVITYMODE";
        public static final String AUTHORITY = "AUTHORITY";
        public static final String LINK = "LINK";
        public static final String URL = "URL";
        public static final String TITLE = "TITLE";
        public static final String HIT_GATE = "HIT_GATE";
        public static final String USER_NAME = "USER_NAME";
        public static final String RESIDENT_INFO = "RESIDENT_INFO";
        public static final String APTCODE = "APTCODE";
        public static final String COVIDURL = "COVIDURL";
        public static final String AUTO_LOGIN = "AUTO_LOGIN";
        public static final String AccessPath = "AccessPath";
        public static final String ADD_COUPON = "ADD_COUPON";
        public static final String ADD_COUPON_IMAGE = "ADD_COUPON_IMAGE";
        public static final String AFFILIATE_ROWITEM = "AFFILIATE_ROWITEM";
        public static final String FLRAMARKET_CLAIMREPORT = "FLRAMARKET_CLAIMREPORT";

        public static final String APT_TYPE_TEXT = "APT_TYPE_TEXT";
        public static final String APT_TYPE_IMAGE_URL = "APT_TYPE_IMAGE_URL";
        public static final String COMMUNITY = "COMMUNITY";
        public static final String APTCOMMUNITY_ROWITEM = "APTCOMMUNITY_ROWITEM";
        public static final String CERTIFY_PHONENUMBER = "CERTIFY_PHONENUMBER";

        public static final String FLEAMARKET_ROWITEM = "FLEAMARKET_ROWITEM";
        public static final String FLEAMARKET_POST_ID = "FLEAMARKET_POST_ID";
        public static final String DO_APT_TYPE = "DO_APT_TYPE";
        public static final String DO_APT_TYPES = "DO_APT_TYPES";
        public static final String CAR_LIST = "CAR_LIST";
        public static final String CAR_NUMBER = "CAR_NUMBER";

        public static final String NEIGHBORHOOD_ROWITEM = "NEIGHBORHOOD_ROWITEM";
        public static final String ADVERTISEMENT_POST_ID = "ADVERTISEMENT_POST_ID";
        public static final String ADVERTISEMENT_HIT_TYPE = "ADVERTISEMENT_HIT_TYPE";
        public static final String ADVERTISEMENT_BANNER_LINK = "ADVERTISEMENT_BANNER_LINK";
        public static final String MAX_DATE = "MAX_DATE";
        public static final String MIN_DATE = "MIN_DATE";
        public static final String SELECTED_PICKERITEMS = "SELECTED_PICKERITEMS";
        public static final String SELECT_DATE = "SELECT_DATE";
        public static final String VOTE_ROWITEM = "VOTE_ROWITEM";
        public static final String VOTEITEM_INFO = "VOTEITEM_INFO";
        public static final String APTNOTICE_POST_ID = "APTNOTICE_POST_ID";
        public static final String APTNOTICE_ROWITEM = "APTNOTICE_ROWITEM";
        public static final String LIVINGPOST_POST_ID = "LIVINGPOST_POST_ID";
        public static final String LIVINGPOST_ROWITEM = "LIVINGPOST_ROWITEM";
        public static final String GROUPPURCHASE_ROWITEM = "GROUPPURCHASE_ROWITEM";
        public static final String HOUSINGFAIR_ROWITEM = "HOUSINGFAIR_ROWITEM";
        public static final String USER_INFO = "USER_INFO";
        public static final String USER_ID = "USER_ID";
        public static final String USER_PASSWORD = "USER_PASSWORD";
        public static final String CSNOTICE_ADMIN = "CSNOTICE_ADMIIN";
        public static final String SYS_ADMIN = "SYS_ADMIN";
        public static final String APT_ADMIN = "APT_ADMIIN";
        public static final String GRADE = "GRADE";
        public static final String USERLEVEL = "USERLEVEL";
        public static final String CURAPTCODE = "CURAPTCODE";
        public static final String APTNAME = "APTNAME";
        public static final String STORE_ID = "STORE_ID";
        public static final String PLACE = "PLACE";
        public static final String DOGBEAUTY_ROWITEM = "DOGBEAUTY_ROWITEM";
        public static final String SUB_TITLE = "SUB_TITLE";
        public static final String DOGBEAUTY_QUESTION_ROWITEM = "DOGBEAUTY_QUESTION_ROWITEM";
        public static final String ADDRESS = "ADDRESS";
        public static final String ZIPCODE_ROWITEM = "ZIPCODE_ROWITEM";
        public static final String ZIP_CODE = "ZIP_CODE";
        public static final String ADDRESS_DETAIL = "ADDRESS_DETAIL";
        public static final String LIKE_OFF = "LIKE_OFF";

        public static final String MESSAGE = "MESSAGE";
        public static final String SID = "SID";
        public static final String GRIDITEM_ID = "GRIDITEM_ID";
        public static final String LISTITEM_ID = "LISTITEM_ID";


        public static final String CLAIMREPORT = "CLAIMREPORT";
        public static final String CATEGORY_NAME = "CATEGORY_NAME";
        public static final String CATEGORY_ID = "CATEGORY_ID";


        public static final String CSNOTICE_ID = "CSNOTICE_ID";
        public static final String CSNOTICE_INFO = "CSNOTICE_INFO";
        public static final String CSNOTICE_INFO_POST_ID = "CSNOTICE_INFO_POST_ID";
        public static final String CSNOTICE_APT_INFO = "CSNOTICE_APT_INFO";
        public static final String SYSTEMNOTICE_INFO = "SYSTEMNOTICE_INFO";
        public static final String SYSNOTICE_ID = "SYSNOTICE_ID";

        public static final String AD_EDITOR_TEMPLATE = "AD_EDITOR_TEMPLATE";

        public static final String STATE = "STATE";
        public static final String REQUEST_CODE = "REQUEST_CODE";
        public static final String RETURN_MSG = "RETURN_MSG";
        public static final String RETURN_CODE = "RETURN_CODE";

        public static final String VISITREGISTRATION_ROWITEM = "VISITREGISTRATION_ROWITEM";
        public static final String VISITREGISTRATION_POSITID = "VISITREGISTRATION_POSTID";


        public static final String REGISTRATION_POSTID = "REGISTRATION_POSTID";
        public static final String REGISTRATION_ROWITEM = "REGISTRATION_ROWITEM";

        public static final String ACCOUNTLIST_ROWITEM = "ACCOUNTLIST_ROWITEM";
        public static final String ENTER_GATE = "ENTER_GATE";

        public static final String MOVE_TAB = "MOVE_TAB";

        public static final String COUPON_TYPE = "COUPON_TYPE";
        public static final String COUPON_USED= "COUPON_USED";
        public static final String COUPON_ID= "COUPON_ID";
        /**
         * RESERVATION_POSITION and RESERVATION_ROWITEM hold the same text, so both name one extra.
         * Putting both into one Intent keeps only the later value, since a Bundle key maps to a
         * single value.
         */
        public static final String RESERVATION_POSITION= "RESERVATION_ROWITEM";
        public static final String RESERVATION_ROWITEM = "RESERVATION_ROWITEM";
        public static final String COUPON_DISCOUNT = "COUPON_DISCOUNT";

        public static final String PHONENUMBER = "PHONENUMBER";
        public static final String USER_APTCODE = "USER_APTCODE";

        public static final String BEFORE_ACTIVITY = "BEFORE_ACTIVITY";
        public static final String NEXT_ACTIVITY = "NEXT_ACTIVITY";

        public static final String DATE = "DATE";
        public static final String TIME = "TIME";
        public static final String PRICE = "PRICE";
        public static final String MENU_ID = "MENU_ID";
        public static final String DATE_MONTH = "DATE_MONTH";
        public static final String ORDER_ID = "ORDER_ID";
        public static final String DATE_YEAR = "DATE_YEAR";
        public static final String PAYMENT_ID = "PAYMENT_ID";
        public static final String SERVICE= "SERVICE";
        public static final String COUPON_SELECTED= "COUPON_SELECTED";
        public static final String COUPON= "COUPON";

        public static final String PARKING_ROWITEM = "PARKING_ROWITEM";
        public static final String START_DATE = "START_DATE";
        public static final String END_DATE = "END_DATE";
        public static final String LAUNDRY = "LAUNDRY";
        public static final String LAUNDRY_COMPLETE = "LAUNDRY_COMPLETE";
        public static final String CHATTING = "CHATTING";
        public static final String FURNITURE_TYPE = "FURNITURE_TYPE";
        public static final String PLACE_SEARCH = "PLACE_SEARCH";
        public static final String PLACE_SEARCH_ADDITIONAL = "PLACE_SEARCH_ADDITIONAL";
        public static final String PLACE_PREVIEW_URI = "PLACE_PREVIEW_URI";
        public static final String PLACE_PREVIEW_BANNER_TYPE = "PLACE_PREVIEW_BANNER_TYPE";
        public static final String PLACE_UPDATE = "PLACE_UPDATE";
        public static final String PLACE_PUSH = "PLACE_PUSH";
        public static final String RESERVATION_PUSH = "RESERVATION_PUSH";
        public static final String SMARTDOOR_PUSH = "SMARTDOOR_PUSH";
        public static final String HOLIDAYS = "HOLIDAYS";

        public static final String SMARTDOOR_APTCODE = "SMARTDOOR_APTCODE";
        public static final String SMARTDOOR_APTNAME = "SMARTDOOR_APTNAME";
        public static final String SMARTDOOR_PAYDAY = "SMARTDOOR_PAYDAY";
        public static final String SMARTDOOR_END_DATE = "SMARTDOOR_END_DATE";
        public static final String SMARTDOOR_START_DATE = "SMARTDOOR_START_DATE";

        public static final String PARKING_DAYCONUTREGVISIT = "PARKING_DAYCONUTREGVISIT";
        public static final String PARKING_KIND = "PARKING_KIND";
        public static final String PARKING_VISITMAXSTARTDAY = "PARKING_VISITMAXSTARTDAY";

        public static final String SMARTDOOR_ROWITEM = "SMARTDOOR_ROWITEM";
        public static final String SMARTDOOR_VISITPASS_COUNT = "SMARTDOOR_VISITPASS_COUNT";
        public static final String SMARTDOOR_HAVE_ONLY_VISITPASS = "SMARTDOOR_HAVE_ONLY_VISIT_PASS";
        public static final String LAST_SYSNOTICE_ID = "LAST_SYSNOTICE_ID";
        /**
         * NO_SYSNOTICE_MAIN_POPUP further down holds the same "NO_SPLASH" text, so those two names
         * read and write one extra.
         */
        public static final String NO_SPLASH_MAIN_ACTIVITY = "NO_SPLASH";
        public static final String MAX_COUNT = "MAX_COUNT";
        public static final String HIT_COUNT = "HIT_COUNT";
        public static final String CARWASH_FREQUENCY = "CARWASH_FREQUENCY";
        public static final String CARWASH_CARINFO = "CARWASH_CARINFO";
        public static final String CARWASH_USER_INFO = "CARWASH_USER_INFO";
        public static final String CARWASH_PREFERRED_PRODUCT_TYPE = "CARWASH_PREFERRED_PRODUCT_TYPE";
        public static final String CARWASH_TICKET_PRODUCTS = "CARWASH_TICKET_PRODUCTS";
        public static final String NO_SYSNOTICE_MAIN_POPUP = "NO_SPLASH";
        public static final String NO_AFFILIATE_ACTIVITY = "NO_AFFILIATE";
        public static final String FACE_RECOGNITION_NAME = "FACE_RECOGNITION_NAME";
        public static final String FACE_RECOGNITION_TYPE = "FACE_RECOGNITION_TYPE";
        public static final String FACE_RECOGNITION_REGISTERED = "FACE_RECOGNITION_REGISTERED";
        public static final String AD_SELECT_ITEM = "AD_SELECT_ITEM";
        public static final String AD_INDEX = "AD_INDEX";
        public static final String WEBVIEW_TITLE = "WEBVIEW_TITLE";
        public static final String WEBVIEW_TOPBUTTON = "WEBVIEW_TOPBUTTON";
        public static final String DOG_ID = "DOG_ID";
        public static final String BREED_ID = "BREED_ID";
        public static final String BREED_NAME = "BREED_NAME";
        public static final String USER_DONG = "USER_DONG";
        public static final String USER_HO = "USER_HO";
        public static final String USER_RESIDENT_NAME = "USER_RESIDENT_NAME";
        public static final String CARWASH_CARLIST_SELECT = "CARWASH_CARLIST_SELECT";
        public static final String ADD_BANNER = "ADD_BANNER";
        public static final String ARR_IMAGEURLS = "ARR_IMAGEURLS";
        public static final String IMAGEURL = "IMAGEURL";
        public static final String FACE_RECOGNITION_VISITPASS_NAME = "FACE_RECOGNITION_VISITPASS_NAME";
        public static final String FACE_RECOGNITION_VISITPASS_ID = "FACE_RECOGNITION_VISITPASS_ID";
        public static final String SMARTDOOR_EDIT_START_DATE = "SMARTDOOR_EDIT_START_DATE";
        public static final String SMARTDOOR_EDIT_END_DATE = "SMARTDOOR_EDIT_END_DATE";
        public static final String SMARTDOOR_ERROR = "SMARTDOOR_ERROR";
        public static final String FACE_RECOGNITION_VISITPASS_OBJ = "FACE_RECOGNITION_VISITPASS_OBJ";
        public static final String USER_LOST_INFO = "LOST_INFO";
        public static final String FACE_RECOGNITION_VISITPASS_NOW_ENTER = "FACE_RECOGNITION_VISITPASS_NOW_ENTER";
    }

    public static class Message {
        /**
         * Message shown to the user when no network connection is available.
         */
        public static final String ERROR_MSG_NETWORK_NONE = "wifi나 데이터 연결 상태를 확인해주세요.";
    }

    public static class Delimiter {

        /**
         * String.split takes a regular expression, and "|" is a regex metacharacter. Splitting on
         * this delimiter needs Pattern.quote or an escape, or it breaks the text apart at every
         * character.
         */
        public static final String PUSHMSG_DEL = "|";                   // 푸시메시지 분리 문자

        public static final String NORMAL_DEL = "\u001f"; // 푸시메시지 분리 문자 - 레코드 구분자
        public static final String SMARTDOOR_COL_DEL = "†";
        public static final String SMARTDOOR_ROW_DEL = "→";

        /**
         * Chars 26 to 29 are control characters that do not appear in ordinary text. RECORD_DEL
         * (26) separates records, RCOUNT_DEL (27) is a separate marker, COLUMN_DEL (28) separates
         * columns and DATASET_DEL (29) separates whole datasets.
         */
        public static final String RCOUNT_DEL = String.valueOf((char)27);
        public static final String RECORD_DEL = String.valueOf((char)26); // Record 구분자

        public static final String COLUMN_DEL = String.valueOf((char)28); // 컬럼 구분자 (세로)

        public static final String DATASET_DEL = String.valueOf((char)29); // 데이터셋 구분자

        /**
         * (char)10 is the newline, the same string as IMAGE_DEL.
         */
        public static final String NEWLINE_DEL = String.valueOf((char)10); // newline일때의 구분자

        /**
         * Chars 1 and 2 split rows and columns nested inside one field. AD_ROW_DEL (30) and
         * AD_COL_DEL (31) do the same for ad data.
         */
        public static final String SUB_ROW_DEL = String.valueOf((char)1); // 서브행
        public static final String SUB_COL_DEL = String.valueOf((char)2);
        public static final String AD_COL_DEL  = String.valueOf((char)31);
        public static final String AD_ROW_DEL  = String.valueOf((char)30);
        /**
         * BannerID.SUB and BannerID.MIDDLE join their codes with this comma.
         */
        public static final String DEL         = ",";
        public static final String IMAGE_DEL   = "\n";

        /**
         * (char)42 is '*' and (char)43 is '+'. Both are printable and both are regex
         * metacharacters, so data containing them is split there, and String.split needs them
         * quoted.
         */
        public static final String SECOND_COL_DEL = String.valueOf((char)42);   // 컬럼 구분자 (세로)
        public static final String SECOND_ROW_DEL = String.valueOf((char)43);   // 레코드 구분자
    }

    public static class TagKey {
        /**
         * Tag slots are the distinct ints 0 to 5.
         */
        public static final int POST_ID = 0;
        public static final int ETC1 = 1;
        public static final int ETC2 = 2;
        public static final int ARR_IMAGEURL = 3;
        public static final int IMAGEURL = 4;
        public static final int INDEX = 5;
    }

    public static class FleamarketCategory {

        /**
         * Category names map to codes by array position, the reverse of getCategory. Null or empty
         * input returns "".
         */
        public static String getCode(String strFindCategory, String[] saCategory) {
            if(strFindCategory == null || strFindCategory.contentEquals("") || saCategory == null || saCategory.length <= 0) return "";

            // The last element is matched by text before the loop, so it always gets "99" and
            // never an index code.
            if(strFindCategory.contentEquals(saCategory[saCategory.length - 1])) return "99";

            // Null or empty slots are skipped and the first slot with matching text wins. Index i
            // gives "0" plus (i + 1): with {"A", "B", "C", "기타"}, "B" at index 1 gives "02". Index
            // 9 gives "010", and getCategory reads that back as index 9.
            for(int i=0; i < saCategory.length; i++) {
                String strCategory = saCategory[i];
                if(strCategory == null || strCategory.contentEquals("")) continue;

                if(strCategory.contentEquals(strFindCategory)) {
                    return "0" + Integer.toString(++i);
                }
            }

            return "";
        }

        public static String getCategory(String strCode, String[] saCategory) {
            if(strCode == null || strCode.contentEquals("") || saCategory == null || saCategory.length <= 0) return "";

            // "99" always names the last element, whatever the array length.
            if(strCode.contentEquals("99")) return saCategory[saCategory.length - 1];

            // parseInt drops the leading zero: "02" becomes 2, then index 1, which is "B".
            // Non-numeric text throws NumberFormatException, and a number past the array end
            // throws ArrayIndexOutOfBoundsException.
            int nCode = Integer.parseInt(strCode);
            --nCode;
            // Codes "0" and "00" decrement to -1 and return "" instead of indexing the array.
            if(nCode < 0) return "";
            return saCategory[nCode];
        }

        /**
         * Uses the same mapping as getCategory but returns the index. Empty or null input and
         * codes at or below zero all return 0, the same as the first category. "99" gives length -
         * 1. Non-numeric text throws NumberFormatException, and large numbers are returned without
         * a bound check.
         */
        public static int getCategoryIndex(String strCode, String[] saCategory) {
            if(strCode == null || strCode.contentEquals("") || saCategory == null || saCategory.length <= 0) return 0;

            if(strCode.contentEquals("99")) return saCategory.length - 1;

            int index = Integer.parseInt(strCode);
            --index;
            if(index < 0) return 0;
            return index;
        }
    }

    public static class GroupPurchaseStatus {
        /**
         * Group purchase states: "0" scheduled, "1" running, "2" finished.
         */
        public static final String READY = "0";              // 진행예정
        public static final String OPEN = "1";               // 진행중
        public static final String CLOSED = "2";             // 완료
    }

    public static class VoteType {
        /**
         * Vote types are "0" to "4": choice, yes/no, degree, score and preference.
         */
        public static final String SELECT = "0";              // 선택형
        public static final String YES_OR_NO = "1";           // 찬반형
        public static final String DEGREE = "2";              // 정도 수준형
        public static final String SCORE = "3";               // 점수형
        public static final String PREFER = "4";              // 선호도형
    }

    public static class VoteStatus {
        /**
         * "3" means the final result has been published, after "2" closed voting.
         */
        public static final String READY = "0";              // 진행예정
        public static final String ONGOING = "1";            // 투표진행중
        public static final String CLOSED = "2";             // 투표종료
        public static final String FINAL_RESULT = "3";       // 투표결과
    }

    public static class VoteTargetPerson {
        /**
         * Vote eligibility runs from "0" (everyone, one vote each) to "3" (owners only).
         */
        public static final String ALL = "0";              // 1인1표전체
        public static final String ONLY_ONE = "1";         // 1인1표전용
        public static final String ONLY_REPRESENT = "2";   // 세대대표전용
        public static final String ONLY_OWNER = "3";       // 소유자전용
    }

    public static class VoteMedia {
        /**
         * Media codes are "0" to "4", then NULL is "8" and ALL is "9".
         */
        public static final String VOTE_MEDIA_MOBILE = "0";
        public static final String VOTE_MEDIA_PC = "1";
        public static final String VOTE_MEDIA_OFFLINE = "2";
        public static final String VOTE_MEDIA_VISIT = "3";
        public static final String VOTE_MEDIA_WEB = "4";
        public static final String VOTE_MEDIA_ALL = "9";
        public static final String VOTE_MEDIA_NULL = "8";

        /**
         * Null or empty input returns "". Codes "0" to "4" get labels. ALL ("9"), NULL ("8") and
         * unknown codes are returned as they are, so "9" gives "9".
         */
        public static String getMediaName(String strSendMedia) {
            if(strSendMedia == null || strSendMedia.contentEquals("")) return "";

            if(strSendMedia.contentEquals(VOTE_MEDIA_MOBILE))      return "모바일";
            else if(strSendMedia.contentEquals(VOTE_MEDIA_PC))     return "PC";
            else if(strSendMedia.contentEquals(VOTE_MEDIA_OFFLINE))return "오프라인";
            else if(strSendMedia.contentEquals(VOTE_MEDIA_VISIT))  return "관리소 방문";
            else if(strSendMedia.contentEquals(VOTE_MEDIA_WEB))  return "웹";
            return strSendMedia;
        }
    }

    public static class AccessPath {
        /**
         * Access-path codes are short uppercase letter strings, and BannerID joins some of them
         * into lists.
         */
        public static final String ACCESS_PATH_MAIN = "M";
        public static final String ACCESS_PATH_WISE_APT = "H";
        public static final String ACCESS_PATH_MONEYINFO = "AC";
        public static final String ACCESS_PATH_VOTE = "VO";
        public static final String ACCESS_PATH_NEIGHBORHOOD_LIST = "NH";
        public static final String ACCESS_PATH_NEIGHBORHOOD_DETAIL = "NHD";
        public static final String ACCESS_PATH_FLEAMARKET_LIST = "FM";
        public static final String ACCESS_PATH_FLEAMARKET_DETAIL = "FMD";
        public static final String ACCESS_PATH_CSNOTICE = "CS";
        public static final String ACCESS_PATH_PUSH = "P";
        public static final String ACCESS_PATH_MOVEOUT = "MO";
    }

    /**
     * SUB ("AC,VO") joins AccessPath MONEYINFO and VOTE, and MIDDLE ("NH,FM") joins
     * NEIGHBORHOOD_LIST and FLEAMARKET_LIST, both with Delimiter.DEL. The class is not static, but
     * its constant fields are read without an outer instance.
     */
    public class BannerID {
        public static final String MAIN_00 = "M00";
        public static final String MAIN_01 = "M01";
        public static final String MAIN_02 = "M02";
        public static final String SUB = "AC,VO";
        public static final String MIDDLE = "NH,FM";
        public static final String PUSH = "PS";
    }

    public static class APP_MODE {
        /**
         * Both paths begin at a folder name rather than a storage root, and they differ only in
         * the "noenc" part of the file name.
         */
        public static final  String                  DEV_CHECK_FILE_NAME = "/DCIM/Camera/villizine0615.jpg";
        public static final  String                  DEV_NOENC_CHECK_FILE_NAME = "/DCIM/Camera/villizine0615noenc.jpg";
    }
    // 설정값 초기화
    public static class Default {
        /**
         * Automatic login is on unless a stored setting says otherwise.
         */
        public static final boolean AUTO_LOGIN = true;
    }

    // ImageUploader 사용시 파일 Prefix
    public static class Prefix_ImageUploader {
        /**
         * URI scheme prefixes for image sources; each ends with "://", which sets it apart from a
         * bare path.
         */
        public static final String FILE      = "file://";
        public static final String WEB       = "http://";
        public static final String ASSETS    = "assets://";
        public static final String DRAWABLE  = "drawable://";
        public static final String CONTENT   = "content://";
    }

    public static class PlaceADIndex {
        /**
         * Ad slot indexes go "1" to "6" for main, "7" and "8" for sub, and "9" and "10" for
         * middle. They are strings, so "10" is compared as text.
         */
        public static final String PLACE_SUB_1                  = "7";
        public static final String PLACE_SUB_2                  = "8";
        public static final String PLACE_MIDDLE_1               = "9";
        public static final String PLACE_MIDDLE_2               = "10";
        public static final String PLACE_MAIN_1                 = "1";
        public static final String PLACE_MAIN_2                 = "2";
        public static final String PLACE_MAIN_3                 = "3";
        public static final String PLACE_MAIN_4                 = "4";
        public static final String PLACE_MAIN_5                 = "5";
        public static final String PLACE_MAIN_6                 = "6";
    }
    public static class MenuId {
        /**
         * LAUNDRY and KIMTALSOO both equal "41", so a switch cannot list both as cases; Java
         * rejects duplicate case labels at compile time. Menu ids are two-digit, zero-padded
         * strings, so "1" does not equal "01".
         */
        public static final String APT_NOTICE= "01";
        public static final String DELIVERY = "02";
        public static final String VOTE = "06";
        public static final String PARKING_INFO = "09";
        public static final String APT_INFO = "90";
        public static final String CS_NOTICE = "91";
        public static final String PROFILE = "92";
        public static final String STORE = "93";
        public static final String ADVERTISEMENT = "94";
        public static final String AFFILIATE = "95";
        public static final String LAUNDRY = "41";
        public static final String KIMTALSOO = "41";
        public static final String PEFAM = "42";
        public static final String HOUSINGFAIR = "50";
        public static final String CAR_WASH = "43";
        public static final String PLACE = "10";
        public static final String HOUSE_REPAIR = "45";
        public static final String NEIGHBORHOOD = "07";
        public static final String FLEAMARKET = "04";
        public static final String MONEY_INFO = "03";
        public static final String LIVING_POST = "05";
        public static final String PLUMBING_CARE = "47";
        public static final String FURNITURE_CARE = "46";
        public static final String HOUSE_CLEANING = "48";
        public static final String FURNITURE_REPAIR = "51";
        public static final String DOG_BEAUTYCARE = "81";
        public static final String COMMUNITY = "49";
        public static final String RECL = "44";
        public static final String CSNOTICE = "08";
        public static final String SMARTDOOR = "63";
        public static final String FIREINSPECTION = "64";
        public static final String SHOPPINGMALL = "89";
    }
}
