// Stand-in for ExoPlayer 2.8 written for this project, handing playback to android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;

/**
 * The media to play: {@link com.google.android.exoplayer2.SimpleExoPlayer} hands its uri to MediaPlayer.
 */
public final class ExtractorMediaSource {

    public final Uri uri;
    /**
     * SimpleExoPlayer reads only uri, so unlike ExoPlayer, MediaPlayer fetches it without this
     * factory.
     */
    public final CacheDataSourceFactory dataSourceFactory;

    private ExtractorMediaSource(Uri uri, CacheDataSourceFactory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public static final class Factory {

        private final CacheDataSourceFactory dataSourceFactory;

        public Factory(CacheDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory);
        }
    }
}
