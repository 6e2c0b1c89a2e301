// Stand-in for ExoPlayer 2.8 written for this project, handing playback to android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps each key's files in a folder of cacheDir named by the encoded key.
 */
public final class SimpleCache implements Cache {

    final File cacheDir;
    public final LeastRecentlyUsedCacheEvictor evictor;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        // Unlike ExoPlayer, reads no index; keys come from folder names alone.
        cacheDir.mkdirs();
    }

    File keyDirectory(String key) {
        return new File(cacheDir, Uri.encode(key));
    }

    /**
     * A new set each call, so keys can be removed while it is walked.
     */
    public Set<String> getKeys() {
        Set<String> keys = new HashSet<>();
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) keys.add(Uri.decode(file.getName()));
            }
        }
        return keys;
    }

    /**
     * No file is held open between calls, so there is nothing to close.
     */
    public void release() throws CacheException {
    }
}
