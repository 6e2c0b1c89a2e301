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
        val room = maxLength - (dest!!.length - (dend - dstart))
        val inputLength = end - start

        // The hint runs whenever the input gets truncated or rejected.
        if (room < inputLength) hint()

        if (room <= 0) {
            return ""
        } else if (room >= inputLength) {
            return null // keep original
        } else {
            // Keeps only as many characters of the input as there is room for.
            return source?.subSequence(start, start + room)
        }
    }
}
