/*
 * Acts as a ModuleM module application. onModuleInit keeps the application in a shared static
 * field that every later step reads, so it must be called before onCreate. onCreate uses that
 * field to set up the utility library and Bugly crash reporting and upgrade checks. It then
 * registers lifecycle callbacks that start the X5 WebView SDK when the splash screen is created.
 * The remaining overrides take no action.
 */
package com.zallerel.health_consultant.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import cn.torlaro.module_manager.core.ModuleMApplication
import com.blankj.utilcode.util.Utils
import com.zallerel.health_consultant.ui.splash.SplashActivity
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.smtt.sdk.QbSdk

class MainApp : ModuleMApplication {

    companion object {
        /**
         * This stays null until onModuleInit runs. MainAppUpgradeListener reads it to start
         * activities and skips the call while it is null.
         */
        var instance: Application? = null
    }


    override fun onModuleInit(application: Application) {
        instance = application

    }

    private fun initBugly() {
        // Bugly waits 8000 ms before initializing, so its work stays out of app startup.
        Beta.initDelay = 8000L //延时初始化
        Beta.autoInit = true
        Beta.autoCheckUpgrade = true //自动检查升级
        // Bugly's upgrade results are passed to the shared listener, which opens UpgradeActivity.
        Beta.upgradeListener = MainAppUpgradeListener
        CrashReport.setHandleNativeCrashInJava(true)
        // init()最后一个参数是debug开关
        Bugly.init(instance, "YOUR_BUGLY_APP_ID", false)
        //检测版本更新
        Beta.checkUpgrade()
    }


    private fun initSDK() {
        initX5WebView()
    }


    private fun initX5WebView() {
        // 允许非wifi网络下载内核
        QbSdk.setDownloadWithoutWifi(true)
        // The callback ignores both results, so nothing here waits for or reacts to the kernel
        // load.
        QbSdk.initX5Environment(instance, MainAppX5InitCallback())
    }


    override fun onCreate() {
        Utils.init(instance)
        initBugly()
        instance?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // The check is an exact class match, so a subclass of SplashActivity does not trigger
            // it. Each time SplashActivity is created again, initSDK runs again.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // 只在启动页创建时初始化SDK
                if (activity::class.java == SplashActivity::class.java) {
                    initSDK()
                }
            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {

            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }


        })
    }

    /**
     * This empty override keeps the module from acting on these application events.
     */
    override fun attachBaseContext(base: Context?) {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {

    }

    override fun onLowMemory() {

    }

    override fun onTrimMemory(level: Int) {

    }
}
