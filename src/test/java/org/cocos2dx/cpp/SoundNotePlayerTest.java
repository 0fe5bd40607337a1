/*
 * Runs SoundNotePlayer's preload inside a built AppActivity whose SoundPool is shadowed by
 * ShadowAssetSoundPool, then marks the recorded note paths loaded one at a time. The completion
 * listener must fire only at the 65th load. A note asked for earlier is dropped, one asked for
 * afterwards plays, and a recreated activity preloads all 88 again.
 */
package org.cocos2dx.cpp;

import static com.piano.momo.TestSupport.reported;
import static com.piano.momo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.SoundPool;

import com.telrinia.pianomusicgame.AppActivity;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundNotePlayerTest {

    @Test
    public void preloadsNotesThenPlaysThem() throws Exception {
        // SoundNotePlayer keeps its path map and load count in static fields, so they are reset
        // here to let the counts below start from zero.
        ReflectionHelpers.setStaticField(SoundNotePlayer.class, "mPathSoundIDMap", new ConcurrentHashMap<String, Integer>());
        ReflectionHelpers.setStaticField(SoundNotePlayer.class, "mLoadSoundIndex", 0);
        AtomicInteger completions = new AtomicInteger();
        SoundNotePlayer.setOnPreloadComplementedListener(completions::incrementAndGet);

        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        SoundPool soundPool = ReflectionHelpers.getStaticField(SoundNotePlayer.class, "mSoundPool");
        ShadowAssetSoundPool pool = Shadow.extract(soundPool);
        // 88 note files are expected to pass through the shadowed load(AssetFileDescriptor, int)
        // before any is reported loaded.
        assertTrue(waitFor(() -> pool.assetPaths.size() == 88));
        // Uses the same offset+length formula as ShadowAssetSoundPool.load, so it matches the path
        // recorded for c4.
        String c4 = "asset@" + activity.getAssets().openFd("music/c4.mp3").getStartOffset()
                + "+" + activity.getAssets().openFd("music/c4.mp3").getLength();
        assertTrue(pool.assetPaths.contains(c4));

        // Asked while preloading: dropped.
        SoundNotePlayer.playSound("music/c4.mp3");
        for (int i = 0; i < 64; i++) {
            pool.notifyPathLoaded(pool.assetPaths.get(i), true);
        }
        assertEquals(0, completions.get());
        // Indexes 0 to 63 are 64 loads and fire nothing; this 65th load fires the listener once.
        pool.notifyPathLoaded(pool.assetPaths.get(64), true);
        assertEquals(1, completions.get());
        // The GL-thread report is checked only after this task has run there, waiting at most 5
        // seconds.
        CountDownLatch gl = new CountDownLatch(1);
        activity.runOnGLThread(gl::countDown);
        assertTrue(gl.await(5, TimeUnit.SECONDS));
        assertTrue(reported("NativeGame", "onPreloadCompleted received"));
        assertFalse(pool.wasPathPlayed(c4));

        SoundNotePlayer.playSound("music/c4.mp3");
        assertTrue(waitFor(() -> pool.wasPathPlayed(c4)));
        SoundNotePlayer.onDestroy();

        // Recreated in the same process: the new pool loads every note again and counts anew.
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowAssetSoundPool again = Shadow.extract(ReflectionHelpers.getStaticField(SoundNotePlayer.class, "mSoundPool"));
        assertTrue(waitFor(() -> again.assetPaths.size() == 88));
        again.notifyPathLoaded(again.assetPaths.get(0), true);
        // One load reported to the new pool leaves the count at 1, so that load did not fire the
        // listener again.
        assertEquals(1, completions.get());
    }
}
