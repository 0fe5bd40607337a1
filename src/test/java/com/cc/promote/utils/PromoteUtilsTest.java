/*
 * Checks the promote helpers under Robolectric: the analytics tracker's hits, read back from the
 * "Tracker" log tag, the package checker's install cache and tablet test, and the shine button's
 * animator. Tests reach state through the library singletons or through private fields, so answers
 * cached by one call are what later calls in the same test see.
 */
package com.cc.promote.utils;

import static com.piano.momo.TestSupport.reported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowValueAnimator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PromoteUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void trackerSendsEachHitWithItsTexts() {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        tracker.trackPromoImpression(context, "market://song", "3");
        tracker.trackPromoClick(context, "market://song", "2");
        tracker.trackAdLoadFailed(context, "Admob Native", "Error Code:3");
        tracker.trackAdLoadSuccess(context, "Admob Native 320x132");
        assertTrue(reported("Tracker", "YOUR_GA_TRACKING_ID_PRIMARY (sample 5.0%) {category=推广-3-展现, action=com.piano.momo, label=market://song}"));
        assertTrue(reported("Tracker", "YOUR_GA_TRACKING_ID_SECONDARY (sample 100.0%) {category=推广-2-点击, action=com.piano.momo, label=market://song}"));
        assertTrue(reported("Tracker", "{category=AD-Admob Native-加载失败, action=原因:Error Code:3, label=com.piano.momo}"));
        assertTrue(reported("Tracker", "{category=AD-Admob Native 320x132-load success, action=com.piano.momo, label=}"));
    }

    @Test
    public void installedPackagesAreCachedBothWays() {
        PackageChecker checker = PackageChecker.getInstance();
        PackageInfo song = new PackageInfo();
        song.packageName = "com.example.song";
        shadowOf(context.getPackageManager()).installPackage(song);
        assertTrue(checker.isPackageInstalled(context, "com.example.song"));
        assertFalse(checker.isPackageInstalled(context, "com.example.beat"));

        // Song is removed and beat added after the first two queries, yet both answers stay the
        // same, so the checker keeps both yes and no results per package name.
        shadowOf(context.getPackageManager()).deletePackage("com.example.song");
        PackageInfo beat = new PackageInfo();
        beat.packageName = "com.example.beat";
        shadowOf(context.getPackageManager()).installPackage(beat);
        assertTrue(checker.isPackageInstalled(context, "com.example.song"));
        assertFalse(checker.isPackageInstalled(context, "com.example.beat"));
    }

    @Test
    public void largeScreensAreTablets() {
        assertFalse(PackageChecker.getInstance().isTablet(context));
        // setQualifiers changes the configuration, so the application is fetched again for the
        // second query.
        RuntimeEnvironment.setQualifiers("large");
        assertTrue(PackageChecker.getInstance().isTablet(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void shineSlidesAcrossUntilStopped() {
        SlideShineButton button = new SlideShineButton(context);
        button.startShine();
        ValueAnimator animator = ReflectionHelpers.getField(button, "shineAnimator");
        assertTrue(animator.isRunning());
        ShadowValueAnimator shadow = Shadow.extract(animator);
        assertEquals(ValueAnimator.INFINITE, shadow.getActualRepeatCount());
        // Both play times fit a linear 1500 ms sweep from 0 to 1: 750/1500 gives 0.5 and 1200/1500
        // gives 0.8.
        animator.setCurrentPlayTime(750);
        assertEquals(0.5f, (Float) ReflectionHelpers.getField(button, "shineProgress"), 0.01f);
        animator.setCurrentPlayTime(1200);
        assertEquals(0.8f, (Float) ReflectionHelpers.getField(button, "shineProgress"), 0.01f);

        // stopShine must both end the animation and clear the field to null.
        button.stopShine();
        assertFalse(animator.isRunning());
        assertNull(ReflectionHelpers.getField(button, "shineAnimator"));
    }
}
