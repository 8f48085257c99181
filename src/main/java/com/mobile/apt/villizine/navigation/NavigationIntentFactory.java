/*
 * Turns either a push notification (a menu id plus a "|"-separated parameter string) or an in-app
 * menu id into an Android Intent for the matching screen. fromPush rejects blank input, splits the
 * parameters into tokens and dispatches on the menu id to one private handler per feature. Each
 * handler checks the token count and required fields, builds the Intent with its extras and
 * usually sets flag 536870912 through withSingleTop, then pairs it with a display title in a
 * PushResult. fromMenuId builds its Intents directly and returns them bare. Everything is static
 * and keeps no state between calls, and null means the input was rejected.
 */
package com.mobile.apt.villizine.navigation;

import android.content.Context;
import android.content.Intent;

import com.mobile.apt.villizine.advertisement.VillizineAd;
import com.mobile.apt.villizine.advertisement.VillizinePlaceAdPayment;
import com.mobile.apt.villizine.affiliate.VillizineAffiliateAdminList;
import com.mobile.apt.villizine.aptnotice.VillizineAptNoticeDetail;
import com.mobile.apt.villizine.aptnotice.VillizineAptNoticeListRowItem;
import com.mobile.apt.villizine.aptreservation.VillizineAptReservationList;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalBaseView;
import com.mobile.apt.villizine.community.view.VillizineCommunityBase;
import com.mobile.apt.villizine.coupon.view.VillizineCoupon;
import com.mobile.apt.villizine.csnotice.VillizineCSNoticeAptMyQuestionDetail;
import com.mobile.apt.villizine.csnotice.VillizineCSNoticeInfo;
import com.mobile.apt.villizine.csnotice.VillizineCSNoticeMyQuestionDetail;
import com.mobile.apt.villizine.dogbeautycare.view.DogBeautyCareBaseView;
import com.mobile.apt.villizine.fireinspection.FireInspection;
import com.mobile.apt.villizine.fleamarket.VillizineFleaMarketDetail;
import com.mobile.apt.villizine.fleamarket.VillizineFleaMarketListRowItem;
import com.mobile.apt.villizine.furniturecare.view.FurnitureCareBaseView;
import com.mobile.apt.villizine.furniturerepair.view.FurnitureRepairBaseView;
import com.mobile.apt.villizine.housecleaning.view.HouseCleaningBaseView;
import com.mobile.apt.villizine.houserepair.view.HouseRepairBaseView;
import com.mobile.apt.villizine.laundry.view.activity.KimtalsooWebview2;
import com.mobile.apt.villizine.laundry.view.activity.LaundryBaseView;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundryAdminList;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundryInspection;
import com.mobile.apt.villizine.laundry.view.activity.VzLaundryReservationDetail;
import com.mobile.apt.villizine.livingpost.VillizineLivingPostDetail;
import com.mobile.apt.villizine.livingpost.VillizineLivingPostListRowItem;
import com.mobile.apt.villizine.moneyinfo.VillizineMoneyInfoMain;
import com.mobile.apt.villizine.neighborhood.VillizineNeighborhoodCommunityDetail;
import com.mobile.apt.villizine.neighborhood.VillizineNeighborhoodCommunityList;
import com.mobile.apt.villizine.neighborhood.VillizineNeighborhoodCommunityListRowItem;
import com.mobile.apt.villizine.parking.VillizineParkingCompanyInOutList;
import com.mobile.apt.villizine.parking.VillizineParkingRegistrationDetail;
import com.mobile.apt.villizine.partner.view.CommonPartnerUserDetail;
import com.mobile.apt.villizine.pefam.view.activity.PefamReservationDetail;
import com.mobile.apt.villizine.pefam.view.activity.PefamStartPage;
import com.mobile.apt.villizine.place.VillizinePlace;
import com.mobile.apt.villizine.place.VillizinePlaceDetail;
import com.mobile.apt.villizine.place.VillizinePlaceRowItem;
import com.mobile.apt.villizine.plumbingcare.view.PlumbingCareBaseView;
import com.mobile.apt.villizine.push.view.PushHistoryActivity;
import com.mobile.apt.villizine.recl.view.ReclBaseView;
import com.mobile.apt.villizine.recl.view.ReclPickUpInfoDetail;
import com.mobile.apt.villizine.shoppingmall.view.VillizineShoppingMall;
import com.mobile.apt.villizine.smartdoor_integrated.view.SmartDoorIntegratedMain;
import com.mobile.apt.villizine.sysnotice.VillizineSYSNoticeList;
import com.mobile.apt.villizine.userinfo.VillizineResidentInfo;
import com.mobile.apt.villizine.util.StringUtility;
import com.mobile.apt.villizine.vote.VillizineVoteTempList;
import com.mobile.apt.villizine.vote.VillizineVoteTempListRowItem;

