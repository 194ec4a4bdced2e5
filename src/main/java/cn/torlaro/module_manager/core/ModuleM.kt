/*
 * Collects module Applications from manifest meta-data at init, then forwards each host callback
 * to them in the same order.
 */
package cn.torlaro.module_manager.core

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration

/**
 * 模块管理：清单中 meta-data 值为 ModuleMApplication 的类即模块的 Application，宿主的回调逐一转给它们
 */
object ModuleM {
    private const val MODULE_VALUE = "ModuleMApplication"
    private val modules = ArrayList<ModuleMApplication>()

    fun init(application: Application) {
        // Clearing first keeps a repeated init from duplicating modules.
        modules.clear()
        val metaData = application.packageManager
            .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA).metaData ?: return
        // Keys are class names and are sorted, so a.B initializes and receives callbacks before
        // b.A.
        metaData.keySet().filter { metaData.getString(it) == MODULE_VALUE }.sorted().forEach {
            // Each class needs a no-arg constructor. Any failure here or in onModuleInit escapes
            // init and leaves later modules out of the list.
            val module = Class.forName(it).getDeclaredConstructor().newInstance() as ModuleMApplication
            module.onModuleInit(application)
            modules.add(module)
        }
    }

    fun attachBaseContext(base: Context?) = modules.forEach { it.attachBaseContext(base) }

    fun onCreate() = modules.forEach { it.onCreate() }

    fun onConfigurationChanged(newConfig: Configuration) = modules.forEach { it.onConfigurationChanged(newConfig) }

    fun onLowMemory() = modules.forEach { it.onLowMemory() }

    fun onTrimMemory(level: Int) = modules.forEach { it.onTrimMemory(level) }
}
