/*
 * Stores the Application handed over by the module manager in a companion field so that other code
 * can reach it; the other lifecycle overrides do nothing.
 */
package com.zallerel.health_consultant.home.app

import android.app.Application
import android.content.Context
import android.content.res.Configuration

import cn.torlaro.module_manager.core.ModuleMApplication

class HomeApp : ModuleMApplication {

    companion object {
        /**
         * Set only in onModuleInit; reading it before that call throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: Application
    }

    override fun onModuleInit(application: Application) {
       instance = application
    }

    override fun attachBaseContext(context: Context) {
    }

    override fun onCreate() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onLowMemory() {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

}