import java.util.ArrayList;

/**
 * Cannot be instantiated or subclassed, so its static methods are the only way to use it.
 */
public final class NavigationIntentFactory {

    /**
     * Value pair returned by fromPush. Either field may be null: menu "00" gives both null, menu
     * "96" gives a null title, and some advertisement and smart-door pushes give a title with a
     * null intent. Callers must check the intent before starting it.
     */
    public static final class PushResult {
        public final String title;
        public final Intent intent;

        public PushResult(String title, Intent intent) {
            this.title = title;
            this.intent = intent;
        }
    }

    /**
     * Private so that no instance is ever created.
     */
    private NavigationIntentFactory() {
    }

    /*
     * 푸시 데이터로 이동 Intent 생성
     */
    public static PushResult fromPush(Context context,
                                      String push_menu_id,
                                      String push_params) {

        // Rejects a push when either the menu id or the parameter string is null, empty or
        // whitespace-only. Every handler below can therefore assume a non-empty token list.
        if (isBlank(push_menu_id) || isBlank(push_params)) {
            return null;
        }

        // The tokens are read by position in each handler: index 0 is usually a title or post id
        // and index 1 a payment or tab code. Handlers decide the route from the token count, so
        // how this call treats empty fields changes which branch is taken.
        ArrayList<String> params = StringUtility.getTokens("|", push_params, false);
        // Guards against the tokenizer returning null or no tokens, so no handler ever receives an
        // empty list from this path.
        if (params == null || params.isEmpty()) {
            return null;
        }

        // A string switch on a non-null menu id, because null was ruled out above. An unknown id
        // falls to default and returns null, not an empty result.
        switch (push_menu_id) {

            case "3":
                return handleVote(context, params);

            case "0":
                return handleAptNotice(context, params);

            // All of these ids go to the same handler, which requires exactly one token and
            // switches on the id again. A new id added here also needs a matching case in
            // handleSinglePostId, or it returns null.
            case "2":
            case "4":
            case "5":
            case "6":
            case "7":
            case "9":
            case "10":
            case "11":
            case "12":
            case "61":
            case "62":
            case "64":
            case "71":
            case "91":
            case "95":
            case "96":
            case "97":
            case "98":
                return handleSinglePostId(context, push_menu_id, params);

            case "41":
                return handleLaundry(context, params);

            case "42":
                return handlePetCare(context, params);

            case "89":
                return handleShoppingMall(context, params);

            case "43":
                return handleCarwash(context, params);

            case "94":
                return handleAdvertisement(context, params);

            case "81":
                return handleDogBeautyCare(context, params);

            case "44":
                return handleRecl(context, params);

            case "45":
                return handleHouseRepair(context, params);

            case "46":
                return handleFurnitureCare(context, params);

            case "47":
                return handlePlumbingCare(context, params);

            case "48":
                return handleHouseCleaning(context, params);

            case "49":
                return handleCommunity(context, params);

            case "51":
                return handleFurnitureRepair(context, params);

            case "63":
                return handleSmartDoor(context, params);

            // Menu "00" is accepted but has no destination: the result is non-null with both
            // fields null, which callers can tell apart from a rejected push.
            case "00":
                return new PushResult(null, null);

            default:
                return null;
        }
    }


