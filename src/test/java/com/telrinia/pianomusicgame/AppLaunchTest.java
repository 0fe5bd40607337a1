/*
 * Drives the launch screen and the game activity through Robolectric and checks what each sets up,
 * using the reports left under each library's log tag and the shadows of the alarm and activity
 * services. The launch screen finishes itself after a delay and hands over to AppActivity.
 * AppActivity's create, pause, resume, result and destroy steps are each expected to reach the
 * matching library calls.
 */
package com.telrinia.pianomusicgame;

import static com.piano.momo.TestSupport.reported;
import static com.piano.momo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.fenvotor.toolkit.AdmobNativeInsert;

import org.cocos2dx.cpp.MidiDriveLibrary;
import org.cocos2dx.cpp.ShadowAssetSoundPool;
import org.cocos2dx.cpp.SoundNotePlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Test
    public void launchHidesBarsThenOpensGameScreen() throws Exception {
        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // The launch screen runs full-screen immersive: all six system UI flags must be set
        // together and no others.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
                activity.getWindow().getDecorView().getSystemUiVisibility());
        ShadowActivity shadow = shadowOf(activity);
        assertFalse(activity.isFinishing());
        // The hand-over is not immediate, so waitFor runs the main looper for up to five seconds
        // until the activity finishes.
        assertTrue(waitFor(activity::isFinishing));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        // The same null_anim resource is used for entering and leaving, so the switch shows no
        // transition.
        assertEquals(R.anim.null_anim, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.null_anim, shadow.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void gameScreenSetsUpEveryLibrary() throws Exception {
        // SoundNotePlayer keeps its path map in a static field, so a fresh empty map goes in
        // before the activity is built, keeping the count below to this test's own loading.
        ReflectionHelpers.setStaticField(SoundNotePlayer.class, "mPathSoundIDMap", new java.util.concurrent.ConcurrentHashMap<String, Integer>());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(ReflectionHelpers.getField(activity, "mFrameLayout"), content.getChildAt(0));
        assertTrue(reported("AudienceNetworkAds", "initialize"));
        assertTrue(reported("MobileAds", "initialize YOUR_ADMOB_APP_ID"));
        assertTrue(reported("RewardedVideoAd", "loadAd YOUR_ADMOB_REWARDED_AD_UNIT_ID"));
        assertTrue(reported("AdLoader", "loadAd YOUR_ADMOB_AD_UNIT_ID_1"));
        assertSame(activity, AdmobNativeInsert.getActivity());
        assertTrue(reported("FirebaseAnalytics", "getInstance"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertTrue(reported("MidiDriver", "start"));
        ShadowAssetSoundPool pool = Shadow.extract(ReflectionHelpers.getStaticField(SoundNotePlayer.class, "mSoundPool"));
        // Sound loading goes on after setup, so the test polls until 88 asset paths have reached
        // the pool and then expects the preloading flag to be set.
        assertTrue(waitFor(() -> pool.assetPaths.size() == 88));
        assertTrue((Boolean) ReflectionHelpers.getStaticField(SoundNotePlayer.class, "mIsPreloading"));
    }

    @Test
    public void lifecycleReachesTheLibraries() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // The program change is sent before pausing so the resume below can show that it is kept.
        MidiDriveLibrary.sendProgramChange(2, 5);
        controller.pause();
        assertTrue(reported("MobclickAgent", "onPause"));
        assertTrue(reported("RewardedVideoAd", "pause"));
        assertTrue(reported("FunctionLibrary", "onPause"));
        assertTrue(reported("MidiDriver", "stop"));

        // The log is cleared so that after resume index 0 is the driver's start and index 1 the
        // resent program change: status byte c2 is a program change on channel 2, with program 05.
        ShadowLog.reset();
        controller.resume();
        assertTrue(reported("MobclickAgent", "onResume"));
        assertTrue(reported("RewardedVideoAd", "resume"));
        assertTrue(reported("FunctionLibrary", "onResume"));
        assertEquals("start", ShadowLog.getLogsForTag("MidiDriver").get(0).msg);
        assertEquals("write c2 05", ShadowLog.getLogsForTag("MidiDriver").get(1).msg);

        // The request code and result code are both passed on unchanged to the share library.
        controller.get().onActivityResult(7, 1, null);
        assertTrue(reported("SocialShareLibrary", "request 7 result 1"));

        // Destroying the activity ends the analytics session and releases the rewarded video ad.
        controller.pause().stop().destroy();
        assertTrue(reported("MobclickAgent", "onKillProcess"));
        assertTrue(reported("RewardedVideoAd", "destroy"));
    }
}
