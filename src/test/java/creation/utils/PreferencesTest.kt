/*
 * Checks, under Robolectric, a named key-value store opened through Preferences.new and the
 * package details PackageInfo.new reads from a context. Values are written through chained
 * setValue calls and read back by getValue, which takes a default whose type decides what counts
 * as a match. A second instance with the same name shows what reaches the shared store and what
 * stays in one instance's memory. The package test reads the running test app, then a path with no
 * archive.
 */
package creation.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Preferences store and PackageInfo of this app. */
@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    @Test
    fun valuesOfEachTypeComeBackFromANewStore() {
        // Each setValue returns the store, so calls chain; the map overload writes several keys in
        // one call.
        Preferences.new("p").setValue("i", 3).setValue("l", 4L).setValue("f", 1.5f).setValue("b", true)
            .setValue(mapOf<String, Any?>("s" to "text", "i2" to 9))
        // A fresh instance with the same name, so only values that reached the shared store come
        // back.
        val store = Preferences.new("p")
        assertEquals(listOf<Any>(3, 4L, 1.5f, true, "text", 9), listOf<Any>(store.getValue("i", 0), store.getValue("l", 0L),
            store.getValue("f", 0f), store.getValue("b", false), store.getValue("s", ""), store.getValue("i2", 0)))
        assertTrue(store.contains("s"))
        store.remove(arrayOf("s", "i"))
        assertFalse(store.contains("s") || store.contains("i"))
        assertEquals("d", store.getValue("s", "d"))
        store.clear()
        assertFalse(store.contains("b"))
        // After clear, the long key gives the passed default 7L rather than the 4L written
        // earlier.
        assertEquals(7L, store.getValue("l", 7L))
    }

    @Test
    fun typeMismatchAndOtherTypesGiveTheDefault() {
        val store = Preferences.new("q").setValue("s", "text").setValue("d", 2.5)
        assertEquals(5, store.getValue<Int>("s", 5))
        assertEquals(0.0, store.getValue("d", 0.0), 0.0)
        // a double is kept only in this instance's memory
        assertTrue(store.contains("d"))
        assertFalse(Preferences.new("q").contains("d"))
        // this instance's cache is read first, the shared file when the cached type differs
        Preferences.new("q").setValue("s", 8)
        assertEquals("text", store.getValue("s", ""))
        assertEquals(8, store.getValue<Int>("s", 0))
    }

    @Test
    fun packageInfoOfThisApp() {
        val context = RuntimeEnvironment.getApplication()
        val info = PackageInfo.new(context)!!
        assertEquals("shadow.app", info.packageName)
        assertEquals("1.0", info.versionName)
        assertEquals(1, info.versionCode)
        assertEquals(context.getString(context.applicationInfo.labelRes), info.appName)
        info.icon
        // A path with no archive behind it gives null rather than throwing.
        assertNull(PackageInfo.new(context, "${context.cacheDir}/none.apk"))
    }
}
