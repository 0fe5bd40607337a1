/*
 * Checks the application's start-up helpers: the crash handler it installs, how it names its own
 * process, and the wait for first-run dex setup that ends once an install is recorded. Before each
 * test the app's source directory points at a freshly written APK whose manifest gives
 * classes2.dex a digest.
 */
package com.telrinia.pianomusicgame;

import static com.piano.momo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    private BaseApplication app;

    /**
     * Points the app at an APK whose manifest gives classes2.dex a digest, as a multidex APK has.
     */
    @Before
    public void multidexApk() throws Exception {
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        Attributes dex2 = new Attributes();
        dex2.putValue("SHA1-Digest", "dex2-digest");
        manifest.getEntries().put("classes2.dex", dex2);
        // An empty JAR holding only this manifest is enough, and closing the stream writes the
        // manifest out.
        new JarOutputStream(new FileOutputStream(apk), manifest).close();
        app.getApplicationInfo().sourceDir = apk.getPath();
    }

    private boolean needWait() {
        // needWait is private, so it is reached by reflection, with the application passed as its
        // Context argument.
        return ReflectionHelpers.callInstanceMethod(app, "needWait", ReflectionHelpers.ClassParameter.from(Context.class, app));
    }

    @Test
    public void startInstallsHandlerAndTellsItsProcess() {
        // The default uncaught-exception handler must be a nested class of BaseApplication.
        assertSame(BaseApplication.class, Thread.getDefaultUncaughtExceptionHandler().getClass().getEnclosingClass());
        assertEquals("com.piano.momo", BaseApplication.getCurProcessName(app));
        assertFalse(app.quickStart());

        // Listing the current pid under the process name with the :whitelittle suffix changes the
        // process name the app sees, and quickStart then answers true.
        ActivityManager.RunningAppProcessInfo loader = new ActivityManager.RunningAppProcessInfo(
                "com.piano.momo:whitelittle", android.os.Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(loader));
        assertTrue(app.quickStart());
        assertEquals("1.0", BaseApplication.getPackageInfo(app).versionName);
    }

    @Test
    public void waitsForTheLoadingScreenToRecordTheInstall() throws Exception {
        assertTrue(needWait());
        // installFinish is called from another thread after 300 ms. If the sleep is interrupted,
        // the thread returns without recording the install.
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            app.installFinish(app);
        }).start();
        long start = System.currentTimeMillis();
        // waitForDexopt blocks until the install is recorded, and the check below only requires
        // that it returned within five seconds.
        app.waitForDexopt(app);
        assertTrue(System.currentTimeMillis() - start < 5000);
        assertFalse(needWait());

        // While waiting, the app launched LoadResActivity. NEW_TASK is needed because the start
        // comes from the application context rather than from an activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.piano.momo", started.getComponent().getPackageName());
        assertEquals(LoadResActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void loadingScreenRecordsTheInstallAndCloses() throws Exception {
        assertTrue(needWait());
        // Here no thread calls installFinish: the loading screen records the install itself and
        // then finishes.
        LoadResActivity activity = Robolectric.buildActivity(LoadResActivity.class).setup().get();
        assertTrue(waitFor(activity::isFinishing));
        assertFalse(needWait());
    }
}
