// Stand-in for ExoPlayer 2.8 written for this project, handing playback to android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream.cache;

/**
 * Carries the size cap; nothing here writes to the cache, so nothing is evicted.
 */
public final class LeastRecentlyUsedCacheEvictor {

    public final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