    /**
     * 메뉴 진입 Intent 생성
     */
    public static Intent fromMenuId(Context context,
                                    String menuId,
                                    String openTab,
                                    String accessPath) {

        // Builds the entry Intent for an in-app menu. openTab is used as an id for menus 5 and 10,
        // and accessPath is copied only when non-blank. A null menuId makes the string switch
        // throw, and an unknown id returns null.
        switch (menuId) {

            case "5": {
                Intent intent = new Intent(context, VillizineLivingPostDetail.class);
                // setFlags replaces any flags already on the Intent. The HIT_GATE value "B" marks
                // this menu entry, while the push path for the same screen sends "P".
                intent.setFlags(536870912);
                intent.putExtra("LIVINGPOST_ROWITEM", new VillizineLivingPostListRowItem(openTab));
                intent.putExtra("HIT_GATE", "B");
                return intent;
            }

            case "10":

            {
                // A blank openTab opens the place list. Any other value is taken as a place id and
                // opens that place's detail screen. For example, openTab "123" gives
                // VillizinePlaceDetail with PLACE built from "123".
                if(isBlank(openTab)){
                    Intent intent = new Intent(context, VillizinePlace.class);
                    putAccessPath(intent, accessPath);
                    return intent;
                }else {
                    VillizinePlaceRowItem rowItem = new VillizinePlaceRowItem(openTab);
                    Intent intent = new Intent(context, VillizinePlaceDetail.class);

                    putAccessPath(intent, accessPath);
                    intent.putExtra("PLACE", rowItem);
                    return intent;
                }
            }

            case "41": {
                Intent intent = new Intent(context, LaundryBaseView.class);
                putAccessPath(intent, accessPath);
                return intent;
            }

            case "42": {
                Intent intent = new Intent(context, PefamStartPage.class);
                putAccessPath(intent, accessPath);
                return intent;
            }

            case "43": {
                Intent intent = new Intent(context, CarwashRenewalBaseView.class);
                putAccessPath(intent, accessPath);
                return intent;
            }

            case "44": {
                Intent intent = new Intent(context, ReclBaseView.class);
                putAccessPath(intent, accessPath);
                return intent;
            }

            case "45": {
                Intent intent = new Intent(context, HouseRepairBaseView.class);
                putAccessPath(intent, accessPath);
                return intent;
            }

            case "51": {
                Intent intent = new Intent(context, FurnitureRepairBaseView.class);
                putAccessPath(intent, accessPath);
                return intent;
            }

            case "81": {
                Intent intent = new Intent(context, DogBeautyCareBaseView.class);
                putAccessPath(intent, accessPath);
                return intent;
            }

            case "48": {
                Intent intent = new Intent(context, HouseCleaningBaseView.class);
                putAccessPath(intent, accessPath);
                return intent;
            }

            case "46": {
                Intent intent = new Intent(context, FurnitureCareBaseView.class);
                putAccessPath(intent, accessPath);
                return intent;
            }

            case "47": {
                Intent intent = new Intent(context, PlumbingCareBaseView.class);
                putAccessPath(intent, accessPath);
                return intent;
            }

            case "49": {
                Intent intent = new Intent(context, VillizineCommunityBase.class);
                // Uses addFlags, unlike withSingleTop's setFlags, so flags already on the Intent
                // would be kept. This case passes no access path.
                intent.addFlags(536870912);
                return intent;
            }

            case "63":// 빌게이트
                // Opens the screen without extras or flags; the push route for the same menu adds
                // SMARTDOOR_PUSH and the flag.
                return new Intent(context, SmartDoorIntegratedMain.class);

            default:
                return null;
            }
    }


    // 빌게이트
    private static PushResult handleSmartDoor(Context context, ArrayList<String> params) {
        // Two tokens (gate sequence, customer id) open the screen with the gate sequence as
        // SMARTDOOR_PUSH. Three tokens give the title with no intent. Any other count, or a blank
        // field in the two-token form, is rejected.
        if(params.size() == 2) {
            String gate_seq = get(params, 0);
            String cust_id = get(params, 1);

            if(isBlank(gate_seq) || isBlank(cust_id)) return null;

            Intent intent = new Intent(context, SmartDoorIntegratedMain.class);
            withSingleTop(intent);
            intent.putExtra("SMARTDOOR_PUSH", gate_seq);
            return new PushResult("빌게이트", intent);
        } else if(params.size() == 3) {
            return new PushResult("빌게이트", null);
        } else {
            return null;
        }
    }

    private static PushResult handleVote(Context context, ArrayList<String> p) {
        // Needs exactly three non-blank tokens, though only the post id reaches the Intent; the
        // other two are checked but not forwarded.
        if (p.size() != 3) return null;

        String post_id = get(p, 0);
        String append_yn = get(p, 1);
        String vote_yn = get(p, 2);

        if (isBlank(post_id) || isBlank(append_yn) || isBlank(vote_yn)) return null;

        Intent intent = new Intent(context, VillizineVoteTempList.class);
        withSingleTop(intent);
        intent.putExtra("VOTE_ROWITEM", new VillizineVoteTempListRowItem(post_id));
        return new PushResult("모바일 투표", intent);
    }

    private static PushResult handleAptNotice(Context context, ArrayList<String> p) {
        // Needs exactly two tokens, and only the post id must be non-blank.
        if (p.size() != 2) return null;

        String post_id = get(p, 0);
        if (isBlank(post_id)) return null;

        String event_yn = get(p, 1);
        // The event flag is true for a blank second token or "1", and false for anything else,
        // e.g. "0" or "N".
        boolean isEvent = isBlank(event_yn) || "1".equals(event_yn);

        Intent intent = new Intent(context, VillizineAptNoticeDetail.class);
        withSingleTop(intent);
        intent.putExtra("APTNOTICE_ROWITEM", new VillizineAptNoticeListRowItem(post_id, isEvent));
        return new PushResult("아파트 소식", intent);
    }

