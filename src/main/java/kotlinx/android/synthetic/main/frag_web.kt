/*
 * Gives a fragment the com.tencent.smtt.sdk WebView, not android.webkit's, looked up through
 * findView on each read.
 */
package kotlinx.android.synthetic.main.frag_web

import androidx.fragment.app.Fragment
import com.tencent.smtt.sdk.WebView
import com.zallerel.health_consultant.R
import kotlinx.android.synthetic.findView

val Fragment.webView: WebView get() = findView(R.id.webView)
