/*
 * Keeps a static reference to the game activity and shows an exit confirmation on request. init
 * must be called before showExitDialog, which uses that activity with no null check. Confirming
 * posts native onExitCompleted to the GL thread; cancelling just closes the dialog.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.piano.momo.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MyAppLibrary {

    static Activity mActivity;

    public static void init(Activity activity) {
        mActivity = activity;
    }

    /**
     * Asks on the UI thread whether to leave the game; confirming tells the native game on its GL
     * thread.
     */
    public static void showExitDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The confirm handler casts mActivity to Cocos2dxActivity, so init must be given
                // one for exit to work.
                new AlertDialog.Builder(mActivity)
                        .setMessage(R.string.exit_message)
                        .setPositiveButton(R.string.exit_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((Cocos2dxActivity) mActivity).runOnGLThread(new Runnable() {
                                    public void run() {
                                        MyAppLibrary.onExitCompleted();
                                    }
                                });
                            }
                        })
                        .setNegativeButton(R.string.exit_cancel, null)
                        .show();
            }
        });
    }

    /**
     * Implemented in native code; here it is only called on the GL thread.
     */
    public static native void onExitCompleted();
}
