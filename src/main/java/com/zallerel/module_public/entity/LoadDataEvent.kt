package com.zallerel.module_public.entity

/**
 * 一页数据：是否为加载更多，是否已到最后一页
 */
class LoadDataEvent<T>(val data: T, val isLoadMore: Boolean, val isLoadEnd: Boolean)
