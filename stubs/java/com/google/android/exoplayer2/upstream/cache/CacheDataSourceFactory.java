// Stand-in for ExoPlayer 2.8 written for this project, handing playback to android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Only holds its arguments; ExoPlayer's implements DataSource.Factory.
 */
public final class CacheDataSourceFactory {

    public final Cache cache;
    public final DefaultDataSourceFactory upstreamFactory;
    public final int flags;

    public CacheDataSourceFactory(Cache cache, DefaultDataSourceFactory upstreamFactory, int flags) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
        this.flags = flags;
    }
}
