/*
 * Holds one contact's details plus pinyin and initial keys as mutable fields.
 */
package creation.utils

data class Contacts(
    internal var key: String,
    var name: String,
    var phone: String,
    var email: String,
    var companyName: String,
    /**拼音*/
    var pinyin: String,
    /**拼音首字母*/
    var pinyinFirst: String,
    var initial: String,
    var initialKey: String
)
