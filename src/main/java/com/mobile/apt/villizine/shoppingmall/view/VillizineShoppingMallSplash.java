/*
 * Stays on screen until an intent with the FINISH extra arrives, either at launch or later through
 * onNewIntent. checkFinish then closes it at once, or after FINISH_DELAY milliseconds for DELAY.
 * onDestroy drops any close still pending.
 */
package com.mobile.apt.villizine.shoppingmall.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.mobile.apt.villizine.R;

/**
 * 혜택몰 로딩 화면. 혜택몰(VillizineShoppingMall)이 첫 페이지를 여는 동안 위에 떠 있고,
 * 혜택몰이 FINISH 추가 값(NOW 바로, DELAY 잠시 후)으로 다시 부르면 닫힌다.
 */
public class VillizineShoppingMallSplash extends Activity {

    /**
     * Milliseconds between a DELAY request and closing.
     */
    private static final long FINISH_DELAY = 1000;

    private final Handler m_handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.villizine_shoppingmall_splash);

        checkFinish(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the latest intent instead of the launch one.
        setIntent(intent);

        checkFinish(intent);
    }

    private void checkFinish(Intent intent) {
        if (intent == null)
            return;

        // Without the extra the splash stays; any value other than DELAY, not only NOW, closes it
        // at once.
        String strFinish = intent.getStringExtra("FINISH");
        if (strFinish == null)
            return;

        if (strFinish.contentEquals("DELAY")) {
            m_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeSplash();
                }
            }, FINISH_DELAY);
        } else {
            closeSplash();
        }
    }

    private void closeSplash() {
        // A delayed close can follow an immediate one, and this check keeps finish from running
        // twice.
        if (isFinishing())
            return;

        finish();
        // Zero for both animations removes the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending delayed close so that it does not run after destruction.
        m_handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
