/*
 * Loads the piano note samples from the music asset folder into a SoundPool and plays them by path
 * on a background thread. init builds the pool and a one-thread executor. startPreload loads every
 * name in Notes through an AsyncTask and caches each path's sound id in mPathSoundIDMap, and
 * playSound drops requests until preloading ends. Completion goes to the listener and to native
 * onPreloadCompleted: from Lollipop on it comes through the pool's load-complete callback after 65
 * callbacks, and on older versions as soon as the background load loop returns. onDestroy releases
 * the pool and resets the cache and counter.
 */
package org.cocos2dx.cpp;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class SoundNotePlayer {

    private static final String MUSIC_FOLDER = "music";
    private static final float SOUND_RATE = 1.0f;

    private static final int SOUND_QUALITY = 5;
    private static final int SOUND_PRIORITY = 1;
    private static final int INVALID_SOUND_ID = -1;
    private static final int MAX_MUSIC_NOTE = 88;
    private static final int MAX_SIMULTANEOUS_STREAMS_I9100 = 3;
    private static final int MAX_SIMULTANEOUS_STREAMS_DEFAULT = 5;

    private static SoundPool mSoundPool;
    private static ThreadPoolExecutor mThreadPool;
    private static Map<String, Integer> mPathSoundIDMap = new ConcurrentHashMap<String, Integer>();

    private static Cocos2dxActivity mActivity;
    private static OnPreloadComplementedListener mPreloadListener;

    /**
     * Doubled base volumes are later clamped to 1.0, so at gain 1 and pan 0 both channels play at
     * full volume.
     */
    private static float mLeftVolume = 2.0f;
    private static float mRightVolume = 2.0f;

    private static boolean mIsPreloading = false;

    public static void init(Cocos2dxActivity activity) {
        mActivity = activity;
        try {
            String deviceModel = Cocos2dxHelper.getDeviceModel();
            // This device model gets a pool with 3 simultaneous streams instead of 5.
            if (deviceModel.contains("GT-I9100")) {
                mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS_I9100,
                        AudioManager.STREAM_MUSIC, SOUND_QUALITY);
            } else {
                mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS_DEFAULT,
                        AudioManager.STREAM_MUSIC, SOUND_QUALITY);
            }
            // One worker and an unbounded queue, so play requests run one at a time in the order
            // they were made.
            mThreadPool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        } catch (Exception e) {
            // If setup throws, it is retried with the default stream count. A second failure is
            // ignored and can leave the pool or the executor null.
            try {
                Log.i("SoundNotePlayer", "init second time!");
                mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS_DEFAULT,
                        AudioManager.STREAM_MUSIC, SOUND_QUALITY);
                mThreadPool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            } catch (Exception e1) {

            }
        }
    }

    public static void startPreload() {
        mIsPreloading = true;
        new PreloadSoundTask().execute();
    }

    public static void playSound(String path) {
        // Requests made during preloading are dropped, not queued.
        if (mIsPreloading == true) {
            return;
        }

        if (mThreadPool != null) {
            mThreadPool.execute(new PlaySoundRunnable(path));
        }
    }

    public static void onDestroy() {
        // Needs a successful init: a null pool or executor throws here.
        mSoundPool.release();
        // The ids belonged to the released pool, so the next init and preload load every note again.
        mPathSoundIDMap.clear();
        // Reset so the next preload counts its load callbacks from zero.
        mLoadSoundIndex = 0;
        mThreadPool.shutdown();
    }

    public static void setOnPreloadComplementedListener(OnPreloadComplementedListener listener) {
        mPreloadListener = listener;
    }

    /**
     * 88 note names; each is loaded as music/<name>.mp3 in this array order.
     */
    private static String[] Notes = { "C-0", "D-0", "E-0", "F-0", "G-0", "A-0", "B-0", "#C-0", "#D-0", "#F-0", "#G-0",
            "#A-0", "c", "d", "e", "f", "g", "a", "b", "#c", "#d", "#f", "#g", "#a", "c1", "d1", "e1", "f1", "g1", "a1", "b1",
            "#c1", "#d1", "#f1", "#g1", "#a1", "c2", "d2", "e2", "f2", "g2", "a2", "b2", "#c2", "#d2", "#f2", "#g2", "#a2",
            "A-2", "B-2", "#A-2", "#F-1", "G-1", "#G-1", "A-1", "#A-1", "B-1", "#C-1", "#D-1", "C-1", "D-1", "E-1", "F-1",
            "c3", "d3", "e3", "f3", "g3", "a3", "b3", "#c3", "#d3", "#f3", "#g3", "#a3", "c4", "d4", "e4", "f4", "g4", "a4",
            "b4", "#c4", "#d4", "#f4", "#g4", "#a4", "c5"};

    /**
     * Synchronized so the preload task and the play thread cannot load the same path at once. A
     * failed load returns -1 and is not cached, so a later call tries again.
     */
    private static synchronized int preloadEffect(String path) {
        Integer soundID = mPathSoundIDMap.get(path);
        if (soundID == null) {
            soundID = createSoundIDFromAsset(path);
            if (soundID != INVALID_SOUND_ID) {
                mPathSoundIDMap.put(path, soundID);
            }
        }
        return soundID;
    }

    private static int createSoundIDFromAsset(String path) {
        int soundID = INVALID_SOUND_ID;
        try {
            // Absolute paths are loaded from the file system; any other path is opened from the
            // APK assets.
            if (path.startsWith("/")) {
                soundID = mSoundPool.load(path, 0);
            } else {
                AssetFileDescriptor assetFileDescritor = mActivity.getAssets().openFd(path);
                soundID = mSoundPool.load(assetFileDescritor, 0);
                assetFileDescritor.close();
            }
        } catch (Exception e) {
            Log.e("SoundManagerService", "error: " + e.getMessage(), e);
            soundID = INVALID_SOUND_ID;
        }
        // A zero id is also treated as a failure and turned into -1.
        if (soundID == 0) {
            soundID = INVALID_SOUND_ID;
        }
        return soundID;
    }

    private static int doPlayEffect(int soundID, boolean loop, float rate, float pan, float gain) {
        // Positive pan lowers only the left side, and negative pan only the right. For example,
        // mLeftVolume 2.0, gain 1 and pan 0.5 give left 2.0 × 1 × 0.5 = 1.0 and right 2.0, which
        // the play call clamps to 1.0.
        float leftVolume = mLeftVolume * gain * (1 - clamp(pan, 0.0f, 1.0f));
        float rightVolume = mRightVolume * gain * (1 - clamp(-pan, 0.0f, 1.0f));
        rate *= SOUND_RATE;
        // The rate is kept within 0.5 to 2.0, the range SoundPool accepts.
        rate = clamp(rate, 0.5f, 2.0f);

        // Priority 1; a loop value of -1 repeats forever and 0 plays once.
        int streamID = mSoundPool.play(soundID, clamp(leftVolume, 0.0f, 1.0f),
                clamp(rightVolume, 0.0f, 1.0f), 1, loop ? -1 : 0, rate);

        return streamID;
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(v, max));
    }

    static int mLoadSoundIndex = 0;

    /**
     * Counts every load callback whatever its status, so failed loads also move preloading toward
     * completion.
     */
    private static SoundPool.OnLoadCompleteListener onSoundPoolLoadedListener = new SoundPool.OnLoadCompleteListener() {
        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            mLoadSoundIndex++;
            // Completion is declared at 65 callbacks, while Notes lists 88 names, so later samples
            // can still be loading when the listener and the native side are told.
            if (mIsPreloading && mLoadSoundIndex >= 65) {
                Log.i("SoundNotePlayer", "Sound preload finish 2 !");
                mIsPreloading = false;

                if (mPreloadListener != null) {
                    mPreloadListener.onComplemented();
                }

                mActivity.runOnGLThread(new Runnable() {
                    public void run() {
                        SoundNotePlayer.onPreloadCompleted();
                    }
                });
            }
        }
    };

    static class PreloadSoundTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The load listener is set here, before the background loop starts, so no callback
            // from the preload is missed. Older versions report from onPostExecute instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mSoundPool.setOnLoadCompleteListener(onSoundPoolLoadedListener);
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // An exception ends the loop and yields false, but onPostExecute does not look at
                // the result.
                for (int i = 0; i < Notes.length; i++) {
                    if (mSoundPool != null) {
                        preloadEffect(MUSIC_FOLDER + "/" + Notes[i] + ".mp3");
                    }
                }
                return true;
            } catch (Exception e) {
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread after every load call has returned, without waiting for load
            // callbacks.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Log.i("SoundNotePlayer", "Sound preload finish1 !");

                mActivity.runOnGLThread(new Runnable() {
                    public void run() {
                        SoundNotePlayer.onPreloadCompleted();
                    }
                });

                mIsPreloading = false;

                if (mPreloadListener != null) {
                    mPreloadListener.onComplemented();
                }
            }
        }
    }

    /**
     * Runs the same load loop as a plain Runnable and reports completion right after the loop on
     * any API level. On an exception it clears the flag without notifying anyone.
     */
    static class PreloadSoundRunnable implements Runnable {

        @Override
        public void run() {
            try {
                for (int i = 0; i < Notes.length; i++) {
                    if (mSoundPool != null) {
                        preloadEffect(MUSIC_FOLDER + "/" + Notes[i] + ".mp3");
                    }
                }
                if (mPreloadListener != null) {
                    mPreloadListener.onComplemented();
                }

                mActivity.runOnGLThread(new Runnable() {
                    public void run() {
                        SoundNotePlayer.onPreloadCompleted();
                    }
                });

                mIsPreloading = false;
                Log.i("SoundNotePlayer", "Preload Finished!");
            } catch (Exception e) {
                e.printStackTrace();
                mIsPreloading = false;
            }
        }
    }

    static class PlaySoundRunnable implements Runnable {

        String mPath = null;
        public PlaySoundRunnable(String path) {
            mPath = path;
        }

        @Override
        public void run() {
            try {
                // Only cached ids are played directly; a path missing from the map is loaded on
                // this thread first.
                Integer soundID = mPathSoundIDMap.get(mPath);
                if (soundID != null) {
                    int streamID = doPlayEffect(soundID, false, 1.0f, 0.0f, 1.0f);
                    // A non-positive stream id means the play failed. The cached sample is
                    // unloaded and dropped, the sound is reloaded once, and it is played again.
                    if (streamID <= 0) {
                        mSoundPool.unload(soundID);
                        mPathSoundIDMap.remove(mPath);
                        soundID = preloadEffect(mPath);
                        if (soundID != null) {
                            doPlayEffect(soundID, false, 1.0f, 0.0f, 1.0f);
                        }
                    }
                } else {
                    soundID = preloadEffect(mPath);
                    if (soundID != null) {
                        doPlayEffect(soundID, false, 1.0f, 0.0f, 1.0f);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Implemented in native code and only called on the GL thread.
     */
    public static native void onPreloadCompleted();

    public interface OnPreloadComplementedListener {
        public void onComplemented();
    }
}
