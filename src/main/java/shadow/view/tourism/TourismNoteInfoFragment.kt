/*
 * Shows one travel note page in a WebView that is built when initialize runs, and hides parts of
 * the page with scripts each time a page starts loading. The caller sets url and back before
 * initialize. initWebView releases any earlier WebView, clears the fl container, makes a new
 * WebView, connects its chrome client and listener, adds it to fl and loads url. A loading image
 * is hidden after progress first reaches 100, and the page title is shown in textv_title.
 * onDestroy releases the WebView.
 */
package shadow.view.tourism

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import creation.app.Fragment
import creation.utils.Timer
import creation.utils.dataBinding
import creation.utils.hide
import creation.utils.inflate
import creation.widget.WebView
import shadow.R
import shadow.databinding.FragmentTourismNoteInfoBinding

class TourismNoteInfoFragment : Fragment() {
    /**
     * Called when the back image is clicked; if it is null, the click does nothing.
     */
    var back: (() -> Unit)? = null

    private var webView: WebView? = null
    /**
     * Read only once, by initialize, so it must be set before initialize runs; later changes do
     * not reload the page.
     */
    var url: String = ""

    /**
     * CSS selectors for page parts to hide; onPageStarted sets display none on the first element
     * that matches each one.
     */
    val selectorList = arrayListOf("body > header",
            "body > div.note_top",
            "body > div.note_top > a > img",
            "body > section.container > div.notes-cover > div",
            "body > section.container > div.aside-bar.clearfix.bar-show",
            "body > section.container > div.notes-wrapper > div.notes-more",
            "#loadmore_v2",
            "#read_yj",
            "#pos276",
            "body > section.container > div.wrapper.season",
            "body > section.container > section",
            "body > section.container > div:nth-child(13)",
            "body > section.container > div.cityItem.note-listV2")

    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The container!! call means the fragment must be inflated with a parent view; the binding
        // is tied to this fragment's lifecycle.
        return container!!.inflate(R.layout.fragment_tourism_note_info).apply {
            dataBinding<FragmentTourismNoteInfoBinding>()?.apply {
                setLifecycleOwner(this@TourismNoteInfoFragment)
            }
        }
    }

    override fun initialize() {
        initWebView(url)
    }

    //初始化WebView
    private fun initWebView(url: String) {
        view!!.findViewById<ImageView>(R.id.imgv_back).setOnClickListener { back?.invoke() }
        // Releasing and clearing first means that a repeat call leaves only the new WebView
        // attached.
        webView?.destroy()
        view!!.findViewById<FrameLayout>(R.id.fl).removeAllViews()
        // Captured by the chrome client below, so the loading image is hidden only once for each
        // WebView, even if later loads report 100 again.
        var load = true
        webView = WebView(activityContext).apply {
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: android.webkit.WebView, newProgress: Int) {
                    if (load && newProgress >= 100) {
                        load = false
                        Timer {
                            this@TourismNoteInfoFragment.view!!.findViewById<ImageView?>(R.id.imgv_load)?.hide()
                        }.start(200)
                    }
                }

                override fun onReceivedTitle(view: android.webkit.WebView?, title: String) {
                    // A fixed substring is removed from the page title before it is shown.
                    this@TourismNoteInfoFragment.view!!.findViewById<TextView>(R.id.textv_title).text = title.replace("蚂蜂窝", "")
                }
            }
            webViewListener = object : WebView.WebViewListener {
                override fun onPageStarted(webView: WebView, url: String) {
                    // Each selector is sent as its own javascript: load, so a selector that
                    // matches nothing makes only its own snippet fail and the rest still run.
                    selectorList.forEach {
                        webView.loadUrl("""javascript:function delete_div_sqw(){document.querySelector('$it').style.display="none";}delete_div_sqw();""")
                    }
                    // Any earlier temp_interval is cleared first, so repeated page starts keep a
                    // single timer; temp then runs again every 300 ms to hide elements the page
                    // adds later, and its $ calls need the page to define jQuery.
                    webView.loadUrl("""javascript:
if (typeof temp_interval !== 'undefined') {
    window.clearInterval(temp_interval)
}
function temp() {
    x = document.getElementsByTagName('div');
    for (var i = 0; i < x.length; i++) {
        if (x[i].id === '_j_ardlistcnt') {
            x[i].style.height = 'auto';
        }
        if (x[i].className.indexOf('swiper-container1') === 0) {
            x[i].style.display = 'none';
            x[i].style.top = '-99999px';
        }
    };
    x = document.getElementsByTagName('section');
    for (var i = 0; i < x.length; i++) {
        if (x[i].className.indexOf('topicList shiyonggonglve') === 0) {
            x[i].style.display = 'none';
        }
    };
    $('#image_woolen').html("");
    $('img').css({ '-webkit-filter': 'none', filter: 'none' });
}
temp();temp_interval = setInterval('temp()', 300);""")
                }

                override fun onLoadResource(webView: WebView, url: String) {

                }

                override fun onPageFinished(webView: WebView, url: String) {
                }

                override fun onError(webView: WebView) {
                }

                override fun loadUrl(webView: WebView, url: String) {
                }
            }
        }
        // The WebView is attached and loaded only after all its callbacks are set, so the first
        // load already reports to them.
        view!!.findViewById<FrameLayout>(R.id.fl).addView(webView)
        webView?.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the latest WebView; initWebView has already released any earlier one.
        webView?.destroy()
    }
}
