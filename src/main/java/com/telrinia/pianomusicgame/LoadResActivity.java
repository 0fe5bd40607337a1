package com.telrinia.pianomusicgame;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

/**
 * Loading screen started by BaseApplication.waitForDexopt, in the ":whitelittle" process. It
 * installs MultiDex off the UI thread, records that the install finished, and closes.
 */
public class LoadResActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Thread(new Runnable() {
            @Override
            public void run() {
                MultiDex.install(getApplication());
                Log.d("loadDex", "install finish");
                ((BaseApplication) getApplication()).installFinish(getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }, "LoadDex").start();
    }
}
