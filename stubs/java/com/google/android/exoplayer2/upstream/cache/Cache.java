// Stand-in for ExoPlayer 2.8 written for this project, handing playback to android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream.cache;

import java.io.IOException;

/**
 * Declares no methods, unlike ExoPlayer's Cache interface.
 */
public interface Cache {

    class CacheException extends IOException {
    }
}
