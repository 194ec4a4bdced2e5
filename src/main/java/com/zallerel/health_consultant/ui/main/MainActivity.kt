/*
 * Bottom-tab home screen. Each TABS entry is resolved through ARouter to a Fragment and handed,
 * with a tab entry, to CommonTabLayout, which hosts the fragments in viewContent.
 */
package com.zallerel.health_consultant.ui.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import cn.torlaro.module_arch.ui.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.zallerel.health_consultant.R
import com.zallerel.health_consultant.entity.HomeTabEntity

/**
 * 首页：底部标签切换首页、课程、我的
 */
@Route(path = "/app/main")
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_main)
        val tabs = ArrayList<CustomTabEntity>()
        val fragments = ArrayList<Fragment>()
        // A route that yields no Fragment drops its tab entirely. Tabs and fragments are added
        // together so their indices stay aligned; for example, if /course/index/content yields
        // nothing, only 首页 and 我的 remain.
        TABS.forEach { (title, path) ->
            (ARouter.getInstance().build(path).navigation() as? Fragment)?.let {
                tabs.add(HomeTabEntity(title, R.drawable.ic_tab_selected, R.drawable.ic_tab_normal))
                fragments.add(it)
            }
        }
        findViewById<CommonTabLayout>(R.id.viewTabLayout).setTabData(tabs, this, R.id.viewContent, fragments)
    }

    companion object {
        private val TABS = listOf("首页" to "/home/index", "课程" to "/course/index/content", "我的" to "/me/index")
    }
}
