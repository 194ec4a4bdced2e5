/*
 * Holds a tag's id, optional name, sort order and tag text.
 */
package com.zallerel.health_consultant.course.entity

data class TagEntity(val id: Long, val name: String?, val sort: Int,val tag:String="")
