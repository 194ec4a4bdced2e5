/*
 * Teardown hook shared by remote models and the repositories that hold them.
 */
package cn.torlaro.module_arch.architecture.data

interface BaseDataSource {
    fun onDestroy()
}
