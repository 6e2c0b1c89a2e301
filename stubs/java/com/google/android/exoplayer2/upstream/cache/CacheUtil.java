// Stand-in for ExoPlayer 2.8 written for this project, handing playback to android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class CacheUtil {

    private CacheUtil() {
    }

    /**
     * Deletes the files the cache keeps for key.
     */
    public static void remove(SimpleCache cache, String key) {
        // Deletes files directly; ExoPlayer removes spans through the cache.
        delete(cache.keyDirectory(key));
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) delete(child);
        }
        file.delete();
    }
}
