package shadow

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stub.ArticleServer

/** What the start driver and the tests share: the article stand-in, running the main looper, nested fragments. */
object Host {

    /** Starts the article stand-in on a free port and points the JVM proxy settings at it. */
    fun startArticles(): ArticleServer = ArticleServer.start(0).also {
        // Only the http.* properties are set, so only plain HTTP requests reach the local server.
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", it.port().toString())
    }

    /** Runs the main looper (and so the results of background loads) until [done] holds, 10 s at most. */
    fun settle(done: () -> Boolean) {
        // After 10 s it returns without failing, so a condition that never holds shows up in the
        // caller's next assertion.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // Results that background work posts to the main thread only arrive when the looper is
            // run here.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // Gives background threads time to finish between passes.
            Thread.sleep(20)
        }
    }

    /** The added fragments of [manager] and, nested, of each one's childFragmentManager. */
    fun added(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + added(it.childFragmentManager) }

    /** The one added fragment under [manager] that [match]es, or null; two or more fail. */
    fun find(manager: FragmentManager, match: (Fragment) -> Boolean): Fragment? =
        added(manager).filter(match).also { assertTrue("$it", it.size < 2) }.firstOrNull()
}
