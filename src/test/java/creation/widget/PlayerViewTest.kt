/*
 * Plays a video Uri through PlayerView on Robolectric's media player shadow, with media info or an
 * exception registered for the Uri before load. Each playback test calls load and play, then fires
 * surfaceCreated on the SurfaceView's holder as the host would. It then steps the main looper with
 * its own idle and checks the time and duration text, the play and pause buttons, the title bar
 * and the progress panel. The touch test sends taps and watches the menu hide after five seconds.
 */
package creation.widget

import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import creation.app.TestActivity
import htaerb.library.creation.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.IOException
import java.time.Duration

/** PlayerView plays a video Uri (ExoPlayer stand-in over MediaPlayer): time, pause, seek, end, failure. */
@RunWith(RobolectricTestRunner::class)
class PlayerViewTest {

    private val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
    /**
     * Added at 800 by 600 to the activity root, so it is attached and laid out.
     */
    private val player = PlayerView(activity).also { activity.root.addView(it, 800, 600) }
    private val uri = Uri.parse("http://127.0.0.1/v.mp4")

    /** Task by task: the player's repeating timer keeps a frame due, which idleFor never gets past. */
    private fun idle(ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = SystemClock.uptimeMillis() + ms
        while (SystemClock.uptimeMillis() < end) {
            // A task due between 1 ms and end runs alone; otherwise the clock moves straight to
            // end.
            if (looper.nextScheduledTaskTime.toMillis() in 1..end) looper.runOneTask() else looper.idleFor(Duration.ofMillis(end - SystemClock.uptimeMillis()))
        }
    }
    private fun text(id: Int) = player.findViewById<TextView>(id).text.toString()
    private fun shown(id: Int) = player.findViewById<View>(id).visibility == View.VISIBLE

    /** As the host does once the SurfaceView's surface exists. */
    private fun surfaceCreated() {
        // The player's first child is the SurfaceView; its fake holder keeps the callbacks
        // registered on it.
        val holder = shadowOf(player.getChildAt(0) as SurfaceView).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
    }

    @Test
    fun playsPausesSeeksAndEnds() {
        // 120 000 ms of media gives the 02:00 duration; the 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), MediaInfo(120_000, 0))
        player.load(uri.toString())
        player.play()
        surfaceCreated()
        assertTrue(shown(R.id.v_pause) && !shown(R.id.v_play) && !shown(R.id.fl_title))
        idle(3_500)
        assertEquals("02:00", text(R.id.textv_duration))
        player.findViewById<View>(R.id.v_pause).performClick()
        assertTrue(shown(R.id.v_play) && !shown(R.id.v_pause))
        // About 3.5 s has played, shown in whole seconds as 00:03.
        assertEquals("00:03", text(R.id.textv_time))
        idle(2_000)
        // While paused, 2 s of clock time leaves the time unchanged.
        assertEquals("00:03", text(R.id.textv_time))

        // a drag on the bar ending at 50 of 100 seeks to the middle and plays on
        val bar = player.findViewById<SeekBar>(R.id.v_progress)
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener.onStartTrackingTouch(bar)
        bar.progress = 50
        // Releasing the bar is what seeks and resumes, so the pause button shows.
        listener.onStopTrackingTouch(bar)
        assertTrue(shown(R.id.v_pause))
        idle(1_500)
        player.pause()
        // 50 of 100 on a 120 s clip is 60 s; 1.5 s more playing reads 01:01.
        assertEquals("01:01", text(R.id.textv_time))
        player.start()

        // at the end it goes back to 0, pauses and shows the menu
        idle(60_000)
        assertTrue(shown(R.id.v_play) && shown(R.id.fl_title) && shown(R.id.cl_progress))
        assertEquals("00:00", text(R.id.textv_time))
    }

    @Test
    fun failingSourceShowsPlayFailed() {
        // The IOException registered for this data source makes preparing it fail.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, uri), IOException())
        player.load(uri.toString())
        player.play()
        surfaceCreated()
        idle(100)
        // The failure toast's exact text.
        assertEquals("播放失败", ShadowToast.getTextOfLatestToast())
        assertTrue(shown(R.id.v_play) && shown(R.id.fl_title))
    }

    @Test
    fun tapTogglesMenuAndItHidesAfterFiveSeconds() {
        fun tap() {
            val t = SystemClock.uptimeMillis()
            // Actions 0 and 1 are down and up, 50 ms and 2 px apart, so the player sees a tap.
            player.dispatchTouchEvent(MotionEvent.obtain(t, t, 0, 100f, 100f, 0))
            player.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, 1, 102f, 100f, 0))
        }
        // Hidden first, so the tap shows it.
        player.hideMenu()
        tap()
        idle(100)
        assertTrue(shown(R.id.fl_title))
        idle(5_000)
        assertTrue(!shown(R.id.fl_title))

        // a press just above the progress bar goes to the bar, and lifting it starts the hide again
        tap()
        idle(100)
        val bar = player.findViewById<View>(R.id.v_progress)
        val t = SystemClock.uptimeMillis()
        // Down, then up 50 ms later, on the progress panel 4 px above the bar's top and 10 px in
        // from its left.
        for (action in 0..1) player.findViewById<View>(R.id.cl_progress)
            .dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * action, action, bar.left + 10f, bar.top - 4f, 0))
        // 5.1 s after the lift passes the 5 s hide.
        idle(5_100)
        assertTrue(!shown(R.id.fl_title))
    }
}
