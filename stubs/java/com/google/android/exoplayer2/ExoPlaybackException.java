// Stand-in for ExoPlayer 2.8 written for this project, handing playback to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import java.io.IOException;

/**
 * A playback failure, reported to Player.EventListener.onPlayerError and
 * AnalyticsListener.onPlayerError.
 */
public final class ExoPlaybackException extends Exception {

    /**
     * Unlike ExoPlayer's, this carries no type, and the cause is its only detail.
     */
    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(cause);
    }

    private ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