    private static PushResult handleSinglePostId(Context context, String menuId, ArrayList<String> p) {
        // The single token must be non-blank even for menus that never read it (64, 4, 71, 98,
        // 95).
        if (p.size() != 1) return null;

        String param = get(p, 0);
        if (isBlank(param)) return null;

        switch (menuId) {

            case "64": {
                Intent intent = new Intent(context, FireInspection.class);
                withSingleTop(intent);
                return new PushResult("소방 세대 점검", intent);
            }

            case "4": {
                Intent intent = new Intent(context, VillizineMoneyInfoMain.class);
                withSingleTop(intent);
                return new PushResult("관리비", intent);
            }

            case "5": {
                Intent intent = new Intent(context, VillizineLivingPostDetail.class);
                withSingleTop(intent);
                intent.putExtra("LIVINGPOST_ROWITEM", new VillizineLivingPostListRowItem(param));
                intent.putExtra("HIT_GATE", "P");
                return new PushResult("생활에 플러스", intent);
            }

            case "71": {
                Intent intent = new Intent(context, VillizineNeighborhoodCommunityList.class);
                withSingleTop(intent);
                return new PushResult("이웃끼리 도란도란", intent);
            }

            case "7": {
                Intent intent = new Intent(context, VillizineNeighborhoodCommunityDetail.class);
                withSingleTop(intent);
                intent.putExtra("NEIGHBORHOOD_ROWITEM", new VillizineNeighborhoodCommunityListRowItem(param));
                return new PushResult("이웃끼리 도란도란", intent);
            }

            case "10": {
                Intent intent = new Intent(context, VillizinePlace.class);
                withSingleTop(intent);
                // Here PLACE carries the raw id string, whereas case 11 wraps it in a
                // VillizinePlaceRowItem; the receiving screens read the extra with different
                // types.
                intent.putExtra("PLACE", param);
                return new PushResult("우리동네 플레이스", intent);
            }

            case "11": {
                Intent intent = new Intent(context, VillizinePlaceDetail.class);
                withSingleTop(intent);
                intent.putExtra("PLACE", new VillizinePlaceRowItem(param));
                intent.putExtra("AccessPath", "P");
                return new PushResult("우리동네 플레이스", intent);
            }

            case "12": {
                Intent intent = new Intent(context, VillizinePlaceAdPayment.class);
                withSingleTop(intent);
                intent.putExtra("PLACE", param);
                return new PushResult("우리동네 플레이스", intent);
            }

            case "6": {
                Intent intent = new Intent(context, VillizineCSNoticeMyQuestionDetail.class);
                withSingleTop(intent);
                intent.putExtra("CSNOTICE_INFO", new VillizineCSNoticeInfo(param));
                return new PushResult("빌리진아이 고객센터", intent);
            }

            case "98": {
                Intent intent = new Intent(context, VillizineResidentInfo.class);
                withSingleTop(intent);
                return new PushResult("우리집 세대원", intent);
            }

            case "61": {
                Intent intent = new Intent(context, VillizineCSNoticeAptMyQuestionDetail.class);
                withSingleTop(intent);
                intent.putExtra("CSNOTICE_APT_INFO", new VillizineCSNoticeInfo(param));
                return new PushResult("우리아파트 고객센터", intent);
            }

            case "62": {
                Intent intent = new Intent(context, VillizineAffiliateAdminList.class);
                withSingleTop(intent);
                intent.putExtra("AFFILIATE_ROWITEM", param);
                return new PushResult("제휴신청 조회", intent);
            }

            case "97": {
                Intent intent = new Intent(context, VillizineSYSNoticeList.class);
                withSingleTop(intent);
                intent.putExtra("SYSNOTICE_ID", param);
                return new PushResult("빌리진아이 공지", intent);
            }

            case "95": { // PUSH HISTORY
                Intent intent = new Intent(context, PushHistoryActivity.class);
                withSingleTop(intent);
                return new PushResult("빌리진아이", intent);
            }

            case "96": {
                Intent intent = new Intent(context, VillizineAptReservationList.class);
                withSingleTop(intent);
                intent.putExtra("RESERVATION_PUSH", param);
                // Menu 96 is the one case in this switch that returns a null title, so callers
                // must fall back to their own text.
                return new PushResult(null, intent);
            }

            case "91": {
                Intent intent = new Intent(context, VillizineParkingCompanyInOutList.class);
                withSingleTop(intent);
                intent.putExtra("PARKING_KIND", param);
                return new PushResult("입출차 통보", intent);
            }

            case "9": {
                Intent intent = new Intent(context, VillizineParkingRegistrationDetail.class);
                withSingleTop(intent);
                intent.putExtra("REGISTRATION_ROWITEM", param);
                return new PushResult("주차관리", intent);
            }

            case "2": {
                Intent intent = new Intent(context, VillizineFleaMarketDetail.class);
                withSingleTop(intent);
                intent.putExtra("FLEAMARKET_ROWITEM", new VillizineFleaMarketListRowItem(param));
                return new PushResult("벼룩시장", intent);
            }
        }
        // Reached only when the menu id was routed here by fromPush but has no case above.
        return null;
    }

