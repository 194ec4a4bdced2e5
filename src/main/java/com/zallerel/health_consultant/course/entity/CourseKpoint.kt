/*
 * Models one course point as a node of a two-level expandable list and lets it pass between
 * Android components as a Parcelable. The list adapter asks getLevel whether a node has children,
 * getItemType which view type to use, and getSubItems for the nested points. The Parcel
 * constructor and writeToParcel must visit the same fields in the same order. Nested points travel
 * through the same CREATOR recursively.
 */
package com.zallerel.health_consultant.course.entity

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

data class CourseKpoint(
    val audition: String,
    val content: String,
    val courseId: Long,
    val courseKpointList: List<CourseKpoint>?,
    val courseSeconds: Int,
    val id: Long,
    val isfree: Int,
    val lastPlaySeconds: Long,
    val lastPlayTime: String,
    val lastPlayTimeCharAll: String,
    val maxPlaySeconds: Long,
    val name: String,
    val parentid: Long,
    val playcount: Int,
    val recStatus: Int,
    val sort: Int,
    val totalPlaySeconds: Long,
    val type: Int,
    val updateTime: String,
    val updateTimeCharAll: String,
    val videotype: String,
    val videourl: String?,
    val finishFlag: Int = 1
) : AbstractExpandableItem<CourseKpoint>(), MultiItemEntity, Parcelable {
    /**
     * Level depends only on the children, not on type: a null or empty list yields TYPE_LEVEL_2.
     */
    override fun getLevel() = if (courseKpointList?.isNotEmpty() == true) TYPE_LEVEL_1 else TYPE_LEVEL_2

    /**
     * View type comes from type alone, so an item with type 0 and no children gets item type 1 but
     * level 2.
     */
    override fun getItemType() = if (type == 0) TYPE_LEVEL_1 else TYPE_LEVEL_2

    override fun getSubItems(): MutableList<CourseKpoint> {
        // Builds a fresh copy on each call, and a null list becomes an empty one.
        return courseKpointList?.toMutableList() ?: mutableListOf()
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field
     * must change both sides, or every later value shifts.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.createTypedArrayList(CREATOR),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(audition)
        parcel.writeString(content)
        parcel.writeLong(courseId)
        // Each child is written through its own writeToParcel, so the nesting can go to any depth.
        parcel.writeTypedList(courseKpointList)
        parcel.writeInt(courseSeconds)
        parcel.writeLong(id)
        parcel.writeInt(isfree)
        parcel.writeLong(lastPlaySeconds)
        parcel.writeString(lastPlayTime)
        parcel.writeString(lastPlayTimeCharAll)
        parcel.writeLong(maxPlaySeconds)
        parcel.writeString(name)
        parcel.writeLong(parentid)
        parcel.writeInt(playcount)
        parcel.writeInt(recStatus)
        parcel.writeInt(sort)
        parcel.writeLong(totalPlaySeconds)
        parcel.writeInt(type)
        parcel.writeString(updateTime)
        parcel.writeString(updateTimeCharAll)
        parcel.writeString(videotype)
        parcel.writeString(videourl)
        parcel.writeInt(finishFlag)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val TYPE_LEVEL_1 = 1

        const val TYPE_LEVEL_2 = 2

        @JvmField
        val CREATOR = object : Parcelable.Creator<CourseKpoint> {
            override fun createFromParcel(parcel: Parcel): CourseKpoint {
                return CourseKpoint(parcel)
            }

            override fun newArray(size: Int): Array<CourseKpoint?> {
                return arrayOfNulls(size)
            }
        }
    }
}
