/*
 * Launch screen that hides the system bars and opens AppActivity after a 250 ms delay, then
 * finishes itself. A Timer thread waits out the delay and posts to a Handler built on the main
 * thread, so the switch runs on the UI thread.
 */
package com.telrinia.pianomusicgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxReflectionHelper;

public class StartUpActivity extends Activity {

    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideVirtualButton();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mDelayInitHandler.sendEmptyMessage(0);
            }
        }, 250);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Built during construction on the main thread, so it uses that thread's Looper; the message
     * content is ignored.
     */
    Handler mDelayInitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Intent intent = new Intent(StartUpActivity.this, AppActivity.class);
            startActivity(intent);
            // Uses the null_anim resource for both the entering and the leaving screen in place of
            // the default transition.
            StartUpActivity.this.overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
            // Finishing removes this screen from the back stack, so Back from AppActivity does not
            // return here.
            StartUpActivity.this.finish();
        }
    };


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A screen destroyed before the delay ends, such as on rotation, opens nothing.
        mTimer.cancel();
        super.onDestroy();
    }

    protected void hideVirtualButton() {

        //for new api versions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            try {

                int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");

                int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");

                int SYSTEM_UI_FLAG_HIDE_NAVIGATION = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");

                int SYSTEM_UI_FLAG_FULLSCREEN = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN");

                int SYSTEM_UI_FLAG_IMMERSIVE_STICKY = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");

                int SYSTEM_UI_FLAG_LAYOUT_STABLE = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");

                // The layout flags let content draw under the bars, the hide flags remove them,
                // and immersive sticky hides them again after a swipe shows them.
                Object[] arrayOfParams = new Object[]{SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | SYSTEM_UI_FLAG_FULLSCREEN
                        | SYSTEM_UI_FLAG_LAYOUT_STABLE
                };

                // A NullPointerException, such as from unboxing a null constant, is swallowed, and
                // the bars stay as they were.
                Cocos2dxReflectionHelper.<Void>invokeInstanceMethod(getWindow().getDecorView(), "setSystemUiVisibility",
                        new Class[]{int.class}, arrayOfParams);
            } catch (NullPointerException e) {

            }
        }
    }

}