    private static PushResult handleAdvertisement(Context context, ArrayList<String> p) {
        // At least two tokens: the post id, then a selector where only "0" builds an Intent. For
        // example, "55|0" opens VillizineAd for post 55, while "55|1" returns the title with a
        // null intent. Extra tokens are ignored.
        if (p.size() < 2) return null;

        String postId = get(p, 0);
        if (isBlank(postId)) return null;

        if ("0".equals(get(p, 1))) {
            Intent intent = new Intent(context, VillizineAd.class);
            withSingleTop(intent);
            intent.putExtra("ADVERTISEMENT_HIT_TYPE", "P");
            intent.putExtra("ADVERTISEMENT_POST_ID", postId);
            return new PushResult("빌리진아이", intent);
        }
        return new PushResult("빌리진아이", null);
    }

    private static PushResult handleShoppingMall(Context context, ArrayList<String> p) {
        if (p.size() < 2) return null;

        // Only the first token is required to be non-blank and it is not forwarded. The second
        // token goes into Banner as-is and may be null or blank.
        String remainPointYn = get(p, 0);
        String bannerUrl = get(p, 1);
        if (isBlank(remainPointYn)) return null;

        Intent intent = new Intent(context, VillizineShoppingMall.class);
        withSingleTop(intent);
        intent.putExtra("AccessPath", "P");
        intent.putExtra("Banner", bannerUrl);
        return new PushResult("입주민 혜택몰", intent);
    }

    private static PushResult handleLaundry(Context context, ArrayList<String> p) {
        String title, paymentId;

        // Two tokens are (title, code). The code must be one of A00, A01, A02 or ADMIN, or the
        // push is rejected.
        if (p.size() == 2) {
            title = get(p, 0);
            paymentId = get(p, 1);
            if (isBlank(paymentId)) return null;

            // only the known tab codes and ADMIN are handled
            if (!"A00".equals(paymentId) && !"A01".equals(paymentId)
                    && !"A02".equals(paymentId) && !"ADMIN".equals(paymentId)) return null;

            Intent intent;
            switch (paymentId) {
                case "A00":
                    intent = new Intent(context, LaundryBaseView.class);
                    // LaundryBaseView receives OpenTab as an int (0, 1 or 2), while the other base
                    // views in this file receive the code string itself. Only A00 also marks the
                    // access path as "P".
                    intent.putExtra("OpenTab", 0);
                    intent.putExtra("AccessPath", "P");
                    break;
                case "A01":
                    intent = new Intent(context, LaundryBaseView.class);
                    intent.putExtra("OpenTab", 1);
                    break;
                case "A02":
                    intent = new Intent(context, LaundryBaseView.class);
                    intent.putExtra("OpenTab", 2);
                    break;
                case "ADMIN":
                    intent = new Intent(context, VzLaundryAdminList.class);
                    // ADMIN opens the admin list with MENU_ID "41" and GRADE "2", whereas the
                    // user-facing screens here get GRADE "0".
                    intent.putExtra("MENU_ID", "41");
                    intent.putExtra("GRADE", "2");
                    break;
                default:
                    intent = new Intent(context, LaundryBaseView.class);
                    intent.putExtra("OpenTab", 0);
                    break;
            }
            withSingleTop(intent);
            return new PushResult(title, intent);
        }

    else if (p.size() == 3) {
        // Three tokens are (title, order id, ignored). Only the order id must be non-blank, and
        // the title may be null.
        title = get(p, 0);
        paymentId = get(p, 1);

            if (isBlank(paymentId)) return null;

            Intent intent = new Intent(context, VzLaundryReservationDetail.class);
            intent.setFlags(536870912);
            intent.putExtra("ORDER_ID", paymentId);
            intent.putExtra("GRADE", "0");
            return new PushResult(title, intent);
        }else if(p.size() == 4)
    {
        // Four tokens are (title, order id, payment id, ignored), with no blank checks. This
        // Intent also sets no flags, unlike the other laundry branches.
        title = get(p, 0);
        String order_id = get(p, 1);
        String payment_id = get(p, 2);

        Intent intent = new Intent(context, VzLaundryInspection.class);
        intent.putExtra("PAYMENT_ID", payment_id);
        intent.putExtra("ORDER_ID", order_id);
        intent.putExtra("GRADE", "0");
        return new PushResult(title, intent);
    }
        return null;
}

