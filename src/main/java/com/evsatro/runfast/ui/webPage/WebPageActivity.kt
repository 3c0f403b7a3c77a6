/*
 * Shows a web page whose URL, optional "oem" header and optional title come from the launching
 * intent, under a header whose back button closes the screen. initWebView configures the WebView
 * and attaches two clients: the chrome client forwards page file-upload requests to a GetContent
 * launcher, and the view client rewrites page widths, sets the header title, hands non-http links
 * to other apps and rejects SSL errors. The pending upload callback is the only state shared
 * between the chrome client and the launcher result. The launcher registered in initVariables must
 * exist before a page asks for a file, because onShowFileChooser reads it. onDestroy wipes
 * history, cookies and web storage before destroying the WebView.
 */
package com.evsatro.runfast.ui.webPage

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.evsatro.runfast.base.BaseActivityNoP
import com.evsatro.runfast.databinding.WebPageActivityBinding

class WebPageActivity : BaseActivityNoP<WebPageActivityBinding>() {
    private lateinit var fileChooserLauncher: ActivityResultLauncher<String>
    /**
     * Holds the page's upload callback from onShowFileChooser until the picker returns; it is set
     * to null after one value is delivered, so each callback is answered once.
     */
    private var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null
    override fun getViewBinding(): WebPageActivityBinding {
        return WebPageActivityBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.rlHead.btnBack.setOnClickListener {
            finish()
        }
    }

    override fun initVariables() {
        initWebView()
        fileChooserLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            val results = uri?.let { arrayOf(it) } ?: arrayOf()
            mUploadCallbackAboveL?.onReceiveValue(results)
            mUploadCallbackAboveL = null
        }
    }

    override fun fetchData() {
        // An absent extra is treated like an empty one, and both take the plain load path below.
        val oemHeader = intent.getStringExtra("oemHeader") ?: ""
        if (oemHeader.isNotEmpty()) {
            // The header map applies only to this initial request; pages reached later by
            // navigation are loaded without it.
            val headers = mapOf("oem" to oemHeader)
            binding.webView.loadUrl(intent.getStringExtra("url").toString(), headers)
        } else {
            binding.webView.loadUrl(intent.getStringExtra("url").toString())
        }
    }

    private fun initWebView() {
        val webSettings = binding.webView.settings
        // An https page that references http resources will not load those resources.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW // 不允许https页面加载http资源
        webSettings.blockNetworkImage = false
        webSettings.blockNetworkLoads = false
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true

        webSettings.domStorageEnabled = true // 使用DOM存储API
        webSettings.databaseEnabled = true
        // 启用H5地理定位服务
        webSettings.setGeolocationEnabled(true)
        // Geolocation data is kept in the app's private "database" directory.
        webSettings.setGeolocationDatabasePath(this.getDir("database", Context.MODE_PRIVATE).path)
        webSettings.allowFileAccess = false
        webSettings.allowContentAccess = true // 启用或禁用WebView中的内容网址（通过content：//）访问。请注意，Android除了WebView本身之外，还允许应用阻止对其内容提供商的访问
        webSettings.setSupportZoom(true) // 支持缩放
        webSettings.setSaveFormData(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false // 隐藏缩放按钮
        webSettings.setSupportZoom(true) // 可以缩放
        webSettings.defaultTextEncodingName = "UTF-8"// 默认文本编码格式
        // Every load goes to the network, with no cached copy.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE  // 关闭缓存

        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        binding.webView.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        // 设置滚动轴不显示
        binding.webView.isVerticalScrollBarEnabled = false
        binding.webView.isVerticalFadingEdgeEnabled = true
        binding.webView.isHorizontalScrollBarEnabled = false
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // Save the callback object.
                mUploadCallbackAboveL = filePathCallback

                try {
                    fileChooserLauncher.launch("*/*")
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    Toast.makeText(this@WebPageActivity, "无法打开文件选择器", Toast.LENGTH_SHORT).show()
                    // When no picker app exists, the page is answered with null at once and the
                    // stored callback is dropped, so the later launcher result has nothing to
                    // deliver to.
                    filePathCallback.onReceiveValue(null)
                    mUploadCallbackAboveL = null
                }

                // Returning true tells the WebView that this callback will be answered.
                return true
            }
        }

        binding.webView.webViewClient = object : WebViewClient() {
            /*
             * 通过 Javascript 注入缩放代码
             */
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The script caps the max-width of every element that has one at 98%, and any
                // element wider than the window is given 98% width with a max-width of the
                // window's pixel width. Both changes keep content from scrolling sideways.
                view?.evaluateJavascript("javascript:(function() {\n" +
                        "    var elements = document.getElementsByTagName('*');\n" +
                        "    for (var i = 0; i < elements.length; i++) {\n" +
                        "        var element = elements[i];\n" +
                        "        var computedStyle = window.getComputedStyle(element);\n" +
                        "        if (computedStyle.maxWidth && computedStyle.maxWidth !== 'none') {\n" +
                        "            element.style.maxWidth = '98%';\n" +
                        "        }\n" +
                        "        if (element.scrollWidth > window.innerWidth) {\n" +
                        "            element.style.width = '98%';\n" +
                        "            element.style.maxWidth = window.innerWidth + 'px';\n" +
                        "        }\n" +
                        "    }\n" +
                        "    document.body.style.margin = '0 auto';\n" +
                        "})()",null)
                // The page's own title is shown first, with the fixed text used when the view or
                // its title is null.
                binding.rlHead.tvTitle.text = view?.title ?: "同城配送"
                var title = intent.getStringExtra("title")
                // A non-empty "title" extra overrides the page title, e.g. page title "A" with
                // extra "B" shows "B".
                if (title?.isNotEmpty() == true) {
                    binding.rlHead.tvTitle.text = title
                }
                if (url != null) {
                    // A finished load whose URL starts with either of these two prefixes closes
                    // the activity, so that page acts as an exit point.
                    if (url.startsWith("https://aggregation.example")||url.startsWith("http://aggregation.example")) {
                        finish()
                    }

                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                // Any URL starting with "http", which covers https, is loaded by the WebView
                // itself.
                return if (url.startsWith("http")) {
                    super.shouldOverrideUrlLoading(view, url)
                } else {
                    try {
                        // Other schemes go to an external app through a browsable VIEW intent, and
                        // returning true keeps the WebView from loading them.
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url)
                            ).addCategory(Intent.CATEGORY_BROWSABLE)
                        )
                    } catch (e: java.lang.Exception) {
                        // If no app can take the intent, or starting it throws, the default
                        // handling decides instead.
                        return super.shouldOverrideUrlLoading(
                            view, url
                        )
                    }
                    true
                }
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Any certificate error stops the load, with no prompt and no proceed path.
                handler?.cancel()
            }
        }
    }

    override fun onDestroy() {
        binding.webView.clearHistory()
        // CookieManager and WebStorage are process-wide, so these clear cookies and storage for
        // every WebView in the app, not just this one.
        CookieSyncManager.createInstance(this)
        CookieManager.getInstance().removeAllCookies(null)
        WebStorage.getInstance()
            .deleteAllData()

        binding.webView.removeAllViews()
        // The WebView is destroyed before super.onDestroy, after its child views are removed.
        binding.webView.destroy()
        super.onDestroy()
    }
}
