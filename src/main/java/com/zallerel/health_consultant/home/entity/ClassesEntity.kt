package com.zallerel.health_consultant.home.entity

/**
 * Only bigLogo and smallLogo may be null; the other strings must be present. isOpen and isFree are
 * strings, not booleans, and each time is kept both as a Long and as text.
 */
data class ClassesEntity(
  val allKpoint: Int,//章节数
  val allCourse: Int,//课程数
  val studentNum: Int,//学员数量
  val bigLogo: String?,//大图像
  val classesContext: String,//班级描述
  val classesName: String,//班级名称
  val classesTitle: String, //班级标题
  val createTime: Long,//创建时间
  val createTimeBegin: String,//创建开始时间
  val createTimeChar: String,//创建时间字符串
  val createTimeCharAll: String,//创建时间字符串全称
  val createTimeEnd: String,//创建结束时间
  val isOpen: String,//是否开放
  val isFree: String,//是否免费
  val details: List<Any>,//班级详情
  val endTime: Long,//结束时间
  val endTimeBegin: String,//结束开始时间
  val endTimeChar: String,//结束时间字符串
  val endTimeCharAll: String,//结束时间字符串全称
  val endTimeEnd: String,//结束结束时间
  val id: Long,//Id
  val orderBy: String, //排序
  val recStatus: Int,
  val smallLogo: String?,//小图片
  val startTime: Long,//开始时间
  val startTimeBegin: String, //开始开始时间
  val startTimeChar: String,//开始时间字符串
  val startTimeCharAll: String, //开始时间字符串全称
  val startTimeEnd: String,//开始结束时间
  val studyKpoint: Int,//已学章节数
  val deadlineTime: Long,//到期时间
  val deadlineTimeChar: String,//到期时间字符串
  val deadlineTimeCharAll: String//到期时间字符串全称
)
