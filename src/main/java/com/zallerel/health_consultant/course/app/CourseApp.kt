/*
 * Stores the Application passed to onModuleInit in a companion property for process-wide access;
 * the other lifecycle overrides do nothing.
 */
package com.zallerel.health_consultant.course.app

import android.app.Application
import android.content.Context
import android.content.res.Configuration

import cn.torlaro.module_manager.core.ModuleMApplication

class CourseApp : ModuleMApplication {
    companion object {
        /**
         * Reading this before onModuleInit has run throws UninitializedPropertyAccessException,
         * because lateinit gives no default value.
         */
        lateinit var instance: Application
    }

    override fun onModuleInit(application: Application) {
        instance = application
    }

    override fun attachBaseContext(context: Context?) {

    }

    override fun onCreate() {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

}
