package shadow

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app in its host here (Robolectric), not a test: it asserts nothing and the normal test
 * run leaves it out. The article stand-in of stubs/server runs, and the JVM proxy settings point the
 * app at it. `-Dactivity=` names the launcher (shadow.view.MainActivity by default), `-Dtaps=` the
 * taps, comma-separated: a visible text, or `#n` for row n of the list on screen. After each step it
 * prints the visible texts in order and writes target/start-<step>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    private lateinit var activity: Activity

    @Test
    fun run() {
        // Started before the app so the proxy settings are in place for its first load, and
        // stopped in finally even when a tap fails.
        val server = Host.startArticles()
        try {
            val name = System.getProperty("activity") ?: "shadow.view.MainActivity"
            // The optional -Durl becomes the "url" extra, which ToutiaoInfoActivity reads.
            val intent = Intent().apply { System.getProperty("url")?.let { putExtra("url", it) } }
            @Suppress("UNCHECKED_CAST")
            open(Class.forName(name) as Class<out Activity>, intent)
            show(0, "start $name")
            // A missing or empty -Dtaps means no taps, and blank entries from stray commas are
            // skipped.
            val taps = System.getProperty("taps").orEmpty().split(",").filter { it.isNotBlank() }
            taps.forEachIndexed { index, tap ->
                tap(tap.trim())
                // Step 0 is the first screen, so tap n writes start-n.png.
                show(index + 1, "tap ${tap.trim()}")
            }
        } finally {
            server.stop()
        }
    }

    private fun open(type: Class<out Activity>, intent: Intent) {
        // The class is set again for an intent from a tap, so the new activity is built from the
        // same component.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)
        activity = Robolectric.buildActivity(type, intent).setup().get()
        settle()
    }

    private fun tap(tap: String) {
        val root = activity.window.decorView
        if (tap.startsWith("#")) {
            // `#3` clicks adapter position 3 of the first shown list, and `!!` fails if that row
            // is not laid out.
            val list = views(root).filterIsInstance<RecyclerView>().first { it.isShown }
            list.findViewHolderForAdapterPosition(tap.substring(1).toInt())!!.itemView.performClick()
        } else {
            var view: View = views(root).filterIsInstance<TextView>().first { it.isShown && it.text.toString() == tap }
            // Climbs to the nearest clickable ancestor, because the matched text view may not be
            // the view that handles clicks.
            while (!view.isClickable && view.parent is View) view = view.parent as View
            view.performClick()
        }
        settle()
        // Only one activity hop per tap, and the new activity replaces the one later taps and
        // screenshots use.
        shadowOf(activity).nextStartedActivity?.let { next ->
            @Suppress("UNCHECKED_CAST")
            open(Class.forName(next.component!!.className) as Class<out Activity>, next)
        }
    }

    /** Runs the main looper until the screen's texts stay the same for a second. */
    private fun settle() {
        var last = ""
        var since = System.currentTimeMillis()
        Host.settle {
            val now = texts().joinToString("\n")
            // Any change in the visible texts restarts the one-second quiet period.
            if (now != last) since = System.currentTimeMillis()
            last = now
            // A screen that never stops changing ends after Host.settle's 10 s cap instead.
            System.currentTimeMillis() - since > 1_000
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * A web view counts as "[web …]" with its URL or the first 80 characters of its data, so page
     * loads also count as changes.
     */
    private fun texts(): List<String> = views(activity.window.decorView).filter { it.isShown }.mapNotNull {
        when (it) {
            is TextView -> it.text.toString().takeIf { text -> text.isNotBlank() }
            is WebView -> "[web ${shadowOf(it).lastLoadedUrl ?: shadowOf(it).lastLoadDataWithBaseURL?.data?.take(80) ?: ""}]"
            else -> null
        }
    }

    private fun show(step: Int, title: String) {
        println("== $step: $title (${activity.javaClass.name})")
        println(texts().joinToString(" | "))
        val root = activity.window.decorView
        // The size is at least 1 because createBitmap rejects a zero width or height, which a view
        // has before layout.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        val file = File("target/start-$step.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("-> ${file.path}")
    }
}