    private static PushResult handleVzLaundry(Context context, ArrayList<String> p) {
        // Reads (title, order id, payment id) and needs both ids non-blank. Exactly three tokens
        // route by payment id, and four or more open the inspection screen.
        if (p.size() < 3) return null;

        String title = get(p, 0);
        String order_id = get(p, 1);
        String payment_id = get(p, 2);

        if (isBlank(order_id) || isBlank(payment_id)) return null;

        if (p.size() == 3) {
            // A payment id equal to this fixed value opens the web view with only the order id.
            // Any other value opens the reservation detail.
            if ("4120240219151009".equals(payment_id)) {
                Intent intent = new Intent(context, KimtalsooWebview2.class);
                withSingleTop(intent);
                intent.putExtra("ORDER_ID", order_id);
                return new PushResult(title, intent);
            }

            Intent intent = new Intent(context, VzLaundryReservationDetail.class);
            withSingleTop(intent);
            intent.putExtra("ORDER_ID", order_id);
            intent.putExtra("GRADE", "0");
            return new PushResult(title, intent);
        } else {
            Intent intent = new Intent(context, VzLaundryInspection.class);
            withSingleTop(intent);
            intent.putExtra("PAYMENT_ID", payment_id);
            intent.putExtra("ORDER_ID", order_id);
            intent.putExtra("GRADE", "0");
            return new PushResult(title, intent);
        }
    }

    private static PushResult handlePetCare(Context context, ArrayList<String> p) {
        // The second token picks the branch by length. A 3-character code such as "A00" opens the
        // start page on that tab under the title from token 0. Anything else is a reservation
        // number, e.g. "2|R1001" opens reservation R1001 with PET_TYPE 2 under a fixed title.
        if (p.size() < 2) return null;

        String key = get(p, 1);
        if (isBlank(key)) return null;

        if (key.length() == 3) {
            String title = get(p, 0);
            if (isBlank(title)) return null;

            Intent intent = new Intent(context, PefamStartPage.class);
            withSingleTop(intent);
            intent.putExtra("OpenTab", key);
            if ("A00".equals(key)) intent.putExtra("AccessPath", "P");
            return new PushResult(title, intent);

        } else {
            String petType = get(p, 0);
            String reservationNo = get(p, 1);
            if (isBlank(petType) || isBlank(reservationNo)) return null;

            Intent intent = new Intent(context, PefamReservationDetail.class);
            withSingleTop(intent);
            intent.putExtra("RESERVATION_ID", reservationNo);
            intent.putExtra("FROM_PAYMENT_RESULT", true);
            // Integer.parseInt throws NumberFormatException if the first token is not a decimal
            // integer.
            intent.putExtra("PET_TYPE", Integer.parseInt(petType));
            return new PushResult("반려견묘 돌봄", intent);
        }
    }


    private static PushResult handleRecl(Context context, ArrayList<String> p) {
        // A00, A01 and A02 open the base view on that tab. Any other non-blank second token is
        // passed to the pickup detail screen, which gets no flags.
        if (p.size() < 2) return null;

        String title = get(p, 0);
        String paymentId = get(p, 1);
        if (isBlank(paymentId)) return null;

        if ("A00".equals(paymentId) || "A01".equals(paymentId) || "A02".equals(paymentId)) {
            Intent intent = new Intent(context, ReclBaseView.class);
            withSingleTop(intent);
            intent.putExtra("OpenTab", paymentId);
            return new PushResult(title, intent);
        }

        Intent intent = new Intent(context, ReclPickUpInfoDetail.class);
        intent.putExtra(ReclPickUpInfoDetail.INTENT_KEY_PARTNERNO, paymentId);
        return new PushResult(title, intent);
    }


