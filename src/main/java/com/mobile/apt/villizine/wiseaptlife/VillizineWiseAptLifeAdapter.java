/*
 * Shows a grid of service tiles in a RecyclerView and sends each tap on a tile to the matching
 * service screen. onCreateViewHolder inflates the card layout and MyViewHolder caches its child
 * views. onBindViewHolder fills the image, the label and an optional animated message, sizes the
 * icons from the display width that GlobalApplication holds, and shows a cover over tiles whose
 * open state is not "1". It then attaches a click listener that switches on the item's menu id and
 * uses login state, user level, partner code and open state to start an activity, show a toast or
 * show a login dialog. For the shopping-mall tile, a background HTTP thread asks the server for
 * permission, and m_handlerInsert acts on the reply.
 */
package com.mobile.apt.villizine.wiseaptlife;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.baseclass.VillizineErrorCode;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.carwash_renewal.view.CarwashRenewalBaseView;
import com.mobile.apt.villizine.dogbeautycare.view.DogBeautyCareBaseView;
import com.mobile.apt.villizine.furniturecare.view.FurnitureCareBaseView;
import com.mobile.apt.villizine.furniturerepair.view.FurnitureRepairBaseView;
import com.mobile.apt.villizine.housecleaning.view.HouseCleaningBaseView;
import com.mobile.apt.villizine.houserepair.view.HouseRepairBaseView;
import com.mobile.apt.villizine.laundry.view.activity.LaundryBaseView;
import com.mobile.apt.villizine.pefam.view.activity.PefamStartPage;
import com.mobile.apt.villizine.place.VillizinePlace;
import com.mobile.apt.villizine.plumbingcare.view.PlumbingCareBaseView;
import com.mobile.apt.villizine.recl.view.ReclBaseView;
import com.mobile.apt.villizine.shoppingmall.view.VillizineShoppingMall;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.util.GlobalApplication;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;
import com.mobile.apt.villizine.util.ImageTypeView;
import com.mobile.apt.villizine.util.NumberUtility;
import com.mobile.apt.villizine.util.VillizineAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Row count and order come straight from itemList, so adapter position i always shows
 * itemList.get(i).
 */
