package com.zallerel.health_consultant.home.entity

import java.io.Serializable

/**
 * 激活码对应的产品：type 1 班级，2 课程；id 为班级或课程的 id
 */
data class ActivationInfoEntity(
    val type: Int,
    val id: Long,
    val name: String?,
    val title: String?,
    val logo: String?,
    val validity: String? //有效期
) : Serializable