    private static PushResult handleHouseRepair(Context context, ArrayList<String> p) {
        // Same pattern as the other partner services: a tab code opens the base view, with
        // AccessPath "P" only for A00. Any other value is treated as an order id for the shared
        // partner detail screen, tagged with MENU_ID "45" so it knows the service.
        if (p.size() < 2) return null;

        String title = get(p, 0);
        String paymentId = get(p, 1);
        if (isBlank(paymentId)) return null;

        if ("A00".equals(paymentId) || "A01".equals(paymentId) || "A02".equals(paymentId)) {
            Intent intent = new Intent(context, HouseRepairBaseView.class);
            withSingleTop(intent);
            intent.putExtra("OpenTab", paymentId);
            if ("A00".equals(paymentId)) intent.putExtra("AccessPath", "P");
            return new PushResult(title, intent);
        }

        Intent intent = new Intent(context, CommonPartnerUserDetail.class);
        withSingleTop(intent);
        intent.putExtra("ORDER_ID", paymentId);
        intent.putExtra("GRADE", "0");
        intent.putExtra("MENU_ID", "45");
        return new PushResult(title, intent);
    }



    private static PushResult handleFurnitureCare(Context context, ArrayList<String> p) {
        // Tab codes open the furniture-care view. Any other second token is an order id sent to
        // the shared partner detail screen with MENU_ID "46".
        if (p.size() < 2) return null;

        String title = get(p, 0);
        String paymentId = get(p, 1);
        if (isBlank(paymentId)) return null;

        if ("A00".equals(paymentId) || "A01".equals(paymentId) || "A02".equals(paymentId)) {
            Intent intent = new Intent(context, FurnitureCareBaseView.class);
            withSingleTop(intent);
            intent.putExtra("OpenTab", paymentId);
            if ("A00".equals(paymentId)) intent.putExtra("AccessPath", "P");
            return new PushResult(title, intent);
        }

        Intent intent = new Intent(context, CommonPartnerUserDetail.class);
        withSingleTop(intent);
        intent.putExtra("ORDER_ID", paymentId);
        intent.putExtra("GRADE", "0");
        intent.putExtra("MENU_ID", "46");
        return new PushResult(title, intent);
    }



    private static PushResult handlePlumbingCare(Context context, ArrayList<String> p) {
        // Tab codes open the plumbing-care view. Other codes open the partner detail screen with
        // MENU_ID "47".
        if (p.size() < 2) return null;

        String title = get(p, 0);
        String paymentId = get(p, 1);
        if (isBlank(paymentId)) return null;

        if ("A00".equals(paymentId) || "A01".equals(paymentId) || "A02".equals(paymentId)) {
            Intent intent = new Intent(context, PlumbingCareBaseView.class);
            withSingleTop(intent);
            intent.putExtra("OpenTab", paymentId);
            if ("A00".equals(paymentId)) intent.putExtra("AccessPath", "P");
            return new PushResult(title, intent);
        }

        Intent intent = new Intent(context, CommonPartnerUserDetail.class);
        withSingleTop(intent);
        intent.putExtra("ORDER_ID", paymentId);
        intent.putExtra("GRADE", "0");
        intent.putExtra("MENU_ID", "47");
        return new PushResult(title, intent);
    }



    private static PushResult handleHouseCleaning(Context context, ArrayList<String> p) {
        // Tab codes open the house-cleaning view. Other codes open the partner detail screen with
        // MENU_ID "48".
        if (p.size() < 2) return null;

        String title = get(p, 0);
        String paymentId = get(p, 1);
        if (isBlank(paymentId)) return null;

        if ("A00".equals(paymentId) || "A01".equals(paymentId) || "A02".equals(paymentId)) {
            Intent intent = new Intent(context, HouseCleaningBaseView.class);
            withSingleTop(intent);
            intent.putExtra("OpenTab", paymentId);
            if ("A00".equals(paymentId)) intent.putExtra("AccessPath", "P");
            return new PushResult(title, intent);
        }

        Intent intent = new Intent(context, CommonPartnerUserDetail.class);
        withSingleTop(intent);
        intent.putExtra("ORDER_ID", paymentId);
        intent.putExtra("GRADE", "0");
        intent.putExtra("MENU_ID", "48");
        return new PushResult(title, intent);
    }


    private static PushResult handleCommunity(Context context, ArrayList<String> p) {
        // One token is the tab index under a fixed title. Two or more tokens are (title, index),
        // and a blank title falls back to a fixed default. In both forms a blank index is
        // rejected.
        if (p.size() == 1) {
            String idx = get(p, 0);
            if (isBlank(idx)) return null;

            Intent intent = new Intent(context, VillizineCommunityBase.class);
            withSingleTop(intent);
            intent.putExtra("MOVE_TAB", idx);
            return new PushResult("커뮤니티 센터", intent);
        } else {
            // Only a list of size 0 can end here, which fromPush never passes.
            if (p.size() < 2) return null;

            String title = !isBlank(get(p, 0)) ? get(p, 0) : "커뮤니티센터";
            String idx = get(p, 1);
            if (isBlank(idx)) return null;

            Intent intent = new Intent(context, VillizineCommunityBase.class);
            withSingleTop(intent);
            intent.putExtra("MOVE_TAB", idx);
            return new PushResult(title, intent);
        }
    }


