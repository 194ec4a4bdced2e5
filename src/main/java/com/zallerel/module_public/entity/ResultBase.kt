/*
 * Generic API envelope whose returnData may be null, with Page holding paging position and total.
 */
package com.zallerel.module_public.entity

/**
 * 接口返回：returnCode 为 "200" 时成功，分页列表带 page
 */
class ResultBase<T>(
    val returnCode: String?,
    val returnDesc: String?,
    val returnData: T?,
    val page: Page? = null
)

class Page(val pageNum: Int, val pageSize: Int, val total: Int)
