/*
 * Implements a video player view on ExoPlayer: a RelativeLayout holding a centered SurfaceView and
 * an inflated control overlay with a title bar, play and pause buttons and a progress SeekBar.
 * load() builds a cached media source from a path or URL. The SimpleExoPlayer is created lazily
 * when the surface first appears, prepared with whatever source load() stored, and paused when the
 * surface goes away. The LiveData isPlay holds the intended play state, picks which of the play
 * and pause buttons is visible and decides whether playback resumes on a new surface. Touches on
 * the view are sorted into taps, quick repeat taps and long presses by small Timer tasks, while
 * player callbacks fit the surface to the video and handle errors and the end of playback.
 */
package creation.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.Rect
import android.net.NetworkInfo
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheUtil
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util

import creation.app.App
import creation.utils.Timer
import creation.utils.data
import creation.utils.getDp
import creation.utils.getExternalAppCacheDirectory
import creation.utils.new
import creation.utils.toTime
import creation.utils.toast

import htaerb.library.creation.R

import java.io.File
import java.io.IOException

/**
 * The context passed in must also be a LifecycleOwner, because init casts it with as to observe
 * isPlay; any other context throws ClassCastException during construction. The view registers
 * itself as the surface callback and as both kinds of player listener.
 */
@Suppress("UNUSED")
@SuppressLint("ClickableViewAccessibility")
class PlayerView(
        context: Context,
        attrs: AttributeSet?): RelativeLayout(context, attrs), SurfaceHolder.Callback, Player.EventListener, AnalyticsListener {

    /**
     * Downloaded media is cached in an exo folder under the app's external cache directory, and
     * the LRU evictor caps it at 256 * 1024 * 1024 = 268,435,456 bytes, dropping the least
     * recently used data beyond that.
     */
    private val cachePath = File(context.getExternalAppCacheDirectory() + File.separator + "exo")
    private val cacheSize = (256 * 1024 * 1024).toLong()
    private val cache = SimpleCache(cachePath, LeastRecentlyUsedCacheEvictor(cacheSize))
    /**
     * Kept so that a source loaded before the player exists can still be prepared later in
     * surfaceCreated.
     */
    private var videoSource: ExtractorMediaSource? = null
    /**
     * Intended play state, separate from the player's playWhenReady: it survives the loss of the
     * surface so surfaceCreated can resume, and its observer swaps the play and pause buttons.
     */
    private val isPlay = MutableLiveData<Boolean>().new(false)

    /**
     * Read only when playback reaches STATE_ENDED: true lets the player keep playing from position
     * 0, while false pauses there and shows the controls.
     */
    var isLooping = false

    /**
     * Fits the surface to the view's width and scales the height by the same factor. Example: a
     * view 1080 wide and a 1920x1080 video give a scale of 1.777…, so the surface becomes
     * 1080x607. Before any size arrives both video dimensions are 0, so 0/0f is NaN and both sizes
     * convert to 0.
     */
    fun setVideoLayout() {
        val sw = this.width // 控件宽
        val vw = videoWidth // 视频宽
        val scale = vw / sw.toFloat()
        val surfaceWidth = (videoWidth / scale).toInt()
        val surfaceHeight = (videoHeight / scale).toInt()

        // Only a real change triggers requestLayout, because this runs on every player state
        // change as well as on size changes.
        if (surfaceView.layoutParams.width != surfaceWidth || surfaceView.layoutParams.height != surfaceHeight) {
            surfaceView.layoutParams.width = surfaceWidth
            surfaceView.layoutParams.height = surfaceHeight

            surfaceView.requestLayout()
        }
    }

    /**
     * 加载视频
     */
    fun load(path: String) {
        // Network reads use an HTTP factory with a user agent built from App.Context, and the
        // default factory also serves local and other non-HTTP URIs. Every read then passes
        // through the shared cache.
        val dataSourceFactory = DefaultDataSourceFactory(context, DefaultBandwidthMeter(), DefaultHttpDataSourceFactory(Util.getUserAgent(App.Context, "Exo"), DefaultBandwidthMeter()))
        val cacheDataSourceFactory = CacheDataSourceFactory(cache, dataSourceFactory, 2)

        // If the player does not exist yet, the source is only stored and surfaceCreated prepares
        // it; otherwise it is prepared at once and rewound to the start.
        videoSource = ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(path))
        player?.run {
            prepare(videoSource)
            seekTo(0)
        }
    }

    /**
     * Restarts from the beginning rather than from the current position, then plays and hides the
     * controls.
     */
    fun play() {
        player?.seekTo(0)
        start()
        hideMenu()
    }

    /**
     * 播放
     */
    fun start() {
        // isPlay is set first so the buttons follow even while player is still null; playWhenReady
        // is applied again in surfaceCreated.
        isPlay.value = true
        player?.playWhenReady = true
    }

    /**
     * 暂停
     */
    fun pause() {
        // Besides stopping playback, refreshes the bar and the time text right away so they show
        // the exact paused position.
        isPlay.value = false
        player?.playWhenReady = false
        setProgress()
        setTime()
    }

    /**
     * 释放
     */
    @Throws(Cache.CacheException::class)
    fun release() {
        // Call this only when done with the view: player is not set back to null and cache is a
        // val, so neither is rebuilt afterwards.
        player?.release()
        cache.release()
    }

    /**
     * 清除缓存
     */
    fun clearCache() {
        // Removes each cached key one at a time. An exception is only printed, so a failure ends
        // the loop and leaves the remaining keys in place.
        try {
            for (key in cache.keys) {
                CacheUtil.remove(cache, key)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 长按回调
     */
    var longClickListener: (() -> Unit)? = null

    /**
     * Tracks whether the title, play and progress areas are shown; clickTimer reads it to toggle
     * between showMenu and hideMenu.
     */
    private var showMenu = true

    fun showMenu() {
        showMenu = true
        findViewById<FrameLayout>(R.id.fl_title).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fl_play).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_progress).visibility = View.VISIBLE
    }

    fun hideMenu() {
        showMenu = false
        findViewById<FrameLayout>(R.id.fl_title).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_play).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_progress).visibility = View.GONE
    }

    /**
     * Periodic refresh. The bar is left alone while the user drags it so the drag is not
     * overwritten, but the time text still updates; percentage receives position over duration.
     */
    private val timeTimer = Timer {
        player?.run {
            if (!isProgressStartTracking) setProgress()
            setTime()
            percentage = currentPosition / duration.toFloat()
        }
    }
    /**
     * Delayed tasks used by the touch handlers: automatic hiding of the controls, the single-tap
     * toggle (delayed so that a following press can cancel it) and the long-press callback.
     */
    private val hideMenuTimer = Timer {
        hideMenu()
    }
    private val clickTimer = Timer {
        if (showMenu) hideMenu() else showMenu()
    }
    private val longClickListenerTimer = Timer {
        longClickListener?.invoke()
    }

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch of the progress bar.
     */
    private var isProgressStartTracking = false
    private val surfaceView: SurfaceView
    val controlView: View

    constructor(context: Context): this(context, null)

    init {
        // The opaque black fills the areas that the fitted surface does not cover.
        this.setBackgroundColor(0xff000000.toInt())

        // ------------------------------------------------------------------------------------------
        // 监听控制区域触摸事件
        // ------------------------------------------------------------------------------------------
        var isClick = false
        // Gesture state shared across touch events: the time and position of the last down press.
        var clickDownTime = 0L
        var clickDownX = 0f
        var clickDownY = 0f
        // A tap may drift up to 25dp in each axis and still count as a click.
        val clickRange = -25.getDp().toFloat()..25.getDp().toFloat()
        setOnTouchListener { _, motionEvent ->
            val time = System.currentTimeMillis()
            when (motionEvent.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    hideMenuTimer.cancel()
                    clickTimer.cancel()
                    // True when this press comes within 250 ms of the previous one, and such a
                    // quick repeat press suppresses the toggle below. Example: downs at 1000 and
                    // 1200 ms make isClick true for the second.
                    isClick = time - clickDownTime < 250
                    clickDownTime = time
                    clickDownX = motionEvent.x
                    clickDownY = motionEvent.y

                    // 启动长按延时任务
                    longClickListenerTimer.apply {
                        // Cancelling first keeps only one pending long-press task. It is cancelled
                        // again on up or cancel, so only a press that outlasts the 750 delay
                        // reaches longClickListener.
                        cancel()
                        start(750)
                    }
                    return@setOnTouchListener true
                }
                // Only up and cancel fall through to the tap check; moves and other actions are
                // consumed without it.
                MotionEvent.ACTION_UP -> { }
                MotionEvent.ACTION_CANCEL -> { }
                else -> return@setOnTouchListener true
            }

            // A click needs both offsets within clickRange, no quick repeat press and under 300 ms
            // from down to up. Example: a down at 0 ms and an up at 180 ms, 10dp away, schedule
            // the toggle; a press held 400 ms does not.
            if (clickRange.contains(motionEvent.x - clickDownX) &&
                    clickRange.contains(motionEvent.y - clickDownY) &&
                    !isClick &&
                    time - clickDownTime < 300)
                // The short delay lets the next down cancel the toggle.
                clickTimer.start(80)

            // Every finished gesture re-arms the automatic hiding of the controls.
            hideMenuTimer.start(5000)
            longClickListenerTimer.cancel()
            return@setOnTouchListener true
        }

        // ------------------------------------------------------------------------------------------
        // 移动视频到surfaceView
        // ------------------------------------------------------------------------------------------
        surfaceView = SurfaceView(context)
        surfaceView.apply {
            // The view receives the surface lifecycle, which creates the player and attaches its
            // output.
            holder.addCallback(this@PlayerView)
            this@PlayerView.addView(this)

            // Centering keeps the black bars equal above and below once setVideoLayout has shrunk
            // the height.
            this.layoutParams.apply {
                (this as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            }
        }

        // The control overlay is added after the surface, so it draws above it and gets touches
        // first where it covers it.
        controlView = View.inflate(context, R.layout.creation_player_view_control_view, null)
        addView(controlView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        controlView.layoutParams.apply {
            (this as RelativeLayout.LayoutParams).addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        }

        // 标题栏 支持返回关闭
        findViewById<View>(R.id.v_back).setOnClickListener {
            (context as? Activity)?.onBackPressed()
        }
        // 支持播放暂停
        isPlay.observe(context as LifecycleOwner, Observer {
            // A null value leaves the buttons untouched; true shows pause and false shows play.
            it?.apply {
                if (this) {
                    findViewById<View>(R.id.v_play).visibility = View.GONE
                    findViewById<View>(R.id.v_pause).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.v_play).visibility = View.VISIBLE
                    findViewById<View>(R.id.v_pause).visibility = View.GONE
                }
            }
        })

        // Play hides the controls at once. Pause leaves them up and cancels the pending hide, so
        // they stay shown until the next gesture.
        findViewById<View>(R.id.v_play).setOnClickListener {
            this.start()
            hideMenuTimer.cancel()
            clickTimer.cancel()
            hideMenu()
        }
        findViewById<View>(R.id.v_pause).setOnClickListener {
            this.pause()
            hideMenuTimer.cancel()
            clickTimer.cancel()
        }

        // 进度条
        findViewById<SeekBar>(R.id.v_progress).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) { }
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isProgressStartTracking = true
            }
            // The progress is read as a percentage, matching the 0..100 scale setProgress writes.
            // The player seeks there and then resumes through the view's start(). Example:
            // progress 25 with a duration of 200,000 ms seeks to 50,000 ms.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                player?.apply {
                    val p = seekBar.progress / 100f
                    seekTo((p * duration).toLong())
                    start()
                }
                // Cleared after the seek so the timer resumes updating the bar.
                isProgressStartTracking = false
            }
        })
        // Returns false in every case so the SeekBar still handles the touch itself; this only
        // holds back the automatic hiding during the drag and re-arms it afterwards.
        findViewById<SeekBar>(R.id.v_progress).setOnTouchListener { _, motionEvent ->
            when (motionEvent.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    hideMenuTimer.cancel()
                    clickTimer.cancel()
                    return@setOnTouchListener false
                }
                MotionEvent.ACTION_UP -> { }
                MotionEvent.ACTION_CANCEL -> { }
                else -> return@setOnTouchListener false
            }
            hideMenuTimer.start(5000)
            return@setOnTouchListener false
        }
        // Whether the current gesture on the progress area began near the bar.
        var isProgressRect = false
        // Lets touches along the whole progress area drive the SeekBar, not just touches on its
        // own thin bounds.
        findViewById<ConstraintLayout>(R.id.cl_progress).setOnTouchListener { view, motionEvent ->
            val rect = Rect().apply {
                findViewById<SeekBar>(R.id.v_progress).getHitRect(this)
            }
            if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
                // A down counts if it lies between 12dp above the bar's top and 12dp below its
                // bottom. Later events of that gesture are forwarded even when they leave that
                // band.
                if (motionEvent.y >= findViewById<SeekBar>(R.id.v_progress).top - 12.getDp() &&
                        motionEvent.y <= findViewById<SeekBar>(R.id.v_progress).bottom + 12.getDp()) {
                    isProgressRect = true
                    hideMenuTimer.cancel()
                    clickTimer.cancel()
                }
            }
            if (isProgressRect) {
                // Events are rebuilt in the SeekBar's coordinates, with x clamped to its width and
                // y fixed at its middle. Example: with the bar's left at 40 and a width of 600, a
                // touch at x 20 becomes 0 and one at 700 becomes 600.
                val y = rect.top + rect.height() / 2 // 进度条所在y轴位置
                var x = motionEvent.x - rect.left
                if (x < 0) x = 0f
                else if (x > rect.width()) x = rect.width().toFloat()
                val seekBarEvent = MotionEvent.obtain(
                        motionEvent.downTime,
                        motionEvent.eventTime,
                        motionEvent.action,
                        x,
                        y.toFloat(),
                        motionEvent.metaState)
                // The up or cancel that ends the gesture is still forwarded below, so the SeekBar
                // finishes its drag; the hide timer restarts.
                if (motionEvent.actionMasked == MotionEvent.ACTION_UP || motionEvent.actionMasked == MotionEvent.ACTION_CANCEL) {
                    isProgressRect = false
                    hideMenuTimer.start(5000)
                }
                // The SeekBar's own result is returned, so the area consumes the gesture whenever
                // the bar does.
                return@setOnTouchListener findViewById<SeekBar>(R.id.v_progress).onTouchEvent(seekBarEvent)
            }

            // Touches that begin outside the band are not consumed.
            return@setOnTouchListener false
        }
    }

    /**
     * Zero until onVideoSizeChanged reports the first size.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    /**
     * Progress is the position over the duration in percent, with the buffered amount as secondary
     * progress. A fraction outside 0..1, as when the duration is still unknown and negative,
     * resets both to 0. Example: 30,000 of 120,000 ms gives 25.
     */
    private fun setProgress() {
        player?.run {
            val p = currentPosition.toFloat() / duration
            if (p < 0 || p > 1) {
                findViewById<SeekBar>(R.id.v_progress).progress = 0
                findViewById<SeekBar>(R.id.v_progress).secondaryProgress = 0
            } else {
                findViewById<SeekBar>(R.id.v_progress).progress = (p * 100).toInt()
                findViewById<SeekBar>(R.id.v_progress).secondaryProgress = bufferedPercentage
            }
        }
    }

    /**
     * Fraction of the duration played, written by timeTimer on each tick.
     */
    private var percentage = 0f
    /**
     * Applies the same 0..1 check as setProgress: outside that range both labels show 00:00,
     * otherwise the elapsed time and the total duration are formatted with toTime.
     */
    private fun setTime() {
        player?.run {
            val p = currentPosition.toFloat() / duration
            if (p < 0 || p > 1) {
                findViewById<TextView>(R.id.textv_time).text = "00:00"
                findViewById<TextView>(R.id.textv_duration).text = "00:00"
            } else {
                findViewById<TextView>(R.id.textv_time).text = (duration * p).toLong().toTime()
                findViewById<TextView>(R.id.textv_duration).text = duration.toTime()
            }
        }
    }

    /**
     * Refreshing runs only while a surface exists: surfaceCreated starts it and surfaceDestroyed
     * cancels it.
     */
    private fun startTimer() { timeTimer.start(0, 500) }
    private fun stopTimer() { timeTimer.cancel() }

    /**
     * Created in surfaceCreated. Every use goes through ?., so calls made before then change only
     * isPlay and videoSource.
     */
    private var player: SimpleExoPlayer? = null

    /**
     * surfaceCreated/changed/destroyed
     */
    override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
        surfaceView.setZOrderMediaOverlay(true) // 防止surfaceview覆盖层级处理

        // The player is built only on the first surface; later surfaces reuse it and only reattach
        // the output.
        if (player == null) {
            val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(DefaultBandwidthMeter())
            val videoTrackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
            player = ExoPlayerFactory.newSimpleInstance(DefaultRenderersFactory(context), videoTrackSelector)
            player?.run {
                addListener(this@PlayerView)
                addAnalyticsListener(this@PlayerView)
                // Prepares whatever load() stored earlier.
                prepare(videoSource)
                seekTo(0)
            }
        }
        player?.apply {
            setVideoSurfaceView(surfaceView)
            // Resumes only if isPlay still says playing, because surfaceDestroyed cleared
            // playWhenReady but left isPlay unchanged.
            if (isPlay.data()) playWhenReady = true
        }

        startTimer()
    }
    override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) { }
    override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
        // isPlay is not touched here, and that is what lets the next surfaceCreated resume
        // playback.
        player?.playWhenReady = false
        stopTimer()
    }

    /**
     * Player.EventListener
     */
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {}
    /**
     * The other Player.EventListener callbacks do nothing; state changes are handled through the
     * AnalyticsListener overload further down.
     */
    override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) { }
    override fun onLoadingChanged(isLoading: Boolean) { }
    override fun onSeekProcessed() { }
    override fun onPositionDiscontinuity(reason: Int) { }
    override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) { }
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) { }
    override fun onRepeatModeChanged(repeatMode: Int) { }
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) { }
    /**
     * Pending hide and toggle tasks are cancelled so the controls stay put. The menu and the
     * failure toast appear only if playback was intended, and isPlay is cleared so the play button
     * shows.
     */
    override fun onPlayerError(error: ExoPlaybackException?) {
        hideMenuTimer.cancel()
        clickTimer.cancel()

        if (isPlay.data()) {
            showMenu()
            toast("播放失败")
        }
        isPlay.value = false
    }

    /**
     * AnalyticsListener
     */
    override fun onPlayerStateChanged(eventTime: AnalyticsListener.EventTime?, playWhenReady: Boolean, playbackState: Int) {
        // The layout is rechecked on every state change, not only when the size changes.
        setVideoLayout()

        // At the end the position goes back to 0. Without looping, the view's pause() stops
        // playback and refreshes the bar and the time, and the controls are shown; with looping,
        // playWhenReady stays true, so playback carries on from the start.
        if (playbackState == Player.STATE_ENDED) {
            player?.run {
                seekTo(0)

                if (!isLooping) {
                    pause()
                    showMenu()
                }
            }
        }
    }

    /**
     * Stores the decoded video size and refits the surface.
     */
    override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime?, width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
        videoWidth = width
        videoHeight = height

        setVideoLayout()
    }

    /**
     * The remaining AnalyticsListener callbacks are empty; playback errors are handled by the
     * Player.EventListener onPlayerError rather than by the overload further down.
     */
    override fun onAudioSessionId(eventTime: AnalyticsListener.EventTime?, audioSessionId: Int) { }

    override fun onMediaPeriodCreated(eventTime: AnalyticsListener.EventTime?) { }

    override fun onSeekStarted(eventTime: AnalyticsListener.EventTime?) { }

    override fun onSeekProcessed(eventTime: AnalyticsListener.EventTime?) { }

    override fun onLoadingChanged(eventTime: AnalyticsListener.EventTime?, isLoading: Boolean) { }

    override fun onTracksChanged(eventTime: AnalyticsListener.EventTime?, trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) { }

    override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime?, reason: Int) { }

    override fun onLoadStarted(eventTime: AnalyticsListener.EventTime?, loadEventInfo: MediaSourceEventListener.LoadEventInfo?, mediaLoadData: MediaSourceEventListener.MediaLoadData?) { }

    override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime?, surface: Surface?) { }

    override fun onReadingStarted(eventTime: AnalyticsListener.EventTime?) { }

    override fun onMediaPeriodReleased(eventTime: AnalyticsListener.EventTime?) { }

    override fun onDownstreamFormatChanged(eventTime: AnalyticsListener.EventTime?, mediaLoadData: MediaSourceEventListener.MediaLoadData?) { }

    override fun onPositionDiscontinuity(eventTime: AnalyticsListener.EventTime?, reason: Int) { }

    override fun onPlaybackParametersChanged(eventTime: AnalyticsListener.EventTime?, playbackParameters: PlaybackParameters?) { }

    override fun onViewportSizeChange(eventTime: AnalyticsListener.EventTime?, width: Int, height: Int) { }

    override fun onBandwidthEstimate(eventTime: AnalyticsListener.EventTime?, totalLoadTimeMs: Int, totalBytesLoaded: Long, bitrateEstimate: Long) { }

    override fun onLoadCanceled(eventTime: AnalyticsListener.EventTime?, loadEventInfo: MediaSourceEventListener.LoadEventInfo?, mediaLoadData: MediaSourceEventListener.MediaLoadData?) { }

    override fun onShuffleModeChanged(eventTime: AnalyticsListener.EventTime?, shuffleModeEnabled: Boolean) { }

    override fun onRepeatModeChanged(eventTime: AnalyticsListener.EventTime?, repeatMode: Int) { }

    override fun onLoadError(eventTime: AnalyticsListener.EventTime?, loadEventInfo: MediaSourceEventListener.LoadEventInfo?, mediaLoadData: MediaSourceEventListener.MediaLoadData?, error: IOException?, wasCanceled: Boolean) { }

    override fun onDecoderDisabled(eventTime: AnalyticsListener.EventTime?, trackType: Int, decoderCounters: DecoderCounters?) { }

    override fun onDecoderInputFormatChanged(eventTime: AnalyticsListener.EventTime?, trackType: Int, format: Format?) { }

    override fun onDecoderEnabled(eventTime: AnalyticsListener.EventTime?, trackType: Int, decoderCounters: DecoderCounters?) { }

    override fun onDrmKeysLoaded(eventTime: AnalyticsListener.EventTime?) { }

    /**
     * Left empty so that a failure is handled once, by onPlayerError(error) above.
     */
    override fun onPlayerError(eventTime: AnalyticsListener.EventTime?, error: ExoPlaybackException?) { }

    override fun onDrmKeysRestored(eventTime: AnalyticsListener.EventTime?) { }

    override fun onDrmKeysRemoved(eventTime: AnalyticsListener.EventTime?) { }

    override fun onDecoderInitialized(eventTime: AnalyticsListener.EventTime?, trackType: Int, decoderName: String?, initializationDurationMs: Long) { }

    override fun onAudioUnderrun(eventTime: AnalyticsListener.EventTime?, bufferSize: Int, bufferSizeMs: Long, elapsedSinceLastFeedMs: Long) { }

    override fun onDrmSessionManagerError(eventTime: AnalyticsListener.EventTime?, error: Exception?) { }

    override fun onUpstreamDiscarded(eventTime: AnalyticsListener.EventTime?, mediaLoadData: MediaSourceEventListener.MediaLoadData?) { }

    override fun onLoadCompleted(eventTime: AnalyticsListener.EventTime?, loadEventInfo: MediaSourceEventListener.LoadEventInfo?, mediaLoadData: MediaSourceEventListener.MediaLoadData?) { }

    override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime?, droppedFrames: Int, elapsedMs: Long) { }

    override fun onNetworkTypeChanged(eventTime: AnalyticsListener.EventTime?, networkInfo: NetworkInfo?) { }

    override fun onMetadata(eventTime: AnalyticsListener.EventTime?, metadata: Metadata?) { }
}
