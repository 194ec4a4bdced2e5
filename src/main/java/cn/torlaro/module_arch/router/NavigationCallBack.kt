/*
 * Implements the ARouter navigation callback with empty handlers for found, lost, arrival and
 * interrupt, so subclasses override only the events they need.
 */
package cn.torlaro.module_arch.router

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback

/**
 * 导航回调
 *
 * */
internal open class NavigationCallBack : NavigationCallback {
    override fun onFound(postcard: Postcard) {

    }

    override fun onLost(postcard: Postcard) {
        //todo:非结构  页面/服务 找不到回调

    }

    override fun onArrival(postcard: Postcard) {

    }

    override fun onInterrupt(postcard: Postcard) {
    }
}
