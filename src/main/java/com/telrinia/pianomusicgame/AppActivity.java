/*
 * Main game screen on the Cocos2d-x activity. On creation it sets engine options, then starts the
 * Facebook Audience Network, AdMob, rewarded and native ads, analytics, sharing, the first
 * reminder, MIDI and sound preloading. It forwards lifecycle calls to those libraries. Resume and
 * pause are paired, so the MIDI driver and the Umeng session run only while the screen is in
 * front.
 */
package com.telrinia.pianomusicgame;

import android.content.Intent;
import android.os.Bundle;

import cn.fenvotor.toolkit.AdmobNativeInsert;
import cn.fenvotor.toolkit.FirebaseAnalyticsLibrary;
import cn.fenvotor.toolkit.FunctionLibrary;
import cn.fenvotor.toolkit.RewardedAdsLibrary;
import cn.fenvotor.toolkit.SocialShareLibrary;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.umeng.analytics.MobclickAgent;

import org.billthefarmer.mididriver.MidiDriver;
import org.cocos2dx.cpp.MidiDriveLibrary;
import org.cocos2dx.cpp.MyAppLibrary;
import org.cocos2dx.cpp.SoundNotePlayer;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEngineDataManager;

public class AppActivity extends Cocos2dxActivity implements MidiDriver.OnMidiStartListener {

    @Override
    protected void onCreate(Bundle inst) {
        // Both engine settings are applied before super.onCreate, so they are in place when the
        // engine starts.
        super.setEnableVirtualButton(false);
        Cocos2dxEngineDataManager.disable();

        // 在调用super.onCreate之前调用
        AudienceNetworkAds.initialize(this);

        //facebook AD testids
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

        super.onCreate(inst);
        
        // The ad setup follows super.onCreate because it takes mFrameLayout, which the engine's
        // onCreate creates.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        RewardedAdsLibrary.initRewardedAds(this, RewardedAdsLibrary.RewardedAdsType.Admob, "YOUR_ADMOB_REWARDED_AD_UNIT_ID");

        FunctionLibrary.initData(this, mFrameLayout,
                "YOUR_ADMOB_AD_UNIT_ID_1",
                "YOUR_ADMOB_AD_UNIT_ID_2",
                "YOUR_APP_KEY",
                "YOUR_ADMOB_APP_ID"
        );
        FunctionLibrary.setAdmobSecondaryIds("YOUR_ADMOB_AD_UNIT_ID_1",
                "YOUR_ADMOB_AD_UNIT_ID_2");
        AdmobNativeInsert.init(this, mFrameLayout, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
        
        //其他初始化
        FirebaseAnalyticsLibrary.init(this);
        SocialShareLibrary.init(this);
        // Sends the launch reminder with 1; AlarmReceiver calls this again with 3 each time a
        // reminder fires.
        WakeupAlarmManager.sendRemind(this, 1);
        MyAppLibrary.init(this);

        MidiDriveLibrary.init(this);
      
        //预先加载
        SoundNotePlayer.init(this);
        SoundNotePlayer.startPreload();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        
        RewardedAdsLibrary.onActivityResume();
        FunctionLibrary.onResume();
        // start here and stop in onPause keep the MIDI driver running only while the activity is
        // in the foreground.
        MidiDriveLibrary.start();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        RewardedAdsLibrary.onActivityPause();
        FunctionLibrary.onPause();
        MidiDriveLibrary.stop();
    }

    @Override
    public void onDestroy(){
        // Analytics and ad teardown run first, then the engine's own onDestroy. Any Exception from
        // the teardown is printed and swallowed, and the engine's onDestroy still runs.
        try {
            MobclickAgent.onKillProcess(this);
            
            RewardedAdsLibrary.onActivityDestroy();
            FunctionLibrary.onDestroy();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes reach SocialShareLibrary after the engine has seen them, so a share flow
        // started from this activity gets its callback.
        SocialShareLibrary.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMidiStart() {

    }

}
