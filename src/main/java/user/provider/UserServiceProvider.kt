/*
 * Keeps one logged-in user as a Gson JSON string under the key "user" in a private
 * SharedPreferences file. Because getUser parses the stored string on each call, a new instance
 * after init sees what an earlier one saved.
 */
package user.provider

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.zallerel.module_public.entity.User
import com.zallerel.module_public.module_service.IUserService

/**
 * 已登录用户，保存在 SharedPreferences 中，重启后仍在
 */
class UserServiceProvider : IUserService {
    /**
     * This is set only by init, so init must run before getUser, saveUser or logout; otherwise the
     * lateinit access throws.
     */
    private lateinit var preferences: SharedPreferences

    override fun init(context: Context) {
        preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE)
    }

    override fun getUser(): User? = preferences.getString(KEY_USER, null)?.let { Gson().fromJson(it, User::class.java) }

    override fun saveUser(user: User) {
        preferences.edit().putString(KEY_USER, Gson().toJson(user)).apply()
    }

    override fun logout() {
        preferences.edit().remove(KEY_USER).apply()
    }

    companion object {
        private const val KEY_USER = "user"
    }
}
