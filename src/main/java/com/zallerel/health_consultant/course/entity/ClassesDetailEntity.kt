/*
 * Holds one record of class details as an immutable value with no logic of its own, pairing
 * several Long time values with related String fields.
 */
package com.zallerel.health_consultant.course.entity

/**
 * Being a data class, equality, hashCode, toString and copy are built from all constructor
 * properties; none are nullable or defaulted, so every constructor call must supply each value.
 */
data class ClassesDetailEntity(
    val allCourse: Int,
    val allKpoint: Int,
    val bigLogo: String,
    val classesContext: String,
    val classesName: String,
    val classesTitle: String,
    val createTime: Long,
    val createTimeBegin: String,
    val createTimeChar: String,
    val createTimeCharAll: String,
    val createTimeEnd: String,
    val createUser: String,
    val endTime: Long,
    val endTimeBegin: String,
    val endTimeChar: String,
    val endTimeCharAll: String,
    val endTimeEnd: String,
    val id: Long,
    val isFree: String,
    val isOpen: String,
    val orderBy: String,
    val recStatus: Int,
    val smallLogo: String,
    val sort: Int,
    val startTime: Long,
    val startTimeBegin: String,
    val startTimeChar: String,
    val startTimeCharAll: String,
    val startTimeEnd: String,
    val studentNum: Int,
    val studyKpoint: Int,
    val updateTime: Long,
    val updateTimeBegin: String,
    val updateTimeChar: String,
    val updateTimeCharAll: String,
    val updateTimeEnd: String,
    val updateUser: String
)
