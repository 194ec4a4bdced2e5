/*
 * Holds one course record as immutable values with no logic of its own, so any parsing, checking
 * or formatting has to happen where instances are built or read.
 */
package com.zallerel.health_consultant.course.entity

/**
 * Equality, hashing, copy and toString come from all properties. Callers must null-check the
 * nullable time strings and smallLogo, and must cast courseKpointList elements themselves.
 */
data class CourseEntity(
    val allKpoint: Int,
    val bigLogo: String,
    val classesDeadlineTime: String?,
    val context: String,
    val courseDeadlineTime: String?,
    val courseKpointList: List<Any>,
    val createTime: String?,
    val createTimeCharAll: String,
    val currentLessionNum: Int,
    val deadlineTime: String?,
    val deadlineTimeCharAll: String,
    val losetype: Int,
    val loseAbsTime: Long,
    val loseAbsTimeChar: String,
    val loseAbsTimeCharAll: String,
    val id: Long,
    val isOpen: String,
    val lessionNum: Int,
    val loseTime: Int,
    val name: String,
    val recStatus: Int,
    val smallLogo: String?,
    val sort: Int,
    val studyKpoint: Int,
    val title: String,
    val totalTime: Int
)
