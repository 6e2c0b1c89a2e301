/*
 * Parses HTML text into a Spanned, choosing the Html overload by SDK level: the flag-less one up
 * to N, legacy mode above it.
 */
package creation.utils

import android.os.Build
import android.text.Html
import android.text.Spanned


fun fromHtml(text: String): Spanned =
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N)
        Html.fromHtml(text)
    else
        Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
