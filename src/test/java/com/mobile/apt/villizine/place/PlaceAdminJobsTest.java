/*
 * Robolectric tests that drive the app as a signed-in user through administrator screens, through
 * screens started directly by intent, and through the banner template editor and the picture
 * picker and crop flow. Each test logs in through BenefitJobsTest.loggedIn, clicks or starts its
 * way to a screen, and then waits with host.until for the asynchronous result before asserting.
 * The helpers at the end open the gallery for the first banner, count the pictures in a banner,
 * double-tap a banner text box and set a date three days ahead. Gallery is a content provider that
 * the gallery tests register under the "media" authority, so the picker's media queries get its
 * fixed rows. The ad draft singleton set in theSelfServeAdScreensOpen is shared state outside the
 * activities.
 */
package com.mobile.apt.villizine.place;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.Journeys.type;
import static com.mobile.apt.villizine.place.PlaceSteps.hasRow;
import static com.mobile.apt.villizine.place.PlaceSteps.row;
import static com.mobile.apt.villizine.place.PlaceSteps.tapInRow;
import static com.mobile.apt.villizine.place.PlaceSteps.text;
import static com.mobile.apt.villizine.place.PlaceSteps.texts;
import static com.mobile.apt.villizine.place.PlaceSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.advertisement.AdStep.Step4.AdBannerTemplateSelect;
import com.mobile.apt.villizine.advertisement.AdStep.Step4.AdEditor;
import com.mobile.apt.villizine.advertisement.AdStep.Step4.AdEditorWithTemplate;
import com.mobile.apt.villizine.advertisement.AdStep.Step4.VillizineAdBannerUpload;
import com.mobile.apt.villizine.advertisement.AdStep.Step4.VillizineAdCreatingWaySelect;
import com.mobile.apt.villizine.advertisement.AdStep.VillizinePlaceAd;
import com.mobile.apt.villizine.advertisement.VillizinePlaceAdList;
import com.mobile.apt.villizine.advertisement.VillizinePlaceAdMainPreview;
import com.mobile.apt.villizine.advertisement.VillizinePlaceAdSelf;
import com.mobile.apt.villizine.advertisement.VillizinePlaceSelectAdItem;
import com.mobile.apt.villizine.affiliate.VillizineAffiliateAdminList;
import com.mobile.apt.villizine.coupon.view.VillizineAdAddCoupon;
import com.mobile.apt.villizine.salesworker.VillizineSalesWorkerAptMap;
import com.mobile.apt.villizine.shoppingmall.view.VillizineShoppingMallEmployee;
import com.mobile.apt.villizine.smartdoor.view.VillizineSmartDoorCount;
import com.mobile.apt.villizine.userinfo.VillizineLikeList;
import com.mobile.apt.villizine.util.EditableView;
import com.mobile.apt.villizine.util.MovableImageView;
import com.mobile.apt.villizine.util.VillizineImagePickerActivityEx;
import com.naver.maps.map.MapView;
import com.naver.maps.map.NaverMap;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Admin jobs and the screens that nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class PlaceAdminJobsTest {

    /**
     * Signs in with the sysadmin account. Every test but the owner's coupon test starts from here.
     */
    static AppHost admin() {
        return BenefitJobsTest.loggedIn("sysadmin", "admin123!");
    }

    @Test
    public void theAdministratorHandlesPartnershipRequests() {
        // The unique suffix lets hasRow find the row written by this run alone, not a memo with
        // the same words left by an earlier run.
        String memo = "관리사무소와 통화함 " + PlaceOwnerJobsTest.unique();
        AppHost host = admin();
        click(host, R.id.btn_left);
        click(host, R.id.btn_affiliate_admin);
        host.until("the requests", () -> host.top() instanceof VillizineAffiliateAdminList
                && hasRow(host, R.id.listview_affiliate_admin, "미가입 아파트"));

        tapInRow(host, R.id.listview_affiliate_admin, "미가입 아파트", R.id.btn_user_phone);
        // The phone button hands off to a dialer rather than to a screen of the app. The newest
        // entry in host.outside must be a dial intent.
        assertEquals(Intent.ACTION_DIAL, host.outside.get(host.outside.size() - 1).getAction());

        tapInRow(host, R.id.listview_affiliate_admin, "미가입 아파트", R.id.btn_admin_memo);
        Dialog d = Journeys.dialog();
        Journeys.reach(host, (TextView) d.findViewById(R.id.edit_memo)).setText(memo);
        // The box is ticked before OK is pressed, so the memo and the state change are sent
        // together.
        Journeys.tap(host, d.findViewById(R.id.chkApply));
        Journeys.tap(host, d.findViewById(R.id.okButton));
        // The toast is read only after the list shows the memo, so it belongs to this save.
        host.until("the memo kept", () -> hasRow(host, R.id.listview_affiliate_admin, memo));
        assertEquals("메모/상태변경 등록 되었습니다.", toast());

        tapInRow(host, R.id.listview_affiliate_admin, "행복마을 아파트", R.id.btn_user_pushMsg);
        d = Journeys.dialog();
        Journeys.reach(host, (TextView) d.findViewById(R.id.edit_pushmemo)).setText("제휴 상담 일정을 잡아 드리겠습니다.");
        Journeys.tap(host, d.findViewById(R.id.btn_go_Push));
        // Sending the push is asynchronous, so the toast is polled rather than read once.
        host.until("the push sent", () -> toast().equals("정상적으로 푸시메세지 발송되었습니다."));
    }

    @Test
    public void theAdministratorManagesPlacesAndSeesTheSalesMap() {
        AppHost host = admin();
        click(host, R.id.btn_left);
        click(host, R.id.btn_place_admin);
        click(host, R.id.btn_list);
        // The list loads from the server, so the wait lasts until the seeded laundry row appears
        // before its ad-state label is tapped.
        host.until("every place", () -> hasRow(host, R.id.pulltorefresh_listview_place_manager, "행복 세탁소"));
        tapInRow(host, R.id.pulltorefresh_listview_place_manager, "행복 세탁소", R.id.txt_place_ad_state);
        // "원" matches any row whose texts contain it, so one listed ad is enough.
        host.until("the place's ads", () -> host.top() instanceof VillizinePlaceAdList
                && hasRow(host, R.id.pulltorefresh_listview_place_ad_list, "원"));
        // Two backs return to the place admin screen that holds the map button.
        Journeys.back(host);
        Journeys.back(host);

        click(host, R.id.btn_map);
        host.until("the sales map", () -> host.top() instanceof VillizineSalesWorkerAptMap);
        // A one-element array lets the getMapAsync callback hand the NaverMap out of the lambda.
        // The map arrives later, so the wait polls for it and for three markers, one per complex
        // in the seed data.
        NaverMap[] map = new NaverMap[1];
        ((MapView) ((ViewGroup) Journeys.view(host, R.id.container_fragment)).getChildAt(0)).getMapAsync(m -> map[0] = m);
        host.until("a marker per complex", () -> map[0] != null && map[0].getMarkers().size() == 3);
        click(host, R.id.btn_select_all); // the households that joined, in the seed
        // With every complex selected, the label sums their joined households.
        assertEquals("5 세대", text(host, R.id.txtv_resident_count_selected));
        click(host, R.id.container_btn_reset);
        // Reset clears the selection, so the prompt to pick a member complex shows again.
        assertEquals("회원 아파트를 선택해보세요!", text(host, R.id.txtv_enroll_ad));
    }

    @Test
    public void theLegacySmartDoorCountAndEmployeeMallOpen() {
        AppHost host = admin();
        // Neither screen is reached from a menu, so each is started by an intent built on the
        // current top activity.
        host.start(new Intent(host.top(), VillizineSmartDoorCount.class));
        host.until("the counts", () -> text(host, R.id.txtv_total_user_count).startsWith("전체 빌게이트 이용 회원수 : "));

        host.start(new Intent(host.top(), VillizineShoppingMallEmployee.class));
        WebView web = Journeys.view(host, R.id.webview);
        // The shadow keeps the last URL given to the WebView. The page loads after the screen
        // opens, so the check is polled.
        host.until("the mall's page", () -> "https://mall.shopby.example/".equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void theSelfServeAdScreensOpen() {
        AppHost host = admin();
        // Opening the ad-type screen and choosing self-serve shows the main banner among the
        // window's texts.
        host.start(new Intent(host.top(), VillizinePlaceAdType.class));
        click(host, R.id.btn_ad_self);
        host.until("the self-serve ad", () -> host.top() instanceof VillizinePlaceAdSelf);
        assertTrue(texts(host).toString(), texts(host).contains("메인 배너"));

        // the banner steps work on the banners the ad draft holds
        ArrayList<VillizinePlaceSelectAdItem> banners = new ArrayList<>();
        banners.add(new VillizinePlaceSelectAdItem("M00", "메인 상단 배너", "1000"));
        VillizinePlaceAd.getInstance().setarrBannerSelected(banners);
        // The upload screen is started first, with the creating-way screen on top of it. Back from
        // the template list then lands on the creating-way screen, whose self button opens the
        // editor.
        host.start(new Intent(host.top(), VillizineAdBannerUpload.class));
        host.start(new Intent(host.top(), VillizineAdCreatingWaySelect.class));
        click(host, R.id.btn_template);
        host.until("the templates", () -> host.top() instanceof AdBannerTemplateSelect);
        Journeys.back(host);
        // the editor offers the fonts of the app's assets
        click(host, R.id.btn_self);
        host.until("the banner editor", () -> host.top() instanceof AdEditor);
    }

    @Test
    public void anOwnersCouponPlacesAndLikesScreensOpen() throws Exception {
        String what = "방문 고객 사은품 " + PlaceOwnerJobsTest.unique();
        AppHost host = BenefitJobsTest.loggedIn("partner", "partner123!");
        // The "PLACE" extra names the place the coupon is issued for.
        host.start(new Intent(host.top(), VillizineAdAddCoupon.class).putExtra("PLACE", "2"));
        // Both dates are set to three days ahead through pickDate, so the start is not in the past
        // and the end is not before the start.
        pickDate(host, R.id.btn_start_date);
        pickDate(host, R.id.btn_end_date);
        click(host, R.id.ly_select_gift);
        type(host, R.id.edt_coupon_comment, what);
        click(host, R.id.btn_add_coupon);
        // The confirm dialog must be accepted before the coupon is sent.
        Journeys.pressDialog(host, "쿠폰을 발행하시겠습니까?", android.content.DialogInterface.BUTTON_POSITIVE);
        // Leaving the coupon screen marks success, and then the toast is read.
        host.until("the coupon issued", () -> !(host.top() instanceof VillizineAdAddCoupon));
        assertEquals("등록에 성공했습니다.", toast());

        host.start(new Intent(host.top(), VillizineMyPlace.class));
        // The list is pulled to refresh before the wait, so it shows the place from the first
        // page.
        PlaceSteps.pullToRefresh(host, R.id.pulltorefresh_listview_myplace); // a refresh starts again from the first page
        host.until("my places", () -> hasRow(host, R.id.pulltorefresh_listview_myplace, "행복 세탁소"));
        // The owner's place is still unapproved, so its row carries the waiting label.
        assertTrue(AppHost.texts(row(host, R.id.pulltorefresh_listview_myplace, "행복 세탁소")).contains("승인 대기 중"));

        // The like list is per user, so the test switches to the resident who liked the notice in
        // the seed data.
        PlaceSteps.switchUser(host, "resident", "resident123!");
        host.start(new Intent(host.top(), VillizineLikeList.class));
        host.until("what I liked", () -> hasRow(host, R.id.pulltorefresh_listview_aptnotice, "엘리베이터 정기 점검 안내"));
    }

    /** The text editor opens a banner template's text box with the alignment the box shows. */
    @Test
    public void theTextEditorTakesTheAlignmentOfATemplateTextBox() {
        AppHost host = admin();
        host.start(new Intent(host.top(), AdBannerTemplateSelect.class));
        // The first template is chosen, and Next opens it in the template editor.
        click(host, R.id.radiobtn_1);
        click(host, R.id.btn_next);
        host.until("the template editor", () -> host.top() instanceof AdEditorWithTemplate);
        TextView box = editTextBox(host).findViewById(R.id.txtv_text);
        // Masking with RELATIVE_HORIZONTAL_GRAVITY_MASK drops the vertical bits but keeps the
        // relative bit, so START and LEFT still count as different alignments.
        assertEquals(box.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK,
                ((TextView) Journeys.view(host, R.id.edit_text)).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
    }

    /** A picture added to a template banner, picked and cropped, shows in the banner. */
    @Test
    public void aPictureAddedToATemplateBannerShowsInIt() throws Exception {
        AppHost host = admin();
        host.start(new Intent(host.top(), AdBannerTemplateSelect.class));
        click(host, R.id.radiobtn_1);
        click(host, R.id.btn_next);
        host.until("the template editor", () -> host.top() instanceof AdEditorWithTemplate);
        ViewGroup banner = Journeys.view(host, R.id.container_banner_ad);
        // The pictures already in the banner are counted first, so the later +1 check holds
        // whatever the template starts with.
        int images = images(banner);

        // the device's camera folder, where the editor keeps its crops
        java.nio.file.Path sdcard = java.nio.file.Paths.get(System.getProperty("java.io.tmpdir"), "villizine-sdcard");
        // createDirectories does nothing when the folder exists, so reruns on the same temp
        // directory pass.
        java.nio.file.Files.createDirectories(sdcard.resolve("DCIM").resolve("Camera"));
        click(host, R.id.btn_add_image);
        Journeys.pickPictures(host, "shop.jpg");
        host.until("the crop screen", () -> host.top() instanceof UCropActivity);
        // "완료" confirms the crop, and the cropped picture returns to the editor.
        PlaceSteps.tapText(host, "완료");
        host.until("back in the editor", () -> host.top() instanceof AdEditorWithTemplate);
        // Exactly one MovableImageView is added as a direct child of the banner.
        assertEquals(images + 1, images(banner));
    }

    /** On a phone with no camera folder yet, a picture picked for a self-serve banner is cropped and previewed. */
    @Test
    public void aSelfServeBannerIsCroppedOnAPhoneWithoutACameraFolder() throws Exception {
        AppHost host = admin();
        // the phone's shared storage has no DCIM/Camera folder yet
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(java.nio.file.Files.createTempDirectory("villizine-phone"));
        host.start(new Intent(host.top(), VillizinePlaceAdType.class));
        click(host, R.id.btn_ad_self);
        host.until("the self-serve ad", () -> host.top() instanceof VillizinePlaceAdSelf);
        // Row 0 of the banner-type list is the first banner. Tapping its picture opens the picker.
        Journeys.tap(host, Journeys.shownRow(host, Journeys.view(host, R.id.rv_banner_type), 0).findViewById(R.id.img_banner));
        Journeys.pickPictures(host, "shop.jpg");
        host.until("the crop screen", () -> host.top() instanceof UCropActivity);
        PlaceSteps.tapText(host, "완료");
        host.until("back on the self-serve ad", () -> host.top() instanceof VillizinePlaceAdSelf);
        // The preview button of the same row must open the main preview, which needs the cropped
        // picture kept for that banner.
        Journeys.tap(host, Journeys.shownRow(host, Journeys.view(host, R.id.rv_banner_type), 0).findViewById(R.id.btn_preview));
        assertTrue(host.describe(), host.top() instanceof VillizinePlaceAdMainPreview);
    }

    /** In the one-picture gallery, the picture picked is still checked after a scroll to the end and back. */
    @Test
    public void aPickedBannerPictureStaysCheckedAfterScrollingTheGallery() {
        AppHost host = admin();
        // "media" is the MediaStore authority, so the picker's queries reach Gallery and get its
        // 60 rows.
        org.robolectric.Robolectric.buildContentProvider(Gallery.class).create("media");
        host.start(new Intent(host.top(), VillizinePlaceAdType.class));
        click(host, R.id.btn_ad_self);
        host.until("the self-serve ad", () -> host.top() instanceof VillizinePlaceAdSelf);
        Journeys.tap(host, Journeys.shownRow(host, Journeys.view(host, R.id.rv_banner_type), 0).findViewById(R.id.img_banner));
        host.until("the picture picker", () -> host.top() instanceof VillizineImagePickerActivityEx);
        android.widget.GridView grid = Journeys.view(host, R.id.gridv_album);
        // Picking a picture shows its order label, which the final check expects on row 0.
        Journeys.tap(host, Journeys.shownRow(host, grid, 0).findViewById(R.id.imgv_photo));
        // a finger scrolls the gallery down to its end and up again
        for (int i = 0; i < 40 && grid.getLastVisiblePosition() < Gallery.PICTURES - 1; i++) {
            grid.scrollListBy(grid.getHeight() / 2);
            host.settle();
        }
        // The same bounded loop scrolls back until row 0 is the first visible row.
        for (int i = 0; i < 40 && grid.getFirstVisiblePosition() > 0; i++) {
            grid.scrollListBy(-grid.getHeight() / 2);
            host.settle();
        }
        // Row 0's view was recycled and rebound during the scroll, so a visible order label shows
        // the pick survived the rebinding.
        assertEquals(android.view.View.VISIBLE, Journeys.shownRow(host, grid, 0).findViewById(R.id.txtv_order).getVisibility());
    }

    /** A banner picture picked again in the one-picture gallery is the one cropped, though the earlier pick lies further down. */
    @Test
    public void aPicturePickedAgainInTheGalleryIsTheOneCropped() throws Exception {
        AppHost host = admin();
        org.robolectric.Robolectric.buildContentProvider(Gallery.class).create("media");
        // Only pictures 0 and 59 get real files, 60x40 JPEGs, so the crop screen can decode
        // whichever one is picked. The other rows point at paths with no file.
        for (int i : new int[] {0, Gallery.PICTURES - 1}) {
            java.nio.file.Files.createDirectories(java.nio.file.Paths.get(Gallery.picture(i)).getParent());
            try (java.io.OutputStream os = new java.io.FileOutputStream(Gallery.picture(i))) {
                android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, os);
            }
        }
        host.start(new Intent(host.top(), VillizinePlaceAdType.class));
        click(host, R.id.btn_ad_self);
        host.until("the self-serve ad", () -> host.top() instanceof VillizinePlaceAdSelf);
        // The last picture is picked and the crop is cancelled with "취소". Then picture 0 is
        // picked, and the crop screen's input URI must be picture 0's path, not the earlier
        // pick's.
        pickInGallery(host, Gallery.PICTURES - 1);
        PlaceSteps.tapText(host, "취소");
        pickInGallery(host, 0);
        assertEquals(Gallery.picture(0), ((android.net.Uri) host.top().getIntent().getParcelableExtra("com.yalantis.ucrop.InputUri")).getPath());
    }

    /** Opens the gallery for the first banner, picks the picture at the position and confirms it: the crop screen opens. */
    static void pickInGallery(AppHost host, int position) {
        Journeys.tap(host, Journeys.shownRow(host, Journeys.view(host, R.id.rv_banner_type), 0).findViewById(R.id.img_banner));
        host.until("the picture picker", () -> host.top() instanceof VillizineImagePickerActivityEx);
        Journeys.tap(host, Journeys.shownRow(host, Journeys.view(host, R.id.gridv_album), position).findViewById(R.id.imgv_photo));
        // btn_etc2 confirms the selection in the picker and moves on to the crop screen.
        click(host, R.id.btn_etc2);
        host.until("the crop screen", () -> host.top() instanceof UCropActivity);
    }

    /** The phone's gallery: camera pictures, newest first. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * 60 rows, enough that the grid must scroll to show the last one.
         */
        static final int PICTURES = 60;

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // _id, _data and bucket_display_name are the MediaStore column names the picker reads.
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {"_id", "_data", "bucket_display_name"});
            // The URI, projection, selection and order are ignored. Each query returns all 60
            // rows, where row i has _id i+1, picture(i) as its path and "Camera" as its folder.
            for (int i = 0; i < PICTURES; i++) {
                c.addRow(new Object[] {i + 1, picture(i), "Camera"});
            }
            return c;
        }

        /**
         * For example, i = 3 gives <tmpdir>/villizine-sdcard/DCIM/Camera/IMG_3.jpg, under the
         * folder the template-picture test creates.
         */
        static String picture(int i) {
            return System.getProperty("java.io.tmpdir") + "/villizine-sdcard/DCIM/Camera/IMG_" + i + ".jpg";
        }

        /**
         * The provider is read-only. onCreate reports success, and the write methods change
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Counts only the banner's direct children that are MovableImageView, so pictures nested
     * deeper are not counted.
     */
    static int images(ViewGroup banner) {
        int n = 0;
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof MovableImageView) {
                n++;
            }
        }
        return n;
    }

    /** Taps the banner's text box twice, which opens it in the text editor; returns the box. */
    static EditableView editTextBox(AppHost host) {
        ViewGroup banner = Journeys.view(host, R.id.container_banner_ad);
        EditableView box = null;
        // The last EditableView child wins. The banner must hold at least one, or box stays null
        // for the taps below.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof EditableView) {
                box = (EditableView) banner.getChildAt(i);
            }
        }
        // Two down/up pairs at the same point (5, 5), each stamped with the current uptime, make a
        // double tap within the detector's timeout.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            box.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5f, 5f, 0));
        }
        // settle lets the editor that the double tap opens come up before the box is returned.
        host.settle();
        return box;
    }

    static void pickDate(AppHost host, int id) {
        click(host, id);
        android.app.DatePickerDialog d = (android.app.DatePickerDialog) Journeys.dialog();
        // DatePickerDialog takes 0-based months, so a March day's month value of 3 is passed as 2.
        java.time.LocalDate day = java.time.LocalDate.now().plusDays(3);
        d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        Journeys.tap(host, d.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }
}
