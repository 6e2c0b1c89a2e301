// Stand-in for ExoPlayer 2.8 written for this project, handing playback to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

/**
 * Carries the context; {@link SimpleExoPlayer} hands it to MediaPlayer.setDataSource.
 */
public final class DefaultRenderersFactory {

    final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
