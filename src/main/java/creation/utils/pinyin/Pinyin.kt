/*
 * Converts Chinese text to pinyin using a character-to-syllable table, and newPinyin is the only
 * way to create an instance. newPinyin splits the concatenated DataA and DataB strings into
 * '&'-separated entries of the form syllable=char,char,… and maps each listed character to that
 * syllable. When a character appears in more than one entry, the later entry wins. toPinyin
 * replaces each mapped character with its syllable, and toPinyinFirst keeps only the syllable's
 * first letter.
 */
package creation.utils.pinyin

class Pinyin private constructor(val pinyinMap: Map<String, String>) {

    // 获取拼音
    fun toPinyin(text: String?): String {

        if (text == null) return ""

        val sb = StringBuilder()

        for (i in 0 until text.length) {

            val char: Char = text[i]

            val str: String = char.toString()

            // Only characters in U+4E00..U+9FA5 are looked up, and one that has no map entry is
            // dropped. Every other character is copied through unchanged.
            if (char in '\u4E00'..'\u9FA5') {
                pinyinMap[str]?.run {
                    sb.append(this)
                }
            } else {
                sb.append(str)
            }

        }

        return sb.toString()

    }
    // 获取拼音的首字母
    fun toPinyinFirst(text: String?): String {

        if (text == null) return ""

        val sb = StringBuilder()

        for (i in 0 until text.length) {

            val char: Char = text[i]

            val str: String = char.toString()

            if (char in '\u4E00'..'\u9FA5') {
                pinyinMap[str]?.run {
                    substring(0, 1)
                }?.also {
                    sb.append(it)
                }

            } else {
                sb.append(str)
            }

        }

        return sb.toString()
    }

    companion object {
        fun newPinyin(): Pinyin {
            val map = LinkedHashMap<String, String>()
            (DataA.dataA + DataB.dataB)
                    .split("&")
                    .forEach {
                        // Each entry must contain '=' with the characters after it, or data[1]
                        // throws.
                        val data = it.split("=")
                        val chars = data[1].split(",")
                        val pinyin = data[0]
                        chars.forEach { char ->
                            map[char] = pinyin
                        }
                    }
            return Pinyin(map)
        }
    }

}
