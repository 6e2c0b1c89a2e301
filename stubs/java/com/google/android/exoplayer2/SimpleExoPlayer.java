// Stand-in for ExoPlayer 2.8 written for this project, handing playback to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Plays the media source's uri through a MediaPlayer and reports its state changes and errors
 * to the listeners, on the thread MediaPlayer calls back on.
 */
public class SimpleExoPlayer {

    private final Context context;
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<AnalyticsListener> analyticsListeners = new CopyOnWriteArraySet<>();
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean playWhenReady;
    private int playbackState = Player.STATE_IDLE;
    /** The position asked for before the media is prepared. */
    private long pendingPositionMs;
    private int bufferedPercentage;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    /**
     * Starts preparing the source from position 0; a null source (none loaded yet) leaves the
     * player idle.
     */
    public void prepare(ExtractorMediaSource mediaSource) {
        releaseMediaPlayer();
        pendingPositionMs = 0;
        bufferedPercentage = 0;
        if (mediaSource == null) return;

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            if (pendingPositionMs > 0) mp.seekTo((int) pendingPositionMs);
            setPlaybackState(Player.STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> setPlaybackState(Player.STATE_ENDED));
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferedPercentage = percent);
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            AnalyticsListener.EventTime eventTime = eventTime();
            for (AnalyticsListener listener : analyticsListeners) {
                // Rotation is always 0 and the pixel ratio always 1 in this stub, whereas
                // ExoPlayer passes the values of the video format.
                listener.onVideoSizeChanged(eventTime, width, height, 0, 1f);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(new IOException("MediaPlayer error " + what + ", " + extra));
            return true;
        });
        try {
            // Only the uri reaches MediaPlayer, and the source's data source factory is ignored
            // here, while ExoPlayer loads the media through that factory.
            mediaPlayer.setDataSource(context, mediaSource.uri);
        } catch (IOException e) {
            fail(e);
            return;
        }
        if (surfaceHolder != null) mediaPlayer.setDisplay(surfaceHolder);
        setPlaybackState(Player.STATE_BUFFERING);
        mediaPlayer.prepareAsync();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Plays or pauses once the media is ready; until then the wish is kept.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        if (playbackState == Player.STATE_READY) {
            if (playWhenReady) mediaPlayer.start();
            else mediaPlayer.pause();
        }
        notifyPlayerStateChanged();
    }

    /**
     * A seek after the end makes the media ready again, as in 2.8.
     */
    public void seekTo(long positionMs) {
        if (!isPrepared()) {
            pendingPositionMs = positionMs;
            return;
        }
        mediaPlayer.seekTo((int) positionMs);
        if (playbackState == Player.STATE_ENDED) setPlaybackState(Player.STATE_READY);
    }

    public long getCurrentPosition() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : pendingPositionMs;
    }

    /**
     * 0 until the media is prepared.
     */
    public long getDuration() {
        // Before preparation this stub gives 0, whereas ExoPlayer gives C.TIME_UNSET while the
        // duration is unknown.
        return isPrepared() ? mediaPlayer.getDuration() : 0;
    }

    /**
     * 0..100, as MediaPlayer last reported it for a streamed source.
     */
    public int getBufferedPercentage() {
        return isPrepared() ? bufferedPercentage : 0;
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        surfaceHolder = surfaceView.getHolder();
        if (mediaPlayer != null) mediaPlayer.setDisplay(surfaceHolder);
    }

    /**
     * Frees the MediaPlayer; the listeners are not told.
     */
    public void release() {
        releaseMediaPlayer();
        playbackState = Player.STATE_IDLE;
    }

    private boolean isPrepared() {
        return playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED;
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
    }

    private void setPlaybackState(int playbackState) {
        if (this.playbackState == playbackState) return;
        this.playbackState = playbackState;
        if (playbackState == Player.STATE_READY && playWhenReady) mediaPlayer.start();
        notifyPlayerStateChanged();
    }

    /**
     * The player goes idle, then the error is reported.
     */
    private void fail(IOException cause) {
        releaseMediaPlayer();
        setPlaybackState(Player.STATE_IDLE);
        ExoPlaybackException error = ExoPlaybackException.createForSource(cause);
        for (Player.EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
        AnalyticsListener.EventTime eventTime = eventTime();
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPlayerError(eventTime, error);
        }
    }

    private void notifyPlayerStateChanged() {
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        AnalyticsListener.EventTime eventTime = eventTime();
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPlayerStateChanged(eventTime, playWhenReady, playbackState);
        }
    }

    private AnalyticsListener.EventTime eventTime() {
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), getCurrentPosition());
    }
}
