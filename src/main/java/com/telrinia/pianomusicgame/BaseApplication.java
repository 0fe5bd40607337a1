/*
 * Prepares the process below Android 5.0 by installing MultiDex. First it waits while the APK's
 * classes2.dex digest differs from the one stored for this version. While they differ,
 * attachBaseContext launches LoadResActivity and polls for up to 25 seconds. Processes named with
 * ":whitelittle" skip MultiDex and the rest of onCreate, as does the Facebook ads process. Every
 * process first gets an uncaught exception handler.
 */
package com.telrinia.pianomusicgame;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;

import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.commons.codec.binary.StringUtils;

public class BaseApplication extends Application {

    public static final String KEY_DEX2_SHA1 = "Dex2-SHA1-Digest-Mini";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Lollipop and later load extra dex files natively, so MultiDex.install runs only on older
        // versions and never in the :whitelittle process.
        if (!quickStart() && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (needWait(base)) {
                waitForDexopt(base);
            }
            Log.d("loadDex","MultiDex.install");
            MultiDex.install(this);
        }else {
            Log.d("loadDex","NO MultiDex.install");
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the early returns, so it covers the ads process too; any uncaught throwable
        // is printed and ends the process with status 1.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handleUncaughtException(t, e);
            }
        });
        boolean inAdsProcess = AudienceNetworkAds.isInAdsProcess(this);

        if (inAdsProcess) {
            // 如果这个进程是 Facebook 的广告进程，就什么也不要做
            return;
        }

        if(quickStart()){

            return;
        }



    }

    public void handleUncaughtException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
        System.exit(1);
    }

    public boolean quickStart() {
        if (getCurProcessName(this).contains(":whitelittle")) {
            Log.d("loadDex", ":mini start!");
            return true;
        }
        return false;
    }

    private boolean needWait(Context base) {
        String flag = get2thDexSHA1(base);
        Log.d("loadDex", "dex2-sha1 "+flag);
        // MODE_MULTI_PROCESS makes each call reload the file, so the polling loop sees a value
        // written by another process.
        SharedPreferences sp = base.getSharedPreferences(
                getPackageInfo(base).versionName,
                Context.MODE_MULTI_PROCESS );
        String saveValue = sp.getString(KEY_DEX2_SHA1, "");
        // StringUtils.equals accepts null; a digest that could not be read (null) never equals the
        // empty default, so it counts as needing a wait.
        return !StringUtils.equals(flag, saveValue);
    }

    private String get2thDexSHA1(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        String source = ai.sourceDir;
        try (JarFile jar = new JarFile(source)) {
            Manifest mf = jar.getManifest();
            Map<String, Attributes> map = mf.getEntries();
            // The JAR manifest holds a digest per entry; with no classes2.dex entry a fixed marker
            // string is returned, and any read failure returns null.
            Attributes attributes = map.get("classes2.dex");
            if(attributes == null ) {
                return "whitelittle";
            }
            return attributes.getValue("SHA1-Digest");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void installFinish(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                getPackageInfo(context).versionName,
                Context.MODE_MULTI_PROCESS);
        // Once this stores the current digest, needWait returns false for this version until the
        // second dex changes.
        sp.edit().putString(KEY_DEX2_SHA1, get2thDexSHA1(context)).commit();
    }

    public static String getCurProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    public void waitForDexopt(Context base) {

        Intent intent = new Intent();
        ComponentName cn = new ComponentName("com.piano.momo",LoadResActivity.class.getName());
        intent.setComponent(cn);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        base.startActivity(intent);
        long startWait = System.currentTimeMillis();
        // 25 * 1000 caps the wait at 25000 ms; polling every 200 ms gives about 125 checks before
        // returning and installing MultiDex anyway.
        long waitTime = 25 * 1000;
        while (needWait(base)) {
            try {
                long nowWait = System.currentTimeMillis() - startWait;
                if (nowWait >= waitTime) {
                    return;
                }
                Thread.sleep(200);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // On lookup failure an empty PackageInfo is returned instead of null, and its versionName
        // is then null.
        return new PackageInfo();
    }

}
