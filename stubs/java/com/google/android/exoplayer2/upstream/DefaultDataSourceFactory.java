// Stand-in for ExoPlayer 2.8 written for this project, handing playback to android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Only holds its arguments; ExoPlayer's version also creates data sources.
 */
public final class DefaultDataSourceFactory {

    public final Context context;
    public final DefaultBandwidthMeter listener;
    public final DefaultHttpDataSourceFactory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener, DefaultHttpDataSourceFactory baseDataSourceFactory) {
        this.context = context;
        this.listener = listener;
        this.baseDataSourceFactory = baseDataSourceFactory;
    }
}
