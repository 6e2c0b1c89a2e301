package creation.utils

import android.text.InputFilter
import android.text.Spanned

internal class MaxLengthFilter(
    private val maxLength: Int,
    private val hint: () -> Unit
) : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {

        // Room left after replacing the selection: maxLength 10, text length 8, two characters
        // selected leaves 4.
        var t1 = maxLength - (dest!!.length - (dend - dstart))
        val t2 = end - start

        // The hint runs whenever the input gets truncated or rejected.
        if (t1 < t2) hint()

        if (t1 <= 0) {
            return ""
        } else if (t1 >= t2) {
            return null // keep original
        } else {
            // Keeps only the first t1 characters of the input.
            return source?.subSequence(start, start + t1)
        }
    }
}
