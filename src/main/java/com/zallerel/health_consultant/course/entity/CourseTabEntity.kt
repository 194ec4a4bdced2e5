/*
 * Supplies a tab title and selected and unselected icon resource ids to the tab layout library.
 * Both icons default to 0 when only a title is given.
 */
package com.zallerel.health_consultant.course.entity

import com.flyco.tablayout.listener.CustomTabEntity

data class CourseTabEntity(
    val title: String,
    val selectIcon: Int = 0,
    val unSelectIcon: Int = 0
) : CustomTabEntity {
    override fun getTabTitle(): String {
        return title
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectIcon
    }

    override fun getTabSelectedIcon(): Int {
        return selectIcon
    }

}
