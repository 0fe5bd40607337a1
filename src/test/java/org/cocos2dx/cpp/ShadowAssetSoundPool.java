package org.cocos2dx.cpp;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Plays the host's part for SoundPool.load(AssetFileDescriptor, int), which Robolectric leaves
 * unshadowed: each asset gets a sound id under a path naming its place in the package, and the
 * test reports its load with notifyPathLoaded.
 */
@Implements(SoundPool.class)
public class ShadowAssetSoundPool extends ShadowSoundPool {

    public final List<String> assetPaths = new CopyOnWriteArrayList<>();

    @Implementation
    protected int load(AssetFileDescriptor afd, int priority) {
        String path = "asset@" + afd.getStartOffset() + "+" + afd.getLength();
        assetPaths.add(path);
        return load(path, priority);
    }
}
