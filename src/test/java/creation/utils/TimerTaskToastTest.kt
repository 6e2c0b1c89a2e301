/*
 * Drives Timer, Task and toast on Robolectric's main looper. Timer tests hold frames, move the
 * looper clock in 20 ms steps and count callback runs in a shared field. Task tests record which
 * threads run the background and main callbacks. The toast test reads what ShadowToast recorded.
 */
package creation.utils

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import shadow.Host
import java.time.Duration

/** Timer, Task and toast. */
@RunWith(RobolectricTestRunner::class)
class TimerTaskToastTest {
    /**
     * The timer's callback increments this; JUnit makes a new instance per test, so each test
     * starts at 0.
     */
    private var runs = 0
    private val timer = Timer { runs++ }

    /** Frames come with the looper's clock, not of their own accord. */
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    /**
     * Each 20 ms step runs what falls due in it; a remainder is dropped, so pass(250) moves 240 ms
     * and under 20 ms moves nothing.
     */
    private fun pass(ms: Long) = repeat((ms / 20).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    @Test
    fun timerRunsOnceAfterItsDelay() {
        timer.start(1000)
        pass(800)
        assertEquals(0, runs)
        // 800 + 500 = 1300 ms passes the 1000 ms delay once; the next 3000 ms shows there is no
        // repeat without a period.
        pass(500)
        assertEquals(1, runs)
        pass(3000)
        assertEquals(1, runs)
    }

    @Test
    fun restartCancelAndPeriod() {
        // restarted while pending: the first start is dropped, the new delay counts and it still runs
        timer.start(1000)
        pass(500)
        timer.start(1000)
        pass(800)
        assertEquals(0, runs)
        // The restart at 500 ms moves the run to 1500 ms, which falls between 1300 and 1800 ms.
        pass(500)
        assertEquals(1, runs)
        timer.start(100)
        timer.cancel()
        pass(500)
        assertEquals(1, runs)
        // periodic: about 100, 400, 700 ms
        timer.start(100, 300)
        // 240 ms covers only the run at 100 ms.
        pass(250)
        assertEquals(2, runs)
        pass(700)
        // By 940 ms the runs at 400 and 700 ms have come too.
        assertEquals(4, runs)
        timer.cancel()
        pass(1000)
        assertEquals(4, runs)
    }

    @Test
    fun taskRunsOffTheMainThreadAndHandsBackOnIt() {
        val threads = mutableListOf<Thread>()
        val got = mutableListOf<String?>()
        Task<String>().start(object : Task.OnListener<String> {
            override fun onThread() = "done".also { threads += Thread.currentThread() }
            override fun onMain(result: String?) {
                threads += Thread.currentThread()
                got += result
            }
        })
        // The condition holds once onMain has added the result.
        Host.settle { got.isNotEmpty() }
        assertEquals(listOf("done"), got)
        assertNotEquals(Looper.getMainLooper().thread, threads[0])
        assertEquals(Looper.getMainLooper().thread, threads[1])
        // a later task runs on the now idle worker rather than on one more thread
        Thread.sleep(200)
        Task<String>().start(object : Task.OnListener<String> {
            override fun onThread() = "again".also { threads += Thread.currentThread() }
            override fun onMain(result: String?) { got += result }
        })
        Host.settle { got.size == 2 }
        assertEquals(threads[0], threads[2])
    }

    @Test
    fun toastShowsTextAndReplacesThePrevious() {
        toast("first")
        val first = ShadowToast.getLatestToast()
        toast("second")
        // Whitespace-only text adds no toast, so the count stays at 2.
        toast("  ")
        assertEquals("second", ShadowToast.getTextOfLatestToast())
        assertEquals(2, ShadowToast.shownToastCount())
        assertTrue(shadowOf(first).isCancelled)
    }
}
