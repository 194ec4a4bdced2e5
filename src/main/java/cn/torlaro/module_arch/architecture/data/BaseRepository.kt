/*
 * Registers sources through setRepository and returns each one for direct assignment; onDestroy
 * tears all of them down in insertion order and forgets them.
 */
package cn.torlaro.module_arch.architecture.data

/**
 * 仓库基类：持有设置的数据源，销毁时一并销毁
 */
open class BaseRepository : BaseDataSource {
    private val sources = ArrayList<BaseDataSource>()

    fun <S : BaseDataSource> setRepository(source: S): S {
        sources.add(source)
        return source
    }

    override fun onDestroy() {
        sources.forEach { it.onDestroy() }
        sources.clear()
    }
}
