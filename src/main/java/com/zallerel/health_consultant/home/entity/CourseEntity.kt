/*
 * Holds one course entry as a plain immutable value with no logic of its own. Its fields cover the
 * course, a lesson point, play seconds and several time values.
 */
package com.zallerel.health_consultant.home.entity

/**
 * As a data class, equals, hashCode and copy cover all 37 properties. Only the properties typed
 * String? may be null, so every other one must be given a non-null value when the entry is built.
 */
data class CourseEntity(
    val bigLogo: String?,
    val courseId: Long,
    val courseName: String,
    val createTime: String?,
    val createTimeBegin: String?,
    val createTimeChar: String?,
    val createTimeCharAll: String?,
    val createTimeEnd: String?,
    val id: Long,
    val kpointId: Long,
    val kpointName: String,
    val lastPlaySeconds: Long,
    val deadlineTime: String?,
    val deadlineTimeCharAll: String,
    val lastPlayTimeChar: String,
    val lastPlayTimeCharAll: String,
    val losetype: Int,
    val loseAbsTime:Long,
    val loseAbsTimeChar:String,
    val loseAbsTimeCharAll:String,
    val lessionNum: Int,
    val isOpen: String,
    val maxPlaySeconds: Int,
    val recStatus: Int,
    val studyKpoint: Int,
    val loseTime: Int,
    val smallLogo: String?,
    val title: String,
    val totalPlaySeconds: Int,
    val totalTime: Long,
    val updateTime: String?,
    val updateTimeBegin: String,
    val updateTimeChar: String,
    val updateTimeCharAll: String,
    val updateTimeEnd: String,
    val updateUser: String,
    val userId: Long
)
