/*
 * Immutable data holder for one class record, carrying each time as a Long alongside several
 * String forms, plus two Int counters and an untyped detail list.
 */
package com.zallerel.health_consultant.course.entity

data class ClassesEntity(
    val allKpoint: Int,
    val bigLogo: String?,
    val classesContext: String,
    val classesName: String,
    val classesTitle: String,
    val createTime: Long,
    val createTimeBegin: String,
    val createTimeChar: String,
    val createTimeCharAll: String,
    val createTimeEnd: String,
    val isOpen: String,
    val details: List<Any>,
    val endTime: Long,
    val endTimeBegin: String,
    val endTimeChar: String,
    val endTimeCharAll: String,
    val endTimeEnd: String,
    val id: Long,
    val orderBy: String,
    val recStatus: Int,
    val smallLogo: String?,
    val startTime: Long,
    val startTimeBegin: String,
    val startTimeChar: String,
    val startTimeCharAll: String,
    val startTimeEnd: String,
    val studyKpoint: Int,
    val deadlineTime: Long,
    val deadlineTimeChar: String,
    val deadlineTimeCharAll: String,
)
