/*
 * Three-page intro whose enter button appears only on the last page. The adapter builds each page
 * as a TextView from PAGES and COLORS at the same index. Clicking enter writes KEY_GUIDED into the
 * APP_MAIN_SP_NAME preferences, which SplashActivity checks to skip this screen on later launches,
 * then routes to /app/main and finishes.
 */
package com.zallerel.health_consultant.ui.guide

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.torlaro.module_arch.ui.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zallerel.health_consultant.R
import com.zallerel.health_consultant.config.APP_MAIN_SP_NAME
import com.zallerel.health_consultant.ui.splash.SplashActivity

/**
 * 引导页：翻到最后一页后进入首页，以后启动不再显示
 */
@Route(path = "/app/main/guide")
class GuideAct : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_guide)
        val pager = findViewById<ViewPager>(R.id.viewGuidePager)
        val enter = findViewById<View>(R.id.viewBtnEnter)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = PAGES.size

            override fun isViewFromObject(view: View, item: Any) = view === item

            // Pages are created on demand, and the view itself is returned as the page key, which
            // isViewFromObject compares by identity and destroyItem removes from the container.
            override fun instantiateItem(container: ViewGroup, position: Int): Any = TextView(this@GuideAct).apply {
                text = PAGES[position]
                textSize = 24f
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                // COLORS is indexed like PAGES, so it needs at least PAGES.size entries.
                setBackgroundColor(COLORS[position])
                container.addView(this)
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // With three pages, only position 2 shows the button. onPageSelected is not called
                // for the first page at startup, so the button's initial visibility comes from the
                // layout.
                enter.visibility = if (position == PAGES.size - 1) View.VISIBLE else View.GONE
            }
        })
        enter.setOnClickListener {
            getSharedPreferences(APP_MAIN_SP_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(SplashActivity.KEY_GUIDED, true).apply()
            ARouter.getInstance().build("/app/main").navigation(this)
            finish()
        }
    }

    companion object {
        private val PAGES = arrayOf("系统学习健康顾问课程", "随时随地观看课程视频", "激活班级，开启学习")
        private val COLORS = intArrayOf(Color.rgb(0x2E, 0x7D, 0x32), Color.rgb(0x15, 0x65, 0xC0), Color.rgb(0xE6, 0x51, 0x00))
    }
}
