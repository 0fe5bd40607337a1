/*
 * Starts the app as the launcher would, with a MAIN intent in the LAUNCHER category, then follows
 * the activity that StartUpActivity starts into AppActivity. It prints each screen's view tree,
 * whether a reminder alarm was set and how many hours off it is, and SoundNotePlayer's static
 * preload flag. An AdMob app-install ad is queued first, so an ad request made during start-up has
 * one to receive. show and print walk the content view recursively.
 */
package com.telrinia.pianomusicgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.ServedAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import java.io.File;
import java.util.Collections;

import org.cocos2dx.cpp.SoundNotePlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app under Robolectric as Android's launcher does, and prints what is on screen and
 * what the stand-ins reported. Run with: mvn -q -Plaunch test
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Routes Robolectric's Log output to standard out, so the app's log lines appear between
        // the printed results.
        ShadowLog.stream = System.out;
        NativeAd.Image image = new NativeAd.Image(Uri.fromFile(new File("src/main/res/mipmap-mdpi/ic_launcher.png")));
        ServedAds.nativeAds.add(new NativeAppInstallAd("Piano Lessons", "Learn a song a day", "Install",
                image, Collections.singletonList(image), 4.5, "Google Play"));

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity startUp = Robolectric.buildActivity(StartUpActivity.class, launch).setup().get();
        show("StartUpActivity", startUp);
        // Gives start-up work time to run before the main looper is idled. The shadow then holds
        // the intent that StartUpActivity started.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(startUp).getNextStartedActivity();
        System.out.println("== StartUpActivity finishing: " + startUp.isFinishing() + ", opens " + next.getComponent().getShortClassName());

        Activity app = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show("AppActivity", app);
        // The hours are rounded from the gap in milliseconds. For example, an alarm 86,400,000 ms
        // ahead gives 86,400,000 / 3,600,000 = 24.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        System.out.println("== reminder set: " + (alarm != null) + (alarm == null ? "" : ", in "
                + Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 3600000.0) + " hours"));
        // The field is read by reflection using its name, so renaming it fails here only at run
        // time.
        System.out.println("== note preload under way: "
                + ReflectionHelpers.getStaticField(SoundNotePlayer.class, "mIsPreloading"));
    }

    private static void show(String title, Activity activity) {
        System.out.println("== on screen in " + title + ":");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    /**
     * Prints depth-first, one view per line, with children indented two spaces deeper. TextViews
     * add their text in quotes, and any view that is not VISIBLE, whether INVISIBLE or GONE, is
     * marked hidden.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + text + shown);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
