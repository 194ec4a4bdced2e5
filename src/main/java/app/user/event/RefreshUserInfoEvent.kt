/*
 * Wraps one User, and equals, hashCode and copy derive from that single field.
 */
package app.user.event

import com.zallerel.module_public.entity.User

data class RefreshUserInfoEvent(val user: User)
