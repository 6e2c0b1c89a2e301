/*
 * Exercises the file helpers through the Utils facade inside a t folder under the app cache
 * directory, created lazily on first use. write makes a file of the given size filled with 7s and
 * can back-date it, which gives cleanCacheDirectory an order to delete in. The tests cover copy,
 * rename, delete and size on a small tree, failure results for missing paths and existing targets,
 * the cache cleanup limits, and the directory helpers creating folders that are gone.
 */
package creation.utils

import android.content.Context
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File as JFile

/** Files and paths (File, IO, PathUtils, the Utils facade, cleanCacheDirectory). */
@RunWith(RobolectricTestRunner::class)
class FilesTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val root: String by lazy { JFile(context.getAppCacheDirectory(), "t").apply { mkdirs() }.path }

    private fun write(name: String, size: Int, modified: Long = 0L) = "$root/$name".also {
        assertTrue(Utils.writeFile(it, ByteArray(size) { 7 }))
        if (modified > 0) JFile(it).setLastModified(modified)
    }

    @Test
    fun utilsCopiesMeasuresAndDeletes() {
        assertTrue(Utils.mkdir("$root/a"))
        write("a/x", 3)
        assertTrue(Utils.mkdir("$root/a/b"))
        write("a/b/y", 5)
        assertTrue(Utils.writeFileAppend("$root/a/b/y", byteArrayOf(1, 2)))
        // The 3 bytes in a/x plus 5 + 2 in a/b/y give 10.
        assertEquals(10L, Utils.getFilesSize("$root/a"))
        assertTrue(Utils.copyFiles("$root/a", "$root/c"))
        assertTrue(Utils.isDir("$root/c/b") && Utils.isFile("$root/c/b/y"))
        assertArrayEquals(byteArrayOf(7, 7, 7, 7, 7, 1, 2), Utils.readFile("$root/c/b/y"))
        assertTrue(Utils.renameFiles("$root/c", "$root/d"))
        assertFalse(Utils.isExist("$root/c"))
        assertTrue(Utils.deleteFiles("$root/d"))
        assertFalse(Utils.isExist("$root/d"))
        assertArrayEquals(byteArrayOf(7, 7, 7), Utils.readAll(JFile("$root/a/x").inputStream()))
    }

    @Test
    fun fileAndIoErrorPaths() {
        write("f", 4)
        // writeFile replaces the 4 bytes rather than appending.
        assertTrue(Utils.writeFile("$root/f", byteArrayOf(9)))
        assertArrayEquals(byteArrayOf(9), Utils.readFile("$root/f"))
        assertNull(Utils.readFile("$root/missing"))
        assertFalse(Utils.writeFile("$root/no/dir/f", byteArrayOf(1)))
        assertEquals(0L, Utils.getFilesSize("$root/missing"))
        // Deleting a missing path counts as success, while copying one fails.
        assertTrue(Utils.deleteFiles("$root/missing"))
        assertFalse(Utils.copyFiles("$root/missing", "$root/g"))
        // copying a folder onto an existing one fails (mkdir does not)
        Utils.mkdir("$root/s")
        Utils.mkdir("$root/t")
        assertFalse(Utils.copyFiles("$root/s", "$root/t"))
        // mkdir does not create the missing parent x.
        assertFalse(Utils.mkdir("$root/x/y"))
    }

    @Test
    fun cleanCacheDeletesOldestFilesDownToRetention() {
        write("old", 10, 1_000_000L)
        write("mid", 10, 2_000_000L)
        write("new", 10, 3_000_000L)
        Utils.mkdir("$root/sub")
        write("sub/keep", 10, 500_000L)
        // The tree holds 40 bytes, not above 40, so nothing goes. With 39 the cleanup runs:
        // deleting old leaves 30, still above 25, so mid goes too and 20 remain. sub/keep is older
        // than both yet stays.
        Utils.cleanCacheDirectory(root, 40, 30)
        assertEquals(4, JFile(root).walk().count { it.isFile })
        Utils.cleanCacheDirectory(root, 39, 25)
        // files in sub-folders count toward the size but are never deleted
        assertEquals(listOf("keep", "new"), JFile(root).walk().filter { it.isFile }.map { it.name }.sorted().toList())
    }

    @Test
    fun pathsAreCreatedWhenMissing() {
        // The cache folder is removed first, so the helper must create it again.
        JFile(context.cacheDir.path).deleteRecursively()
        assertEquals(context.cacheDir.absolutePath, context.getAppCacheDirectory())
        assertTrue(context.cacheDir.isDirectory)
        assertEquals(context.cacheDir.parentFile!!.absolutePath, context.getAppRootDirectory())
        assertEquals(context.externalCacheDir!!.absolutePath, context.getExternalAppCacheDirectory())
        for (dir in listOf(context.getDownloadDirectory(), context.getPicturesDirectory(), context.getDCIMDirectory(),
                context.getMusicDirectory(), context.getMovieDirectory(), context.getExternalStorageDirectory())) {
            // Each public-folder helper must return a path that exists as a directory.
            assertTrue(dir, JFile(dir!!).isDirectory)
        }
        assertEquals(context.externalCacheDir!!.parentFile!!.absolutePath, context.getExternalAppRootDirectory())
    }
}
