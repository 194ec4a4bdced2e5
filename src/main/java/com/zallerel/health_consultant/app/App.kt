/*
 * Sets up the application process: it installs multidex and initializes ModuleM and ARouter once
 * the base context is attached. After that it forwards the configuration, create and memory
 * callbacks to ModuleM. It also keeps text sizes from following the user's system font size
 * setting.
 */
package com.zallerel.health_consultant.app

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import cn.torlaro.module_manager.core.ModuleM
import com.alibaba.android.arouter.launcher.ARouter

class App : MultiDexApplication() {

    /**
     * This runs before onCreate, so ModuleM and ARouter are ready before any create callback,
     * including the ModuleM.onCreate call below.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(base)
        ModuleM.init(this)
        ModuleM.attachBaseContext(base)
        ARouter.init(this)
    }

    // 修改系统字体大小
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        // Forces fontScale to 1 on every call. The configuration of the returned resources is
        // changed in place, and their metrics are updated from it so sp sizes follow.
        if (configuration.fontScale != 1f) { //非默认值
            configuration.fontScale = 1f
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                createConfigurationContext(configuration)
            }
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    /**
     * Each callback below calls super first and then passes the same argument to ModuleM, so
     * modules see every event after the framework has handled it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ModuleM.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        super.onCreate()

        //加载AsyncTask类
        try {
            // This initializes AsyncTask on the main thread during onCreate, before
            // ModuleM.onCreate runs. A missing class is only logged and startup goes on.
            Class.forName("android.os.AsyncTask")
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        ModuleM.onCreate()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        ModuleM.onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        ModuleM.onTrimMemory(level)
    }


}
