package shadow.view

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import org.robolectric.Shadows.shadowOf
import shadow.R

/** For the page tests: the inner page of the creation.widget.WebView in a screen's fl. */
internal fun pageIn(root: View): WebView =
    (root.findViewById<FrameLayout>(R.id.fl)!!.getChildAt(0) as creation.widget.WebView).webView!!

/** A tap on a link: the page's WebViewClient is asked, as the WebView asks it. */
internal fun tapLink(page: WebView, url: String): Boolean =
    shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, object : WebResourceRequest {
        // This stands for a main-frame GET with a user gesture and no redirect, as a tapped link
        // would be.
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })
