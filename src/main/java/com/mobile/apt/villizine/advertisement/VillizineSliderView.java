/*
 * Builds a horizontal banner slider: a ViewPager2 filled by VillizineSliderAdapter with the banner
 * items and click listener, plus a row of dot indicators that marks the current banner. A
 * self-reposting Runnable moves to the next page every 5 seconds and wraps to the first page after
 * the last. Pressing or dragging on the pager stops it, and lifting the finger starts it again.
 * Each page change, whether from a swipe or from auto-scroll, rebuilds the whole dot row. The
 * banner list must be set before init runs, because init sizes the pager and the adapter from it.
 */
package com.mobile.apt.villizine.advertisement;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.VillizineBannerRowItem;
import com.mobile.apt.villizine.util.GlobalApplication;

import java.util.ArrayList;

public class VillizineSliderView extends LinearLayout {
    private Context m_context;
    // 첫 페이지 선택 이벤트를 한 번 건너뛰기 위한 플래그
    private boolean m_bFirst = true;
    private LinearLayout mIndicatorLayout;

    private ViewPager2          m_viewpager2Slider;
    private View.OnClickListener m_onClickListener;
    private ArrayList<VillizineBannerRowItem> m_arrADrowItem;  // 광고 홈배너
    private GlobalApplication g_App;

    /**
     * Checked at the start of each run, so a run that fires after stopping does nothing and does
     * not post itself again.
     */
    private boolean isAutoScrolling = true;
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAutoScrolling) {
                // Example with three pages: from page 2, (2 + 1) % 3 = 0, so the slider wraps back
                // to the first banner.
                int nextItem = (m_viewpager2Slider.getCurrentItem() + 1) % m_viewpager2Slider.getAdapter().getItemCount();
                m_viewpager2Slider.setCurrentItem(nextItem, true);
                // The page callback registered in init also redraws the dots for this same page
                // once the selection changes.
                addIndicator(mIndicatorLayout, nextItem % m_arrADrowItem.size());
                // Re-posting keeps a single chain going until removeCallbacks runs or the flag is
                // cleared.
                m_viewpager2Slider.postDelayed(this, 5000); // 5초 후에 자동 스크롤을 재시작
            }
        }
    };

    /**
     * The XML constructors start with an empty m_arrADrowItem, so init() runs with no banners
     * set.
     */
    public VillizineSliderView(Context context, AttributeSet attrs){
        super(context,attrs);
        m_context = context;
        m_arrADrowItem = new ArrayList<>();
        init();
    }
    public VillizineSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        m_context = context;
        m_arrADrowItem = new ArrayList<>();
        init();
    }
    /**
     * The list is kept by reference, and init reads it right away to size the pager and to build
     * the adapter.
     */
    public VillizineSliderView(Context context, ArrayList<VillizineBannerRowItem> arrRowItem, View.OnClickListener onClickListener) {
        super(context);
        m_context = context;
        m_arrADrowItem = arrRowItem;
        m_onClickListener = onClickListener;
        init();

    }

    public void init() {
        // The cast requires the application class to be GlobalApplication.
        g_App = (GlobalApplication) m_context.getApplicationContext();
        if (g_App == null) {
            return;
        }
        // Because init is public, this guard stops a second call from inflating the layout again.
        if (m_viewpager2Slider != null && mIndicatorLayout != null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if( inflater == null ){
            return;
        }
        // With attachToRoot true, the layout's views become children of this view, which lets the
        // findViewById calls below find them.
        inflater.inflate(R.layout.villizine_slider, this, true);
        // 인디케이터 레이아웃
        mIndicatorLayout = findViewById(R.id.indicator_layout);

        m_viewpager2Slider = findViewById(R.id.viewpager2_advertisement);
        m_viewpager2Slider.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Keeps every banner page alive off screen. ViewPager2 rejects a limit of 0, so an
        // empty list keeps the default limit.
        if (!m_arrADrowItem.isEmpty()) {
            m_viewpager2Slider.setOffscreenPageLimit(m_arrADrowItem.size());
        }

        // 슬라이더에 터치 이벤트 리스너 추가
        m_viewpager2Slider.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("VillizineSliderView", "onTouch: " + event.getAction());
                // ACTION_MOVE also stops auto-scroll, so dragging keeps it paused. Other actions,
                // such as ACTION_CANCEL, leave the flag unchanged. Returning false lets the pager
                // still handle the touch.
                if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
                    // 터치하면 자동 스크롤을 멈춤
                    isAutoScrolling = false;
                    m_viewpager2Slider.removeCallbacks(autoScrollRunnable);

                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    // 손이 떨어질 때 자동 스크톨 시작
                    isAutoScrolling = true;
                    startAutoScroll();

                }
                return false;
            }
        });

        VillizineSliderAdapter slideAdapter = new VillizineSliderAdapter(m_context, m_arrADrowItem, m_onClickListener);
        m_viewpager2Slider.setAdapter(slideAdapter);
        // startAutoScroll also returns early for an empty list, so no timer runs when there are no
        // banners.
        if(m_arrADrowItem != null){
            startAutoScroll();
        }

        m_viewpager2Slider.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The first selection of page 0 after the adapter is set is skipped, because the
                // addIndicator call at the end of init already draws that state.
                if(position == 0 && m_bFirst == true){
                    // 처음 0번 페이지 선택은 인디케이터를 갱신하지 않고 건너뜀
                    if(position == 0) {
                        m_bFirst = false;
                    }
                }else{
                    if(m_arrADrowItem.size() != 0){
                        // The modulo keeps the selected index within the number of dots.
                        addIndicator(mIndicatorLayout,position % m_arrADrowItem.size());
                    }
                }

            }
        });

        //인디케이터 초기 설정
        addIndicator(mIndicatorLayout, 0);
    }


    /**
     * Removes and recreates one dot per banner on every call. A position outside 0 to size minus 1
     * leaves every dot unselected, and the 8 margins are in pixels.
     */
    private void addIndicator(LinearLayout indicatorLayout, int position) {
        // 인디케이터 추가
        if(indicatorLayout != null){
            indicatorLayout.removeAllViews(); // 이전에 추가된 View 삭제

            for (int i = 0; i < m_arrADrowItem.size(); i++) {
                ImageView indicator = new ImageView(m_context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(8, 0, 8, 0);
                indicator.setLayoutParams(params);

                if (i == position) { // 선택된 인디케이터일 경우
                    indicator.setImageResource(R.drawable.indicator_selected);
                } else { // 선택되지 않은 인디케이터일 경우
                    indicator.setImageResource(R.drawable.indicator_unselected);
                }

                indicatorLayout.addView(indicator);
            }
        }

    }

    /**
     * Each call posts the runnable once more; removeCallbacks, in the touch handler and in
     * stopAutoScroll, clears every pending copy.
     */
    private void startAutoScroll() {
        // 5초 후에 첫 번째 자동 스크롤을 시작
        if (m_arrADrowItem == null || m_arrADrowItem.isEmpty()) {
            return;
        }
        isAutoScrolling = true;
        m_viewpager2Slider.postDelayed(autoScrollRunnable, 5000);
    }
    /** 자동 넘기기 중지 **/
    public void stopAutoScroll() {
        // Stays stopped until a touch lifts from the pager or startAutoScroll is called again.
        isAutoScrolling = false;
        m_viewpager2Slider.removeCallbacks(autoScrollRunnable);
    }
}