    private static PushResult handleCarwash(Context context, ArrayList<String> p) {
        // Tab codes open the car-wash view. Other codes open the partner detail screen with
        // MENU_ID "43".
        if (p.size() < 2) return null;

        String title = get(p, 0);
        String paymentId = get(p, 1);
        if (isBlank(paymentId)) return null;

        if ("A00".equals(paymentId) || "A01".equals(paymentId) || "A02".equals(paymentId)) {
            Intent intent = new Intent(context, CarwashRenewalBaseView.class);
            withSingleTop(intent);
            intent.putExtra("OpenTab", paymentId);
            if ("A00".equals(paymentId)) intent.putExtra("AccessPath", "P");
            return new PushResult(title, intent);
        }

        Intent intent = new Intent(context, CommonPartnerUserDetail.class);
        withSingleTop(intent);
        intent.putExtra("ORDER_ID", paymentId);
        intent.putExtra("GRADE", "0");
        intent.putExtra("MENU_ID", "43");
        return new PushResult(title, intent);
    }

    private static PushResult handleDogBeautyCare(Context context, ArrayList<String> p) {
        // Like the other partner handlers, with one extra route: "C00" opens the coupon screen
        // with no extras.
        if (p.size() < 2) return null;

        String title = get(p, 0);
        String paymentId = get(p, 1);
        if (isBlank(paymentId)) return null;

        if ("A00".equals(paymentId) || "A01".equals(paymentId) || "A02".equals(paymentId)) {
            Intent intent = new Intent(context, DogBeautyCareBaseView.class);
            withSingleTop(intent);
            intent.putExtra("OpenTab", paymentId);
            if ("A00".equals(paymentId)) intent.putExtra("AccessPath", "P");
            return new PushResult(title, intent);
        }
        else if("C00".equals(paymentId)){
            Intent intent = new Intent(context, VillizineCoupon.class);
            withSingleTop(intent);
            return new PushResult(title, intent);
        }
        else {
            Intent intent = new Intent(context, CommonPartnerUserDetail.class);
            withSingleTop(intent);
            intent.putExtra("ORDER_ID", paymentId);
            intent.putExtra("GRADE", "0");
            intent.putExtra("MENU_ID", "81");
            return new PushResult(title, intent);
        }
    }



    private static PushResult handleFurnitureRepair(Context context, ArrayList<String> p) {
        // Tab codes open the furniture-repair view. Other codes open the partner detail screen
        // with MENU_ID "51".
        if (p.size() < 2) return null;

        String title = get(p, 0);
        String paymentId = get(p, 1);
        if (isBlank(paymentId)) return null;

        if ("A00".equals(paymentId) || "A01".equals(paymentId) || "A02".equals(paymentId)) {
            Intent intent = new Intent(context, FurnitureRepairBaseView.class);
            withSingleTop(intent);
            intent.putExtra("OpenTab", paymentId);
            if ("A00".equals(paymentId)) intent.putExtra("AccessPath", "P");
            return new PushResult(title, intent);
        }

        Intent intent = new Intent(context, CommonPartnerUserDetail.class);
        withSingleTop(intent);
        intent.putExtra("ORDER_ID", paymentId);
        intent.putExtra("GRADE", "0");
        intent.putExtra("MENU_ID", "51");
        return new PushResult(title, intent);
    }



    /**
     * Leaves the extra unset when the value is blank, so the target sees it as missing rather than
     * as an empty string.
     */
    private static void putAccessPath(Intent intent, String accessPath) {
        if (!isBlank(accessPath)) {
            intent.putExtra("AccessPath", accessPath);
        }
    }

    /**
     * setFlags overwrites every flag set earlier, so this must not follow any flag a caller wants
     * to keep. Extras already put are not affected.
     */
    private static void withSingleTop(Intent intent) {
        intent.setFlags(536870912);
    }

    /**
     * Whitespace-only counts as blank: " " returns true.
     */
    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Returns null for a null list or an out-of-range index instead of throwing. For example, get
     * of index 2 on a two-token list gives null, which callers' isBlank checks then reject.
     */
    private static String get(ArrayList<String> list, int idx) {
        if (list == null) return null;
        if (idx < 0 || idx >= list.size()) return null;
        return list.get(idx);
    }
}
