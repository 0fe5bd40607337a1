/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib), not the engine itself: it loads
 * the native game stand-in library, sets an empty FrameLayout (mFrameLayout) as the content where
 * the engine's GL view would be, and runs runOnGLThread work on a thread of its own.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {

    private static final String TAG = "Cocos2dxActivity";

    private static final ExecutorService sGLThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    protected FrameLayout mFrameLayout = null;

    private boolean mEnableVirtualButton = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("game");
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
        Log.i(TAG, "engine up, virtual buttons " + (mEnableVirtualButton ? "shown" : "hidden"));
    }

    public void setEnableVirtualButton(boolean value) {
        mEnableVirtualButton = value;
    }

    public void runOnGLThread(Runnable runnable) {
        sGLThread.execute(runnable);
    }
}
