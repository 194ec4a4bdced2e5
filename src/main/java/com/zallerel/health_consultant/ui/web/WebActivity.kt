/*
 * Hosts a WebFragment that receives this activity's intent extras as its arguments. The fragment
 * reports back through WebViewListener, which drives the toolbar title and the progress bar.
 */
package com.zallerel.health_consultant.ui.web

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import app.web.ui.WebFragment
import cn.torlaro.module_arch.ui.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.zallerel.health_consultant.R

/**
 * 网页：标题栏显示网页标题，其下的进度条跟随加载进度，内容为加载 "url"（或 "data"）的 WebFragment
 */
@Route(path = "/main/web")
class WebActivity : BaseActivity(), WebFragment.WebViewListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_web)
        setToolbar(findViewById(R.id.toolbar))
        // After recreation the fragment manager restores the existing fragment, so adding one only
        // on a fresh start avoids a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.viewWebContent, WebFragment().apply { arguments = intent.extras })
                .commit()
        }
    }

    override fun onProgress(progress: Int) {
        findViewById<ProgressBar>(R.id.viewProgress).apply {
            this.progress = progress
            // For example, 60 keeps the bar visible, while 100 or more hides it.
            visibility = if (progress >= 100) View.GONE else View.VISIBLE
        }
    }

    override fun onTitle(title: String) {
        setTitle(title)
    }
}
