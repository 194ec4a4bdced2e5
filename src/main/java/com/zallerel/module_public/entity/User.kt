/*
 * Every field has a default, so User() gives an empty user with id 0.
 */
package com.zallerel.module_public.entity

data class User(
    var id: Long = 0,
    var token: String? = null,
    var idCard: String? = null,
    var nickName: String? = null,
    var avatar: String? = null,
    var sex: Int = 0,
    var mobile: String? = null
)
