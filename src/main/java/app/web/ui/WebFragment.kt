/*
 * Fragment that hosts a Tencent smtt WebView inflated from frag_web. onViewCreated configures the
 * view through setupWebView, then loads the "url" argument, or the "data" HTML string when that
 * URL is null or empty. Progress and title changes are forwarded to the host only when the
 * attaching Context implements WebViewListener. The lifecycle overrides pause, resume and destroy
 * the WebView together with the fragment. webView is looked up from the fragment's view, so the
 * loading methods only work between view creation and onDestroyView.
 */
package app.web.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.torlaro.module_arch.ui.BaseFragment
import com.zallerel.module_public.R
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.frag_web.*

class WebFragment : BaseFragment() {

    interface WebViewListener {
        fun onProgress(progress: Int)
        fun onTitle(title: String)
    }

    private var listener: WebViewListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? gives null when the host does not implement WebViewListener, and the progress and
        // title callbacks then do nothing.
        listener = context as? WebViewListener
    }

    /**
     * 加载网页
     */
    fun loadUrl(url: String) {
        webView.loadUrl(url)
    }


    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView() {
        val webSettings = webView.settings

        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true

        webSettings.allowFileAccess = true //设置可以访问文件
        webSettings.setSupportZoom(true)
        webSettings.useWideViewPort = true
        webSettings.setSupportMultipleWindows(true)

        webSettings.defaultTextEncodingName = "utf-8"

        //缓存cachemodel
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true

        webSettings.setAppCacheMaxSize(Long.MAX_VALUE)

        // LOAD_NO_CACHE makes each load fetch from the network instead of using cached responses.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE //关闭webview中缓存

        //设置可以支持缩放
        webSettings.setSupportZoom(true)
        //设置出现缩放工具
        webSettings.builtInZoomControls = true
        // Pinch zoom stays enabled, but the on-screen zoom buttons are hidden.
        webSettings.displayZoomControls = false

        //设置是否自动加载图片
        webSettings.blockNetworkImage = false
        webSettings.loadsImagesAutomatically = true


        //ssl 错误处理
        webView.setWebViewClient(object : WebViewClient() {
            override fun onReceivedSslError(
                    webView: WebView?,
                    sslErrorHandler: SslErrorHandler?,
                    sslError: SslError?
            ) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError)

                // The dialog and sweetDialog are inherited from BaseFragment. Both of its buttons
                // get CancelSslClickListener, so either choice cancels the load.
                showWarningCancelOrConfirmMessage("当前网站证书错误，无法继续浏览")
                sweetDialog?.setCancelClickListener(CancelSslClickListener(sslErrorHandler))

                sweetDialog?.setConfirmClickListener(
                        CancelSslClickListener(sslErrorHandler)
                )
            }

            // Returning true stops the WebView from loading the requested URL itself, and nothing
            // else here loads it.
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                //拦截所有页面跳转，不在当前页面加载
                return true
            }
        })

        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView, progress: Int) {

                listener?.onProgress(progress)

            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A null title is passed on as an empty string because onTitle takes a non-null
                // String.
                listener?.onTitle(title ?: "")
            }
        }
        )
    }

    // On API 16 and below this uses loadData. Newer versions use loadDataWithBaseURL with no base
    // URL, which leaves relative links unresolved.
    fun loadHtml(data: String?) {
        //加载内嵌html页面的字符串
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            webView.loadData(data, "text/html; charset=UTF-8", "utf-8")
        } else {
            webView.loadDataWithBaseURL(null, data, "text/html; charset=UTF-8", "utf-8", null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_web, container, false)
    }

    override fun onDestroy() {

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
        webView.settings.setLightTouchEnabled(false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onResume() {
        super.onResume()
        webView.onResume()
        // JavaScript is turned on again whenever the fragment resumes.
        webView.settings.javaScriptEnabled = true

    }

    override fun onDestroyView() {
        // The WebView is destroyed before super.onDestroyView, while the view lookup can still
        // resolve it.
        webView?.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
        // With no arguments, the view is configured but nothing is loaded.
        arguments?.let {
            val url = it.getString("url")
            if (url.isNullOrEmpty()) {
                loadHtml(it.getString("data"))
            } else {
                loadUrl(url)
            }
        }
    }

}
