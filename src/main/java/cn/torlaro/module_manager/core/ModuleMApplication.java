package cn.torlaro.module_manager.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * A module's application callbacks, called by ModuleM with the host Application's.
 */
public interface ModuleMApplication {
    void onModuleInit(Application application);

    void attachBaseContext(Context context);

    void onCreate();

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);
}
