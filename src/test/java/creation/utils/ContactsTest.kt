/*
 * Checks the Pinyin converter and the contacts helpers under Robolectric. Provider serves fixed
 * rows for the contacts data table, with several rows per lookup key. It is registered under the
 * com.android.contacts authority only after the first cache check, so that check finds nothing.
 * The assertions expect rows merged per lookup, contacts without a phone dropped unless false is
 * passed, names sorted by initial with a number last, and the list cached to contacts.cache.
 */
package creation.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import creation.utils.pinyin.Pinyin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Pinyin and contacts (getContactsList, getCacheContactsList). */
@RunWith(RobolectricTestRunner::class)
class ContactsTest {
    /** The contacts data table as rows of lookup, mimetype, data1. */
    class Provider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("lookup", "mimetype", "data1")).apply {
                // Each row is lookup to mimetype paired with data1: a has a name, phone, email and
                // organization, b only a phone, c only a name, and e's organization is null.
                listOf("a" to StructuredName.CONTENT_ITEM_TYPE to "张三", "b" to Phone.CONTENT_ITEM_TYPE to "10086",
                    "a" to Phone.CONTENT_ITEM_TYPE to "+86 138-0000 0001", "c" to StructuredName.CONTENT_ITEM_TYPE to "李四",
                    "a" to Email.CONTENT_ITEM_TYPE to "z@x.cn", "d" to StructuredName.CONTENT_ITEM_TYPE to "赵六",
                    "d" to Phone.CONTENT_ITEM_TYPE to "2", "a" to Organization.CONTENT_ITEM_TYPE to "ACME",
                    "e" to StructuredName.CONTENT_ITEM_TYPE to "bob", "e" to Phone.CONTENT_ITEM_TYPE to "3",
                    "e" to Organization.CONTENT_ITEM_TYPE to null)
                    .forEach { (k, v) -> addRow(arrayOf(k.first, k.second, v)) }
            }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun pinyinOfKnownCharacters() {
        val pinyin = Pinyin.newPinyin()
        assertEquals("zhongguo", pinyin.toPinyin("中国"))
        assertEquals("zg", pinyin.toPinyinFirst("中国"))
        // other text is copied; an unmapped character of the CJK block is dropped
        assertEquals("a1 zhang-", pinyin.toPinyin("a1 张\u4E06-"))
        assertEquals("a1 z-", pinyin.toPinyinFirst("a1 张\u4E06-"))
        // A null input gives empty text from both methods.
        assertEquals("", pinyin.toPinyin(null) + pinyin.toPinyinFirst(null))
    }

    @Test
    fun contactsAreMergedSortedIndexedAndCached() {
        assertEquals(emptyList<Contacts>(), context.getCacheContactsList())
        Robolectric.setupContentProvider(Provider::class.java, "com.android.contacts")
        val list = context.getContactsList()
        // c (李四) has no phone and is left out; b has no name row, so its number serves as the name
        // and it sorts last under #.
        assertEquals(listOf("bob", "张三", "赵六", "10086"), list.map { it.name })
        assertEquals(listOf("B", "Z", "", "#"), list.map { it.initialKey })
        // The phone number loses its +86 prefix, spaces and dashes.
        assertEquals(Contacts("a", "张三", "13800000001", "z@x.cn", "ACME", "zhangsan", "zs", "Z", "Z"), list[1])
        assertEquals(Contacts("b", "10086", "10086", "", "", "10086", "10086", "1", "#"), list[3])
        val cached = context.getCacheContactsList()
        assertEquals(list, cached)
        // without the phone rule the contact that has none stays
        assertEquals(listOf("bob", "李四", "张三", "赵六", "10086"), context.getContactsList(false).map { it.name })
        // An unreadable cache file gives an empty list rather than an error.
        File(context.cacheDir, "contacts.cache").writeText("{")
        assertEquals(emptyList<Contacts>(), context.getCacheContactsList())
    }
}
