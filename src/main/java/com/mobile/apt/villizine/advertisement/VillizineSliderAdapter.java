/*
 * Drives a looping banner carousel: the adapter reports a thousand times the real banner count and
 * maps each position back to a banner with a modulo. Each bound view loads its image with Glide
 * and carries the banner's link, id, title, type and detail as view tags, so one shared click
 * listener can tell banners apart. A handler holding only a weak reference to the adapter moves
 * m_currentPosition forward every m_interval milliseconds while m_isAutoScroll is true. It keeps
 * that cycle going by calling sendScrollMessage again after each step.
 */
package com.mobile.apt.villizine.advertisement;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineBannerRowItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VillizineSliderAdapter extends RecyclerView.Adapter<VillizineSliderAdapter.SliderViewHolder> {
    private CustomHandler m_handler;
    private static final int SCROLL_WHAT = 0;
    /**
     * Delay in milliseconds between auto-scroll steps.
     */
    private long m_interval = 1500; // 기본 인터벌 설정: 1.5초

    private boolean m_isAutoScroll = false; // 자동 스크롤 여부 설정
    private boolean m_isStopByTouch = false; // 터치에 의해서 멈추었는지 여부

    private View.OnClickListener m_onClickListener;

    private int m_itemCount; // RecyclerView의 아이템 수
    private int m_currentPosition = 0; // 현재 아이템 포지션
    private Context m_context;
    private ArrayList<VillizineBannerRowItem> m_arrRowItem;

    private RecyclerView m_recyclerView;

    // 배너 이미지 하나를 보여주는 뷰홀더
    public static class SliderViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public SliderViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_slide);
        }
    }

    public VillizineSliderAdapter(Context context, ArrayList<VillizineBannerRowItem> arrRowItem, View.OnClickListener onClickListener) {
        m_context = context;
        m_arrRowItem = arrRowItem;
        // With 3 banners this gives 3000 positions, so reaching either end by swiping is
        // practically out of reach; an empty list gives 0 positions.
        m_itemCount = m_arrRowItem.size() * 1000;
        m_onClickListener = onClickListener;
        m_handler = new CustomHandler(this);
        // The start is the middle so the user can swipe both ways; with 3 banners it is 1500, and
        // 1500 % 3 = 0, so the first banner is shown first.
        m_currentPosition = m_itemCount/2;
    }

    @NonNull
    @Override
    public SliderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(m_context).inflate(R.layout.layout_slider_item, parent, false);
        return new SliderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SliderViewHolder holder, int position) {

        // Maps a virtual position to a real banner, for example position 1501 with 3 banners gives
        // index 1; with an empty list getItemCount is 0, so binding never happens.
        int actualIndex = (m_arrRowItem.size() != 0) ?  position % m_arrRowItem.size() : 0; // 실제 리스트에 사용될 position
        VillizineBannerRowItem currentRowItem = m_arrRowItem.get(actualIndex); // 현재 데이터

        // Population of image data using Glide library
        Glide.with(m_context)
                .load(currentRowItem.getStrBannerImageURL())
                .override(Target.SIZE_ORIGINAL) // Load the image at its original size.
                .error(R.drawable.img_no_image)
                .into(holder.imageView);

        String strBannerLinkURL = currentRowItem.getStrBannerLinkURL();
        String strBannerId = currentRowItem.getStrPostId();
        String strBannerWebViewTitle = currentRowItem.getStrTitle();
        String strBannerType = currentRowItem.getStrBannerLinkType();
        String strBannerDetail = currentRowItem.getstrDetail();

        // Tags are keyed by string resource ids so that m_onClickListener can read this banner's
        // data from the clicked view.
        holder.imageView.setTag(R.string.main_banner_link, strBannerLinkURL);
        holder.imageView.setTag(R.string.main_banner_id, strBannerId);
        holder.imageView.setTag(R.string.main_banner_webView_Title, strBannerWebViewTitle);
        holder.imageView.setTag(R.string.main_banner_type, strBannerType);
        holder.imageView.setTag(R.string.main_banner_detail, strBannerDetail);

        // Register click event for each banner
        holder.imageView.setOnClickListener(m_onClickListener);
    }

    @Override
    public int getItemCount() {
        return m_itemCount;
    }

    /**
     * Static with a WeakReference so queued messages do not hold the adapter, and the views it
     * reaches, in memory.
     */
    private static class CustomHandler extends Handler {
        // Weak reference so the handler does not keep the adapter alive.
        private final WeakReference<VillizineSliderAdapter> m_adapter;

        public CustomHandler(VillizineSliderAdapter adapter) {
            m_adapter = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            VillizineSliderAdapter adapter = m_adapter.get();

            // If the adapter has been collected or auto-scroll is off, nothing is rescheduled,
            // which ends the cycle; otherwise the position is advanced and the next step queued.
            if (adapter != null && adapter.m_isAutoScroll) {
                // define the next position
                adapter.m_currentPosition++;

                // change the RecyclerView's item
                adapter.notifyItemChanged(adapter.m_currentPosition);

                // 다시 메시지 전송
                adapter.sendScrollMessage(adapter.m_interval);
            }
        }
    }

    /**
     * Removing pending scroll messages first keeps at most one queued, so repeated calls do not
     * shorten the interval.
     */
    private void sendScrollMessage(long delay) {
        // Remove existing messages
        m_handler.removeMessages(SCROLL_WHAT);
        // Sending the next message
        m_handler.sendEmptyMessageDelayed(SCROLL_WHAT, delay);
    }
}
