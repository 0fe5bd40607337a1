/*
 * Checks the exit confirmation shown through MyAppLibrary on a running AppActivity. The dialog
 * appears via the main looper, and the game learns of the answer through the GL thread and the
 * NativeGame log tag, so each test idles the looper and waits across threads before checking.
 */
package org.cocos2dx.cpp;

import static com.piano.momo.TestSupport.reported;
import static com.piano.momo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.telrinia.pianomusicgame.AppActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyAppLibraryTest {

    private AlertDialog exitDialog() {
        // showExitDialog posts to the main looper, so the looper must be idled before the dialog
        // can be found.
        MyAppLibrary.showExitDialog();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Leave the game?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void confirmingTheExitTellsTheGame() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AlertDialog dialog = exitDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The exit notice arrives from another thread, so waitFor polls for it.
        assertTrue(waitFor(() -> reported("NativeGame", "onExitCompleted received")));
    }

    @Test
    public void cancellingTheExitKeepsPlaying() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AlertDialog dialog = exitDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        CountDownLatch gl = new CountDownLatch(1);
        // Running a task through runOnGLThread and waiting for it gives work queued there earlier
        // time to run, so the check that no exit notice arrived is not made too early.
        activity.runOnGLThread(gl::countDown);
        assertTrue(gl.await(5, TimeUnit.SECONDS));
        assertFalse(reported("NativeGame", "onExitCompleted"));
        // Cancelling also leaves the activity open.
        assertFalse(activity.isFinishing());
    }
}
