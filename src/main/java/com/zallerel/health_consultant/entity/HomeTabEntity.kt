/*
 * A data holder that supplies a tab's title and its selected and unselected icon resource ids
 * through the FlycoTabLayout tab interface.
 */
package com.zallerel.health_consultant.entity

import com.flyco.tablayout.listener.CustomTabEntity

data class HomeTabEntity(val title : String, val selectIcon : Int, val unSelectIcon : Int) : CustomTabEntity {

    override fun getTabSelectedIcon(): Int = selectIcon

    override fun getTabTitle(): String {
        return title
    }

    override fun getTabUnselectedIcon(): Int = unSelectIcon
}
