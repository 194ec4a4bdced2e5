/*
 * Holds one course's details, including its list of CourseKpoint entries, and lets Android pass it
 * between components as a Parcelable. writeToParcel flattens the fields in a fixed order, and the
 * secondary constructor reads them back in that same order. CREATOR links the two so the framework
 * can rebuild instances and arrays from a Parcel.
 */
package com.zallerel.health_consultant.course.entity

import android.os.Parcel
import android.os.Parcelable

data class CourseDetailEntity(
    val allKpoint: Int,
    val bigLogo: String,
    val classesDeadlineTime: Long,
    val context: String,
    val courseDeadlineTime: Long,
    val courseKpointList: List<CourseKpoint>?,
    val createTime: String,
    val createTimeCharAll: String,
    val currentLessionNum: Int,
    val deadlineTime: Long,
    val deadlineTimeChar: String,
    val deadlineTimeCharAll: String,
    val id: Long,
    val isOpen: String,
    val isFree: String,
    val losetype: Int,
    val loseAbsTime: Long,
    val loseAbsTimeChar: String,
    val loseAbsTimeCharAll: String,
    val lessionNum: Int,
    val loseTime: Int,
    val name: String,
    val recStatus: Int,
    val smallLogo: String,
    val sort: Int,
    val studyKpoint: Int,
    val title: String,
    val totalTime: Int,
    val updateTime: Long,
    val updateTimeCharAll: String,
    val lastKpointId:Long
):Parcelable{
    /**
     * Reads 31 values in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side without the other shifts every later value into the wrong
     * property, or reads an int where a long or string was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        parcel.createTypedArrayList(CourseKpoint.CREATOR),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong()
    )

    /**
     * The framework looks up this CREATOR field to unparcel the class. createFromParcel simply
     * delegates to the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<CourseDetailEntity> {
        override fun createFromParcel(parcel: Parcel): CourseDetailEntity {
            return CourseDetailEntity(parcel)
        }

        // Returns size empty slots for the framework to fill.
        override fun newArray(size: Int): Array<CourseDetailEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * This write order is the parcel layout. For example, allKpoint goes first as an int, so the
     * constructor's first readInt receives it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(allKpoint)
        parcel.writeString(bigLogo)
        parcel.writeLong(classesDeadlineTime)
        parcel.writeString(context)
        parcel.writeLong(courseDeadlineTime)
        parcel.writeTypedList(courseKpointList)
        parcel.writeString(createTime)
        parcel.writeString(createTimeCharAll)
        parcel.writeInt(currentLessionNum)
        parcel.writeLong(deadlineTime)
        parcel.writeString(deadlineTimeChar)
        parcel.writeString(deadlineTimeCharAll)
        parcel.writeLong(id)
        parcel.writeString(isOpen)
        parcel.writeString(isFree)
        parcel.writeInt(losetype)
        parcel.writeLong(loseAbsTime)
        parcel.writeString(loseAbsTimeChar)
        parcel.writeString(loseAbsTimeCharAll)
        parcel.writeInt(lessionNum)
        parcel.writeInt(loseTime)
        parcel.writeString(name)
        parcel.writeInt(recStatus)
        parcel.writeString(smallLogo)
        parcel.writeInt(sort)
        parcel.writeInt(studyKpoint)
        parcel.writeString(title)
        parcel.writeInt(totalTime)
        parcel.writeLong(updateTime)
        parcel.writeString(updateTimeCharAll)
        parcel.writeLong(lastKpointId)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }
}
