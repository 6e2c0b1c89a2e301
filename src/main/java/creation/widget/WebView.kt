/*
 * A FrameLayout that builds a platform WebView and a thin progress strip the first time loadUrl or
 * loadData is called. Page events go to webViewListener, and title and progress go to
 * webChromeClient. Link navigation is handed to the listener instead of being loaded directly.
 * destroy removes everything and resets the init flag, so the next load builds fresh views.
 */
package creation.widget

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.FrameLayout
import creation.utils.getAppCacheDirectory
import creation.utils.dp

class WebView : FrameLayout {

  private var progressView: View? = null
  /**
   * Keeps repeated loads on the same views; destroy clears it so the next load builds them again.
   */
  private var isInit = false
  var webView: android.webkit.WebView? = null
  var webViewListener: WebViewListener? = null
  var webChromeClient: WebChromeClient? = null

  constructor (context: Context, attrs: AttributeSet? = null) : super(context, attrs)

  fun init() {
    if (isInit) return
    isInit = true
    webView = android.webkit.WebView(context)
    // On N and above the client uses the request-based overrides, and below that it uses the
    // url-string ones.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      webView?.webViewClient =
          object : WebViewClient() {
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: android.webkit.WebView, request: WebResourceRequest): Boolean {
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                webViewListener?.loadUrl(this@WebView, request.url.toString())
              }
              // Returning true stops the WebView from navigating on its own, so a clicked link
              // only opens if the listener loads it.
              return true
            }

            override fun onReceivedError(view: android.webkit.WebView, request: WebResourceRequest, error: WebResourceError) {
              webViewListener?.onError(this@WebView)
            }

            // Every loaded resource is reported to the listener as onPageStarted, so onPageStarted
            // can fire many times for one page.
            override fun onLoadResource(view: android.webkit.WebView, url: String) {
              webViewListener?.onPageStarted(this@WebView, url)
            }

            override fun onPageStarted(view: android.webkit.WebView, url: String, favicon: Bitmap?) {
              webViewListener?.onPageStarted(this@WebView, url)
            }

            override fun onPageFinished(view: android.webkit.WebView, url: String) {
              webViewListener?.onPageFinished(this@WebView, url)
            }
          }
    } else {
      webView?.webViewClient =
          object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: android.webkit.WebView, url: String): Boolean {
              webViewListener?.loadUrl(this@WebView, url)
              return true
            }

            @Suppress("OverridingDeprecatedMember", "DEPRECATION")
            override fun onReceivedError(view: android.webkit.WebView, errorCode: Int, description: String, failingUrl: String) {
              webViewListener?.onError(this@WebView)
            }

            override fun onLoadResource(view: android.webkit.WebView, url: String) {
              webViewListener?.onPageStarted(this@WebView, url)
            }

            override fun onPageStarted(view: android.webkit.WebView, url: String, favicon: Bitmap?) {
              webViewListener?.onPageStarted(this@WebView, url)
            }

            override fun onPageFinished(view: android.webkit.WebView, url: String) {
              webViewListener?.onPageFinished(this@WebView, url)
            }
          }
    }
    webView?.webChromeClient =
        object : WebChromeClient() {
          override fun onReceivedTitle(view: android.webkit.WebView, title: String) {
            webChromeClient?.onReceivedTitle(view, title)
          }

          override fun onProgressChanged(view: android.webkit.WebView, progress: Int) {
            // The strip is slid left by the unfinished fraction of the width. For example, with a
            // width of 1000 and progress 40, translationX is -1000 × 0.6 = -600, leaving 400 px
            // visible. At 100 the offset is 0 and the strip is hidden.
            progressView?.translationX = -view.width * (1 - progress * 0.01f)
            if (progress == 100) {
              progressView?.visibility = View.GONE
            } else {
              progressView?.visibility = View.VISIBLE
            }
            webChromeClient?.onProgressChanged(view, progress)
          }
        }
    webView?.settings?.let {
      // 允许访问文件
      it.allowFileAccessFromFileURLs = false
      it.allowUniversalAccessFromFileURLs = false
      it.allowFileAccess = true
      // 可执行JavaScript
      it.javaScriptEnabled = true
      // 使用localStorage则必须打开
      it.domStorageEnabled = true
      // 允许自动打开窗口,允许使用window.open()
      it.javaScriptCanOpenWindowsAutomatically = true
      // 是否自动加载图片
      it.loadsImagesAutomatically = true
      // 启用数据库存储
      it.databaseEnabled = true
      // 设置缓存路径
      it.setAppCachePath(context.getAppCacheDirectory() + "/webCache")
      // 设置Application Cache是否可用
      it.setAppCacheEnabled(true)
      // 设置缓存模式
      it.cacheMode = WebSettings.LOAD_DEFAULT
    }
    addView(webView)
    // The layout params that addView assigned are widened so the web content fills this layout.
    webView?.let {
      it.layoutParams?.let { params ->
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
      }
      it.requestLayout()
    }
    // Added after the web view so it draws over the page as a 3dp strip.
    progressView = View(context)
    progressView?.let {
      it.alpha = 0.7f
      it.visibility = View.GONE
      // toInt is needed because the ARGB literal is too large for Int and is read as a Long.
      it.setBackgroundColor(0xFF4F9EFF.toInt())
    }
    addView(progressView)
    progressView?.let {
      it.layoutParams?.let { params ->
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = 3.dp
      }
      it.requestLayout()
    }
  }

  fun loadUrl(url: String) {
    // Ensures the views exist before the first load.
    init()
    webView?.loadUrl(url)
  }

  fun loadData(data: String) {
    init()
    // No base URL or history URL is given, and the HTML is read as UTF-8 text.
    webView?.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
  }

  fun destroy() {
    // After this call webView is null, so its safe-calls do nothing until a load runs init again.
    webView?.destroy()
    webView = null
    isInit = false
    removeAllViews()
  }

  /**
   * Callbacks raised by the internal WebViewClient, each passed this wrapper and not the inner
   * platform view.
   */
  interface WebViewListener {
    fun loadUrl(webView: WebView, url: String)

    fun onLoadResource(webView: WebView, url: String)

    fun onPageStarted(webView: WebView, url: String)

    fun onPageFinished(webView: WebView, url: String)

    fun onError(webView: WebView)
  }
}