public class VillizineWiseAptLifeAdapter extends RecyclerView.Adapter<VillizineWiseAptLifeAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied. Code that changes this list must call one of the adapter's
     * notify methods for the RecyclerView to redraw.
     */
    private List<VillizineWiseAptLiftRowItem> itemList;
    /**
     * Used to start activities, show toasts and dialogs, and reach GlobalApplication through
     * getApplicationContext(). None of the intents set FLAG_ACTIVITY_NEW_TASK, so an Activity
     * context is expected for startActivity to work.
     */
    private Context m_context;
    boolean isMessageVisible = false;
    /**
     * Shared by every row. Each bind of a row with a message loads a fresh animation into this
     * field, so it only ever holds the most recent one.
     */
    private Animation slideToggleAnimation;

    public VillizineWiseAptLifeAdapter(List<VillizineWiseAptLiftRowItem> itemList, Context context) {
        this.itemList = itemList;
        this.m_context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        // Passing the parent still lets the card's layout params be resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.villizine_wise_apt_list_card, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * @param holder The view holder.
     * @param position The item's position in the data set.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final VillizineWiseAptLiftRowItem item = itemList.get(position);
        // The application object must be GlobalApplication. The cast supplies display width, login
        // state and the server root used below.
        final GlobalApplication g_App = (GlobalApplication)m_context.getApplicationContext();

        holder.imgvItem.setImageUrl(item.getImageUrl());
        holder.txtItem.setText(item.getText());


        final Handler handler = new Handler();
        // SlideToggleAnimation을 로드
        if(item.getStrMessage().contentEquals("")){
            holder.txtMessage.setVisibility(View.GONE);
        } else {
            holder.txtMessage.setVisibility(View.VISIBLE);
            holder.txtMessage.setText(item.getStrMessage());
            // The up_down animation restarts each time a row with a message is bound, for example
            // when it scrolls back into view.
            slideToggleAnimation = AnimationUtils.loadAnimation(m_context, R.anim.up_down);
            holder.txtMessage.startAnimation(slideToggleAnimation);
        }

        // The 30 dp margin is converted to pixels and subtracted from the display width before the
        // widths are split into tile sizes. For example, if getDpToPixel returns 90 on a display
        // 1080 pixels wide, the usable width is 990.
        int nMargin = 30;
        nMargin = NumberUtility.getDpToPixel(m_context, nMargin);
        // A negative conversion result ends binding here. Icon sizes, the open-state cover and the
        // click listener are then not set, and a recycled holder keeps whatever it had from its
        // previous item.
        if(nMargin < 0)
            return;

        // The item image is made square at one seventh of the usable width: with 990 usable
        // pixels, integer division gives 990/7 = 141 pixels for both width and height.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                (g_App.getDisplayWidth() - nMargin)/7,
                (g_App.getDisplayWidth() - nMargin)/7);
        holder.imgvItem.setLayoutParams(param);  // width, height 조절
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);

        // These RelativeLayout params make the open-state cover fill its parent, so it sits over
        // the whole tile. They assume the cover's parent is a RelativeLayout.
        holder.lyOPenState.setLayoutParams(layoutParams);

        // Only an open state of exactly "1" hides the cover. Any other value, including "0" or an
        // empty string, leaves the tile covered, although some menu ids below still open their
        // screen for "0".
        if(item.getOpenState().contentEquals("1")){
            holder.lyOPenState.setVisibility(View.GONE);
        } else {
            holder.lyOPenState.setVisibility(View.VISIBLE);
        }

        // The open-state icon is one tenth of the usable width with natural height: with 990
        // usable pixels it is 99 pixels wide.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        (g_App.getDisplayWidth() - nMargin)/10,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        holder.imgvOpen.setLayoutParams(params);

        // The listener captures this item and g_App as finals, so a tap acts on the item bound at
        // that time. Each rebind replaces the listener.
        holder.lyState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Menu ids are compared as strings. In most service cases, a logged-in user whose
                // level is "6" (and for some ids a user whose partner code equals the menu id)
                // skips the open-state check. Other users get the screen only when the open state
                // allows it, and otherwise see the "not yet open" toast.
                switch (item.getMenuId()){
                    case "41":  // 세탁서비스
                        if(g_App.isLogin()) {
                            // The level "6" shortcut opens the laundry screen with no AccessPath
                            // extra and ignores the open state. The return ends onClick just as
                            // break would.
                            if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
                                Intent intent = new Intent(m_context, LaundryBaseView.class);
                                m_context.startActivity(intent);
                                return;
                            }
                            // Logged-in users reach laundry only when the open state is "1", and
                            // the intent then carries AccessPath "H".
                            if(item.getOpenState().contentEquals("1")) {
                                Intent intent = new Intent(m_context , LaundryBaseView.class);
                                intent.putExtra("AccessPath","H");
                                m_context.startActivity(intent);
                            }
                            else{
                                Toast.makeText(m_context, "아직 오픈되지 않은 서비스입니다.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Users who are not logged in also need open state "1", but the intent
                            // carries no extras.
                            if(item.getOpenState().contentEquals("1")) {    // 비로그인 유저에게서 보고 있을 때
                                Intent intent = new Intent(m_context , LaundryBaseView.class);
                                m_context.startActivity(intent);
                            }
                            else{
                                Toast.makeText(m_context, "아직 오픈되지 않은 서비스입니다.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    // Follows the same rules as menu id "41", but opens PefamStartPage.
                    case "42":  // 펫펌
                        if(g_App.isLogin()) {
                            if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
                                Intent intent = new Intent(m_context , PefamStartPage.class);
                                m_context.startActivity(intent);
                                return;
                            }
                            if(item.getOpenState().contentEquals("1")) {
                                Intent intent = new Intent(m_context , PefamStartPage.class);
                                intent.putExtra("AccessPath", "H");
                                m_context.startActivity(intent);
                            }
                            else{
                                Toast.makeText(m_context, "아직 오픈되지 않은 서비스입니다.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if(item.getOpenState().contentEquals("1")) {    // 비로그인 유저에게서 보고 있을 때
                                Intent intent = new Intent(m_context , PefamStartPage.class);
                                m_context.startActivity(intent);
                            }
                            else{
                                Toast.makeText(m_context, "아직 오픈되지 않은 서비스입니다.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    // Users whose partner code is "43" share the level "6" shortcut here. Every
                    // path passes the open state on as the AUTHORITY extra, so the car-wash screen
                    // receives it.
                    case "43":  // 세차서비스
                        if(g_App.isLogin()) {
                            if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6") ||
                                g_App.getLoginUserInfo().strPartnerCode.contentEquals("43")) {
                                Intent intent = new Intent(m_context, CarwashRenewalBaseView.class);
                                intent.putExtra("AccessPath","H");
                                intent.putExtra("AUTHORITY",item.getOpenState());
                                m_context.startActivity(intent);
                                return;
                            }
                            // Unlike most cases, an open state of "0" also opens the screen, not
                            // just "1". For example, a logged-in user with open state "0" gets the
                            // activity with AUTHORITY "0".
                            if(item.getOpenState().contentEquals("1") || item.getOpenState().contentEquals("0")) {
                                Intent intent = new Intent(m_context , CarwashRenewalBaseView.class);
                                intent.putExtra("AccessPath","H");
                                intent.putExtra("AUTHORITY",item.getOpenState());
                                m_context.startActivity(intent);
                            }
                            else{
                                Toast.makeText(m_context, "아직 오픈되지 않은 서비스입니다.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Users who are not logged in get the same "0" or "1" rule and the
                            // AUTHORITY extra, but no AccessPath.
                            if(item.getOpenState().contentEquals("1") || item.getOpenState().contentEquals("0")) {    // 비로그인 유저에게서 보고 있을 때
                                Intent intent = new Intent(m_context , CarwashRenewalBaseView.class);
                                intent.putExtra("AUTHORITY",item.getOpenState());
                                m_context.startActivity(intent);
                            }
                            else{
                                Toast.makeText(m_context, "아직 오픈되지 않은 서비스입니다.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    // Only level "6" takes the shortcut here, with no partner-code check.
                    // Logged-in users are let through for open state "0" or "1", while users who
                    // are not logged in need exactly "1" and get no extras.
                    case "44":
                        if(g_App.isLogin()) {
                            if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
                                Intent intent = new Intent(m_context , ReclBaseView.class);
                                intent.putExtra("AccessPath","H");
                                intent.putExtra("AUTHORITY",item.getOpenState());
                                m_context.startActivity(intent);
                                return;
                            }
                            if(item.getOpenState().contentEquals("1") || item.getOpenState().contentEquals("0")) {
                                Intent intent = new Intent(m_context , ReclBaseView.class);
                                intent.putExtra("AccessPath","H");
                                intent.putExtra("AUTHORITY",item.getOpenState());
                                m_context.startActivity(intent);
                            }
                            else{
                                Toast.makeText(m_context, "아직 오픈되지 않은 서비스입니다.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if(item.getOpenState().contentEquals("1")) {    // 비로그인 유저에게서 보고 있을 때
                                Intent intent = new Intent(m_context , ReclBaseView.class);
                                m_context.startActivity(intent);
                            }
                            else{
                                Toast.makeText(m_context, "아직 오픈되지 않은 서비스입니다.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    // The shortcut also accepts partner code "45". It sends AccessPath "M", while
                    // the regular logged-in path sends "H". Both send the open state as AUTHORITY.
                    case "45":  // 주택보수
                        if(g_App.isLogin()) {
                            if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6") ||
                                    g_App.getLoginUserInfo().strPartnerCode.contentEquals("45")) {
                                Intent intent = new Intent(m_context , HouseRepairBaseView.class);
                                intent.putExtra("AccessPath","M");
                                intent.putExtra("AUTHORITY",item.getOpenState());
                                m_context.startActivity(intent);
                                return;
                            }
                            if(item.getOpenState().contentEquals("1") || item.getOpenState().contentEquals("0")) {
                                Intent intent = new Intent(m_context , HouseRepairBaseView.class);
                                intent.putExtra("AccessPath","H");
                                intent.putExtra("AUTHORITY",item.getOpenState());

                                m_context.startActivity(intent);
                            }
                            else{
                                Toast.makeText(m_context, "아직 오픈되지 않은 서비스입니다.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Users who are not logged in need open state "1" here, even though
                            // logged-in users are also let through for "0".
                            if(item.getOpenState().contentEquals("1")) {    // 비로그인 유저에게서 보고 있을 때
                                Intent intent = new Intent(m_context , HouseRepairBaseView.class);
                                m_context.startActivity(intent);
                            }
                            else{
                                Toast.makeText(m_context, "아직 오픈되지 않은 서비스입니다.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    // Menu ids "46", "47", "48" and "51" share one pattern. Level "6" or a partner
                    // code equal to the menu id opens the screen directly. Otherwise only open
                    // state "1" opens it, and no AUTHORITY extra is sent.
                    case "46":  // 가구관리
                        if(g_App.isLogin()) {
                            if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6") ||
                                    g_App.getLoginUserInfo().strPartnerCode.contentEquals("46")) {
                                Intent intent = new Intent(m_context , FurnitureCareBaseView.class);
                                intent.putExtra("AccessPath","H");
                                m_context.startActivity(intent);
                                return;
                            }
                            if(item.getOpenState().contentEquals("1")) {
                                Intent intent = new Intent(m_context , FurnitureCareBaseView.class);
                                intent.putExtra("AccessPath","H");
                                m_context.startActivity(intent);
                            }
                            else{
                                Toast.makeText(m_context, "아직 오픈되지 않은 서비스입니다.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if(item.getOpenState().contentEquals("1")) {    // 비로그인 유저에게서 보고 있을 때
                                Intent intent = new Intent(m_context , FurnitureCareBaseView.class);
                                m_context.startActivity(intent);
                            }
                            else{
                                Toast.makeText(m_context, "아직 오픈되지 않은 서비스입니다.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    // Follows the same rules as "46", with PlumbingCareBaseView as the target.
                    case "47":  // 배관
                        if(g_App.isLogin()) {
                            if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6") ||
                                    g_App.getLoginUserInfo().strPartnerCode.contentEquals("47")) {
                                Intent intent = new Intent(m_context , PlumbingCareBaseView.class);
                                intent.putExtra("AccessPath","H");
                                m_context.startActivity(intent);
                                return;
                            }
                            if(item.getOpenState().contentEquals("1")) {
                                Intent intent = new Intent(m_context , PlumbingCareBaseView.class);
                                intent.putExtra("AccessPath","H");
                                m_context.startActivity(intent);
                            }
                            else{
                                Toast.makeText(m_context, "아직 오픈되지 않은 서비스입니다.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if(item.getOpenState().contentEquals("1")) {    // 비로그인 유저에게서 보고 있을 때
                                Intent intent = new Intent(m_context , PlumbingCareBaseView.class);
                                m_context.startActivity(intent);
                            }
                            else{
                                Toast.makeText(m_context, "아직 오픈되지 않은 서비스입니다.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    // Follows the same rules as "46", with HouseCleaningBaseView as the target.
                    case "48":  // 가사도우미
                        if(g_App.isLogin()) {
                            if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6") ||
                                    g_App.getLoginUserInfo().strPartnerCode.contentEquals("48")) {
                                Intent intent = new Intent(m_context , HouseCleaningBaseView.class);
                                intent.putExtra("AccessPath","H");
                                m_context.startActivity(intent);
                                return;
                            }
                            if(item.getOpenState().contentEquals("1")) {
                                Intent intent = new Intent(m_context , HouseCleaningBaseView.class);
                                intent.putExtra("AccessPath","H");
                                m_context.startActivity(intent);
                            }
                            else{
                                Toast.makeText(m_context, "아직 오픈되지 않은 서비스입니다.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if(item.getOpenState().contentEquals("1")) {    // 비로그인 유저에게서 보고 있을 때
                                Intent intent = new Intent(m_context , HouseCleaningBaseView.class);
                                m_context.startActivity(intent);
                            }
                            else{
                                Toast.makeText(m_context, "아직 오픈되지 않은 서비스입니다.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    // Follows the same rules as "46", with FurnitureRepairBaseView as the target.
                    case "51":  // 가구 정비
                        if(g_App.isLogin()) {
                            if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6") ||
                                    g_App.getLoginUserInfo().strPartnerCode.contentEquals("51")) {
                                Intent intent = new Intent(m_context , FurnitureRepairBaseView.class);
                                intent.putExtra("AccessPath","H");
                                m_context.startActivity(intent);
                                return;
                            }
                            if(item.getOpenState().contentEquals("1")) {
                                Intent intent = new Intent(m_context , FurnitureRepairBaseView.class);
                                intent.putExtra("AccessPath","H");
                                m_context.startActivity(intent);
                            }
                            else{
                                Toast.makeText(m_context, "아직 오픈되지 않은 서비스입니다.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if(item.getOpenState().contentEquals("1")) {    // 비로그인 유저에게서 보고 있을 때
                                Intent intent = new Intent(m_context , FurnitureRepairBaseView.class);
                                m_context.startActivity(intent);
                            }
                            else{
                                Toast.makeText(m_context, "아직 오픈되지 않은 서비스입니다.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    // Opens the place screen for every user with no login or open-state check, so
                    // the tile's cover does not block it.
                    case "10":  // 플레이스
                        Intent intent = new Intent(m_context , VillizinePlace.class);
                        m_context.startActivity(intent);
                        break;
                    // Always opens the dog-care screen with AccessPath "H", regardless of login
                    // state or open state.
                    case "81":  // 개미용(로그인 체크 불필요)
                        Intent intentDog = new Intent(m_context , DogBeautyCareBaseView.class);
                        intentDog.putExtra("AccessPath","H");
                        m_context.startActivity(intentDog);
                        break;
                    // For the shopping mall, the open state is checked first. When it is open,
                    // level "6" enters directly, other logged-in users wait for a server check,
                    // and users who are not logged in are asked to log in. When it is closed, only
                    // level "6" enters.
                    case "89":  // 쇼핑몰
                        if(item.getOpenState().contentEquals("1")) {
                            if(g_App.isLogin()) {
                                if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
                                    Intent intentMall = new Intent(m_context, VillizineShoppingMall.class);
                                    m_context.startActivity(intentMall);
                                    return;
                                }
                                // Only sends the request. The mall opens later from
                                // m_handlerInsert if the server's answer allows it, so nothing
                                // visible happens here.
                                checkShoppingmallPermission(g_App);
                            } else {
                                // The dialog's positive button opens the login screen. The
                                // negative button has a null listener, so it only dismisses the
                                // dialog.
                                new AlertDialog.Builder(m_context, R.style.custom_alert)
                                        .setTitle("로그인")
                                        .setMessage("로그인하셔야 서비스를 이용하실 수 있습니다. 지금 로그인하시겠어요?")
                                        .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                Intent intent = new Intent(m_context, VillizineUserLogin.class);
                                                m_context.startActivity(intent);
                                            }
                                        }).setNegativeButton(R.string.cancel, null).show();
                                return;
                            }
                        } else {
                            // With the mall closed, level "6" still enters with no AccessPath
                            // extra. Everyone else, logged in or not, sees the same toast.
                            if(g_App.isLogin()) {
                                if(g_App.getLoginUserInfo().strUserLevel.contentEquals("6")) {
                                    Intent intentMall = new Intent(m_context, VillizineShoppingMall.class);
                                    m_context.startActivity(intentMall);
                                    return;
                                }
                                Toast.makeText(m_context, "혜택몰이 아직 오픈되지 않았습니다.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(m_context, "혜택몰이 아직 오픈되지 않았습니다.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;

                    default:
                        // Any menu id not listed above, including an empty one, only shows the
                        // "not yet open" toast.
                        Toast.makeText(m_context, "아직 오픈되지 않은 서비스입니다.", Toast.LENGTH_SHORT).show();
                } // end of switch

            }     // end of onClick(View view) {

        }); // end of  holder.lyState.setOnClickListener


    } // end of public void onBindViewHolder MyViewHolder holder, int position)

    @Override
    public int getItemCount() {
        // Read by RecyclerView to know how many positions to bind, so it always matches the
        // current size of the shared list.
        return itemList.size();
    }

    /**
     * Looks up the card's child views once per inflated view, so that binding does not repeat
     * findViewById for every position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageTypeView imgvItem;
        public TextView txtItem;
        public TextView txtMessage;
        public LinearLayout lyOPenState;
        public LinearLayout lyState;
        public ImageView imgvOpen;

        public MyViewHolder(View itemView) {
            super(itemView);

            imgvItem = itemView.findViewById(R.id.imgv_item);
            txtItem = itemView.findViewById(R.id.txt_item);
            txtMessage = itemView.findViewById(R.id.txt_message);
            lyOPenState = itemView.findViewById(R.id.ly_open_state);
            lyState = itemView.findViewById(R.id.ly_state);
            imgvOpen = itemView.findViewById(R.id.imgv_openstate);

        }
    } // end of MyViewHolder

    private boolean isEmployee(String strUserId){
        if(strUserId.contains("maker-one.example") || strUserId.contains("maker-two.example"))
            return true;
        return false;
    }

    /**
     * Sends the logged-in user's id and apartment code to the server to ask whether the mall may
     * be opened. The answer is handled asynchronously by m_handlerInsert.
     */
    private void checkShoppingmallPermission(final GlobalApplication g_App){

        VillizineUserInfo userinfo = g_App.getLoginUserInfo();
        // With no stored user information, the method returns without a request or any message, so
        // the tap appears to do nothing.
        if(userinfo == null){
            return;
        }
        String strAptCode = "", strUserId = "";
        if(userinfo != null) {
            // Both values must be non-null to be used. If either is null, both are sent as empty
            // strings.
            if(userinfo.strAptCode != null && userinfo.strUserId != null) {
                strAptCode = userinfo.strAptCode;
                strUserId = userinfo.strUserId;
            }
        }
        // The thread is given m_handlerInsert so it can report the response back to it. The post
        // URL is the GlobalApplication server root plus apt_shoppingmall.jsp, and the SID field
        // names the server-side query.
        HttpEncryptCommThread thread = new HttpEncryptCommThread(m_context, m_handlerInsert);
        thread.setStrPostURL(g_App.getWAS_ROOT()+"apt_shoppingmall.jsp");
        thread.setBuffer("SID", "select_shoppingmall_permission");
        thread.setBuffer("UserId", strUserId);
        thread.setBuffer("AptCode", strAptCode);
        // Starts the request on a background thread and returns at once. The click listener does
        // not wait for the result.
        thread.start();

    }
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the adapter. Messages from the request thread are processed there, where dialogs
     * and activity starts are done.
     */
    Handler m_handlerInsert = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            // Expects a Bundle with keys NETWORK, RESULT, ROW_COUNT, COL_COUNT, DATA and ERRMSG. A
            // missing bundle ends handling silently.
            Bundle bd = msg.getData();
            if(bd == null)
                return;
            String strNetwork = bd.getString("NETWORK");
            // A NETWORK value of "NONE" ends handling without any dialog, unlike the failure
            // branch below.
            if(strNetwork != null && strNetwork.contentEquals("NONE")){
                return;
            }
            String strSuccess = bd.getString("RESULT");
            // Only a RESULT of exactly "SUCCESS" reads the data. A missing or different RESULT
            // goes to the error dialog.
            if(strSuccess != null && strSuccess.contentEquals("SUCCESS")){
                String strRowCount = bd.getString("ROW_COUNT");
                if(strRowCount == null || strRowCount.contentEquals(""))
                    return;
                String strColCount = bd.getString("COL_COUNT");
                if(strColCount == null || strColCount.contentEquals(""))
                    return;

                // Both counts must parse to positive integers. Integer.parseInt throws
                // NumberFormatException if a count is not numeric.
                if(Integer.parseInt(strRowCount) <= 0)
                    return;
                if(Integer.parseInt(strColCount) <= 0)
                    return;
                ArrayList<String> array = bd.getStringArrayList("DATA");
                if(array == null || array.size() <= 0)
                    return;
                // The first data cell is an order code and the second is a message for the user.
                String stringOrder = array.get(0);
                String stringMessage = array.get(1);
                // Order "0" shows the server's message in an alert. Order "1" opens the mall with
                // AccessPath "H". Any other value does nothing.
                if(stringOrder.contentEquals("0")) { // 에러 메세지가 띄워져야 할 부분이다.
                    VillizineAlertDialog.showCustomAlertDialog(m_context, stringMessage);
                } else if(stringOrder.contentEquals("1"))
                { // 쇼핑몰로 넘어간다. 접속 경로가 넘어가야 한다.
                    Intent intent = new Intent( m_context, VillizineShoppingMall.class);
                    intent.putExtra("AccessPath", "H");
                    m_context.startActivity(intent);
                }
            } else {
                // On failure, the default error text and the server's ERRMSG are shown on separate
                // lines. A missing ERRMSG is shown as the text "null".
                String strError = bd.getString("ERRMSG");
                VillizineAlertDialog.showCustomAlertDialog(m_context, VillizineErrorCode.getDefaultErrorMessage()+"\n"+strError);
            }

        }
    };
} // end of class VillizineWiseAptLifeAdapter
