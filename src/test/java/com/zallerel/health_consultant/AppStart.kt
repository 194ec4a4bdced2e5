package com.zallerel.health_consultant

import com.flyco.tablayout.CommonTabLayout
import org.junit.Test

/**
 * The README's start command (not one of the tests): starts the app in Robolectric against the
 * stand-in server, follows the start and prints the screens reached and the tabs shown.
 */
class AppStart : AppTest() {
    @Test
    fun start() {
        println("服务器: ${server.baseUrl}")
        val main = startApp { println("界面: $it") }
        val tabs = main.findViewById<CommonTabLayout>(R.id.viewTabLayout)
        println("标签: " + (0 until tabs.tabCount).joinToString(" ") { tabs.getTitleView(it).text })
    }
}
